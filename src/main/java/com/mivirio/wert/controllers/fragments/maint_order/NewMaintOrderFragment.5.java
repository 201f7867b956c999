package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import org.joda.time.DateTime;

/**
 * Form for a new maintenance order. Each picked record is kept in a *Select field and shown in its
 * matching text view; picking a deep record such as a component also fills in its parents, through
 * fillAutomaticTextRecyclerView.
 */
public class NewMaintOrderFragment extends Fragment implements InterfaceMivirio {

    /**
     * Static, so every instance of this fragment shares one helper. It must be set before
     * fillAutomaticTextRecyclerView runs offline, or the first DAO call throws and the rest of the
     * refresh is skipped.
     */
    static DatabaseHelper databaseHelper;
    Context context;
    private TextView txtArea;
    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;
    public TextView txtAsset;
    public TextView txtVehicle;
    public TextView txtAssembly;
    public TextView txtAssetPart;
    public TextView txtAssetPartChild;
    public TextView txtComponent;
    private TextView txtNatureService;
    private TextView txtTypeService;
    private TextView txtEmployee;
    private TextView txtOperator;
    private TextView txtEmployeeTeam;
    private TextView txtOperatorTeam;
    private TextView txtEstFinishAt;
    private TextView txtWorkCenter;
    private TextView txtDeliveryAt;
    private TextView txtScheduledTo;

    /**
     * Null means nothing is picked at that level. fillAutomaticTextRecyclerView overwrites these
     * fields as it works out parents, so they hold the resolved hierarchy, not just what the user
     * touched.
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
    private MaintServiceNature maintServiceNatureSelect = null;
    private MaintServiceType maintServiceTypeSelect = null;
    private Employee employeeSelect = null;
    private Employee operatorSelect = null;
    private EmployeeTeam employeeTeamSelect = null;
    private EmployeeTeam operatorTeamSelect = null;
    private WorkCenter workCenterSelect = null;
    private ImageView colorMaintServiceTypeSelect;

    /**
     * Null dates leave their text views as they are; nothing clears them here.
     */
    private DateTime deliveryAtDateTime = null;
    private DateTime estFinishAtDateTime = null;
    private DateTime scheduledToDateTime = null;

