/*
 * Shows a paged list of predictive measurements for one tire, fetched from a remote service.
 * onCreateView wires swipe-to-refresh, an endless-scroll listener and two buttons, then loads page
 * 1. getTirePredictiveMeasurement signs in first and then requests the page that getFilter
 * describes. A full load replaces the list and its adapter, while a scroll load appends the next
 * page and notifies only the inserted range. Most state lives in static fields shared by the
 * callbacks (tire, session, current page, total pages, list, adapter), and with no tire set no
 * load is made.
 */
package com.mivirio.wert.controllers.fragments.online;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothSocket;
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

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.TirePredictiveMeasurement;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterListViewTirePredictiveMeasurement;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabTirePredictiveMeasurementOnline extends Fragment {

    public static final String TAG = "TabTirePredictiveMeasurementOnline";

    private static Button btnComeback;
    private static Button btnNewReading;

    private static Context context;

    /**
     * Shared by every instance and kept after one is destroyed; getFilter filters on its id, and
     * while it is null both full loads and scroll loads return without a request.
     */
    private static Tire _tire;
    private static boolean isOnline;
    private static SessionUser sessionUser;

    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static TextView txtTotal;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * One-based page number sent in the request. Scrolling raises it; a full load sets it back to 1.
     */
    private static int page = 1;
    /**
     * Set from the response meta after each successful page; it starts at 0, so scroll loads stay
     * blocked until the first response arrives.
     */
    private static int totalPages;

    static RecyclerViewAdapter adapter;
    /**
     * A full load replaces it with the response data and builds a new adapter from it; a scroll
     * load appends to it and announces only the new range to the existing adapter.
     */
    private static List<TirePredictiveMeasurement> allTirePredictiveMeasurement = new ArrayList<>();

    static DatabaseHelper databaseHelper;
    public static AdapterListViewTirePredictiveMeasurement adapterFilterTireMeasurements;

    static RecyclerView recyclerView;
    View view;
    public static View viewMeasurement;

    public static BluetoothSocket socket = null;
    /**
     * Nome do dispositivo
     */
    public static String deviceName = null;
    public static TabTirePredictiveMeasurementNewFragment.SendReceive sendReceive = null;
    public static List<TirePredictiveMeasurement> tireMeasurements = new ArrayList<>();

    private int REQUEST_ENABLE_BLUETOOTH = 1;

    private TirePredictiveMeasurement tirePredictiveMeasurementSelected = new TirePredictiveMeasurement();

    /**
     * Writes the static field through the instance, so the tire outlives this fragment and applies
     * to any later instance.
     */
    public void setTire(Tire tire){
        this._tire = tire;
    }

    public void isOnline(boolean online){
        isOnline = online;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        // Kept static so the static load method and its callbacks can reach resources and
        // connectivity checks.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(getActivity());

        // A failure is shown rather than thrown, leaving sessionUser at its previous static value,
        // which is null on first use.
        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        }catch (Exception e){
            Utils.errorShows(e);
        }

        recyclerView = view.findViewById(R.id.list_items);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A refresh replaces the list with page 1.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getTirePredictiveMeasurement(false, null);
                    }
                }
        );

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // Shows a total of zero until the first response replaces it.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        btnComeback = view.findViewById(R.id.btn_comeback);
        btnComeback.setText(R.string.wert_comeback);
        btnComeback.setVisibility(View.VISIBLE);
        btnComeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                // Returns to the previous back stack entry.
                getFragmentManager().popBackStack();
            }
        });

        btnNewReading = view.findViewById(R.id.btn_new_reading);
        btnNewReading.setText(R.string.wert_new_reading);
        btnNewReading.setVisibility(View.VISIBLE);
        btnNewReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                // Clears any selection so the new reading starts without one.
                tirePredictiveMeasurementSelected = null;
                onNewRecord();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The page parameter here shadows the static field, which is why the field is written with
        // the class name.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                // Triggered only when new data needs to be appended to the list

                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                // With totalPages 3 and page 3 no request is made; with page 2 the next branch
                // raises page to 3 and fetches it.
                if (TabTirePredictiveMeasurementOnline.page >= totalPages) {
                    MivirioLog.i(TAG,"Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        if (_tire != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            // The page is raised before the request, and each failure path of
                            // getTirePredictiveMeasurement lowers it again so the same page is
                            // retried on the next scroll.
                            TabTirePredictiveMeasurementOnline.page++;
                            getTirePredictiveMeasurement(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Initial load: page 1, replacing the list.
        getTirePredictiveMeasurement(false, null);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        return view;
    }

    /**
     * Replaces the content of fragment_layout and adds the change to the back stack, so the back
     * button returns to this list.
     */
    private void transactionRecyclerView(Fragment fragment){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fragment_layout, fragment);
        transaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Builds the query for the current page: one filter on the tire id, a descending sort by entry
     * date, the device locale and the page size from the client. The filter and sort lists are
     * passed to the client as JSON strings. With page 2 and tire id 7 the map holds page "2" and a
     * tire_id filter of "7".
     */
    public static Map<String, String> getFilter(){
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> filterSub = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();

        filterSub.add(MivirioClient.getInstance().getFilter("tire_predictive_measurements.tire_id", String.valueOf(_tire.getId())));
        sort.add(MivirioClient.getInstance().getSort("tire_predictive_measurements.entry_date", "DESC"));

        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSON(filterSub));
        filter.put("sort", MivirioClient.getInstance().getJSON(sort));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return filter;
    }

    /**
     * When syncrePage is true the next page is appended and view must be the RecyclerView to post
     * the notification on; when false, page 1 is loaded and replaces the list. Every path after
     * the spinner is shown turns it off again.
     */
    private static void getTirePredictiveMeasurement(final boolean syncrePage, final RecyclerView view){
        if (_tire == null)
            return;

        mSwipeRefreshLayout.setRefreshing(true);
        if(Utils.isConnected(context)) {
            // Only full loads reset the page; scroll loads have already raised it.
            if (!syncrePage) page = 1;
            // The client is set up with the session and rebuilt before sign-in, and the data
            // request is made only inside a successful sign-in callback.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success){
                        // getFilter reads the static page now, so it picks up the value set by the
                        // reset or the scroll increment.
                        MivirioClient.getInstance().getTirePredictiveMeasurement(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TirePredictiveMeasurement>>() {
                            @Override
                            public void onResponse(GenericResponseGet<TirePredictiveMeasurement> genericResponseGet) {
                                mSwipeRefreshLayout.setRefreshing(false);

                                if (genericResponseGet != null) {
                                    // Refreshed on every successful response, so onLoadMore
                                    // compares against the latest page count.
                                    totalPages = MivirioClient.getInstance().logMetaTable(genericResponseGet.getMeta(), "tire_predictive_measurements", TabTirePredictiveMeasurementOnline.page);

                                    if (syncrePage) {
                                        // Captured before addAll so the inserted range starts at
                                        // the old end: with 20 items and 10 new ones the
                                        // notification covers positions 20 to 29. It uses the
                                        // adapter built by the last full load.
                                        final int curSize = adapter.getItemCount();
                                        allTirePredictiveMeasurement.addAll(genericResponseGet.getData());
                                        // Defers the notification to the RecyclerView's message
                                        // queue, outside the scroll callback that started the
                                        // load.
                                        view.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Notify adapter with appropriate notify methods
                                                adapter.notifyItemRangeInserted(curSize, allTirePredictiveMeasurement.size() - curSize);
                                            }
                                        });
                                    } else {
                                        // The list and adapter are replaced rather than cleared,
                                        // so any scroll position is lost.
                                        allTirePredictiveMeasurement = genericResponseGet.getData();
                                        prepareListData();
                                    }
                                    // Shows the server's total count, not the number loaded; this
                                    // overwrites the size written by prepareListData. With 45
                                    // records and 20 loaded the footer reads 45.
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(genericResponseGet.getMeta().getCount())));

                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                // Undoes the scroll increment so page again matches the last page
                                // loaded.
                                if (syncrePage) page--;
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }else {
                        // Sign-in reported no success: same rollback as a failed request.
                        if (syncrePage) page--;
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    if (syncrePage) page--;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });

        }else {
            // Offline: shows the connectivity message, stops the spinner and leaves the list and
            // page as they were.
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Creates a new adapter over the current list for each full load and sets the footer to the
     * loaded size.
     */
    private static void prepareListData() {
        adapter = new RecyclerViewAdapter(allTirePredictiveMeasurement, context, "tire_predictive_measurements");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(allTirePredictiveMeasurement.size())));
    }

    /**
     * Opens the new-measurement screen for the same tire only when connected; an error while
     * building or showing it is displayed instead of thrown.
     */
    public void onNewRecord(){
        if(Utils.isConnected(context)) {
            try {
                TabTirePredictiveMeasurementNewFragment tabTirePredictiveMeasurementNewFragment = new TabTirePredictiveMeasurementNewFragment();
                tabTirePredictiveMeasurementNewFragment.setTire(_tire);
                transactionRecyclerView(tabTirePredictiveMeasurementNewFragment);
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Reloads page 1 whatever the request and result codes are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.e(TAG, "onActivityResult");

        getTirePredictiveMeasurement(false, null);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setTitle() {
        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_tire_measurement), PermissionUserGroupDevice.MENU_TIRE_PREDICTIVE_MEASUREMENT);
    }

    /**
     * The title is set again each time the fragment resumes, including on return from the
     * new-measurement screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
