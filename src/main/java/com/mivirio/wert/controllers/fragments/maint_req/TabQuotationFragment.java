/*
 * Lists the quotations of one maintenance request in a swipe-refreshable, endlessly scrolling
 * RecyclerView, and opens screens to create or edit a quotation. After the view is inflated,
 * setFields wires up the widgets. Then checkOnlineMode routes through prepareListDataLocal or
 * prepareListDataOnline, which signs in and calls getData. getData signs in again, fetches one
 * page built by getFilter, and either rebuilds the adapter or appends to it. Nearly all state (the
 * list, adapter, page counters, widgets and request) is static, so every instance shares it.
 * setMaintReq must be called before the view is created, or nothing is fetched.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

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
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.Quotation;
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

public class TabQuotationFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "TabQuotationFragment";
    static DatabaseHelper databaseHelper;

    /**
     * Shared list that the adapter is built over. A first-page load replaces it with the response
     * list; later pages are appended to it in place, so the adapter sees the new rows.
     */
    public static List<Quotation> data = new ArrayList<Quotation>();

    public static RecyclerViewAdapter adapter;
    private static TextView txtTotal;
    private static MaintReq maintReq;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static SessionUser sessionUser;
    /**
     * Current page number, starting at 1. A full reload resets it to 1, and the scroll listener
     * increments it before each further fetch.
     */
    private static int page = 1;
    /**
     * Page count that logMetaTable returned for the last response; the scroll listener stops
     * fetching once page reaches it.
     */
    private static int totalPages;
    private static Button btnNewRecord;
    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;

    static RecyclerView recyclerView;
    View view;
    /**
     * True between onStart and onStop.
     */
    static boolean activeFragment = false;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setMaintReq(MaintReq maintReq) {
        TabQuotationFragment.maintReq = maintReq;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");

        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // setFields must run before checkOnlineMode, because the loaders use the swipe layout,
        // recycler and layout manager it assigns.
        setFields(view);

        //Online / offline.
        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(final View v) {
        recyclerView = v.findViewById(R.id.list_items);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        txtTotal = v.findViewById(R.id.txt_footer_listview);
        // The footer starts at zero and is overwritten with the server's count after each
        // successful fetch.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnNewRecord = v.findViewById(R.id.btn_new_record);
        btnNewRecord.setOnClickListener(v1 -> {
            Utils.hideKeyboardView(context, v1);
            onNewRecord();

        });

        // The host activity must be a MainActivity, or this cast throws ClassCastException.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(v);
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Builds a fresh adapter over the current data list. The item-touch listener is attached only
     * when the recycler had no adapter yet, so repeated reloads don't stack click handlers that
     * would fire several edits for one tap.
     */
    private void prepareListData() {
        adapter = new RecyclerViewAdapter<>(data, context, "quotations");
        boolean firstLoad = recyclerView.getAdapter() == null;
        recyclerView.setAdapter(adapter);

        if (firstLoad) recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // Opening a quotation needs a connection; offline taps only show the
                        // connectivity message.
                        if (Utils.isConnected(context)) {
                            onEditRecord(data.get(position));
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    /**
     * Clears the shared QuotationFragment.quotation and hands over the request, so the
     * new-quotation screen starts blank. It then adds that screen to the quotation frame through
     * the activity's fragment manager, not the child manager, with a back-stack entry so Back
     * returns to the list.
     */
    public void onNewRecord() {
        try {
            TabQuotationNewFragment dialog = new TabQuotationNewFragment();

            QuotationFragment.quotation = null;
            QuotationFragment.maintReq = maintReq;

            getActivity().getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_frame_layout_quotation, dialog, "TabQuotationNewFragment")
                    .addToBackStack("TabQuotationNewFragment")
                    .commit();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        activeFragment = false;
    }

    @Override
    public void sendData() {
        // not defined here
    }

    /**
     * Fetches one page for the current request. With syncPage false it resets page to 1 and
     * replaces the list; with syncPage true it keeps the page the scroll listener set and appends
     * rows through _recyclerView. Without a request it returns before touching the spinner.
     */
    @Override
    public void getData(final boolean syncPage, final RecyclerView _recyclerView) {
        if (maintReq == null) {
            return;
        }

        if (!syncPage) {
            page = 1;
        }

        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // Each fetch signs in first. The quotation request is sent only when sign-in reports
        // success, and every exit path stops the spinner.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    MivirioClient.getInstance().getQuotation(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Quotation>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Quotation> responseJSON) {
                            if (responseJSON == null) {
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            totalPages = MivirioClient.getInstance().logMetaTable(responseJSON.getMeta(), "unknown_online", page);
                            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseJSON.getMeta().getCount())));
                            swipeRefreshLayout.setRefreshing(false);

                            if (syncPage) {
                                // Example: with 20 rows shown and 20 received, previous is 20 and
                                // the call is notifyItemRangeInserted(20, 20). Posting to the
                                // recycler moves the notification out of the scroll callback that
                                // triggered the load.
                                final int previous = adapter.getItemCount();
                                data.addAll(responseJSON.getData());

                                Runnable refresh = () -> adapter.notifyItemRangeInserted(previous, data.size() - previous);
                                _recyclerView.post(refresh);

                            } else {
                                // A full reload swaps in the response list and rebuilds the
                                // adapter over it.
                                data = responseJSON.getData();
                                prepareListData();
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "quotations", context));
                        }
                    });


                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "quotations", context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filters = new HashMap<>();

        if (maintReq == null) {
            return filters;
        }

        ArrayList<Map<String, String>> lists = new ArrayList<>();
        lists.add(MivirioClient.getInstance().getFilter("quotations.maint_req_id", String.valueOf(maintReq.getId())));

        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getInstance().getJSON(lists));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filters;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        getData(false, null);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // The previous listener is removed before a new one is added, so calling this again,
            // for example from onActivityResult, leaves only one listener fetching per scroll.
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (TabQuotationFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        return;
                    }
                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        TabQuotationFragment.page++;
                        getData(true, view);

                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);

        } else {
            // Offline, the connectivity message is shown only while the quotation tab is selected,
            // so a hidden tab stays silent.
            if (MaintReqFragment.getTabSelected() == MaintReqFragment.TAB_QUOTATION) {
                Utils.msgInternetChecks(context);
            }
        }
    }

    @Override
    public void prepareListDataLocal() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });

        if (!Utils.isConnected(context) && MaintReqFragment.getTabSelected() == MaintReqFragment.TAB_QUOTATION) {
            Utils.msgInternetChecks(context);

        } else {
            prepareListDataOnline();
        }
    }

    /**
     * Opens the edit screen for the tapped quotation over the list in the same frame, passing the
     * request and quotation through setters, with a back-stack entry.
     */
    public void onEditRecord(final Quotation quotation) {
        try {

            QuotationFragment nextFrag = new QuotationFragment();
            nextFrag.setMaintReq(maintReq);
            nextFrag.setQuotation(quotation);

            getActivity().getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_frame_layout_quotation, nextFrag, "QuotationFragment")
                    .addToBackStack("QuotationFragment")
                    .commit();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
        // Only a successful result reloads the list, through the same online/offline routing as
        // the first load.
        if (resultCode == Activity.RESULT_OK) {
            checkOnlineMode();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
