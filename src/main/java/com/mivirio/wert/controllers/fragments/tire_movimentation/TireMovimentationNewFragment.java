/*
 * Builds and sends one tire movement history record from a form where the user picks a movement
 * type, destination area, up to four locations, vehicle, assembly, axle, free axle position, main
 * and secondary removal reasons, a description and a transfer date and time. Each picker replaces
 * this fragment with a list fragment that targets it, and the choice comes back through
 * onActivityResult. That method stores the choice in a nullable selection field, clears the
 * choices that depend on it, and calls fillAutomaticTextRecyclerView, which redraws texts, row
 * visibility and clear icons from those fields. Saving copies the fields into a new record,
 * validates it, confirms discards, then signs in and posts it.
 */
package com.mivirio.wert.controllers.fragments.tire_movimentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.FreeAxlePosition;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.TireMovimentationHistory;
import com.mivirio.wert.models.TireMovimentationHistoryType;
import com.mivirio.wert.models.TireRemovalReason;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewArea;
import com.mivirio.wert.views.recyclers.ListViewAssembly;
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.mivirio.wert.views.recyclers.ListViewVehicle;
import com.mivirio.wert.views.recyclers.RecyclerViewAssetVehicleAxisOnline;
import com.mivirio.wert.views.recyclers.RecyclerViewTireMovimentationHistoryTypeOnline;
import com.mivirio.wert.views.recyclers.RecyclerViewTireRemovalReasonOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewFreeAxlePositionOnline;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Uses the platform android.app.Fragment API throughout, so getFragmentManager, setTargetFragment
 * and onActivityResult are the platform versions, and the host activity must be a MainActivity for
 * the casts below.
 */
public class TireMovimentationNewFragment extends Fragment {
  public static final String TAG = "TireMovimentationNewFragment";
  /**
   * Passed to the error mapping in both failure handlers of sendData, so that server errors are
   * reported against this table.
   */
  private static String table = "tire_movimentation_histories";
  private TextView txtTireMovimentationHistoryType;
  private TextView txtArea;
  private TextView txtLoc1;
  private TextView txtLoc2;
  private TextView txtLoc3;
  private TextView txtLoc4;
  private TextView txtVehicle;
  private TextView txtAssembly;
  private TextView txtAssetVehicleAxis;
  private TextView txtFreeAxlePosition;
  private TextView txtMainRemovalReason;
  private TextView txtSecondaryRemovalReason;

  private EditText editReason;
  private TextView txtTransferDate;
  private TableLayout tableLayoutLocationAssetInfo;
  private TableLayout tableLayoutForm;
  private TableLayout tableLayoutTextLoc3;
  private TableLayout tableLayoutTextLoc4;
  private TableLayout tableLayoutFreeAxlePosition;
  private Button btnNewRecordCancel;
  private Button btnClearRecord;
  private Button btnNewRecordSave;

  /**
   * The moment sent as startedAt. setFields sets it to the current time when it is null, and
   * afterwards only the time picker replaces it, after its future check passes. clearFields sets
   * it back to null.
   */
  private DateTime dateTimeTransferDate = null;
  /**
   * Start-of-day date chosen in the date picker. It is held here until the time picker callback
   * combines it with an hour and minute.
   */
  private DateTime pickedDate = null;
  /**
   * The selection fields from here down hold what the pickers returned; null means nothing chosen.
   * onSaveRecord copies each non-null one into the record, and getFilterRecyclerView passes the
   * current ones to the next picker so its list can be narrowed.
   */
  private Area areaSelect = null;
  private Location locations1Selected = null;
  private Location locations2Selected = null;
  private Location locations3Selected = null;
  private Location locations4Selected = null;
  private Vehicle vehicleSelected = null;
  private Assembly assemblySelected = null;
  private AssetVehicleAxis assetVehicleAxisSelected = null;
  private FreeAxlePosition freeAxlePositionSelected = null;
  /**
   * Also goes into the removal reason filter, so the secondary list can depend on it. Choosing a
   * new main reason clears the secondary one.
   */
  private TireRemovalReason mainTireRemovalReasonSelected;
  private TireRemovalReason secondaryTireRemovalReasonSelected;
  private Context context;
  private View view;
  private DatabaseHelper databaseHelper;
  private ProgressDialog dialog;
  /**
   * Built again on every save attempt. sendData reads it later, from the network callbacks, so it
   * must stay set until the post returns.
   */
  private TireMovimentationHistory newTireMovimentationHistory = null;
  /**
   * Drives the form: null keeps the form hidden, MOVIMENTATION shows the location and asset block,
   * and some ids set discard, repair or allocation flags on the record.
   */
  private TireMovimentationHistoryType tireMovimentationHistoryTypeSelected;
  SessionUser sessionUser;
  /**
   * Set through setTireSelected by whoever creates the fragment. While it is null the record is
   * sent without a tire id.
   */
  private Integer tireId = null;
  /**
   * elapsedRealtime value taken when onSaveRecord starts. The save button ignores clicks that come
   * less than 2000 ms after it.
   */
  private long mLastClickTime = 0;
  /**
   * Reused to parse the JSON strings that the picker fragments put into the result intents.
   */
  Gson gson = new Gson();

  /**
   * Must be called before the user saves, because onSaveRecord reads tireId only at that point.
   */
  public void setTireSelected(Integer tireSelected) {
    this.tireId = tireSelected;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view to the
    // container itself.
    view = inflater.inflate(R.layout.fragment_tab_new_tire_movimentation, container, false);
    // view has to be assigned before this call, because setFields and clearTextView look up
    // children through this.view.
    prepareFragment();
    return view;
  }

  /**
   * Faz o bind dos valores que estao na tela e prepara o fragment para gravar um novo registro.
   */
  private void prepareFragment() {
    // The host activity is the context for dialogs, toasts and the database helper. Later casts to
    // MainActivity rely on it being that activity.
    context = getActivity();
    databaseHelper = DatabaseHelper.getHelper(context);
    // Views are bound first, because fillAutomaticTextRecyclerView writes to them.
    setFields(view);
    // When a picker fragment is popped, the view is rebuilt on this same instance while the
    // selection fields keep their values. This call redraws those values and reapplies visibility.
    fillAutomaticTextRecyclerView();
  }

