/*
 * Lists maintenance punch-list items as read-only rows, each showing the HTML that
 * Template.convertMaintPunchList produces for the item at that position. The adapter reads the
 * list it was given by reference. Every getView call inflates a fresh row, so a row's look depends
 * only on its own item.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.views.templates.Template;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTabMaintPunchList extends BaseAdapter {

    protected static final String TAG = "AdapterListViewTabMaintPunchList";
    public Context context;

    /**
     * List passed in by the caller; the count, the lookup and the rows all read it.
     */
    private List<MaintPunchList> itens;
    private ArrayList<MaintPunchList> arraylist;

    /**
     * The copy into arraylist is made once here and is not refreshed if the caller's list changes
     * later.
     */
    public AdapterListViewTabMaintPunchList(Context context, List<MaintPunchList> itens) {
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
        View rowView = mInflater.inflate(R.layout.row_tab_listview, null);
        TextView txtDescription = (TextView) rowView.findViewById(R.id.txt_description);

        // On a ParseException the description stays empty, so the row is shown blank rather than
        // failing.
        String description = "";
        try {
            description = Template.convertMaintPunchList(context, itemPunchList);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        txtDescription.setText(Html.fromHtml(description));

        // Punch list status 4 is shown greyed out
        if(itemPunchList.getPunchListStatusId() == MaintPunchList.CANCELED) {
            // Because each row is newly inflated, rows that are not cancelled keep the layout's
            // default color and need no reset here.
            txtDescription.setTextColor(rowView.getResources().getColor(R.color.dark_gray_login));
        }
        
        return rowView;
    }
}
