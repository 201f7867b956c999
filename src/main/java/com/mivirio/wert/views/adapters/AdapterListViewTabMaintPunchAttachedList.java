/*
 * Shows the punch-list items attached to a maintenance order, each as a row with an HTML
 * description and an OK / not-OK radio pair. Rows are rebuilt from the referenced item list on
 * each getView call. The radio pair is first set from the item's stored status. A listener is then
 * attached that writes a changed choice back to the item, saves it through the punch-list DAO and
 * calls the punch-list upload. The database helper fetched in the constructor is shared by all
 * rows for these saves.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.views.templates.Template;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTabMaintPunchAttachedList extends BaseAdapter {

    protected static final String TAG = "AdapterListViewTabMaintPunchList";
    public Context context;

    private List<MaintPunchList> itens;
    private ArrayList<MaintPunchList> arraylist;

    public AdapterListViewTabMaintPunchAttachedList(Context context, List<MaintPunchList> itens) {
        this.itens = itens;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<MaintPunchList>();
        this.arraylist.addAll(itens);

        databaseHelper = DatabaseHelper.getHelper(context);
    }

    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public MaintPunchList getItem(int position) {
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

        final MaintPunchList itemPunchList = itens.get(position);

        View rowView = mInflater.inflate(R.layout.row_custom_tab_listview_radio, null);

        TextView txtDescription = (TextView) rowView.findViewById(R.id.txt_description);
        RadioGroup radioGroupPunchList = (RadioGroup) rowView.findViewById(
                R.id.radio_group_maint_order_punch_list_attached
        );

        RadioButton radioButtonOK = (RadioButton) rowView.findViewById(R.id.radio_ok);
        RadioButton radioButtonNOK = (RadioButton) rowView.findViewById(R.id.radio_nok);

        // Only status OK or NOK checks a button; a null or any other status leaves both buttons as
        // the layout defines them.
        if(itemPunchList.getStatusId() != null && itemPunchList.getStatusId() == MaintPunchList.OK) {
            radioButtonOK.setChecked(true);
            radioButtonNOK.setChecked(false);
        } else if(itemPunchList.getStatusId() != null && itemPunchList.getStatusId() == MaintPunchList.NOK) {
            radioButtonNOK.setChecked(true);
            radioButtonOK.setChecked(false);
        }

        // The listener is attached after the buttons are preset, so applying the stored status
        // above does not fire it and causes no save or upload.
        radioGroupPunchList.setOnCheckedChangeListener(
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    try {
                        // Reads the OK button rather than checkedId: OK checked gives status 1,
                        // and anything else, NOK included, gives status 2.
                        if(radioButtonOK.isChecked()) {
                            itemPunchList.setStatusId(1);
                        } else {
                            itemPunchList.setStatusId(2);
                        }

                        // The sync flag is set before the update, so it is written to the database
                        // together with the new status.
                        itemPunchList.setNeedSync(true);
                        databaseHelper.getMaintPunchListDao().update(itemPunchList);

                        // SEND POST MAINT PUNCH LIST
                        MivirioServicePOST.sendMaintPunchListNew(databaseHelper, true, null);

                    } catch (SQLException e) {
                        // If the DAO update throws, the upload call is skipped and the error is
                        // only printed; the item object keeps the new status and sync flag.
                        e.printStackTrace();
                    }
                }
        });

        // If the template throws a ParseException, the description stays empty and the row shows
        // no text.
        String description = "";
        try {
            description = Template.convertMaintPunchList(context, itemPunchList);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        txtDescription.setText(Html.fromHtml(description));

        return rowView;
    }
}
