/*
 * Builds and submits a new general request raised from the maintenance order that
 * MaintOrderFragment currently holds. onCreateView inflates the form and wires its fields. It
 * reads area settings that decide which fields are mandatory and pages in server-defined custom
 * form fields. Lookup fields open online list fragments with this fragment as their target;
 * choices come back through onActivityResult, are kept in the *Select fields and are painted by
 * fillAutomaticTextRecyclerView. Saving validates the form, assembles a GeneralReq, signs in and
 * posts it, then either opens the created record or shows the server's errors. The view, context,
 * progress dialog, custom form lists and paging counters are static, so every instance shares
 * them.
 */
package com.mivirio.wert.controllers.fragments.maint_order.general_request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabGeneralReqOnline;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.CustomFormField;
import com.mivirio.wert.models.GeneralPriority;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.TaxCode;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewCustomFormAdapter;
import com.mivirio.wert.views.recyclers.RecyclerViewTireOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewCostCenterOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewGeneralPriorityOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewGeneralReqTypeOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewSupplierOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewTaxCodeOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewUserOnline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TabGeneralReqNewFragment extends Fragment {

  public static final String TAG = "TabGeneralReqNewFragment";
  /**
   * Static holder of the most recently inflated layout. The clear buttons and the Utils show/hide
   * helpers look their ids up in this view, so they act on the newest instance's layout.
   */
  private static View view = null;
  private static TextView txtOpenedAt;
  private static TextView txtScheduledTo;
  /**
   * Instants sent as opened-at and scheduled-to. setFields sets them to now only while they are
   * null, so a value picked earlier survives when the view is rebuilt.
   */
  private DateTime openedAtDateTime = null;
  private DateTime scheduledToDateTime = null;
  /**
   * Date chosen in the first picker dialog, at start of day. openTimePicker then combines it with
   * the chosen hour and minute.
   */
  private DateTime pickedDate = null;
  private TextView txtGeneralPriority;
  private TextView txtCompany;
  private TextView txtArea;
  private TextView txtSupplier;
  private TextView txtTaxCode;
  private TextView txtCostCenter;
  private TextView txtGeneralReqType;
  private TextView txtResponsibleUser;
  private TextView txtRequestorUser;
  private TextView txtRegistration;
  private EditText txtRequestorBranchLine;
  private EditText editSolicitation;
  /**
   * Current lookup selections. Each stays null until its list fragment returns a value or a clear
   * button resets it. onSaveRecord copies both the object and its id into the request.
   */
  private GeneralPriority generalReqPrioritySelect = null;
  private Supplier supplierSelect = null;
  private CostCenter costCenterSelect = null;
  private TaxCode taxCodeSelect = null;
  private User responsibleUserSelect = null;
  private GeneralReqType generalReqTypeSelect = null;
  private Tire tireSelect = null;
  private static Button btnNewRecordCancel;
  private static Button btnNewRecordSave;
  private TextView txtTire;
  private TableRow tableRowTextTaxCode;
  private TableRow tableRowTaxCode;
  private TableRow tableRowTire;
  private TableRow tableRowTextTire;

  /**
   * Custom form state is static and shared between instances: the adapter, its list, the paging
   * listener and the page counters.
   */
  public static RecyclerViewCustomFormAdapter adapterCustomForm;
  private static RecyclerView idRecyclerViewCustomForm;
  private static LinearLayoutManager linearLayoutManager;
  private static EndlessRecyclerViewScrollListener scrollListenerCustomForm;
  /**
   * Page number sent in the next custom form request. prepareListDataOnline resets it to 1 and the
   * scroll listener raises it one page at a time.
   */
  private static int page = 1;
  /**
   * Page count reported by the server for the custom form query. The scroll listener stops loading
   * once page reaches it.
   */
  private static int totalPages;
  /**
   * One-shot flag handed to the next adapter that prepareListData builds, then cleared straight
   * away.
   */
  private static boolean _resetCustomForm;
  /**
   * Raw custom form fields as received from the server, plus the subset whose conditions passed
   * filterCustomFormFields. The adapter shows that subset and validation checks it.
   */
  protected static List<CustomFormField> dataCustomFormField = new ArrayList<>();
  protected static List<CustomFormField> dataCustomFormFieldFiltered = new ArrayList<>();
  /**
   * Stamped at the start of every onSaveRecord call. A save tap within 2000 ms of that stamp is
   * ignored.
   */
  private long mLastClickTime = 0;
  /**
   * Defaults for the setting-driven rules. setFields may change them, but only when the
   * maintenance order has an area.
   */
  boolean GENERAL_REQ_SHOW_MANDATORY_TAX_CODE = false;
  boolean COST_CENTER_MANDATORY_AT_GENERAL_REQ = true;
  boolean GENERAL_REQ_RESPONSABLE = true;

  static DatabaseHelper databaseHelper;
  static Context context;
  private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();
  private static ProgressDialog dialog;

  /**
   * Table name passed to Utils.getRetrofitError when a request fails.
   */
  private static String table = "general_reqs";
  SessionUser sessionUser;
  /**
   * Request being submitted. onSaveRecord rebuilds it on each attempt, and sendData and its retry
   * branch both post this same instance.
   */
  GeneralReq newGeneralReq = new GeneralReq();

  /**
   * Filter handed unchanged to the cost centre list when that field is tapped.
   */
  public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
    _filterRecyclerView = filterRecyclerView;
  }

  /**
   * Stored in the static flag, so the setting reaches whichever adapter prepareListData builds
   * next.
   */
  public void setResetCustomForm(boolean resetCustomForm) {
    _resetCustomForm = resetCustomForm;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * prepareFragment must run before prepareListDataOnline, because the scroll listener needs the
   * layout manager and recycler view that setFields creates at its end.
   */
  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
    // Assigned before prepareFragment because setFields and clearTextView find their views through
    // this static field.
    view = layoutInflater.inflate(R.layout.fragment_tab_new_general_req, container, false);
    prepareFragment();
    prepareListDataOnline();
    return view;
  }

  /**
   * Sets context and the database helper before setFields reads settings. It then repaints any
   * selections this instance still holds, for example when the view is rebuilt on returning from a
   * list fragment.
   */
  private void prepareFragment() {
    context = getActivity();
    databaseHelper = DatabaseHelper.getHelper(context);

    setFields(view);
    fillAutomaticTextRecyclerView();
  }

  private void setFields(View view) {

    txtOpenedAt = (TextView) view.findViewById(R.id.txtOpenedAt);
    txtScheduledTo = (TextView) view.findViewById(R.id.txtScheduledTo);

    txtCompany = (TextView) view.findViewById(R.id.txtCompany);
    txtArea = (TextView) view.findViewById(R.id.txtArea);

    txtGeneralPriority = (TextView) view.findViewById(R.id.txtPriority);
    // Each clear button starts hidden and gets its click handler here. validateClearButton shows
    // it again once its field has a selection.
    clearTextView(R.id.clear_priority);
    txtSupplier = (TextView) view.findViewById(R.id.txtSupplier);
    clearTextView(R.id.clear_supplier);
    txtTaxCode = (TextView) view.findViewById(R.id.txtTaxCode);
    clearTextView(R.id.clear_tax_code);

    txtRequestorUser = (TextView) view.findViewById(R.id.txtRequestorUser);
    txtResponsibleUser = (TextView) view.findViewById(R.id.txtResponsibleUser);
    clearTextView(R.id.clear_responsible_user);
    txtCostCenter = (TextView) view.findViewById(R.id.txtCostCenter);
    clearTextView(R.id.clear_cost_center);

    txtGeneralReqType = (TextView) view.findViewById(R.id.txtGeneralReqType);
    clearTextView(R.id.clear_general_req_type);
    txtTire = (TextView) view.findViewById(R.id.txtTire);
    clearTextView(R.id.clear_tire);
    editSolicitation = (EditText) view.findViewById(R.id.editSolicitation);

    tableRowTextTaxCode = (TableRow) view.findViewById(R.id.tableRowTextTaxCode);
    tableRowTaxCode = (TableRow) view.findViewById(R.id.tableRowTaxCode);
    tableRowTire = (TableRow) view.findViewById(R.id.tableRowTire);
    tableRowTextTire = (TableRow) view.findViewById(R.id.tableRowTextTire);

    // Tax code rows stay hidden until the settings below have been read. They are shown only if
    // GENERAL_REQ_SHOW_MANDATORY_TAX_CODE ends up true.
    tableRowTextTaxCode.setVisibility(View.GONE);
    tableRowTaxCode.setVisibility(View.GONE);

    btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
    btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);

    txtRegistration = (TextView) view.findViewById(R.id.txtRegistration);
    txtRequestorBranchLine = (EditText) view.findViewById(R.id.txtRequestorBranchLine);

    // The session user comes from the local database. The employee registration is prefilled from
    // it when present.
    sessionUser = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
    if (sessionUser.getEmployee().getRegistration() != null) {
      txtRegistration.setText(sessionUser.getEmployee().getRegistration());
    }
    // Attaches the click handlers that open each lookup list.
    prepareRecyclerView();

    if (MaintOrderFragment.getMaintOrder() != null) {
      if (MaintOrderFragment.getMaintOrder().getCompany() != null) {
        txtCompany.setText(MaintOrderFragment.getMaintOrder().getCompany().toString());
      }
      if (MaintOrderFragment.getMaintOrder().getArea() != null) {
        txtArea.setText(MaintOrderFragment.getMaintOrder().getArea().toString());
        // May preselect a default priority for the order's area. That result arrives
        // asynchronously and is painted when it does.
        setupPriorityBySettingKey(MaintOrderFragment.getMaintOrder().getArea().getId());
        // Each rule is read twice: globally, then for the session employee's area. For cost
        // centre, a "0" at either level makes the field optional; with global "1" and area "0" it
        // becomes optional. A missing setting keeps the default of true.
        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.COST_CENTER_MANDATORY_AT_GENERAL_REQ);
        if (setting != null && setting.getSettingValue().equals("0")) {
          COST_CENTER_MANDATORY_AT_GENERAL_REQ = false;
        }
        setting = MivirioDao.getSettingByKey(databaseHelper, Setting.COST_CENTER_MANDATORY_AT_GENERAL_REQ, sessionUser.getEmployee().getAreaId());
        if (setting != null && setting.getSettingValue().equals("0")) {
          COST_CENTER_MANDATORY_AT_GENERAL_REQ = false;
        }

        // Opposite sense to cost centre: a "1" at either level makes the tax code mandatory and
        // visible. Otherwise it stays hidden and optional.
        setting = MivirioDao.getSettingByKey(databaseHelper, Setting.GENERAL_REQ_SHOW_MANDATORY_TAX_CODE);
        if (setting != null && setting.getSettingValue().equals("1")) {
          GENERAL_REQ_SHOW_MANDATORY_TAX_CODE = true;
        }
        setting = MivirioDao.getSettingByKey(databaseHelper, Setting.GENERAL_REQ_SHOW_MANDATORY_TAX_CODE, sessionUser.getEmployee().getAreaId());
        if (setting != null && setting.getSettingValue().equals("1")) {
          GENERAL_REQ_SHOW_MANDATORY_TAX_CODE = true;
        }

        // Same rule as cost centre: a "0" at either level stops the responsible user from being
        // required.
        setting = MivirioDao.getSettingByKey(databaseHelper, Setting.GENERAL_REQ_RESPONSABLE);
        if (setting != null && setting.getSettingValue().equals("0")) {
          GENERAL_REQ_RESPONSABLE = false;
        }
        setting = MivirioDao.getSettingByKey(databaseHelper, Setting.GENERAL_REQ_RESPONSABLE, sessionUser.getEmployee().getAreaId());
        if (setting != null && setting.getSettingValue().equals("0")) {
          GENERAL_REQ_RESPONSABLE = false;
        }
      }
      if (sessionUser != null) {
        txtRequestorUser.setText(sessionUser.toString());
      }
      // For inspection-route and lubrication-route orders the cost centre stays editable. For
      // other orders that carry a cost centre, the field is locked and preselected with its clear
      // button hidden; fillAutomaticTextRecyclerView paints its text.
      if (MaintOrderFragment.getMaintOrder().getMaintServiceType() != null && (MaintOrderFragment.getMaintOrder().getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || MaintOrderFragment.getMaintOrder().getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
        txtCostCenter.setEnabled(Boolean.TRUE);
      } else if (MaintOrderFragment.getMaintOrder().getCostCenter() != null) {
        txtCostCenter.setEnabled(Boolean.FALSE);
        costCenterSelect = MaintOrderFragment.getMaintOrder().getCostCenter();
        Utils.goneClearTextView(view, R.id.clear_cost_center);
      }
    }

    // The labels show the current time. The DateTime fields are set only while null;
    // fillAutomaticTextRecyclerView later overwrites these labels with any picked values.
    txtOpenedAt.setText(Utils.getDateTimeFormat());
    txtScheduledTo.setText(Utils.getDateTimeFormat());
    if (openedAtDateTime == null) openedAtDateTime = new DateTime();
    if (scheduledToDateTime == null) scheduledToDateTime = new DateTime();

    ((MainActivity) getActivity()).setBackgroundColorButton(view);
    ((MainActivity) context).setTextViewDrawableColor(txtOpenedAt);

    txtOpenedAt.setOnClickListener(arg -> {
      Utils.hideKeyboardView(context, arg);
      openDateTimePicker(txtOpenedAt);
    });

    txtScheduledTo.setOnClickListener(arg -> {
      Utils.hideKeyboardView(context, arg);
      openDateTimePicker(txtScheduledTo);
    });

    btnNewRecordCancel.setOnClickListener(arg -> {
      Utils.hideKeyboardView(context, arg);
      onCancelRecord();
    });

    // Double-tap guard. mLastClickTime is updated only inside onSaveRecord, so a tap within two
    // seconds of a real save attempt does nothing. Presence is checked here so that an invalid
    // form does not start that timer.
    btnNewRecordSave.setOnClickListener(arg -> {
      long SystemClock_elapsedRealtime = SystemClock.elapsedRealtime();
      if (SystemClock_elapsedRealtime - mLastClickTime < 2000) {
        MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
        return;
      }
      Utils.hideKeyboardView(context, arg);
      if (validateFieldsPresence()) {
        onSaveRecord();
      }
    });

    // The tire list returns its pick under the TIRE request code handled in onActivityResult.
    txtTire.setOnClickListener(arg -> {
      RecyclerViewTireOnline recyclerViewTire = new RecyclerViewTireOnline();
      recyclerViewTire.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_TIRE_ONLINE);
      transactionRecyclerView(recyclerViewTire);
    });

    if (GENERAL_REQ_SHOW_MANDATORY_TAX_CODE) {
      tableRowTextTaxCode.setVisibility(View.VISIBLE);
      tableRowTaxCode.setVisibility(View.VISIBLE);
    } else {
      tableRowTextTaxCode.setVisibility(View.GONE);
      tableRowTaxCode.setVisibility(View.GONE);
    }
    // Tire rows are shown only for the tire recap and tire replace types. With no type chosen they
    // keep whatever visibility the layout gives them.
    if (generalReqTypeSelect != null) {
      if (generalReqTypeSelect.getId() == GeneralReqType.TIRE_RECAP || generalReqTypeSelect.getId() == GeneralReqType.TIRE_REPLACE) {
        tableRowTextTire.setVisibility(View.VISIBLE);
        tableRowTire.setVisibility(View.VISIBLE);
      } else {
        tableRowTextTire.setVisibility(View.GONE);
        tableRowTire.setVisibility(View.GONE);
      }
    }

    // Created last so that prepareListDataOnline, which runs after this method, can attach its
    // scroll listener to this layout manager.
    idRecyclerViewCustomForm = (RecyclerView) view.findViewById(R.id.list_items_custom_form);
    linearLayoutManager = new LinearLayoutManager(context);
    idRecyclerViewCustomForm.setLayoutManager(linearLayoutManager);
  }

  /**
   * Reads SET_DEFAULT_GENERAL_REQ_PRIORITY for the area. A missing, empty or "0" value means no
   * default. Otherwise it signs in, fetches every priority and selects the one whose id equals the
   * value; with "3", the priority with id 3 is selected and painted. Integer.parseInt throws if
   * the value is not numeric.
   */
  private void setupPriorityBySettingKey(Integer areaId) {
    Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.SET_DEFAULT_GENERAL_REQ_PRIORITY, areaId);
    String selectedGeneralReqPriority = "";
    if (setting != null) {
      selectedGeneralReqPriority = setting.getSettingValue();
    }
    if (!selectedGeneralReqPriority.isEmpty() && !selectedGeneralReqPriority.equals("0")) {
      MivirioClient.getInstance().setRequestLogin(sessionUser, Boolean.FALSE);
      MivirioClient.getInstance().createClient();
      // Effectively final copy so the anonymous callback below can capture it.
      String finalSelectedGeneralReqPriority = selectedGeneralReqPriority;
      MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
        @Override
        public void onResponse(Boolean success) {
          if (success) {
            Map<String, String> filter = new HashMap<>();
            ArrayList<Map<String, String>> where = new ArrayList<>();

            // The where list is empty, so the request has no row filter and only the device locale
            // narrows the response.
            filter.put("filter", MivirioClient.getJSONArray(where));
            filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
            MivirioClient.getInstance().getGeneralPriority(filter, new MivirioCallbacksClass<GenericResponseGet<GeneralPriority>>() {
              @Override
              public void onResponse(GenericResponseGet<GeneralPriority> response) {
                // Stops at the first priority with a matching id. If none matches, nothing is
                // selected.
                for (GeneralPriority generalPriority : response.getData()) {
                  if (generalPriority.getId() == Integer.parseInt(finalSelectedGeneralReqPriority)) {
                    generalReqPrioritySelect = generalPriority;
                    fillAutomaticTextRecyclerView();
                    break;
                  }
                }
              }

              @Override
              public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
              }
            });
          }
        }

        @Override
        public void onFailure(HTTPResponse error) {
          Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
        }
      });
    }
  }

  /**
   * Each lookup opens its list fragment in the general request frame, with this fragment as target
   * and a request code that onActivityResult matches on.
   */
  private void prepareRecyclerView() {

    txtGeneralReqType.setOnClickListener(arg -> {
      Utils.hideKeyboardView(context, arg);
      RecyclerViewGeneralReqTypeOnline recyclerViewGeneralReqType = new RecyclerViewGeneralReqTypeOnline();
      FilterRecyclerView filters = new FilterRecyclerView();
      // The type list gets its own new filter with setFilterReqTypeEpi enabled; it does not use
      // _filterRecyclerView.
      filters.setFilterReqTypeEpi(true);
      recyclerViewGeneralReqType.setFilterRecyclerView(filters);
      recyclerViewGeneralReqType.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_GENERAL_REQ_TYPE_ONLINE);
      transactionRecyclerView(recyclerViewGeneralReqType);
    });

    txtGeneralPriority.setOnClickListener(arg -> {
      Utils.hideKeyboardView(context, arg);
      RecyclerViewGeneralPriorityOnline recyclerViewGeneralPriority = new RecyclerViewGeneralPriorityOnline();
      recyclerViewGeneralPriority.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_GENERAL_PRIORITY_ONLINE);
      transactionRecyclerView(recyclerViewGeneralPriority);
    });

    txtSupplier.setOnClickListener(arg -> {
      Utils.hideKeyboardView(context, arg);
      RecyclerViewSupplierOnline recyclerViewSupplier = new RecyclerViewSupplierOnline();
      recyclerViewSupplier.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_SUPPLIER_ONLINE);
      Bundle bundle = new Bundle();
      // The supplier list receives the current type as JSON under "general_req_type_id". With no
      // type chosen, Gson writes the text "null".
      String strObject = new Gson().toJson(generalReqTypeSelect);
      bundle.putString("general_req_type_id", strObject);
      recyclerViewSupplier.setArguments(bundle);
      transactionRecyclerView(recyclerViewSupplier);
    });

    txtTaxCode.setOnClickListener(arg -> {
      Utils.hideKeyboardView(context, arg);
      RecyclerViewTaxCodeOnline recyclerViewTaxCode = new RecyclerViewTaxCodeOnline();
      recyclerViewTaxCode.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_TAX_CODE_ONLINE);
      transactionRecyclerView(recyclerViewTaxCode);
    });

    txtResponsibleUser.setOnClickListener(arg -> {
      Utils.hideKeyboardView(context, arg);
      RecyclerViewUserOnline recyclerViewUser = new RecyclerViewUserOnline();
      recyclerViewUser.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_USER_ONLINE);
      transactionRecyclerView(recyclerViewUser);
    });

    txtCostCenter.setOnClickListener(arg -> {
      Utils.hideKeyboardView(context, arg);
      RecyclerViewCostCenterOnline recyclerViewCostCenter = new RecyclerViewCostCenterOnline();
      // The cost centre list reuses the filter injected through setFilterRecyclerView and also
      // turns on the additional cost centre filter.
      recyclerViewCostCenter.setFilterRecyclerView(_filterRecyclerView);
      recyclerViewCostCenter.setFilterAdditionalCostCenter(true);
      recyclerViewCostCenter.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_COST_CENTER_ONLINE);
      transactionRecyclerView(recyclerViewCostCenter);
    });

  }

  /**
   * Replaces this form and adds the change to the back stack, so Back returns here and rebuilds
   * the view through onCreateView while instance fields are kept.
   */
  private void transactionRecyclerView(Fragment fragment) {
    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.fragment_frame_layout_general_req, fragment);
    fragmentTransaction.addToBackStack(fragment.getTag()).commit();
  }

  /**
   * Builds a fresh GeneralReq from the maintenance order and the current selections, then
   * validates and submits it. Nothing happens without a maintenance order, and the connectivity
   * check returns early with a message.
   */
  public void onSaveRecord() {
    // Stamped before any check, so even a save that fails validation or connectivity starts the
    // two-second guard.
    mLastClickTime = SystemClock.elapsedRealtime();
    if (!Utils.isConnected(context)) {
      Utils.msgInternetChecks(context);
      return;
    }
    if (MaintOrderFragment.getMaintOrder() != null) {
      // A new object on each attempt, so values left by an earlier attempt, such as the
      // skip-validation flag, are not carried over.
      newGeneralReq = new GeneralReq();
      try {
        MaintOrder maintOrder = MaintOrderFragment.getMaintOrder();
        newGeneralReq.setMaintOrderOrigin(maintOrder);
        newGeneralReq.setMaintOrderOriginId(maintOrder.getId());
        newGeneralReq.setCompany(maintOrder.getCompany());
        if (maintOrder.getCompany() != null) newGeneralReq.setCompanyId(maintOrder.getCompany().getId());
        newGeneralReq.setArea(maintOrder.getArea());
        if (maintOrder.getArea() != null) newGeneralReq.setAreaId(maintOrder.getArea().getId());
        newGeneralReq.setPriority(generalReqPrioritySelect);
        if (generalReqPrioritySelect != null) newGeneralReq.setPriorityId(generalReqPrioritySelect.getId());
        newGeneralReq.setSupplier(supplierSelect);
        if (supplierSelect != null) newGeneralReq.setSupplierId(supplierSelect.getId());
        newGeneralReq.setTaxCode(taxCodeSelect);
        if (taxCodeSelect != null) newGeneralReq.setTaxCodeId(taxCodeSelect.getId());
        newGeneralReq.setRequestorUser(sessionUser);
        if (sessionUser != null) newGeneralReq.setRequestorUserId(sessionUser.getId());
        newGeneralReq.setResponsibleUser(responsibleUserSelect);
        if (responsibleUserSelect != null) newGeneralReq.setResponsibleUserId(responsibleUserSelect.getId());
        newGeneralReq.setCostCenter(costCenterSelect);
        if (costCenterSelect != null) newGeneralReq.setCostCenterId(costCenterSelect.getId());
        newGeneralReq.setGeneralReqType(generalReqTypeSelect);
        if (generalReqTypeSelect != null) newGeneralReq.setGeneralReqTypeId(generalReqTypeSelect.getId());
        newGeneralReq.setSolicitation(editSolicitation.getText().toString());
        newGeneralReq.setTire(tireSelect);
        if (tireSelect != null) newGeneralReq.setTireId(tireSelect.getId());
        // getText().toString() does not return null, so the branch extension and registration are
        // always copied, possibly as empty strings.
        if (txtRequestorBranchLine.getText().toString() != null) newGeneralReq.setRequestorBranchLine(txtRequestorBranchLine.getText().toString());
        if (txtRegistration.getText().toString() != null) newGeneralReq.setRegistration(txtRegistration.getText().toString());

        // Only the instant's millis are kept, placed in a UTC-zoned DateTime and printed. A time
        // picked as 14:30 in a zone three hours behind UTC goes out with hour 17.
        DateTime localDateTimeOpened = new DateTime().withZone(DateTimeZone.UTC).withMillis(openedAtDateTime.getMillis());
        DateTime localDateTimeScheduled = new DateTime().withZone(DateTimeZone.UTC).withMillis(scheduledToDateTime.getMillis());
        DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z");
        String openedAtFormated = dateTimeFormat.print(localDateTimeOpened);
        String scheduledToFormated = dateTimeFormat.print(localDateTimeScheduled);
        newGeneralReq.setOpenedAt(openedAtFormated);
        newGeneralReq.setScheduledTo(scheduledToFormated);
      } catch (Exception e) {
        Utils.errorShows(e);
      }

      // Presence is checked again because this public method can be reached without the button
      // guard. The date order check follows, and only then the submission.
      if (validateFieldsPresence() && validateFieldsValues()) {
        checkOnlineMode();
      }
    }

  }

  /**
   * Shows the indeterminate progress dialog, stored in the static field, which each outcome path
   * of sendData dismisses. Nothing is sent when offline.
   */
  public void checkOnlineMode() {
    if (Utils.isConnected(context)) {
      dialog = new ProgressDialog(context);
      dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
      sendData();
    }
  }

  /**
   * Attaches custom form values, signs in and posts the request. Success opens the created record;
   * failures show errors; a supplier calendar conflict may offer a resend.
   */
  public void sendData() {

    // Custom form values are attached only when custom form fields were loaded.
    if (dataCustomFormField.size() > 0) {
      // The adapter's shared map keys values by field name, with some entries under
      // "record_ident_" plus the name. The first pass copies each such value over the plain key in
      // the adapter's own map; the second keeps only plain keys. {"machine": "Press 2",
      // "record_ident_machine": "M-17"} becomes {"machine": "M-17"}.
      Map<String, String> dataCustomFormValueHashMapSend = RecyclerViewCustomFormAdapter.customFormValueHashMap;
      Map<String, String> dataCustomFormValueHashMap = new HashMap<>();
      for (String key : dataCustomFormValueHashMapSend.keySet()) {
        if (key.contains("record_ident_")) {
          String newKey = dataCustomFormValueHashMapSend.get(key);
          dataCustomFormValueHashMapSend.put(key.replace("record_ident_", ""), newKey);
        }
      }
      for (String key : dataCustomFormValueHashMapSend.keySet()) {
        if (!key.contains("record_ident_")) {
          dataCustomFormValueHashMap.put(key, dataCustomFormValueHashMapSend.get(key));
        }
      }
      // serializeNulls keeps keys whose value is null in the JSON. The result is stored on the
      // request as its custom form payload.
      Gson gson = new GsonBuilder()
          .excludeFieldsWithoutExposeAnnotation()
          .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
          .setPrettyPrinting()
          .serializeNulls()
          .create();

      String json = gson.toJson(dataCustomFormValueHashMap);

      newGeneralReq.setDataCustomForm(json);
    }

    // A fresh sign-in precedes the post. A sign-in that completes without success only closes the
    // progress dialog.
    MivirioClient.getInstance().setRequestLogin(sessionUser, Boolean.FALSE);
    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
      @Override
      public void onResponse(Boolean success) {
        if (success) {
          MivirioClient.getInstance().sendGeneralReq(newGeneralReq, new MivirioCallbacksClass<GeneralReq>() {
            @Override
            public void onResponse(GeneralReq response) {
              String settingValue = "";
              // A saved record has an id and empty meta errors. The form is then replaced by
              // GeneralReqFragment showing the returned record, with Back able to return.
              if (response != null && response.getId() != null && response.getMetaErrors().equals("")) {
                Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
                GeneralReqFragment generalReqFragment = new GeneralReqFragment();
                generalReqFragment.setGeneralReq(response);
                getFragmentManager().beginTransaction().replace(R.id.fragment_frame_layout_general_req, generalReqFragment).addToBackStack("GeneralReqFragment").commit();
                Utils.dialogDismiss(dialog);
              } else {
                // A null response gets the generic error message.
                if (response == null) {
                  Utils.dialogDismiss(dialog);
                  Utils.createDialog(context, context.getString(R.string.wert_error_title), context.getString(R.string.wert_error_generic_msg), context.getString(R.string.wert_ok), null);
                  return;
                }
                // VALIDATE_GENERAL_REQ_TYPES_WITH_SUPPLIER_CALENDAR for the request's area decides
                // what the server errors mean. Missing, empty or "1" shows them as a plain error.
                // "2" asks the user, using the message in the meta extras, whether to send anyway.
                Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.VALIDATE_GENERAL_REQ_TYPES_WITH_SUPPLIER_CALENDAR, response.getAreaId());
                if (setting != null) settingValue = setting.getSettingValue();
                if (settingValue.isEmpty() || settingValue.equals("1")) {
                  Utils.dialogDismiss(dialog);
                  Utils.createDialog(context, context.getString(R.string.wert_error_title), response.getMetaErrors(), context.getString(R.string.wert_ok), null);
                } else if (settingValue.equals("2")) {
                  Utils.dialogDismiss(dialog);
                  ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                  AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctw);
                  alertDialog.setTitle(context.getString(R.string.wert_alert));
                  alertDialog.setMessage((CharSequence) response.getMetaExtras().get("message"));
                  alertDialog.setPositiveButton(getString(R.string.wert_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      // The resend reuses the same request with the skip flag set and no new
                      // sign-in. Inside this listener, dialog names the alert's DialogInterface
                      // and shadows the static progress dialog, which was already dismissed before
                      // the alert was built.
                      newGeneralReq.setSkipSettingValidate(true);
                      MivirioClient.getInstance().sendGeneralReq(newGeneralReq, new MivirioCallbacksClass<GeneralReq>() {
                        @Override
                        public void onResponse(GeneralReq response) {
                          if (response != null && response.getId() != null && response.getMetaErrors().equals("")) {
                            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
                            Utils.dialogDismiss(dialog);
                            GeneralReqFragment generalReqFragment = new GeneralReqFragment();
                            generalReqFragment.setGeneralReq(response);
                            getFragmentManager().beginTransaction().replace(R.id.fragment_frame_layout_general_req, generalReqFragment).addToBackStack("GeneralReqFragment").commit();
                          } else {
                            Utils.dialogDismiss(dialog);
                            Utils.createDialog(context, context.getString(R.string.wert_error_title), response != null ? response.getMetaErrors() : context.getString(R.string.wert_error_generic_msg), context.getString(R.string.wert_ok), null);
                          }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                          Utils.dialogDismiss(dialog);
                          Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                      });
                    }
                  });
                  // Choosing no only closes the alert and leaves the form as it is.
                  alertDialog.setNegativeButton(getString(R.string.wert_not), null);
                  alertDialog.create().show();
                }
              }
            }

            @Override
            public void onFailure(HTTPResponse error) {
              Utils.dialogDismiss(dialog);
              Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
          });
        } else {
          Utils.dialogDismiss(dialog);
        }
      }

      @Override
      public void onFailure(HTTPResponse error) {
        Utils.dialogDismiss(dialog);
        Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
      }
    });
  }

  /**
   * Swaps in the online history tab without adding to the back stack, so Back does not return to
   * the abandoned form.
   */
  public void onCancelRecord() {
    try {
      TabGeneralReqOnline generalRequest = new TabGeneralReqOnline();
      getActivity().getFragmentManager().beginTransaction().replace(R.id.fragment_frame_layout_general_req, generalRequest, "TabGeneralReqOnline").commit();
    } catch (Exception e) {
      Utils.errorShows(e);
    }
  }

  /**
   * First of two dialogs. Past days cannot be picked because the minimum date is now. DatePicker
   * months start at 0, so the +1 turns 0 into January. The chosen day is stored at start of day
   * and the time dialog opens for the same label.
   */
  public void openDateTimePicker(TextView textView) {
    final View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);
    ((MainActivity) context).setBackgroundColorButton(dialogView);
    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
    final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
    datePicker.setMinDate(DateTime.now().getMillis());
    dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(arg -> {
      Utils.hideKeyboardView(context, arg);
      DateTime dateExtracted = new LocalDate().withYear(datePicker.getYear()).withMonthOfYear(datePicker.getMonth() + 1).withDayOfMonth(datePicker.getDayOfMonth()).toDateTimeAtStartOfDay();
      pickedDate = dateExtracted;
      alertDialog.dismiss();
      openTimePicker(textView);
    });
    alertDialog.setView(dialogView);
    alertDialog.show();
  }

  /**
   * Second step. The parameter is whichever label was tapped and is told apart by its view id. The
   * picked day is joined with the chosen hour and minute, seconds and millis set to zero, in the
   * default zone.
   */
  public void openTimePicker(TextView txtOpenedAt) {
    final View dialogView = View.inflate(getActivity(), R.layout.time_picker, null);
    ((MainActivity) context).setBackgroundColorButton(dialogView);
    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
    final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
    timePicker.setIs24HourView(true);
    dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(arg -> {
      Utils.hideKeyboardView(context, arg);
      try {
        if (txtOpenedAt.getId() == R.id.txtOpenedAt) {
          // Joda throws an IllegalArgumentException subtype when that local time does not exist in
          // the zone, such as inside a daylight saving gap; the catch handles it.
          openedAtDateTime = new LocalDateTime().withYear(pickedDate.getYear()).withMonthOfYear(pickedDate.getMonthOfYear()).withDayOfMonth(pickedDate.getDayOfMonth()).withHourOfDay(timePicker.getCurrentHour()).withMinuteOfHour(timePicker.getCurrentMinute()).withSecondOfMinute(0).withMillisOfSecond(0).toDateTime();
          txtOpenedAt.setText(openedAtDateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
        } else if (txtOpenedAt.getId() == R.id.txtScheduledTo) {
          scheduledToDateTime = new LocalDateTime().withYear(pickedDate.getYear()).withMonthOfYear(pickedDate.getMonthOfYear()).withDayOfMonth(pickedDate.getDayOfMonth()).withHourOfDay(timePicker.getCurrentHour()).withMinuteOfHour(timePicker.getCurrentMinute()).withSecondOfMinute(0).withMillisOfSecond(0).toDateTime();
          txtOpenedAt.setText(scheduledToDateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
        }
      } catch (IllegalArgumentException e) {
        txtOpenedAt.setText("");
        if (txtOpenedAt.getId() == R.id.txtOpenedAt) {
          openedAtDateTime = null;
        } else if (txtOpenedAt.getId() == R.id.txtScheduledTo) {
          scheduledToDateTime = null;
        }
        Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_invalid), getString(R.string.wert_ok), null);
      }
      alertDialog.dismiss();
    });
    alertDialog.setView(dialogView);
    alertDialog.show();
  }

  /**
   * Always-required fields, in a fixed order. The solicitation EditText fits here because EditText
   * extends TextView.
   */
  public ArrayList<TextView> instantiateTextView() {
    ArrayList<TextView> textList = new ArrayList<>();
    textList.add(0, txtOpenedAt);
    textList.add(1, txtScheduledTo);
    textList.add(2, txtGeneralPriority);
    textList.add(3, txtGeneralReqType);
    textList.add(4, editSolicitation);
    return textList;
  }

  /**
   * Marks every failing field instead of stopping at the first one, after clearing earlier errors
   * on the fixed fields. Returns true only if all checks pass.
   */
  private boolean validateFieldsPresence() {
    ArrayList<TextView> textList = instantiateTextView();
    TextView textView;
    boolean validation = true;
    for (int i = 0; i < instantiateTextView().size(); i++) {
      textView = textList.get(i);
      textView.setError(null);
      // matches("") is true only for an empty string, so text made of spaces passes.
      if (textView.getText().toString().matches("")) {
        textView.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
        validation = false;
      }
    }
    // The responsible user needs both text and a selected object. Cost centre and tax code check
    // only their text, so a cost centre painted from the order passes.
    if( GENERAL_REQ_RESPONSABLE && (txtResponsibleUser.getText().toString().isEmpty() || responsibleUserSelect == null)){
      txtResponsibleUser.setError(getString(R.string.wert_required_field));
      txtResponsibleUser.requestFocus();
      validation = false;
    }
    if ( COST_CENTER_MANDATORY_AT_GENERAL_REQ && txtCostCenter.getText().toString().isEmpty()) {
      txtCostCenter.setError(getString(R.string.wert_required_field));
      txtCostCenter.requestFocus();
      validation = false;
    }
    if (GENERAL_REQ_SHOW_MANDATORY_TAX_CODE && txtTaxCode.getText().toString().isEmpty()) {
      txtTaxCode.setError(getString(R.string.wert_required_field));
      txtTaxCode.requestFocus();
      validation = false;
    }
    // For tire types a tire must be chosen. If the type has an associated supplier, a supplier
    // must be chosen too.
    if (generalReqTypeSelect != null) {
      if ((generalReqTypeSelect.getId() == GeneralReqType.TIRE_RECAP || generalReqTypeSelect.getId() == GeneralReqType.TIRE_REPLACE) && txtTire.getText().toString().isEmpty()) {
        txtTire.setError(getString(R.string.wert_required_field));
        txtTire.requestFocus();
        validation = false;
      }
      if (generalReqTypeSelect.getHasAssociatedSupplier() && supplierSelect == null) {
        txtSupplier.setError(getString(R.string.wert_required_field));
        txtSupplier.requestFocus();
        validation = false;
      }
    }

    // Every shown custom field marked not-null with no stored value fails. The widget is flagged
    // only when the adapter registered one for it, and type ids not listed in the switch fail
    // without flagging a widget.
    for (CustomFormField customForm : dataCustomFormFieldFiltered) {
      if (customForm.isNotNull() && RecyclerViewCustomFormAdapter.customFormValueHashMap.get(customForm.getFieldName()) == null) {
        if (RecyclerViewCustomFormAdapter.customFormValueFieldHashMap.get(customForm.getFieldName()) != null) {
          // the field type decides which kind of widget carries the error
          switch (customForm.getFieldTypeId()) {
            case 1: {
              ((RadioButton) RecyclerViewCustomFormAdapter.customFormValueFieldHashMap.get(customForm.getFieldName())).setError(getString(R.string.wert_required_field));
            }
            break;
            case 2:
            case 3:
            case 4:
            case 6:
            case 7: {
              ((TextView) RecyclerViewCustomFormAdapter.customFormValueFieldHashMap.get(customForm.getFieldName())).setError(getString(R.string.wert_required_field));
            }
            break;
            case 5:
            case 9: {
              ((EditText) RecyclerViewCustomFormAdapter.customFormValueFieldHashMap.get(customForm.getFieldName())).setError(getString(R.string.wert_required_field));
            }
            break;
          }
        }
        validation = false;
      }
    }

    return validation;
  }

  /**
   * The opened-at time must not be later than scheduled-to; equal times pass. With opened 10:00
   * and scheduled 09:30 the same day, the error dialog appears and false is returned.
   */
  private boolean validateFieldsValues() {
    String errorList = "";
    try {
      if (openedAtDateTime != null) {
        // When scheduledToDateTime is null, Joda's isAfter(null) compares against the current
        // time.
        if (openedAtDateTime.isAfter(scheduledToDateTime)) {
          errorList += context.getString(R.string.wert_error_scheduled_to_must_be_greater_than_opened_at);
        }
      }
    } catch (Exception e) {
      // Any other exception adds the generic message, which also makes this method return false.
      Utils.errorShows(e);
      errorList += context.getString(R.string.wert_error_generic_msg);
    }
    if (!errorList.isEmpty()) {
      Utils.createDialog(context, getString(R.string.wert_error_title), errorList, getString(R.string.wert_ok), null);
      return false;
    }
    return true;
  }

  /**
   * Paints labels only for values that are set and never clears a label. It then shows the
   * matching clear buttons. Errors are reported rather than thrown.
   */
  public void fillAutomaticTextRecyclerView() {
    try {
      if (generalReqPrioritySelect != null) txtGeneralPriority.setText(generalReqPrioritySelect.toString());
      if (supplierSelect != null) txtSupplier.setText(supplierSelect.toString());
      if (costCenterSelect != null) txtCostCenter.setText(costCenterSelect.toString());
      if (taxCodeSelect != null) txtTaxCode.setText(taxCodeSelect.toString());
      if (responsibleUserSelect != null) txtResponsibleUser.setText(responsibleUserSelect.toString());
      if (generalReqTypeSelect != null) txtGeneralReqType.setText(generalReqTypeSelect.toString());
      if (openedAtDateTime != null)
        txtOpenedAt.setText(openedAtDateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
      if (scheduledToDateTime != null)
        txtScheduledTo.setText(scheduledToDateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
      if (tireSelect != null) txtTire.setText(tireSelect.toString());
      validateClearButton();
    } catch (Exception e) {
      Utils.errorShows(e);
    }
  }

  /**
   * Each list fragment returns RESULT_OK with its choice as JSON under its own key, and that JSON
   * replaces the stored selection. Labels are repainted at the end whatever the result code.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_GENERAL_REQ_TYPE_ONLINE && data.hasExtra("general_req_type_id")) {
        try {
          generalReqTypeSelect = new Gson().fromJson(data.getExtras().getString("general_req_type_id"), GeneralReqType.class);
          // Changing to a type other than tire recap or tire replace drops any chosen tire.
          if (generalReqTypeSelect != null) {
            if (generalReqTypeSelect.getId() != GeneralReqType.TIRE_RECAP && generalReqTypeSelect.getId() != GeneralReqType.TIRE_REPLACE) {
              clearAutocompleteTire();
            }
          }
          MivirioLog.i(TAG, ">>>>>>>>>> GENERAL_REQ_TYPE..." + data.getExtras().getString("general_req_type_id"));
        } catch (Exception e) {
          Utils.errorShows(e);
        }
      }
      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_GENERAL_PRIORITY_ONLINE && data.hasExtra("general_priority_id")) {
        try {
          generalReqPrioritySelect = new Gson().fromJson(data.getExtras().getString("general_priority_id"), GeneralPriority.class);
          MivirioLog.i(TAG, ">>>>>>>>>> GENERAL_PRIORITY..." + data.getExtras().getString("general_priority_id"));
        } catch (Exception e) {
          Utils.errorShows(e);
        }
      }
      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_SUPPLIER_ONLINE && data.hasExtra("supplier_id")) {
        try {
          supplierSelect = new Gson().fromJson(data.getExtras().getString("supplier_id"), Supplier.class);
          MivirioLog.i(TAG, ">>>>>>>>>> SUPPLIER..." + data.getExtras().getString("supplier_id"));
        } catch (Exception e) {
          Utils.errorShows(e);
        }
      }
      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_COST_CENTER_ONLINE && data.hasExtra("cost_center_id")) {
        try {
          costCenterSelect = new Gson().fromJson(data.getExtras().getString("cost_center_id"), CostCenter.class);
          MivirioLog.i(TAG, ">>>>>>>>>> COST_CENTER..." + data.getExtras().getString("cost_center_id"));
        } catch (Exception e) {
          Utils.errorShows(e);
        }
      }
      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TAX_CODE_ONLINE && data.hasExtra("tax_code_id")) {
        try {
          taxCodeSelect = new Gson().fromJson(data.getExtras().getString("tax_code_id"), TaxCode.class);
          MivirioLog.i(TAG, ">>>>>>>>>> TAX_CODE..." + data.getExtras().getString("tax_code_id"));
        } catch (Exception e) {
          Utils.errorShows(e);
        }
      }
      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_USER_ONLINE && data.hasExtra("responsible_user_id")) {
        try {
          responsibleUserSelect = new Gson().fromJson(data.getExtras().getString("responsible_user_id"), User.class);
          MivirioLog.i(TAG, ">>>>>>>>>> RESPONSIBLE_USER..." + data.getExtras().getString("responsible_user_id"));
        } catch (Exception e) {
          Utils.errorShows(e);
        }
      }
      // Unlike the other branches, this one does not check that the extra is present. A missing
      // "tire" leaves tireSelect null, and its logging then fails into the catch.
      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TIRE_ONLINE) {
        try {
          tireSelect = new Gson().fromJson(data.getExtras().getString("tire"), Tire.class);
          MivirioLog.i(TAG, ">>>>>>>>>> ID ..." + tireSelect.getId());
          MivirioLog.i(TAG, ">>>>>>>>>> CODE ..." + tireSelect.getCode());
          MivirioLog.i(TAG, ">>>>>>>>>> RECORD_IDENT..." + tireSelect.getRecordIdent());
        } catch (Exception e) {
          Utils.errorShows(e);
        }
      }
    }
    fillAutomaticTextRecyclerView();
  }

  /**
   * Each clear method empties the label, drops the selection and hides its clear button.
   */
  public void clearAutocompletePriority() {
    txtGeneralPriority.setText("");
    generalReqPrioritySelect = null;
    Utils.goneClearTextView(view, R.id.clear_priority);
  }

  public void clearAutocompleteSupplier() {
    txtSupplier.setText("");
    supplierSelect = null;
    Utils.goneClearTextView(view, R.id.clear_supplier);
  }

  public void clearAutocompleteCostCenter() {
    txtCostCenter.setText("");
    costCenterSelect = null;
    Utils.goneClearTextView(view, R.id.clear_cost_center);
  }

  public void clearAutocompleteTaxCode() {
    txtTaxCode.setText("");
    taxCodeSelect = null;
    Utils.goneClearTextView(view, R.id.clear_tax_code);
  }

  public void clearAutocompleteResponsibleUser() {
    txtResponsibleUser.setText("");
    responsibleUserSelect = null;
    Utils.goneClearTextView(view, R.id.clear_responsible_user);
  }

  /**
   * Clearing the type also drops the tire and hides the tire rows, since those rows depend on the
   * type.
   */
  public void clearAutocompleteGeneralReqType() {
    txtGeneralReqType.setText("");
    generalReqTypeSelect = null;
    Utils.goneClearTextView(view, R.id.clear_general_req_type);
    clearAutocompleteTire();
    tableRowTextTire.setVisibility(View.GONE);
    tableRowTire.setVisibility(View.GONE);
  }

  public void clearAutocompleteTire() {
    txtTire.setText("");
    tireSelect = null;
    Utils.goneClearTextView(view, R.id.clear_tire);
  }

  /**
   * Hides the clear button with the given id and routes its click to the matching clear method.
   * The id passed in is the one tested in the switch.
   */
  private void clearTextView(int identify) {
    View viewClear = view.findViewById(identify);
    viewClear.setVisibility(View.GONE);
    viewClear.setOnClickListener(arg -> {
      switch (identify) {
        case R.id.clear_priority:
          clearAutocompletePriority();
          break;
        case R.id.clear_supplier:
          clearAutocompleteSupplier();
          break;
        case R.id.clear_cost_center:
          clearAutocompleteCostCenter();
          break;
        case R.id.clear_tax_code:
          clearAutocompleteTaxCode();
          break;
        case R.id.clear_responsible_user:
          clearAutocompleteResponsibleUser();
          break;
        case R.id.clear_general_req_type:
          clearAutocompleteGeneralReqType();
          break;
        case R.id.clear_tire:
          clearAutocompleteTire();
          break;
      }
    });
  }

  /**
   * Only shows buttons and never hides them. The cost centre clear button appears only for
   * inspection-route and lubrication-route orders, so a cost centre locked from the order cannot
   * be cleared.
   */
  private void validateClearButton() {
    if (generalReqPrioritySelect != null) Utils.visibleClearTextView(view, R.id.clear_priority);
    if (supplierSelect != null) Utils.visibleClearTextView(view, R.id.clear_supplier);
    if (costCenterSelect != null && (MaintOrderFragment.getMaintOrder().getMaintServiceType() != null)) {
      if (MaintOrderFragment.getMaintOrder().getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || MaintOrderFragment.getMaintOrder().getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE) {
        Utils.visibleClearTextView(view, R.id.clear_cost_center);
      }
    }
    if (taxCodeSelect != null) Utils.visibleClearTextView(view, R.id.clear_tax_code);
    if (responsibleUserSelect != null) Utils.visibleClearTextView(view, R.id.clear_responsible_user);
    if (generalReqTypeSelect != null) Utils.visibleClearTextView(view, R.id.clear_general_req_type);
    if (tireSelect != null) Utils.visibleClearTextView(view, R.id.clear_tire);
  }

  /**
   * Query for custom form fields of the GeneralReq form "form_general_req" whose condition passes
   * the NOTNULL operator. Results are sorted by form, then field sequence, and paged with the
   * static page and numberDataPages.
   */
  public Map<String, String> getFilter() {
    Map<String, String> filter = new HashMap<>();
    ArrayList<Map<String, String>> where = new ArrayList<>();
    ArrayList<Map<String, String>> order = new ArrayList<>();

    where.add(MivirioClient.getFilter("custom_forms.record_model_name", "GeneralReq", "="));
    where.add(MivirioClient.getFilter("custom_forms.item_id", "form_general_req", "="));
    where.add(MivirioClient.getFilter("custom_forms.condition", "", "NOTNULL"));

    order.add(MivirioClient.getSort("custom_form_fields.custom_form_id", "ASC"));
    order.add(MivirioClient.getSort("custom_form_fields.sequence", "ASC"));

    filter.put("page", String.valueOf(page));
    filter.put("filter", MivirioClient.getJSON(where));
    filter.put("sort", MivirioClient.getJSON(order));
    filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
    filter.put("limit", String.valueOf(MivirioClient.numberDataPages));

    return filter;
  }

  /**
   * Refilters the whole raw list and builds a new adapter over the result. The reset flag goes
   * only to this adapter and is then cleared.
   */
  private void prepareListData() {
    if (dataCustomFormField != null) {
      dataCustomFormFieldFiltered = filterCustomFormFields(dataCustomFormField);
      adapterCustomForm = new RecyclerViewCustomFormAdapter(dataCustomFormFieldFiltered, this, context, "custom_forms", "form_general_req", null, _resetCustomForm, R.id.fragment_frame_layout_general_req);
      if (_resetCustomForm) {
        setResetCustomForm(false);
      }
      idRecyclerViewCustomForm.setAdapter(adapterCustomForm);
    }
  }

  /**
   * Keeps fields whose form condition is empty. Otherwise placeholders are tried in order: area,
   * priority, supplier, cost centre, tax code, responsible user, type. Each placeholder that is
   * present and has a selection is replaced by the id and evaluated. The first result identical to
   * Boolean.TRUE keeps the field and stops the checks; a false result drops its stored values. A
   * field with no such true result is dropped.
   */
  private List<CustomFormField> filterCustomFormFields(List<CustomFormField> data) {
    List<CustomFormField> dataSource = new ArrayList<>();
    for (CustomFormField cff : data) {
      if (!cff.getCustomForm().getCondition().isEmpty()) {
        // A new manager and script engine, looked up by the name "rhino", is created for each
        // field that has a condition.
        ScriptEngineManager mgr = new ScriptEngineManager();
        ScriptEngine engine = mgr.getEngineByName("rhino");
        try {
          if (cff.getCustomForm().getCondition().contains("%FORM_VALUES%.area_id") && MaintOrderFragment.getMaintOrder() != null && MaintOrderFragment.getMaintOrder().getArea() != null) {
            // With condition "%FORM_VALUES%.area_id == 4" and area 4, the text evaluated is "4 ==
            // 4", which is true, so the field is kept.
            boolean res = engine.eval(cff.getCustomForm().getCondition().replace("%FORM_VALUES%.area_id", String.valueOf(MaintOrderFragment.getMaintOrder().getArea().getId()))) == Boolean.TRUE;
            if (!res) {
              dataSource.remove(cff);
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove(cff.getFieldName());
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove("record_ident_" + cff.getFieldName());
            } else {
              dataSource.add(cff);
              continue;
            }
          }
          if (cff.getCustomForm().getCondition().contains("%FORM_VALUES%.general_req_priority_id") && generalReqPrioritySelect != null) {
            boolean res = engine.eval(cff.getCustomForm().getCondition().replace("%FORM_VALUES%.general_req_priority_id", String.valueOf(generalReqPrioritySelect.getId()))) == Boolean.TRUE;
            if (!res) {
              dataSource.remove(cff);
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove(cff.getFieldName());
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove("record_ident_" + cff.getFieldName());
            } else {
              dataSource.add(cff);
              continue;
            }
          }
          if (cff.getCustomForm().getCondition().contains("%FORM_VALUES%.supplier_id") && supplierSelect != null) {
            boolean res = engine.eval(cff.getCustomForm().getCondition().replace("%FORM_VALUES%.supplier_id", String.valueOf(supplierSelect.getId()))) == Boolean.TRUE;
            if (!res) {
              dataSource.remove(cff);
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove(cff.getFieldName());
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove("record_ident_" + cff.getFieldName());
            } else {
              dataSource.add(cff);
              continue;
            }
          }
          if (cff.getCustomForm().getCondition().contains("%FORM_VALUES%.cost_center_id") && costCenterSelect != null) {
            boolean res = engine.eval(cff.getCustomForm().getCondition().replace("%FORM_VALUES%.cost_center_id", String.valueOf(costCenterSelect.getId()))) == Boolean.TRUE;
            if (!res) {
              dataSource.remove(cff);
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove(cff.getFieldName());
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove("record_ident_" + cff.getFieldName());
            } else {
              dataSource.add(cff);
              continue;
            }
          }
          if (cff.getCustomForm().getCondition().contains("%FORM_VALUES%.tax_code_id") && taxCodeSelect != null) {
            boolean res = engine.eval(cff.getCustomForm().getCondition().replace("%FORM_VALUES%.tax_code_id", String.valueOf(taxCodeSelect.getId()))) == Boolean.TRUE;
            if (!res) {
              dataSource.remove(cff);
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove(cff.getFieldName());
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove("record_ident_" + cff.getFieldName());
            } else {
              dataSource.add(cff);
              continue;
            }
          }
          if (cff.getCustomForm().getCondition().contains("%FORM_VALUES%.responsible_user_id") && responsibleUserSelect != null) {
            boolean res = engine.eval(cff.getCustomForm().getCondition().replace("%FORM_VALUES%.responsible_user_id", String.valueOf(responsibleUserSelect.getId()))) == Boolean.TRUE;
            if (!res) {
              dataSource.remove(cff);
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove(cff.getFieldName());
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove("record_ident_" + cff.getFieldName());
            } else {
              dataSource.add(cff);
              continue;
            }
          }
          if (cff.getCustomForm().getCondition().contains("%FORM_VALUES%.general_req_type_id") && generalReqTypeSelect != null) {
            boolean res = engine.eval(cff.getCustomForm().getCondition().replace("%FORM_VALUES%.general_req_type_id", String.valueOf(generalReqTypeSelect.getId()))) == Boolean.TRUE;
            if (!res) {
              dataSource.remove(cff);
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove(cff.getFieldName());
              RecyclerViewCustomFormAdapter.customFormValueHashMap.remove("record_ident_" + cff.getFieldName());
            } else {
              dataSource.add(cff);
              continue;
            }
          }
        } catch (ScriptException se) {
          Utils.errorShows(se);
        }
      } else {
        dataSource.add(cff);
      }
    }
    return dataSource;
  }

  /**
   * Loads page 1 and registers a scroll listener that fetches further pages. Nothing loads and no
   * listener is added while offline.
   */
  public void prepareListDataOnline() {
    page = 1;
    if (Utils.isConnected(context)) {
      getData(Boolean.FALSE, null);
      scrollListenerCustomForm = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
        @Override
        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
          // The listener's own page argument is only logged; paging uses the static counter. With
          // totalPages 3, scrolling loads pages 2 and 3, then stops.
          MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
          if (TabGeneralReqNewFragment.page >= TabGeneralReqNewFragment.totalPages) {
            MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
            return;
          }
          if (Utils.isConnected(context)) {
            TabGeneralReqNewFragment.page++;
            getData(Boolean.TRUE, view);
          } else {
            Utils.msgInternetChecks(context);
          }
        }
      };
      idRecyclerViewCustomForm.addOnScrollListener(scrollListenerCustomForm);
    }
  }

  /**
   * Signs in, then fetches one page of custom form fields. For the first page the raw list is
   * replaced and the adapter rebuilt. For a later page only the new rows are filtered and
   * appended, and the adapter is told about the inserted range. Failures are ignored and leave the
   * form as it is.
   */
  public void getData(boolean morePage, RecyclerView view) {
    MivirioClient.getInstance().setRequestLogin(sessionUser, Boolean.FALSE);
    MivirioClient.getInstance().createClient();
    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
      @Override
      public void onResponse(Boolean success) {
        if (success) {
          MivirioClient.getInstance().getCustomFormField(getFilter(), new MivirioCallbacksClass<GenericResponseGet<CustomFormField>>() {
            @Override
            public void onResponse(GenericResponseGet<CustomFormField> response) {
              if (response != null) {
                // The page count is refreshed from every response's meta, together with the page
                // just fetched.
                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                if (morePage) {
                  // Adding 4 visible fields to 10 shown fields notifies an insert at position 10
                  // of 4 items. The call is posted to the recycler view so it runs on its next
                  // layout pass.
                  int curSize = adapterCustomForm.getItemCount();
                  dataCustomFormField.addAll(response.getData());
                  List<CustomFormField> added = filterCustomFormFields(response.getData());
                  dataCustomFormFieldFiltered.addAll(added);
                  view.post(() -> adapterCustomForm.notifyItemRangeInserted(curSize, added.size()));
                } else {
                  dataCustomFormField = response.getData();
                  prepareListData();
                }
              }
            }

            @Override
            public void onFailure(HTTPResponse error) {

            }
          });
        }
      }

      @Override
      public void onFailure(HTTPResponse error) {

      }
    });
  }
}
