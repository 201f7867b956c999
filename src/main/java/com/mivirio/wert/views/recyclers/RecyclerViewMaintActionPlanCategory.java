/*
 * Lets the user pick one maintenance action plan category from a searchable, paged list and sends
 * its id back to the fragment that opened this one. onCreateView binds the views, loads the first
 * page and wires the search box and row taps. Each accepted query change calls prepareListData,
 * which rebuilds the layout manager, adapter, footer count and endless-scroll listener. That
 * scroll listener appends later pages to allData, using the query captured when the list was
 * built. A row tap returns the chosen id through sendData and pops the back stack, while the close
 * button pops it with no result.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.MaintActionPlanCategory;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewMaintActionPlanCategory extends Fragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    protected final static String TAG = "RecyclerViewMaintActionPlanCategory";

    /**
     * Static, so every instance of this fragment shares it; each onCreateView reassigns it from
     * the current activity before any query runs.
     */
    static DatabaseHelper databaseHelper;

    private EndlessRecyclerViewScrollListener scrollListener;

    Context context;

    private RecyclerView rvItems;
    private SearchView search;
    private TextView txtFooter;

    private RecyclerViewAdapter adapter;

    private Button btnClose;

    private List<MaintActionPlanCategory> itemsSearch = new ArrayList<>();

    /**
     * Rows currently shown: replaced on each reload and grown in place by onLoadMore, and row taps
     * index into it by adapter position.
     */
    private List<MaintActionPlanCategory> allData = new ArrayList<>();

    private MaintActionPlanCategory itemSelected = new MaintActionPlanCategory();

    private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();

    /**
     * Call before the view is created for the filter to apply to the first load; scroll listeners
     * read this field on each page, so a later call also changes the pages they fetch.
     */
    public void setFilterRecyclerView(FilterRecyclerView fields) {
        this._filterRecyclerView = fields;
    }

    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // setFields must run first, because prepareListData reads rvItems, search and txtFooter.
        setFields(root);

        prepareListData();
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The tapped position is looked up in allData, so allData must stay in
                        // step with the rows the adapter shows.
                        itemSelected = allData.get(position);
                        sendData();
                    }

                    @Override public void onLongItemClick(View view, int position) {

                    }
                })
        );

        return root;
    }

    @Override
    public boolean onClose() {
        // Clearing the query first makes the reload below count and fetch with empty search text;
        // returning true tells the SearchView this listener handled the close.
        search.setQuery("",true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        prepareListData();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Reloads only for an empty query or one of three or more characters, so "abc" and ""
        // reload while "a" or "ab" keep the current list.
        if(query.length() > 2)
            prepareListData();
        else if(query.equals(""))
            prepareListData();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        if(newText.length() > 2)
            prepareListData();
        else if(newText.equals(""))
            prepareListData();
        return true;
    }

    private void prepareListData() {
        try {
            // A fresh layout manager starts the list at the top, and the new scroll listener is
            // bound to this same instance.
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            rvItems.setLayoutManager(mLayoutManager);

            // Captured once so every later page for this list uses the query of this load, even if
            // the search text changes before the user scrolls.
            final String loadedQuery = search.getQuery().toString();
            final long countData = RecyclerViewDao.getCountMaintActionPlanCategory(databaseHelper, _filterRecyclerView, search.getQuery().toString());

            allData = RecyclerViewDao.getAllMaintActionPlanCategory(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
            adapter = new RecyclerViewAdapter<>(allData, getActivity(), "areas");
            rvItems.setAdapter(adapter);

            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            // Drop the listener of the previous query so pages are not loaded twice
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                    // Requests another page while the list holds no more rows than the count: with
                    // a count of 45, both 40 and 45 loaded rows fetch again.
                    if (allData.size() <= countData) {
                        List<MaintActionPlanCategory> data = RecyclerViewDao.getAllMaintActionPlanCategory(databaseHelper, page, _filterRecyclerView, loadedQuery);
                        // Read before appending so the reported range starts at the old end: with
                        // 20 rows and a page of 20, rows 20 to 39 are reported as inserted.
                        final int curSize = adapter.getItemCount();
                        allData.addAll(data);
                        // RecyclerView rejects adapter change notifications made inside a scroll
                        // callback, so the notification is posted to run after the callback
                        // returns.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (java.lang.Exception e) {
            Utils.errorShows(e);
        }
    }

    private void setFields(View root) {
        rvItems = (RecyclerView) root.findViewById(R.id.recycler_view);
        search = (SearchView) root.findViewById(R.id.search_view);
        txtFooter = (TextView) root.findViewById(R.id.txt_footer_recyclerview);
        btnClose = (Button) root.findViewById(R.id.btn_close);

        // The hosting activity must be a MainActivity, or this cast throws.
        MainActivity main = (MainActivity) getActivity();
        main.setBackgroundColorButton(root);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                getFragmentManager().popBackStack();
            }
        });
    }

    private void sendData() {
        Intent data = new Intent();
        data.putExtra("maint_action_plan_category_id", itemSelected.getId());
        // A target fragment and request code must be set before this fragment is shown; the id
        // travels under maint_action_plan_category_id with RESULT_OK.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        getFragmentManager().popBackStack();
    }
}
