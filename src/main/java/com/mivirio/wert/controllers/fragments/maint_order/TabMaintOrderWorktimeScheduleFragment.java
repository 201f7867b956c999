/*
 * Shows the worktime schedules of one maintenance order as a list inside a tab. Online, it signs
 * in through the shared client, loads page one from the server and appends later pages as the user
 * scrolls. Offline, it reads the schedules for the order's id from the local database;
 * pull-to-refresh starts the GET sync service, pushes local data, polls a service flag until the
 * download is done, and then reloads. The order, page counter, views, adapter and list are all
 * static, so setMaintOrder must run before onCreateView, and the static updateListView works on
 * the views of the last created instance.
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
import com.mivirio.wert.models.MaintOrderWorktimeSchedule;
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

public class TabMaintOrderWorktimeScheduleFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    protected final static String TAG = "TabMaintOrderWorktimeScheduleFragment";
    /**
     * Static, so it is shared by every instance and by updateListView. getFilter and the local
     * queries read its id, so it must be set through setMaintOrder before the view is built.
     */
    private static MaintOrder _maintOrder;

    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    /**
     * Current server page. getData resets it to 1 on a full reload, onLoadMore increments it
     * before fetching, and a failed append fetch steps it back down.
     */
    private static int page = 1;
    /**
     * Page count returned by logMetaTable from the response metadata; onLoadMore stops requesting
     * pages once page reaches it.
     */
    private static int totalPages;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static LinearLayoutManager linearLayoutManager;
    private static TextView txtTotal;
    private static SessionUser sessionUser;

    private static Button btnNewRecord;

    /**
     * Shared list shown by the adapter. A full online load replaces it wholesale, while a scroll
     * load appends to it.
     */
    protected static List<MaintOrderWorktimeSchedule> data = new ArrayList<MaintOrderWorktimeSchedule>();
    public static RecyclerViewAdapter adapter;
    /**
     * Set in onStart and cleared in onStop. refreshContent and both polling loops check it, so
     * they stop waiting once the fragment is no longer started.
     */
    static boolean activeFragment = false;

    View view;
    Context context;
    static RecyclerView recyclerView;
    Integer areaId;
    static DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        Piwik.configMatomo(TAG, this.getActivity(), this.getActivity().getApplication(), "/fragment_listview");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Online, the area id comes straight from the order; offline, it comes from the loaded
        // area object. It stays null when neither is available.
        if(MivirioApplication.isOnline() && _maintOrder != null){
            areaId = _maintOrder.getAreaId();
        } else if(_maintOrder != null && _maintOrder.getArea() != null) {
            areaId = _maintOrder.getArea().getId();
        }

        // setFields must run before checkOnlineMode, because both prepare paths use
        // swipeRefreshLayout, recyclerView and txtTotal.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    private void refreshContent() {
        // Runs the sync only when the device is connected and the fragment is started; otherwise
        // it just stops the spinner. The wait runs on a new thread so the sleeps in refreshList do
        // not block the UI thread.
        getActivity().runOnUiThread(() -> {
            if(Utils.isConnected(context) && activeFragment){
                Intent iGet = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(iGet);
                Utils.sendData(databaseHelper, true, "maint_order_worktime_schedules", context);

                // Cleared before the waiting thread starts, so a true value left over from an
                // earlier sync cannot trigger a reload before the new download is saved.
                MivirioServiceGET.setOkMaintOrderWorktimeSchedule(false);
                new Thread(){
                    @Override
                    public void run() {
                        refreshList();
                    }
                }.start();
            }else{
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Checks the service flag once a second, calling itself after each sleep, until the flag is
     * true or the fragment stops. Any exception, including an interrupted sleep, is passed to
     * Utils.errorShows.
     */
    private void refreshList() {
        try {

            if(MivirioServiceGET.getOkMaintOrderWorktimeSchedule()) {
                saveRefreshList();
            }else if(activeFragment){
                Thread.sleep(1000);
                refreshList();
            }

        }catch (Exception ex){ Utils.errorShows( ex); }
    }

    /**
     * When the flag is set, it switches to the UI thread to stop the spinner and reload from the
     * database through updateListView. The returned value is true on every path.
     */
    private boolean saveRefreshList() {
        try {

            if(MivirioServiceGET.getOkMaintOrderWorktimeSchedule()) {
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    updateListView(context);
                });
            }else if(activeFragment){
                Thread.sleep(1000);
                saveRefreshList();
            }
        }catch (Exception ex){ Utils.errorShows( ex); }

        return true;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // Shows a total of zero until the first load finishes.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        btnNewRecord = view.findViewById(R.id.btn_new_record);
        // Hidden, so this tab offers no way to create a record.
        btnNewRecord.setVisibility(View.GONE);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    @Override
    public void checkOnlineMode() {
        // The mode comes from the application flag, not from current connectivity; connectivity is
        // checked separately inside the online path.
        if(MivirioApplication.isOnline()) {
            prepareListDataOnline();
        }else{
            prepareListDataLocal();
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

    /**
     * With sync true, it fetches the page that onLoadMore just incremented and appends the
     * results. With sync false, it reloads from page 1 and replaces the list. A sign-in always
     * comes before the request, and every failure branch stops the spinner.
     */
    @Override
    public void getData(boolean sync, RecyclerView _recyclerView) {
        swipeRefreshLayout.setRefreshing(true);

        if(!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }else{
            if(!sync) page = 1;
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success){

                        MivirioClient.getInstance().getAllMaintOrderWorktimeSchedule(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderWorktimeSchedule>>() {
                            @Override
                            public void onResponse(GenericResponseGet<MaintOrderWorktimeSchedule> response) {
                                if(response != null) {

                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                    swipeRefreshLayout.setRefreshing(false);

                                    if(sync){
                                        // The first new row sits at the old item count. For
                                        // example, with 20 rows shown and 20 more received,
                                        // notifyItemRangeInserted(20, 20) redraws only the
                                        // appended rows.
                                        int position = adapter.getItemCount();
                                        data.addAll(response.getData());
                                        // Posted to the recycler view, so the adapter notification
                                        // runs on the UI thread.
                                        _recyclerView.post(() -> {
                                            // There is no need to use notifyDataSetChanged()
                                            adapter.notifyItemRangeInserted(position, data.size() - position);
                                        });
                                    }else{
                                        // A full reload swaps in the response list and rebuilds
                                        // the adapter through prepareListData. Because the app is
                                        // online, prepareListData does not touch the database
                                        // there.
                                        data = response.getData();
                                        prepareListData();
                                    }

                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                swipeRefreshLayout.setRefreshing(false);
                                // Undoes the increment made in onLoadMore, so the next scroll asks
                                // for the same page again.
                                if(sync) page--;
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_worktime_schedules", context));
                            }
                        });

                    }else{
                        swipeRefreshLayout.setRefreshing(false);
                        if(sync) page--;
                    }

                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                    if(sync) page--;
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_worktime_schedules", context));
                }
            });
        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> _map = new HashMap<>();
        ArrayList<Map<String, String>> query = new ArrayList<>();
        query.add(MivirioClient.getInstance().getFilterOR("maint_order_est_worktimes.maint_order_id = " + _maintOrder.getId(), "", "INNER", "maint_order_est_worktimes"));
        query.add(MivirioClient.getInstance().getFilter("maint_order_est_worktimes.deleted_at", "", "ISNULL"));
        _map.put("page", String.valueOf(page));
        _map.put("filter", MivirioClient.getInstance().getJSON(query));
        _map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        _map.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return _map;
    }

    @Override
    public void prepareListDataOnline() {
        // When connected, it signs in and then does a first full load, and it also attaches the
        // pull-to-refresh and endless-scroll listeners. When not connected, it only shows the
        // connectivity message and attaches no listeners.
        if(Utils.isConnected(context)){
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success){
                        getData(false,  null);

                    }else{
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
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // For example, with page 2 and totalPages 3, a scroll raises page to 3 and
                    // fetches it; the next scroll finds 3 >= 3 and requests nothing.
                    if(TabMaintOrderWorktimeScheduleFragment.page >= totalPages){
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    }else if(!Utils.isConnected(context)) {
                        Utils.msgInternetChecks(context);
                    }else{
                        swipeRefreshLayout.setRefreshing(true);
                        TabMaintOrderWorktimeScheduleFragment.page++;
                        getData(true, view);
                    }
                }
            };

            recyclerView.addOnScrollListener(scrollListener);

        }else{
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {

        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);

        if(_maintOrder != null) {
            prepareListData();
        }

        // Offline pull-to-refresh goes through the sync service in refreshContent rather than
        // through getData.
        swipeRefreshLayout.setOnRefreshListener(
                () -> refreshContent()
        );
    }

    private void prepareListData() {
        // Offline, it reloads from the database by the order's server id; if that id is null, the
        // list is only cleared and shows empty. Online, it uses the data that getData stored.
        if(_maintOrder != null && !MivirioApplication.isOnline()){
            data.clear();
            if(_maintOrder.getId() != null)
                data = MivirioDao.getMaintOrderWorktimeScheduleByMaintOrder(DatabaseHelper.getHelper(context),
                                                                            _maintOrder.getId());
        }
        // The count is taken from the same list that is handed to the new adapter, so the footer
        // total matches the rows shown.
        int totalItems = data.size();
        // initialize the data and context of the adapter
        adapter = new RecyclerViewAdapter<MaintOrderWorktimeSchedule>(
                                            data, context, "maint_order_worktime_schedules");

        // set the adapter of the recyclerview
        recyclerView.setAdapter(adapter);

        // update the total of records on listing
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(totalItems)));
    }

    /**
     * Static, so it can be called without a fragment reference, as saveRefreshList does. It
     * reloads the order by its mobile id to pick up a server id assigned during sync, then refills
     * the list and notifies the adapter. It does nothing when online, and any exception, such as
     * views that were never created, is logged and shown.
     */
    public static void updateListView(Context context) {

        try {
            if(!MivirioApplication.isOnline()){
                _maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, _maintOrder.getIdMobile());
                if(_maintOrder.getId() != null) {
                    // The list is cleared and refilled rather than reassigned, so the same list
                    // object passed to the adapter in prepareListData is the one that changes
                    // before notifyDataSetChanged.
                    data.clear();

                    // retrieve worktime schedules after the change in db
                    data.addAll(MivirioDao.getMaintOrderWorktimeScheduleByMaintOrder
                            (DatabaseHelper.getHelper(context), _maintOrder.getId()));

                    adapter.notifyDataSetChanged();
                    // update the total of records on listing
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
                }
            }
        } catch (Exception ex) {
            MivirioLog.i(TAG, "Lista não está instanciada ");
            Utils.errorShows( ex);
        }
    }

    /**
     * Empty; in this tab, local changes are pushed only by the Utils.sendData call in
     * refreshContent.
     */
    @Override
    public void sendData() {}

}
