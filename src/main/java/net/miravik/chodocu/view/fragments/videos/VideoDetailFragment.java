/*
 * Shows one selected video: it plays the video in an embedded YouTube player, fills in the title,
 * view count, uploader, date, description and avatar, and lists more results for a keyword below,
 * loading further pages as the scroll view reaches its bottom. initData runs initUI, readArguments
 * and setupList in that order. readArguments starts the player initialization, and its success
 * callback calls updatePlayer with the selected video. setupList asks the shared StreamInfoWorker
 * for full details and starts the first search, and picking a result makes it the selected video
 * and repeats both steps. Pressing back loads an interstitial ad and requests portrait
 * orientation.
 */
package net.miravik.chodocu.view.fragments.videos;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import net.miravik.chodocu.R;
import net.miravik.chodocu.common.Config;
import net.miravik.chodocu.common.Constants;
import net.miravik.chodocu.network.VideoHotService;
import net.miravik.chodocu.network.stream_info.StreamInfo;
import net.miravik.chodocu.network.stream_info.StreamPreviewInfo;
import net.miravik.chodocu.network.stream_info.detail.StreamInfoWorker;
import net.miravik.chodocu.utils.StringUtils;
import net.miravik.chodocu.view.adapters.VideoBuilder;
import net.miravik.chodocu.view.fragments.BaseVideosFragment;

