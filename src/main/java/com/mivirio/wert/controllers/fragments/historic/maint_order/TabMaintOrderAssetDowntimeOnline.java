/*
 * Shows a paged, online-only list of asset downtime records for one maintenance order, loaded from
 * the API and extended as the user scrolls. onCreateView resets page to 1 and loads the first
 * page. After that, the endless scroll listener increments page and asks for the next one while
 * page is below totalPages. Each request signs in first, then queries downtimes with the map from
 * getFilter, which reads the static page and _maintOrder. All state is held in static fields
 * shared by every instance, and setMaintOrder must run before the view is created because
 * getFilter dereferences _maintOrder.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_order;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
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

public class TabMaintOrderAssetDowntimeOnline extends Fragment {

    /**
     * Used as the log tag and passed to Piwik.configMatomo.
     */
    protected static final String TAG = "TabMaintOrderAssetDowntimeOnline";

    /**
     * Session credentials handed to client.setRequestLogin before every request.
     */
    private static SessionUser sessionUser;
    private static Context context;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static TextView txtTotal;

    /**
     * Created in prepareListData on the first load; the append path reads its item count, so a
     * scroll load relies on the first load having succeeded.
     */
    @SuppressLint("StaticFieldLeak")
    static RecyclerViewAdapter adapter;
    /**
     * One-based page last requested; it is incremented before a scroll load and decremented again
     * if that load fails.
     */
    private static int page = 1;
    /**
     * Only used in onCreateView to read the session user.
     */
    static DatabaseHelper databaseHelper = null;
    View view;
    static RecyclerView recyclerView;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Page count returned by logMetaTable for the latest response; it stays 0 until a response
     * arrives, so page 1 >= 0 blocks scroll loads until then.
     */
    private static int totalPages;
    /**
     * The order whose downtimes are listed; its id is the only filter condition.
     */
    private static MaintOrder _maintOrder;
    /**
     * Rows behind the adapter: replaced on a first load, appended to on later pages.
     */
    private static List<MaintOrderAssetDowntime> data = new ArrayList<>();

    /**
     * Static field, so the order set here is seen by every instance of this fragment.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        // Kept static so the static callbacks can format the footer text.
        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(getActivity());
        sessionUser = UserDao.getSessionUser(databaseHelper);

        recyclerView = view.findViewById(R.id.list_items);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh only hides the spinner; it does not reload the list.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        ((MainActivity) TabMaintOrderAssetDowntimeOnline.this.getActivity()).setBackgroundColorButton(view);

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer shows zero until the first response supplies the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The page argument of onLoadMore is the listener's own counter and is only logged;
        // requests use the static page field.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                // Example: with totalPages 3, once page 3 has been loaded page equals 3 and no
                // further request is made.
                if ((TabMaintOrderAssetDowntimeOnline.page >= totalPages)) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    // Offline, only a message is shown and page is left unchanged; a null order
                    // does nothing.
                    if (Utils.isConnected(context)) {
                        if (_maintOrder != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            // Incremented first so that getFilter sends the next page number; the
                            // failure callbacks undo this.
                            TabMaintOrderAssetDowntimeOnline.page++;
                            getMaintOrderAssetDowntime(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(TabMaintOrderAssetDowntimeOnline.context);
                    }
                }
            }
        };
        // Adiciona a onScrollListener na List Items
        recyclerView.addOnScrollListener(scrollListener);

        // Reset because the static page keeps its value from any earlier instance.
        page = 1;
        // First load: it replaces the list, and the null view is never used because only the
        // append path touches it.
        getMaintOrderAssetDowntime(false, null);

        return view;
    }

    /**
     * Build Map for Filters from query
     *
     * @return A Map with the filter to get the info in API
     */
    public static Map<String, String> getFilter() {
        // Builds one condition on maint_order_id, serialized as a JSON array, plus page, device
        // language and page size.
        Map<String, String> filter = new HashMap<>();
        Map<String, String> req;
        ArrayList<Map<String, String>> reqArray = new ArrayList<>();
        req = MivirioClient.getFilter("maint_order_asset_downtimes.maint_order_id", String.valueOf(_maintOrder.getId()));
        reqArray.add(req);

        // Read at call time, so a scroll load must increment page before calling this.
        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getJSON(reqArray));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filter;
    }

    /**
     * GET the maint order asset downtimes in API
     *
     * @param syncPage     Bool If true, do not clear List.
     * @param resultRecyclerView RecyclerView to fix scroll position
     */
    private static void getMaintOrderAssetDowntime(final boolean syncPage, final RecyclerView resultRecyclerView) {
        // Configures the shared client singleton with the session user, signs in, and only
        // requests data when sign-in reports success.
        mSwipeRefreshLayout.setRefreshing(true);
        MivirioClient client = MivirioClient.getInstance();
        client.setRequestLogin(sessionUser, false);
        client.createClient();

        client.getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderAssetDowntime(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderAssetDowntime>>() {

                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderAssetDowntime> response) {
                            if (response != null) {

                                // logMetaTable returns the total page count that the scroll
                                // listener compares page against.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                // Shows the server's total count, not the number of rows loaded so
                                // far.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                mSwipeRefreshLayout.setRefreshing(false);

                                if (syncPage) {
                                    // The size is taken before addAll so the inserted range starts
                                    // at the old end; e.g. 20 rows plus a page of 20 gives
                                    // notifyItemRangeInserted(20, 20).
                                    int curSize = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    // Posting defers the notify until the current scroll callback
                                    // has returned.
                                    resultRecyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                        }
                                    });
                                } else {
                                    // A first load replaces the list and builds a new adapter,
                                    // then puts back the server count that prepareListData
                                    // overwrote with the local size.
                                    data = response.getData();
                                    prepareListData();
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Rolling page back lets the next scroll retry the same page; on a
                            // first load page stays 1.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (syncPage) page--;
                        }
                    });
                } else {
                    // Sign-in reported failure: same rollback as an HTTP failure.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (syncPage) page--;
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (syncPage) page--;
            }
        });
    }

    /**
     * Configure ListView
     */
    private static void prepareListData() {

        // Creates a new adapter for the current data list and attaches it, replacing any previous
        // adapter.
        adapter = new RecyclerViewAdapter<>(data, context, "maint_order_asset_downtimes");
        recyclerView.setAdapter(adapter);

        // Shows the number of rows now in data until the caller sets the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }
}
