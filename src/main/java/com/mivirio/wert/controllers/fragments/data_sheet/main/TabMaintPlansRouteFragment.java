/*
 * Shows the maintenance-plan interventions of one asset as a paged, pull-to-refresh list loaded
 * from the server, and opens the last maintenance order of a tapped row. onCreateView builds the
 * dialogs and session, setFields wires the widgets, then checkOnlineMode picks the online path
 * (prepareListDataOnline signs in, then getData) or the local path, whose body is empty. getData
 * either resets the static page counters and replaces the adapter or advances the page and appends
 * rows. The page counters and session are static, so every instance of this fragment shares them.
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

public class TabMaintPlansRouteFragment extends Fragment implements InterfaceMivirio, ListViewMivirio
{
    /**
     * Used both as the tag passed to MainActivity.addFragment and as the back-stack name when the
     * order fragment is pushed.
     */
    protected static final String TAG = "TabMaintPlansRouteFragment";
    Context context;
    /**
     * Static, so it is shared by every instance; it is read from the database in onCreateView and
     * handed to the client before each sign-in.
     */
    private static SessionUser sessionUser;
    /**
     * The view and list widgets belong to this instance and are set when its view is created.
     */
    private View view;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewAdapter adapter;
    private DatabaseHelper databaseHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtTotal;
    private ProgressDialog dialog;
    /**
     * Static and shared by all instances; getFilter and getFilterMaintOrderId both send this value
     * as the "page" parameter.
     */
    private static int page = 1;
    /**
     * Filled from the response metadata by logMetaTable and reset to 0 on a full reload.
     */
    private static int totalPages = 0;
    /**
     * When true, checkOnlineMode takes the online path even if the application reports it is
     * offline.
     */
    private Boolean _forceOnline = false;
    /**
     * Passed to the list adapter and used as the key when server errors are mapped to messages.
     */
    private static String table = "maint_plans_route";
    /**
     * Stays null unless setAsset is called, in which case getAsset falls back to the general
     * maint-plans tab's static asset.
     */
    private Asset asset = null;
    /**
     * Rows currently shown; the click handler indexes it by adapter position, and a full reload
     * replaces it with the response list.
     */
    private List<MaintPlanInterventions> allData = new ArrayList<>();
    private ViewDialog viewDialog;

    public void setAsset(Asset anAsset)
    {
        asset = anAsset;
    }

    /**
     * If both this field and the fallback are null, getData requests nothing and only stops the
     * spinners.
     */
    protected Asset getAsset()
    {
        if(asset == null)
        {
            return TabDatasheetGeneralMaintPlansFragment._asset;
        }

        return asset;
    }

    /**
     * The first load runs inside onCreateView, so this must be set before the view is created to
     * affect it.
     */
    public void setForceOnline(Boolean forcedOnline)
    {
        _forceOnline = forcedOnline;
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The shared list layout supplies the swipe container, the list, the footer total and a
        // new-record button.
        view = inflater.inflate(R.layout.fragment_listview, container, false);

        Piwik.configMatomo("TabMaintPlansRouteFragment", getActivity(), getActivity().getApplication(), "/fragment_listview");

        // context must be set before the dialog, database helper and session lookup, and before
        // setFields, whose listeners read it.
        context = getActivity();
        dialog = new ProgressDialog(context);
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());

        // setFields must run first because every load callback touches swipeRefreshLayout,
        // txtTotal and recyclerView.
        setFields(view);
        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(View view)
    {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A pull reruns the mode check, which ends in getData(false, null): a full reload from
        // page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(true);
            checkOnlineMode();
        });

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView = view.findViewById(R.id.list_items);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                Utils.hideKeyboardView(context, view);

                viewDialog.showDialog();
                // The row's last order id becomes the "id =" filter value; an empty string takes
                // the branch that shows a toast instead of a request.
                String maint_order_id = String.valueOf(allData.get(position).getLastMaintOrderId());
                if(!TextUtils.isEmpty(maint_order_id))
                {
                    MivirioClient.getInstance().getMaintOrder(getFilterMaintOrderId(maint_order_id), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>()
                    {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrder> response)
                        {
                            try{
                                // A null or empty result is thrown as an error so the catch shows
                                // it; the finally block hides the dialog and stops the refresh on
                                // both paths.
                                if(response != null && response.getData().size() > 0)
                                {
                                    // Only the first matching order is opened.
                                    MaintOrder maintOrder = response.getData().get(0);

                                    MaintOrderFragment maintOrderFragment = new MaintOrderFragment();
                                    maintOrderFragment.setMaintOrder(maintOrder);
                                    maintOrderFragment.isOnline(true);
                                    maintOrderFragment.isMyMaintOrderList(false);
                                    maintOrderFragment.isHome(false);
                                    maintOrderFragment.isApproval(false);
                                    maintOrderFragment.isHistoricOM(false);
                                    maintOrderFragment.isMaintPlans(true);

                                    ((MainActivity) getActivity()).addFragment(TabMaintPlansRouteFragment.this, TAG);
                                    ((MainActivity) getActivity()).addFragment(maintOrderFragment, TAG);
                                    // add keeps this list in the container beneath the order
                                    // screen, and addToBackStack lets back return to it.
                                    getActivity().getFragmentManager().beginTransaction()
                                                 .add(R.id.fragment_layout, maintOrderFragment, "MaintOrderFragment")
                                                 .addToBackStack(TAG)
                                                 .commit();
                                }
                                else
                                {
                                    throw new Exception(context.getString(R.string.wert_error));
                                }
                            }catch(Exception e){
                                Utils.errorShows(e);
                            }finally{
                                viewDialog.hideDialog();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error)
                        {
                            viewDialog.hideDialog();
                            // Order-fetch errors are mapped with the "maint_orders" key rather
                            // than this list's table name.
                            String mapError = Utils.getRetrofitError(error, "maint_orders", context);
                            Utils.alertErrors(context, mapError);
                        }
                    });
                }
                else
                {
                    viewDialog.hideDialog();
                    Toast.makeText(context, context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            @Override
            public void onLongItemClick(View view, int position)
            {
            }
        }));

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer reads a total of 0 until the first response replaces it.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        Button btn = view.findViewById(R.id.btn_new_record);
        // This list offers no create action, so its new-record button is hidden.
        btn.setVisibility(View.GONE);

        ((MainActivity)getActivity()).setBackgroundColorButton(view);
    }

    @Override
    public void checkOnlineMode()
    {
        // Offline without the force flag, the local loader runs; its body is empty, so the list
        // stays blank with a total of 0.
        if (MivirioApplication.isOnline() || _forceOnline)
        {
            prepareListDataOnline();
        }
        else
        {
            prepareListDataLocal();
        }
    }

    @Override
    public void sendData()
    {

    }

    @Override
    public void prepareListDataOnline()
    {
        viewDialog.showDialog();

        // Without a connection the spinners stop and a connectivity message is shown; no request
        // is made.
        if (Utils.isConnected(context))
        {
            // The client is given the stored session and rebuilt before signing in, and only a
            // successful sign-in leads to getData.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();

            MivirioClient.getInstance().getSignIn(new MivirioCallbacks()
            {
                @Override
                public void onResponse(Boolean success)
                {
                    if (success)
                    {
                        // A full reload never uses the recycler argument, so passing null is fine
                        // here.
                        getData(false, null);
                    }
                    else
                    {
                        viewDialog.hideDialog();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error)
                {
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
        else
        {
            viewDialog.hideDialog();
            swipeRefreshLayout.setRefreshing(false);
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal()
    {

    }

    @Override
    public void getData(final boolean isAPIToSync, final RecyclerView recycler)
    {
        // getData can be reached without prepareListDataOnline, so connectivity is checked again
        // here.
        if (!Utils.isConnected(context))
        {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A full reload (isAPIToSync false) restarts at page 1 and drops rows already loaded.
        // Paging calls move to the next page, keep them and append.
        if (!isAPIToSync)
        {
            page = 1;
            totalPages = 0;
            allData.clear();
        }
        else
        {
            // After a first load with page 1, the next paging call sends page 2.
            page++;
        }

        // Each data request is preceded by its own sign-in call.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks()
        {
            @Override public void onResponse(Boolean success)
            {
                // The asset id is sent alongside the page filter; with no asset nothing is
                // fetched.
                if(success && getAsset() != null)
                {
                    MivirioClient.getInstance().getMaintPlansRoute(getFilter(), getAsset().getId(), new MivirioCallbacksClass<GenericResponseGet<MaintPlanInterventions>>()
                    {
                        @Override public void onResponse(GenericResponseGet<MaintPlanInterventions> response)
                        {
                            try{
                                if(response.getData() != null)
                                {
                                    // logMetaTable turns the response metadata for the current
                                    // page into the page count.
                                    totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                    // The footer shows the server's total record count, not the
                                    // rows loaded; with 45 records and a limit of 20, it reads 45
                                    // while 20 rows are listed.
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                    swipeRefreshLayout.setRefreshing(false);

                                    if(isAPIToSync)
                                    {
                                        // The size is taken before addAll so it becomes the start
                                        // index of the insert; with 20 rows and 20 more arriving,
                                        // positions 20 to 39 are reported as inserted.
                                        final int curSize = adapter.getItemCount();
                                        allData.addAll(response.getData());

                                        // Posting to the list's message queue runs the insert
                                        // notification on the main thread after the current work
                                        // finishes.
                                        recycler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // A full reload replaces the list object instead of
                                        // clearing it, so the new adapter and later appends both
                                        // work on the response list.
                                        allData = response.getData();
                                        // A new adapter is set even for an empty result, so the
                                        // view never keeps rows from an earlier load.
                                        if (allData != null)
                                        {
                                            adapter = new RecyclerViewAdapter<MaintPlanInterventions>(allData, context, table);
                                            recyclerView.setAdapter(adapter);
                                        }
                                    }
                                }
                            }catch(Exception e){
                                Utils.errorShows(e);
                            }finally{
                                // Runs whether the response was handled or threw, so the dialog
                                // and refresh indicator never stay on.
                                viewDialog.hideDialog();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override public void onFailure(HTTPResponse error)
                        {
                            viewDialog.hideDialog();
                            swipeRefreshLayout.setRefreshing(false);
                            // List errors are mapped with this fragment's table name before being
                            // shown.
                            String mapError = Utils.getRetrofitError(error, table, context);
                            Utils.alertErrors(context, mapError);
                        }
                    });
                }
                else
                {
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override public void onFailure(HTTPResponse error)
            {
                viewDialog.hideDialog();
                swipeRefreshLayout.setRefreshing(false);
                String mapError = Utils.getRetrofitError(error, table, context);
                Utils.alertErrors(context, mapError);
            }
        });
    }

    @Override
    public Map<String, String> getFilter()
    {
        // The filter list is sent empty, so the server applies only the page, language and limit;
        // page size comes from the client's numberDataPages.
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> filterElements = new ArrayList<>();

        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSON(filterElements));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filter;
    }

    /**
     * Built like getFilter but with a single "id =" condition; it also sends the list's current
     * page value.
     */
    private Map<String, String> getFilterMaintOrderId(String maintOrderId)
    {
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> filterElements = new ArrayList<>();

        filterElements.add(MivirioClient.getInstance().getFilter("id", maintOrderId, "="));

        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSON(filterElements));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filter;
    }
}
