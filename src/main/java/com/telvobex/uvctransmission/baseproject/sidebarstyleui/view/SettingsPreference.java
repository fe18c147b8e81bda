/*
 * Binds a preference row from preference_settings and mirrors a checked flag onto the row's
 * selected state, so the layout can draw the checked row differently.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.telvobex.uvctransmission.R;

/**
 * A row of the sidebar list (icon and title). The row whose page is shown is checked and drawn
 * selected.
 */
public class SettingsPreference extends Preference {
    private boolean mChecked = false;

    public SettingsPreference(@NonNull Context context) {
        this(context, null);
    }

    public SettingsPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_settings);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Applied on every bind because rows are recycled; otherwise a reused row could keep
        // another row's highlight.
        holder.itemView.setSelected(mChecked);
    }

    public boolean getChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // The guard skips a rebind when the state doesn't change; notifyChanged makes the list
        // rebind this row.
        if (mChecked != checked) {
            mChecked = checked;
            notifyChanged();
        }
    }
}
