package com.mivirio.wert.controllers.fragments.maint_req;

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
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.utils.Utils;

public class NewMaintReqFragment extends Fragment implements InterfaceMivirio {

    private final static String table = "maint_reqs";
    Context context;
    static DatabaseHelper databaseHelper;


    private static final int ASSET = 5;
    private static final int VEHICLE = 6;
    private static final int ASSEMBLY = 7;
    private static final int COMPONENT = 8;

    public TextView txtAssetPart, txtAssembly, txtComponent, txtAssetPartChild;

    private static SwipeRefreshLayout swipeRefreshLayout;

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
    private TextView txtAsset, txtVehicle, txtLoc1, txtLoc2, txtLoc3, txtLoc4;



    /**
     * Parses the scanned text as JSON into a MivirioQrCode and routes on its table name. Any
     * exception lands in the outer catch and shows the generic QR toast. That includes malformed
     * JSON and a null table, because switching on a null String throws NullPointerException.
     */
    public void getQrCode(String qrCodeString) {
        try {
            MivirioQrCode qrCode = new Gson().fromJson(qrCodeString, MivirioQrCode.class);
            MivirioLog.i("QRCode: ", qrCodeString);
            // Wipes every earlier selection and label first, so fields from a previous scan never
            // mix with this one. The text views must already be bound, or this throws into the
            // outer catch.
            clearQRCodeFields();

           switch (qrCode.getTable()) {
                case "assets":
                    // Online, the server record decides the selection. Offline, only the local
                    // database is read.
                    if (MivirioApplication.isOnline()) {
                        getAsset(qrCode.getId());
                    } else {
                        try {
                            Asset asset = MivirioDao.getAssetById(databaseHelper, qrCode.getId());
                            // Offline, only ASSET or VEHICLE types are accepted. A VEHICLE also
                            // needs isRequiredKey for SHOW_VEHICLE_ITEMS to return true for its
                            // area. Anything else gets the no-data toast.
                            if (asset != null && ((asset.getAssetTypeId().intValue() == AssetType.ASSET || asset.getAssetTypeId().intValue() == AssetType.VEHICLE) &&
                                    (((asset.getAssetTypeId().intValue() == AssetType.VEHICLE && MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId())) || asset.getAssetTypeId().intValue() == AssetType.ASSET)))) {
                                if (asset.getAssetTypeId().intValue() == AssetType.ASSET) {
                                    assetSelect = asset;
                                    vehicleSelect = null;
                                } else if (asset.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                                    assetSelect = null;
                                    vehicleSelect = asset;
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
                        getLocation(qrCode.getId());
                    } else {
                        try {
                            Location location = MivirioDao.getLocationById(databaseHelper, qrCode.getId());
                            if (location != null) {
                                // Fourth, third and second levels go to their own slot. Every
                                // other loc type, including unknown values, falls through to level
                                // one.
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
                case "asset_parts":
                    // Asset parts are only looked up online. Offline this case does nothing and
                    // shows no message.
                    if (MivirioApplication.isOnline())
                        getAssetPart(qrCode.getId());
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

    /**
     * Clears the current selection, then resolves the barcode through Utils.getBarCode. Both
     * outcomes end in populateLogicTree.
     */
    public void getBarCode(String barCode) {
        try {
            MivirioLog.i("BarCode: ", barCode);
            clearQRCodeFields();
            Utils.getBarCode(databaseHelper, barCode, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object response) {
                    populateLogicTree(response);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    // A null object makes populateLogicTree show the barcode no-data toast.
                    populateLogicTree(null);
                }
            });
        } catch (Exception e) {
            Utils.errorShows(e);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }

    }

    // Dispatches on the scanned record's class name.
    public void populateLogicTree(Object object) {
        if (object != null) {
            // Keys on the lower-cased simple class name, so AssetPart matches "assetpart".
            // Renaming a model class makes it match no case. The record is then silently ignored,
            // though the text still refreshes.
            switch (object.getClass().getSimpleName().toLowerCase()) {
                case "asset":
                    // Online, every branch refetches by id, so the server response replaces the
                    // scanned object.
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Asset) object).getId());
                    } else {
                        Asset asset = (Asset) object;
                        // Offline, a type other than VEHICLE or ASSET leaves both slots null.
                        if (asset.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = asset;
                        } else if (asset.getAssetTypeId().intValue() == AssetType.ASSET) {
                            assetSelect = asset;
                            vehicleSelect = null;
                        }
                    }
                    break;
                case "vehicle":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Vehicle) object).getId());
                    } else {
                        Asset asset = (Asset) object;
                        if (asset.getAssetTypeId().intValue() == AssetType.ASSET) {
                            assetSelect = asset;
                            vehicleSelect = null;
                        } else if (asset.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = asset;
                        }
                    }
                    break;
                // Asset parts, assemblies and components are only resolved online. Offline they
                // leave the selection empty.
                case "assetpart":
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(((AssetPart) object).getId());
                    }
                    break;
                case "assembly":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Assembly) object).getId());
                    }
                    break;
                case "component":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Component) object).getId());
                    }
                    break;
                case "location":
                    if (MivirioApplication.isOnline()) {
                        getLocation(((Location) object).getId());
                    } else {
                        Location location = (Location) object;
                        if (location.getLocType() == Location.FOURTH_LOC) {
                            locations4Select = location;
                        } else if (location.getLocType() == Location.THIRD_LOC) {
                            locations3Select = location;
                        } else if (location.getLocType() == Location.SECOND_LOC) {
                            locations2Select = location;
                        } else {
                            locations1Select = location;
                        }
                    }
                    break;
            }
            // Runs after every case, including offline branches and unmatched class names.
            fillAutomaticTextRecyclerView();
        } else {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Resets all eleven selection fields and their ten labels to empty. areaSelect has no label
     * here.
     */
    private void clearQRCodeFields() {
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
     * Fetches the record behind an asset QR code. One endpoint answers for assets, vehicles,
     * assemblies and components, keyed on assetTypeId.
     */
    public void getAsset(int id) {
        // The spinner starts before the connectivity check, and every exit path below turns it off
        // again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getAssetQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
            @Override
            public void onResponse(GenericResponsePost<Component> response) {
                swipeRefreshLayout.setRefreshing(false);
                // A null response or null data ends quietly, with no toast.
                if (response == null || response.getData() == null)
                    return;
                Component component = response.getData();
                if (component == null) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    return;
                }

                MivirioLog.i("QRCODE", component.toString());
                // Two rules reject the record. Offline, any type but ASSET or VEHICLE is refused.
                // A VEHICLE is refused in any mode when isRequiredKey for SHOW_VEHICLE_ITEMS
                // returns false for its area.
                if ((!MivirioApplication.isOnline() && component.getAssetTypeId().intValue() != AssetType.ASSET && component.getAssetTypeId().intValue() != AssetType.VEHICLE) ||
                        (component.getAssetTypeId().intValue() == AssetType.VEHICLE && !MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, component.getAreaId()))) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    return;
                }
                // Each branch fills exactly one of the four slots and nulls the other three. A
                // type matching none of them leaves all four unchanged.
                if (component.getAssetTypeId().intValue() == AssetType.ASSET) {
                    assetSelect = component;
                    vehicleSelect = null;
                    assemblySelect = null;
                    componentSelect = null;
                } else if (component.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                    assetSelect = null;
                    vehicleSelect = component;
                    assemblySelect = null;
                    componentSelect = null;
                } else if (component.getAssetTypeId().intValue() == AssetType.ASSEMBLY) {
                    Assembly assembly = component.convertToAssembly();
                    // When the assembly's parent asset is itself a VEHICLE, the parent moves into
                    // the vehicle fields. The asset fields are nulled, so it is carried as a
                    // vehicle rather than an asset.
                    if (assembly != null && assembly.getAsset() != null && assembly.getAsset().getAssetTypeId().intValue() == AssetType.VEHICLE) {
                        assembly.setVehicle(assembly.getAsset());
                        assembly.setVehicleId(assembly.getAssetId());
                        assembly.setAsset(null);
                        assembly.setAssetId(null);
                    }
                    assetSelect = null;
                    vehicleSelect = null;
                    assemblySelect = assembly;
                    componentSelect = null;
                } else if (component.getAssetTypeId().intValue() == AssetType.COMPONENT) {
                    // Same reparenting as for assemblies. A component under a vehicle keeps its
                    // parent only in the vehicle fields.
                    if (component != null && component.getAsset() != null && component.getAsset().getAssetTypeId().intValue() == AssetType.VEHICLE) {
                        component.setVehicle(component.getAsset());
                        component.setVehicleId(component.getAssetId());
                        component.setAsset(null);
                        component.setAssetId(null);
                    }
                    assetSelect = null;
                    vehicleSelect = null;
                    assemblySelect = null;
                    componentSelect = component;
                }
                fillAutomaticTextRecyclerView();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                // The "assets" label is passed to Utils.getRetrofitError to build the alert text.
                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
            }
        });
    }

    /**
     * Fetches the location behind a QR code and files it by loc type. Unlike getAsset, it leaves
     * the asset-side selections untouched.
     */
    public void getLocation(int id) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getLocationQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<Location>>() {
            @Override
            public void onResponse(GenericResponsePost<Location> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response == null || response.getData() == null)
                    return;
                Location location = response.getData();
                if (location == null) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                    return;
                }

                // Same level routing as the offline path. Unrecognised loc types land in level
                // one.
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
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "locations", context));
            }
        });
    }

    /**
     * Fetches an asset part by id. Only one of the two part slots is written, and the other keeps
     * its value.
     */
    public void getAssetPart(int id) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getAssetPartQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<AssetPart>>() {
            @Override
            public void onResponse(GenericResponsePost<AssetPart> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response == null || response.getData() == null)
                    return;
                AssetPart assetPart = response.getData();
                if (assetPart == null) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                    return;
                }

                // A part whose owning asset is a VEHICLE has that owner moved to the vehicle
                // fields, as done for assemblies and components.
                if (assetPart != null && assetPart.getAsset() != null && assetPart.getAsset().getAssetTypeId().intValue() == AssetType.VEHICLE) {
                    assetPart.setVehicle(assetPart.getAsset());
                    assetPart.setVehicleId(assetPart.getAssetId());
                    assetPart.setAsset(null);
                    assetPart.setAssetId(null);
                }

                // A part that has a parent part is filed as the child selection. A top-level part
                // is filed as the main asset part.
                if (assetPart.getAssetPart() != null) {
                    assetPartChildSelect = assetPart;
                } else {
                    assetPartSelect = assetPart;
                }
                fillAutomaticTextRecyclerView();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "locations", context));
            }
        });
    }

}
