/*
 * Shows the ratings attached to one maintenance order, either fetched page by page from the server
 * or read from the local database, depending on the application's online flag. The order lives in
 * a static field set through setMaintOrder, so the order must be set before the view is created;
 * the filter, the local query and the new-record screen all read it. In online mode a sign-in
 * precedes every fetch, a full load replaces the list and rebuilds the adapter, and each
 * scroll-triggered load appends one page until the server's page count is reached. In local mode a
 * swipe starts a server download and upload, then a background thread polls a completion flag once
 * a second before reloading from the database. The activeFragment flag, true only between onStart
 * and onStop, stops that polling and blocks a refresh while the screen is not visible.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.FragmentManager;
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
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingUsageType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the list role defined by InterfaceMivirio and ListViewMivirio: setFields, checkOnlineMode,
 * getFilter, getData and the two prepare methods are called in that order from onCreateView.
 */
public class TabMaintOrderRatingFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabMaintOrderRatingFragment";

    /**
     * Static, so every instance of this fragment shares the last order passed to setMaintOrder; a
     * second list screen opened for another order replaces it for both.
     */
    private static MaintOrder _maintOrder;

    Context context;
    boolean activeFragment = false;

    public RecyclerViewAdapter adapter;
    private Button btnNewRecord;
    /**
     * Rows handed to the adapter; a full load assigns a new list and rebuilds the adapter, while a
     * paged load appends to this same list object.
     */
    protected List<Rating> data = new ArrayList();
    DatabaseHelper databaseHelper;
    protected Rating itemSelected;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private SessionUser sessionUser;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number sent to the server; it starts at 1, the load-more callback raises it,
     * and the failure paths lower it again.
     */
    private int page = 1;
    /**
     * Page count taken from the last response's metadata; it is 0 until a response arrives.
     */
    private int totalPages;
    private TextView txtTotal;
    private View view;

    public void setMaintOrder(MaintOrder maintOrderReceived) {

        MivirioLog.i(TAG, "setMaintOrder");

        _maintOrder = maintOrderReceived;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_listview, container, false);

        Piwik.configMatomo(
                TAG,
                getActivity(),
                getActivity().getApplication(),
                "/fragment_listview"
        );

        // The context, database helper and session user are set first because setFields and the
        // loading methods called below use them.
        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(
                context
        );

        sessionUser = UserDao.getSessionUser(
                databaseHelper
        );

        setFields(
                view
        );


        // Runs only after setFields, because both loading paths use the views it found.
        checkOnlineMode();


        return view;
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
    public void setFields(View v) {

        recyclerView = (RecyclerView) v.findViewById(R.id.list_items);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        btnNewRecord = (Button) v.findViewById(R.id.btn_new_record);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        txtTotal = (TextView) v.findViewById(R.id.txt_footer_listview);
        // The footer reads as a total of zero until a count arrives from the server or from the
        // local list.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        //define cores do components
        MainActivity mainActivity = (MainActivity)getActivity();
        // The host activity must be a MainActivity, or this cast throws ClassCastException.
        mainActivity.setBackgroundColorButton(v);

        btnNewRecord.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.hideKeyboardView(context, v);
                        onNewRecord();
                    }
                }
        );

        //Monitora se o usuário está em uma OS para bloquear edicao
        if(!MaintOrderFragment.allowsEditingMaintOrder()){
            btnNewRecord.setVisibility(View.GONE);
        }

        recyclerView.addOnItemTouchListener(

                new RecyclerItemClickListener(

                        context,
                        recyclerView,
                        new RecyclerItemClickListener.OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, int position) {

                                // A tap only records the selected rating and warns when there is
                                // no connection; it opens no screen.
                                itemSelected = data.get(position);

                                if (!Utils.isConnected(context)) {
                                    Utils.msgInternetChecks(context);
                                }
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {
                            }
                        }
                )
        );
    }

    @Override
    public void checkOnlineMode() {
        // The application-wide online flag chooses the loading path, and network connectivity is
        // checked again inside each path.
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    public void onNewRecord() {
        try {

            // The entry form receives the same shared order and is added over this list with add,
            // so the list stays underneath it.
            TabMaintOrderRatingNewFragment fragment = new TabMaintOrderRatingNewFragment();
            fragment.setMaintOrder(_maintOrder);

            FragmentManager fragmentManager = getActivity().getFragmentManager();

            String fragmentTag = "TabMaintOrderRatingNewFragment";

            fragmentManager.beginTransaction().add(
                    R.id.fragment_frame_layout_maint_order_rating,
                    fragment,
                    fragmentTag
            ).commit();

        } catch (Exception err) {

            Utils.errorShows(err);
        }
    }

    private void refreshContent() {

        // The connectivity check, the service start and the spinner change run on the UI thread,
        // and only the wait for the download runs on a separate thread, so its one-second sleeps
        // never block the screen.
        getActivity().runOnUiThread(

                () -> {

                    // When there is no connection, or the fragment is stopped, the swipe only
                    // stops the spinner and nothing is sent or fetched.
                    if (Utils.isConnected(context) && activeFragment) {

                        Intent getIntent = new Intent(
                                getActivity(),
                                MivirioServiceGET.class
                        );
                        getActivity().startService(getIntent);

                        // Pending local rating changes are passed to Utils.sendData in the same
                        // refresh that starts the download service.
                        Utils.sendData(
                                databaseHelper,
                                true,
                                "ratings",
                                context
                        );

                        (new Thread() {

                             @Override
                             public void run() {
                                 refreshList();
                             }

                         }).start();

                    } else {

                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    private void refreshList() {

        try {
            // Polls getOkRating once a second by calling itself again. It stops when the flag is
            // true or when onStop clears activeFragment, and in the second case the list is not
            // reloaded.
            if (MivirioServiceGET.getOkRating()) {
                saveRefreshList();
            } else {
                if (activeFragment) {
                    Thread.sleep(1000);
                    refreshList();
                }
            }
        } catch (Exception err) {
            Utils.errorShows(err);
        }
    }

    private boolean saveRefreshList() {
        try {
            // Checks the same flag again, so its sleep branch runs only if the flag changed after
            // refreshList saw it as true; it returns true on every path.
            if (MivirioServiceGET.getOkRating()) {

                // Called from the polling thread, so the spinner change and the list rebuild are
                // posted to the UI thread.
                getActivity().runOnUiThread(
                        () -> {
                            swipeRefreshLayout.setRefreshing(false);
                            prepareListData(context);
                        }
                );

            } else {
                if (activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList();
                }
            }
        } catch (Exception err) {
            Utils.errorShows(err);
        }

        return true;
    }

    private void prepareListData(Context contextReceived) {

        // Reads the database only in offline mode and only for an order with an id. In online mode
        // the method only shows whatever getData last put in data; for example, an offline order
        // with id 7 reloads data with that order's stored ratings, while online it keeps the
        // server rows.
        if (_maintOrder != null) {
            if (_maintOrder.getId() != null)
                if (!MivirioApplication.isOnline()) {
                    data.clear();
                    data = MivirioDao.getRatingByMaintOrder(DatabaseHelper.getHelper(contextReceived), _maintOrder);
                }
        }

        // A new adapter is built on every call because data may now be a different list object;
        // appended pages use range notifications instead.
        adapter = new RecyclerViewAdapter(data, contextReceived, "maint_order_ratings");
        recyclerView.setAdapter(adapter);

        // When data is null the footer keeps its previous total, but the adapter still receives
        // the null list.
        if (data != null) {
            txtTotal.setText(String.format(contextReceived.getString(R.string.wert_total_of), String.valueOf(data.size())));
        }
    }

    @Override
    public Map<String, String> getFilter() {

        // Builds the query for one page of ratings: usage type equal to MAINT_ORDER, model_id
        // equal to the shared order's id, newest id first, MivirioClient.numberDataPages rows per
        // page, and the current page. For order id 42 on page 3, it sends model_id "42" and page
        // "3". The shared order must be non-null here.
        Map<String, String> options = new HashMap<>();
        ArrayList filter = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();

        filter.add(MivirioClient.getFilter("ratings.rating_usage_type_id", String.valueOf(RatingUsageType.MAINT_ORDER), "="));
        filter.add(MivirioClient.getFilter("ratings.model_id", String.valueOf(_maintOrder.getId()), "="));
        sort.add(MivirioClient.getSort("ratings.id", "DESC"));

        options.put("filter", MivirioClient.getJSONArray(filter));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        options.put("limit", String.valueOf(MivirioClient.numberDataPages));
        options.put("page", String.valueOf(page));
        options.put("sort", MivirioClient.getJSON(sort));

        return options;
    }

    @Override
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {

            // The spinner is shown before the sign-in, and each callback path below hides it
            // again.
            swipeRefreshLayout.setRefreshing(true);

            //Requisita novos dados internet login
            MivirioClient.getInstance().setRequestLogin(
                    sessionUser,
                    false
            );
            MivirioClient.getInstance().getSignIn(
                    new MivirioCallbacks() {

                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                // The first load replaces the list, using whatever page value is
                                // current; a new fragment starts at page 1.
                                getData(false, null);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
            );

            swipeRefreshLayout.setOnRefreshListener(

                    () -> {

                        // A pull to refresh starts again from page 1 and replaces the list instead
                        // of appending to it.
                        page = 1;
                        getData(false, null);
                    }
            );

            // The page index the listener passes in is only logged; paging follows this fragment's
            // own page and totalPages fields.
            scrollListener = new EndlessRecyclerViewScrollListener(
                    linearLayoutManager
            ) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // Until a response arrives, totalPages is 0, so paging is blocked. The page
                    // counter only increases here; a refresh sets it back to 1.
                    if (TabMaintOrderRatingFragment.this.page >= totalPages) {

                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");

                    } else if (Utils.isConnected(context)) {

                        swipeRefreshLayout.setRefreshing(true);
                        // With totalPages 3 and page 1, the next two scroll-ends load pages 2 and
                        // 3, and further scrolling only logs, because 3 is not less than 3.
                        TabMaintOrderRatingFragment.this.page++;

                        getData(true, view);

                    } else {

                        Utils.msgInternetChecks(context);
                    }
                }
            };

            recyclerView.addOnScrollListener(scrollListener);

        } else {

            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {

        // Called before the null check below, with the shared order and the database helper.
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);

        if (_maintOrder != null)
            prepareListData(context);

        // In local mode a swipe goes through the download service and polling path instead of
        // fetching ratings over HTTP directly.
        swipeRefreshLayout.setOnRefreshListener(

                () -> {
                    refreshContent();
                }
        );
    }

    @Override
    public void getData(boolean syncPage, RecyclerView recyclerView) {

        // A syncPage of true appends the next page to the list; false replaces the list. Without a
        // connection it warns and returns before any request.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {

            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);

            return;
        }

        //Cria client
        MivirioClient.getInstance().setRequestLogin(
                sessionUser,
                false
        );
        // The client is rebuilt and the user is signed in again before every ratings request.
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(
                new MivirioCallbacks() {

                    @Override
                    public void onResponse(Boolean success) {

                        if (success) {

                            MivirioClient.getInstance().getRatings(
                                    getFilter(),
                                    new MivirioCallbacksClass<GenericResponseGet<Rating>>() {

                                        @Override
                                        public void onResponse(GenericResponseGet<Rating> responseBody) {

                                            if (responseBody != null) {

                                                // The page count is refreshed from each response's
                                                // metadata, so paging limits follow the server's
                                                // latest count.
                                                totalPages = MivirioClient.logMetaTable(
                                                        responseBody.getMeta(),
                                                        "unknown_online",
                                                        page
                                                );

                                                swipeRefreshLayout.setRefreshing(false);

                                                // The footer shows the server's total count, not the
                                                // number of rows loaded; with 45 ratings and 20
                                                // loaded it reads 45.
                                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseBody.getMeta().getCount())));

                                                if (syncPage) {

                                                    // The start position is read before the rows are
                                                    // added, so the inserted range covers only the new
                                                    // page. With 20 rows shown and 20 added, it notifies
                                                    // items 20 to 39.
                                                    int posStart = adapter.getItemCount();
                                                    data.addAll(responseBody.getData());

                                                    // The notification is posted to the RecyclerView
                                                    // that the scroll listener passed in, so it runs
                                                    // after the current scroll callback. It relies on
                                                    // the adapter showing the same list object that data
                                                    // refers to.
                                                    recyclerView.post(

                                                            () -> {
                                                                adapter.notifyItemRangeInserted(posStart, data.size() - posStart);
                                                            }
                                                    );

                                                } else {
                                                    // A full load takes the response list as data, and
                                                    // prepareListData, which keeps it in online mode,
                                                    // rebuilds the adapter around it.
                                                    data = responseBody.getData();
                                                    prepareListData(context);
                                                }
                                            } else {

                                                swipeRefreshLayout.setRefreshing(false);
                                                // A page that did not arrive is asked for again on the
                                                // next scroll.
                                                if (syncPage) page--;
                                            }
                                        }

                                        @Override
                                        public void onFailure(HTTPResponse error) {

                                            swipeRefreshLayout.setRefreshing(false);
                                            if (syncPage) page--;

                                            String msgErrors = Utils.getRetrofitError(
                                                    error,
                                                    "ratings",
                                                    context
                                            );
                                            Utils.alertErrors(context, msgErrors);
                                        }
                                    }
                            );

                        } else {

                            // A sign-in that answers with no success stops the spinner without
                            // showing a message, unlike the failure callbacks.
                            swipeRefreshLayout.setRefreshing(false);
                            if (syncPage) page--;
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {

                        swipeRefreshLayout.setRefreshing(false);
                        // Sign-in errors are turned into a message under the "ratings" key and
                        // shown, just as request errors are.
                        if (syncPage) page--;

                        String msgErrors = Utils.getRetrofitError(
                                error,
                                "ratings",
                                context
                        );
                        Utils.alertErrors(context, msgErrors);
                    }
                }
        );
    }

    @Override
    public void sendData() {

    }
}
