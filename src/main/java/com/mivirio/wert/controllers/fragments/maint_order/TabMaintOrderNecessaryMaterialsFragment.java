/*
 * Shows the necessary-materials rows of one maintenance order in a list tab, loading them page by
 * page from the server when the app is online and from the local database otherwise. The host sets
 * the order and the approval flag through static fields before the view is built. onCreateView
 * reads area settings, wires the list and button in setFields, and checkOnlineMode picks the
 * online or local loading path. Online loads chain a sign-in call to a paged fetch, and scrolling
 * appends further pages. Offline refreshes start the GET service on a background thread and poll
 * its completion flag every second before reloading from the database on the UI thread; child
 * forms report back through onActivityResult.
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
import android.text.TextUtils;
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
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.UserGroup;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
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
 * Most state is static so the static refresh helpers, run from background threads, can reach the
 * list, adapter and views of the instance last created; each new instance overwrites them in
 * onCreateView and setFields.
 */
public class TabMaintOrderNecessaryMaterialsFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    /**
     * Used as the log tag, as the screen name passed at view creation and as the back-stack name
     * of the new-record form.
     */
    protected final static String TAG = "TabMaintOrderNecessaryMaterialsFragment";
    /**
     * Backing list for the adapter. Online loads either replace it with the response list or
     * append to it, and offline loads clear and refill it from the database.
     */
    protected static List<MaintOrderNecessaryMaterials> data = new ArrayList<MaintOrderNecessaryMaterials>();
    /**
     * Read from the area setting in onCreateView before setFields runs; when true, the new-record
     * button stays visible even offline.
     */
    boolean SYNCHRONIZE_MATERIALS_MOBILE = false;
    /**
     * True only when the area's setting value is exactly "1"; it lets a tap on a row open a
     * material reservation.
     */
    boolean ENABLE_OPENING_MR_THROUGH_MO = false;
    static DatabaseHelper databaseHelper;
    private static LinearLayoutManager linearLayoutManager;
    /**
     * Set true in onStart and false in onStop. Once it is false the polling loops in refreshList
     * and saveRefreshList stop retrying, and refreshContent only stops the spinner.
     */
    static boolean activeFragment;
    /**
     * Order whose rows are shown; set by the host before the view is created, and replaced in
     * updateListView by a fresh database read looked up by its mobile id.
     */
    private static MaintOrder _maintOrder;
    /**
     * When true the new-record button stays hidden, and taps and long presses do nothing.
     */
    private static boolean isApproval;

    /**
     * Null until prepareListData first runs; the tap handlers check for null before reading items
     * from it.
     */
    public static RecyclerViewAdapter adapter;
    private static TextView txtTotal;
    /**
     * Page count taken from the last response metadata; onLoadMore stops requesting once page
     * reaches it.
     */
    private static int totalPages;
    /**
     * 1-based page number sent by getFilter. It is reset to 1 for fresh loads, incremented before
     * each append request and decremented again when that request fails.
     */
    private static int page = 1;
    /**
     * Kept so the previous listener can be removed before a new one is added, which stops two
     * listeners firing for one scroll.
     */
    private static EndlessRecyclerViewScrollListener scrollListener;
    private ProgressDialog dialog;
    private static SessionUser sessionUser;
    Integer areaId;
    private long mLastLongClickDataTime = 0;
    private long mLastClickDataTime = 0;
    static Context context;
    private static SwipeRefreshLayout swipeRefreshLayout;

    static RecyclerView recyclerView;
    View view;
    private static Button btnNewRecord;
    /**
     * Last delete confirmation; it is dismissed before a new one is built, so only one is on
     * screen.
     */
    AlertDialog alert = null;


    public TabMaintOrderNecessaryMaterialsFragment() {
    }

    /**
     * Static, so the flag applies to every instance and must be set before the view is created.
     */
    public void setApproval(boolean approval) {
        TabMaintOrderNecessaryMaterialsFragment.isApproval = approval;
    }

    /**
     * Must be set before onCreateView; area lookup, filters and both child forms read this order.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        TabMaintOrderNecessaryMaterialsFragment._maintOrder = maintOrder;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Checking if user is Online
        if ((MivirioApplication.isOnline()) && (_maintOrder != null)) {
            // Online the order carries the area id directly, while offline it is taken from the
            // loaded area object. areaId stays null if neither is available, which skips both
            // setting lookups below.
            areaId = _maintOrder.getAreaId();
        } else {
            if (_maintOrder != null && _maintOrder.getArea() != null) {
                areaId = _maintOrder.getArea().getId();
            }
        }
        if (_maintOrder != null && areaId != null) {
            SYNCHRONIZE_MATERIALS_MOBILE = MivirioDao.isRequiredKey(databaseHelper, Setting.SYNCHRONIZATION_MATERIALS_MOBILE, areaId);
        }
        if (areaId != null) {
            Setting setting = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(MivirioApplication.getContext()), Setting.ENABLE_OPENING_MR_THROUGH_MO, areaId);
            // A missing setting or any value other than "1" leaves the flag false.
            if ((setting != null) && (setting.getSettingValue().equals("1"))) {
                ENABLE_OPENING_MR_THROUGH_MO = true;
            }
        }
        // setFields has to run after the flags are read, because it uses
        // SYNCHRONIZE_MATERIALS_MOBILE for the button visibility. checkOnlineMode then needs the
        // recycler view and refresh layout that setFields assigns.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    /**
     * Runs on a new thread so starting the service and polling never block the caller. With no
     * connection or an inactive fragment it only stops the spinner, posting to the layout so that
     * change runs on the UI thread. Otherwise it clears both completion flags, starts the GET
     * service, sends data for this table and polls on a second thread through refreshList.
     */
    public static void refreshContent(final Context _context) {
        try {
            new Thread() {
                public void run() {
                    if (!Utils.isConnected(_context) || !activeFragment) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
                        }
                    } else {
                        databaseHelper = DatabaseHelper.getHelper(_context);
                        Intent it = new Intent(_context, MivirioServiceGET.class);
                        // The completion flags are cleared before the service starts, so the
                        // polling below does not see a value left over from an earlier run.
                        MivirioServiceGET.setOkSaveMaintOrderNecessaryMaterials(false);
                        MivirioServiceGET.setOkMaintOrderNecessaryMaterials(false);
                        _context.startService(it);
                        Utils.sendData(databaseHelper, true, "maint_order_necessary_materials", context);
                        // Polling gets its own thread because refreshList sleeps between checks.
                        new Thread() {
                            public void run() {
                                refreshList(_context);
                            }
                        }.start();
                    }
                }
            }.start();
        } catch (Exception e) {
            Utils.errorShows(e);
        }

    }

    /**
     * Checks the service's completion flag once a second, recursing after each sleep, and hands
     * off to saveRefreshList once it is true; a null flag counts as not done. If the fragment
     * stops being active first, the loop ends without touching the list. Each wait adds a stack
     * frame, so ten seconds of waiting means ten nested calls.
     */
    public static void refreshList(final Context context) {
        try {
            if ((MivirioServiceGET.getOkMaintOrderNecessaryMaterials() != null) && MivirioServiceGET.getOkMaintOrderNecessaryMaterials()) {
                saveRefreshList(context);
            } else {
                if (activeFragment) {
                    Thread.sleep(1000);
                    refreshList(context);
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Repeats the same flag check, then switches to the UI thread to stop the spinner and reload
     * the list, because views may only be touched there. The context must be an Activity for the
     * cast to succeed. It returns true in every case, including when polling was abandoned or an
     * exception was caught.
     */
    public static boolean saveRefreshList(final Context context) {
        try {
            if ((MivirioServiceGET.getOkMaintOrderNecessaryMaterials() != null) && MivirioServiceGET.getOkMaintOrderNecessaryMaterials()) {
                ((Activity) context).runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // The reload uses the static context captured in onCreateView, not the context
                    // passed in.
                    updateListView(TabMaintOrderNecessaryMaterialsFragment.context);
                });
            } else {
                if (activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList(context);
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        // Looks up the list, refresh layout and footer in the inflated view; the footer shows a
        // total of 0 until data arrives.
        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        // use a linear layout manager
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Evento de clik no item da lista
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                mLastClickDataTime = SystemClock.elapsedRealtime();
                if (SystemClock.elapsedRealtime() - mLastClickDataTime <= 1000) {
                    // A tap acts only outside approval mode and only when the area allows
                    // reservations from orders. It opens the reservation form for a row that has a
                    // server id and an empty reservation list, so rows already reserved, or
                    // missing, are ignored.
                    if (!isApproval) {
                        MaintOrderNecessaryMaterials maintOrderNecessaryMaterials = null;
                        if (ENABLE_OPENING_MR_THROUGH_MO) {
                            if (adapter != null) {
                                maintOrderNecessaryMaterials = (MaintOrderNecessaryMaterials) adapter.getItem(position);
                            }
                            if ((maintOrderNecessaryMaterials != null) && (maintOrderNecessaryMaterials.getId() != null)) {
                                if (TextUtils.isEmpty(maintOrderNecessaryMaterials.getListMaterialReservation())) {
                                    onCreateNewMaterialReservation(maintOrderNecessaryMaterials);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                mLastLongClickDataTime = SystemClock.elapsedRealtime();
                if (SystemClock.elapsedRealtime() - mLastLongClickDataTime <= 1000) {
                    // A long press offers deletion only when tabs are editable and approval is
                    // off, and the user is an admin or has no group information. The row must also
                    // belong to the current user, have a server id, be enabled and carry the red
                    // traffic-light slug, compared ignoring case; anything else is silently
                    // ignored.
                    if (MaintOrderFragment.editableTabs && !isApproval) {
                        if ((sessionUser == null) || (sessionUser.getUserGroup() == null)
                                || (sessionUser.getUserGroup().getRoleId() == UserGroup.ADMIN)) {
                            MaintOrderNecessaryMaterials itemSelected = null;
                            if (adapter != null) {
                                itemSelected = (MaintOrderNecessaryMaterials) adapter.getItem(position);
                            }
                            if ((itemSelected != null) && (itemSelected.getId() != null)
                                    && (itemSelected.getUserId() != null ) && sessionUser != null
                                    && sessionUser.getId() == itemSelected.getUserId().intValue()
                                    && itemSelected.isEnabled()
                                    && itemSelected.getTraphiclightSlug().equalsIgnoreCase(MaintOrderNecessaryMaterials.TRAFFICLIGHT_SLUG_RED)) {
                                Utils.dialogDismiss(alert);
                                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                                builder.setTitle(context.getString(R.string.wert_alert));
                                builder.setMessage(context.getString(R.string.wert_delete_maint_order_necessary_materials));
                                // Copied into an effectively final local so the button listener
                                // can capture it.
                                MaintOrderNecessaryMaterials finalItemSelected = itemSelected;
                                builder.setPositiveButton(context.getString(R.string.wert_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteData(finalItemSelected);
                                    }
                                });
                                // The negative button only closes the dialog.
                                builder.setNegativeButton(context.getString(R.string.wert_not), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alert = builder.create();
                                alert.show();
                            }
                        }
                    }
                }
            }
        }));
        btnNewRecord = view.findViewById(R.id.btn_new_record);
        // The button is hidden when offline without mobile material sync, when the order may not
        // be edited, or in approval mode; setVisible can show it again later.
        if ((!MivirioApplication.isOnline() && !SYNCHRONIZE_MATERIALS_MOBILE) || !MaintOrderFragment.allowsEditingMaintOrder() || isApproval) {
            btnNewRecord.setVisibility(View.GONE);
        }
        // The host activity must be a MainActivity, otherwise this cast throws.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);
        btnNewRecord.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onNewRecord();
        });

    }

    /**
     * Adds the reservation form on top of this list inside the order's frame and pushes it onto
     * the back stack, so Back returns here. This fragment is its target under the reservation
     * request code, which onActivityResult uses to reload after a successful save.
     */
    private void onCreateNewMaterialReservation(MaintOrderNecessaryMaterials maintOrderNecessaryMaterials) {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            TabMaintOrderMaterialReservationNew newFragment = new TabMaintOrderMaterialReservationNew();
            newFragment.setTargetFragment(this, TablesFieldsNames.FRAGMENT_MAINT_ORDER_MATERIAL_RESERVATION);
            newFragment.setMaintOrder(_maintOrder);
            newFragment.setMaintOrderNecessaryMaterials(maintOrderNecessaryMaterials);
            transaction.add(R.id.fragment_frame_layout_maint_order_necessary_materials, newFragment,
                    "TabMaintOrderEstMaterialUsageNewFragment").addToBackStack("TabMaintOrderEstMaterialUsageNewFragment").commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void checkOnlineMode() {
        // Runs at view creation, after a child form returns RESULT_OK and after an online delete,
        // so it is also the reload path.
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Offline, it replaces the shared list with the database rows for the order; online, it keeps
     * whatever getData stored. In both cases it builds a new adapter over the list, since the list
     * object itself may have been replaced, and writes its size to the footer.
     */
    private void prepareListData() {
        if ((_maintOrder != null) && !MivirioApplication.isOnline()) {
            data.clear();
            data = MivirioDao.getMaintOrderNecessaryMaterialsByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
        }
        TabMaintOrderNecessaryMaterialsFragment.adapter = new RecyclerViewAdapter<>(
                data, context, "maint_order_necessary_materials");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    /**
     * Works only offline. It rereads the order by mobile id, so a server id stored since the last
     * read is seen, then reloads the order's rows into the existing list in place so the current
     * adapter can refresh with notifyDataSetChanged. If the order has no server id yet, the list
     * is left as it is. Any exception, such as an adapter not yet created, is logged and shown
     * rather than thrown.
     */
    public static void updateListView(Context context) {
        try {
            if ((TabMaintOrderNecessaryMaterialsFragment.context != null) && !MivirioApplication.isOnline()) {
                _maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, _maintOrder.getIdMobile());
                if ((_maintOrder != null) && (_maintOrder.getId() != null)) {
                    data.clear();
                    List<MaintOrderNecessaryMaterials> rows = MivirioDao.getMaintOrderNecessaryMaterialsByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
                    // A null result leaves the list empty after the clear.
                    if (rows != null) {
                        data.addAll(rows);
                    }
                    adapter.notifyDataSetChanged();
                    txtTotal.setText(String.format(TabMaintOrderNecessaryMaterialsFragment.context.getString(R.string.wert_total_of), String.valueOf(data.size())));
                }
            }
        } catch (Exception e) {
            MivirioLog.i(TAG, "Lista não está instanciada ");
            Utils.errorShows(e);
        }
    }

    /**
     * Opens the new-row form the same way as the reservation form, with this fragment as target
     * under the necessary-materials request code, and pushes it under this fragment's tag as
     * back-stack name.
     */
    public void onNewRecord() {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            TabMaintOrderNecessaryMaterialsNewFragment newFragment = new TabMaintOrderNecessaryMaterialsNewFragment();
            newFragment.setTargetFragment(this, TablesFieldsNames.FRAGMENT_MAINT_ORDER_NECESSARY_MATERIALS);
            newFragment.setMaintOrder(_maintOrder);
            transaction.add(R.id.fragment_frame_layout_maint_order_necessary_materials, newFragment,
                    "TabMaintOrderNecessaryMaterialsNewFragment")
                    .addToBackStack(TabMaintOrderNecessaryMaterialsFragment.TAG).commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }

    @Override
    public void getData(final boolean syncPage, final RecyclerView _recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        // Without a connection it reports the problem and returns before sending any request.
        if (!Utils.isConnected(TabMaintOrderNecessaryMaterialsFragment.context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                                                  @Override
                                                  public void onResponse(Boolean success) {
                                                      if (success) {
                                                          MivirioClient.getInstance().getMaintOrderNecessaryMaterials(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderNecessaryMaterials>>() {
                                                              @Override
                                                              public void onResponse(GenericResponseGet<MaintOrderNecessaryMaterials> genericResponse) {
                                                                  if (genericResponse != null) {
                                                                      // The page total bounds later onLoadMore calls. The
                                                                      // footer shows the server's total count, not the
                                                                      // number of rows loaded so far.
                                                                      totalPages = MivirioClient.getInstance().logMetaTable(genericResponse.getMeta(), "unknown_online", page);
                                                                      txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(genericResponse.getMeta().getCount())));
                                                                      swipeRefreshLayout.setRefreshing(false);
                                                                      if (syncPage) {
                                                                          int oldSize = adapter.getItemCount();
                                                                          data.addAll(genericResponse.getData());
                                                                          // _recyclerView is null on fresh loads, so it is
                                                                          // only used in this append branch; posting defers
                                                                          // the notification until after the current layout
                                                                          // pass.
                                                                          _recyclerView.post(() -> adapter.notifyItemRangeInserted(oldSize, data.size() - oldSize));
                                                                      } else {
                                                                          data = genericResponse.getData();
                                                                          prepareListData();
                                                                      }
                                                                  } else if (syncPage) {
                                                                      // A null response leaves the list unchanged and
                                                                      // rolls back the page number, so the same page is
                                                                      // requested next time.
                                                                      page--;
                                                                  }
                                                              }

                                                              @Override
                                                              public void onFailure(HTTPResponse error) {
                                                                  if (syncPage) page--;
                                                                  swipeRefreshLayout.setRefreshing(false);
                                                                  String message = Utils.getRetrofitError(error, "maint_order_necessary_materials", context);
                                                                  Utils.alertErrors(context, message);
                                                              }
                                                          });
                                                      } else {
                                                          if (syncPage) page--;
                                                          swipeRefreshLayout.setRefreshing(false);
                                                      }
                                                  }

                                                  @Override
                                                  public void onFailure(HTTPResponse error) {
                                                      if (syncPage) page--;
                                                      swipeRefreshLayout.setRefreshing(false);
                                                      String message = Utils.getRetrofitError(error, "maint_order_necessary_materials", context);
                                                      Utils.alertErrors(context, message);
                                                  }
                                              }
        );
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> options = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();
        filter.add(MivirioClient.getInstance().getFilter("maint_order_necessary_materials.maint_order_id", String.valueOf(_maintOrder.getId())));
        options.put("page", String.valueOf(page));
        options.put("filter", MivirioClient.getInstance().getJSON(filter));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        options.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return options;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        getData(false, null);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            swipeRefreshLayout.setOnRefreshListener(() -> {
                page = 1;
                getData(false, null);
            });

            // endless Scrolling
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (TabMaintOrderNecessaryMaterialsFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // Incremented before the request so getFilter sends the next page; getData
                        // decrements it again on failure.
                        TabMaintOrderNecessaryMaterialsFragment.page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            Utils.msgInternetChecks(context);
        }
    }


    @Override
    public void prepareListDataLocal() {
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        if ((_maintOrder != null)) {
            prepareListData();
        }
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshContent(context);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TablesFieldsNames.FRAGMENT_MAINT_ORDER_NECESSARY_MATERIALS:
            case TablesFieldsNames.FRAGMENT_MAINT_ORDER_MATERIAL_RESERVATION:
                if (resultCode == Activity.RESULT_OK) {
                    checkOnlineMode();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void sendData() {
    }

    /**
     * Static so other screens can show the button again; it is never shown in approval mode or
     * before setFields has run.
     */
    public static void setVisible() {
        if (btnNewRecord != null && !isApproval) {
            btnNewRecord.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Picks the delete path using the same online flag that chooses the loading path.
     */
    public void deleteData(MaintOrderNecessaryMaterials maintOrderNecessaryMaterials) {
        if (MivirioApplication.isOnline()) {
            deleteDataOnline(maintOrderNecessaryMaterials);
        } else {
            deleteDataLocal(maintOrderNecessaryMaterials);
        }
    }

    /**
     * Marks the row deleted with a UTC timestamp and flags it for sync instead of removing it, so
     * the deletion can be sent later. It then reloads the list and, when a connection exists,
     * starts a background sync. A null row is ignored, and a failed update is shown but the list
     * is still reloaded.
     */
    public void deleteDataLocal(MaintOrderNecessaryMaterials maintOrderNecessaryMaterials) {
        if (maintOrderNecessaryMaterials == null) {
            return;
        }
        try {
            maintOrderNecessaryMaterials.setDeletedAt(Utils.getDateTimeUTC());
            maintOrderNecessaryMaterials.setNeedSync(true);
            databaseHelper.getMaintOrderNecessaryMaterialsDao().update(maintOrderNecessaryMaterials);
            Toast.makeText(context, context.getString(R.string.wert_successfully_deleted), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        updateListView(context);
        if (Utils.isConnected(context)) {
            refreshContent(context);
        }
    }

    /**
     * Shows a blocking progress dialog, signs in, then asks the server to delete the row. Success
     * shows a toast and reloads through checkOnlineMode. Every outcome, including a failed sign-in
     * or a thrown exception, dismisses the dialog.
     */
    public void deleteDataOnline(MaintOrderNecessaryMaterials maintOrderNecessaryMaterials) {
        dialog = new ProgressDialog(context);
        // The dialog shown and later dismissed is the one returned by ProgressDialog.show, which
        // replaces the instance assigned on the line before.
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        try {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().sendMaintOrderNecessaryMaterialDelete(maintOrderNecessaryMaterials, new MivirioCallbacksClass<MaintOrderNecessaryMaterials>() {

                            @Override
                            public void onResponse(MaintOrderNecessaryMaterials maintOrderMaterialReservation2) {
                                Toast.makeText(context, context.getString(R.string.wert_successfully_deleted), Toast.LENGTH_LONG).show();
                                checkOnlineMode();
                                Utils.dialogDismiss(dialog);
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                String message = Utils.getRetrofitError(error, "maint_order_necessary_materials", context);
                                Utils.alertErrors(context, message);
                            }
                        });
                    } else {
                        // A sign-in that reports false dismisses the dialog without showing any
                        // message.
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    String message = Utils.getRetrofitError(error, "maint_order_necessary_materials", context);
                    Utils.alertErrors(context, message);
                }
            });
        } catch (Exception e) {
            Utils.dialogDismiss(dialog);
            Utils.errorShows(e);
        }
    }
}
