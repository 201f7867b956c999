/*
 * Shows a searchable, paged list of probabilities of failure from the server and returns the
 * tapped one to the fragment that opened it. It follows the same static-state flow as the material
 * list. onCreateView sets up the views and the first load, getProbabilityOfFailure signs in and
 * fetches a page built by getFilter, and requestGeneration drops replies to outdated resets.
 * Unlike that list, a reset keeps the old rows and totalPages until the new first page arrives,
 * and the close button is hidden. Load-more runs only after setMaintOrder has given a non-null
 * order.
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
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.ProbabilityOfFailure;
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

public class RecyclerViewProbabilityOfFailureOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    //Setup
    protected static final String TAG = RecyclerViewProbabilityOfFailureOnline.class.getSimpleName();
    private static Context context;
    View view;
    //Data
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    static RecyclerViewAdapter adapter;
    static RecyclerView recyclerView;
    private static SearchView search;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static Button btnClose;
    private static TextView txtTotal;
    //Filtro
    private static MaintOrder _maintOrder;
    /**
     * page starts at 1 and only a reset sets it back. totalPages starts at 0 and a reset does not
     * clear it, so a previous search's page count remains until a reply replaces it.
     */
    private static int page = 1, totalPages;
    /**
     * Counts resets; each fetch captures the count, and most of its callbacks ignore the reply if
     * another reset came later.
     */
    private static int requestGeneration = 0;

    //Data sync
    private static List<ProbabilityOfFailure> data = new ArrayList<>();
    private static EndlessRecyclerViewScrollListener scrollListener;
    private ProbabilityOfFailure itemSelected = new ProbabilityOfFailure();

    /**
     * The order acts only as a switch for load-more: without one, scrolling to the end fetches
     * nothing more. getFilter does not read it.
     */
    public void setMaintOrder(MaintOrder order) { _maintOrder = order; }

    @Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(context);
        try { sessionUser = UserDao.getSessionUser(databaseHelper); } catch (Exception e) { Utils.errorShows(e); }
        //Instanciando Views
        recyclerView = view.findViewById(R.id.list_items);
        search = view.findViewById(R.id.search_view); search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        //SwipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull to refresh restarts from page 1 with the current search text.
        swipeRefreshLayout.setOnRefreshListener(() -> getProbabilityOfFailure(false, null)
        );
        //Footer
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        //Settando o recyclerView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        //Comeback Button
        btnClose = view.findViewById(R.id.btn_comeback); btnClose.setVisibility(View.GONE);
        btnClose.setText( R.string.wert_close);
        btnClose.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, this.view);
            getFragmentManager().popBackStack();
        });
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's own page argument is ignored; the static counter is compared with
                // totalPages. For example, page 2 of 3 advances to 3 and fetches, while page 3 of
                // 3 does nothing.
                if(RecyclerViewProbabilityOfFailureOnline.page < RecyclerViewProbabilityOfFailureOnline.totalPages) {
                    if (Utils.isConnected(context)) {
                        if(_maintOrder != null) {
                            swipeRefreshLayout.setRefreshing(true);
                            RecyclerViewProbabilityOfFailureOnline.page = RecyclerViewProbabilityOfFailureOnline.page+1;
                            getProbabilityOfFailure(true, view);
                        }
                    } else { Utils.msgInternetChecks(context); swipeRefreshLayout.setRefreshing(false); }
                }
            }
        };
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);
        //Adding onClick RecyclerView
        recyclerView.addOnItemTouchListener(
            new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    Utils.hideKeyboardView(context, view);
                    // position indexes the static data list that the adapter was built over on the
                    // last reset.
                    itemSelected = data.get(position);
                    sendData();
                }
                @Override public void onLongItemClick(View view, int position) { }
            })
        );
        //Fill list
        getProbabilityOfFailure(false, null);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        return view;
    }

    /**
     * Builds the request parameters from the search text only, plus page, language and page size.
     * It reads the static search view set in onCreateView.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> fields = new HashMap<>();
        List<Map<String, String>> filters = new ArrayList<>();
        if(!search.getQuery().toString().isEmpty()) {
            String columnsMatches = "probability_of_failures.code LIKE ? OR probability_of_failures.description LIKE ?";
            String[] values = MivirioClient.getArrayOfValues(columnsMatches, search.getQuery().toString());
            filters.add(MivirioClient.getFilterOR(columnsMatches, values, "", ""));
        }
        fields.put("page", String.valueOf(page));
        fields.put("filter", MivirioClient.getJSONArray(filters));
        fields.put("lang", String.valueOf(Utils.getLocaleDevice()));
        fields.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return fields;
    }
    /**
     * syncPage true appends the next page and posts the adapter change through the given
     * RecyclerView; false restarts at page 1. The spinner is started first, and each reply,
     * failure or offline exit stops it.
     */
    private static void getProbabilityOfFailure(boolean syncPage, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        if(!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // No clear happens here, so the old rows stay on screen until the new first page replaces
        // them.
        if (!syncPage) {
            requestGeneration++;
            page = 1;
        }
        final int generation = requestGeneration;
        // A sign-in runs before every fetch. A false result or a failure stops the spinner and
        // undoes the page advance of an append.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                // A successful sign-in leads to the fetch, whose reply does the generation check.
                if(success) {
                    MivirioClient.getInstance().getProbabilityOfFailure(getFilter(), new MivirioCallbacksClass<GenericResponseGet<ProbabilityOfFailure>>() {
                        @Override
                        public void onResponse(GenericResponseGet<ProbabilityOfFailure> result) {
                            if (generation != requestGeneration) { return; }
                            if(result != null) {
                                // totalPages takes the value logMetaTable returns for this meta
                                // and page, and later load-more checks compare against it.
                                totalPages = MivirioClient.getInstance().logMetaTable(result.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(result.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if(syncPage) {
                                    // curSize is read before addAll so only the new rows are
                                    // announced: 20 existing plus 20 received notifies 20 rows
                                    // inserted at position 20. The notification is posted to run
                                    // after the scroll callback that asked for them.
                                    int curSize = adapter.getItemCount();
                                    data.addAll(result.getData());
                                    recyclerView.post(new Runnable() { @Override public void run() {
                                        adapter.notifyItemRangeInserted(curSize, data.size()-curSize);
                                    }});
                                } else {
                                    // The reply's list becomes data itself and a fresh adapter is
                                    // built over it.
                                    data = result.getData();
                                    prepareListData();
                                    // Sets the server count again after prepareListData put the
                                    // row count in the footer. With 50 matches and a first page of
                                    // 20 rows, the footer ends on 50.
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(result.getMeta().getCount())));
                                }
                            } else { if (syncPage) page--; swipeRefreshLayout.setRefreshing(false); }
                        }
                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (generation != requestGeneration) { return; }
                            if (syncPage) page--;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    if (generation != requestGeneration) { return; }
                    if (syncPage) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                if (generation != requestGeneration) { return; }
                if (syncPage) page--;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Builds a new adapter over the current data list and attaches it to the static RecyclerView.
     */
    private static void prepareListData() {
        //Definindo o Adapter
        adapter = new RecyclerViewAdapter<ProbabilityOfFailure>(data, context, "probability_of_failures");
        //Colocando o Adapter dentro do RecyclerView
        recyclerView.setAdapter(adapter);
        // Here the footer shows the number of rows in data; a fresh load then sets the server
        // count again.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }
    /**
     * The selected item goes out as JSON under "probability_of_failure_id" with RESULT_OK to the
     * target fragment, then this screen is popped. The opener must have set a target fragment.
     */
    private void sendData() {
        Intent intent = new Intent();
        intent.putExtra("probability_of_failure_id", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode() , Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    //---------------------------------------------- LISTENERS SEARCH VIEW ---------------------------------
    @Override
    public boolean onClose() {
        // Clearing the query and reloading brings back the unfiltered first page.
        search.setQuery("", true);
        getProbabilityOfFailure(false, null);
        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Reloads only for more than two characters or an empty query; one or two characters keep
        // the current list.
        if (query.length() > 2) {
            getProbabilityOfFailure(false, null);
        } else if(query.equals("")) { getProbabilityOfFailure(false, null); }
        return true;
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.length() > 2) {
            getProbabilityOfFailure(false, null);
        } else if(newText.equals("")) { getProbabilityOfFailure(false, null); }
        return true;
    }
}
