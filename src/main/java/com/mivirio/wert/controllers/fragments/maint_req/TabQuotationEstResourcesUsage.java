/*
 * Lists the estimated resource usages of the quotation held in QuotationFragment.quotation,
 * loading them from the server page by page into a RecyclerView. A full load (on creation or
 * pull-to-refresh) signs in, resets page to 1, swaps in the response list and builds a new adapter
 * through prepareListData. Scrolling near the end triggers onLoadMore, which advances page and
 * appends the next page to the same list before notifying the adapter of the inserted range.
 * Nearly all state is static and shared by every instance, so the static loaders depend on
 * onCreateView having first set the context, views and session. The register button, shown only
 * for a draft quotation, adds the new-record form on top of this list.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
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
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.QuotationEstResourcesUsage;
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

public class TabQuotationEstResourcesUsage extends Fragment {
    public static final String TAG = "TabQuotationEstResourcesUsage";
    /**
     * Written by isOnline(boolean); being static, a value set through one instance is seen by all
     * of them.
     */
    private static boolean isOnline;
    /**
     * Context, views, adapter and session are static and filled in onCreateView;
     * getQuotationEstResourcesUsage and prepareListData read them, so neither may run before a
     * view has been created.
     */
    private static Context context;
    private static Button btnNewRecord;
    static RecyclerView recyclerView;
    static RecyclerViewAdapter adapter;
    View view;
    /**
     * Row last tapped in the list; the register button sets it to null before opening the
     * new-record form.
     */
    private QuotationEstResourcesUsage quotationEstResourcesUsageSelected = new QuotationEstResourcesUsage();
    /**
     * One-based page sent by getFilter. onLoadMore advances it, and a full reload sets it back
     * to 1.
     */
    private static int page = 1;
    /**
     * Page count returned by logMetaTable after each response; it stays 0 until the first response
     * arrives, so onLoadMore asks for nothing before then because page 1 >= 0.
     */
    private static int totalPages;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static TextView txtTotal;
    /**
     * Rows backing the adapter: a full reload replaces this reference with the response's list,
     * while paging adds to it in place.
     */
    private static List<QuotationEstResourcesUsage> allQuotationEstResourcesUsages = new ArrayList<>();
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;

    /**
     * Public no-argument constructor, which Android needs in order to re-create the fragment.
     */
    public TabQuotationEstResourcesUsage() { }

    //controla se a integração está on-line ou off-line
    public void isOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);

        Piwik.configMatomo("TabQuotationEstResourcesUsage", getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        // The session user read here is what each request later signs in with.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        recyclerView = view.findViewById(R.id.list_items);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh performs a full reload: syncPage false, so page returns to 1 and the
        // list is replaced.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getQuotationEstResourcesUsage(false, null);
            }
        });

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // Footer reads zero until the first response sets the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        btnNewRecord = view.findViewById(R.id.btn_new_record);
        btnNewRecord.setText(R.string.wert_register);
        // The button is visible only when a quotation is set, has a status, and that status id
        // equals DRAFT; otherwise it is GONE, so non-draft quotations offer no way to add rows.
        if(QuotationFragment.quotation != null && QuotationFragment.quotation.getQuotationStatus() != null && QuotationFragment.quotation.getQuotationStatus().getId() == QuotationStatus.DRAFT){
           btnNewRecord.setVisibility(View.VISIBLE);
        }else{
            btnNewRecord.setVisibility(View.GONE);
        }

        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        btnNewRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                quotationEstResourcesUsageSelected = null;
                onNewRecord();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Pages past the first are loaded from here as the user nears the end of the list.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: "+currentPage+" totalItemsCount: "+totalItemsCount);
                // Worked case: with totalPages 3, page 3 stops here, while page 2 is raised to 3
                // and that page is requested.
                if (page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                }else {
                    if (Utils.isConnected(context)) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        // Incremented before the request because getFilter reads the static page
                        // when the request is built.
                        page++;
                        getQuotationEstResourcesUsage(true, view);
                    } else {
                        //Esta mensagem sera exibida se o recyclerView estiver navegando para baixo, parar na ultima pagina e verificar que existe outra pagina seguinte, ela mostra mensagem para o usuário se conectar a internet
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position indexes allQuotationEstResourcesUsages, the same list the adapter
                // shows.
                quotationEstResourcesUsageSelected = allQuotationEstResourcesUsages.get(position);
            }

            @Override
            public void onLongItemClick(View view, int position) { }
        }));

        // Initial full load when the view is created.
        getQuotationEstResourcesUsage(false, null);

        return view;
    }

    /**
     * Builds the query for one page: page number, a JSON filter list, device language and the page
     * size from numberDataPages. For example, quotation id 42 on page 2 gives page "2" and a
     * quotation_est_resources_usages.quotation_id filter of "42"; with no quotation the filter
     * list is empty.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> fields = new HashMap<>();

        ArrayList<Map<String, String>> filter = new ArrayList<>();

        if(QuotationFragment.quotation != null) {
            filter.add(MivirioClient.getInstance().getFilter("quotation_est_resources_usages.quotation_id", String.valueOf(QuotationFragment.quotation.getId())));
        }

        fields.put("page", String.valueOf(page));
        fields.put("filter", MivirioClient.getInstance().getJSON(filter));
        fields.put("lang", String.valueOf(Utils.getLocaleDevice()));
        fields.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return fields;
    }

    /**
     * syncPage true appends the next page and uses recyclerView only to post the adapter
     * notification; false reloads from page 1. The spinner is switched on at once, and each path
     * (offline, failed or rejected sign-in, null response, request failure, success) switches it
     * off again.
     */
    private static void getQuotationEstResourcesUsage(final boolean syncPage, final RecyclerView recyclerView){
        mSwipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Login data is set and the client created before sign-in, which must succeed before the
        // list request is sent.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // page is reset only after sign-in succeeds and before getFilter reads it, so
                    // a refresh always fetches page 1.
                    if (!syncPage) {
                        page = 1;
                    }
                    MivirioClient.getInstance().getQuotationEstResourcesUsage( getFilter(), new MivirioCallbacksClass<GenericResponseGet<QuotationEstResourcesUsage>>(){
                        @Override
                        public void onResponse(GenericResponseGet<QuotationEstResourcesUsage> object ) {
                            if (object != null) {
                                // Derives the total page count from the response meta and the page
                                // just fetched.
                                totalPages = MivirioClient.getInstance().logMetaTable(object.getMeta(), "unknown_online", page);

                                // The footer shows the server's total count across all pages;
                                // after a full reload it is set again once prepareListData runs.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(object.getMeta().getCount())));

                                mSwipeRefreshLayout.setRefreshing(false);

                                if(syncPage) {
                                    // The size is captured before addAll so that the inserted
                                    // range is correct: 20 existing rows plus 20 new ones gives
                                    // notifyItemRangeInserted(20, 20).
                                    final int curSize = adapter.getItemCount();
                                    allQuotationEstResourcesUsages.addAll(object.getData());
                                    // Posting defers the notification to the view's message queue,
                                    // outside the scroll callback that started this load;
                                    // RecyclerView rejects adapter changes made during a scroll
                                    // callback.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, allQuotationEstResourcesUsages.size() - curSize);
                                        }
                                    });
                                }else{
                                    // A full reload replaces the list reference, which is why
                                    // prepareListData builds a new adapter instead of notifying
                                    // the old one.
                                    allQuotationEstResourcesUsages = object.getData();
                                    prepareListData();
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(object.getMeta().getCount())));
                                }
                            } else {
                                // A null response leaves the current list and footer unchanged.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }else{
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Binds a fresh adapter over the current list, with "quotation_est_resources_usages" passed as
     * the adapter's table key.
     */
    private static void prepareListData() {
        adapter = new RecyclerViewAdapter(allQuotationEstResourcesUsages, context, "quotation_est_resources_usages");
        recyclerView.setAdapter(adapter);

        // This shows the rows loaded so far; after a full reload the callback then sets the
        // server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(allQuotationEstResourcesUsages.size())));
    }

    /**
     * Uses add rather than replace, keeping this list underneath, and pushes a back stack entry so
     * Back returns to it; any exception is reported through Utils.errorShows.
     */
    public void onNewRecord(){
        try {
            TabQuotationEstResourcesUsageNewFragment tabQuotationEstResourcesUsageNewFragment = new TabQuotationEstResourcesUsageNewFragment();
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            fragmentManager.beginTransaction().add(R.id.fragment_frame_layout_quotation_est_resources_usage, tabQuotationEstResourcesUsageNewFragment, TabQuotationEstResourcesUsageNewFragment.TAG).addToBackStack(TabQuotationEstResourcesUsageNewFragment.TAG).commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

}
