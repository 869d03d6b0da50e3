/*
 * Hosts one fragment container under a header view and routes the header's clicks, the search text
 * and the suggestion list to whichever fragment is current. Typing in the visible search field
 * asks a BaseVideosFragment for suggestions, which come back through showSuggestions. Choosing a
 * suggestion or submitting a query hides the list and hands the query to that fragment. Only a
 * fresh start opens the home fragment, with the YouTube service id as its argument.
 */
package net.miravik.chodocu.view.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.List;

import net.miravik.chodocu.R;
import net.miravik.chodocu.common.Constants;
import net.miravik.chodocu.network.VideoHotService;
import net.miravik.chodocu.utils.DeviceUtils;
import net.miravik.chodocu.view.customviews.ActionBarPageView;
import net.miravik.chodocu.view.fragments.BaseFragment;
import net.miravik.chodocu.view.fragments.BaseVideosFragment;
import net.miravik.chodocu.view.fragments.home.HomeFragment;
import net.miravik.chodocu.view.fragments.videos.VideoListFragment;

/**
 * The header over one fragment container, which starts with the home screen; the header's
 * buttons, search field and suggestions act on the current fragment.
 */
public class MainActivity extends BaseActivity implements ActionBarPageView.ItemClickActionBar {

    private EditText mEtSearch;
    private ListView mLvSuggestion;

    /**
     * Only afterTextChanged acts; TextWatcher requires the other two callbacks.
     */
    private final TextWatcher mSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Fragment fragment = getCurrentFragment(R.id.container);
            // Skips empty text and a hidden field, so clearing or closing the search asks for no
            // suggestions, and fragments other than BaseVideosFragment get none.
            if (mEtSearch.getVisibility() == View.VISIBLE && s.length() > 0 && fragment instanceof BaseVideosFragment) {
                ((BaseVideosFragment) fragment).searchSuggestions(s.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((ActionBarPageView) findViewById(R.id.header)).setItemClickActionBar(this);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(mSearchWatcher);
        mLvSuggestion = (ListView) findViewById(R.id.lv_suggestion);
        mLvSuggestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String suggestion = (String) parent.getItemAtPosition(position);
                // Detached while the text is set, so choosing a suggestion does not fetch
                // suggestions for it; reattached so that typing still does.
                mEtSearch.removeTextChangedListener(mSearchWatcher);
                mEtSearch.setText(suggestion);
                mEtSearch.addTextChangedListener(mSearchWatcher);
                DeviceUtils.hideSoftKeyboard(MainActivity.this);
                // Takes the same path as a submitted query, which also hides the list.
                onClickSearch(suggestion);
            }
        });
        // On recreation the fragment manager restores the container's fragment, so adding the home
        // fragment again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt(Constants.STREAMING_SERVICE, VideoHotService.getIdOfService("Youtube"));
            openFragment(R.id.container, HomeFragment.class, args, false);
        }
    }

    public void openOutsideTabFragment(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        // Opens the fragment the way onCreate opens the home fragment, but passes true as the last
        // argument where onCreate passes false.
        openFragment(R.id.container, fragmentClass, arguments, true);
    }

    /**
     * Lists the suggestions under the header while the search field is open.
     */
    public void showSuggestions(List<String> suggestions) {
        // Drops answers that arrive after the search field has been closed.
        if (mEtSearch.getVisibility() != View.VISIBLE) {
            return;
        }
        mLvSuggestion.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, suggestions));
        // An empty list hides the view rather than showing it empty.
        mLvSuggestion.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment(R.id.container);
        // A BaseFragment can veto back; other fragments and an empty container fall through to the
        // default handling.
        if (fragment instanceof BaseFragment && !((BaseFragment) fragment).allowBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClickLeftButton() {
        Fragment fragment = getCurrentFragment(R.id.container);
        // The header's left button goes to the fragment's own onBackPressed, bypassing
        // allowBackPressed and the activity's back handling.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onBackPressed();
        }
    }

    @Override
    public void onClickRightButton() {
    }

    /**
     * An empty query is what closing the search field reports.
     */
    @Override
    public void onClickSearch(String str) {
        // Hidden first, even when the current fragment is not a BaseVideosFragment.
        mLvSuggestion.setVisibility(View.GONE);
        Fragment fragment = getCurrentFragment(R.id.container);
        if (fragment instanceof BaseVideosFragment) {
            // str must not be null, since isEmpty is called on it.
            if (str.isEmpty()) {
                ((BaseVideosFragment) fragment).onMenuCollapse();
            } else {
                ((BaseVideosFragment) fragment).search(str);
            }
        }
    }

    @Override
    public void onClickMoreButton() {
        Fragment fragment = getCurrentFragment(R.id.container);
        // Only a VideoListFragment shows a category panel; any other fragment ignores the button.
        if (fragment instanceof VideoListFragment) {
            ((VideoListFragment) fragment).showCategory();
        }
    }
}
