/*
 * Base class for second-level settings panels. It gives subclasses an injected FeatureManager, a
 * shared two-decimal number formatter, a helper that wires a TextWithIndicatorAdapter into a
 * horizontal RecyclerView with optional spacing, and a default panel height that subclasses
 * override. Subclasses call bindRecyclerView once their views exist, because it uses
 * requireContext().
 */
package com.telvobex.uvctransmission.baseproject.fosui.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.fosui.view.TextWithIndicatorAdapter;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SpaceItemDecoration;

import java.text.DecimalFormat;

import javax.inject.Inject;

/**
 * FOSUI 的"二级界面"基类，功能面板继承此类。
 *
 * 提供统一的两个能力：
 * 1. <b>绑定水平 RecyclerView</b> —— 封装 LayoutManager + ItemDecoration + Adapter 的标准
 *    初始化流程，调用方只需传入三个参数即可。
 * 2. <b>面板高度</b> —— {@link #getFragmentHeight()} 提供二级面板的默认高度，子类可覆写。
 */
public class SettingsFragment extends Hilt_SettingsFragment {
    /**
     * 二级面板默认高度，需要不同高度的子类应覆写 {@link #getFragmentHeight()}。
     */
    private static final int FRAGMENT_MIN_HEIGHT = 40;
    /**
     * Computed from the runtime class, so each subclass instance logs under its own simple name
     * unless that subclass declares its own TAG.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /** 格式化数字最多保留两位小数，供子类展示参数值时复用。 */
    @NonNull
    protected static String formatNumberDecimal(double doubleValue) {
        // A new DecimalFormat is built on each call, and its separators follow the default locale.
        // Example: 3.14159 gives "3.14" and 2.0 gives "2".
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(doubleValue);
    }

    /**
     * Null until SettingsFragment_MembersInjector writes it during member injection.
     */
    @Inject
    protected FeatureManager mManager;

    private static final int FOSUI_DEFAULT_RV_SPACE = 20;

    /**
     * 将水平横向 RecyclerView 绑定到 Adapter，并可选地添加固定间距装饰。
     *
     * <p>内部固定使用水平 LinearLayoutManager，调用方无需关心布局方向。
     *
     * @param recyclerView 待初始化的 RecyclerView
     * @param adapter      数据适配器
     * @param spaceSize    item 之间的间距；传 -1 表示不添加装饰
     * @param clickListener item 点击回调
     */
    public void bindRecyclerView(@NonNull RecyclerView recyclerView, @NonNull TextWithIndicatorAdapter adapter,
                                 int spaceSize,
                                 @NonNull TextWithIndicatorAdapter.OnItemClickListener clickListener) {
        // The listener is attached before the adapter goes on the view, so item clicks work from
        // the first bind.
        adapter.setOnItemClickListener(clickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        // Only -1 skips spacing; 0 or any other value adds a SpaceItemDecoration. Each call adds
        // another decoration, so bind a given RecyclerView only once.
        if (spaceSize != -1) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(spaceSize));
        }
    }

    /** {@link #bindRecyclerView} 的简化重载，使用默认间距（{@value #FOSUI_DEFAULT_RV_SPACE}）。 */
    public void bindRecyclerView(@NonNull RecyclerView recyclerView, @NonNull TextWithIndicatorAdapter adapter,
                                 @NonNull TextWithIndicatorAdapter.OnItemClickListener clickListener) {
        bindRecyclerView(recyclerView, adapter, FOSUI_DEFAULT_RV_SPACE, clickListener);
    }

    /**
     * Returns 40 by default. Subclasses return their own value, e.g. 40 * 2 = 80 in the recording
     * and video panels.
     */
    public int getFragmentHeight() {
        return FRAGMENT_MIN_HEIGHT;
    }
}
