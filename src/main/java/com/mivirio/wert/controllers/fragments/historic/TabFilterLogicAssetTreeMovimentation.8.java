package com.mivirio.wert.controllers.fragments.historic;
import android.app.Fragment;
import android.content.Context;
import android.widget.TextView;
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
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.utils.Utils;

/**
 * Screen for moving items in the asset tree. It holds two parallel selection sets, origin fields
 * and "Destination" fields, and _isQrBarCodeDestination decides which set a scanned QR code or bar
 * code fills.
 */
public class TabFilterLogicAssetTreeMovimentation extends Fragment {

    /**
     * These are static, so every instance of this fragment shares them. The request callbacks
     * below still read them after the request returns.
     */
    static Context context;
    static DatabaseHelper databaseHelper;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static boolean _isQrCode = true;

    private TextView txtLoc1, txtLoc1Destination;
    private TextView txtLoc2, txtLoc2Destination;
    private TextView txtLoc3, txtLoc3Destination;
    private TextView txtLoc4, txtLoc4Destination;
    public TextView txtAsset, txtAssetDestination;
    public TextView txtVehicle, txtVehicleDestination;
    public TextView txtAssembly, txtAssemblyDestination;
    public TextView txtComponent;
    public TextView txtAssetPart, txtAssetPartDestination;
    public TextView txtAssetPartChild, txtAssetPartChildDestination;    
    private TextView txtCostCenterDestination;
    private TextView txtMotive;

    /**
     * When false, scans fill the origin selections and text views; when true, they fill the
     * destination ones. Every reset, clear and lookup below branches on this flag.
     */
    private boolean _isQrBarCodeDestination = false;

    private Area areaSelect = null;
    private Area areaDestinationSelect = null;
    private Location locations1Select = null;
    private Location locations1DestinationSelect = null;
    private Location locations2Select = null;
    private Location locations2DestinationSelect = null;
    private Location locations3Select = null;
    private Location locations3DestinationSelect = null;
    private Location locations4Select = null;
    private Location locations4DestinationSelect = null;
    private Asset assetSelect = null;
    private Asset assetDestinationSelect = null;

    private Asset vehicleSelect = null;
    private Asset vehicleDestinationSelect = null;
    private Assembly assemblySelect = null;
    private Assembly assemblyDestinationSelect = null;
    private AssetPart assetPartSelect = null;
    private AssetPart assetPartDestinationSelect = null;
    private AssetPart assetPartChildSelect = null;
    private AssetPart assetPartChildDestinationSelect = null;
    private Component componentSelect = null;
    private static boolean SHOW_VEHICLE_ITEMS = false;


    /**
     * Clears only the text views of the side chosen by _isQrBarCodeDestination. Only the
     * destination side also clears cost center and motive, which have no origin counterpart here.
     */
    private void clearQRCodeFields() {

        MivirioLog.i("TabFilterLogicAssetTreeMovimentation", "clearQRCodeFields");

        if (_isQrBarCodeDestination == false) {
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
        } else {
            txtLoc1Destination.setText("");
            txtLoc2Destination.setText("");
            txtLoc3Destination.setText("");
            txtLoc4Destination.setText("");
            txtAssetDestination.setText("");
            txtVehicleDestination.setText("");
            txtAssemblyDestination.setText("");
            txtAssetPartDestination.setText("");
            txtAssetPartChildDestination.setText("");
            txtCostCenterDestination.setText("");
            txtMotive.setText("");

        }

    }


