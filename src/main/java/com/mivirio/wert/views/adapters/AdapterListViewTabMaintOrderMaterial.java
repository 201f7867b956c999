/*
 * Feeds a ListView with one HTML row per estimated material usage of a maintenance order, built
 * only from the item and its linked material. Each row shows the description, quantity, unit cost
 * and total cost, plus the warehouse location and reservation number when present.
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
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.configs.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

//  AdapterListViewTabMaintOrderMaterial
public class AdapterListViewTabMaintOrderMaterial extends BaseAdapter {
    protected static final String TAG = "AdapterListViewTabMaintOrderMaterial";
    public Context context;
    DatabaseHelper databaseHelper;
    private LayoutInflater mInflater;
    private List<MaintOrderEstMaterialsUsage> itens;
    private ArrayList<MaintOrderEstMaterialsUsage> arraylist;

    /**
     * itens is the caller's list itself, while arraylist is a separate copy of its elements taken
     * here.
     */
    public AdapterListViewTabMaintOrderMaterial(Context context, List<MaintOrderEstMaterialsUsage> results) {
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

    public MaintOrderEstMaterialsUsage getItem(int position) {
        return itens.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on each call and fills txt_description without any database query.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintOrderEstMaterialsUsage item = itens.get(position);
        convertView = mInflater.inflate(R.layout.row_tab_listview, null);

        Material material = item.getMaterial();
        // A usage with no linked material still shows the material label, with an empty
        // description.
        String materialDescription = "";

        if (material != null)
            materialDescription = material.getDescription();

        TextView txtDescription = (TextView) convertView.findViewById(R.id.txt_description);

        String informations = "";

        informations += "<b>"+context.getString(R.string.wert_material)+"</b> "
                + materialDescription;

        // Quantity and both costs are appended in their default string form, so no rounding or
        // currency formatting happens here.
        informations += "<br><b>"+context.getString(R.string.wert_title_quantity)+"</b> "
                + item.getQuantity();

        informations += "<br><b>"+context.getString(R.string.wert_title_unitary_cost)+"</b> "
                + item.getUnitaryCost();

        informations += "<br><b>"+context.getString(R.string.wert_title_total_cost)+"</b> "
                + item.getTotalCost();

        // TextUtils.isEmpty is true for both null and an empty string, so these two lines appear
        // only when the field has text. The four lines above always appear.
        if (!TextUtils.isEmpty(item.getWarehouseLocation()))
            informations += "<br><b>"+context.getString(R.string.wert_title_warehouse_location)+"</b> "
                    + item.getWarehouseLocation();

        if (!TextUtils.isEmpty(item.getMaterialReservationNumber()))
            informations += "<br><b>"+context.getString(R.string.wert_title_reservation)+"</b> "
                    + item.getMaterialReservationNumber();

        txtDescription.setText(Html.fromHtml(informations));

        return convertView;
    }
}
