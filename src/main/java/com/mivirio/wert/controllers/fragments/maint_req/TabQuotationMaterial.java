/*
 * Shows the materials of the quotation held in QuotationFragment.quotation as a paged list fetched
 * from the server. onCreateView wires the views, pull-to-refresh, an endless scroll listener and
 * item taps, then loads page 1. getQuotationMaterial signs in, requests the page described by
 * getFilter(), and either replaces the list with a new adapter or appends rows and notifies the
 * inserted range. Almost all state sits in static fields read by the static request code and its
 * callbacks, so onCreateView must run before any load.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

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

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.QuotationMaterial;
import com.mivirio.wert.models.QuotationStatus;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabQuotationMaterial extends Fragment {
    public static final String TAG = "TabQuotationMaterial";
    /**
     * Built only by prepareListData() after a full reload; appending a page reads its item count
     * and notifies it of the inserted rows.
     */
    static RecyclerViewAdapter adapter;
    static RecyclerView recyclerView;
    View view;
    private static Context context;
    static DatabaseHelper databaseHelper;
    private static boolean isOnline;
    private static SessionUser sessionUser;
    /**
     * Replaced wholesale on a full reload, which is why prepareListData() then builds a new
     * adapter; later pages are appended to the same list object.
     */
    private static List<QuotationMaterial> allQuotationMaterials = new ArrayList<>();

    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static TextView txtTotal;
    private static Button btnNewRecord;
    /**
     * Set from the tapped row and set to null when the register button is pressed, so null stands
     * for a new record.
     */
    private QuotationMaterial quotationMaterialSelected = new QuotationMaterial();

    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Last page requested from the server; starts at 1, is reset to 1 on a full reload, and is
     * incremented for each further page and undone when that request does not succeed.
     * getFilter() sends it as the "page" query value.
     */
    private static int page = 1;
    /**
     * Taken from the response metadata on every successful load; it stays 0 until the first
     * response, so an earlier onLoadMore sees page 1 >= 0 and requests nothing.
     */
    private static int totalPages;
    /**
     * Writes a static field, so the value is shared by every instance.
     */
    public void isOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);

        Piwik.configMatomo(TAG,getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        // Kept in static fields because the static getQuotationMaterial() and its callbacks read
        // the context, helper and session user.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        recyclerView = view.findViewById(R.id.list_items);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh does a full reload: page goes back to 1 and the list is replaced.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getQuotationMaterial(false, null);
            }
        });

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // Shows a total of 0 until a response replaces it with the server's count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        btnNewRecord = view.findViewById(R.id.btn_new_record);
        btnNewRecord.setText(R.string.wert_register);

        // The register button is shown only when a quotation is loaded, has a status and that
        // status id is DRAFT; otherwise it is hidden.
        if (QuotationFragment.quotation != null &&
                QuotationFragment.quotation.getQuotationStatus() != null &&
                QuotationFragment.quotation.getQuotationStatus().getId() == QuotationStatus.DRAFT) {
            btnNewRecord.setVisibility(View.VISIBLE);
        } else {
            btnNewRecord.setVisibility(View.GONE);
        }

        btnNewRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                quotationMaterialSelected = null;
                onNewRecord();
            }
        });

        ((MainActivity)getActivity()).setBackgroundColorButton(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The page number the listener passes in is only logged; paging uses the static page.
        // Example: page 1 with totalPages 3 increments to 2 and fetches; once page 3 has loaded,
        // page >= totalPages and further scrolls only log.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                if (TabQuotationMaterial.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        // Incremented before the request; every failure path in
                        // getQuotationMaterial() decrements it again, so the same page is tried on
                        // the next scroll.
                        TabQuotationMaterial.page++;
                        getQuotationMaterial(true, view);
                    } else {
                        // When offline, page is left unchanged.
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Utils.hideKeyboardView(context, v);
                // The row position indexes allQuotationMaterials directly, which holds the rows in
                // adapter order.
                quotationMaterialSelected = allQuotationMaterials.get(position);
            }

            @Override
            public void onLongItemClick(View v, int position) {
            }
        }));

        // The first load is a full one, which also creates the adapter that later appends need.
        getQuotationMaterial(false, null);

        return view;
    }

    /**
     * Builds the query for one page: a JSON filter list holding the quotation_id condition when a
     * quotation is loaded (an empty list otherwise), the current page, the device locale and the
     * page size. Example: quotation 42 on page 2 gives a quotation_id filter of "42" and page "2".
     */
    public static Map<String, String> getFilter() {
        Map<String, String> querys = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();
        if (QuotationFragment.quotation != null) {
            filters.add(MivirioClient.getInstance().getFilter("quotation_materials.quotation_id", String.valueOf(QuotationFragment.quotation.getId())));
        }
        querys.put("page", String.valueOf(page));
        querys.put("filter", MivirioClient.getInstance().getJSON(filters));
        querys.put("lang", String.valueOf(Utils.getLocaleDevice()));
        querys.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return querys;
    }

    /**
     * With syncPage false it resets page to 1 and replaces the list; with true it appends the page
     * the caller has already incremented, using recyclerView to post the change. Each failure path
     * clears the spinner and, for appends, steps page back.
     */
    private static void getQuotationMaterial(final boolean syncPage, final RecyclerView recyclerView) {

        if (!syncPage) {
            page = 1;
        }

        mSwipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            if (syncPage) page--;
            return;
        }

        // Each fetch configures the client with the session user, creates it and signs in; the
        // material request is sent only after sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getQuotationMaterial(getFilter(), new MivirioCallbacksClass<GenericResponseGet<QuotationMaterial>>() {
                        @Override
                        public void onResponse(GenericResponseGet<QuotationMaterial> data) {
                            if (data != null) {
                                // The total page count comes from the metadata handling for the
                                // current page, and the footer shows the metadata's record count.
                                totalPages = MivirioClient.getInstance().logMetaTable(data.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.getMeta().getCount())));
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // Captured before addAll so the notified range covers exactly
                                    // the new rows; with 20 rows and 20 new ones it notifies 20
                                    // items from position 20.
                                    final int curSize = adapter.getItemCount();
                                    allQuotationMaterials.addAll(data.getData());

                                    // Deferred so the adapter is not changed while the
                                    // RecyclerView is still dispatching the scroll that triggered
                                    // this load.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, allQuotationMaterials.size() - curSize);
                                        }
                                    });
                                } else {
                                    // A full reload swaps in the new list, so a fresh adapter has
                                    // to be bound to it.
                                    allQuotationMaterials = data.getData();
                                    prepareListData();
                                }
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (syncPage) page--;
                        }
                    });
                } else {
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

    /*Prepare List Data*/
    private static void prepareListData() {
        // The "quotation_materials" argument is passed with the list and context to the shared
        // adapter class.
        adapter = new RecyclerViewAdapter<>(allQuotationMaterials, context, "quotation_materials");
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds the form into the material frame through the activity's fragment manager and puts it on
     * the back stack so Back removes it; any exception is passed to Utils.errorShows().
     */
    public void onNewRecord() {
        try {
            TabQuotationMaterialNewFragment tabQuotationMaterialNewFragment = new TabQuotationMaterialNewFragment();
            getActivity().getFragmentManager().beginTransaction()
                    .add(R.id.fragment_frame_layout_quotation_material, tabQuotationMaterialNewFragment, "TabQuotationMaterialNewFragment")
                    .addToBackStack("TabQuotationMaterialNewFragment")
                    .commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }
}
