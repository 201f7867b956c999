/*
 * Loads the custom form fields of the general request miscellaneous form from the server into a
 * paged list, and lets the user save or discard the values entered there. onCreateView binds the
 * views, then prepareListDataOnline resets paging, requests the first page, attaches an endless
 * scroll listener for later pages and wires refresh, cancel and save. getData signs in first and
 * may refresh the general request before fetching fields with getFilter. The first page rebuilds
 * the adapter through prepareListData, and later pages append to the shared list. Paging counters,
 * views, data, adapter and the request are static fields, so every instance shares and overwrites
 * them.
 */
package com.mivirio.wert.controllers.fragments.maint_order.general_request;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.general_req.MyGeneralReqListFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.CustomFormField;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewCustomFormValueAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabGeneralReqMiscellaneousFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    public static final String TAG = "TabGeneralReqMiscellaneousFragment";

    /**
     * Static, so a new view from any instance replaces these references for all instances.
     */
    private static LinearLayoutManager linearLayoutManager;
    private static RecyclerView recyclerViewCustomForm;
    private static SwipeRefreshLayout swipeRefreshLayout;
    static DatabaseHelper databaseHelper;
    /**
     * The first page replaces this reference with the response list, and later pages are appended
     * to it.
     */
    protected static List<CustomFormField> dataCustomFormField = new ArrayList<>();
    private static EndlessRecyclerViewScrollListener scrollListenerCustomForm;
    public static RecyclerViewCustomFormValueAdapter adapterCustomFormValue;
    public static GeneralReq generalReq;
    static Context context;
    /**
     * One-based page sent as the page parameter. It is reset to 1 on a fresh load or refresh and
     * raised by one per scroll-triggered load.
     */
    private static int page = 1;
    /**
     * Set from each response's meta through logMetaTable. Scroll loading stops once page reaches
     * this value.
     */
    private static int totalPages;
    private static View view;
    private ProgressDialog dialog;

    SessionUser sessionUser;

    private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();
    private View customFormFootnote;
    private Button btnNewRecordCancel;
    private Button btnClearRecord;
    private Button btnNewRecordSave;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    /**
     * Writes the shared static field, so it affects all instances. It must be set before the first
     * getData while the list flag is false, because that path refreshes this request.
     */
    public void setGeneralReq(GeneralReq generalReq) {
        TabGeneralReqMiscellaneousFragment.generalReq = generalReq;
    }

    public TabGeneralReqMiscellaneousFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tab_new_general_req_miscellaneous, container, false);
        // prepareFragment must run first: it sets the context and binds the recycler, layout
        // manager and buttons that prepareListDataOnline uses.
        prepareFragment();
        prepareListDataOnline();
        return view;
    }

    private void prepareFragment() {
        // The hosting activity serves as the context for the database, network checks, dialogs and
        // the adapter.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        setFields(view);
    }

    @Override
    public void setFields(View view) {
        // Read before any request, since getData passes this session to the client's login setup.
        sessionUser = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // This placeholder only stops the spinner. prepareListDataOnline replaces it only when a
        // connection is available.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerViewCustomForm = view.findViewById(R.id.list_items_custom_form);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewCustomForm.setLayoutManager(linearLayoutManager);
        customFormFootnote = view.findViewById(R.id.custom_form_footnote);
        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnClearRecord = view.findViewById(R.id.btn_clear_record);
        btnClearRecord.setVisibility(View.GONE);

        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
    }

    @Override
    public void getData(boolean isPagination, RecyclerView recyclerView) {
        // Each call signs in again before fetching. The spinner is switched off once sign-in
        // answers, before the field data arrives.
        swipeRefreshLayout.setRefreshing(true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    swipeRefreshLayout.setRefreshing(false);
                    // When the list flag is false, the request is reloaded from the server before
                    // its form fields are fetched; otherwise the fields are fetched directly.
                    if (!MyGeneralReqListFragment.fragmentListRQs) {
                        MivirioClient.getInstance().refreshGeneralReq(TabGeneralReqMiscellaneousFragment.generalReq, new MivirioCallbacksClass<GeneralReq>() {
                            @Override
                            public void onResponse(GeneralReq generalReq_) {
                                // Stores the refreshed request in the static field so the adapter
                                // built in prepareListData uses the current copy.
                                generalReq = generalReq_;
                                MivirioClient.getInstance().getCustomFormField(getFilter(), new MivirioCallbacksClass<GenericResponseGet<CustomFormField>>() {
                                    @Override
                                    public void onResponse(GenericResponseGet<CustomFormField> customFormFieldsResponse) {
                                        if (customFormFieldsResponse != null) {
                                            totalPages = MivirioClient.logMetaTable(customFormFieldsResponse.getMeta(), "unknown_online", page);
                                            // On pagination, the old count is taken before
                                            // appending so the insert notice covers only the new
                                            // rows. For example, 20 existing plus 20 received
                                            // gives an insert at position 20 with count 20.
                                            if (isPagination) {
                                                final int oldCount = adapterCustomFormValue.getItemCount();
                                                dataCustomFormField.addAll(customFormFieldsResponse.getData());
                                                // Posted to the recycler because RecyclerView
                                                // rejects adapter change notices made during a
                                                // scroll callback, which is where onLoadMore runs.
                                                recyclerView.post(() -> adapterCustomFormValue.notifyItemRangeInserted(oldCount, customFormFieldsResponse.getData().size()));
                                            } else {
                                                // A fresh load swaps in the new list and rebuilds
                                                // the adapter instead of notifying the old one.
                                                dataCustomFormField = customFormFieldsResponse.getData();
                                                prepareListData();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {

                                    }
                                });
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                // Failures to reload the request are shown as an alert built from
                                // the error, using the general_reqs key.
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "general_reqs", context));
                            }
                        });
                    } else {
                        MivirioClient.getInstance().getCustomFormField(getFilter(), new MivirioCallbacksClass<GenericResponseGet<CustomFormField>>() {
                            @Override
                            public void onResponse(GenericResponseGet<CustomFormField> customFormFieldsResponse) {
                                if (customFormFieldsResponse != null) {
                                    totalPages = MivirioClient.logMetaTable(customFormFieldsResponse.getMeta(), "unknown_online", page);
                                    if (isPagination) {
                                        final int oldCount = adapterCustomFormValue.getItemCount();
                                        dataCustomFormField.addAll(customFormFieldsResponse.getData());
                                        recyclerView.post(() -> adapterCustomFormValue.notifyItemRangeInserted(oldCount, customFormFieldsResponse.getData().size()));
                                    } else {
                                        dataCustomFormField = customFormFieldsResponse.getData();
                                        prepareListData();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {

                            }
                        });
                    }
                } else {
                    // A failed sign-in only stops the spinner, so no field data is requested.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filterArray = new ArrayList<>();
        ArrayList<Map<String, String>> sortArray = new ArrayList<>();
        filterArray.add(MivirioClient.getFilter("custom_forms.record_model_name", "GeneralReq", "="));
        filterArray.add(MivirioClient.getFilter("custom_forms.item_id", "form_general_req_miscellaneous", "="));
        filterArray.add(MivirioClient.getFilter("custom_forms.condition", "", "NOTNULL"));
        sortArray.add(MivirioClient.getSort("custom_form_fields.custom_form_id", "ASC"));
        sortArray.add(MivirioClient.getSort("custom_form_fields.sequence", "ASC"));
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getJSON(filterArray));
        params.put("sort", MivirioClient.getJSON(sortArray));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return params;
    }

    @Override
    public void checkOnlineMode() {

    }

    @Override
    public void prepareListDataOnline() {
        // Everything here runs only with a connection. Offline, no data loads, no scroll listener
        // is attached, and the buttons get no handlers.
        if (Utils.isConnected(context)) {
            page = 1;
            getData(false, null);
            scrollListenerCustomForm = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, final RecyclerView recyclerViewCustomForm) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (TabGeneralReqMiscellaneousFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            TabGeneralReqMiscellaneousFragment.page = TabGeneralReqMiscellaneousFragment.page + 1;
                            getData(true, recyclerViewCustomForm);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            /** Adds the scroll listener to RecyclerView */
            recyclerViewCustomForm.addOnScrollListener(scrollListenerCustomForm);
            // Replaces the placeholder listener. A pull resets to page 1 and reloads the whole
            // list, which rebuilds the adapter.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                page = 1;
                getData(false, null);
            });
            // The adapter exists only after the first page has arrived and prepareListData has
            // run, so cancel and save both depend on that load.
            btnNewRecordCancel.setOnClickListener((View v) -> {
                Utils.hideKeyboardView(context, v);
                adapterCustomFormValue.notifyData(null);
            });

            btnNewRecordSave.setOnClickListener((View v) -> {
                Utils.hideKeyboardView(context, v);
                dialog = new ProgressDialog(context);
                // An indeterminate progress dialog is shown and handed to the adapter together
                // with the request.
                dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                        context.getString(R.string.wert_sending_data), true);

                // The request's custom form data is cleared before the adapter sends the edited
                // values with it.
                generalReq.setDataCustomForm(null);
                adapterCustomFormValue.sendEditData(dialog, null, generalReq);
            });
        }
    }

    @Override
    public void prepareListDataLocal() {

    }

    /** Builds the custom form adapter and shows the footnote for open requests that have custom values */
    private void prepareListData() {
        // A null data list leaves the previous adapter and footnote state untouched.
        if (dataCustomFormField != null) {
            adapterCustomFormValue = new RecyclerViewCustomFormValueAdapter(TabGeneralReqMiscellaneousFragment.generalReq,
                    this, context, "custom_forms", "form_general_req_miscellaneous", R.id.fragment_general_req);
            recyclerViewCustomForm.setAdapter(adapterCustomFormValue);
            // Hidden on every rebuild, so the footnote shows only when the checks below pass
            // again.
            customFormFootnote.setVisibility(View.GONE);
            if (!MyGeneralReqListFragment.fragmentListRQs) {
                // Status ids 1, 2, 3, 5 and 9 count as open. The status is read from
                // GeneralReqFragment's request, not from this class's field, so status 4 leaves
                // the footnote hidden.
                boolean isOsOpen = GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == 1 ||
                        GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == 2 ||
                        GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == 3 ||
                        GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == 5 ||
                        GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == 9;

                // The footnote also requires at least one entry in the adapter's static custom
                // value map.
                if (isOsOpen && RecyclerViewCustomFormValueAdapter.customFormValueHashMap.size() > 0) {
                    customFormFootnote.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void sendData() {

    }
}
