/*
 * A read-only tab showing a general request's details and its custom-form values. onCreateView
 * inflates the layout, binds the views and reads settings in setFields, then fills the text and
 * builds the custom-form adapter through prepareListData and prepareCustomForm. The request comes
 * from the static _generalReq, so setGeneralReq must be called before the view is created. The
 * tax-code rows show only when a maintenance order is current and a global or area setting is "1".
 * Whether the footnote shows depends on static state held by GeneralReqFragment,
 * MyGeneralReqListFragment and the adapter.
 */
package com.mivirio.wert.controllers.fragments.maint_order.general_request;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.general_req.MyGeneralReqListFragment;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewCustomFormValueAdapter;

public class TabGeneralReqFragment extends Fragment {

    protected static final String TAG = "TabGeneralReqFragment";
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerViewCustomForm;

    /**
     * Public and static, so every instance and other classes share one request; when it is null
     * the tab shows only layout defaults.
     */
    public static GeneralReq _generalReq;
    public RecyclerViewCustomFormValueAdapter adapterCustomFormValue;
    private static EndlessRecyclerViewScrollListener scrollListenerCustomForm;

    private View customFormFootnote;

    private Button btnNewRecordCancel;
    private Button btnClearRecord;
    private Button btnNewRecordSave;

    public TextView txtReqNumber;
    public TextView txtCompany;
    public TextView txtArea;
    public TextView txtOpenedAt;
    public TextView txtScheduledTo;
    public TextView txtRequester;
    public TextView txtResponsible;
    public TextView txtPriority;
    public TextView txtSupplier;
    public TextView txtTitleTaxCode;
    public TextView txtTaxCode;
    public TextView txtCostCenter;
    public TextView txtGeneralReqType;
    public TextView txtTitleTire;
    public TextView txtTire;
    public TextView txtReason;
    public TextView txtRegistration;
    public TextView txtRequestorBranchLine;
    public TextView txtTitleEmployee;
    public TextView txtEmployee;

    View view;
    SessionUser sessionUser;
    Context context;

    static DatabaseHelper databaseHelper;

    /**
     * Starts false for each instance and is only ever switched on, in setFields.
     */
    boolean GENERAL_REQ_SHOW_MANDATORY_TAX_CODE = false;

