/*
 * Shows the notes of one maintenance request, loaded page by page from the server into a
 * swipe-refresh list with a total in the footer. onCreateView at once calls getMaintReqNote, which
 * signs in and then asks for page 1 with the query from getFilterMaintReqNote. That query reads
 * the request's id, so setMaintReq must run before the view is created. The scroll listener asks
 * for later pages while page is below totalPages, adds them to the same list and tells the adapter
 * which range is new. Every field but view is static, so all instances of this fragment share that
 * state, and failures go through stopLoading.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqNote;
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

public class TabMaintReqNoteOnline extends Fragment {

    protected static final String TAG = "TabMaintReqNoteOnline";
    static DatabaseHelper databaseHelper;
    private static Context context;
    private static MaintReq maintReq;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static TextView txtTotal;
    /**
     * Page sent in the next request. It is set to 1 for each new view. It is raised before a
     * scroll fetch so that getFilterMaintReqNote sends the new value, and lowered again if that
     * fetch fails.
     */
    private static int page = 1;
    /**
     * Page count that logMetaTable returns for the last response. It is set to 0 for each new
     * view, so scroll fetches are skipped until page 1 has answered.
     */
    private static int totalPages;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SessionUser sessionUser;
    /**
     * Rows given to the adapter. Page 1 replaces this list with the response's list, and scroll
     * pages add to that same list, which the adapter was built on.
     */
    private static List<MaintReqNote> data;
    static RecyclerView recyclerView;
    static RecyclerViewAdapter adapter;
    View view;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setMaintReq(MaintReq maintReq) {
        TabMaintReqNoteOnline.maintReq = maintReq;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        Piwik.configMatomo("TabMaintReqNoteOnline", getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // The pull-to-refresh gesture only hides the spinner again; it starts no fetch.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer reads a total of 0 until the first response sets the server's count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // With totalPages 3, scrolling fetches page 2 and then page 3; after that 3 >= 3,
                // so no further request is made.
                if (TabMaintReqNoteOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        // A request is only sent when a maintenance request is set, since the
                        // query reads its id.
                        if (maintReq != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            // Raised before the call so getFilterMaintReqNote sends the new page;
                            // stopLoading lowers it again on failure.
                            TabMaintReqNoteOnline.page += 1;
                            getMaintReqNote(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        });

        // Paging starts over for each new view, and the first fetch replaces the list instead of
        // adding to it.
        page = 1;
        totalPages = 0;
        getMaintReqNote(false, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With these cleared, a response that arrives later finds txtTotal null and is dropped,
        // and stopLoading skips the spinner.
        context = null;
        mSwipeRefreshLayout = null;
        txtTotal = null;
        recyclerView = null;
        adapter = null;
        scrollListener = null;
    }

    /**
     * Builds the query for the current page: a filter on this request's id, the device language,
     * and the page size from MivirioClient.
     */
    public static Map<String, String> getFilterMaintReqNote() {
        Map<String, String> getParam = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();
        // There is one filter, on this request's id, and getJSON turns it into JSON.
        filter.add(MivirioClient.getInstance().getFilter("maint_req_notes.maint_req_id", String.valueOf(maintReq.getId())));
        getParam.put("page", String.valueOf(page));
        getParam.put("filter", MivirioClient.getInstance().getJSON(filter));
        getParam.put("lang", String.valueOf(Utils.getLocaleDevice()));
        getParam.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return getParam;
    }

    /**
     * Signs in, then fetches the current page. With scrollPage true the rows are added and view is
     * needed to post the adapter update. With false the list is replaced and a new adapter is
     * built, so view may be null. Any failure, including a refused sign-in, goes to stopLoading
     * with the same flag.
     */
    private static void getMaintReqNote(boolean scrollPage, RecyclerView view) {
        mSwipeRefreshLayout.setRefreshing(true);
        // Sets the session user and rebuilds the client before each sign-in, so each fetch uses
        // the current session.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintReqNote(getFilterMaintReqNote(), new MivirioCallbacksClass<GenericResponseGet<MaintReqNote>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintReqNote> data) {
                            if (data != null && txtTotal != null) {
                                // Taken from the response's meta, so the check in onLoadMore uses
                                // the server's latest page count.
                                totalPages = MivirioClient.getInstance().logMetaTable(data.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.getMeta().getCount())));
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (scrollPage) {
                                    // Read before addAll so the range is right: with 20 rows shown
                                    // and 20 new ones, the adapter is told of 20 rows inserted at
                                    // position 20.
                                    final int curSize = adapter.getItemCount();
                                    TabMaintReqNoteOnline.data.addAll(data.getData());
                                    // The notify is queued on the list view rather than run inside
                                    // the callback.
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, TabMaintReqNoteOnline.data.size() - curSize);
                                        }
                                    });
                                } else {
                                    TabMaintReqNoteOnline.data = data.getData();
                                    prepareListData();
                                    // Set again because prepareListData writes the loaded list's
                                    // size, and the footer should show the server's count.
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.getMeta().getCount())));
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            stopLoading(scrollPage);
                        }
                    });
                } else {
                    stopLoading(scrollPage);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                stopLoading(scrollPage);
            }
        });
    }

    private static void stopLoading(boolean scrollPage) {
        // Only a scroll fetch raised page, so only that case steps it back, and the next scroll
        // asks for the same page again.
        if (scrollPage) {
            page -= 1;
        }
        // The view may already be gone when a late failure comes in.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private static void prepareListData() {
        adapter = new RecyclerViewAdapter(data, context, "maint_req_notes");
        recyclerView.setAdapter(adapter);
        // The footer then shows the loaded list's size, until the caller sets the meta count again.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }
}
