/*
 * Shows the other-cost entries of one maintenance order as a list tab, with a count footer,
 * swipe-to-refresh and a new-record button. onCreateView binds the views and then picks a source.
 * In online mode it signs in and loads pages from the server through getData and getFilter.
 * Offline, it reads rows from the local database through MivirioDao. Offline refresh starts
 * MivirioServiceGET, then polls that service's static flag on a background thread and rebuilds the
 * list on the UI thread. Views, the list, the order and paging counters are static, so every
 * instance shares them and the last inflated view is the one updated.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderOtherCosts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers must set the order and approval flag before the view is created, because onCreateView
 * reads them straight away through checkOnlineMode.
 */
public class TabMaintOrderOtherCostsFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected final static String TAG = "TabMaintOrderOtherCostsFragment";

    /**
     * prepareListData and a non-paged getData replace this list object, while updateListView
     * clears and refills it in place; a new adapter is built after each replacement.
     */
    protected static List<MaintOrderOtherCost> _maintOrderOtherCosts = new ArrayList<MaintOrderOtherCost>();
    private static ListView listView;
    public static AdapterListViewTabMaintOrderOtherCosts adapterMaintOrderOtherCosts;
    private static TextView txtMaintOrderOtherCostsTotal;
    private static Button btnNewRecord;
    private static View view;
    private static SessionUser sessionUser;
    static DatabaseHelper databaseHelper;

    private static MaintOrder _maintOrder;
    /**
     * When true, the new-record button stays hidden both in prepareListData and in setVisible.
     */
    private static boolean isApproval;

    Context context;

    //Paginação
    private static int page = 1;
    /**
     * Filled from the response meta by logMetaTable after each server load; page is sent as the
     * page parameter in getFilter.
     */
    private static int totalPages = 0;

    /**
     * True only between onStart and onStop; the polling loops in refreshList and saveRefreshList
     * retry only while it holds, so stopping the fragment ends them at their next check.
     */
    static boolean activeFragment = false;

    static SwipeRefreshLayout mSwipeRefreshLayout;

    public void setMaintOrder(MaintOrder maintOrder){
        // This writes the static field, so the order applies to every instance of this fragment,
        // not just this one.
        this._maintOrder = maintOrder;
    }

    public void setApproval(boolean approval){
        this.isApproval = approval;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_listview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_listview");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // The helper and session user must be set before checkOnlineMode, because the online path
        // signs in with sessionUser.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        checkOnlineMode();
        // This runs after checkOnlineMode, so it replaces the listener set in
        // prepareListDataOnline or prepareListDataLocal, and a swipe runs refreshContent in both
        // modes.
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshContent(context));

        return view;
    }

    /**
     * Refresh content swipe down
     */
    public static void refreshContent(Context _context){
        try{
            // Work happens off the UI thread because the wait in refreshList sleeps between
            // checks.
            new Thread(){
                public void run(){
                    // When there is no connection or the fragment is stopped, only the spinner is
                    // stopped, posted to the view because this is not the UI thread.
                    if (Utils.isConnected(_context)){
                        if (activeFragment) {
                            // Both flags are reset before the service starts. Otherwise a true
                            // left over from an earlier load would end the wait at once and show
                            // stale rows.
                            MivirioServiceGET.setOkSaveMaintOrderOtherCosts(false);
                            MivirioServiceGET.setOkMaintOrderOtherCosts(false);

                            Intent intentService = new Intent(_context, MivirioServiceGET.class);
                            _context.startService(intentService);

                            Utils.sendData(databaseHelper, true, "maint_order_other_costs", _context);

                            // A second thread does the waiting, so this outer thread ends right
                            // after starting the service.
                            new Thread(){
                                public void run(){
                                    refreshList(_context);
                                }
                            }.start();
                        }else{
                            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
                        }
                    }else{
                        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
                    }
                }
            }.start();
        }catch (Exception ex){
            Utils.errorShows(ex);
        }
    }

    /**
     * Waits for the service by sleeping one second and calling itself again. Each retry adds a
     * stack frame, and the loop ends only when the flag becomes true or activeFragment turns
     * false; in the second case the spinner is left as it is.
     */
    public static void refreshList(Context context) {
        try{
            // A null flag counts as not ready, the same as false.
            if (MivirioServiceGET.getOkMaintOrderOtherCosts() == null || MivirioServiceGET.getOkMaintOrderOtherCosts() == false) {
                if(activeFragment){
                    Thread.sleep(1000);
                    refreshList(context);
                }
            } else {
                // By now the flag is true, so saveRefreshList goes straight to the UI update.
                saveRefreshList(context);
            }
        }catch (Exception ex){
            Utils.errorShows(ex);
        }
    }

    /**
     * Returns true in every case, including after a caught exception, so the result says nothing
     * about success.
     */
    public static boolean saveRefreshList(Context context) {
        try{
            if (MivirioServiceGET.getOkMaintOrderOtherCosts() != null && MivirioServiceGET.getOkMaintOrderOtherCosts() == true){
                ((Activity)context).runOnUiThread(() -> {
                    mSwipeRefreshLayout.setRefreshing(false);
                    updateListView(context);
                });
            }else{
                if(activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList(context);
                }
            }
        }catch (Exception ex){
            Utils.errorShows(ex);
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        listView = (ListView) view.findViewById(R.id.list);
        txtMaintOrderOtherCostsTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        btnNewRecord = (Button) view.findViewById(R.id.btn_new_record);

        // Hidden until prepareListData decides whether editing is allowed.
        btnNewRecord.setVisibility(View.GONE);

        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_tab);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

    }

    @Override
    public void checkOnlineMode() {
        // Follows the app-wide online mode rather than live connectivity; the online path then
        // also checks the connection itself.
        if (MivirioApplication.isOnline()){
            prepareListDataOnline();
        }else{
            prepareListDataLocal();
        }
    }

    /**
     * Reloads this order's rows from the database into the same list object. With no order set,
     * the list is left empty and the footer is not touched. With three rows, the footer shows the
     * wert_total_of text formatted with "3".
     */
    public static void updateListView(Context context){
        try{
            _maintOrderOtherCosts.clear();
            if (_maintOrder != null) {
                List<MaintOrderOtherCost> list = MivirioDao.getMaintOrderOtherCostsByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
                _maintOrderOtherCosts.addAll(list);
                txtMaintOrderOtherCostsTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(_maintOrderOtherCosts.size())));
                adapterMaintOrderOtherCosts = new AdapterListViewTabMaintOrderOtherCosts(context, _maintOrderOtherCosts);
                listView.setAdapter(adapterMaintOrderOtherCosts);
                adapterMaintOrderOtherCosts.notifyDataSetChanged();
            }
        }catch(Exception e){
            MivirioLog.i(TAG, "Lista não está instanciada ");
            Utils.errorShows(e);
        }
    }

    /**
     * Offline, it rereads the rows from the database; online, it uses the list that getData just
     * stored.
     */
    private void prepareListData() {

        // Stays 0 when the list is null, for example when the server returns no data, so the
        // footer then reads a total of 0 and the old adapter stays in place.
        int total = 0;
        if (!MivirioApplication.isOnline() && _maintOrder  != null){
            // The old list object is emptied before the reference is moved to the fresh database
            // result.
            _maintOrderOtherCosts.clear();
            _maintOrderOtherCosts = MivirioDao.getMaintOrderOtherCostsByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
        }
        if (_maintOrderOtherCosts != null){
            total = _maintOrderOtherCosts.size();

            adapterMaintOrderOtherCosts = new AdapterListViewTabMaintOrderOtherCosts(context, _maintOrderOtherCosts);
            listView.setAdapter(adapterMaintOrderOtherCosts);

        }

        // The button shows only when MaintOrderFragment.allowsEditingMaintOrder() is true and the
        // tab is not opened for approval.
        if (MaintOrderFragment.allowsEditingMaintOrder() && !isApproval) {
            btnNewRecord.setVisibility(View.VISIBLE);
        }else {
            btnNewRecord.setVisibility(View.GONE);
        }

        // The listener is attached again on every call, replacing the earlier one.
        btnNewRecord.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onNewRecord();
        });

        txtMaintOrderOtherCostsTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(total)));
    }

    public void onNewRecord() {
        try{
            TabMaintOrderOtherCostNewFragment fragmentB = new TabMaintOrderOtherCostNewFragment();
            fragmentB.setMaintOrder(_maintOrder);
            // The form goes into the parent's other-cost frame through the activity's fragment
            // manager and is put on the back stack, so Back returns to this list.
            getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_maint_order_other_cost, fragmentB, "TabMaintOrderOtherCostNewFragment").addToBackStack("TabMaintOrderOtherCostNewFragment").commit();
        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }

    @Override
    public void getData(boolean isPage, RecyclerView adapter) {
        // Called from the UI thread in this file, either from the swipe listener or from the
        // sign-in callback.
        mSwipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success){
                    MivirioClient.getInstance().getMaintOrderOtherCost(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderOtherCost>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderOtherCost> responseGet) {
                            if (responseGet != null) {
                                totalPages = MivirioClient.getInstance().logMetaTable(responseGet.getMeta(), "unknown_online", page);
                                mSwipeRefreshLayout.setRefreshing(false);
                                // The paging branch needs an adapter from an earlier non-paged
                                // load; without one it throws.
                                if (isPage){
                                    adapterMaintOrderOtherCosts.getCount();
                                    _maintOrderOtherCosts.addAll(responseGet.getData());
                                    adapterMaintOrderOtherCosts.notifyDataSetChanged();
                                } else {
                                    _maintOrderOtherCosts = responseGet.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // The same error text is built for a failed fetch and for a failed
                            // sign-in below.
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_other_costs", context));
                        }
                    });
                }else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                mSwipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_other_costs", context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> map = new HashMap<String, String>();

        // FILTERS
        ArrayList<Map<String, String>> filters = new ArrayList<Map<String, String>>();

        if (_maintOrder != null) {
            filters.add(MivirioClient.getInstance().getFilter("maint_order_other_costs.maint_order_id", String.valueOf(_maintOrder.getId())));
        }

        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getInstance().getJSON(filters));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // Page size comes from MivirioClient.numberDataPages.
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return map;
    }

    @Override
    public void prepareListDataOnline() {
        // Checks live connectivity, because the app can be in online mode while the device has no
        // network.
        if (Utils.isConnected(context)) {

            mSwipeRefreshLayout.setRefreshing(true);

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        // getData signs in a second time before fetching, so each load makes two
                        // sign-in calls.
                        getData(false, null);
                    }else {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });

            mSwipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

        } else {
            // Without a connection only the message appears; no list is built and the new-record
            // button stays hidden.
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        // Runs before the null check, so it is called even when no order is set.
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        if (_maintOrder  != null) {
            prepareListData();
        }

        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshContent(context));
    }

    @Override
    public void sendData() {

    }

    /**
     * Static, so other screens can show the button without an instance. The null check covers the
     * case where no view exists yet, but unlike prepareListData it does not check
     * allowsEditingMaintOrder.
     */
    public static void setVisible(){
        if (btnNewRecord != null && !isApproval)
            btnNewRecord.setVisibility(View.VISIBLE);
    }
}
