/*
 * Adapter that shows DocumentModel rows by reading the wrapped Document's description and content
 * type. Descriptions over 20 characters are shortened the same way as in DocumentsAdapter. Image
 * types are loaded with Picasso, with Glide as a second loader. Every other type gets a tinted
 * generic icon, PDF included. Clicks go to an optional ItemClickListener with the row position.
 */
package com.mivirio.wert.views.recyclers.expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DocumentsModelsAdapter extends RecyclerView.Adapter<DocumentsModelsAdapter.ViewHolder> {
    public Context context;
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private List<DocumentModel> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public DocumentsModelsAdapter(Context context, List<DocumentModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_historic_document, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DocumentModel item = mData.get(position);
        // Models without a Document are skipped, so their recycled row keeps its earlier text and
        // image.
        if (item != null && item.getDocument() != null) {

            String text = item.getDocument().getDescription();
            // For example, a 30-character description becomes its first 20 characters followed by
            // "...".
            if(item.getDocument().getDescription().length() > 20)
            {
                text = text.substring(0,20) + "...";
            }
            holder.myTextView.setText(text);
            changeImage(holder.imageView, item.getDocument());
        }
    }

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
            // The position may be RecyclerView.NO_POSITION while the row is animating out.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private void changeImage(final ImageView imageFile, final Document document) {
        if (document != null && document.getAttachedDocumentContentType() != null) {
            String[] mimeTypeParts = document.getAttachedDocumentContentType().split("/");

            if (mimeTypeParts[0].equals("image")) {
                // Picasso tries first with a 300 by 300 center crop, and its error drawable shows
                // until the callback below acts.
                Picasso.get().load(document.getAttachedDocument())
                        .centerCrop()
                        .resize(300, 300)
                        .error(R.drawable.ic_action_picture)
                        .into(imageFile, new com.squareup.picasso.Callback() {

                            // Nothing more is needed once Picasso has drawn the image.
                            @Override
                            public void onSuccess() {

                            }

                            // fall back to Glide when Picasso cannot load the image
                            @Override
                            public void onError(Exception e) {
                                // Glide shows the rolling placeholder while it loads, then the
                                // picture icon if it also fails.
                                Glide.with(context).load(document.getAttachedDocument())
                                        .error(R.drawable.ic_action_picture)
                                        .placeholder(R.drawable.rolling)
                                        .into(imageFile);

                            }
                        });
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
                // PDFs get the same tinted list icon as unknown types in this adapter.
                imageFile.setImageResource(R.drawable.ic_action_view_as_list);
                ((MainActivity) context).changeColorImage(imageFile);
            } else {
                imageFile.setImageResource(R.drawable.ic_action_view_as_list);
                ((MainActivity) context).changeColorImage(imageFile);
            }

        } else {
            // Reached when the document is null or has no content type. The cast requires the
            // context to be a MainActivity.
            imageFile.setImageResource(R.drawable.ic_action_view_as_list);
            ((MainActivity) context).changeColorImage(imageFile);


        }
    }
}
