/*
 * Lists the maintenance orders tied to one OEE daily registry, grouped under headers, and opens an
 * order's detail on tap. onResume and swipe-to-refresh both call getListMaintOrder, which requests
 * one page filtered by getFilter. Its callback groups the orders with getTreeMapDataMaintOrder,
 * flattens them with listAdapterDataMaintOrder and sets a new EventsAdapter. View, context,
 * adapter, dialog and item lists are static, so all instances share them and hold the last view's
 * values. onCreateView must run before onResume, since it builds the dialog and finds the views
 * the callback uses.
 */
package com.mivirio.wert.controllers.fragments.oee;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.expandable.EventItem;
import com.mivirio.wert.views.recyclers.expandable.EventsAdapter;
import com.mivirio.wert.views.recyclers.expandable.HeaderItem;
import com.mivirio.wert.views.recyclers.expandable.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TabOeeMaintOrderMainFragment extends Fragment {

    public static final String TAG = TabOeeMaintOrderMainFragment.class.getSimpleName();
    static Context context;
    private static View view;
    private static DatabaseHelper databaseHelper;
    private static LinearLayoutManager linearLayoutManager;
    static EventsAdapter adapter;
    private static SessionUser sessionUser;
    private static ViewDialog viewDialog;
    /**
     * Flat rows behind the adapter, each header followed by its orders; a click position indexes
     * this list directly.
     */
    private static List<ListItem> itemsMaintOrder = new ArrayList<>();
    private static TreeMap<String, List<MaintOrder>> dataToGroupMaintOrder = new TreeMap<>();
    private static int totalEvent = 0;
    private boolean isOnline = false;
    /**
     * When non-null, the detail opens in the OEE container; getFilter reads
     * AppointmentsDailyRdOeeFragment._oeeRd, not this field.
     */
    private OeeDailyRegistry _oeeRd;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtFooterListview;
    /**
     * Stays 1, so only the first page of at most MivirioClient.numberDataPages orders is
     * requested.
     */
    private Integer page = 1;
    /**
     * Replaced only by a non-empty response; an empty one leaves the previous list here.
     */
    private List<MaintOrder> allDataMaintOrder = new ArrayList<>();

    public void isOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setOeeRd(OeeDailyRegistry oeeRd) {
        this._oeeRd = oeeRd;
    }

    public OeeDailyRegistry getOeeRd() {
        return this._oeeRd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragments_oee_list_maint_order, container, false);

        Piwik.configMatomo(TAG, getActivity(), this.getActivity().getApplication(), "/fragments_oee_list_maint_order");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        viewDialog = new ViewDialog(getActivity());

        setFields(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads and replaces the rows on each resume, then updates the host title.
        getListMaintOrder();
        AppointmentsDailyRdOeeFragment.setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    private void setFields(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                Utils.hideKeyboardView(context, view);

                // view type 1 is an event row (not a header)
                if( adapter.getItemViewType(position) == ListItem.TYPE_EVENT ) {

                    // For an event row the position maps straight into itemsMaintOrder, e.g. in
                    // [header, o1, o3, header, o2] position 4 gives o2.
                    MaintOrder maintOrder = (MaintOrder)(((EventItem)itemsMaintOrder.get(position)).getEvent());

                    MaintOrderFragment maintOrderFragment = new MaintOrderFragment();
                    maintOrderFragment.isOnline(true);
                    // The detail always opens online, and the order is handed over through a
                    // static setter before the transaction.
                    MaintOrderFragment.setMaintOrder(maintOrder);
                    transactionRecyclerView(maintOrderFragment);
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {
                //not implemented
            }
        }));

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getListMaintOrder();
        });

        txtFooterListview = (TextView) view.findViewById(R.id.txt_footer_listview);

    }

    /**
     * Adds the detail on top in the manager that holds this fragment, so the list stays underneath
     * and Back pops the detail; without an OEE registry it goes into fragment_layout.
     */
    private void transactionRecyclerView(Fragment fragment){
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (_oeeRd != null) {
            ft.add(R.id.frame_layout_oee_list_maint_order, fragment);
        } else {
            ft.add(R.id.fragment_layout, fragment);
        }

        ft.addToBackStack(fragment.getTag()).commit();
    }

    private void getListMaintOrder(){

        // Shown before the asynchronous call and hidden in both callbacks' finally blocks, so it
        // closes on success, failure or an exception while building rows.
        viewDialog.showDialog();
        MivirioClient.getInstance().getMaintOrder(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrder> response_data) {

                try{

                    // Clearing first makes each response replace the rows; null or empty data
                    // leaves the list empty.
                    itemsMaintOrder.clear();
                    dataToGroupMaintOrder.clear();

                    if( response_data.getData() != null && response_data.getData().size() > 0 ) {
                        allDataMaintOrder = response_data.getData();

                        TreeMap<String, List<MaintOrder>> treeMapDataMaintOrder = getTreeMapDataMaintOrder(allDataMaintOrder);

                        dataToGroupMaintOrder.putAll(treeMapDataMaintOrder);

                        listAdapterDataMaintOrder(treeMapDataMaintOrder);
                    }

                    // A new adapter is set even for an empty result, so stale rows disappear.
                    adapter = new EventsAdapter(itemsMaintOrder, context);
                    recyclerView.setAdapter(adapter);

                    // The footer shows the server's total from meta, which can exceed the rows
                    // shown because only one page is loaded.
                    txtFooterListview.setText( String.format(context.getString(R.string.wert_total_of), String.valueOf( response_data.getMeta().getCount() ) ) );

                } catch (Exception e){
                    Utils.errorShows(e);
                } finally {
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(HTTPResponse error) {

                try {
                    // On failure the old rows stay and an alert built from the maint_orders error
                    // is shown.
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_orders", context));
                } catch (Exception e){
                    Utils.errorShows(e);
                } finally {
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
    }

    /**
     * Needs AppointmentsDailyRdOeeFragment._oeeRd set, since its id is read without a null check.
     * For id 42 the condition is maint_orders.oee_daily_registry_id = 42 OR
     * maint_reqs.oee_daily_registry_id = 42, and it is sent once as a plain OR filter and once
     * with LEFT and maint_req join arguments.
     */
    public Map<String,String> getFilter(){
        Map<String, String> filterMap = new HashMap<>();

        ArrayList list = new ArrayList<>();
        ArrayList<Map<String, String>> list_sort = new ArrayList<>();

        list.add( MivirioClient.getFilterOR("maint_orders.oee_daily_registry_id = "+ AppointmentsDailyRdOeeFragment._oeeRd.getId()
                +" OR maint_reqs.oee_daily_registry_id = "+ AppointmentsDailyRdOeeFragment._oeeRd.getId(),"","","")
        );

        list.add( MivirioClient.getFilterORJoins( "maint_orders.oee_daily_registry_id = "+ AppointmentsDailyRdOeeFragment._oeeRd.getId()
                +" OR maint_reqs.oee_daily_registry_id = "+ AppointmentsDailyRdOeeFragment._oeeRd.getId(),"",
                "LEFT","maint_req","","","" )
        );

        // Ascending by scheduled_to, so orders keep schedule order inside each group.
        list_sort.add(MivirioClient.getSort("maint_orders.scheduled_to", "ASC"));

        filterMap.put("page", String.valueOf(page));
        filterMap.put("filter", MivirioClient.getJSONArray(list) );
        filterMap.put("sort", MivirioClient.getJSON(list_sort) );
        filterMap.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filterMap.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filterMap;
    }

    /**
     * Groups by getScheduledToGroup. The TreeMap orders keys by natural string order, and each
     * group keeps input order: o1 k1, o2 k2, o3 k1 gives {k1: [o1, o3], k2: [o2]}. Empty input
     * gives an empty map, and a null key makes TreeMap throw NullPointerException.
     */
    public static TreeMap<String, List<MaintOrder>> getTreeMapDataMaintOrder(List<MaintOrder> data) {
        TreeMap<String, List<MaintOrder>> dateMapLocal = new TreeMap<>();
        String scheduledTo;

        for (MaintOrder current : data) {
            scheduledTo = current.getScheduledToGroup();

            if (dateMapLocal.get(scheduledTo) == null) {
                dateMapLocal.put(scheduledTo, new ArrayList<>());
            }

            dateMapLocal.get(scheduledTo).add(current);
        }
        return dateMapLocal;
    }

    /**
     * Appends to itemsMaintOrder, so the caller clears it first. Each key adds a header carrying
     * its count, then one row per order: {k1: [o1, o3], k2: [o2]} becomes header k1 (2), o1, o3,
     * header k2 (1), o2.
     */
    private static void listAdapterDataMaintOrder(TreeMap<String, List<MaintOrder>> dataMaintOrderMap){
        for( String dateMaintOrder : dataMaintOrderMap.keySet() )
        {
            HeaderItem headerItem = new HeaderItem();
            headerItem.setTypeClass(EventItem.MAINT_ORDER);
            headerItem.setDate(dateMaintOrder);
            headerItem.setCount(dataMaintOrderMap.get(dateMaintOrder).size());

            itemsMaintOrder.add(headerItem);

            for( MaintOrder maintOrder : dataMaintOrderMap.get(dateMaintOrder) ){
                EventItem eventMaintOrder = new EventItem();

                eventMaintOrder.setEvent(maintOrder);
                eventMaintOrder.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);

                itemsMaintOrder.add(eventMaintOrder);
                totalEvent++;
            }
        }
    }

}
