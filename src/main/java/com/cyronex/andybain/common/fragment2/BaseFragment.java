/*
 * Base class for setting panels. onCreateView asks the subclass for its type through getInitType
 * and inflates the layout the subclass maps that type to. onViewCreated then installs the touch
 * handler and lets the subclass wire its child views. The host pushes data in through
 * notifyFragmentData and the bind methods, which do nothing here, and receives events through the
 * OnItemEventCallback it registers; onDetach drops that callback.
 */
package com.cyronex.andybain.common.fragment2;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;

public abstract class BaseFragment extends Fragment {
    private static final String Tag = "BaseFragment";
    protected int type;
    private int brightness;
    protected OnItemEventCallback onItemEventCallback;
    private View rootView;

    public BaseFragment() {

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A type of -1 means no layout is inflated, so rootView stays null and findViewId cannot
        // be used.
        type = getInitType();
        if (type != -1) {
            int id = findLayoutIdBySelectedType(type);
            rootView = inflater.inflate(id, container, false);
            // 更新宽高
            if (container != null) {
                // updateSize is empty here and acts as a hook that subclasses may override to fit
                // rootView to the container.
                updateSize(rootView, container);
            }
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract int getInitType();

    protected abstract int findLayoutIdBySelectedType(int type);

    protected abstract void initChildView(View rootView);

    // 触摸位置在500px以下时消费触摸事件
    protected void setViewTouchEvent(View rootView) {
        if (rootView == null) {
            return;
        }
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the threshold is
        // 500 px whatever the screen density.
        float height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                500, rootView.getResources().getDisplayMetrics());
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Content y is touch y plus the scroll offset. For example, y 300 with scrollY 250
                // gives 550, which is not below 500, so the touch is consumed; anything below 500
                // returns false and is passed on.
                if (event.getY() + v.getScrollY() < height) {
                    return false;
                } else {
                    return true;
                }
            }
        });
    }

    public void updateSize(@NonNull View rootView, @NonNull ViewGroup container) {


    }


    public BaseFragment(int type) {
        this.type = type;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViewTouchEvent(view);
        initChildView(view);
    }

    //    通过id查找子view
    protected <T extends View> T findViewId(final @IdRes int id) {
        // This only works after onCreateView has inflated a layout; before that, or when the type
        // was -1, rootView is null.
        return rootView.findViewById(id);
    }

    public void notifyFragmentData(int type, int index, CineEyeProRenderParams params) {
    }


    /**
     * Carries events from the panel to its host; the second overload passes two values for events
     * that need them.
     */
    public interface OnItemEventCallback {
        void onItemEventCallback(int eventType, int eventIndex, Object value);

        void onItemEventCallback(int eventType, int eventIndex, Object value1, Object value2);
    }

    public void setOnItemEventCallback(OnItemEventCallback onItemEventCallback) {
        this.onItemEventCallback = onItemEventCallback;

    }

    public int getType() {
        return type;
    }

    // 复现音量
    public void bindVolumeToView(float volume, int maxVolume) {

    }

    public void bindVolumeToView(int volume, int maxVolume) {

    }

    //复现亮度
    public void bindBrightnessToView(int brightness, int maxBrightness) {

    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getBrightness() {
        return brightness;
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the callback so no events reach the host after the fragment detaches.
        if (onItemEventCallback != null) {
            onItemEventCallback = null;
        }
    }
}
