/*
 * Shows one maintenance order as a tabbed screen and runs the worker's time tracking
 * (appointments) on it, against the server or the local database. All state lives in static
 * fields, so callers set the order and the mode flags (home, approval, historic, online) before
 * the view is created, and the static helpers used by the tab fragments read the same order, lists
 * and counters. onCreateView loads the order's permission, inspection and activity lists, builds
 * the pager and reads per-area settings; prepareData then wires the appointment controls, and
 * prepareTabs dims, disables or hides tabs by fixed index. Starting an appointment may first need
 * a QR code or barcode scan, which is matched against the order's asset, location or part; a
 * mismatch can move the order to the scanned item on the server. Server requests go through
 * MivirioClient, usually after a sign-in call, and share one static progress dialog.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabHistoricDocument;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabGeneralReqOnline;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintOrderActivityOnline;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintOrderAssetDowntimeOnline;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintOrderEstResourceOnline;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintOrderNoteListOnline;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintOrderOtherCostsOnline;
import com.mivirio.wert.controllers.fragments.maint_order.approval.TabMaintOrderActivityApprovalFragment;
import com.mivirio.wert.controllers.fragments.maint_order.approval.TabMaintOrderApproverFragment;
import com.mivirio.wert.controllers.fragments.maint_order.approval.TabMaintOrderApproverMainFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqMainFragment;
import com.mivirio.wert.controllers.fragments.maint_req.TabMaintReqMainFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintOrderQrCodeValidation;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUsageType;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.dto.TabMaintOrderActivitiesDTO;
import com.mivirio.wert.models.staticsmodel.ListType;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterFilterMaintAppointmentType;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;
import com.tooltip.Tooltip;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Fragment whose view, widgets and data are held in static fields, so static callbacks and other
 * tab classes can reach them. Because of that, a new instance's onCreateView overwrites whatever
 * an earlier instance had set up.
 */
public class MaintOrderFragment extends Fragment implements InterfaceMivirio {

    public static final String TAG = "MaintOrderFragment";
    public static final int RADIO_NOK = 0;
    public static final int RADIO_OK = 1;

    /**
     * The order on screen. Set through setMaintOrder before the view is created; it is later
     * replaced by offline reloads (onCreateView, getOrderNumber) and by the reply of a successful
     * structure change.
     */
    public static MaintOrder _maintOrder;
    /**
     * Request passed on to the executed-service tab in both editable layouts.
     */
    private static MaintReq _maintReq;
    /**
     * Appointment being started, or the open one found by the server query;
     * sendMaintOrderAppointmentStart posts this field.
     */
    private static MaintOrderAppointment _maintOrderAppointment;

    /**
     * Mode flags written by the instance setters below. setTitle, setFields, prepareTabs and the
     * pager adapter read them, so they must be set before the fragment's view is created.
     */
    private static boolean _isHome;
    private static boolean _isMyMaintOrderList;
    private static boolean _isApproval;
    private static boolean _isHistoricOM;
    private static boolean _isHistoricSS;
    private static boolean _isMaintPlans;
    /**
     * Per-area settings read in onCreateView when an order is set. SSMA_PLUGIN shows the
     * permission and inspection tabs; ACTIVATE_ASSET_DOWNTIME keeps the downtime tab usable for
     * any service type.
     */
    private static boolean SSMA_PLUGIN;
    private static boolean ACTIVATE_ASSET_DOWNTIME;
    /**
     * Totals taken from the server meta count or from the size of the local lists; the tab
     * fragments read them through the getters.
     */
    private static long _maintOrderInspectionsCount = 0;
    private static long _maintOrderPermissionsCount = 0;
    private static long _maintOrderActivitiesCount = 0;
    /**
     * Activity list of the order; the server loader replaces it, or appends a page to it when
     * scrolling.
     */
    public static List<MaintOrderActivity> _maintOrderActivities;

    /**
     * Status value shared with the activity tabs through its getter and setter.
     */
    public static Integer _checkedMaintOrderActivityStatus;

    /**
     * Root view and widgets found in setFields; static so the static appointment and tab methods
     * can use them without an instance.
     */
    private static View view;
    private static TabLayout tabLayout;
    private static ViewPager pager;
    private static FragmentStatePagerAdapter adapterViewPager;
    /**
     * Kept when the adapter creates these tabs, so the permission and inspection loaders can read
     * their page and refresh them.
     */
    private static TabMaintOrderPermissionFragment tabPermissionFragment;
    private static TabMaintOrderInspectionFragment tabInspectionFragment;
    private static Chronometer chronometer;
    private static Chronometer chronometerIcon;
    private static LinearLayout layoutPlayPause;
    private static LinearLayout layoutPlayPauseIcon;
    private static Button btnStartAppointment;
    private static Button btnStopAppointment;
    private static TextView txtMaintOrderNumberAppointment;
    private static TextView txtMaintOrderNumberAppointmentIcon;
    /**
     * Activity context set in onCreateView; every toast, dialog and string lookup in the static
     * methods depends on it.
     */
    static Context context;
    /**
     * True when the order is viewed in online mode; it picks the 17-tab layout and skips the
     * offline tab rules. It is separate from MivirioApplication.isOnline(), the app-wide mode that
     * decides between server and local database.
     */
    private static boolean isOnline;
    private static String areaUsers;
    private static SessionUser sessionUser;
    static DatabaseHelper databaseHelper;
    Integer areaId;
    /**
     * Elapsed-realtime stamps of the last accepted start and stop taps, used to drop double taps.
     */
    private static long mLastStartClickTime;
    private static long mLastStopClickTime;

    /**
     * Appointment type chosen for the running or next appointment. The icon strip reads non-null
     * as an appointment running, so a tap then stops it.
     */
    private static MaintAppointmentType maintAppointmentTypeSelected;
    static List<MaintAppointmentType> maintAppointmentTypes = new ArrayList<>();
    /**
     * One progress dialog shared by every request; each request dismisses the previous one before
     * showing its own.
     */
    static ProgressDialog dialog = null;

    /**
     * Text picker used when the icon mode is not "1"; also the field that carries the
     * required-field error.
     */
    private static AutoCompleteTextView autoMaintAppointmentType;
    private static ImageView colorMaintAppointmentType;
    /**
     * Pickers rebuilt whenever the appointment type list is loaded; only the one matching the icon
     * mode is attached to a view.
     */
    public static RecyclerViewAdapter adapterMaintAppointmentTypeIcon;
    public static AdapterFilterMaintAppointmentType adapterFilterMaintAppointmentType;

    private static LinearLayoutManager linearLayoutManager;
    private static RecyclerView recyclerView;
    /**
     * Tooltip shown on a long press of a type icon; closed on scroll or before the next one.
     */
    private Tooltip tooltip;

    /**
     * Settings read per area in onCreateView: mandatory activity worktime hides the start/stop
     * controls, barcode reading adds the barcode option to the scan dialog, and default activity
     * items control tab 5.
     */
    private static boolean MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY;
    private static boolean MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE;
    private static boolean SHOW_DEFAULT_ACTIVITY_ITEMS;
    /**
     * Area setting for appointment entry. "1" uses the icon strip and QR-gated tab editing, "2"
     * turns on the mandatory scan before a start from the button, and the "0" default keeps the
     * text picker.
     */
    private static String MOBILE_USE_MAINT_APPOINTMENT_ICON = "0";
    /**
     * Changed only by setEditableTabs, which ignores calls unless the icon mode is "1".
     */
    public static boolean editableTabs = true;
    /**
     * Set when the user says the item has no code; the start then sends a scan validation marked
     * nonexistent, and sendMaintOrderScanCodeValidation clears it.
     */
    private static boolean clickedWithoutScanCode = false;
    /**
     * Reset on every start tap and set by the scan result; saveStartAppointment uses it to pick
     * the origin id.
     */
    private static boolean qrCodeChecked;
    /**
     * Which scanner was opened last, so onActivityResult parses the content as QR JSON or as a
     * barcode.
     */
    private boolean _isQrCode = true;

    /**
     * Checklist items of the order; prepareTabs scans the permission list to lock tabs.
     */
    public static List<MaintOrderPermissionInspectionActivity> listPermissionActivity = null;
    public static List<MaintOrderPermissionInspectionActivity> listInspectionActivity = null;
    Setting settingMobileUseMaintAppointmentIcon = null;

    /**
     * Once true (after a match, an accepted mismatch or a structure change), later starts skip the
     * scan dialog while this instance lives.
     */
    private boolean isFirstScan = false;
    /**
     * Cleared when the user declares there is no code, which also stops the scan dialog from being
     * offered again.
     */
    private boolean hasScanCode = true;

    /**
     * Read once at the end of onCreateView to jump straight to the materials tab and one of its
     * inner tabs.
     */
    private boolean goToMaterialNecessity = false;
    private boolean goToEstMaterialUsage = false;

    /**
     * 1-based page of the 200-item activity pages; the permission and inspection page counters
     * start at 1 as well.
     */
    private static int currentActivityPagination = 1;
    private static int totalPagesMaintOrderActivity;
    private static int currentPermissionPagination = 1;
    private static int currentInspectionPagination = 1;

    public static void setMaintOrder(MaintOrder order) {
        _maintOrder = order;
    }

    public static MaintOrder getMaintOrder() {
        return _maintOrder;
    }

    /**
     * Wraps the activity at the current page index in a DTO. Returns null when the list is missing
     * or empty, or when the index is past the end, e.g. index 5 with 5 activities.
     */
    public static TabMaintOrderActivitiesDTO getCurrentPageMaintOrderActivityInfo() {
        if (_maintOrderActivities == null || _maintOrderActivities.size() == 0 || _currentPageMaintOrderActivity >= _maintOrderActivities.size()) {
            return null;
        } else {
            return new TabMaintOrderActivitiesDTO(_maintOrderActivities.get(_currentPageMaintOrderActivity));
        }
    }

    /**
     * Replaces the activity at the current page index in place; nothing happens while no list is
     * loaded. The index must lie inside the list, since List.set throws for an index out of range.
     */
    public static void updateCurrentPageMaintOrderActivityValue(MaintOrderActivity tabMaintOrderActivitiesDTO) {
        if (_maintOrderActivities != null)
            _maintOrderActivities.set(_currentPageMaintOrderActivity, tabMaintOrderActivitiesDTO);
    }

    /**
     * Tells a pager over the activity list whether item index actualResults has left the 200-item
     * page now loaded, and moves currentActivityPagination one step toward it; true means the
     * caller should fetch again. Offline there is no paging, so it returns false.
     */
    public static boolean verifyActivityPagination(int actualResults) {
        if (!MivirioApplication.isOnline()) {
            return false;
        } else {
            // Page p covers indexes (p-1)*200 to (p-1)*200+199. On page 2 the range is 200 to 399:
            // index 150 steps back to page 1, index 400 steps on to page 3, and index 250 changes
            // nothing. Page 1 never steps back.
            int maxRangeMaintOrderActivities = (((currentActivityPagination - 1) * 200) + 199);
            int minRangeMaintOrderActivities = ((currentActivityPagination - 1) * 200);
            if (actualResults < minRangeMaintOrderActivities && currentActivityPagination != 1) {
                currentActivityPagination -= 1;
                return true;
            } else if (actualResults > maxRangeMaintOrderActivities) {
                currentActivityPagination += 1;
                return true;
            } else {
                return false;
            }
        }
    }

    public static void setMaintOrderActivities(List<MaintOrderActivity> activities) {
        _maintOrderActivities = activities;
    }

    public static void setMaintOrderInspectionsCount(long count) {
        MaintOrderFragment._maintOrderInspectionsCount = count;
    }

    public static long getMaintOrderInspectionsCount() {
        return _maintOrderInspectionsCount;
    }

    public static void setMaintOrderPermissionsCount(long count) {
        MaintOrderFragment._maintOrderPermissionsCount = count;
    }

    public static long getMaintOrderPermissionsCount() {
        return _maintOrderPermissionsCount;
    }

    public static void setMaintOrderActivitiesCount(long count) {
        MaintOrderFragment._maintOrderActivitiesCount = count;
    }

    public static List<MaintOrderActivity> getMaintOrderActivities() {
        return _maintOrderActivities;
    }

    public static long getMaintOrderActivitiesCount() {
        return _maintOrderActivitiesCount;
    }

    /**
     * These instance setters write static flags, so they affect every instance; call them before
     * the fragment is shown.
     */
    public void isMyMaintOrderList(boolean isMyMaintOrderList) {
        _isMyMaintOrderList = isMyMaintOrderList;
    }

    public void isHome(boolean isHome) {
        _isHome = isHome;
    }

    public void isApproval(boolean isApproval) {
        _isApproval = isApproval;
    }

    public void isHistoricOM(boolean isHistoricOM) {
        _isHistoricOM = isHistoricOM;
    }

    public void isMaintPlans(boolean isMaintPlans) {
        _isMaintPlans = isMaintPlans;
    }

    public void isHistoricSS(boolean isHistoricSS) {
        _isHistoricSS = isHistoricSS;
    }

    public void setMaintReq(MaintReq req) {
        _maintReq = req;
    }

    /**
     * Writes the static online-mode flag that picks the tab layout and skips the offline tab
     * rules.
     */
    public void isOnline(boolean fromOnline) {
        this.isOnline = fromOnline;
    }

    /**
     * Index into _maintOrderActivities of the activity on screen; prepareData and resetPagination
     * set it back to 0.
     */
    public static int _currentPageMaintOrderActivity = 0;
    public static int _currentMaintOrderDefaultActivity = 0;
    /**
     * Set true when the offline activity tab is created; read by other classes through the getter.
     */
    public static boolean _avoidPunchListFragmentOpened = false;

    public static int getCurrentPageMaintOrderActivity() {
        return _currentPageMaintOrderActivity;
    }

    public static void setCurrentPageMaintOrderActivity(int currentPage) {
        _currentPageMaintOrderActivity = currentPage;
    }

    public static void setCurrentMaintOrderDefaultActivity(int currentPageDefaultActivity) {
        _currentMaintOrderDefaultActivity = currentPageDefaultActivity;
    }

    public static int getCurrentMaintOrderDefaultActivity() {
        return _currentMaintOrderDefaultActivity;
    }

    public static void setAvoidPunchListFragmentOpened(boolean avoidPunchListFragment) {
        _avoidPunchListFragmentOpened = avoidPunchListFragment;
    }

    public static boolean getAvoidPunchListFragmentOpened() {
        return _avoidPunchListFragmentOpened;
    }

    public static void setCheckedMaintOrderActivityStatus(Integer checkedMaintOrderActivity) {
        _checkedMaintOrderActivityStatus = checkedMaintOrderActivity;
    }

    public static Integer getCheckedMaintOrderActivityStatus() {
        return _checkedMaintOrderActivityStatus;
    }

    /**
     * Takes effect only when the icon mode is "1". Turning editing on also asks every editable tab
     * to show its new-record buttons; turning it off changes only the flag.
     */
    public static void setEditableTabs(boolean areEditable) {
        if (MOBILE_USE_MAINT_APPOINTMENT_ICON.equals("1")) {
            MaintOrderFragment.editableTabs = areEditable;

            if (editableTabs)
                setButtonsNewRecordVisible();
        }
    }

    public boolean isGoToMaterialNecessity() {
        return goToMaterialNecessity;
    }

    public void setGoToMaterialNecessity(boolean goToMaterialNecessity) {
        this.goToMaterialNecessity = goToMaterialNecessity;
    }

    public boolean isGoToEstMaterialUsage() {
        return goToEstMaterialUsage;
    }

    public void setGoToEstMaterialUsage(boolean goToEstMaterialUsage) {
        this.goToEstMaterialUsage = goToEstMaterialUsage;
    }

    public static int getCurrentActivityPagination() {
        return currentActivityPagination;
    }

    public static int getTotalPagesMaintOrderActivity() {
        return totalPagesMaintOrderActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Order matters here: context, database helper and session come first because the loaders read
     * them; lists load before setFields builds the pager; settings are read next; and prepareData
     * needs the widgets that setFields found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_maint_order, container, false);

        // Reports the screen view to analytics under this fragment's tag and path.
        Piwik.configMatomo(MaintOrderFragment.TAG, getActivity(), getActivity().getApplication(), "/fragment_maint_order");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        // Clears the activity list left by an earlier order so no tab shows it while the new one
        // loads.
        setMaintOrderActivities(null);

        // Online records carry the area id directly, while offline records hold the area object,
        // so the id comes from it. areaId stays null when no order is set.
        if (MivirioApplication.isOnline()) {
            if(_maintOrder != null)
                areaId = _maintOrder.getAreaId();
        } else {
            if(_maintOrder != null && _maintOrder.getArea() != null)
                areaId = _maintOrder.getArea().getId();
        }

