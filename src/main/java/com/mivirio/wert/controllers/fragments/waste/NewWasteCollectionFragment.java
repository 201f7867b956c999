/*
 * Runs a screen that shows a two-page tab pager for one waste collection and lets the user start
 * and stop a timed appointment for it on the server. Widgets, the chosen collection, the chosen
 * appointment type, the session user and the progress dialog are all kept in static fields, so the
 * static network callbacks can update the screen. When the view is built, setFields binds the
 * widgets, asks the server for the user's latest appointment to restore one that is still running,
 * and configLayout picks between a text-field mode and an icon-list mode and loads the appointment
 * types. Start and stop each sign in first, then fetch the user's newest appointment. Whether that
 * appointment is finished or deleted decides whether a new one is created, the open one is
 * finished, or the request is refused.
 */
package com.mivirio.wert.controllers.fragments.waste;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.WasteCollection;
import com.mivirio.wert.models.WasteCollectionAppointment;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterFilterMaintAppointmentType;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;
import com.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * All state lives in static fields, so each new instance takes over the widgets and selections of
 * the one before it. setWasteCollection must be called before onCreateView, because configLayout
 * and prepareTabs read the collection while the view is being built.
 */
public class NewWasteCollectionFragment extends Fragment
{
    public static final String TAG = "NewWasteCollectionFragment";

    /**
     * Page indices of the pager. WASTE_COLLECTION_SEAL_LIST is also the index of the tab view that
     * prepareTabs disables, and QUANTITY_TABS_WASTE is the page count that the pager adapter
     * reports.
     */
    public static final int WASTE_COLLECT               = 0;
    public static final int WASTE_COLLECTION_SEAL_LIST  = 1;
    public static final int QUANTITY_TABS_WASTE         = 2;

    /**
     * Static so that the page-change listener and prepareTabs can reach the tab strip through its
     * first child.
     */
    public static TabLayout tabLayout;

    /**
     * The collection that new appointments are recorded against. When it is null, the seal tab is
     * disabled, both play/pause layouts are hidden and the save methods only dismiss the dialog.
     */
    public static WasteCollection wasteCollection;

    public static boolean prepareDataToEdit;

    /**
     * Root of the most recently inflated layout. onCreateView overwrites it each time.
     */
    private static View view;

    private static SessionUser sessionUser;
    static Context context;
    static DatabaseHelper databaseHelper;
    /**
     * One progress dialog shared by the start and stop flows. Each action replaces the reference,
     * and whichever callback ends the flow dismisses it through Utils.dialogDismiss.
     */
    private static ProgressDialog dialog;

    FragmentStatePagerAdapter adapterViewPagerTabs;
    private static FragmentStatePagerAdapter adapterViewPager;
    protected ViewPager pager;

    /**
     * Two chronometers, one for each layout mode. They are always reset and started together, so
     * either layout shows the same elapsed time.
     */
    private static Chronometer chronometer;
    private static Chronometer chronometerIcon;

    /**
     * Times in elapsedRealtime milliseconds of the last accepted start and stop clicks, used for a
     * 2000 ms debounce. Icon taps share the start timestamp, so an icon tap within two seconds of
     * a start press is ignored.
     */
    private static long mLastStartClickTime = 0;
    private static long mLastStopClickTime = 0;

    /**
     * The type picker used in text mode. It is the only field that validateFieldsPresence checks.
     */
    private static AutoCompleteTextView autoMaintAppointmentType;

    private static Button btnStartAppointment;
    private static Button btnStopAppointment;

    private static ImageView colorMaintAppointmentType;

    private static TextView txtWasteCollectionNumberAppointment;
    private static TextView txtWasteCollectionNumberAppointmentIcon;

    private static LinearLayout  layoutPlayPause;
    private static LinearLayout  layoutPlayPauseIcon;

    /**
     * Appointment types as loaded from the server. Positions in the icon list index this list, so
     * it has to match the list the icon adapter was built from.
     */
    static List<MaintAppointmentType> maintAppointmentTypes = new ArrayList<MaintAppointmentType>();

    private static LinearLayoutManager linearLayoutManager;
    private static RecyclerView recyclerViewIcon;

    /**
     * Dropdown adapter used in text mode. Its getItem supplies the selection when a dropdown row
     * is clicked.
     */
    public static AdapterFilterMaintAppointmentType adapterFilterMaintAppointmentType;

    /**
     * Icon adapter used in icon mode. It stays null until the types load in icon mode, which is
     * why every call to setSelectedPosition checks it first.
     */
    public static RecyclerViewAdapter adapterMaintAppointmentTypeIcon;

    /**
     * A non-null value means a type has been picked or a running appointment has been restored.
     * Icon taps read it to choose between stopping and starting, and onChronometerStop sets it
     * back to null.
     */
    public static MaintAppointmentType maintAppointmentTypeSelected;

    /**
     * Either the appointment built by saveStartAppointment and posted by
     * sendWasteCollectionAppointmentStart, or the latest open appointment fetched from the server.
     */
    private static WasteCollectionAppointment _wasteCollectionAppointment;

    /**
     * Layout mode read by configLayout from a per-area setting. When true, the icon list is shown
     * and validateFieldsPresence lets an empty text field pass.
     */
    private static boolean MOBILE_USE_MAINT_APPOINTMENT_ICON = false;

    /**
     * The tooltip from the last long press. It is dismissed before a new one is made and whenever
     * the icon list scrolls.
     */
    private Tooltip tooltip;

