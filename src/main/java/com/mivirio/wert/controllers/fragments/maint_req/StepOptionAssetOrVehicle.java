/*
 * Runs one step of a guided maintenance-request wizard, in which the user picks an asset or
 * vehicle by scanning a QR code, by scanning a barcode, or by choosing from a list. Every choice
 * is written into static fields of NewMaintReqGuidedFragment, such as the asset, the area, four
 * location levels and the readQrCode and backButton flags. Those fields are the state that the
 * wizard's steps share, and NewMaintReqGuidedFragment.actionButtonNext and actionButtonBack move
 * between steps. A scan result comes back through onActivityResult, which hands it to getQrCode or
 * getBarCode depending on which button started the scan. QR lookups use the server through
 * getAsset and getLocation when the app is online, and the local database otherwise. Assets found
 * through the server or a barcode pass through checkWorkCenterWithAssetOrVehicle, which validates
 * them and fills in the area and locations before advancing, and checkOnlineMode renders the
 * current selection as a one-line summary.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;

/**
 * A wizard step fragment whose checkOnlineMode is its StepInterface override; all of its
 * selections go into NewMaintReqGuidedFragment's static fields, not into this instance.
 */
public class StepOptionAssetOrVehicle  extends Fragment implements StepInterface {

    protected static final String TAG = "StepOptionAssetOrVehicle";

