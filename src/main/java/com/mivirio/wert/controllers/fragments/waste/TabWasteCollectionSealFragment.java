/*
 * Shows the seals of the waste collection currently selected in WasteCollectionFragment, as a
 * paged list fetched from the server. onCreateView loads the session user and binds the views.
 * When the application is online, prepareListDataOnline signs in and then calls getData for the
 * first page; pull-to-refresh reloads from page 1, and the endless scroll listener appends the
 * next page until totalPages is reached. getData builds its request through getFilter, which reads
 * the static page counter, so page has to be set before each request. The list, adapter, views and
 * paging counters are static, so every instance of this fragment shares them.
 */
package com.mivirio.wert.controllers.fragments.waste;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.WasteCollectionSeal;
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

public class TabWasteCollectionSealFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    public static final String TAG = "TabWasteCollectionSealFragment";

    /**
     * Backing list handed to the adapter. A reload replaces it with the server's list, while a
     * page append adds to it in place so that the adapter already built on it sees the new rows.
     */
    protected static List<WasteCollectionSeal> data = new ArrayList<>();

    /**
     * Rebuilt by prepareListData on every reload; appends keep it and only notify it of the
     * inserted range.
     */
    public static RecyclerViewAdapter adapter;
    private static RecyclerView recyclerView;
    private static TextView txtTotal;
    private static View view;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static LinearLayoutManager linearLayoutManager;
    Context context;

    //DataBase
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    /**
     * True from onStart until onStop.
     */
    static boolean activeFragment;
    /**
     * One-based page number sent as the "page" request parameter. It is reset to 1 on a reload and
     * raised by the scroll listener before each append.
     */
    private static int page = 1;
    /**
     * Page count returned by logMetaTable for the latest response; the scroll listener stops
     * requesting pages once page reaches it.
     */
    private static int totalPages;
    private ProgressDialog dialog;
    static SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_waste_collection_seal_list_preview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(),
                "/fragment_tab_waste_collection_seal_list_preview");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user read from the local database is what prepareListDataOnline hands to
        // setRequestLogin before signing in.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // setFields must run before checkOnlineMode, because the online path attaches listeners to
        // recyclerView and swipeRefreshLayout, which setFields assigns.
        setFields(view);
        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer reads zero until a response or prepareListData overwrites it.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        // Initialize a new instance of LinearLayoutManager
        linearLayoutManager = new LinearLayoutManager(context);
        // The same layout manager is later given to the endless scroll listener, which reads its
        // positions to decide when to load more.
        recyclerView.setLayoutManager(linearLayoutManager);

        ((MainActivity)getActivity()).setBackgroundColorButton(view);
    }

    @Override
    public void checkOnlineMode() {
        if(MivirioApplication.isOnline()) {
            prepareListDataOnline();
        }

    }


    /**
     * Wraps the current data in a new adapter and attaches it, replacing any earlier adapter, then
     * writes the local list size to the footer. With a null list the old adapter stays and the
     * footer shows 0.
     */
    private void prepareListData() {
        int size = 0;
        if(data != null) {
            size = data.size();

            adapter = new RecyclerViewAdapter(
                    data,
                    context,
                    "waste_collection_seals"
            );
            recyclerView.setAdapter(adapter);
        }
        //retorna o tamanho da lista para exibir no toal do pie
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(size)));
    }

    @Override
    public void onStart() {
        MivirioLog.v(TAG, "onStart()");
        super.onStart();
        activeFragment = true;
    }

    @Override
    public void onStop() {
        MivirioLog.v(TAG, "onStop()");
        super.onStop();
        activeFragment = false;
    }

    @Override
    public void sendData() {

    }

    /**
     * The recyclerView parameter hides the static field and is used only to post the append
     * notification, so reload callers pass null. Appends go through the adapter's existing list,
     * while reloads build a new adapter.
     */
    @Override
    public void getData(final boolean syncPage, RecyclerView recyclerView) {
        // A reload starts again from the first page.
        if(!syncPage)
            page = 1;

        // With no waste collection selected there is no request. The list is emptied and the
        // adapter is rebuilt around it.
        if(WasteCollectionFragment.wasteCollection==null) {
            TabWasteCollectionSealFragment.data = new ArrayList<>();
            swipeRefreshLayout.setRefreshing(false);
            prepareListData();
            return;
        }

        swipeRefreshLayout.setRefreshing(true);
        MivirioClient
        .getInstance()
        .getWasteCollectionSeal(
                getFilter(),
                new MivirioCallbacksClass<GenericResponseGet<WasteCollectionSeal>>() {
                    @Override
                    public void onResponse(GenericResponseGet<WasteCollectionSeal> genericResponse) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (genericResponse != null) {

                            // totalPages is refreshed on every response, so later scroll events
                            // compare against the latest page count.
                            totalPages = MivirioClient.getInstance().logMetaTable(genericResponse.getMeta(),
                                    "unknown_online", page);

                            if(syncPage){
                                // The size is read before addAll so that the inserted range starts
                                // at the first new row. With 20 rows shown and 20 received, the
                                // call is notifyItemRangeInserted(20, 20).
                                final int curSize = adapter.getItemCount();
                                data.addAll(genericResponse.getData());
                                //  Notifica que houveram mudanças e atualiza a lista
                                recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize,data.size() - curSize ));
                            }
                            else{
                                data = genericResponse.getData();
                                prepareListData();
                            }

                            // Footer shows the server's total count, set after prepareListData so
                            // the reload branch keeps it.
                            txtTotal.setText(
                                    String.format(
                                            context.getString(R.string.wert_total_of),
                                            String.valueOf(genericResponse.getMeta().getCount())
                                    ));
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        // Only the refresh indicator is cleared; the list and footer keep what
                        // they showed.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Builds the list request: filter on the selected collection's id, newest seals first by id
     * descending, the current page, the device locale, and numberDataPages rows per page. The
     * filter and sort lists are turned into JSON strings by getJSON. With no collection selected
     * the filter list stays empty.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> parameters = new HashMap<>();

        ArrayList<Map<String, String>> lstFilter = new ArrayList<>();
        ArrayList<Map<String, String>> lstSort = new ArrayList<>();

        if(WasteCollectionFragment.wasteCollection != null)
            lstFilter.add(MivirioClient.getInstance().getFilter("waste_collection_seals.waste_collection_id",
                    String.valueOf(WasteCollectionFragment.wasteCollection.getId())));

        lstSort.add(MivirioClient.getInstance().getSort("waste_collection_seals.id", "DESC"));

        //add parament HTTP
        parameters.put("page", String.valueOf(page));
        parameters.put("filter", MivirioClient.getInstance().getJSON(lstFilter));
        parameters.put("sort", MivirioClient.getInstance().getJSON(lstSort));
        parameters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        parameters.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return parameters;
    }

    @Override
    public void prepareListDataOnline() {
        // Without a connection, this call neither signs in nor installs the refresh and scroll
        // handlers.
        if (Utils.isConnected(context)) {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            // The first fetch waits for sign-in, and getData(false) runs only when sign-in reports
            // success; otherwise only the indicator is cleared.
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success)
                        getData(false, null);
                    else
                        swipeRefreshLayout.setRefreshing(false);

                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            // Método para atualizar a lista
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // Adding an Endless Scroll Listener
            // We add it to our RecyclerView instance declared above ...That's it. We have an Endless Scroll
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Triggered only when new data needs to be appended to the list
                    // Add whatever code is needed to append new items to the bottom of the list

                    MivirioLog.i("TabWasteCollectionSealFragment", "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // With totalPages 3 and page 3, nothing is requested. With page 2, page
                    // becomes 3 and page 3 is appended.
                    if(TabWasteCollectionSealFragment.page >= totalPages)
                        MivirioLog.i("TabWasteCollectionSealFragment", "Já fez a sincronização de todas as paginas");
                    else if (Utils.isConnected(context)) {
                        // Inicia a barra de processo
                        swipeRefreshLayout.setRefreshing(true);
                        // Raised before getData because getFilter reads page when it builds the
                        // request.
                        TabWasteCollectionSealFragment.page += 1;
                        getData(true, view);

                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };

            // Adiciona o listener no RecyclerView
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void prepareListDataLocal() {

    }
}
