package com.mivirio.wert.controllers.fragments.maint_order;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintPlanType;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapterMaintOrderActivity;
import java.util.List;

/**
 * Screen for the activities of one maintenance order, shown either one at a time (detailed) or as
 * a list. Many views and the current activity are static, so only one instance's state is live at
 * a time.
 */
public class TabMaintOrderActivityFragment extends Fragment implements SearchView.OnQueryTextListener, InterfaceMivirio, ListViewMivirio {

    public Integer areaId;

    static DatabaseHelper databaseHelper;
    private TextView txtMaintOrderActivityNumber;
    private TextView txtMaintOrderActivityText;

    private EditText pageMaintOrderActivity;
    private TextView totalMaintOrderActivities;

    private ImageView attachImage;
    private ImageView photoFile;
    private ImageView executedFile;

    private static RadioGroup radioGroupMaintOrderActivity;
    public static RadioButton radioOK;
    public static RadioButton radioNOK;
    private RadioButton radioNA;
    private RadioButton radioNRE;
    private RadioButton radioTRO;

    private ImageView colorAppointmentType;
    private AutoCompleteTextView autoAppointmentType;

    private Button btnPreviousActivity;
    private Button btnSaveActivity;
    private Button btnNextActivity;
    private Button btnClosectivity;
    private Button btnClearActivities;
    private Button btnStartActivity;
    private Button btnStopActivity;
    private Button btnParameter;
    private Button btnCalibration;
    private static Button btnNewRecordCancel, btnNewRecordSave;
    private static LinearLayout llImageContainer;
    private LinearLayout llSearchView;
    private EditText editActivityMaterialQtdUsed;
    public static SwipeRefreshLayout swipeRefreshLayoutList;
    public static RadioButton detailedModeViewRB;
    public static RadioButton listedModeViewRB;
    private ImageView imgSearchQrcode;
    private RadioGroup groupModeViewRB;
    private LinearLayout linearChronometer;
    private Chronometer chronometer;
    public static LinearLayout activityDetailedView;
    public static LinearLayout activityListView;
    private RecyclerView recyclerActivitiesView;

    private LinearLayout modeViewSection;
    private ImageButton modeViewBtn;
    private SearchView searchView;
    private ImageView searchViewCloseButton;

    static List<MaintOrderActivity> maintOrderActivities;
    private static MaintOrder _maintOrder;
    public static RecyclerViewAdapterMaintOrderActivity recyclerAdapterActivities;

    public static MaintOrderActivity maintOrderActivity = new MaintOrderActivity();
    /**
     * Upper bound for the page number typed into pageMaintOrderActivity.
     */
    static long countMaintOrderActivities = 0;
    public static TabMaintOrderActivityFragment fragment;

    /**
     * Time of the last accepted Next tap, in SystemClock.elapsedRealtime() milliseconds, so
     * wall-clock changes do not affect the one-second window.
     */
    private long mLastClickTimeNextPage = 0;
    Context context;
    LinearLayoutManager linearLayoutManager;
    AlertDialog.Builder builder;
    ContextThemeWrapper ctw;
    Setting setting;
    boolean MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = false;
    boolean hidden_button_previous_next = false;
    private Boolean NA_OPTION_FROM_THE_RESPONSES = false;

    public static SwipeRefreshLayout swipeRefreshLayoutDetailed;

    /**
     * Needs context, _maintOrder, recyclerActivitiesView, activityDetailedView and
     * activityListView set beforehand; they are used here but not looked up. _maintOrder is read
     * without a null check further down.
     */
    @Override
    public void setFields(View view) {
        if (_maintOrder != null) {
            MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY, areaId);

        }
        // Shared builder, also used for the unanswered-parameters alert; each use overwrites its
        // title, message and button.
        ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        builder = new AlertDialog.Builder(ctw);

