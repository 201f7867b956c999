/*
 * Shows a maintenance order's permission-inspection activities and records an OK, NOK or NA status
 * for each one. They appear one at a time in a detail panel or all together in a list. Both modes
 * read MaintOrderFragment.listPermissionActivity: the detail panel shows the item at the static
 * position through setFields, and the list is an adapter that prepareListRecyclerView builds over
 * the same list. A status change from a radio button or from the list adapter goes to
 * sendToAlterRadio. Online, it is sent to the server through sendData; offline, it is saved
 * locally as needing sync and pushed at most once every three seconds. Most view references and
 * the current item are static, so onCreateView must run before the listeners,
 * prepareListDataOnline or the adapter callbacks use them.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.AlertDialog;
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
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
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

/**
 * setFields is the InterfaceMivirio method; the other methods here call it whenever position or
 * the list changes.
 */
public class TabMaintOrderPermissionFragment extends Fragment implements InterfaceMivirio {

    protected static final String TAG = "TabMaintOrderPermissionFragment";
    static long countMaintOrderPermissionsCount = 0;
    public static MaintOrderPermissionInspectionActivity maintOrderPermissionList = new MaintOrderPermissionInspectionActivity();
    /**
     * The item the detail panel shows and the one that status changes apply to. onCreateView and
     * every setFields call reset it from the shared list, and the adapter's onChange sets it
     * directly; sendData reads it rather than taking a parameter.
     */
    public static MaintOrderPermissionInspectionActivity maintOrderPermissionDetail;
    /**
     * Loaded in onCreateView and passed to MivirioClient in sendData before each sign-in.
     */
    private static SessionUser sessionUser;
    /**
     * Assigned in onCreateView; the local DAO lookups and the offline save all go through it.
     */
    public static DatabaseHelper databaseHelper;
    /**
     * Index into MaintOrderFragment.listPermissionActivity. Past that list's size, setFields and
     * onCreateView find no current item.
     */
    public static int position;
    /**
     * Assigned in onCreateView. The mode radio group and the adapter's onInfo switch these two
     * layouts so that one is VISIBLE and the other GONE.
     */
    public static LinearLayout detailedView;
    public static LinearLayout listedView;
    public static RadioButton detailedModeViewRB;
    public static RadioButton listedModeViewRB;
    public AlertDialog.Builder builder;
    public Context context;
    /**
     * Static so that prepareListDataOnline and the adapter's onInfo can turn the spinners on and
     * off.
     */
    public static SwipeRefreshLayout swipeRefreshLayoutDetailed;
    public static SwipeRefreshLayout swipeRefreshLayoutList;
    /**
     * onCreateView reads this order's area id to look up the default view mode, so setMaintOrder
     * has to be called before the view is created.
     */
    private MaintOrder _maintOrder;
    private Integer areaId;
    private RadioButton radioOK;
    private RadioButton radioNOK;
    private RadioButton radioNA;
    private Button btnNextActivity;
    private Button btnPreviousActivity;
    private TextView txtToolMethod;
    private TextView txtSopEpi;
    private ImageView imgAuditoryInspection;
    private ImageView imgCleaning;
    private ImageView imgLubrification;
    private ImageView imgVisualInspection;
    private ImageView imgManualInspection;
    private ImageView imgEpiBelt;
    private ImageView imgEpiBoots;
    private ImageView imgEpiEarProtectors;
    private ImageView imgEpiFacialProtector;
    private ImageView imgEpiGloves;
    private ImageView imgEpiHelmet;
    private ImageView imgEpiMaskGas;
    private ImageView imgEpiProtectGoggle;
    private ImageView imgEpiUniform;

