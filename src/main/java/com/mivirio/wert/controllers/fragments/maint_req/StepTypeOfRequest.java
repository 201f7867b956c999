/*
 * Provides the first guided-request step: a searchable list of request types drawn from the shared
 * list NewMaintReqGuidedFragment.allDataTypeOfRequest. Creation, pull-to-refresh and search all
 * reload through checkOnlineMode, which first calls resetValues on the shared state and then
 * rebuilds the adapter from the full or filtered list. Tapping a row stores that type as
 * typeOfRequestSelect, calls AddStepsToList and moves to the next step. When exactly one type
 * exists and no search is active, that type is chosen automatically. The options-menu SearchView
 * sets searchQuery, which filters by description.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.TypeOfRequest;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewStepSSGuided;

import java.util.ArrayList;
import java.util.List;

public class StepTypeOfRequest extends Fragment implements StepInterface {

    protected static final String TAG = "StepTypeOfRequest";

    private Context context;

    private DatabaseHelper databaseHelper;
    private SessionUser sessionUser;

    private View view;

    private TextView txtQuestion;


    /**
     * Adapter position of the last tapped row, or -1 before any tap. Used to find the row whose
     * highlight must be removed.
     */
    private int lastClickedPosition = -1;
    /**
     * Table name passed to the adapter.
     */
    private final String table = "type_of_requests";
    private RecyclerView rvItems;

    private RecyclerViewStepSSGuided adapter;
    private LinearLayoutManager linearLayoutManager;


    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Rows currently shown, in adapter order, so a click position indexes straight into this list.
     */
    private List<TypeOfRequest> allData;

    private TypeOfRequest itemSelected;

    private String searchQuery;


    /**
     * searchQuery starts empty, not null, so prepareList can call isEmpty on it before any search.
     */
    public StepTypeOfRequest() {

        allData = new ArrayList<>();
        itemSelected = null;
        searchQuery = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //GET THE MENU OPTIONS
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.fragment_step_type_of_request, container, false);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        //GET THE CONTEXT
        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(context);

        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields();

        // Must follow setFields, because prepareList uses swipeRefreshLayout and rvItems. Loading
        // here also resets the shared request values each time the view is created.
        checkOnlineMode();

        return view;
    }

    private void setFields() {

        txtQuestion = view.findViewById(R.id.txt_question);

        txtQuestion.setText(context.getString(R.string.wert_type_of_request));

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems = (RecyclerView) view.findViewById(R.id.recycler_view);
        rvItems.setLayoutManager(linearLayoutManager);

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {

            @Override public void onItemClick(View view, int position) {

                Utils.hideKeyboardView(context, view);

                // the previously clicked row may no longer be laid out
                RecyclerView.ViewHolder previousHolder = lastClickedPosition != (-1) ? rvItems.findViewHolderForAdapterPosition(lastClickedPosition) : null;
                View previousView = previousHolder != null ? previousHolder.itemView : null;

                // Passes the previous row's view, null when it is off screen, and the tapped row,
                // so the adapter can move the highlight.
                adapter.addedOrRemoveBackground(previousView, view);

                lastClickedPosition = position;

                // Because allData is the list the adapter was built from, a filtered search
                // selects the matching filtered item, not the item at that index in the full list.
                itemSelected = allData.get(position);

                NewMaintReqGuidedFragment.typeOfRequestSelect = itemSelected;

                nextStep();
            }

            @Override public void onLongItemClick(View view, int position) {
            }

        }));

        // A pull reloads the list and resets the shared values, with the current search still
        // applied.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            checkOnlineMode();
        });
    }

    private void nextStep() {

        if(NewMaintReqGuidedFragment.typeOfRequestSelect != null) {
            // The steps list is updated for the chosen type before the flow moves on.
            NewMaintReqGuidedFragment.AddStepsToList();

            NewMaintReqGuidedFragment.actionButtonNext();
        }
        else {
            Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void checkOnlineMode() {

        // Every reload, searches included, clears the earlier shared selections before the list is
        // rebuilt.
        NewMaintReqGuidedFragment.resetValues();

        prepareList();
    }

    private void prepareList() {

        // Loading runs synchronously, so the spinner shows only for the time it takes and is
        // turned off below.
        swipeRefreshLayout.setRefreshing(true);

        // When the shared list is null or empty, no adapter is set or replaced, so the rows
        // already shown, if any, stay.
        if(NewMaintReqGuidedFragment.allDataTypeOfRequest != null && NewMaintReqGuidedFragment.allDataTypeOfRequest.size() > 0 ) {

            // allData refers to the shared list itself, not a copy, unless a search keeps the
            // types whose description holds the searched text.
            allData = NewMaintReqGuidedFragment.allDataTypeOfRequest;
            // Matching is case-insensitive on the description; for example, searching "PUMP" keeps
            // a type described "Water pump repair". Types without a description are skipped.
            if (!searchQuery.isEmpty()) {
                allData = new ArrayList<>();
                for (TypeOfRequest typeOfRequest : NewMaintReqGuidedFragment.allDataTypeOfRequest)
                    if (typeOfRequest.getDescription() != null && typeOfRequest.getDescription().toLowerCase().contains(searchQuery.toLowerCase()))
                        allData.add(typeOfRequest);
            }

            adapter = new RecyclerViewStepSSGuided(allData, context, table, sessionUser);

            rvItems.setAdapter(adapter);

            // With exactly one type and no search, it is selected and the flow advances without a
            // click. This repeats on every reload that finds a single type.
            if(allData.size() == 1 && searchQuery.isEmpty()) {

                NewMaintReqGuidedFragment.typeOfRequestSelect = allData.get(0);

                nextStep();
            }
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears any items already in the menu so only the search menu is shown.
        menu.clear();

        inflater.inflate(R.menu.search_menu, menu);

        if(menu != null && menu.size() > 0) {

            //ADD MENU ICON OPTION RIGHT OF THE SCREEN
            MenuItem searchMenuItem = menu.getItem(0);
            searchMenuItem.setVisible(true);    //SHOW THE OPTION

            //INFLATE THE MENU TO BE ABLE TO SEARCH DATA
            MenuItem menuSearchItem = menu.findItem(R.id.menu_search);
            SearchView searchView = (SearchView) menuSearchItem.getActionView();

            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                // An empty submission clears searchQuery without reloading. A non-empty one stores
                // the query and reloads with the filter.
                public boolean onQueryTextSubmit(String query) {

                    searchQuery = "";

                    if(!TextUtils.isEmpty(query)) {
                        searchQuery = query;

                        checkOnlineMode();
                    }

                    return true;
                }

                public boolean onQueryTextChange(String newText) {

                    // Typing does not filter. Only clearing the text reloads the full list, so
                    // results change only on submit or clear.
                    if(TextUtils.isEmpty(newText)) {
                        searchQuery = "";
                        checkOnlineMode();
                    }
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // Consumes the search item's selection with no further action.
            case R.id.menu_search:

                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
