/*
 * Shows the measurements of one maintenance order activity one page at a time. On each page the
 * user picks a calibration standard from a dropdown or by scanning a QR code, enters the measured
 * value and fills in the environmental conditions, then saves. Loading runs checkOnlineMode, then
 * prepareListDataOnline and getData, which fetches the measurements, fills the fields and calls
 * getEnvironmentalConditions to build the condition list. Saving runs validateFieldsPresence, then
 * onSaveRecord, which sends the conditions one by one and then the measurement, advances the page
 * and reloads. The static page and order activity are shared by all instances, and
 * setMaintOrderActivity must run before any load.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.ActivityEnvironmentalCondition;
import com.mivirio.wert.models.ActivityMeasurement;
import com.mivirio.wert.models.CalibrationListStandard;
import com.mivirio.wert.models.CalibrationStandard;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.adapters.AdapterFilterCalibrationListStandard;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implements the screen callbacks (setFields, sendData, checkOnlineMode, getData, getFilter,
 * prepareListDataOnline), so other code can drive it through those interfaces;
 * prepareListDataLocal is left empty.
 */
public class MaintOrderActivityCalibrationFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    /**
     * Used as the log tag and passed to the analytics configuration in onCreateView.
     */
    protected static final String TAG = "MaintOrderActivityCalibrationFragment";

    /**
     * One-based index of the shown measurement, where each measurement is one page; page 3 reads
     * activityMeasurements.get(2). Being static, it is shared by every instance and is kept when
     * the fragment is recreated.
     */
    private static int page = 1;

    private SessionUser sessionUser;

    private DatabaseHelper databaseHelper;

    /**
     * Replaced as a whole by each server load in getData; its order sets the page order.
     */
    private List<ActivityMeasurement> activityMeasurements = new ArrayList<>();
    private View view;
    private Context context;

    /**
     * Static and set through setMaintOrderActivity; getFilter reads its id and
     * prepareCalibrationStandards reads its plan activity id, so both throw a NullPointerException
     * if it was never set.
     */
    private static MaintOrderActivity _maintOrderActivity;

    /**
     * One timestamp shared by the QR, Save and Next buttons, so a click on any of them within 1000
     * ms of an accepted click on another is also ignored.
     */
    private long mLastClickTime = 0;

    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    private RecyclerView recyclerView;

    private TextView measurementDescriptionText;
    private TextView minimumValueText;
    private TextView expectedValueText;
    private TextView maximumValueText;
    private EditText measuredValueText;
    private TextView totalPagesText;
    private EditText pageNumberText;
    private Button btnPrevious;
    private Button btnSave;
    private Button btnCancel;
    private Button btnNext;
    private TextView measurementNumberText;
    private ImageButton imageButtonQrcode;

    private SwipeRefreshLayout swipeRefreshLayout;

    private AutoCompleteTextView autoCompleteStandard;

    /**
     * Equals the number of measurements returned by the last load, because there is one page per
     * measurement.
     */
    private int totalPages = 0;

    /**
     * Blocking progress dialog shown while data loads or saves and hidden in the response and
     * failure callbacks.
     */
    ViewDialog viewDialog;
    /**
     * Conditions of the current page's measurement; getEnvironmentalConditions replaces this list
     * and prepareListData shows it in the recycler view.
     */
    List<ActivityEnvironmentalCondition> activityEnvironmentalConditions = new ArrayList<>();
    //Stored the last calibration standard and environmental conditions saved
    private Integer preSelectedMeasureUnitId;
    /**
     * Together with preSelectedMeasureUnitId and the list below, set once after the first
     * successful save when the carry-over setting is on, and then offered for later measurements
     * with the same measure unit.
     */
    private CalibrationListStandard preSelectedCalibrationListStandard;
    private List<ActivityEnvironmentalCondition> preSelectedActivityEnviromentalConditions;
    /**
     * True only when the stored setting value is exactly "1"; enables carrying the standard and
     * condition values from the first save to later pages.
     */
    private boolean CHANGE_THE_ENVIRONMENTAL_CONDITION_AND_CALIBRATION_STANDARD = false;
    /**
     * Stays true until the first successful save with the setting on; with the setting off it
     * never changes, so nothing is remembered.
     */
    private boolean isFirstSave = true;
    List<CalibrationListStandard> calibrationListStandards = new ArrayList<>();
    /**
     * The standard that will be saved with the current measurement; while it is null,
     * validateFieldsPresence blocks saving.
     */
    CalibrationListStandard selectedCalibrationListStandard;

    /**
     * Writes the static field, so every instance of this fragment sees the same order activity.
     */
    public void setMaintOrderActivity(MaintOrderActivity _maintOrderActivity) {
        MaintOrderActivityCalibrationFragment._maintOrderActivity = _maintOrderActivity;
    }


    public MaintOrderActivityCalibrationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_maint_order_measurement, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_maint_order_measurement");

        context = getActivity();

        // SOFT_INPUT_ADJUST_PAN pans the window so the focused input stays visible instead of
        // resizing the layout; the mode is set on the host activity's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        viewDialog = new ViewDialog(getActivity());

        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // A missing setting and any value other than "1" both leave carry-over disabled.
        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.CHANGE_THE_ENVIRONMENTAL_CONDITION_AND_CALIBRATION_STANDARD);
        if(setting != null && setting.getSettingValue().equals("1")) {
            CHANGE_THE_ENVIRONMENTAL_CONDITION_AND_CALIBRATION_STANDARD = true;
        } else {
            CHANGE_THE_ENVIRONMENTAL_CONDITION_AND_CALIBRATION_STANDARD = false;
        }


        // Views must be bound before checkOnlineMode, because the load callbacks write into them
        // and into swipeRefreshLayout.
        setFields(view);

        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        measurementDescriptionText = view.findViewById(R.id.measurement_description_text);
        minimumValueText = view.findViewById(R.id.minimum_value_text);
        expectedValueText = view.findViewById(R.id.expected_value_text);
        maximumValueText = view.findViewById(R.id.maximum_value_text);
        autoCompleteStandard = view.findViewById(R.id.auto_complete_standard);
        measuredValueText = view.findViewById(R.id.measured_value_text);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        pageNumberText = view.findViewById(R.id.page);
        btnPrevious = view.findViewById(R.id.btn_previous_page);
        btnSave = view.findViewById(R.id.btn_new_record_save);
        btnNext = view.findViewById(R.id.btn_next_page);
        btnCancel = view.findViewById(R.id.btn_new_record_cancel);
        totalPagesText = view.findViewById(R.id.total_page);
        imageButtonQrcode = view.findViewById(R.id.search_view_qrcode);
        measurementNumberText = view.findViewById(R.id.measurement_number);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // The cancel button is relabelled as a way back; onNewRecordCancel reports to the target
        // fragment and leaves the screen.
        btnCancel.setText(R.string.wert_comeback);

        imageButtonQrcode.setOnClickListener(view12 -> {

            MivirioLog.i(TAG, "QRCODE");

            // Ignores a second tap within one second of the last accepted tap.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                MivirioLog.i(TAG, "imageButtonQrcode failed " + mLastClickTime); // Debounce | 1 click/s
                return;
            }

            mLastClickTime = SystemClock.elapsedRealtime();

            // forFragment makes the scan result come back to this fragment's onActivityResult, not
            // to the activity's.
            IntentIntegrator integrator = IntentIntegrator.forFragment(MaintOrderActivityCalibrationFragment.this);

            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            integrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
            integrator.setCameraId(0);
            integrator.setOrientationLocked(true);
            integrator.setBeepEnabled(true);
            // Uses the portrait capture screen; together with the orientation lock, the scanner
            // stays upright.
            integrator.setCaptureActivity(CaptureActivityPortrait.class);
            integrator.initiateScan();
        });

        btnSave.setOnClickListener(view13 -> {

            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                MivirioLog.i(TAG, "btnSave failed " + mLastClickTime); // Debounce | 1 click/s
                return;
            }

            mLastClickTime = SystemClock.elapsedRealtime();

            // validateFieldsPresence marks every missing field; only when all of them are present
            // is the keyboard hidden and the save started.
            if(validateFieldsPresence()) {
                Utils.hideKeyboardView(context, view13);
                onSaveRecord();
            }
        });

        btnNext.setOnClickListener(view14 -> {
            Utils.hideKeyboardView(context, view14);

            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                MivirioLog.i(TAG, "btnNext failed " + mLastClickTime); // Debounce | 1 click/s
                return;
            }

            mLastClickTime = SystemClock.elapsedRealtime();

            // No upper bound is checked here; Next is hidden on the last page, and getData resets
            // page to 1 if it ends up past totalPages.
            page++;

            getData(false, null);
        });

        btnPrevious.setOnClickListener(view15 -> {
            Utils.hideKeyboardView(context, view15);
            // Stops at the first page and, unlike Next, does not look at mLastClickTime.
            if (page <= 1) return;
            page--;

            getData(false, null);
        });

        btnCancel.setOnClickListener(view16 -> onNewRecordCancel());
    }

    /**
     * Reattached after every measurement load. A click loads the standards allowed for the current
     * measurement, choosing an item stores it as the selection, and a touch opens the dropdown
     * with whatever adapter is set at that moment.
     */
    public void prepareAutoComplete() {

        autoCompleteStandard.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            prepareCalibrationStandards(null);
        });

        autoCompleteStandard.setOnItemClickListener((parent, view1, position, id) -> {
            Utils.hideKeyboardAutoCompleteTextView(context, autoCompleteStandard);

            selectedCalibrationListStandard = (CalibrationListStandard) parent.getItemAtPosition(position);

            setAutoCompleteStandardText(selectedCalibrationListStandard.getCalibrationStandard(), selectedCalibrationListStandard);
        });


        // Returning false leaves the touch unconsumed, so the normal focus and click handling
        // still runs after the dropdown opens.
        autoCompleteStandard.setOnTouchListener((view, motionEvent) -> {
            autoCompleteStandard.showDropDown();
            autoCompleteStandard.requestFocus();
            return false;
        });
    }

    /**
     * Shows the pager state and the measurement at page - 1. The standard comes first from the
     * measurement itself; failing that, from the remembered one when carry-over is on and the
     * measure unit matches; otherwise it is cleared.
     */
    public void setActivityMeasurementFields() {
        try {

            pageNumberText.setText(String.valueOf(page));
            totalPagesText.setText(String.format("%s %d", context.getString(R.string.wert_of), totalPages));

            // With 3 pages: page 1 hides Previous, page 2 shows both buttons, and page 3 hides
            // Next. With a single page Next is GONE and Previous INVISIBLE.
            if(totalPages == 1) {
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.INVISIBLE);
            } else if(page == 1) {
                btnPrevious.setVisibility(View.INVISIBLE);
                btnNext.setVisibility(View.VISIBLE);
            } else if(page == totalPages){
                btnPrevious.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.INVISIBLE);
            } else {
                btnPrevious.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
            }

            // With an empty list or page past the end, this throws IndexOutOfBoundsException,
            // which the catch below reports instead of crashing.
            ActivityMeasurement activityMeasurement = activityMeasurements.get(page - 1);
            measurementDescriptionText.setText(activityMeasurement.getDescription());
            minimumValueText.setText(activityMeasurement.getMinimumValue().toString());
            expectedValueText.setText(activityMeasurement.getExpectedValue().toString());
            maximumValueText.setText(activityMeasurement.getMaximumValue().toString());

            // Shows the measurement's own number, which can differ from the page position.
            measurementNumberText.setText(String.format("%s %d", context.getString(R.string.wert_measurement), activityMeasurement.getNumber()));

            // Clears the input when the measurement has no value, so the previous page's entry is
            // not left in the field.
            if (activityMeasurement.getMeasuredValue() != null)
                measuredValueText.setText(activityMeasurement.getMeasuredValue().toString());
            else
                measuredValueText.setText("");


            if (activityMeasurement.getCalibrationListStandard() != null) {
                selectedCalibrationListStandard = activityMeasurement.getCalibrationListStandard();

                setAutoCompleteStandardText(selectedCalibrationListStandard.getCalibrationStandard(), selectedCalibrationListStandard);

            } else if (CHANGE_THE_ENVIRONMENTAL_CONDITION_AND_CALIBRATION_STANDARD &&
                       preSelectedCalibrationListStandard != null &&
                       preSelectedMeasureUnitId != null &&
                       Objects.equals(activityMeasurement.getMeasureUnitId(), preSelectedMeasureUnitId)) {

                selectedCalibrationListStandard = preSelectedCalibrationListStandard;
                setAutoCompleteStandardText(selectedCalibrationListStandard.getCalibrationStandard(), selectedCalibrationListStandard);
            } else {
                autoCompleteStandard.setText("");
                selectedCalibrationListStandard = null;
            }
        } catch (IndexOutOfBoundsException e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Builds the dropdown text in one of three forms: the standard with its valid-until date when
     * the list standard has a non-empty date, the standard alone, or the standard-link text when
     * calibrationStandard is null. The standard's toString output is parsed as HTML.
     */
    private void setAutoCompleteStandardText(CalibrationStandard calibrationStandard, CalibrationListStandard calibrationListStandard) {

        if (calibrationStandard != null && !TextUtils.isEmpty(calibrationListStandard.getLastValidUntil())) {

            autoCompleteStandard.setText(Html.fromHtml(calibrationStandard.toString() + " ("+ context.getString(R.string.wert_valid_until) + " "+ Utils.formatDateFromStringUTC(calibrationListStandard.getLastValidUntil(), null, context.getString(R.string.wert_date_formatter)) +")"));
        } else if(calibrationStandard != null) {
            autoCompleteStandard.setText(Html.fromHtml(calibrationStandard.toString()));
        } else {
            autoCompleteStandard.setText(context.getString(R.string.wert_standard_link));
        }
    }

    /**
     * Shows the condition list for the current measurement. After the first save, with carry-over
     * on and a matching measure unit, the remembered measured values are copied in by position;
     * with 2 remembered and 3 current conditions, the first two take the old values and the third
     * is left unchanged.
     */
    private void prepareListData() {

        // Leaves the current adapter unchanged when page is past the measurement list.
        if (activityMeasurements.size() < page) return;

        ActivityMeasurement activityMeasurement = activityMeasurements.get(page - 1);

        if(!isFirstSave && CHANGE_THE_ENVIRONMENTAL_CONDITION_AND_CALIBRATION_STANDARD &&
                preSelectedCalibrationListStandard != null &&
                preSelectedMeasureUnitId != null &&
                Objects.equals(activityMeasurement.getMeasureUnitId(), preSelectedMeasureUnitId)) {

            for(int i = 0; i < activityEnvironmentalConditions.size(); i++) {
                // The bound check skips positions that have no remembered condition.
                if(preSelectedActivityEnviromentalConditions.size() > i) {
                    activityEnvironmentalConditions.get(i).setMeasuredValue(preSelectedActivityEnviromentalConditions.get(i).getMeasuredValue());
                }
            }
        }

        // A new adapter replaces the old one on each load; validateFieldsPresence and onSaveRecord
        // read the condition values from it.
        adapter = new RecyclerViewAdapter<>(activityEnvironmentalConditions, context, "activity_environmental_conditions");
        recyclerView.setAdapter(adapter);
    }

    /**
     * Checks the standard, the measured value and every condition value, marking each missing one.
     * Focus ends on the last field marked, and a null adapter fails validation because the
     * conditions have not loaded yet.
     */
    private boolean validateFieldsPresence() {
        boolean valid = true;

        if (selectedCalibrationListStandard == null) {
            autoCompleteStandard.setError(getString(R.string.wert_required_field));
            autoCompleteStandard.requestFocus();
            valid = false;
        }

        // Only empty text matches, so whitespace passes here and is then rejected by the number
        // parse in onSaveRecord.
        if (measuredValueText.getText().toString().matches("")) {
            measuredValueText.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
            measuredValueText.requestFocus();
            valid = false;
        }

        if (adapter == null) return false;
        for (int i = 0; i < adapter.getItemCount(); i++) {

            if (((ActivityEnvironmentalCondition) adapter.getItem(i)).getMeasuredValue() == null) {
                // findViewByPosition returns null for rows that are not laid out, so conditions
                // scrolled out of view fail validation without showing an error.
                View view = linearLayoutManager.findViewByPosition(i);

                if (view != null) {
                    TextView textView = view.findViewById(R.id.edit_text);

                    if (textView != null) {
                        textView.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                        textView.requestFocus();
                    }
                }
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Sends the conditions one at a time, removing the head and recursing after each accepted
     * reply, and calls sendData once the list is empty. Three conditions give three requests in
     * sequence, then the measurement request. A rejected reply stops the chain, and conditions
     * already sent stay sent. The list passed in is emptied as it goes.
     */
    private void sendActivityEnviromentalCondition(List<ActivityEnvironmentalCondition> activityEnvironmentalConditions) {
        // An empty list returns without calling sendData; onSaveRecord calls sendData directly in
        // that case.
        if (activityEnvironmentalConditions.size() == 0){
            return;
        }

        ActivityEnvironmentalCondition activityEnvironmentalCondition = activityEnvironmentalConditions.get(0);

        MivirioClient.getInstance().sendActivityEnvironmentalConditionPut(activityEnvironmentalCondition, new MivirioCallbacksClass<ActivityEnvironmentalCondition>() {
            @Override
            public void onResponse(ActivityEnvironmentalCondition result) {

                // A reply counts as accepted only when it is non-null, has a positive id and
                // carries no meta errors.
                if (result != null && result.getId() > 0 && TextUtils.isEmpty(result.getMetaErrors())) {

                    activityEnvironmentalConditions.remove(0);

                    if(activityEnvironmentalConditions.size() == 0){
                        sendData();
                    } else {
                        sendActivityEnviromentalCondition(activityEnvironmentalConditions);
                    }
                } else {
                    viewDialog.hideDialog();
                    // Shows the server's meta errors, or a generic error text when no result came
                    // back.
                    Utils.createDialog(context, context.getString(R.string.wert_error), result != null ? result.getMetaErrors() : context.getString(R.string.wert_error), context.getString(R.string.wert_ok), null);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "activity_environmental_conditions", context));
            }
        });
    }

    /**
     * Sends the current page's measurement. On success it advances to the next page if one exists,
     * remembers the selections after the first save, and reloads everything. From page 2 of 3 it
     * moves to page 3; on page 3 of 3 it stays on page 3.
     */
    @Override
    public void sendData() {

        if (activityMeasurements.size() < page) return;

        ActivityMeasurement activityMeasurement = activityMeasurements.get(page - 1);

        MivirioClient.getInstance().sendActivityMeasurementPut(activityMeasurement, new MivirioCallbacksClass<ActivityMeasurement>() {
            @Override
            public void onResponse(ActivityMeasurement result) {

                    if (result != null && result.getId() > 0 && TextUtils.isEmpty(result.getMetaErrors())) {

                        // Moves forward only when another measurement exists, so saving the last
                        // page reloads that same page.
                        if (activityMeasurements.size() >= (page + 1)) {
                            page++;
                        }

                        if(CHANGE_THE_ENVIRONMENTAL_CONDITION_AND_CALIBRATION_STANDARD && isFirstSave) {
                            preSelectedMeasureUnitId = activityMeasurement.getMeasureUnitId();
                            preSelectedCalibrationListStandard = selectedCalibrationListStandard;
                            // Copies the list, not the condition objects; the values are read back
                            // by position in prepareListData.
                            preSelectedActivityEnviromentalConditions =  new ArrayList<>(activityEnvironmentalConditions);
                            isFirstSave = false;
                        }

                        Toast.makeText(context, getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

                        // Reloads the measurements and conditions at the new page; the reload's
                        // response hides the dialog shown for the save.
                        checkOnlineMode();
                    } else {
                        viewDialog.hideDialog();
                        Utils.createDialog(context, context.getString(R.string.wert_error), result != null ? result.getMetaErrors() : context.getString(R.string.wert_error), context.getString(R.string.wert_ok), null);
                    }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "activity_environmental_conditions", context));
            }
        });
    }

    /**
     * Parses the typed value into the in-memory measurement and sets the chosen standard id. When
     * online, it signs in, then sends the conditions and finally the measurement; "12.5" parses to
     * 12.5, while "12,5" or blank text is rejected with the required-field error.
     */
    private void onSaveRecord() {
        if (activityMeasurements.size() < page) return;

        ActivityMeasurement activityMeasurement = activityMeasurements.get(page - 1);
        try {
            activityMeasurement.setMeasuredValue(Float.valueOf(measuredValueText.getText().toString()));
        } catch (NumberFormatException e) {
            measuredValueText.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
            measuredValueText.requestFocus();
            return;
        }
        // Reached from Save only after validateFieldsPresence, which ensures a standard is
        // selected.
        activityMeasurement.setCalibrationListStandardId(selectedCalibrationListStandard.getId());

        if (MivirioApplication.isOnline()) {

            viewDialog.showDialog();

            // The copy lets sendActivityEnviromentalCondition remove items without emptying the
            // adapter's list.
            List<ActivityEnvironmentalCondition> toSend = new ArrayList<>(adapter.getItems());

            // The client signs in again before each save.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks(){

                @Override
                public void onResponse(Boolean success) {

                    if (success) {

                        if (toSend.size() > 0){
                            sendActivityEnviromentalCondition(toSend);
                        } else {
                            sendData();
                        }
                    } else {
                        // A failed sign-in just hides the dialog, with no message.
                        viewDialog.hideDialog();
                        }
                    }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "activity_environmental_conditions", context));
                }
            });
        } else {
            // Offline, the measurement object already holds the parsed value and standard id, but
            // nothing is sent.
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Reports RESULT_OK with an empty intent to the target fragment and pops the back stack. If
     * there is no target fragment, the call throws, and the error is shown instead.
     */
    private void onNewRecordCancel() {
        try {

            //Intent to send the result back to the target fragment
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

            getFragmentManager().popBackStack();
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }


    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {

            prepareListDataOnline();

        } else {
            Utils.msgInternetChecks(context);
        }
    }


    @Override
    public void prepareListDataLocal() {
    }


    @Override
    public void getData(boolean firstTime, RecyclerView recyclerView) {
        viewDialog.showDialog();

        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);

            swipeRefreshLayout.setRefreshing(false);

        } else {

            try {

                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                // The client is built and signed in again before every fetch.
                MivirioClient.getInstance().createClient();
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {

                        if (success) {

                            MivirioClient.getInstance().getMaintOrderActivityMeasurement(getFilter(), new MivirioCallbacksClass<GenericResponseGet<ActivityMeasurement>>() {
                                        @Override
                                        public void onResponse(final GenericResponseGet<ActivityMeasurement> result) {

                                            viewDialog.hideDialog();

                                            if (result != null && result.getData() != null) {
                                                totalPages = result.getData().size();
                                                activityMeasurements = result.getData();

                                                // If the list shrinks from 5 to 3 while on page 4,
                                                // page becomes 1, not 3.
                                                if (page > totalPages)
                                                    page = 1;

                                                prepareAutoComplete();
                                                // The conditions are requested only when there is a
                                                // measurement to filter them by; an empty list just
                                                // stops the spinner.
                                                if (!activityMeasurements.isEmpty())
                                                    getEnvironmentalConditions(MaintOrderActivityCalibrationFragment.this.recyclerView);
                                                else
                                                    swipeRefreshLayout.setRefreshing(false);
                                                // Fills the fields right away; the conditions arrive
                                                // later from their own asynchronous request.
                                                setActivityMeasurementFields();

                                            }

                                        }

                                        @Override
                                        public void onFailure(HTTPResponse error) {
                                            viewDialog.hideDialog();

                                            Utils.alertErrors(context, Utils.getRetrofitError(error, "activity_measurements", context));
                                        }
                                    }
                            );
                        } else {
                            viewDialog.hideDialog();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        viewDialog.hideDialog();
                        swipeRefreshLayout.setRefreshing(false);

                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activity_parameters", context));
                    }
                });

            } catch (Exception ex) {
                viewDialog.hideDialog();
                swipeRefreshLayout.setRefreshing(false);
                Utils.errorShows(ex);
            }
        }
    }

    /**
     * Signs in and fetches the environmental conditions of the current page's measurement, then
     * replaces the list and rebuilds the recycler adapter. Every path stops the refresh spinner.
     */
    public void getEnvironmentalConditions(RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);

            swipeRefreshLayout.setRefreshing(false);

        } else {

            try {

                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                MivirioClient.getInstance().createClient();
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {

                        if (success) {

                            MivirioClient.getInstance().getActivityEnvironmentalConditions(getFilterEnviromentalCondition(), new MivirioCallbacksClass<GenericResponseGet<ActivityEnvironmentalCondition>>() {
                                        @Override
                                        public void onResponse(final GenericResponseGet<ActivityEnvironmentalCondition> result) {

                                            if (result != null) {
                                                // Only a non-null result replaces the list; the data
                                                // inside it is taken as returned.
                                                swipeRefreshLayout.setRefreshing(false);
                                                activityEnvironmentalConditions = result.getData();
                                                prepareListData();

                                            }

                                        }

                                        @Override
                                        public void onFailure(HTTPResponse error) {
                                            swipeRefreshLayout.setRefreshing(false);
                                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activity_parameters", context));
                                        }
                                    }
                            );
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        swipeRefreshLayout.setRefreshing(false);
                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activity_parameters", context));
                    }
                });

            } catch (Exception ex) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.errorShows(ex);
            }
        }
    }


    /**
     * Prepare a list of calibration standards
     */
    public void prepareCalibrationStandards(Integer calibrationStandardId) {

        // Loads the calibration list standards into the dropdown. With an id, as from a QR scan,
        // it filters by that standard with limit 1 and selects the first result. Without one, it
        // filters by the measurement's allowed standard ids and the plan activity, then opens the
        // dropdown. Only the first page of results is requested.
        if (activityMeasurements.size() < page) return;

        ActivityMeasurement activityMeasurement = activityMeasurements.get(page - 1);

        viewDialog.showDialog();

        Map<String, String> options = new HashMap<>();

        //Build Filter
        List<Map<String, String>> filters = new ArrayList<>();

        if(calibrationStandardId != null){

            // A scanned standard is looked up by id alone, without the measurement's allowed list
            // or plan activity.
            filters.add(MivirioClient.getFilterOR("calibration_list_standards.calibration_standard_id = " + calibrationStandardId, "", "", ""));
            options.put("limit", String.valueOf(1));
        } else if(activityMeasurement != null) {

            String possibleCalibrationStandardIds = activityMeasurement.getPossibleCalibrationStandardIds();

            Integer maintPlanActivityId;

            if(_maintOrderActivity.getListMaintPlanActivityId() != null) {
                maintPlanActivityId = _maintOrderActivity.getListMaintPlanActivityId();
            } else {
                maintPlanActivityId = null;
            }

            // The id text goes straight into an IN clause; "3,7" gives
            // "calibration_list_standards.calibration_standard_id IN (3,7)". An empty value adds
            // no filter.
            if (!TextUtils.isEmpty(possibleCalibrationStandardIds))
                filters.add(MivirioClient.getFilterOR("calibration_list_standards.calibration_standard_id IN (" + possibleCalibrationStandardIds + ")" , "", "", ""));

            // Limits the results to standards linked to the order activity's plan activity, when
            // it has one.
            if (maintPlanActivityId != null)
                filters.add(MivirioClient.getFilter("calibration_list_standards.maint_plan_activity_id", String.valueOf(maintPlanActivityId)));

            options.put("limit", String.valueOf(MivirioClient.numberDataPages200));
        }

        options.put("page", String.valueOf(1));
        options.put("filter", MivirioClient.getJSON(filters));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));

        MivirioClient.getInstance().getCalibrationListStandards(options, new MivirioCallbacksClass<GenericResponseGet<CalibrationListStandard>>() {
            @Override
            public void onResponse(GenericResponseGet<CalibrationListStandard> response) {
                viewDialog.hideDialog();

                if (response.getData() != null) {
                    calibrationListStandards = response.getData();
                    // This local adapter shadows the recycler adapter field, which stays
                    // unchanged.
                    AdapterFilterCalibrationListStandard adapter = new AdapterFilterCalibrationListStandard(getActivity(), calibrationListStandards);

                    autoCompleteStandard.setAdapter(adapter);

                    // An empty result leaves the selection unchanged and opens no dropdown.
                    if (calibrationListStandards.size() > 0) {
                        //Set default value from first item
                        CalibrationListStandard calibrationListStandard = calibrationListStandards.get(0);

                        // Only a scan auto-selects; a normal lookup lets the user choose from the
                        // dropdown.
                        if(calibrationStandardId != null && calibrationListStandard != null) {
                            selectedCalibrationListStandard = calibrationListStandard;
                            setAutoCompleteStandardText(calibrationListStandard.getCalibrationStandard(), calibrationListStandard);
                        } else {
                            autoCompleteStandard.showDropDown();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_service_types", context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();

        //Send filters to backend
        List<Map<String, String>> filters = new ArrayList<>();

        filters.add(MivirioClient.getFilter("activity_measurements.maint_order_activity_id", String.valueOf(_maintOrderActivity.getId())));

        params.put("filter", MivirioClient.getJSON(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));

        return params;
    }

    /**
     * Filters the conditions by the id of the measurement at page - 1; the caller ensures the list
     * is non-empty and page is in range, because get would throw otherwise.
     */
    public Map<String, String> getFilterEnviromentalCondition() {
        Map<String, String> params = new HashMap<>();

        //Send filters to backend
        List<Map<String, String>> filters = new ArrayList<>();

        if(activityMeasurements != null) {
            ActivityMeasurement activityMeasurement = activityMeasurements.get(page - 1);

            if(activityMeasurement != null)
                filters.add(MivirioClient.getFilter("activity_environmental_conditions.activity_measurement_id", String.valueOf(activityMeasurement.getId())));
        }

        params.put("filter", MivirioClient.getJSON(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));

        return params;
    }


    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            getData(false, null);

            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
        } else {
            Utils.msgInternetChecks(context);
        }
    }


    /**
     * parseActivityResult returns null for results that did not come from the scanner, and those
     * are passed on to super. A scan with no contents, such as a cancelled one, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {
            if (result.getContents() != null) {
                MivirioLog.d(TAG, "Scanned");

                getQrCode(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Parses the scanned text as JSON into a MivirioQrCode with Gson. Only the
     * "calibration_standards" table is handled, by loading and selecting that standard. Other
     * tables, malformed JSON or a missing table value, which makes the switch throw, all show the
     * no-data toast.
     */
    public void getQrCode(String schema) {
        try {
            Gson gson = new Gson();
            MivirioQrCode qrCode = gson.fromJson(schema, MivirioQrCode.class);

            switch (qrCode.getTable()) {

                case "calibration_standards":
                    //Load the scanned calibration standard and select it
                    if (MivirioApplication.isOnline()) {
                        prepareCalibrationStandards(qrCode.getId());
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                    break;
                default:
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
        }
    }
}
