/*
 * Shows a dashboard of maintenance counts and dates taken from the first element of a list handed
 * in through setInfoClick, and turns its tiles into links to filtered list, detail and history
 * screens. The list and the shared FilterRecyclerView must be set before onCreateView, because
 * setFields reads the list once there and the click handlers read the filter when tapped. Most
 * tiles push their target through transactionRecyclerView, which adds it over this screen on the
 * back stack. Tiles for service requests and maintenance orders first look up a permission row
 * through MivirioDao; a missing row means no access and shows a toast instead.
 */
package com.mivirio.wert.controllers.fragments.infoclick;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabHistoricMaintOrder;
import com.mivirio.wert.controllers.fragments.historic.maint_req.TabHistoricMaintReq;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderListFragment;
import com.mivirio.wert.controllers.fragments.maint_req.MaintReqListFragment;
import com.mivirio.wert.controllers.fragments.material.MaterialReservationListFragment;
import com.mivirio.wert.controllers.fragments.material.NecessaryMaterialListFragment;
import com.mivirio.wert.models.InfoClick;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.ListViewComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InfoClickReportFragment extends Fragment {
    /**
     * Static, so it is shared by every instance; each onCreateView overwrites it with the layout
     * it just inflated.
     */
    private static View view;

    public static final String TAG = "InfoClickReportFragment";
    private Context context;

    /**
     * Static and rebuilt for the current activity on every onCreateView, so all instances share
     * the latest dialog.
     */
    private static ViewDialog viewDialog;
    private DatabaseHelper databaseHelper;

    private LinearLayout llInstalledAssets;
    private LinearLayout llAssetsInCorrective;
    private LinearLayout llPreventiveOrders;
    private LinearLayout llNextPreventive;
    private LinearLayout llLatestCorrective;
    private LinearLayout llOrdersAwaitingApproval;
    private LinearLayout llRequestWithOrder;
    private LinearLayout llNecessaryMaterial;
    private LinearLayout llMaterialReservation;

    private TextView textInstalledAssets;
    private TextView textAssetsInCorrective;
    private TextView textServiceRequests;
    private TextView textRequestWithMo;
    private TextView textMosAwaitingApproval;
    private TextView textPreventiveOrders;
    private TextView textNeedForMaterials;
    private TextView textMaterialReservations;
    private TextView textTitleLastMaintenance;
    private TextView textLastMaintenance;
    private TextView textTitleNextMaintenance;
    private TextView textNextMaintenance;

    /**
     * Starts as an empty list so setFields can run before any data arrives. Only element 0 is ever
     * read; an empty or null list leaves every text and listener unbound.
     */
    private List<InfoClick> _infoClick = new ArrayList<>();
    private Map<String, String> filter;

    /**
     * Shared filter handed to each opened list. Most click handlers read its start and finish
     * dates, so it must be non-null before those tiles are tapped; the latest-corrective handler
     * also writes the chosen order into it.
     */
    private FilterRecyclerView filterRecyclerView;

    /**
     * Must be called before the view is created; setFields reads the list only from onCreateView,
     * so a later call does not refresh the screen.
     */
    public void setInfoClick(List<InfoClick> infoClick) {
        this._infoClick = infoClick;
    }

    public Map<String, String> getFilter() {
        return filter;
    }

    public void setFilter(Map<String, String> filter) {
        this.filter = filter;
    }

    public FilterRecyclerView getFilterRecyclerView() { return filterRecyclerView; }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) { this.filterRecyclerView = filterRecyclerView; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opts into the options-menu callbacks, which here only pass through to the superclass.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_infoclick_report, container, false);
        // Reports this screen to the Matomo analytics helper under its layout path.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_infoclick_report");

        // Kept for string lookups in setTitle and the click handlers; it is the activity attached
        // when the view was created.
        this.context = getActivity();
        this.databaseHelper = DatabaseHelper.getHelper(this.context);
        viewDialog = new ViewDialog(getActivity());

        // Runs after context and databaseHelper are set, because the handlers bound here use both.
        setFields(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setTitle runs from both onStart and onResume; repeating it just sets the same title
        // again.
        setTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set title of page
     */
    public void setTitle(){
        // A host that is not MainActivity, or a null activity or context, throws inside this block
        // and is reported through Utils.errorShows instead of crashing.
        try{
            MainActivity mainActivity = ((MainActivity) getActivity());
            mainActivity.setActionBarTitle(context.getString(R.string.wert_title_infoclick), PermissionUserGroupDevice.MENU_INFOCLICK);
        }catch (Exception e){
            Utils.errorShows(e);
        }
    }

    public void setFields(View view){
        // Guard for the empty-list case: with no data, no tile gets text or a click listener.
        if(_infoClick != null && _infoClick.size() > 0) {
            final InfoClick infoClick = _infoClick.get(0);

            /* Set LinearLayout filter */
            llInstalledAssets = view.findViewById(R.id.ll_installed_assets);
            llAssetsInCorrective = view.findViewById(R.id.ll_assets_in_corrective);
            llPreventiveOrders = view.findViewById(R.id.ll_preventive_orders);
            llNextPreventive = view.findViewById(R.id.ll_next_preventive);
            llLatestCorrective = view.findViewById(R.id.ll_latest_corrective);
            llOrdersAwaitingApproval = view.findViewById(R.id.ll_orders_awaiting_approval);
            llRequestWithOrder = view.findViewById(R.id.ll_request_with_order);
            llNecessaryMaterial = view.findViewById(R.id.ll_necessary_materials);
            llMaterialReservation = view.findViewById(R.id.ll_material_reservation);

            // Passes the shared filter plus its start and finish strings parsed as UTC date-times,
            // so a date range changed on the filter carries into the opened list.
            llMaterialReservation.setOnClickListener(view2 -> {
              MaterialReservationListFragment myMaintOrderRLFragment = new MaterialReservationListFragment();
              myMaintOrderRLFragment.setFilterRecyclerView(filterRecyclerView);

              /* Setar as datas caso altere os filtros das datas */
              myMaintOrderRLFragment.setStartDateTime(Utils.parseStrintoDateTimeUTC(filterRecyclerView.getStartDate()));
              myMaintOrderRLFragment.setFinishDateTime(Utils.parseStrintoDateTimeUTC(filterRecyclerView.getFinishDate()));

              transactionRecyclerView(myMaintOrderRLFragment);
            });

            // Same flow as the reservation tile: shared filter, parsed UTC date range, then pushed
            // through transactionRecyclerView.
            llNecessaryMaterial.setOnClickListener(view2 -> {
              NecessaryMaterialListFragment myMaintOrderRLFragment = new NecessaryMaterialListFragment();
              myMaintOrderRLFragment.setFilterRecyclerView(filterRecyclerView);

              /* Setar as datas caso altere os filtros das datas */
              myMaintOrderRLFragment.setStartDateTime(Utils.parseStrintoDateTimeUTC(filterRecyclerView.getStartDate()));
              myMaintOrderRLFragment.setFinishDateTime(Utils.parseStrintoDateTimeUTC(filterRecyclerView.getFinishDate()));
              transactionRecyclerView(myMaintOrderRLFragment);
            });

            /* Check permission */
            llRequestWithOrder.setOnClickListener(view2 -> {
                // A non-null permission row for the service-request list key is treated as access
                // granted.
                PermissionUserGroupDevice permissionListSS = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.LIST_SS);
                if(permissionListSS != null) {
                    Bundle bundle = new Bundle();
                    // Flag in the arguments that the opened list can read to know it was opened
                    // from this dashboard.
                    bundle.putBoolean("is_infoclick_filter", true);

                    MaintReqListFragment myMaintReqListFragment = new MaintReqListFragment();
                    myMaintReqListFragment.setArguments(bundle);
                    // Limits the request list to requests that already have a maintenance order.
                    myMaintReqListFragment.setFilterWithMo(true);
                    myMaintReqListFragment.setFilterRecyclerView(filterRecyclerView);

                    /* Setar as datas caso altere os filtros das datas */
                    MaintReqListFragment.setStartDateTime(Utils.parseStrintoDateTimeUTC(filterRecyclerView.getStartDate()));
                    // Both date setters here are called on the class, not on the instance, so the
                    // range is stored class-wide for MaintReqListFragment.
                    MaintReqListFragment.setFinishDateTime(Utils.parseStrintoDateTimeUTC(filterRecyclerView.getFinishDate()));
                    transactionRecyclerView(myMaintReqListFragment);
                }else{
                    Toast.makeText(getActivity(), context.getString(R.string.wert_user_without_access), Toast.LENGTH_LONG).show();
                }
            });

            /* Check permission */
            llAssetsInCorrective.setOnClickListener(view2 -> {
                PermissionUserGroupDevice permissionListOM = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.LIST_OM);
                PermissionUserGroupDevice permissionCorrectiveListOM = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.CORRECTIVE_LIST_OM);

                // Either the general order-list permission or the corrective-only one is enough to
                // open the list.
                if(permissionListOM != null || permissionCorrectiveListOM != null) {
                    MaintOrderListFragment myMaintOrderRLFragment = new MaintOrderListFragment();
                    // Corrective setup: not an approval list, no linked request, info-click
                    // corrective filter on. It leaves the preventive and corrective order flags
                    // untouched, unlike the preventive tile.
                    myMaintOrderRLFragment.setIsApproval(false);
                    myMaintOrderRLFragment.setFilterInfoClickCorrective(true);
                    myMaintOrderRLFragment.setMaintReq(null);
                    myMaintOrderRLFragment.setIsFilterInfoClick(true);
                    myMaintOrderRLFragment.setFilterRecyclerView(filterRecyclerView);

                    /* Setar as datas caso altere os filtros das datas */
                    myMaintOrderRLFragment.setStartDateTime(Utils.parseStrintoDateTimeUTC(filterRecyclerView.getStartDate()));
                    myMaintOrderRLFragment.setFinishDateTime(Utils.parseStrintoDateTimeUTC(filterRecyclerView.getFinishDate()));
                    transactionRecyclerView(myMaintOrderRLFragment);
                }else{
                    Toast.makeText(getActivity(), context.getString(R.string.wert_user_without_access), Toast.LENGTH_LONG).show();
                }
            });

            // No permission check and no date range here; the asset list gets only the flag bundle
            // and the shared filter.
            llInstalledAssets.setOnClickListener(view2 -> {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_infoclick_filter", true);

                ListViewComponent listViewComponent = new ListViewComponent();
                listViewComponent.setArguments(bundle);
                listViewComponent.setFilterRecyclerView(getFilterRecyclerView());
                transactionRecyclerView(listViewComponent);
            });

            /* Check permission */
            llPreventiveOrders.setOnClickListener(view2 -> {
                PermissionUserGroupDevice permissionListOM = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.LIST_OM);
                PermissionUserGroupDevice permissionCorrectiveListOM = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.CORRECTIVE_LIST_OM);

                if(permissionListOM != null || permissionCorrectiveListOM != null) {
                    MaintOrderListFragment myMaintOrderRLFragment = new MaintOrderListFragment();
                    myMaintOrderRLFragment.setIsApproval(false);
                    // Preventive setup: corrective off, preventive on, and the info-click
                    // corrective filter explicitly false, so it does not share the corrective
                    // tile's filtering.
                    myMaintOrderRLFragment.setCorrectiveOM(false);
                    myMaintOrderRLFragment.setPreventiveOM(true);
                    myMaintOrderRLFragment.setMaintReq(null);
                    myMaintOrderRLFragment.setIsFilterInfoClick(true);
                    myMaintOrderRLFragment.setFilterInfoClickCorrective(false);
                    myMaintOrderRLFragment.setFilterRecyclerView(filterRecyclerView);

                    /* Setar as datas caso altere os filtros das datas */
                    myMaintOrderRLFragment.setStartDateTime(Utils.parseStrintoDateTimeUTC(filterRecyclerView.getStartDate()));
                    myMaintOrderRLFragment.setFinishDateTime(Utils.parseStrintoDateTimeUTC(filterRecyclerView.getFinishDate()));
                    transactionRecyclerView(myMaintOrderRLFragment);
                }else{
                    Toast.makeText(getActivity(), context.getString(R.string.wert_user_without_access), Toast.LENGTH_LONG).show();
                }
            });

            final MaintOrder nextPreventiveMaintOrder = infoClick.getNextPreventiveMaintOrder();
            // The tile gets a listener only when a next preventive order exists; otherwise it
            // stays inert and its date reads "--".
            if(nextPreventiveMaintOrder != null) {
                llNextPreventive.setOnClickListener(view2 -> {
                    MaintOrderFragment maintOrderFragment = new MaintOrderFragment();
                    // setMaintOrder is called on the class, so the order is held statically for
                    // MaintOrderFragment rather than on this instance.
                    MaintOrderFragment.setMaintOrder(nextPreventiveMaintOrder);
                    maintOrderFragment.isMyMaintOrderList(false);
                    maintOrderFragment.isHome(false);
                    maintOrderFragment.isApproval(nextPreventiveMaintOrder.isApproved());
                    maintOrderFragment.setMaintReq(nextPreventiveMaintOrder.getMaintReq());
                    maintOrderFragment.isOnline(false);
                    maintOrderFragment.isHistoricOM(false);

                    // With a linked request, the detail replaces the contents of fragment_layout
                    // under a named back-stack entry. Without one, MainActivity.showFragment
                    // handles it.
                    if (nextPreventiveMaintOrder.getMaintReq() != null) {
                        getActivity().getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_layout, maintOrderFragment, "MaintOrderFragment")
                                .addToBackStack("MaintOrderListFragment").commit();
                    } else {
                        ((MainActivity) getActivity()).showFragment(maintOrderFragment, null);
                    }
                });
            }

            // The last closed corrective order drives both this listener and the date text further
            // down.
            final MaintOrder lastClosedCorrectiveMaintOrder = infoClick.getLastClosedCorrectiveMaintOrder();
            if(lastClosedCorrectiveMaintOrder != null) {
                llLatestCorrective.setOnClickListener(view2 -> {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_latest_corrective_filter", true);

                    // Writes onto the shared filter object, so the order stays set there for any
                    // later screen that uses the same filter.
                    filterRecyclerView.setMaintOrder(lastClosedCorrectiveMaintOrder);
                    TabHistoricMaintOrder tabHistoricMaintOrder = new TabHistoricMaintOrder();
                    tabHistoricMaintOrder.setMaintReq(lastClosedCorrectiveMaintOrder.getMaintReq());
                    // Static setter: the filter is stored on TabHistoricMaintOrder as a class, not
                    // on this instance.
                    TabHistoricMaintOrder.setFilterRecyclerView(filterRecyclerView);
                    tabHistoricMaintOrder.setArguments(bundle);
                    // The asset is passed only when the order has one; otherwise the history tab
                    // keeps its default.
                    if(lastClosedCorrectiveMaintOrder.getAsset() != null) tabHistoricMaintOrder.setAsset(lastClosedCorrectiveMaintOrder.getAsset());

                    transactionRecyclerView(tabHistoricMaintOrder);
                });
            }

            // Null-checks the boxed count before comparing it; a null or zero count leaves the
            // tile without a listener.
            if(infoClick.getMaintOrdersInApproval() != null && infoClick.getMaintOrdersInApproval() > 0) {
                llOrdersAwaitingApproval.setOnClickListener(view2 -> {
                    // An empty list is passed as extra filters, so the history tab gets only the
                    // approval flag from the bundle.
                    ArrayList<Map<String, String>> listFilters = new ArrayList<>();

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_orders_in_approval_filter", true);

                    TabHistoricMaintOrder tabHistoricMaintOrder = new TabHistoricMaintOrder();
                    TabHistoricMaintOrder.setFilterRecyclerView(filterRecyclerView);
                    tabHistoricMaintOrder.setExtraFilters(listFilters);
                    tabHistoricMaintOrder.setArguments(bundle);

                    transactionRecyclerView(tabHistoricMaintOrder);
                });
            }

            textInstalledAssets = view.findViewById(R.id.text_installed_assets);
            // A null count shows "0"; for example, 12 active assets shows "12". The counters below
            // follow the same pattern.
            textInstalledAssets.setText(infoClick.getActiveAssets() != null ? String.valueOf(infoClick.getActiveAssets()) : "0");

            textAssetsInCorrective = view.findViewById(R.id.text_assets_in_corrective);
            textAssetsInCorrective.setText(infoClick.getCorrectiveMaintOrders() != null ? String.valueOf(infoClick.getCorrectiveMaintOrders()) : "0");

            textServiceRequests = view.findViewById(R.id.text_service_requests);
            textServiceRequests.setText(infoClick.getMaintReqs() != null ? String.valueOf(infoClick.getMaintReqs()) : "0");
            // Unlike the other tiles, this listener sits on the TextView and checks the count when
            // it is tapped, not when it is bound.
            textServiceRequests.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(infoClick.getMaintReqs() != null && infoClick.getMaintReqs() > 0){
                        TabHistoricMaintReq tabHistoricMaintReq = new TabHistoricMaintReq();
                        tabHistoricMaintReq.isInfoclick(true);

                        // Reads the static filter of InfoClickFragment, not this fragment's field.
                        // With no vehicle set it passes the last asset type; otherwise it passes
                        // the selected asset.
                        if( InfoClickFragment._filterRecyclerView.getVehicle() == null )
                        {
                            tabHistoricMaintReq.setAsset( InfoClickFragment._filterRecyclerView.getLastAssetType() );
                        } else {
                            tabHistoricMaintReq.setAsset( InfoClickFragment._filterRecyclerView.getAsset() );
                        }
                        ( ( MainActivity ) getActivity() ).addFragment(tabHistoricMaintReq, "TabHistoricMaintReq" );
                        // The tab is first registered with MainActivity.addFragment, then added to
                        // the container through the shared transaction helper.
                        transactionRecyclerView(tabHistoricMaintReq);

                    }else{
                        // A null or zero request count shows the empty-list toast instead of
                        // opening anything.
                        Toast.makeText(context, context.getString(R.string.wert_empty_list), Toast.LENGTH_LONG).show();
                    }
                }
            });

            textRequestWithMo = view.findViewById(R.id.text_request_with_mo);
            textRequestWithMo.setText(infoClick.getMaintReqsWithOm() != null ? String.valueOf(infoClick.getMaintReqsWithOm()) : "0");

            textMosAwaitingApproval = view.findViewById(R.id.text_mos_awaiting_approval);
            textMosAwaitingApproval.setText(infoClick.getMaintOrdersInApproval() != null ? String.valueOf(infoClick.getMaintOrdersInApproval()) : "0");

            textPreventiveOrders = view.findViewById(R.id.text_preventive_orders);
            textPreventiveOrders.setText(infoClick.getPreventiveMaintOrders() != null ? String.valueOf(infoClick.getPreventiveMaintOrders()) : "0");

            textNeedForMaterials = view.findViewById(R.id.text_need_for_materials);
            textNeedForMaterials.setText(infoClick.getMaintOrderNecessaryMaterials() != null ? String.valueOf(infoClick.getMaintOrderNecessaryMaterials()) : "0");

            textMaterialReservations = view.findViewById(R.id.text_material_reservations);
            textMaterialReservations.setText(infoClick.getMaterialReservations() != null ? String.valueOf(infoClick.getMaterialReservations()) : "0");

            textTitleLastMaintenance = view.findViewById(R.id.text_title_last_maintenance);
            // Builds the title from a localized label followed by a colored span that holds the
            // word for corrective, rendered from HTML.
            textTitleLastMaintenance.setText(Html.fromHtml(context.getString(R.string.wert_last_maintenance) + "<font color='#ff0000'> " + context.getString(R.string.wert_corrective) + "</font>"));

            textLastMaintenance = view.findViewById(R.id.text_last_maintenance);
            // Formats the close time with the app's date pattern; "--" when there is no closed
            // corrective order.
            textLastMaintenance.setText(infoClick.getLastClosedCorrectiveMaintOrder() != null ? Utils.parseDateTimeUTC(context, infoClick.getLastClosedCorrectiveMaintOrder().getClosedAt(), context.getString(R.string.wert_date_formatter)) : "--");

            textTitleNextMaintenance = view.findViewById(R.id.text_title_next_maintenance);
            // Same HTML title build as the corrective heading, with a different color for the
            // preventive label.
            textTitleNextMaintenance.setText(Html.fromHtml(context.getString(R.string.wert_next_maintenance) + "<font color='#74DF00'> " + context.getString(R.string.wert_preventive) + "</font>"));

            textNextMaintenance = view.findViewById(R.id.text_next_maintenance);
            // Shows the scheduled time of the next preventive order, or "--" when none exists.
            textNextMaintenance.setText(infoClick.getNextPreventiveMaintOrder() != null ? Utils.parseDateTimeUTC(context, infoClick.getNextPreventiveMaintOrder().getScheduledTo(), context.getString(R.string.wert_date_formatter)) : "--");
        }
    }

    /**
     * Adds the fragment over this dashboard instead of replacing it, so Back pops it and shows the
     * dashboard again. Fragments passed in here are new and added without a tag, so getTag() gives
     * null and the back-stack entry has no name.
     */
    private void transactionRecyclerView(Fragment fragment){
        // Uses the manager that holds this fragment, so the target lands in the same
        // fragment_layout container.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.add(R.id.fragment_layout, fragment);
        transaction.addToBackStack(fragment.getTag()).commit();
    }
}
