/*
 * Shows a searchable, paged list of tire movimentation history types from the server, and returns
 * the tapped one as Gson JSON to the fragment that opened it. onCreateView wires the search view,
 * swipe refresh, close button, endless-scroll and click listeners, then starts the first load.
 * getTireMovimentationHistoryTypes signs in and fetches one page using the parameters built by
 * getFilter. It then either rebuilds the list through prepareListData or appends a scrolled page.
 * The page counter and a request generation are per instance: every fresh load bumps the
 * generation so replies from superseded requests are dropped, and failed page loads step the
 * counter back.
 */
package com.mivirio.wert.views.recyclers;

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
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.TireMovimentationHistoryType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Needs a hosting MainActivity, since onCreateView casts getActivity() to it. It also needs a
 * target fragment set before it is shown, since sendData reports to getTargetFragment().
 */
public class RecyclerViewTireMovimentationHistoryTypeOnline extends Fragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {
    protected static final String TAG = "RecyclerViewTireMovimentationHistoryTypeOnline";
    private Context context;
    View view;
    /**
     * Static, so it holds whichever helper the latest onCreateView of any instance fetched.
     */
    static DatabaseHelper databaseHelper;
    private SessionUser sessionUser;
    /**
     * The page the next request asks for. It starts at 1, is raised by onLoadMore and is lowered
     * again when that page fails.
     */
    private int page = 1;
    /**
     * Page count from the last response's meta; while it is 0, the check page >= totalPages holds
     * and onLoadMore never asks for more.
     */
    private int totalPages = 0;
    /**
     * Counts fresh loads. Each request captures the value at call time, and its callbacks return
     * early if a newer fresh load has started since.
     */
    private int requestGeneration = 0;
    RecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    private SearchView search;
    private TextView txtTotal;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Rows in adapter order; item clicks index into it by position.
     */
    private List<TireMovimentationHistoryType> data = new ArrayList<>();
    private Button btnComeback;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TireMovimentationHistoryType itemSelected = new TireMovimentationHistoryType();
    private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();

