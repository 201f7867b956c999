/*
 * Filter form over a hierarchy of area, four location levels, asset or vehicle, assembly, asset
 * part, child part, component, vehicle axis and tire, plus maintenance filters. Each field opens a
 * picker fragment targeted back at this one. onActivityResult stores the pick and clears the
 * levels below it, then fillAutomaticTextRecyclerView back-fills the levels above from local
 * records or from objects embedded in the pick. Menu scans of QR codes or barcodes reset the tree
 * and refill it the same way. Mode flags, set before the view is created, decide the visible rows,
 * the title, the validation and which fragment the filter button opens. Static helpers turn a
 * FilterRecyclerView into server query filters, using the static context this fragment stores.
 */
package com.mivirio.wert.controllers.fragments.historic;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.counter.TabCounterEntryFragment;
import com.mivirio.wert.controllers.fragments.counter.TabCounterFuelFragment;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabAssetPredictivePointEntryOnline;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabHistoricMaintOrder;
import com.mivirio.wert.controllers.fragments.historic.maint_req.TabHistoricMaintReq;
import com.mivirio.wert.controllers.fragments.infoclick.InfoClickFragment;
import com.mivirio.wert.controllers.fragments.online.TabTirePredictivePointEntryOnline;
import com.mivirio.wert.controllers.fragments.tire_measurement.TireMeasurementMainFragment;
import com.mivirio.wert.controllers.fragments.tire_movimentation.TireMovimentationMainFragment;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

import org.joda.time.DateTime;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.Toast;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.CaptureActivityPortrait;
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
import java.util.ArrayList;
import java.util.Map;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Fragment that holds the current choice for every level in instance fields and mirrors each one
 * in a read-only text field. Pickers and result screens are added on top of it in the same
 * container and report back through onActivityResult. Several fields are static, so their values
 * are shared by every instance and outlive any single one.
 */
public class TabFilterLogicTree extends Fragment {
    /**
     * Root of the most recently inflated layout, shared by all instances. The clear helpers,
     * validateClearButton and the date dialog read it, so they act on whichever instance inflated
     * last.
     */
    private static View view;
    public static final String TAG = "TabFilterLogicTree";
    private Button btnFilter;
    private Button btnClearFilter;
    /**
     * Each *Select field holds the chosen record for one level, or null when that level is empty,
     * and the matching text field shows its toString(). validateFormInput requires both the text
     * and the selection, so text alone never counts as a choice.
     */
    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private Asset assetSelect = null;
    /**
     * Typed as Asset because vehicles come from the same asset DAO and the same JSON shape. The
     * back-fill nulls assetSelect whenever it finds a vehicle for an assembly, part or component.
     */
    private Asset vehicleSelect = null;
    private Assembly assemblySelect = null;
    private AssetPart assetPartSelect = null;
    private AssetPart assetPartChildSelect = null;
    private Component componentSelect = null;
    private AssetVehicleAxis assetVehicleAxisSelect = null;
    private Tire tireSelect = null;
    private EmployeeTeam employeeTeamSelect = null;
    private MaintServiceType maintServiceTypeSelect = null;
    private MaintSubject maintSubjectSelect = null;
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
    public TextView txtEmployeeTeam;
    public TextView txtMaintServiceType;
    public TextView txtMaintSubject;
    /**
     * These date views are static so that showDates and the static date values can reach them.
     * setFields rebinds them to the newest layout each time a view is created.
     */
    public static TextView startedAt;
    public static TextView finishedAt;
    public static CheckBox checkBoxCreatedAt;
    public static CheckBox checkBoxScheduledTo;
    public static CheckBox checkBoxEstFinishAt;
    public static TableRow tableRowDates;
    private TextView editMaintOrderDescription;
    /**
     * Start and end of the maintenance date range. openDatePicker sets them; showDates clears them
     * when no date checkbox is ticked, and clearFields clears them too. Being static they outlive
     * the view, so fillAutomaticTextRecyclerView writes them back into the labels.
     */
    private static DateTime startDateTime;
    private static DateTime finishDateTime;
    private static ScrollView scrollViewLogicTree;
    private static LinearLayout linearLayoutLogicTree;
    private TableRow tableRowAssembly;
    private TableRow tableRowTextAssembly;
    private TableRow tableRowEmployeeTeam;
    private TableRow tableRowTextEmployeeTeam;
    private TableRow tableRowMaintServiceType;
    private TableRow tableRowTextMaintServiceType;
    private TableRow tableRowMaintSubject;
    private TableRow tableRowTextMaintSubject;
    private TableRow tableRowTextVehicle;
    private TableRow tableRowVehicle;
    private TableRow tableRowAsset;
    private TableRow tableRowTextAsset;
    private TableRow tableRowTire;
    private TableRow tableRowTextTire;
    private TableRow tableRowLoc3;
    private TableRow tableRowTextLoc3;
    private TableRow tableRowLoc4;
    private TableRow tableRowTextLoc4;
    /**
     * Becomes true when the vehicle rows are enabled, either by the global setting in setFields or
     * by the area setting in configFields. It turns on the check in validateFormInput that an axis
     * needs a tire. Nothing in this class sets it back to false.
     */
    private static boolean SHOW_VEHICLE_ITEMS;
    private TableLayout tableLayoutCompleteLogicTree;
    private TableLayout tableLayoutCompleteLogicTreeVehicle;
    private TableLayout tableLayoutMaintOrderFilters;
    private TableLayout tableLayoutMaintReqFilters;
    private TextView textCompany;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog dialog;
    /**
     * One-shot switch read by the three-argument setFilterRecyclerViewOnline. While it is true,
     * the area filter is added even when flying-team management is on for the area. That method
     * sets it back to false as soon as it adds an area filter.
     */
    private static boolean _isAssetTreeMovimentation;
    /**
     * Tells onActivityResult how to read scanner output: true sends the text to getQrCode as JSON,
     * false sends it to getBarCode. Each menu item sets it just before starting its scan.
     */
    private static boolean _isQrCode = true;
    /**
     * Static, so one call to setMaintReq affects every instance. When it is non-null,
     * transactionRecyclerView adds pickers and result screens to the maintenance-order container
     * instead of the default one.
     */
    private static MaintReq _maintReq;
    /**
     * The menu and inflater from the last onCreateOptionsMenu call. configFields and the area
     * clear button use them to rebuild the menu, because the barcode item depends on the chosen
     * area.
     */
    private Menu mMenu;
    private MenuInflater mInflater;
    /**
     * Parses the JSON strings that pickers return in intent extras into model objects.
     */
    Gson gson = new Gson();
    /**
     * Assigned in onCreateView. The static filter builders at the end read the context to look up
     * per-area settings, so they rely on a fragment having created its view first.
     */
    static DatabaseHelper databaseHelper;
    static Context context;
    /**
     * Online mode of this screen, set by isOnline() and separate from the application-wide flag.
     * It forces the pickers online and gates the tire picker. It also lets assembly, part and
     * component results be read from JSON, and it decides whether the axis back-fill uses embedded
     * objects or local lookups.
     */
    private boolean _isOnline = false;
    /**
     * Mode flags chosen by the caller before the view exists. The filter button and setTitle each
     * test them in a fixed if-else order and act on the first true one; the two orders differ only
     * in where the counter-entry flag sits.
     */
    private boolean _isHistoricDocument = false;
    private boolean _isHistoricMaintOrder = false;
    private boolean _isHistoricMaintReq = false;
    private boolean _isAssetPredictivePointEntry = false;
    private boolean _isInfoclick = false;
    private boolean _isCounterEntry = false;
    private boolean _isCounterFuel = false;
    private boolean _isVehiclePredictivePointEntry = false;
    private boolean _isTirePredictiveMeasurement = false;
    private boolean _isTireMovimentation = false;
    private static SessionUser sessionUser;
    /**
     * Area-user value read once in onCreateView and copied into every FilterRecyclerView that
     * getFilterRecyclerView builds. It stays null if that lookup throws.
     */
    String areaUsers;

    /**
     * Writes the static request, so the container that transactionRecyclerView chooses changes for
     * every instance, not only this one.
     */
    public void setMaintReq(MaintReq maintReq) {
        _maintReq = maintReq;
    }

    public void isHistoricDocument(boolean isHistoricDocument) {
        _isHistoricDocument = isHistoricDocument;
    }

    public void isHistoricMaintOrder(boolean isHistoricMaintOrder) {
        _isHistoricMaintOrder = isHistoricMaintOrder;
    }

    public void isHistoricMaintReq(boolean isHistoricMaintReq) {
        _isHistoricMaintReq = isHistoricMaintReq;
    }

    /**
     * Static because the static filter builder both reads and resets this flag; see
     * _isAssetTreeMovimentation.
     */
    public static void isAssetTreeMovimentation(boolean isAssetTreeMovimentation) {
        _isAssetTreeMovimentation = isAssetTreeMovimentation;
    }

    public void isCounterEntry(boolean isCounterEntry) {
        _isCounterEntry = isCounterEntry;
    }

    public void isCounterFuel(boolean isCounterFuel) {
        _isCounterFuel = isCounterFuel;
    }

    public void isVehiclePredictivePointEntry(boolean isVehiclePredictivePointEntry) {
        _isVehiclePredictivePointEntry = isVehiclePredictivePointEntry;
    }

    public void isTirePredictiveMeasurement(boolean isTirePredictiveMeasurement) {
        _isTirePredictiveMeasurement = isTirePredictiveMeasurement;
    }

    public void isOnline(boolean isOnline) {
        _isOnline = isOnline;
    }

    public void isAssetPredictivePointEntry(boolean isAssetPredictivePointEntry) {
        _isAssetPredictivePointEntry = isAssetPredictivePointEntry;
    }

    public void isInfoclick(boolean isInfoclick) {
        _isInfoclick = isInfoclick;
    }

    public void isTireMovimentation(boolean isTireMovimentation) {
        _isTireMovimentation = isTireMovimentation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the form, caches the context, database helper and session, and binds the views,
     * then wires the filter button, the clear button and the pickers. Every mode setter must be
     * called before this runs, because this method reads them for row visibility, the title and
     * button behavior. It ends by writing any selections the instance already holds into the new
     * fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        // Turning the option off before turning it on makes the second call a real change of
        // value, which is what makes the framework rebuild the options menu for this screen.
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);

        try {
            // Inflated without attaching it to the container; the root assigned here is the view
            // onCreateView returns at the end.
            view = inflater.inflate(R.layout.fragment_filter_logic_tree, container, false);
        } catch (InflateException e) {
            /* keep the previously inflated view */
        }

        /** Android Piwik **/
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_filter_logic_tree");
        // These three must be set before setFields runs, because it reads sessionUser for the
        // company label and databaseHelper for the vehicle setting.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // setFields binds every view that the later listeners and visibility calls use, so it has
        // to run first. setTitle needs the context assigned above.
        setFields(view);
        setTitle();

        // A failing lookup is only reported; areaUsers keeps its previous value and the screen
        // still works.
        try {
            // Area User
            areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // Hides the keyboard, stops if validateFormInput reports any problem, then opens one
        // result fragment chosen by the mode flags. Counter entry is tested before connectivity
        // and so also works offline. Every other mode needs a connection; without one, only the
        // connectivity message is shown.
        btnFilter.setOnClickListener(v -> {

            Utils.hideKeyboardView(context, v);

            if (validateFormInput()) {

                // The counter entry screen gets the asset and the vehicle separately. Validation
                // guarantees that at least one of them is set, and the other may be null.
                if(_isCounterEntry) {
                    TabCounterEntryFragment fragment = new TabCounterEntryFragment();
                    fragment.setAsset(assetSelect);
                    fragment.setVehicle(vehicleSelect);
                    transactionRecyclerView(fragment);
                } else if(Utils.isConnected(context)) {
                    // The maintenance request and order are set to null explicitly, so the only
                    // filter handed over is the asset chosen below.
                    if(_isHistoricDocument) {
                        TabHistoricDocument fragment = new TabHistoricDocument();
                        fragment.setMaintReq(null);
                        fragment.setMaintOrder(null);

                        // With no vehicle chosen, the asset passed on is getLastAssetType() of a
                        // fresh filter snapshot rather than assetSelect itself. A chosen vehicle
                        // takes precedence.
                        if(vehicleSelect == null) {
                            fragment.setAsset(getFilterRecyclerView().getLastAssetType());
                        } else {
                            fragment.setAsset(vehicleSelect);
                        }
                        transactionRecyclerView(fragment);

                    } else if(_isHistoricMaintOrder) {
                        TabHistoricMaintOrder fragment = new TabHistoricMaintOrder();
                        fragment.setMaintReq(null);

                        // The extra filters carry the description, date range, service type and
                        // employee team that only this mode shows; see getArrayListExtraFilters.
                        fragment.setExtraFilters(getArrayListExtraFilters());

                        // Passed through a static setter, so this snapshot is shared by every
                        // TabHistoricMaintOrder instance until the setter is called again.
                        TabHistoricMaintOrder.setFilterRecyclerView(getFilterRecyclerView());

                        if(vehicleSelect == null) {
                            fragment.setAsset(getFilterRecyclerView().getLastAssetType());
                        } else {
                            fragment.setAsset(vehicleSelect);
                        }
                        transactionRecyclerView(fragment);

                    } else if(_isHistoricMaintReq) {
                        TabHistoricMaintReq fragment = new TabHistoricMaintReq();
                        fragment.setExtraFilters(getArrayListExtraFilters());

                        if(vehicleSelect == null) {
                            fragment.setAsset(getFilterRecyclerView().getLastAssetType());
                        } else {
                            fragment.setAsset(vehicleSelect);
                        }
                        transactionRecyclerView(fragment);
                    } else if(_isAssetPredictivePointEntry) {
                        // The asset passed first is replaced by whichever setAsset call below
                        // runs, so the screen ends up with the vehicle or with getLastAssetType().
                        // Both branches mark the screen as not vehicle-predictive.
                        TabAssetPredictivePointEntryOnline fragment = new TabAssetPredictivePointEntryOnline();
                        fragment.setAsset(assetSelect);

                        if(vehicleSelect == null) {
                            fragment.setAsset(getFilterRecyclerView().getLastAssetType());
                            TabAssetPredictivePointEntryOnline.setIsVehiclePredictive(false);
                        } else {
                            fragment.setAsset(vehicleSelect);
                            TabAssetPredictivePointEntryOnline.setIsVehiclePredictive(false);
                        }
                        transactionRecyclerView(fragment);
                    } else if(_isCounterFuel) {
                        TabCounterFuelFragment fragment = new TabCounterFuelFragment();
                        fragment.setAsset(assetSelect);
                        fragment.setVehicle(vehicleSelect);
                        transactionRecyclerView(fragment);
                    } else if(_isVehiclePredictivePointEntry) {
                        // The deepest choice wins. A tire opens the tire entry screen; otherwise
                        // the asset entry screen opens, flagged as vehicle-predictive, with the
                        // assembly if one is chosen or else the vehicle.
                        if(tireSelect != null) {
                            TabTirePredictivePointEntryOnline fragment = new TabTirePredictivePointEntryOnline();
                            fragment.setTire(tireSelect);

                            // Both screens in this mode are targeted back at this fragment with
                            // the same request code, so either one can return a result here.
                            fragment.setTargetFragment(this, 73);
                            transactionRecyclerView(fragment);
                        } else {
                            TabAssetPredictivePointEntryOnline fragment = new TabAssetPredictivePointEntryOnline();

                            if(assemblySelect == null) {
                                fragment.setAsset(vehicleSelect);
                                TabAssetPredictivePointEntryOnline.setIsVehiclePredictive(true);
                            } else {

                                fragment.setAsset(assemblySelect);
                                TabAssetPredictivePointEntryOnline.setIsVehiclePredictive(true);
                            }

                            fragment.setTargetFragment(this, 73);
                            transactionRecyclerView(fragment);

                        }
                    } else if(_isTirePredictiveMeasurement) {
                        // Tire measurement and tire movement get the whole filter snapshot instead
                        // of single selections, each with its own mode switch turned on.
                        TireMeasurementMainFragment fragment = new TireMeasurementMainFragment();
                        fragment.setFilterRecyclerView(getFilterRecyclerView());
                        fragment.isTireMeasurement(true);

                        transactionRecyclerView(fragment);

                    } else if(_isTireMovimentation) {
                        TireMovimentationMainFragment fragment = new TireMovimentationMainFragment();
                        fragment.setFilterRecyclerView(getFilterRecyclerView());
                        fragment.isTireMovimentation(true);

                        transactionRecyclerView(fragment);

                    } else if(_isInfoclick) {
                        // Infoclick also gets the full snapshot. Validation is relaxed in this
                        // mode, so the snapshot may hold nothing more than an area.
                        InfoClickFragment fragment = new InfoClickFragment();
                        fragment.setFilterRecyclerView(getFilterRecyclerView());

                        transactionRecyclerView(fragment);
                    }
                } else {
                    // Reached in every mode except counter entry when there is no connection;
                    // nothing is opened.
                    Utils.msgInternetChecks(context);
                }
            }
        });

        // Each extra-filter panel is visible only in its own historic mode.
        // getArrayListExtraFilters tests the same flags, so hidden panels never add filters.
        if(_isHistoricMaintOrder) {
            tableLayoutMaintOrderFilters.setVisibility(View.VISIBLE);
        } else {
            tableLayoutMaintOrderFilters.setVisibility(View.GONE);
        }

        if(_isHistoricMaintReq) {
            tableLayoutMaintReqFilters.setVisibility(View.VISIBLE);
        } else {
            tableLayoutMaintReqFilters.setVisibility(View.GONE);
        }

        // The full tree is shown when the app is online and the mode is neither vehicle-predictive
        // nor tire measurement. Vehicle-predictive mode hides it together with the assembly rows.
        // In any other case, such as offline or tire measurement, the visibility from the layout
        // and setFields stays. configFields, run by the fill below, can show the assembly rows
        // again.
        if(MivirioApplication.isOnline() && !_isVehiclePredictivePointEntry && !_isTirePredictiveMeasurement) {
            tableLayoutCompleteLogicTree.setVisibility(View.VISIBLE);
            tableRowAssembly.setVisibility(View.VISIBLE);
            tableRowTextAssembly.setVisibility(View.VISIBLE);
        } else if(_isVehiclePredictivePointEntry) {
            tableLayoutCompleteLogicTree.setVisibility(View.GONE);
            tableRowAssembly.setVisibility(View.GONE);
            tableRowTextAssembly.setVisibility(View.GONE);
        }

        btnClearFilter.setOnClickListener(v -> clearFields());

        // Wires each field to its picker. The fill that follows writes any selections the instance
        // already holds into the new text fields and applies the per-area row settings.
        prepareRecyclerView();

        fillAutomaticTextRecyclerView();

        return view;
    }

