/*
 * Records the service performed on a maintenance order and then saves it or closes it, both while
 * connected and while working from the local database. onCreateView binds the order to the views
 * through prepareFragment and setFields. The Done button runs field checks, then a look-up of
 * other orders scheduled on the same asset, then onSaveRecord. onSaveRecord applies the closing
 * rules and calls checkOnlineMode. From there the path runs either through sign-in, the server
 * checks and the signature capture to sendMaintOrder, or through a local write and background sync
 * workers. The flags isBtnDoneClicked and goToMaintOrderList, set by the buttons and by
 * onSaveRecord, steer every later branch.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Scroller;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.HomeFragment;
import com.mivirio.wert.controllers.fragments.maint_req.MaintReqFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderEstResourcesUsage;
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintOrderSignature;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewUserStatusesUserStatusGroup;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tab of the maintenance order screen where the executed service is recorded and the order is
 * saved or closed. Most state is static so the static helpers fillServicePerformed, getMaintOrder,
 * sendMaintOrderWithRecord and setVisible can reach it. As a result only one instance's order,
 * views and dialogs are live at a time, and each onCreateView rebinds them to the newest layout.
 * Every step branches on MivirioApplication.isOnline(). When it is true, changes go to the server.
 * When it is false, the local database is written first and synced later.
 */
public class TabMaintOrderExecutedServiceNewFragment extends Fragment implements InterfaceMivirio {

    /**
     * Used as the log tag, as the Matomo screen name and as the fragment tag and back-stack name
     * of the status picker transactions added in setFields.
     */
    protected static final String TAG = "TabMaintOrderExecutedServiceNewFragment";
    /**
     * The order being edited. getMaintOrderUpdated swaps in the server copy, getMaintOrder reloads
     * it from the local database by mobile id when offline, and fillServicePerformed adopts the
     * passed order when online. Every save and validation path reads this one static reference.
     */
    private static MaintOrder _maintOrder;
    /**
     * txtPerfomedService holds the new text the user types and is cleared after each successful
     * save. txtExecution shows the HTML history of executed service and is read-only.
     */
    private static EditText txtPerfomedService, txtExecution;
    private static Button btnRecordDone;
    private static Button btnRecordSave;
    /**
     * True after Done and false after Save. changeStatus, sendData, checkOnlineMode and the
     * appointment check read it to choose between a plain save and the closing path.
     */
    private static boolean isBtnDoneClicked;
    /**
     * Set in onCreateView. The static helpers getMaintOrder and sendMaintOrderWithRecord read it
     * together with databaseHelper, so both need an earlier onCreateView.
     */
    private static SessionUser sessionUser = null;
    static DatabaseHelper databaseHelper = null;
    private static View view;
    Context context;
    /**
     * Progress dialog for the current online send. It is shown by onSaveRecord,
     * getMaintOrderScheduledForToday or sendDataSignature, and is closed through
     * Utils.dialogDismiss in the callbacks that end each path.
     */
    static ProgressDialog dialog = null;
    /**
     * Shown by checkOnlineMode only for a connected offline Save. sendMaintOrderWithRecord
     * dismisses it on every one of its exit paths.
     */
    public static ProgressDialog dialogSave = null;
    /**
     * Table name handed to Utils.getRetrofitError so that server errors are reported against the
     * maint_orders resource.
     */
    private static String table = "maint_orders";
    String areaUsers;
    private static LinearLayout linearFootnote;
    /**
     * View-mode flag given by the caller through isOnline(boolean). It is separate from
     * MivirioApplication.isOnline(). When true, setFields locks the inputs and setVisible does
     * nothing.
     */
    private static boolean isOnline;
    /**
     * Both validation flags start true and go back to true in setMaintOrder. fillServicePerformed
     * then replaces them with the area settings. instantiateTextView, validateMaintOrder and
     * validateMaintOrderOnline read them.
     */
    private static boolean IS_VALIDATE_CLOSED_MAINT_ORDER = true;
    private static boolean IS_VALIDATE_EXECUTED_SERVICE_MAINT_ORDER = true;
    private RadioGroup radioGroupIsMaintenanceNecessary;
    private static RadioButton radioIsMaintenanceNecessaryYes;
    private static RadioButton radioIsMaintenanceNecessaryNot;
    private RadioGroup radioGroupStopMachine;
    private static RadioButton radioStopMachineYes;
    private static RadioButton radioStopMachineNot;
    private RadioGroup radioGroupContactTheProduct;
    private RadioButton radioContactTheProductYes;
    private RadioButton radioContactTheProductNo;
    private static MaintReq _maintReq;
    /**
     * Filled by verifyUserStatusAvailable from the service type and passed to the status picker
     * fragments. Because it is static, it keeps its value until that method assigns it again.
     */
    static Integer userStatusGroupId;
    public TextView txtPrimaryStatus;
    public TextView txtSecondaryStatus;
    public TableLayout tlPrimaryStatus;
    public TableLayout tlSecondaryStatus;
    public TableLayout tlContactTheProduct;
    /**
     * Area used for the setting look-ups. prepareFragment takes it from getAreaId online and from
     * the Area object offline. If neither case applies, it keeps the value from an earlier order.
     */
    static Integer areaId;
    private String executedServiceWas = "";
    /**
     * Signature record that signatureOM prepares, onActivityResult fills with the captured image,
     * and uploadFile sends.
     */
    private MaintOrderSignature maintOrderSignature;
    private File mediaStorageDir;
    private String photoSignatureName;
    /**
     * Stamped at the start of onSaveRecord. Both buttons ignore clicks that come less than 3000 ms
     * after it, so a second tap during a save does not start a second save.
     */
    private long mLastClickTime = 0;
    /**
     * Set to true in onSaveRecord only when a Done passes its closing checks. It then routes
     * checkOnlineMode and sendData into the signature and appointment checks, and makes
     * sendMaintOrder leave the screen through sendFragment. A cancelled signature resets it.
     */
    boolean goToMaintOrderList = false;

    /**
     * Called before the fragment is shown. Resetting both validation flags makes them strict until
     * fillServicePerformed reads the real values for the order's area.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        MivirioLog.i(TAG, "setMaintOrder");

        _maintOrder = maintOrder;
        IS_VALIDATE_CLOSED_MAINT_ORDER = true;
        IS_VALIDATE_EXECUTED_SERVICE_MAINT_ORDER = true;
    }

    /**
     * Read only by sendFragment. When no next order was chosen, this flag picks My Maint Order
     * List as the place to return to.
     */
    public void isMyMaintOrderList(boolean isMyWorkList) {
        _isMyMaintOrderList = isMyWorkList;
    }
    /**
     * Also read only by sendFragment. It is checked after the my-list flag, so the home screen is
     * chosen only when that flag is false.
     */
    public void isHome(boolean isHome) {
        _isHome = isHome;
    }

    /**
     * Sets the view-mode flag that setFields and setVisible read. Calling it does not change
     * MivirioApplication.isOnline().
     */
    public void isOnline(boolean mIsOnline) {
        isOnline = mIsOnline;
    }

    /**
     * The request used by sendFragment to open MaintReqFragment when neither the my-list flag nor
     * the home flag is set.
     */
    public void setMaintReq(MaintReq value) {
        _maintReq = value;
    }

