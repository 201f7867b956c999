/*
 * A fragment that lists UserServer records from the local database, narrowed by the search box
 * text and by a FilterRecyclerView, and hands the tapped record's id back to a target fragment.
 * onCreateView inflates the layout and binds the views in setFields. It then calls
 * prepareListData, which reads rvItems, search and txtFooter, so it must run after setFields.
 * Search changes, search submits and closing the search each rebuild the list from page 0 through
 * prepareListData. A scroll listener then appends later pages to allData, which the click listener
 * also reads by position.
 */
package com.mivirio.wert.views.recyclers;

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
import com.mivirio.wert.models.UserServer;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewUserServer extends Fragment implements androidx.appcompat.widget.SearchView.OnQueryTextListener,androidx.appcompat.widget.SearchView.OnCloseListener {

    protected static final String TAG = "RecyclerViewUserServer";
    Context context;
    /**
     * Static, so every instance shares it; each onCreateView reassigns it from the current
     * activity.
     */
    static DatabaseHelper databaseHelper;
    private RecyclerViewAdapter adapter;
    private androidx.appcompat.widget.SearchView search;
    private RecyclerView rvItems;
    private TextView txtFooter;
    private Button btnClose;
    private EndlessRecyclerViewScrollListener scrollListener;

    private List<UserServer> itemsSearch = new ArrayList<>();
    private List<UserServer> allData = new ArrayList<>();
    private UserServer itemSelected = new UserServer();
    /**
     * Read on every prepareListData call, so a filter passed to setFilterRecyclerView after the
     * view exists only takes effect at the next reload.
     */
    private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView){_filterRecyclerView = filterRecyclerView;}

    public static String getTAG() {
        return RecyclerViewUserServer.TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container,false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // Views must be bound before prepareListData and the listener registrations below, which
        // all dereference them.
        setFields(view);
        prepareListData();
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context,view);
                // The position indexes allData, which includes any rows appended by onLoadMore.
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
        // Clears the text so that the reload below counts and loads with an empty search string.
        search.setQuery("",true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        prepareListData();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Queries of one or two characters leave the current list as it is: "ab" does nothing,
        // while "abc" or clearing the box reloads.
        if(query.length() > 2){
            prepareListData();
        }else if(query.equals(""))
        {
            prepareListData();
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // Same length rule as onQueryTextSubmit, applied on every keystroke.
        if(query.length() > 2){
            prepareListData();
        }
        else if(query.equals(""))
        {
            prepareListData();
        }
        return true;
    }

    private void prepareListData() {
        try{

        // A fresh layout manager on each reload, because the scroll listener created below is tied
        // to this instance.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        // The total number of matching rows drives the footer text and the paging limit in
        // onLoadMore.
        final long countData = RecyclerViewDao.getCountUserServer(databaseHelper,_filterRecyclerView,search.getQuery().toString());

        // Page 0 of the matching rows replaces allData, so any pages appended earlier are dropped.
        allData = RecyclerViewDao.getAllUserServer(databaseHelper,0,_filterRecyclerView, search.getQuery().toString());
        adapter = new RecyclerViewAdapter<UserServer>(allData,getActivity(),"areas");
        rvItems.setAdapter(adapter);
        if(countData >= 0){
            txtFooter.setText(String.format(context.getString(R.string.wert_total_of),(String.valueOf(countData))));
        }

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                final List<UserServer> newData;
                // Paging continues while the loaded size is at most the total. For example, with
                // countData 50, a 50th loaded row still allows one more request.
                if(allData.size() <= countData) {

                    newData = RecyclerViewDao.getAllUserServer(databaseHelper,page,_filterRecyclerView,search.getQuery().toString());
                    // The size is taken before addAll, so the insert notification starts at the
                    // first new row.
                    final int curSize = adapter.getItemCount();
                    allData.addAll(newData);

                    // The notification is posted to the view's queue, because RecyclerView rejects
                    // adapter change notifications made during a scroll callback.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemRangeInserted(curSize, newData.size());
                        }
                    });

                }
            }
        };

        rvItems.addOnScrollListener(scrollListener);

        }catch(Exception ex){
            // Any failure during the load is reported here, and the list keeps whatever state it
            // had reached.
            Utils.errorShows(ex);
        }
    }

    private void setFields(View view) {
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        btnClose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context,view);
                // Closing returns to the previous fragment without sending any result.
                getFragmentManager().popBackStack();
            }
        });
    }

    private void sendData() {
        Intent activityResult = new Intent();
        activityResult.putExtra("user_id",itemSelected.getId());
        // Requires a target fragment set before this one was shown. It receives RESULT_OK with the
        // selected id under "user_id".
        getTargetFragment().onActivityResult(getTargetRequestCode(), android.app.Activity.RESULT_OK, activityResult);
        getFragmentManager().popBackStack();
    }

}
