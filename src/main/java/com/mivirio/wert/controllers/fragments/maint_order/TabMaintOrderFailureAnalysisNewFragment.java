/*
 * Shows and edits the failure analysis of one maintenance order, then sends it to the server with
 * a PUT after a sign-in. The order and its analysis live in static fields, so every instance reads
 * and writes the same pair, and a successful send replaces the analysis and sets the server's copy
 * on the order. When the view is built, prepareFragment binds the views and copies the held
 * analysis into them; when an analysis is held, it also wires five picker screens. If the app is
 * online and connected, a fresh copy is fetched and prepareFragment runs again when it arrives.
 * Picks come back through onActivityResult as JSON extras, are kept in the select fields and are
 * written over the loaded text. Saving debounces the button, checks that twelve required fields
 * are not empty, copies the views into the held analysis and only then starts the send.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.BreakdownTypology;
import com.mivirio.wert.models.DamageType;
import com.mivirio.wert.models.DetectionOfFailure;
import com.mivirio.wert.models.MaintFailureAnalysis;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.ProbabilityOfFailure;
import com.mivirio.wert.models.SeverityOfFailure;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.online.RecyclerViewBreakdownTypologyOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewDamageTypeOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewDetectionOfFailureOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewProbabilityOfFailureOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewSeverityOfFailureOnline;

import java.util.ArrayList;

/**
 * Implements InterfaceMivirio; setFields, checkOnlineMode and sendData below are its overridden
 * methods, and checkOnlineMode and sendData run in that order after onSaveRecord.
 */
public class TabMaintOrderFailureAnalysisNewFragment extends Fragment implements InterfaceMivirio {

    /**
     * Log tag used by onActivityResult when it records each result it receives.
     */
    protected static final String TAG = "TabMaintOrderFailureAnalysisNewFragment";

    /**
     * These fields belong to this instance and hold the views of its own inflate.
     */
    private View view;
    private LinearLayout linearFootnote;
    private Button btnRecordClean;
    private Button btnRecordDone;
    private Button btnRecordSave;
    private TextView txtDamageType;
    private TextView txtWhere;
    private TextView txtTagNumber;
    private TextView txtDetectionOfFailure;
    private TextView txtProbabilityOfFailure;
    private TextView txtBreakdownTypology;
    private TextView txtSeverityOfFailure;

    /**
     * Each yes/no question is a group with two buttons, and onSaveRecord stores only whether the
     * yes button is checked.
     */
    private RadioGroup radioGroupCilr;
    private RadioButton radioCilrYes;
    private RadioButton radioCilrNot;
    private RadioGroup radioGroupPm;
    private RadioButton radioPmYes;
    private RadioButton radioPmNot;
    private RadioGroup radioGroupTag;
    private RadioButton radioTagYes;
    private RadioButton radioTagNot;
    private EditText txtExecutedServiceFailureAnalysis;
    private EditText txtWhat;
    private EditText txtWhen;
    private EditText txtWho;
    private EditText txtWhy;
    private EditText txtHow;

    private EditText txtFunctionalFailure;
    /**
     * Static, so the order and its analysis are shared by every instance of this fragment and
     * outlive any one view; setMaintOrder and setMaintFailureAnalysis must be called before the
     * view is built for them to be shown.
     */
    private static MaintOrder _maintOrder;
    private static MaintFailureAnalysis _maintFailureAnalysis;

    // Variable to store last time the save button is pressed
    private long mLastClickTime = 0;

    /**
     * Writes the static order through an instance; getMaintFailureAnalysisUpdated later reads the
     * analysis id from this order.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    /**
     * Set in onCreateView from the activity; static, so it is shared by all instances.
     */
    static DatabaseHelper databaseHelper = null;

    /**
     * Assigned from getActivity() in onCreateView and then used for dialogs, toasts, connection
     * checks and error messages; it stays null until the view is built.
     */
    Context context;

    /**
     * Passed to Utils.getRetrofitError with each failed request.
     */
    private static String table = "maint_orders";
    static Integer areaId;
    /**
     * Progress dialog shown by checkOnlineMode and dismissed by the sign-in and send callbacks.
     */
    ProgressDialog dialog;

    /**
     * Loaded in setFields and given to the client as the login for each sign-in.
     */
    SessionUser sessionUser;

