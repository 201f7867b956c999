/*
 * Lists asset parts for one step of the guided maintenance request, where the user picks a part
 * and moves on. In top-level mode it shows parts with no parent; in child mode it shows parts that
 * do have a parent, narrowed to the part picked in the earlier step. checkOnlineMode chooses
 * between paged server fetches (getData, with query parameters from getFilter) and paged local
 * database reads, and each path attaches an endless-scroll listener to the one RecyclerView. A row
 * tap writes the pick into static fields of NewMaintReqGuidedFragment and calls nextStep. The
 * fields page, totalPages, allData, adapter and searchQuery are shared across these callbacks.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewStepSSGuided;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No data loads when the view is created; the list fills only when checkOnlineMode is called or
 * the list is pulled to refresh.
 */
public class StepAssetPart extends Fragment implements StepInterface {

    protected static final String TAG = "StepAssetPart";
    /**
     * Passed to the adapter and to error formatting, and used as the column prefix in the server
     * filter conditions.
     */
    private final String table = "asset_parts";
    /**
     * Reassigned from the arguments in onCreateView. It picks the question text, the swipe-refresh
     * field, which static selection a tap writes, and the parent-id filter.
     */
    private Boolean isAssetPartChild;

    //region -- Fields --
    private DatabaseHelper databaseHelper;
    private SessionUser sessionUser;

    //region -- Fragment --
    private View view;
    private Context context;
    private TextView txtQuestion;

    private Button btnNewRecordNext, btnNewRecordBack;
    private RecyclerView rvItems;
    private RecyclerViewStepSSGuided adapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Only the field matching isAssetPartChild is assigned, and both come from the same layout id.
     * Every spinner toggle branches on the flag to reach the assigned one.
     */
    private SwipeRefreshLayout swipeRefreshLayout, swipeRefreshLayoutChild;

    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * page is the 1-based server page that was last requested; totalPages comes from the response
     * meta; -1 in lastClickedPosition means no row has been tapped, so there is no old highlight
     * to clear.
     */
    private int page=1, totalPages=0, lastClickedPosition = -1;
    /**
     * Backs the adapter: paging appends to it, while a fresh online load replaces the list and
     * builds a new adapter around it.
     */
    private List<AssetPart> allData = new ArrayList<>();
    private AssetPart itemSelected = new AssetPart();

    private SearchView searchView;
    private MenuItem menuSearch;
    /**
     * Empty means no search. Both the server filter and the local DAO queries read it, and
     * checkSetValue writes it back into the search view after a reload.
     */
    private String searchQuery = "";

    private ViewTreeObserver viewTreeObserver;
    //endregion
    //endregion
    private long mLastClickTime = 0;

    //region -- Init --
    // The no-arg constructor is for the restore after a turn of the phone, which hands the arguments back.
    public StepAssetPart(){
    }

    /**
     * The flag goes into the arguments Bundle as well as the field, because onCreateView reads it
     * back from the Bundle.
     */
    public StepAssetPart(Boolean isAssetPartChild){
        this.isAssetPartChild = isAssetPartChild;
        Bundle arguments = new Bundle();
        arguments.putBoolean("is_asset_part_child", isAssetPartChild);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Bundle value overrides the field, so a recreated fragment gets the same mode as the
        // original.
        this.isAssetPartChild = getArguments().getBoolean("is_asset_part_child");
        setHasOptionsMenu(false);

        // Enable the options menu (search)
        setHasOptionsMenu(true);

        // Create View
        this.view = inflater.inflate(R.layout.fragment_step_asset_part, container, false);

        // set colors
        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        // set param;
        this.context = getActivity();
        // The helper is needed first because the session user is loaded through it. The session
        // user is then used for the login before each online fetch and is handed to every adapter.
        this.databaseHelper = DatabaseHelper.getHelper(context);
        this.sessionUser = UserDao.getSessionUser(databaseHelper);

        // fill button and text
        setFields();

        return view;
    }

