/*
 * Shows one maintenance request in a tab and, under narrow conditions, lets its subject and
 * subject child be changed and saved. Callers fill static state through the setters before the
 * view exists. onCreateView binds views in setFields, then checkOnlineMode either signs in and
 * fetches the request by id through getData or uses the object already held; both paths end in
 * prepareListData. prepareListData writes the fields, reads per-area settings, picks read-only or
 * edit mode and loads ratings from the server or the local database. Subject choices return from a
 * picker fragment through onActivityResult, and Save validates before sending a PUT online or
 * marking the row for sync offline.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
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
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewMaintSubject;
import com.tooltip.Tooltip;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMaintReqFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    /**
     * Log tag for MivirioLog in onActivityResult; onCreateView also passes it together with the
     * layout path in its first call.
     */
    protected static final String TAG = "TabMaintReqFragment";

    /**
     * Static, so the request given to setMaintReq is shared by every instance of this fragment and
     * outlives view recreation. It must be set before onCreateView, otherwise checkOnlineMode
     * shows the empty-data text. getData replaces it with the server copy, and Save writes the
     * chosen subjects into it.
     */
    private static MaintReq maintReq;
    /**
     * Only tested against null: a non-null order is one of the three conditions that put the
     * subject fields into edit mode.
     */
    private static MaintOrder _maintOrder;
    /**
     * When true, prepareListData makes the number label visible and writes maintReq.toString()
     * into it; setFields starts the label hidden.
     */
    private static boolean _showNumber;
    /**
     * This is the flag passed in through isOnline(boolean), not the live
     * MivirioApplication.isOnline(). The subject edit gate reads this flag, while the data loading
     * paths query the application.
     */
    private static boolean isOnline;

    /**
     * Loaded from the local database in onCreateView; it is handed to
     * MivirioClient.setRequestLogin before each sign-in and to the subject picker's filter.
     */
    private static SessionUser sessionUser;
    /**
     * Static and reassigned on every onCreateView from the current context.
     */
    static DatabaseHelper databaseHelper;
    Context context;
    /**
     * Bound at the end of setFields; which refresh listener it gets depends on whether the online
     * or the local path ran.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * All bound in setFields. The txt fields show read-only values, while inputSubject and
     * inputSubjectChild act as tappable pickers that open the subject list rather than accept
     * typing.
     */
    public TextView txtEmptyData, txtNumberLabel, txtTitleVehicle, txtTitleLocation3, txtTitleLocation4, txtCompany, txtArea, txtLocation1, txtLocation2, txtLocation3, txtLocation4,
            txtAsset, txtVehicle, txtAssembly, txtAssetPart, txtAssetPartChild, txtComponent, txtSubject, txtSubjectChild, txtRequestor, txtDocOrigin, txtRequestorBranchLine, txtRequestorRegistration,
            txtRequestorNumberLabel, txtAssetStopped, txtStartAssetStopped, txtSolicitation, txtPriority, txtWorkCenter, inputSubject, inputSubjectChild;

    /**
     * LOC1 = first location
     * LOC2 = second location
     * LOC3 = third location
     * LOC4 = fourth location
     * VEHICLE = vehicle
     * COMPONENT = component
     */
    private static final int LOC1 = 1, LOC2 = 2, LOC3 = 3, LOC4 = 4, ASSET = 5, VEHICLE = 6, ASSEMBLY = 7, COMPONENT = 8;

    /**
     * Info icons beside the linked values. setFields hides them all, and prepareListData calls
     * Utils.visibleTooltipTextView or goneTooltipTextView on the same ids depending on whether the
     * matching value exists.
     */
    private View infoAssetView, infoVehicleView, infoAssemblyView, infoComponentView, infoLoc1View, infoLoc2View, infoLoc3View, infoLoc4View;

    public ScrollView scrollViewMaintReq;

    View view;

    /**
     * tlSubject and tlSubjectChild hold the editable pickers and appear only in edit mode;
     * tlPriority follows the priority setting and tlWorkCenter is shown only for one value of the
     * hide-work-center setting.
     */
    public TableLayout tlPriority, tlWorkCenter, tlSubjectChild, tlSubject;

    /**
     * Visible only in edit mode, together with the two picker tables.
     */
    public Button btnSave;

    /**
     * Both flags come from MivirioDao.isRequiredKey and are recomputed on every prepareListData
     * call, so a changed setting takes effect on the next refresh.
     */
    boolean MAINT_REQ_PRIORITY_SHOWN = false;
    boolean MAINT_REQ_MAINT_SUBJECTS = false;

    /**
     * Either setting may stay null when no row exists. validateFormInput treats a missing
     * child-mandatory setting as mandatory, and the work center row only appears when the hide
     * setting exists with the value "2".
     */
    Setting settingKeyMaintSubjectChildMandatory = null;
    Setting settingKeyHideWorkCenter = null;

    /**
     * Current subject choice. It is seeded from the request in edit mode, replaced by picker
     * results, cleared by the clear icon, and copied into maintReq on Save.
     */
    private MaintSubject maintSubjectSelect = null;

    /**
     * Current child choice; when set, fillAutomaticTextRecyclerView makes its parent the subject.
     */
    private MaintSubject maintSubjectChildSelect = null;

    /**
     * Holds the most recent tooltip so the next icon tap or any scroll can dismiss it.
     */
    private Tooltip tooltip;

    /**
     * Views added by populateRating, kept so the next call can take them out of the layout.
     */
    private final List<View> ratingViews = new ArrayList<>();

    /**
     * Decodes the subject JSON that the picker returns in its "maint_subject" extra.
     */
    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The platform recreates fragments through a public no-argument constructor, so data reaches
     * this one through the static setters instead of constructor arguments.
     */
    public TabMaintReqFragment() {/* constructor empty */}

    public void setMaintReq(MaintReq maintReq_) {
        maintReq = maintReq_;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    public void setShowNumber(Boolean showNumber){
        _showNumber = showNumber;
    }

    /**
     * Only stores the flag for the edit-mode check; it does not query connectivity.
     */
    public void isOnline(boolean online){
        isOnline = online;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: view is stored first because clearTextView, called inside setFields,
        // reads this.view; context must exist before the helper and session user are read; and
        // sessionUser must be loaded before checkOnlineMode may start a sign-in.
        view = inflater.inflate(R.layout.fragment_tab_maint_req, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_maint_req");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        // Runs last, once every view field is bound, because both of its branches write into those
        // views.
        checkOnlineMode();
        return view;
    }

    /**
     * Pushes the request into MaintReqFragment's static state, and asks it to set the title only
     * when MaintOrderFragment holds no order.
     */
    private void refreshMaintReqTitle(MaintReq maintReq){
        MaintReqFragment.setMaintReq(maintReq);
       if(MaintOrderFragment.getMaintOrder() == null ) {
           MaintReqFragment.setTitle();
       }
    }

    /**
     * Fills the whole screen from the static maintReq and does nothing when it is null. It runs
     * directly on the local path, after each successful fetch in getData and from the local
     * refresh listener. Text is only written where a value exists, and nothing here clears a field
     * whose value is missing.
     */
    private void prepareListData() {
        if (maintReq != null) {
            refreshMaintReqTitle(maintReq);
            // The label is only made visible here; this method never hides it again.
            if (_showNumber) {
                txtNumberLabel.setVisibility(View.VISIBLE);
                txtNumberLabel.setText(maintReq.toString());
            }

            if(maintReq.getCompany() != null){
                txtCompany.setText(maintReq.getCompany().toString());
            }

            if (maintReq.getArea() != null) {

                txtArea.setText(maintReq.getArea().toString());

                // Each area setting lookup has its own try block, so an exception in one still
                // lets the others apply. Only the value "1" turns a row on; these blocks never
                // hide anything.
                try {
                    Setting thirdLocationArea = MivirioDao.getSettingByKey(databaseHelper, Setting.THIRD_LOCATION, maintReq.getArea().getId());
                    if (thirdLocationArea != null  && thirdLocationArea.getSettingValue().equals("1")) {
                        txtLocation3.setVisibility(View.VISIBLE);
                        txtTitleLocation3.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }

                try {
                    Setting fourthLocationArea = MivirioDao.getSettingByKey(databaseHelper, Setting.FOURTH_LOCATION, maintReq.getArea().getId());
                    if (fourthLocationArea != null && fourthLocationArea.getSettingValue().equals("1")) {
                        txtLocation4.setVisibility(View.VISIBLE);
                        txtTitleLocation4.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }

                try {
                    Setting vehicleItems = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, maintReq.getArea().getId());
                    if (vehicleItems != null && vehicleItems.getSettingValue().equals("1")) {
                        txtVehicle.setVisibility(View.VISIBLE);
                        txtTitleVehicle.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }

            }

            // For each linked value, the info icon is shown when the value exists and hidden
            // otherwise, so tapping an icon always has an object to describe.
            if (maintReq.getFirstLoc() != null) {
                txtLocation1.setText(maintReq.getFirstLoc().toString());

                Utils.visibleTooltipTextView(view,R.id.tooltip_loc1);
            }else {
                Utils.goneTooltipTextView(view,R.id.tooltip_loc1);
            }

            if (maintReq.getSecondLoc() != null) {
                txtLocation2.setText(maintReq.getSecondLoc().toString());

                Utils.visibleTooltipTextView(view,R.id.tooltip_loc2);
            }else {
                Utils.goneTooltipTextView(view,R.id.tooltip_loc2);
            }

            // Rows 3 and 4 are shown or hidden here purely by whether the request has that
            // location, after the area settings above were applied.
            if (maintReq.getThirdLoc() != null) {
                txtLocation3.setVisibility(View.VISIBLE);
                txtTitleLocation3.setVisibility(View.VISIBLE);
                txtLocation3.setText(maintReq.getThirdLoc().toString());

                Utils.visibleTooltipTextView(view,R.id.tooltip_loc3);
            }else {
                txtLocation3.setVisibility(View.GONE);
                txtTitleLocation3.setVisibility(View.GONE);
                Utils.goneTooltipTextView(view,R.id.tooltip_loc3);
            }

            if (maintReq.getFourthLoc() != null) {
                txtLocation4.setVisibility(View.VISIBLE);
                txtTitleLocation4.setVisibility(View.VISIBLE);
                txtLocation4.setText(maintReq.getFourthLoc().toString());

                Utils.visibleTooltipTextView(view,R.id.tooltip_loc4);
            }else {
                txtLocation4.setVisibility(View.GONE);
                txtTitleLocation4.setVisibility(View.GONE);
                Utils.goneTooltipTextView(view,R.id.tooltip_loc4);
            }

            if (maintReq.getAsset() != null) {
                txtAsset.setText(maintReq.getAsset().toString());

                Utils.visibleTooltipTextView(view,R.id.tooltip_asset);
            }else {
                Utils.goneTooltipTextView(view,R.id.tooltip_asset);
            }

            if (maintReq.getVehicle() != null) {
                txtVehicle.setText(maintReq.getVehicle().toString());

                Utils.visibleTooltipTextView(view,R.id.tooltip_vehicle);
            }else {
                Utils.goneTooltipTextView(view,R.id.tooltip_vehicle);
            }

            if (maintReq.getAssembly() != null) {
                txtAssembly.setText(maintReq.getAssembly().toString());

                Utils.visibleTooltipTextView(view,R.id.tooltip_assembly);
            }else {
                Utils.goneTooltipTextView(view,R.id.tooltip_assembly);
            }

            // The asset part and asset part child have no info icon, so only their text is set.
            if (maintReq.getAssetPart() != null) {
                txtAssetPart.setText(maintReq.getAssetPart().toString());
            }

            if (maintReq.getAssetPartChild() != null) {
                txtAssetPartChild.setText(maintReq.getAssetPartChild().toString());
            }

            if (maintReq.getComponent() != null ) {
                txtComponent.setText(maintReq.getComponent().toString());

                Utils.visibleTooltipTextView(view,R.id.tooltip_component);
            }else {
                Utils.goneTooltipTextView(view,R.id.tooltip_component);
            }

            // Null leaves the field blank, true shows the yes string and false shows the no
            // string.
            if (maintReq.getAssetStopped() != null) {
                if (maintReq.getAssetStopped()) {
                    txtAssetStopped.setText(context.getString(R.string.wert_yes));
                } else {
                    txtAssetStopped.setText(context.getString(R.string.wert_not));
                }
            }

            // Both null and an empty string are skipped before date parsing is attempted.
            if (maintReq.getStartAssetStopped() != null && !maintReq.getStartAssetStopped().equals("")) {
                txtStartAssetStopped.setText(Utils.parseDateTimeUTC(maintReq.getStartAssetStopped(), context));
            }

            if (maintReq.getSolicitation() != null) {
                // The solicitation is stored as markup and rendered through Html.fromHtml rather
                // than shown as raw tags.
                txtSolicitation.setText(Html.fromHtml(maintReq.getSolicitation().toString()));
            }

            // With an area, the four settings are read for that area id; without one,
            // isRequiredKey receives null and getSettingByKey uses its two-argument form.
            if (maintReq != null && maintReq.getArea() != null) {
                MAINT_REQ_PRIORITY_SHOWN = MivirioDao.isRequiredKey(
                        databaseHelper,
                        Setting.MAINT_REQ_PRIORITY_SHOWN,
                        maintReq.getArea().getId()
                );

                MAINT_REQ_MAINT_SUBJECTS = MivirioDao.isRequiredKey(
                        databaseHelper,
                        Setting.PERMIT_CHANGE_MAINT_SUBJECTS,
                        maintReq.getArea().getId()
                );

                settingKeyMaintSubjectChildMandatory = MivirioDao.getSettingByKey(
                        databaseHelper,
                        Setting.MANDATORY_MAINT_SUBJECT_CHILD,
                        maintReq.getArea().getId()
                );

                settingKeyHideWorkCenter = MivirioDao.getSettingByKey(
                        databaseHelper,
                        Setting.HIDE_WORK_CENTER_FIELD,
                        maintReq.getArea().getId()
                );
            } else {
                MAINT_REQ_PRIORITY_SHOWN = MivirioDao.isRequiredKey(
                        databaseHelper,
                        Setting.MAINT_REQ_PRIORITY_SHOWN,
                        null
                );

                MAINT_REQ_MAINT_SUBJECTS = MivirioDao.isRequiredKey(
                        databaseHelper,
                        Setting.PERMIT_CHANGE_MAINT_SUBJECTS,
                        null
                );

                settingKeyMaintSubjectChildMandatory = MivirioDao.getSettingByKey(
                        databaseHelper,
                        Setting.MANDATORY_MAINT_SUBJECT_CHILD
                );

                settingKeyHideWorkCenter = MivirioDao.getSettingByKey(
                        databaseHelper,
                        Setting.HIDE_WORK_CENTER_FIELD
                );

            }

            // Edit mode needs all three conditions: the setting permits changing subjects, an
            // order is attached, and the flag passed to isOnline(boolean) is false. For example,
            // with the setting on, an order present and the flag false, the picker tables and Save
            // appear and the read-only labels are hidden; if any condition fails, the screen is
            // read-only and the inputs are emptied.
            if(MAINT_REQ_MAINT_SUBJECTS && _maintOrder != null && !isOnline) {

                tlSubject.setVisibility(View.VISIBLE);
                tlSubjectChild.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);

                txtSubject.setVisibility(View.GONE);
                txtSubjectChild.setVisibility(View.GONE);


            } else {
                tlSubject.setVisibility(View.GONE);
                tlSubjectChild.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);

                inputSubject.setText("");
                inputSubjectChild.setText("");

                txtSubject.setVisibility(View.VISIBLE);
                txtSubjectChild.setVisibility(View.VISIBLE);
            }

            // An embedded subject object is used directly. Otherwise, only while the application
            // reports offline, the subject is looked up locally by its id; online with only an id,
            // the field is left empty.
            if (maintReq.getMaintSubject() != null) {

                if(MAINT_REQ_MAINT_SUBJECTS && _maintOrder != null && !isOnline) {
                    inputSubject.setText(maintReq.getMaintSubject().toString());
                    maintSubjectSelect = maintReq.getMaintSubject();
                } else{
                    txtSubject.setText(maintReq.getMaintSubject().toString());
                }

            } else {

                // This check uses the live MivirioApplication state, not the isOnline flag that
                // governs edit mode.
                if (!MivirioApplication.isOnline()) {

                    try {

                        if (maintReq.getMaintSubjectId() != null) {
                            MaintSubject maintSubject = databaseHelper.getMaintSubjectDao().queryForId(maintReq.getMaintSubjectId());
                            if (maintSubject == null) {
                                // No local row for this id, so the field stays empty.
                            } else if(MAINT_REQ_MAINT_SUBJECTS && _maintOrder != null && !isOnline ) {
                                inputSubject.setText(maintSubject.toString());
                                maintSubjectSelect = maintSubject;
                            } else {
                                txtSubject.setText(maintSubject.toString());
                            }
                        }

                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }

                }

            }

            // Same two-step lookup as the subject: embedded object first, then a local query by
            // id, but only while the application is offline.
            if (maintReq.getMaintSubjectChild() != null) {

                if(MAINT_REQ_MAINT_SUBJECTS && _maintOrder != null && !isOnline ) {
                    inputSubjectChild.setText(maintReq.getMaintSubjectChild().toString());
                    maintSubjectChildSelect = maintReq.getMaintSubjectChild();
                } else{
                    txtSubjectChild.setText(maintReq.getMaintSubjectChild().toString());
                }

            } else {

                if (!MivirioApplication.isOnline()) {

                    try {

                        if (maintReq.getMaintSubjectChildId() != null) {
                            MaintSubject maintSubject = databaseHelper.getMaintSubjectDao().queryForId(maintReq.getMaintSubjectChildId());
                            if(MAINT_REQ_MAINT_SUBJECTS && _maintOrder != null && !isOnline  ){
                                inputSubjectChild.setText(maintSubject.toString());
                                maintSubjectChildSelect = maintSubject;
                            } else {
                                txtSubjectChild.setText(maintSubject.toString());
                            }
                        }

                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }

                }

            }

            if(maintReq.getRequestor() != null){
                txtRequestor.setText(maintReq.getRequestor().toString());
            }

            if(maintReq.getOriginDoc() != null){
                txtDocOrigin.setText(maintReq.getOriginDoc().toString());
            }

            if(maintReq.getRequestorBranchLine() != null){
                txtRequestorBranchLine.setText(maintReq.getRequestorBranchLine().toString());
            }

            if(maintReq.getRequestorRegistration() != null){
                txtRequestorRegistration.setText(maintReq.getRequestorRegistration().toString());
            }

            if(maintReq.getNumberLabel() != null){
                txtRequestorNumberLabel.setText(maintReq.getNumberLabel().toString());
            }

            if (maintReq.getPriority() != null){
                txtPriority.setText(maintReq.getPriority().toString());
            }

            // Unlike the location rows, priority visibility is set both ways on every call.
            if (MAINT_REQ_PRIORITY_SHOWN){
                tlPriority.setVisibility(View.VISIBLE);
            } else {
                tlPriority.setVisibility(View.GONE);
            }

            // The work center row is shown only when this setting has the value "2". Online with
            // an embedded work center, that object is shown; otherwise the row is looked up
            // locally by getWorkCenterId, and a missing row or an exception leaves the text
            // unchanged.
            if(settingKeyHideWorkCenter!= null && settingKeyHideWorkCenter.getSettingValue().equals("2")){
                if(MivirioApplication.isOnline() && maintReq.getWorkCenter() != null){
                    txtWorkCenter.setText(maintReq.getWorkCenter().toString());
                } else {
                    try {

                        WorkCenter workCenter = databaseHelper.getWorkCenterDao().queryForId(maintReq.getWorkCenterId());

                        if ( workCenter != null ){
                            txtWorkCenter.setText(workCenter.toString());
                        }

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
                tlWorkCenter.setVisibility(View.VISIBLE);
            }

            // Online, a rating id triggers getRatingOnline, while answers embedded without an id
            // are shown directly. Offline, the rating is found in the database for this request
            // and its stored answers are shown when there is at least one.
            if(MivirioApplication.isOnline()){

                if(maintReq.getRatingId() != null ){

                    getRatingOnline();

                } else if(maintReq.getRatingUserAnswers().size() > 0) {

                    populateRating(maintReq.getRatingUserAnswers());

                }

            } else {

                try {

                    Rating rating = MivirioDao.getRatingByMaintReq(databaseHelper, maintReq);

                    if (rating != null) {

                        List<RatingUserAnswer> ratingUserAnswers = MivirioDao.getAllRatingUserAnswer(databaseHelper, rating);

                        if (ratingUserAnswers.size() > 0) {
                            populateRating(ratingUserAnswers);
                        }

                    }

                } catch (Exception e) {
                    Utils.errorShows(e);
                }

            }

            // Runs after the subject fields are settled: the picker listeners are reattached, the
            // inputs are refilled from the current selections, and clear icons are shown for the
            // selections that exist.
            prepareRecyclerView();
            fillAutomaticTextRecyclerView();
            validateClearButton();


        }
    }

    /**
     * Builds the info text for one icon. The value's code comes first; every further section
     * starts with "<br/>" and a label string from resources, and the value follows after a space
     * only when it is not null. With a code and an address for the first location, the result is
     * code, "<br/>", the address label, a space and the address. A null object, or a type that
     * matches no case, yields an empty string.
     */
    private String validateTooltip(int type) {
        StringBuilder stringBuilder = new StringBuilder();
        String info;

        if (maintReq != null) {
            switch (type) {

                case LOC1:

                    if (maintReq.getFirstLoc() != null) {
                        stringBuilder.append("");
                        if (maintReq.getFirstLoc().getCode() != null) {
                            stringBuilder.append(maintReq.getFirstLoc().getCode());
                        }
                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_address));
                        if (maintReq.getFirstLoc().getAddress() != null) {
                            stringBuilder.append(" ").append(maintReq.getFirstLoc().getAddress());
                        }
                    }

                    break;
                case LOC2:

                    if (maintReq.getSecondLoc() != null) {
                        stringBuilder.append("");
                        if (maintReq.getSecondLoc().getCode() != null) {
                            stringBuilder.append(maintReq.getSecondLoc().getCode());
                        }
                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_address));
                        if (maintReq.getSecondLoc().getAddress() != null) {
                            stringBuilder.append(" ").append(maintReq.getSecondLoc().getAddress());
                        }
                    }

                    break;
                case LOC3:

                    if (maintReq.getThirdLoc() != null) {
                        stringBuilder.append("");
                        if (maintReq.getThirdLoc().getCode() != null) {
                            stringBuilder.append(maintReq.getThirdLoc().getCode());
                        }
                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_address));
                        if (maintReq.getThirdLoc().getAddress() != null) {
                            stringBuilder.append(" ").append(maintReq.getThirdLoc().getAddress());
                        }
                    }

                    break;
                case LOC4:

                    if (maintReq.getFourthLoc() != null) {
                        stringBuilder.append("");
                        if (maintReq.getFourthLoc().getCode() != null) {
                            stringBuilder.append(maintReq.getFourthLoc().getCode());
                        }
                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_address));
                        if (maintReq.getFourthLoc().getAddress() != null) {
                            stringBuilder.append(" ").append(maintReq.getFourthLoc().getAddress());
                        }
                    }

                    break;

                // Asset, vehicle and assembly each give the code followed by six labelled lines:
                // capital, primary function, secondary function, model, serial number and physical
                // location.
                case ASSET:

                    if (maintReq.getAsset() != null) {

                        stringBuilder.append("");
                        if (maintReq.getAsset().getCode() != null)
                            stringBuilder.append( maintReq.getAsset().getCode());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_capital));
                        if (maintReq.getAsset().getCapital() != null)
                            stringBuilder.append(" ").append( maintReq.getAsset().getCapital());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_prime_function));
                        if (maintReq.getAsset().getPrimaryFunction() != null)
                            stringBuilder.append(" ").append( maintReq.getAsset().getPrimaryFunction());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_secondary_function));
                        if (maintReq.getAsset().getSecondaryFunction() != null)
                            stringBuilder.append(" ").append( maintReq.getAsset().getSecondaryFunction());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_asset_model));
                        if (maintReq.getAsset().getAssetModel() != null)
                            stringBuilder.append(" ").append( maintReq.getAsset().getAssetModel());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_serial_number));
                        if (maintReq.getAsset().getSerialNumber() != null)
                            stringBuilder.append(" ").append( maintReq.getAsset().getSerialNumber());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_physical_location));
                        if (maintReq.getAsset().getPhysicalLocation() != null)
                            stringBuilder.append(" ").append( maintReq.getAsset().getPhysicalLocation());
                    }

                    break;
                case VEHICLE:

                    if (maintReq.getVehicle() != null) {

                        stringBuilder.append("");
                        if (maintReq.getVehicle().getCode() != null)
                            stringBuilder.append( maintReq.getVehicle().getCode());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_capital));
                        if (maintReq.getVehicle().getCapital() != null)
                            stringBuilder.append(" ").append( maintReq.getVehicle().getCapital());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_prime_function));
                        if (maintReq.getVehicle().getPrimaryFunction() != null)
                            stringBuilder.append(" ").append( maintReq.getVehicle().getPrimaryFunction());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_secondary_function));
                        if (maintReq.getVehicle().getSecondaryFunction() != null)
                            stringBuilder.append(" ").append( maintReq.getVehicle().getSecondaryFunction());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_asset_model));
                        if (maintReq.getVehicle().getAssetModel() != null)
                            stringBuilder.append(" ").append( maintReq.getVehicle().getAssetModel());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_serial_number));
                        if (maintReq.getVehicle().getSerialNumber() != null)
                            stringBuilder.append(" ").append( maintReq.getVehicle().getSerialNumber());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_physical_location));
                        if (maintReq.getVehicle().getPhysicalLocation() != null)
                            stringBuilder.append(" ").append( maintReq.getVehicle().getPhysicalLocation());
                    }

                    break;
                case ASSEMBLY:

                    if (maintReq.getAssembly() != null) {

                        stringBuilder.append("");
                        if (maintReq.getAssembly().getCode() != null)
                            stringBuilder.append( maintReq.getAssembly().getCode());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_capital));
                        if (maintReq.getAssembly().getCapital() != null)
                            stringBuilder.append(" ").append( maintReq.getAssembly().getCapital());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_prime_function));
                        if (maintReq.getAssembly().getPrimaryFunction() != null)
                            stringBuilder.append(" ").append( maintReq.getAssembly().getPrimaryFunction());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_secondary_function));
                        if (maintReq.getAssembly().getSecondaryFunction() != null)
                            stringBuilder.append(" ").append( maintReq.getAssembly().getSecondaryFunction());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_asset_model));
                        if (maintReq.getAssembly().getAssetModel() != null)
                            stringBuilder.append(" ").append( maintReq.getAssembly().getAssetModel());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_serial_number));
                        if (maintReq.getAssembly().getSerialNumber() != null)
                            stringBuilder.append(" ").append( maintReq.getAssembly().getSerialNumber());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_physical_location));
                        if (maintReq.getAssembly().getPhysicalLocation() != null)
                            stringBuilder.append(" ").append( maintReq.getAssembly().getPhysicalLocation());

                    }

                    break;
                // Component uses the same six lines and adds a seventh for the replace date.
                case COMPONENT:

                    if (maintReq.getComponent() != null) {

                        stringBuilder.append("");
                        if (maintReq.getComponent().getCode() != null)
                            stringBuilder.append( maintReq.getComponent().getCode());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_capital));
                        if (maintReq.getComponent().getCapital() != null)
                            stringBuilder.append(" ").append( maintReq.getComponent().getCapital());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_prime_function));
                        if (maintReq.getComponent().getPrimaryFunction() != null)
                            stringBuilder.append(" ").append( maintReq.getComponent().getPrimaryFunction());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_secondary_function));
                        if (maintReq.getComponent().getSecondaryFunction() != null)
                            stringBuilder.append(" ").append( maintReq.getComponent().getSecondaryFunction());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_asset_model));
                        if (maintReq.getComponent().getAssetModel() != null)
                            stringBuilder.append(" ").append( maintReq.getComponent().getAssetModel());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_serial_number));
                        if (maintReq.getComponent().getSerialNumber() != null)
                            stringBuilder.append(" ").append( maintReq.getComponent().getSerialNumber());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_physical_location));
                        if (maintReq.getComponent().getPhysicalLocation() != null)
                            stringBuilder.append(" ").append( maintReq.getComponent().getPhysicalLocation());

                        stringBuilder.append("<br/>").append(context.getString(R.string.wert_title_replace_date));
                        if (maintReq.getComponent().getReplaceDate() != null) {
                            // The stored UTC date string is reformatted with the pattern held in
                            // the wert_date_formatter resource, with null as the second argument.
                            stringBuilder.append(" ").append( Utils.formatDateFromStringUTC(maintReq.getComponent().getReplaceDate(), null, context.getString(R.string.wert_date_formatter)));
                        }

                    }

                    break;
            }
        }

        info = stringBuilder.toString();

        // The "<br/>"-separated text goes through Utils.stripHtml before it is returned to the
        // tooltip builder.
        return Utils.stripHtml(info);
    }

    /**
     * Appends a classification header and then a bold question and a plain answer per entry.
     * Views added by an earlier call are removed first, so each call replaces the block. The
     * header TextView is added even when it has no text.
     */
    private void populateRating(List<RatingUserAnswer> ratingUserAnswers){

        LinearLayout linearLayoutClassification = (LinearLayout) view.findViewById(R.id.linear_layout_classification);

        for (View ratingView : ratingViews) {
            linearLayoutClassification.removeView(ratingView);
        }
        ratingViews.clear();

        // One parameter object is shared by every view added below: full width, with a top margin
        // of 4, which setMargins reads in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params.setMargins(0, 4, 0, 0);

        StringBuilder stringBuilder = new StringBuilder();

        Integer classification = 0;

        if(maintReq == null || maintReq.getClassification() != null){
            classification = maintReq.getClassification();
        }

        if( maintReq != null ){
            // The header gets text only when the request has both a subject and a classification.
            // The number is wrapped in a font tag coloured by the subject's getColor; with
            // classification 3 and colour "#FF0000", the header is the title string, then a space
            // and <font color='#FF0000'>3</font>, which Html.fromHtml turns into coloured text.
            if(maintReq.getMaintSubject() != null && classification != null){
                stringBuilder.append(context.getString(R.string.wert_title_classification)).append(" <font color='").append(maintReq.getMaintSubject().getColor()).append("'>").append(classification).append("</font>");
            }
        }

        TextView tvClassification = new TextView(context);
        tvClassification.setText(Html.fromHtml(stringBuilder.toString()), TextView.BufferType.SPANNABLE);
        tvClassification.setBackgroundResource(R.drawable.border_bottom);
        linearLayoutClassification.addView(tvClassification, params);
        ratingViews.add(tvClassification);

        for (RatingUserAnswer ratingUserAnswer : ratingUserAnswers) {

            TextView tvQuestion = new TextView(context);
            // Each answer takes two rows: the question text with a trailing colon in bold, then
            // the answer in the default style.
            tvQuestion.setText(ratingUserAnswer.getRatingQuestionText() + ":");
            tvQuestion.setTypeface(Typeface.DEFAULT_BOLD);
            linearLayoutClassification.addView(tvQuestion, params);
            ratingViews.add(tvQuestion);

            TextView tvRatingAnswer = new TextView(context);
            tvRatingAnswer.setText(ratingUserAnswer.getRatingAnswerText());
            linearLayoutClassification.addView(tvRatingAnswer, params);
            ratingViews.add(tvRatingAnswer);

        }

    }

    /**
     * Shows answers embedded in the request when any exist. Otherwise it signs in and requests the
     * answers filtered by the request's rating id. Only page 1 is fetched, with numberDataPages as
     * the limit, so a longer list is cut at that size. An empty or null result leaves the current
     * block untouched, and both sign-in and fetch failures raise an error alert under "ratings".
     */
    public void getRatingOnline(){

        if( maintReq.getRatingUserAnswers().size() > 0 ){

            populateRating(maintReq.getRatingUserAnswers());

        } else {

            final Map<String, String> filter = new HashMap<>();

            // Ready filter
            List<Map<String, String>> filterClauses = new ArrayList<>();

            // A single clause pairing the rating id column with the id as a string; getJSON
            // serialises the clause list into the "filter" parameter.
            filterClauses.add(MivirioClient.getInstance().getFilter("rating_user_answers.rating_id", "" + maintReq.getRatingId()));

            filter.put("page", String.valueOf(1));
            filter.put("filter", MivirioClient.getInstance().getJSON(filterClauses));
            filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
            filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

            // The login is set before getSignIn, the same order used in sendData and
            // prepareListDataOnline; sign-in reporting false fails silently here.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);

            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {

                        MivirioClient.getInstance().getRatingUserAnswer(filter, new MivirioCallbacksClass<GenericResponseGet<RatingUserAnswer>>() {
                            @Override
                            public void onResponse(GenericResponseGet<RatingUserAnswer> response) {

                                if (response.getData() != null && response.getData().size() > 0) {
                                    populateRating(response.getData());
                                }

                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "ratings", context));
                            }

                        });

                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "ratings", context));
                }

            });

        }

    }

    @Override
    public void setFields(View v) {
        scrollViewMaintReq = (ScrollView) v.findViewById(R.id.scroll_view_maint_req);
        txtCompany = (TextView) v.findViewById(R.id.txt_company);
        txtArea = (TextView) v.findViewById(R.id.txt_area);
        txtLocation1 = (TextView) v.findViewById(R.id.txt_location_1);
        txtLocation2 = (TextView) v.findViewById(R.id.txt_location_2);
        txtAsset = (TextView) v.findViewById(R.id.txt_asset);
        txtVehicle = (TextView) v.findViewById(R.id.txt_vehicle);
        txtVehicle.setVisibility(View.GONE);
        txtAssembly = (TextView) v.findViewById(R.id.txt_assembly);
        txtTitleVehicle = (TextView) v.findViewById(R.id.txt_title_vehicle);
        txtTitleVehicle.setVisibility(View.GONE);
        txtAssetPart = (TextView) v.findViewById(R.id.txt_asset_part);
        txtAssetPartChild = (TextView) v.findViewById(R.id.txt_asset_part_child);
        txtComponent = (TextView) v.findViewById(R.id.txt_component);
        txtAssetStopped = (TextView) v.findViewById(R.id.txt_asset_stopped);
        txtStartAssetStopped = (TextView) v.findViewById(R.id.txt_start_asset_stopped);
        txtSolicitation = (TextView) v.findViewById(R.id.txt_solicitation);
        txtSubject = (TextView) v.findViewById(R.id.txt_subject);
        txtSubjectChild = (TextView) v.findViewById(R.id.txt_subject_child);
        txtRequestor = (TextView) v.findViewById(R.id.txt_requestor);
        txtRequestorBranchLine = (TextView) v.findViewById(R.id.txt_requestor_branch_line);
        txtRequestorRegistration =(TextView) v.findViewById(R.id.txt_requestor_registration);
        txtRequestorNumberLabel = (TextView) v.findViewById(R.id.txt_requestor_number_label);
        txtDocOrigin = (TextView) v.findViewById(R.id.txt_doc_origin);
        txtNumberLabel = (TextView) v.findViewById(R.id.number_label);
        txtNumberLabel.setVisibility(View.GONE);
        txtEmptyData = (TextView) v.findViewById(R.id.empty_data);
        txtEmptyData.setVisibility(View.GONE);
        txtLocation3 =  (TextView) v.findViewById(R.id.txt_location_3);
        txtLocation3.setVisibility(View.GONE);
        txtTitleLocation3 =  (TextView) v.findViewById(R.id.txt_title_location_3);
        txtTitleLocation3.setVisibility(View.GONE);
        txtLocation4 =  (TextView) v.findViewById(R.id.txt_location_4);
        txtLocation4.setVisibility(View.GONE);
        txtTitleLocation4 =  (TextView) v.findViewById(R.id.txt_title_location_4);
        txtTitleLocation4.setVisibility(View.GONE);
        txtPriority = (TextView) v.findViewById(R.id.txt_priority);
        tlWorkCenter = (TableLayout)v.findViewById(R.id.tl_work_center);
        txtWorkCenter = (TextView)v.findViewById(R.id.txtWorkCenter);
        tlPriority = (TableLayout)v.findViewById(R.id.tl_maint_req_priority);
        tlSubject = (TableLayout) v.findViewById(R.id.tl_subject);
        tlSubjectChild = (TableLayout) v.findViewById(R.id.tl_subject_child);
        inputSubject = (TextView) v.findViewById(R.id.input_subject);
        // Hides the clear icon and wires its click. The icon reappears through validateClearButton
        // once a selection exists.
        clearTextView(R.id.clear_subject);
        inputSubjectChild = (TextView) v.findViewById(R.id.input_subject_child);
        clearTextView(R.id.clear_subject_child);
        btnSave = (Button) v.findViewById(R.id.btn_save);

        infoAssetView = v.findViewById(R.id.tooltip_asset);
        infoVehicleView = v.findViewById(R.id.tooltip_vehicle);
        infoAssemblyView = v.findViewById(R.id.tooltip_assembly);
        infoComponentView = v.findViewById(R.id.tooltip_component);
        infoLoc1View = v.findViewById(R.id.tooltip_loc1);
        infoLoc2View = v.findViewById(R.id.tooltip_loc2);
        infoLoc3View = v.findViewById(R.id.tooltip_loc3);
        infoLoc4View = v.findViewById(R.id.tooltip_loc4);

        tlSubject.setVisibility(View.GONE);
        tlSubjectChild.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);


        infoAssetView.setVisibility(View.GONE);
        infoVehicleView.setVisibility(View.GONE);
        infoAssemblyView.setVisibility(View.GONE);
        infoComponentView.setVisibility(View.GONE);
        infoLoc1View.setVisibility(View.GONE);
        infoLoc2View.setVisibility(View.GONE);
        infoLoc3View.setVisibility(View.GONE);
        infoLoc4View.setVisibility(View.GONE);

        // Save runs only when validateFormInput passes. The selections are copied into maintReq;
        // online, the subject id is also set, the child id is set or nulled to match the child
        // choice, and the request is sent with a PUT. Offline, saveRecord stores it locally
        // instead. Only the online branch writes the id fields.
        btnSave.setOnClickListener(v1 -> {
            if (validateFormInput()) {
                maintReq.setMaintSubject(maintSubjectSelect);
                maintReq.setMaintSubjectChild(maintSubjectChildSelect);
                if (MivirioApplication.isOnline()) {
                    maintReq.setMaintSubjectId(maintSubjectSelect.getId());
                    if (maintSubjectChildSelect != null)
                        maintReq.setMaintSubjectChildId(maintSubjectChildSelect.getId());
                    else
                        maintReq.setMaintSubjectChildId(null);
                    sendData();
                } else {
                    saveRecord();
                }
            }
        });

        // The eight info icons share one pattern. The condition holds whenever a tooltip reference
        // exists, so any earlier tooltip is dismissed before a new one is built from
        // validateTooltip and anchored above the tapped icon, and the field then holds the new
        // tooltip.
        infoAssetView.setOnClickListener(view -> {
            if(tooltip != null || tooltip != null && tooltip.isShowing() ){
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view, validateTooltip(ASSET), Gravity.TOP);
        });

        infoVehicleView.setOnClickListener(view -> {
            if(tooltip != null || tooltip != null && tooltip.isShowing() ){
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view, validateTooltip(VEHICLE), Gravity.TOP);
        });

        infoAssemblyView.setOnClickListener(view -> {
            if(tooltip != null || tooltip != null && tooltip.isShowing() ){
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view, validateTooltip(ASSEMBLY), Gravity.TOP);
        });

        infoComponentView.setOnClickListener(view -> {
            if(tooltip != null || tooltip != null && tooltip.isShowing() ){
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view, validateTooltip(COMPONENT), Gravity.TOP);
        });

        infoLoc1View.setOnClickListener(view -> {
            if(tooltip != null || tooltip != null && tooltip.isShowing() ){
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view, validateTooltip(LOC1), Gravity.TOP);
        });

        infoLoc2View.setOnClickListener(view -> {
            if(tooltip != null || tooltip != null && tooltip.isShowing() ){
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view, validateTooltip(LOC2), Gravity.TOP);
        });

        infoLoc3View.setOnClickListener(view -> {
            if(tooltip != null || tooltip != null && tooltip.isShowing() ){
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view, validateTooltip(LOC3), Gravity.TOP);
        });

        infoLoc4View.setOnClickListener(view -> {
            if(tooltip != null || tooltip != null && tooltip.isShowing() ){
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view, validateTooltip(LOC4), Gravity.TOP);
        });

        // Any scroll of the ScrollView dismisses the current tooltip. The reference is kept, so
        // the next icon tap dismisses it again before creating a new one.
        scrollViewMaintReq.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if(tooltip != null){
                tooltip.dismiss();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        // The cast requires the host activity to be a MainActivity; any other host throws a
        // ClassCastException here.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setBackgroundColorButton(v);
        }
    }

    /**
     * Clears both errors first, then checks each rule independently, so both errors can appear
     * together, with focus ending on the child field because it is requested last.
     */
    private boolean validateFormInput() {
        boolean valid = true;
        inputSubject.setError(null);
        inputSubjectChild.setError(null);

        //Validate Subject
        if (TextUtils.isEmpty(inputSubject.getText().toString())) {
            inputSubject.setError(getString(R.string.wert_required_field));
            inputSubject.requestFocus();
            valid = false;
        }
        //Validate Subject Child
        if ( (settingKeyMaintSubjectChildMandatory == null || (settingKeyMaintSubjectChildMandatory!= null && settingKeyMaintSubjectChildMandatory.getSettingValue().equals("1"))) &&
                (maintSubjectSelect != null && (maintSubjectSelect.isHasMaintSubjectChildren()) && TextUtils.isEmpty(inputSubjectChild.getText().toString()))) {
            inputSubjectChild.setError(getString(R.string.wert_required_field));
            inputSubjectChild.requestFocus();
            valid = false;
        }

        return valid;
    }

    @Override
    public void checkOnlineMode() {
        if (maintReq == null) {
            scrollViewMaintReq.setVisibility(View.GONE);
            txtEmptyData.setVisibility(View.VISIBLE);
        } else {
            txtEmptyData.setVisibility(View.GONE);
            if (MivirioApplication.isOnline()) {
                prepareListDataOnline();
            } else {
                prepareListDataLocal();
            }
        }
    }

    @Override
    public void sendData() {
        ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintReqPut(maintReq, new MivirioCallbacksClass<MaintReq>() {
                        @Override
                        public void onResponse(MaintReq maintReq) {
                            // The parameter shadows the static field, so the server's returned
                            // copy is only checked here and never stored. The success toast
                            // appears only when the returned id is greater than zero.
                            Utils.dialogDismiss(dialog);
                            if (maintReq != null && maintReq.getId() > 0) {
                                Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_reqs", context));
                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_reqs", context));
            }
        });
    }

    /**
     * Offline save: the request is flagged for sync, its status object and status id are both set
     * to IN_EXECUTION, the row is updated, and Utils.sendData is asked to handle "maint_reqs". An
     * SQLException only prints its stack trace, and the success toast is skipped because it sits
     * inside the try block.
     */
    public void saveRecord() {
        try {
            maintReq.setNeedSync(true);
            maintReq.setMaintReqStatus(databaseHelper.getMaintReqStatusDao().queryForId(MaintReqStatus.IN_EXECUTION));
            maintReq.setMaintReqStatusId(MaintReqStatus.IN_EXECUTION);
            databaseHelper.getMaintReqDao().update(maintReq);
            Utils.sendData(databaseHelper, true, "maint_reqs", context);
            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getData(boolean isRefresh, RecyclerView requestRecyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        MivirioClient.getInstance().getMaintReq(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintReq>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintReq> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response != null && response.getData().size() > 0) {
                    maintReq = response.getData().get(0);
                    prepareListData();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_reqs", context));
            }
        });

    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();

        List<Map<String, String>> whereList = new ArrayList<>();
        List<Map<String, String>> sortList = new ArrayList<>();
        whereList.add(MivirioClient.getInstance().getFilter("maint_reqs.id", String.valueOf(maintReq.getId())));
        filter.put("page", String.valueOf(1));
        filter.put("filter", MivirioClient.getInstance().getJSON(whereList));
        filter.put("sort", MivirioClient.getInstance().getJSON(sortList));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit",  String.valueOf(1));
        return filter;
    }


    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        getData(false, null);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            swipeRefreshLayout.setOnRefreshListener(() -> {
                getData(false, null);
            });
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        prepareListData();

        swipeRefreshLayout.setOnRefreshListener(() -> {
            try {

                if(!MivirioApplication.isOnline() && MaintReqFragment.getMaintReq() != null && MaintReqFragment.getMaintReq().getIdMobile() != null) {

                    MaintReq maintReq = MivirioDao.getMaintReqByIdMobile(databaseHelper, MaintReqFragment.getMaintReq().getIdMobile());

                    if(maintReq != null)
                        MaintReqFragment.setMaintReq(maintReq);

                }

            } catch (Exception e){
                Utils.errorShows(e);
            }

            prepareListData();
            swipeRefreshLayout.setRefreshing(false);
        });

    }

    /**
     * Adds the picker on top of this screen in the shared frame layout instead of replacing it,
     * and puts the transaction on the back stack so that back returns here.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_frame_layout_maint_req_main, fragment);
        fragmentTransaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Both inputs open the same ListViewMaintSubject; the static setIsSubjectChild switches its
     * mode, and the target fragment plus request code route the choice back to onActivityResult.
     * Each prepareListData call sets these listeners again, replacing the earlier ones.
     */
    private void prepareRecyclerView() {

        inputSubject.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            ListViewMaintSubject listViewMaintSubject = new ListViewMaintSubject();
            listViewMaintSubject.setFilterRecyclerView(getFilterRecyclerView());
            ListViewMaintSubject.setIsSubjectChild(false);
            listViewMaintSubject.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_SUBJECT);
            transactionRecyclerView(listViewMaintSubject);
        });

        inputSubjectChild.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            ListViewMaintSubject listViewMaintSubject = new ListViewMaintSubject();
            listViewMaintSubject.setFilterRecyclerView(getFilterRecyclerView());
            ListViewMaintSubject.setIsSubjectChild(true);
            listViewMaintSubject.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_SUBJECT_CHILD);
            transactionRecyclerView(listViewMaintSubject);
        });

    }

    /**
     * Carries the user, the area, the asset hierarchy of the request and the current subject
     * choice into the picker.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setArea(maintReq.getArea());
        filterRecyclerView.setAsset(maintReq.getAsset());
        filterRecyclerView.setVehicle(maintReq.getVehicle());
        filterRecyclerView.setAssembly(maintReq.getAssembly());
        filterRecyclerView.setAssetPart(maintReq.getAssetPart());
        filterRecyclerView.setAssetPartChild(maintReq.getAssetPartChild());
        filterRecyclerView.setComponent(maintReq.getComponent());
        filterRecyclerView.setMaintSubject(maintSubjectSelect);
        return filterRecyclerView;
    }

    /**
     * Writes the selections into the inputs. When a child is chosen, its parent becomes the
     * subject: either the parent object embedded in the child, or, while offline, the parent id
     * read from the stored child and then loaded. For example, a child whose parent is
     * "Hydraulics" sets the subject input to "Hydraulics" and the child input to the child's own
     * text. Any exception is caught and shown.
     */
    public void fillAutomaticTextRecyclerView() {
        try {

            if (maintSubjectSelect != null) {
                inputSubject.setText(maintSubjectSelect.toString());
            }

            if (maintSubjectChildSelect != null) {

                if (maintSubjectChildSelect.getMaintSubject() != null ) {
                    maintSubjectSelect =  maintSubjectChildSelect.getMaintSubject();
                    inputSubject.setText(maintSubjectChildSelect.getMaintSubject().toString());
                } else {

                    if (!MivirioApplication.isOnline()) {
                        MaintSubject storedChild = databaseHelper.getMaintSubjectDao().queryForId(maintSubjectChildSelect.getId());
                        if (storedChild != null && storedChild.getMaintSubject() != null) {
                            maintSubjectSelect = databaseHelper.getMaintSubjectDao().queryForId(storedChild.getMaintSubject().getId());
                        }
                    }

                    if (maintSubjectSelect != null) {
                        inputSubject.setText(maintSubjectSelect.toString());
                    }

                }

                inputSubjectChild.setText(maintSubjectChildSelect.toString());

            }

            validateClearButton();

        } catch (Exception e) {
            Utils.errorShows(e);
        }

    }

    private void clearTextView(int button) {
        // The local variable shadows the view field; the lookup goes through this.view, which must
        // already be set.
        View view = this.view.findViewById(button);

        view.setVisibility(View.GONE);

        view.setOnClickListener(view1 -> {

            switch (button) {

                case R.id.clear_subject:
                    //when maintSubject is deleted also it deletes maintSubjectChild
                    clearAutocompleteSubject();
                    clearAutocompleteSubjectChild();
                    break;
                case R.id.clear_subject_child:
                    clearAutocompleteSubjectChild();
                    break;

            }

        });

    }

    /**
     * Clears both the input text and the selection, so a later Save or picker filter no longer
     * sees the old subject, and hides the clear icon.
     */
    public void clearAutocompleteSubject() {
        inputSubject.setText("");
        maintSubjectSelect = null;
        Utils.goneClearTextView(view, R.id.clear_subject);
    }


    /**
     * Same as clearAutocompleteSubject, applied to the child input and selection.
     */
    public void clearAutocompleteSubjectChild() {
        inputSubjectChild.setText("");
        maintSubjectChildSelect = null;
        Utils.goneClearTextView(view, R.id.clear_subject_child);
    }

    /**
     * Only ever shows the icons; hiding is left to the two clear methods.
     */
    private void validateClearButton() {

        if (maintSubjectSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_subject);

        if (maintSubjectChildSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_subject_child);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_SUBJECT) {

            if (data.hasExtra("maint_subject_id")) {

                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MAINT_SUBJECT_ID..." + data.getExtras().getInt("maint_subject_id"));
                    if (MivirioApplication.isOnline() && data.hasExtra("maint_subject")) {

                        maintSubjectSelect = gson.fromJson(data.getExtras().getString("maint_subject"), MaintSubject.class);

                    } else {
                        maintSubjectSelect = databaseHelper.getMaintSubjectDao().queryForId(data.getExtras().getInt("maint_subject_id"));
                    }

                    MivirioLog.i(TAG, ">>>>>>>>>> maintSubjectSelect..." + maintSubjectSelect.toString());

                    inputSubject.setError(null);
                    inputSubjectChild.setError(null);

                    // The old child is cleared before refilling, because
                    // fillAutomaticTextRecyclerView would otherwise replace the new subject with
                    // the old child's parent.
                    clearAutocompleteSubjectChild();
                    fillAutomaticTextRecyclerView();

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_SUBJECT_CHILD) {
            if (data.hasExtra("maint_subject_id")) {

                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MAINT_SUBJECT_CHILD_ID..." + data.getExtras().getInt("maint_subject_id"));
                    if (MivirioApplication.isOnline() && data.hasExtra("maint_subject")) {

                        maintSubjectChildSelect = gson.fromJson(data.getExtras().getString("maint_subject"), MaintSubject.class);

                    } else {
                        maintSubjectChildSelect = databaseHelper.getMaintSubjectDao().queryForId(data.getExtras().getInt("maint_subject_id"));
                    }

                    MivirioLog.i(TAG, ">>>>>>>>>> maintSubjectChildSelect..." + maintSubjectChildSelect.toString());

                    inputSubject.setError(null);
                    inputSubjectChild.setError(null);

                    // A new child choice lets fillAutomaticTextRecyclerView derive and show its
                    // parent as the subject.
                    fillAutomaticTextRecyclerView();

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }

        // Called after the fragment's own handling, for both the matched request codes and any
        // others.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
