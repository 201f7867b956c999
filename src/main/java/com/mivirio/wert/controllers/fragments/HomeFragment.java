/*
 * Builds and refreshes the home screen for the signed-in employee: the latest in-progress
 * appointment, this week's scheduled maintenance orders, traceable orders and weekly productivity
 * figures. When MivirioApplication.isOnline() is true, data comes from MivirioClient requests;
 * otherwise it comes from the local database through MivirioDao. All state sits in static fields
 * shared by static methods and anonymous callbacks, so onCreateView must run first: it sets
 * context, databaseHelper, sessionUser, viewDialog and every view that the loaders later write
 * into. Online, prepareListDataOnline signs in and then calls getEmployeeProductivity, whose
 * response calls prepareData; offline, prepareData runs directly. An offline pull-to-refresh
 * starts a sync service and polls its flags on a background thread before rebuilding the lists on
 * the UI thread.
 */
package com.mivirio.wert.controllers.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.ai.HiveAiActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.fragments.maint_order.tracksis.GeneralTracksisMainFragment;
import com.mivirio.wert.controllers.fragments.notification.GeneralNotificationFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.CauseOfNonAdherence;
import com.mivirio.wert.models.EmployeeGeolocation;
import com.mivirio.wert.models.EmployeeProductivity;
import com.mivirio.wert.models.EmployeeType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderCauseOfNonAdherence;
import com.mivirio.wert.models.MaintOrderWorktimeSchedule;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implements the two screen interfaces, but every field is static so that the static loaders and
 * the anonymous network callbacks can reach the views and lists without an instance. A later
 * onCreateView overwrites these fields with the new view and context.
 */
