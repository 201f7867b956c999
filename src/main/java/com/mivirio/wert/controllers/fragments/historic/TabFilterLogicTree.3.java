package com.mivirio.wert.controllers.fragments.historic;

import android.app.Fragment;
import android.widget.TextView;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import org.joda.time.DateTime;

/**
 * Fragment holding the historic filter selections: an area, four location levels, then asset or
 * vehicle, assembly, asset part, child part, component, axis and tire. Team, service type and
 * subject stand alone. Choosing a deeper item fills in the levels above it.
 */
public class TabFilterLogicTree extends Fragment {

    // =======================================================
    // === VARIABLES AUX.                                  ===
    // =======================================================
    static DatabaseHelper databaseHelper;

    /**
     * These are static, so every instance of this fragment shares one date range. A null date
     * leaves its label untouched.
     */
    private static DateTime startDateTime, finishDateTime;
    /**
     * Starts false and is read only by the axis block, so until it is set that block resolves area
     * and locations from the local database.
     */
    private boolean _isOnline = false;

    // =======================================================
    // === FILTERS LOGIC TREE                              ===
    // =======================================================
    // -- Areas --
    private Area areaSelect = null;

    // -- Locations --
    private Location locations1Select = null, locations2Select = null, locations3Select = null, locations4Select = null;

    // -- Assets --
    private Asset assetSelect = null;

    // -- Vehicles --
    private Asset vehicleSelect = null;

    // -- Assemblies --
    private Assembly assemblySelect = null;

    // -- AssetParts --
    private AssetPart assetPartSelect = null, assetPartChildSelect = null;

    // -- Component --
    private Component componentSelect = null;

    // -- AssetVehicleAxis --
    private AssetVehicleAxis assetVehicleAxisSelect = null;

    // -- Tires --
    private Tire tireSelect = null;

    // -- Employee Team --
    private EmployeeTeam employeeTeamSelect = null;

    // -- Maintenance Service Type --
    private MaintServiceType maintServiceTypeSelect = null;

    // -- Maintenance Subject --
    private MaintSubject maintSubjectSelect = null;

    // =======================================================
    // === COMPONENTS                                      ===
    // =======================================================
    public static TextView startedAt, finishedAt;
    /**
     * Labels are written only for non-null selections; nothing in the refresh clears a label when
     * its selection becomes null.
     */
    private TextView txtArea, txtLoc1, txtLoc2, txtLoc3, txtLoc4;
    public TextView txtAsset, txtVehicle, txtAssembly, txtAssetPart, txtAssetPartChild, txtComponent, txtAssetVehicleAxis, txtTire;
    public TextView txtEmployeeTeam, txtMaintServiceType, txtMaintSubject;

