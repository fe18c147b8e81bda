/*
 * Builds and coordinates the features shown in the bottom bar. A subclass fills mFeatureLoadMap
 * with feature classes and their settings fragments, then config() stores the activity, render
 * helper and media manager and creates each feature by reflection into mFeatureMap, keeping the
 * same order. As a lifecycle observer it starts every loaded feature 500 ms after each resume, and
 * it drops the render helper and all features on destroy. Features call back into it for the
 * render helper, the shared FeatureViewModel and takeControl, which switches off the other members
 * of an exclusion group.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeProRenderHelper;
import com.telvobex.uvctransmission.common.LogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * <p>描述：功能管理器</p>
 * <p> mFeatureLoadMap 描述子类需要加载到map 中的功能，适用于常规的功能</p>
 * take control : 描述排斥关系，这样，当某个功能启动时，其和他相关能排斥互斥关系的功能，也会相应地变化</p>
 */
public abstract class FeatureManager implements DefaultLifecycleObserver {

    /**
     * Simple name of the runtime subclass, so log lines show which manager wrote them.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 构造时，子类构造的功能调用,key = 特效
     */
    protected LinkedHashMap<Class<? extends AbstractFeature>, Class<? extends Fragment>> mFeatureLoadMap = new LinkedHashMap<>();

    /**
     * 存储功能对象，这些功能最终将展示到底栏
     */
    protected final LinkedHashMap<Class<? extends AbstractFeature>, AbstractFeature> mFeatureMap = new LinkedHashMap<>();

    /**
     * Filled lazily by getFeatureConfigIconMap on first use; stays null until an icon is
     * requested.
     */
    private HashMap<Class<? extends AbstractFeature>, Integer> mFeatureConfigIconMap;

    /**
     * 排他性错位关系，list 里面的对象为其排他对象列表。当list中的某一个功能被开启时，
     * 其他功能应该作出相应的关闭或隐藏处理
     */
    protected final List<List<Class<? extends AbstractFeature>>> mTakeControlList = new ArrayList<>();

    /**
     * Set by initFeatureMap to the first loaded feature that has a settings fragment; it stays
     * null if no feature has one.
     */
    private AbstractFeature mFocusFeature;
    protected CineEyeProRenderHelper mRenderHelper = null;
    protected MediaManager mMediaManager = null;
    protected FeatureViewModel mViewModel;
    /**
     * Bound to the main looper, so the delayed start in initFeatureStatus runs on the UI thread
     * whichever thread calls it.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Read by isDefaultShow only while hasDefaultShowSet() returns true.
     */
    protected final HashSet<Class<? extends AbstractFeature>> mDefaultShowSet = new HashSet<>();

    /**
     * Holds the activity weakly so the manager does not keep it alive; getContext returns null
     * once it has been collected.
     */
    protected WeakReference<AppCompatActivity> mContextWeakReference;

    public abstract void showFeatureSettings();

    protected abstract UserConfig getConfig();

    /**
     * 存在默认显示名单
     * 注：
     *      默认在名单中的需要显示，其余隐藏
     **/
    protected boolean hasDefaultShowSet() {
        // Subclasses that return false make isDefaultShow accept every class, ignoring
        // mDefaultShowSet.
        return true;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Runs on every resume, not only the first, so each feature's start() is called again
        // after returning to the activity.
        initFeatureStatus();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // After this, getRenderHelper returns null and getFeature returns null for every class. A
        // start already posted by initFeatureStatus then finds an empty map.
        mRenderHelper = null;
        mFeatureMap.clear();
    }

    /**
     * mFeatureLoadMap must be filled before this call, because initFeatureMap reads it here. If
     * renderHelper is null, no features are created.
     */
    public void config(AppCompatActivity context, CineEyeProRenderHelper renderHelper, MediaManager mediaManager) {
        mContextWeakReference = new WeakReference<>(context);
        // The ViewModel is scoped to the activity, so every manager and feature configured with
        // the same activity shares one FeatureViewModel.
        mViewModel = new ViewModelProvider(mContextWeakReference.get()).get(FeatureViewModel.class);
        this.mRenderHelper = renderHelper;
        this.mMediaManager = mediaManager;
        initFeatureMap();
    }

    public CineEyeProRenderHelper getRenderHelper() {
        return mRenderHelper;
    }

    public MediaManager getMediaManager(){
        return mMediaManager;
    }

    /**
     * 获取功能列表
     * 功能列表和 底栏的列表一一对应
     */
    public List<AbstractFeature> getFeatureList() {
        // Returns a new list in load order, so callers can change it without touching mFeatureMap.
        return new ArrayList<>(mFeatureMap.values());
    }

    /**
     * 可以显示的功能列表
     */
    public List<AbstractFeature> getCanShowFeatureList() {
        // Keeps only features that have a settings fragment and are not hidden.
        return getFeatureList().stream().filter(abstractFeature ->
                abstractFeature != null && abstractFeature.getSettingsFragment() != null && !abstractFeature.isHide()).collect(Collectors.toList());
    }

    public AbstractFeature getFeature(Class<? extends AbstractFeature> clazz) {
        // Returns null for a class that was never in mFeatureLoadMap or whose creation failed.
        return mFeatureMap.get(clazz);
    }

