/*
 * Adapter that shows each Document as a row with a shortened description and an icon or thumbnail
 * chosen from its content type. Rows reuse the row_historic_document layout. Clicks are forwarded
 * to an optional ItemClickListener with the row position. changeImage checks the top-level MIME
 * type first, then exact office and PDF types, and tints generic icons through the hosting
 * MainActivity.
 */
package com.mivirio.wert.views.recyclers.expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.models.Document;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.ViewHolder> {
    /**
     * Must be a MainActivity for the icon tinting calls in changeImage.
     */
    public Context context;
    private List<Document> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public DocumentsAdapter(Context context, List<Document> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_historic_document, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Document item = mData.get(position);
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item != null) {

            String text = item.getDescription();
            // Descriptions longer than 20 characters are cut to their first 20 plus "...". A
            // 25-character description shows as 23 characters.
            if(item.getDescription().length() > 20)
            {
                text = text.substring(0,20) + "...";
            }
            holder.myTextView.setText(text);
            changeImage(holder.imageView, item);

        }


    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView myTextView;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.txt_file);
            imageView = itemView.findViewById(R.id.image_file);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being removed,
            // and it is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // convenience method for getting data at click position
    public Document getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Generic icons are tinted through MainActivity. Branded icons such as pdf, excel, powerpoint
     * and word are left untinted.
     */
    private void changeImage(ImageView imageFile, Document document) {
        if (document != null && document.getAttachedDocumentContentType() != null) {
            // A type without "/" gives a single element, which is still compared as the top-level
            // type.
            String[] mimeTypeParts = document.getAttachedDocumentContentType().split("/");

            if (mimeTypeParts[0].equals("image")) {
                // The image is loaded from getAttachedDocument, center-cropped to 300 by 300, and
                // replaced by the picture icon if loading fails.
                Picasso.get().load(document.getAttachedDocument()).centerCrop().resize(300, 300).error(R.drawable.ic_action_picture).into(imageFile);
            } else if (mimeTypeParts[0].equals("audio")) {
                imageFile.setImageResource(R.drawable.ic_action_mic);
                ((MainActivity) context).changeColorImage(imageFile);
            } else if (mimeTypeParts[0].equals("video")) {
                imageFile.setImageResource(R.drawable.ic_action_video);
                ((MainActivity) context).changeColorImage(imageFile);
            } else if (mimeTypeParts[0].equals("text")) {
                imageFile.setImageResource(R.drawable.ic_action_view_as_list);
                ((MainActivity) context).changeColorImage(imageFile);
            } else if (document.getAttachedDocumentContentType().equals("application/pdf")) {
                imageFile.setImageResource(R.drawable.pdf);
            } else if (document.getAttachedDocumentContentType().equals("application/vnd.ms-excel") || document.getAttachedDocumentContentType().equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                imageFile.setImageResource(R.drawable.excel);
            } else if (document.getAttachedDocumentContentType().equals("application/vnd.ms-powerpoint") || document.getAttachedDocumentContentType().equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                imageFile.setImageResource(R.drawable.powerpoint);
            } else if (document.getAttachedDocumentContentType().equals("application/msword") || document.getAttachedDocumentContentType().equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                imageFile.setImageResource(R.drawable.word);
            } else {
                imageFile.setImageResource(R.drawable.ic_action_view_as_list);
                ((MainActivity) context).changeColorImage(imageFile);
            }

        } else {
            // Also used when the document is null or has no content type.
            imageFile.setImageResource(R.drawable.ic_action_view_as_list);
            ((MainActivity) context).changeColorImage(imageFile);
        }
    }
}