        MivirioServicePOST.setIsRefresh(true);
        // Only when the order was not opened in online mode. Offline, the order is reloaded from
        // the database by its mobile id so the screen works on the stored record.
        if (!isOnline) {
            try {
                if (!MivirioApplication.isOnline() && _maintOrder != null && _maintOrder.getIdMobile() != null) {
                    _maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, _maintOrder.getIdMobile());
                }

                // Orders whose status is not 1, 6 or 7 go back to the order list
                if (_maintOrder != null && _maintOrder.getMaintOrderStatus() != null
                        && (_maintOrder.getMaintOrderStatus().getMaintOrderStatusId() == null
                        && _maintOrder.getMaintOrderStatusId().intValue() != MaintOrderStatus.OPENED
                        && _maintOrder.getMaintOrderStatusId().intValue() != MaintOrderStatus.ON_APPROVAL
                        && _maintOrder.getMaintOrderStatusId().intValue() != MaintOrderStatus.SCHEDULED
                        || _maintOrder.getMaintOrderStatus() != null && _maintOrder.getMaintOrderStatus().getMaintOrderStatusId() != null
                        && _maintOrder.getMaintOrderStatus().getMaintOrderStatusId().intValue() != MaintOrderStatus.OPENED
                        && _maintOrder.getMaintOrderStatus().getMaintOrderStatusId().intValue() != MaintOrderStatus.ON_APPROVAL
                        && _maintOrder.getMaintOrderStatus().getMaintOrderStatusId().intValue() != MaintOrderStatus.SCHEDULED)) {

                    ((MainActivity) context).showFragment(MaintOrderListFragment.newInstance(), "MaintOrderListFragment");
                }
            } catch (Exception e) {
                // A failure in the reload or status check is reported and the screen carries on
                // with the order it has.
                Utils.errorShows(e);
            }
        }
        // Online this starts three requests (activities, inspections, permissions); offline it
        // fills the lists from the database before returning.
        prepareMaintOrderPermissionInspectionActivity();
        setFields(view);
        // Settings are read per area; with no order they keep the values of the last order opened,
        // since the fields are static.
        if (_maintOrder != null) {
            MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY, areaId);
            MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE = MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaId);
            SHOW_DEFAULT_ACTIVITY_ITEMS = MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_DEFAULT_ACTIVITY_ITEMS, areaId);
            ACTIVATE_ASSET_DOWNTIME = MivirioDao.isRequiredKey(databaseHelper, Setting.ACTIVATE_ASSET_DOWNTIME, areaId);
            SSMA_PLUGIN = MivirioDao.isRequiredKey(databaseHelper, Setting.SSMA_PLUGIN, areaId);
            settingMobileUseMaintAppointmentIcon = MivirioDao.getSettingByKey(databaseHelper, Setting.MOBILE_USE_MAINT_APPOINTMENT_ICON, areaId);

            // Without a setting row the icon mode keeps its previous value, which starts as "0".
            if (settingMobileUseMaintAppointmentIcon != null)
                MOBILE_USE_MAINT_APPOINTMENT_ICON = settingMobileUseMaintAppointmentIcon.getSettingValue();
        }
        prepareData();

        // Search state kept by the activity tab from an earlier order is cleared before the tabs
        // are shown.
        TabMaintOrderActivityFragment.clearSearchVars();
        // Index 8 is the materials tab in the 21-tab layout; tabSelection posts the choice 100 ms
        // later so the tab strip exists first, and the inner tab picks necessity (1) or estimated
        // usage (0).
        if (isGoToMaterialNecessity()) {
            tabSelection(8);
            GeneralMaterialFragment.tabSelection(1);
        } else if (isGoToEstMaterialUsage()) {
            tabSelection(8);
            GeneralMaterialFragment.tabSelection(0);
        }
        return view;
    }

    /**
     * Loads one page of up to 200 activities of the order from the server. mapActivities, when
     * given, supplies the filter; otherwise only activities of the user's specialty or without a
     * specialty are kept. With fromRecyclerView the page is appended for endless scrolling,
     * otherwise it replaces the list, and the callback runs after list and count are updated.
     * Needs _maintOrder with an id when no filter map is given.
     */
    public static void getMaintOrderActivities(Map<String, String> mapActivities, CallbackGetMaintOrderActivities callback, boolean isFirstCall, boolean fromRecyclerView) {
        Map map = new HashMap<>();
        // A first call starts again at page 1 and activity index 0.
        if (isFirstCall)
            resetPagination();

        if (mapActivities != null) {
            map.put("filter", mapActivities.get("filter"));
            map.put("sort", mapActivities.get("sort"));
        } else {
            List filterList = new ArrayList();
            // The specialty condition is added only when the session employee has a specialty;
            // without one, every activity of the order is kept.
            if (sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getSpecialtyId() != null) {
                filterList.add(MivirioClient.getFilterOR("maint_order_activities.specialty_id = " + sessionUser.getEmployee().getSpecialtyId() + " OR maint_order_activities.specialty_id IS NULL", "", "", ""));
            }
            filterList.add(MivirioClient.getFilter("maint_order_activities.maint_order_id", _maintOrder.getId().toString(), "="));
            map.put("filter", MivirioClient.getJSON(filterList));
        }

        // Sequence first, then specialty, asset, vehicle and number, so activities come in
        // sequence order with ties broken by target and number.
        List sortList = new ArrayList();
        sortList.add(MivirioClient.getSort("maint_order_activities.sequence", "ASC"));
        sortList.add(MivirioClient.getSort("maint_order_activities.specialty_id", "ASC"));
        sortList.add(MivirioClient.getSort("maint_order_activities.asset_id", "ASC"));
        sortList.add(MivirioClient.getSort("maint_order_activities.vehicle_id", "ASC"));
        sortList.add(MivirioClient.getSort("maint_order_activities.number", "ASC"));

        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.numberDataPages200));
        map.put("page", String.valueOf(currentActivityPagination));
        // Written after the caller's entries, so this ordering is the one the server gets on every
        // call.
        map.put("sort", MivirioClient.getJSON(sortList));

        // The previous progress dialog is dismissed before a new one is shown, so at most one is
        // left on screen.
        Utils.dialogDismiss(dialog);
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_loading), true);

        // Each request is preceded by a sign-in; the request runs only when it reports success,
        // and any failure just closes the dialog.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderActivity(map, new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderActivity> records) {
                            Utils.dialogDismiss(dialog);

                            if (records != null && records.getData().size() > 0) {
                                // logMetaTable returns the total page count, which
                                // getTotalPagesMaintOrderActivity hands to the scrolling tab.
                                totalPagesMaintOrderActivity = MivirioClient.logMetaTable(records.getMeta(), "maint_order_activities", currentActivityPagination);

                                // Appending assumes a list is already loaded, as it is after the
                                // first page.
                                if (fromRecyclerView) {
                                    _maintOrderActivities.addAll(records.getData());

                                } else {
                                    setMaintOrderActivities(records.getData());
                                }
                                setMaintOrderActivitiesCount(records.getMeta().getCount());
                            } else {
                                // A missing or empty page leaves an empty list and a count of 0,
                                // so the tabs show no activities rather than stale ones.
                                setMaintOrderActivities(new ArrayList<>());
                                setMaintOrderActivitiesCount(0);
                            }

                            // The callback may be null, as in
                            // prepareMaintOrderPermissionInspectionActivity.
                            if (callback != null)
                                callback.afterLoad();

                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
            }
        });
    }

    /**
     * Loads the permission checklist items (list type PERMISSION) of the order. The page comes
     * from the permission tab once it exists, else 1. The list is appended when fromRecyclerView
     * is set and replaced otherwise; an empty result leaves it as it was. prepareTabs runs after
     * every response, since tab locking depends on these items.
     */
    public static void getMaintOrderPermissionActivities(boolean fromRecyclerView, CallbackGetMaintOrderActivities callback) {
        Map map = new HashMap<>();

        List<Map<String, String>> filterList = new ArrayList<>();
        filterList.add(MivirioClient.getFilter("maint_order_permission_inspection_activities.maint_order_id", _maintOrder.getId().toString()));
        filterList.add(MivirioClient.getFilter("maint_order_permission_inspection_activities.list_type_id", ListType.PERMISSION.getValue()));

        // Before the tab has been created there is no page counter yet, so page 1 is asked for.
        int numberPages = 1;
        if(tabPermissionFragment != null) {
            numberPages = tabPermissionFragment.page;
        }

        map.put("filter", MivirioClient.getJSON(filterList));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));
        map.put("page", String.valueOf(numberPages));

        Utils.dialogDismiss(dialog);
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_loading), true);

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderPermissionInspectionActivity(map, new MivirioCallbacksClass<GenericResponseGet<MaintOrderPermissionInspectionActivity>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderPermissionInspectionActivity> records) {
                            Utils.dialogDismiss(dialog);

                            if (records != null && records.getData().size() > 0) {
                                if(fromRecyclerView) {
                                    listPermissionActivity.addAll(records.getData());
                                } else {
                                    // The list replaced here is the one prepareTabs scans for
                                    // unanswered or NOK items.
                                    listPermissionActivity = records.getData();
                                }

                                setMaintOrderPermissionsCount(records.getMeta().getCount());

                                // This tab reference exists once getItem has made the tab
                                // (it is kept in the 17- and 21-tab layouts).
                                if(tabPermissionFragment != null) {
                                    // The tab keeps its own total pages for scrolling, then
                                    // redraws from the updated static list.
                                    tabPermissionFragment.totalPages = MivirioClient.logMetaTable(records.getMeta(), "unknown_online", tabPermissionFragment.page);
                                    tabPermissionFragment.preparePermissionData();

                                    // Stops the pull-to-refresh spinners of both tab views that
                                    // may have started this load.
                                    TabMaintOrderPermissionFragment.swipeRefreshLayoutDetailed.setRefreshing(false);
                                    TabMaintOrderPermissionFragment.swipeRefreshLayoutList.setRefreshing(false);
                                }

                                if (callback != null)
                                    callback.afterLoad();
                                }

                            // Runs even when no records came back, so the tab states are always
                            // applied to the latest lists.
                            prepareTabs();
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
            }
        });
    }

    /**
     * Same flow as the permission loader, for list type INSPECTION and the inspection tab's page
     * and views.
     */
    public static void getMaintOrderInspectionActivities(boolean fromRecyclerView, CallbackGetMaintOrderActivities callback) {
        Map map = new HashMap<>();

        List<Map<String, String>> filterList = new ArrayList<>();
        filterList.add(MivirioClient.getFilter("maint_order_permission_inspection_activities.maint_order_id", _maintOrder.getId().toString()));
        filterList.add(MivirioClient.getFilter("maint_order_permission_inspection_activities.list_type_id", ListType.INSPECTION.getValue()));

        int numberPages = 1;
        if(tabInspectionFragment != null) {
            numberPages = tabInspectionFragment.page;
        }

        map.put("filter", MivirioClient.getJSON(filterList));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));
        map.put("page", String.valueOf(numberPages));

        Utils.dialogDismiss(dialog);
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_loading), true);

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderPermissionInspectionActivity(map, new MivirioCallbacksClass<GenericResponseGet<MaintOrderPermissionInspectionActivity>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderPermissionInspectionActivity> records) {
                            Utils.dialogDismiss(dialog);

                            if (records != null && records.getData().size() > 0) {
                                if(fromRecyclerView) {
                                    listInspectionActivity.addAll(records.getData());
                                } else {
                                    listInspectionActivity = records.getData();
                                }
                                setMaintOrderInspectionsCount(records.getMeta().getCount());

                                if(tabInspectionFragment != null) {
                                    tabInspectionFragment.totalPages = MivirioClient.logMetaTable(records.getMeta(), "unknown_online", tabInspectionFragment.page);
                                    tabInspectionFragment.prepareInspectionData();

                                    TabMaintOrderInspectionFragment.swipeRefreshLayoutDetailed.setRefreshing(false);
                                    TabMaintOrderInspectionFragment.swipeRefreshLayoutList.setRefreshing(false);
                                }

                                if (callback != null)
                                    callback.afterLoad();
                                }

                            prepareTabs();
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
            }
        });
    }

    /**
     * Back to the first page of activities and the first activity on it.
     */
    public static void resetPagination() {
        currentActivityPagination = 1;
        _currentPageMaintOrderActivity = 0;
    }

    /**
     * Selects a tab 100 ms later so the TabLayout has finished building its tabs. The index must
     * exist in the current layout (13, 17 or 21 tabs), or getTabAt returns null.
     */
    public static void tabSelection(int tabRequired) {
        new Handler().postDelayed(() -> tabLayout.getTabAt(tabRequired).select(), 100);
    }

    /**
     * Finds the widgets and builds the pager. Must run before prepareData and prepareTabs, which
     * use these static references.
     */
    @Override
    public void setFields(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.auto_complete_maint_appointment_type_icon);
        // The appointment type icons scroll horizontally in one row.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        pager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        layoutPlayPause = (LinearLayout) view.findViewById(R.id.layout_play_pause);
        layoutPlayPauseIcon = (LinearLayout) view.findViewById(R.id.layout_play_pause_icon);

        // Reads the icon mode still stored from the last load, because the settings are read after
        // this method; prepareTabs sets the two layouts again once they are loaded. Online mode
        // and approval never show the controls.
        if (isOnline || _isApproval) {
            layoutPlayPause.setVisibility(View.GONE);
            layoutPlayPauseIcon.setVisibility(View.GONE);
        } else {
            if (MOBILE_USE_MAINT_APPOINTMENT_ICON.equals("1")) {
                layoutPlayPause.setVisibility(View.GONE);
                layoutPlayPauseIcon.setVisibility(View.VISIBLE);
            } else {
                layoutPlayPause.setVisibility(View.VISIBLE);
                layoutPlayPauseIcon.setVisibility(View.GONE);
            }
        }
        // The adapter picks its tab set from _isApproval and isOnline, so both must be set before
        // this line.
        adapterViewPager = new MaintOrderFragmentAdapter(getChildFragmentManager(), context);
        pager.setAdapter(adapterViewPager);
        tabLayout.setupWithViewPager(pager);
        // Keeps the tab indicator in step with page swipes.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabsFromPagerAdapter(adapterViewPager);

        txtMaintOrderNumberAppointment = (TextView) view.findViewById(R.id.txt_maint_order_number_appointment);
        txtMaintOrderNumberAppointmentIcon = (TextView) view.findViewById(R.id.txt_maint_order_number_appointment_icon);

        autoMaintAppointmentType = (AutoCompleteTextView) view.findViewById(R.id.auto_complete_maint_appointment_type);
        colorMaintAppointmentType = (ImageView) view.findViewById(R.id.color_maint_appointment_type);

        chronometer = (Chronometer) view.findViewById(R.id.chronometer);
        chronometerIcon = (Chronometer) view.findViewById(R.id.chronometer_icon);
        btnStartAppointment = (Button) view.findViewById(R.id.start_appointment);
        btnStopAppointment = (Button) view.findViewById(R.id.stop_appointment);
    }

    /**
     * Online only: fetches the first page of active appointment types assigned to the order's area
     * and binds them to whichever picker the icon mode uses. Without an area no filter is sent, so
     * the types come back unfiltered.
     */
    public void prepareMaintAppointmentType() {
        Map map = new HashMap<>();

        List<Map<String, String>> filterList = new ArrayList<>();

        if (_maintOrder != null && _maintOrder.getArea() != null) {
            filterList.add(MivirioClient.getFilterOR("AREAS_MAINT_APPOINTMENT_TYPE_AREAS_FILTER", String.valueOf(_maintOrder.getArea().getId()), "SF", "maint_appointment_types"));
            filterList.add(MivirioClient.getFilter("maint_appointment_types.is_active", "true"));
        }

        map.put("page", String.valueOf(1));
        map.put("filter", MivirioClient.getJSON(filterList));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // The client is created again before signing in for this request.
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintAppointmentType(map, new MivirioCallbacksClass<GenericResponseGet<MaintAppointmentType>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintAppointmentType> records) {
                            // A reply without data leaves the current type list and pickers
                            // untouched.
                            if (records.getData() != null) {
                                maintAppointmentTypes = records.getData();

                                if (MOBILE_USE_MAINT_APPOINTMENT_ICON.equals("1")) {
                                    adapterMaintAppointmentTypeIcon = new RecyclerViewAdapter(maintAppointmentTypes, context, "maint_appointment_type_icons");
                                    recyclerView.setAdapter(adapterMaintAppointmentTypeIcon);
                                    // Restores the highlight of an appointment that was already
                                    // running before the list arrived; selectedPosition -1 means
                                    // nothing is highlighted.
                                    if (adapterMaintAppointmentTypeIcon != null && (adapterMaintAppointmentTypeIcon.selectedPosition == -1 && maintAppointmentTypeSelected != null)) {
                                        adapterMaintAppointmentTypeIcon.setSelectedPosition(getIndexOnListMaintAppointmentTypes(maintAppointmentTypes, maintAppointmentTypeSelected));
                                    }
                                } else {
                                    adapterFilterMaintAppointmentType = new AdapterFilterMaintAppointmentType(context, maintAppointmentTypes);
                                    autoMaintAppointmentType.setAdapter(adapterFilterMaintAppointmentType);
                                    // Suggestions appear after one typed character.
                                    autoMaintAppointmentType.setThreshold(1);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_appointment_types", context));
                        }
                    });
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {

            }
        });
    }

    /**
     * Asks the server whether any rating question for maintenance orders applies to the order's
     * area or to all areas. A limit of 1 is enough because only meta.count is read. That count and
     * the area's SHOW_TAB_MAINT_ORDER_RATING setting then decide tab 19.
     */
    public static void checkHasRatingQuestions() {
        Map map = new HashMap<>();

        List<Map<String, String>> filterList = new ArrayList<>();

        filterList.add(MivirioClient.getFilter("rating_questions.rating_usage_type_id", String.valueOf(RatingUsageType.MAINT_ORDER)));
        filterList.add(MivirioClient.getFilter("rating_questions.deleted_at", "", "ISNULL"));
        // The area comes from the loaded object, else from areaId; with neither, only questions
        // without an area count.
        if (_maintOrder != null && _maintOrder.getArea() != null) {
            filterList.add(MivirioClient.getFilterOR("rating_questions.area_id = " + String.valueOf(_maintOrder.getArea().getId()) + " OR rating_questions.area_id IS NULL", "", "", ""));
        } else if (_maintOrder != null && _maintOrder.getAreaId() != null) {
            filterList.add(MivirioClient.getFilterOR("rating_questions.area_id = " + _maintOrder.getAreaId() + " OR rating_questions.area_id IS NULL", "", "", ""));
        } else {
            filterList.add(MivirioClient.getFilter("rating_questions.area_id", "", "IS NULL"));
        }

        map.put("page", String.valueOf(1));
        map.put("filter", MivirioClient.getJSON(filterList));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(1));

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getRatingQuestion(map, new MivirioCallbacksClass<GenericResponseGet<RatingQuestion>>() {
                        @Override
                        public void onResponse(GenericResponseGet<RatingQuestion> records) {
                            if (records.getData() != null && records.getMeta() != null && records.getMeta().getCount() != null) {
                                long hasRatingQuestions = records.getMeta().getCount();

                                // The rating setting is looked up by the order's areaId, which
                                // online records carry directly.
                                Setting showMaintOrderRating = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_TAB_MAINT_ORDER_RATING, _maintOrder.getAreaId());

                                // The TabLayout's first child is the strip holding one view per
                                // tab, so child i is tab i.
                                LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
                                // Index 19 is the rating tab of the 21-tab layout; the shorter
                                // layouts have no child there and are skipped.
                                if (tabStrip.getChildAt(19) != null) {
                                    tabStrip.getChildAt(19).setVisibility(View.VISIBLE);
                                    tabStrip.getChildAt(19).setAlpha(0.5f);

                                    // Setting absent or 0: hidden. Setting on but no questions:
                                    // visible, half alpha and disabled. Otherwise fully enabled.
                                    // Integer.parseInt throws on a non-numeric setting value.
                                    if (showMaintOrderRating == null || Integer.parseInt(showMaintOrderRating.getSettingValue()) == 0) {
                                        tabStrip.getChildAt(19).setVisibility(View.GONE);
                                    } else {
                                        if (hasRatingQuestions == 0)
                                            tabStrip.getChildAt(19).setEnabled(false);
                                        else {
                                            tabStrip.getChildAt(19).setEnabled(true);
                                            tabStrip.getChildAt(19).setAlpha(1f);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "rating_questions", context));
                        }
                    });
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {

            }
        });
    }

    /**
     * Filter for the local appointment-type query: session user, the user's areas and the order's
     * area.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filter = new FilterRecyclerView();
        filter.setSessionUser(sessionUser);
        filter.setAreaUser(areaUsers);

        if (_maintOrder != null)
            filter.setArea(_maintOrder.getArea());

        return filter;
    }

    /**
     * Sets the action bar title to the order label and marks the menu entry the order was opened
     * from. Home wins over my orders, then approval, then online historic, then the general order
     * menu. Nothing happens before a context exists.
     */
    public static void setTitle(MaintOrder order) {
        if (order != null && context != null) {
            if (_isHome) {
                ((MainActivity) context).setActionBarTitle(getOrderNumber(order), PermissionUserGroupDevice.MENU_HOME);
            } else if (_isMyMaintOrderList) {
                ((MainActivity) context).setActionBarTitle(getOrderNumber(order), PermissionUserGroupDevice.MENU_MY_OM);
            } else if (_isApproval) {
                ((MainActivity) context).setActionBarTitle(getOrderNumber(order), PermissionUserGroupDevice.MENU_SIGNATURE);
            } else if (isOnline && _isHistoricOM) {
                ((MainActivity) context).setActionBarTitle(getOrderNumber(order), PermissionUserGroupDevice.MENU_HISTORIC_OM);
            } else {
                ((MainActivity) context).setActionBarTitle(getOrderNumber(order), PermissionUserGroupDevice.MENU_OM);
            }
        }
    }

    /**
     * The title is set again each time the fragment comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        setTitle(_maintOrder);
    }

    @Override
    public void onStart() {
        super.onStart();

        setTitle(_maintOrder);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Second half of the setup: chooses where the appointment types come from, restores a running
     * appointment, wires the start and stop controls and swipe handling, and finally applies the
     * tab rules.
     */
    private void prepareData() {
        setTitle(_maintOrder);

        if (_maintOrder != null && _maintOrder.getId() != null) {
            MaintOrderFragment._currentPageMaintOrderActivity = (int) MivirioDao.getLastMaintOrderActivitiesReplied(databaseHelper, _maintOrder.getId());
        } else {
            MaintOrderFragment._currentPageMaintOrderActivity = 0;
        }
        // Both indexes start at 0 for a freshly opened order.
        MaintOrderFragment._currentMaintOrderDefaultActivity = 0;
        MaintOrderFragment._currentPageMaintOrderActivity = 0;

        // Online the three lookups run in the background; offline the types come from the database
        // and are bound at once.
        if (MivirioApplication.isOnline()) {
            prepareMaintAppointmentType();
            prepareExistQrCodeAppointment();
            checkHasRatingQuestions();
        } else {
            maintAppointmentTypes = MivirioDao.getAllMaintAppointmentType(databaseHelper, getFilterRecyclerView());
            if (MOBILE_USE_MAINT_APPOINTMENT_ICON.equals("1")) {
                adapterMaintAppointmentTypeIcon = new RecyclerViewAdapter(maintAppointmentTypes, context, "maint_appointment_type_icons");
                recyclerView.setAdapter(adapterMaintAppointmentTypeIcon);
                if (adapterMaintAppointmentTypeIcon != null && (adapterMaintAppointmentTypeIcon.selectedPosition == -1 && maintAppointmentTypeSelected != null)) {
                    adapterMaintAppointmentTypeIcon.setSelectedPosition(getIndexOnListMaintAppointmentTypes(maintAppointmentTypes, maintAppointmentTypeSelected));
                }
            } else {
                adapterFilterMaintAppointmentType = new AdapterFilterMaintAppointmentType(context, maintAppointmentTypes);
                autoMaintAppointmentType.setAdapter(adapterFilterMaintAppointmentType);
                autoMaintAppointmentType.setThreshold(1);
            }
        }

        // Returning false lets the normal touch handling go on, so the field still takes focus
        // while the dropdown opens on the first touch.
        autoMaintAppointmentType.setOnTouchListener((view, event) -> {
            autoMaintAppointmentType.showDropDown();
            autoMaintAppointmentType.requestFocus();
            return false;
        });
        // Color.parseColor expects a form such as #RRGGBB and throws IllegalArgumentException for
        // anything it cannot read.
        autoMaintAppointmentType.setOnItemClickListener((parent, view, position, id) -> {
            Utils.hideKeyboard(context, autoMaintAppointmentType);
            maintAppointmentTypeSelected = adapterFilterMaintAppointmentType.getItem(position);
            autoMaintAppointmentType.setText(maintAppointmentTypeSelected.getDescription());
            colorMaintAppointmentType.setBackgroundColor(Color.parseColor(maintAppointmentTypeSelected.getColor()));
        });

        // Restores the clock and picker of an appointment the user left running, online or
        // offline.
        verifyMaintOrderAppointmentExistence();

        btnStartAppointment.setOnClickListener(view -> {
            MivirioLog.i(TAG, "btnStartAppointment");
            // Taps within 2000 ms of the last accepted start are dropped: a tap 1500 ms later is
            // ignored, one 2100 ms later goes through. The icon strip shares this stamp.
            if (SystemClock.elapsedRealtime() - mLastStartClickTime < 2000) {
                MivirioLog.i(TAG, "saveStart: NÃO EXECUTAR");
                return;
            }
            mLastStartClickTime = SystemClock.elapsedRealtime();
            // Each start attempt begins with no accepted scan.
            qrCodeChecked = false;

            // The scan dialog is mandatory here and shown only when all hold: the user has not
            // said there is no code, no scan was accepted yet, the app is online, the mode is "2",
            // the fields are filled, the chosen type needs a QR code, and the order is not an
            // inspection or lubrication route. Otherwise the start goes ahead directly.
            if (hasScanCode && !isFirstScan && MivirioApplication.isOnline() && MOBILE_USE_MAINT_APPOINTMENT_ICON.equals("2") && validateFieldsPresence() && maintAppointmentTypeSelected != null
                    && maintAppointmentTypeSelected.getNeedQrCode() && _maintOrder.getMaintServiceType() != null
                    && !(_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE
                    || _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
                showDialogQrCodeOrBarCode(true);
            } else {
                btnStartAppointmentAction(view);
            }

        });

        // The stop button has its own 2000 ms window, so a quick stop after a start is not
        // swallowed.
        btnStopAppointment.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastStopClickTime < 2000) {
                MivirioLog.i(TAG, "saveStart: NÃO EXECUTAR");
                return;
            }
            mLastStopClickTime = SystemClock.elapsedRealtime();

            btnStopAppointmentAction(view);
        });
        // Skips tabs dimmed to half alpha by the tab rules: when a swipe lands on one, the pager
        // moves one more tab in the swipe's direction.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Last position plus offset seen, used to tell the swipe direction.
            float sumPositionAndPositionOffset;
            boolean isMovingToNextTab = false;
            boolean isMovingToPreviusTab = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position plus offset gives a continuous place: going from 3.2 to 3.6 counts as
                // moving forward, from 3.6 to 3.1 as moving back.
                float currentPositionOffset = position + positionOffset;
                if (currentPositionOffset > sumPositionAndPositionOffset) {
                    isMovingToNextTab = true;
                    isMovingToPreviusTab = false;
                } else {
                    isMovingToPreviusTab = true;
                    isMovingToNextTab = false;
                }
                sumPositionAndPositionOffset = currentPositionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                // Alpha 0.5 is the marker that prepareTabs and the rating code put on unavailable
                // tabs.
                if (((LinearLayout) tabLayout.getChildAt(0)).getChildAt(position).getAlpha() == 0.5) {
                    if (isMovingToNextTab) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                    if (isMovingToPreviusTab) {
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
        // In icon mode a tap both picks the type and starts; while a type is selected, a tap on
        // any icon stops the running appointment instead.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MivirioLog.i(TAG, "btnStartAppointment");
                if (SystemClock.elapsedRealtime() - mLastStartClickTime < 2000) {
                    MivirioLog.i(TAG, "saveStart: NÃO EXECUTAR");
                    return;
                }
                mLastStartClickTime = SystemClock.elapsedRealtime();
                qrCodeChecked = false;

                if (maintAppointmentTypeSelected != null) {
                    btnStopAppointmentAction(view);
                } else {
                    // The tapped position indexes maintAppointmentTypes, the list the adapter was
                    // built from.
                    maintAppointmentTypeSelected = maintAppointmentTypes.get(position);

                    // Here the scan is offered but not forced; the icon is highlighted before the
                    // dialog so the choice stays visible.
                    if (hasScanCode && !isFirstScan && MivirioApplication.isOnline() && maintAppointmentTypeSelected != null && maintAppointmentTypeSelected.getNeedQrCode()) {
                        if (adapterMaintAppointmentTypeIcon != null)
                            adapterMaintAppointmentTypeIcon.setSelectedPosition(position);

                        showDialogQrCodeOrBarCode(false);
                    } else {
                        // Without a scan the appointment starts at once and the tapped icon stays
                        // highlighted.
                        btnStartAppointmentAction(view);
                        if (adapterMaintAppointmentTypeIcon != null)
                            adapterMaintAppointmentTypeIcon.setSelectedPosition(position);
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
                // Long press shows the type's description next to the icon instead of starting
                // anything.
                MaintAppointmentType item = maintAppointmentTypes.get(position);
                // An earlier tooltip is closed before a new one is anchored to the pressed icon.
                if (tooltip != null || tooltip != null && tooltip.isShowing())
                    tooltip.dismiss();
                tooltip = Utils.createTooltip(context, view, item.getDescription(), Gravity.TOP);

            }

        }));

        // Scrolling moves the icon away from the tooltip's anchor, so the tooltip is closed.
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (tooltip != null)
                tooltip.dismiss();
        });

        // Tab rules run last, after the settings and lists used by them are in place.
        prepareTabs();
    }

    /**
     * Starts an appointment after the checks of the current mode. Offline it refuses while a
     * default-activity appointment is running, else starts the clock and saves locally. Online it
     * needs a connection, shows the sending dialog and lets the server check decide whether to
     * start.
     */
    public void btnStartAppointmentAction(View view) {
        Utils.hideKeyboardView(context, view);
        if (!MivirioApplication.isOnline()) {
            Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
            // A running default-activity appointment has to be stopped first; the user is told
            // with a toast.
            if (MivirioDao.getLastMaintOrderDefaultActivityAppointmentInProgress(databaseHelper, null) != null) {
                Toast.makeText(context, context.getString(R.string.wert_stop_timing_standard_activity), Toast.LENGTH_SHORT).show();
            } else if (validateFieldsPresence() && maintAppointmentTypeSelected != null) {
                // Offline the clock starts before the local save; a failed save only shows an
                // error toast.
                onChronometerStart();
                saveStartAppointment();
            } else {
                // Missing type or empty field: the picker shows the required-field error in red.
                autoMaintAppointmentType.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
            }

        } else if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            Utils.dialogDismiss(dialog);
        } else {
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            // Checks whether the employee already has an open appointment on any order; only when
            // not does the start go on.
            getLastMaintOrderAppointmentInProgressOnline();
        }
    }

    /**
     * Stops the running appointment. A type must be selected, and in text mode the field must not
     * be empty; otherwise the error is shown and the dialog closed.
     */
    public void btnStopAppointmentAction(View view) {
        Utils.hideKeyboardView(context, view);
        if (!MivirioApplication.isOnline()) {
            Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        } else {
            // The sending dialog is shown only online, where the stop waits for the server.
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        }
        if (validateFieldsPresence() && maintAppointmentTypeSelected != null) {
            saveStopAppointment();
        } else {
            autoMaintAppointmentType.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
            Utils.dialogDismiss(dialog);
        }
    }

    /**
     * Applies the tab rules by fixed tab index, so any change of tab order in the adapter must be
     * mirrored here. Hidden tabs get GONE; unavailable ones stay visible at alpha 0.5 and
     * disabled. Only the SSMA and rating branches enable a tab again, so maintOrderTabsEnable is
     * the way to reset all of them. Indexes missing from shorter layouts are skipped by the null
     * checks.
     */
    static void prepareTabs() {
        LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));

        if (_maintOrder == null || tabStrip == null)
            return;

        // Index 13 is the failure analysis tab in both the 17- and 21-tab layouts; it is hidden
        // unless the area's 5W1H setting is a non-zero number.
        Setting show5W1HFromMaintOrder = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_TAB_5W1H_FROM_MAINT_ORDER, _maintOrder.getAreaId());

        if (show5W1HFromMaintOrder == null || Integer.parseInt(show5W1HFromMaintOrder.getSettingValue()) == 0) {
            if (tabStrip.getChildAt(13) != null) {
                tabStrip.getChildAt(13).setEnabled(false);
                tabStrip.getChildAt(13).setVisibility(View.GONE);
                tabStrip.getChildAt(13).setAlpha(0.5f);
            }
        }

        // Index 17 is the photograph report tab, present only in the 21-tab layout; it is hidden
        // unless the area enables photograph reports.
        Setting showPhotographReport = MivirioDao.getSettingByKey(databaseHelper, Setting.ENABLE_MAINT_ORDER_PHOTOGRAPH_REPORTS, _maintOrder.getAreaId());

        if (showPhotographReport == null || Integer.parseInt(showPhotographReport.getSettingValue()) == 0) {
            if (tabStrip.getChildAt(17) != null) {
                tabStrip.getChildAt(17).setEnabled(false);
                tabStrip.getChildAt(17).setVisibility(View.GONE);
                tabStrip.getChildAt(17).setAlpha(0.5f);
            }
        }

        // Offline the rating tab follows the local question list; online checkHasRatingQuestions
        // does the same from the server count. Offline the order's area object must be loaded
        // here.
        if (!MivirioApplication.isOnline()) {
            Setting showRating = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_TAB_MAINT_ORDER_RATING, Integer.valueOf(_maintOrder.getArea().getId()));

            List<RatingQuestion> questionsMaintOrderRating = MivirioDao.getMaintOrderRatingQuestions(DatabaseHelper.getHelper(context), _maintOrder.getArea().getId());
            boolean hasRatingQuestions = false;

            if (questionsMaintOrderRating != null && questionsMaintOrderRating.size() > 0) {
                hasRatingQuestions = true;
            }

            if (tabStrip.getChildAt(19) != null) {
                tabStrip.getChildAt(19).setVisibility(View.VISIBLE);
                tabStrip.getChildAt(19).setAlpha(0.5f);

                if (showRating == null || Integer.parseInt(showRating.getSettingValue()) == 0) {
                    tabStrip.getChildAt(19).setVisibility(View.GONE);
                } else {
                    if (!hasRatingQuestions)
                        tabStrip.getChildAt(19).setEnabled(false);
                    else {
                        tabStrip.getChildAt(19).setEnabled(true);
                        tabStrip.getChildAt(19).setAlpha(1f);
                    }
                }
            }
        }

        //caso esteja ofline e seja uma OM mobile sem OS
        if (!isOnline) {
            // The rules below run only outside online mode, so they always see the 13- or 21-tab
            // layout.
            MivirioLog.i(TAG, "prepareTabs");
            // Tab 1, the request tab, is dimmed when the order has neither a server request id nor
            // a mobile request.
            if (_maintOrder.getMaintReqId() == null && _maintOrder.getMaintReqMobile() == null) {
                try {
                    if (tabStrip.getChildAt(1) != null) {
                        tabStrip.getChildAt(1).setEnabled(false);
                        tabStrip.getChildAt(1).setAlpha(0.5f);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (!_isApproval) {
                // Plugin on: permission (2) and inspection (3) tabs shown; plugin off: both
                // hidden.
                if (SSMA_PLUGIN) {
                    tabStrip.getChildAt(2).setEnabled(true);
                    tabStrip.getChildAt(2).setVisibility(View.VISIBLE);
                    tabStrip.getChildAt(2).setAlpha(1.0f);

                    tabStrip.getChildAt(3).setEnabled(true);
                    tabStrip.getChildAt(3).setVisibility(View.VISIBLE);
                    tabStrip.getChildAt(3).setAlpha(1.0f);

                    // If any permission item is still unanswered or marked NOK, every tab except
                    // 0, 2, 3 and one more index (16 with the app online, 20 offline) is dimmed
                    // and disabled. With statuses OK and null, for example, the null stops the
                    // loop and locks the tabs.
                    if (tabStrip.getChildAt(2) != null && listPermissionActivity != null && listPermissionActivity.size() > 0) {
                        boolean hasPermissionOK = false;
                        for (MaintOrderPermissionInspectionActivity permissionActivity : listPermissionActivity) {
                            if (permissionActivity.getStatusId() == null || permissionActivity.getStatusId() == MaintOrderActivityStatus.NOK) {
                                hasPermissionOK = true;
                                break;
                            }
                        }

                        if (hasPermissionOK) {
                            List<Integer> itemsTabs = new ArrayList<>();

                            if (MivirioApplication.isOnline()) {
                                itemsTabs.add(0);
                                itemsTabs.add(2);
                                itemsTabs.add(3);
                                itemsTabs.add(16);
                            } else {
                                itemsTabs.add(0);
                                itemsTabs.add(2);
                                itemsTabs.add(3);
                                itemsTabs.add(20);
                            }

                            // Every other tab on the strip is locked, including ones already
                            // dimmed by earlier rules.
                            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                                if (!itemsTabs.contains(i)) {
                                    if (tabStrip.getChildAt(i) != null) {
                                        tabStrip.getChildAt(i).setEnabled(false);
                                        tabStrip.getChildAt(i).setAlpha(0.5f);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    tabStrip.getChildAt(2).setEnabled(false);
                    tabStrip.getChildAt(2).setVisibility(View.GONE);
                    tabStrip.getChildAt(2).setAlpha(0.5f);

                    tabStrip.getChildAt(3).setEnabled(false);
                    tabStrip.getChildAt(3).setVisibility(View.GONE);
                    tabStrip.getChildAt(3).setAlpha(0.5f);
                }

                // With mandatory activity worktime the start/stop controls are hidden altogether;
                // otherwise the layout matching the icon mode is shown.
                if (MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) {
                    layoutPlayPause.setVisibility(View.GONE);
                    layoutPlayPauseIcon.setVisibility(View.GONE);
                } else {
                    if (MOBILE_USE_MAINT_APPOINTMENT_ICON.equals("1")) {
                        layoutPlayPause.setVisibility(View.GONE);
                        layoutPlayPauseIcon.setVisibility(View.VISIBLE);
                    } else {
                        layoutPlayPause.setVisibility(View.VISIBLE);
                        layoutPlayPauseIcon.setVisibility(View.GONE);
                    }
                }

                // Online the order's has-approvers flag counts as 0 or 1; offline the approvers in
                // the database are counted. With none, the approver tab (16) is hidden.
                long countApprovals = 0;
                if (MivirioApplication.isOnline()) {
                    countApprovals = _maintOrder.isHasApprovers() ? 1 : 0;
                } else {
                    if (_maintOrder.getId() != null)
                        countApprovals = MivirioDao.getCountMaintOrderApprover(databaseHelper, _maintOrder);
                }

                try {
                    if (countApprovals == 0) {
                        if (tabStrip.getChildAt(16) != null) {
                            tabStrip.getChildAt(16).setEnabled(false);
                            tabStrip.getChildAt(16).setVisibility(View.GONE);
                            tabStrip.getChildAt(16).setAlpha(0.5f);
                        }
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }

                // Offline the full service type row is read from the local table by id. A type
                // whose maintServiceTypeId is CORRECTIVE counts as corrective as well.
                MaintServiceType serviceType = null;
                if (_maintOrder != null && _maintOrder.getMaintServiceType() != null) {
                    try {
                        serviceType = _maintOrder.getMaintServiceType();

                        if (!MivirioApplication.isOnline()) {
                            serviceType = databaseHelper.getMaintServiceTypeDao().queryForId(_maintOrder.getMaintServiceType().getId());
                        }

                        // Tab 11, asset downtime, stays usable for corrective orders, when
                        // downtime tracking is on for the area, or when the order needs the asset
                        // stopped; otherwise it is dimmed.
                        if (_maintOrder.getMaintServiceType().getId() != MaintServiceType.CORRECTIVE &&
                                !(serviceType != null && serviceType.getMaintServiceTypeId() != null && serviceType.getMaintServiceTypeId() == MaintServiceType.CORRECTIVE)
                                && !ACTIVATE_ASSET_DOWNTIME && !_maintOrder.isNeedAssetStop()) {
                            try {
                                if (tabStrip.getChildAt(11) != null) {
                                    tabStrip.getChildAt(11).setEnabled(false);
                                    tabStrip.getChildAt(11).setAlpha(0.5f);
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                }

                // Default activities decide tabs 4 and 5. With the setting off tab 5 is hidden;
                // with it on but no default activities, tab 5 shows dimmed; any default activity
                // dims tab 4, the regular activity tab.
                int defaultActivitiesCount = 0;
                if (_maintOrder.getId() != null) {
                    try {
                        if (_maintOrder.getId() != null) {
                            defaultActivitiesCount = MivirioDao.getMaintOrderDefaultActivitiesByMaintOrder(databaseHelper, _maintOrder.getId()).size();
                        } else {
                            SHOW_DEFAULT_ACTIVITY_ITEMS = false;
                        }

                        if (!SHOW_DEFAULT_ACTIVITY_ITEMS) {
                            try {
                                if (tabStrip.getChildAt(5) != null) {
                                    tabStrip.getChildAt(5).setEnabled(false);
                                    tabStrip.getChildAt(5).setVisibility(View.GONE);
                                    tabStrip.getChildAt(5).setAlpha(0.5f);
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        } else {
                            try {
                                if (defaultActivitiesCount == 0 && tabStrip.getChildAt(5) != null) {
                                    tabStrip.getChildAt(5).setEnabled(false);
                                    tabStrip.getChildAt(5).setVisibility(View.VISIBLE);
                                    tabStrip.getChildAt(5).setAlpha(0.5f);
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }

                        try {
                            if (defaultActivitiesCount > 0) {
                                if (tabStrip.getChildAt(4) != null) {
                                    tabStrip.getChildAt(4).setEnabled(false);
                                    tabStrip.getChildAt(4).setAlpha(0.5f);
                                }
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

                // Tab 12, failure cause and action, is dimmed unless the service type or its
                // maintServiceTypeId is corrective; a type missing from the local table also dims
                // it.
                try {
                    if (_maintOrder != null && _maintOrder.getMaintServiceType() != null) {
                        serviceType = _maintOrder.getMaintServiceType();

                        if (!MivirioApplication.isOnline()) {
                            serviceType = databaseHelper.getMaintServiceTypeDao().queryForId(_maintOrder.getMaintServiceType().getId());
                        }

                        if (serviceType == null || !(serviceType.getId() == MaintServiceType.CORRECTIVE ||
                                (serviceType.getMaintServiceTypeId() != null && serviceType.getMaintServiceTypeId() == MaintServiceType.CORRECTIVE))) {
                            if (tabStrip.getChildAt(12) != null) {
                                tabStrip.getChildAt(12).setEnabled(false);
                                tabStrip.getChildAt(12).setAlpha(0.5f);
                            }
                        }
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }
    }

    /**
     * Resets both clocks to zero and starts them, swaps start for stop and shows the order label.
     * Both clocks run because either the text or the icon layout may be visible.
     */
    public static void onChronometerStart() {
        chronometer.stop();
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();

        chronometerIcon.stop();
        chronometerIcon.setBase(SystemClock.elapsedRealtime());
        chronometerIcon.start();

        btnStartAppointment.setVisibility(View.GONE);
        btnStopAppointment.setVisibility(View.VISIBLE);

        txtMaintOrderNumberAppointment.setText(MaintOrderFragment.getOrderNumber(_maintOrder));
        txtMaintOrderNumberAppointment.setVisibility(View.VISIBLE);

        txtMaintOrderNumberAppointmentIcon.setText(MaintOrderFragment.getOrderNumber(_maintOrder));
        txtMaintOrderNumberAppointmentIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the appointment controls to idle: clocks stopped at zero, start button back, picker
     * cleared and enabled, icon highlight removed. Clearing maintAppointmentTypeSelected makes the
     * icon strip treat the next tap as a start.
     */
    public static void onChronometerStop() {
        chronometer.stop();
        chronometer.setBase(SystemClock.elapsedRealtime());

        chronometerIcon.stop();
        chronometerIcon.setBase(SystemClock.elapsedRealtime());

        btnStartAppointment.setVisibility(View.VISIBLE);
        btnStopAppointment.setVisibility(View.GONE);

        autoMaintAppointmentType.setEnabled(true);
        autoMaintAppointmentType.setText("");
        autoMaintAppointmentType.setFocusable(true);

        maintAppointmentTypeSelected = null;
        colorMaintAppointmentType.setBackgroundColor(context.getResources().getColor(R.color.light_gray_menu));

        if (adapterMaintAppointmentTypeIcon != null)
            adapterMaintAppointmentTypeIcon.setSelectedPosition(-1);

        txtMaintOrderNumberAppointment.setVisibility(View.GONE);
        txtMaintOrderNumberAppointment.setText("");

        txtMaintOrderNumberAppointmentIcon.setVisibility(View.GONE);
        txtMaintOrderNumberAppointmentIcon.setText("");
    }

    /**
     * Start guard: fetches the employee's newest appointment and, if it is still open, refuses to
     * start and names its order. If not, the static variant runs with false to do the actual
     * start. Returns quietly without a session employee.
     */
    public void getLastMaintOrderAppointmentInProgressOnline() {
        if (sessionUser == null || (sessionUser != null && sessionUser.getEmployee() == null))
            return;

        MivirioLog.i(TAG, "getLastMaintOrderAppointmentInProgressOnline");
        Map map = new HashMap<>();

        List<Map<String, String>> filterList = new ArrayList<>();
        List<Map<String, String>> sortList = new ArrayList<>();

        sortList.add(MivirioClient.getSort("maint_order_appointments.id", "DESC"));
        filterList.add(MivirioClient.getFilterOR("maint_order_appointments.employee_id = " + MivirioServiceGET.getUserEmployeeId(), "", "", ""));

        map.put("page", String.valueOf(1));
        map.put("filter", MivirioClient.getJSON(filterList));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(1));
        map.put("sort", MivirioClient.getJSON(sortList));
        // With deleted rows included and a limit of 1, a cancelled newest row is what comes back,
        // and it counts as not open.
        map.put("with_deleted", String.valueOf(1));

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderAppointment(map, new MivirioCallbacksClass<GenericResponseGet<MaintOrderAppointment>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderAppointment> records) {
                            // Open means neither deleted nor finished.
                            if (records.getData() != null && records.getData().size() > 0 && records.getData().get(0) != null
                                    && records.getData().get(0).getDeletedAt() == null && records.getData().get(0).getFinishedAt() == null) {

                                MaintOrder order = records.getData().get(0).getMaintOrder();
                                Toast.makeText(getActivity(), context.getString(R.string.wert_stop_play_om_activity_online, order.toString()), Toast.LENGTH_SHORT).show();
                                Utils.dialogDismiss(dialog);
                            } else {
                                // The static variant repeats the query and, finding nothing open,
                                // saves and starts the clock.
                                getLastMaintOrderAppointmentInProgressOnline(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_appointments", context));
                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
            }
        });
    }

    /**
     * Same query keyed on the session employee. With verifyAppointmentExistence true it only
     * restores the clock of an open appointment when the screen opens. With false it stops an
     * open, started appointment or, when none is open, starts a new one on the current order.
     */
    public static void getLastMaintOrderAppointmentInProgressOnline(boolean verifyAppointmentExistence) {
        MivirioLog.i(TAG, "getLastMaintOrderAppointmentInProgressOnline 2");
        Map map = new HashMap<>();

        List<Map<String, String>> filterList = new ArrayList<>();
        List<Map<String, String>> sortList = new ArrayList<>();

        sortList.add(MivirioClient.getSort("maint_order_appointments.id", "DESC"));
        // Needs a session employee; unlike the instance variant there is no guard for a missing
        // one.
        filterList.add(MivirioClient.getFilterOR("maint_order_appointments.employee_id = " + sessionUser.getEmployee().getId(), "", "", ""));

        map.put("page", String.valueOf(1));
        map.put("filter", MivirioClient.getJSON(filterList));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(1));
        map.put("sort", MivirioClient.getJSON(sortList));
        map.put("with_deleted", String.valueOf(1));

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderAppointment(map, new MivirioCallbacksClass<GenericResponseGet<MaintOrderAppointment>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderAppointment> records) {
                            MivirioLog.i(TAG, "isVerifyAppointmentExistence:" + verifyAppointmentExistence);
                            if (records.getData() != null && records.getData().size() > 0 && records.getData().get(0) != null
                                    && records.getData().get(0).getDeletedAt() == null && records.getData().get(0).getFinishedAt() == null) {

                                _maintOrderAppointment = records.getData().get(0);

                                if (verifyAppointmentExistence)
                                    verifyAppointmentExistence(MaintOrderFragment._maintOrderAppointment);
                                else if (MaintOrderFragment._maintOrderAppointment.getStartedAt() != null)
                                    validateMaintOrderAppointmentStop(MaintOrderFragment._maintOrderAppointment);
                            } else if (!verifyAppointmentExistence) {
                                // Here the save comes before the clock; the send is asynchronous,
                                // and its failure handler stops the clock again.
                                if (validateFieldsPresence() && maintAppointmentTypeSelected != null) {
                                    saveStartAppointment();
                                    onChronometerStart();
                                } else {
                                    autoMaintAppointmentType.setError(Html.fromHtml("<font color='red'>" + context.getResources().getString(R.string.wert_required_field) + "</font>"));
                                    Utils.dialogDismiss(dialog);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_appointments", context));
                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
            }
        });
    }

    /**
     * Puts the controls into the running state for an open appointment: its type in the picker
     * (locked), its colour, a clock that already shows the time worked and the label of its order.
     * A null appointment resets the controls instead. Any exception is only reported.
     */
    public static void verifyAppointmentExistence(MaintOrderAppointment appointment) {
        try {
            if (appointment != null) {
                maintAppointmentTypeSelected = appointment.getMaintAppointmentType();

                autoMaintAppointmentType.setText(maintAppointmentTypeSelected.getDescription());
                autoMaintAppointmentType.setEnabled(false);
                autoMaintAppointmentType.dismissDropDown();

                colorMaintAppointmentType.setBackgroundColor(Color.parseColor(maintAppointmentTypeSelected.getColor()));

                // Elapsed milliseconds since the start are taken off the base so the clock shows
                // the time already worked: started 90 s ago gives base now minus 90000 and a
                // display of 01:30.
                long difference = Utils.getDateDifferentUTC(appointment.getStartedAt(), DateTime.now().toString());

                chronometer.stop();
                chronometer.setBase(SystemClock.elapsedRealtime() - difference);
                chronometer.start();

                chronometerIcon.stop();
                chronometerIcon.setBase(SystemClock.elapsedRealtime() - difference);
                chronometerIcon.start();

                btnStartAppointment.setVisibility(View.GONE);
                btnStopAppointment.setVisibility(View.VISIBLE);

                // Online the label comes from the appointment's order object; offline from its
                // mobile order, else from the database by order id.
                if (MivirioApplication.isOnline()) {
                    txtMaintOrderNumberAppointment.setText(appointment.getMaintOrder().toString());
                    txtMaintOrderNumberAppointment.setVisibility(View.VISIBLE);

                    txtMaintOrderNumberAppointmentIcon.setText(appointment.getMaintOrder().toString());
                    txtMaintOrderNumberAppointmentIcon.setVisibility(View.VISIBLE);
                } else if (appointment.getMaintOrderMobile() != null) {
                    txtMaintOrderNumberAppointment.setText(appointment.getMaintOrderMobile().toString());
                    txtMaintOrderNumberAppointment.setVisibility(View.VISIBLE);

                    txtMaintOrderNumberAppointmentIcon.setText(appointment.getMaintOrderMobile().toString());
                    txtMaintOrderNumberAppointmentIcon.setVisibility(View.VISIBLE);
                } else {
                    MaintOrder order = MivirioDao.getMaintOrderById(databaseHelper, appointment.getMaintOrderId());
                    if (order != null) {
                        txtMaintOrderNumberAppointment.setText(order.toString());
                        txtMaintOrderNumberAppointment.setVisibility(View.VISIBLE);

                        txtMaintOrderNumberAppointmentIcon.setText(order.toString());
                        txtMaintOrderNumberAppointmentIcon.setVisibility(View.VISIBLE);
                    }
                }

                // Highlights the icon of the running type when the icon picker exists.
                if (adapterMaintAppointmentTypeIcon != null)
                    adapterMaintAppointmentTypeIcon.setSelectedPosition(getIndexOnListMaintAppointmentTypes(maintAppointmentTypes, maintAppointmentTypeSelected));
            } else {
                onChronometerStop();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Position of the type with the same id, or -1 when absent: ids 4, 7, 9 with a selected id 7
     * give 1. The type passed in must not be null.
     */
    static int getIndexOnListMaintAppointmentTypes(List<MaintAppointmentType> autoCompleteMaintAppointmentType, MaintAppointmentType maintAppointmentType) {
        int index = 0;
        for (MaintAppointmentType type : autoCompleteMaintAppointmentType) {
            if (type.getId() == maintAppointmentType.getId())
                return index;

            index++;
        }
        return -1;
    }

    /**
     * Restores the appointment controls when the screen opens: online through the server query in
     * verify mode, offline from the session user's last open appointment in the database, with the
     * controls reset when there is none.
     */
    public static void verifyMaintOrderAppointmentExistence() {
        if (MivirioApplication.isOnline()) {
            getLastMaintOrderAppointmentInProgressOnline(true);
        } else {
            try {
                verifyAppointmentExistence(MivirioDao.getLastMaintOrderAppointmentInProgressFromSessionUser(databaseHelper));
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }

    /**
     * Clears earlier errors, then in text mode flags an empty appointment type field. In icon mode
     * there is no text to check, so it passes and the caller's type check is what counts.
     */
    private static boolean validateFieldsPresence() {
        boolean valid = true;
        ArrayList<TextView> views = instantiateTextView();

        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView field = views.get(i);
            field.setError(null);

            if (!MOBILE_USE_MAINT_APPOINTMENT_ICON.equals("1")) {
                if (field.getText().toString().matches("")) {
                    field.setError(context.getString(R.string.wert_required_field));
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * The fields checked by validateFieldsPresence; only the appointment type picker.
     */
    public static ArrayList<TextView> instantiateTextView() {

        ArrayList<TextView> views = new ArrayList<>();

        views.add(0, autoMaintAppointmentType);

        return views;
    }

    /**
     * Label of the order. Offline, outside online mode, it also reloads _maintOrder from the
     * database by the mobile id of the order passed in. The label is always taken from
     * _maintOrder, and is empty when there is none.
     */
    public static String getOrderNumber(MaintOrder order) {
        try {
            if (!isOnline && !MivirioApplication.isOnline() && order.getIdMobile() != null) {
                _maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, order.getIdMobile());
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return (_maintOrder != null && _maintOrder.toString() != null) ? _maintOrder.toString() : "";
    }

    /**
     * Builds the new appointment for the current order and selected type, then sends it or stores
     * it. Offline a start is dropped while the session user already has an open appointment in the
     * database. maintAppointmentTypeSelected must be set; the callers check that first.
     */
    private static void saveStartAppointment() {
        MaintOrderAppointment maintOrderAppointmentMobile = null;

        if (!MivirioApplication.isOnline()) {
            maintOrderAppointmentMobile = MivirioDao.getLastMaintOrderAppointmentInProgressFromSessionUser(databaseHelper);
        }

        if (_maintOrder != null && maintOrderAppointmentMobile == null) {
            _maintOrderAppointment = new MaintOrderAppointment();

            if (sessionUser != null) {
                _maintOrderAppointment.setEmployee(sessionUser.getEmployee());
                _maintOrderAppointment.setEmployeeId(sessionUser.getEmployee().getId());

                // Start position is recorded only for employees who share location and only when a
                // location fix exists.
                if (sessionUser.getEmployee().isShareGeoLocation()) {
                    if (MainActivity.mLocation != null) {
                        _maintOrderAppointment.setLatStart(MainActivity.mLocation.getLatitude());
                        _maintOrderAppointment.setLngStart(MainActivity.mLocation.getLongitude());
                    }
                }
            }

            _maintOrderAppointment.setMaintOrderId(_maintOrder.getId());
            _maintOrderAppointment.setMaintOrderMobile(_maintOrder);
            _maintOrderAppointment.setStartedAt(DateTime.now().toString());
            _maintOrderAppointment.setFinishedAt(null);
            _maintOrderAppointment.setMaintAppointmentType(maintAppointmentTypeSelected);
            _maintOrderAppointment.setMaintAppointmentTypeId(maintAppointmentTypeSelected.getId());

            // Origin id 2 unless the mode is not "0" and a scan was accepted for this start, which
            // gives 3.
            if (MOBILE_USE_MAINT_APPOINTMENT_ICON.equals("0") || !qrCodeChecked)
                _maintOrderAppointment.setMaintAppointmentOriginId(2);
            else
                _maintOrderAppointment.setMaintAppointmentOriginId(3);

            // Flags the record as still to be synced.
            _maintOrderAppointment.setNeedSync(true);

            if (MivirioApplication.isOnline()) {
                sendMaintOrderAppointmentStart();
            } else {
                try {
                    databaseHelper.getMaintOrderAppointmentDao().createOrUpdate(_maintOrderAppointment);
                    // Offline the picker is locked right after the save, so the type can't change
                    // while the appointment runs.
                    autoMaintAppointmentType.setEnabled(false);
                    Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                    checkMaintOrderAppointmentToSetEditableTabs(_maintOrderAppointment);
                } catch (SQLException e) {
                    Utils.errorShows(e);
                    Toast.makeText(context, context.getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                }

                // With a connection the worktime tab reloads its content; without one it redraws
                // from the local list.
                if (Utils.isConnected(context)) {
                    TabMaintOrderWorktimeFragment.refreshContent(context);
                } else {
                    TabMaintOrderWorktimeFragment.updateListView(context);
                }
            }
        } else {
            // No order, or an open local appointment already exists: only the dialog is closed.
            Utils.dialogDismiss(dialog);
        }
    }

    /**
     * Turns tab editing on when the appointment's type needs a QR code and the appointment belongs
     * to this order, matched through any of four links: server id, mobile id, or the id of the
     * attached order object of either kind. Outside mode "1" it has no effect, since
     * setEditableTabs ignores it there.
     */
    public static void checkMaintOrderAppointmentToSetEditableTabs(MaintOrderAppointment appointment) {
        if(appointment == null) {
            return;
        }

        if (appointment.getMaintAppointmentType() != null && appointment.getMaintAppointmentType().getNeedQrCode()) {
            if (_maintOrder.getId() != null && appointment.getMaintOrderId() != null && appointment.getMaintOrderId().equals(_maintOrder.getId())) {
                setEditableTabs(true);
            }

            if (_maintOrder.getIdMobile() != null && appointment.getMaintOrderMobileId() != null && appointment.getMaintOrderMobileId().equals(_maintOrder.getIdMobile())) {
                setEditableTabs(true);
            }

            if (_maintOrder.getId() != null && appointment.getMaintOrder() != null && appointment.getMaintOrder().getId().equals(_maintOrder.getId())) {
                setEditableTabs(true);
            }

            if (_maintOrder.getIdMobile() != null && appointment.getMaintOrderMobile() != null && appointment.getMaintOrderMobile().getIdMobile().equals(_maintOrder.getIdMobile())) {
                setEditableTabs(true);
            }
        }
    }

    /**
     * Posts _maintOrderAppointment. A saved record (id above 0) locks the picker; when the user
     * had said there was no code, the scan validation is sent next and its reply closes the
     * dialog. On failure the clock started earlier is reset.
     */
    public static void sendMaintOrderAppointmentStart() {
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintOrderAppointment(_maintOrderAppointment, new MivirioCallbacksClass<MaintOrderAppointment>() {
                                @Override
                                public void onResponse(MaintOrderAppointment object) {
                                    if (object != null && object.getId() > 0) {
                                        autoMaintAppointmentType.setEnabled(false);

                                        if(clickedWithoutScanCode)
                                            sendMaintOrderScanCodeValidation();
                                        else {
                                            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                            Utils.dialogDismiss(dialog);
                                        }

                                        checkMaintOrderAppointmentToSetEditableTabs(object);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    onChronometerStop();
                                    Utils.dialogDismiss(dialog);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_appointments", context));
                                }
                            }
                    );
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                onChronometerStop();
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_appointments", context));
            }
        });
    }

    /**
     * Online it signs in and lets the static query find the open appointment to stop. Offline it
     * stops the last open local appointment or, with none, just resets the controls. Any exception
     * also resets the controls and closes the dialog.
     */
    private void saveStopAppointment() {
        try {
            if (_maintOrder != null) {
                if (sessionUser != null) {
                    if (MivirioApplication.isOnline()) {
                        if (Utils.isConnected(context)) {
                            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                                @Override
                                public void onResponse(Boolean success) {
                                    if (success) {
                                        getLastMaintOrderAppointmentInProgressOnline(false);
                                    } else {
                                        Utils.dialogDismiss(dialog);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                }
                            });
                        } else {
                            Utils.msgInternetChecks(context);
                            Utils.dialogDismiss(dialog);
                        }
                    } else {
                        MaintOrderAppointment appointment = MivirioDao.getLastMaintOrderAppointmentInProgressFromSessionUser(databaseHelper);

                        if (appointment != null) {
                            validateMaintOrderAppointmentStop(appointment);
                        } else {
                            onChronometerStop();
                        }
                    }
                } else {
                    Utils.dialogDismiss(dialog);
                }
            } else {
                Utils.dialogDismiss(dialog);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            onChronometerStop();
            Utils.dialogDismiss(dialog);
        }
    }

    /**
     * Finishes an open appointment. One that ran under a second, e.g. 400 ms, is not saved; the
     * user chooses instead between cancelling, which deletes it, and continuing, which leaves it
     * as it is. Otherwise finish time, type and finish position are set and it is sent online or
     * updated locally.
     */
    public static void validateMaintOrderAppointmentStop(MaintOrderAppointment maintOrderAppointmentMobile) {
        long difference = Utils.getDateDifferentUTC(maintOrderAppointmentMobile.getStartedAt(), DateTime.now().toString());

        if (difference < 1000) {
            final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
            AlertDialog.Builder dialog = new AlertDialog.Builder(contextThemeWrapper);
            dialog.setTitle(context.getString(R.string.wert_alert));
            dialog.setMessage(context.getString(R.string.wert_appointment_less_than_one_second));
            dialog.setPositiveButton(context.getString(R.string.wert_cancel), (arg0, arg1) -> {
                cancelCurrentMaintOrderAppointment(maintOrderAppointmentMobile);
            });
            dialog.setNegativeButton(context.getString(R.string.wert_continue_lb), null);
            dialog.setCancelable(false);
            dialog.create().show();
        } else {
            MivirioLog.i(TAG, "MaintOrderAppointment - saveStop");
            maintOrderAppointmentMobile.setFinishedAt(DateTime.now().toString());
            maintOrderAppointmentMobile.setMaintAppointmentType(maintAppointmentTypeSelected);

            if (maintAppointmentTypeSelected != null)
                maintOrderAppointmentMobile.setMaintAppointmentTypeId(maintAppointmentTypeSelected.getId());

            maintOrderAppointmentMobile.setNeedSync(true);

            // Needs a session employee; the finish position is set only when location sharing is
            // on and a fix exists.
            if (sessionUser.getEmployee().isShareGeoLocation()) {
                if (MainActivity.mLocation != null) {
                    maintOrderAppointmentMobile.setLatFinish(MainActivity.mLocation.getLatitude());
                    maintOrderAppointmentMobile.setLngFinish(MainActivity.mLocation.getLongitude());
                }
            }

            if (MivirioApplication.isOnline()) {
                sendMaintOrderAppointmentStop(maintOrderAppointmentMobile);
            } else {
                try {
                    // Offline the existing row is updated in place, then the picker is freed for
                    // the next appointment.
                    databaseHelper.getMaintOrderAppointmentDao().update(maintOrderAppointmentMobile);

                    autoMaintAppointmentType.setEnabled(true);
                    autoMaintAppointmentType.setText("");
                    maintAppointmentTypeSelected = null;

                    if (adapterMaintAppointmentTypeIcon != null)
                        adapterMaintAppointmentTypeIcon.setSelectedPosition(-1);

                    Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                    checkMaintOrderAppointmentToSetEditableTabs(maintOrderAppointmentMobile);
                } catch (SQLException e) {
                    Utils.errorShows(e);
                    Toast.makeText(context, context.getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                }

                // Offline the controls are reset whether or not the update worked.
                onChronometerStop();

                // With a connection this one appointment is sent at once; without one only the
                // worktime list is redrawn.
                if (Utils.isConnected(context)) {
                    MivirioServicePOST.sendUniqueMaintOrderAppointmentNew(databaseHelper, true, maintOrderAppointmentMobile);
                } else {
                    TabMaintOrderWorktimeFragment.updateListView(context);
                }
            }
        }
    }

    /**
     * Sends the finished appointment as an update. A saved reply resets the controls and may flag
     * the order and unlock tabs; the dialog closes on every reply.
     */
    public static void sendMaintOrderAppointmentStop(MaintOrderAppointment maintOrderAppointmentMobile) {
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintOrderAppointmentPut(maintOrderAppointmentMobile, new MivirioCallbacksClass<MaintOrderAppointment>() {
                                @Override
                                public void onResponse(MaintOrderAppointment item) {
                                    if (item != null && item.getId() > 0) {
                                        autoMaintAppointmentType.setEnabled(true);
                                        autoMaintAppointmentType.setText("");
                                        maintAppointmentTypeSelected = null;

                                        if (adapterMaintAppointmentTypeIcon != null)
                                            adapterMaintAppointmentTypeIcon.setSelectedPosition(-1);

                                        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();

                                        onChronometerStop();

                                        checkAppointmentOnSelectedMaintOrder(item);
                                        checkMaintOrderAppointmentToSetEditableTabs(item);
                                    }

                                    Utils.dialogDismiss(dialog);
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_appointments", context));
                                }
                            }
                    );
                } else {
                    Utils.dialogDismiss(dialog);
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
     * Online only: flags the current order as having an appointment when the stopped one belongs
     * to it, comparing the ids by int value.
     */
    private static void checkAppointmentOnSelectedMaintOrder(MaintOrderAppointment item) {
        if (!MivirioApplication.isOnline()) {
            return;
        } else {
            if (_maintOrder != null) {
                if (item != null && _maintOrder.getId() != null && item.getMaintOrderId() != null
                        && _maintOrder.getId().intValue() == item.getMaintOrderId().intValue()) {
                    _maintOrder.setAppointmentOnSelectedMaintOrder(true);
                }
            }
        }
    }

    /**
     * Removes a sub-second appointment. Online it is deleted on the server. Offline it becomes a
     * soft delete (deletedAt set, still to sync) and worktimes are pushed at once; createOrUpdate
     * is used when the row has an id, update otherwise.
     */
    private static void cancelCurrentMaintOrderAppointment(MaintOrderAppointment maintOrderAppointmentMobile) {
        if (MivirioApplication.isOnline()) {
            sendMaintOrderAppointmentDelete(maintOrderAppointmentMobile);
        } else {
            try {
                if (maintOrderAppointmentMobile.getId() != null) {
                    maintOrderAppointmentMobile.setDeletedAt(DateTime.now().toString());
                    maintOrderAppointmentMobile.setNeedSync(true);

                    databaseHelper.getMaintOrderAppointmentDao().createOrUpdate(maintOrderAppointmentMobile);

                    Utils.sendData(databaseHelper, true, "maint_order_worktimes", context);
                } else {
                    maintOrderAppointmentMobile.setDeletedAt(DateTime.now().toString());
                    maintOrderAppointmentMobile.setNeedSync(true);

                    databaseHelper.getMaintOrderAppointmentDao().update(maintOrderAppointmentMobile);

                    Utils.sendData(databaseHelper, true, "maint_order_worktimes", context);
                }

                // Index 7 is the worktime tab in the 21-tab layout; its list is redrawn only when
                // it is on screen.
                if (MaintOrderFragment.getTabSelected() == 7) {
                    TabMaintOrderWorktimeFragment.updateListView(context);
                }

                Toast.makeText(context, context.getString(R.string.wert_successfully_deleted), Toast.LENGTH_SHORT).show();
            } catch (SQLException e) {
                Utils.errorShows(e);
                Toast.makeText(context, context.getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
            }

            onChronometerStop();
        }
    }

    /**
     * Deletes the appointment on the server; a reply with an id above 0 resets the controls, and
     * the dialog closes on every reply.
     */
    public static void sendMaintOrderAppointmentDelete(MaintOrderAppointment maintOrderAppointmentMobile) {
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintOrderAppointmentDelete(maintOrderAppointmentMobile, new MivirioCallbacksClass<MaintOrderAppointment>() {
                                @Override
                                public void onResponse(MaintOrderAppointment item) {
                                    if (item != null && item.getId() > 0) {
                                        Toast.makeText(context, context.getString(R.string.wert_successfully_deleted), Toast.LENGTH_SHORT).show();
                                        onChronometerStop();
                                    }

                                    Utils.dialogDismiss(dialog);
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_appointments", context));
                                }
                            }
                    );
                } else {
                    Utils.dialogDismiss(dialog);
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
     * Interface methods with nothing to do on this screen.
     */
    @Override
    public void sendData() {

    }

    @Override
    public void checkOnlineMode() {
    }

    /**
     * Index of the tab on screen, in the numbering of the current layout.
     */
    public static int getTabSelected() {
        return tabLayout.getSelectedTabPosition();
    }

    /**
     * The QR payload is JSON mapped onto MivirioQrCode (id and table). Any parse or later failure
     * shows the no-data toast. In mode "2", outside route orders, a mismatch can move the order to
     * the scanned item; otherwise the code is only compared.
     */
    public void getQrCode(String barCode) {
        try {
            Gson gson = new Gson();
            MivirioQrCode qrCode = gson.fromJson(barCode, MivirioQrCode.class);
            MivirioLog.i("QRCode: ", barCode);

            if (MOBILE_USE_MAINT_APPOINTMENT_ICON.equals("2") &&
                    _maintOrder.getMaintServiceType() != null &&
                    !(_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE
                    || _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE))
            {
                checkMobileMandatoryScanCode(qrCode.getId(), qrCode.getTable());
            } else {
                checkQrCodeWithMaintOrder(qrCode);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Barcodes carry no table, so Utils.getBarCode resolves the code to a record and verifyBarCode
     * maps its class to a table; a failed lookup gives the same no-data toast as an unknown
     * record.
     */
    public void getBarCode(String barCode){
        try {
            MivirioLog.i("BarCode: ", barCode);
            Utils.getBarCode(databaseHelper, barCode, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object object) {
                    verifyBarCode(object);
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    verifyBarCode(null);
                }
            });
        } catch (Exception e) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Acts on the scan result. A match records it, sends a validated scan record and starts. A
     * mismatch asks the user: yes starts anyway without a validation record, no drops the chosen
     * type. In both starting cases isFirstScan stops later starts from asking again.
     */
    public void checkQrCodeWithMaintOrderResultAction(boolean result) {
        qrCodeChecked = result;

        if(result){
            isFirstScan = true;
            sendMaintOrderScanCodeValidation();
            // view is the fragment's static root view; btnStartAppointmentAction uses it only to
            // hide the keyboard.
            btnStartAppointmentAction(view);
        } else {
            ContextThemeWrapper newContext = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
            AlertDialog.Builder dialog = new AlertDialog.Builder(newContext);
            dialog.setTitle(context.getString(R.string.wert_alert));
            dialog.setMessage(context.getString(R.string.wert_qrcode_doesnt_match));
            dialog.setPositiveButton(context.getString(R.string.wert_yes), (arg0, arg1) -> {
                isFirstScan = true;
                btnStartAppointmentAction(view);
            });
            dialog.setNegativeButton(context.getString(R.string.wert_not), (arg0, arg1) -> {
                maintAppointmentTypeSelected = null;

                if (adapterMaintAppointmentTypeIcon != null)
                    adapterMaintAppointmentTypeIcon.setSelectedPosition(-1);
            });
            dialog.setCancelable(false);
            dialog.create().show();
        }
    }

    /**
     * Receives the scanner result because the scan was opened with IntentIntegrator.forFragment.
     * Content is parsed as QR JSON or as a barcode depending on which scanner was opened; a
     * cancelled scan clears the chosen type and asks to try again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);

        IntentResult res = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        // parseActivityResult returns null for results that are not the scanner's, which go to the
        // default handling.
        if(res != null) {
            if (res.getContents() != null) {
                if (_isQrCode) {
                    getQrCode(res.getContents());
                } else {
                    getBarCode(res.getContents());
                }
            } else {
                maintAppointmentTypeSelected = null;
                // In icon mode the highlight is cleared; in text mode the field is emptied
                // instead.
                if (adapterMaintAppointmentTypeIcon != null)
                    adapterMaintAppointmentTypeIcon.setSelectedPosition(-1);
                else
                    autoMaintAppointmentType.setText("");

                Toast.makeText(getActivity(), context.getString(R.string.wert_error_try_again), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Offers three choices: scan (QR only, or QR or barcode when the area reads tree tags with
     * barcodes), declare there is no code, or decline. Declaring no code stops the dialog coming
     * back and starts with a nonexistent-code validation; declining starts only when the scan is
     * optional. Back and outside touches can't close it.
     */
    private void showDialogQrCodeOrBarCode(boolean isMandatory){
        String tag = !MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE ? context.getString(R.string.wert_qr_code) : context.getString(R.string.wert_barcode_or_qrcode);

        final ContextThemeWrapper newContext = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        AlertDialog.Builder dialog = new AlertDialog.Builder(newContext);
        dialog.setTitle(context.getString(R.string.wert_alert));
        dialog.setMessage(context.getString(R.string.wert_continue_read_barcode_or_qrcode, tag));
        dialog.setPositiveButton(context.getString(R.string.wert_yes), (arg0, arg1) -> {
            if(MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE) {
                selectTypeScanCode();
            } else {
                openQrCodeOrBarCode(true);
            }
        });
        dialog.setNegativeButton(context.getString(R.string.wert_no_barcode_qrcode), (dialog1, id) -> {
            hasScanCode = false;
            clickedWithoutScanCode = true;
            btnStartAppointmentAction(view);
        });
        dialog.setNeutralButton(context.getString(R.string.wert_not), (arg0, arg1) -> {
            if(isMandatory){
                arg0.dismiss();
            } else {
                btnStartAppointmentAction(view);
            }
        });
        dialog.setCancelable(false);
        dialog.create().show();
    }

    /**
     * Lets the user pick QR code or barcode; this one can be dismissed, which opens no scanner.
     */
    private void selectTypeScanCode(){
        final ContextThemeWrapper newContext = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        AlertDialog dialog = new AlertDialog.Builder(newContext)
            .setTitle(context.getString(R.string.wert_choose_reading_type))

            .setPositiveButton(context.getString(R.string.wert_qr_code), (arg0, arg1) -> {
                openQrCodeOrBarCode(true);
                arg0.dismiss();

            }).setNegativeButton(context.getString(R.string.wert_bar_code), (arg0, arg1) -> {
                openQrCodeOrBarCode(false);
                arg0.dismiss();

            }).setCancelable(true)
                .create();

        dialog.show();
    }

    /**
     * _isQrCode is set before the scan so onActivityResult parses the result the right way. QR
     * scans use the portrait capture screen with QR as the only format; barcodes use the landscape
     * one and accept every format. Camera 0 is the first camera of the device.
     */
    private void openQrCodeOrBarCode(boolean isQrCode){
        if (isQrCode) {
            MivirioLog.i(TAG, "QRCODE");
            _isQrCode = true;
            IntentIntegrator integrator = IntentIntegrator.forFragment(this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            integrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
            integrator.setCameraId(0);
            integrator.setOrientationLocked(true);
            integrator.setBeepEnabled(true);
            integrator.setCaptureActivity(CaptureActivityPortrait.class);
            integrator.initiateScan();
        } else {
            MivirioLog.i(TAG, "BARCODE");
            _isQrCode = false;
            IntentIntegrator integrator = IntentIntegrator.forFragment(this);
            integrator.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
            integrator.setPrompt(context.getString(R.string.wert_scan_barcode));
            integrator.setCameraId(0);
            integrator.setOrientationLocked(true);
            integrator.setBeepEnabled(true);
            integrator.setCaptureActivity(CaptureActivityLandscape.class);
            integrator.initiateScan();
        }
    }

    /**
     * Mandatory scan check of mode "2". A match is the order's asset, vehicle, assembly or
     * component, one of its four locations (only when it has no asset or vehicle), or its part or
     * child part. An asset or part that does not match is looked up so the order can be moved to
     * it; a location mismatch only gives the mismatch dialog. A null or unknown table does
     * nothing.
     */
    private void checkMobileMandatoryScanCode(int id, String table) {
        if(_maintOrder != null && table != null) {
            switch (table) {
                case "assets":
                    if ((_maintOrder.getAsset() != null && _maintOrder.getAsset().getId() == id)
                            || (_maintOrder.getVehicle() != null && _maintOrder.getVehicle().getId() == id)
                            || (_maintOrder.getAssembly() != null && _maintOrder.getAssembly().getId() == id)
                            || (_maintOrder.getComponent() != null && _maintOrder.getComponent().getId() == id)
                    ) {
                        checkQrCodeWithMaintOrderResultAction(true);
                    } else {
                        getAsset(id);
                    }
                    break;

                case "locations":
                    if (_maintOrder.getAsset() == null &&
                            _maintOrder.getVehicle() == null &&
                            (
                                    (_maintOrder.getFirstLoc() != null && _maintOrder.getFirstLoc().getId() == id)
                                            || (_maintOrder.getSecondLoc() != null && _maintOrder.getSecondLoc().getId() == id)
                                            || (_maintOrder.getThirdLoc() != null && _maintOrder.getThirdLoc().getId() == id)
                                            || (_maintOrder.getFourthLoc() != null && _maintOrder.getFourthLoc().getId() == id)
                            )
                    ) {
                        checkQrCodeWithMaintOrderResultAction(true);
                    } else {
                        checkQrCodeWithMaintOrderResultAction(false);
                    }
                    break;

                case "asset_parts":
                    if ((_maintOrder.getAssetPart() != null && _maintOrder.getAssetPart().getId() == id)
                            || (_maintOrder.getAssetPartChild() != null && _maintOrder.getAssetPartChild().getId() == id)
                    ) {
                        checkQrCodeWithMaintOrderResultAction(true);
                    } else {
                        getAssetPart(id);
                    }
                    break;
            }
        }
    }

    /**
     * Compares without ever moving the order. Route orders (inspection, lubrication) accept only
     * asset codes, matched when one of the order's activities targets that id; other orders
     * compare against the order's own asset, location and part fields.
     */
    private void checkQrCodeWithMaintOrder(MivirioQrCode qrCode) {
        if(_maintOrder != null && qrCode != null) {
            if (_maintOrder.getMaintServiceType() != null && (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE
                    || _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {

                if(qrCode.getTable().equals("assets")){
                    if(!MivirioApplication.isOnline()){
                        // Offline the local activities with that asset id are counted; any count
                        // above 0 is a match.
                        long activitiesFromMaintOrderWithAsset = MivirioDao.getCountMaintOrderActivityByAssetId(databaseHelper, qrCode.getId());
                        if (activitiesFromMaintOrderWithAsset > 0)
                            checkQrCodeWithMaintOrderResultAction(true);
                        else
                            checkQrCodeWithMaintOrderResultAction(false);
                    } else {
                        Map map = new HashMap<>();

                        List<Map<String, String>> filterList = new ArrayList<>();
                        filterList.add(MivirioClient.getFilter("maint_order_activities.maint_order_id", _maintOrder.getId().toString(), "="));
                        // The id is matched against the asset, vehicle, assembly and component
                        // columns, since a code from the assets table can be any of these; a limit
                        // of 1 is enough because only existence matters.
                        filterList.add(MivirioClient.getFilterOR("maint_order_activities.asset_id = " + qrCode.getId() + " OR maint_order_activities.vehicle_id = " + qrCode.getId() + " OR maint_order_activities.assembly_id = " + qrCode.getId() + " OR maint_order_activities.component_id = " + qrCode.getId(), "", "", ""));

                        map.put("filter", MivirioClient.getJSON(filterList));
                        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
                        map.put("limit", String.valueOf(1));
                        map.put("page", String.valueOf(1));

                        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_checking_qrcode), true);
                        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    MivirioClient.getInstance().getMaintOrderActivity(map, new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {
                                        @Override
                                        public void onResponse(GenericResponseGet<MaintOrderActivity> records) {
                                            Utils.dialogDismiss(dialog);

                                            if (records != null && records.getData().size() > 0) {
                                                checkQrCodeWithMaintOrderResultAction(true);
                                            } else {
                                                checkQrCodeWithMaintOrderResultAction(false);
                                            }
                                        }

                                        @Override
                                        public void onFailure(HTTPResponse error) {
                                            Utils.dialogDismiss(dialog);
                                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                                        }
                                    });
                                } else {
                                    Utils.dialogDismiss(dialog);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                            }
                        });
                    }
                } else {
                    // On a route order a location or part code is always a mismatch.
                    checkQrCodeWithMaintOrderResultAction(false);
                }

            } else {
                switch (qrCode.getTable()) {
                    case "assets":
                        if ((_maintOrder.getAsset() != null && _maintOrder.getAsset().getId() == qrCode.getId())
                                || (_maintOrder.getVehicle() != null && _maintOrder.getVehicle().getId() == qrCode.getId())
                                || (_maintOrder.getAssembly() != null && _maintOrder.getAssembly().getId() == qrCode.getId())
                                || (_maintOrder.getComponent() != null && _maintOrder.getComponent().getId() == qrCode.getId())
                        ) {
                            checkQrCodeWithMaintOrderResultAction(true);
                        } else {
                            checkQrCodeWithMaintOrderResultAction(false);
                        }
                        break;

                    case "locations":

                        if (_maintOrder.getAsset() == null &&
                                _maintOrder.getVehicle() == null &&
                                (
                                        (_maintOrder.getFirstLoc() != null && _maintOrder.getFirstLoc().getId() == qrCode.getId())
                                                || (_maintOrder.getSecondLoc() != null && _maintOrder.getSecondLoc().getId() == qrCode.getId())
                                                || (_maintOrder.getThirdLoc() != null && _maintOrder.getThirdLoc().getId() == qrCode.getId())
                                                || (_maintOrder.getFourthLoc() != null && _maintOrder.getFourthLoc().getId() == qrCode.getId())
                                )
                        ) {
                            checkQrCodeWithMaintOrderResultAction(true);
                        } else {
                            checkQrCodeWithMaintOrderResultAction(false);
                        }
                        break;

                    case "asset_parts":
                        if ((_maintOrder.getAssetPart() != null && _maintOrder.getAssetPart().getId() == qrCode.getId())
                                || (_maintOrder.getAssetPartChild() != null && _maintOrder.getAssetPartChild().getId() == qrCode.getId())
                        ) {
                            checkQrCodeWithMaintOrderResultAction(true);
                        } else {
                            checkQrCodeWithMaintOrderResultAction(false);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Outside mode "1" editing is always allowed. In mode "1", a loaded type list where no type
     * needs a QR code allows it; otherwise offline asks the database whether the user has an
     * appointment or worktime with a QR type on this order, and online keeps the flag as it is.
     */
    public static boolean allowsEditingMaintOrder() {
        if(MOBILE_USE_MAINT_APPOINTMENT_ICON.equals("1")) {
            boolean qrCodeNeed = false;
            for(MaintAppointmentType type: maintAppointmentTypes) {
                if(type.getNeedQrCode()) {
                    qrCodeNeed = true;
                    break;
                }
            }

            if(maintAppointmentTypes.size() > 0 && !qrCodeNeed) {
                setEditableTabs(true);
            } else if(!MivirioApplication.isOnline()){
                setEditableTabs(MivirioDao.existAppointmentOrWorktimeWithMaintAppointmentTypeQrCodeFromSessionUser(databaseHelper, _maintOrder));
            }

            return editableTabs;
        }
        return true;
    }

    /**
     * Sets the starting editable state in mode "1": editable when a loaded type list has no QR
     * type; otherwise offline from the database check, and online the order and employee ids go to
     * MivirioClient for the same question.
     */
    public static void prepareExistQrCodeAppointment() {
        if(MOBILE_USE_MAINT_APPOINTMENT_ICON.equals("1")) {
            boolean qrCodeNeed = false;
            for(MaintAppointmentType type: maintAppointmentTypes) {
                if(type.getNeedQrCode()) {
                    qrCodeNeed = true;
                    break;
                }
            }

            if(maintAppointmentTypes.size() > 0 && !qrCodeNeed) {
                setEditableTabs(true);
                return;
            }

            if(!MivirioApplication.isOnline()) {
                setEditableTabs(MivirioDao.existAppointmentOrWorktimeWithMaintAppointmentTypeQrCodeFromSessionUser(databaseHelper, _maintOrder));
            } else if (sessionUser != null && sessionUser.getEmployee() != null && _maintOrder != null) {
                MivirioClient.getInstance().getExistQrCodeAppointment(_maintOrder.getId(), sessionUser.getEmployee().getId());
            }
        }
    }

    /**
     * Asks each editable tab to show its new-record buttons once editing is allowed.
     */
    public static void setButtonsNewRecordVisible() {
        TabMaintOrderActivityFragment.setVisible();
        TabMaintOrderDefaultActivityFragment.setVisible();
        TabMaintOrderWorktimeFragment.setVisible();
        TabMaintOrderEstMaterialUsageFragment.setVisible();
        TabMaintOrderNecessaryMaterialsFragment.setVisible();
        TabMaintOrderMaterialUsageFragment.setVisible();
        TabMaintOrderOtherCostsFragment.setVisible();
        TabGeneralReqOnline.setVisible();
        TabMaintOrderAssetDowntimeFragment.setVisible();
        TabMaintOrderFailureCauseActionFragment.setVisible();
        TabMaintPunchListAttachedFragment.setVisible();
        TabMaintPunchListFragment.setVisible();
        TabDocumentMaintOrderFragment.setVisible();
        TabMaintOrderExecutedServiceNewFragment.setVisible();
    }

    /**
     * Puts every tab back to enabled, visible and full alpha, undoing all prepareTabs rules.
     */
    static void maintOrderTabsEnable() {
        LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));

        if (tabStrip == null)
            return;

        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            if (tabStrip.getChildAt(i) != null) {
                tabStrip.getChildAt(i).setEnabled(true);
                tabStrip.getChildAt(i).setVisibility(View.VISIBLE);
                tabStrip.getChildAt(i).setAlpha(1f);
            }
        }
    }

    /**
     * Resets both lists, then fills them. Offline they come from the database sorted by number as
     * an integer, giving 1, 2, 10 instead of 1, 10, 2; a number that is not an integer makes
     * parseInt throw. Online it sets the activity page to 1 and starts the three loaders.
     */
    public static void prepareMaintOrderPermissionInspectionActivity() {
        listInspectionActivity = null;
        listPermissionActivity = null;
        if (!MivirioApplication.isOnline()) {
            if (_maintOrder != null && _maintOrder.getId() != null) {
                listPermissionActivity = MivirioDao.getMaintOrderPermissionActivityByOrderId(databaseHelper, _maintOrder.getId());
                listPermissionActivity.sort(Comparator.comparingInt(i -> Integer.parseInt(i.getNumber())));

                if(listPermissionActivity != null)
                    setMaintOrderPermissionsCount(listPermissionActivity.size());

                listInspectionActivity = MivirioDao.getMaintOrderInspectionActivityByOrderId(databaseHelper, _maintOrder.getId());
                listInspectionActivity.sort(Comparator.comparingInt(i -> Integer.parseInt(i.getNumber())));

                if(listInspectionActivity != null)
                    setMaintOrderInspectionsCount(listInspectionActivity.size());
            }
        } else {
            if (_maintOrder != null && _maintOrder.getId() != null) {
                currentActivityPagination = 1;
                MaintOrderFragment.getMaintOrderActivities(null, null, true, false);

                MaintOrderFragment.getMaintOrderInspectionActivities(false, null);
                MaintOrderFragment.getMaintOrderPermissionActivities(false, null);
            }
        }
    }

    /**
     * Moves the order to the scanned asset or part on the server. Success means an id above 0 and
     * no meta errors; the reply becomes the shared order, the appointment starts and the tab rules
     * run again. A create_tree_movimentation_request extra of "true" gives an alert instead of the
     * usual toast.
     */
    private void changeStructureMaintOrder(MaintOrder maintOrder) {
        // A new dialog is shown only when the shared one exists and is hidden.
        if(dialog != null && !dialog.isShowing())
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

        MivirioClient.getInstance()
                .setRequestLogin(sessionUser, false);
        MivirioClient.getInstance()
                .getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {
                            MivirioClient.getInstance()
                                    .sendChangeStructureMaintOrder(maintOrder, new MivirioCallbacksClass<MaintOrder>() {
                                                @Override
                                                public void onResponse(MaintOrder updateMaintOrder) {
                                                    Utils.dialogDismiss(dialog);

                                                    if (updateMaintOrder.getId() != null && updateMaintOrder.getId() > 0 && updateMaintOrder.getMetaErrors() == null) {

                                                        if(updateMaintOrder.getMetaExtras() != null && updateMaintOrder.getMetaExtras().get("create_tree_movimentation_request") != null && updateMaintOrder.getMetaExtras().get("create_tree_movimentation_request").equalsIgnoreCase("true")) {
                                                            Utils.dialogDismiss(dialog);

                                                            final ContextThemeWrapper newContext1 = new ContextThemeWrapper(context, R.style.AlertDialogCustom);

                                                            AlertDialog dialog = new AlertDialog.Builder(newContext1)
                                                                .setTitle(R.string.wert_alert).setMessage(R.string.wert_scancode_validated_success)
                                                                .setCancelable(true).setPositiveButton(R.string.wert_ok, (dialog1, which) -> {
                                                                            dialog1.dismiss();
                                                                        }).create();

                                                            dialog.show();

                                                        } else {
                                                            Toast.makeText(context, context.getString(R.string.wert_om_ss_successfully_updated), Toast.LENGTH_LONG).show();
                                                        }

                                                        // The reply replaces the shared order, so the tabs
                                                        // and later scan checks see the new structure.
                                                        _maintOrder = updateMaintOrder;

                                                        isFirstScan = true;
                                                        btnStartAppointmentAction(view);

                                                        prepareTabs();
                                                    } else {
                                                        // Server-side errors in the reply are shown in a
                                                        // dialog and the order stays as it was.
                                                        Utils.createDialog(context, context.getString(R.string.wert_error), updateMaintOrder.getMetaErrors(), context.getString(R.string.wert_ok), null);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(HTTPResponse error) {
                                                    Utils.dialogDismiss(dialog);

                                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_orders", context));
                                                }
                                            }
                                    );
                        } else {
                            Utils.dialogDismiss(dialog);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        Utils.dialogDismiss(dialog);
                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_orders", context));
                    }
                });
    }

    /**
     * Maps a record found by barcode to the table the mandatory check expects, by its lower-cased
     * class name: asset, component, assembly and vehicle go to assets, assetpart to asset_parts,
     * location to locations. Any other record, or none, gives the no-data toast.
     */
    public void verifyBarCode(Object object) {
        if(object != null) {
            switch (object.getClass().getSimpleName().toLowerCase()) {
                case "asset":
                    checkMobileMandatoryScanCode((((Asset) object).getId()), "assets");
                    break;

                case "component":
                    checkMobileMandatoryScanCode((((Component) object).getId()), "assets");
                    break;

                case "assembly":
                    checkMobileMandatoryScanCode((((Assembly) object).getId()), "assets");
                    break;

                case "vehicle":
                    checkMobileMandatoryScanCode((((Vehicle) object).getId()), "assets");
                    break;

                case "assetpart":
                    checkMobileMandatoryScanCode((((AssetPart) object).getId()), "asset_parts");
                    break;

                case "location":
                    checkMobileMandatoryScanCode((((Location) object).getId()), "locations");
                    break;

                default:
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs a connection. Reads the scanned record as a component and fills only the order id and
     * the one structure field that fits its asset type, so the server changes just that link; a
     * vehicle type, for example, fills vehicleId with the scanned id.
     */
    public void getAsset(int id) {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            Utils.dialogDismiss(dialog);
        } else {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getAssetQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
                            @Override
                            public void onResponse(GenericResponsePost<Component> r) {
                                Utils.dialogDismiss(dialog);
                                if (r != null && r.getData() != null) {
                                    Component component = r.getData();
                                    if (component != null) {
                                        MaintOrder maintOrder = new MaintOrder();
                                        MivirioLog.i("QRCODE", (component.toString() + ""));
                                        if (component.getAssetTypeId() == AssetType.ASSET) {
                                            maintOrder.setAssetId(id);
                                        } else if (component.getAssetTypeId() == AssetType.VEHICLE) {
                                            maintOrder.setVehicleId(id);
                                        } else if (component.getAssetTypeId() == AssetType.ASSEMBLY) {
                                            // For an assembly the id comes from the converted
                                            // assembly object.
                                            Assembly assembly = component.convertToAssembly();
                                            maintOrder.setAssemblyId(assembly.getId());
                                        } else if (component.getAssetTypeId() == AssetType.COMPONENT) {
                                            maintOrder.setComponentId(component.getId());
                                        }

                                        // Only the order id is copied from the shared order; every
                                        // other field stays empty.
                                        maintOrder.setId(_maintOrder.getId());

                                        changeStructureMaintOrder(maintOrder);
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
                            }
                        });
                    } else {
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                }
            });
        }
    }

    /**
     * Needs a connection. A part that has a parent part goes in as the child part, otherwise as
     * the part; then the order is moved to it like an asset.
     */
    public void getAssetPart(int id) {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            Utils.dialogDismiss(dialog);
        } else {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getAssetPartQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<AssetPart>>() {
                            @Override
                            public void onResponse(GenericResponsePost<AssetPart> r) {
                                Utils.dialogDismiss(dialog);
                                if (r != null && r.getData() != null) {
                                    AssetPart assetPart = r.getData();

                                    if (assetPart != null) {
                                        MaintOrder maintOrder = new MaintOrder();
                                        if (assetPart.getAssetPart() != null) {
                                            maintOrder.setAssetPartChildId(assetPart.getId());
                                        } else {
                                            maintOrder.setAssetPartId(assetPart.getId());
                                        }

                                        maintOrder.setId(_maintOrder.getId());

                                        changeStructureMaintOrder(maintOrder);
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_parts", context));
                            }
                        });
                    } else {
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                }
            });
        }
    }

    /**
     * Records the scan outcome for the order: validated when a code matched, or nonexistent when
     * the user said there was no code. The flag is cleared before the request so the next start
     * begins clean.
     */
    private static void sendMaintOrderScanCodeValidation(){
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MaintOrderQrCodeValidation qrCodeValidation = new MaintOrderQrCodeValidation();
                    qrCodeValidation.setMaintOrderId(_maintOrder.getId());

                    if(clickedWithoutScanCode) {
                        qrCodeValidation.setIsValidated(false);
                        qrCodeValidation.setIsQrCodeNonexistent(true);
                    } else {
                        qrCodeValidation.setIsValidated(true);
                        qrCodeValidation.setIsQrCodeNonexistent(false);
                    }

                    clickedWithoutScanCode = false;
                    MivirioClient.getInstance().sendMaintOrderScanCodeValidation(qrCodeValidation, new MivirioCallbacksClass<MaintOrderQrCodeValidation>() {
                                @Override
                                public void onResponse(MaintOrderQrCodeValidation object) {
                                    Utils.dialogDismiss(dialog);
                                    Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_qr_code_validations", context));
                                }
                            }
                    );
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_qr_code_validations", context));
            }
        });
    }

    /**
     * Called after a loader has updated the static list and its count.
     */
    public interface CallbackGetMaintOrderActivities {
        void afterLoad();
    }

    /**
     * Builds tab fragments on demand. FragmentStatePagerAdapter destroys off-screen tabs and calls
     * getItem again, so each call makes a new fragment from the current static state.
     */
    public static class MaintOrderFragmentAdapter extends FragmentStatePagerAdapter {

        Context context;

        public MaintOrderFragmentAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        /**
         * 13 tabs in approval, 17 in online mode, 21 otherwise; getItem, getPageTitle and the
         * fixed indexes in prepareTabs depend on these counts.
         */
        @Override
        public int getCount() {
            if (_isApproval) {
                return 13;
            } else if (isOnline) {
                return 17;
            } else {
                return 21;
            }
        }

        /**
         * Position order must match getPageTitle and the fixed indexes used by prepareTabs,
         * checkHasRatingQuestions and the tab jumps. An unknown position returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Boolean showNumber = true;
            MaintReq mReq = null;

            setTitle(_maintOrder);

            // Online layout: online variants of the tabs, mostly read-only views fed from the
            // server.
            if (isOnline && !_isApproval) {
                switch (position) {
                    case 0:
                        return new TabMaintOrderFragment();

                    case 1:
                        TabMaintReqMainFragment tabMaintReq = new TabMaintReqMainFragment();

                        if (_maintOrder.getMaintReqId() != null) {
                            mReq = _maintOrder.getMaintReq();
                        }

                        if (mReq != null) {
                            if (!isOnline) {
                                mReq = MivirioDao.getMaintReqById(databaseHelper, _maintOrder.getMaintReqId());
                                _maintOrder.setMaintReq(mReq);
                            } else {
                                mReq.setRelationsMaintReq(_maintOrder);
                            }
                            tabMaintReq.setShowNumber(showNumber);
                        }
                        tabMaintReq.setMaintOrder(_maintOrder);
                        tabMaintReq.isOnline(true);
                        tabMaintReq.setMaintReq(mReq);
                        return tabMaintReq;

                    case 2:
                        // Kept in a static field so the permission loader can refresh this tab and
                        // read its page.
                        tabPermissionFragment = new TabMaintOrderPermissionFragment();
                        tabPermissionFragment.setMaintOrder(_maintOrder);
                        return tabPermissionFragment;

                    case 3:
                        // Kept in a static field so the inspection loader can refresh this tab and
                        // read its page.
                        tabInspectionFragment = new TabMaintOrderInspectionFragment();
                        tabInspectionFragment.setMaintOrder(_maintOrder);
                        return tabInspectionFragment;

                    case 4:
                        TabMaintOrderActivityOnline tabActivity = new TabMaintOrderActivityOnline();
                        tabActivity.setMaintOrder(_maintOrder);
                        return tabActivity;

                    case 5:
                        TabMaintOrderEstResourceOnline tabEstResource = new TabMaintOrderEstResourceOnline();
                        tabEstResource.setMaintOrder(_maintOrder);
                        return tabEstResource;

                    case 6:
                        GeneralWorktimeFragment worktimeFragment = new GeneralWorktimeFragment();
                        worktimeFragment.setApproval(false);
                        worktimeFragment.setMaintOrder(_maintOrder);
                        return worktimeFragment;

                    case 7:
                        GeneralMaterialFragment tabMaintOrderMaterialUsage = new GeneralMaterialFragment();
                        tabMaintOrderMaterialUsage.setMaintOrder(_maintOrder);
                        tabMaintOrderMaterialUsage.isOnline(true);
                        return tabMaintOrderMaterialUsage;

                    case 8:
                        TabMaintOrderOtherCostsOnline tabOtherCosts = new TabMaintOrderOtherCostsOnline();
                        tabOtherCosts.setMaintOrder(_maintOrder);
                        return tabOtherCosts;

                    case 9:
                        TabGeneralReqMainFragment fragment = new TabGeneralReqMainFragment();
                        fragment.isOnline(true);
                        return fragment;

                    case 10:
                        TabMaintOrderAssetDowntimeOnline downtime = new TabMaintOrderAssetDowntimeOnline();
                        downtime.setMaintOrder(_maintOrder);
                        return downtime;

                    case 11:
                        GeneralPunchListFragment tabPunchList = new GeneralPunchListFragment();
                        tabPunchList.setApproval(false);
                        tabPunchList.setMaintOrder(_maintOrder);
                        return tabPunchList;

                    case 12:
                        TabHistoricDocument documentFragment = new TabHistoricDocument();
                        documentFragment.setMaintOrder(_maintOrder);
                        return documentFragment;

                    case 13:
                        TabMaintOrderFailureAnalysisMainFragment tabFailureAnalysis = new TabMaintOrderFailureAnalysisMainFragment();
                        tabFailureAnalysis.setMaintOrder(_maintOrder);
                        return tabFailureAnalysis;

                    case 14:
                        TabMaintOrderNoteListOnline timelineFragment = new TabMaintOrderNoteListOnline();
                        timelineFragment.setMaintOrder(_maintOrder);
                        return timelineFragment;

                    case 15:
                        TabMaintOrderRatingMainFragment ratingFragment = new TabMaintOrderRatingMainFragment();
                        ratingFragment.setMaintOrder(_maintOrder);
                        return ratingFragment;

                    case 16:
                        TabMaintOrderExecutedServiceNewFragment fragmentServiceOnline = new TabMaintOrderExecutedServiceNewFragment();
                        fragmentServiceOnline.setMaintOrder(_maintOrder);
                        fragmentServiceOnline.setMaintReq(_maintReq);
                        fragmentServiceOnline.isMyMaintOrderList(_isMyMaintOrderList);
                        fragmentServiceOnline.isHome(_isHome);
                        fragmentServiceOnline.isOnline(true);
                        return fragmentServiceOnline;
                }

            } else if (_isApproval) {
                // Approval layout: the tabs get setApproval(true), and there are no permission,
                // inspection, default activity or general request tabs.
                switch (position) {
                    case 0:
                        return new TabMaintOrderFragment();

                    case 1:
                        TabMaintReqMainFragment tabMaintReq = new TabMaintReqMainFragment();

                        if (MivirioApplication.isOnline()) {
                            if (_maintOrder.getMaintReq() != null) {
                                mReq = _maintOrder.getMaintReq();
                            }
                        } else {
                            if (_maintOrder != null && _maintOrder.getMaintReqId() != null) {
                                mReq = MivirioDao.getMaintReqById(databaseHelper, _maintOrder.getMaintReqId());
                                _maintOrder.setMaintReq(mReq);
                            } else if (_maintOrder != null && _maintOrder.getMaintReqMobile() != null) {
                                mReq = _maintOrder.getMaintReqMobile();
                                _maintOrder.setMaintReq(mReq);
                            }
                        }

                        tabMaintReq.setMaintReq(mReq);
                        // The request tab gets no order in approval mode, only the request.
                        tabMaintReq.setMaintOrder(null);
                        tabMaintReq.isOnline(false);
                        tabMaintReq.setShowNumber(showNumber);
                        return tabMaintReq;

                    case 2:
                        TabMaintOrderActivityApprovalFragment tabActivity = new TabMaintOrderActivityApprovalFragment();
                        tabActivity.setMaintOrder(_maintOrder);
                        return tabActivity;

                    case 3:
                        TabMaintOrderResourceFragment fragmentRes = new TabMaintOrderResourceFragment();
                        // Static flag on the resource usage tab; an order opened outside approval
                        // sets it back.
                        TabMaintOrderResourceUsageFragment.isApproval = true;
                        fragmentRes.setMaintOrder(_maintOrder);
                        return fragmentRes;

                    case 4:
                        GeneralWorktimeFragment worktimeApprovalFragment = new GeneralWorktimeFragment();
                        worktimeApprovalFragment.setApproval(true);
                        worktimeApprovalFragment.setMaintOrder(_maintOrder);
                        return worktimeApprovalFragment;

                    case 5:
                        GeneralMaterialFragment fragmentMat = new GeneralMaterialFragment();
                        fragmentMat.isOnline(false);
                        fragmentMat.setApproval(true);
                        fragmentMat.setMaintOrder(_maintOrder);
                        return fragmentMat;

                    case 6:
                        TabMaintOrderOtherCostsMainFragment tabOtherCostsMainFragment = new TabMaintOrderOtherCostsMainFragment();
                        tabOtherCostsMainFragment.setApproval(true);
                        tabOtherCostsMainFragment.setMaintOrder(_maintOrder);
                        return tabOtherCostsMainFragment;

                    case 7:
                        TabMaintOrderAssetDowntimeMainFragment downtime = new TabMaintOrderAssetDowntimeMainFragment();
                        downtime.setApproval(true);
                        downtime.setMaintOrder(_maintOrder);
                        return downtime;

                    case 8:
                        TabMaintOrderFailureCauseActionMainFragment tabFailureCauseAction = new TabMaintOrderFailureCauseActionMainFragment();
                        tabFailureCauseAction.setApproval(true);
                        tabFailureCauseAction.setMaintOrder(_maintOrder);
                        return tabFailureCauseAction;

                    case 9:
                        GeneralPunchListFragment tabPunchList = new GeneralPunchListFragment();
                        tabPunchList.setApproval(true);
                        tabPunchList.setMaintOrder(_maintOrder);
                        return tabPunchList;

                    case 10:
                        TabDocumentMaintOrderFragment documentFragment = new TabDocumentMaintOrderFragment();
                        documentFragment.setApproval(true);
                        documentFragment.setMaintOrder(_maintOrder);
                        return documentFragment;

                    case 11:
                        TabMaintOrderApproverMainFragment TabApproverMainFragment = new TabMaintOrderApproverMainFragment();
                        TabApproverMainFragment.setMaintOrder(_maintOrder);
                        TabApproverMainFragment.isApproval(_isApproval);
                        return TabApproverMainFragment;

                    case 12:
                        TabMaintOrderNoteListOnline timelineFragment = new TabMaintOrderNoteListOnline();
                        timelineFragment.setMaintOrder(_maintOrder);
                        return timelineFragment;
                }
            } else {
                // Full 21-tab layout used offline and whenever the order is not opened in online
                // mode.
                switch (position) {
                    case 0:
                        return new TabMaintOrderFragment();

                    case 1:
                        TabMaintReqMainFragment tabMaintReq = new TabMaintReqMainFragment();

                        if (MivirioApplication.isOnline()) {
                            if (_maintOrder != null && _maintOrder.getMaintReq() != null) {
                                mReq = _maintOrder.getMaintReq();
                            }
                        } else {
                            if (_maintOrder != null && _maintOrder.getMaintReqId() != null) {
                                mReq = MivirioDao.getMaintReqById(databaseHelper, _maintOrder.getMaintReqId());
                                _maintOrder.setMaintReq(mReq);
                            } else if (_maintOrder != null && _maintOrder.getMaintReqMobile() != null) {
                                mReq = _maintOrder.getMaintReqMobile();
                                _maintOrder.setMaintReq(mReq);
                            }
                        }

                        tabMaintReq.setMaintReq(mReq);
                        tabMaintReq.setMaintOrder(_maintOrder);
                        tabMaintReq.isOnline(false);
                        tabMaintReq.setShowNumber(showNumber);
                        return tabMaintReq;

                    case 2:
                        tabPermissionFragment = new TabMaintOrderPermissionFragment();
                        tabPermissionFragment.setMaintOrder(_maintOrder);
                        return tabPermissionFragment;

                    case 3:
                        tabInspectionFragment = new TabMaintOrderInspectionFragment();
                        tabInspectionFragment.setMaintOrder(_maintOrder);
                        return tabInspectionFragment;

                    case 4:
                        // Marks that the offline activity tab has been created; other classes read
                        // this flag.
                        setAvoidPunchListFragmentOpened(true);
                        TabMaintOrderActivityMainFragment tabActivity = new TabMaintOrderActivityMainFragment();
                        tabActivity.setMaintOrder(_maintOrder);
                        return tabActivity;

                    case 5:
                        TabMaintOrderDefaultActivityFragment tabActivityStandard = new TabMaintOrderDefaultActivityFragment();
                        tabActivityStandard.setMaintOrder(_maintOrder);
                        return tabActivityStandard;

                    case 6:
                        TabMaintOrderResourceFragment tabEstResource = new TabMaintOrderResourceFragment();
                        // Sets the static flag back for the editable layout after an approval view
                        // may have set it.
                        TabMaintOrderResourceUsageFragment.isApproval = false;
                        tabEstResource.setMaintOrder(_maintOrder);
                        return tabEstResource;

                    case 7:
                        GeneralWorktimeFragment tabWorktime = new GeneralWorktimeFragment();
                        tabWorktime.setApproval(false);
                        tabWorktime.setMaintOrder(_maintOrder);
                        return tabWorktime;

                    case 8:
                        GeneralMaterialFragment tabMaintOrderMaterialUsage = new GeneralMaterialFragment();
                        tabMaintOrderMaterialUsage.isOnline(false);
                        tabMaintOrderMaterialUsage.setApproval(false);
                        tabMaintOrderMaterialUsage.setMaintOrder(_maintOrder);
                        return tabMaintOrderMaterialUsage;

                    case 9:
                        TabMaintOrderOtherCostsMainFragment tabOtherCostsFragment = new TabMaintOrderOtherCostsMainFragment();
                        tabOtherCostsFragment.setMaintOrder(_maintOrder);
                        return tabOtherCostsFragment;

                    case 10:
                        TabGeneralReqMainFragment fragment = new TabGeneralReqMainFragment();
                        fragment.isOnline(false);
                        return fragment;

                    case 11:
                        TabMaintOrderAssetDowntimeMainFragment downtime = new TabMaintOrderAssetDowntimeMainFragment();
                        downtime.setApproval(false);
                        downtime.setMaintOrder(_maintOrder);
                        return downtime;

                    case 12:
                        TabMaintOrderFailureCauseActionMainFragment tabFailureCauseAction = new TabMaintOrderFailureCauseActionMainFragment();
                        tabFailureCauseAction.setApproval(false);
                        tabFailureCauseAction.setMaintOrder(_maintOrder);
                        return tabFailureCauseAction;

                    case 13:
                        TabMaintOrderFailureAnalysisMainFragment tabFailureAnalysis = new TabMaintOrderFailureAnalysisMainFragment();
                        tabFailureAnalysis.setMaintOrder(_maintOrder);
                        return tabFailureAnalysis;

                    case 14:
                        GeneralPunchListFragment tabPunchList = new GeneralPunchListFragment();
                        tabPunchList.setApproval(false);
                        tabPunchList.setMaintOrder(_maintOrder);
                        return tabPunchList;

                    case 15:
                        TabDocumentMaintOrderFragment documentFragment = new TabDocumentMaintOrderFragment();
                        documentFragment.setApproval(false);
                        documentFragment.setMaintOrder(_maintOrder);
                        return documentFragment;

                    case 16:
                        TabMaintOrderApproverFragment TabApproverFragment = new TabMaintOrderApproverFragment();
                        TabApproverFragment.setMaintOrder(_maintOrder);
                        TabApproverFragment.isApproval(_isApproval);
                        return TabApproverFragment;

                    case 17:
                        TabMaintOrderPhotographReportMainFragment tabPhotographReport = new TabMaintOrderPhotographReportMainFragment();
                        tabPhotographReport.setMaintOrder(_maintOrder);
                        return tabPhotographReport;

                    case 18:
                        TabMaintOrderNoteFragment tabMaintOrderNoteFragment = new TabMaintOrderNoteFragment();
                        tabMaintOrderNoteFragment.setMaintOrder(_maintOrder);
                        return tabMaintOrderNoteFragment;

                    case 19:
                        TabMaintOrderRatingMainFragment fragmentRating = new TabMaintOrderRatingMainFragment();
                        fragmentRating.setMaintOrder(_maintOrder);
                        return fragmentRating;

                    case 20:
                        TabMaintOrderExecutedServiceMainFragment fragmentService = new TabMaintOrderExecutedServiceMainFragment();
                        fragmentService.setMaintOrder(_maintOrder);
                        fragmentService.setMaintReq(_maintReq);
                        fragmentService.isMyMaintOrderList(_isMyMaintOrderList);
                        fragmentService.isHome(_isHome);
                        fragmentService.isOnline(false);
                        return fragmentService;
                }
            }
            return null;
        }

        /**
         * Titles must follow the same positions as getItem in each layout; unknown positions
         * return null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (_isApproval) {
                switch (position) {
                    case 0:
                        return context.getString(R.string.wert_tab_title_maint);

                    case 1:
                        return context.getString(R.string.wert_tab_title_maint_req);

                    case 2:
                        return context.getString(R.string.wert_tab_title_maint_order_activity);

                    case 3:
                        return context.getString(R.string.wert_tab_title_maint_order_est_resources_usage);

                    case 4:
                        return context.getString(R.string.wert_tab_title_maint_order_worktime);

                    case 5:
                        return context.getString(R.string.wert_tab_title_materials);

                    case 6:
                        return context.getString(R.string.wert_tab_title_other_costs);

                    case 7:
                        return context.getString(R.string.wert_tab_title_maint_order_asset_downtime);

                    case 8:
                        return context.getString(R.string.wert_tab_title_failure_cause_action);

                    case 9:
                        return context.getString(R.string.wert_tab_title_maint_punch_list);

                    case 10:
                        return context.getString(R.string.wert_tab_title_document);

                    case 11:
                        return context.getString(R.string.wert_tab_title_approver);

                    case 12:
                        return context.getString(R.string.wert_tab_title_timeline);

                    default:
                        return null;
                }
            } else if (isOnline) {
                switch (position) {
                    case 0:
                        return context.getString(R.string.wert_tab_title_maint);

                    case 1:
                        return context.getString(R.string.wert_tab_title_maint_req);

                    case 2:
                        return context.getString(R.string.wert_tab_title_permission);

                    case 3:
                        return context.getString(R.string.wert_tab_title_inspection);

                    case 4:
                        return context.getString(R.string.wert_tab_title_maint_order_activity);

                    case 5:
                        return context.getString(R.string.wert_tab_title_maint_order_est_resources_usage);

                    case 6:
                        return context.getString(R.string.wert_tab_title_maint_order_worktime);

                    case 7:
                        return context.getString(R.string.wert_tab_title_materials);

                    case 8:
                        return context.getString(R.string.wert_tab_title_other_costs);

                    case 9:
                        return context.getString(R.string.wert_tab_title_general_req);

                    case 10:
                        return context.getString(R.string.wert_tab_title_maint_order_asset_downtime);

                    case 11:
                        return context.getString(R.string.wert_tab_title_maint_punch_list);

                    case 12:
                        return context.getString(R.string.wert_tab_title_document);

                    case 13:
                        return context.getString(R.string.wert_tab_title_failure_analysis);

                    case 14:
                        return context.getString(R.string.wert_tab_title_timeline);

                    case 15:
                        return context.getString(R.string.wert_tab_title_rating);

                    case 16:
                        return context.getString(R.string.wert_tab_title_executed_service);

                    default:
                        return null;
                }
            } else {
                switch (position) {
                    case 0:
                        return context.getString(R.string.wert_tab_title_maint);

                    case 1:
                        return context.getString(R.string.wert_tab_title_maint_req);

                    case 2:
                        return context.getString(R.string.wert_tab_title_permission);

                    case 3:
                        return context.getString(R.string.wert_tab_title_inspection);

                    case 4:
                        return context.getString(R.string.wert_tab_title_maint_order_activity);

                    case 5:
                        return context.getString(R.string.wert_tab_title_maint_order_default_activity);

                    case 6:
                        return context.getString(R.string.wert_tab_title_maint_order_est_resources_usage);

                    case 7:
                        return context.getString(R.string.wert_tab_title_maint_order_worktime);

                    case 8:
                        return context.getString(R.string.wert_tab_title_materials);

                    case 9:
                        return context.getString(R.string.wert_tab_title_other_costs);

                    case 10:
                        return context.getString(R.string.wert_tab_title_general_req);

                    case 11:
                        return context.getString(R.string.wert_tab_title_maint_order_asset_downtime);

                    case 12:
                        return context.getString(R.string.wert_tab_title_failure_cause_action);

                    case 13:
                        return context.getString(R.string.wert_tab_title_failure_analysis);

                    case 14:
                        return context.getString(R.string.wert_tab_title_maint_punch_list);

                    case 15:
                        return context.getString(R.string.wert_tab_title_document);

                    case 16:
                        return context.getString(R.string.wert_tab_title_approver);

                    case 17:
                        return context.getString(R.string.wert_tab_title_photograph_report);

                    case 18:
                        return context.getString(R.string.wert_tab_title_timeline);

                    case 19:
                        return context.getString(R.string.wert_tab_title_rating);

                    case 20:
                        return context.getString(R.string.wert_tab_title_executed_service);

                    default:
                        return null;
                }
            }
        }
    }

}
