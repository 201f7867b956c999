/*
 * Lists the seals of the waste collection held in NewWasteCollectionFragment.wasteCollection, and
 * lets the user add a seal number or delete a seal with a long press. Each server call first signs
 * in through MivirioClient with the stored session user, then sends, deletes or fetches. A
 * successful save or delete reloads the list from page 1. Views, adapter, data list and page
 * counters are static fields shared across instances and reassigned on each onCreateView. The list
 * is paged: a full reload replaces the data and rebuilds the adapter, while the endless-scroll
 * listener raises the page and appends rows.
 */
package com.mivirio.wert.controllers.fragments.waste;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.WasteCollectionSeal;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CustomEditText;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabNewWasteCollectionSealFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    public static final String TAG = "TabNewWasteCollectionSealFragment";
    private static View view;
    Context context;
    static DatabaseHelper databaseHelper;
    /**
     * Read from the database in onCreateView and passed to setRequestLogin before every sign-in.
     */
    private static SessionUser sessionUser;

    private static CustomEditText editSeal;
    private static ImageButton imgAddSeal;
    private static RecyclerView recyclerView;
    /**
     * One instance is reused for every save: onSaveRecord overwrites its collection id and seal
     * number, and sendData posts it.
     */
    WasteCollectionSeal wasteCollectionSeal = new WasteCollectionSeal();
    public static RecyclerViewAdapter adapter;
    private ProgressDialog dialog;
    /**
     * The adapter is built around this list, so rows appended here during a load-more appear once
     * notifyItemRangeInserted runs. A full reload swaps in the response's list and builds a new
     * adapter.
     */
    protected static List<WasteCollectionSeal> data = new ArrayList<>();

    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Page number starting at 1, sent as the "page" filter. A full reload resets it to 1, the
     * scroll listener raises it, and a failed load-more lowers it again.
     */
    private static int page = 1;
    /**
     * Set from each response's meta; the scroll listener stops requesting once page reaches it.
     */
    private static int totalPages;
    private static TextView txtTotal;
    /**
     * True between onStart and onStop.
     */
    static boolean activeFragment;
    static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * elapsedRealtime of the last accepted save, used for the two-second tap guard.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_waste_collection_seal_list, container, false);
        Piwik.configMatomo(TAG,  getActivity(),getActivity().getApplication(), "/fragment_waste_collection_seal_list");

        context = this.getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        // The list loads only when the application reports online; otherwise it stays empty with a
        // zero footer.
        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        editSeal = view.findViewById(R.id.edit_waste_collection_seal);
        imgAddSeal = view.findViewById(R.id.img_add_seal);

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer shows 0 until the first response replaces it.
        String pt = String.format(context.getString(R.string.wert_total_of), "0");
        txtTotal.setText(pt);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        imgAddSeal.setOnClickListener(view1 -> {
            // The window is measured from the last accepted save, not from the last tap. Example:
            // a save at 10000 ms makes a tap at 11500 ms (gap 1500) be ignored, while a tap at
            // 12100 ms runs.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
            }else{
                Utils.hideKeyboardView(context, view1);
                onSaveRecord();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongItemClick(View view, int position) {
                WasteCollectionSeal wasteCollectionSeal = null;
                // The position comes from the recycler view and indexes the same list the adapter
                // shows.
                if (data != null){
                    wasteCollectionSeal = data.get(position);
                }

                if (wasteCollectionSeal != null) {
                    AlertDialog.Builder warningDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
                    warningDialog.setTitle(context.getString(R.string.wert_alert));
                    warningDialog.setMessage(context.getString(R.string.wert_delete_seal));
                    // A final copy is needed because the local variable is reassigned, so the
                    // anonymous listener cannot capture it directly.
                    final WasteCollectionSeal finalClickedWasteCollectionSeal = wasteCollectionSeal;
                    warningDialog.setPositiveButton(context.getString(R.string.wert_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            deleteData(finalClickedWasteCollectionSeal);
                        }
                    });
                    // Choosing no only closes the dialog; nothing is deleted.
                    warningDialog.setNegativeButton(context.getString(R.string.wert_not), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    AlertDialog alert = warningDialog.create();
                    alert.show();
                }
            }
        }));

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    public void onSaveRecord(){
        // The timestamp is stamped before any checks, so a rejected or ignored save also starts
        // the two-second window.
        mLastClickTime = SystemClock.elapsedRealtime();

        // Without a current waste collection, the tap has no effect and shows no message.
        if (NewWasteCollectionFragment.wasteCollection != null){
            wasteCollectionSeal.setWasteCollectionId(NewWasteCollectionFragment.wasteCollection.getId());
            wasteCollectionSeal.setSealNumber(editSeal.getText().toString());
            // The shared seal already holds the typed text even when validation then rejects it.
            if (validateFieldsPresence()) {
                sendData();
            }
        }
    }

    private boolean validateFieldsPresence(){
        boolean validated = true;
        // Both checks always run and each shows its error on the field. Empty text fails the first
        // check, and more than 250 characters fails the second.
        if (editSeal.getText().toString().isEmpty()){
            editSeal.setError(getString(R.string.wert_required_field));
            editSeal.requestFocus();
            validated = false;
        }

        if (editSeal.getText().toString().length() > 250) {
            editSeal.setError(String.format(getString(R.string.wert_max_field_characters), "250"));
            editSeal.requestFocus();
            validated = false;
        }

        return validated;
    }

    @Override
    public void checkOnlineMode(){
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        }
    }

    @Override
    public void sendData(){
        // The progress dialog stays up until some path dismisses it: a failed sign-in, a sign-in
        // error, either send callback, or an exception thrown while starting the calls.
        dialog = new ProgressDialog(context);
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        try {
            // Signing in again before the write means the request is built with the current
            // session user's login.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success){
                        MivirioClient.getInstance().sendWasteCollectionSeal(wasteCollectionSeal, new MivirioCallbacksClass<WasteCollectionSeal>() {
                            @Override
                            public void onResponse(WasteCollectionSeal wasteCollectionSeal) {
                                // Success needs a returned seal with a positive id and empty meta
                                // errors. Anything else shows the meta errors, if any, in a dialog.
                                if (wasteCollectionSeal != null && wasteCollectionSeal.getId() > 0 && wasteCollectionSeal.getMetaErrors().equals("")){
                                    Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
                                    // Reloading from page 1 makes the new seal appear; because of
                                    // the descending id sort, it shows at the top.
                                    checkOnlineMode();
                                    clearForm();
                                }else{
                                    // When the response is null there are no meta errors, so the
                                    // generic error text is shown instead.
                                    Utils.createDialog(context, context.getString(R.string.wert_error), wasteCollectionSeal != null ? wasteCollectionSeal.getMetaErrors() : context.getString(R.string.wert_error), context.getString(R.string.wert_ok), null);
                                }

                                Utils.dialogDismiss(dialog);
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_seals", context));
                            }
                        });
                    }else{
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_seals", context));
                }
            });

        }catch (Exception ex){
            Utils.dialogDismiss(dialog);
            Utils.errorShows(ex);
        }
    }

    /**
     * Follows the same sign-in-then-send sequence as sendData. The returned object is not
     * inspected here: any onResponse shows the success toast and reloads the list.
     */
    public void deleteData(WasteCollectionSeal wasteCollectionSealToDelete){
        dialog = new ProgressDialog(context);
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        try {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success){
                        MivirioClient.getInstance().sendWasteCollectionSealDelete(wasteCollectionSealToDelete, new MivirioCallbacksClass<WasteCollectionSeal>() {
                            @Override
                            public void onResponse(WasteCollectionSeal wasteCollectionSeal) {
                                Toast.makeText(context, context.getString(R.string.wert_successfully_deleted), Toast.LENGTH_LONG).show();
                                checkOnlineMode();

                                Utils.dialogDismiss(dialog);
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_seals", context));
                            }
                        });
                    }else{
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_seals", context));
                }
            });

        }catch (Exception ex){
            Utils.dialogDismiss(dialog);
            Utils.errorShows(ex);
        }
    }

    public void clearForm(){
        editSeal.setText("");
    }

    /**
     * Rebuilds the adapter over the current list. The footer count set here is the loaded size;
     * after a server response, getData overwrites it with the server total.
     */
    private void prepareListData(){
        int dataSize = 0;
        if (data != null){
            dataSize = data.size();

            adapter = new RecyclerViewAdapter<>(data, context, "waste_collection_seals");
            recyclerView.setAdapter(adapter);
        }

        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(dataSize)));

    }

    @Override
    public void onStart() {
        MivirioLog.v(TAG, "onStart()");
        super.onStart();
        activeFragment = true;
    }

    @Override
    public void onStop() {
        MivirioLog.v(TAG, "onStop()");
        super.onStop();
        activeFragment = false;
    }

    @Override
    public void getData(final boolean loadMore, RecyclerView recyclerView) {
        // With no current collection, data is cleared but the adapter, footer and refresh spinner
        // are left unchanged.
        if (NewWasteCollectionFragment.wasteCollection == null){
            //não tem romaneio
            data = new ArrayList<>();
            return;
        }

        swipeRefreshLayout.setRefreshing(true);

        // A full reload always asks for page 1. A load-more keeps the page the scroll listener has
        // just raised.
        if (!loadMore) {
            page = 1;
        }

        // getFilter reads the static page when the request is built, so the page must be set
        // before this call.
        MivirioClient.getInstance().getWasteCollectionSeal(getFilter(), new MivirioCallbacksClass<GenericResponseGet<WasteCollectionSeal>>() {
            @Override
            public void onResponse(GenericResponseGet<WasteCollectionSeal> dataResponse) {
                swipeRefreshLayout.setRefreshing(false);
                if (dataResponse != null) {
                    totalPages = MivirioClient.logMetaTable(dataResponse.getMeta(), "unknown_online", page);

                    if (loadMore) {
                        // The insert position is taken from the adapter before appending. Example:
                        // with 20 rows shown and 20 returned, rows 20 through 39 are announced.
                        int curSize = adapter.getItemCount();
                        int addedCount = dataResponse.getData().size();
                        data.addAll(dataResponse.getData());

                        // Posting moves the notification out of the scroll callback that triggered
                        // the load, where RecyclerView does not allow adapter changes.
                        recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, addedCount));
                    } else {
                        data = dataResponse.getData();

                        prepareListData();
                    }

                    // The footer shows the server's total count, not the number of rows loaded so
                    // far; it is set after prepareListData so a reload keeps it.
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(dataResponse.getMeta().getCount())));
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                // Rolling back lets the next scroll ask for the same page again. Example: if page
                // 3 fails, page returns to 2, and the next onLoadMore requests 3 again.
                if (loadMore && page > 1) {
                    page = page - 1;
                }
            }
        });

    }

    @Override
    public Map<String, String> getFilter() {
        // Builds the query parameters: a filter on the current collection id, a sort by seal id
        // descending, the page, the device locale and the page size. The filter and sort lists are
        // sent as JSON strings.
        Map<String, String> filters = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();

        if (NewWasteCollectionFragment.wasteCollection != null) {
            filter.add( MivirioClient.getInstance().getFilter("waste_collection_seals.waste_collection_id", String.valueOf(NewWasteCollectionFragment.wasteCollection.getId())));
        }

        sort.add(MivirioClient.getInstance().getSort("waste_collection_seals.id", "DESC"));

        filters.put("page", String.valueOf(TabNewWasteCollectionSealFragment.page));
        filters.put("filter", MivirioClient.getInstance().getJSON(filter));
        filters.put("sort", MivirioClient.getInstance().getJSON(sort));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filters;
    }

    @Override
    public void prepareListDataOnline(){
        // Offline, neither the sign-in nor the refresh and scroll listeners are set up.
        if (!Utils.isConnected(context)) return;

        // Start the client and connect to service
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // The client is created before sign-in so that the sign-in and data calls run on it.
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success){
                    getData(false, null);
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        //point to refresh listener for the swipe_refresh_layout
        swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

        // Removing the previous listener first stops repeated calls, such as the one after each
        // save or delete, from stacking listeners that would each fire extra loads.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list

                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                // Example: with totalPages 3 and page already 3, scrolling requests nothing more.
                if (TabNewWasteCollectionSealFragment.page >= totalPages){
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    return;
                }

                if (Utils.isConnected(context)) {
                    swipeRefreshLayout.setRefreshing(true);

                    TabNewWasteCollectionSealFragment.page = TabNewWasteCollectionSealFragment.page + 1;
                    getData(true, view);
                } else {
                    Utils.msgInternetChecks(context);
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void prepareListDataLocal(){
        // This listener only stops the spinner; when connected, prepareListDataOnline replaces it
        // with one that reloads.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

        if (!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
        }else{
            prepareListDataOnline();
        }
    }

}
