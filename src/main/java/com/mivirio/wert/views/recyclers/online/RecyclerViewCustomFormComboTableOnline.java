/*
 * Shows a server-backed list of combo-table rows for one custom form field and hands the tapped
 * row back to the fragment that opened it. onCreateView wires the views, swipe-to-refresh, an
 * endless-scroll listener and an item click listener, then calls getCustomFormComboTableData for
 * the first load. That method signs in, requests rows for the field, and either replaces the list
 * or appends a page to it. Views, paging counters and the session live in static fields, so
 * setCustomFormField must run before the view is created. onDestroyView clears context, which the
 * network callbacks test before touching the views.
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

import com.google.gson.internal.LinkedTreeMap;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.CustomFormField;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;
import com.mivirio.wert.views.recyclers.RecyclerViewCustomFormAdapter;

import java.util.List;

public class RecyclerViewCustomFormComboTableOnline extends Fragment {
    protected static final String TAG = "RecyclerViewCustomFormComboTableOnline";
    View view;
    static DatabaseHelper databaseHelper;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static Context context;
    private static SessionUser sessionUser;
    private static Button btnClose;
    static RecyclerView recyclerView;
    static RecyclerViewAdapter adapter;
    /**
     * Its getFieldTypeComplement is the argument of the row request, and its getFieldName keys the
     * values written back in sendData.
     */
    private static CustomFormField _customFormField;

    private static TextView txtTotal;
    private static SearchView search;
    /**
     * Page count reported by the last response through MivirioClient.logMetaTable; scrolling stops
     * loading once page reaches it.
     */
    private static int totalPages;
    /**
     * Last page requested, starting at 1; reset to 1 on each fresh load and advanced by one per
     * scroll-triggered load.
     */
    private static int page = 1;
    private static SwipeRefreshLayout swipeRefreshLayout;

    public void setCustomFormField(CustomFormField cf) { _customFormField = cf; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clearing context here makes a response that arrives after the view is gone return early
     * instead of writing to released widgets.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context = null;
        btnClose = null;
        recyclerView = null;
        adapter = null;
        txtTotal = null;
        search = null;
        swipeRefreshLayout = null;
        scrollListener = null;
    }

    /**
     * Builds the view and starts the first load; context is assigned inline from getActivity so
     * the static helpers can reach it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        // Inicia databaseHelper
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());

        // Get Session User
        try { sessionUser = UserDao.getSessionUser(databaseHelper); } catch (Exception e) { Utils.errorShows(e); }

        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        search = (SearchView) view.findViewById(R.id.search_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        //Swipe to refresh. On refresh begin again
        swipeRefreshLayout.setOnRefreshListener(
            () -> getCustomFormComboTableData(false, null)
        );

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer shows zero until a response reports a count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        btnClose = view.findViewById(R.id.btn_comeback);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setText(R.string.wert_close);
        // The keyboard is hidden before popping the back stack so it does not stay open over the
        // previous screen.
        btnClose.setOnClickListener(view -> {
            // Esconde o teclado quando fecha a tela
            Utils.hideKeyboardView(context, this.view);
            getFragmentManager().popBackStack();
        });

        // Uses the static page counter, which counts server pages, rather than the listener's own
        // page argument. Example: with totalPages 3, a scroll at page 2 bumps page to 3 and
        // appends; the next scroll sees 3 >= 3 and only logs.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                if (RecyclerViewCustomFormComboTableOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if(Utils.isConnected(context)){
                        swipeRefreshLayout.setRefreshing(true);
                        RecyclerViewCustomFormComboTableOnline.page++;
                        getCustomFormComboTableData(true, view);
                    } else
                        Utils.msgInternetChecks(context);
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        // A tap indexes data by adapter position, which lines up because the adapter is built over
        // that same list.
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
        getCustomFormComboTableData(false, null);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        return view;
    }

    /**
     * syncPage true appends the next page and posts the adapter update through the given
     * recyclerView, the one passed by onLoadMore. syncPage false restarts from page 1 and rebuilds
     * the adapter. The spinner is turned on first, and each failure path turns it off again.
     */
    private void getCustomFormComboTableData(boolean syncPage, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);

        if(!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (!syncPage) page = 1;

        // The client signs in with the stored session before each data request, and the row
        // request is sent only when sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (context == null) return;
                if(success){
                    MivirioClient.getInstance().getCustomFormComboTable(_customFormField.getFieldTypeComplement(), new MivirioCallbacksClass<GenericResponseGet<Object>>() {
                        public void onResponse(GenericResponseGet<Object> response) {
                            if (context == null) return;
                            if (response != null) {
                                // totalPages is refreshed from the metadata of every response, and
                                // the footer shows the server's total count.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                // curSize is taken before addAll so the inserted range starts
                                // right after the old last row; e.g. 20 rows plus a page of 20
                                // notifies 20 rows from position 20. The notify is posted to run
                                // on the RecyclerView's next pass, and the adapter null check
                                // covers a view destroyed in between.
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
                                                if (adapter != null) adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                            }
                                        });
                                } else {
                                    // set data coming from server first time to the local data holder (note: data - not a clone)
                                    data = response.getData();

                                    // data is the same list the new adapter wraps, so later addAll
                                    // calls on data change the adapter's contents and need only
                                    // the range notify above.
                                    prepareListData(data); // Insere os dados iniciais na lista
                                }
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else
                    swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    // Update the list and the item count.
    private static void prepareListData(List<Object> list) {
        // The footer is then set from the number of rows received, replacing the server count
        // written just before.
        adapter = new RecyclerViewAdapter(list, context, "unknown_online");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(list.size())));
    }

    private Object itemSelected;
    private List<Object> data;

     /**
      * Reads the tapped row as a Gson LinkedTreeMap; Gson parses JSON numbers held as Object into
      * Double, so the id is rounded to drop the fraction, e.g. 42.0 becomes "42". The id and
      * record_ident go into the result Intent and into
      * RecyclerViewCustomFormAdapter.customFormValueHashMap under the field name and
      * "record_ident_" plus the field name. A failing cast or lookup is shown through
      * Utils.errorShows, and the Intent is still delivered with whatever extras were already set.
      */
     private void sendData() {
        Intent intent = new Intent();
        try {
            intent.putExtra("id", String.valueOf(Math.round((Double) ((LinkedTreeMap) itemSelected).get("id"))));
            intent.putExtra("record_ident", String.valueOf(((LinkedTreeMap) itemSelected).get("record_ident")));
            intent.putExtra("field_name", _customFormField.getFieldName());

            // Pega o ID e coloca direto no customFormValueHashMap
            RecyclerViewCustomFormAdapter.customFormValueHashMap.put(_customFormField.getFieldName() , String.valueOf(Math.round((Double) ((LinkedTreeMap) itemSelected).get("id"))));
            RecyclerViewCustomFormAdapter.customFormValueHashMap.put("record_ident_"+_customFormField.getFieldName() , String.valueOf(((LinkedTreeMap) itemSelected).get("record_ident")));
        } catch (Exception e) { Utils.errorShows(e); }
        // Delivers the result to the fragment that set this one as its target, then closes this
        // screen.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
