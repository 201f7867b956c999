package com.mivirio.wert.controllers.fragments.maint_order;
import android.app.Fragment;
import android.content.Intent;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

/**
 * Form for a new maintenance order. Each picker returns through onActivityResult with its own
 * request code. The matching field is replaced, and the fields that depend on it are cleared.
 */
public class NewMaintOrderFragment extends Fragment implements InterfaceMivirio {
    /**
     * Static, so the scan mode is shared by every instance of this fragment. It decides whether a
     * scan goes to getQrCode or getBarCode.
     */
    private static boolean _isQrCode = true;//true for QR code scan, false for bar code scan

    /**
     * Static and shared by all instances. It must be set before any offline lookup here runs.
     */
    static DatabaseHelper databaseHelper;//sqlite database helper
    private ScrollView scrollView;//scrollable view for showing scrolling activity

    //variable as select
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
    /**
     * One Gson instance serves every JSON extra below.
     */
    Gson gson = new Gson();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);
        // The scan result is parsed before the result code is checked, so a scan is handled below
        // whatever code the scanner returns. For any request code other than the ZXing
        // integrator's own, this returns null and the intent goes to the superclass instead.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode,
                resultCode, intent);
        // -1 is Activity.RESULT_OK, so a cancelled picker changes no selection. Every branch below
        // expects a non-null intent when the result is OK.
        if (resultCode == -1/*RESULT_OK*/) {

            if (requestCode == 1 && intent.hasExtra("area_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> AREA_ID..." + intent.getExtras().getInt("area_id"));
                    // When online and the JSON object is in the intent, that object is used as is.
                    // Otherwise the area is read from the local database by id. The other pickers
                    // with a database fallback follow the same rule.
                    if (MivirioApplication.isOnline() && intent.hasExtra("area")) {
                        areaSelect = gson.fromJson(intent.getExtras().getString("area"), Area.class);
                    } else {
                        areaSelect = databaseHelper.getAreaDao().queryForId(intent.getExtras().getInt("area_id"));
                    }
                    // If the lookup returns null, the field already holds null, this line throws,
                    // the catch reports the error, and none of the clear calls below run.
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> areaSelect..." + areaSelect.toString());

                    // A new area resets everything chosen under it: the four location levels,
                    // asset, vehicle, assembly, parts, component, service type and nature, and all
                    // people and teams. Deeper fields are cleared first, from component upward.
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc1();
                    clearAutocompleteServiceType();
                    clearAutocompleteServiceNature();
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                } catch (Exception e) {
                    // The error is reported and swallowed, so a failed pick does not stop the
                    // other branches for the same result.
                    Utils.errorShows(e);
                }
            }

            // All four location levels share these request codes, and the extra that comes back
            // decides the level. The else-if chain applies only the highest level present, so an
            // intent holding both first_loc_id and second_loc_id sets only the first level.
            if (requestCode == 2 || requestCode == 3 || requestCode == 4 || requestCode == 37) {
                if (intent.hasExtra("first_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> FIRST_LOC_ID..." + intent.getExtras().getInt("first_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("first_loc")) {
                            locations1Select = gson.fromJson(intent.getExtras().getString("first_loc"), Location.class);
                        } else {
                            locations1Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("first_loc_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> locations1Select..." + locations1Select.toString());

                        // A new first level keeps the area and clears levels two to four and
                        // everything below them. Unlike the area branch, it keeps the service type
                        // and nature.
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                        clearAutocompleteEmployee();
                        clearAutocompleteEmployeeTeam();
                        clearAutocompleteOperator();
                        clearAutocompleteOperatorTeam();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("second_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> SECOND_LOC_ID..." + intent.getExtras().getInt("second_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("second_loc")) {
                            locations2Select = gson.fromJson(intent.getExtras().getString("second_loc"), Location.class);
                        } else {
                            locations2Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("second_loc_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> locations2Select..." + locations2Select.toString());

                        // Same cascade one level down: levels three and four are cleared, and
                        // level two stays.
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteEmployee();
                        clearAutocompleteEmployeeTeam();
                        clearAutocompleteOperator();
                        clearAutocompleteOperatorTeam();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("third_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> THIRD_LOC_ID..." + intent.getExtras().getInt("third_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("third_loc")) {
                            locations3Select = gson.fromJson(intent.getExtras().getString("third_loc"), Location.class);
                        } else {
                            locations3Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("third_loc_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> locations3Select..." + locations3Select.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteEmployee();
                        clearAutocompleteEmployeeTeam();
                        clearAutocompleteOperator();
                        clearAutocompleteOperatorTeam();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("fourth_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> FOURTH_LOC_ID..." + intent.getExtras().getInt("fourth_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("fourth_loc")) {
                            locations4Select = gson.fromJson(intent.getExtras().getString("fourth_loc"), Location.class);
                        } else {
                            locations4Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("fourth_loc_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> locations4Select..." + locations4Select.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteEmployee();
                        clearAutocompleteEmployeeTeam();
                        clearAutocompleteOperator();
                        clearAutocompleteOperatorTeam();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

            }

            if (requestCode == 5 && intent.hasExtra("asset_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> ASSET_ID..." + intent.getExtras().getInt("asset_id"));
                    Asset assetOrVehicle = null;

                    if (MivirioApplication.isOnline() && intent.hasExtra("asset")) {
                        assetOrVehicle = gson.fromJson(intent.getExtras().getString("asset"), Asset.class);
                        // An asset row holds either a plain asset or a vehicle. Exactly one of the
                        // two fields is set and the other is nulled. A type matching neither
                        // leaves both fields as they were, but the clears below still run.
                        if (assetOrVehicle.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = assetOrVehicle;
                            vehicleSelect = null;
                        } else if (assetOrVehicle.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = assetOrVehicle;
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> assetOrVehicle..." + assetOrVehicle.toString());
                    } else {
                        assetOrVehicle = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("asset_id"));
                        if (assetOrVehicle.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = assetOrVehicle;
                            vehicleSelect = null;
                        } else if (assetOrVehicle.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = assetOrVehicle;
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> assetOrVehicle..." + assetOrVehicle.toString());
                    }

                    // A new asset or vehicle keeps the locations but resets the assembly chain and
                    // all people and teams.
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }


            if (requestCode == 73 && intent.hasExtra("assembly_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> ASSEMBLY_ID..." + intent.getExtras().getInt("assembly_id"));

                    // The field changes only when online and the JSON extra is present; the id
                    // extra is read only for the log. Otherwise the earlier assembly remains. If
                    // none was set, the log line below throws and the clears are skipped.
                    if (MivirioApplication.isOnline() && intent.hasExtra("assembly")) {
                        assemblySelect = gson.fromJson(intent.getExtras().getString("assembly"), Assembly.class);
                    }
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> assemblySelect..." + assemblySelect.toString());

                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == 8 && intent.hasExtra("component_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> COMPONENT_ID..." + intent.getExtras().getInt("component_id"));

                    // As with the assembly, the component comes only from the JSON extra. Offline,
                    // the earlier value stays.
                    if (MivirioApplication.isOnline() && intent.hasExtra("component")) {
                        componentSelect = gson.fromJson(intent.getExtras().getString("component"), Component.class);
                    }
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> componentSelect..." + componentSelect.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // The two checks are independent, so one result can carry both a part and a child
            // part. The part block runs first, so its clearAutocompleteAssetPartChild call comes
            // before any child sent in the same result is assigned.
            if (requestCode == 6) {
                if (intent.hasExtra("asset_part_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> ASSET_PART_ID..." + intent.getExtras().getInt("asset_part_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("asset_part")) {
                            assetPartSelect = gson.fromJson(intent.getExtras().getString("asset_part"), AssetPart.class);
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> assetPartSelect..." + assetPartSelect.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

                if (intent.hasExtra("asset_part_child_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> ASSET_PART_CHILD_ID..." + intent.getExtras().getInt("asset_part_child_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("asset_part_child")) {
                            assetPartChildSelect = gson.fromJson(intent.getExtras().getString("asset_part_child"), AssetPart.class);
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> assetPartChildSelect..." + assetPartChildSelect.toString());

                        clearAutocompleteComponent();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Employee and operator are independent, so one result may set either or both. The
            // scroll below runs even if a lookup fails.
            if (requestCode == 11) {
                if (intent.hasExtra("employee_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> EMPLOYEE_ID..." + intent.getExtras().getInt("employee_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("employee")) {
                            employeeSelect = gson.fromJson(intent.getExtras().getString("employee"), Employee.class);
                        } else {
                            employeeSelect = databaseHelper.getEmployeeDao().queryForId(intent.getExtras().getInt("employee_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> employeeSelect..." + employeeSelect.toString());

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
                if (intent.hasExtra("operator_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> OPERATOR_ID..." + intent.getExtras().getInt("operator_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("operator")) {
                            operatorSelect = gson.fromJson(intent.getExtras().getString("operator"), Employee.class);
                        } else {
                            operatorSelect = databaseHelper.getEmployeeDao().queryForId(intent.getExtras().getInt("operator_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> operatorSelect..." + operatorSelect.toString());

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
                // getBottom is the view's lower edge within its parent. Used as a scroll offset,
                // it brings the fields near the end of the form into view.
                scrollView.scrollTo(0, scrollView.getBottom());
            }


            if (requestCode == 12) {
                if (intent.hasExtra("employee_team_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> EMPLOYEE_ID..." + intent.getExtras().getInt("employee_team_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("employee_team")) {
                            employeeTeamSelect = gson.fromJson(intent.getExtras().getString("employee_team"), EmployeeTeam.class);
                        } else {
                            employeeTeamSelect = databaseHelper.getEmployeeTeamDao().queryForId(intent.getExtras().getInt("employee_team_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> employeeTeamSelect..." + employeeTeamSelect.toString());
                        // A new maintenance team clears the chosen employee. The operator is
                        // cleared separately, by the operator team block below.
                        clearAutocompleteEmployee();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
                if (intent.hasExtra("operator_team_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> OPERATOR_TEAM_ID..." + intent.getExtras().getInt("operator_team_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("operator_team")) {
                            operatorTeamSelect = gson.fromJson(intent.getExtras().getString("operator_team"), EmployeeTeam.class);
                        } else {
                            operatorTeamSelect = databaseHelper.getEmployeeTeamDao().queryForId(intent.getExtras().getInt("operator_team_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> operatorTeamSelect..." + operatorTeamSelect.toString());

                        clearAutocompleteOperator();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
                scrollView.scrollTo(0, scrollView.getBottom());
            }

            if (requestCode == 9 && intent.hasExtra("maint_service_type_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> MAINT_SERVICE_TYPE_ID..." + intent.getExtras().getInt("maint_service_type_id"));

                    if (MivirioApplication.isOnline() && intent.hasExtra("maint_service_type")) {
                        maintServiceTypeSelect = gson.fromJson(intent.getExtras().getString("maint_service_type"), MaintServiceType.class);
                    } else {
                        maintServiceTypeSelect = databaseHelper.getMaintServiceTypeDao().queryForId(intent.getExtras().getInt("maint_service_type_id"));
                    }
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> maintServiceTypeSelect..." + maintServiceTypeSelect.toString());
                    // A new service type clears the service nature. Picking a nature clears
                    // nothing.
                    clearAutocompleteServiceNature();
                    scrollView.scrollTo(0, scrollView.getBottom());

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == 10 && intent.hasExtra("maint_service_nature_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> MAINT_SERVICE_NATURE_ID..." + intent.getExtras().getInt("maint_service_nature_id"));

                    if (MivirioApplication.isOnline() && intent.hasExtra("maint_service_nature")) {
                        maintServiceNatureSelect = gson.fromJson(intent.getExtras().getString("maint_service_nature"), MaintServiceNature.class);
                    } else {
                        maintServiceNatureSelect = databaseHelper.getMaintServiceNatureDao().queryForId(intent.getExtras().getInt("maint_service_nature_id"));
                    }
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> maintServiceNatureSelect..." + maintServiceNatureSelect.toString());
                    scrollView.scrollTo(0, scrollView.getBottom());

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == 99 && intent.hasExtra("work_center_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> WORK_CENTER_ID..." + intent.getExtras().getInt("work_center_id"));

                    if (MivirioApplication.isOnline() && intent.hasExtra("work_center")) {
                        workCenterSelect = gson.fromJson(intent.getExtras().getString("work_center"), WorkCenter.class);
                    } else {
                        workCenterSelect = databaseHelper.getWorkCenterDao().queryForId(intent.getExtras().getInt("work_center_id"));
                    }
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> workCenterSelect..." + workCenterSelect.toString());
                    // A new work center resets the employee team and the employee, and keeps the
                    // operator and operator team.
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteEmployee();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }

        // Result of a QR code or bar code scan
        if (result != null) {
            if (result.getContents() != null) {
                // A cancelled scan has null contents and is ignored.
                if (_isQrCode) {
                    getQrCode(result.getContents());
                } else {
                    getBarCode(result.getContents());
                }
            }
        } else {
            // Reached only when the request was not a scan, so picker results handled above also
            // pass through here.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
