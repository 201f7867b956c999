/*
 * Shows the maintenance requests waiting for the current user's approval, grouped under date
 * headers in a RecyclerView, and lets the user approve or disapprove each one. checkOnlineMode
 * picks the data source. It either fetches server pages after a sign-in, through getFilter and
 * getData, or reads rows from the local database in prepareListDataLocal. Both paths rebuild the
 * shared items list through listAdapterData and attach an EventsAdapter whose click listener
 * stores maintReqSelected. An approval sends each linked maint order through sendDataApproval;
 * when any order needs a signature, SignatureActivity opens first and onActivityResult finishes
 * the work. The date range and search text kept in fields feed every reload, and each reload
 * replaces the scroll listener that loads more pages.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.integration.android.IntentIntegrator;
import com.j256.ormlite.dao.GenericRawResults;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.HomeFragment;
import com.mivirio.wert.controllers.fragments.maint_order.SignatureActivity;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderSignature;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewMaintReqDisapproved;
import com.mivirio.wert.views.recyclers.expandable.EventItem;
import com.mivirio.wert.views.recyclers.expandable.EventsAdapter;
import com.mivirio.wert.views.recyclers.expandable.HeaderItem;
import com.mivirio.wert.views.recyclers.expandable.ListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaintReqApprovalFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio  {

    public static final String TAG = "MaintReqApprovalFragment";

    /**
     * Static, so every instance of this fragment shares one flat list of header and event rows.
     * Each full reload clears it and listAdapterData appends to it, and both adapters are built
     * over this same list object, so their positions are indexes into it.
     */
    private static List<ListItem> items = new ArrayList<>();

    /**
     * Static count of the event rows that listAdapterData has added since the last reset. It goes
     * back to 0 together with items on every full reload.
     */
    private static int totalEvent = 0;
    private TextView txtTotal = null;
    private TextView startedAt;
    private TextView finishedAt;

    private RecyclerView recyclerView;
    private EventsAdapter adapter;

    private Context context = null;
    private View view = null;

    private ViewDialog viewDialog;

    /**
     * page is the 1-based server page last requested and is sent by getFilter. totalPages comes
     * from the response meta, and the online scroll listener stops asking for more once page
     * reaches it.
     */
    private int page = 1;
    private int totalPages = 0;
    /**
     * Kept so that each reload can remove the previous listener before it adds a new one;
     * otherwise the listeners from earlier loads would keep firing page loads.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * The chosen range from the date pickers. Both stay null until picked and go back to null on
     * the clear-filter button. getFilter applies each bound on its own, while the local path and
     * the search button need both.
     */
    private DateTime startDateTime = null;
    private DateTime finishDateTime = null;

    /**
     * Requests grouped by date key, merged page by page. The local scroll listener compares its
     * count with the total counted in the database.
     */
    private TreeMap<String, List<MaintReq>> dataToGroup = new TreeMap<>();
    private DatabaseHelper databaseHelper;
    private SessionUser sessionUser;
    private LinearLayoutManager linearLayoutManager;

    private SearchView searchMaintReqStatus;
    private ImageView imageClearFilter;

    /**
     * Holds the File for the signature path that SignatureActivity returns; set in
     * onActivityResult.
     */
    private File mediaStorageDir;
    private String photoSignatureName;

    private ImageView btnSearchDate;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Requests of the most recent load. Online, each page's data replaces it rather than being
     * appended.
     */
    private List<MaintReq> allData = new ArrayList<>();
    /**
     * The request whose row was last tapped. onActivityResult reads it again after the signature
     * screen returns, so it must still hold that request then.
     */
    private MaintReq maintReqSelected = null;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads the database helper and the session user before setFields and checkOnlineMode, because
     * getFilter, the local queries and the approval code all read sessionUser.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG,"onCreateView");
        setHasOptionsMenu(false);
        view = inflater.inflate(R.layout.fragment_maint_req_for_approval, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_maint_req_for_approval");

        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());

        // Without the for-approval permission the home fragment is shown instead. This method does
        // not return at that point, so the view is still built and a load is still started.
        if(MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.SS_FOR_APPROVAL) == null) {
            ((MainActivity)getActivity()).showFragment(HomeFragment.newInstance(), "HomeFragment");
        }

        ((MainActivity)getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_ss_for_approval), PermissionUserGroupDevice.MENU_SS_FOR_APPROVAL);
        setFields(view);

        checkOnlineMode();

        return view;
    }

    /**
     * Binds the views and their listeners. It runs once for each created view, before the first
     * load.
     */
    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.lst_items);
        txtTotal = view.findViewById(R.id.textFooterListview);
        startedAt = view.findViewById(R.id.txt_started_at);
        finishedAt = view.findViewById(R.id.txt_finished_at);

        btnSearchDate = view.findViewById(R.id.btn_search_dates);
        ((MainActivity)context).changeColorImage(btnSearchDate);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity)getActivity()).setBackgroundColorButton(view);
        // Pull-to-refresh reloads through the same path as every other reload. getData and
        // prepareListDataLocal switch the spinner off when they finish.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            try {
                swipeRefreshLayout.setRefreshing(true);
                checkOnlineMode();
            }catch (Exception e){
                Utils.errorShows(e);
            }
        });

        imageClearFilter = view.findViewById(R.id.imageClearFilter);
        searchMaintReqStatus = view.findViewById(R.id.search_maint_req_status);
        searchMaintReqStatus.setOnQueryTextListener(this);
        searchMaintReqStatus.setOnCloseListener(this);

        // The submit button is enabled only in online mode. onQueryTextSubmit still applies its
        // own length rule.
        if(MivirioApplication.isOnline()){
            searchMaintReqStatus.setSubmitButtonEnabled(true);
        }

        // Looks up the platform magnifier icon of the SearchView by resource name and detaches it
        // from its parent, so it is no longer shown.
        int searchMagIconId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchMagIcon = searchMaintReqStatus.findViewById(searchMagIconId);
        ((ViewGroup)searchMagIcon.getParent()).removeView(searchMagIcon);

        // Puts the range text back when the view is created again while the fields still hold
        // dates.
        if(startDateTime != null && finishDateTime != null){
            startedAt.setText(startDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
            finishedAt.setText(finishDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
        }

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The search button needs both dates, with the start not after the finish. For example, a
        // start on day 10 and a finish on day 9 shows the error dialog, while equal days pass.
        btnSearchDate.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);

            if(startDateTime != null && finishDateTime != null){
              if(startDateTime.isAfter(finishDateTime)){
                  Utils.createDialog(context, getString(R.string.wert_error_title),
                          getString(R.string.wert_error_date_must_be_greater), getString(R.string.wert_ok), null);
              }else{
                  filterDate();
              }
            }else {
                Utils.createDialog(context, getString(R.string.wert_error_title),
                        getString(R.string.wert_error_choose_a_period), getString(R.string.wert_ok), null);
            }
        });

        startedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);

            openDatePicker(startedAt);
        });

        finishedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);

            openDatePicker(finishedAt);
        });

        // Clearing the range also reloads, so the list goes back to all dates; the search text is
        // kept.
        imageClearFilter.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            startedAt.setText("");
            finishedAt.setText("");

            startDateTime = null;
            finishDateTime = null;

            checkOnlineMode();
        });
    }

    @Override
    public void checkOnlineMode() {
        Utils.hideKeyboardView(context, view);

        // MivirioApplication.isOnline() is the app's mode flag, separate from actual connectivity.
        // In offline mode with a connection, the list comes from the server and pending local
        // maint_orders data is pushed. Without a connection, the local database is used.
        if(MivirioApplication.isOnline()) {
            prepareListDataOnline();
        }else{
            if (Utils.isConnected(context)) {
                prepareListDataOnline();
                Utils.sendData(databaseHelper, true,"maint_orders", context);
            }else {
                prepareListDataLocal();
            }
        }
    }

    /**
     * Appends one HeaderItem per key, carrying the key and its list size, and then one EventItem
     * per request, in the TreeMap's ascending key order. For {"k1": [r1, r2], "k2": [r3]} it
     * appends header k1 (count 2), r1, r2, header k2 (count 1), r3, and raises totalEvent by 3. It
     * never clears items, so callers reset items first for a full reload. A null map adds nothing.
     */
    private static void listAdapterData(TreeMap<String, List<MaintReq>> dataMapTemp) {

        if(null != dataMapTemp) {
            for (String mapTempKey : dataMapTemp.keySet()) {
                HeaderItem headerItem = new HeaderItem();
                headerItem.setDate(mapTempKey);
                headerItem.setCount(dataMapTemp.get(mapTempKey).size());
                items.add(headerItem);
                for (MaintReq maintReq : dataMapTemp.get(mapTempKey)) {
                    EventItem eventItem = new EventItem();
                    eventItem.setEvent(maintReq);
                    eventItem.setTypeClass(EventItem.MAINT_REQ_FOR_APPROVAL);
                    items.add(eventItem);
                    ++totalEvent;
                }
            }
        }
    }

    /**
     * Buckets requests by getCreatedAtGroup, keeping each bucket in input order. Requests that
     * share a key share one list, and the TreeMap orders the keys as strings.
     */
    public static TreeMap<String, List<MaintReq>> getTreeMapDataOnline(List<MaintReq> dataToSplit) {
        TreeMap<String, List<MaintReq>> dataMapTemp = new TreeMap<>();
        for (MaintReq maintReq: dataToSplit) {

            String key = maintReq.getCreatedAtGroup();

            if (dataMapTemp.get(key) == null) {
                dataMapTemp.put(key, new ArrayList<>());
            }

            dataMapTemp.get(key).add(maintReq);
        }
        return dataMapTemp;
    }

    /**
     * Shows a date picker dialog. The set button writes the picked date into txt and into the
     * matching range field.
     */
    public void openDatePicker(TextView txt){
        View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity)context).setBackgroundColorButton(dialogView);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        DatePicker datePicker = dialogView.findViewById(R.id.date_picker);
        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);

            DateTime currentDate = new DateTime();
            // DatePicker months count from 0 and Joda months from 1, so picker month 0 becomes
            // month 1. The hour and minute come from the current time, and seconds are 0.
            DateTime d = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), currentDate.getHourOfDay(), currentDate.getMinuteOfHour(), 0);
            txt.setText(d.toString(getActivity().getString(R.string.wert_date_formatter)));

            // Only the two range TextViews update a field; any other TextView just gets the text.
            if(txt.getId() == R.id.txt_started_at){
                startDateTime = d;
            }else if(txt.getId() == R.id.txt_finished_at){
                finishDateTime = d;
            }
            Utils.hideKeyboard(context, view);
            alertDialog.dismiss();
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * The notify here acts on the adapter that exists right now. A local reload has already
     * attached a new adapter by this point, while an online reload attaches its new adapter only
     * when the response arrives.
     */
    public void filterDate(){
        checkOnlineMode();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Signs in again before every load, then getData fetches page 1. The scroll listener is
     * replaced here, before any data arrives, and later pages call getData(true, ...) only when
     * the user scrolls.
     */
    @Override
    public void prepareListDataOnline() {

        if(Utils.isConnected(context)) {

            viewDialog.showDialog();

            // Sets the session user's login on the client and rebuilds it before the sign-in call.
            MivirioClient.getInstance().setRequestLogin(sessionUser,false);
            MivirioClient.getInstance().createClient();

            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {

                    // A false sign-in result only closes the loading dialog; no list request is
                    // made.
                    if (success) {

                        getData(false, null);

                    } else {

                        viewDialog.hideDialog();
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {

                    viewDialog.hideDialog();
                }
            });

            //Listener para pegar o scroll do reccyclerview
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view1) {

                    // The field page, not the listener's page argument, tracks server pages. With
                    // totalPages 3, scrolling loads pages 2 and 3, and any later scroll only logs.
                    if(MaintReqApprovalFragment.this.page >= totalPages){
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    }else {
                        try {
                            if (Utils.isConnected(context)) {
                                viewDialog.showDialog();
                                // page is raised before getData so that getFilter sends the next
                                // page number.
                                MaintReqApprovalFragment.this.page++;
                                getData(true, view1);

                            } else {
                               Utils.msgInternetChecks(context);
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }
                }
            };

            recyclerView.addOnScrollListener(scrollListener);

        } else{
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * With isPaginate false it resets all list state, sets page to 1 and builds a new adapter.
     * With true it appends to items and notifies the existing adapter, which must already exist.
     * view is used only when isPaginate is true.
     */
    @Override
    public void getData(boolean isPaginate, RecyclerView view) {

        if(Utils.isConnected(context)) {

            if(!isPaginate) {
                //Chamar outra pagina
                page = 1;
                totalPages = 0;
                allData.clear();
                totalEvent = 0;
                items.clear();
                if (dataToGroup != null)
                    dataToGroup.clear();
            }

            MivirioClient.getInstance().getMaintReq(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintReq>>() {
                @Override
                public void onResponse(GenericResponseGet<MaintReq> response) {

                    if(response != null) {

                        // logMetaTable returns the total page count taken from the meta, which is
                        // then used to stop pagination.
                        totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                        // The footer shows the meta count of all matching requests, not only the
                        // rows loaded so far.
                        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                        allData = response.getData();
                        TreeMap<String, List<MaintReq>> maintOrders = getTreeMapDataOnline(allData);
                        dataToGroup.putAll(maintOrders);

                        // Size before appending, used to notify only the new rows. For example,
                        // with 10 rows present and a page that adds 2 headers and 5 events,
                        // insertedCount is 7 and the notify covers positions 10 to 16.
                        final int curSize = items.size();
                        listAdapterData(maintOrders);

                        if (isPaginate) {

                            final int insertedCount = items.size() - curSize;

                            // Posting delays the notify until the current scroll callback has
                            // returned, because RecyclerView does not accept structural change
                            // notifications while it is scrolling or laying out.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemRangeInserted(curSize, insertedCount);
                                }
                            });

                        } else {

                            try {

                                // A fresh adapter over the shared items list, so positions
                                // reported by the adapter index into items.
                                adapter = new EventsAdapter(items, context);
                                recyclerView.setAdapter(adapter);

                                adapter.setOnClickListener(new EventsAdapter.OnItemClickListener() {
                                    @Override
                                    public void onApproveClicked(int posicao) {
                                        Utils.hideKeyboardView(context, MaintReqApprovalFragment.this.view);

                                        // Reads the entry one after the reported position. The
                                        // cast requires that entry to be an EventItem, not a
                                        // HeaderItem.
                                        maintReqSelected = (MaintReq) ((EventItem) items.get(posicao + 1)).getEvent();

                                        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(contextThemeWrapper);
                                        alertDialog.setCancelable(false);
                                        alertDialog.setTitle(context.getString(R.string.wert_alert));
                                        alertDialog.setMessage(context.getString(R.string.wert_title_approve_this_request));
                                        alertDialog.setNegativeButton(context.getString(R.string.wert_cancel), null);
                                        alertDialog.setPositiveButton(context.getString(R.string.wert_approval), (dialog, which) -> {
                                            // A request with no linked orders gets no action after
                                            // confirmation.
                                            if (!maintReqSelected.getMaintOrderForApprovals().isEmpty()) {
                                                // If any linked order needs the approver's
                                                // signature, the signature screen opens. All
                                                // approvals for that request then happen in
                                                // onActivityResult, including those of orders that
                                                // need no signature.
                                                if (verifySignatureApprover(maintReqSelected.getMaintOrderForApprovals())) {
                                                    Intent intent = new Intent(context, SignatureActivity.class);
                                                    startActivityForResult(intent, TablesFieldsNames.SIGNATURE_VIEW);
                                                } else {
                                                    // Without a signature, every linked order is
                                                    // approved at once. The toast and the reload follow
                                                    // right after the loop, without waiting for any send
                                                    // to finish.
                                                    for(MaintOrder activity : maintReqSelected.getMaintOrderForApprovals()) {
                                                        sendDataApproval(activity);
                                                    }

                                                    Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                                    checkOnlineMode();
                                                }
                                            }
                                        });

                                        AlertDialog dialog = alertDialog.create();
                                        dialog.show();
                                    }

                                    @Override
                                    public void onDisapproveClicked(int posicao) {

                                        Utils.hideKeyboardView(context, MaintReqApprovalFragment.this.view);

                                        // Disapproval opens its own fragment for the chosen
                                        // request.
                                        maintReqSelected = (MaintReq) ((EventItem) items.get(posicao + 1)).getEvent();

                                        RecyclerViewMaintReqDisapproved recyclerViewMaintReqDisapproved = new RecyclerViewMaintReqDisapproved();
                                        recyclerViewMaintReqDisapproved.setMaintReq(maintReqSelected);
                                        // The target fragment links it back to this one. A
                                        // RESULT_OK with this request code is handled in
                                        // onActivityResult.
                                        recyclerViewMaintReqDisapproved.setTargetFragment(MaintReqApprovalFragment.this, TablesFieldsNames.RECYCLER_VIEW_MAINT_REQ_DISAPPROVED);

                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction manager = fragmentManager.beginTransaction();
                                        // Added over the current content and placed on the back
                                        // stack, so Back returns to this list.
                                        manager.add(R.id.fragment_layout, recyclerViewMaintReqDisapproved);
                                        manager.addToBackStack(recyclerViewMaintReqDisapproved.getTag()).commit();
                                    }
                                });

                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }

                    }
                    // Both run on every response, including a null one, so the loading dialog and
                    // the pull spinner always end.
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(HTTPResponse error) {

                    // Shows the HTTP failure, labelled with the maint_reqs entity, before it
                    // clears the progress indicators.
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_reqs", context));

                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

        } else{

            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();

            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns true at the first order flagged as needing a signature. A null or empty list gives
     * false, and so does any exception, which is shown through Utils.errorShows.
     */
    private Boolean verifySignatureApprover(List<MaintOrder> maintOrderForApprovals) {

        try {
            if(maintOrderForApprovals != null && !maintOrderForApprovals.isEmpty()){

                for(MaintOrder maintOrder : maintOrderForApprovals){
                    if(maintOrder.isSignatureApprover()){
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return false;
    }


    /**
     * Builds an approved MaintOrderApproval for maintOrder by the session user, then either stores
     * it locally or posts it to the server.
     */
    private void sendDataApproval(MaintOrder maintOrder) {
        try {
            MaintOrderApproval maintOrderApproval = new MaintOrderApproval();
            maintOrderApproval.setApproved(true);
            maintOrderApproval.setMaintOrderId(maintOrder.getId());
            maintOrderApproval.setUserId(sessionUser.getId());

            // Evaluates true only in offline mode when Utils.isConnected reports no connection.
            // Offline mode with a connection, and online mode, both go on to the branches below.
            if(!MivirioApplication.isOnline() && (MivirioApplication.isOnline() || !Utils.isConnected(context))){
                // The local path marks the approval, the approver row and the order as needing
                // sync, so that a later Utils.sendData can push them.
                maintOrderApproval.setNeedSync(true);

                databaseHelper.getMaintOrderApprovalDao().createOrUpdate(maintOrderApproval);

                // Loads the approver row through the id taken from the local query and clears its
                // next-approver flag. This row must exist locally, or the setters below fail and
                // the catch reports it.
                MaintOrderApprover maintOrderApprover = databaseHelper.getMaintOrderApproverDao().queryForId(maintOrder.getMaintOrderApproverId());
                maintOrderApprover.setNextApprover(false);
                maintOrderApprover.setMaintOrderApproved(true);
                databaseHelper.getMaintOrderApproverDao().createOrUpdate(maintOrderApprover);

                // Reloads the full local order row, because the MaintOrder passed in holds only
                // the few columns read by the raw query.
                MaintOrder maintOrderEdited = MivirioDao.getMaintOrderById(databaseHelper, maintOrder.getId());
                maintOrderEdited.setApproved(true);
                maintOrderEdited.setNeedSync(true);

                databaseHelper.getMaintOrderDao().createOrUpdate(maintOrderEdited);

                if(Utils.isConnected(context)){
                    Utils.sendData(databaseHelper, true,"maint_orders", context);
                }

            }else if(Utils.isConnected(context)) {
                sendMaintOrderApproval(maintOrderApproval);
            } else {
                //não tem internet
                Utils.msgInternetChecks(context);
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }
    }

    /**
     * Builds the request parameters for one page of requests that wait for the session user as
     * next approver. Filters are collected in a list and sent as one JSON array.
     */
    @Override
    public Map<String, String> getFilter() {

        Map<String, String> params = new HashMap<>();
        List filters = new ArrayList<>();

        DateTimeFormatter fmtStarted = DateTimeFormat.forPattern("yyyy-MM-dd");

        // Inner joins with maint orders and their approvers, so only requests that have an order
        // with an approver are returned.
        filters.add(MivirioClient.getFilterORJoins("", "",
                "INNER", "maint_orders", "",
                "", ""));

        filters.add(MivirioClient.getFilterORJoins("", "",
                "INNER", "maint_order_approvers", "",
                "maint_orders", ""));

        // Restricts results to orders with status id 6, the same status the local queries pass,
        // and to orders linked to a request.
        filters.add(MivirioClient.getInstance().getFilter("maint_orders.maint_order_status_id",
                        String.valueOf(6)));

        filters.add(MivirioClient.getInstance().getFilterOR("maint_orders.maint_req_id IS NOT NULL",
        "", "", ""));

        // Keeps only approver rows where the session user is the next approver.
        filters.add(MivirioClient.getInstance().getFilter("maint_order_approvers.user_id",
                String.valueOf(sessionUser.getId())));

        filters.add(MivirioClient.getInstance().getFilter("maint_order_approvers.is_next_approver",
                "1"));

        // A non-empty search adds left joins to the location and vehicle tables, and then one OR
        // clause that matches the text with LIKE over numbers, text, codes and descriptions.
        String query = searchMaintReqStatus.getQuery().toString();

        if(!TextUtils.isEmpty(query)){
            filters.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "",
                    "LEFT", "first_loc", "first_loc",
                    "", ""));
            filters.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "",
                    "LEFT", "second_loc", "second_loc",
                    "", ""));
            filters.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "",
                    "LEFT", "third_loc", "third_loc",
                    "", ""));
            filters.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "",
                    "LEFT", "fourth_loc", "fourth_loc",
                    "", ""));
            filters.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "",
                    "LEFT", "vehicle", "vehicle",
                    "", ""));

            // getArrayOfValues builds the bound values for the placeholders of this clause from
            // the query text.
            filters.add(MivirioClient.getInstance().getFilterORJoins("maint_reqs.req_number LIKE ? OR maint_reqs.custom_number LIKE ? OR maint_reqs.solicitation LIKE ? OR assets.code LIKE ? OR assets.description LIKE ? OR vehicle.code LIKE ? OR vehicle.description LIKE ? OR first_loc.code LIKE ? OR first_loc.description LIKE ? OR second_loc.code LIKE ? OR second_loc.description LIKE ? OR third_loc.code LIKE ? OR third_loc.description LIKE ? OR fourth_loc.code LIKE ? OR fourth_loc.description LIKE ? ",
                    MivirioClient.getInstance().getArrayOfValues("maint_reqs.req_number LIKE ? OR maint_reqs.custom_number LIKE ? OR maint_reqs.solicitation LIKE ? OR assets.code LIKE ? OR assets.description LIKE ? OR vehicle.code LIKE ? OR vehicle.description LIKE ? OR first_loc.code LIKE ? OR first_loc.description LIKE ? OR second_loc.code LIKE ? OR second_loc.description LIKE ? OR third_loc.code LIKE ? OR third_loc.description LIKE ? OR fourth_loc.code LIKE ? OR fourth_loc.description LIKE ? ", query),
                    "LEFT", "asset", "", "",
                    ""));
        }

        // Each bound covers whole days. A picked start prints as yyyy-MM-dd followed by 00:00:00
        // and a finish as yyyy-MM-dd followed by 23:59:59, so both end days are included.
        if(startDateTime != null){
            String createdAtFrom = fmtStarted.print(startDateTime) + " 00:00:00";
            filters.add(MivirioClient.getInstance().getFilterOR("maint_reqs.created_at >= '" + createdAtFrom + "'",  "","",""));
        }

        if(finishDateTime != null){
            String createdAtTo = fmtStarted.print(finishDateTime) + " 23:59:59";
            filters.add(MivirioClient.getInstance().getFilterOR("maint_reqs.created_at <= '" + createdAtTo + "'",  "","",""));
        }

        // limit is the client's page size, so page and limit together choose which slice the
        // server returns.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return params;
    }

    /**
     * Posts one approval behind a blocking progress dialog and reloads the list on success.
     */
    public void sendMaintOrderApproval(MaintOrderApproval maintOrderApproval){

        ProgressDialog mProgressBar = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

        MivirioClient.getInstance().senMaintOrderApproval(maintOrderApproval, new MivirioCallbacksClass<MaintOrderApproval>() {
            @Override
            public void onResponse(MaintOrderApproval response) {

                // Success needs a response with a server-assigned id and getMetaErrors() equal to
                // the empty string; anything else shows the error dialog.
                if(response != null && response.getId() != null && response.getMetaErrors().equals("")){

                    try{

                        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                        // The reload starts before the dialog is dismissed. Any exception still
                        // dismisses the dialog through the catch.
                        checkOnlineMode();
                        Utils.dialogDismiss(mProgressBar);

                    }catch (Exception e){
                        Utils.errorShows(e);
                        Utils.dialogDismiss(mProgressBar);
                    }

                } else {
                    Utils.dialogDismiss(mProgressBar);
                    // A null response shows the error dialog with an empty message.
                    Utils.createDialog(context, context.getString(R.string.wert_error), response != null ? response.getMetaErrors() : "", context.getString(R.string.wert_ok), null);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {

                Utils.dialogDismiss(mProgressBar);

                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_approvals", context));
            }
        });
    }

    /**
     * Builds the list from the local database in one pass and sets up local pagination. Any
     * exception is shown, and the finally block always stops the pull spinner.
     */
    @Override
    public void prepareListDataLocal() {
        try {

            totalEvent = 0;
            items.clear();
            allData.clear();
            if (dataToGroup != null)
                dataToGroup.clear();

            String areaUser = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            DateTimeFormatter fmtStarted = DateTimeFormat.forPattern("yyyy-MM-dd");

            String createdAtFrom = "";
            String createdAtTo = "";

            // Dates filter only when both are set; with one date set, the local query gets empty
            // bounds.
            if(startDateTime != null && finishDateTime != null) {
                createdAtFrom = fmtStarted.print(startDateTime);
                createdAtTo = fmtStarted.print(finishDateTime);
            }

            String nameSearchParam= searchMaintReqStatus.getQuery().toString();

            // The count gives the footer total and the pagination limit. The list call passes 0
            // where the scroll listener later passes its page number.
            long totalData = MivirioDao.getCountMaintReqForApproval(DatabaseHelper.getHelper(context), 6, areaUser, createdAtFrom, createdAtTo, nameSearchParam, sessionUser);
            allData = MivirioDao.getAllMaintReqForApproval(DatabaseHelper.getHelper(context), 6, areaUser, createdAtFrom, createdAtTo, 0, nameSearchParam, sessionUser);
            // dataToGroup is replaced here rather than cleared and merged, and the offline
            // grouping also loads each request's pending orders.
            dataToGroup = getTreeMapDataOffline(DatabaseHelper.getHelper(context), 6, allData);
            listAdapterData(dataToGroup);

            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(totalData)));

            adapter = new EventsAdapter(items, context);
            recyclerView.setAdapter(adapter);
            // A new layout manager replaces the one from setFields. The scroll listener below is
            // built on this same manager, since it is the one now attached.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);

            adapter.setOnClickListener(new EventsAdapter.OnItemClickListener() {

                @Override
                public void onApproveClicked(int posicao) {
                    Utils.hideKeyboardView(context, view);

                    // Same offset as online: the entry one after the reported position must be an
                    // EventItem.
                    maintReqSelected = (MaintReq) ((EventItem) items.get(posicao + 1)).getEvent();

                    final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(contextThemeWrapper);
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle(context.getString(R.string.wert_alert));
                    alertDialog.setMessage(context.getString(R.string.wert_title_approve_this_request));
                    alertDialog.setNegativeButton(context.getString(R.string.wert_cancel), null);
                    alertDialog.setPositiveButton(context.getString(R.string.wert_approval), (dialog, which) -> {
                        if (!maintReqSelected.getMaintOrderForApprovals().isEmpty()) {
                            if (verifySignatureApprover(maintReqSelected.getMaintOrderForApprovals())) {
                                Intent intent = new Intent(context, SignatureActivity.class);
                                startActivityForResult(intent, TablesFieldsNames.SIGNATURE_VIEW);
                            } else {
                                for(MaintOrder activity : maintReqSelected.getMaintOrderForApprovals()) {
                                    sendDataApproval(activity);
                                }

                                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                checkOnlineMode();
                            }
                        }
                    });

                    AlertDialog dialog = alertDialog.create();
                    dialog.show();

                }

                @Override
                public void onDisapproveClicked(int posicao) {

                    Utils.hideKeyboardView(context, view);

                    maintReqSelected = (MaintReq) ((EventItem) items.get(posicao + 1)).getEvent();

                    RecyclerViewMaintReqDisapproved recyclerViewMaintReqDisapproved = new RecyclerViewMaintReqDisapproved();
                    recyclerViewMaintReqDisapproved.setMaintReq(maintReqSelected);
                    recyclerViewMaintReqDisapproved.setTargetFragment(MaintReqApprovalFragment.this, TablesFieldsNames.RECYCLER_VIEW_MAINT_REQ_DISAPPROVED);

                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction manager = fragmentManager.beginTransaction();
                    manager.add(R.id.fragment_layout, recyclerViewMaintReqDisapproved);
                    manager.addToBackStack(recyclerViewMaintReqDisapproved.getTag()).commit();
                }
            });

            //Listener para pegar o scroll do reccyclerview
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    // Loads another local page while Utils.count of the grouped map does not
                    // exceed totalData from the count query.
                    if(Utils.count(dataToGroup) <= totalData){

                        String createdAtFrom1 = "";
                        String createdAtTo1 = "";

                        if(startDateTime != null && finishDateTime != null) {
                            createdAtFrom1 = fmtStarted.print(startDateTime);
                            createdAtTo1 = fmtStarted.print(finishDateTime);
                        }

                        // Local pagination groups rows through MivirioDao by creation date. The
                        // first local page is grouped by getTreeMapDataOffline instead.
                        TreeMap<String, List<MaintReq>> listDataMapTemp = MivirioDao.getAllMaintReqsByCreatedAt(DatabaseHelper.getHelper(context), 6, areaUser, createdAtFrom1, createdAtTo1, page, nameSearchParam, null, null);

                        // The adapter wraps items, so its count before and after listAdapterData
                        // gives the range of new rows.
                        final int curSize = adapter.getItemCount();

                        dataToGroup.putAll(listDataMapTemp);
                        listAdapterData(listDataMapTemp);
                        final int insertedCount = adapter.getItemCount() - curSize;

                        // Posted for the same reason as online: the notify waits until the scroll
                        // callback returns.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, insertedCount);
                            }
                        });
                    }
                }
            };

            recyclerView.addOnScrollListener(scrollListener);

        }catch (Exception e){
            Utils.errorShows(e);
        } finally {
            // Runs whether or not loading failed, so the pull spinner never stays on.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Groups local requests by getCreatedAt and attaches to each one the orders that wait for the
     * session user's approval. Requests with a null creation value are left out of the map.
     */
    private TreeMap<String, List<MaintReq>> getTreeMapDataOffline(DatabaseHelper databaseHelper, int statusId, List<MaintReq> dataToSplit) {
        TreeMap<String, List<MaintReq>> dataMapTemp = new TreeMap<>();

        for (MaintReq maintReq: dataToSplit) {

            // The key is the full creation value, whereas the online grouping uses
            // getCreatedAtGroup.
            String keyDate = maintReq.getCreatedAt();

            if(keyDate != null) {

                if (dataMapTemp.get(keyDate) == null) {
                    dataMapTemp.put(keyDate, new ArrayList<>());
                }

                try {

                    // Selects each order of this request that has status statusId and a live
                    // approver row naming the session user as next approver. GROUP BY keeps one
                    // row per order.
                    String query = "SELECT maint_orders.id, maint_orders.order_number, maint_orders.description, " +
                            "maint_order_approvers.id, maint_order_approvers.is_signature_approver" +
                            " FROM maint_orders" +
                            " INNER JOIN maint_order_approvers ON maint_order_approvers.maint_order_id = maint_orders.id AND maint_order_approvers.deleted_at IS NULL " +
                            " WHERE maint_orders.maint_req_id = '" + maintReq.getId() + "' AND " +
                            "maint_orders.maint_order_status_id = " + statusId + " AND " +
                            "maint_order_approvers.user_id = " + sessionUser.getId() + " AND " +
                            "maint_order_approvers.is_next_approver = '1'" +
                            " GROUP BY maint_orders.id;";

                    // queryRaw runs the given SQL as written, so the DAO it is called on does not
                    // limit which tables it reads.
                    GenericRawResults<String[]> listMaintOrders = databaseHelper.getMaintOrderActivityDao().queryRaw(query);

                    if (listMaintOrders != null) {
                        List<MaintOrder> maintOrderForApprovals = new ArrayList<>();
                        for (String[] x : listMaintOrders.getResults()) {
                            if (x != null) {
                                MaintOrder maintOrder = new MaintOrder();
                                // Column positions follow the SELECT list: order id, number,
                                // description, approver id, then the signature flag.
                                maintOrder.setId(Integer.parseInt(x[0]));
                                maintOrder.setOrderNumber(x[1]);
                                maintOrder.setDescription(x[2]);
                                maintOrder.setMaintOrderApproverId(Integer.parseInt(x[3]));
                                // Only the string "1" counts as needing a signature; every other
                                // value gives false.
                                maintOrder.setSignatureApprover(x[4].equals("1"));

                                maintOrderForApprovals.add(maintOrder);
                            }
                        }
                        // The approvals list is replaced only when a result set came back.
                        maintReq.setMaintOrderForApprovals(maintOrderForApprovals);
                    }
                } catch (Exception e){
                    Utils.errorShows(e);
                }

                // Runs even after a query error, so the request still appears, keeping whatever
                // approvals it had before.
                dataMapTemp.get(keyDate).add(maintReq);
            }
        }

        return dataMapTemp;
    }

    /**
     * Submit reloads for an empty query or one longer than 3 characters. For example, "ab" does
     * nothing while "abcd" reloads.
     */
    @Override
    public boolean onQueryTextSubmit(String newText) {
        if(newText.length() == 0 || newText.length() > 3){
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Online with a connection, typing reloads only when the box is emptied, and submit
        // handles the rest. In offline mode an empty query or one longer than 2 characters
        // reloads, so "abc" does. Online mode without a connection does nothing.
        if(MivirioApplication.isOnline() && Utils.isConnected(context)){
            //online mode
            if(newText.length() == 0){
                checkOnlineMode();
            }
        }else if(!MivirioApplication.isOnline()){
            //offline mode
            if(newText.length() == 0 || newText.length() > 2){
                checkOnlineMode();
            }
        }
        return true;
    }

    /**
     * Returning false leaves the SearchView's default close behaviour in place.
     */
    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public void sendData(){

    }

    /**
     * Signs in again, then uploads the signature. The progress dialog is handed to uploadFile, and
     * every path through it dismisses the dialog.
     */
    public void sendDataSignature(MaintOrderApprover maintOrderApprover){

        ProgressDialog mProgressBar = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_signature), true);

        MivirioClient.getInstance().setRequestLogin(sessionUser,false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){

                    uploadFile(maintOrderApprover, mProgressBar);

                } else {
                    Utils.dialogDismiss(mProgressBar);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {

                Utils.dialogDismiss(mProgressBar);

                Utils.alertErrors(context, Utils.getRetrofitError(error, "documents", context));
            }
        });
    }

    /**
     * Sends the signature file as multipart to the approver record named by its id. It acts only
     * when the approver is flagged for signature sync and the file exists; otherwise it only logs.
     */
    public void uploadFile(MaintOrderApprover maintOrderApprover, ProgressDialog mProgressBar){

        try {
            if(maintOrderApprover != null && maintOrderApprover.isNeedSyncSignature() ){

                File file = new File(maintOrderApprover.getSignatureApprover());

                if (file.exists()) {

                    //create a request body file
                    RequestBody requestFile = RequestBody.create(MediaType.parse(maintOrderApprover.getSignatureApproverContentType()), file);

                    //create multipart with the signature_approver field
                    MultipartBody.Part photo = MultipartBody.Part.createFormData("signature_approver", file.getName(), requestFile);

                    // The upload goes to the approver's id with the client's current token, which
                    // the sign-in before this call has just refreshed.
                    Call<GenericResponsePost<MaintOrderApprover>> call = MivirioClient.getSynchronizeServiceFilePost().uploadExecutedMaintOrderApprover(maintOrderApprover.getId(), photo, MivirioClient.token);

                    //finally, execute the request
                    call.enqueue(new Callback<GenericResponsePost<MaintOrderApprover>>() {
                        @Override
                        public void onResponse(Call<GenericResponsePost<MaintOrderApprover>> call, Response<GenericResponsePost<MaintOrderApprover>> response) {
                            Utils.dialogDismiss(mProgressBar);
                            if (!response.isSuccessful()) {
                                // A non-success HTTP status is shown with the response message,
                                // labelled with the maint_order_approvers entity.
                                HTTPResponse httpResponse = new HTTPResponse(1, false, response.message());
                                Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "maint_order_approvers", context));
                            }
                        }

                        @Override
                        public void onFailure(Call<GenericResponsePost<MaintOrderApprover>> call, Throwable t) {
                            Utils.dialogDismiss(mProgressBar);
                            HTTPResponse httpResponse = new HTTPResponse(1, false, t.getMessage());
                            Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "maint_order_approvers", context));

                        }
                    });
                } else {
                    Utils.dialogDismiss(mProgressBar);
                    MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath().toString() + " não existe");
                }
            } else {
                Utils.dialogDismiss(mProgressBar);
                // If maintOrderApprover is null, this toString call throws and the catch below
                // dismisses the dialog.
                MivirioLog.i(TAG, "Não achou o arquivo da aprovação... " + maintOrderApprover.toString());
            }
        } catch (Exception e){
            Utils.dialogDismiss(mProgressBar);
            Utils.errorShows(e);
        }
    }

    /**
     * Handles the results from the disapproval fragment and from the signature screen. Only
     * RESULT_OK is acted on; super is still called at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        MivirioLog.i(TAG,">>>>>>>>>> onActivityResult");

        IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (resultCode == getActivity().RESULT_OK) {

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_REQ_DISAPPROVED) {
                try{
                    Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                    // After a disapproval in offline mode with a connection, pending local
                    // maint_orders data is pushed before the reload.
                    if(!MivirioApplication.isOnline() && Utils.isConnected(context)){
                        Utils.sendData(databaseHelper, true,"maint_orders", context);
                    }

                    checkOnlineMode();

                }catch (Exception e){
                    Utils.errorShows(e);
                }
            } else if (requestCode == TablesFieldsNames.SIGNATURE_VIEW) {

                // A signature result without the file-name extra does nothing. If the named file
                // does not exist, no order is approved.
                if(intent.hasExtra("signature_approver_file_name")){
                    try {

                        MivirioLog.i(TAG, ">>>>>>>>>> SIGNATURE_APPROVER_FILE_NAME..." + intent.getExtras().getString("signature_approver_file_name"));

                        photoSignatureName = intent.getExtras().getString("signature_approver_file_name");
                        mediaStorageDir = new File(photoSignatureName);
                        if(mediaStorageDir.exists()) {

                            MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + photoSignatureName);

                            // Loops over the orders of maintReqSelected, so that field must still
                            // hold the request that was approved before the signature screen
                            // opened.
                            for(MaintOrder activity : maintReqSelected.getMaintOrderForApprovals()) {
                                if(activity.isSignatureApprover()){
                                    // Online mode uploads the signature for each order that needs
                                    // one, through a fresh approver object that carries the
                                    // approver id and the file data.
                                    if(MivirioApplication.isOnline()) {
                                        if(Utils.isConnected(context)){
                                            MaintOrderApprover maintOrderApprover = new MaintOrderApprover();
                                            maintOrderApprover.setNeedSyncSignature(true);
                                            maintOrderApprover.setId(activity.getMaintOrderApproverId());
                                            maintOrderApprover.setMaintOrderId(activity.getId());
                                            maintOrderApprover.setUserId(sessionUser.getId());

                                            maintOrderApprover.setSignatureApprover(mediaStorageDir.getAbsolutePath());
                                            maintOrderApprover.setSignatureApproverFileSize((int)mediaStorageDir.length());
                                            maintOrderApprover.setSignatureApproverContentType("image/png");
                                            maintOrderApprover.setSignatureApproverFileName(mediaStorageDir.getName());

                                            sendDataSignature(maintOrderApprover);
                                        } else {
                                            Utils.msgInternetChecks(context);
                                        }
                                    } else {
                                        // In offline mode the local approver row gets the
                                        // signature file data, and a MaintOrderSignature row
                                        // flagged for sync is created; both reuse the same file.
                                        MaintOrderApprover maintOrderApprover = databaseHelper.getMaintOrderApproverDao().queryForId(activity.getMaintOrderApproverId());
                                        maintOrderApprover.setNeedSyncSignature(true);
                                        maintOrderApprover.setSignatureApprover(mediaStorageDir.getAbsolutePath());
                                        maintOrderApprover.setSignatureApproverFileSize((int)mediaStorageDir.length());
                                        maintOrderApprover.setSignatureApproverContentType("image/png");
                                        maintOrderApprover.setSignatureApproverFileName(mediaStorageDir.getName());

                                        databaseHelper.getMaintOrderApproverDao().createOrUpdate(maintOrderApprover);

                                        MaintOrderSignature maintOrderSignature = new MaintOrderSignature();
                                        maintOrderSignature.setMaintOrderId(activity.getId());
                                        maintOrderSignature.setLoggedUserId(sessionUser.getId());
                                        maintOrderSignature.setUserName(sessionUser.toString());

                                        maintOrderSignature.setSignatureUser(mediaStorageDir.getAbsolutePath());
                                        maintOrderSignature.setSignatureUserFileSize((int)mediaStorageDir.length());
                                        maintOrderSignature.setSignatureUserContentType("image/png");
                                        maintOrderSignature.setSignatureUserFileName(mediaStorageDir.getName());
                                        maintOrderSignature.setNeedSync(true);
                                        databaseHelper.getMaintOrderSignatureDao().createOrUpdate(maintOrderSignature);

                                        // When a connection exists, the approver's signature is
                                        // uploaded through MivirioServicePOST right away.
                                        if(Utils.isConnected(context)) {
                                            MivirioServicePOST.uploadFileMaintOrderApprover(databaseHelper, maintOrderApprover);
                                        }
                                    }
                                }

                                // Every linked order is approved after its signature handling,
                                // including orders that need no signature.
                                sendDataApproval(activity);
                            }

                            // The toast and the reload follow the loop without waiting for any
                            // upload or approval to finish.
                            Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                            checkOnlineMode();
                        }
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }
                }

            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }
}
