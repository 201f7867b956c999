/*
 * Shows the material usages recorded against one maintenance order and lets the user record a new
 * usage or start a return for an existing one. Nearly all state is static, so the order and
 * approval flag must be set through the setters before onCreateView runs. onCreateView reads the
 * area settings, binds the views and then picks a data source. When online, the list is paged from
 * the server through getData and getFilter. When offline, it is read from the local database, and
 * a pull to refresh starts the sync service and polls until that service reports the materials
 * usage sync as done, then reloads the list through updateListView.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.Setting;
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
import java.util.Optional;

public class TabMaintOrderMaterialUsageFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    static Context context;
    View view;
    protected static final String TAG = "TabMaintOrderMaterialUsageFragment";
    public static RecyclerViewAdapter adapter;
    static RecyclerView recyclerView;
    private static LinearLayoutManager linearLayoutManager;
    /**
     * Shared list behind the adapter. getData and prepareListData replace it with a new list,
     * while updateListView and paged loads change it in place.
     */
    protected static List<MaintOrderMaterialsUsage> data = new ArrayList<>();
    /**
     * Page count from the last server response's meta. The scroll listener compares the current
     * page against it to decide whether to load more.
     */
    private static int totalPages;
    private static MaintOrder _maintOrder;
    private static TextView txtTotal;
    private static Button btnNewRecord;
    /**
     * True between onStart and onStop. The polling loops in refreshList and saveRefreshList keep
     * waiting only while this is set, so they stop once the fragment is stopped.
     */
    static boolean activeFragment;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Current server page, sent by getFilter. It is reset to 1 on a full reload, incremented
     * before loading the next page and decremented when that load fails so the same page can be
     * requested again.
     */
    private static int page = 1;
    private static EndlessRecyclerViewScrollListener scrollListener;
    Integer areaId;
    /**
     * Resolved again in every onCreateView from area or global settings. A stored value of "0"
     * sets it to true, and while it is true the new-record button stays hidden.
     */
    static boolean HIDE_FORM_MATERIAL_USAGE = true;
    static boolean SHOW_MAINT_ORDER_MATERIAL_RETURN = true;
    private static boolean isApproval;

    /**
     * Stored statically and read by setFields and setVisible. A true value keeps the new-record
     * button hidden.
     */
    public void setApproval(boolean approval) {
        isApproval = approval;
    }

    /**
     * Must be called before the fragment's view is created. onCreateView, getFilter and both
     * data-loading paths read this static order.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
//        piwik controle de analytics
        String fragmentName = TabMaintOrderMaterialUsageFragment.class.getSimpleName();
        Piwik.configMatomo(fragmentName, getActivity(), getActivity().getApplication(), "/fragment_listview");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Online orders supply their area id directly, while offline ones take it from the
        // attached area object. With no order, areaId stays null.
        if (MivirioApplication.isOnline() && _maintOrder != null) {
            areaId = _maintOrder.getAreaId();
        } else if (_maintOrder != null && _maintOrder.getArea() != null) {
            areaId = _maintOrder.getArea().getId();
        }

        try {
            // Each setting is first looked up for the order's area and, only if absent there,
            // under the global key. For example, an area value of "0" wins over a global "1".
            boolean materialMovementOnOM = false;
            Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MATERIAL_MOVEMENT_ON_OM, areaId);
            if (setting != null) {
                if (setting.getSettingValue().equals("1")) {
                    materialMovementOnOM = true;
                }
            } else {
                setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MATERIAL_MOVEMENT_ON_OM);
                if (setting != null) {
                    if (setting.getSettingValue().equals("1")) {
                        materialMovementOnOM = true;
                    }
                }
            }

            // The default is set before each lookup so a value from an earlier instance does not
            // carry over when neither the area nor the global setting exists.
            HIDE_FORM_MATERIAL_USAGE = false;

            setting = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_FORM_MATERIAL_USAGE, areaId);
            if (setting != null) {
                if (setting.getSettingValue().equals("0")) {
                    HIDE_FORM_MATERIAL_USAGE = true;
                }
            } else {
                setting = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_FORM_MATERIAL_USAGE);
                if (setting != null) {
                    if (setting.getSettingValue().equals("0")) {
                        HIDE_FORM_MATERIAL_USAGE = true;
                    }
                }
            }

            SHOW_MAINT_ORDER_MATERIAL_RETURN = false;

            setting = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_MAINT_ORDER_MATERIAL_RETURN, areaId);
            if (setting != null) {
                if (setting.getSettingValue().equals("1")) {
                    SHOW_MAINT_ORDER_MATERIAL_RETURN = true;
                }
            } else {
                setting = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_MAINT_ORDER_MATERIAL_RETURN);
                if (setting != null) {
                    if (setting.getSettingValue().equals("1")) {
                        SHOW_MAINT_ORDER_MATERIAL_RETURN = true;
                    }
                }
            }

            setFields(view);

            // When material movement is enabled and the app is online, a server refresh is started
            // here in addition to the normal load that checkOnlineMode triggers next.
            if (materialMovementOnOM && MivirioApplication.isOnline()) {
                refreshContentSetting();
            }
            checkOnlineMode();

        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
        return view;
    }

    /**
     * Runs on the UI thread because it starts a service and may stop the refresh spinner. It
     * pushes pending local usages through Utils.sendData, clears the service's done flag, then
     * waits for that flag on a background thread so the UI thread is not blocked.
     */
    private void refreshContent() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Utils.isConnected(context) && activeFragment) {
                    Intent i = new Intent(getActivity(), MivirioServiceGET.class);
                    getActivity().startService(i);
                    Utils.sendData(databaseHelper, true, "maint_order_materials_usages", context);
                    // The flag is cleared before polling starts, so refreshList waits for this
                    // sync instead of returning at once on an earlier completion.
                    MivirioServiceGET.setOkMaintOrderMaterialsUsage(false);

                    new Thread() {
                        @Override
                        public void run() {
                            refreshList();
                        }
                    }.start();

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Same sequence as refreshContent, except that it asks MivirioServiceGET.refreshContent to
     * refresh the materials usages instead of sending local data first.
     */
    private void refreshContentSetting() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Utils.isConnected(context) && activeFragment) {
                    Intent i = new Intent(getActivity(), MivirioServiceGET.class);
                    getActivity().startService(i);
                    MivirioServiceGET.refreshContent(databaseHelper, "maint_order_materials_usages");
                    MivirioServiceGET.setOkMaintOrderMaterialsUsage(false);
                    new Thread() {
                        @Override
                        public void run() {
                            refreshList();
                        }
                    }.start();

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Runs on a worker thread. It checks the service flag once per second by calling itself again,
     * and gives up silently once the fragment is no longer active.
     */
    private void refreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrderMaterialsUsage()) {
                saveRefreshList();
            } else if (activeFragment) {
                Thread.sleep(1000);
                refreshList();
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Same wait as refreshList. The list update is posted to the UI thread because it touches
     * views, and the method returns true in every case.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrderMaterialsUsage()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        updateListView(context);
                    }
                });
            } else if (activeFragment) {
                Thread.sleep(1000);
                saveRefreshList();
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
        // Shows a total of zero until a data source fills the list.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnNewRecord = view.findViewById(R.id.btn_new_record);
        // Hidden by default. It becomes visible only when the order allows editing, the usage form
        // is not hidden and the screen is not in approval mode.
        btnNewRecord.setVisibility(View.GONE);
        ((MainActivity)getActivity()).setBackgroundColorButton(view);


        btnNewRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                onNewRecord();
            }
        });

        if (MaintOrderFragment.allowsEditingMaintOrder() && !HIDE_FORM_MATERIAL_USAGE && !isApproval) {
            btnNewRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Builds a new adapter every time it is called. Offline, it first reloads the order's usages
     * from the database. Online, it uses whatever getData last stored in data.
     */
    private void prepareListData() {
        if (_maintOrder != null && !MivirioApplication.isOnline()) {
            data.clear();
            data = MivirioDao.getMaintOrderMaterialsUsagesByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
        }

        adapter = new RecyclerViewAdapter<>(data, context, "maint_order_materials_usages");
        if (SHOW_MAINT_ORDER_MATERIAL_RETURN){
            adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    MaintOrderMaterialsUsage item = (MaintOrderMaterialsUsage) adapter.getItem(position);
                    // Missing return totals count as zero.
                    int quantityReturned = Optional.ofNullable(item.getTotalMaintOrderMaterialUsageReturns()).orElse(0);
                    int quantityPendingReturn = Optional.ofNullable(item.getTotalPendingMaintOrderMaterialUsageReturns()).orElse(0);
                    // Returned plus pending return quantities are compared with the used quantity.
                    // For example, a quantity of 5 with 3 returned and 2 pending gives 5 >= 5, so
                    // the limit dialog is shown instead of the return form.
                    if (quantityReturned + quantityPendingReturn >= item.getQuantity()) {
                        // retorno de itens chegou no seu limite
                        ContextThemeWrapper context = new ContextThemeWrapper(TabMaintOrderMaterialUsageFragment.context, R.style.AlertDialogCustom);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                        alertDialogBuilder.setTitle(TabMaintOrderMaterialUsageFragment.context.getString(R.string.wert_alert));
                        alertDialogBuilder.setMessage(Html.fromHtml(TabMaintOrderMaterialUsageFragment.context.getString(
                                R.string.wert_validate_material_usage_return_limit_reached,
                                String.valueOf(quantityReturned),
                                String.valueOf(quantityPendingReturn)
                        ))).setPositiveButton(TabMaintOrderMaterialUsageFragment.context.getString(R.string.wert_ok),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.show();

                    } else {
                        // permitido abrir a tela para fazer o retorno de itens de uma baixa
                        TabMaintOrderMaterialUsageReturnNewFragment tabMaintOrderMaterialUsageReturnNewFragment = new TabMaintOrderMaterialUsageReturnNewFragment();

                        tabMaintOrderMaterialUsageReturnNewFragment.setMaintOrderMaterialsUsage(item);
                        tabMaintOrderMaterialUsageReturnNewFragment.setMaintOrder(_maintOrder);

                        // The return form is added over this list in the parent's frame and placed
                        // on the back stack, so pressing back returns to the list.
                        getActivity().getFragmentManager()
                                .beginTransaction()
                                .add(R.id.fragment_frame_layout_maint_order_material_usage, tabMaintOrderMaterialUsageReturnNewFragment, TabMaintOrderMaterialUsageReturnNewFragment.class.getSimpleName())
                                .addToBackStack(TabMaintOrderMaterialUsageReturnNewFragment.class.getSimpleName())
                                .commit();
                    }
                }

                @Override
                public void onImageViewSecondaryClick(int position) {
                }
            });
        }
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    /**
     * Called from saveRefreshList once the sync finishes. It acts only offline, re-reads the order
     * by its mobile id to pick up any server id assigned during sync, and refreshes the list only
     * when that id exists. The list is refilled in place rather than replaced.
     */
    public static void updateListView(Context context) {
        try {
            if (TabMaintOrderMaterialUsageFragment.context != null) {
                if (!MivirioApplication.isOnline()) {
                    _maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, _maintOrder.getIdMobile());
                    if (_maintOrder.getId() != null) {
                        data.clear();

                        data.addAll(MivirioDao.getMaintOrderMaterialsUsagesByMaintOrder(DatabaseHelper.getHelper(context),
                                _maintOrder));

                        adapter.notifyDataSetChanged();
                        txtTotal.setText(String.format(TabMaintOrderMaterialUsageFragment.context.getString(R.string.wert_total_of), String.valueOf(data.size())));
                    }
                }
            }
        } catch (Exception ex) {
            // Reached when any step throws, for example when the list has not been built yet.
            MivirioLog.i(TAG, "Lista não está instanciada ");
            Utils.errorShows(ex);
        }
    }

    /**
     * Opens the new-usage form over this list, passes it the current order and adds it to the back
     * stack.
     */
    public void onNewRecord() {
        try {
            TabMaintOrderMaterialUsageNewFragment tabMaintOrderMaterialUsageNewFragment = new TabMaintOrderMaterialUsageNewFragment();
            tabMaintOrderMaterialUsageNewFragment.setMaintOrder(_maintOrder);
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_frame_layout_maint_order_material_usage, tabMaintOrderMaterialUsageNewFragment, TabMaintOrderMaterialUsageNewFragment.class.getSimpleName())
                    .addToBackStack(TabMaintOrderMaterialUsageNewFragment.class.getSimpleName())
                    .commit();
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    @Override
    public void sendData() {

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
     * With syncPage false, the response replaces the list and the adapter is rebuilt. With
     * syncPage true, the response page is appended and only the inserted range is announced to the
     * adapter, through the given RecyclerView. A sign-in is done before each request.
     */
    @Override
    public void getData(final boolean syncPage, final RecyclerView view) {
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
                    MivirioClient.getInstance().getMaintOrderMaterialsUsage(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderMaterialsUsage>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderMaterialsUsage> response) {
                            if (response != null) {
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // The old item count marks where the new page starts. For
                                    // example, with 20 items and a 20-item page, the insertion
                                    // covers positions 20 to 39.
                                    int scrollPosition = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    view.post(() -> adapter.notifyItemRangeInserted(scrollPosition, data.size() - scrollPosition));
                                } else {
                                    data = response.getData();
                                    prepareListData();
                                }
                            } else if (syncPage) {
                                // A missing response to a page load undoes the page++ done by the
                                // scroll listener.
                                page--;
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (syncPage) page--;
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_materials_usages", context));
                        }
                    });
                } else {
                    if (syncPage) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (syncPage) page--;
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_materials_usages", context));
            }
        });
    }

    /**
     * Filters by the order's server id. Without an order no filter is added. The page size comes
     * from MivirioClient.numberDataPages.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> options = new HashMap<>();

        ArrayList<Map<String, String>> filters = new ArrayList<>();
        if (_maintOrder != null) {
            filters.add(MivirioClient.getInstance().getFilter("maint_order_materials_usages.maint_order_id", String.valueOf(_maintOrder.getId())));
        }

        // Uses the shared page counter as getData, the scroll listener and refresh have last set
        // it.
        options.put("page", String.valueOf(page));
        options.put("filter", MivirioClient.getInstance().getJSON(filters));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        options.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return options;
    }

    /**
     * Works only when connected: it resets to page 1, signs in, loads the first page and then
     * installs the swipe-refresh and endless-scroll handlers. When offline, only a message is
     * shown and no handlers are attached.
     */
    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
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

            swipeRefreshLayout.setOnRefreshListener(() -> {
                page = 1;
                getData(false, null);
            });



            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int pageNumber, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + pageNumber + " totalItemsCount: " + totalItemsCount);

                    // Stops once the last reported page is reached. For example, with totalPages
                    // 3, nothing more loads after page 3.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {

                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            page++;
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
        // The offline path still binds the refresh gesture when there is no order, but no list is
        // built then.
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        if (_maintOrder != null) {
            prepareListData();
        }
        // Offline, a pull to refresh syncs through the service, and the list is rebuilt afterwards
        // by the polling chain.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshContent());
    }

    /**
     * Called from outside to reveal the new-record button. It checks the hidden-form setting and
     * approval mode but does not check whether the order allows editing.
     */
    public static void setVisible() {
        if (btnNewRecord != null && !HIDE_FORM_MATERIAL_USAGE && !isApproval) {
            btnNewRecord.setVisibility(View.VISIBLE);
        }
    }

}
