/*
 * Shows a searchable, paged list of damage types fetched from the server and returns the tapped
 * one, serialized as JSON, to the fragment that opened it. onCreateView wires the search box,
 * swipe-to-refresh, endless scrolling and item taps, then calls getDamageType for the first load.
 * getDamageType signs in, sends the parameters built by getFilter, and either replaces data or
 * appends a page to it. State lives in static fields. A request generation counter lets only the
 * newest fresh load, and the page loads that follow it, update the list.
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
import com.mivirio.wert.models.DamageType;
import com.mivirio.wert.models.MaintOrder;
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

public class RecyclerViewDamageTypeOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    protected static final String TAG = "RecyclerViewDamageTypeOnline";
    View view;
    static DatabaseHelper databaseHelper;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static Context context;
    private static SessionUser sessionUser;
    private static Button btnClose;
    static RecyclerView recyclerView;
    static RecyclerViewAdapter adapter;
    /**
     * Set through setMaintOrder; scroll-triggered page loads run only while it is non-null.
     */
    private static MaintOrder _maintOrder;

    private static TextView txtTotal;
    private static SearchView search;
    private static int totalPages;
    private static int page = 1;
    /**
     * Bumped by each fresh load; every request captures it, and its response is dropped if the
     * value has moved on.
     */
    private static int requestGeneration = 0;
    private static SwipeRefreshLayout swipeRefreshLayout;

    public void setMaintOrder(MaintOrder m) { _maintOrder = m; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        // Inicia databaseHelper
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());

        // Get Session User
        try { sessionUser = UserDao.getSessionUser(databaseHelper); } catch (Exception e) { Utils.errorShows(e); }

        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        search = (SearchView) view.findViewById(R.id.search_view);
        // The search box is made visible, and this fragment receives both its text events and its
        // close event.
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        //Swipe to refresh. On refresh begin again
        swipeRefreshLayout.setOnRefreshListener(
            () -> getDamageType(false, null)
        );

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        btnClose = view.findViewById(R.id.btn_comeback);
        btnClose.setVisibility(View.GONE);
        btnClose.setText(R.string.wert_close);
        btnClose.setOnClickListener(view -> {
            // Esconde o teclado quando fecha a tela
            Utils.hideKeyboardView(context, this.view);
            getFragmentManager().popBackStack();
        });

        // Loads the next server page only while page is below totalPages; e.g. page 2 of 3
        // advances to 3 and appends, while page 3 of 3 does nothing. When offline it shows the
        // connection message and stops the spinner.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (RecyclerViewDamageTypeOnline.page < totalPages) {
                    if(Utils.isConnected(context)){
                        if (_maintOrder != null) {
                            swipeRefreshLayout.setRefreshing(true);
                            RecyclerViewDamageTypeOnline.page++;
                            getDamageType(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        // The tap position indexes data directly because the adapter wraps that same list.
        recyclerView.addOnItemTouchListener(
            new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Esconde o teclado quando fecha a tela
                    Utils.hideKeyboardView(context, view);
                    itemSelected = data.get(position);
                    sendData();
                }

                @Override
                public void onLongItemClick(View view, int position) {
                }
            }));

        // Get request and generate List
        getDamageType(false, null);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        return view;
    }

    /**
     * Builds the parameters for one request: page, a JSON filter array, the device language and
     * the page size limit. The LIKE filter on code or description is added only for a non-empty
     * query, so an empty box adds no filter entry. It reads the static search view, so
     * onCreateView must have run first.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> fields = new HashMap<>();
        ArrayList fr = new ArrayList<>();

        //Busca os valores com Like %valores%
        if (!search.getQuery().toString().isEmpty()) {
            fr.add(MivirioClient.getFilterOR("damage_types.code LIKE ? OR damage_types.description LIKE ?",
                    MivirioClient.getArrayOfValues("damage_types.code LIKE ? OR damage_types.description LIKE ?",
                    search.getQuery().toString()), "", ""));
        }
        // ID para controle de sync
        fields.put("page", String.valueOf(page));
        // Filtro de busca
        fields.put("filter", MivirioClient.getJSONArray(fr));
        // Language
        fields.put("lang", String.valueOf(Utils.getLocaleDevice()));

        fields.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return fields;
    }

    /**
     * A fresh load (syncPage false) bumps requestGeneration and restarts at page 1, while a page
     * load keeps both. Typing "pum" then "pump" starts generations 4 and 5, and if the response
     * for 4 arrives later it is ignored. A page load shares the generation of the fresh load
     * before it, so it is dropped too if a new search starts meanwhile.
     */
    private static void getDamageType(boolean syncPage, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);

        if(!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!syncPage) {
            requestGeneration++;
            page = 1;
        }
        final int generation = requestGeneration;

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    MivirioClient.getInstance().getDamageType(getFilter(), new MivirioCallbacksClass<GenericResponseGet<DamageType>>() {
                        public void onResponse(GenericResponseGet<DamageType> response) {
                            // An obsolete response leaves the spinner and the list alone; the
                            // newer request turns the spinner off when it completes.
                            if (generation != requestGeneration) {
                                return;
                            }
                            if (response != null) {
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                // curSize is read before addAll so the posted notify covers only
                                // the new rows; e.g. 25 existing plus 25 received notifies 25 rows
                                // from position 25.
                                if (syncPage) {
                                    // on scrolling, update recycler view adapter
                                    // variable holding current total count of recycler view
                                    int curSize = adapter.getItemCount();
                                    // update recycler view data
                                    data.addAll(response.getData());

                                    // update adapter
                                    recyclerView.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // submit current list to adapter
                                                adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                            }
                                        });
                                } else {
                                    // set data coming from server first time to the local data holder (note: data - not a clone)
                                    data = response.getData();

                                    // The adapter wraps data itself, so later appends appear after
                                    // the range notify. The footer is then reset to the server's
                                    // total, since prepareListData writes the received row count.
                                    prepareListData(); // Insere os dados iniciais na lista
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                }
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else
                    swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    // Update the list and the item count.
    private static void prepareListData() {
        adapter = new RecyclerViewAdapter<DamageType>(data, context, "damage_types");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    /**
     * A static list shared by every instance; it starts empty and is replaced on each fresh load.
     */
    private static List<DamageType> data = new ArrayList<>();
    private DamageType itemSelected = new DamageType();

     /**
      * Serializes the tapped DamageType with Gson and returns it under the "damage_type_id" extra
      * to the target fragment, then closes this screen.
      */
     private void sendData() {

        Intent intent = new Intent();
        String json = new Gson().toJson(itemSelected);

        intent.putExtra("damage_type_id", json);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    /**
     * Reloads only for queries longer than two characters or for an empty query; one or two
     * characters are ignored.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (query.length() > 2) {
            getDamageType(false, null);
        } else if (query.equals("")) {
            getDamageType(false, null);
        }
        return true;
    }


    /**
     * Applies the same rule on every keystroke: "ab" sends nothing, "abc" starts a fresh load, and
     * clearing the box reloads the unfiltered list. Fast typing can start several loads, and the
     * generation check keeps only the last.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        if (query.length() > 2) {
            getDamageType(false, null);
        } else if (query.equals("")) {
            getDamageType(false, null);
        }
        return true;
    }

    /**
     * Returning true takes over SearchView's default clearing, which is why the query is cleared
     * here before reloading the unfiltered list. The extra fresh load bumps the generation, so any
     * response still pending is discarded.
     */
    @Override
    public boolean onClose() {
        search.setQuery("", true);
        getDamageType(false, null);

        return true;
    }
}
