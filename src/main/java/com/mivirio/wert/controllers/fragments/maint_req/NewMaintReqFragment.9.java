package com.mivirio.wert.controllers.fragments.maint_req;
import android.app.Fragment;
import android.widget.TextView;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import org.joda.time.DateTime;

public class NewMaintReqFragment extends Fragment implements InterfaceMivirio {

    /**
     * Shared by every instance of this fragment. It must be set before any offline lookup below
     * runs, or that lookup throws and the rest of the refresh is skipped.
     */
    static DatabaseHelper databaseHelper;

    /**
     * These views must be bound before fillAutomaticTextRecyclerView runs. A null view makes the
     * first setText on it throw, and the catch at the end abandons the remaining steps.
     */
    private TextView txtArea,
            txtLoc1,
            txtLoc2,
            txtLoc3,
            txtLoc4,
            txtAsset,
            txtVehicle,
            txtSubject,
            txtSubjectChild,
            txtWorkCenter,
            textStartAssetStoppedAt;

    public TextView txtAssembly,
            txtAssetPart,
            txtAssetPartChild,
            txtComponent;

    /**
     * A null selection means nothing is chosen at that level. The refresh never clears a text view
     * for a null field, so old text stays until it is overwritten.
     */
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
    private MaintSubject maintSubjectSelect = null;
    private MaintSubject maintSubjectChildSelect = null;
    private WorkCenter workCenterSelect = null;
    private DateTime startAssetStoppedDateTime = null;

