package com.mivirio.wert.controllers.fragments.historic;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

/**
 * Filter tab that keeps one selection per level of a tree: area, four location levels, asset or
 * vehicle, assembly, asset part and its child, component, vehicle axis and tire. Maintenance
 * service type, employee team and subject sit outside that tree. Choosing a level in
 * onActivityResult clears the levels under it, so a lower choice never outlives the parent it was
 * picked under.
 */
public class TabFilterLogicTree extends Fragment {

    static DatabaseHelper databaseHelper;
    /**
     * Static, so every instance of this fragment shares it. When true, scanned contents go to
     * getQrCode; when false, to getBarCode.
     */
    private static boolean _isQrCode = true;
    public TextView txtAsset;
    public TextView txtVehicle;
    public TextView txtAssembly;
    public TextView txtAssetPart;
    public TextView txtAssetPartChild;
    public TextView txtAssetVehicleAxis;
    public TextView txtComponent;
    public TextView txtTire;
    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;
    /**
     * Each xxxSelect field holds the current choice for its level; null means nothing is chosen
     * yet.
     */
    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private Asset assetSelect = null;
    /**
     * Typed as Asset because the vehicle picker's JSON is read as Vehicle and assigned here, and
     * the offline branch looks it up in the asset table.
     */
    private Asset vehicleSelect = null;
    private Assembly assemblySelect = null;
    private AssetPart assetPartSelect = null;
    private AssetPart assetPartChildSelect = null;
    private Component componentSelect = null;
    private AssetVehicleAxis assetVehicleAxisSelect = null;
    private Tire tireSelect = null;
    private EmployeeTeam employeeTeamSelect = null;
    private MaintServiceType maintServiceTypeSelect = null;
    private MaintSubject maintSubjectSelect = null;
    private boolean _isOnline = false;
    Gson gson = new Gson();

