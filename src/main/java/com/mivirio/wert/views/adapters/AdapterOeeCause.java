/*
 * Binds OEE causes to a RecyclerView, reusing the anomaly row layout: each cause's code and
 * description go into the two text views that layout provides. The adapter holds the caller's list
 * by reference, so getItemCount, onBindViewHolder and getItem all read it directly.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.OeeCause;

import java.util.List;

public class AdapterOeeCause extends RecyclerView.Adapter<AdapterOeeCause.OeeCouseHolder> {

    /**
     * Looks up the two text views once per created row, so each bind only sets their text.
     */
    public class OeeCouseHolder extends RecyclerView.ViewHolder {

        TextView txvCodeAnomaly;
        TextView txvDescriptionAnomaly;

        public OeeCouseHolder(View itemView) {
            super(itemView);

            this.txvCodeAnomaly = itemView.findViewById(R.id.txvCodeAnomaly);
            this.txvDescriptionAnomaly = itemView.findViewById(R.id.txvDescriptionAnomaly);
        }
    }

    private Context context;
    private List<OeeCause> oeeCauseList;

    public AdapterOeeCause(Context context, List<OeeCause> oeeCauseList) {
        this.context = context;
        this.oeeCauseList = oeeCauseList;
    }

    @Override
    public OeeCouseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the anomaly and classification lists; attachToRoot is false
        // so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oee_anomaly, parent, false);
        return new AdapterOeeCause.OeeCouseHolder(view);
    }

    @Override
    public void onBindViewHolder(OeeCouseHolder holder, int position) {
        OeeCause anomaly = oeeCauseList.get(position);
        holder.txvCodeAnomaly.setText(anomaly.getCode());
        holder.txvDescriptionAnomaly.setText(anomaly.getDescription());
    }

    @Override
    public int getItemCount() {
        return oeeCauseList.size();
    }

    public OeeCause getItem(int position) {
        return oeeCauseList.get(position);
    }
}
