/*
 * Lists the general requests the server holds for the maintenance order that MaintOrderFragment
 * currently exposes, in a swipe-refreshable list that loads one page at a time. onCreateView wires
 * the views and listeners, then getGeneralReq signs in and fetches page 1. Scrolling near the end
 * raises the static page counter and fetches the next page, which is appended to the shared list.
 * All list, view and paging state lives in static fields, so every instance and the static
 * setVisible act on the view created last. A tap reloads the chosen request from the server before
 * opening it for editing, while the register button opens a blank form.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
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
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.GeneralReqFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqNewFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A framework android.app Fragment, so child screens are added through the activity's
 * FragmentManager, not a support manager.
 */
public class TabGeneralReqOnline extends Fragment {
    public static final String TAG = "TabGeneralReqOnline";
    /**
     * Backing list for the adapter. A full reload replaces the reference and builds a new adapter,
     * while pagination appends in place so the existing adapter sees the new rows.
     */
    private static List<GeneralReq> allGeneralReqs = new ArrayList<GeneralReq>();

    static RecyclerView recyclerView;
    static  RecyclerViewAdapter adapter;
    private static SwipeRefreshLayout mSwipeRefreshLayout;

    private static TextView txtTotal;
    private GeneralReq generalReqSelected;
    private static Context context;
    /**
     * One-based page index sent as "page". It is reset to 1 on a non-paginated load, raised before
     * a paginated request and lowered again when that request or its sign-in fails, so a failed
     * request leaves it on the last page that loaded.
     */
    private static int page = 1;
    /**
     * Page count returned by logMetaTable after each successful response. It is 0 until the first
     * response arrives, so onLoadMore fetches nothing more before then, because page 1 >= 0.
     */
    private static int totalPages;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SessionUser sessionUser;
    static DatabaseHelper databaseHelper;
    View view;
    /**
     * Static flag set through isOnline(boolean). When it is true, onCreateView and setVisible
     * leave the register button's visibility alone and row taps do nothing.
     */
    private static boolean isOnline;
    private static ViewDialog viewDialog;
    private static Button btnComeback;
    /**
     * Read from the settings for the order's area in onCreateView. When the order or its area is
     * null the lookup is skipped, and the static flag keeps the value it last had.
     */
    static boolean BLOCK_CREATE_GENERAL_REQ = false;

    public TabGeneralReqOnline () {
        // The selection is replaced on each row tap and set to null before a blank form is opened.
        this.generalReqSelected = new GeneralReq();
    }

