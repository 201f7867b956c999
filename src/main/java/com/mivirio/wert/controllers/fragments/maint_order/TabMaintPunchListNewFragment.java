/*
 * Builds and submits one new punch-list entry for a maintenance order, optionally tied to a single
 * order activity. The host hands in the order, the activity and the activity-list fragment through
 * setters before the view is created; onCreateView then runs prepareFragment, which binds the
 * fields, installs listeners and fills the form from any current selections. Category, specialty
 * and logic-tree items come back from child list fragments, QR or barcode scans, or server
 * lookups, and all of them land in onActivityResult or the lookup callbacks before
 * fillAutomaticTextRecyclerView refreshes the form. Saving copies everything onto maintPunchList,
 * validates it, and then either posts it to the server or stores it locally. In both cases the
 * result goes back to the target fragment.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintPunchListCategory;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.ImageViewActivity;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.ListViewAssembly;
import com.mivirio.wert.views.recyclers.ListViewAssetPart;
import com.mivirio.wert.views.recyclers.ListViewComponent;
import com.mivirio.wert.views.recyclers.ListViewMaintPunchListCategory;
import com.mivirio.wert.views.recyclers.ListViewSpecialty;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapterMaintOrderActivity;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the shared screen contract; setFields, checkOnlineMode and sendData are its entry
 * points here. The target fragment set by the caller receives the final RESULT_OK or
 * RESULT_CANCELED through onNewRecordCancel.
 */
public class TabMaintPunchListNewFragment extends Fragment implements InterfaceMivirio {

    /**
     * Used as the log tag and passed to the analytics configuration in onCreateView.
     */
    protected static final String TAG = "TabMaintPunchListNewFragment";
    /**
     * Static, so every instance of this fragment shares it. prepareFragment assigns it before any
     * DAO lookup in this class runs.
     */
    static DatabaseHelper databaseHelper;
    /**
     * Static and overwritten by each onCreateView. clearTextView and the clear helpers look up
     * their icons through this field, so they act on the most recently inflated layout.
     */
    private static View view;
    Context context;
    private static SessionUser sessionUser;
    private static Button btnNewRecordSave, btnNewRecordCancel;
    /**
     * Table name passed to the error formatter when the punch-list post fails in sendData.
     */
    private static String table = "maint_punch_lists";
    /**
     * Set by the menu handler just before a scan starts, then read in onActivityResult to send the
     * scanned text to getQrCode (true) or getBarCode (false). It is static, so its value carries
     * over to any new instance.
     */
    private static boolean _isQrCode = true;
    Gson gson = new Gson();
    /**
     * The record being assembled. saveRecord fills it, afterResize attaches a photo to it when
     * there is no activity, and checkOnlineMode sends it or stores it. getTempFile also uses it to
     * pick the photo folder.
     */
    MaintPunchList maintPunchList = new MaintPunchList();
    /**
     * Loaded only when the app is in offline mode. Otherwise it stays null when passed into the
     * picker filters.
     */
    String areaUsers;
    private TextView txtMaintPunchListCategory, txtSpecialty, txtAsset, txtVehicle, txtAssembly, txtAssetPart, txtAssetPartChild, txtComponent;
    private EditText txtMaintPunchListDescription, txtPredictedTime;

    private TableRow tableRowVehicle, tableRowTextVehicle;
    private TableLayout tableLayoutCompleteLogicTree;

    // FRAGMENT - ORDER ACTIVITY
    private TabMaintOrderActivityFragment _tabMaintOrderActivityFragment;

    /**
     * Static, so a later setMaintOrder call on any instance replaces it for all of them. Its area
     * drives which settings apply, and saveRecord does nothing while it is null.
     */
    private static MaintOrder _maintOrder;

    /**
     * Accepts one or more digits, optionally followed by a dot or comma and one or two more
     * digits. For example, "2", "1.5" and "1,55" match, while "1.555", ".5" and "1." do not.
     */
    private final Pattern sPatternPriority = Pattern.compile("^[0-9]{1,}([.,][0-9]{1,2})?$");
    /**
     * Saved by onCreateOptionsMenu so that configFields can rebuild the menu after a selection
     * changes the options.
     */
    private Menu mMenu;
    private MenuInflater mMenuInflater;

    /**
     * The current picks for each field; null means nothing is chosen.
     * fillAutomaticTextRecyclerView renders them, and saveRecord or populateRouteActivityInfo
     * copies their ids onto the record.
     */
    private MaintPunchListCategory maintPunchListCategorySelected = null;
    private Specialty specialtySelected = null;
    private Asset assetSelect = null;
    private Asset vehicleSelect = null;
    private Assembly assemblySelect = null;
    private AssetPart assetPartSelect = null;
    private AssetPart assetPartChildSelect = null;
    private Component componentSelect = null;

    // CONTROLE PARA ANEXO DA IMAGEM DA FOTO EXCUTADO
    private ImageView attachImage;
    private ImageView executedFile;
    /**
     * The captured photo file. It is set in onActivityResult and read later by afterResize on the
     * UI thread, once the background resize has rewritten it.
     */
    private File mediaStorageDir;
    /**
     * File Uri of the temporary photo, kept so the camera result can be resolved back to a
     * filesystem path.
     */
    private Uri nameFile = null;

    private MaintOrderActivity _maintOrderActivity = null;
    private static ViewDialog viewDialog;
    /**
     * When true, the online path in checkOnlineMode skips the network and clearForm runs straight
     * away without the success toast. onNewRecordCancel resets it to false.
     */
    private boolean _isSaveMaintOrderActivity = false;
    private Area areaSelect = null;

    /**
     * Read from area-scoped settings in configFields. When true, validateFormInput requires a
     * chosen category.
     */
    boolean MAINT_PUNCH_LIST_MANDATORY_CATEGORY = false;

    // RESIZE IMAGE EXECUTADO
    ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Row id 1 of the registered-device table. Its application URL is used as a prefix for
     * server-relative image paths in openFileExecuted. It stays null if the lookup throws.
     */
    private RegisteredDevice deviceRegistration;

    /**
     * Must be called before onCreateView, because prepareFragment, configFields and
     * prepareListData all branch on whether an activity is present.
     */
    public void setMaintOrderActivity(MaintOrderActivity maintOrderActivity) {
        _maintOrderActivity = maintOrderActivity;
    }

    /**
     * When true, checkOnlineMode returns the form values to the target without sending anything
     * over the network.
     */
    public void isSaveMaintOrderActivity(boolean saveMaintOrderActivity) {
        _isSaveMaintOrderActivity = saveMaintOrderActivity;
    }

    // CALLBACK MAINT ORDER
    public void setMaintOrder(MaintOrder maintOrder) {
        // Must be set before the view is created. Without it, saveRecord is a no-op and the
        // area-scoped settings are read with a null area id.
        _maintOrder = maintOrder;
    }

