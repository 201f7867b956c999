/*
 * Shows maintenance orders grouped under date headers in a RecyclerView, with filters for status,
 * specialty, service type, team, four location levels, asset, a date range and search text. Each
 * load comes either from the remote API or from the local database, depending on
 * MivirioApplication.isOnline(). Most state lives in static fields, so filter choices, the item
 * list and the adapter are shared by every instance and outlive a recreated view. onCreateView
 * binds views through setFields and then calls checkOnlineMode. That routes to
 * prepareListDataOnline (sign-in, status list, then getData pages built by getFilter) or to
 * prepareListDataLocal and prepareListData. Picker fragments return their choice through
 * onActivityResult, which stores it, fills parent locations and reloads the list.
 */
package com.mivirio.wert.controllers.fragments.maint_order.approval;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.HomeFragment;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.fragments.maint_order.NewMaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.adapters.AdapterFilterMaintOrderStatus;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.ListViewAsset;
import com.mivirio.wert.views.recyclers.ListViewEmployeeTeam;
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.mivirio.wert.views.recyclers.ListViewMaintServiceType;
import com.mivirio.wert.views.recyclers.ListViewSpecialty;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.expandable.EventItem;
import com.mivirio.wert.views.recyclers.expandable.EventsAdapter;
import com.mivirio.wert.views.recyclers.expandable.HeaderItem;
import com.mivirio.wert.views.recyclers.expandable.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The search view listeners re-query the list when the query is submitted, changed or closed. The
 * two app interfaces supply the load contract that checkOnlineMode, getData, getFilter and the
 * prepare methods follow.
 */
