/*
 * Lists OeeCauseAction items in a RecyclerView with the same item_oee_anomaly row layout and view
 * ids as the effect action adapter, writing each item's code and description into a row; the list
 * passed in is stored by reference and read on every count and bind.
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
import com.mivirio.wert.models.OeeCauseAction;

import java.util.List;

public class AdapterOeeEffectCause extends RecyclerView.Adapter<AdapterOeeEffectCause.OeeEffectCauseHolder>{

    private Context context;
    /**
     * Shared with whoever built the adapter; additions or removals appear only after the caller
     * notifies the adapter.
     */
    private List<OeeCauseAction> effectCauseList;

    public AdapterOeeEffectCause(Context context, List<OeeCauseAction> effectCauseList) {
        this.context = context;
        this.effectCauseList = effectCauseList;
    }

    @NonNull
    @Override
    public OeeEffectCauseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Not attached to the parent here because RecyclerView adds the row once it is placed.
        View layout = inflater.inflate(R.layout.item_oee_anomaly, parent, false);

        return new OeeEffectCauseHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull OeeEffectCauseHolder holder, int position) {
        OeeCauseAction oeeCauseAction = effectCauseList.get(position);
        holder.txvCodeAnomaly.setText(oeeCauseAction.getCode());
        // Both fields are overwritten on every bind, so a recycled row never keeps the previous
        // item's text.
        holder.txvDescriptionAnomaly.setText(oeeCauseAction.getDescription());
    }

    public OeeCauseAction getItem(int position)
    {
        // Direct list lookup by adapter position, throwing on an index outside the list.
        return effectCauseList.get(position);
    }

    @Override
    public int getItemCount() {
        return effectCauseList.size();
    }

    public class OeeEffectCauseHolder extends RecyclerView.ViewHolder {
        TextView txvCodeAnomaly, txvDescriptionAnomaly;

        public OeeEffectCauseHolder(@NonNull View itemView) {
            super(itemView);
            txvCodeAnomaly = itemView.findViewById(R.id.txvCodeAnomaly);
            txvDescriptionAnomaly = itemView.findViewById(R.id.txvDescriptionAnomaly);
        }
    }
}
