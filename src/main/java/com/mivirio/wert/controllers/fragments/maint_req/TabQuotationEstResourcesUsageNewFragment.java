/*
 * Form that creates one estimated resource usage for the quotation in QuotationFragment.quotation:
 * the user picks a resource in a child list fragment and types a worktime. The picker returns its
 * choice through onActivityResult, which stores resourceSelected and re-runs prepareFragment to
 * rebind the form and show the resource name. Saving passes a two-second repeat guard and
 * validation, copies the values into quotationEstResourcesUsage, shows a progress dialog and signs
 * in before posting. A saved record shows a toast and replaces this form with a newly built list
 * fragment, as Cancel also does.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import com.mivirio.wert.models.QuotationEstResourcesUsage;
import com.mivirio.wert.models.Resource;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewResource;

import java.util.ArrayList;

public class TabQuotationEstResourcesUsageNewFragment extends Fragment implements InterfaceMivirio {
    protected static final String TAG = "TabQuotationEstResourcesUsageNewFragment";
    Context context;

    private View view;
    private ProgressDialog dialog;

    private Resource resourceSelected;
    private TextView txtResource;
    private EditText editWorktime;

    private SessionUser sessionUser;
    static DatabaseHelper databaseHelper;
    /**
     * Area value read from the database; it goes into the resource picker's filter together with
     * the session user.
     */
    String areaUsers;
    /**
     * elapsedRealtime of the last save that reached onSaveRecord; only such saves set it, so
     * failed validation does not start the guard window.
     */
    private long mLastClickTime = 0;

    private Button btnNewRecordSave;
    private Button btnNewRecordCancel;

    Gson gson = new Gson();

    /**
     * Model filled in by onSaveRecord; the same instance is reused across repeated save attempts
     * on this form.
     */
    QuotationEstResourcesUsage quotationEstResourcesUsage = new QuotationEstResourcesUsage();

    public TabQuotationEstResourcesUsageNewFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_new_quotation_est_resource_usage, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_quotation_est_resource_usage");
        prepareFragment();
        return view;
    }

    /**
     * Runs on view creation and again after a resource is picked, so listeners are rebound on the
     * same view and the session is re-read each time.
     */
    private void prepareFragment(){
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
        editWorktime = view.findViewById(R.id.edit_worktime);
        txtResource = view.findViewById(R.id.txt_resource);
        // The clear control starts hidden and is shown only once a resource is selected.
        clearTextView(R.id.clear_resources);
        btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);
        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        btnNewRecordCancel.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onCancelRecord();
        });

        // ignora cliques repetidos em menos de 2 segundos
        btnNewRecordSave.setOnClickListener(v -> {
            // Worked case: a save reaching onSaveRecord at 10000 ms makes a tap at 11500 ms be
            // ignored, while a tap at 12100 ms is handled.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }
            Utils.hideKeyboardView(context, v);
            // Validated here so that empty fields are flagged; onSaveRecord validates again after
            // copying the values.
            if(validateFieldsPresence()){
                onSaveRecord();
            }
        });
    }

    @Override
    public void checkOnlineMode() {
        dialog = new ProgressDialog(context);
        // Indeterminate progress dialog shown while sending; sendData dismisses it on each
        // outcome, including an exception thrown while starting the request.
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        sendData();
    }

    /**
     * Returning to the list through onCancelRecord builds a new list fragment, which reloads from
     * the server and so shows the new row.
     */
    public void clearForm(){
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        onCancelRecord();
    }

    @Override
    public void sendData() {
        try {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().sendQuotationEstResourcesUsage(quotationEstResourcesUsage, new MivirioCallbacksClass<QuotationEstResourcesUsage>(){
                            @Override
                            public void onResponse(QuotationEstResourcesUsage object ) {
                                Utils.dialogDismiss(dialog);
                                // Success requires a returned object with a positive id and an
                                // empty meta error string; otherwise the server's meta errors, or
                                // a generic error when nothing came back, are shown in a dialog.
                                if (object != null && object.getId() > 0 && object.getMetaErrors().equals("")) {
                                    clearForm();
                                } else{
                                    Utils.createDialog(context, context.getString(R.string.wert_error), object != null ? object.getMetaErrors() : context.getString(R.string.wert_error), context.getString(R.string.wert_ok), null);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                // Turns the HTTP failure into a message for the
                                // quotation_est_resources_usages table and shows it.
                                String erroMsg = Utils.getRetrofitError(error, "quotation_est_resources_usages", context);
                                Utils.alertErrors(context, erroMsg);
                            }
                        });
                    } else {
                        // A rejected sign-in only closes the dialog and shows no message.
                        Utils.dialogDismiss(dialog);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    String erroMsg = Utils.getRetrofitError(error, "quotation_est_resources_usages", context);
                    Utils.alertErrors(context, erroMsg);
                }
            });
        } catch (Exception e) {
            Utils.dialogDismiss(dialog);
            Utils.errorShows(e);
        }
    }

    /**
     * Hides the clear control and wires its click; only R.id.clear_resources has an action.
     */
    private void clearTextView(final int id){
        View containerView =  view.findViewById(id);
        containerView.setVisibility(View.GONE);

        containerView.setOnClickListener(v -> {
            if (id == R.id.clear_resources){
                clearAutocompleteResource();
            }
        });
    }

    /**
     * Clears both the shown text and the selection, so the next save fails validation until a
     * resource is picked again.
     */
    public void clearAutocompleteResource(){
        txtResource.setText("");
        resourceSelected = null;
        Utils.goneClearTextView(view, R.id.clear_resources);
    }

    public void onSaveRecord(){
        // The timestamp is taken before the connectivity check, so an attempt made offline still
        // starts the two-second window.
        mLastClickTime = SystemClock.elapsedRealtime();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            return;
        }

        // Without a current quotation the save does nothing and shows no message.
        if (QuotationFragment.quotation != null){
            quotationEstResourcesUsage.setQuotation(QuotationFragment.quotation);
            quotationEstResourcesUsage.setQuotationId(QuotationFragment.quotation.getId());

            if(resourceSelected != null){
                quotationEstResourcesUsage.setResource(resourceSelected);
            }

            if (resourceSelected != null) {
                quotationEstResourcesUsage.setResourceId(resourceSelected.getId());
            }

            // Worktime is parsed as a float, so "1.5" becomes 1.5f. Text such as " " passes the
            // empty check in validateFieldsPresence but fails parsing here, which marks the field
            // as required, focuses it and returns without sending.
            if (!editWorktime.getText().toString().isEmpty()) {
                try {
                    quotationEstResourcesUsage.setWorktime(Float.parseFloat(editWorktime.getText().toString()));
                } catch (NumberFormatException e) {
                    editWorktime.setError(getString(R.string.wert_required_field));
                    editWorktime.requestFocus();
                    return;
                }
            }

            if(validateFieldsPresence()) {
                checkOnlineMode();
            }
        }
    }

    public void onCancelRecord(){
        try {
            // Replace removes the forms in the container, including this one, and adds no back
            // stack entry; the new list fragment reloads its rows when its view is created.
            TabQuotationEstResourcesUsage tabQuotationEstResourcesUsage = new TabQuotationEstResourcesUsage();

            FragmentManager fragmentManager = getActivity().getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_frame_layout_quotation_est_resources_usage, tabQuotationEstResourcesUsage, TabQuotationEstResourcesUsage.TAG).commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Adiciona todos os TextView em um ArrayList
     * Para que seja realizado as validações de TextView de uma so vez */
    public ArrayList<TextView> instantiateTextView(){
        // Worktime is currently the only required text field checked by this list.
        ArrayList<TextView> textViewArrayList = new ArrayList<>();
        textViewArrayList.add(0, editWorktime);
        return textViewArrayList;
    }

    /**
     * Clears old errors, then flags each empty text field and a missing resource; it returns true
     * only when both checks pass. The text must be exactly empty to fail, so whitespace-only input
     * passes here.
     */
    private boolean validateFieldsPresence() {
        ArrayList<TextView> textViewArrayList = instantiateTextView();
        boolean isValid = true;
        boolean isValidAutocomplete = false;

        for (int i=0; i < instantiateTextView().size(); i++){
            TextView textView = textViewArrayList.get(i);

            textView.setError(null);

            if (textView.getText().toString().matches("")) {
                textView.setError(getString(R.string.wert_required_field));
                isValid = false;
            }
        }

        // With no resource picked, the error and focus go to the resource text even when the
        // worktime is also empty.
        if (resourceSelected == null){
            txtResource.setError(getString(R.string.wert_required_field));
            txtResource.requestFocus();
        }else{
            isValidAutocomplete = true;
        }

        return (isValid && isValidAutocomplete);
    }

    /**
     * Shows the chosen resource and its clear control; when nothing is selected the field is left
     * unchanged.
     */
    public void fillAutomaticTextRecyclerView(){
        if (resourceSelected != null){
            txtResource.setText( resourceSelected.toString());
            Utils.visibleClearTextView(view, R.id.clear_resources);
        }
    }

    /**
     * Adds the picker on top of this form in the same container with a back stack entry, so Back
     * returns to the form with its entered values.
     */
    private void transactionRecyclerView(Fragment newFragment, String fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_frame_layout_quotation_est_resources_usage, newFragment, fragment);
        transaction.addToBackStack(fragment);
        transaction.commit();
    }

    private FilterRecyclerView getFilterRecyclerView(){
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        return filterRecyclerView;
    }

    /**
     * Tapping the resource text opens a picker forced to online mode, whose target is this
     * fragment with RECYCLER_VIEW_RESOURCE, so its choice comes back to onActivityResult.
     */
    private void prepareRecyclerView(){
        txtResource.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewResource listViewResource = new ListViewResource();
            listViewResource.setFilterRecyclerView(getFilterRecyclerView());
            listViewResource.setForceOnline(true);
            listViewResource.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_RESOURCE);
            transactionRecyclerView(listViewResource, ListViewResource.getTAG());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);
        switch (requestCode) {
            case TablesFieldsNames.RECYCLER_VIEW_RESOURCE:
                if (resultCode == Activity.RESULT_OK) {
                    if(intent.hasExtra("resource_id")){
                        try {
                            MivirioLog.i(TAG, ">>>>>>>>>> RESOURCE_ID..." + intent.getExtras().getInt("resource_id"));
                            if(intent.hasExtra("resource")){
                                resourceSelected = gson.fromJson(intent.getExtras().getString("resource"), Resource.class);
                            }

                            MivirioLog.i(TAG, ">>>>>>>>>> specialtySelected..." + resourceSelected.toString());

                            prepareFragment();
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }
                }
                break;
        }
    }

}
