/*
 * Shows the parameters of one ExecuteSimpleChecklistActivity in a RecyclerView and saves edits to
 * them, keeping nearly all state in static fields shared by every instance. onCreateView captures
 * the context, loads the session user and builds the views, then checkOnlineMode picks a mode from
 * the app-wide online flag. In online mode getData signs in and fetches pages from the server,
 * replacing the list on a full load and appending to it as the user scrolls. In local mode the
 * list comes from the local database, and pull-to-refresh starts the GET service, then polls on a
 * background thread until that service's ready flag is true before reloading.
 * saveSimpleChecklistActivityParameter, a static entry point, sends one edited value with a PUT
 * online or stores it locally for sync offline.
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
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterListViewMaintOrderActivityParameter;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecuteSimpleChecklistActivityParametersFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "ExecuteSimpleChecklistActivityParametersFragment";

    public static AdapterListViewMaintOrderActivityParameter adapterMaintOrderActivityParameters;
    public static RecyclerViewAdapter adapter;
    /**
     * Read from the local database in onCreateView and passed to MivirioClient before every
     * sign-in this class makes.
     */
    private static SessionUser sessionUser;
    private static ListView listView;
    private static Button btnCancel;
    private static TextView txtSimpleChecklistActivityParametersTotal;
    private static View view;
    /**
     * The checklist activity whose parameters are listed, set through
     * setExecuteSimpleChecklistActivity. When null, the local list stays empty, and getFilter
     * calls getId on it, so online loading needs it set.
     */
    private static ExecuteSimpleChecklistActivity _executeSimpleChecklistActivity;
    private static boolean blockBtnSave;
    /**
     * Time of the last accepted save, from SystemClock.elapsedRealtime. It is set only in
     * saveSimpleChecklistActivityParameter, and onSaveRecord also compares against it.
     */
    private static long mLastClickTime;
    // The parameter and value last saved: the same save again within 3000 ms is skipped.
    private static String lastSaved;
    private static SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page count taken from the meta block of the last server response. onLoadMore stops asking
     * for pages once page reaches it.
     */
    private static int totalPages;
    /**
     * Shared across instances. onLoadMore adds one to it, and a full reload sets it back to 1.
     */
    private static int page = 1;


    /**
     * The rows the adapter shows. A full online load replaces this reference with the server data,
     * paging appends to it, and updateListView clears and refills it.
     */
    static List<ExecuteSimpleChecklistActivityParameter> executeSimpleChecklistActivityParameters = new ArrayList<>();
    static DatabaseHelper databaseHelper;
    /**
     * The hosting activity, captured in onCreateView so the static methods can reach resources,
     * the database and services.
     */
    static Context context;
    /**
     * True between onStart and onStop. The refresh polling loops stop once it turns false.
     */
    static boolean activeFragment;
    private static EndlessRecyclerViewScrollListener scrollListener;
    static RecyclerView recyclerView;
    private static LinearLayoutManager linearLayoutManager;

    private SearchView search;

    /**
     * Call this before the view is created, since both loading modes read the activity from the
     * static field it sets.
     */
    public void setExecuteSimpleChecklistActivity(ExecuteSimpleChecklistActivity executeSimpleChecklistActivity) {
        _executeSimpleChecklistActivity = executeSimpleChecklistActivity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/activity_recycler_view");

        context = getActivity();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user read here is the one every later sign-in from this fragment uses.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // setFields must follow the context assignment above, because the layout manager it builds
        // is created from context.
        setFields(view);

        // Runs last, once the views exist, because both modes write to the footer, the spinner and
        // the recycler view.
        checkOnlineMode();

        return view;
    }

    /**
     * Pull-to-refresh handler for local mode. When connected and visible, it starts the GET
     * service, pushes pending local changes through Utils.sendData, and hands the wait for fresh
     * data to a background thread. Otherwise it only stops the spinner.
     */
    private void refreshContent() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Utils.isConnected(context) && activeFragment) {
                    Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                    getActivity().startService(intent);
                    // Clearing the ready flag makes the polling in refreshList wait for it to
                    // become true again, instead of ending at once on a true left over from an
                    // earlier sync.
                    MivirioServiceGET.setOkSimpleChecklistActivityParameter(false);

                    Utils.sendData(databaseHelper, true, "execute_simple_checklist_activity_parameters", context);

                    // The wait sleeps between checks, so it runs off the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            refreshList();
                        }
                    }.start();

                } else {
                    swipeRefreshLayout.setRefreshing(false); //PARA DE EXIBIR O ÍCONE DE ATUALIZAR...
                }
            }
        });
    }


    /**
     * Checks the ready flag once a second and calls itself after each sleep, so a 10 second wait
     * stacks about 10 calls. If the fragment stops first, the loop ends with nothing reloaded.
     * Once the flag is true, it moves on to saveRefreshList.
     */
    private void refreshList() {
        try {
            if (MivirioServiceGET.getOkSimpleChecklistActivityParameter() == null || !MivirioServiceGET.getOkSimpleChecklistActivityParameter()) {
                if (activeFragment) {
                    Thread.sleep(1000);
                    refreshList();
                }

            } else {
                saveRefreshList();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }


    /**
     * Repeats the same flag check, which is already true when refreshList calls it, then switches
     * to the UI thread to stop the spinner and reload the list from the database. It always
     * returns true, and the caller ignores the result.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkSimpleChecklistActivityParameter() == null || !MivirioServiceGET.getOkSimpleChecklistActivityParameter()) {
                if (activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList();
                }
            } else {
                // View updates must run on the UI thread, and this method runs on the polling
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        updateListView(context);
                    }
                });
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return true;
    }


    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);

        this.search = view.findViewById(R.id.search_view);
        // The search box is hidden, so the list here is never filtered by text.
        this.search.setVisibility(View.GONE);

        txtSimpleChecklistActivityParametersTotal = view.findViewById(R.id.txt_footer_recyclerview);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnCancel = view.findViewById(R.id.btn_close);
        btnCancel.setText(R.string.wert_comeback);
        // Closing goes through onNewRecordCancel, which reports back to the target fragment before
        // popping.
        btnCancel.setOnClickListener(v -> onNewRecordCancel());

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    /**
     * Builds a fresh adapter over the current list and shows its size in the footer. Offline, the
     * list is first read from the database. Online, it uses the list getData has just assigned.
     */
    private void prepareListData() {
        if (_executeSimpleChecklistActivity != null && !MivirioApplication.isOnline()) {
            executeSimpleChecklistActivityParameters = MivirioDao.getSimpleChecklistActivityParameters(DatabaseHelper.getHelper(context), _executeSimpleChecklistActivity);
        }

        // A new adapter is built on every call, bound to whatever list the static field holds at
        // this moment.
        adapter = new RecyclerViewAdapter(executeSimpleChecklistActivityParameters, context, "execute_simple_checklist_activity_parameters");
        recyclerView.setAdapter(adapter);

        // MOSTRA TOTAL DA CONSULTA DE REGISTROS
        txtSimpleChecklistActivityParametersTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(executeSimpleChecklistActivityParameters.size())));
    }


    /**
     * Reloads the rows from the database for the current checklist activity. The list is cleared
     * and refilled in place, so the existing adapter is only notified, not replaced. If the footer
     * or adapter has not been created yet, the resulting exception is logged and shown instead of
     * thrown.
     */
    public static void updateListView(Context context) {
        try {
            executeSimpleChecklistActivityParameters.clear();
            // With no activity set, the list is left empty and the footer shows 0.
            if (_executeSimpleChecklistActivity != null) {
                executeSimpleChecklistActivityParameters.addAll(MivirioDao.getSimpleChecklistActivityParameters(DatabaseHelper.getHelper(context), _executeSimpleChecklistActivity));
            }
            txtSimpleChecklistActivityParametersTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(executeSimpleChecklistActivityParameters.size())));

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            MivirioLog.i(TAG, "Lista n\u00e3o est\u00e1 instanciada ");
            Utils.errorShows(e);
        }
    }


    /**
     * Marks every row that has a value for sync and, offline, writes it to the database. It then
     * pushes pending rows when offline and connected. It returns early for 3000 ms after
     * mLastClickTime, which it reads but does not set.
     */
    private void onSaveRecord() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
            MivirioLog.i(TAG, "onSaveRecord: N\u00c3O EXECUTAR");
            return;
        } else {
            try {

                ExecuteSimpleChecklistActivityParameter executeSimpleChecklistActivityParameter;

                if (_executeSimpleChecklistActivity != null) {
                    if (adapter.getItemCount() > 0) {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            executeSimpleChecklistActivityParameter = (ExecuteSimpleChecklistActivityParameter) adapter.getItem(i);
                            // Rows without a value are left untouched and unmarked.
                            if (executeSimpleChecklistActivityParameter.getValue() != null) {
                                executeSimpleChecklistActivityParameter.setNeedSync(true);
                                if (!MivirioApplication.isOnline()) {
                                    databaseHelper.getSimpleChecklistActivityParameterDao().update(executeSimpleChecklistActivityParameter);
                                }
                            }
                        }

                        adapter.notifyDataSetChanged();

                        //SO ENVIA SE NÃO ESTIVER ONLINE
                        if (!MivirioApplication.isOnline() && Utils.isConnected(context)) {
                            MivirioServicePOST.sendSimpleChecklistActivityParameter(databaseHelper);
                        } else {
                            sendData();
                        }
                    }
                }

            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }


    /**
     * Reports RESULT_OK with an empty intent to the target fragment, then pops this fragment. With
     * no target fragment the call throws before the pop, and the error is shown instead.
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


    /**
     * Chooses the loading mode from the app-wide online flag. Online data is fetched page by page
     * from the server, and offline data comes from the local database.
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();

        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Saves one edited parameter. A repeat of the last saved parameter and value within 3000 ms of
     * mLastClickTime is ignored, and a parameter with a null value is ignored. Online, it signs in
     * and sends a PUT. Offline, it marks the row for sync, stores it locally and pushes it if the
     * device is connected.
     */
    public static void saveSimpleChecklistActivityParameter(ExecuteSimpleChecklistActivityParameter executeSimpleChecklistActivityParameter) {
        // Key for the repeat check. A parameter with id 7 and value 12 gives "7=12". Saving "7=12"
        // again within 3000 ms is skipped, but "7=13" goes through at once.
        String saved = executeSimpleChecklistActivityParameter.getId() + "=" + executeSimpleChecklistActivityParameter.getValue();
        if (saved.equals(lastSaved) && SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
            MivirioLog.i(TAG, "onSaveRecord: N\u00c3O EXECUTAR");
            return;

        } else {
            // The timer and key are updated before the null-value check, so a null save still
            // starts a new 3000 ms window for its key.
            mLastClickTime = SystemClock.elapsedRealtime();
            lastSaved = saved;
            if (executeSimpleChecklistActivityParameter.getValue() != null) {
                if (MivirioApplication.isOnline()) {
                    // Every path through the two callbacks below dismisses this dialog: success, a
                    // false sign-in and both failures.
                    ProgressDialog progressDialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    // The PUT is sent only after sign-in reports success.
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {

                                MivirioClient.getInstance().sendSimpleChecklistActivityParameterPut(executeSimpleChecklistActivityParameter, new MivirioCallbacksClass<ExecuteSimpleChecklistActivityParameter>() {
                                    @Override
                                    public void onResponse(ExecuteSimpleChecklistActivityParameter executeSimpleChecklistActivityParameter) {
                                        Utils.dialogDismiss(progressDialog);

                                        // Only a returned row with a positive id refreshes the
                                        // list. The online path does not write the row to the
                                        // local database.
                                        if (executeSimpleChecklistActivityParameter != null && executeSimpleChecklistActivityParameter.getId() > 0) {
                                            try {
                                                adapter.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                Utils.errorShows(e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        Utils.dialogDismiss(progressDialog);
                                        Utils.alertErrors(context, Utils.getRetrofitError(error, "execute_simple_checklist_activity_parameters", context));
                                    }
                                });

                            } else {
                                Utils.dialogDismiss(progressDialog);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(progressDialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "execute_simple_checklist_activity_parameters", context));
                        }
                    });

                } else {
                    try {
                        // The row is flagged for sync and written locally first, so the change is
                        // kept even when no push follows.
                        executeSimpleChecklistActivityParameter.setNeedSync(true);
                        databaseHelper.getSimpleChecklistActivityParameterDao().update(executeSimpleChecklistActivityParameter);
                        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();

                        // The push runs only with a connection. Otherwise the row stays stored
                        // with its flag set.
                        if (Utils.isConnected(context)) {
                            MivirioServicePOST.sendSimpleChecklistActivityParameter(databaseHelper);
                        }
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
        }
    }


    /**
     * Signs in, then requests the page held in page, using the filter from getFilter. With
     * syncPage true the rows are appended; otherwise they replace the list and a new adapter is
     * built. Every failure or empty response stops the spinner. The recyclerView argument hides
     * the static field, is null on full loads, and is used only by the append branch.
     */
    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {
        ExecuteSimpleChecklistActivityParametersFragment.swipeRefreshLayout.setRefreshing(true);

        // Without a connection nothing is requested, and the spinner is turned back off.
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
                        MivirioClient.getInstance().getExecuteSimpleChecklistActivityParameter(getFilter(), new MivirioCallbacksClass<GenericResponseGet<ExecuteSimpleChecklistActivityParameter>>() {
                            @Override
                            public void onResponse(GenericResponseGet<ExecuteSimpleChecklistActivityParameter> executeSimpleChecklistActivityParameterGenericResponseGet) {
                                if (executeSimpleChecklistActivityParameterGenericResponseGet != null) {
                                    //GERA O TOTAL DE PAGINAS DE ACORDO COM A QUANTIDADE TOTAL DE DADOS E A QUANTIDADE DE DADOS POR PAGINA
                                    //E MOSTRA NO LOG DE SINCRONISMO
                                    totalPages = MivirioClient.logMetaTable(executeSimpleChecklistActivityParameterGenericResponseGet.getMeta(), "unknown_online", page);
                                    // The footer shows the server's total count from meta, not how
                                    // many rows are loaded so far.
                                    txtSimpleChecklistActivityParametersTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(executeSimpleChecklistActivityParameterGenericResponseGet.getMeta().getCount())));
                                    swipeRefreshLayout.setRefreshing(false);

                                    if (syncPage) {
                                        // start is the item count before appending. With 20 rows
                                        // shown and a page of 20 returned, positions 20 to 39 are
                                        // announced as inserted.
                                        final int start = adapter.getItemCount();
                                        executeSimpleChecklistActivityParameters.addAll(executeSimpleChecklistActivityParameterGenericResponseGet.getData());
                                        recyclerView.post(() -> adapter.notifyItemRangeInserted(start, executeSimpleChecklistActivityParameters.size() - start));

                                    } else {
                                        // The list reference is replaced. prepareListData then
                                        // binds a new adapter to it and sets the footer to this
                                        // list's size, overwriting the server total set above.
                                        executeSimpleChecklistActivityParameters = executeSimpleChecklistActivityParameterGenericResponseGet.getData();
                                        prepareListData();
                                    }
                                } else {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                swipeRefreshLayout.setRefreshing(false);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "execute_simple_checklist_activity_parameters", context));
                            }
                        });

                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "execute_simple_checklist_activity_parameters", context));
                }
            });

        } catch (Exception ex) {
            swipeRefreshLayout.setRefreshing(false);
            Utils.errorShows(ex);
        }
    }


    /**
     * Builds the query for getData: one filter on the checklist activity id, plus the current
     * page, the device language and the page size. page must already hold the page wanted.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> optionsGET = new HashMap<>();
        ArrayList<Map<String, String>> filter2 = new ArrayList<>();

        filter2.add(MivirioClient.getInstance().getFilter("execute_simple_checklist_activity_parameters.execute_simple_checklist_activity_id",
                String.valueOf(_executeSimpleChecklistActivity.getId())));

        // FILTER
        optionsGET.put("page", String.valueOf(page));
        optionsGET.put("filter", MivirioClient.getInstance().getJSON(filter2));
        optionsGET.put("lang", String.valueOf(Utils.getLocaleDevice()));
        optionsGET.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return optionsGET;
    }


    @Override
    public void sendData() {

    }


    /**
     * Resets to page 1 and loads it, makes pull-to-refresh repeat that full load, and attaches a
     * scroll listener that fetches the next page near the end of the list. Without a connection it
     * only shows the internet message, and none of this is set up.
     */
    @Override
    public void prepareListDataOnline() {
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
                public void onLoadMore(int currentPage, int totalItemsCount, final RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + currentPage + " totalItemsCount: " + totalItemsCount);
                    // There are no more pages to load. With totalPages 3, scrolling loads pages 2
                    // and 3, then page equals 3 and loading stops.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // Incremented before the call because getFilter reads page when the
                            // request is built.
                            page = page + 1;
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


    /**
     * Shows the rows from the database. Pull-to-refresh here syncs through the services and
     * reloads via refreshContent, rather than querying the server through getData.
     */
    @Override
    public void prepareListDataLocal() {
        prepareListData();

        swipeRefreshLayout.setOnRefreshListener(this::refreshContent);
    }

}
