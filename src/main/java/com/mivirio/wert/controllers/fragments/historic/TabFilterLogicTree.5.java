package com.mivirio.wert.controllers.fragments.historic;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewArea;
import com.mivirio.wert.views.recyclers.ListViewAssembly;
import com.mivirio.wert.views.recyclers.ListViewAsset;
import com.mivirio.wert.views.recyclers.ListViewAssetPart;
import com.mivirio.wert.views.recyclers.ListViewComponent;
import com.mivirio.wert.views.recyclers.ListViewEmployeeTeam;
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.mivirio.wert.views.recyclers.ListViewMaintServiceType;
import com.mivirio.wert.views.recyclers.ListViewMaintSubject;
import com.mivirio.wert.views.recyclers.ListViewVehicle;
import com.mivirio.wert.views.recyclers.RecyclerViewAssetVehicleAxisOnline;
import com.mivirio.wert.views.recyclers.RecyclerViewTireOnline;

/**
 * Filter tab for the logic tree under historic: each text field opens a picker fragment that
 * reports back to this one by its request code, and the menu starts barcode or QR code scans.
 */
public class TabFilterLogicTree extends Fragment {

	/**
	 * view, context and databaseHelper are static, so every instance shares them and sees the last
	 * values assigned.
	 */
	private static View view;
	static Context context;
	static DatabaseHelper databaseHelper;
	private MenuInflater mInflater;
	private Menu mMenu;
	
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
	public TextView txtAssetVehicleAxis;
	public TextView txtTire;
	public TextView txtMaintServiceType;

	public TextView txtEmployeeTeam;
	public TextView txtMaintSubject;
	
	private Area areaSelect = null;
	private Asset vehicleSelect = null;
	private AssetVehicleAxis assetVehicleAxisSelect = null;
	
	private boolean _isOnline = false;
	
	/**
	 * True when the last scan was a QR code, false for a barcode
	 */	
	private static boolean _isQrCode = true;


