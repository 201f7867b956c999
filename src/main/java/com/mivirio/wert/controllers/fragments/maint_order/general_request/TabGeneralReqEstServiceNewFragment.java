/*
 * A form for adding an estimated service to a general request. It collects a description, a
 * request number and an optional service picked from a list, builds the record and posts it
 * online. onCreateView inflates the layout and wires the fields, so the setters must be called
 * before the form is saved. The service picker is opened with this fragment as its target, and its
 * choice comes back through onActivityResult. The static sendResult takes the outcome of a send:
 * it closes the progress dialog, then either reloads the request and opens the online list or
 * shows the server's errors.
 */
package com.mivirio.wert.controllers.fragments.maint_order.general_request;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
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
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabGeneralReqEstServiceOnline;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqEstService;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.Service;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.RecyclerViewService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Form for adding an estimated service to a general request. The request, order and dialog are
 * kept in static fields so the static sendResult can reach them, which means only one instance's
 * state is live at a time.
 */
public class TabGeneralReqEstServiceNewFragment extends Fragment {

    public static final String TAG = "TabGeneralReqEstServiceNewFragment";

    /**
     * Shared across all instances, except the view. The setters below write these through "this",
     * so the last call made on any instance wins.
     */
    private View view;
    private static GeneralReq _generalReq;
    /**
     * When non-null, onSaveRecord fills in this object rather than a new one, so an existing
     * record is changed in place.
     */
    private static GeneralReqEstService _generalReqEstService;
    private static MaintOrder _maintOrder;

    private Button btnNewRecordCancel;
    private Button btnNewRecordSave;

    private EditText editDescription;
    private EditText editRequestNumber;
    SessionUser userLogged;
    String areaUsers;

    /**
     * Created by onSaveRecord just before the POST and dismissed first thing in sendResult, which
     * is why it has to be reachable from static code.
     */
    private static ProgressDialog dialog;

    /**
     * Filled from the picker's JSON extra in onActivityResult and set back to null by the "x"
     * button; null means no service is attached to the record.
     */
    private Service serviceSelect;
    /**
     * Reassigned on every view creation and passed to the POST service in onSaveRecord.
     */
    static DatabaseHelper databaseHelper;
    private TextView txtService;
    private TableRow tableRowService;
    private TableRow tableRowTextService;

    /**
     * Assigned in prepareFragment.
     */
    Context context;

    public void setMaintOrder(MaintOrder maintOrder) {
        // Writes the static field, so a null order is allowed; onSaveRecord then sets no order id
        // but still stores the null reference.
        this._maintOrder = maintOrder;
    }

    public void setGeneralReq(GeneralReq generalReq) {
        this._generalReq = generalReq;
    }

    public void setGeneralReqEstService(GeneralReqEstService generalReqEstService) {
        this._generalReqEstService = generalReqEstService;
    }

