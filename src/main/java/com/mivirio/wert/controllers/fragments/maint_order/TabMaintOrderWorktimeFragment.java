/*
 * Shows one maintenance order's worktimes in a RecyclerView tab, with that order's appointments
 * wrapped as MaintOrderWorktime rows and appended after them. Most state is static (the order, the
 * shared list, the adapter, the views, the paging counters and the two area settings), so
 * refreshContent, refreshList, updateListView and setVisible can be called without an instance.
 * Loading starts when onResume and setUserVisibleHint both see the tab visible, then goes through
 * checkOnlineMode. Online mode signs in through MivirioClient and fetches a page of worktimes,
 * then a page of appointments with the same page number; offline mode reads both from the local
 * database through MivirioDao. setMaintOrder must run before onCreateView, because the area
 * settings and filters read the stored order.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.UserGroup;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both list interfaces, so checkOnlineMode picks prepareListDataOnline or
 * prepareListDataLocal, and getData and getFilter feed paging.
 */
public class TabMaintOrderWorktimeFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabMaintOrderWorktimeFragment";
    /**
     * Holds worktime rows followed by wrapped appointment rows. Some paths clear and refill this
     * list, while others assign a new list to the field.
     */
    protected static List<MaintOrderWorktime> data = new ArrayList<>();
    public static RecyclerViewAdapter adapter;
    private static boolean isApproval;
    private static MaintOrder _maintOrder;
    /**
     * One-based page number shared by both request filters. A refresh sets it back to 1, and each
     * scroll load adds 1.
     */
    private static int page = 1;
    /**
     * Set from the worktime response meta. onLoadMore stops asking for pages once page reaches
     * this value.
     */
    private static int totalPages;
    private static TextView txtTotal;
    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static Button btnNewRecord;
    static RecyclerView recyclerView;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    /**
     * Both area settings are static, so they keep their values across instances until onCreateView
     * reads them again.
     */
    static boolean MOBILE_BLOCK_CREATE_MAINT_ORDER_WORKTIMES = false;
    static boolean MOBILE_CAN_DELETE_MAINT_ORDER_WORKTIME = false;
    /**
     * True between onStart and onStop. The one-second polling loops in refreshList and
     * saveRefreshList keep retrying only while this is true.
     */
    static boolean activeFragment = false;
    /**
     * onStart and onStop reset this to false. onResume sets it to true, and setUserVisibleHint
     * needs it to be true before it loads.
     */
    static boolean isVisible = false;
    View view;
    Context context;
    Integer areaId;
    private Integer dataCount;
    /**
     * Time of the last accepted long press, on the elapsedRealtime clock, used to ignore repeats
     * within one second.
     */
    private long mLastLongClickDataTime = 0;
    /**
     * Kept so that a rebuilt list can remove the previous touch listener first. Without that, each
     * rebuild would stack another listener and could open several dialogs per press.
     */
    private RecyclerItemClickListener itemTouchListener;
    private ProgressDialog dialog;
    /**
     * Kept so that an open confirmation dialog is dismissed before a new one is built.
     */
    AlertDialog alert = null;

    /**
     * Writes a static field, so every instance shares the last order set here.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    public void setApproval(boolean isApproval) {
        TabMaintOrderWorktimeFragment.isApproval = isApproval;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        Piwik.configMatomo(TAG, this.getActivity(), getActivity().getApplication(), "/fragment_listview");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // In online mode the area id comes from the order's own field. Offline it comes from the
        // related Area object, and it stays null when that object is missing.
        if(MivirioApplication.isOnline()) {
            if (_maintOrder != null)
                areaId = _maintOrder.getAreaId();
        } else {
            if (_maintOrder != null && _maintOrder.getArea() != null)
                areaId = _maintOrder.getArea().getId();
        }
        // The two settings are read only when an area id is known; otherwise the static
        // flags keep whatever an earlier instance set, false at first.
        if (_maintOrder != null && areaId != null) {
            MOBILE_BLOCK_CREATE_MAINT_ORDER_WORKTIMES = MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_BLOCK_CREATE_MAINT_ORDER_WORKTIMES, areaId);
            MOBILE_CAN_DELETE_MAINT_ORDER_WORKTIME = MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_CAN_DELETE_MAINT_ORDER_WORKTIME, areaId);
        }
        // setFields reads the context field, so it has to run after context is assigned above.
        setFields(view);
        return view;
    }

    /**
     * Everything runs on a new thread. When connected and the tab is active, it starts
     * MivirioServiceGET, clears three completion flags, sends pending worktime data, and then
     * polls on another thread until the list can be rebuilt. Otherwise it only stops the refresh
     * spinner.
     */
    public static void refreshContent(final Context _context) {
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {

                    if (Utils.isConnected(_context) && activeFragment) {
                        databaseHelper = DatabaseHelper.getHelper(_context);
                        Intent mServiceIntent = new Intent(_context, MivirioServiceGET.class);
                        _context.startService(mServiceIntent);

                        // These flags are cleared after the service starts, so the polling below
                        // waits until the worktime and appointment flags read true again.
                        MivirioServiceGET.setOkSaveMaintOrderWorktime(false);
                        MivirioServiceGET.setOkMaintOrderWorktime(false);
                        MivirioServiceGET.setOkMaintOrderAppointment(false);

                        Utils.sendData(databaseHelper, true, "maint_order_worktimes", _context);

                        // Polling sleeps between checks, so it gets its own thread instead of
                        // blocking this one.
                        new Thread() {
                            @Override
                            public void run() {
                                refreshList(_context);
                            }
                        }.start();
                    } else { //Verifica se nao esta conectado na internet ou se a tela nao esta aberta
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Checks both completion flags once per second by calling itself again. The loop ends when
     * both flags are true or the tab stops. For example, if the flags turn true after about three
     * seconds, it sleeps about three times and then calls saveRefreshList. Each retry adds a stack
     * frame.
     */
    public static void refreshList(Context context) {
        try {
            if (MivirioServiceGET.getOkMaintOrderWorktime() != null && MivirioServiceGET.getOkMaintOrderWorktime() &&
                    MivirioServiceGET.getOkMaintOrderAppointment() != null && MivirioServiceGET.getOkMaintOrderAppointment()) {
                saveRefreshList(context);
            } else if (activeFragment) {
                Thread.sleep(1000);
                refreshList(context);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Checks the same flags again, then posts to the UI thread to stop the spinner and rebuild the
     * list. The context is cast to Activity; if the cast fails, the exception goes to the catch
     * block and the list is not rebuilt. The method returns true on every path.
     */
    public static boolean saveRefreshList(final Context context) {
        try {
            if (MivirioServiceGET.getOkMaintOrderWorktime() != null && MivirioServiceGET.getOkMaintOrderWorktime() &&
                    MivirioServiceGET.getOkMaintOrderAppointment() != null && MivirioServiceGET.getOkMaintOrderAppointment()) {
                ((Activity) context).runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    updateListView(context);
                });
            } else if (activeFragment) {
                Thread.sleep(1000);
                saveRefreshList(context);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return true;
    }

    /**
     * Finds the list, spinner, footer and button views. The footer starts at a total of "0", and
     * the new-record button stays hidden until prepareListData decides. The host activity must be
     * a MainActivity for the button color call.
     */
    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        btnNewRecord = view.findViewById(R.id.btn_new_record);
        btnNewRecord.setVisibility(View.GONE);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    /**
     * MivirioApplication.isOnline() picks the mode, not whether the device is connected. Each
     * branch checks connectivity on its own where it needs to.
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline())
            prepareListDataOnline();
        else {
            prepareListDataLocal();
        }

    }

    /**
     * Does nothing unless an order is set and MaintOrderFragment reports tab 7 as selected.
     * Offline, it refills the same list object from the database, with worktimes first and then
     * appointments. Online, it reuses whatever getData left in the list. Either way, it builds a
     * new adapter and sets the footer to the list size. If a view is still null, the exception is
     * logged.
     */
    public static void updateListView(Context context) {
        try {
            if (_maintOrder != null && MaintOrderFragment.getTabSelected() == 7) {
                if (!MivirioApplication.isOnline()) {
                    data.clear();
                    data.addAll(MivirioDao.getMaintOrderWorktimesByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder));
                    List<MaintOrderAppointment> appointments = MivirioDao.getMaintOrderAppointmentByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
                    for (MaintOrderAppointment appointment : appointments)
                        data.add(new MaintOrderWorktime(appointment));
                }

                adapter = new RecyclerViewAdapter(data, context, "maint_order_worktimes");
                recyclerView.setAdapter(adapter);
                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));

                // Runs after the list is rebuilt so that MaintOrderFragment can react to the
                // current appointments.
                MaintOrderFragment.verifyMaintOrderAppointmentExistence();
            }
        } catch (Exception e) {
            MivirioLog.i(TAG, "Lista não está instanciada ");
            Utils.errorShows(e);
        }
    }

    /**
     * Offline with an order, it replaces the list with the DAO result, appends the appointments
     * and sets the footer. Online, getData has already filled the list and set the footer. In both
     * modes it then builds the adapter, sets the new-record button and reinstalls the long-press
     * delete handler.
     */
    private void prepareListData() {
        if (_maintOrder != null && !MivirioApplication.isOnline()) {
            data.clear();
            data = MivirioDao.getMaintOrderWorktimesByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
            List<MaintOrderAppointment> appointments = MivirioDao.getMaintOrderAppointmentByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
            for (MaintOrderAppointment appointment : appointments)
                data.add(new MaintOrderWorktime(appointment));
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
        }
        adapter = new RecyclerViewAdapter(data, context, "maint_order_worktimes");
        recyclerView.setAdapter(adapter);

        // The button shows only when creation is not blocked for the area, the order can be edited
        // and the tab is not in approval mode. Otherwise it is hidden.
        if (!MOBILE_BLOCK_CREATE_MAINT_ORDER_WORKTIMES && MaintOrderFragment.allowsEditingMaintOrder() && !isApproval)
            btnNewRecord.setVisibility(View.VISIBLE);
        else
            btnNewRecord.setVisibility(View.GONE);

        btnNewRecord.setOnClickListener((view1) -> {
            Utils.hideKeyboardView(context, view1);
            onNewRecord();
        });

        if (itemTouchListener != null)
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        // The delete gesture is installed only when the area allows deletion and the order can be
        // edited. Otherwise no touch listener is attached after the old one is removed.
        if (MOBILE_CAN_DELETE_MAINT_ORDER_WORKTIME && MaintOrderFragment.allowsEditingMaintOrder()) {
            itemTouchListener =
                    new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            MivirioLog.i(TAG, "onItemClick");
                            Utils.hideKeyboardView(context, view);
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {
                            MivirioLog.i(TAG, "onLongItemClick");
                            Utils.hideKeyboardView(context, view);
                            // Example: a press at 10000 ms and another at 10600 ms are 600 ms
                            // apart, which is less than 1000, so the second press is ignored. A
                            // press at 11200 ms is accepted.
                            if (SystemClock.elapsedRealtime() - mLastLongClickDataTime < 1000)
                                return;
                            mLastLongClickDataTime = SystemClock.elapsedRealtime();

                            if (!MaintOrderFragment.editableTabs)
                                return;

                            // Stops for any known role other than ADMIN. When the session or its
                            // group is null, this check is skipped and the press goes on.
                            if (sessionUser != null && sessionUser.getUserGroup() != null &&
                                    sessionUser.getUserGroup().getRoleId() != UserGroup.ADMIN)
                                return;

                            MaintOrderWorktime itemSelected = null;
                            if (adapter != null)
                                itemSelected = (MaintOrderWorktime) adapter.getItem(position);

                            // The dialog opens only for a finished worktime whose employee id
                            // equals the session employee's id, and never for a wrapped
                            // appointment row.
                            if (itemSelected != null && itemSelected.getFinishedAt() != null &&
                                    itemSelected.getEmployee() != null && sessionUser != null && sessionUser.getEmployee() != null
                                    && (sessionUser.getEmployee().getId() == itemSelected.getEmployee().getId()) && !itemSelected.isMaintOrderAppointment) {
                                // Dismisses any earlier dialog so that only one confirmation is
                                // open.
                                Utils.dialogDismiss(alert);
                                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                                builder.setTitle(context.getString(R.string.wert_alert));
                                builder.setMessage(context.getString(R.string.wert_delete_maint_order_worktime));
                                // Copied to a final local so the anonymous click listener below
                                // can capture it.
                                final MaintOrderWorktime finalItemSelected = itemSelected;
                                builder.setPositiveButton(context.getString(R.string.wert_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteData(finalItemSelected);
                                    }
                                });
                                // The No button has an empty listener, so the only effect is the
                                // dialog closing on its own.
                                builder.setNegativeButton(context.getString(R.string.wert_not), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                alert = builder.create();
                                alert.show();
                            }

                        }
                    });
            recyclerView.addOnItemTouchListener(itemTouchListener);
        }
    }

    /**
     * Adds the form above this tab in the order's worktime frame and pushes it on the back stack
     * under TAG. Request code 78 matches the check in onActivityResult, which reloads the list
     * only when that code returns with RESULT_OK.
     */
    public void onNewRecord() {
        try {
            TabMaintOrderWorktimeNewFragment tabMaintOrderWorktimeNewFragment = new TabMaintOrderWorktimeNewFragment();
            tabMaintOrderWorktimeNewFragment.setMaintOrder(_maintOrder);
            tabMaintOrderWorktimeNewFragment.setTargetFragment(this, 78);
            getFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_maint_order_worktime, tabMaintOrderWorktimeNewFragment, "TabMaintOrderWorktimeNewFragment").addToBackStack(TAG).commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Marks the tab active for the polling loops and resets isVisible, so the next onResume
     * triggers a load again.
     */
    @Override
    public void onStart() {
        super.onStart();
        activeFragment = true;
        isVisible = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
        isVisible = false;
    }

    /**
     * Signs in, fetches one worktime page, and then fetches the appointment page with the same
     * number. When syncPage is true, rows are appended and the adapter is told about the inserted
     * range through the given view. When it is false, the list is replaced and prepareListData
     * rebuilds the adapter after the appointments arrive. For example, a worktime count of 12 plus
     * an appointment count of 3 shows a total of 15.
     */
    @Override
    public void getData(boolean syncPage, RecyclerView _recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnected(context)) {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getMaintOrderWorktime(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderWorktime>>() {
                            @Override
                            public void onResponse(GenericResponseGet<MaintOrderWorktime> responseGet) {

                                if (responseGet != null) {
                                    // The page count comes from the worktime meta only, so the
                                    // appointment totals never affect when scrolling stops.
                                    totalPages = MivirioClient.logMetaTable(responseGet.getMeta(), "unknown_online", page);
                                    // dataCount is overwritten by every worktime page; appointment
                                    // counts are added to it after every page.
                                    dataCount = responseGet.getMeta().getCount();
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (syncPage) {
                                        // The start index is taken before appending. For example,
                                        // with 20 rows shown and 10 added,
                                        // notifyItemRangeInserted(20, 10) is posted to run on the
                                        // view's thread.
                                        int sizePreviousData = adapter.getItemCount();
                                        data.addAll(responseGet.getData());
                                        _recyclerView.post(() -> adapter.notifyItemRangeInserted(sizePreviousData, data.size() - sizePreviousData));
                                    } else {
                                        // In this path _recyclerView is null, so nothing is
                                        // notified here. The adapter is rebuilt after the
                                        // appointment response.
                                        data = responseGet.getData();
                                    }
                                        // Runs only after the worktime page has been stored, so
                                        // each page's appointment rows come after its worktime
                                        // rows.
                                        MivirioClient.getInstance().getMaintOrderAppointment(getFilterAppointment(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderAppointment>>() {
                                            @Override
                                            public void onResponse(GenericResponseGet<MaintOrderAppointment> responseGet) {
                                                if (responseGet != null) {
                                                    swipeRefreshLayout.setRefreshing(false);
                                                    dataCount += responseGet.getMeta().getCount();
                                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(dataCount)));
                                                    if (syncPage) {
                                                        int sizePreviousData = adapter.getItemCount();
                                                        for (MaintOrderAppointment appointment : responseGet.getData()) {
                                                            data.add(new MaintOrderWorktime(appointment));
                                                        }
                                                        _recyclerView.post(() -> adapter.notifyItemRangeInserted(sizePreviousData, data.size() - sizePreviousData));
                                                    } else {
                                                        for (MaintOrderAppointment appointment : responseGet.getData()) {
                                                            data.add(new MaintOrderWorktime(appointment));
                                                        }
                                                        prepareListData();
                                                    }
                                                } else {
                                                    // With no appointment response, the list is still
                                                    // built from the worktime rows alone.
                                                    prepareListData();
                                                }
                                            }

                                            @Override
                                            public void onFailure(HTTPResponse httpResponse) {
                                                swipeRefreshLayout.setRefreshing(false);
                                                String error = Utils.getRetrofitError(httpResponse, "maint_order_appointments", context);
                                                Utils.alertErrors(context, error);
                                            }
                                        });
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                                swipeRefreshLayout.setRefreshing(false);
                                String error = Utils.getRetrofitError(httpResponse, "maint_order_worktimes", context);
                                Utils.alertErrors(context, error);
                            }
                        });
                    } else
                        swipeRefreshLayout.setRefreshing(false);

                }

                @Override
                public void onFailure(HTTPResponse httpResponse) {
                    swipeRefreshLayout.setRefreshing(false);
                    String error = Utils.getRetrofitError(httpResponse, "maint_order_worktimes", context);
                    Utils.alertErrors(context, error);
                }
            });
        } else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public Map<String, String> getFilter() {
        Map<String, String> parameters = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();

        filters.add(MivirioClient.getFilter("maint_order_worktimes.maint_order_id", String.valueOf(_maintOrder.getId())));

        parameters.put("page", String.valueOf(page));
        parameters.put("filter", MivirioClient.getJSON(filters));
        parameters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        parameters.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return parameters;
    }

    /**
     * Uses the same static page number as getFilter, so worktime page N is always paired with
     * appointment page N.
     */
    public Map<String, String> getFilterAppointment() {
        Map<String, String> parameters = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();

        filters.add(MivirioClient.getFilter("maint_order_appointments.maint_order_id", String.valueOf(_maintOrder.getId())));

        parameters.put("page", String.valueOf(page));
        parameters.put("filter", MivirioClient.getJSON(filters));
        parameters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        parameters.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return parameters;
    }


    /**
     * When connected, it signs in and loads page 1 without paging. It also attaches
     * pull-to-refresh and a fresh endless-scroll listener right away, without waiting for sign-in
     * to finish. Without a connection, it only shows the internet message.
     */
    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        page = 1;
                        getData(false, null);
                    } else
                        swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            // A pull restarts from page 1 and replaces the list instead of appending.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                page = 1;
                getData(false, null);
            });

            //Load on scroll
            if (scrollListener != null)
                recyclerView.removeOnScrollListener(scrollListener);
            // The listener's own page argument is only logged; paging follows the static page
            // field. Example: with totalPages 3 and page already 3, nothing loads. With page 2,
            // page becomes 3 and that page is appended.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    if (TabMaintOrderWorktimeFragment.page >= totalPages)
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            TabMaintOrderWorktimeFragment.page++;
                            getData(true, view);
                        } else
                            Utils.msgInternetChecks(context);
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Shows the deleted-order message through Utils and builds the list from the database when an
     * order is set. Here, pull-to-refresh runs refreshContent, which syncs with the server and
     * then rebuilds from local data.
     */
    @Override
    public void prepareListDataLocal() {
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        if (_maintOrder != null)
            prepareListData();

        swipeRefreshLayout.setOnRefreshListener(() -> refreshContent(context));
    }


    /**
     * On the first resume while the tab is visible, it sets isVisible and calls
     * setUserVisibleHint(true), which schedules the load. A later resume does nothing until onStop
     * or onStart has reset isVisible.
     */
    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.e(TAG, "::onResume" + this.getUserVisibleHint() + ":" + isVisible);
        if (this.getUserVisibleHint() && !isVisible) {
            MivirioLog.e(TAG, "::onLatestResume");
            isVisible = true;
            setUserVisibleHint(true);
        }
    }

    /**
     * Loads only when the tab is visible and onResume has already run. A hint that arrives before
     * onResume is skipped and left to onResume. The 500 ms delay runs on a Handler for the calling
     * thread's looper.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isVisible) {
            new Handler().postDelayed(() -> {
                MivirioLog.e(TAG, "::onLatestResume -setUserVisibleHint");
                checkOnlineMode();
            }, 500);
        }
    }

    /**
     * The form opened by onNewRecord reports back with request code 78, and a successful result
     * reloads the list in the current mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 78 && resultCode == Activity.RESULT_OK) {
            checkOnlineMode();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only ever shows the button, never hides it. It checks the area block and approval mode, but
     * not whether the order can be edited.
     */
    public static void setVisible() {
        if (btnNewRecord != null && !MOBILE_BLOCK_CREATE_MAINT_ORDER_WORKTIMES && !isApproval)
            btnNewRecord.setVisibility(View.VISIBLE);
    }


    @Override
    public void sendData() {
    }

    /**
     * The choice follows MivirioApplication.isOnline(), the same switch that checkOnlineMode uses.
     */
    public void deleteData(MaintOrderWorktime maintOrderWorktime) {
        if (MivirioApplication.isOnline()) {
            deleteDataOnline(maintOrderWorktime);
        } else
            deleteDataLocal(maintOrderWorktime);
    }

    /**
     * Deletes softly: it stamps deletedAt with the UTC time and sets needSync, so the row stays
     * stored until a sync. For an appointment row, the wrapper's id is used to look up the stored
     * appointment, and nothing happens if no appointment is found.
     */
    public void deleteDataLocal(MaintOrderWorktime maintOrderWorktime) {
        if (maintOrderWorktime == null)
            return;

        if (maintOrderWorktime.isMaintOrderAppointment) {
            try {
                MaintOrderAppointment appointment = databaseHelper.getMaintOrderAppointmentDao().queryForId(maintOrderWorktime.getId());
                if (appointment != null) {
                    appointment.setDeletedAt(Utils.getDateTimeUTC());
                    appointment.setNeedSync(true);
                    databaseHelper.getMaintOrderAppointmentDao().update(appointment);
                    Toast.makeText(context, context.getString(R.string.wert_successfully_deleted), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        } else {
            try {
                maintOrderWorktime.setDeletedAt(Utils.getDateTimeUTC());
                maintOrderWorktime.setNeedSync(true);
                databaseHelper.getMaintOrderWorktimeDao().update(maintOrderWorktime);
                Toast.makeText(context, context.getString(R.string.wert_successfully_deleted), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
        // Rebuilds the list even when the update failed, then syncs right away if a connection
        // exists.
        updateListView(context);
        if (Utils.isConnected(context))
            refreshContent(context);

    }

    /**
     * Shows a blocking progress dialog, signs in, and sends a delete request: an appointment
     * carrying only the row's id, or the worktime itself. On success it shows a toast, reloads
     * through checkOnlineMode and closes the dialog. Every failure branch closes the dialog, and
     * the network failures also show an error.
     */
    public void deleteDataOnline(MaintOrderWorktime maintOrderWorktime) {
        dialog = new ProgressDialog(context);
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

        try {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        if (maintOrderWorktime.isMaintOrderAppointment) {
                            // Only the id is set, because the wrapper row is not itself an
                            // appointment and the delete request needs only the identifier.
                            MaintOrderAppointment appointment = new MaintOrderAppointment();
                            appointment.setId(maintOrderWorktime.getId());
                            MivirioClient.getInstance().sendMaintOrderAppointmentDelete(appointment, new MivirioCallbacksClass<MaintOrderAppointment>() {
                                @Override
                                public void onResponse(MaintOrderAppointment maintOrderAppointment) {
                                    Toast.makeText(context, context.getString(R.string.wert_successfully_deleted), Toast.LENGTH_LONG).show();
                                    checkOnlineMode();
                                    Utils.dialogDismiss(dialog);
                                }

                                @Override
                                public void onFailure(HTTPResponse httpResponse) {
                                    Utils.dialogDismiss(dialog);
                                    String error = Utils.getRetrofitError(httpResponse, "maint_order_appointments", context);
                                    Utils.alertErrors(context, error);
                                }
                            });
                        } else {
                            MivirioClient.getInstance().sendMaintOrderWorktimeDelete(maintOrderWorktime, new MivirioCallbacksClass<MaintOrderWorktime>() {
                                @Override
                                public void onResponse(MaintOrderWorktime maintOrderWorktime) {
                                    Toast.makeText(context, context.getString(R.string.wert_successfully_deleted), Toast.LENGTH_LONG).show();
                                    checkOnlineMode();
                                    Utils.dialogDismiss(dialog);
                                }

                                @Override
                                public void onFailure(HTTPResponse httpResponse) {
                                    Utils.dialogDismiss(dialog);
                                    String error = Utils.getRetrofitError(httpResponse, "maint_order_worktimes", context);
                                    Utils.alertErrors(context, error);
                                }
                            });
                        }
                    } else {
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse httpResponse) {
                    Utils.dialogDismiss(dialog);
                    String error = Utils.getRetrofitError(httpResponse, "maint_order_worktimes", context);
                    Utils.alertErrors(context, error);
                }
            });
        } catch (Exception e) {
            Utils.dialogDismiss(dialog);
            Utils.errorShows(e);
        }
    }

}
