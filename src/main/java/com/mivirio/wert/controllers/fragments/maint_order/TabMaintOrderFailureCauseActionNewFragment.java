/*
 * Form for adding one failure, cause and action group, with an optional object part and three
 * free-text descriptions, to a maintenance order. setMaintOrder supplies the order and resets the
 * choices. prepareFragment binds the views, wires the pickers and shows the current choices. Each
 * picker is a list fragment stacked on the same container; its result comes back through
 * onActivityResult, which stores the choice and runs prepareFragment again. Saving fills the
 * group, validates it, and then sends it to the server when online or stores it in the local
 * database when offline. Either path returns to the main failure/cause/action fragment.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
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
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.FcaObjectPart;
import com.mivirio.wert.models.MaintAction;
import com.mivirio.wert.models.MaintCause;
import com.mivirio.wert.models.MaintFailure;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewFcaObjectPart;
import com.mivirio.wert.views.recyclers.ListViewMaintAction;
import com.mivirio.wert.views.recyclers.ListViewMaintCause;
import com.mivirio.wert.views.recyclers.ListViewMaintFailure;

import java.sql.SQLException;
import java.util.ArrayList;

public class TabMaintOrderFailureCauseActionNewFragment extends Fragment implements InterfaceMivirio {

    protected static final String TAG = "TabMaintOrderFailureCauseActionNewFragment";
    /**
     * The view, the selections, the order and the widgets are static, so they belong to the class,
     * not to one fragment instance. They survive a new instance until setMaintOrder or a clear
     * method resets them.
     */
    private static View view;
    private static FcaObjectPart fcaObjectPartSelected;
    private static MaintAction maintActionSelected;
    private static MaintCause maintCauseSelected;
    private static MaintFailure maintFailureSelected;
    private static MaintOrder _maintOrder;
    private static TextView txtMaintAction;
    private static TextView txtMaintCause;
    private static TextView txtMaintFailure;
    private static EditText editFailureDescription;
    private static EditText editCauseDescription;
    private static EditText editActionDescriptionn;
    private static Button btnNewRecordSave;
    private static Button btnNewRecordCancel;
    private static SessionUser sessionUser;
    /**
     * This static helper is set again by every prepareFragment call. Every DAO lookup in this
     * class goes through it.
     */
    static DatabaseHelper databaseHelper;
    Context context;
    /**
     * Filled only when offline. Online it keeps whatever an earlier offline pass left in it, which
     * is null on a fresh instance. It is passed on to the pickers through getFilterRecyclerView.
     */
    String areaUsers;
    Integer areaId;
    Gson gson = new Gson();
    /**
     * One group object per fragment instance. onSaveRecord fills it in place, and checkOnlineMode
     * sends it or persists it.
     */
    MaintOrderFcaGroup maintOrderFcaGroup = new MaintOrderFcaGroup();
    private static TextView txtFcaObjectPart;
    private static TextView titleFcaObjectPart;
    /**
     * Read from the settings on each setFields call. It decides whether the object-part title and
     * field are shown.
     */
    private static boolean OBJECT_PART_IN_FCA_GROUPS;
    /**
     * Only used as the table name that Utils.getRetrofitError receives when an HTTP error is
     * turned into a message.
     */
    private static String table = "maint_order_fca_groups";
    /**
     * Elapsed-realtime time of the last save attempt. The save button reads it to ignore repeated
     * taps.
     */
    private long mLastClickTime = 0;
    /**
     * Starts true on each instance. setFields turns it false only when the area setting holds 0.
     * When true, validateFieldsPresence requires each of failure, cause and action on its own.
     */
    boolean ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION = true;

    /**
     * Call this before the fragment is shown. It also clears all four selections, so choices from
     * an earlier order cannot carry over through the static fields.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
        maintActionSelected = null;
        maintCauseSelected = null;
        maintFailureSelected = null;
        fcaObjectPartSelected = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in the static field because clearTextView, the clear methods and
        // fillAutomaticTextRecyclerView look up child views through it.
        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_fca_group, container, false);
        Piwik.configMatomo("TabMaintOrderFailureCauseActionNewFragment", getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_fca_group");
        prepareFragment();
        return view;
    }

    /**
     * Runs on creation and again after every picker result. Each run re-reads the session,
     * re-binds every listener, hides the clear buttons through setFields, and then lets
     * fillAutomaticTextRecyclerView show them again for the current choices.
     */
    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // Offline only: Utils.msgOmDeleted gets the order and helper, and the area users are
        // loaded from the local store for the picker filter.
        if (!MivirioApplication.isOnline()) {
            Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
            areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        }
        // The area id comes from the order's own id field when online, and from its loaded area
        // object when offline. With no order, or offline with no area, areaId keeps its earlier
        // value.
        if (MivirioApplication.isOnline() && _maintOrder != null) {
            areaId = _maintOrder.getAreaId();
        } else if (_maintOrder != null && _maintOrder.getArea() != null) {
            areaId = _maintOrder.getArea().getId();
        }
        setFields(view);
        prepareRecyclerView();
        fillAutomaticTextRecyclerView();
    }

    @Override
    public void setFields(View view) {
        txtMaintAction = view.findViewById(R.id.txt_maint_action);
        txtMaintCause = view.findViewById(R.id.txt_maint_cause);
        txtMaintFailure = view.findViewById(R.id.txt_maint_failure);
        editFailureDescription = view.findViewById(R.id.edit_failure_description);
        editCauseDescription = view.findViewById(R.id.edit_cause_description);
        editActionDescriptionn = view.findViewById(R.id.edit_action_descriptionn);
        txtFcaObjectPart = view.findViewById(R.id.txt_fca_object_part);
        titleFcaObjectPart = view.findViewById(R.id.title_fca_object_part);
        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);

        // This cast assumes the hosting activity is MainActivity. Any other host throws
        // ClassCastException here.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);

        // Each clear button starts hidden. It is shown again only when
        // fillAutomaticTextRecyclerView finds a selection for it.
        clearTextView(R.id.clear_maint_action);
        clearTextView(R.id.clear_maint_cause);
        clearTextView(R.id.clear_maint_failure);
        clearTextView(R.id.clear_fca_object_part);

        // This setting is checked against the session employee's area, not the order's area. When
        // it is off, any chosen object part is dropped as well as hidden.
        OBJECT_PART_IN_FCA_GROUPS = MivirioDao.isRequiredKey(databaseHelper, Setting.OBJECT_PART_IN_FCA_GROUPS, sessionUser.getEmployee().getAreaId());
        if (OBJECT_PART_IN_FCA_GROUPS) {
            titleFcaObjectPart.setVisibility(View.VISIBLE);
            txtFcaObjectPart.setVisibility(View.VISIBLE);
        } else {
            titleFcaObjectPart.setVisibility(View.GONE);
            txtFcaObjectPart.setVisibility(View.GONE);
            fcaObjectPartSelected = null;
        }

        // The setting is looked up only when the order has an area object, but it is read with the
        // areaId chosen in prepareFragment. A value of "0" disables the flag. Any other integer
        // leaves it as it was. A non-numeric value makes Integer.parseInt throw.
        if (_maintOrder != null && _maintOrder.getArea() != null) {
            Setting settingAllowMultipleRegistrations = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION, areaId);
            if (settingAllowMultipleRegistrations != null) {
                MivirioLog.i(TAG, "ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION: " + settingAllowMultipleRegistrations.toString());
                if (Integer.parseInt(settingAllowMultipleRegistrations.getSettingValue()) == 0) {
                    MivirioLog.i(TAG, "ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION: " + settingAllowMultipleRegistrations.getSettingValue());
                    ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION = false;
                }
            }
        }

        btnNewRecordCancel.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            onCancelRecord();
        });

        btnNewRecordSave.setOnClickListener(view1 -> {
            // onSaveRecord stamps mLastClickTime, so a tap within 2000 ms of the last attempt is
            // dropped. Example: an attempt at 10000 ms means a tap at 11500 gives 1500 < 2000 and
            // is skipped, while a tap at 12100 goes through.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }
            Utils.hideKeyboardView(context, view1);
            onSaveRecord();
        });
    }

    /**
     * Online, the group goes to the server. Offline, it is inserted locally, the form is closed,
     * and Utils.sendData runs for "maint_orders". A SQLException shows the save-error toast, and
     * the form stays open.
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            sendData();
        } else {
            try {
                databaseHelper.getMaintOrderFcaGroupDao().create(maintOrderFcaGroup);
                clearForm();
                Utils.sendData(databaseHelper, true, "maint_orders", context);
            } catch (SQLException e) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                Utils.errorShows(e);
            }
        }
    }

    /**
     * After a successful save, this shows the success toast and then swaps back to the main
     * fragment through onCancelRecord.
     */
    public void clearForm() {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        onCancelRecord();
    }

    /**
     * The progress dialog stays up until a sign-in or send callback fires. If sign-in reports
     * false, the dialog closes with no message. Every failure callback dismisses the dialog before
     * alerting.
     */
    @Override
    public void sendData() {
        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

        // A sign-in always comes first, with the session user's login request, and the group is
        // sent only from its success callback.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintOrderFcaGroup(maintOrderFcaGroup, new MivirioCallbacksClass<MaintOrderFcaGroup>() {
                        @Override
                        public void onResponse(MaintOrderFcaGroup maintOrderFcaGroup) {
                            Utils.dialogDismiss(dialog);
                            // A response counts as saved only when it is non-null, has a positive
                            // id and carries an empty meta-error string. Anything else shows the
                            // meta errors (the save error when there is no group) in a dialog and
                            // keeps the form open.
                            if (maintOrderFcaGroup == null || maintOrderFcaGroup.getId() == null || maintOrderFcaGroup.getId() <= 0 || !maintOrderFcaGroup.getMetaErrors().equals("")) {
                                Utils.createDialog(
                                        context,
                                        context.getString(R.string.wert_error),
                                        maintOrderFcaGroup != null ? maintOrderFcaGroup.getMetaErrors() : context.getString(R.string.wert_error_save),
                                        context.getString(R.string.wert_ok),
                                        null
                                );
                            } else {
                                clearForm();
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
     * Hides one clear button and binds its handler. Clearing works down the failure→cause→action
     * chain. Clearing the failure also clears the cause and action and disables both fields.
     * Clearing the cause also clears the action and disables the action field. The action and the
     * object part clear only themselves.
     */
    private void clearTextView(int id) {
        view.findViewById(id).setVisibility(View.GONE);

        view.findViewById(id).setOnClickListener(view1 -> {
            switch (id) {
                case R.id.clear_maint_action:
                    clearMaintAction();
                    break;
                case R.id.clear_maint_cause:
                    clearMaintAction();
                    clearMaintCause();
                    txtMaintAction.setEnabled(false);
                    break;
                case R.id.clear_maint_failure:
                    clearMaintFailure();
                    clearMaintCause();
                    clearMaintAction();
                    txtMaintCause.setEnabled(false);
                    txtMaintAction.setEnabled(false);
                    break;
                case R.id.clear_fca_object_part:
                    clearFcaObjectPart();
                    break;
            }
        });
    }

    /**
     * The clear methods empty the field, drop the selection and hide the field's clear button.
     * They do not change whether any field is enabled.
     */
    public void clearMaintFailure() {
        txtMaintFailure.setText("");
        maintFailureSelected = null;
        Utils.goneClearTextView(view, R.id.clear_maint_failure);
    }

    public void clearMaintCause() {
        txtMaintCause.setText("");
        maintCauseSelected = null;
        Utils.goneClearTextView(view, R.id.clear_maint_cause);
    }

    public void clearMaintAction() {
        txtMaintAction.setText("");
        maintActionSelected = null;
        Utils.goneClearTextView(view, R.id.clear_maint_action);
    }

    public void clearFcaObjectPart() {
        txtFcaObjectPart.setText("");
        fcaObjectPartSelected = null;
        Utils.goneClearTextView(view, R.id.clear_fca_object_part);
    }

    /**
     * The timestamp is set before anything else, so an attempt that fails validation still starts
     * the 2000 ms tap guard.
     */
    public void onSaveRecord() {
        mLastClickTime = SystemClock.elapsedRealtime();

        // Without an order nothing is built or saved. A cleared item sets its id to null, so an id
        // copied by an earlier save attempt on the same group object does not remain.
        if (_maintOrder != null) {
            maintOrderFcaGroup.setMaintActionId(maintActionSelected != null ? maintActionSelected.getId() : null);
            maintOrderFcaGroup.setMaintCauseId(maintCauseSelected != null ? maintCauseSelected.getId() : null);
            maintOrderFcaGroup.setMaintFailureId(maintFailureSelected != null ? maintFailureSelected.getId() : null);
            maintOrderFcaGroup.setFcaObjectPartId(fcaObjectPartSelected != null ? fcaObjectPartSelected.getId() : null);

            if (!editFailureDescription.equals("")) {
                maintOrderFcaGroup.setFailureDescription(editFailureDescription.getText().toString());
            }
            if (!editCauseDescription.equals("")) {
                maintOrderFcaGroup.setCauseDescription(editCauseDescription.getText().toString());
            }
            if (!editActionDescriptionn.equals("")) {
                maintOrderFcaGroup.setActionDescription(editActionDescriptionn.getText().toString());
            }

            // An order with no id still gets linked through the order object that
            // setMaintOrderMobile stores on the group.
            if (_maintOrder.getId() != null) {
                maintOrderFcaGroup.setMaintOrderId(_maintOrder.getId());
            }
            maintOrderFcaGroup.setMaintOrderMobile(_maintOrder);
            // The order is flagged before validation runs, so the flag stays set even when
            // validation then rejects the group.
            _maintOrder.setHasCompletedMaintOrderFca(true);

            if (validateFieldsPresence(maintOrderFcaGroup)) {
                checkOnlineMode();
            }
        }
    }


    /**
     * Every check runs, so all problems are flagged together, and the method returns false if any
     * check failed.
     */
    private boolean validateFieldsPresence(MaintOrderFcaGroup maintOrderFcaGroupValidate) {
        boolean valid = true;

        // With all three fields empty, only the failure field gets the required error at this
        // step. The flag check below can then add the cause and action errors.
        if (txtMaintFailure.getText().toString().matches("") && txtMaintCause.getText().toString().matches("") && txtMaintAction.getText().toString().matches("")) {
            txtMaintFailure.setError(Html.fromHtml("<font color='red'>" + this.getResources().getString(R.string.wert_required_field) + "</font>"));
            valid = false;
        }

        // A field counts as missing only if its text is empty and it has no selection. With the
        // flag true, all three must be filled. With it false, the check above only needs one of
        // them.
        if (ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION) {
            if (txtMaintFailure.getText().toString().matches("") && maintFailureSelected == null) {
                txtMaintFailure.setError(Html.fromHtml("<font color='red'>" + this.getResources().getString(R.string.wert_required_field) + "</font>"));
                valid = false;
            }
            if (txtMaintCause.getText().toString().matches("") && maintCauseSelected == null) {
                txtMaintCause.setError(Html.fromHtml("<font color='red'>" + this.getResources().getString(R.string.wert_required_field) + "</font>"));
                valid = false;
            }
            if (txtMaintAction.getText().toString().matches("") && maintActionSelected == null) {
                txtMaintAction.setError(Html.fromHtml("<font color='red'>" + this.getResources().getString(R.string.wert_required_field) + "</font>"));
                valid = false;
            }
        }

        // The duplicate check runs only offline. Online the count stays 0 and no in-use error is
        // raised.
        Long quantityMaintOrderFcaGroup = 0L;
        if (!MivirioApplication.isOnline()) {
            quantityMaintOrderFcaGroup = MivirioDao.getCountMaintOrderFcaGroupInUse(databaseHelper, _maintOrder, maintOrderFcaGroupValidate);
        }
        if (quantityMaintOrderFcaGroup > 0) {
            // The error goes to the field of the last non-null id in this order: object part,
            // failure, cause, action. Example: with failure and cause ids set and no action id, it
            // lands on the cause field. With none set, it falls back to the object-part field.
            TextView onTextView = txtFcaObjectPart;
            if (maintOrderFcaGroupValidate.getFcaObjectPartId() != null) {
                onTextView = txtFcaObjectPart;
            }
            if (maintOrderFcaGroupValidate.getMaintFailureId() != null) {
                onTextView = txtMaintFailure;
            }
            if (maintOrderFcaGroupValidate.getMaintCauseId() != null) {
                onTextView = txtMaintCause;
            }
            if (maintOrderFcaGroupValidate.getMaintActionId() != null) {
                onTextView = txtMaintAction;
            }
            onTextView.setError(null);
            onTextView.setError(Html.fromHtml("<font color='red'>" + this.getResources().getString(R.string.wert_is_already_in_use) + "</font>"));
            valid = false;
        }

        // Each description may hold up to 1000 characters. Each field over the limit requests
        // focus in turn, so the last one checked ends up focused.
        if (editFailureDescription.getText().toString().length() > 1000) {
            editFailureDescription.setError(String.format(getString(R.string.wert_max_field_characters), "1000"));
            editFailureDescription.requestFocus();
            valid = false;
        }
        if (editCauseDescription.getText().toString().length() > 1000) {
            editCauseDescription.setError(String.format(getString(R.string.wert_max_field_characters), "1000"));
            editCauseDescription.requestFocus();
            valid = false;
        }
        if (editActionDescriptionn.getText().toString().length() > 1000) {
            editActionDescriptionn.setError(String.format(getString(R.string.wert_max_field_characters), "1000"));
            editActionDescriptionn.requestFocus();
            valid = false;
        }

        return valid;
    }

    /**
     * Replaces this form with a new main fragment for the same order. This is used for both cancel
     * and successful save. Any exception, such as a detached activity, goes to Utils.errorShows.
     */
    public void onCancelRecord() {
        try {
            TabMaintOrderFailureCauseActionMainFragment tabMaintOrderFailureCauseActionMainFragment = new TabMaintOrderFailureCauseActionMainFragment();
            tabMaintOrderFailureCauseActionMainFragment.setMaintOrder(_maintOrder);
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_frame_layout_failure_cause_action, tabMaintOrderFailureCauseActionMainFragment, "TabMaintOrderFailureCauseActionMainFragment")
                    .commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * The list is always action, cause, failure, at indices 0, 1 and 2.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> textViewsAll = new ArrayList<>();

        textViewsAll.add(0, txtMaintAction);
        textViewsAll.add(1, txtMaintCause);
        textViewsAll.add(2, txtMaintFailure);
        return textViewsAll;
    }

    /**
     * Online, each selection shows only itself. A cause enables the action field, and a failure
     * enables the cause field. A missing cause clears and disables the action field. A missing
     * failure clears and disables both the cause and action fields.
     */
    public void fillAutomaticTextRecyclerView() {
        try {
            if (MivirioApplication.isOnline()) {
                if (maintActionSelected != null) {
                    txtMaintAction.setText(maintActionSelected.toString());
                    Utils.visibleClearTextView(view, R.id.clear_maint_action);
                }
                if (maintCauseSelected != null) {
                    txtMaintCause.setText(maintCauseSelected.toString());
                    txtMaintAction.setEnabled(true);
                    Utils.visibleClearTextView(view, R.id.clear_maint_cause);
                } else {
                    txtMaintAction.setEnabled(false);
                    clearMaintAction();
                }
                if (maintFailureSelected != null) {
                    txtMaintFailure.setText(maintFailureSelected.toString());
                    txtMaintCause.setEnabled(true);
                    Utils.visibleClearTextView(view, R.id.clear_maint_failure);
                } else {
                    txtMaintAction.setEnabled(false);
                    clearMaintAction();
                    txtMaintCause.setEnabled(false);
                    clearMaintCause();
                }
            } else {
                // Offline, the parents are filled in from the most specific selection. The action
                // gives its cause, and the cause gives its failure. Each comes from the embedded
                // object or, when only its id is set, from a DAO lookup by that id. Example: an
                // action with cause id 7 and no embedded cause loads cause 7.
                if (maintActionSelected != null) {
                    txtMaintAction.setText(maintActionSelected.toString());
                    if (maintActionSelected.getMaintCauseId() != null && maintActionSelected.getMaintCause() == null) {
                        maintCauseSelected = databaseHelper.getMaintCauseDao().queryForId(maintActionSelected.getMaintCauseId());
                    } else if (maintActionSelected.getMaintCause() != null) {
                        maintCauseSelected = maintActionSelected.getMaintCause();
                    }
                    if (maintCauseSelected != null) {
                        txtMaintCause.setText(maintCauseSelected.toString());
                        Utils.visibleClearTextView(view, R.id.clear_maint_failure);
                    } else {
                        clearMaintCause();
                    }
                    if (maintCauseSelected != null && maintCauseSelected.getMaintFailureId() != null && maintCauseSelected.getMaintFailure() == null) {
                        maintFailureSelected = databaseHelper.getMaintFailureDao().queryForId(maintCauseSelected.getMaintFailureId());
                    } else if (maintCauseSelected != null && maintCauseSelected.getMaintFailure() != null) {
                        maintFailureSelected = maintCauseSelected.getMaintFailure();
                    }
                    if (maintFailureSelected != null) {
                        txtMaintFailure.setText(maintFailureSelected.toString());
                        Utils.visibleClearTextView(view, R.id.clear_maint_cause);
                    } else {
                        clearMaintFailure();
                    }
                    Utils.visibleClearTextView(view, R.id.clear_maint_action);
                } else if (maintCauseSelected != null) {
                    txtMaintCause.setText(maintCauseSelected.toString());
                    txtMaintAction.setEnabled(true);
                    if (maintCauseSelected.getMaintFailureId() != null && maintCauseSelected.getMaintFailure() == null) {
                        maintFailureSelected = databaseHelper.getMaintFailureDao().queryForId(maintCauseSelected.getMaintFailureId());
                    } else if (maintCauseSelected.getMaintFailure() != null) {
                        maintFailureSelected = maintCauseSelected.getMaintFailure();
                    }
                    if (maintFailureSelected != null) {
                        txtMaintFailure.setText(maintFailureSelected.toString());
                        Utils.visibleClearTextView(view, R.id.clear_maint_failure);
                    } else {
                        clearMaintFailure();
                    }
                    Utils.visibleClearTextView(view, R.id.clear_maint_cause);
                } else if (maintFailureSelected != null) {
                    txtMaintFailure.setText(maintFailureSelected.toString());
                    txtMaintCause.setEnabled(true);
                    txtMaintAction.setEnabled(false);
                    Utils.visibleClearTextView(view, R.id.clear_maint_failure);
                } else {
                    txtMaintAction.setEnabled(false);
                    clearMaintAction();
                    txtMaintCause.setEnabled(false);
                    clearMaintCause();
                }
            }

            // The object part is shown the same way online and offline, and only when one is
            // chosen.
            if (fcaObjectPartSelected != null) {
                txtFcaObjectPart.setText(fcaObjectPartSelected.toString());
                Utils.visibleClearTextView(view, R.id.clear_fca_object_part);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    //-------------------------------------CONTROLLER RECYCLER VIEW-------------------------------------\\

    private void transactionRecyclerView(Fragment fragment, String TAG) {
        // The picker is added on top of this form, not swapped in, and goes on the back stack
        // under its tag, so going back returns to this form.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_frame_layout_failure_cause_action, fragment, TAG)
                .addToBackStack(TAG)
                .commit();
    }

    /**
     * Carries the session, the area users, the order, the order's area when it has one, and the
     * current failure, cause and action choices into each picker. The object-part choice is not
     * passed.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();

        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setMaintOrder(_maintOrder);
        if (_maintOrder != null && _maintOrder.getArea() != null) {
            filterRecyclerView.setArea(_maintOrder.getArea());
        }
        filterRecyclerView.setMaintAction(maintActionSelected);
        filterRecyclerView.setMaintCause(maintCauseSelected);
        filterRecyclerView.setMaintFailure(maintFailureSelected);

        return filterRecyclerView;
    }

    private void prepareRecyclerView() {
        // Each picker click hides the keyboard and clears the field's error first. It then opens
        // the list with this fragment as its target and a request code that onActivityResult
        // matches.
        txtMaintFailure.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            txtMaintFailure.setError(null);

            ListViewMaintFailure fragmentToOpen = new ListViewMaintFailure();
            fragmentToOpen.setFilterRecyclerView(getFilterRecyclerView());
            fragmentToOpen.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_FAILURE);
            transactionRecyclerView(fragmentToOpen, ListViewMaintFailure.getTAG());
        });
        txtMaintCause.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            txtMaintCause.setError(null);

            ListViewMaintCause fragmentToOpen = new ListViewMaintCause();
            fragmentToOpen.setFilterRecyclerView(getFilterRecyclerView());
            fragmentToOpen.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_CAUSE);
            transactionRecyclerView(fragmentToOpen, ListViewMaintCause.getTAG());
        });
        txtMaintAction.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            txtMaintAction.setError(null);

            ListViewMaintAction fragmentToOpen = new ListViewMaintAction();
            fragmentToOpen.setFilterRecyclerView(getFilterRecyclerView());
            fragmentToOpen.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_ACTION);
            transactionRecyclerView(fragmentToOpen, ListViewMaintAction.getTAG());
        });
        txtFcaObjectPart.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            txtFcaObjectPart.setError(null);

            ListViewFcaObjectPart fragmentToOpen = new ListViewFcaObjectPart();
            fragmentToOpen.setFilterRecyclerView(getFilterRecyclerView());
            fragmentToOpen.setTargetFragment(this, TablesFieldsNames.RECYCLER_FCA_OBJECT_PART);
            transactionRecyclerView(fragmentToOpen, ListViewMaintAction.getTAG());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
        // Results other than RESULT_OK are ignored. Each branch runs only when its request code
        // matches and its id extra is present.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_FAILURE && data.hasExtra("maint_failure_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MAINT_FAILURE_ID..." + data.getExtras().getInt("maint_failure_id"));

                    // Online results with a JSON extra are read through Gson. Otherwise the item
                    // is loaded from the local DAO by its id. A missing row leaves the selection
                    // null, and the log call then throws; the catch hands that to
                    // Utils.errorShows.
                    if (MivirioApplication.isOnline() && data.hasExtra("maint_failure")) {
                        maintFailureSelected = gson.fromJson(data.getExtras().getString("maint_failure"), MaintFailure.class);
                    } else {
                        maintFailureSelected = databaseHelper.getMaintFailureDao().queryForId(data.getExtras().getInt("maint_failure_id"));
                    }

                    MivirioLog.i(TAG, ">>>>>>>>>> maintFailureSelected..." + maintFailureSelected.toString());
                    // A new failure invalidates the cause and action below it, online as well as
                    // offline. fillAutomaticTextRecyclerView then decides what stays enabled.
                    maintCauseSelected = null;
                    maintActionSelected = null;
                    clearMaintCause();
                    clearMaintAction();
                    prepareFragment();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_CAUSE && data.hasExtra("maint_cause_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MAINT_CAUSE_ID..." + data.getExtras().getInt("maint_cause_id"));

                    if (MivirioApplication.isOnline() && data.hasExtra("maint_cause")) {
                        maintCauseSelected = gson.fromJson(data.getExtras().getString("maint_cause"), MaintCause.class);
                    } else {
                        maintCauseSelected = databaseHelper.getMaintCauseDao().queryForId(data.getExtras().getInt("maint_cause_id"));
                    }

                    MivirioLog.i(TAG, ">>>>>>>>>> maintCauseSelected..." + maintCauseSelected.toString());
                    // Picking a cause drops the action that belonged to the earlier cause, online
                    // as well as offline.
                    maintActionSelected = null;
                    clearMaintAction();
                    prepareFragment();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            // A new action leaves the cause and failure as they were. Offline,
            // fillAutomaticTextRecyclerView then replaces them with the action's own cause and
            // that cause's failure.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_ACTION && data.hasExtra("maint_action_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MAINT_ACTION_ID..." + data.getExtras().getInt("maint_action_id"));

                    if (MivirioApplication.isOnline() && data.hasExtra("maint_action")) {
                        maintActionSelected = gson.fromJson(data.getExtras().getString("maint_action"), MaintAction.class);
                    } else {
                        maintActionSelected = databaseHelper.getMaintActionDao().queryForId(data.getExtras().getInt("maint_action_id"));
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> maintActionSelected..." + maintActionSelected.toString());
                    prepareFragment();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            // A new object part changes no other selection. prepareFragment re-runs to show it.
            if (requestCode == TablesFieldsNames.RECYCLER_FCA_OBJECT_PART && data.hasExtra("fca_object_part_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> FCA_OBJECT_PART_ID..." + data.getExtras().getInt("fca_object_part_id"));

                    if (MivirioApplication.isOnline() && data.hasExtra("fca_object_part")) {
                        fcaObjectPartSelected = gson.fromJson(data.getExtras().getString("fca_object_part"), FcaObjectPart.class);
                    } else {
                        fcaObjectPartSelected = databaseHelper.getFcaObjectPartDao().queryForId(data.getExtras().getInt("fca_object_part_id"));
                    }

                    MivirioLog.i(TAG, ">>>>>>>>>> fcaObjectPartSelected..." + fcaObjectPartSelected.toString());
                    prepareFragment();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
