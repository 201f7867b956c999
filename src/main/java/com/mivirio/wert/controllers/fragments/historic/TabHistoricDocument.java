/*
 * Shows a four-column grid of the documents linked to a maintenance order, a maintenance request,
 * or an asset picked by scanning a QR code, and fetches the list page by page from the Mivirio
 * server. A caller picks the source with the setters before the fragment is shown. onCreateView
 * then either starts the scanner, when no source is set, or loads the list straight away. A scan
 * comes back through onActivityResult to getQrCode, which resolves the asset online through
 * getAsset or offline from the local database; both paths end in getHistoricDocumentModel, which
 * signs in, sends the filters built by getFilterHistoricDocumentModel and fills the adapter.
 * Nearly all state, widgets included, lives in static fields, so every instance shares the same
 * source, page counter, list and views, and setFields must bind the views before any load runs.
 */
package com.mivirio.wert.controllers.fragments.historic;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.expandable.DocumentsModelsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabHistoricDocument extends Fragment implements InterfaceMivirio
{
    /**
     * Used as the log tag and as the screen name passed to Piwik.
     */
    public static final String TAG = "TabHistoricDocument";
    /**
     * Static, so the source chosen for one instance stays in force for the next instance until a
     * setter replaces it.
     */
    private static MaintOrder _maintOrder;
    private static MaintReq _maintReq;
    private static Asset asset;
    private FilterRecyclerView _filterRecyclerView = null;
    private static TextView historicAsset;
    static DatabaseHelper databaseHelper;
    static Context context;
    private static View view;
    static RecyclerView recyclerViewDocument;
    private static SwipeRefreshLayout swipeRefreshLayout;

    private static TextView txtTotal;
    /**
     * One-based page number sent in each document query; it is reset to 1 on refresh and before
     * each scan. totalPages holds the page count that logMetaTable derives from the last
     * response's meta block.
     */
    private static int page = 1;
    private static int totalPages;
    private static DocumentsModelsAdapter adapter;
    /**
     * After a full load this is the very list handed to DocumentsModelsAdapter, so a tapped
     * position indexes it directly; paged loads append to it.
     */
    private static List<DocumentModel> documentModels;
    private static Button btnComeback;
    private static SessionUser sessionUser;
    private static EndlessRecyclerViewScrollListener scrollListener;

    private final Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            int state = msg.arg1;
        }
    };

    /**
     * Método para setear o pass MaintOrder para Asset History.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        // Clearing the request and the asset makes the order the only source, so
        // getFilterHistoricDocumentModel takes its first branch.
        _maintOrder = maintOrder;
        _maintReq = null;
        asset = null;
    }

    /**
     * Método para setear o pass MaintReq para Asset History.
     */
    public void setMaintReq(MaintReq maintReq) {
        // Clearing the order and the asset makes the request the only source, so
        // getFilterHistoricDocumentModel takes its second branch.
        _maintReq = maintReq;
        _maintOrder = null;
        asset = null;
    }

    public void setAsset(Asset asset) {
        // The order and the request are left as they are, and their branches in
        // getFilterHistoricDocumentModel come before the asset ones. A new list is created because
        // onCreateView clears documentModels on the asset path before loading.
        TabHistoricDocument.asset = asset;
        documentModels = new ArrayList<>();
    }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        _filterRecyclerView = filterRecyclerView;
    }

    /**
     * Fragments need a public no-argument constructor so the platform can re-create them; all
     * setup goes through the setters and onCreateView.
     */
    public TabHistoricDocument() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view and decides what to load. With neither an order nor a request it enables the
     * options menu that holds the QR action, then scans when no asset is set or loads that asset's
     * documents. With an order or a request it hides the asset header and loads at once. context
     * is assigned before setFields, which reads strings through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (_maintOrder == null && _maintReq == null) {
            setHasOptionsMenu(false);
            setHasOptionsMenu(true);
        }
        MivirioLog.i(TAG, "authorizationToken present: " + (MivirioClient.token != null));
        try {
            // If inflation throws, the exception is swallowed and the static view keeps the value
            // from an earlier instance.
            view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        } catch (InflateException e) {
            /* view is there, just return it.*/
        }
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // The session user is handed to MivirioClient before every sign-in; if this read
            // fails, the field keeps its previous static value.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        setFields(view);

        if (_maintOrder == null && _maintReq == null) {
            if (TabHistoricDocument.asset == null) {
                openQrCode();
            } else {
                btnComeback.setVisibility(View.VISIBLE);
                historicAsset.setVisibility(View.VISIBLE);
                historicAsset.setText(TabHistoricDocument.asset.toString());
                MivirioLog.i(TAG, " asset: " + TabHistoricDocument.asset.toString());

                Asset asset = TabHistoricDocument.asset;
                if (asset != null) {
                    historicAsset.setText(asset.toString());
                    MivirioLog.i(TAG, " asset: " + TabHistoricDocument.asset.toString());
                } else {
                    btnComeback.setVisibility(View.GONE);
                    historicAsset.setVisibility(View.GONE);
                }

                // Empties the buffer so the reload does not mix lists; on this path setAsset has
                // supplied a new list.
                documentModels.clear(); //limpo buffer
                TabHistoricDocument.getHistoricDocumentModel(false, null);
            }

        } else {
            // An order or a request is shown without the asset header and without the back button.
            btnComeback.setVisibility(View.GONE);
            historicAsset.setVisibility(View.GONE);
            TabHistoricDocument.getHistoricDocumentModel(false, null);
        }

        // Refresh.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Pull to refresh restarts at page 1 and reloads in replace mode (isNewData false),
            // which builds a new adapter from the first page.
            page = 1;
            totalPages = 0;
            if (documentModels != null) {
                documentModels.clear(); //limpo buffer
            }
            getHistoricDocumentModel(false, null);

        });

        // Opening a file needs a connection; the tapped position indexes documentModels, the list
        // the current adapter displays.
        recyclerViewDocument.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerViewDocument, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                if (Utils.isConnected(context)) {
                    Utils.hideKeyboardView(context, view);
                    Document document = documentModels.get(position).getDocument();
                    FileUtils.openFile(context, document);
                } else {
                    Utils.msgInternetChecks(context);
                }
            }

            public void onLongItemClick(View view, int position) {
            }
        }));

        /* Volta o TabFilterLogicTree */
        btnComeback.setOnClickListener(btnLis -> {
            // Returns to the filter tree set up for document history rather than for orders or
            // requests; the current request, which may be null, is passed along.
            TabFilterLogicTree tabFilterLogicTree = new TabFilterLogicTree();
            tabFilterLogicTree.isHistoricDocument(true);
            tabFilterLogicTree.isHistoricMaintOrder(false);
            tabFilterLogicTree.isHistoricMaintReq(false);
            tabFilterLogicTree.setMaintReq(_maintReq);
            transactionRecyclerView(tabFilterLogicTree);
        });

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        return view;
    }

    /**
     * Swaps in the given fragment and adds the change to the back stack, so Back returns here.
     * When a request is set, the replacement targets the maintenance-order main frame; otherwise
     * it targets the main layout.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (_maintReq != null) {
            transaction.replace(R.id.fragment_frame_layout_maint_order_main, fragment);
        } else {
            transaction.replace(R.id.fragment_layout, fragment);
        }
        transaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Método para chamar o QR_CODE lectura.
     */
    public void openQrCode() {
        // Without a connection only a message is shown. Otherwise paging is reset and the ZXing
        // scanner starts for QR codes only, on camera 0, through the portrait capture activity
        // with orientation locked and a beep. forFragment makes the result arrive in this
        // fragment's onActivityResult.
        if (Utils.isConnected(context)) {
            page = 1;
            totalPages = 0;
            IntentIntegrator integrator = IntentIntegrator.forFragment(this);
            integrator.setDesiredBarcodeFormats("QR_CODE");
            integrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
            integrator.setCameraId(0);
            integrator.setOrientationLocked(true);
            integrator.setBeepEnabled(true);
            integrator.setCaptureActivity(CaptureActivityPortrait.class);
            integrator.initiateScan();
        } else { //se não tem internet con mostra mensaje
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Método para setear mi título do fragmento.
     */
    public void setTitle() {
        // Only the asset mode sets the action bar title and its menu key; with an order or a
        // request the title is left unchanged. Both onStart and onResume call this.
        try {
            CharSequence title;
            if (_maintOrder == null && _maintReq == null) {
                title = context.getString(R.string.wert_title_activity_asset_documents);
                ((MainActivity) getActivity()).setActionBarTitle(title, PermissionUserGroupDevice.MENU_ASSET_DOCUMENTS);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /*
     * menu items lisiners.
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
        switch (item.getItemId()) {
            // The QR action starts a new scan; other items fall through to the default handling.
            case R.id.qrcode: //qr code
                MivirioLog.i(TAG, "QRCODE");
                openQrCode();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items the menu already holds before inflating this fragment's menu, so items
        // are not duplicated.
        menu.clear();
        inflater.inflate(R.menu.menu_maint_req, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");
        // parseActivityResult yields null for request codes the scanner did not start, and those
        // results go to the superclass. A cancelled scan has null contents and does nothing. A
        // code that was read shows the spinner and is resolved by getQrCode.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                MivirioLog.d(TAG, "Scanned");
                swipeRefreshLayout.setRefreshing(true);
                getQrCode(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Método para buscar equipamento através do QRCODE.
     */
    public void getQrCode(String qrDada) {
        // The scanned text must be JSON that maps onto MivirioQrCode, and only the table "assets"
        // is accepted. A parse error, or a null table (a switch on a null String throws
        // NullPointerException), lands in the outer catch, which shows the no-data toast.
        try {
            MivirioQrCode qrCodeE = new Gson().fromJson(qrDada, MivirioQrCode.class);
            // Cleared first so the previously scanned asset is not used as the source of a later
            // load.
            asset = null;

            switch (qrCodeE.getTable()) {
                case "assets":
                    MivirioLog.i(TAG, "1 getQrCode - TABLE_ASSET: " + qrDada);
                    // Online the asset is fetched from the server; offline it is read from the
                    // local database.
                    if (MivirioApplication.isOnline()) {
                        MivirioLog.i(TAG, "2 getQrCode - TABLE_ASSET: " + qrDada);
                        getAsset(qrCodeE.getId());
                    } else {
                        MivirioLog.i(TAG, "3 getQrCode - TABLE_ASSET: " + qrDada);
                        try {
                            asset = MivirioDao.getAssetById(databaseHelper, qrCodeE.getId());
                            if (asset != null) {
                                // Offline, only the ASSET and VEHICLE types get a list. A vehicle
                                // gets one only when isRequiredKey reports SHOW_VEHICLE_ITEMS for
                                // its area. Every other outcome stops the spinner and shows the
                                // no-data toast.
                                if (asset.getAssetTypeId() == AssetType.ASSET || asset.getAssetTypeId() == AssetType.VEHICLE) {
                                    if (asset.getAssetTypeId() == AssetType.VEHICLE && !MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId())) {
                                        swipeRefreshLayout.setRefreshing(false);
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                    } else {
                                        historicAsset.setText(String.valueOf(asset.toString()));
                                        getHistoricDocumentModel(false, null);
                                    }

                                } else {
                                    swipeRefreshLayout.setRefreshing(false);
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                }

                            } else { //se não diz que non achou el equipamento.
                                swipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            swipeRefreshLayout.setRefreshing(false);
                            asset = null;
                            Utils.errorShows(e);
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    swipeRefreshLayout.setRefreshing(false);
                    asset = null;
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            asset = null;
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Requests a single asset by id: a filter on assets.id, page 1, limit 1, an empty sort and the
     * device language. The spinner shows at once and stops on every outcome, including when there
     * is no connection.
     */
    public void getAsset(int idAsset) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        Map<String, String> queryAsset = new HashMap<String, String>();
        List<Map<String, String>> filters = new ArrayList<Map<String, String>>();
        List<Map<String, String>> sort = new ArrayList<Map<String, String>>();
        filters.add(MivirioClient.getInstance().getFilter("assets.id", String.valueOf(idAsset)));
        queryAsset.put("page", String.valueOf(1));
        queryAsset.put("filter", MivirioClient.getInstance().getJSON(filters));
        queryAsset.put("sort", MivirioClient.getInstance().getJSON(sort));
        queryAsset.put("lang", String.valueOf(Utils.getLocaleDevice()));
        queryAsset.put("limit", String.valueOf(1));
        MivirioClient.getInstance().getAsset(queryAsset, new MivirioCallbacksClass<GenericResponseGet<Asset>>() {
            @Override
            public void onResponse(GenericResponseGet<Asset> responseAssets) {
                swipeRefreshLayout.setRefreshing(false);
                // Takes the first record. If that record is null, asset keeps its current value,
                // which is null after getQrCode, so the load then falls to the all-documents
                // filter. An empty result only shows the no-data toast.
                if (responseAssets != null && responseAssets.getData().size() > 0) {
                    Asset this_asset = responseAssets.getData().get(0);
                    if (this_asset != null) {
                        asset = this_asset;
                    }
                    getHistoricDocumentModel(false, null);
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
            }
        });
    }

    /**
     * Método para pegar todos filtros.
     */
    public static Map<String, String> getFilterHistoricDocumentModel() {
        // Each filter names the owning record by model_id and record_model_name, chosen in this
        // order: an order alone, a request alone, then the asset by type. For example, a VEHICLE
        // asset with id 42 gives model_id "42" and record_model_name "Vehicle". When both an order
        // and a request are set, the asset branches are tried instead. When nothing matches, the
        // fallback is model_id 0 with "Document". The limit is the client's numberDataPages and
        // the page is the current static page.
        Map<String, String> query = new HashMap<String, String>();
        List<Map<String, String>> filters = new ArrayList<Map<String, String>>();

        // Buscando de la OT
        MivirioLog.v("asset", new Gson().toJson(asset));
        if (_maintOrder != null && _maintReq == null) {
            filters.add(MivirioClient.getInstance().getFilter("documents_models.model_id", String.valueOf(_maintOrder.getId())));
            filters.add(MivirioClient.getInstance().getFilter("documents_models.record_model_name", "MaintOrder"));
        } else if (_maintReq != null && _maintOrder == null) {
            filters.add(MivirioClient.getInstance().getFilter("documents_models.model_id", String.valueOf(_maintReq.getId())));
            filters.add(MivirioClient.getInstance().getFilter("documents_models.record_model_name", "MaintReq"));
        } else if (asset != null && asset.getAssetTypeId() == AssetType.ASSET) {
            filters.add(MivirioClient.getInstance().getFilter("documents_models.model_id", String.valueOf(asset.getId())));
            filters.add(MivirioClient.getInstance().getFilter("documents_models.record_model_name", "Asset"));
        } else if (asset != null && asset.getAssetTypeId() == AssetType.VEHICLE) {
            filters.add(MivirioClient.getInstance().getFilter("documents_models.model_id", String.valueOf(asset.getId())));
            filters.add(MivirioClient.getInstance().getFilter("documents_models.record_model_name", "Vehicle"));
        } else if (asset != null && asset.getAssetTypeId() == AssetType.ASSEMBLY) {
            filters.add(MivirioClient.getInstance().getFilter("documents_models.model_id", String.valueOf(asset.getId())));
            filters.add(MivirioClient.getInstance().getFilter("documents_models.record_model_name", "Assembly"));
        } else if (asset != null && asset.getAssetTypeId() == AssetType.COMPONENT) {
            filters.add(MivirioClient.getInstance().getFilter("documents_models.model_id", String.valueOf(asset.getId())));
            filters.add(MivirioClient.getInstance().getFilter("documents_models.record_model_name", "Component"));
        } else {  // Responder la Lista de todos.
            filters.add(MivirioClient.getInstance().getFilter("documents_models.model_id", String.valueOf(0)));
            filters.add(MivirioClient.getInstance().getFilter("documents_models.record_model_name", "Document"));
        }

        query.put("page", String.valueOf(page));
        query.put("filter", MivirioClient.getInstance().getJSON(filters));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        query.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return query;
    }

    /**
     * Método para pegar HistoricDocumentModel.
     */
    private static void getHistoricDocumentModel(boolean isNewData, RecyclerView recyclerView) {
        // Each load sets the session user on the shared client, rebuilds the client and signs in
        // before the document request. A sign-in that reports false only stops the spinner. Called
        // with isNewData true, it needs a non-null recyclerView, on which the insert notice is
        // posted.
        swipeRefreshLayout.setRefreshing(true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getHistoricDocumentModel(getFilterHistoricDocumentModel(),
                            new MivirioCallbacksClass<GenericResponseGet<DocumentModel>>() {
                                @Override
                                public void onResponse(GenericResponseGet<DocumentModel> genericResponse) {
                                    if (genericResponse != null) {
                                        // totalPages comes from the meta block through
                                        // logMetaTable, and the footer shows the meta count rather
                                        // than the number of items loaded.
                                        totalPages = MivirioClient.getInstance().logMetaTable(genericResponse.getMeta(), "unknown_online", page);
                                        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(genericResponse.getMeta().getCount())));
                                        swipeRefreshLayout.setRefreshing(false);
                                        if (isNewData) {
                                            // Append mode adds the items to the existing list and
                                            // announces only the new range. With 20 items shown
                                            // and 20 received, curSize is 20 and
                                            // notifyItemRangeInserted(20, 20) runs. Posting the
                                            // call queues it on the view instead of running it
                                            // inside this callback.
                                            int curSize = adapter.getItemCount();
                                            documentModels.addAll(genericResponse.getData());
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyItemRangeInserted(curSize, documentModels.size() - curSize);
                                                }
                                            });
                                        } else {
                                            // Replace mode makes the response list the new
                                            // documentModels and sets a new adapter, so the old
                                            // items are dropped.
                                            documentModels = genericResponse.getData();
                                            adapter = new DocumentsModelsAdapter(context, documentModels);
                                            recyclerViewDocument.setAdapter(adapter);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "documents_models", context));
                                }
                            });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "documents_models", context));
            }
        });
    }

    @Override
    public void setFields(View view) {
        // Binds the shared static widgets that every loader uses, so this must run before any
        // request. The footer starts at a total of 0, and the list is a four-column grid.
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        recyclerViewDocument = (RecyclerView) view.findViewById(R.id.list_items);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        btnComeback = (Button) view.findViewById(R.id.btn_comeback);
        historicAsset = (TextView) view.findViewById(R.id.historic_asset);

        // Seting datas on recyclerViewDocument.
        recyclerViewDocument.setLayoutManager(new GridLayoutManager(context, 4));
    }

    /**
     * Required by InterfaceMivirio; there is nothing to do here, and the same holds for sendData.
     */
    @Override
    public void checkOnlineMode() {

    }

    @Override
    public void sendData() {

    }
}
