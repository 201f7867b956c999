/*
 * Shows the user statuses of one status group as a selectable list for a maintenance order, and
 * lets the user toggle which of them are assigned to it, in either a primary or a secondary list.
 * The static setters pass in the order id, the group id and the primary flag. They must run before
 * the view is created, because loading and filtering read them. Online, the list is paged from the
 * server, and each tap signs in, creates or deletes the assignment remotely, then reloads page
 * one. Offline, the list comes from the local database and taps write records flagged for sync.
 * Closing returns the checked codes to the target fragment.
 */
package com.mivirio.wert.views.recyclers;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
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

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.TargetUserStatus;
import com.mivirio.wert.models.UserStatusesUserStatusGroup;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class ListViewUserStatusesUserStatusGroup extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ListViewUserStatusesUserStatusGroup";
    /**
     * One-based page of the server list. It is static, so every instance shares it and the next
     * instance starts with the value left here. Load-more raises it before fetching and lowers it
     * again when that fetch fails.
     */
    private static int page = 1;
    /**
     * Page count taken from the last server response. It stays 0 until the first page arrives, so
     * load-more does nothing before then.
     */
    private static int totalPages = 0;
    /**
     * Serves as the adapter's layout key, as the column prefix in filter conditions and as the
     * context for error messages.
     */
    private static String table = "user_statuses_user_status_groups";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Loaded in onCreateView and used to log in before every server call. Being static, it keeps
     * the previous value if loading fails.
     */
    private static SessionUser sessionUser;
    private static boolean _isPrimary;
    private static Integer _userStatusGroupId;
    private static Integer _maintOrderId;

    private Button btnClose;
    private TextView txtFooter;
    private SearchView search;
    private RecyclerView rvItems;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerViewAdapter adapter;
    /**
     * Set after any successful create, delete or local write. It decides whether closing syncs and
     * returns codes to the caller.
     */
    private boolean isTargetUserStatusUpdated = false;
    /**
     * The row last tapped. Both sendData branches read its check state and status id.
     */
    private UserStatusesUserStatusGroup itemSelected = new UserStatusesUserStatusGroup();
    /**
     * Backs the adapter. It is replaced wholesale on a first-page load and appended to when more
     * pages load.
     */
    private List<UserStatusesUserStatusGroup> allData = new ArrayList<>();
    Context context;

    static DatabaseHelper databaseHelper;

    public static void isPrimary(boolean isPrimary) {
        _isPrimary = isPrimary;
    }

    public static void setUserStatusGroupId(Integer userStatusGroupId) {
        _userStatusGroupId = userStatusGroupId;
    }

    public static void setMaintOrderId(Integer maintOrderId) {
        _maintOrderId = maintOrderId;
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
        // Show menu when having options menu in this fragment
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        context = getActivity();
        // The helper is kept in a static field, so the offline paths and the close handler all use
        // the same instance.
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            // A failure here is only reported. Loading continues with whatever session user the
            // static field already held.
            Utils.errorShows(e);
        }

        // Views must be bound before checkOnlineMode, because both loaders use the swipe layout,
        // the recycler and the footer.
        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position indexes allData, which must stay in the same order as the adapter's
                // list for this lookup to hit the tapped row.
                itemSelected = allData.get(position);

                //valida se já tiver uma selecionado primario, não autoriza inclusão de outro situação principal
                if (itemSelected.isPrimary() && itemSelected.isChecked())
                    return;

                // Any other tap toggles the row: an unchecked row is assigned and a checked one is
                // removed. A checked primary row cannot be removed by tapping it.
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        return view;
    }

    @Override
    public void sendData() {
        final TargetUserStatus newRecord = new TargetUserStatus();
        if (MivirioApplication.isOnline()) {

            if(!Utils.isConnected(context)){
                Utils.msgInternetChecks(context);
                swipeRefreshLayout.setRefreshing(false);
                return;
            }

            // The remote record ties the chosen status to the maintenance order. The target type
            // is fixed, and the same values are used offline.
            newRecord.setPrimary(_isPrimary);
            newRecord.setUserStatusId(itemSelected.getUserStatusId());
            newRecord.setTargetId(_maintOrderId);
            newRecord.setTargetType("MaintOrder");

            final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            // Every server action first signs in again with the stored session user. The create or
            // delete only runs once sign-in reports success.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        // An unchecked row sends a create. A checked row takes the other branch
                        // and sends a delete, reusing the row's assignment id.
                        if(!itemSelected.isChecked()){
                            MivirioClient.getInstance().sendTargetUserStatus(newRecord, new MivirioCallbacksClass<TargetUserStatus>() {
                                @Override
                                public void onResponse(TargetUserStatus response) {
                                    Utils.dialogDismiss(dialog);
                                    try {
                                        isTargetUserStatusUpdated = true;
                                        // A successful create reloads from page one, so the check
                                        // marks shown afterwards come from the server, not from
                                        // local state.
                                        getData(false, null);
                                    } catch (Exception e1) {
                                        Utils.errorShows(e1);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                }
                            });
                        }else{
                            // A delete identifies the server record by the assignment id held on
                            // the row; the other fields set above ride along.
                            newRecord.setId(itemSelected.getTargetUserStatusId());
                            MivirioClient.getInstance().sendTargetUserStatusDelete(newRecord, new MivirioCallbacksClass<TargetUserStatus>() {
                                @Override
                                public void onResponse(TargetUserStatus response) {
                                    Utils.dialogDismiss(dialog);
                                    try {
                                        isTargetUserStatusUpdated = true;
                                        getData(false, null);
                                    } catch (Exception e1) {
                                        Utils.errorShows(e1);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                }
                            });
                        }
                    } else
                        Utils.dialogDismiss(dialog);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });
        } else {
            try {
                // Looks up the existing local assignment for this order. The selected status id is
                // passed only for secondary lists; primary lists pass null for it.
                TargetUserStatus targetUserStatus = MivirioDao.getTargetUserStatus(databaseHelper, _maintOrderId, "MaintOrder", _isPrimary, _isPrimary ? null : itemSelected.getUserStatusId());
                if (!itemSelected.isChecked()) {
                    newRecord.setPrimary(_isPrimary);
                    newRecord.setUserStatusId(itemSelected.getUserStatusId());
                    newRecord.setTargetId(_maintOrderId);
                    newRecord.setTargetType("MaintOrder");
                    // Marks the new row for upload, so the close handler or a later sync can send
                    // it.
                    newRecord.setNeedSync(true);
                    // Only one primary may be checked. Any stored primary record is deleted
                    // outright, and every other row is unchecked in memory before the new record
                    // is saved.
                    if(_isPrimary) {
                        if (targetUserStatus != null) {
                            databaseHelper.getTargetUserStatusDao().deleteById(targetUserStatus.getIdMobile());
                        }
                        for (UserStatusesUserStatusGroup uss : allData) {
                            if (uss.getId() != itemSelected.getId()) {
                                uss.setChecked(false);
                            }
                        }
                    }
                    databaseHelper.getTargetUserStatusDao().createOrUpdate(newRecord);
                    itemSelected.setChecked(true);
                } else {
                    if (targetUserStatus != null) {
                        // A removal keeps the local row but stamps a deletion time and flags it
                        // for sync, so the server learns of the delete. When no row is found, only
                        // the check mark is cleared.
                        targetUserStatus.setDeletedAt(DateTime.now().toString());
                        targetUserStatus.setNeedSync(true);
                        databaseHelper.getTargetUserStatusDao().update(targetUserStatus);
                    }

                    itemSelected.setChecked(false);
                }
                isTargetUserStatusUpdated = true;
                // The offline path changes the list in place, so a full redraw is enough and
                // nothing is reloaded.
                adapter.notifyDataSetChanged();
            } catch (SQLException e) {
                Utils.errorShows(e);
            }
        }
    }

    @Override
    public void setFields(View v) {
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        rvItems = (RecyclerView) v.findViewById(R.id.recycler_view);
        search = (SearchView) v.findViewById(R.id.search_view);
        txtFooter = v.findViewById(R.id.txt_footer_recyclerview);
        btnClose = v.findViewById(R.id.btn_close);

        // The search box is always hidden here. Enabling its submit button below has no visible
        // effect.
        search.setVisibility(View.GONE);

        // The host activity must be a MainActivity; any other host makes this cast throw.
        MainActivity ma = (MainActivity) getActivity();
        ma.setBackgroundColorButton(v);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        if (MivirioApplication.isOnline())
            search.setSubmitButtonEnabled(true);

        btnClose.setOnClickListener(v12 -> {
            Utils.hideKeyboardView(context, v12);
            // Offline edits are pushed right away only if something changed and the device is
            // connected at close time. Otherwise they stay flagged for a later sync.
            if(!MivirioApplication.isOnline() && isTargetUserStatusUpdated && Utils.isConnected(context)) {
                MivirioServicePOST.sendTargetUserStatusNew(databaseHelper, true);
                Utils.sendData(databaseHelper, true, "target_user_statuses", context);
            }

            Intent data = new Intent();
            // Results go back only after a change. The caller then gets the checked rows' codes as
            // one comma-separated string, and the fragment must have a target set.
            if (isTargetUserStatusUpdated) {
                List<UserStatusesUserStatusGroup> items = new ArrayList<>();
                for (UserStatusesUserStatusGroup uss : allData) {
                    if (uss.isChecked()) {
                        items.add(uss);
                    }
                }

                String userStatusCodes = "";
                for (int i = 0; i < items.size(); i++) {
                    String code = "";
                    // Uses the row's own code, falls back to the nested status code, and adds an
                    // empty string if neither is set. Two checked rows with codes A and B produce
                    // "A, B".
                    if(items.get(i).getCode() != null){
                        code = items.get(i).getCode();
                    } else if(items.get(i).getUserStatus().getCode() != null) {
                        code = items.get(i).getUserStatus().getCode();
                    }
                    if(i == (items.size() - 1)){
                        userStatusCodes += code;
                    } else {
                        userStatusCodes += code + ", ";
                    }
                }

                // The extra's key tells the caller which list changed, so it can update its
                // primary or secondary text.
                String key = _isPrimary ? "target_primary_string" : "target_secondary_string";
                data.putExtra(key, userStatusCodes);

                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
            }
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline())
            prepareListDataOnline();
        else
            prepareListDataLocal();
    }

    /**
     * The flag is true when loading an extra page: results are appended and a range insert is
     * posted. False resets paging, clears the list and builds a new adapter from the first page.
     */
    @Override
    public void getData(final boolean isRefresh, final RecyclerView view) {
        swipeRefreshLayout.setRefreshing(true);

        if(!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            // An extra-page request had already raised the page, so it is lowered back. If page 2
            // became 3 and the fetch fails, the next scroll asks for 3 again.
            if (isRefresh) page -= 1;
            return;
        }

        // A first-page load resets the counters and empties the list at once, before the request
        // is sent, so stale rows never show while waiting.
        if (!isRefresh){
            page = 1;
            totalPages = 0;
            this.allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getUserStatusesUserStatusGroupByMaintOrder(getFilter(), _maintOrderId, new MivirioCallbacksClass<GenericResponseGet<UserStatusesUserStatusGroup>>() {
                        @Override
                        public void onResponse(GenericResponseGet<UserStatusesUserStatusGroup> response) {
                            if (response.getData() != null) {
                                // The total page count is taken from the response metadata. The
                                // footer shows the total record count from the same metadata.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if (isRefresh) {
                                    // The count is read before appending, so the insert notice
                                    // starts where the new rows begin. Posting it to the recycler
                                    // keeps the notice off the scroll callback.
                                    final int curSize = adapter.getItemCount();
                                    final int insertedCount = response.getData().size();
                                    allData.addAll(response.getData());
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, insertedCount);
                                        }
                                    });
                                } else {
                                    // On a first-page load the response list becomes allData
                                    // itself, and the adapter is recreated around it.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            }else{
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            // Every failed extra-page fetch rolls the page back the same way as
                            // the offline check above.
                            if (isRefresh) page -= 1;
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    if (isRefresh) page -= 1;
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                if (isRefresh) page -= 1;
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();
        ArrayList conditions = new ArrayList<>();

        // Without a group id, only the primary condition is sent, so statuses from all groups can
        // return. With group 7 on a primary list, both columns are filtered: group id "7" and
        // is_primary "true".
        if (_userStatusGroupId != null)
            conditions.add(MivirioClient.getFilter(table + ".user_status_group_id", _userStatusGroupId + ""));

        if(_isPrimary)
            conditions.add(MivirioClient.getFilter(table + ".is_primary", "true"));
        else
            conditions.add(MivirioClient.getFilter(table + ".is_primary", "false"));

        // Paging values go with the conditions: the current static page and a page size taken from
        // the client. The filter list is sent as JSON.
        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getJSON(conditions));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        // Without a connection at startup, only a message is shown. No refresh or scroll listener
        // is installed, so nothing can load until the fragment is opened again.
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int pageNumber, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + pageNumber + " totalItemsCount: " + totalItemsCount);
                    // Stops once the last known page is loaded. Because totalPages is 0 before any
                    // response, no extra page loads before the first one succeeds.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        return;
                    }

                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // The page is raised before getData; its failure paths lower it again.
                        page += 1;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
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
            // Offline there is nothing to refresh, so a pull just stops the spinner at once.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the row list use the same order, group and primary filters, so the
            // footer matches the rows shown.
            long totalItems = RecyclerViewDao.getCountUserStatusesUserStatusGroup(databaseHelper, _userStatusGroupId, "MaintOrder", _maintOrderId, _isPrimary);
            allData = RecyclerViewDao.getAllUserStatusesUserStatusGroupByGroupId(databaseHelper, 0, "MaintOrder", _maintOrderId, _userStatusGroupId, _isPrimary);
            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            // The footer is only written when the count is non-negative; otherwise it keeps its
            // layout text.
            if (totalItems >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(totalItems)));
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Only logs. Paging and selection data held in static fields survive the pause and resume
     * unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();

        MivirioLog.i(TAG, "onPause");
    }

}