    /**
     * Although this is an instance method, it writes the shared static field, so the value is seen
     * by every instance and by the static callbacks.
     */
    public void setWasteCollection(WasteCollection wasteCollection) {
        NewWasteCollectionFragment.wasteCollection = wasteCollection;
    }

    public static void setPrepareDataToEdit(boolean prepareDataToEdit) {
        NewWasteCollectionFragment.prepareDataToEdit = prepareDataToEdit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_new_waste_collection, container, false);

        // Registers this screen with the analytics helper under TAG and the given screen path.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(),
                "/fragment_new_waste_collection");

        // The activity is stored statically because the static callbacks need it for strings,
        // toasts and alert dialogs.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        // Session user read from the local database. It is passed to every sign-in, and its
        // employee supplies the default employee and the query filter.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Setup any handles to view objects here
        setFields(view);

        return view;
    }

    /**
     * Widgets must be bound before verifyWasteCollectionAppointmentExistence and configLayout run,
     * because their asynchronous callbacks write into those static widgets. prepareTabs runs last,
     * after the tabs exist.
     */
    private void setFields(View view)
    {
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        // Pages are created through the child fragment manager, so the tab fragments belong to
        // this fragment and not to the activity.
        adapterViewPagerTabs = new NewWasteCollectionFragmentAdapter(getChildFragmentManager(), context);

        // Set up the ViewPager with the sections adapter.
        pager.setAdapter(adapterViewPagerTabs);
        // setupWithViewPager creates one tab per page and takes each tab's label from
        // getPageTitle.
        tabLayout.setupWithViewPager(pager);

        // Swipes cannot be blocked directly, so this listener tracks the scroll direction and, if
        // a disabled tab is selected, moves the pager on past it in that direction.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // sumPositionAndPositionOffset holds the previous position plus offset. The two flags
            // record whether the last scroll step went forward or backward.
            float sumPositionAndPositionOffset;
            boolean movingToNextTab = false;
            boolean movingToPreviusTab = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For example, dragging from page 0 gives 0 + 0.3 = 0.3, which is more than the
                // stored 0, so the move counts as forward. If the next event gives 0.1, that is
                // less than 0.3, so it counts as backward.
                float sum = position + positionOffset;
                if(sum > sumPositionAndPositionOffset){
                    movingToNextTab = true;
                    movingToPreviusTab = false;
                }
                else{
                    movingToNextTab = false;
                    movingToPreviusTab = true;
                }
                sumPositionAndPositionOffset = sum;
            }

            @Override
            public void onPageSelected(int position) {

                LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);

                // Skip disabled tabs
                if((ll.getChildAt(position).getAlpha() == 0.5)){
                    // Moving forward, the pager jumps one tab further if that tab exists and is
                    // enabled, and otherwise steps back one. With two tabs and the seal tab at
                    // index 1 disabled, there is no child at index 2, so a swipe onto tab 1
                    // returns to tab 0.
                    if(movingToNextTab){
                        // Go to next tab
                        if((ll.getChildAt(pager.getCurrentItem() + 1) != null) && (ll.getChildAt(pager.getCurrentItem() + 1).getAlpha() != 0.5)){
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                        else{
                            // Go back to previus tab
                            pager.setCurrentItem(pager.getCurrentItem() - 1);
                        }
                    }
                    // Moving backward, the pager simply steps back one tab.
                    if(movingToPreviusTab){
                        // Go to previus tab
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Set TabLayout Mode to FIXED if all tabs fit in the screen
        // The widths are read once the tabs have been laid out.
        final TabLayout tabStrip = tabLayout;
        // This runs after layout, because tab widths are zero until then. Example: tabs 300 and
        // 400 px wide on a 1080 px screen give a total of 700, which is under 1080, and 1080 / 2 =
        // 540 is at least 400, so the mode becomes FIXED. With tabs of 300 and 600 px, 540 is less
        // than 600, so the mode is left unchanged.
        tabStrip.post(() -> {
        int tabTotalWidth = 0;
        int tabMaxWidth = 0;
        for (int i = 0; i < tabStrip.getTabCount(); i++) {
            // The first child of the TabLayout is the strip that holds one view per tab, in tab
            // order.
            int tabWidth = ((ViewGroup) tabStrip.getChildAt(0)).getChildAt(i).getWidth();
            tabTotalWidth += tabWidth;
            tabMaxWidth = Math.max(tabMaxWidth, tabWidth);
        }
        // The full screen width is used as the available width, not the measured width of the
        // TabLayout.
        int tabLayoutWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        boolean fitsScreen = tabTotalWidth < tabLayoutWidth;
        // Integer division, so each tab's share of the screen is rounded down before it is
        // compared with the widest tab.
        if (fitsScreen && (tabLayoutWidth / tabStrip.getTabCount() >= tabMaxWidth)) {
            tabStrip.setTabMode(TabLayout.MODE_FIXED);
        }
        });

        recyclerViewIcon = view.findViewById(R.id.auto_complete_maint_appointment_type_icon);

        // A horizontal, non-reversed list, so icon positions run left to right in list order.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewIcon.setLayoutManager(linearLayoutManager);

        layoutPlayPause = view.findViewById(R.id.layout_play_pause);
        layoutPlayPauseIcon = view.findViewById(R.id.layout_play_pause_icon);
        txtWasteCollectionNumberAppointment = view.findViewById(R.id.txt_waste_collection_number_appointment);
        txtWasteCollectionNumberAppointmentIcon = view.findViewById(R.id.txt_waste_collection_number_appointment_icon);
        autoMaintAppointmentType = view.findViewById(R.id.auto_complete_maint_appointment_type);
        colorMaintAppointmentType = view.findViewById(R.id.color_maint_appointment_type);

        chronometer = view.findViewById(R.id.chronometer);
        chronometerIcon = view.findViewById(R.id.chronometer_icon);

        btnStartAppointment = view.findViewById(R.id.start_appointment);
        btnStopAppointment = view.findViewById(R.id.stop_appointment);

        // Passes the true flag, so an appointment still open on the server restores the running UI
        // and nothing new is started. This runs only when online.
        verifyWasteCollectionAppointmentExistence();
        configLayout();

        // Debounce example: a click at 10000 ms is accepted. A click at 11500 ms is ignored
        // because 1500 is under 2000. A click at 12100 ms is accepted again.
        btnStartAppointment.setOnClickListener(v -> {
            MivirioLog.i(TAG, "btnStartAppointment");

            /**
             * Verificar time click para nao viabilizar click duplo
             **/
            if (SystemClock.elapsedRealtime() - mLastStartClickTime < 2000) {
                MivirioLog.i(TAG, "saveStart: NÃO EXECUTAR");

                return;
            }

            // The timestamp is updated only for accepted clicks. Ignored taps therefore do not
            // stretch the two-second window.
            mLastStartClickTime = SystemClock.elapsedRealtime();

            btnStartAppointmentAction(v);
        });

        // The stop button has its own timestamp, so a stop right after a start is not debounced.
        btnStopAppointment.setOnClickListener(v -> {
            /**
             * Verificar time click para nao viabilizar click duplo
             **/
            if (SystemClock.elapsedRealtime() - mLastStopClickTime < 2000) {
                MivirioLog.i(TAG, "saveStart: NÃO EXECUTAR");

                return;
            }

            mLastStopClickTime = SystemClock.elapsedRealtime();

            btnStopAppointmentAction(v);
        });

        recyclerViewIcon.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerViewIcon, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MivirioLog.i(TAG, "btnStartAppointment");

                /**
                 * Verificar time click para nao viabilizar click duplo
                 **/
                if (SystemClock.elapsedRealtime() - mLastStartClickTime < 2000) {
                    MivirioLog.i(TAG, "saveStart: NÃO EXECUTAR");

                    return;
                }
                mLastStartClickTime = SystemClock.elapsedRealtime();

                // An icon tap toggles: with a type already chosen it stops the appointment
                // whatever icon was tapped; otherwise, when online, it picks that icon's type and starts.
                // Positions index maintAppointmentTypes, the same list the icon adapter was built
                // from.
                if (maintAppointmentTypeSelected != null) {
                    btnStopAppointmentAction(view);
                } else if (MivirioApplication.isOnline()) {
                    // The type is recorded before the start flow runs, because
                    // btnStartAppointmentAction requires a non-null selection.
                    maintAppointmentTypeSelected = maintAppointmentTypes.get(position);

                    btnStartAppointmentAction(view);

                    if (adapterMaintAppointmentTypeIcon != null) {
                        // The icon is highlighted before the server confirms. onChronometerStop
                        // sets the highlight back to -1 on the rollback paths that call it.
                        adapterMaintAppointmentTypeIcon.setSelectedPosition(position);
                    }
                }
            }

            // A long press shows the tapped type's description in a tooltip above the icon and
            // does not change the selection.
            @Override
            public void onLongItemClick(View view, int position) {
                MaintAppointmentType maintAppointmentType = maintAppointmentTypes.get(position);

                if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                    tooltip.dismiss();
                }

                tooltip = Utils.createTooltip(context, view, maintAppointmentType.getDescription(), Gravity.TOP);
            }
        }));

        /*
          Esconder o tooltip caso o scroll (hooks) seja ativado
         */
        recyclerViewIcon.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (tooltip != null) {
                tooltip.dismiss();
            }
        });

        prepareTabs();
    }

    /**
     * When there is no collection, the seal tab is disabled. setEnabled stops clicks on the tab
     * itself, and the 0.5 alpha is the marker that onPageSelected uses to skip the page when
     * swiping.
     */
    private void prepareTabs(){
        LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
        // Disable waste collection seal tab
        if((wasteCollection == null) && (ll != null) && (ll.getChildAt(NewWasteCollectionFragment.WASTE_COLLECTION_SEAL_LIST) != null)){
            ll.getChildAt(NewWasteCollectionFragment.WASTE_COLLECTION_SEAL_LIST).setEnabled(false);
            ll.getChildAt(NewWasteCollectionFragment.WASTE_COLLECTION_SEAL_LIST).setAlpha((float) 0.5);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resets both timers to zero and starts them, swaps the start button for the stop button, and
     * shows the collection label. It is called before the server replies, and
     * sendWasteCollectionAppointmentStart calls onChronometerStop to undo it on failure.
     */
    public static void onChronometerStart() {
        chronometer.stop();
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();

        chronometerIcon.stop();
        chronometerIcon.setBase(SystemClock.elapsedRealtime());
        chronometerIcon.start();

        btnStartAppointment.setVisibility(View.GONE);
        btnStopAppointment.setVisibility(View.VISIBLE);

        if (wasteCollection != null) {
            txtWasteCollectionNumberAppointment.setText(wasteCollection.toString());
            txtWasteCollectionNumberAppointment.setVisibility(View.VISIBLE);

            txtWasteCollectionNumberAppointmentIcon.setText(wasteCollection.toString());
            txtWasteCollectionNumberAppointmentIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the screen to idle. It stops and zeroes both timers, shows the start button, clears
     * and re-enables the type field, drops the selection so the next icon tap starts a new
     * appointment, greys the color swatch, clears the icon highlight and hides the collection
     * labels.
     */
    public static void onChronometerStop() {
        chronometer.stop();
        chronometer.setBase(SystemClock.elapsedRealtime());

        chronometerIcon.stop();
        chronometerIcon.setBase(SystemClock.elapsedRealtime());

        btnStartAppointment.setVisibility(View.VISIBLE);
        btnStopAppointment.setVisibility(View.GONE);

        autoMaintAppointmentType.setEnabled(true);
        autoMaintAppointmentType.setText("");
        autoMaintAppointmentType.setFocusable(true);
        maintAppointmentTypeSelected = null;

        colorMaintAppointmentType.setBackgroundColor(context.getResources().getColor(R.color.light_gray_menu));

        if (adapterMaintAppointmentTypeIcon != null) {
            adapterMaintAppointmentTypeIcon.setSelectedPosition(-1);
        }

        txtWasteCollectionNumberAppointment.setVisibility(View.GONE);
        txtWasteCollectionNumberAppointment.setText("");

        txtWasteCollectionNumberAppointmentIcon.setVisibility(View.GONE);
        txtWasteCollectionNumberAppointmentIcon.setText("");
    }

    /**
     * Clears old errors, then marks each listed field that is empty. In icon mode no field can
     * fail, so this returns true, and the selection check in the callers decides instead.
     */
    private static boolean validateFieldsPresence() {
        boolean valid = true;
        ArrayList<TextView> tvs = instantiateTextView();

        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView txt = tvs.get(i);

            txt.setError(null);

            // Only an empty text fails, because matches("") accepts nothing else. A field holding
            // just a space passes.
            if (!MOBILE_USE_MAINT_APPOINTMENT_ICON && txt.getText().toString().matches("")) {
                txt.setError(context.getString(R.string.wert_required_field));

                valid = false;
            }
        }

        return valid;
    }

    /**
     * Lists the fields that validateFieldsPresence checks. It currently holds only the type
     * picker, at index 0.
     */
    public static ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> tvs = new ArrayList<TextView>();

        tvs.add(0, autoMaintAppointmentType);

        return tvs;
    }

    /**
     * Signs in, then requests page 1 of appointment types with an empty filter list, the device
     * language and the client's page size. If sign-in fails, nothing is shown. configLayout sets
     * the mode flag before calling this, and the callback reads that flag to choose which adapter
     * to fill.
     */
    public static void prepareMaintAppointmentType() {
        final Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<Map<String, String>>();

        filter.put("page", String.valueOf(1));
        filter.put("filter", MivirioClient.getInstance().getJSON(filters));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintAppointmentType(filter, new MivirioCallbacksClass<GenericResponseGet<MaintAppointmentType>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintAppointmentType> respData) {
                            if (respData.getData() != null) {
                                // The list is replaced wholesale. From then on, icon positions and
                                // getIndexOnListMaintAppointmentTypes follow the server's order.
                                NewWasteCollectionFragment.maintAppointmentTypes = respData.getData();

                                if (MOBILE_USE_MAINT_APPOINTMENT_ICON) {
                                    adapterMaintAppointmentTypeIcon = new RecyclerViewAdapter<MaintAppointmentType>(maintAppointmentTypes, context, "maint_appointment_type_icons");
                                    recyclerViewIcon.setAdapter(adapterMaintAppointmentTypeIcon);

                                    // The restore query from
                                    // verifyWasteCollectionAppointmentExistence can finish before
                                    // the types load. In that case a selection already exists with
                                    // no highlight, so the highlight is set here from the type's
                                    // index.
                                    if ((adapterMaintAppointmentTypeIcon != null) && (adapterMaintAppointmentTypeIcon.selectedPosition == -1) && (maintAppointmentTypeSelected != null)) {
                                        adapterMaintAppointmentTypeIcon.setSelectedPosition(getIndexOnListMaintAppointmentTypes(maintAppointmentTypes, maintAppointmentTypeSelected));
                                    }
                                } else {
                                    adapterFilterMaintAppointmentType = new AdapterFilterMaintAppointmentType(context, maintAppointmentTypes);

                                    autoMaintAppointmentType.setAdapter(adapterFilterMaintAppointmentType);
                                    // Suggestions appear after one typed character.
                                    autoMaintAppointmentType.setThreshold(1);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_appointment_types", context));
                        }
                    });
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });
    }

    /**
     * Does nothing while offline. When online, it shows the dialog, validates, and then checks the
     * server for an appointment that is still open before creating a new one. In text mode, the
     * selection is set only by clicking a dropdown row, so typed text alone fails.
     */
    public void btnStartAppointmentAction(View v) {
        Utils.hideKeyboardView(context, v);

        if (MivirioApplication.isOnline()) {
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

            if (validateFieldsPresence() && maintAppointmentTypeSelected != null) {
                getLastWasteCollectionAppointmentInProgressOnline();
            } else {
                // No request is sent in this branch, so the dialog shown just above is dismissed
                // here.
                autoMaintAppointmentType.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));

                Utils.dialogDismiss(dialog);
            }
        }
    }

    /**
     * The dialog is shown only when online, but validation still runs either way.
     * saveStopAppointment contacts the server only when online.
     */
    public void btnStopAppointmentAction(View v) {
        Utils.hideKeyboardView(context, v);

        if (MivirioApplication.isOnline()) {
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        }

        if (validateFieldsPresence() && maintAppointmentTypeSelected != null) {
            saveStopAppointment();
        } else {
            autoMaintAppointmentType.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));

            Utils.dialogDismiss(dialog);
        }
    }

    /**
     * FragmentStatePagerAdapter may destroy page fragments and ask for them again, so getItem
     * returns a new instance on every call.
     */
    public static class NewWasteCollectionFragmentAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Taken from QUANTITY_TABS_WASTE, so getCount limits positions to 0 and 1 and the default
         * branches below are never reached through the pager.
         */
        private static int NUM_ITEMS = QUANTITY_TABS_WASTE;
        Context context;

        public NewWasteCollectionFragmentAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position)
        {
            switch (position) {
                case WASTE_COLLECT: // Appointment Waste Collection
                    return new TabWasteCollectionMainFragment();
                case WASTE_COLLECTION_SEAL_LIST: // Waste Collection Seal
                    return new TabNewWasteCollectionSealFragment();
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position) {
                case WASTE_COLLECT:
                    return context.getString(R.string.wert_tab_title_wert_collect);
                case WASTE_COLLECTION_SEAL_LIST:
                    return context.getString(R.string.wert_tab_title_wert_waste_collection_seal_list);
                default:
                    return null;
            }
        }
    }

    /**
     * Linear search by id that returns the first match, or -1 when the type is missing. Example:
     * for ids [4, 7, 9] and a type with id 7, it returns 1. The -1 result is the same value the
     * adapters use to mean no highlight.
     */
    static int getIndexOnListMaintAppointmentTypes(List<MaintAppointmentType> list, MaintAppointmentType maintAppointmentType) {
        int index = 0;

        for (MaintAppointmentType item : list) {
            if (item.getId() == maintAppointmentType.getId()) {
                return index;
            }

            index++;
        }

        return -1;
    }

    /**
     * Builds the new appointment from the collection, the session employee, the current time, the
     * selected type, origin id 2, the sync flag and the collection's asset-use id, then posts it
     * when online. Callers check that maintAppointmentTypeSelected is non-null before calling,
     * because its id is read here.
     */
    private static void saveStartAppointment() {
        if (wasteCollection != null) {
            _wasteCollectionAppointment = new WasteCollectionAppointment();

            // default employee assigned to user session (database).
            if (sessionUser != null) {
                _wasteCollectionAppointment.setEmployee(sessionUser.getEmployee());
                _wasteCollectionAppointment.setEmployeeId(sessionUser.getEmployee().getId());
            }

            _wasteCollectionAppointment.setWasteCollection(wasteCollection);
            _wasteCollectionAppointment.setWasteCollectionId(wasteCollection.getId());

            // Joda's DateTime.toString gives an ISO 8601 timestamp with the local offset.
            // Utils.getDateDifferentUTC later reads it back to measure the elapsed time.
            _wasteCollectionAppointment.setStartedAt(DateTime.now().toString());
            _wasteCollectionAppointment.setFinishedAt(null);

            // Set Type appointment
            _wasteCollectionAppointment.setMaintAppointmentType(maintAppointmentTypeSelected);
            _wasteCollectionAppointment.setMaintAppointmentTypeId(maintAppointmentTypeSelected.getId());

            // Set Origin appointment
            _wasteCollectionAppointment.setMaintAppointmentOriginId(2);

            // Marks the record as not yet synchronised.
            _wasteCollectionAppointment.setNeedSync(true);

            _wasteCollectionAppointment.setWasteCollectionAssetUseId(wasteCollection.getWasteCollectionAssetUseId());

            if (MivirioApplication.isOnline()) {
                sendWasteCollectionAppointmentStart();
            }
        } else {
            Utils.dialogDismiss(dialog);
        }
    }

    /**
     * After the guards pass and sign-in succeeds, this calls the static lookup with false. If the
     * newest appointment is open, that lookup finishes it through
     * validateWasteCollectionAppointmentStop. If it is finished or deleted, the lookup takes its
     * start branch instead.
     */
    private void saveStopAppointment() {
        try {
            if (wasteCollection != null) {

                if (sessionUser != null) {

                    if (MivirioApplication.isOnline()) {
                        if (Utils.isConnected(context)) {
                            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                                @Override
                                public void onResponse(Boolean success) {
                                    if (success) {
                                        getLastWasteCollectionAppointmentInProgressOnline(false);
                                    } else {
                                        Utils.dialogDismiss(dialog);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                }
                            });
                        } else {
                            Utils.msgInternetChecks(context);
                            Utils.dialogDismiss(dialog);
                        }
                    }
                } else {
                    Utils.dialogDismiss(dialog);
                }
            } else {
                Utils.dialogDismiss(dialog);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            onChronometerStop();
            Utils.dialogDismiss(dialog);
        }
    }

    /**
     * Used by the start button. It fetches the user's single newest appointment, deleted ones
     * included, ordered by id descending. If that appointment is still open, it only shows a toast
     * and nothing starts. Otherwise it hands over to the static variant with false, which repeats
     * the query and starts a new appointment.
     */
    public void getLastWasteCollectionAppointmentInProgressOnline() {
        if (sessionUser != null && (sessionUser == null || sessionUser.getEmployee() != null)) {
            MivirioLog.i(TAG, "getLastWasteCollectionAppointmentInProgressOnline");

            final Map<String, String> filter = new HashMap<>();
            ArrayList<Map<String, String>> filters = new ArrayList<Map<String, String>>();
            ArrayList<Map<String, String>> sorts = new ArrayList<Map<String, String>>();

            sorts.add(MivirioClient.getInstance().getSort("waste_collection_appointments.id", "DESC"));

            /** Filtro Usuario */
            String dataTitle = "waste_collection_appointments.employee_id = " + MivirioServiceGET.getUserEmployeeId();

            filters.add(MivirioClient.getInstance().getFilterOR(dataTitle, "", "", ""));

            filter.put("page", String.valueOf(1));
            filter.put("filter", MivirioClient.getInstance().getJSON(filters));
            filter.put("lang", String.valueOf(Utils.getLocaleDevice()));

            filter.put("limit", String.valueOf(1));
            filter.put("sort", MivirioClient.getInstance().getJSON(sorts));
            // Deleted rows are included, so the newest appointment by id can be a deleted one. The
            // open check below then treats it as not open.
            filter.put("with_deleted", String.valueOf(1));

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);

            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getWasteCollectionAppointment(filter, new MivirioCallbacksClass<GenericResponseGet<WasteCollectionAppointment>>() {
                            @Override
                            public void onResponse(GenericResponseGet<WasteCollectionAppointment> respData) {

                                // An appointment counts as open only if the list is non-empty, its
                                // first entry is non-null, and that entry has neither deletedAt
                                // nor finishedAt. Example: one row with finishedAt set fails the
                                // check and leads to the else branch.
                                if ((respData.getData() != null) && (respData.getData().size() > 0) && (respData.getData().get(0) != null) && (respData.getData().get(0).getDeletedAt() == null) && (respData.getData().get(0).getFinishedAt() == null)) {
                                    if (respData.getData().get(0).getWasteCollectionId() == null) {
                                        Toast.makeText(context, context.getString(R.string.wert_stop_play_waste_collection_appointment_online), Toast.LENGTH_LONG).show();
                                        // An open appointment with no collection id still blocks
                                        // the start, and the pending selection and highlight are
                                        // cleared so the next icon tap does not stop it.
                                        maintAppointmentTypeSelected = null;

                                        if (adapterMaintAppointmentTypeIcon != null) {
                                            adapterMaintAppointmentTypeIcon.setSelectedPosition(-1);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_stop_play_waste_collection_appointment_online), Toast.LENGTH_SHORT).show();
                                    }

                                    Utils.dialogDismiss(dialog);
                                }
                                else {
                                    getLastWasteCollectionAppointmentInProgressOnline(false);
                                }
                            }
                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_appointment_types", context));
                                Utils.dialogDismiss(dialog);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_appointments", context));
                }
            });
        }
    }

    /**
     * With the flag true, it restores the running UI for an open appointment. With false, it
     * finishes the open appointment, or starts a new one when none is open. An open appointment
     * without a collection id matches neither inner branch and gets no action here.
     */
    public static void getLastWasteCollectionAppointmentInProgressOnline(boolean isVerifyAppointmentExistence) {
        MivirioLog.i(TAG, "getLastWasteCollectionAppointmentInProgressOnline 2");

        final Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<Map<String, String>>();
        ArrayList<Map<String, String>> sorts = new ArrayList<Map<String, String>>();
        sorts.add(MivirioClient.getInstance().getSort("waste_collection_appointments.id", "DESC"));

        /** Filtro Usuario */
        if (sessionUser.getEmployee() != null) {
            String param_1 = "waste_collection_appointments.employee_id = " + sessionUser.getEmployee().getId();
            filters.add(MivirioClient.getInstance().getFilterOR(param_1, "", "", ""));
        }

        filter.put("page", String.valueOf(1));
        filter.put("filter", MivirioClient.getInstance().getJSON(filters));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));

        filter.put("limit", String.valueOf(1));
        filter.put("sort", MivirioClient.getInstance().getJSON(sorts));
        filter.put("with_deleted", String.valueOf(1));

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getWasteCollectionAppointment(filter, new MivirioCallbacksClass<GenericResponseGet<WasteCollectionAppointment>>() {
                        @Override
                        public void onResponse(GenericResponseGet<WasteCollectionAppointment> respData) {
                            MivirioLog.i(TAG,"isVerifyAppointmentExistence:" + isVerifyAppointmentExistence);

                            if ((respData.getData() != null) && (respData.getData().size() > 0) && (respData.getData().get(0) != null) && (respData.getData().get(0).getDeletedAt() == null) && (respData.getData().get(0).getFinishedAt() == null)) {
                                if (respData.getData().get(0).getWasteCollectionId() != null) {
                                    _wasteCollectionAppointment = respData.getData().get(0);

                                    if (isVerifyAppointmentExistence) { // Caso seja "Verify" o objetivo e ja carregar appointment
                                        verifyAppointmentExistence(_wasteCollectionAppointment);
                                    } else {
                                        // A stop is attempted only when the open appointment has a
                                        // start time, because the elapsed-time check needs it.
                                        if (_wasteCollectionAppointment.getStartedAt() != null) {
                                            validateWasteCollectionAppointmentStop(_wasteCollectionAppointment);
                                        }
                                    }
                                }
                            } else {

                                // With the flag true and nothing open, the idle layout is simply
                                // left as it is. With false, the fields are validated again,
                                // because this runs after the network round trip.
                                if (!isVerifyAppointmentExistence) {
                                    if (validateFieldsPresence() && maintAppointmentTypeSelected != null) {
                                        saveStartAppointment();
                                        // The timer starts as soon as the request is sent.
                                        // sendWasteCollectionAppointmentStart undoes this through
                                        // onChronometerStop if the post fails.
                                        onChronometerStart();
                                    } else {
                                        autoMaintAppointmentType.setError(Html.fromHtml("<font color='red'>" + context.getResources().getString(R.string.wert_required_field) + "</font>"));
                                        Utils.dialogDismiss(dialog);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_appointments", context));
                            Utils.dialogDismiss(dialog);
                        }
                    });
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_appointments", context));
            }
        });
    }

    /**
     * Puts the screen into the running state for an appointment that was started earlier. It locks
     * the picker on the appointment's type, shows its color, and backdates both timers by the time
     * elapsed. A null argument resets to idle. Any exception, such as Color.parseColor rejecting
     * the color string, is passed to Utils.errorShows and the remaining steps are skipped.
     */
    public static void verifyAppointmentExistence(WasteCollectionAppointment wasteCollectionAppointment) {
        try {
            if (wasteCollectionAppointment != null) {

                maintAppointmentTypeSelected = wasteCollectionAppointment.getMaintAppointmentType();
                autoMaintAppointmentType.setText(maintAppointmentTypeSelected.getDescription());

                autoMaintAppointmentType.setEnabled(false);
                autoMaintAppointmentType.dismissDropDown();

                colorMaintAppointmentType.setBackgroundColor(Color.parseColor(maintAppointmentTypeSelected.getColor()));

                long different = Utils.getDateDifferentUTC(wasteCollectionAppointment.getStartedAt(), DateTime.now().toString());

                chronometer.stop();
                // Setting the base back by the elapsed milliseconds makes the timer show the time
                // since the real start. Example: an appointment started 90000 ms ago gives a base
                // of now − 90000, so the display starts at 01:30.
                chronometer.setBase(SystemClock.elapsedRealtime() - different);
                chronometer.start();

                chronometerIcon.stop();
                chronometerIcon.setBase(SystemClock.elapsedRealtime() - different);
                chronometerIcon.start();

                btnStartAppointment.setVisibility(View.GONE);
                btnStopAppointment.setVisibility(View.VISIBLE);

                if (MivirioApplication.isOnline()) {
                    txtWasteCollectionNumberAppointment.setText(wasteCollectionAppointment.getWasteCollection().toString());
                    txtWasteCollectionNumberAppointment.setVisibility(View.VISIBLE);

                    txtWasteCollectionNumberAppointmentIcon.setText(wasteCollectionAppointment.getWasteCollection().toString());
                    txtWasteCollectionNumberAppointmentIcon.setVisibility(View.VISIBLE);
                }

                // If the icon adapter does not exist yet, the matching check after the types load
                // sets this highlight later.
                if (adapterMaintAppointmentTypeIcon != null) {
                    adapterMaintAppointmentTypeIcon.setSelectedPosition(getIndexOnListMaintAppointmentTypes(maintAppointmentTypes, maintAppointmentTypeSelected));
                }
            } else {
                onChronometerStop();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Refuses to save an appointment shorter than one second. Example: a start 600 ms ago gives
     * 600, which is under 1000, so the alert is shown. Otherwise it sets finishedAt to now, copies
     * in the current selection, marks the record for sync and sends a PUT when online.
     */
    public static void validateWasteCollectionAppointmentStop(WasteCollectionAppointment wasteCollectionAppointment) {
        long different = Utils.getDateDifferentUTC(wasteCollectionAppointment.getStartedAt(), DateTime.now().toString());

        if (different < 1000) {
            Utils.dialogDismiss(dialog);

            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
            alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
            alertDialogBuilder.setMessage(context.getString(R.string.wert_appointment_less_than_one_second));
            // The positive button, labelled with the cancel string, deletes the open appointment.
            // The negative button, labelled continue, only closes the alert and leaves the
            // appointment running.
            alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_cancel), (dialog, which) -> cancelCurrentWasteCollectionAppointment(wasteCollectionAppointment));
            alertDialogBuilder.setNegativeButton(context.getString(R.string.wert_continue_lb), null);
            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            MivirioLog.i(TAG,"WasteCollectionAppointment - saveStop");

            wasteCollectionAppointment.setFinishedAt(DateTime.now().toString());

            //Set a new Type appointment
            wasteCollectionAppointment.setMaintAppointmentType(maintAppointmentTypeSelected);

            if (maintAppointmentTypeSelected != null) {
                wasteCollectionAppointment.setMaintAppointmentTypeId(maintAppointmentTypeSelected.getId());
            }

            wasteCollectionAppointment.setNeedSync(true);

            if (MivirioApplication.isOnline()) {
                sendWasteCollectionAppointmentStop(wasteCollectionAppointment);
            }
        }
    }

    /**
     * The delete is sent only when online. Offline, the appointment stays open.
     */
    private static void cancelCurrentWasteCollectionAppointment(WasteCollectionAppointment wasteCollectionAppointment) {
        if (MivirioApplication.isOnline()) {
            sendWasteCollectionAppointmentDelete(wasteCollectionAppointment);
        }
    }

    /**
     * Signs in, then updates the appointment with a PUT. Only a response with a positive id counts
     * as saved and resets the screen to idle. Both failure callbacks dismiss the dialog and show
     * the error.
     */
    public static void sendWasteCollectionAppointmentStop(WasteCollectionAppointment wasteCollectionAppointment){
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks(){
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendWasteCollectionAppointmentPut(wasteCollectionAppointment, new MivirioCallbacksClass<WasteCollectionAppointment>(){
                        @Override
                        public void onResponse(WasteCollectionAppointment respData){

                            if ((respData != null) && (respData.getId() > 0)) {
                                autoMaintAppointmentType.setEnabled(true);
                                autoMaintAppointmentType.setText("");

                                maintAppointmentTypeSelected = null;

                                if (adapterMaintAppointmentTypeIcon != null) {
                                    adapterMaintAppointmentTypeIcon.setSelectedPosition(-1);
                                }

                                Toast.makeText(context,context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();

                                onChronometerStop();
                            }

                            Utils.dialogDismiss(dialog);
                        }
                        @Override
                        public void onFailure(HTTPResponse error){
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_appointments", context));
                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_appointments", context));
            }
        });
    }

    /**
     * Signs in, then sends the delete. A response with a positive id shows the deleted toast and
     * resets the screen to idle.
     */
    public static void sendWasteCollectionAppointmentDelete(WasteCollectionAppointment wasteCollectionAppointment) {
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks(){
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendWasteCollectionAppointmentDelete(wasteCollectionAppointment, new MivirioCallbacksClass<WasteCollectionAppointment>(){
                        @Override
                        public void onResponse(WasteCollectionAppointment respData){

                            if ((respData != null) && (respData.getId() > 0)) {
                                Toast.makeText(context,context.getString(R.string.wert_successfully_deleted), Toast.LENGTH_SHORT).show();

                                onChronometerStop();
                            }

                            Utils.dialogDismiss(dialog);
                        }
                        @Override
                        public void onFailure(HTTPResponse error){
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_appointments", context));
                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_appointments", context));
            }
        });
    }

    /**
     * Signs in, then posts _wasteCollectionAppointment. A response with a positive id locks the
     * type field. A missing or non-positive id, a failed sign-in, or a failed post all roll back
     * the running UI that onChronometerStart had already shown.
     */
    public static void sendWasteCollectionAppointmentStart() {
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks(){
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendWasteCollectionAppointment(_wasteCollectionAppointment, new MivirioCallbacksClass<WasteCollectionAppointment>(){
                        @Override
                        public void onResponse(WasteCollectionAppointment respData){
                            if ((respData != null) && (respData.getId() > 0)) {
                                autoMaintAppointmentType.setEnabled(false);

                                Toast.makeText(context,context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                            } else {
                                onChronometerStop();
                            }

                            Utils.dialogDismiss(dialog);
                        }
                        @Override
                        public void onFailure(HTTPResponse error){
                            onChronometerStop();

                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_appointments", context));
                        }
                    });
                } else {
                    onChronometerStop();
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                onChronometerStop();

                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "waste_collection_appointments", context));
            }
        });
    }

    /**
     * Does nothing offline, so a running appointment is restored only when the device is online at
     * the time the view is built.
     */
    public static void verifyWasteCollectionAppointmentExistence() {

        if (MivirioApplication.isOnline()) {
            getLastWasteCollectionAppointmentInProgressOnline(true); // Flag isVerifyAppointmentExistence = true
        }
    }

    /**
     * With a collection, it reads the icon-mode setting for the collection's area, shows the
     * matching layout, starts loading the types and wires the dropdown. Without a collection, both
     * layouts are hidden and no types are loaded.
     */
    public static void configLayout() {
        if (wasteCollection != null) {
            // The flag must be set before prepareMaintAppointmentType runs, because its callback
            // reads the flag to pick which adapter to build.
            MOBILE_USE_MAINT_APPOINTMENT_ICON = MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_USE_MAINT_APPOINTMENT_ICON, wasteCollection.getAreaId());

            if (MOBILE_USE_MAINT_APPOINTMENT_ICON) {
                layoutPlayPause.setVisibility(View.GONE);
                layoutPlayPauseIcon.setVisibility(View.VISIBLE);
            } else {
                layoutPlayPause.setVisibility(View.VISIBLE);
                layoutPlayPauseIcon.setVisibility(View.GONE);
            }

            prepareMaintAppointmentType();

            // Opens the full dropdown on any touch. Returning false lets the field handle the
            // touch as usual, for focus and the cursor.
            autoMaintAppointmentType.setOnTouchListener((v, event) -> {
                autoMaintAppointmentType.showDropDown();
                autoMaintAppointmentType.requestFocus();
                return false;
            });

            autoMaintAppointmentType.setOnItemClickListener((parent, view, position, id) -> {
                Utils.hideKeyboard(context, autoMaintAppointmentType);

                // The item is read from the adapter, not from maintAppointmentTypes, because the
                // click position refers to the rows the adapter is currently showing.
                maintAppointmentTypeSelected = adapterFilterMaintAppointmentType.getItem(position);
                autoMaintAppointmentType.setText(maintAppointmentTypeSelected.getDescription());

                // The swatch takes the type's color string, the same one
                // verifyAppointmentExistence uses when restoring.
                colorMaintAppointmentType.setBackgroundColor(Color.parseColor(maintAppointmentTypeSelected.getColor()));
            });
        } else {
            layoutPlayPause.setVisibility(View.GONE);
            layoutPlayPauseIcon.setVisibility(View.GONE);
        }
    }
}