public class HomeFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    /**
     * Used as the log tag for MivirioLog and passed to the analytics setup.
     */
    public static final String TAG = "HomeFragment";
    /**
     * Assigned in onCreateView. The DAO lookups and the offline branches depend on it being set.
     */
    static DatabaseHelper databaseHelper;
    /**
     * Holds the most recently inflated layout. setFields binds every view field from it.
     */
    private static View view;
    /**
     * The hosting activity. Callbacks cast it to MainActivity to show fragments and to Activity to
     * get a LayoutInflater, so the host must be a MainActivity.
     */
    public static Context context;
    /**
     * The signed-in user, read once per onCreateView. getMaintOrderOnHold,
     * getFilterAssetScheduledForToday, getMaintOrderTraceables and the online branch of
     * prepareMaintOrderOnHold call getEmployee().getId() with no null check, so they need a
     * session user that has an employee.
     */
    private static SessionUser sessionUser;
    /**
     * Filled online by the last item of the getEmployeeProductivity response, or offline by
     * calcInfos from the local table. Because it is static and only overwritten, a value from an
     * earlier load stays on screen when a new load returns nothing.
     */
    static EmployeeProductivity employeeProductivity;
    /**
     * The orders scheduled for this week. It backs the on-hold adapter, and its size is written
     * into countOM. prepareMaintOrderOnHold sets scheduledTo on these same objects in place.
     */
    public static List<MaintOrder> weekMaintOrders;
    /**
     * The pull-to-refresh spinner. Network calls turn it on and their callbacks turn it off.
     */
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Three lists, each inside one of the container layouts below. A list and its container are
     * shown or hidden together according to whether data is present.
     */
    public static RecyclerView rvMaintOrderInProgress, rvMaintOrderOnHold,rvMaintOrderTraceable;
    /**
     * Adapters are rebuilt on every reload, not updated. The on-hold adapter must already exist
     * when the per-order schedule responses call notifyDataSetChanged.
     */
    public static RecyclerViewAdapter rvMaintOrderAppointmentInProgressAdapter, rvMaintOrderOnHoldAdapter,rvMaintOrderTraceableAdapter;
    /**
     * Containers for the three sections. setFields hides all of them, and each loader shows its
     * own container only when it has rows.
     */
    public static LinearLayout linearLayoutMaintOrderInProgress, linearLayoutMaintOrderOnHold,linearLayoutMaintOrderTraceable;
    /**
     * Shows the week order count. getEmployeeProductivity sets it to "..." until the count
     * arrives, and a failed order request sets it to "0".
     */
    public static TextView countOM;
    /**
     * Holds at most one appointment, the employee's latest one that is still in progress.
     * verifyMaintOrderInProgress replaces it with a new empty list on each load.
     */
    public static List<MaintOrderAppointment> maintOrderAppointments;
    /**
     * The choices shown in the rescheduling spinner, loaded each time the dialog opens. It is an
     * empty list when the server returns none.
     */
    public static List<CauseOfNonAdherence> causeOfNonAdherences;
    /**
     * Reset to null whenever the rescheduling dialog opens and set by the spinner's selection
     * callback. If it is still null when OK is pressed, the record is sent without a cause.
     */
    private static CauseOfNonAdherence selectedCauseOfNonAdherence;
    /**
     * Productivity figures, each formatted with two decimals by calcInfos.
     */
    public static TextView averageProductivity, employeeAvailability, scheduledAttendance;
    public static TextView scheduledTime;
    public static TextView realizedTime;
    /**
     * Blocking progress dialog shown during the asset check and while the rescheduling reasons
     * load.
     */
    private static ViewDialog viewDialog;
    /**
     * Set to true in onStart and onResume and to false in onPause. refreshContent only starts a
     * sync while it is true, and the polling methods keep retrying only while it stays true.
     */
    static boolean activeFragment = false;

    // Time of the last accepted item tap, used to ignore repeated taps
    private static long mLastStartClick = 0;

    /**
     * The current item-touch listeners are kept so they can be removed before a new one is added.
     * RecyclerView keeps every listener added to it, so without the removal each reload would
     * stack another listener and one tap would run the handler several times.
     */
    private static RecyclerItemClickListener inProgressTouchListener, traceableTouchListener;

    /**
     * Backs the traceable list. It is replaced by each getMaintOrderTraceables response, or set to
     * an empty list when there are no rows.
     */
    public static List<MaintOrder> maintOrderTraceables;

    /**
     * Takes no arguments bundle, because everything the screen shows is loaded again in
     * onCreateView.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Nothing is restored from savedInstanceState; all content is fetched again when the view is
     * created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs the setup in a fixed order: inflate, then set the shared context, database helper and
     * session user, then bind views, then load data. Each loader writes into views and reads
     * context, so moving the load before setFields or before context is set would break it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An inflation error is passed to Utils.errorShows instead of being thrown.
        try {
            view = inflater.inflate(R.layout.fragment_home, container, false);
        } catch (InflateException e) {
            Utils.errorShows(e);
        }
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_home");

        // Must be set before DatabaseHelper.getHelper and setFields, because setFields uses it to
        // build the layout managers.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user is read once here. The static loaders all reuse this value until the
        // view is created again.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Created against the current activity, so each new view gets its own progress dialog.
        viewDialog = new ViewDialog(getActivity());


        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_main), PermissionUserGroupDevice.MENU_HOME);

        // Binds and hides the sections before any loader runs, so a fast response never writes
        // into a view that is not bound yet.
        setFields(view);

        // First load. It takes the sign-in path when online, or builds everything from the local
        // database when offline.
        checkOnlineMode();

        // Online, a pull re-runs the sign-in and server load. Offline, refreshContent first syncs
        // through the background service and rebuilds the lists only after that sync reports
        // completion.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (MivirioApplication.isOnline()) {
                checkOnlineMode();
            } else {
                refreshContent();
            }
        });

        return view;
    }

    /**
     * Clears the items already in the menu before inflating this screen's menu, so only these
     * entries are shown while the home screen is visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_new_ss, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Opens the notification screen for any selected item. The item id is not checked, so each
     * entry in this menu leads to the same fragment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        GeneralNotificationFragment fragment = new GeneralNotificationFragment();
        ((MainActivity) context).showFragment(fragment, "GeneralNotificationFragment");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds every view the loaders write to, gives each list a layout manager, hides all three
     * sections until data arrives, and shows the assistant button only when the matching
     * permission exists locally.
     */
    @Override
    public void setFields(View view) {
        scheduledTime = view.findViewById(R.id.scheduled_time);
        realizedTime = view.findViewById(R.id.realized_time);
        countOM = view.findViewById(R.id.count_maint_order);
        averageProductivity = view.findViewById(R.id.average_productivity);
        employeeAvailability = view.findViewById(R.id.employee_availability);
        scheduledAttendance = view.findViewById(R.id.scheduled_attendance);
        rvMaintOrderInProgress = view.findViewById(R.id.rv_maint_order_in_progress);
        rvMaintOrderOnHold = view.findViewById(R.id.rv_maint_order_on_hold);
        rvMaintOrderTraceable = view.findViewById(R.id.rv_maint_order_traceable);
        // Each RecyclerView gets its own LinearLayoutManager because RecyclerView rejects a layout
        // manager that already belongs to another RecyclerView.
        LinearLayoutManager managerSteps = new LinearLayoutManager(context);
        rvMaintOrderInProgress.setLayoutManager(managerSteps);

        LinearLayoutManager managerCheck = new LinearLayoutManager(context);
        rvMaintOrderOnHold.setLayoutManager(managerCheck);

        LinearLayoutManager managerCheckTraceable = new LinearLayoutManager(context);
        rvMaintOrderTraceable.setLayoutManager(managerCheckTraceable);

        linearLayoutMaintOrderInProgress = view.findViewById(R.id.linear_layout_maint_order_in_progress);
        linearLayoutMaintOrderOnHold = view.findViewById(R.id.linear_layout_maint_order_on_hold);
        linearLayoutMaintOrderTraceable = view.findViewById(R.id.linear_layout_maint_order_traceable);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // Starts hidden. prepareMaintOrderInProgress, prepareMaintOrderOnHold and
        // getMaintOrderTraceables make each section visible only when they have rows.
        linearLayoutMaintOrderInProgress.setVisibility(View.GONE);
        linearLayoutMaintOrderOnHold.setVisibility(View.GONE);
        linearLayoutMaintOrderTraceable.setVisibility(View.GONE);

        FloatingActionButton fab = view.findViewById(R.id.fab_manusisia);
        // The button is made visible and clickable only when a permission row for the assistant
        // key is found. Otherwise its visibility is left as the layout defines it.
        PermissionUserGroupDevice permissionUserGroupDevice = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.HIVE_ARTIFICIAL_INTELLIGENCE);
        if (permissionUserGroupDevice != null) {
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(view1 -> context.startActivity(new Intent(context, HiveAiActivity.class)));
        }
    }

    /**
     * Chooses the data source once per call from the application's online flag. The online path
     * needs a network connection, and the offline path reads only local tables.
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Fills the in-progress list, then the on-hold list, then the productivity fields. Online, the
     * first two calls only start requests, so calcInfos runs before their responses arrive. That
     * is why calcInfos depends only on employeeProductivity.
     */
    public static void prepareData() {
        verifyMaintOrderInProgress();
        verifyMaintOrderOnHold();
        calcInfos();
    }

    /**
     * The list is replaced before branching so that the online response can append to a fresh
     * list. Offline, the local lookup adds at most one appointment and the section is built at
     * once.
     */
    public static void verifyMaintOrderInProgress() {
        maintOrderAppointments = new ArrayList<>();
        if (MivirioApplication.isOnline()) {
            getLastMaintOrderAppointmentInProgressOnline();
        } else {
            MaintOrderAppointment maintOrderAppointmentInProgress = MivirioDao.getLastMaintOrderAppointmentInProgressFromSessionUser(databaseHelper);
            if (maintOrderAppointmentInProgress != null) {
                maintOrderAppointments.add(maintOrderAppointmentInProgress);
            }
            prepareMaintOrderInProgress();
        }
    }

    /**
     * Shows the section with a new adapter when there is at least one appointment, and hides it
     * otherwise. The touch listener is replaced on every call, even when the section is hidden, so
     * taps always read the current maintOrderAppointments.
     */
    public static void prepareMaintOrderInProgress() {
        if (maintOrderAppointments != null && !maintOrderAppointments.isEmpty() && maintOrderAppointments.size() != 0) {
            linearLayoutMaintOrderInProgress.setVisibility(View.VISIBLE);
            rvMaintOrderInProgress.setVisibility(View.VISIBLE);
            rvMaintOrderAppointmentInProgressAdapter = new RecyclerViewAdapter<>(maintOrderAppointments, context, "home_layout_appointment");
            rvMaintOrderInProgress.setAdapter(rvMaintOrderAppointmentInProgressAdapter);
        } else {
            linearLayoutMaintOrderInProgress.setVisibility(View.GONE);
            rvMaintOrderInProgress.setVisibility(View.GONE);
        }

        // Removes the previous listener so that only one handler reacts to a tap.
        if (inProgressTouchListener != null)
            rvMaintOrderInProgress.removeOnItemTouchListener(inProgressTouchListener);
        rvMaintOrderInProgress.addOnItemTouchListener(inProgressTouchListener = new RecyclerItemClickListener(context, rvMaintOrderInProgress, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Ignores taps that come less than 2000 ms after the last accepted tap. For
                // example, a tap at 10000 ms elapsed is accepted, one at 11500 ms is dropped
                // (difference 1500), and one at 12100 ms is accepted. mLastStartClick is shared by
                // all three lists, so an accepted tap in one list also blocks the other lists for
                // two seconds.
                if (SystemClock.elapsedRealtime() - mLastStartClick < 2000L) {
                    MivirioLog.i(TAG, "recyclerView.addOnItemTouchListener: N\u00c3O EXECUTAR");
                    return;
                }

                mLastStartClick = SystemClock.elapsedRealtime();
                // Picks the order to open in this order: the appointment's mobile copy first;
                // offline, a local lookup by maintOrderId; online, the embedded order. If none of
                // these gives an order, setMaintOrder is not called and the fragment still opens.
                if (maintOrderAppointments != null && !maintOrderAppointments.isEmpty() && maintOrderAppointments.get(position) != null) {
                    MaintOrderFragment fragment = new MaintOrderFragment();
                    if (maintOrderAppointments.get(position).getMaintOrderMobile() != null) {
                        MaintOrderFragment.setMaintOrder(maintOrderAppointments.get(position).getMaintOrderMobile());
                    } else if (!MivirioApplication.isOnline()) {
                        MaintOrder maintOrder = MivirioDao.getMaintOrderById(databaseHelper, maintOrderAppointments.get(position).getMaintOrderId());
                        if (maintOrder != null)
                            MaintOrderFragment.setMaintOrder(maintOrder);
                    } else if (maintOrderAppointments.get(position).getMaintOrder() != null) {
                        MaintOrderFragment.setMaintOrder(maintOrderAppointments.get(position).getMaintOrder());
                    }
                    // These flags tell the order screen it was opened from home, outside the
                    // personal list, approval and history views. They match the flags set in
                    // goToMaintOrderFragment.
                    fragment.isMyMaintOrderList(false);
                    fragment.isHome(true);
                    fragment.isOnline(false);
                    fragment.isApproval(false);
                    fragment.isHistoricOM(false);
                    ((MainActivity) context).showFragment(fragment, "MaintOrderFragment");
                }
            }

            @Override
            public void onLongItemClick(View view, final int position) {
            }
        }));

    }

    /**
     * Requests the employee's newest appointment: page 1, limit 1, sorted by id descending, with
     * deleted rows included. The newest row is returned even when it is deleted, and the response
     * check then drops it when it is deleted or finished. Nothing runs when there is no session
     * employee.
     */
    public static void getLastMaintOrderAppointmentInProgressOnline() {
        if (sessionUser != null && sessionUser.getEmployee() != null) {
            swipeRefreshLayout.setRefreshing(true);

            final Map<String, String> query = new HashMap<>();
            final ArrayList<Map<String, String>> filter = new ArrayList<>();
            final ArrayList<Map<String, String>> sortFilter = new ArrayList<>();
            sortFilter.add(MivirioClient.getInstance().getSort("maint_order_appointments.id", "DESC"));
            String filters = "maint_order_appointments.employee_id = " + sessionUser.getEmployee().getId();
            filter.add(MivirioClient.getInstance().getFilterOR(filters,"","",""));
            query.put("page", String.valueOf(1));
            query.put("filter", MivirioClient.getInstance().getJSON(filter));
            query.put("lang", String.valueOf(Utils.getLocaleDevice()));
            query.put("limit", String.valueOf(1));
            query.put("sort", MivirioClient.getInstance().getJSON(sortFilter));
            query.put("with_deleted", String.valueOf(1));
            MivirioClient.getInstance().getMaintOrderAppointment(query, new MivirioCallbacksClass<GenericResponseGet<MaintOrderAppointment>>() {
                @Override
                public void onResponse(final GenericResponseGet<MaintOrderAppointment> response) {
                    // Appends the row only when it exists and has neither deletedAt nor
                    // finishedAt. Otherwise the list is replaced with an empty one, so
                    // prepareMaintOrderInProgress hides the section. For example, a newest
                    // appointment with a finishedAt value means no appointment is shown.
                    if (response.getData() != null && response.getData().size() > 0 && response.getData().get(0) != null && response.getData().get(0).getDeletedAt() == null && response.getData().get(0).getFinishedAt() == null) {
                        swipeRefreshLayout.setRefreshing(false);
                        maintOrderAppointments.add(response.getData().get(0));
                    } else {
                        maintOrderAppointments = new ArrayList<>();
                    }
                    prepareMaintOrderInProgress();
                }

                @Override
                public void onFailure(final HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed request leaves the in-progress section as it was and shows the
                    // error mapped for the appointments resource.
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_appointments", context));
                }
            });
        }
    }

    /**
     * Online, this only starts getMaintOrderOnHold, which updates the count and builds the list in
     * its callback. Offline, the week's orders are read from the local database, counted and built
     * right away. A null result leaves countOM unchanged.
     */
    public static void verifyMaintOrderOnHold() {
        if (MivirioApplication.isOnline()) {
            getMaintOrderOnHold();
        } else {
            weekMaintOrders = MivirioDao.getUserWeekMaintOrder(DatabaseHelper.getHelper(context));
            if (weekMaintOrders != null)
                countOM.setText(String.valueOf(weekMaintOrders.size()));
            prepareMaintOrderOnHold();
        }
    }

    /**
     * Sets each week order's scheduledTo to the earliest start of this employee's non-deleted
     * worktime schedule, then shows the list. Online, this sends one request per order. Those
     * responses usually arrive after the adapter below is set, which is why they call
     * notifyDataSetChanged. Offline, each lookup runs synchronously before the adapter is built.
     */
    public static void prepareMaintOrderOnHold() {
        if (weekMaintOrders != null && !weekMaintOrders.isEmpty() && weekMaintOrders.size() != 0) {
            for (MaintOrder order : weekMaintOrders) {
                if (MivirioApplication.isOnline()) {
                    final Map<String, String> query = new HashMap<>();
                    final ArrayList<Map<String, String>> filter = new ArrayList<>();

                    // The filter ties the order's estimated worktimes to its schedules through an
                    // inner join, excludes deleted schedules and keeps only this employee's rows.
                    // Sorting by start_at ascending with limit 1 returns only the earliest start.
                    String maintOrderId = "maint_order_est_worktimes.maint_order_id = " + order.getId();
                    String filters = maintOrderId + " AND maint_order_worktime_schedules.deleted_at IS NULL " +
                            " AND maint_order_worktime_schedules.employee_id = " + sessionUser.getEmployee().getId();
                    filter.add(MivirioClient.getInstance().getFilterOR(filters, "", "INNER", "maint_order_worktime_schedules"));

                    query.put("page", String.valueOf(String.valueOf(1)));
                    query.put("filter", MivirioClient.getInstance().getJSON(filter));
                    query.put("lang", String.valueOf(Utils.getLocaleDevice()));
                    final ArrayList<Map<String, String>> sortFilter = new ArrayList<>();
                    sortFilter.add(MivirioClient.getInstance().getSort("maint_order_worktime_schedules.start_at", "ASC"));
                    query.put("sort", MivirioClient.getInstance().getJSON(sortFilter));
                    query.put("limit", String.valueOf(1));
                    MivirioClient.getInstance().getAllMaintOrderWorktimeSchedule(query, new MivirioCallbacksClass<GenericResponseGet<MaintOrderWorktimeSchedule>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<MaintOrderWorktimeSchedule> response) {
                            if (response != null && response.getData() != null && response.getData().size() > 0) {
                                final MaintOrderWorktimeSchedule maintOrderWorktimeSchedule = response.getData().get(0);

                                // order is the loop variable captured by the callback. It is the
                                // same object held in weekMaintOrders, so setting it here changes
                                // what the adapter shows once it is notified.
                                order.setScheduledTo(maintOrderWorktimeSchedule.getStartAt());

                                rvMaintOrderOnHoldAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(final HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            // A failed schedule request stops the spinner and shows an error. The
                            // order keeps whatever scheduledTo value it already had.
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_worktimes", context));
                        }
                    });
                } else {
                    // Offline, the start comes from the local schedule table. A missing schedule
                    // or a null start leaves scheduledTo unchanged.
                    MaintOrderWorktimeSchedule maintOrderWorktimeSchedule = MivirioDao.getScheduledToByMaintOrderId(databaseHelper, order.getId());
                    if (maintOrderWorktimeSchedule != null && maintOrderWorktimeSchedule.getStartAt() != null) {
                        order.setScheduledTo(maintOrderWorktimeSchedule.getStartAt());
                    }
                }

            }

            // The adapter is created after the loop, so offline values are already set when the
            // rows are first drawn.
            linearLayoutMaintOrderOnHold.setVisibility(View.VISIBLE);
            rvMaintOrderOnHold.setVisibility(View.VISIBLE);
            rvMaintOrderOnHoldAdapter = new RecyclerViewAdapter<>(weekMaintOrders, context, "home_layout_maint_order_scheduled");
            rvMaintOrderOnHold.setAdapter(rvMaintOrderOnHoldAdapter);
        } else {
            linearLayoutMaintOrderOnHold.setVisibility(View.GONE);
            rvMaintOrderOnHold.setVisibility(View.GONE);
        }

        // The click listener is set on whichever adapter the field currently holds.
        if (rvMaintOrderOnHoldAdapter != null) {
            rvMaintOrderOnHoldAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (SystemClock.elapsedRealtime() - mLastStartClick < 2000) {
                        MivirioLog.i(TAG, "rvMaintOrderOnHoldAdapter.onItemClick: N\u00c3O EXECUTAR");
                        return;
                    }

                    mLastStartClick = SystemClock.elapsedRealtime();

                    // The position is checked against a non-empty list before the order is read,
                    // so a tap while the list is empty does nothing.
                    if (weekMaintOrders != null && !weekMaintOrders.isEmpty() && weekMaintOrders.get(position) != null) {
                        MaintOrder order = weekMaintOrders.get(position);
                        // The asset id comes from the embedded asset when present, otherwise from
                        // assetId. Only orders with an asset go through the check for another
                        // order on the same asset; the others open directly.
                        Integer assetId = order.getAsset() != null ? Integer.valueOf(order.getAsset().getId()) : order.getAssetId();
                        if (assetId != null) {
                            getMaintOrderScheduledForToday(order);
                        } else {
                            goToMaintOrderFragment(order);
                        }
                    }
                }

                @Override
                public void onImageViewSecondaryClick(int position) {
                    if (SystemClock.elapsedRealtime() - mLastStartClick < 2000) {
                        MivirioLog.i(TAG, "rvMaintOrderOnHoldAdapter.onImageViewSecondaryClick: N\u00c3O EXECUTAR");
                        return;
                    }

                    mLastStartClick = SystemClock.elapsedRealtime();

                    if (weekMaintOrders != null && !weekMaintOrders.isEmpty() && weekMaintOrders.get(position) != null) {
                        openDialogRescheduling(weekMaintOrders.get(position));
                    }
                }
            });
        }
    }

    /**
     * Before opening an order, looks for another order this week on the same asset for this
     * employee. If one is found, an alert shows its scheduled time, and pressing OK still opens
     * the tapped order. Online, an empty result, a parse exception or a request failure all open
     * the order directly. Offline, the check uses the local area lookup, and an exception while
     * formatting only shows the error without opening the order.
     */
    private static void getMaintOrderScheduledForToday(MaintOrder maintOrder) {
        // Needs both the app's online mode and an actual connection. If either is missing, the
        // local query is used.
        if (MivirioApplication.isOnline() && Utils.isConnected(context)) {
            viewDialog.showDialog();
            MivirioClient.getInstance().getMaintOrder(HomeFragment.getFilterAssetScheduledForToday(maintOrder), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                @Override
                public void onResponse(final GenericResponseGet<MaintOrder> response) {
                    Utils.dialogDismiss(viewDialog);
                    try {
                        if (response != null) {
                            List<MaintOrder> maintOrders = response.getData();
                            if (maintOrders.size() > 0) {
                                MaintOrder maintOrderResponse = maintOrders.get(0);
                                // The found order's scheduledTo is reformatted with the app's
                                // date-time pattern from resources before it is put into the
                                // message.
                                String scheduledTo = Utils.formatDateFromString(maintOrderResponse.getScheduledTo(), null, context.getString(R.string.wert_datetime_formatter));
                                Utils.createDialog(context, context.getString(R.string.wert_alert),
                                        context.getString(R.string.wert_another_mo_same_asset_scheduled_for, scheduledTo, maintOrderResponse.toString()),
                                        context.getString(R.string.wert_ok),
                                        dialog1 -> goToMaintOrderFragment(maintOrder));
                            } else {
                                goToMaintOrderFragment(maintOrder);
                            }
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                        goToMaintOrderFragment(maintOrder);
                    }
                }

                @Override
                public void onFailure(final HTTPResponse error) {
                    goToMaintOrderFragment(maintOrder);
                }
            });
        } else {
            // The user's area is passed to the local lookup together with the tapped order, so
            // that lookup can apply the same asset rule offline.
            String area = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            MaintOrder maintOrderScheduledToday = MivirioDao.getNextMaintOrderScheduledTo(databaseHelper, area, null, maintOrder);
            if (maintOrderScheduledToday != null) {
                try {
                    String scheduledTo = Utils.formatDateFromString(maintOrderScheduledToday.getScheduledTo(), null, context.getString(R.string.wert_datetime_formatter));
                    Utils.createDialog(context, context.getString(R.string.wert_alert),
                            context.getString(R.string.wert_another_mo_same_asset_scheduled_for, scheduledTo, maintOrderScheduledToday.toString()),
                            context.getString(R.string.wert_ok),
                            dialog1 -> goToMaintOrderFragment(maintOrder));
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            } else {
                goToMaintOrderFragment(maintOrder);
            }
        }
    }

    /**
     * Builds the query for getMaintOrderScheduledForToday. It excludes the tapped order, keeps the
     * same asset, this employee's schedules and status id 7, and joins worktime schedules. It
     * keeps schedule starts from the beginning of the week through the end of today and drops
     * traceable orders. Sorting by scheduled_to_group and then scheduled_to with limit 1 returns
     * only the earliest matching order.
     */
    private static Map<String, String> getFilterAssetScheduledForToday(MaintOrder maintOrder) {
        final Map<String, String> query = new HashMap<>();
        final ArrayList<Map<String, String>> filter = new ArrayList<>();
        final ArrayList<Map<String, String>> sortFilter = new ArrayList<>();

        filter.add(MivirioClient.getInstance().getFilter("maint_orders.id", String.valueOf(maintOrder.getId()), "!="));

        // Same asset rule as the click handler. When no asset id can be found, the asset filter is
        // left out.
        Integer assetId = maintOrder.getAsset() != null ? Integer.valueOf(maintOrder.getAsset().getId()) : maintOrder.getAssetId();
        if (assetId != null) {
            filter.add(MivirioClient.getInstance().getFilterID("maint_orders.asset_id", String.valueOf(assetId), "maint_orders_asset_id"));
        }

        sortFilter.add(MivirioClient.getInstance().getSort("maint_orders.scheduled_to_group", "ASC"));
        sortFilter.add(MivirioClient.getInstance().getSort("maint_orders.scheduled_to", "ASC"));

        filter.add(MivirioClient.getInstance().getFilter("maint_order_worktime_schedules.employee_id", String.valueOf(sessionUser.getEmployee().getId()), "="));
        filter.add(MivirioClient.getInstance().getFilter("maint_orders.maint_order_status_id",
                String.valueOf(7), "="));
        filter.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "", "INNER", "maint_order_worktime_schedules", "", "", ""));

        // Falls back to the id of the embedded area when the employee's areaId field is null.
        Integer areaId = sessionUser.getEmployee().getAreaId();
        areaId = areaId == null && sessionUser.getEmployee().getArea() != null ? Integer.valueOf(sessionUser.getEmployee().getArea().getId()) : areaId;
        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.CAUSE_OF_NON_ADHERENCE, areaId);
        // The non-adherence join is added only when the area setting's value is the string "1". It
        // left-joins the cause records of this user.
        if (setting != null && setting.getSettingValue().equals("1")) {
            filter.add(MivirioClient.getInstance().getFilterORJoinsSF("MAINT_ORDER_CAUSE_OF_NON_ADHERENCES_FILTER", String.valueOf(sessionUser.getId()),
                    "LEFT", "maint_order_cause_of_non_adherences", "", "", "maint_order_cause_of_non_adherences.user_id = " + sessionUser.getId()));
        }
        final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        // Takes the millisecond instant from the Utils helper and prints it in UTC as yyyy-MM-dd
        // HH:mm:ss. For example, a week start of 00:00 local time on a device at UTC-3 prints as
        // 03:00:00 of the same day. The upper bound is the end of today, not the end of the week.
        final String firstDayWithHourOfCurrentWeek = dateTimeFormatter.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(Utils.getFirstDayWithHourOfCurrentWeek().getMillis()));
        final String lastDayWithHourOfCurrentWeek = dateTimeFormatter.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(Utils.getTodayEndOfDayWithHour().getMillis()));

        final String filters = "maint_order_worktime_schedules.start_at BETWEEN '" + firstDayWithHourOfCurrentWeek + "' AND '" + lastDayWithHourOfCurrentWeek + "'";
        filter.add(MivirioClient.getInstance().getFilterOR(filters, "", "", ""));
        // Orders whose traceable flag is null or false are both kept, so only orders marked true
        // are dropped.
        filter.add(MivirioClient.getInstance().getFilterOR("maint_orders.is_traceable IS NULL OR maint_orders.is_traceable = false", "", "", ""));

        query.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        query.put("limit", "1");
        query.put("sort", MivirioClient.getInstance().getJSON(sortFilter));

        return query;
    }

    /**
     * Sets the static order on MaintOrderFragment before showing it. The flags match those set by
     * the in-progress tap handler.
     */
    private static void goToMaintOrderFragment(MaintOrder maintOrder) {
        MaintOrderFragment fragment = new MaintOrderFragment();
        MaintOrderFragment.setMaintOrder(maintOrder);
        fragment.isMyMaintOrderList(false);
        fragment.isHome(true);
        fragment.isApproval(false);
        fragment.isOnline(false);
        fragment.isHistoricOM(false);
        ((MainActivity) context).showFragment(fragment, "MaintOrderFragment");
    }

    /**
     * Fetches the rescheduling reasons and, once they arrive, shows a dialog with a spinner of
     * reasons. On OK it sends a cause record for the order and reloads the on-hold list. A null
     * order does nothing. Without a connection only the connectivity message is shown, and no
     * dialog opens.
     */
    static void openDialogRescheduling(MaintOrder maintOrder) {
        if (maintOrder == null) {
            return;
        }

        // Cleared first so that a reason chosen for an earlier order is never sent with this one.
        selectedCauseOfNonAdherence = null;

        if (Utils.isConnected(context)) {
            viewDialog.showDialog();

            final Map<String, String> query = new HashMap<>();
            final ArrayList<Map<String, String>> filter = new ArrayList<>();

            Integer areaId = maintOrder.getAreaId();
            // Uses the order's areaId, or the id of its embedded area when that field is null. The
            // filter then accepts reasons for that area together with reasons that have no area.
            areaId = areaId == null && maintOrder.getArea() != null ? Integer.valueOf(maintOrder.getArea().getId()) : areaId;

            filter.add(MivirioClient.getInstance().getFilterOR("cause_of_non_adherences.area_id = " + areaId + " OR cause_of_non_adherences.area_id IS NULL ",
                    "", "", "cause_of_non_adherences"));
            query.put("page", String.valueOf(1));
            query.put("filter", MivirioClient.getInstance().getJSONArray(filter));
            query.put("lang", String.valueOf(Utils.getLocaleDevice()));
            query.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
            MivirioClient.getInstance().getCauseOfNonAdherences(query, new MivirioCallbacksClass<GenericResponseGet<CauseOfNonAdherence>>() {
                @Override
                public void onResponse(final GenericResponseGet<CauseOfNonAdherence> response) {
                    // An empty or null result becomes an empty list. The dialog still opens, with
                    // an empty spinner.
                    if (response.getData() != null && response.getData().size() > 0) {
                        causeOfNonAdherences = response.getData();
                    } else {
                        causeOfNonAdherences = new ArrayList<>();
                    }

                    // The progress dialog is hidden before the reason dialog is built.
                    viewDialog.hideDialog();

                    LayoutInflater inflater2 = ((Activity) context).getLayoutInflater();
                    // Inflated with a null parent because the AlertDialog supplies the container.
                    // The annotation silences lint's warning about that.
                    @SuppressLint("InflateParams")
                    View alertView = inflater2.inflate(R.layout.view_dialog_rescheduling_box, null);

                    ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
                    builder.setView(alertView);

                    builder.setTitle(context.getString(R.string.wert_rescheduling_reason));
                    builder.setCancelable(true);

                    // This listener is replaced by the later setPositiveButton call, because the
                    // builder keeps only the last listener set for a button.
                    builder.setPositiveButton(context.getString(R.string.wert_ok), null);

                    final Spinner causesOfNonAdherence = alertView.findViewById(R.id.spn_cause_non_adherence);
                    final ArrayAdapter<CauseOfNonAdherence> causesAdapter = new ArrayAdapter<>(context, R.layout.text_view, causeOfNonAdherences);
                    causesOfNonAdherence.setAdapter(causesAdapter);
                    causesOfNonAdherence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View v, int position, long arg3) {
                            // The selection is stored only through this callback. If the spinner
                            // has no items, nothing is selected and the cause stays null.
                            selectedCauseOfNonAdherence = (CauseOfNonAdherence) arg0.getSelectedItem();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });

                    // Builds the record from the order and, when present, the selected cause, then
                    // posts it. Both the success and failure callbacks dismiss the dialog before
                    // reporting the result.
                    builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> {
                        MaintOrderCauseOfNonAdherence maintOrderCauseOfNonAdherence = new MaintOrderCauseOfNonAdherence();
                        maintOrderCauseOfNonAdherence.setMaintOrder(maintOrder);
                        maintOrderCauseOfNonAdherence.setMaintOrderId(maintOrder.getId());
                        if (selectedCauseOfNonAdherence != null) {
                            maintOrderCauseOfNonAdherence.setCauseOfNonAdherence(selectedCauseOfNonAdherence);
                            maintOrderCauseOfNonAdherence.setCauseOfNonAdherenceId(selectedCauseOfNonAdherence.getId());
                        }
                        MivirioClient.getInstance().sendMaintOrderCauseOfNonAdherence(maintOrderCauseOfNonAdherence, new MivirioCallbacksClass<MaintOrderCauseOfNonAdherence>() {
                            @Override
                            public void onResponse(MaintOrderCauseOfNonAdherence response) {
                                Utils.dialogDismiss(dialog);

                                // Success means the response's meta errors text is empty. In that
                                // case a toast is shown and the on-hold list is reloaded, so the
                                // week list reflects the saved reason. Otherwise that text, or
                                // null when the response is null, is shown in an error dialog.
                                if (response != null && "".equals(response.getMetaErrors())) {
                                    try {
                                        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
                                        verifyMaintOrderOnHold();
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                } else {
                                    Utils.createDialog(context, context.getString(R.string.wert_error), response != null ? response.getMetaErrors() : null, context.getString(R.string.wert_ok), null);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_cause_of_non_adherences", context));
                            }
                        });
                    });

                    // Cancel only closes the dialog, and nothing is sent.
                    builder.setNegativeButton(context.getString(R.string.wert_cancel), (dialog, which) -> Utils.dialogDismiss(dialog));

                    AlertDialog alerta = builder.create();
                    alerta.show();

                }

                @Override
                public void onFailure(final HTTPResponse error) {
                    viewDialog.hideDialog();
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_orders", context));
                }
            });
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Loads this employee's orders with status id 7 whose worktime schedule starts fall within the
     * current week, with the same inner join and optional non-adherence join as the asset check.
     * Results are sorted by schedule start, page 1, up to numberDataPages rows. The response
     * replaces weekMaintOrders, sets the count and calls prepareMaintOrderOnHold.
     */
    public static void getMaintOrderOnHold() {
        swipeRefreshLayout.setRefreshing(true);

        final Map<String, String> query = new HashMap<>();
        final ArrayList<Map<String, String>> filter = new ArrayList<>();
        final ArrayList<Map<String, String>> sortFilter = new ArrayList<>();

        filter.add(MivirioClient.getInstance().getFilter("maint_order_worktime_schedules.employee_id", String.valueOf(sessionUser.getEmployee().getId()), "="));
        filter.add(MivirioClient.getInstance().getFilter("maint_orders.maint_order_status_id",
                String.valueOf(7), "="));

        // Both bounds are printed in UTC from the Utils week-start and week-end instants, the same
        // way as in getFilterAssetScheduledForToday. Here the upper bound is the end of the week,
        // not the end of today.
        final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        String startAtFirstDayWithHourCurrentWeek = dateTimeFormatter.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(Utils.getFirstDayWithHourOfCurrentWeek().getMillis()));
        String startAtLastDayWithHourCurrentWeek = dateTimeFormatter.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(Utils.getLastDayWithHourOfCurrentWeek().getMillis()));
        String startTodayMetrics = dateTimeFormatter.print(Utils.getTodayStartOfDayWithHour());

        final String filters0 = "maint_order_worktime_schedules.start_at BETWEEN '" + startAtFirstDayWithHourCurrentWeek + "' AND '" + startAtLastDayWithHourCurrentWeek + "'";
        filter.add(MivirioClient.getInstance().getFilterOR(filters0, "", "", ""));
        filter.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "", "INNER", "maint_order_worktime_schedules", "", "", ""));

        Integer areaId = sessionUser.getEmployee().getAreaId();
        areaId = areaId == null && sessionUser.getEmployee().getArea() != null ? Integer.valueOf(sessionUser.getEmployee().getArea().getId()) : areaId;
        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.CAUSE_OF_NON_ADHERENCE, areaId);
        if (setting != null && setting.getSettingValue().equals("1")) {
            filter.add(MivirioClient.getInstance().getFilterORJoinsSF("MAINT_ORDER_CAUSE_OF_NON_ADHERENCES_FILTER", String.valueOf(sessionUser.getId()),
                    "LEFT", "maint_order_cause_of_non_adherences", "", "", "maint_order_cause_of_non_adherences.user_id = " + sessionUser.getId()));
        }


        sortFilter.add(MivirioClient.getInstance().getSort("maint_order_worktime_schedules.start_at", "ASC"));

        query.put("page", String.valueOf(1));
        query.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        query.put("sort", MivirioClient.getInstance().getJSON(sortFilter));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        query.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        MivirioClient.getInstance().getMaintOrder(query, new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
            @Override
            public void onResponse(final GenericResponseGet<MaintOrder> response) {
                swipeRefreshLayout.setRefreshing(false);

                // A null or empty result becomes an empty list, so the count shows "0" and
                // prepareMaintOrderOnHold hides the section.
                if (response.getData() != null && response.getData().size() > 0) {
                    weekMaintOrders = response.getData();
                } else {
                    weekMaintOrders = new ArrayList<>();
                }

                if (weekMaintOrders != null)
                    countOM.setText(String.valueOf(weekMaintOrders.size()));

                prepareMaintOrderOnHold();
            }

            @Override
            public void onFailure(final HTTPResponse error) {
                // On failure the count is set to "0", but weekMaintOrders and the list stay as
                // they were.
                countOM.setText("0");
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_orders", context));
            }
        });
    }

    /**
     * Fills the five productivity fields. Offline, it first reads the employee's row from the
     * local productivity table by employee id. Online, it uses the value stored by
     * getEmployeeProductivity. When no value is available, the fields are left untouched.
     * Locale.ROOT keeps '.' as the decimal separator on every device.
     */
    public static void calcInfos() {
        try {
            if ((!MivirioApplication.isOnline() && sessionUser != null && sessionUser.getEmployee() != null)) {
                employeeProductivity = DatabaseHelper.getHelper(context).getEmployeeProductivityDao().queryForId(sessionUser.getEmployee().getId());
            }

            if (employeeProductivity != null) {
                // Two decimals, rounded half up. For example, a productivity of 87.456 shows as
                // "87.46%".
                averageProductivity.setText(String.format(Locale.ROOT, "%.2f", employeeProductivity.getProductivity()) + "%");
                scheduledAttendance.setText(String.format(Locale.ROOT, "%.2f", employeeProductivity.getProductivitySchedule()) + "%");
                employeeAvailability.setText(String.format(Locale.ROOT, "%.2f", employeeProductivity.getAvailability()) + "Hh");
                realizedTime.setText(String.format(Locale.ROOT, "%.2f", employeeProductivity.getWorktime()) + "h");
                scheduledTime.setText(String.format(Locale.ROOT, "%.2f", employeeProductivity.getAvailabilitySchedule()) + "h");
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Runs on the UI thread. If there is a connection and the fragment is active, it starts the
     * sync service, sends pending order data, marks three sync flags false and begins polling on a
     * new thread. Otherwise it only stops the spinner.
     */
    private void refreshContent() {
        getActivity().runOnUiThread(() -> {
            if (Utils.isConnected(context) && activeFragment) {
                Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intent);

                Utils.sendData(databaseHelper, true, "maint_orders", context);

                // Setting the flags to false marks this sync as pending. refreshList keeps waiting
                // until both the worktime schedule flag and the appointment flag read true.
                MivirioServiceGET.setOkMaintOrder(false);
                MivirioServiceGET.setOkMaintOrderWorktimeSchedule(false);
                MivirioServiceGET.setOkMaintOrderAppointment(false);

                // Wait in the background until the sync service has finished
                new Thread() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                }.start();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Checks the two sync flags once a second by calling itself again after a one-second sleep, on
     * the background thread. When both are true it hands over to saveRefreshList. If the fragment
     * stops being active first, it sets all three flags to true and stops polling.
     */
    private void refreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrderWorktimeSchedule() != null && MivirioServiceGET.getOkMaintOrderWorktimeSchedule() &&
                    MivirioServiceGET.getOkMaintOrderAppointment() != null && MivirioServiceGET.getOkMaintOrderAppointment()) {
                saveRefreshList();
            } else {
                if (activeFragment) {
                    // The sleep runs on the worker thread started in refreshContent, never on the
                    // UI thread.
                    Thread.sleep(1000);
                    refreshList();
                } else {
                    MivirioServiceGET.setOkMaintOrderWorktimeSchedule(true);
                    MivirioServiceGET.setOkMaintOrderAppointment(true);
                    MivirioServiceGET.setOkMaintOrder(true);
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Checks the flags again and also requires an attached activity. It then stops the spinner,
     * rebuilds the data and resets all four flags to null on the UI thread. While the flags are
     * not ready and the fragment is active, it retries each second. Once inactive, it resets the
     * flags to null and stops. It always returns true.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrderWorktimeSchedule() != null && MivirioServiceGET.getOkMaintOrderWorktimeSchedule() &&
                    MivirioServiceGET.getOkMaintOrderAppointment() != null && MivirioServiceGET.getOkMaintOrderAppointment() && getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);

                    // prepareData reads the local tables just refreshed by the sync, so it must
                    // run only after both flags report completion.
                    prepareData();

                    // Resetting the flags to null returns them to their idle state, so the next
                    // refresh starts from a known state.
                    MivirioServiceGET.setOkMaintOrder(null);
                    MivirioServiceGET.setOkMaintOrderWorktimeSchedule(null);
                    MivirioServiceGET.setOkMaintOrderAppointment(null);
                    MivirioServiceGET.setOkSaveMaintOrder(null);
                });
            } else {
                if (activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList();
                } else {
                    MivirioServiceGET.setOkMaintOrder(null);
                    MivirioServiceGET.setOkMaintOrderWorktimeSchedule(null);
                    MivirioServiceGET.setOkMaintOrderAppointment(null);
                    MivirioServiceGET.setOkSaveMaintOrder(null);
                }
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return true;
    }

    /**
     * Marks the fragment active, which allows refreshContent to start a sync.
     */
    @Override
    public void onStart() {
        super.onStart();
        MivirioLog.i(TAG, "onStart");
        activeFragment = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        activeFragment = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MivirioLog.i(TAG, "onPause");
        // activeFragment is set in onStart and onResume and cleared in onPause. Background polling
        // stops as soon as the fragment is paused.
        activeFragment = false;
    }

    /**
     * Configures and signs in the shared client for the session user. On success it loads
     * productivity and, only for maintainers who share their location, the traceable orders. A
     * failed or unsuccessful sign-in just stops the spinner. With no connection, only the
     * connectivity message is shown.
     */
    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(final Boolean success) {
                    if (success) {
                        // The productivity callback calls prepareData, so the lists are loaded
                        // only after sign-in has succeeded.
                        getEmployeeProductivity();

                        // Every link from the session user to the employee type and the location
                        // flag is null-checked here before the comparison with the maintainer
                        // type.
                        if (sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER && sessionUser.getEmployee().isShareGeoLocation()) {
                            getMaintOrderTraceables();
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(final HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * The offline path needs no sign-in, so it goes straight to the shared local build.
     */
    @Override
    public void prepareListDataLocal() {
        prepareData();
    }

    @Override
    public void sendData() {
    }

    @Override

    public Map<String, String> getFilter() {
        return null;
    }

    @Override
    public void getData(boolean loadMoreItems, RecyclerView rvToLoadMore) {
    }

    /**
     * Starts two independent requests and replaces the list's touch listener immediately. The
     * first request fills the traceable list with this employee's traceable orders, limited to
     * accepted and pending ones. The second stores the employee's geolocation on MainActivity. The
     * listener does not wait for either response; it reads maintOrderTraceables at tap time.
     */
    public void getMaintOrderTraceables() {
        final Map<String, String> query = new HashMap<>();
        final ArrayList<Map<String, String>> filter = new ArrayList<>();

        filter.add(MivirioClient.getInstance().getFilter("employee_id", String.valueOf(sessionUser.getEmployee().getId()), "="));
        filter.add(MivirioClient.getInstance().getFilter("is_traceable", String.valueOf(1)));
        query.put("only_accepted_and_pending", String.valueOf(true));

        query.put("page", String.valueOf(1));
        query.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        query.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        MivirioClient.getInstance().getMaintOrderTraceable(query, new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
            @Override
            public void onResponse(final GenericResponseGet<MaintOrder> response) {
                // The section is shown with a new adapter only when the response has rows.
                // Otherwise the list is cleared and the section hidden.
                if (response.getData() != null && response.getData().size() > 0) {
                    maintOrderTraceables = response.getData();
                    linearLayoutMaintOrderTraceable.setVisibility(View.VISIBLE);
                    rvMaintOrderTraceable.setVisibility(View.VISIBLE);
                    rvMaintOrderTraceableAdapter = new RecyclerViewAdapter<>(maintOrderTraceables, context, "home_layout_maint_order");
                    rvMaintOrderTraceable.setAdapter(rvMaintOrderTraceableAdapter);
                } else {
                    maintOrderTraceables = new ArrayList<>();
                    linearLayoutMaintOrderTraceable.setVisibility(View.GONE);
                    rvMaintOrderTraceable.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(final HTTPResponse error) {
            }
        });

        final Map<String, String> query2 = new HashMap<>();
        final ArrayList<Map<String, String>> filter2 = new ArrayList<>();
        // Filters geolocations by the employee id. Only the first returned row is used.
        filter2.add(MivirioClient.getInstance().getFilter("employee_id", sessionUser.getEmployee().getId() + ""));
        query2.put("filter", MivirioClient.getInstance().getJSONArray(filter2));
        query2.put("lang", String.valueOf(Utils.getLocaleDevice()));
        MivirioClient.getInstance().getEmployeeGeolocation(query2, new MivirioCallbacksClass<GenericResponseGet<EmployeeGeolocation>>() {
            @Override
            public void onResponse(final GenericResponseGet<EmployeeGeolocation> response) {
                if (response.getData() != null && response.getData().size() > 0) {
                    EmployeeGeolocation geolocation = response.getData().get(0);
                    if (geolocation != null) {
                        // Kept on MainActivity so that a later tap can pass it to the tracking
                        // fragment. A null first row leaves the previous value in place.
                        MainActivity.employeeGeolocation = geolocation;
                    }
                }
            }

            @Override
            public void onFailure(final HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_geolocations", context));
            }
        });

        // Replaces the previous listener so that one tap opens only one tracking screen.
        if (traceableTouchListener != null)
            rvMaintOrderTraceable.removeOnItemTouchListener(traceableTouchListener);
        rvMaintOrderTraceable.addOnItemTouchListener(traceableTouchListener = new RecyclerItemClickListener(context, rvMaintOrderTraceable, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (SystemClock.elapsedRealtime() - mLastStartClick < 2000L) {
                    MivirioLog.i(TAG, "recyclerView.addOnItemTouchListener: N\u00c3O EXECUTAR");
                    return;
                }

                mLastStartClick = SystemClock.elapsedRealtime();
                // The row position is only used to confirm that the list has an item. Every
                // accepted tap opens the same general tracking fragment, with the stored
                // geolocation and a null order id.
                if (maintOrderTraceables != null && !maintOrderTraceables.isEmpty() && maintOrderTraceables.get(position) != null) {
                    GeneralTracksisMainFragment fragment = new GeneralTracksisMainFragment();
                    fragment.setSessionEmployeeGeolocation(MainActivity.employeeGeolocation);
                    fragment.setMaintOrderId(null);
                    ((MainActivity) context).showFragment(fragment, "GeneralTracksisMainFragment");
                }
            }

            @Override
            public void onLongItemClick(View view, final int position) {

            }
        }));
    }

    /**
     * Requests the employee's productivity for the current week, with both dates printed in UTC
     * and passed through MivirioDao.getWhereMethodWithTable. The response sets
     * employeeProductivity, shows "..." in the count and calls prepareData, which loads the two
     * lists and shows the figures. Nothing is requested when there is no session employee.
     */
    public static void getEmployeeProductivity() {
        if (sessionUser != null && sessionUser.getEmployee() != null) {
            HashMap<String, String> map = new HashMap<>();

            final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

            final String startDate = dateTimeFormatter.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(Utils.getFirstDayWithHourOfCurrentWeek().getMillis()));
            final String endDate = dateTimeFormatter.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(Utils.getLastDayWithHourOfCurrentWeek().getMillis()));

            map.put("employee_id", String.valueOf(sessionUser.getEmployee().getId()));
            map.put("start_date", MivirioDao.getWhereMethodWithTable(false, startDate));
            map.put("end_date", MivirioDao.getWhereMethodWithTable(false, endDate));
            MivirioClient.getInstance().getEmployeeProductivity(map, new MivirioCallbacksClass<List<EmployeeProductivity>>() {
                @Override
                public void onResponse(List<EmployeeProductivity> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    // The loop keeps only the last item. For example, a response with three
                    // entries leaves the third in employeeProductivity, while an empty response
                    // keeps the earlier value.
                    for (EmployeeProductivity data : response) {

                        try {
                            employeeProductivity = data;
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }

                    // The placeholder stays until the week order request sets the real count or
                    // "0".
                    countOM.setText("...");
                    prepareData();
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    // A failed request stops the spinner only. prepareData is not called, so the
                    // lists and figures keep their earlier content.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }
}
