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
import com.mivirio.wert.models.AssetTreeMovimentationRequestReason;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

/**
 * Fragment holding the origin and destination pickers for an asset tree movement. It receives
 * picker and scanner results, stores each selection, clears the levels that depend on it and
 * refreshes the summary list.
 */
public class TabFilterLogicAssetTreeMovimentation extends Fragment {

	private TextView txtArea, txtLoc1, txtLoc2, txtLoc3, txtLoc4;
	public TextView txtAsset, txtVehicle, txtAssembly, txtAssetPart, txtAssetPartChild, txtComponent;
	private TextView txtAreaDestination, txtLoc1Destination, txtLoc2Destination, txtLoc3Destination, txtLoc4Destination;
	public TextView txtAssetDestination, txtVehicleDestination, txtAssemblyDestination, txtAssetPartDestination, txtAssetPartChildDestination;
	/**
	 * This is static, so the QR/barcode mode is shared by every instance of this fragment for as
	 * long as the process lives. It decides how scan contents are handled at the end of
	 * onActivityResult.
	 */
	private static boolean _isQrCode = true;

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

	/**
	 * Holds vehicles as well; the vehicle picks store a Vehicle here.
	 */
	private Asset vehicleSelect = null;
	private Asset vehicleDestinationSelect = null;

	private Assembly assemblySelect = null;
	private Assembly assemblyDestinationSelect = null;

	private AssetPart assetPartSelect = null;
	private AssetPart assetPartDestinationSelect = null;

	private AssetPart assetPartChildSelect = null;
	private AssetPart assetPartChildDestinationSelect = null;

	/**
	 * The only level without a destination counterpart.
	 */
	private Component componentSelect = null;

	/**
	 * There is a single cost center field for the whole movement. Only destination picks and
	 * destination area picks call the cost center clear; origin picks never do.
	 */
	private CostCenter costCenterSelect = null;

	private AssetTreeMovimentationRequestReason assetTreeMovimentationRequestReasonSelect = null;

	/**
	 * Static and shared across instances. It is used only on the offline paths to load areas,
	 * locations and assets by id.
	 */
	static DatabaseHelper databaseHelper;

	/**
	 * Second online switch, checked alongside MivirioApplication.isOnline() only by the assembly,
	 * asset part and component blocks on both sides.
	 */
	private boolean _isOnline = false;

	/**
	 * Shared parser for the selection extras. The cost center and reason blocks create their own
	 * instead.
	 */
	Gson gson = new Gson();