  /**
   * Monta os eventos do Layout.
   */
  private void setFields(View view) {
    txtTireMovimentationHistoryType = (TextView) view.findViewById(R.id.txt_move_to);
    txtTransferDate = (TextView) view.findViewById(R.id.txt_transfer_date);
    txtArea = (TextView) view.findViewById(R.id.txt_area);
    // Each clearTextView call hides the clear icon next to a field and makes it run the matching
    // clearAutocomplete method.
    clearTextView(R.id.clear_area);
    txtLoc1 = (TextView) view.findViewById(R.id.txt_loc_1);
    clearTextView(R.id.clear_loc1);
    txtLoc2 = (TextView) view.findViewById(R.id.txt_loc_2);
    clearTextView(R.id.clear_loc2);
    txtLoc3 = (TextView) view.findViewById(R.id.txt_loc_3);
    clearTextView(R.id.clear_loc3);
    txtLoc4 = (TextView) view.findViewById(R.id.txt_loc_4);
    clearTextView(R.id.clear_loc4);
    txtVehicle = (TextView) view.findViewById(R.id.txt_vehicle);
    clearTextView(R.id.clear_vehicle);
    txtAssembly = (TextView) view.findViewById(R.id.txt_assembly);
    clearTextView(R.id.clear_assembly);
    txtAssetVehicleAxis = (TextView) view.findViewById(R.id.txt_asset_vehicle_axis);
    clearTextView(R.id.clear_asset_vehicle_axis);
    txtFreeAxlePosition = (TextView) view.findViewById(R.id.txt_free_axle_position);
    clearTextView(R.id.clear_free_axle_position);
    txtMainRemovalReason = (TextView) view.findViewById(R.id.txt_main_removal_reason);
    clearTextView(R.id.clear_main_removal_reason);
    txtSecondaryRemovalReason = (TextView) view.findViewById(R.id.txt_secondary_removal_reason);
    clearTextView(R.id.clear_secondary_removal_reason);
    editReason = (EditText) view.findViewById(R.id.edit_reason);
    tableLayoutLocationAssetInfo =
        (TableLayout) view.findViewById(R.id.tl_location_asset_info);
    tableLayoutForm = (TableLayout) view.findViewById(R.id.tl_form);
    tableLayoutTextLoc3 = (TableLayout) view.findViewById(R.id.table_layout_loc_3);
    tableLayoutTextLoc4 = (TableLayout) view.findViewById(R.id.table_layout_loc_4);
    tableLayoutFreeAxlePosition = (TableLayout) view.findViewById(R.id.table_layout_free_axle_position);
    // The third and fourth location rows stay hidden until a setting requires them. The location
    // and asset block and the whole form stay hidden until fillAutomaticTextRecyclerView shows
    // them for a chosen type.
    tableLayoutTextLoc3.setVisibility(View.GONE);
    tableLayoutTextLoc4.setVisibility(View.GONE);
    tableLayoutLocationAssetInfo.setVisibility(View.GONE);
    tableLayoutForm.setVisibility(View.GONE);
    btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
    btnClearRecord = (Button) view.findViewById(R.id.btn_clear_record);
    btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);
    // The session user is read from the local database. Every filter built below carries it to the
    // pickers.
    sessionUser = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
    prepareRecyclerView();


    //Definindo valores na tela.
    txtTransferDate.setText(Utils.getDateTimeFormat());
    // Keeping an existing value means a time picked before opening another picker is not lost when
    // the view is rebuilt.
    if (dateTimeTransferDate == null) {
      dateTimeTransferDate = new DateTime();
    }

    ((MainActivity) getActivity()).setBackgroundColorButton(view);

    // Tapping the date opens a date picker, and that picker then opens a time picker.
    txtTransferDate.setOnClickListener(clickedView -> {
      Utils.hideKeyboardView(context, clickedView);
      openDateTimePicker(txtTransferDate);
    });

    btnNewRecordCancel.setOnClickListener(clickedView -> {
      Utils.hideKeyboardView(context, clickedView);
      onCancelRecord();
    });

