/*
 * Shows a list of maintenance records of one kind, picked by a table name string, as rows of
 * HTML-formatted text in a RecyclerView, with a multi-select state kept beside the data.
 * onCreateViewHolder inflates a row with a text view and a color bar, and onBindViewHolder uses
 * the table name to choose how to cast and format the item at a position. toggleSelection and
 * clearSelections change a position-keyed selection map and ask for rebinds, and each bind copies
 * that map into the row's activated state. For employees, a second list marks rows whose id is
 * already chosen.
 */
package com.mivirio.wert.views.recyclers.multiselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.MaintOrderEstResourcesUsage;
import com.mivirio.wert.models.MaintOrderEstWorktime;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.Resource;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.templates.Template;

import java.util.List;

public class RecyclerViewMultiSelectAdapter<T>
        extends RecyclerView.Adapter<RecyclerViewMultiSelectAdapter.ViewHolder> {
    /**
     * Rows are bound from this list by position, and its size is the item count.
     */
    private List<T> items;
    /**
     * Read only in the employees branch, where each entry is matched by id against the row's
     * employee.
     */
    private List<T> itemsSelect;
    /**
     * Keys are adapter positions, not item identities, and only true values are stored, so size()
     * equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Must be non-null, since every bind calls equals on it; a null value throws inside the try
     * and only reaches Utils.errorShows.
     */
    private String table;
    public Context context;
    /**
     * No selection exists until toggleSelection is called.
     */
    public RecyclerViewMultiSelectAdapter(List<T> items, List<T> itemsSelect, Context context, String table) {
        this.items = items;
        this.itemsSelect = itemsSelect;
        this.table = table;
        this.context = context;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false uses its layout params without attaching the row, which
        // RecyclerView attaches itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_combo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
            TextView textView = holder.textView;
            ImageView imgColorBar = holder.imgColorBar;

            try {
                // Holders are recycled, so the bar is hidden first and only the branches with a
                // color show it again.
                imgColorBar.setVisibility(View.GONE);
                if(table.equals("maint_punch_lists")) {
                    MaintPunchList maintPunchList = (MaintPunchList) items.get(position);
                    textView.setText(Html.fromHtml(Template.convertMaintPunchList(context, maintPunchList)));
                } else if(table.equals("maint_appointment_types")) {
                    MaintAppointmentType maintAppointmentType = (MaintAppointmentType) items.get(position);
                    imgColorBar.setVisibility(View.VISIBLE);
                    // An unparseable color makes Color.parseColor throw, which jumps to the outer
                    // catch and skips the text and activated state for this row.
                    imgColorBar.setBackgroundColor(Color.parseColor(maintAppointmentType.getColor()));
                    textView.setText(Html.fromHtml(maintAppointmentType.toString()));
                } else if(table.equals("maint_service_types")) {
                    MaintServiceType maintServiceType = (MaintServiceType) items.get(position);
                    imgColorBar.setVisibility(View.VISIBLE);
                    imgColorBar.setBackgroundColor(Color.parseColor(maintServiceType.getColor()));
                    textView.setText(Html.fromHtml(maintServiceType.toString()));
                } else if(table.equals("maint_req_notes")) {
                    MaintReqNote maintReqNote = (MaintReqNote) items.get(position);
                    textView.setText(Html.fromHtml(Template.convertMaintReqNote(context, maintReqNote)));
                } else if(table.equals("maint_order_activities")) {
                    MaintOrderActivity maintOrderActivity = (MaintOrderActivity)items.get(position);
                    // For number 12 the bold first line is the wert_number_upper_case text
                    // followed by " 12", then the task on a second line.
                    String number = context.getString(R.string.wert_number_upper_case);
                    number += " " + maintOrderActivity.getNumber();
                    String content = "<b>"+number+"</b>";
                    content += " <br><b>" + context.getString(R.string.wert_task) + ":</b> "+ maintOrderActivity.getTask();
                    textView.setText(Html.fromHtml(content));
                } else if(table.equals("maint_order_asset_downtimes")) {
                    MaintOrderAssetDowntime maintOrderAssetDowntime = (MaintOrderAssetDowntime)items.get(position);
                    String content = "<b>" + context.getString(R.string.wert_started_at) + ":</b> ";
                    content += Utils.parseDateTimeUTC(maintOrderAssetDowntime.getStartedAt(), context);
                    content += "<br><b>" + context.getString(R.string.wert_finished_at);
                    content += ":</b> " +Utils.parseDateTimeUTC(maintOrderAssetDowntime.getFinishedAt(), context);
                    content += "<br><b>" + context.getString(R.string.wert_downtime) + ":</b> ";
                    // String.format with no locale uses the default one, so a downtime of 1.5
                    // prints as 1.50h or 1,50h.
                    content += String.format("%.2f", maintOrderAssetDowntime.getDowntime())+"h";
                    content += "<br><b>" + context.getString(R.string.wert_had_process_impact) + ":</b> ";
                    content += maintOrderAssetDowntime.getHadProcessImpact() ? context.getString(R.string.wert_yes): context.getString(R.string.wert_not);
                    textView.setText(Html.fromHtml(content));
                } else if(table.equals("maint_order_est_worktimes")) {
                    MaintOrderEstWorktime maintOrderEstWorktime = (MaintOrderEstWorktime)items.get(position);
                    Specialty specialty = maintOrderEstWorktime.getSpecialty();
                    // A missing specialty leaves an empty description instead of failing the row.
                    String specialtyDescription = specialty !=null ? specialty.getDescription(): "";
                    String content = "<b>" + context.getString(R.string.wert_specialty) + ":</b> ";
                    content += specialtyDescription + "<br><b>" + context.getString(R.string.wert_time) + ":</b> "+maintOrderEstWorktime.getWorktime()+"h";
                    textView.setText(Html.fromHtml(content));
                } else if(table.equals("maint_order_est_materials_usages")) {
                    MaintOrderEstMaterialsUsage maintOrderEstMaterialsUsage = (MaintOrderEstMaterialsUsage)items.get(position);
                    Material material = maintOrderEstMaterialsUsage.getMaterial();
                    // Same null rule as above: no material gives an empty description.
                    String materialDescription = material != null ? material.getDescription(): "";
                    String content = "<b>" + context.getString(R.string.wert_material) + "</b>";
                    content +=" "+ materialDescription + "<br><b>" + context.getString(R.string.wert_title_quantity) + "</b> "+maintOrderEstMaterialsUsage.getQuantity();
                    content +="<br><b>" + context.getString(R.string.wert_title_unitary_cost) + "</b> "+ maintOrderEstMaterialsUsage.getUnitaryCost();
                    content +="<br><b>" + context.getString(R.string.wert_title_total_cost) + "</b> "+ maintOrderEstMaterialsUsage.getTotalCost();
                    textView.setText(Html.fromHtml(content));
                } else if(table.equals("maint_order_est_resources_usages")){
                    MaintOrderEstResourcesUsage maintOrderEstResourcesUsage = (MaintOrderEstResourcesUsage)items.get(position);
                    Resource resource = maintOrderEstResourcesUsage.getResource();
                    // A missing resource likewise gives an empty description.
                    String resourceDescription = resource != null ? resource.getDescription(): "";
                    String content = "<b>" + context.getString(R.string.wert_resource) + ":</b> ";
                    content += resourceDescription + "<br><b>" + context.getString(R.string.wert_time) + ":</b> "+maintOrderEstResourcesUsage.getWorktime()+"h";
                    textView.setText(Html.fromHtml(content));
                } else if(table.equals("maint_order_worktimes")){
                    MaintOrderWorktime maintOrderWorktime = (MaintOrderWorktime)items.get(position);
                    // The bar is made visible only with an appointment type, so it never
                    // keeps the background the recycled view already had.
                    if(maintOrderWorktime.getMaintAppointmentType() != null) {
                        imgColorBar.setVisibility(View.VISIBLE);
                        imgColorBar.setBackgroundColor(Color.parseColor(maintOrderWorktime.getMaintAppointmentType().getColor()));
                    }
                    // The "..." placeholder shows an open worktime and also serves as the test
                    // below for whether a finish time exists.
                    String finishedAt ="...";
                    if(maintOrderWorktime.getFinishedAt() != null)
                        finishedAt = Utils.parseDateTimeUTC(maintOrderWorktime.getFinishedAt(), context);
                    String content = "";
                    try {
                        // assigned in one expression so a failure leaves the content empty
                        content = "<b>" + context.getString(R.string.wert_employee) + ":</b> " + maintOrderWorktime.getEmployee().toString()
                                + "<br><b>" + context.getString(R.string.wert_maint_appointment_type) + ":</b> "
                                + (maintOrderWorktime.getMaintAppointmentType() != null ? maintOrderWorktime.getMaintAppointmentType().getDescription() : "")
                                + "<br><b>" + context.getString(R.string.wert_started_at) + ":</b> "
                                + Utils.parseDateTimeUTC(maintOrderWorktime.getStartedAt(), context)
                                + "<br><b>" + context.getString(R.string.wert_finished_at) + ":</b> "
                                + finishedAt;
                        // A stored worktime wins: 2.5 prints as 2.50h. With 0 and a finish time,
                        // the hours between start and finish are computed instead; with 0 and no
                        // finish time, no time line is added.
                        if (maintOrderWorktime.getWorktime() > 0f) {
                            float worktimeSum = maintOrderWorktime.getWorktime();
                            content += "<br><b>" + context.getString(R.string.wert_time) + ":</b> ";
                            content += String.format("%.2f", worktimeSum) + "h";
                        }
                        else if(!finishedAt.equals("...")) {
                            float worktimeSum = Utils.getDateDifferentHourUTC(maintOrderWorktime.getStartedAt(), maintOrderWorktime.getFinishedAt());
                            content += "<br><b>" + context.getString(R.string.wert_time) + ":</b> ";
                            content += String.format("%.2f", worktimeSum) + "h";
                        }

                    } catch (Exception e) {
                    // After reporting, the text is still set below, so the row shows whatever
                    // content was built before the failure.
                    Utils.errorShows(e);
                }
                    textView.setText(Html.fromHtml(content));

                } else if(table.equals("employees")){
                    Employee employee = (Employee) items.get(position);
                    // highlight employees that are already selected
                    holder.itemView.setBackground(holder.defaultBackground);
                    // The loop does not stop at the first match; further matches set the same
                    // highlight again, so duplicates in the list change nothing.
                    for(Employee employeeSelect : (List<Employee>)itemsSelect) {
                        if (employee.getId() == employeeSelect.getId()) {
                            // A new ColorDrawable is made for each match and replaces the default
                            // background of the row.
                            holder.itemView.setBackground(new ColorDrawable(Color.parseColor("#8D8D8D")));
                        }
                    }
                    textView.setText(Html.fromHtml((employee).toString()));
                } else {
                    // Any other table name falls back to the item's toString, so new kinds render
                    // without a branch but without formatting.
                    textView.setText(Html.fromHtml(items.get(position).toString()));
                }
                // Runs last in the try, so it is skipped whenever a branch above throws.
                holder.itemView.setActivated(selectedItems.get(position, false));
            } catch(Exception error) {
            Utils.errorShows(error);
        }
    }

    @Override
    public int getItemCount() {
        // Counts all items, selected or not; getSelectedItemCount gives the selection size.
        return items.size();
    }

    /**
     * Flips one position: for 3 absent it stores 3 as true; a second call deletes it, so false is
     * never stored.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        // Rebinds only that row, which updates its activated state through onBindViewHolder.
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selectedItems.clear();
        // Every row is rebound, so each activated state is reset to false.
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        // Correct as a count only because toggleSelection deletes instead of storing false.
        return selectedItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imgColorBar;
        /**
         * Taken from the inflated row before any bind changes it, so the employee branch can
         * restore it later.
         */
        private final Drawable defaultBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            defaultBackground = itemView.getBackground();
            textView = (TextView) itemView.findViewById(R.id.txt_description);
            imgColorBar = (ImageView) itemView.findViewById(R.id.img_color_bar);
        }
    }
}
