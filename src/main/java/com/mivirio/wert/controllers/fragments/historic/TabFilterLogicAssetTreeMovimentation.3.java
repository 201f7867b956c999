package com.mivirio.wert.controllers.fragments.historic;
import android.app.Fragment;
import android.widget.TextView;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetTreeMovimentationRequestReason;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

/**
 * Fragment holding two parallel selection sets, origin and destination, plus a cost center and a
 * movement reason. Each set spans area, four location levels, vehicle or asset, assembly, asset
 * part and child part, and the origin set also includes a component.
 */
public class TabFilterLogicAssetTreeMovimentation extends Fragment
{
	/**
	 * Public, so other classes can reach these labels. Each one must be bound before
	 * fillAutomaticTextRecyclerView runs.
	 */
	public TextView     txtAssetPartChild, txtAssetPart, txtAssetPartDestination,
			txtAssemblyDestination, txtAssetDestination, txtAssetPartChildDestination,
			txtVehicle, txtVehicleDestination, txtComponent, txtAsset, txtAssembly;
	private TextView    txtArea, txtLoc1, txtLoc2, txtLoc3, txtLoc4, txtMotive, txtCostCenterDestination,
			txtAreaDestination, txtLoc1Destination, txtLoc2Destination, txtLoc3Destination, txtLoc4Destination;

	private Area                                      areaSelect = null,
			areaDestinationSelect = null;
	/**
	 * The index is the location level: 1 is the top and 4 the deepest. Deeper levels are resolved
	 * upward to fill the levels above them.
	 */
	private Location                                  locations1Select = null,
			locations1DestinationSelect = null, locations2Select = null,
			locations2DestinationSelect = null, locations3Select = null,
			locations3DestinationSelect = null, locations4Select = null,
			locations4DestinationSelect = null;
	private Asset                                     assetSelect = null,
			assetDestinationSelect = null, vehicleSelect = null,
			vehicleDestinationSelect = null;
	private Assembly                                  assemblySelect = null,
			assemblyDestinationSelect = null;
	private AssetPart                                 assetPartSelect = null,
			assetPartDestinationSelect = null;
	private AssetPart                                 assetPartChildSelect = null,
			assetPartChildDestinationSelect = null;
	/**
	 * The component exists only on the origin side. There is no destination component.
	 */
	private Component                                 componentSelect = null;
	private CostCenter                                costCenterSelect = null;
	private AssetTreeMovimentationRequestReason       assetTreeMovimentationRequestReasonSelect = null;

	/**
	 * Static, so all instances share it. It must be assigned before this method runs, or the first
	 * DAO call throws and the catch block reports it.
	 */
	static DatabaseHelper databaseHelper;