	/**
	 * Single entry point for every picker and scanner result on this screen. The blocks are
	 * separate if statements, not an else chain, so one result can feed several of them. Each
	 * block has its own catch, so a failure is reported through Utils.errorShows and the later
	 * blocks, the final refresh and the scan handling still run.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);
		// This is parsed before any block runs but tested only at the end. The zxing helper
		// returns null for any request code other than its own scan code, and that null is what
		// sends non-scan results to the base class below.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

		// onActivityResult do área
		if (resultCode == Activity.RESULT_OK && intent.hasExtra("area_id")) {
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> AREA_ID..." + intent.getExtras().getInt("area_id"));

				// When online, the picker sends the full record as JSON and the "destination"
				// extra decides which side receives it. Otherwise the area is loaded from the
				// local database by its id.
				if (MivirioApplication.isOnline() && intent.hasExtra("area")) {
					if (intent.hasExtra("destination")) {
						this.areaDestinationSelect = gson.fromJson(intent.getExtras().getString("area"), Area.class);

						MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> areaSelect..." + this.areaDestinationSelect.toString());
					}
					else {
						this.areaSelect = gson.fromJson(intent.getExtras().getString("area"), Area.class);

						MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> areaSelect..." + this.areaSelect.toString());
					}
				}
				else {
					this.areaSelect = databaseHelper.getAreaDao().queryForId(intent.getExtras().getInt("area_id"));

					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> areaSelect..." + this.areaSelect.toString());
				}

				// Clearing runs from the deepest level up to the one just under the area, so every
				// selection that depended on the old area is dropped. Selections on the other side
				// of the movement are left unchanged.
				if (intent.hasExtra("destination")) {
					this.clearAutocompleteAssetPartChildDestination();
					this.clearAutocompleteAssetPartDestination();
					this.clearAutocompleteAssemblyDestination();
					this.clearAutocompleteAssetDestination();
					this.clearAutocompleteVehicleDestination();
					this.clearAutocompleteCostCenterDestination();
					this.clearAutocompleteLoc4Destination();
					this.clearAutocompleteLoc3Destination();
					this.clearAutocompleteLoc2Destination();
					this.clearAutocompleteLoc1Destination();
					this.fillAutomaticTextRecyclerView();

					this.txtAreaDestination.setError(null);
					this.txtLoc1Destination.setError(null);
					this.txtLoc2Destination.setError(null);
					this.txtLoc3Destination.setError(null);
					this.txtLoc4Destination.setError(null);
					this.txtAsset.setError(null);
					this.txtVehicle.setError(null);
				}
				else {
					this.clearAutocompleteComponent();
					this.clearAutocompleteAssetPartChild();
					this.clearAutocompleteAssetPart();
					this.clearAutocompleteAssembly();
					this.clearAutocompleteVehicle();
					this.clearAutocompleteAsset();
					this.clearAutocompleteLoc4();
					this.clearAutocompleteLoc3();
					this.clearAutocompleteLoc2();
					this.clearAutocompleteLoc1();
					this.fillAutomaticTextRecyclerView();

					this.txtArea.setError(null);
					this.txtLoc1.setError(null);
					this.txtLoc2.setError(null);
					this.txtLoc3.setError(null);
					this.txtLoc4.setError(null);
					this.txtAsset.setError(null);
					this.txtVehicle.setError(null);
					this.txtAssembly.setError(null);
					this.txtAssetPart.setError(null);
					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				}
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult locais
		if (requestCode == 2 || requestCode == 3 || requestCode == 4 || requestCode == 37) {
			if (intent.hasExtra("first_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> FIRST_LOC_ID..." + intent.getExtras().getInt("first_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("first_loc")) {
						this.locations1Select = gson.fromJson(intent.getExtras().getString("first_loc"), Location.class);
					}
					else {
						this.locations1Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("first_loc_id"));
					}
					// If neither the JSON nor the database gives a record, the selection is null
					// and toString throws here. The catch reports it and none of the dependent
					// fields below are cleared. The same holds in every block that logs its
					// selection before clearing.
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations1Select..." + this.locations1Select.toString());

					// Each level clears only the levels below it. Picking level 1 keeps the area
					// and drops levels 2 to 4, asset, vehicle, assembly, parts and component.
					// Picking level 3 drops only level 4 and everything under it.
					this.clearAutocompleteComponent();
					this.clearAutocompleteAssetPartChild();
					this.clearAutocompleteAssetPart();
					this.clearAutocompleteAssembly();
					this.clearAutocompleteVehicle();
					this.clearAutocompleteAsset();
					this.clearAutocompleteLoc4();
					this.clearAutocompleteLoc3();
					this.clearAutocompleteLoc2();
					this.fillAutomaticTextRecyclerView();

					this.txtArea.setError(null);
					this.txtLoc1.setError(null);
					this.txtLoc2.setError(null);
					this.txtLoc3.setError(null);
					this.txtLoc4.setError(null);
					this.txtAssembly.setError(null);
					this.txtAssetPart.setError(null);
					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			else if (intent.hasExtra("second_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> SECOND_LOC_ID..." + intent.getExtras().getInt("second_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("second_loc")) {
						this.locations2Select = gson.fromJson(intent.getExtras().getString("second_loc"), Location.class);
					}
					else {
						this.locations2Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("second_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations2Select..." + this.locations2Select.toString());

					this.clearAutocompleteComponent();
					this.clearAutocompleteAssetPartChild();
					this.clearAutocompleteAssetPart();
					this.clearAutocompleteAssembly();
					this.clearAutocompleteVehicle();
					this.clearAutocompleteAsset();
					this.clearAutocompleteLoc4();
					this.clearAutocompleteLoc3();
					this.fillAutomaticTextRecyclerView();

					this.txtArea.setError(null);
					this.txtLoc1.setError(null);
					this.txtLoc2.setError(null);
					this.txtLoc3.setError(null);
					this.txtLoc4.setError(null);
					this.txtAssembly.setError(null);
					this.txtAssetPart.setError(null);
					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			else if (intent.hasExtra("third_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> THIRD_LOC_ID..." + intent.getExtras().getInt("third_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("third_loc")) {
						this.locations3Select = gson.fromJson(intent.getExtras().getString("third_loc"), Location.class);
					}
					else {
						this.locations3Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("third_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations3Select..." + this.locations3Select.toString());

					this.clearAutocompleteComponent();
					this.clearAutocompleteAssetPartChild();
					this.clearAutocompleteAssetPart();
					this.clearAutocompleteAssembly();
					this.clearAutocompleteVehicle();
					this.clearAutocompleteAsset();
					this.clearAutocompleteLoc4();
					this.fillAutomaticTextRecyclerView();

					this.txtArea.setError(null);
					this.txtLoc1.setError(null);
					this.txtLoc2.setError(null);
					this.txtLoc3.setError(null);
					this.txtLoc4.setError(null);
					this.txtAssembly.setError(null);
					this.txtAssetPart.setError(null);
					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			else if (intent.hasExtra("fourth_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> FOURTH_LOC_ID..." + intent.getExtras().getInt("fourth_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("fourth_loc")) {
						this.locations4Select = gson.fromJson(intent.getExtras().getString("fourth_loc"), Location.class);
					}
					else {
						this.locations4Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("fourth_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations4Select..." + this.locations4Select.toString());

					this.clearAutocompleteComponent();
					this.clearAutocompleteAssetPartChild();
					this.clearAutocompleteAssetPart();
					this.clearAutocompleteAssembly();
					this.clearAutocompleteVehicle();
					this.clearAutocompleteAsset();
					this.fillAutomaticTextRecyclerView();

					this.txtArea.setError(null);
					this.txtLoc1.setError(null);
					this.txtLoc2.setError(null);
					this.txtLoc3.setError(null);
					this.txtLoc4.setError(null);
					this.txtAssembly.setError(null);
					this.txtAssetPart.setError(null);
					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
		}

		// onActivityResult ativo
		if (requestCode == 5 && intent.hasExtra("asset_id")) {
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSET_ID..." + intent.getExtras().getInt("asset_id"));

				// The same rule as for the area applies: JSON when online, otherwise the local
				// asset table by id.
				if (MivirioApplication.isOnline() && intent.hasExtra("asset")) {
					this.assetSelect = gson.fromJson(intent.getExtras().getString("asset"), Asset.class);
				}
				else {
					this.assetSelect = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("asset_id"));
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assetSelect..." + this.assetSelect.toString());

				this.clearAutocompleteComponent();
				this.clearAutocompleteAssetPartChild();
				this.clearAutocompleteAssetPart();
				this.clearAutocompleteAssembly();
				// Asset and vehicle sit at the same level and exclude each other. Picking an asset
				// clears the vehicle, and picking a vehicle clears the asset.
				this.clearAutocompleteVehicle();
				this.fillAutomaticTextRecyclerView();

				this.txtArea.setError(null);
				this.txtLoc1.setError(null);
				this.txtLoc2.setError(null);
				this.txtLoc3.setError(null);
				this.txtLoc4.setError(null);
				this.txtAsset.setError(null);
				this.txtVehicle.setError(null);
				this.txtAssembly.setError(null);
				this.txtAssetPart.setError(null);
				this.txtAssetPartChild.setError(null);
				this.txtComponent.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult veículo
		if (requestCode == 53 && intent.hasExtra("vehicle_id")) {
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> VEHICLE_ID..." + intent.getExtras().getInt("vehicle_id"));

				if (MivirioApplication.isOnline() && intent.hasExtra("vehicle")) {
					// The JSON is read as a Vehicle but stored in an Asset field, so Vehicle has
					// to stay assignable to Asset. Offline, vehicles are looked up in the asset
					// table.
					this.vehicleSelect = gson.fromJson(intent.getExtras().getString("vehicle"), Vehicle.class);
				}
				else {
					this.vehicleSelect = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("vehicle_id"));
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> vehicleSelect..." + this.vehicleSelect.toString());

				this.clearAutocompleteComponent();
				this.clearAutocompleteAssetPartChild();
				this.clearAutocompleteAssetPart();
				this.clearAutocompleteAssembly();
				this.clearAutocompleteAsset();
				this.fillAutomaticTextRecyclerView();

				this.txtArea.setError(null);
				this.txtLoc1.setError(null);
				this.txtLoc2.setError(null);
				this.txtLoc3.setError(null);
				this.txtLoc4.setError(null);
				this.txtAsset.setError(null);
				this.txtVehicle.setError(null);
				this.txtAssembly.setError(null);
				this.txtAssetPart.setError(null);
				this.txtAssetPartChild.setError(null);
				this.txtComponent.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult montagem
		if (requestCode == 73 && intent.hasExtra("assembly_id")) {
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSEMBLY_ID..." + intent.getExtras().getInt("assembly_id"));

				// Assembly, asset part and component picks also accept the fragment's own
				// _isOnline flag, and they have no database fallback. Without a JSON extra the
				// earlier selection is kept and only the levels below are cleared; if there was no
				// earlier selection, the null case described above applies.
				if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("assembly")) {
					this.assemblySelect = gson.fromJson(intent.getExtras().getString("assembly"), Assembly.class);
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assemblySelect..." + this.assemblySelect.toString());

				this.clearAutocompleteComponent();
				this.clearAutocompleteAssetPartChild();
				this.clearAutocompleteAssetPart();
				this.fillAutomaticTextRecyclerView();

				this.txtAssembly.setError(null);
				this.txtAssetPart.setError(null);
				this.txtAssetPartChild.setError(null);
				this.txtComponent.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult conjunto/item
		if (requestCode == 6) {
			if (intent.hasExtra("asset_part_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSET_PART_ID..." + intent.getExtras().getInt("asset_part_id"));

					if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("asset_part")) {
						this.assetPartSelect = gson.fromJson(intent.getExtras().getString("asset_part"), AssetPart.class);
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assetPartSelect..." + this.assetPartSelect.toString());

					this.clearAutocompleteComponent();
					this.clearAutocompleteAssetPartChild();
					this.fillAutomaticTextRecyclerView();

					this.txtAssetPart.setError(null);
					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			if (intent.hasExtra("asset_part_child_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSET_PART_CHILD_ID..." + intent.getExtras().getInt("asset_part_child_id"));

					if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("asset_part_child")) {
						this.assetPartChildSelect = gson.fromJson(intent.getExtras().getString("asset_part_child"), AssetPart.class);
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assetPartChildSelect..." + this.assetPartChildSelect.toString());

					this.clearAutocompleteComponent();
					this.fillAutomaticTextRecyclerView();

					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
		}

		// onActivityResult componente
		if (requestCode == 8 && intent.hasExtra("component_id")) {
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> COMPONENT_ID..." + intent.getExtras().getInt("component_id"));

				// Component is the deepest origin level and has no destination counterpart. This
				// block clears nothing and only resets its own error.
				if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("component")) {
					this.componentSelect = gson.fromJson(intent.getExtras().getString("component"), Component.class);
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> componentSelect..." + this.componentSelect.toString());

				this.fillAutomaticTextRecyclerView();

				this.txtComponent.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult locais destino
		if (requestCode == 85 || requestCode == 86 || requestCode == 87 || requestCode == 88) {
			if (intent.hasExtra("first_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> FIRST_LOC_ID..." + intent.getExtras().getInt("first_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("first_loc")) {
						this.locations1DestinationSelect = gson.fromJson(intent.getExtras().getString("first_loc"), Location.class);
					}
					else {
						this.locations1DestinationSelect = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("first_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations1DestinationSelect..." + this.locations1DestinationSelect.toString());

					this.clearAutocompleteCostCenterDestination();
					this.clearAutocompleteAssetPartChildDestination();
					this.clearAutocompleteAssetPartDestination();
					this.clearAutocompleteAssemblyDestination();
					this.clearAutocompleteAssetDestination();
					this.clearAutocompleteVehicleDestination();
					this.clearAutocompleteLoc4Destination();
					this.clearAutocompleteLoc3Destination();
					this.clearAutocompleteLoc2Destination();
					this.fillAutomaticTextRecyclerView();

					this.txtAreaDestination.setError(null);
					this.txtLoc1Destination.setError(null);
					this.txtLoc2Destination.setError(null);
					this.txtLoc3Destination.setError(null);
					this.txtLoc4Destination.setError(null);
					this.txtAssetDestination.setError(null);
					this.txtVehicleDestination.setError(null);
					this.txtAssemblyDestination.setError(null);
					this.txtAssetPartDestination.setError(null);
					this.txtAssetPartChildDestination.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			else if (intent.hasExtra("second_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> SECOND_LOC_ID..." + intent.getExtras().getInt("second_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("second_loc")) {
						this.locations2DestinationSelect = gson.fromJson(intent.getExtras().getString("second_loc"), Location.class);
					}
					else {
						this.locations2DestinationSelect = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("second_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations2DestinationSelect..." + this.locations2DestinationSelect.toString());

					this.clearAutocompleteCostCenterDestination();
					this.clearAutocompleteAssetPartChildDestination();
					this.clearAutocompleteAssetPartDestination();
					this.clearAutocompleteAssemblyDestination();
					this.clearAutocompleteAssetDestination();
					this.clearAutocompleteVehicleDestination();
					this.clearAutocompleteLoc4Destination();
					this.clearAutocompleteLoc3Destination();
					this.fillAutomaticTextRecyclerView();

					this.txtAreaDestination.setError(null);
					this.txtLoc1Destination.setError(null);
					this.txtLoc2Destination.setError(null);
					this.txtLoc3Destination.setError(null);
					this.txtLoc4Destination.setError(null);
					this.txtAssetDestination.setError(null);
					this.txtVehicleDestination.setError(null);
					this.txtAssemblyDestination.setError(null);
					this.txtAssetPartDestination.setError(null);
					this.txtAssetPartChildDestination.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			else if (intent.hasExtra("third_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> THIRD_LOC_ID..." + intent.getExtras().getInt("third_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("third_loc")) {
						this.locations3DestinationSelect = gson.fromJson(intent.getExtras().getString("third_loc"), Location.class);
					}
					else {
						this.locations3DestinationSelect = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("third_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations3DestinationSelect..." + this.locations3DestinationSelect.toString());

					this.clearAutocompleteCostCenterDestination();
					this.clearAutocompleteAssetPartChildDestination();
					this.clearAutocompleteAssetPartDestination();
					this.clearAutocompleteAssemblyDestination();
					this.clearAutocompleteAssetDestination();
					this.clearAutocompleteVehicleDestination();
					this.clearAutocompleteLoc4Destination();
					this.fillAutomaticTextRecyclerView();

					this.txtAreaDestination.setError(null);
					this.txtLoc1Destination.setError(null);
					this.txtLoc2Destination.setError(null);
					this.txtLoc3Destination.setError(null);
					this.txtLoc4Destination.setError(null);
					this.txtAssetDestination.setError(null);
					this.txtVehicleDestination.setError(null);
					this.txtAssemblyDestination.setError(null);
					this.txtAssetPartDestination.setError(null);
					this.txtAssetPartChildDestination.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			else if (intent.hasExtra("fourth_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> FOURTH_LOC_ID..." + intent.getExtras().getInt("fourth_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("fourth_loc")) {
						this.locations4DestinationSelect = gson.fromJson(intent.getExtras().getString("fourth_loc"), Location.class);
					}
					else {
						this.locations4DestinationSelect = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("fourth_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations4DestinationSelect..." + this.locations4DestinationSelect.toString());

					this.clearAutocompleteCostCenterDestination();
					this.clearAutocompleteAssetPartChildDestination();
					this.clearAutocompleteAssetPartDestination();
					this.clearAutocompleteAssemblyDestination();
					this.clearAutocompleteAssetDestination();
					this.clearAutocompleteVehicleDestination();
					this.fillAutomaticTextRecyclerView();

					this.txtAreaDestination.setError(null);
					this.txtLoc1Destination.setError(null);
					this.txtLoc2Destination.setError(null);
					this.txtLoc3Destination.setError(null);
					this.txtLoc4Destination.setError(null);
					this.txtAssetDestination.setError(null);
					this.txtVehicleDestination.setError(null);
					this.txtAssemblyDestination.setError(null);
					this.txtAssetPartDestination.setError(null);
					this.txtAssetPartChildDestination.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
		}

		// onActivityResult ativo destino
		if (requestCode == 95 && intent.hasExtra("asset_id")) {
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSET_ID..." + intent.getExtras().getInt("asset_id"));

				if (MivirioApplication.isOnline() && intent.hasExtra("asset")) {
					this.assetDestinationSelect = gson.fromJson(intent.getExtras().getString("asset"), Asset.class);
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assetDestinationSelect..." + this.assetDestinationSelect.toString());

				this.clearAutocompleteCostCenterDestination();
				this.clearAutocompleteAssetPartChildDestination();
				this.clearAutocompleteAssetPartDestination();
				this.clearAutocompleteAssemblyDestination();
				this.clearAutocompleteVehicleDestination();
				this.fillAutomaticTextRecyclerView();

				this.txtAssetDestination.setError(null);
				this.txtVehicleDestination.setError(null);
				this.txtAssemblyDestination.setError(null);
				this.txtAssetPartDestination.setError(null);
				this.txtAssetPartChildDestination.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult veículo destino
		if (requestCode == 96 && intent.hasExtra("vehicle_id")) {
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> VEHICLE_ID..." + intent.getExtras().getInt("vehicle_id"));

				if (MivirioApplication.isOnline() && intent.hasExtra("vehicle")) {
					this.vehicleDestinationSelect = gson.fromJson(intent.getExtras().getString("vehicle"), Vehicle.class);
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> vehicleDestinationSelect..." + this.vehicleDestinationSelect.toString());

				this.clearAutocompleteCostCenterDestination();
				this.clearAutocompleteAssetPartChildDestination();
				this.clearAutocompleteAssetPartDestination();
				this.clearAutocompleteAssemblyDestination();
				this.clearAutocompleteAssetDestination();
				this.fillAutomaticTextRecyclerView();

				this.txtAssetDestination.setError(null);
				this.txtVehicleDestination.setError(null);
				this.txtAssemblyDestination.setError(null);
				this.txtAssetPartDestination.setError(null);
				this.txtAssetPartChildDestination.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult montagem destino
		if (requestCode == 97 && intent.hasExtra("assembly_id")) {
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSEMBLY_ID..." + intent.getExtras().getInt("assembly_id"));

				if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("assembly")) {
					this.assemblyDestinationSelect = gson.fromJson(intent.getExtras().getString("assembly"), Assembly.class);
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assemblyDestinationSelect..." + this.assemblyDestinationSelect.toString());

				this.clearAutocompleteCostCenterDestination();
				this.clearAutocompleteAssetPartChildDestination();
				this.clearAutocompleteAssetPartDestination();
				this.fillAutomaticTextRecyclerView();

				this.txtAssetDestination.setError(null);
				this.txtVehicleDestination.setError(null);
				this.txtAssemblyDestination.setError(null);
				this.txtAssetPartDestination.setError(null);
				this.txtAssetPartChildDestination.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult conjunto/item destino
		if (requestCode == 98) {
			if (intent.hasExtra("asset_part_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSET_PART_ID..." + intent.getExtras().getInt("asset_part_id"));

					if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("asset_part")) {
						this.assetPartDestinationSelect = gson.fromJson(intent.getExtras().getString("asset_part"), AssetPart.class);
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assetPartDestinationSelect..." + this.assetPartDestinationSelect.toString());

					this.clearAutocompleteCostCenterDestination();
					this.clearAutocompleteAssetPartChildDestination();
					this.fillAutomaticTextRecyclerView();

					this.txtAssetDestination.setError(null);
					this.txtVehicleDestination.setError(null);
					this.txtAssemblyDestination.setError(null);
					this.txtAssetPartDestination.setError(null);
					this.txtAssetPartChildDestination.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			if (intent.hasExtra("asset_part_child_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSET_PART_CHILD_ID..." + intent.getExtras().getInt("asset_part_child_id"));

					if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("asset_part_child")) {
						this.assetPartChildDestinationSelect = gson.fromJson(intent.getExtras().getString("asset_part_child"), AssetPart.class);
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assetPartChildDestinationSelect..." + this.assetPartChildDestinationSelect.toString());

					this.clearAutocompleteCostCenterDestination();
					this.fillAutomaticTextRecyclerView();

					this.txtAssetDestination.setError(null);
					this.txtVehicleDestination.setError(null);
					this.txtAssemblyDestination.setError(null);
					this.txtAssetPartDestination.setError(null);
					this.txtAssetPartChildDestination.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
		}

		// onActivityResult centro de custo
		if(requestCode == 94 && intent.hasExtra("cost_center")) {
			try {
				this.costCenterSelect = new Gson().fromJson(intent.getExtras().getString("cost_center"), CostCenter.class);

				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> COST_CENTER..." + intent.getExtras().getString("cost_center"));

				this.fillAutomaticTextRecyclerView();
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult motivo
		if(requestCode == 110 && intent.hasExtra("asset_tree_movimentation_request_reasons")) {
			try {
				this.assetTreeMovimentationRequestReasonSelect = new Gson().fromJson(intent.getExtras().getString("asset_tree_movimentation_request_reasons"), AssetTreeMovimentationRequestReason.class);

				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> MOTIVE..." + intent.getExtras().getString("asset_tree_movimentation_request_reasons"));

				this.fillAutomaticTextRecyclerView();
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// This runs after every result, including ones no block matched and ones already refreshed
		// above. The list therefore always reflects the fields as they stand after all blocks.
		this.fillAutomaticTextRecyclerView();

		// A scan with no contents, as when the scanner is cancelled, does nothing further. A scan
		// with contents goes to the QR or barcode handler, depending on the static mode flag.
		if (scanResult != null) {
			if(scanResult.getContents() != null) {
				if(_isQrCode) this.getQrCode(scanResult.getContents());
				else this.getBarCode(scanResult.getContents());
			}
		}
		else {
			// Only results that are not zxing scans reach the base Fragment.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

}
