/*
 * Drives the inspection-activity tab of a maintenance order, shown either one activity at a time
 * (detailed mode) or as a scrolling list. Both modes read the list held in
 * MaintOrderFragment.listInspectionActivity and share the static position and
 * maintOrderPermissionInspectionActivityDetail fields, so list callbacks and the previous and next
 * buttons move the same cursor. Picking OK, NOK or NA writes a status into the current activity
 * and passes it to sendToAlterRadio. When MivirioApplication.isOnline() is true that leads to a
 * sign-in followed by a PUT. Otherwise the activity is saved locally with needSync and a POST is
 * started at most once every 3 seconds. onCreateView must run before setFields, because setFields
 * uses the views it binds.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.PermissionInspectionActivitiesSopEpi;
import com.mivirio.wert.models.PermissionInspectionActivitiesToolMethod;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapterMaintOrderPermissionInspection;

import java.sql.SQLException;
import java.util.List;

public class TabMaintOrderInspectionFragment extends Fragment implements InterfaceMivirio {

    protected static final String TAG = "TabMaintOrderInspectionFragment";

    /**
     * Set by the list adapter's callbacks to the item last changed or opened. It is static, so
     * every instance of this fragment sees the same value.
     */
    public static MaintOrderPermissionInspectionActivity maintOrderInspection = new MaintOrderPermissionInspectionActivity();
    /**
     * The activity shown in detailed mode, and the one that status edits and sendData act on. It
     * is null when the shared list is null or empty, or when position is past its end.
     */
    public static MaintOrderPermissionInspectionActivity maintOrderPermissionInspectionActivityDetail;
    /**
     * Index into MaintOrderFragment.listInspectionActivity for detailed mode. It is static, so it
     * outlives a recreated view and is shared with the list callbacks that set it.
     */
    public static int position = 0;
    Context context;
    private MaintOrder _maintOrder;
    private RadioButton radioOK;
    private RadioButton radioNOK;
    private RadioButton radioNA;
    private TextView txtToolMethod;
    private TextView txtSopEpi;

    private ImageView imgVisualInspection,
            imgAuditoryInspection,
            imgManualInspection,
            imgCleaning,
            imgLubrification,
            imgEpiBelt,
            imgEpiBoots,
            imgEpiEarProtectors,
            imgEpiFacialProtector,
            imgEpiGloves,
            imgEpiHelmet,
            imgEpiMaskGas,
            imgEpiProtectGoggle,
            imgEpiUniform;
    private Button btnNextActivity;
    private Button btnPreviousActivity;
    private SearchView searchView;
    private LinearLayout llSearchView;
    private RadioGroup groupModeViewRB;
    /**
     * Assigned in onCreateView and used by the DAO lookups, local saves and offline sync below.
     */
    static DatabaseHelper databaseHelper;
    private ImageButton modeViewBtn;
    private ImageView searchViewCloseButton;
    private RecyclerView recyclerListView;
    private LinearLayout modeViewSection;
    public static RadioButton detailedModeViewRB;
    public static RadioButton listedModeViewRB;
    public static LinearLayout detailedView;
    public static LinearLayout listedView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Replaced on every prepareListDataOnline call, after the old one is detached from the
     * RecyclerView.
     */
    private static EndlessRecyclerViewScrollListener scrollListener;
    public static SwipeRefreshLayout swipeRefreshLayoutDetailed;
    public static SwipeRefreshLayout swipeRefreshLayoutList;
    /**
     * 1-based page of inspection activities. Both refreshes reset it to 1, and the next button and
     * onLoadMore increase it. totalPages is only compared against it in onLoadMore, and while it
     * keeps its initial 0 every page counts as already loaded.
     */
    int page = 1;
    int totalPages = 0;
    public int itemCount = 0;
    /**
     * Table name passed to Utils.getRetrofitError so that request errors are reported against this
     * entity.
     */
    String table = "maint_order_permission_inspection_activities";
    public RecyclerViewAdapterMaintOrderPermissionInspection recyclerViewAdapterMaintOrderPermissionInspection;
    private static SessionUser sessionUser;
    /**
     * SystemClock.elapsedRealtime() value, in milliseconds, of the last offline-sync trigger. Used
     * for the 3000 ms throttle in sendToAlterRadio.
     */
    private long mLastSendDataTime = 0;


    /**
     * Must be called before onCreateView, because the default view mode is read from this order's
     * area setting there.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }

    public RadioButton getRadioNOK() {
        return radioNOK;
    }

    public void setRadioNOK(RadioButton radioNOK) {
        this.radioNOK = radioNOK;
    }


    public void setRadioOK(RadioButton radioOK) {
        this.radioOK = radioOK;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_tab_maint_order_permission_inspection_activity, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user is kept for the login request that sendData makes before each PUT.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        btnNextActivity = root.findViewById(R.id.btn_next_maint_order_activity);
        btnPreviousActivity = root.findViewById(R.id.btn_previous_maint_order_activity);

        radioOK = root.findViewById(R.id.radio_ok);
        radioNOK = root.findViewById(R.id.radio_nok);
        radioNA = root.findViewById(R.id.radio_na);

        txtToolMethod = root.findViewById(R.id.txtToolMethod);
        txtSopEpi = root.findViewById(R.id.txtSopEpi);
        imgVisualInspection = root.findViewById(R.id.imgVisualInspection);
        imgAuditoryInspection = root.findViewById(R.id.imgAuditoryInspection);
        imgManualInspection = root.findViewById(R.id.imgManualInspection);
        imgCleaning = root.findViewById(R.id.imgCleaning);
        imgLubrification = root.findViewById(R.id.imgLubrification);
        imgEpiBelt = root.findViewById(R.id.imgEpiBelt);
        imgEpiBoots = root.findViewById(R.id.imgEpiBoots);
        imgEpiEarProtectors = root.findViewById(R.id.imgEpiEarProtectors);
        imgEpiFacialProtector = root.findViewById(R.id.imgEpiFacialProtector);
        imgEpiGloves = root.findViewById(R.id.imgEpiGloves);
        imgEpiHelmet = root.findViewById(R.id.imgEpiHelmet);
        imgEpiMaskGas = root.findViewById(R.id.imgEpiMaskGas);
        imgEpiProtectGoggle = root.findViewById(R.id.imgEpiProtectGoggle);
        imgEpiUniform = root.findViewById(R.id.imgEpiUniform);

        this.recyclerListView = root.findViewById(R.id.lst_items);
        // The same vertical manager is handed to the endless scroll listener, which reads scroll
        // positions from it.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerListView.setLayoutManager(linearLayoutManager);
        // The adapter is built over the shared list as it is now, before the detailed item is
        // chosen.
        prepareListRecyclerView();

        // Picks the item at the shared position. For example, with 3 loaded items and position 3,
        // the size check fails and the detail becomes null, so the radio setup further down does
        // nothing.
        maintOrderPermissionInspectionActivityDetail = MaintOrderFragment.listInspectionActivity != null && MaintOrderFragment.listInspectionActivity.size() > 0 && MaintOrderFragment.listInspectionActivity.size() > position ? MaintOrderFragment.listInspectionActivity.get(position) : null;

        llSearchView = root.findViewById(R.id.layout_search_view);

        llSearchView.setVisibility(View.GONE);
        searchView = root.findViewById(R.id.search_view);

        // The SearchView's own clear button is hidden, disabled and stripped of its image, so it
        // can never show. The separate searchViewCloseButton is hidden too.
        ImageView searchCloseBtn = (ImageView) searchView.findViewById(R.id.search_close_btn);
        if (searchCloseBtn != null) {
            searchCloseBtn.setVisibility(View.GONE);
            searchCloseBtn.setEnabled(false);
            searchCloseBtn.setImageDrawable(null);
        }
        modeViewSection = root.findViewById(R.id.mode_section);
        modeViewBtn = root.findViewById(R.id.view_mode_btn);
        searchViewCloseButton = root.findViewById(R.id.search_view_close);
        searchViewCloseButton.setVisibility(View.GONE);
        groupModeViewRB = root.findViewById(R.id.group_mode_view);
        swipeRefreshLayoutDetailed = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout_detailed);
        swipeRefreshLayoutList = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout_list);

        // The detailed refresh reloads without touching page, while the list refresh resets page
        // to 1 first. In both, the spinner is cleared as soon as the reload call returns.
        swipeRefreshLayoutDetailed.setOnRefreshListener(() -> {
            MaintOrderFragment.prepareMaintOrderPermissionInspectionActivity();
            swipeRefreshLayoutDetailed.setRefreshing(false);
        });
        swipeRefreshLayoutList.setOnRefreshListener(() -> {
            page = 1;
            MaintOrderFragment.prepareMaintOrderPermissionInspectionActivity();
            swipeRefreshLayoutList.setRefreshing(false);
        });

        modeViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modeViewSection.getVisibility() == View.GONE) {
                    modeViewSection.setVisibility(View.VISIBLE);
                } else if (modeViewSection.getVisibility() == View.VISIBLE) {
                    modeViewSection.setVisibility(View.GONE);
                }
            }
        });

        // Toggles the mode chooser between GONE and VISIBLE. An INVISIBLE section is left
        // unchanged.
        modeViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modeViewSection.getVisibility() == View.GONE) {
                    modeViewSection.setVisibility(View.VISIBLE);
                } else if (modeViewSection.getVisibility() == View.VISIBLE) {
                    modeViewSection.setVisibility(View.GONE);
                }
            }
        });

        // Stops at the first item. setFields then redraws the detailed view for the new position.
        btnPreviousActivity.setOnClickListener(view -> {
            if (position > 0) {
                position--;
                this.setFields(getView());
            }
        });

        // When more items are already loaded, only the index moves. At the last loaded item, the
        // next page is requested with append=true and the index moves in its callback. For
        // example, with 20 items at position 19, page is increased, the fetch runs, and the
        // callback moves to position 20.
        btnNextActivity.setOnClickListener(view -> {
            if (position < MaintOrderFragment.listInspectionActivity.size() - 1) {
                position++;
                this.setFields(getView());
            } else {
                page++;
                MaintOrderFragment.getMaintOrderInspectionActivities(true, () -> {
                    position++;
                    this.setFields(getView());
                });
            }
        });

        // Syncs the radios with the stored status of the item chosen above. Passing null means
        // "follow the data".
        setupActivityStatusRadios(null);
        // The status is stored and sent first. The clicked radio is then forced checked and the
        // other two cleared, whatever the stored status was before.
        radioNOK.setOnClickListener(v -> {
            setDetailedRadios(radioNOK);
            setupActivityStatusRadios(radioNOK);
        });
        radioOK.setOnClickListener(v -> {
            setDetailedRadios(radioOK);
            setupActivityStatusRadios(radioOK);
        });
        radioNA.setOnClickListener(v -> {
            setDetailedRadios(radioNA);
            setupActivityStatusRadios(radioNA);
        });
        detailedModeViewRB = (RadioButton) root.findViewById(R.id.detailed_mode_view_rb);
        listedModeViewRB = (RadioButton) root.findViewById(R.id.listed_mode_view_rb);
        detailedView = root.findViewById(R.id.detailed_view_mode);
        listedView = root.findViewById(R.id.list_view_mode);

        // Without an order or area, the layout's own visibilities stay. Any setting value other
        // than "0" opens list mode, and a missing setting or "0" opens detailed mode.
        if (_maintOrder != null && _maintOrder.getArea() != null) {
            Setting modelSettings = MivirioDao.getSettingByKey(this.databaseHelper, Setting.MAINT_ORDER_ACTIVITIES_DEFAULT_VIEW_MODE, _maintOrder.getArea().getId());

            if (modelSettings != null && !modelSettings.getSettingValue().equals("0")) {
                detailedView.setVisibility(View.GONE);
                listedView.setVisibility(View.VISIBLE);
                detailedModeViewRB.setChecked(false);
                listedModeViewRB.setChecked(true);
            } else {
                detailedView.setVisibility(View.VISIBLE);
                listedView.setVisibility(View.GONE);
                detailedModeViewRB.setChecked(true);
                listedModeViewRB.setChecked(false);
            }
        }

        // Switching to list mode reloads through checkOnlineMode, and switching to detailed mode
        // redraws from the current position. Both spinners are cleared afterwards in either case.
        groupModeViewRB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (groupModeViewRB.getCheckedRadioButtonId() == R.id.listed_mode_view_rb) {
                    detailedView.setVisibility(View.GONE);
                    listedView.setVisibility(View.VISIBLE);
                    checkOnlineMode();
                } else {
                    detailedView.setVisibility(View.VISIBLE);
                    listedView.setVisibility(View.GONE);
                    setFields(getView());
                }
                swipeRefreshLayoutDetailed.setRefreshing(false);
                swipeRefreshLayoutList.setRefreshing(false);

            }


        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, because position and the shared list can change while the
        // fragment is paused.
        this.setFields(this.getView());
    }

    @Override
    public void setFields(View view) {
        // getView() is null before onCreateView and after the view is destroyed, so callers can
        // pass it without checking.
        if (view == null)
            return;

        // With no activities, the activity block and the search bar are hidden and nothing else is
        // drawn.
        if (MaintOrderFragment.listInspectionActivity == null || MaintOrderFragment.listInspectionActivity.size() == 0) {
            view.findViewById(R.id.ll_activity_structure).setVisibility(View.GONE);
            view.findViewById(R.id.layout_search_view).setVisibility(View.GONE);

        } else {
            view.findViewById(R.id.ll_activity_structure).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_search_view).setVisibility(View.VISIBLE);

            // Re-reads the current item, because position or the shared list may have changed
            // since the last draw.
            this.maintOrderPermissionInspectionActivityDetail = MaintOrderFragment.listInspectionActivity != null && MaintOrderFragment.listInspectionActivity.size() > position ? MaintOrderFragment.listInspectionActivity.get(position) : null;
            if (this.maintOrderPermissionInspectionActivityDetail == null)
                return;

            TextView permissionActivityDescription = view.findViewById(R.id.maint_order_activity_description);
            permissionActivityDescription.setText(this.maintOrderPermissionInspectionActivityDetail.getDescription());

            TextView maintOrderActivityAreaDescription = view.findViewById(R.id.maint_order_activity_group);
            maintOrderActivityAreaDescription.setText(this.maintOrderPermissionInspectionActivityDetail.getGroupPermissionActivity());

            TextView maintOrderActivityNumber = view.findViewById(R.id.maint_order_activity_number);

            String numberLabel = context.getString(R.string.wert_number_upper_case) + " " + this.maintOrderPermissionInspectionActivityDetail.getNumber();
            // Html.fromHtml lets the number label carry markup from the string resource.
            maintOrderActivityNumber.setText(Html.fromHtml(numberLabel));
            TextView pageMaintOrderActivity = view.findViewById(R.id.pages_maint_order_activity);
            // position is 0-based, so position 0 shows as "1". The total beside it comes from
            // getMaintOrderInspectionsCount rather than from the loaded list's size.
            pageMaintOrderActivity.setText(String.valueOf(position + 1));

            TextView totalMaintOrderActivity = view.findViewById(R.id.total_maint_order_activity);
            String labelDe = context.getString(R.string.wert_of) + " " + MaintOrderFragment.getMaintOrderInspectionsCount();
            totalMaintOrderActivity.setText(labelDe);

            btnPreviousActivity.setVisibility((position == 0) ? View.INVISIBLE : View.VISIBLE);
            // Hidden on the last item of that count. For example, with a count of 10, position 9
            // hides the button.
            btnNextActivity.setVisibility((position == (MaintOrderFragment.getMaintOrderInspectionsCount() - 1)) ? View.INVISIBLE : View.VISIBLE);

            // Every label and icon is reset to GONE before the current item's entries turn some
            // back on, so nothing carries over from the previously shown item.
            txtToolMethod.setVisibility(View.GONE);
            txtSopEpi.setVisibility(View.GONE);

            //#region Tools Metodo
            imgAuditoryInspection.setVisibility(View.GONE);
            imgVisualInspection.setVisibility(View.GONE);
            imgManualInspection.setVisibility(View.GONE);
            imgCleaning.setVisibility(View.GONE);
            imgLubrification.setVisibility(View.GONE);
            //#endregion

            //#region EPI's
            imgEpiBelt.setVisibility(View.GONE);
            imgEpiBoots.setVisibility(View.GONE);
            imgEpiEarProtectors.setVisibility(View.GONE);
            imgEpiFacialProtector.setVisibility(View.GONE);
            imgEpiGloves.setVisibility(View.GONE);
            imgEpiHelmet.setVisibility(View.GONE);
            imgEpiMaskGas.setVisibility(View.GONE);
            imgEpiProtectGoggle.setVisibility(View.GONE);
            imgEpiUniform.setVisibility(View.GONE);
            //#endregion

            this.setupActivityStatusRadios(null);

            // Shows the tool-method and SOP/EPI icons that belong to this item.
            if (this.maintOrderPermissionInspectionActivityDetail != null) {

                // When MivirioApplication.isOnline() is false, both child lists are loaded from
                // the local database onto the item. When it is true, the lists already on the item
                // are used. A null result leaves the item's existing list in place.
                if (!MivirioApplication.isOnline()) {
                    List<PermissionInspectionActivitiesToolMethod> listPermissionInspectionActivitiesToolMethod = MivirioDao.getAllPermissionInspectionActivitiesToolMethods(databaseHelper, this.maintOrderPermissionInspectionActivityDetail);
                    if (listPermissionInspectionActivitiesToolMethod != null)
                        this.maintOrderPermissionInspectionActivityDetail.setPermissionInspectionActivitiesToolMethods(listPermissionInspectionActivitiesToolMethod);

                    List<PermissionInspectionActivitiesSopEpi> listPermissionInspectionActivitiesSopEpi = MivirioDao.getAllPermissionInspectionActivitiesSopEpis(databaseHelper, this.maintOrderPermissionInspectionActivityDetail);
                    if (listPermissionInspectionActivitiesSopEpi != null)
                        this.maintOrderPermissionInspectionActivityDetail.setPermissionInspectionActivitiesSopEpis(listPermissionInspectionActivitiesSopEpi);
                }

                // The label shows whenever at least one entry exists. Each entry turns on the icon
                // whose constant matches its id, and an id that matches no constant shows only the
                // label.
                if (this.maintOrderPermissionInspectionActivityDetail.getPermissionInspectionActivitiesToolMethods() != null) {
                    for (PermissionInspectionActivitiesToolMethod permissionInspectionActivitiesToolMethod : this.maintOrderPermissionInspectionActivityDetail.getPermissionInspectionActivitiesToolMethods()) {
                        txtToolMethod.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesToolMethod.getToolMethodId() == PermissionInspectionActivitiesToolMethod.HEARING_INSPECTION)
                            imgAuditoryInspection.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesToolMethod.getToolMethodId() == PermissionInspectionActivitiesToolMethod.VISUAL_INSPECTION)
                            imgVisualInspection.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesToolMethod.getToolMethodId() == PermissionInspectionActivitiesToolMethod.MANUAL_INSPECTION)
                            imgManualInspection.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesToolMethod.getToolMethodId() == PermissionInspectionActivitiesToolMethod.CLEANING)
                            imgCleaning.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesToolMethod.getToolMethodId() == PermissionInspectionActivitiesToolMethod.LUBRICATION)
                            imgLubrification.setVisibility(View.VISIBLE);
                    }
                }

                // Same pattern for SOP/EPI entries. Ids 1 through 9 each turn on one image, and
                // any other id shows only the label.
                if (this.maintOrderPermissionInspectionActivityDetail.getPermissionInspectionActivitiesSopEpis() != null) {
                    for (PermissionInspectionActivitiesSopEpi permissionInspectionActivitiesSopEpi : this.maintOrderPermissionInspectionActivityDetail.getPermissionInspectionActivitiesSopEpis()) {
                        txtSopEpi.setVisibility(View.VISIBLE);

                        if (permissionInspectionActivitiesSopEpi.getSopEpiId() == 1)
                            imgEpiBelt.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesSopEpi.getSopEpiId() == 2)
                            imgEpiBoots.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesSopEpi.getSopEpiId() == 3)
                            imgEpiEarProtectors.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesSopEpi.getSopEpiId() == 4)
                            imgEpiFacialProtector.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesSopEpi.getSopEpiId() == 5)
                            imgEpiGloves.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesSopEpi.getSopEpiId() == 6)
                            imgEpiHelmet.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesSopEpi.getSopEpiId() == 7)
                            imgEpiMaskGas.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesSopEpi.getSopEpiId() == 8)
                            imgEpiProtectGoggle.setVisibility(View.VISIBLE);
                        if (permissionInspectionActivitiesSopEpi.getSopEpiId() == 9)
                            imgEpiUniform.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Builds a fresh adapter over the shared list on each call and replaces the previous one.
     * onChange records a status edit and sends it. onInfo jumps to detailed mode at the tapped
     * item.
     */
    private void prepareListRecyclerView() {

        recyclerViewAdapterMaintOrderPermissionInspection = new RecyclerViewAdapterMaintOrderPermissionInspection(MaintOrderFragment.listInspectionActivity, context);
        recyclerViewAdapterMaintOrderPermissionInspection.setOnCheckedChangeListener(new RecyclerViewAdapterMaintOrderPermissionInspection.OnCheckedChangeListener() {
            @Override
            public void onChange(int positionInspection, MaintOrderPermissionInspectionActivity maintOrderInsp) {
                // Copies the new status into the shared list entry at that index, so detailed mode
                // sees it as well.
                MaintOrderFragment.listInspectionActivity.get(positionInspection).setStatusId(maintOrderInsp.getStatusId());
                maintOrderInspection = maintOrderInsp;
                maintOrderPermissionInspectionActivityDetail = maintOrderInsp;
                // Moving the shared cursor to the edited item keeps sendData's write-back to
                // listInspectionActivity at the right index.
                position = positionInspection;
                sendToAlterRadio(maintOrderInspection);
            }

            @Override
            public void onInfo(int positionInspection, MaintOrderPermissionInspectionActivity maintOrderInsp) {
                // Shows the detailed spinner while switching, and clears it once the switch is
                // done.
                swipeRefreshLayoutDetailed.setRefreshing(true);
                maintOrderInspection = maintOrderInsp;
                position = positionInspection;
                detailedModeViewRB.setChecked(true);
                listedModeViewRB.setChecked(false);
                detailedView.setVisibility(View.VISIBLE);
                listedView.setVisibility(View.GONE);
                // When MivirioApplication.isOnline() is true, the detailed view is redrawn and the
                // adapter rebuilt. Otherwise only the mode and visibilities change here.
                if (MivirioApplication.isOnline())
                    prepareInspectionData();
                swipeRefreshLayoutDetailed.setRefreshing(false);
            }
        });
        this.recyclerListView.setAdapter(recyclerViewAdapterMaintOrderPermissionInspection);
    }

    @Override
    public void checkOnlineMode() {
        // When MivirioApplication.isOnline() is true, paging and the cursor go back to the start
        // and a new load begins. Otherwise the adapter is rebuilt over the list already held.
        if (MivirioApplication.isOnline()) {
            page = 1;
            position = 0;
            prepareListDataOnline();
        } else {
            prepareListRecyclerView();
        }
    }

    public void prepareListDataOnline() {
        // Both spinners are switched on here. This method never switches them off.
        swipeRefreshLayoutDetailed.setRefreshing(true);
        swipeRefreshLayoutList.setRefreshing(true);

        // Requests the first page with append=false and no callback.
        MaintOrderFragment.getMaintOrderInspectionActivities(false, null);

        // Detaching the previous listener keeps a single onLoadMore handler, so one scroll cannot
        // request the same page twice.
        if (scrollListener != null) {
            recyclerListView.removeOnScrollListener(scrollListener);
        }
        this.scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int pag, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + pag + " totalItemsCount: " + totalItemsCount);
                MivirioLog.i(TAG, "onLoadMore: page:" + page + " totalPages: " + totalPages);
                // The listener's own page argument is only logged, and paging follows the field. A
                // new page is requested only if the device is connected, and page is increased
                // before the request is made.
                if (page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    boolean isConnected = Utils.isConnected(context);
                    if (isConnected) {
                        page++;
                        MaintOrderFragment.getMaintOrderInspectionActivities(true, null);
                    }
                }
            }
        };
        recyclerListView.addOnScrollListener(scrollListener);
    }

    @Override
    public void sendData() {
        Context context = this.context;
        ProgressDialog dialogSend = ProgressDialog.show(context, context.getString(R.string.wert_wait), this.context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(this.sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    //Zera os registros de foto antes do envio
                    maintOrderPermissionInspectionActivityDetail.setPhoto(null);
                    maintOrderPermissionInspectionActivityDetail.setPhotoFileSize(null);
                    maintOrderPermissionInspectionActivityDetail.setPhotoContentType(null);
                    maintOrderPermissionInspectionActivityDetail.setPhotoFileName(null);

                    MivirioClient.getInstance().sendMaintOrderPermissionInspectionPut(maintOrderPermissionInspectionActivityDetail, new MivirioCallbacksClass<MaintOrderPermissionInspectionActivity>() {
                        @Override
                        public void onResponse(MaintOrderPermissionInspectionActivity activity) {
                            // The list entry at the current position is replaced by the server's
                            // copy only when it has a positive id and no meta errors. Any other
                            // reply leaves the list as it was.
                            if (activity != null && activity.getId() > 0 && TextUtils.isEmpty(activity.getMetaErrors())) {
                                MaintOrderFragment.listInspectionActivity.set(position, activity);
                            }
                            dialogSend.dismiss();
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            dialogSend.dismiss();
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    dialogSend.dismiss();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                dialogSend.dismiss();
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    //#region Detailed Mode
    public void prepareInspectionData() {
        setFields(getView());
        prepareListRecyclerView();
    }

    /**
     * With null, the radios follow the item's stored status. With a radio, that radio is forced on
     * and the other two off. A null status clears all three only in the null-argument case, and a
     * status matching none of the three constants changes nothing.
     */
    private void setupActivityStatusRadios(RadioButton radioButton) {
        if (this.maintOrderPermissionInspectionActivityDetail == null)
            return;
        Integer statusId = this.maintOrderPermissionInspectionActivityDetail.getStatusId();

        if (statusId == null) {
            if (radioButton == null &&
                    radioOK != null &&
                    radioNOK != null &&
                    radioNA != null) {
                radioOK.setChecked(false);
                radioNOK.setChecked(false);
                radioNA.setChecked(false);
            }
            return;
        }

        if ((radioButton == null && statusId.equals(MaintOrderActivityStatus.OK)) || (radioButton != null && radioButton == radioOK)) {
            radioOK.setChecked(true);
            radioNOK.setChecked(false);
            radioNA.setChecked(false);

        } else if ((radioButton == null && statusId.equals(MaintOrderActivityStatus.NOK)) || (radioButton != null && radioButton == radioNOK)) {
            radioNOK.setChecked(true);
            radioOK.setChecked(false);
            radioNA.setChecked(false);

        } else if ((radioButton == null && statusId.equals(MaintOrderActivityStatus.NA)) || (radioButton != null && radioButton == radioNA)) {
            radioNA.setChecked(true);
            radioOK.setChecked(false);
            radioNOK.setChecked(false);

        }
    }

    /**
     * Maps the tapped radio to its status constant on the current item. A radio that is none of
     * the three leaves the status as it is, but the item is still sent.
     */
    private void setDetailedRadios(RadioButton radioButton) {
        if (this.maintOrderPermissionInspectionActivityDetail == null)
            return;

        if (radioButton == radioNOK) {
            this.maintOrderPermissionInspectionActivityDetail.setStatusId(MaintOrderActivityStatus.NOK);
        } else if (radioButton == radioOK) {
            this.maintOrderPermissionInspectionActivityDetail.setStatusId(MaintOrderActivityStatus.OK);
        } else if (radioButton == radioNA) {
            this.maintOrderPermissionInspectionActivityDetail.setStatusId(MaintOrderActivityStatus.NA);
        }
        sendToAlterRadio(maintOrderPermissionInspectionActivityDetail);
    }

    /**
     * Does nothing while the status is null. Online, sendData sends the static detail field, and
     * both callers set that field to the object they pass in.
     */
    public void sendToAlterRadio(MaintOrderPermissionInspectionActivity maintOrderPermissionInspectionActivityDetail) {
        if (maintOrderPermissionInspectionActivityDetail.getStatusId() != null) {
            if (MivirioApplication.isOnline()) {
                sendData();
            } else {
                try {

                    // Offline, the item is flagged needSync and saved locally first, so the edit
                    // survives even if no sync runs.
                    maintOrderPermissionInspectionActivityDetail.setNeedSync(true);
                    databaseHelper.getMaintOrderPermissionInspectionActivityDao().update(maintOrderPermissionInspectionActivityDetail);

                    boolean isConnected = Utils.isConnected(context);
                    if (isConnected)
                        if (SystemClock.elapsedRealtime() - mLastSendDataTime > 3000) {
                            MivirioLog.i(TAG, "mLastSendDataTime start send: " + mLastSendDataTime);
                            if (maintOrderPermissionInspectionActivityDetail != null && maintOrderPermissionInspectionActivityDetail.getMaintOrderId() != null) {
                                // POSTs the order's pending activities, then refreshes the parent
                                // fragment's tabs and their enabled state.
                                MivirioServicePOST.sendMaintOrderPermissionInspectionActivityNew(databaseHelper, true, maintOrderPermissionInspectionActivityDetail.getMaintOrder());
                                MaintOrderFragment.maintOrderTabsEnable();
                                MaintOrderFragment.prepareTabs();
                            }
                            mLastSendDataTime = SystemClock.elapsedRealtime();
                        }
                } catch (SQLException throwables) {
                    // If the local save fails, only a toast is shown and no sync is attempted.
                    Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    //#endregion
}
