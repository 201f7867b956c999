/*
 * Shows open necessary materials (status 1 or 2) for maintenance orders, fetched from the server
 * page by page and grouped under one header per maint order. checkOnlineMode is the single entry
 * for reloads; it runs at creation, on search submit, on cleared text, on close and on swipe, and
 * ignores calls that come within two seconds of the previous one. prepareListDataOnline signs in,
 * then getData(false, null) resets the paging state and asks for page 1 with the map built by
 * getFilter. The endless scroll listener raises page and calls getData(true, view), which appends
 * new rows to the shared items list. Tapping a material row opens its maint order on the
 * necessary-materials section.
 */
package com.mivirio.wert.controllers.fragments.material;

import android.app.Fragment;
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
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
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

public class NecessaryMaterialListFragment extends Fragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        InterfaceMivirio, ListViewMivirio {

    public static final String TAG = "NecessaryMaterialListFragment";
    Context context;
    DatabaseHelper databaseHelper;
    private RecyclerView recyclerView;
    private SessionUser sessionUser;
    private SearchView searchNecessaryMaterial;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewDialog viewDialog;
    private TextView txtTotal;
    private ImageView imageClearFilter;
    private View view;

    EventsAdapter adapter;
    List<ListItem> items = new ArrayList<>();
    /**
     * page is 1-based and is sent as the "page" request parameter; totalPages stays 0 until the
     * first response sets it from the server meta.
     */
    private int page = 1, totalPages = 0;
    /**
     * Both date bounds must be non-null for getFilter to add a created_at range; with only one
     * set, no date filter is sent.
     */
    private DateTime startDateTime = null;
    private DateTime finishDateTime = null;
    /**
     * Passed as is to TabFilterLogicTree when getFilter builds the filter list.
     */
    private FilterRecyclerView filterRecyclerView;

    boolean activeFragment = false;

    /**
     * Accumulates groups across loaded pages, keyed by maint order text; TreeMap keeps keys in
     * ascending String order.
     */
    private TreeMap<String, List<MaintOrderNecessaryMaterials>> dataToGroup = new TreeMap<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Holds only the records of the most recent response, not every loaded page.
     */
    private List<MaintOrderNecessaryMaterials> allData = new ArrayList<>();

    /**
     * Time of the last checkOnlineMode call in elapsedRealtime milliseconds, used to drop reloads
     * that come too close together.
     */
    private long mLastClickTimeCheckOnlineMode = 0;

