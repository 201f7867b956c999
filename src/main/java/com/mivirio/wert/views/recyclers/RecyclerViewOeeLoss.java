/*
 * Adapter that shows OEE loss types as tappable text rows for one of two cascading levels, chosen
 * by structureLine. Selection state lives in the owning fragment's positionSelectedOne and
 * positionSelectedTwo, so binding reads it and clicks write it. A tap on a first-level row stores
 * its position, clears the second-level choice and asks the fragment to load second-level losses
 * for that loss id. A tap on a second-level row stores its position and enables the play control.
 * Every tap then rebinds all rows so the highlighting follows the new selection.
 */
package com.mivirio.wert.views.recyclers;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.fragments.oee.TabOeeAppointmentFragment;
import com.mivirio.wert.models.OeeLossType;

import java.util.List;

public class RecyclerViewOeeLoss extends RecyclerView.Adapter<RecyclerViewOeeLoss.ViewHolder> {

    private TabOeeAppointmentFragment tabOeeAppointmentFragment;
    private Context context;
    private List<OeeLossType> lossTypes;
    /**
     * Level this list shows: a value below the fragment's STRUCTURE_LINE_TWO counts as the first
     * level, while null or anything else counts as the second.
     */
    private Integer structureLine;

    public RecyclerViewOeeLoss(Context context, List<OeeLossType> lossTypes, Integer structureLine , TabOeeAppointmentFragment tabOeeAppointmentFragment) {
        this.context = context;
        this.lossTypes = lossTypes;
        this.structureLine = structureLine;
        this.tabOeeAppointmentFragment = tabOeeAppointmentFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.oee_loss_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final OeeLossType lTypes = lossTypes.get(position);
        viewHolder.txtDescription.setText(lTypes.getDescription());
        viewHolder.txtDescription.setTextSize(20);
        viewHolder.txtDescription.setBackgroundResource(R.drawable.oee_text_button);
        viewHolder.txtDescription.setForegroundGravity(Gravity.CENTER);
        viewHolder.txtDescription.setGravity(Gravity.CENTER);
        viewHolder.txtDescription.setTextColor(context.getColor(R.color.secondaryText));
        viewHolder.txtDescription.setPadding(20, 20, 20, 20);

        // Picks the selection for this list's level with the same test the click handler uses, so
        // the read and the write hit the same field.
        Integer positionSelected;
        if(structureLine != null && structureLine < tabOeeAppointmentFragment.STRUCTURE_LINE_TWO){
            positionSelected = tabOeeAppointmentFragment.positionSelectedOne;
        }else{
            positionSelected = tabOeeAppointmentFragment.positionSelectedTwo;
        }

        // With no selection every row stays opaque. Once one exists, e.g. position 2, row 2 keeps
        // alpha 1 and takes the primary color while every other row drops to 0.5. The text color
        // is reset above on each bind, so a recycled view does not keep the highlight.
        float alpha = 1.0f;
        if (positionSelected != null) {
            if (positionSelected != position) {
                alpha = 0.5f;
            }else{
                viewHolder.txtDescription.setTextColor(context.getColor(R.color.colorPrimary));
            }
        }
        viewHolder.txtDescription.setAlpha(alpha);

        viewHolder.txtDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(structureLine != null && structureLine < tabOeeAppointmentFragment.STRUCTURE_LINE_TWO){
                    tabOeeAppointmentFragment.positionSelectedOne = position;
                    // Clearing the second-level choice stops an old position from highlighting a
                    // row in the newly loaded second list.
                    tabOeeAppointmentFragment.positionSelectedTwo = null;
                    tabOeeAppointmentFragment.getOeeTypeOfLosses(tabOeeAppointmentFragment.STRUCTURE_LINE_TWO, String.valueOf(lTypes.getId()));
                }else{
                    tabOeeAppointmentFragment.positionSelectedTwo = position;

                    tabOeeAppointmentFragment.imageViewPlay.setClickable(true);
                    tabOeeAppointmentFragment.imageViewPlay.setEnabled(true);
                    tabOeeAppointmentFragment.llButtonPlay.setAlpha(1f);
                }
                // Rebinds every row, not only the tapped one, so the alpha and color of all rows
                // reflect the new selection.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return lossTypes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtDescription;

        public ViewHolder(View itemView) {
            super(itemView);

            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
        }
    }
}
