/*
 * Builds the form for a new quotation on a maintenance request and sends it to the server. When
 * the screen is created, it reads the shared QuotationFragment.quotation and
 * QuotationFragment.maintReq statics and fills the fields from an existing quotation. The user
 * picks an expiration date in a dialog and a service type from a list fragment, which returns its
 * choice through onActivityResult. On save, onSaveRecord copies the fields into the quotation and
 * validates them. checkOnlineMode shows a progress dialog, and sendData signs in before posting. A
 * successful reply swaps in QuotationFragment with the saved quotation.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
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
import android.widget.DatePicker;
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
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.Quotation;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewMaintServiceType;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The host activity must be a MainActivity, because setFields and openDateTimePicker cast to it.
 */
public class TabQuotationNewFragment extends Fragment implements InterfaceMivirio {

    protected static final String TAG = "TabQuotationNewFragment";

    Context context;
    /**
     * These are static, so every instance shares them, and the latest onCreateView overwrites
     * them.
     */
    private static Button btnRecordSave, btnRecordCancel;

    //EditTexts
    private EditText editPaymentConditions;
    private TextView txtMaintServiceType;
    private static TextView txtExpirationDate;
    private EditText editObservations, editOriginDoc;

    private ProgressDialog dialog;
    /**
     * clearTextView reads this static through the class name, so onCreateView must assign it
     * before setFields runs.
     */
    private static View view;

    String areaUsers;
    private static SessionUser sessionUser;

    static DatabaseHelper databaseHelper;
    private MaintServiceType maintServiceTypeSelected;
    /**
     * Set either from a loaded quotation or by the date picker; onSaveRecord reads its millis to
     * build the UTC expiration string.
     */
    private DateTime expirationDateTime = null;
    /**
     * Holds the elapsedRealtime stamp of the last onSaveRecord call and drives the 2000 ms repeat
     * guard on the save button.
     */
    private long mLastClickTime = 0;
    Gson gson = new Gson();
    /**
     * Replaced by the shared QuotationFragment.quotation when one exists, so onSaveRecord then
     * writes into that shared object.
     */
    Quotation quotation = new Quotation();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_new_quotation, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_quotation");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        // Views must be bound before the prefill below, which writes into editPaymentConditions
        // and the other fields.
        setFields(view);

        if (QuotationFragment.quotation != null) {
            quotation= QuotationFragment.quotation;
            if (QuotationFragment.quotation.getPaymentConditions() != null && !QuotationFragment.quotation.getPaymentConditions().isEmpty()) {
                editPaymentConditions.setText(QuotationFragment.quotation.getPaymentConditions());
            }
            if (QuotationFragment.quotation.getOriginDoc() != null && !QuotationFragment.quotation.getOriginDoc().isEmpty()) {
                editOriginDoc.setText(QuotationFragment.quotation.getOriginDoc());
            }
            if (QuotationFragment.quotation.getExpirationDate() != null && !QuotationFragment.quotation.getExpirationDate().isEmpty()) {
                // The displayed text and the DateTime are parsed separately from the same stored
                // string; fillAutomaticTextRecyclerView later reformats the text from the
                // DateTime.
                txtExpirationDate.setText(Utils.parseDateTimeUTC(QuotationFragment.quotation.getExpirationDate(), context));
                expirationDateTime = Utils.parseStrintoDateTimeUTC(QuotationFragment.quotation.getExpirationDate());
            }
            if (QuotationFragment.quotation.getMaintServiceType() != null) {
                maintServiceTypeSelected = QuotationFragment.quotation.getMaintServiceType();
            }
            if (QuotationFragment.quotation.getObservations() != null && !QuotationFragment.quotation.getObservations().isEmpty()) {
                editObservations.setText(QuotationFragment.quotation.getObservations());
            }
        }

