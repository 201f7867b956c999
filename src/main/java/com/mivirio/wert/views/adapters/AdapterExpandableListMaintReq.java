/*
 * Feeds an ExpandableListView with maintenance requests grouped under yyyy-MM-dd date keys. Each
 * header is shown as a localised long date. Each child is rendered as HTML from a template, with a
 * colour strip from the request's subject. filterData builds filtered header and child collections
 * from the lists given at construction, or restores those lists, and updates the total shown in
 * the supplied TextView. setNewItems swaps only the shown data, and the child rows reuse the order
 * list's layouts and view ids.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.templates.Template;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdapterExpandableListMaintReq extends BaseExpandableListAdapter {
    protected static final String TAG = AdapterExpandableListMaintReq.class.getSimpleName();
    private Context context;
    private TextView _textTotal;
    /**
     * Every header must be a key of listDataChild, since the count and child lookups dereference
     * the map entry directly.
     */
    private List<String> listDataHeader; // header titles
    private HashMap<String, List<MaintReq>> listDataChild; // child data in format of header title, child title
    /**
     * These hold the constructor's own references, not copies, so filtering and restoring always
     * work on the construction-time data even after setNewItems.
     */
    private List<String> listDataHeaderOriginal;
    private HashMap<String, List<MaintReq>> listDataChildOriginal;

    public AdapterExpandableListMaintReq(Context context,
                                         List<String> listDataHeader, HashMap<String, List<MaintReq>> listDataChild, TextView textView) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;

        this.listDataHeaderOriginal = listDataHeader;
        this.listDataChildOriginal = listDataChild;
        this._textTotal = textView;


    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosititon);

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Each child is a MaintReq, so the cast holds only while the map's lists contain that
        // type.
        final MaintReq maintReq = (MaintReq) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_maint_order_child, null);
        }

        TextView txtMaintOrderDescription = convertView
                .findViewById(R.id.txt_maint_order_description);

        ImageView imgStatusColor = convertView
                .findViewById(R.id.img_maint_order_status_color);

//        Basic Setup, Fill Values
        try {
            // When the template throws ParseException, the error is reported and the recycled view
            // keeps its previous text and colour.
            String description = Template.convertMaintReq(context, maintReq);
            Spanned htmlDescription = Html.fromHtml(description);
            txtMaintOrderDescription.setText(htmlDescription);

            if(maintReq.getMaintSubject() !=null){
                // The subject's colour string is parsed by Color.parseColor; without a subject the
                // strip is transparent.
                imgStatusColor.setBackgroundColor(Color.parseColor(maintReq.getMaintSubject().getColor()));
            } else {
                imgStatusColor.setBackgroundColor(Color.TRANSPARENT);
            }

        } catch (ParseException e) {
            Utils.errorShows(e);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        String title;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_maint_order_group, null);
        }

        // Convert the database date key into a readable title
        try {
            // Turns the yyyy-MM-dd key into a full weekday, day, month name and year string joined
            // by "de", in the device's default locale.
            SimpleDateFormat dbDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            Date date = dbDate.parse(headerTitle);

            SimpleDateFormat wertDate = new SimpleDateFormat("EEEE, dd 'de' MMMM 'de' yyyy", Locale.getDefault());
            title = wertDate.format(date);

            // Capitalises the first letter, since weekday names are lowercase in some locales.
            title = title.substring(0, 1).toUpperCase() + title.substring(1);
        } catch (ParseException e) {
            Utils.errorShows(e);
            // A key that fails to parse is shown unchanged as the header.
            title = headerTitle;
        }

        TextView textViewHeader = (TextView) convertView.findViewById(R.id.txt_maint_order_scheduled_to_title);
        textViewHeader.setTypeface(null, Typeface.BOLD);
        textViewHeader.setText(title);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The query must be non-null. It is lowercased and matched as a substring of the solicitation
     * text or the request number, and an empty query restores the construction-time data. For
     * example "leak" keeps a request whose solicitation reads "Water leak".
     */
    public void filterData(String query) {
        query = query.toLowerCase();

        if (query.isEmpty()) {
            listDataChild = listDataChildOriginal;
            listDataHeader = listDataHeaderOriginal;
            notifyDataSetChanged();
            _textTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(Utils.count(listDataChild))));

        } else {
            List<String> filteredListDataHeader = new ArrayList<>();
            HashMap<String, List<MaintReq>> filteredListDataChild = new HashMap<>();

            // Filtered headers come out in this HashMap's iteration order rather than the original
            // header order.
            for (Map.Entry<String, List<MaintReq>> listEntry : listDataChildOriginal.entrySet()) {
                String date = listEntry.getKey();
                List<MaintReq> requests = listEntry.getValue();
                List<MaintReq> filteredRequests = new ArrayList<>();

                // The request number may be null and is then skipped, but the solicitation is read
                // unguarded, so every request needs one.
                for (MaintReq request : requests)
                    if (request.getSolicitation().toLowerCase().contains(query) || (request.getReqNumber() != null && request.getReqNumber().toLowerCase().contains(query))) {
                        filteredRequests.add(request);
                        // Adds each date once, when its first matching request is found.
                        if (!filteredListDataHeader.contains(date)) {
                            filteredListDataHeader.add(date);
                        }
                    }

                if (filteredRequests.size() > 0) {
                    filteredListDataChild.put(date, filteredRequests);
                }
            }

            // No match leaves both collections empty, so no groups are shown and the total reports
            // zero.
            if (filteredListDataChild.size() > 0) {
                listDataChild = filteredListDataChild;
                listDataHeader = filteredListDataHeader;
            } else {
                listDataChild = new HashMap<>();
                listDataHeader = new ArrayList<>();
            }

            notifyDataSetChanged();
            _textTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(Utils.count(listDataChild))));


        }
    }

    /**
     * Only the displayed data changes: the originals used by filterData and the total text keep
     * their previous values.
     */
    public void setNewItems(List<String> listDataHeader, HashMap<String, List<MaintReq>> listDataChild) {
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;

        notifyDataSetChanged();
    }


}