    public String getTAG() {
        return RecyclerViewTireMovimentationHistoryTypeOnline.TAG;
    }

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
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
        // If reading the session throws, the error is shown and sessionUser stays null for the
        // later sign-in.
        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);

        search = (SearchView) view.findViewById(R.id.search_view);
        // The search view is made visible explicitly for this list.
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        //SwipeRefreshLayout
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh starts a fresh load from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(() -> getTireMovimentationHistoryTypes(false, null));

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // Starts at zero until the first response supplies the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnComeback = (Button) view.findViewById(R.id.btn_comeback);
        // The back button is shown and relabeled as close; pressing it pops this fragment without
        // reporting a row.
        btnComeback.setVisibility(View.VISIBLE);
        btnComeback.setText(R.string.wert_close);
        btnComeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                getFragmentManager().popBackStack();
            }
        });

        // Installed once for the view's lifetime. Its page argument is the listener's own and is
        // only logged, while the fragment's page field decides. For example, after a first reply
        // giving totalPages 3, page goes from 1 to 2 to 3 as the user scrolls, then stops.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                if (RecyclerViewTireMovimentationHistoryTypeOnline.this.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        // Raised before the call so that getFilter requests the next page; a
                        // failure lowers it again.
                        RecyclerViewTireMovimentationHistoryTypeOnline.this.page++;
                        getTireMovimentationHistoryTypes(true, view);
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
                        itemSelected = data.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // The first load runs once all listeners are in place.
        getTireMovimentationHistoryTypes(false, null);

        return view;
    }

    //region Get Filtro
    public Map<String, String> getFilter() {
        final Map<String, String> params = new HashMap<>();
        final List<Map<String, String>> where = new ArrayList<>();

        // One OR clause matches the text against both description and code, case-insensitively.
        // With an empty query no clause is added and the unfiltered list is requested.
        if (!search.getQuery().toString().isEmpty()) {
            String filter = "tire_movimentation_history_type.description ILIKE ? OR tire_movimentation_history_type.code ILIKE ?";
            String[] listFilters = MivirioClient.getArrayOfValues(filter, search.getQuery().toString());
            where.add(MivirioClient.getFilterOR(filter, listFilters, "", ""));
        }
        // page is the field as last set by a reset or by onLoadMore.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getJSONArray(where));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return params;
    }
    //endregion

    //region getListaTireMovimentationHistoryTypes
    private void getTireMovimentationHistoryTypes(boolean syncPage, final RecyclerView recyclerView) {
        // Offline, the call only shows the message and stops the spinner, leaving the list and
        // counters untouched.
        mSwipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A fresh load bumps the generation before anything else, so replies to every earlier
        // request, fresh or paging, are ignored from here on. For example, typing "abc" then
        // "abcd" sends generations 1 and 2, and a late reply for "abc" is dropped.
        if (!syncPage) {
            requestGeneration++;
            page = 1;
            totalPages = 0;
            data.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Captured per call. Paging calls reuse the current value, so their replies count as long
        // as no fresh load starts in the meantime.
        final int generation = requestGeneration;

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // Each fetch is preceded by a sign-in with the session set just above; only a true result
        // goes on to the list request.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getTireMovimentationHistoryTypes(getFilter(),
                            new MivirioCallbacksClass<GenericResponseGet<TireMovimentationHistoryType>>() {
                                @Override
                                public void onResponse(final GenericResponseGet<TireMovimentationHistoryType> response) {
                                    if (generation != requestGeneration) {
                                        return;
                                    }
                                    if (response != null) {
                                        // Rows are appended before the branch below, so data
                                        // already holds the new page when the inserted range is
                                        // computed.
                                        data.addAll(response.getData());
                                        totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                        // The footer shows the server's total count for the
                                        // search, not the rows of this response.
                                        txtTotal.setText(String.format(
                                                context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                        mSwipeRefreshLayout.setRefreshing(false);

                                        if (syncPage) {
                                            // Start of the appended block: with 20 rows before and
                                            // 20 received, data.size() is 40 and rows 20 to 39 are
                                            // announced. The notify is posted to the RecyclerView
                                            // handed in by the scroll listener.
                                            final int curSize = data.size() - response.getData().size();
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                                }
                                            });

                                        } else {
                                            // On a fresh load the list was just cleared, so the
                                            // reference is replaced by the response list and a new
                                            // adapter is built over it.
                                            data = response.getData();
                                            prepareListData();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    // A failure of the current request stops the spinner and steps
                                    // the page back. No error message is shown here.
                                    if (generation != requestGeneration) {
                                        return;
                                    }
                                    // Stepping back lets the next scroll retry the same page: if
                                    // page 3 fails it returns to 2, and the next onLoadMore raises
                                    // it to 3 again.
                                    if (syncPage) page--;
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                } else {
                    // A false sign-in result is handled like a failure: a stale reply is dropped.
                    // For the current request, a paging call steps page back and the spinner
                    // stops, with no message.
                    if (generation != requestGeneration) {
                        return;
                    }
                    if (syncPage) page--;
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(HTTPResponse error) {
                // Sign-in failures follow the same generation check and page rollback as list
                // failures.
                if (generation != requestGeneration) {
                    return;
                }
                if (syncPage) page--;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    //endregion

    //region listData
    private void prepareListData() {
        // A new adapter is built over the current data list for every fresh load.
        adapter = new RecyclerViewAdapter(data, this.context, "tire_movimentation_history_type");
        recyclerView.setAdapter(adapter);
    }
    //endregion

    private void sendData() {
        // Only the Gson JSON of the row is returned, under a single key. The target fragment's
        // onActivityResult is called directly with RESULT_OK before this fragment is popped.
        Intent intent = new Intent();
        Gson gson = new Gson();

        intent.putExtra("tire_movimentation_history_type", gson.toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    //region close
    @Override
    public boolean onClose() {
        // The query is cleared before reloading, so the fresh load requests the unfiltered list.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        getTireMovimentationHistoryTypes(false, null);
        return true;
    }
    //endregion

    //region Query
    @Override
    public boolean onQueryTextSubmit(String s) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + s);
        // Submit reloads only for three or more characters or an empty query; "ab" is ignored.
        if (s.length() > 2) {
            getTireMovimentationHistoryTypes(false, null);
        } else if (s.equals("")) {
            getTireMovimentationHistoryTypes(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        MivirioLog.i(TAG, "onQueryTextChange: " + s);
        // Typing searches live with the same three-character rule. Each keystroke past two
        // characters starts a fresh load, and the generation counter discards the replies it
        // overtakes.
        if (s.length() > 2) {
            getTireMovimentationHistoryTypes(false, null);
        } else if (s.equals("")) {
            getTireMovimentationHistoryTypes(false, null);
        }
        return true;
    }
    //endregion
}
