/*
 * Shows a server-side list of predictive point entries for one asset, loaded one page at a time,
 * with a footer total and a button that opens a form for a new entry. setFields wires the views.
 * getData then signs in and requests the page built by getFilter. A full load replaces the list
 * through prepareListData, and the scroll listener appends further pages. Paging position, total
 * pages, the list and the views are static, so every instance shares them. setAsset must be called
 * before the view is created, or no request is sent.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabAssetPredictivePointEntryNewFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPredictivePointEntry;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabAssetPredictivePointEntryOnline extends Fragment implements InterfaceMivirio, ListViewMivirio {

    /**
     * Used for log lines, the analytics screen name and the back stack entry name in onNewRecord.
     */
    public static final String TAG = "TabAssetPredictivePointEntryOnline";

    /**
     * These fields are static, so a newly created instance overwrites what the previous one set,
     * and callbacks still in flight write into whichever views were assigned last.
     */
    private static TextView txtTotal;
    View view;
    private static Asset _asset;
    private static Button btnComeback;
    private static Context context;
    static DatabaseHelper databaseHelper;
    static RecyclerView recyclerView;
    /**
     * One-based index of the last page requested. It is reset to 1 on each full load, incremented
     * before a load-more request and decremented again if that request fails.
     */
    private static int page = 1;
    /**
     * Page count from the last response. It is zero until the first response arrives, so
     * onLoadMore stops at once before then (page 1 >= 0).
     */
    private static int totalPages;
    /**
     * Entries loaded so far. A full load replaces the whole list, and each appended page extends
     * it.
     */
    private static List<AssetPredictivePointEntry> allAssetPredictivePointEntrys = new ArrayList<>();

    private static SessionUser sessionUser;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static boolean isOnline;
    private static boolean _isVehiclePredictive;

    /**
     * Must run before onCreateView. Without an asset, getData returns at once and the scroll
     * listener never asks for more.
     */
    public void setAsset(Asset asset) {
        _asset = asset;
    }
    public void isOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
    /**
     * Static flag that setTitle reads to pick the action bar title and menu constant, and that is
     * handed to the new-entry form.
     */
    public static boolean isVehiclePredictive() {
        return _isVehiclePredictive;
    }
    public static void setIsVehiclePredictive(boolean isVehiclePredictive) {
        _isVehiclePredictive = isVehiclePredictive;
    }
    public TabAssetPredictivePointEntryOnline() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    static RecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        Piwik.configMatomo(TAG, this.getActivity(), this.getActivity().getApplication(), "/fragment_historic_listview");

        // context must be set before setFields, which reads it to format the footer text.
        context = this.getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // If loading the session user fails, the error is shown and sessionUser keeps whatever
            // value an earlier instance left in the static field.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // setFields also finds recyclerView and mSwipeRefreshLayout, which the listener setup
        // below and getData depend on.
        setFields(view);

        btnComeback = (Button) view.findViewById(R.id.btn_comeback);

        btnComeback.setVisibility(View.VISIBLE);
        btnComeback.setText(R.string.wert_register);
        btnComeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                onNewRecord();
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The listener's own page argument shadows the static field, so the check below reads the
        // fragment's paging state through the class-qualified name.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                // Example: with totalPages 3 and page 3 already loaded, 3 >= 3 ends here. With
                // page 2, it becomes 3 and page 3 is requested as an append.
                if (TabAssetPredictivePointEntryOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    return;
                }

                if (Utils.isConnected(context)) {
                    if(_asset != null) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        TabAssetPredictivePointEntryOnline.page++;
                        getData(true, view);
                    }
                } else {
                    Utils.msgInternetChecks(context);
                }

            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // First load with sync false replaces the list and rebuilds the adapter, so no
        // RecyclerView is passed.
        getData(false, null);

        return view;

    }

    /**
     * Método interface implementado pela classe para obter os dados para população das listas
     * @param sync
     */
    public void getData(final boolean sync, final RecyclerView recyclerView) {

        // Without an asset, nothing is requested and the spinner is left as it is.
        if(_asset == null) return;

        mSwipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // The client is set up with the stored session user and signs in before every list
        // request. The list itself is only fetched after sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    // A full load restarts at page 1, set here before getFilter reads it.
                    if (!sync) TabAssetPredictivePointEntryOnline.page = 1;
                    MivirioClient.getInstance().getAssetPredictivePointEntry(getFilter(),
                            new MivirioCallbacksClass<GenericResponseGet<AssetPredictivePointEntry>>() {
                                @Override
                                public void onResponse(GenericResponseGet<AssetPredictivePointEntry> data) {

                                    if(data != null){
                                        // controle de log
                                        totalPages = MivirioClient.getInstance().logMetaTable(data.getMeta(), "unknown_online",page);

                                        String totalOf = context.getString(R.string.wert_total_of);
                                        TabAssetPredictivePointEntryOnline.txtTotal.setText(String.format(totalOf, String.valueOf(data.getMeta().getCount())));

                                        mSwipeRefreshLayout.setRefreshing(false);

                                        //variável sync define se deve substituir a lista ou adicionar mais itens a lista
                                        if(sync){
                                            // The size taken before appending is the start of the
                                            // inserted range. For example, 20 items plus a page of
                                            // 20 notifies an insertion starting at 20 with count
                                            // 20.
                                            int curSize = adapter.getItemCount();

                                            allAssetPredictivePointEntrys.addAll(data.getData());
                                            // The notification is posted to the RecyclerView
                                            // handed in by the scroll listener, so it runs after
                                            // the current scroll callback. This is why sync calls
                                            // need a non-null RecyclerView, while full loads may
                                            // pass null.
                                            recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, allAssetPredictivePointEntrys.size() - curSize));
                                        } else {
                                            allAssetPredictivePointEntrys = data.getData();
                                            // prepareListData sets the footer to the list size, so
                                            // the next line replaces it with the server's total
                                            // count, which can exceed one page.
                                            prepareListData();
                                            TabAssetPredictivePointEntryOnline.txtTotal.setText(String.format(totalOf, String.valueOf(data.getMeta().getCount())));
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    // Undoes the increment made by onLoadMore, so the same page is
                                    // requested again on the next scroll. Full loads leave page
                                    // unchanged.
                                    if (sync) TabAssetPredictivePointEntryOnline.page--;
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });

                }else{
                    if (sync) TabAssetPredictivePointEntryOnline.page--;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (sync) TabAssetPredictivePointEntryOnline.page--;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Builds the query parameters for one list request: the current page, a JSON filter on the
     * asset's id (an empty filter list when no asset is set), the device locale, and the client's
     * page size as the limit. For asset 15 on page 2, it sends page "2" and one condition on
     * asset_predictive_point_entries.asset_id with value "15".
     */
    public Map<String,String> getFilter() {

        Map<String,String> _filter = new HashMap<>();

        ArrayList<Map<String, String>> filter = new ArrayList<>();

        if(_asset != null) filter.add(MivirioClient.getInstance().getFilter("asset_predictive_point_entries.asset_id", String.valueOf(_asset.getId())));

        _filter.put("page", String.valueOf(TabAssetPredictivePointEntryOnline.page));
        _filter.put("filter", MivirioClient.getInstance().getJSON(filter));

        _filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        _filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return _filter;

    }

    /**
     * Creates a new adapter over the current list, attaches it, and shows the list size in the
     * footer. getData replaces that footer text with the server total right after.
     */
    private static void prepareListData() {

        adapter = new RecyclerViewAdapter(allAssetPredictivePointEntrys, context, "asset_predictive_point_entries");
        recyclerView.setAdapter(adapter);

        String totalOf = context.getString(R.string.wert_total_of);
        txtTotal.setText(String.format(totalOf, String.valueOf(allAssetPredictivePointEntrys.size())));

    }


    /**
     * Opens the new-entry form only when a connection is available; otherwise the internet message
     * is shown.
     */
    public void onNewRecord() {
        if (Utils.isConnected(context)) {
            try {

                TabAssetPredictivePointEntryNewFragment newFragment = new TabAssetPredictivePointEntryNewFragment();
                newFragment.setAsset(_asset);
                newFragment.setIsVehiclePredictive(_isVehiclePredictive);
                // Request code 72 ties the form's result to onActivityResult, which reloads the
                // list on RESULT_OK.
                newFragment.setTargetFragment(TabAssetPredictivePointEntryOnline.this, 72);

                final FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();

                // add keeps this fragment beneath the form in R.id.fragment_layout, and the back
                // stack entry named TAG lets back close the form.
                transaction
                        .add(R.id.fragment_layout, newFragment, "TabAssetPredictivePointEntryNewFragment")
                        .addToBackStack(TAG)
                        .commit();
            } catch (Exception e) {
                // Errors while building or committing the transaction are shown through
                // Utils.errorShows instead of propagating.
                Utils.errorShows(e);
            }
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void setFields(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        // The host activity must be MainActivity; any other host makes this cast throw.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);

        // Pull to refresh runs a full load from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        String totalOf = context.getString(R.string.wert_total_of);
        // The footer shows a total of 0 until the first response arrives.
        txtTotal.setText(String.format(totalOf, "0"));

        btnComeback = (Button) view.findViewById(R.id.btn_comeback);

        btnComeback.setVisibility(View.VISIBLE);
        btnComeback.setText(R.string.wert_register);

        btnComeback.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onNewRecord();
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                if (TabAssetPredictivePointEntryOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    return;
                }

                if (Utils.isConnected(context)) {
                    if(_asset != null) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        TabAssetPredictivePointEntryOnline.page++;
                        getData(true, view);
                    }
                } else {
                    Utils.msgInternetChecks(context);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * These interface methods have no behavior here; loading goes through getData.
     */
    @Override
    public void sendData() {

    }

    @Override
    public void checkOnlineMode() {

    }

    @Override
    public void prepareListDataLocal() {

    }

    @Override
    public void prepareListDataOnline() {

    }

    /**
     * Picks the title and permission menu constant by the vehicle flag. Because onResume calls it,
     * the title is set again each time the fragment resumes.
     */
    public void setTitle() {
        if(!_isVehiclePredictive) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setActionBarTitle(context.getString(R.string.wert_title_asset_predictive_point_entry),
                    PermissionUserGroupDevice.MENU_ASSET_PREDICTIVE_POINT_ENTRY);
        } else {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setActionBarTitle(context.getString(R.string.wert_title_vehicle_predictive_point_entry),
                    PermissionUserGroupDevice.MENU_VEHICLE_PREDICTIVE_POINT_ENTRY);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 72 matches the request code set in onNewRecord. Only RESULT_OK triggers a full reload;
        // any other result is ignored.
        if (requestCode == 72) { if (resultCode == Activity.RESULT_OK) getData(false, null); } //REGISTRAR NOVA LEITURA OK
        super.onActivityResult(requestCode, resultCode, data);
    }


}
