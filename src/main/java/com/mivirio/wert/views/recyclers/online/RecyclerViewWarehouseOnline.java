/*
 * Shows a searchable, paged list of warehouses from the server and returns the tapped warehouse to
 * the fragment that opened this one. A caller may first call setMaterial to limit the list to
 * warehouses linked to that material. onCreateView stores the widgets in static fields and starts
 * the first load. Pull-to-refresh, search text and closing the search call getWarehouse with
 * syncPage false, which reloads from page 1. Scrolling to the end calls it with syncPage true for
 * the next page. getWarehouse signs in, requests warehouses with the map from getFilter, and then
 * replaces the adapter or appends rows. Most fields are static and shared by all instances.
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
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.Material;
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

/**
 * Classe para visao dos almoxarifados online;
 */
public class RecyclerViewWarehouseOnline extends Fragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {
    // tag usada nos logs
    protected static final String TAG = "RecyclerViewWarehouseOnline";
    // Banco de dados para interagir com o SQLite do aplicativo
    static DatabaseHelper databaseHelper;
    /**
     * Set to the hosting activity in onCreateView. It is used for connectivity checks, messages
     * and string lookups.
     */
    private static Context context;
    /**
     * Read from the local database in onCreateView and handed to setRequestLogin before each
     * sign-in. If that read throws, it keeps its earlier value.
     */
    private static SessionUser sessionUser;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static TextView txtTotal;
    private static SearchView search;
    /**
     * page is the 1-based page last requested. totalPages comes from the server's meta. After a
     * reset totalPages is 0, so onLoadMore does nothing (1 >= 0) until a reply arrives.
     */
    private static int page = 1, totalPages;
    // Raised on every reload from page 1; replies to an earlier reload are ignored.
    private static int requestGeneration;
    private static Button btnClose;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * The list the adapter shows. A reload replaces it, and a load-more appends to it.
     */
    private static List<Warehouse> data = new ArrayList<>();
    static RecyclerView recyclerView;
    /**
     * Stays null until the first successful reload builds it.
     */
    static RecyclerViewAdapter adapter;
    private static MaintOrder _maintOrder;
    /**
     * When not null, getFilter adds a material clause to every request.
     */
    private static Material _material;
    View view;
    private Warehouse itemSelected = new Warehouse();

    /**
     * Stored in a static field, so the material stays in effect for later instances until it is
     * set again, including to null. To affect the first request it must be set before onCreateView
     * runs.
     */
    public void setMaterial(Material material) {
        _material = material;
    }