    // Shows the current selections and fills in their parents (area, locations, vehicle, asset...),
    // looking them up in the local database when offline.
    public void fillAutomaticTextRecyclerView() {
        // Blocks run from the top of the hierarchy down to the component, and each one may
        // overwrite parents set by an earlier block. The deepest selection therefore decides area,
        // locations, vehicle and asset. For example, offline, an asset with area id 3 followed by
        // a component with area id 5 leaves area 5 shown and selected.
        try {
            // Area text shown here is provisional; any later block that resolves an area replaces
            // it.
            if (areaSelect != null) {
                txtArea.setText(areaSelect.toString());
            }
            // This pattern is used again for location 2 and the vehicle. Offline, the database row
            // replaces areaSelect even when the lookup finds nothing, and the embedded area then
            // fills the gap. Online, an area already selected is kept, and the embedded one is
            // used only when none is.
            if (locations1Select != null) {
                txtLoc1.setText(locations1Select.toString());
                if (locations1Select.getAreaId() != null) {

                    // The online check is made again at each step, so one refresh can mix database
                    // rows and embedded objects if connectivity changes part way through.
                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations1Select.getAreaId());
                    }

                    if (areaSelect == null && locations1Select.getArea() != null) {
                        areaSelect = locations1Select.getArea();
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                }
            }
            if (locations2Select != null) {
                txtLoc2.setText(locations2Select.toString());
                if (locations2Select.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations2Select.getAreaId());
                    }

                    if (areaSelect == null && locations2Select.getArea() != null) {
                        areaSelect = locations2Select.getArea();
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                }
                // Location 2's parent id points at level 1, so resolving it replaces
                // locations1Select by the same offline-lookup-then-embedded rule used for the
                // area.
                if (locations2Select.getLocationId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                    }

                    if (locations1Select == null && locations2Select.getLocation() != null) {
                        locations1Select = locations2Select.getLocation();
                    }

                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    }
                }
            }
            // For location 3, getLocation is level 2 and getLocationLocation is level 1.
            if (locations3Select != null) {
                txtLoc3.setText(locations3Select.toString());
                // Offline with an id, the database decides the area. In every other case the
                // embedded area, when present, always replaces areaSelect, even online when an
                // area was already chosen.
                if (!MivirioApplication.isOnline() && locations3Select.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations3Select.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                } else if (locations3Select.getArea() != null) {
                    txtArea.setText(locations3Select.getArea().toString());
                    areaSelect = locations3Select.getArea();
                }

                // Offline, the parent chain is walked row by row: level 2 from location 3's parent
                // id, then level 1 from level 2's parent id. If a lookup finds nothing, the walk
                // stops there and the levels above keep their previous values.
                if (!MivirioApplication.isOnline() && locations3Select.getLocationId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                    }

                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                        if (locations2Select.getLocationId() != null) {

                            if (!MivirioApplication.isOnline()) {
                                locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                            }

                            // Only at level 1 does the offline walk fall back to the embedded
                            // parent of level 2 when the lookup finds no row.
                            if (locations1Select != null) {
                                txtLoc1.setText(locations1Select.toString());
                            } else if (locations2Select.getLocation() != null) {
                                txtLoc1.setText(locations2Select.getLocation().toString());
                                locations1Select = locations2Select.getLocation();
                            }
                        }
                    }
                } else if (locations3Select.getLocation() != null) {
                    txtLoc2.setText(locations3Select.getLocation().toString());
                    locations2Select = locations3Select.getLocation();
                    if (locations3Select.getLocationLocation() != null) {
                        txtLoc1.setText(locations3Select.getLocationLocation().toString());
                        locations1Select = locations3Select.getLocationLocation();
                    }
                }
            }
            // For location 4, getLocation is level 3, getLocationLocation is level 2 and
            // getFirstLoc is level 1.
            if (locations4Select != null) {
                txtLoc4.setText(locations4Select.toString());
                if (!MivirioApplication.isOnline() && locations4Select.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations4Select.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                } else if (locations4Select.getArea() != null) {
                    txtArea.setText(locations4Select.getArea().toString());
                    areaSelect = locations4Select.getArea();
                }

                // Offline, this walks three parent ids in turn. For example, location 4 with
                // parent id 30, whose row has parent 20, whose row has parent 10, ends with levels
                // 3, 2 and 1 set to rows 30, 20 and 10. There is no embedded fallback on this
                // path, and a missing row stops the walk, leaving the levels above it unchanged.
                if (!MivirioApplication.isOnline() && locations4Select.getLocationId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(locations4Select.getLocationId());
                    }

                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                        if (locations3Select.getLocationId() != null) {

                            if (!MivirioApplication.isOnline()) {
                                locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                            }

                            if (locations2Select != null) {
                                txtLoc2.setText(locations2Select.toString());
                                if (locations2Select.getLocationId() != null) {

                                    if (!MivirioApplication.isOnline()) {
                                        locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                                    }

                                    if (locations1Select != null) {
                                        txtLoc1.setText(locations1Select.toString());
                                    }
                                }
                            }
                        }
                    }
                } else if (locations4Select.getLocation() != null) {
                    txtLoc3.setText(locations4Select.getLocation().toString());
                    locations3Select = locations4Select.getLocation();
                    if (locations4Select.getLocationLocation() != null) {
                        txtLoc2.setText(locations4Select.getLocationLocation().toString());
                        locations2Select = locations4Select.getLocationLocation();
                    }
                    if (locations4Select.getFirstLoc() != null) {
                        txtLoc1.setText(locations4Select.getFirstLoc().toString());
                        locations1Select = locations4Select.getFirstLoc();
                    }
                }
            }
            // Unlike a location, an asset holds the ids of all four location levels directly, so
            // each level is resolved independently rather than through a parent chain.
            if (assetSelect != null) {
                txtAsset.setText(assetSelect.toString());
                if (assetSelect.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetSelect.getAreaId());
                    }

                    // Online, an area already selected wins and is redisplayed; the asset's
                    // embedded area is used only when none is selected. Offline, the lookup result
                    // replaces it first.
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetSelect.getArea() != null) {
                        txtArea.setText(assetSelect.getArea().toString());
                        areaSelect = assetSelect.getArea();
                    }
                }
                if (assetSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetSelect.getFirstLocId());
                    }
                    // Same rule for each location level: a value already held, or just looked up
                    // offline, wins over the asset's embedded location.
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetSelect.getFirstLoc().toString());
                        locations1Select = assetSelect.getFirstLoc();
                    }
                }
                if (assetSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetSelect.getSecondLocId());
                    }
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetSelect.getSecondLoc().toString());
                        locations2Select = assetSelect.getSecondLoc();
                    }
                }
                if (assetSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetSelect.getThirdLocId());
                    }
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetSelect.getThirdLoc().toString());
                        locations3Select = assetSelect.getThirdLoc();
                    }
                }
                if (assetSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetSelect.getFourthLocId());
                    }
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetSelect.getFourthLoc().toString());
                        locations4Select = assetSelect.getFourthLoc();
                    }
                }
            }
            // The vehicle block runs after the asset block, so offline its area and location
            // lookups overwrite what the asset filled in.
            if (vehicleSelect != null) {
                txtVehicle.setText(vehicleSelect.toString());
                if (vehicleSelect.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(vehicleSelect.getAreaId());
                    }

                    if (areaSelect == null && vehicleSelect.getArea() != null) {
                        areaSelect = vehicleSelect.getArea();
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                }
                if (vehicleSelect.getFirstLocId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getFirstLocId());
                    }

                    if (locations1Select == null && vehicleSelect.getFirstLoc() != null) {
                        locations1Select = vehicleSelect.getFirstLoc();
                    }

                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    }
                }
                if (vehicleSelect.getSecondLocId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getSecondLocId());
                    }

                    if (locations2Select == null && vehicleSelect.getSecondLoc() != null) {
                        locations2Select = vehicleSelect.getSecondLoc();
                    }

                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    }
                }
                if (vehicleSelect.getThirdLocId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getThirdLocId());
                    }

                    if (locations3Select == null && vehicleSelect.getThirdLoc() != null) {
                        locations3Select = vehicleSelect.getThirdLoc();
                    }

                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    }
                }
                if (vehicleSelect.getFourthLocId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations4Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getFourthLocId());
                    }

                    if (locations4Select == null && vehicleSelect.getFourthLoc() != null) {
                        locations4Select = vehicleSelect.getFourthLoc();
                    }

                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    }
                }
            }
            // An assembly can carry both a vehicle id and an asset id. Its area and location
            // lookups follow the same rules as for the asset.
            if (assemblySelect != null) {
                txtAssembly.setText(assemblySelect.toString());
                if (assemblySelect.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(assemblySelect.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assemblySelect.getArea() != null) {
                        txtArea.setText(assemblySelect.getArea().toString());
                        areaSelect = assemblySelect.getArea();
                    }
                }
                if (assemblySelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getFirstLocId());
                    }
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assemblySelect.getFirstLoc() != null) {
                        txtLoc1.setText(assemblySelect.getFirstLoc().toString());
                        locations1Select = assemblySelect.getFirstLoc();
                    }
                }
                if (assemblySelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getSecondLocId());
                    }
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assemblySelect.getSecondLoc() != null) {
                        txtLoc2.setText(assemblySelect.getSecondLoc().toString());
                        locations2Select = assemblySelect.getSecondLoc();
                    }
                }
                if (assemblySelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getThirdLocId());
                    }
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assemblySelect.getThirdLoc() != null) {
                        txtLoc3.setText(assemblySelect.getThirdLoc().toString());
                        locations3Select = assemblySelect.getThirdLoc();
                    }
                }
                if (assemblySelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations4Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getFourthLocId());
                    }
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assemblySelect.getFourthLoc() != null) {
                        txtLoc4.setText(assemblySelect.getFourthLoc().toString());
                        locations4Select = assemblySelect.getFourthLoc();
                    }
                }
                // The vehicle is resolved before the asset, so the asset step below sees the
                // cleared assetSelect.
                if (assemblySelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(assemblySelect.getVehicleId());
                    }
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assemblySelect.getVehicle() != null) {
                        txtVehicle.setText(assemblySelect.getVehicle().toString());
                        vehicleSelect = assemblySelect.getVehicle();
                    }
                    // Clearing assetSelect once a vehicle is found means that, online, the asset
                    // step below takes the assembly's embedded asset rather than an asset chosen
                    // earlier. With no asset id, only the vehicle stays selected. The asset text
                    // view is not cleared here.
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                if (assemblySelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        assetSelect = databaseHelper.getAssetDao().queryForId(assemblySelect.getAssetId());
                    }
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assemblySelect.getAsset() != null) {
                        txtAsset.setText(assemblySelect.getAsset().toString());
                        assetSelect = assemblySelect.getAsset();
                    }
                }
            }
            // An asset part repeats the assembly's rules and also resolves its assembly.
            if (assetPartSelect != null) {
                txtAssetPart.setText(assetPartSelect.toString());
                if (assetPartSelect.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetPartSelect.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetPartSelect.getArea() != null) {
                        txtArea.setText(assetPartSelect.getArea().toString());
                        areaSelect = assetPartSelect.getArea();
                    }
                }
                if (assetPartSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getFirstLocId());
                    }
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetPartSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartSelect.getFirstLoc().toString());
                        locations1Select = assetPartSelect.getFirstLoc();
                    }
                }
                if (assetPartSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getSecondLocId());
                    }
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetPartSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartSelect.getSecondLoc().toString());
                        locations2Select = assetPartSelect.getSecondLoc();
                    }
                }
                if (assetPartSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getThirdLocId());
                    }
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetPartSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartSelect.getThirdLoc().toString());
                        locations3Select = assetPartSelect.getThirdLoc();
                    }
                }
                if (assetPartSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getFourthLocId());
                    }
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetPartSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartSelect.getFourthLoc().toString());
                        locations4Select = assetPartSelect.getFourthLoc();
                    }
                }
                if (assetPartSelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(assetPartSelect.getVehicleId());
                    }
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assetPartSelect.getVehicle() != null) {
                        txtVehicle.setText(assetPartSelect.getVehicle().toString());
                        vehicleSelect = assetPartSelect.getVehicle();
                    }
                    // Same clearing as for the assembly: once a vehicle is found, the asset step
                    // below starts from null.
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                if (assetPartSelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        assetSelect = databaseHelper.getAssetDao().queryForId(assetPartSelect.getAssetId());
                    }
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assetPartSelect.getAsset() != null) {
                        txtAsset.setText(assetPartSelect.getAsset().toString());
                        assetSelect = assetPartSelect.getAsset();
                    }
                }
                // The assembly is never looked up in the database. It is taken only from the
                // embedded object, needs both the id and that object, and replaces assemblySelect
                // whenever both are present, online or offline.
                if (assetPartSelect.getAssemblyId() != null && assetPartSelect.getAssembly() != null) {
                    txtAssembly.setText(assetPartSelect.getAssembly().toString());
                    assemblySelect = assetPartSelect.getAssembly();
                }
            }
            // A child asset part also resolves its parent asset part, again only from the embedded
            // object.
            if (assetPartChildSelect != null) {
                txtAssetPartChild.setText(assetPartChildSelect.toString());
                if (assetPartChildSelect.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetPartChildSelect.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetPartChildSelect.getArea() != null) {
                        txtArea.setText(assetPartChildSelect.getArea().toString());
                        areaSelect = assetPartChildSelect.getArea();
                    }
                }
                if (assetPartChildSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getFirstLocId());
                    }
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetPartChildSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartChildSelect.getFirstLoc().toString());
                        locations1Select = assetPartChildSelect.getFirstLoc();
                    }
                }
                if (assetPartChildSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getSecondLocId());
                    }
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetPartChildSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartChildSelect.getSecondLoc().toString());
                        locations2Select = assetPartChildSelect.getSecondLoc();
                    }
                }
                if (assetPartChildSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getThirdLocId());
                    }
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetPartChildSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartChildSelect.getThirdLoc().toString());
                        locations3Select = assetPartChildSelect.getThirdLoc();
                    }
                }
                if (assetPartChildSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getFourthLocId());
                    }
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetPartChildSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartChildSelect.getFourthLoc().toString());
                        locations4Select = assetPartChildSelect.getFourthLoc();
                    }
                }
                if (assetPartChildSelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(assetPartChildSelect.getVehicleId());
                    }
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assetPartChildSelect.getVehicle() != null) {
                        txtVehicle.setText(assetPartChildSelect.getVehicle().toString());
                        vehicleSelect = assetPartChildSelect.getVehicle();
                    }
                    // Same clearing as for the assembly: once a vehicle is found, the asset step
                    // below starts from null.
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                if (assetPartChildSelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        assetSelect = databaseHelper.getAssetDao().queryForId(assetPartChildSelect.getAssetId());
                    }
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assetPartChildSelect.getAsset() != null) {
                        txtAsset.setText(assetPartChildSelect.getAsset().toString());
                        assetSelect = assetPartChildSelect.getAsset();
                    }
                }
                if (assetPartChildSelect.getAssemblyId() != null && assetPartChildSelect.getAssembly() != null) {
                    txtAssembly.setText(assetPartChildSelect.getAssembly().toString());
                    assemblySelect = assetPartChildSelect.getAssembly();
                }
                // The parent asset part replaces assetPartSelect only when both its id and the
                // embedded object are present.
                if (assetPartChildSelect.getAssetPartId() != null && assetPartChildSelect.getAssetPart() != null) {
                    txtAssetPart.setText(assetPartChildSelect.getAssetPart().toString());
                    assetPartSelect = assetPartChildSelect.getAssetPart();
                }
            }
            // The component block runs last among the hierarchy blocks, so every parent it
            // resolves overrides the values set above.
            if (componentSelect != null) {
                txtComponent.setText(componentSelect.toString());
                if (componentSelect.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(componentSelect.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (componentSelect.getArea() != null) {
                        txtArea.setText(componentSelect.getArea().toString());
                        areaSelect = componentSelect.getArea();
                    }
                }
                if (componentSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(componentSelect.getFirstLocId());
                    }
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (componentSelect.getFirstLoc() != null) {
                        txtLoc1.setText(componentSelect.getFirstLoc().toString());
                        locations1Select = componentSelect.getFirstLoc();
                    }
                }
                if (componentSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(componentSelect.getSecondLocId());
                    }
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (componentSelect.getSecondLoc() != null) {
                        txtLoc2.setText(componentSelect.getSecondLoc().toString());
                        locations2Select = componentSelect.getSecondLoc();
                    }
                }
                if (componentSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(componentSelect.getThirdLocId());
                    }
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (componentSelect.getThirdLoc() != null) {
                        txtLoc3.setText(componentSelect.getThirdLoc().toString());
                        locations3Select = componentSelect.getThirdLoc();
                    }
                }
                if (componentSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations4Select = databaseHelper.getLocationDao().queryForId(componentSelect.getFourthLocId());
                    }
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (componentSelect.getFourthLoc() != null) {
                        txtLoc4.setText(componentSelect.getFourthLoc().toString());
                        locations4Select = componentSelect.getFourthLoc();
                    }
                }
                if (componentSelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(componentSelect.getVehicleId());
                    }
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (componentSelect.getVehicle() != null) {
                        txtVehicle.setText(componentSelect.getVehicle().toString());
                        vehicleSelect = componentSelect.getVehicle();
                    }
                    // Same clearing as for the assembly: once a vehicle is found, the asset step
                    // below starts from null.
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                if (componentSelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        assetSelect = databaseHelper.getAssetDao().queryForId(componentSelect.getAssetId());
                    }
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (componentSelect.getAsset() != null) {
                        txtAsset.setText(componentSelect.getAsset().toString());
                        assetSelect = componentSelect.getAsset();
                    }
                }
                // Assembly, asset part and child asset part come only from embedded objects, each
                // needing both its id and the object, and each replaces the current selection when
                // present.
                if (componentSelect.getAssemblyId() != null && componentSelect.getAssembly() != null) {
                    txtAssembly.setText(componentSelect.getAssembly().toString());
                    assemblySelect = componentSelect.getAssembly();
                }
                if (componentSelect.getAssetPartId() != null && componentSelect.getAssetPart() != null) {
                    txtAssetPart.setText(componentSelect.getAssetPart().toString());
                    assetPartSelect = componentSelect.getAssetPart();
                }
                if (componentSelect.getAssetPartChildId() != null && componentSelect.getAssetPartChild() != null) {
                    txtAssetPartChild.setText(componentSelect.getAssetPartChild().toString());
                    assetPartChildSelect = componentSelect.getAssetPartChild();
                }
            }
            // The subject text shown here is replaced below when a child subject carries its own
            // parent.
            if (maintSubjectSelect != null) {
                txtSubject.setText(maintSubjectSelect.toString());
            }
            if (maintSubjectChildSelect != null) {
                // A child subject's embedded parent always replaces the selected subject, so the
                // two stay consistent.
                if (maintSubjectChildSelect.getMaintSubject() != null) {
                    maintSubjectSelect = maintSubjectChildSelect.getMaintSubject();
                    txtSubject.setText(maintSubjectChildSelect.getMaintSubject().toString());
                } else {
                    if (!MivirioApplication.isOnline()) {
                       maintSubjectSelect = databaseHelper.getMaintSubjectDao().queryForId(maintSubjectChildSelect.getMaintSubject().getId());
                    }
                    if (maintSubjectSelect != null) {
                        txtSubject.setText(maintSubjectSelect.toString());
                    }
                }

                // The child text is set after the parent is resolved, so the child and its parent
                // are shown together.
                txtSubjectChild.setText(maintSubjectChildSelect.toString());
            }
            if (workCenterSelect != null) {
                txtWorkCenter.setText(workCenterSelect.toString());
            }
            // This is shown only when a time is set; a null time leaves the previous text in
            // place.
            if (startAssetStoppedDateTime != null) {
                // The Joda pattern comes from a string resource. getActivity() must be non-null,
                // which means the fragment must be attached, or the call throws and the steps
                // after it are skipped.
                textStartAssetStoppedAt.setText(startAssetStoppedDateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
            }

            // These run only after every selection above has been resolved, so they see the final
            // values. They are skipped entirely if any earlier step throws.
            validateClearButton();
            configFields();
            prepareListData();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

}
