/*
 * Shows the estimated materials of a general request, fetched from the server one page at a time,
 * and lets the user open a form to register a new one or delete one with a long press.
 * onCreateView wires the views and listeners and then loads page 1. getGeneralReqEstMaterial signs
 * in, requests the page described by getFilter, and then either rebuilds the adapter (refresh) or
 * appends rows (scroll). The list, adapter, page counters, views and general request sit in static
 * fields shared by the instance and the static methods, so setGeneralReq must run before the view
 * is created for the filters and the register button to use it. A delete signs in, removes the
 * selected material and reloads from page 1.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqEstMaterialNewFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqEstMaterial;
import com.mivirio.wert.models.GeneralReqStatus;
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

public class TabGeneralReqEstMaterialOnline extends Fragment {

    /**
     * Used as the log tag and as the screen name passed to the Matomo setup.
     */
    public static final String TAG = "TabGeneralReqEstMaterialOnline";
    private static SessionUser sessionUser;
    static RecyclerView recyclerView;
    static RecyclerViewAdapter adapter;
    View view;

    /**
     * Last page requested, counted from 1. A refresh resets it to 1, a scroll load increments it,
     * and a failed scroll load decrements it again.
     */
    private static int page = 1;
    /**
     * Page count returned from the response metadata. onLoadMore stops requesting once page
     * reaches it.
     */
    private static int totalPages;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static TextView txtTotal;
    private static GeneralReq _generalReq;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static Context context;
    private static Button btnComeback;
    private static boolean isOnline = false;

    private static List<GeneralReqEstMaterial> allGeneralReqEstMaterials = new ArrayList<>();
    /**
     * Set by a tap or a long press, and cleared by the register button and after a successful
     * delete. sendDeleteGeneralReq sends whatever it holds at that moment.
     */
    private GeneralReqEstMaterial generalReqEstMaterialSelected = new GeneralReqEstMaterial();
    static DatabaseHelper databaseHelper;

    public TabGeneralReqEstMaterialOnline() {
    }

    /**
     * Stores into a static field, so the value is visible to getFilter and to every instance of
     * this fragment.
     */
    public void setGeneralReq(GeneralReq value) {
        _generalReq = value;
    }

    public void isOnline(boolean online) {
        isOnline = online;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        // Registers this screen for analytics under its layout path.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        // The activity is kept in the static context that the static loaders and the dialogs use
        // after this method returns.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        recyclerView = view.findViewById(R.id.list_items);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh reloads from page 1, replacing the list instead of appending to it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getGeneralReqEstMaterial(false, null);
                }
            });
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // Until the first response arrives, the footer reads a total of 0.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        btnComeback = view.findViewById(R.id.btn_comeback);
        btnComeback.setText(R.string.wert_register);

        // The register button is made visible only here, for a request whose status is DRAFT.
        // Otherwise it keeps the visibility set in the layout. Each null check avoids a
        // NullPointerException on a missing request or status.
        if (_generalReq != null) {
            if (_generalReq.getGeneralReqStatus() != null) {
                if (_generalReq.getGeneralReqStatus().getId() == GeneralReqStatus.DRAFT) {
                    btnComeback.setVisibility(View.VISIBLE);
                }
            }
        }
        btnComeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Utils.hideKeyboardView(context, v);
            // The selection is cleared so that a later delete cannot act on a row picked before
            // the form was opened.
            generalReqEstMaterialSelected = null;
            onNewRecord();
            }
        });

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // The same layout manager drives both the list and the endless-scroll listener, which
        // measures the scroll position through it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // Example: with totalPages 3 and page 3, the listener only logs and sends no
                // request.
                if (TabGeneralReqEstMaterialOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        // More pages are fetched only when the request has an origin order. In
                        // that case page is increased before the call, and the failure paths undo
                        // the increase.
                        if (_generalReq != null && _generalReq.getMaintOrderOrigin() != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            TabGeneralReqEstMaterialOnline.page = TabGeneralReqEstMaterialOnline.page + 1;
                            getGeneralReqEstMaterial(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // A tap only records the selection. A long press offers deletion.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                generalReqEstMaterialSelected = allGeneralReqEstMaterials.get(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {
                MivirioLog.i(TAG, "onLongItemClick");
                // While MaintOrderFragment marks tabs as not editable, a long press does nothing.
                if (MaintOrderFragment.editableTabs == false)
                    return;

                generalReqEstMaterialSelected = (GeneralReqEstMaterial) adapter.getItem((position));
                if (generalReqEstMaterialSelected != null) {
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                    alertDialogBuilder.setTitle(context.getString(R.string.wert_delete_record));
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), null);
                    // The connection is checked again when OK is pressed, because it may have
                    // dropped while the dialog was open.
                    alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), (dialog, which) -> {
                        if (Utils.isConnected(context)) {
                            sendDeleteGeneralReq();
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    });
                    alertDialogBuilder.setNegativeButton(getString(R.string.wert_cancel), (dialog, which) -> Utils.dialogDismiss(dialog));
                    alertDialogBuilder.create().show();
                }
            }
        }));
        // Loads the first page as soon as the view exists.
        getGeneralReqEstMaterial(false, null);
        return view;
    }

    /**
     * Builds the query for the current page. A filter is added only for a general request that is
     * set (and for its origin order, when it has one), so with none set the filter list is empty.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> mapCallback = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();
        if (_generalReq != null) {
            filters.add(MivirioClient.getInstance().getFilter("general_req_est_materials.general_req_id", String.valueOf(_generalReq.getId())));
            if (_generalReq.getMaintOrderOrigin() != null) {
                filters.add(MivirioClient.getInstance().getFilter("general_req_est_materials.maint_order_id", String.valueOf(_generalReq.getMaintOrderOrigin().getId())));
            }
        }
        // Page and limit set the slice of rows. The server is also sent the device locale.
        mapCallback.put("page", String.valueOf(page));
        mapCallback.put("filter", MivirioClient.getJSON(filters));
        mapCallback.put("lang", String.valueOf(Utils.getLocaleDevice()));
        mapCallback.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return mapCallback;
    }

    /**
     * With syncPage false, page is reset to 1, the list is replaced and the adapter is rebuilt, so
     * recyclerView may be null. With syncPage true, the rows are appended, and recyclerView must
     * be the list view passed from onLoadMore, because it posts the insert notification. The
     * spinner is turned off on every path.
     */
    private static void getGeneralReqEstMaterial(final boolean syncPage, final RecyclerView recyclerView){
        if (!syncPage) {
            page = 1;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        // With no connection, no request is made, and page keeps the value that onLoadMore already
        // increased.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A sign-in with the session user precedes every fetch. The data request is sent only when
        // the sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getGeneralReqEstMaterial(getFilter(), new MivirioCallbacksClass<GenericResponseGet<GeneralReqEstMaterial>>() {
                        @Override
                        public void onResponse(GenericResponseGet<GeneralReqEstMaterial> responseGet) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (responseGet != null) {
                                // totalPages is refreshed from each response's metadata, so
                                // onLoadMore's stop condition follows the server's current count.
                                totalPages = MivirioClient.getInstance().logMetaTable(responseGet.getMeta(), "unknown_online", page);
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // The inserted range comes from the size before and after
                                    // adding. Example: 20 rows shown and a page of 20 received
                                    // give notifyItemRangeInserted(20, 20).
                                    int curSize = adapter.getItemCount();
                                    allGeneralReqEstMaterials.addAll(responseGet.getData());
                                    // The notification is posted to the view rather than called
                                    // directly, because this runs inside a network callback.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, allGeneralReqEstMaterials.size() - curSize);
                                        }
                                    });
                                } else {
                                    // The static list is replaced by the response data, and
                                    // prepareListData builds a new adapter over it.
                                    allGeneralReqEstMaterials = responseGet.getData();
                                    prepareListData();
                                }
                                // The footer shows the meta count, not the number of loaded rows.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseGet.getMeta().getCount())));
                            }
                        }
                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Undoes the increase made in onLoadMore, so the same page is
                            // requested again on the next scroll.
                            if (syncPage) page--;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    // A failed sign-in also undoes the page increase.
                    if (syncPage) page--;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                if (syncPage) page--;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Swaps in a fresh adapter, which resets the list to the current contents. The footer it
     * writes shows the number of rows held.
     */
    private static void prepareListData() {
        adapter = new RecyclerViewAdapter<GeneralReqEstMaterial>(allGeneralReqEstMaterials, context, "general_req_est_materials");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(allGeneralReqEstMaterials.size())));
    }

    /**
     * The form is added over this list and put on the back stack, so Back returns here with the
     * list intact. If _generalReq is null, the NullPointerException is caught and shown through
     * errorShows.
     */
    public void onNewRecord() {
        try {
            TabGeneralReqEstMaterialNewFragment tabFragmentNew = new TabGeneralReqEstMaterialNewFragment();
            tabFragmentNew.setMaintOrder(_generalReq.getMaintOrderOrigin());
            // Passing null as the material here, where onEditRecord passes the one to edit, is the
            // only difference between the two methods.
            tabFragmentNew.setGeneralReqEstMaterial(null);
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_frame_layout_general_req_est_material, tabFragmentNew, "TabGeneralReqEstMaterialNewFragment")
                    .addToBackStack("TabGeneralReqEstMaterialNewFragment")
                    .commit();
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Opens the same form in the same frame and back-stack entry as onNewRecord, but with the
     * given material.
     */
    public void onEditRecord(GeneralReqEstMaterial generalReqEstMaterial) {
        try {
            TabGeneralReqEstMaterialNewFragment tabFragmentNew = new TabGeneralReqEstMaterialNewFragment();
            tabFragmentNew.setMaintOrder(_generalReq.getMaintOrderOrigin());
            tabFragmentNew.setGeneralReqEstMaterial(generalReqEstMaterial);
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_frame_layout_general_req_est_material, tabFragmentNew, "TabGeneralReqEstMaterialNewFragment")
                    .addToBackStack("TabGeneralReqEstMaterialNewFragment")
                    .commit();
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * A modal progress dialog covers the whole exchange and is dismissed on every outcome:
     * success, rejected sign-in, HTTP failure and thrown exception.
     */
    private void sendDeleteGeneralReq() {
        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        try {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                    // Deletes the material held in the instance field at the time the sign-in
                    // answers.
                    MivirioClient.getInstance().sendGeneralReqEstMaterialDelete(generalReqEstMaterialSelected, new MivirioCallbacksClass<GeneralReqEstMaterial>() {
                        @Override
                        public void onResponse(GeneralReqEstMaterial object) {
                            Utils.dialogDismiss(dialog);
                            generalReqEstMaterialSelected = null;
                            // After a delete, the list is reloaded from page 1, so the removed row
                            // disappears and the counters start over.
                            getGeneralReqEstMaterial(false, null);
                        }
                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            // Failures are turned into a readable message that uses the
                            // general_req_est_materials resource name.
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "general_req_est_materials", context));
                        }
                    });
                    } else {
                        Utils.dialogDismiss(dialog);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "general_req_est_materials", context));
                }
            });
        } catch (Exception ex) {
            Utils.dialogDismiss(dialog);
            Utils.errorShows(ex);
        }
    }
}
