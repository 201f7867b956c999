/*
 * Shows the preventive maintenance plan interventions of one asset as a paged list fetched from
 * the server, and opens the last maintenance order of a tapped row. onCreateView wires the views
 * in setFields and then calls checkOnlineMode, which goes through prepareListDataOnline to sign in
 * and call getData, which requests a page using getFilter and builds the adapter. Paging state,
 * the adapter and most views are static fields, so every instance shares them and the latest
 * onCreateView overwrites them. The click listener reads allData by position, so allData must stay
 * the list the adapter shows.
 */
package com.mivirio.wert.controllers.fragments.data_sheet.main;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintPlanInterventions;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMaintPlansPreventiveFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    /**
     * Passed to Piwik.configMatomo in onCreateView as the screen's tracking tag.
     */
    protected static final String TAG = "TabMaintPlansPreventiveFragment";

    private static View view;
    Context context;
    /**
     * Handed to RecyclerViewAdapter as its table key and to Utils.getRetrofitError when building
     * error messages.
     */
    private static String table = "maint_plans_preventive";
    private static RecyclerViewAdapter adapter;
    private static TextView txtTotal;
    /**
     * Assigned from MivirioClient.logMetaTable after each successful page response and reset to 0
     * on a fresh load.
     */
    private static int totalPages;
    /**
     * Current page number; it starts at 1, is reset to 1 by getData(false, ...) and is sent as the
     * "page" parameter by both filter builders.
     */
    private static int page = 1;
    private ProgressDialog dialog;
    /**
     * Rows shown in the list; on a fresh load it is replaced by the response list, and on a paged
     * load the next page is appended.
     */
    private List<MaintPlanInterventions> allData = new ArrayList<>();
    /**
     * Static and public, so an asset set on one instance is seen by every instance of this
     * fragment.
     */
    public static Asset asset;
    private static SwipeRefreshLayout swipeRefreshLayout;

    private static RecyclerView recyclerView;
    private ViewDialog viewDialog;
    private static LinearLayoutManager linearLayoutManager;
    private static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    /**
     * When true, checkOnlineMode loads from the server even if MivirioApplication.isOnline()
     * reports offline.
     */
    private Boolean _forceOnline = false;

    public TabMaintPlansPreventiveFragment() {
        // Required empty public constructor
    }

    public void setAsset(Asset asset) {
        // Writes the static field through the instance, so the value applies to all instances.
        this.asset = asset;
    }

    protected Asset getAsset() {
        // Falls back to the asset held by TabDatasheetGeneralMaintPlansFragment when none was set
        // here; if both are null, getData stops after sign-in without requesting data.
        return (asset == null) ? TabDatasheetGeneralMaintPlansFragment._asset : asset;
    }

    /**
     * Must be called before the view is created, because onCreateView triggers the first load
     * through checkOnlineMode.
     */
    public void setForceOnline(Boolean forceOnline) {
        _forceOnline = forceOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_listview, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");

        // context has to be assigned before setFields, which builds the layout manager, click
        // listener and footer text with it.
        context = getActivity();
        dialog = new ProgressDialog(context);

        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user read here is later passed to setRequestLogin in prepareListDataOnline.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        viewDialog = new ViewDialog(getActivity());
        // Views are bound before checkOnlineMode because every load path touches
        // swipeRefreshLayout and viewDialog.
        setFields(view);
        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(
                () -> {
                    // A pull-to-refresh reloads from page one through the same path as the first
                    // load.
                    swipeRefreshLayout.setRefreshing(true);
                    checkOnlineMode();
                }
        );

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);

                        viewDialog.showDialog();

                        // A null id becomes the empty string and leads to the toast branch; for
                        // example an id of 42 becomes "42" and is sent as the filter id = 42.
                        Object lastMaintOrderId = allData.get(position).getLastMaintOrderId();
                        String maint_order_id = lastMaintOrderId == null ? "" : String.valueOf(lastMaintOrderId);

                        if (!TextUtils.isEmpty(maint_order_id)) {
                            MivirioClient.getInstance().getMaintOrder(getFilterMaintOrderId(maint_order_id), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                                @Override
                                public void onResponse(GenericResponseGet<MaintOrder> genericResponseGet) {
                                    try {

                                        // A null or empty result is turned into an exception, so
                                        // it is reported by Utils.errorShows and the dialog is
                                        // still hidden in finally.
                                        if (genericResponseGet == null || genericResponseGet.getData().size() <= 0)
                                            throw new Exception(context.getString(R.string.wert_error));

                                        MaintOrder maintOrder = genericResponseGet.getData().get(0);

                                        MaintOrderFragment maintOrderFragment = new MaintOrderFragment();

                                        // The order is passed through a static setter on
                                        // MaintOrderFragment, not on the new instance.
                                        MaintOrderFragment.setMaintOrder(maintOrder);
                                        // These flags tell the order screen it was opened online
                                        // from the maintenance plans list, not from home,
                                        // approval, historic or the user's own order list.
                                        maintOrderFragment.isOnline(true);
                                        maintOrderFragment.isMyMaintOrderList(false);
                                        maintOrderFragment.isHome(false);
                                        maintOrderFragment.isApproval(false);
                                        maintOrderFragment.isHistoricOM(false);
                                        maintOrderFragment.isMaintPlans(true);

                                        ((MainActivity) getActivity()).addFragment(TabMaintPlansPreventiveFragment.this, "TabMaintPlansPreventiveFragment");
                                        ((MainActivity) getActivity()).addFragment(maintOrderFragment, "TabMaintPlansPreventiveFragment");

                                        // The order screen is added over fragment_layout rather
                                        // than replacing it, and the back stack entry lets Back
                                        // return to this list.
                                        getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_layout, maintOrderFragment, "MaintOrderFragment").addToBackStack("TabMaintPlansPreventiveFragment").commit();
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    } finally {
                                        viewDialog.hideDialog();
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    viewDialog.hideDialog();
                                    // The error text is built for the "maint_orders" resource, not
                                    // for this fragment's table.
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_orders", context));
                                }
                            });
                        } else {
                            viewDialog.hideDialog();
                            Toast.makeText(context, context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer shows a total of "0" until a response supplies the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        Button btnAdd = (Button) view.findViewById(R.id.btn_new_record);
        // The new-record button of the shared layout is hidden, so this list offers no creation.
        btnAdd.setVisibility(View.GONE);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    @Override
    public void checkOnlineMode() {
        // The online path runs unless the app is offline and no forced online mode was set.
        if (!MivirioApplication.isOnline() && !_forceOnline) {
            prepareListDataLocal();
        } else {
            prepareListDataOnline();
        }
    }

    @Override
    public void prepareListDataLocal() {

    }

    @Override
    public void getData(boolean isGetPage, RecyclerView rv) {

        // Without a connection, the method only shows the connectivity message and stops the
        // refresh indicator.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        } else {

            // When isGetPage is false this is a fresh load, so the paging state and the rows are
            // reset before the request.
            if (!isGetPage) {
                page = 1;
                totalPages = 0;
                allData.clear();
            }

            // A sign-in runs before every data request; a failed sign-in only clears the progress
            // indicators.
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success && getAsset() != null) {
                        MivirioClient.getInstance().getMaintPlansPreventive(getAsset().getId(), getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintPlanInterventions>>() {
                            @Override
                            public void onResponse(GenericResponseGet<MaintPlanInterventions> genericResponseGet) {
                                try {
                                    if (genericResponseGet.getData() != null) {
                                        // The total page count comes from the response meta
                                        // together with the page just requested.
                                        totalPages = MivirioClient.logMetaTable(genericResponseGet.getMeta(), "unknown_online", page);

                                        // The footer shows the server's total count for all pages,
                                        // not the number of rows loaded so far.
                                        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(genericResponseGet.getMeta().getCount())));

                                        swipeRefreshLayout.setRefreshing(false);

                                        // rv is read only in this branch, so callers passing false
                                        // may pass null, as prepareListDataOnline does.
                                        if (isGetPage) {
                                            // The size is captured before addAll so that the
                                            // insert notice starts at the old end of the list; for
                                            // example, with 20 rows shown, curSize is 20.
                                            final int curSize = adapter.getItemCount();

                                            allData.addAll(genericResponseGet.getData());

                                            // The adapter notification is posted to the
                                            // RecyclerView's message queue instead of being run
                                            // inside the callback.
                                            rv.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int size = (genericResponseGet.getMeta().getCount().intValue() - 1);
                                                    adapter.notifyItemRangeInserted(curSize, size);
                                                }
                                            });
                                        } else {
                                            // The list is replaced by the response list, and later
                                            // pages are appended to it. A new adapter is set even
                                            // when the response is empty.
                                            allData = genericResponseGet.getData();

                                            if (allData != null) {
                                                adapter = new RecyclerViewAdapter<>(allData, context, table);
                                                recyclerView.setAdapter(adapter);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                } finally {
                                    // Whether the response was handled or threw, the progress
                                    // dialog and the refresh indicator are cleared here.
                                    viewDialog.hideDialog();
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                viewDialog.hideDialog();
                                swipeRefreshLayout.setRefreshing(false);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        });
                    } else {
                        viewDialog.hideDialog();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });
        }
    }

    @Override
    public void prepareListDataOnline() {
        // The dialog is shown before any check, and every branch below and in the callbacks hides
        // it again.
        viewDialog.showDialog();

        if (Utils.isConnected(context)) {
            // The login request is set for the stored session user and the client is rebuilt
            // before signing in, so the sign-in uses them.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();

            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        // A fresh load: getData resets the page to 1 and installs a new adapter.
                        getData(false, null);
                    } else {
                        viewDialog.hideDialog();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

        } else {
            viewDialog.hideDialog();
            swipeRefreshLayout.setRefreshing(false);
            // When offline, the indicators are cleared first and then the connectivity message is
            // shown.
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void sendData() {

    }

    @Override
    public Map<String, String> getFilter() {
        // The filter list is empty, so only paging, language and page size are sent; with page = 2
        // the map holds "page" = "2", and "limit" is numberDataPages.
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();

        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSON(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return params;
    }

    /**
     * Builds a single equality filter on "id" for the maintenance order lookup, with the same
     * page, lang and limit keys that getFilter sends.
     */
    private Map<String, String> getFilterMaintOrderId(String maint_order_id) {
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();

        Map<String, String> f1 = MivirioClient.getInstance().getFilter("id", maint_order_id, "=");
        filter.add(f1);

        // The list's current page value is sent here as well, not a fixed first page.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSON(filter));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return params;
    }

}