    /**
     * Refreshes the text views that show the selected area, locations, asset hierarchy, employees,
     * teams, service type and dates, filling in parent records from the database when offline.
     */
    public void fillAutomaticTextRecyclerView(){
        // Any exception below lands in the single catch, so every later step is skipped, including
        // validateClearButton and configFields. A bad value for one field can leave the rest of
        // the form stale.
        try {
            // The blocks run from the most general selection to the most specific. Each later
            // block can overwrite the parent fields set by earlier ones, so the most specific
            // selection wins. For example, a picked component replaces the area set from a picked
            // location.
            if(areaSelect !=null) txtArea.setText(areaSelect.toString());
            // Online, an areaSelect that is already set is kept and shown. The location's embedded
            // area is used only when areaSelect is null. Offline, the database row always replaces
            // it.
            if (locations1Select != null) {
                txtLoc1.setText(locations1Select.toString());
                if (locations1Select.getAreaId() != null) {
                    // isOnline() is read again at every step, so each block follows the
                    // connectivity state at that moment. queryForId yields null when no row
                    // matches, which discards the previous areaSelect before the embedded fallback
                    // below.
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations1Select.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (locations1Select.getArea() != null) {
                        txtArea.setText(locations1Select.getArea().toString());
                        areaSelect = locations1Select.getArea();
                    }
                }
            }
            // Level 2 also resolves its direct parent into level 1, using the same
            // offline-lookup-then-embedded-fallback rule as the area.
            if (locations2Select != null) {
                txtLoc2.setText(locations2Select.toString());
                if (locations2Select.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations2Select.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (locations2Select.getArea() != null) {
                        txtArea.setText(locations2Select.getArea().toString());
                        areaSelect = locations2Select.getArea();
                    }
                }
                if (locations2Select.getLocationId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                    else if (locations2Select.getLocation() != null) {
                        txtLoc1.setText(locations2Select.getLocation().toString());
                        locations1Select = locations2Select.getLocation();
                    }
                }
            }
            // Levels 3 and 4 branch differently from levels 1 and 2. Online, or when the id is
            // null, the embedded area always overwrites areaSelect. Offline with an id, only the
            // database row is used, and a missing row leaves areaSelect null.
            if (locations3Select != null) {
                txtLoc3.setText(locations3Select.toString());
                if (!MivirioApplication.isOnline() && locations3Select.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations3Select.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                } else if (locations3Select.getArea() != null) {
                    txtArea.setText(locations3Select.getArea().toString());
                    areaSelect = locations3Select.getArea();
                }
                // Offline, the chain is walked up one parent id at a time: level 3's parent id
                // gives level 2, and level 2's parent id gives level 1. If a lookup returns null,
                // the walk stops and the higher levels keep their earlier values.
                if (!MivirioApplication.isOnline() && locations3Select.getLocationId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                        if (locations2Select.getLocationId() != null) {
                            if (!MivirioApplication.isOnline())
                                locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                            if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                            else  if(locations2Select.getLocation()!=null) {
                                txtLoc1.setText(locations2Select.getLocation().toString());
                                locations1Select=locations2Select.getLocation();
                            }
                        }
                    }
                } else {
                    // Online, the parent comes from getLocation() and the grandparent from
                    // getLocationLocation(), with no database access. Level 1 is set only when
                    // both are present.
                    if (locations3Select.getLocation() != null) {
                        txtLoc2.setText(locations3Select.getLocation().toString());
                        locations2Select=locations3Select.getLocation();
                        if (locations3Select.getLocationLocation() != null) {
                            txtLoc1.setText(locations3Select.getLocationLocation().toString());
                            locations1Select=locations3Select.getLocationLocation();
                        }
                    }
                }
            }
            // Same shape as level 3, one level deeper.
            if (locations4Select != null) {
                txtLoc4.setText(locations4Select.toString());
                if (!MivirioApplication.isOnline() && locations4Select.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations4Select.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                } else if (locations4Select.getArea() != null) {
                    txtArea.setText(locations4Select.getArea().toString());
                    areaSelect = locations4Select.getArea();
                }
                // Offline example: a level-4 record whose parent id is 12 loads location 12 into
                // level 3. That row's parent id then loads level 2, and that row's parent id loads
                // level 1. Unlike level 3, there is no embedded fallback for level 1 on this path.
                if (!MivirioApplication.isOnline() && locations4Select.getLocationId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(locations4Select.getLocationId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                        if (locations3Select.getLocationId() != null) {
                            if (!MivirioApplication.isOnline())
                                locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                            if (locations2Select != null) {
                                txtLoc2.setText(locations2Select.toString());
                                if (locations2Select.getLocationId() != null) {
                                    if (!MivirioApplication.isOnline())
                                        locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                                }
                            }
                        }
                    }
                } else {
                    // Online, getLocation() fills level 3 and getLocationLocation() fills level 2.
                    // Level 1 comes from getFirstLoc(), not from a further parent.
                    if (locations4Select.getLocation() != null) {
                        txtLoc3.setText(locations4Select.getLocation().toString());
                        locations3Select=locations4Select.getLocation();
                        if (locations4Select.getLocationLocation() != null) {
                            txtLoc2.setText(locations4Select.getLocationLocation().toString());
                            locations2Select=locations4Select.getLocationLocation();
                        }
                        // Checked on its own, so level 1 can be filled even when
                        // getLocationLocation() is null.
                        if (locations4Select.getFirstLoc() != null) {
                            txtLoc1.setText(locations4Select.getFirstLoc().toString());
                            locations1Select=locations4Select.getFirstLoc();
                        }
                    }
                }
            }
            // An asset carries its own id for each of the four location levels. They are resolved
            // directly rather than by walking parents, so the asset's values replace whatever the
            // location blocks set.
            if (assetSelect != null) {
                txtAsset.setText(assetSelect.toString());
                if (assetSelect.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetSelect.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (assetSelect.getArea() != null) {
                        txtArea.setText(assetSelect.getArea().toString());
                        areaSelect=assetSelect.getArea();
                    }
                }
                if (assetSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetSelect.getFirstLocId());
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                    else if (assetSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetSelect.getFirstLoc().toString());
                        locations1Select=assetSelect.getFirstLoc();
                    }
                }
                if (assetSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetSelect.getSecondLocId());
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                    else if (assetSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetSelect.getSecondLoc().toString());
                        locations2Select=assetSelect.getSecondLoc();
                    }
                }
                if (assetSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetSelect.getThirdLocId());
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                    else if (assetSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetSelect.getThirdLoc().toString());
                        locations3Select=assetSelect.getThirdLoc();
                    }
                }
                if (assetSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetSelect.getFourthLocId());
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                    else if (assetSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetSelect.getFourthLoc().toString());
                        locations4Select=assetSelect.getFourthLoc();
                    }
                }
            }
            // A vehicle is an Asset looked up through the asset DAO. The null checks are ordered
            // differently from the asset block, but the outcome is the same: database row first
            // offline, embedded object as fallback.
            if (vehicleSelect != null) {
                txtVehicle.setText(vehicleSelect.toString());
                if (vehicleSelect.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(vehicleSelect.getAreaId());
                    if (areaSelect == null && vehicleSelect.getArea() != null) areaSelect = vehicleSelect.getArea();
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                }
                if (vehicleSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getFirstLocId());
                    if (locations1Select == null && vehicleSelect.getFirstLoc() != null)
                        locations1Select = vehicleSelect.getFirstLoc();
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                }
                if (vehicleSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getSecondLocId());
                    if (locations2Select == null && vehicleSelect.getSecondLoc() != null)
                        locations2Select = vehicleSelect.getSecondLoc();
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                }
                if (vehicleSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getThirdLocId());
                    if (locations3Select == null && vehicleSelect.getThirdLoc() != null)
                        locations3Select = vehicleSelect.getThirdLoc();
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                }
                if (vehicleSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations4Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getFourthLocId());
                    if (locations4Select == null && vehicleSelect.getFourthLoc() != null)
                        locations4Select = vehicleSelect.getFourthLoc();
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                }
            }
            // Assemblies resolve area and locations like assets, then also their vehicle and
            // asset.
            if (assemblySelect != null) {
                txtAssembly.setText(assemblySelect.toString());
                if (assemblySelect.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(assemblySelect.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (assemblySelect.getArea() != null) {
                        txtArea.setText(assemblySelect.getArea().toString());
                        areaSelect=assemblySelect.getArea();
                    }
                }
                if (assemblySelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getFirstLocId());
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                    else if (assemblySelect.getFirstLoc() != null) {
                        txtLoc1.setText(assemblySelect.getFirstLoc().toString());
                        locations1Select=assemblySelect.getFirstLoc();
                    }
                }
                if (assemblySelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getSecondLocId());
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                    else if (assemblySelect.getSecondLoc() != null) {
                        txtLoc2.setText(assemblySelect.getSecondLoc().toString());
                        locations2Select=assemblySelect.getSecondLoc();
                    }
                }
                if (assemblySelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getThirdLocId());
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                    else if (assemblySelect.getThirdLoc() != null) {
                        txtLoc3.setText(assemblySelect.getThirdLoc().toString());
                        locations3Select=assemblySelect.getThirdLoc();
                    }
                }
                if (assemblySelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations4Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getFourthLocId());
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                    else if (assemblySelect.getFourthLoc() != null) {
                        txtLoc4.setText(assemblySelect.getFourthLoc().toString());
                        locations4Select=assemblySelect.getFourthLoc();
                    }
                }
                if (assemblySelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline())
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(assemblySelect.getVehicleId());
                    if (vehicleSelect != null) txtVehicle.setText(vehicleSelect.toString());
                    else if(assemblySelect.getVehicle()!=null) {
                        txtVehicle.setText(assemblySelect.getVehicle().toString());
                        vehicleSelect=assemblySelect.getVehicle();
                    }
                    // Once a vehicle is resolved, assetSelect is cleared, so the two are
                    // exclusive. The asset block just below can set it again when this assembly
                    // also has an asset id.
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                // Runs after the vehicle step on purpose: an item with both a vehicle id and an
                // asset id ends up with both set.
                if (assemblySelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline())
                        assetSelect = databaseHelper.getAssetDao().queryForId(assemblySelect.getAssetId());
                    if (assetSelect != null) txtAsset.setText(assetSelect.toString());
                    else if(assemblySelect.getAsset()!=null) {
                        txtAsset.setText(assemblySelect.getAsset().toString());
                        assetSelect=assemblySelect.getAsset();
                    }
                }
            }
            // Same resolution as the assembly block, plus the assembly parent.
            if (assetPartSelect != null) {
                txtAssetPart.setText(assetPartSelect.toString());
                if (assetPartSelect.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetPartSelect.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (assetPartSelect.getArea() != null) {
                        txtArea.setText(assetPartSelect.getArea().toString());
                        areaSelect=assetPartSelect.getArea();
                    }
                }
                if (assetPartSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getFirstLocId());
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                    else if (assetPartSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartSelect.getFirstLoc().toString());
                        locations1Select=assetPartSelect.getFirstLoc();
                    }
                }
                if (assetPartSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getSecondLocId());
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                    else if (assetPartSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartSelect.getSecondLoc().toString());
                        locations2Select=assetPartSelect.getSecondLoc();
                    }
                }
                if (assetPartSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getThirdLocId());
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                    else if (assetPartSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartSelect.getThirdLoc().toString());
                        locations3Select=assetPartSelect.getThirdLoc();
                    }
                }
                if (assetPartSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getFourthLocId());
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                    else if (assetPartSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartSelect.getFourthLoc().toString());
                        locations4Select=assetPartSelect.getFourthLoc();
                    }
                }
                if (assetPartSelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline())
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(assetPartSelect.getVehicleId());
                    if (vehicleSelect != null) txtVehicle.setText(vehicleSelect.toString());
                    else if(assetPartSelect.getVehicle()!=null){
                        txtVehicle.setText(assetPartSelect.getVehicle().toString());
                        vehicleSelect=assetPartSelect.getVehicle();
                    }
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                if (assetPartSelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline())
                        assetSelect = databaseHelper.getAssetDao().queryForId(assetPartSelect.getAssetId());
                    if (assetSelect != null) txtAsset.setText(assetSelect.toString());
                    else if(assetPartSelect.getAsset()!=null){
                        txtAsset.setText(assetPartSelect.getAsset().toString());
                        assetSelect=assetPartSelect.getAsset();
                    }
                }
                // Assemblies are taken only from the embedded object, never from the database.
                // Offline, with an id but no embedded object, assemblySelect keeps its previous
                // value.
                if (assetPartSelect.getAssemblyId() != null && assetPartSelect.getAssembly() != null) {
                    txtAssembly.setText(assetPartSelect.getAssembly().toString());
                    assemblySelect=assetPartSelect.getAssembly();
                }
            }
            // Same as the asset-part block, plus the parent asset part, which also comes only from
            // the embedded object.
            if (assetPartChildSelect != null) {
                txtAssetPartChild.setText(assetPartChildSelect.toString());
                if (assetPartChildSelect.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetPartChildSelect.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (assetPartChildSelect.getArea() != null) {
                        txtArea.setText(assetPartChildSelect.getArea().toString());
                        areaSelect=assetPartChildSelect.getArea();
                    }
                }
                if (assetPartChildSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getFirstLocId());
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                    else if (assetPartChildSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartChildSelect.getFirstLoc().toString());
                        locations1Select=assetPartChildSelect.getFirstLoc();
                    }
                }
                if (assetPartChildSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getSecondLocId());
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                    else if (assetPartChildSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartChildSelect.getSecondLoc().toString());
                        locations2Select=assetPartChildSelect.getSecondLoc();
                    }
                }
                if (assetPartChildSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getThirdLocId());
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                    else if (assetPartChildSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartChildSelect.getThirdLoc().toString());
                        locations3Select=assetPartChildSelect.getThirdLoc();
                    }
                }
                if (assetPartChildSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getFourthLocId());
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                    else if (assetPartChildSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartChildSelect.getFourthLoc().toString());
                        locations4Select=assetPartChildSelect.getFourthLoc();
                    }
                }
                if (assetPartChildSelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline())
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(assetPartChildSelect.getVehicleId());
                    if (vehicleSelect != null) txtVehicle.setText(vehicleSelect.toString());
                    else if(assetPartChildSelect.getVehicle()!=null) {
                        txtVehicle.setText(assetPartChildSelect.getVehicle().toString());
                        vehicleSelect=assetPartChildSelect.getVehicle();
                    }
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                if (assetPartChildSelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline())
                        assetSelect = databaseHelper.getAssetDao().queryForId(assetPartChildSelect.getAssetId());
                    if (assetSelect != null) txtAsset.setText(assetSelect.toString());
                    else if(assetPartChildSelect.getAsset()!=null){
                        txtAsset.setText(assetPartChildSelect.getAsset().toString());
                        assetSelect=assetPartChildSelect.getAsset();
                    }
                }
                if (assetPartChildSelect.getAssemblyId() != null && assetPartChildSelect.getAssembly() != null) {
                    txtAssembly.setText(assetPartChildSelect.getAssembly().toString());
                    assemblySelect=assetPartChildSelect.getAssembly();
                }
                if (assetPartChildSelect.getAssetPartId() != null && assetPartChildSelect.getAssetPart() != null) {
                    txtAssetPart.setText(assetPartChildSelect.getAssetPart().toString());
                    assetPartSelect=assetPartChildSelect.getAssetPart();
                }
            }
            // Handled last among the hierarchy selections, so a component's parents override every
            // earlier block. Its assembly, asset part and child part are taken only from embedded
            // objects, never from the database.
            if (componentSelect != null) {
                txtComponent.setText(componentSelect.toString());
                if (componentSelect.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(componentSelect.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (componentSelect.getArea() != null) {
                        txtArea.setText(componentSelect.getArea().toString());
                        areaSelect=componentSelect.getArea();
                    }
                }
                if (componentSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(componentSelect.getFirstLocId());
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                    else if (componentSelect.getFirstLoc() != null) {
                        txtLoc1.setText(componentSelect.getFirstLoc().toString());
                        locations1Select=componentSelect.getFirstLoc();
                    }
                }
                if (componentSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(componentSelect.getSecondLocId());
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                    else if (componentSelect.getSecondLoc() != null) {
                        txtLoc2.setText(componentSelect.getSecondLoc().toString());
                        locations2Select=componentSelect.getSecondLoc();
                    }
                }
                if (componentSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(componentSelect.getThirdLocId());
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                    else if (componentSelect.getThirdLoc() != null) {
                        txtLoc3.setText(componentSelect.getThirdLoc().toString());
                        locations3Select=componentSelect.getThirdLoc();
                    }
                }
                if (componentSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations4Select = databaseHelper.getLocationDao().queryForId(componentSelect.getFourthLocId());
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                    else if (componentSelect.getFourthLoc() != null) {
                        txtLoc4.setText(componentSelect.getFourthLoc().toString());
                        locations4Select=componentSelect.getFourthLoc();
                    }
                }
                if (componentSelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline())
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(componentSelect.getVehicleId());
                    if (vehicleSelect!=null) txtVehicle.setText(vehicleSelect.toString());
                    else if(componentSelect.getVehicle()!=null){
                        txtVehicle.setText(componentSelect.getVehicle().toString());
                        vehicleSelect=componentSelect.getVehicle();
                    }
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                if (componentSelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline())
                        assetSelect = databaseHelper.getAssetDao().queryForId(componentSelect.getAssetId());
                    if (assetSelect != null) txtAsset.setText(assetSelect.toString());
                    else if(componentSelect.getAsset()!=null){
                        txtAsset.setText(componentSelect.getAsset().toString());
                        assetSelect=componentSelect.getAsset();
                    }
                }
                if (componentSelect.getAssemblyId() != null && componentSelect.getAssembly() != null) {
                    txtAssembly.setText(componentSelect.getAssembly().toString());
                    assemblySelect=componentSelect.getAssembly();
                }
                if (componentSelect.getAssetPartId() != null && componentSelect.getAssetPart() != null) {
                    txtAssetPart.setText(componentSelect.getAssetPart().toString());
                    assetPartSelect=componentSelect.getAssetPart();
                }
                if (componentSelect.getAssetPartChildId() != null && componentSelect.getAssetPartChild() != null) {
                    txtAssetPartChild.setText(componentSelect.getAssetPartChild().toString());
                    assetPartChildSelect=componentSelect.getAssetPartChild();
                }
            }
            // Team lookups run only when no team is picked yet, so an explicit team choice is
            // never replaced by the employee's team.
            if (employeeSelect != null) {
                txtEmployee.setText(employeeSelect.toString());
                // Offline only. A missing row leaves employeeTeamSelect null, and the embedded
                // team below is then tried.
                if(employeeTeamSelect==null &&!MivirioApplication.isOnline())employeeTeamSelect= databaseHelper.getEmployeeTeamDao().queryForId(employeeSelect.getEmployeeTeamId());
            }
            if (operatorSelect != null) {
                txtOperator.setText(operatorSelect.toString());
                if(operatorTeamSelect==null &&!MivirioApplication.isOnline())operatorTeamSelect= databaseHelper.getEmployeeTeamDao().queryForId(operatorSelect.getEmployeeTeamId());
            }
            // Runs after the employee block, so a team found offline is shown here. Online, the
            // employee's embedded team is the only source.
            if (employeeTeamSelect != null) {
                txtEmployeeTeam.setText(employeeTeamSelect.toString());
            }else{
                if(employeeSelect!=null && employeeSelect.getEmployeeTeam()!=null){
                    txtEmployeeTeam.setText(employeeSelect.getEmployeeTeam().toString());
                    employeeTeamSelect=employeeSelect.getEmployeeTeam();
                }
            }
            // Same rule as the employee team, for the operator.
            if (operatorTeamSelect != null) {
                txtOperatorTeam.setText(operatorTeamSelect.toString());
            }else{
                if(operatorSelect!=null && operatorSelect.getEmployeeTeam()!=null){
                    txtOperatorTeam.setText(operatorSelect.getEmployeeTeam().toString());
                    operatorTeamSelect=operatorSelect.getEmployeeTeam();
                }
            }
            if (maintServiceNatureSelect != null) {
                txtNatureService.setText(maintServiceNatureSelect.toString());
            }
            // The color string is parsed with Color.parseColor. A null or unrecognised string
            // throws, which skips the type text, dates, work center and the trailing calls below.
            // The color view is only ever made visible here, never hidden.
            if (maintServiceTypeSelect != null) {
                colorMaintServiceTypeSelect.setVisibility(View.VISIBLE);
                colorMaintServiceTypeSelect.setBackgroundColor(Color.parseColor(maintServiceTypeSelect.getColor()));
                txtTypeService.setText(maintServiceTypeSelect.toString());
            }
            // Uses the date pattern from R.string.wert_date_formatter, so context must be set by
            // now, or this throws into the catch.
            if (scheduledToDateTime != null) {
                txtScheduledTo.setText(scheduledToDateTime.toString(context.getString(R.string.wert_date_formatter)));
            }
            if (deliveryAtDateTime != null) {
                txtDeliveryAt.setText(deliveryAtDateTime.toString(context.getString(R.string.wert_date_formatter)));
            }
            if (estFinishAtDateTime != null) {
                txtEstFinishAt.setText(estFinishAtDateTime.toString(context.getString(R.string.wert_date_formatter)));
            }
            if (workCenterSelect != null) {
                txtWorkCenter.setText(workCenterSelect.toString());
            }
            // These run only after every selection above is resolved, and are skipped if any step
            // throws.
            validateClearButton();
            configFields();
        }catch (Exception e){
            // Errors are passed to Utils.errorShows instead of propagating, so callers get no
            // signal that the refresh stopped partway.
            Utils.errorShows(e);
        }
    }
}