    /**
     * Picker results are routed by request code, and a scan result is handled after that. The
     * picker branches run only on RESULT_OK. The scan branch runs for any result code.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);

        // IntentIntegrator returns null for request codes other than its own, so result is
        // non-null only when this callback comes back from the scanner.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {

            // Area is the top of the tree. Picking it resets every other selection, including
            // service type, team and subject. It then refills the lists.
            if (requestCode == 1) {
                if (intent.hasExtra("area_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> AREA_ID..." + intent.getExtras().getInt("area_id"));
                        // The JSON extra is used only when the app is online and the extra is
                        // present. Otherwise the entity is reloaded by id from the local database
                        // through the static databaseHelper.
                        if (MivirioApplication.isOnline() && intent.hasExtra("area")) {
                            areaSelect = gson.fromJson(
                                    intent.getExtras().getString("area"), Area.class);
                        } else {
                            areaSelect = databaseHelper.getAreaDao().queryForId(intent.getExtras().getInt("area_id"));
                        }
                        // A missing row makes toString throw here. The catch below then reports
                        // it, and the clears and refill that follow are skipped.
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> areaSelect..." + areaSelect.toString());
                        clearAutocompleteMaintServiceType();
                        clearAutocompleteEmployeeTeam();
                        clearAutocompleteMaintSubject();
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        // Clears run from the deepest level up to the first location. Only the
                        // levels under the new choice are touched.
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                        clearAutocompleteLoc1();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // These four request codes share one handler. The extra key, not the code, decides
            // which location level was picked, and the else-if chain means only the first key
            // found, from first to fourth, is applied.
            if (requestCode == 2 || requestCode == 3 || requestCode == 4 || requestCode == 37) {
                if (intent.hasExtra("first_loc_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> FIRST_LOC_ID..." + intent.getExtras().getInt("first_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("first_loc")) {
                            locations1Select = gson.fromJson(
                                    intent.getExtras().getString("first_loc"), Location.class);
                        } else {
                            locations1Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("first_loc_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> locations1Select..." + locations1Select.toString());
                        // A first-level location clears the levels under it, down to tire. Area,
                        // service type, team and subject are kept.
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("second_loc_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> SECOND_LOC_ID..." + intent.getExtras().getInt("second_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("second_loc")) {
                            locations2Select = gson.fromJson(
                                    intent.getExtras().getString("second_loc"), Location.class);
                        } else {
                            locations2Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("second_loc_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> locations2Select..." + locations2Select.toString());
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("third_loc_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> THIRD_LOC_ID..." + intent.getExtras().getInt("third_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("third_loc")) {
                            locations3Select = gson.fromJson(
                                    intent.getExtras().getString("third_loc"), Location.class);
                        } else {
                            locations3Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("third_loc_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> locations3Select..." + locations3Select.toString());
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("fourth_loc_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> FOURTH_LOC_ID..." + intent.getExtras().getInt("fourth_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("fourth_loc")) {
                            locations4Select = gson.fromJson(
                                    intent.getExtras().getString("fourth_loc"), Location.class);
                        } else {
                            locations4Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("fourth_loc_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> locations4Select..." + locations4Select.toString());
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Choosing an asset clears vehicle and the asset subtree. Axis and tire are left as
            // they are; the vehicle branch below does clear them.
            if (requestCode == 5) {
                if (intent.hasExtra("asset_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> ASSET_ID..." + intent.getExtras().getInt("asset_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("asset")) {
                            assetSelect = gson.fromJson(
                                    intent.getExtras().getString("asset"), Asset.class);
                        } else {
                            assetSelect = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("asset_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> assetSelect..." + assetSelect.toString());
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Vehicle and asset exclude each other: each branch clears the other's text.
            if (requestCode == 53) {
                if (intent.hasExtra("vehicle_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> VEHICLE_ID..." + intent.getExtras().getInt("vehicle_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("vehicle")) {
                            vehicleSelect = gson.fromJson(
                                    intent.getExtras().getString("vehicle"), Vehicle.class);
                        } else {
                            vehicleSelect = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("vehicle_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> vehicleSelect..." + vehicleSelect.toString());
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteAsset();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == 73) {
                if (intent.hasExtra("assembly_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> ASSEMBLY_ID..." + intent.getExtras().getInt("assembly_id"));
                        // There is no local-database fallback for assembly, component or asset
                        // part. If neither online flag is set or the JSON extra is missing, the
                        // previous selection stays and only the log and clears run.
                        if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("assembly")) {
                            assemblySelect = gson.fromJson(
                                    intent.getExtras().getString("assembly"), Assembly.class);
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> assemblySelect..." + assemblySelect.toString());
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == 8) {
                if (intent.hasExtra("component_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> COMPONENT_ID..." + intent.getExtras().getInt("component_id"));
                        if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("component")) {
                            componentSelect = gson.fromJson(
                                    intent.getExtras().getString("component"), Component.class);
                        }
                        // The refill comes before the log line here, so the lists are refreshed
                        // even if logging the selection throws.
                        fillAutomaticTextRecyclerView();
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> componentSelect..." + componentSelect.toString());
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Part and child are checked separately, not as else-if, so one result can set both.
            // The part is handled first, and its clears include the child text; the child branch
            // then sets assetPartChildSelect.
            if (requestCode == 6) {
                if (intent.hasExtra("asset_part_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> ASSET_PART_ID..." + intent.getExtras().getInt("asset_part_id"));
                        if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("asset_part")) {
                            assetPartSelect = gson.fromJson(
                                    intent.getExtras().getString("asset_part"), AssetPart.class);
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> assetPartSelect..." + assetPartSelect.toString());
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
                if (intent.hasExtra("asset_part_child_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> ASSET_PART_CHILD_ID..." + intent.getExtras().getInt("asset_part_child_id"));
                        if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("asset_part_child")) {
                            assetPartChildSelect = gson.fromJson(
                                    intent.getExtras().getString("asset_part_child"), AssetPart.class);
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> assetPartChildSelect..." + assetPartChildSelect.toString());
                        clearAutocompleteComponent();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Axis and tire are always read from JSON, whatever the connectivity, and need no id
            // extra.
            if (requestCode == 64) {
                if (intent.hasExtra("asset_vehicle_axe")) {
                    try {
                        assetVehicleAxisSelect = new Gson().fromJson(
                                intent.getExtras().getString("asset_vehicle_axe"), AssetVehicleAxis.class);
                        // The tire choice is dropped together with its text, since a tire belongs
                        // to the axis just replaced.
                        tireSelect = null;
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> assetVehicleAxisSelect..." + assetVehicleAxisSelect.toString());
                        clearAutocompleteTire();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == 66) {
                if (intent.hasExtra("tire")) {
                    try {
                        tireSelect = new Gson().fromJson(
                                intent.getExtras().getString("tire"), Tire.class);
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> tireSelect..." + tireSelect.toString());
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Service type, team and subject are independent of the tree: choosing one clears
            // nothing else.
            if (requestCode == 105) {
                if (intent.hasExtra("maint_service_type_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> MAINT_SERVICE_TYPE_ID..." + intent.getExtras().getInt("maint_service_type_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("maint_service_type")) {
                            maintServiceTypeSelect = gson.fromJson(
                                    intent.getExtras().getString("maint_service_type"), MaintServiceType.class);
                        } else {
                            maintServiceTypeSelect = databaseHelper.getMaintServiceTypeDao().queryForId(intent.getExtras().getInt("maint_service_type_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> maintServiceTypeSelect..." + maintServiceTypeSelect.toString());
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == 12) {
                if (intent.hasExtra("employee_team_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> EMPLOYEE_TEAM_ID..." + intent.getExtras().getInt("employee_team_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("employee_team")) {
                            employeeTeamSelect = gson.fromJson(
                                    intent.getExtras().getString("employee_team"), EmployeeTeam.class);
                        } else {
                            employeeTeamSelect = databaseHelper.getEmployeeTeamDao().queryForId(intent.getExtras().getInt("employee_team_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> employeeTeamSelect..." + employeeTeamSelect.toString());
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == 13) {
                if (intent.hasExtra("maint_subject_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> MAINT_SUBJECT_ID..." + intent.getExtras().getInt("maint_subject_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("maint_subject")) {
                            maintSubjectSelect = gson.fromJson(
                                    intent.getExtras().getString("maint_subject"), MaintSubject.class);
                        } else {
                            maintSubjectSelect = databaseHelper.getMaintSubjectDao().queryForId(intent.getExtras().getInt("maint_subject_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> maintSubjectSelect..." + maintSubjectSelect.toString());
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
        }

        // Scan contents are null when the scan was cancelled; nothing is done then.
        if (result != null) {
            if (result.getContents() != null) {
                if (_isQrCode) {
                    getQrCode(result.getContents());
                } else {
                    getBarCode(result.getContents());
                }
            }
        } else {
            // Results the scanner did not produce still reach the base Fragment, even after a
            // picker branch above has handled them.
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    /**
     * Empties the twelve tree text views only. The xxxSelect fields keep their values, and area,
     * service type, team and subject are untouched.
     */
    private void clearQRCodeFields() {
        MivirioLog.i("TabFilterLogicTree", "clearQRCodeFields");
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
        txtAssetVehicleAxis.setText("");
        txtTire.setText("");
    }

}
