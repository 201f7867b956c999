/*
 * Shows the purchased services of one general request as a server-backed list with pull-to-refresh
 * and endless scrolling. onCreateView binds the views through setFields, then checkOnlineMode
 * calls prepareListDataOnline, which signs in, loads the first page through getData and attaches
 * the refresh and scroll listeners. getData signs in again and asks for the page held in the page
 * counter, then either replaces the data list and rebuilds the adapter or appends to it and
 * reports the inserted range. The list, adapter, page counters and views are static, so every
 * instance of the class shares them. When the new-record button is shown, it opens a form fragment
 * in the same frame as the list.
 */
package com.mivirio.wert.controllers.fragments.maint_order.general_request;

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
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.general_req.MyGeneralReqListFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabGeneralReqServicePurchasedNewFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqService;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabGeneralReqServicePurchasedFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabGeneralReqServiceFragment";
    /**
     * Set in setFields from the area's setting; when true the new-record button stays hidden even
     * for a request that would otherwise allow it.
     */
    private boolean BLOCK_CREATE_GENERAL_REQ_MATERIAL_OR_SERVICE = false;
    Context context;
    /**
     * Static and shared: a fresh load points it at the server's page list, and a paged load
     * appends to it.
     */
    protected static List<GeneralReqService> data = new ArrayList<>();
    View view;
    public static RecyclerViewAdapter adapter;
    private static LinearLayoutManager linearLayoutManager;
    static RecyclerView recyclerView;

    private static Button btnNewRecord;

    private static SessionUser sessionUser;

    private static GeneralReq _generalReq;
    private static MaintOrder _maintOrder;

    /**
     * totalPages comes from the last response's meta; page is the page last requested, starting at
     * 1, raised before a load-more and lowered again when that load fails, so the next scroll asks
     * for the same page.
     */
    private static int totalPages;
    private static int page = 1;

    private static SwipeRefreshLayout swipeRefreshLayout;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static TextView txtTotal;
    static DatabaseHelper databaseHelper;
    /**
     * True only between onStart and onStop.
     */
    static boolean activeFragment = false;

    public TabGeneralReqServicePurchasedFragment() {}

    public void setGeneralReq(GeneralReq generalReq) { _generalReq = generalReq; }

    public void setMaintOrder(MaintOrder maintOrder) { _maintOrder = maintOrder; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // context and databaseHelper must be set before setFields, which uses context for the
        // footer text and databaseHelper for the setting lookup; sessionUser is needed by every
        // later sign-in.
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        checkOnlineMode();
        return view;
    }

    @Override
    public void setFields(View view) {

        recyclerView = view.findViewById(R.id.list_items);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnNewRecord = view.findViewById(R.id.btn_new_record);
        // The button is hidden when MyGeneralReqListFragment.fragmentListRQs is set; otherwise it
        // is shown only when the request in GeneralReqFragment has status id 3 and the area
        // setting does not block creation.
        if (MyGeneralReqListFragment.fragmentListRQs) {
            btnNewRecord.setVisibility(View.GONE);
        } else {
            if (GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == 3) {

                // Verifica se ira habilitar o campo conforme parametro
                BLOCK_CREATE_GENERAL_REQ_MATERIAL_OR_SERVICE = MivirioDao.isRequiredKey(databaseHelper, Setting.BLOCK_CREATE_GENERAL_REQ_MATERIAL_OR_SERVICE, GeneralReqFragment.generalReq.getArea().getId());

                // Habilita o botão caso a variável retorne falso e a requisição estiver OK
                if (!BLOCK_CREATE_GENERAL_REQ_MATERIAL_OR_SERVICE) {
                    btnNewRecord.setVisibility(View.VISIBLE);

                    btnNewRecord.setOnClickListener(v -> {
                        Utils.hideKeyboardView(context, v);
                        onNewRecord();
                    });
                } else {
                    btnNewRecord.setVisibility(View.GONE);
                }
            } else {
                btnNewRecord.setVisibility(View.GONE);
            }
        }

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

    }

    /**
     * Adds the form on top of the list in the same frame with the activity's fragment manager, so
     * back pops the form and shows the list again; the back stack entry uses the main fragment's
     * TAG, and any exception is shown through Utils.errorShows.
     */
    public void onNewRecord() {
        try {
            TabGeneralReqServicePurchasedNewFragment tabGeneralReqServicePurchasedNewFragment = new TabGeneralReqServicePurchasedNewFragment();
            tabGeneralReqServicePurchasedNewFragment.setGeneralReq(_generalReq);
            getActivity().getFragmentManager().beginTransaction()
                    .add(R.id.fragment_frame_layout_general_req_service_purchased, tabGeneralReqServicePurchasedNewFragment, "TabGeneralReqServicePurchasedNewFragment")
                    .addToBackStack(TabGeneralReqServicePurchasedMainFragment.TAG)
                    .commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void checkOnlineMode() {
        prepareListDataOnline();
    }

    /**
     * Builds a new adapter over the current data list, replacing any earlier one, and sets the
     * footer to the number of items now held in data, which after a fresh load overwrites the meta
     * count that getData wrote just before.
     */
    private void prepareListData(){

        int totalItems = data.size();

        adapter = new RecyclerViewAdapter(data, context, "general_req_services");

        recyclerView.setAdapter(adapter);

        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(totalItems)));
    }

    @Override
    public void onStart() {
        super.onStart();
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }

    @Override
    public void prepareListDataLocal() {
        // nada
    }

    @Override
    public void getData(final boolean syncPage, RecyclerView _recyclerView) {
        // If the device is offline the spinner stops at once, and a paged load takes back the page
        // increment made in onLoadMore.
        swipeRefreshLayout.setRefreshing(true);

        if(!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            if (syncPage) page--;
            return;
        }

        // A fresh load (refresh or first load) starts over from page 1, which getFilter then
        // sends.
        if (!syncPage) page = 1;

        // Every load re-signs in with the session user before querying, and the query runs only if
        // sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn( new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getAllGeneralReqService(getFilter(), new  MivirioCallbacksClass<GenericResponseGet<GeneralReqService>>(){
                        @Override
                        public void onResponse(GenericResponseGet<GeneralReqService> response) {
                            if (response != null) {
                                // totalPages is derived from the response meta and is what
                                // onLoadMore compares against to stop paging.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);

                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                if(syncPage){
                                    // The adapter's count before the append is the start of the
                                    // inserted range, e.g. 20 items held and 20 received gives
                                    // notifyItemRangeInserted(20, 20).
                                    int szListData = adapter.getItemCount();

                                    data.addAll(response.getData());

                                    // Posted to the RecyclerView so the change is applied after
                                    // the current scroll callback, since RecyclerView does not
                                    // accept adapter updates while it is handling a scroll.
                                    _recyclerView.post(() -> adapter.notifyItemRangeInserted(szListData, data.size() - szListData));
                                }else {
                                    // Replaces the shared list reference; prepareListData then
                                    // wraps it in a new adapter, so adapter and data refer to the
                                    // same list.
                                    data = response.getData();
                                    prepareListData();
                                }
                            } else {
                                // A null response is handled like a failure: the spinner stops and
                                // a paged load gives back its page.
                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage) page--;
                            }
                        }
                        @Override
                        public void onFailure(HTTPResponse e) {
                            swipeRefreshLayout.setRefreshing(false);
                            if (syncPage) page--;
                            String error = Utils.getRetrofitError(e, "general_req_services", context);
                            Utils.alertErrors(context, error);
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    if (syncPage) page--;
               }
            }
            @Override
            public void onFailure(HTTPResponse e) {
                swipeRefreshLayout.setRefreshing(false);
                if (syncPage) page--;
                String error = Utils.getRetrofitError(e, "general_req_services", context);
                Utils.alertErrors(context, error);
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {

        Map<String, String> filterpager = new HashMap<>();
        ArrayList<Map<String, String>> arrFilters = new ArrayList<>();

        arrFilters.add(MivirioClient.getFilter("general_req_services.general_req_id", String.valueOf(_generalReq.getId()), "="));
        arrFilters.add(MivirioClient.getFilter("general_req_services.deleted_at", "", "ISNULL"));

        filterpager.put("page", String.valueOf(page));
        filterpager.put("filter", MivirioClient.getJSON(arrFilters));
        filterpager.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // Page size comes from MivirioClient.numberDataPages, and totalPages from the server is
        // based on it.
        filterpager.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filterpager;
    }

    @Override
    public void prepareListDataOnline(){

        if(Utils.isConnected(context)) {

            swipeRefreshLayout.setRefreshing(true);

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new  MivirioCallbacks(){
                @Override
                public void onResponse(Boolean isAuth) {
                    if (isAuth) {
                        // A fresh load needs no RecyclerView argument, since only paged loads post
                        // the insert notification to it; getData signs in once more before
                        // querying.
                        TabGeneralReqServicePurchasedFragment.this.getData(false, null);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse e) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            // Pull-to-refresh replaces the whole list, starting again from the first page.
            swipeRefreshLayout.setOnRefreshListener(() -> TabGeneralReqServicePurchasedFragment.this.getData(false, null));

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page, int totalItemsCount, RecyclerView _recyclerView) {

                    MivirioLog.i(TAG, "onLoadMore: " + current_page+ " totalItemsCount: " + totalItemsCount);

                    if(page >= totalPages) {
                        MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                        return;
                    }

                    if(!Utils.isConnected(context)){
                        Utils.msgInternetChecks(context);
                        return;
                    }

                    swipeRefreshLayout.setRefreshing(true);
                    page++;
                    getData(true, _recyclerView);
                }
            };

            recyclerView.addOnScrollListener(scrollListener);

        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void sendData() {
        // nada
    }

}