    private SearchView searchView;
    private ImageView searchViewCloseButton;
    private LinearLayout llSearchView;
    private LinearLayout modeViewSection;
    private RadioGroup groupModeViewRB;
    private ImageButton modeViewBtn;
    /**
     * Static and replaced on every prepareListDataOnline call; the previous listener is removed
     * from the recycler first.
     */
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Passed to Utils.getRetrofitError when an error alert is built from a failed request.
     */
    String table = "maint_order_permission_inspection_activities";
    public RecyclerViewAdapterMaintOrderPermissionInspection recyclerViewAdapterMaintOrderPermissionInspection;
    private RecyclerView recyclerListView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Current page for paged loading. A list refresh and checkOnlineMode reset it to 1; the next
     * button at the end of the loaded items and onLoadMore increase it.
     */
    int page = 1;
    /**
     * onLoadMore fetches another page only while page is below this value.
     */
    int totalPages = 0;
    public int itemCount = 0;
    private MaintPunchList maintPunchListNOK;
    private MaintReq maintReqNOK;
    /**
     * elapsedRealtime of the last offline sync attempt. Because it starts at 0, the first offline
     * change attempts a push as soon as the device has been up for more than three seconds.
     */
    private long mLastSendDataTime = 0;

    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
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

    /**
     * Redraws the detail panel for the current position, then rebuilds the list adapter over the
     * shared list so both modes agree. onInfo calls it when the app is online.
     */
    public void preparePermissionData() {
        setFields(getView());
        prepareListRecyclerView();
    }

