/*
 * Shows the details of one finished waste collection asset use, together with a paged list of the
 * waste collections that belong to it. setWasteCollectionAssetUse stores the asset use in a static
 * field; prepareData dereferences it directly, so it has to be set before the online path runs.
 * When the application is online and connected, prepareListDataOnline fills the header text
 * fields, resets page to 1 and loads the first page, and the endless scroll listener then appends
 * later pages. Every getData call signs in before it requests the list. Tapping a row opens
 * WasteCollectionFragment for that collection.
 */
package com.mivirio.wert.controllers.fragments.waste;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.WasteCollection;
import com.mivirio.wert.models.WasteCollectionAssetUse;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WasteCollectionFinishedDatailedFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    public static final String TAG = "WasteCollectionFinishedDatailedFragment";

    /**
     * Static, so it keeps its value across instances. getFilter, getData and prepareData all read
     * it.
     */
    private static WasteCollectionAssetUse wasteCollectionAssetUse;

    private RecyclerView recyclerView;
    private TextView txtTotal;
    private TextView txtAsset;
    private TextView txtWeight;
    private TextView txtStartedAt;
    private TextView txtFinishedAt;
    private TextView txtQuantity;
    private TextView txtTotalWeight;

    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;

    public RecyclerViewAdapter adapter;
    /**
     * Shared with the row click handler, where data.get(position) maps a tapped row to its
     * collection. It therefore has to be the same list the current adapter was built on.
     */
    protected static List<WasteCollection> data = new ArrayList<>();

    private View view;
    Context context;
    static ProgressDialog dialog = null;

    //DataBase
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    static boolean activeFragment;
    private static int page = 1;
    private static int totalPages;
    /**
     * elapsedRealtime of the last accepted row tap. Because it is static, the two-second window
     * also holds across new instances.
     */
    private static long mLastStartClick = 0;

    public void setWasteCollectionAssetUse(WasteCollectionAssetUse wasteCollectionAssetUse) {
        WasteCollectionFinishedDatailedFragment.wasteCollectionAssetUse = wasteCollectionAssetUse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_waste_collection_finished_detailed, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(),
                "/fragment_waste_collection_finished_detailed");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_waste_collection_effected),
                PermissionUserGroupDevice.MENU_WASTE);

        // setFields must run before checkOnlineMode, because the online path writes to the header
        // text views and attaches its scroll listener to recyclerView.
        setFields(view);
        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        txtAsset = (TextView) view.findViewById(R.id.txt_asset);
        txtWeight = (TextView) view.findViewById(R.id.txt_weight);
        txtStartedAt = (TextView) view.findViewById(R.id.txt_started_at);
        txtFinishedAt = (TextView) view.findViewById(R.id.txt_finished_at);
        txtQuantity = (TextView) view.findViewById(R.id.txt_quantity);
        txtTotalWeight = (TextView) view.findViewById(R.id.txt_total_weight);

        // Initialize a new instance of LinearLayoutManager
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Taps are handled through a touch listener; long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // verifica se n esta sendo executada dentro de 2 segundos e não permite
                if (SystemClock.elapsedRealtime() - mLastStartClick < 2000) {
                    MivirioLog.i(WasteCollectionFinishedDatailedFragment.TAG, "recyclerView.addOnItemTouchListener: NÃO EXECUTAR");
                    return;
                }

                // Registra o tempo de click do usuario
                mLastStartClick = SystemClock.elapsedRealtime();

                // position indexes the static data list, which holds the rows in the order the
                // adapter displays them.
                WasteCollection wasteCollection = data.get(position);
                WasteCollectionFragment wasteCollectionFragment = new WasteCollectionFragment();
                wasteCollectionFragment.setWasteCollection(wasteCollection);

                ((MainActivity) getActivity()).showFragment(wasteCollectionFragment, "WasteCollectionFragment");
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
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
        if (data != null) {
            size = data.size();

            adapter = new RecyclerViewAdapter(
                    data,
                    context,
                    "waste_collections"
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
     * Signs in first, then requests the page named by the static page counter. syncPage true
     * appends the result to data and notifies the adapter; false replaces data and rebuilds the
     * adapter. When an append fails at sign-in or at the list request, page is stepped back so the
     * next scroll asks for the same page again. Unlike the seal tab, this method never resets page
     * itself; prepareListDataOnline does that before the first call.
     */
    @Override
    public void getData(final boolean syncPage, RecyclerView recyclerView) {
        // With no asset use set, the list is emptied and the adapter rebuilt without any request;
        // page is left as it is.
        if (wasteCollectionAssetUse == null) {
            WasteCollectionFinishedDatailedFragment.data = new ArrayList<>();
            prepareListData();
            return;
        }

        // Sign-in is repeated on every call, including each append triggered by scrolling.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient
                            .getInstance()
                            .getWasteCollection(
                                    getFilter(),
                                    new MivirioCallbacksClass<GenericResponseGet<WasteCollection>>() {
                                        @Override
                                        public void onResponse(GenericResponseGet<WasteCollection> genericResponse) {
                                            if (genericResponse != null) {

                                                // totalPages is refreshed on every response, so
                                                // later scroll events compare against the latest
                                                // page count.
                                                totalPages = MivirioClient.getInstance().logMetaTable(genericResponse.getMeta(),
                                                        "unknown_online", page);

                                                if (syncPage) {
                                                    // The size is read before addAll so that the
                                                    // inserted range starts at the first new row. With
                                                    // 20 rows shown and 20 received, the call is
                                                    // notifyItemRangeInserted(20, 20).
                                                    final int curSize = adapter.getItemCount();
                                                    WasteCollectionFinishedDatailedFragment.data.addAll(genericResponse.getData());
                                                    //  Notifica que houveram mudanças e atualiza a lista
                                                    recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, WasteCollectionFinishedDatailedFragment.data.size() - curSize));
                                                } else {
                                                    WasteCollectionFinishedDatailedFragment.data = genericResponse.getData();
                                                    prepareListData();
                                                }

                                                // Footer shows the server's total count, set after
                                                // prepareListData so the reload branch keeps it.
                                                txtTotal.setText(
                                                        String.format(
                                                                context.getString(R.string.wert_total_of),
                                                                String.valueOf(genericResponse.getMeta().getCount())
                                                        ));
                                            }
                                        }

                                        @Override
                                        public void onFailure(HTTPResponse error) {
                                            // Example: scrolling raised page from 2 to 3, the
                                            // request fails, page returns to 2, and the next
                                            // onLoadMore raises it to 3 and asks again.
                                            if (syncPage)
                                                WasteCollectionFinishedDatailedFragment.page -= 1;
                                        }
                                    });


                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (syncPage)
                    WasteCollectionFinishedDatailedFragment.page -= 1;
            }
        });
    }

    /**
     * Builds the list request: filter on the asset use's id, newest collections first by id
     * descending, the current page, the device locale, and numberDataPages rows per page. The
     * filter and sort lists are turned into JSON strings by getJSON.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> parameters = new HashMap<>();

        ArrayList<Map<String, String>> lstFilter = new ArrayList<>();
        ArrayList<Map<String, String>> lstSort = new ArrayList<>();

        if (wasteCollectionAssetUse != null)
            lstFilter.add(MivirioClient.getInstance().getFilter("waste_collections.waste_collection_asset_use_id",
                    String.valueOf(wasteCollectionAssetUse.getId())));

        lstSort.add(MivirioClient.getInstance().getSort("waste_collections.id", "DESC"));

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
        if (Utils.isConnected(context)) {
            // The header is filled from the stored asset use before the list request is made.
            prepareData();
            // page is reset here, because getData leaves it as it is on a reload.
            WasteCollectionFinishedDatailedFragment.page = 1;
            getData(false, null);

            // Adding an Endless Scroll Listener
            // We add it to our RecyclerView instance declared above ...That's it. We have an Endless Scroll
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Triggered only when new data needs to be appended to the list
                    // Add whatever code is needed to append new items to the bottom of the list

                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // With totalPages 3 and page 3, nothing is requested. With page 2, page
                    // becomes 3 and page 3 is appended.
                    if (WasteCollectionFinishedDatailedFragment.page >= totalPages)
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    else if (Utils.isConnected(context)) {
                        // Raised before getData because getFilter reads page when it builds the
                        // request.
                        WasteCollectionFinishedDatailedFragment.page += 1;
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

    /**
     * Copies the asset use's fields into the header. Each field is written only when its value is
     * not null, so a missing value leaves that text view as the layout set it. Start and finish
     * times go through Utils.parseDateTimeUTC.
     */
    void prepareData() {
        // The asset weight is shown only when an asset is present and its weight is not null.
        if (wasteCollectionAssetUse.getAsset() != null) {
            txtAsset.setText(wasteCollectionAssetUse.getAsset().toString());

            if (wasteCollectionAssetUse.getAsset().getAssetWeight() != null)
                txtWeight.setText(wasteCollectionAssetUse.getAsset().getAssetWeight());
        }

        if (wasteCollectionAssetUse.getStartAt() != null)
            txtStartedAt.setText(Utils.parseDateTimeUTC(wasteCollectionAssetUse.getStartAt(), context));

        if (wasteCollectionAssetUse.getFinishAt() != null)
            txtFinishedAt.setText(Utils.parseDateTimeUTC(wasteCollectionAssetUse.getFinishAt(), context));

        if (wasteCollectionAssetUse.getTotalBagsQuantity() != null)
            txtQuantity.setText(wasteCollectionAssetUse.getTotalBagsQuantity().toString());

        if (wasteCollectionAssetUse.getTotalWeight() != null)
            txtTotalWeight.setText(String.format("%.2f", wasteCollectionAssetUse.getTotalWeight()));
    }

    @Override
    public void prepareListDataLocal() {

    }
}
