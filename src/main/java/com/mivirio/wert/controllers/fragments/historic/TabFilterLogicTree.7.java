package com.mivirio.wert.controllers.fragments.historic;

import android.app.Fragment;
import android.content.Context;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.utils.Utils;

/**
 * Fragment holding the current selection in the location/asset tree. Scans fill it from the server
 * when online and from the local database when offline.
 */
public class TabFilterLogicTree extends Fragment {

    /**
     * These statics are shared across instances and are used without null checks. They must be
     * assigned before any scan or lookup method runs.
     */
    static Context context;
    private static boolean SHOW_VEHICLE_ITEMS = false;
    static DatabaseHelper databaseHelper;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static boolean _isQrCode = true;

    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private Asset assetSelect = null;
    private Asset vehicleSelect = null;
    private Assembly assemblySelect = null;
    private AssetPart assetPartSelect = null;
    private AssetPart assetPartChildSelect = null;
    private Component componentSelect = null;
    private AssetVehicleAxis assetVehicleAxisSelect = null;
    private Tire tireSelect = null;

    /**
     * Screen mode flags. setTitle checks them in a fixed order and the first true one picks the
     * title.
     */
    private boolean _isHistoricDocument = false;
    private boolean _isHistoricMaintOrder = false;
    private boolean _isHistoricMaintReq = false;
    private boolean _isAssetPredictivePointEntry = false;
    private boolean _isInfoclick = false;
    private boolean _isCounterEntry = false;
    private boolean _isCounterFuel = false;

    private boolean _isVehiclePredictivePointEntry = false;
    private boolean _isTirePredictiveMeasurement = false;
    private boolean _isTireMovimentation = false;

