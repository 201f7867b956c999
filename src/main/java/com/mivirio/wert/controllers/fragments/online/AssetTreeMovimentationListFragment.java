/*
 * Lists asset tree movement requests that match fixed server filters, fetched page by page, and
 * lets the user attach a scanned QR code or barcode to one of them. onCreateView loads the session
 * user and a barcode setting, wires the views in setFields and calls checkOnlineMode, which signs
 * in and calls getData for page 1. Scrolling to the end fetches further pages into the same static
 * list. Tapping a row stores it in itemSelected and launches the scanner. onActivityResult then
 * sends the scanned value for that row through sendScanCode, which reloads the list on success.
 * Most state sits in static fields shared by all instances, so callbacks use whichever views and
 * session the latest onCreateView stored.
 */
package com.mivirio.wert.controllers.fragments.online;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicAssetTreeMovimentation;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.AssetTreeMovimentationRequest;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.CaptureActivityPortrait;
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

/**
 * Implements the InterfaceMivirio and ListViewMivirio callbacks; prepareListDataLocal and sendData
 * have empty bodies here, so the list is filled only from server responses.
 */
public class AssetTreeMovimentationListFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    public static final String TAG = "AssetTreeMovimentationListFragment";
    /**
     * These views and helpers are static, so each onCreateView and setFields overwrites them, and
     * callbacks from a request still in flight act on the views of the latest instance.
     */
    private static RecyclerView recyclerView;
    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    public static RecyclerViewAdapter adapter;
    /**
     * Backing list for the rows. A fresh load clears it in place and then replaces it with the
     * server's list, and each further page is appended to it. Row taps in setFields index into it
     * by position.
     */
    private static List<AssetTreeMovimentationRequest> allData = new ArrayList<>();
    /**
     * Timestamps from SystemClock.elapsedRealtime, used as 2 000 ms guards against repeated
     * reloads and repeated row taps.
     */
    private long mLastClickTimeCheckOnlineMode = 0;
    private long mLastItemClick = 0;
    private static TextView txtTotal;
    private static View view;
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True between onStart and onPause.
     */
    static boolean activeFragment;
    static Context context;
    static DatabaseHelper databaseHelper;
    private static ViewDialog viewDialog;
    private static SessionUser sessionUser;
    /**
     * page is the 1-based page last requested. totalPages comes from the meta of the last response
     * and is 0 from the start of a fresh load until its first response arrives.
     */
    private static int page = 1, totalPages;
    /**
     * Set each time a scan is launched; as a static field it keeps its value while the scanner
     * activity is in front.
     */
    static boolean isQrCode = false;
    /**
     * Row that the next scan result is sent for; a row tap sets it before the scanner opens.
     */
    private AssetTreeMovimentationRequest itemSelected;
    /**
     * A value of "1" lets the user choose between QR code and barcode; null or any other value
     * means QR code only.
     */
    private Setting settingBarcode;
    /**
     * Kept so that the next prepareListData can remove this listener before adding a new one.
     */
    private RecyclerItemClickListener listItemClickListener;

    public AssetTreeMovimentationListFragment() {
        // Required empty public constructor
    }

    private static Button btnNewRecord;

    public static AssetTreeMovimentationListFragment newInstance() {
        return new AssetTreeMovimentationListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user supplies the credentials for each sign-in below and the employee area
        // used to pick the barcode setting.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());
        // The setting lookup falls back in order: by the id of the employee's area object, then by
        // the employee's areaId, then by the key alone. With no session user or employee,
        // settingBarcode stays null and every scan is a QR code.
        if (sessionUser != null && sessionUser.getEmployee() != null) {
            if (sessionUser.getEmployee().getArea() != null)
                settingBarcode = MivirioDao.getSettingByKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, sessionUser.getEmployee().getArea().getId());
            if (settingBarcode == null && sessionUser.getEmployee().getAreaId() != null)
                settingBarcode = MivirioDao.getSettingByKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, sessionUser.getEmployee().getAreaId());
            if (settingBarcode == null)
                settingBarcode = MivirioDao.getSettingByKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE);
        }
        // setFields must run before checkOnlineMode, because the load path uses recyclerView,
        // txtTotal and swipeRefreshLayout.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    @Override
    public void setFields(View v) {
        recyclerView = v.findViewById(R.id.list_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        txtTotal = v.findViewById(R.id.txt_footer_listview);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(v);
        btnNewRecord = v.findViewById(R.id.btn_new_record);
        btnNewRecord.setVisibility(View.VISIBLE);
        btnNewRecord.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            onNewRecord();
        });
        // This listener is not the one that prepareListData swaps, so it stays attached for the
        // life of the view.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Utils.hideKeyboardView(context, v);
                // Taps within 2 000 ms of the last accepted tap are dropped, and only accepted
                // taps update the timestamp. For taps at 5 000, 6 500 and 7 100 ms the scanner
                // opens at 5 000 and at 7 100, since 7 100 - 5 000 = 2 100.
                if (SystemClock.elapsedRealtime() - mLastItemClick < 2000) return;
                mLastItemClick = SystemClock.elapsedRealtime();
                itemSelected = allData.get(position);
                // When the setting is "1", a dialog offers both readers; each choice closes the
                // dialog, sets isQrCode and starts the scanner. getSettingValue must not be null
                // here, because equals is called on it.
                if (settingBarcode != null && settingBarcode.getSettingValue().equals("1")) {
                    View dialogView = getActivity().getLayoutInflater().inflate(R.layout.select_scan_code_reader, null);
                    ImageView imageQrcode = dialogView.findViewById(R.id.img_qrcode);
                    ImageView imageBarcode = dialogView.findViewById(R.id.img_barcode);
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.show();
                    imageQrcode.setOnClickListener(v1 -> {
                        dialog.dismiss();
                        isQrCode = true;
                        scandCode();
                    });
                    imageBarcode.setOnClickListener(v2 -> {
                        dialog.dismiss();
                        isQrCode = false;
                        scandCode();
                    });
                } else {
                    MivirioLog.i(TAG, "QRCODE");
                    isQrCode = true;
                    scandCode();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    @Override
    public void checkOnlineMode() {
        MivirioLog.i(TAG, "checkOnlineMode");
        // Any exception from hiding the dialog is ignored so that the reload check still runs.
        try {
            viewDialog.hideDialog();
        } catch (Exception e) {
        }
        // Reloads only when at least 2 000 ms have passed since the previous call, and the
        // timestamp is updated even when the reload is skipped. Calls at 10 000, 11 500 and 13 000
        // ms reload only at 10 000, because 11 500 restarts the window and 13 000 is just 1 500 ms
        // after it.
        if (SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode >= 2000) prepareListDataOnline();
        mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();
    }

    @Override
    public void prepareListDataLocal() {
    }

    /**
     * Signs in and, on success, starts a fresh load through getData; a false result or a failure
     * only hides the dialog. The swipe and scroll listeners are registered on each connected call
     * and not at all when offline.
     */
    @Override
    public void prepareListDataOnline() {
        MivirioLog.i(TAG, "prepareListDataOnline");
        if (Utils.isConnected(context)) {
            viewDialog.showDialog();
            // Sets the login data and rebuilds the client before signing in; getData and
            // sendScanCode later sign in again through the same singleton.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success)
                        getData(false, null);
                    else
                        viewDialog.hideDialog();
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                }
            });
            // setOnRefreshListener holds a single listener, so repeated calls replace it. A pull
            // stops the spinner at once and goes through checkOnlineMode, where the 2 000 ms guard
            // applies.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setRefreshing(false);
                checkOnlineMode();
            });
            // The previous static scroll listener is removed first so that only one load-more
            // listener stays attached.
            if (scrollListener != null)
                recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + currentPage + " totalItemsCount: " + totalItemsCount);
                    // The fragment's own page counter decides; currentPage is only logged. With
                    // totalPages 3, load-more fetches pages 2 and 3 and then stops. During a fresh
                    // load totalPages is 0, so 1 >= 0 blocks load-more until the first response
                    // sets it.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            try {
                                // Hides any dialog still showing, ignoring errors, before showing
                                // it again for this page.
                                viewDialog.hideDialog();
                            } catch (Exception e) {
                            }
                            viewDialog.showDialog();
                            // page is advanced before the request, and every failure path in
                            // getData steps it back, so the next load-more asks for the same page
                            // again.
                            page++;
                            getData(true, view);
                        } else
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
    public void sendData() {
    }

    /**
     * Builds the query for the current page: asset_receipt 0 and
     * asset_tree_movimentation_status_id 1, plus four fields sent with an empty value and the
     * "NOTNULL" operator, all encoded as one JSON array. limit is the client's page size and lang
     * the device locale.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> parameters = new HashMap<>();
        List filters = new ArrayList<>();
        filters.add(MivirioClient.getInstance().getFilter("asset_receipt", String.valueOf(0)));
        filters.add(MivirioClient.getInstance().getFilter("asset_tree_movimentation_status_id", String.valueOf(1)));
        filters.add(MivirioClient.getInstance().getFilter("asset_origin_id", "", "NOTNULL"));
        filters.add(MivirioClient.getInstance().getFilter("maint_order_action_id", "", "NOTNULL"));
        filters.add(MivirioClient.getInstance().getFilter("maint_req_action_id", "", "NOTNULL"));
        filters.add(MivirioClient.getInstance().getFilter("maint_punch_list_action_id", "", "NOTNULL"));
        // page is read when getFilter runs, so onLoadMore must advance it before calling getData.
        parameters.put("page", String.valueOf(page));
        parameters.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        parameters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        parameters.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return parameters;
    }

    @Override
    public void getData(boolean isThreadSync, RecyclerView _recyclerView) {
        if (!Utils.isConnected(context)) {
            // When offline it shows a message, hides the dialog and returns without resetting the
            // list or paging.
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }
        // A fresh load empties the list and resets paging before the request, so the screen clears
        // while the request is in flight and totalPages 0 blocks load-more.
        if (!isThreadSync) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        // Signs in again before every page fetch. A false sign-in result ends without an alert,
        // while a sign-in failure shows the error alert; both roll back page when appending.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getAssetTreeMovimentationRequest(getFilter(), new MivirioCallbacksClass<GenericResponseGet<AssetTreeMovimentationRequest>>() {
                        @Override
                        public void onResponse(GenericResponseGet<AssetTreeMovimentationRequest> response) {
                            if (response != null) {
                                // logMetaTable returns the total page count from the response
                                // meta, and that count gates further load-more calls.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                viewDialog.hideDialog();
                                if (isThreadSync) {
                                    // The insert position is read before addAll. With 20 rows
                                    // shown and 20 received, the range starts at 20 with a count
                                    // of 20, covering rows 20 to 39. This path needs the adapter
                                    // built by an earlier fresh load.
                                    int nextDataViewAdapter = adapter.getItemCount();
                                    allData.addAll(response.getData());
                                    int insertedCount = response.getData().size();
                                    // Posting defers the notification until the current scroll
                                    // callback has returned.
                                    _recyclerView.post(() -> adapter.notifyItemRangeInserted(nextDataViewAdapter, insertedCount));
                                } else {
                                    // A fresh load replaces the list object rather than refilling
                                    // it. prepareListData then builds a new adapter around it, and
                                    // the footer is then set back to the server count.
                                    allData = response.getData();
                                    prepareListData();
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Steps back the page that onLoadMore advanced, so a later scroll
                            // retries it.
                            if (isThreadSync) page--;
                            swipeRefreshLayout.setRefreshing(false);
                            viewDialog.hideDialog();
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_tree_movimentation_requests", context));
                        }
                    });
                } else {
                    if (isThreadSync) page--;
                    swipeRefreshLayout.setRefreshing(false);
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (isThreadSync) page--;
                swipeRefreshLayout.setRefreshing(false);
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_tree_movimentation_requests", context));
            }
        });
    }

    /**
     * Builds a new adapter around allData for the "asset_tree_movimentation_requests" table. It
     * sets the footer to the local row count, or 0 when allData is null, and swaps its own item
     * listener for a new one.
     */
    private void prepareListData() {
        adapter = new RecyclerViewAdapter(allData, context, "asset_tree_movimentation_requests");
        recyclerView.setAdapter(adapter);
        if (allData != null)
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(allData.size())));
        else
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(0)));
        // Only the listener from the previous prepareListData is removed; the one from setFields
        // stays in place.
        if (listItemClickListener != null)
            recyclerView.removeOnItemTouchListener(listItemClickListener);
        recyclerView.addOnItemTouchListener(listItemClickListener = new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                MivirioLog.i(TAG, "onItemClick");
                // Reads the row from the adapter, not from allData.
                itemSelected = (AssetTreeMovimentationRequest) adapter.getItem(i);
            }

            @Override
            public void onLongItemClick(View view, int i) {
                MivirioLog.i(TAG, "onLongItemClick");
            }
        }));
    }

    /**
     * Opens TabFilterLogicAssetTreeMovimentation over this fragment, with this fragment as its
     * target and request code 83. The transaction goes on the back stack under TAG, so Back
     * returns here.
     */
    public void onNewRecord() {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
        } else {
            try {
                TabFilterLogicAssetTreeMovimentation fragment = new TabFilterLogicAssetTreeMovimentation();
                fragment.setTargetFragment(this, 83);
                getFragmentManager().beginTransaction().add(R.id.fragment_layout, fragment, "TabFilterLogicTree").addToBackStack(TAG).commit();
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }

    /**
     * Sends a scan for itemSelected. A QR code supplies qrCodeId and table with a null tag; a
     * barcode supplies 0, null and the raw tag. It signs in with the session user first, then
     * calls the client with itemSelected's id.
     */
    private void sendScanCode(final int qrCodeId, final String table, final String tag) {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
        } else {
            viewDialog.showDialog();
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().sendScanCodeAssetMovimentationRequest(itemSelected.getId(), qrCodeId, table, tag, new MivirioCallbacksClass<AssetTreeMovimentationRequest>() {
                            @Override
                            public void onResponse(AssetTreeMovimentationRequest response) {
                                viewDialog.hideDialog();
                                // TextUtils.isEmpty is true for null or empty text, so a response
                                // without meta errors counts as saved. The reload then goes
                                // through checkOnlineMode and its 2 000 ms guard.
                                if (TextUtils.isEmpty(response.getMetaErrors())) {
                                    Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                    checkOnlineMode();
                                } else {
                                    Utils.alertErrors(context, response.getMetaErrors());
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                viewDialog.hideDialog();
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_tree_movimentation_requests", context));
                            }
                        });
                    } else {
                        viewDialog.hideDialog();
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_tree_movimentation_requests", context));
                }
            });
        }
    }

    /**
     * Both branches start the scanner through IntentIntegrator.forFragment, so the result comes
     * back to this fragment's onActivityResult. The QR code branch accepts only QR_CODE in a
     * portrait capture activity; the barcode branch accepts all code types in a landscape one.
     * Both use camera 0, lock the orientation and beep on a read.
     */
    private void scandCode() {
        if (isQrCode) {
            IntentIntegrator qrScan = IntentIntegrator.forFragment(this);
            qrScan.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            qrScan.setPrompt(context.getString(R.string.wert_scan_qr_code));
            qrScan.setCameraId(0);
            qrScan.setOrientationLocked(true);
            qrScan.setBeepEnabled(true);
            qrScan.setCaptureActivity(CaptureActivityPortrait.class);
            qrScan.initiateScan();
        } else {
            IntentIntegrator qrScan = IntentIntegrator.forFragment(this);
            qrScan.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
            qrScan.setPrompt(context.getString(R.string.wert_scan_barcode));
            qrScan.setCameraId(0);
            qrScan.setOrientationLocked(true);
            qrScan.setBeepEnabled(true);
            qrScan.setCaptureActivity(CaptureActivityLandscape.class);
            qrScan.initiateScan();
        }
    }

    /**
     * Needs context to be a MainActivity; passes the title together with the
     * MENU_ASSET_TREE_MOVIMENTATION constant.
     */
    private void setTitle() {
        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_title_tree_movimentation), PermissionUserGroupDevice.MENU_ASSET_TREE_MOVIMENTATION);
    }

    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.i(TAG, "onResume");
        // The title is set again on every resume.
        setTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        MivirioLog.i(TAG, "onStart");
        activeFragment = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MivirioLog.i(TAG, "onPause");
        activeFragment = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
        // parseActivityResult returns null for a request code that did not come from the scanner,
        // and such results are passed to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents, as after a cancelled scan, are ignored without a message.
            if (result.getContents() != null) {
                Gson gson = new Gson();
                // isQrCode is the static flag set when the scan was launched. It decides whether
                // the contents are parsed as MivirioQrCode JSON or sent as a raw barcode tag.
                if (isQrCode) {
                    try {
                        // Contents that are not valid JSON for MivirioQrCode, or that yield a null
                        // object, throw here and end in the "no data" toast. Nothing is sent in
                        // that case.
                        MivirioQrCode mivirioQrCode = gson.fromJson(result.getContents(), MivirioQrCode.class);
                        sendScanCode(mivirioQrCode.getId(), mivirioQrCode.getTable(), null);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Barcode contents are sent as the tag, with id 0 and a null table.
                    sendScanCode(0, null, result.getContents());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
