/*
 * Supplies grid cells for in-progress maintenance appointments. Each cell has a colour strip from
 * the appointment type and an HTML text built from the type description, the order's location
 * lines and the order itself. The location lines come from
 * AdapterGridViewMaintOrderOnHold.maintOrderLogicTreeDescription. When the app is offline or no
 * full order is loaded, the text uses the mobile copy of the order instead. The order number is
 * then read from that copy, or loaded from the database through MivirioDao using the helper taken
 * in the constructor.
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

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.List;

public class AdapterGridViewMaintOrderInProgress extends BaseAdapter {

    protected  static  final  String TAG = "AdapterGridViewMaintOrderInProgress";
    public Context context;
    private List<MaintOrderAppointment> itens;
    private LayoutInflater mInflater;
    DatabaseHelper databaseHelper;

    public AdapterGridViewMaintOrderInProgress(Context context, List<MaintOrderAppointment> itens) {
        this.itens = itens;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Kept for the MivirioDao.getMaintOrderById lookup in getView.
        databaseHelper = (DatabaseHelper.getHelper(context));
    }

    @Override
    public int getCount() {
        return this.itens.size();
    }

    @Override
    public MaintOrderAppointment getItem(int position) {
        return this.itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MaintOrderAppointment item = this.itens.get(position);
        View v = mInflater.inflate(R.layout.row_home_gridview, null);
        TextView txt_num = (TextView) v.findViewById(R.id.txt_description);

        ImageView imageView = (ImageView) v.findViewById(R.id.img_maint_order_status_color);
        // The status strip is always shown here; without an appointment type it keeps its layout
        // background.
        imageView.setVisibility(View.VISIBLE);
        // Color.parseColor throws on a missing or malformed colour. The exception is caught here,
        // so the cell keeps its default background.
        if (item.getMaintAppointmentType() != null){
            try {
                imageView.setBackgroundColor(Color.parseColor(item.getMaintAppointmentType().getColor()));
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }

        try{
            // The order number comes first from a mobile copy that has an id. Otherwise, when only
            // the order id is known and no order object is attached, it is read from the database.
            // In all other cases it stays empty.
            String maintOrderNumber = "";
            if (item.getMaintOrderMobile() != null && item.getMaintOrderMobile().getId() != null){
                maintOrderNumber = item.getMaintOrderMobile().getOrderNumber();
            } else if (item.getMaintOrderId() != null && item.getMaintOrder() == null){
                MaintOrder maintOrder = MivirioDao.getMaintOrderById(databaseHelper, item.getMaintOrderId());
                if (maintOrder != null)
                    maintOrderNumber = maintOrder.getOrderNumber();
            }
            String text = "";

            // The tag-stripped description is kept whole below 50 characters; from 50 up it is cut
            // to 50 and gets "...", so 60 characters become 53. A null appointment type throws
            // here, and the outer catch leaves the cell text unset.
            text +=Utils.stripHtml(item.getMaintAppointmentType().getDescription()).length()<50?  Utils.stripHtml(item.getMaintAppointmentType().getDescription()):Utils.stripHtml(item.getMaintAppointmentType().getDescription()).substring(0, 50)+"...";
            // Online with a loaded order, the location lines come straight after the description
            // with no <br> between them, and the order's toString closes the cell in bold.
            if (MivirioApplication.isOnline() && item.getMaintOrder() != null){
                text +=AdapterGridViewMaintOrderOnHold.maintOrderLogicTreeDescription(context,item.getMaintOrder());
                text+="<br>"+ "<b>"+item.getMaintOrder().toString()+"</b>" ;
            }else {
                // maintOrderLogicTreeDescription returns "" for a null mobile copy, so this line
                // then adds only the <br>.
                text +="<br>"+AdapterGridViewMaintOrderOnHold.maintOrderLogicTreeDescription(context,item.getMaintOrderMobile());

                // Each location line ends in " <br>", so the order label and number start on a
                // line of their own.
                text+="<b>"+context.getString(R.string.wert_om)+"</b>"+" "+maintOrderNumber;


            }

            txt_num.setText(Html.fromHtml(text));
        }catch (Exception e){
            // Any failure while building the text is reported, and the cell keeps the layout's
            // text.
            Utils.errorShows(e);
        }

        return v;
    }
}
