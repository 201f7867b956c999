/*
 * Shows a searchable, paged list of severity-of-failure entries from the server and hands the
 * tapped entry back to the fragment that opened it. onCreateView wires search, pull-to-refresh and
 * endless scrolling to getSeverityOfFailure. getSeverityOfFailure signs in, requests a page
 * described by getFilter, and then replaces or extends the list. A generation counter makes a full
 * reload discard any response still in flight from an earlier request. State lives mostly in
 * static fields shared by every instance, and setMaintOrder must be called before further pages
 * will load.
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
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.SeverityOfFailure;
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

public class RecyclerViewSeverityOfFailureOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener{
    View view;
    protected static final String TAG = "RecyclerViewSeverityOfFailureOnline";
    static DatabaseHelper databaseHelper;
    /**
     * Rows currently listed. A reload replaces this list, scrolling appends to it, and taps index
     * into it.
     */
    private static List<SeverityOfFailure> data = new ArrayList<>();
    private static Context context;
    static RecyclerView recyclerView;
    private static SearchView search;
    static RecyclerViewAdapter adapter;
    private static SessionUser sessionUser;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static TextView txtTotal;
    /**
     * Taken from the meta of the latest accepted response. It starts at 0, so scrolling loads
     * nothing before the first response arrives.
     */
    private static int totalPages;
    /**
     * Pages start at 1. Only the scroll listener advances this counter; a refresh or search starts
     * again from 1.
     */
    private static int page = 1;
    /**
     * Incremented on each full reload. Each request captures the value it started with, and its
     * response is dropped if the counter has moved on since.
     */
    private static int requestGeneration = 0;
    private static Button btnClose;
    private SeverityOfFailure itemSelected = new SeverityOfFailure();
    /**
     * Only tested for null in onLoadMore; getFilter does not send it to the server.
     */
    private static MaintOrder _maintOrder;
    private static EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Sets the static order, so it applies to every instance. Without it only the first page is
     * ever loaded, because onLoadMore stops at the null check.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // On failure the error is shown and the previous static session, or null, is used for
            // sign-in.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows( e);
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);

        search = view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A pull reloads from page 1 and starts a new generation.
        swipeRefreshLayout.setOnRefreshListener(() -> getSeverityOfFailure(false, null));

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(
                String.format(
                        context.getString(R.string.wert_total_of), "0"));


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        btnClose = view.findViewById(R.id.btn_comeback);
        // The button is hidden, though the listener below is still attached and only pops the back
        // stack.
        btnClose.setVisibility(View.GONE);
        btnClose.setText(R.string.wert_close);
        btnClose.setOnClickListener(v -> {
                Utils.hideKeyboardView(context, view);
                getFragmentManager().popBackStack();
        });

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Triggered only when new data needs to be appended to the list
                    if(RecyclerViewSeverityOfFailureOnline.page < totalPages){
                        if (Utils.isConnected(context)) {
                            if (_maintOrder != null) {
                                swipeRefreshLayout.setRefreshing(true);
                                // Advanced before the request so getFilter sends the new page. An
                                // append keeps the current generation, so a reload made meanwhile
                                // makes it stale.
                                RecyclerViewSeverityOfFailureOnline.page += 1;
                                getSeverityOfFailure(true, view);
                            }
                        } else {
                            Utils.msgInternetChecks(context);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(
                            context,
                            recyclerView,
                            new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Utils.hideKeyboardView(context, view);
                                    // A tap returns the entry at once; there is no confirm step.
                                    itemSelected = data.get(position);
                                    sendData();

                                }

                                @Override
                                public void onLongItemClick(View view, int position) {
                                }
                            }
                    )
            );
            // The first load starts at page 1 with a new generation.
            getSeverityOfFailure(false, null);

            ((MainActivity) getActivity()).setBackgroundColorButton(view);

        return view;
    }

    /**
     * The only clause is the search text, matched against code or description, and it is left out
     * when the box is empty. The page, language and page size are always sent.
     */
    public static Map<String, String> getFilter(){
        Map<String, String> map = new HashMap<>();
        List<Map<String, String>> or = new ArrayList<>();

        if(!search.getQuery().toString().isEmpty()) {
            or.add(MivirioClient.getFilterOR("severity_of_failures.code LIKE ? OR severity_of_failures.description LIKE ?", MivirioClient.getArrayOfValues("severity_of_failures.code LIKE ? OR severity_of_failures.description LIKE ?", search.getQuery().toString()),"",""));
        }

        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getJSONArray(or));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return map;
    }

    /**
     * With syncPage true, the next page is appended and the list view is needed for posting. With
     * syncPage false, page resets to 1, a new generation starts and the adapter is replaced.
     */
    private static void getSeverityOfFailure(final boolean syncPage, final RecyclerView recyclerView){
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!syncPage) {
            requestGeneration++;
            page = 1;
        }
        // Captured before sign-in, so any reload made while this request waits for sign-in or data
        // makes its response stale.
        final int generation = requestGeneration;
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getSeverityOfFailure(getFilter(), new MivirioCallbacksClass<GenericResponseGet<SeverityOfFailure>>() {
                        @Override
                        public void onResponse(GenericResponseGet<SeverityOfFailure> response) {
                            // A stale response is dropped without touching the spinner or the
                            // list. For example, typing "abc" then "abcd" gives generations 1 and
                            // 2; if the "abc" reply arrives last, it is ignored.
                            if (generation != requestGeneration) {
                                return;
                            }
                            if (response != null) {
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);

                                txtTotal.setText(
                                        String.format(
                                                context.getString(R.string.wert_total_of),
                                                String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);
                                if(syncPage){
                                    // Taken before addAll so the inserted range begins at the old
                                    // end: 40 rows plus 20 gives start 40, count 20.
                                    final int curSize = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    // Posted so the notification runs on a later main-thread pass
                                    // rather than inside this callback.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, (data.size() - curSize));
                                        }
                                    });
                                }else{
                                    // Replaces the list; prepareListData then builds a new adapter
                                    // over it.
                                    data = response.getData();
                                    // Sets the number of loaded rows, then restores the server
                                    // count.
                                    prepareListData();
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                }
                            } else {
                                // An empty response only stops the spinner and leaves the list
                                // unchanged.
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
     * The footer is set to the loaded row count here; the reload path then overwrites it with the
     * server total.
     */
    private static void prepareListData() {
        adapter = new RecyclerViewAdapter(data, context, "severity_of_failures");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    /**
     * Sends the entry as JSON under "severity_of_failure_id" to the target fragment's
     * onActivityResult with RESULT_OK, then leaves. A target fragment must have been set by the
     * opener.
     */
    private void sendData(){
        Intent intent = new Intent();
        intent.putExtra("severity_of_failure_id", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {
        // Clearing the text can itself trigger onQueryTextChange, which also reloads for an empty
        // string.
        search.setQuery("", true);
        getSeverityOfFailure(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // One or two characters are ignored; three or more, or an empty query, reload from page 1
        // with a new generation.
        if(query.length() > 2){
            getSeverityOfFailure(false, null);
        }else if(query.equals("")){
            getSeverityOfFailure(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The same rule on each keystroke: "ab" sends nothing, while "abc" and every longer text
        // reload.
        if(newText.length() > 2){
            getSeverityOfFailure(false, null);
        }else if(newText.equals("")){
            getSeverityOfFailure(false, null);
        }
        return true;
    }
}
