/*
 * Shows the parameters of one checklist activity in a RecyclerView and saves edited values, in one
 * of two modes picked by MivirioApplication.isOnline(). In online mode, getData signs in through
 * MivirioClient and fetches server pages of 200 rows, replacing the list on first load or refresh
 * and appending on scroll. In local mode the list comes from the database through MivirioDao, and
 * pull-to-refresh starts the GET service and polls until it reports the parameters synced, then
 * reloads. Nearly all state lives in static fields, so the static methods updateListView and
 * saveChecklistActivityParameter work on whatever the last created view set up.
 * setChecklistActivity must be called before onCreateView, because getFilter reads the activity id
 * without a null check.
 */
package com.mivirio.wert.controllers.fragments.checklist;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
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
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChecklistActivityParametersFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ChecklistActivityParametersFragment";

    /**
     * Both are assigned in onCreateView and read by the static methods, which have no instance of
     * their own.
     */
    static DatabaseHelper databaseHelper;
    static Context context;

    /**
     * Backs the adapter. getData either replaces this reference with a server page, which is why
     * prepareListData then builds a new adapter, or appends further pages to it in place.
     */
    static List<ChecklistActivityParameter> checklistActivityParameters = new ArrayList<>();
    private SearchView search;
    private static TextView txtChecklistActivityParametersTotal;
    private static ListView listView;
    static RecyclerView recyclerView;
    public static RecyclerViewAdapter adapter;
    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * One-based server page currently loaded. The initial load and each refresh reset it to 1,
     * onLoadMore increments it, and getFilter sends it.
     */
    private static int page = 1;
    /**
     * Set from the response metadata after each fetch. Until the first response arrives it stays
     * 0, so onLoadMore sees page 1 >= 0 and loads nothing more.
     */
    private static int totalPages;

    private static Button btnCancel;
    private static ChecklistActivity _checklistActivity;
    private static SessionUser sessionUser;
    private static boolean blockBtnSave;
    /**
     * Elapsed-realtime timestamp of the last accepted save. onSaveRecord reads it and
     * saveChecklistActivityParameter both reads and writes it.
     */
    private static long mLastClickTime = 0;
    // The parameter and value last saved: the same save again within 3000 ms is skipped.
    private static String lastSaved;

    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True between onStart and onStop. The polling loops check it so they stop waiting once the
     * fragment is no longer visible.
     */
    static boolean activeFragment = false;
    private static View view;


    /**
     * The value is stored in a static field, so every instance shares the last activity set here.
     */
    public void setChecklistActivity(ChecklistActivity checklistActivity) {
        this._checklistActivity = checklistActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        Piwik.configMatomo("ChecklistActivityParametersFragment", getActivity(), getActivity().getApplication(), "/activity_recycler_view");

        context = getActivity();

        // Pans the window so a focused input stays in view instead of resizing the list layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user is passed to setRequestLogin before every sign-in below.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Must run before checkOnlineMode, which uses recyclerView, linearLayoutManager and
        // swipeRefreshLayout as assigned here.
        setFields(view);

        checkOnlineMode();

        return view;
    }


    /**
     * Pull-to-refresh handler for local mode. When connected and visible, it starts the GET
     * service, pushes pending local rows with Utils.sendData, then waits on a worker thread for
     * the sync flag. Otherwise it only stops the spinner.
     */
    private void refreshContent() {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Utils.isConnected(context) && activeFragment) {
                    Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                    getActivity().startService(intent);
                    // Clearing the flag makes refreshList wait for this service run to set it
                    // again, rather than finishing at once on a value left from an earlier sync.
                    MivirioServiceGET.setOkChecklistActivityParameter(false);
                    Utils.sendData(databaseHelper, true, "checklist_activity_parameters", context);
                    // A separate thread is needed because refreshList sleeps between checks and
                    // would otherwise block the UI thread.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            refreshList();
                        }
                    };
                    thread.start();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    // Polls once per second until the GET service has finished syncing the parameters
    private void refreshList() {
        try {
            // The flag is a Boolean object, so null is treated the same as not yet synced.
            if (MivirioServiceGET.getOkChecklistActivityParameter() != null && MivirioServiceGET.getOkChecklistActivityParameter()) {
                saveRefreshList();
            } else if (activeFragment) {
                Thread.sleep(1 * 1000);
                refreshList();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Re-checks the same flag, then moves to the UI thread to stop the spinner and reload from the
     * database. The returned value is always true.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkChecklistActivityParameter() != null && MivirioServiceGET.getOkChecklistActivityParameter()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        updateListView(context);
                    }
                });
            } else if (activeFragment) {
                Thread.sleep(1 * 1000);
                saveRefreshList();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return true;
    }


    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        // The search box is hidden because this screen filters only by the checklist activity.
        search.setVisibility(View.GONE);

        txtChecklistActivityParametersTotal = view.findViewById(R.id.txt_footer_recyclerview);

        // Kept in a field because prepareListDataOnline hands the same manager to the endless
        // scroll listener.
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        btnCancel = view.findViewById(R.id.btn_close);
        btnCancel.setText(R.string.wert_comeback);
        // The close button is relabelled as a back button and returns a result to the target
        // fragment.
        btnCancel.setOnClickListener(view1 -> onNewRecordCancel());

        // The cast requires the host activity to be a MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    /**
     * In local mode the rows are read from the database here. In online mode the list already
     * assigned by getData is used as it stands. A new adapter is created on each call.
     */
    private void prepareListData() {
        if (_checklistActivity != null) {
            if (!MivirioApplication.isOnline()) {
                checklistActivityParameters = MivirioDao.getChecklistActivityParameters(DatabaseHelper.getHelper(context), _checklistActivity);
            }
        }

        adapter = new RecyclerViewAdapter(checklistActivityParameters, context, "checklist_activity_parameters");
        recyclerView.setAdapter(adapter);

        // The footer shows the list size. On an online load this replaces the server count that
        // getData set just before, so a first page of 200 out of 450 rows shows 200.
        txtChecklistActivityParametersTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(checklistActivityParameters.size())));
    }

    /**
     * Refills the same list object that was passed to the adapter, instead of assigning a new one,
     * and then notifies the adapter of the change.
     */
    public static void updateListView(Context context) {
        try {
            checklistActivityParameters.clear();

            if (_checklistActivity != null) {
                List<ChecklistActivityParameter> checklistActivityParameters2 = MivirioDao.getChecklistActivityParameters(DatabaseHelper.getHelper(context), _checklistActivity);
                for (ChecklistActivityParameter checklistActivityParameter : checklistActivityParameters2) {
                    checklistActivityParameters.add(checklistActivityParameter);
                }
            }

            txtChecklistActivityParametersTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(checklistActivityParameters.size())));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            MivirioLog.i(TAG, "Lista não está instanciada ");
            Utils.errorShows(e);
        }
    }


    /**
     * Ignores calls within 3000 ms of the last accepted save. Otherwise it marks every row that
     * has a value as needing sync and, in local mode, writes it to the database. Pending rows are
     * then posted when the app is in local mode and connected; otherwise sendData is called.
     */
    private void onSaveRecord() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
            MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
            return;
        }

        try {
            if (_checklistActivity != null) {
                if (adapter.getItemCount() > 0) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        ChecklistActivityParameter item = (ChecklistActivityParameter) adapter.getItem(i);
                        if (item.getValue() != null) {
                            item.setNeedSync(true);
                            if (!MivirioApplication.isOnline()) {
                                databaseHelper.getChecklistActivityParameterDao().update(item);
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();

                    if (!MivirioApplication.isOnline() && Utils.isConnected(context)) {
                        MivirioServicePOST.sendChecklistActivityParameter(databaseHelper);
                    } else {
                        sendData();
                    }
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Reports RESULT_OK with an empty intent to the target fragment, then pops the back stack. If
     * no target fragment was set, the exception is shown and the pop is never reached.
     */
    private void onNewRecordCancel() {
        try {
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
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

    /************************************** MÉTODOS DA INTERFACE ********************************************/
    @Override
    public void checkOnlineMode() {
        // isOnline is the app's working mode, not network state. Connectivity is checked
        // separately with Utils.isConnected.
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void sendData() {

    }


    /**
     * Saves one edited parameter. The duplicate key is "id=value", so for id 12 a second "12=5"
     * within 3000 ms returns early, while "12=6" goes through. The key and timestamp are recorded
     * before the null-value check, so a call with no value also starts a new window.
     */
    public static void saveChecklistActivityParameter(ChecklistActivityParameter checklistActivityParameter) {
        String saved = checklistActivityParameter.getId() + "=" + checklistActivityParameter.getValue();
        if (saved.equals(lastSaved) && SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
            MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        lastSaved = saved;

        if (checklistActivityParameter.getValue() != null) {
            if (MivirioApplication.isOnline()) {
                // The dialog is dismissed on every callback path: sign-in failure, sign-in
                // returning false, PUT success and PUT failure.
                final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {

                        if (success) {
                            MivirioClient.getInstance().sendChecklistActivityParameterPut(checklistActivityParameter, new MivirioCallbacksClass<ChecklistActivityParameter>() {
                                @Override
                                public void onResponse(ChecklistActivityParameter checklistActivityParameter) {
                                    Utils.dialogDismiss(dialog);
                                    // Only a returned parameter with a positive id counts as
                                    // stored, and only then is the list refreshed.
                                    if (checklistActivityParameter != null && checklistActivityParameter.getId() > 0) {
                                        try {
                                            adapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            Utils.errorShows(e);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_activity_parameters", context));
                                }
                            });
                        } else {
                            Utils.dialogDismiss(dialog);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        Utils.dialogDismiss(dialog);
                        // This error uses a different key from the PUT failure above, so the two
                        // failures can be reported differently.
                        Utils.alertErrors(context, Utils.getRetrofitError(error, "execute_simple_checklist_activity_parameters", context));
                    }
                });
            } else {
                try {
                    // In local mode the row is marked for sync and written to the database first,
                    // so the POST service sends it when connected, or a later sync picks it up.
                    checklistActivityParameter.setNeedSync(true);
                    databaseHelper.getChecklistActivityParameterDao().update(checklistActivityParameter);

                    Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();

                    if (Utils.isConnected(context)) {
                        MivirioServicePOST.sendChecklistActivityParameter(databaseHelper);
                    }

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }
    }


    @Override
    public void prepareListDataOnline() {
        // Without a connection only a message is shown, and neither the refresh listener nor the
        // scroll listener is attached.
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            page = 1;
            getData(false, null);
            swipeRefreshLayout.setOnRefreshListener(() -> {
                page = 1;
                getData(false, null);
            });

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // With totalPages 3, pages 1 and 2 each load one more page, and once the field
                    // reaches 3 scrolling loads nothing.
                    if (ChecklistActivityParametersFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        ChecklistActivityParametersFragment.page += 1;
                        getData(true, recyclerView);
                    } else {
                        Utils.msgInternetChecks(context);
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
        prepareListData();
        // In local mode a refresh runs the service sync and polling instead of a direct server
        // fetch.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshContent());
    }

    @Override
    public void getData(boolean syncPage, RecyclerView _recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        try {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getChecklistActivityParameter(getFilter(), new MivirioCallbacksClass<GenericResponseGet<ChecklistActivityParameter>>() {
                            @Override
                            public void onResponse(GenericResponseGet<ChecklistActivityParameter> checklistActivityParameterGenericResponseGet) {
                                if (checklistActivityParameterGenericResponseGet != null) {
                                    // The page count is derived from the response metadata
                                    // together with the page just requested.
                                    totalPages = MivirioClient.getInstance().logMetaTable(checklistActivityParameterGenericResponseGet.getMeta(), "unknown_online", page);
                                    txtChecklistActivityParametersTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(checklistActivityParameterGenericResponseGet.getMeta().getCount())));

                                    swipeRefreshLayout.setRefreshing(false);

                                    if (syncPage) {
                                        // The start index is taken before appending. With 200 rows
                                        // shown and a page of 200 more, the call is
                                        // notifyItemRangeInserted(200, 200).
                                        int startIndex = adapter.getItemCount();
                                        checklistActivityParameters.addAll(checklistActivityParameterGenericResponseGet.getData());

                                        // Posted to the view's queue so the adapter is notified
                                        // after the scroll callback that started this load has
                                        // returned.
                                        _recyclerView.post(() -> adapter.notifyItemRangeInserted(startIndex, checklistActivityParameters.size() - startIndex));
                                    } else {
                                        // The list is replaced with a new reference, so
                                        // prepareListData builds a fresh adapter around it.
                                        checklistActivityParameters = checklistActivityParameterGenericResponseGet.getData();
                                        prepareListData();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                swipeRefreshLayout.setRefreshing(false);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_activity_parameters", context));
                            }
                        });
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_activity_parameters", context));
                }
            });

        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            Utils.errorShows(e);
        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> values = new ArrayList<>();

        values.add(MivirioClient.getInstance().getFilter("checklist_activity_parameters.checklist_activity_id", String.valueOf(_checklistActivity.getId())));

        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSON(values));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages200));

        return params;
    }
}
