/*
 * Renders a list of tree nodes as rows, indenting each row by its depth and using a folder icon to
 * show whether the node is expanded. Every table value inflates row_tree_view with
 * RowTreeViewHolder, but only "document_category_tree" binds data, and it casts each item to
 * DocumentCategoryTree. Row taps and icon taps reach the OnItemClickListener by adapter position.
 */
package com.mivirio.wert.views.recyclers;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.DocumentCategoryTree;
import com.mivirio.wert.utils.Utils;

import java.util.List;

public class RecyclerTreeViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final static String TAG = "RecyclerViewAdapter";
    /**
     * Static: all adapters share the application context of the most recently constructed one.
     */
    public static Context context;

    //vars
    private String table;

    //No momento, só há um estado selecionado, embora possa ser modificado para vários estados
    public int selectedPosition = RecyclerView.NO_POSITION;

    private SparseBooleanArray selectedItems;
    private List<T> items;
    private OnItemClickListener mListener;

    /**
     * Holders capture the listener when they are created, so it must be set before rows are
     * inflated; holders that already exist keep the old listener.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
        /**
         * Fired from the folder icon, separate from a tap on the whole row.
         */
        void onItemExpandClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    // Construtor
    public RecyclerTreeViewAdapter(List<T> dataItems, Context c, String dataTable) {
        this.items = dataItems;
        this.table = dataTable;
        // Keeps only the application context in the static field.
        context = c.getApplicationContext();
        selectedItems = new SparseBooleanArray();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row, since any row's selection state may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Every table value falls through to default, so all rows use the tree row layout.
        switch (table) {
            default:
                rootView = inflater.inflate(R.layout.row_tree_view, parent, false);
                return new RowTreeViewHolder(rootView, mListener);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        switch (table) {
            default:
                setRowTreeDetails((RowTreeViewHolder) holder, position);
                break;
        }
    }

    public static class RowTreeViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout clBg;
        public ImageView imgBg;
        public TextView txtDescription;
        public ImageView imgChildMargin;
        public ImageView imgView;

        RowTreeViewHolder(View v, final OnItemClickListener listener) {
            super(v);
            clBg = v.findViewById(R.id.clBg);
            imgBg = v.findViewById(R.id.imgBg);
            txtDescription = v.findViewById(R.id.txtDescription);
            imgChildMargin = v.findViewById(R.id.imgChildMargin);
            imgView = v.findViewById(R.id.imgView);

            v.setOnClickListener(view -> {
                if (listener != null) {
                    // The guard skips clicks while the holder has no adapter position, for example
                    // during a removal or a data change.
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
            imgView.setOnClickListener(view -> {
                if (listener != null) {
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemExpandClick(position);
                    }
                }
            });

        }
    }

    public void setRowTreeDetails(@NonNull RowTreeViewHolder mHolder, int position) {
        ConstraintLayout clBg = mHolder.clBg;
        ImageView imgBg = mHolder.imgBg;
        TextView txtDescription = mHolder.txtDescription;
        ImageView imgChildMargin = mHolder.imgChildMargin;
        ImageView imgView = mHolder.imgView;
        // This local context from the row view shadows the static field, and it is used for the
        // colors and display metrics.
        Context context = mHolder.itemView.getContext();

        try {
            // Only this table is bound; any other value leaves the row with whatever a recycled
            // view last showed.
            if (table.equalsIgnoreCase("document_category_tree")) {
                DocumentCategoryTree item = (DocumentCategoryTree) items.get(position);

                imgView.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                if (item.isExpanded())
                    imgView.setImageResource(R.drawable.ic_folder_open_outline_grey);
                else
                    imgView.setImageResource(R.drawable.ic_folder_outline_grey);

                // The indent is depth times 20 dp converted to pixels. For example, depth 2 gives
                // 40 dp, which is 120 px at density 3. A null depth gives no indent.
                if (item.getDepth() != null) {
                    imgChildMargin.getLayoutParams().width =
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, item.getDepth() * 20,
                                    context.getResources().getDisplayMetrics());
                } else
                    imgChildMargin.getLayoutParams().width =
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 0,
                                    context.getResources().getDisplayMetrics());
                // This tells the view to relayout itself
                imgChildMargin.requestLayout();

                // Retornando valores
                txtDescription.setText(item.toString());
            }
        } catch (Exception e) {
            // Mostra o erro
            Utils.errorShows(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public T getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the pool only reuses a holder for that same
        // position, while onCreateViewHolder ignores the type.
        return position;
    }

}
