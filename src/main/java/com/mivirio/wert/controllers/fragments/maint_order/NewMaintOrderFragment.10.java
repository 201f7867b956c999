package com.mivirio.wert.controllers.fragments.maint_order;
import android.app.Fragment;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewMaintOrderFragment extends Fragment implements InterfaceMivirio {

    private static final int ASSET                        = 5;
    private static final int VEHICLE                      = 6;
    private static final int ASSEMBLY                     = 7;
    private static final int COMPONENT                    = 8;

    static DatabaseHelper databaseHelper;

    /**
     * Table name used to map request errors for the service-type lookup.
     */
    private static String table   = "maint_orders";

    SessionUser userLogged;

    private static SwipeRefreshLayout swipeRefreshLayout;

    Context context;

    private Area areaSelect              = null;
    private Location locations1Select    = null;
    private Location locations2Select    = null;
    private Location locations3Select    = null;
    private Location locations4Select    = null;
    private Asset assetSelect            = null;
    private Asset vehicleSelect          = null;
    private Assembly assemblySelect      = null;
    private AssetPart assetPartSelect    = null;
    private AssetPart assetPartChildSelect = null;
    private Component componentSelect    = null;

    private MaintServiceType maintServiceTypeSelect = null;


    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;

    public TextView txtAsset;
    public TextView txtAssetPart;
    public TextView txtAssetPartChild;
    public TextView txtAssembly;
    public TextView txtVehicle;
    public TextView txtComponent;

    /**
     * Resets every tree selection and its text field. maintServiceTypeSelect is not touched, so
     * the chosen service type survives a new scan.
     */
    private void clearQRCodeFields()
    {
        MivirioLog.i("NewMaintOrderFragment", "clearQRCodeFields");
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

        txtLoc1.setText("");
        txtLoc2.setText("");
        txtLoc3.setText("");
        txtLoc4.setText("");
        txtAsset.setText("");
        txtVehicle.setText("");
        txtAssembly.setText("");
        txtAssetPart.setText("");
        txtAssetPartChild.setText("");
        txtComponent.setText("");
    }

    /**
     * Parses the scanned JSON into a table name and an id. The selection is then filled from the
     * server when online, or from the local database when offline. Malformed JSON, an empty scan
     * or a missing table name ends in the outer catch with the generic QR no-data message.
     */
    public void getQrCode(String qrCode) {
        try {
            Gson gson = new Gson();
            MivirioQrCode code = gson.fromJson(qrCode, MivirioQrCode.class);

            MivirioLog.i("QRCode: ", qrCode);

            // Clearing before the lookup means a scan that finds nothing leaves the form empty
            // instead of showing the previous selection.
            clearQRCodeFields();

            switch (code.getTable()) {
                case "assets":
                    if (MivirioApplication.isOnline()) {
                        getAsset(code.getId());
                    } else {
                        try {
                            Asset asset = MivirioDao.getAssetById(databaseHelper, code.getId());
                            if (asset != null) {
                                // Offline, only plain assets and vehicles can be selected from a
                                // scan, and a vehicle is accepted only when the SHOW_VEHICLE_ITEMS
                                // setting is required for the asset's area. Any other type shows
                                // the no-data message, but the form is still redrawn below so the
                                // cleared fields show as empty.
                                if ((asset.getAssetTypeId() == AssetType.ASSET || asset.getAssetTypeId() == AssetType.VEHICLE)
                                        && (asset.getAssetTypeId() != AssetType.VEHICLE || MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId()))) {

                                    if (asset.getAssetTypeId() == AssetType.ASSET) {
                                        assetSelect = asset;
                                        vehicleSelect = null;
                                    } else if (asset.getAssetTypeId() == AssetType.VEHICLE) {
                                        assetSelect = null;
                                        vehicleSelect = asset;
                                    }

                                } else {
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                }

                                fillAutomaticTextRecyclerView();
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }

                    }
                    break;
                case "locations":
                    if (MivirioApplication.isOnline()) {
                        getLocation(code.getId());
                    } else {
                        try {
                            Location location = MivirioDao.getLocationById(databaseHelper, code.getId());
                            if (location != null) {

                                // Fourth, third and second level locations go to their own slot.
                                // Any other location type, including an unknown value, lands in
                                // the first-level slot.
                                if (location.getLocType() == Location.FOURTH_LOC) {
                                    locations4Select = location;
                                } else if (location.getLocType() == Location.THIRD_LOC) {
                                    locations3Select = location;
                                } else if (location.getLocType() == Location.SECOND_LOC) {
                                    locations2Select = location;
                                } else {
                                    locations1Select = location;
                                }

                                fillAutomaticTextRecyclerView();
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // Asset parts are resolved only through the server. Offline this case leaves the
                // fields cleared and shows no message.
                case "asset_parts":
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(code.getId());
                    }
                    break;
                default:
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
        }
    }

    public void getBarCode(String barCode) {
        try {
            MivirioLog.i("BarCode: ", barCode);

            clearQRCodeFields();

            // A failed lookup is passed on as null, so populateLogicTree shows the barcode no-data
            // message.
            Utils.getBarCode(databaseHelper, barCode, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object object) {
                    populateLogicTree(object);
                }

                @Override
                public void onFailure(HTTPResponse httpResponse) {
                    populateLogicTree(null);
                }
            });

        } catch (Exception e) {
            Utils.errorShows(e);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    public void populateLogicTree(Object object) {
        if (object != null) {
            // Dispatch is on the lower-cased simple class name. A subclass or a renamed model
            // class matches no case, and then the form is only redrawn with nothing selected.
            switch (object.getClass().getSimpleName().toLowerCase()) {
                case "assetpart": {
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(((AssetPart) object).getId());
                    }
                    break;
                }
                case "location": {
                    if (MivirioApplication.isOnline()) {
                        getLocation(((Location) object).getId());
                    } else {
                        Location newObject = (Location) object;
                        if (newObject.getLocType() == Location.FOURTH_LOC) {
                            locations4Select = newObject;
                        } else if (newObject.getLocType() == Location.THIRD_LOC) {
                            locations3Select = newObject;
                        } else if (newObject.getLocType() == Location.SECOND_LOC) {
                            locations2Select = newObject;
                        } else {
                            locations1Select = newObject;
                        }
                    }
                    break;
                }
                case "vehicle": {
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Vehicle) object).getId());
                    } else {
                        Asset newObject = (Asset) object;
                        if (newObject.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = newObject;
                            vehicleSelect = null;
                        } else if (newObject.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = newObject;
                        }
                    }
                    break;
                }
                // Assemblies and components are resolved through the asset endpoint by their own
                // id. The asset type of the returned record decides which slot they land in.
                // Offline they are not selected at all.
                case "assembly": {
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Assembly) object).getId());
                    }
                    break;
                }
                case "component": {
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Component) object).getId());
                    }
                    break;
                } case "asset": {
                    // Offline, any asset that is not a vehicle is taken as a plain asset. The QR
                    // path instead rejects types other than asset and vehicle.
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Asset) object).getId());
                    } else {
                        Asset newObject = (Asset) object;
                        if (newObject.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = newObject;
                        } else {
                            assetSelect = newObject;
                            vehicleSelect = null;
                        }
                    }
                    break;
                }
            }

            fillAutomaticTextRecyclerView();
        } else {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * GET QR CODE DO WERT ASSET
     */
    public void getAsset(int id_asset) {

        // The spinner is switched on before the connectivity check. Because of that, the early
        // return and both callbacks each switch it off again.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getAssetQrCodeRecord(id_asset, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
            @Override
            public void onResponse(GenericResponsePost<Component> result) {

                swipeRefreshLayout.setRefreshing(false);

                if (result != null && result.getData() != null) {
                    Component asset = result.getData();

                    if (asset != null) {

                        MivirioLog.i("QRCODE", asset.toString());

                        // When online, the left condition holds for every asset type, so
                        // assemblies and components also get through. Offline, only assets and
                        // vehicles pass. In both cases a vehicle still needs SHOW_VEHICLE_ITEMS
                        // for its area.
                        if ((MivirioApplication.isOnline() || asset.getAssetTypeId() == AssetType.ASSET || asset.getAssetTypeId() == AssetType.VEHICLE)
                                && (asset.getAssetTypeId() != AssetType.VEHICLE || MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId()))) {

                            // After a successful lookup exactly one of the asset, vehicle,
                            // assembly and component selections is set and the other three are
                            // null.
                            if (asset.getAssetTypeId() == AssetType.ASSET) {
                                assetSelect = asset;
                                vehicleSelect = null;
                                assemblySelect = null;
                                componentSelect = null;
                            } else if (asset.getAssetTypeId() == AssetType.VEHICLE) {
                                assetSelect = null;
                                vehicleSelect = asset;
                                assemblySelect = null;
                                componentSelect = null;
                            } else if (asset.getAssetTypeId() == AssetType.ASSEMBLY) {
                                Assembly assembly = asset.convertToAssembly();
                                // An assembly or component whose parent asset is a vehicle is
                                // moved onto the vehicle fields and its asset fields are nulled.
                                // The form then shows it under the vehicle branch instead of the
                                // asset branch.
                                if (assembly != null && assembly.getAsset() != null && assembly.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                                    assembly.setVehicle(assembly.getAsset());
                                    assembly.setVehicleId(assembly.getAssetId());
                                    assembly.setAsset(null);
                                    assembly.setAssetId(null);
                                }

                                assetSelect = null;
                                vehicleSelect = null;
                                assemblySelect = assembly;
                                componentSelect = null;
                            } else if (asset.getAssetTypeId() == AssetType.COMPONENT) {
                                if (asset != null && asset.getAsset() != null && asset.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                                    asset.setVehicle(asset.getAsset());
                                    asset.setVehicleId(asset.getAssetId());
                                    asset.setAsset(null);
                                    asset.setAssetId(null);
                                }

                                assetSelect = null;
                                vehicleSelect = null;
                                assemblySelect = null;
                                componentSelect = asset;
                            }
                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }

                        fillAutomaticTextRecyclerView();
                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HTTPResponse result) {

                swipeRefreshLayout.setRefreshing(false);

                // Failures are shown as a dialog built from the HTTP response rather than as a
                // toast.
                Utils.alertErrors(context, Utils.getRetrofitError(result, "assets", context));
            }
        });

    }

    /**
     * GET QR CODE DO WERT LOCATION
     */
    public void getLocation(int id_location) {

        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getLocationQrCodeRecord(id_location, new MivirioCallbacksClass<GenericResponsePost<Location>>() {
            @Override
            public void onResponse(GenericResponsePost<Location> result) {

                swipeRefreshLayout.setRefreshing(false);

                if (result != null && result.getData() != null) {
                    Location location = result.getData();
                    if (location != null) {
                        if (location.getLocType() == Location.FOURTH_LOC) {
                            locations4Select = location;
                        } else if (location.getLocType() == Location.THIRD_LOC) {
                            locations3Select = location;
                        } else if (location.getLocType() == Location.SECOND_LOC) {
                            locations2Select = location;
                        } else {
                            locations1Select = location;
                        }

                        fillAutomaticTextRecyclerView();
                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HTTPResponse result) {

                swipeRefreshLayout.setRefreshing(false);

                Utils.alertErrors(context, Utils.getRetrofitError(result, "locations", context));
            }
        });

    }

    /**
     * GET QR CODE DO WERT ASSET PART
     */
    public void getAssetPart(int id_assetPart) {

        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getAssetPartQrCodeRecord(id_assetPart, new MivirioCallbacksClass<GenericResponsePost<AssetPart>>() {
            @Override
            public void onResponse(GenericResponsePost<AssetPart> result) {

                swipeRefreshLayout.setRefreshing(false);

                if (result != null && result.getData() != null) {

                    AssetPart assetPart = result.getData();
                    if (assetPart != null) {

                        if (assetPart != null && assetPart.getAsset() != null && assetPart.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                            assetPart.setVehicle(assetPart.getAsset());
                            assetPart.setVehicleId(assetPart.getAssetId());
                            assetPart.setAsset(null);
                            assetPart.setAssetId(null);
                        }

                        // A part that has a parent part goes to the child slot, and a top-level
                        // part goes to the part slot. The other slot is left as it was.
                        if (assetPart.getAssetPart() != null) {
                            assetPartChildSelect = assetPart;
                        } else {
                            assetPartSelect = assetPart;
                        }

                        fillAutomaticTextRecyclerView();
                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(HTTPResponse result) {

                swipeRefreshLayout.setRefreshing(false);

                Utils.alertErrors(context, Utils.getRetrofitError(result, "locations", context));
            }
        });

    }

    /**
     * id arrives as a string. Offline it is parsed with Integer.valueOf, so a non-numeric id
     * throws and is reported through Utils.errorShows with no selection change.
     */
    public void getMaintServiceType(String id) {
        try {
            if (MivirioApplication.isOnline()) {
                swipeRefreshLayout.setRefreshing(true);

                if (!Utils.isConnected(context)) {
                    Utils.msgInternetChecks(context);
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }

                final Map<String, String> filter = new HashMap<>();
                ArrayList<Map<String, String>> and = new ArrayList<>();
                // Only non-systematic service types (is_sistematic = 0) with the given id are
                // requested. Both filters travel as one JSON list under the "filter" key, together
                // with the device locale.
                and.add(MivirioClient.getInstance().getFilter("maint_service_types.is_sistematic", "0"));
                and.add(MivirioClient.getInstance().getFilter("maint_service_types.id", id));
                filter.put("filter", MivirioClient.getInstance().getJSON(and));
                filter.put("lang", String.valueOf(Utils.getLocaleDevice()));

                // The logged user signs in again before the query. A false sign-in result only
                // stops the spinner and shows no message.
                MivirioClient.getInstance().setRequestLogin(userLogged, false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean result) {
                        if (result) {
                            MivirioClient.getInstance().getMaintServiceType(filter, new MivirioCallbacksClass<GenericResponseGet<MaintServiceType>>() {
                                @Override
                                public void onResponse(GenericResponseGet<MaintServiceType> result) {

                                    swipeRefreshLayout.setRefreshing(false);
                                    // The first record wins. An empty list leaves the previous
                                    // service type selected and the form untouched.
                                    if (result.getData() != null && result.getData().size() > 0 && result.getData().get(0) != null) {
                                        maintServiceTypeSelect = result.getData().get(0);
                                        fillAutomaticTextRecyclerView();
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse result) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    Utils.alertErrors(context, Utils.getRetrofitError(result, table, context));
                                }
                            });
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(HTTPResponse result) {
                        swipeRefreshLayout.setRefreshing(false);
                        Utils.alertErrors(context, Utils.getRetrofitError(result, table, context));
                    }
                });

            } else {
                // ORMLite queryForId returns null when no row matches, which clears the selected
                // service type before the redraw.
                maintServiceTypeSelect = databaseHelper.getMaintServiceTypeDao().queryForId(Integer.valueOf(id));
                fillAutomaticTextRecyclerView();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }
}
