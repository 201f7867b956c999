/*
 * Collects one received-material entry for the currently set general request and posts it to the
 * server. The user picks a warehouse, material and supplier in list fragments stacked over the
 * form, or scans a barcode to look up a material. Each pick comes back through onActivityResult
 * and is kept in a selection field. Saving runs validateFieldsPresence, then onSaveRecord copies
 * the form into the shared GeneralReqMaterialsReceived and calls checkOnlineMode and sendData.
 * After the server accepts it, the request is reloaded, published to GeneralReqFragment and the
 * frame is swapped back to the received-material list. setGeneralReq must be called before the
 * view is built, since the pickers and validation read _generalReq.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.mivirio.wert.controllers.fragments.maint_order.general_request.GeneralReqFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqReceivedMaterialMainFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqMaterialsReceived;
import com.mivirio.wert.models.GeneralReqType;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.WarehousesMaterial;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.ListViewGeneralReqMaterialAllowed;
import com.mivirio.wert.views.recyclers.ListViewGenralReqWarehouseAllowed;
import com.mivirio.wert.views.recyclers.ListViewMaterial;
import com.mivirio.wert.views.recyclers.ListViewWarehouse;
import com.mivirio.wert.views.recyclers.RecyclerViewSupplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TabGeneralReqMaterialReceivedNewFragment extends Fragment implements InterfaceMivirio {
  public static final String TAG = "TabGeneralReqMaterialReceivedNewFragment";
  /**
   * Static, so every instance shares the last inflated layout; clearTextView and the clear helpers
   * look up their views through it.
   */
  private static View view;
  /**
   * Static request the entry belongs to, set through setGeneralReq and replaced with the server
   * copy after a successful save.
   */
  private static GeneralReq _generalReq;

  static DatabaseHelper databaseHelper;
  Context context;
  Gson gson = new Gson();
  SessionUser userLogged;

  private Warehouse warehouseSelected;
  private TextView txtWarehouse;
  private Material materialSelected;
  private TextView txtMaterial;
  private EditText editUnitCost;
  private EditText editQuantity;
  private Supplier supplierSelected;
  private TextView txtSupplier;
  private TextView txtDeadLine;

  private EditText editRequestNumber;
  private static Button btnNewRecordSave;
  private static Button btnNewRecordCancel;
  private static Button btnClearRecord;
  private ProgressDialog dialog;
  private static ViewDialog viewDialog;
  private static SessionUser sessionUser;
  String areaUsers;
  private DateTime usedDateTime = null;
  /**
   * Elapsed-realtime time in milliseconds of the last save that passed validation; the save
   * listener compares against it to drop double taps.
   */
  private long mLastClickTime = 0L;
  /**
   * One instance is reused across saves, and onSaveRecord only overwrites the general request,
   * warehouse, material and supplier when a selection exists, so values from an earlier save stay
   * on it when a selection is now null.
   */
  GeneralReqMaterialsReceived generalReqMaterialsReceived = new GeneralReqMaterialsReceived();


  public TabGeneralReqMaterialReceivedNewFragment() {
  }

  public void setGeneralReq(GeneralReq generalReq) {
    _generalReq = generalReq;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    setHasOptionsMenu(true);

    // The inflated view is stored before prepareFragment, because setFields and clearTextView find
    // their widgets through it.
    view = inflater.inflate(R.layout.fragment_tab_new_maint_order_material_received, container, false);
    Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_material_received");
    viewDialog = new ViewDialog(getActivity());

    prepareFragment();
    return view;
  }

  /**
   * Reloads the session user, area and widget bindings; onActivityResult calls it again after each
   * pick, so the listeners are set once more on the same views.
   */
  private void prepareFragment() {
    context = getActivity();
    databaseHelper = DatabaseHelper.getHelper(context);
    sessionUser = UserDao.getSessionUser(databaseHelper);
    areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
    setFields(view);

    prepareRecyclerView();
  }

  @Override
  public void setFields(View view) {
    txtWarehouse = view.findViewById(R.id.txt_warehouse);
    clearTextView(R.id.clear_warehouses);
    txtMaterial = view.findViewById(R.id.txt_material);
    clearTextView(R.id.clear_material);
    editUnitCost = view.findViewById(R.id.edit_unit_cost);
    editQuantity = view.findViewById(R.id.edit_quantity);
    txtSupplier = view.findViewById(R.id.txt_supplier);
    clearTextView(R.id.clear_supplier);
    txtDeadLine = view.findViewById(R.id.txt_deadline);
    txtDeadLine.setOnClickListener(v -> {
      Utils.hideKeyboardView(context, v);
      openDateTimePicker(txtDeadLine);
    });
    editRequestNumber = view.findViewById(R.id.edit_request_number);

    btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
    btnNewRecordCancel.setOnClickListener(v -> {
      Utils.hideKeyboardView(context, v);
      onCancelRecord();
    });

    btnClearRecord = view.findViewById(R.id.btn_clear_record);
    btnClearRecord.setOnClickListener(v -> {
      Utils.hideKeyboardView(context, v);
    });

    btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
    // Save only proceeds when the tap is at least 2000 ms after the last validated save, e.g.
    // saved at 10000 ms, a tap at 11500 is ignored and one at 12100 runs; mLastClickTime is set in
    // onSaveRecord, so failed validations never start the delay.
    btnNewRecordSave.setOnClickListener(v -> {
      // Ignore repeated clicks within two seconds of the last save
      if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
        MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
        return;
      }
      Utils.hideKeyboardView(context, v);
      if (validateFieldsPresence()) {
        onSaveRecord();
      }
    });
  }

  /**
   * Shows a date picker in a dialog and writes the chosen day back to the given text view; only
   * txt_deadline is handled, so another view would get no text.
   */
  public void openDateTimePicker(final TextView blueTextView) {
    final View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);
    ((MainActivity) context).setBackgroundColorButton(dialogView);

    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

    final DatePicker datePicker = dialogView.findViewById(R.id.date_picker);
    // Preselects the last chosen deadline; DatePicker months are zero-based while Joda months
    // start at 1, hence the minus one.
    if (blueTextView.getId() == R.id.txt_deadline && usedDateTime != null) {
      datePicker.updateDate(usedDateTime.getYear(), (usedDateTime.getMonthOfYear() - 1), usedDateTime.getDayOfMonth());
    }

    final View.OnClickListener OnClickDateSet = v -> {
      Utils.hideKeyboardView(context, v);

      // Builds the date from today by replacing year, month and day, then takes local midnight in
      // the default zone; picking March returns month 2 from the picker, which becomes month 3
      // here.
      LocalDate localDate = new LocalDate();
      localDate = localDate.withYear(datePicker.getYear());
      localDate = localDate.withMonthOfYear(datePicker.getMonth() + 1);
      localDate = localDate.withDayOfMonth(datePicker.getDayOfMonth());
      DateTime dateTime = localDate.toDateTimeAtStartOfDay();

      if (blueTextView.getId() == R.id.txt_deadline) {
        // usedDateTime keeps the exact instant so onSaveRecord can send it in UTC, while the text
        // view only shows the localized format.
        usedDateTime = dateTime;
        blueTextView.setText(dateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
      }
      alertDialog.dismiss();
    };

    dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(OnClickDateSet);
    alertDialog.setView(dialogView);
    alertDialog.show();
  }

  @Override
  public void checkOnlineMode() {
    if (MivirioApplication.isOnline()) {
      dialog = new ProgressDialog(context);
      dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

      sendData();
    }
  }

  @Override
  public void sendData() {
    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
      @Override
      public void onResponse(Boolean success) {
        if (success) {

          MivirioClient.getInstance().sendGeneralReqMaterialsReceived(generalReqMaterialsReceived, new MivirioCallbacksClass<GeneralReqMaterialsReceived>() {
            @Override
            public void onResponse(GeneralReqMaterialsReceived generalReqMaterialReceived) {
              Utils.dialogDismiss(dialog);

              // The save counts as failed when the response is missing, has no id, or carries
              // non-empty meta errors; the dialog then shows those errors, or an empty message
              // when there is no response.
              if (generalReqMaterialReceived == null ||
                generalReqMaterialReceived.getId() == null ||
                !generalReqMaterialReceived.getMetaErrors().equals("")) {
                Utils.createDialog(context, context.getString(R.string.wert_error),
                  generalReqMaterialReceived != null ? generalReqMaterialReceived.getMetaErrors() : "",
                  context.getString(R.string.wert_ok), null);
                return;
              }

              try {
                // On success the request is refetched so its totals and lists reflect the new
                // entry before leaving the form.
                reloadRecordAndSendToGeneralReqFragment(_generalReq);
              } catch (Exception e) {
                Utils.errorShows(e);
              }
            }

            @Override
            public void onFailure(HTTPResponse error) {
              Utils.dialogDismiss(dialog);
              Utils.alertErrors(context, Utils.getRetrofitError(error, "general_req_materials", context));
            }
          });
        } else {
          Utils.dialogDismiss(dialog);
        }
      }

      @Override
      public void onFailure(HTTPResponse error) {
        Utils.dialogDismiss(dialog);
        Utils.alertErrors(context, Utils.getRetrofitError(error, "general_req_materials", context));
      }
    });
  }

  /**
   * Refreshes the request from the server, stores it both here and in the static
   * GeneralReqFragment.generalReq so other screens read the updated copy, then confirms and
   * returns to the list via onCancelRecord.
   */
  public void reloadRecordAndSendToGeneralReqFragment(GeneralReq generalReq) {
    viewDialog.showDialog();
    MivirioClient.getInstance().refreshGeneralReq(generalReq, new MivirioCallbacksClass<GeneralReq>() {
      @Override
      public void onResponse(GeneralReq newGeneralReq) {
        _generalReq = newGeneralReq;
        GeneralReqFragment.generalReq = _generalReq;

        viewDialog.hideDialog();
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

        // Leaving through onCancelRecord replaces this form, so the next entry starts from a new
        // fragment with empty fields.
        onCancelRecord();
      }

      @Override
      public void onFailure(HTTPResponse error) {
        viewDialog.hideDialog();
        Utils.alertErrors(context, Utils.getRetrofitError(error, "general_reqs", context));
      }
    });
  }

  /**
   * Hides the clear icon with the given id and wires it to reset its selection; the icon is
   * expected to be shown again by code outside this class once a value is set.
   */
  private void clearTextView(final int id) {
    View imgCircle = view.findViewById(id);
    imgCircle.setVisibility(View.GONE);
    imgCircle.setOnClickListener(view -> {
      switch (id) {
        // Clearing the warehouse also clears the material, since the material picker receives the
        // selected warehouse in its filter and the old material may not belong to the new one.
        case R.id.clear_warehouses:
          clearAutocompleteWarehouse();
          // Clear all in cascade
          clearAutocompleteMaterial();
          break;
        case R.id.clear_material:
          clearAutocompleteMaterial();
          break;
        case R.id.clear_supplier:
          clearAutocompleteSupplier();
          break;
      }
    });
  }

  /**
   * Each clear helper empties the text, drops the chosen object so onSaveRecord and validation
   * treat it as unset, and hides its clear icon again.
   */
  public void clearAutocompleteWarehouse() {
    txtWarehouse.setText("");
    warehouseSelected = null;
    Utils.goneClearTextView(view, R.id.clear_warehouses);
  }

  public void clearAutocompleteMaterial() {
    txtMaterial.setText("");
    materialSelected = null;
    Utils.goneClearTextView(view, R.id.clear_material);
  }

  public void clearAutocompleteSupplier() {
    txtSupplier.setText("");
    supplierSelected = null;
    Utils.goneClearTextView(view, R.id.clear_supplier);
  }


  /**
   * Copies the form into the shared entry and hands off to checkOnlineMode; nothing is sent when
   * no general request is set.
   */
  public void onSaveRecord() {
    mLastClickTime = SystemClock.elapsedRealtime();

    // The timestamp above is set before this check, so even a skipped save blocks taps for 2000
    // ms.
    if (_generalReq != null) {
      if (_generalReq.getId() != null) {
        generalReqMaterialsReceived.setGeneralReq(_generalReq);
        generalReqMaterialsReceived.setGeneralReqId(_generalReq.getId());
      }
      if (warehouseSelected != null) {
        generalReqMaterialsReceived.setWarehouse(warehouseSelected);
        generalReqMaterialsReceived.setWarehouseId(warehouseSelected.getId());
      }
      if (materialSelected != null) {
        generalReqMaterialsReceived.setMaterial(materialSelected);
        generalReqMaterialsReceived.setMaterialId(materialSelected.getId());
      }
      // An empty unit cost or quantity is sent as 0; validation normally stops empty values from
      // getting this far.
      generalReqMaterialsReceived.setUnitaryCost(Float.parseFloat(TextUtils.isEmpty(editUnitCost.getText().toString()) ? "0" : editUnitCost.getText().toString()));
      generalReqMaterialsReceived.setQuantity(Float.parseFloat(TextUtils.isEmpty(editQuantity.getText().toString()) ? "0" : editQuantity.getText().toString()));
      if (supplierSelected != null) {
        generalReqMaterialsReceived.setSupplier(supplierSelected);
        generalReqMaterialsReceived.setSupplierId(supplierSelected.getId());
      }
      // An empty deadline is stored as "0"; when a date was picked the value is replaced below by
      // the UTC form.
      generalReqMaterialsReceived.setDeliveryAt(TextUtils.isEmpty(txtDeadLine.getText().toString()) ? "0" : txtDeadLine.getText().toString());
      generalReqMaterialsReceived.setRequestNumber(TextUtils.isEmpty(editRequestNumber.getText().toString()) ? "0" : editRequestNumber.getText().toString());

      generalReqMaterialsReceived.setNeedSync(true);

      try {
        if (usedDateTime != null) {
          // The picked instant is moved to UTC before formatting, so local midnight in a zone
          // three hours behind UTC prints as 03:00 of that day.
          DateTime dateTimeUtc = new DateTime().withZone(DateTimeZone.UTC).withMillis(usedDateTime.getMillis());
          DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z");
          generalReqMaterialsReceived.setDeliveryAt(dateTimeFormatter.print(dateTimeUtc));
        }
      } catch (Exception e) {
        Utils.errorShows(e);
      }

      checkOnlineMode();
    }

  }

  /**
   * Returns to the received-material list by replacing the shared frame container with a new list
   * fragment; errors are reported instead of thrown.
   */
  public void onCancelRecord() {
    try {
      TabGeneralReqReceivedMaterialMainFragment tabGeneralReqReceivedMaterialMainFragment = new TabGeneralReqReceivedMaterialMainFragment();
      getActivity().getFragmentManager().beginTransaction()
        .replace(R.id.fragment_frame_layout_general_req_received_material, tabGeneralReqReceivedMaterialMainFragment, "TabGeneralReqReceivedMaterialMainFragment").commit();
    } catch (Exception e) {
      Utils.errorShows(e);
    }
  }

  /**
   * Fields that must hold text; their order is the order validateFieldsPresence marks them.
   */
  public ArrayList<TextView> instantiateTextView() {

    ArrayList<TextView> txtLstView = new ArrayList<>();
    txtLstView.add(0, txtMaterial);
    txtLstView.add(1, editUnitCost);
    txtLstView.add(2, editQuantity);
    return txtLstView;
  }

  /**
   * Marks every problem field it can and returns false if any rule fails; an empty quantity or a
   * stock shortfall returns at once.
   */
  private boolean validateFieldsPresence() {
    ArrayList<TextView> textViewArrayList = instantiateTextView();
    boolean validated = true;

    // Validação EditText txtLst
    for (int i = 0; i < instantiateTextView().size(); i++) {
      TextView textView = textViewArrayList.get(i);
      textView.setError(null);

      // Each listed field is cleared of its old error first, so a field fixed since the last
      // attempt loses its mark.
      if (textView.getText().toString().matches("")) {
        textView.setError(getString(R.string.wert_required_field));
        validated = false;
      }
    }

    // Validação do txtWarehouse, não pode ser nulo
    if (_generalReq.getGeneralReqType().getId() == GeneralReqType.DIRECT_PURCHASE
      && MivirioDao.getSettingByKey(databaseHelper, Setting.WAREHOUSE_AS_MANDATORY_ON_GENERAL_REQ, sessionUser.getEmployee().getAreaId()) != null
      && warehouseSelected == null) {
      txtWarehouse.setError(getString(R.string.wert_required_field));
      txtWarehouse.requestFocus();
      validated = false;
    }

    // Validação do txtMaterial, não pode ser nulo
    if (materialSelected == null) {
      txtMaterial.setError(getString(R.string.wert_required_field));
      txtMaterial.requestFocus();
      validated = false;
    }

    // Validação da quantidade em estoque
    editQuantity.setError(null);
    if (editQuantity.getText().toString().isEmpty()) {
      editQuantity.setError(getString(R.string.wert_required_field));
      editQuantity.requestFocus();
      return false;
    } else {
      try {
        boolean requiredMovimentMaterial;
        // The stock check is enabled by the material-movement setting for the request's area, or
        // the area-less setting when the request has no area.
        if (_generalReq != null && _generalReq.getArea() != null) {
          requiredMovimentMaterial = MivirioDao.isRequiredKey(databaseHelper, Setting.MATERIAL_MOVEMENT_ON_OM, _generalReq.getArea().getId());
        } else {
          requiredMovimentMaterial = MivirioDao.isRequiredKey(databaseHelper, Setting.MATERIAL_MOVEMENT_ON_OM, null);
        }

        if (!editQuantity.getText().toString().equals("") && requiredMovimentMaterial) {
          WarehousesMaterial warehousesMaterial =
            MivirioDao.getWarehousesMaterialById(databaseHelper, materialSelected, warehouseSelected);

          // Fails when the stored stock of the material in the chosen warehouse is below the
          // quantity, e.g. stock 5 and quantity 7; when no stock record exists the check passes.
          if (warehousesMaterial != null && warehousesMaterial.getCurrentStock() < Float.parseFloat(editQuantity.getText().toString())) {
            editQuantity.setError(getString(R.string.wert_quantity_warehouses_material));
            editQuantity.requestFocus();
            return false;
          }
        }

      } catch (Exception e) {
        // An exception here, such as a quantity that doesn't parse, is reported and validation
        // ends with the result collected so far.
        Utils.errorShows(e);
      }
    }
    return validated;
  }

  /**
   * Adds the picker on top of the form with a back-stack entry, so back or a finished pick returns
   * to this form with its fields intact.
   */
  private void transactionRecyclerView(Fragment fragment, String tag) {
    getFragmentManager()
      .beginTransaction()
      .add(R.id.fragment_frame_layout_general_req_received_material, fragment, tag)
      .addToBackStack(tag)
      .commit();
  }

  /**
   * Snapshot of the user, area and current warehouse and material handed to each picker so it can
   * narrow its list.
   */
  private FilterRecyclerView getFilterRecyclerView() {
    FilterRecyclerView filterRecyclerView = new FilterRecyclerView();

    filterRecyclerView.setSessionUser(sessionUser);
    filterRecyclerView.setAreaUser(areaUsers);
    filterRecyclerView.setWarehouse(warehouseSelected);
    filterRecyclerView.setMaterial(materialSelected);

    return filterRecyclerView;
  }

  /**
   * Each selector opens a picker whose target is this fragment with its own request code, which
   * onActivityResult uses to tell the results apart.
   */
  private void prepareRecyclerView() {
    txtWarehouse.setOnClickListener(v -> {
      Utils.hideKeyboardView(context, v);
      ListViewGenralReqWarehouseAllowed fragment = new ListViewGenralReqWarehouseAllowed();
      fragment.setFilterRecyclerView(getFilterRecyclerView());
      fragment.setGenralReqId(_generalReq.getId().toString());
      fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_WAREHOUSE);
      transactionRecyclerView(fragment, ListViewWarehouse.getTAG());
    });

    txtMaterial.setOnClickListener(v -> {
      Utils.hideKeyboardView(context, v);
      Bundle bundle = new Bundle();
      // The asset group comes from the maintenance order held by MaintOrderFragment, or -1 when
      // there is no order or no group.
      int assetGroupId = (MaintOrderFragment.getMaintOrder() != null && MaintOrderFragment.getMaintOrder().getAssetGroupId() != null) ? MaintOrderFragment.getMaintOrder().getAssetGroupId().intValue() : -1;
      bundle.putInt("asset_group_id", assetGroupId);

      ListViewGeneralReqMaterialAllowed fragment = new ListViewGeneralReqMaterialAllowed();
      fragment.setFilterRecyclerView(getFilterRecyclerView());
      fragment.setGeneralReqId(_generalReq.getId().toString());
      // The material picker is told to load online, while the warehouse and supplier pickers are
      // not.
      fragment.setForceOnline(true);
      fragment.setArguments(bundle);
      fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MATERIAL);
      transactionRecyclerView(fragment, ListViewMaterial.getTAG());
    });

    txtSupplier.setOnClickListener(v -> {
      Utils.hideKeyboardView(context, v);

      RecyclerViewSupplier fragment = new RecyclerViewSupplier();
      fragment.setFilterRecyclerView(getFilterRecyclerView());
      fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_SUPPLIER);
      transactionRecyclerView(fragment, RecyclerViewSupplier.getTAG());
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
    // Barcode results arrive through the same callback, so the scan result is parsed before the
    // picker results are checked.
    IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

    if (resultCode == Activity.RESULT_OK) {

      // A pick counts only with RESULT_OK and the matching id extra; the object itself is read
      // from a JSON string extra and its text shown in the field.
      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MATERIAL && data.hasExtra("material_id")) {
        try {
          MivirioLog.i(TAG, ">>>>>>>>>> MATERIAL_ID..." + data.getExtras().getInt("material_id"));
          materialSelected = gson.fromJson(data.getExtras().getString("material"), Material.class);
          MivirioLog.i(TAG, ">>>>>>>>>> materialSelected..." + materialSelected.toString());
          txtMaterial.setText(materialSelected.toString());
          prepareFragment();
        } catch (Exception e) {
          Utils.errorShows(e);
        }
      }

      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_WAREHOUSE && data.hasExtra("warehouse_id")) {
        try {
          MivirioLog.i(TAG, ">>>>>>>>>> WAREHOUSE_ID..." + data.getExtras().getInt("warehouse_id"));
          warehouseSelected = gson.fromJson(data.getExtras().getString("warehouse"), Warehouse.class);
          MivirioLog.i(TAG, ">>>>>>>>>> warehouseSelected..." + warehouseSelected.toString());
          txtWarehouse.setText(warehouseSelected.toString());
          prepareFragment();
        } catch (Exception e) {
          Utils.errorShows(e);
        }
      }

      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_SUPPLIER && data.hasExtra("supplier_id")) {
        try {
          MivirioLog.i(TAG, ">>>>>>>>>> SUPPLIER_ID..." + data.getExtras().getInt("supplier_id"));
          // The supplier JSON is read from the "suppliers" extra, while the presence check uses
          // "supplier_id".
          supplierSelected = gson.fromJson(data.getExtras().getString("suppliers"), Supplier.class);
          MivirioLog.i(TAG, ">>>>>>>>>> supplierSelected..." + supplierSelected.toString());
          txtSupplier.setText(supplierSelected.toString());
          prepareFragment();
        } catch (Exception e) {
          Utils.errorShows(e);
        }
      }
    }
    // A non-null scan result with contents starts a material lookup; a null result passes the call
    // to the superclass once more.
    if (result != null) {
      if (result.getContents() != null) {
        String contents = result.getContents();
        getBarCode(contents);
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Scanned codes are looked up only when online; offline scans are dropped without notice.
   */
  public void getBarCode(String barCodeString) {
    if (MivirioApplication.isOnline()) {
      getMaterial(barCodeString);
    }
  }

  /**
   * Looks up one material by exact barcode after signing in and selects the first match; an empty
   * code returns before any dialog is shown.
   */
  public void getMaterial(final String barCodeString) {
    if (barCodeString.isEmpty()) {
      return;
    }

    viewDialog.showDialog();
    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
    MivirioClient.getInstance().createClient();
    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
      @Override
      public void onResponse(Boolean success) {
        if (success) {

          Map<String, String> queryParameters = new HashMap<>();
          ArrayList array = new ArrayList<>();
          // The query asks for page 1 with a limit of 1 in the device locale, so only the first
          // matching material can be returned.
          array.add(MivirioClient.getInstance().getFilter("materials.barcode", barCodeString));
          queryParameters.put("page", String.valueOf(1));
          queryParameters.put("filter", MivirioClient.getJSONArray(array));
          queryParameters.put("lang", String.valueOf(Utils.getLocaleDevice()));
          queryParameters.put("limit", String.valueOf(1));
          MivirioClient.getInstance().getMaterial(queryParameters, new MivirioCallbacksClass<GenericResponseGet<Material>>() {
            @Override
            public void onResponse(GenericResponseGet<Material> materialGenericResponseGet) {
              // A missing, empty or null first entry counts as no match and leaves the current
              // selection as it was.
              if (materialGenericResponseGet.getData() == null ||
                materialGenericResponseGet.getData().size() <= 0 ||
                materialGenericResponseGet.getData().get(0) == null
              ) {
                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_material), Toast.LENGTH_LONG).show();
              } else {
                materialSelected = materialGenericResponseGet.getData().get(0);
                txtMaterial.setText(materialSelected.toString());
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

  /**
   * Fetches one warehouse by id after signing in and stores it as the selection; unlike the
   * material lookup it does not update the warehouse text.
   */
  public void getWareHouse(final String wareHouseId) {
    viewDialog.showDialog();
    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
    MivirioClient.getInstance().createClient();
    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
      @Override
      public void onResponse(Boolean success) {
        if (success) {

          Map<String, String> queryParameters = new HashMap<>();
          ArrayList array = new ArrayList<>();
          array.add(MivirioClient.getInstance().getFilter("warehouses.id", wareHouseId));

          queryParameters.put("filter", MivirioClient.getJSONArray(array));
          queryParameters.put("lang", String.valueOf(Utils.getLocaleDevice()));
          queryParameters.put("limit", String.valueOf(1));
          MivirioClient.getInstance().getWarehouse(queryParameters, new MivirioCallbacksClass<GenericResponseGet<Warehouse>>() {
            @Override
            public void onResponse(GenericResponseGet<Warehouse> warehouseGenericResponseGet) {
              if (warehouseGenericResponseGet.getData() == null ||
                warehouseGenericResponseGet.getData().size() <= 0 ||
                warehouseGenericResponseGet.getData().get(0) == null
              ) {
                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_material), Toast.LENGTH_LONG).show();
              } else {
                warehouseSelected = warehouseGenericResponseGet.getData().get(0);
              }

              viewDialog.hideDialog();
            }

            @Override
            public void onFailure(HTTPResponse error) {
              viewDialog.hideDialog();
              Utils.alertErrors(context, Utils.getRetrofitError(error, "warehouses", context));
            }
          });

        } else {
          viewDialog.hideDialog();
        }
      }

      @Override
      public void onFailure(HTTPResponse error) {
        viewDialog.hideDialog();
        Utils.alertErrors(context, Utils.getRetrofitError(error, "warehouses", context));
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
    int id = item.getItemId();
    if (id == R.id.barcode_new_material) {
      MivirioLog.i(TAG, "BARCODE");
      IntentIntegrator integrator = IntentIntegrator.forFragment(this);
      integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
      integrator.setPrompt(context.getString(R.string.wert_scan_barcode));
      integrator.setCameraId(0);
      integrator.setOrientationLocked(true);
      integrator.setBeepEnabled(true);
      integrator.setCaptureActivity(CaptureActivityLandscape.class);
      integrator.initiateScan();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu is cleared first so only this form's items show while it is displayed.
    menu.clear();
    inflater.inflate(R.menu.menu_new_material, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

}
