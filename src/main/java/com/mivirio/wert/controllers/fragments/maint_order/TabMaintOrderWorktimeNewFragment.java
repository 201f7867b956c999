/*
 * Builds and saves one worktime record against a maintenance order. The user picks a start and a
 * finish through a date dialog followed by a time dialog, and picks an appointment type, an
 * employee and optionally a default activity and an activity from list fragments stacked on top of
 * this one. Each list fragment hands its choice back through onActivityResult, which stores it and
 * reruns prepareFragment so the texts, clear icons and visibility rules are rebuilt. Saving copies
 * the selections and UTC times into the single MaintOrderAppointment field and validates presence
 * and values. When online it signs in and posts the record; when offline it writes the record to
 * the local database and starts a sync. Success or cancel reports RESULT_OK or RESULT_CANCELED to
 * the target fragment and pops this fragment; the order, root view, session user, buttons and the
 * two time views are static, so every instance shares them.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewEmployee;
import com.mivirio.wert.views.recyclers.ListViewMaintAppointmentType;
import com.mivirio.wert.views.recyclers.ListViewMaintOrderActivity;
import com.mivirio.wert.views.recyclers.ListViewMaintOrderDefaultActivity;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Overrides setFields, checkOnlineMode and sendData from InterfaceMivirio; together they split
 * form setup from the online and offline save paths.
 */
public class TabMaintOrderWorktimeNewFragment extends Fragment implements InterfaceMivirio {
    /**
     * Used both as the log tag and as the screen name passed to the Matomo tracking setup.
     */
    protected static final String TAG = "TabMaintOrderWorktimeNewFragment";
    /**
     * Static, so each call to setFields on any instance repoints these shared references to the
     * newest inflated view.
     */
    private static Button btnNewRecordCancel;
    private static Button btnNewRecordSave;
    static DatabaseHelper databaseHelper;
    /**
     * areaId scopes the setting lookups and is filled from the order in prepareFragment. The hour
     * and minute pairs keep the last confirmed time so the time dialog reopens on it; they are
     * only filled when the date dialog opens for a field that already has a value.
     */
    Integer areaId, startDateTimeHour, startDateTimeMinute, finishDateTimeHour, finishDateTimeMinute;
    Context context;
    /**
     * Parses the JSON extras that the list fragments return when the app is online.
     */
    Gson gson = new Gson();
    private TextView txtEmployee, txtMaintAppointmentType, txtMaintOrderActivity, txtMaintOrderDefaultActivity;
    private static TextView txtStartedAt, txtFinishedAt;
    private ImageView colorMaintAppointmentType;
    private LinearLayout linearMaintOrderDefaultActivity;
    private TableLayout tlMaintOrderActivity;
    private MaintAppointmentType maintAppointmentTypeSelected;
    private Employee employeeSelected;
    private MaintOrderDefaultActivity maintOrderDefaultActivitySelected;
    private MaintOrderActivity maintOrderActivitySelected;
    private ProgressDialog dialog;
    /**
     * Set through setMaintOrder before the view is built. prepareFragment tolerates null, but
     * onSaveRecord does nothing at all while it is null.
     */
    private static MaintOrder _maintOrder;
    /**
     * Root of the inflated layout, used by clearTextView and the Utils clear-icon helpers to find
     * views by id.
     */
    private static View view;
    private static SessionUser sessionUser;
    /**
     * Both values are local date-times in the default zone with seconds and millis zeroed. They
     * stay null until the time dialog for that field is confirmed.
     */
    private DateTime startDateTime = null, finishDateTime = null;
    /**
     * Midnight of the day chosen in the date dialog; it carries the day over to the time dialog,
     * which reads it when confirmed.
     */
    private DateTime pickedDate = null;
    String areaUsers;
    /**
     * One instance is reused for every save attempt on this screen; onSaveRecord overwrites its
     * fields each time before validating.
     */
    MaintOrderAppointment maintOrderAppointment = new MaintOrderAppointment();
    /**
     * Read from the area setting in setFields. When true, the activity row is shown and
     * validateFieldsPresence requires an activity.
     */
    boolean MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = false;
    /**
     * elapsedRealtime of the last onSaveRecord call. Save clicks within 2000 ms of it are ignored.
     */
    private long mLastClickTime = 0;

    public TabMaintOrderWorktimeNewFragment() {
        // Required empty public constructor
    }