    public void getQrCode(String txt){
        try{
            MivirioQrCode mivirioQrCode = new Gson().fromJson(txt, MivirioQrCode.class);
            MivirioLog.i("QRCode: ", txt);

            // limpa as seleções da arvore
            areaSelect = null;
            locations1Select = null;
            locations2Select = null;
            locations3Select = null;
            locations4Select = null;
            assetSelect = null;
            vehicleSelect = null;
            assemblySelect = null;
            assetPartSelect = null;
            assetPartChildSelect = null;
            componentSelect = null;
            assetVehicleAxisSelect = null;
            tireSelect = null;

            // The field is static, so this flag is shared by every instance of the fragment, not
            // only this one.
            _isQrCode = false;

            clearQRCodeFields();

            // Invalid JSON or a missing table throws here or earlier and lands in the outer catch,
            // which shows the generic QR code message.
            switch (mivirioQrCode.getTable()) {
                case "assets":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAsset(mivirioQrCode.getId());
                    } else {
                        // se não tiver online pega o asset que está no banco de dados
                        try {
                            Asset asset = MivirioDao.getAssetById(databaseHelper, mivirioQrCode.getId());
                            if (asset != null) {
                                // && binds tighter than ||, so this rejects an asset whose type is
                                // neither ASSET nor VEHICLE, and a VEHICLE whose area does not
                                // have the SHOW_VEHICLE_ITEMS setting marked as required. After
                                // the message, fillAutomaticTextRecyclerView still runs with all
                                // selections cleared.
                                if (asset.getAssetTypeId() != AssetType.ASSET && asset.getAssetTypeId() != AssetType.VEHICLE
                                        || asset.getAssetTypeId() == AssetType.VEHICLE
                                        && !MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId())) {
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                } else if(asset.getAssetTypeId() == AssetType.ASSET) {
                                    assetSelect = asset;
                                    vehicleSelect = null;
                                } else if(asset.getAssetTypeId() == AssetType.VEHICLE) {
                                    assetSelect = null;
                                    vehicleSelect = asset;
                                }

                                fillAutomaticTextRecyclerView();
                            }else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            // Any database error while reading the asset is reported as "no data
                            // for asset", not as a QR code error.
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case "locations":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getLocation(mivirioQrCode.getId());
                    } else {
                        // se não tiver online pega o local que está no banco de dados
                        try {
                            Location location = MivirioDao.getLocationById(databaseHelper, mivirioQrCode.getId());
                            if (location != null) {
                                // Any loc type other than second, third or fourth is treated as a
                                // first-level location.
                                if(location.getLocType() == Location.FOURTH_LOC)
                                    locations4Select = location;
                                else if(location.getLocType() == Location.THIRD_LOC)
                                    locations3Select = location;
                                else if(location.getLocType() == Location.SECOND_LOC)
                                    locations2Select = location;
                                else
                                    locations1Select = location;

                                fillAutomaticTextRecyclerView();
                            }else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // Asset parts are resolved only through the server. Offline the scan changes
                // nothing beyond the cleared selections and shows no message.
                case "asset_parts":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(mivirioQrCode.getId());
                    }
                    break;
                default:
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
        }
    }

    public void getBarCode(String txt){
        try{
            MivirioLog.i("BarCode: ", txt);

            // limpa as seleções da arvore
            areaSelect = null;
            locations1Select = null;
            locations2Select = null;
            locations3Select = null;
            locations4Select = null;
            assetSelect = null;
            vehicleSelect = null;
            assemblySelect = null;
            assetPartSelect = null;
            assetPartChildSelect = null;
            componentSelect = null;
            assetVehicleAxisSelect = null;
            tireSelect = null;

            clearQRCodeFields();

            // send to utils function
            Utils.getBarCode(databaseHelper, txt, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object response) {
                    populateLogicTree(response);
                }

                @Override
                public void onFailure(HTTPResponse errorResponse) {
                    populateLogicTree(null);
                }
            });
        } catch (Exception e) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a record found by barcode onto the tree selection. Online it re-fetches by id so the
     * server copy is used; offline it uses the object as received. Null means nothing was found.
     */
    public void populateLogicTree(Object object) {
        if(object != null) {
            // Dispatch uses the lowercased simple class name, so AssetPart becomes "assetpart".
            // Renaming a model class makes it match no case, and it then only refreshes the text.
            // There is no default branch.
            switch (object.getClass().getSimpleName().toLowerCase()) {
                case "location":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getLocation(((Location) object).getId());
                    } else {
                        // se não tiver online usa o objeto recebido
                        Location location = (Location) object;

                        if(location.getLocType() == Location.FOURTH_LOC)
                            locations4Select = location;
                        else if(location.getLocType() == Location.THIRD_LOC)
                            locations3Select = location;
                        else if(location.getLocType() == Location.SECOND_LOC)
                            locations2Select = location;
                        else
                            locations1Select = location;
                    }
                    break;
                case "asset":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Asset) object).getId());
                    } else {
                        // se não tiver online usa o objeto recebido
                        Asset asset = (Asset) object;

                        // só se é ASSET ou VEHICLE que escreve o objeto
                        if(asset.getAssetTypeId() == AssetType.VEHICLE){
                            assetSelect = null;
                            vehicleSelect = asset;
                        } else if (asset.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = asset;
                            vehicleSelect = null;
                        }
                    }
                    break;
                case "vehicle":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Vehicle) object).getId());
                    } else {
                        // se não tiver online usa o objeto recebido
                        Asset asset = (Asset) object;

                        // só se é ASSET ou VEHICLE que escreve o objeto
                        if(asset.getAssetTypeId() == AssetType.ASSET){
                            assetSelect = asset;
                            vehicleSelect = null;
                        } else if(asset.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = asset;
                        }
                    }
                    break;
                case "assembly":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        // Assembly and component ids go through the asset lookup, which sorts them
                        // by type. Offline these types keep the cleared selection.
                        getAsset(((Assembly) object).getId());
                    }
                    break;
                case "component":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Component) object).getId());
                    }
                    break;
                case "assetpart":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(((AssetPart) object).getId());
                    }
                    break;
            }

            // The online branches only start a request, so this runs before the response arrives,
            // with the selections the caller left. Each request callback calls it again once the
            // new selection is set.
            fillAutomaticTextRecyclerView();
        } else {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches an asset-type record by id and places it in exactly one of the asset, vehicle,
     * assembly or component selections, based on its type.
     */
    public void getAsset(int idAsset){
        // abre aviso de que começou a dar refresh
        swipeRefreshLayout.setRefreshing(true);

        // verifica e conecta na internet
        if ( !Utils.isConnected(context) ) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // busca o asset pelo ID
        MivirioClient.getInstance()
                .getAssetQrCodeRecord(idAsset, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
                    @Override
                    public void onResponse(GenericResponsePost<Component> response) {
                        // fecha o aviso de que começou a dar refresh
                        swipeRefreshLayout.setRefreshing(false);

                        // verifica se tem resposta
                        if (response != null && response.getData() != null) {

                            Component component = response.getData();
                            if(component != null) {
                                MivirioLog.v("QRCODE", component.toString());

                                // && binds tighter than ||. The type check in the first clause
                                // applies only offline, so online ASSEMBLY and COMPONENT records
                                // pass it. The vehicle clause applies online and offline: a
                                // VEHICLE is rejected unless its area has SHOW_VEHICLE_ITEMS
                                // marked as required.
                                if(!MivirioApplication.isOnline() && component.getAssetTypeId() != AssetType.ASSET && component.getAssetTypeId() != AssetType.VEHICLE ||
                                        component.getAssetTypeId() == AssetType.VEHICLE && !MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, component.getAreaId())){
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                } else {

                                    // ve o tipo do item selecionado
                                    if(component.getAssetTypeId() == AssetType.ASSET){
                                        // se for equipamento coloca asset e zera os outros
                                        assetSelect = component;
                                        vehicleSelect = null;
                                        assemblySelect = null;
                                        componentSelect = null;

                                    } else if(component.getAssetTypeId() == AssetType.VEHICLE){
                                        // se for unidade coloca o vehicle e zera os outros
                                        assetSelect = null;
                                        vehicleSelect = component;
                                        assemblySelect = null;
                                        componentSelect = null;
                                    } else if(component.getAssetTypeId() == AssetType.ASSEMBLY){
                                        // se for motor coloca o assembly e zera os outros

                                        Assembly assembly = component.convertToAssembly();

                                        // When the parent is a vehicle, it is moved from the asset
                                        // fields to the vehicle fields so the assembly hangs under
                                        // the vehicle branch of the tree.
                                        if(assembly != null){
                                            if(assembly.getAsset() != null && assembly.getAsset().getAssetTypeId() == AssetType.VEHICLE){
                                                assembly.setVehicle(assembly.getAsset());
                                                assembly.setVehicleId(assembly.getAssetId());
                                                assembly.setAsset(null);
                                                assembly.setAssetId(null);
                                            }
                                        }

                                        assetSelect = null;
                                        vehicleSelect = null;
                                        assemblySelect = assembly;
                                        componentSelect = null;

                                    } else if(component.getAssetTypeId() == AssetType.COMPONENT){
                                        // se for componente coloca o component e zera os outros
                                        if(component != null){
                                            // Same move as for assemblies: a component whose
                                            // parent is a vehicle is attached to the vehicle
                                            // fields instead of the asset fields.
                                            if(component.getAsset() != null && component.getAsset().getAssetTypeId() == AssetType.VEHICLE){
                                                component.setVehicle(component.getAsset());
                                                component.setVehicleId(component.getAssetId());
                                                component.setAsset(null);
                                                component.setAssetId(null);
                                            }
                                        }
                                        assetSelect = null;
                                        vehicleSelect = null;
                                        assemblySelect = null;
                                        componentSelect = component;
                                    }
                                }

                                // popula o texto automatico
                                fillAutomaticTextRecyclerView();
                            }else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();

                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse errorResponse) {
                        // fecha o aviso de que começou a dar refresh
                        swipeRefreshLayout.setRefreshing(false);
                        // The "assets" tag is passed to getRetrofitError along with the failed
                        // response when building the error alert.
                        Utils.alertErrors(context, Utils.getRetrofitError(errorResponse, "assets", context) );
                    }
                });
    }

    /**
     * Fetches a location by id and stores it in the level slot that matches its loc type.
     */
    public void getLocation(int idLocation){
        // abre aviso de que começou a dar refresh
        swipeRefreshLayout.setRefreshing(true);

        // verifica e conecta na internet
        if ( !Utils.isConnected(context) ) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // busca localização pelo ID
        MivirioClient.getInstance()
                .getLocationQrCodeRecord(idLocation, new MivirioCallbacksClass<GenericResponsePost<Location>>() {
                    @Override
                    public void onResponse(GenericResponsePost<Location> response) {
                        // fecha o aviso de que começou a dar refresh
                        swipeRefreshLayout.setRefreshing(false);

                        // verifica se tem resposta
                        if (response != null && response.getData() != null) {
                            Location location = response.getData();

                            if(location != null) {

                                if(location.getLocType() == Location.FOURTH_LOC)
                                    locations4Select = location;
                                else if(location.getLocType() == Location.THIRD_LOC)
                                    locations3Select = location;
                                else if(location.getLocType() == Location.SECOND_LOC)
                                    locations2Select = location;
                                else
                                    locations1Select = location;

                                // popula o texto automatico
                                fillAutomaticTextRecyclerView();
                            }else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse errorResponse) {
                        // fecha o aviso de que começou a dar refresh
                        swipeRefreshLayout.setRefreshing(false);
                        Utils.alertErrors(context, Utils.getRetrofitError(errorResponse, "locations", context) );
                    }
                });
    }

    /**
     * Fetches an asset part by id. A part with a parent part becomes the child selection,
     * otherwise the top-level part selection.
     */
    public void getAssetPart(int idAssetPart){
        // abre aviso de que começou a dar refresh
        swipeRefreshLayout.setRefreshing(true);

        // verifica e conecta na internet
        if ( !Utils.isConnected(context) ) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // busca a peça pelo ID
        MivirioClient.getInstance()
                .getAssetPartQrCodeRecord(idAssetPart, new MivirioCallbacksClass<GenericResponsePost<AssetPart>>() {
                    @Override
                    public void onResponse(GenericResponsePost<AssetPart> response) {
                        // fecha o aviso de que começou a dar refresh
                        swipeRefreshLayout.setRefreshing(false);

                        // verifica se tem resposta
                        if (response != null && response.getData() != null) {
                            AssetPart assetPart = response.getData();

                            if(assetPart != null) {

                                if(assetPart != null){
                                    // A vehicle parent is moved into the vehicle fields so the
                                    // part sits under the vehicle branch.
                                    if(assetPart.getAsset() != null && assetPart.getAsset().getAssetTypeId() == AssetType.VEHICLE){
                                        assetPart.setVehicle(assetPart.getAsset());
                                        assetPart.setVehicleId(assetPart.getAssetId());
                                        assetPart.setAsset(null);
                                        assetPart.setAssetId(null);
                                    }
                                }

                                // Only the matching slot is written. The other part slot keeps
                                // whatever value it had before this call.
                                if(assetPart.getAssetPart() != null){
                                    // é filho então coloca ele na seleção como filho
                                    assetPartChildSelect = assetPart;
                                } else {
                                    // não é fhilo
                                    assetPartSelect = assetPart;
                                }

                                // popula o texto automatico
                                fillAutomaticTextRecyclerView();

                            }else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse errorResponse) {
                        // fecha o aviso de que começou a dar refresh
                        swipeRefreshLayout.setRefreshing(false);
                        Utils.alertErrors(context, Utils.getRetrofitError(errorResponse, "locations", context) );
                    }
                });
    }

    /**
     * Only one title is shown. With several flags true, the first in this order wins; with none
     * true, the title is left unchanged.
     */
    public void setTitle(){
        try {
            // atualiza o titulo do toolbar dependendo da tela selecionada
            if (_isHistoricDocument) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_asset_documents),
                        PermissionUserGroupDevice.MENU_ASSET_DOCUMENTS);
            } else if (_isHistoricMaintOrder) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_historic_om),
                        PermissionUserGroupDevice.MENU_HISTORIC_OM);
            } else if (_isHistoricMaintReq) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_historic_ss),
                        PermissionUserGroupDevice.MENU_HISTORIC_SS);
            } else if (_isAssetPredictivePointEntry) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_asset_predictive_point_entry),
                        PermissionUserGroupDevice.MENU_ASSET_PREDICTIVE_POINT_ENTRY);
            } else if (_isCounterEntry) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_counter_entry),
                        PermissionUserGroupDevice.MENU_COUNTER_ENTRY);
            } else if (_isCounterFuel) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_counter_fuel),
                        PermissionUserGroupDevice.MENU_COUNTER_FUEL);
            } else if (_isVehiclePredictivePointEntry) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_vehicle_predictive_point_entry),
                        PermissionUserGroupDevice.MENU_VEHICLE_PREDICTIVE_POINT_ENTRY);
            } else if (_isTirePredictiveMeasurement) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_tire_measurement),
                        PermissionUserGroupDevice.MENU_TIRE_PREDICTIVE_MEASUREMENT);
            } else if (_isTireMovimentation) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_tire_movimentation),
                        PermissionUserGroupDevice.MENU_TIRE_MOVIMENTATION);
            } else if(_isInfoclick){
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_infoclick),
                        PermissionUserGroupDevice.MENU_INFOCLICK);
            }
        }catch(Exception e) {
            // Title failures, such as a host activity that is not a MainActivity, are only
            // reported and do not stop the lifecycle callback.
            Utils.errorShows(e);
        }
    }

    /**
     * The title is set again on resume as well as on start, so it is restored when the fragment
     * comes back to the foreground.
     */
    @Override
    public void onResume(){
        super.onResume();
        setTitle();
        showDates();
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle();
    }

    @Override
    public void onPause(){
        super.onPause();
    }
}
