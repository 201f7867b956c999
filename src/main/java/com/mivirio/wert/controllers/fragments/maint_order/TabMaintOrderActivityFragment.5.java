package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterFilterMaintAppointmentType;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class TabMaintOrderActivityFragment extends Fragment implements SearchView.OnQueryTextListener, InterfaceMivirio,
        ListViewMivirio {

    private static View view;
    static DatabaseHelper databaseHelper;
    private static String table = "maint_order_activities";
    AlertDialog.Builder builder;
    private static SessionUser sessionUser;
    Context context;

    private long mLastClickTimeNextPage = 0;

    private static MaintOrder _maintOrder;
    private static MaintOrderAppointment _maintOrderAppointment;
    public static MaintOrderActivity maintOrderActivity = new MaintOrderActivity();
    static List<MaintAppointmentType> maintAppointmentTypes = new ArrayList<>();

    private MaintAppointmentType maintAppointmentTypeSelected;

    private Button btnStartActivity;
    private Button btnStopActivity;
    private Chronometer chronometer;
    private ImageView colorAppointmentType;

    public static RadioButton radioNOK;

    public static AdapterFilterMaintAppointmentType adapterFilterMaintAppointmentType;
    private AutoCompleteTextView autoAppointmentType;
    boolean MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = false;

    /**
     * Asks the server for at most one unfinished activity appointment of the session employee. The
     * flags choose what happens with the result: isVerifyAppointmentExistence restores the running
     * state, isStopAppointment finishes it, and with neither flag it acts as the start check. If
     * both are true, verify wins.
     */
    public void getLastMaintOrderActivityAppointmentInProgressOnline(boolean isVerifyAppointmentExistence,
                                                                     boolean isStopAppointment) {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();

        // Without a saved order, the filter covers the employee's open activity appointments on
        // every order. With one, it is limited to this order. The "maint_order_activity_id IS NOT
        // NULL" clause leaves out appointments made on the order itself.
        if (_maintOrder == null || _maintOrder.getId() == null) {
            String filterMaintOrderAppointment = "maint_order_appointments.employee_id = " + sessionUser.getEmployee().getId() +
                    " AND maint_order_appointments.deleted_at IS NULL " +
                    " AND maint_order_appointments.finished_at IS NULL " +
                    " AND maint_order_appointments.maint_order_activity_id IS NOT NULL ";
            filters.add(MivirioClient.getInstance().getFilterOR(filterMaintOrderAppointment, "", "", ""));
        } else {
            String filterMaintOrderAppointment = "maint_order_appointments.employee_id = " + sessionUser.getEmployee().getId() +
                    " AND maint_order_appointments.deleted_at IS NULL " +
                    " AND maint_order_appointments.finished_at IS NULL " +
                    " AND maint_order_appointments.maint_order_id = " + _maintOrder.getId() +
                    " AND maint_order_appointments.maint_order_activity_id IS NOT NULL  ";
            filters.add(MivirioClient.getInstance().getFilterOR(filterMaintOrderAppointment, "", "", ""));
        }
        // Page 1 with limit 1, because only the first match is ever used.
        params.put("page", String.valueOf(1));
        params.put("filter", MivirioClient.getInstance().getJSON(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(1));

        MivirioClient.getInstance().getMaintOrderAppointment(params, new MivirioCallbacksClass<GenericResponseGet<MaintOrderAppointment>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrderAppointment> maintOrderAppointment) {
                MivirioLog.i("TabMaintOrderActivityFragment", "isVerifyAppointmentExistence isStopAppointment: " + isStopAppointment + " isVerifyAppointmentExistence: " + isVerifyAppointmentExistence);
                if (maintOrderAppointment.getData() != null && maintOrderAppointment.getData().size() > 0) {
                    // Kept in a static field, so it is shared by every instance of this fragment.
                    _maintOrderAppointment = maintOrderAppointment.getData().get(0);
                    if (isVerifyAppointmentExistence) {
                        verifyAppointmentExistence(_maintOrderAppointment);
                    } else if (isStopAppointment) {
                        // Stopping needs startedAt, because the duration is measured from it.
                        // Without it the stop request is dropped.
                        if (_maintOrderAppointment.getStartedAt() != null) {
                            validateMaintOrderAppointmentStop(_maintOrderAppointment);
                        }
                    } else {
                        // A start was requested but an open activity appointment already exists,
                        // so the start is refused.
                        Toast.makeText(getActivity(), context.getString(R.string.wert_play_running_another_activity), Toast.LENGTH_SHORT).show();
                    }
                } else if (!isVerifyAppointmentExistence && !isStopAppointment) {
                    if (validateFieldsPresencePlayPause() && maintAppointmentTypeSelected != null) {
                        saveStart();
                        onChronometerStart();
                    } else {
                        autoAppointmentType.setError(Html.fromHtml("<font color='red'>" + context.getString(R.string.wert_required_field) + "</font>"));
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_appointment_types", context));
            }
        });
    }

    private void preparePlayPause() {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        if (MivirioApplication.isOnline()) {
            prepareMaintAppointmentType();
            getLastMaintOrderActivityAppointmentInProgressOnline(true, false);

            btnStartActivity.setOnClickListener(view -> getLastMaintOrderAppointmentInProgressOnline());

        } else {
            maintAppointmentTypes = MivirioDao.getAllMaintAppointmentType(databaseHelper, null);

            MaintOrderAppointment lastMaintOrderActivityAppointmentInProgress = MivirioDao.getLastMaintOrderActivityAppointmentInProgress(databaseHelper, _maintOrder);
            if (lastMaintOrderActivityAppointmentInProgress != null) {
                verifyAppointmentExistence(lastMaintOrderActivityAppointmentInProgress);
            }

            adapterFilterMaintAppointmentType = new AdapterFilterMaintAppointmentType(getActivity(), maintAppointmentTypes);
            autoAppointmentType.setAdapter(adapterFilterMaintAppointmentType);
            // Suggestions appear after one typed character.
            autoAppointmentType.setThreshold(1);

            btnStartActivity.setOnClickListener(view -> {
                // Offline start is blocked first by an order appointment in progress for the
                // session user, then by an activity appointment in progress on any order (null
                // means no order filter).
                if (MivirioDao.getLastMaintOrderAppointmentInProgressFromSessionUser(databaseHelper) != null) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_stop_play_om_activity), Toast.LENGTH_SHORT).show();
                } else if (MivirioDao.getLastMaintOrderActivityAppointmentInProgress(databaseHelper, null) != null) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_play_running_another_activity), Toast.LENGTH_SHORT).show();
                } else {
                    if (validateFieldsPresencePlayPause() && maintAppointmentTypeSelected != null) {
                        saveStart();
                        onChronometerStart();
                    } else {
                        autoAppointmentType.setError(Html.fromHtml("<font color='red'>" + context.getString(R.string.wert_required_field) + "</font>"));
                    }
                }
            });
        }
        // Stop needs the same validation and a selected type as start.
        btnStopActivity.setOnClickListener(view -> {
            if (validateFieldsPresencePlayPause() && maintAppointmentTypeSelected != null) {
                saveStop();
            } else {
                autoAppointmentType.setError(Html.fromHtml("<font color='red'>" + context.getString(R.string.wert_required_field) + "</font>"));
            }
        });

        // Returning false lets the field's default touch handling run after the dropdown opens.
        autoAppointmentType.setOnTouchListener((view, motionEvent) -> {
            autoAppointmentType.showDropDown();
            autoAppointmentType.requestFocus();
            return false;
        });

        autoAppointmentType.setOnItemClickListener((adapterView, view, i, l) -> {
            Utils.hideKeyboard(context, autoAppointmentType);
            autoAppointmentType.setError(null);
            // i is a position in the adapter's filtered list, so the item is read from the
            // adapter. getColor must be a string Color.parseColor accepts, such as "#RRGGBB".
            maintAppointmentTypeSelected = adapterFilterMaintAppointmentType.getItem(i);
            autoAppointmentType.setText(maintAppointmentTypeSelected.getDescription());
            colorAppointmentType.setBackgroundColor(Color.parseColor(maintAppointmentTypeSelected.getColor()));
        });
    }

    /**
     * Puts the screen into the running state for an existing appointment and locks the type field.
     * The chronometer base is moved back by the elapsed time. For example, a start 90 s ago gives
     * diffTime 90000, base = elapsedRealtime() - 90000, and the display shows 01:30. Any
     * exception, such as a null type or a color string that cannot be parsed, is caught and
     * reported, and the widgets stay as far as they got.
     */
    public void verifyAppointmentExistence(MaintOrderAppointment maintOrderAppointment) {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        if (maintOrderAppointment != null) {
            try {
                maintAppointmentTypeSelected = maintOrderAppointment.getMaintAppointmentType();
                autoAppointmentType.setText(maintAppointmentTypeSelected.getDescription());
                autoAppointmentType.setEnabled(false);
                colorAppointmentType.setBackgroundColor(Color.parseColor(maintAppointmentTypeSelected.getColor()));
                long diffTime = Utils.getDateDifferentUTC(maintOrderAppointment.getStartedAt(), DateTime.now().toString());
                // Stopping before setBase makes the restart count from the new base.
                chronometer.stop();
                chronometer.setBase(SystemClock.elapsedRealtime() - diffTime);
                chronometer.start();
                btnStartActivity.setVisibility(View.GONE);
                btnStopActivity.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }

    /**
     * The type field is the only required field for start and stop.
     */
    public ArrayList<EditText> instantiateTextViewPlayPause() {
        ArrayList<EditText> listFieldsRequired = new ArrayList<>();
        int position = 0;
        listFieldsRequired.add(position++, autoAppointmentType);
        return listFieldsRequired;
    }

    /**
     * Required fields are checked only while radioNOK is checked, otherwise the result is always
     * true. Errors are cleared first, and matches("") is true only for empty text.
     */
    public boolean validateFieldsPresencePlayPause() {
        boolean valid = true;
        MivirioLog.i("TabMaintOrderActivityFragment", "validateFieldsPresencePlayPause");

        if (radioNOK.isChecked()) {
            ArrayList<EditText> listFieldsRequired = instantiateTextViewPlayPause();
            for (int i = 0; i < instantiateTextViewPlayPause().size(); i++) {
                TextView etText = listFieldsRequired.get(i);
                etText.setError(null);
                if (etText.getText().toString().matches("")) {
                    etText.setError(Html.fromHtml("<font color='red'>" + context.getString(R.string.wert_required_field) + "</font>"));
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * The chronometer starts from zero before the server has answered.
     * sendMaintOrderAppointmentStart calls onChronometerStop on failure to undo this.
     */
    public void onChronometerStart() {
        chronometer.stop();
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        btnStartActivity.setVisibility(View.GONE);
        btnStopActivity.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the display to 00:00 without running and clears the selection and its color.
     */
    public void onChronometerStop() {
        chronometer.stop();
        chronometer.setBase(SystemClock.elapsedRealtime());
        btnStartActivity.setVisibility(View.VISIBLE);
        btnStopActivity.setVisibility(View.GONE);
        autoAppointmentType.setText("");
        colorAppointmentType.setBackgroundColor(getResources().getColor(R.color.light_gray_menu));
        maintAppointmentTypeSelected = null;
    }

    /**
     * Does nothing when no order is loaded. Callers check that a type is selected, because its id
     * is read unguarded below. startedAt is the device time as a Joda ISO string, and needSync
     * marks the record for upload.
     */
    private void saveStart() {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        if (_maintOrder != null) {
            _maintOrderAppointment = new MaintOrderAppointment();

            if(sessionUser != null) {
                _maintOrderAppointment.setEmployee(sessionUser.getEmployee());
                _maintOrderAppointment.setEmployeeId(sessionUser.getEmployee().getId());
            }

            _maintOrderAppointment.setMaintOrderId(_maintOrder.getId());
            _maintOrderAppointment.setMaintOrderMobile(_maintOrder);

            _maintOrderAppointment.setStartedAt(DateTime.now().toString());
            _maintOrderAppointment.setFinishedAt(null);
            _maintOrderAppointment.setMaintAppointmentType(maintAppointmentTypeSelected);
            _maintOrderAppointment.setMaintAppointmentTypeId(maintAppointmentTypeSelected.getId());
            _maintOrderAppointment.setMaintOrderActivityId(maintOrderActivity.getId());
            _maintOrderAppointment.setNeedSync(true);

            if (MivirioApplication.isOnline()) {
                sendMaintOrderAppointmentStart();
            } else {
                try {
                    databaseHelper.getMaintOrderAppointmentDao().createOrUpdate(_maintOrderAppointment);
                    // Records when the local start was saved.
                    mLastClickTimeNextPage = SystemClock.elapsedRealtime();
                    autoAppointmentType.setEnabled(false);
                    Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                } catch (SQLException e) {
                    Utils.errorShows(e);
                    Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                }
                // isOnline and isConnected are separate checks, so a save made in offline mode
                // still tries an immediate upload when the device has a connection.
                if (Utils.isConnected(context))
                    MivirioServicePOST.sendMaintOrderAppointmentNew(databaseHelper, true, null);
            }
        }
    }

    /**
     * Signs in before sending. Every path dismisses the progress dialog. A false sign-in result
     * only dismisses it, and the chronometer started by the caller keeps running.
     */
    public void sendMaintOrderAppointmentStart() {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    MivirioClient.getInstance().sendMaintOrderAppointment(_maintOrderAppointment, new MivirioCallbacksClass<MaintOrderAppointment>() {
                        @Override
                        public void onResponse(MaintOrderAppointment result) {
                            Utils.dialogDismiss(dialog);
                            // Saving counts as successful only when the server returns an id above
                            // zero.
                            if (result != null && result.getId() > 0) {
                                autoAppointmentType.setEnabled(false);
                                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            onChronometerStop();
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
                onChronometerStop();
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }

        });
    }

    private void saveStop() {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        if (_maintOrder != null) {
            if (sessionUser != null && !MivirioApplication.isOnline()) {
                // Offline stop finishes the latest open activity appointment from the local
                // database across all orders, not only this one. Online, or without a session
                // user, the server is asked instead.
                validateMaintOrderAppointmentStop(MivirioDao.getLastMaintOrderActivityAppointmentInProgress(databaseHelper, null));
            }
            else getLastMaintOrderActivityAppointmentInProgressOnline(false, true);
        }
    }

    /**
     * Appointments shorter than 1000 ms are not saved directly. The dialog offers cancel, which
     * hands the appointment to cancelCurrentMaintOrderAppointment, or continue, which only closes
     * the dialog and saves nothing. Longer ones are finished at the device's current time.
     */
    public void validateMaintOrderAppointmentStop(MaintOrderAppointment maintOrderAppointment) {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        if (maintOrderAppointment != null) {
            long diffTime = Utils.getDateDifferentUTC(maintOrderAppointment.getStartedAt(), DateTime.now().toString());
            if (diffTime < 1000) {
                builder.setTitle(context.getString(R.string.wert_alert));
                builder.setMessage(context.getString(R.string.wert_appointment_less_than_one_second));
                builder.setNegativeButton(context.getString(R.string.wert_cancel), (dialog, i) -> cancelCurrentMaintOrderAppointment(maintOrderAppointment));
                builder.setPositiveButton(context.getString(R.string.wert_continue_lb), null);
                builder.setCancelable(true);

                AlertDialog alert2 = builder.create();
                alert2.show();
            } else {
                maintOrderAppointment.setFinishedAt(DateTime.now().toString());
                // The type is replaced by the current selection. If nothing is selected the type
                // becomes null, but the type id keeps its old value.
                maintOrderAppointment.setMaintAppointmentType(maintAppointmentTypeSelected);
                if (maintAppointmentTypeSelected != null) {
                    maintOrderAppointment.setMaintAppointmentTypeId(maintAppointmentTypeSelected.getId());
                }
                maintOrderAppointment.setNeedSync(true);

                if (MivirioApplication.isOnline()) {
                    sendMaintOrderAppointmentStop(maintOrderAppointment);
                } else {
                    try {
                        databaseHelper.getMaintOrderAppointmentDao().createOrUpdate(maintOrderAppointment);
                        autoAppointmentType.setEnabled(true);
                        autoAppointmentType.setText("");
                        maintAppointmentTypeSelected = null;
                        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                        onChronometerStop();
                        if (Utils.isConnected(context))
                            MivirioServicePOST.sendMaintOrderAppointmentNew(databaseHelper, true, null);
                        // Refreshes the worktime list so the finished appointment shows there.
                        TabMaintOrderWorktimeFragment.updateListView(context);
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Updates the finished appointment on the server. The UI is reset only on a positive id. On
     * failure the chronometer keeps running and the type stays locked, so the stop can be tried
     * again.
     */
    public void sendMaintOrderAppointmentStop(MaintOrderAppointment maintOrderAppointment) {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    MivirioClient.getInstance().sendMaintOrderAppointmentPut(maintOrderAppointment, new MivirioCallbacksClass<MaintOrderAppointment>() {
                        @Override
                        public void onResponse(MaintOrderAppointment appointmentRe) {
                            Utils.dialogDismiss(dialog);
                            if (appointmentRe != null && appointmentRe.getId() > 0) {
                                autoAppointmentType.setEnabled(true);
                                autoAppointmentType.setText("");
                                maintAppointmentTypeSelected = null;
                                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                onChronometerStop();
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

}
