/*
 * Holds one shared instance, reached through getInstance, whose public methods each build a single
 * Typeface and hand it to one recursive walk. The walk starts at the given root and visits its
 * descendants depth-first. It sets the typeface on each TextView it reaches, which includes
 * subclasses such as Button and EditText. It goes down through each ViewGroup and passes over any
 * other view. The instance keeps no state between calls, so it can be reused for any view tree.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3Client;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Swaps the typeface of every TextView under a view: a system family for Chinese, a font from the
 * app's assets for other languages.
 */
public class FontUtils {
    private static final String TAG = "FontUtils";
    /**
     * Created eagerly when the class loads; the class keeps no per-call state, so sharing it is
     * harmless.
     */
    private static final FontUtils INSTANCE = new FontUtils();

    public enum FamilyName {
        /**
         * The string is passed as the family name to Typeface.create by callers of
         * replaceFontFromFamily.
         */
        sans_serif_medium("sans-serif-medium");

        private final String name;

        FamilyName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum FontPath {
        NON_Chinese_Only("fonts/non_chinese_only.ttf");

        private final String path;

        FontPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    public static FontUtils getInstance() {
        return INSTANCE;
    }

    public void replaceFontFromFamily(View root, String familyName, int style) {
        replaceFont(root, Typeface.create(familyName, style));
    }

    /**
     * A font missing from the assets leaves the typefaces as they are.
     */
    public void replaceFontFromAsset(View root, String assetPath) {
        Typeface typeface;
        try {
            // createFromAsset throws a RuntimeException when the asset can't be read, which is
            // caught below.
            typeface = Typeface.createFromAsset(root.getContext().getAssets(), assetPath);
        } catch (RuntimeException e) {
            Log.w(TAG, "font " + assetPath + " not available: " + e);
            return;
        }
        replaceFont(root, typeface);
    }

    private void replaceFont(View view, Typeface typeface) {
        // A TextView is never a ViewGroup, so the two branches never both apply.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                replaceFont(group.getChildAt(i), typeface);
            }
        }
    }
}