    // CALLBACK ORDER ACTIVITY
    public void tabMaintOrderActivityFragment(TabMaintOrderActivityFragment tabMaintOrderActivityFragment) {
        // Optional. When present, checkUpdateMaintOrderActivityFragment asks it to rebuild its
        // list after a save or cancel.
        _tabMaintOrderActivityFragment = tabMaintOrderActivityFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops new resize jobs from being accepted. A resize already running still completes and
        // posts afterResize.
        executorService.shutdown();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view must be stored before prepareFragment runs, because setFields and
        // clearTextView read the static field.
        view = inflater.inflate(R.layout.fragment_tab_new_maint_punch_list, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_punch_list");
        prepareFragment();
        return view;
    }

    private void prepareFragment() {
        // When tab 4 is selected but no activity was handed in, the form is never built. The
        // fragment reports RESULT_OK with an empty intent to its target and pops itself, so a
        // target fragment must be set.
        if (MaintOrderFragment.getTabSelected() == 4 && _maintOrderActivity == null) {
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        } else {
            // The host activity serves as the context. Later casts in setFields need it to be the
            // MainActivity.
            context = getActivity();
            viewDialog = new ViewDialog((Activity) context);

            databaseHelper = DatabaseHelper.getHelper(context);
            sessionUser = UserDao.getSessionUser(databaseHelper);

            try {
                // If the lookup throws, the error is shown and deviceRegistration stays null.
                // openFileExecuted checks for that before building a server URL.
                deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            } catch (Exception e) {
                Utils.errorShows(e);
            }
            if (!MivirioApplication.isOnline()) {
                areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            }

            // The order matters. setFields binds the views that configFields, prepareListData,
            // prepareRecyclerView and fillAutomaticTextRecyclerView then read or change.
            setFields(view);
            configFields();
            prepareListData();
            prepareRecyclerView();
            fillAutomaticTextRecyclerView();
        }
    }

    @Override
    public void setFields(View view) {
        txtMaintPunchListDescription = view.findViewById(R.id.edit_maint_punch_list_description);
        txtPredictedTime = view.findViewById(R.id.edit_predicted_time);

        txtMaintPunchListCategory = view.findViewById(R.id.txt_maint_punch_list_category);
        clearTextView(R.id.clear_maint_punch_list_category);

        txtSpecialty = view.findViewById(R.id.txt_specialty);
        clearTextView(R.id.clear_specialty);

        txtAsset = view.findViewById(R.id.txtAsset);
        txtAsset.setEnabled(false);
        txtVehicle = view.findViewById(R.id.txtVehicle);
        txtVehicle.setEnabled(false);
        txtAssembly = view.findViewById(R.id.txtAssembly);
        clearTextView(R.id.clear_assembly);
        // After clearTextView has hidden the icon, the same icon is passed to this helper with
        // true for each of the four logic-tree levels.
        Utils.enableClearTextView(this.view, R.id.clear_assembly, true);
        txtAssetPart = view.findViewById(R.id.txtAssetPart);
        clearTextView(R.id.clear_asset_part);
        Utils.enableClearTextView(this.view, R.id.clear_asset_part, true);
        txtAssetPartChild = view.findViewById(R.id.txtAssetPartChild);
        clearTextView(R.id.clear_asset_part_child);
        Utils.enableClearTextView(this.view, R.id.clear_asset_part_child, true);
        txtComponent = view.findViewById(R.id.txtComponent);
        clearTextView(R.id.clear_component);
        Utils.enableClearTextView(this.view, R.id.clear_component, true);

        tableRowVehicle = view.findViewById(R.id.tableRowVehicle);
        tableRowTextVehicle = view.findViewById(R.id.tableRowTextVehicle);
        // Hidden by default. configFields shows them only when the activity asks for assembly or
        // component data and the vehicle setting is on.
        tableRowVehicle.setVisibility(View.GONE);
        tableRowTextVehicle.setVisibility(View.GONE);
        tableLayoutCompleteLogicTree = view.findViewById(R.id.tableLayoutCompleteLogicTree);
        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);

        attachImage = view.findViewById(R.id.attach_image);
        executedFile = view.findViewById(R.id.executed_file);

        ((MainActivity) context).changeColorImage(attachImage);

        // Hides the keyboard and launches the camera. The result comes back through
        // onActivityResult with REQUEST_IMAGE_CAPTURE.
        attachImage.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            dispatchTakePictureIntent();
        });

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    /**
     * Reads settings scoped to the order's area, or with a null area id when the order has no
     * area. fillAutomaticTextRecyclerView calls this method again after every selection, so it
     * must be safe to repeat. It also stores areaSelect for onCreateOptionsMenu. Any exception is
     * shown and does not propagate.
     */
    public void configFields() {
        try {
            // AREA DA ORDEM DE SERVIÇO
            Integer areaId = null;
            if (_maintOrder != null && _maintOrder.getArea() != null) {
                areaSelect = _maintOrder.getArea();
                areaId = _maintOrder.getArea().getId();
            }
            MAINT_PUNCH_LIST_MANDATORY_CATEGORY = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_PUNCH_LIST_MANDATORY_CATEGORY, areaId);
            // Vehicle rows appear only when all three hold: an activity is present, it asks for
            // assembly or component data, and the SHOW_VEHICLE_ITEMS setting is on for the area.
            if (_maintOrderActivity != null && _maintOrderActivity.isInformAssemblyComponent() && MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, areaId)) {
                tableRowVehicle.setVisibility(View.VISIBLE);
                tableRowTextVehicle.setVisibility(View.VISIBLE);
            } else {
                tableRowVehicle.setVisibility(View.GONE);
                tableRowTextVehicle.setVisibility(View.GONE);
            }
            if (_maintOrderActivity != null && _maintOrderActivity.isInformAssemblyComponent()) {
                setHasOptionsMenu(true);
                // On the first pass mMenu is still null, and the framework builds the menu after
                // setHasOptionsMenu. On later passes the saved menu is rebuilt here so the scan
                // item's visibility follows the current settings.
                if (mMenu != null) {
                    onCreateOptionsMenu(mMenu, mMenuInflater);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    @Override
    public void checkOnlineMode() {
        // Three outcomes. Online and not in save-activity mode, an existing executed photo is
        // uploaded first and that upload then calls sendData; without a photo, sendData runs
        // directly. Online in save-activity mode, nothing is sent and clearForm hands the values
        // back. Offline, the record is written locally.
        if (MivirioApplication.isOnline()) {
            if (!_isSaveMaintOrderActivity) {
                if (_maintOrderActivity != null && !TextUtils.isEmpty(_maintOrderActivity.getExecuted())) {
                    uploadFileActivity(_maintOrderActivity);
                } else {
                    sendData();
                }
            } else {
                clearForm();
            }
        } else {
            // TO DATABASE CREATE
            try {
                // Offline path. The record is created locally, and any linked activity is marked
                // NOK, flagged for sync, given the punch-list description and updated. If the
                // insert throws, a toast appears and the form stays open.
                databaseHelper.getMaintPunchListDao().create(maintPunchList);
                if (_maintOrderActivity != null) {
                    _maintOrderActivity.setStatusId(MaintOrderActivityStatus.NOK);
                    _maintOrderActivity.setNeedSync(true);
                    _maintOrderActivity.setPunchListDescription(maintPunchList.getDescription());
                    databaseHelper.getMaintOrderActivityDao().update(_maintOrderActivity);
                }
                // CLEAR DATA
                clearForm();
                // UPDATE COLOR LIST
                checkUpdateMaintOrderActivityFragment();
                // The app's online-mode flag and actual connectivity are two separate checks. A
                // record saved in offline mode is pushed right away when a connection exists.
                if (Utils.isConnected(context))
                    Utils.sendData(databaseHelper, true, "maint_orders", context);
            } catch (SQLException e) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                Utils.errorShows(e);
            }
        }
    }

    @Override
    public void sendData() {
        // Shows a blocking progress dialog, signs in again, then posts the record. A sign-in that
        // returns false only dismisses the dialog, with no message. Each failure callback
        // dismisses the dialog and shows a formatted error.
        final ProgressDialog dialog = ProgressDialog.show(this.context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintPunchList(maintPunchList, new MivirioCallbacksClass<MaintPunchList>() {
                        @Override
                        public void onResponse(MaintPunchList maintPunchList) {
                            Utils.dialogDismiss(dialog);
                            // Only a returned record with an id above zero counts as created. A
                            // null or zero-id response closes the dialog silently and leaves the
                            // form open.
                            if (maintPunchList != null && maintPunchList.getId() > 0) {
                                try {
                                    // VERIFY IF IMAGE IS PRESENT
                                    if (TabMaintPunchListNewFragment.this.maintPunchList.getNeedSyncPhoto() && !TextUtils.isEmpty(TabMaintPunchListNewFragment.this.maintPunchList.getPhoto())) {
                                        // The photo fields are copied from the local record onto
                                        // the server's returned copy so that uploadFilePunchList
                                        // sends the file under the server-assigned id. Without a
                                        // pending photo, clearForm finishes the flow instead.
                                        maintPunchList.setPhoto(TabMaintPunchListNewFragment.this.maintPunchList.getPhoto());
                                        maintPunchList.setPhotoFileSize(TabMaintPunchListNewFragment.this.maintPunchList.getPhotoFileSize());
                                        maintPunchList.setPhotoFileName(TabMaintPunchListNewFragment.this.maintPunchList.getPhotoFileName());
                                        maintPunchList.setNeedSyncPhoto(TabMaintPunchListNewFragment.this.maintPunchList.getNeedSyncPhoto());
                                        maintPunchList.setPhotoContentType(TabMaintPunchListNewFragment.this.maintPunchList.getPhotoContentType());
                                        uploadFilePunchList(maintPunchList);
                                    } else {
                                        clearForm();
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else Utils.dialogDismiss(dialog);
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    private void clearTextView(final int id) {
        // Hides the icon at start. Clearing one logic-tree level also clears every level below it,
        // deepest first. For example, clearing the asset part also clears the component and the
        // child part but keeps the assembly.
        View view = TabMaintPunchListNewFragment.view.findViewById(id);
        view.setVisibility(View.GONE);
        view.setOnClickListener(v -> {
            switch (id) {
                case R.id.clear_maint_punch_list_category:
                    clearAutocompleteMaintPunchListCategory();
                    break;

                case R.id.clear_specialty:
                    clearAutocompleteSpecialty();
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

                default:
                    break;
            }
        });
    }

    /**
     * Each clear helper follows the same three steps: empty the text, drop the selection and hide
     * the matching icon.
     */
    public void clearAutocompleteMaintPunchListCategory() {
        txtMaintPunchListCategory.setText("");
        maintPunchListCategorySelected = null;
        Utils.goneClearTextView(view, R.id.clear_maint_punch_list_category);
    }

    public void clearAutocompleteSpecialty() {
        txtSpecialty.setText("");
        specialtySelected = null;
        Utils.goneClearTextView(view, R.id.clear_specialty);
    }

    public void clearAutocompleteAssembly() {
        txtAssembly.setText("");
        assemblySelect = null;
        Utils.goneClearTextView(view, R.id.clear_assembly);
    }

    public void clearAutocompleteAssetPart() {
        txtAssetPart.setText("");
        assetPartSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part);
    }

    public void clearAutocompleteAssetPartChild() {
        txtAssetPartChild.setText("");
        assetPartChildSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part_child);
    }

    public void clearAutocompleteComponent() {
        txtComponent.setText("");
        componentSelect = null;
        Utils.goneClearTextView(view, R.id.clear_component);
    }

    private void prepareListData() {
        // If a row of the activity list is marked as selected, its status is reset to null and
        // only that row is redrawn before the shared index is cleared. The list is then refreshed
        // and the form closes with RESULT_CANCELED.
        btnNewRecordCancel.setOnClickListener(v -> {
            if (RecyclerViewAdapterMaintOrderActivity.selectedItemPositionIdx != null) {
                TabMaintOrderActivityFragment.maintOrderActivities.get(RecyclerViewAdapterMaintOrderActivity.selectedItemPositionIdx).setStatusId(null);
                TabMaintOrderActivityFragment.recyclerAdapterActivities.notifyItemChanged(RecyclerViewAdapterMaintOrderActivity.selectedItemPositionIdx);
                RecyclerViewAdapterMaintOrderActivity.selectedItemPositionIdx = null;
            }
            // UPDATE COLOR LIST
            checkUpdateMaintOrderActivityFragment();
            Utils.hideKeyboardView(context, v);
            onNewRecordCancel(true);
        });

        // Hides the keyboard before saving so any error messages and toasts are not covered.
        btnNewRecordSave.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            saveRecord();
        });

        // Exibe a estrutura completa
        if (_maintOrderActivity != null && _maintOrderActivity.isInformAssemblyComponent() && MivirioApplication.isOnline()) {
            tableLayoutCompleteLogicTree.setVisibility(View.VISIBLE);
            loadAssetOrVehicle();
        } else {
            tableLayoutCompleteLogicTree.setVisibility(View.GONE); // Offline não carrega essas informações.
        }
    }

    /**
     * Errors from the list refresh are reported and not rethrown, so a failed refresh does not
     * interrupt the save or cancel flow.
     */
    private void checkUpdateMaintOrderActivityFragment() {
        try {
            if (_tabMaintOrderActivityFragment != null) {
                _tabMaintOrderActivityFragment.prepareListOnOffLayoutData(true);
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * With an activity, the result goes to the target fragment. A cancel sends RESULT_CANCELED
     * with an empty intent; a save sends RESULT_OK with the description, predicted time, category
     * and specialty ids, plus the logic-tree ids when the activity asks for them. Without an
     * activity, the fragment just pops itself. In both cases it leaves the back stack.
     */
    public void onNewRecordCancel(boolean isCancel) {
        try {
            if (_maintOrderActivity != null) {
                try {
                    _isSaveMaintOrderActivity = false;
                    Intent intent = new Intent();
                    if (isCancel) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
                    } else { // isCancel false saveRecord
                        intent.putExtra("punch_list_description", maintPunchList.getDescription());
                        intent.putExtra("predicted_time", maintPunchList.getPredictedTime());
                        intent.putExtra("maint_punch_list_category_id", maintPunchList.getMaintPunchListCategoryId());
                        intent.putExtra("maint_punch_list_specialty_id", maintPunchList.getSpecialtyId());
                        if (_maintOrderActivity != null && _maintOrderActivity.isInformAssemblyComponent()) {
                            intent.putExtra("asset_id", maintPunchList.getAssetId());
                            intent.putExtra("vehicle_id", maintPunchList.getVehicleId());
                            intent.putExtra("assembly_id", maintPunchList.getAssemblyId());
                            intent.putExtra("asset_part_id", maintPunchList.getAssetPartId());
                            intent.putExtra("asset_part_child_id", maintPunchList.getAssetPartChildId());
                            intent.putExtra("component_id", maintPunchList.getComponentId());
                        }
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                    getFragmentManager().popBackStack();
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                }
            } else {
                getFragmentManager().popBackStack();
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }


    /**
     * The fields that must not be empty. Only the description is listed, at index 0.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(0, txtMaintPunchListDescription);
        return textViews;
    }

    /**
     * Clears each field's old error and marks every empty field with a red HTML message. It
     * returns false if any field was empty.
     */
    private boolean validateFieldsPresence() {
        boolean isValid = true;
        ArrayList<TextView> textViews = instantiateTextView();
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView _view = textViews.get(i);
            _view.setError(null);
            // Matching the empty pattern is true only for a zero-length string, so text made only
            // of spaces passes this check.
            if (_view.getText().toString().matches("")) {
                _view.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Runs every rule without returning early, so each failing field gets its own error. Focus
     * ends on the last failing field, checked in this order: category, predicted time, specialty,
     * description, predicted-time format. A missing mandatory photo only shows a toast.
     */
    private boolean validateFormInput() {
        boolean isValid = true;
        txtMaintPunchListCategory.setError(null);
        txtSpecialty.setError(null);
        txtPredictedTime.setError(null);

        // Foto de executado obrigatória
        if (_maintOrderActivity != null && _maintOrderActivity.isMandatoryPhoto() && TextUtils.isEmpty(_maintOrderActivity.getExecuted())) {
            Toast.makeText(context, context.getString(R.string.wert_mandatory_executed_photo), Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        if (MAINT_PUNCH_LIST_MANDATORY_CATEGORY) {
            // When the category is mandatory, the text alone is not enough; an object must also
            // have been picked.
            if (txtMaintPunchListCategory.getText().toString().isEmpty() || this.maintPunchListCategorySelected == null) {
                txtMaintPunchListCategory.setError(getString(R.string.wert_required_field));
                txtMaintPunchListCategory.requestFocus();
                isValid = false;
            }
        }
        // Predicted time and specialty are required together. A specialty with no time puts the
        // error on the time field; a time such as "2" with no picked specialty puts the error on
        // the specialty field.
        if (txtPredictedTime.getText().toString().isEmpty() && (!txtSpecialty.getText().toString().isEmpty() || this.specialtySelected != null)) {
            txtPredictedTime.setError(getString(R.string.wert_required_field));
            txtPredictedTime.requestFocus();
            isValid = false;
        }
        if (!txtPredictedTime.getText().toString().isEmpty() && (txtSpecialty.getText().toString().isEmpty() || this.specialtySelected == null)) {
            txtSpecialty.setError(getString(R.string.wert_required_field));
            txtSpecialty.requestFocus();
            isValid = false;
        }
        if (txtMaintPunchListDescription.getText().toString().isEmpty()) {
            txtMaintPunchListDescription.setError(getString(R.string.wert_required_field));
            txtMaintPunchListDescription.requestFocus();
            isValid = false;
        }
        // A non-empty time must match the pattern. "1.5" passes, while "1.555" or "abc" fails and
        // shows the sample format in the error.
        if (!txtPredictedTime.getText().toString().isEmpty()) {
            if (!isValidPriority(txtPredictedTime.getText().toString())) {
                txtPredictedTime.setError(getString(R.string.wert_invalid_value) + ". (Ex.: 1.55)");
                txtPredictedTime.requestFocus();
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Does nothing while the order is null. All values are copied onto maintPunchList before
     * validation runs, and the send or store step happens only when both validation passes
     * succeed.
     */
    private void saveRecord() {
        // SAVE MODE ONLINE AND OFFLINE
        if (_maintOrder != null) {
            if (_maintOrder.getId() != null) {
                // The origin id is set only when the order already has a server id. The mobile
                // reference to the order is always attached.
                maintPunchList.setMaintOrderOriginId(_maintOrder.getId());
            }
            maintPunchList.setMaintOrderOriginMobile(_maintOrder);

            // In offline mode, the activity's executed photo becomes the punch-list photo. The
            // description is prefixed with the order number, the activity number and the activity
            // task, and joined to the typed text with two HTML line breaks. Online, only the typed
            // text is stored.
            if (!MivirioApplication.isOnline()) { // SAVE MODE OFFLINE
                //Foto executado
                if (_maintOrderActivity != null && !TextUtils.isEmpty(_maintOrderActivity.getExecuted())) {
                    maintPunchList.setPhoto(_maintOrderActivity.getExecuted());
                    maintPunchList.setPhotoFileSize(_maintOrderActivity.getExecutedFileSize());
                    maintPunchList.setPhotoContentType(_maintOrderActivity.getExecutedContentType());
                    maintPunchList.setPhotoFileName(_maintOrderActivity.getExecutedFileName());
                }
                //Adiciona número da ordem e da atividade ao descritivo da pendência
                if (_maintOrder != null && _maintOrderActivity != null) {
                    String punchListDescription = getString(R.string.wert_title_default_activity_description_punchlist_origin) + " " + _maintOrder.getOrderNumber() + " " + getString(R.string.wert_title_default_activity_description_punchlist_origin_to_activity) + " " + _maintOrderActivity.getNumber() + " - " + _maintOrderActivity.getTask() + "<br><br>" + getString(R.string.wert_title_default_activity_description_punchlist) + " " + txtMaintPunchListDescription.getText().toString();
                    maintPunchList.setDescription(punchListDescription);
                } else {
                    maintPunchList.setDescription(txtMaintPunchListDescription.getText().toString());
                }
            } else { //SAVE MODE ONLINE
                maintPunchList.setDescription(txtMaintPunchListDescription.getText().toString());
            }

            // A comma is turned into a dot before parsing, so "1,25" becomes 1.25. An invalid
            // value is left unset here, and validateFormInput rejects it anyway.
            if (!txtPredictedTime.getText().toString().isEmpty()) {
                if (isValidPriority(txtPredictedTime.getText().toString())) {
                    // The pattern accepts a comma as decimal separator
                    maintPunchList.setPredictedTime(Float.parseFloat(txtPredictedTime.getText().toString().replace(',', '.')));
                }
            }
            // Company, area, the four location levels, asset and vehicle come from the order
            // whenever it carries them. For route services, populateRouteActivityInfo may
            // overwrite these values.
            if (_maintOrder.getCompany() != null) {
                maintPunchList.setCompanyId(_maintOrder.getCompany().getId());
            }
            if (_maintOrder.getArea() != null) {
                maintPunchList.setAreaId(_maintOrder.getArea().getId());
            }
            if (_maintOrder.getFirstLoc() != null) {
                maintPunchList.setFirstLocId(_maintOrder.getFirstLoc().getId());
            }
            if (_maintOrder.getSecondLoc() != null) {
                maintPunchList.setSecondLocId(_maintOrder.getSecondLoc().getId());
            }
            if (_maintOrder.getThirdLoc() != null) {
                maintPunchList.setThirdLocId(_maintOrder.getThirdLoc().getId());
            }
            if (_maintOrder.getFourthLoc() != null) {
                maintPunchList.setFourthLocId(_maintOrder.getFourthLoc().getId());
            }

            if (_maintOrder.getAsset() != null) {
                maintPunchList.setAssetId(_maintOrder.getAsset().getId());
            }

            if (_maintOrder.getVehicle() != null) {
                maintPunchList.setVehicleId(_maintOrder.getVehicle().getId());
            }

            // Both the id and the full object are stored for the category, and the same is done
            // for the specialty below.
            if (this.maintPunchListCategorySelected != null) {
                maintPunchList.setMaintPunchListCategoryId(this.maintPunchListCategorySelected.getId());
            }
            if (this.maintPunchListCategorySelected != null) {
                maintPunchList.setMaintPunchListCategory(this.maintPunchListCategorySelected);
            }

            if (this.specialtySelected != null) {
                maintPunchList.setSpecialtyId(this.specialtySelected.getId());
            }
            if (this.specialtySelected != null) {
                maintPunchList.setSpecialty(this.specialtySelected);
            }

            if (sessionUser != null) {
                maintPunchList.setUserId(sessionUser.getId());
            }

            if (sessionUser != null) {
                maintPunchList.setUsername(sessionUser.getFullName());
            }

            // RELACIONAR PUNCH LIST - ORDER ACTIVITY
            if (_maintOrderActivity != null) {
                maintPunchList.setMaintOrderActivityId(_maintOrderActivity.getId());
                if (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE ||
                        _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE) {
                    populateRouteActivityInfo();
                }
            }

            // The opening time in UTC and the sync flag are set again on every save attempt.
            maintPunchList.setOpenedAt(Utils.getDateTimeUTC());
            maintPunchList.setNeedSync(true);

            if (validateFieldsPresence() && validateFormInput()) {
                this.checkOnlineMode();
            }
        }
    }

    /**
     * Requires the whole string to match the pattern, not just a prefix.
     */
    private boolean isValidPriority(final String priority) {
        Matcher matcher = sPatternPriority.matcher(priority);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * The activity keeps ids as strings, so they are parsed here. For each location, a loaded
     * object takes priority over its string id. An unparsable id such as "x1" is caught and
     * logged, and every assignment after it is skipped.
     */
    private void populateRouteActivityInfo() {
        try {
            if (_maintOrderActivity.getAssetId() != null) {
                maintPunchList.setAssetId(Integer.parseInt(_maintOrderActivity.getAssetId()));
            }

            if (_maintOrderActivity.getVehicleId() != null) {
                maintPunchList.setVehicleId(Integer.parseInt(_maintOrderActivity.getVehicleId()));
            }

            if (_maintOrderActivity.getFirstLoc() != null) {
                maintPunchList.setFirstLocId(_maintOrderActivity.getFirstLoc().getId());
            } else if (_maintOrderActivity.getFirstLocId() != null) {
                maintPunchList.setFirstLocId(Integer.valueOf(_maintOrderActivity.getFirstLocId()));
            }

            if (_maintOrderActivity.getSecondLoc() != null) {
                maintPunchList.setSecondLocId(_maintOrderActivity.getSecondLoc().getId());
            } else if (_maintOrderActivity.getSecondLocId() != null) {
                maintPunchList.setSecondLocId(Integer.valueOf(_maintOrderActivity.getSecondLocId()));
            }

            if (_maintOrderActivity.getThirdLoc() != null) {
                maintPunchList.setThirdLocId(_maintOrderActivity.getThirdLoc().getId());
            } else if (_maintOrderActivity.getThirdLocId() != null) {
                maintPunchList.setThirdLocId(Integer.valueOf(_maintOrderActivity.getThirdLocId()));
            }

            if (_maintOrderActivity.getFourthLoc() != null) {
                maintPunchList.setFourthLocId(_maintOrderActivity.getFourthLoc().getId());
            } else if (_maintOrderActivity.getFourthLocId() != null) {
                maintPunchList.setFourthLocId(Integer.valueOf(_maintOrderActivity.getFourthLocId()));
            }

            // For an activity that asks for assembly or component data, each picked logic-tree
            // item is written to both records: onto the activity as an object plus a string id,
            // and onto the punch list as an int id. These override the route values set above.
            if (_maintOrderActivity != null && _maintOrderActivity.isInformAssemblyComponent()) {
                if (assetSelect != null) {
                    _maintOrderActivity.setAsset(assetSelect);
                    _maintOrderActivity.setAssetId(String.valueOf(assetSelect.getId()));
                    maintPunchList.setAssetId(assetSelect.getId());
                }
                if (vehicleSelect != null) {
                    _maintOrderActivity.setVehicle(vehicleSelect);
                    _maintOrderActivity.setVehicleId(String.valueOf(vehicleSelect.getId()));
                    maintPunchList.setVehicleId(vehicleSelect.getId());
                }
                if (assemblySelect != null) {
                    _maintOrderActivity.setAssembly(assemblySelect);
                    _maintOrderActivity.setAssemblyId(String.valueOf(assemblySelect.getId()));
                    maintPunchList.setAssemblyId(assemblySelect.getId());
                }
                if (assetPartSelect != null) {
                    _maintOrderActivity.setAssetPart(assetPartSelect);
                    _maintOrderActivity.setAssetPartId(String.valueOf(assetPartSelect.getId()));
                    maintPunchList.setAssetPartId(assetPartSelect.getId());
                }
                if (assetPartChildSelect != null) {
                    _maintOrderActivity.setAssetPartChild(assetPartChildSelect);
                    _maintOrderActivity.setAssetPartChildId(String.valueOf(assetPartChildSelect.getId()));
                    maintPunchList.setAssetPartChildId(assetPartChildSelect.getId());
                }
                if (componentSelect != null) {
                    _maintOrderActivity.setComponent(componentSelect);
                    _maintOrderActivity.setComponentId(String.valueOf(componentSelect.getId()));
                    maintPunchList.setComponentId(componentSelect.getId());
                }
            }
        } catch (Exception ex) {
            MivirioLog.e(TAG, "Id inválido");
        }
    }

    /**
     * The success toast is skipped in save-activity mode. The text fields are emptied, but the
     * selection fields keep their objects. onNewRecordCancel(false) then returns the saved values
     * and pops the fragment.
     */
    public void clearForm() {
        if (!_isSaveMaintOrderActivity) { // MESSAGE IN SAVE LIST
            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        }
        txtMaintPunchListDescription.setText("");
        txtPredictedTime.setText("");
        txtMaintPunchListCategory.setText("");
        txtSpecialty.setText("");

        txtAsset.setText("");
        txtVehicle.setText("");
        txtAssembly.setText("");
        txtAssetPart.setText("");
        txtAssetPartChild.setText("");
        txtComponent.setText("");
        onNewRecordCancel(false);
    }

    /**
     * Shows each non-null selection, then fills in the parents implied by deeper selections: an
     * asset part sets the assembly; a child sets the assembly and the part; a component sets all
     * three. Levels are handled top-down, so a deeper item's parent replaces an earlier pick.
     * Afterwards the clear icons are shown and configFields runs again.
     */
    public void fillAutomaticTextRecyclerView() {
        if (this.maintPunchListCategorySelected != null) {
            txtMaintPunchListCategory.setText(this.maintPunchListCategorySelected.toString());
        }
        if (this.specialtySelected != null) {
            txtSpecialty.setText(this.specialtySelected.toString());
        }
        if (this.assetSelect != null) {
            txtAsset.setText(this.assetSelect.toString());
        }

        if (this.vehicleSelect != null) {
            txtVehicle.setText(this.vehicleSelect.toString());
        }

        if (this.assemblySelect != null) {
            txtAssembly.setText(this.assemblySelect.toString());
        }

        if (this.assetPartSelect != null) {
            txtAssetPart.setText(this.assetPartSelect.toString());
            // A parent is adopted only when the item carries both the parent's id and the loaded
            // parent object.
            if (this.assetPartSelect.getAssemblyId() != null && this.assetPartSelect.getAssembly() != null) {
                txtAssembly.setText(this.assetPartSelect.getAssembly().toString());
                this.assemblySelect = this.assetPartSelect.getAssembly();
            }
        }

        if (this.assetPartChildSelect != null) {
            txtAssetPartChild.setText(this.assetPartChildSelect.toString());
            if (this.assetPartChildSelect.getAssemblyId() != null && this.assetPartChildSelect.getAssembly() != null) {
                txtAssembly.setText(this.assetPartChildSelect.getAssembly().toString());
                this.assemblySelect = this.assetPartChildSelect.getAssembly();
            }
            if (this.assetPartChildSelect.getAssetPartId() != null && this.assetPartChildSelect.getAssetPart() != null) {
                txtAssetPart.setText(this.assetPartChildSelect.getAssetPart().toString());
                this.assetPartSelect = this.assetPartChildSelect.getAssetPart();
            }
        }

        if (this.componentSelect != null) {
            txtComponent.setText(this.componentSelect.toString());
            if (this.componentSelect.getAssemblyId() != null && this.componentSelect.getAssembly() != null) {
                txtAssembly.setText(this.componentSelect.getAssembly().toString());
                this.assemblySelect = this.componentSelect.getAssembly();
            }
            if (this.componentSelect.getAssetPartId() != null && this.componentSelect.getAssetPart() != null) {
                txtAssetPart.setText(this.componentSelect.getAssetPart().toString());
                this.assetPartSelect = this.componentSelect.getAssetPart();
            }
            if (this.componentSelect.getAssetPartChildId() != null && this.componentSelect.getAssetPartChild() != null) {
                txtAssetPartChild.setText(this.componentSelect.getAssetPartChild().toString());
                this.assetPartChildSelect = this.componentSelect.getAssetPartChild();
            }
        }
        validateClearButton();
        configFields();
    }

    /**
     * Only shows icons, never hides them; hiding is done by the clear helpers. Asset and vehicle
     * have no clear icons.
     */
    private void validateClearButton() {
        if (this.assemblySelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_assembly);
        }

        if (this.assetPartSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset_part);
        }

        if (this.assetPartChildSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset_part_child);
        }

        if (this.componentSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_component);
        }

        if (this.maintPunchListCategorySelected != null) {
            Utils.visibleClearTextView(view, R.id.clear_maint_punch_list_category);
        }
        if (this.specialtySelected != null) {
            Utils.visibleClearTextView(view, R.id.clear_specialty);
        }
    }

    /**
     * The picker is added on top of this fragment, not swapped in for it. It goes into the
     * activity container when an activity exists and into the punch-list container otherwise. It
     * is put on the back stack so closing the picker returns here.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (_maintOrderActivity != null) {
            fragmentTransaction.add(R.id.fragment_frame_layout_maint_order_activity_main, fragment);
        } else {
            fragmentTransaction.add(R.id.fragment_frame_layout_maint_punch_list, fragment);
        }
        fragmentTransaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * The filter for the category and specialty pickers: the session user, the offline area users,
     * the order and the order's area when present.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView fg = new FilterRecyclerView();
        fg.setSessionUser(sessionUser);
        fg.setAreaUser(areaUsers);
        fg.setMaintOrder(_maintOrder);
        if (_maintOrder != null && _maintOrder.getArea() != null) {
            fg.setArea(_maintOrder.getArea());
        }
        return fg;
    }

    /**
     * The filter for the logic-tree pickers. It carries only the current tree selections and the
     * area users, so the lists can narrow to the chosen branch.
     */
    private FilterRecyclerView getFilterStructureRecyclerView() {
        FilterRecyclerView fg = new FilterRecyclerView();
        fg.setAreaUser(areaUsers);
        fg.setAsset(assetSelect);
        fg.setVehicle(vehicleSelect);
        fg.setAssembly(assemblySelect);
        fg.setAssetPart(assetPartSelect);
        fg.setAssetPartChild(assetPartChildSelect);
        fg.setComponent(componentSelect);
        return fg;
    }

    /**
     * Each tap opens a picker with this fragment as its target and a distinct request code. The
     * asset-part and child-part pickers share one request code; they are told apart by the
     * "is_asset_part_child" argument and by the key of the id they return.
     */
    private void prepareRecyclerView() {
        txtMaintPunchListCategory.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            ListViewMaintPunchListCategory listViewMaintPunchListCategory = new ListViewMaintPunchListCategory();
            listViewMaintPunchListCategory.setFilterRecyclerView(getFilterRecyclerView());
            listViewMaintPunchListCategory.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_PUNCH_LIST_CATEGORY);
            transactionRecyclerView(listViewMaintPunchListCategory);
        });

        txtSpecialty.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewSpecialty listViewSpecialty = new ListViewSpecialty();
            listViewSpecialty.setFilterRecyclerView(getFilterRecyclerView());
            listViewSpecialty.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_SPECIALTY);
            transactionRecyclerView(listViewSpecialty);
        });

        txtAssembly.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            args.putInt("asset_type_id", AssetType.ASSEMBLY);
            ListViewAssembly listViewAssembly = new ListViewAssembly();
            listViewAssembly.setFilterRecyclerView(getFilterStructureRecyclerView());
            listViewAssembly.setArguments(args);
            listViewAssembly.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY);
            transactionRecyclerView(listViewAssembly);
        });

        txtAssetPart.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            args.putBoolean("is_asset_part_child", false);

            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();
            listViewAssetPart.setFilterRecyclerView(getFilterStructureRecyclerView());
            listViewAssetPart.setArguments(args);
            listViewAssetPart.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART);

            transactionRecyclerView(listViewAssetPart);
        });

        txtAssetPartChild.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            args.putBoolean("is_asset_part_child", true);

            ListViewAssetPart listViewAssetPartChild = new ListViewAssetPart();
            listViewAssetPartChild.setFilterRecyclerView(getFilterStructureRecyclerView());
            listViewAssetPartChild.setArguments(args);
            listViewAssetPartChild.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART);

            transactionRecyclerView(listViewAssetPartChild);
        });

        txtComponent.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            args.putInt("asset_type_id", AssetType.COMPONENT);

            ListViewComponent listViewComponent = new ListViewComponent();
            listViewComponent.setFilterRecyclerView(getFilterStructureRecyclerView());
            listViewComponent.setArguments(args);
            listViewComponent.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_COMPONENT);
            transactionRecyclerView(listViewComponent);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..."+requestCode+"...."+resultCode+" Intent "+data);
        //SCANNER
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // For category and specialty, the JSON extra is decoded when online; otherwise the
            // record is read from the local database by id. Any exception is shown, and the
            // earlier selection is kept.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_PUNCH_LIST_CATEGORY && data.hasExtra("maint_punch_list_category_id")) {
                try {

                    MivirioLog.i(TAG, ">>>>>>>>>> MAINT_PUNCH_LIST_CATEGORY_ID..."+data.getExtras().getInt("maint_punch_list_category_id"));
                    if (MivirioApplication.isOnline() && data.hasExtra("maint_punch_list_category")) {
                        this.maintPunchListCategorySelected = gson.fromJson(data.getExtras().getString("maint_punch_list_category"), MaintPunchListCategory.class);
                    } else { //FindByID RecyclerView MODE OFFLINE
                        this.maintPunchListCategorySelected = databaseHelper.getMaintPunchListCategoryDao().queryForId(data.getExtras().getInt("maint_punch_list_category_id"));
                    }

                    MivirioLog.i(TAG, ">>>>>>>>>> maintPunchListCategorySelected..."+maintPunchListCategorySelected.toString());

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // QUANDO É TIRADA A FOTO PELA CAMERA ESSE É O CODIGO DE RETURN
            if (requestCode == TablesFieldsNames.REQUEST_IMAGE_CAPTURE) {
                // The path is resolved from the saved file Uri. Only an existing file gets a
                // preview and a resize on the worker thread. The callback posts afterResize back
                // to the UI thread, so the photo fields are set only after the file has been
                // recompressed.
                mediaStorageDir = null;
                if (nameFile != null) {
                    String nameImage = FileUtils.getPath(getActivity().getApplicationContext(), this.nameFile);
                    MivirioLog.i(TAG, "nameImage: " + nameImage);
                    if (nameImage != null) {
                        mediaStorageDir = new File(nameImage);
                    }
                    if (mediaStorageDir != null && mediaStorageDir.exists()) {
                        MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + nameImage);
                        openFileExecuted(mediaStorageDir);
                        TabMaintOrderActivityFragment.ResizeCallback callback = () -> ((Activity) context).runOnUiThread(this::afterResize);
                        executorService.execute(() -> threadResize(mediaStorageDir, callback));
                    }
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_SPECIALTY && data.hasExtra("specialty_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> SPECIALTY_ID..."+data.getExtras().getInt("specialty_id"));
                    if (MivirioApplication.isOnline() && data.hasExtra("specialty")) {
                        this.specialtySelected = gson.fromJson(data.getExtras().getString("specialty"), Specialty.class);
                    } else { // findByID RecyclerView MODE OFFLINE
                        this.specialtySelected = databaseHelper.getSpecialtyDao().queryForId(data.getExtras().getInt("specialty_id"));
                    }

                    MivirioLog.i(TAG, ">>>>>>>>>> specialtySelected..."+specialtySelected.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY && data.hasExtra("assembly_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> ASSEMBLY_ID..."+data.getExtras().getInt("assembly_id"));
                    // Assembly, component and asset part are read only from the JSON extra while
                    // online. In offline mode, these branches leave the earlier selection
                    // unchanged.
                    if (MivirioApplication.isOnline() && data.hasExtra("assembly")) {
                        this.assemblySelect = gson.fromJson(data.getExtras().getString("assembly"), Assembly.class);
                    }

                    MivirioLog.i(TAG, ">>>>>>>>>> assemblySelect..."+assemblySelect.toString());

                    // LIMPAR O TREE
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_COMPONENT && data.hasExtra("component_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> COMPONENT_ID..."+data.getExtras().getInt("component_id"));
                    if (MivirioApplication.isOnline() && data.hasExtra("component")) {
                        this.componentSelect = gson.fromJson(data.getExtras().getString("component"), Component.class);
                    }

                    MivirioLog.i(TAG, ">>>>>>>>>> componentSelect..."+componentSelect.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // Both extras are checked separately, so one result could set a part and a child part
            // in a single pass.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_PART) {
                if (data.hasExtra("asset_part_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> ASSET_PART_ID..."+data.getExtras().getInt("asset_part_id"));
                        if (MivirioApplication.isOnline() && data.hasExtra("asset_part")) {
                            this.assetPartSelect = gson.fromJson(data.getExtras().getString("asset_part"), AssetPart.class);
                        }

                        MivirioLog.i(TAG, ">>>>>>>>>> assetPartSelect..."+assetPartSelect.toString());
                        // LIMPAR O TREE
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

                if (data.hasExtra("asset_part_child_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> ASSET_PART_CHILD_ID..."+data.getExtras().getInt("asset_part_child_id"));
                        if (MivirioApplication.isOnline() && data.hasExtra("asset_part_child")) {
                            this.assetPartChildSelect = gson.fromJson(data.getExtras().getString("asset_part_child"), AssetPart.class);
                        }

                        MivirioLog.i(TAG, ">>>>>>>>>> assetPartChildSelect..."+assetPartChildSelect.toString());
                        // LIMPAR O TREE
                        clearAutocompleteComponent();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
            // Runs after every RESULT_OK, including the camera result, so the form always reflects
            // the current selections.
            fillAutomaticTextRecyclerView();
        }

        //SCANNER
        if (result != null) {
            // Empty scan contents, such as a cancelled scan, are ignored.
            if (result.getContents() != null) {
                if (_isQrCode) {
                    getQrCode(result.getContents());
                } else {
                    getBarCode(result.getContents());
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Uses the activity's asset id when it is non-empty, otherwise its vehicle id. With neither,
     * no request is made. A string that does not parse as an int is reported as an error.
     */
    public void loadAssetOrVehicle() {
        if (MivirioApplication.isOnline()) {
            String assetId = "";
            if (_maintOrderActivity.getAssetId() != null && !_maintOrderActivity.getAssetId().isEmpty()) {
                assetId = _maintOrderActivity.getAssetId();
            } else if (_maintOrderActivity.getVehicleId() != null && !_maintOrderActivity.getVehicleId().isEmpty()) {
                assetId = _maintOrderActivity.getVehicleId();
            }

            if (!assetId.isEmpty()) {
                try {
                    getAssetOrVehicle(Integer.parseInt(assetId));
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                }
            }
        }
    }

    /**
     * Fetches the record for the id. Type ASSET becomes the asset and clears the vehicle; type
     * VEHICLE does the reverse. Any other type leaves both unchanged before the refresh. The wait
     * dialog is hidden on every path, including when there is no connection.
     */
    public void getAssetOrVehicle(int id) {
        viewDialog.showDialog();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        MivirioClient.getInstance().getAssetQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
            @Override
            public void onResponse(GenericResponsePost<Component> assetQrCodeRecordResult) {
                if (assetQrCodeRecordResult != null && assetQrCodeRecordResult.getData() != null) {
                    Component asset = assetQrCodeRecordResult.getData();
                    if (asset != null) {
                        if (asset.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = asset;
                            vehicleSelect = null;
                        } else if (asset.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = asset;
                        }
                        fillAutomaticTextRecyclerView();
                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                }
                viewDialog.hideDialog();
            }
            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
            }
        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + String.valueOf(item.getItemId()));
        // Both scans are started from this fragment so the result returns to onActivityResult. QR
        // reads only QR_CODE in portrait; barcode reads every format in landscape. The flag is set
        // before the scan starts so the result is routed correctly.
        switch (item.getItemId()) {
            case R.id.read_qrcode:
                MivirioLog.i(TAG, "QRCODE");
                _isQrCode = true;
                IntentIntegrator integratorQR = IntentIntegrator.forFragment(this);
                integratorQR.setDesiredBarcodeFormats("QR_CODE");
                integratorQR.setPrompt(context.getString(R.string.wert_scan_qr_code));
                integratorQR.setCameraId(0);
                integratorQR.setOrientationLocked(true);
                integratorQR.setBeepEnabled(true);
                integratorQR.setCaptureActivity(CaptureActivityPortrait.class);
                integratorQR.initiateScan();
                return true;
            case R.id.barcode:
                MivirioLog.i(TAG, "BARCODE");
                _isQrCode = false;
                IntentIntegrator integrator = IntentIntegrator.forFragment(this);
                integrator.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
                integrator.setPrompt(context.getString(R.string.wert_scan_barcode));
                integrator.setCameraId(0);
                integrator.setOrientationLocked(true);
                integrator.setBeepEnabled(true);
                integrator.setCaptureActivity(CaptureActivityLandscape.class);
                integrator.initiateScan();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first because configFields can call this method again with the saved
        // menu. Without clearing, items would be inflated twice.
        menu.clear();
        inflater.inflate(R.menu.menu_qrcode_and_barcode, menu);
        // STORE MENU
        mMenu = menu;
        mMenuInflater = inflater;

        Integer areaId = null;
        if (areaSelect != null) {
            areaId = areaSelect.getId();
        }

        // The setting is looked up for the area that configFields took from the order, or for a
        // null area id. It controls only the visibility of the first menu item.
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaId)) {
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * The scanned text is parsed as JSON into a table name and an id. The lower tree levels are
     * cleared first, while the asset or vehicle root is kept. Malformed JSON, or a null table
     * name, which makes the string switch throw, ends in the catch and a toast.
     */
    public void getQrCode(String RawValue) {
        try {
            Gson gson = new Gson();
            MivirioQrCode mivirioQrCode = gson.fromJson(RawValue, MivirioQrCode.class);
            MivirioLog.i("QRCode: ", RawValue);
            clearQRCodeFields();

            switch (mivirioQrCode.getTable()) {
                case "assets":
                    if (MivirioApplication.isOnline()) {
                        getAsset(mivirioQrCode.getId());
                    } else { // MODE OFFLINE
                        try {
                            Asset asset = MivirioDao.getAssetById(databaseHelper, mivirioQrCode.getId());
                            if (asset != null) {
                                // Se for Vehicle valida se está configurado
                                if ((asset.getAssetTypeId() == AssetType.ASSET || asset.getAssetTypeId() == AssetType.VEHICLE) &&
                                        (asset.getAssetTypeId() != AssetType.VEHICLE ||
                                                (asset.getAssetTypeId() == AssetType.VEHICLE &&
                                                        MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId())))) {
                                    if (asset.getAssetTypeId() == AssetType.ASSET) {
                                        assetSelect = asset;
                                        vehicleSelect = null;
                                    } else if (asset.getAssetTypeId() == AssetType.VEHICLE) {
                                        assetSelect = null;
                                        vehicleSelect = asset;
                                    }
                                } else {
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                }
                                fillAutomaticTextRecyclerView();
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

                case "asset_parts":
                    // Asset-part codes are resolved only online. In offline mode, the scan clears
                    // the lower levels and nothing else happens.
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(mivirioQrCode.getId());
                    }
                    break;

                default:
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
        }
    }

    public void getBarCode(String RawValue) {
        try {
            MivirioLog.i("BarCode: ", RawValue);
            clearQRCodeFields();

            // Resolution of the raw value is delegated to a helper that answers through the
            // callback. A failure goes to populateLogicTree with null, which shows the no-barcode
            // toast.
            Utils.getBarCode(databaseHelper, RawValue, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object objCategory) {
                    populateLogicTree(objCategory);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    populateLogicTree(null);
                }
            });
        } catch (Exception e) {
            Utils.errorShows(e);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dispatches on the lowercase simple class name. Assemblies and components are resolved
     * through getAsset, and asset parts through getAssetPart; all three only online. The refresh
     * below runs at once, before any network answer, and the lookup callbacks refresh the form
     * again afterwards.
     */
    public void populateLogicTree(Object object) {
        if (object != null) {
            String className = object.getClass().getSimpleName();
            switch (className.toLowerCase()) {
                case "assembly":
                    if (MivirioApplication.isOnline()) {
                        Assembly assembly = (Assembly) object;
                        getAsset(assembly.getId());
                    }
                    break;
                case "component":
                    if (MivirioApplication.isOnline()) {
                        Component component = (Component) object;
                        getAsset(component.getId());
                    }
                    break;
                case "assetpart":
                    if (MivirioApplication.isOnline()) {
                        AssetPart assetPart = (AssetPart) object;
                        getAssetPart(assetPart.getId());
                    }
                    break;
            }
            fillAutomaticTextRecyclerView();
        } else {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resolves a scanned item below the root. ASSET and VEHICLE records are rejected here with a
     * toast. A component or assembly is accepted only if it belongs to the currently selected
     * asset or vehicle; choosing one clears the other. With no root selected, it is rejected.
     */
    public void getAsset(int id) {
        viewDialog.showDialog();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        MivirioClient.getInstance().getAssetQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
            @Override
            public void onResponse(GenericResponsePost<Component> assetQrCodeRecordResult) {
                viewDialog.hideDialog();
                if (assetQrCodeRecordResult != null && assetQrCodeRecordResult.getData() != null) {
                    Component component = assetQrCodeRecordResult.getData();
                    if (component != null) {
                        MivirioLog.i("QRCODE", component.toString());

                        // VALIDAR MODELOS QUE PODEM SER APONTADOS COMO APONTAMENTO
                        if ((MivirioApplication.isOnline() || (!MivirioApplication.isOnline() &&
                                (component.getAssetTypeId() == AssetType.ASSET || component.getAssetTypeId() == AssetType.VEHICLE))) &&
                                (component.getAssetTypeId() != AssetType.VEHICLE ||
                                        (component.getAssetTypeId() == AssetType.VEHICLE &&
                                                MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, component.getAreaId())))) { // Se for Vehicle valida se está configurado

                            if (component.getAssetTypeId() == AssetType.ASSET || component.getAssetTypeId() == AssetType.VEHICLE) {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                            } else if (component.getAssetTypeId() == AssetType.COMPONENT) { // COMPONENT
                                // An item whose parent is a vehicle has that parent moved into its
                                // vehicle fields and its asset fields cleared. Only then can the
                                // ownership check below compare it with the selected vehicle.
                                if (component != null && component.getAsset() != null && component.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                                    component.setVehicle(component.getAsset());
                                    component.setVehicleId(component.getAssetId());

                                    component.setAsset(null);
                                    component.setAssetId(null);
                                }
                                if (assetSelect != null) {
                                    if (component.getAssetId() != null && assetSelect.getId() == component.getAssetId()) {
                                        assemblySelect = null;
                                        componentSelect = component;
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                    }
                                } else if (vehicleSelect != null) {
                                    if (component.getVehicleId() != null && vehicleSelect.getId() == component.getVehicleId()) {
                                        assemblySelect = null;
                                        componentSelect = component;
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                }
                            } else if (component.getAssetTypeId() == AssetType.ASSEMBLY) { // ASSEMBLY
                                // An assembly is converted from the generic record type the
                                // endpoint returns. It then goes through the same vehicle move and
                                // ownership check as a component.
                                Assembly assembly = component.convertToAssembly();

                                if (assembly != null && assembly.getAsset() != null && assembly.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                                    assembly.setVehicle(assembly.getAsset());
                                    assembly.setVehicleId(assembly.getAssetId());

                                    assembly.setAsset(null);
                                    assembly.setAssetId(null);
                                }
                                if (assetSelect != null) {
                                    if (assembly.getAssetId() != null && assetSelect.getId() == assembly.getAssetId()) {
                                        assemblySelect = assembly;
                                        componentSelect = null;
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                    }
                                } else if (vehicleSelect != null) {
                                    if (assembly.getVehicleId() != null && vehicleSelect.getId() == assembly.getVehicleId()) {
                                        assemblySelect = assembly;
                                        componentSelect = null;
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }
                        fillAutomaticTextRecyclerView();
                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
            }
        });
    }

    /**
     * Resolves a scanned asset part. A vehicle parent is moved into the vehicle fields. The part
     * must belong to the selected asset or vehicle. A record that has its own parent part becomes
     * the child selection; otherwise it becomes the part selection.
     */
    public void getAssetPart(int id) {
        viewDialog.showDialog();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        MivirioClient.getInstance().getAssetPartQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<AssetPart>>() {
            @Override
            public void onResponse(GenericResponsePost<AssetPart> assetPartResponseQrCode) {
                viewDialog.hideDialog();
                if (assetPartResponseQrCode != null && assetPartResponseQrCode.getData() != null) {
                    AssetPart assetPart = assetPartResponseQrCode.getData();
                    if (assetPart != null) {

                        if (assetPart != null && assetPart.getAsset() != null && assetPart.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                            assetPart.setVehicle(assetPart.getAsset());
                            assetPart.setVehicleId(assetPart.getAsset().getId());

                            assetPart.setAsset(null);
                            assetPart.setAssetId(null);
                        }

                        if (assetSelect != null) {
                            if (assetPart.getAssetId() != null && assetSelect.getId() == assetPart.getAssetId()) {
                                if (assetPart.getAssetPart() != null) {
                                    assetPartChildSelect = assetPart;
                                } else {
                                    assetPartSelect = assetPart;
                                }
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                            }
                        } else if (vehicleSelect != null) {
                            if (assetPart.getVehicleId() != null && vehicleSelect.getId() == assetPart.getVehicleId()) {
                                if (assetPart.getAssetPart() != null) {
                                    assetPartChildSelect = assetPart;
                                } else {
                                    assetPartSelect = assetPart;
                                }
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                        }

                        fillAutomaticTextRecyclerView();
                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_parts", context));
            }
        });
    }



    /**
     * Clears only the four levels below the root, both objects and texts. The selected asset or
     * vehicle stays, so the next scan is checked against the same root.
     */
    private void clearQRCodeFields() {
        MivirioLog.i(TAG, "clearQRCodeFields");
        this.assemblySelect = null;
        this.assetPartSelect = null;
        this.assetPartChildSelect = null;
        this.componentSelect = null;

        txtAssembly.setText("");
        txtAssetPart.setText("");
        txtAssetPartChild.setText("");
        txtComponent.setText("");
    }

    // GET A PHOTO FROM CAMERA HIGH DEFINITION
    private void dispatchTakePictureIntent() {
        // Launches only if some app can handle the capture intent. The camera gets a content Uri
        // through the file provider authority, while nameFile keeps the plain file Uri so
        // onActivityResult can find the path again.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // ENSURE THAT THERE'S A CAMERA ACTIVITY TO HANDLE THE INTENT
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // create a file to save the image
            File photoFile = getTempFile();
            nameFile = Uri.fromFile(photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", photoFile));
            startActivityForResult(takePictureIntent, TablesFieldsNames.REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * The folder is the activity's directory, or the punch list's when there is no activity, with
     * "New" appended. It is created if missing. File names use the current time to the second, so
     * two photos taken in the same second get the same name.
     */
    public File getTempFile() {
        String dir;
        if (_maintOrderActivity != null) {
            dir = Utils.directoryActivity(_maintOrderActivity) + "New";
        } else {
            dir = Utils.directoryPunchList(maintPunchList) + "New";
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(folder, "IMG_" + date + ".png");
    }

    // ABRE O ARQUIVO EXECUTADO SETADO PELA FOTO
    public void openFileExecuted(File file) {
        // The preview loads the file directly and falls back to a placeholder drawable if loading
        // fails.
        Picasso.get().load(file).error(R.drawable.ic_action_picture).into(executedFile);
        MivirioLog.i(TAG, "O Arquivo existe " + file.getAbsolutePath());
        executedFile.setOnClickListener(null);
        // Tapping opens the image viewer. When connected, the activity's executed path is used
        // first, then the punch-list photo. A path containing "/system" that does not start with
        // "http" gets the device URL prefix. A non-empty source is passed as URL_IMAGE; otherwise,
        // or offline, the local file goes as PATH_IMAGE.
        executedFile.setOnClickListener(view -> {
            try {
                Bundle extras = new Bundle();

                if (Utils.isConnected(context)) {
                    String dataSource = "";
                    if (_maintOrderActivity != null && _maintOrderActivity.getExecuted() != null && !_maintOrderActivity.getExecuted().equals("")) {
                        dataSource = _maintOrderActivity.getExecuted();
                        if (deviceRegistration != null && dataSource != null && dataSource.contains("/system") && !dataSource.startsWith("http")) {
                            dataSource = deviceRegistration.getApplicationDevice().getUrl() + _maintOrderActivity.getExecuted();
                        }
                    } else if (maintPunchList != null && maintPunchList.getPhoto() != null && !maintPunchList.getPhoto().equals("")) {
                        dataSource = maintPunchList.getPhoto();
                        if (deviceRegistration != null && dataSource != null && dataSource.contains("/system") && !dataSource.startsWith("http")) {
                            dataSource = deviceRegistration.getApplicationDevice().getUrl() + maintPunchList.getPhoto();
                        }
                    }
                    if (dataSource == null || dataSource.isEmpty()) {
                        extras.putString("PATH_IMAGE", file.getAbsolutePath());
                    } else {
                        extras.putString("URL_IMAGE", dataSource);
                    }
                } else {
                    extras.putString("PATH_IMAGE", file.getAbsolutePath());
                }

                Intent intent = new Intent(context, ImageViewActivity.class);
                // A new task flag is needed because this starts from the fragment's context, and
                // the viewer is kept out of the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtras(extras);

                context.startActivity(intent);
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        });
    }

    // SAVE AFTER RESIZE IMAGE EXECUTED
    private void afterResize() {
        // Runs on the UI thread once the resize has finished. The activity's executed fields take
        // priority over the punch-list photo fields. The file size is the rewritten file's length
        // cast to int, the thumbnail is cleared and the photo is flagged for sync.
        if (_maintOrderActivity != null) {
            // SAVE INFO EXECUTED
            _maintOrderActivity.setExecuted(mediaStorageDir.getAbsolutePath());
            _maintOrderActivity.setExecutedFileSize((int) mediaStorageDir.length());
            _maintOrderActivity.setExecutedContentType("image/jpeg");
            _maintOrderActivity.setExecutedFileName(mediaStorageDir.getName());
            _maintOrderActivity.setExecutedThumbnail(null);
            _maintOrderActivity.setNeedSyncExecuted(true);
        } else if (maintPunchList != null) {
            // SAVE INFO EXECUTED
            maintPunchList.setPhoto(mediaStorageDir.getAbsolutePath());
            maintPunchList.setPhotoFileSize((int) mediaStorageDir.length());
            maintPunchList.setPhotoContentType("image/jpeg");
            maintPunchList.setPhotoFileName(mediaStorageDir.getName());
            maintPunchList.setPhotoThumbnail(null);
            maintPunchList.setNeedSyncPhoto(true);
        }
    }

    // SEND FILE EXECUTED PAR TA ATIVIDADE DE ORDEM DE SERVIÇO - EXECUTED
    public void uploadFileActivity(MaintOrderActivity maintOrderActivity) {
        try {
            // A null path only logs and never sends the punch list. A missing file skips the
            // upload and goes straight to sendData. An existing file is sent as the multipart part
            // "executed" after a fresh sign-in, and sendData runs only after that upload succeeds.
            if (maintOrderActivity.getExecuted() != null) {
                File file = new File(maintOrderActivity.getExecuted());
                if (file.exists()) {
                    final ProgressDialog dialog = ProgressDialog.show(this.context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                // create RequestBody instance from file
                                RequestBody requestFile = RequestBody.create(MediaType.parse(maintOrderActivity.getExecutedContentType()), file);
                                // MultipartBody.Part is used to send also the actual file name
                                MultipartBody.Part body = MultipartBody.Part.createFormData("executed", file.getName(), requestFile);
                                MivirioClient.getSynchronizeServiceFilePost().
                                        uploadExecutedActivity(maintOrderActivity.getId(), !MivirioApplication.isOnline(), MivirioClient.token, body).
                                        enqueue(new Callback<GenericResponsePostNew<MaintOrderActivity>>() {
                                            @Override
                                            public void onResponse(Call<GenericResponsePostNew<MaintOrderActivity>> call, Response<GenericResponsePostNew<MaintOrderActivity>> response) {
                                                Utils.dialogDismiss(dialog);
                                                if (response.isSuccessful()) {
                                                    // Success is read from the response metadata as the
                                                    // string "true". A well-formed response without that
                                                    // value is shown as an error, and the punch list is
                                                    // not sent.
                                                    if ("true".equals(response.body().getMeta().getSuccess())) {
                                                        // EXECUTE AFTER SEND FILE ORDER ACTIVITY CALL POST
                                                        sendData();
                                                    } else { // ALERT RETURN
                                                        HTTPResponse error = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                                                    }
                                                } else { // ALERT RETURN
                                                    HTTPResponse error = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<GenericResponsePostNew<MaintOrderActivity>> call, Throwable t) {
                                                Utils.dialogDismiss(dialog);
                                                HTTPResponse error = new HTTPResponse(1, false, t.getMessage());
                                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                                            }
                                        });
                            } else Utils.dialogDismiss(dialog);
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            // ERROR
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                        }
                    });
                } else {
                    MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath() + " não existe");
                    sendData();
                }
            } else {
                MivirioLog.i(TAG, "Não achou o arquivo da atividade... " + maintOrderActivity.toString());
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    // SEND PHOTO FILE OF THE PUNCH LIST
    public void uploadFilePunchList(MaintPunchList maintPunchList) {
        try {
            // Sends the photo as the multipart part "photo" under the server id, after a fresh
            // sign-in. Only a successful upload calls clearForm and ends the flow. A missing file
            // or null path just logs and leaves the form open.
            if (maintPunchList.getPhoto() != null) {
                File file = new File(maintPunchList.getPhoto());
                if (file.exists()) {
                    final ProgressDialog dialog = ProgressDialog.show(this.context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                // create RequestBody instance from file
                                RequestBody requestFile = RequestBody.create(MediaType.parse(maintPunchList.getPhotoContentType()), file);
                                // MultipartBody.Part is used to send also the actual file name
                                MultipartBody.Part body = MultipartBody.Part.createFormData("photo", file.getName(), requestFile);
                                MivirioClient.getSynchronizeServiceFilePost().
                                        uploadFilesMaintPunchList(maintPunchList.getId(), !MivirioApplication.isOnline(), MivirioClient.token, body, null).
                                        enqueue(new Callback<GenericResponsePostNew<MaintPunchList>>() {
                                            @Override
                                            public void onResponse(Call<GenericResponsePostNew<MaintPunchList>> call, Response<GenericResponsePostNew<MaintPunchList>> response) {
                                                Utils.dialogDismiss(dialog);
                                                if (response.isSuccessful()) {
                                                    if ("true".equals(response.body().getMeta().getSuccess())) {
                                                        clearForm();
                                                    } else { // ALERT RETURN
                                                        HTTPResponse error = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_punch_lists", context));
                                                    }
                                                } else { // ALERT RETURN
                                                    HTTPResponse error = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_punch_lists", context));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<GenericResponsePostNew<MaintPunchList>> call, Throwable t) {
                                                Utils.dialogDismiss(dialog);
                                                HTTPResponse error = new HTTPResponse(1, false, t.getMessage());
                                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_punch_lists", context));
                                            }
                                        });
                            } else Utils.dialogDismiss(dialog);
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            // ERROR
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_punch_lists", context));
                        }
                    });
                } else {
                    MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath() + " não existe");
                }
            } else {
                MivirioLog.i(TAG, "Não achou o arquivo da pendencia... " + maintPunchList.toString());
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    // THREAD TO RECOMPRESS THE IMAGE
    public boolean threadResize(File file, TabMaintOrderActivityFragment.ResizeCallback callback) {
        // Runs on the executor thread. The photo is decoded, recompressed as JPEG at quality 70
        // and written over the same file. The original orientation tag is read first and written
        // back afterwards, because the re-encode does not carry the EXIF data. Any failure shows
        // an alert on the UI thread and skips the callback, so afterResize never runs.
        try {
            // If the file cannot be decoded, the decode yields null and making the copy throws,
            // which lands in the catch block.
            Bitmap bitmap = Bitmap.createBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            // GET THE ORIENTATION METADATA FROM THE ORIGINAL IMAGE
            ExifInterface exif_original = new ExifInterface(file.getAbsolutePath());
            // READ THE ORIENTATION METADATA OF THE IMAGE
            String orientation = exif_original.getAttribute(ExifInterface.TAG_ORIENTATION);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // COMPRESS THE IMAGE
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            file.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(stream.toByteArray());
            }
            // SET THE ORIENTATION METADATA TO THE COPY IMAGE
            ExifInterface exif_copy = new ExifInterface(file.getAbsolutePath());
            exif_copy.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif_copy.saveAttributes();
            if (callback != null) {
                callback.execute();
            }
            return true;
        } catch (Exception e) {
            ((Activity) context).runOnUiThread(() -> Utils.alertErrors(context, context.getString(R.string.wert_error_try_again)));
            return false;
        }
    }
}
