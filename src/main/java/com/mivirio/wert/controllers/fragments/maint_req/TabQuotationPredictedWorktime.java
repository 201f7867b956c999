/*
 * Shows the predicted worktime entries of the quotation held in QuotationFragment.quotation as a
 * paged list with swipe-to-refresh and endless scrolling. onCreateView stores the views in static
 * fields and then calls getQuotationPredictedWorktime for page 1. That method signs in through
 * MivirioClient and requests the page built by getFilter. It then either replaces the list and
 * rebuilds the adapter through prepareListData, or appends the page and notifies the existing
 * adapter. The list, adapter, views, page counters and session are static, so every instance
 * shares them, and the loaders depend on onCreateView having filled them first.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.QuotationPredictedWorktime;
import com.mivirio.wert.models.QuotationStatus;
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

/**
 * Retorna uma lista de mão de obra prevista de uma cotação
 */

public class TabQuotationPredictedWorktime extends Fragment {

    public static final String TAG = "TabQuotationPredictedWorktime";
    /**
     * Loaded from the database in onCreateView and passed to setRequestLogin before each sign-in.
     */
    private static SessionUser sessionUser;
    private static boolean isOnline;
    View view;
    static RecyclerView recyclerView;
    static RecyclerViewAdapter adapter;
    /**
     * Holds the loaded items in server order: a full reload replaces it and a load-more appends to
     * it. Item clicks index into it by adapter position, so it must match what the adapter shows.
     */
    private static List<QuotationPredictedWorktime> allQuotationPredictedWorktimes = new ArrayList<>();
    /**
     * Set by an item click and set to null just before the new-record fragment is opened.
     */
    private QuotationPredictedWorktime quotationPredictedWorktimeSelected = new QuotationPredictedWorktime();
    private static TextView txtTotal;
    private static Button btnNewRecord;
    private static EndlessRecyclerViewScrollListener scrollListener;
    static DatabaseHelper databaseHelper;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static Context context;
    /**
     * One-based page number sent by getFilter. onLoadMore advances it, a failed load-more takes
     * that step back, and a full reload sets it back to 1.
     */
    private static int page = 1;
    /**
     * Set from the response meta after each successful load. It is 0 until the first response
     * arrives, so a load-more before then stops at once, because page 1 >= 0.
     */
    private static int totalPages;

    public TabQuotationPredictedWorktime() {

    }

    /**
     * The parameter is written to a static field, so the value is shared by every instance of this
     * fragment.
     */
    public void isOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defined Android View
        view = inflater.inflate(R.layout.fragment_listview, container, false);

