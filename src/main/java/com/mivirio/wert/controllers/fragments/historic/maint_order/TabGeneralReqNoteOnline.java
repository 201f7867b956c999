/*
 * Shows a paged list of notes for the current general request, fetched from the server.
 * onCreateView wires the views, sets the register button's visibility and calls getGeneralReqNote,
 * which checks connectivity, signs in and requests the page described by getFilter. A full load
 * resets the page to 1 itself, replaces the shared note list and rebuilds the adapter through
 * prepareListData. A scroll near the end increments the page and appends the next one, and a
 * failed paging request steps the page back so the next scroll retries it. The register button
 * opens the note form through onNewRecord.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_order;

import android.app.Fragment;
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
import com.mivirio.wert.controllers.fragments.general_req.MyGeneralReqListFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqNoteNewFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqNote;
import com.mivirio.wert.models.GeneralReqStatus;
import com.mivirio.wert.models.MaintOrder;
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

/**
 * Almost every field, including the views, context and adapter, is static and belongs to the class
 * rather than an instance. Each onCreateView overwrites them, so the static load methods act on
 * the most recently created view.
 */
public class TabGeneralReqNoteOnline extends Fragment {

    public static final String TAG = "TabGeneralReqNoteOnline";
    View view;
    private static Button btnComeback;
    private static TextView txtTotal;
    private static boolean isOnline;
    private static SessionUser sessionUser;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static GeneralReq _generalReq;
    private static MaintOrder _maintOrder;
    private static Context context;
    /**
     * 1-based page sent by getFilter; advanced by onLoadMore and stepped back when a paging
     * request fails.
     */
    private static int page = 1;
    /**
     * Page count from the last response; it is 0 until a response sets it, which keeps onLoadMore
     * from paging before then.
     */
    private static int totalPages;
    /**
     * Notes shown by the adapter: replaced on a full load, appended to while paging.
     */
    private static List<GeneralReqNote> allGeneralReqNotes = new ArrayList<>();
    static RecyclerViewAdapter adapter;
    static RecyclerView recyclerView;
    static DatabaseHelper databaseHelper;

    public void setMaintOrder(MaintOrder maintOrder) {
        TabGeneralReqNoteOnline._maintOrder = maintOrder;
    }

    public void setGeneralReq(GeneralReq generalReq) {
        TabGeneralReqNoteOnline._generalReq = generalReq;
    }

