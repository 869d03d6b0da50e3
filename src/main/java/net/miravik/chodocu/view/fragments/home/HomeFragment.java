/*
 * Shows a grid of category names sized to the screen width; tapping a category opens a video list
 * searched by that name, in a screen outside the tabs. initData finds the views, reads the
 * arguments and then builds the grid, in that order, because setupList uses the grid that initUI
 * finds. Menu expand and collapse swap which of the category grid and the result list is visible.
 */
package net.miravik.chodocu.view.fragments.home;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import net.miravik.chodocu.R;
import net.miravik.chodocu.common.Constants;
import net.miravik.chodocu.view.adapters.CategoryAdapter;
import net.miravik.chodocu.view.fragments.BaseVideosFragment;
import net.miravik.chodocu.view.fragments.videos.VideoListFragment;

public class HomeFragment extends BaseVideosFragment implements AdapterView.OnItemClickListener {

    private int mPosition;
    private String mKeyword;
    private GridView mGridView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        // Must run before setupList, which calls setAdapter on mGridView; without it that call
        // would hit a null field.
        initUI();
        readArguments();
        setupList();
    }

    private void initUI() {
        progressView = findView(R.id.v_loading);
        mGridView = (GridView) findView(R.id.gridview);
        recyclerView = (RecyclerView) findView(R.id.list);
    }

    @Override
    protected void setupList() {
        super.setupList();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the default display's size. Only widthPixels is passed on, to
        // the adapter, together with the category names from the string array.
        getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        CategoryAdapter categoryAdapter = new CategoryAdapter(getMainActivity(), getResources().getStringArray(R.array.category_name), displayMetrics.widthPixels);
        mGridView.setAdapter(categoryAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                // The clicked item is taken from the adapter and cast to String. It becomes the
                // search keyword handed to VideoListFragment under KEY_SEARCH.
                args.putString(Constants.KEY_SEARCH, (String) parent.getAdapter().getItem(position));
                getMainActivity().openOutsideTabFragment(VideoListFragment.class, args);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onComeBackFragment(Bundle args) {
        super.onComeBackFragment(args);
    }

    @Override
    public void onMenuExpand() {
        // The guard skips calls that arrive before initUI has found the views or while the
        // fragment is not added. Otherwise the grid is hidden and the result list is shown.
        if (isAdded() && mGridView != null && recyclerView != null) {
            mGridView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMenuCollapse() {
        // Uses the same guard as onMenuExpand with the swap reversed, so the list is hidden and
        // the category grid returns.
        if (isAdded() && mGridView != null && recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        }
    }
}
