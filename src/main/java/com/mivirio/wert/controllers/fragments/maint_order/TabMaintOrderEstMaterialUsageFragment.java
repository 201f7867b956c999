/*
 * A tab that lists the estimated material usages of one maintenance order in a RecyclerView, with
 * a footer total, pull-to-refresh and infinite scrolling. When the view is created, setFields
 * wires up the widgets and checkOnlineMode picks a loading path. Online, it signs in through
 * MivirioClient and pages results with getData and getFilter, driven by the static page counter.
 * Offline, it reads SQLite rows; a pull starts MivirioServiceGET and checks its completion flag
 * once a second before rebuilding the list. Tapping a row fetches the order's usages again and,
 * depending on reservation availability and requisition status, opens a receive or update form or
 * an options dialog that can lead to a reject. All state is held in static fields shared by every
 * instance, and setMaintOrder should be called before the view is created because the online path
 * reads the order id at once.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class TabMaintOrderEstMaterialUsageFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    /**
     * Used both as the screen name sent to Piwik and as the log tag in onLoadMore.
     */
    protected static final String TAG = "TabMaintOrderEstMaterialUsageFragment";
    Context context;

    /**
     * Assigned in onCreateView. It is used for the session lookup, for pushing pending local
     * records and for the offline order check.
     */
    static DatabaseHelper databaseHelper;

    /**
     * Rebuilt on every call to prepareListData. A load-more reuses it and only reports the
     * inserted range.
     */
    public static RecyclerViewAdapter adapter;
    /**
     * Replaced as a whole by a first-page load or an offline read, and appended to by a load-more.
     * Being static, it keeps its rows across fragment instances.
     */
    protected static List<MaintOrderEstMaterialsUsage> data = new ArrayList<>();
    private static Button btnNewRecord;
    /**
     * Set when a row is tapped, then replaced by the server copy with the same id. The dialogs,
     * the delete request and the child forms read it.
     */
    protected static MaintOrderEstMaterialsUsage itemSelected;    // marca item selecionado

    private static ViewDialog viewDialog;
    private static MaintOrder _maintOrder;
    private static SessionUser sessionUser;
    /**
     * When true, the new-record button stays hidden, row taps are ignored and setVisible does
     * nothing.
     */
    private static boolean isApproval;

    /**
     * True between onStart and onStop. Both polling loops stop waiting once it turns false, and
     * refreshContent only syncs while it is true.
     */
    static boolean activeFragment;
    static RecyclerView recyclerView;
    private static View view;
    private static SwipeRefreshLayout swipeRefreshLayout;       //  Pull down sync
    private static LinearLayoutManager linearLayoutManager;     //  infinite scrolling
    private static EndlessRecyclerViewScrollListener scrollListener; //  infinite scrolling
    /**
     * Reset to 1 when the view is created or refreshed and grows in onLoadMore; both list and
     * item requests send it.
     */
    private static int page = 1; // infinite scrolling
    /**
     * Taken from the meta of the latest list response. Until the first response arrives it is 0,
     * so onLoadMore refuses to load. With page 3 and totalPages 3, no further page is requested.
     */
    private static int totalPages;
    private static TextView txtTotal;   // footer list view

    /**
     * Stored statically, so it affects every instance and must be set before setFields runs to
     * hide the button.
     */
    public void setApproval(boolean isApproval) {
        TabMaintOrderEstMaterialUsageFragment.isApproval = isApproval;
    }

    /**
     * The order whose usages are listed. Every filter and child form reads its id.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        // Registers this screen with Piwik under the layout path.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");

        context = getActivity();
        viewDialog = new ViewDialog(getActivity());
        databaseHelper = DatabaseHelper.getHelper(context); //localDB
        // The locally stored session user, passed to setRequestLogin before each sign-in.
        sessionUser = UserDao.getSessionUser(databaseHelper); //Session User local DB

        // setFields must run before loading, because the loaders use the recyclerView,
        // swipeRefreshLayout and txtTotal it assigns.
        setFields(view);
        // The page counter is static and would otherwise keep the page reached by an earlier
        // instance.
        page = 1;
        checkOnlineMode();

        return view;
    }

    /**
     * Offline pull handler. It runs on the UI thread and syncs only when the device is connected
     * and the tab is active; otherwise it just stops the spinner.
     */
    private void refreshContent() {
        // p atualizar conteudo  refresh pull down
        getActivity().runOnUiThread(() -> {
            if (Utils.isConnected(context) && activeFragment) {
                Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intent);
                // Pushes locally saved rows of this table before the download starts.
                Utils.sendData(databaseHelper, true, "maint_order_est_materials_usages", context);
                // Both flags are cleared so that the poll below waits for the service run just
                // started, not for an earlier completion.
                MivirioServiceGET.setOkSaveMaintOrderEstMaterialsUsage(false);
                MivirioServiceGET.setOkMaintOrderEstMaterialsUsage(false);
                // The poll sleeps, so it runs on a separate thread to keep the UI thread free.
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
     * verifica se aplicacao ja fez sincronizacao de busca de dados MaintOrderEstMaterialUsage
     * roda a cada segundo
     */

    private void refreshList() {
        // Checks the service's download flag once a second by calling itself after each sleep. It
        // gives up silently when the tab stops, and any exception is passed to errorShows.
        try {
            if (MivirioServiceGET.getOkMaintOrderEstMaterialsUsage()) {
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
     * Checks the same flag again before rebuilding the list, waiting a second per retry while the
     * tab is active. It always returns true.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrderEstMaterialsUsage()) {
                // Touches views, so the rebuild is posted to the UI thread.
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    prepareListData(context);
                });
            } else {
                if (activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return true;
    }

    @Override
    public void setFields(View view) {

        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer starts at a total of 0 until a load fills it in.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf("0")));
        btnNewRecord = view.findViewById(R.id.btn_new_record);

        // The button is shown only in online mode. The editing and approval check below can still
        // hide it.
        if (MivirioApplication.isOnline()) {
            view.findViewById(R.id.btn_new_record).setVisibility(View.VISIBLE); // enable buton
        } else {
            view.findViewById(R.id.btn_new_record).setVisibility(View.GONE); // disable buton
        }

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // new record button
        btnNewRecord.setOnClickListener((View v) -> {
            Utils.hideKeyboardView(context, v);
            onNewRecord();
        });

        // Runs after the online check, so a read-only order or approval mode always hides the
        // button.
        if (!MaintOrderFragment.allowsEditingMaintOrder() || isApproval) {
            btnNewRecord.setVisibility(View.GONE);
        }

        // Row taps start the item workflow; long presses do nothing.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Approval mode is read-only, so taps are ignored.
                        if (isApproval) return;

                        // verifica se esta online ou não
                        if (!Utils.isConnected(context)) {
                            Utils.msgInternetChecks(context);
                            return;
                        }

                        // atualiza item selecionado
                        itemSelected = data.get(position);

                        // The tapped row may be stale, so its details are fetched again from the
                        // server before any action is chosen.
                        getMaintOrderEstMaterialUsage();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );
    }

    /**
     * Nothing is sent from this list; new and changed records go through the child forms.
     */
    @Override
    public void sendData() {
        // pass
    }

    /**
     * Decided once per view creation. Each path also installs its own pull-to-refresh listener.
     */
    @Override
    public void checkOnlineMode() {
        // Checks if the application mode is online or offline
        if (MivirioApplication.isOnline())
            prepareListDataOnline();//listview update from network to device
        else
            prepareListDataLocal();
    }


    /**
     * Preenche a lista criando o Object Adapter extraido da SQLite maint_order_est_materials_usages
     */
    private static void prepareListData(Context context) {

        //filter maint_order offline
        if (_maintOrder != null && _maintOrder.getId() != null && !MivirioApplication.isOnline()) {
            // The offline read applies only when an order id is known. It replaces data with that
            // order's SQLite rows; online, data keeps whatever getData stored.
            data.clear();
            data = MivirioDao.getMaintOrderEstMaterialsUsagesByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder.getId());
        }

        // A fresh adapter is bound on each call instead of notifying the old one about changes.
        adapter = new RecyclerViewAdapter(data, context, "maint_order_est_materials_usages");
        recyclerView.setAdapter(adapter);

        // The footer shows the number of rows now held in data.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    /*Get MaintOrderEst Material Reservation Available*/
    private void getMaintOrderEstMaterialUsage() {

        // Built like getFilter, but the condition key is the bare maint_order_id column, and the
        // request goes to the prediction-used endpoint.
        Map filter = new HashMap();

        ArrayList<Map<String, String>> value = new ArrayList();
        value.add(MivirioClient.getInstance().getFilter("maint_order_id", String.valueOf(_maintOrder.getId())));

        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSON(value));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        //progressBar
        viewDialog.showDialog();

        // verifica se esta online
        if (!Utils.isConnected(context)) {
            // Without a connection, the progress dialog shown just above is dismissed again and
            // the request is skipped.
            Utils.msgInternetChecks(context);
            Utils.dialogDismiss(viewDialog);
            return;
        }

        // Sets the session login, builds a client and signs in before the data call. deleteRecord
        // and getData follow the same order.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderEstMaterialsUsagePredictionUsed(filter, new MivirioCallbacksClass<GenericResponseGet<MaintOrderEstMaterialsUsage>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderEstMaterialsUsage> response) {
                            Utils.dialogDismiss(viewDialog);

                            // Only the returned page is searched for the tapped item's id. If the
                            // id is not on that page, nothing happens beyond closing the dialog.
                            if (response != null && response.getData().size() > 0) {

                                for (MaintOrderEstMaterialsUsage maintOrderEstMaterialsUsage : response.getData()) {
                                    // When the id matches, the selected item is replaced by the
                                    // fresh server copy, so later steps use current stock and
                                    // status.
                                    if (maintOrderEstMaterialsUsage.getId() == itemSelected.getId()) {
                                        itemSelected = maintOrderEstMaterialsUsage;

                                        // sem estoque
                                        if (!itemSelected.isMaterialReservationAvailable()) {
                                            // No reservation is available, so only an alert is
                                            // shown and the search stops.
                                            Utils.alertErrors(context, getString(R.string.wert_material_unavailable));
                                            break;
                                        } else {
                                            // verifica se esta aberto
                                            if (MivirioApplication.isOnline()
                                                    && itemSelected.getGeneralReqEstMaterialStatusId() != null
                                                    && itemSelected.getGeneralReqEstMaterialStatusId().intValue() == 3) {

                                                // tem registro de material retirado
                                                if (itemSelected.getMaterialUsed() > 0) {
                                                    // Online, with status id 3 and some material already
                                                    // used, the form for receiving material opens
                                                    // directly.
                                                    onReceiveMaterial();
                                                } else {
                                                    // Same status but no material used yet: the user
                                                    // chooses between receiving and rejecting.
                                                    dialogEstMaterialOptions();
                                                }

                                            } else if (itemSelected.getGeneralReqEstMaterialStatusId() == null) {
                                                // Without a status, the record is still editable, so
                                                // the update form opens. Any other status does
                                                // nothing.
                                                onUpdateRecord();
                                            }
                                            // Stops after the first matching id.
                                            break;
                                        }
                                    }

                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // The endpoint failed: the dialog is closed and the HTTP error is
                            // shown, resolved against this table's name.
                            Utils.dialogDismiss(viewDialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_est_materials_usages", context));
                        }
                    });

                } else {
                    // A sign-in that returns false only closes the dialog; no alert is shown.
                    Utils.dialogDismiss(viewDialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(viewDialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_est_materials_usages", context));
            }
        });
    }

    /**
     * Gives the selected item three choices: receive, cancel or reject.
     */
    private void dialogEstMaterialOptions() {

        // verifica se item existe
        if (itemSelected == null || itemSelected.getMaterial() == null) return;


        // The themed context gives the dialog the app's custom alert style.
        ContextThemeWrapper themeCtx = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        // criar dialog de opcoes do material
        AlertDialog.Builder dialogo = new AlertDialog.Builder(themeCtx);
        dialogo.setTitle(context.getString(R.string.wert_alert));
        // The message is filled with the material, its quantity and the general requisition
        // number.
        dialogo.setMessage(context.getString(R.string.wert_est_material_withdrawal_description,
                itemSelected.getMaterial().toString(),
                String.valueOf(itemSelected.getQuantity()),
                itemSelected.getGeneralReqNumber())
        );

        //define button
        dialogo.setPositiveButton(context.getString(R.string.wert_receive), (dialog, id) -> {
            Utils.dialogDismiss(dialog);
            onReceiveMaterial();
        });

        dialogo.setNegativeButton(context.getString(R.string.wert_cancel), (dialog, id) -> Utils.dialogDismiss(dialog));
        // Reject does not delete at once; it opens a confirmation dialog first.
        dialogo.setNeutralButton(context.getString(R.string.wert_reject), (dialog, id) -> {
            Utils.dialogDismiss(dialog);
            onDeleteRecord();

        });
        dialogo.setCancelable(true);
        dialogo.create().show();  //mostra dialogo e aguarda retorno
    }

    /**
     * Opens the usage form in update mode on the selected item. The form is added on top with a
     * back-stack entry, so going back returns to this list.
     */
    private void onUpdateRecord() {
        TabMaintOrderEstMaterialUsageNewFragment newFragment = new TabMaintOrderEstMaterialUsageNewFragment();
        newFragment.setMaintOrder(_maintOrder);
        newFragment.setMaintOrderEstMaterialUsage(itemSelected);
        newFragment.isUpdateRecord(true);
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_frame_layout_maint_order_est_material_usage, newFragment, "TabMaintOrderEstMaterialUsageNewFragment")
                .addToBackStack("TabMaintOrderEstMaterialUsageNewFragment")
                .commit();
    }

    /**
     * Deletar registro selecionado
     */
    public void onDeleteRecord() {
        // Asks for confirmation, naming the requisition number; only Yes calls deleteRecord.
        ContextThemeWrapper themeCtx = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        // criar dialog de alerta para excluir
        AlertDialog.Builder dialogo = new AlertDialog.Builder(themeCtx);
        dialogo.setTitle(context.getString(R.string.wert_alert));
        dialogo.setMessage(context.getString(R.string.wert_est_material_reject_confirmation, itemSelected.getGeneralReqNumber()));
        dialogo.setPositiveButton(context.getString(R.string.wert_yes), (dialog, id) -> {
            Utils.dialogDismiss(dialog);
            deleteRecord();
        });

        dialogo.setNegativeButton(context.getString(R.string.wert_cancel), (dialog, id) -> Utils.dialogDismiss(dialog));
        dialogo.setCancelable(true);
        dialogo.create().show();  //mostra dialogo e aguarda retorno
    }

    /**
     * The refresh spinner serves as the busy indicator for the delete request. Each failure path
     * stops it.
     */
    public void deleteRecord() {

        swipeRefreshLayout.setRefreshing(true);

        // online mode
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
                    MivirioClient.getInstance().sendMaintOrderEstMaterialUsageDelete(itemSelected, new MivirioCallbacksClass<MaintOrderEstMaterialsUsage>() {
                        @Override
                        public void onResponse(MaintOrderEstMaterialsUsage response) {
                            // After a successful reject the list is reloaded without load-more,
                            // from the first page; the reload also stops the spinner.
                            page = 1;
                            getData(false, recyclerView);
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // The delete request failed: the spinner stops and the error is shown,
                            // and the list is not reloaded.
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_est_materials_usages", context));
                        }
                    });
                } else {
                    // Sign-in returned false, so the spinner stops and nothing else happens.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_est_materials_usages", context));
            }
        });

    }

    /**
     * Opens the receive form for the selected item, with a back-stack entry so going back returns
     * to this list.
     */
    private void onReceiveMaterial() {
        TabMaintOrderEstMaterialUsageReceiveNewFragment newFragment = new TabMaintOrderEstMaterialUsageReceiveNewFragment();
        newFragment.setMaintOrder(_maintOrder);        // repassa maintOrder
        newFragment.setMaintOrderEstMaterialsUsage(itemSelected);        // repassa item selecionado
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_frame_layout_maint_order_est_material_usage, newFragment, "TabMaintOrderEstMaterialUsageReceiveNewFragment")
                .addToBackStack("TabMaintOrderEstMaterialUsageReceiveNewFragment")
                .commit();
    }

    /**
     * Abrir tela form New record
     */
    public void onNewRecord() {
        // Opens an empty usage form in create mode for the current order. It goes through the
        // activity's fragment manager, and any exception is reported through errorShows.
        try {
            TabMaintOrderEstMaterialUsageNewFragment newFragment = new TabMaintOrderEstMaterialUsageNewFragment();
            newFragment.setMaintOrder(_maintOrder);        // repassa maintOrder
            newFragment.isUpdateRecord(false);
            getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_maint_order_est_material_usage, newFragment, "TabMaintOrderEstMaterialUsageNewFragment").addToBackStack("TabMaintOrderEstMaterialUsageNewFragment").commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the polling loops and refreshContent run.
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Once the tab is no longer visible, pending polls stop at their next check.
        activeFragment = false;
    }

    /*Data from WEB_SERVICE*/
    @Override
    public void getData(boolean loadmore, RecyclerView _recyclerView) {

        // Fetches the page held in page. With loadmore the rows are appended; otherwise they
        // replace the list.
        swipeRefreshLayout.setRefreshing(true);

        // online mode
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
                    MivirioClient.getInstance().getMaintOrderEstMaterialsUsage(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderEstMaterialsUsage>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderEstMaterialsUsage> response) {
                            if (response != null) {
                                // presenca de dados de paginacao na resposta
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                // Atualiza valores do footer view
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);
                                if (loadmore) {
                                    // The old count is taken before appending. With 20 rows shown
                                    // and 20 more received, items 20 to 39 are reported as
                                    // inserted.
                                    int oldSize = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    // The change notice is posted to the RecyclerView's queue, so
                                    // it runs after the scroll callback that asked for the page.
                                    _recyclerView.post(() -> {
                                        adapter.notifyItemRangeInserted(oldSize, data.size() - oldSize);
                                    });

                                } else {
                                    // A first-page or reset load replaces the list, and the
                                    // adapter is then rebuilt.
                                    data = response.getData();
                                    prepareListData(context);
                                }

                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // onLoadMore moved page forward before the request, so a failure moves
                            // it back. If page 2 fails, page returns to 1 and the next scroll asks
                            // for page 2 again.
                            if (loadmore) page--;
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_est_materials_usages", context));
                        }
                    });
                } else {
                    // Sign-in returned false: the load-more page step is undone in the same way.
                    if (loadmore) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // A failed sign-in also undoes the page step, so the page can be requested again.
                if (loadmore) page--;
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_est_materials_usages", context));
            }
        });

    }

    @Override
    public Map<String, String> getFilter() {

        // The request sends the current page, one filter condition on the order's maint_order_id
        // column encoded as JSON, the device language and the client's page size.
        Map filter = new HashMap();

        ArrayList<Map<String, String>> value = new ArrayList();
        value.add(MivirioClient.getInstance().getFilter("maint_order_est_materials_usages.maint_order_id", String.valueOf(_maintOrder.getId())));

        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSON(value));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));


        return filter;
    }

    /**
     * Update RecyclerView element list
     * Online Mode
     */
    @Override
    public void prepareListDataOnline() {
        // Needs a connection. It signs in once to trigger the first load, then installs the pull
        // and scroll listeners; getData signs in again on each request.
        if (Utils.isConnected(context)) {

            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        // Passing null is enough here, since the view argument is used only when
                        // loadmore is true.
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

            //Pull down sync
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // A pull starts over from the first page and replaces the list.
                page = 1;
                getData(false, null);
            });

            //Infinity Scrolling update
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

                // Called as the user nears the end of the list. The decision relies on the static
                // page and totalPages fields, not on pageNumber, which is only logged.
                @Override
                public void onLoadMore(int pageNumber, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + pageNumber + " totalItemsCount: " + totalItemsCount);
                    // Requests stop once the last page reported by the server has been loaded.
                    if (page >= totalPages) {//check server total pages
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // The page counter moves forward before the request; the failure
                            // handlers in getData move it back.
                            page += 1;
                            getData(true, view);//sinc data more
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            // Added to the RecyclerView on each online preparation.
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            // Without a connection, only the message is shown; no load starts and no listeners are
            // installed.
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Update RecyclerView element list
     * Local Mode
     */
    @Override
    public void prepareListDataLocal() {

        // Called with the order and the local database on every local preparation, before the null
        // check below.
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);

        // The list is built only when an order is set; prepareListData also needs its id for the
        // SQLite filter.
        if (_maintOrder != null)
            prepareListData(context);

        //Pull down sync
        swipeRefreshLayout.setOnRefreshListener(this::refreshContent);
    }

    /**
     * Static, so other screens can show the add button again. It does nothing before the view has
     * been created or in approval mode.
     */
    public static void setVisible() {
        if (btnNewRecord != null && !isApproval)
            btnNewRecord.setVisibility(View.VISIBLE); // Enable button Add
    }

}
