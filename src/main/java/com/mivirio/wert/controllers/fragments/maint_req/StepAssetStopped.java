/*
 * Runs one step of a guided maintenance request that asks whether the asset is stopped, storing
 * the answer and stop time in static fields of NewMaintReqGuidedFragment and moving the flow with
 * that fragment's static actions. onCreateView binds the widgets and their listeners in setFields,
 * then reads the area setting in verifyKeyConfiguration; the listeners only read that setting at
 * click time. Answering yes stamps the current UTC time and, depending on the setting, either
 * advances at once or shows a date field that opens a date dialog and then a time dialog. nextStep
 * decides whether the flow may advance or shows a toast instead.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class StepAssetStopped extends Fragment implements StepInterface {

    protected static final String TAG = "StepAssetStopped";
    private Context context;
    private DatabaseHelper databaseHelper;
    private SessionUser sessionUser;
    private View view;
    private TextView txtQuestion;
    private Button btnYes;
    private Button btnNot;
    private Button btnNewRecordNext;
    private Button btnNewRecordBack;
    private LinearLayout llDateAssetStopped;
    private TextView edtDateAssetStopped;
    /**
     * Null when no setting exists for the area; the values "0" and "1" allow editing the stop
     * date, while any other value makes a yes answer advance at once with the current time.
     */
    private Setting settingKeyAssetStopMandatory = null;
    /**
     * Becomes true only when a request type is selected and the setting is missing, "0" or "1".
     */
    private Boolean enablesChangingStopDate = false;
    /**
     * Shared by Next and Back, so a click on either blocks both for two seconds.
     */
    private long mLastClickTime = 0;
    /**
     * Set by the date dialog and read by the time dialog, which combines it with the chosen hour
     * and minute.
     */
    private DateTime pendingStopDate = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_step_asset_stopped, container, false);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields();
        verifyKeyConfiguration();
        return view;
    }

    @Override
    public void checkOnlineMode() {
    }

    private void verifyKeyConfiguration() {
        // The area id is null when the session user has no employee.
        settingKeyAssetStopMandatory = MivirioDao.getSettingByKey(this.databaseHelper, Setting.MANDATORY_EMPTY_IS_ASSET_STOP, sessionUser.getEmployee() != null ? sessionUser.getEmployee().getAreaId() : null);
        if (NewMaintReqGuidedFragment.typeOfRequestSelect != null) {
            // Every selected request type is flagged mandatory here, so nextStep applies its
            // answer checks whenever a type is selected.
            NewMaintReqGuidedFragment.typeOfRequestSelect.setAssetStoppedMandatory(true);
            // The stop date can be edited when the setting is missing or set to "0" or "1"
            if (settingKeyAssetStopMandatory == null || settingKeyAssetStopMandatory.getSettingValue().equals("0") || settingKeyAssetStopMandatory.getSettingValue().equals("1")) {
                enablesChangingStopDate = true;
            }
        }
    }

    private void setFields() {
        txtQuestion = view.findViewById(R.id.txt_question);
        // An empty question on the selected type falls back to the default text.
        if (NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetStoppedQuestion().equals("")) {
            txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetStoppedQuestion());
        } else {
            txtQuestion.setText(context.getString(R.string.wert_stop_machine));
        }

        btnYes = view.findViewById(R.id.btn_yes);
        btnNot = view.findViewById(R.id.btn_not);
        // Both buttons start unpressed, even if an answer is already stored in the shared fields.
        btnYes.setBackground(setBackgroudButton(false));
        btnNot.setBackground(setBackgroudButton(false));

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMaintReqGuidedFragment.assetStoppedSelected = true;
                btnYes.setBackground(setBackgroudButton(true));
                btnNot.setBackground(setBackgroudButton(false));
                // The current UTC time is the default stop time, shown in the field until the user
                // picks another.
                NewMaintReqGuidedFragment.startAssetStoppedDateTime = Utils.getTimeStampNowUTC("getDateTime");
                edtDateAssetStopped.setText(Utils.parseDateTimeUTC(NewMaintReqGuidedFragment.startAssetStoppedDateTime.toString(), context));
                llDateAssetStopped.setVisibility(View.GONE);
                edtDateAssetStopped.setEnabled(false);
                // For example, a setting value of "2" hides the date and advances with the current
                // time.
                if (settingKeyAssetStopMandatory != null && !settingKeyAssetStopMandatory.getSettingValue().equals("0") && !settingKeyAssetStopMandatory.getSettingValue().equals("1")) {
                    nextStep();
                } else {
                    // When no request type is selected, enablesChangingStopDate stays false, so
                    // the field is shown but the flow advances immediately.
                    llDateAssetStopped.setVisibility(View.VISIBLE);
                    if (enablesChangingStopDate) {
                        edtDateAssetStopped.setEnabled(true);
                    } else {
                        nextStep();
                    }
                }
            }
        });

        btnNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDateAssetStopped.setVisibility(View.GONE);
                // Clearing the answer and the time keeps a later yes check in nextStep from seeing
                // a stale date.
                edtDateAssetStopped.setText("");
                NewMaintReqGuidedFragment.startAssetStoppedDateTime = null;
                NewMaintReqGuidedFragment.assetStoppedSelected = false;
                btnYes.setBackground(setBackgroudButton(false));
                btnNot.setBackground(setBackgroudButton(true));
                nextStep();
            }
        });

        // Bound after the yes and no listeners are registered but before any click can reach them.
        llDateAssetStopped = view.findViewById(R.id.ll_date_asset_stopped);
        edtDateAssetStopped = view.findViewById(R.id.edt_date_asset_stopped);
        edtDateAssetStopped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, view);
                openDateTimePicker(edtDateAssetStopped);
            }
        });

        btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordNext.setText(context.getString(R.string.wert_next));
        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated clicks within two seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                nextStep();
            }
        });

        btnNewRecordBack = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordBack.setText(context.getString(R.string.wert_comeback));
        btnNewRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                NewMaintReqGuidedFragment.actionButtonBack();
            }
        });
    }

    private void nextStep() {
        // Without a selected type, or when the type is not mandatory, the flow always advances.
        if (NewMaintReqGuidedFragment.typeOfRequestSelect == null || !NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetStoppedMandatory()) {
            NewMaintReqGuidedFragment.actionButtonNext();
        } else {
            if (NewMaintReqGuidedFragment.assetStoppedSelected != null) {
                // A yes answer needs a stop time, which the time dialog's error path may have
                // cleared.
                if (NewMaintReqGuidedFragment.assetStoppedSelected && NewMaintReqGuidedFragment.startAssetStoppedDateTime == null) {
                    Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
                } else {
                    NewMaintReqGuidedFragment.actionButtonNext();
                }
            } else {
                // With no answer, a missing setting or "0" treats it as no and marks the no button
                // pressed; "1" or any other value blocks with a toast.
                if (settingKeyAssetStopMandatory == null || settingKeyAssetStopMandatory.getSettingValue().equals("0")) {
                    NewMaintReqGuidedFragment.assetStoppedSelected = false;
                    NewMaintReqGuidedFragment.startAssetStoppedDateTime = null;
                    btnYes.setBackground(setBackgroudButton(false));
                    btnNot.setBackground(setBackgroudButton(true));
                    NewMaintReqGuidedFragment.actionButtonNext();
                } else {
                    Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Builds a new drawable on each call: white fill, or darker gray when pressed, a 4 pixel
     * stroke in the session's primary color and 12 pixel corners.
     */
    private GradientDrawable setBackgroudButton(boolean isPressedButton) {
        int colorFill = context.getResources().getColor(android.R.color.white);
        if (isPressedButton) {
            colorFill = context.getResources().getColor(android.R.color.darker_gray);
        }

        int colorStroke = Utils.checkPrimaryColor(context, sessionUser);
        GradientDrawable border = new GradientDrawable();
        border.setColor(colorFill);
        border.setStroke(4, colorStroke);
        border.setCornerRadius(12.0f);

        return border;
    }

    /**
     * The parameter hides the view field; only the stop-date field stores what is picked.
     */
    public void openDateTimePicker(final TextView view) {
        View viewDialog = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) this.context).setBackgroundColorButton(viewDialog);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        DatePicker datePicker = viewDialog.findViewById(R.id.date_picker);
        // Days after today cannot be chosen.
        datePicker.setMaxDate(DateTime.now().getMillis());
        viewDialog.findViewById(R.id.btn_date_time_set).setOnClickListener((View v) -> {
            Utils.hideKeyboardView(this.context, v);
            // DatePicker months start at 0 while Joda months start at 1, so picking March reads 2
            // and is stored as 3.
            DateTime date = new LocalDate()
                    .withYear(datePicker.getYear())
                    .withMonthOfYear(datePicker.getMonth() + 1)
                    .withDayOfMonth(datePicker.getDayOfMonth())
                    .toDateTimeAtStartOfDay();
            // For other views the date is dropped and only the time dialog opens.
            if (view.getId() == R.id.edt_date_asset_stopped) {
                // Midnight of the chosen day in the default zone, kept until the time dialog is
                // confirmed.
                pendingStopDate = date;
            }
            // The date dialog is closed before the time dialog opens, so only one is on screen.
            alertDialog.dismiss();
            this.openTimePicker(view);
        });
        alertDialog.setView(viewDialog);
        alertDialog.show();
    }

    public void openTimePicker(TextView dateFinished) {
        View viewDialog = View.inflate(getActivity(), R.layout.time_picker, null);
        ((MainActivity) this.context).setBackgroundColorButton(viewDialog);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        TimePicker timePicker = (TimePicker) viewDialog.findViewById(R.id.time_picker);
        // Uses a 24 hour picker, so getCurrentHour runs from 0 to 23.
        timePicker.setIs24HourView(true);
        viewDialog.findViewById(R.id.btn_date_time_set).setOnClickListener((View v) -> {
            Utils.hideKeyboardView(this.context, v);
            try {
                if (dateFinished.getId() == R.id.edt_date_asset_stopped) {
                    // Joins the pending day with the picked hour and minute in the default zone,
                    // with seconds and millis set to zero; picking 14:05 gives 14:05:00.000 on
                    // that day.
                    NewMaintReqGuidedFragment.startAssetStoppedDateTime = new LocalDateTime()
                            .withYear(pendingStopDate.getYear())
                            .withMonthOfYear(pendingStopDate.getMonthOfYear())
                            .withDayOfMonth(pendingStopDate.getDayOfMonth())
                            .withHourOfDay(timePicker.getCurrentHour())
                            .withMinuteOfHour(timePicker.getCurrentMinute())
                            .withSecondOfMinute(0)
                            .withMillisOfSecond(0)
                            .toDateTime();
                    // Formats with the app's own pattern string, not the UTC parsing the yes
                    // button uses.
                    dateFinished.setText(NewMaintReqGuidedFragment.startAssetStoppedDateTime.toString(this.getActivity().getString(R.string.wert_datetime_formatter)));
                }
            } catch (IllegalArgumentException e) {
                // Reached when Joda rejects the value, such as a local time skipped by a
                // daylight-saving change in the default zone.
                dateFinished.setText("");
                if (dateFinished.getId() == R.id.edt_date_asset_stopped) {
                    // Clearing the time makes nextStep block a yes answer until a valid time is
                    // picked.
                    NewMaintReqGuidedFragment.startAssetStoppedDateTime = null;
                }
                Utils.createDialog(this.context, this.getString(R.string.wert_error_title), this.getString(R.string.wert_error_date_invalid), this.getString(R.string.wert_ok), null);
            }
            // The time dialog closes on both success and failure.
            alertDialog.dismiss();
        });

        alertDialog.setView(viewDialog);
        alertDialog.show();
    }
}
