/*
 * Renders each worktime entry of a maintenance order as an HTML block with a color strip taken
 * from its appointment type. The text lists the order activity looked up by id, the employee, the
 * appointment type, start and finish times, the default activity when found, and the worked hours.
 * Hours come from the stored worktime when it is positive; otherwise they are worked out from
 * start and finish once the entry has ended.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTabMaintOrderWorktime extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<MaintOrderWorktime> itens;
    public Context context;
    protected static final String TAG = "AdapterListViewTabMaintOrderWorktime";
    private ArrayList<MaintOrderWorktime> arraylist;
    DatabaseHelper databaseHelper;

    public AdapterListViewTabMaintOrderWorktime(Context context, List<MaintOrderWorktime> itens) {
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
    public MaintOrderWorktime getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintOrderWorktime item = itens.get(position);
        convertView = mInflater.inflate(R.layout.row_tab_listview, null);
        TextView textView = (TextView) convertView.findViewById(R.id.txt_description);
        ImageView colorStatus = (ImageView) convertView.findViewById(R.id.img_maint_order_status_color);
        // The color strip is made visible on every row, and without an appointment type it keeps
        // the layout's background.
        colorStatus.setVisibility(View.VISIBLE);
        if (item.getMaintAppointmentType() != null) {
            colorStatus.setBackgroundColor(Color.parseColor(item.getMaintAppointmentType().getColor()));
        }
        // The three dots mark an entry with no finish time. The hours step later compares against
        // this marker to decide whether hours can be derived.
        String finishedAt = "...";
        if (item.getFinishedAt()!= null) finishedAt = Utils.parseDateTimeUTC(item.getFinishedAt(), context);
        String text = "";
        // If any step throws, the error is reported and the row shows the text built up to that
        // step.
        try {
            // Verifica a atividade da OS
            if (item.getMaintOrderActivityId() != null) {
                // The activity is loaded from the local database by its id.
                MaintOrderActivity maintOrderActivity = databaseHelper.getMaintOrderActivityDao().queryForId(item.getMaintOrderActivityId());
                // An id with no stored row adds nothing, and this line ends with its own break.
                // The employee and appointment type lines after it always print their labels, left
                // empty when the value is missing.
                if (maintOrderActivity != null)
                    text = "<b>" + context.getString(R.string.wert_title_maint_order_activity) + ":</b> " + maintOrderActivity.toString() + "<br>";
            }
            // Verifica o funcionário
            if (item.getEmployee() != null)
                text += "<b>" + context.getString(R.string.wert_employee) + ":</b> " + item.getEmployee().toString();
            else
                text += "<br><b>" + context.getString(R.string.wert_employee) + ":</b>";
            // Verifica o motivo do apontamento
            if (item.getMaintAppointmentType() != null)
                text += "<br><b>" + context.getString(R.string.wert_maint_appointment_type) + ":</b> " + item.getMaintAppointmentType().getDescription();
            else
                text += "<br><b>" + context.getString(R.string.wert_maint_appointment_type) + ":</b>";
            // The start time is formatted from UTC in the same way as the finish, which shows the
            // three-dot marker while the entry is still open.
            text += "<br><b>" + context.getString(R.string.wert_started_at) + ":</b> " + Utils.parseDateTimeUTC(item.getStartedAt(), context) +
                    "<br><b>" + context.getString(R.string.wert_finished_at) + ":</b> " + finishedAt;
            // Verifica o item da OS
            if (item.getMaintOrderDefaultActivityId() != null &&
                    MivirioDao.getMaintOrderDefaultActivityById(databaseHelper, item.getMaintOrderDefaultActivityId()) != null) {
                // This line appears only when the default activity id resolves to a stored row.
                // The hours after it use the stored worktime when positive, formatted with two
                // decimals in the default locale, so 1.5 becomes 1.50h, possibly with a comma.
                // Otherwise a finished entry gets hours derived from its UTC start and finish, and
                // an open entry with no worktime gets no time line.
                text += "<br><b>" + context.getString(R.string.wert_maint_order_default_activity) + ":</b> " +
                        MivirioDao.getMaintOrderDefaultActivityById(databaseHelper, item.getMaintOrderDefaultActivityId()).toString();
            }
            // Tempo trabalhado
            if (item.getWorktime() > 0)
                text += "<br><b>" + context.getString(R.string.wert_time) + ":</b> " + String.format("%.2f", item.getWorktime()) + "h";
            else if (!finishedAt.equals("...")) // Calculado pelo início e fim
                text += "<br><b>" + context.getString(R.string.wert_time) + ":</b> " + String.format("%.2f", Float.valueOf(Utils.getDateDifferentHourUTC(item.getStartedAt(), item.getFinishedAt()))) + "h";
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        textView.setText(Html.fromHtml(text));
        return convertView;
    }
}
