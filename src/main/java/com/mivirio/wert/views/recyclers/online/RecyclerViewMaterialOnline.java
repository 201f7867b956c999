/*
 * Shows a searchable, paged list of materials fetched from the server and hands the tapped
 * material back to the fragment that opened it. onCreateView wires the views and starts the first
 * load. getMaterial signs in, then fetches one page built by getFilter: it either replaces the
 * list with page 1 or appends the next page when the scroll listener asks for more. All list
 * state, views and filters live in static fields, so every instance shares them and the latest
 * onCreateView owns the views. The setters must run before a load for their filters to apply, and
 * requestGeneration lets a reset discard replies to older requests.
 */
package com.mivirio.wert.views.recyclers.online;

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
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewMaterialOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    //Setup
    protected static final String TAG = RecyclerViewMaterialOnline.class.getSimpleName();
    public static String getTAG() { return TAG; }
    /**
     * Static, so it holds the activity of the most recent onCreateView and is read by the static
     * fetch and filter methods.
     */
    private static Context context;
    View view;
    //Data
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    static RecyclerViewAdapter adapter;
    static RecyclerView recyclerView;
    private static SearchView search;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static Button btnClose;
    private static TextView txtTotal;
    //Filtro
    private static GeneralReq _generalReq;
    private static Warehouse _warehouse;
    private static MaintOrder _maintOrder;
    /**
     * page is the last page requested, counting from 1. totalPages comes from the server meta and
     * stays 0 until the first reply, which blocks load-more until then.
     */
    private static int page = 1, totalPages;
    /**
     * Incremented on every reset to page 1; responses from an older generation are ignored.
     */
    private static int requestGeneration;
    /**
     * Grupo de material recebido nos argumentos ("asset_group_id"); -1 quando não informado.
     */
    static int assetGroupId = -1;

    //Data sync
    private static List<Material> data = new ArrayList<>();
    private static EndlessRecyclerViewScrollListener scrollListener;
    private Material itemSelected = new Material();

    public void setMaintOrder(MaintOrder order) { _maintOrder = order; }
    /**
     * The warehouse and request setters write static filters that getFilter reads on the next
     * fetch; a null value drops that filter.
     */
    public void setWarehouse(Warehouse warehouse) { _warehouse = warehouse; }
    public void setGeneralReq(GeneralReq generalReq) { _generalReq = generalReq; }

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        context = getActivity();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, and getFilter's > 0 check treats that as no
            // group. Without arguments the static value from an earlier instance is left as it is.
            assetGroupId = bundle.getInt("asset_group_id");
        }
        databaseHelper = DatabaseHelper.getHelper(context);
        // If the session lookup throws, the error is shown and sessionUser keeps its previous
        // value, which the sign-in in getMaterial then uses.
        try { sessionUser = UserDao.getSessionUser(databaseHelper); } catch (Exception e) { Utils.errorShows(e); }
        //Instanciando Views
        recyclerView = view.findViewById(R.id.list_items);
        search = view.findViewById(R.id.search_view); search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        //SwipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A pull to refresh reloads from page 1 with the current filters.
        swipeRefreshLayout.setOnRefreshListener(() -> getMaterial(false, null)
        );
        //Footer
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        //Settando o recyclerView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        //Comeback Button
        btnClose = view.findViewById(R.id.btn_comeback); btnClose.setVisibility(View.VISIBLE);
        btnClose.setText( R.string.wert_close);
        btnClose.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, this.view);
            getFragmentManager().popBackStack();
        });
        // The listener's own page argument is not used; the static page counter decides. With
        // totalPages 3, loads happen while page is 1 or 2. Each one increments page before the
        // fetch, so getFilter sends the new number.
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: "+page+" totalItemsCount: "+totalItemsCount);
                if(RecyclerViewMaterialOnline.page >= RecyclerViewMaterialOnline.totalPages) {
                    MivirioLog.i(TAG,"Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        RecyclerViewMaterialOnline.page = RecyclerViewMaterialOnline.page+1;
                        getMaterial(true, view);
                    } else { Utils.msgInternetChecks(context); }
                }
            }
        };
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);
        //Adding onClick RecyclerView
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // position indexes the static data list, which a reset replaces or clears,
                        // so a tap reads whatever list is current.
                        itemSelected = data.get(position);
                        sendData();
                    }
                    @Override public void onLongItemClick(View view, int position) { }
                })
        );
        //Fill list
        getMaterial(false, null);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        return view;
    }

    /**
     * Builds the request parameters for the current page: a JSON array of filter clauses, the
     * device language and the page size. It reads the static search view, so it can only run after
     * onCreateView has set it.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> fields = new HashMap<>();
        List<Map<String, String>> filters = new ArrayList<>();
        if(_warehouse != null) {
            String columnsMatches = "warehouses_materials.warehouse_id = "+String.valueOf(_warehouse.getId());
            filters.add(MivirioClient.getInstance().getFilterOR(columnsMatches, "", "INNER", "materials"));
        }
        // Automatic resupply materials are hidden for any request type other than material
        // withdrawal authorization, and only when the setting is required for the request's area.
        // A request without an area passes null as the area id.
        if(_generalReq != null && _generalReq.getGeneralReqType() != null) {
            //Fora da Liberação de Materiais, oculta materiais de ressuprimento automático quando a área exige
            if(_generalReq.getGeneralReqType().getId() != GeneralReqType.MATERIAL_WITHDRAWAL_AUTHORIZATION) {
                Integer areaId = _generalReq.getArea() != null ? _generalReq.getArea().getId() : null;
                if (MivirioDao.isRequiredKey(databaseHelper, Setting.GENERAL_REQ_WITHOUT_RESSUPLY_MATERIALS, areaId)) {
                    filters.add(MivirioClient.getInstance().getFilter("materials.is_automatic_resupply", "false", "="));
                }
            }
        }
        // Code and description are both matched with LIKE against the typed text, through the
        // values that getArrayOfValues builds for the two placeholders.
        if(!search.getQuery().toString().isEmpty()) {
            String columnsMatches = "materials.code LIKE ? OR materials.description LIKE ? ";
            String[] values = MivirioClient.getArrayOfValues(columnsMatches, search.getQuery().toString());
            filters.add(MivirioClient.getFilterOR(columnsMatches, values, "", ""));
        }
        // The left join keeps materials linked to the group and also those with no group at all.
        if(assetGroupId > 0) {
            String columnsMatches = "material_asset_groups_left.asset_group_id = ? OR material_asset_groups_left.asset_group_id IS NULL";
            filters.add(MivirioClient.getInstance().getFilterORJoins(columnsMatches, String.valueOf(assetGroupId), "LEFT", "material_asset_groups", "material_asset_groups_left", "", ""));
        }
        // page is read when the fetch runs after sign-in, so a load-more sends the already
        // incremented number.
        fields.put("page", String.valueOf(page));
        fields.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        fields.put("lang", String.valueOf(Utils.getLocaleDevice()));
        fields.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return fields;
    }
    /**
     * syncPage true appends the next page to the list and needs the RecyclerView for posting the
     * change; false starts over at page 1 and rebuilds the adapter. The spinner is turned on
     * first, and each reply or failure turns it off.
     */
    private static void getMaterial(boolean syncPage, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        if(!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if(!syncPage) {
            // Bumping the generation makes replies to any earlier request stale. Example: typing
            // "pum" then "pump" runs two resets with generations 7 and 8. If the reply for 7
            // arrives last it is ignored, so the list shows the "pump" results.
            requestGeneration++;
            page = 1;
            totalPages = 0;
            // Clearing and notifying at once empties the screen while the new first page loads.
            data.clear();
            if(adapter != null) adapter.notifyDataSetChanged();
        }
        final int generation = requestGeneration;
        // A sign-in runs before every fetch. A false result or a failure stops the spinner and,
        // for a next-page fetch, returns the counter to the last loaded page.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(generation != requestGeneration) return;
                if(success) {
                    MivirioClient.getInstance().getMaterial(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Material>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Material> result) {
                            if(generation != requestGeneration) return;
                            if(result != null) {
                                // totalPages is the value logMetaTable returns for this meta and
                                // page, and it bounds further load-more calls.
                                totalPages = MivirioClient.getInstance().logMetaTable(result.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(result.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if(syncPage) {
                                    // curSize is taken before addAll so the notified range covers
                                    // only the new rows: 20 shown plus 20 received notifies 20
                                    // rows inserted at position 20. The notification is posted so
                                    // it runs after the scroll callback that started the load.
                                    int curSize = adapter.getItemCount();
                                    data.addAll(result.getData());
                                    recyclerView.post(new Runnable() { @Override public void run() {
                                        adapter.notifyItemRangeInserted(curSize, data.size()-curSize);
                                    }});
                                } else {
                                    // The reply's list becomes data itself and a new adapter is
                                    // built over it, so the adapter and taps index the same list.
                                    data = result.getData();
                                    prepareListData();
                                }
                            }
                        }
                        @Override
                        public void onFailure(HTTPResponse error) {
                            if(generation != requestGeneration) return;
                            // Stepping page back lets the next scroll retry the page that failed.
                            if(syncPage) page--;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    if(syncPage) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                if(generation != requestGeneration) return;
                if(syncPage) page--;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    private static void prepareListData() {
        //Definindo o Adapter
        adapter = new RecyclerViewAdapter<Material>(data, context, "materials");
        //Colocando o Adapter dentro do RecyclerView
        recyclerView.setAdapter(adapter);
    }
    /**
     * The whole selected Material goes out as JSON under "material_id" to the target fragment with
     * RESULT_OK. The opener must therefore have set a target fragment and request code before this
     * screen was shown.
     */
    private void sendData() {
        Intent intent = new Intent();
        intent.putExtra("material_id", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode() , Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    //---------------------------------------------- LISTENERS SEARCH VIEW ---------------------------------
    @Override
    public boolean onClose() {
        // If clearing the text also fires onQueryTextChange, the reload started below supersedes
        // that one through requestGeneration.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: "+search.getQuery().toString());
        getMaterial(false, null);
        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: "+query);
        // Only queries longer than two characters, or an empty query, reload. "ab" leaves the
        // current list, "abc" reloads, and "" restores the unfiltered list.
        if (query.length() > 2) {
            getMaterial(false, null);
        } else if(query.equals("")) { getMaterial(false, null); }
        return true;
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: "+newText);
        if (newText.length() > 2) {
            getMaterial(false, null);
        } else if(newText.equals("")) { getMaterial(false, null); }
        return true;
    }
}