    /**
     * Stored in a static field shared by all instances.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    public static String getTAG() {
        return RecyclerViewWarehouseOnline.TAG;
    }

    /**
     * Metodo para realizar o filtro dos itens da table quando o usario buscar o item
     * os itens dos sao os nomes dos campos da table;
     *
     * @return Map filtro;
     */
    public static Map<String, String> getFilter() {
        Map<String, String> map = new HashMap<>();
        // A raw list of filter entries, serialized by getJSONArray.
        ArrayList filter = new ArrayList<>();
        if (_material != null) {
            // For a material with id 7, the clause text is "warehouses_materials.material_id = 7".
            // The other arguments are passed as they stand.
            filter.add(MivirioClient.getFilterOR("warehouses_materials.material_id = " + String.valueOf(_material.getId()), "", "INNER", "warehouses"));
        }
        // With an empty search box, no text clause is added, so only the material clause, if any,
        // applies.
        if (!search.getQuery().toString().isEmpty()) {
            // The same search text is matched against both code and description. getArrayOfValues
            // builds the values for the clause's placeholders from the clause and the query.
            filter.add(MivirioClient.getFilterOR("warehouses.code LIKE ? OR warehouses.description LIKE ?", MivirioClient.getArrayOfValues("warehouses.code LIKE ? OR warehouses.description LIKE ?", search.getQuery().toString()), "", ""));
        }
        // Sends the current static page, for example "2" after one load-more.
        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getJSONArray(filter));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size is read from MivirioClient's static numberDataPages.
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return map;
    }

    /**
     * Metodo para preencher lista
     */
    private static void getWarehouse(final boolean syncPage, final RecyclerView recyclerView) {
        // The spinner is turned on first, and every exit path below turns it off again: no
        // connection, failed sign-in, failed request and response. A superseded reload leaves it
        // to the newer one.
        swipeRefreshLayout.setRefreshing(true);
        // Checked before any state changes, so being offline leaves the page, list and generation
        // as they were.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // For example, typing "alm" while on page 4 raises the generation, sets page to 1 and
        // clears the rows right away.
        if (!syncPage) {
            requestGeneration++;
            page = 1;
            totalPages = 0;
            data.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Captured so each callback can ignore a reply that belongs to an older reload.
        final int generation = requestGeneration;

        // The session user is set on the client before the sign-in call that uses it.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (generation != requestGeneration) {
                    return;
                }
                if (success) {
                    // getFilter runs only after sign-in succeeds, so it reads the material, search
                    // text and page as they are at that moment.
                    MivirioClient.getInstance().getWarehouse(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Warehouse>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Warehouse> response) {
                            if (generation != requestGeneration) {
                                return;
                            }
                            // Here the spinner is turned off as soon as any current reply arrives,
                            // even before the null check.
                            swipeRefreshLayout.setRefreshing(false);
                            if (response != null) {
                                // The total page count comes from the reply's meta. onLoadMore
                                // compares page against it.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of),
                                        String.valueOf(response.getMeta().getCount())));
                                // In the append case the adapter from an earlier reload must
                                // already exist.
                                if (syncPage) {
                                    // Taken before addAll so the range starts at the old end. For
                                    // example, 20 rows plus 15 new gives
                                    // notifyItemRangeInserted(20, 15).
                                    int curSize = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    int addedCount = response.getData().size();
                                    // recyclerView is the view passed in by onLoadMore. Posting
                                    // defers the notify until after the scroll callback that asked
                                    // for the page.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, addedCount);
                                        }
                                    });
                                } else {
                                    // The list object is replaced, and the new adapter holds it,
                                    // so later addAll calls append to what it displays.
                                    data = response.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (generation != requestGeneration) {
                                return;
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (generation != requestGeneration) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Metodo para preparar list data database
     */
    private static void prepareListData() {
        // A new adapter is built on every reload, with "warehouses" passed as its third argument.
        adapter = new RecyclerViewAdapter(data, context, "warehouses");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception exception) {
            Utils.errorShows(exception);
        }

        recyclerView = view.findViewById(R.id.list_items);

        search = view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh reloads from page 1 with the current search text and material.
        swipeRefreshLayout.setOnRefreshListener(() -> getWarehouse(false, null));

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer shows 0 until the first reply sets the server's count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnClose = view.findViewById(R.id.btn_comeback);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setText(R.string.wert_close);
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });

        // The listener's page argument is only logged; the static page decides. For example, with
        // page 1 and totalPages 3, page 2 is fetched. With page 3 nothing is fetched.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                if (RecyclerViewWarehouseOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        RecyclerViewWarehouseOnline.page = RecyclerViewWarehouseOnline.page + 1;
                        getWarehouse(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // ******************************************
                // ****  toques curtos no item da lista  ****
                // ******************************************
                Utils.hideKeyboardView(context, view);
                // Reads the current list, the same object the adapter shows, so the position maps
                // to the tapped row.
                itemSelected = data.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // The first load runs after the widgets and listeners exist, because getWarehouse uses the
        // spinner, footer and search box.
        getWarehouse(false, null);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        return view;
    }

    /**
     * Volta para atividade anterior passando dados
     */
    private void sendData() {
        Intent resultIntent = new Intent();
        // The selected warehouse goes back as JSON under "warehouse_id". It is delivered straight
        // to the target fragment's onActivityResult with RESULT_OK, and then this fragment is
        // popped. The opener must have set a target fragment.
        resultIntent.putExtra("warehouse_id", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultIntent);
        getFragmentManager().popBackStack();
    }

    /**
     * evento quando o usuario sair da pesquisa
     */
    @Override
    public boolean onClose() {
        // Clearing the text can also reach onQueryTextChange, which reloads too. The generation
        // check keeps only the later reload's reply.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        getWarehouse(false, null);
        return true;
    }

    /**
     * evento quando o usuario enviar texto do buscar
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Queries of 1 or 2 characters are ignored. For example, "al" sends nothing, while "alm"
        // or an empty box reloads from page 1.
        if (query.length() > 2) {
            getWarehouse(false, null);
        } else if (query.equals("")) {
            getWarehouse(false, null);
        }

        return true;
    }

    /**
     * evento quando o texto do buscar mudar
     */
    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // Each keystroke past two characters starts a new reload. Replies to the earlier ones are
        // dropped by the generation check.
        if (query.length() > 2) {
            getWarehouse(false, null);
        } else if (query.equals("")) {
            getWarehouse(false, null);
        }

        return true;
    }
}
