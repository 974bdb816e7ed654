/*
 * Binds SubscriptionData plans to RecyclerView cards that show period, price and free trial, and
 * colours the selected card. The selection lives in the data objects, not in the adapter. A tap
 * rewrites every plan's flag and redraws the list, so any code holding the same list sees the
 * chosen plan.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallerix.elearning.testprep.mentric.Data.SubscriptionData;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.List;

/**
 * The plan grid of the subscription screen; a tap selects that plan and unselects the others.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.PlanHolder> {
    private final Context mContext;
    private final List<SubscriptionData> data;

    public SubscriptionAdapter(Context context, List<SubscriptionData> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(mContext).inflate(R.layout.subscription_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, final int position) {
        SubscriptionData plan = data.get(position);
        holder.period.setText(plan.period);
        holder.price.setText(plan.price);
        holder.freeTrial.setText(plan.freeTrial);
        // Each bind sets the colour both ways, because a recycled card may still carry the other
        // colour.
        holder.itemView.setBackgroundColor(mContext.getColor(plan.isSelected() ? R.color.plan_selected : R.color.white));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped plan stays selected. For three plans and a tap on position 1,
                // the flags become false, true, false.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelected(i == position);
                }
                // The whole list is redrawn so that the previously selected card loses its colour
                // too.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class PlanHolder extends RecyclerView.ViewHolder {
        TextView period, price, freeTrial;

        PlanHolder(View itemView) {
            super(itemView);
            period = itemView.findViewById(R.id.period);
            price = itemView.findViewById(R.id.price);
            freeTrial = itemView.findViewById(R.id.free_trial);
        }
    }
}
