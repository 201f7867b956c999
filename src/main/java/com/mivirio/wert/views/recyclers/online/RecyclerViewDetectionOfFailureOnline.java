/*
 * Shows a searchable, paged list of detection-of-failure records from the server and hands the
 * tapped record back to the target fragment as JSON. onCreateView wires search, pull-to-refresh,
 * endless scrolling and item taps to getDetectionOfFailure. That method signs in, then requests
 * the page described by getFilter, and either replaces the list (a fresh load) or appends to it
 * (the next page). Nearly all state sits in static fields, so every instance shares it, and
 * onCreateView must have set up the views before any static method runs. A generation counter lets
 * a fresh load discard replies to earlier requests.
 */
package com.mivirio.wert.views.recyclers.online;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.DetectionOfFailure;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewDetectionOfFailureOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    protected final static String TAG = "RecyclerViewDetectionOfFailureOnline";
    static DatabaseHelper databaseHelper;
    private static SearchView search;
    static RecyclerView recyclerView;
    static RecyclerViewAdapter adapter;
    private static Context context;
    private static List<DetectionOfFailure> data = new ArrayList();
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static Button btnClose;
    private static SessionUser sessionUser;
    private static TextView txtTotal;
    /**
     * Page number of the latest request, starting at 1. Each fresh load resets it to 1, and it is
     * raised by one before each append.
     */
    private static int page = 1;
    /**
     * Page count taken from the metadata of the last accepted response through logMetaTable.
     * onLoadMore stops requesting once page reaches it.
     */
    private static int totalPages;
    /**
     * Each fresh load increments this. A successful reply whose captured generation differs is
     * dropped, so if the list is at generation 3 and a new query starts generation 4, a late reply
     * tagged 3 returns without touching data.
     */
    private static int requestGeneration = 0;
    View view;
    private DetectionOfFailure itemSelected = new DetectionOfFailure();
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * onLoadMore requests further pages only when this is non-null. getFilter does not read it.
     */
    private static MaintOrder _maintOrder;


    /**
     * The field is static, so the order stays for later instances until it is replaced.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        recyclerView = view.findViewById(R.id.list_items);

        // Search
        search = view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // Refreshing
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh starts a fresh load from page 1 with the current search text.
        swipeRefreshLayout.setOnRefreshListener(() -> getDetectionOfFailure(false, null));

        // Total txt
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer reads zero until the first response sets the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        btnClose = view.findViewById(R.id.btn_comeback);
        btnClose.setVisibility(View.GONE);
        btnClose.setText(R.string.wert_close);
        // Closing pops the back stack without sending a result to the target fragment.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });

        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's own page argument is ignored and the class-level counter decides.
                // With totalPages 3, pages 2 and 3 are requested, and after that scrolling loads
                // nothing more.
                if (RecyclerViewDetectionOfFailureOnline.page < totalPages) {
                    if (Utils.isConnected(context)) {
                        if (_maintOrder != null) {
                            swipeRefreshLayout.setRefreshing(true);
                            // The counter is raised before the request so that getFilter sends the
                            // new page number.
                            RecyclerViewDetectionOfFailureOnline.page++;
                            getDetectionOfFailure(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position indexes the static data list, which is the list the current adapter
                // was built on.
                itemSelected = data.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        getDetectionOfFailure(false, null);

        // Primary color to click
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        return view;

    }

    /**
     * Builds the request parameters from the search text and the page counter, so search must be
     * initialised first. Empty text adds no filter entry, leaving an empty filter array. Otherwise
     * one OR filter matches the text against code or description. The limit is the client's page
     * size.
     */
    public static Map<String, String> getFilter() {

        Map<String, String> query = new HashMap<>();

        List filters = new ArrayList<>();

        if (!search.getQuery().toString().isEmpty()) {
            filters.add(MivirioClient.getFilterOR(
                    "detection_of_failures.code LIKE ? OR detection_of_failures.description LIKE ?",
                    MivirioClient.getArrayOfValues("detection_of_failures.code LIKE ? OR detection_of_failures.description LIKE ?",
                            search.getQuery().toString()), "", ""));
        }

        query.put("page", String.valueOf(page));
        query.put("filter", MivirioClient.getJSONArray(filters));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        query.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return query;
    }

    private static void getDetectionOfFailure(boolean addPage, RecyclerView view) {

        // The spinner is shown first, and every exit path below clears it again.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Only a fresh load starts a new generation and restarts at page 1. An append keeps the
        // current generation, so if a fresh load starts while an append is pending, the append's
        // reply is ignored.
        if (!addPage) {
            requestGeneration++;
            page = 1;
        }
        // The generation is captured in a final local so the callbacks can compare it with the
        // shared counter when the reply arrives.
        final int generation = requestGeneration;

        // Each request first signs in with the stored session user. The list request runs only if
        // sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // getFilter runs at this moment, so it reads the page and the search text as
                    // they are when sign-in completes.
                    MivirioClient.getInstance().getDetectionOfFailure(getFilter(), new MivirioCallbacksClass<GenericResponseGet<DetectionOfFailure>>() {
                        @Override
                        public void onResponse(GenericResponseGet<DetectionOfFailure> dataGet) {
                            if (generation != requestGeneration) {
                                return;
                            }
                            if (dataGet != null) {
                                totalPages = MivirioClient.getInstance().logMetaTable(dataGet.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(dataGet.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                if (addPage) {
                                    // The size before appending is where the insert starts. With
                                    // 20 rows held and 20 arriving, the call is
                                    // notifyItemRangeInserted(20, 20). An adapter must already
                                    // exist, which means a fresh load has completed.
                                    int curSize = adapter.getItemCount();

                                    RecyclerViewDetectionOfFailureOnline.data.addAll(dataGet.getData());

                                    // The call is posted to the view's queue so the adapter is not
                                    // notified while the RecyclerView may be in a scroll or layout
                                    // pass.
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, dataGet.getData().size());
                                        }
                                    });
                                } else {
                                    // A fresh load replaces the list reference and then builds a
                                    // new adapter on it.
                                    RecyclerViewDetectionOfFailureOnline.data = dataGet.getData();
                                    prepareListData();
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(dataGet.getMeta().getCount())));
                                }

                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Creates a new adapter over the current data with the "detection_of_failures" key and
     * attaches it. This runs on every fresh load.
     */
    private static void prepareListData() {

        adapter = new RecyclerViewAdapter(data, context, "detection_of_failures");
        recyclerView.setAdapter(adapter);

        // The footer shows the number of rows held; a fresh load then sets the server count again.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));

    }

    /**
     * Serialises the selected record with Gson under "detection_of_failure_id", returns it to the
     * target fragment with RESULT_OK and leaves. setTargetFragment must have been called
     * beforehand.
     */
    private void sendData() {

        Intent intent = new Intent();

        intent.putExtra("detection_of_failure_id", new Gson().toJson(itemSelected));

        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }


    @Override
    public boolean onClose() {
        // If the text was not already empty, clearing it also fires onQueryTextChange with "",
        // which starts its own fresh load. The generation counter makes only the latest reply
        // count.
        search.setQuery("", true);
        getDetectionOfFailure(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only text of three or more characters, or empty text, reloads the list. For example,
        // "ab" leaves the current list as it is, while "abc" searches.
        if (query.length() > 2) {
            getDetectionOfFailure(false, null);
        } else if (query.equals("")) {
            getDetectionOfFailure(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // This fires on each keystroke, so every keystroke past two characters starts a new
        // generation.
        if (query.length() > 2) {
            getDetectionOfFailure(false, null);
        } else if (query.equals("")) {
            getDetectionOfFailure(false, null);
        }
        return true;
    }

}
