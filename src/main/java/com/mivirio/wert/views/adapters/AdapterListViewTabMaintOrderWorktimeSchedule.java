/*
 * Renders each work-time schedule entry of a maintenance order as one list row whose text is a
 * small HTML block built from the entry's specialty, intended hours, employee, start and finish
 * times. The constructor keeps the caller's list by reference, copies it into a second list and
 * fetches the database helper. Count, item lookup and row building all read the referenced list,
 * so changes to it show up on the next refresh. Each getView call inflates a new row and fills it
 * from the entry at that position.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.MaintOrderWorktimeSchedule;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTabMaintOrderWorktimeSchedule extends BaseAdapter {

    protected static final String TAG = "AdapterListViewTabMaintOrderWorktimeSchedule";
    public Context context;

    private List<MaintOrderWorktimeSchedule> itens;
    private ArrayList<MaintOrderWorktimeSchedule> arraylist;

    public AdapterListViewTabMaintOrderWorktimeSchedule(Context context, List<MaintOrderWorktimeSchedule> itens) {
        this.itens = itens;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<MaintOrderWorktimeSchedule>();
        this.arraylist.addAll(itens);

        databaseHelper = DatabaseHelper.getHelper(context);
    }

    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public MaintOrderWorktimeSchedule getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    DatabaseHelper databaseHelper;
    private LayoutInflater mInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MaintOrderWorktimeSchedule itemSchedule = itens.get(position);
        // A new row is inflated on every call, so no text from an earlier row can carry over into
        // this one.
        View rowView = mInflater.inflate(R.layout.row_tab_listview, null);

        // Only the specialty part starts without a line break, and each later part begins with
        // <br>, so with no specialty the text opens on an empty line. For specialty Electrical and
        // 2 intended hours, the markup is <b>label:</b> Electrical<br><b>label:</b> 2h, where each
        // label comes from a string resource.
        String description = "";
        Specialty specialty = itemSchedule.getSpecialty();
        if(specialty != null) {
            description = specialty.getDescription();
            description = "<b>" + context.getString(R.string.wert_specialty) + ":</b> " + description;
        }

        TextView txtDescription = (TextView) rowView.findViewById(R.id.txt_description);

        if(itemSchedule.getIntendedWorktime() != null) {
            description += "<br><b>" + context.getString(R.string.wert_time) + ":</b> " + itemSchedule.getIntendedWorktime() + "h";
        }

        // The employee line is added only when an employee is present and has a non-empty name.
        if(itemSchedule.getEmployee() != null && !TextUtils.isEmpty(itemSchedule.getEmployee().getName())) {
            description += "<br><b>" + context.getString(R.string.wert_title_employee) + "</b> " + itemSchedule.getEmployee().getName();
        }

        if(itemSchedule.getStartAt() != null) {
            // Start and finish timestamps are formatted through Utils.parseDateTimeUTC before
            // being appended.
            description += "<br><b>" + context.getString(R.string.wert_title_date_started_at) + "</b> " + Utils.parseDateTimeUTC(itemSchedule.getStartAt(), context);
        }

        if(itemSchedule.getFinishAt() != null) {
            description += "<br><b>" + context.getString(R.string.wert_title_date_finished_at) + "</b> " + Utils.parseDateTimeUTC(itemSchedule.getFinishAt(), context);
        }

        txtDescription.setText(Html.fromHtml(description));
        
        return rowView;
    }
}