    /**
     * Must run before the view is created, because prepareFragment reads the order. The field is
     * static, so this also changes the order seen by any other instance.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before prepareFragment because setFields and clearTextView look their views up
        // through this static root.
        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_worktime, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_worktime");
        prepareFragment();
        return view;
    }

    /**
     * Runs on view creation and again after each selection returned from a list. It rebinds every
     * listener, rereads the settings and refills the texts from the selected objects.
     */
    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        // Online, the area id is taken from the order's own areaId value. Offline it is taken from
        // the loaded Area object. If neither applies, areaId keeps its previous value, which is
        // null on first use.
        if (MivirioApplication.isOnline() && _maintOrder != null) {
            areaId = _maintOrder.getAreaId();
        } else if (_maintOrder != null && _maintOrder.getArea() != null) {
            areaId = _maintOrder.getArea().getId();
        }
        setFields(view);
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        prepareRecyclerView();
        // Must run after setFields, because the texts are restored from the selections only after
        // the views have been looked up again.
        fillAutomaticTextRecyclerView();
    }

    @Override
    public void setFields(View view) {
        txtStartedAt = (TextView) view.findViewById(R.id.txt_started_at);
        txtFinishedAt = (TextView) view.findViewById(R.id.txt_finished_at);
        ((MainActivity) context).setTextViewDrawableColor(txtStartedAt);
        txtEmployee = (TextView) view.findViewById(R.id.txt_employee);
        // Each clear icon starts hidden; fillAutomaticTextRecyclerView shows it again when the
        // matching selection exists.
        clearTextView(R.id.clear_employee);
        txtMaintAppointmentType = (TextView) view.findViewById(R.id.txt_maint_appointment_type);
        clearTextView(R.id.clear_maint_appointment_type);
        txtMaintOrderDefaultActivity = (TextView) view.findViewById(R.id.txt_maint_order_default_activity);
        colorMaintAppointmentType = (ImageView) view.findViewById(R.id.color_maint_appointment_type);
        btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);
        txtMaintOrderActivity = (TextView) view.findViewById(R.id.txt_maint_order_activity);
        clearTextView(R.id.clear_maint_order_activity);
        linearMaintOrderDefaultActivity = (LinearLayout) view.findViewById(R.id.linear_maint_order_default_activity);
        tlMaintOrderActivity = (TableLayout) view.findViewById(R.id.tl_maint_order_activity);
        // The mandatory-activity setting is area-scoped only when the order carries an Area
        // object; otherwise the lookup is made with a null area.
        if (_maintOrder != null && _maintOrder.getArea() != null)
            MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY, areaId);
        else
            MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY, null);

        // The activity row is visible only when that setting makes it mandatory, so optional
        // activities cannot be picked here.
        if (MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY)
            tlMaintOrderActivity.setVisibility(View.VISIBLE);
        else
            tlMaintOrderActivity.setVisibility(View.GONE);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // Both time fields open the date dialog first; the time dialog follows from its confirm
        // button.
        txtStartedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDateTimePicker(txtStartedAt);
        });

        txtFinishedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDateTimePicker(txtFinishedAt);
        });

        btnNewRecordCancel.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // Passing true makes onCancelRecord report RESULT_CANCELED to the target fragment.
            onCancelRecord(true);
        });

        btnNewRecordSave.setOnClickListener(v -> {
            // mLastClickTime is only updated inside onSaveRecord, so a click that fails the
            // presence check does not start the 2000 ms window. For example, a save at 10000 ms
            // followed by a click at 11500 ms gives a difference of 1500, and that click is
            // ignored.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }
            Utils.hideKeyboardView(context, v);
            // onSaveRecord dereferences the employee, the appointment type and both DateTimes, so
            // this check must pass first. The time dialog writes the text and the DateTime
            // together and clears both on error, so non-empty time text means the value is set.
            if (validateFieldsPresence())
                onSaveRecord();
        });

        // A value of "1" turns on the default-activity row. The area-scoped setting wins; the
        // global setting is used only when the area one is absent, and no setting at all means
        // hidden.
        boolean showInputDefaultActivitiesItems;
        try {
            Setting _settingDefaultItems = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_DEFAULT_ACTIVITY_ITEMS, areaId);
            if (_settingDefaultItems != null) {
                showInputDefaultActivitiesItems = _settingDefaultItems.getSettingValue().equals("1");
            } else {
                _settingDefaultItems = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_DEFAULT_ACTIVITY_ITEMS);
                showInputDefaultActivitiesItems = _settingDefaultItems != null && _settingDefaultItems.getSettingValue().equals("1");
            }
            // Counts the default activities stored for the order; it stays 0 when the order has no
            // id.
            long total = 0;
            if (_maintOrder != null && _maintOrder.getId() != null) {
                total = MivirioDao.getCountMaintOrderDefaultActivitiesByMaintOrder(databaseHelper, _maintOrder.getId().intValue());
            }

            // When the setting is off, the row is hidden. When it is on, the row is made visible
            // only if the count is above zero; otherwise it keeps whatever visibility it already
            // had.
            if (!showInputDefaultActivitiesItems) {
                linearMaintOrderDefaultActivity.setVisibility(View.GONE);
            } else {
                if (total > 0)
                    linearMaintOrderDefaultActivity.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure here is only reported, and the rest of the form stays usable.
            Utils.errorShows(e);
        }
    }

    @Override
    public void checkOnlineMode() {
        // Online, a blocking progress dialog is shown and sendData posts the record. Offline, the
        // record is persisted locally for a later sync.
        if (MivirioApplication.isOnline()) {
            dialog = new ProgressDialog(context);
            // This is the dialog the sendData callbacks dismiss.
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            sendData();
        } else {
            try {
                // The record already has needSync set by onSaveRecord. After it is created
                // locally, the form closes with RESULT_OK and Utils.sendData is asked to sync the
                // "maint_orders" data.
                databaseHelper.getMaintOrderAppointmentDao().create(maintOrderAppointment);
                clearForm();
                Utils.sendData(databaseHelper, true, "maint_orders", context);
            } catch (Exception e) {
                // On a local save failure the fragment stays open with its entries, so the user
                // can try again.
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                Utils.errorShows(e);
            }
        }
    }

    /**
     * Shows the success toast, then closes the screen through onCancelRecord(false), which reports
     * RESULT_OK.
     */
    public void clearForm() {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        onCancelRecord(false);
    }

    @Override
    public void sendData() {

        try {
            // Signs in with the session user first. The worktime is converted and posted only if
            // the sign-in callback reports success.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().sendMaintOrderWorktime(maintOrderAppointment.convertToMaintOrderWorktime(maintOrderAppointment), new MivirioCallbacksClass<MaintOrderWorktime>() {
                            @Override
                            public void onResponse(MaintOrderWorktime maintOrderWorktime) {
                                Utils.dialogDismiss(dialog);
                                // The record counts as accepted only when the response has a
                                // positive id and an empty meta-errors string. Otherwise the
                                // server's meta errors, or a generic message when the response is
                                // null, are shown and the form stays open.
                                if (maintOrderWorktime != null && maintOrderWorktime.getId() != null && maintOrderWorktime.getId() > 0 && maintOrderWorktime.getMetaErrors().equals(""))
                                    clearForm();
                                else
                                    Utils.createDialog(context, context.getString(R.string.wert_error), maintOrderWorktime != null ? maintOrderWorktime.getMetaErrors() : context.getString(R.string.wert_error_generic_msg), context.getString(R.string.wert_ok), null);
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                // The HTTP failure is turned into a readable message for the
                                // "maint_order_worktimes" resource and shown to the user.
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_worktimes", context));
                            }
                        });
                    } else {
                        // A sign-in that reports false only removes the progress dialog; no
                        // message is shown and the form stays filled.
                        Utils.dialogDismiss(dialog);
                    }

                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_worktimes", context));
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the requests still removes the progress dialog,
            // so the screen is not left blocked.
            Utils.dialogDismiss(dialog);
            Utils.errorShows(e);
        }
    }

    /**
     * Takes the id of a clear icon, hides the icon and binds its click to the matching clear
     * method by comparing that id.
     */
    private void clearTextView(int idButton) {
        View img = view.findViewById(idButton);
        img.setVisibility(View.GONE);
        img.setOnClickListener(v -> {
            if (idButton == R.id.clear_maint_appointment_type) {
                clearAutocompleteMaintAppointmentType();
            } else if (idButton == R.id.clear_employee) {
                clearAutocompleteEmployee();
            } else if (idButton == R.id.clear_maint_order_activity) {
                clearAutocompleteMaintOrderActivity();
            }
        });
    }

    /**
     * Clears both the text and the selected object, because validateFieldsPresence checks both of
     * them.
     */
    public void clearAutocompleteEmployee() {
        txtEmployee.setText("");
        employeeSelected = null;
        Utils.goneClearTextView(view, R.id.clear_employee);
    }

    public void clearAutocompleteMaintOrderActivity() {
        txtMaintOrderActivity.setText("");
        maintOrderActivitySelected = null;
        Utils.goneClearTextView(view, R.id.clear_maint_order_activity);
    }

    public void clearAutocompleteMaintAppointmentType() {
        txtMaintAppointmentType.setText("");
        maintAppointmentTypeSelected = null;
        Utils.goneClearTextView(view, R.id.clear_maint_appointment_type);
    }

    /**
     * Builds the appointment from the current selections and, only if both validations pass, hands
     * it to checkOnlineMode.
     */
    public void onSaveRecord() {
        // Stamped before any check, so the 2000 ms debounce in the save listener applies even when
        // validation fails.
        mLastClickTime = SystemClock.elapsedRealtime();

        if(_maintOrder != null) {
            DateTimeFormatter formatter;

            // Keeps the same instant but moves the fields to UTC. For example, 08:30 in a UTC-3
            // default zone becomes 11:30 UTC, and 11:30:01 after the one-second shift that
            // follows.
            DateTime newStartDateTime = new DateTime().withZone(DateTimeZone.UTC).withMillis(startDateTime.getMillis());
            DateTime newFinishDateTime = new DateTime().withZone(DateTimeZone.UTC).withMillis(finishDateTime.getMillis());

            // desloca o início em um segundo
            newStartDateTime = newStartDateTime.plusSeconds(1);

            try {
                // The shifted UTC values are stored as formatted strings; a formatting error is
                // only reported, and the save goes on.
                formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z");
                maintOrderAppointment.setStartedAt(formatter.print(newStartDateTime));
                maintOrderAppointment.setFinishedAt(formatter.print(newFinishDateTime));
            } catch (Exception e) {
                Utils.errorShows(e);
            }

            // The order id is set only when the order has one, while the order object itself is
            // attached in every case.
            if (_maintOrder.getId() != null) {
                maintOrderAppointment.setMaintOrderId(_maintOrder.getId());
            }

            maintOrderAppointment.setMaintOrderMobile(_maintOrder);
            maintOrderAppointment.setEmployee(employeeSelected);
            // Relies on the presence check having guaranteed a selected employee.
            maintOrderAppointment.setEmployeeId(employeeSelected.getId());

            maintOrderAppointment.setMaintAppointmentType(maintAppointmentTypeSelected);
            maintOrderAppointment.setMaintAppointmentTypeId(maintAppointmentTypeSelected.getId());
            maintOrderAppointment.setMaintAppointmentOriginId(1);

            // The default activity is optional; its id is copied only when the selected object
            // carries one.
            if (maintOrderDefaultActivitySelected != null) {
                maintOrderAppointment.setMaintOrderDefaultActivity(maintOrderDefaultActivitySelected);
                if (maintOrderDefaultActivitySelected.getId() != null) {
                    maintOrderAppointment.setMaintOrderDefaultActivityId(maintOrderDefaultActivitySelected.getId());
                }
            }

            if (maintOrderActivitySelected != null) {
                maintOrderAppointment.setMaintOrderActivityId(maintOrderActivitySelected.getId());
            }

            // Marks the record for upload. The offline path relies on this flag so that
            // Utils.sendData later sends the locally created row.
            maintOrderAppointment.setNeedSync(true);

            // Presence is checked again here, and the shifted UTC times are the ones used for the
            // local overlap queries.
            if (validateFieldsPresence() && validateFieldsValues(maintOrderAppointment, newStartDateTime, newFinishDateTime)) {
                checkOnlineMode();
            }
        }
    }

    /**
     * Notifies the target fragment first and then pops the back stack. If there is no target
     * fragment, the call throws, the exception is only reported, and the pop is skipped.
     */
    public void onCancelRecord(boolean onBackPressed) {
        try {
            Intent intent = new Intent();
            if (onBackPressed)
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
            else
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        } catch (Exception e) {
            try {
                Utils.errorShows(e);
            } catch (Exception err) {
                Utils.errorShows(err);
            }
        }
    }

    /**
     * Opens a date dialog for the given field, preset to that field's current value when it has
     * one.
     */
    public void openDateTimePicker(TextView textView) {
        View promptsView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(promptsView);
        final AlertDialog dialogDateTimePicker = new AlertDialog.Builder(getActivity()).create();
        final DatePicker datePicker = (DatePicker) promptsView.findViewById(R.id.date_picker);

        if (textView.getId() == R.id.txt_started_at && startDateTime != null) {
            // Joda months run 1–12 and DatePicker months run 0–11, so March (3) is passed as 2.
            datePicker.updateDate(startDateTime.getYear(), startDateTime.getMonthOfYear() - 1, startDateTime.getDayOfMonth());
            // Saved so openTimePicker starts the clock at the previously chosen time for this
            // field.
            startDateTimeHour = startDateTime.getHourOfDay();
            startDateTimeMinute = startDateTime.getMinuteOfHour();
        } else if (textView.getId() == R.id.txt_finished_at && finishDateTime != null) {
            datePicker.updateDate(finishDateTime.getYear(), finishDateTime.getMonthOfYear() - 1, finishDateTime.getDayOfMonth());
            finishDateTimeHour = finishDateTime.getHourOfDay();
            finishDateTimeMinute = finishDateTime.getMinuteOfHour();
        }

        promptsView.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // Picking a date keeps midnight of that day aside in the default zone. The field is
            // only set when the time dialog that opens next is confirmed.
            DateTime result =
                    new LocalDate()
                            .withYear(datePicker.getYear())
                            .withMonthOfYear(datePicker.getMonth() + 1)
                            .withDayOfMonth(datePicker.getDayOfMonth())
                            .toDateTimeAtStartOfDay();
            pickedDate = result;
            dialogDateTimePicker.dismiss();
            // The same TextView is passed on, so the time dialog knows which field and which
            // DateTime it is completing.
            openTimePicker(textView);
        });

        dialogDateTimePicker.setView(promptsView);
        dialogDateTimePicker.show();
    }

    /**
     * The parameter named timePicker is the target TextView, not the TimePicker widget; it selects
     * which field is filled.
     */
    public void openTimePicker(TextView timePicker) {
        View promptsView = View.inflate(getActivity(), R.layout.time_picker, null);
        ((MainActivity) context).setBackgroundColorButton(promptsView);
        final AlertDialog dialogTimePicker = new AlertDialog.Builder(getActivity()).create();

        final TimePicker timePick = (TimePicker) promptsView.findViewById(R.id.time_picker);
        // 24-hour mode lets getCurrentHour return 0–23 directly, ready for withHourOfDay.
        timePick.setIs24HourView(true);

        // Presets the clock only when both the hour and the minute were captured by
        // openDateTimePicker.
        if (timePicker.getId() == R.id.txt_started_at && startDateTimeHour != null && startDateTimeMinute != null) {
            timePick.setCurrentHour(startDateTimeHour);
            timePick.setCurrentMinute(startDateTimeMinute);
        } else if (timePicker.getId() == R.id.txt_finished_at && finishDateTimeHour != null && finishDateTimeMinute != null) {
            timePick.setCurrentHour(finishDateTimeHour);
            timePick.setCurrentMinute(finishDateTimeMinute);
        }

        promptsView.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            try {
                if (timePicker.getId() == R.id.txt_started_at) {
                    // Joins the picked day with the chosen hour and minute, zeroes seconds and
                    // millis, and formats the result with the pattern from the app's string
                    // resources.
                    timePicker.setText(new LocalDateTime()
                            .withYear(pickedDate.getYear())
                            .withMonthOfYear(pickedDate.getMonthOfYear())
                            .withDayOfMonth(pickedDate.getDayOfMonth())
                            .withHourOfDay(timePick.getCurrentHour())
                            .withMinuteOfHour(timePick.getCurrentMinute())
                            .withSecondOfMinute(0)
                            .withMillisOfSecond(0)
                            .toDateTime().toString(getActivity().getString(R.string.wert_datetime_formatter)));
                    // Stored separately from the text. toDateTime throws IllegalArgumentException
                    // when that local time does not exist in the default zone, such as a time in a
                    // daylight-saving gap.
                    startDateTime = new LocalDateTime()
                            .withYear(pickedDate.getYear())
                            .withMonthOfYear(pickedDate.getMonthOfYear())
                            .withDayOfMonth(pickedDate.getDayOfMonth())
                            .withHourOfDay(timePick.getCurrentHour())
                            .withMinuteOfHour(timePick.getCurrentMinute())
                            .withSecondOfMinute(0)
                            .withMillisOfSecond(0)
                            .toDateTime();
                } else if (timePicker.getId() == R.id.txt_finished_at) {
                    timePicker.setText(new LocalDateTime()
                            .withYear(pickedDate.getYear())
                            .withMonthOfYear(pickedDate.getMonthOfYear())
                            .withDayOfMonth(pickedDate.getDayOfMonth())
                            .withHourOfDay(timePick.getCurrentHour())
                            .withMinuteOfHour(timePick.getCurrentMinute())
                            .withSecondOfMinute(0)
                            .withMillisOfSecond(0)
                            .toDateTime().toString(getActivity().getString(R.string.wert_datetime_formatter)));
                    finishDateTime = new LocalDateTime()
                            .withYear(pickedDate.getYear())
                            .withMonthOfYear(pickedDate.getMonthOfYear())
                            .withDayOfMonth(pickedDate.getDayOfMonth())
                            .withHourOfDay(timePick.getCurrentHour())
                            .withMinuteOfHour(timePick.getCurrentMinute())
                            .withSecondOfMinute(0)
                            .withMillisOfSecond(0)
                            .toDateTime();
                }
            } catch (IllegalArgumentException e) {
                // On an invalid local time the text and the stored value are cleared together and
                // an error dialog is shown; the saved hour and minute values stay as they were.
                timePicker.setText("");
                if (timePicker.getId() == R.id.txt_started_at) {
                    startDateTime = null;
                } else if (timePicker.getId() == R.id.txt_finished_at) {
                    finishDateTime = null;
                }
                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_invalid), getString(R.string.wert_ok), null);
            }
            // The dialog is dismissed whether or not the value was accepted.
            dialogTimePicker.dismiss();

        });

        dialogTimePicker.setView(promptsView);
        dialogTimePicker.show();
    }

    /**
     * Lists the four fields that must contain text; the activity field is checked separately
     * because it is only sometimes required.
     */
    public ArrayList<TextView> instantiateTextView() {
        int k = 0;
        ArrayList<TextView> textViewArrayList = new ArrayList<>();
        textViewArrayList.add(k, txtStartedAt);
        textViewArrayList.add(k + 1, txtFinishedAt);
        textViewArrayList.add(k + 2, txtEmployee);
        textViewArrayList.add(k + 3, txtMaintAppointmentType);
        return textViewArrayList;
    }

    private boolean validateFieldsPresence() {
        boolean valid = true;
        ArrayList<TextView> textViews = instantiateTextView();

        // Loops over the four fields of the first list; each call to instantiateTextView returns
        // the same four fields.
        for (int n = 0; n < instantiateTextView().size(); n++) {
            TextView textView = textViews.get(n);
            textView.setError(null);
            // matches("") is true only for an empty string, so whitespace-only text passes this
            // check.
            if (textView.getText().toString().matches("")) {
                textView.setError(getString(R.string.wert_required_field));
                valid = false;
            }
        }

        // The text check alone is not enough, because onSaveRecord needs the selected objects.
        // Each failure calls requestFocus, so the last failing field checked ends up with focus.
        if (maintAppointmentTypeSelected == null) {
            txtMaintAppointmentType.setError(getString(R.string.wert_required_field));
            txtMaintAppointmentType.requestFocus();
            valid = false;
        }

        if (employeeSelected == null) {
            txtEmployee.setError(getString(R.string.wert_required_field));
            txtEmployee.requestFocus();
            valid = false;
        }

        if (maintAppointmentTypeSelected == null) {
            txtMaintAppointmentType.setError(getString(R.string.wert_required_field));
            txtMaintAppointmentType.requestFocus();
            valid = false;
        }

        // The activity is required only when the area setting read in setFields makes it
        // mandatory.
        if (MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY && maintOrderActivitySelected == null) {
            txtMaintOrderActivity.setError(getString(R.string.wert_required_field));
            txtMaintOrderActivity.requestFocus();
            valid = false;
        }

        return valid;
    }

    /**
     * Collects every failing rule into one string and shows them in a single dialog; it returns
     * true only when no message was added.
     */
    private boolean validateFieldsValues(MaintOrderAppointment maintOrderAppointment, DateTime newStartDateTime, DateTime newFinishDateTime) {
        if (maintOrderAppointment == null) return false;

        String errors = "";

        try {
            // Compares the unshifted local values, so equal start and finish times are rejected;
            // for example, 08:00 to 08:00 fails.
            if (startDateTime.isAfter(finishDateTime) || startDateTime.equals(finishDateTime)) {
                errors += context.getString(R.string.wert_error_date_must_be_greater);
            }

            // Overlap and running-appointment checks are made against local rows only when
            // offline. They use the shifted UTC bounds and the employee's id.
            if (!MivirioApplication.isOnline()) {
                MaintOrderWorktime maintOrderWorktime = MivirioDao.getMaintOrderWorktimeBetweenByEmployee(databaseHelper, newStartDateTime, newFinishDateTime, maintOrderAppointment.getEmployee().getId());
                MaintOrderAppointment maintOrderAppointment2 = MivirioDao.getMaintOrderAppointmentBetweenByEmployee(databaseHelper, newStartDateTime, newFinishDateTime, maintOrderAppointment.getEmployee().getId());
                if (maintOrderWorktime != null || maintOrderAppointment2 != null) {
                    errors += context.getString(R.string.wert_error_employee_with_appointment_on_period);
                }

                // Any appointment still in progress for the employee blocks a new offline entry.
                MaintOrderAppointment lastInProgressAppointment = MivirioDao.getLastMaintOrderAppointmentInProgressByEmployee(databaseHelper, maintOrderAppointment.getEmployee());
                if (lastInProgressAppointment != null) {
                    errors += context.getString(R.string.wert_employee_running_appointment);
                }
            }

            try {
                // A value of "1" allows times up to the end of today; any other value forbids
                // times after now. For example, at 14:00 a finish of 18:00 today passes with "1"
                // and fails otherwise.
                Setting _sDontAllowMaintOrderWorktimeFuture = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_WORKTIME_END_IN_FUTURE, areaId);
                if (_sDontAllowMaintOrderWorktimeFuture != null) {
                    if (!_sDontAllowMaintOrderWorktimeFuture.getSettingValue().equals("1")) {
                        if (startDateTime.isAfter(new DateTime()) || finishDateTime.isAfter(new DateTime())) {
                            errors += context.getString(R.string.wert_not_allowed_notes_future);
                        }
                    } else {
                        // withTime(23, 59, 59, 999) is the last millisecond of the current day in
                        // the default zone.
                        if (finishDateTime.isAfter(new DateTime().withTime(23, 59, 59, 999)) || startDateTime.isAfter(new DateTime().withTime(23, 59, 59, 999))) {
                            errors += context.getString(R.string.wert_not_allowed_notes_later_today);
                        }
                    }
                } else {
                    // With no area-specific setting the global setting decides, and when that is
                    // also absent or not "1", future times are forbidden.
                    _sDontAllowMaintOrderWorktimeFuture = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_WORKTIME_END_IN_FUTURE);
                    if (_sDontAllowMaintOrderWorktimeFuture != null && _sDontAllowMaintOrderWorktimeFuture.getSettingValue().equals("1")) {
                        if (finishDateTime.isAfter(new DateTime().withTime(23, 59, 59, 999)) || startDateTime.isAfter(new DateTime().withTime(23, 59, 59, 999))) {
                            errors += context.getString(R.string.wert_not_allowed_notes_later_today);
                        }
                    } else {
                        if (startDateTime.isAfter(new DateTime()) || finishDateTime.isAfter(new DateTime())) {
                            errors += context.getString(R.string.wert_not_allowed_notes_future);
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure while reading the setting is only reported, and the messages already
                // collected still decide the result.
                Utils.errorShows(ex);
            }

        } catch (Exception e) {
            // Any other exception, such as a null start or finish, adds a generic message, so the
            // save is blocked.
            errors += context.getString(R.string.wert_error_generic_msg);
            Utils.errorShows(e);
        }

        if (!errors.isEmpty()) {
            Utils.createDialog(context, getString(R.string.wert_error_title), errors, getString(R.string.wert_ok), null);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Restores the visible texts from the selected objects, because prepareFragment reruns
     * setFields; it also shows the clear icons for selections that exist.
     */
    public void fillAutomaticTextRecyclerView() {
        if (maintAppointmentTypeSelected != null) {
            colorMaintAppointmentType.setVisibility(View.VISIBLE);
            txtMaintAppointmentType.setText(maintAppointmentTypeSelected.toString());
            // Color.parseColor throws on a color string it cannot parse, so a bad type color fails
            // inside the prepareFragment call.
            colorMaintAppointmentType.setBackgroundColor(Color.parseColor(maintAppointmentTypeSelected.getColor()));
            Utils.visibleClearTextView(view, R.id.clear_maint_appointment_type);
        }
        if (employeeSelected != null) {
            txtEmployee.setText(employeeSelected.toString());
            Utils.visibleClearTextView(view, R.id.clear_employee);
        }
        if (maintOrderDefaultActivitySelected != null) {
            txtMaintOrderDefaultActivity.setText(maintOrderDefaultActivitySelected.toString());
        }
        if (maintOrderActivitySelected != null) {
            txtMaintOrderActivity.setText(maintOrderActivitySelected.toString());
        }
        if (startDateTime != null) {
            txtStartedAt.setText(startDateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
        }
        if (finishDateTime != null) {
            txtFinishedAt.setText(finishDateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
        }

    }

    /**
     * Adds the list on top of this fragment instead of replacing it, so this instance and its
     * selections survive. The back-stack entry lets back or popBackStack return here.
     */
    private void transactionRecyclerView(Fragment fragment, String tag) {
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_frame_layout_maint_order_worktime, fragment, tag)
                .addToBackStack(tag)
                .commit();

    }

    /**
     * Built fresh on each open from the session user, the area users, the order and, when an order
     * is set, its area.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setMaintOrder(_maintOrder);
        if(_maintOrder != null) {
            filterRecyclerView.setArea(_maintOrder.getArea());
        }
        return filterRecyclerView;
    }

    /**
     * Each picker field opens its list with its own request code; the choice comes back through
     * onActivityResult under that code.
     */
    private void prepareRecyclerView() {

        txtMaintAppointmentType.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewMaintAppointmentType listViewMaintAppointmentType = new ListViewMaintAppointmentType();
            listViewMaintAppointmentType.setFilterRecyclerView(getFilterRecyclerView());
            listViewMaintAppointmentType.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_APPOINTMENT_TYPE);
            transactionRecyclerView(listViewMaintAppointmentType, ListViewMaintAppointmentType.getTAG());
        });

        txtEmployee.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // The employee list receives its filter arguments in a bundle alongside the shared
            // FilterRecyclerView.
            Bundle bundle = new Bundle();
            bundle.putInt("employee_type_id", 1);
            bundle.putBoolean("is_maint_order_filter", true);
            ListViewEmployee listViewEmployee = new ListViewEmployee();
            listViewEmployee.setFilterRecyclerView(getFilterRecyclerView());
            listViewEmployee.setArguments(bundle);
            listViewEmployee.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE);
            transactionRecyclerView(listViewEmployee, ListViewEmployee.getTAG());
        });

        txtMaintOrderDefaultActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewMaintOrderDefaultActivity maintOrderDefaultActivity = new ListViewMaintOrderDefaultActivity();
            maintOrderDefaultActivity.setFilterRecyclerView(getFilterRecyclerView());
            maintOrderDefaultActivity.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_ORDER_DEFAULT_ACTIVITY);
            transactionRecyclerView(maintOrderDefaultActivity, ListViewMaintOrderDefaultActivity.getTAG());
        });

        txtMaintOrderActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewMaintOrderActivity maintOrderActivity = new ListViewMaintOrderActivity();
            maintOrderActivity.setFilterRecyclerView(getFilterRecyclerView());
            maintOrderActivity.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_ORDER_ACTIVITY);
            transactionRecyclerView(maintOrderActivity, ListViewMaintOrderActivity.getTAG());
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);
        // Only RESULT_OK results are handled, so a cancelled list leaves the current selections
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_APPOINTMENT_TYPE && intent.hasExtra("maint_appointment_type_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> APPOINTMENT_TYPE_ID..." + intent.getExtras().getInt("maint_appointment_type_id"));
                    // Online, the full object is parsed from the JSON extra when one is present.
                    // Otherwise it is loaded from the local database by the returned id.
                    if (MivirioApplication.isOnline() && intent.hasExtra("maint_appointment_type")) {
                        String maintAppointmentType = intent.getExtras().getString("maint_appointment_type");
                        maintAppointmentTypeSelected = gson.fromJson(maintAppointmentType, MaintAppointmentType.class);
                    } else {
                        maintAppointmentTypeSelected = databaseHelper.getMaintAppointmentTypeDao().queryForId(intent.getExtras().getInt("maint_appointment_type_id"));
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> maintAppointmentTypeSelected..." + maintAppointmentTypeSelected.toString());
                    // Rebuilds the form so the new selection, its clear icon and the area-based
                    // visibility rules take effect.
                    prepareFragment();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE && intent.hasExtra("employee_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> EMPLOYEE_ID..." + intent.getExtras().getInt("employee_id"));
                    if (MivirioApplication.isOnline() && intent.hasExtra("employee")) {
                        String employee = intent.getExtras().getString("employee");
                        employeeSelected = gson.fromJson(employee, Employee.class);
                    } else {
                        employeeSelected = databaseHelper.getEmployeeDao().queryForId(intent.getExtras().getInt("employee_id"));
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> employeeSelected..." + employeeSelected.toString());
                    // Reruns the form setup so the chosen employee's name and clear icon appear.
                    prepareFragment();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_ORDER_DEFAULT_ACTIVITY && intent.hasExtra("maint_order_default_activity_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MAINT_ORDER_DEFAULT_ACTIVITY_ID..." + intent.getExtras().getInt("maint_order_default_activity_id"));
                    if (MivirioApplication.isOnline() && intent.hasExtra("maint_order_default_activity")) {
                        String maintOrderDefaultActivity = intent.getExtras().getString("maint_order_default_activity");
                        maintOrderDefaultActivitySelected = gson.fromJson(maintOrderDefaultActivity, MaintOrderDefaultActivity.class);
                    } else {
                        maintOrderDefaultActivitySelected = MivirioDao.getMaintOrderDefaultActivityById(databaseHelper, intent.getExtras().getInt("maint_order_default_activity_id"));
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> areaSelect..." + maintOrderDefaultActivitySelected.toString());
                    // Reruns the form setup so the chosen default activity is shown in its field.
                    prepareFragment();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_ORDER_ACTIVITY && intent.hasExtra("maint_order_activity_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MAINT_ORDER_ACTIVITY_ID..." + intent.getExtras().getInt("maint_order_activity_id"));
                    if (MivirioApplication.isOnline() && intent.hasExtra("maint_order_activity")) {
                        String maintOrderActivity = intent.getExtras().getString("maint_order_activity");
                        maintOrderActivitySelected = gson.fromJson(maintOrderActivity, MaintOrderActivity.class);
                    } else {
                        maintOrderActivitySelected = MivirioDao.getMaintOrderActivityById(databaseHelper, intent.getExtras().getInt("maint_order_activity_id"));
                    }
                    // Same pattern as the other branches: the activity is parsed from JSON or read
                    // by id, then the form is rebuilt.
                    prepareFragment();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

        }

    }

}