    private static boolean _isMyMaintOrderList;
    private static boolean _isHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebinds the static view, context, database helper and session user on each creation, then
     * binds the current order straight away. In online mode the order is fetched again and
     * prepareFragment runs a second time with the fresh copy, so the screen may be drawn twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Kept in a static field so that prepareFragment, when called from a network callback,
        // binds to the newest inflated layout.
        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_executed_service, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_executed_service");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        prepareFragment();
        if (MivirioApplication.isOnline()) {
            getMaintOrderUpdated();
        }
        return view;
    }

    /**
     * Signs in and then fetches the order by id. If there is no connection, sign-in returns false,
     * or an exception is thrown, it binds the copy it already has. A failed fetch only shows an
     * error and leaves the earlier binding in place.
     */
    private void getMaintOrderUpdated() {
        if (Utils.isConnected(context)) {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        try {
                            MivirioClient.getInstance().getMaintOrderById(_maintOrder, new MivirioCallbacksClass<MaintOrder>() {
                                @Override
                                public void onResponse(MaintOrder maintOrderUpdated) {
                                    // The server copy does not arrive with the pending target
                                    // status. Copying it over keeps a Done that is in progress on
                                    // its chosen status after _maintOrder is replaced.
                                    if (_maintOrder.getMaintOrderStatusIdWillChange() != null)
                                        maintOrderUpdated.setMaintOrderStatusIdWillChange(_maintOrder.getMaintOrderStatusIdWillChange());
                                    _maintOrder = maintOrderUpdated;
                                    prepareFragment();
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                }
                            });
                        } catch (Exception e) {
                            Utils.errorShows(e);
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
            prepareFragment();
        }
    }

    /**
     * Resolves the area, does the offline-only preparation, and then binds the views. Both network
     * outcomes of getMaintOrderUpdated end here.
     */
    private void prepareFragment() {
        if (MivirioApplication.isOnline() && _maintOrder != null) {
            // Online orders carry the area as a plain id, while offline orders carry an Area
            // object. If the order is null, areaId keeps its earlier value.
            areaId = _maintOrder.getAreaId();
        } else if (_maintOrder != null && _maintOrder.getArea() != null) {
            areaId = _maintOrder.getArea().getId();
        }

        // Runs only offline and only for the visible tab, so a tab created in the background does
        // not show the deleted-order message.
        if (!MivirioApplication.isOnline() && getUserVisibleHint()) {
            areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        }
        // setFields must come first because it binds the status rows and labels that
        // verifyUserStatusAvailable then fills and shows.
        setFields(view);
        verifyUserStatusAvailable();
    }

    /**
     * Runs again on every prepareFragment, so it rebinds all views and replaces all click
     * listeners. The order is fixed: configure the widgets, set editability, load the history and
     * checks, show or hide the buttons, then attach the listeners.
     */
    @Override
    public void setFields(View view) {
        txtPerfomedService = view.findViewById(R.id.txt_performed_service);
        txtExecution = view.findViewById(R.id.txt_execution);
        tlPrimaryStatus = view.findViewById(R.id.tl_primary_status);
        tlSecondaryStatus = view.findViewById(R.id.tl_secondary_status);
        txtPrimaryStatus = view.findViewById(R.id.txt_primary_status);
        txtSecondaryStatus = view.findViewById(R.id.txt_secondary_status);
        btnRecordDone = view.findViewById(R.id.btn_new_record_cancel);
        btnRecordSave = view.findViewById(R.id.btn_new_record_save);

        //footnote
        linearFootnote = view.findViewById(R.id.footnote);

        //Configura o txtExecution
        txtExecution.setKeyListener(null);
        // The key listener is removed just above, so the history box cannot be edited. A Scroller
        // with ScrollingMovementMethod still lets its long content scroll.
        txtExecution.setScroller(new Scroller(context));
        // While a finger is down, the parent is asked not to intercept touches so that it does not
        // take over the scroll from this box. ACTION_UP releases the request and consumes the
        // event. Other actions return false and fall through to the default handling.
        txtExecution.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);

                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                return false;
            }
        });

        txtExecution.setVerticalScrollBarEnabled(true);
        txtExecution.setMovementMethod(new ScrollingMovementMethod());

        radioGroupStopMachine = view.findViewById(R.id.groupStopMachine);
        radioStopMachineYes = view.findViewById(R.id.radioStopMachineYes);
        radioStopMachineNot = view.findViewById(R.id.radioStopMachineNot);

        radioGroupIsMaintenanceNecessary = view.findViewById(R.id.groupIsMaintenanceNecessary);
        radioIsMaintenanceNecessaryYes = view.findViewById(R.id.radioIsMaintenanceNecessaryYes);
        radioIsMaintenanceNecessaryNot = view.findViewById(R.id.radioIsMaintenanceNecessaryNot);

        radioContactTheProductYes = view.findViewById(R.id.radio_contact_with_product_yes);
        radioContactTheProductNo = view.findViewById(R.id.radio_contact_with_product_no);
        radioGroupContactTheProduct = view.findViewById(R.id.radio_group_contact_with_product);
        tlContactTheProduct = view.findViewById(R.id.tl_contact_the_product);

        // Editability has two levels. An online view is always read-only. Otherwise
        // MaintOrderFragment.allowsEditingMaintOrder decides. The footnote is shown only when the
        // inputs are enabled, and the contact-the-product radios are not covered by either branch.
        if (isOnline) {
            linearFootnote.setVisibility(View.GONE);
            txtPerfomedService.setEnabled(false);
            radioStopMachineYes.setEnabled(false);
            radioStopMachineNot.setEnabled(false);
            radioIsMaintenanceNecessaryYes.setEnabled(false);
            radioIsMaintenanceNecessaryNot.setEnabled(false);
        } else {
            if (!MaintOrderFragment.allowsEditingMaintOrder()) {
                linearFootnote.setVisibility(View.GONE);
                txtPerfomedService.setEnabled(false);
                radioStopMachineYes.setEnabled(false);
                radioStopMachineNot.setEnabled(false);
                radioIsMaintenanceNecessaryYes.setEnabled(false);
                radioIsMaintenanceNecessaryNot.setEnabled(false);
            } else {
                linearFootnote.setVisibility(View.VISIBLE);
                txtPerfomedService.setEnabled(true);
                radioStopMachineYes.setEnabled(true);
                radioStopMachineNot.setEnabled(true);
                radioIsMaintenanceNecessaryYes.setEnabled(true);
                radioIsMaintenanceNecessaryNot.setEnabled(true);
            }
        }

        // Runs before the radios are checked. Offline it reloads _maintOrder from the database, so
        // the asset-stop and maintenance flags below come from the stored record.
        fillServicePerformed(_maintOrder, context);

        // With a null order neither radio is checked, so the group keeps its layout default.
        if (_maintOrder != null && _maintOrder.isNeedAssetStop())
            radioStopMachineYes.setChecked(true);
        else if (_maintOrder != null && !_maintOrder.isNeedAssetStop())
            radioStopMachineNot.setChecked(true);

        if (_maintOrder != null && _maintOrder.isMaintenanceNecessary())
            radioIsMaintenanceNecessaryYes.setChecked(true);
        else if (_maintOrder != null && !_maintOrder.isMaintenanceNecessary())
            radioIsMaintenanceNecessaryNot.setChecked(true);

        // The contact-the-product row is shown only when the area setting is exactly "1". A null
        // isContactTheProduct leaves both radios unchecked, and onSaveRecord then saves false.
        Setting displayTheFieldContactTheProduct = MivirioDao.getSettingByKey(databaseHelper, Setting.DISPLAY_THE_FIELD_CONTACT_THE_PRODUCT, areaId);
        if (displayTheFieldContactTheProduct != null && displayTheFieldContactTheProduct.getSettingValue().equals("1")) {
            tlContactTheProduct.setVisibility(View.VISIBLE);

            if (_maintOrder != null && _maintOrder.isContactTheProduct() != null && _maintOrder.isContactTheProduct())
                radioContactTheProductYes.setChecked(true);
            else if (_maintOrder != null && _maintOrder.isContactTheProduct() != null && !_maintOrder.isContactTheProduct())
                radioContactTheProductNo.setChecked(true);
        } else {
            tlContactTheProduct.setVisibility(View.GONE);
        }

        btnRecordDone = view.findViewById(R.id.btn_new_record_cancel);
        // The label is reset to Done on each bind before the approver test, so an order without
        // approvers never keeps the send-approval label from an earlier order.
        btnRecordDone.setText(context.getString(R.string.wert_done));

        if (_maintOrder != null && _maintOrder.isHasApprovers()) {
            btnRecordDone.setText(context.getString(R.string.wert_send_approval));
        }

        // Done is hidden for an order without a server id, or when its mobile maintenance request
        // has no id. Such records can only be saved, not closed.
        if (_maintOrder != null && _maintOrder.getId() == null) {
            btnRecordDone.setVisibility(View.GONE);
        } else if (_maintOrder != null && _maintOrder.getMaintReqMobile() != null) {
            if (_maintOrder.getMaintReqMobile().getId() == null) {
                btnRecordDone.setVisibility(View.GONE);
            }
        }

        btnRecordSave = view.findViewById(R.id.btn_new_record_save);

        // setBackgroundColorButton needs a MainActivity. With any other host the cast fails, the
        // error is logged, and binding goes on.
        try {
            ((MainActivity) context).setBackgroundColorButton(view);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // Done flow: ignore a repeat tap, start a refresh when online, then check the required
        // fields. When the order has an asset, the same-asset schedule check comes before the
        // save. The refresh is asynchronous, so the checks here run on the copy held at the moment
        // of the tap.
        btnRecordDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                    return;
                }

                Utils.hideKeyboardView(context, view);
                if (MivirioApplication.isOnline() && Utils.isConnected(context)) {
                    getMaintOrderUpdated();
                }
                if (validateFieldsPresence(true)) {
                    isBtnDoneClicked = true;
                    //Valida se existe uma OM com um asset.
                    Integer assetId = _maintOrder.getAsset() != null ? Integer.valueOf(_maintOrder.getAsset().getId()) : _maintOrder.getAssetId();
                    // The asset id comes from the Asset object when present and from the plain
                    // assetId field otherwise. Without an asset there is nothing to look up, and
                    // the order is saved at once.
                    if (assetId != null) {
                        getMaintOrderScheduledForToday(_maintOrder);
                    } else {
                        onSaveRecord();
                    }
                }
            }
        });

        // Save never closes the order. Clearing goToMaintOrderList keeps the user on this screen.
        // getMaintOrder reloads the stored record offline and does nothing online.
        btnRecordSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                    return;
                }

                Utils.hideKeyboardView(context, view);
                if (validateFieldsPresence(false)) {
                    isBtnDoneClicked = false;
                    goToMaintOrderList = false;
                    getMaintOrder(_maintOrder);
                    onSaveRecord();
                }
            }
        });

        // Opens the primary status picker on top of this tab and adds it to the back stack.
        // Setting this fragment as the target with the primary request code sends the chosen text
        // back to onActivityResult.
        txtPrimaryStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                ListViewUserStatusesUserStatusGroup fr = new ListViewUserStatusesUserStatusGroup();
                if (_maintOrder.getId() != null) fr.setMaintOrderId(_maintOrder.getId());
                fr.setUserStatusGroupId(userStatusGroupId);
                fr.isPrimary(true);
                fr.setTargetFragment(TabMaintOrderExecutedServiceNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_PRIMARY_STATUS);
                fragmentTransaction.add(R.id.fragment_tab_maint_order_executed_service, fr, TAG).addToBackStack(TAG).commit();
            }
        });

        // Same as the primary picker, but with the secondary request code. The group id is passed
        // only when it is known.
        txtSecondaryStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                ListViewUserStatusesUserStatusGroup fr = new ListViewUserStatusesUserStatusGroup();
                if (_maintOrder.getId() != null) fr.setMaintOrderId(_maintOrder.getId());
                if (userStatusGroupId != null) fr.setUserStatusGroupId(userStatusGroupId);
                fr.isPrimary(false);
                fr.setTargetFragment(TabMaintOrderExecutedServiceNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_SECONDARY_STATUS);
                fragmentTransaction.add(R.id.fragment_tab_maint_order_executed_service, fr, TAG).addToBackStack(TAG).commit();
            }
        });
    }

    /**
     * Builds the query for another scheduled order on the same asset. It excludes this order and
     * matches the asset, scheduled status and the session employee's worktime schedules. It keeps
     * schedules that start between the first day of the current week and the end of today, and
     * orders that are not traceable. Results are sorted by scheduled_to_group and then
     * scheduled_to, with limit 1, so only the earliest match comes back.
     */
    private Map<String, String> getFilterAssetScheduledForToday(MaintOrder maintOrder) {
        Map<String, String> map = new HashMap<>();
        ArrayList filter = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();

        //filter
        filter.add(MivirioClient.getFilter("maint_orders.id", String.valueOf(maintOrder.getId()), "!="));
        // The asset id is read from the Asset object when present. Without any asset id the filter
        // is left out, although the Done button calls this only when an asset exists.
        Integer assetId = null;
        if (maintOrder.getAsset() != null) {
            assetId = maintOrder.getAsset().getId();
        } else {
            assetId = maintOrder.getAssetId();
        }
        if (assetId != null) {
            filter.add(MivirioClient.getFilterID("maint_orders.asset_id", String.valueOf(assetId), "maint_orders_asset_id"));
        }
        sort.add(MivirioClient.getSort("maint_orders.scheduled_to_group", "ASC"));
        sort.add(MivirioClient.getSort("maint_orders.scheduled_to", "ASC"));
        filter.add(MivirioClient.getFilter("maint_order_worktime_schedules.employee_id", String.valueOf(sessionUser.getEmployee().getId()), "="));
        filter.add(MivirioClient.getFilter("maint_orders.maint_order_status_id", String.valueOf(MaintOrderStatus.SCHEDULED), "="));
        filter.add(MivirioClient.getFilterORJoins("id!=0", "", "INNER", "maint_order_worktime_schedules", "", "", ""));
        //informação sobre Causa da não aderência
        Integer areaIdUser = sessionUser.getEmployee().getAreaId();
        // The employee's area comes from the plain id, or from the Area object when the id is
        // null. It selects which area's cause-of-non-adherence setting applies.
        if (areaIdUser == null && sessionUser.getEmployee().getArea() != null) {
            areaIdUser = sessionUser.getEmployee().getArea().getId();
        }
        // When that setting is "1", a LEFT join on the current user's cause-of-non-adherence
        // records is added to the query.
        Setting maintOrderCauseOfNonAdherence = MivirioDao.getSettingByKey(databaseHelper, Setting.CAUSE_OF_NON_ADHERENCE, areaIdUser);
        if (maintOrderCauseOfNonAdherence != null && maintOrderCauseOfNonAdherence.getSettingValue().equals("1")) {
            filter.add(MivirioClient.getFilterORJoinsSF("MAINT_ORDER_CAUSE_OF_NON_ADHERENCES_FILTER", String.valueOf(sessionUser.getId()), "LEFT", "maint_order_cause_of_non_adherences", "", "", "maint_order_cause_of_non_adherences.user_id = " + sessionUser.getId()));
        }

        // Both bounds are taken from the millisecond values of the Utils helpers and printed in
        // UTC as yyyy-MM-dd HH:mm:ss. The server compares start_at in UTC against these bounds.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        String startAt = formatter.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(Utils.getFirstDayWithHourOfCurrentWeek().getMillis()));
        String finalAt = formatter.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(Utils.getTodayEndOfDayWithHour().getMillis()));
        String dateInRange = "maint_order_worktime_schedules.start_at BETWEEN '" + startAt + "' AND '" + finalAt + "'";

        filter.add(MivirioClient.getFilterOR(dateInRange, "", "", ""));
        String isTraceable = "maint_orders.is_traceable IS NULL OR maint_orders.is_traceable = false";
        filter.add(MivirioClient.getFilterOR(isTraceable, "", "", ""));
        // The filter list is sent as a JSON array and the sort list as JSON, together with the
        // device locale and the one-row limit.
        map.put("filter", MivirioClient.getJSONArray(filter));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", "1");
        map.put("sort", MivirioClient.getJSON(sort));
        return map;
    }

    /**
     * Set only when the user picks go-to-order in the same-asset dialog. sendFragment then opens
     * that order instead of a list. It is cleared at the start of every check.
     */
    private MaintOrder nextMaintOrder = null;

    /**
     * Looks for another scheduled order on the same asset before saving. Online it asks the
     * server. Offline it asks MivirioDao for the user's area. When a match is found, the dialog's
     * OK button only saves, and its go-to button also remembers the match. With no match the order
     * is saved directly.
     */
    private void getMaintOrderScheduledForToday(MaintOrder maintOrder) {
        nextMaintOrder = null;
        if (MivirioApplication.isOnline() && Utils.isConnected(context)) {
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            MivirioClient.getInstance().getMaintOrder(getFilterAssetScheduledForToday(maintOrder), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                @Override
                public void onResponse(GenericResponseGet<MaintOrder> responseMO) {
                    // The look-up dialog is closed before the prompt because onSaveRecord opens
                    // its own progress dialog.
                    Utils.dialogDismiss(dialog);
                    if (responseMO != null) {
                        try {
                            List<MaintOrder> listNextMaintOrder = responseMO.getData();
                            if (listNextMaintOrder.size() > 0) {
                                // This local name hides the field, so the go-to handler assigns
                                // through the explicit outer this to reach the field that
                                // sendFragment reads.
                                MaintOrder nextMaintOrder = listNextMaintOrder.get(0);
                                Utils.createDialog(context, context.getString(R.string.wert_another_mo_same_asset_scheduled_for, Utils.formatDateFromString(nextMaintOrder.getScheduledTo(), null, context.getString(R.string.wert_datetime_formatter)), nextMaintOrder.toString()), context.getString(R.string.wert_ok), context.getString(R.string.wert_go_to_mo), option -> onSaveRecord(), option -> {
                                    TabMaintOrderExecutedServiceNewFragment.this.nextMaintOrder = nextMaintOrder;
                                    onSaveRecord();
                                });
                            } else {
                                onSaveRecord();
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                            onSaveRecord();
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    // A failed look-up also goes on to save instead of stopping the Done.
                    onSaveRecord();
                }
            });
        } else {
            // Offline the search is left to MivirioDao.getNextMaintOrderScheduledTo for the user's
            // area.
            String areaUser = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            MaintOrder nextMaintOrderScheduledTo = MivirioDao.getNextMaintOrderScheduledTo(databaseHelper, areaUser, null, maintOrder);
            if (nextMaintOrderScheduledTo != null) {
                try {
                    Utils.createDialog(context, context.getString(R.string.wert_another_mo_same_asset_scheduled_for, Utils.formatDateFromString(nextMaintOrderScheduledTo.getScheduledTo(), null, context.getString(R.string.wert_datetime_formatter)), nextMaintOrderScheduledTo.toString()), context.getString(R.string.wert_ok), context.getString(R.string.wert_go_to_mo), option -> onSaveRecord(), option -> {
                        TabMaintOrderExecutedServiceNewFragment.this.nextMaintOrder = nextMaintOrderScheduledTo;
                        onSaveRecord();
                    });
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            } else {
                onSaveRecord();
            }
        }
    }

    /**
     * Online, the whole save is delegated to sendData. Offline, the order is written locally
     * first, then the history is refreshed and the typed text cleared. A close goes on to the
     * signature check, while a plain save applies changeStatus and starts the background Worker
     * upload.
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            sendData();
        } else {
            try {
                databaseHelper.getMaintOrderDao().update(_maintOrder);
                fillServicePerformed(_maintOrder, context);
                executedServiceWas = "";
                txtPerfomedService.setText("");
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();

                // Closing route: verifyNeedSignature either starts the signature capture or sends
                // the order, and both routes end in navigation.
                if (goToMaintOrderList == true) {
                    verifyNeedSignature();
                } else {
                    changeStatus();
                    // The Worker waits up to one second on startSignal, which is never counted
                    // down here, so the upload begins after about a one-second delay. Nothing
                    // waits on doneSignal.
                    final CountDownLatch startSignal = new CountDownLatch(1);
                    final CountDownLatch doneSignal = new CountDownLatch(2);
                    // The progress dialog appears only for a connected Save.
                    // sendMaintOrderWithRecord dismisses it.
                    if (!isBtnDoneClicked && Utils.isConnected(context)) {
                        dialogSave = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
                    }
                    new Thread(new Worker(startSignal, doneSignal)).start();
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }
    /**
     * Chooses where to go after closing. The order of priority is the remembered next order, then
     * My Maint Order List, then Home, then the originating maintenance request, then the general
     * order list.
     */
    private void sendFragment() {
        if (nextMaintOrder != null) {
            // The next order is opened in editable mode (isOnline(false)) as a current-list item,
            // not as home, approval or historic.
            MaintOrderFragment fragment = new MaintOrderFragment();
            fragment.setMaintOrder(nextMaintOrder);
            fragment.isMyMaintOrderList(true);
            fragment.isHome(false);
            fragment.isApproval(false);
            fragment.isOnline(false);
            fragment.isHistoricOM(false);
            ((MainActivity)getActivity()).showFragment(fragment, "MaintOrderFragment");
        } else {
            if (_isMyMaintOrderList) {
                ((MainActivity) getActivity()).showFragment(new MyMaintOrderListFragment(), "MyMaintOrderListFragment");
            } else if (_isHome) {
                ((MainActivity) getActivity()).showFragment(new HomeFragment(), "HomeFragment");
            } else if (_maintReq != null) {
                MaintReqFragment maintReqFragment = new MaintReqFragment();
                maintReqFragment.isOnline(false);
                maintReqFragment.setMaintReq(_maintReq);
                ((MainActivity) getActivity()).showFragment(maintReqFragment, "MaintReqFragment");
            } else {
                ((MainActivity) getActivity()).showFragment(new MaintOrderListFragment(), "MaintOrderListFragment");
            }
        }
    }

    /**
     * Has an effect only after Done. Orders with approvers are marked approved, and any pending
     * target status becomes the actual status. Each call copies the same values, so the repeated
     * calls along one save path give the same result. Offline the change is written locally as
     * well.
     */
    public void changeStatus() {
        if (!isBtnDoneClicked) return;

        if (_maintOrder.isHasApprovers()) {
            _maintOrder.setApproved(true);
        }
        //aqui vai alterar o status
        if (_maintOrder.getMaintOrderStatusIdWillChange() != null) {
            _maintOrder.setMaintOrderStatusId(_maintOrder.getMaintOrderStatusIdWillChange());
        }

        if (!MivirioApplication.isOnline()) {
            try {
                databaseHelper.getMaintOrderDao().update(_maintOrder);
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }

    /**
     * Online: signs in again, then goes to the running-appointment check when closing, to the
     * online validation when Done was pressed without the close flag, and to sendMaintOrder for a
     * plain save. A failed sign-in only closes the dialog. Offline (reached after a signature is
     * captured): applies the status, starts the maint_orders sync if connected, and leaves the
     * screen without waiting for the sync.
     */
    @Override
    public void sendData() {
        if (MivirioApplication.isOnline()) {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        if (goToMaintOrderList == true) {
                            getLastMaintOrderAppointmentInProgressOnline();
                        } else if (isBtnDoneClicked) {
                            validateMaintOrderOnline();
                        } else {
                            sendMaintOrder();
                        }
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

        } else {
            changeStatus();

            if (Utils.isConnected(context)) {
                //Worker2 envio do maint_orders
                txtPerfomedService.setText("");
                final CountDownLatch startSignal = new CountDownLatch(1);
                final CountDownLatch doneSignal = new CountDownLatch(2);
                new Thread(new Worker2(startSignal, doneSignal)).start();
            }
            MivirioLog.i(TAG, "_isMyMaintOrderList: " + _isMyMaintOrderList + " _isHome: " + _isHome);

            sendFragment();
        }
    }

    /**
     * Sends the order to the server. Online it puts the order straight away. Offline but connected
     * it signs in first and, on success, also posts the linked records. A response counts as good
     * only when its id is above zero and its meta errors are empty. Only a closing save leaves the
     * screen afterwards.
     */
    public void sendMaintOrder() {
        changeStatus();
        if (MivirioApplication.isOnline()) {
            if (Utils.isConnected(context) ) {
                MivirioClient.getInstance().sendMaintOrderPut(_maintOrder, new MivirioCallbacksClass<MaintOrder>() {
                    @Override
                    public void onResponse(MaintOrder maintOrderReturn) {
                        // On success the returned copy is stored locally, shared with
                        // MaintOrderFragment and redrawn. The appointment flag is copied over from
                        // the local copy because the returned copy does not have it set.
                        if (maintOrderReturn != null && maintOrderReturn.getId() > 0 && maintOrderReturn.getMetaErrors().equals("")) {
                            try {
                                executedServiceWas = "";
                                txtPerfomedService.setText("");
                                //Se não deu erro grava
                                databaseHelper.getMaintOrderDao().update(maintOrderReturn);

                                Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                if (_maintOrder.hasAppointmentOnSelectedMaintOrder()) {
                                    maintOrderReturn.setAppointmentOnSelectedMaintOrder(_maintOrder.hasAppointmentOnSelectedMaintOrder());
                                }

                                MaintOrderFragment.setMaintOrder(maintOrderReturn);
                                fillServicePerformed(maintOrderReturn, context);
                                if (goToMaintOrderList) {
                                    sendFragment();
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);;
                            }
                        } else {
                            // Server validation errors come back in the meta errors and are shown
                            // as they are. A null response shows the generic error message
                            // instead.
                            String errorMsg = maintOrderReturn != null ? maintOrderReturn.getMetaErrors() : context.getString(R.string.wert_error_generic_msg);
                            Utils.createDialog(context, context.getString(R.string.wert_error), errorMsg, context.getString(R.string.wert_ok), null);
                        }
                        Utils.dialogDismiss(dialog);
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        Utils.dialogDismiss(dialog);
                        Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                    }
                });
            } else {
                Utils.msgInternetChecks(context);
            }
        }

        //Salva o MaintOrder caso esteja offline
        else {

            // Offline but connected: the locally saved order is pushed. Vehicle orders then send
            // their counter-entry appointments, and other orders post their relations.
            if (Utils.isConnected(context)) {
                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                MivirioClient.getInstance().createClient();
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {
                            MivirioClient.getInstance().sendMaintOrderPut(_maintOrder, new MivirioCallbacksClass<MaintOrder>() {
                                @Override
                                public void onResponse(MaintOrder maintOrder) {
                                    if (maintOrder != null && maintOrder.getId() > 0 && maintOrder.getMetaErrors().isEmpty()) {
                                        try {
                                            Utils.dialogDismiss(dialog);
                                            databaseHelper.getMaintOrderDao().update(maintOrder);
                                            if (maintOrder.isVehicle()) {
                                                MivirioServicePOST.sendCounterEntryAppointmentNew(databaseHelper, false);
                                            } else {
                                                MivirioServicePOST.sendPostMaintOrderRelationsNew(databaseHelper, maintOrder);
                                            }

                                            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();

                                            if (goToMaintOrderList) {
                                                sendFragment();
                                            }
                                        } catch (SQLException e) {
                                            Utils.dialogDismiss(dialog);
                                            Utils.errorShows(e);
                                        }
                                    } else {
                                        Utils.dialogDismiss(dialog);
                                        Toast.makeText(context, getString(R.string.wert_error_generic_msg), Toast.LENGTH_SHORT).show();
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
                            Toast.makeText(context, getString(R.string.wert_user_without_access), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        Utils.dialogDismiss(dialog);
                        Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                    }
                });
            } else {
                // Not connected: checkOnlineMode has already written the order to the local
                // database, so success is reported and the later sync sends it.
                Utils.dialogDismiss(dialog);
                Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                if (goToMaintOrderList) {
                    sendFragment();
                }
            }
        }
    }

    /**
     * Builds the history text and reloads the validation flags for the area. Online it adopts the
     * given order. Offline it reloads _maintOrder from storage and puts the not-yet-synced
     * temporary text in front. For example, temp "A" and historic "H" give "A<br /><br />H", while
     * an empty temp gives "H".
     */
    public static void fillServicePerformed(MaintOrder maintOrder, Context context) {

        try {
            // A context that is not an Activity makes this cast throw. The catch below then skips
            // the whole refresh.
            Activity activity = (Activity) context;

            if (maintOrder != null) {
                MivirioLog.i(TAG, "fillServicePerformed");
                String executedService = "";
                if (MivirioApplication.isOnline()) {
                    _maintOrder = maintOrder;
                } else {
                    // Offline the parameter only needs to be non-null. The text comes from the
                    // stored copy of _maintOrder, which carries the temporary executed service.
                    getMaintOrder(_maintOrder);
                    if (_maintOrder.getExecutedServiceTemp() != null && !_maintOrder.getExecutedServiceTemp().isEmpty()) {
                        executedService = _maintOrder.getExecutedServiceTemp();
                    }
                }
                if (executedService.isEmpty()) {
                    executedService += _maintOrder.getExecutedServiceHistoric();
                } else {
                    executedService += "<br /><br />" + _maintOrder.getExecutedServiceHistoric();
                }

                // Uses runOnUiThread because sendMaintOrderWithRecord and the network callbacks
                // can call this method.
                if (activity != null) {
                    final String finalExecutedService = executedService;
                    activity.runOnUiThread(() -> txtExecution.setText(Html.fromHtml(finalExecutedService)));
                } else {
                    txtExecution.setText(Html.fromHtml(executedService)); //exibe o executed service atual
                }

                //Configurações da OM
                Integer maintOrderAreaId = null;
                // The area comes from the order's Area object only, so an order that has only a
                // plain area id reads the settings with a null area.
                if (_maintOrder.getArea() != null) {
                    maintOrderAreaId = _maintOrder.getArea().getId();
                }
                IS_VALIDATE_CLOSED_MAINT_ORDER = MivirioDao.isRequiredKey(databaseHelper, Setting.IS_VALIDATE_CLOSED_MAINT_ORDER, maintOrderAreaId);
                IS_VALIDATE_EXECUTED_SERVICE_MAINT_ORDER = MivirioDao.isRequiredKey(databaseHelper, Setting.IS_VALIDATE_EXECUTED_SERVICE_MAINT_ORDER, maintOrderAreaId);
                MivirioLog.i(TAG, "IS_VALIDATE_CLOSED_MAINT_ORDER: " + IS_VALIDATE_CLOSED_MAINT_ORDER);
                MivirioLog.i(TAG, "IS_VALIDATE_EXECUTED_SERVICE_MAINT_ORDER: " + IS_VALIDATE_EXECUTED_SERVICE_MAINT_ORDER);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Valida o Maint Order no modo offline.
     * Retorna false se existir alguma pendência que impede fechar a O.M.
     */
    private boolean validateMaintOrder(boolean isBtnDoneClicked) {
        // Runs its checks only offline. Online it returns true, and the server-side checks run
        // later in validateMaintOrderOnline. Each check that fails shows one non-cancelable alert,
        // whose OK button moves to the matching tab, and returns false. The user therefore sees
        // only the first problem each time. isValid never changes, so false comes only from those
        // early returns.
        boolean isValid = true;

        if (!MivirioApplication.isOnline()) {
            try {
                // All counts and both area settings are read up front. Note that the area here
                // comes from _maintOrder.getArea().
                MaintOrderAppointment appointmentRunning = MivirioDao.getLastMaintOrderAppointmentInProgressFromSessionUser(databaseHelper);

                long countAppointment = MivirioDao.getCountAppointment(databaseHelper, _maintOrder);
                long countWorktime = MivirioDao.getCountWorktime(databaseHelper, _maintOrder);
                long countMachineStop = MivirioDao.getCountMachineStop(databaseHelper, _maintOrder);
                long countMachineStopWithoutFinish = MivirioDao.getCountMachineStopWithoutFinish(databaseHelper, _maintOrder);
                long countMaintOrderFcaGroup = MivirioDao.getCountMaintOrderFcaGroup(databaseHelper, _maintOrder);
                long countMaintOrderActivity = MivirioDao.getCountMaintOrderActivity(databaseHelper, _maintOrder);
                long countMaintPunchListWithoutResponding = MivirioDao.getCountMaintPunchListWithoutResponding(databaseHelper, _maintOrder);
                long countMaintOrderActivityOtherSpecialty = MivirioDao.getCountMaintOrderActivityOtherSpecialty(databaseHelper, _maintOrder);
                long countAppointments = countAppointment + countWorktime;
                boolean IS_CORRECTIVE_DOWNTIME_IS_MANDATORY = MivirioDao.isRequiredKey(databaseHelper, Setting.CORRECTIVE_DOWNTIME_IS_MANDATORY, _maintOrder.getArea().getId());
                boolean isConfigurable = MivirioDao.isRequiredKey(databaseHelper, Setting.ALLOW_TO_MOVE_MO_WITHOUT_WORKTIME, _maintOrder.getArea().getId());

                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), null);
                alertDialogBuilder.setCancelable(false);
                MaintServiceType maintServiceType = _maintOrder.getMaintServiceType() != null ? databaseHelper.getMaintServiceTypeDao().queryForId(_maintOrder.getMaintServiceType().getId()) : null;

                MivirioLog.i(TAG, "countMachineStop: " + countMachineStop);
                MivirioLog.i(TAG, "CORRECTIVE_DOWNTIME_IS_MANDATORY: " + IS_CORRECTIVE_DOWNTIME_IS_MANDATORY);

                // Blocks the save while the session user's latest appointment is still running on
                // this same order. The two are matched by mobile id.
                if (appointmentRunning != null && _maintOrder != null && appointmentRunning.getMaintOrderMobileId().equals(_maintOrder.getIdMobile())) {
                    alertDialogBuilder.setMessage(context.getString(R.string.wert_error_cant_save_om_running_appointment));
                    alertDialogBuilder.create().show();
                    return false;
                }

                //Verifica se existe apontamento
                if (countAppointments == 0 && isConfigurable) {

                } else if (countAppointments == 0) {
                    // Appointments and worktimes are added together. For example, 0 appointments
                    // and 2 worktimes give 2, which passes. A total of 0 passes only when
                    // ALLOW_TO_MOVE_MO_WITHOUT_WORKTIME is on for the area.
                    alertDialogBuilder.setMessage(context.getString(R.string.wert_without_appointment));
                    alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Abre a aba de Apontamentos
                            MaintOrderFragment.tabSelection(7);
                            GeneralWorktimeFragment.tabSelection(1);
                        }
                    });
                    alertDialogBuilder.create().show();
                    return false;
                }

                if (countMaintOrderActivity > 0) {
                    // Lists every unanswered activity that the DAO returns. When there are more
                    // than 10 activities in total, one more line reports the total minus the
                    // number listed. For example, 25 activities with 10 listed gives 15.
                    List<MaintOrderActivity> maintOrderActivityWithoutResponding = MivirioDao.getMaintOrderActivityWithoutResponding(databaseHelper, _maintOrder);
                    if (maintOrderActivityWithoutResponding.size() > 0) {
                        String errorMsg = "";
                        for (MaintOrderActivity maintOrderActivity : maintOrderActivityWithoutResponding) {
                            errorMsg += "<br>" + context.getString(R.string.wert_number_upper_case) + " " + maintOrderActivity.toString();
                        }
                        if (countMaintOrderActivity > (long) 10) {
                            long pending = countMaintOrderActivity - maintOrderActivityWithoutResponding.size();
                            errorMsg += "<br>" + String.format(context.getString(R.string.wert_more_unanswered_items), String.valueOf(pending));
                        }
                        alertDialogBuilder.setMessage(Html.fromHtml(context.getString(R.string.wert_unanswered_activity) + errorMsg));
                        alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //Abre a aba das atividades
                                MaintOrderFragment.tabSelection(4);
                            }
                        });
                        alertDialogBuilder.create().show();
                        return false;
                    }
                }

                // Reads the inspection activities from MaintOrderFragment's static list. Each one
                // with a null status is counted, and the first 10 are listed. For example, 13
                // pending gives 10 lines plus a note of 3 more. The progress dialog is closed
                // before the alert.
                if (MaintOrderFragment.listInspectionActivity != null && MaintOrderFragment.listInspectionActivity.size() > 0) {
                    long pending = 0;
                    String errorMsg = "";
                    for (MaintOrderPermissionInspectionActivity maintOrderPermissionInspectionActivity: MaintOrderFragment.listInspectionActivity ) {
                        if (maintOrderPermissionInspectionActivity.getStatusId() == null) {
                            if (pending < 10) errorMsg += "<br>" + context.getString(R.string.wert_number_upper_case) + " " + maintOrderPermissionInspectionActivity.toString();
                            pending++;
                        }
                    }
                    if (pending > 0) {
                        if (pending > 10) {
                            long more = pending - 10;
                            errorMsg += "<br>" + String.format(context.getString(R.string.wert_more_unanswered_items), String.valueOf(more));
                        }
                        alertDialogBuilder.setMessage(Html.fromHtml(context.getString(R.string.wert_unanswered_permission_inspection_activity) + errorMsg));
                        alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //Abre a aba das atividades de inspeção
                                MaintOrderFragment.tabSelection(3);
                            }
                        });
                        Utils.dialogDismiss(dialog);
                        alertDialogBuilder.create().show();
                        return false;
                    }
                }

                // Lists only the punch items that have a number. pending adds the items beyond the
                // fetched list (when the count is over 10) to the fetched items that have no
                // number. For example, a count of 12, a list of 10 and 7 numbered items give 2 + 3
                // = 5, shown after the 7 numbers. When no item is numbered, only the quantity
                // message is used.
                if (countMaintPunchListWithoutResponding > 0) {
                    List<MaintPunchList> maintOrderPunchlistWithoutResponding = MivirioDao.getMaintOrderPunchlistWithoutResponding(databaseHelper, _maintOrder);
                    if (maintOrderPunchlistWithoutResponding != null && maintOrderPunchlistWithoutResponding.size() > 0) {
                        String errorMsg = "";
                        long pending = 0;
                        int totalIsList = 0;
                        for (MaintPunchList maintPunch : maintOrderPunchlistWithoutResponding) {
                            if (!TextUtils.isEmpty(maintPunch.getPunchListNumber())) {
                                errorMsg += "<br>" + context.getString(R.string.wert_number_upper_case) + " " + maintPunch.getPunchListNumber();
                                totalIsList++;
                            }
                        }

                        if (countMaintPunchListWithoutResponding > 10) {
                            pending = countMaintPunchListWithoutResponding - maintOrderPunchlistWithoutResponding.size();
                        }
                        if (maintOrderPunchlistWithoutResponding.size() > totalIsList) {
                            pending = pending + (maintOrderPunchlistWithoutResponding.size() - totalIsList);
                        }

                        if (pending > 0 && totalIsList > 0) {
                            errorMsg += "<br>" + String.format(context.getString(R.string.wert_more_unanswered_items), String.valueOf(pending));
                            alertDialogBuilder.setMessage(Html.fromHtml(context.getString(R.string.wert_unanswered_pending_activity) + errorMsg));
                        } else if (pending > 0) {
                            alertDialogBuilder.setMessage(Html.fromHtml(String.format(context.getString(R.string.wert_unanswered_pending_activity_qtd), String.valueOf(pending))));
                        } else {
                            alertDialogBuilder.setMessage(Html.fromHtml(context.getString(R.string.wert_unanswered_pending_activity) + errorMsg));
                        }

                        alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //Abre a aba das pendências
                                MaintOrderFragment.tabSelection(14);
                                GeneralPunchListFragment.tabSelection(1);
                            }
                        });
                        alertDialogBuilder.create().show();
                        return false;
                    }
                }

                // Any unanswered activity from another specialty blocks the save. Only a count is
                // shown, with no list.
                if (countMaintOrderActivityOtherSpecialty > 0) {
                    alertDialogBuilder.setMessage(context.getString(R.string.wert_unanswered_activity_specialty));
                    alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Abre a aba das atividades
                            MaintOrderFragment.tabSelection(4);
                        }
                    });
                    alertDialogBuilder.create().show();
                    return false;
                }

                // A machine stop that has started but not finished always blocks, whatever the
                // service type.
                if (countMachineStopWithoutFinish != 0) {
                    alertDialogBuilder.setMessage(context.getString(R.string.wert_without_finish_machine_stop));
                    alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Abre a aba das paradas de maquina
                            MaintOrderFragment.tabSelection(11);
                        }
                    });
                    alertDialogBuilder.create().show();
                    return false;
                }

                //Verifica somente se existiu asset stop.
                if (countMachineStop == 0 && IS_CORRECTIVE_DOWNTIME_IS_MANDATORY && (maintServiceType != null && (maintServiceType.getId() == MaintServiceType.CORRECTIVE || (maintServiceType.getMaintServiceTypeId() != null && maintServiceType.getMaintServiceTypeId() == MaintServiceType.CORRECTIVE)))) {
                    // Reached when no stop was recorded, CORRECTIVE_DOWNTIME_IS_MANDATORY is on,
                    // and the service type is corrective either itself or through its parent type
                    // id.
                    alertDialogBuilder.setMessage(context.getString(R.string.wert_without_machine_stop));
                    alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Abre a aba das paradas de maquina
                            MaintOrderFragment.tabSelection(11);
                        }
                    });
                    alertDialogBuilder.create().show();
                    return false;
                }

                //Valida se existe algum recurso sem consumo de acordo com as configurações de Validate Support Resource
                Setting supportResource = MivirioDao.getSettingByKey(databaseHelper, Setting.VALIDATE_SUPPORT_RESOURCE, areaId);
                // Only a setting value of "1" turns this check on. The look-up uses the static
                // areaId from prepareFragment, not the order's Area object. The names of the
                // unused resources are joined with no separator.
                if (supportResource != null && supportResource.getSettingValue().equals("1")) {
                    boolean resources = MivirioDao.areAllEstimatedResourcesUsed(databaseHelper, _maintOrder.getId());
                    if (!resources) {
                        List<MaintOrderEstResourcesUsage> maintOrderEstResources = MivirioDao.allEstimatedResourcesNotUsed(databaseHelper, _maintOrder.getId());
                        if (maintOrderEstResources != null) {
                            String resource = "";
                            for (MaintOrderEstResourcesUsage maintOrderEstResourcesUsage : maintOrderEstResources) {
                                resource += maintOrderEstResourcesUsage.getResource().toString();
                            }
                            alertDialogBuilder.setMessage(String.format(context.getString(R.string.wert_non_use_of_support_resource), resource));
                            alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //Abre a aba de resource
                                    MaintOrderFragment.tabSelection(5);
                                }
                            });
                            alertDialogBuilder.create().show();
                            return false;
                        }
                    }
                }

                //Verifica se existe algum rating
                Setting showTabMaintOrderRating = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_TAB_MAINT_ORDER_RATING);
                // The setting value is parsed as an integer here. The save is blocked when the
                // first rating's first answer has empty text.
                if (showTabMaintOrderRating != null && Integer.parseInt(showTabMaintOrderRating.getSettingValue()) == 1) {
                    List<Rating> rating =  MivirioDao.getRatingByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
                    if ((rating == null || rating.size() > 0) && rating.get(0).getRatingUserAnswers().size() > 0 && TextUtils.isEmpty(rating.get(0).getRatingUserAnswers().get(0).getRatingAnswerText())) {
                        alertDialogBuilder.setMessage(context.getString(R.string.wert_rating_not_found));
                        alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //Abre a aba de avaliação
                                MaintOrderFragment.tabSelection(19);
                            }
                        });
                        alertDialogBuilder.create().show();
                        return false;
                    }
                }

                //Se está fechando a OM
                if (isBtnDoneClicked) {

                    // The FCA rule applies only on Done, and only to corrective orders with a
                    // service type.
                    MivirioLog.i(TAG, "IS_VALIDATE_CLOSED_MAINT_ORDER: " + IS_VALIDATE_CLOSED_MAINT_ORDER + " maintServiceType: " + maintServiceType);

                    if (maintServiceType != null  && _maintOrder.isCorrective() == true)  {
                        if (IS_VALIDATE_CLOSED_MAINT_ORDER && _maintOrder.isCorrective() == true) {
                            // Passes only when the FCA count is non-zero and at least one group
                            // has an action, a cause and a failure all set. A group that is only
                            // partly filled does not count.
                            List<MaintOrderFcaGroup> list = MivirioDao.getMaintOrderFcaGroupByMaintOrder(databaseHelper, _maintOrder);
                            boolean notNull = false;
                            for (MaintOrderFcaGroup maintOrderFcaGroup : list) {
                                if (maintOrderFcaGroup.getMaintActionId() != null && maintOrderFcaGroup.getMaintCauseId() != null && maintOrderFcaGroup.getMaintFailureId() != null) {
                                    notNull = true;
                                    break;
                                }
                            }

                            if (countMaintOrderFcaGroup != 0 && notNull) {

                            } else {
                                alertDialogBuilder.setMessage(context.getString(R.string.wert_without_maint_order_fca_group));
                                alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        //Abre a aba de açoes de remedio
                                        MaintOrderFragment.tabSelection(12);
                                    }
                                });
                                alertDialogBuilder.create().show();
                                return false;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
        return isValid;
    }

    /**
     * Shows the primary and secondary status rows only when ALLOW_USER_STATUS is "1" (for the
     * area, or globally when areaId is null), the order has a server id, and a user status group
     * can be found. The group comes from the order's service type object, or from the local
     * service type table by id. The rows are filled in with the targets already stored on the
     * order.
     */
    private void verifyUserStatusAvailable() {
        try {
            Setting allowUserStatus;

            if (areaId != null) {
                allowUserStatus = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_USER_STATUS, areaId);
            } else {
                allowUserStatus = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_USER_STATUS);
            }

            if (allowUserStatus != null && allowUserStatus.getSettingValue().equals("1") && _maintOrder.getId() != null) {
                boolean hasUserStatusGroup = false;
                if (MivirioApplication.isOnline() && _maintOrder.getMaintServiceType() != null && _maintOrder.getMaintServiceType().getUserStatusGroupId() != null) {
                    userStatusGroupId = _maintOrder.getMaintServiceType().getUserStatusGroupId();
                    hasUserStatusGroup = true;
                } else if (_maintOrder.getMaintServiceType() != null && _maintOrder.getMaintServiceType().getUserStatusGroupId() != null) {
                    userStatusGroupId = _maintOrder.getMaintServiceType().getUserStatusGroupId();
                    hasUserStatusGroup = true;
                } else if (_maintOrder.getMaintServiceTypeId() != null) {
                    MaintServiceType maintServiceType = databaseHelper.getMaintServiceTypeDao().queryForId(_maintOrder.getMaintServiceTypeId()); //é corretiva, preventiva...
                    if (maintServiceType != null && maintServiceType.getUserStatusGroupId() != null) {
                        hasUserStatusGroup = true;
                        userStatusGroupId = maintServiceType.getUserStatusGroupId();
                    }
                }

                if (hasUserStatusGroup) {

                    if (_maintOrder.getTargetPrimaryString() != null) {
                        txtPrimaryStatus.setText(_maintOrder.getTargetPrimaryString());
                    }
                    if (_maintOrder.getTargetSecondaryString() != null) {
                        txtSecondaryStatus.setText(_maintOrder.getTargetSecondaryString());
                    }

                    tlPrimaryStatus.setVisibility(View.VISIBLE);
                    tlSecondaryStatus.setVisibility(View.VISIBLE);
                }
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Closing check run online after sign-in. It asks for the employee's newest appointment
     * (highest id, limit 1), deleted ones included, so that the newest record decides even when it
     * has been deleted. It blocks only if that appointment is not deleted, not finished, and
     * belongs to this order. Otherwise it continues to validation or to the plain send.
     */
    public void getLastMaintOrderAppointmentInProgressOnline() {
        // Without an employee the appointment query cannot be built, so the dialog is closed and
        // the flow stops there.
        if (sessionUser == null || sessionUser != null && sessionUser.getEmployee() == null) {
            Utils.dialogDismiss(dialog);
            return;
        }

        Map<String, String> query = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();

        //filter
        sort.add(MivirioClient.getSort("maint_order_appointments.id", "DESC"));
        String empEmp = "maint_order_appointments.employee_id = " + sessionUser.getEmployee().getId();
        filter.add(MivirioClient.getFilterOR(empEmp, "", "", ""));
        query.put("page", String.valueOf(1));
        query.put("filter", MivirioClient.getJSON(filter));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        query.put("limit", String.valueOf(1));
        query.put("sort", MivirioClient.getJSON(sort));
        query.put("with_deleted", String.valueOf(1));
        MivirioClient.getInstance().getMaintOrderAppointment(query, new MivirioCallbacksClass<GenericResponseGet<MaintOrderAppointment>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrderAppointment> response) {
                if (response.getData() != null && response.getData().size() > 0 && response.getData().get(0) != null
                        && response.getData().get(0).getDeletedAt() == null && response.getData().get(0).getFinishedAt() == null &&
                        _maintOrder != null && response.getData().get(0).getMaintOrderId().equals(_maintOrder.getId())) {
                    Utils.dialogDismiss(dialog);
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                    alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                    alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), null);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(context.getString(R.string.wert_error_cant_save_om_running_appointment));
                    alertDialogBuilder.create().show();
                } else if (isBtnDoneClicked) {
                    validateMaintOrderOnline();
                } else {
                    sendMaintOrder();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_appointments", context));
            }
        });
    }

    /**
     * Offline only. It reloads the stored order by mobile id and keeps the pending target status
     * from the passed copy. It then works out the approvers flag again from the local approver
     * count. An order without a server id is marked as having no approvers. With no mobile id, the
     * flag is computed on the current _maintOrder.
     */
    public static void getMaintOrder(MaintOrder maintOrder) {
        if (!MivirioApplication.isOnline()) {
            try {
                if (maintOrder.getIdMobile() != null) {
                    _maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, maintOrder.getIdMobile());

                    if (maintOrder.getMaintOrderStatusIdWillChange() != null) {
                        _maintOrder.setMaintOrderStatusIdWillChange(maintOrder.getMaintOrderStatusIdWillChange());
                    }
                }
                try {
                    if (_maintOrder.getId() != null && MivirioDao.getCountMaintOrderApprover(databaseHelper, _maintOrder) > 0) {
                        _maintOrder.setHasApprovers(true);
                    } else {
                        _maintOrder.setHasApprovers(false);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            } catch (Exception e) {
                Utils.errorShows(e);;
            }
        }
    }

    /**
     * Gathers the form into _maintOrder, applies the closing rules when Done was pressed, and
     * hands off to checkOnlineMode. The click time is stamped first, so the 3000 ms guard applies
     * even if the save stops early.
     */
    public void onSaveRecord() {
        mLastClickTime = SystemClock.elapsedRealtime();
        // Online needs a connection. Without one the user is warned and nothing is stored. With
        // one the progress dialog opens here, and the later callbacks dismiss it.
        if (MivirioApplication.isOnline()) {
            if (!Utils.isConnected(context)) {
                Utils.msgInternetChecks(context);
                Utils.dialogDismiss(dialog);
                return;
            } else {
                dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            }
        }

        try {
            //Salva o Maint Order
            if (_maintOrder != null) {
                // Any existing temporary text is placed after the new text, and newlines become
                // "<br />". For example, typed "a\nb" with temp "x" gives "a<br />b <br />x".
                // Without temp, newlines become " <br /> ". Offline the combined text becomes the
                // new temp, so repeated offline saves keep the newest entry first.
                String executedService = txtPerfomedService.getText().toString();
                if (_maintOrder.getExecutedServiceTemp() != null && !_maintOrder.getExecutedServiceTemp().isEmpty()) {
                    executedService = executedService + " <br />" + _maintOrder.getExecutedServiceTemp();
                    _maintOrder.setExecutedService(executedService.replaceAll("\\n", "<br />"));
                } else {
                    _maintOrder.setExecutedService(executedService.replaceAll("\\n", " <br /> "));
                }
                if (!MivirioApplication.isOnline()) {
                    _maintOrder.setExecutedServiceTemp(executedService.replaceAll("\\n", "<br />"));
                }
                // A radio group with nothing selected counts as false for both flags.
                if (radioGroupStopMachine.getCheckedRadioButtonId() == R.id.radioStopMachineYes) {
                    _maintOrder.setNeedAssetStop(true);
                } else {
                    _maintOrder.setNeedAssetStop(false);
                }
                if (radioGroupIsMaintenanceNecessary.getCheckedRadioButtonId() == R.id.radioIsMaintenanceNecessaryYes) {
                    _maintOrder.setIsMaintenanceNecessary(true);
                } else {
                    _maintOrder.setIsMaintenanceNecessary(false);
                }

                // Contact-the-product is written only when the area shows the field. Otherwise the
                // stored value is left unchanged.
                Setting displayTheFieldContactTheProduct = MivirioDao.getSettingByKey(databaseHelper, Setting.DISPLAY_THE_FIELD_CONTACT_THE_PRODUCT, areaId);
                if (displayTheFieldContactTheProduct != null && displayTheFieldContactTheProduct.getSettingValue().equals("1")) {
                    _maintOrder.setContactTheProduct(radioGroupContactTheProduct.getCheckedRadioButtonId() == R.id.radio_contact_with_product_yes);
                }

                // Every save marks the order for sync, whether it is closed or only saved.
                _maintOrder.setNeedSync(true);

                // Closing branch. A target status is chosen first, and the offline-only closing
                // rules are checked after it. Without areaId every setting here is null. The
                // target then falls back to 6 or 2, and the FCA rule below still runs because a
                // null setting selects it.
                if (isBtnDoneClicked && validateMaintOrder(isBtnDoneClicked)) {
                    Setting changeMaintOrderStatusOnDone;
                    Setting mandatoryDocumentsCloseMaintOrder;
                    Setting dontCloseMOWithNecessaryMaterialInvalid;
                    Setting validateAssetStopInActivity;
                    Setting isValidateClosedMaintOrder;

                    if (areaId != null) {
                        changeMaintOrderStatusOnDone = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_STATUS_ON_DONE, areaId);
                        mandatoryDocumentsCloseMaintOrder = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_DOCUMENT_CLOSE_MAINT_ORDER, areaId);
                        dontCloseMOWithNecessaryMaterialInvalid = MivirioDao.getSettingByKey(databaseHelper, Setting.DONT_CLOSE_MO_WITH_NECESSARY_MATERIALS, areaId);
                        validateAssetStopInActivity = MivirioDao.getSettingByKey(databaseHelper, Setting.VALIDATE_ASSET_STOP_IN_ACTIVITY, areaId);
                        isValidateClosedMaintOrder = MivirioDao.getSettingByKey(databaseHelper, Setting.IS_VALIDATE_CLOSED_MAINT_ORDER, areaId);
                    } else {
                        changeMaintOrderStatusOnDone = null; mandatoryDocumentsCloseMaintOrder = null; dontCloseMOWithNecessaryMaterialInvalid = null; validateAssetStopInActivity = null; isValidateClosedMaintOrder = null;
                    }

                    // Orders with approvers always target status 6. Otherwise the area's
                    // MAINT_ORDER_STATUS_ON_DONE value is parsed as the target, and 2 is used when
                    // that setting is missing.
                    if (_maintOrder.isHasApprovers()) {
                        _maintOrder.setMaintOrderStatusIdWillChange(6);
                    } else if (changeMaintOrderStatusOnDone != null) {
                        _maintOrder.setMaintOrderStatusIdWillChange(Integer.parseInt(changeMaintOrderStatusOnDone.getSettingValue()));
                    } else { //valor padrão caso não configure
                        _maintOrder.setMaintOrderStatusIdWillChange(2);
                    }

                    if (!MivirioApplication.isOnline()) {
                        long numberMaintOrderNecessaryMaterialInvalid = MivirioDao.getCountMaintOrderNecessaryMaterialInvalid(databaseHelper, _maintOrder);
                        // Blocks when invalid necessary materials exist, the target is 6, 2 or 3,
                        // and the service type id appears in the comma-separated setting. A value
                        // of "0" turns the rule off. For example, "1,4" blocks types 1 and 4.
                        if (numberMaintOrderNecessaryMaterialInvalid > 0 && dontCloseMOWithNecessaryMaterialInvalid != null && !dontCloseMOWithNecessaryMaterialInvalid.getSettingValue().equals("0") && (_maintOrder.getMaintOrderStatusIdWillChange() == 6 || _maintOrder.getMaintOrderStatusIdWillChange() == 2 || _maintOrder.getMaintOrderStatusIdWillChange() == 3)) {
                            String[] listValue = dontCloseMOWithNecessaryMaterialInvalid.getSettingValue().split(",");
                            for (int i = 0; i < dontCloseMOWithNecessaryMaterialInvalid.getSettingValue().split(",").length; i++) {
                                if (String.valueOf(_maintOrder.getMaintServiceType().getId()).equals(listValue[i])) {
                                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                                    alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                                    alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            //Abre a aba dos materiais
                                            MaintOrderFragment.tabSelection(8);
                                        }
                                    });
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setMessage(context.getString(R.string.wert_does_not_finish_necessary_materials));
                                    alertDialogBuilder.create().show();
                                    return;
                                }
                            }
                        }
                        // The document, systematic asset-stop and FCA rules are checked one after
                        // another and only for targets 2, 6 or 3. The first rule that fails shows
                        // its alert and returns before anything is saved.
                        if  (_maintOrder.getMaintOrderStatusIdWillChange() == 2 || _maintOrder.getMaintOrderStatusIdWillChange() == 6 || _maintOrder.getMaintOrderStatusIdWillChange() == 3) {

                            //Verifica o Setting para obrigatoriedade do Documento ao fechar a O.M
                            if (mandatoryDocumentsCloseMaintOrder != null && mandatoryDocumentsCloseMaintOrder.getSettingValue().equals("1") && (MivirioDao.getCountMaintOrderDocument(databaseHelper, _maintOrder) < 1)) {
                                // The document rule applies when the area setting is "1" and the
                                // order has no documents.
                                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                                alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                                alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        //Abre a aba dos Documentos
                                        MaintOrderFragment.tabSelection(15);
                                    }
                                });
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setMessage(context.getString(R.string.wert_at_least_one_document));
                                alertDialogBuilder.create().show();
                                return;
                            } else if (_maintOrder.isSistematic() && validateAssetStopInActivity != null && validateAssetStopInActivity.getSettingValue().equals("1") && MivirioDao.getCountMaintOrderActivityWithNeedAssetStopByMaintOrder(databaseHelper, _maintOrder) >= 1 && MivirioDao.getCountMachineStop(databaseHelper, _maintOrder) < 1) {
                                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                                alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                                alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        //Abre a aba das paradas de maquina
                                        MaintOrderFragment.tabSelection(11);
                                    }
                                });
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setMessage(context.getString(R.string.wert_need_asset_stops_for_sistematic_mo));
                                alertDialogBuilder.create().show();
                                return;
                            } else if (isValidateClosedMaintOrder == null || isValidateClosedMaintOrder.getSettingValue().equals("0")) {
                                // Runs when IS_VALIDATE_CLOSED_MAINT_ORDER is missing or "0". The
                                // setting-on case is checked in validateMaintOrder. Here a
                                // corrective order is blocked only when its FCA is not completed
                                // and no FCA group exists at all.
                                List<MaintOrderFcaGroup> listFcaGroupAvoidingDisanexation = MivirioDao.getMaintOrderFcaGroupByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
                                if (_maintOrder.isCorrective() && !_maintOrder.getHasCompletedMaintOrderFca() && (listFcaGroupAvoidingDisanexation == null || listFcaGroupAvoidingDisanexation.isEmpty())) {
                                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                                    alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                                    alertDialogBuilder.setMessage(context.getString(R.string.wert_without_maint_order_fca_group));
                                    alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            //Abre a aba de açoes de remedio
                                            MaintOrderFragment.tabSelection(12);
                                        }
                                    });
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.create().show();
                                    return;
                                }
                            }
                        }
                    }

                    // Every closing rule passed. checkOnlineMode and sendData now take the close
                    // path: signature or appointment check, status change, then navigation.
                    goToMaintOrderList = true;
                } else {
                    // Save, or a Done that validateMaintOrder rejected after showing its alert,
                    // clears the target status. The text and flags are still stored as a plain
                    // save, and the screen stays open.
                    _maintOrder.setMaintOrderStatusIdWillChange(null); //para ficar na tela
                    goToMaintOrderList = false;
                }

                // Must run before checkOnlineMode, which writes or sends _maintOrder as it is at
                // that moment.
                notChangeExecutedService();
                checkOnlineMode();
            }
        } catch (Exception e) {
            // Any exception while gathering or checking the data is reported as a save error and
            // stops this attempt.
            Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
            Utils.errorShows(e);;
        }

    }

    /**
     * Pushes an offline-edited order to the server in the background. It returns early when the
     * order is null, when the app is in online mode, or when there is no connection. The order is
     * marked syncing and stored before sign-in. A good reply clears the typed text, stores the
     * returned copy and redraws the history. dialogSave is dismissed on every exit.
     */
    public static void sendMaintOrderWithRecord(MaintOrder maintOrder, Context context) {
        if (maintOrder == null) {
            Utils.dialogDismiss(dialogSave);
            return;
        }

        if (MivirioApplication.isOnline()) {
            Utils.dialogDismiss(dialogSave);
            return;
        }

        if (!Utils.isConnected(context)) {
            Utils.dialogDismiss(dialogSave);
            return;
        }

        try {
            maintOrder.setIsSyncing(true);
            databaseHelper.getMaintOrderDao().update(maintOrder);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().sendMaintOrderPut(maintOrder, new MivirioCallbacksClass<MaintOrder>() {
                            @Override
                            public void onResponse(MaintOrder maintOrderPut) {
                                // The same success test as sendMaintOrder: an id above zero and
                                // empty meta errors. Any other reply only closes the dialog.
                                if (maintOrderPut != null && maintOrderPut.getId() > 0 && maintOrderPut.getMetaErrors().equals("")) {
                                    try {
                                        txtPerfomedService.setText(""); //informa que o executed service foi salvo
                                        databaseHelper.getMaintOrderDao().update(maintOrderPut);
                                        MaintOrderFragment.setMaintOrder(maintOrderPut);
                                        fillServicePerformed(maintOrderPut, context);
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                                Utils.dialogDismiss(dialogSave);
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialogSave);
                            }
                        });
                    } else {
                        Utils.dialogDismiss(dialogSave);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialogSave);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });
        } catch (Exception e) {
            Utils.dialogDismiss(dialogSave);
            Utils.errorShows(e);;
        }
    }

    /**
     * Background runnable for an offline Save. After waiting up to one second it calls
     * MivirioServicePOST.getMaintOrderUpdate for the current order. If the thread is interrupted,
     * the upload is skipped without any message.
     */
    class Worker implements Runnable {

        private final CountDownLatch startSignal;
        private final CountDownLatch doneSignal;

        Worker (CountDownLatch startSignal, CountDownLatch doneSignal) {
            this.startSignal = startSignal;
            this.doneSignal = doneSignal;
        }

        public void run() {
            try {
                startSignal.await(1, TimeUnit.SECONDS);
                doWork();
                doneSignal.countDown();
            } catch (InterruptedException ex) {

            }
        }

        void doWork() { //Atualiza a O.M
            MivirioServicePOST.getMaintOrderUpdate(_maintOrder, databaseHelper, true, context);
        }
    }

    /**
     * Background runnable started by the offline branch of sendData. After the same one-second
     * wait it asks Utils.sendData to sync the maint_orders table.
     */
    class Worker2 implements Runnable {

        private final CountDownLatch startSignal;
        private final CountDownLatch doneSignal;

        Worker2 (CountDownLatch startSignal, CountDownLatch doneSignal) {
            this.startSignal = startSignal;
            this.doneSignal = doneSignal;
        }

        public void run() {
            try {
                startSignal.await(1, TimeUnit.SECONDS);
                doWork2();
                doneSignal.countDown();
            } catch (InterruptedException ex) {

            }
        }

        void doWork2() { //Sincroniza com a Web
            Utils.sendData(databaseHelper, true, "maint_orders", context);
        }
    }

    /**
     * Enables the inputs and shows the footnote again when the view is not in online mode. The
     * null checks let it run before any layout has been bound. It does not consult
     * allowsEditingMaintOrder.
     */
    public static void setVisible() {
        if (!isOnline) {
            if (txtPerfomedService != null) txtPerfomedService.setEnabled(true);
            if (radioIsMaintenanceNecessaryYes != null) radioIsMaintenanceNecessaryYes.setEnabled(true);
            if (radioIsMaintenanceNecessaryNot != null) radioIsMaintenanceNecessaryNot.setEnabled(true);
            if (radioStopMachineYes != null) radioStopMachineYes.setEnabled(true);
            if (radioStopMachineNot != null) radioStopMachineNot.setEnabled(true);
            if (linearFootnote != null) linearFootnote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When a previous text is recorded and differs from the new one, the new executed service is
     * written as that previous text, followed by a bold line with the user's full name and the
     * current date and time, followed by the new text.
     */
    public void notChangeExecutedService() {
        if (sessionUser != null && executedServiceWas != null && !executedServiceWas.equals("") && !_maintOrder.getExecutedService().equals(executedServiceWas)) {
            MivirioLog.w(TAG, "notChangeExecutedService");
            _maintOrder.setExecutedService(executedServiceWas + "<div><br></div><div><b>" + sessionUser.getFullName() + " - " + Utils.getDateTimeFormat() + "</b></div><br>" + _maintOrder.getExecutedService());
        }
    }

    /**
     * Returns the fields that must be filled. The typed text is required only on Done, when
     * IS_VALIDATE_EXECUTED_SERVICE_MAINT_ORDER is on, the history box is empty, and the stored
     * executed service is null or empty. Save never requires anything.
     */
    public ArrayList<TextView> instantiateTextView(boolean isBtnDoneClicked) {
        ArrayList<TextView> listEditText = new ArrayList<TextView>();

        if (isBtnDoneClicked && IS_VALIDATE_EXECUTED_SERVICE_MAINT_ORDER && txtExecution.getText().toString().matches("") && (_maintOrder.getExecutedService() == null || _maintOrder.getExecutedService().matches(""))) {
            listEditText.add(0, txtPerfomedService);
        }

        return listEditText;
    }

    /**
     * Clears any earlier error on each required field and then marks each empty one in red. The
     * result is false when at least one is empty, and an empty list always gives true.
     */
    private boolean validateFieldsPresence(boolean isBtnDoneClicked) {
        ArrayList<TextView> editTextSize = instantiateTextView(isBtnDoneClicked);
        boolean isValid = true;

        for (int i = 0; i < instantiateTextView(isBtnDoneClicked).size(); i++) {
            TextView tBox = editTextSize.get(i);

            tBox.setError(null);

            if (tBox.getText().toString().matches("")) {
                tBox.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * The setting lists the service type ids that need a signature. A match starts the signature
     * capture, and no match or no setting sends the order straight away. For example, with "3, 5"
     * a type 5 order needs a signature. An area-specific value is used when areaId is known.
     */
    private void verifyNeedSignature() {
        try {
            Setting signatureType = null;
            if (areaId != null) {
                signatureType = MivirioDao.getSettingByKey(databaseHelper, Setting.COLLECT_SIGNATURE_BY_TYPE_OF_MAINTENANCE, areaId);
            } else {
                signatureType = MivirioDao.getSettingByKey(databaseHelper, Setting.COLLECT_SIGNATURE_BY_TYPE_OF_MAINTENANCE);
            }

            if (signatureType != null) {
                Integer value = getMOStatusByType(_maintOrder.getMaintServiceType().getId(), signatureType.getSettingValue().trim());
                if (value != null) {
                    signatureOM();
                } else {
                    sendMaintOrder();
                }
            } else {
                sendMaintOrder();
            }
        } catch (Exception e) {
            Utils.errorShows(e);;
        }
    }
    /**
     * Offline it reuses the stored signature for this order. Online it keeps any object from an
     * earlier attempt. It fills in the logged user and the order, then starts SignatureActivity
     * with request code 38, which onActivityResult handles.
     */
    private void signatureOM() {
        if (!MivirioApplication.isOnline()) {
            maintOrderSignature = MivirioDao.getMaintOrderSignatureByMaintOrderId(databaseHelper, _maintOrder.getId());
        }

        if (maintOrderSignature == null) {
            maintOrderSignature = new MaintOrderSignature();
        }

        if (sessionUser != null) {
            maintOrderSignature.setLoggedUserId(sessionUser.getId());
        }

        maintOrderSignature.setMaintOrderId(_maintOrder.getId());
        maintOrderSignature.setMaintOrder(_maintOrder);

        Utils.dialogDismiss(dialog);
        Intent intent = new Intent(context, SignatureActivity.class);
        intent.putExtra("maintOrderId", _maintOrder.getId());
        intent.putExtra("maintOrderSignatureId", maintOrderSignature.getId());
        intent.putExtra("maintOrderSignatureLoggedUser", maintOrderSignature.getLoggedUserId());
        Utils.dialogDismiss(dialog);
        startActivityForResult(intent, 38);
    }

    /**
     * Returns the matching id, or null. The setting is split on commas, spaces are removed from
     * each item, and each item is compared with the given type id. A value that cannot be parsed
     * is logged and gives null, which means no signature.
     */
    private Integer getMOStatusByType(int maintShiftId, String signatureType) {
        try {
            if (signatureType.contains(",")) {
                String[] signatureTypeArray = signatureType.split(",");
                for (String type : signatureTypeArray) {
                    type = type.replace(" ", "");
                    if (Integer.parseInt(type) == maintShiftId) {
                        return Integer.parseInt(type);
                    }
                }
            } else {
                if (Integer.parseInt(signatureType) == maintShiftId) {
                    return Integer.parseInt(signatureType.replace(" ", ""));
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);;
        }
        return null;
    }
    /**
     * Request 38 with OK: when the returned signature file exists, it is stored on the signature
     * record as a PNG and marked for sync. Online it is uploaded before the send. Offline it is
     * saved, uploaded if connected, and then sendData leaves the screen. The status pickers'
     * results update the labels and the order, and offline they are saved at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 38) {
                if (data.hasExtra("signature_approver_file_name")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> SIGNATURE_APPROVER_FILE_NAME..." + data.getExtras().getString("signature_approver_file_name"));
                        photoSignatureName = data.getExtras().getString("signature_approver_file_name");

                        if (photoSignatureName != null) {
                            mediaStorageDir = new File(photoSignatureName);
                        }

                        String userName = data.getExtras().getString("user_name");
                        // Falls back to the session user's full name when no signer name is
                        // returned. Double quotes are removed before the name is stored.
                        if (TextUtils.isEmpty(userName)) userName = sessionUser.getFullName();
                        if (mediaStorageDir != null && mediaStorageDir.exists()) {
                            MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + photoSignatureName);
                            maintOrderSignature.setUserName(userName.replace("\"", ""));
                            maintOrderSignature.setSignatureUser(mediaStorageDir.getAbsolutePath());
                            maintOrderSignature.setSignatureUserFileSize((int) mediaStorageDir.length());
                            maintOrderSignature.setSignatureUserContentType("image/png");
                            maintOrderSignature.setSignatureUserFileName(mediaStorageDir.getName());
                            maintOrderSignature.setNeedSync(true);

                            if (MivirioApplication.isOnline()) {
                                sendDataSignature();
                            } else {
                                databaseHelper.getMaintOrderSignatureDao().createOrUpdate(maintOrderSignature);

                                if (Utils.isConnected(context)) {
                                    MivirioServicePOST.uploadFileSignatureUserMaintOrder(databaseHelper, maintOrderSignature);
                                }
                                sendData();
                            }
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);;
                    }
                }
            } else {
                try {
                    if ((requestCode == TablesFieldsNames.RECYCLER_VIEW_PRIMARY_STATUS || requestCode == TablesFieldsNames.RECYCLER_VIEW_SECONDARY_STATUS) && (data.hasExtra("target_primary_string") || data.hasExtra("target_secondary_string"))) {
                        // The primary text wins when both extras are present. Otherwise the
                        // secondary text is applied.
                        if (data.getStringExtra("target_primary_string") != null) {
                            txtPrimaryStatus.setText(data.getStringExtra("target_primary_string"));
                            _maintOrder.setTargetPrimaryString(data.getStringExtra("target_primary_string"));
                        } else {
                            txtSecondaryStatus.setText(data.getStringExtra("target_secondary_string"));
                            _maintOrder.setTargetSecondaryString(data.getStringExtra("target_secondary_string"));
                        }
                        if (!MivirioApplication.isOnline()) {
                            _maintOrder.setNeedSync(true);
                            databaseHelper.getMaintOrderDao().update(_maintOrder);
                        }
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 38) {
            /* Usuário cancelou a assinatura */
            goToMaintOrderList = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Signs in again without rebuilding the client, then uploads the signature. uploadFile leads
     * on to sendMaintOrder, which closes this dialog at the end.
     */
    public void sendDataSignature() {
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_signature), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    uploadFile();
                } else {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, getString(R.string.wert_error_save));
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "documents", context));
            }
        });
    }

    /**
     * Sends the signature file as the multipart part "signature", together with the order id,
     * signer name, logged user and token. Only a successful reply with empty meta errors goes on
     * to sendMaintOrder. A missing file or a signature not marked for sync is only logged.
     */
    public void uploadFile() {
        try {
            if (maintOrderSignature != null && maintOrderSignature.getNeedSync()) {
                File imageFile = new File(maintOrderSignature.getSignatureUser());
                if (imageFile.exists()) {
                    // create RequestBody instance from file
                    RequestBody requestFile = RequestBody.create(MediaType.parse(maintOrderSignature.getSignatureUserContentType()), imageFile);
                    // MultipartBody.Part is used to send also the actual file name
                    MultipartBody.Part body = MultipartBody.Part.createFormData("signature", imageFile.getName(), requestFile);
                    Call<GenericResponsePost<MaintOrderSignature>> call = MivirioClient.getSynchronizeServiceFilePost().uploadSignatureUserMaintOrder(body, maintOrderSignature.getMaintOrderId(), maintOrderSignature.getUserName(), maintOrderSignature.getLoggedUserId(), MivirioClient.token);
                    call.enqueue(new Callback<GenericResponsePost<MaintOrderSignature>>() {
                        @Override
                        public void onResponse(Call<GenericResponsePost<MaintOrderSignature>> call, Response<GenericResponsePost<MaintOrderSignature>> response) {
                            MivirioLog.i(TAG, response.toString());
                            if (response.isSuccessful() && response.body() != null) {
                                MaintOrderSignature returnMaintOrderSignature = response.body().getData();
                                if (returnMaintOrderSignature != null) {
                                    if (TextUtils.isEmpty(returnMaintOrderSignature.getMetaErrors())) {
                                        sendMaintOrder();
                                    } else {
                                        Utils.alertErrors(context, returnMaintOrderSignature.getMetaErrors());
                                        Utils.dialogDismiss(dialog);
                                    }
                                }
                            } else {
                                Utils.alertErrors(context, getString(R.string.wert_error_save));
                                Utils.dialogDismiss(dialog);
                            }
                        }

                        @Override
                        public void onFailure(Call<GenericResponsePost<MaintOrderSignature>> call, Throwable t) {
                            Utils.dialogDismiss(dialog);
                            HTTPResponse retrofitError = new HTTPResponse(1, false, t.getMessage());
                            Utils.alertErrors(context, Utils.getRetrofitError(retrofitError, "maint_order_signatures", context));
                        }
                    });
                } else {
                    MivirioLog.i(TAG, "Arquivo " + imageFile.getAbsolutePath().toString() + " não existe");
                }
            } else {
                MivirioLog.i(TAG, "Não achou o arquivo da aprovação... " + maintOrderSignature.toString());
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Server-side closing rules, checked in order after sign-in and the appointment check. They
     * use the flags on the server copy and on MaintOrderFragment's lists. The first rule that
     * fails closes the progress dialog and shows one alert that moves to its tab. Passing every
     * rule leads to verifyNeedSignature.
     */
    public void validateMaintOrderOnline() {
        //Para permitir mover a O.M sem apontar é necessário habilitar o setting Allow to Move Maint Order Without Worktime
        Integer orderAreaId = _maintOrder.getArea() != null ? Integer.valueOf(_maintOrder.getArea().getId()) : _maintOrder.getAreaId();
        // The area comes from the Area object when present and from the plain id otherwise. It
        // selects the worktime setting and the corrective-downtime setting.
        boolean isConfigurable = MivirioDao.isRequiredKey(databaseHelper, Setting.ALLOW_TO_MOVE_MO_WITHOUT_WORKTIME, orderAreaId);
        boolean IS_CORRECTIVE_DOWNTIME_IS_MANDATORY = MivirioDao.isRequiredKey(databaseHelper, Setting.CORRECTIVE_DOWNTIME_IS_MANDATORY, orderAreaId);
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
        alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
        alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), null);
        alertDialogBuilder.setCancelable(false);

        // Activities with a null status count as unanswered. The first 10 are listed, and any
        // beyond that are counted in one extra line. For example, 12 unanswered gives 10 lines
        // plus 2 more.
        if (MaintOrderFragment.getMaintOrderActivitiesCount() > 0 && MaintOrderFragment._maintOrderActivities != null) {
            long pending = 0;
            String errorMsg = "";
            for (MaintOrderActivity maintOrderActivity : MaintOrderFragment._maintOrderActivities) {
                if (maintOrderActivity.getStatusId() == null) {
                    if (pending < 10) errorMsg += "<br>" + context.getString(R.string.wert_number_upper_case) + " " + maintOrderActivity.toString();
                    pending++;
                }
            }
            if (pending > 0) {
                if (pending > 10) {
                    long more = pending - 10;
                    errorMsg += "<br>" + String.format(context.getString(R.string.wert_more_unanswered_items), String.valueOf(more));
                }
                alertDialogBuilder.setMessage(Html.fromHtml(context.getString(R.string.wert_unanswered_activity) + errorMsg));
                alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), (dialog, which) -> MaintOrderFragment.tabSelection(4));
                Utils.dialogDismiss(dialog);
                alertDialogBuilder.create().show();
                return;
            }
        }

        if (MaintOrderFragment.listInspectionActivity != null && MaintOrderFragment.listInspectionActivity.size() > 0) {
            long pending = 0;
            String errorMsg = "";
            for (MaintOrderPermissionInspectionActivity maintOrderPermissionInspectionActivity: MaintOrderFragment.listInspectionActivity ) {
                if (maintOrderPermissionInspectionActivity.getStatusId() == null) {
                    if (pending < 10) errorMsg += "<br>" + context.getString(R.string.wert_number_upper_case) + " " + maintOrderPermissionInspectionActivity.toString();
                    pending++;
                }
            }
            if (pending > 0) {
                if (pending > 10) {
                    long more = pending - 10;
                    errorMsg += "<br>" + String.format(context.getString(R.string.wert_more_unanswered_items), String.valueOf(more));
                }
                alertDialogBuilder.setMessage(Html.fromHtml(context.getString(R.string.wert_unanswered_permission_inspection_activity) + errorMsg));
                alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), (dialog, which) -> MaintOrderFragment.tabSelection(3));
                Utils.dialogDismiss(dialog);
                alertDialogBuilder.create().show();
                return;
            }
        }

        // Blocks only when no worktime was performed, no appointment was flagged on the order, and
        // moving without worktime is not allowed.
        if (_maintOrder.getPerformedWorktime() == 0 && !_maintOrder.hasAppointmentOnSelectedMaintOrder() && !isConfigurable) {
            alertDialogBuilder.setMessage(context.getString(R.string.wert_without_appointment));
            alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), (dialog, which) -> {
                //Abre a aba de Apontamentos
                MaintOrderFragment.tabSelection(7);
                GeneralWorktimeFragment.tabSelection(1);
            });
            Utils.dialogDismiss(dialog);
            alertDialogBuilder.create().show();
            return;
        }

        // For a corrective order with a service type, a completed FCA is required while
        // IS_VALIDATE_CLOSED_MAINT_ORDER is on.
        if (IS_VALIDATE_CLOSED_MAINT_ORDER && _maintOrder.getMaintServiceType() != null  && _maintOrder.isCorrective() == true) {
            if (!_maintOrder.getHasCompletedMaintOrderFca()) {
                alertDialogBuilder.setMessage(context.getString(R.string.wert_without_maint_order_fca_group));
                alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), (dialog, which) -> MaintOrderFragment.tabSelection(12));
                Utils.dialogDismiss(dialog);
                alertDialogBuilder.create().show();
                return;
            }

        }

        if (IS_CORRECTIVE_DOWNTIME_IS_MANDATORY && _maintOrder.getMaintServiceType() != null && _maintOrder.isCorrective() == true) {
            // An unfinished downtime takes priority in the message. Otherwise the absence of any
            // downtime is reported.
            if (_maintOrder.hasUncompletedMaintOrderAssetDowntimes() || !_maintOrder.getHasAnyMaintOrderAssetDowntimes()) {
                if (_maintOrder.hasUncompletedMaintOrderAssetDowntimes()) {
                    alertDialogBuilder.setMessage(context.getString(R.string.wert_without_finish_machine_stop));
                } else {
                    alertDialogBuilder.setMessage(context.getString(R.string.wert_without_machine_stop));
                }
                alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), (dialog, which) -> MaintOrderFragment.tabSelection(11));
                Utils.dialogDismiss(dialog);
                alertDialogBuilder.create().show();
                return;
            }
        }

        if (_maintOrder.getHasMaintPunchListsAnnexed() != null && _maintOrder.getHasMaintPunchListsAnnexed().hasMaintPunchListsPending()) {
            alertDialogBuilder.setMessage(context.getString(R.string.wert_unanswered_pending_punchlist));
            alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), (dialog, which) -> {
                MaintOrderFragment.tabSelection(14);
                GeneralPunchListFragment.tabSelection(1);
            });
            Utils.dialogDismiss(dialog);
            alertDialogBuilder.create().show();
            return;
        }

        Setting showTabMaintOrderRating = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_TAB_MAINT_ORDER_RATING);
        // Blocks when the rating tab setting is "1", the order has questions, and no rating answer
        // exists.
        if (showTabMaintOrderRating != null && showTabMaintOrderRating.getSettingValue().equals("1") && _maintOrder.getHasQuestions() && (!_maintOrder.getHasRatingAnswer())) {
            alertDialogBuilder.setMessage(context.getString(R.string.wert_rating_not_found));
            alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //Abre a aba de avaliação
                    MaintOrderFragment.tabSelection(19);
                }
            });
            Utils.dialogDismiss(dialog);
            alertDialogBuilder.create().show();
            return;
        }
        verifyNeedSignature();
    }
}