    //endregion
    private void setFields() {
        txtQuestion = (TextView) view.findViewById(R.id.txt_question);
        // The question comes from the selected request type when one is set and its text is not
        // empty; otherwise the default string resource is shown. Child mode uses the type's child
        // question in the same way.
        if (!isAssetPartChild) {
            if (NewMaintReqGuidedFragment.typeOfRequestSelect != null
                    && !NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartQuestion().equals(""))
                txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartQuestion());
            else
                txtQuestion.setText(context.getString(R.string.wert_title_asset_part));
        } else {
            if (NewMaintReqGuidedFragment.typeOfRequestSelect != null
                    && !NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartChildQuestion().equals(""))
                txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartChildQuestion());
            else
                txtQuestion.setText(context.getString(R.string.wert_title_asset_part_child));
        }

        //region --- Swipe layout recycler view ---
        if (!isAssetPartChild)
            this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        else
            this.swipeRefreshLayoutChild = view.findViewById(R.id.swipe_refresh_layout);

        this.linearLayoutManager = new LinearLayoutManager(context);
        this.rvItems = view.findViewById(R.id.recycler_view);
        this.rvItems.setLayoutManager(this.linearLayoutManager);
        // Taps are caught by a touch listener on the RecyclerView rather than in the adapter, so
        // the position here is an adapter position into allData.
        this.rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, this.rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // hide the keyboard
                Utils.hideKeyboardView(context, view);

                // Update the selected background (the old row may be off screen)
                View oldTextView = null;
                // findViewHolderForAdapterPosition returns null for a row that is not laid out. In
                // that case null goes to the adapter, which then only highlights the new row.
                if (lastClickedPosition != -1) {
                    RecyclerView.ViewHolder oldHolder = rvItems.findViewHolderForAdapterPosition(lastClickedPosition);
                    if (oldHolder != null)
                        oldTextView = oldHolder.itemView;
                }

                adapter.addedOrRemoveBackground(oldTextView, view);

                // update las view
                lastClickedPosition = position;

                // Assumes the adapter shows allData in the same order, since the tapped position
                // indexes the list directly.
                itemSelected = allData.get(position);

                // set select
                if (!isAssetPartChild)
                    NewMaintReqGuidedFragment.assetPartSelected = itemSelected;
                else
                    NewMaintReqGuidedFragment.assetPartChildSelected = itemSelected;

                // A tap both stores the pick and advances, so a mandatory step passes the check in
                // nextStep on the same tap.
                nextStep();
            }

            @Override public void onLongItemClick(View view, int position) { }
        }));
        //endregion

        //region --- buttons ---
        btnNewRecordNext = (Button) view.findViewById(R.id.btn_new_record_save);
        btnNewRecordNext.setText(context.getString(R.string.wert_next));
        // Both buttons stay hidden until checkSetValue makes them visible after a load has been
        // laid out.
        btnNewRecordNext.setVisibility(View.GONE);
        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Drops repeated taps within two seconds so the wizard cannot advance twice.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();

                nextStep();
            }
        });

        btnNewRecordBack = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordBack.setText(context.getString(R.string.wert_comeback));
        btnNewRecordBack.setVisibility(View.GONE);
        btnNewRecordBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();

                // Going back is left to the hosting wizard through its static method.
                NewMaintReqGuidedFragment.actionButtonBack();
            }
        });
        //endregion

        // Setup refresh listener which triggers new data loading
        if (!isAssetPartChild)
            this.swipeRefreshLayout.setOnRefreshListener(() -> { getData(false, null); });
        else
            this.swipeRefreshLayoutChild.setOnRefreshListener(() -> { getData(false, null); });
    }

    //region --- Process main control functions ---
    private void nextStep()
    {
        // When the request type does not make the pick mandatory, the wizard advances even with no
        // selection. When it is mandatory, it advances only if the matching static selection is
        // non-null; otherwise a toast appears and the step stays.
        if (!isAssetPartChild) {
            // Check if not mandatory
            if (!NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartMandatory())
                NewMaintReqGuidedFragment.actionButtonNext();
            else {
                if (NewMaintReqGuidedFragment.assetPartSelected != null)
                    NewMaintReqGuidedFragment.actionButtonNext();
                else
                    Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
            }
        } else {
            // check if not mandatory
            if (!NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartChildMandatory())
                NewMaintReqGuidedFragment.actionButtonNext();
            else {
                if (NewMaintReqGuidedFragment.assetPartChildSelected != null)
                    NewMaintReqGuidedFragment.actionButtonNext();
                else
                    Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void checkOnlineMode() {
        // The application-wide online flag picks the mode; the online path then checks actual
        // connectivity separately.
        if (MivirioApplication.isOnline())
            this.prepareListDataOnline();
        else
            this.prepareListDataLocal();
    }
    //endregion

    //region --- Configure Data Online / Offline ---
    //region --- online Mode ---
    private void prepareListDataOnline(){
        if (Utils.isConnected(context)) {
            // The old listener is removed before a new one is added, so repeated calls (search
            // submit, clearing the search) do not stack listeners that would each load pages.
            this.rvItems.removeOnScrollListener(scrollListener);
            this.scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(final int call_page, int totalItemsCount, final RecyclerView view) {
                    // Paging stops once the last known page is loaded. For example, with
                    // totalPages 3, scrolling to the end after page 3 only logs. Before the first
                    // response arrives totalPages is 0, so no extra page is requested.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                        return;
                    }

                    // check internet connection
                    if (Utils.isConnected(context)) {
                        if (!isAssetPartChild)
                            swipeRefreshLayout.setRefreshing(true);
                        else
                            swipeRefreshLayoutChild.setRefreshing(true);

                        // page is incremented before the call because getFilter reads this field.
                        // Passing true makes getData append instead of reset.
                        page += 1;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };

            // Attached before the first fetch, so the listener is in place by the time rows
            // arrive.
            this.rvItems.addOnScrollListener(scrollListener);

            // run for record
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * With isSyncData false it resets paging, empties the list and builds a new adapter from page
     * 1. With true it appends the current page and notifies only the new range. rv is used only on
     * the append path.
     */
    public void getData(boolean isSyncData, RecyclerView rv) {
        if (!isAssetPartChild)
            swipeRefreshLayout.setRefreshing(true);
        else
            swipeRefreshLayoutChild.setRefreshing(true);
        // check internet connection
        if (Utils.isConnected(context)) {
            // Clearing and notifying right away empties the visible list while the request is in
            // flight, so old rows are not tapped against a changing list.
            if (!isSyncData) {
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

            // login-validate
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);

            // create object
            MivirioClient.getInstance().createClient();

            // Each fetch signs in first, and the asset part request runs only after the sign-in
            // succeeds. An unsuccessful sign-in just stops the spinner, with no message.
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    // check login response
                    if (success) {
                        MivirioClient.getInstance().getAssetPart(getFilter(), new MivirioCallbacksClass<GenericResponseGet<AssetPart>>() {
                            @Override
                            public void onResponse(GenericResponseGet<AssetPart> response) {
                                // check response data
                                if (response.getData() != null) {
                                    // Taken from the response meta, then read by the scroll
                                    // listener to decide whether more pages exist.
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);

                                    // update adapter notify
                                    if (isSyncData) {
                                        // get size and all old
                                        int curSize = adapter.getItemCount();
                                        // curSize is read before the append so the inserted range
                                        // starts at the old end. For example, 20 rows plus 20 new
                                        // gives notifyItemRangeInserted(20, 20).
                                        allData.addAll(response.getData());

                                        // update recycler view
                                        rv.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Posted to the RecyclerView so the notification
                                                // runs after the scroll callback that started the
                                                // load, not inside it.
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        });
                                    } else {
                                        // dados originais
                                        allData = response.getData();

                                        // create adapter
                                        adapter = new RecyclerViewStepSSGuided(allData, context, table, sessionUser);
                                        // A new adapter means the list starts again from the top,
                                        // so the earlier highlight must be restored.
                                        rvItems.setAdapter(adapter);

                                        // Waits for the first layout of the new rows, so their
                                        // view holders exist when checkSetValue looks them up. The
                                        // listener removes itself, so it runs once per load.
                                        viewTreeObserver = rvItems.getViewTreeObserver();
                                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                rvItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                checkSetValue();
                                            }
                                        });
                                    }
                                }

                                // stop refreshing
                                if (!isAssetPartChild)
                                    swipeRefreshLayout.setRefreshing(false);
                                else
                                    swipeRefreshLayoutChild.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                // Every failure path stops the spinner; HTTP failures also show an
                                // error built from the response and the table name.
                                if (!isAssetPartChild)
                                    swipeRefreshLayout.setRefreshing(false);
                                else
                                    swipeRefreshLayoutChild.setRefreshing(false);

                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        });
                    } else {
                        // An unsuccessful sign-in stops the spinner and nothing else.
                        if (!isAssetPartChild)
                            swipeRefreshLayout.setRefreshing(false);
                        else
                            swipeRefreshLayoutChild.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    if (!isAssetPartChild)
                        swipeRefreshLayout.setRefreshing(false);
                    else
                        swipeRefreshLayoutChild.setRefreshing(false);

                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });
        } else {
            // With no connection, a notice is shown and the spinner that was started above is
            // stopped.
            Utils.msgInternetChecks(context);
            if (!isAssetPartChild)
                swipeRefreshLayout.setRefreshing(false);
            else
                swipeRefreshLayoutChild.setRefreshing(false);
        }
    }

    /**
     * Method that highlights the previously selected item in the list, restores the search query and shows the buttons
     */
    private void checkSetValue() {
        // Any exception is caught and shown, so a failure here does not escape the layout
        // callback.
        try {
            if (!isAssetPartChild) {
                // Looks for the stored selection by id among the rows loaded so far. If that row
                // is loaded but not laid out, or not loaded at all, nothing is highlighted.
                if (NewMaintReqGuidedFragment.assetPartSelected != null && allData != null && allData.size() > 0) {
                    // loop find position
                    position:
                    for (int i = 0; i < allData.size(); i++) {
                        if (allData.get(i).getId() == NewMaintReqGuidedFragment.assetPartSelected.getId()) {
                            // get item selected
                            // the row is not laid out when it lies below the shown rows
                            RecyclerView.ViewHolder olderHolder = rvItems.findViewHolderForAdapterPosition(i);
                            View olderView = olderHolder != null ? olderHolder.itemView : null;
                            if (olderView != null) {
                                adapter.addedOrRemoveBackground(null, olderView);
                                // Runs only when the row is already laid out, after its background
                                // is set.
                                linearLayoutManager.scrollToPosition(i);
                            }

                            // stop continue
                            break position;
                        }
                    }
                }
            } else {
                if (NewMaintReqGuidedFragment.assetPartChildSelected != null && allData != null && allData.size() > 0) {
                    // loop find position
                    position:
                    for (int i = 0; i < allData.size(); i++) {
                        if (allData.get(i).getId() == NewMaintReqGuidedFragment.assetPartChildSelected.getId()) {
                            // get item selected
                            // the row is not laid out when it lies below the shown rows
                            RecyclerView.ViewHolder olderHolder = rvItems.findViewHolderForAdapterPosition(i);
                            View olderView = olderHolder != null ? olderHolder.itemView : null;
                            if (olderView != null) {
                                adapter.addedOrRemoveBackground(null, olderView);
                                linearLayoutManager.scrollToPosition(i);
                            }

                            // Ids are expected to be unique, so the first match ends the search.
                            break position;
                        }
                    }
                }
            }

            // The query is set without submitting it, and the change listener only reloads on
            // empty text, so putting the search back does not start another load.
            if (!TextUtils.isEmpty(searchQuery)) {
                searchView.setQuery(searchQuery, false);
                searchView.setIconified(false);
            }

            // Shown only here, so the buttons appear once a load has been laid out.
            btnNewRecordNext.setVisibility(View.VISIBLE);
            btnNewRecordBack.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Builds the request parameters: the page number, the JSON list of conditions, the device
     * language and the page size. Each condition is added as a separate entry in the list.
     */
    public Map<String, String> getFilter() {
        // create object
        Map<String, String> filter = new HashMap<>();
        ArrayList filterAll = new ArrayList<>();

        // custom / search filter
        if (!searchQuery.isEmpty()) {
            // One search text is matched against both the code column and the description column.
            String where = "asset_parts.code LIKE ? OR asset_parts.description LIKE ?";
            filterAll.add(MivirioClient.getInstance().getFilterOR(where, MivirioClient.getArrayOfValues(where, searchQuery), "", ""));
        }

        // process location selected
        if (NewMaintReqGuidedFragment.areaSelected != null && NewMaintReqGuidedFragment.areaSelected.getId() > 0) {
            filterAll.add(MivirioClient.getInstance().getFilter("asset_parts.area_id", NewMaintReqGuidedFragment.areaSelected.getId() + ""));
        }

        // check child field
        if (isAssetPartChild)
            filterAll.add(MivirioClient.getInstance().getFilter("asset_parts.asset_part_id", "", "NOTNULL"));
        else
            filterAll.add(MivirioClient.getInstance().getFilter("asset_parts.asset_part_id", "", "ISNULL"));

        // check if select a asset part (the child step lists that part's parts)
        if (isAssetPartChild && NewMaintReqGuidedFragment.assetPartSelected != null && NewMaintReqGuidedFragment.assetPartSelected.getId() > 0) {
            // In child mode, a parent pick with id 12 adds asset_part_id = "12", narrowing the
            // list to that part's children.
            filterAll.add(MivirioClient.getInstance().getFilter("asset_parts.asset_part_id", NewMaintReqGuidedFragment.assetPartSelected.getId() + "", ""));
        }

        // process asset or vehicle selected
        if (NewMaintReqGuidedFragment.assetOrVehicleSelected != null && NewMaintReqGuidedFragment.assetOrVehicleSelected.getId() > 0) {
            // A selected asset or vehicle with a positive id narrows the list to its parts in both
            // modes.
            filterAll.add(MivirioClient.getInstance().getFilter("asset_parts.asset_id", NewMaintReqGuidedFragment.assetOrVehicleSelected.getId() + "", ""));
        }

        // process results json
        filter.put("page", String.valueOf(page));
        // Serializes every condition collected above into the single filter parameter.
        filter.put("filter", MivirioClient.getJSON(filterAll));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice())); // set device language
        // The page size is the client-wide constant, so the server meta reports pages of that
        // size.
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages)); // set page size

        // return
        return filter;
    }
    //endregion

    //region --- Offline Mode ---
    private void prepareListDataLocal(){
        // The local path passes the same flag and search text to RecyclerViewDao, with an empty
        // FilterRecyclerView. It reads the total count and page index 0 first; later pages use the
        // index supplied by the scroll listener.
        try {
            // clear all;
            this.allData.clear();

            // create filter -> fill not sync
            final FilterRecyclerView filter = new FilterRecyclerView();

            // get count database
            final long dbSize = RecyclerViewDao.getCountAssetPart(databaseHelper, isAssetPartChild, filter, searchQuery);

            // get all data for frist page
            this.allData = RecyclerViewDao.getAllAssetPart(databaseHelper, 0, isAssetPartChild, filter, searchQuery);

            // A new adapter is built for each local load. Here checkSetValue is reached only
            // through the load-more path below.
            this.adapter = new RecyclerViewStepSSGuided(allData, context, table, sessionUser);
            rvItems.setAdapter(adapter);

            // Same swap as the online path, so a search reload replaces the listener rather than
            // adding a second one.
            this.rvItems.removeOnScrollListener(scrollListener);
            this.scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int call_page, int totalItemsCount, final RecyclerView view) {
                    // Loads another page while the loaded count has not passed the database count
                    // taken at setup. The DAO receives call_page as the page index.
                    if (allData.size() <= dbSize) {
                        List<AssetPart> moreData = RecyclerViewDao.getAllAssetPart(databaseHelper, call_page, isAssetPartChild, filter, searchQuery);

                        // Read before the append so the inserted range starts at the old end.
                        int curSize = adapter.getItemCount();
                        allData.addAll(moreData);

                        // Restores the highlight and shows the buttons after the next layout; the
                        // listener removes itself after running once.
                        viewTreeObserver = rvItems.getViewTreeObserver();
                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                rvItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                checkSetValue();
                            }
                        });

                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // The range is the actual number of rows added. For example, 30
                                // rows growing to 45 gives notifyItemRangeInserted(30, 15).
                                adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                            }
                        });
                    }
                }
            };

            this.rvItems.addOnScrollListener(scrollListener);

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }
    //endregion
    //endregion

    //region --- Events Search ---
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes menu items left by other fragments, so only the search menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);

        if (menu != null && menu.size() > 0) {
            // Makes sure the first item of the inflated menu is visible.
            menu.getItem(0).setVisible(true);
            menuSearch = menu.findItem(R.id.menu_search);
            searchView = (SearchView) menuSearch.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A non-empty submit stores the text and reloads in the current mode; an empty
                    // submit only clears the text, without a reload.
                    if (!TextUtils.isEmpty(query)) {
                        searchQuery = query;
                        checkOnlineMode();
                    } else
                        searchQuery = "";

                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the box resets the search and reloads the full list. Typing text
                    // does nothing until it is submitted.
                    if (TextUtils.isEmpty(newText)) {
                        searchQuery = "";
                        checkOnlineMode();
                    }
                    return true;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The search item is consumed here because its SearchView handles expanding itself; all
        // other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_search:
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    //endregion
}
