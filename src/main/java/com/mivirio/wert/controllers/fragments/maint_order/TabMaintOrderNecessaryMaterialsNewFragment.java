/*
 * Lets the user add one necessary material, with a quantity, to the maintenance order set through
 * setMaintOrder. onCreateView inflates the layout, resolves the area id and wires the fields and
 * buttons, then prepareFragment loads the session user and area users from the local database. A
 * material is picked either from a ListViewMaterial list, whose answer comes back through
 * onActivityResult, or by scanning a one-dimensional barcode. That barcode is looked up on the
 * server when online or in the local database when offline. Saving validates the fields, fills the
 * shared MaintOrderNecessaryMaterials object and, through checkOnlineMode, either posts it after
 * sign-in or stores it locally and requests a sync; on success the fragment reports back to its
 * target fragment and pops itself off the back stack.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.ListViewMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class TabMaintOrderNecessaryMaterialsNewFragment extends Fragment implements InterfaceMivirio {

    /**
     * Tag used for log lines and for the Matomo screen setup in onCreateView.
     */
    protected static final String TAG = TabMaintOrderNecessaryMaterialsNewFragment.class.getSimpleName();

    /**
     * The buttons, session user, root view and loading dialog are static, so they are shared by
     * every instance of this fragment class; each is reassigned when a view is created.
     */
    private static Button btnNewRecordCancel, btnNewRecordSave;
    private static SessionUser sessionUser;
    private static View view;
    /**
     * Material chosen from the list or by barcode; validateFieldsPresence refuses to save while it
     * is null.
     */
    private Material materialSelected;
    private TextView txtMaterial;
    private EditText editQuantity;
    /**
     * Progress dialog shown only when online while a save runs; it is closed on validation
     * failure, on the server answer or on a failed request.
     */
    private ProgressDialog dialog;
    private static ViewDialog viewDialog;
    private DateTime usedDateTime = null;
    Gson gson = new Gson();
    static DatabaseHelper databaseHelper;
    Context context;
    SessionUser userLogged;
    Integer areaId;
    /**
     * elapsedRealtime of the last save that passed validation; save taps within 2000 ms of it are
     * ignored.
     */
    private long mLastClickTime = 0;
    /**
     * One record object reused across save attempts and filled by onSaveRecord; this same instance
     * is the one stored or sent.
     */
    MaintOrderNecessaryMaterials maintOrderNecessaryMaterials = new MaintOrderNecessaryMaterials();
    /**
     * Reservation confirmation dialog, kept so an earlier one can be dismissed before a new one is
     * shown.
     */
    AlertDialog alert = null;
    /**
     * Static, so setMaintOrder on any instance sets the order seen by all of them. It must be set
     * before onCreateView, otherwise areaId stays null and a save only dismisses the progress
     * dialog.
     */
    private static MaintOrder _maintOrder;
    String areaUsers;

    public TabMaintOrderNecessaryMaterialsNewFragment() {
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for the barcode menu
        // item.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_necessary_materials, container, false);
        Piwik.configMatomo(TAG, this.getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_necessary_materials");
        viewDialog  = new ViewDialog(this.getActivity());

        // Online, the area id is read straight from the order; otherwise it comes from the order's
        // nested area, and it stays null if the order or that area is missing.
        if ((MivirioApplication.isOnline() && _maintOrder != null)) {
            areaId = _maintOrder.getAreaId();
        } else if (_maintOrder != null && _maintOrder.getArea() != null) {
            areaId = _maintOrder.getArea().getId();
        }
        // setFields must run before prepareFragment, because prepareRecyclerView puts its click
        // listener on txtMaterial and fillAutomaticTextRecyclerView writes into it.
        setFields(view);
        prepareFragment();
        return view;
    }

    /**
     * Runs at view creation and again after a material is picked from the list, so each call
     * reloads the session user and area users and refreshes the material text.
     */
    private void prepareFragment() {
        // The context stored here is the one used later by the button listeners and the network
        // callbacks.
        context = (Context) getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        prepareRecyclerView();
        fillAutomaticTextRecyclerView();
    }

    @Override
    public void setFields(View view) {
        txtMaterial = view.findViewById(R.id.txt_material);
        // clearTextView hides the clear control and resets the material, so a new view starts with
        // no material. A pick from the list does not pass through here, so it is kept.
        clearTextView(R.id.clear_material);
        editQuantity = view.findViewById(R.id.edit_quantity);

        // Inicia os botões
        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // Cancel saves nothing; it reports RESULT_OK to the target fragment and pops this one.
        btnNewRecordCancel.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onCancelRecord();
        });

        btnNewRecordSave.setOnClickListener(v -> {
            // mLastClickTime is set only in onSaveRecord, so a tap that fails validation does not
            // start the window. Example: a save accepted at 10000 ms, a tap at 11500 ms gives 1500
            // < 2000 and is ignored, a tap at 12100 ms goes through.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }

            // The progress dialog goes up before validation and only when online; an offline save
            // finishes synchronously with no dialog.
            if (MivirioApplication.isOnline()) {
                dialog = new ProgressDialog(this.context);
                dialog = ProgressDialog.show(this.context, context.getString(R.string.wert_wait),
                        context.getString(R.string.wert_sending_data), true);
            }
            Utils.hideKeyboardView(context, v);

            // onSaveRecord runs only when every field rule passed; otherwise the field errors stay
            // visible.
            if (validateFieldsPresence()) {
                onSaveRecord();
            } else {
                if (MivirioApplication.isOnline()) {
                    // Hides the progress dialog when validation fails
                    Utils.dialogDismiss(dialog);
                }
            }
        });
    }

    // EVENT SEQUENCE IF IT IS ONLINE OR NOT
    @Override
    public void checkOnlineMode() {
        // Online, the record is posted and the result arrives in a callback. Offline, it is
        // inserted into the local table, Utils.sendData is asked to sync maint_orders, and the
        // form closes at once; an exception from the insert shows a save-error toast and keeps the
        // form open.
        if (MivirioApplication.isOnline()) {
            sendData();
        } else {
            try {
                databaseHelper.getMaintOrderNecessaryMaterialsDao().create(maintOrderNecessaryMaterials);
                Utils.sendData(databaseHelper, true, "maint_orders", context);
                clearForm();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save),
                        Toast.LENGTH_SHORT).show();
                Utils.errorShows(ex);
            }
        }
    }

    @Override
    public void sendData() {
        sendData(false);
    }

    /**
     * Signs in with the session user, then posts the record. The answer takes one of three paths:
     * a saved record closes the form; a null response, missing id or non-empty meta errors shows
     * an error dialog; the third callback receives meta errors asking for reservation
     * confirmation, and its Yes resends with confirmationHasMaterialReservation set to true.
     */
    public void sendData(boolean confirmationHasMaterialReservation) {
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintOrderNecessaryMaterials(maintOrderNecessaryMaterials, confirmationHasMaterialReservation,
                            new MivirioCallbacksClass<MaintOrderNecessaryMaterials>() {
                                @Override
                                public void onResponse(MaintOrderNecessaryMaterials response) {
                                    Utils.dialogDismiss(dialog);
                                    // Success needs an id and meta errors equal to the empty
                                    // string. The error dialog shows the meta errors when present,
                                    // else the generic save error.
                                    if (response == null || response.getId() == null || !"".equals(response.getMetaErrors())) {
                                        Utils.createDialog(context, context.getString(R.string.wert_error), response != null && response.getMetaErrors() != null ? response.getMetaErrors() : context.getString(R.string.wert_error_save), context.getString(R.string.wert_ok), null);
                                    } else {
                                        try {
                                            clearForm();
                                        } catch (Exception ex) {
                                            Utils.errorShows(ex);
                                        }
                                    }
                                }
                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_necessary_materials", context));
                                }
                            },
                            metaErrors -> {
                                // Closes any earlier confirmation dialog so only one is open.
                                Utils.dialogDismiss(alert);

                                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                                alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                                // The meta errors are formatted by Utils.getMetaErrors and shown
                                // as HTML.
                                alertDialogBuilder.setMessage(Html.fromHtml(Utils.getMetaErrors(context, metaErrors)));

                                alertDialogBuilder.setPositiveButton("" + context.getString(R.string.wert_yes),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // Resends the same record with confirmation set. The
                                                // progress dialog from the first attempt is closed
                                                // right after, so the retry runs without one.
                                                sendData(true);
                                                Utils.dialogDismiss(dialog);
                                            }
                                        });
                                alertDialogBuilder.setNegativeButton("" + context.getString(R.string.wert_not),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // No leaves the record unsent and the form open;
                                                // only the progress dialog is closed.
                                                Utils.dialogDismiss(dialog);
                                            }
                                        });
                                alert = alertDialogBuilder.create();
                                alert.show();
                            }
                    );
                } else {
                    //TODO verificar a necessidade de incluir uma menssagem de usuario
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // A failed sign-in is reported with the maint_order_necessary_materials label
                // through getRetrofitError.
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_necessary_materials", context));
            }
        });
    }

    /**
     * Shared success step for online and offline saves: a toast, then the same exit as cancel.
     */
    public void clearForm() {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        onCancelRecord();
    }

    /**
     * The control starts hidden, its click clears the matching field, and the field is cleared
     * once now. Only clear_material is handled by the switch.
     */
    private void clearTextView(final int id) {
        View tvClear = view.findViewById(id);
        tvClear.setVisibility(View.GONE);
        tvClear.setOnClickListener(v -> {
            switch (id) {
                case R.id.clear_material:
                    clearAutocompleteMaterial();
                    break;
            }
        });
        clearAutocompleteMaterial();
    }

    /**
     * Resets both the text and the selection, so validation sees no material, and hides the clear
     * control.
     */
    public void clearAutocompleteMaterial() {
        this.txtMaterial.setText("");
        this.materialSelected = null;
        Utils.goneClearTextView(this.view, R.id.clear_material);
    }

    /**
     * The click time is stamped first, so the double-tap guard covers the whole save, including a
     * synchronous offline one. Without an order nothing is built and only the progress dialog is
     * closed.
     */
    public void onSaveRecord() {
        mLastClickTime = SystemClock.elapsedRealtime();

        if (_maintOrder != null) {
            // For an order with no id, maintOrderId keeps whatever the record already held, and
            // the link is made only through the order object.
            if  (_maintOrder.getId() != null) {
                maintOrderNecessaryMaterials.setMaintOrderId(_maintOrder.getId());
            }
            
            maintOrderNecessaryMaterials.setMaintOrderMobile(_maintOrder);
            maintOrderNecessaryMaterials.setUser(sessionUser);
            maintOrderNecessaryMaterials.setUserId(sessionUser.getId());
            maintOrderNecessaryMaterials.setMaterial(materialSelected);
            // materialSelected is not null here, because validation rejects a missing selection.
            maintOrderNecessaryMaterials.setMaterialId(materialSelected.getId());
            // validateFieldsPresence has already checked this text with isValidFloat, so it
            // reaches this point only after that check passed. A decimal comma is read as a point,
            // as that check reads it.
            maintOrderNecessaryMaterials.setQuantity(Float.parseFloat(editQuantity.getText().toString().replace(",", ".")));
            maintOrderNecessaryMaterials.setEnabled(true);
            // Each new record is enabled, starts with the traffic light slug "red" and is flagged
            // needSync.
            maintOrderNecessaryMaterials.setTraphiclightSlug("red");
            maintOrderNecessaryMaterials.setNeedSync(true);
            checkOnlineMode();
        } else {
            Utils.dialogDismiss(dialog);
        }
    }

    /**
     * Sends RESULT_OK with an empty intent to the target fragment before popping this one; any
     * exception, such as a null target fragment, is only passed to Utils.errorShows.
     */
    public void onCancelRecord() {
        try {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
            getFragmentManager().popBackStack();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Text views that must not be empty; at present only the material text, at index 0.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> listText = new ArrayList<>();
        int i = 0;
        listText.add(i++, txtMaterial);
        return listText;
    }

    /**
     * Checks every rule instead of stopping at the first, so all errors show at once, and returns
     * true only when none failed. Errors are reset first so fields fixed since the last try lose
     * their messages. Quantity is checked last, so when both material and quantity fail, focus
     * ends on quantity.
     */
    private boolean validateFieldsPresence() {
        ArrayList<TextView> list = instantiateTextView();
        boolean cancel = false;
        // Check the required text fields.
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView text = list.get(i);
            // Reset errors.
            text.setError(null);
            if (TextUtils.isEmpty(text.getText().toString())) {
                text.setError(getString(R.string.wert_required_field));
                cancel = true;
            }
        }

        // A non-empty text is not enough; only a selected material object passes.
        if (materialSelected == null) {
            txtMaterial.setError(getString(R.string.wert_required_field));
            txtMaterial.requestFocus();
            cancel = true;
        }

        // Reset errors.
        editQuantity.setError(null);
        if (editQuantity.getText().toString().isEmpty()) {
            editQuantity.setError(getString(R.string.wert_required_field));
            editQuantity.requestFocus();
            cancel = true;
        }

        // The empty check uses the raw text, this one the trimmed text. If both quantity checks
        // fail, the float format message is the one left on the field.
        if (!Utils.isValidFloat(editQuantity.getText().toString().trim())) {
            editQuantity.setError(getString(R.string.wert_msg_wrong_format_float));
            editQuantity.requestFocus();
            cancel = true;
        }

        return !cancel;
    }

    /**
     * Shows the chosen material's toString in the field and reveals its clear control; with no
     * selection the field is left as it is.
     */
    public void fillAutomaticTextRecyclerView() {
        if (this.materialSelected != null ) {
            this.txtMaterial.setText(this.materialSelected.toString());
            Utils.visibleClearTextView(this.view, R.id.clear_material);
        }
    }

    /**
     * Adds the list over this fragment in the container frame and puts it on the back stack, so
     * back returns here.
     */
    private void transactionRecyclerView(Fragment frag, String tag) {
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_frame_layout_maint_order_necessary_materials,
                        frag, tag)
                .addToBackStack(tag).commit();
    }

    /**
     * Built fresh each time the list opens, with the session user, area users, current material
     * and order the list filters by.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setMaterial(this.materialSelected);
        filterRecyclerView.setMaintOrder(_maintOrder);
        return filterRecyclerView;
    }

    private void prepareRecyclerView() {
        // The asset group id comes from MaintOrderFragment's order, not from _maintOrder, and is
        // -1 when that order or its asset group is missing.
        txtMaterial.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            int assetGroupId = -1;
            if (MaintOrderFragment.getMaintOrder() != null
                    && MaintOrderFragment.getMaintOrder().getAssetGroupId() != null) {
                assetGroupId = MaintOrderFragment.getMaintOrder().getAssetGroupId().intValue();
            }
            Bundle b = new Bundle();
            b.putInt("asset_group_id", assetGroupId);
            Fragment fragment = new ListViewMaterial();
            ((ListViewMaterial) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(b);
            // Target fragment and request code route the list's result back to onActivityResult
            // here.
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MATERIAL);
            transactionRecyclerView(fragment, ListViewMaterial.getTAG());
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
        // Only the barcode item is handled here; other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.barcode_new_material:
                MivirioLog.i(TAG, "BARCODE");
                IntentIntegrator integrator = IntentIntegrator.forFragment(this);
                // Scans only one-dimensional barcode types with camera 0 in
                // CaptureActivityLandscape with orientation locked; the result comes back to
                // onActivityResult through IntentIntegrator.
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                integrator.setPrompt(context.getString(R.string.wert_scan_barcode));
                integrator.setCameraId(0);
                integrator.setOrientationLocked(true);
                integrator.setBeepEnabled(true);
                integrator.setCaptureActivity(CaptureActivityLandscape.class);
                integrator.initiateScan();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items from other fragments before inflating, so only menu_new_material's items
        // show.
        menu.clear();
        inflater.inflate(R.menu.menu_new_material, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // 26: material picked from the material list
        if (resultCode == Activity.RESULT_OK && requestCode == TablesFieldsNames.RECYCLER_VIEW_MATERIAL) {
            if (data.hasExtra("material_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MATERIAL_ID..." + data.getExtras().getInt("material_id"));
                    // Online with a material extra, the material is read from its JSON; otherwise
                    // it is loaded from the local table by material_id.
                    if (MivirioApplication.isOnline() && data.hasExtra("material")) {
                        this.materialSelected = gson.fromJson(data.getExtras().getString("material"), Material.class);
                    } else {
                        this.materialSelected = databaseHelper.getMaterialDao().queryForId(data.getExtras().getInt("material_id"));
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> materialSelected..." + this.materialSelected.toString());
                    // prepareFragment reloads user data and calls fillAutomaticTextRecyclerView,
                    // which puts the picked material in the field.
                    prepareFragment();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }
        if (scanResult != null) {
            // A cancelled scan has null contents and changes nothing.
            if (scanResult.getContents() != null) {
                getBarCode(scanResult.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Online, the barcode is looked up on the server and the result arrives in a callback.
     * Offline, it is looked up locally and, when found, replaces the selection at once; no match
     * or a failing lookup shows a no-data toast and keeps the earlier selection.
     */
    public void getBarCode(String textValue) {
        if (MivirioApplication.isOnline()) {
            getMaterial(textValue);
        } else {
            try {
                Material material = MivirioDao.getMaterialByBarCode(databaseHelper, textValue, null);
                if (material != null) {
                    this.materialSelected = material;
                    fillAutomaticTextRecyclerView();
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_material), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_material), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Empty scanned text is ignored before any dialog is shown. Otherwise the loading dialog goes
     * up, the client is created again, and after sign-in the server is asked for materials
     * matching the barcode. Each callback path hides the loading dialog.
     */
    public void getMaterial(String textValue) {
        if (textValue.isEmpty()) {
            return;
        }
        viewDialog.showDialog();
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    Map<String, String> map = new HashMap<>();
                    ArrayList listFilter = new ArrayList<>();
                    // Filters materials.barcode by the scanned text, with page 1 and limit 1, so
                    // at most one match is taken.
                    listFilter.add(MivirioClient.getInstance().getFilter("materials.barcode", textValue));
                    map.put("page", String.valueOf(1));
                    map.put("filter", MivirioClient.getInstance().getJSONArray(listFilter));
                    //TODO Incluise no Content Type
                    map.put("lang", String.valueOf(Utils.getLocaleDevice()));
                    map.put("limit", String.valueOf(1));

                    MivirioClient.getInstance().getMaterial(map,
                            new MivirioCallbacksClass<GenericResponseGet<Material>>() {
                                @Override
                                public void onResponse(GenericResponseGet<Material> response) {
                                    // Only a non-null first entry is used; empty data shows the
                                    // no-data toast and keeps the earlier selection.
                                    if (response.getData() != null && response.getData().size() > 0 && response.getData().get(0) != null) {
                                        materialSelected = response.getData().get(0);
                                        fillAutomaticTextRecyclerView();
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_material), Toast.LENGTH_LONG).show();
                                    }
                                    viewDialog.hideDialog();
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    viewDialog.hideDialog();
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "materials", context));
                                }
                            });
                } else {
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "materials", context));
            }
        });
    }
}
