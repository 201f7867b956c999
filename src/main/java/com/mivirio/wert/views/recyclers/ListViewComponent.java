/*
 * Shows a searchable, paged list of components fetched from the server and lets the user pick one.
 * On view creation it reads the arguments, wires the views and, when online, loads page one
 * through getData. getData signs in and then queries either active allocated assets or components
 * of one type, with parameters built by getFilter. Scrolling loads further pages by raising the
 * static page counter until totalPages is reached, while pull-to-refresh and search changes reload
 * from page one. Tapping a row either opens a data sheet or returns the item as JSON to the target
 * fragment. page, totalPages, sessionUser, databaseHelper and _isOnline are static, so every
 * instance shares them.
 */
package com.mivirio.wert.views.recyclers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.data_sheet.GeneralDataSheetFragment;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewComponent extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "ListViewComponent";
    /**
     * Must be set through setFilterRecyclerView before getFilter runs, since getFilter hands it to
     * TabFilterLogicTree and calls setFilterAssetActiveOrNot on it when SHOW_DISABLED or
     * isInfoclickFilter is true.
     */
    private FilterRecyclerView _filterRecyclerView = null;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    /**
     * Static override shared by all instances: checkOnlineMode loads server data when either this
     * flag or MivirioApplication.isOnline() is true.
     */
    private static boolean _isOnline = false;

    public static boolean isOnline() {
        return _isOnline;
    }

    public static void setIsOnline(boolean isOnline) {
        _isOnline = isOnline;
    }

    public static String getTAG() {
        return TAG;
    }

    Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;
    private RecyclerViewAdapter adapter;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    private LinearLayoutManager linearLayoutManager;

    /**
     * One-based number of the page requested next. It is static, so it is shared across instances
     * and is reset to 1 by every full reload.
     */
    private static int page = 1;
    /**
     * Page count reported by the server metadata; it stays 0 until the first response arrives, so
     * onLoadMore fetches nothing more before then.
     */
    private static int totalPages = 0;

    boolean isInfoclickFilter = false;
    private EndlessRecyclerViewScrollListener scrollListener;
    private Component itemSelected = new Component();
    /**
     * Backing list of the adapter. The click handler indexes it by adapter position, so it must
     * stay in step with what the adapter shows: full reloads replace it and paged loads append to
     * it in place.
     */
    private List<Component> allData = new ArrayList<>();
    /**
     * Used both as the column prefix in every filter condition and as the table name handed to the
     * adapter and the error formatter.
     */
    private static String table = "assets";

    int assetType = AssetType.COMPONENT;
    /**
     * Set from the "is_active_key" argument; when true getFilter sends is_active_key=TRUE and
     * flags the filter object.
     */
    private Boolean SHOW_DISABLED = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // On failure the error is reported and sessionUser keeps its previous static value,
            // which may be null.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent, so any arguments bundle without
            // "asset_type_id" replaces the AssetType.COMPONENT default with 0.
            assetType = args.getInt("asset_type_id");
            isInfoclickFilter = args.getBoolean("is_infoclick_filter", false);
            SHOW_DISABLED = args.getBoolean("is_active_key", false);
        }

        // setFields must run first because the loading path started by checkOnlineMode uses
        // swipeRefreshLayout, rvItems, search and the layout manager it creates.
        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(
            new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Utils.hideKeyboardView(context, view);
                    // position indexes allData, so the tapped row maps to the same element the
                    // adapter bound.
                    itemSelected = allData.get(position);
                    if (isInfoclickFilter) {
                        PermissionUserGroupDevice permission = MivirioDao.getPermissionUserGroupDeviceByKey(DatabaseHelper.getHelper(getActivity()), PermissionUserGroupDevice.DATASHEET);
                        // Without the data-sheet permission the tap does nothing; the list stays
                        // open.
                        if (permission != null) {
                            GeneralDataSheetFragment fragment = new GeneralDataSheetFragment();
                            fragment.setAssetId(itemSelected.getId());
                            fragment.setAsset(itemSelected);
                            ((MainActivity) getActivity()).showFragment(fragment, "GeneralDataSheetFragment");

                        }
                    } else {
                        // Outside the infoclick mode a tap returns the item to the calling
                        // fragment and closes this list.
                        sendData();
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {
                }
            })
        );

        return view;
    }

    @Override
    public boolean onClose() {
        // Clearing the query before reloading makes getFilter drop the code/description search
        // condition.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Submitting reloads only for queries longer than two characters or an empty one; for
        // example "ab" is ignored while "abc" reloads page one with the search condition.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // While the application is online, typing reloads only when the box is cleared. When it is
        // offline, every keystroke calls checkOnlineMode, which still loads only if _isOnline is
        // set.
        if (MivirioApplication.isOnline() && query.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void sendData() {
        Intent result = new Intent();
        Gson gson = new Gson();
        // A vehicle reached through the asset field is moved into the vehicle fields and the asset
        // fields are cleared before serializing, so the receiver reads it as a vehicle.
        if (itemSelected != null && itemSelected.getAsset() != null && itemSelected.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
            itemSelected.setVehicle(itemSelected.getAsset());
            itemSelected.setVehicleId(itemSelected.getAssetId());
            itemSelected.setAsset(null);
            itemSelected.setAssetId(null);
        }
        result.putExtra("component_id", itemSelected.getId());
        result.putExtra("component", gson.toJson(itemSelected));
        // Requires that the caller set a target fragment and request code; the result is delivered
        // directly and then this fragment is popped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        getFragmentManager().popBackStack();
    }

    @Override
    public void setFields(View view) {
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        this.rvItems = (RecyclerView) view.findViewById(R.id.recycler_view);

        this.search = (SearchView) view.findViewById(R.id.search_view);
        this.txtFooter = (TextView) view.findViewById(R.id.txt_footer_recyclerview);
        this.btnClose = (Button) view.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is enabled only if the application is online when the view is built.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }


        this.btnClose.setOnClickListener((View v) -> {
            Utils.hideKeyboardView(context, v);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline() || _isOnline) {
            prepareListDataOnline();
        }
    }

    @Override
    public void getData(boolean syncPage, RecyclerView rvItems) {
        // The spinner starts first so that every exit path below, including the offline early
        // return, turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A full reload resets paging and empties the list, notifying the adapter so old rows
        // vanish before the response arrives.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // The client is reconfigured with the session user and signs in before every data request;
        // the list query runs only if sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    if (isInfoclickFilter) {
                        MivirioClient.getInstance().getAssetActiveOrNot(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Component>>() {
                            @Override
                            public void onResponse(GenericResponseGet<Component> response) {
                                if (response.getData() != null) {
                                    // totalPages comes from the response metadata for the current
                                    // page, and the footer shows the total record count.
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                    swipeRefreshLayout.setRefreshing(false);
                                    
                                    if (syncPage) {
                                        // The old size is taken before addAll so the inserted
                                        // range starts at the previous end: with 20 rows and a
                                        // page of 20 this notifies range (20, 20). The
                                        // notification is posted to the RecyclerView passed in by
                                        // onLoadMore, since paged loads always receive that view.
                                        final int curSize = adapter.getItemCount();
                                        allData.addAll(response.getData());
                                        rvItems.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        });
                                    } else {
                                        // A full reload replaces the list reference and builds a
                                        // new adapter, so the click handler then reads the
                                        // response list.
                                        allData = response.getData();
                                        adapter = new RecyclerViewAdapter(allData, context, table);
                                        ListViewComponent.this.rvItems.setAdapter(adapter);
                                    }
                                } else {
                                    // A response without data only stops the spinner; the list,
                                    // footer and page counts stay as they were.
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                // Undoes the increment made in onLoadMore so the next scroll
                                // retries the same page.
                                if (syncPage) page--;
                                swipeRefreshLayout.setRefreshing(false);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        });
                    } else {
                        // Same response handling as the infoclick branch, but the request asks for
                        // components.
                        MivirioClient.getInstance().getComponent(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Component>>() {
                            @Override
                            public void onResponse(GenericResponseGet<Component> response) {
                                if (response.getData() != null) {
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                    swipeRefreshLayout.setRefreshing(false);

                                    if (syncPage) {
                                        final int curSize = adapter.getItemCount();
                                        allData.addAll(response.getData());
                                        rvItems.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        });
                                    } else {
                                        allData = response.getData();
                                        adapter = new RecyclerViewAdapter(allData, context, table);
                                        ListViewComponent.this.rvItems.setAdapter(adapter);
                                    }
                                } else {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                if (syncPage) page--;
                                swipeRefreshLayout.setRefreshing(false);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        });
                    }
                } else {
                    // Failed sign-in also rolls back a paged increment, though no error message is
                    // shown.
                    if (syncPage) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (syncPage) page--;
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();
        ArrayList filter = new ArrayList<>();

        if (SHOW_DISABLED) {
            // Showing disabled items marks the shared filter object and adds the parameter beside
            // the filter array.
            _filterRecyclerView.setFilterAssetActiveOrNot(true);
            params.put("is_active_key", "TRUE");
        }

        // The returned list replaces the local one and carries the conditions built from
        // _filterRecyclerView for this table.
        filter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filter, _filterRecyclerView, false);

        if (!search.getQuery().toString().isEmpty()) {
            // One condition with two placeholders matches the text against code or description;
            // for "pump" on table assets it reads "assets.code ILIKE ? OR assets.description ILIKE
            // ?".
            String condition = table + ".code ILIKE ? OR " + table + ".description ILIKE ?";
            filter.add(MivirioClient.getFilterOR(condition, MivirioClient.getArrayOfValues(condition, search.getQuery().toString()), "", ""));
        }

        // Infoclick mode restricts to non-discarded, allocated rows of type ASSET or VEHICLE;
        // otherwise only the configured assetType is requested.
        if (isInfoclickFilter) {
            _filterRecyclerView.setFilterAssetActiveOrNot(true);
            filter.add(MivirioClient.getInstance().getFilter(table + ".is_discarded", "false"));
            filter.add(MivirioClient.getInstance().getFilter(table + ".is_allocated", "true"));
            filter.add(MivirioClient.getInstance().getFilterOR(table + ".asset_type_id IN (" + AssetType.ASSET + "," + AssetType.VEHICLE + ")", "", "", ""));
        } else {
            filter.add(MivirioClient.getInstance().getFilter(table + ".asset_type_id", "" + assetType));
        }

        // The static page counter selects the page, and the page size comes from the client's
        // numberDataPages.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return params;
    }

    @Override
    public void prepareListDataOnline() {
        if(Utils.isConnected(context)) {

            // Pull-to-refresh always performs a full reload from page one.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // Every search or close calls this method again, so the old scroll listener is removed
            // first; otherwise listeners would stack and each would trigger its own loads.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // The listener's own page argument is only logged; the fragment's static
                    // counters decide. With page 3 of totalPages 3 nothing more is fetched.
                    if (ListViewComponent.page >= ListViewComponent.totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // The counter rises before the request, and each failure path in getData
                        // lowers it back.
                        ListViewComponent.page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };

            rvItems.addOnScrollListener(scrollListener);
            // Listeners are installed before the first load so scrolling after it can request page
            // two.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        // In local mode pull-to-refresh only hides the spinner; nothing is loaded.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

    }
}
