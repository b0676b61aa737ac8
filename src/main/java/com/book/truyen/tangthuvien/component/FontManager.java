/*
 * Keeps one process-wide cache from asset path to Typeface, so each font file is decoded once and
 * later calls return the same object. getInstance and loadTypeface are both synchronized, so
 * callers on any thread share one instance and one map.
 */
package com.book.truyen.tangthuvien.component;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the assets by path (for example "fonts/palatino.otf") and keeps each one
 * once loaded.
 */
public class FontManager {

    /**
     * The ordinal is the Typeface style flag.
     */
    public enum TextStyle {
        /**
         * Normal has ordinal 0, the value of Typeface.NORMAL.
         */
        Normal
    }

    private static FontManager instance;

    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * Returns null when the path is null or no such font can be read, so callers keep their
     * current typeface.
     */
    public synchronized Typeface loadTypeface(Resources resources, String path) {
        if (path == null) {
            return null;
        }
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            try {
                // A failed read is not stored, so the same bad path is tried again on each call.
                typeface = Typeface.createFromAsset(resources.getAssets(), path);
            } catch (RuntimeException e) {
                return null;
            }
            typefaces.put(path, typeface);
        }
        return typeface;
    }
}
