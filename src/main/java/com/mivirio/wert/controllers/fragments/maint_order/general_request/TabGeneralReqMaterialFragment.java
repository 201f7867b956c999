/*
 * Lists the materials of one general request, fetched from the server a page at a time into a
 * RecyclerView with pull-to-refresh and endless scrolling. onCreateView loads the session user,
 * wires the views in setFields, resets the page counter and starts the online load.
 * prepareListDataOnline signs in and calls getData(false), which signs in again and requests one
 * page filtered by the request set through setGeneralReq. The first page replaces the list and
 * later pages are appended. The list, adapter, page counter, page total and request are static, so
 * every instance shares them.
 */
package com.mivirio.wert.controllers.fragments.maint_order.general_request;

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
import com.mivirio.wert.controllers.fragments.maint_order.TabGeneralReqMaterialReceivedNewFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqMaterial;
import com.mivirio.wert.models.Setting;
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

public class TabGeneralReqMaterialFragment extends android.app.Fragment implements InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "TabGeneralReqMaterialFragment";

    private static LinearLayoutManager linearLayoutManager;
    public static RecyclerViewAdapter adapter;
    private static TextView txtTotal;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * page is the 1-based page counter read by getFilter and advanced by onLoadMore. totalPages is
     * taken from the metadata of the last response.
     */
    private static int totalPages, page = 1;
    /**
     * Holds every row loaded so far. A full reload swaps in the response list, and a load-more
     * appends to it.
     */
    protected static List<GeneralReqMaterial> data = new ArrayList<>();
    View view;
    static DatabaseHelper databaseHelper;
    Context context;
    private static Button btnNewRecord;
    /**
     * Set only in setFields, and only when the request status id is 3.
     */
    private boolean BLOCK_CREATE_GENERAL_REQ_MATERIAL_OR_SERVICE = false;
    private static SessionUser sessionUser;
    static RecyclerView recyclerView;
    /**
     * True between onStart and onStop.
     */
    static boolean activeFragment = false;
    private static GeneralReq _generalReq;

    /**
     * Must be called before onCreateView, because getFilter and onNewRecord both read _generalReq.
     */
    public void setGeneralReq(GeneralReq generalReq) {
        _generalReq = generalReq;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);

        // Resets the shared counter so a new view starts from the first page rather than the page
        // a previous instance reached.
        page = 1;
        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer shows zero until the first response arrives.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnNewRecord = view.findViewById(R.id.btn_new_record);
        // The button is hidden while MyGeneralReqListFragment.fragmentListRQs is set. Otherwise it
        // is shown only when GeneralReqFragment.generalReq has status id 3 and the setting is not
        // required for that request's area.
        if (MyGeneralReqListFragment.fragmentListRQs) {
            btnNewRecord.setVisibility(View.GONE);
        } else if (GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == 3) {
            // Reads the setting for the area of GeneralReqFragment.generalReq, not for
            // _generalReq. A true result hides the button.
            BLOCK_CREATE_GENERAL_REQ_MATERIAL_OR_SERVICE = MivirioDao.isRequiredKey(databaseHelper, Setting.BLOCK_CREATE_GENERAL_REQ_MATERIAL_OR_SERVICE,
                    GeneralReqFragment.generalReq.getArea().getId());
            if (!BLOCK_CREATE_GENERAL_REQ_MATERIAL_OR_SERVICE) {
                btnNewRecord.setVisibility(View.VISIBLE);
                btnNewRecord.setOnClickListener(view1 -> {
                    Utils.hideKeyboardView(context, view1);
                    onNewRecord();
                });
            } else {
                btnNewRecord.setVisibility(View.GONE);
            }
        } else {
            btnNewRecord.setVisibility(View.GONE);
        }

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    /**
     * Opens the new-material form in the activity's fragment manager, in its own frame, passing
     * the current request. The back stack entry is named after this class.
     */
    public void onNewRecord() {
        try {
            TabGeneralReqMaterialReceivedNewFragment tabGeneralReqMaterialReceivedNewFragment = new TabGeneralReqMaterialReceivedNewFragment();
            tabGeneralReqMaterialReceivedNewFragment.setGeneralReq(_generalReq);

            getActivity().getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_frame_layout_general_req_received_material, tabGeneralReqMaterialReceivedNewFragment,
                            TabGeneralReqMaterialReceivedNewFragment.class.getSimpleName())
                    .addToBackStack(TabGeneralReqMaterialFragment.class.getSimpleName())
                    .commit();


        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void checkOnlineMode() {
        // Always loads online; prepareListDataLocal does nothing.
        prepareListDataOnline();
    }

    @Override
    public void prepareListDataLocal() {

    }

    /**
     * Builds a new adapter over data on each call. After a full reload this runs after getData has
     * written the meta count, so the footer ends up showing data.size().
     */
    private void prepareListData() {
        int count = data.size();
        adapter = new RecyclerViewAdapter(data, context, "general_req_materials");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(count)));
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
    public void sendData() {

    }

    @Override
    public void getData(boolean isLoadMore, RecyclerView recyclerView) {
        // Every exit path below turns the spinner off, either in the success branch or through
        // restoreAfterFailedLoad.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            restoreAfterFailedLoad(isLoadMore);
            return;
        }

        // Each page request is preceded by a fresh sign-in with the session user, and the material
        // query is sent only if sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success)
                    MivirioClient.getInstance().getAllGeneralReqMaterial(getFilter(), new MivirioCallbacksClass<GenericResponseGet<GeneralReqMaterial>>() {
                        @Override
                        public void onResponse(GenericResponseGet<GeneralReqMaterial> result) {
                            if (result != null) {
                                // onLoadMore compares the static page against this value to decide
                                // whether more pages exist.
                                totalPages = MivirioClient.logMetaTable(result.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(result.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                // For a load-more, curSize is the row count before appending. For
                                // example, 20 rows plus 20 new ones notifies an insert at 20 with
                                // count 20. The notification is posted on the RecyclerView passed
                                // in by onLoadMore so it runs after the current scroll callback.
                                if (isLoadMore) {
                                    int curSize = adapter.getItemCount();
                                    data.addAll(result.getData());
                                    recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, data.size() - curSize));
                                } else {
                                    // A full reload replaces the list object and rebuilds the
                                    // adapter instead of notifying the old one.
                                    data = result.getData();
                                    prepareListData();
                                }
                            } else {
                                // A null result is handled like a failure, undoing the page step
                                // of a load-more.
                                restoreAfterFailedLoad(isLoadMore);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            restoreAfterFailedLoad(isLoadMore);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "general_req_materials", context));

                        }
                    });
                else
                    restoreAfterFailedLoad(isLoadMore);
            }

            @Override
            public void onFailure(HTTPResponse error) {
                restoreAfterFailedLoad(isLoadMore);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "general_req_materials", context));
            }
        });
    }

    /**
     * Only a load-more undoes its increment, and never below page 1. For example, a failed fetch
     * of page 3 sets page back to 2, so the next scroll asks for page 3 again.
     */
    private void restoreAfterFailedLoad(boolean isLoadMore) {
        swipeRefreshLayout.setRefreshing(false);
        if (isLoadMore && page > 1)
            page--;
    }

    @Override
    public Map<String, String> getFilter() {
        // Two filters are sent, serialised by MivirioClient.getJSON: general_req_id equal to the
        // current request's id, and deleted_at ISNULL. The device locale is sent as lang.
        Map<String, String> params = new HashMap<>();

        ArrayList<Map<String, String>> filters = new ArrayList<>();
        filters.add(MivirioClient.getFilter("general_req_materials.general_req_id", String.valueOf(_generalReq.getId()), "="));
        filters.add(MivirioClient.getFilter("general_req_materials.deleted_at", "", "ISNULL"));

        // page is the static counter advanced by onLoadMore. The page size is
        // MivirioClient.numberDataPages.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getJSON(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return params;
    }

    @Override
    public void prepareListDataOnline() {
        // When offline only a message is shown. No refresh or scroll listener is attached, so this
        // view cannot load until it is created again.
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // This sign-in only gates the first call. getData(false, null) then signs in once more
            // before requesting page data.
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        getData(false, null);
                    } else
                        swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            // A pull-to-refresh resets the shared counter to 1 and reloads from scratch.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                page = 1;
                getData(false, null);
            });

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // Stops once the last known page is reached. For example, with totalPages 3
                    // and page 3, no request is made and only a log line is written.
                    if (TabGeneralReqMaterialFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // The counter is advanced before the request, and restoreAfterFailedLoad
                        // steps it back if the request fails.
                        TabGeneralReqMaterialFragment.page++;
                        getData(true, recyclerView);
                    } else
                        Utils.msgInternetChecks(context);
                }
            };

            // A new listener is added each time this runs, which is once per onCreateView through
            // checkOnlineMode.
            recyclerView.addOnScrollListener(scrollListener);
        } else
            Utils.msgInternetChecks(context);
    }
}
