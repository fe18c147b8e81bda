/*
 * Presents a list of UserBean names in a centred, rounded alert dialog and reports which row the
 * user tapped. The constructor inflates the layout, attaches a RecyclerView adapter that reads the
 * given list directly, and builds the dialog; show and dismiss then control it. A tap on a row's
 * text passes that row's position to the OnClickItemListener, which the caller maps back to an
 * entry of its own list.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.data.UserBean;

import java.util.List;

public class UpgradeChannelSelectDialog {
    private final Context context;
    private AlertDialog dialog;
    /**
     * The list is kept as passed and read on each bind, so the row count and names follow its
     * content at the time rows are laid out.
     */
    private final List<UserBean> usesrList;
    private OnClickItemListener callback;


    public UpgradeChannelSelectDialog(Context context, List<UserBean> usesrList) {
        this.context = context;
        this.usesrList = usesrList;
        View layout = LayoutInflater.from(context).inflate(R.layout.login_up_develop_firmware, null);
        RecyclerView recyclerView = layout.findViewById(R.id.user_list);
        MyAdapter myAdapter = new MyAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(myAdapter);
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(true)
                .create();
        setDefaultDialogWindow(dialog);
    }

    public void setListener(OnClickItemListener callback) {
        this.callback = callback;
    }

    private void setDefaultDialogWindow(AlertDialog dialog) {
        Window window = dialog.getWindow();
        if (window == null)
            return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Wrap-content width and height size the dialog to its content, centred on screen, with a
        // rounded background drawable and the dialogWindowAnim transitions.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawable(context.getDrawable(R.drawable.drawable_round_edge));
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * dialog is nulled after dismissing, so a later show does nothing; a fresh instance is needed
     * to show the list again.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    //实现点击回调
    public interface OnClickItemListener {
        void onClick(int index);
    }


    private class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.login_up_develop_firmware_text, parent, false);

            MyViewHolder holder = new MyViewHolder(view);
            // setListener must be called before the first tap, since the callback is invoked
            // without a null check.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured here, because a
                    // holder is reused for different rows as the list scrolls.
                    callback.onClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            UserBean userBean = usesrList.get(position);
            holder.textView.setText(userBean.getName());
        }

        @Override
        public int getItemCount() {
            return usesrList.size();
        }

    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tx_develop_firmware);
        }
    }


}
