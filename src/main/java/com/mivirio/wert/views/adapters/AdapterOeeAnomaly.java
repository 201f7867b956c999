/*
 * Binds a list of OEE anomalies to a RecyclerView, showing each anomaly's code and description in
 * an item_oee_anomaly row. Holders are created per row slot and rebound as positions change.
 * getItemCount, onBindViewHolder and getItem all read the same list the caller passed in.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.OeeAnomaly;

import java.util.List;

public class AdapterOeeAnomaly extends RecyclerView.Adapter<AdapterOeeAnomaly.OeeAnomalyHolder> {

    /**
     * Caches the row's two text views, so binding does not look them up again each time.
     */
    public class OeeAnomalyHolder extends RecyclerView.ViewHolder {

        TextView txvCodeAnomaly;
        TextView txvDescriptionAnomaly;

        public OeeAnomalyHolder(View itemView) {
            super(itemView);

            this.txvCodeAnomaly = itemView.findViewById(R.id.txvCodeAnomaly);
            this.txvDescriptionAnomaly = itemView.findViewById(R.id.txvDescriptionAnomaly);
        }
    }

    private Context context;
    private List<OeeAnomaly> anomalyList;

    public AdapterOeeAnomaly(Context context, List<OeeAnomaly> anomalyList) {
        this.context = context;
        this.anomalyList = anomalyList;
    }

    @Override
    public OeeAnomalyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout parameters
        // while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oee_anomaly, parent, false);
        return new OeeAnomalyHolder(view);
    }

    @Override
    public void onBindViewHolder(OeeAnomalyHolder holder, int position) {
        // Position comes from the RecyclerView and stays below getItemCount.
        OeeAnomaly anomaly = anomalyList.get(position);
        holder.txvCodeAnomaly.setText(anomaly.getCode());
        holder.txvDescriptionAnomaly.setText(anomaly.getDescription());
    }

    @Override
    public int getItemCount() {
        return anomalyList.size();
    }

    public OeeAnomaly getItem(int position) {
        return anomalyList.get(position);
    }
}
