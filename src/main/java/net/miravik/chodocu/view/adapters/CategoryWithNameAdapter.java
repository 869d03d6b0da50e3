/*
 * Lists the category names from the string array resource as plain text rows and gives back a
 * row's name by its position.
 */
package net.miravik.chodocu.view.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import net.miravik.chodocu.R;

/**
 * The category panel's rows: the names of R.array.category_name.
 */
public class CategoryWithNameAdapter extends ArrayAdapter<String> {

    public CategoryWithNameAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.category_name));
    }

    /**
     * Same as getItem: the name shown in that row.
     */
    public String getCategory(int position) {
        return getItem(position);
    }
}