	/**
	 * Prepare recycler view
	 */
	private void prepareRecyclerView() {
		txtArea.setOnClickListener(v -> {
			// Each listener follows the same order: hide the keyboard, hand the picker the shared
			// filter view, set this fragment as target with its request code, then swap the picker
			// in.
			Utils.hideKeyboardView(context, v);
			ListViewArea recyclerViewArea = new ListViewArea();
			recyclerViewArea.setFilterRecyclerView(getFilterRecyclerView());
			if (_isOnline)
				ListViewArea.setIsOnline(true);
			// Set on every opening because the flag is static and may still hold a value from an
			// earlier use.
			ListViewArea.isDestination(false);
			recyclerViewArea.setTargetFragment(TabFilterLogicTree.this, 1);
			transactionRecyclerView(recyclerViewArea);
		});
		txtLoc1.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			bundle.putInt("loc_type", Location.FIRST_LOC);
			ListViewLocation recyclerViewLoc = new ListViewLocation();
			recyclerViewLoc.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewLoc.setArguments(bundle);
			if (_isOnline)
				ListViewLocation.setIsOnline(true);
			ListViewLocation.isDestination(false);
			recyclerViewLoc.setTargetFragment(TabFilterLogicTree.this, 2);
			transactionRecyclerView(recyclerViewLoc);
		});
		txtLoc2.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			bundle.putInt("loc_type", Location.SECOND_LOC);
			ListViewLocation recyclerViewLoc = new ListViewLocation();
			recyclerViewLoc.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewLoc.setArguments(bundle);
			if (_isOnline)
				ListViewLocation.setIsOnline(true);
			ListViewLocation.isDestination(false);
			recyclerViewLoc.setTargetFragment(TabFilterLogicTree.this, 3);
			transactionRecyclerView(recyclerViewLoc);
		});
		txtLoc3.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			bundle.putInt("loc_type", Location.THIRD_LOC);
			ListViewLocation recyclerViewLoc = new ListViewLocation();
			recyclerViewLoc.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewLoc.setArguments(bundle);
			if (_isOnline)
				ListViewLocation.setIsOnline(true);
			ListViewLocation.isDestination(false);
			recyclerViewLoc.setTargetFragment(TabFilterLogicTree.this, 4);
			transactionRecyclerView(recyclerViewLoc);
		});
		txtLoc4.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			bundle.putInt("loc_type", Location.FOURTH_LOC);
			ListViewLocation recyclerViewLoc = new ListViewLocation();
			recyclerViewLoc.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewLoc.setArguments(bundle);
			if (_isOnline)
				ListViewLocation.setIsOnline(true);
			ListViewLocation.isDestination(false);
			// Request code 37 breaks the 2 to 4 run of the other location levels, since 5 is taken
			// by the asset picker.
			recyclerViewLoc.setTargetFragment(TabFilterLogicTree.this, 37);
			transactionRecyclerView(recyclerViewLoc);
		});
		txtAsset.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			bundle.putInt("asset_type_id", AssetType.ASSET);
			ListViewAsset recyclerViewAsset = new ListViewAsset();
			recyclerViewAsset.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewAsset.setArguments(bundle);
			if (_isOnline)
				ListViewAsset.setIsOnline(true);
			recyclerViewAsset.setTargetFragment(TabFilterLogicTree.this, 5);
			transactionRecyclerView(recyclerViewAsset);
		});
		txtVehicle.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			bundle.putInt("asset_type_id", AssetType.VEHICLE);
			ListViewVehicle recyclerViewVehicle = new ListViewVehicle();
			recyclerViewVehicle.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewVehicle.setArguments(bundle);
			if (_isOnline)
				ListViewVehicle.setIsOnline(true);
			recyclerViewVehicle.setTargetFragment(TabFilterLogicTree.this, 53);
			transactionRecyclerView(recyclerViewVehicle);
		});
		txtAssembly.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			bundle.putInt("asset_type_id", AssetType.ASSEMBLY);
			ListViewAssembly recyclerViewAssembly = new ListViewAssembly();
			recyclerViewAssembly.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewAssembly.setArguments(bundle);
			if (_isOnline)
				ListViewAssembly.setIsOnline(true);
			recyclerViewAssembly.setTargetFragment(TabFilterLogicTree.this, 73);
			transactionRecyclerView(recyclerViewAssembly);
		});
		txtAssetPart.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_asset_part_child", Boolean.FALSE);
			ListViewAssetPart recyclerViewAssetPart = new ListViewAssetPart();
			recyclerViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewAssetPart.setArguments(bundle);
			if (_isOnline)
				ListViewAssetPart.setIsOnline(true);
			recyclerViewAssetPart.setTargetFragment(TabFilterLogicTree.this, 6);
			transactionRecyclerView(recyclerViewAssetPart);
		});
		txtAssetPartChild.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_asset_part_child", Boolean.TRUE);
			ListViewAssetPart recyclerViewAssetPart = new ListViewAssetPart();
			recyclerViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewAssetPart.setArguments(bundle);
			if (_isOnline)
				ListViewAssetPart.setIsOnline(true);
			// Shares request code 6 with the asset part picker; only the is_asset_part_child
			// argument differs.
			recyclerViewAssetPart.setTargetFragment(TabFilterLogicTree.this, 6);
			transactionRecyclerView(recyclerViewAssetPart);
		});
		txtComponent.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			bundle.putInt("asset_type_id", AssetType.COMPONENT);
			ListViewComponent recyclerViewComponent = new ListViewComponent();
			recyclerViewComponent.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewComponent.setArguments(bundle);
			if (_isOnline)
				ListViewComponent.setIsOnline(true);
			recyclerViewComponent.setTargetFragment(TabFilterLogicTree.this, 8);
			transactionRecyclerView(recyclerViewComponent);
		});
		txtAssetVehicleAxis.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			// The axis picker needs a chosen vehicle; without one only a toast is shown and
			// nothing opens.
			if(vehicleSelect != null) {
				RecyclerViewAssetVehicleAxisOnline recyclerViewAssetVehicleAxisOnline = new RecyclerViewAssetVehicleAxisOnline();
				recyclerViewAssetVehicleAxisOnline.setFilterRecyclerView(getFilterRecyclerView());
				recyclerViewAssetVehicleAxisOnline.setTargetFragment(TabFilterLogicTree.this, 64);
				transactionRecyclerView(recyclerViewAssetVehicleAxisOnline);
			} else {
				Toast.makeText(context, context.getString(R.string.wert_mandatory_vehicle), Toast.LENGTH_LONG).show();
			}
		});
		txtTire.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			// Offline the tap does nothing; the tire picker opens only in online mode.
			if(_isOnline) {
				// Three states: null while no axis is selected, otherwise true or false from the
				// axis id.
				Boolean isSpareTire = null;
				if(assetVehicleAxisSelect != null) {
					// axis id 0 stands for the spare tire
					if (assetVehicleAxisSelect.getId() == 0)
						isSpareTire = true;
					else
						isSpareTire = false;
				}
				RecyclerViewTireOnline recyclerViewTireOnline = new RecyclerViewTireOnline();
				recyclerViewTireOnline.setFilterRecyclerView(getFilterRecyclerView());
				// The spare-tire flag is static and is set on every opening, so a value left by an
				// earlier selection is overwritten; null means no axis has been chosen.
				RecyclerViewTireOnline.setIsSpareTire(isSpareTire);
				recyclerViewTireOnline.isTireMeasurement(false);
				recyclerViewTireOnline.setTargetFragment(TabFilterLogicTree.this, 66);
				transactionRecyclerView(recyclerViewTireOnline);
			}
		});
		txtMaintServiceType.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			ListViewMaintServiceType recyclerViewMaintServiceType = new ListViewMaintServiceType();
			recyclerViewMaintServiceType.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewMaintServiceType.isSystematic(false);
			// These pickers use an instance-level setForceOnline instead of the static
			// setIsOnline.
			if (_isOnline)
				recyclerViewMaintServiceType.setForceOnline(true);
			recyclerViewMaintServiceType.setTargetFragment(TabFilterLogicTree.this, 105);
			transactionRecyclerView(recyclerViewMaintServiceType);
		});
		txtEmployeeTeam.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			bundle.putInt("employee_type_id", 1);
			ListViewEmployeeTeam recyclerViewEmployeeTeam = new ListViewEmployeeTeam();
			recyclerViewEmployeeTeam.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewEmployeeTeam.setArguments(bundle);
			if (_isOnline)
				recyclerViewEmployeeTeam.setForceOnline(true);
			recyclerViewEmployeeTeam.setTargetFragment(TabFilterLogicTree.this, 12);
			transactionRecyclerView(recyclerViewEmployeeTeam);
		});
		txtMaintSubject.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			ListViewMaintSubject recyclerViewMaintSubject = new ListViewMaintSubject();
			recyclerViewMaintSubject.setFilterRecyclerView(getFilterRecyclerView());
			if (_isOnline)
				recyclerViewMaintSubject.setForceOnline(true);
			recyclerViewMaintSubject.setForceAllMaintSubjects(true);
			recyclerViewMaintSubject.setTargetFragment(TabFilterLogicTree.this, 13);
			transactionRecyclerView(recyclerViewMaintSubject);
		});
	}

	/**
	 * Start a barcode or QR code scan from the menu
	 *
	 * @param item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
		switch (item.getItemId()) {
			case R.id.barcode: {
				MivirioLog.i("TabFilterLogicTree", "BARCODE");
				// Set before the scan starts because the flag is static and outlives the scanner
				// activity; it records which kind of scan the coming result belongs to.
				_isQrCode = false;
				// forFragment routes the scan result to this fragment's onActivityResult rather
				// than the host activity's.
				IntentIntegrator intentIntegratorBarcode = IntentIntegrator.forFragment(TabFilterLogicTree.this);
				intentIntegratorBarcode.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
				intentIntegratorBarcode.setPrompt(context.getString(R.string.wert_scan_barcode));
				intentIntegratorBarcode.setCameraId(0);
				intentIntegratorBarcode.setOrientationLocked(true);
				intentIntegratorBarcode.setBeepEnabled(true);
				// Barcodes scan in a landscape capture screen and QR codes in a portrait one; the
				// locked orientation keeps each screen that way.
				intentIntegratorBarcode.setCaptureActivity(CaptureActivityLandscape.class);
				intentIntegratorBarcode.initiateScan();
				// Returning true marks the item handled, so the default handling is skipped.
				return true;
			}
			case R.id.read_qrcode: {
				MivirioLog.i("TabFilterLogicTree", "QRCODE");
				_isQrCode = true;
				IntentIntegrator intentIntegratorQrcode = IntentIntegrator.forFragment(TabFilterLogicTree.this);
				intentIntegratorQrcode.setDesiredBarcodeFormats(ScanOptions.QR_CODE);
				intentIntegratorQrcode.setPrompt(context.getString(R.string.wert_scan_qr_code));
				intentIntegratorQrcode.setCameraId(0);
				intentIntegratorQrcode.setOrientationLocked(true);
				intentIntegratorQrcode.setBeepEnabled(true);
				intentIntegratorQrcode.setCaptureActivity(CaptureActivityPortrait.class);
				intentIntegratorQrcode.initiateScan();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Inflate the barcode and QR code menu; the first item is shown only
	 * when the area setting requires reading logic tree tags by barcode
	 *
	 * @param menu
	 * @param inflater
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MivirioLog.i("TabFilterLogicTree", "onCreateOptionsMenu");
		// Cleared first so that building the menu again does not add duplicate items.
		menu.clear();
		inflater.inflate(R.menu.menu_qrcode_and_barcode, menu);
		// Menu and inflater are kept for use outside this callback.
		this.mMenu = menu;
		this.mInflater = inflater;

		// Stays null until an area is chosen, and is then passed as null to the setting check.
		Integer fkArea = null;
		if(areaSelect != null)
			fkArea = areaSelect.getId();
		// getItem(0) relies on the barcode entry being first in the menu resource.
		if (MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, fkArea))
			menu.getItem(0).setVisible(true);
		else
			menu.getItem(0).setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

}