    public static NecessaryMaterialListFragment newInstance() {
        return new NecessaryMaterialListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        setHasOptionsMenu(false);
        this.view = inflater.inflate(R.layout.fragment_necessary_material_list, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_necessary_material_list");
        // context must be set before the database helper, the dialog and setTitle, which all read
        // it.
        context = getActivity();
        //Context do DatabaseHelper
        databaseHelper = DatabaseHelper.getHelper(context);
        //Recuperar usuário logado
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());
        setTitle();
        // setFields must run before checkOnlineMode, which reads searchNecessaryMaterial through
        // getFilter and calls clearFocus on it.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    /**
     * Puts this screen's title and infoclick menu id in the host MainActivity's action bar; the
     * cast requires the host activity to be a MainActivity.
     */
    public void setTitle(){
        ((MainActivity)getActivity()).setActionBarTitle(context.getString(R.string.wert_title_infoclick), PermissionUserGroupDevice.MENU_INFOCLICK);
    }

    @Override
    public void setFields(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.lst_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        searchNecessaryMaterial = (SearchView) v.findViewById(R.id.edit_search_necessary_material);
        txtTotal = (TextView) v.findViewById(R.id.txt_footer_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);

        Button btnNewRecord = (Button) v.findViewById(R.id.btn_new_record);
        btnNewRecord.setVisibility(View.GONE);

        imageClearFilter = (ImageView) v.findViewById(R.id.imageClearFilter);
        imageClearFilter.setVisibility(View.GONE);
        // Looks up the platform magnifier icon inside the SearchView by its framework id and
        // removes it from its parent, so the search field shows no leading icon.
        int searchImgId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView v2 = searchNecessaryMaterial.findViewById(searchImgId);
        ViewGroup vg = (ViewGroup) v2.getParent();
        vg.removeView(v2);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView ,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override public void onItemClick(View view, int position) {
                        // only event rows (view type 1) open the maint order
                        if (adapter.getItemViewType(position) == 1){
                            // items is the same list the adapter was built on, so an adapter
                            // position indexes straight into it; rows of type 1 hold an EventItem
                            // of a necessary material.
                            MaintOrderNecessaryMaterials item = ((EventItem<MaintOrderNecessaryMaterials>) items.get(position)).getEvent();

                            // Redireciona para a OM desse item clicado
                            MaintOrderFragment maintOrderFragment = new MaintOrderFragment();
                            // The maint order is passed through the static setter before the
                            // fragment is shown; the flags below route it to the
                            // necessary-materials section and not to estimated material usage.
                            MaintOrderFragment.setMaintOrder(item.getMaintOrder());
                            maintOrderFragment.isMyMaintOrderList(false);
                            maintOrderFragment.isHome(false);
                            maintOrderFragment.isApproval(false);
                            maintOrderFragment.isHistoricOM(false);
                            maintOrderFragment.setGoToMaterialNecessity(true);
                            maintOrderFragment.setGoToEstMaterialUsage(false);
                            ((MainActivity)getActivity()).showFragment(maintOrderFragment, null);
                            Utils.hideKeyboardView(context, view);
                        }
                    }

                    @Override public void onLongItemClick(View view, int position) {}
                })
        );

        searchNecessaryMaterial.setOnQueryTextListener(this);
        searchNecessaryMaterial.setOnCloseListener(this);
        // The submit button is enabled only if the app is online when the view is set up; it is
        // not updated later.
        if(MivirioApplication.isOnline()) {
            searchNecessaryMaterial.setSubmitButtonEnabled(true);
        }

        ((MainActivity)getActivity()).setBackgroundColorButton(v);
    }

    @Override
    public void checkOnlineMode() {
        MivirioLog.i(TAG, "checkOnlineMode");
        try{
            // Any exception while hiding the dialog is only reported, so the reload below still
            // runs.
            viewDialog.hideDialog();
        }catch(Exception ex){
            Utils.errorShows(ex);
        }
        // Debounce: the timestamp is updated on every call, even a skipped one. For example, calls
        // at 10000, 11500 and 13000 ms load only at 10000, since each later call is under 2000 ms
        // after the one before it.
        if (SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode >= 2000){
            prepareListDataOnline();
        }
        mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();
        searchNecessaryMaterial.clearFocus();
    }

    /**
     * Rebuilds the adapter from the current items. The footer count here is the number of maint
     * order groups in dataToGroup, not the number of materials.
     */
    public void prepareListData(Context context) {
        try{
            adapter = new EventsAdapter(items, context);
            recyclerView.setAdapter(adapter);

            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(dataToGroup.size())));

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
        }catch(Exception ex){
            Utils.errorShows(ex);
        }
    }

    /**
     * Flattens groups into the adapter list in ascending key order: a header with its group size,
     * then one event row per material. A group of 2 materials adds 3 entries. It appends and never
     * clears items, so callers reset the list first when needed.
     */
    private void listAdapterDataOnline(TreeMap<String, List<MaintOrderNecessaryMaterials>> collection) {

        for(final String key : collection.keySet()){
            HeaderItem h = new HeaderItem();
            h.setTypeClass(EventItem.NECESSARY_MATERIAL);
            h.setText(key);
            h.setCount(collection.get(key).size());
            items.add(h);

            for (final MaintOrderNecessaryMaterials item : collection.get(key)) {
                final EventItem<MaintOrderNecessaryMaterials> e = new EventItem<MaintOrderNecessaryMaterials>();
                e.setEvent(item);
                e.setTypeClass(EventItem.NECESSARY_MATERIAL);
                items.add(e);
            }
        }
    }

    /**
     * Groups records by maint order text, with " - ", the asset title and the asset record ident
     * appended when the ident is non-null. Records without a maint order are skipped, and each
     * group keeps the input order. Because a new TreeMap is built per call, one page's grouping
     * cannot see earlier pages.
     */
    public TreeMap<String, List<MaintOrderNecessaryMaterials>> getTreeMapDataOnline(List<MaintOrderNecessaryMaterials> records){
        TreeMap<String, List<MaintOrderNecessaryMaterials>> collection = new TreeMap<>();
        for(MaintOrderNecessaryMaterials item : records){
            MaintOrder mo = item.getMaintOrder();

            if (mo != null){
                String moKey = mo.toString();
                if (item.getMaintOrderAssetRecordIdent() != null) {
                    String assetRecordIdent = item.getMaintOrderAssetRecordIdent();
                    moKey += " - " + this.getString(R.string.wert_title_asset) + assetRecordIdent;
                }

                // First sighting of a key creates its list; later records with the same key are
                // added to that list.
                if (collection.get(moKey) == null){
                    collection.put(moKey, new ArrayList<>());
                }
                collection.get(moKey).add(item);
            }
        }
        return collection;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any menu items so this screen shows none of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit");
        // Only queries longer than 2 characters or empty ones trigger a reload. For example, "ab"
        // is ignored and "abc" reloads. The query itself is read back from the SearchView in
        // getFilter.
        if(query.length() > 2){
            checkOnlineMode();
        }else if(query.equals("")){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Clearing the text reloads without a submit; the debounce in checkOnlineMode absorbs a
        // close event that comes right after.
        if(query.equals("")){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onClose() {
        MivirioLog.i(TAG, "onClose");
        checkOnlineMode();
        searchNecessaryMaterial.clearFocus();
        Utils.hideKeyboardView(context, view);
        return true;
    }

    @Override
    public void prepareListDataLocal() {
    }

    /**
     * isWithPage false means a fresh load: page returns to 1, every list is emptied, and the
     * adapter is told at once so old rows vanish before the response arrives. The recyclerView
     * parameter is used only on the paging path, where the scroll listener passes its view.
     */
    @Override
    public void getData(final boolean isWithPage, RecyclerView recyclerView){
        if(!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
        } else {
            if(!isWithPage) {
                page = 1;
                totalPages = 0;
                allData.clear();
                items.clear();
                dataToGroup.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

            MivirioClient.getInstance().getMaintOrderNecessaryMaterials(getFilter(),
                    new MivirioCallbacksClass<GenericResponseGet<MaintOrderNecessaryMaterials>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderNecessaryMaterials> response) {
                            // totalPages comes from the response meta and is the bound that
                            // onLoadMore checks before asking for another page.
                            totalPages = MivirioClient.logMetaTable(response.getMeta(),"unknown_online", page);
                            // The footer here shows the server's total record count from the meta,
                            // unlike prepareListData, which counts groups.
                            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                            viewDialog.hideDialog();

                            allData = response.getData();
                            TreeMap<String, List<MaintOrderNecessaryMaterials>> collection = getTreeMapDataOnline(allData);
                            // putAll replaces the list for any key already present, so a maint
                            // order spread over two pages keeps only the later page's materials
                            // here, while items gets a second header for it.
                            dataToGroup.putAll(collection);
                            // The old size marks where this page's rows start, so only the
                            // appended range is announced on paging.
                            int qtd = items.size();
                            listAdapterDataOnline(collection);

                            if(isWithPage) {
                                int added = items.size() - qtd;
                                // Posted to the RecyclerView so the insert notice runs after the
                                // current scroll callback, since RecyclerView does not accept
                                // adapter changes during one. For example, 12 existing rows plus a
                                // page adding 5 gives notifyItemRangeInserted(12, 5).
                                recyclerView.post(() -> adapter.notifyItemRangeInserted(qtd, added));
                            } else {
                                try {
                                    adapter = new EventsAdapter(items, context);
                                    // Uses the field, not the parameter, because this path is
                                    // reached from prepareListDataOnline with a null recyclerView.
                                    NecessaryMaterialListFragment.this.recyclerView.setAdapter(adapter);
                                } catch (Exception ex) {
                                    Utils.errorShows(ex);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // On failure the dialog is closed and the current list and page stay
                            // as they were.
                            viewDialog.hideDialog();
                        }
                    });
        }
    }

    /**
     * Builds the request map: page, a JSON filter array, device language, page size limit and a
     * JSON sort by creation time ascending.
     */
    @Override
    public Map<String, String> getFilter() {

        Map<String, String> map = new HashMap<>();

        ArrayList filter = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();

        String sortField = "maint_order_necessary_materials.created_at";
        String typeOrder = "ASC";

        Map<String, String> sortParameters = MivirioClient.getSort(sortField,typeOrder);
        sort.add(sortParameters);

        Map<String, String> parameters;

        //Filtros de status

        String resultStatus = "maint_order_necessary_materials.maint_order_necessary_material_status_id IN (1,2)";

        // The status rule goes into the base filter list, which is handed to TabFilterLogicTree
        // together with the date range and search joins that are added after it.
        parameters = MivirioClient.getFilterOR(resultStatus,"","","");
        filter.add(parameters);

        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
        String startDateFormatted = "";
        if(startDateTime != null) {
            // Start is widened to the start of its day and finish to its last second, so the
            // BETWEEN covers both whole days: start "yyyy-MM-dd 00:00:00" and finish "yyyy-MM-dd
            // 23:59:59".
            startDateFormatted = dtf.print(startDateTime) + " 00:00:00";
        }
        String finishDateFormatted = "";
        if(finishDateTime != null) {
            finishDateFormatted = dtf.print(finishDateTime) + " 23:59:59";
        }
        // Date range and search joins are added to the list this call returns, and that list is
        // the one sent as "filter".
        ArrayList filterPersonalized = TabFilterLogicTree.setFilterRecyclerViewOnline("maint_orders", filter, filterRecyclerView);
        if(!TextUtils.isEmpty(startDateFormatted) && !TextUtils.isEmpty(finishDateFormatted)) {
            String resultDatePlannedFormatted = "maint_order_necessary_materials.created_at BETWEEN '" + startDateFormatted + "' AND '" + finishDateFormatted + "'";
            parameters = MivirioClient.getFilterOR(resultDatePlannedFormatted,"","","");
            filterPersonalized.add(parameters);
        }
        String searchText = searchNecessaryMaterial.getQuery().toString();
        // A non-empty query adds left joins to the maint order (mo), its material reservations
        // (mr), the destination maint order (mo_destination) and its asset (a), and then one OR
        // rule across them.
        if(!searchText.equals("")) {

            //Add searched term to filter
            parameters = MivirioClient.getFilterORJoins("","","LEFT","maint_order", "mo","","");
            filterPersonalized.add(parameters);

            parameters = MivirioClient.getFilterONJoins("mr.maint_order_est_materials_usage_id = maint_order_necessary_materials.maint_order_est_materials_usage_id AND mr.deleted_at IS NULL","","","LEFT","material_reservations", "mr","");
            filterPersonalized.add(parameters);

            parameters = MivirioClient.getFilterONJoins("mo_destination.id = maint_order_est_materials_usages.maint_order_id AND mo_destination.deleted_at IS NULL","","","LEFT","maint_order", "mo_destination","");
            filterPersonalized.add(parameters);

            // Seven ? placeholders are filled from searchText by getArrayOfValues. The asset code
            // uses LIKE while the other columns use ILIKE, so only the code match is
            // case-sensitive under PostgreSQL.
            String conditionsJoin = "mo.order_number ILIKE ? OR mo.custom_number ILIKE ? OR mr.reservation_number ILIKE ? OR a.code LIKE ? OR a.description ILIKE ? OR mo_destination.order_number ILIKE ? OR mo_destination.custom_number ILIKE ? ";
            String resultConditionsJoin = "mo.order_number ILIKE ? OR mo.custom_number ILIKE ? OR mr.reservation_number ILIKE ? OR a.code LIKE ? OR a.description ILIKE ? OR mo_destination.order_number ILIKE ? OR mo_destination.custom_number ILIKE ? ";
            parameters = MivirioClient.getFilterORJoins(conditionsJoin, MivirioClient.getArrayOfValues(resultConditionsJoin, searchText),"LEFT","asset", "a","maint_order","");
            filterPersonalized.add(parameters);

        }

        // page is read at call time, so onLoadMore must raise it before calling getData.
        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getJSONArray(filterPersonalized));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));
        map.put("sort", MivirioClient.getJSON(sort));

        return map;
    }

    /**
     * When offline, shows the connectivity message and stops the swipe spinner without touching
     * the list. Otherwise it shows the dialog, prepares the client with the session user and signs
     * in, and only a successful sign-in loads page 1.
     */
    @Override
    public void prepareListDataOnline() {
        MivirioLog.i(TAG, "prepareListDataOnline");
        if(!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            viewDialog.showDialog();

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success){
                       getData(false, null);
                    }else{
                        viewDialog.hideDialog();
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                }
            });

            // The swipe spinner is stopped at once and replaced by the dialog that checkOnlineMode
            // shows; the listener is set again on each online reload.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setRefreshing(false);
                checkOnlineMode();
            });

            // The old scroll listener is removed before a new one is added, so each reload leaves
            // exactly one listener and one scroll loads one page.
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(final int p, final int totalItemsCount, final RecyclerView view) {
                    MivirioLog.i(NecessaryMaterialListFragment.TAG, "onLoadMore: " + p + " totalItemsCount: " + totalItemsCount);
                    // Stops once the last page is loaded. With totalPages 3, scrolling loads pages
                    // 2 and 3, and at page 3 it returns.
                    if (page >= totalPages) {
                        MivirioLog.i(NecessaryMaterialListFragment.TAG, "Já fez a sincronização de todas as paginas");
                        return;
                    }
                    if (Utils.isConnected(context)) {
                        try{
                            // The dialog is hidden before it is shown again, so a paging request
                            // never stacks a second dialog on one still showing.
                            viewDialog.hideDialog();
                        }catch(Exception ex){
                            Utils.errorShows(ex);
                        }
                        viewDialog.showDialog();
                        page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void sendData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.i(TAG, "onResume");
        // Re-applied on each start and resume so the action bar shows this screen's title whenever
        // it comes back into view.
        setTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        MivirioLog.i(TAG, "onStart");
        // True between onStart and onPause.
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

    public DateTime getStartDateTime() {
        return startDateTime;
    }

    /**
     * Takes effect on the next reload, when getFilter reads it together with the finish date.
     */
    public void setStartDateTime(DateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    public DateTime getFinishDateTime() {
        return finishDateTime;
    }

    public void setFinishDateTime(DateTime finishDateTime) {
        this.finishDateTime = finishDateTime;
    }

    public FilterRecyclerView getFilterRecyclerView() {
        return filterRecyclerView;
    }

    /**
     * Takes effect on the next getFilter call, which passes it to TabFilterLogicTree.
     */
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this.filterRecyclerView = filterRecyclerView;
    }
}
