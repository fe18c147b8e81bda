/*
 * Holds typed references to the views of the layout R.layout.activity_monitor_wit0408 so that
 * callers can use them without their own lookups. A caller either inflates the layout through one
 * of the two inflate overloads, which both end in bind, or passes an already inflated root
 * straight to bind. bind looks up 42 child IDs one after another, in a fixed order, and stops at
 * the first one it cannot find. That ID's resource name goes into a NullPointerException. Only
 * when every lookup succeeds is the root cast to ConstraintLayout and handed, with the 42 found
 * views, to the private constructor, which fills the final fields.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.telvobex.uvctransmission.baseproject.view.RecordToggleButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances are immutable once built: every field is final and set only in the private
 * constructor, which is reachable only through bind, so a binding never holds a null view
 * reference.
 */
public final class ActivityMonitorWit0408Binding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot(), which returns it with its concrete
     * ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Note the capital first letter; the field name matches the ID R.id.RecTv exactly, so
     * references elsewhere must keep that spelling.
     */
    @NonNull
    public final TextView RecTv;

    @NonNull
    public final LinearLayout audioEncodeLayout;

    @NonNull
    public final TextView audioEncodeTitleTv;

    @NonNull
    public final TextView audioEncodeValueTv;

    @NonNull
    public final LinearLayout audioInputLayout;

    @NonNull
    public final TextView audioInputTitleTv;

    @NonNull
    public final TextView audioInputValueTv;

    @NonNull
    public final LinearLayout batteryLayout;

    @NonNull
    public final TextView batteryTitleTv;

    @NonNull
    public final TextView batteryValueTv;

    @NonNull
    public final RelativeLayout bottomLayout;

    /**
     * Looked up with R.id.bottom_Recyclerview, which is spelled differently from this field, so
     * search the layout by that ID rather than by the field name.
     */
    @NonNull
    public final RecyclerView bottomRecyclerview;

    @NonNull
    public final RelativeLayout centerLayout;

    @NonNull
    public final ImageView centerLeftBtn;

    @NonNull
    public final ImageView centerRightBtn;

    @NonNull
    public final TabLayout centerTabLayout;

    @NonNull
    public final RelativeLayout centerTopLayout;

    @NonNull
    public final ViewPager2 centerViewPager2;

    @NonNull
    public final RelativeLayout contentRelativeLayout;

    @NonNull
    public final LinearLayout endLayout;

    /**
     * Filled from R.id.left_icon; the same snake_case-to-camelCase difference applies to moreBtn,
     * renderView, returnBtn, rightIcon and settingBtn.
     */
    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final TextView liveStreamBtn;

    @NonNull
    public final ImageView moreBtn;

    /**
     * Declared with the project's own RecordToggleButton type, so the view with ID recordToggleBtn
     * in the layout must be that class or a subclass for bind to succeed.
     */
    @NonNull
    public final RecordToggleButton recordToggleBtn;

    @NonNull
    public final LinearLayout remainingSpaceLayout;

    @NonNull
    public final TextView remainingSpaceTitleTv;

    @NonNull
    public final TextView remainingSpaceValueTv;

    /**
     * Declared with the project's own CineEyeRenderView type and found through R.id.render_view;
     * the layout must declare a view of that class under that ID.
     */
    @NonNull
    public final CineEyeRenderView renderView;

    @NonNull
    public final ImageView returnBtn;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ImageView rotateBtn;

    @NonNull
    public final ImageView settingBtn;

    @NonNull
    public final RelativeLayout startLayout;

    @NonNull
    public final LinearLayout timeStampLayout;

    @NonNull
    public final TextView timeStampValueTv;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final LinearLayout videoEncoderLayout;

    @NonNull
    public final TextView videoEncoderTitleTv;

    @NonNull
    public final TextView videoEncoderValueTv;

    @NonNull
    public final LinearLayout videoInputLayout;

    @NonNull
    public final TextView videoInputTitleTv;

    @NonNull
    public final TextView videoInputValueTv;

    /**
     * Performs no checks of its own and relies on bind having already confirmed that each argument
     * is non-null. Many parameters share a type, TextView in particular, so the argument order in
     * bind must match this list exactly; a swap between two TextViews would still compile and
     * silently bind the wrong views.
     */
    private ActivityMonitorWit0408Binding(@NonNull ConstraintLayout rootView,
            @NonNull TextView RecTv, @NonNull LinearLayout audioEncodeLayout,
            @NonNull TextView audioEncodeTitleTv, @NonNull TextView audioEncodeValueTv,
            @NonNull LinearLayout audioInputLayout, @NonNull TextView audioInputTitleTv,
            @NonNull TextView audioInputValueTv, @NonNull LinearLayout batteryLayout,
            @NonNull TextView batteryTitleTv, @NonNull TextView batteryValueTv,
            @NonNull RelativeLayout bottomLayout, @NonNull RecyclerView bottomRecyclerview,
            @NonNull RelativeLayout centerLayout, @NonNull ImageView centerLeftBtn,
            @NonNull ImageView centerRightBtn, @NonNull TabLayout centerTabLayout,
            @NonNull RelativeLayout centerTopLayout, @NonNull ViewPager2 centerViewPager2,
            @NonNull RelativeLayout contentRelativeLayout, @NonNull LinearLayout endLayout,
            @NonNull ImageView leftIcon, @NonNull TextView liveStreamBtn,
            @NonNull ImageView moreBtn, @NonNull RecordToggleButton recordToggleBtn,
            @NonNull LinearLayout remainingSpaceLayout, @NonNull TextView remainingSpaceTitleTv,
            @NonNull TextView remainingSpaceValueTv, @NonNull CineEyeRenderView renderView,
            @NonNull ImageView returnBtn, @NonNull ImageView rightIcon,
            @NonNull ImageView rotateBtn, @NonNull ImageView settingBtn,
            @NonNull RelativeLayout startLayout, @NonNull LinearLayout timeStampLayout,
            @NonNull TextView timeStampValueTv, @NonNull RelativeLayout topLayout,
            @NonNull LinearLayout videoEncoderLayout, @NonNull TextView videoEncoderTitleTv,
            @NonNull TextView videoEncoderValueTv, @NonNull LinearLayout videoInputLayout,
            @NonNull TextView videoInputTitleTv, @NonNull TextView videoInputValueTv) {
        // Plain field assignments; their order has no effect because nothing reads the fields
        // until the constructor returns.
        this.rootView = rootView;
        this.RecTv = RecTv;
        this.audioEncodeLayout = audioEncodeLayout;
        this.audioEncodeTitleTv = audioEncodeTitleTv;
        this.audioEncodeValueTv = audioEncodeValueTv;
        this.audioInputLayout = audioInputLayout;
        this.audioInputTitleTv = audioInputTitleTv;
        this.audioInputValueTv = audioInputValueTv;
        this.batteryLayout = batteryLayout;
        this.batteryTitleTv = batteryTitleTv;
        this.batteryValueTv = batteryValueTv;
        this.bottomLayout = bottomLayout;
        this.bottomRecyclerview = bottomRecyclerview;
        this.centerLayout = centerLayout;
        this.centerLeftBtn = centerLeftBtn;
        this.centerRightBtn = centerRightBtn;
        this.centerTabLayout = centerTabLayout;
        this.centerTopLayout = centerTopLayout;
        this.centerViewPager2 = centerViewPager2;
        this.contentRelativeLayout = contentRelativeLayout;
        this.endLayout = endLayout;
        this.leftIcon = leftIcon;
        this.liveStreamBtn = liveStreamBtn;
        this.moreBtn = moreBtn;
        this.recordToggleBtn = recordToggleBtn;
        this.remainingSpaceLayout = remainingSpaceLayout;
        this.remainingSpaceTitleTv = remainingSpaceTitleTv;
        this.remainingSpaceValueTv = remainingSpaceValueTv;
        this.renderView = renderView;
        this.returnBtn = returnBtn;
        this.rightIcon = rightIcon;
        this.rotateBtn = rotateBtn;
        this.settingBtn = settingBtn;
        this.startLayout = startLayout;
        this.timeStampLayout = timeStampLayout;
        this.timeStampValueTv = timeStampValueTv;
        this.topLayout = topLayout;
        this.videoEncoderLayout = videoEncoderLayout;
        this.videoEncoderTitleTv = videoEncoderTitleTv;
        this.videoEncoderValueTv = videoEncoderValueTv;
        this.videoInputLayout = videoInputLayout;
        this.videoInputTitleTv = videoInputTitleTv;
        this.videoInputValueTv = videoInputValueTv;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root's real
     * class without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the returned root is not attached anywhere. The caller
     * must add it to a hierarchy itself, for example with setContentView(binding.getRoot()).
     */
    @NonNull
    public static ActivityMonitorWit0408Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because the code calls
     * parent.addView directly.
     */
    @NonNull
    public static ActivityMonitorWit0408Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to LayoutInflater even when attaching. The parent is still used to
        // build the root's layout parameters, and inflate then returns the inflated root itself
        // instead of the parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.activity_monitor_wit0408, parent, false);
        if (attachToParent) {
            // Attaching is done by hand after inflation, so the root is added to the parent before
            // bind runs. If bind then throws, the root stays attached to the parent.
            parent.addView(root);
        }
        // Any required view missing from the inflated layout makes this throw, so neither inflate
        // overload can return a partly filled binding.
        return bind(root);
    }

    @NonNull
    public static ActivityMonitorWit0408Binding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that it still holds the ID of the failed lookup
        // after a break jumps out of the block.
        int id;
        // Every break in this block skips the return statement and lands at the error path below
        // it, so that path runs only when some lookup returned null.
        missingId: {
            // Lookups run in the order written here. Only the first missing view is reported: if
            // both RecTv and videoInputValueTv were absent, the exception would name RecTv alone.
            id = R.id.RecTv;
            // ViewBindings.findChildViewById searches below rootView rather than matching
            // rootView's own ID. The result is cast to the local variable's type, so a view with
            // this ID but a different class throws ClassCastException here instead of the
            // NullPointerException below.
            TextView RecTv = ViewBindings.findChildViewById(rootView, id);
            if (RecTv == null) {
                break missingId;
            }

            id = R.id.audioEncodeLayout;
            LinearLayout audioEncodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioEncodeLayout == null) {
                break missingId;
            }

            id = R.id.audioEncodeTitleTv;
            TextView audioEncodeTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (audioEncodeTitleTv == null) {
                break missingId;
            }

            id = R.id.audioEncodeValueTv;
            TextView audioEncodeValueTv = ViewBindings.findChildViewById(rootView, id);
            if (audioEncodeValueTv == null) {
                break missingId;
            }

            id = R.id.audioInputLayout;
            LinearLayout audioInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioInputLayout == null) {
                break missingId;
            }

            id = R.id.audioInputTitleTv;
            TextView audioInputTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (audioInputTitleTv == null) {
                break missingId;
            }

            id = R.id.audioInputValueTv;
            TextView audioInputValueTv = ViewBindings.findChildViewById(rootView, id);
            if (audioInputValueTv == null) {
                break missingId;
            }

            id = R.id.batteryLayout;
            LinearLayout batteryLayout = ViewBindings.findChildViewById(rootView, id);
            if (batteryLayout == null) {
                break missingId;
            }

            id = R.id.batteryTitleTv;
            TextView batteryTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (batteryTitleTv == null) {
                break missingId;
            }

            id = R.id.batteryValueTv;
            TextView batteryValueTv = ViewBindings.findChildViewById(rootView, id);
            if (batteryValueTv == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The snake_case ID with a capital R does not match the field name; renaming either
            // one requires editing this line by hand.
            id = R.id.bottom_Recyclerview;
            RecyclerView bottomRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (bottomRecyclerview == null) {
                break missingId;
            }

            id = R.id.centerLayout;
            RelativeLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
            if (centerLayout == null) {
                break missingId;
            }

            id = R.id.centerLeftBtn;
            ImageView centerLeftBtn = ViewBindings.findChildViewById(rootView, id);
            if (centerLeftBtn == null) {
                break missingId;
            }

            id = R.id.centerRightBtn;
            ImageView centerRightBtn = ViewBindings.findChildViewById(rootView, id);
            if (centerRightBtn == null) {
                break missingId;
            }

            id = R.id.centerTabLayout;
            // TabLayout comes from the Material Components library, so the layout must declare
            // that class or a subclass of it under this ID.
            TabLayout centerTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (centerTabLayout == null) {
                break missingId;
            }

            id = R.id.centerTopLayout;
            RelativeLayout centerTopLayout = ViewBindings.findChildViewById(rootView, id);
            if (centerTopLayout == null) {
                break missingId;
            }

            id = R.id.centerViewPager2;
            // Both this lookup and the RecyclerView lookup above need the matching AndroidX
            // libraries on the classpath, because their classes appear in the field and local
            // variable types.
            ViewPager2 centerViewPager2 = ViewBindings.findChildViewById(rootView, id);
            if (centerViewPager2 == null) {
                break missingId;
            }

            id = R.id.contentRelativeLayout;
            RelativeLayout contentRelativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentRelativeLayout == null) {
                break missingId;
            }

            id = R.id.endLayout;
            LinearLayout endLayout = ViewBindings.findChildViewById(rootView, id);
            if (endLayout == null) {
                break missingId;
            }

            id = R.id.left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.liveStreamBtn;
            TextView liveStreamBtn = ViewBindings.findChildViewById(rootView, id);
            if (liveStreamBtn == null) {
                break missingId;
            }

            id = R.id.more_btn;
            ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
            if (moreBtn == null) {
                break missingId;
            }

            id = R.id.recordToggleBtn;
            // If the view with this ID is not a RecordToggleButton, the implicit cast throws
            // ClassCastException before the null check is reached.
            RecordToggleButton recordToggleBtn = ViewBindings.findChildViewById(rootView, id);
            if (recordToggleBtn == null) {
                break missingId;
            }

            id = R.id.remainingSpaceLayout;
            LinearLayout remainingSpaceLayout = ViewBindings.findChildViewById(rootView, id);
            if (remainingSpaceLayout == null) {
                break missingId;
            }

            id = R.id.remainingSpaceTitleTv;
            TextView remainingSpaceTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (remainingSpaceTitleTv == null) {
                break missingId;
            }

            id = R.id.remainingSpaceValueTv;
            TextView remainingSpaceValueTv = ViewBindings.findChildViewById(rootView, id);
            if (remainingSpaceValueTv == null) {
                break missingId;
            }

            id = R.id.render_view;
            // Like recordToggleBtn, this lookup depends on the layout declaring the exact project
            // class; a plain View or SurfaceView under render_view would fail the implicit cast.
            CineEyeRenderView renderView = ViewBindings.findChildViewById(rootView, id);
            if (renderView == null) {
                break missingId;
            }

            id = R.id.return_btn;
            ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
            if (returnBtn == null) {
                break missingId;
            }

            id = R.id.right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.rotateBtn;
            ImageView rotateBtn = ViewBindings.findChildViewById(rootView, id);
            if (rotateBtn == null) {
                break missingId;
            }

            id = R.id.setting_btn;
            ImageView settingBtn = ViewBindings.findChildViewById(rootView, id);
            if (settingBtn == null) {
                break missingId;
            }

            id = R.id.startLayout;
            RelativeLayout startLayout = ViewBindings.findChildViewById(rootView, id);
            if (startLayout == null) {
                break missingId;
            }

            id = R.id.timeStampLayout;
            LinearLayout timeStampLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeStampLayout == null) {
                break missingId;
            }

            id = R.id.timeStampValueTv;
            TextView timeStampValueTv = ViewBindings.findChildViewById(rootView, id);
            if (timeStampValueTv == null) {
                break missingId;
            }

            id = R.id.topLayout;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.videoEncoderLayout;
            LinearLayout videoEncoderLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoEncoderLayout == null) {
                break missingId;
            }

            id = R.id.videoEncoderTitleTv;
            TextView videoEncoderTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (videoEncoderTitleTv == null) {
                break missingId;
            }

            id = R.id.videoEncoderValueTv;
            TextView videoEncoderValueTv = ViewBindings.findChildViewById(rootView, id);
            if (videoEncoderValueTv == null) {
                break missingId;
            }

            id = R.id.videoInputLayout;
            LinearLayout videoInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoInputLayout == null) {
                break missingId;
            }

            id = R.id.videoInputTitleTv;
            TextView videoInputTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (videoInputTitleTv == null) {
                break missingId;
            }

            // Last lookup; once it passes, every one of the 42 locals is known to be non-null.
            id = R.id.videoInputValueTv;
            TextView videoInputValueTv = ViewBindings.findChildViewById(rootView, id);
            if (videoInputValueTv == null) {
                break missingId;
            }

            // The cast of rootView is not checked beforehand. If bind receives a root of any other
            // class, it throws ClassCastException here, and only after all 42 lookups have
            // succeeded. The argument list must stay in the same order as the constructor's
            // parameters.
            return new ActivityMonitorWit0408Binding((ConstraintLayout) rootView, RecTv,
                    audioEncodeLayout, audioEncodeTitleTv, audioEncodeValueTv, audioInputLayout,
                    audioInputTitleTv, audioInputValueTv, batteryLayout, batteryTitleTv,
                    batteryValueTv, bottomLayout, bottomRecyclerview, centerLayout, centerLeftBtn,
                    centerRightBtn, centerTabLayout, centerTopLayout, centerViewPager2,
                    contentRelativeLayout, endLayout, leftIcon, liveStreamBtn, moreBtn,
                    recordToggleBtn, remainingSpaceLayout, remainingSpaceTitleTv,
                    remainingSpaceValueTv, renderView, returnBtn, rightIcon, rotateBtn, settingBtn,
                    startLayout, timeStampLayout, timeStampValueTv, topLayout, videoEncoderLayout,
                    videoEncoderTitleTv, videoEncoderValueTv, videoInputLayout, videoInputTitleTv,
                    videoInputValueTv);
        }
        // Turns the numeric ID into a readable name for the message, e.g. "Missing required view
        // with ID: com.telvobex.uvctransmission:id/RecTv".
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, so id holds the last ID assigned, which is the one whose
        // lookup returned null. The exception type is NullPointerException rather than a custom
        // one, so callers that catch by type must catch that.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
