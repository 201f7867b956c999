/*
 * Shows a searchable, paged list of one tire's predictive points fetched from the server, and
 * hands the tapped point back to a target fragment. onCreateView wires the search box,
 * pull-to-refresh, close button, endless scrolling and item taps, then loads page one. Every load
 * goes through getTirePredictivePoint, which signs in, sends the query built by getFilter, and
 * then either replaces the list or appends a page. Page counters, the list, the adapter and the
 * views sit in static fields, so every instance of the class shares them. A tire set through
 * setTire before onCreateView restricts the first load to that tire; without one, the first load
 * has no tire filter and scrolling never asks for more pages.
 */
package com.mivirio.wert.views.recyclers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.TirePredictivePoint;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewTirePredictivePointOnline extends android.app.Fragment implements androidx.appcompat.widget.SearchView.OnQueryTextListener, androidx.appcompat.widget.SearchView.OnCloseListener {

    View view;
    public static final String TAG = "RecyclerViewTirePredictivePointOnline";

    private static Context context;
    static DatabaseHelper databaseHelper;
    /**
     * page is the last page number requested and starts at 1. totalPages comes from the response
     * meta, and endless scrolling stops once page reaches it.
     */
    private static int page = 1,totalPages;
    /**
     * Only full reloads increase this counter. Each callback compares the value it captured with
     * the current one, so an answer to a superseded request is dropped. For example, if typing
     * starts reloads 3 and then 4, a late answer for 3 returns early.
     */
    private static int requestGeneration = 0;

    static RecyclerViewAdapter adapter;
    static RecyclerView recyclerView;

    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static TextView txtTotal;
    private static Button btnComeback;
    private static SearchView search;

    private static EndlessRecyclerViewScrollListener scrollListener;

    private static SessionUser sessionUser;

    /**
     * The list behind the adapter. A reload replaces it and a page load appends to it. Item taps
     * index into it by adapter position.
     */
    private static List<TirePredictivePoint> data = new ArrayList<>();
    /**
     * The last tapped point, which sendData serializes to JSON.
     */
    private TirePredictivePoint itemSelected = new TirePredictivePoint();
    private static Tire _tire;

    public void setTire(Tire _tire) {
        // Assigns the static field through this, so the tire is shared by all instances and read
        // by getFilter and by the scroll guard.
        this._tire = _tire;
    }

    public RecyclerViewTirePredictivePointOnline() {
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        // The hosting activity is stored statically because the static loader and filter methods
        // need it for strings and connectivity checks.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // The session user is passed to setRequestLogin before each sign-in. If the lookup
            // throws, the error is shown and the static field keeps whatever value it already
            // held.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        recyclerView = view.findViewById(R.id.list_items);
        search = view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1 and discards any appended pages.
                getTirePredictivePoint(false, null);
            }
        });

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer reads zero until the first response writes the server's count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        btnComeback = view.findViewById(R.id.btn_comeback);
        btnComeback.setVisibility(View.VISIBLE);
        btnComeback.setText(R.string.wert_close);
        btnComeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.hideKeyboardView(context, view);
                // Closing pops the back stack without calling onActivityResult, so the target
                // fragment receives no result.
                getFragmentManager().popBackStack();
            }
        });

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                // The listener's own page argument is only logged; the class-wide page decides.
                // For example, with page 3 and totalPages 3, nothing more is loaded.
                if (RecyclerViewTirePredictivePointOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {

                    if (Utils.isConnected(context)) {

                        // With no tire set, no further page is requested and the spinner is left
                        // as it is.
                        if (_tire != null) {

                            mSwipeRefreshLayout.setRefreshing(true);
                            // The page is raised before the request so that getFilter sends the
                            // next page number. The failure callbacks lower it again.
                            RecyclerViewTirePredictivePointOnline.page++;
                            // The RecyclerView passed to the listener is kept so the insert
                            // notification can be posted to it later.
                            getTirePredictivePoint(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);


        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        Utils.hideKeyboardView(context, view);
                        // The adapter position indexes data directly, which relies on the adapter
                        // being built over this same list.
                        itemSelected = data.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );

        // First load, which starts at page 1.
        getTirePredictivePoint(false, null);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        return view;
    }

    /**
     * Builds the request parameters: a JSON list of up to three filter clauses plus page, lang and
     * limit. An empty search adds no description clause. For example, search "abc" with tire id 7
     * sends a like-clause on description, tire_id equal to "7", and the is_active clause. The page
     * is read at call time, so onLoadMore's increment has to happen first.
     */
    public static Map<String, String> getFilter(){
        Map<String, String> filter = new HashMap<>();
        ArrayList queries = new ArrayList<>();

        if (!search.getQuery().toString().isEmpty()) {
            queries.add(MivirioClient.getInstance().getFilterLike("tire_predictive_points.description", search.getQuery().toString()));
        }

        if (_tire != null) {
            queries.add(MivirioClient.getInstance().getFilter("tire_predictive_points.tire_id", String.valueOf(_tire.getId())));
            // Concatenating the boolean produces the literal condition text
            // "tire_predictive_points.is_active = true".
            queries.add(MivirioClient.getInstance().getFilterOR("tire_predictive_points.is_active = " + true, "", "", ""));
        }

        filter.put("page", String.valueOf(page));
        filter.put("filter",MivirioClient.getInstance().getJSON(queries));
        filter.put("lang",String.valueOf(Utils.getLocaleDevice()));
        // The page size is taken from the client and matches the totalPages reported in the
        // response meta.
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filter;
    }

    /**
     * When syncPage is true, the next page is appended. When false, loading restarts at page 1 and
     * the list is replaced. Each request signs in first, and every failure path of the current
     * request turns the spinner off and steps a next page back.
     */
    private static void getTirePredictivePoint(final boolean syncPage, final RecyclerView recyclerView){

        // The spinner goes on first; the connectivity check below turns it off on the offline
        // path.
        mSwipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Page loads keep the current generation, so a page load still in flight when a reload
        // starts is discarded when it returns.
        if (!syncPage) {
            requestGeneration++;
            page = 1;
        }
        final int generation = requestGeneration;

        // The data request is sent only after this sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if(success){

                    // getFilter runs inside the sign-in callback, so it uses the search text and
                    // page as they are when sign-in finishes.
                    MivirioClient.getInstance().getTirePredictivePoint(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TirePredictivePoint>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<TirePredictivePoint> response) {
                            if (generation != requestGeneration) {
                                return;
                            }
                            if(response != null){

                                // logMetaTable returns the total page count from the meta; the
                                // scroll guard uses it.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "tire_predictive_points", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                mSwipeRefreshLayout.setRefreshing(false);

                                if (syncPage) {
                                    // The size is taken before addAll so the notified range covers
                                    // only the new rows. For example, 20 existing rows plus 20 new
                                    // ones gives notifyItemRangeInserted(20, 20).
                                    final int curSize = adapter.getItemCount();
                                    data.addAll(response.getData());

                                    // The notification is posted to the RecyclerView so it runs on
                                    // a later pass instead of inside the scroll callback that
                                    // started the load.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                        }
                                    });
                                } else {
                                    // A reload swaps in the response's list object and then builds
                                    // a fresh adapter over it.
                                    data = response.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (generation != requestGeneration) {
                                return;
                            }
                            if (syncPage) page--;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });

                }else {
                    if (generation != requestGeneration) {
                        return;
                    }
                    if (syncPage) page--;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (generation != requestGeneration) {
                    return;
                }
                if (syncPage) page--;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    
    private static void prepareListData() {
        // The adapter is given the current data list object, so later addAll calls on data become
        // visible through it once notified.
        adapter = new RecyclerViewAdapter(data, context, "tire_predictive_points");
        recyclerView.setAdapter(adapter);
    }

    private void sendData(){

        Intent locationData = new Intent();
        // The selected point travels as JSON under the key "tire_predictive_point_id".
        locationData.putExtra("tire_predictive_point_id", new Gson().toJson(itemSelected));
        // The result goes directly to the target fragment's onActivityResult with the target
        // request code, and then this fragment pops itself.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, locationData);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {

        // Clearing the query first makes getFilter drop the description clause for the reload
        // below.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        getTirePredictivePoint(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);

        //Usuário pressionou a tecla de busca do teclado virtual
        if (query.length() > 2) {
            // A reload happens only for queries of three or more characters, or for an empty
            // query. For example, "ab" sends nothing and "abc" reloads from page 1.
            getTirePredictivePoint(false, null);
        }else if(query.equals("")){
            getTirePredictivePoint(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);

        if (newText.length() > 2) {
            // The same rule runs on every keystroke, so each keystroke past two characters starts
            // a new reload and the generation check drops the older answers.
            getTirePredictivePoint(false, null);
        }else if(newText.equals("")){
            getTirePredictivePoint(false, null);
        }

        return true;
    }
}