        // Runs after the prefill so that a service type loaded from the quotation is shown with
        // its clear button.
        prepareFragment();
        return view;
    }

    /**
     * Called both on creation and after a list selection; it re-attaches the picker click listener
     * and refreshes the displayed service type and date.
     */
    private void prepareFragment() {
            prepareRecyclerView();
            fillAutomaticTextRecyclerView();
    }

    @Override
    public void setFields(View view) {

        txtExpirationDate =  view.findViewById(R.id.txt_expiration_date);
        editPaymentConditions =  view.findViewById(R.id.edit_payment_conditions);
        editOriginDoc =  view.findViewById(R.id.edit_origin_doc);
        editObservations =  view.findViewById(R.id.edit_observations);
        ((MainActivity) context).setTextViewDrawableColor(txtExpirationDate);
        txtMaintServiceType =  view.findViewById(R.id.txt_maint_service_type);
        // The clear button starts hidden and only appears once fillAutomaticTextRecyclerView shows
        // a selected type.
        clearTextView(R.id.clear_maint_service_type);

        btnRecordCancel =  view.findViewById(R.id.btn_new_record_cancel);
        btnRecordSave =  view.findViewById(R.id.btn_new_record_save);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);


        txtExpirationDate.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            openDateTimePicker(txtExpirationDate);
        });

        btnRecordCancel.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            onCancelRecord();
        });

        btnRecordSave.setOnClickListener(view1 -> {
            // Example: if onSaveRecord ran at 10000 ms, a click at 11500 gives 1500 < 2000 and is
            // ignored, while a click at 12100 proceeds. The stamp starts at 0 and is only updated
            // inside onSaveRecord, so clicks that fail validation are not throttled.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }
            Utils.hideKeyboardView(context, view1);
            // Validation runs here and again in onSaveRecord after the values are copied into the
            // quotation.
            if (validateFieldsPresence()) {
                onSaveRecord();
            }
        });
    }

    @Override
    public void checkOnlineMode() {
        dialog = new ProgressDialog(context);
        // show creates and displays an indeterminate dialog, and that dialog replaces the one just
        // built; every outcome in sendData dismisses this field.
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

            sendData();
    }

    /**
     * Shows a success toast, then moves to the quotation screen with the server's copy.
     */
    public void clearForm(Quotation quotation) {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        afterSaveRecord(quotation);
    }
    @Override
    public void sendData() {
        try {
            //Log in
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        //Send data
                        MivirioClient.getInstance().sendQuotation(quotation, new MivirioCallbacksClass<Quotation>() {
                            @Override
                            public void onResponse(Quotation quotationResult) {
                                Utils.dialogDismiss(dialog);
                                // A reply counts as saved only when it is non-null, has a positive
                                // id and an empty meta-errors string. Otherwise an error dialog
                                // shows the meta errors, or an empty message when the reply is
                                // null.
                                if (quotationResult != null && quotationResult.getId() > 0 && quotationResult.getMetaErrors().equals(""))
                                    clearForm(quotationResult);
                                else
                                    Utils.createDialog(context, context.getString(R.string.wert_error),
                                            quotationResult != null ? quotationResult.getMetaErrors() : "",
                                            context.getString(R.string.wert_ok), null);
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "quotations", context));
                            }
                        });
                    } else
                        Utils.dialogDismiss(dialog);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "quotations", context));
                }
            });
        } catch (Exception e) {
            Utils.dialogDismiss(dialog);
            Utils.errorShows(e);
        }
    }

    /**
     * Hides the clear button and wires it. Only the maintenance-service-type id has a click
     * action.
     */
    private void clearTextView(int clearTextViewId) {
        View view = TabQuotationNewFragment.view.findViewById(clearTextViewId);
        view.setVisibility(View.GONE);
        view.setOnClickListener(view1 -> {
            if (clearTextViewId == R.id.clear_maint_service_type) {
                clearAutocompleteMaintServiceType();
            }
        });
    }

    /**
     * After clearing, validateFieldsPresence fails until a new type is picked from the list.
     */
    public void clearAutocompleteMaintServiceType() {
        txtMaintServiceType.setText("");
        maintServiceTypeSelected = null;

        Utils.goneClearTextView(view, R.id.clear_maint_service_type);
    }

    public void onSaveRecord() {
        // The stamp is taken before any check, so even an offline or incomplete attempt blocks
        // another save for 2000 ms.
        mLastClickTime = SystemClock.elapsedRealtime();
        if (Utils.isConnected(context)) {
            // Without a shared maintenance request, nothing is saved and no message appears.
            if (QuotationFragment.maintReq != null) {
                // Keeps the same instant but expresses it in UTC, so the formatted offset below is
                // always +0000.
                DateTime expirationDate = new DateTime().withZone(DateTimeZone.UTC).
                        withMillis(this.expirationDateTime.getMillis());
                try {
                    // The pattern gives the date, a 'T', the time with milliseconds, a space and a
                    // numeric offset such as +0000. A formatting exception is reported and leaves
                    // the previous expiration string in place.
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
                    quotation.setExpirationDate(formatter.print(expirationDate));
                } catch (Exception exception) {
                    Utils.errorShows(exception);
                }
                // The request, company and area, along with their ids, all come from the shared
                // maintenance request.
                quotation.setMaintReq(QuotationFragment.maintReq);
                quotation.setMaintReqId(QuotationFragment.maintReq.getId());
                quotation.setCompany(QuotationFragment.maintReq.getCompany());
                quotation.setCompanyId(QuotationFragment.maintReq.getCompanyId());
                quotation.setArea(QuotationFragment.maintReq.getArea());
                quotation.setAreaId(QuotationFragment.maintReq.getAreaId());
                // When nothing is selected, both service-type setters are skipped and the
                // quotation keeps its earlier values.
                if (maintServiceTypeSelected != null) {
                    quotation.setMaintServiceType(maintServiceTypeSelected);
                }
                if (maintServiceTypeSelected != null) {
                    quotation.setMaintServiceTypeId(maintServiceTypeSelected.getId());
                }
                quotation.setObservations(editObservations.getText().toString());
                quotation.setOriginDoc(editOriginDoc.getText().toString());
                quotation.setPaymentConditions(editPaymentConditions.getText().toString());
                // The send only starts if the copied fields still pass validation.
                if (validateFieldsPresence()) {
                    checkOnlineMode();
                }
            }
        } else
            Utils.msgInternetChecks(context);
    }

    /**
     * Replaces this form in the quotation frame with the quotation tab, without adding to the back
     * stack.
     */
    public void onCancelRecord() {
        try {
            TabQuotationFragment tabQuotationFragment = new TabQuotationFragment();
            getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_frame_layout_quotation, tabQuotationFragment, "TabQuotationFragment").commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public void afterSaveRecord( Quotation quotation) {
        try {
            QuotationFragment quotationFragment = new QuotationFragment();
            // The static is assigned before the transaction is committed. onCreateView and
            // transactionRecyclerView also read this static.
            QuotationFragment.quotation = quotation;
            getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_frame_layout_quotation, quotationFragment, "QuotationFragment").commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Builds a date-only dialog. The time comes from the current clock's hour and minute, with
     * seconds set to 0.
     */
    public void openDateTimePicker(TextView textView) {
        View datePickerView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(datePickerView);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        DatePicker datePicker = datePickerView.findViewById(R.id.date_picker);
        datePickerView.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            DateTime currentTime = new DateTime();
            // DatePicker months are zero-based and Joda's are one-based, so a picker month of 0
            // becomes 1 (January).
            DateTime dateChosen = new DateTime(datePicker.getYear(),
                    datePicker.getMonth() + 1,
                    datePicker.getDayOfMonth(),
                    currentTime.getHourOfDay(),
                    currentTime.getMinuteOfHour(),
                    0);
            textView.setText(dateChosen.toString(
                    getActivity().getString(R.string.wert_date_formatter)
            ));
            // Only the expiration field updates the stored DateTime; any other TextView just gets
            // the text.
            if (textView.getId() == R.id.txt_expiration_date)
                expirationDateTime = dateChosen;
            dialog.dismiss();
        });

        dialog.setView(datePickerView);
        dialog.show();
    }

    /**
     * These three fields are the required text inputs. The origin document is left out, so it is
     * only length-checked.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(0, txtExpirationDate);
        textViews.add(1, editPaymentConditions);
        textViews.add(2, editObservations);
        return textViews;
    }

    /**
     * Each call clears earlier errors on the required fields before checking again, and it reports
     * every failing field rather than stopping at the first. Because each check that calls
     * requestFocus runs later, focus ends on the last failing one of these: payment conditions,
     * then origin document, then service type.
     */
    private boolean validateFieldsPresence() {
        boolean validated = true;

        ArrayList<TextView> textViews = instantiateTextView();
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView textView = textViews.get(i);
            textView.setError(null);
            // matches("") is true only for an empty string, so text made only of spaces passes.
            if (textView.getText().toString().matches("")) {
                textView.setError(getString(R.string.wert_required_field));
                validated = false;
            }
        }
        // A 61-character value fails here; exactly 60 is accepted. The origin document limit below
        // works the same way at 20.
        if (!editPaymentConditions.getText().toString().isEmpty() && editPaymentConditions.getText().toString().length() > 60) {
            editPaymentConditions.setError(String.format(getString(R.string.wert_max_field_characters), "60"));
            editPaymentConditions.requestFocus();
            validated = false;
        }
        if (!editOriginDoc.getText().toString().isEmpty() && editOriginDoc.getText().toString().length() > 20) {
            editOriginDoc.setError(String.format(getString(R.string.wert_max_field_characters), "20"));
            editOriginDoc.requestFocus();
            validated = false;
        }
        if (maintServiceTypeSelected == null) {
            txtMaintServiceType.setError(getString(R.string.wert_required_field));
            txtMaintServiceType.requestFocus();
            validated = false;
        }

        return validated;
    }

    /**
     * Shows the selected type with its toString and reveals its clear button. The date text is
     * rewritten with the app's date format.
     */
    public void fillAutomaticTextRecyclerView() {
        if (maintServiceTypeSelected != null) {
            txtMaintServiceType.setText(maintServiceTypeSelected.toString());
            Utils.visibleClearTextView(view, R.id.clear_maint_service_type);
        }
        if (expirationDateTime != null)
            txtExpirationDate.setText(expirationDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
    }

    /**
     * The list fragment is added on top rather than replacing this form, and it goes on the back
     * stack so Back returns here. A shared quotation with a positive id puts it in
     * fragment_quotation; otherwise it goes in the quotation frame layout.
     */
    private void transactionRecyclerView(Fragment recyclerViewClass, String recyclerViewClassTag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (QuotationFragment.quotation != null &&
                QuotationFragment.quotation.getId() > 0) {
            transaction.add(R.id.fragment_quotation, recyclerViewClass, recyclerViewClassTag)
                    .addToBackStack(recyclerViewClassTag).commit();
        }
        else
            transaction.add(R.id.fragment_frame_layout_quotation, recyclerViewClass, recyclerViewClassTag)
                    .addToBackStack(recyclerViewClassTag).commit();
    }

    /**
     * The filter carries the session user, the user's area and the shared maintenance request to
     * the list fragment.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setMaintReq(QuotationFragment.maintReq);
        return  filterRecyclerView;
    }

    private void prepareRecyclerView() {

        // The list is forced online and targets this fragment with the service-type request code,
        // so its choice comes back through onActivityResult.
        txtMaintServiceType.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            ListViewMaintServiceType listViewMaintServiceType = new ListViewMaintServiceType();
            listViewMaintServiceType.setFilterRecyclerView(getFilterRecyclerView());
            listViewMaintServiceType.setForceOnline(true);
            listViewMaintServiceType.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_SERVICE_TYPE);
            transactionRecyclerView(listViewMaintServiceType, ListViewMaintServiceType.getTAG());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..."+requestCode+"...."+resultCode+" Intent "+data);
        // A result is handled only when it is RESULT_OK, uses the service-type request code and
        // carries the id extra. Any other result leaves the selection unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_SERVICE_TYPE && data.hasExtra("maint_service_type_id")) {
            try {
                MivirioLog.i(TAG, ">>>>>>>>>> MAINT_SERVICE_TYPE_ID..."+data.getExtras().getInt("maint_service_type_id"));
                // The full type is read back from its JSON extra with Gson. Without that extra,
                // the previous selection is kept.
                if (data.hasExtra("maint_service_type")) {
                    maintServiceTypeSelected = gson.fromJson(data.getExtras().getString("maint_service_type"), MaintServiceType.class);
                }
                // If there is still no selection here, toString throws, the catch reports it, and
                // prepareFragment is skipped.
                MivirioLog.i(TAG, ">>>>>>>>>> maintServiceTypeSelected..."+maintServiceTypeSelected.toString());
                // Redraws the service-type text and clear button for the new selection.
                prepareFragment();
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }
}
