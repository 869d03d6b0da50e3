package net.miravik.chodocu.view.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import net.miravik.chodocu.R;

/**
 * The launcher: a short splash, then the main screen; with no network it shows the error popup,
 * whose OK closes the app.
 */
public class SplashActivity extends BaseActivity {
    /**
     * In milliseconds, as postDelayed expects.
     */
    private static final long SPLASH_DELAY = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network.
        if (network == null || !network.isConnected()) {
            showPopupError();
            // Returning here means the delayed move to MainActivity is never scheduled.
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoActivity(SplashActivity.this, MainActivity.class, null, true, false);
            }
        }, SPLASH_DELAY);
    }
}