    /**
     * Static read access to the analysis as it was last loaded, fetched, edited or saved.
     */
    public static MaintFailureAnalysis getMaintFailureAnalysis() {
        return _maintFailureAnalysis;
    }

    /**
     * Sets the shared analysis that clearFields copies into the views and onSaveRecord fills and
     * sends.
     */
    public void setMaintFailureAnalysis(MaintFailureAnalysis maintFailureAnalysis) {
        _maintFailureAnalysis = maintFailureAnalysis;
    }

    private EditText txtDetailWhereFailureOccurred;

    // Variables to store responses from the selection lists
    private DamageType damageTypeSelect;
    /**
     * Each pick stays null until onActivityResult parses one; a null pick leaves the matching
     * analysis value unchanged on save.
     */
    private BreakdownTypology breakdownTypologySelect;
    private SeverityOfFailure severityOfFailureSelect;
    private ProbabilityOfFailure probabilityOfFailureSelect;
    private DetectionOfFailure detectionOfFailureSelect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * When the app is online and connected, the fetch is started first. prepareFragment then runs
     * at once with the analysis already held and runs again when the fetch answers, so the fields
     * are refilled once the newer copy arrives. When online but without a connection, only a
     * connection message is shown before the fill.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_failure_analysis, container, false);

        // Instantiate
        Piwik.configMatomo("TabMaintOrderFailureAnalysisNewFragment", getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_failure_analysis");
        // context must be set here before any later step, since every connection check and message
        // below uses it.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());

        if (MivirioApplication.isOnline() && Utils.isConnected(context)) {
            getMaintFailureAnalysisUpdated();
        } else if (MivirioApplication.isOnline() && !Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
        }
        // Runs on every path, so the view is filled even when no fetch is made or the fetch fails.
        prepareFragment();

        return view;
    }

    /**
     * Rebinds all views, reattaches listeners and refills from the held analysis, then lays the
     * picks over it. Each run overwrites the views and listeners of the last, so repeated calls
     * give the same result.
     */
    private void prepareFragment() {
        if (MivirioApplication.isOnline()) {
            if (_maintOrder != null) {
                areaId = _maintOrder.getAreaId();
            }
        }

        // Set fields
        setFields(view);

        // Runs after setFields, so a pick made in a list wins over the value clearFields copied
        // from the analysis.
        fillAutomaticTextRecyclerView();
    }

    /**
     * Binds every view, then the two button listeners. The read-only check, the copy from the
     * model and the picker listeners run only when an analysis is held; with none, the form stays
     * empty and the picker views get no click listener.
     */
    @Override
    public void setFields(View view) {

        // Instantiate
        btnRecordDone = (Button) view.findViewById(R.id.btn_new_record_cancel);
        btnRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);
        btnRecordClean = (Button) view.findViewById(R.id.btn_clear_record);
        linearFootnote = (LinearLayout) view.findViewById(R.id.footnote);
        txtFunctionalFailure = (EditText) view.findViewById(R.id.txt_functional_failure);
        txtExecutedServiceFailureAnalysis = (EditText) view.findViewById(R.id.txt_executed_service_failure_analysis);
        txtWhat = (EditText) view.findViewById(R.id.txt_what);
        txtWhen = (EditText) view.findViewById(R.id.txt_when);
        txtWhere = (TextView) view.findViewById(R.id.txt_where);
        txtWho = (EditText) view.findViewById(R.id.txt_who);
        txtWhy = (EditText) view.findViewById(R.id.txt_why);
        txtHow = (EditText) view.findViewById(R.id.txt_how);

        txtDamageType = (TextView) view.findViewById(R.id.txt_damage_type);
        txtBreakdownTypology = (TextView) view.findViewById(R.id.txt_breakdown_typology);
        txtTagNumber = (TextView) view.findViewById(R.id.txt_tag_number);
        txtSeverityOfFailure = (TextView) view.findViewById(R.id.txt_severity_of_failure);
        txtProbabilityOfFailure = (TextView) view.findViewById(R.id.txt_probability_of_failure);
        txtDetectionOfFailure = (TextView) view.findViewById(R.id.txt_detection_of_failure);
        txtDetailWhereFailureOccurred = (EditText) view.findViewById(R.id.txt_detail_where_failure_occured);

        radioGroupCilr = (RadioGroup) view.findViewById(R.id.radio_group_cilr);
        radioCilrYes = (RadioButton) view.findViewById(R.id.radio_cilr_yes);
        radioCilrNot = (RadioButton) view.findViewById(R.id.radio_cilr_no);
        radioGroupPm = (RadioGroup) view.findViewById(R.id.radio_group_pm);
        radioPmYes = (RadioButton) view.findViewById(R.id.radio_pm_yes);
        radioPmNot = (RadioButton) view.findViewById(R.id.radio_pm_no);
        radioGroupTag = (RadioGroup) view.findViewById(R.id.radio_group_tag);
        radioTagYes = (RadioButton) view.findViewById(R.id.radio_tag_yes);
        radioTagNot = (RadioButton) view.findViewById(R.id.radio_tag_no);

        // Read from the local database on each bind.
        sessionUser = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
        // The done button is hidden while save is enabled again on each bind, unless
        // setFieldsReadOnly disables it below.
        btnRecordDone.setVisibility(View.GONE);
        btnRecordSave.setEnabled(true);

        /***
         * Listener
         */
        // Clear fields
        btnRecordClean.setOnClickListener(v -> {
            // Reloads the analysis values into the views instead of blanking them; picks held in
            // the select fields are kept and are still applied by onSaveRecord.
            clearFields();
        });

        // Set data for model
        btnRecordSave.setOnClickListener(v -> {
            // Ignores presses within 3000 ms of the last accepted one, on the elapsedRealtime
            // clock. For example, a press at 10,000 ms is taken, one at 12,500 ms is dropped
            // (2,500 < 3,000), and one at 13,000 ms is taken. The time is stored before
            // validation, so a press that fails validation also starts the wait.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            Utils.hideKeyboardView(context, v);
            // Saving starts only when every required field has text; validateFieldsPresence marks
            // each empty one.
            if (validateFieldsPresence()) {
                onSaveRecord();
            }
        });

        // Analyses that are canceled, on hold or executed get a read-only form. The values and
        // picker listeners are still set up, but disabled views take no clicks.
        if (_maintFailureAnalysis != null) {
            // Disabled fields
            if (_maintFailureAnalysis.getMaintFailureAnalysisStatusId().intValue() == MaintFailureAnalysis.CANCELED || _maintFailureAnalysis.getMaintFailureAnalysisStatusId().intValue() == MaintFailureAnalysis.ON_HOLD || _maintFailureAnalysis.getMaintFailureAnalysisStatusId().intValue() == MaintFailureAnalysis.EXECUTED) {
                setFieldsReadOnly();
            }
            // Copies the analysis into the views after the disabling; setting text and checks
            // still works on disabled views.
            clearFields();

            /***
             * Prepare RecyclerView for choose option
             */
            prepareRecyclerView();
        }
    }

    /**
     * Disables each button, input and list view one by one. The radio buttons are disabled next to
     * their groups because disabling a RadioGroup does not reach its children. Nothing here
     * enables them again, and later binds in setFields re-enable only the save button.
     */
    private void setFieldsReadOnly() {
        btnRecordDone.setEnabled(false);
        btnRecordSave.setEnabled(false);
        btnRecordClean.setEnabled(false);
        linearFootnote.setEnabled(false);
        txtFunctionalFailure.setEnabled(false);
        txtExecutedServiceFailureAnalysis.setEnabled(false);
        txtWhat.setEnabled(false);
        txtWhen.setEnabled(false);
        txtWho.setEnabled(false);
        txtWhy.setEnabled(false);
        txtHow.setEnabled(false);
        txtDamageType.setEnabled(false);
        txtBreakdownTypology.setEnabled(false);
        txtTagNumber.setEnabled(false);
        txtSeverityOfFailure.setEnabled(false);
        txtProbabilityOfFailure.setEnabled(false);
        txtDetectionOfFailure.setEnabled(false);
        txtDetailWhereFailureOccurred.setEnabled(false);
        radioGroupCilr.setEnabled(false);
        radioCilrYes.setEnabled(false);
        radioCilrNot.setEnabled(false);
        radioGroupPm.setEnabled(false);
        radioPmYes.setEnabled(false);
        radioPmNot.setEnabled(false);
        radioGroupTag.setEnabled(false);
        radioTagYes.setEnabled(false);
        radioTagNot.setEnabled(false);
    }

    /**
     * Copies each non-null value of the held analysis into its view; a null value leaves the view
     * as it is, so text from an earlier fill stays. Each yes/no flag checks its yes or no button,
     * and a null flag leaves the group untouched. The five list values and the tag number are
     * shown through toString(). Requires a held analysis.
     */
    private void clearFields() {

        if (_maintFailureAnalysis.getFunctionalFailure() != null) {
            txtFunctionalFailure.setText(_maintFailureAnalysis.getFunctionalFailure());
        }
        if (_maintFailureAnalysis.getExecutedServiceFailureAnalysis() != null) {
            txtExecutedServiceFailureAnalysis.setText(_maintFailureAnalysis.getExecutedServiceFailureAnalysis());
        }

        if (_maintFailureAnalysis.getCilr() != null) {
            if (_maintFailureAnalysis.getCilr()) {
                radioCilrYes.setChecked(true);
            } else {
                radioCilrNot.setChecked(true);
            }
        }
        if (_maintFailureAnalysis.getPm() != null) {
            if (_maintFailureAnalysis.getPm()) {
                radioPmYes.setChecked(true);
            } else {
                radioPmNot.setChecked(true);
            }
        }
        if (_maintFailureAnalysis.getTag() != null) {
            if (_maintFailureAnalysis.getTag()) {
                radioTagYes.setChecked(true);
            } else {
                radioTagNot.setChecked(true);
            }
        }

        if (_maintFailureAnalysis.getTagNumber() != null) {
            txtTagNumber.setText(_maintFailureAnalysis.getTagNumber().toString());
        }
        if (_maintFailureAnalysis.getWhat() != null) {
            txtWhat.setText(_maintFailureAnalysis.getWhat());
        }
        // The where and tag number values are only displayed here; onSaveRecord does not read
        // these two views back.
        if (_maintFailureAnalysis.getFieldWhere() != null) {
            txtWhere.setText(_maintFailureAnalysis.getFieldWhere());
        }
        if (_maintFailureAnalysis.getDetailWhereFailureOccurred() != null) {
            txtDetailWhereFailureOccurred.setText(_maintFailureAnalysis.getDetailWhereFailureOccurred());
        }
        if (_maintFailureAnalysis.getWhen() != null) {
            txtWhen.setText(_maintFailureAnalysis.getWhen());
        }
        if (_maintFailureAnalysis.getWho() != null) {
            txtWho.setText(_maintFailureAnalysis.getWho());
        }
        if (_maintFailureAnalysis.getWhy() != null) {
            txtWhy.setText(_maintFailureAnalysis.getWhy());
        }
        if (_maintFailureAnalysis.getHow() != null) {
            txtHow.setText(_maintFailureAnalysis.getHow());
        }

        if (_maintFailureAnalysis.getDamageType() != null) {
            txtDamageType.setText(_maintFailureAnalysis.getDamageType().toString());
        }
        if (_maintFailureAnalysis.getProbabilityOfFailure() != null) {
            txtProbabilityOfFailure.setText(_maintFailureAnalysis.getProbabilityOfFailure().toString());
        }
        if (_maintFailureAnalysis.getBreakdownTypology() != null) {
            txtBreakdownTypology.setText(_maintFailureAnalysis.getBreakdownTypology().toString());
        }
        if (_maintFailureAnalysis.getSeverityOfFailure() != null) {
            txtSeverityOfFailure.setText(_maintFailureAnalysis.getSeverityOfFailure().toString());
        }
        if (_maintFailureAnalysis.getDetectionOfFailure() != null) {
            txtDetectionOfFailure.setText(_maintFailureAnalysis.getDetectionOfFailure().toString());
        }
    }

    /***
     * We need to fill some EditText's according fragment result
     */
    public void fillAutomaticTextRecyclerView() {
        // Writes each pick made in a list over its text view; a null pick leaves the view showing
        // the analysis value. Errors go to Utils.errorShows instead of reaching the caller, which
        // is onActivityResult or prepareFragment.
        try {
            if (damageTypeSelect != null) {
                txtDamageType.setText(damageTypeSelect.toString());
            }
            if (probabilityOfFailureSelect != null) {
                txtProbabilityOfFailure.setText(probabilityOfFailureSelect.toString());
            }
            if (breakdownTypologySelect != null) {
                txtBreakdownTypology.setText(breakdownTypologySelect.toString());
            }
            if (severityOfFailureSelect != null) {
                txtSeverityOfFailure.setText(severityOfFailureSelect.toString());
            }
            if (detectionOfFailureSelect != null) {
                txtDetectionOfFailure.setText(detectionOfFailureSelect.toString());
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /***
     * Transaction for fields that must be opened a RecyclerView and bring data from right
     */
    private void prepareRecyclerView() {
        // Damage type click leads to RecyclerViewDamageTypeOnline
        txtDamageType.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewDamageTypeOnline fragment = new RecyclerViewDamageTypeOnline();
            // The request code set here is the one onActivityResult compares against to decide
            // which select field to fill.
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_DAMAGE_TYPE_ONLINE);
            transactionRecyclerView(fragment);
        });
        txtBreakdownTypology.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewBreakdownTypologyOnline fragment = new RecyclerViewBreakdownTypologyOnline();
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_BREAKDOWN_TYPOLOGY_ONLINE);
            transactionRecyclerView(fragment);
        });
        txtSeverityOfFailure.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewSeverityOfFailureOnline fragment = new RecyclerViewSeverityOfFailureOnline();
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_SEVERITY_OF_FAILURE_ONLINE);
            transactionRecyclerView(fragment);
        });
        txtProbabilityOfFailure.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewProbabilityOfFailureOnline fragment = new RecyclerViewProbabilityOfFailureOnline();
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_PROBABILITY_OF_FAILURE_ONLINE);
            // Only the probability list gets an arguments bundle, and it is empty.
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            transactionRecyclerView(fragment);
        });
        txtDetectionOfFailure.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewDetectionOfFailureOnline fragment = new RecyclerViewDetectionOfFailureOnline();
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_DETECTION_OF_FAILURE_ONLINE);
            transactionRecyclerView(fragment);
        });
    }

    /**
     * Adds the list on top of the container instead of replacing, so this fragment is not removed
     * by the transaction and Back pops the list. The new fragment has no tag yet, so the
     * back-stack entry is added with a null name.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_tab_maint_order_failure_analysis, fragment);
        fragmentTransaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Stops only when the app is offline and there is also no connection. If either is present, it
     * shows the progress dialog and calls sendData, which closes the dialog again when the app is
     * offline.
     */
    @Override
    public void checkOnlineMode() {
        // Continue only if online or has internet connection
        if (!MivirioApplication.isOnline() && !Utils.isConnected(context)) {
            return;
        }

        // Draw dialog
        dialog = new ProgressDialog(context);
        // The dialog is dismissed by the sign-in and send callbacks on every path they handle.
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

        // Start Sign In
        sendData();
    }

    /**
     * Signs in first and sends the analysis only from inside the successful sign-in callback. A
     * refused sign-in closes the dialog with no message, while a failed request closes it and
     * shows the error built for the maint_orders table.
     */
    @Override
    public void sendData() {
        // Check if are ONLINE
        if (MivirioApplication.isOnline()) {
            // The login is set and the client created before getSignIn is called, in the same
            // order as in getMaintFailureAnalysisUpdated.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    // Available for send data!
                    if (success) {
                        sendMaintOrderFailureAnalysis();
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

            // In offline mode
        } else {
            // Offline mode: the dialog opened by checkOnlineMode is closed and
            // Utils.msgInternetChecks is shown.
            Utils.dialogDismiss(dialog);
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Sends the held analysis, already filled by onSaveRecord, with a PUT. A reply counts as saved
     * only when it is non-null, has an id above zero and has empty meta-errors text. It then
     * replaces the held analysis and is set on the order, so a later send or fetch starts from the
     * server's copy. Any other reply shows its meta errors, or a generic error when null. The
     * dialog is closed in every case.
     */
    public void sendMaintOrderFailureAnalysis() {
        MivirioClient.getInstance().sendMaintFailureAnalysisPut(_maintFailureAnalysis, new MivirioCallbacksClass<MaintFailureAnalysis>() {
            @Override
            public void onResponse(MaintFailureAnalysis maintFailureAnalysis) {
                if (maintFailureAnalysis != null && maintFailureAnalysis.getId() > 0 && maintFailureAnalysis.getMetaErrors().equals("")) {
                    try {
                        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                        // The views are not refilled here; they already show what was sent.
                        _maintFailureAnalysis = maintFailureAnalysis;
                        _maintOrder.setMaintFailureAnalysis(maintFailureAnalysis);
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                } else {
                    Utils.createDialog(context, context.getString(R.string.wert_error), maintFailureAnalysis != null ? maintFailureAnalysis.getMetaErrors() : context.getString(R.string.wert_error), context.getString(R.string.wert_ok), null);
                }
                Utils.dialogDismiss(dialog);
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Writes the form into the held analysis in place, then starts the send, so the shared object
     * is changed even if the send fails. A pick replaces both the id and the object, and a list
     * with no pick keeps the earlier value. Requires a held analysis.
     */
    public void onSaveRecord() {
        if (damageTypeSelect != null) {
            _maintFailureAnalysis.setDamageTypeId(damageTypeSelect.getId());
            _maintFailureAnalysis.setDamageType(damageTypeSelect);
        }
        if (probabilityOfFailureSelect != null) {
            _maintFailureAnalysis.setProbabilityOfFailureId(probabilityOfFailureSelect.getId());
            _maintFailureAnalysis.setProbabilityOfFailure(probabilityOfFailureSelect);
        }
        if (breakdownTypologySelect != null) {
            _maintFailureAnalysis.setBreakdownTypologyId(breakdownTypologySelect.getId());
            _maintFailureAnalysis.setBreakdownTypology(breakdownTypologySelect);
        }
        if (severityOfFailureSelect != null) {
            _maintFailureAnalysis.setSeverityOfFailureId(severityOfFailureSelect.getId());
            _maintFailureAnalysis.setSeverityOfFailure(severityOfFailureSelect);
        }
        if (detectionOfFailureSelect != null) {
            _maintFailureAnalysis.setDetectionOfFailureId(detectionOfFailureSelect.getId());
            _maintFailureAnalysis.setDetectionOfFailure(detectionOfFailureSelect);
        }

        // When reached from the save button, these texts are not empty because validation ran
        // first, though text made only of spaces passes.
        _maintFailureAnalysis.setFunctionalFailure(txtFunctionalFailure.getText().toString());
        _maintFailureAnalysis.setExecutedServiceFailureAnalysis(txtExecutedServiceFailureAnalysis.getText().toString());

        // A flag is true only when its yes button is checked; with neither button checked it is
        // saved as false.
        _maintFailureAnalysis.setCilr(radioCilrYes.isChecked());
        _maintFailureAnalysis.setPm(radioPmYes.isChecked());
        _maintFailureAnalysis.setTag(radioTagYes.isChecked());

        _maintFailureAnalysis.setWhat(txtWhat.getText().toString());
        _maintFailureAnalysis.setWhen(txtWhen.getText().toString());
        _maintFailureAnalysis.setWho(txtWho.getText().toString());
        _maintFailureAnalysis.setWhy(txtWhy.getText().toString());
        _maintFailureAnalysis.setHow(txtHow.getText().toString());

        _maintFailureAnalysis.setDetailWhereFailureOccurred(txtDetailWhereFailureOccurred.getText().toString());

        // Send to the server when online
        checkOnlineMode();
    }

    /**
     * Lists the twelve required views in a fixed order, index 0 to 11. The tag number, where,
     * detection-of-failure view and the yes/no groups are not in it, so they are never required. A
     * new list is built on each call.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> listTextView = new ArrayList<>();
        listTextView.add(0, txtFunctionalFailure);
        listTextView.add(1, txtExecutedServiceFailureAnalysis);
        listTextView.add(2, txtDamageType);
        listTextView.add(3, txtBreakdownTypology);
        listTextView.add(4, txtSeverityOfFailure);
        listTextView.add(5, txtProbabilityOfFailure);
        listTextView.add(6, txtWhat);
        listTextView.add(7, txtWhen);
        listTextView.add(8, txtDetailWhereFailureOccurred);
        listTextView.add(9, txtWho);
        listTextView.add(10, txtWhy);
        listTextView.add(11, txtHow);
        return listTextView;
    }

    // Validate Fields
    private boolean validateFieldsPresence() {
        // Every view is checked rather than stopping at the first empty one, so each empty field
        // gets its own mark in one pass, and earlier marks are cleared first. matches("") is true
        // only for text of length zero. For example, with What and Why empty the result is false
        // and only those two show the error.
        ArrayList<TextView> listTextView = instantiateTextView();
        boolean check = true;
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView txt = listTextView.get(i);
            txt.setError(null);
            if (txt.getText().toString().matches("")) {
                // The message is wrapped in an HTML font tag so it shows in red.
                txt.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                check = false;
            }
        }
        return check;
    }

    /**
     * Receives the picks from the list screens and handles only RESULT_OK. The request code
     * selects which field to set, and the extra named with _id holds the item as a JSON string,
     * which Gson turns into the model. A parse failure is reported and the earlier pick is kept.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_DAMAGE_TYPE_ONLINE) {
                if (data.hasExtra("damage_type_id")) {
                    try {
                        damageTypeSelect = new Gson().fromJson(data.getExtras().getString("damage_type_id"), DamageType.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> DAMAGE TYPE ..." + data.getExtras().getString("damage_type_id"));
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                }
            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_BREAKDOWN_TYPOLOGY_ONLINE) {
                if (data.hasExtra("breakdown_typology_id")) {
                    try {
                        breakdownTypologySelect = new Gson().fromJson(data.getExtras().getString("breakdown_typology_id"), BreakdownTypology.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> BREAKDOWN TYPOLOGY ..." + data.getExtras().getString("breakdown_typology_id"));
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                }
            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_SEVERITY_OF_FAILURE_ONLINE) {
                if (data.hasExtra("severity_of_failure_id")) {
                    try {
                        severityOfFailureSelect = new Gson().fromJson(data.getExtras().getString("severity_of_failure_id"), SeverityOfFailure.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> SEVERITY OF FAILURE..." + data.getExtras().getString("severity_of_failure_id"));
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                }
            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_PROBABILITY_OF_FAILURE_ONLINE) {
                if (data.hasExtra("probability_of_failure_id")) {
                    try {
                        probabilityOfFailureSelect = new Gson().fromJson(data.getExtras().getString("probability_of_failure_id"), ProbabilityOfFailure.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> PROBABILITY OF FAILURE ..." + data.getExtras().getString("probability_of_failure_id"));
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_DETECTION_OF_FAILURE_ONLINE) {
                if (data.hasExtra("detection_of_failure_id")) {
                    try {
                        detectionOfFailureSelect = new Gson().fromJson(data.getExtras().getString("detection_of_failure_id"), DetectionOfFailure.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> PRODUCT..." + data.getExtras().getString("detection_of_failure_id"));
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }
            // Writes all five held picks back into their views after any OK result, whichever code
            // arrived.
            fillAutomaticTextRecyclerView();
        }
        // The framework handler is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After a sign-in, fetches the newest copy of the analysis by the id on the order and rebuilds
     * the form from it. Without a connection, or without an order carrying an analysis, it only
     * calls prepareFragment. A failed sign-in request or fetch shows an error and leaves the form
     * as onCreateView filled it. A refused sign-in, or an exception while starting the fetch,
     * refills from the current analysis.
     */
    private void getMaintFailureAnalysisUpdated() {
        if (Utils.isConnected(context) && (_maintOrder != null && _maintOrder.getMaintFailureAnalysis() != null)) {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        try {
                            MivirioClient.getInstance().getMaintFailureAnalysisById(_maintOrder.getMaintFailureAnalysis().getId(), new MivirioCallbacksClass<MaintFailureAnalysis>() {
                                @Override
                                public void onResponse(MaintFailureAnalysis object) {
                                    // The server's copy replaces the shared analysis before the
                                    // refill, so clearFields shows it. A null reply clears the
                                    // held analysis, and prepareFragment then skips the model copy
                                    // and picker setup.
                                    _maintFailureAnalysis = object;
                                    prepareFragment();
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                }
                            });
                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                            prepareFragment();
                        }
                    } else {
                        prepareFragment();
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });
        } else {
            // No fetch is made, so the form is filled from what is held; onCreateView calls
            // prepareFragment again after this returns.
            prepareFragment();
        }
    }

}
