/*
 * Shows the punch-list entries of one maintenance order in a swipe-refreshable RecyclerView, and
 * lets the user open a form for a new entry or cancel an entry with a reason by long pressing it.
 * In online mode the list comes from the server one page at a time after a sign-in, and the
 * endless scroll listener advances the shared page counter and appends each new page. In local
 * mode the list is read from the database, and a swipe starts a background sync, then polls once a
 * second until the GET service flags the punch lists as loaded. Most state lives in static fields
 * (adapter, data list, page counters, order, views), so setMaintOrder and setApproval have to be
 * called before onCreateView. Cancelling goes through validatePunchListToCancel, which needs a
 * connection and a non-empty reason before cancelMaintPunchList marks the entry and then sends it
 * or stores it locally.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMaintPunchListFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    /**
     * Built anew by every prepareListData call, and replaced along with the data list; the append
     * branch of getData counts on this instance already showing the current data.
     */
    public static RecyclerViewAdapter adapter;
    static RecyclerView recyclerView;
    static DatabaseHelper databaseHelper;
    /**
     * Shared list behind the adapter. getData and prepareListData can swap it for a new list,
     * while updateListView clears and refills it in place before notifying the adapter.
     */
    static List<MaintPunchList> data = new ArrayList<MaintPunchList>();
    /**
     * True between onStart and onStop. The one-second polling loops in refreshList and
     * saveRefreshList end once it turns false, and refreshContent does nothing while it is false.
     */
    static boolean activeFragment;
    protected static final String TAG = "TabMaintPunchListFragment";
    private static View view;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static LinearLayoutManager linearLayoutManager;
    private static TextView txtTotal;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static SessionUser sessionUser;
    /**
     * Opened by cancelMaintPunchList on the offline-but-connected path; updateListView closes it,
     * and so does any exception in either method.
     */
    private static ProgressDialog progressDialog;
    private static MaintOrder _maintOrder;
    /**
     * Page count reported by the last server response; onLoadMore stops requesting once page
     * reaches it.
     */
    private static int totalPages;
    /**
     * One-based page to request next, read by getFilter. Full reloads reset it to 1, load-more
     * raises it before the request, and every failed paged request lowers it again, so it keeps
     * naming the last page that loaded.
     */
    private static int page = 1;
    private static Button btnNewRecord;
    /**
     * When true, the new-record button is hidden and long presses never open the cancel dialog.
     */
    private static boolean isApproval;
    /**
     * Reason field of the most recent cancel dialog; validatePunchListToCancel and
     * cancelMaintPunchList read it after OK is pressed.
     */
    private EditText editDialogReasonCancelled;
    /**
     * Entry that was long pressed; sendData sends this entry and clears it after the server
     * accepts it.
     */
    private MaintPunchList itemSelected;
    /**
     * Kept so prepareListData can remove the previous listener before adding a new one, which
     * stops rebuilds from piling up listeners on the same RecyclerView.
     */
    private RecyclerView.OnItemTouchListener itemTouchListener;
    Context context;


    public TabMaintPunchListFragment() {
    }

    /**
     * Writes a static flag that every instance shares; setFields reads it for the button's
     * visibility, so it must be set before the view is created.
     */
    public void setApproval(boolean approval) {
        isApproval = approval;
    }

    /**
     * Also writes a static field, which getFilter, prepareListDataLocal, updateListView and
     * onNewRecord read later.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_listview, container, false);

        // Reports this screen to Matomo under the path "/fragment_listview".
        Piwik.configMatomo(TAG, this.getActivity(), this.getActivity().getApplication(), "/" + "fragment_listview");

        context = this.getActivity();

        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user is needed later, because sendData and getData sign in again before each
        // request.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Must run before checkOnlineMode, since both data paths use recyclerView,
        // swipeRefreshLayout and txtTotal, which are assigned here.
        setFields(view);

        checkOnlineMode();

        return view;
    }

    /**
     * Swipe handler for local mode. If there is a connection and the fragment is active, it starts
     * the GET service, clears both punch-list flags so the poll waits for this run rather than an
     * old result, and pushes local punch-list changes through Utils.sendData. It then polls on a
     * worker thread. Otherwise it only stops the spinner.
     */
    private void refreshContent() {
        this.getActivity().runOnUiThread(() -> {
            if (Utils.isConnected(context) && activeFragment) {
                Intent intent = new Intent(this.getActivity(), MivirioServiceGET.class);
                this.getActivity().startService(intent);
                MivirioServiceGET.setOkSaveMaintPunchList(false);
                MivirioServiceGET.setOkMaintPunchList(false);
                Utils.sendData(databaseHelper, true, "maint_punch_lists", context);
                // Runs on a separate thread so the Thread.sleep calls in the polling loops don't
                // block the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                }.start();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Checks the service flag once a second, treating null as not ready, and calls itself again
     * after each wait. It gives up quietly once activeFragment is false. When the flag is true it
     * hands over to saveRefreshList.
     */
    private void refreshList() {
        try {
            if (MivirioServiceGET.getOkMaintPunchList() != null && MivirioServiceGET.getOkMaintPunchList()) {
                saveRefreshList();
            } else {
                if (activeFragment) {
                    Thread.sleep(1000);
                    refreshList();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Checks the same flag and, once it is true, posts to the UI thread to stop the spinner and
     * reload from the database through updateListView; otherwise it waits a second and retries
     * while the fragment is active. The result is true on every path.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkMaintPunchList() != null && MivirioServiceGET.getOkMaintPunchList()) {
                this.getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    updateListView(context);
                });
            } else {
                if (activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList();
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
        return true;
    }

    @Override
    public void setFields(View view) {

        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer shows a total of 0 until a local or server load replaces it.
        String txtFooter = String.format(context.getString(R.string.wert_total_of), "0");
        txtTotal.setText(txtFooter);

        /* Required to ListView*/
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnNewRecord = view.findViewById(R.id.btn_new_record);
        // Shown only while MaintOrderFragment allows editing the order and the fragment is not in
        // approval mode.
        btnNewRecord.setVisibility((MaintOrderFragment.allowsEditingMaintOrder() && !isApproval) ? View.VISIBLE : View.GONE);
        btnNewRecord.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onNewRecord();
        });

        ((MainActivity) this.getActivity()).setBackgroundColorButton(view);

    }

    @Override
    public void checkOnlineMode() {
        // Online mode pages data from the server; any other mode reads the local database.
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Opens a blocking progress dialog, signs in, and then PUTs itemSelected. Every exit path
     * closes the dialog: accepted, rejected, a sign-in that returns false, and either failure.
     * Errors are turned into text with the "maint_punch_lists" key and shown in an alert.
     */
    @Override
    public void sendData() {
        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintPunchListPut(itemSelected, new MivirioCallbacksClass<MaintPunchList>() {
                        @Override
                        public void onResponse(MaintPunchList object) {
                            Utils.dialogDismiss(dialog);
                            // Only a response with a positive id counts as accepted; any other
                            // response closes the dialog and leaves the selection and the list as
                            // they were.
                            if (object != null && object.getId() > 0) {
                                try {
                                    itemSelected = null;
                                    adapter.notifyDataSetChanged();

                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse response) {
                            Utils.dialogDismiss(dialog);
                            final String error = Utils.getRetrofitError(response, "maint_punch_lists", context);
                            Utils.alertErrors(context, error);
                        }
                    });

                } else {
                    Utils.dialogDismiss(dialog);
                }
            }
            @Override
            public void onFailure(HTTPResponse response) {
                Utils.dialogDismiss(dialog);
                final String error = Utils.getRetrofitError(response, "maint_punch_lists", context);
                Utils.alertErrors(context, error);
            }
        });
    }

    /**
     * In local mode with an order set, it reloads the order's entries from the database; in online
     * mode it uses whatever getData placed in data. In both cases it then builds a new adapter,
     * sets the footer count, and reinstalls the item-touch listener.
     */
    private void prepareListData() {

        if (_maintOrder != null && !MivirioApplication.isOnline()) {
            data.clear();
            data = MivirioDao.getMaintPunchListsByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
        }

        adapter = new RecyclerViewAdapter(data, context, "maint_punch_lists");

        recyclerView.setAdapter(adapter);
        String txtFooter;
        // A null list shows a total of 0 instead of failing.
        if (data != null) {
            txtFooter = String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size()));
        } else {
            txtFooter = String.format(context.getString(R.string.wert_total_of), String.valueOf(0));
        }

        txtTotal.setText(txtFooter);

        if (itemTouchListener != null) {
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        }
        recyclerView.addOnItemTouchListener(
                itemTouchListener = new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        MivirioLog.i(TAG, "onItemClick");
                    }

                    @Override
                    public void onLongItemClick(View view, final int position) {
                        MivirioLog.i(TAG, "onLongItemClick");

                        // Long presses do nothing while the order's tabs are read-only or the
                        // fragment is in approval mode.
                        if (!MaintOrderFragment.editableTabs) return;

                        if (isApproval) return;
                        itemSelected = (MaintPunchList) adapter.getItem(position);
                        // The dialog opens only for entries whose status id is not 4, the value
                        // cancelMaintPunchList writes, so cancelled entries can't be cancelled
                        // again.
                        if (itemSelected != null && (itemSelected.getPunchListStatusId() == 0 || itemSelected.getPunchListStatusId() != 4)) {

                            LayoutInflater layoutBtnSave = getActivity().getLayoutInflater();
                            View alertlayout = layoutBtnSave.inflate(R.layout.view_dialog_box, null);

                            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctw);
                            alertDialog.setView(alertlayout);
                            alertDialog.setTitle(context.getString(R.string.wert_cancel_reason));
                            alertDialog.setCancelable(true);
                            alertDialog.setPositiveButton(getString(R.string.wert_ok), null);

                            // Saved to a field so the reason can still be read after the OK click,
                            // outside this builder.
                            editDialogReasonCancelled = (EditText) alertlayout.findViewById(R.id.editDialogBox);

                            // Calling setPositiveButton again replaces the listener-less button
                            // set above, so this handler is the one OK runs.
                            alertDialog.setPositiveButton(getString(R.string.wert_ok), (dialog, which) -> {

                                // A null id means the entry has no server id yet. In online mode
                                // it still goes through validation; offline, the linked activity
                                // and the local record are handled first.
                                if (itemSelected.getId() == null) {
                                    try {
                                        if (MivirioApplication.isOnline()) {
                                            validatePunchListToCancel(itemSelected);
                                        } else {
                                            // Resets the linked activity's sync flag, status and
                                            // punch-list description, so it no longer carries this
                                            // entry.
                                            if (itemSelected.getMaintOrderActivityId() != null) {
                                                MaintOrderActivity maintOrderActivity = MivirioDao.getMaintOrderActivityById(databaseHelper, itemSelected.getMaintOrderActivityId());
                                                maintOrderActivity.setNeedSync(false);
                                                maintOrderActivity.setStatusId(null);
                                                maintOrderActivity.setPunchListDescription("");
                                                databaseHelper.getMaintOrderActivityDao().update(maintOrderActivity);
                                            }
                                            // Looks the entry up again by its mobile id. If that
                                            // record has a server id it is cancelled through the
                                            // normal path; if not, it is deleted locally and the
                                            // list is rebuilt.
                                            MaintPunchList maintPunchList = MivirioDao.getMaintPunchListByIdMobile(databaseHelper, itemSelected);
                                            if (maintPunchList != null && maintPunchList.getId() != null) {
                                                validatePunchListToCancel(maintPunchList);
                                            } else {
                                                databaseHelper.getMaintPunchListDao().delete(maintPunchList);
                                                prepareListData();
                                            }
                                        }
                                    } catch (SQLException e) {
                                        MivirioLog.e(TAG, e.getMessage());
                                    }
                                } else {
                                    validatePunchListToCancel(itemSelected);
                                }


                                Utils.dialogDismiss(dialog);
                            });

                            alertDialog.setNegativeButton(getString(R.string.wert_cancel), (dialog, which) -> {
                                Utils.dialogDismiss(dialog);
                            });

                            AlertDialog dialog = alertDialog.create();
                            dialog.show();
                        }
                    }
                }));

    }

    /**
     * Both checks run before the entry is touched. Without a connection it shows a toast and
     * stops; with an empty reason it shows a different toast and stops. Only when both pass does
     * cancelMaintPunchList run.
     */
    private void validatePunchListToCancel(MaintPunchList maintPunchList) {
        if (!Utils.isConnected(context)) {
            Toast.makeText(context, R.string.wert_intern_checks, Toast.LENGTH_SHORT).show();
        } else {
            if (editDialogReasonCancelled != null && !TextUtils.isEmpty(editDialogReasonCancelled.getText().toString())) {
                cancelMaintPunchList(maintPunchList);
            } else {
                Toast.makeText(context, R.string.wert_cannot_empty, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets the reason, status 4 and needSync on the given entry before choosing a route. Offline
     * with a connection, the POST service sends it behind a progress dialog; offline without one,
     * the change is only stored locally; online, sendData sends itemSelected, which is the entry
     * the online callers pass in.
     */
    public void cancelMaintPunchList(MaintPunchList maintPunchList) {
        try {
            maintPunchList.setCancelReason(editDialogReasonCancelled.getText().toString());
            maintPunchList.setPunchListStatusId(4);
            maintPunchList.setNeedSync(true);

            if (!MivirioApplication.isOnline()) {
                if (Utils.isConnected(context)) {
                    progressDialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
                    MivirioServicePOST.sendMaintPunchListUpdateOnTabMaintPunchListFragment(maintPunchList, databaseHelper, context);
                } else {
                    databaseHelper.getMaintPunchListDao().update(maintPunchList);
                }
            } else {
                sendData();
            }
        } catch (Exception e) {
            MivirioLog.e(TAG, e.getMessage());
            Utils.errorShows(e);
            if (progressDialog != null && progressDialog.isShowing()) {
                Utils.dialogDismiss(progressDialog);
            }
        }
    }

    /**
     * Public and static, so it can be called without an instance. It works only outside online
     * mode: it reloads the order by mobile id and returns without changes if the order still has
     * no server id. Otherwise it refills data in place, notifies the adapter, updates the footer
     * and closes the progress dialog.
     */
    public static void updateListView(Context context) {
        try {
            if (!MivirioApplication.isOnline()) {
                _maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, _maintOrder.getIdMobile());

                if (_maintOrder.getId() == null) return;

                data.clear();
                data.addAll(MivirioDao.getMaintPunchListsByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder));
                adapter.notifyDataSetChanged();

                String txtFooter = String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size()));
                txtTotal.setText(txtFooter);

                if (progressDialog != null && progressDialog.isShowing()) {
                    Utils.dialogDismiss(progressDialog);
                }
            }
        } catch (Exception e) {
            MivirioLog.i(TAG, "Lista não está instanciada ");
            Utils.errorShows(e);
            if (progressDialog != null && progressDialog.isShowing()) {
                Utils.dialogDismiss(progressDialog);
            }
        }
    }

    /**
     * Swaps the punch-list frame for the new-entry form for the same order. Because the
     * transaction goes on the back stack, pressing back returns to this list.
     */
    public void onNewRecord() {
        try {

            TabMaintPunchListNewFragment maintPunchListEditFragment = new TabMaintPunchListNewFragment();
            maintPunchListEditFragment.setMaintOrder(_maintOrder);

            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.replace(R.id.fragment_frame_layout_maint_punch_list, maintPunchListEditFragment, "TabMaintPunchListNewFragment");
            t.addToBackStack("TabMaintPunchListNewFragment");
            t.commit();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }

    /**
     * With syncPage true it appends the next page to the list; with false it replaces the list. It
     * shows the spinner, stops early with a message when offline, and signs in before requesting
     * with getFilter, which uses the current page.
     */
    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {

        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {
                    MivirioClient.getInstance().getMaintPunchList(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintPunchList>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintPunchList> response) {

                            if (response != null) {
                                // Updates totalPages from the response meta; the footer below
                                // shows the meta count, which is the server's total and not the
                                // number of rows loaded.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);

                                String txtFooter = String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount()));
                                txtTotal.setText(txtFooter);
                                swipeRefreshLayout.setRefreshing(false);

                                if (syncPage) {
                                    // The count is taken before appending, so the inserted range
                                    // starts right after the existing rows; for example, 20 rows
                                    // plus a page of 20 notifies positions 20 to 39.
                                    int actualSize = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    recyclerView.post(() -> adapter.notifyItemRangeInserted(actualSize, data.size() - actualSize));
                                } else {
                                    // A full reload replaces the list and rebuilds the adapter,
                                    // since recyclerView is null on this path.
                                    data = response.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse response) {
                            // Undoes the increment made in onLoadMore, so the next scroll asks for
                            // the same page again.
                            if (syncPage) page--;
                            swipeRefreshLayout.setRefreshing(false);
                            final String error = Utils.getRetrofitError(response, "maint_punch_lists", context);
                            Utils.alertErrors(context, error);
                        }

                    });
                } else {
                    if (syncPage) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse response) {
                if (syncPage) page--;
                swipeRefreshLayout.setRefreshing(false);
                final String error = Utils.getRetrofitError(response, "maint_punch_lists", context);
                Utils.alertErrors(context, error);

            }
        });
    }

    /**
     * Builds the request parameters: current page, a JSON filter limiting results to
     * maint_order_origin_id equal to the order's server id, device locale and page size. It needs
     * _maintOrder to be set.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();

        ArrayList<Map<String, String>> filters = new ArrayList<>();
        filters.add(MivirioClient.getInstance().getFilter("maint_punch_lists.maint_order_origin_id", String.valueOf(_maintOrder.getId())));

        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSON(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return params;
    }

    /**
     * Only with a connection does it reset to page 1, sign in and load the first page, and then
     * register the swipe and load-more listeners. Without a connection it only shows a message, so
     * no listeners are added.
     */
    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            page = 1;

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {

                    if (success) {
                        getData(false, null);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);

                }
            });

            /* onRefresh */
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // A swipe marks the fragment active and reloads from page 1, replacing the list.
                activeFragment = true;
                page = 1;
                getData(false, null);
            });

            /* Load more */
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (TabMaintPunchListFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            TabMaintPunchListFragment.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            recyclerView.addOnScrollListener(scrollListener);

        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {

        // The order and helper go to Utils.msgOmDeleted before the list is built, and the list is
        // built only when an order is set.
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        if (_maintOrder != null) {
            prepareListData();
        }

        swipeRefreshLayout.setOnRefreshListener(this::refreshContent);
    }

    /**
     * Static, so it can be called without an instance; it shows the button once the view exists
     * and approval mode is off. Unlike setFields, it does not check allowsEditingMaintOrder.
     */
    public static void setVisible() {
        if (btnNewRecord != null && !isApproval) {
            btnNewRecord.setVisibility(View.VISIBLE);
        }
    }
}
