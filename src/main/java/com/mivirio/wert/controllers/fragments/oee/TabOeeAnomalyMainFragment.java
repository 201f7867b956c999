/*
 * Shows a form for recording an anomaly against an OEE daily registry and posting it to the
 * server. setFields wires each widget: pickers fill the opened-at date and the scheduled and
 * finished times, and tapping a selection field pushes a list fragment. The item picked there
 * comes back as JSON through onActivityResult, is kept in a matching *Select field and is rendered
 * by fillAutomaticTextRecyclerView. A save tap passes a two-second click guard, a connectivity
 * check and validateFields before onSaveRecord builds an OeeDailyRegistryAnomaly and posts it.
 * Context, the session user, the database helper and the registry are static, so setOeeRd and
 * onCreateView must run before any listener fires.
 */
package com.mivirio.wert.controllers.fragments.oee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.GeneralPriority;
import com.mivirio.wert.models.GeneralReqType;
import com.mivirio.wert.models.OeeAnomaly;
import com.mivirio.wert.models.OeeCause;
import com.mivirio.wert.models.OeeCauseAction;
import com.mivirio.wert.models.OeeClassification;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.OeeDailyRegistryAnomaly;
import com.mivirio.wert.models.OeeEffectAction;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

/**
 * One form instance is one anomaly draft: the *Select fields and the DateTime fields hold what the
 * user picked, and the TextViews only display it.
 */
public class TabOeeAnomalyMainFragment extends Fragment {

    public static final String TAG = "TabOeeAnomalyMainFragment";
    /**
     * These static fields are shared by every instance of the fragment, so a newer instance
     * overwrites what an older one stored.
     */
    static DatabaseHelper databaseHelper;
    private static DateTime startDateTime;
    private static DateTime finishDateTime;
    private static SessionUser sessionUser;
    private View view;
    private ProgressDialog dialog;
    private static boolean _isHome;
    /**
     * Registry the anomaly belongs to. onSaveRecord takes the area and company from it, each list
     * fragment receives it, and transactionRecyclerView chooses its container by whether it is
     * null.
     */
    private static OeeDailyRegistry _oeeRd;
    private ViewDialog viewDialog;
    /**
     * Set from getActivity in onCreateView and read by every listener and by onSaveRecord. It is
     * cast to MainActivity in the picker methods, so the host must be that activity.
     */
    static Context context;
    private TimePickerDialog picker;
    private TextView txtOpenedAt, txtScheduledTo, txtFinishedAt, txtAnomaly, txtCause, txtActionCause, txtActionEffect, txtClassification, txtResponsibleByActions, txtNumber;
    private Button btnNewRecordSave, btnNewRecordCancel, btnClearRecord;
    private EditText txtEvolutionByAction, editReason, editCauseDesc, editActionEffectDesc, editActionCauseDesc, editNUmberLotProdution;
    private LinearLayout llNumber;
    private String openedAt;
    private String operator;
    private String startDate;
    private String finishDate;


    /**
     * openedAtDateTime is the only one of these three that onSaveRecord reads; it is converted to
     * UTC for the start date.
     */
    private DateTime openedAtDateTime = null, scheduledToDateTime = null, finishedToDateTime = null;
    private GeneralReqType generalReqTypeSelect = null;
    private GeneralPriority generalReqPrioritySelect = null;
    /**
     * Elapsed-realtime of the last accepted save tap; it starts at zero, so the first tap passes
     * the two-second guard once the device has been up longer than that.
     */
    private long mLastClickTime;
    /**
     * Selections returned by the list fragments. Each one is null until onActivityResult fills it,
     * and its clear method sets it back to null.
     */
    private OeeAnomaly oeeAnomalySelect = null;
    private OeeCause oeeCauseSelect = null;
    private OeeEffectAction oeeEffectActionstSelect = null;
    private OeeCauseAction oeeCauseActionsSelect = null;
    private OeeClassification oeeClassificationSelect = null;
    private Employee oeeResponsibleActionsSelect = null;
    /**
     * Server copy of the record once it has been saved. While it is null the post sends an empty
     * id; after a save its id is sent.
     */
    private OeeDailyRegistryAnomaly oeeDailyRegistriesAnomaly = null;

    /**
     * Stores the flag in the static _isHome, so the value is shared across instances.
     */
    public void isHome(boolean isHome) {
        _isHome = isHome;
    }