    // To prevent double click
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager attaches what
        // onCreateView returns.
        view = inflater.inflate(R.layout.fragment_tab_new_general_req_est_service, container, false);
        // Must follow inflation, because every lookup in setFields reads the view field set on the
        // line above.
        prepareFragment();
        return view;
    }

    private void prepareFragment() {
        //Instantiate database
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        // Runs after context is assigned in the call above, since setFields uses context for
        // database lookups and inside its listeners.
        setFields(view);
    }

    /**
     * Method to identify textviews, textedits, buttons and lists
     *
     * @param v
     */
    private void setFields(View v) {
        // Lookups read the view set in onCreateView, so this must run after inflation.
        editDescription = (EditText) view.findViewById(R.id.edit_description);

        editRequestNumber = (EditText) view.findViewById(R.id.edit_request_number);

        btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);

        tableRowService = (TableRow) view.findViewById(R.id.table_row_service);

        tableRowTextService = (TableRow) view.findViewById(R.id.table_row_text_service);
        txtService = (TextView) view.findViewById(R.id.txt_service);

        // Hides the clear button at start and binds its click handler; it reads the inflated view,
        // so it must run after inflation.
        clearTextView(R.id.clear_service);

        userLogged = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
        //This var will be used in rules
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        //Events
        btnNewRecordCancel.setOnClickListener(viewButton -> {
            Utils.hideKeyboardView(context, viewButton);
            onCancelRecord();
        });
        btnNewRecordSave.setOnClickListener(viewButton -> {
            //Prevent double action
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                // mLastClickTime is stamped only in onSaveRecord, so the 2000 ms window starts at
                // a save attempt. Example: a save at 10,000 ms elapsed makes a tap at 11,500 ms
                // (1,500 ms later) get ignored and logged, while a tap at 12,100 ms goes through.
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
            } else {
                Utils.hideKeyboardView(context, viewButton);
                // Checking here marks an empty description before anything is built; onSaveRecord
                // checks it again after filling the record.
                if (validateFieldsPresence()) {
                    onSaveRecord();
                }
            }
        });

        //Only activate this function if the user is online
        if (MivirioApplication.isOnline()) {
            // Offline, the service text and its row are hidden, so only an online user can attach
            // a service.
            tableRowService.setVisibility(View.VISIBLE);
            tableRowTextService.setVisibility(View.VISIBLE);
        } else {
            txtService.setVisibility(View.GONE);
            tableRowTextService.setVisibility(View.GONE);
        }

        //Recycler view of Service
        txtService.setOnClickListener(v13 -> {
            Utils.hideKeyboardView(context, v13);
            Fragment fragment = new RecyclerViewService();
            // The request code lets the picker deliver its choice to this fragment's
            // onActivityResult, which accepts only this code.
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_SERVICE);
            transactionRecyclerView(fragment);
        });

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    // ------------------------------ ACTION BUTTONS -------------------------------- //
    public void onSaveRecord() {

        // Stamped before validation, so even a save that fails validation blocks another tap for
        // two seconds.
        mLastClickTime = SystemClock.elapsedRealtime();

        //Instantiate using original Object
        GeneralReqEstService generalReqEstService = new GeneralReqEstService();
        if (_generalReqEstService != null) {
            // Editing the shared record directly means its fields change even if the send later
            // fails.
            generalReqEstService = _generalReqEstService;
        }
        try {
            if (this._generalReq != null) {
                // The id is copied only when a request is set, but the request reference itself is
                // always assigned, even when it is null.
                generalReqEstService.setGeneralReqId(this._generalReq.getId());
            }
            generalReqEstService.setGeneralReq(this._generalReq);

            if (this._maintOrder != null) {
                generalReqEstService.setMaintOrderId(this._maintOrder.getId());
            }
            generalReqEstService.setMaintOrder(this._maintOrder);

            // Text is taken as typed and may be empty; the presence check below catches an empty
            // description.
            generalReqEstService.setDescription(editDescription.getText().toString());
            generalReqEstService.setRequestNumber(editRequestNumber.getText().toString());
            // A cleared selection nulls the service and its id.
            generalReqEstService.setService(serviceSelect);
            generalReqEstService.setServiceId(serviceSelect != null ? serviceSelect.getId() : null);
        } catch (Exception e) {
            // A failure while filling the record is shown to the user, and the method still goes
            // on to validation.
            Utils.errorShows(e);
        }

        // Sends only when the description is filled and the value rules pass; otherwise the errors
        // shown by those checks are all the user sees.
        if (validateFieldsPresence() && validateFieldsValues()) {

            // Without a connection a message is shown and nothing is sent or stored.
            if (Utils.isConnected(context)) {
                dialog = new ProgressDialog(context);
                // Indeterminate dialog that stays up until sendResult dismisses it.
                dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
                // This method does not wait for a reply; it returns with the dialog still showing.
                MivirioServicePOST.sendGeneralReqEstServiceOnline(true, generalReqEstService, databaseHelper, getActivity());
            } else {
                Utils.msgInternetChecks(context);
            }
        }
    }

    /**
     * Cancel form
     */
    public void onCancelRecord() {
        try {
            TabGeneralReqEstServiceOnline generalReqEstServiceOnline = new TabGeneralReqEstServiceOnline();
            if (_maintOrder != null) {
                generalReqEstServiceOnline.setMaintOrder(_maintOrder);
            }
            // The list takes the request from GeneralReqFragment's static field, not from this
            // form's _generalReq.
            generalReqEstServiceOnline.setGeneralReq(GeneralReqFragment.generalReq);

            // Replaces the form inside the estimated-service frame without adding to the back
            // stack, so Back does not bring the form back.
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_frame_layout_general_req_est_service, generalReqEstServiceOnline, "TabGeneralReqEstServiceOnline")
                    .commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    // ------------------------------ VALIDATES -------------------------------- //
    /**
     * Prepare textviews of request that will be validated (rule of field filling)
     *
     * @return
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> textViews = new ArrayList<>();

        // Only the description is required; adding a view to this list makes it required in
        // validateFieldsPresence.
        textViews.add(0, editDescription);

        return textViews;
    }

    /**
     * Method to validate textviews that need to be filled in
     *
     * @return
     */
    private boolean validateFieldsPresence() {
        boolean valid = true;
        ArrayList<TextView> textViews = instantiateTextView();
        TextView textView;

        // Every listed view is checked with no early exit, so all empty fields get marked in one
        // pass.
        for (int i = 0; i < instantiateTextView().size(); i++) {
            textView = textViews.get(i);
            // Reset errors
            textView.setError(null);
            // Campos obrigatórios
            if ((textView.getText().toString().matches(""))) {
                // Clearing the error first means a field that is now filled loses its old mark,
                // and only fields still empty get this red message.
                textView.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Method to validate field values before sending
     *
     * @return
     */
    private boolean validateFieldsValues() {
        // A rule adds its message to this builder; while the builder is empty the values count as
        // valid and true is returned.
        StringBuilder stringAlertDialog = new StringBuilder();

        if (stringAlertDialog.toString().isEmpty()) {
            return true;
        } else {
            Utils.createDialog(context, getString(R.string.wert_error_title), "", getString(R.string.wert_ok), null);
        }
        return false;
    }

    public static void sendResult(final GeneralReqEstService generalReqEstService, boolean isSend, Map<String, List<String>> errorMessages, final Activity activity) {
        // Dismissed first so the dialog closes whatever the outcome, including when neither branch
        // below runs.
        Utils.dialogDismiss(dialog);

        // Success needs a returned record; without one, the server's errors are shown if there are
        // any, and if there are none only the dialog closes.
        if (isSend && generalReqEstService != null) {

            // Reloads the request from the server so the list shows it with the new estimated
            // service.
            MivirioClient.getInstance().refreshGeneralReq(generalReqEstService.getGeneralReq(), new MivirioCallbacksClass<GeneralReq>() {
                @Override
                public void onResponse(GeneralReq generalReq) {

                    // Stores the reloaded request in the shared static field that onCancelRecord
                    // and other tabs read.
                    GeneralReqFragment.generalReq = generalReq;

                    try {
                        TabGeneralReqEstServiceOnline tabGeneralReqEstServiceOnline = new TabGeneralReqEstServiceOnline();
                        tabGeneralReqEstServiceOnline.setMaintOrder(_maintOrder);
                        tabGeneralReqEstServiceOnline.setGeneralReq(GeneralReqFragment.generalReq);
                        tabGeneralReqEstServiceOnline.isOnline(true);
                        // Adds the list rather than replacing, into the same frame that
                        // onCancelRecord fills, using the static order and the fresh request.
                        activity.getFragmentManager()
                                .beginTransaction()
                                .add(R.id.fragment_frame_layout_general_req_est_service, tabGeneralReqEstServiceOnline, "TabGeneralReqEstServiceOnline")
                                .commit();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    // The record is stored; the list opens with the request as it was.
                    Utils.msgInternetChecks(activity);
                    // The failure path reuses the success path with the request already held in
                    // memory.
                    onResponse(GeneralReqFragment.generalReq);
                }
            });
        } else if (errorMessages != null) {
            // The server's error map is turned into a single message body for one dialog.
            Utils.createDialog(activity, activity.getString(R.string.wert_error), Utils.getMetaErrors(activity, errorMessages), activity.getString(R.string.wert_ok), null);
        }
    }

    /**
     * This method will receive elements from other classes
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
        // Needs an OK result, the picker's request code and a service_id extra; any other result
        // skips parsing but still refreshes the display below.
        if (resultCode == Activity.RESULT_OK && requestCode == TablesFieldsNames.RECYCLER_VIEW_SERVICE && data.hasExtra("service_id")) {
            try {
                Gson gson = new Gson();
                MivirioLog.i(TAG, ">>>>>>>>>> SERVICE ID..." + data.getExtras().getInt("service_id"));
                if (data.hasExtra("service")) {
                    // Without a "service" extra the earlier selection is kept.
                    serviceSelect = gson.fromJson(data.getExtras().getString("service"), Service.class);
                }
                MivirioLog.i(TAG, ">>>>>>>>>> service select..." + serviceSelect.toString());

            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
        // Runs for every result, so the text always matches whatever serviceSelect holds.
        fillAutomaticTextRecyclerView();

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Method will fill in Text Views when selecting a service through the RecyclerView
     */
    private void fillAutomaticTextRecyclerView() {
        if (serviceSelect != null) {
            String description;
            // The unit is shown only when both the unit object and its id are present. Example:
            // code "S10", description "Paint" and unit "m2" give "S10 - Paint (m2)"; with no unit
            // the text is "S10 - Paint".
            if (serviceSelect.getMeasureUnit() != null && serviceSelect.getMeasureUnitId() != null) {
                description = serviceSelect.getCode() + " - " + serviceSelect.getDescription() + " (" + serviceSelect.getMeasureUnit().getAbbreviation() + ")";
            } else {
                description = serviceSelect.getCode() + " - " + serviceSelect.getDescription();
            }
            txtService.setText(description);
        }
        // Can only show the clear button; hiding it is left to clearAutocompleteService.
        validateClearButton();
    }

    /**
     * Enable or disable ("x" button) to clear the text view according to its content
     */
    private void clearTextView(int id) {

        View v = view.findViewById(id);
        // Stays hidden until a service is chosen.
        v.setVisibility(View.GONE);

        // Click "x"
        v.setOnClickListener(viewClearButton -> {
            // Only the service clear button has an action; any other id would get a listener that
            // does nothing.
            if (id == R.id.clear_service) {
                clearAutocompleteService();
            }
        });
    }

    /**
     * Clear TextView and clear Object
     */
    private void clearAutocompleteService() {
        txtService.setText("");
        // Nulling the selection makes the next save send no service and no service id.
        serviceSelect = null;
        Utils.goneClearTextView(view, R.id.clear_service);
    }

    /**
     * Method to call the recycler view through the pop-up (transaction)
     *
     * @param recyclerViewFragment
     */
    private void transactionRecyclerView(Fragment recyclerViewFragment) {
        FragmentManager fragmentManager = getFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The picker is added on top in the activity-wide container and put on the back stack, so
        // Back removes it and shows this form again.
        fragmentTransaction.add(R.id.fragment_layout, recyclerViewFragment);
        fragmentTransaction.addToBackStack(recyclerViewFragment.getTag()).commit();
    }

    /**
     * Show the "x" button to clear the text view when a service is selected
     */
    private void validateClearButton() {
        // Shows the button only when something is selected; when nothing is selected its
        // visibility is left as it is.
        if (serviceSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_service);
        }
    }

}
