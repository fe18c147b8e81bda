/*
 * Looks up and records whether the guide was shown under the label as given, so with no label set,
 * null is passed as the preference key here, while NewbieGuide's Builder.show throws
 * IllegalArgumentException when the label is empty.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/**
 * Stand-in for NewbieGuide's Controller: shows a guide's pages one after another in a layer over
 * the activity's window (which takes every touch), and removes the layer after the last page or
 * on remove().
 */
public class Controller {
    private static final String PREFERENCES = "NewbieGuide";
    private final Builder builder;
    private FrameLayout layer;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences preferences = builder.activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (builder.guidePages.isEmpty() || (!builder.alwaysShow && preferences.getBoolean(builder.label, false))) {
            return;
        }
        preferences.edit().putBoolean(builder.label, true).apply();
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        layer = new FrameLayout(builder.activity);
        layer.setClickable(true);
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pageIndex = 0;
        showPage();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    private void showPage() {
        GuidePage page = builder.guidePages.get(pageIndex);
        layer.removeAllViews();
        layer.setBackgroundColor(page.getBackgroundColor());
        layer.setOnClickListener(page.isEverywhereCancelable() ? v -> showNextPage() : null);
        layer.setClickable(true);
        View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutResId(), layer, false);
        layer.addView(view);
        for (int id : page.getClickToDismissIds()) {
            View clickView = view.findViewById(id);
            if (clickView != null) {
                clickView.setOnClickListener(v -> showNextPage());
            }
        }
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        }
    }

    private void showNextPage() {
        if (pageIndex + 1 < builder.guidePages.size()) {
            pageIndex++;
            showPage();
        } else {
            remove();
        }
    }

    /** Removes the guide from the activity; does nothing once it is gone. */
    public void remove() {
        if (layer == null) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
