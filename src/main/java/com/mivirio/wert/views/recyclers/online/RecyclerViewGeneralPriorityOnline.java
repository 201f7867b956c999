/*
 * Shows general priorities fetched page by page from the remote service, filters them by
 * description, and hands the tapped one back to the fragment that opened it. onCreateView wires
 * the views and starts the first load. getGeneralPriority signs in, then requests a page built by
 * getFilter. It then either replaces the list through prepareListData or appends to it when
 * scrolling asks for more. The list, page counter, views and adapter live in static fields, so
 * every instance of this class shares them, and setMaintOrder must be called before scrolling can
 * load further pages.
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
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.GeneralPriority;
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

public class RecyclerViewGeneralPriorityOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    protected static final String TAG = "RecyclerViewGeneralPriorityOnline";

    /**
     * Only checked for null in onLoadMore to allow further pages; getFilter never sends it.
     */
    private static MaintOrder _maintOrder;
    /**
     * Replaced wholesale on first-page loads and appended to on later pages; item clicks index
     * into it by adapter position.
     */
    private static List<GeneralPriority> data = new ArrayList<>();
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static TextView txtTotal;
    private static SearchView search;
    private static Context context;
    static RecyclerViewAdapter adapter;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    /**
     * Taken from the last response's meta; onLoadMore stops requesting once page reaches it.
     */
    private static int totalPages;
    private static Button btnClose;
    /**
     * One-based page number sent by getFilter. Non-append loads reset it to 1, load-more raises it
     * before the request, and failed append requests lower it again.
     */
    private static int page = 1;
    static RecyclerView recyclerView;
    private static EndlessRecyclerViewScrollListener scrollListener;
    View view;
    private GeneralPriority itemSelected = new GeneralPriority();

    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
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

        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        search = (SearchView) view.findViewById(R.id.search_view);
        // The search box starts hidden, but its listeners are still attached so query changes
        // reload the list.
        search.setVisibility(View.GONE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button is enabled only if the app reports being online when the view is
        // created.
        if(MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh asks for the first page and replaces the list rather than appending.
        swipeRefreshLayout.setOnRefreshListener(() -> getGeneralPriority(false, null));
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // Shows a zero count until the first response replaces it.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        btnClose = (Button) view.findViewById(R.id.btn_comeback);
        btnClose.setVisibility(View.GONE);
        btnClose.setText(R.string.wert_close);
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // Compares the fragment's static page, not the listener's page argument. For
                // example, with totalPages 3 and page 3, nothing more is fetched.
                if (RecyclerViewGeneralPriorityOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        if(_maintOrder != null){
                            swipeRefreshLayout.setRefreshing(true);
                            // The counter is raised before the request so getFilter sends the next
                            // page number; the failure callbacks undo it.
                            RecyclerViewGeneralPriorityOnline.page += 1;
                            getGeneralPriority(true, view);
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
                // The position indexes data directly, which is the same list the adapter was built
                // from or appended to.
                itemSelected = data.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // The first load resets to page 1 and builds the adapter.
        getGeneralPriority(false, null);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        return view;
    }

    /**
     * Always sends page, lang and limit. The filter is a JSON list that is empty when the search
     * text is empty, or holds one like-match on the description otherwise. For example, query
     * "urg" on page 2 gives one like-entry and page "2".
     */
    public static Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();

        if (!search.getQuery().toString().isEmpty()) {
            filter.add(MivirioClient.getInstance().getFilterLike("general_priorities.description", search.getQuery().toString()));
        }
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSON(filter));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return params;
    }

    /**
     * With syncPage true it appends the next page and needs a non-null recyclerView to post to.
     * With false it resets to page 1 and replaces the list; every caller passing null uses false.
     * The refresh spinner is shown first and each exit path hides it again.
     */
    private static void getGeneralPriority(boolean syncPage, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Appending keeps the page already advanced by onLoadMore.
        if (!syncPage) {
            page = 1;
        }

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // A sign-in precedes every data request, and the fetch runs only when sign-in reports
        // success.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getGeneralPriority(getFilter(), new MivirioCallbacksClass<GenericResponseGet<GeneralPriority>>() {
                        @Override
                        public void onResponse(GenericResponseGet<GeneralPriority> user) {
                            if (user != null) {
                                // The returned value from logMetaTable becomes the page limit used
                                // by onLoadMore.
                                totalPages = MivirioClient.logMetaTable(user.getMeta(), "unknown_online",  page);
                                swipeRefreshLayout.setRefreshing(false);

                                if (syncPage) {
                                    // The size is captured before addAll so only the new rows are
                                    // announced. For example, with 20 existing rows and 20
                                    // arriving, the inserted range starts at 20 with a count of
                                    // 20.
                                    final int curSize = adapter.getItemCount();
                                    data.addAll(user.getData());
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                        }
                                    });

                                } else {
                                    // A fresh first page replaces the list, and prepareListData
                                    // builds a new adapter around it.
                                    data = user.getData();
                                    prepareListData();
                                }
                                // The footer shows the server's total count from meta, not the
                                // number of rows loaded, overriding the size written by
                                // prepareListData.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(user.getMeta().getCount())));
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Rolls back the page raised by onLoadMore so the same page is
                            // requested again on the next scroll.
                            if (syncPage) page--;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    if (syncPage) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (syncPage) page--;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Creates a new adapter over the current data list and sets the footer to the list size.
     */
    private static void prepareListData() {

        adapter = new RecyclerViewAdapter(data, context, "general_priorities");

        recyclerView.setAdapter(adapter);

        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    /**
     * Serializes the whole selected item to JSON under the "general_priority_id" key and delivers
     * it through the target fragment's onActivityResult. A target fragment must have been set, and
     * the back stack is popped afterwards.
     */
    private void sendData() {

        Intent intent = new Intent();
        intent.putExtra("general_priority_id", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {
        // Clears the query with submit set, then reloads page 1 with an empty filter.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        getGeneralPriority(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);

        // Only queries longer than two characters, or an empty one, trigger a reload. For example,
        // "ab" does nothing and "abc" reloads.
        if (query.length() > 2) {
            getGeneralPriority(false, null);
        } else if (query.equals("")) {
            getGeneralPriority(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);

        // The same rule runs on every keystroke, so typing "abcd" triggers reloads at "abc" and
        // again at "abcd", each from page 1.
        if (newText.length() > 2) {
            getGeneralPriority(false, null);
        } else if (newText.equals("")) {
            getGeneralPriority(false, null);
        }
        return true;
    }
}
