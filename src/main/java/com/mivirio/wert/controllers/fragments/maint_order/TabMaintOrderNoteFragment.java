/*
 * Shows the notes of one maintenance order in a paged, pull-to-refresh list. onCreateView reads
 * the session user, binds the widgets in setFields and then calls checkOnlineMode, which takes
 * either the online path or the local path; the local path also goes online unless the device is
 * disconnected and tab 18 is selected. The online path signs in, then getData requests page 1 and
 * prepareListData wraps the result in a new adapter; scrolling asks for later pages and appends
 * them. All list state is held in static fields, so the static updateListView can reload notes
 * from the local database. setMaintOrder must run before the view is created so that requests are
 * filtered by that order.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.content.Context;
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
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderNote;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMaintOrderNoteFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabMaintOrderNoteFragment";
    /**
     * These fields are static, so every instance of this fragment shares them and a newly created
     * view overwrites them.
     */
    private static View view;
    private static SessionUser sessionUser;
    /**
     * The first-page load replaces this list, load-more appends to it, and updateListView clears
     * and refills it in place.
     */
    protected static List<MaintOrderNote> data = new ArrayList<>();
    /**
     * Page sent by getFilter: it is reset to 1 on view creation and refresh, raised before a
     * load-more and lowered again if that request fails.
     */
    private static int page = 1;
    /**
     * Defaults to 0, so with page at 1 any load-more is refused until a response has set it.
     */
    private static int totalPages;
    private static RecyclerView recyclerView;
    private static TextView txtTotal;
    public static RecyclerViewAdapter adapter;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static LinearLayoutManager linearLayoutManager;
    Context context;
    /**
     * Static so that updateListView can use it; getFilter adds the order filter only when it is
     * non-null.
     */
    private static MaintOrder _maintOrder;
    static SwipeRefreshLayout swipeRefreshLayout;
    static boolean activeFragment;

    static DatabaseHelper databaseHelper;

    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        // The static page survives a recreated view, so it is reset here to start again at the
        // first page.
        page = 1;

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        // Must follow setFields, because both paths use swipeRefreshLayout and recyclerView.
        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(View v) {
        recyclerView = v.findViewById(R.id.list_items);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);

        txtTotal = v.findViewById(R.id.txt_footer_listview);
        // Shows a total of zero until data arrives.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        Button btnNewRecord;
        btnNewRecord = v.findViewById(R.id.btn_new_record);
        btnNewRecord.setVisibility(View.GONE);

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(v);
    }

    @Override
    public void sendData() {

    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Builds a new adapter over the current list on each call; if data is null, the old adapter
     * stays and the total shows 0.
     */
    private void prepareListData() {
        int totalRows = 0;
        if (data != null) {
            totalRows = data.size();
            adapter = new RecyclerViewAdapter<>(data, context, "maint_order_notes");
            recyclerView.setAdapter(adapter);
        }
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(totalRows)));
    }

    /**
     * Acts only when the application is not online: it reloads the order by its mobile id and, if
     * that order has a server id, replaces the notes with the locally stored ones. Any exception,
     * for example when _maintOrder is null, is logged and passed to Utils.errorShows.
     */
    public static void updateListView(Context context) {
        MaintOrder maintOrder;
        try {
            if (!MivirioApplication.isOnline()) {
                maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, _maintOrder.getIdMobile());
                _maintOrder = maintOrder;
                if (_maintOrder != null && _maintOrder.getId() != null) {
                    // Changes the list in place instead of replacing the reference, then tells the
                    // existing adapter to redraw.
                    data.clear();
                    data.addAll(MivirioDao.getMaintOrderNotesByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder.getId().intValue()));
                    adapter.notifyDataSetChanged();
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
                }
            }
        } catch (Exception e) {
            MivirioLog.i(TAG, "Lista não está instanciada ");
            Utils.errorShows(e);
        }
    }

    @Override
    public void onStart() {
        MivirioLog.v(TAG, "onStart()");
        super.onStart();
        activeFragment = true;
    }

    @Override
    public void onStop() {
        MivirioLog.v(TAG, "onStop()");
        super.onStop();
        activeFragment = false;
    }

    /**
     * Requests one page using getFilter. On a response, the footer shows the server's total count
     * from meta, not the size of the loaded list.
     */
    @Override
    public void getData(final boolean loadMoreData, final RecyclerView recyclerView) {

        MivirioClient.getInstance().getMaintOrderNoteList(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderNote>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrderNote> responseGet) {
                swipeRefreshLayout.setRefreshing(false);
                if (responseGet != null) {
                    // The value returned here is later compared with page in onLoadMore to stop
                    // paging.
                    totalPages = MivirioClient.getInstance().logMetaTable(responseGet.getMeta(), "unknown_online", page);
                    txtTotal.setText(String.format(TabMaintOrderNoteFragment.this.context.getString(R.string.wert_total_of), String.valueOf(responseGet.getMeta().getCount())));
                    if (loadMoreData) {

                        // Example: the adapter holds 20 items and 20 more arrive, so lastIndex is
                        // 20, insertedCount is 20 and positions 20 to 39 are announced.
                        int lastIndex = adapter.getItemCount();
                        data.addAll(responseGet.getData());
                        int insertedCount = data.size() - lastIndex;

                        // Posted to the RecyclerView's queue so the change is announced after the
                        // current scroll callback ends, not during it.
                        recyclerView.post(() -> adapter.notifyItemRangeInserted(lastIndex, insertedCount));

                    } else {
                        // A first page or a refresh swaps in the response's list, and
                        // prepareListData then builds a fresh adapter for it.
                        data = responseGet.getData();
                        prepareListData();
                    }
                } else if (loadMoreData) {
                    // Undoes the increment from onLoadMore so the same page is requested again
                    // next time.
                    page--;
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // A failure stops the spinner; on load-more, page is rolled back as in onResponse.
                swipeRefreshLayout.setRefreshing(false);
                if (loadMoreData) {
                    page--;
                }
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        // Query parameters: the current page, a JSON filter on the order id, a JSON sort by
        // timeline_created_in with newest first, the device locale, and the page size from
        // numberDataPages.
        Map<String, String> map = new HashMap<>();

        ArrayList<Map<String, String>> filterList = new ArrayList<>();
        ArrayList<Map<String, String>> sortList = new ArrayList<>();

        if(_maintOrder != null) {
            filterList.add(MivirioClient.getInstance().getFilter("maint_order_notes.maint_order_id", String.valueOf(_maintOrder.getId())));
        }
        sortList.add(MivirioClient.getInstance().getSort("maint_order_notes.timeline_created_in", "DESC"));

        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getInstance().getJSON(filterList));
        map.put("sort", MivirioClient.getInstance().getJSON(sortList));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return map;
    }

    @Override
    public void prepareListDataOnline() {
        // Signs in first and fetches page 1 only if sign-in reports success; otherwise it just
        // stops the spinner.
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success) {
                        getData(false, null);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            // A pull-to-refresh restarts at page 1 and replaces the list instead of appending to
            // it.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                page = 1;
                getData(false, null);
            });

            // The page parameter of onLoadMore hides the static field, so the fragment's counter
            // is named through the class.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // Example: with totalPages 3 and page 3, no more requests are made; with page
                    // 2, page becomes 3 and getData appends.
                    if(TabMaintOrderNoteFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(TabMaintOrderNoteFragment.this.context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            TabMaintOrderNoteFragment.page++;
                            TabMaintOrderNoteFragment.this.getData(true, view);
                        } else {
                            Utils.msgInternetChecks(TabMaintOrderNoteFragment.this.context);
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            // While disconnected, the message appears only when MaintOrderFragment reports tab 18
            // as selected.
            if (MaintOrderFragment.getTabSelected() == 18) {
                Utils.msgInternetChecks(context);
            }
        }
    }

    @Override
    public void prepareListDataLocal() {
        // Offline, a pull only stops the spinner, because no request is made.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });

        // tentando se conectar ao servidor
        if (!Utils.isConnected(context) && MaintOrderFragment.getTabSelected() == 18) {
            Utils.msgInternetChecks(context);
        } else {
            // Reached when connected or when another tab is selected; prepareListDataOnline checks
            // the connection again before any request.
            prepareListDataOnline();
        }
    }
}
