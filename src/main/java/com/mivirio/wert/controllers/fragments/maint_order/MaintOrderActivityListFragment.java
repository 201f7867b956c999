/*
 * Shows the activities of one maintenance order as a list grouped by activity grouper, with a
 * header row for each group followed by its activity rows. checkOnlineMode picks the source: in
 * online mode the client signs in and getData fetches pages from the server, which
 * getTreeMapDataOnline groups and addToGroups merges; otherwise prepareListData reads pages from
 * the local database. Both paths flatten a sorted grouper-to-activities map into the shared items
 * list that ActivityAdapter displays, and an endless scroll listener asks for the next page. All
 * state lives in static fields, so every instance shares the same rows, counters and flags, and
 * setMaintOrder has to be called before the list loads.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.expandable.ActivityAdapter;
import com.mivirio.wert.views.recyclers.expandable.EventItem;
import com.mivirio.wert.views.recyclers.expandable.HeaderActivityGrouper;
import com.mivirio.wert.views.recyclers.expandable.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MaintOrderActivityListFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    public static final String TAG = "MaintOrderActivityListFragment";
    private static View view;
    /**
     * Flat row list handed to ActivityAdapter: for each group a HeaderActivityGrouper followed by
     * one EventItem per activity. Callers clear it before listAdapterMaintOrderActivity appends to
     * it.
     */
    static List<ListItem> items = new ArrayList<>();
    static Context context;
    private static TextView txtTotal;
    static DatabaseHelper databaseHelper;
    static RecyclerView recyclerView;
    private static LinearLayoutManager linearLayoutManager;
    static ActivityAdapter adapter;
    /**
     * The current endless scroll listener; local mode removes it before adding a new one.
     */
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SessionUser sessionUser;
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Activities keyed by their grouper string; TreeMap keeps the keys in natural string order,
     * which is the order the groups appear in. In online mode it grows with each page fetched
     * until getData reloads from the first page.
     */
    private static TreeMap<String, List<MaintOrderActivity>> dataToGroup = new TreeMap<>();
    private static MaintOrder _maintOrder;
    /**
     * In online mode, only the rows of the most recent server response, passed to a new adapter
     * when the list is reloaded from the first page.
     */
    private static List<MaintOrderActivity> allData = new ArrayList<>();
    /**
     * Number of activity rows written to items by the last rebuild, reset to zero before each
     * rebuild.
     */
    static int totalEvent = 0;
    /**
     * Server page to request next in online mode; starts at 1, is reset to 1 by a full reload and
     * increased by the scroll listener.
     */
    private static int page = 1;
    /**
     * Page count reported by the last response; the online scroll listener stops asking for pages
     * once page reaches it.
     */
    private static int totalPages = 0;
    @Override
    public void sendData() {
    }

    public void setTitle() {
    }

    /**
     * Must run before the fragment's view is created, because both the server filter and the local
     * queries use this order.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    public static MaintOrderActivityListFragment newInstance() {
        return new MaintOrderActivityListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(false);
        view = inflater.inflate(R.layout.fragment_maint_order_activity_list, container, false);
        Piwik.configMatomo(MaintOrderActivityListFragment.class.getSimpleName(),getActivity(),getActivity().getApplication(), "/fragment_maint_order_activity_list");
        /*---------------- ONDE AS INSTANCIAS SÃO RECUPERADAS -------------------------------------*/
        context = getActivity();
        // context, databaseHelper and sessionUser are set here before setFields and
        // checkOnlineMode, which read these static fields; the online sign-in uses sessionUser.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        this.setFields(view);
        // Starts the first load, from the server or from the local database depending on the
        // application mode.
        checkOnlineMode();
        return view;
    }

    /**
     * Pull-to-refresh handler in local mode: when connected and the fragment is active, it starts
     * the GET service, calls Utils.sendData for maintenance orders, sets both service flags to
     * false and polls them on a worker thread; otherwise it only stops the spinner.
     */
    private void refreshContent() {
        getActivity().runOnUiThread(() -> {
            if (Utils.isConnected(context) && activeFragment) {

                Intent i = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(i);

                Utils.sendData(databaseHelper, true, "maint_orders", context);

                // With both flags false, the poll below waits until the service sets them again.
                MivirioServiceGET.setOkMaintOrder(false);
                MivirioServiceGET.setOkSaveMaintOrder(false);

                // The polling sleeps between checks, so it runs on its own thread instead of the
                // UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                }.start();

            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Runs on the worker thread. Once the service's maint-order flag is true it moves on to
     * saveRefreshList; while the flag is false or null and the fragment is active, it sleeps one
     * second and calls itself again. If the fragment has become inactive, it stops waiting and
     * sets both flags to true.
     */
    private void refreshList()  {

        try {
            if (MivirioServiceGET.getOkMaintOrder() != null && MivirioServiceGET.getOkMaintOrder()) {
                saveRefreshList();
            } else if (activeFragment) {
                Thread.sleep(1000);
                refreshList();
            } else {
                MivirioServiceGET.setOkMaintOrder(true);
                MivirioServiceGET.setOkSaveMaintOrder(true);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Second polling stage: it checks the save flag once a second, then on the UI thread stops the
     * spinner, reloads the list from the local database and sets both flags back to null. If the
     * fragment becomes inactive first, it sets the flags to null without reloading. The result is
     * always true.
     */
    private boolean saveRefreshList() {

        try {
            // This waits on the save flag, which the GET service raises once the fetched orders
            // are saved. getActivity() is checked because this runs on a worker thread and the
            // fragment may have been detached in the meantime.
            if (MivirioServiceGET.getOkSaveMaintOrder() != null && MivirioServiceGET.getOkSaveMaintOrder() && getActivity() != null) {
                getActivity().runOnUiThread(() -> {

                    swipeRefreshLayout.setRefreshing(false);

                    // prepareListData rebuilds everything from the local database, so the rows
                    // saved by the service show up.
                    prepareListData(context);

                    MivirioServiceGET.setOkMaintOrder(null);
                    MivirioServiceGET.setOkSaveMaintOrder(null);

                });

            } else if (activeFragment) {
                Thread.sleep(1000);
                saveRefreshList();
            } else {
                MivirioServiceGET.setOkMaintOrder(null);
                MivirioServiceGET.setOkSaveMaintOrder(null);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return true;
    }

    /**
     * Looks up the list views, hides the new-record button and gives the RecyclerView the layout
     * manager that both scroll listeners track. The cast requires the host activity to be
     * MainActivity.
     */
    @Override
    public void setFields(View view) {
        /*---------------- INICIALIZAR AS VARIAVEIS -----------------------------------------------*/
        recyclerView = view.findViewById(R.id.lst_items);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        Button btnAppend = view.findViewById(R.id.btn_new_record);
        btnAppend.setVisibility(View.GONE);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_list);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }


    /**
     * Chooses the data source once, when the view is created: online mode signs in and fetches
     * from the server, and otherwise the list is read from the local database.
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }

    }


    /**
     * Local-mode load, which does nothing when the application is online. It resets the counters
     * and rows, reads the total count and the first page (page 0) of grouped activities for the
     * order, and shows the total. It then sets a new adapter and replaces any earlier scroll
     * listener, so a reload does not leave two listeners asking for pages.
     */
    public static void prepareListData(final Context context) {
        if (!MivirioApplication.isOnline()) {

            try {
                /*---------------- ESPECIFICO DA LISTA ------------------------------------------*/
                totalEvent = 0;
                items.clear();
                dataToGroup = new TreeMap<String, List<MaintOrderActivity>>();
                // The footer shows this full count from the database, not the number of rows
                // loaded so far.
                final long countData = MivirioDao.getCountMaintOrderActivity(DatabaseHelper.getHelper(context), _maintOrder);

                dataToGroup = MivirioDao.getAllMaintOrderActivity(databaseHelper, 0, _maintOrder);
                listAdapterMaintOrderActivity(dataToGroup);

                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));

                /*---------------- INSTANCIA DO ADAPTER ------------------------------------------*/
                adapter = new ActivityAdapter(items, context, _maintOrder, allData);
                recyclerView.setAdapter(adapter);

                /*---------------- CARREGA MAIS REGISTROS LOCAIS AO FIM DA LISTA ----------------*/
                if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
                scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                        MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                        MivirioLog.i(TAG, "Utils.count(dataToGroup): " + Utils.count(dataToGroup) + " countData: " + countData);
                        // Further pages are read only while Utils.count of the collected map is
                        // not above the database count.
                        if (Utils.count(dataToGroup) <= countData) {
                            TreeMap<String, List<MaintOrderActivity>> logs = MivirioDao.getAllMaintOrderActivity(databaseHelper, page, _maintOrder);
                            // A grouper that goes on from an earlier page gets its rows added to
                            // its group, so the rows are listed again with one header per grouper.
                            addToGroups(logs);
                            // Posted to the RecyclerView so the notify runs after the current
                            // scroll callback, when RecyclerView accepts adapter changes.
                            view.post(() -> adapter.notifyDataSetChanged());
                        }

                    }
                };
                recyclerView.addOnScrollListener(scrollListener);
            } catch (Exception e) {
                Utils.errorShows(e);
            }


        }
    }

    /**
     * Appends rows for a grouped map to items, in key order. Each group gets a header carrying the
     * grouper key, the first activity's text and done state and the group size, then one EventItem
     * per activity, each counted in totalEvent. For example, {"A": [a1, a2], "B": [b1]} gives
     * header A (count 2), a1, a2, header B (count 1), b1, and adds 3 to totalEvent. Every group
     * list needs at least one element, as get(0) is read for the header.
     */
    private static void listAdapterMaintOrderActivity(TreeMap<String, List<MaintOrderActivity>> dataToGroup) {
        for (String key : dataToGroup.keySet()) {
            HeaderActivityGrouper header = new HeaderActivityGrouper();
            header.setActivityGrouper(key);
            header.setText(dataToGroup.get(key).get(0).toString());
            header.setDone(dataToGroup.get(key).get(0).getDone());
            header.setCount(dataToGroup.get(key).size());
            MivirioLog.i(TAG, "getActivityGrouper: " + header.getActivityGrouper());
            MivirioLog.i(TAG, "getDone: " + header.getDone());
            header.setTypeClass(EventItem.MAINT_ORDER_ACTIVITY);
            items.add(header);
            for (final MaintOrderActivity event : dataToGroup.get(key)) {
                EventItem eventItem = new EventItem();
                eventItem.setEvent(event);
                eventItem.setTypeClass(EventItem.MAINT_ORDER_ACTIVITY);
                MivirioLog.i(TAG, "getNumber: " + event.getNumber());
                MivirioLog.i(TAG, "getDone: " + event.getDone());
                MivirioLog.i(TAG, "getStatusId: " + event.getStatusId());
                items.add(eventItem);
                totalEvent++;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Adds a page's groups to the groups listed so far, a grouper already there getting the page's
     * events after its own, and lists all the groups again.
     */
    private static void addToGroups(TreeMap<String, List<MaintOrderActivity>> page) {
        for (String key : page.keySet()) {
            if (dataToGroup.get(key) == null) {
                dataToGroup.put(key, page.get(key));
            } else {
                // addAll appends to the list already stored in the map, so the page's activities
                // follow those of earlier pages.
                dataToGroup.get(key).addAll(page.get(key));
            }
        }
        // The rows are rebuilt from the whole map, so a header's count covers every page. For
        // example, {"A": [a1]} plus a page {"A": [a2], "B": [b1]} becomes {"A": [a1, a2], "B":
        // [b1]}, listed as header A (2), a1, a2, header B (1), b1.
        totalEvent = 0;
        items.clear();
        listAdapterMaintOrderActivity(dataToGroup);
    }

    /**
     * Groups a flat list by activity grouper into a new map, leaving the static map untouched and
     * keeping the arrival order inside each group; getFilter asks for ascending number order. Each
     * list it creates gets at least one element. A null grouper would make TreeMap.get throw
     * NullPointerException, and getFilter asks only for rows whose grouper is not null.
     */
    public static TreeMap<String, List<MaintOrderActivity>> getTreeMapDataOnline(List<MaintOrderActivity> data) {

        final TreeMap<String, List<MaintOrderActivity>> dataToGroup = new TreeMap<String, List<MaintOrderActivity>>();
        for (MaintOrderActivity event : data) {

            String activityGrouperId = event.getActivityGrouper();

            if (dataToGroup.get(activityGrouperId) == null) {
                dataToGroup.put(activityGrouperId, new ArrayList());
            }

            dataToGroup.get(activityGrouperId).add(event);
        }
        return dataToGroup;
    }

    /**
     * Fetches the current page of activities from the server. With syncPage false, it is a full
     * reload: page is reset to 1 and every collected list is cleared before the request, then a
     * new adapter is set. With syncPage true, the page is appended to what is held and the
     * existing adapter is notified through the RecyclerView passed in. The spinner is turned on
     * first and off on a non-null response, on failure and when offline.
     */
    @Override
    public void getData(final boolean syncPage, final RecyclerView _recyclerView) {

        swipeRefreshLayout.setRefreshing(true);

        if (Utils.isConnected(context)) {
            if (syncPage == false) {
                page = 1;
                totalPages = 0;
                allData.clear();
                totalEvent = 0;
                items.clear();
                dataToGroup.clear();
            }

            MivirioClient.getInstance().getMaintOrderActivity(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {
                @Override
                public void onResponse(final GenericResponseGet<MaintOrderActivity> genericResponseGet) {
                    if (genericResponseGet != null) {

                        // totalPages comes from the response's meta data and bounds the scroll
                        // listener's page requests.
                        totalPages = MivirioClient.getInstance().logMetaTable(genericResponseGet.getMeta(), "unknown_online", page);
                        /*---------------- EXIBIR A QUANTIDADE ENCONTRADA ---------------------------*/
                        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(genericResponseGet.getMeta().getCount())));

                        swipeRefreshLayout.setRefreshing(false);

                        // allData now holds only this response's rows; the groups of earlier pages
                        // stay in dataToGroup.
                        allData = genericResponseGet.getData();


                        // The static map collects every page; a grouper that goes on from an
                        // earlier page gets its rows added to its group, and the rows are listed
                        // again with one header per grouper.
                        addToGroups(getTreeMapDataOnline(allData));

                        if (syncPage) {
                            // Posted to the RecyclerView passed by the scroll listener, so the
                            // change is applied outside the scroll callback that asked for the
                            // page.
                            _recyclerView.post(() -> adapter.notifyDataSetChanged());
                        } else {
                            try {
                                adapter = new ActivityAdapter(items, context, _maintOrder, allData);
                                recyclerView.setAdapter(adapter);
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }


                        }


                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the request parameters: activities of the current order that have an activity
     * grouper, sorted by number ascending, with numberDataPages rows per page and the device
     * locale as language.
     */
    @Override
    public Map<String, String> getFilter() {

        Map<String, String> postParametersLogin = new HashMap<>();

        List<Map<String, String>> filters = new ArrayList<Map<String, String>>();
        List<Map<String, String>> sorts = new ArrayList<Map<String, String>>();

        // _maintOrder must be set, since its id is read here.
        filters.add(MivirioClient.getInstance().getFilter("maint_order_activities.maint_order_id", String.valueOf(_maintOrder.getId())));
        filters.add(MivirioClient.getInstance().getFilter("maint_order_activities.activity_grouper", "", "NOTNULL"));

        sorts.add(MivirioClient.getInstance().getSort("maint_order_activities.number", "ASC"));

        // The page number sent is this fragment's page counter.
        postParametersLogin.put("page", String.valueOf(page));
        postParametersLogin.put("filter", MivirioClient.getInstance().getJSON(filters));
        postParametersLogin.put("sort", MivirioClient.getInstance().getJSON(sorts));
        postParametersLogin.put("lang", String.valueOf(Utils.getLocaleDevice()));
        postParametersLogin.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return postParametersLogin;
    }


    /**
     * Online-mode load: it configures the client with the session user, signs in and loads the
     * first page on success, or only stops the spinner on failure. Pull-to-refresh does a full
     * reload from the first page, and the scroll listener fetches further pages. When not
     * connected, it shows the connection message and sets up neither listener.
     */
    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            // getData is started only from the sign-in callback, so no page is requested before
            // sign-in has completed.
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

            /*---------------- BUSCA A PROXIMA PAGINA QUANDO CHEGAR AO FIM DA LISTA ---------*/
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // The listener's own page argument is ignored; the static page counter is
                    // compared with totalPages. For example, with 3 pages, loads happen for pages
                    // 2 and 3 and stop once page is 3.
                    if (MaintOrderActivityListFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // Increased before getData so getFilter sends the next page number.
                            MaintOrderActivityListFragment.page++;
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
     * Local-mode load: it reads the list from the database and makes pull-to-refresh run
     * refreshContent, which syncs through the service and then reloads.
     */
    @Override
    public void prepareListDataLocal() {
        prepareListData(context);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshContent();
        });

    }

    /*---------------- VERIFICA SE ESTA COM O FRAGMENT ATIVO PARA TRABALHAR NA SINCRONIA -------*/
    static boolean activeFragment = false;

    /**
     * onStart and onResume set the static activeFragment flag and onPause clears it.
     * refreshContent checks it before starting a sync, and the polling in refreshList and
     * saveRefreshList stops once it is false.
     */
    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.i(TAG, "onResume");
        activeFragment = true;
        setTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        MivirioLog.i(TAG, "onStart");
        activeFragment = true;
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        MivirioLog.i(TAG, "onPause");
        activeFragment = false;
    }

}