    /**
     * Binds views and listeners in a set order. context is assigned before prepareListRecyclerView
     * because the adapter is built with it. The default view mode is applied before the
     * radio-group listener is attached, so that first choice does not trigger a reload or a
     * redraw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_maint_order_permission_inspection_activity, container, false);
        // The static databaseHelper is assigned inside this argument, so the session lookup and
        // every later DAO call use the same helper.
        sessionUser = UserDao.getSessionUser(databaseHelper = DatabaseHelper.getHelper(getActivity()));
        context = getActivity();
        btnNextActivity = (Button) view.findViewById(R.id.btn_next_maint_order_activity);
        btnPreviousActivity = (Button) view.findViewById(R.id.btn_previous_maint_order_activity);
        radioOK = (RadioButton) view.findViewById(R.id.radio_ok);
        radioNOK = (RadioButton) view.findViewById(R.id.radio_nok);
        radioNA = (RadioButton) view.findViewById(R.id.radio_na);
        txtToolMethod = (TextView) view.findViewById(R.id.txtToolMethod);
        txtSopEpi = (TextView) view.findViewById(R.id.txtSopEpi);
        imgVisualInspection = (ImageView) view.findViewById(R.id.imgVisualInspection);
        imgAuditoryInspection = (ImageView) view.findViewById(R.id.imgAuditoryInspection);
        imgManualInspection = (ImageView) view.findViewById(R.id.imgManualInspection);
        imgCleaning = (ImageView) view.findViewById(R.id.imgCleaning);
        imgLubrification = (ImageView) view.findViewById(R.id.imgLubrification);
        imgEpiBelt = (ImageView) view.findViewById(R.id.imgEpiBelt);
        imgEpiBoots = (ImageView) view.findViewById(R.id.imgEpiBoots);
        imgEpiEarProtectors = (ImageView) view.findViewById(R.id.imgEpiEarProtectors);
        imgEpiFacialProtector = (ImageView) view.findViewById(R.id.imgEpiFacialProtector);
        imgEpiGloves = (ImageView) view.findViewById(R.id.imgEpiGloves);
        imgEpiHelmet = (ImageView) view.findViewById(R.id.imgEpiHelmet);
        imgEpiMaskGas = (ImageView) view.findViewById(R.id.imgEpiMaskGas);
        imgEpiProtectGoggle = (ImageView) view.findViewById(R.id.imgEpiProtectGoggle);
        imgEpiUniform = (ImageView) view.findViewById(R.id.imgEpiUniform);
        recyclerListView = (RecyclerView) view.findViewById(R.id.lst_items);
        // The endless scroll listener in prepareListDataOnline also receives this manager and
        // reads item positions from it.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerListView.setLayoutManager(linearLayoutManager);
        prepareListRecyclerView();
        // Current item is taken from the shared list at the shared position. It is null when the
        // list is empty or not loaded yet, or position lies past the loaded items, and every
        // method that reads it checks for that.
        maintOrderPermissionDetail = MaintOrderFragment.listPermissionActivity != null && MaintOrderFragment.listPermissionActivity.size() > position ? MaintOrderFragment.listPermissionActivity.get(position) : null;
        llSearchView = (LinearLayout) view.findViewById(R.id.layout_search_view);
        // Hidden at first; setFields shows it again once the shared list holds at least one item.
        llSearchView.setVisibility(View.GONE);
        searchView = (SearchView) view.findViewById(R.id.search_view);
        // The SearchView's built-in clear button is hidden, disabled and given no image. The
        // lookup can return null, so each change is guarded.
        ImageView searchCloseBtn = (ImageView) searchView.findViewById(R.id.search_close_btn);
        if (searchCloseBtn != null) {
            searchCloseBtn.setVisibility(View.GONE);
            searchCloseBtn.setEnabled(false);
            searchCloseBtn.setImageDrawable(null);
        }
        modeViewSection = (LinearLayout) view.findViewById(R.id.mode_section);
        modeViewBtn = (ImageButton) view.findViewById(R.id.view_mode_btn);
        searchViewCloseButton = (ImageView) view.findViewById(R.id.search_view_close);
        searchViewCloseButton.setVisibility(View.GONE);
        groupModeViewRB = (RadioGroup) view.findViewById(R.id.group_mode_view);
        swipeRefreshLayoutDetailed = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_detailed);
        swipeRefreshLayoutList = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_list);
        // Reloads the activities through MaintOrderFragment and stops the spinner straight away,
        // without waiting for the reload to finish.
        swipeRefreshLayoutDetailed.setOnRefreshListener(() -> {
            MaintOrderFragment.prepareMaintOrderPermissionInspectionActivity();
            swipeRefreshLayoutDetailed.setRefreshing(false);
        });
        // Also resets page to 1, so paged loading starts again from the first page.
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
        // Toggles the mode-selection section between GONE and VISIBLE. Any other visibility, such
        // as INVISIBLE, is left unchanged.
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

        // Moves back one item and redraws. At position 0 nothing happens, and setFields hides this
        // button there anyway.
        btnPreviousActivity.setOnClickListener(view1 -> {
            if (position > 0) {
                position--;

                setFields(getView());
            }
        });

        // Within the loaded items this only advances and redraws. At the last loaded item it
        // raises page and asks MaintOrderFragment for more items, passing true as onLoadMore does;
        // the callback advances and redraws once the load returns. For example, with 10 items
        // loaded and position 9, page goes from 1 to 2 and position becomes 10.
        btnNextActivity.setOnClickListener(view12 -> {
            if (position < MaintOrderFragment.listPermissionActivity.size() - 1) {
                position++;

                setFields(getView());
            } else {
                page++;
                MaintOrderFragment.getMaintOrderPermissionActivities(true, () -> {
                    position++;
                    setFields(getView());
                });
            }
        });

        // Sets the radios from the current item's stored status before the user clicks anything.
        setupActivityStatusRadios(null);
        // Each click first stores the new status and sends it (setDetailedRadios), then passes the
        // clicked button so that it wins over the stored status when the radios are redrawn.
        radioNOK.setOnClickListener(view13 -> {
            setDetailedRadios(radioNOK);
            setupActivityStatusRadios(radioNOK);
        });

        radioOK.setOnClickListener(view14 -> {
            setDetailedRadios(radioOK);
            setupActivityStatusRadios(radioOK);
        });

        radioNA.setOnClickListener(view16 -> {
            setDetailedRadios(radioNA);
            setupActivityStatusRadios(radioNA);
        });

        detailedModeViewRB = (RadioButton) view.findViewById(R.id.detailed_mode_view_rb);
        listedModeViewRB = (RadioButton) view.findViewById(R.id.listed_mode_view_rb);
        detailedView = (LinearLayout) view.findViewById(R.id.detailed_view_mode);
        listedView = (LinearLayout) view.findViewById(R.id.list_view_mode);
        // The default view mode is an area-specific setting, keyed by the id of the order's area.
        Setting settingModeView = MivirioDao.getSettingByKey(databaseHelper,
                Setting.MAINT_ORDER_ACTIVITIES_DEFAULT_VIEW_MODE,
                Integer.valueOf(_maintOrder.getArea().getId()));

        // A missing setting or the value "0" selects detail mode; any other value selects list
        // mode. List mode uses the adapter already built above.
        if (settingModeView == null || settingModeView.getSettingValue().equals("0")) {
            detailedView.setVisibility(View.VISIBLE);
            listedView.setVisibility(View.GONE);
            detailedModeViewRB.setChecked(true);
            listedModeViewRB.setChecked(false);
        } else {
            detailedView.setVisibility(View.GONE);
            listedView.setVisibility(View.VISIBLE);
            detailedModeViewRB.setChecked(false);
            listedModeViewRB.setChecked(true);
        }

        // Switching to list mode runs checkOnlineMode, which reloads from the server when online
        // and otherwise rebuilds the adapter. Switching to detail mode redraws the current item.
        // Both spinners are cleared afterwards in either case. Calling setChecked on a button in
        // this group also fires this listener.
        groupModeViewRB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup ratioGroup, int i) {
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

        return view;
    }

    /**
     * With a null argument the radios mirror the item's stored status. With a button, that button
     * is checked whatever the stored status is, unless the status is null, in which case all three
     * are cleared. A status other than OK, NOK or NA with a null argument leaves the radios
     * unchanged.
     */
    private void setupActivityStatusRadios(RadioButton radioButton) {
        if (maintOrderPermissionDetail == null) {
            return;
        }
        Integer statusId = maintOrderPermissionDetail.getStatusId();
        // && binds tighter than ||, so each branch below means "no button and the stored status
        // matches, or this exact button was clicked".
        if (statusId == null) {
            radioOK.setChecked(false);
            radioNOK.setChecked(false);
            radioNA.setChecked(false);
        } else if (radioButton == null && statusId.equals(MaintOrderActivityStatus.OK)
                || (radioButton != null && radioButton.equals(radioOK))) {
            radioOK.setChecked(true);
            radioNOK.setChecked(false);
            radioNA.setChecked(false);
        } else if (radioButton == null && statusId.equals(MaintOrderActivityStatus.NOK)
                || (radioButton != null && radioButton.equals(radioNOK))) {
            radioNOK.setChecked(true);
            radioOK.setChecked(false);
            radioNA.setChecked(false);
        } else if (radioButton == null && statusId.equals(MaintOrderActivityStatus.NA)
                || (radioButton != null && radioButton.equals(radioNA))) {
            radioNA.setChecked(true);
            radioOK.setChecked(false);
            radioNOK.setChecked(false);
        }
    }

