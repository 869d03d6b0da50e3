package net.miravik.chodocu.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * On Android N and later this uses fromHtml with the legacy mode flag; older versions only
     * have the one-argument form.
     */
    public static Spanned getSpanned(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * A short count of views, cut (not rounded) to one decimal: 1234 gives "1.2K views", 5600000
     * gives "5.6M views".
     */
    public static String shortViewCount(long viewCount) {
        DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
        // DOWN cuts the decimals, so 999999 gives 999.999, shown as "999.9K views" rather than
        // "1000K views"; the "0.#" pattern drops a zero decimal, so 1000 gives "1K views".
        format.setRoundingMode(RoundingMode.DOWN);
        if (viewCount >= 1000000000L) {
            return format.format(viewCount / 1e9) + "B views";
        } else if (viewCount >= 1000000L) {
            return format.format(viewCount / 1e6) + "M views";
        } else if (viewCount >= 1000L) {
            return format.format(viewCount / 1e3) + "K views";
        }
        // Below 1000, negative counts included, the number is printed as it is.
        return viewCount + " views";
    }
}
