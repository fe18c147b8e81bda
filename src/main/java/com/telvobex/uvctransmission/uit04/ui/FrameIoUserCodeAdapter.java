/*
 * Shows a code string as one character per row: the item count is the string's length, and each
 * position binds the character at that index. updateCode replaces the string and redraws every
 * row; for example, "AB12" yields four rows showing A, B, 1 and 2.
 */
package com.telvobex.uvctransmission.uit04.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;

public class FrameIoUserCodeAdapter extends RecyclerView.Adapter<FrameIoUserCodeAdapter.UserCodeHolder> {

    /**
     * Starts empty, so the list has zero rows until updateCode is called.
     */
    private String mUserCode = "";

    @Override
    public UserCodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame_io_user_code, parent, false);
        return new UserCodeHolder(v);
    }

    @Override
    public void onBindViewHolder(UserCodeHolder holder, int position) {
        char c = mUserCode.charAt(position);
        holder.code.setText(String.valueOf(c));
    }

    @Override
    public int getItemCount() {
        return mUserCode.length();
    }

    public void updateCode(String userCode) {
        mUserCode = userCode;
        notifyDataSetChanged();
    }

    public static class UserCodeHolder extends RecyclerView.ViewHolder {
        TextView code;

        public UserCodeHolder(View view) {
            super(view);
            code = view.findViewById(R.id.codeTv);
        }
    }
}
