/*
 * Lets the user pick a component as one step of a guided maintenance request. It reads earlier
 * choices from static fields of NewMaintReqGuidedFragment and writes its own choice back there.
 * onCreateView only inflates the layout and wires the list and buttons; loading starts through
 * checkOnlineMode, which StepInterface exposes and the search box also calls. getData signs in,
 * then requests one page of components filtered by getFilter, and either rebuilds the adapter for
 * a fresh load or appends rows for endless scroll. After a fresh load, checkSetValue highlights
 * the earlier selection and reveals the Back and Next buttons.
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
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.configs.DatabaseHelper;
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

public class StepComponent extends Fragment implements StepInterface {

    protected static final String TAG = "StepComponent";
    /**
     * Table key passed to the adapter and to Utils.getRetrofitError, so rows and error messages
     * are built for components.
     */
    private final String table = "components";

    private Context context;
    private View view;

    private DatabaseHelper databaseHelper;
    private SessionUser sessionUser;

    /**
     * Paging state: page is the 1-based page last requested and totalPages is what the server
     * reported. A totalPages of 0 means no response has arrived yet, which also blocks further
     * scroll loads.
     */
    private int page = 1;
    private int totalPages = 0;
    /**
     * Adapter position of the row last tapped, or -1 when nothing has been tapped since the view
     * was created. It is used to clear the highlight on that row.
     */
    private int lastClickedPosition = -1;
    private RecyclerViewStepSSGuided adapter;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private List<Component> allData = new ArrayList<>();
    /**
     * Starts as an empty Component rather than null. The value the other steps see is
     * NewMaintReqGuidedFragment.componentSelected, not this field.
     */
    private Component itemSelected = new Component();
    private SearchView searchView;
    /**
     * Current search text; an empty string means no text filter in getFilter.
     */
    private String searchQuery = "";

    // View
    private TextView txtQuestion;
    private RecyclerView rvItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button btnNewRecordNext, btnNewRecordBack;
    private ViewTreeObserver viewTreeObserver;
    private MenuItem menuSearch;

    /**
     * Shared by both buttons, so one debounce window covers Next and Back together. For example,
     * Next at 10000 ms and then Back at 11500 ms ignores Back, because 1500 is less than 2000.
     */
    private long mLastClickTime = 0;

    public StepComponent() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(false);
        // Needed so the system calls onCreateOptionsMenu and this step gets its search box.
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.fragment_step_component, container, false);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // The hosting activity serves as the Context for strings, toasts and the database helper.
        // It must be set before setFields, which uses it.
        this.context = getActivity();
        this.databaseHelper = DatabaseHelper.getHelper(context);
        this.sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields();

        return view;
    }

    private void setFields() {
        txtQuestion = view.findViewById(R.id.txt_question);

        // Uses the question configured on the selected type of request; it falls back to the
        // generic component label when no type is selected or its question is empty.
        if(NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getComponentQuestion().equals("")) {
            txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getComponentQuestion());
        } else {
            txtQuestion.setText(context.getString(R.string.wert_component));
        }


        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // Layout
        linearLayoutManager = new LinearLayoutManager(context);

        rvItems = view.findViewById(R.id.recycler_view);
        rvItems.setLayoutManager(linearLayoutManager);

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Steps on a tap: hide the keyboard, move the highlight from the previous row to
                // this one, record the choice, publish it to the shared static field, then try to
                // advance. A tap therefore both selects and moves forward when the step allows it.
                Utils.hideKeyboardView(context, view);

                View previousView = null;
                if (lastClickedPosition != -1) {
                    // The previous item may be scrolled off screen and have no view holder
                    RecyclerView.ViewHolder previousHolder = rvItems.findViewHolderForAdapterPosition(lastClickedPosition);
                    if (previousHolder != null) {
                        previousView = previousHolder.itemView;
                    }
                }
                // previousView is null when there was no earlier tap or its row is off screen, so
                // only the new row's background is set in that case.
                adapter.addedOrRemoveBackground(previousView, view);

                lastClickedPosition = position;
                itemSelected = allData.get(position);

                // Later steps and nextStep read the choice from this static field, not from
                // itemSelected.
                NewMaintReqGuidedFragment.componentSelected = itemSelected;

                nextStep();

            }

            @Override
            public void onLongItemClick(View view, int position) {


            }
        }));

        btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordNext.setText(context.getString(R.string.wert_next));
        // Both buttons stay hidden until checkSetValue runs after the first page is laid out. This
        // stops the user from leaving the step before the list has loaded.
        btnNewRecordNext.setVisibility(View.GONE);
        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                nextStep();
            }
        });

        btnNewRecordBack = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordBack.setText(context.getString(R.string.wert_comeback));
        btnNewRecordBack.setVisibility(View.GONE);
        btnNewRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Back skips nextStep's mandatory check, so the user can always return to the
                // previous step.
                NewMaintReqGuidedFragment.actionButtonBack();
            }
        });



    }

    /**
     * Optional components advance at once; mandatory ones advance only when a component is
     * selected, otherwise a toast asks for one. With no typeOfRequestSelect the step is optional.
     */
    private void nextStep() {
        // Example: with a type of request whose component is mandatory and no component tapped
        // yet, the else branch shows the toast and the step does not change.
        if(NewMaintReqGuidedFragment.typeOfRequestSelect == null || !NewMaintReqGuidedFragment.typeOfRequestSelect.getComponentMandatory()) {
            NewMaintReqGuidedFragment.actionButtonNext();
        } else {
            if(NewMaintReqGuidedFragment.componentSelected != null) {
                NewMaintReqGuidedFragment.actionButtonNext();
            } else {
                Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override

    public void checkOnlineMode() {
        // Check if is online mode
        if (MivirioApplication.isOnline()) {
            // In offline mode nothing is loaded here, so the list stays as it was.
            prepareListDataOnline();
        }
    }

    private void prepareListDataOnline() {
        // Without a connection it only warns the user, and neither swipe nor scroll loading is
        // attached.
        if (Utils.isConnected(context)) {
            // Swipe to refresh
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // Scroll to refresh
            if (scrollListener != null) {
                // Each search calls this method again, so the old listener is removed first;
                // otherwise several listeners would each raise page on one scroll.
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    // Stops once the last reported page was fetched. For example, with totalPages
                    // 3 the scroll loads pages 2 and 3, and later scrolls return here. The page
                    // argument from the listener is ignored in favour of the fragment's own
                    // counter.
                    if (StepComponent.this.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        return;
                    }

                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // Raised before getData so getFilter, called inside it, requests the next
                        // page.
                        StepComponent.this.page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }

                }
            };
            rvItems.addOnScrollListener(scrollListener);

            // Get all data
            getData(false, null);


        } else {
            Utils.msgInternetChecks(context);
        }

    }

    /**
     * scroll is true for endless-scroll loads, which append to the list, and false for fresh
     * loads, which reset paging and rebuild the adapter. view is the RecyclerView used to post the
     * insert notification and is only read when scroll is true.
     */
    public void getData(boolean scroll, RecyclerView view) {

        // The refresh spinner is turned on first, and every exit path below turns it off again.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (!scroll) {
            // A fresh load restarts from page 1 with an empty list; the adapter is told at once so
            // the old rows vanish while the request runs.
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Login
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getComponent(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Component>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Component> response) {

                            // A response without data just stops the spinner and keeps whatever
                            // rows are already shown.
                            if (response.getData() != null) {

                                swipeRefreshLayout.setRefreshing(false);

                                // Log the page metadata and get the total number of pages
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                if (scroll) {
                                    // The item count before appending is the start of the inserted
                                    // range. For example, 20 existing rows and 20 new ones notify
                                    // positions 20 to 39.
                                    final int curSize = adapter.getItemCount();
                                    allData.addAll(response.getData());

                                    // The notification is posted to run after the current scroll
                                    // pass, since RecyclerView rejects adapter changes while it is
                                    // scrolling or computing layout.
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });
                                } else {
                                    // A fresh load takes the response list as the data and builds
                                    // a new adapter on it instead of updating the old one.
                                    allData = response.getData();

                                    // Set adapter
                                    adapter = new RecyclerViewStepSSGuided<>(allData, context, table, sessionUser);
                                    rvItems.setAdapter(adapter);

                                    // Verify layout is loaded
                                    viewTreeObserver = rvItems.getViewTreeObserver();
                                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                                    {
                                        @Override
                                        public void onGlobalLayout() {
                                            // Removed at once so checkSetValue runs only once per
                                            // fresh load, after the rows have view holders.
                                            rvItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            checkSetValue();
                                        }
                                    });
                                }

                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            // Errors in either the component request or the sign-in are turned
                            // into a message for the components table and shown in an alert.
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

    /**
     * Runs after the first layout of a fresh load. It re-marks the component chosen earlier, for
     * example when the user comes back to this step, and puts back the search text. Any exception
     * is passed to Utils.errorShows, and the buttons then stay hidden.
     */
    private void checkSetValue() {
        try {

            if(NewMaintReqGuidedFragment.componentSelected != null) {
                if(allData != null && allData.size() > 0) {
                    for(int i = 0; i < allData.size(); i++) {
                        // Matching is by id, so the same component from a newly fetched list still
                        // counts as selected. The loop stops at the first match.
                        if(allData.get(i).getId() == NewMaintReqGuidedFragment.componentSelected.getId()) {
                            RecyclerView.ViewHolder holder = rvItems.findViewHolderForAdapterPosition(i);
                            View item = holder != null ? holder.itemView : null;
                            // The match is highlighted only when its row has a view holder. A
                            // match further down the first page is neither highlighted nor
                            // scrolled to.
                            if (item != null) {
                                adapter.addedOrRemoveBackground(null, item);
                                linearLayoutManager.scrollToPosition(i);
                            }
                            break;
                        }
                    }
                }
            }

            // CHECK SEARCHVIEW
            if(!TextUtils.isEmpty(searchQuery)) {
                // Passing false sets the text without submitting it, so it does not start another
                // search and reload.
                searchView.setQuery(searchQuery, false);
                searchView.setIconified(false);
            }

            btnNewRecordNext.setVisibility(View.VISIBLE);
            btnNewRecordBack.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }


    /**
     * Builds the request parameters: a list of filter maps serialized to JSON under "filter", plus
     * page, language and page size. Each earlier step whose selection exists and has an id above 0
     * adds one constraint. For example, an area with id 7 adds assets.area_id = "7".
     */
    public Map<String, String> getFilter() {
        // FILTER DATA
        Map<String, String> queryArray = new HashMap<>();
        ArrayList<Map<String, String>> jsonArray = new ArrayList<>();

        // FILTER
        jsonArray.add(MivirioClient.getInstance().getFilter("is_default_asset", "false"));

        if (!searchQuery.isEmpty()) {
            // Escape quotes so the search text stays a literal in the filter expression
            String safeQuery = searchQuery.replace("'", "''");
            // With the escaping above, a search for O'Neil is sent as O''Neil inside both LIKE
            // patterns, matching on code or description.
            String query = "assets.code LIKE '%" + safeQuery + "%' OR assets.description LIKE '%" + safeQuery + "%'";
            jsonArray.add(MivirioClient.getInstance().getFilterOR(query, "", "", ""));
        }

        if (NewMaintReqGuidedFragment.areaSelected != null && NewMaintReqGuidedFragment.areaSelected.getId() > 0) {
            jsonArray.add(MivirioClient.getInstance().getFilter("assets.area_id", "" + NewMaintReqGuidedFragment.areaSelected.getId()));
        }

        if (NewMaintReqGuidedFragment.locations1Selected != null && NewMaintReqGuidedFragment.locations1Selected.getId() > 0) {
            jsonArray.add(MivirioClient.getInstance().getFilter("assets.first_loc_id", "" + NewMaintReqGuidedFragment.locations1Selected.getId()));
        }

        if (NewMaintReqGuidedFragment.locations2Selected != null && NewMaintReqGuidedFragment.locations2Selected.getId() > 0) {
            jsonArray.add(MivirioClient.getInstance().getFilter("assets.second_loc_id", "" + NewMaintReqGuidedFragment.locations2Selected.getId()));
        }

        if (NewMaintReqGuidedFragment.locations3Selected != null && NewMaintReqGuidedFragment.locations3Selected.getId() > 0) {
            jsonArray.add(MivirioClient.getInstance().getFilter("assets.third_loc_id", "" + NewMaintReqGuidedFragment.locations3Selected.getId()));
        }

        if (NewMaintReqGuidedFragment.locations4Selected != null && NewMaintReqGuidedFragment.locations4Selected.getId() > 0) {
            jsonArray.add(MivirioClient.getInstance().getFilter("assets.fourth_loc_id", "" + NewMaintReqGuidedFragment.locations4Selected.getId()));
        }

        if(NewMaintReqGuidedFragment.assetOrVehicleSelected != null && NewMaintReqGuidedFragment.assetOrVehicleSelected.getId() > 0) {
            // A chosen asset or vehicle matches either a row's own id or its asset_id, passed as
            // one OR expression.
            String query = "assets.id = " + NewMaintReqGuidedFragment.assetOrVehicleSelected.getId() + " OR assets.asset_id = " + NewMaintReqGuidedFragment.assetOrVehicleSelected.getId();
            jsonArray.add(MivirioClient.getInstance().getFilterOR(query, "", "", ""));
        }

        if(NewMaintReqGuidedFragment.assetPartSelected != null && NewMaintReqGuidedFragment.assetPartSelected.getId() > 0) {
            jsonArray.add(MivirioClient.getInstance().getFilter("assets.asset_part_id", "" + NewMaintReqGuidedFragment.assetPartSelected.getId()));
        }

        if(NewMaintReqGuidedFragment.assetPartChildSelected != null && NewMaintReqGuidedFragment.assetPartChildSelected.getId() > 0) {
            jsonArray.add(MivirioClient.getInstance().getFilter("assets.asset_part_child_id", "" + NewMaintReqGuidedFragment.assetPartChildSelected.getId()));
        }

        // Uses the current value of page, so the caller must set page before calling this method.
        queryArray.put("page", String.valueOf(page));
        queryArray.put("filter", MivirioClient.getInstance().getJSON(jsonArray));
        queryArray.put("lang", String.valueOf(Utils.getLocaleDevice()));
        queryArray.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return queryArray;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the activity's or an earlier step's items from staying next to this
        // search menu.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);

        if(menu != null && menu.size() > 0) {
            menu.getItem(0).setVisible(true);

            menuSearch = menu.findItem(R.id.menu_search);
            searchView = (SearchView) menuSearch.getActionView();
            // Submitting non-empty text stores it and reloads from page 1 through checkOnlineMode.
            // Submitting empty text only clears the stored query.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // RESET QUERY
                    searchQuery = "";

                    if (!TextUtils.isEmpty(query)) {
                        searchQuery = query;
                        checkOnlineMode();
                    }

                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Typing does not reload for each key; only clearing the box reloads the
                    // unfiltered list.
                    if (TextUtils.isEmpty(newText)) {
                        // RESET QUERY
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The search item is reported as handled with no further action; any other item goes
            // to the superclass.
            case R.id.menu_search:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