        totalMaintOrderActivities = view.findViewById(R.id.total_maint_order_activity);
        btnPreviousActivity = view.findViewById(R.id.btn_previous_maint_order_activity);
        btnSaveActivity = view.findViewById(R.id.btn_save_maint_order_activity);
        btnNextActivity = view.findViewById(R.id.btn_next_maint_order_activity);
        btnClosectivity = view.findViewById(R.id.btn_close_maint_order_activity);
        btnClearActivities = view.findViewById(R.id.btn_clear_activities);
        // Hidden by default; shown further down only when the setting value is "2".
        btnClearActivities.setVisibility(View.GONE);
        btnParameter = view.findViewById(R.id.btn_parameters);
        btnCalibration = view.findViewById(R.id.btn_calibration);
        editActivityMaterialQtdUsed = view.findViewById(R.id.edit_activity_material_qtd_used);

        pageMaintOrderActivity = view.findViewById(R.id.pages_maint_order_activity);

        radioGroupMaintOrderActivity = view.findViewById(R.id.radio_group_maint_order_activity);
        radioOK = view.findViewById(R.id.radio_ok);
        radioNOK = view.findViewById(R.id.radio_nok);
        radioNA = view.findViewById(R.id.radio_na);

        // NA is hidden only for systematic orders when the option is set. The short-circuit means
        // _maintOrder is read only when the option is true.
        if (NA_OPTION_FROM_THE_RESPONSES && _maintOrder.isSistematic()) {
            radioNA.setVisibility(View.GONE);
        }else {
            radioNA.setVisibility(View.VISIBLE);
        }

        radioNRE = view.findViewById(R.id.radio_nre);
        radioTRO = view.findViewById(R.id.radio_tro);

        attachImage = view.findViewById(R.id.attach_image);
        imgSearchQrcode = view.findViewById(R.id.search_view_qrcode);
        imgSearchQrcode.setVisibility(View.GONE);
        detailedModeViewRB = view.findViewById(R.id.detailed_mode_view_rb);
        listedModeViewRB = view.findViewById(R.id.listed_mode_view_rb);
        groupModeViewRB = view.findViewById(R.id.group_mode_view);
        // The adapter gets the same list that MaintOrderFragment holds.
        maintOrderActivities = MaintOrderFragment.getMaintOrderActivities();

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerActivitiesView.setLayoutManager(linearLayoutManager);

        recyclerAdapterActivities = new RecyclerViewAdapterMaintOrderActivity(maintOrderActivities, context, this);

        recyclerActivitiesView.setAdapter(recyclerAdapterActivities);

        ((MainActivity) context).changeColorImage(attachImage);

        photoFile = view.findViewById(R.id.photo_file);
        executedFile = view.findViewById(R.id.executed_file);

        txtMaintOrderActivityNumber = view.findViewById(R.id.maint_order_activity_number);
        txtMaintOrderActivityText = view.findViewById(R.id.maint_order_activity_text);

