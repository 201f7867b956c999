/*
 * Lists calendars from the local database so the user can pick one. prepareListData counts the
 * matching rows and loads the first page through RecyclerViewDao using the optional filter and the
 * search text. It then builds a new adapter and replaces the endless-scroll listener. Search
 * events and closing the search rerun it. Tapping a row returns that calendar's id to the target
 * fragment and pops the back stack.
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

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Calendar;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewCalendar extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    protected static final String TAG = "RecyclerViewCalendar";

    private RecyclerView rvItems;
    private SearchView search;
    private Button btnClose;
    Context context;
    private TextView txtFooter;
    boolean isComponent = Boolean.FALSE;
    private RecyclerViewAdapter adapter;
    private List<Calendar> itemsSearch = new ArrayList<Calendar>();
    private List<Calendar> allData = new ArrayList<Calendar>();
    static DatabaseHelper databaseHelper;
    private Calendar itemSelected = new Calendar();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Stays null unless setFilterRecyclerView is called. It is read on every prepareListData run
     * and on every page load, and passed as-is to RecyclerViewDao.
     */
    private FilterRecyclerView _filterRecyclerView = null;

    public static String getTAG() {
        return TAG;
    }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        final View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        // setFields must run first, because prepareListData reads rvItems, search and txtFooter.
        setFields(view);
        prepareListData();

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context,rvItems,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // allData is the list the current adapter was built on, so the position maps
                // straight to the tapped row.
                itemSelected = allData.get(position);
                sendData();
            }
            @Override public void onLongItemClick(View view, int position) {

            }
        }));

        return view;
    }

    @Override
    public boolean onClose() {
        search.setQuery("", true);

        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        prepareListData();

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);

        // A reload happens only for more than two characters or an empty query. For example, "ab"
        // keeps the current list.
        if (query.length() > 2) {
            prepareListData();
        } else if (query.equals("")) {
            prepareListData();
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        if (newText.length() > 2) {
            prepareListData();
        } else if (newText.equals("")) {
            prepareListData();
        }

        return true;
    }


    private void prepareListData() {
        // A new layout manager is created on every run, and the scroll listener is built around
        // it, which is why the old listener is removed below.
        final LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayout);

        try {
            // One count drives both the footer total and the bound for further page loads.
            final long countData = RecyclerViewDao.getCountCalendar(databaseHelper, this._filterRecyclerView, search.getQuery().toString());

            // The first page is requested as page 0.
            allData = RecyclerViewDao.getAllCalendar(databaseHelper, 0, this._filterRecyclerView, search.getQuery().toString());

            // set the adapter
            adapter = new RecyclerViewAdapter(allData, getActivity(), "calendars");
            rvItems.setAdapter(adapter);

            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));

            }

            // Only one listener should append to allData, so any listener from a previous search
            // is detached first.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayout) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                    // só busca enquanto o total de itens carregados não passar do total do banco
                    if (allData.size() <= countData) {
                        // The listener's page number goes straight to the DAO. For example, with
                        // countData 50 and 40 rows loaded, the next page is fetched and appended.
                        List<Calendar> lst = RecyclerViewDao.getAllCalendar(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());
                        // The size is captured before addAll, and the notification is posted so it
                        // runs after the current scroll callback.
                        final int curSize = adapter.getItemCount();
                        final int addedCount = lst.size();

                        allData.addAll(lst);

                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, addedCount);
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            // Any DAO or view error is reported. The adapter or listener may already have been
            // replaced by then.
            Utils.errorShows(e);
        }
    }

    private void setFields(View view) {
        rvItems = (RecyclerView) view.findViewById(R.id.recycler_view);
        search = (SearchView) view.findViewById(R.id.search_view);
        txtFooter = (TextView) view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = (Button) view.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                getFragmentManager().popBackStack();;
            }
        });
    }

    /**
     * Only the calendar id is returned, under "calendar_id". A target fragment must have been set,
     * since the result is delivered to it directly.
     */
    private void sendData() {
        Intent data = new Intent();

        data.putExtra(
                "calendar_id",
                itemSelected.getId()
        );

        getTargetFragment().onActivityResult(
                getTargetRequestCode(),
                Activity.RESULT_OK,
                data
        );
        getFragmentManager().popBackStack();;
    }
}
