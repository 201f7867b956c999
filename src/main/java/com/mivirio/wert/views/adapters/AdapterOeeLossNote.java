/*
 * Shows loss notes in a RecyclerView, one row per note with its creation date, the author's full
 * name and the note text. Rows come from item_oee_loss_notes; the list is kept by reference, so
 * getItemCount and binding reflect the caller's current contents.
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
import com.mivirio.wert.models.OeeLossNote;
import com.mivirio.wert.utils.Utils;

import java.util.List;

public class AdapterOeeLossNote extends RecyclerView.Adapter<AdapterOeeLossNote.OeeLossNotesHolder>{

    private Context context;
    private List<OeeLossNote> oeeLossNotesList;

    public AdapterOeeLossNote(Context context, List<OeeLossNote> oeeLossNotesList) {
        this.context = context;
        this.oeeLossNotesList = oeeLossNotesList;
    }

    @NonNull
    @Override
    public OeeLossNotesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View layout = inflater.inflate(R.layout.item_oee_loss_notes, parent, false);

        return new OeeLossNotesHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull OeeLossNotesHolder holder, int position) {
        OeeLossNote oeeLossNote = oeeLossNotesList.get(position);
        // The date is set when present and cleared otherwise, shown as day/month/year with 24-hour
        // time.
        if(oeeLossNote.getCreatedAt() != null)
            holder.txvLossNoteDate.setText(String.valueOf(Utils.formatDateFromString(oeeLossNote.getCreatedAt(), null, "dd/MM/yyyy HH:mm:ss")));
        else
            holder.txvLossNoteDate.setText("");
        // Name and text are written on every bind, so a reused row never shows an earlier note's
        // author or text.
        holder.txvLossNoteUser.setText(oeeLossNote.getUser().getFullName());
        holder.txtLossNote.setText(oeeLossNote.getText());
    }

    public OeeLossNote getItem(int position)
    {
        // Indexes the same list used for binding, so a position received from the RecyclerView
        // maps to the note shown in that row.
        return oeeLossNotesList.get(position);
    }

    @Override
    public int getItemCount() {
        return oeeLossNotesList.size();
    }

    public class OeeLossNotesHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so each bind only sets text.
         */
        TextView txvLossNoteDate, txvLossNoteUser, txtLossNote;

        public OeeLossNotesHolder(@NonNull View itemView) {
            super(itemView);
            txvLossNoteDate = itemView.findViewById(R.id.txvLossNoteDate);
            txvLossNoteUser = itemView.findViewById(R.id.txvLossNoteUser);
            txtLossNote = itemView.findViewById(R.id.txtLossNote);
        }
    }
}