    btnNewRecordSave.setOnClickListener(clickedView -> {
      // Worked example: mLastClickTime is 10000 ms. A click at 11500 gives 1500, which is below
      // 2000, so it is ignored. A click at 12100 gives 2100 and goes on. The time is only recorded
      // inside onSaveRecord, so a click that fails validation does not start the window.
      if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
        MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
        return;
      }

      Utils.hideKeyboardView(context, clickedView);
      // The form is validated before onSaveRecord runs, so invalid input never reaches the
      // connectivity check or the record building.
      if (validateFieldsPresence()) {
        onSaveRecord();
      }
    });

    // Clearing blanks texts and selections but leaves the movement type, tireId, pickedDate, row
    // visibility and clear icons as they are.
    btnClearRecord.setOnClickListener(clickedView -> clearFields());
  }

  /**
   * After this runs, dateTimeTransferDate and the transfer date text are both empty, so the
   * required-field check on that text fails until a new date and time are picked.
   */
  private void clearFields(){
    txtTireMovimentationHistoryType.setText("");
    txtArea.setText("");
    txtLoc1.setText("");
    txtLoc2.setText("");
    txtLoc3.setText("");
    txtLoc4.setText("");
    txtVehicle.setText("");
    txtAssembly.setText("");
    txtAssetVehicleAxis.setText("");
    txtFreeAxlePosition.setText("");
    txtMainRemovalReason.setText("");
    txtSecondaryRemovalReason.setText("");
    editReason.setText("");
    txtTransferDate.setText("");
    areaSelect = null;
    locations1Selected = null;
    locations2Selected = null;
    locations3Selected = null;
    locations4Selected = null;
    vehicleSelected = null;
    assemblySelected = null;
    assetVehicleAxisSelected = null;
    freeAxlePositionSelected = null;
    mainTireRemovalReasonSelected = null;
    secondaryTireRemovalReasonSelected = null;
    dateTimeTransferDate = null;
  }

  /**
   * Wires every selectable text to open its picker. Each filter is built when the user taps, so
   * the list reflects the choices made up to that moment.
   */
  private void prepareRecyclerView() {
    txtArea.setOnClickListener(view -> {
      Utils.hideKeyboardView(context, view);
      ListViewArea fragmentArea = new ListViewArea();
      fragmentArea.setFilterRecyclerView(getFilterRecyclerView());
      // These flags are set on the picker class itself, not on the new instance, so they are set
      // here before every transaction.
      ListViewArea.setIsOnline(true);
      ListViewArea.isDestination(false);
      // The request code is what onActivityResult uses to tell which picker returned.
      fragmentArea.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_AREA);
      transactionRecyclerView(fragmentArea);
    });

    txtLoc1.setOnClickListener(view -> {
      Utils.hideKeyboardView(context, view);
      Bundle args = new Bundle();
      // loc_type tells the shared location list which level to show. The four location listeners
      // differ only in this value and in the request code.
      args.putInt("loc_type", Location.FIRST_LOC);
      ListViewLocation fragmentLocation = new ListViewLocation();
      fragmentLocation.setFilterRecyclerView(getFilterRecyclerView());
      fragmentLocation.setArguments(args);
      ListViewLocation.setIsOnline(true);
      ListViewLocation.isDestination(false);
      fragmentLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_1);
      this.transactionRecyclerView(fragmentLocation);
    });

    txtLoc2.setOnClickListener(view -> {
      Utils.hideKeyboardView(context, view);
      Bundle args = new Bundle();
      args.putInt("loc_type", Location.SECOND_LOC);
      ListViewLocation fragmentLocation = new ListViewLocation();
      fragmentLocation.setFilterRecyclerView(getFilterRecyclerView());
      fragmentLocation.setArguments(args);
      ListViewLocation.setIsOnline(true);
      ListViewLocation.isDestination(false);
      fragmentLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_2);
      this.transactionRecyclerView(fragmentLocation);
    });

    txtLoc3.setOnClickListener(view -> {
      Utils.hideKeyboardView(context, view);
      Bundle args = new Bundle();
      args.putInt("loc_type", Location.THIRD_LOC);
      ListViewLocation fragmentLocation = new ListViewLocation();
      fragmentLocation.setFilterRecyclerView(getFilterRecyclerView());
      fragmentLocation.setArguments(args);
      ListViewLocation.setIsOnline(true);
      ListViewLocation.isDestination(false);
      fragmentLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_3);
      this.transactionRecyclerView(fragmentLocation);
    });

    txtLoc4.setOnClickListener(view -> {
      Utils.hideKeyboardView(context, view);
      Bundle args = new Bundle();
      args.putInt("loc_type", Location.FOURTH_LOC);
      ListViewLocation fragmentLocation = new ListViewLocation();
      fragmentLocation.setFilterRecyclerView(getFilterRecyclerView());
      fragmentLocation.setArguments(args);
      ListViewLocation.setIsOnline(true);
      ListViewLocation.isDestination(false);
      fragmentLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_4);
      this.transactionRecyclerView(fragmentLocation);
    });

    txtVehicle.setOnClickListener(view -> {
      Utils.hideKeyboardView(context, view);
      Bundle args = new Bundle();
      // asset_type_id selects vehicles, and the assembly picker below passes the assembly type
      // instead.
      args.putInt("asset_type_id", AssetType.VEHICLE);
      ListViewVehicle fragmentVehicle = new ListViewVehicle();
      fragmentVehicle.setFilterRecyclerView(getFilterRecyclerView());
      fragmentVehicle.setArguments(args);
      ListViewVehicle.setIsOnline(true);
      fragmentVehicle.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_VEHICLE);
      this.transactionRecyclerView(fragmentVehicle);
    });

    txtAssembly.setOnClickListener(view -> {
      Utils.hideKeyboardView(context, view);
      Bundle args = new Bundle();
      args.putInt("asset_type_id", AssetType.ASSEMBLY);
      ListViewAssembly fragmentAssembly = new ListViewAssembly();
      fragmentAssembly.setFilterRecyclerView(getFilterRecyclerView());
      fragmentAssembly.setArguments(args);
      ListViewAssembly.setIsOnline(true);
      fragmentAssembly.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY);
      this.transactionRecyclerView(fragmentAssembly);
    });

    txtAssetVehicleAxis.setOnClickListener(view -> {
      Utils.hideKeyboardView(context, view);
      // An axle can only be chosen for a chosen vehicle. Otherwise a toast asks for the vehicle
      // and no picker opens.
      if (vehicleSelected != null) {
        RecyclerViewAssetVehicleAxisOnline fragmentAssembly = new RecyclerViewAssetVehicleAxisOnline();
        fragmentAssembly.setSearchWithSteps(true);
        fragmentAssembly.setFilterRecyclerView(getFilterRecyclerView());
        fragmentAssembly.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_VEHICLE_AXIS_ONLINE);
        this.transactionRecyclerView(fragmentAssembly);
      } else {
        Toast.makeText(context, context.getString(R.string.wert_mandatory_vehicle), Toast.LENGTH_LONG).show();
      }
    });

    txtFreeAxlePosition.setOnClickListener(view -> {
      // Free positions are listed for the chosen axle, which is put into the filter. Without an
      // axle a toast is shown instead.
      if (assetVehicleAxisSelected != null) {
        RecyclerViewFreeAxlePositionOnline fragmentFreeAxlePosition =
            new RecyclerViewFreeAxlePositionOnline();
        FilterRecyclerView filterRecyclerView = getFilterRecyclerView();
        filterRecyclerView.setAssetVehicleAxis(assetVehicleAxisSelected);
        fragmentFreeAxlePosition.setFilterRecyclerView(filterRecyclerView);
        fragmentFreeAxlePosition.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_FREE_AXLE_POSITION_ONLINE);
        this.transactionRecyclerView(fragmentFreeAxlePosition);
      } else {
        Toast.makeText(context, context.getString(R.string.wert_mandatory_axle), Toast.LENGTH_LONG).show();
      }
    });

    txtMainRemovalReason.setOnClickListener(view -> {
      Utils.hideKeyboardView(context, view);
      RecyclerViewTireRemovalReasonOnline fragmentTireRemovalReason = new RecyclerViewTireRemovalReasonOnline();
      // The removal reason filter carries only the session user, the area and the main reason, not
      // the location or asset choices.
      fragmentTireRemovalReason.setFilterRecyclerView(getFilterRecyclerViewRemovalReason());
      // Both reason pickers use the same request code. The secondary flag set here is what makes
      // the result come back with the secondary_tire_removal_reason extra that onActivityResult
      // checks.
      fragmentTireRemovalReason.setSecondary(false);
      fragmentTireRemovalReason.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_TIRE_REMOVAL_REASON_ONLINE);
      this.transactionRecyclerView(fragmentTireRemovalReason);
    });

    txtSecondaryRemovalReason.setOnClickListener(view -> {
      Utils.hideKeyboardView(context, view);
      RecyclerViewTireRemovalReasonOnline fragmentTireRemovalReason = new RecyclerViewTireRemovalReasonOnline();
      fragmentTireRemovalReason.setSecondary(true);
      fragmentTireRemovalReason.setFilterRecyclerView(getFilterRecyclerViewRemovalReason());
      fragmentTireRemovalReason.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_TIRE_REMOVAL_REASON_ONLINE);
      this.transactionRecyclerView(fragmentTireRemovalReason);
    });

    txtTireMovimentationHistoryType.setOnClickListener(view -> {
      Utils.hideKeyboardView(context, view);
      RecyclerViewTireMovimentationHistoryTypeOnline fragmentTireRemovalReason = new RecyclerViewTireMovimentationHistoryTypeOnline();
      // The type picker returns to the same fragment, and its result clears every location and
      // asset choice.
      fragmentTireRemovalReason.setFilterRecyclerView(getFilterRecyclerView());
      fragmentTireRemovalReason.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_TIRE_MOVIMENTATION_HISTORY_TYPE_ONLINE);
      this.transactionRecyclerView(fragmentTireRemovalReason);
    });

  }

  /**
   * Gives the reason list the current main reason, so the secondary list can be limited to that
   * reason's children.
   */
  private FilterRecyclerView getFilterRecyclerViewRemovalReason() {
    FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
    filterRecyclerView.setSessionUser(sessionUser);
    filterRecyclerView.setArea(areaSelect);
    filterRecyclerView.setTireRemovalReason(mainTireRemovalReasonSelected);
    return filterRecyclerView;
  }

  /**
   * A new filter is built on each call, so one picker's changes never leak into another. Fields
   * that are still null are passed through as unset.
   */
  private FilterRecyclerView getFilterRecyclerView() {
    FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
    filterRecyclerView.setSessionUser(sessionUser);
    filterRecyclerView.setArea(areaSelect);
    filterRecyclerView.setFirstLoc(locations1Selected);
    filterRecyclerView.setSecondLoc(locations2Selected);
    filterRecyclerView.setThirdLoc(locations3Selected);
    filterRecyclerView.setThirdLoc(locations3Selected);
    filterRecyclerView.setFourthLoc(locations4Selected);
    filterRecyclerView.setVehicle(vehicleSelected);
    filterRecyclerView.setAssembly(assemblySelected);
    return filterRecyclerView;
  }
  /**
   * Puts the picker in fragment_layout in place of this fragment and adds a back stack entry.
   * Back, or the picker finishing, returns here with a rebuilt view, and the target fragment link
   * delivers the result.
   */
  private void transactionRecyclerView(Fragment fragment) {
    FragmentManager fm = getFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    transaction.replace(R.id.fragment_layout, fragment);
    transaction.addToBackStack(fragment.getTag()).commit();
  }

  public void onSaveRecord() {
    // The timestamp is taken first, so the 2000 ms debounce window starts even when the device
    // turns out to be offline.
    mLastClickTime = SystemClock.elapsedRealtime();
    // When offline, a message is shown and nothing is built or sent.
    if (!Utils.isConnected(context)) {
      Utils.msgInternetChecks(context);
      return;
    }

    newTireMovimentationHistory = new TireMovimentationHistory();

    // An exception while copying fields is shown, and execution then goes on to validation with
    // whatever was copied.
    try {
      if (areaSelect != null) {
        newTireMovimentationHistory.setDestinationAreaId(areaSelect.getId());
      }

      if (locations1Selected != null) {
        newTireMovimentationHistory.setDestinationFirstLocId(locations1Selected.getId());
      }

      if (locations2Selected != null) {
        newTireMovimentationHistory.setDestinationSecondLocId(locations2Selected.getId());
      }

      if (locations3Selected != null) {
        newTireMovimentationHistory.setDestinationThirdLocId(locations3Selected.getId());
      }

      if (locations4Selected != null) {
        newTireMovimentationHistory.setDestinationFourthLocId(locations4Selected.getId());
      }

      if (vehicleSelected != null) {
        newTireMovimentationHistory.setDestinationAssetId(vehicleSelected.getId());
      }

      if (assemblySelected != null) {
        newTireMovimentationHistory.setDestinationAssemblyId(assemblySelected.getId());
      }

      if (assetVehicleAxisSelected != null) {
        // An axle whose code equals the literal "Pneus step" is sent with the spare tire flag set,
        // as well as its id.
        if(assetVehicleAxisSelected.getCode().equals("Pneus step")){
          newTireMovimentationHistory.setSpareTire(true);
        }
        newTireMovimentationHistory.setDestinationVehicleAxisId(assetVehicleAxisSelected.getId());
      }

      if(tireMovimentationHistoryTypeSelected != null){
        // DISCARDED sets discarded, INREPAIR sets in repair, and NONALLOCATED sets allocated to
        // false. Any other type, such as MOVIMENTATION, sets none of these flags.
        if(tireMovimentationHistoryTypeSelected.getId() == TireMovimentationHistoryType.DISCARDED){
          newTireMovimentationHistory.setDiscarded(true);
        } else if(tireMovimentationHistoryTypeSelected.getId() == TireMovimentationHistoryType.INREPAIR) {
          newTireMovimentationHistory.setInRepair(true);
        } else if(tireMovimentationHistoryTypeSelected.getId() == TireMovimentationHistoryType.NONALLOCATED){
          newTireMovimentationHistory.setAllocated(false);
        }
      }

      if(tireId != null){
        newTireMovimentationHistory.setTireId(tireId);
      }

      if(mainTireRemovalReasonSelected != null){
        newTireMovimentationHistory.setTireRemovalReasonId(mainTireRemovalReasonSelected.getId());
      }

      if(secondaryTireRemovalReasonSelected != null){
        newTireMovimentationHistory.setTireRemovalReasonChildId(secondaryTireRemovalReasonSelected.getId());
      }

      //Guarda descricao
      if(editReason.getText() != null && !TextUtils.isEmpty(editReason.getText().toString())){
        newTireMovimentationHistory.setText(editReason.getText().toString());
      }

      if(freeAxlePositionSelected != null){
        // The position value from the free axle position is sent as the destination position id,
        // not an object id.
        newTireMovimentationHistory.setDestinationAxisPositionId(freeAxlePositionSelected.getPosition());
      }

      // The same instant is re-expressed in UTC before formatting. For example, a local 14:30:00
      // at UTC−03:00 prints as 17:30:00 after the T, followed by a literal Z. The pattern leaves
      // out milliseconds.
      DateTime now1 = new DateTime().withZone(DateTimeZone.UTC).withMillis(dateTimeTransferDate.getMillis());
      DateTimeFormatter fmt1 = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z");
      String dateTimeTransferDateString = fmt1.print(now1);
      newTireMovimentationHistory.setStartedAt(dateTimeTransferDateString);
    } catch (Exception e) {
      Utils.errorShows(e);
    }
    // Validation runs again after the record is built, so no dialog or request starts while a
    // required field is missing.
    if (!validateFieldsPresence()) {
      return;
    }

    // Discarding needs an explicit Yes, which leads to checkOnlineMode. No closes the dialog and
    // sends nothing, but the built record stays in its field.
    if(tireMovimentationHistoryTypeSelected != null && tireMovimentationHistoryTypeSelected.getId() == TireMovimentationHistoryType.DISCARDED) {
      //Create an instance of ContextThemeWrapper, sending the current context and style as parameters
      ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
      AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
      builder.setTitle(context.getString(R.string.wert_alert));
      builder.setMessage(context.getString(R.string.wert_dialog_confirmation_tire_movimentation) );
      builder.setPositiveButton(context.getString(R.string.wert_yes), (dialogInterface, i) -> checkOnlineMode());
      builder.setNegativeButton(context.getString(R.string.wert_not), null);
      AlertDialog alert = builder.create();

      //Show alert dialog
      alert.show();
    } else {
      checkOnlineMode();
    }
  }

  /**
   * Connectivity is checked again because this can run later, from the confirmation dialog. When
   * offline, nothing is sent and no message is shown.
   */
  public void checkOnlineMode() {
    if (Utils.isConnected(context)) {
      dialog = new ProgressDialog(context);
      // The progress dialog is indeterminate. Every path in sendData dismisses it, on success, on
      // server errors and on failure.
      dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
      sendData();
    }
  }

  /**
   * Signs in first and posts the record only when sign-in reports success. Both steps are
   * asynchronous, so the result is handled inside the nested callbacks.
   */
  public void sendData() {
    // The client is configured with the session user before sign-in, with the second argument
    // passed as false.
    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
      @Override
      public void onResponse(Boolean success) {
        if (success) {
          MivirioClient.getInstance().sendTireMovimentationHistories(newTireMovimentationHistory, new MivirioCallbacksClass<TireMovimentationHistory>() {
            @Override
            public void onResponse(TireMovimentationHistory tireMovimentationHistory) {
              // The response counts as failed when it is null, has no id, or carries meta errors.
              // The error dialog shows those meta errors when present, or the generic error text
              // otherwise.
              if (tireMovimentationHistory == null ||
                  tireMovimentationHistory.getId() == null ||
                  !TextUtils.isEmpty(tireMovimentationHistory.getMetaErrors())) {
                Utils.dialogDismiss(dialog);
                String message = tireMovimentationHistory != null && !TextUtils.isEmpty(tireMovimentationHistory.getMetaErrors())
                    ? tireMovimentationHistory.getMetaErrors() : context.getString(R.string.wert_error);
                Utils.createDialog(context,
                                   context.getString(R.string.wert_error), message, context.getString(R.string.wert_ok),
                                   null);
              } else {
                // On success the user is told, the progress dialog closes, and the screen goes
                // back to the main movement fragment.
                Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
                Utils.dialogDismiss(dialog);
                onCancelRecord();
              }
            }

            @Override
            public void onFailure(HTTPResponse error) {
              Utils.dialogDismiss(dialog);
              // Transport or HTTP failures are turned into a message by Utils, using the table
              // name.
              Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
          });
        } else {
          // When sign-in returns false, the progress dialog is closed and no message is shown
          // here.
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
   * Replaces the content with a new TireMovimentationMainFragment under its tag, with no back
   * stack entry, so Back does not return to this form. Both Cancel and a successful save lead
   * here. Any exception, such as a detached fragment with no activity, is caught and shown.
   */
  public void onCancelRecord() {
    try {
      TireMovimentationMainFragment fragment = new TireMovimentationMainFragment();
      FragmentManager fragmentManager = TireMovimentationNewFragment.this.getActivity().getFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "TireMovimentationMainFragment");
      fragmentTransaction.commit();
    } catch (Exception error) {
      Utils.errorShows(error);
    }
  }

  public void openDateTimePicker(final TextView txtDateTime) {
    // A dialog built from the date_picker layout. Its own set button moves on to the time picker
    // instead of using the dialog's buttons.
    View mView = View.inflate(getActivity(), R.layout.date_picker, null);
    ((MainActivity)context).setBackgroundColorButton(mView);
    AlertDialog pickerDialog = new AlertDialog.Builder(getActivity()).create();
    final DatePicker mDatePicker = (DatePicker) mView.findViewById(R.id.date_picker);
    // no future dates
    mDatePicker.setMaxDate(DateTime.now().getMillis());
    View btnDateTimeSet = mView.findViewById(R.id.btn_date_time_set);
    btnDateTimeSet.setOnClickListener(view -> {
      Utils.hideKeyboardView(context, view);
      // DatePicker months are zero-based while Joda months start at 1, so picker month 0 becomes
      // month 1. The result is the start of that day in the default time zone.
      DateTime selectedDate = new LocalDate().withYear(mDatePicker.getYear())
          .withMonthOfYear(mDatePicker.getMonth() + 1)
          .withDayOfMonth(mDatePicker.getDayOfMonth())
          .toDateTimeAtStartOfDay();

      // Only the transfer date view is handled. For any other view, pickedDate keeps its earlier
      // value and the time picker combines with that.
      if (txtDateTime.getId() == R.id.txt_transfer_date) {
        // The date is kept aside until the time is chosen and passes the future check.
        pickedDate = selectedDate;
      }
      // The date dialog is closed before the time picker opens, so only one picker is on screen at
      // a time.
      pickerDialog.dismiss();
      openTimePicker(txtDateTime);
    });
    pickerDialog.setView(mView);
    pickerDialog.show();
  }
  public void openTimePicker(final TextView txtDateTime) {
    // Times are chosen in a TimePickerDialog that starts at the current hour and minute and
    // follows the device's 12 or 24 hour setting.
    View mView = View.inflate(getActivity(), R.layout.time_picker, null);
    ((MainActivity)context).setBackgroundColorButton(mView);
    Calendar cc = Calendar.getInstance();
    int mHour = cc.get(Calendar.HOUR_OF_DAY);
    int mMinute = cc.get(Calendar.MINUTE);

    // Launch Time Picker Dialog
    TimePickerDialog timePickerDialog = new TimePickerDialog(context,
        (view, hourOfDay, minute) -> {

          // Built from the chosen date with the chosen hour and minute.
          final Calendar calendar = Calendar.getInstance();
          // Calendar months are zero-based, hence the minus 1. Seconds and milliseconds keep the
          // current values from getInstance. So if it is now 10:15:42, choosing today at 10:15
          // gives 10:15:42.x, which is before the later now, and is accepted. Choosing 10:16 is
          // rejected.
          calendar.set(pickedDate.getYear(), pickedDate.getMonthOfYear() - 1, pickedDate.getDayOfMonth());
          calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
          calendar.set(Calendar.MINUTE, minute);
          // The stored value takes the picked date plus the dialog's hour and minute, with seconds
          // and milliseconds set to zero, in the default zone.
          org.joda.time.DateTime selectedTime = new LocalDateTime().withYear(pickedDate.getYear())
              .withMonthOfYear(pickedDate.getMonthOfYear())
              .withDayOfMonth(pickedDate.getDayOfMonth())
              .withHourOfDay(view.getCurrentHour())
              .withMinuteOfHour(view.getCurrentMinute())
              .withSecondOfMinute(0)
              .withMillisOfSecond(0)
              .toDateTime();
          // The future check compares the chosen day, hour and minute against the current time.
          // dateTimeTransferDate and the text change only when the check passes.
          if (calendar.before(Calendar.getInstance())) {
            dateTimeTransferDate = selectedTime;
            // The text uses the app's date-time format string, the same one
            // fillAutomaticTextRecyclerView uses when it redraws.
            txtDateTime.setText(selectedTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
          } else {
            // A rejected time leaves both the stored moment and the text unchanged.
            Toast.makeText(context, context.getText(R.string.wert_future_start_date), Toast.LENGTH_LONG)
                .show();
          }

        },
        mHour, mMinute, DateFormat.is24HourFormat(context));
    timePickerDialog.show();

  }

  /**
   * Lists the plain text fields that must not be empty: the description first, then the transfer
   * date.
   */
  public ArrayList<TextView> instantiateTextView() {
    ArrayList<TextView> textViews = new ArrayList<>();
    textViews.add(0, editReason);
    textViews.add(1, txtTransferDate);

    return textViews;
  }

  /**
   * Every check runs, so each missing field gets its error at once. Each failing check also
   * requests focus, so focus ends on the last failing field in check order. Returns true only when
   * no check failed.
   */
  private boolean validateFieldsPresence() {
    boolean cancel = false;
    ArrayList<TextView> fields = instantiateTextView();
    //reset errors
    for (int i = 0; i < instantiateTextView().size(); i++) {
      TextView field = fields.get(i);
      field.setError(null);
      // matches("") is true only for the empty string, so text made only of spaces counts as
      // filled.
      if (field.getText().toString().matches("")) {
        field.setError(Html.fromHtml("<font color='red'>" + this.getResources()
            .getString(R.string.wert_required_field) + "</font>"));
        cancel = true;
      }
    }

    // The movement type and the area are required for every movement type.
    if (tireMovimentationHistoryTypeSelected == null) {
      txtTireMovimentationHistoryType.setError(getString(R.string.wert_required_field));
      txtTireMovimentationHistoryType.requestFocus();
      cancel = true;
    }

    if (areaSelect == null) {
      txtArea.setError(getString(R.string.wert_required_field));
      txtArea.requestFocus();
      cancel = true;
    }

    // The secondary reason is required only when the chosen main reason reports that it has child
    // reasons.
    if (mainTireRemovalReasonSelected == null) {
      txtMainRemovalReason.setError(getString(R.string.wert_required_field));
      txtMainRemovalReason.requestFocus();
      cancel = true;
    } else if (mainTireRemovalReasonSelected.getHasTireRemovalReasonChilden()
        && secondaryTireRemovalReasonSelected == null) {
      txtSecondaryRemovalReason.setError(getString(R.string.wert_required_field));
      txtSecondaryRemovalReason.requestFocus();
      cancel = true;
    }

    // These checks apply only while the location and asset block is visible, which
    // fillAutomaticTextRecyclerView allows only for the MOVIMENTATION type. Locations three and
    // four and the assembly are not checked here.
    if (tableLayoutLocationAssetInfo.getVisibility() == View.VISIBLE) {
      if (locations1Selected == null) {
        txtLoc1.setError(getString(R.string.wert_required_field));
        txtLoc1.requestFocus();
        cancel = true;
      }

      if (locations2Selected == null) {
        txtLoc2.setError(getString(R.string.wert_required_field));
        txtLoc2.requestFocus();
        cancel = true;
      }

      if (vehicleSelected == null) {
        txtVehicle.setError(getString(R.string.wert_required_field));
        txtVehicle.requestFocus();
        cancel = true;
      }

      if (assetVehicleAxisSelected == null) {
        txtAssetVehicleAxis.setError(getString(R.string.wert_required_field));
        txtAssetVehicleAxis.requestFocus();
        cancel = true;
      }

      // The free axle position is required only while its row is visible. A spare tire axle hides
      // that row.
      if (tableLayoutFreeAxlePosition.getVisibility() == View.VISIBLE && freeAxlePositionSelected == null) {
        txtFreeAxlePosition.setError(getString(R.string.wert_required_field));
        txtFreeAxlePosition.requestFocus();
        cancel = true;
      }
    }
    return !cancel;
  }

  /**
   * Preenche campos com valores default
   */
  public void fillAutomaticTextRecyclerView() {
    // Called after every picker result and on each view creation, so it must be safe to run
    // repeatedly. It sets text only for non-null selections and never blanks a field; the
    // clearAutocomplete methods do the blanking.
    try {
      Integer areaId = null;
      if (areaSelect != null) {
        areaId = areaSelect.getId();
      }
      // The area id is null while no area is chosen. These rows are only ever made visible here,
      // never hidden again.
      if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaId)) {
        tableLayoutTextLoc3.setVisibility(View.VISIBLE);
      }

      if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaId)) {
        tableLayoutTextLoc4.setVisibility(View.VISIBLE);
      }
      // A chosen type shows the form and its name. With no type, the form is hidden.
      if(tireMovimentationHistoryTypeSelected != null){
        tableLayoutForm.setVisibility(View.VISIBLE);
        txtTireMovimentationHistoryType.setText(tireMovimentationHistoryTypeSelected.toString());

        //Implementa regra para mostrar os campos de localização e informação de ativo.
        if(tireMovimentationHistoryTypeSelected.getId() == TireMovimentationHistoryType.MOVIMENTATION){
          tableLayoutLocationAssetInfo.setVisibility(View.VISIBLE);
        } else {
          tableLayoutLocationAssetInfo.setVisibility(View.GONE);
        }

      } else {
        tableLayoutForm.setVisibility(View.GONE);
      }

      if (areaSelect != null) {
        txtArea.setText(areaSelect.toString());
      }

      if (locations1Selected != null) {
        txtLoc1.setText(locations1Selected.toString());
      }

      if (locations2Selected != null) {
        txtLoc2.setText(locations2Selected.toString());
      }

      if (locations3Selected != null) {
        txtLoc3.setText(locations3Selected.toString());
      }

      if (locations4Selected != null) {
        txtLoc4.setText(locations4Selected.toString());
      }

      if (vehicleSelected != null) {
        txtVehicle.setText(vehicleSelected.toString());
      }

      // A spare tire axle has no free position, so any chosen position is cleared and its row
      // hidden. Any other axle, or no axle, shows the row.
      if (assetVehicleAxisSelected != null) {
        if(assetVehicleAxisSelected.getCode().equals("Pneus step")){
          clearAutocompleteFreeAxlePosition();
          tableLayoutFreeAxlePosition.setVisibility(View.GONE);
        } else {
          tableLayoutFreeAxlePosition.setVisibility(View.VISIBLE);
        }
        txtAssetVehicleAxis.setText(assetVehicleAxisSelected.toString());
      } else {
        tableLayoutFreeAxlePosition.setVisibility(View.VISIBLE);
      }

      if (freeAxlePositionSelected != null) {
        txtFreeAxlePosition.setText(freeAxlePositionSelected.getDescription());
      }

      if (mainTireRemovalReasonSelected != null) {
        txtMainRemovalReason.setText(mainTireRemovalReasonSelected.toString());
      }

      if (secondaryTireRemovalReasonSelected != null) {
        txtSecondaryRemovalReason.setText(secondaryTireRemovalReasonSelected.toString());
      }

      // The picked or default transfer moment replaces the text that setFields wrote with the
      // Utils format.
      if (dateTimeTransferDate != null) {
        txtTransferDate.setText(dateTimeTransferDate.toString(getActivity().getString(R.string.wert_datetime_formatter)));
      }

      // A vehicle fills the area and each location only where that choice is still empty and the
      // vehicle carries both the id and the object. For example, with no area chosen and a vehicle
      // that has an area, the area becomes the vehicle's area, but an area the user already picked
      // is kept.
      if (vehicleSelected != null ) {
        txtVehicle.setText(vehicleSelected.toString());
        if (vehicleSelected.getAreaId() != null ) {
          if (areaSelect == null && vehicleSelected.getArea() != null) {
            areaSelect = vehicleSelected.getArea();
          }
          if (areaSelect != null) {
            txtArea.setText(areaSelect.toString());
          }
        }
        if (vehicleSelected.getFirstLocId() != null ) {
          if (locations1Selected == null  && vehicleSelected.getFirstLoc() != null) {
            locations1Selected = vehicleSelected.getFirstLoc();
          }
          if (locations1Selected != null) {
            txtLoc1.setText(locations1Selected.toString());
          }
        }
        if (vehicleSelected.getSecondLocId() != null ) {
          if (locations2Selected == null  && vehicleSelected.getSecondLoc() != null) {
            locations2Selected = vehicleSelected.getSecondLoc();
          }
          if (locations2Selected != null) {
            txtLoc2.setText(locations2Selected.toString());
          }
        }
        if (vehicleSelected.getThirdLocId() != null ) {
          if (locations3Selected == null  && vehicleSelected.getThirdLoc() != null) {
            locations3Selected = vehicleSelected.getThirdLoc();
          }
          if (locations3Selected != null) {
            txtLoc3.setText(locations3Selected.toString());
          }
        }
        if (vehicleSelected.getFourthLocId() != null ) {
          if (locations4Selected == null  && vehicleSelected.getFourthLoc() != null) {
            locations4Selected = vehicleSelected.getFourthLoc();
          }
          if (locations4Selected != null) {
            txtLoc4.setText(locations4Selected.toString());
          }
        }
      }

      // An assembly fills the same fields in the same way and can also fill the vehicle. Because
      // the vehicle block above has already run, a vehicle taken from the assembly supplies its
      // own defaults only on the next call, and even then only for fields that are still empty.
      if (assemblySelected != null ) {
        txtAssembly.setText(assemblySelected.toString());
        if (assemblySelected.getAreaId() != null ) {
          if (areaSelect != null) {
            txtArea.setText(areaSelect.toString());
          } else if (assemblySelected.getArea() != null) {
            txtArea.setText(assemblySelected.getArea().toString());
            areaSelect = assemblySelected.getArea();
          }
        }
        if (assemblySelected.getFirstLocId() != null ) {
          if (locations1Selected != null) {
            txtLoc1.setText(locations1Selected.toString());
          } else if (assemblySelected.getFirstLoc() != null) {
            txtLoc1.setText(assemblySelected.getFirstLoc().toString());
            locations1Selected = assemblySelected.getFirstLoc();
          }
        }
        if (assemblySelected.getSecondLocId() != null ) {
          if (locations2Selected != null) {
            txtLoc2.setText(locations2Selected.toString());
          } else if (assemblySelected.getSecondLoc() != null) {
            txtLoc2.setText(assemblySelected.getSecondLoc().toString());
            locations2Selected = assemblySelected.getSecondLoc();
          }
        }
        if (assemblySelected.getThirdLocId() != null ) {
          if (locations3Selected != null) {
            txtLoc3.setText(locations3Selected.toString());
          } else if (assemblySelected.getThirdLoc() != null) {
            txtLoc3.setText(assemblySelected.getThirdLoc().toString());
            locations3Selected = assemblySelected.getThirdLoc();
          }
        }
        if (assemblySelected.getFourthLocId() != null ) {
          if (locations4Selected != null) {
            txtLoc4.setText(locations4Selected.toString());
          } else if (assemblySelected.getFourthLoc() != null) {
            txtLoc4.setText(assemblySelected.getFourthLoc().toString());
            locations4Selected = assemblySelected.getFourthLoc();
          }
        }
        if (assemblySelected.getVehicleId() != null ) {
          if (vehicleSelected != null) {
            txtVehicle.setText(vehicleSelected.toString());
          } else if (assemblySelected.getVehicle() != null) {
            txtVehicle.setText(assemblySelected.getVehicle().toString());
            // The assembly's vehicle is converted to a Vehicle, because vehicleSelected holds that
            // type.
            vehicleSelected = assemblySelected.getVehicle().convertToVehicle();
          }
        }
      }

      // Runs last, so the clear icons match the selections after the auto-fill above.
      validateClearButton();
    }catch (Exception ex){
      Utils.errorShows(ex);
    }
  }

  /**
   * Retorna do recyclerView e seta esse valores nas variaveis.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");
    // Only RESULT_OK results change any selection. The final fill call still runs for every
    // result.
    if (resultCode == Activity.RESULT_OK) {
      // A new type clears every area, location, asset and axle choice, because which block is
      // shown and required depends on the type. Removal reasons and the description are kept.
      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TIRE_MOVIMENTATION_HISTORY_TYPE_ONLINE && data.hasExtra("tire_movimentation_history_type")) {
        try {
          tireMovimentationHistoryTypeSelected = gson.fromJson(data.getExtras().getString("tire_movimentation_history_type"), TireMovimentationHistoryType.class);
          MivirioLog.i(TAG, ">>>>>>>>>> tireMovimentationHistoryTypeSelected..." + tireMovimentationHistoryTypeSelected.toString());
          //Clear values not necessaries.

          clearAutocompleteAssetVehicleAxis();
          clearAutocompleteAssembly();
          clearAutocompleteVehicle();
          clearAutocompleteLoc4();
          clearAutocompleteLoc3();
          clearAutocompleteLoc2();
          clearAutocompleteLoc1();
          clearAutocompleteArea();
          clearAutocompleteFreeAxlePosition();
          fillAutomaticTextRecyclerView();
        } catch (Exception ex) {
          Utils.errorShows(ex);
        }
      }

      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_AREA && data.hasExtra("area_id")) {
        try {
          MivirioLog.i(TAG, ">>>>>>>>>> AREA_ID..." + data.getExtras().getInt("area_id"));
          // In online mode, with the object included, the area is parsed from JSON. Otherwise it
          // is looked up in the local database by id.
          if (MivirioApplication.isOnline() && data.hasExtra("area")) {
            areaSelect = gson.fromJson(data.getExtras().getString("area"), Area.class);
          } else {
            areaSelect = databaseHelper.getAreaDao().queryForId(data.getExtras().getInt("area_id"));
          }
          MivirioLog.i(TAG, ">>>>>>>>>> areaSelect..." + areaSelect.toString());
          // A new area clears every choice below it but keeps the type and the removal reasons.
          clearAutocompleteAssetVehicleAxis();
          clearAutocompleteAssembly();
          clearAutocompleteVehicle();
          clearAutocompleteLoc4();
          clearAutocompleteLoc3();
          clearAutocompleteLoc2();
          clearAutocompleteLoc1();
          fillAutomaticTextRecyclerView();
        } catch (Exception ex) {
          Utils.errorShows(ex);
        }
      }

      // The four location request codes share one branch. The extra that is present decides the
      // level, checked from first to fourth. Each level clears the deeper levels plus the vehicle,
      // assembly and axle. For example, a second_loc result clears locations three and four, the
      // vehicle, the assembly and the axle, and keeps the area and location one.
      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_1 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_2 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_3 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_4) {
        if (data.hasExtra("first_loc_id")) {
          try {
            MivirioLog.i(TAG, ">>>>>>>>>> FIRST_LOC_ID..." + data.getExtras().getInt("first_loc_id"));
            if (MivirioApplication.isOnline() && data.hasExtra("first_loc")) {
              locations1Selected = gson.fromJson(data.getExtras().getString("first_loc"), Location.class);
            } else {
              locations1Selected = databaseHelper.getLocationDao()
                  .queryForId(data.getExtras().getInt("first_loc_id"));
            }
            MivirioLog.i(TAG, ">>>>>>>>>> locations1Select..." + locations1Selected.toString());
            clearAutocompleteAssetVehicleAxis();
            clearAutocompleteAssembly();
            clearAutocompleteVehicle();
            clearAutocompleteLoc4();
            clearAutocompleteLoc3();
            clearAutocompleteLoc2();
            fillAutomaticTextRecyclerView();
          } catch (Exception ex) {
            Utils.errorShows(ex);
          }
        } else if (data.hasExtra("second_loc_id")) {
          try {
            MivirioLog.i(TAG, ">>>>>>>>>> SECOND_LOC_ID..." + data.getExtras().getInt("second_loc_id"));
            if (MivirioApplication.isOnline() && data.hasExtra("second_loc")) {
              locations2Selected = gson.fromJson(data.getExtras().getString("second_loc"), Location.class);
            } else {
              locations2Selected = databaseHelper.getLocationDao()
                  .queryForId(data.getExtras().getInt("second_loc_id"));
            }
            MivirioLog.i(TAG, ">>>>>>>>>> locations2Select..." + locations2Selected.toString());
            clearAutocompleteAssetVehicleAxis();
            clearAutocompleteAssembly();
            clearAutocompleteVehicle();
            clearAutocompleteLoc4();
            clearAutocompleteLoc3();
            fillAutomaticTextRecyclerView();
          } catch (Exception ex) {
            Utils.errorShows(ex);
          }
        } else if (data.hasExtra("third_loc_id")) {
          try {
            MivirioLog.i(TAG, ">>>>>>>>>> THIRD_LOC_ID..." + data.getExtras().getInt("third_loc_id"));
            if (MivirioApplication.isOnline() && data.hasExtra("third_loc")) {
              locations3Selected = gson.fromJson(data.getExtras().getString("third_loc"), Location.class);
            } else {
              locations3Selected = databaseHelper.getLocationDao()
                  .queryForId(data.getExtras().getInt("third_loc_id"));
            }
            MivirioLog.i(TAG, ">>>>>>>>>> locations3Select..." + locations3Selected.toString());
            clearAutocompleteAssetVehicleAxis();
            clearAutocompleteAssembly();
            clearAutocompleteVehicle();
            clearAutocompleteLoc4();
            fillAutomaticTextRecyclerView();
          } catch (Exception ex) {
            Utils.errorShows(ex);
          }
        } else if (data.hasExtra("fourth_loc_id")) {
          try {
            MivirioLog.i(TAG, ">>>>>>>>>> FOURTH_LOC_ID..." + data.getExtras().getInt("fourth_loc_id"));
            if (MivirioApplication.isOnline() && data.hasExtra("fourth_loc")) {
              locations4Selected = gson.fromJson(data.getExtras().getString("fourth_loc"), Location.class);
            } else {
              locations4Selected = databaseHelper.getLocationDao()
                  .queryForId(data.getExtras().getInt("fourth_loc_id"));
            }
            MivirioLog.i(TAG, ">>>>>>>>>> locations4Select..." + locations4Selected.toString());
            clearAutocompleteAssetVehicleAxis();
            clearAutocompleteAssembly();
            clearAutocompleteVehicle();
            fillAutomaticTextRecyclerView();
          } catch (Exception ex) {
            Utils.errorShows(ex);
          }
        }
      }

      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_VEHICLE && data.hasExtra("vehicle_id")) {
        try {
          MivirioLog.i(TAG, ">>>>>>>>>> VEHICLE_ID..." + data.getExtras().getInt("vehicle_id"));
          // Unlike the area and locations, the vehicle is only taken from the JSON extra; there is
          // no database lookup.
          if (data.hasExtra("vehicle")) {
            vehicleSelected = gson.fromJson(data.getExtras().getString("vehicle"), Vehicle.class);
          }
          MivirioLog.i(TAG, ">>>>>>>>>> vehicleSelect..." + vehicleSelected.toString());
          // A new vehicle clears the axle, which also clears the free position, and the assembly.
          clearAutocompleteAssetVehicleAxis();
          clearAutocompleteAssembly();
          fillAutomaticTextRecyclerView();
        } catch (Exception ex) {
          Utils.errorShows(ex);
        }
      }

      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY && data.hasExtra("assembly_id")) {
        try {
          MivirioLog.i(TAG, ">>>>>>>>>> ASSEMBLY_ID..." + data.getExtras().getInt("assembly_id"));
          if (data.hasExtra("assembly")) {
            assemblySelected = gson.fromJson(data.getExtras().getString("assembly"), Assembly.class);
          }
          MivirioLog.i(TAG, ">>>>>>>>>> assemblySelect..." + assemblySelected.toString());
          // A new assembly clears only the axle and free position. Its own area, locations and
          // vehicle are filled in by fillAutomaticTextRecyclerView where still empty.
          clearAutocompleteAssetVehicleAxis();
          fillAutomaticTextRecyclerView();
        } catch (Exception ex) {
          Utils.errorShows(ex);
        }
      }

      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_VEHICLE_AXIS_ONLINE && data.hasExtra("asset_vehicle_axe")) {
        try {
          // The axle arrives under the key asset_vehicle_axe. Whether its free position row stays
          // visible is decided in fillAutomaticTextRecyclerView.
          assetVehicleAxisSelected = new Gson().fromJson(data.getExtras().getString("asset_vehicle_axe"), AssetVehicleAxis.class);
          MivirioLog.i(TAG, ">>>>>>>>>> assetVehicleAxisSelect..." + assetVehicleAxisSelected.toString());
          fillAutomaticTextRecyclerView();
        } catch (Exception ex) {
          Utils.errorShows(ex);
        }
      }

      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TIRE_REMOVAL_REASON_ONLINE && data.hasExtra("tire_removal_reason")) {
        try {
          // The secondary flag extra decides which field the reason fills. A new main reason
          // clears the secondary reason, because the secondary choice depends on it.
          if (data.hasExtra("secondary_tire_removal_reason")) {
            secondaryTireRemovalReasonSelected = gson.fromJson(data.getExtras().getString("tire_removal_reason"), TireRemovalReason.class);
            MivirioLog.i(TAG, ">>>>>>>>>> TIRE_REMOVAL_REASON..." + secondaryTireRemovalReasonSelected.toString());
          } else {
            mainTireRemovalReasonSelected = gson.fromJson(data.getExtras().getString("tire_removal_reason"), TireRemovalReason.class);
            MivirioLog.i(TAG, ">>>>>>>>>> TIRE_REMOVAL_REASON..." + mainTireRemovalReasonSelected.toString());
            clearAutocompleteSecondaryTireRemovalReason();
          }
          fillAutomaticTextRecyclerView();
        } catch (Exception ex) {
          Utils.errorShows(ex);
        }
      }

      if (requestCode == TablesFieldsNames.RECYCLER_VIEW_FREE_AXLE_POSITION_ONLINE && data.hasExtra("free_axle_position")) {
        try {
          if (data.hasExtra("free_axle_position")) {
            freeAxlePositionSelected = gson.fromJson(data.getExtras().getString("free_axle_position"), FreeAxlePosition.class);
          }
          MivirioLog.i(TAG, ">>>>>>>>>> FREE_AXLE_POSITION... " + freeAxlePositionSelected.getPosition()
              + " DESCRIPTION: " + freeAxlePositionSelected.getDescription());
          fillAutomaticTextRecyclerView();
        } catch (Exception ex) {
          Utils.errorShows(ex);
        }
      }

    }
    // Also runs for cancelled results, so the rebuilt view always shows the current selections.
    fillAutomaticTextRecyclerView();
  }

  /**
   * Each clear method blanks the text, nulls the selection and hides its clear icon. None of them
   * clear dependent choices, except the axle, which also clears the free position.
   */
  public void clearAutocompleteArea() {
    txtArea.setText("");
    areaSelect = null;
    Utils.goneClearTextView(view, R.id.clear_area);
  }

  public void clearAutocompleteLoc1() {
    txtLoc1.setText("");
    locations1Selected = null;
    Utils.goneClearTextView(view, R.id.clear_loc1);
  }

  public void clearAutocompleteLoc2() {
    txtLoc2.setText("");
    locations2Selected = null;
    Utils.goneClearTextView(view, R.id.clear_loc2);
  }

  public void clearAutocompleteLoc3() {
    txtLoc3.setText("");
    locations3Selected = null;
    Utils.goneClearTextView(view, R.id.clear_loc3);
  }

  public void clearAutocompleteLoc4() {
    txtLoc4.setText("");
    locations4Selected = null;
    Utils.goneClearTextView(view, R.id.clear_loc4);
  }

  public void clearAutocompleteVehicle() {
    txtVehicle.setText("");
    vehicleSelected = null;
    Utils.goneClearTextView(view, R.id.clear_vehicle);
  }

  public void clearAutocompleteAssembly() {
    txtAssembly.setText("");
    assemblySelected = null;
    Utils.goneClearTextView(view, R.id.clear_assembly);
  }

  public void clearAutocompleteAssetVehicleAxis() {
    txtAssetVehicleAxis.setText("");
    assetVehicleAxisSelected = null;
    Utils.goneClearTextView(view, R.id.clear_asset_vehicle_axis);

    //default get always a value
    tableLayoutFreeAxlePosition.setVisibility(View.VISIBLE);
    clearAutocompleteFreeAxlePosition();
  }

  public void clearAutocompleteMainTireRemovalReason() {
    txtMainRemovalReason.setText("");
    mainTireRemovalReasonSelected = null;
    Utils.goneClearTextView(view, R.id.clear_main_removal_reason);
  }

  public void clearAutocompleteSecondaryTireRemovalReason() {
    txtSecondaryRemovalReason.setText("");
    secondaryTireRemovalReasonSelected = null;
    Utils.goneClearTextView(view, R.id.clear_secondary_removal_reason);
  }

  public void clearAutocompleteFreeAxlePosition() {
    txtFreeAxlePosition.setText("");
    freeAxlePositionSelected = null;
    Utils.goneClearTextView(view, R.id.clear_free_axle_position);
  }

  /**
   * The icon starts hidden, and validateClearButton shows it once its field holds a selection. The
   * switch maps each icon id to its clear method.
   */
  private void clearTextView(int viewId) {
    View v = this.view.findViewById(viewId);
    v.setVisibility(View.GONE);
    v.setOnClickListener(view -> {
      switch (viewId) {
        case R.id.clear_vehicle:
          clearAutocompleteVehicle();
          break;
        case R.id.clear_assembly:
          clearAutocompleteAssembly();
          break;
        case R.id.clear_asset_vehicle_axis:
          clearAutocompleteAssetVehicleAxis();
          break;
        case R.id.clear_loc1:
          clearAutocompleteLoc1();
          break;
        case R.id.clear_loc2:
          clearAutocompleteLoc2();
          break;
        case R.id.clear_loc3:
          clearAutocompleteLoc3();
          break;
        case R.id.clear_loc4:
          clearAutocompleteLoc4();
          break;
        case R.id.clear_area:
          clearAutocompleteArea();
          break;
        case R.id.clear_main_removal_reason:
          clearAutocompleteMainTireRemovalReason();
          break;
        case R.id.clear_secondary_removal_reason:
          clearAutocompleteSecondaryTireRemovalReason();
          break;
        case R.id.clear_free_axle_position:
          clearAutocompleteFreeAxlePosition();
      }
    });
  }

  /**
   * Only shows icons for non-null selections. Icons are hidden by the clear methods, so an icon
   * can stay visible if a field is nulled some other way, such as by clearFields.
   */
  private void validateClearButton() {
    if (areaSelect != null) { Utils.visibleClearTextView(view, R.id.clear_area); }
    if (locations1Selected != null) { Utils.visibleClearTextView(view, R.id.clear_loc1); }
    if (locations2Selected != null) { Utils.visibleClearTextView(view, R.id.clear_loc2); }
    if (locations3Selected != null) { Utils.visibleClearTextView(view, R.id.clear_loc3); }
    if (locations4Selected != null) { Utils.visibleClearTextView(view, R.id.clear_loc4); }
    if (vehicleSelected != null) { Utils.visibleClearTextView(view, R.id.clear_vehicle); }
    if (assemblySelected != null) { Utils.visibleClearTextView(view, R.id.clear_assembly); }
    if (assetVehicleAxisSelected != null) { Utils.visibleClearTextView(view, R.id.clear_asset_vehicle_axis); }
    if (mainTireRemovalReasonSelected != null) {
      Utils.visibleClearTextView(view, R.id.clear_main_removal_reason);
    }
    if (secondaryTireRemovalReasonSelected != null) {
      Utils.visibleClearTextView(view, R.id.clear_secondary_removal_reason);
    }
    if (freeAxlePositionSelected != null) { Utils.visibleClearTextView(view, R.id.clear_free_axle_position); }
  }
}
