/*
 * A form that records a grouped activity as not done, with a reason chosen from a separate list
 * and an optional description. Tapping the reason field opens the reason list in the same
 * container and puts it on the back stack; that list reports the choice back through
 * onActivityResult. The chosen reason is then loaded, either from the JSON extra when online or
 * from the local database by id, and prepareFragment runs again to refill the form. Saving
 * requires the reason and marks the grouper not done and needing sync. Online it is sent through
 * ActivityAdapter; offline it is stored locally and queued for posting. setActivityGrouper must be
 * called first, because without a grouper both save and cancel do nothing.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.ActivityGrouper;
import com.mivirio.wert.models.MaintOrderActivityNotDoneReason;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewMaintOrderActivityNotDoneReason;
import com.mivirio.wert.views.recyclers.expandable.ActivityAdapter;

import java.sql.SQLException;
import java.util.ArrayList;

public class TabMaintOrderActivityNotDoneReasonNewFragment extends Fragment implements InterfaceMivirio {
    protected static final String TAG = TabMaintOrderActivityNotDoneReasonNewFragment.class.getSimpleName();
    private static View view;
    /**
     * Set from outside through setActivityGrouper; it is the record that saveRecord edits and
     * stores or sends.
     */
    private ActivityGrouper _activityGrouper = null;
    Context context;
    private TextView txtReason;
    private EditText txtDescription;
    private ProgressDialog dialog;
    private static Button btnNewRecordSave;
    private static Button btnNewRecordCancel;
    static DatabaseHelper databaseHelper;
    /**
     * The chosen reason. It stays on this fragment instance while the list is shown, so
     * fillAutomaticTextRecyclerView can restore it when prepareFragment runs again.
     */
    private MaintOrderActivityNotDoneReason maintOrderActivityNotDoneReasonSelected = null;
    Gson gson = new Gson();
    /**
     * The user's area, passed to the reason list through the filter.
     */
    String areaUsers;
    SessionUser sessionUser;

    public void setActivityGrouper(ActivityGrouper activityGrouper) {
        this._activityGrouper = activityGrouper;
    }

    @Override
    public void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstantState) {
        // The view is kept in a static field so the clear button and the field lookups can use it
        // after prepareFragment runs again.
        view = inflater.inflate(R.layout.fragment_tab_new_activity_not_reason, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_activity_not_reason");

        prepareFragment();

        return view;
    }

    /**
     * Runs on view creation and again after a reason is picked; each run looks up the widgets
     * again, rewires the listeners and puts the selected reason back into the field.
     */
    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        setFields(view);

        prepareRecyclerView();
        fillAutomaticTextRecyclerView();
    }

    @Override
    public void setFields(View view) {
        txtDescription = view.findViewById(R.id.edit_description);
        txtReason = view.findViewById(R.id.txt_reason);
        // Hides the reason's clear button; fillAutomaticTextRecyclerView shows it again when a
        // reason is selected.
        clearTextView(R.id.clear_reason);
        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        btnNewRecordCancel.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onNewRecordCancel();
        });

        btnNewRecordSave.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            saveRecord();
        });
    }

    /**
     * Verifica o usuário está online ou offline.
     */
    @Override
    public void checkOnlineMode() {
        // Online, the form is reset and popped first, and the grouper is then handed to
        // ActivityAdapter for sending.
        if (MivirioApplication.isOnline()) {
            clearForm();
            ActivityAdapter.sendActivityGrouperNew(_activityGrouper);
        } else {
            try {
                // Offline, the grouper is inserted locally and handed to
                // saveMaintOrderActivityDone before the form closes. A post of the queued groupers
                // is then attempted; only an SQLException is caught, and it is passed to
                // Utils.errorShows without a toast.
                databaseHelper.getActivityGrouperDao().create(_activityGrouper);
                ActivityAdapter.saveMaintOrderActivityDone(_activityGrouper, databaseHelper, context, null);
                clearForm();
                MivirioServicePOST.sendActivityGrouperNew(databaseHelper, true);
            } catch (SQLException e) {
                Utils.errorShows(e);
            }
        }
    }

    @Override
    public void sendData() {

    }

    /**
     * Limpa o formulário.
     */
    public void clearForm() {
        // Shows the success toast, empties both fields, drops the selected reason and then leaves
        // the form through onNewRecordCancel.
        Toast.makeText(getActivity(),
                getActivity().getString(R.string.wert_successfully_saved),
                Toast.LENGTH_SHORT).show();

        txtDescription.setText("");
        txtReason.setText("");
        this.maintOrderActivityNotDoneReasonSelected = null;
        onNewRecordCancel();
    }

    private void clearTextView(int viewId) {
        View clearButton = view.findViewById(viewId);
        clearButton.setVisibility(View.GONE);
        // The click handler checks the id, so only the reason's clear button has an effect.
        clearButton.setOnClickListener(v -> {
            if (viewId == R.id.clear_reason) {
                this.clearAutocompleteMaintOrderActivityNotDoneReason();
            }
        });
    }

    /**
     * After this the required reason field is empty, so a save fails validation until another
     * reason is picked.
     */
    public void clearAutocompleteMaintOrderActivityNotDoneReason() {
        txtReason.setText("");
        this.maintOrderActivityNotDoneReasonSelected = null;
        Utils.goneClearTextView(view, R.id.clear_reason);
    }


    public void onNewRecordCancel() {
        try {
            // The back stack is popped only when a grouper was set; otherwise cancel leaves the
            // form on screen.
            if (this._activityGrouper != null) {
                getFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> arrayTextView = new ArrayList<>();
        // Only the reason field is required; the description may stay empty.
        arrayTextView.add(0, txtReason);
        return arrayTextView;
    }

    private boolean validateFieldsPresence() {
        ArrayList<TextView> arrayTextView = instantiateTextView();
        boolean check = true;

        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView editText = arrayTextView.get(i);
            editText.setError(null);
            // Only an empty string fails; the field is filled only by picking from the list or
            // cleared by the clear button.
            if (editText.getText().toString().matches("")) {
                editText.setError(Html.fromHtml("<font color='red'>" +
                        getResources().getString(R.string.wert_required_field) + "</font>"));
                check = false;
            }
        }
        return check;
    }

    private void saveRecord() {
        if (this._activityGrouper != null) {
            // needSync is set before validation, so the flag stays on the grouper even when the
            // reason is missing.
            this._activityGrouper.setNeedSync(true);
            if (this.validateFieldsPresence()) {
                try {
                    // If the reason text is present but no reason object is held, getId throws
                    // here and the catch shows the save-error toast.
                    this._activityGrouper.setReasonId(this.maintOrderActivityNotDoneReasonSelected.getId());
                    this._activityGrouper.setDescription(txtDescription.getText().toString());
                    // 0 marks the grouper as not done.
                    this._activityGrouper.setIsDone(0);

                    checkOnlineMode();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                    Utils.errorShows(e);
                }
            }
        }
    }

    public void fillAutomaticTextRecyclerView() {
        if (maintOrderActivityNotDoneReasonSelected != null) {
            txtReason.setText(maintOrderActivityNotDoneReasonSelected.toString());
            Utils.visibleClearTextView(view, R.id.clear_reason);
        }
    }

    private void transactionRecyclerView(Fragment listViewFragment) {
        FragmentTransaction transaction;
        transaction = getFragmentManager().beginTransaction();
        if (_activityGrouper != null) {
            // The list replaces this form only when a grouper is set. The back-stack entry lets
            // the list return here after a choice.
            transaction.replace(R.id.fragment_frame_layout_maint_order_activity_main, listViewFragment);
        }
        transaction.addToBackStack(listViewFragment.getTag())
                .commit();
    }

    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        // The session user and area narrow the reasons the list offers.
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        return filterRecyclerView;
    }

    private void prepareRecyclerView() {
        txtReason.setOnClickListener(v -> {
            ListViewMaintOrderActivityNotDoneReason listViewMaintOrderActivityNotDoneReason = new ListViewMaintOrderActivityNotDoneReason();
            listViewMaintOrderActivityNotDoneReason.setFilterRecyclerView(getFilterRecyclerView());
            // The target fragment and request code make the list deliver its choice to this
            // fragment's onActivityResult.
            listViewMaintOrderActivityNotDoneReason.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_ORDER_ACTIVITY_NOT_DONE_REASON);
            transactionRecyclerView(listViewMaintOrderActivityNotDoneReason);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);

        // -1 is Activity.RESULT_OK
        if (resultCode == -1) {
            // Only results from the reason list with an id extra are handled; everything else goes
            // straight to the superclass.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_ORDER_ACTIVITY_NOT_DONE_REASON) {
                if (data.hasExtra("maint_order_activity_not_done_reason_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> MAINT_PUNCH_LIST_CATEGORY_ID..." + data.getExtras().getInt("maint_order_activity_not_done_reason_id"));

                        // Example: offline, or online without the JSON extra, the reason is read
                        // from the local table by its int id; online with the extra, it is built
                        // from the JSON and the database is not read.
                        if (MivirioApplication.isOnline() && data.hasExtra("maint_order_activity_not_done_reason")) {
                            maintOrderActivityNotDoneReasonSelected = gson.fromJson(data.getExtras().getString(
                                    "maint_order_activity_not_done_reason"), MaintOrderActivityNotDoneReason.class);
                        } else {
                            maintOrderActivityNotDoneReasonSelected = databaseHelper.getMaintOrderActivityNotDoneReasonDao().queryForId(data.getExtras().getInt(
                                    "maint_order_activity_not_done_reason_id"));
                        }

                        // A reason that cannot be found leaves the selection null, so toString
                        // throws and the catch passes the error on without refreshing the form.
                        MivirioLog.i(TAG, ">>>>>>>>>> maintOrderActivityNotDoneReasonSelected..." + maintOrderActivityNotDoneReasonSelected.toString());
                        // Rebuilds the form so the chosen reason appears in the field with its
                        // clear button visible.
                        prepareFragment();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
        }

        // The superclass is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
