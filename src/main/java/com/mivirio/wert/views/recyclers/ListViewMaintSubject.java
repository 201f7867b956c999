/*
 * Shows a searchable, paged list of active maintenance subjects and hands the tapped one back to
 * the fragment that opened it. checkOnlineMode() picks the source: the server through
 * MivirioClient when the app reports online or _forceOnline is set, otherwise the local database
 * through RecyclerViewDao. Online, getData() signs in, then requests one page built by
 * getFilter(); scrolling raises the static page counter and appends results until totalPages is
 * reached. Offline, the whole count is read first and further DAO pages are appended while the
 * list is not past that count. A tap stores the item in itemSelected and sendData() returns it and
 * pops the back stack.
 */
package com.mivirio.wert.views.recyclers;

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
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that lists maintenance subjects, either online through MivirioClient or from the local
 * database, and returns the tapped subject to its target fragment. Searching, paging and refresh
 * all go through checkOnlineMode().
 */
public class ListViewMaintSubject extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    /**
     * Constants
     */
    protected static final String TAG = "ListViewMaintSubject";

    /**
     * Semafores
     */
    private static boolean _isSubjectChild;
    /**
     * Static, so every instance of this fragment shares the same paging position; page is 1-based,
     * getData(false, …) resets it to 1 and totalPages to 0, and each online load-more raises page
     * before the request is built.
     */
    private static int page = 1, totalPages;

    /**
     * Context set by the caller (component, assembly, vehicle, asset, area, parent subject) that
     * getFilter() and the DAO queries use to narrow the list; null means no such narrowing.
     */
    private FilterRecyclerView _filterRecyclerView = null;

    /**
     * Models
     */
    private List<MaintSubject> allData = new ArrayList<>();
    /**
     * Filled by a tap on a row and read by sendData(); the default instance is only a placeholder
     * until a row is tapped.
     */
    private MaintSubject itemSelected = new MaintSubject();
    /**
     * Loaded from the database in onCreateView and passed to MivirioClient before each sign-in in
     * getData().
     */
    private static SessionUser sessionUser;

    /**
     * DAO - Access all data in database
     */
    static DatabaseHelper databaseHelper;

    /**
     * Used as the column prefix in every online filter and passed to the adapter and error
     * formatter.
     */
    private static String table = "maint_subjects";

    /**
     * Views
     */
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerViewAdapter adapter;
    private RecyclerView rvItems;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Utils
     */
    Context context;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Both start false in the constructor, so they are never null when read; set them before the
     * view is created for them to affect setFields() and the first load.
     */
    private Boolean _forceOnline, _forceAllMaintSubjects;

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    /**
     * Static, so the choice between child subjects and top-level subjects applies to every
     * instance until changed.
     */
    public static void setIsSubjectChild(boolean _isSubjectChild) {
        ListViewMaintSubject._isSubjectChild = _isSubjectChild;
    }

    public void setForceOnline(Boolean _forceOnline) {
        this._forceOnline = _forceOnline;
    }

    public void setForceAllMaintSubjects(Boolean _forceAllMaintSubjects) {
        this._forceAllMaintSubjects = _forceAllMaintSubjects;
    }

    public ListViewMaintSubject() {
        super();

        _forceOnline = false;
        _forceAllMaintSubjects = false;
    }

    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a MainActivity, since setFields() casts getActivity() to it.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        context = getActivity();
        // The helper and session user are stored in static fields, so the latest created
        // instance's values are the ones all instances use.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        // setFields() must run first because checkOnlineMode() reads the search view, swipe layout
        // and layout manager it assigns.
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);

                // Reads from allData, which both loaders keep as the list backing the current
                // adapter, so the tapped position matches the shown row.
                itemSelected = allData.get(position);

                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        return view;
    }

    @Override
    public boolean onClose() {

        // Clearing the query with submit=true goes through onQueryTextSubmit, whose empty-text
        // branch already reloads, so the explicit call below loads a second time.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());

        checkOnlineMode();

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String arg) {

        MivirioLog.i(TAG, "onQueryTextSubmit: " + arg);

        // Short non-empty queries are ignored: "ab" does nothing, "" reloads the full list and
        // "abc" reloads with the query sent by getFilter() or the DAO.
        if (arg.length() < 3) {
            if (arg.equals("")) {
                checkOnlineMode();
            }

        } else {
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String arg) {

        MivirioLog.i(TAG, "onQueryTextChange: " + arg);

        // When the device is online, typing does not reload; only clearing the text does, and
        // typed text waits for submit. When _forceOnline is set while the device is offline, and
        // in plain offline mode, every change reloads, so the local list filters as the user
        // types.
        if (MivirioApplication.isOnline() || _forceOnline) {
            if (arg.length() == 0) {
                checkOnlineMode();
            } else if (!MivirioApplication.isOnline()) {
                checkOnlineMode();
            }

        } else { // OFFLINE
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        rvItems = view.findViewById(R.id.recycler_view);

        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // Set the layout manager
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // Habilitar botão de pesquisa somente se estiver online
        if (MivirioApplication.isOnline() || _forceOnline) {
            // Only decided once at view creation; going online later does not enable the submit
            // button.
            search.setSubmitButtonEnabled(true);
        }

        // Botão para fechar o fragment
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        // _forceOnline overrides the connectivity flag, so the online path can be chosen while
        // offline; prepareListDataOnline() then checks Utils.isConnected() and only shows a
        // message if there is no connection.
        if (MivirioApplication.isOnline() || _forceOnline) {
            prepareListDataOnline();

        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public Map<String, String> getFilter() {

        /**
         * Enviar variavel
         */
        Map<String, String> params = new HashMap<>();

        ArrayList filters = new ArrayList<>();

        // The search text is matched against description and abbreviation; it is sent whatever its
        // length, including the 1–2 character text that onQueryTextSubmit would not act on.
        if (!search.getQuery().toString().isEmpty()) {
            params.put("query[description,abbreviation]", search.getQuery().toString());
        }

        // Somente itens ativos
        filters.add(MivirioClient.getFilter(table + ".is_active", "true"));

        // With _forceAllMaintSubjects set, neither branch runs and only the active flag and search
        // text filter the list.
        if (_isSubjectChild && !_forceAllMaintSubjects) {

            // Child mode: subjects under the given parent, or any subject that has a parent when
            // none is given.
            if (_filterRecyclerView != null && _filterRecyclerView.getMaintSubject() != null) {
                filters.add(MivirioClient.getFilter(table + ".maint_subject_id", _filterRecyclerView.getMaintSubject().getId() + ""));
            } else {
                filters.add(MivirioClient.getFilter(table + ".maint_subject_id", "", "NOTNULL"));
            }

            if (_filterRecyclerView != null && _filterRecyclerView.getComponent() != null) {

                // The four asset sources are checked in order component, assembly, vehicle, asset
                // and only the first non-null one is used. Each adds a left join of the parent
                // subject under the alias ljoin_maint_subjects so the parent's asset group can be
                // tested too.
                filters.add(MivirioClient.getFilterORJoinsStr("id!=0", "", "LEFT", "maint_subject", "ljoin_maint_subjects", "maint_subject"));
                // A child matches when it has its own asset group equal to the source's, or has
                // none and its parent has none or the same one. Example with group 7: child
                // null/parent null passes, child null/parent 7 passes, child null/parent 5 fails,
                // child 7 passes.
                filters.add(MivirioClient.getFilterOR("(" + table + ".asset_group_id IS NULL AND (ljoin_maint_subjects.asset_group_id IS NULL OR ljoin_maint_subjects.asset_group_id = " + _filterRecyclerView.getComponent().getAssetGroupId() + ")) OR " + table + ".asset_group_id = " + _filterRecyclerView.getComponent().getAssetGroupId(), "", "PST", table));

            } else if (_filterRecyclerView != null && _filterRecyclerView.getAssembly() != null) {

                filters.add(MivirioClient.getFilterORJoinsStr("id!=0", "", "LEFT", "maint_subject", "ljoin_maint_subjects", "maint_subject"));
                filters.add(MivirioClient.getFilterOR("(" + table + ".asset_group_id IS NULL AND (ljoin_maint_subjects.asset_group_id IS NULL OR ljoin_maint_subjects.asset_group_id = " + _filterRecyclerView.getAssembly().getAssetGroupId() + ")) OR " + table + ".asset_group_id = " + _filterRecyclerView.getAssembly().getAssetGroupId(), "", "PST", table));

            } else if (_filterRecyclerView != null && _filterRecyclerView.getVehicle() != null) {

                filters.add(MivirioClient.getFilterORJoinsStr("id!=0", "", "LEFT", "maint_subject", "ljoin_maint_subjects", "maint_subject"));
                filters.add(MivirioClient.getFilterOR("(" + table + ".asset_group_id IS NULL AND (ljoin_maint_subjects.asset_group_id IS NULL OR ljoin_maint_subjects.asset_group_id = " + _filterRecyclerView.getVehicle().getAssetGroupId() + ")) OR " + table + ".asset_group_id = " + _filterRecyclerView.getVehicle().getAssetGroupId(), "", "PST", table));

            } else if (_filterRecyclerView != null && _filterRecyclerView.getAsset() != null) {

                filters.add(MivirioClient.getFilterORJoinsStr("id!=0", "", "LEFT", "maint_subject", "ljoin_maint_subjects", "maint_subject"));
                filters.add(MivirioClient.getFilterOR("(" + table + ".asset_group_id IS NULL AND (ljoin_maint_subjects.asset_group_id IS NULL OR ljoin_maint_subjects.asset_group_id = " + _filterRecyclerView.getAsset().getAssetGroupId() + ")) OR " + table + ".asset_group_id = " + _filterRecyclerView.getAsset().getAssetGroupId(), "", "PST", table));

            }

            // The area condition is applied independently of the asset source and lets through
            // subjects with no area link as well as those linked to this area.
            if (_filterRecyclerView != null && _filterRecyclerView.getArea() != null) {
                filters.add(MivirioClient.getFilterOR("(areas_maint_subjects.id IS NULL OR areas_maint_subjects.area_id = " + _filterRecyclerView.getArea().getId() + ")", "", "PST", table));
            }
        } else if (!_isSubjectChild && !_forceAllMaintSubjects) {

            // Top-level mode: only subjects without a parent.
            filters.add(MivirioClient.getFilter(table + ".maint_subject_id", "", "ISNULL"));

            if (_filterRecyclerView != null && _filterRecyclerView.getComponent() != null) {

                // Top-level subjects match when they have no asset group or the source's group,
                // e.g. group 7 gives "maint_subjects.asset_group_id IS NULL OR
                // maint_subjects.asset_group_id = 7".
                filters.add(MivirioClient.getFilterOR(table + ".asset_group_id IS NULL OR " + table + ".asset_group_id = " + _filterRecyclerView.getComponent().getAssetGroupId(), "", "PST", table));

            } else if (_filterRecyclerView != null && _filterRecyclerView.getAssembly() != null) {

                filters.add(MivirioClient.getFilterOR(table + ".asset_group_id IS NULL OR " + table + ".asset_group_id = " + _filterRecyclerView.getAssembly().getAssetGroupId(), "", "PST", table));

            } else if (_filterRecyclerView != null && _filterRecyclerView.getVehicle() != null) {

                filters.add(MivirioClient.getFilterOR(table + ".asset_group_id IS NULL OR " + table + ".asset_group_id = " + _filterRecyclerView.getVehicle().getAssetGroupId(), "", "PST", table));

            } else if (_filterRecyclerView != null && _filterRecyclerView.getAsset() != null) {

                filters.add(MivirioClient.getFilterOR(table + ".asset_group_id IS NULL OR " + table + ".asset_group_id = " + _filterRecyclerView.getAsset().getAssetGroupId(), "", "PST", table));

            }

            if (_filterRecyclerView != null && _filterRecyclerView.getArea() != null) {
                filters.add(MivirioClient.getFilterOR("(areas_maint_subjects.id IS NULL OR areas_maint_subjects.area_id = " + _filterRecyclerView.getArea().getId() + ")", "", "PST", table));
            }
        }

        // Read at call time, so a load-more call sends the page number already raised by
        // onLoadMore.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getJSON(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));

        /**
         * Número de itens por busca controladas pela variavel numberDataPages
         */
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return params;
    }

    @Override
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {
            // Pull-to-refresh reloads from page 1, replacing the list.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // Removing the previous listener before adding a new one keeps a single load-more
            // listener even though checkOnlineMode() runs on every search change.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

                @Override
                public void onLoadMore(int pageView, int totalItemsCount, final RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + pageView + " totalItemsCount: " + totalItemsCount);

                    // Stops once the last page is loaded; for example with totalPages 3, page 3
                    // triggers no request. Before the first response, totalPages is 0 after a
                    // reset, so no extra page is requested.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");

                    } else {

                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);

                            // Incremented before getData(true, …) so getFilter() asks for the next
                            // page.
                            ListViewMaintSubject.page++;

                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

             /*** Adiciona o listener scroll para a recycler view */
            rvItems.addOnScrollListener(scrollListener);

            // Starts a fresh load from page 1.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {

        try {
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // Pull-to-refresh does nothing offline except end the spinner.
                swipeRefreshLayout.setRefreshing(false);
            });

            // The count uses the same filter, query and child flag as the list, so the footer and
            // the load-more limit agree with the rows shown.
            long countData = RecyclerViewDao.getCountMaintSubject(databaseHelper, _filterRecyclerView, search.getQuery().toString(), _isSubjectChild);

            // Page 0 is requested first here; load-more then passes the scroll listener's page
            // number to the DAO.
            this.allData = RecyclerViewDao.getAllMaintSubject(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString(), _isSubjectChild);

            // Populate the data into the template view using the data object
            adapter = new RecyclerViewAdapter(this.allData, getActivity(), table);

            // Attach the adapter to the recyclerview to populate items
            rvItems.setAdapter(adapter);

            // A negative count is treated as "no count" and leaves the footer unchanged.
            if (countData >= 0L) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            // Replaces any online or earlier local listener so only this one feeds the list.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

                @Override
                public void onLoadMore(int pageView, int totalItemsCount, final RecyclerView view) {

                    // Keeps loading while the list is not larger than the total count; the DAO
                    // decides what an out-of-range page returns.
                    if (allData.size() <= countData) {

                        final List<MaintSubject> listNewMaintSubjects = RecyclerViewDao.getAllMaintSubject(databaseHelper, pageView, _filterRecyclerView, search.getQuery().toString(), _isSubjectChild);
                        // Captured before appending so the insert notification covers exactly the
                        // new rows.
                        final int curSize = adapter.getItemCount();
                        allData.addAll(listNewMaintSubjects);

                        // Posted to the RecyclerView so the adapter change runs after the current
                        // scroll callback instead of during it.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                            }
                        });
                    }
                }
            };

            /*** Adiciona o listener scroll para a recycler view */
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }


    @Override
    public void getData(final boolean syncPage, final RecyclerView view) {
        // Each path below turns the spinner off again: no connection, sign-in failure, empty data,
        // request failure, or a successful response.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);

            swipeRefreshLayout.setRefreshing(false);

        } else {

            // A full load resets paging and empties the list at once, so the old rows disappear
            // before the request finishes.
            if (!syncPage) {
                page = 1;

                totalPages = 0;

                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Sign-in is requested before every page request; the list request is only made when
            // it reports success.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();

            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {

                    if (success) {

                        /**
                         * Prepare the call in Retrofit! Get all  objects
                         */
                        MivirioClient.getInstance().getMaintSubject(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintSubject>>() {

                            @Override
                            public void onResponse(GenericResponseGet<MaintSubject> response) {

                                // Null data counts as nothing to show: the spinner stops and the
                                // list and footer stay as they were.
                                if (response.getData() != null) {

                                    // totalPages is the value logMetaTable returns for this
                                    // response's meta and page, and it bounds further load-more
                                    // calls.
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);

                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                    swipeRefreshLayout.setRefreshing(false);

                                    // Appending needs an adapter and a non-null view, which the
                                    // load-more path provides; a full load passes null and takes
                                    // the else branch.
                                    if (syncPage) {
                                        final int curSize = adapter.getItemCount();

                                        allData.addAll(response.getData());

                                        // Posted like the local path so the insert notification
                                        // happens outside the scroll callback.
                                        view.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        });
                                    } else {
                                        // A full load replaces allData with the response list and
                                        // builds a new adapter, so taps index into the newly shown
                                        // list.
                                        allData = response.getData();

                                        // Populate the data into the template view using the data object
                                        ListViewMaintSubject.this.adapter = new RecyclerViewAdapter(allData, context, table);
                                        // Attach the adapter to the recyclerview to populate items
                                        rvItems.setAdapter(adapter);
                                    }
                                } else {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {

                                // Errors on either the sign-in or the list request stop the
                                // spinner and show a message built from the HTTP error for this
                                // table.
                                swipeRefreshLayout.setRefreshing(false);

                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        });

                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);

                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });
        }
    }

    @Override
    public void sendData() {

        Intent _data = new Intent();
        // The id goes as a plain extra and the whole item as JSON, so the receiver can use either.
        _data.putExtra("maint_subject_id", itemSelected.getId());
        _data.putExtra("maint_subject", new Gson().toJson(itemSelected));

        // Requires a target fragment set by whoever opened this list; the result is always
        // RESULT_OK with the request code it gave, and the back stack is popped right after.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, _data);
        getFragmentManager().popBackStack();
    }
}
