/*
 * Shows the signed-in user's finished waste collection asset uses in a paged, refreshable list,
 * with an optional filter on the collect date. Opening the view, pulling to refresh, searching a
 * date range and clearing it all go through checkOnlineMode, then prepareListDataOnline, then
 * getData. getData signs in, requests one page built by getFilter, and then either replaces the
 * list or appends to it. The scroll listener raises the static page counter and asks for the next
 * page until it reaches totalPages from the server's meta data. Tapping a row opens the detail
 * fragment for that element of the static data list.
 */
package com.mivirio.wert.controllers.fragments.waste;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.WasteCollectionAssetUse;
import com.mivirio.wert.models.WasteCollectionStatus;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Lists the signed-in user's finished waste collection asset uses from the server, newest first, a
 * page at a time, optionally narrowed to a collect-date range. All state but the views, adapter
 * and activity is static, so every instance of this fragment shares it.
 */
public class WasteCollectionFinishedListFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    /**
     * Passed to logging and to the analytics setup as the screen name.
     */
    public static final String TAG = "WasteCollectionFinishedListFragment";

    Context context;
    private View view;
    /**
     * One-based page number sent as the "page" parameter; getData resets it to 1 on a full load
     * and onLoadMore raises it before an append.
     */
    private static int page = 1;
    /**
     * Page count from the last response's meta data; onLoadMore stops once page reaches it.
     */
    private static int totalPages;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    private static boolean isFilterDate = false;
    private TextView txtTotal, startedAt, finishedAt;
    private ImageView btnSearchDate, imageClearFilter;

    public RecyclerViewAdapter adapter;
    /**
     * Rows shown by the adapter: a full load replaces this list and an append adds to it, so
     * adapter positions match its indexes.
     */
    protected static List<WasteCollectionAssetUse> data = new ArrayList<>();
    /**
     * Picked dates from openDatePicker; getFilter adds a date filter only when both are non-null,
     * and the clear button resets both.
     */
    private static DateTime startDateTime, finishDateTime;
    private TableRow tableRowDates;

    /**
     * Elapsed real time of the last accepted row tap, used by the click handler; it starts at 0,
     * so the first tap passes once the device has been up over two seconds.
     */
    private static long mLastStartClick = 0;

    /**
     * Set true in onStart and false in onStop.
     */
    static boolean activeFragment;

    static ProgressDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept in the field because openDatePicker later hides the keyboard
        // against it.
        view = inflater.inflate(R.layout.fragment_waste_collection_finished_list, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_waste_collection_finished_list");
        context = getActivity();
        // The helper and the session user must be set before setFields and checkOnlineMode,
        // because getData and getFilter read sessionUser.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_waste_collection_list), PermissionUserGroupDevice.MENU_WASTE);
        setFields(view);
        // Starts the first load as soon as the views are wired.
        checkOnlineMode();
        return view;
    }

    @Override
    public void setFields(View view) {

        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);


        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // Shows zero until the first response replaces it with the server's count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Ignore repeated taps within 2 seconds
                if (SystemClock.elapsedRealtime() - mLastStartClick < 2000L) {
                    MivirioLog.i(TAG, "recyclerView.addOnItemTouchListener: NÃO EXECUTAR");
                    return;
                }
                mLastStartClick = SystemClock.elapsedRealtime();

                // The position indexes the static data list, which is the list the current adapter
                // was built from or appended to.
                WasteCollectionAssetUse wasteCollectionAssetUse = data.get(position);

                WasteCollectionFinishedDatailedFragment searchResultDetailFragment = new WasteCollectionFinishedDatailedFragment();
                searchResultDetailFragment.setWasteCollectionAssetUse(wasteCollectionAssetUse);
                ((MainActivity) getActivity()).showFragment(searchResultDetailFragment, "WasteCollectionFinishedDatailedFragment");

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        startedAt = view.findViewById(R.id.txt_started_at);
        finishedAt = view.findViewById(R.id.txt_finished_at);

        btnSearchDate = view.findViewById(R.id.btn_search_dates);
        ((MainActivity) context).changeColorImage(btnSearchDate);

        imageClearFilter = view.findViewById(R.id.imageClearFilter);
        ((MainActivity) context).changeColorImage(imageClearFilter);

        tableRowDates = view.findViewById(R.id.tableRowDates);

        btnSearchDate.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            // Both ends are required; with only one date picked, the search shows an error and
            // does not load.
            if (startDateTime == null || finishDateTime == null) {
                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_choose_a_period), getString(R.string.wert_ok), null);

            } else if (startDateTime.toLocalDate().isAfter(finishDateTime.toLocalDate())) {
                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_must_be_greater), getString(R.string.wert_ok), null);

            } else {
                // Reloads from page 1 with the date filter now present in getFilter.
                checkOnlineMode();
            }
        });

        imageClearFilter.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            startedAt.setText("");
            finishedAt.setText("");
            // Clearing both dates drops the date filter and the join, so the reload returns all
            // finished uses again.
            startDateTime = null;
            finishDateTime = null;
            checkOnlineMode();
        });

        startedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDatePicker(startedAt);
        });

        finishedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDatePicker(finishedAt);
        });

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }


    @Override
    public void checkOnlineMode() {
        // When offline nothing is requested and the list keeps what it already shows.
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        }
    }

    @Override
    public void prepareListDataLocal() {

    }

    /**
     * Builds a new adapter over the current data on each full load; the count written here is the
     * local row count, and getData overwrites it with the server's total.
     */
    private void prepareListData() {
        int totalRegisters = 0;
        if (data != null) {
            totalRegisters = data.size();
            // The last argument selects the row type in the shared adapter.
            adapter = new RecyclerViewAdapter<>(data, context, "waste_collection_asset_uses");
            recyclerView.setAdapter(adapter);
        }
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(totalRegisters)));
    }

    @Override
    public void onStart() {
        MivirioLog.v(TAG, "onStart()");
        super.onStart();
        activeFragment = true;
    }

    @Override
    public void onStop() {
        MivirioLog.v(TAG, "onStop()");
        super.onStop();
        activeFragment = false;
    }

    @Override
    public void getData(boolean isScroller, RecyclerView view) {
        // Without a session user no request is made and the list is shown empty with a total of 0.
        if (sessionUser == null) {
            data = new ArrayList<>();
            prepareListData();
            return;
        }
        // A full load starts again from the first page.
        if (!isScroller) {
            page = 1;
        }
        swipeRefreshLayout.setRefreshing(true);
        // The client is given the session user and built before signing in, and the list request
        // is made only after sign-in succeeds.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getWasteCollectionAssetUse(getFilter(), new MivirioCallbacksClass<GenericResponseGet<WasteCollectionAssetUse>>() {
                        @Override
                        public void onResponse(GenericResponseGet<WasteCollectionAssetUse> body) {

                            swipeRefreshLayout.setRefreshing(false);
                            if (body != null) {
                                // logMetaTable returns the total page count, which bounds later
                                // onLoadMore calls.
                                totalPages = MivirioClient.getInstance().logMetaTable(body.getMeta(), "unknown_online", page);

                                if (!isScroller) {
                                    WasteCollectionFinishedListFragment.data = body.getData();
                                    prepareListData();
                                } else {
                                    // The insert starts where the adapter's current rows end: with
                                    // 20 rows loaded and 20 more received, this notifies an insert
                                    // at 20 of 20 items.
                                    int startIndex = adapter.getItemCount();
                                    WasteCollectionFinishedListFragment.data.addAll(body.getData());
                                    // Posting runs the notification on a later UI pass, outside
                                    // the scroll callback in which the load started.
                                    view.post(() -> {
                                        adapter.notifyItemRangeInserted(startIndex, WasteCollectionFinishedListFragment.data.size() - startIndex);
                                    });
                                }
                                // The footer shows the server's total match count, not the number
                                // loaded; with 45 matches and one page of 20 loaded it shows 45.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(body.getMeta().getCount())));
                            }

                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // On a failed request only the spinner stops; the list keeps its
                            // previous rows and page stays as it was.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    // A failed sign-in also just stops the spinner.
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);

            }
        });

    }


    @Override
    public Map<String, String> getFilter() {

        Map<String, String> params = new HashMap<>();

        ArrayList filterList = new ArrayList<>();
        ArrayList<Map<String, String>> orderList = new ArrayList<>();

        MivirioClient.getInstance();
        // Highest ids come first, so the newest asset uses head the list and later pages hold
        // older ones.
        orderList.add(MivirioClient.getSort("waste_collection_asset_uses.id", "DESC"));

        // With a session user the rows are limited to that user's own asset uses.
        if (sessionUser != null) {
            MivirioClient.getInstance();
            filterList.add(MivirioClient.getFilterOR(
                    "waste_collection_asset_uses.user_id = " + sessionUser.getId(),
                    "",
                    "",
                    "")
            );
        }

        MivirioClient.getInstance();
        // Only the two statuses that mark a collection as done are listed.
        filterList.add(MivirioClient.getFilterOR(
                "waste_collection_asset_uses.waste_collection_status_id IN( " + WasteCollectionStatus.FINISHED + "," + WasteCollectionStatus.APPOINTMENT_ENDED + ")",
                "",
                "",
                "")
        );

        MivirioClient.getInstance();
        filterList.add(MivirioClient.getFilterOR(
                "waste_collection_asset_uses.deleted_at IS NULL ",
                "",
                "",
                "")
        );

        String initialDate = "";
        String endDate = "";

        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");

        if (startDateTime != null && finishDateTime != null) {
            // The start date is set to local midnight and printed as its UTC date; in a zone three
            // hours behind UTC, the 10th at 00:00 local is the 10th at 03:00 UTC and prints as the
            // 10th.
            initialDate = dateTimeFormatter.print(new DateTime()
                    .withZone(DateTimeZone.UTC)
                    .withMillis(startDateTime.withTime(new LocalTime(0, 0, 0)).getMillis()));

            // The end date is set to 23:59:59 local and printed as its UTC date; in a zone three
            // hours behind UTC, the 12th at 23:59:59 local is the 13th at 02:59:59 UTC and prints
            // as the 13th.
            endDate = dateTimeFormatter.print(new DateTime()
                    .withZone(DateTimeZone.UTC)
                    .withMillis(finishDateTime.withTime(new LocalTime(23, 59, 59)).getMillis()));
        }

        if (!initialDate.equals("") && !endDate.equals("")) {
            MivirioClient.getInstance();
            // The collect date belongs to waste_collections, so this entry joins that table,
            // linking each non-deleted collection to its asset use by id.
            filterList.add(MivirioClient.getFilterOR(
                    "waste_collections.deleted_at IS NULL AND waste_collections.waste_collection_asset_use_id = waste_collection_asset_uses . id",
                    "",
                    "INNER",
                    "waste_collections")
            );

            MivirioClient.getInstance();
            // Compares the collect date against the two yyyy-MM-dd strings built above.
            filterList.add(MivirioClient.getFilterOR(
                    MivirioDao.getWhereMethodWithTable(false, "waste_collections.collect_date") + " BETWEEN '" + initialDate + "' AND '" + endDate + "'",
                    "",
                    "",
                    "")
            );
        }

        // The current static page, which onLoadMore has already raised for an append.
        params.put("page", String.valueOf(page));

        MivirioClient.getInstance();
        params.put("filter", MivirioClient.getJSON(filterList));


        MivirioClient.getInstance();
        params.put("sort", MivirioClient.getJSON(orderList));

        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        MivirioClient.getInstance();
        // Rows per page, taken from MivirioClient.
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return params;
    }

    @Override
    public void prepareListDataOnline() {

        // Without a connection no load is made and no refresh or scroll listener is installed.
        if (Utils.isConnected(context)) {
            getData(false, null);
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // Searching and clearing the filter call this again, so the old scroll listener is
            // removed first to keep a single one.
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (WasteCollectionFinishedListFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // The counter rises before getData reads it in getFilter, so page 1 is
                            // followed by a request for page 2.
                            WasteCollectionFinishedListFragment.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);

        }
    }

    // Popup to choose a date
    public void openDatePicker(TextView txtView) {
        View dialogLayout = android.view.View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(dialogLayout);

        final AlertDialog mDialog = new AlertDialog.Builder(getActivity()).create();

        DatePicker datePicker = dialogLayout.findViewById(R.id.date_picker);

        dialogLayout.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            DateTime now = DateTime.now();

            // DatePicker months count from 0 and Joda months from 1, hence the +1. The current
            // hour and minute are kept, but getFilter replaces the time with the start or end of
            // the day.
            DateTime dateTime = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), now.getHourOfDay(), now.getMinuteOfHour(), 0);
            txtView.setText(dateTime.toString(getActivity().getString(R.string.wert_date_formatter)));

            // The target field is chosen by the view's id, so only the start and finish text views
            // update a date.
            if (txtView.getId() == R.id.txt_started_at) {
                startDateTime = dateTime;
            } else if (txtView.getId() == R.id.txt_finished_at) {
                finishDateTime = dateTime;
            }

            // Uses the fragment's root view to hide the keyboard.
            Utils.hideKeyboard(context, view);
            mDialog.dismiss();

        });
        mDialog.setView(dialogLayout);
        mDialog.show();
    }


    @Override
    public void sendData() {

    }
}
