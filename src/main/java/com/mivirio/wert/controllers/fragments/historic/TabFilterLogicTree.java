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

/**
 * Filter screen for the asset/location tree. The is... flags choose which screen the filter button
 * opens, so they must be set before the fragment is shown. Many fields are static, so their values
 * are shared by every instance and outlive any single one.
 */
public class TabFilterLogicTree extends Fragment {
    private static View view;
    public static final String TAG = "TabFilterLogicTree";
    private Button btnFilter;
    private Button btnClearFilter;
    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private Asset assetSelect = null;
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
    public static TextView startedAt;
    public static TextView finishedAt;
    public static CheckBox checkBoxCreatedAt;
    public static CheckBox checkBoxScheduledTo;
    public static CheckBox checkBoxEstFinishAt;
    public static TableRow tableRowDates;
    private TextView editMaintOrderDescription;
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
     * Static, so the value is shared by all instances.
     */
    private static boolean SHOW_VEHICLE_ITEMS;
    private TableLayout tableLayoutCompleteLogicTree;
    private TableLayout tableLayoutCompleteLogicTreeVehicle;
    private TableLayout tableLayoutMaintOrderFilters;
    private TableLayout tableLayoutMaintReqFilters;
    private TextView textCompany;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog dialog;
    private static boolean _isAssetTreeMovimentation;
    /**
     * Starts true, unlike the other mode flags.
     */
    private static boolean _isQrCode = true;
    private static MaintReq _maintReq;
    private Menu mMenu;
    private MenuInflater mInflater;
    Gson gson = new Gson();
    static DatabaseHelper databaseHelper;
    static Context context;
    private boolean _isOnline = false;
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
    String areaUsers;

    /**
     * Stored in a static field, so the value is shared by all instances until it is set again.
     */
    public void setMaintReq(MaintReq maintReq) {
        _maintReq = maintReq;
    }

    /**
     * The mode setters below must be called before onCreateView. Some flags are also read there to
     * show or hide filter tables.
     */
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
     * Static, so this applies to every instance, including ones already created.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);

        try {
            // Because view is static, a failed inflate leaves the view from an earlier call in
            // place. On the very first call it stays null.
            view = inflater.inflate(R.layout.fragment_filter_logic_tree, container, false);
        } catch (InflateException e) {
            /* keep the previously inflated view */
        }

        /** Android Piwik **/
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_filter_logic_tree");
        // These are static and are overwritten on each view creation. They are set before
        // setFields and before the listeners below, which rely on context.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        setTitle();

        // If reading the user's areas fails, the error is shown and areaUsers keeps its previous
        // value, which is null on a new instance.
        try {
            // Area User
            areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // The flags and selections are read when the button is clicked, not when the listener is
        // created. The first true flag in this chain wins, so the order of the branches sets the
        // priority.
        btnFilter.setOnClickListener(v -> {

            Utils.hideKeyboardView(context, v);

            // If validation fails, nothing opens.
            if (validateFormInput()) {

                // Counter entry is checked before the connectivity test, so it is the only
                // destination that opens offline.
                if(_isCounterEntry) {
                    TabCounterEntryFragment fragment = new TabCounterEntryFragment();
                    fragment.setAsset(assetSelect);
                    fragment.setVehicle(vehicleSelect);
                    transactionRecyclerView(fragment);
                } else if(Utils.isConnected(context)) {
                    if(_isHistoricDocument) {
                        TabHistoricDocument fragment = new TabHistoricDocument();
                        fragment.setMaintReq(null);
                        fragment.setMaintOrder(null);

                        // A chosen vehicle takes priority. Otherwise the last asset type reached
                        // in the filter list is passed on.
                        if(vehicleSelect == null) {
                            fragment.setAsset(getFilterRecyclerView().getLastAssetType());
                        } else {
                            fragment.setAsset(vehicleSelect);
                        }
                        transactionRecyclerView(fragment);

                    } else if(_isHistoricMaintOrder) {
                        TabHistoricMaintOrder fragment = new TabHistoricMaintOrder();
                        fragment.setMaintReq(null);

                        fragment.setExtraFilters(getArrayListExtraFilters());

                        // This is a static setter, so the filter list is handed to every
                        // TabHistoricMaintOrder instance, not only the one created here.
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
                        // A chosen tire takes priority over any vehicle or assembly and opens the
                        // tire entry screen instead.
                        if(tireSelect != null) {
                            TabTirePredictivePointEntryOnline fragment = new TabTirePredictivePointEntryOnline();
                            fragment.setTire(tireSelect);

                            // This fragment is registered as the target with request code 73. The
                            // asset branch below uses the same code.
                            fragment.setTargetFragment(this, 73);
                            transactionRecyclerView(fragment);
                        } else {
                            TabAssetPredictivePointEntryOnline fragment = new TabAssetPredictivePointEntryOnline();

                            // An assembly, when chosen, is used in place of the vehicle.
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
                        InfoClickFragment fragment = new InfoClickFragment();
                        fragment.setFilterRecyclerView(getFilterRecyclerView());

                        transactionRecyclerView(fragment);
                    }
                } else {
                    Utils.msgInternetChecks(context);
                }
            }
        });

        // The extra maintenance order filters are only visible in historic maintenance order mode.
        if(_isHistoricMaintOrder) {
            tableLayoutMaintOrderFilters.setVisibility(View.VISIBLE);
        } else {
            tableLayoutMaintOrderFilters.setVisibility(View.GONE);
        }

        // The extra maintenance request filters are only visible in historic maintenance request
        // mode.
        if(_isHistoricMaintReq) {
            tableLayoutMaintReqFilters.setVisibility(View.VISIBLE);
        } else {
            tableLayoutMaintReqFilters.setVisibility(View.GONE);
        }

        // This uses the application-wide online state, not the _isOnline flag. Offline screens,
        // and tire measurement, keep the visibility the layout gives the complete tree and the
        // assembly rows.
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

        prepareRecyclerView();

        fillAutomaticTextRecyclerView();

        return view;
    }

}
