/*
 * Pages through the activities of one maintenance order, one activity at a time, and lets the
 * session user mark each approved or not approved, with a required reason for disapproval.
 * MivirioApplication.isOnline() picks the source. Online, the fragment signs in and fetches one
 * activity per page (limit 1, page = index + 1), the approver record and this user's existing
 * approval. Offline, it reads the same data from the local database through MivirioDao. The
 * current index lives in MaintOrderFragment's static page accessors, and the order, activity,
 * count, context and view are static fields shared by every instance. Saving runs through save(),
 * which either sends to the API or writes locally and then advances; on the last activity a
 * completion check can return to TabMaintOrderApprovalFragment.
 */
package com.mivirio.wert.controllers.fragments.maint_order.approval;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.AssetLubPoint;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityApproval;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.ImageViewActivity;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.templates.Template;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabMaintOrderActivityApprovalFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    /**
     * Log tag passed to every MivirioLog call in this class.
     */
    protected static final String TAG = "TabMaintOrderActivityApprovalFragment";
    /**
     * Status id of the activity most recently fetched online, captured in getData's response
     * handler.
     */
    Integer previousStatus;
    /**
     * Static helper reassigned in each onCreateView; every local query and createOrUpdate in this
     * class goes through it.
     */
    static DatabaseHelper databaseHelper;
    private Button btnNextActivity, btnPreviousActivity;
    private TextView totalMaintOrderActivities;
    private EditText editReasonDisapproval, pageMaintOrderActivity;
    private RadioGroup radioGroupMaintOrderActivity;
    /**
     * Root view kept statically so save() and the completion check can hide the keyboard after the
     * user has left the click handler.
     */
    private static View view;
    private RadioButton radioOK, radioNOK;
    /**
     * The hosting activity, set in onCreateView; toasts, dialogs, string lookups and intents all
     * use it, so it must be set before any load starts.
     */
    static Context context;
    /**
     * The order whose activities are paged, set through setMaintOrder; getFilter and getData read
     * its id without a null check.
     */
    private static MaintOrder _maintOrder;
    private TextView txtMaintOrderActivityNumber, txtMaintOrderActivityText;
    private ImageView photoFile, executedFile;
    private static SessionUser sessionUser;
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Loading overlay shown around network calls; each callback branch of the online flow hides it
     * again so it does not stay on screen.
     */
    private static ViewDialog viewDialog;
    /**
     * Table name handed to Utils.getRetrofitError so error alerts refer to the approvals table.
     */
    private static String table = "maint_order_activity_approvals";
    /**
     * Device registration row with id 1, read once per view; its application URL prefixes online
     * photo paths that contain /system, and the click handlers check it for null.
     */
    private RegisteredDevice deviceRegistration;
    /**
     * Approver record for this order and user. Online, getData replaces it; offline, configButtons
     * reloads it from the database. Its flags decide whether the radio group is shown and what
     * happens after the last activity.
     */
    MaintOrderApprover maintOrderApprover = new MaintOrderApprover();
    /**
     * This user's approval of the current activity, or null when none is stored; save() updates it
     * when present and creates a new record otherwise.
     */
    MaintOrderActivityApproval maintOrderActivityApproval = null;
    /**
     * Activity on the current page, static so it survives between instances; replaced on each page
     * load.
     */
    static MaintOrderActivity maintOrderActivity = new MaintOrderActivity();
    /**
     * Number of activities in the order. It bounds paging and picks the button layout; 0 hides
     * navigation and content.
     */
    static long countMaintOrderActivities = 0;
    /**
     * page is passed to MivirioClient.logMetaTable in getData.
     */
    private static int page =1, totalPages = 0;
    /**
     * Unsaved-change flag: set by a radio choice or by loading an activity without a status id.
     * nextMaintOrderActivity saves only when it is true and a radio is checked; otherwise it just
     * pages forward.
     */
    private boolean needSave = false;
    /**
     * Set by the offline completion check when every activity has a local approval; when true,
     * save() also updates the order status and the approver and leaves this screen.
     */
    private boolean lastPageWithoutApproverOM = false;
    /**
     * Blocking progress dialog opened by sendData and dismissed by whichever step of the send
     * chain finishes or fails.
     */
    static ProgressDialog dialog;

    /**
     * Resets the current activity and count so a previously shown order's data does not leak into
     * the new one; the page index in MaintOrderFragment is left unchanged.
     */
    public void setMaintOrder(MaintOrder maintOrder){
        _maintOrder = maintOrder;
        maintOrderActivity = new MaintOrderActivity();
        countMaintOrderActivities = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Order matters: context, databaseHelper and sessionUser must be set before setFields and
        // checkOnlineMode, because the listeners, filters and local queries read them.
        view = inflater.inflate(R.layout.fragment_tab_maint_order_activity_approval, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());
        try {
            // If the lookup fails, the error is only shown and deviceRegistration stays null; the
            // photo click handlers then open paths without prefixing them.
            deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
        }catch (Exception e){
            Utils.errorShows(e);
        }
        // Listeners are wired before the first load so that a radio check triggered by loading
        // runs configButtons and the reason-field logic.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    @Override
    public void setFields(View view){
        totalMaintOrderActivities = (TextView) view.findViewById(R.id.total_maint_order_activity);
        btnPreviousActivity = (Button) view.findViewById(R.id.btn_previous_maint_order_activity);
        btnNextActivity = (Button) view.findViewById(R.id.btn_next_maint_order_activity);
        editReasonDisapproval = (EditText) view.findViewById(R.id.edit_reason_disapproval);
        pageMaintOrderActivity = (EditText) view.findViewById(R.id.pages_maint_order_activity);
        radioGroupMaintOrderActivity = (RadioGroup) view.findViewById(R.id.radio_group_maint_order_activity);
        radioOK = (RadioButton) view.findViewById(R.id.radio_approval);
        radioNOK = (RadioButton) view.findViewById(R.id.radio_no_approval);
        photoFile = (ImageView) view.findViewById(R.id.photo_file);
        executedFile = (ImageView) view.findViewById(R.id.executed_file);
        txtMaintOrderActivityNumber = view.findViewById(R.id.maint_order_activity_number);
        txtMaintOrderActivityText = view.findViewById(R.id.maint_order_activity_text);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity)getActivity()).setBackgroundColorButton(view);
        // Initial pull-to-refresh only stops the spinner; prepareListDataOnline later replaces
        // this listener with one that reloads data.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
        // The keyboard is hidden before paging so a pending reason entry does not cover the next
        // activity.
        btnNextActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            nextMaintOrderActivity();
        });
        btnPreviousActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            previousMaintOrderActivity();
        });

        // Runs for user clicks and for programmatic checks during loading. clearCheck reports id
        // -1, so findViewById returns null and the early return leaves needSave and the reason
        // field untouched.
        radioGroupMaintOrderActivity.setOnCheckedChangeListener((radioGroup, i) -> {
            MivirioLog.i(TAG, "radioGroupMaintOrderActivity");
            RadioButton radioButton = radioGroup.findViewById(i);
            if (radioButton != null && radioButton.isChecked()) {
                MivirioLog.e(TAG, "" + radioButton.toString());
            } else return;

            // Buttons are recomputed on each choice so the layout matches the current page and
            // approver flags.
            configButtons();
            // Choosing disapproval reveals the required reason field. Choosing approval empties
            // and hides it, so a stale reason is not shown if disapproval is picked again.
            if (i == R.id.radio_no_approval) {
                editReasonDisapproval.setVisibility(View.VISIBLE);
            } else {
                editReasonDisapproval.setText("");
                editReasonDisapproval.setVisibility(View.GONE);
            }
            // A programmatic check during loading also sets this, but
            // prepareMaintOrderActivityData assigns needSave after applying the stored answer,
            // which overrides it.
            needSave = true;
        });

        // The page field is 1-based and the stored index is 0-based. Typing 3 and pressing Enter
        // selects index 2. Values below 1 or above the activity count only show a toast. Returning false lets
        // the key event continue to normal handling.
        pageMaintOrderActivity.setOnKeyListener((v, keyCode, event) -> {
            MivirioLog.i(TAG, "pageMaintOrderActivitySetOnKeyListener");
            // Only Enter on key-down with non-empty text is handled, so parseInt never sees an
            // empty string.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && !pageMaintOrderActivity.getText().toString().equals("")) {
                if (Integer.parseInt(pageMaintOrderActivity.getText().toString()) > 0 && Integer.parseInt(pageMaintOrderActivity.getText().toString()) <= countMaintOrderActivities){
                    MaintOrderFragment.setCurrentPageMaintOrderActivity(Integer.parseInt(pageMaintOrderActivity.getText().toString()) - 1);
                    // The activity is read from the local database first; when online,
                    // checkOnlineMode reloads the page from the API and getData replaces it.
                    maintOrderActivity = MivirioDao.getMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder, MaintOrderFragment.getCurrentPageMaintOrderActivity());
                    checkOnlineMode();
                    configButtons();
                } else {
                    // The toast appends the activity count, giving the user the valid upper bound
                    // for the page number.
                    Toast.makeText(context, context.getString(R.string.wert_page_greater) + " " + countMaintOrderActivities, Toast.LENGTH_LONG).show();
                }
            }
            return false;
        });
    }

    @Override
    public void checkOnlineMode(){
        MivirioLog.i(TAG, "checkOnlineMode");
        if(MivirioApplication.isOnline()){
            prepareListDataOnline();
        }else{
            prepareListDataLocal();
        }
    }

    @Override
    public void sendData(){
        MivirioLog.i(TAG, "sendData");
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                // A sign-in that reports false without an error only closes the dialog, so nothing
                // is saved and no message is shown.
                if (success)
                    getMaintOrderActivityApproval(true);
                else
                    Utils.dialogDismiss(dialog);
            }
            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Fetches this user's approval of the current activity, filtered by activity id and session
     * user id with page 1 and limit 1. With isSave true it hands the result, or null, to save();
     * with false it goes to prepareListData for display.
     */
    public void getMaintOrderActivityApproval(final boolean isSave){
        MivirioLog.i(TAG, "getMaintOrderActivityApproval");

        // The overlay may already be up from prepareListDataOnline; showing it only when hidden
        // avoids stacking a second one.
        if (!viewDialog.isShowing()) {
            viewDialog.showDialog();
        }

        // Without a network both the overlay and the progress dialog are closed and the flow
        // stops, so a pending save is dropped and the message is the only feedback.
        if(!Utils.isConnected(context)) {//if there is no internet
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            Utils.dialogDismiss(dialog);
            return;
        }

        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();
        filter.add(MivirioClient.getFilter("maint_order_activity_approvals.maint_order_activity_id", String.valueOf(maintOrderActivity.getId())));
        filter.add(MivirioClient.getFilter("maint_order_activity_approvals.user_id", String.valueOf(sessionUser.getId())));
        params.put("page", String.valueOf(1));
        params.put("filter", MivirioClient.getJSON(filter));
        params.put("sort", MivirioClient.getJSON(sort));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(1));

        MivirioClient.getInstance().getMaintOrderActivityApproval(params, new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivityApproval>>() {

            @Override
            public void onResponse(GenericResponseGet<MaintOrderActivityApproval> mResponse) {

                viewDialog.hideDialog();

                // An empty result clears the field, so save() builds a new approval whose null id
                // later selects the POST path.
                if (mResponse != null && mResponse.getData().size()>0) {
                    maintOrderActivityApproval = mResponse.getData().get(0);
                } else {
                    maintOrderActivityApproval = null;
                }
                if(isSave){
                    save(maintOrderActivityApproval);
                }else{
                    prepareListData();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activity_approvals", context));
            }
        });
    }

    private void prepareListData(){

        MivirioLog.i(TAG, "prepareListData");

        if(_maintOrder.getId() != null){
            if (!MivirioApplication.isOnline()){
                maintOrderActivity = MivirioDao.getMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder, MaintOrderFragment.getCurrentPageMaintOrderActivity());
                countMaintOrderActivities = MivirioDao.getCountMaintOrderActivity(DatabaseHelper.getHelper(context), _maintOrder.getId());
            }
        }

        if(maintOrderActivity != null){
            prepareMaintOrderActivityData();
        }else{
            totalMaintOrderActivities.setText(context.getString(R.string.wert_of) + " " + 0);
            configButtons();
        }
    }

    private void prepareMaintOrderActivityApproval(){
        // Mirrors the stored answer in the radios. Checking a radio fires the group listener,
        // which shows or hides the reason field; a stored disapproval also restores its reason
        // text. With no record the group is cleared, the reason is emptied and the fields are
        // enabled.
        if(maintOrderActivityApproval != null) {
            MivirioLog.i(TAG, "prepareMaintOrderActivityApproval");
            if (maintOrderActivityApproval.isApproved()) {
                enableFields(true);
                editReasonDisapproval.setVisibility(View.GONE);
                radioOK.setChecked(true);
            } else {
                radioNOK.setChecked(true);
                editReasonDisapproval.setVisibility(View.VISIBLE);
                editReasonDisapproval.setText(maintOrderActivityApproval.getObservations());
            }
        }else{
            radioGroupMaintOrderActivity.clearCheck();
            editReasonDisapproval.setVisibility(View.GONE);
            editReasonDisapproval.setText("");
            enableFields(true);
        }
    }

    private void prepareMaintOrderActivityData(){

        MivirioLog.i(TAG, "prepareMaintOrderActivityData");
        // Called before the null check so the buttons match the count even when no activity is
        // loaded.
        configButtons();

        if(maintOrderActivity == null)
            return;

        if(maintOrderActivity.getNumber() != null) {
            String texto = context.getString(R.string.wert_number_upper_case) + " " + maintOrderActivity.getNumber();
            txtMaintOrderActivityNumber.setText(Html.fromHtml(texto));
        }
        // The field is 1-based: index 0 is shown as 1 and index 4 as 5, matching the key
        // listener's minus one.
        pageMaintOrderActivity.setText(String.valueOf(MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1));

        // Offline, the stored approval comes from the local database; online,
        // getMaintOrderActivityApproval has already set the field.
        if (!MivirioApplication.isOnline())
            maintOrderActivityApproval = MivirioDao.getApprovalByMaintOrderActivity(databaseHelper, maintOrderActivity, sessionUser);

        prepareMaintOrderActivityApproval();
        totalMaintOrderActivities.setText(context.getString(R.string.wert_of) + " " + countMaintOrderActivities);
        // An activity that already has a status id starts clean; one without starts dirty, so
        // pressing next with a radio checked saves it. This runs after
        // prepareMaintOrderActivityApproval so it overrides the listener's needSave = true.
        if(maintOrderActivity.getStatusId() != null){
            needSave = false;
        }else{
            needSave = true;
        }

        try {
            // The template produces HTML. A bold status heading and label are appended only for
            // the five status constants tested below; any other id, or null, appends nothing.
            String maintOrderActivityText = Template.convertMaintOrderActivity(context, maintOrderActivity);

            if(maintOrderActivity.getStatusId() == MaintOrderActivityStatus.OK)
                maintOrderActivityText  += String.format("<br><br><strong>" + context.getString(R.string.wert_status) + "</strong><br>%1$s", context.getString(R.string.wert_ok));
            else if(maintOrderActivity.getStatusId() == MaintOrderActivityStatus.NOK)
                maintOrderActivityText  += String.format("<br><br><strong>" + context.getString(R.string.wert_status) + "</strong><br>%1$s", context.getString(R.string.wert_nok));
            else if(maintOrderActivity.getStatusId() == MaintOrderActivityStatus.NA)
                maintOrderActivityText  += String.format("<br><br><strong>" + context.getString(R.string.wert_status) + "</strong><br>%1$s", context.getString(R.string.wert_na));
            else if(maintOrderActivity.getStatusId() == MaintOrderActivityStatus.NRE)
                maintOrderActivityText  += String.format("<br><br><strong>" + context.getString(R.string.wert_status) + "</strong><br>%1$s", context.getString(R.string.wert_not_executed));
            else if(maintOrderActivity.getStatusId() == MaintOrderActivityStatus.TRO)
                maintOrderActivityText  += String.format("<br><br><strong>" + context.getString(R.string.wert_status) + "</strong><br>%1$s", context.getString(R.string.wert_component_exchange));

            txtMaintOrderActivityText.setText(Html.fromHtml(maintOrderActivityText));

            if(MivirioApplication.isOnline()) {

                // Because && binds tighter than ||, the thumbnail branch is taken when either the
                // full photo or the thumbnail is non-empty, and the thumbnail is what gets loaded.
                if (maintOrderActivity.getPhoto() != null && (!maintOrderActivity.getPhoto().equals(""))
                        || maintOrderActivity.getPhotoThumbnail() != null && !maintOrderActivity.getPhotoThumbnail().equals("")) {
                    Picasso.get().load(maintOrderActivity.getPhotoThumbnail()).error(R.drawable.ic_action_picture).into(photoFile);
                /**Lógica para abrir imagem*/
                    photoFile.setOnClickListener(view -> {
                        // Tapping opens the full photo in ImageViewActivity. A path containing
                        // /system is prefixed with the registered application URL: /system/a.jpg
                        // becomes that URL followed by /system/a.jpg. Without a connection the tap
                        // does nothing.
                        String imageOpen = "";
                        try {
                            if(Utils.isConnected(context)){
                                imageOpen = maintOrderActivity.getPhoto();
                            if(deviceRegistration != null){
                                if(imageOpen.contains("/system")){
                                    imageOpen = deviceRegistration.getApplicationDevice().getUrl()+ maintOrderActivity.getPhoto();
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("URL_IMAGE", imageOpen);
                            Intent intent = new Intent(context, ImageViewActivity.class);
                            //Abre a activity em nova tarefa, fora da lista de recentes
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    // With neither photo value set, the placeholder drawable is shown.
                    Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(photoFile);
                }
                if (maintOrderActivity.getExecuted() != null && !maintOrderActivity.getExecuted().equals("") ||
                        maintOrderActivity.getExecutedThumbnail() != null && !maintOrderActivity.getExecutedThumbnail().equals("")){
                    // Same rule as the photo: either the executed value or its thumbnail being
                    // non-empty shows the thumbnail.
                    Picasso.get().load(maintOrderActivity.getExecutedThumbnail()).error(R.drawable.ic_action_picture).into(executedFile);
                    executedFile.setOnClickListener(view -> {
                        String executedOpen = "";
                        try {
                            if(Utils.isConnected(context)){
                                // The full-size view opens only when the executed value itself is
                                // set; a thumbnail alone shows the image but a tap does nothing.
                                if(maintOrderActivity.getExecuted() != null && !maintOrderActivity.getExecuted().equals("")){
                                    executedOpen = maintOrderActivity.getExecuted();
                            if(deviceRegistration != null){
                                if (executedOpen.contains("/system")){
                                    executedOpen = deviceRegistration.getApplicationDevice().getUrl() + maintOrderActivity.getExecuted();
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("URL_IMAGE", executedOpen);
                            Intent intent = new Intent(context, ImageViewActivity.class);
                            //Abre a activity em nova tarefa, fora da lista de recentes
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.putExtras(bundle);
                            context.startActivity(intent);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(executedFile);
                }
            }else {


                // Offline only, the related AssetLubPoint and Specialty are loaded from the local
                // database by id and attached to the activity; a failure is shown but the image
                // part below still runs.
                try {

                    if (maintOrderActivity.getAssetLubPointId() != null) {
                        AssetLubPoint assetLubPoint = databaseHelper.getAssetLubPointDao().queryForId(maintOrderActivity.getAssetLubPointId());
                        maintOrderActivity.setAssetLubPoint(assetLubPoint);
                    }

                    if (maintOrderActivity.getSpecialtyId() != null) {
                        Specialty specialty = databaseHelper.getSpecialtyDao().queryForId(maintOrderActivity.getSpecialtyId());
                        maintOrderActivity.setSpecialty(specialty);
                    }

                } catch (Exception e) {
                    Utils.errorShows(e);
                }

                try {
                    // The local photo is expected in Utils.directoryActivity plus the photo file
                    // name. Only an existing file is shown, cropped to 300 by 300, and gets a tap
                    // handler; otherwise the placeholder appears.
                    if (maintOrderActivity.getPhoto() != null && !maintOrderActivity.getPhoto().equals("")) {

                        String path = Utils.directoryActivity(maintOrderActivity) + maintOrderActivity.getPhotoFileName();
                        File file = new File(path);

                        if(file.exists()){
                            Picasso.get().load(new File(path)).centerCrop().resize(300, 300).error(R.drawable.ic_action_picture).into(photoFile);
                            MivirioLog.i(TAG, "O Arquivo existe " + path);
                            photoFile.setOnClickListener(view -> {
                                try {

                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);

                                    // The file URI serves only to derive the extension and MIME
                                    // type; the viewer receives a FileProvider content URI, whose
                                    // authority must match the provider declared in the app
                                    // manifest.
                                    Uri myUri = Uri.fromFile(file);
                                    String extension = MimeTypeMap.getFileExtensionFromUrl(myUri.toString());
                                    String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                                    intent.setDataAndType(FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", file), mimetype);
                                    // Without the read grant, the external app picked for
                                    // ACTION_VIEW could not open the content URI.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }else{
                            Picasso.get().load(R.drawable.ic_action_picture).centerCrop().resize(300, 300).error(R.drawable.ic_action_picture).into(photoFile);
                        }
                    } else {
                        Picasso.get().load(R.drawable.ic_action_picture).centerCrop().resize(300, 300).error(R.drawable.ic_action_picture).into(photoFile);
                    }
                    if (maintOrderActivity.getExecuted() != null && !maintOrderActivity.getExecuted().equals("") ) {

                        String path = Utils.directoryActivity(maintOrderActivity) + maintOrderActivity.getExecutedFileName();
                        // An executed file that still needs syncing lives in a New subfolder: the
                        // directory, then New, a separator and the file name.
                        if (maintOrderActivity.getNeedSyncExecuted()) {
                            path = Utils.directoryActivity(maintOrderActivity) + "New" + File.separator + maintOrderActivity.getExecutedFileName();
                        }
                        File file = new File(path);

                        if(file.exists()) {
                            // Loaded straight from the File object, with the same 300 by 300 crop
                            // and placeholder as the photo.
                            Picasso.get().load(file).centerCrop().resize(300, 300).error(R.drawable.ic_action_picture).into(executedFile);
                            MivirioLog.i(TAG, "O Arquivo existe " + file.getAbsolutePath());
                            executedFile.setOnClickListener(view -> {
                                try {

                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);

                                    Uri myUri = Uri.fromFile(file);
                                    String extension = MimeTypeMap.getFileExtensionFromUrl(myUri.toString());
                                    String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                                    intent.setDataAndType(FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", file), mimetype);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }else{
                            Picasso.get().load(R.drawable.ic_action_picture).centerCrop().resize(300, 300).error(R.drawable.ic_action_picture).into(executedFile);
                        }
                    } else {
                        Picasso.get().load(R.drawable.ic_action_picture).centerCrop().resize(300, 300).error(R.drawable.ic_action_picture).into(executedFile);
                    }

                }catch (Exception e) {
                    // Any failure while handling local files is shown, and the remaining image
                    // steps for this activity are skipped.
                    Utils.errorShows(e);
                }
            }
        }catch (Exception e){
            Utils.errorShows(e);
        }
    }

    /**
     * Saves only when there is an unsaved change and a radio is checked. Disapproval with an empty
     * reason fails validation and stays on the page with an error shown. needSave true with no
     * radio checked just pages forward.
     */
    private void nextMaintOrderActivity(){
        MivirioLog.i(TAG, "nextMaintOrderActivity");
        if (needSave && (radioNOK.isChecked() || radioOK.isChecked())) {
            if (validateFieldsPresence())
                saveMaintOrderActivityApproval();
        } else {
            nextPage();
        }
    }

    /**
     * With count n and index i: if n > i + 1 it moves to i + 1, so with n = 5 and i = 2 it loads
     * index 3. On the last page it runs the completion check unless the approver has already
     * approved the order or is a signature approver; then it reloads the page. With n = 0 neither
     * branch applies.
     */
    private void nextPage(){
        if (countMaintOrderActivities > MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1) {
            MaintOrderFragment.setCurrentPageMaintOrderActivity(MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1);
            checkOnlineMode();
        }else if (countMaintOrderActivities == MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1) {
            if(maintOrderApprover != null && !maintOrderApprover.isMaintOrderApproved() && !maintOrderApprover.isSignatureApprover()){
                getMaintOrderActivitiesApproval();
            }else{
                checkOnlineMode();
            }
        }
    }

    /**
     * Clears any reason error, then steps back only when the index is above 0, so the first page
     * stays put.
     */
    private void previousMaintOrderActivity(){
        MivirioLog.i(TAG, "previousMaintOrderActivity");
        editReasonDisapproval.setError(null);
        if (MaintOrderFragment.getCurrentPageMaintOrderActivity() - 1 >= 0) {
            MaintOrderFragment.setCurrentPageMaintOrderActivity(MaintOrderFragment.getCurrentPageMaintOrderActivity() - 1);

            // Read from the local database first; when online, checkOnlineMode reloads it from the
            // API.
            maintOrderActivity = MivirioDao.getMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder, MaintOrderFragment.getCurrentPageMaintOrderActivity());

            checkOnlineMode();
        }
    }

    private void enableFields(boolean enable){
        // Toggles both radios and the reason field together; loading enables them again for an
        // approved or absent record.
        MivirioLog.i(TAG, "enableFields");
        radioOK.setEnabled(enable);
        radioNOK.setEnabled(enable);
        editReasonDisapproval.setEnabled(enable);
    }

    /**
     *Configura a visibilidade dos botões e campos conforme a página atual
     *e o aprovador da OM
     *
     */
    public void configButtons(){
        // Offline, the approver is reloaded from the local database on each call; online, the
        // object set by getData is used.
        MivirioLog.i(TAG, "configButtons");

        if(_maintOrder != null && _maintOrder.getId() != null && !MivirioApplication.isOnline())
            maintOrderApprover = MivirioDao.getApproverByMaintOrder(databaseHelper, _maintOrder.getId(), sessionUser.getId());

        // Layout by count and index: 0 hides both buttons, 1 shows only next labelled save, index
        // 0 of several shows only next, the last index shows previous and save, and any middle
        // index shows previous and next.
        if(countMaintOrderActivities == 0){
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setVisibility(View.INVISIBLE);
        }else if(countMaintOrderActivities == 1){
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_save_upper_case));
        }else if(MaintOrderFragment.getCurrentPageMaintOrderActivity() == 0){
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_next_upper_case));
        }else if(MaintOrderFragment.getCurrentPageMaintOrderActivity() == countMaintOrderActivities - 1){
            btnPreviousActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_save_upper_case));
        }else{
            btnPreviousActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_next_upper_case));
        }

        if(countMaintOrderActivities == 0){
            txtMaintOrderActivityNumber.setVisibility(View.INVISIBLE);
            txtMaintOrderActivityText.setVisibility(View.INVISIBLE);
            radioGroupMaintOrderActivity.setVisibility(View.INVISIBLE);
        }else{
            txtMaintOrderActivityNumber.setVisibility(View.VISIBLE);
            txtMaintOrderActivityText.setVisibility(View.VISIBLE);
            // The radio group appears only when the approver's activity-approval flag is set;
            // otherwise it and the next button are hidden, so the user can only page back.
            if(maintOrderApprover != null && maintOrderApprover.isMaintOrderActivityApproved()){
                radioGroupMaintOrderActivity.setVisibility(View.VISIBLE);
            }else{
                radioGroupMaintOrderActivity.setVisibility(View.INVISIBLE);
                btnNextActivity.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void saveMaintOrderActivityApproval(){
        // Online, the save goes through sendData (sign-in, fetch the existing approval, then
        // save); offline, save() gets the locally stored approval or null directly.
        MivirioLog.i(TAG, "saveMaintOrderActivityApproval");
        if (MivirioApplication.isOnline()) {
            sendData();
        } else {
            save(MivirioDao.getApprovalByMaintOrderActivity(databaseHelper, maintOrderActivity, sessionUser));
        }
    }

    /**
     * Fills the given record, or a new one, from the radios and the session user id, then
     * validates. Online it sends the record; offline it writes it locally, tries a sync and either
     * closes out the order or pages on. If validation fails, it closes the dialog and still
     * advances unless on the last page.
     */
    public void save(MaintOrderActivityApproval maintOrderActivityApproval){
        MivirioLog.i(TAG, "save");

        // The parameter shadows the field; null means nothing is stored yet, and the new record's
        // null id later selects the POST path.
        if (maintOrderActivityApproval == null) {
            maintOrderActivityApproval = new MaintOrderActivityApproval();
        }

        // If neither radio is checked, only the user id is set and the activity id stays as it
        // was, which is null on a new record.
        if (radioOK.isChecked()) {
            maintOrderActivityApproval.setApproved(true);
            maintOrderActivityApproval.setNeedSync(true);
            maintOrderActivityApproval.setMaintOrderActivityId(maintOrderActivity.getId());
        } else if (radioNOK.isChecked()) {
            maintOrderActivityApproval.setApproved(false);
            maintOrderActivityApproval.setNeedSync(true);
            maintOrderActivityApproval.setObservations(editReasonDisapproval.getText().toString());
            maintOrderActivityApproval.setMaintOrderActivityId(maintOrderActivity.getId());
        }

        // The user id is set on every path, so each record belongs to the session user whichever
        // radio is checked.
        maintOrderActivityApproval.setUserId(sessionUser.getId());

        if (validateFieldsPresence()){
            if (MivirioApplication.isOnline()) {
                sendMaintOrderActivityApproval(maintOrderActivityApproval);
            } else {
                try {
                    // createOrUpdate inserts a record without a matching id and updates one with a
                    // matching id, so repeated saves of an activity keep one row.
                    databaseHelper.getMaintOrderActivityApprovalDao().createOrUpdate(maintOrderActivityApproval);

                    Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();

                    if(Utils.isConnected(context)){
                        // The record is already stored with needSync true; this only pushes
                        // pending approvals right away when a connection exists.
                        MivirioServicePOST.sendMaintOrderActivityApprovalNew(databaseHelper, true, _maintOrder);
                    }

                    // When every activity has a local approval, this answer closes out the order.
                    // An approval takes the status from the MAINT_ORDER_STATUS_ON_DONE setting
                    // (per area when the order has one), parsed as an integer, with a fixed id as
                    // fallback; a disapproval sets another fixed id. The order and approver are
                    // saved and the screen returns to the approval list; otherwise nextPage runs.
                    if(lastPageWithoutApproverOM){
                        Setting setting;
                            if(maintOrderActivityApproval.isApproved()){
                                if (_maintOrder.getArea() != null)
                                    setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_STATUS_ON_DONE, _maintOrder.getArea().getId());
                                else
                                    setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_STATUS_ON_DONE);

                                if (setting != null)
                                    _maintOrder.setMaintOrderStatusId(Integer.parseInt(setting.getSettingValue()));
                                else
                                    _maintOrder.setMaintOrderStatusId(2);
                            }else{
                                _maintOrder.setMaintOrderStatusId(8);
                            }

                            _maintOrder.setNeedSync(true);
                            databaseHelper.getMaintOrderDao().createOrUpdate(_maintOrder);

                            maintOrderApprover.setNextApprover(false);
                            databaseHelper.getMaintOrderApproverDao().createOrUpdate(maintOrderApprover);

                            Utils.hideKeyboardView(context, view);

                            Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();

                            ((MainActivity) getActivity()).showFragment(new TabMaintOrderApprovalFragment(), "TabMaintOrderApprovalFragment");
                        } else nextPage();

                } catch (SQLException e) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                }
            }
        }else {
            // The progress dialog is open only on the online path, hence the null check.
            if (dialog != null)
                Utils.dialogDismiss(dialog);

            // Same advance rule as nextPage, without the last-page check.
            if (countMaintOrderActivities > MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1) {
                MaintOrderFragment.setCurrentPageMaintOrderActivity(MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1);
                checkOnlineMode();
            }
        }
    }

    public void sendMaintOrderActivityApproval(MaintOrderActivityApproval maintOrderActivityApproval){
        // A record with an id is updated with PUT; one without is created with POST.
        MivirioLog.i(TAG, "sendMaintOrderActivityApproval");
        if (maintOrderActivityApproval.getId() != null) { // atualiza a MaintOrderActivityApproval existente
            sendMaintOrderActivityApprovalPut(maintOrderActivityApproval);
        } else { // manda nova MaintOrderActivityApproval
            sendMaintOrderActivityApprovalNew(maintOrderActivityApproval);
        }
    }

    /**
     * Metodo para enviar a MaintOrderActivityApproval Respondida no Formulário para a API.
     */
    public void sendMaintOrderActivityApprovalPut(MaintOrderActivityApproval maintOrderActivityApproval){
        MivirioLog.i(TAG, "sendMaintOrderActivityApprovalPut");

        // Without an activity id nothing is sent and only the dialog closes; this is the case for
        // a new record when no radio was checked.
        if(maintOrderActivityApproval.getMaintOrderActivityId() != null){

            MivirioClient.getInstance().sendMaintOrderActivityApprovalPut(maintOrderActivityApproval, new MivirioCallbacksClass<MaintOrderActivityApproval>() {
                @Override
                public void onResponse(MaintOrderActivityApproval mResponse) {

                    Utils.dialogDismiss(dialog);

                    // The returned id is read from the response but not used for paging; the
                    // record is not written to the local database on this path.
                    int maintOrderActivityApprovalId = 0;
                    if(mResponse != null && mResponse.getId() != null){
                        maintOrderActivityApprovalId = mResponse.getId();
                    }

                    // After the update it follows nextPage's rule: it moves forward, or on the
                    // last page runs the completion check unless the order is already approved or
                    // the approver is a signature approver.
                    if (countMaintOrderActivities > MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1) {
                        MaintOrderFragment.setCurrentPageMaintOrderActivity(MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1);
                        checkOnlineMode();
                    } else if (countMaintOrderActivities == MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1) {
                        if(maintOrderApprover != null && !maintOrderApprover.isMaintOrderApproved() && !maintOrderApprover.isSignatureApprover()){
                            getMaintOrderActivitiesApproval();
                        }else {
                            checkOnlineMode();
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });
        }else{
            Utils.dialogDismiss(dialog);
        }
    }

    /**
     * Metodo para enviar a nova MaintOrderActivityApproval para a API.
     */
    public void sendMaintOrderActivityApprovalNew(MaintOrderActivityApproval maintOrderActivityApproval){

        // Same guard as the PUT path: a missing activity id skips the request and closes the
        // dialog.
        if(maintOrderActivityApproval.getMaintOrderActivityId() != null){

            MivirioClient.getInstance().senMaintOrderActivityApproval(maintOrderActivityApproval, new MivirioCallbacksClass<MaintOrderActivityApproval>() {
                @Override
                public void onResponse(MaintOrderActivityApproval mResponse) {

                    Utils.dialogDismiss(dialog);

                    int maintOrderActivityApprovalId = 0;
                    if(mResponse != null && mResponse.getId() != null){
                        maintOrderActivityApprovalId = mResponse.getId();
                    }

                    // After creation it follows the same advance and completion rule as the PUT
                    // callback.
                    if (countMaintOrderActivities > MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1) {
                        MaintOrderFragment.setCurrentPageMaintOrderActivity(MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1);
                        checkOnlineMode();
                    } else if (countMaintOrderActivities == MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1) {
                        if(maintOrderApprover != null && !maintOrderApprover.isMaintOrderApproved() && !maintOrderApprover.isSignatureApprover()){
                            getMaintOrderActivitiesApproval();
                        }else {
                            checkOnlineMode();
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });
        }else{
            Utils.dialogDismiss(dialog);
        }
    }

    public void getMaintOrderActivitiesApproval(){
        // Completion check after the last activity. Online, the server reports whether the order
        // is disapproved or all activities are answered. Offline, the local approval count for the
        // order is compared with the activity count.
        try {
            MivirioLog.i(TAG, "getMaintOrderActivityApproval LAST");

            if (MivirioApplication.isOnline()) {

                if (!viewDialog.isShowing()) {
                    viewDialog.showDialog();
                }

                if(!Utils.isConnected(context)) {//if there is no internet
                    Utils.msgInternetChecks(context);
                    viewDialog.hideDialog();
                    // dialog is null when no send has happened since the fragment class was
                    // loaded, hence the check before dismissing.
                    if (dialog != null)
                        Utils.dialogDismiss(dialog);
                    return;
                }

                Map<String, String> params = new HashMap<>();
                ArrayList<Map<String, String>> filter = new ArrayList<>();
                filter.add(MivirioClient.getFilter("id", String.valueOf(_maintOrder.getId())));
                // Unlike the other requests, the id filter is serialized with getJSONArray and no
                // page or limit is sent.
                params.put("filter", MivirioClient.getJSONArray(filter));
                params.put("lang", String.valueOf(Utils.getLocaleDevice()));

                MivirioClient.getInstance().checkAnsweredActivityiesApproval(params, new MivirioCallbacksClass<Map<String, String>>() {
                    @Override
                    public void onResponse(Map<String, String> mResponse) {
                        viewDialog.hideDialog();
                        // If neither key is present, the user is told that activities are
                        // unapproved and the page reloads. If a key is present, at least one must
                        // equal the string true to leave the screen; otherwise only the toast
                        // appears.
                        if(mResponse != null && (mResponse.get("maint_order_disapproved") != null || mResponse.get("all_activities_answered") != null)){
                            // Comparing the literal to the map value is null-safe when only one of
                            // the two keys is returned.
                            if("true".equals(mResponse.get("maint_order_disapproved")) || "true".equals(mResponse.get("all_activities_answered"))){
                                Utils.hideKeyboardView(context, view);
                                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                ((MainActivity) getActivity()).showFragment(new TabMaintOrderApprovalFragment(), "TabMaintOrderApprovalFragment");
                            }else{
                                Toast.makeText(context, context.getString(R.string.wert_no_approved_activity), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(context, context.getString(R.string.wert_no_approved_activity), Toast.LENGTH_SHORT).show();
                            checkOnlineMode();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        viewDialog.hideDialog();
                        if (dialog != null)
                            Utils.dialogDismiss(dialog);
                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activity_approvals", context));
                    }
                });

            } else {

               // If the counts match, for example 6 stored approvals for 6 activities, the flag is
               // set and the current activity's stored approval is saved again, which closes out
               // the order in save(). Otherwise the flag is cleared and a toast is shown.
               if(MivirioDao.getCountMaintOrderActivityApproval(databaseHelper, _maintOrder, false) ==countMaintOrderActivities){
                   lastPageWithoutApproverOM = true;
                   save(MivirioDao.getApprovalByMaintOrderActivity(databaseHelper, maintOrderActivity, sessionUser));
               } else {
                   lastPageWithoutApproverOM = false;
                   Toast.makeText(context, context.getString(R.string.wert_no_approved_activity), Toast.LENGTH_SHORT).show();
               }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Fields required on disapproval, checked in order by validateFieldsPresence; it holds only
     * the reason field.
     */
    public ArrayList<EditText> instantiateTextView(){
        ArrayList<EditText> fields = new ArrayList<EditText>();
        fields.add(0, editReasonDisapproval);
        return fields;
    }

    /**
     * Only disapproval needs checking. Each field's old error is cleared, and the first empty one
     * gets a red required-field error and returns false. matches("") is true only for an empty
     * string, so a reason of only spaces passes.
     */
    public boolean validateFieldsPresence() {
        if (radioNOK.isChecked()) {
            ArrayList<EditText> edts = instantiateTextView();

            for (int i = 0; i < instantiateTextView().size(); i++) {
                EditText textView = edts.get(i);
                textView.setError(null);
                if (textView.getText().toString().matches("")) {
                    textView.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void getData(final boolean isRefresh, RecyclerView recyclerView) {

        // Without a network, it shows a message, hides the overlay and skips both requests.
        if (!Utils.isConnected(context)) {//if there is no internet
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        MivirioClient.getInstance().getMaintOrderActivity(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrderActivity> mResponse) {
                if (mResponse != null && mResponse.getData().size() > 0) {

                    countMaintOrderActivities = MivirioClient.logMetaTable(mResponse.getMeta(), "unknown_online", page);
                    // The count kept is the meta count. With limit 1 per page, that is the order's
                    // number of activities: 7 activities give pages 1 to 7.
                    countMaintOrderActivities = mResponse.getMeta().getCount().intValue();

                    maintOrderActivity = mResponse.getData().get(0);

                    if(maintOrderActivity != null)
                        previousStatus = maintOrderActivity.getStatusId();

                    // Display continues through the approval lookup with isSave false, which ends
                    // in prepareListData.
                    getMaintOrderActivityApproval(false);

                } else {
                    // An empty page only hides the overlay; the widgets keep showing the previous
                    // activity.
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
            }
        });

        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();
        filter.add(MivirioClient.getFilter("maint_order_approvers.maint_order_id", String.valueOf(_maintOrder.getId())));
        filter.add(MivirioClient.getFilter("maint_order_approvers.user_id", String.valueOf(sessionUser.getId())));
        params.put("page", String.valueOf(1));
        params.put("filter", MivirioClient.getJSON(filter));
        params.put("sort", MivirioClient.getJSON(sort));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(1));

        MivirioClient.getInstance().getMaintOrderApprover(params, new MivirioCallbacksClass<GenericResponseGet<MaintOrderApprover>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrderApprover> mResponse) {
                // An empty response leaves the previous approver object in place.
                if (mResponse != null && mResponse.getData().size()>0) {
                    maintOrderApprover = mResponse.getData().get(0);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_approvers", context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {

        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();
        filter.add(MivirioClient.getFilter("maint_order_activities.maint_order_id", String.valueOf(_maintOrder.getId())));
        sort.add(MivirioClient.getSort("maint_order_activities.number", "ASC"));
        params.put("page", String.valueOf(MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1));
        params.put("filter", MivirioClient.getJSON(filter));
        params.put("sort", MivirioClient.getJSON(sort));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(1));

        return params;
    }

    @Override
    public void prepareListDataOnline(){
        MivirioLog.i(TAG, "prepareListDataOnline");
        if(Utils.isConnected(context)) {
            viewDialog.showDialog();
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success){
                    if (success) {
                        getData(false, null);
                    } else {
                        // A sign-in that reports false only hides the overlay, leaving the
                        // previous content on screen.
                        viewDialog.hideDialog();
                    }
                }
                @Override
                public void onFailure(HTTPResponse error){
                    viewDialog.hideDialog();
                }
            });
            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setRefreshing(false);
                getData(false, null);
            });
        }else{
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal(){
        // The deleted-order check is called before the null check below, so it receives the order
        // even when none is set; only a non-null order leads to the local load.
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        if(_maintOrder != null)
            prepareListData();
    }
}
