/*
 * Binds PersonalFunction entries to rows inflated from person_item_preference, each row showing an
 * icon, a title and an optional trailing arrow. A click resolves the entry's key resource to a
 * string through the application context and passes that string to the listener, which
 * PersonalFragment matches against its own key strings.
 */
package com.telvobex.uvctransmission.baseproject.ui.person;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.person.data.PersonalFunction;

import java.util.List;

public class PersonalFunctionAdapter extends RecyclerView.Adapter<PersonalFunctionAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount always reads the list's current size.
     */
    private List<PersonalFunction> functions;
    private final OnItemClickListener listener;

    public PersonalFunctionAdapter(List<PersonalFunction> functions,
                                   OnItemClickListener listener) {
        this.functions = functions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item_preference, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PersonalFunction item = functions.get(position);
        // The icon and title are stored as resource ids and resolved at bind time.
        holder.iconImg.setImageDrawable(MyApplication.getAppContext().getDrawable(item.getIconId()));
        holder.titleTv.setText(item.getTitleId());
        if (item.isHasEndIcon()) {

            holder.endIconTmg.setImageDrawable(MyApplication.getAppContext().getDrawable(R.mipmap.left_arrow_icon));

        } else {
            // The icon is cleared explicitly because a recycled holder may still show the arrow
            // from an earlier row.
            holder.endIconTmg.setImageDrawable(null);
        }
        // A new listener is set on each bind and captures this row's item; with a null listener, a
        // tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(MyApplication.getAppContext().getString(item.getFunctionKey()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImg;
        private TextView titleTv;
        private ImageView endIconTmg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImg = itemView.findViewById(R.id.icon);
            titleTv = itemView.findViewById(R.id.title);
            endIconTmg = itemView.findViewById(R.id.end_icon);
        }
    }

    /**
     * Receives the resolved key string, not the position or the item.
     */
    public interface OnItemClickListener {
        void onItemClick(String key);
    }
}
