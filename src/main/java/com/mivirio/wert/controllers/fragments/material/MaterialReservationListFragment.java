/*
 * Shows a paged list of material reservations fetched from the server, grouped under header rows,
 * and opens a maintenance order screen when a reservation row is tapped. A fresh load runs
 * checkOnlineMode, then prepareListDataOnline (sign-in), then getData(false, null), which sends
 * the parameters built by getFilter. getData's response groups each page with getTreeMapDataOnline
 * and flattens the groups into header and event rows in items with listAdapterDataOnline.
 * Scrolling near the end raises page and calls getData(true, view), which appends rows and reports
 * only the inserted range to the adapter. Swipe refresh, closing the search and clearing or
 * submitting the search text start a fresh load again, which resets page, totalPages, items,
 * allData and dataToGroup together.
 */
package com.mivirio.wert.controllers.fragments.material;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaterialReservation;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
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

public class MaterialReservationListFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    public final static String TAG = "MaterialReservationListFragment";

    DatabaseHelper databaseHelper;
    private View view;
    Context context;
    private SessionUser sessionUser;
    private RecyclerView recyclerView;
    private SearchView searchMaterialReservation;
    private TextView txtTotal;
    EventsAdapter adapter;
    List<ListItem> items = new ArrayList<>();

    /**
     * One-based page number sent as the "page" parameter. It is reset to 1 on a fresh load and
     * raised by one before each append load.
     */
    private int page = 1;
    /**
     * Page count taken from the last response's meta. onLoadMore stops asking for pages once page
     * reaches it.
     */
    private int totalPages = 0;
    /**
     * Optional date range for the needed_at filter. getFilter applies it only when both ends are
     * set.
     */
    private DateTime startDateTime = null, finishDateTime = null;
    boolean activeFragment = false;
    private ViewDialog viewDialog;
    private ImageView imageClearFilter;
    private FilterRecyclerView filterRecyclerView;
    /**
     * Groups from every page loaded so far, merged with putAll and keyed by the label from
     * getTreeMapDataOnline. prepareListData shows its size as the total.
     */
    private TreeMap<String, List<MaterialReservation>> dataToGroup = new TreeMap<>();
    private List<MaterialReservation> allData = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Time of the last checkOnlineMode call, from SystemClock.elapsedRealtime, used for the 2000
     * ms guard there.
     */
    private long mLastClickTimeCheckOnlineMode = 0;

    public static MaterialReservationListFragment newInstance() {
        return new MaterialReservationListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        setHasOptionsMenu(false);
        view = inflater.inflate(R.layout.fragment_material_reservation_list, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_material_reservation_list");
        this.context = getActivity();
        this.databaseHelper = DatabaseHelper.getHelper(this.context);
        this.sessionUser = UserDao.getSessionUser(this.databaseHelper);
        viewDialog = new ViewDialog(getActivity());
        setTitle();
        setFields(view);
        // Starts the first load. The timestamp is still 0, so the 2000 ms guard passes once the
        // device has been up for at least two seconds.
        checkOnlineMode();
        return this.view;
    }

    public void setTitle() {
        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_infoclick), PermissionUserGroupDevice.MENU_INFOCLICK);
    }

    @Override
    public void setFields(View view) {
        this.recyclerView = view.findViewById(R.id.lst_items);
        linearLayoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        searchMaterialReservation = view.findViewById(R.id.edit_search_material_reservation);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        imageClearFilter = view.findViewById(R.id.imageClearFilter);
        imageClearFilter.setVisibility(View.GONE);

        Button buttonNewRecord = view.findViewById(R.id.btn_new_record);
        buttonNewRecord.setVisibility(View.GONE);

        // Looks up the framework's search icon id by name and removes that icon from its parent,
        // so the SearchView shows no magnifier.
        int searchIconId = this.context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchIcon = searchMaterialReservation.findViewById(searchIconId);
        ViewGroup linearLayoutSearch = (ViewGroup) searchIcon.getParent();
        linearLayoutSearch.removeView(searchIcon);

        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.context, this.recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // items and the adapter share positions, so the tapped position indexes items
                // directly. Header rows are of another type and are ignored.
                if (MaterialReservationListFragment.this.adapter.getItemViewType(position) == 1) { //1 = EVENT
                    EventItem eventItem = (EventItem) MaterialReservationListFragment.this.items.get(position);
                    MaterialReservation materialReservation = (MaterialReservation) eventItem.getEvent();

                    MaintOrderFragment newMaintOrderFragment = new MaintOrderFragment();
                    // The order is passed through a static setter on MaintOrderFragment, not on
                    // the new instance, so it is shared by the class.
                    MaintOrderFragment.setMaintOrder(materialReservation.getMaintOrder());
                    newMaintOrderFragment.isMyMaintOrderList(false);
                    newMaintOrderFragment.isHome(false);
                    newMaintOrderFragment.isApproval(false);
                    newMaintOrderFragment.isHistoricOM(false);
                    newMaintOrderFragment.setGoToEstMaterialUsage(true);
                    newMaintOrderFragment.setGoToMaterialNecessity(false);

                    FragmentManager fragmentManager = MaterialReservationListFragment.this.getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // add rather than replace keeps this fragment underneath, and addToBackStack
                    // lets the back button return to this list.
                    fragmentTransaction.add(R.id.fragment_layout, newMaintOrderFragment);
                    fragmentTransaction.addToBackStack(newMaintOrderFragment.getTag()).commit();
                    Utils.hideKeyboardView(MaterialReservationListFragment.this.context, view);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        searchMaterialReservation.setOnQueryTextListener(this);
        searchMaterialReservation.setOnCloseListener(this);
        // The submit button is enabled only if the app is online when the fields are set up. It is
        // not updated later.
        if (MivirioApplication.isOnline()) {
            searchMaterialReservation.setSubmitButtonEnabled(true);
        }
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    @Override
    public void sendData() {
    }

    @Override
    public void checkOnlineMode() {
        MivirioLog.i(TAG, "checkOnlineMode");
        try {
            viewDialog.hideDialog();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        // Reloads only if at least 2000 ms passed since the previous call. The timestamp is
        // updated even when the load is skipped, so calls at 10000, 11500 and 13000 ms load only
        // at 10000, because each gap is under 2000 ms.
        if (SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode >= 2000) {
            prepareListDataOnline();
        }
        mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();
        searchMaterialReservation.clearFocus();
    }

    @Override
    public void prepareListDataLocal() {
    }

    /**
     * Rebuilds the adapter over the shared items list and shows the number of groups, not
     * reservations, as the total. It also installs a new layout manager in place of the one set in
     * setFields.
     */
    public void prepareListData(Context context) {
        try {
            this.adapter = new EventsAdapter(items, context);
            recyclerView.setAdapter(adapter);
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(dataToGroup.size())));
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Walks the groups in ascending key order and adds one header carrying its list size, then one
     * event row per reservation. For example, {A:[r1,r2], B:[r3]} adds header A(2), r1, r2, header
     * B(1), r3, which is five rows. It only appends, so the caller decides whether items was
     * cleared first.
     */
    private void listAdapterDataOnline(TreeMap<String, List<MaterialReservation>> objectsObservation) {
        for (String account : objectsObservation.keySet()) { //Itera sobre os grupos da tree
            HeaderItem headerItem = new HeaderItem();
            headerItem.setTypeClass(EventItem.MATERIAL_RESERVATION);
            headerItem.setText(account);
            headerItem.setCount(objectsObservation.get(account).size());
            items.add(headerItem);
            for (MaterialReservation materialReservation : objectsObservation.get(account)) {
                EventItem<MaterialReservation> eventItem = new EventItem<>();
                eventItem.setEvent(materialReservation);
                eventItem.setTypeClass(EventItem.MATERIAL_RESERVATION);
                items.add(eventItem);
            }
        }
    }

    /**
     * Reservations without a maintenance order are left out. The key is the order's toString, plus
     * " - ", the asset title and the asset ident when an ident exists. The same order with and
     * without an ident therefore forms two groups.
     */
    public TreeMap<String, List<MaterialReservation>> getTreeMapDataOnline(List<MaterialReservation> listAll) {
        TreeMap<String, List<MaterialReservation>> lstMaterialObjects = new TreeMap<>();
        for (MaterialReservation materialReservation : listAll) {
            MaintOrder maintOrder = materialReservation.getMaintOrder();
            if (maintOrder != null) {
                String goupKey = maintOrder.toString();
                if (materialReservation.getMaintOrderAssetRecordIdent() != null)
                    goupKey += " - " + getString(R.string.wert_title_asset) + materialReservation.getMaintOrderAssetRecordIdent();
                if (lstMaterialObjects.get(goupKey) == null)
                    lstMaterialObjects.put(goupKey, new ArrayList<>());
                lstMaterialObjects.get(goupKey).add(materialReservation);
            }
        }
        return lstMaterialObjects;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears every menu item while this list is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit");
        // Submitting reloads only for more than two characters or an empty query, so one or two
        // characters are ignored. Returning true marks the submit as handled.
        if (query.length() > 2) {
            this.checkOnlineMode();
        } else if (query.equals("")) {
            this.checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Emptying the search box reloads the list without the text filter. Other text changes
        // send no request.
        if (newText.equals("")) {
            this.checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onClose() {
        MivirioLog.i(TAG, "onClose");
        checkOnlineMode();
        searchMaterialReservation.clearFocus();
        Utils.hideKeyboardView(this.context, this.view);
        return true;
    }

    @Override
    public void getData(final boolean syncPage, final RecyclerView _recyclerView) {
        if (!Utils.isConnected(this.context)) {
            Utils.msgInternetChecks(this.context);
            viewDialog.hideDialog();
        } else {
            // A fresh load (syncPage false) resets paging to page 1 and empties every list. items
            // is the same list the adapter holds, so it must be cleared before new rows are
            // appended, and the adapter is told so the list shows no rows of the old load.
            if (!syncPage) {
                this.page = 1;
                this.totalPages = 0;
                this.allData.clear();
                this.items.clear();
                this.dataToGroup.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            MivirioClient.getInstance().getMaterialReservations(this.getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaterialReservation>>() {
                public void onResponse(GenericResponseGet<MaterialReservation> genericResponseGet) {
                    // totalPages comes from logMetaTable for the current page. The footer then
                    // shows the server's overall count from meta.
                    totalPages = MivirioClient.logMetaTable(genericResponseGet.getMeta(), "material_reservations", page);
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(genericResponseGet.getMeta().getCount())));
                    viewDialog.hideDialog();
                    // allData is replaced with this page's data only. Rows from earlier pages live
                    // on in items and dataToGroup.
                    allData = genericResponseGet.getData();
                    TreeMap<String, List<MaterialReservation>> objectsRequested = getTreeMapDataOnline(allData);
                    dataToGroup.putAll(objectsRequested);
                    // Row count before appending, so the inserted range starts right after the
                    // rows already shown.
                    final int sizeInitial = items.size();
                    listAdapterDataOnline(objectsRequested);
                    if (syncPage) {
                        // The range length is one header per group plus Utils.count over the same
                        // map, and it must match the rows listAdapterDataOnline just appended. The
                        // notify is posted to the RecyclerView because this path starts from a
                        // scroll callback, where RecyclerView rejects adapter change notices.
                        _recyclerView.post(() -> adapter.notifyItemRangeInserted(sizeInitial, objectsRequested.size() + Utils.count(objectsRequested)));
                    } else {
                        try {
                            // On a fresh load a new adapter is built over the cleared and refilled
                            // items list and attached to the list.
                            adapter = new EventsAdapter(items, context);
                            recyclerView.setAdapter(adapter);
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }
                }

                // A failed request only closes the dialog. A fresh load's lists stay emptied.
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                }
            });
        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> map = new HashMap<>();
        ArrayList filterClassList = new ArrayList<>();
        ArrayList<Map<String, String>> listMapSort = new ArrayList<>();
        String startStr = "", finishStr = "";

        // Sorts by created_at ascending. The grouping TreeMap still orders the groups of each page
        // by their key text.
        listMapSort.add(MivirioClient.getSort("material_reservations.created_at", "ASC"));

        // Keeps only reservations whose status id is 1 or 2.
        filterClassList.add(MivirioClient.getFilterOR("material_reservations.material_reservation_status_id IN (1,2)", "", "", ""));

        DateTimeFormatter formatterTwo = DateTimeFormat.forPattern("yyyy-MM-dd");
        if (this.startDateTime != null)
            startStr = formatterTwo.print(this.startDateTime) + " 00:00:00";
        if (this.finishDateTime != null)
            finishStr = formatterTwo.print(this.finishDateTime) + " 23:59:59";

        // Builds the filter list sent to the server from filterClassList and the current
        // filterRecyclerView. The date and text filters below are added to the returned list.
        ArrayList filterRecyclerViewList = TabFilterLogicTree.setFilterRecyclerViewOnline("maint_orders", filterClassList, this.filterRecyclerView);

        // Both ends must be set. For example, a start of 2020-01-05 and a finish of 2020-01-07
        // become '2020-01-05 00:00:00' to '2020-01-07 23:59:59'.
        if (!TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(finishStr))
            filterRecyclerViewList.add(MivirioClient.getFilterOR("material_reservations.needed_at BETWEEN '" + startStr + "' AND '" + finishStr + "'", "", "", ""));

        // A non-empty query left-joins maint_order as mo and asset as a. It then matches the query
        // with ILIKE against five columns, and getArrayOfValues supplies a value for each
        // placeholder.
        String query = this.searchMaterialReservation.getQuery().toString();
        if (!query.equals("")) {
            filterRecyclerViewList.add(MivirioClient.getFilterORJoins("", "", "LEFT", "maint_order", "mo", "", ""));
            filterRecyclerViewList.add(MivirioClient.getFilterORJoins("mo.order_number ILIKE ? OR mo.custom_number ILIKE ? OR material_reservations.reservation_number ILIKE ? OR a.code ILIKE ? OR a.description ILIKE ?", MivirioClient.getArrayOfValues("mo.order_number ILIKE ? OR mo.custom_number ILIKE ? OR material_reservations.reservation_number ILIKE ? OR a.code ILIKE ? OR a.description ILIKE ?", query), "LEFT", "asset", "a", "maint_order", ""));
        }
        // page is read here, so onLoadMore must raise it before calling getData. limit sets the
        // page size the server uses.
        map.put("page", String.valueOf(this.page));
        map.put("filter", MivirioClient.getJSONArray(filterRecyclerViewList));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));
        map.put("sort", MivirioClient.getJSON(listMapSort));

        return map;
    }

    @Override
    public void prepareListDataOnline() {
        MivirioLog.i(TAG, "prepareListDataOnline");
        if (!Utils.isConnected(this.context)) {
            Utils.msgInternetChecks(this.context);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // The dialog stays up until the sign-in fails or returns false, or until getData's
            // response or failure hides it.
            viewDialog.showDialog();
            // Each fresh load configures the client and signs in again before any data request.
            MivirioClient.getInstance().setRequestLogin(this.sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                public void onResponse(Boolean success) {
                    if (success) {
                        getData(false, null);
                    } else {
                        viewDialog.hideDialog();
                    }
                }

                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                }
            });
            // The swipe spinner is stopped at once, and the refresh goes through checkOnlineMode,
            // so the 2000 ms guard also applies to swipes.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setRefreshing(false);
                checkOnlineMode();
            });

            EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                // The listener's own page argument is only logged. The fragment's page field is
                // what gets sent. With totalPages 3, pages 2 and 3 are requested, then loading
                // stops.
                public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (MaterialReservationListFragment.this.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            try {
                                // Any open dialog is hidden before a new one is shown for the next
                                // page.
                                viewDialog.hideDialog();
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                            viewDialog.showDialog();
                            MaterialReservationListFragment.this.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            // Old scroll listeners are removed first, so a repeated fresh load does not stack
            // listeners that would each raise page on the same scroll.
            this.recyclerView.clearOnScrollListeners();
            this.recyclerView.addOnScrollListener(scrollListener);
        }
    }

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
        // activeFragment is set true here and false in onPause.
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

    /**
     * Returns the start of the needed_at range used by getFilter.
     */
    public DateTime getStartDateTime() {
        return startDateTime;
    }

    /**
     * Takes effect on the next load only, since the setter starts no request itself.
     */
    public void setStartDateTime(DateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    public DateTime getFinishDateTime() {
        return finishDateTime;
    }

    /**
     * Takes effect on the next load only. The date filter needs the start date to be set as well.
     */
    public void setFinishDateTime(DateTime finishDateTime) {
        this.finishDateTime = finishDateTime;
    }

    public FilterRecyclerView getFilterRecyclerView() {
        return filterRecyclerView;
    }

    /**
     * Read by getFilter on the next load, where it is passed to TabFilterLogicTree to build the
     * filter list.
     */
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this.filterRecyclerView = filterRecyclerView;
    }
}