    /**
     * Must be called before the user opens a list or saves, because onSaveRecord and the list
     * fragments read _oeeRd.
     */
    public static void setOeeRd(OeeDailyRegistry oeeRd) {
        _oeeRd = oeeRd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view field must be assigned before setFields, because clearTextView looks its
        // buttons up through this field rather than the parameter. context and sessionUser are
        // static, and listeners and onSaveRecord read them later.
        view = inflater.inflate(R.layout.fragment_anomaly_rd_oee, container, false);
        // Reports this screen to the Matomo tracker configured by Piwik, under the layout path
        // given.
        Piwik.configMatomo("TabOeeAnomalyMainFragment", getActivity(), getActivity().getApplication(), "/fragment_anomaly_rd_oee");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the title owned by the parent appointments fragment each time this tab becomes
        // visible.
        AppointmentsDailyRdOeeFragment.setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static context only if it still points at this fragment's activity, so a
        // newer instance that has replaced it keeps its own reference.
        if (context == getActivity())
            context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, null);
    }

    /**
     * Looks up each widget and installs its listener. The clear buttons and the Cancel and Clear
     * buttons start hidden, and only Save is visible.
     */
    private void setFields(View view) {
        llNumber = view.findViewById(R.id.ll_number);
        txtNumber = view.findViewById(R.id.txt_number);

        // data de abertura
        txtOpenedAt = view.findViewById(R.id.txtOpenedAt);
        // Gives the opened-at field initial focus, which is also where focus goes back after a
        // successful save.
        txtOpenedAt.requestFocus();
        txtOpenedAt.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            openDatePicker(txtOpenedAt);
        });

        //hora programada
        txtScheduledTo = view.findViewById(R.id.txtScheduledTo);
        txtScheduledTo.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            openTimePicker(txtScheduledTo);
        });

        //hora terminada
        txtFinishedAt = view.findViewById(R.id.txt_finished_at);
        txtFinishedAt.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            openTimePicker(txtFinishedAt);
        });

        //Anomalia
        txtAnomaly = view.findViewById(R.id.txtAnomaly);
        // Each selection field has a clear button. clearTextView hides it now, and
        // fillAutomaticTextRecyclerView shows it once a value is picked.
        int clearTextAnomaly = R.id.clear_txt_anomaly;
        clearTextView(clearTextAnomaly);

        //Causa
        txtCause = view.findViewById(R.id.txtCause);
        int clearTextCause = R.id.clear_txt_cause;
        clearTextView(clearTextCause);

        //Acão Efeito
        txtActionEffect = view.findViewById(R.id.txtActionEffect);
        int clearTextViewEffecAction = R.id.clear_txt_action_effect;
        clearTextView(clearTextViewEffecAction);

        //Acão Causa
        txtActionCause = view.findViewById(R.id.txtActionCause);
        int clearTextViewCauseAction = R.id.clear_txt_action_cause;
        clearTextView(clearTextViewCauseAction);

        //Classificação
        txtClassification = view.findViewById(R.id.txtClassification);
        int clearTExtClassification = R.id.clear_txt_classification;
        clearTextView(clearTExtClassification);

        //Responsivel por ação
        txtResponsibleByActions = view.findViewById(R.id.txtResponsibleByActions);
        int clearTextResponsibleByActions = R.id.clear_txt_responsible_by_actions;
        clearTextView(clearTextResponsibleByActions);

        txtEvolutionByAction = view.findViewById(R.id.txtEvolutionByAction);
        editReason = view.findViewById(R.id.editReason);
        editCauseDesc = view.findViewById(R.id.editCauseDesc);
        editActionEffectDesc = view.findViewById(R.id.editActionEffectDesc);
        editActionCauseDesc = view.findViewById(R.id.editActionCauseDesc);
        editNUmberLotProdution = view.findViewById(R.id.edt_number_lot_prodution);

        // Has to run after every selection TextView above has been found, since it sets click
        // listeners on them.
        prepareRecyclerView();

        // Cancelar
        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        // Cancel and Clear stay hidden, so a filled form can only be saved or left.
        btnNewRecordCancel.setVisibility(View.GONE);

        // Limpar
        btnClearRecord = view.findViewById(R.id.btn_clear_record);
        btnClearRecord.setVisibility(View.GONE);

        // Salvar
        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordSave.setVisibility(View.VISIBLE);
        btnNewRecordSave.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            // Ignores taps within 2000 ms of the last accepted one. For example, a tap at 10000 ms
            // sets mLastClickTime; a second tap at 11500 ms gives a difference of 1500, which is
            // not greater than 2000, so it does nothing.
            if (SystemClock.elapsedRealtime() - mLastClickTime > 2000) {
                mLastClickTime = SystemClock.elapsedRealtime();
                // Validation runs only when the device is online; offline taps show the
                // connectivity message but still count toward the two-second guard.
                if (Utils.isConnected(context)) {
                    if (validateFields())
                        onSaveRecord();
                } else
                    Utils.msgInternetChecks(context);
            }
        });
    }

    /**
     * Lists the required fields in the order validateFields checks them; that order decides which
     * empty field gets focus first. EditTexts fit because they extend TextView.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(0, txtOpenedAt);
        textViews.add(1, txtScheduledTo);
        textViews.add(2, txtFinishedAt);
        textViews.add(3, txtAnomaly);
        textViews.add(4, editReason);
        textViews.add(5, txtClassification);
        textViews.add(6, editNUmberLotProdution);
        textViews.add(7, txtResponsibleByActions);
        textViews.add(8, txtEvolutionByAction);
        return textViews;
    }

    /**
     * Marks every empty required field with a red error and returns false if any is empty. Only
     * the first empty field in list order receives focus. For example, with the anomaly and lot
     * fields empty, both get errors and focus goes to the anomaly field, at index 3.
     */
    private boolean validateFields() {
        ArrayList<TextView> textViews = instantiateTextView();
        boolean toReturn = true;
        boolean touched = false;
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView view = textViews.get(i);
            // Clears the error left by an earlier attempt, so a field that has since been filled
            // loses its mark.
            view.setError(null);
            // matches("") is true only for a zero-length string, so text made only of spaces
            // counts as filled.
            if (view.getText().toString().matches("")) {
                view.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                if (!touched) {
                    view.requestFocus();
                    touched = true;
                }
                toReturn = false;
            }
        }
        return toReturn;
    }

    // método genérico clear textview
    private void clearTextView(int clearTextViewId) {
        // Uses the view field, not the setFields parameter, so the view field must already be
        // assigned.
        View clearTextView = this.view.findViewById(clearTextViewId);
        clearTextView.setVisibility(View.GONE);
        clearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The captured id picks which selection to clear. Each clear method empties its
                // TextView, sets its *Select field to null and passes the same id to
                // Utils.goneClearTextView.
                switch (clearTextViewId) {
                    case R.id.clear_txt_action_cause: {
                        clearAutocompleteActionCause(R.id.clear_txt_action_cause);
                        break;
                    }
                    case R.id.clear_txt_action_effect:
                        clearAutocompleteActionEffect(R.id.clear_txt_action_effect);
                        break;
                    case R.id.clear_txt_anomaly:
                        clearAutocompleteAnomaly(R.id.clear_txt_anomaly);
                        break;
                    case R.id.clear_txt_cause:
                        clearAutocompleteCause(R.id.clear_txt_cause);
                        break;
                    case R.id.clear_txt_classification:
                        clearAutocompleteClassification(R.id.clear_txt_classification);
                        break;
                    case R.id.clear_txt_responsible_by_actions:
                        clearAutocompleteResponsibleByActions(R.id.clear_txt_responsible_by_actions);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // Limpar autocomplete
    public void clearAutocompleteAnomaly(int clearTextViewAnomalyId) {
        // Empties the text, so validateFields will reject the form until a new anomaly is picked.
        txtAnomaly.setText("");
        oeeAnomalySelect = null;
        Utils.goneClearTextView(view, clearTextViewAnomalyId);
    }

    /**
     * Cause is not in the required list, so clearing it still lets a save go through, with a null
     * cause id.
     */
    public void clearAutocompleteCause(int clearTextViewCauseId) {
        txtCause.setText("");
        oeeCauseSelect = null;
        Utils.goneClearTextView(view, clearTextViewCauseId);
    }

    public void clearAutocompleteActionEffect(int clearTextViewActionEffectId) {
        txtActionEffect.setText("");
        oeeEffectActionstSelect = null;
        Utils.goneClearTextView(view, clearTextViewActionEffectId);
    }

    public void clearAutocompleteActionCause(int clearTextViewActionCauseId) {
        txtActionCause.setText("");
        oeeCauseActionsSelect = null;
        Utils.goneClearTextView(view, clearTextViewActionCauseId);
    }

    public void clearAutocompleteClassification(int clearTextViewClassificationId) {
        txtClassification.setText("");
        oeeClassificationSelect = null;
        Utils.goneClearTextView(view, clearTextViewClassificationId);
    }

    public void clearAutocompleteResponsibleByActions(int clearTextViewResponsibleIds) {
        txtResponsibleByActions.setText("");
        oeeResponsibleActionsSelect = null;
        Utils.goneClearTextView(view, clearTextViewResponsibleIds);
    }


    // monta a anomalia a partir dos campos e envia ao servidor
    private void onSaveRecord() {
        // Copies the static context into a local, so the callbacks below use the activity that was
        // current when the save began.
        final Context context = TabOeeAnomalyMainFragment.context;
        try {

            // Builds the request body from the form. Any exception along the way, including a
            // parse failure, lands in the catch at the end and no request is sent.
            OeeDailyRegistryAnomaly firstPart = new OeeDailyRegistryAnomaly();
            // Left blank here; a number is given by the server, and the response handler checks
            // for it.
            firstPart.setAnomalyNumber("");
            firstPart.setAreaId(_oeeRd.getAreaId());
            firstPart.setCompanyId(_oeeRd.getCompanyId());
            firstPart.setDetails(editReason.getText().toString()); // Texto
            firstPart.setFinishTime(txtFinishedAt.getText().toString());
            firstPart.setLoggedUserId(sessionUser.getId());
            // The anomaly, classification and responsible selections are read without a null
            // check. Their TextViews are required fields and are filled only when these are set,
            // so a form that passed validation has them.
            firstPart.setOeeAnomalyId(oeeAnomalySelect.getId());
            // Optional selections send null when nothing was picked, while their free-text
            // descriptions are sent as typed, possibly empty.
            firstPart.setOeeCauseActionId(oeeCauseActionsSelect != null ? oeeCauseActionsSelect.getId() : null);
            firstPart.setOeeCauseActionText(editActionCauseDesc.getText().toString());
            // Sends null for the cause when none is selected or when the text form of its id is
            // empty.
            firstPart.setOeeCauseId(oeeCauseSelect == null || TextUtils.isEmpty(String.valueOf(oeeCauseSelect.getId())) ? null : oeeCauseSelect.getId());
            firstPart.setOeeCauseText(editCauseDesc.getText().toString());
            firstPart.setOeeClassificationId(oeeClassificationSelect.getId());
            // The registry id comes from the static registry of AppointmentsDailyRdOeeFragment,
            // while the area and company above come from this class's _oeeRd.
            firstPart.setOeeDailyRegistryId(AppointmentsDailyRdOeeFragment._oeeRd.getId());
            firstPart.setOeeEffectActionId(oeeEffectActionstSelect != null ? oeeEffectActionstSelect.getId() : null);
            firstPart.setOeeEffectActionText(editActionEffectDesc.getText().toString());
            firstPart.setOeeLossId(null);
            firstPart.setOeeLotNumber(editNUmberLotProdution.getText().toString()); // lote de produção
            // The evolution field must hold an integer. Text such as "50%" makes parseInt throw a
            // NumberFormatException, which goes to the catch below.
            firstPart.setProgress(Integer.parseInt(txtEvolutionByAction.getText().toString()));
            firstPart.setResponsibleId(oeeResponsibleActionsSelect.getId());
            // The opened-at moment is moved to UTC and then formatted with Utils.DATE_TIME_UTC.
            // The start and finish times are sent as the raw text shown in their fields.
            firstPart.setStartDate(openedAtDateTime.withZone(DateTimeZone.UTC).toString(Utils.DATE_TIME_UTC));
            firstPart.setStartTime(txtScheduledTo.getText().toString());

            dialog = new ProgressDialog(context);
            // Shows a modal, indeterminate progress dialog. Both callbacks dismiss it.
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            // Puts the current session user's credentials on the shared client before the request
            // is posted.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // The second argument is the id of the record saved earlier, or an empty string for a
            // first save, so a repeat save targets the same server record.
            MivirioClient.getInstance().postOeeDailyRegistryAnomalies(firstPart, oeeDailyRegistriesAnomaly != null ? String.valueOf(oeeDailyRegistriesAnomaly.getId()) : "", new MivirioCallbacksClass<OeeDailyRegistryAnomaly>() {
                @Override
                public void onResponse(OeeDailyRegistryAnomaly result) {
                    dialog.dismiss();
                    // Success requires a non-null result with a non-empty anomaly number. Any
                    // other response only shows the retry toast and leaves the form editable.
                    if (result != null && !result.getAnomalyNumber().equals("")) {
                        // Keeps the saved record, so its id goes with any later post, and shows
                        // its anomaly number in the number row.
                        oeeDailyRegistriesAnomaly = result;
                        llNumber.setVisibility(View.VISIBLE);
                        txtNumber.setText(result.getAnomalyNumber());
                        txtOpenedAt.requestFocus();
                        // Disables Save after a successful save, so the same form cannot be posted
                        // again from this screen.
                        btnNewRecordSave.setEnabled(false);
                        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(context, context.getString(R.string.wert_error_try_again), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    dialog.dismiss();
                    // Shows the server's response message in a dialog with one OK button. The form
                    // stays as it was, so the user can try again.
                    Utils.createDialog(context, getString(R.string.wert_error_title), error.getResponseMessage(), getString(R.string.wert_ok), null);
                }
            });
        } catch (Exception error) {
            // Errors raised while building the request are handed to Utils.errorShows.
            Utils.errorShows(error);
        }
    }

    // quando clicar faz a abertura dos recyclerView para seleção dos objetos
    private void prepareRecyclerView() {
        // Each selection field opens its own list fragment, passes it the registry and this
        // fragment as target with a distinct request code, and pushes it. onActivityResult
        // dispatches on those codes.
        txtAnomaly.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewOeeAnomalyOnline fragment = new RecyclerViewOeeAnomalyOnline();
            fragment.setOeeRd(_oeeRd);
            // Only the anomaly list is given false for isHome; the other five lists are given
            // true.
            fragment.isHome(false);
            fragment.setTargetFragment(TabOeeAnomalyMainFragment.this, TablesFieldsNames.RECYCLER_VIEW_OEE_ANOMALY);
            transactionRecyclerView(fragment);
        });

        txtCause.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewOeeCauseOnline fragment = new RecyclerViewOeeCauseOnline();
            fragment.setOeeRd(_oeeRd);
            fragment.isHome(true);
            fragment.setTargetFragment(TabOeeAnomalyMainFragment.this, TablesFieldsNames.RECYCLER_VIEW_OEE_CAUSE);
            transactionRecyclerView(fragment);
        });

        txtActionEffect.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewOeeEffectActionOnline fragment = new RecyclerViewOeeEffectActionOnline();
            fragment.setOeeRd(_oeeRd);
            fragment.isHome(true);
            fragment.setTargetFragment(TabOeeAnomalyMainFragment.this, TablesFieldsNames.RECYCLER_VIEW_OEE_EFFECT_ACTIONS);
            transactionRecyclerView(fragment);
        });

        txtActionCause.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewOeeEffectCauseOnline fragment = new RecyclerViewOeeEffectCauseOnline();
            fragment.setOeeRd(_oeeRd);
            fragment.isHome(true);
            fragment.setTargetFragment(TabOeeAnomalyMainFragment.this, TablesFieldsNames.RECYCLER_VIEW_OEE_CAUSE_ACTIONS);
            transactionRecyclerView(fragment);
        });

        txtClassification.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewOeeClassificationOnline fragment = new RecyclerViewOeeClassificationOnline();
            fragment.setOeeRd(_oeeRd);
            fragment.isHome(true);
            fragment.setTargetFragment(TabOeeAnomalyMainFragment.this, TablesFieldsNames.RECYCLER_VIEW_OEE_CLASSIFICATION);
            transactionRecyclerView(fragment);
        });

        txtResponsibleByActions.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewOeeResponsibleByAction fragment = new RecyclerViewOeeResponsibleByAction();
            fragment.setOeeRd(_oeeRd);
            fragment.isHome(true);
            fragment.setTargetFragment(TabOeeAnomalyMainFragment.this, TablesFieldsNames.RECYCLER_VIEW_OEE_RESPONSIBLE_BY_ACTIONS);
            transactionRecyclerView(fragment);
        });
    }

    // faz a transação do fragment de recyclerview
    private void transactionRecyclerView(Fragment fragment) {

        // Adds the list on top of the form instead of replacing it, so the form and what is typed
        // in it stay in place underneath.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // With a registry the list goes into the container inside this form's layout; without one
        // it goes into the activity-level fragment_layout.
        if (_oeeRd != null)
            transaction.add(R.id.frame_layout_oee_anomaly, fragment);
        else
            transaction.add(R.id.fragment_layout, fragment);
        // Putting the list on the back stack lets Back remove it and return to the form.
        transaction.addToBackStack(fragment.getTag()).commit();
    }

    // recebe os dados selecionados nos respectivos recyclerView
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // data is read only inside this branch. For any other result code the stored selections
        // stay unchanged.
        if (resultCode == Activity.RESULT_OK) {

            // Each request code expects its own extra key holding a JSON string. The key is parsed
            // with Gson into the matching model, and a missing key leaves that selection as it
            // was.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_OEE_ANOMALY) {
                if (data.hasExtra("oee_anomalies")) {
                    try {
                        oeeAnomalySelect = new Gson().fromJson(data.getExtras().getString("oee_anomalies"), OeeAnomaly.class);
                    } catch (Exception error) {
                        Utils.errorShows(error);
                    }
                }
            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_OEE_CAUSE) {
                if (data.hasExtra("oee_causes")) {
                    try {
                        oeeCauseSelect = new Gson().fromJson(data.getExtras().getString("oee_causes"), OeeCause.class);
                    } catch (Exception error) {
                        Utils.errorShows(error);
                    }
                }

            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_OEE_EFFECT_ACTIONS) {
                if (data.hasExtra("oee_effect_actions")) {
                    try {
                        oeeEffectActionstSelect = new Gson().fromJson(data.getExtras().getString("oee_effect_actions"), OeeEffectAction.class);
                    } catch (Exception error) {
                        Utils.errorShows(error);
                    }
                }

            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_OEE_CAUSE_ACTIONS) {
                if (data.hasExtra("oee_cause_actions")) {
                    try {
                        oeeCauseActionsSelect = new Gson().fromJson(data.getExtras().getString("oee_cause_actions"), OeeCauseAction.class);
                    } catch (Exception error) {
                        Utils.errorShows(error);
                    }
                }
            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_OEE_CLASSIFICATION) {
                if (data.hasExtra("oee_classifications")) {
                    try {
                        oeeClassificationSelect = new Gson().fromJson(data.getExtras().getString("oee_classifications"), OeeClassification.class);
                    } catch (Exception error) {
                        Utils.errorShows(error);
                    }
                }

            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_OEE_RESPONSIBLE_BY_ACTIONS) {
                if (data.hasExtra("employees")) {
                    try {
                        oeeResponsibleActionsSelect = new Gson().fromJson(data.getExtras().getString("employees"), Employee.class);
                    } catch (Exception error) {
                        Utils.errorShows(error);
                    }
                }
            }
        }
        // Runs for every result, including a cancel, so every non-null selection is shown again
        // with its clear button visible.
        fillAutomaticTextRecyclerView();
    }

    // seta no textview o objeto selecionado
    public void fillAutomaticTextRecyclerView() {
        try {
            if (oeeAnomalySelect != null) {
                txtAnomaly.setText(oeeAnomalySelect.toString());
                Utils.visibleClearTextView(view, R.id.clear_txt_anomaly);
            }

            if (oeeCauseSelect != null) {
                txtCause.setText(oeeCauseSelect.toString());
                Utils.visibleClearTextView(view, R.id.clear_txt_cause);
            }

            if (oeeEffectActionstSelect != null) {
                txtActionEffect.setText(oeeEffectActionstSelect.toString());
                Utils.visibleClearTextView(view, R.id.clear_txt_action_effect);
            }

            if (oeeCauseActionsSelect != null) {
                txtActionCause.setText(oeeCauseActionsSelect.toString());
                Utils.visibleClearTextView(view, R.id.clear_txt_action_cause);
            }

            if (oeeClassificationSelect != null) {
                txtClassification.setText(oeeClassificationSelect.toString());
                Utils.visibleClearTextView(view, R.id.clear_txt_classification);
            }

            if (oeeResponsibleActionsSelect != null) {
                txtResponsibleByActions.setText(oeeResponsibleActionsSelect.toString());
                Utils.visibleClearTextView(view, R.id.clear_txt_responsible_by_actions);
            }

        } catch (Exception error) {
            Utils.errorShows(error);
        }
    }

    // preenche o resultado após selecionar a data no DatePicker
    public void openDatePicker(TextView txtTime) {
        // Builds a custom date dialog and does not use DatePickerDialog. The confirm button writes
        // the formatted date into the given field and stores the matching DateTime.
        View view = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(view);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        DatePicker dtp = view.findViewById(R.id.date_picker);
        view.findViewById(R.id.btn_date_time_set).setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            // DatePicker months are zero-based, so 1 is added. The hour and minute come from the
            // current clock, so the chosen day keeps the current time of day, with seconds set to
            // zero.
            DateTime dateTime = new DateTime(), newDateTime = new DateTime(dtp.getYear(), dtp.getMonth() + 1, dtp.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), 0);
            // The shown text uses the wert_date_formatter pattern, while openedAtDateTime keeps
            // the full value.
            String txtDate = newDateTime.toString(getActivity().getString(R.string.wert_date_formatter));
            txtTime.setText(txtDate);

            // Only the field whose id matches gets the value stored. This form opens the picker
            // only from txtOpenedAt.
            if (txtTime.getId() == R.id.txtOpenedAt)
                openedAtDateTime = newDateTime;
            else if (txtTime.getId() == R.id.txt_started_at)
                startDateTime = newDateTime;
            else if (txtTime.getId() == R.id.txt_finished_at)
                finishDateTime = newDateTime;

            // The text before "T" in the ISO form of the DateTime is the calendar day. startDate
            // becomes that day plus T00:00:00 and finishDate that day plus T23:59:59, so together
            // they span the whole chosen day.
            String string = String.valueOf(newDateTime);
            String[] str = string.split("T");
            startDate = str[0];
            startDate = startDate + "T00:00:00";
            finishDate = str[0];
            finishDate = finishDate + "T23:59:59";
            // Hides the keyboard for the fragment's root view, not for the dialog's view that is
            // shadowing the name here.
            Utils.hideKeyboard(context, TabOeeAnomalyMainFragment.this.view);
            alertDialog.dismiss();
        });
        alertDialog.setView(view);
        alertDialog.show();
    }

    // preenche o resultado após selecionar a hora no TimePicker
    public void openTimePicker(TextView txtTime) {
        // Builds a 24-hour time dialog. The confirm button stores today's date at the chosen hour
        // and minute, with seconds and millis set to zero, in the DateTime matching the field.
        View view = View.inflate(getActivity(), R.layout.time_picker, null);
        ((MainActivity) context).setBackgroundColorButton(view);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        TimePicker timePicker = view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        view.findViewById(R.id.btn_date_time_set).setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            try {
                if (txtTime.getId() == R.id.txtScheduledTo) {
                    scheduledToDateTime = new LocalDateTime().withHourOfDay(timePicker.getCurrentHour()).withMinuteOfHour(timePicker.getCurrentMinute()).withSecondOfMinute(0).withMillisOfSecond(0).toDateTime();
                    // The shown text is hour and minute joined by a colon without zero padding; 9
                    // and 5 become "9:5". onSaveRecord sends this text as it is.
                    txtTime.setText(timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
                } else if (txtTime.getId() == R.id.txt_finished_at) {
                    finishedToDateTime = new LocalDateTime().withHourOfDay(timePicker.getCurrentHour()).withMinuteOfHour(timePicker.getCurrentMinute()).withSecondOfMinute(0).withMillisOfSecond(0).toDateTime();
                    txtTime.setText(timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
                }
            } catch (IllegalArgumentException err) {
                txtTime.setText("");
                if (txtTime.getId() == R.id.txtOpenedAt)
                    openedAtDateTime = null;
                else if (txtTime.getId() == R.id.txtScheduledTo)
                    scheduledToDateTime = null;

                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_invalid), getString(R.string.wert_ok), null);
            }
            // The dialog closes on both the success path and the error path.
            alertDialog.dismiss();
        });
        alertDialog.setView(view);
        alertDialog.show();
    }
}
