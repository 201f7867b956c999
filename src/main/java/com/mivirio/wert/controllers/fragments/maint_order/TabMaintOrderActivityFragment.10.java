package com.mivirio.wert.controllers.fragments.maint_order;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapterMaintOrderActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TabMaintOrderActivityFragment extends Fragment implements SearchView.OnQueryTextListener, InterfaceMivirio, ListViewMivirio {
    private static MaintOrder _maintOrder;
    static DatabaseHelper databaseHelper;
    private static LinearLayout llImageContainer;
    static List<MaintOrderActivity> maintOrderActivities;
    public static MaintPunchList maintPunchListNOK;
    private static MaintReq maintReqNOK;
    private static RadioGroup radioGroupMaintOrderActivity;
    public static RecyclerViewAdapterMaintOrderActivity recyclerAdapterActivities;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SessionUser sessionUser;
    public static SwipeRefreshLayout swipeRefreshLayoutDetailed;
    public static SwipeRefreshLayout swipeRefreshLayoutList;
    private static String table = "maint_order_activities";
    private static View view;
    public static MaintOrderActivity maintOrderActivity = new MaintOrderActivity();
    static long countMaintOrderActivities = 0L;
    static long countParameters = 0L;
    private static String lastSearch = "";
    private static MivirioQrCode searchQrcode = null;
    private static MivirioQrCode lastSearchQrcode = null;
    static boolean activeFragment = false;
    private Button btnParameter;
    Context context;
    private ProgressDialog dialog;
    LinearLayoutManager linearLayoutManager;
    Integer previousStatus;
    private RecyclerView recyclerActivitiesView;
    private SearchView searchView;
    private ImageView searchViewCloseButton;
    private TextView totalMaintOrderActivities;
    ExecutorService executorService = Executors.newFixedThreadPool(1);

    @Override
    public void getData(final boolean paused, final RecyclerView list) {
        swipeRefreshLayoutDetailed.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            Utils.dialogDismiss(dialog);
            return;
        }

        try {
            MivirioClient.getInstance().getMaintOrderActivity(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {
                @Override
                public void onResponse(GenericResponseGet<MaintOrderActivity> body) {
                    if (body != null && body.getData().size() > 0) {
                        TabMaintOrderActivityFragment.swipeRefreshLayoutDetailed.setRefreshing(false);
                        countMaintOrderActivities = body.getMeta().getCount();
                        totalMaintOrderActivities.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(body.getMeta().getCount())));
                        maintOrderActivity = body.getData().get(0);
                        if (maintOrderActivity != null) {
                            previousStatus = maintOrderActivity.getStatusId();
                            if (maintOrderActivity.getMaintOrderActivityParametersCount() > 0) {
                                countParameters = maintOrderActivity.getMaintOrderActivityParametersCount();
                                btnParameter.setVisibility(View.VISIBLE);
                                btnParameter.setText(String.format(getString(R.string.wert_qtd_parameter), String.valueOf(countParameters)));
                            } else {
                                btnParameter.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        countMaintOrderActivities = 0;
                        maintOrderActivity = null;
                    }
                    prepareListData();
                    Utils.dialogDismiss(dialog);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                    swipeRefreshLayoutDetailed.setRefreshing(false);
                }

            });
        } catch (Exception e) {
            Utils.dialogDismiss(dialog);
            swipeRefreshLayoutDetailed.setRefreshing(false);
            Utils.errorShows(e);
        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> field = new HashMap<>();
        ArrayList where = new ArrayList();
        ArrayList<Map<String, String>> orderBy = new ArrayList<Map<String, String>>();
        if (TextUtils.isEmpty(searchView.getQuery().toString()) && searchQrcode == null) {
            clearSearchVars();
        } else {
            if (!TextUtils.isEmpty(searchView.getQuery().toString())) {

                if (_maintOrder.getMaintServiceType() != null && (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE ||
                        _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
                    String sqlOR = "maint_order_activities.task ILIKE ? ";
                    sqlOR += " OR asset_record_ident ILIKE ? OR vehicle_record_ident ILIKE ? OR first_loc_record_ident ILIKE ?";
                    sqlOR += " OR second_loc_record_ident ILIKE ? OR third_loc_record_ident ILIKE ?";
                    sqlOR += " OR fourth_loc_record_ident ILIKE ? OR asset_part_record_ident ILIKE ?";
                    sqlOR += " OR assembly_record_ident ILIKE ? OR component_record_ident ILIKE ?";
                    sqlOR += " OR component_part_record_ident ILIKE ? OR inspect_part ILIKE ? ";

                    where.add(MivirioClient.getInstance().getFilterOR(sqlOR, MivirioClient.getArrayOfValues(sqlOR, searchView.getQuery().toString()), "", ""));
                } else {
                    where.add(MivirioClient.getInstance().getFilterOR("maint_order_activities.task ILIKE ? ", "", "", ""));
                }

                if (!lastSearch.equals(searchView.getQuery().toString())) {
                    lastSearch = searchView.getQuery().toString();
                    MaintOrderFragment.setCurrentPageMaintOrderActivity(0);
                }
            }
            if (searchQrcode != null && _maintOrder != null && (_maintOrder.getMaintServiceType() != null && (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE ||
                    _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE))) {
                String qrCode = "";
                switch (searchQrcode.getTable()) {
                    case "assets":
                        qrCode = "maint_order_activities.asset_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.vehicle_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.assembly_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.component_id = " + searchQrcode.getId();
                        break;
                    case "locations":
                        qrCode = "maint_order_activities.first_loc_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.second_loc_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.third_loc_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.fourth_loc_id = " + searchQrcode.getId();
                        break;
                    case "asset_parts":
                        qrCode = "maint_order_activities.asset_part_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.asset_part_child_id = " + searchQrcode.getId();
                        break;
                }

                if (!qrCode.isEmpty())
                    where.add(MivirioClient.getInstance().getFilterOR(qrCode, "", "", ""));

                if (searchQrcode != lastSearchQrcode) {
                    lastSearchQrcode = searchQrcode;
                    MaintOrderFragment.setCurrentPageMaintOrderActivity(0);
                }
            }
        }

        if (sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getSpecialtyId() != null) {
            where.add(MivirioClient.getInstance().getFilterOR("maint_order_activities.specialty_id = " + sessionUser.getEmployee().getSpecialtyId() + " OR maint_order_activities.specialty_id IS NULL", "", "", ""));
        }

        where.add(MivirioClient.getInstance().getFilter("maint_order_activities.maint_order_id", String.valueOf(_maintOrder.getId())));
        orderBy.add(MivirioClient.getInstance().getSort("maint_order_activities.sequence", "ASC"));
        orderBy.add(MivirioClient.getInstance().getSort("maint_order_activities.specialty_id", "ASC"));
        if (_maintOrder != null && _maintOrder.getMaintServiceType() != null && (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE ||
                _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
            orderBy.add(MivirioClient.getInstance().getSort("maint_order_activities.asset_id", "ASC"));
            orderBy.add(MivirioClient.getInstance().getSort("maint_order_activities.vehicle_id", "ASC"));
        }
        orderBy.add(MivirioClient.getInstance().getSort("maint_order_activities.number", "ASC"));

        field.put("filter", MivirioClient.getInstance().getJSONArray(where));
        field.put("sort", MivirioClient.getInstance().getJSON(orderBy));
        field.put("lang", String.valueOf(Utils.getLocaleDevice()));

        return field;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {

            boolean shouldPaginate = MaintOrderFragment.getCurrentActivityPagination() > 1;
            swipeRefreshLayoutList.setRefreshing(true);

            MaintOrderFragment.getMaintOrderActivities(getFilter(), () -> {
                maintOrderActivities = MaintOrderFragment.getMaintOrderActivities();
                recyclerAdapterActivities.setAllData(maintOrderActivities);
                if (maintOrderActivities.size() > MaintOrderFragment._currentPageMaintOrderActivity)
                    maintOrderActivity = maintOrderActivities.get(MaintOrderFragment._currentPageMaintOrderActivity);
                countMaintOrderActivities = MaintOrderFragment.getMaintOrderActivitiesCount();
                prepareListData();
                prepareMaintOrderActivityData();
                recyclerAdapterActivities.notifyDataSetChanged();
                swipeRefreshLayoutList.setRefreshing(false);
            }, false, shouldPaginate);

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                    MivirioLog.i("TabMaintOrderActivityFragment", "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (MaintOrderFragment.getCurrentActivityPagination() >= MaintOrderFragment.getTotalPagesMaintOrderActivity())
                        MivirioLog.i("TabMaintOrderActivityFragment", "Já fez a sincronização de todas as paginas");
                    else if (Utils.isConnected(TabMaintOrderActivityFragment.this.context)) {
                        if (MaintOrderFragment.verifyActivityPagination((int) MaintOrderFragment.getMaintOrderActivitiesCount()))
                            prepareListDataOnline();
                    }
                }
            };
            recyclerActivitiesView.addOnScrollListener(scrollListener);
        } else {
            Utils.msgInternetChecks(context);
            Utils.dialogDismiss(dialog);
        }
    }

    @Override
    public void prepareListDataLocal() {
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        if (_maintOrder != null) {
            prepareListData();
        }

        swipeRefreshLayoutDetailed.setOnRefreshListener(() -> {
            checkOnlineMode();
            swipeRefreshLayoutDetailed.setRefreshing(false);
        });

        swipeRefreshLayoutList.setOnRefreshListener(() -> {
            if (MivirioApplication.isOnline())
                prepareListData();
            swipeRefreshLayoutList.setRefreshing(false);
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i("TabMaintOrderActivityFragment", "onQueryTextSubmit");

        ImageView closeButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        if (closeButton != null) closeButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(searchView.getQuery().toString()) && searchQrcode == null) {
            searchViewCloseButton.setVisibility(View.GONE);
        } else {
            searchViewCloseButton.setVisibility(View.VISIBLE);
        }
        Utils.hideKeyboardView(context, view);

        if (MivirioApplication.isOnline()) {
            if (!TextUtils.isEmpty(searchView.getQuery().toString()) && query.length() > 2) {
                checkOnlineMode(true);
            } else {
                lastSearch = "";
            }
        } else {
            if (query.length() > 2) prepareListData();
            else if (query.equals("")) prepareListData();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i("TabMaintOrderActivityFragment", "onQueryTextChange ");

        ImageView closeButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        if (closeButton != null) closeButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(searchView.getQuery().toString()) && searchQrcode == null) {
            searchViewCloseButton.setVisibility(View.GONE);
        } else {
            searchViewCloseButton.setVisibility(View.VISIBLE);
        }

        if (MivirioApplication.isOnline() && query.length() == 0) {
            if (!lastSearch.equals(searchView.getQuery().toString()) || lastSearchQrcode != searchQrcode) {
                Utils.hideKeyboard(context, view);
                clearSearchVars();
                checkOnlineMode(true);
            }
        } else {
            if (!MivirioApplication.isOnline() && (query.equals("") || query.length() > 2)) {
                prepareListData();
            }
        }

        return true;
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

    public static void setVisible() {
        if (countMaintOrderActivities > 0) {
            if (llImageContainer != null)
                llImageContainer.setVisibility(View.VISIBLE);
            if (radioGroupMaintOrderActivity != null)
                radioGroupMaintOrderActivity.setVisibility(View.VISIBLE);
        }
    }

    public static void clearSearchVars() {
        lastSearch = "";
        searchQrcode = null;
        lastSearchQrcode = null;
    }

    interface ResizeCallback {
        void execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executorService.shutdown();
    }

    public void clearForm() {
        maintPunchListNOK = null;
        maintReqNOK = null;
        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
    }
}
