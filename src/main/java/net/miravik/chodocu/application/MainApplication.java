/*
 * Application subclass that records itself as the process-wide instance when created. It then
 * registers fonts from the "fonts" folder with Lato-Light as the default, and starts
 * VideoHotService with the shared Downloader instance.
 */
package net.miravik.chodocu.application;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;

import net.miravik.chodocu.network.Downloader;
import net.miravik.chodocu.network.VideoHotService;
import net.miravik.chodocu.utils.FontUtils;

public class MainApplication extends Application {
    private InterstitialAd interstitial;
    private static MainApplication sInstance;
    private final static Object OBJECT = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        createFonts();
        VideoHotService.init(Downloader.getInstance());
    }

    private void createFonts() {
        FontUtils.createFonts(this, "fonts");
        FontUtils.setDefaultFont(this, "fonts", "Lato-Light");
    }

    public static MainApplication getInstance() {
        // Locks on the private OBJECT so that concurrent callers run the null check and the
        // assignment of sInstance as one step.
        synchronized (OBJECT) {
            if (sInstance == null) {
                sInstance = new MainApplication();
            }
            return sInstance;
        }
    }

}