    // =======================================================
    // === METHODS                                         ===
    // =======================================================
    // Refreshes the filter text fields from the current selections, filling in the area and
    // locations above each selected item, then the start and finish date labels.
    public void fillAutomaticTextRecyclerView() {
        try {
            // AREA
            if (areaSelect != null) {
                txtArea.setText(areaSelect.toString());
            }
            // LOCATION 1
            if (locations1Select != null) {
                // Level 1 has no parent location, only an area.
                txtLoc1.setText(locations1Select.toString());
                if (locations1Select.getAreaId() != null) {
                    // A database hit wins over the embedded area, which is only a fallback when
                    // the row is missing locally. If both are missing, areaSelect ends up null
                    // while txtArea keeps its earlier text.
                    areaSelect = databaseHelper.getAreaDao().queryForId(locations1Select.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (locations1Select.getArea() != null) {
                        txtArea.setText(locations1Select.getArea().toString());
                        areaSelect = locations1Select.getArea();
                    }
                }
            }
            // LOCATION 2
            if (locations2Select != null) {
                txtLoc2.setText(locations2Select.toString());
                if (locations2Select.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(locations2Select.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (locations2Select.getArea() != null) {
                        txtArea.setText(locations2Select.getArea().toString());
                        areaSelect = locations2Select.getArea();
                    }
                }
                if (locations2Select.getLocationId() != null) {
                    // This replaces any separately chosen level 1 with the parent of the chosen
                    // level 2, so levels 1 and 2 always end up consistent when the parent is
                    // found.
                    locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (locations2Select.getLocation() != null) {
                        txtLoc1.setText(locations2Select.getLocation().toString());
                        locations1Select = locations2Select.getLocation();
                    }
                }
            }
            // LOCATION 3
            if (locations3Select != null) {
                txtLoc3.setText(locations3Select.toString());
                // Offline, the area comes from the local database by id. Otherwise, or when the id
                // is null, the embedded area is used. An offline lookup miss leaves areaSelect
                // null and does not fall back to the embedded area, unlike in the location 1 and 2
                // blocks.
                if (!MivirioApplication.isOnline() && locations3Select.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(locations3Select.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                } else if (locations3Select.getArea() != null) {
                    txtArea.setText(locations3Select.getArea().toString());
                    areaSelect = locations3Select.getArea();
                }
                // Offline, the chain is walked by id: level 2, then level 2's parent as level 1.
                // Online, getLocation() is the direct parent and getLocationLocation() the
                // grandparent. If the level-2 lookup misses, level 1 is left as it was.
                if (!MivirioApplication.isOnline() && locations3Select.getLocationId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());

                        if (locations2Select.getLocationId() != null) {
                            locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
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

                    // The grandparent is read only when the parent was non-null; otherwise level 1
                    // stays as it was.
                    if (locations3Select.getLocationLocation() != null) {
                        txtLoc1.setText(locations3Select.getLocationLocation().toString());
                        locations1Select = locations3Select.getLocationLocation();
                    }
                }
            }
            // LOCATION 4
            if (locations4Select != null) {
                txtLoc4.setText(locations4Select.toString());
                if (!MivirioApplication.isOnline() && locations4Select.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(locations4Select.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                } else if (locations4Select.getArea() != null) {
                    txtArea.setText(locations4Select.getArea().toString());
                    areaSelect = locations4Select.getArea();
                }
                // Offline, this walks three levels by id (3, then 2, then 1) and stops at the
                // first miss. Online, the embedded parent, grandparent and getFirstLoc() fill
                // levels 3, 2 and 1 directly.
                if (!MivirioApplication.isOnline() && locations4Select.getLocationId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(locations4Select.getLocationId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());

                        if (locations3Select.getLocationId() != null) {
                            locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                            if (locations2Select != null) {
                                txtLoc2.setText(locations2Select.toString());

                                if (locations2Select.getLocationId() != null) {
                                    locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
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
                    // This is checked apart from getLocationLocation(), so level 1 can be filled
                    // even when the grandparent is missing.
                    if (locations4Select.getFirstLoc() != null) {
                        txtLoc1.setText(locations4Select.getFirstLoc().toString());
                        locations1Select = locations4Select.getFirstLoc();
                    }
                }
            }

            // ASSET
            if (assetSelect != null) {
                // Blocks run from broad to specific, and each one may overwrite the area and
                // location picks made by earlier blocks. For example, an asset with its own
                // first-location id replaces whatever the Location 1 block set above, so the
                // deepest selected item decides the location path.
                txtAsset.setText(assetSelect.toString());

                if (assetSelect.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(assetSelect.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetSelect.getArea() != null) {
                        txtArea.setText(assetSelect.getArea().toString());
                        areaSelect = assetSelect.getArea();
                    }
                }

                // Each level is filled on its own. An asset with only a third-level id leaves
                // levels 1, 2 and 4 at whatever earlier blocks set.
                if (assetSelect.getFirstLocId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(assetSelect.getFirstLocId());
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetSelect.getFirstLoc().toString());
                        locations1Select = assetSelect.getFirstLoc();
                    }
                }
                if (assetSelect.getSecondLocId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(assetSelect.getSecondLocId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetSelect.getSecondLoc().toString());
                        locations2Select = assetSelect.getSecondLoc();
                    }
                }
                if (assetSelect.getThirdLocId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(assetSelect.getThirdLocId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetSelect.getThirdLoc().toString());
                        locations3Select = assetSelect.getThirdLoc();
                    }
                }
                if (assetSelect.getFourthLocId() != null) {
                    locations4Select = databaseHelper.getLocationDao().queryForId(assetSelect.getFourthLocId());
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetSelect.getFourthLoc().toString());
                        locations4Select = assetSelect.getFourthLoc();
                    }
                }
            }
            // VEHICLE
            if (vehicleSelect != null) {
                txtVehicle.setText(vehicleSelect.toString());

                if (vehicleSelect.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(vehicleSelect.getAreaId());
                    // This is the same lookup-then-fallback rule as in the other blocks, written
                    // as assign, fall back, then show.
                    if (areaSelect == null && vehicleSelect.getArea() != null) areaSelect = vehicleSelect.getArea();
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                }

                if (vehicleSelect.getFirstLocId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getFirstLocId());
                    if (locations1Select == null && vehicleSelect.getFirstLoc() != null) locations1Select = vehicleSelect.getFirstLoc();
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                }
                if (vehicleSelect.getSecondLocId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getSecondLocId());
                    if (locations2Select == null && vehicleSelect.getSecondLoc() != null) locations2Select = vehicleSelect.getSecondLoc();
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                }
                if (vehicleSelect.getThirdLocId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getThirdLocId());
                    if (locations3Select == null && vehicleSelect.getThirdLoc() != null) locations3Select = vehicleSelect.getThirdLoc();
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                }
                if (vehicleSelect.getFourthLocId() != null) {
                    locations4Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getFourthLocId());
                    if (locations4Select == null && vehicleSelect.getFourthLoc() != null) locations4Select = vehicleSelect.getFourthLoc();
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                }
            }
            // ASSEMBLY
            if (assemblySelect != null) {
                txtAssembly.setText(assemblySelect.toString());
                // noinspection ConstantConditions
                if (assemblySelect.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(assemblySelect.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assemblySelect.getArea() != null) {
                        txtArea.setText(assemblySelect.getArea().toString());
                        areaSelect = assemblySelect.getArea();
                    }
                }
                if (assemblySelect.getFirstLocId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getFirstLocId());
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assemblySelect.getFirstLoc() != null) {
                        txtLoc1.setText(assemblySelect.getFirstLoc().toString());
                        locations1Select = assemblySelect.getFirstLoc();
                    }
                }
                if (assemblySelect.getSecondLocId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getSecondLocId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assemblySelect.getSecondLoc() != null) {
                        txtLoc2.setText(assemblySelect.getSecondLoc().toString());
                        locations2Select = assemblySelect.getSecondLoc();
                    }
                }
                if (assemblySelect.getThirdLocId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getThirdLocId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assemblySelect.getThirdLoc() != null) {
                        txtLoc3.setText(assemblySelect.getThirdLoc().toString());
                        locations3Select = assemblySelect.getThirdLoc();
                    }
                }
                if (assemblySelect.getFourthLocId() != null) {
                    locations4Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getFourthLocId());
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assemblySelect.getFourthLoc() != null) {
                        txtLoc4.setText(assemblySelect.getFourthLoc().toString());
                        locations4Select = assemblySelect.getFourthLoc();
                    }
                }
                // The vehicle is resolved before the asset. Finding a vehicle drops a previously
                // chosen asset, but the asset lookup right after sets it again when the assembly
                // also carries an asset id. txtAsset is not cleared here, so it can still show the
                // dropped asset.
                if (assemblySelect.getVehicleId() != null) {
                    vehicleSelect = databaseHelper.getAssetDao().queryForId(assemblySelect.getVehicleId());
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assemblySelect.getVehicle() != null) {
                        txtVehicle.setText(assemblySelect.getVehicle().toString());
                        vehicleSelect = assemblySelect.getVehicle();
                    }

                    if (vehicleSelect != null) assetSelect = null;
                }
                if (assemblySelect.getAssetId() != null) {
                    assetSelect = databaseHelper.getAssetDao().queryForId(assemblySelect.getAssetId());
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assemblySelect.getAsset() != null) {
                        txtAsset.setText(assemblySelect.getAsset().toString());
                        assetSelect = assemblySelect.getAsset();
                    }
                }
            }
            // ASSET PART
            if (assetPartSelect != null) {
                txtAssetPart.setText(assetPartSelect.toString());
                // noinspection ConstantConditions
                if (assetPartSelect.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(assetPartSelect.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetPartSelect.getArea() != null) {
                        txtArea.setText(assetPartSelect.getArea().toString());
                        areaSelect = assetPartSelect.getArea();
                    }
                }
                if (assetPartSelect.getFirstLocId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getFirstLocId());
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetPartSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartSelect.getFirstLoc().toString());
                        locations1Select = assetPartSelect.getFirstLoc();
                    }
                }
                if (assetPartSelect.getSecondLocId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getSecondLocId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetPartSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartSelect.getSecondLoc().toString());
                        locations2Select = assetPartSelect.getSecondLoc();
                    }
                }
                if (assetPartSelect.getThirdLocId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getThirdLocId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetPartSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartSelect.getThirdLoc().toString());
                        locations3Select = assetPartSelect.getThirdLoc();
                    }
                }
                if (assetPartSelect.getFourthLocId() != null) {
                    locations4Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getFourthLocId());
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetPartSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartSelect.getFourthLoc().toString());
                        locations4Select = assetPartSelect.getFourthLoc();
                    }
                }
                if (assetPartSelect.getVehicleId() != null) {
                    vehicleSelect = databaseHelper.getAssetDao().queryForId(assetPartSelect.getVehicleId());
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assetPartSelect.getVehicle() != null) {
                        txtVehicle.setText(assetPartSelect.getVehicle().toString());
                        vehicleSelect = assetPartSelect.getVehicle();
                    }

                    if (vehicleSelect != null) assetSelect = null;
                }
                if (assetPartSelect.getAssetId() != null) {
                    assetSelect = databaseHelper.getAssetDao().queryForId(assetPartSelect.getAssetId());
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assetPartSelect.getAsset() != null) {
                        txtAsset.setText(assetPartSelect.getAsset().toString());
                        assetSelect = assetPartSelect.getAsset();
                    }
                }
                // There is no database lookup here: the assembly is taken only when both the id
                // and the embedded object are present. Otherwise the earlier assembly pick is
                // kept.
                if (assetPartSelect.getAssemblyId() != null && assetPartSelect.getAssembly() != null) {
                    txtAssembly.setText(assetPartSelect.getAssembly().toString());
                    assemblySelect = assetPartSelect.getAssembly();
                }
            }
            // ASSET PART CHILD
            if (assetPartChildSelect != null) {
                txtAssetPartChild.setText(assetPartChildSelect.toString());
                if (assetPartChildSelect.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(assetPartChildSelect.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetPartChildSelect.getArea() != null) {
                        txtArea.setText(assetPartChildSelect.getArea().toString());
                        areaSelect = assetPartChildSelect.getArea();
                    }
                }
                if (assetPartChildSelect.getFirstLocId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getFirstLocId());
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetPartChildSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartChildSelect.getFirstLoc().toString());
                        locations1Select = assetPartChildSelect.getFirstLoc();
                    }
                }
                if (assetPartChildSelect.getSecondLocId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getSecondLocId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetPartChildSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartChildSelect.getSecondLoc().toString());
                        locations2Select = assetPartChildSelect.getSecondLoc();
                    }
                }
                if (assetPartChildSelect.getThirdLocId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getThirdLocId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetPartChildSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartChildSelect.getThirdLoc().toString());
                        locations3Select = assetPartChildSelect.getThirdLoc();
                    }
                }
                if (assetPartChildSelect.getFourthLocId() != null) {
                    locations4Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getFourthLocId());
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetPartChildSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartChildSelect.getFourthLoc().toString());
                        locations4Select = assetPartChildSelect.getFourthLoc();
                    }
                }
                if (assetPartChildSelect.getVehicleId() != null) {
                    vehicleSelect = databaseHelper.getAssetDao().queryForId(assetPartChildSelect.getVehicleId());
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assetPartChildSelect.getVehicle() != null) {
                        txtVehicle.setText(assetPartChildSelect.getVehicle().toString());
                        vehicleSelect = assetPartChildSelect.getVehicle();
                    }

                    if (vehicleSelect != null) assetSelect = null;
                }
                if (assetPartChildSelect.getAssetId() != null) {
                    assetSelect = databaseHelper.getAssetDao().queryForId(assetPartChildSelect.getAssetId());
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
                if (assetPartChildSelect.getAssetPartId() != null && assetPartChildSelect.getAssetPart() != null) {
                    txtAssetPart.setText(assetPartChildSelect.getAssetPart().toString());
                    // The asset part block has already run, so a part taken from the child only
                    // gets its label in this pass.
                    assetPartSelect = assetPartChildSelect.getAssetPart();
                }
            }
            // COMPONENT
            if (componentSelect != null) {
                txtComponent.setText(componentSelect.toString());
                if (componentSelect.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(componentSelect.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (componentSelect.getArea() != null) {
                        txtArea.setText(componentSelect.getArea().toString());
                        areaSelect = componentSelect.getArea();
                    }
                }
                if (componentSelect.getFirstLocId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(componentSelect.getFirstLocId());
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (componentSelect.getFirstLoc() != null) {
                        txtLoc1.setText(componentSelect.getFirstLoc().toString());
                        locations1Select = componentSelect.getFirstLoc();
                    }
                }
                if (componentSelect.getSecondLocId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(componentSelect.getSecondLocId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (componentSelect.getSecondLoc() != null) {
                        txtLoc2.setText(componentSelect.getSecondLoc().toString());
                        locations2Select = componentSelect.getSecondLoc();
                    }
                }
                if (componentSelect.getThirdLocId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(componentSelect.getThirdLocId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (componentSelect.getThirdLoc() != null) {
                        txtLoc3.setText(componentSelect.getThirdLoc().toString());
                        locations3Select = componentSelect.getThirdLoc();
                    }
                }
                if (componentSelect.getFourthLocId() != null) {
                    locations4Select = databaseHelper.getLocationDao().queryForId(componentSelect.getFourthLocId());
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (componentSelect.getFourthLoc() != null) {
                        txtLoc4.setText(componentSelect.getFourthLoc().toString());
                        locations4Select = componentSelect.getFourthLoc();
                    }
                }

                if (componentSelect.getVehicleId() != null) {
                    vehicleSelect = databaseHelper.getAssetDao().queryForId(componentSelect.getVehicleId());
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (componentSelect.getVehicle() != null) {
                        txtVehicle.setText(componentSelect.getVehicle().toString());
                        vehicleSelect = componentSelect.getVehicle();
                    }

                    if (vehicleSelect != null) assetSelect = null;
                }
                if (componentSelect.getAssetId() != null) {
                    assetSelect = databaseHelper.getAssetDao().queryForId(componentSelect.getAssetId());
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (componentSelect.getAsset() != null) {
                        txtAsset.setText(componentSelect.getAsset().toString());
                        assetSelect = componentSelect.getAsset();
                    }
                }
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
                    // The child part, part and assembly set here come after their own blocks, so
                    // they are shown now but their parents are only walked on the next call.
                    assetPartChildSelect = componentSelect.getAssetPartChild();
                }
            }
            // ASSETVEHICLEAXIS
            if (assetVehicleAxisSelect != null) {
                txtAssetVehicleAxis.setText(assetVehicleAxisSelect.toString());
                if (assetVehicleAxisSelect.getAreaId() != null || assetVehicleAxisSelect.getArea() != null) {
                    // This block checks the _isOnline field, not MivirioApplication.isOnline() as
                    // the location 3 and 4 blocks do. When online, the embedded area is taken as
                    // is, so an area id with a null embedded area sets areaSelect to null. When
                    // offline with only an embedded area and no id, areaSelect keeps its previous
                    // value and that value is written to the label.
                    if (_isOnline) areaSelect = assetVehicleAxisSelect.getArea();
                    else if (assetVehicleAxisSelect.getAreaId() != null)
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetVehicleAxisSelect.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                }
                if (assetVehicleAxisSelect.getFirstLocId() != null || assetVehicleAxisSelect.getFirstLoc() != null) {
                    if (_isOnline)
                        locations1Select = assetVehicleAxisSelect.getFirstLoc();
                    else if (assetVehicleAxisSelect.getFirstLocId() != null)
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetVehicleAxisSelect.getFirstLocId());
                    if (locations1Select != null)
                        txtLoc1.setText(locations1Select.toString());
                }
                if (assetVehicleAxisSelect.getSecondLocId() != null || assetVehicleAxisSelect.getSecondLoc() != null) {
                    if (_isOnline)
                        locations2Select = assetVehicleAxisSelect.getSecondLoc();
                    else if (assetVehicleAxisSelect.getSecondLocId() != null)
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetVehicleAxisSelect.getSecondLocId());
                    if (locations2Select != null)
                        txtLoc2.setText(locations2Select.toString());
                }
                if (assetVehicleAxisSelect.getThirdLocId() != null || assetVehicleAxisSelect.getThirdLoc() != null) {
                    if (_isOnline)
                        locations3Select = assetVehicleAxisSelect.getThirdLoc();
                    else if (assetVehicleAxisSelect.getThirdLocId() != null)
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetVehicleAxisSelect.getThirdLocId());
                    if (locations3Select != null)
                        txtLoc3.setText(locations3Select.toString());
                }
                if (assetVehicleAxisSelect.getFourthLocId() != null || assetVehicleAxisSelect.getFourthLoc() != null) {
                    if (_isOnline)
                        locations4Select = assetVehicleAxisSelect.getFourthLoc();
                    else if (assetVehicleAxisSelect.getFourthLocId() != null)
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetVehicleAxisSelect.getFourthLocId());
                    if (locations4Select != null)
                        txtLoc4.setText(locations4Select.toString());
                }

                if (assetVehicleAxisSelect.getAsset() != null) {
                    // An assembly asset is converted into an Assembly. If no vehicle is chosen yet
                    // and the assembly has an asset id, its vehicle is fetched through
                    // getVehicleByAssemblyAPI. A vehicle asset instead becomes the vehicle, and
                    // the assembly autocomplete is cleared.
                    if (assetVehicleAxisSelect.getAsset().getAssetTypeId() == AssetType.ASSEMBLY) {
                        assemblySelect = assetVehicleAxisSelect.getAsset().convertToAssembly();
                        // The API call is skipped whenever an earlier block, such as the vehicle,
                        // assembly or part blocks, has already chosen a vehicle.
                        if (assemblySelect != null && assemblySelect.getAssetId() != null && vehicleSelect == null) {
                            getVehicleByAssemblyAPI(assemblySelect);
                        }
                    } else if (assetVehicleAxisSelect.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                        vehicleSelect = assetVehicleAxisSelect.getAsset();
                        clearAutocompleteAssembly();
                    }

                    // Labels are written only for non-null selections, so whatever
                    // clearAutocompleteAssembly leaves in assemblySelect decides whether the
                    // assembly label is written.
                    if (assemblySelect != null) txtAssembly.setText(assemblySelect.toString());
                    if (vehicleSelect != null) txtVehicle.setText(vehicleSelect.toString());
                }
            }
            // TIRE
            if (tireSelect != null) {
                txtTire.setText(tireSelect.toString());
                // Tire parents are never read from the database; each embedded object is used only
                // when its id is set. A set id with a null embedded object clears that selection
                // without changing its label.
                if (tireSelect.getAreaId() != null) {
                    areaSelect = tireSelect.getArea();
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                }
                if (tireSelect.getFirstLocId() != null) {
                    locations1Select = tireSelect.getFirstLoc();
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                }
                if (tireSelect.getSecondLocId() != null) {
                    locations2Select = tireSelect.getSecondLoc();
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                }
                if (tireSelect.getThirdLocId() != null) {
                    locations3Select = tireSelect.getThirdLoc();
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                }
                if (tireSelect.getFourthLocId() != null) {
                    locations4Select = tireSelect.getFourthLoc();
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                }

                if (tireSelect.getAsset() != null) {
                    if (tireSelect.getAsset().getAssetTypeId() == AssetType.ASSEMBLY) {
                        assemblySelect = tireSelect.getAsset().convertToAssembly();
                        if (assemblySelect != null && assemblySelect.getAssetId() != null && vehicleSelect == null) {
                            getVehicleByAssemblyAPI(assemblySelect);
                        }
                    } else if (tireSelect.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                        vehicleSelect = tireSelect.getAsset();
                        clearAutocompleteAssembly();
                    }

                    if (assemblySelect != null) txtAssembly.setText(assemblySelect.toString());
                    if (vehicleSelect != null) txtVehicle.setText(vehicleSelect.toString());
                }
                if (tireSelect.getAssetVehicleAxis() != null) {
                    // The axis block has already run by this point, so an axis taken from the tire
                    // only gets its label here. Its own area and locations are derived the next
                    // time this method runs.
                    assetVehicleAxisSelect = tireSelect.getAssetVehicleAxis();
                    if (assetVehicleAxisSelect != null)
                        txtAssetVehicleAxis.setText(assetVehicleAxisSelect.toString());
                }
            }
            // MAINTENANCE SERVICE TYPE
            if (maintServiceTypeSelect != null) {
                // Service type, team and subject have no parents, so they only set their own
                // labels.
                txtMaintServiceType.setText(maintServiceTypeSelect.toString());
            }
            // EMPLOYEE TEAM
            if (employeeTeamSelect != null) {
                txtEmployeeTeam.setText(employeeTeamSelect.toString());
            }
            // MAINTENANCE SUBJECT
            if (maintSubjectSelect != null) {
                txtMaintSubject.setText(maintSubjectSelect.toString());
            }
            // CLEAR BUTTON
            validateClearButton();

            // This runs only after every selection above has been derived and the clear button has
            // been validated. An exception earlier in the method skips both calls.
            configFields();

            // getActivity() is null once the fragment is detached; the exception that follows is
            // caught below, and the date labels stay unchanged. The pattern comes from the
            // wert_date_formatter string resource.
            if (startDateTime != null) startedAt.setText(startDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
            if (finishDateTime != null) finishedAt.setText(finishDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
        } catch (Exception e) {
            // Any exception, such as a failed query or a view not yet bound, stops the update
            // midway. Selections already reassigned stay changed, and later labels, the clear
            // button, configFields and the dates are not refreshed.
            Utils.errorShows(e);
        }
    }

}