    public void isOnline(boolean isOnline) {
        TabGeneralReqNoteOnline.isOnline = isOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(TabGeneralReqNoteOnline.context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        recyclerView = view.findViewById(R.id.list_items);
        /*SETUP SWIPE LAYOUT*/
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    // No page reset here; getGeneralReqNote sets page to 1 itself for any full
                    // load once the device is online.
                    getGeneralReqNote(false, null);
            }
        });

        /*SETUP LAYOUT*/
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // Placeholder until a response sets the server's count.
        txtTotal.setText(String.format(TabGeneralReqNoteOnline.context.getString(R.string.wert_total_of), "0"));

        btnComeback = view.findViewById(R.id.btn_comeback);
        btnComeback.setText(R.string.wert_register);

        // The register button shows whenever the list flag in MyGeneralReqListFragment is set;
        // otherwise it shows unless the request is rejected. That second check needs a general
        // request with a status set, or it throws.
        if (MyGeneralReqListFragment.fragmentListRQs) {
            btnComeback.setVisibility(View.VISIBLE);
        } else if (_generalReq.getGeneralReqStatus().getId() != GeneralReqStatus.REJECTED) {
            btnComeback.setVisibility(View.VISIBLE);
        } else {
            btnComeback.setVisibility(View.GONE);
        }

        btnComeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(TabGeneralReqNoteOnline.context, v);
                onNewRecord();
            }
        });

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            // The scroll listener's own page argument is only logged; the shared page field drives
            // paging. Example: page 1 of totalPages 2 requests page 2, after which further loads
            // stop. More pages load only when a maintenance order is set, though the query filters
            // by the general request.
            @Override
            public void onLoadMore(int page, final int totalItemsCount, final RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                if (TabGeneralReqNoteOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(TabGeneralReqNoteOnline.context)) {
                        if (_maintOrder != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            TabGeneralReqNoteOnline.page++;
                            getGeneralReqNote(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        // First load of the view; the page is reset inside getGeneralReqNote.
        getGeneralReqNote(false, null);
        return view;
    }

    /**
     * Builds the query map for one page: a single filter on the current general request's id, plus
     * page, device language and the client's page size as limit. The general request must be set,
     * since its id is read without a check.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();
        /*Array temporário para adicionar filtro*/
        ArrayList<Map<String, String>> dataFilters = new ArrayList<>();

        /*filtros de parametro*/
        dataFilters.add(MivirioClient.getInstance().getFilter("general_req_notes.general_req_id", String.valueOf(_generalReq.getId())));

        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSON(dataFilters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return params;
    }

    /**
     * Loads one page of notes: syncPage true appends to the list and notifies the given
     * RecyclerView, false restarts at page 1 and replaces the list. Offline, it only shows the
     * internet message and stops the spinner. Otherwise it configures login, creates the client
     * and signs in before requesting data.
     */
    private static void getGeneralReqNote(final boolean syncPage, final RecyclerView recyclerView) {

        mSwipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(TabGeneralReqNoteOnline.context)) {
            Utils.msgInternetChecks(TabGeneralReqNoteOnline.context);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // The reset happens only after the connectivity check, so an offline refresh leaves
            // page as it was.
            if (!syncPage) {
                page = 1;
            }
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {

                        MivirioClient.getInstance().getGeneralReqNote(getFilter(), new MivirioCallbacksClass<GenericResponseGet<GeneralReqNote>>() {
                            @Override
                            public void onResponse(GenericResponseGet<GeneralReqNote> response) {
                                if (response != null) {
                                    // Total pages come from the response metadata and the page
                                    // just requested.
                                    totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                    mSwipeRefreshLayout.setRefreshing(false);

                                    if (syncPage) {
                                        // The count is read before appending so only the new rows
                                        // are announced; e.g. 20 shown and 20 received gives
                                        // notifyItemRangeInserted(20, 20). An adapter from an
                                        // earlier full load is required.
                                        final int curSize = adapter.getItemCount();
                                        allGeneralReqNotes.addAll(response.getData());

                                        // Posted to the view's queue so the adapter update runs on
                                        // the UI thread, outside any layout pass in progress.
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, allGeneralReqNotes.size() - curSize);
                                            }
                                        });
                                    } else {
                                        allGeneralReqNotes = response.getData();
                                        prepareListData();
                                    }

                                    // Runs for both branches and after prepareListData, so the
                                    // footer ends with the server's total count rather than the
                                    // size of the loaded pages.
                                    txtTotal.setText(String.format(TabGeneralReqNoteOnline.context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                // Undoes the onLoadMore increment so the next scroll requests the
                                // same page; a sign-in without success below is handled the same
                                // way.
                                if (syncPage) {
                                    page--;
                                }
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });

                    } else {
                        if (syncPage) {
                            page--;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    if (syncPage) {
                        page--;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Preparando a lista para exibir
     */
    private static void prepareListData() {
        // A fresh adapter over the replaced list on every full load; paging reuses it.
        adapter = new RecyclerViewAdapter(allGeneralReqNotes, TabGeneralReqNoteOnline.context, "general_req_notes");
        recyclerView.setAdapter(adapter);

        txtTotal.setText(String.format(TabGeneralReqNoteOnline.context.getString(R.string.wert_total_of), String.valueOf(allGeneralReqNotes.size())));
    }

    /**
     * Opens the note form on top of this list with a back-stack entry, passing only the
     * maintenance order; exceptions go to Utils.errorShows.
     */
    public void onNewRecord() {
        try {
            TabGeneralReqNoteNewFragment tabGeneralReqNoteNewFragment = new TabGeneralReqNoteNewFragment();
            tabGeneralReqNoteNewFragment.setMaintOrder(_maintOrder);

            getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_general_req_note, tabGeneralReqNoteNewFragment, "TabGeneralReqNoteNewFragment").addToBackStack("TabGeneralReqNoteNewFragment").commit();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

}
