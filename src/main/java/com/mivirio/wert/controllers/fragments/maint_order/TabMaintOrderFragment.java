/*
 * Shows the header details of the maintenance order held statically by MaintOrderFragment in a
 * read-only tab: company, area, up to four locations, asset, vehicle, assembly, component, dates,
 * priority, teams and cost center. onCreateView inflates the layout and reads the database helper,
 * session user and area id. setFields then binds and hides views before checkOnlineMode picks a
 * data path. Online, the client signs in and getData fetches the order by id, stores it back into
 * MaintOrderFragment and TabMaintOrderActivityMainFragment, and redraws through prepareListData.
 * Offline, prepareListData draws the shared order directly, and a swipe reloads it from the local
 * database by its mobile id. Area settings from the local database decide whether the third and
 * fourth locations, vehicle and work center rows appear, and small info icons open a tooltip whose
 * text validateTooltip builds.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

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
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The overrides of InterfaceMivirio and ListViewMivirio (prepareListDataOnline,
 * prepareListDataLocal, getData, getFilter, sendData) are the hooks this tab fills in. All drawing
 * of the order into views happens in the private prepareListData, which every path calls once it
 * has an order.
 */
public class TabMaintOrderFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    /**
     * Passed as the tag to MainActivity.showFragment when prepareListData has no order and
     * switches to the order list.
     */
    protected final static String TAG = TabMaintOrderFragment.class.getSimpleName();

    /**
     * Set from getActivity() in onCreateView and used for strings, connectivity checks, tooltips
     * and error alerts, so every method that reads it must run after onCreateView.
     */
    Context context;
    View view;
    /**
     * Static, so it is shared by every instance of this fragment; each onCreateView reassigns it
     * from getHelper with the current context.
     */
    static DatabaseHelper databaseHelper;
    /**
     * Read from the local database on each onCreateView and handed to
     * MivirioClient.setRequestLogin before every sign-in, both in prepareListDataOnline and in
     * getData.
     */
    private static SessionUser sessionUser;
    /**
     * Keys 1 to 8 that the info icon listeners pass to validateTooltip to choose which entity's
     * block of details it builds. They only need to stay distinct from each other and match the
     * switch cases.
     */
    private static final int LOC1=1;
    private static final int LOC2=2;
    private static final int LOC3=3;
    private static final int LOC4=4;
    private static final int ASSET=5;
    private static final int VEHICLE=6;
    private static final int ASSEMBLY=7;
    private static final int COMPONENT=8;
    /**
     * Null when there is no order, or when the app is offline and the order has no area object. It
     * is used only for the third location, fourth location and vehicle setting lookups.
     */
    Integer areaId;
    /**
     * Filled by prepareListData from the area-scoped setting, or from the unscoped one when the
     * order has no area. If a later lookup throws, the value from the previous draw is kept. Only
     * the value "2" makes tlWorkCenter visible.
     */
    Setting settingKeyHideWorkCenter = null;

    public LinearLayout layoutLocation3,layoutLocation4;

    public TextView txtTitleLocation3,txtTitleLocation4,txtTitleVehicle;
    public TextView txtCompany, txtArea;
    public TextView txtLocation1, txtLocation2, txtLocation3, txtLocation4, txtAsset, txtVehicle, txtAssembly,
            txtAssetPart, txtAssetPartChild, txtComponent;
    public TextView txtOriginDoc, txtPriority, txtTitlePriority, txtParentMaintOrder, txtCostCenter, txtMaintDescription;
    public TextView txtOpenedAt, txtScheduledTo, txtDeliveryAt, txtEstFinishAt;
    public TextView txtMaintServiceType, txtMaintServiceNature;
    public TextView txtEmployeeTeam, txtEmployee,txtOperatorTeam, txtOperator;
    public TextView txtWorkCenter;


    /**
     * This class only ever sets it VISIBLE and never hides it, so its starting visibility comes
     * from the layout.
     */
    public TableLayout tlWorkCenter; 
    private ScrollView scrollView;
    private View infoAssetView, infoVehicleView, infoAssemblyView, infoComponentView, infoLoc1View, infoLoc2View,
            infoLoc3View, infoLoc4View;
    /**
     * The one tooltip reference the icons share. Each tap dismisses the held tooltip before
     * replacing it, and any scroll dismisses it, so taps replace the old tooltip rather than
     * adding to it.
     */
    private Tooltip tooltip;


    /**
     * Static, so the instance that last ran setFields owns it. Each network path turns the spinner
     * on, and every success, failure or offline branch below turns it off again.
     */
    private static SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container itself.
        view = inflater.inflate(R.layout.fragment_tab_maint_order, container,false);
        // Hands the class name, the activity, the application and this screen's path to
        // Piwik.configMatomo before any data is loaded.
        Piwik.configMatomo(TabMaintOrderFragment.class.getSimpleName(), getActivity(),getActivity().getApplication(), "/fragment_tab_maint_order");

        context = getActivity();
        // Obtains the helper for the current context and stores it in the static field used by
        // every later database lookup in this class.
        databaseHelper = databaseHelper.getHelper(context);
        // The session user comes from the local database through UserDao, so the later sign-in
        // works from stored credentials rather than anything passed in.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // The source of the area id depends on the mode. Online, the order's plain areaId is used
        // even when no area object is attached. Offline, it is taken from the area object, for
        // example 7 when getArea() returns an area with id 7. With no order, areaId stays unset.
        if(MivirioApplication.isOnline() && MaintOrderFragment.getMaintOrder()!=null){
            areaId = MaintOrderFragment.getMaintOrder().getAreaId();
        }else if(MaintOrderFragment.getMaintOrder()!=null && MaintOrderFragment.getMaintOrder().getArea()!=null){
            areaId = MaintOrderFragment.getMaintOrder().getArea().getId();
        }

        // setFields must run before checkOnlineMode because both data paths write into the views
        // and the swipe layout it binds. Reversing the two calls would leave those fields null
        // when data is drawn.
        setFields(view);
        checkOnlineMode();

        return view;
    }

    /**
     * Binds every view from the inflated layout, hides the optional rows and all info icons, and
     * wires the icon tap and scroll listeners. It draws no order data; that is left to
     * prepareListData.
     */
    public void setFields(View view){
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        txtCompany = view.findViewById(R.id.txt_company);
        txtArea = view.findViewById(R.id.txt_area);
        txtLocation1 = view.findViewById(R.id.txt_location_1);
        txtLocation2 = view.findViewById(R.id.txt_location_2);
        txtLocation3 = view.findViewById(R.id.txt_location_3);
        txtLocation4 = view.findViewById(R.id.txt_location_4);
        txtAsset = view.findViewById(R.id.txt_asset);
        txtVehicle = view.findViewById(R.id.txt_vehicle);
        txtAssembly = view.findViewById(R.id.txt_assembly);
        txtAssetPart = view.findViewById(R.id.txt_asset_part);
        txtAssetPartChild = view.findViewById(R.id.txt_asset_part_child);
        txtComponent = view.findViewById(R.id.txt_component);

        txtOriginDoc = view.findViewById(R.id.txt_origin_doc);
        txtParentMaintOrder = view.findViewById(R.id.txt_parent_maint_order);
        txtPriority = view.findViewById(R.id.txt_priority);
        txtTitlePriority = view.findViewById(R.id.txt_title_priority);
        txtCostCenter = view.findViewById(R.id.txt_cost_center);


        txtOpenedAt = view.findViewById(R.id.txt_opened_at);
        txtScheduledTo = view.findViewById(R.id.txt_scheduled_to);
        txtDeliveryAt = view.findViewById(R.id.txt_delivery_at);
        txtEstFinishAt = view.findViewById(R.id.txt_est_finish_at);

        txtMaintServiceType = view.findViewById(R.id.txt_maint_service_type);
        txtMaintServiceNature = view.findViewById(R.id.txt_maint_service_nature);
        txtMaintDescription = view.findViewById(R.id.txt_description);
        txtEmployeeTeam = view.findViewById(R.id.txt_employee_team);
        txtEmployee = view.findViewById(R.id.txt_employee);
        txtOperatorTeam = view.findViewById(R.id.txt_operator_team);
        txtOperator = view.findViewById(R.id.txt_operator);
        tlWorkCenter = view.findViewById(R.id.tl_work_center);
        txtWorkCenter = view.findViewById(R.id.txtWorkCenter);

        // The third location row starts hidden. prepareListData reveals it when the area setting
        // value is "1" or the order has a third location.
        txtLocation3.setVisibility(View.GONE);
        txtTitleLocation3 = view.findViewById(R.id.txt_title_location_3);
        txtTitleLocation3.setVisibility(View.GONE);
        layoutLocation3 = view.findViewById(R.id.ll_location_3);
        layoutLocation3.setVisibility(View.GONE);

        // The fourth location row starts hidden, and prepareListData treats it the same way as the
        // third.
        txtLocation4.setVisibility(View.GONE);
        txtTitleLocation4 = view.findViewById(R.id.txt_title_location_4);
        txtTitleLocation4.setVisibility(View.GONE);
        layoutLocation4 = view.findViewById(R.id.ll_location_4);
        layoutLocation4 .setVisibility(View.GONE);

        // The vehicle row starts hidden. Only the SHOW_VEHICLE_ITEMS setting with value "1"
        // reveals it, whether or not the order has a vehicle.
        txtVehicle .setVisibility(View.GONE);
        txtTitleVehicle= view.findViewById(R.id.txt_title_vehicle);
        txtTitleVehicle.setVisibility(View.GONE);

        infoAssetView = view.findViewById(R.id.tooltip_asset);
        infoVehicleView = view.findViewById(R.id.tooltip_vehicle);
        infoAssemblyView = view.findViewById(R.id.tooltip_assembly);
        infoComponentView = view.findViewById(R.id.tooltip_component);
        infoLoc1View = view.findViewById(R.id.tooltip_loc1);
        infoLoc2View = view.findViewById(R.id.tooltip_loc2);
        infoLoc3View = view.findViewById(R.id.tooltip_loc3);
        infoLoc4View = view.findViewById(R.id.tooltip_loc4);
        scrollView = view.findViewById(R.id.scroll_view_tab_maint_order);

        // All info icons start GONE. prepareListData shows or hides each one by id through
        // Utils.visibleTooltipTextView or goneTooltipTextView, depending on whether its entity is
        // present.
        infoAssetView.setVisibility(View.GONE);
        infoVehicleView.setVisibility(View.GONE);
        infoAssemblyView.setVisibility(View.GONE);
        infoComponentView.setVisibility(View.GONE);
        infoLoc1View.setVisibility(View.GONE);
        infoLoc2View.setVisibility(View.GONE);
        infoLoc3View.setVisibility(View.GONE);
        infoLoc4View.setVisibility(View.GONE);

        // Every icon listener follows the same steps: dismiss any tooltip still held, build the
        // text for its key with validateTooltip, and anchor a new tooltip to the tapped icon with
        // Gravity.TOP, storing it in the tooltip field.
        infoAssetView.setOnClickListener(view1 -> {
            // The test passes whenever a tooltip is held, whether or not it is still showing, so
            // dismiss may run on one already closed by a scroll.
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view1,validateTooltip(ASSET),Gravity.TOP);
        });

        infoVehicleView.setOnClickListener(view12 -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view12,validateTooltip(VEHICLE),Gravity.TOP);
        });

        infoAssemblyView.setOnClickListener(view13 -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view13,validateTooltip(ASSEMBLY),Gravity.TOP);
        });

        infoComponentView.setOnClickListener(view14 -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view14,validateTooltip(COMPONENT),Gravity.TOP);
        });

        infoLoc1View.setOnClickListener(view15 -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view15,validateTooltip(LOC1),Gravity.TOP);
        });

        infoLoc2View.setOnClickListener(view16 -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view16,validateTooltip(LOC2),Gravity.TOP);
        });

        infoLoc3View.setOnClickListener(view17 -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view17,validateTooltip(LOC3),Gravity.TOP);
        });

        infoLoc4View.setOnClickListener(view18 -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view18,validateTooltip(LOC4),Gravity.TOP);
        });

        // Listens on the scroll view's tree observer, so any scroll closes the open tooltip. The
        // field keeps its reference, and the next tap dismisses it again before replacing it.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if(tooltip!=null){
                tooltip.dismiss();
            }
        });
    }

    /**
     * MivirioApplication.isOnline picks the data source: the server when online, the local
     * database otherwise.
     */
    public void checkOnlineMode(){
        // The branch is fixed by this one call, and each path installs its own refresh listener. A
        // later swipe therefore keeps the behavior of the mode chosen here, even if the online
        // state changes afterwards.
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Builds query parameters for a single-order lookup: page 1, limit 1, the JSON of one filter
     * on maint_orders.id, an empty sort list and the device locale as lang.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filters = new HashMap<>();

        ArrayList<Map<String, String>> listFilter = new ArrayList<>();
        ArrayList<Map<String, String>> listOrder = new ArrayList<>();

        // With no current order the filter list stays empty, so the request carries no id filter
        // and still asks for one row. getData only takes the first row it gets back.
        if(MaintOrderFragment.getMaintOrder()!=null){
            // For an order with id 42, this adds the entry MivirioClient builds for the pair
            // maint_orders.id and "42". If getId() is null, String.valueOf yields the text null.
            listFilter.add(MivirioClient.getInstance().getFilter("maint_orders.id", String.valueOf(MaintOrderFragment.getMaintOrder().getId())  ));
        }

        // Page 1 together with limit 1 asks for only the first matching row.
        filters.put("page", String.valueOf(1));
        filters.put("filter", MivirioClient.getInstance().getJSON(listFilter));
        filters.put("sort", MivirioClient.getInstance().getJSON(listOrder));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(1));

        return filters;
    }

    /**
     * Online entry point. It checks connectivity, shows the spinner, resets the client's login to
     * the session user, recreates the client and signs in. Only a sign-in reporting success goes
     * on to getData; false or a failure just clears the spinner.
     */
    @Override
    public void prepareListDataOnline(){
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // The client is recreated only here, not in getData, so pull-to-refresh reuses the
            // client built by this call.
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        getData(false,null);
                    }else{
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            //Detecta refrescamento na lista de itens
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false,null));
        } else {
            // Without a connection, this path only shows a message. The spinner was never started
            // and no refresh listener is installed.
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Offline entry point. It draws the shared order at once, then installs a refresh that
     * re-reads the order from the local database before redrawing.
     */
    @Override
    public void prepareListDataLocal(){
        prepareListData();
        //Detecta refrescamento na lista de itens
        swipeRefreshLayout.setOnRefreshListener(() -> {
            try {
                // The reload runs only while still offline and only when the order has a mobile
                // id. Otherwise the refresh simply redraws the order already held.
                if(!MivirioApplication.isOnline() && MaintOrderFragment.getMaintOrder()!=null && MaintOrderFragment.getMaintOrder().getIdMobile()!=null){
                    MaintOrder maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper,MaintOrderFragment.getMaintOrder().getIdMobile());
                    // A null lookup keeps the current order instead of clearing it, so the redraw
                    // still has something to show.
                    if(maintOrder!=null){
                        MaintOrderFragment.setMaintOrder(maintOrder);
                    }
                }
            } catch (Exception e) {
                // Database errors are reported, and the redraw below still runs with whatever
                // order is held.
                Utils.errorShows(e);
            }

            prepareListData();
            // There is no network call on this path, so the spinner is cleared right after the
            // synchronous redraw.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Copies the shared order into the views. Every field is read again through
     * MaintOrderFragment.getMaintOrder(), so it shows whichever order getData or the local refresh
     * last stored. Most text views are only written when their value is non-null, so a redraw with
     * a missing value keeps the earlier text. Asset, vehicle, assembly and component are set to an
     * empty string instead.
     */
    private void prepareListData() {
        // With no order to show, the tab asks the host MainActivity to show a new
        // MaintOrderListFragment under TAG. The cast requires the host to be MainActivity.
        if (MaintOrderFragment.getMaintOrder() == null) {
            MainActivity activity = (MainActivity) getActivity();
            MaintOrderListFragment listFragment = new MaintOrderListFragment();
            activity.showFragment(listFragment.newInstance(), TAG);
        }else{
            // Passes the whole order to MaintOrderFragment.setTitle before any field is drawn.
            MaintOrderFragment.setTitle(MaintOrderFragment.getMaintOrder());

            if (MaintOrderFragment.getMaintOrder().getCompany() != null) {
                txtCompany.setText(MaintOrderFragment.getMaintOrder().getCompany().toString());
            }

            // Area-scoped settings are looked up only when the order has an area. Each lookup has
            // its own try, so one failing query does not stop the ones after it.
            if(MaintOrderFragment.getMaintOrder().getArea()!=null) {
                txtArea.setText(MaintOrderFragment.getMaintOrder().getArea().toString());
                try {
                    // Only the value "1" reveals the third location row. A missing setting or any
                    // other value leaves its visibility as it was. A null setting value throws
                    // inside the try and is reported through Utils.errorShows.
                    Setting thirdLocation = MivirioDao.getSettingByKey(databaseHelper, Setting.THIRD_LOCATION, areaId);
                    if(thirdLocation!=null && thirdLocation.getSettingValue().equals("1")){
                        txtTitleLocation3.setVisibility(View.VISIBLE);
                        txtLocation3.setVisibility(View.VISIBLE);
                        layoutLocation3.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }

                try {
                    // Same rule as the third location: the value "1" reveals the fourth location
                    // row.
                    Setting fourthLocation = MivirioDao.getSettingByKey(databaseHelper, Setting.FOURTH_LOCATION, areaId);
                    if(fourthLocation!=null && fourthLocation.getSettingValue().equals("1")){
                        txtTitleLocation4.setVisibility(View.VISIBLE);
                        txtLocation4.setVisibility(View.VISIBLE);
                        layoutLocation4.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }

                try {
                    // The value "1" reveals the vehicle title and text. The vehicle's info icon is
                    // handled separately below by whether the order has a vehicle.
                    Setting vehicleItems = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, areaId);
                    if(vehicleItems!=null && vehicleItems.getSettingValue().equals("1")){
                        txtTitleVehicle.setVisibility(View.VISIBLE);
                        txtVehicle.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
                try {
                    // Unlike the three lookups above, this one keys on getArea().getId() rather
                    // than areaId.
                    settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD,MaintOrderFragment.getMaintOrder().getArea().getId());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }else{
                try {
                    // Without an area, the overload of getSettingByKey that takes no area id is
                    // used.
                    settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD);
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // This class never hides rows 1 and 2. For those locations only the info icon follows
            // whether a value is present.
            if (MaintOrderFragment.getMaintOrder().getFirstLoc() != null) {
                txtLocation1.setText(MaintOrderFragment.getMaintOrder().getFirstLoc().toString());
                Utils.visibleTooltipTextView(view, R.id.tooltip_loc1);
            }else{
                Utils.goneTooltipTextView(view, R.id.tooltip_loc1);
            }
            if (MaintOrderFragment.getMaintOrder().getSecondLoc() != null) {
                txtLocation2.setText(MaintOrderFragment.getMaintOrder().getSecondLoc().toString());
                Utils.visibleTooltipTextView(view, R.id.tooltip_loc2);
            }else{
                Utils.goneTooltipTextView(view, R.id.tooltip_loc2);
            }
            // These two blocks run after the setting checks, so they decide the final visibility
            // of rows 3 and 4. For example, a setting of "1" with no third location still ends
            // with the row GONE.
            if (MaintOrderFragment.getMaintOrder().getThirdLoc() != null) {
                txtLocation3.setVisibility(View.VISIBLE);
                txtTitleLocation3.setVisibility(View.VISIBLE);
                txtLocation3.setText(MaintOrderFragment.getMaintOrder().getThirdLoc().toString());
                layoutLocation3.setVisibility(View.VISIBLE);
                Utils.visibleTooltipTextView(view, R.id.tooltip_loc3);
            }else{
                txtLocation3.setVisibility(View.GONE);
                txtTitleLocation3.setVisibility(View.GONE);
                layoutLocation3.setVisibility(View.GONE);
                Utils.goneTooltipTextView(view, R.id.tooltip_loc3);
            }
            if (MaintOrderFragment.getMaintOrder().getFourthLoc() != null) {
                txtLocation4.setVisibility(View.VISIBLE);
                txtTitleLocation4.setVisibility(View.VISIBLE);
                txtLocation4.setText(MaintOrderFragment.getMaintOrder().getFourthLoc().toString());
                layoutLocation4.setVisibility(View.VISIBLE);
                Utils.visibleTooltipTextView(view, R.id.tooltip_loc4);
            }else{
                txtLocation4.setVisibility(View.GONE);
                txtTitleLocation4.setVisibility(View.GONE);
                Utils.goneTooltipTextView(view, R.id.tooltip_loc4);
                layoutLocation4.setVisibility(View.GONE);
            }
            // When an entity is absent, its text is cleared and its icon hidden, so a redraw after
            // a refresh leaves no stale name beside a hidden icon.
            if (MaintOrderFragment.getMaintOrder().getAsset() != null) {
                txtAsset.setText(MaintOrderFragment.getMaintOrder().getAsset().toString());
                Utils.visibleTooltipTextView(view, R.id.tooltip_asset);
            }else{
                txtAsset.setText("");
                Utils.goneTooltipTextView(view, R.id.tooltip_asset);
            }
            if (MaintOrderFragment.getMaintOrder().getVehicle() != null) {
                txtVehicle.setText(MaintOrderFragment.getMaintOrder().getVehicle().toString());
                Utils.visibleTooltipTextView(view, R.id.tooltip_vehicle);
            }else{
                txtVehicle.setText("");
                Utils.goneTooltipTextView(view, R.id.tooltip_vehicle);
            }
            if (MaintOrderFragment.getMaintOrder().getAssembly() != null) {
                txtAssembly.setText(MaintOrderFragment.getMaintOrder().getAssembly().toString());
                Utils.visibleTooltipTextView(view, R.id.tooltip_assembly);
            }else{
                txtAssembly.setText("");
                Utils.goneTooltipTextView(view, R.id.tooltip_assembly);
            }
            // Asset part and its child have no info icon and are not cleared when absent.
            if (MaintOrderFragment.getMaintOrder().getAssetPart() != null) {
                txtAssetPart.setText(MaintOrderFragment.getMaintOrder().getAssetPart().toString());
            }
            if (MaintOrderFragment.getMaintOrder().getAssetPartChild() != null) {
                txtAssetPartChild.setText(MaintOrderFragment.getMaintOrder().getAssetPartChild().toString());
            }
            if (MaintOrderFragment.getMaintOrder().getComponent() != null) {
                txtComponent.setText(MaintOrderFragment.getMaintOrder().getComponent().toString());
                Utils.visibleTooltipTextView(view, R.id.tooltip_component);
            }else{
                txtComponent.setText("");
                Utils.goneTooltipTextView(view, R.id.tooltip_component);
            }

            // The row is shown only when the setting value is exactly "2". Putting the constant
            // first in equals keeps a null value from throwing.
            if (settingKeyHideWorkCenter!=null && "2".equals(settingKeyHideWorkCenter.getSettingValue())) {

                // Online with an embedded work center object, its text is used directly. Otherwise
                // the name comes from the local work center table by id.
                if(MivirioApplication.isOnline() && MaintOrderFragment.getMaintOrder().getWorkCenter() != null) {
                    txtWorkCenter.setText(MaintOrderFragment.getMaintOrder().getWorkCenter().toString());
                }else{
                    if (MaintOrderFragment.getMaintOrder().getWorkCenterId() != null) {
                        try {
                            WorkCenter workCenter = databaseHelper.getWorkCenterDao().queryForId(MaintOrderFragment.getMaintOrder().getWorkCenterId());
                            if (workCenter != null) {
                                txtWorkCenter.setText(workCenter.toString());
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }
                }
                // The table is made visible even when no name was found, in which case the text
                // from the layout or an earlier draw stays.
                tlWorkCenter.setVisibility(View.VISIBLE);
            }

            if (MaintOrderFragment.getMaintOrder().getOriginDoc() != null) {
                txtOriginDoc.setText(MaintOrderFragment.getMaintOrder().getOriginDoc());
            }
            // The calculated priority is shown only when the order has both a calculated priority
            // and a maintenance request id. The title label switches to match, so the text and its
            // label always come from the same branch.
            if (MaintOrderFragment.getMaintOrder().getPriorityCalculated() != null && MaintOrderFragment.getMaintOrder().getMaintReqId() != null) {
                txtPriority.setText(MaintOrderFragment.getMaintOrder().getPriorityCalculated().toString());
                txtTitlePriority.setText(context.getString(R.string.wert_title_priority_calculated));
            } else if (MaintOrderFragment.getMaintOrder().getPriority() != null) {
                txtPriority.setText(MaintOrderFragment.getMaintOrder().getPriority().toString());
                txtTitlePriority.setText(context.getString(R.string.wert_title_priority));
            }
            // An order whose getId() is null is parsed with the explicit pattern
            // yyyy-MM-dd'T'HH:mm:ssZ. One with an id passes null, leaving the input format to
            // Utils.formatDateFromString. The output uses the date pattern from resources.
            if (MaintOrderFragment.getMaintOrder().getOpenedAt() != null) {
                String dateFormatWithubtc = null;
                if(MaintOrderFragment.getMaintOrder().getId()==null){
                    dateFormatWithubtc = "yyyy-MM-dd'T'HH:mm:ssZ";
                }
                txtOpenedAt.setText(Utils.formatDateFromString(MaintOrderFragment.getMaintOrder().getOpenedAt(),dateFormatWithubtc,context.getString(R.string.wert_date_formatter)));
            }
            if (MaintOrderFragment.getMaintOrder().getDeliveryAt() != null) {
                // Scheduled orders are parsed with a null input pattern and shown with
                // wert_datetime_formatter whatever their id. For example, an unscheduled order
                // with a null id and a delivery date is parsed with the explicit pattern and shown
                // with wert_date_formatter; the same order marked scheduled is parsed with null
                // and shown with wert_datetime_formatter.
                if(MaintOrderFragment.getMaintOrder().isScheduled()){
                    txtDeliveryAt.setText(Utils.formatDateFromString(MaintOrderFragment.getMaintOrder().getDeliveryAt(),null, context.getString(R.string.wert_datetime_formatter)));
                }else{
                    String dateFormatWithubtc = null;
                    if(MaintOrderFragment.getMaintOrder().getId()==null){
                        dateFormatWithubtc = "yyyy-MM-dd'T'HH:mm:ssZ";
                    }
                    txtDeliveryAt.setText(Utils.formatDateFromString(MaintOrderFragment.getMaintOrder().getDeliveryAt(),dateFormatWithubtc, context.getString(R.string.wert_date_formatter)));
                }
            }
            if (MaintOrderFragment.getMaintOrder().getScheduledTo() != null) {
                // Same split as the delivery date: the scheduled flag picks the date-time output,
                // and otherwise the id decides the input pattern.
                if(MaintOrderFragment.getMaintOrder().isScheduled()){
                    txtScheduledTo.setText(Utils.formatDateFromString(MaintOrderFragment.getMaintOrder().getScheduledTo(),null, context.getString(R.string.wert_datetime_formatter)));
                }else{
                    String dateFormatWithubtc = null;
                    if(MaintOrderFragment.getMaintOrder().getId()==null){
                        dateFormatWithubtc = "yyyy-MM-dd'T'HH:mm:ssZ";
                    }
                    txtScheduledTo.setText(Utils.formatDateFromString(MaintOrderFragment.getMaintOrder().getScheduledTo(),dateFormatWithubtc,context.getString(R.string.wert_date_formatter)));
                }
            }
            if (MaintOrderFragment.getMaintOrder().getEstFinishAt() != null) {
                if(MaintOrderFragment.getMaintOrder().isScheduled()){
                    txtEstFinishAt.setText(Utils.formatDateFromString(MaintOrderFragment.getMaintOrder().getEstFinishAt(),null, context.getString(R.string.wert_datetime_formatter)));
                }else{
                    // Written the other way round from the two blocks above, but the effect is the
                    // same: the pattern is kept only when getId() is null.
                    String dateFormatWithubtc = "yyyy-MM-dd'T'HH:mm:ssZ";
                    if(MaintOrderFragment.getMaintOrder().getId()!=null){
                        dateFormatWithubtc = null;
                    }
                    txtEstFinishAt.setText(Utils.formatDateFromString(MaintOrderFragment.getMaintOrder().getEstFinishAt(),dateFormatWithubtc,context.getString(R.string.wert_date_formatter)));
                }
            }

            if (MaintOrderFragment.getMaintOrder().getMaintServiceType() != null) {
                txtMaintServiceType.setText(MaintOrderFragment.getMaintOrder().getMaintServiceType().toString());
            }
            if (MaintOrderFragment.getMaintOrder().getMaintServiceNature() != null) {
                txtMaintServiceNature.setText(MaintOrderFragment.getMaintOrder().getMaintServiceNature().toString());
            }
            if (MaintOrderFragment.getMaintOrder().getDescription() != null) {
                // Html.fromHtml turns the stored markup into styled text, so tags in the
                // description are rendered rather than shown literally.
                txtMaintDescription.setText(Html.fromHtml(MaintOrderFragment.getMaintOrder().getDescription()));
            }
            if (MaintOrderFragment.getMaintOrder().getEmployeeTeam() != null) {
                txtEmployeeTeam.setText(MaintOrderFragment.getMaintOrder().getEmployeeTeam().toString());
            }
            if (MaintOrderFragment.getMaintOrder().getEmployee() != null) {
                txtEmployee.setText(MaintOrderFragment.getMaintOrder().getEmployee().toString());
            }
            if (MaintOrderFragment.getMaintOrder().getOperatorTeam() != null) {
                txtOperatorTeam.setText(MaintOrderFragment.getMaintOrder().getOperatorTeam().toString());
            }
            if (MaintOrderFragment.getMaintOrder().getOperator() != null) {
                txtOperator.setText(MaintOrderFragment.getMaintOrder().getOperator().toString());
            }
            if (MaintOrderFragment.getMaintOrder().getCostCenter() != null) {
                txtCostCenter.setText(MaintOrderFragment.getMaintOrder().getCostCenter().toString());
            }

        }
    }

    /**
     * Refreshes the order from the server. It checks connectivity, signs in, requests the order
     * with the parameters from getFilter, and redraws from the first row returned.
     */
    @Override
    public void getData(boolean isService,final RecyclerView view) {
        // The spinner is turned on first, so the offline branch just below must turn it off again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // Each refresh signs in again before the request, using the client last built by
            // prepareListDataOnline.
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        // getFilter runs only once the sign-in succeeds, so the id filter uses the
                        // order held at that moment.
                        MivirioClient.getInstance().getMaintOrder(getFilter(),new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                            @Override
                            public void onResponse(GenericResponseGet<MaintOrder> response) {
                                swipeRefreshLayout.setRefreshing(false);
                                // A null response or an empty data list leaves the current order
                                // and every view untouched.
                                if (response != null) {
                                    if (response.getData().size()>0) {
                                        // The row is stored in the shared MaintOrderFragment
                                        // before prepareListData runs, because prepareListData
                                        // reads only from there. It is then handed to
                                        // TabMaintOrderActivityMainFragment so that tab holds the
                                        // same object.
                                        MaintOrderFragment.setMaintOrder(response.getData().get(0));
                                        prepareListData();
                                        TabMaintOrderActivityMainFragment.setMaintOrder(MaintOrderFragment.getMaintOrder());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                swipeRefreshLayout.setRefreshing(false);
                                // The error text is built by Utils.getRetrofitError with the key
                                // maint_orders and the context, and is shown through
                                // Utils.alertErrors.
                                String apiRetrofitError = Utils.getRetrofitError(error, "maint_orders", context);
                                Utils.alertErrors(context,apiRetrofitError);
                            }
                        });
                    }else{
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    // A failed sign-in only clears the spinner and shows no message.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void sendData() {}

    /**
     * Builds the tooltip text for one key. It starts with the entity's code, then adds one line
     * per detail, each made of "<br/>", a localized label, a space and the value. Labels are
     * written even when the value is null, so the label appears with nothing after it. For
     * example, LOC1 with code A1 and no address gives "A1<br/>" followed by the address label.
     */
    private String validateTooltip(int from) {
        String preferences = "";

        // There is no default case, so a key outside 1 to 8, or a null entity in its case, returns
        // an empty string.
        switch (from) {
            case LOC1:
                if (MaintOrderFragment.getMaintOrder().getFirstLoc() != null) {
                    if (MaintOrderFragment.getMaintOrder().getFirstLoc().getCode() != null) {
                        preferences += MaintOrderFragment.getMaintOrder().getFirstLoc().getCode() + "";
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_address);
                    if (MaintOrderFragment.getMaintOrder().getFirstLoc().getAddress() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getFirstLoc().getAddress();
                    }
                }
                break;
            case LOC2:
                if (MaintOrderFragment.getMaintOrder().getSecondLoc() != null) {
                    if (MaintOrderFragment.getMaintOrder().getSecondLoc().getCode() != null) {
                        preferences += MaintOrderFragment.getMaintOrder().getSecondLoc().getCode() + "";
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_address);
                    if (MaintOrderFragment.getMaintOrder().getSecondLoc().getAddress() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getSecondLoc().getAddress();
                    }
                }
                break;
            case LOC3:
                if (MaintOrderFragment.getMaintOrder().getThirdLoc() != null) {
                    if (MaintOrderFragment.getMaintOrder().getThirdLoc().getCode() != null) {
                        preferences += MaintOrderFragment.getMaintOrder().getThirdLoc().getCode() + "";
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_address);
                    if (MaintOrderFragment.getMaintOrder().getThirdLoc().getAddress() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getThirdLoc().getAddress();
                    }
                }
                break;
            case LOC4:
                if (MaintOrderFragment.getMaintOrder().getFourthLoc() != null) {
                    if (MaintOrderFragment.getMaintOrder().getFourthLoc().getCode() != null) {
                        preferences += MaintOrderFragment.getMaintOrder().getFourthLoc().getCode() + "";
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_address);
                    if (MaintOrderFragment.getMaintOrder().getFourthLoc().getAddress() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getFourthLoc().getAddress();
                    }
                }
                break;
            // The asset, vehicle, assembly and component blocks share the same six detail lines,
            // in this order: capital, primary function, secondary function, model, serial number
            // and physical location.
            case ASSET:
                if (MaintOrderFragment.getMaintOrder().getAsset() != null) {
                    if (MaintOrderFragment.getMaintOrder().getAsset().getCode() != null) {
                        preferences += MaintOrderFragment.getMaintOrder().getAsset().getCode() + "";
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (MaintOrderFragment.getMaintOrder().getAsset().getCapital() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAsset().getCapital();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (MaintOrderFragment.getMaintOrder().getAsset().getPrimaryFunction() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAsset().getPrimaryFunction();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (MaintOrderFragment.getMaintOrder().getAsset().getSecondaryFunction() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAsset().getSecondaryFunction();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    // The model line in this block reads the order's own getAssetModel(), not a
                    // value from the asset.
                    if (MaintOrderFragment.getMaintOrder().getAssetModel() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAssetModel();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (MaintOrderFragment.getMaintOrder().getAsset().getSerialNumber() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAsset().getSerialNumber();
                    }

                    preferences += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (MaintOrderFragment.getMaintOrder().getAsset().getPhysicalLocation() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAsset().getPhysicalLocation();
                    }
                }
                break;
            case VEHICLE:
                if (MaintOrderFragment.getMaintOrder().getVehicle() != null) {
                    if (MaintOrderFragment.getMaintOrder().getVehicle().getCode() != null) {
                        preferences += MaintOrderFragment.getMaintOrder().getVehicle().getCode() + "";
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (MaintOrderFragment.getMaintOrder().getVehicle().getCapital() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getVehicle().getCapital();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (MaintOrderFragment.getMaintOrder().getVehicle().getPrimaryFunction() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getVehicle().getPrimaryFunction();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (MaintOrderFragment.getMaintOrder().getVehicle().getSecondaryFunction() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getVehicle().getSecondaryFunction();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    // Like the asset block, the vehicle's model line reads the order's
                    // getAssetModel().
                    if (MaintOrderFragment.getMaintOrder().getAssetModel() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAssetModel();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (MaintOrderFragment.getMaintOrder().getVehicle().getSerialNumber() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getVehicle().getSerialNumber();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (MaintOrderFragment.getMaintOrder().getVehicle().getPhysicalLocation() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getVehicle().getPhysicalLocation();
                    }
                }
                break;
            case ASSEMBLY:
                if (MaintOrderFragment.getMaintOrder().getAssembly() != null) {
                    if (MaintOrderFragment.getMaintOrder().getAssembly().getCode() != null) {
                        preferences += MaintOrderFragment.getMaintOrder().getAssembly().getCode() + "";
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (MaintOrderFragment.getMaintOrder().getAssembly().getCapital() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAssembly().getCapital();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (MaintOrderFragment.getMaintOrder().getAssembly().getPrimaryFunction() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAssembly().getPrimaryFunction();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (MaintOrderFragment.getMaintOrder().getAssembly().getSecondaryFunction() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAssembly().getSecondaryFunction();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    // The assembly and component blocks read the model from their own entity.
                    if (MaintOrderFragment.getMaintOrder().getAssembly().getAssetModel() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAssembly().getAssetModel();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (MaintOrderFragment.getMaintOrder().getAssembly().getSerialNumber() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAssembly().getSerialNumber();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (MaintOrderFragment.getMaintOrder().getAssembly().getPhysicalLocation() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getAssembly().getPhysicalLocation();
                    }
                }
                break;
            case COMPONENT:
                if (MaintOrderFragment.getMaintOrder().getComponent() != null) {
                    if (MaintOrderFragment.getMaintOrder().getComponent().getCode() != null) {
                        preferences += MaintOrderFragment.getMaintOrder().getComponent().getCode() + "";
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (MaintOrderFragment.getMaintOrder().getComponent().getCapital() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getComponent().getCapital();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (MaintOrderFragment.getMaintOrder().getComponent().getPrimaryFunction() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getComponent().getPrimaryFunction();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (MaintOrderFragment.getMaintOrder().getComponent().getSecondaryFunction() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getComponent().getSecondaryFunction();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (MaintOrderFragment.getMaintOrder().getComponent().getAssetModel() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getComponent().getAssetModel();
                    }
                    preferences += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (MaintOrderFragment.getMaintOrder().getComponent().getSerialNumber() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getComponent().getSerialNumber();
                    }

                    preferences += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (MaintOrderFragment.getMaintOrder().getComponent().getPhysicalLocation() != null) {
                        preferences +=  " " + MaintOrderFragment.getMaintOrder().getComponent().getPhysicalLocation();
                    }

                    // Only components get a replace date line. It is formatted by
                    // Utils.formatDateFromStringUTC with a null input pattern and the date pattern
                    // from resources.
                    preferences += "<br/>" + context.getString(R.string.wert_title_replace_date);
                    if (MaintOrderFragment.getMaintOrder().getComponent().getReplaceDate() != null) {
                        preferences +=  " " + Utils.formatDateFromStringUTC(MaintOrderFragment.getMaintOrder().getComponent().getReplaceDate(),null, context.getString(R.string.wert_date_formatter));
                    }
                }
                break;
        }

        // The built string, with its "<br/>" separators, goes through Utils.stripHtml before being
        // returned to the listener that creates the tooltip.
        return Utils.stripHtml(preferences);
    }



}
