/*
 * Shows a searchable, paged list of maintenance orders and returns the id of the tapped one to the
 * fragment that opened it. Creating the view binds the widgets, runs the first load and attaches
 * the search and tap listeners. Every accepted search change goes through prepareListData, which
 * replaces the layout manager, adapter, footer total and endless-scroll listener together.
 * Scrolling near the end appends further pages to allData with the query that was current at load
 * time. Tapping a row reports its id through sendData and leaves, and the close button leaves
 * without a result.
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
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewMaintOrder extends Fragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    protected final static String TAG = "RecyclerViewMaintOrder";

    /**
     * Shared by all instances because it is static; onCreateView sets it again from the current
     * activity before the first query.
     */
    static DatabaseHelper databaseHelper;

    private EndlessRecyclerViewScrollListener scrollListener;

    Context context;

    private RecyclerView rvItems;
    private SearchView search;
    private TextView txtFooter;

    private RecyclerViewAdapter adapter;

    private Button btnClose;

    private List<MaintOrder> itemsSearch = new ArrayList<>();

    /**
     * Backs the visible rows: each reload replaces it, onLoadMore appends to it, and row taps read
     * it by position.
     */
    private List<MaintOrder> allData = new ArrayList<>();

    private MaintOrder itemSelected = new MaintOrder();

    private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();

    /**
     * Must be called before the view is created to affect the first load; the scroll listener
     * reads this field for each page, so a later filter also applies to pages loaded afterwards.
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
        // Runs before prepareListData, which needs rvItems, search and txtFooter bound.
        setFields(root);

        prepareListData();
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // Uses allData by adapter position, so the two must describe the same
                        // rows.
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
        // The query is emptied before reloading so the count and first page use no search text;
        // returning true marks the close as handled by this listener.
        search.setQuery("",true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        prepareListData();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Only an empty query or one of at least three characters reloads: "ord" or "" rebuild the
        // list, "o" or "or" do nothing.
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
            // A new layout manager resets the scroll position, and the scroll listener created
            // below must be bound to this same one.
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            rvItems.setLayoutManager(mLayoutManager);

            // Kept so pages fetched while scrolling match the query this list was built for, not
            // whatever the box holds later.
            final String loadedQuery = search.getQuery().toString();
            final long countData = RecyclerViewDao.getCountMaintOrder(databaseHelper, _filterRecyclerView, search.getQuery().toString());

            allData = RecyclerViewDao.getAllMaintOrder(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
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
                    // Fetches while the loaded row count is at most the total: with a total of 30,
                    // 30 loaded rows still request one more page.
                    if (allData.size() <= countData) {
                        List<MaintOrder> data = RecyclerViewDao.getAllMaintOrder(databaseHelper, page, _filterRecyclerView, loadedQuery);
                        // Taken before addAll so the inserted range begins at the old size: 10
                        // rows plus a page of 10 gives an insert at 10 of length 10.
                        final int curSize = adapter.getItemCount();
                        allData.addAll(data);
                        // Adapter notifications are not allowed during a RecyclerView scroll
                        // callback, so this one is deferred with post.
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
            // Errors from any step of the reload are shown by Utils.errorShows rather than thrown,
            // so earlier steps may already have taken effect.
            Utils.errorShows(e);
        }
    }

    private void setFields(View root) {
        rvItems = (RecyclerView) root.findViewById(R.id.recycler_view);
        search = (SearchView) root.findViewById(R.id.search_view);
        txtFooter = (TextView) root.findViewById(R.id.txt_footer_recyclerview);
        btnClose = (Button) root.findViewById(R.id.btn_close);

        // Works only when hosted by MainActivity; another activity makes this cast fail.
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
        data.putExtra("maint_order_id", itemSelected.getId());
        // Requires a target fragment and request code set beforehand; the id is sent under
        // maint_order_id with RESULT_OK, then the back stack is popped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        getFragmentManager().popBackStack();
    }
}
