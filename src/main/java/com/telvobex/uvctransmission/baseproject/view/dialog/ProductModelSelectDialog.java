package com.telvobex.uvctransmission.baseproject.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.ListDialog;

import java.util.ArrayList;

/**
 * Picks the product model a feedback is about. The listener gets the position in the list given
 * to the constructor; the dialog stays open until the caller dismisses it.
 */
public class ProductModelSelectDialog extends ListDialog {

    public ProductModelSelectDialog(@NonNull Context context, ArrayList<String> products) {
        super(context);
        setData(products);
    }

    public void setListener(OnProductSelectListener listener) {
        setClickListener(listener == null ? null : listener::onSelect);
    }

    public interface OnProductSelectListener {
        void onSelect(int selectPosition);
    }
}
