/*
 * Shows a searchable, paged list of tire removal reasons fetched from the server, and hands the
 * tapped reason back to a target fragment. onCreateView wires the search box, pull-to-refresh,
 * close button, endless scrolling and item taps, then loads page one through getTireRemovalReason.
 * That method signs in, sends the query built by getFilter, and then appends a page or replaces
 * the list; a generation counter drops answers to superseded reloads. setSecondary and
 * setFilterRecyclerView choose between top-level and secondary reasons and add custom clauses;
 * they affect the first load only when set before the view is created. State lives in instance
 * fields, so each fragment instance pages independently.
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
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.TireRemovalReason;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewTireRemovalReasonOnline extends android.app.Fragment implements androidx.appcompat.widget.SearchView.OnQueryTextListener, androidx.appcompat.widget.SearchView.OnCloseListener {

    protected static final String TAG = "RecyclerViewTireRemovalReasonOnline";

    View view;

    /**
     * Returns the same text as TAG. Every log call in this class uses it.
     */
    public String getTAG() {
        return "RecyclerViewTireRemovalReasonOnline";
    }

    private Context context;
    static DatabaseHelper databaseHelper;
    /**
     * page is the last page requested. totalPages stays 0 until the first response arrives, so
     * onLoadMore does nothing before then, because 1 >= 0.
     */
    private int page = 1, totalPages = 0;
    /**
     * Only full reloads increase this counter. Callbacks capture it and return early when a newer
     * reload has started since their request was sent.
     */
    private int requestGeneration = 0;

    RecyclerViewAdapter adapter;
    RecyclerView recyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Button btnComeback;
    private TextView txtTotal;
    private SearchView search;

    private EndlessRecyclerViewScrollListener scrollListener;
    private SessionUser sessionUser;
    private List<TireRemovalReason> data = new ArrayList<>();

    /**
     * When true, the list shows reasons that have a parent reason. When false, it shows only
     * reasons without one.
     */
    private boolean isSecondary;
    private TireRemovalReason itemSelected = new TireRemovalReason();
    /**
     * Starts as an empty instance so getFilter can ask for its parent reason without a null check;
     * setFilterRecyclerView can replace it.
     */
    private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();

    public void setSecondary(boolean secondary) {
        this.isSecondary = secondary;
    }

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    public RecyclerViewTireRemovalReasonOnline() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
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
                getTireRemovalReason(false, null);
            }
        });

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        btnComeback = view.findViewById(R.id.btn_comeback);
        btnComeback.setVisibility(View.VISIBLE);
        btnComeback.setText(R.string.wert_close);
        btnComeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                getFragmentManager().popBackStack();
            }
        });

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                MivirioLog.i(getTAG(), "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                // The class-wide page decides, not the listener's argument. Once page reaches
                // totalPages, no further request is made.
                if (RecyclerViewTireRemovalReasonOnline.this.page >= totalPages) {
                    MivirioLog.i(getTAG(), "Já fez a sincronização de todas as paginas");
                } else {

                    if (Utils.isConnected(context)) {

                        // The spinner is turned on only when a request will actually be sent. The
                        // offline branch below only shows the message.
                        mSwipeRefreshLayout.setRefreshing(true);
                        // The page is raised before the request so getFilter sends the next page
                        // number. The failure callbacks lower it again.
                        RecyclerViewTireRemovalReasonOnline.this.page++;
                        getTireRemovalReason(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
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
                        // The adapter position indexes data directly, so data and the adapter must
                        // hold the same list.
                        itemSelected = data.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // First load, which starts at page 1.
        getTireRemovalReason(false, null);
        return view;
    }

    /**
     * Builds the request parameters. Clauses come in this order: an optional ILIKE on description,
     * a parent-reason clause, the is_active TRUE clause, and then whatever custom clauses
     * TabFilterLogicTree appends. For example, secondary mode with parent id 5 and search "fur"
     * gives an ILIKE clause for "fur", tire_removal_reason_id equal to "5", is_active, and the
     * custom clauses. The list is serialized with getJSONArray together with page, lang and limit.
     */
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();
        ArrayList queries = new ArrayList<>();

        if (!search.getQuery().toString().isEmpty()) {
            queries.add(MivirioClient.getFilterOR("tire_removal_reasons.description ILIKE ?", MivirioClient.getArrayOfValues("tire_removal_reasons.description ILIKE ?", search.getQuery().toString()), "", ""));
        }

        //filtro das razões secundárias
        if (isSecondary) {
            // Secondary mode has two cases. With a chosen parent, only that parent's children are
            // listed; with no parent, every reason that has a parent is listed. Top-level mode
            // lists reasons whose parent is null.
            if (_filterRecyclerView.getTireRemovalReason() != null) {
                queries.add(MivirioClient.getFilter("tire_removal_reasons.tire_removal_reason_id", String.valueOf(_filterRecyclerView.getTireRemovalReason().getId())));
            } else {
                queries.add(MivirioClient.getFilterOR("tire_removal_reasons.tire_removal_reason_id IS NOT NULL", "", "", ""));
            }
        } else {
            queries.add(MivirioClient.getFilterOR("tire_removal_reasons.tire_removal_reason_id IS NULL", "", "", ""));
        }

        queries.add(MivirioClient.getFilterOR("tire_removal_reasons.is_active", "TRUE", "", ""));

        //filtro customizado
        queries = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard("tire_removal_reasons", queries, _filterRecyclerView, false);

        // The page number is read when getFilter runs, which is after any increment from
        // onLoadMore.
        filter.put("page", String.valueOf(page));
        filter.put("filter",MivirioClient.getJSONArray(queries));
        filter.put("lang",String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filter;
    }

    private void getTireRemovalReason(final boolean syncPage, final RecyclerView recyclerView){

        // The spinner goes on first; the connectivity check below turns it off on the offline
        // path.
        mSwipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (!syncPage) {
            // A reload resets page and totalPages, empties the list and notifies the adapter, so
            // old rows disappear while the new request runs.
            requestGeneration++;
            page = 1; //se não for scroll, então iniciarei em modo default
            totalPages = 0;
            this.data.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Page loads keep the current generation, so a page load still in flight when a reload
        // starts is discarded when it returns.
        final int generation = requestGeneration;

        // The data request is sent only after this sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if(success){

                    // getFilter runs inside the sign-in callback, so it uses the search text and
                    // page as they are when sign-in finishes.
                    MivirioClient.getInstance().getTireRemovalReason(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TireRemovalReason>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<TireRemovalReason> response) {
                            if (generation != requestGeneration) {
                                return;
                            }
                            if(response != null){

                                // The size is taken before the rows are appended. Appending
                                // happens on both branches below, and the reload branch then
                                // replaces data.
                                final int curSize = data.size();
                                data.addAll(response.getData());
                                // logMetaTable returns the total page count from the meta;
                                // onLoadMore compares page against it.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                // The footer shows the server's total count for the filter, not
                                // the rows of this response.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                mSwipeRefreshLayout.setRefreshing(false);

                                if (syncPage) {

                                    // The notification is posted to the RecyclerView passed in by
                                    // the scroll listener, so it runs outside the scroll callback.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The inserted range is the old size plus the
                                            // response's row count. For example, 40 rows followed
                                            // by 20 new ones gives notifyItemRangeInserted(40,
                                            // 20).
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });
                                } else {
                                    // On a reload, data becomes the response's list object and a
                                    // fresh adapter is bound over it.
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

    private void prepareListData() {
        // Each reload creates a new adapter over the current data list object.
        adapter = new RecyclerViewAdapter(data, context, "tire_removal_reasons");
        recyclerView.setAdapter(adapter);
    }

    private void sendData(){

        Intent locationData = new Intent();
        // The selected reason travels as JSON under the key "tire_removal_reason".
        locationData.putExtra(String.valueOf("tire_removal_reason"), new Gson().toJson(itemSelected));

        // The secondary_tire_removal_reason extra is set to true only when the filter holds a
        // parent reason; otherwise it is absent.
        if (_filterRecyclerView != null) {
            if (_filterRecyclerView.getTireRemovalReason() != null) {
                locationData.putExtra("secondary_tire_removal_reason", true);
            }
        }

        // The result goes directly to the target fragment's onActivityResult with the target
        // request code, and then this fragment pops itself.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, locationData);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {

        // Clearing the query first means getFilter adds no description clause for the reload
        // below.
        search.setQuery("", true);
        MivirioLog.i(getTAG(), "onClose: " + search.getQuery().toString());
        getTireRemovalReason(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(getTAG(), "onQueryTextSubmit: " + query);

        //Usuário pressionou a tecla de busca do teclado virtual
        if (query.length() > 2) {
            // A reload happens only for queries of three or more characters, or for an empty
            // query. For example, "ab" sends nothing and "abc" reloads from page 1.
            getTireRemovalReason(false, null);
        }else if(query.equals("")){
            getTireRemovalReason(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(getTAG(), "onQueryTextChange: " + newText);

        if (newText.length() > 2) {
            // The same rule runs on each keystroke, so a new reload starts per keystroke past two
            // characters and the generation check drops the older answers.
            getTireRemovalReason(false, null);
        }else if(newText.equals("")){
            getTireRemovalReason(false, null);
        }

        return true;
    }
}
