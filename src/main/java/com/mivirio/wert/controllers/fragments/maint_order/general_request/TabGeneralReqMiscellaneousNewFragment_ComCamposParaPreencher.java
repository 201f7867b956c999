/*
 * Builds a form for a new general request from custom form fields fetched from the server, and
 * checks that the required ones are filled. onCreateView binds the widgets in setFields, then
 * prepareListDataOnline loads page 1, which replaces the list and creates the adapter. Later pages
 * are appended as the list scrolls. Saving runs validateFieldsPresence against the adapter's
 * static value and widget maps, then checkOnlineMode and sendData. Almost all state is static, so
 * every instance of this fragment shares the same lists, page counter, widgets and request.
 */
package com.mivirio.wert.controllers.fragments.maint_order.general_request;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.MivirioApplication;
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
import com.mivirio.wert.models.CustomFormField;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewCustomFormAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabGeneralReqMiscellaneousNewFragment_ComCamposParaPreencher extends Fragment implements InterfaceMivirio, ListViewMivirio {

    public static final String TAG = "TabGeneralReqMiscellaneousNewFragment";
    /**
     * Static, so the inflated view is shared by all instances; onDestroy sets it back to null.
     */
    private static View view;
    static Context context;
    private static ProgressDialog dialog;
    SessionUser sessionUser;
    static DatabaseHelper databaseHelper;
    private static Button btnNewRecordCancel, btnNewRecordSave, btnClearRecord;
    private static String table = "general_reqs";
    /**
     * Set through setGeneralReq and handed to each new adapter in prepareListData, so it must be
     * set before the first page arrives.
     */
    public static GeneralReq generalReq;
    private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();

    private static RecyclerView recyclerViewCustomForm;
    public static RecyclerViewCustomFormAdapter adapterCustomForm;

    /**
     * Unfiltered rows from the server: the first page replaces this list and later pages are
     * appended to it.
     */
    protected static List<CustomFormField> dataCustomFormField = new ArrayList<>();
    /**
     * Rows actually shown by the adapter; validateFieldsPresence checks exactly these, so
     * validation covers only displayed fields.
     */
    protected static List<CustomFormField> dataCustomFormFieldFiltered = new ArrayList<>();

    /* Infinite paging or pagination */
    private static EndlessRecyclerViewScrollListener scrollListenerCustomForm;
    private static LinearLayoutManager linearLayoutManager;
    /**
     * Starts at 1, is reset to 1 before each first load and is incremented for each later page.
     */
    private static int page = 1;
    /**
     * Page count returned by MivirioClient.logMetaTable for the latest response; the scroll
     * listener stops requesting once the static page reaches it.
     */
    private static int totalPages;
    private static long mLastStartClick = 0;
    /**
     * Set only when onSaveRecord runs, so a click that fails validation never starts the 2000 ms
     * block.
     */
    private long mLastClickTime = 0;

    public TabGeneralReqMiscellaneousNewFragment_ComCamposParaPreencher() {
        /* Empty constructor */
    }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    public void setGeneralReq(GeneralReq generalReq) {
        TabGeneralReqMiscellaneousNewFragment_ComCamposParaPreencher.generalReq = generalReq;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before it is released. The static references are then cleared,
        // but the recycler view, layout manager and adapter stay set.
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        view = null;
        context = null;
        btnNewRecordCancel = null;
        btnNewRecordSave = null;
        btnClearRecord = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must be inflated before prepareFragment, because setFields looks up every
        // widget in this view.
        view = inflater.inflate(R.layout.fragment_tab_new_general_req_miscellaneous, container,
                false);

        prepareFragment();

        // Runs after setFields, because the scroll listener needs linearLayoutManager and the
        // recycler view already in place.
        prepareListDataOnline();

        return view;
    }

    /**
     * Prepara gets para os atributos dessa classe
     */
    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        setFields(view);
    }

    @Override
    public void setFields(View view) {
        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordCancel.setVisibility(View.GONE);
        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        btnClearRecord = view.findViewById(R.id.btn_clear_record);
        btnClearRecord.setVisibility(View.VISIBLE);

        // The session user is read from the local database. onSaveRecord skips the save entirely
        // when it is null.
        sessionUser = UserDao.getSessionUser(DatabaseHelper.getHelper(context));

        /* Cor dos botões */
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        btnClearRecord.setOnClickListener((v) -> {
            Utils.hideKeyboardView(context, v);
            clearFields();
        });
        btnNewRecordSave.setOnClickListener((v) -> {

            /* Preveni o multiplo click no botão */
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
            } else {
                Utils.hideKeyboardView(context, v);
                if (validateFieldsPresence()) {
                    onSaveRecord();
                }
            }
        });


        recyclerViewCustomForm = view.findViewById(R.id.list_items_custom_form);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewCustomForm.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void checkOnlineMode() {
        /* Modo Online */
        if (MivirioApplication.isOnline()) {

            // The progress dialog stays on screen only while sendData runs; dismiss follows
            // immediately after it returns.
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                    context.getString(R.string.wert_sending_data), true);

            sendData();
            dialog.dismiss();
        }
    }

    public void onSaveRecord() {

        /* Preveni o multiplo click no botão */
        mLastClickTime = SystemClock.elapsedRealtime();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
        } else {
            if (sessionUser != null) {
                if (validateFieldsPresence()) {
                    checkOnlineMode();
                }
            }
        }
    }

    @Override
    public void sendData() {

    }

    /**
     * A field fails when it is marked not-null and the adapter's value map holds no value (or
     * null) under its field name. The result is false if any field fails and true for an empty
     * list. For example, with two required fields and one filled, one widget gets an error and the
     * method returns false.
     */
    private boolean validateFieldsPresence() {
        boolean validated = true;

        for (CustomFormField form : dataCustomFormFieldFiltered) {
            if (form.isNotNull()) {
                if (RecyclerViewCustomFormAdapter.customFormValueHashMap.get(form.getFieldName()) == null) {
                    if (RecyclerViewCustomFormAdapter.customFormValueFieldHashMap.get(form.getFieldName()) != null) {
                        // The widget is cast by field type id: 1 to RadioButton, 5 and 9 to
                        // EditText, and 2 to 4, 6 and 7 to TextView. Other types get no error mark
                        // but still fail validation.
                        switch (form.getFieldTypeId()) {
                            case 1:
                                ((RadioButton) RecyclerViewCustomFormAdapter.customFormValueFieldHashMap.get(form.getFieldName())).setError(getString(R.string.wert_required_field));
                                break;
                            case 2:
                            case 3:
                            case 4:
                            case 6:
                            case 7:
                                ((TextView) RecyclerViewCustomFormAdapter.customFormValueFieldHashMap.get(form.getFieldName())).setError(getString(R.string.wert_required_field));
                                break;
                            case 5:
                            case 9:
                                ((EditText) RecyclerViewCustomFormAdapter.customFormValueFieldHashMap.get(form.getFieldName())).setError(getString(R.string.wert_required_field));
                                break;
                            default:
                                break;
                        }
                    }
                    // This is reached even when no widget is registered for the field, so an
                    // unrendered required field still blocks the save.
                    validated = false;
                }
            }
        }


        return validated;
    }

    private void clearFields() {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");

        // -1 is Activity.RESULT_OK; cancelled results are ignored.
        if (resultCode == -1) {

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_CUSTOM_FORM_COMBO_TABLE_ONLINE) {
                // The extras are only logged. A null Intent or missing extras throws here and is
                // reported through Utils.errorShows.
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> ID..." + data.getExtras().getString("id"));
                    MivirioLog.i(TAG, ">>>>>>>>>> RECORD_IDENT..." + data.getExtras().getString("record_ident"));
                    MivirioLog.i(TAG, ">>>>>>>>>> FIELD_NAME..." + data.getExtras().getString("field_name"));
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_CUSTOM_FORM_COMBO_ONLINE) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> RECORD_IDENT..." + data.getExtras().getString("record_ident"));
                    MivirioLog.i(TAG, ">>>>>>>>>> FIELD_NAME..." + data.getExtras().getString("field_name"));
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

        }
    }

    @Override
    public void getData(boolean filterData, RecyclerView recyclerView) {
        // Every page request signs in again before fetching fields. Failures at either step are
        // silently dropped, so the list simply stays as it was.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getCustomFormField(getFilter(), new MivirioCallbacksClass<GenericResponseGet<CustomFormField>>() {
                        @Override
                        public void onResponse(GenericResponseGet<CustomFormField> result) {
                            if (result != null) {
                                // The static page must already hold the number of the page being
                                // fetched, because getFilter reads it for the request.
                                totalPages = MivirioClient.logMetaTable(result.getMeta(), "unknown_online", page);
                                // An appending load needs adapterCustomForm from an earlier first
                                // load; the first load instead replaces the list and builds a new
                                // adapter.
                                if (filterData) {
                                    /* Avisa o adaptador da lista que houve modificações */
                                    int itemDataSavedLocal = adapterCustomForm.getItemCount();
                                    dataCustomFormField.addAll(result.getData());
                                    // Posting to the recycler view defers the notification to its
                                    // message queue rather than running it inside the network
                                    // callback.
                                    recyclerView.post(() -> adapterCustomForm.notifyItemRangeInserted(itemDataSavedLocal, result.getData().size()));
                                } else {
                                    dataCustomFormField = result.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) { }
                    });
                }
            }

            @Override
            public void onFailure(HTTPResponse error) { }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        // Selects fields of forms whose model is GeneralReq, whose item id matches this form and
        // whose condition is not null. They are sorted by form id, then by sequence within each
        // form.
        Map<String, String> filterValues = new HashMap<>();
        ArrayList<Map<String, String>> arrayFilter = new ArrayList<>();
        ArrayList<Map<String, String>> arraySort = new ArrayList<>();

        /* Custom form field filtrar campos por esta tabela */
        arrayFilter.add(MivirioClient.getFilter("custom_forms.record_model_name", "GeneralReq", "="));

        arrayFilter.add(MivirioClient.getFilter("custom_forms.item_id", "form_general_req_miscellaneous", "="));

        arrayFilter.add(MivirioClient.getFilter("custom_forms.condition", "", "NOTNULL"));

        arraySort.add(MivirioClient.getSort("custom_form_fields.custom_form_id", "ASC"));
        arraySort.add(MivirioClient.getSort("custom_form_fields.sequence", "ASC"));

        // The page comes from the static counter, and the page size from
        // MivirioClient.numberDataPages.
        filterValues.put("page", String.valueOf(page));
        filterValues.put("filter", MivirioClient.getJSON(arrayFilter));
        filterValues.put("sort", MivirioClient.getJSON(arraySort));
        filterValues.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filterValues.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filterValues;

    }

    @Override
    public void prepareListDataOnline() {

        /* Verificar se tem conexão */
        if (Utils.isConnected(context)) {
            /* Listar dados on-line */
            page = 1;
            // page is reset to 1 before this call, so getFilter requests the first page. With
            // filterData false, the list is replaced and no recycler view is needed.
            getData(false, null);
            scrollListenerCustomForm = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Triggered only when new data needs to be appended to the list
                    // Add whatever code is needed to append new items to the bottom of the list
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // The static page is compared, not the listener's own page argument. For
                    // example, with totalPages 3, scrolls fetch pages 2 and 3, then only log.
                    if (TabGeneralReqMiscellaneousNewFragment_ComCamposParaPreencher.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            // The counter is incremented before getData because getFilter reads it
                            // when the request is built.
                            TabGeneralReqMiscellaneousNewFragment_ComCamposParaPreencher.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            /* Adds the scroll listener to RecyclerView */
            recyclerViewCustomForm.addOnScrollListener(scrollListenerCustomForm);
        }
    }

    @Override
    public void prepareListDataLocal() {

    }

    private void prepareListData() {
        if (dataCustomFormField != null) {
            // The adapter is built on the filtered list, which is also the list validation walks.
            dataCustomFormFieldFiltered = filterCustomFormFields(dataCustomFormField);
            // A new adapter replaces any previous one on every first-page load, so earlier adapter
            // contents are discarded.
            adapterCustomForm = new RecyclerViewCustomFormAdapter(dataCustomFormFieldFiltered, this, context, "custom_forms", "form_general_req_miscellaneous", generalReq, true, R.id.fragment_layout);
            recyclerViewCustomForm.setAdapter(adapterCustomForm);
        }
    }

    /**
     * Filtrar campos customizados a exibir; por ora devolve a lista sem alteração
     */
    private List<CustomFormField> filterCustomFormFields(List<CustomFormField> list) {
        List<CustomFormField> filterList = new ArrayList<>();
        return list;
    }
}