        // INFO: Configs to matomo
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        // The static loaders read context, the swipe layout, the footer and the RecyclerView, so
        // these must be assigned before the first getQuotationPredictedWorktime call.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        recyclerView = view.findViewById(R.id.list_items);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A swipe runs a full reload, which resets page to 1 and rebuilds the adapter.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getQuotationPredictedWorktime(false, null);
            }
        });

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer shows 0 until a response supplies the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        btnNewRecord = (Button) view.findViewById(R.id.btn_new_record);
        btnNewRecord.setText(R.string.wert_register);
        // The register button is shown only when a quotation exists, it has a status, and the
        // status id equals DRAFT; any missing link hides it.
        if (QuotationFragment.quotation != null) {
            if (QuotationFragment.quotation.getQuotationStatus() != null) {
                if (QuotationFragment.quotation.getQuotationStatus().getId() == QuotationStatus.DRAFT) {
                    btnNewRecord.setVisibility(View.VISIBLE);
                } else {
                    btnNewRecord.setVisibility(View.GONE);
                }
            } else {
                btnNewRecord.setVisibility(View.GONE);
            }
        } else {
            btnNewRecord.setVisibility(View.GONE);
        }

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        btnNewRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                quotationPredictedWorktimeSelected = null;
                onNewRecord();
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Inside onLoadMore the listener's own page argument shadows the static field, so the
        // static one is reached through the class name and the argument is only logged.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, @NonNull RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                // With totalPages 3 and page 3, the call returns without a request, so scrolling
                // past the last page does nothing.
                if (TabQuotationPredictedWorktime.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    return;
                }

                if (Utils.isConnected(context)) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    // The page is advanced before the request; every failure path in
                    // getQuotationPredictedWorktime steps it back by one.
                    TabQuotationPredictedWorktime.page = TabQuotationPredictedWorktime.page + 1;

                    // The listener's RecyclerView is passed on so the append path can post its
                    // adapter notification on it.
                    getQuotationPredictedWorktime(true, view);
                } else {
                    Utils.msgInternetChecks(context);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position maps straight into the static list, which is valid only while it
                // matches the adapter's contents.
                quotationPredictedWorktimeSelected = allQuotationPredictedWorktimes.get(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // Initial full load of page 1 for the current quotation.
        getQuotationPredictedWorktime(false, null);

        return view;
    }

    /**
     * Builds the query parameters: page number, a JSON filter, device locale and the page size
     * from numberDataPages. For quotation id 42 on page 2, it sends page "2" and one rule matching
     * quotation_predicted_worktimes.quotation_id to "42"; with no quotation, the rule list is
     * empty.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> map = new HashMap<>();

        ArrayList<Map<String, String>> rules = new ArrayList<>();

        if (QuotationFragment.quotation != null) {
            rules.add(MivirioClient.getInstance().getFilter("quotation_predicted_worktimes.quotation_id", String.valueOf(QuotationFragment.quotation.getId())));
        }

        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getInstance().getJSON(rules));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return map;
    }

    /**
     * syncPage true appends the next page to the existing adapter using recyclerView; false
     * replaces the list and ignores recyclerView, which may then be null.
     */
    private static void getQuotationPredictedWorktime(final boolean syncPage, final RecyclerView recyclerView) {
        mSwipeRefreshLayout.setRefreshing(true);
        // When offline, nothing is requested; a load-more gives back the page step it took in
        // onLoadMore.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            if (syncPage) {
                page = page - 1;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Reset before the request so getFilter sends page 1.
        if (!syncPage) {
            page = 1;
        }

        // The list is requested only after sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getQuotationPredictedWorktime(getFilter(), new MivirioCallbacksClass<GenericResponseGet<QuotationPredictedWorktime>>() {
                        @Override
                        public void onResponse(GenericResponseGet<QuotationPredictedWorktime> o) {
                            if (o != null) {
                                // logMetaTable returns the total page count that onLoadMore checks
                                // against.
                                totalPages = MivirioClient.getInstance().logMetaTable(o.getMeta(), "unknown_online", page);
                                mSwipeRefreshLayout.setRefreshing(false);

                                final int curSize;

                                if (syncPage) {
                                    // The old size is taken before addAll. With 20 items shown and
                                    // 20 arriving, the range inserted starts at 20 with count 20.
                                    curSize = adapter.getItemCount();
                                    allQuotationPredictedWorktimes.addAll(o.getData());
                                    // Posting runs the notification after the current scroll
                                    // callback finishes instead of inside it.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, allQuotationPredictedWorktimes.size() - curSize);
                                        }
                                    });
                                } else {
                                    // The list reference is replaced, so prepareListData must
                                    // build a new adapter on it.
                                    allQuotationPredictedWorktimes = o.getData();
                                    prepareListData();
                                }
                                // Overwrites the local count set by prepareListData with the total
                                // count from the server meta.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(o.getMeta().getCount())));
                            } else {
                                // A null body counts as a failure: a load-more undoes its page
                                // step and the spinner stops.
                                if (syncPage) {
                                    page = page - 1;
                                }
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // An HTTP failure on the list request undoes a load-more page step.
                            if (syncPage) {
                                page = page - 1;
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    // Failed sign-in: the same rollback as a failed request.
                    if (syncPage) {
                        page = page - 1;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
            @Override
            public void onFailure(HTTPResponse error) {
                // Sign-in transport failure: the same rollback.
                if (syncPage) {
                    page = page - 1;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private static void prepareListData() {
        // Each full reload creates a fresh adapter over the current list and attaches it to the
        // static RecyclerView.
        adapter = new RecyclerViewAdapter<> (allQuotationPredictedWorktimes, context, "quotation_predicted_worktimes");
        recyclerView.setAdapter(adapter);
        // On a full reload, this shows the number of items in the loaded list until the caller
        // sets the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(allQuotationPredictedWorktimes.size())));
    }

    /**
     * Adds the new-record fragment over the list frame, using the activity's fragment manager. Any
     * exception is passed to Utils.errorShows instead of being thrown.
     */
    public void onNewRecord() {
        try {
            TabQuotationPredictedWorktimeNewFragment tabQuotationPredictedWorktimeNewFragment;
            tabQuotationPredictedWorktimeNewFragment = new TabQuotationPredictedWorktimeNewFragment();
            // Being on the back stack lets a back press remove the form and show the list again.
            getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_quotation_predicted_worktime, tabQuotationPredictedWorktimeNewFragment, "TabQuotationMaterialNewFragment").addToBackStack("TabQuotationMaterialNewFragment").commit();
        } catch (Exception npe) {
            Utils.errorShows(npe);
        }
    }
}