    private Context context;
    private View view;
    private TextView txtQuestion;
    private DatabaseHelper databaseHelper;
    private ViewDialog viewDialog;
    private SessionUser sessionUser;
    private ImageButton btnQrCode;
    private ImageButton btnBarcode;
    private Button btnListAssetOrVehicle;
    /**
     * Holds the location resolved from a QR code of table "locations", by either the online or the
     * offline path.
     */
    public Location location = null;
    private Button btnNewRecordNext;
    private Button btnNewRecordBack;
    private TextView txtAssetToString;
    /**
     * Records which scan button started the scanner, so that onActivityResult parses the returned
     * text as QR JSON (true) or as a barcode (false); it is set before initiateScan and read when
     * the result arrives.
     */
    private boolean _isQrCode = true;
    /**
     * Shared by the Next and Back buttons, so a tap on either one blocks both for the next 2000
     * ms.
     */
    private long mLastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be MainActivity, or the cast on the next line throws.
        view = inflater.inflate(R.layout.fragment_step_option_asset_or_vehicle, container, false);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // context and sessionUser must be set before setFields runs, because setFields reads the
        // context for strings and colours and reads the session user for the primary colour.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        viewDialog = new ViewDialog(getActivity());
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields();
        return view;
    }

    private void setFields() {

        txtQuestion = view.findViewById(R.id.txt_question);
        // Uses the request type's own asset/vehicle question when a request type is chosen and its
        // question is non-empty; in every other case it falls back to the generic select-asset
        // string.
        if(NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetVehicleQuestion().equals("")){
            txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetVehicleQuestion());
        }else{
            txtQuestion.setText(context.getString(R.string.wert_select_asset));
        }

        int primaryColor = Utils.checkPrimaryColor(context, sessionUser);

        // A single GradientDrawable, with a white fill, a 4-pixel stroke in the primary colour and
        // 12-pixel corners, is reused as the background of all three choice buttons.
        int padding = 4;
        float radius = 12F;
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(context.getResources().getColor(android.R.color.white));
        gd.setStroke(padding, primaryColor);
        gd.setCornerRadius(radius);

        btnQrCode = view.findViewById(R.id.btn_qr_code);
        btnQrCode.setBackground(gd);
        btnQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context,view);
                // Marks this scan as a QR scan, so that the result is decoded as JSON in
                // getQrCode.
                _isQrCode = true;
                // Clears any earlier asset so a previous pick cannot carry forward after a
                // cancelled or failed scan, and sets the shared flags to say that this step was
                // reached by scanning, not by the back button.
                NewMaintReqGuidedFragment.assetOrVehicleSelected = null;
                NewMaintReqGuidedFragment.readQrCode = true;
                NewMaintReqGuidedFragment.backButton = false;
                IntentIntegrator intentIntegrator = IntentIntegrator.forFragment(StepOptionAssetOrVehicle.this);
                // Accepts only the QR format, in the portrait capture activity; the barcode button
                // below accepts all formats in a landscape activity.
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                intentIntegrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
                intentIntegrator.setCameraId(0);
                intentIntegrator.setOrientationLocked(true);
                intentIntegrator.setBeepEnabled(true);
                intentIntegrator.setCaptureActivity(CaptureActivityPortrait.class);
                // Because the integrator was created with forFragment, the scanner's result is
                // delivered to this fragment's onActivityResult.
                intentIntegrator.initiateScan();
            }
        });

        btnBarcode = view.findViewById(R.id.btn_barcode);
        // The barcode button is made visible only when this setting exists with the value "1";
        // otherwise it keeps whatever visibility the layout gives it.
        Setting seBarCode = MivirioDao.getSettingByKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE);
        if(seBarCode != null){
            if(seBarCode.getSettingValue().equals("1")){
                btnBarcode.setVisibility(View.VISIBLE);
            }
        }
        btnBarcode.setBackground(gd);
        btnBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, view);
                // False sends the next scan result to getBarCode instead of getQrCode.
                _isQrCode = false;
                NewMaintReqGuidedFragment.assetOrVehicleSelected = null;
                NewMaintReqGuidedFragment.readQrCode = true;
                NewMaintReqGuidedFragment.backButton = false;

                IntentIntegrator scanIntegrator = IntentIntegrator.forFragment(StepOptionAssetOrVehicle.this);
                scanIntegrator.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
                scanIntegrator.setPrompt(context.getString(R.string.wert_scan_barcode));
                scanIntegrator.setCameraId(0);
                scanIntegrator.setOrientationLocked(true);
                scanIntegrator.setBeepEnabled(true);
                scanIntegrator.setCaptureActivity(CaptureActivityLandscape.class);
                scanIntegrator.initiateScan();
            }
        });

        btnListAssetOrVehicle = view.findViewById(R.id.btn_list_asset_or_vehicle);
        btnListAssetOrVehicle.setBackground(gd);
        btnListAssetOrVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Utils.hideKeyboardView(context,view);
                    // Choosing from the list wipes the asset, the area and all four location
                    // levels, and clears readQrCode, so the wizard advances with no selection
                    // carried over from this step.
                    NewMaintReqGuidedFragment.readQrCode = false;
                    NewMaintReqGuidedFragment.backButton = false;
                    NewMaintReqGuidedFragment.assetOrVehicleSelected = null;
                    NewMaintReqGuidedFragment.areaSelected = null;
                    NewMaintReqGuidedFragment.locations1Selected = null;
                    NewMaintReqGuidedFragment.locations2Selected = null;
                    NewMaintReqGuidedFragment.locations3Selected = null;
                    NewMaintReqGuidedFragment.locations4Selected = null;
                    NewMaintReqGuidedFragment.actionButtonNext();
                } catch (Exception e) {
                    // Any exception raised while resetting or advancing is reported through
                    // Utils.errorShows and does not crash the click.
                    Utils.errorShows(e);
                }

            }
        });

        /* BUTTONS BOTTOM FOR ACTIONS */
        btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordNext.setText(context.getString(R.string.wert_next));
        // Next starts out GONE here, so this step normally advances through the scan and list
        // buttons; if Next is shown and tapped, it clears the asset before advancing.
        btnNewRecordNext.setVisibility(View.GONE);
        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce rule: a tap at 10,000 ms stores that time, a tap at 11,500 ms is only
                // 1,500 ms later and is ignored, and a tap at 12,100 ms is accepted; the starting
                // value of 0 lets the first tap through once the device has been up for more than
                // 2 seconds.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                NewMaintReqGuidedFragment.assetOrVehicleSelected = null;

                NewMaintReqGuidedFragment.actionButtonNext();
            }
        });

        btnNewRecordBack = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordBack.setText(context.getString(R.string.wert_comeback));
        btnNewRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Stepping back is handled entirely by the wizard fragment.
                NewMaintReqGuidedFragment.actionButtonBack();
            }
        });

    }

    //QR CODE AND BAR CODE RESULT
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that do not belong to the scanner,
        // and those results go on to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Contents are null when the user cancels the scan, and in that case nothing happens
            // and the step stays as it is.
            if (result.getContents() != null){
                if(_isQrCode){//qrcode
                    getQrCode(result.getContents());
                }else{//barcode
                    getBarCode(result.getContents());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Expects the QR text to be JSON that maps onto MivirioQrCode, with a table name and an id;
     * for malformed JSON, or a null table (switching on a null String throws), control falls to
     * the outer catch, which logs the error and shows the no-data-for-QR toast.
     */
    public void getQrCode(String qrCode) {
        try {
            MivirioQrCode mivirioQrCode = null;
            Gson gson = new Gson();
            mivirioQrCode = gson.fromJson(qrCode, MivirioQrCode.class);

            MivirioLog.i("QRCode: ", qrCode);

            switch (mivirioQrCode.getTable()) {
                case "assets":
                    // When online, the asset is fetched from the server asynchronously, and the
                    // flow continues in getAsset's callback.
                    if (MivirioApplication.isOnline()) {
                        getAsset(mivirioQrCode.getId());
                    } else {
                        try {

                            // Offline with a work center chosen, the local asset list is filtered
                            // by that work center and the scanned id, and the first row is taken;
                            // an empty list makes get(0) throw, and the inner catch turns that
                            // into the "does not belong to this work center" toast.
                            if(NewMaintReqGuidedFragment.workCenterSelect != null){
                                FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
                                filterRecyclerView.setArea(null);
                                filterRecyclerView.setAreaUser(null);
                                filterRecyclerView.setWorkCenter(NewMaintReqGuidedFragment.workCenterSelect);
                                Asset assetFilterRow = new Asset();
                                assetFilterRow.setId(mivirioQrCode.getId());
                                filterRecyclerView.setAsset(assetFilterRow);
                                NewMaintReqGuidedFragment.assetOrVehicleSelected = RecyclerViewDao.getAllAsset(databaseHelper, 0, AssetType.ASSET,filterRecyclerView, "",mivirioQrCode.getId()).get(0);
                            }else{
                                // With no work center chosen, the asset is looked up directly by
                                // id; a null result leads to the toast in the else branch below.
                                NewMaintReqGuidedFragment.assetOrVehicleSelected = MivirioDao.getAssetById(databaseHelper, mivirioQrCode.getId());
                            }


                            // The offline path resolves the area and each location level from the
                            // ids stored on the asset with separate DAO queries; a level whose id
                            // is null keeps whatever value the shared field already had.
                            if (NewMaintReqGuidedFragment.assetOrVehicleSelected != null) {
                                if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getAreaId() != null) {
                                    NewMaintReqGuidedFragment.areaSelected = databaseHelper.getAreaDao().queryForId(NewMaintReqGuidedFragment.assetOrVehicleSelected.getAreaId());
                                }

                                if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getFirstLocId() != null) {
                                    NewMaintReqGuidedFragment.locations1Selected = databaseHelper.getLocationDao().queryForId(NewMaintReqGuidedFragment.assetOrVehicleSelected.getFirstLocId());
                                }
                                if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getSecondLocId() != null) {
                                    NewMaintReqGuidedFragment.locations2Selected = databaseHelper.getLocationDao().queryForId(NewMaintReqGuidedFragment.assetOrVehicleSelected.getSecondLocId());
                                }
                                if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getThirdLocId() != null) {
                                    NewMaintReqGuidedFragment.locations3Selected = databaseHelper.getLocationDao().queryForId(NewMaintReqGuidedFragment.assetOrVehicleSelected.getThirdLocId());
                                }
                                if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getFourthLocId() != null) {
                                    NewMaintReqGuidedFragment.locations4Selected = databaseHelper.getLocationDao().queryForId(NewMaintReqGuidedFragment.assetOrVehicleSelected.getFourthLocId());
                                }

                                // Advances only once every id present on the asset has been
                                // resolved.
                                NewMaintReqGuidedFragment.actionButtonNext();
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_asset_does_not_belong_to_this_work_center), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_asset_does_not_belong_to_this_work_center), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case "locations":
                    if (MivirioApplication.isOnline()) {
                        getLocation(mivirioQrCode.getId());
                    } else {
                        try {
                            // Offline, the scanned location is read from the local database by id,
                            // and a null result means it is not stored locally.
                            location = MivirioDao.getLocationById(databaseHelper, mivirioQrCode.getId());

                            if (location == null) {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                            } else {

                                // The location goes into the shared slot that matches its level;
                                // for any other level value no slot is filled, but the wizard
                                // still advances.
                                if (location.getLocType() == Location.FIRST_LOC) {
                                    NewMaintReqGuidedFragment.locations1Selected = location;
                                } else if (location.getLocType() == Location.SECOND_LOC) {
                                    NewMaintReqGuidedFragment.locations2Selected = location;
                                } else if (location.getLocType() == Location.THIRD_LOC) {
                                    NewMaintReqGuidedFragment.locations3Selected = location;
                                } else if (location.getLocType() == Location.FOURTH_LOC) {
                                    NewMaintReqGuidedFragment.locations4Selected = location;
                                }

                                NewMaintReqGuidedFragment.actionButtonNext();

                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    // Any table other than "assets" or "locations" is treated as an unusable code.
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Resolves the scanned text through Utils.getBarCode, which answers through the callback;
     * success is expected to deliver an Asset, and null, a failure or an exception each end in the
     * same no-data-for-barcode toast.
     */
    public void getBarCode(String barCode) {
        try {
            Utils.getBarCode(databaseHelper, barCode, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object result) {
                    if(result != null){

                        NewMaintReqGuidedFragment.assetOrVehicleSelected = (Asset) result;

                        if (NewMaintReqGuidedFragment.assetOrVehicleSelected != null) {

                            // Forcing the type to ASSET means that, when no work center is chosen,
                            // the type test in checkWorkCenterWithAssetOrVehicle never rejects a
                            // barcode result: it is neither outside ASSET/VEHICLE nor a VEHICLE.
                            NewMaintReqGuidedFragment.assetOrVehicleSelected.setAssetTypeId(AssetType.ASSET);
                            checkWorkCenterWithAssetOrVehicle();

                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
                        }

                    }else{
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            Utils.errorShows(e);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    // GET ASSET
    public void getAsset(int assetId) {
        // The progress dialog is shown first and then closed on every outcome: when there is no
        // connection, and in both callback branches.
        if (!viewDialog.isShowing()) {
            viewDialog.showDialog();
        }

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
        } else {
            MivirioCallbacksClass<GenericResponsePost<Component>> callback = new MivirioCallbacksClass<GenericResponsePost<Component>>() {
                @Override
                public void onResponse(GenericResponsePost<Component> response) {
                    viewDialog.hideDialog();
                    // A null response, or a response with null data, only closes the dialog; the
                    // step stays open and no message is shown.
                    if (response != null) {
                        if (response.getData() != null) {
                            NewMaintReqGuidedFragment.assetOrVehicleSelected = response.getData();
                            if (NewMaintReqGuidedFragment.assetOrVehicleSelected != null) {
                                checkWorkCenterWithAssetOrVehicle();
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
                }
            };
            // The request runs asynchronously, so this method returns before the callback updates
            // the shared selection.
            MivirioClient.getInstance().getAssetQrCodeRecord(assetId, callback);
        }
    }

    /**
     * Validates the asset held in NewMaintReqGuidedFragment.assetOrVehicleSelected and, if it
     * passes, copies its area and locations into the shared fields and advances; callers must set
     * that field to a non-null asset first. There are two modes: one runs when a work center is
     * chosen, and the other uses the asset type and settings when none is chosen.
     */
    private void checkWorkCenterWithAssetOrVehicle() {
        if (NewMaintReqGuidedFragment.workCenterSelect != null) {

            // An asset with no work center can never match the chosen one, so it is rejected with
            // a message naming both the asset and the work center.
            if (!NewMaintReqGuidedFragment.assetOrVehicleSelected.hasWorkCenter()) {
                Toast.makeText(getActivity(), String.format(getString(R.string.wert_no_association_with_work_center), NewMaintReqGuidedFragment.assetOrVehicleSelected.toString(), NewMaintReqGuidedFragment.workCenterSelect.toString()), Toast.LENGTH_LONG).show();
            } else {
                boolean hasMatchWorkCenter = false;

                // An empty or null list of work-center ids is rejected by the final else below.
                if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getWorkCenterIds() != null && NewMaintReqGuidedFragment.assetOrVehicleSelected.getWorkCenterIds().size() > 0) {

                    // When the chosen work center's id is 0 or less, any asset with at least one
                    // work center counts as a match.
                    if (NewMaintReqGuidedFragment.workCenterSelect != null && NewMaintReqGuidedFragment.workCenterSelect.getId() > 0) {

                        // Example: asset work centers [3, 7] with work center 7 chosen gives a
                        // match and breaks early, while work center 5 chosen finds no match and
                        // shows the no-association toast.
                        for (Integer assetWorkId : NewMaintReqGuidedFragment.assetOrVehicleSelected.getWorkCenterIds()) {
                            if (assetWorkId == NewMaintReqGuidedFragment.workCenterSelect.getId()) {
                                hasMatchWorkCenter = true;
                                break;
                            }
                        }
                    } else {
                        hasMatchWorkCenter = true;
                    }

                    if (hasMatchWorkCenter) {

                        // The area and location levels are taken directly from the asset object,
                        // not from database queries, and only non-null parts overwrite the shared
                        // fields.
                        if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getArea() != null) {
                            NewMaintReqGuidedFragment.areaSelected = NewMaintReqGuidedFragment.assetOrVehicleSelected.getArea();
                        }

                        if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getFirstLoc() != null) {
                            NewMaintReqGuidedFragment.locations1Selected = NewMaintReqGuidedFragment.assetOrVehicleSelected.getFirstLoc();
                        }

                        if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getSecondLoc() != null) {
                            NewMaintReqGuidedFragment.locations2Selected = NewMaintReqGuidedFragment.assetOrVehicleSelected.getSecondLoc();
                        }

                        if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getThirdLoc() != null) {
                            NewMaintReqGuidedFragment.locations3Selected = NewMaintReqGuidedFragment.assetOrVehicleSelected.getThirdLoc();
                        }
                        if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getFourthLoc() != null) {
                            NewMaintReqGuidedFragment.locations4Selected = NewMaintReqGuidedFragment.assetOrVehicleSelected.getFourthLoc();
                        }
                        NewMaintReqGuidedFragment.actionButtonNext();
                    } else {
                        Toast.makeText(getActivity(), String.format(getString(R.string.wert_no_association_with_work_center), NewMaintReqGuidedFragment.assetOrVehicleSelected.toString(), NewMaintReqGuidedFragment.workCenterSelect.toString()), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), String.format(getString(R.string.wert_no_association_with_work_center), NewMaintReqGuidedFragment.assetOrVehicleSelected.toString(), NewMaintReqGuidedFragment.workCenterSelect.toString()), Toast.LENGTH_LONG).show();
                }

            }
        } else {

            // With no work center chosen, the asset is rejected in two cases: when offline and its
            // type is neither ASSET nor VEHICLE, or when it is a VEHICLE and SHOW_VEHICLE_ITEMS is
            // not a required key for its area, which applies even online. For example, a vehicle
            // whose area has that setting off is refused.
            if ((!MivirioApplication.isOnline()  && NewMaintReqGuidedFragment.assetOrVehicleSelected.getAssetTypeId() != AssetType.ASSET && NewMaintReqGuidedFragment.assetOrVehicleSelected.getAssetTypeId() != AssetType.VEHICLE) || (NewMaintReqGuidedFragment.assetOrVehicleSelected.getAssetTypeId() == AssetType.VEHICLE && !MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, NewMaintReqGuidedFragment.assetOrVehicleSelected.getAreaId())))   {
                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
            } else {

                // Only the non-null area and location parts of the asset overwrite the shared
                // selection before the step advances.
                if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getArea() != null) {
                    NewMaintReqGuidedFragment.areaSelected = NewMaintReqGuidedFragment.assetOrVehicleSelected.getArea();

                }

                if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getFirstLoc() != null) {
                    NewMaintReqGuidedFragment.locations1Selected = NewMaintReqGuidedFragment.assetOrVehicleSelected.getFirstLoc();

                }

                if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getSecondLoc() != null) {
                    NewMaintReqGuidedFragment.locations2Selected = NewMaintReqGuidedFragment.assetOrVehicleSelected.getSecondLoc();

                }


                if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getThirdLoc() != null) {
                    NewMaintReqGuidedFragment.locations3Selected = NewMaintReqGuidedFragment.assetOrVehicleSelected.getThirdLoc();
                }

                if (NewMaintReqGuidedFragment.assetOrVehicleSelected.getFourthLoc() != null) {
                    NewMaintReqGuidedFragment.locations4Selected = NewMaintReqGuidedFragment.assetOrVehicleSelected.getFourthLoc();

                }

                NewMaintReqGuidedFragment.actionButtonNext();
            }
        }
    }

    // GET LOCATION
    public void getLocation(int locationId) {
        // Follows the same dialog and connectivity pattern as getAsset, showing the dialog,
        // bailing out with a message when there is no connection, and closing the dialog in both
        // callbacks.
        if (!viewDialog.isShowing()) {
            viewDialog.showDialog();
        }

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
        } else {
            MivirioCallbacksClass<GenericResponsePost<Location>> callback = new MivirioCallbacksClass<GenericResponsePost<Location>>() {
                @Override
                public void onResponse(GenericResponsePost<Location> response) {
                    viewDialog.hideDialog();
                    if (response != null) {
                        if (response.getData() != null) {
                            // The online result is stored only in this fragment's location field;
                            // unlike the offline path, it is not copied into a shared level slot
                            // before advancing.
                            location = response.getData();
                            if (location == null) {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();

                            } else {
                                NewMaintReqGuidedFragment.actionButtonNext();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "locations", context));
                }
            };
            // Asynchronous, like getAssetQrCodeRecord; the step advances only inside the response
            // callback.
            MivirioClient.getInstance().getLocationQrCodeRecord(locationId, callback);
        }
    }


    @Override
    public void checkOnlineMode() {
        // view is null until onCreateView has run, so a call made before then does nothing.
        if(view != null) {

            txtAssetToString = view.findViewById(R.id.txt_asset_to_string);
            // The summary line is made visible whenever this runs, even if nothing is selected
            // yet.
            txtAssetToString.setVisibility(View.VISIBLE);


            String areaStr = "";
            String locationStr = "";
            String assetStr = "";
            String txtLoc1Str = "";
            String txtLoc2Str = "";
            String txtLoc3Str = "";
            String txtLoc4Str = "";

            if(NewMaintReqGuidedFragment.areaSelected != null){
                // The area and asset parts each carry their own trailing ", ", so when no location
                // is set the text ends in ", ".
                areaStr += NewMaintReqGuidedFragment.areaSelected.toString() + ", ";
            }

            if(NewMaintReqGuidedFragment.assetOrVehicleSelected != null){
                assetStr += NewMaintReqGuidedFragment.assetOrVehicleSelected.toString() + ", ";
            }

            if(NewMaintReqGuidedFragment.locations1Selected != null){
                txtLoc1Str = NewMaintReqGuidedFragment.locations1Selected.toString();
            }
            if(NewMaintReqGuidedFragment.locations2Selected != null){
                txtLoc2Str = NewMaintReqGuidedFragment.locations2Selected.toString();
            }
            if(NewMaintReqGuidedFragment.locations3Selected != null){
                txtLoc3Str = NewMaintReqGuidedFragment.locations3Selected.toString();
            }
            if(NewMaintReqGuidedFragment.locations4Selected != null){
                txtLoc4Str = NewMaintReqGuidedFragment.locations4Selected.toString();
            }

            // Joins the non-empty location levels in order, each followed by ", ".
            String txtLoc = "";
            if(!TextUtils.isEmpty(txtLoc1Str)){
                txtLoc +=  txtLoc1Str + ", ";
            }
            if(!TextUtils.isEmpty(txtLoc2Str)){
                txtLoc +=  txtLoc2Str + ", ";
            }
            if(!TextUtils.isEmpty(txtLoc3Str)){
                txtLoc +=  txtLoc3Str + ", ";
            }
            if(!TextUtils.isEmpty(txtLoc4Str)){
                txtLoc +=  txtLoc4Str + ", ";
            }

            if(!TextUtils.isEmpty(txtLoc)){
                // Drops the final two characters, the last ", ". Example: levels L1 and L3 give
                // "L1, L3, ", which becomes "L1, L3"; with area A and asset X the label reads "A,
                // X, L1, L3".
                locationStr += txtLoc.substring(0, txtLoc.length() -2);
            }

            txtAssetToString.setText(areaStr + assetStr + locationStr);
        }
    }
}