    /**
     * Writes a static field, so the value applies to every instance. onCreateView reads it, so it
     * has to be set before the view is created for the button to reflect it.
     */
    public void isOnline (boolean _isOnline) {
        this.isOnline = _isOnline;
    }

    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        // The context, database helper and session user are kept in static fields because the
        // static loaders and their callbacks read them. onCreateView has to run before any load.
        this.context = getActivity();
        this.databaseHelper = DatabaseHelper.getHelper(context);
        this.sessionUser = UserDao.getSessionUser(databaseHelper);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        this.mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is a non-paginated load: it restarts at page 1 and binds a fresh
                // adapter.
                getGeneralReq(false, null);
            }
        });

        this.viewDialog = new ViewDialog(getActivity());
        this.txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer shows zero until the first response replaces it.
        this.txtTotal.setText(String.format(this.context.getString(R.string.wert_total_of), String.valueOf(0)));

        if (MaintOrderFragment.getMaintOrder() != null && MaintOrderFragment.getMaintOrder().getArea() != null) {
            BLOCK_CREATE_GENERAL_REQ = MivirioDao.isRequiredKey(this.databaseHelper, Setting.BLOCK_CREATE_GENERAL_REQ, MaintOrderFragment.getMaintOrder().getArea().getId());
        }

        btnComeback = (Button) view.findViewById(R.id.btn_comeback);

        // Permitir criar se não está bloqueado
        if(!BLOCK_CREATE_GENERAL_REQ && !isOnline) {
            btnComeback.setVisibility(View.VISIBLE);
        }

        // Se a OS é apenas leitura
        if(!MaintOrderFragment.allowsEditingMaintOrder()) {
            btnComeback.setVisibility(View.GONE);
        }

        // The layout's comeback button is reused as the register button.
        btnComeback.setText(R.string.wert_register);
        btnComeback.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            // Está offline e não tem OS preenchida
            if (!MivirioApplication.isOnline() && MaintOrderFragment.getMaintOrder().getId() == null) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), null);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(context.getString(R.string.wert_maint_order_needed_to_new_general_req));
                alertDialogBuilder.create().show();
            } else {
                // Cleared so that a previously tapped request is not kept as the selection while
                // the blank form is open.
                generalReqSelected = null;
                onNewRecord();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        this.scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // Compares the static page counter, not the listener's own page argument. For
                // example, with totalPages 3 and page 3, nothing more is fetched.
                if (TabGeneralReqOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        if (MaintOrderFragment.getMaintOrder() != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            // Raised before the request so getParam sends the next page number.
                            // Each failure path in getGeneralReq lowers it again.
                            TabGeneralReqOnline.page += 1;
                            getGeneralReq(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // Rows open only when the tabs are editable and the online flag is off.
                        // The position indexes allGeneralReqs directly, which is the same list the
                        // adapter shows.
                        if (MaintOrderFragment.editableTabs && !isOnline) {
                            if (Utils.isConnected(context)) {
                                generalReqSelected = allGeneralReqs.get(position);
                                reloadRecordAndSendToGeneralReqFragment(generalReqSelected);
                            } else {
                                Utils.msgInternetChecks(context);
                            }
                        }
                    }

                    @Override public void onLongItemClick(View view, int position) {

                    }
                })
        );

        // getGeneralReq resets the page to 1 itself for non-paginated loads, so no reset is needed
        // here.
        getGeneralReq(false, null);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        return view;
    }

    /**
     * Sends the order id, the current page and the page size. getGeneralReq calls it only after it
     * has checked that the current order and its id are non-null.
     */
    public static Map<String, String> getParam() {
        Map<String, String> params = new HashMap<>();
        params.put("maint_order_id", String.valueOf(MaintOrderFragment.getMaintOrder().getId()));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return params;
    }

    private static void getGeneralReq(boolean paginate, RecyclerView r) {
        // Loads only when there is a current order that already has a server id. Otherwise the
        // method returns without touching the spinner.
        if (MaintOrderFragment.getMaintOrder() != null) {
            if(MaintOrderFragment.getMaintOrder() == null || MaintOrderFragment.getMaintOrder().getId() != null) {
                mSwipeRefreshLayout.setRefreshing(true);

                // The request goes ahead when the app is not in online mode, when the device is
                // connected, or when the selected tab is not 10. Otherwise it shows the
                // connectivity message and stops the spinner.
                if(!MivirioApplication.isOnline() || Utils.isConnected(context) || MaintOrderFragment.getTabSelected() != 10) {
                    if (!paginate) {
                        page = 1;
                    }
                    // Each load signs in again with the stored session user before it asks for
                    // data. An unsuccessful or failed sign-in rolls back a paginated page
                    // increment.
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    MivirioClient.getInstance().createClient();
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                MivirioClient.getInstance().getGeneralReqToMaitOrder(getParam(), new MivirioCallbacksClass<GenericResponseGet<GeneralReq>>() {
                                    @Override
                                    public void onResponse(GenericResponseGet<GeneralReq> genericResponse) {
                                        if (genericResponse != null) {
                                            // logMetaTable returns the total page count from the
                                            // response meta, and onLoadMore uses it as its stop
                                            // condition.
                                            totalPages = MivirioClient.getInstance().logMetaTable(genericResponse.getMeta(), "unknown_online", page);

                                            mSwipeRefreshLayout.setRefreshing(false);
                                            if (paginate) {
                                                // The current size is taken before addAll, so the
                                                // inserted range is right. For example, with 20 rows
                                                // shown and 20 arriving, the call is
                                                // notifyItemRangeInserted(20, 20), posted to the
                                                // list's message queue.
                                                int curSize = adapter.getItemCount();
                                                allGeneralReqs.addAll(genericResponse.getData());
                                                r.post(() -> {
                                                    adapter.notifyItemRangeInserted(curSize, allGeneralReqs.size() - curSize);
                                                });
                                            } else {
                                                // The reference is replaced and a new adapter is
                                                // bound. The item count that prepareListData writes
                                                // to the footer is then overwritten by the server
                                                // count below.
                                                allGeneralReqs = genericResponse.getData();
                                                prepareListData();
                                            }
                                            // Shows the server's total count, not the number of
                                            // loaded items.
                                            txtTotal.setText(
                                                    String.format(context.getString(R.string.wert_total_of),
                                                            String.valueOf(genericResponse.getMeta().getCount())));
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        // Undoes the increment from onLoadMore so the next scroll
                                        // asks for the same page again.
                                        if (paginate) page -= 1;
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                            } else {
                                if (paginate) page -= 1;
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (paginate) page -= 1;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    Utils.msgInternetChecks(context);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Binds a new adapter over the current list. The footer shows the number of loaded items until
     * the caller sets the server total.
     */
    private static void prepareListData() {
        // The adapter gets the list reference itself, so rows that a later paginated load appends
        // to allGeneralReqs appear through this adapter once it is notified.
        adapter = new RecyclerViewAdapter(allGeneralReqs, context, "general_reqs");
        recyclerView.setAdapter(adapter);

        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(allGeneralReqs.size())));
    }

    /**
     * Opens the empty form only with a connection. It is added into
     * fragment_frame_layout_general_req and pushed to the back stack so Back returns to this list.
     */
    public void onNewRecord() {
        if (Utils.isConnected(context)) {
            try {
                TabGeneralReqNewFragment generalReqNewFragment = new TabGeneralReqNewFragment();
                generalReqNewFragment.setResetCustomForm(true);
                getActivity().getFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_frame_layout_general_req, generalReqNewFragment, "TabGeneralReqNewFragment")
                        .addToBackStack("TabGeneralReqNewFragment")
                        .commit();
            } catch (Exception ex) {
                Utils.errorShows(ex);
            }
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Opens the edit screen for generalReqSelected and passes on the online flag.
     * reloadRecordAndSendToGeneralReqFragment calls it after the server returns a fresh copy.
     */
    public void onEditRecord() {
        try {
            GeneralReqFragment generalReqFragment = new GeneralReqFragment();
            generalReqFragment.isOnline(this.isOnline);
            generalReqFragment.setGeneralReq(this.generalReqSelected);
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_frame_layout_general_req, generalReqFragment, "GeneralReqFragment")
                    .addToBackStack("GeneralReqFragment")
                    .commit();
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Static so that other screens can re-show the register button. It only makes the button
     * visible, never hides it, and does nothing before a view has been created.
     */
    public static void setVisible () {
        // btnNew
        if(TabGeneralReqOnline.btnComeback != null) {
            // Habilitar o botão se não está bloqueado para criação.
            if(!BLOCK_CREATE_GENERAL_REQ && !isOnline) {
                TabGeneralReqOnline.btnComeback.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows a progress dialog while the latest copy of the request is fetched, then opens it for
     * editing. On failure it closes the dialog and shows the server error, and no screen is
     * opened.
     */
    public void reloadRecordAndSendToGeneralReqFragment(GeneralReq _generalReq) {
        viewDialog.showDialog();
        MivirioClient.getInstance().refreshGeneralReq(_generalReq, new MivirioCallbacksClass<GeneralReq>() {
            @Override
            public void onResponse(GeneralReq generalReq) {
                generalReqSelected = generalReq;
                onEditRecord();
                viewDialog.hideDialog();
            }
            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "general_reqs", context));
            }
        });
    }
}
