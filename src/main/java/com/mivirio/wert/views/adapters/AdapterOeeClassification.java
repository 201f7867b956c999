/*
 * Binds OEE classifications to a RecyclerView using the anomaly row layout, placing each
 * classification's code and description in that layout's two text views. The RecyclerView asks
 * onCreateViewHolder for a holder per row slot, then calls onBindViewHolder to fill it for a
 * position. getItemCount and getItem read the list the caller passed in, so its size bounds every
 * valid position.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.OeeClassification;

import java.util.List;

public class AdapterOeeClassification extends RecyclerView.Adapter<AdapterOeeClassification.OeeClassificationHolder> {

    /**
     * Holds the row's code and description views, found once when the holder is created.
     */
    public class OeeClassificationHolder extends RecyclerView.ViewHolder {

        TextView txvCodeAnomaly;
        TextView txvDescriptionAnomaly;

        public OeeClassificationHolder(View itemView) {
            super(itemView);

            this.txvCodeAnomaly = itemView.findViewById(R.id.txvCodeAnomaly);
            this.txvDescriptionAnomaly = itemView.findViewById(R.id.txvDescriptionAnomaly);
        }
    }

    private Context context;
    private List<OeeClassification> oeeClassificationList;

    public AdapterOeeClassification(Context context, List<OeeClassification> oeeClassificationList) {
        this.context = context;
        this.oeeClassificationList = oeeClassificationList;
    }

    @Override
    public OeeClassificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oee_anomaly, parent, false);
        return new OeeClassificationHolder(view);
    }

    @Override
    public void onBindViewHolder(OeeClassificationHolder holder, int position) {
        // Position comes from the RecyclerView and lies within the size reported by getItemCount.
        OeeClassification anomaly = oeeClassificationList.get(position);
        holder.txvCodeAnomaly.setText(anomaly.getCode());
        holder.txvDescriptionAnomaly.setText(anomaly.getDescription());
    }

    @Override
    public int getItemCount() {
        return oeeClassificationList.size();
    }

    public OeeClassification getItem(int position) {
        return oeeClassificationList.get(position);
    }
}
