/*
 * Shows the failure-cause and action groups of one maintenance order as a list, with a footer
 * total and a new-record button. In online mode it signs in through MivirioClient and loads page 1
 * from the server, then appends later pages as the user scrolls. In offline mode it reads the
 * groups from the local database; a swipe-refresh starts MivirioServiceGET and polls its done flag
 * once a second until the list can be reloaded. Almost all state (order, list, adapter, views,
 * page counters, the activity flag) lives in static fields so the static updateListView and
 * setVisible can reach it. setMaintOrder and setApproval are expected before onCreateView, which
 * reads both.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMaintOrderFailureCauseActionFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabMaintOrderFailureCauseActionFragment";

    /**
     * Static, so every instance shares one order and the last setMaintOrder call wins; getFilter
     * and updateListView dereference it without a null check.
     */
    private static MaintOrder _maintOrder;
    private static boolean isApproval;
    private static View view;
    Integer areaId;
    public static RecyclerViewAdapter adapter;
    /**
     * Pagination and updateListView change this list in place, which only shows on screen because
     * prepareListData builds the adapter around this same list object.
     */
    protected static List<MaintOrderFcaGroup> data = new ArrayList<>();
    private static SessionUser sessionUser;
    /**
     * Starts true. setFields resets it to true and then sets it to false when the area setting
     * turns it off.
     */
    static boolean ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION = true;

    public void setApproval(boolean approval) {
        isApproval = approval;
    }

    private static TextView txtTotal;
    private static Button btnNewRecord;
    Context context;

    private static RecyclerView recyclerView;
    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    static DatabaseHelper databaseHelper;
    /**
     * page is the last page requested, starting at 1; totalPages comes from the server meta in
     * getData and caps onLoadMore.
     */
    private static int page = 1, totalPages;
    private static SwipeRefreshLayout swipeRefreshLayout;


    public void setMaintOrder(MaintOrder objMaintOrder) {
        _maintOrder = objMaintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // Online the order carries a plain area id, offline only the loaded Area object is read;
        // areaId stays null with no order, or offline with no area.
        if (MivirioApplication.isOnline() && _maintOrder != null) {
            areaId = _maintOrder.getAreaId();
        } else if (_maintOrder != null && _maintOrder.getArea() != null) {
            areaId = _maintOrder.getArea().getId();
        }

        // setFields must run first, because checkOnlineMode reaches prepareListData, which uses
        // the views and the multiple-entries flag that setFields prepares.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    /**
     * Offline swipe-refresh handler: starts the GET service, sends pending group data, then polls
     * on a background thread until the service reports the groups are done.
     */
    private void refreshContent ()
    {
        getActivity().runOnUiThread(() -> {
            if (Utils.isConnected(context) && activeFragment)
            {
                Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intent);
                // The done flag is cleared so the poll below waits for this round of the service
                // rather than finishing on a value left from an earlier one.
                MivirioServiceGET.setOkMaintOrderFcaGroup(false);
                Utils.sendData(databaseHelper, true, "maint_order_fca_groups", context);
                // The poll sleeps, so it runs off the UI thread; refreshList and saveRefreshList
                // switch back to the UI thread only to touch views.
                Thread thread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        refreshList();
                    }
                };
                thread.start();
            } else {
                // With no connection or a stopped fragment the spinner is simply turned off and
                // nothing is reloaded.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Checks once a second, by calling itself after each sleep, until the flag is true; a null
     * flag counts as not done, and the loop ends silently once onStop clears activeFragment.
     */
    private void refreshList()
    {
        try
        {
            if (MivirioServiceGET.getOkMaintOrderFcaGroup() != null && MivirioServiceGET.getOkMaintOrderFcaGroup())
            {
                saveRefreshList();
            } else if (activeFragment) {
                Thread.sleep(1000);
                refreshList();
            }
        }
        catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Checks the flag again; when it is set, the spinner stops and the list is reloaded on the UI
     * thread through updateListView. Both paths return true.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrderFcaGroup() != null && MivirioServiceGET.getOkMaintOrderFcaGroup()) {
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    updateListView(context);
                });
            } else {
                if (activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            return true;
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer starts at a total of 0 until a load fills it in.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnNewRecord = view.findViewById(R.id.btn_new_record);
        // Hidden until prepareListData or setVisible decides whether new entries are allowed.
        btnNewRecord.setVisibility(View.GONE);
        btnNewRecord.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onNewRecord();
        });

        // The flag is static, so it is reset on each view creation; otherwise a previous order's
        // area setting would carry over.
        ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION = true;
        // The setting is only looked up when the order carries an Area object, and the lookup is
        // keyed by areaId.
        if (_maintOrder != null && _maintOrder.getArea() != null) {
            Setting settingAreaAllowMultipleFC = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION, areaId);
            if (settingAreaAllowMultipleFC != null) {
                MivirioLog.i(TAG, "ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION: " + settingAreaAllowMultipleFC.toString());
                // The setting value must parse as an int; only 0 turns multiple entries off, for
                // example "0" gives false while "1" or "2" leave it true.
                int value = Integer.parseInt(settingAreaAllowMultipleFC.getSettingValue());
                if (value == 0) {
                    MivirioLog.i(TAG, "ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION: " + settingAreaAllowMultipleFC.getSettingValue());
                    ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION = false;
                }
            }
        }
        // The host activity is cast to MainActivity, so this fragment can only live in that
        // activity.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Online, data was just replaced by getData with the server page; offline, it is reloaded here
     * from the local database. Each call builds a new adapter.
     */
    private void prepareListData() {
        if (_maintOrder != null && !MivirioApplication.isOnline()) {
            data.clear();
            data = MivirioDao.getMaintOrderFcaGroupByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
        }
        // countData drives the button rule below and setVisible; paging and updateListView leave
        // it unchanged.
        countData = data.size();
        adapter = new RecyclerViewAdapter<MaintOrderFcaGroup>(data, context, "maint_order_fca_groups");

        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));

        // The button is hidden if only one entry is allowed and one exists, if the order cannot be
        // edited, or in approval mode. For example, the flag false with countData 1 hides it,
        // while the flag false with countData 0 shows it when editing is allowed and not
        // approving.
        if ((ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION == false && countData >= 1) || !(MaintOrderFragment.allowsEditingMaintOrder()) || (isApproval)) {
            btnNewRecord.setVisibility(View.GONE);
        } else {
            btnNewRecord.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Acts only offline: it re-reads the order by its mobile id and refreshes the list only once
     * that order has an id. Any exception, such as the adapter not yet existing, is caught and
     * logged.
     */
    public static void updateListView(Context context) {
        try {
            if (!MivirioApplication.isOnline()) {
                _maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, _maintOrder.getIdMobile());
                if (_maintOrder.getId() != null) {
                    data.clear();
                    data.addAll(MivirioDao.getMaintOrderFcaGroupByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder));
                    adapter.notifyDataSetChanged();
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
                }
            }
        } catch (Exception e) {
            MivirioLog.i(TAG, "Lista não está instanciada ");
        }
    }

    /**
     * Adds the new-record fragment through the activity's fragment manager into the
     * failure-cause-action frame, without a back stack entry.
     */
    public void onNewRecord() {
        try {
            TabMaintOrderFailureCauseActionNewFragment fragment = new TabMaintOrderFailureCauseActionNewFragment();
            fragment.setMaintOrder(_maintOrder);
            getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_failure_cause_action, fragment, "TabMaintOrderFailureCauseActionNewFragment").commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // activeFragment gates the offline polling loops; onStop clearing it ends them.
        activeFragment = true;
    }
    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }

    static boolean activeFragment = false;

    /**
     * applyPagination false means a first load or refresh, so page resets to 1. True means
     * onLoadMore has already incremented page. A sign-in is done before every fetch.
     */
    @Override
    public void getData(boolean applyPagination, RecyclerView recyclerView) {
        if (!applyPagination) {
            page = 1;
        }
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        } else {

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();

            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        Map<String, String> filter = getFilter();

                        // Inside these callbacks recyclerView is the parameter, not the static
                        // field; it is null on a first load but only used on the pagination path.
                        MivirioClient.getInstance().getMaintOrderFcaGroup(filter, new MivirioCallbacksClass<GenericResponseGet<MaintOrderFcaGroup>>() {
                            @Override
                            public void onResponse(GenericResponseGet<MaintOrderFcaGroup> response) {

                                if (response != null) {
                                    // totalPages is taken from the response meta and later stops
                                    // onLoadMore; the footer shows the server's full count, not
                                    // the rows loaded so far.
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of),
                                            String.valueOf(response.getMeta().getCount())));
                                    swipeRefreshLayout.setRefreshing(false);

                                    // A first page replaces data and rebuilds the adapter; a later
                                    // page is appended and only the new range is announced.
                                    if (!applyPagination)
                                    {
                                        data = response.getData();
                                        prepareListData();
                                    }
                                    else
                                    {
                                        // The size is captured before addAll. For example, 20
                                        // items shown and 20 received gives
                                        // notifyItemRangeInserted(20, 20).
                                        int curSize = adapter.getItemCount();
                                        data.addAll(response.getData());
                                        // Notify RecyclerView
                                        recyclerView.post(new Runnable() {
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                // On failure the increment from onLoadMore is undone, so the next
                                // scroll asks for the same page again.
                                if (applyPagination) page--;
                                swipeRefreshLayout.setRefreshing(false);
                                String msg = Utils.getRetrofitError(error, "maint_order_fca_groups", context);
                                Utils.alertErrors(context, msg);
                            }
                        });
                    } else {
                        if (applyPagination) page--;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    if (applyPagination) page--;
                    swipeRefreshLayout.setRefreshing(false);
                    String msg = Utils.getRetrofitError(error, "maint_order_fca_groups", context);
                    Utils.alertErrors(context, msg);
                }
            });
        }
    }

    /**
     * Builds the query: one condition on maint_order_fca_groups.maint_order_id equal to the
     * order's id, plus the current page, device language and the client's page size.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> mapFilter = new HashMap<>();

        ArrayList<Map<String, String>> conditions = new ArrayList<>();
        conditions.add(MivirioClient.getInstance().getFilter("maint_order_fca_groups.maint_order_id", String.valueOf(_maintOrder.getId())));

        mapFilter.put("page", String.valueOf(page));
        mapFilter.put("filter", MivirioClient.getInstance().getJSON(conditions));
        mapFilter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        mapFilter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return mapFilter;
    }

    /**
     * Signs in and loads page 1, then wires pull-to-refresh to reload page 1 and adds a scroll
     * listener that asks for the next page.
     */
    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        getData(false, null);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Triggered only when new data needs to be appended to the list
                    // Add whatever code is needed to append new items to the bottom of the list
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);


                    // The static counter is named in full because the listener's own page
                    // parameter shadows it and is only logged. For example, with totalPages 3 and
                    // page 3 no further request is made.
                    if (TabMaintOrderFailureCauseActionFragment.page >= TabMaintOrderFailureCauseActionFragment.totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    }
                    else
                    {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // page is incremented before the request; getData's failure paths
                            // decrement it again.
                            TabMaintOrderFailureCauseActionFragment.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }



                }
            };

            recyclerView.addOnScrollListener(scrollListener);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Offline set-up: loads the list from the database only when an order is set, and routes
     * pull-to-refresh through refreshContent.
     */
    @Override
    public void prepareListDataLocal() {
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);

        if (_maintOrder != null) {
            prepareListData();
        }
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshContent();
        });
    }

    /**
     * This only ever shows the button: multiple entries allowed or an empty list, and not in
     * approval mode. Hiding is left to prepareListData.
     */
    public static void setVisible() {
        if (btnNewRecord != null && (ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION == true || countData == 0) && (!isApproval)) {
            btnNewRecord.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The size of the list at the last prepareListData call.
     */
    static int countData;
}
