/*
 * Feeds a ListView with one HTML row per FCA group of a maintenance order. Each row names the
 * group's failure, cause and action and, when enabled, its object part. getView resolves each
 * stored id through its own DAO and keeps that record's toString. It reads the
 * OBJECT_PART_IN_FCA_GROUPS setting to decide whether the object part is looked up at all. Only
 * parts that end up with a non-empty name get a line.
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
import com.mivirio.wert.models.FcaObjectPart;
import com.mivirio.wert.models.MaintAction;
import com.mivirio.wert.models.MaintCause;
import com.mivirio.wert.models.MaintFailure;
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

//  AdapterListViewTabMaintOrderFcaGroup
public class AdapterListViewTabMaintOrderFcaGroup extends BaseAdapter {
    protected static final String TAG = "AdapterListViewTabMaintOrderFcaGroup";
    public Context context;
    DatabaseHelper databaseHelper;
    private LayoutInflater mInflater;
    private List<MaintOrderFcaGroup> itens;
    private ArrayList<MaintOrderFcaGroup> arraylist;

    public AdapterListViewTabMaintOrderFcaGroup(Context context, List<MaintOrderFcaGroup> results) {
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

    public MaintOrderFcaGroup getItem(int position) {
        return itens.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * All lookups and the setText call share one try block. If any query throws, the error goes to
     * Utils.errorShows and txt_description keeps whatever text the layout gives it.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintOrderFcaGroup item = itens.get(position);
        convertView = mInflater.inflate(R.layout.row_tab_listview, null);

        TextView txtDescription = convertView.findViewById(R.id.txt_description);

        try {
            // An empty string marks a part that has no id or whose record was not found. The
            // checks further down leave such parts out.
            String fcaFailure = "";
            String fcaCause = "";
            String fcaAction = "";
            String fcaObjectPart = "";

            // A null id skips the query altogether.
            if (item.getMaintFailureId() != null) {
                MaintFailure maintFailure = databaseHelper.getMaintFailureDao().queryForId(item.getMaintFailureId());
                if (maintFailure != null)
                    fcaFailure = maintFailure.toString();
            }

            if (item.getMaintCauseId() != null) {
                MaintCause maintCause = databaseHelper.getMaintCauseDao().queryForId(item.getMaintCauseId());
                if (maintCause != null)
                    fcaCause = maintCause.toString();
            }

            if (item.getMaintActionId() != null) {
                MaintAction maintAction = databaseHelper.getMaintActionDao().queryForId(item.getMaintActionId());
                if (maintAction != null)
                    fcaAction = maintAction.toString();
            }

            // The object part is shown only when this setting exists and its value is "1". Any
            // other value, or no setting row, hides it even when the group has an object part id.
            Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.OBJECT_PART_IN_FCA_GROUPS);

            // M - Caso esteja ativo a configuração "Parte do objeto nos grupos FCA"
            if (setting != null && setting.getSettingValue().equals("1")) {
                // N - caso maintOrderFcaGroup.parte_objeto_fca_id não esteja em branco
                if (item.getFcaObjectPartId() != null) {
                    FcaObjectPart fcaObjectPart1 =
                            databaseHelper.getFcaObjectPartDao().queryForId(item.getFcaObjectPartId());

                    if (fcaObjectPart1 != null)
                        fcaObjectPart = fcaObjectPart1.toString();
                }
            }

            // The order is object part, failure, cause, action. The object-part line ends with its
            // own <br>, while the cause and action lines begin with one, so a group with all four
            // parts shows four lines.
            String informations = "";

            if (!fcaObjectPart.equals(""))
                informations += "<b>" + context.getString(R.string.wert_title_part_object) + "</b> "
                        + fcaObjectPart + "<br>";

            if (!fcaFailure.equals(""))
                informations += "<b>" + context.getString(R.string.wert_title_failure) + "</b> "
                        + fcaFailure;

            if (!fcaCause.equals(""))
                informations += "<br><b>" + context.getString(R.string.wert_title_cause) + "</b> "
                        + fcaCause;

            if (!fcaAction.equals(""))
                informations += "<br><b>" + context.getString(R.string.wert_title_action) + "</b> "
                        + fcaAction;

            txtDescription.setText(Html.fromHtml(informations));
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return convertView;
    }
}
