/*
 * Shows search results for a keyword together with a banner ad and a category panel. initData
 * finds the views and loads the ad, reads the arguments, and then sets up the category list and
 * runs the first search. Picking a category makes it the keyword, searches again and closes the
 * panel. The screen asks for portrait orientation each time it resumes.
 */
package net.miravik.chodocu.view.fragments.videos;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import net.miravik.chodocu.R;
import net.miravik.chodocu.view.adapters.CategoryWithNameAdapter;
import net.miravik.chodocu.view.fragments.BaseVideosFragment;

public class VideoListFragment extends BaseVideosFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.lv_category)
    ListView lv_category;

    @BindView(R.id.v_category)
    View v_category;

    private CategoryWithNameAdapter mCategoryWithNameAdapter;

    private AdView mAdView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        initUI();
        readArguments();
        setupList();
    }

    private void initUI() {
        progressView = findView(R.id.v_loading);
        recyclerView = (RecyclerView) findView(R.id.list);
        // Initializes the ads library before the banner request is made. The request is built with
        // a test device added.
        MobileAds.initialize(getMainActivity(), "YOUR_ADMOB_ID");
        mAdView = (AdView) findView(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void setupList() {
        super.setupList();
        mCategoryWithNameAdapter = new CategoryWithNameAdapter(getMainActivity());
        lv_category.setAdapter(mCategoryWithNameAdapter);
        lv_category.setOnItemClickListener(this);

        // The first search runs with the keyword the base class holds once readArguments is done.
        search(keyword);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so returning from a screen in another orientation switches back
        // to portrait.
        getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the adapter's range is ignored. Otherwise the chosen category becomes
        // the keyword, the results reload and the panel closes.
        if (mCategoryWithNameAdapter != null && mCategoryWithNameAdapter.getCount() > position) {
            keyword = mCategoryWithNameAdapter.getCategory(position);
            search(keyword);
            closeCategory();
        }
    }

    @Override
    public void onComeBackFragment(Bundle args) {
        super.onComeBackFragment(args);
    }

    public void showCategory() {
        // The panel is null before binding. When it exists, a visible panel becomes gone and any
        // other state becomes visible.
        if (v_category != null) {
            v_category.setVisibility(v_category.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_close)
    void closeCategory() {
        // Bound to the close icon, and also called after a category is picked.
        v_category.setVisibility(View.GONE);
    }

    @Override
    public void onMenuExpand() {

    }

    @Override
    public void onMenuCollapse() {

    }
}