    /**
     * Writes the status matching the clicked radio onto the current item, which is the same object
     * held in the shared list, so the list view sees the change. It then hands the item to
     * sendToAlterRadio.
     */
    private void setDetailedRadios(RadioButton radio) {
        if (maintOrderPermissionDetail == null) {
            return;
        }
        if (radio.equals(radioNOK)) {
            maintOrderPermissionDetail.setStatusId(MaintOrderActivityStatus.NOK);
        } else if (radio.equals(radioOK)) {
            maintOrderPermissionDetail.setStatusId(MaintOrderActivityStatus.OK);
        } else if (radio.equals(radioNA)) {
            maintOrderPermissionDetail.setStatusId(MaintOrderActivityStatus.NA);
        }
        sendToAlterRadio(TabMaintOrderPermissionFragment.maintOrderPermissionDetail);
    }

    /**
     * Does nothing while the item has no status. Online it calls sendData, which works on the
     * static maintOrderPermissionDetail, so callers make that field the same item first, as
     * onChange and setDetailedRadios do.
     */
    public void sendToAlterRadio(final MaintOrderPermissionInspectionActivity maintOrderPermissionDetail) {
        if(maintOrderPermissionDetail.getStatusId() != null)
        {
            if(MivirioApplication.isOnline()) {
                sendData();
            } else {
                try {
                    // Offline, the item is flagged for sync and saved locally before any network
                    // attempt, so the change is kept even when the push below is skipped or fails.
                    maintOrderPermissionDetail.setNeedSync(true);
                    databaseHelper.getMaintOrderPermissionInspectionActivityDao().update(maintOrderPermissionDetail);

                    // Throttles sync attempts to one per 3000 ms. With the last attempt at 5000
                    // ms, a change at 9000 ms passes (a gap of 4000) and resets the mark to 9000;
                    // a change at 10500 ms (a gap of 1500) is only saved locally.
                    if(SystemClock.elapsedRealtime() - mLastSendDataTime > 3000) {
                        // A push is made only when a connection is reported and the item has an
                        // order id. The order tabs are refreshed whenever the throttle passes,
                        // connected or not.
                        if(Utils.isConnected(context)) {
                            MivirioLog.i(TAG, "mLastSendDataTime start send: " + mLastSendDataTime);
                            if (maintOrderPermissionDetail != null && maintOrderPermissionDetail.getMaintOrderId() != null) {
                                MivirioServicePOST.sendMaintOrderPermissionInspectionActivityNew(databaseHelper, true, maintOrderPermissionDetail.getMaintOrder());
                            }
                        }
                        MaintOrderFragment.maintOrderTabsEnable();
                        MaintOrderFragment.prepareTabs();
                        // atualizando o start da execucao de sincronizacao a cada sincronizacao salvo
                        mLastSendDataTime = SystemClock.elapsedRealtime();
                    }
                } catch (SQLException e) {
                    // A database failure anywhere in this block shows a save-error toast and skips
                    // the throttled sync.
                    Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Redraws the detail panel whenever the fragment returns. setFields returns early while the
     * view is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        setFields(getView());
    }

    /**
     * Turns on both spinners, requests the first page with false, and installs a new endless
     * scroll listener. When this runs from the mode-group listener, that listener clears the
     * spinners right after it returns.
     */
    public void prepareListDataOnline() {
        TabMaintOrderPermissionFragment.swipeRefreshLayoutDetailed.setRefreshing(true);
        TabMaintOrderPermissionFragment.swipeRefreshLayoutList.setRefreshing(true);
        MaintOrderFragment.getMaintOrderPermissionActivities(false, null);
        // The old listener is removed first so that a single scroll does not set off more than one
        // page load.
        if (scrollListener != null) {
            recyclerListView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            // The page parameter is the listener's own counter. The fragment's page and totalPages
            // fields decide whether to load, which is why they are reached through
            // TabMaintOrderPermissionFragment.this, since the parameter hides the field.
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                // Add whatever code is needed to append new items to the bottom of the list
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                MivirioLog.i(TAG, "onLoadMore: page:" + TabMaintOrderPermissionFragment.this.page + " totalPages: " + TabMaintOrderPermissionFragment.this.totalPages);
                // Stops once the fragment's page reaches totalPages; for example, with page 3 and
                // totalPages 3 nothing more is requested. Otherwise the next page is fetched only
                // while a connection is reported.
                if (TabMaintOrderPermissionFragment.this.page >= TabMaintOrderPermissionFragment.this.totalPages) {
                    MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                } else if (Utils.isConnected(TabMaintOrderPermissionFragment.this.context)) {
                    TabMaintOrderPermissionFragment.this.page++;
                    MaintOrderFragment.getMaintOrderPermissionActivities(true, null);
                }
            }
        };
        recyclerListView.addOnScrollListener(scrollListener);
    }

    /**
     * Redraws the detail panel for the item at position. A null view returns at once. An empty or
     * null shared list hides the activity structure and the search bar. Otherwise it fills in the
     * texts and the pager, hides every tool and EPI image, and then shows only those the item
     * lists. Offline, those lists are first loaded from the local database.
     */
    @Override
    public void setFields(View view) {
        if (view == null) {
            return;
        }

        if (MaintOrderFragment.listPermissionActivity == null || MaintOrderFragment.listPermissionActivity.size() == 0) {
            view.findViewById(R.id.ll_activity_structure).setVisibility(View.GONE);
            view.findViewById(R.id.layout_search_view).setVisibility(View.GONE);
            return;
        } else {
            view.findViewById(R.id.ll_activity_structure).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_search_view).setVisibility(View.VISIBLE);
        }
        // Re-read on every call, so any change to position or to the list takes effect here. A
        // position past the loaded items leaves the panel as it was.
        maintOrderPermissionDetail = MaintOrderFragment.listPermissionActivity != null && MaintOrderFragment.listPermissionActivity.size() > position ? MaintOrderFragment.listPermissionActivity.get(position) : null;
        if (maintOrderPermissionDetail == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.maint_order_activity_description)).setText(maintOrderPermissionDetail.getDescription());
        ((TextView) view.findViewById(R.id.maint_order_activity_group)).setText(maintOrderPermissionDetail.getGroupPermissionActivity());
        // Passed through Html.fromHtml, so any HTML markup in the label or the number is rendered
        // rather than shown as text.
        String textNumber = context.getString(R.string.wert_number_upper_case) + " " + maintOrderPermissionDetail.getNumber();
        ((TextView) view.findViewById(R.id.maint_order_activity_number)).setText(Html.fromHtml(textNumber));
        ((TextView) view.findViewById(R.id.pages_maint_order_activity)).setText(String.valueOf((position + 1)));

        // The total is MaintOrderFragment's full count, not the size of the loaded list, so the
        // pager can show 5 of 40 while only 10 items are loaded.
        String total = context.getString(R.string.wert_of) + " " + MaintOrderFragment.getMaintOrderPermissionsCount();
        ((TextView) view.findViewById(R.id.total_maint_order_activity)).setText(total);

        // INVISIBLE keeps the button's space in the layout, so the other button does not move when
        // this one is hidden.
        int visibility = (position == 0) ? View.INVISIBLE : View.VISIBLE;
        btnPreviousActivity.setVisibility(visibility);
        // The next button hides at the last item of the full count; with a count of 40 that is
        // position 39.
        visibility = (position == MaintOrderFragment.getMaintOrderPermissionsCount() - 1) ? View.INVISIBLE : View.VISIBLE;
        btnNextActivity.setVisibility(visibility);

        // Every indicator is reset first because these views are reused from item to item; without
        // this, icons from the previous item would stay visible.
        txtToolMethod.setVisibility(View.GONE);
        txtSopEpi.setVisibility(View.GONE);
        imgAuditoryInspection.setVisibility(View.GONE);
        imgVisualInspection.setVisibility(View.GONE);
        imgManualInspection.setVisibility(View.GONE);
        imgCleaning.setVisibility(View.GONE);
        imgLubrification.setVisibility(View.GONE);
        imgEpiBelt.setVisibility(View.GONE);
        imgEpiBoots.setVisibility(View.GONE);
        imgEpiEarProtectors.setVisibility(View.GONE);
        imgEpiFacialProtector.setVisibility(View.GONE);
        imgEpiGloves.setVisibility(View.GONE);
        imgEpiHelmet.setVisibility(View.GONE);
        imgEpiMaskGas.setVisibility(View.GONE);
        imgEpiProtectGoggle.setVisibility(View.GONE);
        imgEpiUniform.setVisibility(View.GONE);
        // Brings the radios in line with the stored status of the newly shown item.
        setupActivityStatusRadios(null);

        if (maintOrderPermissionDetail == null) {
            return;
        }
        // Offline, the tool-method and EPI lists are read from the local database and attached to
        // the item. A null result keeps whatever the item already held. Online, the lists already
        // on the item are used as they are.
        if (!MivirioApplication.isOnline()) {
            List<PermissionInspectionActivitiesToolMethod> permissionInspectionActivitiesToolMethods =
                    MivirioDao.getAllPermissionInspectionActivitiesToolMethods(databaseHelper,
                            maintOrderPermissionDetail);

            if (permissionInspectionActivitiesToolMethods != null) {
                maintOrderPermissionDetail.setPermissionInspectionActivitiesToolMethods(permissionInspectionActivitiesToolMethods);
            }

            List<PermissionInspectionActivitiesSopEpi> permissionInspectionActivitiesSopEpis =
                    MivirioDao.getAllPermissionInspectionActivitiesSopEpis(databaseHelper,
                            maintOrderPermissionDetail);

            if (permissionInspectionActivitiesSopEpis != null) {
                maintOrderPermissionDetail.setPermissionInspectionActivitiesSopEpis(permissionInspectionActivitiesSopEpis);
            }
        }

        // Any tool method shows the header. Ids 1 to 5 each reveal one image, and other ids show
        // only the header. For example, ids 2 and 4 show the header, imgVisualInspection and
        // imgCleaning.
        if (maintOrderPermissionDetail.getPermissionInspectionActivitiesToolMethods() != null) {
            for (PermissionInspectionActivitiesToolMethod permissionInspectionActivitiesToolMethod : maintOrderPermissionDetail.getPermissionInspectionActivitiesToolMethods())
            {
                txtToolMethod.setVisibility(View.VISIBLE);
                if(permissionInspectionActivitiesToolMethod.getToolMethodId() == 1) {
                        imgAuditoryInspection.setVisibility(View.VISIBLE);
                    }
                if(permissionInspectionActivitiesToolMethod.getToolMethodId() == 2)
                {
                        imgVisualInspection.setVisibility(View.VISIBLE);
                }
                if(permissionInspectionActivitiesToolMethod.getToolMethodId() == 3)
                {
                    imgManualInspection.setVisibility(View.VISIBLE);
                }
                if(permissionInspectionActivitiesToolMethod.getToolMethodId() == 4)
                {
                    imgCleaning.setVisibility(View.VISIBLE);
                }
                if(permissionInspectionActivitiesToolMethod.getToolMethodId() == 5)
                {
                    imgLubrification.setVisibility(View.VISIBLE);
                }

            }
        }

        // Same pattern for EPIs: any entry shows the header, and ids 1 to 9 each reveal one image.
        if (maintOrderPermissionDetail.getPermissionInspectionActivitiesSopEpis() != null) {
            for (PermissionInspectionActivitiesSopEpi permissionInspectionActivitiesSopEpi : maintOrderPermissionDetail.getPermissionInspectionActivitiesSopEpis())
            {
                txtSopEpi.setVisibility(View.VISIBLE);

                if(permissionInspectionActivitiesSopEpi.getSopEpiId() == 1)
                {
                        imgEpiBelt.setVisibility(View.VISIBLE);
                }
                if(permissionInspectionActivitiesSopEpi.getSopEpiId() == 2)
                {
                    imgEpiBoots.setVisibility(View.VISIBLE);
                }
                if(permissionInspectionActivitiesSopEpi.getSopEpiId() == 3)
                {
                    imgEpiEarProtectors.setVisibility(View.VISIBLE);
                }
                if(permissionInspectionActivitiesSopEpi.getSopEpiId() == 4)
                {
                    imgEpiFacialProtector.setVisibility(View.VISIBLE);
                }
                if(permissionInspectionActivitiesSopEpi.getSopEpiId() == 5) {
                    imgEpiGloves.setVisibility(View.VISIBLE);
                }
                if(permissionInspectionActivitiesSopEpi.getSopEpiId() == 6)
                {
                    imgEpiHelmet.setVisibility(View.VISIBLE);
                }
                if(permissionInspectionActivitiesSopEpi.getSopEpiId() == 7)
                {
                    imgEpiMaskGas.setVisibility(View.VISIBLE);
                }
                if(permissionInspectionActivitiesSopEpi.getSopEpiId() == 8)
                {
                    imgEpiProtectGoggle.setVisibility(View.VISIBLE);
                }
                if(permissionInspectionActivitiesSopEpi.getSopEpiId() == 9)
                {
                    imgEpiUniform.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Creates a new adapter over the shared list on every call and attaches it in place of the
     * previous one. context must already be set.
     */
    private void prepareListRecyclerView() {
        // initialize the adapter and set it on the recyclerview
        recyclerViewAdapterMaintOrderPermissionInspection = new RecyclerViewAdapterMaintOrderPermissionInspection(MaintOrderFragment.listPermissionActivity, context);
        recyclerViewAdapterMaintOrderPermissionInspection.setOnCheckedChangeListener(new RecyclerViewAdapterMaintOrderPermissionInspection.OnCheckedChangeListener() {
            // Copies the changed status into the shared list entry at posit, makes that item
            // current at that position, and sends it through sendToAlterRadio as a radio click in
            // the detail panel would.
            @Override
            public void onChange(int posit, MaintOrderPermissionInspectionActivity _maintOrderPermissionList) {
                MaintOrderFragment.listPermissionActivity.get(posit).setStatusId(_maintOrderPermissionList.getStatusId());
                TabMaintOrderPermissionFragment.maintOrderPermissionDetail = _maintOrderPermissionList;
                TabMaintOrderPermissionFragment.maintOrderPermissionList = _maintOrderPermissionList;
                TabMaintOrderPermissionFragment.position = posit;
                sendToAlterRadio(_maintOrderPermissionList);
            }

            // Opens the tapped item in detail mode. setChecked on the detail button fires the
            // mode-group listener, which calls setFields for the new position. Online,
            // preparePermissionData also redraws the panel and rebuilds the adapter.
            @Override
            public void onInfo(int posit, MaintOrderPermissionInspectionActivity _maintOrderPermissionList) {
                TabMaintOrderPermissionFragment.swipeRefreshLayoutDetailed.setRefreshing(true);
                TabMaintOrderPermissionFragment.maintOrderPermissionList = _maintOrderPermissionList;
                position = posit;
                detailedModeViewRB.setChecked(true);
                listedModeViewRB.setChecked(false);
                detailedView.setVisibility(View.VISIBLE);
                listedView.setVisibility(View.GONE);
                if (MivirioApplication.isOnline()) {
                    preparePermissionData();
                }
                TabMaintOrderPermissionFragment.swipeRefreshLayoutDetailed.setRefreshing(false);

            }
        });
        // Attaching the new adapter replaces the previous one together with its listener.
        recyclerListView.setAdapter(recyclerViewAdapterMaintOrderPermissionInspection);

    }

    /**
     * Online, jumps back to the first item and first page and reloads from the server. Offline, it
     * rebuilds the adapter over the list already in memory.
     */
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            page = 1;
            position = 0;
            prepareListDataOnline();
        } else {
            prepareListRecyclerView();
        }
    }

    /**
     * Shows a blocking progress dialog, signs in with the session user, and then PUTs the current
     * item. The dialog is dismissed on every path: success, a rejected sign-in, and either
     * failure.
     */
    public void sendData() {
        final ProgressDialog dialgSend = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // The photo fields are cleared on the shared item object itself before the
                    // PUT, so the request carries no photo and the in-memory item loses those
                    // fields too.
                    maintOrderPermissionDetail.setPhoto(null);
                    maintOrderPermissionDetail.setPhotoFileSize(null);
                    maintOrderPermissionDetail.setPhotoContentType(null);
                    maintOrderPermissionDetail.setPhotoFileName(null);
                    MivirioClient.getInstance().sendMaintOrderPermissionInspectionPut(maintOrderPermissionDetail, new MivirioCallbacksClass<MaintOrderPermissionInspectionActivity>() {
                        // The server's copy replaces the list entry only if it has a positive id
                        // and no meta errors; otherwise the local edit stays in the list. The
                        // order tabs are refreshed in both cases.
                        @Override
                        public void onResponse(MaintOrderPermissionInspectionActivity permissionInspectionActivity) {
                            if(permissionInspectionActivity != null && (permissionInspectionActivity.getId() > 0) && TextUtils.isEmpty(permissionInspectionActivity.getMetaErrors())) {
                                // Uses position as it stands when the response arrives, which is
                                // the item sendData was called for unless the user has moved on.
                                MaintOrderFragment.listPermissionActivity.set(position, permissionInspectionActivity);

                            }
                            dialgSend.dismiss();

                            MaintOrderFragment.maintOrderTabsEnable();
                            MaintOrderFragment.prepareTabs();
                        }
                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Builds an alert from the failed PUT, with table naming the resource.
                            dialgSend.dismiss();
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    // A sign-in that reports false closes the dialog without showing any alert.
                    dialgSend.dismiss();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // A failed sign-in request closes the dialog and alerts the error, as a failed PUT
                // does.
                dialgSend.dismiss();
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }
}