	/**
	 * Reconciles the origin and destination selections into a consistent hierarchy (area, location
	 * levels 1 to 4, vehicle or asset, assembly, asset part, child part, component) and writes
	 * each one to its TextView. Blocks run from the broadest selection to the most specific, so a
	 * later, deeper selection overwrites what an earlier block derived. For example, a chosen
	 * component's own area and locations win over those of a separately chosen asset. The method
	 * reassigns the selection fields as well as the text, so calling it twice can change the
	 * result of the second pass.
	 */
	public void fillAutomaticTextRecyclerView(){
		try {
			if(areaSelect != null){
				txtArea.setText(areaSelect.toString());
			}

			if(locations1Select != null){
				txtLoc1.setText(locations1Select.toString());

				// Levels 1 and 2 always try the local DAO first, whatever the connection state.
				// The embedded object is used only when the lookup returns null.
				if(locations1Select.getAreaId() != null){

					// The query result replaces areaSelect even when it is null. The fallback
					// below restores a value only if the location carries an embedded area.
					areaSelect = databaseHelper.getAreaDao().queryForId(locations1Select.getAreaId());
					if (areaSelect != null) {
						txtArea.setText(areaSelect.toString());
					} else {
						if(locations1Select.getArea() != null){
							txtArea.setText(locations1Select.getArea().toString());
							areaSelect = locations1Select.getArea();
						}
					}
				}

			}

			if(locations2Select != null){
				txtLoc2.setText(locations2Select.toString());

				if(locations2Select.getAreaId() != null){
					areaSelect = databaseHelper.getAreaDao().queryForId(locations2Select.getAreaId());
					if (areaSelect != null) {
						txtArea.setText(areaSelect.toString());
					} else {
						if(locations2Select.getArea() != null){
							txtArea.setText(locations2Select.getArea().toString());
							areaSelect = locations2Select.getArea();
						}
					}
				}

				// A level-2 location's parent id points at its level-1 location. This replaces any
				// level 1 chosen directly.
				if(locations2Select.getLocationId() != null){

					locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
					if (locations1Select != null) {
						txtLoc1.setText(locations1Select.toString());

					} else {
						if(locations2Select.getLocation() != null){
								txtLoc1.setText(locations2Select.getLocation().toString());
							   locations1Select = locations2Select.getLocation();
						}

					}

				}

			}

				// Level 3 uses the connection state to pick its source. Offline it walks parent
				// ids through the local DAO. Online it uses the objects embedded in the location
				// itself.
				if(locations3Select != null){
					txtLoc3.setText(locations3Select.toString());
					//Região
					if (!MivirioApplication.isOnline() && locations3Select.getAreaId() != null) {

						// If the id is not found, areaSelect becomes null. txtArea then keeps
						// whatever an earlier block wrote, so the field and the label can differ.
						areaSelect = databaseHelper.getAreaDao().queryForId(locations3Select.getAreaId());
						if (areaSelect != null) {
							txtArea.setText(areaSelect.toString());
						}

					} else {
						// Online branch, and also the fallback when the area id is null while
						// offline. The embedded area is used as is, with no database read.
						if (locations3Select.getArea() != null) {
							txtArea.setText(locations3Select.getArea().toString());
							areaSelect = locations3Select.getArea();
						}
					}
					// Offline walk from level 3 upward: this location's parent id gives level 2,
					// and level 2's parent id gives level 1. If the level-2 lookup returns null,
					// level 1 is not touched.
					if (!MivirioApplication.isOnline() && locations3Select.getLocationId() != null) {
						locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
						if (locations2Select != null) {
							txtLoc2.setText(locations2Select.toString());

							if (locations2Select.getLocationId() != null) {

								locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
								if (locations1Select != null) {
									txtLoc1.setText(locations1Select.toString());

								} else {
									if(locations2Select.getLocation() != null){
										txtLoc1.setText(locations2Select.getLocation().toString());
										locations1Select = locations2Select.getLocation();
									}

								}

							}
						}
					} else {
						// Online shape of a level-3 location: getLocation() is its level-2 parent
						// and getLocationLocation() is the level-1 grandparent.
						if (locations3Select.getLocation() != null) {
							txtLoc2.setText(locations3Select.getLocation().toString());
							locations2Select = locations3Select.getLocation();

							if (locations3Select.getLocationLocation() != null) {
								txtLoc1.setText(locations3Select.getLocationLocation().toString());
								locations1Select = locations3Select.getLocationLocation();

							}
						}


					}
			}

			// Level 4 follows the same rule as level 3, one step deeper. Offline, for example, 4 →
			// parent id → 3 → parent id → 2 → parent id → 1, with each step only when the previous
			// lookup succeeded.
			if(locations4Select != null){
				txtLoc4.setText(locations4Select.toString());
				//Região
				if (!MivirioApplication.isOnline() && locations4Select.getAreaId() != null) {

					areaSelect = databaseHelper.getAreaDao().queryForId(locations4Select.getAreaId());
					if (areaSelect != null) {
						txtArea.setText(areaSelect.toString());
					}

				} else {
					if (locations4Select.getArea() != null) {
						txtArea.setText(locations4Select.getArea().toString());
						areaSelect = locations4Select.getArea();
					}
				}
				//3
				if (!MivirioApplication.isOnline() && locations4Select.getLocationId() != null) {
					// There is no embedded fallback on this offline path. A missing row stops the
					// walk, and the remaining levels keep their earlier values.
					locations3Select = databaseHelper.getLocationDao().queryForId(locations4Select.getLocationId());
					if (locations3Select != null) {
						txtLoc3.setText(locations3Select.toString());

						if (locations3Select.getLocationId() != null) {
							//2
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
				} else {
					// Online shape of a level-4 location: getLocation() is level 3,
					// getLocationLocation() is level 2 and getFirstLoc() is level 1.
					if (locations4Select.getLocation() != null) {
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
			}

			// An asset's stored area and locations overwrite what the location blocks derived.
			// Each level is applied only when both its id and its embedded object are present.
			if(assetSelect != null){
				txtAsset.setText(assetSelect.toString());

				if(assetSelect.getAreaId() != null){
					if(assetSelect.getArea() != null){
					  txtArea.setText(assetSelect.getArea().toString());
					  areaSelect = assetSelect.getArea();
					}
				}

				if(assetSelect.getFirstLocId() != null){
					if(assetSelect.getFirstLoc() != null){
						txtLoc1.setText(assetSelect.getFirstLoc().toString());
						locations1Select = assetSelect.getFirstLoc();
					}
				}

				if(assetSelect.getSecondLocId() != null){
					if(assetSelect.getSecondLoc() != null){
						txtLoc2.setText(assetSelect.getSecondLoc().toString());
						locations2Select = assetSelect.getSecondLoc();
					}
				}
				if(assetSelect.getThirdLocId() != null){
					if(assetSelect.getThirdLoc() != null){
						txtLoc3.setText(assetSelect.getThirdLoc().toString());
						locations3Select = assetSelect.getThirdLoc();
					}
				}
				if(assetSelect.getFourthLocId() != null){
					if(assetSelect.getFourthLoc() != null){
						txtLoc4.setText(assetSelect.getFourthLoc().toString());
						locations4Select = assetSelect.getFourthLoc();
					}
				}

			}
			//Vehicle

			if(vehicleSelect != null){
				// Unlike the other blocks, the vehicle only fills empty slots. An area or location
				// already chosen or derived from the asset is kept, and only its label is
				// refreshed.
				txtVehicle.setText(vehicleSelect.toString());

				if(vehicleSelect.getAreaId() != null){

					// Taken from the vehicle only when nothing earlier set an area.
					if(areaSelect == null) {
						if (vehicleSelect.getArea() != null)
							areaSelect = vehicleSelect.getArea();
					}

					if(areaSelect != null) {
						txtArea.setText(areaSelect.toString());
					}
				}

				if(vehicleSelect.getFirstLocId() != null){
					// The same fill-if-empty rule applies to each location level of the vehicle.
					if(locations1Select == null) {
						if (vehicleSelect.getFirstLoc() != null)
							locations1Select = vehicleSelect.getFirstLoc();
					}

					if(locations1Select != null){
					  txtLoc1.setText(locations1Select.toString());
					}

				}

				if(vehicleSelect.getSecondLocId() != null){

					if(locations2Select == null) {
						if (vehicleSelect.getSecondLoc() != null)
							locations2Select = vehicleSelect.getSecondLoc();
					}

					if(locations2Select != null)
						txtLoc2.setText(locations2Select.toString());
				}

				if(vehicleSelect.getThirdLocId() != null){

					if(locations3Select == null) {
						if (vehicleSelect.getThirdLoc() != null)
							locations3Select = vehicleSelect.getThirdLoc();
					}

					if(locations3Select != null)
						txtLoc3.setText(locations3Select.toString());
				}

				if(vehicleSelect.getFourthLocId() != null){

					if(locations4Select == null) {
						if (vehicleSelect.getFourthLoc() != null)
							locations4Select = vehicleSelect.getFourthLoc();
					}

					if(locations4Select != null)
						txtLoc4.setText(locations4Select.toString());
				}

			}



			if(assemblySelect != null){
				txtAssembly.setText(assemblySelect.toString());

				if(assemblySelect.getAreaId() != null){
					if(assemblySelect.getArea() != null){
						txtArea.setText(assemblySelect.getArea().toString());
						areaSelect = assemblySelect.getArea();
					}
				}

				if(assemblySelect.getFirstLocId() != null){
					if(assemblySelect.getFirstLoc() != null){
						txtLoc1.setText(assemblySelect.getFirstLoc().toString());
						locations1Select = assemblySelect.getFirstLoc();
					}
				}

				if(assemblySelect.getSecondLocId() != null){
					if(assemblySelect.getSecondLoc() != null){
						txtLoc2.setText(assemblySelect.getSecondLoc().toString());
						locations2Select = assemblySelect.getSecondLoc();
					}
				}
				if(assemblySelect.getThirdLocId() != null){
					if(assemblySelect.getThirdLoc() != null){
						txtLoc3.setText(assemblySelect.getThirdLoc().toString());
						locations3Select = assemblySelect.getThirdLoc();
					}
				}
				if(assemblySelect.getFourthLocId() != null){
					if(assemblySelect.getFourthLoc() != null){
						txtLoc4.setText(assemblySelect.getFourthLoc().toString());
						locations4Select = assemblySelect.getFourthLoc();
					}
				}
				// A vehicle and an asset are treated as alternatives. When a vehicle is set,
				// assetSelect is cleared, but txtAsset keeps its text.
				if(assemblySelect.getVehicleId() != null)
				{
					if(assemblySelect.getVehicle() != null) {
						txtVehicle.setText(assemblySelect.getVehicle().toString());
						vehicleSelect = assemblySelect.getVehicle();
					}

					if(vehicleSelect != null){
						assetSelect = null;
					}

				}

				// Runs after the vehicle step, so an item that has both a vehicle and an asset
				// ends with the asset selected again.
				if(assemblySelect.getAssetId() != null){
					if(assemblySelect.getAsset() != null) {
						txtAsset.setText(assemblySelect.getAsset().toString());
						assetSelect = assemblySelect.getAsset();
					}
				}

			}

			// Same pattern as the assembly block, plus the parent assembly. Because this runs
			// after the assembly block, the part's assembly replaces a separately chosen one.
			if(assetPartSelect != null){
				txtAssetPart.setText(assetPartSelect.toString());

				if(assetPartSelect.getAreaId() != null){
					if(assetPartSelect.getArea() != null){
						txtArea.setText(assetPartSelect.getArea().toString());
						areaSelect = assetPartSelect.getArea();
					}
				}

				if(assetPartSelect.getFirstLocId() != null){
					if(assetPartSelect.getFirstLoc() != null){
						txtLoc1.setText(assetPartSelect.getFirstLoc().toString());
						locations1Select = assetPartSelect.getFirstLoc();
					}
				}

				if(assetPartSelect.getSecondLocId() != null){
					if(assetPartSelect.getSecondLoc() != null){
						txtLoc2.setText(assetPartSelect.getSecondLoc().toString());
						locations2Select = assetPartSelect.getSecondLoc();
					}
				}
				if(assetPartSelect.getThirdLocId() != null){
					if(assetPartSelect.getThirdLoc() != null){
						txtLoc3.setText(assetPartSelect.getThirdLoc().toString());
						locations3Select = assetPartSelect.getThirdLoc();
					}
				}
				if(assetPartSelect.getFourthLocId() != null){
					if(assetPartSelect.getFourthLoc() != null){
						txtLoc4.setText(assetPartSelect.getFourthLoc().toString());
						locations4Select = assetPartSelect.getFourthLoc();
					}
				}

				if(assetPartSelect.getVehicleId() != null)
				{
					if(assetPartSelect.getVehicle() != null) {
						txtVehicle.setText(assetPartSelect.getVehicle().toString());
						vehicleSelect = assetPartSelect.getVehicle();
					}

					// Cleared whenever any vehicle is selected, including one chosen directly
					// rather than taken from this part.
					if(vehicleSelect != null){
						assetSelect = null;
					}

				}

				if(assetPartSelect.getAssetId() != null){
					if(assetPartSelect.getAsset() != null) {
						txtAsset.setText(assetPartSelect.getAsset().toString());
						assetSelect = assetPartSelect.getAsset();
					}
				}

				if(assetPartSelect.getAssemblyId() != null){
					if(assetPartSelect.getAssembly() != null) {
						txtAssembly.setText(assetPartSelect.getAssembly().toString());
						assemblySelect = assetPartSelect.getAssembly();
					}
				}

			}

			// A child part also fills its parent asset part, overwriting the result of the block
			// above.
			if(assetPartChildSelect != null){
				txtAssetPartChild.setText(assetPartChildSelect.toString());

				if(assetPartChildSelect.getAreaId() != null){
					if(assetPartChildSelect.getArea() != null){
						txtArea.setText(assetPartChildSelect.getArea().toString());
						areaSelect = assetPartChildSelect.getArea();
					}
				}

				if(assetPartChildSelect.getFirstLocId() != null){
					if(assetPartChildSelect.getFirstLoc() != null){
						txtLoc1.setText(assetPartChildSelect.getFirstLoc().toString());
						locations1Select = assetPartChildSelect.getFirstLoc();
					}
				}

				if(assetPartChildSelect.getSecondLocId() != null){
					if(assetPartChildSelect.getSecondLoc() != null){
						txtLoc2.setText(assetPartChildSelect.getSecondLoc().toString());
						locations2Select = assetPartChildSelect.getSecondLoc();
					}
				}
				if(assetPartChildSelect.getThirdLocId() != null){
					if(assetPartChildSelect.getThirdLoc() != null){
						txtLoc3.setText(assetPartChildSelect.getThirdLoc().toString());
						locations3Select = assetPartChildSelect.getThirdLoc();
					}
				}
				if(assetPartChildSelect.getFourthLocId() != null){
					if(assetPartChildSelect.getFourthLoc() != null){
						txtLoc4.setText(assetPartChildSelect.getFourthLoc().toString());
						locations4Select = assetPartChildSelect.getFourthLoc();
					}
				}

				if(assetPartChildSelect.getVehicleId() != null)
				{
					if(assetPartChildSelect.getVehicle() != null) {
						txtVehicle.setText(assetPartChildSelect.getVehicle().toString());
						vehicleSelect = assetPartChildSelect.getVehicle();
					}

					if(vehicleSelect != null){
						assetSelect = null;
					}

				}

				if(assetPartChildSelect.getAssetId() != null){
					if(assetPartChildSelect.getAsset() != null) {
						txtAsset.setText(assetPartChildSelect.getAsset().toString());
						assetSelect = assetPartChildSelect.getAsset();
					}
				}

				if(assetPartChildSelect.getAssemblyId() != null){
					if(assetPartChildSelect.getAssembly() != null) {
						txtAssembly.setText(assetPartChildSelect.getAssembly().toString());
						assemblySelect = assetPartChildSelect.getAssembly();
					}
				}

				if(assetPartChildSelect.getAssetPartId() != null){
					if(assetPartChildSelect.getAssetPart() != null) {
						txtAssetPart.setText(assetPartChildSelect.getAssetPart().toString());
						assetPartSelect = assetPartChildSelect.getAssetPart();
					}
				}

			}


			// Runs last among the origin blocks, so the component's whole chain (down to child
			// part) is what remains selected.
			if(componentSelect != null){
				txtComponent.setText(componentSelect.toString());

				if(componentSelect.getAreaId() != null){
					if(componentSelect.getArea() != null){
						txtArea.setText(componentSelect.getArea().toString());
						areaSelect = componentSelect.getArea();
					}
				}

				if(componentSelect.getFirstLocId() != null){
					if(componentSelect.getFirstLoc() != null){
						txtLoc1.setText(componentSelect.getFirstLoc().toString());
						locations1Select = componentSelect.getFirstLoc();
					}
				}

				if(componentSelect.getSecondLocId() != null){
					if(componentSelect.getSecondLoc() != null){
						txtLoc2.setText(componentSelect.getSecondLoc().toString());
						locations2Select = componentSelect.getSecondLoc();
					}
				}
				if(componentSelect.getThirdLocId() != null){
					if(componentSelect.getThirdLoc() != null){
						txtLoc3.setText(componentSelect.getThirdLoc().toString());
						locations3Select = componentSelect.getThirdLoc();
					}
				}
				if(componentSelect.getFourthLocId() != null){
					if(componentSelect.getFourthLoc() != null){
						txtLoc4.setText(componentSelect.getFourthLoc().toString());
						locations4Select = componentSelect.getFourthLoc();
					}
				}

				if(componentSelect.getVehicleId() != null)
				{
					if(componentSelect.getVehicle() != null) {
						txtVehicle.setText(componentSelect.getVehicle().toString());
						vehicleSelect = componentSelect.getVehicle();
					}

					if(vehicleSelect != null){
						assetSelect = null;
					}

				}

				if(componentSelect.getAssetId() != null){
					if(componentSelect.getAsset() != null) {
						txtAsset.setText(componentSelect.getAsset().toString());
						assetSelect = componentSelect.getAsset();
					}
				}

				if(componentSelect.getAssemblyId() != null){
					if(componentSelect.getAssembly() != null) {
						txtAssembly.setText(componentSelect.getAssembly().toString());
						assemblySelect = componentSelect.getAssembly();
					}
				}

				if(componentSelect.getAssetPartId() != null){
					if(componentSelect.getAssetPart() != null) {
						txtAssetPart.setText(componentSelect.getAssetPart().toString());
						assetPartSelect = componentSelect.getAssetPart();
					}
				}

				if(componentSelect.getAssetPartChildId() != null){
					if(componentSelect.getAssetPartChild() != null) {
						txtAssetPartChild.setText(componentSelect.getAssetPartChild().toString());
						assetPartChildSelect = componentSelect.getAssetPartChild();
					}
				}

			}

			// Destination side, mirroring the origin rules on its own fields. The two sides never
			// read each other's selections.
			if(areaDestinationSelect != null){
				txtAreaDestination.setText(areaDestinationSelect.toString());
			}

			if(locations1DestinationSelect != null){
				txtLoc1Destination.setText(locations1DestinationSelect.toString());

				if(locations1DestinationSelect.getAreaId() != null){

					// As on the origin side, a null lookup result clears areaDestinationSelect
					// unless an embedded area exists.
					areaDestinationSelect = databaseHelper.getAreaDao().queryForId(locations1DestinationSelect.getAreaId());
					if (areaDestinationSelect != null) {
						txtAreaDestination.setText(areaDestinationSelect.toString());
					} else {
						if(locations1DestinationSelect.getArea() != null){
							txtAreaDestination.setText(locations1DestinationSelect.getArea().toString());
							areaDestinationSelect = locations1DestinationSelect.getArea();
						}
					}
				}

			}

			if(locations2DestinationSelect != null){
				txtLoc2Destination.setText(locations2DestinationSelect.toString());

				if(locations2DestinationSelect.getAreaId() != null){
					areaDestinationSelect = databaseHelper.getAreaDao().queryForId(locations2DestinationSelect.getAreaId());
					if (areaDestinationSelect != null) {
						txtAreaDestination.setText(areaDestinationSelect.toString());
					} else {
						if(locations2DestinationSelect.getArea() != null){
							txtAreaDestination.setText(locations2DestinationSelect.getArea().toString());
							areaDestinationSelect = locations2DestinationSelect.getArea();
						}
					}
				}

				if(locations2DestinationSelect.getLocationId() != null){

					locations1DestinationSelect = databaseHelper.getLocationDao().queryForId(locations2DestinationSelect.getLocationId());
					if (locations1DestinationSelect != null) {
						txtLoc1Destination.setText(locations1DestinationSelect.toString());

					} else {
						if(locations2DestinationSelect.getLocation() != null){
							txtLoc1Destination.setText(locations2DestinationSelect.getLocation().toString());
							locations1DestinationSelect = locations2DestinationSelect.getLocation();
						}

					}

				}

			}


			if(locations3DestinationSelect != null){
				txtLoc3Destination.setText(locations3DestinationSelect.toString());
				//Região
				if (!MivirioApplication.isOnline() && locations3DestinationSelect.getAreaId() != null) {

					areaDestinationSelect = databaseHelper.getAreaDao().queryForId(locations3DestinationSelect.getAreaId());
					if (areaDestinationSelect != null) {
						txtAreaDestination.setText(areaDestinationSelect.toString());
					}

				} else {
					if (locations3DestinationSelect.getArea() != null) {
						txtAreaDestination.setText(locations3DestinationSelect.getArea().toString());
						areaDestinationSelect = locations3DestinationSelect.getArea();
					}
				}
				if (!MivirioApplication.isOnline() && locations3DestinationSelect.getLocationId() != null) {
					locations2DestinationSelect = databaseHelper.getLocationDao().queryForId(locations3DestinationSelect.getLocationId());
					if (locations2DestinationSelect != null) {
						txtLoc2Destination.setText(locations2DestinationSelect.toString());

						if (locations2DestinationSelect.getLocationId() != null) {

							locations1DestinationSelect = databaseHelper.getLocationDao().queryForId(locations2DestinationSelect.getLocationId());
							if (locations1DestinationSelect != null) {
								txtLoc1Destination.setText(locations1DestinationSelect.toString());

							} else {
								if(locations2DestinationSelect.getLocation() != null){
									txtLoc1Destination.setText(locations2DestinationSelect.getLocation().toString());
									locations1DestinationSelect = locations2DestinationSelect.getLocation();
								}

							}

						}
					}
				} else {
					if (locations3DestinationSelect.getLocation() != null) {
						txtLoc2Destination.setText(locations3DestinationSelect.getLocation().toString());
						locations2DestinationSelect = locations3DestinationSelect.getLocation();

						if (locations3DestinationSelect.getLocationLocation() != null) {
							txtLoc1Destination.setText(locations3DestinationSelect.getLocationLocation().toString());
							locations1DestinationSelect = locations3DestinationSelect.getLocationLocation();

						}
					}


				}
			}

			if(locations4DestinationSelect != null){
				txtLoc4Destination.setText(locations4DestinationSelect.toString());
				//Região
				if (!MivirioApplication.isOnline() && locations4DestinationSelect.getAreaId() != null) {

					areaDestinationSelect = databaseHelper.getAreaDao().queryForId(locations4DestinationSelect.getAreaId());
					if (areaDestinationSelect != null) {
						txtAreaDestination.setText(areaDestinationSelect.toString());
					}

				} else {
					if (locations4DestinationSelect.getArea() != null) {
						txtAreaDestination.setText(locations4DestinationSelect.getArea().toString());
						areaDestinationSelect = locations4DestinationSelect.getArea();
					}
				}
				//3
				if (!MivirioApplication.isOnline() && locations4DestinationSelect.getLocationId() != null) {
					// A missing row stops the offline walk here, with no fallback to embedded
					// locations.
					locations3DestinationSelect = databaseHelper.getLocationDao().queryForId(locations4DestinationSelect.getLocationId());
					if (locations3DestinationSelect != null) {
						txtLoc3Destination.setText(locations3DestinationSelect.toString());

						if (locations3DestinationSelect.getLocationId() != null) {
							//2
							locations2DestinationSelect = databaseHelper.getLocationDao().queryForId(locations3DestinationSelect.getLocationId());
							if (locations2DestinationSelect != null) {
								txtLoc2Destination.setText(locations2DestinationSelect.toString());

								if (locations2DestinationSelect.getLocationId() != null) {

									locations1DestinationSelect = databaseHelper.getLocationDao().queryForId(locations2DestinationSelect.getLocationId());
									if (locations1DestinationSelect != null) {
										txtLoc1Destination.setText(locations1DestinationSelect.toString());

									}

								}

							}
						}
					}
				} else {
					// getLocation(), getLocationLocation() and getFirstLoc() give levels 3, 2 and
					// 1.
					if (locations4DestinationSelect.getLocation() != null) {
						txtLoc3Destination.setText(locations4DestinationSelect.getLocation().toString());
						locations3DestinationSelect = locations4DestinationSelect.getLocation();

						if (locations4DestinationSelect.getLocationLocation() != null) {
							txtLoc2Destination.setText(locations4DestinationSelect.getLocationLocation().toString());
							locations2DestinationSelect = locations4DestinationSelect.getLocationLocation();
						}
						if (locations4DestinationSelect.getFirstLoc() != null) {
							txtLoc1Destination.setText(locations4DestinationSelect.getFirstLoc().toString());
							locations1DestinationSelect = locations4DestinationSelect.getFirstLoc();
						}
					}
				}
			}

			if(assetDestinationSelect != null){
				txtAssetDestination.setText(assetDestinationSelect.toString());

				if(assetDestinationSelect.getAreaId() != null){
					if(assetDestinationSelect.getArea() != null){
						txtAreaDestination.setText(assetDestinationSelect.getArea().toString());
						areaDestinationSelect = assetDestinationSelect.getArea();
					}
				}

				if(assetDestinationSelect.getFirstLocId() != null){
					if(assetDestinationSelect.getFirstLoc() != null){
						txtLoc1Destination.setText(assetDestinationSelect.getFirstLoc().toString());
						locations1DestinationSelect = assetDestinationSelect.getFirstLoc();
					}
				}

				if(assetDestinationSelect.getSecondLocId() != null){
					if(assetDestinationSelect.getSecondLoc() != null){
						txtLoc2Destination.setText(assetDestinationSelect.getSecondLoc().toString());
						locations2DestinationSelect = assetDestinationSelect.getSecondLoc();
					}
				}
				if(assetDestinationSelect.getThirdLocId() != null){
					if(assetDestinationSelect.getThirdLoc() != null){
						txtLoc3Destination.setText(assetDestinationSelect.getThirdLoc().toString());
						locations3DestinationSelect = assetDestinationSelect.getThirdLoc();
					}
				}
				if(assetDestinationSelect.getFourthLocId() != null){
					if(assetDestinationSelect.getFourthLoc() != null){
						txtLoc4Destination.setText(assetDestinationSelect.getFourthLoc().toString());
						locations4DestinationSelect = assetDestinationSelect.getFourthLoc();
					}
				}

			}
			//Vehicle

			if(vehicleDestinationSelect != null){
				txtVehicleDestination.setText(vehicleDestinationSelect.toString());

				if(vehicleDestinationSelect.getAreaId() != null){

					if(areaDestinationSelect == null) {
						if (vehicleDestinationSelect.getArea() != null)
							areaDestinationSelect = vehicleDestinationSelect.getArea();
					}

					if(areaDestinationSelect != null) {
						txtAreaDestination.setText(areaDestinationSelect.toString());
					}
				}

				if(vehicleDestinationSelect.getFirstLocId() != null){
					if(locations1DestinationSelect == null) {
						if (vehicleDestinationSelect.getFirstLoc() != null)
							locations1DestinationSelect = vehicleDestinationSelect.getFirstLoc();
					}

					if(locations1DestinationSelect != null){
						txtLoc1Destination.setText(locations1DestinationSelect.toString());
					}

				}

				if(vehicleDestinationSelect.getSecondLocId() != null){

					if(locations2DestinationSelect == null) {
						if (vehicleDestinationSelect.getSecondLoc() != null)
							locations2DestinationSelect = vehicleDestinationSelect.getSecondLoc();
					}

					if(locations2DestinationSelect != null)
						txtLoc2Destination.setText(locations2DestinationSelect.toString());
				}

				if(vehicleDestinationSelect.getThirdLocId() != null){

					if(locations3DestinationSelect == null) {
						if (vehicleDestinationSelect.getThirdLoc() != null)
							locations3DestinationSelect = vehicleDestinationSelect.getThirdLoc();
					}

					if(locations3DestinationSelect != null)
						txtLoc3Destination.setText(locations3DestinationSelect.toString());
				}

				if(vehicleDestinationSelect.getFourthLocId() != null){

					if(locations4DestinationSelect == null) {
						if (vehicleDestinationSelect.getFourthLoc() != null)
							locations4DestinationSelect = vehicleDestinationSelect.getFourthLoc();
					}

					if(locations4DestinationSelect != null)
						txtLoc4Destination.setText(locations4DestinationSelect.toString());
				}

			}



			if(assemblyDestinationSelect != null){
				txtAssemblyDestination.setText(assemblyDestinationSelect.toString());

				if(assemblyDestinationSelect.getAreaId() != null){
					if(assemblyDestinationSelect.getArea() != null){
						txtAreaDestination.setText(assemblyDestinationSelect.getArea().toString());
						areaDestinationSelect = assemblyDestinationSelect.getArea();
					}
				}

				if(assemblyDestinationSelect.getFirstLocId() != null){
					if(assemblyDestinationSelect.getFirstLoc() != null){
						txtLoc1Destination.setText(assemblyDestinationSelect.getFirstLoc().toString());
						locations1DestinationSelect = assemblyDestinationSelect.getFirstLoc();
					}
				}

				if(assemblyDestinationSelect.getSecondLocId() != null){
					if(assemblyDestinationSelect.getSecondLoc() != null){
						txtLoc2Destination.setText(assemblyDestinationSelect.getSecondLoc().toString());
						locations2DestinationSelect = assemblyDestinationSelect.getSecondLoc();
					}
				}
				if(assemblyDestinationSelect.getThirdLocId() != null){
					if(assemblyDestinationSelect.getThirdLoc() != null){
						txtLoc3Destination.setText(assemblyDestinationSelect.getThirdLoc().toString());
						locations3DestinationSelect = assemblyDestinationSelect.getThirdLoc();
					}
				}
				if(assemblyDestinationSelect.getFourthLocId() != null){
					if(assemblyDestinationSelect.getFourthLoc() != null){
						txtLoc4Destination.setText(assemblyDestinationSelect.getFourthLoc().toString());
						locations4DestinationSelect = assemblyDestinationSelect.getFourthLoc();
					}
				}

				if(assemblyDestinationSelect.getVehicleId() != null)
				{
					// Unlike the origin assembly block, a destination vehicle that is already set
					// is kept. The assembly's vehicle is used only when none was chosen.
					if (vehicleDestinationSelect != null)
						txtVehicleDestination.setText(vehicleDestinationSelect.toString());
					else {
						if (assemblyDestinationSelect.getVehicle() != null) {
							txtVehicleDestination.setText(assemblyDestinationSelect.getVehicle().toString());
							vehicleDestinationSelect = assemblyDestinationSelect.getVehicle();
						}
					}

				    // Clears the destination asset whenever a destination vehicle exists. The
				    // assetId step below can set it again from the assembly.
				    if(vehicleDestinationSelect != null){
						assetDestinationSelect = null;
				       }
					}

				if(assemblyDestinationSelect.getAssetId() != null){
					if(assemblyDestinationSelect.getAsset() != null) {
						txtAssetDestination.setText(assemblyDestinationSelect.getAsset().toString());
						assetDestinationSelect = assemblyDestinationSelect.getAsset();
					}
				}

			}

			if(assetPartDestinationSelect != null){
				txtAssetPartDestination.setText(assetPartDestinationSelect.toString());

				if(assetPartDestinationSelect.getAreaId() != null){
					if(assetPartDestinationSelect.getArea() != null){
						txtAreaDestination.setText(assetPartDestinationSelect.getArea().toString());
						areaDestinationSelect = assetPartDestinationSelect.getArea();
					}
				}

				if(assetPartDestinationSelect.getFirstLocId() != null){
					if(assetPartDestinationSelect.getFirstLoc() != null){
						txtLoc1Destination.setText(assetPartDestinationSelect.getFirstLoc().toString());
						locations1DestinationSelect = assetPartDestinationSelect.getFirstLoc();
					}
				}

				if(assetPartDestinationSelect.getSecondLocId() != null){
					if(assetPartDestinationSelect.getSecondLoc() != null){
						txtLoc2Destination.setText(assetPartDestinationSelect.getSecondLoc().toString());
						locations2DestinationSelect = assetPartDestinationSelect.getSecondLoc();
					}
				}
				if(assetPartDestinationSelect.getThirdLocId() != null){
					if(assetPartDestinationSelect.getThirdLoc() != null){
						txtLoc3Destination.setText(assetPartDestinationSelect.getThirdLoc().toString());
						locations3DestinationSelect = assetPartDestinationSelect.getThirdLoc();
					}
				}
				if(assetPartDestinationSelect.getFourthLocId() != null){
					if(assetPartDestinationSelect.getFourthLoc() != null){
						txtLoc4Destination.setText(assetPartDestinationSelect.getFourthLoc().toString());
						locations4DestinationSelect = assetPartDestinationSelect.getFourthLoc();
					}
				}

				if(assetPartDestinationSelect.getVehicleId() != null)
				{
					if(assetPartDestinationSelect.getVehicle() != null) {
						txtVehicleDestination.setText(assetPartDestinationSelect.getVehicle().toString());
						vehicleDestinationSelect = assetPartDestinationSelect.getVehicle();
					}

					// Clears the asset even when the vehicle came from an earlier block.
					// txtAssetDestination keeps its text.
					if(vehicleDestinationSelect != null){
						assetDestinationSelect = null;
					}

				}

				if(assetPartDestinationSelect.getAssetId() != null){
					if(assetPartDestinationSelect.getAsset() != null) {
						txtAssetDestination.setText(assetPartDestinationSelect.getAsset().toString());
						assetDestinationSelect = assetPartDestinationSelect.getAsset();
					}
				}

				if(assetPartDestinationSelect.getAssemblyId() != null){
					if(assetPartDestinationSelect.getAssembly() != null) {
						txtAssemblyDestination.setText(assetPartDestinationSelect.getAssembly().toString());
						assemblyDestinationSelect = assetPartDestinationSelect.getAssembly();
					}
				}

			}

			// A destination child part also replaces the destination asset part set above.
			if(assetPartChildDestinationSelect != null){
				txtAssetPartChildDestination.setText(assetPartChildDestinationSelect.toString());

				if(assetPartChildDestinationSelect.getAreaId() != null){
					if(assetPartChildDestinationSelect.getArea() != null){
						txtAreaDestination.setText(assetPartChildDestinationSelect.getArea().toString());
						areaDestinationSelect = assetPartChildDestinationSelect.getArea();
					}
				}

				if(assetPartChildDestinationSelect.getFirstLocId() != null){
					if(assetPartChildDestinationSelect.getFirstLoc() != null){
						txtLoc1Destination.setText(assetPartChildDestinationSelect.getFirstLoc().toString());
						locations1DestinationSelect = assetPartChildDestinationSelect.getFirstLoc();
					}
				}

				if(assetPartChildDestinationSelect.getSecondLocId() != null){
					if(assetPartChildDestinationSelect.getSecondLoc() != null){
						txtLoc2Destination.setText(assetPartChildDestinationSelect.getSecondLoc().toString());
						locations2DestinationSelect = assetPartChildDestinationSelect.getSecondLoc();
					}
				}
				if(assetPartChildDestinationSelect.getThirdLocId() != null){
					if(assetPartChildDestinationSelect.getThirdLoc() != null){
						txtLoc3Destination.setText(assetPartChildDestinationSelect.getThirdLoc().toString());
						locations3DestinationSelect = assetPartChildDestinationSelect.getThirdLoc();
					}
				}
				if(assetPartChildDestinationSelect.getFourthLocId() != null){
					if(assetPartChildDestinationSelect.getFourthLoc() != null){
						txtLoc4Destination.setText(assetPartChildDestinationSelect.getFourthLoc().toString());
						locations4DestinationSelect = assetPartChildDestinationSelect.getFourthLoc();
					}
				}

				if(assetPartChildDestinationSelect.getVehicleId() != null)
				{
					if(assetPartChildDestinationSelect.getVehicle() != null) {
						txtVehicleDestination.setText(assetPartChildDestinationSelect.getVehicle().toString());
						vehicleDestinationSelect = assetPartChildDestinationSelect.getVehicle();
					}

					if(vehicleDestinationSelect != null){
						assetDestinationSelect = null;
					}

				}

				if(assetPartChildDestinationSelect.getAssetId() != null){
					if(assetPartChildDestinationSelect.getAsset() != null) {
						txtAssetDestination.setText(assetPartChildDestinationSelect.getAsset().toString());
						assetDestinationSelect = assetPartChildDestinationSelect.getAsset();
					}
				}

				if(assetPartChildDestinationSelect.getAssemblyId() != null){
					if(assetPartChildDestinationSelect.getAssembly() != null) {
						txtAssemblyDestination.setText(assetPartChildDestinationSelect.getAssembly().toString());
						assemblyDestinationSelect = assetPartChildDestinationSelect.getAssembly();
					}
				}

				if(assetPartChildDestinationSelect.getAssetPartId() != null){
					if(assetPartChildDestinationSelect.getAssetPart() != null) {
						txtAssetPartDestination.setText(assetPartChildDestinationSelect.getAssetPart().toString());
						assetPartDestinationSelect = assetPartChildDestinationSelect.getAssetPart();
					}
				}

			}

			// The cost center is only displayed. Nothing else is derived from it.
			if(costCenterSelect != null){
				txtCostCenterDestination.setText(costCenterSelect.toString());
			}

			// The movement reason is only displayed and does not affect any other selection.
			if(assetTreeMovimentationRequestReasonSelect != null){
				txtMotive.setText(assetTreeMovimentationRequestReasonSelect.toString());
			}

					   // Reached only when every block above finished without throwing. An
					   // exception in any lookup skips both calls and leaves the screen partly
					   // filled.
					   this.validateClearButton();

			       this.configFields();


		} catch (Exception e) {
			// Any failure ends up here, including a null databaseHelper or a TextView that was
			// never bound. Selection fields reassigned before the failure keep their new values.
			Utils.errorShows(e);
		}

	}



}
