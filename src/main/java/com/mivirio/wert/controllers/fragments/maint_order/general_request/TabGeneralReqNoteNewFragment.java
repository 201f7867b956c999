/*
 * Lets the user write a note on the current general request by picking an action from an online
 * list, optionally picking a responsible user, typing text, and posting the note to the server.
 * Picker fragments are pushed onto the back stack with this fragment as their target. Their
 * selections come back through onActivityResult, which decodes JSON extras, shows or hides the
 * responsible-user row and refreshes the labels and clear buttons. Saving checks the required
 * fields, opens a progress dialog and hands the note to sendGeneralReqNoteOnline. The static
 * sendResult takes a post's outcome and, on success, refreshes the request and swaps in the note
 * list. The dialog, context and maintenance order are static so that sendResult, which has no
 * instance, can reach them, so the instance that set them most recently wins.
 */
package com.mivirio.wert.controllers.fragments.maint_order.general_request;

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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabGeneralReqNoteOnline;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqAction;
import com.mivirio.wert.models.GeneralReqNote;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.online.RecyclerViewGeneralReqActionOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewUserOnline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabGeneralReqNoteNewFragment extends Fragment {
    public static final String TAG = "TabGeneralReqNoteNewFragment";
    /**
     * Static so that the static sendResult can dismiss it; it holds the dialog opened by the
     * latest onSaveRecord call.
     */
    private static ProgressDialog dialog;

    private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }
    /**
     * Static so that sendResult can pass it to the list fragment it opens; calling the setter on
     * any instance changes it for all instances.
     */
    private static MaintOrder _maintOrder;
    public void setMaintOrder(MaintOrder maintOrder) { _maintOrder = maintOrder; }

    SessionUser userLogged;
    String areaUsers;

    private EditText editNote;
    private TextView txtGeneralReqAction;
    private TextView txtResponsibleUser;

    private TextView txtTitleResponsible;

    private TableRow tabRowReponsibleExecution;

    private Button btnNewRecordSave;
    private Button btnNewRecordCancel;

    /**
     * Static and assigned in prepareFragment; sendResult uses it for toasts, strings and dialogs,
     * so it points at the activity of the last instance prepared.
     */
    static Context context;
    DatabaseHelper databaseHelper;

    private View view;
    /**
     * The current picks, decoded in onActivityResult; each is null until something is picked and
     * again after its clear button is used.
     */
    private GeneralReqAction generalReqActionSelect = null;
    private User responsibleUserSelect = null;
    /**
     * Time of the last save attempt; the save listener compares against it to drop taps that come
     * within two seconds.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view must be stored before prepareFragment runs, because setFields and
        // clearTextView look up children through this field.
        view = inflater.inflate(R.layout.fragment_tab_new_general_req_note, container, false);
        prepareFragment();
        return view;
    }

    private void prepareFragment() {
        context = this.getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        setFields(view);
        // Shows any selections the fields already hold, for example when the view is rebuilt while
        // this instance survives.
        fillAutomaticTextRecyclerView();
    }

    private void setFields(View view) {
        txtGeneralReqAction = (TextView) view.findViewById(R.id.txt_general_req_action);
        clearTextView(R.id.clear_general_req_action);

        editNote = (EditText) view.findViewById(R.id.edit_note);
        btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);

        userLogged = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        txtTitleResponsible = (TextView) view.findViewById(R.id.txt_title_responsible);
        // The responsible title and row start hidden and appear only when onActivityResult
        // receives action 9.
        txtTitleResponsible.setVisibility(View.GONE);
        tabRowReponsibleExecution = (TableRow) view.findViewById(R.id.tabRow_reponsible_execution);
        tabRowReponsibleExecution.setVisibility(View.GONE);

        txtResponsibleUser = (TextView) view.findViewById(R.id.txt_responsible_user);
        clearTextView(R.id.clear_responsible_user);

        // Must run after txtGeneralReqAction and tabRowReponsibleExecution are found, since it
        // attaches click listeners to both.
        prepareRecyclerView();

        btnNewRecordCancel.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, clickedView);
            onCancelRecord();
        });

        btnNewRecordSave.setOnClickListener(clickedView -> {

            // mLastClickTime is set only inside onSaveRecord, so a tap within 2000 ms of a save
            // attempt is ignored, while taps that fail validation never start the block.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR"); return; }

            Utils.hideKeyboardView(context, clickedView);
            boolean flag = validateFieldsPresence();
            // The value checks run only once every required field is present.
            if (flag) { flag = validateFieldsValues(); }

            if (flag) { onSaveRecord(); }
        });

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }


    private void prepareRecyclerView() {
        txtGeneralReqAction.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewGeneralReqActionOnline recyclerViewGeneralReqActionOnline = new RecyclerViewGeneralReqActionOnline();
            // The picker is given the shared request held in GeneralReqFragment.generalReq.
            recyclerViewGeneralReqActionOnline.setGeneralReq(GeneralReqFragment.generalReq);
            // This request code routes the picker's result back to onActivityResult, which tells
            // the two pickers apart by the code.
            recyclerViewGeneralReqActionOnline.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_GENERAL_REQ_ACTION_ONLINE);
            transactionRecyclerView(recyclerViewGeneralReqActionOnline, RecyclerViewGeneralReqActionOnline.getTAG());
        });

        tabRowReponsibleExecution.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewUserOnline recyclerViewUserOnline = new RecyclerViewUserOnline();
            recyclerViewUserOnline.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_USER_ONLINE);
            transactionRecyclerView(recyclerViewUserOnline, RecyclerViewGeneralReqActionOnline.getTAG());
        });
    }

    /**
     * The picker is added on top of this fragment rather than replacing it, and is recorded on the
     * back stack, so Back removes it and returns here with this fragment's fields kept.
     */
    private void transactionRecyclerView(Fragment fragment, String TAG) {
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_frame_layout_general_req_note,fragment,TAG)
                .addToBackStack(TAG)
                .commit();
    }

    public void onSaveRecord() {
        // The time is stamped before the connectivity check, so an offline attempt also starts the
        // two-second block.
        mLastClickTime = SystemClock.elapsedRealtime();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            return;
        }

        GeneralReqNote generalReqNote = new GeneralReqNote();

        // An exception while filling the note is shown, but the send still goes ahead with
        // whichever fields were set before it.
        try {
            generalReqNote.setGeneralReq(GeneralReqFragment.generalReq);
            generalReqNote.setGeneralReqAction(generalReqActionSelect.getId());
            // With no responsible user both ids stay unset; a picked user fills both the execution
            // id and the responsible id.
            if (responsibleUserSelect != null) {
                generalReqNote.setResponsibleExecutionUserId(responsibleUserSelect.getId());
                generalReqNote.setResponsibleUserId(responsibleUserSelect.getId());
            }
            generalReqNote.setText(editNote.getText().toString());

        } catch (Exception e) { Utils.errorShows(e); }

        dialog = new ProgressDialog(context);
        // Stored in the static field so sendResult can dismiss it.
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

        MivirioServicePOST.sendGeneralReqNoteOnline(true, generalReqNote, databaseHelper, this.getActivity());
    }

    /**
     * On success with a note, fetches the request again through refreshGeneralReq. On that
     * response it stores the request in GeneralReqFragment.generalReq and replaces the frame with
     * the online note list for the same order; on a failed fetch it shows the formatted errors. If
     * the post failed but metaErrors is present, it shows those errors in a dialog. In any other
     * case, such as a failure with no meta errors, nothing here dismisses the progress dialog.
     */
    public static void sendResult(GeneralReqNote generalReqNote, boolean isSuccess, Map<String, List<String>> metaErrors, Activity activity) {
        if (isSuccess && generalReqNote != null) {

            MivirioCallbacksClass call = new MivirioCallbacksClass<GeneralReq>() {
                @Override
                public void onResponse(GeneralReq generalReqResponse) {
                    Utils.dialogDismiss(dialog);
                    Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

                    GeneralReqFragment.generalReq = generalReqResponse;
                    try {
                        TabGeneralReqNoteOnline tabGeneralReqNoteOnline = new TabGeneralReqNoteOnline();
                        tabGeneralReqNoteOnline.setMaintOrder(_maintOrder);
                        tabGeneralReqNoteOnline.setGeneralReq(generalReqResponse);
                        tabGeneralReqNoteOnline.isOnline(true);

                        activity
                                .getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_frame_layout_general_req_note, tabGeneralReqNoteOnline, "TabGeneralReqNoteOnline")
                                .commit();
                    } catch (Exception e) { Utils.errorShows(e); }
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    Utils.dialogDismiss(dialog);
                    String errors = Utils.getRetrofitError(response, "general_reqs", context);
                    Utils.alertErrors(context, errors);
                }
            };

            MivirioClient.getInstance().refreshGeneralReq(generalReqNote.getGeneralReq(), call);

        } else if (metaErrors != null) {
            Utils.dialogDismiss(dialog);
            Utils.createDialog(context, context.getString(R.string.wert_error), Utils.getMetaErrors(context, metaErrors), context.getString(R.string.wert_ok), null);
        }
    }

    public void onCancelRecord() {
        try {
            TabGeneralReqNoteOnline tabGeneralReqNoteOnline = new TabGeneralReqNoteOnline();
            // The order is set only when one exists, whereas sendResult passes _maintOrder even
            // when it is null.
            if (_maintOrder != null) { tabGeneralReqNoteOnline.setMaintOrder(_maintOrder); }
            tabGeneralReqNoteOnline.setGeneralReq(GeneralReqFragment.generalReq);
            getActivity()
                    .getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_frame_layout_general_req_note, tabGeneralReqNoteOnline, "TabGeneralReqNoteOnline")
                    .commit();

        } catch (Exception e) { Utils.errorShows(e); }
    }

    /**
     * Lists the fields that validateFieldsPresence treats as required, the action label and the
     * note text; EditText is a TextView, so both fit the list.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> list = new ArrayList<>();

        int count = 0;
        list.add(count, txtGeneralReqAction); count++;
        list.add(count, editNote); count++;

        return list;
    }

    private boolean validateFieldsPresence() {
        ArrayList<TextView> textViews = instantiateTextView();
        boolean flag = true;
        for (int n = 0; n < instantiateTextView().size(); n++) {
            TextView textView = textViews.get(n);
            // Clears earlier errors first, so a field fixed since the last attempt loses its mark.
            textView.setError(null);
            // matches("") is true only for a zero-length string, so a note made only of spaces
            // passes.
            if (textView.getText().toString().matches("")) {
                // The message is wrapped in a red font tag and passed through Html.fromHtml, so
                // the error text shows in red.
                textView.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                flag = false;
            }
        }

        // action id 9 requires a responsible user for execution
        if (generalReqActionSelect != null && generalReqActionSelect.getId() == 9) {
            if (responsibleUserSelect == null) {
                txtResponsibleUser.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                flag = false;
            }
        }
        return flag;
    }

    private boolean validateFieldsValues() {
        boolean errors = false;
        String arrError = "";

        if (errors) {
            Utils.createDialog(context, getString(R.string.wert_error_title), "", getString(R.string.wert_ok), null);
            return false;
        }

        arrError = null;
        return true;
    }

    /**
     * Copies the current selections into the labels through toString and shows the clear button of
     * each field that is set; it never hides anything, which is left to the clear methods.
     */
    public void fillAutomaticTextRecyclerView() {
        try {
            if (generalReqActionSelect != null) {
                txtGeneralReqAction.setText(generalReqActionSelect.toString());
            }

            if (responsibleUserSelect != null) {
                txtResponsibleUser.setText(responsibleUserSelect.toString());
            }

            validateClearButton();

        } catch (Exception e) { Utils.errorShows(e); }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");

        // Only RESULT_OK results are decoded; for any other result the selections stay as they
        // were and the labels are only refreshed.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_GENERAL_REQ_ACTION_ONLINE) {
                    if (data.hasExtra("general_req_action_id")) {
                        try {
                            // Despite its name, the extra carries a JSON object that Gson decodes
                            // into a full GeneralReqAction; if decoding throws, the error is shown
                            // and the previous selection is kept.
                            generalReqActionSelect = new Gson().fromJson(data.getExtras().getString("general_req_action_id"), GeneralReqAction.class);
                            MivirioLog.i(TAG, ">>>>>>>>>> GENERAL_REQ_ACTION..." + data.getExtras().getString("general_req_action_id"));

                            // action id 9 shows the responsible user selection
                            if (generalReqActionSelect.getId() == 9) {
                                tabRowReponsibleExecution.setVisibility(View.VISIBLE);
                                txtTitleResponsible.setVisibility(View.VISIBLE);
                            } else {
                                // Hiding the row also clears responsibleUserSelect, so a user
                                // picked earlier is not sent by onSaveRecord.
                                clearAutocompleteResponsibleUserSelect();
                                tabRowReponsibleExecution.setVisibility(View.GONE);
                                txtTitleResponsible.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }
            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_USER_ONLINE) {
                if (data.hasExtra("responsible_user_id")) {
                    try {
                        // Decoded the same way as the action: a whole User is read from the JSON
                        // in the extra.
                        responsibleUserSelect = new Gson().fromJson(data.getExtras().getString("responsible_user_id"), User.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> RESPONSIBLE_USER..." + data.getExtras().getString("responsible_user_id"));
                    } catch (Exception e) { Utils.errorShows(e); }
                }
            }
        }
        // Runs for every result, cancelled ones included, so the labels and clear buttons match
        // the fields.
        fillAutomaticTextRecyclerView();
    }

    /**
     * Clearing the action also clears the responsible user and hides its row, because that row is
     * shown only for action 9.
     */
    public void clearAutocompleteGeneralReqAction() {
        txtGeneralReqAction.setText("");
        generalReqActionSelect = null;
        Utils.goneClearTextView(view, R.id.clear_general_req_action);

        txtResponsibleUser.setText("");
        responsibleUserSelect = null;
        Utils.goneClearTextView(view, R.id.clear_responsible_user);
        tabRowReponsibleExecution.setVisibility(View.GONE);
        txtTitleResponsible.setVisibility(View.GONE);
    }

    public void clearAutocompleteResponsibleUserSelect() {
        txtResponsibleUser.setText("");
        responsibleUserSelect = null;
        Utils.goneClearTextView(view, R.id.clear_responsible_user);
    }

    /**
     * Starts the given clear button hidden and routes its click by id to the matching clear
     * method; for any other id the listener does nothing. The view field must already be set.
     */
    private void clearTextView(int clear) {
        View clearButton = view.findViewById(clear);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(view -> {
            if (clear == R.id.clear_general_req_action) { clearAutocompleteGeneralReqAction(); }
            else if (clear == R.id.clear_responsible_user) { clearAutocompleteResponsibleUserSelect(); }
        });
    }

    private void validateClearButton() {
        if (generalReqActionSelect != null) { Utils.visibleClearTextView(view, R.id.clear_general_req_action); }
        if (responsibleUserSelect != null) { Utils.visibleClearTextView(view, R.id.clear_responsible_user); }
    }
}
