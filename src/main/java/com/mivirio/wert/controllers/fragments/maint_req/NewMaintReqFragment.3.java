package com.mivirio.wert.controllers.fragments.maint_req;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

/**
 * Form for a new maintenance request. Its selections form a chain: area, locations 1 to 4, asset
 * or vehicle, assembly, asset part, asset part child, component. Subject, subject child and work
 * center are chosen apart from that chain. Changing one level of the chain resets every level
 * below it.
 */
public class NewMaintReqFragment extends Fragment implements InterfaceMivirio{

    /**
     * Static, so it is shared by every instance of this fragment. clearTextView finds its buttons
     * in it, so it must hold this fragment's layout before that method runs.
     */
    private static View view;

    // CRUD
    static DatabaseHelper databaseHelper;

    private MenuInflater mInflater;
    private Menu mMenu;

    private ScrollView scrollView;

    private TextView txtSubject;
    private TextView txtSubjectChild;
    private TextView txtWorkCenter;

    // SELECTS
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

    // QR_CODE ou BAR_CODE
    private static boolean _isQrCode = true;

    /**
     * Parses the JSON copies of records that pickers send back when the device is online.
     */
    Gson gson = new Gson();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> onActivityResult");
        // Parsed before the request-code checks and used only at the end. It is null for any
        // result that did not come from the scanner.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // A cancelled picker changes nothing. The current selections stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            // Se o usuário escolheu uma Area, substitua a Area
            if (requestCode == 1) {

                if (intent.hasExtra("area_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> AREA_ID..." + intent.getExtras().getInt("area_id"));

                        // When online and the picker sent a JSON copy, that copy is used.
                        // Otherwise the record is read from the local database by its id.
                        if (MivirioApplication.isOnline() && intent.hasExtra("area")) {
                            areaSelect = gson.fromJson(intent.getExtras().getString("area"), Area.class);
                        } else {
                            areaSelect = databaseHelper.getAreaDao().queryForId(intent.getExtras().getInt("area_id"));
                        }

                        // If the selection is null, toString throws here. The catch below then
                        // reports the error, and none of the clears or the refresh run.
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "areaSelect" + "..." + areaSelect.toString());

                        // Picking an area clears the whole chain below it, plus subject and
                        // subject child. The most specific level goes first. The work center is
                        // kept.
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
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        // Runs after the clears, so it sees the new selection with the lower
                        // levels already emptied.
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um Loc's 1 ao 4, substitua o Loc's 1 ao 4
            if (requestCode == 2 || requestCode == 3 || requestCode == 4 || requestCode == 37) {

                // Four request codes share this handler. The extra's key decides the level,
                // checked from first to fourth. Only the first key found is applied, so one result
                // sets one level.
                if (intent.hasExtra("first_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> FIRST_LOC_ID..." + intent.getExtras().getInt("first_loc_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("first_loc")) {
                            locations1Select = gson.fromJson(intent.getExtras().getString("first_loc"), Location.class);
                        } else {
                            locations1Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("first_loc_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "locations1Select" + "..." + locations1Select.toString());

                        // Keeps the area and location 1. Clears locations 2 to 4 and everything
                        // below them, plus subjects.
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("second_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> SECOND_LOC_ID..." + intent.getExtras().getInt("second_loc_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("second_loc")) {
                            locations2Select = gson.fromJson(intent.getExtras().getString("second_loc"), Location.class);
                        } else {
                            locations2Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("second_loc_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "locations2Select" + "..." + locations2Select.toString());

                        // Keeps locations 1 and 2. Clears locations 3 and 4 and everything below
                        // them.
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("third_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> THIRD_LOC_ID..." + intent.getExtras().getInt("third_loc_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("third_loc")) {
                            locations3Select = gson.fromJson(intent.getExtras().getString("third_loc"), Location.class);
                        } else {
                            locations3Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("third_loc_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "locations3Select" + "..." + locations3Select.toString());

                        // Keeps locations 1 to 3. Only location 4 and the levels below it are
                        // cleared.
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("fourth_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> FOURTH_LOC_ID..." + intent.getExtras().getInt("fourth_loc_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("fourth_loc")) {
                            locations4Select = gson.fromJson(intent.getExtras().getString("fourth_loc"), Location.class);
                        } else {
                            locations4Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("fourth_loc_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "locations4Select" + "..." + locations4Select.toString());

                        // Every location is kept. The asset level and below are cleared, plus
                        // subjects.
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um ASSET/VEHICLE, substitua o ASSET/VEHICLE
            if (requestCode == 5) {

                if (intent.hasExtra("asset_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> ASSET_ID..." + intent.getExtras().getInt("asset_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("asset")) {
                            Asset asset = gson.fromJson(intent.getExtras().getString("asset"), Asset.class);
                            // The same picker returns assets and vehicles, and the type id picks
                            // the slot. A match fills that slot and nulls the other, so at most
                            // one is set. A record of any other type leaves both slots unchanged.
                            if (asset.getAssetTypeId().intValue() == AssetType.ASSET) {
                                assetSelect = asset;
                                vehicleSelect = null;
                            } else if (asset.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                                assetSelect = null;
                                vehicleSelect = asset;
                            }
                        } else {
                            Asset asset = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("asset_id"));
                            if (asset.getAssetTypeId().intValue() == AssetType.ASSET) {
                                assetSelect = asset;
                                vehicleSelect = null;
                            } else if (asset.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                                assetSelect = null;
                                vehicleSelect = asset;
                            }
                        }

                        // Clears the levels below the asset or vehicle, plus subjects. Area and
                        // locations stay.
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um ASSEMBLY, substitua o ASSEMBLY
            if (requestCode == 73) {

                if (intent.hasExtra("assembly_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> ASSEMBLY_ID..." + intent.getExtras().getInt("assembly_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("assembly")) {
                            assemblySelect = gson.fromJson(intent.getExtras().getString("assembly"), Assembly.class);
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "assemblySelect" + "..." + assemblySelect.toString());

                        // Clears asset parts, component and subjects. Levels above the assembly
                        // stay.
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um COMPONENT, substitua o COMPONENT
            if (requestCode == 8) {

                if (intent.hasExtra("component_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> COMPONENT_ID..." + intent.getExtras().getInt("component_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("component")) {
                            componentSelect = gson.fromJson(intent.getExtras().getString("component"), Component.class);
                        }

                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                        // Logged after the clears and the refresh, so a null component still runs
                        // them before the catch reports it.
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "componentSelect" + "..." + componentSelect.toString());
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um ASSETPART/ASSETPART_CHILD, substitua o ASSETPART/ASSETPART_CHILD
            if (requestCode == 6) {

                // Se o usuário escolheu um ASSETPART mestre, substitua o ASSETPART mestre
                if (intent.hasExtra("asset_part_id")) {
                    // Picking a master asset part clears its child, the component and subjects.
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> ASSET_PART_ID..." + intent.getExtras().getInt("asset_part_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("asset_part")) {
                            assetPartSelect = gson.fromJson(intent.getExtras().getString("asset_part"), AssetPart.class);
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "assetPartSelect" + "..." + assetPartSelect.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

                // Se o usuário escolheu um ASSETPART filho, substitua o ASSETPART filho
                if (intent.hasExtra("asset_part_child_id")) {
                    // This is not an else. A result that carries both keys runs the master block
                    // first, and its clear calls finish before this child is read.
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> ASSET_PART_CHILD_ID..." + intent.getExtras().getInt("asset_part_child_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("asset_part_child")) {
                            assetPartChildSelect = gson.fromJson(intent.getExtras().getString("asset_part_child"), AssetPart.class);
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "assetPartChildSelect" + "..." + assetPartChildSelect.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um SUBJECT, substitua o SUBJECT
            if (requestCode == 13) {

                // Subject and subject child send the same extra keys. Only the request code tells
                // them apart.
                if (intent.hasExtra("maint_subject_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> MAINT_SUBJECT_ID..." + intent.getExtras().getInt("maint_subject_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("maint_subject")) {
                            maintSubjectSelect = gson.fromJson(intent.getExtras().getString("maint_subject"), MaintSubject.class);
                        } else {
                            maintSubjectSelect = databaseHelper.getMaintSubjectDao().queryForId(intent.getExtras().getInt("maint_subject_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "maintSubjectSelect" + "..." + maintSubjectSelect.toString());

                        // Scrolls to the bottom of the form so the field just filled stays in
                        // view.
                        scrollView.scrollTo(0, scrollView.getBottom());
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                        // A valid subject now exists, so any earlier error marks on both subject
                        // fields are removed.
                        txtSubject.setError(null);
                        txtSubjectChild.setError(null);
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um SUBJECT CHILD, substitua o SUBJECT CHILD
            if (requestCode == 79) {

                // Same keys as the subject picker. Here they fill the child slot.
                if (intent.hasExtra("maint_subject_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> MAINT_SUBJECT_CHILD_ID..." + intent.getExtras().getInt("maint_subject_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("maint_subject")) {
                            maintSubjectChildSelect = gson.fromJson(intent.getExtras().getString("maint_subject"), MaintSubject.class);
                        } else {
                            maintSubjectChildSelect = databaseHelper.getMaintSubjectDao().queryForId(intent.getExtras().getInt("maint_subject_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "maintSubjectChildSelect" + "..." + maintSubjectChildSelect.toString());

                        // Picking a child leaves the parent subject as it is.
                        scrollView.scrollTo(0, scrollView.getBottom());
                        fillAutomaticTextRecyclerView();
                        txtSubject.setError(null);
                        txtSubjectChild.setError(null);
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um WORK CENTER, substitua o WORK CENTER
            if (requestCode == 99) {

                if (intent.hasExtra("work_center_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> WORK_CENTER_ID..." + intent.getExtras().getInt("work_center_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("work_center")) {
                            // Choosing a work center never clears any other selection.
                            workCenterSelect = gson.fromJson(intent.getExtras().getString("work_center"), WorkCenter.class);
                        } else {
                            workCenterSelect = databaseHelper.getWorkCenterDao().queryForId(intent.getExtras().getInt("work_center_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "workCenterSelect" + "..." + workCenterSelect.toString());

                        scrollView.scrollTo(0, scrollView.getBottom());
                        fillAutomaticTextRecyclerView();
                        txtWorkCenter.setError(null);
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
        }

        // Resultado da leitura de QR code ou código de barras
        if (result != null) {
            // The scanner returns null contents when the scan is cancelled, and nothing is done
            // then.
            if (result.getContents() != null) {
                // A static flag chooses how the scanned text is parsed. It is shared by every
                // instance.
                if (_isQrCode) {
                    getQrCode(result.getContents());
                } else {
                    getBarCode(result.getContents());
                }
            }
        } else {
            // Only results that did not come from the scanner go on to the superclass. A picker
            // result that was handled above still reaches this line.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Sets up one clear button. It starts hidden, and a tap empties its own level and every chain
     * level below it. Subject and work center buttons clear only themselves (subject also clears
     * its child).
     */
    private void clearTextView(final int resId){

        view.findViewById(resId).setVisibility(View.GONE);

        view.findViewById(resId).setOnClickListener( v -> {

            switch (resId){

                // Clearing the area empties the whole chain. Unlike picking an area, this leaves
                // subject and subject child alone.
                case R.id.clear_area:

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
                    clearAutocompleteArea();

                    // The options menu is rebuilt only if it was already created. Before that,
                    // mMenu is null.
                    if (mMenu != null) {
                        onCreateOptionsMenu(mMenu, mInflater);
                    }
                    break;

                case R.id.clear_loc1:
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
                    break;

                case R.id.clear_loc2:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    break;

                case R.id.clear_loc3:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    break;

                case R.id.clear_loc4:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    break;

                // Asset and vehicle each clear only their own slot. At most one of them is set at
                // a time.
                case R.id.clear_vehicle:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    break;

                case R.id.clear_asset:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteAsset();
                    break;

                case R.id.clear_assembly:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    break;

                case R.id.clear_asset_part:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    break;

                case R.id.clear_asset_part_child:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    break;

                case R.id.clear_component:
                    clearAutocompleteComponent();
                    break;

                // The subject child belongs to the subject, so it goes with it. Clearing the child
                // alone keeps the subject.
                case R.id.clear_subject:
                    clearAutocompleteSubject();
                    clearAutocompleteSubjectChild();
                    break;

                case R.id.clear_subject_child:
                    clearAutocompleteSubjectChild();
                    break;

                case R.id.clear_work_center:
                    clearAutocompleteWorkCenter();
                    break;

            }
        });
    }
}
