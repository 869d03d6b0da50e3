package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the YouTube Android Player API's player fragment (stubs/). It plays nothing: its
 * view shows the id of the loaded video and whether play() was called.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private TextView mScreen;
    private String mVideoId;
    private boolean mPlaying;

    private final YouTubePlayer mPlayer = new YouTubePlayer() {
        @Override
        public void loadVideo(String videoId) {
            mVideoId = videoId;
            mPlaying = false;
            showState();
        }

        @Override
        public void play() {
            mPlaying = true;
            showState();
        }
    };

    /**
     * Reports success on the main thread after this call returns, as the real player does.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored and initialization never fails, unlike the real fragment;
        // wasRestored is always false.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, mPlayer, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScreen = new TextView(inflater.getContext());
        mScreen.setBackgroundColor(Color.BLACK);
        mScreen.setTextColor(Color.WHITE);
        mScreen.setGravity(Gravity.CENTER);
        showState();
        return mScreen;
    }

    private void showState() {
        if (mScreen != null && mVideoId != null) {
            mScreen.setText("Video " + mVideoId + (mPlaying ? " playing" : " paused"));
        }
    }
}