public class TabMaintOrderApprovalFragment extends Fragment
        implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    /**
     * Used as the log tag and as the back stack name when an order detail is pushed over this
     * list.
     */
    public final static String TAG = "TabMaintOrderApprovalFragment";

    /* ----------------------------LISTVIEW ITENS------------------------------------- */
    private static List<ListItem> items = new ArrayList<>();
    /**
     * Counts order rows, not headers, added by listAdapterData and listAdapterDataOnline. It is
     * reset on every full reload.
     */
    private static int totalEvent = 0;
    /**
     * Replaced by a new EventsAdapter on each full reload. Pagination keeps it and only notifies
     * it of the inserted range.
     */
    private static EventsAdapter adapter;
    private View view;
    private Context context;
    private static RecyclerView recyclerView;
    private static LinearLayoutManager linearLayoutManager;
    /**
     * At most one listener is attached at a time. Each loader removes the old one before adding
     * its own, so local and online paging never both fire.
     */
    private static EndlessRecyclerViewScrollListener scrollListener ;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static TextView txtTotal;
    private static Button btnNewRecord;

    public TextView txtSpecialty;
    public TextView txtMaintServiceType;
    private TextView txtEmployeeTeam;

    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;
    private TextView txtAsset;

    private static SearchView searchMaintOrder;

    /**
     * A date range applies only when both ends are set; if either is null the start and finish
     * strings stay empty in every query.
     */
    private static DateTime startDateTime = null;
    private static DateTime finishDateTime = null;

    private Gson gson = new Gson();

    /* ----------------------------OBJETOS------------------------------------- */
    private static Specialty specialty = null;
    /**
     * A null value means no filtering by that field. These are static, so choices made in an
     * earlier instance stay until cleared, except specialty, service type and team, which
     * onCreateView resets.
     */
    private static MaintServiceType maintServiceType = null;
    private static EmployeeTeam employeeTeam = null;
    private static Location locations1 = null;
    private static Location locations2 = null;
    private static Location locations3 = null;
    private static Location locations4 = null;
    private static Asset asset = null;
    /**
     * When non-null, queries are limited to orders of this request and the new-record button may
     * show. newInstance resets it to null.
     */
    private static MaintReq _maintReq = null;
    /**
     * Passed as the boolean after employeeTeam to the local count and list queries.
     */
    private static boolean _isCorrectiveOM = false;
    /**
     * Chooses the action bar title and the default status, and is passed to the DAO queries and to
     * the order detail fragment.
     */
    private static boolean _isApproval = false;

    /**
     * Area string from MivirioDao, passed to the local queries and into every FilterRecyclerView
     * snapshot.
     */
    private static String areaUsers;
    private static SessionUser sessionUser;
    private static ViewDialog viewDialog;
    private static TextView startedAt;
    private static TextView finishedAt;
    private static ImageView btnSearchDate;

    /**
     * Online paging: page is 1-based and reset to 1 on a full reload. totalPages comes from the
     * response meta, and onLoadMore stops asking once page reaches it.
     */
    private int page = 1;
    private int totalPages = 0;
    public static CheckBox checkBoxCreatedAt;
    public static CheckBox checkBoxScheduledTo;
    public static CheckBox checkBoxEstFinishAt;
    /**
     * Tracks whether the filter panel is open; imageFilterDate toggles it.
     */
    private boolean isFilterDate = false;

    private static ImageView imageFilterDate;
    private static ImageView imageClearFilter;
    public static TableRow tableRowCheckBox;
    public static TableRow tableRowRadioGroupSchedule;
    private static TableRow tableRowDates;

    private TableLayout tlFilters;
    private DatabaseHelper databaseHelper;

    private TableRow tRTLoc3;
    private TableRow tRLoc3;
    private TableRow tRTLoc4;
    private TableRow tRLoc4;

    /**
     * True between onStart and onPause. The refresh polling loops keep waiting only while it is
     * true.
     */
    private boolean activeFragment = false;
    /**
     * checkOnlineMode skips an online load if less than 2000 ms passed since the previous call.
     * The stamp is renewed on every online call, even a skipped one.
     */
    private long mLastClickTimeCheckOnlineMode = 0; //verifica a velocidade do clique ao verificar se esta online

    /* ----------------------------LISTVIEW ITENS------------------------------------- */
    private static TreeMap<String, List<MaintOrder>> dataToGroup = new TreeMap<>();
    /**
     * Chosen status filter. getFilter falls back to MaintOrderStatus.SCHEDULED when it is null.
     */
    private static MaintOrderStatus maintOrderStatus = null;
    private static AutoCompleteTextView autocompleteMaintOrderStatus;
    /**
     * onCreateView resets it to empty. An empty list signals that the status options still need
     * loading, online through prepareMaintOrderStatus or offline from the database.
     */
    public static List<MaintOrderStatus> maintOrderStatuses;
    /**
     * Holds only the latest online page; each response replaces it rather than appending.
     */
    private static List<MaintOrder> allData = new ArrayList<>();
    AdapterFilterMaintOrderStatus adapterFilterMaintOrderStatus;
    /**
     * Sent to the asset picker as "is_active_key". Only its declared value is ever used here.
     */
    private boolean ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = false;

    /**
     * Clears the static request filter so one from a previous screen does not carry over.
     * setMaintReq must therefore be called after newInstance, not before.
     */
    public static TabMaintOrderApprovalFragment newInstance() {
        TabMaintOrderApprovalFragment fragment = new TabMaintOrderApprovalFragment();
        _maintReq = null;
        return fragment;
    }

    /**
     * Writes a static field that setFields and the queries read, so it must be set before the view
     * is created.
     */
    public void setMaintReq(MaintReq maintReq) {
        _maintReq = maintReq;
    }

    public void setIsApproval(boolean isApproval) {
        _isApproval = isApproval;
    }

    public void setCorrectiveOM(boolean correctiveOM) {
        _isCorrectiveOM = correctiveOM;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        setHasOptionsMenu(false); // No options menu on actionBar
        view = inflater.inflate(R.layout.fragment_maint_order_list, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // Session user and area are read before setFields, because the listeners and filter
        // snapshots built there use them.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        viewDialog = new ViewDialog(getActivity());
        // An empty status list makes the next load fetch the status options again. Location,
        // asset, date and status selections are not reset here and keep earlier values.
        maintOrderStatuses = new ArrayList<>();
        specialty = null;
        maintServiceType = null;
        employeeTeam = null;

        // Without the APPROVER permission, the home screen is shown. The method still continues
        // and builds this view.
        if( MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.APPROVER) == null ){
            ((MainActivity) getActivity()).showFragment(HomeFragment.newInstance(), "HomeFragment");
        }

        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_approver), PermissionUserGroupDevice.MENU_SIGNATURE);

        //Chama método que inicializa os campos globais
        setFields(view);
        // The first load runs only after setFields, since the loaders use the views and checkboxes
        // bound there.
        checkOnlineMode();

        return view;
    }

    /**
     * Offline swipe refresh: starts MivirioServiceGET, sends pending "maint_orders" data, then
     * waits in a background thread for the service to finish. With no connection or an inactive
     * fragment, it only stops the spinner.
     */
    private void refreshContent() {
        if (Utils.isConnected(context) && activeFragment) {
            getActivity().runOnUiThread(() -> {
                Intent intentService = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intentService);

                Utils.sendData(databaseHelper, true, "maint_orders", context);

                // Both flags are set to false so refreshList waits until the service marks the
                // maintenance orders as done.
                MivirioServiceGET.setOkMaintOrder(false);
                MivirioServiceGET.setOkSaveMaintOrder(false);

                // Runs off the UI thread because refreshList sleeps between checks.
                new Thread() {
                    public void run() {
                        refreshList();
                    }
                }.start();
            });
        }else{
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Checks the service flag once a second while the fragment is active, then hands off to
     * saveRefreshList. If the fragment goes inactive first, it sets both flags to true to end the
     * wait.
     */
    private void refreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrder() != null && MivirioServiceGET.getOkMaintOrder()) { //Todos ok, salva os req
                if (saveRefreshList()) { //Populate views
                    return;
                }
            } else{
                if( activeFragment ){
                    Thread.sleep(1000);
                    refreshList();
                }else{
                    MivirioServiceGET.setOkMaintOrder(true);
                    MivirioServiceGET.setOkSaveMaintOrder(true);
                }
            }
        } catch (Exception e) {
            // Any error, including an interrupted sleep, is shown and the spinner is stopped.
            Utils.errorShows(e);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Only screens not tied to a maintenance request set the title: the approver title when
     * _isApproval is true, otherwise the order list title. Called from onStart and onResume.
     */
    public void setTitle(){
        if ( _maintReq == null ) {
            MivirioLog.i(TAG, "setTitle");
            if (_isApproval) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_approver), PermissionUserGroupDevice.MENU_SIGNATURE);
            } else {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_maint_order_list), PermissionUserGroupDevice.MENU_OM);
            }
        }
    }

    /**
     * When the service reports success and the fragment is still attached, it rebuilds the list on
     * the UI thread with the current search text. It then sets both flags to null, which marks the
     * service idle. The method returns true on every path.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrder() != null && MivirioServiceGET.getOkMaintOrder() && getActivity() != null) { //Todos ok, salva os req
                getActivity().runOnUiThread (() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    prepareListData(context, searchMaintOrder.getQuery().toString());
                    MivirioServiceGET.setOkMaintOrder(null);
                    MivirioServiceGET.setOkSaveMaintOrder(null);
                    // Ends only the Runnable, not saveRefreshList.
                    return;
                });
            } else{
                if( activeFragment ){
                    Thread.sleep(1000);
                    saveRefreshList();
                }else{
                    MivirioServiceGET.setOkMaintOrder(null);
                    MivirioServiceGET.setOkSaveMaintOrder(null);
                }
            }
        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            Utils.errorShows(e);
        }

        return true;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.lst_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        searchMaintOrder = view.findViewById(R.id.edit_search_maint_order);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        btnNewRecord = view.findViewById(R.id.btn_new_record);
        tlFilters = view.findViewById(R.id.tl_filters);

        txtSpecialty = view.findViewById(R.id.txt_specialty);
        // clearTextView hides each clear icon at first and wires its click.
        // fillAutomaticTextRecyclerView shows it again once a value is chosen.
        clearTextView(R.id.clear_specialty);

        txtMaintServiceType = view.findViewById(R.id.txt_maint_service_type);
        clearTextView(R.id.clear_maint_service_type);

        txtEmployeeTeam = view.findViewById(R.id.txt_employee_team);
        clearTextView(R.id.clear_employee_team);

        txtLoc1 = view.findViewById(R.id.txt_loc1);
        clearTextView(R.id.clear_loc1);

        txtLoc2 = view.findViewById(R.id.txt_loc2);
        clearTextView(R.id.clear_loc2);

        tRTLoc3 = view.findViewById(R.id.table_row_text_loc3);
        tRLoc3 = view.findViewById(R.id.table_row_loc3);
        txtLoc3 = view.findViewById(R.id.txt_loc3);
        clearTextView(R.id.clear_loc3);
        tRTLoc4 = view.findViewById(R.id.table_row_text_loc4);
        tRLoc4 = view.findViewById(R.id.table_row_loc4);
        txtLoc4 = view.findViewById(R.id.txt_loc4);
        clearTextView(R.id.clear_loc4);
        txtAsset = view.findViewById(R.id.txt_asset);
        clearTextView(R.id.clear_asset);

        autocompleteMaintOrderStatus = view.findViewById(R.id.autocomplete_maint_order_status);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        startedAt = view.findViewById(R.id.txt_started_at);
        finishedAt = view.findViewById(R.id.txt_finished_at);
        btnSearchDate = view.findViewById(R.id.btn_search_dates);
        ((MainActivity) context).changeColorImage(btnSearchDate);
        ((MainActivity) context).setTextViewDrawableColor(startedAt);

        checkBoxCreatedAt = view.findViewById(R.id.checkBoxCreatedAt);
        checkBoxScheduledTo = view.findViewById(R.id.checkBoxScheduledTo);
        checkBoxEstFinishAt = view.findViewById(R.id.checkBoxEstFinishAt);

        imageFilterDate = view.findViewById(R.id.imageFilterDate);
        ((MainActivity) context).changeColorImage(imageFilterDate);
        imageClearFilter = view.findViewById(R.id.imageClearFilter);
        ((MainActivity) context).changeColorImage(imageClearFilter);
        tableRowCheckBox = view.findViewById(R.id.tableRowCheckBox);
        tableRowRadioGroupSchedule = view.findViewById(R.id.tableRowRadioGroupSchedule);
        tableRowRadioGroupSchedule.setVisibility(View.GONE);
        tableRowDates = view.findViewById(R.id.tableRowDates);

        // Remove the magnifier icon from the searchview
        int id = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView closeButton = (ImageView) searchMaintOrder.findViewById(id);
        // Remove default ImageView
        ((ViewGroup) closeButton.getParent()).removeView(closeButton);

        // For a linked request, offline mode reloads it from the database by mobile id so the
        // status check below uses the stored record.
        if (_maintReq != null) {
            try{
                if( !MivirioApplication.isOnline() ){
                    _maintReq = MivirioDao.getMaintReqByIdMobile(databaseHelper, _maintReq.getIdMobile());
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }

            if( _maintReq.getMaintReqStatus() != null )
                MivirioLog.i(TAG, "STATUS DA SS: "+_maintReq.getMaintReqStatus().toString());

            if( _maintReq.getMaintReqStatus() != null ){
                MivirioLog.i(TAG, "STATUS DA SS: "+_maintReq.getMaintReqStatus().toString());

                //-----valida o tipo do status da solicitação
                //true se for Nova ou se Em análise ou Em Execucao ou Pendente
                if( _maintReq.getMaintReqStatus().getId() == MaintReqStatus.NEW
                        ||_maintReq.getMaintReqStatus().getId() == MaintReqStatus.IN_ANALYSIS
                        ||_maintReq.getMaintReqStatus().getId() == MaintReqStatus.IN_EXECUTION
                        ||_maintReq.getMaintReqStatus().getId() == MaintReqStatus.ON_HOLD ){

                    // The button shows only for requests in NEW, IN_ANALYSIS, IN_EXECUTION or
                    // ON_HOLD status. Any other status, or none, hides it.
                    btnNewRecord.setVisibility(View.VISIBLE);
                    btnNewRecord.setOnClickListener(v -> {
                        Utils.hideKeyboardView(context, v);
                        onNewRecord();
                    });
                }else{ //Se não
                    btnNewRecord.setVisibility(View.GONE);
                }
            }else{
                btnNewRecord.setVisibility(View.GONE);
            }

            //Verifico se tenho settings de validar limite por maint_req
            Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.LIMIT_ONE_MAINT_ORDER_BY_MAINT_REQ, _maintReq.getArea().getId());
            String areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            // Counts orders of the request with no date, search or checkbox filters, but with the
            // current status and picker filters.
            long countData = MivirioDao.getCountMaintOrder(
                    DatabaseHelper.getHelper(context), areaUsers,_maintReq,
                    null, null, false, false, false, null, false,
                    maintOrderStatus, specialty, maintServiceType, employeeTeam, false, getFilterRecyclerViewSelected());

            // With the setting value "1" and at least one order, the button is hidden. With value
            // "1" and count 0, or value "0", it stays as set above. Integer.parseInt throws if the
            // value is not numeric.
            if ( (setting != null) && ( Integer.parseInt(setting.getSettingValue()) == 1 ) && (countData >= 1 ) ) {
                btnNewRecord.setVisibility(View.GONE);
            }
            //Fim da validação
        }else{
            btnNewRecord.setVisibility(View.GONE);
        }

        // A date search needs both dates and a start not after the finish. isAfter is strict, so
        // equal dates pass.
        btnSearchDate.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            if( startDateTime == null || finishDateTime == null ){
                Utils.createDialog(
                        context,
                        getString(R.string.wert_error_title),
                        getString(R.string.wert_error_choose_a_period),
                        getString(R.string.wert_ok),
                        null
                );
                return;
            }

            if ( startDateTime.isAfter(finishDateTime) ){
                Utils.createDialog(
                        context,
                        getString(R.string.wert_error_title),
                        getString(R.string.wert_error_date_must_be_greater),
                        getString(R.string.wert_ok),
                        null
                );
                return;
            }

            checkOnlineMode();
        });

        // Both fields share openDatePicker, which tells them apart by view id.
        startedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDatePicker(startedAt);
        });
        finishedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDatePicker(finishedAt);
        });

        //Evento para abrir a OM selecionada
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        if(adapter.getItemViewType(position) == 1){ //Se for um item de OM
                            // The position indexes items directly, which works because the adapter
                            // was built on that same list.
                            MaintOrder maintOrder = (MaintOrder) ((EventItem) items.get(position)).getEvent();
                            MaintOrderFragment maintOrderFragment = new MaintOrderFragment();
                            // setMaintOrder is static on MaintOrderFragment, while the other flags
                            // are set on the instance.
                            MaintOrderFragment.setMaintOrder(maintOrder);
                            maintOrderFragment.isMyMaintOrderList(false);
                            maintOrderFragment.isHome(false);
                            maintOrderFragment.isApproval(_isApproval);
                            maintOrderFragment.setMaintReq(_maintReq);
                            maintOrderFragment.isOnline(false);
                            maintOrderFragment.isHistoricOM(false);

                            if( _maintReq != null){
                                // add, not replace, keeps this list alive underneath, so pressing
                                // back returns to it with its scroll position and filters.
                                getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_layout, maintOrderFragment, "MaintOrderFragment").addToBackStack(TAG).commit();
                            }else{
                                getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_layout, maintOrderFragment, "MaintOrderFragment").addToBackStack(TAG).commit();
                            }
                            Utils.hideKeyboardView(context, view);
                        }
                    }

                    @Override public void onLongItemClick(View view, int position) {
                    }
                })
        );

        searchMaintOrder.setOnQueryTextListener(this);
        searchMaintOrder.setOnCloseListener(this);

        // The submit button is offered only online, where a submit reloads from the server with
        // getFilter reading the query.
        if ( MivirioApplication.isOnline() ) {
            searchMaintOrder.setSubmitButtonEnabled(true);
        }

        // Opening the panel also runs validateKeyLocations with no area, so the third and fourth
        // location rows follow the setting without an area.
        imageFilterDate.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            if ( isFilterDate ) {
                isFilterDate = false;
                tableRowCheckBox.setVisibility(View.GONE);
                tableRowDates.setVisibility(View.GONE);
                tlFilters.setVisibility(View.GONE);
            } else {
                isFilterDate = true;
                tableRowCheckBox.setVisibility(View.VISIBLE);
                tableRowDates.setVisibility(View.VISIBLE);
                tlFilters.setVisibility(View.VISIBLE);
                validateKeyLocations(null);
            }
        });

        //Listen for change
        txtSpecialty.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // Each picker gets a snapshot of the current filters and a request code. Its choice
            // comes back through onActivityResult. Only the specialty picker is forced online.
            Fragment fragment = new ListViewSpecialty();
            ((ListViewSpecialty) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            ((ListViewSpecialty) fragment).setForceOnline(true);
            ((ListViewSpecialty) fragment).setTargetFragment(TabMaintOrderApprovalFragment.this, TablesFieldsNames.RECYCLER_VIEW_SPECIALTY);
            transactionRecyclerView(fragment);
        });
        txtMaintServiceType.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Fragment fragment = new ListViewMaintServiceType();
            ((ListViewMaintServiceType) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            ((ListViewMaintServiceType) fragment).setTargetFragment(TabMaintOrderApprovalFragment.this, TablesFieldsNames.RECYCLER_VIEW_SERVICE_TYPE);
            transactionRecyclerView(fragment);
        });
        txtEmployeeTeam.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            // The team picker is opened with employee_type_id set to 1.
            args.putInt("employee_type_id", 1);
            Fragment fragment = new ListViewEmployeeTeam();
            ((ListViewEmployeeTeam) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            fragment.setArguments(args);
            ((ListViewEmployeeTeam) fragment).setTargetFragment(TabMaintOrderApprovalFragment.this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM);
            transactionRecyclerView(fragment);
        });
        txtLoc1.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            // The four location fields differ only in loc_type (1 to 4) and request code.
            // onActivityResult tells the levels apart by which id extra comes back.
            args.putInt("loc_type", 1);
            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            fragment.setArguments(args);
            ((ListViewLocation) fragment).setTargetFragment(TabMaintOrderApprovalFragment.this, TablesFieldsNames.RECYCLER_VIEW_LOC_1);
            transactionRecyclerView(fragment);
        });
        txtLoc2.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            args.putInt("loc_type", 2);
            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            fragment.setArguments(args);
            ((ListViewLocation) fragment).setTargetFragment(TabMaintOrderApprovalFragment.this, TablesFieldsNames.RECYCLER_VIEW_LOC_2);
            transactionRecyclerView(fragment);
        });
        txtLoc3.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            args.putInt("loc_type", 3);
            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            fragment.setArguments(args);
            ((ListViewLocation) fragment).setTargetFragment(TabMaintOrderApprovalFragment.this, TablesFieldsNames.RECYCLER_VIEW_LOC_3);
            transactionRecyclerView(fragment);
        });
        txtLoc4.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            args.putInt("loc_type", 4);
            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            fragment.setArguments(args);
            ((ListViewLocation) fragment).setTargetFragment(TabMaintOrderApprovalFragment.this, TablesFieldsNames.RECYCLER_VIEW_LOC_4);
            transactionRecyclerView(fragment);
        });
        txtAsset.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            // The asset picker is asked for AssetType.ASSET entries, and the result is checked
            // against that type again.
            args.putInt("asset_type_id", AssetType.ASSET);
            args.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

            Fragment fragment = new ListViewAsset();
            ((ListViewAsset) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            fragment.setArguments(args);
            ((ListViewAsset) fragment).setTargetFragment(TabMaintOrderApprovalFragment.this, TablesFieldsNames.RECYCLER_VIEW_ASSET);
            transactionRecyclerView(fragment);
        });

        // Tapping shows the full dropdown without typing.
        autocompleteMaintOrderStatus.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            autocompleteMaintOrderStatus.showDropDown();
        });

        // Choosing a status stores it and reloads the list right away.
        autocompleteMaintOrderStatus.setOnItemClickListener((parent, view1, position, id1) -> {
            maintOrderStatus = (MaintOrderStatus) parent.getItemAtPosition(position);

            //refresh view list
            checkOnlineMode();

            Utils.hideKeyboardAutoCompleteTextView(context, autocompleteMaintOrderStatus);
        });

        autocompleteMaintOrderStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only non-empty text filters the adapter, so clearing the text leaves the last
                // filter applied. Before the adapter exists, typing does nothing.
                if( s.toString().length() > 0 ) {
                    if( adapterFilterMaintOrderStatus != null )
                        adapterFilterMaintOrderStatus.getFilter().filter(s.toString());
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( s.toString().length() > 0 ) {
                    if( adapterFilterMaintOrderStatus != null )
                        adapterFilterMaintOrderStatus.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if( s.toString().length() > 0 ) {
                    if( adapterFilterMaintOrderStatus != null )
                        adapterFilterMaintOrderStatus.getFilter().filter(s.toString());
                }
            }
        });

        // Resets dates, all picker selections and the date checkboxes, then reloads. The status
        // choice and search text are kept.
        imageClearFilter.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            startedAt.setText("");
            finishedAt.setText("");

            startDateTime = null;
            finishDateTime = null;

            clearAutocompleteSpecialty();
            clearAutocompleteMaintServiceType();
            clearAutocompleteEmployeeTeam();
            clearAutocompleteLoc1();
            clearAutocompleteLoc2();
            clearAutocompleteLoc3();
            clearAutocompleteLoc4();
            clearAutocompleteAsset();

            checkBoxCreatedAt.setChecked(false);
            checkBoxEstFinishAt.setChecked(false);
            checkBoxScheduledTo.setChecked(false);

            checkOnlineMode();
        });

        //Define as cores dos botões.
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    /**
     * Shows the third and fourth location rows only when the THIRD_LOCATION or FOURTH_LOCATION
     * setting is required for the area. A null area is passed on unchanged to isRequiredKey.
     */
    private void validateKeyLocations(Integer areaId){
        if( MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaId ) ){
            tRTLoc3.setVisibility(View.VISIBLE);
            tRLoc3.setVisibility(View.VISIBLE);
        }else{
            tRTLoc3.setVisibility(View.GONE);
            tRLoc3.setVisibility(View.GONE);
        }

        if( MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaId ) ){
            tRTLoc4.setVisibility(View.VISIBLE);
            tRLoc4.setVisibility(View.VISIBLE);
        }else{
            tRTLoc4.setVisibility(View.GONE);
            tRLoc4.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkOnlineMode(){
        try{
            viewDialog.hideDialog();
        }catch (Exception e){}

        if( MivirioApplication.isOnline() ) {
            if ( (SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode) >= 2000 ) {
                prepareListDataOnline();
            }
            mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();
        }else {
            // Local loads have no time window and run on every call.
            prepareListDataLocal();
        }
    }

    /**
     * The chosen day is combined with the current hour and minute and zero seconds. DatePicker
     * months are 0-based, so a January pick gives getMonth 0, stored as month 1.
     */
    public void openDatePicker(TextView textView){
        View view = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(view);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        DatePicker datePicker = view.findViewById(R.id.date_picker);
        View button = view.findViewById(R.id.btn_date_time_set);

        button.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            DateTime d = new DateTime();
            DateTime selectedDateTime = new DateTime(
                    datePicker.getYear(),
                    datePicker.getMonth() + 1,
                    datePicker.getDayOfMonth(),
                    d.getHourOfDay(),
                    d.getMinuteOfHour(),
                    0
            );

            // The text uses the resource date pattern. Queries use only the yyyy-MM-dd part of the
            // stored DateTime.
            textView.setText(selectedDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));

            if(textView.getId() == R.id.txt_started_at){
                startDateTime = selectedDateTime;
            }else if(textView.getId() == R.id.txt_finished_at){
                finishDateTime = selectedDateTime;
            }

            // In this lambda, this.view is the fragment's root view, not the inflated picker
            // layout.
            Utils.hideKeyboard(context, this.view);
            alertDialog.dismiss();
        });

        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Replaces the order main container with a new order form for the linked request. Pressing
     * back brings the previous content back.
     */
    public void onNewRecord(){
        Fragment fragment = new NewMaintOrderFragment();
        ((NewMaintOrderFragment) fragment).setMaintReq(_maintReq);

        getActivity().getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_frame_layout_maint_order_main, fragment, "NewMaintOrderFragment")
                .addToBackStack("NewMaintOrderFragment")
                .commit();
    }

    /**
     * Static local loader: resets the counters, runs a count and the first page (page 0) with the
     * current filters, then rebuilds items, the total text, a new adapter and a new layout
     * manager, and adds a fresh endless scroll listener. It reads the static checkboxes, so
     * setFields must have run first.
     */
    public static void prepareListData(Context context, String txtSearch) {
        try {
            totalEvent = 0;
            items.clear();
            dataToGroup = new TreeMap<>();
            String areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            long countData = 0;
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            String startDate = "";
            String finishDate = "";

            // Both dates are formatted only when both are set; otherwise the DAO gets empty
            // strings.
            if ( startDateTime != null && finishDateTime != null ){
                startDate = formatter.print(startDateTime);
                finishDate = formatter.print(finishDateTime);
            }

            if(_isCorrectiveOM) {
                // The two branches differ only in the boolean passed after employeeTeam, which is
                // _isCorrectiveOM.
                countData = MivirioDao.getCountMaintOrder(
                        DatabaseHelper.getHelper(context), areaUsers, _maintReq,
                        startDate, finishDate,
                        checkBoxCreatedAt.isChecked(), checkBoxScheduledTo.isChecked(), checkBoxEstFinishAt.isChecked(),
                        txtSearch, _isApproval, maintOrderStatus, specialty, maintServiceType, employeeTeam, true, getFilterRecyclerViewSelected()
                );

                dataToGroup = MivirioDao.getAllMaintOrdersScheduledTo(
                        DatabaseHelper.getHelper(context), areaUsers, _maintReq,
                        startDate, finishDate,
                        checkBoxCreatedAt.isChecked(), checkBoxScheduledTo.isChecked(), checkBoxEstFinishAt.isChecked(),
                        0, txtSearch, _isApproval, maintOrderStatus, specialty, maintServiceType, employeeTeam, true, getFilterRecyclerViewSelected()
                );
            }else{
                countData = MivirioDao.getCountMaintOrder(
                        DatabaseHelper.getHelper(context), areaUsers, _maintReq,
                        startDate, finishDate,
                        checkBoxCreatedAt.isChecked(), checkBoxScheduledTo.isChecked(), checkBoxEstFinishAt.isChecked(),
                        txtSearch, _isApproval, maintOrderStatus, specialty, maintServiceType, employeeTeam, false, getFilterRecyclerViewSelected()
                );

                dataToGroup = MivirioDao.getAllMaintOrdersScheduledTo(
                        DatabaseHelper.getHelper(context), areaUsers, _maintReq,
                        startDate, finishDate,
                        checkBoxCreatedAt.isChecked(), checkBoxScheduledTo.isChecked(), checkBoxEstFinishAt.isChecked(),
                        0, txtSearch, _isApproval, maintOrderStatus, specialty, maintServiceType, employeeTeam, false, getFilterRecyclerViewSelected()
                );
            }

            // Captured as final so the scroll listener can compare against the total from this
            // load.
            final long finalCountData = countData;
            listAdapterData(dataToGroup);
            //informação de quantos registros retornaram
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));

            //cria o adapter da lista do recycler view sem expandir
            adapter = new EventsAdapter(items, context);
            recyclerView.setAdapter(adapter);
            // This manager replaces the one set in setFields, and the local scroll listener below
            // is bound to it.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
            // onLoadMore passes the listener's page number straight to the DAO, continuing from
            // the first load's page 0.
            scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Triggered only when new data needs to be appended to the list
                    MivirioLog.i(TAG, "onLoadMore: "+page+" totalItemsCount: "+totalItemsCount);

                    // Further pages load while Utils.count of the grouped map does not exceed the
                    // total from getCountMaintOrder.
                    if( Utils.count(dataToGroup) <= finalCountData ) {
                        TreeMap<String, List<MaintOrder>> moreMaintOrders = null;
                        String startDate = "";
                        String finishDate = "";

                        if ( startDateTime != null && finishDateTime != null ){
                            startDate = formatter.print(startDateTime);
                            finishDate = formatter.print(finishDateTime);
                        }

                        if(_isCorrectiveOM) {
                            moreMaintOrders = MivirioDao.getAllMaintOrdersScheduledTo(DatabaseHelper.getHelper(context), areaUsers, _maintReq,
                                    startDate, finishDate, checkBoxCreatedAt.isChecked(), checkBoxScheduledTo.isChecked(), checkBoxEstFinishAt.isChecked(),
                                    page, txtSearch, _isApproval, maintOrderStatus, specialty, maintServiceType, employeeTeam, true, getFilterRecyclerViewSelected());
                        }else{
                            moreMaintOrders = MivirioDao.getAllMaintOrdersScheduledTo(DatabaseHelper.getHelper(context), areaUsers, _maintReq,
                                    startDate, finishDate, checkBoxCreatedAt.isChecked(), checkBoxScheduledTo.isChecked(), checkBoxEstFinishAt.isChecked(),
                                    page, txtSearch, _isApproval, maintOrderStatus, specialty, maintServiceType, employeeTeam, false, getFilterRecyclerViewSelected());
                        }

                        // The size is taken before appending, so the inserted range starts at the
                        // old end. For example, 12 rows plus a page adding 2 headers and 8 orders
                        // notifies insertion at 12 of 10 rows.
                        int curSize = adapter.getItemCount();

                        // putAll replaces the list of any date key already in the map. items still
                        // gets a fresh header for every key in the new page.
                        dataToGroup.putAll(moreMaintOrders);
                        listAdapterData(moreMaintOrders);
                        final int insertedCount = items.size() - curSize;
                        // RecyclerView rejects adapter change notifications made inside a scroll
                        // callback, so the notification is posted to run afterwards.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, insertedCount);
                            }
                        });
                    }
                }

            };

            // Adds the scroll listener to RecyclerView
            recyclerView.addOnScrollListener(scrollListener);
            //----------------------------------------------fim do carregamento dos itens ------------------------------
        } catch (Exception e) {
            // Errors are only shown, so the list may stay partly rebuilt.
            Utils.errorShows(e);
        }
    }

    /**
     * Goes through keys in sorted order and adds a header with the group size, then one
     * MAINT_ORDER row per order. Example: {"A":[o1,o2],"B":[o3]} appends H(A,2), o1, o2, H(B,1),
     * o3 and adds 3 to totalEvent.
     */
    private static void listAdapterData(TreeMap<String, List<MaintOrder>> args){
        for ( String keyData: args.keySet() ) {
            // create header
            HeaderItem header = new HeaderItem();
            header.setDate(keyData);
            header.setCount(args.get(keyData).size());
            items.add(header);
            // add created items list to adapter
            for(MaintOrder selectedMaintOrder : args.get(keyData)){
                EventItem<MaintOrder> eventItem = new EventItem<>();
                eventItem.setEvent(selectedMaintOrder);
                eventItem.setTypeClass(EventItem.MAINT_ORDER);
                items.add(eventItem);
                totalEvent++;
            }
        }
    }

    /**
     * Same layout as listAdapterData, but headers are typed MAINT_ORDER and rows
     * HISTORIC_MAINT_ORDER, so the adapter receives different type classes for online rows.
     */
    private static void listAdapterDataOnline(TreeMap<String, List<MaintOrder>> args){
        for ( String keyData: args.keySet() ) {
            // create header
            HeaderItem header = new HeaderItem();
            header.setTypeClass(EventItem.MAINT_ORDER);
            header.setDate(keyData);
            header.setCount(args.get(keyData).size());
            items.add(header);
            // add created items list to adapter
            for(MaintOrder selectedMaintOrder : args.get(keyData)){
                EventItem<MaintOrder> singleItem = new EventItem<>();
                singleItem.setEvent(selectedMaintOrder);
                singleItem.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);
                items.add(singleItem);
                totalEvent++;
            }
        }
    }

    /**
     * Groups orders by getScheduledToGroup and keeps response order within each group. Every key
     * must be non-null, since a natural-ordering TreeMap rejects null keys.
     */
    public static TreeMap<String, List<MaintOrder>> getTreeMapDataOnline(List<MaintOrder> list) {
        final TreeMap<String, List<MaintOrder>> map = new TreeMap<>();
        String date = "";

        for (MaintOrder maint : list) {
            date = maint.getScheduledToGroup();

            if ( map.get(date) == null ) {
                map.put(date, new ArrayList<MaintOrder>());
            }
            map.get(date).add(maint);
        }

        return map;
    }
    /*--------------------------------Fim do conteúdo da lista Recycler view-------------------------------------- */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        MivirioLog.i(TAG, "onCreateOptionsMenu >>>>>>>>>>>>>>");
        // Clears entries added by others before the default handling.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit");

        if ( MivirioApplication.isOnline() ) {
            checkOnlineMode();
        }else{
            if ( query.length() > 2 ) {
                prepareListData(context, query);
            }else if ( query.equals("") ) {
                prepareListData(context, "");
            }
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange ");

        if ( MivirioApplication.isOnline() ) {
            if ( query.length() == 0 ) {
                checkOnlineMode();
            }
        } else { //Se não esta online
            if ( query.length() > 2) {
                prepareListData(context, query);
            }else if ( query.equals("")) {
                prepareListData(context, "");
            }
        }
        return true;
    }

    @Override
    public boolean onClose() {
        MivirioLog.i(TAG, "onClose");

        if (MivirioApplication.isOnline()) {
            checkOnlineMode();
        }else{
            prepareListData(context, "");
        }
        return true;
    }

    @Override
    public void getData(final boolean pagination, final RecyclerView listview){
        if (!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        if (!pagination) {
            page = 1;
            totalPages = 0;
            allData.clear();
            totalEvent = 0;
            items.clear();
            // The old adapter still holds the list that was just cleared, so it is notified to
            // stay in step with it.
            if (adapter != null) adapter.notifyDataSetChanged();
            dataToGroup.clear();
        }

        MivirioClient.getInstance().getMaintOrderWaitingApproval(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>(){

            @Override
            public void onResponse(GenericResponseGet<MaintOrder> selectedResponse) {
                if( selectedResponse != null ) {
                    // logMetaTable returns the page count that stops onLoadMore.
                    totalPages =  MivirioClient.logMetaTable(selectedResponse.getMeta(), "unknown_online", page);
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(selectedResponse.getMeta().getCount())));
                    viewDialog.hideDialog();

                    // The response page replaces allData; only dataToGroup and items grow across
                    // pages.
                    allData = selectedResponse.getData();
                    TreeMap<String, List<MaintOrder>> maintOrders = getTreeMapDataOnline(allData);
                    dataToGroup.putAll(maintOrders);
                    // The size is taken before appending, for the same range calculation as the
                    // local loader.
                    final int curSize = items.size();
                    listAdapterDataOnline(maintOrders);

                    if (pagination) {
                        final int insertedCount = items.size() - curSize;
                        // listview is the RecyclerView given by onLoadMore. Full loads pass null
                        // and take the else branch, which builds a new adapter.
                        listview.post(() -> { adapter.notifyItemRangeInserted(curSize, insertedCount); });
                    } else {
                        try {
                            adapter = new EventsAdapter(items, context);
                            recyclerView.setAdapter(adapter);
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> queryFilter = new HashMap<>();
        ArrayList filters = new ArrayList<>();
        String maintOrderStatusId = String.valueOf(MaintOrderStatus.SCHEDULED);
        DateTimeFormatter formatterDayHour = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        //Se foi selecionado um status para filtrar
        if ( maintOrderStatus != null ) {
            maintOrderStatusId = String.valueOf(maintOrderStatus.getId());
        }

        List<String> arrayOfValues = new ArrayList<>();
        arrayOfValues.add( formatterDayHour.print(Utils.getDayWithHourOfOneLessWeek()) );
        arrayOfValues.add( formatterDayHour.print(Utils.getDayWithHourOfOneMoreWeek()) );

        //filtros usados na pesquisa pelo campo de localização/ativos
        filters = TabFilterLogicTree.setFilterRecyclerViewOnline("maint_orders", filters, getFilterRecyclerViewSelected());

        // Times are printed as yyyy-MM-dd HH:mm:ss inside the condition string.
        filters.add( MivirioClient.getFilterOR("scheduled_to BETWEEN '"+formatterDayHour.print(Utils.getDayWithHourOfOneLessWeek())+"' AND '"+formatterDayHour.print(Utils.getDayWithHourOfOneMoreWeek())+"'", "", "", "") );
        filters.add( MivirioClient.getFilter("maint_order_status_id", maintOrderStatusId, "=") );

        //validando se vai filtrar por equipe
        if ( MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_FILTER_LIST_MAINT_ORDER, sessionUser.getEmployee().getAreaId()) ) {
            if( sessionUser.getEmployee().isTeamLeader() ){
                filters.add( MivirioClient.getFilterOR("employee_team_id = " + sessionUser.getEmployee().getEmployeeTeamId(), "", "", "") );
            }else {
                filters.add( MivirioClient.getFilterOR("employee_team_id = " + sessionUser.getEmployee().getEmployeeTeamId(), "", "", "") );
            }
        }

        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
        String startDate = "";
        String finishDate = "";

        if ( startDateTime != null && finishDateTime != null ){
            startDate = formatter.print(startDateTime);
            finishDate = formatter.print(finishDateTime);
        }

        // The date condition depends on which checkboxes are ticked. An empty result adds nothing,
        // which also happens when either date is unset.
        String textFilter = MivirioDao.getFilterBetweenDates(
                startDate, finishDate,checkBoxCreatedAt.isChecked(), checkBoxScheduledTo.isChecked(), checkBoxEstFinishAt.isChecked(), false
        );

        if(!textFilter.equals("")){
            filters.add( MivirioClient.getFilterOR(textFilter, "", "", "") );
        }

        String query = searchMaintOrder.getQuery().toString();

        if ( !query.equals("") ) {
            // One search value is matched against three columns, and getArrayOfValues builds the
            // values for the placeholders.
            filters.add( MivirioClient.getFilterOR("order_number ILIKE ? OR custom_number ILIKE ? OR description ILIKE ?", MivirioClient.getArrayOfValues("order_number ILIKE ? OR custom_number ILIKE ? OR description ILIKE ?", query), "", "") );
        }

        if( specialty != null ){
            filters.add( MivirioClient.getFilter("maint_order_est_worktimes.specialty_id", String.valueOf(specialty.getId()), "="));
        }
        if( maintServiceType != null ){
            filters.add( MivirioClient.getFilter("maint_service_type_id", String.valueOf(maintServiceType.getId()), "="));
        }
        if( employeeTeam != null ){
            filters.add( MivirioClient.getFilter("employee_team_id", String.valueOf(employeeTeam.getId()), "="));
        }

        // Read from the field, so onLoadMore increments page before calling getData(true).
        queryFilter.put("page", String.valueOf(page));
        queryFilter.put("filter", MivirioClient.getJSONArray(filters) );
        queryFilter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        queryFilter.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return queryFilter;
    }

    @Override
    public void prepareListDataOnline() {
        MivirioLog.i(TAG, "prepareListDataOnline");

        if ( Utils.isConnected(context) ) {
            viewDialog.showDialog();
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if ( success ) {
                        if ( (maintOrderStatuses != null) && (maintOrderStatuses.size() > 0) ) {
                            MivirioLog.i(TAG, "maintOrderStatus: "+ maintOrderStatus.toString());
                            MivirioLog.i(TAG, "maintOrderStatuses: "+ maintOrderStatuses.size());

                            getData(false, null);
                        } else {
                            prepareMaintOrderStatus();
                        }
                    } else {
                        viewDialog.hideDialog();
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                }
            });

            // The swipe spinner is stopped at once, and the progress dialog from the reload shows
            // instead. The reload is still subject to the 2000 ms window.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setRefreshing(false);
                checkOnlineMode();
            });

            if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
            // This listener uses the page field and ignores pageNumber. Example with totalPages 3:
            // scrolling fetches pages 2 and 3, then only logs.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int pageNumber, int totalItemsCount, RecyclerView view) {
                    // Triggered only when new data needs to be appended to the list
                    MivirioLog.i(TAG, "onLoadMore: "+pageNumber+" totalItemsCount: "+totalItemsCount);

                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if ( Utils.isConnected(context) ) {
                            try{
                                // Hidden before showing so repeated scroll triggers don't stack
                                // dialogs.
                                viewDialog.hideDialog();
                            }catch (Exception e){}
                            viewDialog.showDialog();
                            page++;

                            getData(true, view);
                        } else { //Se não esta online
                            Utils.msgInternetChecks(context);
                        }
                    }
                }

            };

            // Adds the scroll listener to RecyclerView
            recyclerView.addOnScrollListener(scrollListener);

        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Fetches active statuses: id 6 in approval mode, otherwise ids 1 and 7 plus statuses whose
     * parent is 1. It installs them in the dropdown, picks a default and loads page 1.
     */
    public void prepareMaintOrderStatus() {
        MivirioLog.i(TAG, "prepareMaintOrderStatus");

        Map<String, String> queryFilter = new HashMap<>();
        ArrayList filters = new ArrayList<>();
        filters.add( MivirioClient.getFilterOR("maint_order_statuses.is_active = "+Boolean.TRUE, "", "", ""));
        String statusFilter = _isApproval ? "maint_order_statuses.id = 6"
                : "maint_order_statuses.id IN (1, 7) OR (maint_order_statuses.maint_order_status_id = 1)";
        filters.add( MivirioClient.getFilterOR(statusFilter, "", "","") );

        Integer areaId;
        if ( sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getAreaId() != null ) {
            areaId = sessionUser.getEmployee().getAreaId();
        }

        queryFilter.put("page", String.valueOf(1));
        queryFilter.put("filter", MivirioClient.getJSON(filters) );
        queryFilter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        queryFilter.put("limit", String.valueOf(MivirioClient.numberDataPages));

        MivirioClient.getInstance().getMaintOrderStatus(queryFilter, new MivirioCallbacksClass<GenericResponseGet<MaintOrderStatus>>(){
            @Override
            public void onResponse(GenericResponseGet<MaintOrderStatus> response) {
                if( response.getData() != null ) {
                    //lista de objetos do clientes
                    maintOrderStatuses = response.getData();
                    adapterFilterMaintOrderStatus = new AdapterFilterMaintOrderStatus(getActivity(), maintOrderStatuses);
                    autocompleteMaintOrderStatus.setAdapter(adapterFilterMaintOrderStatus);

                    // Takes the first status with id 7, or with id 6 in approval mode, and stops
                    // there. If neither appears, maintOrderStatus keeps its earlier value.
                    for (MaintOrderStatus mos : maintOrderStatuses) {
                        if ( mos.getId() == 7 ) {
                            maintOrderStatus = mos;
                            break;
                        }else if(_isApproval && mos.getId() == 6){
                            maintOrderStatus = mos;
                            break;
                        }
                    }

                    autocompleteMaintOrderStatus.setText(maintOrderStatus.toString());
                    getData(false, null);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                // Failure hides the dialog and shows the error for "maint_order_statuses", and no
                // list request is made.
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_statuses", context));
            }
        });
    }

    @Override
    public void prepareListDataLocal() {
        try {
            if ((maintOrderStatuses != null) && (maintOrderStatuses.size() > 0) ) {
                MivirioLog.i(TAG, "maintOrderStatus: "+maintOrderStatus.toString());
                MivirioLog.i(TAG, "maintOrderStatuses: "+maintOrderStatuses.size());
            } else {
                Integer id = 1;

                if( _isApproval ){
                    id = 6;
                }

                maintOrderStatus = databaseHelper.getMaintOrderStatusDao().queryForId(id);

                if( maintOrderStatus != null ) {
                    autocompleteMaintOrderStatus.setText(maintOrderStatus.toString());
                }

                Integer areaId = null;
                // Only a positive area id filters the status list; otherwise null is passed.
                if ( sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getAreaId() != null && sessionUser.getEmployee().getAreaId() > 0 ) {
                    areaId = sessionUser.getEmployee().getAreaId();
                }

                maintOrderStatuses = MivirioDao.getAllMaintOrderStatus(databaseHelper, _isApproval, areaId);
                adapterFilterMaintOrderStatus = new AdapterFilterMaintOrderStatus(getActivity(), maintOrderStatuses);
                autocompleteMaintOrderStatus.setAdapter(adapterFilterMaintOrderStatus);

                // The finally block stops the spinner as soon as refreshContent returns, while the
                // background wait continues. saveRefreshList stops it again when data arrives.
                swipeRefreshLayout.setOnRefreshListener(() -> {
                    try {
                        swipeRefreshLayout.setRefreshing(true);
                        refreshContent();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    } finally {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        prepareListData(context, searchMaintOrder.getQuery().toString());
    }

    /**
     * Hides the clear icon and sets its click. Clearing a location also clears every lower level
     * and the asset, then reloads. Example: clearing loc2 clears loc2, loc3, loc4 and the asset
     * but keeps loc1.
     */
    private void clearTextView(int id){
        View view = this.view.findViewById(id);
        view.setVisibility(View.GONE);

        view.setOnClickListener(v -> {

            switch (id){
                case R.id.clear_specialty:
                    clearAutocompleteSpecialty();
                    checkOnlineMode();
                    break;

                case R.id.clear_maint_service_type:
                    clearAutocompleteMaintServiceType();
                    checkOnlineMode();
                    break;

                case R.id.clear_employee_team:
                    clearAutocompleteEmployeeTeam();
                    checkOnlineMode();
                    break;

                case R.id.clear_loc1:
                    clearAutocompleteLoc1();
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc4();
                    clearAutocompleteAsset();
                    checkOnlineMode();
                    break;

                case R.id.clear_loc2:
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc4();
                    clearAutocompleteAsset();
                    checkOnlineMode();
                    break;

                case R.id.clear_loc3:
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc4();
                    clearAutocompleteAsset();
                    checkOnlineMode();
                    break;

                case R.id.clear_loc4:
                    clearAutocompleteLoc4();
                    clearAutocompleteAsset();
                    checkOnlineMode();
                    break;

                case R.id.clear_asset:
                    clearAutocompleteAsset();
                    checkOnlineMode();
                    break;

                default:
                    break;
            }

        });
    }

    /**
     * Resets the text, the selection and the clear icon without reloading. Callers call
     * checkOnlineMode afterwards if the list should follow.
     */
    public void clearAutocompleteSpecialty() {
        txtSpecialty.setText("");
        specialty = null;
        Utils.goneClearTextView(view, R.id.clear_specialty);
    }

    public void clearAutocompleteMaintServiceType() {
        txtMaintServiceType.setText("");
        maintServiceType = null;
        Utils.goneClearTextView(view, R.id.clear_maint_service_type);
    }

    public void clearAutocompleteEmployeeTeam() {
        txtEmployeeTeam.setText("");
        employeeTeam = null;
        Utils.goneClearTextView(view, R.id.clear_employee_team);
    }

    /**
     * The location levels clear one at a time here. The cascade to lower levels is done by callers
     * such as clearTextView and onActivityResult.
     */
    public void clearAutocompleteLoc1() {
        txtLoc1.setText("");
        locations1 = null;
        Utils.goneClearTextView(view, R.id.clear_loc1);
    }

    public void clearAutocompleteLoc2() {
        txtLoc2.setText("");
        locations2 = null;
        Utils.goneClearTextView(view, R.id.clear_loc2);
    }

    public void clearAutocompleteLoc3() {
        txtLoc3.setText("");
        locations3 = null;
        Utils.goneClearTextView(view, R.id.clear_loc3);
    }

    public void clearAutocompleteLoc4() {
        txtLoc4.setText("");
        locations4 = null;
        Utils.goneClearTextView(view, R.id.clear_loc4);
    }

    public void clearAutocompleteAsset() {
        txtAsset.setText("");
        asset = null;
        Utils.goneClearTextView(view, R.id.clear_asset);
    }

    /**
     * Adds the picker over this fragment so it returns here with its state kept. getTag is still
     * null at this point, so the back stack entry has no name.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_layout, fragment);
        transaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Builds a new snapshot on each call from the static session, area, locations, asset, service
     * type and team. Specialty and status are not part of it.
     */
    private static FilterRecyclerView getFilterRecyclerViewSelected() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setFirstLoc(locations1);
        filterRecyclerView.setSecondLoc(locations2);
        filterRecyclerView.setThirdLoc(locations3);
        filterRecyclerView.setThirdLoc(locations3);
        filterRecyclerView.setFourthLoc(locations4);
        filterRecyclerView.setAsset(asset);
        filterRecyclerView.setMaintServiceType(maintServiceType);
        filterRecyclerView.setEmployeeTeam(employeeTeam);
        return filterRecyclerView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..."+requestCode+"...."+resultCode + " Intent "+data);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == TablesFieldsNames.RECYCLER_VIEW_SPECIALTY){ //Specialty
                // Specialty needs both extras and has no database fallback, so without the JSON
                // extra the selection stays unchanged.
                if ( data.hasExtra("specialty_id") ) {
                    try {
                        if (data.hasExtra("specialty")) {
                            specialty = gson.fromJson(data.getExtras().getString("specialty"), Specialty.class);
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }else if(requestCode == TablesFieldsNames.RECYCLER_VIEW_SERVICE_TYPE){ //Tipo de serviço
                if ( data.hasExtra("maint_service_type_id") ) {
                    try {
                        if ( MivirioApplication.isOnline() && data.hasExtra("maint_service_type")) {
                            maintServiceType = gson.fromJson(data.getExtras().getString("maint_service_type"), MaintServiceType.class);
                        } else {
                            maintServiceType = databaseHelper.getMaintServiceTypeDao().queryForId(data.getExtras().getInt("maint_service_type_id"));
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }else if(requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM){ //Equipe
                if ( data.hasExtra("employee_team_id") ) {
                    try {
                        if ( MivirioApplication.isOnline() && data.hasExtra("employee_team") ) {
                            employeeTeam = gson.fromJson(data.getExtras().getString("employee_team"), EmployeeTeam.class);
                        } else {
                            employeeTeam = databaseHelper.getEmployeeTeamDao().queryForId(data.getExtras().getInt("employee_team_id"));
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }else if(requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_1 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_2 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_3 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_4){ //Loc
                // The location level is found by which id extra is present, checking the first
                // level first. Choosing a level clears all lower levels and the asset, while
                // higher levels are kept or filled in later.
                if ( data.hasExtra("first_loc_id") ) { //Se for local
                    try {
                        if ( MivirioApplication.isOnline() && data.hasExtra("first_loc") ) {
                            locations1 = gson.fromJson(data.getExtras().getString("first_loc"), Location.class);
                        } else {
                            locations1 = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("first_loc_id"));
                        }

                        // The area of the chosen location decides whether the third and fourth
                        // location rows show.
                        validateKeyLocations(locations1.getAreaId());

                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if ( data.hasExtra("second_loc_id") ) {
                    try {
                        if (MivirioApplication.isOnline() && data.hasExtra("second_loc") ) {
                            locations2 = gson.fromJson(data.getExtras().getString("second_loc"), Location.class);
                        } else {
                            locations2 = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("second_loc_id"));
                        }

                        validateKeyLocations(locations2.getAreaId());

                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if ( data.hasExtra("third_loc_id") ) {
                    try {
                        if ( MivirioApplication.isOnline() && data.hasExtra("third_loc") ) {
                            locations3 = gson.fromJson(data.getExtras().getString("third_loc"), Location.class);
                        } else {
                            locations3 = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("third_loc_id"));
                        }

                        validateKeyLocations(locations3.getAreaId());

                        clearAutocompleteLoc4();
                        clearAutocompleteAsset();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }else if ( data.hasExtra("fourth_loc_id") ) {
                    try {
                        if (MivirioApplication.isOnline() && data.hasExtra("fourth_loc")) {
                            locations4 = gson.fromJson(data.getExtras().getString("fourth_loc"), Location.class);
                        } else {
                            locations4 = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("fourth_loc_id"));
                        }

                        // The fourth level has no lower location, so only the asset is cleared,
                        // and row visibility is left as it was.
                        clearAutocompleteAsset();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }else if(requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET){ //Asset
                if ( data.hasExtra("asset_id") ) {
                    try {
                        if (MivirioApplication.isOnline() && data.hasExtra("asset")) {
                            Asset selectedAsset = gson.fromJson(data.getExtras().getString("asset"), Asset.class);
                            // Only AssetType.ASSET entries are accepted. Any other type leaves the
                            // previous asset in place, and the area check below then uses that
                            // asset.
                            if(selectedAsset.getAssetTypeId().intValue() == AssetType.ASSET){
                                asset = selectedAsset;
                            }
                        } else {
                            Asset selectedAsset = databaseHelper.getAssetDao().queryForId(data.getExtras().getInt("asset_id"));
                            if(selectedAsset.getAssetTypeId().intValue() == AssetType.ASSET){
                                asset = selectedAsset;
                            }
                        }

                        validateKeyLocations(asset.getAreaId());
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Runs for every OK result, so parent locations are refilled even after non-location
            // picks.
            fillAutomaticTextRecyclerView();
            checkOnlineMode();
        }
    }

    /*------ MÉTODO PARA POPULAR TEXT VIEW Automaticamente-----*/
    private void fillAutomaticTextRecyclerView(){
        try {
            if ( specialty != null ) {
                txtSpecialty.setText(specialty.toString());
                Utils.visibleClearTextView(view, R.id.clear_specialty);
            }

            if ( maintServiceType != null ) {
                txtMaintServiceType.setText(maintServiceType.toString());
                Utils.visibleClearTextView(view, R.id.clear_maint_service_type);
            }

            if ( employeeTeam != null ) {
                txtEmployeeTeam.setText(employeeTeam.toString());
                Utils.visibleClearTextView(view, R.id.clear_employee_team);
            }

            if ( locations1 != null ) {
                txtLoc1.setText(locations1.toString());
                Utils.visibleClearTextView(view, R.id.clear_loc1);
            }

            if ( locations2 != null ) {
                txtLoc2.setText(locations2.toString());
                Utils.visibleClearTextView(view, R.id.clear_loc2);
                // Offline example: a second level whose getLocationId is 5 sets locations1 to
                // database row 5. Online, the embedded getLocation object is used instead.
                if(locations2.getLocationId() != null){
                    if( !MivirioApplication.isOnline() ) {
                        locations1 = databaseHelper.getLocationDao().queryForId(locations2.getLocationId());

                        if( locations1 != null ){
                            txtLoc1.setText(locations1.toString());
                            Utils.visibleClearTextView(view, R.id.clear_loc1);
                        }
                    } else {
                        if( locations2.getLocation() != null ){
                            txtLoc1.setText(locations2.getLocation().toString());
                            locations1 = locations2.getLocation();
                            Utils.visibleClearTextView(view, R.id.clear_loc1);
                        }
                    }
                }
            }

            if ( locations3 != null ) {
                txtLoc3.setText(locations3.toString());
                Utils.visibleClearTextView(view, R.id.clear_loc3);

                // This path is taken only offline with a parent id. Online, or without a parent
                // id, the else branch uses the embedded getLocation and getLocationLocation
                // objects.
                if(!MivirioApplication.isOnline() && locations3.getLocationId() != null){
                    if( !MivirioApplication.isOnline() ) {
                        locations2 = databaseHelper.getLocationDao().queryForId(locations3.getLocationId());
                    }

                    if( locations2 != null ){
                        txtLoc2.setText(locations2.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc2);

                        if( locations2.getLocationId() != null ) {
                            if( !MivirioApplication.isOnline() ) {
                                locations1 = databaseHelper.getLocationDao().queryForId(locations2.getLocationId());
                            }

                            if ( locations1 != null ) {
                                txtLoc1.setText(locations1.toString());
                                Utils.visibleClearTextView(view, R.id.clear_loc1);
                            } else {
                                if( locations2.getLocation() != null ){
                                    txtLoc1.setText(locations2.getLocation().toString());
                                    locations1 = locations2.getLocation();
                                    Utils.visibleClearTextView(view, R.id.clear_loc1);
                                }
                            }
                        }
                    }
                } else {
                    // getLocation fills level two and getLocationLocation fills level one.
                    if( locations3.getLocation() != null ){
                        txtLoc2.setText(locations3.getLocation().toString());
                        locations2 = locations3.getLocation();
                        Utils.visibleClearTextView(view, R.id.clear_loc2);

                        if( locations3.getLocationLocation() != null ){
                            txtLoc1.setText(locations3.getLocationLocation().toString());
                            locations1 = locations3.getLocationLocation();
                            Utils.visibleClearTextView(view, R.id.clear_loc1);
                        }
                    }
                }
            }

            if ( locations4 != null ) {
                txtLoc4.setText(locations4.toString());
                Utils.visibleClearTextView(view, R.id.clear_loc4);

                // Offline, the chain goes up three times by id: locations3 from locations4,
                // locations2 from locations3, then locations1 from locations2.
                if(!MivirioApplication.isOnline() && locations4.getLocationId() != null){
                    if( !MivirioApplication.isOnline() ) {
                        locations3 = databaseHelper.getLocationDao().queryForId(locations4.getLocationId());
                    }

                    if( locations3 != null ){
                        txtLoc3.setText(locations3.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc3);

                        if( locations3.getLocationId() != null ) {
                            if( !MivirioApplication.isOnline() ) {
                                locations2 = databaseHelper.getLocationDao().queryForId(locations3.getLocationId());
                            }

                            if ( locations2 != null ) {
                                txtLoc2.setText(locations2.toString());
                                Utils.visibleClearTextView(view, R.id.clear_loc2);

                                if( locations2.getLocationId() != null ) {
                                    if( !MivirioApplication.isOnline() ) {
                                        locations1 = databaseHelper.getLocationDao().queryForId(locations2.getLocationId());
                                    }

                                    if(locations1 != null){
                                        txtLoc1.setText(locations1.toString());
                                        Utils.visibleClearTextView(view, R.id.clear_loc1);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Online, the fourth level carries its parents directly: getLocation for level
                    // three, getLocationLocation for level two and getFirstLoc for level one.
                    if( locations4.getLocation() != null ){
                        txtLoc3.setText(locations4.getLocation().toString());
                        locations3 = locations4.getLocation();
                        Utils.visibleClearTextView(view, R.id.clear_loc3);

                        if( locations4.getLocationLocation() != null ){
                            txtLoc2.setText(locations4.getLocationLocation().toString());
                            locations2 = locations4.getLocationLocation();
                            Utils.visibleClearTextView(view, R.id.clear_loc2);
                        }

                        if( locations4.getFirstLoc() != null ){
                            txtLoc1.setText(locations4.getFirstLoc().toString());
                            locations1 = locations4.getFirstLoc();
                            Utils.visibleClearTextView(view, R.id.clear_loc1);
                        }
                    }
                }
            }

            if ( asset != null ) {
                txtAsset.setText(asset.toString());
                Utils.visibleClearTextView(view, R.id.clear_asset);

                // Offline, each level is re-read by the asset's id. Online, a level already set is
                // kept and shown, and the asset's embedded location is used only when that level
                // is still null.
                if( asset.getFirstLocId() != null ) {
                    if( !MivirioApplication.isOnline() ) {
                        locations1 = databaseHelper.getLocationDao().queryForId(asset.getFirstLocId());
                    }

                    if( locations1 != null ){
                        txtLoc1.setText(locations1.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc1);
                    } else {
                        if( asset.getFirstLoc() != null ){
                            txtLoc1.setText(asset.getFirstLoc().toString());
                            locations1 = asset.getFirstLoc();
                            Utils.visibleClearTextView(view, R.id.clear_loc1);
                        }
                    }
                }
                if( asset.getSecondLocId() != null ) {
                    if( !MivirioApplication.isOnline() ) {
                        locations2 = databaseHelper.getLocationDao().queryForId(asset.getSecondLocId());
                    }

                    if( locations2 != null ) {
                        txtLoc2.setText(locations2.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc2);
                    } else {
                        if( asset.getSecondLoc() != null ){
                            txtLoc2.setText(asset.getSecondLoc().toString());
                            locations2 = asset.getSecondLoc();
                            Utils.visibleClearTextView(view, R.id.clear_loc2);
                        }
                    }
                }

                if( asset.getThirdLocId() != null ) {
                    if( !MivirioApplication.isOnline() ) {
                        locations3 = databaseHelper.getLocationDao().queryForId(asset.getThirdLocId());
                    }

                    if( locations3 != null ) {
                        txtLoc3.setText(locations3.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc3);
                    } else {
                        if( asset.getThirdLoc() != null ){
                            txtLoc3.setText(asset.getThirdLoc().toString());
                            locations3 = asset.getThirdLoc();
                            Utils.visibleClearTextView(view, R.id.clear_loc3);
                        }
                    }
                }

                if( asset.getFourthLocId() != null ) {
                    if( !MivirioApplication.isOnline() ) {
                        locations4 = databaseHelper.getLocationDao().queryForId(asset.getFourthLocId());
                    }

                    if( locations4 != null ) {
                        txtLoc4.setText(locations4.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc4);
                    } else {
                        if(  asset.getFourthLoc() != null  ){
                            txtLoc4.setText(asset.getFourthLoc().toString());
                            locations4 = asset.getFourthLoc();
                            Utils.visibleClearTextView(view, R.id.clear_loc4);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any error is shown, so fields filled before it keep their values.
            Utils.errorShows(e);
        }
    }
    /*------ Fim do método para popular TextView Automaticamente-----*/

    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.i(TAG, "onResume");
        setTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        MivirioLog.i(TAG, "onStart");
        activeFragment = true;
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        MivirioLog.i(TAG, "onPause");
        activeFragment = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void sendData(){}

}