    /**
     * Parses the payload as JSON into MivirioQrCode, then dispatches on its table name. If parsing
     * throws, the catch shows the no-data toast and the selections are left as they were. If the
     * parse yields null or a null table, the selections are already cleared when the switch
     * throws, and the same toast follows.
     */
    public void getQrCode(String qrCode) {
        try {
            Gson gson = new Gson();
            MivirioQrCode qrCodeObject = gson.fromJson(qrCode, MivirioQrCode.class);
            MivirioLog.i("QRCode: ", qrCode);

            // Resets the active side before the lookup, so a field from an earlier scan can't
            // remain beside the new record. componentSelect exists only on the origin side.
            if (_isQrBarCodeDestination == false) {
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

            } else {
                areaDestinationSelect = null;
                locations1DestinationSelect = null;
                locations2DestinationSelect = null;
                locations3DestinationSelect = null;
                locations4DestinationSelect = null;
                assetDestinationSelect = null;
                vehicleDestinationSelect = null;
                assemblyDestinationSelect = null;
                assetPartDestinationSelect = null;
                assetPartChildDestinationSelect = null;
            }
            _isQrCode = false;
            clearQRCodeFields();

            // Only "locations", "assets" and "asset_parts" are handled. A known table scanned
            // while offline does nothing after the clear and shows no message.
            switch (qrCodeObject.getTable()) {
                case "locations":
                    if (MivirioApplication.isOnline()) {
                        getLocation(qrCodeObject.getId());
                    }
                    break;
                case "assets":
                    if (MivirioApplication.isOnline()) {
                        getAsset(qrCodeObject.getId());
                    }
                    break;
                case "asset_parts":
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(qrCodeObject.getId());
                    }
                    break;
                default:
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
                    break;
            }
            
        } catch (Exception ex) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The bar code is resolved through Utils.getBarCode with the local database helper. A failure
     * passes null to populateLogicTree, which shows the no-data toast. An exception thrown before
     * or inside that call shows the same toast.
     */
    public void getBarCode(String barCode) {
        try {

            MivirioLog.i("BarCode: ", barCode);

            if (_isQrBarCodeDestination == false) {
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

            } else {
                areaDestinationSelect = null;
                locations1DestinationSelect = null;
                locations2DestinationSelect = null;
                locations3DestinationSelect = null;
                locations4DestinationSelect = null;
                assetDestinationSelect = null;
                vehicleDestinationSelect = null;
                assemblyDestinationSelect = null;
                assetPartDestinationSelect = null;
                assetPartChildDestinationSelect = null;
            }
            clearQRCodeFields();

            Utils.getBarCode(databaseHelper, barCode, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object obj) {
                    populateLogicTree(obj);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    populateLogicTree(null);
                }
            });

        } catch (Exception ex) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Dispatches on the lower-cased simple class name of the record, so renaming a model class
     * silently stops its case from matching. Assembly, vehicle and component records are all
     * fetched through getAsset, which sorts them by asset type id. An unmatched class falls
     * through without a message.
     */
    public void populateLogicTree(Object barCodeObj) {

        if (barCodeObj != null) {
            // Dispatch on the model class of the record found for the bar code
            switch (barCodeObj.getClass().getSimpleName().toLowerCase()) {
                case "location":                    
                    if (MivirioApplication.isOnline()) {
                        getLocation(((Location) barCodeObj).getId());
                    }
                    break;
                case "assembly":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Assembly) barCodeObj).getId());
                    }
                    break;
                case "asset":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Asset) barCodeObj).getId());
                    }
                    break;
                case "vehicle":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Vehicle) barCodeObj).getId());
                    }
                    break;
                case "component":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Component) barCodeObj).getId());
                    }
                    break;
                case "assetpart":
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(((AssetPart) barCodeObj).getId());
                    }
                    break;
                default:
                    break;
            }

            // This runs at once with the cleared selections, before any online lookup has
            // answered. Each lookup callback calls it again once its data arrives.
            fillAutomaticTextRecyclerView();

        } else {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Fetches the record and stores it in the asset, vehicle, assembly or component slot, chosen
     * by its asset type id. Storing a record in one slot nulls the sibling slots of the same side.
     * The refresh spinner goes on here and is turned off on every path: success, failure and
     * offline.
     */
    public void getAsset(int assetId) {

        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnected(context)) {
            MivirioClient.getInstance().getAssetQrCodeRecord(assetId, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
                @Override
                public void onResponse(GenericResponsePost<Component> response) {
                    swipeRefreshLayout.setRefreshing(false);

                    if (response != null && response.getData() != null) {

                        Component asset = response.getData();
                        if (asset != null) {
                            MivirioLog.v("QRCODE", asset.toString());

                            // A vehicle is refused when the SHOW_VEHICLE_ITEMS setting is not
                            // required for the record's area. This test must stay ahead of the
                            // plain VEHICLE branch below, which would otherwise accept the record.
                            // After a refusal, fillAutomaticTextRecyclerView still runs with the
                            // selections as the scan handler left them.
                            if ((asset.getAssetTypeId() == AssetType.VEHICLE) && (!MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId()))) {

                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                
                            } else if (asset.getAssetTypeId() == AssetType.ASSET) {
                                                                
                                if (_isQrBarCodeDestination == false) {
                                    assetSelect = asset;

                                    vehicleSelect = null;
                                    assemblySelect = null;                                    
                                    componentSelect = null;                                
                                } else {
                                    assetDestinationSelect = asset;

                                    vehicleDestinationSelect = null;
                                    assemblyDestinationSelect = null;
                                }

                            } else if (asset.getAssetTypeId() == AssetType.VEHICLE) {
                            
                                if (_isQrBarCodeDestination == false) {
                                    assetSelect = null;
                                    vehicleSelect = asset;

                                    assemblySelect = null;
                                    componentSelect = null;                                
                                } else {
                                    assetDestinationSelect = null;
                                    vehicleDestinationSelect = asset;

                                    assemblyDestinationSelect = null;
                                }

                            } else if (asset.getAssetTypeId() == AssetType.ASSEMBLY) {

                                // If the assembly's parent asset is a vehicle, the parent is moved
                                // from the asset fields to the vehicle fields. The values must be
                                // copied into the vehicle fields before the asset fields are
                                // nulled. An assembly with no parent asset is stored unchanged.
                                Assembly assembly = asset.convertToAssembly();
                                if (assembly != null && assembly.getAsset() != null) {
                                    if(assembly.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                                        assembly.setVehicle(assembly.getAsset());
                                        assembly.setVehicleId(assembly.getAssetId());

                                        assembly.setAsset(null);
                                        assembly.setAssetId(null);
                                    }
                                }                                                        

                                if (_isQrBarCodeDestination == false) {
                                    assetSelect = null;
                                    vehicleSelect = null;
                                    assemblySelect = assembly;

                                    componentSelect = null;                                
                                } else {
                                    assetDestinationSelect = null;
                                    vehicleDestinationSelect = null;
                                    assemblyDestinationSelect = assembly;
                                }

                            } else if (asset.getAssetTypeId() == AssetType.COMPONENT) {

                                // Same re-parenting for a component whose parent asset is a
                                // vehicle.
                                if (asset != null && asset.getAsset() != null) {     
                                    if (asset.getAsset().getAssetTypeId() == AssetType.VEHICLE) {           
                                        asset.setVehicle(asset.getAsset());
                                        asset.setVehicleId(asset.getAssetId());
                                        asset.setAsset(null);
                                        asset.setAssetId(null);
                                    }                                        
                                }    
                                
                                if (_isQrBarCodeDestination == false) {
                                    assetSelect = null;
                                    vehicleSelect = null;
                                    assemblySelect = null;
                                    componentSelect = asset;
                                } else {
                                    assetDestinationSelect = null;
                                    vehicleDestinationSelect = null;
                                    assemblyDestinationSelect = null;
                                }
                            }

                            fillAutomaticTextRecyclerView();

                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }

                    }
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(response, "assets", context));
                }
            });
        } else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void getLocation(int locationId) {
        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnected(context)) {
            MivirioClient.getInstance().getLocationQrCodeRecord(locationId, new MivirioCallbacksClass<GenericResponsePost<Location>>() {
                @Override
                public void onResponse(GenericResponsePost<Location> response) {
                    swipeRefreshLayout.setRefreshing(false);

                    if (response != null && response.getData() != null) {

                        Location location = response.getData();
                        if (location != null) {
                            // The location level comes from getLocType. Any type other than
                            // fourth, third or second goes to the first-level slot. The other
                            // level slots are not touched here.
                            if (location.getLocType() == Location.FOURTH_LOC) {
                                if (_isQrBarCodeDestination == false) {
                                    locations4Select = location;
                                } else {
                                    locations4DestinationSelect = location;
                                }

                            } else if (location.getLocType() == Location.THIRD_LOC) {
                                if (_isQrBarCodeDestination == false) {
                                    locations3Select = location;
                                } else {
                                    locations3DestinationSelect = location;
                                }

                            } else if (location.getLocType() == Location.SECOND_LOC) {
                                if (_isQrBarCodeDestination == false) {
                                    locations2Select = location;
                                } else {
                                    locations2DestinationSelect = location;
                                }

                            } else {
                                if (_isQrBarCodeDestination == false) {
                                    locations1Select = location;
                                } else {
                                    locations1DestinationSelect = location;
                                }
                            }

                            fillAutomaticTextRecyclerView();

                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(response, "locations", context));
                }
            });
        } else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void getAssetPart(int partId) {
        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnected(context)) {
            MivirioClient.getInstance().getAssetPartQrCodeRecord(partId, new MivirioCallbacksClass<GenericResponsePost<AssetPart>>() {
                @Override
                public void onResponse(GenericResponsePost<AssetPart> response) {
                    swipeRefreshLayout.setRefreshing(false);

                    if (response != null && response.getData() != null) {

                        AssetPart part = response.getData();
                        if (part != null) {

                            // Same re-parenting for a part whose parent asset is a vehicle, done
                            // before the part is stored.
                            if ((part.getAsset() != null) && (part.getAsset().getAssetTypeId() == AssetType.VEHICLE)) {
                                part.setVehicle(part.getAsset());
                                part.setVehicleId(part.getAssetId());

                                part.setAsset(null);
                                part.setAssetId(null);
                            }  

                            if (_isQrBarCodeDestination == false) {

                                // A part that has a parent part goes to the child slot; otherwise
                                // it goes to the top-level part slot. The slot not chosen is not
                                // touched here.
                                if(part.getAssetPart() != null) {
                                    assetPartChildSelect = part;

                                } else {
                                    assetPartSelect = part;
                                }

                            } else {

                                if (part.getAssetPart() != null) {
                                    assetPartChildDestinationSelect = part;

                                } else {
                                    assetPartDestinationSelect = part;
                                }
                            }

                            fillAutomaticTextRecyclerView();

                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(response, "locations", context));
                }
            });
        } else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Casts the host to MainActivity. Any failure, including a different host activity, is passed
     * to Utils.errorShows instead of propagating.
     */
    public void setTitle() {
        try {
            ((MainActivity) getActivity())
                    .setActionBarTitle(context.getString(R.string.wert_title_tree_movimentation),
                            PermissionUserGroupDevice.MENU_ASSET_TREE_MOVIMENTATION);
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setTitle();
    }

    @Override
    public void onStart() {
        // The title is applied in both onStart and onResume.
        super.onStart();
        this.setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }                      
}
