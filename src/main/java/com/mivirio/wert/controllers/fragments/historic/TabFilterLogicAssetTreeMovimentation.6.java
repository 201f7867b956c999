package com.mivirio.wert.controllers.fragments.historic;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.AssetTreeMovimentationRequest;
import com.mivirio.wert.models.AssetTreeMovimentationRequestReason;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;

public class TabFilterLogicAssetTreeMovimentation extends Fragment {

    /**
     * The field is static, so the last chosen scan type is shared across instances and outlives
     * this fragment.
     */
    private static boolean _isQrCode = true;
    private Menu mMenu;
    private boolean _isQrBarCodeDestination = false;
    private Area areaSelect = null;
    private AssetTreeMovimentationRequestReason assetTreeMovimentationRequestReasonSelect = null;
    private Setting settingAssetTreeMovimentationReason = null;
    private MenuInflater mInflater;
    private AssetTreeMovimentationRequest assetTreeMovimentationRequest;
    private static SessionUser sessionUser;
    private static ViewDialog viewDialog;
    static DatabaseHelper databaseHelper;
    static Context context;

    private void sendAssetTreeMovimentationRequest(Integer assetOriginId, Integer assemblyOriginId, Integer assetPartOriginId, Integer assetPartChildOriginId,
                                                   Integer componentOriginId, Integer locationDestinationId, Integer assetDestinationId, Integer assemblyDestinationId,
                                                   Integer assetPartDestinationId, Integer assetPartChildDestinationId, Integer costCenterDestinationId, String observations, Boolean keepCostCenter) {

        // Each call replaces the stored request, and sendData posts whatever this field holds at
        // that moment.
        assetTreeMovimentationRequest = new AssetTreeMovimentationRequest();
        assetTreeMovimentationRequest.setObservations(observations);
        assetTreeMovimentationRequest.setComponentOriginId(componentOriginId);
        assetTreeMovimentationRequest.setAssetPartChildOriginId(assetPartChildOriginId);
        assetTreeMovimentationRequest.setAssetPartOriginId(assetPartOriginId);
        assetTreeMovimentationRequest.setAssemblyOriginId(assemblyOriginId);
        assetTreeMovimentationRequest.setAssetOriginId(assetOriginId);
        assetTreeMovimentationRequest.setAssetPartChildDestinationId(assetPartChildDestinationId);
        assetTreeMovimentationRequest.setAssetPartDestinationId(assetPartDestinationId);
        assetTreeMovimentationRequest.setAssemblyDestinationId(assemblyDestinationId);
        assetTreeMovimentationRequest.setAssetDestinationId(assetDestinationId);
        assetTreeMovimentationRequest.setLocationDestinationId(locationDestinationId);
        assetTreeMovimentationRequest.setCostCenterDestinationId(costCenterDestinationId);

        // The reason id is attached only when this setting was loaded and its value is exactly
        // "1"; otherwise the request goes out without a reason.
        if (settingAssetTreeMovimentationReason != null) {
            if (settingAssetTreeMovimentationReason.getSettingValue().equals("1")) {
                assetTreeMovimentationRequest.setAssetTreeMovimentationRequestReasonId(assetTreeMovimentationRequestReasonSelect.getId());
            }
        }

        assetTreeMovimentationRequest.setKeepCostCenter(keepCostCenter);
        sendData();
    }

    public void sendData() {
        // Without a connection nothing is sent and the progress dialog is never shown.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            return;
        }
        // Every callback path below hides this dialog again, including failures.
        viewDialog.showDialog();
        // The session is signed in again before every send, and the request is posted only inside
        // the sign-in callback after success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean signInSuccess) {
                if (signInSuccess) {
                    MivirioClient.getInstance().sendAssetMovimentationRequest(assetTreeMovimentationRequest, new MivirioCallbacksClass<AssetTreeMovimentationRequest>() {
                        @Override
                        public void onResponse(AssetTreeMovimentationRequest response) {
                            viewDialog.hideDialog();
                            // Success needs both a positive id and empty meta errors; a response
                            // with an id but with meta errors is still shown as an error.
                            if (response.getId() > 0 && TextUtils.isEmpty(response.getMetaErrors())) {
                                Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                // On success the fragment leaves itself by popping the back stack.
                                getFragmentManager().popBackStack();
                            } else {
                                Utils.alertErrors(context, response.getMetaErrors());
                            }

                        }

                        @Override
                        public void onFailure(HTTPResponse response) {
                            viewDialog.hideDialog();
                            Utils.alertErrors(context, Utils.getRetrofitError(response, "asset_tree_movimentation_requests", context));
                        }
                    });
                } else {
                    // A failed sign-in only closes the progress dialog and shows no message here.
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse response) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(response, "asset_tree_movimentation_requests", context));
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
        switch (item.getItemId()) {
            case R.id.barcode: {
                MivirioLog.i("TabFilterLogicAssetTreeMovimentation", "BARCODE");
                // The format flag must be set before the dialog, because selectTypeScan reads it
                // once a side is picked.
                _isQrCode = false;
                selectOriginDestinationQRBarCode();
                return true;
            }
            case R.id.read_qrcode: {
                MivirioLog.i("TabFilterLogicAssetTreeMovimentation", "QRCODE");
                _isQrCode = true;
                selectOriginDestinationQRBarCode();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Select QRCODE or BARCODE with origin or destination
    private void selectOriginDestinationQRBarCode() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        new AlertDialog.Builder(ctw)
                .setTitle(R.string.wert_which_scanner)
                .setNeutralButton(R.string.wert_origin, (dialog, whichButton) -> {
                    // Records whether the scan is for the origin or the destination side;
                    // cancelling the dialog leaves the previous value.
                    _isQrBarCodeDestination = false;
                    selectTypeScan();
                })
                .setPositiveButton(R.string.wert_destination, (dialog, whichButton) -> {
                    _isQrBarCodeDestination = true;
                    selectTypeScan();
                })
                .setCancelable(true)
                .create()
                .show();
    }

    //Select type QRCODE or BARCODE
    private void selectTypeScan() {
        // forFragment makes the scan result come back to this fragment rather than to the hosting
        // activity.
        IntentIntegrator intentIntegrator = IntentIntegrator.forFragment(this);
        intentIntegrator.setCameraId(0);
        intentIntegrator.setOrientationLocked(true);
        intentIntegrator.setBeepEnabled(true);

        // QR codes are scanned in portrait and limited to the QR format; any other type accepts
        // every format and uses the landscape capture activity.
        if (_isQrCode) {
            intentIntegrator.setDesiredBarcodeFormats("QR_CODE");
            intentIntegrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
            intentIntegrator.setCaptureActivity(CaptureActivityPortrait.class);
        } else {
            intentIntegrator.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
            intentIntegrator.setPrompt(context.getString(R.string.wert_scan_barcode));
            intentIntegrator.setCaptureActivity(CaptureActivityLandscape.class);
        }

        intentIntegrator.initiateScan();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MivirioLog.i("TabFilterLogicAssetTreeMovimentation", "onCreateOptionsMenu");
        // Clearing first keeps items from being added twice when the menu is rebuilt.
        menu.clear();
        inflater.inflate(R.menu.menu_qrcode_and_barcode, menu);
        mMenu = menu;
        mInflater = inflater;

        // With no area selected, a null area id is passed to the setting lookup.
        Integer areaId = null;
        if (areaSelect != null) {
            areaId = areaSelect.getId();
        }

        // Item 0 of the inflated menu is visible only when the barcode-read setting is required
        // for this area.
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaId)) {
            mMenu.getItem(0).setVisible(true);
        } else {
            mMenu.getItem(0).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }
}
