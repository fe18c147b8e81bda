/*
 * RecyclerView decoration that adds a fixed pixel gap above every item and below every item except
 * the last.
 */
package com.telvobex.uvctransmission.uit04.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    /**
     * Constructor
     * @param space 间距（单位：像素）
     */
    public ItemSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // 添加上下间距
        outRect.top = space;
        outRect.bottom = space;

        // Compares the adapter position with the state's item count: with 5 items only position 4
        // loses its bottom gap, so with a space of 18 neighbouring items sit 36 pixels apart.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            // 这是最后一项，不添加底部间距
            outRect.bottom = 0;
        }
    }
}