    /**
     * 新功能 enable状态变为true时，进行统一的逻辑处理
     */
    public void takeControl(AbstractFeature newEnableFeature) {
        // 这里的逻辑是： 是否在mTakeControlList有对应的项， 如果有，就会取消这些项的选择状态
        for (List<Class<? extends AbstractFeature>> classList : mTakeControlList) {
            // Example: with a group [A, B, C], enabling B turns off A and C if they are on. A
            // class listed in several groups is handled for each group.
            if (classList.contains(newEnableFeature.getClass())) {
                for (Class<? extends AbstractFeature> clazz : classList) {
                    AbstractFeature abstractFeature = mFeatureMap.get(clazz);
                    if (abstractFeature != null) {
                        // Compared by identity, so the feature that just turned on is never
                        // switched off by its own group.
                        if (newEnableFeature != abstractFeature) {
                            if (abstractFeature.isEnable()) {
                                abstractFeature.setEnable(false);
                            }
                        }
                    }
                }
            }
        }
    }


    public AppCompatActivity getContext() {
        if (mContextWeakReference != null) {
            return mContextWeakReference.get();
        }
        return null;
    }

    private void initFeatureMap() {
        // Nothing is created without a render helper, because features call into it when their
        // status changes.
        if (mRenderHelper == null) {
            LogUtil.d(TAG, "mRenderHelper is null ,cna`t init effect map.");
            return;
        }
        UserConfig userConfig = getConfig();
        Set<Class<? extends AbstractFeature>> set = mFeatureLoadMap.keySet();
        AbstractFeature abstractFeature;
        for (Class<? extends AbstractFeature> clazz : set) {
            try {
                // Each feature class must declare a (FeatureManager, UserConfig) constructor.
                // setAccessible lets the protected constructors of the features be used.
                Constructor<? extends AbstractFeature> declaredConstructor = clazz.getDeclaredConstructor(FeatureManager.class, UserConfig.class);
                declaredConstructor.setAccessible(true);
                abstractFeature = declaredConstructor.newInstance(this, userConfig);
                // init() runs before the settings fragment is attached and before the feature
                // enters mFeatureMap.
                abstractFeature.init();
                Class<? extends Fragment> settingFragmentClass = mFeatureLoadMap.get(clazz);
                if (settingFragmentClass != null) {
                    abstractFeature.setSettingsFragment(settingFragmentClass);
                }
                mFeatureMap.put(clazz, abstractFeature);
            } catch (Exception e) {
                // A feature whose constructor or init() throws is logged and left out of
                // mFeatureMap; the remaining classes still load.
                LogUtil.e(TAG, "create Feature error:" + e.getMessage());
            }
        }
        //获取可以被默认选中的Feature
        Collection<AbstractFeature> values = mFeatureMap.values();
        // Load order decides the default focus: the first entry with a settings fragment wins.
        for (AbstractFeature value : values) {
            if (value.getSettingsFragment() != null) {
                mFocusFeature = value;
                break;
            }
        }
    }


    public void setFocusFeature(AbstractFeature focusFeature) {
        mFocusFeature = focusFeature;
    }

    public @Nullable
    AbstractFeature getFocusFeature() {
        return mFocusFeature;
    }

    public FeatureViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * 当前功能，是否在列表内
     */
    protected boolean isDefaultShow(Class<? extends AbstractFeature> clazz) {
        if (hasDefaultShowSet()) {
            // Example: with the default hasDefaultShowSet(), a class absent from mDefaultShowSet
            // returns false.
            return mDefaultShowSet.contains(clazz);
        }
        return true;
    }

    private HashMap<Class<? extends AbstractFeature>, Integer> getFeatureConfigIconMap() {
        if (mFeatureConfigIconMap == null) {
            mFeatureConfigIconMap = new HashMap<>();
        }
        // The table is built once; later calls return the same map.
        if (mFeatureConfigIconMap.isEmpty()) {
            mFeatureConfigIconMap.put(Monochrome.class, R.drawable.selector_ic_feature_config_rgb);
            mFeatureConfigIconMap.put(Histogram.class, R.drawable.selector_ic_feature_config_histogram);
            mFeatureConfigIconMap.put(Waveform.class, R.drawable.selector_ic_feature_config_waveform);
            mFeatureConfigIconMap.put(Vector.class, R.drawable.selector_ic_feature_config_vector);
            mFeatureConfigIconMap.put(SobelFilter.class, R.drawable.selector_ic_feature_config_focus);
            mFeatureConfigIconMap.put(Luts.class, R.drawable.selector_ic_feature_config_luts);
            mFeatureConfigIconMap.put(Zebra.class, R.drawable.selector_ic_feature_config_zebra);
            mFeatureConfigIconMap.put(Deformation.class, R.drawable.selector_ic_feature_config_distort);
            mFeatureConfigIconMap.put(Audio.class, R.drawable.selector_ic_feature_config_audio);
            mFeatureConfigIconMap.put(Markers.class, R.drawable.selector_ic_feature_config_markers);
            mFeatureConfigIconMap.put(NineGrid.class, R.drawable.selector_ic_feature_config_grids);
            mFeatureConfigIconMap.put(LimitedColor.class, R.drawable.selector_ic_feature_config_color_range);
            mFeatureConfigIconMap.put(Overlay.class, R.drawable.selector_ic_feature_config_overlay);
        }
        return mFeatureConfigIconMap;
    }

    /**
     * 根据 Feature 获取对应配置的icon
     */
    public Drawable getFeatureConfigIcon(Context context, Class<? extends AbstractFeature> clazz) {
        if (getFeatureConfigIconMap().containsKey(clazz)) {
            // getFeatureConfigIconMap() runs first, so the map is non-null here. Classes without a
            // mapped icon get null.
            return context.getDrawable(mFeatureConfigIconMap.get(clazz));
        }
        return null;
    }

    public void initFeatureStatus() {
        // Each start() runs on the main thread 500 ms after this call. Several calls inside that
        // window each start every feature again.
        mUIHandler.postDelayed(() -> {
            //持久化的功能
            Collection<AbstractFeature> effects = mFeatureMap.values();
            for (AbstractFeature feature : effects) {
                feature.start();
            }
        }, 500);
    }

}
