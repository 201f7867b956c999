/*
 * Shows a searchable, scrolling list of tag fonts and returns the one the user taps to the
 * fragment that opened it. Online, it signs in and loads the list page by page from the server,
 * filtered by the search text and an optional FilterRecyclerView. Offline, it reads a count and
 * pages from the local database through RecyclerViewDao. Both paths rebuild the adapter and
 * replace the endless-scroll listener, and later pages are appended to the shared TagFonts list.
 * The page and totalPages fields are static, so every instance shares one paging position.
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
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.TagFont;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewTagFont extends Fragment implements
    SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ListViewTagFont";
    Context context;

    /**
     * The filter is read by getFilter when online and by the DAO queries when offline, so a new
     * value takes effect only on the next load, such as checkOnlineMode.
     */
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    static DatabaseHelper databaseHelper;
    private static String table = "tag_fonts";
    private SwipeRefreshLayout swipeRefreshLayout;

    public static String getTAG() {
        return TAG;
    }

    /**
     * The server page number starts at 1. A full reload in getData resets it to 1, and the online
     * scroll listener increments it before each paginated request.
     */
    private static int page = 1;
    /**
     * Set from the response metadata after each online load; the scroll listener stops requesting
     * pages once page reaches this value.
     */
    private static int totalPages = 0;
    private FilterRecyclerView _filterRecyclerView = null;
    private EndlessRecyclerViewScrollListener scrollListener;
    private static SessionUser sessionUser;
    /**
     * The adapter holds this same list. Appending to it and then notifying the adapter shows the
     * new rows, while a full load replaces both the list and the adapter.
     */
    private List<TagFont> TagFonts = new ArrayList<>();
    private TagFont itemSelected = new TagFont();
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;

    public ListViewTagFont() {}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper       = DatabaseHelper.getHelper(context);
        sessionUser          = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        checkOnlineMode();

        // The tapped position indexes TagFonts directly, which works because the adapter is always
        // built on that list.
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                itemSelected = TagFonts.get(position);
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

        // Clearing the query means the reload below is not narrowed by any search text.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;

    }

    public boolean onQueryTextSubmit(String query) {

        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // On submit, queries of one or two characters are ignored. For example, "ab" does nothing,
        // while "abc" or an empty query reloads.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;

    }

    public boolean onQueryTextChange(String newText) {

        MivirioLog.i(TAG, "onQueryTextChange: " + newText);

        // Online, typing only reloads when the box is cleared, and searching waits for submit.
        // Offline, every keystroke reruns the local query.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }

        return true;

    }

    @Override
    public void setFields(View view) {

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        rvItems            = (RecyclerView) view.findViewById(R.id.recycler_view);
        search             = (SearchView) view.findViewById(R.id.search_view);
        txtFooter          = (TextView) view.findViewById(R.id.txt_footer_recyclerview);
        btnClose           = (Button) view.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button is enabled only online, because online searches run on submit.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener(action -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });

    }

    @Override
    public void checkOnlineMode() {

        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }

    }

    @Override
    public void getData(boolean isPagination, final RecyclerView view) {

        // The spinner is started here and stopped on every exit path below: no connection, empty
        // data, failed sign-in and request failure.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {

            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;

        } else if (!isPagination) {
            // A non-paginated call is a full reload. It resets paging and empties the list, then
            // notifies the adapter so the old rows disappear before the response arrives.
            page = 1;
            totalPages = 0;
            TagFonts.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The client must sign in first. getFilter is evaluated only after sign-in succeeds, so it
        // uses the page value current at that moment.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {

                if (success) {
                    MivirioClient.getInstance().getTagFont(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TagFont>>() {

                        @Override
                        public void onResponse(GenericResponseGet<TagFont> response) {

                            if (response.getData() != null) {

                                // The total page count is derived from the response metadata for
                                // the page just requested.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);

                                // curSize is taken before addAll, so the inserted range starts at
                                // the old end. For example, 20 shown rows and 20 received gives
                                // notifyItemRangeInserted(20, 20). Posting to the view defers the
                                // notification out of the scroll callback.
                                if (isPagination) {
                                    final int curSize = adapter.getItemCount();
                                    final int insertedCount = response.getData().size();
                                    TagFonts.addAll(response.getData());
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, insertedCount);
                                        }
                                    });
                                } else {
                                    // A full load adopts the response list itself as TagFonts and
                                    // builds a fresh adapter on it, so later appends go into this
                                    // list.
                                    TagFonts = response.getData();
                                    adapter = new RecyclerViewAdapter(TagFonts, context, table);
                                    rvItems.setAdapter(adapter);
                                }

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

    @Override
    public Map<String, String> getFilter() {

        Map<String, String> filterMap = new HashMap<>();
        String field = null;
        ArrayList listFilter = new ArrayList<>();

        // The search text is matched against the description column with a case-insensitive
        // pattern placeholder, which MivirioClient fills from the query.
        if (!search.getQuery().toString().isEmpty()) {

            field = table + ".description ILIKE ? ";
            listFilter.add(MivirioClient.getFilterOR(field, MivirioClient.getArrayOfValues(field, search.getQuery().toString()), "",""));
        }

        // Any extra conditions from _filterRecyclerView are merged into the same filter list
        // before it is serialized.
        listFilter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, listFilter, _filterRecyclerView, false);

        // The request carries the static page, so the scroll listener must increment it before
        // calling getData.
        filterMap.put("page", String.valueOf(page));
        filterMap.put("filter", MivirioClient.getJSONArray(listFilter));
        filterMap.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filterMap.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return filterMap;

    }

    @Override
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {

            // Pull-to-refresh online forces a full reload from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                getData(false, null);
            });

            // The previous listener is removed so repeated calls do not stack several listeners,
            // each of which would load pages.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // The check uses the fragment's static page rather than the listener's own
                    // page argument. For example, with page 3 and totalPages 3, nothing more is
                    // requested.
                    if (ListViewTagFont.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {

                        if (Utils.isConnected(context)) {

                            swipeRefreshLayout.setRefreshing(true);
                            // The page is incremented before getData so that getFilter asks for
                            // the next page.
                            ListViewTagFont.page++;
                            getData(true, view);

                        } else {
                            Utils.msgInternetChecks(context);
                        }

                    }

                }

            };

            rvItems.addOnScrollListener(scrollListener);
            getData(false, null);

        } else {
            Utils.msgInternetChecks(context);
        }

    }

    @Override
    public void prepareListDataLocal() {

        try {
            // Offline there is nothing to refresh, so pull-to-refresh only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

            long itemCount = 0;
            // The count and the first page, requested as page 0, use the same filter and search
            // text, so the footer total matches the list.
            itemCount = RecyclerViewDao.getCountTagFont(databaseHelper, _filterRecyclerView, (search.getQuery().toString()));
            TagFonts = RecyclerViewDao.getAllTagFont(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
            adapter = new RecyclerViewAdapter(TagFonts, getActivity(), table);
            rvItems.setAdapter(adapter);

            if (itemCount >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(itemCount)));
            }

            // The count is captured once and stays fixed for this listener's lifetime, until the
            // next local load replaces it.
            final long finalItemCount = itemCount;
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    // More rows are fetched from the DAO while the list size does not exceed the
                    // captured count. The listener's page argument selects which local page to
                    // read.
                    if (TagFonts.size() <= finalItemCount) {

                        List<TagFont> moreItems = RecyclerViewDao.getAllTagFont(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());
                        final int curSize = adapter.getItemCount();
                        TagFonts.addAll(moreItems);

                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // The inserted count is computed after addAll from the size
                                // difference, so it equals however many rows the DAO returned.
                                adapter.notifyItemRangeInserted(curSize, TagFonts.size() - curSize);
                            }
                        });

                    }

                }

            };

            rvItems.addOnScrollListener(scrollListener);

        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

    }

    @Override
    public void sendData() {

        Intent intent = new Intent();
        // The id is sent alone and also inside the whole object serialized as JSON, so the
        // receiver can use either.
        intent.putExtra("tag_font_id", itemSelected.getId());
        intent.putExtra("tag_font", new Gson().toJson(itemSelected));
        // This requires the opener to have set a target fragment and request code. The result is
        // delivered directly to that fragment's onActivityResult.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        // The fragment removes itself only after the result is delivered, returning the user to
        // the target screen.
        getFragmentManager().popBackStack();

    }

}
