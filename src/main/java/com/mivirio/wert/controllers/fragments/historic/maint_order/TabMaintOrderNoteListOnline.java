/*
 * Shows the notes of one maintenance order in a RecyclerView, fetched from the server one page at
 * a time. When the view is created, paging is reset, the session user is loaded, the views are
 * wired, and checkOnlineMode starts a full load. Each load signs in through getData, then
 * getMaintOrderNoteList sends the parameters from getFilter. A full load replaces the list and
 * builds a new adapter, while scrolling to the end appends the next page. All state lives in
 * static fields shared by every instance, and setMaintOrder must be called before the first load
 * because getFilter reads the order's id.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class TabMaintOrderNoteListOnline extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabMaintOrderNoteListOnline";
    static DatabaseHelper databaseHelper;
    private static Context context;
    private static MaintOrder _maintOrder;
    private static SessionUser sessionUser;
    /**
     * Full loads replace this reference with the response's list, and paged loads append to it.
     */
    private static List<MaintOrderNote> data = new ArrayList<>();
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Page count from the server's meta, set by logMetaTable; onLoadMore stops requesting once
     * page reaches it.
     */
    private static int totalPages;
    /**
     * One-based number of the last page requested, sent by getFilter.
     */
    private static int page = 1;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    static RecyclerViewAdapter adapter;
    View view;
    private static TextView txtTotal;
    static RecyclerView recyclerView;

    public void setMaintOrder(MaintOrder maintOrder) {
        // The field is static, so the order set last applies to every instance of this tab.
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        /* Matomo */
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        context = getActivity();
        // The static paging values outlive earlier views, so each new view starts again from the
        // first page.
        page = 1;
        totalPages = 0;
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // setFields must run first, because checkOnlineMode uses the refresh layout it assigns.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    @Override
    public void getData(final boolean synchronizePage, final RecyclerView recyclerView) {
        try {

            // Before every list request the client is set up with the session user and signs in;
            // only a successful sign-in goes on to fetch notes.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        getMaintOrderNoteList(synchronizePage, recyclerView);
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here; failures inside the
            // callbacks just stop the spinner.
            mSwipeRefreshLayout.setRefreshing(false);
            Utils.errorShows(e);
        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> map = new HashMap<>();
        ArrayList<Map<String, String>> filterArrayList = new ArrayList<Map<String, String>>();
        ArrayList<Map<String, String>> sortArrayList = new ArrayList<Map<String, String>>();

        // Restricts the notes to the current order; this throws if no order was set.
        filterArrayList.add(MivirioClient.getInstance().getFilter("maint_order_notes.maint_order_id",
                String.valueOf(_maintOrder.getId())));

        // Newest notes come first, so each appended page continues with older ones.
        sortArrayList.add(MivirioClient.getInstance().getSort("maint_order_notes.timeline_created_in", "DESC"));

        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getInstance().getJSON(filterArrayList)); // Vem os filters agrupados
        map.put("sort", MivirioClient.getInstance().getJSON(sortArrayList));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return map;
    }

    private void getMaintOrderNoteList(final boolean synchronizePage, final RecyclerView recyclerView) {
        MivirioCallbacksClass<GenericResponseGet<MaintOrderNote>> callbacks = new MivirioCallbacksClass<GenericResponseGet<MaintOrderNote>>() {

            @Override
            public void onResponse(GenericResponseGet<MaintOrderNote> genericResponseGet) {
                mSwipeRefreshLayout.setRefreshing(false);

                if (genericResponseGet != null) {
                    // The page count returned here is what onLoadMore compares page against.
                    totalPages = MivirioClient.getInstance().logMetaTable(genericResponseGet.getMeta(), "unknown_online", page);
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(genericResponseGet.getMeta().getCount())));

                    if (synchronizePage) {
                        // The row count is taken before appending, so the inserted range starts at
                        // the old end; with 20 rows and a page of 20, this notifies positions 20
                        // to 39.
                        final int currentRecords = adapter.getItemCount();
                        data.addAll(genericResponseGet.getData());
                        // Posting runs the notification from the list's message queue instead of
                        // inside the current callback; on this path recyclerView comes from
                        // onLoadMore and is not null.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(currentRecords, data.size() - currentRecords);
                            }
                        });
                    } else {
                        // The full-load path never uses the recyclerView argument, so callers pass
                        // null here.
                        data = genericResponseGet.getData();
                        prepareListData();
                        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(genericResponseGet.getMeta().getCount())));
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };

        MivirioClient.getInstance().getMaintOrderNoteList(getFilter(), callbacks);
    }

    private static void prepareListData() {

        // A new adapter is built over the current data on every full load, and the list is rebound
        // to it.
        adapter = new RecyclerViewAdapter<>(data, context, "maint_order_notes");
        recyclerView.setAdapter(adapter);
        // On a full load the response handler then writes the server total over the row count of
        // the page just received.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    @Override
    public void setFields(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh goes straight to the list request with page 1 and skips the sign-in step
        // that getData performs.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getMaintOrderNoteList(false, null);
            }
        });

        // This cast assumes the host activity is MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // When pages remain, the device is online and an order is set, this shows the spinner and
        // increments page before the request so getFilter sends the next number: on page 1 of 3 it
        // asks for page 2. Offline, page is left unchanged, so a later scroll tries the same page
        // again.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int pageNumber, int totalItemsCount, final RecyclerView recyclerView) {
                MivirioLog.i(TAG, "onLoadMore: " + pageNumber + " totalItemsCount: " + totalItemsCount);
                if (page >= totalPages) {
                    /* Já fez a sincronização de todas as paginas */
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        /* solicita mais dados */
                        if (_maintOrder != null) {
                            mSwipeRefreshLayout.setRefreshing(true);

                            page++;
                            getData(true, recyclerView);
                        }
                    } else {
                        /* Pode fazer sincronização quando tiver rede */
                        Utils.msgInternetChecks(context);
                    }
                }

            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void sendData() {

    }

    @Override
    public void checkOnlineMode() {
        // Every load started here is a full online load with the spinner shown; there is no local
        // branch.
        mSwipeRefreshLayout.setRefreshing(true);
        getData(false, null);
    }

    @Override
    public void prepareListDataOnline() {

    }

    @Override
    public void prepareListDataLocal() {

    }


}
