/*
 * Generic adapter that lists the items of one table as bordered rows, each showing its model's
 * toString rendered as HTML. The table name passed in decides which model class each item is cast
 * to when it is bound. The constructor writes the border and background styling into static fields
 * that RowComboViewHolder reads when it builds each row's drawable, so an adapter must be
 * constructed before any holder is created. addedOrRemoveBackground lets a caller move the clicked
 * fill from one row view to another.
 */
package com.mivirio.wert.views.recyclers;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.TypeOfRequest;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.List;

public class RecyclerViewStepSSGuided<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final String TAG = "RecyclerViewStepSSGuided";
    private List<T> items;
    /**
     * Per-position activated flags read on bind; a position missing from the array counts as not
     * activated.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Static styling shared by every instance and by the static RowComboViewHolder; each new
     * adapter overwrites it, e.g. with borderThickness 4 and cornerRadius 12.
     */
    public static int colorDefaultBackGround, colorClickBackGround, borderThickness, borderColor, cornerRadius;
    /**
     * Holds the application context rather than the caller's, because the constructor stores
     * getApplicationContext().
     */
    public static Context context;
    private String table;

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public RecyclerViewStepSSGuided(List<T> items, Context context, String table, SessionUser sessionUser) {
        this.items = items;
        this.table = table;

        this.context = context.getApplicationContext();

        selectedItems = new SparseBooleanArray();

        borderThickness = 4;
        borderColor = Utils.checkPrimaryColor(context, sessionUser);
        colorDefaultBackGround = context.getResources().getColor(android.R.color.white);
        cornerRadius = 12;
        colorClickBackGround = context.getResources().getColor(android.R.color.darker_gray);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int getResize) {
        View view = null;

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // All tables share one row layout, so the switch has only a default branch.
        switch (table) {
            default:
                view = layoutInflater.inflate(R.layout.row_steps_ss_guided, parent, false);
                return new RowComboViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (table) {
            default:
                RowComboViewHolder rowStepGenericViewHolder = (RowComboViewHolder) holder;
                setRowStepDetails(rowStepGenericViewHolder, position);
        }
    }

    public void setRowStepDetails(RowComboViewHolder rowViewHolder, int position) {
        TextView txtDescription = rowViewHolder.txtDescription;

        // Each branch casts to the model matching the table name, so the items must be of that
        // class or the cast throws ClassCastException.
        if (table.equals("work_centers")) {
            txtDescription.setText(Html.fromHtml(((WorkCenter) this.items.get(position)).toString()));
        } else if (table.equals("areas")) {
            txtDescription.setText(Html.fromHtml(((Area) this.items.get(position)).toString()));
        } else if (table.equals("locations")) {
            txtDescription.setText(Html.fromHtml(((Location) this.items.get(position)).toString()));
        } else if (table.equals("assemblies")) {
            txtDescription.setText(Html.fromHtml(((Assembly) this.items.get(position)).toString()));
        } else if (table.equals("asset_parts")) {
            txtDescription.setText(Html.fromHtml(((AssetPart) this.items.get(position)).toString()));
        } else if (table.equals("components")) {
            txtDescription.setText(Html.fromHtml(((Component) this.items.get(position)).toString()));
        } else if (table.equals("maint_subjects")) {
            txtDescription.setText(Html.fromHtml(((MaintSubject) this.items.get(position)).toString()));
        } else if (table.equals("type_of_requests")) {
            txtDescription.setText(Html.fromHtml(((TypeOfRequest) this.items.get(position)).toString()));
        } else if (table.equals("assets")) {
            txtDescription.setText(Html.fromHtml(((Asset) this.items.get(position)).toString()));
        }

        rowViewHolder.itemView.setActivated(selectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        int size = 0;
        if (this.items != null) size = this.items.size();
        return size;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id stays tied to its item only while the list order does not
        // change.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public static class RowComboViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDescription;
        public LinearLayout llSSGuided;

        public RowComboViewHolder(View vw) {
            super(vw);
            llSSGuided = vw.findViewById(R.id.ll_ss_guided);
            txtDescription = vw.findViewById(R.id.txt_description);

            // Every new row starts with the default fill and the shared border, whatever fill its
            // view had before.
            GradientDrawable borderDrawable = new GradientDrawable();
            borderDrawable.setColor(colorDefaultBackGround);
            borderDrawable.setStroke(borderThickness, borderColor);
            borderDrawable.setCornerRadius(cornerRadius);
            llSSGuided.setBackground(borderDrawable);
        }
    }

    public List<T> getItems(){
        return this.items;
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    /**
     * v gets the default fill and v2 the clicked gray fill, both keeping the same border and
     * corners. Either may be null to skip that half, and each view passed must contain
     * ll_ss_guided.
     */
    public void addedOrRemoveBackground(View v,final View v2) {
        if(v != null) {
            GradientDrawable borderDrawable = new GradientDrawable();
            borderDrawable.setColor(colorDefaultBackGround);
            borderDrawable.setStroke(borderThickness, borderColor);
            borderDrawable.setCornerRadius(cornerRadius);
            v.findViewById(R.id.ll_ss_guided).setBackground(borderDrawable);
        }

        if(v2 != null) {
            GradientDrawable borderDrawable = new GradientDrawable();
            borderDrawable.setColor(colorClickBackGround);
            borderDrawable.setStroke(borderThickness, borderColor);
            borderDrawable.setCornerRadius(cornerRadius);
            v2.findViewById(R.id.ll_ss_guided).setBackground(borderDrawable);
        }
    }
}
