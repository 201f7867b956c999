/*
 * Lists the non-systematic maintenance orders of one asset, or of one maintenance request, as a
 * grouped and filterable list that is loaded page by page from the server. On view creation the
 * widgets are wired and the status choices are fetched. checkOnlineMode then leads to
 * prepareListDataOnline, which signs in and calls getData. getData sends the query built by
 * getFilter, groups the returned orders by their scheduled key in a TreeMap and flattens the
 * groups into header and event rows for an EventsAdapter. Tapping an event row opens that order in
 * a MaintOrderFragment. The fields for the paging state, the row list and the selected filters are
 * shared by all these callbacks.
 */
package com.mivirio.wert.controllers.fragments.data_sheet.main;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintPlanInterventions;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.adapters.AdapterFilterMaintOrderStatus;
import com.mivirio.wert.views.adapters.AdapterFilterMaintServiceType;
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

/**
 * Fills in the list workflow of InterfaceMivirio and ListViewMivirio: checkOnlineMode picks a
 * loader, getFilter builds the request and getData applies the response.
 */
public class TabMaintPlansNotSystematicFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    /**
     * ******************************
     * Variables globals
     ******************************
     */

    protected static final String TAG = "TabMaintPlansNotSystematicFragment";
    private View view;
    private Context context;
    private ViewDialog viewDialog;
    private DatabaseHelper databaseHelper;
    private SessionUser sessionUser;
    // recycler
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private EventsAdapter adapter;
    /**
     * Page number sent as the "page" query parameter by getFilter; a non-paged getData call resets
     * it to 1.
     */
    private int page = 1;
    /**
     * Page count reported by logMetaTable for the latest response; reset to 0 on a full reload.
     */
    private int totalPages = 0;
    /**
     * Orders of the latest response that carried data; this is what gets grouped into rows.
     */
    private List<MaintOrder> allData = new ArrayList<>();
    /**
     * Flat row list that EventsAdapter holds by reference, so a position in the adapter is an
     * index into this list, which the click handler relies on.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Running count of event rows appended by listAdapterDataOnline; headers are not counted.
     */
    private int totalEvent = 0;
    /**
     * Groups collected from responses, keyed by each order's scheduled group string; TreeMap keeps
     * the keys in natural String order.
     */
    private TreeMap<String, List<MaintOrder>> dataToGroup = new TreeMap<>();
    // filter
    private SearchView searchFilter;
    private ImageView imageFilter;
    private TableRow tableRowFilter;
    private AutoCompleteTextView autocompleteMaintServiceType;
    private List<MaintServiceType> maintServiceTypes;
    private AdapterFilterMaintServiceType adapterFilterMaintServiceType;
    /**
     * Selected service type; null means getFilter adds no service type condition.
     */
    private MaintServiceType maintServiceType = null;
    private AutoCompleteTextView autocompleteMaintOrderStatus;
    private List<MaintOrderStatus> maintOrderStatuses;
    private AdapterFilterMaintOrderStatus adapterFilterMaintOrderStatus;
    /**
     * Selected order status; while null, getFilter falls back to status id 1.
     */
    private MaintOrderStatus maintOrderStatus = null;
    private TextView txtTotal;
    private ImageView imageClearFilter;
    private ProgressDialog dialog;
    /**
     * When true, checkOnlineMode takes the online path even if the application reports being
     * offline.
     */
    private Boolean _forceOnline = false;
    /**
     * Asset set directly on this fragment; takes priority over the shared asset in getAsset.
     */
    private Asset asset = null;
    /**
     * When set, getFilter filters by this request's id instead of by asset.
     */
    private MaintReq _maintReq = null;
    private String table = "maint_plans_not_systematic";
    private List<MaintPlanInterventions> lMaintPlainNotSystematic = new ArrayList<>();
    private List<Asset> lAsset = new ArrayList<>();

    /**
     * Stores an asset that overrides the shared one returned by getAsset.
     */
    protected void setAsset(Asset asset) {
        this.asset = asset;
    }

    /**
     * Returns the asset set on this fragment or, when none was set, the static asset held by
     * TabDatasheetGeneralMaintPlansFragment, so results depend on that shared state.
     */
    protected Asset getAsset() {

        if (asset == null)
            return TabDatasheetGeneralMaintPlansFragment._asset;
        else
            return asset;
    }

    /**
     * Despite the name, stores a maintenance request; once set, getFilter queries by maint_req_id
     * and skips the asset and canceled-status conditions.
     */
    protected void setAsset(MaintReq mr) {
        _maintReq = mr;
    }

    // FORZAR EL MODO ONLINE
    public void setForceOnline(Boolean force) {
        // The flag is read on every checkOnlineMode call, so it must be set before onCreateView to
        // affect the first load.
        this._forceOnline = force;
    }

    /**
     * ******************************
     * Fragment overrides
     ******************************
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must contain every view id that setFields looks up, or those lookups return
        // null.
        view = inflater.inflate(R.layout.fragment_listview_maint_plans_not_systematic, container, false);
        // Registers this screen with the Matomo analytics helper under TAG and the layout path.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview_maint_plans_not_systematic");

        // preparate data
        context = getActivity();
        // create progress dialog
        dialog = new ProgressDialog(context);
        // create helper
        databaseHelper = DatabaseHelper.getHelper(context);

        // Session user from the local database; used for sign-in and may be null, which
        // prepareMaintOrderStatus guards against.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        viewDialog = new ViewDialog(getActivity());
        // Starts empty so the list is non-null before prepareMaintServiceType fills it. setFields
        // must run before checkOnlineMode, because the load callbacks write to txtTotal,
        // swipeRefreshLayout and recyclerView.
        maintServiceTypes = new ArrayList<>();
        // set fields
        setFields(view);
        // check online mode
        checkOnlineMode();



        // The list is filled later by asynchronous callbacks, so the view is returned empty.
        return view;
    }

    // Get fields from layout
    @Override
    public void setFields(View view) {
        // field recycler values
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // A pull-to-refresh goes through checkOnlineMode, which reaches getData(false) and resets
        // paging; the spinner is stopped by the load callbacks.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(true);
            // check online mode
            checkOnlineMode();
        });

        // creating a linearlayoutmanager
        linearLayoutManager = new LinearLayoutManager(context);
        // using a linear layout manager
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        // Uses a single vertical layout for the header and event rows.
        recyclerView.setLayoutManager(linearLayoutManager);

        // Maps taps to adapter positions, which index straight into items.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The dialog is shown and hidden within this same synchronous handler,
                        // around the fragment switch.
                        viewDialog.showDialog();
                        // only event rows open a maint order
                        if (adapter.getItemViewType(position) == 1) {
                            // change fragment
                            // get item
                            MaintOrder maintOrder = (MaintOrder) ((EventItem) items.get(position)).getEvent();

                            // create fragment
                            MaintOrderFragment maintOrderFragment = new MaintOrderFragment();
                            // setMaintOrder is static, so the order is handed over through
                            // class-level state before the new fragment is attached.
                            MaintOrderFragment.setMaintOrder(maintOrder);
                            // These flags tell the order screen that it was opened online from
                            // maintenance plans, and not from the home, approval, history or
                            // own-order lists.
                            maintOrderFragment.isOnline(true);
                            maintOrderFragment.isMyMaintOrderList(false);
                            maintOrderFragment.isHome(false);
                            maintOrderFragment.isApproval(false);
                            maintOrderFragment.isHistoricOM(false);
                            // Marks the order screen as opened from maintenance plans.
                            maintOrderFragment.isMaintPlans(true);

                            ((MainActivity)getActivity()).addFragment(TabMaintPlansNotSystematicFragment.this, TAG);
                            ((MainActivity)getActivity()).addFragment(maintOrderFragment, TAG);

                            // Adds the order screen on top instead of replacing this one, and
                            // records a back stack entry named TAG, so pressing back returns to
                            // this list with its state.
                            getActivity().getFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.fragment_layout, maintOrderFragment, "MaintOrderFragment")
                                    .addToBackStack(TAG)
                                    .commit();
                        }

                        // Hidden whether or not the tapped row was an event row.
                        viewDialog.hideDialog();
                    }

                    // Long presses are ignored.
                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );


        // search filter
        searchFilter = (SearchView) view.findViewById(R.id.search_maint_plans_not_systematic);
        // desactivamos la lupa de la vista
        if (MivirioApplication.isOnline()) {
            // Only when online: finds the platform's magnifier icon by resource name, removes it
            // and enables the submit button. Offline, no query listener is attached, so typing
            // does not reload.
            int searchImgId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
            // The icon is removed from its parent view so it takes no space in the SearchView.
            ImageView v = (ImageView) searchFilter.findViewById(searchImgId);
            ((ViewGroup) v.getParent()).removeView(v);
            // activar el boton de buscar
            searchFilter.setSubmitButtonEnabled(true);
            searchFilter.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Moves focus to the clear icon so the search box loses focus before the
                    // reload.
                    imageClearFilter.requestFocus();
                    Utils.hideKeyboardView(context, view);
                    checkOnlineMode();
                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Emptying the search text reloads the list without the text condition; other
                    // edits wait for submit.
                    if (TextUtils.isEmpty(newText)) {
                        Utils.hideKeyboardView(context, view);
                        checkOnlineMode();
                    }
                    // Reports the text change as handled.
                    return true;
                }
            });
        }

        // table row filter
        tableRowFilter = (TableRow) view.findViewById(R.id.table_row_filter);
        // image Filter
        imageFilter = (ImageView) view.findViewById(R.id.image_filter);
        // script para cambiar el color del icono
        ((MainActivity) context).changeColorImage(imageFilter);
        // Toggles the filter row between shown and GONE, so it takes no space when hidden.
        imageFilter.setOnClickListener((View v) -> {
            Utils.hideKeyboardView(context, v);
            // hide or show table row filter
            if (tableRowFilter.getVisibility() == View.GONE) {
                tableRowFilter.setVisibility(View.VISIBLE);
            } else {
                tableRowFilter.setVisibility(View.GONE);
            }
        });



        // maint service type
        autocompleteMaintServiceType = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_type_service);
        // Each tap fetches the service types from the server again; the dropdown is opened in the
        // response callback.
        autocompleteMaintServiceType.setOnClickListener((View v) -> {
            Utils.hideKeyboardView(context, v);
            prepareMaintServiceType();
        });
        // Picking a service type stores it and reloads the list with it as a filter.
        autocompleteMaintServiceType.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> {
            // hide keytoard
            Utils.hideKeyboardAutoCompleteTextView(context, autocompleteMaintServiceType);
            // get selected item
            maintServiceType = (MaintServiceType) parent.getItemAtPosition(position);
            checkOnlineMode();
        });

        autocompleteMaintServiceType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit, so the adapter is filtered on
                // the old text and then again on the new text by the two callbacks below. Empty
                // text skips filtering and keeps the last result.
                if (s.toString().length() > 0) {
                    // The adapter exists only after prepareMaintServiceType has had a response.
                    if (adapterFilterMaintServiceType != null) {
                        adapterFilterMaintServiceType.getFilter().filter(s.toString());
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    if (adapterFilterMaintServiceType != null) {
                        adapterFilterMaintServiceType.getFilter().filter(s.toString());
                            }
                        }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    if (adapterFilterMaintServiceType != null) {
                        adapterFilterMaintServiceType.getFilter().filter(s.toString());
                            }
                        }
            }
        });

        // maint order status
        autocompleteMaintOrderStatus = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_status);
        // Shows the status choices that prepareMaintOrderStatus loaded once during setup.
        autocompleteMaintOrderStatus.setOnClickListener((View v) -> {
            Utils.hideKeyboardView(context, v);
            autocompleteMaintOrderStatus.showDropDown();
        });
        // Picking a status stores it and reloads the list with it as a filter.
        autocompleteMaintOrderStatus.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> {
            // hide keytoard
            Utils.hideKeyboardAutoCompleteTextView(context, autocompleteMaintOrderStatus);
            // get selected item
            maintOrderStatus = (MaintOrderStatus) parent.getItemAtPosition(position);
            checkOnlineMode();
        });

        autocompleteMaintOrderStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Same filtering as the service type field: it runs on old and new text and is
                // skipped when the text is empty.
                if (s.toString().length() > 0) {
                    // change autocompletetextview
                    if (adapterFilterMaintOrderStatus != null) {
                        adapterFilterMaintOrderStatus.getFilter().filter(s.toString());
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    // change autocompletetextview
                    if (adapterFilterMaintOrderStatus != null) {
                        adapterFilterMaintOrderStatus.getFilter().filter(s.toString());
                            }
                        }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    // change autocompletetextview
                    if (adapterFilterMaintOrderStatus != null) {
                        adapterFilterMaintOrderStatus.getFilter().filter(s.toString());
                            }
                        }
            }
        });

        // Loads the status choices and picks a default status; if the list loads before this
        // reply, getFilter uses status id 1.
        prepareMaintOrderStatus();

        // text view total
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer shows a total of 0 until the first response supplies the count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        // image clear filter
        imageClearFilter = (ImageView) view.findViewById(R.id.image_clear_filter);
        // script para cambiar el color del icono
        ((MainActivity) context).changeColorImage(imageClearFilter);
        // Hides the filter row, empties the search text without submitting it, drops the service
        // type and reloads; the chosen status is kept, so the reload still filters by it.
        imageClearFilter.setOnClickListener((View v) -> {
            // clear fields
            tableRowFilter.setVisibility(View.GONE);
            searchFilter.setQuery("", false);
            autocompleteMaintServiceType.setText("");
            maintServiceType = null;
            imageClearFilter.requestFocus();
            Utils.hideKeyboardView(context, v);
            checkOnlineMode();
        });

        // change image colorButton
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    // preparar datos estado de la orden
    private void prepareMaintOrderStatus() {
        // get data from server
        Map<String, String> query = new HashMap<>();
        // Raw list: each entry is whatever getFilterOR returns, serialized later by getJSON.
        ArrayList filter = new ArrayList<>();

        // preparate filter
        filter.add(MivirioClient.getInstance().getFilterOR("maint_order_statuses.is_active = " + Boolean.TRUE, "", "", ""));
        int areaID = 0;
        if (sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getAreaId() != null)
            areaID = sessionUser.getEmployee().getAreaId();

        // Filtro para traer solamente los estados 1 y 7
        filter.add(MivirioClient.getInstance().getFilterOR("maint_order_statuses.id IN (1, 7) OR (maint_order_statuses.maint_order_status_id = 1)", "", "", ""));

        // Requests only the first page, of numberDataPages entries, so only the choices on that
        // page are offered.
        query.put("page", String.valueOf(1));
        query.put("filter", MivirioClient.getInstance().getJSON(filter));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        query.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        // The reply fills the status adapter and picks a default status.
        MivirioClient.getInstance().getMaintOrderStatus(query, new MivirioCallbacksClass<GenericResponseGet<MaintOrderStatus>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrderStatus> response) {

                // Without data the adapter stays unset, and the text watchers skip filtering.
                if (response.getData() != null) {
                    maintOrderStatuses = response.getData();
                    // prepare adapter
                    adapterFilterMaintOrderStatus = new AdapterFilterMaintOrderStatus(getActivity(), maintOrderStatuses);
                    // A new adapter is set on each successful reply.
                    autocompleteMaintOrderStatus.setAdapter(adapterFilterMaintOrderStatus);
                    // find defaultvalue = CREATE
                    for (MaintOrderStatus t : maintOrderStatuses) {
                        // compare id
                        if (t.getId() == 1) {
                            // The first status in server order whose id is 1, 7 or 6 becomes the
                            // default; for a reply ordered [7, 1], 7 wins because it comes first.
                            maintOrderStatus = t;
                            break;
                        } else if (t.getId() == 7) {
                            maintOrderStatus = t;
                            break;
                        } else if (t.getId() == 6) { //in progress
                            maintOrderStatus = t;
                            break;
                        }
                    }
                    // set default
                    if (maintOrderStatus != null) {
                        // Shows the default in the field; this setText also fires the text
                        // watchers, which filter the adapter by that text.
                        autocompleteMaintOrderStatus.setText(maintOrderStatus.toString());
                    }
                }

            }

            @Override
            public void onFailure(HTTPResponse error) {
                // Reports the failure with the "general_req_statuses" error key; the status filter
                // stays unset.
                Utils.alertErrors(context, Utils.getRetrofitError(error, "general_req_statuses", context));
            }
        });

    }

    // load data for maint service type filter
    public void prepareMaintServiceType() {
        // Builds the service type query each time the field is tapped.
        Map<String, String> query = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();
        // With a known asset area, limits the service types to those tied to that area; otherwise
        // only the active condition applies.
        if (getAsset() != null && getAsset().getArea() != null) {

            String ischecked = "";
            // Passed unchanged as the third argument of getFilterOR.
            ischecked = "SF";

            // Uses the area id of the asset returned by getAsset, which may be the shared fallback
            // asset.
            filter.add(MivirioClient.getInstance().getFilterOR("AREAS_MAINT_SERVICE_TYPE_AREAS_FILTER", String.valueOf(getAsset().getArea().getId()), ischecked, "maint_service_types"));
        }
        // preparate filter
        filter.add(MivirioClient.getInstance().getFilter("maint_service_types.is_active", "true"));

        // Only page 1 is requested, with the numberDataPages200 limit rather than numberDataPages.
        query.put("page", String.valueOf(1));
        query.put("filter", MivirioClient.getInstance().getJSON(filter));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        query.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages200));

        MivirioClient.getInstance().getMaintServiceType(query, new MivirioCallbacksClass<GenericResponseGet<MaintServiceType>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintServiceType> response) {

                if (response.getData() != null) {
                    // Replaces the previous list and adapter on each reply, then opens the
                    // dropdown.
                    maintServiceTypes = response.getData();

                    adapterFilterMaintServiceType = new AdapterFilterMaintServiceType(getActivity(), maintServiceTypes);
                    autocompleteMaintServiceType.setAdapter(adapterFilterMaintServiceType);


                    // Opens the choices right away, since the fetch was triggered by a tap.
                    autocompleteMaintServiceType.showDropDown();
                }

            }

            @Override
            public void onFailure(HTTPResponse error) {
                // Hides the loading dialog and then shows the "maint_service_types" error; the
                // previous adapter, if any, stays.
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_service_types", context));
            }
        });
    }

    /**
     * ******************************
     * Override methods
     ******************************
     */

    @Override
    public void checkOnlineMode() {
        // check online mode
        if (MivirioApplication.isOnline() || _forceOnline)
            this.prepareListDataOnline();
        else
            this.prepareListDataLocal();
    }

    @Override
    public void prepareListDataLocal() {

    }

    /**
     * The parameter named View shadows android.view.View. It is used only for post when isPage is
     * true, so paging callers must pass the RecyclerView; prepareListDataOnline passes null with
     * isPage false.
     */
    @Override
    public void getData(boolean isPage, RecyclerView View) {
        // check if is connected
        if (!Utils.isConnected(context)) {
            // Without a connection it shows a message and returns, leaving the current rows
            // untouched.
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }
        // reset paging when not loading the next page
        if (!isPage) {
            // A full reload starts again from page 1, with no rows, groups or counts.
            page = 1;
            totalPages = 0;
            allData.clear();
            totalEvent = 0;
            items.clear();
            dataToGroup.clear();
        }

        // Get Data
        MivirioClient.getInstance().getMaintOrder(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrder> response) {
                // A null response skips straight to stopping the indicators.
                if (response != null) {
                    try {
                        // show total records
                        totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                        // The footer shows the count from the response meta, not the number of
                        // rows in this page.
                        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                        // saved data
                        if (response.getData().size() > 0) {
                            // A reply with orders clears the rows and groups and keeps only this
                            // reply's orders. A reply with no orders keeps allData as it was, so
                            // the grouping below runs on the previous orders.
                            allData.clear();
                            totalEvent = 0;
                            items.clear();
                            dataToGroup.clear();
                            allData = response.getData();
                        }
                        // get group
                        TreeMap<String, List<MaintOrder>> treeMap = getTreeMapDataOnline(allData);
                        dataToGroup.putAll(treeMap);
                        // add to adapter
                        listAdapterDataOnline(treeMap);
                        // check in not page
                        if (isPage) {
                            // Paging reuses the adapter: the old row count is the insert start,
                            // and the notification is posted to run after the RecyclerView's
                            // current pass.
                            final int count = adapter.getItemCount();
                            View.post(() -> {
                                adapter.notifyItemRangeInserted(count, Utils.count(dataToGroup) - 1);
                            });
                        } else {
                            // create adapter
                            adapter = new EventsAdapter(items, context);
                            recyclerView.setAdapter(adapter);
                        }

                    } catch (Exception ex) {
                        // Errors while applying the reply, such as a missing meta block, are
                        // passed to Utils.errorShows instead of crashing the callback.
                        Utils.errorShows(ex);
                    } finally {
                        // Stops the indicators even when applying the reply threw.
                        swipeRefreshLayout.setRefreshing(false);
                        viewDialog.hideDialog();
                    }
                }
                // Also covers the null-response case, which skips the try block.
                swipeRefreshLayout.setRefreshing(false);
                viewDialog.hideDialog();
            }

            @Override
            public void onFailure(HTTPResponse error) {

                // Failure only stops the indicators; no message is shown and the rows stay.
                swipeRefreshLayout.setRefreshing(false);
                viewDialog.hideDialog();
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {

        // get data from server
        Map<String, String> query = new HashMap<>();
        // Raw list mixing filter maps from getFilter and getFilterORJoins, serialized with
        // getJSONArray.
        ArrayList filter = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();
        // preparate filter
        filter.add(MivirioClient.getInstance().getFilter("maint_order_status_id",
                String.valueOf(maintOrderStatus != null ? maintOrderStatus.getId() : 1), "="));

        // Restricts the list to non-systematic orders.
        filter.add(MivirioClient.getInstance().getFilter("maint_orders.is_sistematic", "0"));

        // preparate filter
        if (maintServiceType != null) {
            // Added only after a service type was picked; clearing the filters sets it back to
            // null.
            filter.add(MivirioClient.getInstance().getFilter("maint_service_type_id",
                    String.valueOf(maintServiceType.getId()), "="));
        }

        // A maintenance request takes precedence over the asset; without one, the asset's type
        // decides which id column is matched.
        if (_maintReq == null) {
            // filter by asset
            if (getAsset() != null && getAsset().getAssetTypeId() == AssetType.ASSET) {
                // preparate filter
                filter.add(MivirioClient.getInstance().getFilter("asset_id", String.valueOf(getAsset().getId())));
            } else if (getAsset() != null && getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                // Each asset type maps to its own column; an asset of any other type, or no asset
                // at all, adds no asset condition.
                filter.add(MivirioClient.getInstance().getFilter("vehicle_id", String.valueOf(getAsset().getId())));
            } else if (getAsset() != null && getAsset().getAssetTypeId() == AssetType.ASSEMBLY) {
                filter.add(MivirioClient.getInstance().getFilter("assembly_id", String.valueOf(getAsset().getId())));
            } else if (getAsset() != null && getAsset().getAssetTypeId() == AssetType.COMPONENT) {
                filter.add(MivirioClient.getInstance().getFilter("component_id", String.valueOf(getAsset().getId())));
            }

            // In asset mode, orders with the canceled status are excluded in addition to the
            // status condition above.
            filter.add(MivirioClient.getInstance().getFilter("maint_order_status_id", String.valueOf(MaintOrderStatus.CANCELED), "!="));
        } else {

            // In request mode, orders are matched only by the request id.
            filter.add(MivirioClient.getInstance().getFilter("maint_req_id", String.valueOf(_maintReq.getId())));
        }

        // Three ILIKE placeholders search the order number, custom number and description with the
        // same text.
        String param1 = "maint_orders.order_number ILIKE ? OR maint_orders.custom_number ILIKE ? OR maint_orders.description ILIKE ?";

        // An empty search text adds no text condition.
        String textFilter = searchFilter.getQuery().toString();
        if (!textFilter.equals("")) {

            // Adds the text condition with a LEFT join on asset; getArrayOfValues builds the
            // placeholder values from the search text.
            filter.add(MivirioClient.getFilterORJoins(param1, MivirioClient.getArrayOfValues(param1, textFilter), "LEFT", "asset", "", "", ""));
        }

        // Rows are sorted by status id in ascending order.
        sort.add(MivirioClient.getInstance().getSort("maint_order_status_id", "ASC"));

        // Sends the current page field; a full reload has already reset it to 1.
        query.put("page", String.valueOf(page));
        query.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size is numberDataPages, the same limit the status request uses.
        query.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        query.put("sort", MivirioClient.getInstance().getJSON(sort));

        return query;
    }

    @Override
    public void prepareListDataOnline() {
        // Every branch below ends by hiding the dialog, directly or through getData.
        viewDialog.showDialog();
        // check if is connected
        if (Utils.isConnected(context)) {
            // login
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        // After a successful sign-in, loads a fresh first page; paging is not used
                        // here, so null is passed for the RecyclerView.
                        getData(false, null);
                    } else {
                        // A sign-in that returns false stops the indicators without loading
                        // anything.
                        viewDialog.hideDialog();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    // A failed sign-in also stops the indicators, with no message.
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // Offline, stops the indicators and shows the connection message.
            viewDialog.hideDialog();
            swipeRefreshLayout.setRefreshing(false);
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void sendData() {}

    /**
     * Groups orders by getScheduledToGroup, keeping each group's source order; for A and C keyed
     * "k1" and B keyed "k2" it returns {k1: [A, C], k2: [B]}. The local map shadows the field of
     * the same name.
     */
    public TreeMap<String, List<MaintOrder>> getTreeMapDataOnline(List<MaintOrder> listTotal) {
        // A new map on each call; the field is changed only by the caller's putAll.
        TreeMap<String, List<MaintOrder>> dataToGroup = new TreeMap<>();
        for (MaintOrder maintOrder : listTotal) {
            // Add to treeMap
            String dateToGroup = maintOrder.getScheduledToGroup();
            // The first order seen for a key creates that key's list.
            if (dataToGroup.get(dateToGroup) == null) {
                dataToGroup.put(dateToGroup, new ArrayList<>());
            }
            // add to map
            dataToGroup.get(dateToGroup).add(maintOrder);
        }
        // Keys come back in natural String order, which sets the order of the groups.
        return dataToGroup;
    }

    /**
     * Appends to items, without clearing it, one header per key followed by that key's orders;
     * {k1: [A, C], k2: [B]} gives H(k1, 2), A, C, H(k2, 1), B and adds 3 to totalEvent.
     */
    private void listAdapterDataOnline(TreeMap<String, List<MaintOrder>> treeMap) {
        // loop map
        for (String key : treeMap.keySet()) {
            // add group
            HeaderItem header = new HeaderItem();
            // Headers are tagged MAINT_ORDER, while event rows below are tagged
            // HISTORIC_MAINT_ORDER.
            header.setTypeClass(EventItem.MAINT_ORDER);
            header.setDate(key);
            // The header count is the group size in this reply, not across pages.
            header.setCount(treeMap.get(key).size());
            items.add(header);
            // loop list
            for (MaintOrder maintOrder : treeMap.get(key)) {
                // add to list
                EventItem eventItem = new EventItem();
                // The click handler later reads this event back and casts it to MaintOrder.
                eventItem.setEvent(maintOrder);
                eventItem.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);
                // add to list
                items.add(eventItem);
                // increment
                totalEvent += 1;
            }
        }
    }
}
