/*
 * Feeds a ListView with one HTML text row per asset downtime of a maintenance order. Each row
 * shows the start and end times, the downtime in hours and whether the process was impacted. When
 * a downtime is marked for stratification, getView also reads its type extracts through
 * MivirioDao. It then resolves each extract's downtime type by id and appends a type line and a
 * performed-downtime line for each one it resolves.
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
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderAssetDowntimesType;
import com.mivirio.wert.models.MaintOrderAssetDowntimesTypesExtract;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTabMaintOrderAssetDowntime extends BaseAdapter {
    protected static final String TAG = "AdapterListViewTabMaintOrderAssetDowntime";
    public Context context;
    DatabaseHelper databaseHelper;
    private LayoutInflater mInflater;
    private List<MaintOrderAssetDowntime> itens;
    private ArrayList<MaintOrderAssetDowntime> arraylist;

    public AdapterListViewTabMaintOrderAssetDowntime(Context context, List<MaintOrderAssetDowntime> results) {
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

    public MaintOrderAssetDowntime getItem(int position) {
        return itens.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * setText runs only after the try block, so lines appended before an exception in the
     * stratified part are still shown.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        MaintOrderAssetDowntime item = itens.get(position);
        convertView = mInflater.inflate(R.layout.row_tab_listview, null);

        TextView txtDescription = (TextView) convertView.findViewById(R.id.txt_description);

        // A downtime with no finish time shows "..." in place of the end date. Both times go
        // through Utils.parseDateTimeUTC with the context.
        String finishedAt = "...";

        if (item.getFinishedAt() != null)
            finishedAt = Utils.parseDateTimeUTC(item.getFinishedAt(), context);

        String informations = "";

        informations += "<b>" + context.getString(R.string.wert_started_at) + ":</b> "
                + Utils.parseDateTimeUTC(item.getStartedAt(), context);

        informations += "<br><b>" + context.getString(R.string.wert_finished_at) + ":</b> "
                + finishedAt;

        // Formatted to two decimals in the default locale, so 1.5 shows as 1.50h, or as 1,50h
        // where the locale uses a decimal comma.
        informations += "<br><b>" + context.getString(R.string.wert_downtime) + ":</b> "
                + String.format("%.2f", item.getDowntime()) + "h";

        informations += "<br><b>" + context.getString(R.string.wert_had_process_impact) + ":</b> ";

        if (item.getHadProcessImpact())
            informations += context.getString(R.string.wert_yes);
        else
            informations += context.getString(R.string.wert_not);

        try {
             // Downtimes that are not stratified end at the impact line.
             if (item.isStratifyAssetStop()) {
                 List<MaintOrderAssetDowntimesTypesExtract> itensStratified;
                 itensStratified = MivirioDao.getAllMaintOrderAssetDowntimesTypesExtract(
                         databaseHelper, item);

                 if (itensStratified.size() > 0) {
                     for (MaintOrderAssetDowntimesTypesExtract machineStopsTypesExtract :
                             itensStratified) {

                         MaintOrderAssetDowntimesType maintOrderAssetDowntimesType;

                         // Each extract points to its downtime type by id. An extract is skipped
                         // when that type row is missing or the extract has no value, and the rest
                         // still print.
                         maintOrderAssetDowntimesType =
                                 databaseHelper.getMaintOrderAssetDowntimesTypeDao().
                                         queryForId(machineStopsTypesExtract.getMaintOrderAssetDowntimesTypeId());

                         //B - Dados do detalhamento da parada de máquina
                         if (maintOrderAssetDowntimesType != null
                                 && machineStopsTypesExtract.getDowntimeTypeExtractS() != null) {

                             // Each extract that is kept adds two lines in list order, so two such
                             // extracts give four extra lines after the impact line.
                             informations += "<br><b>" + context.getString(R.string.wert_type_machine_stop) + "</b> "
                                     + maintOrderAssetDowntimesType.toString();

                             informations += "<br><b>" + context.getString(R.string.wert_performed_asset_downtime) + ":</b> "
                                     + machineStopsTypesExtract.getDowntimeTypeExtractS();
                         }
                     }
                 }
             }
        } catch (Exception e) {
            // A failing query ends the loop but keeps the lines already added.
            Utils.errorShows(e);
        }

        txtDescription.setText(Html.fromHtml(informations));

        return convertView;
    }
}