    public void setGeneralReq(GeneralReq generalReq) {
        // Writes the static field through "this", so it changes what every instance shows.
        this._generalReq = generalReq;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_general_req, container, false);
        // Views have to be bound before prepareListData writes text into them.
        prepareFragment();
        prepareListData();
        return view;
    }

    /**
     * Method to prepare the fragment
     */
    private void prepareFragment() {
        //Instantiate database
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        // context is assigned inside this call before setFields, which uses it for lookups.
        setFields(view);
    }

    /**
     * Method to identify textviews, textedits, buttons and lists
     *
     * @param v
     */
    private void setFields(View v) {

        txtReqNumber = (TextView) v.findViewById(R.id.txt_title_req_number);
        txtCompany = (TextView) v.findViewById(R.id.txt_company);
        txtArea = (TextView) v.findViewById(R.id.txt_area);
        txtOpenedAt = (TextView) v.findViewById(R.id.txt_opened_at);
        txtScheduledTo = (TextView) v.findViewById(R.id.txt_scheduled_to);
        txtRequester = (TextView) v.findViewById(R.id.txt_requester);
        txtResponsible = (TextView) v.findViewById(R.id.txt_responsible);
        txtPriority = (TextView) v.findViewById(R.id.txt_priority);
        txtSupplier = (TextView) v.findViewById(R.id.txt_supplier);
        txtTitleTaxCode = (TextView) v.findViewById(R.id.txt_title_tax_code);
        txtTaxCode = (TextView) v.findViewById(R.id.txt_tax_code);
        txtCostCenter = (TextView) v.findViewById(R.id.txt_cost_center);
        txtGeneralReqType = (TextView) v.findViewById(R.id.txt_general_req_type);
        txtTitleTire = (TextView) v.findViewById(R.id.txt_title_tire);
        txtTire = (TextView) v.findViewById(R.id.txt_tire);
        txtReason = (TextView) v.findViewById(R.id.txt_reason);
        txtRegistration = (TextView) v.findViewById(R.id.txtRegistration);
        txtRequestorBranchLine = (TextView) v.findViewById(R.id.txtRequestorBranchLine);
        txtTitleEmployee = (TextView) v.findViewById(R.id.txt_title_employee);
        txtEmployee = (TextView) v.findViewById(R.id.txt_employee);

        customFormFootnote = v.findViewById(R.id.custom_form_footnote);

        btnNewRecordCancel = (Button) v.findViewById(R.id.btn_new_record_cancel);
        btnClearRecord = (Button) v.findViewById(R.id.btn_clear_record);
        // The clear button is always hidden on this tab.
        btnClearRecord.setVisibility(View.GONE);
        btnNewRecordSave = (Button) v.findViewById(R.id.btn_new_record_save);

        // The logged-in user supplies the area for the area setting and the registration shown
        // below; both read getEmployee.
        sessionUser = UserDao.getSessionUser(DatabaseHelper.getHelper(context));

        // With no current maintenance order the settings are never read, so the flag stays false
        // and the tax-code rows are hidden.
        if (MaintOrderFragment.getMaintOrder() != null) {
            //Checks the existing setting
            Setting settingMivirio = MivirioDao.getSettingByKey(databaseHelper, Setting.GENERAL_REQ_SHOW_MANDATORY_TAX_CODE);
            // Only the exact string "1" turns the flag on; for example "0" or "true" leave it as
            // it was.
            if (settingMivirio != null && settingMivirio.getSettingValue().equals("1")) {
                GENERAL_REQ_SHOW_MANDATORY_TAX_CODE = true;
            }

            //Checks the existing setting in the area
            Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.GENERAL_REQ_SHOW_MANDATORY_TAX_CODE, sessionUser.getEmployee().getAreaId());
            // The area setting can only turn the flag on, never off, so a global "1" with an area
            // "0" still shows the tax code.
            if (setting != null && setting.getSettingValue().equals("1")) {
                GENERAL_REQ_SHOW_MANDATORY_TAX_CODE = true;
            }
        }

        //Check settings
        if (GENERAL_REQ_SHOW_MANDATORY_TAX_CODE) {
            txtTitleTaxCode.setVisibility(View.VISIBLE);
            txtTaxCode.setVisibility(View.VISIBLE);
        } else {
            txtTitleTaxCode.setVisibility(View.GONE);
            txtTaxCode.setVisibility(View.GONE);
        }
        //List Custom Form
        recyclerViewCustomForm = (RecyclerView) v.findViewById(R.id.list_items_custom_form);
        // Default vertical layout for the custom-form list.
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewCustomForm.setLayoutManager(linearLayoutManager);
    }

    /**
     * Method to add data to textviews, buttons, lists and cursors
     */
    private void prepareListData() {
        // Without a request nothing is filled in, the button listeners are not set and no adapter
        // is created.
        if (_generalReq == null) {
            return;
        }

        // The row is shown only for a request that came from a maintenance order and has a
        // non-empty number; its text is the request's toString.
        if (_generalReq.getMaintOrderOriginId() != null && _generalReq.getReqNumber() != null && !_generalReq.getReqNumber().isEmpty()) {
            txtReqNumber.setVisibility(View.VISIBLE);
            txtReqNumber.setText(_generalReq.toString());
        }
        if (_generalReq.getCompany() != null) {
            txtCompany.setText(_generalReq.getCompany().toString());
        }
        if (_generalReq.getArea() != null) {
            txtArea.setText(_generalReq.getArea().toString());
        }
        if (_generalReq.getOpenedAt() != null) {
            // Date strings are reformatted with the app's date pattern resource.
            txtOpenedAt.setText(Utils.formatDateFromString(_generalReq.getOpenedAt(), null, context.getString(R.string.wert_date_formatter)));
        }
        if (_generalReq.getScheduledTo() != null) {
            txtScheduledTo.setText(Utils.formatDateFromString(_generalReq.getScheduledTo(), null, context.getString(R.string.wert_date_formatter)));
        }
        if (_generalReq.getRequestorUser() != null) {
            txtRequester.setText(_generalReq.getRequestorUser().toString());
        }
        if (_generalReq.getResponsibleUser() != null) {
            txtResponsible.setText(_generalReq.getResponsibleUser().toString());
        }
        if (_generalReq.getPriority() != null) {
            txtPriority.setText(_generalReq.getPriority().toString());
        }
        if (_generalReq.getSupplier() != null) {
            txtSupplier.setText(_generalReq.getSupplier().toString());
        }
        if (_generalReq.getTaxCode() != null) {
            txtTaxCode.setText(_generalReq.getTaxCode().toString());
        }
        if (_generalReq.getCostCenter() != null) {
            txtCostCenter.setText(_generalReq.getCostCenter().toString());
        }
        if (_generalReq.getGeneralReqType() != null) {
            txtGeneralReqType.setText(_generalReq.getGeneralReqType().toString());
        }
        if (_generalReq.getTire() != null) {
            // The tire rows are shown whenever a tire object exists, but the text comes from
            // getTireRecordIdent.
            txtTitleTire.setVisibility(View.VISIBLE);
            txtTire.setVisibility(View.VISIBLE);
            txtTire.setText(_generalReq.getTireRecordIdent());
        } else {
            txtTitleTire.setVisibility(View.GONE);
            txtTire.setVisibility(View.GONE);
        }
        //Check if it is "General Request: Fill Uniform" or "General Request: PPE delivery "
        if (_generalReq.getEmployee() != null && _generalReq.getGeneralReqType() != null
                && (_generalReq.getGeneralReqType().getIsSolicitationUniform() || _generalReq.getGeneralReqType().getIsSolicitationEpi()))
        {
            // The employee is shown only for uniform or PPE requests; otherwise the rows keep
            // their layout visibility.
            txtTitleEmployee.setVisibility(View.VISIBLE);
            txtEmployee.setVisibility(View.VISIBLE);
            txtEmployee.setText(_generalReq.getEmployee().toString());
        }
        if (_generalReq.getSolicitation() != null && !_generalReq.getSolicitation().isEmpty())
        {
            txtReason.setText(_generalReq.getSolicitation());
        }
        if (_generalReq.getRequestorBranchLine() != null && !_generalReq.getRequestorBranchLine().isEmpty())
        {
            txtRequestorBranchLine.setText(_generalReq.getRequestorBranchLine());
        }
        if (sessionUser.getEmployee().getRegistration() != null)
        {
            // Registration is taken from the logged-in user's employee, not from the request.
            txtRegistration.setText(sessionUser.getEmployee().getRegistration());
        }

        // Events
        btnNewRecordCancel.setVisibility(View.GONE);
        // The button is hidden, and its listener would only close the keyboard.
        btnNewRecordCancel.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
        });

        // Hidden as well; if it were shown, a tap would clear the request's custom-form data and
        // hand the request to the adapter created later in prepareCustomForm.
        btnNewRecordSave.setVisibility(View.GONE);
        btnNewRecordSave.setOnClickListener(view -> {

            Utils.hideKeyboardView(context, view);

            //Change Object
            _generalReq.setDataCustomForm(null);

            adapterCustomFormValue.sendEditData(null, null, _generalReq);
        });

        //Prepare the custom form list
        prepareCustomForm();
    }

    private void prepareCustomForm() {
        if (_generalReq != null) {
            // The adapter receives the request, this fragment, two lookup keys and the request
            // frame id it works with.
            adapterCustomFormValue = new RecyclerViewCustomFormValueAdapter(_generalReq, this, context, "custom_forms", "form_general_req", R.id.fragment_general_req);
            recyclerViewCustomForm.setAdapter(adapterCustomFormValue);

            // Hidden by default and shown again only when every condition below holds.
            customFormFootnote.setVisibility(View.GONE);
            // Skipped when MyGeneralReqListFragment's static flag is true.
            if (!MyGeneralReqListFragment.fragmentListRQs) {
                // The status is read from GeneralReqFragment.generalReq rather than _generalReq.
                // Example: status 2 with three stored values shows the footnote, while status 4 or
                // an empty value map keeps it hidden.
                if ((GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == 1
                        || GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == 2
                        || GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == 3
                        || GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == 5
                        || GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == 9)
                        && (RecyclerViewCustomFormValueAdapter.customFormValueHashMap.size() > 0))
                    customFormFootnote.setVisibility(View.VISIBLE);
            }
        }
    }
}
