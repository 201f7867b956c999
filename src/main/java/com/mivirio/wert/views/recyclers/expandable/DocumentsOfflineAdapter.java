/*
 * Adapter for documents kept on the device. Each row shows the description and a readable file
 * size on two lines, with a thumbnail or icon only when the file exists locally. The local path is
 * built from Utils.directoryDocument and the document's file name. Missing files get a tinted
 * download icon instead. Clicks are passed to an optional ItemClickListener with the row position.
 */
package com.mivirio.wert.views.recyclers.expandable;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class DocumentsOfflineAdapter extends RecyclerView.Adapter<DocumentsOfflineAdapter.ViewHolder> {
    public Context context;
    private List<Document> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public DocumentsOfflineAdapter(Context context, List<Document> data) {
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

        try {
            // Html.fromHtml turns the <br> into a line break, so the size appears under the
            // description.
            String text = String.format("%1$s <br> %2$s ", item.getDescription(), Utils.readableFileSize(item.getAttachedDocumentFileSize()));
            holder.myTextView.setText(Html.fromHtml(text));
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

        // The path is the document directory plus the separator plus the stored file name. The
        // same path feeds the existence check and the image load.
        String path = Utils.directoryDocument(context, item) + File.separator + item.getAttachedDocumentFileName();
        if(new File(path).exists()){

            changeImage(holder.imageView, item.getAttachedDocumentContentType(), path);

        } else {
            // Shown when the file is not on the device.
            holder.imageView.setImageResource(R.drawable.ic_action_download);
            ((MainActivity) context).changeColorImage(holder.imageView);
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
            // The position may be RecyclerView.NO_POSITION during removal animations.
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

    private void changeImage(ImageView imageFile, final String mimeType, String path) {
        if (mimeType != null) {
            String[] mimeTypeParts = mimeType.split("/");

            if (mimeTypeParts[0].equals("image")) {
                // Loads the local file rather than a remote address, cropped to 300 by 300.
                Picasso.get().load(new File(path)).centerCrop().resize(300, 300).error(R.drawable.ic_action_picture).into(imageFile);
            } else if (mimeTypeParts[0].equals("audio")) {
                imageFile.setImageResource(R.drawable.ic_action_mic);
                ((MainActivity) context).changeColorImage(imageFile);
            } else if (mimeTypeParts[0].equals("video")) {
                imageFile.setImageResource(R.drawable.ic_action_video);
                ((MainActivity) context).changeColorImage(imageFile);
            } else if (mimeTypeParts[0].equals("text")) {
                imageFile.setImageResource(R.drawable.ic_action_view_as_list);
                ((MainActivity) context).changeColorImage(imageFile);
            } else if (mimeType.equals("application/pdf")) {
                // PDFs get the same icon as the default branch.
                imageFile.setImageResource(R.drawable.ic_action_view_as_list);
                ((MainActivity) context).changeColorImage(imageFile);
            } else {
                imageFile.setImageResource(R.drawable.ic_action_view_as_list);
                ((MainActivity) context).changeColorImage(imageFile);
            }

        } else {
            // A null content type still gets the tinted list icon, even though the file exists.
            imageFile.setImageResource(R.drawable.ic_action_view_as_list);
            ((MainActivity) context).changeColorImage(imageFile);
        }
    }


}
