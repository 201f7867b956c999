/*
 * Shows a flat list that mixes header rows and AI-session rows in a RecyclerView, choosing each
 * row's layout from the item's own type code. getItemViewType reads ListItem.getType().
 * onCreateViewHolder maps 0 to a header holder and any other value to a session holder.
 * onBindViewHolder casts by the same code: a header row shows HeaderItem.getDate(), and a session
 * row unwraps an EventItem into an AiSession and shows its session name. Row clicks are forwarded
 * to the shared listener as adapter positions, so the caller looks the item up in getData()
 * itself.
 */
package com.mivirio.wert.controllers.ai;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.views.recyclers.expandable.EventItem;
import com.mivirio.wert.views.recyclers.expandable.HeaderItem;
import com.mivirio.wert.views.recyclers.expandable.ListItem;

import java.util.List;

public class MenuHistoryAiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each holder copies this reference in its constructor, so set the listener before rows are
     * created; changing it later reaches only holders built afterwards.
     */
    private OnItemClickListener mListener;
    /**
     * Held by reference, not copied. Items of type 0 must be HeaderItem, and items of type 1 must
     * be EventItem wrapping an AiSession, or the casts in onBindViewHolder throw
     * ClassCastException.
     */
    private List<ListItem> data;

    public List<ListItem> getData() {
        return data;
    }

    public void setData(List<ListItem> data) {
        // Only swaps the reference; the caller must call a notify method for the RecyclerView to
        // redraw.
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Binds the platform text1 view and forwards clicks the same way as the two inner holders;
     * onCreateViewHolder never creates it.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            textView = (TextView) itemView.findViewById(android.R.id.text1);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is NO_POSITION while the row is being removed or a
                        // layout is pending; the check keeps -1 from reaching the listener.
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });

        }
    }


    public MenuHistoryAiAdapter(List<ListItem> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType, so an unknown type code still gets the item layout
        // instead of failing.
        switch (viewType) {
            case 0: // header
                view = inflater.inflate(R.layout.ai_session_header, parent, false);
                vh = new HeaderViewHolder(view, this.mListener);
                break;
            case 1: // item
                view = inflater.inflate(R.layout.ai_session_item, parent, false);
                vh = new SessionViewHolder(view, this.mListener);
                break;
            default:
                view = inflater.inflate(R.layout.ai_session_item, parent, false);
                vh = new SessionViewHolder(view, this.mListener);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputing the type from the data ties the cast below to the same rule that chose the
        // holder in onCreateViewHolder.
        int type = getItemViewType(position);

        switch (type) {


            //** Caso seja um header
            case 0: {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                HeaderItem item = (HeaderItem) data.get(position);

                headerHolder.textView.setText(item.getDate());
                break;
            }




            //** Caso seja um item
            case 1: {
                SessionViewHolder sessionHolder = (SessionViewHolder) holder;
                EventItem eventItem = (EventItem) data.get(position);
                // getEvent() is cast to AiSession, so an EventItem carrying any other event type
                // fails here.
                AiSession s = (AiSession) eventItem.getEvent();

                sessionHolder.textView.setText(s.getSessionName());
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Throws IndexOutOfBoundsException if data shrank without a notify call, because
        // RecyclerView still asks for old positions.
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    //** Header ViewHolder
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        HeaderViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_header);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });

        }
    }


    //** Item ViewHolder
    public class SessionViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        SessionViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });

        }
    }
}