        groupModeViewRB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (groupModeViewRB.getCheckedRadioButtonId() == R.id.listed_mode_view_rb) {
                    activityDetailedView.setVisibility(View.GONE);
                    activityListView.setVisibility(View.VISIBLE);
                    prepareListOnOffLayoutData(false);
                } else {
                    activityDetailedView.setVisibility(View.VISIBLE);
                    activityListView.setVisibility(View.GONE);
                    TabMaintOrderActivityFragment.this.checkOnlineMode();
                }
            }
        });

        linearChronometer = view.findViewById(R.id.linear_layout_chronometer_maint_order_activity);
        chronometer = view.findViewById(R.id.chronometer);
        btnStartActivity = view.findViewById(R.id.start_play);
        btnStopActivity = view.findViewById(R.id.stop_play);

        autoAppointmentType = view.findViewById(R.id.auto_complete_appointment_type);
        colorAppointmentType = view.findViewById(R.id.color_appointment_type);

        swipeRefreshLayoutDetailed = view.findViewById(R.id.swipe_refresh_layout_detailed);
        TabMaintOrderActivityFragment.swipeRefreshLayoutList = view.findViewById(R.id.swipe_refresh_layout_list);

        btnNextActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTimeNextPage < 1000) {
                MivirioLog.i("TabMaintOrderActivityFragment", "nextPage failed " + mLastClickTimeNextPage);
                return;
            }
            // Updated only on accepted taps, so rejected taps do not extend the window. Taps at 0,
            // 600 and 1100 ms: the first and third go through.
            mLastClickTimeNextPage = SystemClock.elapsedRealtime();
            nextMaintOrderActivity();
        });

        btnPreviousActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            previousMaintOrderActivity();
        });

        btnSaveActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            saveMaintOrderActivity();
        });

        radioGroupMaintOrderActivity.setOnCheckedChangeListener((group, checkedId) -> {
            MivirioLog.i("TabMaintOrderActivityFragment", "radioGroupMaintOrderActivity");
            RadioButton radioButton = group.findViewById(checkedId);

            // With checkedId -1 from clearCheck, findViewById returns null and the null check
            // skips it. The pressed/dirty test limits the checks to changes coming from the button
            // itself.
            if (maintOrderActivity != null && radioButton != null && radioButton.isChecked() && (radioButton.isPressed() || radioButton.isDirty())) {

                // Online, the photo check is delegated to validateMandatoryPhotoOnline. Offline,
                // the photo and the unanswered parameters are both checked against the local
                // database.
                if (MivirioApplication.isOnline()) {
                    if (radioButton == radioNA) {
                        configButtons();
                    } else {
                        validateMandatoryPhotoOnline();
                    }
                } else {
                    if (radioButton == radioNA) {
                        configButtons();
                    } else {
                        boolean mandatoryPhotoOk = validateMandatoryPhotoActivity();
                        if (!mandatoryPhotoOk) {
                            radioGroupMaintOrderActivity.clearCheck();
                        } else {
                            long parametersUnansweredDb = MivirioDao.verifyMaintOrderActivityParametersWithoutValue(databaseHelper, maintOrderActivity, areaId);
                            // Any unanswered parameter blocks the answer. A stored NA status is
                            // restored; otherwise the selection is cleared.
                            if (parametersUnansweredDb != 0) {
                                builder.setTitle(context.getString(R.string.wert_alert));
                                builder.setMessage(context.getString(R.string.wert_activity_parameter_without_responding));
                                builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                builder.setCancelable(true);
                                AlertDialog alert = builder.create();
                                alert.show();

                                if (maintOrderActivity.getStatusId() != null && maintOrderActivity.getStatusId() == MaintOrderActivityStatus.NA) {
                                    radioNA.setChecked(true);
                                } else {
                                    radioGroupMaintOrderActivity.clearCheck();
                                }
                            } else {
                                configButtons();
                            }
                        }
                    }
                }
            }
        });

        // NRE and TRO are offered only for machine-ledger plan types.
        if (_maintOrder != null && _maintOrder.getMaintPlanType() != null && _maintOrder.getMaintPlanType().getId() == MaintPlanType.MACHINE_LEDGER) {
            radioNRE.setVisibility(View.VISIBLE);
            radioTRO.setVisibility(View.VISIBLE);
        } else {
            radioNRE.setVisibility(View.GONE);
            radioTRO.setVisibility(View.GONE);
        }

        pageMaintOrderActivity.setOnKeyListener((v, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (!pageMaintOrderActivity.getText().equals("") && !pageMaintOrderActivity.getText().toString().equals("")) {
                    MivirioLog.i("TabMaintOrderActivityFragment", "page: " + pageMaintOrderActivity.getText().toString());
                    // Entered pages are 1-based and stored 0-based: typing 3 with 10 activities
                    // sets page index 2.
                    if (Integer.parseInt(pageMaintOrderActivity.getText().toString()) <= countMaintOrderActivities) {
                        MaintOrderFragment.setCurrentPageMaintOrderActivity(Integer.parseInt(pageMaintOrderActivity.getText().toString()) - 1);

                        // When verifyActivityPagination returns true, activities are fetched again
                        // with the current filter and the screen refreshes in the callback.
                        // Otherwise it refreshes at once.
                        if (MaintOrderFragment.verifyActivityPagination(MaintOrderFragment.getCurrentPageMaintOrderActivity())) {
                            MaintOrderFragment.getMaintOrderActivities(getFilter(), () -> {
                                checkOnlineMode();
                                configButtons();
                            }, false, true);
                        } else {
                            checkOnlineMode();
                            configButtons();
                        }

                    } else {
                        Toast.makeText(context, context.getString(R.string.wert_page_greater) + " " + countMaintOrderActivities, Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Returning false leaves the key to the EditText's own handling.
            return false;
        });

        attachImage.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            TabMaintOrderActivityFragment.this.dispatchTakePictureIntent();
        });

        imgSearchQrcode.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Utils.openQrCode(TabMaintOrderActivityFragment.this, true);
        });

        btnClosectivity.setOnClickListener(v -> {
            // Close navigates only when hidden_button_previous_next is set; otherwise the tap does
            // nothing.
            if (hidden_button_previous_next) {
                MaintOrderActivityListFragment mFragment = new MaintOrderActivityListFragment();
                mFragment.setMaintOrder(_maintOrder);

                getActivity().getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_frame_layout_maint_order_activity_main,
                                mFragment, "TabMaintOrderActivityFragment")
                        .addToBackStack("TabMaintOrderActivityFragment")
                        .commit();
            }
        });

        if (setting != null) {

            // Only the value "2" shows the clear button; any other value hides it.
            if (setting.getSettingValue().equals("2"))
                btnClearActivities.setVisibility(View.VISIBLE);
            else
                btnClearActivities.setVisibility(View.GONE);


        }

        btnClearActivities.setOnClickListener(v -> {
            final View promptView = getActivity().getLayoutInflater().inflate(R.layout.view_dialog_box, null);

            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
            final AlertDialog.Builder alert = new AlertDialog.Builder(wrapper);

            alert.setView(promptView);
            alert.setTitle(context.getString(R.string.wert_reason));
            alert.setCancelable(true);
            alert.setPositiveButton(getString(R.string.wert_ok), null);

            final EditText editObservation = (EditText) promptView.findViewById(R.id.editDialogBox);

            // Replaces the positive button set just above. An empty reason shows an error and a
            // toast and clears nothing.
            alert.setPositiveButton(getString(R.string.wert_ok), (dialog, whichButton) -> {

                if (editObservation.getText().toString().equals("") || editObservation.getText().length() <= 0 || editObservation.getText().toString() == null) {
                    editObservation.setError(getText(R.string.wert_cannot_empty));
                    Toast.makeText(context, R.string.wert_required_field, Toast.LENGTH_SHORT).show();
                } else if (editObservation.getText().length() > 0 && maintOrderActivity != null) {
                    // The activity number and order id are passed as strings together with the
                    // typed reason.
                    clearActivities(String.valueOf(maintOrderActivity.getNumber()), String.valueOf(maintOrderActivity.getMaintOrderId()), editObservation.getText().toString());
                }
            });

            alert.setNegativeButton(getString(R.string.wert_cancel), (dialog, whichButton) -> {

                Utils.dialogDismiss(dialog);
            });

            AlertDialog d = alert.create();
            d.show();
        });

        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordCancel.setVisibility(View.GONE);

        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordSave.setVisibility(View.GONE);
        btnNewRecordSave.setText(context.getString(R.string.wert_register));
        btnNewRecordSave.setOnClickListener(v -> {
            onNewRecord();
        });

        btnParameter.setOnClickListener(v -> {
            Utils.hideKeyboard(context, v);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            MaintOrderActivityParametersFragment mf = new MaintOrderActivityParametersFragment();
            mf.setMaintOrderActivity(maintOrderActivity);

            Setting allowBlankParameterInNokSetting = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_BLANK_PARAMETER_IN_NOK_ACTIVITIES, areaId);
            // Parameter editing is blocked only while NOK is checked and the setting value is
            // exactly "1". A missing setting leaves editing open.
            MaintOrderActivityParametersFragment.setBlockEdit(radioNOK.isChecked() && allowBlankParameterInNokSetting != null && "1".equals(allowBlankParameterInNokSetting.getSettingValue()));

            // Request code 77 marks the parameters screen's result for this fragment; calibration
            // uses 93.
            mf.setTargetFragment(TabMaintOrderActivityFragment.this, 77);

            // add, not replace, keeps this fragment under the new one; back returns to it.
            ft.add(R.id.fragment_frame_layout_maint_order_activity_main, mf)
                    .addToBackStack("TabMaintOrderActivityFragment")
                    .commit();
        });

        btnCalibration.setOnClickListener(v -> {
            Utils.hideKeyboard(context, v);
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            MaintOrderActivityCalibrationFragment mf = new MaintOrderActivityCalibrationFragment();
            mf.setMaintOrderActivity(maintOrderActivity);
            mf.setTargetFragment(TabMaintOrderActivityFragment.this, 93);

            ft.add(R.id.fragment_frame_layout_maint_order_activity_main, mf)
                    .addToBackStack("TabMaintOrderActivityFragment")
                    .commit();
        });

        llSearchView = view.findViewById(R.id.layout_search_view);
        llSearchView.setVisibility(View.GONE);
        searchView = view.findViewById(R.id.search_view);
        // The SearchView's built-in close button is hidden, disabled and emptied. The separate
        // search_view_close button found below takes its place, and the field is then reassigned
        // to it.
        searchViewCloseButton = searchView.findViewById(R.id.search_close_btn);

        if (searchViewCloseButton != null) {
            searchViewCloseButton.setVisibility(View.GONE);
            searchViewCloseButton.setEnabled(false);
            searchViewCloseButton.setImageDrawable(null);
        }

        modeViewSection = view.findViewById(R.id.activity_mode_section);
        modeViewBtn = view.findViewById(R.id.view_mode_btn);
        searchViewCloseButton = view.findViewById(R.id.search_view_close);
        searchViewCloseButton.setVisibility(View.GONE);

        modeViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modeViewSection.getVisibility() == View.GONE) {
                    modeViewSection.setVisibility(View.VISIBLE);
                } else if (modeViewSection.getVisibility() == View.VISIBLE) {
                    modeViewSection.setVisibility(View.GONE);
                }
            }
        });

        searchViewCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MivirioLog.d("TabMaintOrderActivityFragment", "Search close button clicked");
                EditText search = searchView.findViewById(R.id.search_src_text);
                search.setText("");
                // Clearing the search returns to the first page (index 0) before reloading with
                // checkOnlineMode(true).
                MaintOrderFragment.setCurrentPageMaintOrderActivity(0);
                clearSearchVars();

                searchViewCloseButton.setVisibility(View.GONE);
                searchView.setQuery("", false);
                Utils.hideKeyboard(context, view);

                checkOnlineMode(true);
            }
        });

        // The submit button is enabled only when online at setup time.
        if (MivirioApplication.isOnline()) {
            searchView.setSubmitButtonEnabled(true);
        }

        llImageContainer = view.findViewById(R.id.ll_image_container);

        // INVISIBLE rather than GONE keeps the layout space when editing is not allowed.
        if (!MaintOrderFragment.allowsEditingMaintOrder()) {
            TabMaintOrderActivityFragment.llImageContainer.setVisibility(View.INVISIBLE);
            radioGroupMaintOrderActivity.setVisibility(View.INVISIBLE);
        }
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // Uses the order's area id here rather than areaId. A missing setting or "0" gives
        // detailed mode; any other value gives list mode.
        Setting maintOrderActivityViewMode = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_ACTIVITIES_DEFAULT_VIEW_MODE, _maintOrder.getArea().getId());
        if(maintOrderActivityViewMode != null && !maintOrderActivityViewMode.getSettingValue().equals("0")) {
            activityDetailedView.setVisibility(View.GONE);
            activityListView.setVisibility(View.VISIBLE);
            detailedModeViewRB.setChecked(false);
            // The group listener is already attached, so checking this button also runs it, which
            // calls prepareListOnOffLayoutData(false) before the call with true below.
            listedModeViewRB.setChecked(true);
            prepareListOnOffLayoutData(true);
        } else {
            activityDetailedView.setVisibility(View.VISIBLE);
            activityListView.setVisibility(View.GONE);
            detailedModeViewRB.setChecked(true);
            listedModeViewRB.setChecked(false);
        }
    }
}
