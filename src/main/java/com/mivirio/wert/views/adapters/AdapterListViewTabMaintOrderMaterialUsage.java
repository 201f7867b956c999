/*
 * Feeds a ListView with one HTML row per material actually used on a maintenance order. A row
 * opens with the linked order activity when its id resolves through the activity DAO. It then
 * always lists material, warehouse, quantity, unit cost and total cost, all taken from the item.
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
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

//  AdapterListViewTabMaintOrderMaterialUsage
public class AdapterListViewTabMaintOrderMaterialUsage extends BaseAdapter {
    protected static final String TAG = "AdapterListViewTabMaintOrderMaterialUsage";
    public Context context;
    DatabaseHelper databaseHelper;
    private LayoutInflater mInflater;
    private List<MaintOrderMaterialsUsage> itens;
    private ArrayList<MaintOrderMaterialsUsage> arraylist;

    public AdapterListViewTabMaintOrderMaterialUsage(Context context, List<MaintOrderMaterialsUsage> results) {
        itens = results;
        this.context = context;
        mInflater = LayoutInflater.from(context);

        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(results);
        databaseHelper = DatabaseHelper.getHelper(context);
    }

    public int getCount() {
        return itens.size();
    }

    public MaintOrderMaterialsUsage getItem(int position) {
        return itens.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on each call. The activity lookup is the only database work done here.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        MaintOrderMaterialsUsage item = itens.get(position);
        convertView = mInflater.inflate(R.layout.row_tab_listview, null);

        Material material = item.getMaterial();
        // A missing material or warehouse leaves its value empty but keeps the label, so every row
        // has the same five lines after the optional activity line.
        String materialDescription = "";

        if (material != null)
            materialDescription = material.getDescription();

        Warehouse warehouse = item.getWarehouse();
        String warehouseDescription = "";

        if (warehouse != null)
            warehouseDescription = warehouse.toString();

        TextView txtDescription = (TextView) convertView.findViewById(R.id.txt_description);

        String informations = "";

        // Only the activity lookup is guarded. If it throws, the error goes to Utils.errorShows
        // and the row is built without the activity line.
        try {
            if (item.getMaintOrderActivityId() != null) {
                MaintOrderActivity maintOrderActivity =
                        databaseHelper.getMaintOrderActivityDao().queryForId(item.getMaintOrderActivityId());

                String activityDescription = "";
                // The activity line is added only when the id resolves to a record. It ends in
                // <br>, so the material line that follows needs no leading break.
                if (maintOrderActivity != null) {
                    activityDescription = maintOrderActivity.toString();

                    informations += "<b>"+context.getString(R.string.wert_title_maint_order_activity)+":</b> "
                            + activityDescription + "<br>";
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        informations += "<b>"+context.getString(R.string.wert_material)+"</b> " + materialDescription;

        informations += "<br><b>"+context.getString(R.string.wert_warehouse)+"</b> " + warehouseDescription;

        informations += "<br><b>"+context.getString(R.string.wert_title_quantity)+"</b> " + item.getQuantity();

        // Unit cost and total cost are printed exactly as the item returns them, with no
        // formatting here.
        informations += "<br><b>"+context.getString(R.string.wert_title_unitary_cost)+"</b> " + item.getUnitCost();

        informations += "<br><b>"+context.getString(R.string.wert_title_total_cost)+"</b> " + item.getTotalCost();

        txtDescription.setText(Html.fromHtml(informations));

        return convertView;
    }
}
