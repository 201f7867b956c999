/*
 * Shows the maintenance requests tied to the OEE daily registry held by
 * AppointmentsDailyRdOeeFragment, grouped under date headers in an expandable list. Each resume or
 * pull-to-refresh calls getListMaintReq, which sends the query from getFilter through
 * MivirioClient. On success, getTreeMapDataMaintReq groups the response and
 * listAdapterDataMaintReq flattens it into header and event rows, which a new EventsAdapter binds.
 * Tapping an event row opens MaintReqFragment on top of this list. Most view and helper state
 * lives in static fields shared by every instance, and onDestroyView clears that state only when
 * the static view still belongs to this instance.
 */
package com.mivirio.wert.controllers.fragments.oee;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_req.MaintReqFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.expandable.EventItem;
import com.mivirio.wert.views.recyclers.expandable.EventsAdapter;
import com.mivirio.wert.views.recyclers.expandable.HeaderItem;
import com.mivirio.wert.views.recyclers.expandable.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TabOeeMaintReqMainFragment extends Fragment {
    public final static String TAG = "TabOeeMaintReqMainFragment";
    /**
     * Static, so each new instance's inflated view overwrites the previous one; onDestroyView
     * compares against it before clearing the other shared fields.
     */
    private static View view;
    private static SessionUser sessionUser;
    private static LinearLayoutManager linearLayoutManager;
    static EventsAdapter adapter;
    private RecyclerView recyclerView;
    private static ViewDialog viewDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Flattened header and event rows shown by the adapter; onItemClick reads this same list by
     * adapter position, so it must stay in step with the adapter built on it.
     */
    private static List<ListItem> itemsMaintReq = new ArrayList<>();
    private static TreeMap<String, List<MaintReq>> dataToGroupMaintReq = new TreeMap<>();
    private static DatabaseHelper databaseHelper;
    /**
     * page is sent as the page parameter of every request; totalEvent grows by one for each event
     * row built in listAdapterDataMaintReq.
     */
    private static int page = 1, totalEvent = 0;
    /**
     * Only chooses the container used by transactionRecyclerView; the request filter reads the
     * registry from AppointmentsDailyRdOeeFragment instead.
     */
    private OeeDailyRegistry _oeeRd = null;
    private TextView txtFooterListview;
    static Context context;
    private boolean isOnline = false;
    private List<MaintReq> allDataMaintReq = new ArrayList<>();


    public void isOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }


    /**
     * Set this before a row is tapped so the child opens inside this list's own frame; while it is
     * null the child goes into R.id.fragment_layout.
     */
    public void setOeeRd(OeeDailyRegistry rd) {
        this._oeeRd = rd;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.fragments_oee_list_maint_req, container, false);
        Piwik.configMatomo(TAG, this.getActivity(), this.getActivity().getApplication(), "/fragments_oee_list_maint_req");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());
        setFields(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the fragment resumes, including on return from a detail opened from
        // this list, and then refreshes the title through AppointmentsDailyRdOeeFragment.
        getListMaintReq();
        AppointmentsDailyRdOeeFragment.setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The static fields may already point at a newer instance's view and dialog; clearing them
        // only when they still match this view keeps that instance working.
        if (view == getView()) {
            view = null;
            context = null;
            viewDialog = null;
            linearLayoutManager = null;
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setFields(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // Header rows are ignored, because only event rows carry a MaintReq; the tapped
                // position indexes itemsMaintReq directly because the adapter was built on that
                // list.
                if (adapter.getItemViewType(position) == ListItem.TYPE_EVENT) {
                    EventItem eventItem = (EventItem) itemsMaintReq.get(position);
                    MaintReq maintReq = (MaintReq) eventItem.getEvent();
                    com.mivirio.wert.controllers.fragments.maint_req.MaintReqFragment fragment = new MaintReqFragment();
                    // The detail is always opened in online mode, whatever this fragment's own
                    // isOnline value is.
                    fragment.isOnline(true);
                    fragment.setMaintReq(maintReq);
                    transactionRecyclerView(fragment);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        //filtro para ser chamado quando o usuário realizar o pull up to refresh
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh reuses the same fetch, and both callbacks stop the spinner in their
        // finally blocks.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getListMaintReq();
        });
        txtFooterListview = view.findViewById(R.id.txt_footer_listview);
    }


    private void transactionRecyclerView(Fragment framentChild) {
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // add rather than replace keeps this list underneath the child, so popping the back stack
        // shows it again without rebuilding its view.
        if (_oeeRd != null) {
            fragmentTransaction.add(R.id.frame_layout_oee_list_maint_req, framentChild);
        } else {
            fragmentTransaction.add(R.id.fragment_layout, framentChild);
        }
        fragmentTransaction.addToBackStack(framentChild.getTag()).commit();
    }

    private void getListMaintReq() {
        // The local copy lets the callbacks hide the same dialog that was shown here, even if the
        // static field is cleared or replaced before the response arrives.
        final ViewDialog dialog = viewDialog;
        dialog.showDialog();
        MivirioClient.getInstance().getMaintReq(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintReq>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintReq> maintReqGenericResponseGet) {
                try {
                    // Both collections are emptied first so each response replaces the earlier
                    // rows instead of appending to them.
                    itemsMaintReq.clear();
                    dataToGroupMaintReq.clear();
                    // When the data list is null or empty nothing is added, but the adapter below
                    // is still rebuilt, so old rows disappear and the list shows empty.
                    if (maintReqGenericResponseGet.getData() != null && maintReqGenericResponseGet.getData().size() > 0) {
                        allDataMaintReq = maintReqGenericResponseGet.getData();
                        TreeMap<String, List<MaintReq>> arrayClientHeaderItem = getTreeMapDataMaintReq(allDataMaintReq);
                        dataToGroupMaintReq.putAll(arrayClientHeaderItem);
                        listAdapterDataMaintReq(arrayClientHeaderItem);
                    }
                    adapter = new EventsAdapter(itemsMaintReq, context);
                    recyclerView.setAdapter(adapter);
                    // The footer shows the count reported in the response meta, not the number of
                    // rows built; a missing meta throws here after the adapter is already set, and
                    // the catch below reports it.
                    txtFooterListview.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(maintReqGenericResponseGet.getMeta().getCount())));
                } catch (Exception e) {
                    Utils.errorShows(e);
                } finally {
                    // The dialog is hidden and the swipe spinner stopped whether binding succeeded
                    // or threw.
                    dialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                try {
                    // The error is turned into a message for the maint_reqs resource and shown as
                    // an alert, and the rows already on screen are left as they were.
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_reqs", context));
                } catch (Exception e) {
                    Utils.errorShows(e);
                } finally {
                    dialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }



    public Map<String, String> getFilter() {
        Map<String, String> mapFilter = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();
        // The only filter limits maint_reqs.oee_daily_registry_id to the id of
        // AppointmentsDailyRdOeeFragment's static registry, which must be set before this fragment
        // resumes or getId is called on null.
        filters.add(MivirioClient.getInstance().getFilterID("maint_reqs.oee_daily_registry_id", String.valueOf(AppointmentsDailyRdOeeFragment._oeeRd.getId()), "oee_daily_registry_id_filter"));

        // page and limit ask for one page of numberDataPages records, and lang carries the device
        // locale.
        mapFilter.put("page", String.valueOf(page));
        mapFilter.put("filter", MivirioClient.getInstance().getJSON(filters));
        mapFilter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        mapFilter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return mapFilter;
    }


    /**
     * Groups requests by their createdAtGroup string and keeps the server order inside each group,
     * with a null group stored under the empty key. TreeMap sorts keys in natural String order, so
     * groups "B", null and "A" come out as "", "A", "B", and the empty group is listed first.
     */
    private TreeMap<String, List<MaintReq>> getTreeMapDataMaintReq(List<MaintReq> dataMaintReq) {
        TreeMap<String, List<MaintReq>> treeDataClientHeaderItem = new TreeMap<>();
        for (MaintReq ordemSrv : dataMaintReq) {
            String key = (ordemSrv.getCreatedAtGroup() != null) ? ordemSrv.getCreatedAtGroup() : "";
            // look up existing list, if there is no list create one
            // then add record to the list
            if (treeDataClientHeaderItem.get(key) == null) treeDataClientHeaderItem.put(key, new ArrayList<MaintReq>());
            treeDataClientHeaderItem.get(key).add(ordemSrv);
        }
        return treeDataClientHeaderItem;
    }

    /**
     * Appends one HeaderItem per key and then one EventItem per request under that key, in key
     * order. For {"": [r1], "B": [r2, r3]} the rows are header(current UTC time, 1), r1,
     * header("B", 2), r2, r3, five rows in all.
     */
    private void listAdapterDataMaintReq(TreeMap<String, List<MaintReq>> maintReq) {
        if (maintReq != null) {
            for (String str : maintReq.keySet()) {
                final HeaderItem header = new HeaderItem();
                // The empty key has no date of its own, so its header shows the current UTC
                // date-time.
                header.setDate(TextUtils.isEmpty(str) ? Utils.getDateTimeUTC() : str);
                header.setCount(maintReq.get(str).size());
                itemsMaintReq.add(header);
                for (MaintReq o : maintReq.get(str)) {
                    EventItem item = new EventItem();
                    item.setEvent(o);
                    item.setTypeClass(EventItem.MAINT_REQ);
                    itemsMaintReq.add(item);
                    totalEvent += 1;
                }
            }
        }
    }


}
