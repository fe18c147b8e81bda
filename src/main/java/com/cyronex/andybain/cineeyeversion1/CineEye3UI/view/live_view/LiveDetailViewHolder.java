/*
 * Binds one LiveDetailData row into an editable item made of a service-type label, a URL field and
 * a code field. For presets that do not show the URL, the URL row is hidden and the item shrinks.
 * Taps on the label and edits to the two fields go back to LiveDetailUIAdapter through a weak
 * reference. Edits travel through a LiveTextWatch that is attached to a field only while that
 * field has focus. The holder also registers with LocaleLanguageUtils, which swaps its fonts when
 * the language changes between Chinese and other languages.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.live_view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.cineeyeversion1.CineEye3Client.FontUtils;
import com.cyronex.tgdevicesdk.LocaleLanguageUtils;

import java.lang.ref.WeakReference;

public class LiveDetailViewHolder extends RecyclerView.ViewHolder implements LocaleLanguageUtils.OnLanguageChangedListener {

    private static final String TAG = "LiveDetailViewHolder";


    /**
     * Weak, so the holder does not keep the adapter alive. Every use checks for null, and the
     * one-argument constructor leaves it null, so taps and edits are dropped.
     */
    private WeakReference<LiveDetailUIAdapter> adapterRef;


    private TextView serviceType_tv;

    private TextView live_url_tv;

    private TextView live_code_tv;

    /**
     * One watcher per holder, shared by both fields. Its position and field type are overwritten
     * on each focus change, so it reports for whichever field last gained or lost focus.
     */
    private LiveTextWatch textWatch;

    private View rootView;

    private ConstraintLayout liveURLLayout;

    public LiveDetailViewHolder(@NonNull View itemView) {
        super(itemView);
        this.rootView = itemView;
        // Registers this holder for language-change callbacks, which restyle the fonts across the
        // whole item view.
        LocaleLanguageUtils.getInstance().setOnLanguageChangedListener(rootView.getContext(), this);

        liveURLLayout = itemView.findViewById(R.id.live_url_row_layout);

        //获取这三个textView控件
        serviceType_tv = itemView.findViewById(R.id.service_type_value);

        live_url_tv = itemView.findViewById(R.id.live_url_value);

        live_code_tv = itemView.findViewById(R.id.live_code_value);


        // While a finger is down or moving on the URL field, the parent is asked not to intercept
        // touches, so dragging inside the field is not taken over by the scrolling list. The
        // request is lifted on ACTION_UP. Returning false lets the field handle the event as
        // usual.
        live_url_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        // Same touch handling as the URL field, for the code field.
        live_code_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        textWatch = new LiveTextWatch();
    }

    public LiveDetailViewHolder(LiveDetailUIAdapter liveDetailUIAdapter, View itemview) {
        this(itemview);
        adapterRef = new WeakReference<>(liveDetailUIAdapter);
    }

    /**
     * Runs on every bind. setOnClickListener, setOnFocusChangeListener and setOnTextEditListener
     * each replace the previous listener, so rebinding does not stack them. Visibility and height
     * follow isShowURL, so a recycled row switches between the two-row and three-row layouts.
     */
    public void bindView(LiveDetailData liveDetailData) {
        live_url_tv.setText(liveDetailData.getLiveURL());
        serviceType_tv.setText(liveDetailData.getServerType());
        live_code_tv.setText(liveDetailData.getLiveCode());


        updateURLVisible(liveDetailData.isShowURL());
        updateHeight(liveDetailData.isShowURL());


        serviceType_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterRef != null && adapterRef.get() != null) {
                    // getAdapterPosition is read at tap time rather than captured at bind, so the
                    // position stays correct after items move.
                    adapterRef.get().onNotifyUpdateServiceType(getAdapterPosition());
                }
            }
        });

        live_url_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The watcher is added on focus and removed on blur, so text set into an unfocused
                // field during binding is not reported as an edit. addPosition returns the same
                // watcher instance, which lets the remove call find it.
                if (hasFocus)
                    live_url_tv.addTextChangedListener(textWatch.addPosition(getAdapterPosition(), LiveTextWatch.LIVE_URL_TYPE));
                else
                    live_url_tv.removeTextChangedListener(textWatch.addPosition(getAdapterPosition(), LiveTextWatch.LIVE_URL_TYPE));
            }
        });

        live_code_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same focus-scoped watcher handling for the code field, tagged LIVE_CODE_TYPE.
                if (hasFocus)
                    live_code_tv.addTextChangedListener(textWatch.addPosition(getAdapterPosition(), LiveTextWatch.LIVE_CODE_TYPE));
                else
                    live_code_tv.removeTextChangedListener(textWatch.addPosition(getAdapterPosition(), LiveTextWatch.LIVE_CODE_TYPE));
            }
        });

        // Only the after-change callback does anything. It passes the whole Editable on, and the
        // manager stores its trimmed text.
        textWatch.setOnTextEditListener(new LiveTextWatch.OnTextEditListener() {

            @Override
            public void onBeforeTextEdited(int position, int type, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextEdited(int position, int type, CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onAfterTextEdited(int position, int type, Editable s) {
                // Edits are dropped when the holder was built without an adapter or the adapter
                // has been collected.
                if (adapterRef == null || adapterRef.get() == null) return;
                adapterRef.get().onNotifyUpdateUserData(position, type, s);
            }
        });
    }

    private void updateURLVisible(boolean isShowURL) {
        if (isShowURL) {
            liveURLLayout.setVisibility(View.VISIBLE);
        } else {
            liveURLLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新View的高度，因为有些选项不显示liveURL
     *
     */
    private void updateHeight(boolean isShowURL) {
        // Sets the item height to a whole number of rows. Each row is the code field's minimum
        // height plus its top and bottom margins. With a 40 px minimum and 10 px margins, a row is
        // 60 px, giving 180 px with the URL shown and 120 px without. The code field's layout
        // params must be ConstraintLayout.LayoutParams, or the cast throws.
        if (isShowURL) {
            ViewGroup.LayoutParams layoutParams = itemView.getRootView().getLayoutParams();
            ConstraintLayout.LayoutParams lp0 = (ConstraintLayout.LayoutParams) live_code_tv.getLayoutParams();
            layoutParams.height = (live_code_tv.getMinimumHeight() + lp0.topMargin + lp0.bottomMargin) * 3; //contrl,url,liveCode
            itemView.getRootView().setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = itemView.getRootView().getLayoutParams();
            ConstraintLayout.LayoutParams lp0 = (ConstraintLayout.LayoutParams) live_code_tv.getLayoutParams();
            layoutParams.height = (live_code_tv.getMinimumHeight() + lp0.topMargin + lp0.bottomMargin) * 2;//contrl, liveCode
            itemView.getRootView().setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onChangeToChinese(Context context) {
        // Asks FontUtils to apply its sans_serif_medium family across rootView.
        FontUtils.getInstance().replaceFontFromFamily(rootView, FontUtils.FamilyName.sans_serif_medium.getName(), Typeface.NORMAL);
    }

    @Override
    public void onChangeToNonChinese(Context context) {
        // Asks FontUtils to apply the asset font listed as NON_Chinese_Only across rootView.
        FontUtils.getInstance().replaceFontFromAsset(rootView, FontUtils.FontPath.NON_Chinese_Only.getPath());
    }
}
