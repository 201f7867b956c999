/*
 * Shows a list of OeeEffectAction items in a RecyclerView, one row per item with its code and
 * description; RecyclerView inflates rows through onCreateViewHolder and fills them through
 * onBindViewHolder, and the list given to the constructor is kept by reference.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.OeeEffectAction;

import java.util.List;

public class AdapterOeeEffectAction extends RecyclerView.Adapter<AdapterOeeEffectAction.OeeEffectActionHolder>{

    private Context context;
    /**
     * Shared with the caller, since getItemCount and binding read it live; later changes show only
     * once the caller notifies the adapter.
     */
    private List<OeeEffectAction> anomalyList;

    public AdapterOeeEffectAction(Context context, List<OeeEffectAction> anomalyList) {
        this.context = context;
        this.anomalyList = anomalyList;
    }

    @NonNull
    @Override
    public OeeEffectActionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies layout params for the row's root.
        View layout = inflater.inflate(R.layout.item_oee_anomaly, parent, false);

        return new OeeEffectActionHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull OeeEffectActionHolder holder, int position) {
        OeeEffectAction oeeEffectAction = anomalyList.get(position);
        holder.txvCodeAnomaly.setText(oeeEffectAction.getCode());
        holder.txvDescriptionAnomaly.setText(oeeEffectAction.getDescription());
    }

    public OeeEffectAction getItem(int position)
    {
        // Position indexes straight into the list, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return anomalyList.get(position);
    }

    @Override
    public int getItemCount() {
        return anomalyList.size();
    }

    public class OeeEffectActionHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per holder, so rebinding a recycled row only sets text.
         */
        TextView txvCodeAnomaly, txvDescriptionAnomaly;

        public OeeEffectActionHolder(@NonNull View itemView) {
            super(itemView);
            txvCodeAnomaly = itemView.findViewById(R.id.txvCodeAnomaly);
            txvDescriptionAnomaly = itemView.findViewById(R.id.txvDescriptionAnomaly);
        }
    }
}
