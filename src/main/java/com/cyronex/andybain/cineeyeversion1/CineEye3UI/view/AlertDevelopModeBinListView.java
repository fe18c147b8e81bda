/*
 * Shows a dialog that lists the file names from a DirBean list in a single-column RecyclerView and
 * passes the position of the tapped row to a listener. The constructor builds the whole dialog;
 * show displays it and then sizes its window; dismiss closes it and drops it. The adapter reads
 * the list it was given directly, so that same list is what the rows display.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.logic.network.core.bean.DirBean;

import java.util.List;

/**
 * 功能描述：开发者模式中用于选择bin文件的AlertDialog
 */

public class AlertDevelopModeBinListView {

    /**
     * Set to null once a showing dialog is dismissed; after that, show does nothing.
     */
    private AlertDialog dialog;
    /**
     * Must be set through setListener before a row is tapped, because the click handler calls it
     * without a null check.
     */
    private OnClickItemListener callback;

    public interface OnClickItemListener{
        void onClick(int position);
    }

    private final Context context;
    private final List<DirBean> binList;

    public AlertDevelopModeBinListView(Context ct, List<DirBean> list) {
        context = ct;
        binList = list;
        View contentView = LayoutInflater.from(context).inflate(R.layout.develop_firmware_list, null, false);
        RecyclerView firmwarList = contentView.findViewById(R.id.firmware_list);
        //为了能够动态改变bin列表，此处用RecyclerView显示bin文件列表
        MyAdapter myAdapter = new MyAdapter();
        // A GridLayoutManager with a span count of 1 places one file name per row.
        firmwarList.setLayoutManager(new GridLayoutManager(context, 1));
        firmwarList.setAdapter(myAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        dialog = builder.create();
    }

    public void setListener(OnClickItemListener listener) {
        this.callback = listener;
    }

    private void setDefaultDialogWindow() {
        // 获取dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }

        // 60% of the default display height, e.g. 2000 px gives 1200; this becomes the fixed
        // window height below.
        int screenHeight = (int) (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() * 0.6);

        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        //设置生效
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, screenHeight);//dialog的宽高
        dialogWindow.setAttributes(p);
        //设置透明背景
        dialogWindow.setBackgroundDrawableResource(com.serenegiant.common.R.color.TRANSPARENT);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // The window is sized again on every call to show, after the dialog is displayed.
            setDefaultDialogWindow();
        }
    }

    public void dismiss() {
        // Only a dialog that is showing is dismissed and nulled; a dialog that was never shown is
        // kept and can still be shown.
        if (dialog!= null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tx_develop_firmware);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder vh = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.login_up_develop_firmware_text_big, parent, false));
            // The position is read when the click happens, so it matches the row the holder is
            // bound to at that moment; it is RecyclerView.NO_POSITION (-1) if the holder is no
            // longer bound.
            vh.textView.setOnClickListener(v -> {
                callback.onClick(vh.getAdapterPosition());
            });
            return vh;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each row shows getFileName of the DirBean at the same index.
            holder.textView.setText(binList.get(position).getFileName());
        }

        @Override
        public int getItemCount() {
            return binList.size();
        }

    }
}