    /**
     * Binds every view used later and wires the clear buttons, checkboxes and date fields. It sets
     * the starting row visibility from the mode flags and the global vehicle setting; configFields
     * can later reveal more rows for the chosen area.
     */
    private void setFields(View view) {
        // Pulling to refresh only stops the spinner at once. Otherwise the spinner is driven by
        // the server lookups behind QR code and barcode scans.
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Listener de Refresh
        this.swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });

        this.textCompany = view.findViewById(R.id.textCompany);
        // With no session or no company, the company label stays as the layout has it.
        if (sessionUser != null && sessionUser.getCompany() != null) {
            this.textCompany.setText(sessionUser.getCompany().toString());
        }

        this.txtArea = view.findViewById(R.id.txtArea);
        this.txtArea.setEnabled(true);
        // clearTextView wires each clear button and hides it. validateClearButton shows it again
        // once its field holds a selection, and each clear helper hides it when it empties the
        // field.
        Utils.enableClearTextView(view, R.id.clear_area, true);
        this.clearTextView(R.id.clear_area);


        this.txtLoc1 = view.findViewById(R.id.txtLoc1);
        this.txtLoc1.setEnabled(true);
        this.clearTextView(R.id.clear_loc1);
        Utils.enableClearTextView(view, R.id.clear_loc1, true);
        this.txtLoc2 = view.findViewById(R.id.txtLoc2);
        this.txtLoc2.setEnabled(true);
        this.clearTextView(R.id.clear_loc2);
        Utils.enableClearTextView(view, R.id.clear_loc2, true);
        this.txtLoc3 = view.findViewById(R.id.txtLoc3);
        this.txtLoc3.setEnabled(true);
        this.clearTextView(R.id.clear_loc3);
        Utils.enableClearTextView(view, R.id.clear_loc3, true);
        this.txtLoc4 = view.findViewById(R.id.txtLoc4);
        this.txtLoc4.setEnabled(true);
        this.clearTextView(R.id.clear_loc4);
        Utils.enableClearTextView(view, R.id.clear_loc4, true);
        this.txtAsset = view.findViewById(R.id.txtAsset);
        this.txtAsset.setEnabled(true);
        this.clearTextView(R.id.clear_asset);
        Utils.enableClearTextView(view, R.id.clear_asset, true);
        this.txtAssembly = view.findViewById(R.id.txtAssembly);
        this.txtAssembly.setEnabled(true);
        this.clearTextView(R.id.clear_assembly);
        Utils.enableClearTextView(view, R.id.clear_assembly, true);
        this.txtAssetPart = view.findViewById(R.id.txtAssetPart);
        this.txtAssetPart.setEnabled(true);
        this.clearTextView(R.id.clear_asset_part);
        Utils.enableClearTextView(view, R.id.clear_asset_part, true);
        this.txtAssetPartChild = view.findViewById(R.id.txtAssetPartChild);
        this.txtAssetPartChild.setEnabled(true);
        this.clearTextView(R.id.clear_asset_part_child);
        Utils.enableClearTextView(view, R.id.clear_asset_part_child, true);
        this.txtComponent = view.findViewById(R.id.txtComponent);
        this.txtComponent.setEnabled(true);
        this.clearTextView(R.id.clear_component);
        Utils.enableClearTextView(view, R.id.clear_component, true);
        this.tableRowLoc3 = view.findViewById(R.id.tableRowLoc3);
        this.tableRowTextLoc3 = view.findViewById(R.id.tableRowTextLoc3);
        this.txtVehicle = view.findViewById(R.id.txtVehicle);
        this.txtVehicle.setEnabled(true);
        this.clearTextView(R.id.clear_vehicle);
        Utils.enableClearTextView(view, R.id.clear_vehicle, true);
        this.txtAssetVehicleAxis = view.findViewById(R.id.txtAssetVehicleAxis);
        this.txtAssetVehicleAxis.setEnabled(true);
        this.clearTextView(R.id.clear_asset_vehicle_axis);
        Utils.enableClearTextView(view, R.id.clear_asset_vehicle_axis, true);
        this.txtTire = view.findViewById(R.id.txtTire);
        this.txtTire.setEnabled(true);
        this.clearTextView(R.id.clear_tire);
        Utils.enableClearTextView(view, R.id.clear_tire, true);

        // The third and fourth location rows start hidden; configFields shows them when the area
        // setting asks for these levels.
        this.tableRowLoc3 = view.findViewById(R.id.tableRowLoc3);
        this.tableRowTextLoc3 = view.findViewById(R.id.tableRowTextLoc3);
        this.tableRowLoc3.setVisibility(View.GONE);
        this.tableRowTextLoc3.setVisibility(View.GONE);

        this.tableRowLoc4 = view.findViewById(R.id.tableRowLoc4);
        this.tableRowTextLoc4 = view.findViewById(R.id.tableRowTextLoc4);
        this.tableRowLoc4.setVisibility(View.GONE);
        this.tableRowTextLoc4.setVisibility(View.GONE);

        this.tableRowAsset = view.findViewById(R.id.tableRowAsset);
        this.tableRowTextAsset = view.findViewById(R.id.tableRowTextAsset);
        this.tableRowAssembly = view.findViewById(R.id.tableRowAssembly);
        this.tableRowTextAssembly = view.findViewById(R.id.tableRowTextAssembly);
        this.tableRowVehicle = view.findViewById(R.id.tableRowVehicle);
        this.tableRowTextVehicle = view.findViewById(R.id.tableRowTextVehicle);
        this.tableRowTire = view.findViewById(R.id.tableRowTire);
        this.tableRowTextTire = view.findViewById(R.id.tableRowTextTire);

        // The vehicle and tire rows start hidden. The mode check and the vehicle setting below may
        // show the vehicle row, but nothing in this class shows the tire row.
        this.tableRowVehicle.setVisibility(View.GONE);
        this.tableRowTextVehicle.setVisibility(View.GONE);
        this.tableRowTire.setVisibility(View.GONE);
        this.tableRowTextTire.setVisibility(View.GONE);

        // The three maintenance filters sit outside the tree. Their clear buttons clear only
        // themselves, and clearing the area clears them as well.
        this.tableRowMaintServiceType = view.findViewById(R.id.tableRowMaintServiceType);
        this.tableRowTextMaintServiceType = view.findViewById(R.id.tableRowTextMaintServiceType);
        this.txtMaintServiceType = view.findViewById(R.id.txtMaintServiceType);
        this.clearTextView(R.id.clear_maint_service_type);
        Utils.enableClearTextView(view, R.id.clear_maint_service_type, true);

        this.tableRowEmployeeTeam = view.findViewById(R.id.tableRowEmployeeTeam);
        this.tableRowTextEmployeeTeam = view.findViewById(R.id.tableRowTextEmployeeTeam);
        this.txtEmployeeTeam = view.findViewById(R.id.txtEmployeeTeam);
        this.clearTextView(R.id.clear_employee_team);
        Utils.enableClearTextView(view, R.id.clear_employee_team, true);

        this.tableRowMaintSubject = view.findViewById(R.id.tableRowMaintSubject);
        this.tableRowTextMaintSubject = view.findViewById(R.id.tableRowTextMaintSubject);
        this.txtMaintSubject = view.findViewById(R.id.txtMaintSubject);
        this.clearTextView(R.id.clear_maint_subject);
        Utils.enableClearTextView(view, R.id.clear_maint_subject, true);

        this.btnClearFilter = view.findViewById(R.id.btn_clear_filter);
        this.btnFilter = view.findViewById(R.id.btn_filter);

        this.tableLayoutCompleteLogicTreeVehicle = view.findViewById(R.id.tableLayoutCompleteLogicTreeVehicle);
        this.tableLayoutCompleteLogicTree = view.findViewById(R.id.tableLayoutCompleteLogicTree);

        // REQUISICAO
        this.tableLayoutMaintOrderFilters = view.findViewById(R.id.tableLayoutMaintOrderFilters);
        // The description field and the three date checkboxes feed getArrayListExtraFilters.
        // validateFormInput requires a date range whenever any checkbox is ticked.
        this.editMaintOrderDescription = view.findViewById(R.id.editMaintOrderDescription);
        this.tableLayoutMaintReqFilters = view.findViewById(R.id.tableLayoutMaintReqFilters);
        this.checkBoxCreatedAt = view.findViewById(R.id.checkBoxCreatedAt);
        this.checkBoxScheduledTo = view.findViewById(R.id.checkBoxScheduledTo);
        this.checkBoxEstFinishAt = view.findViewById(R.id.checkBoxEstFinishAt);

        // Every checkbox click runs showDates again. It enables the date fields while at least one
        // box is ticked and wipes both dates when none is.
        this.checkBoxCreatedAt.setOnClickListener(v1 -> {
                showDates();
        });
        this.checkBoxScheduledTo.setOnClickListener(v1 -> {
            showDates();
        });
        this.checkBoxEstFinishAt.setOnClickListener(v1 -> {
            showDates();
        });

        this.tableRowDates = view.findViewById(R.id.tableRowDates);

        this.startedAt = view.findViewById(R.id.txt_started_at);
        this.finishedAt = view.findViewById(R.id.txt_finished_at);

        // Tapping a date label opens the date dialog; its OK button writes both the label and the
        // matching static DateTime.
        startedAt.setOnClickListener(v1 -> {
            Utils.hideKeyboardView(context, view);
            openDatePicker(startedAt);
        });
        finishedAt.setOnClickListener(v1 -> {
            Utils.hideKeyboardView(context, view);
            openDatePicker(finishedAt);
        });

        // In vehicle-predictive and tire-measurement modes the form switches to the vehicle
        // branch: the vehicle and assembly rows and the vehicle tree layout are shown, and the
        // asset row is hidden.
        if (_isVehiclePredictivePointEntry || _isTirePredictiveMeasurement) {
            this.tableRowVehicle.setVisibility(View.VISIBLE);
            this.tableRowTextVehicle.setVisibility(View.VISIBLE);

            this.tableRowAsset.setVisibility(View.GONE);
            this.tableRowTextAsset.setVisibility(View.GONE);

            this.tableRowAssembly.setVisibility(View.VISIBLE);
            this.tableRowTextAssembly.setVisibility(View.VISIBLE);

            this.tableLayoutCompleteLogicTreeVehicle.setVisibility(View.VISIBLE);
            if (_isTirePredictiveMeasurement || _isTireMovimentation) {
                this.tableRowTire.setVisibility(View.GONE);
                this.tableRowTextTire.setVisibility(View.GONE);
            }
        }

        // SHOW VEHICLE ROWS WHEN ENABLED IN SETTINGS
        Setting settingByKey = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS);
        // The global setting value is parsed as an integer, and only a value of 1 turns the
        // vehicle rows on. A value that is not a number throws NumberFormatException out of
        // onCreateView.
        if (settingByKey != null && Integer.parseInt(settingByKey.getSettingValue()) == 1) {
            this.tableRowVehicle.setVisibility(View.VISIBLE);
            this.tableRowTextVehicle.setVisibility(View.VISIBLE);
            SHOW_VEHICLE_ITEMS = true;
        }

        // The host must be MainActivity; any other activity makes this cast throw.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);
    }

    // Each clear button also clears the fields that depend on its field
    private void clearTextView(int clearViewId) {
        // The clear button starts hidden. Its click clears its own field and every field beneath
        // it in the tree, deepest first. For example, clear_loc2 empties the tire, axis,
        // component, child part, part, assembly, vehicle, asset and locations 4 down to 2, and
        // leaves the area and location 1.
        View clearView = view.findViewById(clearViewId);
        clearView.setVisibility(View.GONE);
        clearView.setOnClickListener(view -> {
            switch (clearViewId) {
                case R.id.clear_area:
                    clearAutocompleteMaintServiceType();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteMaintSubject();
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc1();
                    clearAutocompleteArea();

                    // Clearing the area rebuilds the menu, because the barcode item's visibility
                    // comes from the area setting.
                    if (mMenu != null) {
                        onCreateOptionsMenu(mMenu, mInflater);
                    }
                    break;
                case R.id.clear_loc1:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc1();
                    break;
                case R.id.clear_loc2:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    break;
                case R.id.clear_loc3:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    break;
                case R.id.clear_loc4:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    break;
                // Asset and vehicle are siblings: clearing one leaves the other, and the locations
                // above, untouched.
                case R.id.clear_asset:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteAsset();
                    break;
                case R.id.clear_vehicle:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    break;
                case R.id.clear_assembly:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    break;
                case R.id.clear_asset_part:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    break;
                case R.id.clear_asset_part_child:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    break;
                case R.id.clear_component:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    break;
                // The tire is the deepest level, so its button clears only itself; the axis button
                // also clears the tire.
                case R.id.clear_tire:
                    clearAutocompleteTire();
                    break;
                case R.id.clear_asset_vehicle_axis:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    break;
                case R.id.clear_maint_service_type:
                    clearAutocompleteMaintServiceType();
                    break;
                case R.id.clear_employee_team:
                    clearAutocompleteEmployeeTeam();
                    break;
                case R.id.clear_maint_subject:
                    clearAutocompleteMaintSubject();
                    break;
            }
        });
    }

    /**
     * Each clear helper empties the text, nulls the selection and hides the clear button, and
     * touches no other level. Clearing the levels below is the caller's job, as in clearTextView
     * and onActivityResult.
     */
    public void clearAutocompleteArea() {
        this.txtArea.setText("");
        areaSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_area);
    }

    public void clearAutocompleteLoc1() {
        this.txtLoc1.setText("");
        locations1Select = null;
        Utils.goneClearTextView(this.view, R.id.clear_loc1);
    }

    public void clearAutocompleteLoc2() {
        this.txtLoc2.setText("");
        locations2Select = null;
        Utils.goneClearTextView(this.view, R.id.clear_loc2);
    }

    public void clearAutocompleteLoc3() {
        this.txtLoc3.setText("");
        locations3Select = null;
        Utils.goneClearTextView(this.view, R.id.clear_loc3);
    }

    public void clearAutocompleteLoc4() {
        this.txtLoc4.setText("");
        locations4Select = null;
        Utils.goneClearTextView(this.view, R.id.clear_loc4);
    }

    public void clearAutocompleteAsset() {
        this.txtAsset.setText("");
        assetSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_asset);
    }

    public void clearAutocompleteVehicle() {
        this.txtVehicle.setText("");
        vehicleSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_vehicle);
    }

    public void clearAutocompleteAssembly() {
        this.txtAssembly.setText("");
        assemblySelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_assembly);
    }

    public void clearAutocompleteAssetPart() {
        this.txtAssetPart.setText("");
        assetPartSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_asset_part);
    }

    public void clearAutocompleteAssetPartChild() {
        this.txtAssetPartChild.setText("");
        assetPartChildSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_asset_part_child);
    }

    public void clearAutocompleteComponent() {
        this.txtComponent.setText("");
        componentSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_component);
    }

    public void clearAutocompleteAssetVehicleAxis() {
        this.txtAssetVehicleAxis.setText("");
        assetVehicleAxisSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_asset_vehicle_axis);
    }

    public void clearAutocompleteTire() {
        this.txtTire.setText("");
        tireSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_tire);
    }

    public void clearAutocompleteMaintServiceType() {
        this.txtMaintServiceType.setText("");
        maintServiceTypeSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_maint_service_type);
    }

    public void clearAutocompleteEmployeeTeam() {
        this.txtEmployeeTeam.setText("");
        employeeTeamSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_employee_team);
    }

    public void clearAutocompleteMaintSubject() {
        this.txtMaintSubject.setText("");
        maintSubjectSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_maint_subject);
    }

    // =======================================================
    // === METHODS                                         ===
    // =======================================================
    // Refreshes the filter text fields from the current selections, filling in the area and
    // locations above each selected item, then the start and finish date labels.
    public void fillAutomaticTextRecyclerView() {
        // Blocks run from the area down to the tire, and each one sets the levels above its own
        // selection, so a deeper selection's parents overwrite whatever earlier blocks set. For
        // most levels the parent is looked up by id in the local database. The object embedded in
        // the child is used only when the id is present but the lookup finds nothing. Any
        // exception stops the whole refresh, including the clear buttons, configFields and the
        // dates.
        try {
            // AREA
            if (areaSelect != null) {
                txtArea.setText(areaSelect.toString());
            }
            // LOCATION 1
            if (locations1Select != null) {
                txtLoc1.setText(locations1Select.toString());
                // When the location has no area id, nothing changes here, even if it embeds an
                // area.
                if (locations1Select.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(locations1Select.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (locations1Select.getArea() != null) {
                        txtArea.setText(locations1Select.getArea().toString());
                        areaSelect = locations1Select.getArea();
                    }
                }
            }
            // LOCATION 2
            if (locations2Select != null) {
                txtLoc2.setText(locations2Select.toString());
                if (locations2Select.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(locations2Select.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (locations2Select.getArea() != null) {
                        txtArea.setText(locations2Select.getArea().toString());
                        areaSelect = locations2Select.getArea();
                    }
                }
                // getLocationId() on a second-level location is taken as its first-level parent,
                // which is looked up and written to location 1.
                if (locations2Select.getLocationId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (locations2Select.getLocation() != null) {
                        txtLoc1.setText(locations2Select.getLocation().toString());
                        locations1Select = locations2Select.getLocation();
                    }
                }
            }
            // LOCATION 3
            if (locations3Select != null) {
                txtLoc3.setText(locations3Select.toString());
                // Level three switches on the application-wide online flag. Offline with an area
                // id, the area and the chain up to location 1 are looked up by id. Otherwise the
                // embedded objects are used, with getLocation() as level 2 and
                // getLocationLocation() as level 1. Offline without an area id also falls through
                // to the embedded area.
                if (!MivirioApplication.isOnline() && locations3Select.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(locations3Select.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                } else if (locations3Select.getArea() != null) {
                    txtArea.setText(locations3Select.getArea().toString());
                    areaSelect = locations3Select.getArea();
                }
                // Offline, location 2 is looked up from level three's parent id, then location 1
                // from level two's parent id, with an embedded fallback for level 1. If the
                // level-2 lookup finds nothing, location 2 becomes null and location 1 is left as
                // it was.
                if (!MivirioApplication.isOnline() && locations3Select.getLocationId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());

                        if (locations2Select.getLocationId() != null) {
                            locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                            if (locations1Select != null) {
                                txtLoc1.setText(locations1Select.toString());
                            } else if (locations2Select.getLocation() != null) {
                                txtLoc1.setText(locations2Select.getLocation().toString());
                                locations1Select = locations2Select.getLocation();
                            }
                        }
                    }
                } else if (locations3Select.getLocation() != null) {
                    txtLoc2.setText(locations3Select.getLocation().toString());
                    locations2Select = locations3Select.getLocation();

                    if (locations3Select.getLocationLocation() != null) {
                        txtLoc1.setText(locations3Select.getLocationLocation().toString());
                        locations1Select = locations3Select.getLocationLocation();
                    }
                }
            }
            // LOCATION 4
            if (locations4Select != null) {
                txtLoc4.setText(locations4Select.toString());
                // Same online split as level three. Offline, the parent chain 3, 2, 1 is followed
                // by ids with no embedded fallback and stops at the first missing record. Online,
                // the embedded getLocation(), getLocationLocation() and getFirstLoc() supply
                // levels 3, 2 and 1.
                if (!MivirioApplication.isOnline() && locations4Select.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(locations4Select.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                } else if (locations4Select.getArea() != null) {
                    txtArea.setText(locations4Select.getArea().toString());
                    areaSelect = locations4Select.getArea();
                }
                if (!MivirioApplication.isOnline() && locations4Select.getLocationId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(locations4Select.getLocationId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());

                        if (locations3Select.getLocationId() != null) {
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
                } else if (locations4Select.getLocation() != null) {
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

            // ASSET
            if (assetSelect != null) {
                // An asset stores its whole ancestry as an area id and first to fourth location
                // ids. Each one is looked up locally, with a fallback to the embedded object, and
                // a null id leaves that level as it was.
                txtAsset.setText(assetSelect.toString());

                if (assetSelect.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(assetSelect.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetSelect.getArea() != null) {
                        txtArea.setText(assetSelect.getArea().toString());
                        areaSelect = assetSelect.getArea();
                    }
                }

                if (assetSelect.getFirstLocId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(assetSelect.getFirstLocId());
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetSelect.getFirstLoc().toString());
                        locations1Select = assetSelect.getFirstLoc();
                    }
                }
                if (assetSelect.getSecondLocId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(assetSelect.getSecondLocId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetSelect.getSecondLoc().toString());
                        locations2Select = assetSelect.getSecondLoc();
                    }
                }
                if (assetSelect.getThirdLocId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(assetSelect.getThirdLocId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetSelect.getThirdLoc().toString());
                        locations3Select = assetSelect.getThirdLoc();
                    }
                }
                if (assetSelect.getFourthLocId() != null) {
                    locations4Select = databaseHelper.getLocationDao().queryForId(assetSelect.getFourthLocId());
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetSelect.getFourthLoc().toString());
                        locations4Select = assetSelect.getFourthLoc();
                    }
                }
            }
            // VEHICLE
            if (vehicleSelect != null) {
                // Same rule as the asset block, written compactly: look up by id, fall back to the
                // embedded object, and write the text only when a record was found.
                txtVehicle.setText(vehicleSelect.toString());

                if (vehicleSelect.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(vehicleSelect.getAreaId());
                    if (areaSelect == null && vehicleSelect.getArea() != null) areaSelect = vehicleSelect.getArea();
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                }

                if (vehicleSelect.getFirstLocId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getFirstLocId());
                    if (locations1Select == null && vehicleSelect.getFirstLoc() != null) locations1Select = vehicleSelect.getFirstLoc();
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                }
                if (vehicleSelect.getSecondLocId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getSecondLocId());
                    if (locations2Select == null && vehicleSelect.getSecondLoc() != null) locations2Select = vehicleSelect.getSecondLoc();
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                }
                if (vehicleSelect.getThirdLocId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getThirdLocId());
                    if (locations3Select == null && vehicleSelect.getThirdLoc() != null) locations3Select = vehicleSelect.getThirdLoc();
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                }
                if (vehicleSelect.getFourthLocId() != null) {
                    locations4Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getFourthLocId());
                    if (locations4Select == null && vehicleSelect.getFourthLoc() != null) locations4Select = vehicleSelect.getFourthLoc();
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                }
            }
            // ASSEMBLY
            if (assemblySelect != null) {
                // Assemblies, parts and components also carry vehicle and asset ids, so these
                // blocks fill the vehicle and asset fields as well as the area and locations.
                txtAssembly.setText(assemblySelect.toString());
                // noinspection ConstantConditions
                if (assemblySelect.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(assemblySelect.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assemblySelect.getArea() != null) {
                        txtArea.setText(assemblySelect.getArea().toString());
                        areaSelect = assemblySelect.getArea();
                    }
                }
                if (assemblySelect.getFirstLocId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getFirstLocId());
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assemblySelect.getFirstLoc() != null) {
                        txtLoc1.setText(assemblySelect.getFirstLoc().toString());
                        locations1Select = assemblySelect.getFirstLoc();
                    }
                }
                if (assemblySelect.getSecondLocId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getSecondLocId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assemblySelect.getSecondLoc() != null) {
                        txtLoc2.setText(assemblySelect.getSecondLoc().toString());
                        locations2Select = assemblySelect.getSecondLoc();
                    }
                }
                if (assemblySelect.getThirdLocId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getThirdLocId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assemblySelect.getThirdLoc() != null) {
                        txtLoc3.setText(assemblySelect.getThirdLoc().toString());
                        locations3Select = assemblySelect.getThirdLoc();
                    }
                }
                if (assemblySelect.getFourthLocId() != null) {
                    locations4Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getFourthLocId());
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assemblySelect.getFourthLoc() != null) {
                        txtLoc4.setText(assemblySelect.getFourthLoc().toString());
                        locations4Select = assemblySelect.getFourthLoc();
                    }
                }
                // A vehicle that is found nulls assetSelect, but the asset id check right after
                // may set it again; with both ids present, both fields end up filled.
                if (assemblySelect.getVehicleId() != null) {
                    vehicleSelect = databaseHelper.getAssetDao().queryForId(assemblySelect.getVehicleId());
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assemblySelect.getVehicle() != null) {
                        txtVehicle.setText(assemblySelect.getVehicle().toString());
                        vehicleSelect = assemblySelect.getVehicle();
                    }

                    if (vehicleSelect != null) assetSelect = null;
                }
                if (assemblySelect.getAssetId() != null) {
                    assetSelect = databaseHelper.getAssetDao().queryForId(assemblySelect.getAssetId());
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assemblySelect.getAsset() != null) {
                        txtAsset.setText(assemblySelect.getAsset().toString());
                        assetSelect = assemblySelect.getAsset();
                    }
                }
            }
            // ASSET PART
            if (assetPartSelect != null) {
                txtAssetPart.setText(assetPartSelect.toString());
                // noinspection ConstantConditions
                if (assetPartSelect.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(assetPartSelect.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetPartSelect.getArea() != null) {
                        txtArea.setText(assetPartSelect.getArea().toString());
                        areaSelect = assetPartSelect.getArea();
                    }
                }
                if (assetPartSelect.getFirstLocId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getFirstLocId());
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetPartSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartSelect.getFirstLoc().toString());
                        locations1Select = assetPartSelect.getFirstLoc();
                    }
                }
                if (assetPartSelect.getSecondLocId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getSecondLocId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetPartSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartSelect.getSecondLoc().toString());
                        locations2Select = assetPartSelect.getSecondLoc();
                    }
                }
                if (assetPartSelect.getThirdLocId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getThirdLocId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetPartSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartSelect.getThirdLoc().toString());
                        locations3Select = assetPartSelect.getThirdLoc();
                    }
                }
                if (assetPartSelect.getFourthLocId() != null) {
                    locations4Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getFourthLocId());
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetPartSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartSelect.getFourthLoc().toString());
                        locations4Select = assetPartSelect.getFourthLoc();
                    }
                }
                // Same vehicle-then-asset order as for assemblies. A vehicle that is found nulls
                // the asset unless the part's asset id fills it again.
                if (assetPartSelect.getVehicleId() != null) {
                    vehicleSelect = databaseHelper.getAssetDao().queryForId(assetPartSelect.getVehicleId());
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assetPartSelect.getVehicle() != null) {
                        txtVehicle.setText(assetPartSelect.getVehicle().toString());
                        vehicleSelect = assetPartSelect.getVehicle();
                    }

                    if (vehicleSelect != null) assetSelect = null;
                }
                if (assetPartSelect.getAssetId() != null) {
                    assetSelect = databaseHelper.getAssetDao().queryForId(assetPartSelect.getAssetId());
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assetPartSelect.getAsset() != null) {
                        txtAsset.setText(assetPartSelect.getAsset().toString());
                        assetSelect = assetPartSelect.getAsset();
                    }
                }
                // The assembly above a part is taken only from the embedded object, and only when
                // its id is also set; it is never looked up locally.
                if (assetPartSelect.getAssemblyId() != null && assetPartSelect.getAssembly() != null) {
                    txtAssembly.setText(assetPartSelect.getAssembly().toString());
                    assemblySelect = assetPartSelect.getAssembly();
                }
            }
            // ASSET PART CHILD
            if (assetPartChildSelect != null) {
                // A child part follows the same rules and also fills its parent part, from the
                // embedded object only.
                txtAssetPartChild.setText(assetPartChildSelect.toString());
                if (assetPartChildSelect.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(assetPartChildSelect.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetPartChildSelect.getArea() != null) {
                        txtArea.setText(assetPartChildSelect.getArea().toString());
                        areaSelect = assetPartChildSelect.getArea();
                    }
                }
                if (assetPartChildSelect.getFirstLocId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getFirstLocId());
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetPartChildSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartChildSelect.getFirstLoc().toString());
                        locations1Select = assetPartChildSelect.getFirstLoc();
                    }
                }
                if (assetPartChildSelect.getSecondLocId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getSecondLocId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetPartChildSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartChildSelect.getSecondLoc().toString());
                        locations2Select = assetPartChildSelect.getSecondLoc();
                    }
                }
                if (assetPartChildSelect.getThirdLocId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getThirdLocId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetPartChildSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartChildSelect.getThirdLoc().toString());
                        locations3Select = assetPartChildSelect.getThirdLoc();
                    }
                }
                if (assetPartChildSelect.getFourthLocId() != null) {
                    locations4Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getFourthLocId());
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetPartChildSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartChildSelect.getFourthLoc().toString());
                        locations4Select = assetPartChildSelect.getFourthLoc();
                    }
                }
                if (assetPartChildSelect.getVehicleId() != null) {
                    vehicleSelect = databaseHelper.getAssetDao().queryForId(assetPartChildSelect.getVehicleId());
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assetPartChildSelect.getVehicle() != null) {
                        txtVehicle.setText(assetPartChildSelect.getVehicle().toString());
                        vehicleSelect = assetPartChildSelect.getVehicle();
                    }

                    if (vehicleSelect != null) assetSelect = null;
                }
                if (assetPartChildSelect.getAssetId() != null) {
                    assetSelect = databaseHelper.getAssetDao().queryForId(assetPartChildSelect.getAssetId());
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assetPartChildSelect.getAsset() != null) {
                        txtAsset.setText(assetPartChildSelect.getAsset().toString());
                        assetSelect = assetPartChildSelect.getAsset();
                    }
                }
                if (assetPartChildSelect.getAssemblyId() != null && assetPartChildSelect.getAssembly() != null) {
                    txtAssembly.setText(assetPartChildSelect.getAssembly().toString());
                    assemblySelect = assetPartChildSelect.getAssembly();
                }
                if (assetPartChildSelect.getAssetPartId() != null && assetPartChildSelect.getAssetPart() != null) {
                    txtAssetPart.setText(assetPartChildSelect.getAssetPart().toString());
                    assetPartSelect = assetPartChildSelect.getAssetPart();
                }
            }
            // COMPONENT
            if (componentSelect != null) {
                // The component block reaches furthest up: area, locations, vehicle, asset,
                // assembly, part and child part.
                txtComponent.setText(componentSelect.toString());
                if (componentSelect.getAreaId() != null) {
                    areaSelect = databaseHelper.getAreaDao().queryForId(componentSelect.getAreaId());
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (componentSelect.getArea() != null) {
                        txtArea.setText(componentSelect.getArea().toString());
                        areaSelect = componentSelect.getArea();
                    }
                }
                if (componentSelect.getFirstLocId() != null) {
                    locations1Select = databaseHelper.getLocationDao().queryForId(componentSelect.getFirstLocId());
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (componentSelect.getFirstLoc() != null) {
                        txtLoc1.setText(componentSelect.getFirstLoc().toString());
                        locations1Select = componentSelect.getFirstLoc();
                    }
                }
                if (componentSelect.getSecondLocId() != null) {
                    locations2Select = databaseHelper.getLocationDao().queryForId(componentSelect.getSecondLocId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (componentSelect.getSecondLoc() != null) {
                        txtLoc2.setText(componentSelect.getSecondLoc().toString());
                        locations2Select = componentSelect.getSecondLoc();
                    }
                }
                if (componentSelect.getThirdLocId() != null) {
                    locations3Select = databaseHelper.getLocationDao().queryForId(componentSelect.getThirdLocId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (componentSelect.getThirdLoc() != null) {
                        txtLoc3.setText(componentSelect.getThirdLoc().toString());
                        locations3Select = componentSelect.getThirdLoc();
                    }
                }
                if (componentSelect.getFourthLocId() != null) {
                    locations4Select = databaseHelper.getLocationDao().queryForId(componentSelect.getFourthLocId());
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (componentSelect.getFourthLoc() != null) {
                        txtLoc4.setText(componentSelect.getFourthLoc().toString());
                        locations4Select = componentSelect.getFourthLoc();
                    }
                }

                if (componentSelect.getVehicleId() != null) {
                    vehicleSelect = databaseHelper.getAssetDao().queryForId(componentSelect.getVehicleId());
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (componentSelect.getVehicle() != null) {
                        txtVehicle.setText(componentSelect.getVehicle().toString());
                        vehicleSelect = componentSelect.getVehicle();
                    }

                    if (vehicleSelect != null) assetSelect = null;
                }
                if (componentSelect.getAssetId() != null) {
                    assetSelect = databaseHelper.getAssetDao().queryForId(componentSelect.getAssetId());
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (componentSelect.getAsset() != null) {
                        txtAsset.setText(componentSelect.getAsset().toString());
                        assetSelect = componentSelect.getAsset();
                    }
                }
                if (componentSelect.getAssemblyId() != null && componentSelect.getAssembly() != null) {
                    txtAssembly.setText(componentSelect.getAssembly().toString());
                    assemblySelect = componentSelect.getAssembly();
                }
                if (componentSelect.getAssetPartId() != null && componentSelect.getAssetPart() != null) {
                    txtAssetPart.setText(componentSelect.getAssetPart().toString());
                    assetPartSelect = componentSelect.getAssetPart();
                }
                if (componentSelect.getAssetPartChildId() != null && componentSelect.getAssetPartChild() != null) {
                    txtAssetPartChild.setText(componentSelect.getAssetPartChild().toString());
                    assetPartChildSelect = componentSelect.getAssetPartChild();
                }
            }
            // ASSETVEHICLEAXIS
            if (assetVehicleAxisSelect != null) {
                txtAssetVehicleAxis.setText(assetVehicleAxisSelect.toString());
                if (assetVehicleAxisSelect.getAreaId() != null || assetVehicleAxisSelect.getArea() != null) {
                    // This block checks the _isOnline field, not MivirioApplication.isOnline() as
                    // the location 3 and 4 blocks do. When online, the embedded area is taken as
                    // is, so an area id with a null embedded area sets areaSelect to null. When
                    // offline with only an embedded area and no id, areaSelect keeps its previous
                    // value and that value is written to the label.
                    if (_isOnline) areaSelect = assetVehicleAxisSelect.getArea();
                    else if (assetVehicleAxisSelect.getAreaId() != null)
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetVehicleAxisSelect.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                }
                // Locations follow the same split as the area above. Online takes the embedded
                // level as it is, even when it is null. Offline looks it up by id, and when there
                // is only an embedded object the level keeps its previous value.
                if (assetVehicleAxisSelect.getFirstLocId() != null || assetVehicleAxisSelect.getFirstLoc() != null) {
                    if (_isOnline)
                        locations1Select = assetVehicleAxisSelect.getFirstLoc();
                    else if (assetVehicleAxisSelect.getFirstLocId() != null)
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetVehicleAxisSelect.getFirstLocId());
                    if (locations1Select != null)
                        txtLoc1.setText(locations1Select.toString());
                }
                if (assetVehicleAxisSelect.getSecondLocId() != null || assetVehicleAxisSelect.getSecondLoc() != null) {
                    if (_isOnline)
                        locations2Select = assetVehicleAxisSelect.getSecondLoc();
                    else if (assetVehicleAxisSelect.getSecondLocId() != null)
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetVehicleAxisSelect.getSecondLocId());
                    if (locations2Select != null)
                        txtLoc2.setText(locations2Select.toString());
                }
                if (assetVehicleAxisSelect.getThirdLocId() != null || assetVehicleAxisSelect.getThirdLoc() != null) {
                    if (_isOnline)
                        locations3Select = assetVehicleAxisSelect.getThirdLoc();
                    else if (assetVehicleAxisSelect.getThirdLocId() != null)
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetVehicleAxisSelect.getThirdLocId());
                    if (locations3Select != null)
                        txtLoc3.setText(locations3Select.toString());
                }
                if (assetVehicleAxisSelect.getFourthLocId() != null || assetVehicleAxisSelect.getFourthLoc() != null) {
                    if (_isOnline)
                        locations4Select = assetVehicleAxisSelect.getFourthLoc();
                    else if (assetVehicleAxisSelect.getFourthLocId() != null)
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetVehicleAxisSelect.getFourthLocId());
                    if (locations4Select != null)
                        txtLoc4.setText(locations4Select.toString());
                }

                // The axis's owner decides the branch. An assembly owner is converted, and when it
                // has a parent asset id and no vehicle is chosen, its vehicle is fetched from the
                // server. A vehicle owner becomes the vehicle, and any assembly is cleared. Other
                // types change neither field.
                if (assetVehicleAxisSelect.getAsset() != null) {
                    if (assetVehicleAxisSelect.getAsset().getAssetTypeId() == AssetType.ASSEMBLY) {
                        assemblySelect = assetVehicleAxisSelect.getAsset().convertToAssembly();
                        // The fetch is asynchronous, so the vehicle text appears only when its
                        // callback returns, after this method has finished.
                        if (assemblySelect != null && assemblySelect.getAssetId() != null && vehicleSelect == null) {
                            getVehicleByAssemblyAPI(assemblySelect);
                        }
                    } else if (assetVehicleAxisSelect.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                        vehicleSelect = assetVehicleAxisSelect.getAsset();
                        clearAutocompleteAssembly();
                    }

                    if (assemblySelect != null) txtAssembly.setText(assemblySelect.toString());
                    if (vehicleSelect != null) txtVehicle.setText(vehicleSelect.toString());
                }
            }
            // TIRE
            if (tireSelect != null) {
                // Unlike the other levels, a tire's ancestry comes only from its embedded objects,
                // each read when its id is non-null. There are no local lookups, and an embedded
                // object that is null leaves that selection null.
                txtTire.setText(tireSelect.toString());
                if (tireSelect.getAreaId() != null) {
                    areaSelect = tireSelect.getArea();
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                }
                if (tireSelect.getFirstLocId() != null) {
                    locations1Select = tireSelect.getFirstLoc();
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                }
                if (tireSelect.getSecondLocId() != null) {
                    locations2Select = tireSelect.getSecondLoc();
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                }
                if (tireSelect.getThirdLocId() != null) {
                    locations3Select = tireSelect.getThirdLoc();
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                }
                if (tireSelect.getFourthLocId() != null) {
                    locations4Select = tireSelect.getFourthLoc();
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                }

                // Same owner handling as in the axis block: an assembly is converted and may
                // trigger a vehicle fetch, and a vehicle is taken directly.
                if (tireSelect.getAsset() != null) {
                    if (tireSelect.getAsset().getAssetTypeId() == AssetType.ASSEMBLY) {
                        assemblySelect = tireSelect.getAsset().convertToAssembly();
                        if (assemblySelect != null && assemblySelect.getAssetId() != null && vehicleSelect == null) {
                            getVehicleByAssemblyAPI(assemblySelect);
                        }
                    } else if (tireSelect.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                        vehicleSelect = tireSelect.getAsset();
                        clearAutocompleteAssembly();
                    }

                    if (assemblySelect != null) txtAssembly.setText(assemblySelect.toString());
                    if (vehicleSelect != null) txtVehicle.setText(vehicleSelect.toString());
                }
                // The tire's axis replaces the axis selection only when the tire embeds one.
                if (tireSelect.getAssetVehicleAxis() != null) {
                    assetVehicleAxisSelect = tireSelect.getAssetVehicleAxis();
                    if (assetVehicleAxisSelect != null)
                        txtAssetVehicleAxis.setText(assetVehicleAxisSelect.toString());
                }
            }
            // MAINTENANCE SERVICE TYPE
            if (maintServiceTypeSelect != null) {
                // The three maintenance filters have no parents, so only their text is refreshed.
                txtMaintServiceType.setText(maintServiceTypeSelect.toString());
            }
            // EMPLOYEE TEAM
            if (employeeTeamSelect != null) {
                txtEmployeeTeam.setText(employeeTeamSelect.toString());
            }
            // MAINTENANCE SUBJECT
            if (maintSubjectSelect != null) {
                txtMaintSubject.setText(maintSubjectSelect.toString());
            }
            // CLEAR BUTTON
            validateClearButton();

            // validateClearButton only shows buttons, so a button hidden by a clear helper stays
            // hidden until its field is filled again. configFields runs after the back-fill
            // because it reads the resulting areaSelect for the per-area settings.
            configFields();

            // The labels use the app's date format string resource, so they match what
            // openDatePicker writes.
            if (startDateTime != null) startedAt.setText(startDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
            if (finishDateTime != null) finishedAt.setText(finishDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
        } catch (Exception e) {
            // The error is shown and the rest of the refresh is skipped. Selections assigned
            // before the failure are kept.
            Utils.errorShows(e);
        }
    }

    /**
     * Asks the server for the vehicle that holds the given assembly and shows a blocking progress
     * dialog meanwhile. On success the vehicle becomes the selection and its clear button is
     * shown. On failure the message is logged and the current vehicle is kept.
     */
    private void getVehicleByAssemblyAPI(Asset asset) {

        dialog = new ProgressDialog(context);
        this.dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_loading), true);
        // The callback runs after fillAutomaticTextRecyclerView has returned, so
        // validateClearButton and configFields have already run without this vehicle.
        MivirioClient.getInstance().getVehicleById(asset, new MivirioCallbacksClass<Asset>() {
            @Override
            public void onResponse(Asset asset) {
                try {
                    vehicleSelect = asset;
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                        Utils.visibleClearTextView(view, R.id.clear_vehicle);
                    }
                    Utils.dialogDismiss(dialog);
                } catch (Exception e) {
                    Utils.errorShows(e);
                    Utils.dialogDismiss(dialog);
                }
            }

            // A failed request leaves vehicleSelect unchanged; on the back-fill path, which calls
            // this only when no vehicle is chosen, that means it stays null.
            @Override
            public void onFailure(HTTPResponse res) {
                MivirioLog.e("TabFilterLogicTree", res.getResponseMessage());
                Utils.dialogDismiss(dialog);
            }
        });
    }

    /**
     * Returns true only when every applicable rule passes. It checks all rules instead of stopping
     * at the first failure, so every failing field shows its error at once, and later checks call
     * requestFocus after earlier ones.
     */
    private boolean validateFormInput() {

        // Errors from the previous attempt are cleared first, so only current problems are marked.
        txtArea.setError(null);
        txtLoc1.setError(null);
        txtLoc2.setError(null);
        txtVehicle.setError(null);
        txtAsset.setError(null);
        txtTire.setError(null);
        txtAssetVehicleAxis.setError(null);
        startedAt.setError(null);
        finishedAt.setError(null);

        boolean valid = true;

        // Verifique se o campo Area esta preenchido e, nos casos de nao ser INFOCLICK ou HISTORICO, os campos de Localizacao, Instalacao ou Composicao
        if (txtArea.getText().toString().isEmpty() || areaSelect == null) {
            txtArea.setError(getString(R.string.wert_required_field));
            txtArea.requestFocus();
            valid = false;
        }
        // Location levels 1 and 2 and an asset or vehicle are required, except in infoclick and
        // historic maintenance-order modes, where an area alone passes. Levels 3 and 4 are never
        // required.
        if (!_isInfoclick && !_isHistoricMaintOrder) {
            if (txtLoc1.getText().toString().isEmpty() || locations1Select == null) {
                txtLoc1.setError(getString(R.string.wert_required_field));
                txtLoc1.requestFocus();
                valid = false;
            }

            if (txtLoc2.getText().toString().isEmpty() || locations2Select == null) {
                txtLoc2.setError(getString(R.string.wert_required_field));
                txtLoc2.requestFocus();
                valid = false;
            }

            // Either an asset or a vehicle satisfies this rule; when neither is set, both fields
            // get the error.
            if ((txtAsset.getText().toString().isEmpty() || assetSelect == null)
                    && (txtVehicle.getText().toString().isEmpty() || vehicleSelect == null)) {
                txtAsset.setError(getString(R.string.wert_required_field));
                txtVehicle.setError(getString(R.string.wert_required_field));
                txtAsset.requestFocus();
                valid = false;
            }
        }

        // Caso configurado para selecionar itens de veiculos este passo eh obrigatorio para VEICULOS
        // Verificar se foi selecionado um pneu para eixos de veiculos
        if (SHOW_VEHICLE_ITEMS) {
            // With vehicle items enabled in vehicle-predictive mode, choosing an axis makes a tire
            // mandatory. An axis counts as chosen when either its text or its selection is set.
            if (_isVehiclePredictivePointEntry) {
                if ((!TextUtils.isEmpty(txtAssetVehicleAxis.getText().toString()) || assetVehicleAxisSelect != null) && (TextUtils.isEmpty(txtTire.getText().toString()) || tireSelect == null)) {
                    txtTire.setError(getString(R.string.wert_required_field));
                    txtTire.requestFocus();
                    valid = false;
                }
            }
        }

        // Verificar validacao da data caso um dos checkbox estejam marcados
        if (checkBoxCreatedAt.isChecked() || checkBoxScheduledTo.isChecked() || checkBoxEstFinishAt.isChecked()) {
            // With any date checkbox ticked, both dates are needed and the start must not be after
            // the finish. isAfter is strict, so equal instants pass. The else branch covers every
            // case with at least one date missing.
            if (startDateTime != null && finishDateTime != null) {
                // Data Inicial deve ser menor que Data Final
                if (startDateTime.isAfter(finishDateTime)) {
                    Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_must_be_greater), getString(R.string.wert_ok), null);
                    startedAt.setError(getString(R.string.wert_required_field));
                    startedAt.requestFocus();
                    finishedAt.setError(getString(R.string.wert_required_field));
                    finishedAt.requestFocus();
                    valid = false;
                }
            } else if (startDateTime == null && finishDateTime == null || startDateTime == null && finishDateTime != null || startDateTime != null && finishDateTime == null) {
                // Datas devem ser preenchidas
                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_choose_a_period), getString(R.string.wert_ok), null);
                startedAt.setError(getString(R.string.wert_required_field));
                startedAt.requestFocus();
                finishedAt.setError(getString(R.string.wert_required_field));
                finishedAt.requestFocus();
                valid = false;
            }

        }

        return valid;
    }

    /**
     * Metodo responsavel por limpar todos os campos do formulario.
     */
    private void clearFields() {

        // EditTexts
        txtArea.setText("");
        // The texts are emptied here and again by the clear helpers below, which also null the
        // selections and hide the clear buttons. The axis and tire texts are emptied only by the
        // helpers.
        txtLoc1.setText("");
        txtLoc2.setText("");
        txtLoc3.setText("");
        txtLoc4.setText("");
        txtVehicle.setText("");
        txtAsset.setText("");
        txtAssembly.setText("");
        txtAssetPart.setText("");
        txtAssetPartChild.setText("");
        txtComponent.setText("");
        txtMaintServiceType.setText("");
        txtEmployeeTeam.setText("");
        txtMaintSubject.setText("");

        // Autocompletes clear
        clearAutocompleteArea();
        clearAutocompleteLoc1();
        clearAutocompleteLoc2();
        clearAutocompleteLoc3();
        clearAutocompleteLoc4();
        clearAutocompleteAsset();
        clearAutocompleteVehicle();
        clearAutocompleteAssembly();
        clearAutocompleteAssetPart();
        clearAutocompleteAssetPartChild();
        clearAutocompleteComponent();
        clearAutocompleteAssetVehicleAxis();
        clearAutocompleteTire();
        clearAutocompleteMaintServiceType();
        clearAutocompleteEmployeeTeam();
        clearAutocompleteMaintSubject();

        // EditTexts
        editMaintOrderDescription.setText("");

        // CheckBoxes
        checkBoxCreatedAt.setChecked(false);
        // setChecked does not fire the click listeners, so showDates does not run here; the dates
        // and their labels are reset directly below.
        checkBoxScheduledTo.setChecked(false);
        checkBoxEstFinishAt.setChecked(false);

        // DatePickers
        startedAt.setText("");
        finishedAt.setText("");

        // Variables
        startDateTime = null;
        finishDateTime = null;

    }

    /**
     * Shows the clear button for every field that holds a selection; it never hides one.
     */
    private void validateClearButton() {
        if (areaSelect != null) Utils.visibleClearTextView(view, R.id.clear_area);
        if (locations1Select != null) Utils.visibleClearTextView(view, R.id.clear_loc1);
        if (locations2Select != null) Utils.visibleClearTextView(view, R.id.clear_loc2);
        if (locations3Select != null) Utils.visibleClearTextView(view, R.id.clear_loc3);
        if (locations4Select != null) Utils.visibleClearTextView(view, R.id.clear_loc4);
        if (assetSelect != null) Utils.visibleClearTextView(view, R.id.clear_asset);
        if (vehicleSelect != null) Utils.visibleClearTextView(view, R.id.clear_vehicle);
        if (assemblySelect != null) Utils.visibleClearTextView(view, R.id.clear_assembly);
        if (assetPartSelect != null) Utils.visibleClearTextView(view, R.id.clear_asset_part);
        if (assetPartChildSelect != null) Utils.visibleClearTextView(view, R.id.clear_asset_part_child);
        if (componentSelect != null) Utils.visibleClearTextView(view, R.id.clear_component);
        if (assetVehicleAxisSelect != null) Utils.visibleClearTextView(view, R.id.clear_asset_vehicle_axis);
        if (tireSelect != null) Utils.visibleClearTextView(view, R.id.clear_tire);
        if (maintServiceTypeSelect != null) Utils.visibleClearTextView(view, R.id.clear_maint_service_type);
        if (employeeTeamSelect != null) Utils.visibleClearTextView(view, R.id.clear_employee_team);
        if (maintSubjectSelect != null) Utils.visibleClearTextView(view, R.id.clear_maint_subject);
    }

    /**
     * Reveals rows that per-area settings require for the chosen area, using a null id when no
     * area is chosen, applies the tire-movement layout, and then rebuilds the menu. The location
     * and vehicle rows are only ever shown here, never hidden again, so once shown they stay for
     * the life of the view, even after the area changes.
     */
    public void configFields() {
        try {
            Integer settingAreaId = areaSelect != null ? areaSelect.getId() : null;

            // Mostrar 3 locacao
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, settingAreaId)) {
                tableRowLoc3.setVisibility(View.VISIBLE);
                tableRowTextLoc3.setVisibility(View.VISIBLE);
            }

            // Mostrar 4 locacao
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, settingAreaId)) {
                tableRowLoc4.setVisibility(View.VISIBLE);
                tableRowTextLoc4.setVisibility(View.VISIBLE);
            }

            // Mostrar campo Veiculo
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, settingAreaId)) {
                // The per-area vehicle setting does what the global one does in setFields: it
                // turns on the vehicle rows and the flag that validateFormInput reads.
                SHOW_VEHICLE_ITEMS = true;
                tableRowVehicle.setVisibility(View.VISIBLE);
                tableRowTextVehicle.setVisibility(View.VISIBLE);

                if (_isVehiclePredictivePointEntry || _isTirePredictiveMeasurement) {
                    tableRowAsset.setVisibility(View.GONE);
                    tableRowTextAsset.setVisibility(View.GONE);
                    tableRowAssembly.setVisibility(View.VISIBLE);
                    tableRowTextAssembly.setVisibility(View.VISIBLE);

                    tableLayoutCompleteLogicTreeVehicle.setVisibility(View.VISIBLE);
                }
            }

            // Caso seja movimentacao de pneu remover TableLayout do ativo
            if (_isTireMovimentation) {
                // Tire movement always uses the vehicle branch, whatever the settings: the asset
                // rows and the full tree are hidden, and the assembly rows and the vehicle tree
                // are shown.
                tableRowAsset.setVisibility(View.GONE);
                tableRowTextAsset.setVisibility(View.GONE);
                tableRowAssembly.setVisibility(View.VISIBLE);
                tableRowTextAssembly.setVisibility(View.VISIBLE);

                tableLayoutCompleteLogicTreeVehicle.setVisibility(View.VISIBLE);
                tableLayoutCompleteLogicTree.setVisibility(View.GONE);
            }

            // Rebuilt here so the barcode item follows the area just applied. Before the first
            // onCreateOptionsMenu call there is no menu to rebuild.
            if (mMenu != null) {
                onCreateOptionsMenu(mMenu, mInflater);
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Adds the fragment on top of this one instead of replacing it, so this fragment and its
     * selection fields stay alive underneath. The container depends on the static maintenance
     * request.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (_maintReq != null) {
            fragmentTransaction.add(R.id.fragment_frame_layout_maint_order_main, fragment);
        } else {
            fragmentTransaction.add(R.id.fragment_layout, fragment);
        }
        // The back-stack entry is named with the new fragment's tag, which is null for a fragment
        // added without one. Going back pops the added fragment and leaves this form on top again.
        fragmentTransaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Builds a new snapshot on every call, so each picker and result screen receives the
     * selections as they were at the moment of the tap. Later reassignments here do not reach it.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();

        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setArea(areaSelect);
        filterRecyclerView.setFirstLoc(locations1Select);
        filterRecyclerView.setSecondLoc(locations2Select);
        filterRecyclerView.setThirdLoc(locations3Select);
        filterRecyclerView.setThirdLoc(locations3Select);
        filterRecyclerView.setFourthLoc(locations4Select);
        filterRecyclerView.setAsset(assetSelect);
        filterRecyclerView.setVehicle(vehicleSelect);
        filterRecyclerView.setAssembly(assemblySelect);
        filterRecyclerView.setAssetPart(assetPartSelect);
        filterRecyclerView.setAssetPartChild(assetPartChildSelect);
        filterRecyclerView.setComponent(componentSelect);
        filterRecyclerView.setAssetVehicleAxis(assetVehicleAxisSelect);
        filterRecyclerView.setTire(tireSelect);
        filterRecyclerView.setMaintServiceType(maintServiceTypeSelect);
        filterRecyclerView.setEmployeeTeam(employeeTeamSelect);
        filterRecyclerView.setMaintSubject(maintSubjectSelect);

        return filterRecyclerView;
    }


	/**
	 * Prepare recycler view
	 */
	private void prepareRecyclerView() {
		// Every field follows one pattern: hide the keyboard, build the picker with a fresh filter
		// snapshot, and pass arguments for its level. Then switch the picker to online when this
		// screen is online, target it back here with a per-level request code, and add it on top.
		// The pick comes back through onActivityResult.
		txtArea.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			ListViewArea recyclerViewArea = new ListViewArea();
			recyclerViewArea.setFilterRecyclerView(getFilterRecyclerView());
			// The picker's online switch is static, and this method only ever sets it to true;
			// nothing here passes false.
			if (_isOnline)
				ListViewArea.setIsOnline(true);
			ListViewArea.isDestination(false);
			recyclerViewArea.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_AREA);
			transactionRecyclerView(recyclerViewArea);
		});
		txtLoc1.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			// All four location pickers share ListViewLocation. The loc_type argument selects the
			// level, and each level has its own request code.
			bundle.putInt("loc_type", Location.FIRST_LOC);
			ListViewLocation recyclerViewLoc = new ListViewLocation();
			recyclerViewLoc.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewLoc.setArguments(bundle);
			if (_isOnline)
				ListViewLocation.setIsOnline(true);
			ListViewLocation.isDestination(false);
			recyclerViewLoc.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_LOC_1);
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
			recyclerViewLoc.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_LOC_2);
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
			recyclerViewLoc.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_LOC_3);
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
			recyclerViewLoc.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_LOC_4);
			transactionRecyclerView(recyclerViewLoc);
		});
		txtAsset.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			// The asset and vehicle pickers differ by class and by the asset_type_id argument.
			bundle.putInt("asset_type_id", AssetType.ASSET);
			ListViewAsset recyclerViewAsset = new ListViewAsset();
			recyclerViewAsset.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewAsset.setArguments(bundle);
			if (_isOnline)
				ListViewAsset.setIsOnline(true);
			recyclerViewAsset.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_ASSET);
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
			recyclerViewVehicle.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_VEHICLE);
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
			recyclerViewAssembly.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY);
			transactionRecyclerView(recyclerViewAssembly);
		});
		// The part and child-part pickers share a class and a request code. The
		// is_asset_part_child argument picks the list, and onActivityResult tells the two results
		// apart by their extra keys.
		txtAssetPart.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_asset_part_child", Boolean.FALSE);
			ListViewAssetPart recyclerViewAssetPart = new ListViewAssetPart();
			recyclerViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewAssetPart.setArguments(bundle);
			if (_isOnline)
				ListViewAssetPart.setIsOnline(true);
			recyclerViewAssetPart.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART);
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
			recyclerViewAssetPart.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART);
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
			recyclerViewComponent.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_COMPONENT);
			transactionRecyclerView(recyclerViewComponent);
		});
		// The axis picker needs a vehicle; without one, the tap only shows a message.
		txtAssetVehicleAxis.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			if(vehicleSelect != null) {
				RecyclerViewAssetVehicleAxisOnline recyclerViewAssetVehicleAxisOnline = new RecyclerViewAssetVehicleAxisOnline();
				recyclerViewAssetVehicleAxisOnline.setFilterRecyclerView(getFilterRecyclerView());
				recyclerViewAssetVehicleAxisOnline.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_ASSET_VEHICLE_AXIS_ONLINE);
				transactionRecyclerView(recyclerViewAssetVehicleAxisOnline);
			} else {
				Toast.makeText(context, context.getString(R.string.wert_mandatory_vehicle), Toast.LENGTH_LONG).show();
			}
		});
		txtTire.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			// The tire picker opens only in online mode; offline the tap does nothing. isSpareTire
			// stays null when no axis is chosen, which gives the picker a third state besides true
			// and false.
			if(_isOnline) {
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
				// Passed through a static setter, so the value is shared by every tire picker
				// until it is set again.
				RecyclerViewTireOnline.setIsSpareTire(isSpareTire);
				recyclerViewTireOnline.isTireMeasurement(false);
				recyclerViewTireOnline.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_TIRE_ONLINE);
				transactionRecyclerView(recyclerViewTireOnline);
			}
		});
		txtMaintServiceType.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			ListViewMaintServiceType recyclerViewMaintServiceType = new ListViewMaintServiceType();
			recyclerViewMaintServiceType.setFilterRecyclerView(getFilterRecyclerView());
			recyclerViewMaintServiceType.isSystematic(false);
			if (_isOnline)
				recyclerViewMaintServiceType.setForceOnline(true);
			recyclerViewMaintServiceType.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_MAINT_SERVICE_TYPE);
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
			recyclerViewEmployeeTeam.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM);
			transactionRecyclerView(recyclerViewEmployeeTeam);
		});
		txtMaintSubject.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			ListViewMaintSubject recyclerViewMaintSubject = new ListViewMaintSubject();
			recyclerViewMaintSubject.setFilterRecyclerView(getFilterRecyclerView());
			if (_isOnline)
				recyclerViewMaintSubject.setForceOnline(true);
			// Unlike the other pickers, the subject picker is always asked to list all subjects.
			recyclerViewMaintSubject.setForceAllMaintSubjects(true);
			recyclerViewMaintSubject.setTargetFragment(TabFilterLogicTree.this, TablesFieldsNames.RECYCLER_VIEW_MAINT_SUBJECT);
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
		// Both menu items start a ZXing scan from this fragment, so the scanner result arrives in
		// onActivityResult. Each item sets _isQrCode first to tell that method how to read the
		// text.
		switch (item.getItemId()) {
			case R.id.barcode: {
				MivirioLog.i("TabFilterLogicTree", "BARCODE");
				_isQrCode = false;
				IntentIntegrator intentIntegratorBarcode = IntentIntegrator.forFragment(TabFilterLogicTree.this);
				intentIntegratorBarcode.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
				intentIntegratorBarcode.setPrompt(context.getString(R.string.wert_scan_barcode));
				intentIntegratorBarcode.setCameraId(0);
				intentIntegratorBarcode.setOrientationLocked(true);
				intentIntegratorBarcode.setBeepEnabled(true);
				// Barcodes accept every format and use the landscape capture screen.
				intentIntegratorBarcode.setCaptureActivity(CaptureActivityLandscape.class);
				intentIntegratorBarcode.initiateScan();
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
				// QR codes are the only format accepted here, and they use the portrait capture
				// screen.
				intentIntegratorQrcode.setCaptureActivity(CaptureActivityPortrait.class);
				intentIntegratorQrcode.initiateScan();
				return true;
			}
		}
		// Any other item goes to the default handling.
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
		// The menu is cleared before inflating because configFields and the area clear button call
		// this again on the same menu, which would otherwise get duplicate items.
		menu.clear();
		inflater.inflate(R.menu.menu_qrcode_and_barcode, menu);
		this.mMenu = menu;
		this.mInflater = inflater;

		Integer fkArea = null;
		if(areaSelect != null)
			fkArea = areaSelect.getId();
		// The item toggled is the one at index 0 of the menu resource. The area id is null when no
		// area is chosen.
		if (MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, fkArea))
			menu.getItem(0).setVisible(true);
		else
			menu.getItem(0).setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

    /**
     * Handles two kinds of result: picker results, matched by request code when the result is
     * RESULT_OK, and scanner results, parsed by ZXing. Each picker branch stores the pick, clears
     * every level beneath it and runs the back-fill. The pick comes from JSON when online and the
     * JSON extra exists, or otherwise from a local lookup by id.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);

        // The scanner result is parsed first. It is null for any request code that is not ZXing's,
        // so picker results fall through to the superclass call at the end.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        // Cancelled pickers are ignored. The scanner check below runs whatever the result code is.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_AREA) {
                if (intent.hasExtra("area_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> AREA_ID..." + intent.getExtras().getInt("area_id"));
                        // The JSON path needs both the application-wide online flag and the area
                        // extra; otherwise the id is looked up locally.
                        if (MivirioApplication.isOnline() && intent.hasExtra("area")) {
                            areaSelect = gson.fromJson(
                                    intent.getExtras().getString("area"), Area.class);
                        } else {
                            areaSelect = databaseHelper.getAreaDao().queryForId(intent.getExtras().getInt("area_id"));
                        }
                        // If nothing was found the selection is null and this log line throws. The
                        // catch shows the error, and neither the clearing nor the back-fill runs.
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> areaSelect..." + areaSelect.toString());
                        // A new area makes everything else stale: all levels below it and the
                        // three maintenance filters are cleared, deepest first.
                        clearAutocompleteMaintServiceType();
                        clearAutocompleteEmployeeTeam();
                        clearAutocompleteMaintSubject();
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                        clearAutocompleteLoc1();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // The four location codes share one branch. The extra key gives the level and is
            // checked from first to fourth, so only one level is taken per result.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_1 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_2 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_3 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_4) {
                if (intent.hasExtra("first_loc_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> FIRST_LOC_ID..." + intent.getExtras().getInt("first_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("first_loc")) {
                            locations1Select = gson.fromJson(
                                    intent.getExtras().getString("first_loc"), Location.class);
                        } else {
                            locations1Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("first_loc_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> locations1Select..." + locations1Select.toString());
                        // Picking location 1 clears levels 2 to 4 and everything below. The area
                        // above is kept and then back-filled from the new location.
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("second_loc_id")) {
                    // Picking location 2 clears levels 3 and 4 and everything below; location 1
                    // and the area are then back-filled from it.
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> SECOND_LOC_ID..." + intent.getExtras().getInt("second_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("second_loc")) {
                            locations2Select = gson.fromJson(
                                    intent.getExtras().getString("second_loc"), Location.class);
                        } else {
                            locations2Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("second_loc_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> locations2Select..." + locations2Select.toString());
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("third_loc_id")) {
                    // Picking location 3 clears level 4 and everything below; the levels above are
                    // back-filled from it.
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> THIRD_LOC_ID..." + intent.getExtras().getInt("third_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("third_loc")) {
                            locations3Select = gson.fromJson(
                                    intent.getExtras().getString("third_loc"), Location.class);
                        } else {
                            locations3Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("third_loc_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> locations3Select..." + locations3Select.toString());
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("fourth_loc_id")) {
                    // Picking location 4 clears only the asset branch beneath it: asset, vehicle,
                    // assembly, parts, component, axis and tire.
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> FOURTH_LOC_ID..." + intent.getExtras().getInt("fourth_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("fourth_loc")) {
                            locations4Select = gson.fromJson(
                                    intent.getExtras().getString("fourth_loc"), Location.class);
                        } else {
                            locations4Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("fourth_loc_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> locations4Select..." + locations4Select.toString());
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Picking an asset clears the component, parts, assembly and vehicle, but keeps the
            // axis, tire and locations; the back-fill then resets the area and locations from the
            // asset.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET) {
                if (intent.hasExtra("asset_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> ASSET_ID..." + intent.getExtras().getInt("asset_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("asset")) {
                            assetSelect = gson.fromJson(
                                    intent.getExtras().getString("asset"), Asset.class);
                        } else {
                            assetSelect = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("asset_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> assetSelect..." + assetSelect.toString());
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_VEHICLE) {
                if (intent.hasExtra("vehicle_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> VEHICLE_ID..." + intent.getExtras().getInt("vehicle_id"));
                        // A vehicle from JSON is parsed as Vehicle and stored in the Asset-typed
                        // field.
                        if (MivirioApplication.isOnline() && intent.hasExtra("vehicle")) {
                            vehicleSelect = gson.fromJson(
                                    intent.getExtras().getString("vehicle"), Vehicle.class);
                        } else {
                            vehicleSelect = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("vehicle_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> vehicleSelect..." + vehicleSelect.toString());
                        // A vehicle clears the asset beside it and everything beneath it,
                        // including the axis and tire.
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteAsset();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY) {
                if (intent.hasExtra("assembly_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> ASSEMBLY_ID..." + intent.getExtras().getInt("assembly_id"));
                        // Assemblies have no local lookup; only the JSON path is used, allowed by
                        // either the application-wide or this screen's online flag. Without it,
                        // assemblySelect keeps its earlier value.
                        if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("assembly")) {
                            assemblySelect = gson.fromJson(
                                    intent.getExtras().getString("assembly"), Assembly.class);
                        }
                        // As with the area, a null selection makes this log line throw, which
                        // skips the clearing and the back-fill.
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> assemblySelect..." + assemblySelect.toString());
                        clearAutocompleteTire();
                        clearAutocompleteAssetVehicleAxis();
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_COMPONENT) {
                if (intent.hasExtra("component_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> COMPONENT_ID..." + intent.getExtras().getInt("component_id"));
                        // Components, like assemblies, are read only from JSON. A picked component
                        // clears no other level.
                        if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("component")) {
                            componentSelect = gson.fromJson(
                                    intent.getExtras().getString("component"), Component.class);
                        }
                        fillAutomaticTextRecyclerView();
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> componentSelect..." + componentSelect.toString());
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Both part results share the request code, and two independent checks let whichever
            // extra is present decide. A part clears the child part and the component; a child
            // part clears only the component.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_PART) {
                if (intent.hasExtra("asset_part_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> ASSET_PART_ID..." + intent.getExtras().getInt("asset_part_id"));
                        if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("asset_part")) {
                            assetPartSelect = gson.fromJson(
                                    intent.getExtras().getString("asset_part"), AssetPart.class);
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> assetPartSelect..." + assetPartSelect.toString());
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
                if (intent.hasExtra("asset_part_child_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> ASSET_PART_CHILD_ID..." + intent.getExtras().getInt("asset_part_child_id"));
                        if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("asset_part_child")) {
                            assetPartChildSelect = gson.fromJson(
                                    intent.getExtras().getString("asset_part_child"), AssetPart.class);
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> assetPartChildSelect..." + assetPartChildSelect.toString());
                        clearAutocompleteComponent();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_VEHICLE_AXIS_ONLINE) {
                // The axis result always comes as JSON under the asset_vehicle_axe key, whatever
                // the online flags. It resets the tire, since a tire hangs under an axis.
                if (intent.hasExtra("asset_vehicle_axe")) {
                    try {
                        assetVehicleAxisSelect = new Gson().fromJson(
                                intent.getExtras().getString("asset_vehicle_axe"), AssetVehicleAxis.class);
                        tireSelect = null;
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> assetVehicleAxisSelect..." + assetVehicleAxisSelect.toString());
                        clearAutocompleteTire();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TIRE_ONLINE) {
                // A tire clears nothing; the back-fill then sets its axis, vehicle or assembly and
                // its locations from the tire's embedded objects.
                if (intent.hasExtra("tire")) {
                    try {
                        tireSelect = new Gson().fromJson(
                                intent.getExtras().getString("tire"), Tire.class);
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> tireSelect..." + tireSelect.toString());
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // The maintenance filters use the same JSON-or-local rule and clear no other field.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_SERVICE_TYPE) {
                if (intent.hasExtra("maint_service_type_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> MAINT_SERVICE_TYPE_ID..." + intent.getExtras().getInt("maint_service_type_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("maint_service_type")) {
                            maintServiceTypeSelect = gson.fromJson(
                                    intent.getExtras().getString("maint_service_type"), MaintServiceType.class);
                        } else {
                            maintServiceTypeSelect = databaseHelper.getMaintServiceTypeDao().queryForId(intent.getExtras().getInt("maint_service_type_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> maintServiceTypeSelect..." + maintServiceTypeSelect.toString());
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM) {
                if (intent.hasExtra("employee_team_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> EMPLOYEE_TEAM_ID..." + intent.getExtras().getInt("employee_team_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("employee_team")) {
                            employeeTeamSelect = gson.fromJson(
                                    intent.getExtras().getString("employee_team"), EmployeeTeam.class);
                        } else {
                            employeeTeamSelect = databaseHelper.getEmployeeTeamDao().queryForId(intent.getExtras().getInt("employee_team_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> employeeTeamSelect..." + employeeTeamSelect.toString());
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_SUBJECT) {
                if (intent.hasExtra("maint_subject_id")) {
                    try {
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> MAINT_SUBJECT_ID..." + intent.getExtras().getInt("maint_subject_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("maint_subject")) {
                            maintSubjectSelect = gson.fromJson(
                                    intent.getExtras().getString("maint_subject"), MaintSubject.class);
                        } else {
                            maintSubjectSelect = databaseHelper.getMaintSubjectDao().queryForId(intent.getExtras().getInt("maint_subject_id"));
                        }
                        MivirioLog.i("TabFilterLogicTree", ">>>>>>>>>> maintSubjectSelect..." + maintSubjectSelect.toString());
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
        }

        // Scanner contents are null when the scan ends without a code, and then nothing happens.
        // Results that are not from the scanner reach the superclass.
        if (result != null) {
            if (result.getContents() != null) {
                if (_isQrCode) {
                    getQrCode(result.getContents());
                } else {
                    getBarCode(result.getContents());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    /**
     * Empties the tree texts from location 1 down, and leaves the area text and the maintenance
     * filters. A stale area label cannot pass validation on its own, since validateFormInput also
     * requires areaSelect.
     */
    private void clearQRCodeFields() {
        MivirioLog.i("TabFilterLogicTree", "clearQRCodeFields");
        txtLoc1.setText("");
        txtLoc2.setText("");
        txtLoc3.setText("");
        txtLoc4.setText("");
        txtAsset.setText("");
        txtVehicle.setText("");
        txtAssembly.setText("");
        txtAssetPart.setText("");
        txtAssetPartChild.setText("");
        txtComponent.setText("");
        txtAssetVehicleAxis.setText("");
        txtTire.setText("");
    }

    /**
     * Reads the scanned text as JSON that names a table and a record id, resets the tree, and
     * fills it from the server when the app is online or from the local database otherwise.
     * Unreadable JSON, or a code with no table, ends in the generic QR message, since switching on
     * a null string throws.
     */
    public void getQrCode(String txt){
        try{
            MivirioQrCode mivirioQrCode = new Gson().fromJson(txt, MivirioQrCode.class);
            MivirioLog.i("QRCode: ", txt);

            // limpa as seleções da arvore
            areaSelect = null;
            locations1Select = null;
            locations2Select = null;
            locations3Select = null;
            locations4Select = null;
            assetSelect = null;
            vehicleSelect = null;
            assemblySelect = null;
            assetPartSelect = null;
            assetPartChildSelect = null;
            componentSelect = null;
            assetVehicleAxisSelect = null;
            tireSelect = null;

            // Cleared so that a later scanner result is read as a barcode unless the QR menu item
            // sets the flag again; both menu items set it before each scan.
            _isQrCode = false;

            clearQRCodeFields();

            switch (mivirioQrCode.getTable()) {
                case "assets":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAsset(mivirioQrCode.getId());
                    } else {
                        // se não tiver online pega o asset que está no banco de dados
                        try {
                            Asset asset = MivirioDao.getAssetById(databaseHelper, mivirioQrCode.getId());
                            if (asset != null) {
                                // Offline, only assets and vehicles are accepted, and vehicles
                                // only when the vehicle setting is on for their area. Because &&
                                // binds tighter than ||, the check reads: neither asset nor
                                // vehicle, or a vehicle with the setting off. An assembly, for
                                // example, only shows the message.
                                if (asset.getAssetTypeId() != AssetType.ASSET && asset.getAssetTypeId() != AssetType.VEHICLE
                                        || asset.getAssetTypeId() == AssetType.VEHICLE
                                        && !MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId())) {
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                } else if(asset.getAssetTypeId() == AssetType.ASSET) {
                                    assetSelect = asset;
                                    vehicleSelect = null;
                                } else if(asset.getAssetTypeId() == AssetType.VEHICLE) {
                                    assetSelect = null;
                                    vehicleSelect = asset;
                                }

                                // The back-fill also runs after a rejection, redrawing the emptied
                                // tree.
                                fillAutomaticTextRecyclerView();
                            }else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case "locations":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getLocation(mivirioQrCode.getId());
                    } else {
                        // se não tiver online pega o local que está no banco de dados
                        try {
                            Location location = MivirioDao.getLocationById(databaseHelper, mivirioQrCode.getId());
                            if (location != null) {
                                // The location's own level decides its slot, and any level other
                                // than 4, 3 or 2 is treated as level 1. The back-fill then
                                // supplies its parents.
                                if(location.getLocType() == Location.FOURTH_LOC)
                                    locations4Select = location;
                                else if(location.getLocType() == Location.THIRD_LOC)
                                    locations3Select = location;
                                else if(location.getLocType() == Location.SECOND_LOC)
                                    locations2Select = location;
                                else
                                    locations1Select = location;

                                fillAutomaticTextRecyclerView();
                            }else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // Parts are fetched only online; offline this case does nothing and shows no
                // message.
                case "asset_parts":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(mivirioQrCode.getId());
                    }
                    break;
                // Any other table name is reported as a code with no data.
                default:
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resets the tree as getQrCode does, then lets the shared barcode lookup resolve the text to a
     * record. Both outcomes go to populateLogicTree, a failure as null.
     */
    public void getBarCode(String txt){
        try{
            MivirioLog.i("BarCode: ", txt);

            // limpa as seleções da arvore
            areaSelect = null;
            locations1Select = null;
            locations2Select = null;
            locations3Select = null;
            locations4Select = null;
            assetSelect = null;
            vehicleSelect = null;
            assemblySelect = null;
            assetPartSelect = null;
            assetPartChildSelect = null;
            componentSelect = null;
            assetVehicleAxisSelect = null;
            tireSelect = null;

            clearQRCodeFields();

            // send to utils function
            Utils.getBarCode(databaseHelper, txt, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object response) {
                    populateLogicTree(response);
                }

                @Override
                public void onFailure(HTTPResponse errorResponse) {
                    populateLogicTree(null);
                }
            });
        } catch (Exception e) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dispatches on the lower-cased simple class name of the resolved object. Online, the record
     * is fetched again from the server by id, and the asynchronous callback fills the tree.
     * Offline, locations, assets and vehicles are used as received, and assemblies, components and
     * parts are ignored. The back-fill runs at once in both cases, so online it first redraws the
     * empty tree.
     */
    public void populateLogicTree(Object object) {
        if(object != null) {
            switch (object.getClass().getSimpleName().toLowerCase()) {
                case "location":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getLocation(((Location) object).getId());
                    } else {
                        // se não tiver online usa o objeto recebido
                        Location location = (Location) object;

                        // Same routing by level as in getQrCode.
                        if(location.getLocType() == Location.FOURTH_LOC)
                            locations4Select = location;
                        else if(location.getLocType() == Location.THIRD_LOC)
                            locations3Select = location;
                        else if(location.getLocType() == Location.SECOND_LOC)
                            locations2Select = location;
                        else
                            locations1Select = location;
                    }
                    break;
                // Offline, only the asset and vehicle types are placed; any other type leaves both
                // fields null.
                case "asset":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Asset) object).getId());
                    } else {
                        // se não tiver online usa o objeto recebido
                        Asset asset = (Asset) object;

                        // só se é ASSET ou VEHICLE que escreve o objeto
                        if(asset.getAssetTypeId() == AssetType.VEHICLE){
                            assetSelect = null;
                            vehicleSelect = asset;
                        } else if (asset.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = asset;
                            vehicleSelect = null;
                        }
                    }
                    break;
                // Offline, a Vehicle object is handled as an Asset, and its asset type id, not its
                // class, decides the slot.
                case "vehicle":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Vehicle) object).getId());
                    } else {
                        // se não tiver online usa o objeto recebido
                        Asset asset = (Asset) object;

                        // só se é ASSET ou VEHICLE que escreve o objeto
                        if(asset.getAssetTypeId() == AssetType.ASSET){
                            assetSelect = asset;
                            vehicleSelect = null;
                        } else if(asset.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = asset;
                        }
                    }
                    break;
                case "assembly":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Assembly) object).getId());
                    }
                    break;
                case "component":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Component) object).getId());
                    }
                    break;
                case "assetpart":
                    // busca no servidor se estiver online
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(((AssetPart) object).getId());
                    }
                    break;
            }

            fillAutomaticTextRecyclerView();
        } else {
            // A null object, which includes every lookup failure, ends in the barcode message.
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches a scanned record by id from the server and places it according to its asset type.
     * The swipe spinner shows while the request runs; without a connection only the connectivity
     * message is shown.
     */
    public void getAsset(int idAsset){
        // abre aviso de que começou a dar refresh
        swipeRefreshLayout.setRefreshing(true);

        // verifica e conecta na internet
        if ( !Utils.isConnected(context) ) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // busca o asset pelo ID
        MivirioClient.getInstance()
                .getAssetQrCodeRecord(idAsset, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
                    // An empty response stops the spinner and does nothing else.
                    @Override
                    public void onResponse(GenericResponsePost<Component> response) {
                        // fecha o aviso de que começou a dar refresh
                        swipeRefreshLayout.setRefreshing(false);

                        // verifica se tem resposta
                        if (response != null && response.getData() != null) {

                            Component component = response.getData();
                            if(component != null) {
                                MivirioLog.v("QRCODE", component.toString());

                                // Precedence groups this as: offline and neither asset nor
                                // vehicle, or a vehicle whose area does not enable vehicle items.
                                // Online, assemblies and components therefore pass. A rejected
                                // record shows the message, and the back-fill still runs.
                                if(!MivirioApplication.isOnline() && component.getAssetTypeId() != AssetType.ASSET && component.getAssetTypeId() != AssetType.VEHICLE ||
                                        component.getAssetTypeId() == AssetType.VEHICLE && !MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, component.getAreaId())){
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                } else {

                                    // ve o tipo do item selecionado
                                    if(component.getAssetTypeId() == AssetType.ASSET){
                                        // se for equipamento coloca asset e zera os outros
                                        assetSelect = component;
                                        // Each type fills exactly one of asset, vehicle, assembly
                                        // and component and nulls the other three. The scan
                                        // handlers that call this have already reset the locations
                                        // and parts.
                                        vehicleSelect = null;
                                        assemblySelect = null;
                                        componentSelect = null;

                                    } else if(component.getAssetTypeId() == AssetType.VEHICLE){
                                        // se for unidade coloca o vehicle e zera os outros
                                        assetSelect = null;
                                        vehicleSelect = component;
                                        assemblySelect = null;
                                        componentSelect = null;
                                    } else if(component.getAssetTypeId() == AssetType.ASSEMBLY){
                                        // se for motor coloca o assembly e zera os outros

                                        Assembly assembly = component.convertToAssembly();

                                        // An assembly whose parent is a vehicle has that parent
                                        // moved from the asset fields to the vehicle fields, so
                                        // the back-fill puts it in the vehicle slot instead of the
                                        // asset slot.
                                        if(assembly != null){
                                            if(assembly.getAsset() != null && assembly.getAsset().getAssetTypeId() == AssetType.VEHICLE){
                                                assembly.setVehicle(assembly.getAsset());
                                                assembly.setVehicleId(assembly.getAssetId());
                                                assembly.setAsset(null);
                                                assembly.setAssetId(null);
                                            }
                                        }

                                        assetSelect = null;
                                        vehicleSelect = null;
                                        assemblySelect = assembly;
                                        componentSelect = null;

                                    } else if(component.getAssetTypeId() == AssetType.COMPONENT){
                                        // se for componente coloca o component e zera os outros
                                        if(component != null){
                                            // Components get the same parent move as assemblies.
                                            if(component.getAsset() != null && component.getAsset().getAssetTypeId() == AssetType.VEHICLE){
                                                component.setVehicle(component.getAsset());
                                                component.setVehicleId(component.getAssetId());
                                                component.setAsset(null);
                                                component.setAssetId(null);
                                            }
                                        }
                                        assetSelect = null;
                                        vehicleSelect = null;
                                        assemblySelect = null;
                                        componentSelect = component;
                                    }
                                }

                                // popula o texto automatico
                                fillAutomaticTextRecyclerView();
                            }else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();

                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse errorResponse) {
                        // fecha o aviso de que começou a dar refresh
                        swipeRefreshLayout.setRefreshing(false);
                        // Server errors are shown as an alert tagged with the assets table name.
                        Utils.alertErrors(context, Utils.getRetrofitError(errorResponse, "assets", context) );
                    }
                });
    }

    /**
     * Location counterpart of getAsset: fetches the record by id and routes it to the slot for its
     * level.
     */
    public void getLocation(int idLocation){
        // abre aviso de que começou a dar refresh
        swipeRefreshLayout.setRefreshing(true);

        // verifica e conecta na internet
        if ( !Utils.isConnected(context) ) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // busca localização pelo ID
        MivirioClient.getInstance()
                .getLocationQrCodeRecord(idLocation, new MivirioCallbacksClass<GenericResponsePost<Location>>() {
                    @Override
                    public void onResponse(GenericResponsePost<Location> response) {
                        // fecha o aviso de que começou a dar refresh
                        swipeRefreshLayout.setRefreshing(false);

                        // verifica se tem resposta
                        if (response != null && response.getData() != null) {
                            Location location = response.getData();

                            if(location != null) {

                                if(location.getLocType() == Location.FOURTH_LOC)
                                    locations4Select = location;
                                else if(location.getLocType() == Location.THIRD_LOC)
                                    locations3Select = location;
                                else if(location.getLocType() == Location.SECOND_LOC)
                                    locations2Select = location;
                                else
                                    locations1Select = location;

                                // popula o texto automatico
                                fillAutomaticTextRecyclerView();
                            }else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse errorResponse) {
                        // fecha o aviso de que começou a dar refresh
                        swipeRefreshLayout.setRefreshing(false);
                        Utils.alertErrors(context, Utils.getRetrofitError(errorResponse, "locations", context) );
                    }
                });
    }

    /**
     * Part counterpart of getAsset. A part whose parent is a vehicle has it moved to the vehicle
     * fields. A part that has a parent part is stored as the child part; otherwise it is stored as
     * the part.
     */
    public void getAssetPart(int idAssetPart){
        // abre aviso de que começou a dar refresh
        swipeRefreshLayout.setRefreshing(true);

        // verifica e conecta na internet
        if ( !Utils.isConnected(context) ) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // busca a peça pelo ID
        MivirioClient.getInstance()
                .getAssetPartQrCodeRecord(idAssetPart, new MivirioCallbacksClass<GenericResponsePost<AssetPart>>() {
                    @Override
                    public void onResponse(GenericResponsePost<AssetPart> response) {
                        // fecha o aviso de que começou a dar refresh
                        swipeRefreshLayout.setRefreshing(false);

                        // verifica se tem resposta
                        if (response != null && response.getData() != null) {
                            AssetPart assetPart = response.getData();

                            if(assetPart != null) {

                                if(assetPart != null){
                                    if(assetPart.getAsset() != null && assetPart.getAsset().getAssetTypeId() == AssetType.VEHICLE){
                                        assetPart.setVehicle(assetPart.getAsset());
                                        assetPart.setVehicleId(assetPart.getAssetId());
                                        assetPart.setAsset(null);
                                        assetPart.setAssetId(null);
                                    }
                                }

                                if(assetPart.getAssetPart() != null){
                                    // é filho então coloca ele na seleção como filho
                                    assetPartChildSelect = assetPart;
                                } else {
                                    // não é fhilo
                                    assetPartSelect = assetPart;
                                }

                                // popula o texto automatico
                                fillAutomaticTextRecyclerView();

                            }else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse errorResponse) {
                        // fecha o aviso de que começou a dar refresh
                        swipeRefreshLayout.setRefreshing(false);
                        Utils.alertErrors(context, Utils.getRetrofitError(errorResponse, "asset_parts", context) );
                    }
                });
    }

    /**
     * Sets the toolbar title and menu key of the first true mode flag; with none set, the title is
     * left alone. Failures, such as a host that is not MainActivity, are only reported.
     */
    public void setTitle(){
        try {
            // atualiza o titulo do toolbar dependendo da tela selecionada
            if (_isHistoricDocument) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_asset_documents),
                        PermissionUserGroupDevice.MENU_ASSET_DOCUMENTS);
            } else if (_isHistoricMaintOrder) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_historic_om),
                        PermissionUserGroupDevice.MENU_HISTORIC_OM);
            } else if (_isHistoricMaintReq) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_historic_ss),
                        PermissionUserGroupDevice.MENU_HISTORIC_SS);
            } else if (_isAssetPredictivePointEntry) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_asset_predictive_point_entry),
                        PermissionUserGroupDevice.MENU_ASSET_PREDICTIVE_POINT_ENTRY);
            } else if (_isCounterEntry) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_counter_entry),
                        PermissionUserGroupDevice.MENU_COUNTER_ENTRY);
            } else if (_isCounterFuel) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_counter_fuel),
                        PermissionUserGroupDevice.MENU_COUNTER_FUEL);
            } else if (_isVehiclePredictivePointEntry) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_vehicle_predictive_point_entry),
                        PermissionUserGroupDevice.MENU_VEHICLE_PREDICTIVE_POINT_ENTRY);
            } else if (_isTirePredictiveMeasurement) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_tire_measurement),
                        PermissionUserGroupDevice.MENU_TIRE_PREDICTIVE_MEASUREMENT);
            } else if (_isTireMovimentation) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_tire_movimentation),
                        PermissionUserGroupDevice.MENU_TIRE_MOVIMENTATION);
            } else if(_isInfoclick){
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_infoclick),
                        PermissionUserGroupDevice.MENU_INFOCLICK);
            }
        }catch(Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * On every resume the title is applied again, and showDates resyncs the date fields with the
     * checkboxes, clearing the dates if none is ticked.
     */
    @Override
    public void onResume(){
        super.onResume();
        setTitle();
        showDates();
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Builds the filters that only the historic maintenance screens use; in every other mode the
     * list is empty. It runs after validateFormInput, so when a date box is ticked both dates are
     * set.
     */
    public ArrayList<Map<String, String>> getArrayListExtraFilters () {
        ArrayList<Map<String, String>> arrayListExtraFilters = new ArrayList<>();
        if(_isHistoricMaintOrder) {
            // Description
            if (!editMaintOrderDescription.getText().toString().isEmpty()) {
                arrayListExtraFilters.add(MivirioClient.getInstance().getFilterLike("description", editMaintOrderDescription.getText().toString()));
            }
            // Date range
            if (checkBoxCreatedAt.isChecked() || checkBoxScheduledTo.isChecked() || checkBoxEstFinishAt.isChecked()) {
                // Dates are printed as yyyy-MM-dd, so the hour and minute that openDatePicker
                // stored are dropped.
                DateTimeFormatter sqlDateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
                String startAt = "", finishAt = "";
                if (startDateTime != null && finishDateTime != null) {
                    startAt = sqlDateFormatter.print(startDateTime);
                    finishAt = sqlDateFormatter.print(finishDateTime);
                }
                // The range clause, built from both dates and the three checkbox states, is added
                // through getFilterOR as a single entry.
                String queryFilters = MivirioDao.getFilterBetweenDates(startAt, finishAt, checkBoxCreatedAt.isChecked(), checkBoxScheduledTo.isChecked(), checkBoxEstFinishAt.isChecked(), false);
                arrayListExtraFilters.add(MivirioClient.getInstance().getFilterOR(queryFilters, "", "", ""));
            }
            // Service type and employee team
            if (maintServiceTypeSelect != null)
                arrayListExtraFilters.add(MivirioClient.getInstance().getFilter("maint_orders.maint_service_type_id", String.valueOf(maintServiceTypeSelect.getId())));
            // The service type and the team are matched by id on their maint_orders columns.
            if (employeeTeamSelect != null)
                arrayListExtraFilters.add(MivirioClient.getInstance().getFilter("maint_orders.employee_team_id", String.valueOf(employeeTeamSelect.getId())));
        } else if(_isHistoricMaintReq) {
            // Subjects
            if (maintSubjectSelect != null) {
                // A subject matches requests whose subject or child subject column equals its id;
                // the id is written into the clause text.
                String subjectFilter = "maint_reqs.maint_subject_id = " + maintSubjectSelect.getId()
                        + " OR maint_reqs.maint_subject_child_id = " + maintSubjectSelect.getId();
                arrayListExtraFilters.add(MivirioClient.getInstance().getFilterOR(subjectFilter, "", "", ""));
            }
        }
        return arrayListExtraFilters;
    }

    /**
     * Shows a date dialog for one of the two date labels. OK builds a DateTime from the picked
     * day, the current hour and minute and zero seconds, writes it to the label, and stores it as
     * the start or the finish according to the label's id.
     */
    public void openDatePicker(final TextView datePickerTextView) {
        final View promptsView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(promptsView);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = dialogBuilder.create();
        // DatePickers
        final DatePicker dateStartPicker = promptsView.findViewById(R.id.date_picker);
        final View okButton = promptsView.findViewById(R.id.btn_date_time_set);
        okButton.setOnClickListener((View view) -> {
            Utils.hideKeyboardView(context, view);
            DateTime time = new DateTime();
            // DatePicker months start at 0 and Joda-Time months at 1, hence the +1: picking March
            // gives getMonth() 2 and month 3 here.
            DateTime dateTime = new DateTime(dateStartPicker.getYear(), dateStartPicker.getMonth() + 1, dateStartPicker.getDayOfMonth(), time.getHourOfDay(), time.getMinuteOfHour(), 0);
            String dateTimeString = dateTime.toString(getActivity().getString(R.string.wert_date_formatter));
            datePickerTextView.setText(dateTimeString);
            if (datePickerTextView.getId() == R.id.txt_started_at) {
                startDateTime = dateTime;
            } else if (datePickerTextView.getId() == R.id.txt_finished_at) {
                finishDateTime = dateTime;
            }
            // Hides the keyboard through the static root view.
            Utils.hideKeyboard(context, TabFilterLogicTree.view);
            dialog.dismiss();
        });
        dialog.setView(promptsView);
        dialog.show();
    }

    /**
     * With no date checkbox ticked, the date labels are disabled and both dates wiped, so an old
     * range cannot reach the filters. Any tick enables the labels and keeps what they hold.
     */
    private void showDates() {
        if (!checkBoxCreatedAt.isChecked() && !checkBoxScheduledTo.isChecked() && !checkBoxEstFinishAt.isChecked()) {
            startedAt.setEnabled(false);
            finishedAt.setEnabled(false);
            startedAt.setText("");
            finishedAt.setText("");
            startDateTime = null;
            finishDateTime = null;
        } else {
            startedAt.setEnabled(true);
            finishedAt.setEnabled(true);
        }
    }

    /**
     * Appends server filters to the given list from a filter snapshot and returns that same list;
     * a null snapshot returns it unchanged. Each block applies only to certain table names, so the
     * same snapshot yields different filters for different tables. Being static, it reads the
     * stored context for settings and uses up the one-shot tree-movement flag.
     */
    public static ArrayList setFilterRecyclerViewOnline(String modelName, ArrayList queryParameters, FilterRecyclerView companyAreaLocations) {
        if (companyAreaLocations == null)
            return queryParameters;
        if (companyAreaLocations.getCompany() != null) {
            if (modelName.equals("companies"))
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getCompany().getId())));
            else
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".company_id", String.valueOf(companyAreaLocations.getCompany().getId())));
        }
        // Axis lists are never filtered by area. Other tables get the area filter when the area
        // has no flying-team setting, when the setting is exactly "0", or when the one-shot flag
        // is on. A value of "1", or an empty value, skips it.
        if (companyAreaLocations.getArea() != null && !modelName.equals("asset_vehicle_axes")) {
            Setting flyingTeam = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(context), Setting.MANAGEMENT_OF_FLYING_TEAM, companyAreaLocations.getArea().getId());
            // The area filter is skipped while flying team management is set for the area
            if (_isAssetTreeMovimentation || flyingTeam == null || (!TextUtils.isEmpty(flyingTeam.getSettingValue()) && flyingTeam.getSettingValue().equals("0"))) {
                if (modelName.equals("areas"))
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getArea().getId())));
                else
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".area_id", String.valueOf(companyAreaLocations.getArea().getId())));
                // The flag is cleared only when an area filter is actually added, so it stays on
                // through calls that skip this block.
                _isAssetTreeMovimentation = false;
            }
        }
        // Location filters use only the deepest chosen level, through the else-if chain from
        // fourth to first.
        if (modelName.equals("assets") || modelName.equals("locations") || modelName.equals("maint_orders") || modelName.equals("maint_reqs")) {
            if (companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() <= Location.FIRST_LOC && companyAreaLocations.getLocType() >= Location.FOURTH_LOC) {
                if (modelName.equals("locations"))
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".loc_type", String.valueOf(companyAreaLocations.getLocType())));
            }
            // For the locations table: when listing the chosen location's own level it filters by
            // that id; when listing another level, by parent location_id; with no level given,
            // through getFilterID with a per-level tag. Assets, orders and requests filter on
            // their own level column, such as fourth_loc_id.
            if (companyAreaLocations.getFourthLoc() != null) {
                if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() == Location.FOURTH_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getFourthLoc().getId())));
                else if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() != Location.FOURTH_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".location_id", String.valueOf(companyAreaLocations.getFourthLoc().getId())));
                else if (modelName.equals("assets") || modelName.equals("maint_orders") || modelName.equals("maint_reqs"))
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".fourth_loc_id", String.valueOf(companyAreaLocations.getFourthLoc().getId())));
                else
                    queryParameters.add(MivirioClient.getInstance().getFilterID(modelName + ".location_id", String.valueOf(companyAreaLocations.getFourthLoc().getId()), "location4_filter"));
            } else if (companyAreaLocations.getThirdLoc() != null) {
                if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() == Location.THIRD_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getThirdLoc().getId())));
                else if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() != Location.THIRD_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".location_id", String.valueOf(companyAreaLocations.getThirdLoc().getId())));
                else if (modelName.equals("assets") || modelName.equals("maint_orders") || modelName.equals("maint_reqs"))
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".third_loc_id", String.valueOf(companyAreaLocations.getThirdLoc().getId())));
                else
                    queryParameters.add(MivirioClient.getInstance().getFilterID(modelName + ".location_id", String.valueOf(companyAreaLocations.getThirdLoc().getId()), "location3_filter"));
            } else if (companyAreaLocations.getSecondLoc() != null) {
                if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() == Location.SECOND_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getSecondLoc().getId())));
                else if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() != Location.SECOND_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".location_id", String.valueOf(companyAreaLocations.getSecondLoc().getId())));
                else if (modelName.equals("assets") || modelName.equals("maint_orders") || modelName.equals("maint_reqs"))
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".second_loc_id", String.valueOf(companyAreaLocations.getSecondLoc().getId())));
                else
                    queryParameters.add(MivirioClient.getInstance().getFilterID(modelName + ".location_id", String.valueOf(companyAreaLocations.getSecondLoc().getId()), "location2_filter"));
            } else if (companyAreaLocations.getFirstLoc() != null) {
                if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() == Location.FIRST_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getFirstLoc().getId())));
                else if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() != Location.FIRST_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".location_id", String.valueOf(companyAreaLocations.getFirstLoc().getId())));
                else if (modelName.equals("assets") || modelName.equals("maint_orders") || modelName.equals("maint_reqs"))
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".first_loc_id", String.valueOf(companyAreaLocations.getFirstLoc().getId())));
                else
                    queryParameters.add(MivirioClient.getInstance().getFilterID(modelName + ".location_id", String.valueOf(companyAreaLocations.getFirstLoc().getId()), "location1_filter"));
            }
        }
        // Assets are limited to active ones unless isFilterAssetActiveOrNot() is true, and are
        // narrowed by part and child part.
        if (modelName.equals("assets")) {
            if (!companyAreaLocations.isFilterAssetActiveOrNot())
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".is_active", String.valueOf(true)));
            if (companyAreaLocations.getAssetPart() != null)
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_part_id", String.valueOf(companyAreaLocations.getAssetPart().getId())));
            if (companyAreaLocations.getAssetPartChild() != null)
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_part_child_id", String.valueOf(companyAreaLocations.getAssetPartChild().getId())));
        }
        // Orders are narrowed by part, child part and component ids.
        if (modelName.equals("maint_orders")) {
            if (companyAreaLocations.getAssetPart() != null)
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_part_id", String.valueOf(companyAreaLocations.getAssetPart().getId())));
            if (companyAreaLocations.getAssetPartChild() != null)
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_part_child_id", String.valueOf(companyAreaLocations.getAssetPartChild().getId())));
            if (companyAreaLocations.getComponent() != null)
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".component_id", String.valueOf(companyAreaLocations.getComponent().getId())));
        }
        // Employees and teams skip the asset filters. Otherwise the first of assembly, vehicle and
        // asset that is set decides: maint_orders filters on assembly_id, vehicle_id or asset_id,
        // and other tables on asset_id. The assets table also gets an OR group matching the chosen
        // id against its id or its asset_id.
        if (!modelName.equalsIgnoreCase("employees") && !modelName.equalsIgnoreCase("employee_teams")) {
            if (companyAreaLocations.getAssembly() != null) {
                if (modelName.equals("assets")) {
                    String assetAssembly = modelName + ".id = " + companyAreaLocations.getAssembly().getId() + " OR " + modelName + ".asset_id = " + companyAreaLocations.getAssembly().getId();
                    queryParameters.add(MivirioClient.getInstance().getFilterOR(assetAssembly, "", "", ""));
                }
                if (modelName.equals("maint_orders")) {
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".assembly_id", String.valueOf(companyAreaLocations.getAssembly().getId())));
                } else {
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAssembly().getId())));
                }
            } else if (companyAreaLocations.getVehicle() != null) {
                if (modelName.equals("assets")) {
                    String vehicleAssembly = modelName + ".id = " + companyAreaLocations.getVehicle().getId() + " OR " + modelName + ".asset_id = " + companyAreaLocations.getVehicle().getId();
                    queryParameters.add(MivirioClient.getInstance().getFilterOR(vehicleAssembly, "", "", ""));
                }
                if (modelName.equals("maint_orders")) {
                    if (companyAreaLocations.getAssembly() != null) {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".assembly_id", String.valueOf(companyAreaLocations.getAssembly().getId())));
                    } else if (companyAreaLocations.getAsset() != null) {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAsset().getId())));
                    } else {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".vehicle_id", String.valueOf(companyAreaLocations.getVehicle().getId())));
                    }
                } else {
                    if (companyAreaLocations.getAssembly() != null) {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAssembly().getId())));
                    } else if (companyAreaLocations.getAsset() != null) {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAsset().getId())));
                    } else {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getVehicle().getId())));
                    }
                }
            } else if (companyAreaLocations.getAsset() != null) {
                if (modelName.equals("assets")) {
                    String asset = modelName + ".id = " + companyAreaLocations.getAsset().getId() + " OR " + modelName + ".asset_id = " + companyAreaLocations.getAsset().getId();
                    queryParameters.add(MivirioClient.getInstance().getFilterOR(asset, "", "", ""));
                } else if (modelName.equals("maint_orders")) {
                    if (companyAreaLocations.getAssembly() != null) {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".assembly_id", String.valueOf(companyAreaLocations.getAssembly().getId())));
                    } else if (companyAreaLocations.getVehicle() != null) {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".vehicle_id", String.valueOf(companyAreaLocations.getVehicle().getId())));
                    } else {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAsset().getId())));
                    }
                }
                if (companyAreaLocations.getAssembly() != null) {
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAssembly().getId())));
                } else if (companyAreaLocations.getVehicle() != null) {
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getVehicle().getId())));
                }
            }
        }
        // An axis narrows axis lists to itself and tire lists to its tires; a tire narrows tire
        // lists to itself and point entries to that tire.
        if (companyAreaLocations.getAssetVehicleAxis() != null) {
            if (modelName.equals("asset_vehicle_axes")) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getAssetVehicleAxis().getId())));
            } else if (modelName.equals("tires")) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_vehicle_axis_id", String.valueOf(companyAreaLocations.getAssetVehicleAxis().getId())));
            }
        }
        if (companyAreaLocations.getTire() != null) {
            if (modelName.equals("tires")) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getTire().getId())));
            } else if (modelName.equals("tire_predictive_point_entries")) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".tire_id", String.valueOf(companyAreaLocations.getTire().getId())));
            }
        }
        // Parts belong to the chosen asset, or to the vehicle when no asset is chosen; both are
        // matched on asset_id.
        if (modelName.equals("asset_parts")) {
            if (companyAreaLocations.getAsset() != null) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAsset().getId())));
            } else if (companyAreaLocations.getVehicle() != null) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getVehicle().getId())));
            }
        }
        // Failure, cause and action lists always get a status filter with the value 1.
        if (modelName.equals("maint_failures")) {
            queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".status", String.valueOf(1)));
        }
        // Causes are limited to the chosen failure plus causes that have no failure; actions are
        // limited the same way by the chosen cause.
        if (modelName.equals("maint_causes")) {
            queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".status", String.valueOf(1)));
            if (companyAreaLocations.getMaintFailure() != null) {
                queryParameters.add(MivirioClient.getInstance().getFilterOR(modelName + ".maint_failure_id = " + companyAreaLocations.getMaintFailure().getId() + " OR " + modelName + ".maint_failure_id IS NULL ", "", "", modelName));
            }
        }
        if (modelName.equals("maint_actions")) {
            queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".status", String.valueOf(1)));
            if (companyAreaLocations.getMaintCause() != null) {
                queryParameters.add(MivirioClient.getInstance().getFilterOR(modelName + ".maint_cause_id = " + companyAreaLocations.getMaintCause().getId() + " OR " + modelName + ".maint_cause_id IS NULL ", "", "", modelName));
            }
        }
        // Sensors follow the same asset-then-vehicle rule as parts.
        if (modelName.equals("asset_sensors")) {
            if (companyAreaLocations.getAsset() != null) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAsset().getId())));
            } else if (companyAreaLocations.getVehicle() != null) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getVehicle().getId())));
            }
        }
        // Measure units are limited to fuel units only when isFilterIsFuel() is true.
        if (modelName.equals("measure_units") && companyAreaLocations.isFilterIsFuel()) {
            queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".is_fuel", String.valueOf(true)));
        }
        return queryParameters;
    }


    /**
     * Typed variant with an isOR switch. It differs mainly in the area block: employees and teams
     * follow the flying-team setting with no one-shot override, lookup tables get no area filter,
     * and isOR widens the area match to records with no area. Location filters cover assets,
     * locations and maint_orders only, and warehouse materials are also handled.
     */
    public static ArrayList<Map<String, String>> setFilterRecyclerViewOnline(String model, ArrayList<Map<String, String>> paramsMap, FilterRecyclerView filterRecyclerView, boolean isOR) {
        if (filterRecyclerView == null) return paramsMap;
        if (filterRecyclerView.getCompany() != null) {
            if (model.equals("companies")) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getCompany().getId())));
            } else {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".company_id", String.valueOf(filterRecyclerView.getCompany().getId())));
            }
        }
        if (filterRecyclerView.getArea() != null && !model.equals("asset_vehicle_axes")) {
            // Employees and teams get an area filter only when the area's flying-team setting is
            // absent or exactly "0"; unlike the other overload, no flag overrides this.
            if (model.equals("employees") || model.equals("employee_teams")) {
                Setting MAINTENANCE_OF_FLYING_TEAM = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(context), Setting.MANAGEMENT_OF_FLYING_TEAM, filterRecyclerView.getArea().getId());
                if (MAINTENANCE_OF_FLYING_TEAM == null || (!TextUtils.isEmpty(MAINTENANCE_OF_FLYING_TEAM.getSettingValue()) && MAINTENANCE_OF_FLYING_TEAM.getSettingValue().equals("0"))) {
                    if (isOR) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilterOR(model + ".area_id = " + filterRecyclerView.getArea().getId() + " OR " + model + ".area_id IS NULL ", "", "", model));
                    } else {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".area_id", String.valueOf(filterRecyclerView.getArea().getId())));
                    }
                }
            } else if (model.equals("areas")) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getArea().getId())));
            } else if (model.equals("maint_appointment_types") || model.equals("maint_subjects") || model.equals("maint_service_types") || model.equals("maint_service_natures")) {
                // these models are not filtered by area
            } else {
                // With isOR, records of the area and records with no area both match. Without it
                // only the area matches, and order activities get no area filter.
                if (isOR) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterOR(model + ".area_id = " + filterRecyclerView.getArea().getId() + " OR " + model + ".area_id IS NULL ", "", "", model));
                } else {
                    if (!model.equals("maint_order_activities")) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".area_id", String.valueOf(filterRecyclerView.getArea().getId())));
                    }
                }
            }
        }
        if (model.equals("assets") || model.equals("locations") || model.equals("maint_orders")) {
            if (filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() <= Location.FIRST_LOC && filterRecyclerView.getLocType() >= Location.FOURTH_LOC) {
                if (model.equals("locations")) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".loc_type", String.valueOf(filterRecyclerView.getLocType())));
                }
            }
            if (filterRecyclerView.getFourthLoc() != null) {
                if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() == Location.FOURTH_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getFourthLoc().getId())));
                } else if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() != Location.FOURTH_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".location_id", String.valueOf(filterRecyclerView.getFourthLoc().getId())));
                } else if (model.equals("assets") || model.equals("maint_orders")) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".fourth_loc_id", String.valueOf(filterRecyclerView.getFourthLoc().getId())));
                } else {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterID(model + ".location_id", String.valueOf(filterRecyclerView.getFourthLoc().getId()), "location4_filter"));
                }
            } else if (filterRecyclerView.getThirdLoc() != null) {
                if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() == Location.THIRD_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getThirdLoc().getId())));
                } else if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() != Location.THIRD_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".location_id", String.valueOf(filterRecyclerView.getThirdLoc().getId())));
                } else if (model.equals("assets") || model.equals("maint_orders")) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".third_loc_id", String.valueOf(filterRecyclerView.getThirdLoc().getId())));
                } else {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterID(model + ".location_id", String.valueOf(filterRecyclerView.getThirdLoc().getId()), "location3_filter"));
                }
            } else if (filterRecyclerView.getSecondLoc() != null) {
                if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() == Location.SECOND_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getSecondLoc().getId())));
                } else if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() != Location.SECOND_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".location_id", String.valueOf(filterRecyclerView.getSecondLoc().getId())));
                } else if (model.equals("assets") || model.equals("maint_orders")) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".second_loc_id", String.valueOf(filterRecyclerView.getSecondLoc().getId())));
                } else {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterID(model + ".location_id", String.valueOf(filterRecyclerView.getSecondLoc().getId()), "location2_filter"));
                }
            } else if (filterRecyclerView.getFirstLoc() != null) {
                if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() == Location.FIRST_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getFirstLoc().getId())));
                } else if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() != Location.FIRST_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".location_id", String.valueOf(filterRecyclerView.getFirstLoc().getId())));
                } else if (model.equals("assets") || model.equals("maint_orders")) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".first_loc_id", String.valueOf(filterRecyclerView.getFirstLoc().getId())));
                } else {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterID(model + ".location_id", String.valueOf(filterRecyclerView.getFirstLoc().getId()), "location1_filter"));
                }
            }
        }
        if (model.equals("assets")) {
            if (!filterRecyclerView.isFilterAssetActiveOrNot()) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".is_active", "true"));
            }
            if (filterRecyclerView.getAssetPart() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_part_id", String.valueOf(filterRecyclerView.getAssetPart().getId())));
            }
            if (filterRecyclerView.getAssetPartChild() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_part_child_id", String.valueOf(filterRecyclerView.getAssetPartChild().getId())));
            }
        }
        if (model.equals("maint_orders")) {
            if (filterRecyclerView.getAssetPart() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_part_id", String.valueOf(filterRecyclerView.getAssetPart().getId())));
            }
            if (filterRecyclerView.getAssetPartChild() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_part_child_id", String.valueOf(filterRecyclerView.getAssetPartChild().getId())));
            }
            if (filterRecyclerView.getComponent() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".component_id", String.valueOf(filterRecyclerView.getComponent().getId())));
            }
        }
        if (!model.equalsIgnoreCase("employees") && !model.equalsIgnoreCase("employee_teams")) {
            if (filterRecyclerView.getAssembly() != null) {
                if (model == "assets") {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterOR(model + ".id = " + filterRecyclerView.getAssembly().getId() + " OR " + model + ".asset_id = " + filterRecyclerView.getAssembly().getId(), "", "", ""));
                }
                if (model == "maint_orders") {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".assembly_id", String.valueOf(filterRecyclerView.getAssembly().getId())));
                } else {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAssembly().getId())));
                }
            } else if (filterRecyclerView.getVehicle() != null) {
                if (model == "assets") {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterOR(model + ".id = " + filterRecyclerView.getVehicle().getId() + " OR " + model + ".asset_id = " + filterRecyclerView.getVehicle().getId(), "", "", ""));
                }
                if (model == "maint_orders") {
                    if (filterRecyclerView.getAssembly() != null) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".assembly_id", String.valueOf(filterRecyclerView.getAssembly().getId())));
                    } else if (filterRecyclerView.getAsset() != null) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAsset().getId())));
                    } else {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".vehicle_id", String.valueOf(filterRecyclerView.getVehicle().getId())));
                    }
                } else {
                    if (filterRecyclerView.getAssembly() != null) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAssembly().getId())));
                    } else if (filterRecyclerView.getAsset() != null) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAsset().getId())));
                    } else {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getVehicle().getId())));
                    }
                }
            } else if (filterRecyclerView.getAsset() != null) {
                if (model.equals("assets")) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterOR(model + ".id = " + filterRecyclerView.getAsset().getId() + " OR " + model + ".asset_id = " + filterRecyclerView.getAsset().getId(), "", "", ""));
                } else if (model.equals("maint_orders")) {
                    if (filterRecyclerView.getAssembly() != null) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".assembly_id", String.valueOf(filterRecyclerView.getAssembly().getId())));
                    } else if (filterRecyclerView.getVehicle() != null) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".vehicle_id", String.valueOf(filterRecyclerView.getVehicle().getId())));
                    } else {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAsset().getId())));
                    }
                }
                if (filterRecyclerView.getAssembly() != null) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAssembly().getId())));
                } else if (filterRecyclerView.getVehicle() != null) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getVehicle().getId())));
                }
            }
        }
        if (filterRecyclerView.getAssetVehicleAxis() != null) {
            if (model == "asset_vehicle_axes") {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getAssetVehicleAxis().getId())));
            } else if (model == "tires") {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_vehicle_axis_id", String.valueOf(filterRecyclerView.getAssetVehicleAxis().getId())));
            }
        }
        if (filterRecyclerView.getTire() != null) {
            if (model == "tires") {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getTire().getId())));
            } else if (model == "tire_predictive_point_entries") {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".tire_id", String.valueOf(filterRecyclerView.getTire().getId())));
            }
        }
        if (model.equals("asset_parts")) {
            if (filterRecyclerView.getAsset() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAsset().getId())));
            } else if (filterRecyclerView.getVehicle() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getVehicle().getId())));
            }
        }
        if (model.equals("maint_failures")) {
            MivirioClient.getInstance();
            paramsMap.add(MivirioClient.getFilter(model + ".status", String.valueOf(1)));
        }
        if (model.equals("maint_causes")) {
            MivirioClient.getInstance();
            paramsMap.add(MivirioClient.getFilter(model + ".status", String.valueOf(1)));

            if (filterRecyclerView.getMaintFailure() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilterOR(model + ".maint_failure_id = " + filterRecyclerView.getMaintFailure().getId() + " OR " + model + ".maint_failure_id IS NULL ", "", "", model));
            }
        }
        if (model.equals("maint_actions")) {
            MivirioClient.getInstance();
            paramsMap.add(MivirioClient.getFilter(model + ".status", String.valueOf(1)));

            if (filterRecyclerView.getMaintCause() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilterOR(model + ".maint_cause_id = " + filterRecyclerView.getMaintCause().getId() + " OR " + model + ".maint_cause_id IS NULL ", "", "", model));
            }
        }
        if (model.equals("asset_sensors")) {
            if (filterRecyclerView.getAsset() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAsset().getId())));
            } else if (filterRecyclerView.getVehicle() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getVehicle().getId())));
            }
        }
        if (model.equals("measure_units")) {
            if (filterRecyclerView.isFilterIsFuel()) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".is_fuel", "true"));
            }
        }
        // Warehouse stock is narrowed by material and by the order's area, which is matched
        // against the warehouses table's area column.
        if (model.equals("warehouses_materials")) {
            if (filterRecyclerView.getMaterial() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".material_id", String.valueOf(filterRecyclerView.getMaterial().getId())));
            }
            if (filterRecyclerView.getMaintOrder() != null && filterRecyclerView.getMaintOrder().getAreaId() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter("warehouses.area_id", String.valueOf(filterRecyclerView.getMaintOrder().getAreaId())));
            }
        }
        return paramsMap;
    }

    /**
     * Adds online wildcard filters to the list, based on the values selected in the filter tree.
     */
    public static ArrayList setFilterRecyclerViewOnlineWildCard(String tableName, ArrayList filterOption, FilterRecyclerView fr, boolean isOr) {

        // Third variant, for wildcard searches, taking raw lists like the first overload. Its area
        // rules differ again: employees get only the OR form, and only when isOr is set and
        // flying-team management is off. Tag types always include records with no area. Teams and
        // order activities get no plain area filter.
        if (fr == null)
            return filterOption;


        if(fr.getCompany() != null) {
            if(tableName.equals("companies"))
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getCompany().getId())));
            else
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".company_id", String.valueOf(fr.getCompany().getId())));
        }

        if(fr.getArea() != null && !tableName.equals("asset_vehicle_axes")) {
            if(tableName.equals("employees")){
                Setting usedApponitmens = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(context),Setting.MANAGEMENT_OF_FLYING_TEAM, fr.getArea().getId());
                if(usedApponitmens == null || (!TextUtils.isEmpty(usedApponitmens.getSettingValue()) && usedApponitmens.getSettingValue().equals("0")))
                    if(isOr){
                        filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".area_id = " + fr.getArea().getId() + " OR " + tableName + ".area_id IS NULL ", "","", tableName));
                    }
            }else if(tableName.equals("areas"))
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getArea().getId())));
            else if (tableName.equals("tag_types")) {
                filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".area_id = " + fr.getArea().getId() + " OR " + tableName + ".area_id IS NULL ", "","", tableName));
            } else if (tableName.equals("maint_appointment_types") || tableName.equals("maint_subjects")
                    || tableName.equals("maint_service_types") || tableName.equals("maint_service_natures")) {
                // these tables get no area filter
            }else{
                if(isOr) {
                    filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".area_id = " + fr.getArea().getId() + " OR " + tableName + ".area_id IS NULL ", "","", tableName));
                }else{
                    if(!tableName.equals("maint_order_activities") && !tableName.equals("employee_teams"))
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".area_id", String.valueOf(fr.getArea().getId())));
                }
            }
        }

        if(tableName.equals("assets") || tableName.equals("locations") || tableName.equals("maint_orders")) {
            //si es tabla de ubicacones debo agregar un filtro por tipo de ubicacion
            //para que mi query traiga solo las dichas ubicaciones.
            if(fr.getLocType() != null && fr.getLocType() <= Location.FIRST_LOC && fr.getLocType() >= Location.FOURTH_LOC)
                if(tableName.equals("locations"))
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".loc_type", String.valueOf(fr.getLocType())));

            // Only the deepest chosen location is used, with the same per-table rules as in the
            // other overloads.
            if(fr.getFourthLoc() != null){
                if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() ==  Location.FOURTH_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getFourthLoc().getId())));
                else if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() !=  Location.FOURTH_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".location_id", String.valueOf(fr.getFourthLoc().getId())));
                else if(tableName.equals("assets") || tableName.equals("maint_orders"))
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".fourth_loc_id", String.valueOf(fr.getFourthLoc().getId())));
                else
                    filterOption.add(MivirioClient.getInstance().getFilterID(tableName + ".location_id", String.valueOf(fr.getFourthLoc().getId()), "location4_filter"));
            }else if(fr.getThirdLoc() != null){
                if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() ==  Location.THIRD_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getThirdLoc().getId())));
                else if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() !=  Location.THIRD_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".location_id", String.valueOf(fr.getThirdLoc().getId())));
                else if(tableName.equals("assets") || tableName.equals("maint_orders"))
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".third_loc_id", String.valueOf(fr.getThirdLoc().getId())));
                else
                    filterOption.add(MivirioClient.getInstance().getFilterID(tableName + ".location_id", String.valueOf(fr.getThirdLoc().getId()), "location3_filter"));
            }else if(fr.getSecondLoc() != null){
                if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() ==  Location.SECOND_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getSecondLoc().getId())));
                else if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() !=  Location.SECOND_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".location_id", String.valueOf(fr.getSecondLoc().getId())));
                else if(tableName.equals("assets") || tableName.equals("maint_orders"))
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".second_loc_id", String.valueOf(fr.getSecondLoc().getId())));
                else
                    filterOption.add(MivirioClient.getInstance().getFilterID(tableName + ".location_id", String.valueOf(fr.getSecondLoc().getId()), "location2_filter"));
            }else if(fr.getFirstLoc() != null){
                if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() ==  Location.FIRST_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getFirstLoc().getId())));
                else if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() !=  Location.FIRST_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".location_id", String.valueOf(fr.getFirstLoc().getId())));
                else if(tableName.equals("assets") || tableName.equals("maint_orders"))
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".first_loc_id", String.valueOf(fr.getFirstLoc().getId())));
                else
                    filterOption.add(MivirioClient.getInstance().getFilterID(tableName + ".location_id", String.valueOf(fr.getFirstLoc().getId()), "location1_filter"));
            }
        }

        // Assets are limited to active ones unless isFilterAssetActiveOrNot() is true, and are
        // narrowed by part and child part.
        if(tableName.equals("assets")) {

            if(!fr.isFilterAssetActiveOrNot()){
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".is_active", "true"));
            }

            //filtro por las partes
            if(fr.getAssetPart() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_part_id", String.valueOf(fr.getAssetPart().getId())));

            if(fr.getAssetPartChild() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_part_child_id", String.valueOf(fr.getAssetPartChild().getId())));
        }

        if(tableName.equals("maint_orders")){

            //filtro por las partes
            if(fr.getAssetPart() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_part_id", String.valueOf(fr.getAssetPart().getId())));

            if(fr.getAssetPartChild() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_part_child_id", String.valueOf(fr.getAssetPartChild().getId())));

            if(fr.getComponent() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".component_id", String.valueOf(fr.getComponent().getId())));

        }

        // Same precedence as above: the first set of assembly, vehicle and asset decides, and
        // employees and teams are skipped.
        if(!tableName.equalsIgnoreCase("employees") && !tableName.equalsIgnoreCase("employee_teams")){

            if(fr.getAssembly() != null){

                if(tableName.equals("assets"))
                    filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".id = " + fr.getAssembly().getId() + " OR " + tableName + ".asset_id = "+ fr.getAssembly().getId(),"","",""));
                if(tableName.equals("maint_orders"))
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".assembly_id", String.valueOf(fr.getAssembly().getId())));
                else
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAssembly().getId())));

            }else if(fr.getVehicle() != null){

                if(tableName.equals("assets"))
                    filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".id = " + fr.getVehicle().getId() + " OR " + tableName + ".asset_id = "+ fr.getVehicle().getId(),"","",""));

                if(tableName.equals("maint_orders"))
                    if(fr.getAssembly() != null)
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".assembly_id", String.valueOf(fr.getAssembly().getId())));
                    else if(fr.getAsset() != null)
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAsset().getId())));
                    else
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".vehicle_id", String.valueOf(fr.getVehicle().getId())));
                else
                    if(fr.getAssembly() != null)
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAssembly().getId())));
                    else if(fr.getAsset() != null)
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAsset().getId())));
                    else
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getVehicle().getId())));

            }else if(fr.getAsset() != null){

                if(tableName .equals("assets"))
                    filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".id = " + fr.getAsset().getId() + " OR " + tableName + ".asset_id = "+ fr.getAsset().getId(),"","",""));

                if(tableName .equals("maint_orders"))
                    if(fr.getAssembly() != null)
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".assembly_id", String.valueOf(fr.getAssembly().getId())));
                    else if(fr.getVehicle() != null)
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".vehicle_id", String.valueOf(fr.getVehicle().getId())));
                    else
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAsset().getId())));

                if(fr.getAssembly() != null)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAssembly().getId())));
                else if(fr.getVehicle() != null)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getVehicle().getId())));
            }
        }

        // Axis and tire selections narrow only the axis, tire and tire point-entry tables.
        if(fr.getAssetVehicleAxis() != null){
            if(tableName.equals("asset_vehicle_axes"))
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getAssetVehicleAxis().getId())));
            else if(tableName.equals("tires"))
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_vehicle_axis_id", String.valueOf(fr.getAssetVehicleAxis().getId())));
        }

        if(fr.getTire() != null){
            if(tableName.equals("tires"))
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getTire().getId())));
            else if(tableName.equals("tire_predictive_point_entries"))
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".tire_id", String.valueOf(fr.getTire().getId())));
        }

        if(tableName.equals("asset_parts")){
            if(fr.getAsset() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAsset().getId())));
            else if(fr.getVehicle() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getVehicle().getId())));
        }

        if(tableName.equals("maint_failures"))
            filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".status", String.valueOf(1)));

        // Causes and actions are limited to a status of 1, and to the chosen failure or cause or
        // to none.
        if(tableName.equals("maint_causes")){
            filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".status", String.valueOf(1)));
            if(fr.getMaintFailure() != null)
                filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".maint_failure_id = " + fr.getMaintFailure().getId() + " OR " + tableName + ".maint_failure_id IS NULL ", "","", tableName));
        }

        if(tableName.equals("maint_actions")){
            filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".status", String.valueOf(1)));
            if(fr.getMaintCause() != null)
                filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".maint_cause_id = " + fr.getMaintCause().getId() + " OR " + tableName + ".maint_cause_id IS NULL ", "","", tableName));
        }

        if(tableName.equals("asset_sensors")){
            if(fr.getAsset() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAsset().getId())));
            else if(fr.getVehicle() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getVehicle().getId())));
        }

        if(tableName.equals("measure_units") && fr.isFilterIsFuel())
            filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".is_fuel", "true"));

        // Warehouse stock is narrowed by material and by the area of the maintenance order in the
        // snapshot.
        if(tableName.equals("warehouses_materials")){
            if(fr.getMaterial() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".material_id", String.valueOf(fr.getMaterial().getId())));

            if(fr.getMaintOrder() != null && fr.getMaintOrder().getAreaId() != null)
                filterOption.add(MivirioClient.getInstance().getFilter("warehouses.area_id", String.valueOf(fr.getMaintOrder().getAreaId())));
        }

        return filterOption;
    }
}
