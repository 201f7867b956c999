/*
 * Shows the editable fields of an asset's first technical characteristic, filled with the asset's
 * stored values, and posts the edited values back. onCreateView loads the session user, then calls
 * setFields and checkOnlineMode. checkOnlineMode picks the characteristic, and
 * prepareListDataOnline signs in and calls getData. getData fetches the fields with getFilter's
 * parameters and hands them to prepareListData, which merges the asset's values into a
 * CustomFormField list shown by a RecyclerViewCustomFormAdapter. The save button runs sendData,
 * which signs in and sends those fields as JSON, taking edits from the adapter's static value map.
 * Most fields are static, so every instance shares them.
 */
package com.mivirio.wert.controllers.fragments.data_sheet;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.CustomFormField;
import com.mivirio.wert.models.TechnicalCharacteristic;
import com.mivirio.wert.models.TechnicalCharacteristicField;
import com.mivirio.wert.models.TechnicalCharacteristicValue;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewCustomFormAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabDataSheetTechnicalCharacteristicsFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabDataSheetTechnicalCharacteristicsFragment";

    private static TextView txtDescription;
    private static View view;
    private static TextView txtTotal;
    private static int totalPages;

    /**
     * Sent as the page parameter of every fetch and given to logMetaTable; it starts at 1.
     */
    private static int page = 1;
    /**
     * Holds the fields from the latest response and is replaced by each successful fetch.
     */
    private static List<TechnicalCharacteristicField> data = new ArrayList<>();
    /**
     * The same list instance is given to the adapter and read by sendData; it is emptied and
     * refilled in place.
     */
    private static List<CustomFormField> customFormFieldList = new ArrayList<>();
    private static SessionUser sessionUser;
    Context context;
    private ProgressDialog dialog;
    private static Component _asset;

    private static SwipeRefreshLayout swipeRefreshLayout;
    static RecyclerView recyclerView;
    private static LinearLayoutManager linearLayoutManager;

    static DatabaseHelper databaseHelper;

    private static EndlessRecyclerViewScrollListener scrollListener;
    static RecyclerViewCustomFormAdapter adapter;
    Button btnNewRecordSave;

    /**
     * The asset's first characteristic; it stays null when the asset has none, and then getFilter
     * adds no filter.
     */
    private TechnicalCharacteristic technicalCharacteristic;

    public void setAsset(Component asset) {
        _asset = asset;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tab_datasheet_technical_characteristics, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_datasheet_technical_characteristics");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // Loaded before checkOnlineMode, because the sign-in calls that follow use it.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        // Created after setFields and before any request; sendData replaces it with a shown
        // dialog.
        dialog = new ProgressDialog(context);
        checkOnlineMode();

        return view;
    }


    @Override
    public void setFields(View view) {
        txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items_custom_form);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer reads a total of 0 until a response arrives.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record);
        btnNewRecordSave.setText(context.getString(R.string.wert_save));

            // Shown here, then possibly hidden again by checkOnlineMode.
            btnNewRecordSave.setVisibility(View.VISIBLE);
            btnNewRecordSave.setOnClickListener(v ->{
                    Utils.hideKeyboardView(context, v);
                if(Utils.isConnected(context)) {
                    sendData();
                } else {
                    Utils.msgInternetChecks(context);
                }
            });

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    /**
     * Needs a non-null _asset set through setAsset before the view is created.
     */
    @Override
    public void checkOnlineMode() {
        // Without a characteristic nothing is fetched, the list stays empty, and the save button
        // is hidden.
        if (_asset.getTechnicalCharacteristicList() == null || _asset.getTechnicalCharacteristicList().isEmpty()) {
            btnNewRecordSave.setVisibility(View.GONE);
        } else {
            technicalCharacteristic = _asset.getTechnicalCharacteristicList().get(0);
            prepareListDataOnline();
        }

        // When isEnabledToUpdate returns true, the button is hidden whichever branch ran above.
        if (_asset.isEnabledToUpdate()) {
            btnNewRecordSave.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendData() {
        // Shown before the connection check; every path below dismisses it, including the offline
        // branch.
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        if(Utils.isConnected(context)) {

            // Each save signs in again first; the payload is built only once sign-in reports
            // success.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        try {
                            TechnicalCharacteristicValue technicalCharacteristicValues = new TechnicalCharacteristicValue();

                            technicalCharacteristicValues.setModelId(_asset.getId());
                            technicalCharacteristicValues.setTechnicalCharacteristicUseTypeId(technicalCharacteristic.getTechnicalCharacteristicUseTypeId());

                            JsonObject jsonObject = new JsonObject();
                            // The payload holds asset_id and asset_type_id, plus one property per
                            // form field name.
                            jsonObject.addProperty("asset_id", _asset.getId());
                            jsonObject.addProperty("asset_type_id", _asset.getAssetTypeId());

                            for (CustomFormField customFormField : customFormFieldList) {
                                // An edit in the adapter's shared map wins over the field's loaded
                                // value. Example: a field named "power" with "5" in the map is
                                // sent as "power":"5"; with no map entry it sends the value merged
                                // in prepareListData. If two fields share a name, addProperty
                                // keeps the later one.
                                if (RecyclerViewCustomFormAdapter.customFormValueHashMap.get(customFormField.getFieldName()) != null) {
                                    jsonObject.addProperty(customFormField.getFieldName(), RecyclerViewCustomFormAdapter.customFormValueHashMap.get(customFormField.getFieldName()));
                                } else {
                                    jsonObject.addProperty(customFormField.getFieldName(), customFormField.getValue());
                                }
                            }

                            technicalCharacteristicValues.setData(jsonObject);

                            MivirioClient.getInstance().sendTechnicalCharacteristicValues(technicalCharacteristicValues, new MivirioCallbacksClass<List<TechnicalCharacteristicValue>>() {
                                @Override
                                public void onResponse(List<TechnicalCharacteristicValue> technicalCharacteristicValues) {
                                    Utils.dialogDismiss(dialog);
                                    // A null or empty result dismisses the dialog with no message.
                                    if (technicalCharacteristicValues != null && technicalCharacteristicValues.size() > 0) {
                                        TechnicalCharacteristicValue technicalCharacteristicValueResponse = technicalCharacteristicValues.get(0);
                                        // The condition reduces to metaErrors being non-null and
                                        // not empty, in which case that text is shown in an error
                                        // dialog.
                                        if (technicalCharacteristicValueResponse.getMetaErrors() != null && (technicalCharacteristicValueResponse.getMetaErrors() == null || !technicalCharacteristicValueResponse.getMetaErrors().equals(""))) {
                                            Utils.createDialog(context, context.getString(R.string.wert_error), technicalCharacteristicValueResponse.getMetaErrors(), context.getString(R.string.wert_ok), null);
                                        } else {
                                            try {
                                                Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();

                                            } catch (Exception e) {
                                                Utils.errorShows(e);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    // The error is interpreted in the "assets" context before the
                                    // alert is shown.
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
                                }
                            });

                        } catch (Exception e) {
                            // An exception while building or sending the payload closes the dialog
                            // with no message to the user.
                            Utils.dialogDismiss(dialog);
                            e.printStackTrace();
                        }
                    } else {
                        // A sign-in that reports false also closes the dialog silently.
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
                }
            });
        }
        else {
            Utils.msgInternetChecks(context);
            Utils.dialogDismiss(dialog);
        }
    }

    @Override
    public void prepareListDataLocal() {

    }

    @Override
    public void getData(boolean updateList, RecyclerView vs) {
        // Both parameters go unused here; the request always uses getFilter's current parameters.
        MivirioClient.getInstance().getAllTechnicalCharacteristicFields(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TechnicalCharacteristicField>>() {
            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(GenericResponseGet<TechnicalCharacteristicField> response) {
                swipeRefreshLayout.setRefreshing(false);
                if(response != null) {
                    String id = "unknown_online";
                    // logMetaTable gets the meta block with a fixed label and the current page,
                    // and its return value is kept as totalPages.
                    totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), id, page);
                    // Assumes a non-null meta whenever the response itself is non-null.
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                    data = response.getData();
                    // Rebuilds the form list and adapter from the new data.
                    prepareListData();
                }
            }
        });

    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> result = new HashMap<>();
        ArrayList<Map<String, String>> listWhere = new ArrayList<>();
        ArrayList<Map<String, String>> listSort = new ArrayList<>();

        // Limits the fields to those of the selected characteristic.
        if (technicalCharacteristic != null) {
            listWhere.add(MivirioClient.getInstance().getFilter("technical_characteristic_fields.technical_characteristic_id", technicalCharacteristic.getId() +""));
        }

        // Parameters: page number, the filter and an empty sort serialised as JSON, the device
        // locale, and MivirioClient's page size as the limit.
        result.put("page", String.valueOf(page));
        result.put("filter", MivirioClient.getInstance().getJSON(listWhere));
        result.put("sort", MivirioClient.getInstance().getJSON(listSort));
        result.put("lang", String.valueOf(Utils.getLocaleDevice()));
        result.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return result;
    }

    @Override
    public void prepareListDataOnline() {
        // With no connection nothing happens: no spinner, no fetch, and no refresh listener.
        if(Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // The login data is set, then the client is built, then sign-in runs; the fetch waits
            // for a successful sign-in.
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

            // Pull-to-refresh calls getData directly and does not sign in again.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                getData(false, null);
            });

        }
    }

    private void prepareListData() {
        int total = 0;
        // A null data list leaves the current adapter in place, and the footer then shows 0.
        if (data != null) {
            if (technicalCharacteristic != null) {
                if (technicalCharacteristic.getDescription() != null) {
                    txtDescription.setText(technicalCharacteristic.getDescription());
                }
            }

            total = data.size();

            // Cleared before refilling so a repeated fetch does not duplicate rows.
            customFormFieldList.clear();
            if (total > 0) {
                String textValue = null;
                for (TechnicalCharacteristicField technicalCharacteristicFieldFor : data) {

                    // Each field scans all of the asset's stored values and takes the value of
                    // every entry with the same field id, so the last match wins. Example: for
                    // field 7 with stored entries for fields 3 and 7, the entry for 7 supplies the
                    // value. getTechnicalCharacteristicValues must not be null.
                    for (TechnicalCharacteristicValue technicalCharacteristicValue : _asset.getTechnicalCharacteristicValues()) {
                        textValue = technicalCharacteristicValue.getValue();
                        if (technicalCharacteristicValue.getTechnicalCharacteristicFieldId().intValue() == technicalCharacteristicFieldFor.getId()) {
                            technicalCharacteristicFieldFor.setValue(textValue);
                        }
                    }
                    CustomFormField customFormField = technicalCharacteristicFieldFor.convertToCustomForm();
                    customFormField.setId(technicalCharacteristicFieldFor.getId());
                    // Links each form field to the characteristic id, which the form adapter
                    // receives with the list.
                    customFormField.setCustomFormId(technicalCharacteristic.getId());
                    customFormFieldList.add(customFormField);
                }
            }

            // A new adapter is built on every refresh, with this fragment passed as its owner.
            adapter = new RecyclerViewCustomFormAdapter(customFormFieldList,
                    this, context, "technical_characteristic_fields", "form_technical_characteristic_field", null, true, R.id.fragment_layout);
            recyclerView.setAdapter(adapter);
        }

        // Overwrites the meta count written in getData with the number of rows received. Example:
        // a meta count of 40 with 20 rows returned ends with the footer showing 20.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(total)));
    }
}
