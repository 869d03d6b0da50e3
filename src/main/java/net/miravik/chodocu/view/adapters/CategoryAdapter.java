package net.miravik.chodocu.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import net.miravik.chodocu.R;

/**
 * The home grid's category cells; getItem gives the name.
 */
public class CategoryAdapter extends ArrayAdapter<String> {
    private final int mCellHeight;

    public CategoryAdapter(Context context, String[] names, int screenWidth) {
        super(context, R.layout.item_category, names);
        // Two columns of cells a third of the screen's width high.
        mCellHeight = screenWidth / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = super.getView(position, convertView, parent);
        // This sets a minimum, so taller content can still grow the cell. For a 1080 px wide
        // screen it is 360 px.
        cell.setMinimumHeight(mCellHeight);
        return cell;
    }
}
