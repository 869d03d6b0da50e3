/*
 * Loads Typefaces from an assets folder into one static map keyed by file name without its
 * extension, and keeps one of them as the default font.
 */
package net.miravik.chodocu.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's fonts from assets, by file name without extension, and the default font.
 */
public class FontUtils {
    private static final Map<String, Typeface> sFontsMap = new HashMap<>();
    private static Typeface sDefaultFont;

    public static void createFonts(Context context, String folder) {
        try {
            for (String file : context.getAssets().list(folder)) {
                int dot = file.lastIndexOf('.');
                // Only the last dot is cut, and only when it is not the first character:
                // "Roboto-Bold.ttf" gives "Roboto-Bold", while ".ttf" stays ".ttf".
                sFontsMap.put(dot > 0 ? file.substring(0, dot) : file,
                        Typeface.createFromAsset(context.getAssets(), folder + "/" + file));
            }
        } catch (IOException e) {
            // Fonts loaded before the failure stay in the map.
            e.printStackTrace();
        }
    }

    /**
     * Loads the font from the folder when createFonts did not.
     */
    public static void setDefaultFont(Context context, String folder, String fontName) {
        if (!sFontsMap.containsKey(fontName)) {
            // Expects a .ttf file named after the font in that folder.
            sFontsMap.put(fontName, Typeface.createFromAsset(context.getAssets(), folder + "/" + fontName + ".ttf"));
        }
        sDefaultFont = sFontsMap.get(fontName);
    }

    public static Map<String, Typeface> getFontsMap() {
        return sFontsMap;
    }

    public static Typeface getDefaultFont() {
        return sDefaultFont;
    }
}
