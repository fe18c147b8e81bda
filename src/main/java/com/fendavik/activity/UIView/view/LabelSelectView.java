/*
 * Shows a horizontally scrolling row of text labels built from a LabelAdapter, with one label
 * highlighted as selected. Each call to setAdapter or getTopDrawable rebuilds the whole row from
 * the adapter's count and titles, with optional top icons. Tapping a label moves the highlight,
 * notifies OnLabelSelectListener and scrolls that label into view. After each rebuild, a one-shot
 * pre-draw hook scrolls to the selected label once widths are known.
 */
package com.fendavik.activity.UIView.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class LabelSelectView extends HorizontalScrollView {
    private static final String TAG = "LabelSelectView";
    private LinearLayout mLinearLayout ;
    private TextView mSelected ;
    private int mDefaultTextColor=Color.WHITE;
    /**
     * Colour of the one selected label; every other label uses mDefaultTextColor.
     */
    private int mSelectedTextColor=Color.rgb(0,87,255);
    private LabelAdapter mLabelAdapter;
    private int mScreenWidth;
    private OnLabelSelectListener mOnLabelSelectlistener;
    private List<Integer> drawables;

    public interface OnLabelSelectListener{
       public void selected(View view ,int position);

    }
    /**
     * isSetSelected turns on the initial highlight; isDefaultSelected is asked for every position
     * when it does.
     */
    public interface LabelAdapter{
        boolean isSetSelected();
        int getCount();
        String getTitle(int position);
        boolean isDefaultSelected(int position);
    }

    public LabelSelectView(Context context) {
        super(context);
        init();
    }
    public LabelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public LabelSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Screen width is read once here and used by smoothTo's position check.
        WindowManager windowManager = (WindowManager)(getContext().getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        setHorizontalScrollBarEnabled(false);
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView holds only one direct child, so all labels go inside this
        // LinearLayout.
        addView(mLinearLayout);
        // No adapter is set yet at construction, so this just clears the row and returns.
        updateView();
    }

    public void setAdapter(LabelAdapter mLabelAdapter){
        this.mLabelAdapter=mLabelAdapter;
           updateView();
    }

    public void setmOnLabelSelectlistener(OnLabelSelectListener mOnLabelSelectlistener){
        this.mOnLabelSelectlistener=mOnLabelSelectlistener;
    }

    /**
     * The list is indexed by label position, so it needs an entry for every index below
     * getCount(), or drawables.get throws.
     */
    public void getTopDrawable(List<Integer> topDrawableResource){
         /*RES_ID*/
        this.drawables = topDrawableResource;
        updateView();
    }

    private void updateView(){
        // The old label views are removed below, so the selection reference is dropped to avoid
        // pointing at a discarded view.
        mSelected=null;
        mLinearLayout.removeAllViews();
        if (mLabelAdapter==null ||  mLabelAdapter.getCount()<1){
            return ;
        }
        for (int i = 0; i <mLabelAdapter.getCount() ; i++) {
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(50,8,50,8);
            layoutParams.weight = 1.0f;
            textView.setTextColor(mDefaultTextColor);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setLayoutParams(layoutParams);
            if (drawables!=null){
            textView.setCompoundDrawablesWithIntrinsicBounds(null,getContext().getDrawable(drawables.get(i)),null,null);}
            if (mLabelAdapter.isSetSelected()){
            // Position 0 is selected first, and any later position the adapter marks as default
            // takes the highlight from it. With 3 labels and a default at index 2, index 0 is
            // coloured, then index 2, so the last default wins.
            if (i==0 ||mLabelAdapter.isDefaultSelected(i)){
                setSelectedStatus(textView);
            }}
            textView.setText(mLabelAdapter.getTitle(i));
            final int finalPosition = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight moves even without a listener, but the scroll only happens
                    // when a listener is set.
                    setSelectedStatus(textView);
                    if (mOnLabelSelectlistener!=null){
                        mOnLabelSelectlistener.selected(v, finalPosition);
                        smoothTo(textView);
                    }
                }
            });
            mLinearLayout.addView(textView);
        }
        // Labels have no width until laid out, and smoothTo needs one, so the scroll waits for the
        // next pre-draw. The hook removes itself so it runs once, and returning true lets that
        // frame draw.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                    smoothTo(mSelected);
                    getViewTreeObserver().removeOnPreDrawListener(this);
                   return true;
               }
    });
    }

    private void setSelectedStatus(TextView textView){
        // Re-selecting the current label is a no-op; otherwise the previous label gets the default
        // colour back.
        if (mSelected==textView){return;}
        if (mSelected!=null){
            mSelected.setTextColor(mDefaultTextColor);
             }
            mSelected=textView;
            mSelected.setTextColor(mSelectedTextColor);
    }


    private void smoothTo(View view){
        // Skips views not yet laid out (width 0).
        if (view!=null && view.getWidth()>0){
        int [] location = new int[2];
        view.getLocationOnScreen(location);
        int dx= location[0];
        if (dx>mScreenWidth){
            dx=dx-1080;
            Log.e(TAG, "smoothTo1: "+dx );
        }else{
            dx=dx+ view.getWidth();
                }
        // Scrolls the strip just enough to bring the whole label into view.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()));
    }}
}
