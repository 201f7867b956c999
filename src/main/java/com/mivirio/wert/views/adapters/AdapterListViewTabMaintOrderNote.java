/*
 * Renders each maintenance order note as one list row of HTML text: a bold creation date-time,
 * then either the author and the note text or, for notes produced by a systematic maintenance
 * plan, the text alone. Rows are read straight from the caller's list, so edits to that list show
 * once notifyDataSetChanged is called.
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
import com.mivirio.wert.models.ActionNote;
import com.mivirio.wert.models.MaintOrderNote;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTabMaintOrderNote extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<MaintOrderNote> itens;
    public Context context;
    protected static final String TAG = "AdapterListViewTabMaintOrderNote";
    private ArrayList<MaintOrderNote> arraylist;
    DatabaseHelper databaseHelper;

    public AdapterListViewTabMaintOrderNote(Context context, List<MaintOrderNote> itens) {
        this.itens = itens;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(itens);
        this.databaseHelper = DatabaseHelper.getHelper(context);
    }

    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public MaintOrderNote getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id shifts when items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintOrderNote item = itens.get(position);
        convertView = mInflater.inflate(R.layout.row_tab_listview, null);
        // The timeline creation string is reformatted with the app's date-time pattern from string
        // resources and wrapped in bold tags.
        String text = "<b>" + Utils.formatDateFromString(item.getTimelineCreatedIn(), null, context.getString(R.string.wert_datetime_formatter)) + "</b>";
        // Notes on a systematic order whose action is created-by-maintenance-plan or
        // scheduled-to-original get no author line, and the null check on getMaintOrder guards the
        // isSistematic call. Any other action id, or a non-systematic order, goes to the author
        // branch.
        if (item.getMaintOrder() != null && item.getMaintOrder().isSistematic() &&
                (item.getActionId().intValue() == ActionNote.CREATED_BY_MAINT_PLAN ||
                 item.getActionId().intValue() == ActionNote.SCHEDULED_TO_ORIGINAL)) {
            text += "<br>" + item.getText();
        } else {
            // Without an author name the row shows the date and the note text only.
            if (!TextUtils.isEmpty(item.getFullName())) {
                text += "<b> - " + context.getString(R.string.wert_by) + " " + item.getFullName() + ": </b>";
            }
            text += "<br>" + item.getText();
        }
        ((TextView) convertView.findViewById(R.id.txt_description)).setText(Html.fromHtml(text));
        return convertView;
    }
}
