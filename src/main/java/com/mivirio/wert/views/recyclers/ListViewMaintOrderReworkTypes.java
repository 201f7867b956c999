/*
 * A picker screen that lists maintenance order rework types in a searchable, endlessly scrolling
 * list and hands the tapped item back to the fragment that opened it. Each refresh goes through
 * checkOnlineMode, which takes one of two paths. Online, prepareListDataOnline installs the
 * refresh and scroll listeners, and getData signs in and then fetches pages built by getFilter.
 * Offline, prepareListDataLocal reads pages from the local database through RecyclerViewDao. Both
 * paths share allData, adapter and scrollListener. The static page and totalPages counters drive
 * online paging. Search callbacks re-run checkOnlineMode, and sendData delivers the selection and
 * closes the screen.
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
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrderReworkType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewMaintOrderReworkTypes extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    protected final static String TAG = ListViewMaintOrderReworkTypes.class.getSimpleName();
    static DatabaseHelper databaseHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number that getFilter sends to the server. A fresh load resets it to 1 and
     * the online scroll listener increments it. Because it is static, every instance of this class
     * shares it.
     */
    private static int page = 1;
    /**
     * Page count reported in the response metadata. It is zero after a reset, so the online scroll
     * listener loads nothing more until a response has set it.
     */
    private static int totalPages;
    /**
     * Serves as the adapter's row type, the column prefix in server filters, and the context for
     * error messages.
     */
    private static String table = "maint_order_rework_types";
    private static SessionUser sessionUser;
    Context context;
    /**
     * Backing list of the adapter. Click positions index into it, and appended pages are added to
     * it before the adapter is notified, so it must stay the same list the adapter holds.
     */
    private List<MaintOrderReworkType> allData = new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvItems;
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;
    /**
     * Holds an empty object until a row is tapped, and that tap is what triggers sendData.
     */
    private MaintOrderReworkType itemSelected = new MaintOrderReworkType();

    public static String getTAG() {
        return ListViewMaintOrderReworkTypes.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends the id and a Gson JSON copy of the selected item straight to the target fragment's
     * onActivityResult, using the target request code set by the opener. It then pops this
     * fragment off the back stack.
     */
    @Override
    public void sendData() {
        Intent resultado = new Intent();

        Gson gson = new Gson();

        resultado.putExtra("maint_order_rework_type_id", itemSelected.getId());
        resultado.putExtra("maint_order_rework_type", gson.toJson(itemSelected));

        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultado);
        getFragmentManager().popBackStack();
    }

    /**
     * context, databaseHelper and sessionUser must be assigned before setFields and
     * checkOnlineMode run. The local path reads databaseHelper, and getFilter reads the session
     * user's employee area.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        checkOnlineMode();


        return view;
    }


    @Override
    public boolean onClose() {
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + text);
        if (text.length() > 2) {
            checkOnlineMode();
        } else if (text.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);

        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        // A tap takes the row at its adapter position from allData and returns it at once. Long
        // taps do nothing.
        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        itemSelected = allData.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );
        //Init Search
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is shown only online, because offline search already runs on each text
        // change.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // Closes without a result; the target fragment receives no onActivityResult call.
        btnClose.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean isSyncPage, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        // Without a connection, a message is shown, the spinner stops and the request is skipped.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A fresh load empties the list and notifies the old adapter before the request, so stale
        // rows are not shown.
        if (!isSyncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        //Consulta todos os tipos de retrabalho
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // Every fetch first rebuilds the client and signs in with the session user. The rework
        // type request runs only after a successful sign-in.
        MivirioClient.getInstance().createClient();
        MivirioClient
                .getInstance()
                .getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {
                            MivirioClient
                                    .getInstance()
                                    .getMaintOrderReworkTypes(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderReworkType>>() {
                                        @Override
                                        public void onResponse(GenericResponseGet<MaintOrderReworkType> response) {
                                            if (response.getData() != null) {
                                                // Stores the page count from the metadata; the
                                                // scroll listener uses it to decide when to stop.
                                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                                swipeRefreshLayout.setRefreshing(false);

                                                // Appending reads the old size before addAll. For
                                                // example, 20 rows plus 20 new ones gives
                                                // notifyItemRangeInserted(20, 20). The notification
                                                // is posted so the adapter is not changed inside the
                                                // scroll callback.
                                                if (isSyncPage) {
                                                    final int curSize = adapter.getItemCount();
                                                    final int addedCount = response.getData().size();
                                                    allData.addAll(response.getData());
                                                    recyclerView.post(() -> {
                                                        adapter.notifyItemRangeInserted(curSize, addedCount);
                                                    });
                                                } else {
                                                    // A fresh page replaces allData with the response
                                                    // list and builds a new adapter around it.
                                                    allData = response.getData();
                                                    adapter = new RecyclerViewAdapter(allData, context, table);
                                                    rvItems.setAdapter(adapter);
                                                }
                                            } else {
                                                // Null data only stops the spinner, so after a fresh
                                                // load the list stays empty.
                                                swipeRefreshLayout.setRefreshing(false);
                                            }
                                        }

                                        @Override
                                        public void onFailure(HTTPResponse error) {
                                            swipeRefreshLayout.setRefreshing(false);
                                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                        }
                                    });
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        swipeRefreshLayout.setRefreshing(false);
                        Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                    }
                });

    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();
        ArrayList filtros = new ArrayList<>();


        if (!search.getQuery().toString().isEmpty()) {
            // A non-empty search matches rows whose description or code contains the query text.
            filtros.add(MivirioClient.getFilterOR(table + ".description LIKE '%" + search.getQuery().toString() + "%' OR " + table + ".code LIKE '%" + search.getQuery().toString() + "%'", "", "", ""));
        }



        //Filtro Area Principal
        Integer area_id = sessionUser.getEmployee().getAreaId();
        if (area_id != null) {
            // Restricts results to the employee's area plus rows with no area. Without an employee
            // area, no area filter is added.
            filtros.add(MivirioClient.getFilterOR(table + ".area_id = " + area_id + " OR " + table + ".area_id IS NULL ", "", "", table));
        }


        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getJSON(filtros));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages));


        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setOnRefreshListener(() -> {
                getData(false, null);
            });

            //GET ALL DATA RecyclerView onScrollListener
            if (scrollListener != null) {
                // Removes the previous listener so repeated reloads, such as each search, do not
                // stack listeners that would each fire loads.
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page2, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page2 + " totalItemsCount: " + totalItemsCount);
                    // Stops once the last known page is reached. For example, with totalPages 3,
                    // no request follows after page 3.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // page is incremented before getData so that getFilter requests the
                            // next page.
                            page += 1;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);

            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
        // The count is taken once with the current search text and caps how far the listener keeps
        // loading.
        final long countData = RecyclerViewDao.getCountMaintOrderReworkTypes(databaseHelper,null, search.getQuery().toString());
        // Chunk 0 is the first page; later chunks come from the listener's own page argument.
        allData = RecyclerViewDao.getAllMaintMaintOrderReworks(databaseHelper, 0,null, search.getQuery().toString());
        adapter = new RecyclerViewAdapter(allData, getActivity(), table);
        rvItems.setAdapter(adapter);
        // The footer is written only when the count is zero or more.
        if (countData >= 0) {
            txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
        }

        //GET ALL DATA RecyclerView onScrollListener
        if (scrollListener != null) {
            rvItems.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Another chunk is loaded while the list size does not exceed the initial count.
                // Rows are appended and the insert notification is posted, as in the online path.
                if (allData.size() <= countData) {
                    List<MaintOrderReworkType> partialList = RecyclerViewDao.getAllMaintMaintOrderReworks(databaseHelper, page,null, search.getQuery().toString());
                    final int curSize = adapter.getItemCount();
                    allData.addAll(partialList);
                    final int addedCount = partialList.size();
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemRangeInserted(curSize, addedCount);
                        }
                    });
                }
            }
        };

        // Adds the scroll listener to RecyclerView
        rvItems.addOnScrollListener(scrollListener);
    }
}
