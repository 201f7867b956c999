/*
 * Supplies grid cells for maintenance orders on hold. It also provides two static helpers, reused
 * by the in-progress adapter, that build HTML lines saying where an order is: area, locations one
 * to four, vehicle or asset. maintOrderLogicTreeDescription reads the DISPLAY_LOGIC_TREE_LEVEL
 * setting for the order's area and writes a line for each level key listed there, in that order.
 * When the setting is missing or cannot be parsed, getMaintOrderLastTreeDescription writes only
 * the most specific level the order has. Each line is the tag-stripped text cut to 40 characters,
 * ending in " <br>".
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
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
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AdapterGridViewMaintOrderOnHold extends BaseAdapter {

    protected  static  final  String TAG = "AdapterGridViewMaintOrderOnHold";
    public Context context;
    private List<MaintOrder> itens;
    private LayoutInflater mInflater;
    /**
     * Filled once in the constructor from itens, so later changes to the passed list do not reach
     * this copy.
     */
    private ArrayList<MaintOrder> arraylist;
    DatabaseHelper databaseHelper;

    public AdapterGridViewMaintOrderOnHold(Context context, List<MaintOrder> itens) {
        this.itens = itens;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<MaintOrder>();
        this.arraylist.addAll(this.itens);
        databaseHelper = (DatabaseHelper.getHelper(context));
    }

    @Override
    public int getCount() {
        return this.itens.size();
    }

    @Override
    public MaintOrder getItem(int position) {
        return this.itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MaintOrder item = this.itens.get(position);
        // A new row is inflated on every call; the view argument is not reused.
        View v = mInflater.inflate(R.layout.row_home_gridview, null);
        TextView txt_description = (TextView) v.findViewById(R.id.txt_description);
        ImageView imageView = (ImageView) v.findViewById(R.id.img_maint_order_status_color);

        // GONE also removes the strip's space, so orders without a service type show no gap.
        imageView.setVisibility(View.GONE);

        if (item.getMaintServiceType() != null){
            imageView.setVisibility(View.VISIBLE);
            // The service type's colour must be a string Color.parseColor accepts, such as
            // "#RRGGBB"; otherwise its exception leaves getView.
            imageView.setBackgroundColor(Color.parseColor(item.getMaintServiceType().getColor()));
        }
        String text = "";

        // TextUtils.isEmpty treats null and "" alike, so either one skips the schedule line.
        if (!TextUtils.isEmpty(item.getScheduledTo())){
            text += "<b>"+context.getString(R.string.wert_title_scheduled_to)+"</b>"+" "+Utils.parseDateTimeUTC(item.getScheduledTo(),context);
        }
              
        // The break is added only after a schedule line, so orders without one start straight with
        // the location lines.
        if (!text.equals("")){
            text += " <br>";
        }


        text = text + maintOrderLogicTreeDescription(context, item);

        // The order's own toString closes the cell in bold.
        text = text + "<b>"+item.toString()+"</b>";

        txt_description.setText(Html.fromHtml(text));

        return v;
    }

    /**
     * Builds the configured location lines for one order, or falls back to the single most
     * specific one.
     */
    public static String maintOrderLogicTreeDescription(Context context, MaintOrder maintOrder) {

        // A null order gives "", which lets the in-progress adapter pass a missing mobile copy.
        if(maintOrder==null){
            return "";
        }

        // The setting is looked up by area id: the order's areaId first, then the id of its area
        // object; with neither, null is passed to the lookup as is.
        Integer area = 0;

        if (maintOrder != null && maintOrder.getAreaId() != null){
            area = maintOrder.getAreaId();
        }else if (maintOrder != null && maintOrder.getArea() != null){
            area = maintOrder.getArea().getId();
        }else{
            area = null;
        }

        // The helper comes from the application context rather than the passed context, so this
        // static method works for any caller.
        Setting objSetting = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(MivirioApplication.getContext()),Setting.DISPLAY_LOGIC_TREE_LEVEL, area);

        String server = "";
        if (objSetting != null){
            try {
                // The setting value is read as a JSON array of level keys, for example
                // ["UN","L1","AT"].
                JSONArray c = new JSONArray(objSetting.getSettingValue());

                String levelsArray [] = new String[c.length()];

                for (int i = 0; i<c.length();i++){
                    try {
                        // An element that cannot be read becomes "", which matches no key, so that
                        // slot writes nothing.
                        levelsArray[i] = c.getString(i);
                    }catch(Exception e){
                        levelsArray[i] = "";
                        Utils.errorShows(e);
                    }

                }

                // Keys are compared ignoring case, in the setting's order. A key whose object is
                // missing on the order writes nothing: ["UN","L2"] on an order with an area but no
                // second location gives only the area line.
                for (int i = 0; i<levelsArray.length;i++){

                    String key = levelsArray[i];
                    if (key.equalsIgnoreCase("UN") && maintOrder.getArea() != null){
                        // Text under 40 characters is kept whole; from 40 up it is cut to 40 and
                        // gets "...", so exactly 40 characters becomes 43.
                        String areaDesc =Utils.stripHtml(maintOrder.getArea().toString()).length()<40?  Utils.stripHtml(maintOrder.getArea().toString()):Utils.stripHtml(maintOrder.getArea().toString()).substring(0, 40)+"...";
                        server += "<b>"+context.getString(R.string.wert_title_area)+"</b>"+" "+areaDesc+" <br>";
                    }else if (key.equalsIgnoreCase("L1") && maintOrder.getFirstLoc() != null){
                        String location1 = Utils.stripHtml(maintOrder.getFirstLoc().toString()).length()<40?  Utils.stripHtml(maintOrder.getFirstLoc().toString()):Utils.stripHtml(maintOrder.getFirstLoc().toString()).substring(0, 40)+"...";
                        server += "<b>"+context.getString(R.string.wert_title_loc_1)+"</b>"+" "+location1+" <br>";
                    }else if (key.equalsIgnoreCase("L2") && maintOrder.getSecondLoc() != null){
                        String location2 = Utils.stripHtml(maintOrder.getSecondLoc().toString()).length()<40?  Utils.stripHtml(maintOrder.getSecondLoc().toString()):Utils.stripHtml(maintOrder.getSecondLoc().toString()).substring(0, 40)+"...";
                        server += "<b>"+context.getString(R.string.wert_title_loc_2)+"</b>"+" "+location2+" <br>";
                    }else if (key.equalsIgnoreCase("L3")&& maintOrder.getThirdLoc() != null){
                        String location3 = Utils.stripHtml(maintOrder.getThirdLoc().toString()).length()<40?  Utils.stripHtml(maintOrder.getThirdLoc().toString()):Utils.stripHtml(maintOrder.getThirdLoc().toString()).substring(0, 40)+"...";
                        server += "<b>"+context.getString(R.string.wert_title_loc_3)+"</b>"+" "+location3+" <br>";
                    }else if (key.equalsIgnoreCase("L4")&& maintOrder.getFourthLoc() != null){
                        String location4 = Utils.stripHtml(maintOrder.getFourthLoc().toString()).length()<40?  Utils.stripHtml(maintOrder.getFourthLoc().toString()):Utils.stripHtml(maintOrder.getFourthLoc().toString()).substring(0, 40)+"...";
                        server += "<b>"+context.getString(R.string.wert_title_loc_4)+"</b>"+" "+location4+" <br>";
                    }else if (key.equalsIgnoreCase("AT")&& maintOrder.getVehicle() != null){
                        String vehicle = Utils.stripHtml(maintOrder.getVehicle().toString()).length()<40?  Utils.stripHtml(maintOrder.getVehicle().toString()):Utils.stripHtml(maintOrder.getVehicle().toString()).substring(0, 40)+"...";
                        server += "<b>"+context.getString(R.string.wert_title_vehicle2)+"</b>"+" "+vehicle+" <br>";
                    }else if (key.equalsIgnoreCase("AT")&& maintOrder.getAsset() != null){
                        String asset = Utils.stripHtml(maintOrder.getAsset().toString()).length()<40?  Utils.stripHtml(maintOrder.getAsset().toString()):Utils.stripHtml(maintOrder.getAsset().toString()).substring(0, 40)+"...";
                        server += "<b>"+context.getString(R.string.wert_title_asset)+"</b>"+" "+asset+" <br>";
                    }
                }

            }catch(Exception e){
                // Any parsing failure throws away the lines built so far and uses the single-level
                // fallback instead.
                server = getMaintOrderLastTreeDescription(context,maintOrder);
                Utils.errorShows(e);
            }
        }else{
            // No setting for this area: show only the most specific level.
            server = getMaintOrderLastTreeDescription(context, maintOrder);
        }

        return  server;
    }

    /**
     * Returns one line for the most specific level present, checked in order: vehicle, asset,
     * locations four down to one, then area. It returns "" when none is set. Both shown callers
     * pass a non-null order.
     */
    public static String getMaintOrderLastTreeDescription(Context context, MaintOrder item) {

        String txt = "";
        if (item.getVehicle() != null){
            String vehicle = Utils.stripHtml(item.getVehicle().toString()).length()<40?  Utils.stripHtml(item.getVehicle().toString()):Utils.stripHtml(item.getVehicle().toString()).substring(0, 40)+"...";
            txt = "<b>"+context.getString(R.string.wert_title_vehicle2)+"</b>"+" "+vehicle+" <br>";
        }else if (item.getAsset() != null){
            String asset = Utils.stripHtml(item.getAsset().toString()).length()<40?  Utils.stripHtml(item.getAsset().toString()):Utils.stripHtml(item.getAsset().toString()).substring(0, 40)+"...";
            txt = "<b>"+context.getString(R.string.wert_title_asset)+"</b>"+" "+asset+" <br>";
        }else if (item.getFourthLoc() != null){
            String location4 = Utils.stripHtml(item.getFourthLoc().toString()).length()<40?  Utils.stripHtml(item.getFourthLoc().toString()):Utils.stripHtml(item.getFourthLoc().toString()).substring(0, 40)+"...";
            txt = "<b>"+context.getString(R.string.wert_title_loc_4)+"</b>"+" "+location4+" <br>";
        }else if (item.getThirdLoc() != null){
            String location3 = Utils.stripHtml(item.getThirdLoc().toString()).length()<40?  Utils.stripHtml(item.getThirdLoc().toString()):Utils.stripHtml(item.getThirdLoc().toString()).substring(0, 40)+"...";
            txt = "<b>"+context.getString(R.string.wert_title_loc_3)+"</b>"+" "+location3+" <br>";
        }else if (item.getSecondLoc() != null){
            String location2 = Utils.stripHtml(item.getSecondLoc().toString()).length()<40?  Utils.stripHtml(item.getSecondLoc().toString()):Utils.stripHtml(item.getSecondLoc().toString()).substring(0, 40)+"...";
            txt = "<b>"+context.getString(R.string.wert_title_loc_2)+"</b>"+" "+location2+" <br>";
        }else if (item.getFirstLoc() != null){
            String location1 = Utils.stripHtml(item.getFirstLoc().toString()).length()<40?  Utils.stripHtml(item.getFirstLoc().toString()):Utils.stripHtml(item.getFirstLoc().toString()).substring(0, 40)+"...";
            txt = "<b>"+context.getString(R.string.wert_title_loc_1)+"</b>"+" "+location1+" <br>";
        }else if (item.getArea() != null){
            String areaDesc =Utils.stripHtml(item.getArea().toString()).length()<40? Utils.stripHtml(item.getArea().toString()): Utils.stripHtml(item.getArea().toString()).substring(0, 40)+"...";
            txt = "<b>"+context.getString(R.string.wert_title_area)+"</b>"+" "+areaDesc+" <br>";
        }
        return txt;
    }
}