public class VideoDetailFragment extends BaseVideosFragment implements YouTubePlayer.OnInitializedListener {

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.detail_video_title_view)
    TextView detail_video_title_view;

    @BindView(R.id.detail_view_count_view)
    TextView detail_view_count_view;

    @BindView(R.id.detail_uploader_view)
    TextView detail_uploader_view;

    @BindView(R.id.detail_upload_date_view)
    TextView detail_upload_date_view;

    @BindView(R.id.detail_description_view)
    TextView detail_description_view;

    @BindView(R.id.detail_uploader_thumbnail_view)
    ImageView detail_uploader_thumbnail_view;

    @BindView(R.id.toggle_description_view)
    ImageView toggle_description_view;

    @BindView(R.id.detailExtraView)
    RelativeLayout detailExtraView;

    /**
     * Tracks whether detailExtraView is shown. It starts false, so the first tap on the toggle
     * shows the panel.
     */
    private boolean isShowDescription;

    private InterstitialAd interstitial;

    private YouTubePlayerSupportFragment youTubeFragment;

    /**
     * Request code passed along with the recovery dialog in onInitializationFailure.
     */
    private static final int RECOVERY_REQUEST = 1;

    /**
     * Set only by the first onInitializationSuccess. While it is null, updatePlayer updates the
     * text and avatar but plays nothing.
     */
    private YouTubePlayer player;

    /**
     * The video on screen. It is set from BUNDLE_VIDEO_INFO in readArguments and replaced by
     * updatePlayer on each pick. setupList reads its webpage_url, so it must be set before that
     * call.
     */
    private StreamPreviewInfo videoInfoSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_detail;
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
        recyclerView = (RecyclerView) findView(R.id.detail_next_stream_content);
        // The player is a child fragment declared in the layout, so it is found through the child
        // fragment manager rather than by view lookup.
        youTubeFragment = (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.youtubeFragment);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // With no arguments nothing is read, and the player is never initialized.
        if (getArguments() != null) {
            if (getArguments().containsKey(Constants.KEY_SEARCH)) {
                keyword = getArguments().getString(Constants.KEY_SEARCH);
            }
            if (getArguments().containsKey(Constants.BUNDLE_VIDEO_INFO)) {
                videoInfoSelected = getArguments().getParcelable(Constants.BUNDLE_VIDEO_INFO);
            }
            if (getArguments().containsKey(Constants.STREAMING_SERVICE)) {
                serviceId = getArguments().getInt(Constants.STREAMING_SERVICE);
            } else {
                // When no service is passed, the service named "Youtube" is used. If that lookup
                // throws, serviceId keeps whatever value it already had.
                try {
                    serviceId = VideoHotService.getIdOfService("Youtube");
                } catch (Exception e) {

                }
            }
            // Initialization is asynchronous; the result comes back to this fragment through
            // onInitializationSuccess or onInitializationFailure.
            youTubeFragment.initialize(Config.YOUTUBE_API_KEY, this);
        }
    }

    @Override
    protected void setupList() {
        super.setupList();
        // Turns off the list's own nested scrolling, so scrolling is handled by the surrounding
        // ScrollView, whose position drives the paging below.
        recyclerView.setNestedScrollingEnabled(false);
        videoAdapter.setOnItemSelectedListener(new VideoBuilder.OnItemSelectedListener() {
            @Override
            public void selected(StreamPreviewInfo videoInfo) {
                // updatePlayer stores the picked video in videoInfoSelected first, so the next
                // line fetches details for the new video, not the old one.
                updatePlayer(videoInfo);
                searchVideoDetail(videoInfoSelected.webpage_url);
            }
        });

        // The worker is a single shared instance holding one listener, so setting it here replaces
        // any listener set before; onDestroy clears it.
        StreamInfoWorker.getInstance().setOnStreamInfoReceivedListener(new StreamInfoWorker.OnStreamInfoReceivedListener() {
            @Override
            public void onReceive(StreamInfo info) {
                // Results that arrive when the fragment is no longer added are dropped, since its
                // views may be gone.
                if (info != null && isAdded()) {
                    // The full description is rendered as HTML, and the link movement method below
                    // makes its links tappable. An empty description hides the view instead of
                    // leaving a blank area.
                    if (!info.description.isEmpty()) {
                        detail_description_view.setText(Html.fromHtml(info.description));
                        detail_description_view.setVisibility(View.VISIBLE);
                    } else {
                        detail_description_view.setVisibility(View.GONE);
                    }
                    detail_description_view.setMovementMethod(LinkMovementMethod.getInstance());
                    // Reloads the avatar from the full info, replacing the one that updatePlayer
                    // set from the preview.
                    loadUploaderThumbnail(info.uploader_thumbnail_url);
                }
            }

            @Override
            public void onError(int messageId) {

            }

            @Override
            public void onReCaptchaException() {

            }

            @Override
            public void onBlockedByGemaError() {

            }

            @Override
            public void onContentErrorWithMessage(int messageId) {

            }

            @Override
            public void onContentError() {

            }
        });
        // Fires on every scroll change; while a page is loading, further events at the bottom start
        // no other search.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Load the next page once the bottom of the scroll content is reached
                if (scrollView.getScrollY() >= (scrollView.getChildAt(scrollView.getChildCount() - 1).getMeasuredHeight() - scrollView.getMeasuredHeight()) && !isLoading) {
                    // For example, with scroll content 3000 px tall and a 1200 px viewport, any
                    // scrollY of 1800 or more qualifies. The index is raised before the call, so
                    // the request asks for the page after the last one requested.
                    pageIndex++;
                    search(keyword, pageIndex);
                }
            }
        });

        // The detail lookup and the first page of results both start here, which is why
        // videoInfoSelected must already be set by readArguments.
        searchVideoDetail(videoInfoSelected.webpage_url);
        search(keyword);
    }

    private void searchVideoDetail(String webpageUrl) {
        // The result arrives on the listener registered in setupList, not as a return value.
        StreamInfoWorker.getInstance().search(serviceId, webpageUrl, getMainActivity());
    }

    /**
     * Called from onInitializationSuccess and from item selection; before the player is
     * initialized, or when that failed, only the details are shown.
     */
    private void updatePlayer(StreamPreviewInfo videoInfo) {
        this.videoInfoSelected = videoInfo;
        // loadVideo switches the player to the video's id, and play starts it at once.
        if (player != null) {
            player.loadVideo(videoInfoSelected.id);
            player.play();
        }

        detail_video_title_view.setText(videoInfoSelected.title);
        // view_count goes through Long.valueOf and then StringUtils.shortViewCount to produce a
        // compact label.
        detail_view_count_view.setText(StringUtils.shortViewCount(Long.valueOf(videoInfoSelected.view_count)));
        detail_uploader_view.setText(videoInfoSelected.uploader);
        // The preview's description is shown as plain text until onReceive replaces it with the
        // HTML version.
        detail_description_view.setText(videoInfo.description);
        detail_upload_date_view.setText(videoInfoSelected.upload_date);
        loadUploaderThumbnail(videoInfo.uploader_thumbnail_url);
    }

    private void loadUploaderThumbnail(String url) {
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(detail_uploader_thumbnail_view) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        // Replaces the default bitmap so the uploader avatar is drawn as a circle.
                        // The view's resources, since the fragment may be gone when it loads.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                        circularBitmapDrawable.setCircular(true);
                        detail_uploader_thumbnail_view.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The worker is shared, so it is told to let go of this screen's listener.
        StreamInfoWorker.getInstance().setOnStreamInfoReceivedListener(null);
        super.onDestroy();
    }

    @Override
    public void onComeBackFragment(Bundle args) {
        super.onComeBackFragment(args);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // Only the first player is kept, and later success callbacks are ignored. Calling
        // updatePlayer right away plays whichever video was selected while the player was still
        // starting.
        if (player == null) {
            player = youTubePlayer;
            updatePlayer(videoInfoSelected);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Errors the user can recover from get the library's error dialog; any other error is
        // shown as a toast carrying the result's text.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(getMainActivity(), RECOVERY_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_message_player), youTubeInitializationResult.toString());
            showToast(errorMessage);
        }
    }

    @OnClick(R.id.toggle_description_view)
    public void toggleDescription() {
        // Flips the flag and sets the panel's visibility and the arrow to match: the arrow points
        // up while the panel is shown and down while it is hidden.
        isShowDescription = !isShowDescription;
        if (isShowDescription) {
            detailExtraView.setVisibility(View.VISIBLE);
            toggle_description_view.setImageResource(R.mipmap.ic_arrow_up_gray);
        } else {
            detailExtraView.setVisibility(View.GONE);
            toggle_description_view.setImageResource(R.mipmap.ic_arrow_down);
        }
    }

    @Override
    public synchronized void onBackPressed() {
        // Base back handling runs first, and the ad work below starts after it.
        super.onBackPressed();
        MobileAds.initialize(getMainActivity(), "YOUR_ADMOB_ID");
        interstitial = new InterstitialAd(getMainActivity());
        interstitial.setAdUnitId("YOUR_ADMOB_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // Loading is asynchronous, so the ad is shown from onAdLoaded only if it actually loaded;
        // a failed request shows nothing.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });
        // Requests portrait orientation for the activity when leaving this screen.
        getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onMenuExpand() {

    }

    @Override
    public void onMenuCollapse() {

    }
}
