/*
 * Renders each estimated resource usage of a maintenance order as two bolded lines: the resource's
 * description and the worked time followed by h.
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
import com.mivirio.wert.models.MaintOrderEstResourcesUsage;
import com.mivirio.wert.models.Resource;
import com.mivirio.wert.models.configs.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTabMaintOrderResource extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<MaintOrderEstResourcesUsage> itens;
    public Context context;
    protected static final String TAG = "AdapterListViewTabMaintOrderResource";
    private ArrayList<MaintOrderEstResourcesUsage> arraylist;
    DatabaseHelper databaseHelper;

    public AdapterListViewTabMaintOrderResource(Context context, List<MaintOrderEstResourcesUsage> itens) {
        this.itens = itens;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(itens);
        this.databaseHelper = DatabaseHelper.getHelper(context);
    }

    @Override
    public int getCount() {
        // The count comes from the caller's list, so rows follow changes to it once
        // notifyDataSetChanged is called.
        return itens.size();
    }

    @Override
    public MaintOrderEstResourcesUsage getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the adapter has no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintOrderEstResourcesUsage item = itens.get(position);
        convertView = mInflater.inflate(R.layout.row_tab_listview, null);
        Resource resource = item.getResource();
        // With no resource the description stays empty, and the row still shows the resource label
        // with nothing after it.
        String description = "";
        if(resource != null){
            description = resource.getDescription();
        }
        description = "<b>" + context.getString(R.string.wert_resource) + ":</b> " + description;
        // Worktime is concatenated as returned, with no rounding, and then h is appended; a value
        // that prints as 2.5 reads 2.5h.
        description += "<br><b>" + context.getString(R.string.wert_time) + ":</b> " + item.getWorktime() + "h";
        ((TextView) convertView.findViewById(R.id.txt_description)).setText(Html.fromHtml(description));
        return convertView;
    }
}
