/*
 * Drives the play, pause and stop cycle of one daily production registry against the remote
 * service, and records loss reasons for it. setOeeRd must supply the registry before onResume,
 * which otherwise backs out; each resume then fetches the registry's play/pause registers, keeps
 * the last one in oeePlayPauseRegisterInstant, and configureLayout picks the idle, running, paused
 * or stopped layout from it. Play, pause, stop and save each send a request whose success callback
 * ends in getCurrentOeeRdStatus, so the screen is always rebuilt from server state rather than
 * updated locally. Loss selection is a chain: a category label loads first-level types, a
 * first-level choice derives 4M sub-options, and loadOeeRd reads the selection fields when play is
 * pressed. Requests take the registry id from AppointmentsDailyRdOeeFragment._oeeRd, while
 * product, lot and area details come from this fragment's own _oeeRd.
 */
package com.mivirio.wert.controllers.fragments.oee;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.OeeLoss;
import com.mivirio.wert.models.OeeLossType;
import com.mivirio.wert.models.OeePlayPauseRegister;
import com.mivirio.wert.models.OeeTypeOfLoss;
import com.mivirio.wert.models.OeeTypeOfLossCategory;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.RecyclerViewOeeLoss;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * A screen holds one registry at a time; its widgets, selection indexes and last server status are
 * kept in fields that the callbacks below read and overwrite.
 */
public class TabOeeAppointmentFragment extends Fragment {

    /**
     * Passed as the screen name to the analytics call in onCreateView.
     */
    public static final String TAG = "TabOeeAppointmentFragment";
    /**
     * The chronometers and the dialog belong to this instance and its current view.
     */
    private Chronometer chronometerPause;
    private Chronometer chronometerPlay;
    /**
     * Static, so the time is shared by every instance; play, pause and stop all read and write it,
     * so a press on any of them within 2000 ms of the previous press on any of them is ignored.
     * The time is stored even for ignored presses: taps at 0, 1500 and 3000 ms send only the
     * first, because each later tap is measured from the one before it.
     */
    private static long mLastStartClickTime = 0;
    private static long mLastStopClickTime = 0;
    private ViewDialog viewDialog;
    /**
     * Registry set through setOeeRd; a null value or an ended status makes onResume leave the
     * screen, and after a stop the PUT response replaces it.
     */
    private OeeDailyRegistry _oeeRd;
    private ProgressDialog dialog = null;
    private EditText edtObservations, edtQuantityProduced, editNote;
    private ImageView imageViewPause, imageViewStop;
    public ImageView imageViewPlay;
    public LinearLayout llButtonPlay;
    private LinearLayout llButtonPause, llButtonStop, llLossPause, linearBottom;
    private LinearLayout llStop, llIsLote, llInfProd;
    private Button btnNewRecordCancel, btnNewRecordClear, btnNewRecordSave;
    private View view;
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DateTime initPlay, initPause;
    /**
     * Register count from the last status response; 0 means the registry has never been started,
     * which makes the play button post a first play register instead of a loss.
     */
    private int oeeStatusMetaCount = 0;
    private RadioGroup rgIsLot;
    private TextView txtAvailability, txtPerformance, txtQuality;
    private TextView txtTitleProduct, txtProduct, txtTitleExpectedProduction, txtExpectedProduction;
    private TextView txtTheoreticalProduct, txtOeeQuantityProduced;
    private RecyclerView lstItemsLossOne, lstItemsLossTwo;
    private Boolean containsSubLine;
    private OeeLossType type = null;
    public RecyclerViewOeeLoss recyclerViewOeeLossOne, recyclerViewOeeLossTwo;
    private OeeDailyRegistry _oeeRdCurrent = new OeeDailyRegistry();
    /**
     * Replaced by the response to a pause request.
     */
    private OeePlayPauseRegister oeePlayPauseRegister = new OeePlayPauseRegister();
    /**
     * Last register of the latest status response; its init play and init pause times select the
     * layout and set the chronometer offsets, and its start time is preferred as the start of a
     * recorded loss.
     */
    private OeePlayPauseRegister oeePlayPauseRegisterInstant = new OeePlayPauseRegister();
    private OeeLoss oeeLosses = new OeeLoss();
    /**
     * Loss category chosen with the availability, performance or quality label (1, 2 or 3);
     * loadOeeRd sends nothing while it is null.
     */
    public Integer positionSelectedZero = null;
    /**
     * Index into lossTypesOne and oeeTypeLosses of the chosen first-level loss type; lossRecord
     * and a new first-level fetch reset it.
     */
    public Integer positionSelectedOne = null;
    /**
     * Index into lossTypesTwo of the chosen 4M sub-option; optional when the loss is built.
     */
    public Integer positionSelectedTwo = null;
    private List<OeePlayPauseRegister> oeePlayPauseStopRegisterCurrent = new ArrayList<>();
    private List<OeePlayPauseRegister> playPauseRegisters = new ArrayList<>();
    /**
     * First-level types as returned by the server; the 4M flags of the entry at
     * positionSelectedOne feed the second level, so it must stay in the same order as
     * lossTypesOne.
     */
    private List<OeeTypeOfLoss> oeeTypeLosses = new ArrayList<>();
    private List<OeeTypeOfLoss> oeeTypeLossesTwo = new ArrayList<>();
    private List<OeeLossType> lossTypes = new ArrayList<>();
    /**
     * Id and description pairs shown by the first-level list; rebuilt on every first-level fetch.
     */
    private List<OeeLossType> lossTypesOne = new ArrayList<>();
    /**
     * Fixed 4M entries (ids 1 to 4) derived for the chosen first-level type.
     */
    private List<OeeLossType> lossTypesTwo = new ArrayList<>();
    private List<OeeTypeOfLossCategory> categoryList = new ArrayList<>();
    private List<OeeTypeOfLossCategory> categoryListSecond = new ArrayList<>();
    private List<OeeTypeOfLossCategory> categoryListThird = new ArrayList<>();
    private List<OeeLoss> oeeLossesList = new ArrayList<>();
    /**
     * Never changed here, so every list request asks for page 1.
     */
    private Integer page = 1;
    /**
     * Time already elapsed since the current play or pause began; subtracted from elapsedRealtime
     * to set a chronometer base, so the chronometer resumes at that elapsed time instead of at
     * zero.
     */
    private long totalTimePlay = 0, totalTimePause = 0;
    /**
     * Takes page's value when the instance is built, which is 1; getOeeTypeOfLosses uses ONE and
     * TWO to tell the first level from the second.
     */
    public final Integer STRUCTURE_LINE_ONE = page;
    public final Integer STRUCTURE_LINE_TWO = 2;
    /**
     * The three ZERO values double as loss type ids: lossRecord sends them as the oee_loss_type_id
     * filter and loadOeeRd stores them in the loss.
     */
    public final Integer STRUCTURE_LINE_ZERO_AVAILABILITY = STRUCTURE_LINE_ONE;
    public final Integer STRUCTURE_LINE_ZERO_PERFORMANCE = STRUCTURE_LINE_TWO;
    public final Integer STRUCTURE_LINE_ZERO_QUALITY = 3;
    private SessionUser sessionUser;
    private DatabaseHelper databaseHelper;
    /**
     * UTC time of the last local pause press; used as the loss start time when the current
     * register carries none.
     */
    public String oeeInitPause = null;

    /**
     * Must be called before the fragment resumes; onResume treats a missing registry as a reason
     * to leave the screen.
     */
    public void setOeeRd(OeeDailyRegistry oeeRd) {
        _oeeRd = oeeRd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and databaseHelper are assigned before setFields because setFields reads colors
        // from context; sessionUser, read from the local database, is later needed by loadOeeRd
        // and the stop layout.
        view = inflater.inflate(R.layout.fragment_appointment_oee_rd, container, false);
        Piwik.configMatomo(TabOeeAppointmentFragment.TAG, getActivity(), getActivity().getApplication(), "/fragment_appointment_oee_rd");
        context = getActivity();
        viewDialog = new ViewDialog(getActivity());
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen always refetches the status; an ended
        // registry cannot be edited here, so the keyboard is hidden and the back action is taken
        // instead.
        if (_oeeRd == null || _oeeRd.getOeeDailyRegistryStatusId() == OeeDailyRegistry.APPOINTMENT_ENDED) {
            Utils.hideKeyboardView(context, view);
            getActivity().onBackPressed();
        } else {
            AppointmentsDailyRdOeeFragment.setTitle();
            getCurrentOeeRdStatus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds every widget from the inflated view and wires the listeners; each listener only starts
     * a request or a selection, and the layout is set later from the server status.
     */
    private void setFields(View view) {
        llButtonPlay = (LinearLayout) view.findViewById(R.id.ll_button_play);
        llButtonPause = (LinearLayout) view.findViewById(R.id.ll_button_pause);
        llButtonStop = (LinearLayout) view.findViewById(R.id.ll_button_stop);
        llLossPause = (LinearLayout) view.findViewById(R.id.ll_loss_pause);
        llStop = (LinearLayout) view.findViewById(R.id.ll_stop);
        editNote = (EditText) view.findViewById(R.id.editNote);
        linearBottom = (LinearLayout) view.findViewById(R.id.linearBottom);
        chronometerPlay = (Chronometer) view.findViewById(R.id.chronometerPlay);
        chronometerPause = (Chronometer) view.findViewById(R.id.chronometerPause);
        llIsLote = (LinearLayout) view.findViewById(R.id.ll_is_lote);
        rgIsLot = (RadioGroup) view.findViewById(R.id.rg_is_lot);
        txtTitleProduct = (TextView) view.findViewById(R.id.txt_title_product);
        llInfProd = (LinearLayout) view.findViewById(R.id.ll_inf_prod);
        txtProduct = (TextView) view.findViewById(R.id.txt_product);
        txtTitleExpectedProduction = (TextView) view.findViewById(R.id.txt_title_expected_production);
        txtExpectedProduction = (TextView) view.findViewById(R.id.txt_expected_production);
        txtOeeQuantityProduced = (TextView) view.findViewById(R.id.txt_oee_quantity_produced);
        txtTheoreticalProduct = (TextView) view.findViewById(R.id.txt_theoretical_product);
        edtQuantityProduced = (EditText) view.findViewById(R.id.edt_quantity_produced);
        edtObservations = (EditText) view.findViewById(R.id.edt_observations);
        txtAvailability = (TextView) view.findViewById(R.id.txt_availability);
        // The three labels choose the loss category, passing ids 1, 2 and 3 to lossRecord.
        txtAvailability.setOnClickListener(v -> {
            lossRecord(STRUCTURE_LINE_ZERO_AVAILABILITY);
        });
        txtPerformance = (TextView) view.findViewById(R.id.txt_performance);
        txtPerformance.setOnClickListener(v -> {
            lossRecord(STRUCTURE_LINE_ZERO_PERFORMANCE);
        });
        txtQuality = (TextView) view.findViewById(R.id.txt_quality);
        txtQuality.setOnClickListener(v -> {
            lossRecord(STRUCTURE_LINE_ZERO_QUALITY);
        });
        lstItemsLossOne = (RecyclerView) view.findViewById(R.id.lst_items_loss_one);
        lstItemsLossTwo = (RecyclerView) view.findViewById(R.id.lst_items_loss_two);
        imageViewPlay = (ImageView) view.findViewById(R.id.imageButtonPlay);
        // BlendModeColorFilter exists only from API 29 (Q); older devices use the PorterDuff
        // overload with the same SRC_ATOP tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageViewPlay.setColorFilter(new BlendModeColorFilter(context.getColor(R.color.dark_green), BlendMode.SRC_ATOP));
        } else {
            imageViewPlay.setColorFilter(context.getColor(R.color.dark_green), PorterDuff.Mode.SRC_ATOP);
        }

        imageViewPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no registers yet the first play is posted; otherwise play ends a pause by
                // sending the selected loss, and loadOeeRd sends nothing if no category and
                // first-level type are chosen.
                if (SystemClock.elapsedRealtime() - mLastStartClickTime > 2000) {
                    if (oeeStatusMetaCount == 0) {
                        postOeeFirstPlayRegisters();
                    } else {
                        loadOeeRd();
                    }
                }
                mLastStartClickTime = SystemClock.elapsedRealtime();
            }
        });
        imageViewPause = (ImageView) view.findViewById(R.id.imageButtonPause);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageViewPause.setColorFilter(new BlendModeColorFilter(context.getColor(R.color.dark_yellow), BlendMode.SRC_ATOP));
        } else {
            imageViewPause.setColorFilter(context.getColor(R.color.dark_yellow), PorterDuff.Mode.SRC_ATOP);
        }
        imageViewPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the play button's timestamp, so pause is ignored within 2000 ms of a play
                // or stop press.
                if (SystemClock.elapsedRealtime() - mLastStartClickTime > 2000) {
                    postOeePauseCreateOrUpdate();
                }
                mLastStartClickTime = SystemClock.elapsedRealtime();
            }
        });

        imageViewStop = (ImageView) view.findViewById(R.id.imageButtonStop);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageViewStop.setColorFilter(new BlendModeColorFilter(context.getColor(R.color.light_red), BlendMode.SRC_ATOP));
        } else {
            imageViewStop.setColorFilter(context.getColor(R.color.light_red), PorterDuff.Mode.SRC_ATOP);
        }

        imageViewStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastStartClickTime > 2000) {
                    // Starts the stop chain: build the ended registry, PUT it, post a stop
                    // register, then reload the status.
                    loadOeeDailyRegistries();
                }
                mLastStartClickTime = SystemClock.elapsedRealtime();
            }
        });

        btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
        // Cancel and clear are not offered on this screen; only save remains in the stop form.
        btnNewRecordCancel.setVisibility(View.GONE);
        btnNewRecordClear = (Button) view.findViewById(R.id.btn_clear_record);
        btnNewRecordClear.setVisibility(View.GONE);
        btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);
        btnNewRecordSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh local loss, separate from the oeeLosses field, with loss type id "2"; it
                // closes the appointment with the produced quantity.
                OeeLoss oeeLosses = new OeeLoss();
                oeeLosses.setOeeDailyRegistryId(AppointmentsDailyRdOeeFragment._oeeRd.getId());
                oeeLosses.setOeeLossTypeId("2");
                oeeLosses.setLoggedUserId(_oeeRd.getLoggedUserId());
                if (_oeeRd.getProduct() != null) {
                    oeeLosses.setProductId(_oeeRd.getProduct().getId());
                }
                // Produced quantity is required: when empty, the field shows an error and nothing
                // is sent. Observations are added only when typed.
                if (!edtQuantityProduced.getText().toString().isEmpty()) {
                    oeeLosses.setProducedQuantity(edtQuantityProduced.getText().toString());
                    oeeLosses.setLot(_oeeRd.isLot());
                    if (_oeeRd.getLotQuantity() != null) {
                        oeeLosses.setLotQuantity(_oeeRd.getLotQuantity());
                    }
                    if (!edtObservations.getText().toString().isEmpty()) {
                        oeeLosses.setObservations(edtObservations.getText().toString());
                    }
                    postOeeStopSaveRegisters(oeeLosses);
                } else {
                    edtQuantityProduced.setError(getString(R.string.wert_required_field));
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh reloads the status; the response callbacks clear the refreshing spinner
        // on success and on failure.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getCurrentOeeRdStatus();
        });
    }

    /**
     * Starts a loss selection for a category. Both lower selections and their lists are cleared
     * first so a stale index cannot point into a new list. Cases 1 to 3 highlight the chosen
     * label, call prepareTabs (false only for availability) and fetch first-level types filtered
     * by that category. Any other value restores all labels, hides both lists, clears the note and
     * fetches nothing; configureLayoutPause calls it with 4 to reset the selection on entering a
     * pause. Exceptions are only passed to Utils.errorShows.
     */
    private void lossRecord(int structureLine) {
        try {
            positionSelectedOne = null;
            positionSelectedTwo = null;
            lossTypesOne.clear();
            lossTypesTwo.clear();
            // Play and stop are dimmed and pause shown at full opacity while a loss is being
            // chosen.
            llButtonPlay.setAlpha(0.5f);
            llButtonStop.setAlpha(0.5f);
            llButtonPause.setAlpha(1f);
            switch (structureLine) {
                case 1:
                    txtAvailability.setAlpha(1f);
                    txtPerformance.setAlpha(0.5f);
                    txtQuality.setAlpha(0.5f);
                    AppointmentsDailyRdOeeFragment.prepareTabs(false);
                    break;
                case 2:
                    txtPerformance.setAlpha(1f);
                    txtAvailability.setAlpha(0.5f);
                    txtQuality.setAlpha(0.5f);
                    AppointmentsDailyRdOeeFragment.prepareTabs(true);
                    break;
                case 3:
                    txtQuality.setAlpha(1f);
                    txtPerformance.setAlpha(0.5f);
                    txtAvailability.setAlpha(0.5f);
                    AppointmentsDailyRdOeeFragment.prepareTabs(true);
                    break;
                default:
                    txtAvailability.setAlpha(1f);
                    txtPerformance.setAlpha(1f);
                    txtQuality.setAlpha(1f);
                    lstItemsLossOne.setVisibility(View.GONE);
                    lstItemsLossTwo.setVisibility(View.GONE);
                    editNote.setText("");
                    AppointmentsDailyRdOeeFragment.prepareTabs(true);
                    break;
            }
            if (structureLine < 4) {
                positionSelectedZero = structureLine;
                getOeeTypeOfLosses(STRUCTURE_LINE_ONE, String.valueOf(structureLine));
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Builds the loss that ends a pause and sends it; nothing is sent unless a category and a
     * first-level type are chosen, while the 4M sub-option is added only if chosen. The start time
     * comes from the current register, else from oeeInitPause, else the current time, and the
     * finish time is always now: a pause pressed at time T and resumed five minutes later yields a
     * five-minute loss when the register has no start time. The remaining fields are set to null,
     * empty strings or "0" rather than left at their defaults, and the result is stored in the
     * oeeLosses field before posting.
     */
    private void loadOeeRd() {
        if (positionSelectedZero != null) {
            oeeLosses = new OeeLoss();
            oeeLosses.setOeeLossTypeId(String.valueOf(positionSelectedZero));
            // The size checks guard get() on a list that a newer fetch may have cleared.
            if (positionSelectedOne != null && lossTypesOne.size() > 0) {
                oeeLosses.setOeeTypeOfLossId(lossTypesOne.get(positionSelectedOne).getId());
                if (positionSelectedTwo != null && lossTypesTwo.size() > 0) {
                    oeeLosses.setOeeFourMId(lossTypesTwo.get(positionSelectedTwo).getId());
                }
                oeeLosses.setOeeDailyRegistryId(AppointmentsDailyRdOeeFragment._oeeRd.getId());
                if (oeePlayPauseRegisterInstant.getStartTime() != null) {
                    oeeLosses.setStartTime(oeePlayPauseRegisterInstant.getStartTime());
                } else {
                    if (!TextUtils.isEmpty(oeeInitPause)) {
                        oeeLosses.setStartTime(oeeInitPause);
                    } else {
                        oeeLosses.setStartTime(Utils.getDateTimeUTC());
                    }
                }
                oeeLosses.setFinishTime(Utils.getDateTimeUTC());
                oeeLosses.setLoggedUserId(sessionUser.getId());
                oeeLosses.setNonconformingQuantity(null);
                oeeLosses.setOeeCausalOrResultantId(null);
                oeeLosses.setNote(editNote.getText().toString());
                oeeLosses.setOeeDailyRegistryStartTime(null);
                oeeLosses.setOeeDailyRegistryFinishTime(null);
                // The product id is set to null explicitly when the registry has no product.
                if (_oeeRd.getProduct() != null) {
                    oeeLosses.setProductId(_oeeRd.getProduct().getId());
                } else {
                    oeeLosses.setProductId(null);
                }
                oeeLosses.setProducedQuantity(null);
                oeeLosses.setMaintReqId(null);
                oeeLosses.setMaintOrderId(null);
                oeeLosses.setOeeAnomalyId(null);
                oeeLosses.setLot(_oeeRd.isLot());
                oeeLosses.setLotQuantity(_oeeRd.getLotQuantity());
                oeeLosses.setObservations("");
                oeeLosses.setStandardTime("0");
                oeeLosses.setRealTime("0");
                oeeLosses.setOeeDailyRegistryAnomalyCode("");
                oeeLosses.setMaintReqNumber("");
                oeeLosses.setMaintOrderNumber("");
                oeeLosses.setOeeDailyRegistryAnomalyResponsable("");
                oeeLosses.setOeeDailyRegistryAnomalyProgress("");
                oeeLosses.setOeeDailyRegistryNumber("");
                oeeLosses.setCreatedAt(null);
                oeeLosses.setOeeDailyRegistryArea("");
                oeeLosses.setOeeDailyRegistryFirstLoc("");
                oeeLosses.setOeeDailyRegistrySecondLoc("");
                oeeLosses.setOeeDailyRegistryThirdLoc("");
                oeeLosses.setOeeDailyRegistryFourthLoc("");
                postOeeLossesPlayPause(oeeLosses);
            }
        }
    }

    /**
     * Chooses the layout from the last register: with no registry finish time, neither init time
     * means never started (idle play layout), init play alone means running, and both mean paused;
     * an init pause without an init play matches no case and leaves the layout as it was. A
     * registry with a finish time shows the stop form. The elapsed times are computed first
     * because both layout methods read them for the chronometer bases. isPlaying is never
     * reassigned, so prepareTabs always receives true here.
     */
    private void configureLayout() {
        Boolean isPlaying = true;
        if (TextUtils.isEmpty(_oeeRd.getFinishTime())) {
            initPlay = null;
            totalTimePlay = 0;
            initPause = null;
            totalTimePause = 0;
            if (oeePlayPauseRegisterInstant.getInitPlay() != null) {
                initPlay = DateTime.parse(oeePlayPauseRegisterInstant.getInitPlay());
                totalTimePlay = Utils.getDateDifferentUTC(oeePlayPauseRegisterInstant.getInitPlay(), Utils.getDateTimeUTC());
            }
            if (oeePlayPauseRegisterInstant.getInitPause() != null) {
                initPause = DateTime.parse(oeePlayPauseRegisterInstant.getInitPause());
                totalTimePause = Utils.getDateDifferentUTC(oeePlayPauseRegisterInstant.getInitPause(), Utils.getDateTimeUTC());
            }
            if (oeePlayPauseRegisterInstant.getInitPlay() == null && oeePlayPauseRegisterInstant.getInitPause() == null) {
                configureLayoutPlay(false);
            } else if (oeePlayPauseRegisterInstant.getInitPlay() != null && oeePlayPauseRegisterInstant.getInitPause() == null) {
                configureLayoutPlay(isPlaying);
            } else if (oeePlayPauseRegisterInstant.getInitPlay() != null && oeePlayPauseRegisterInstant.getInitPause() != null) {
                configureLayoutPause();
            }
        } else {
            configureLayoutStop(oeePlayPauseRegisterInstant);
        }
        AppointmentsDailyRdOeeFragment.prepareTabs(isPlaying);
    }

    /**
     * Stops both chronometers and zeroes the pause display. When running, play is disabled and
     * pause and stop are enabled, and the play chronometer restarts from totalTimePlay; when idle,
     * only play is enabled. Both the loss panel and the stop form are hidden in both cases.
     */
    private void configureLayoutPlay(Boolean isPlaying) {
        chronometerPlay.stop();
        chronometerPause.stop();
        chronometerPause.setBase(SystemClock.elapsedRealtime() - totalTimePause);
        chronometerPause.setText("00:00");

        if (isPlaying) {
            imageViewStop.setClickable(true);
            imageViewStop.setEnabled(true);
            llButtonStop.setAlpha(1f);
            imageViewPause.setClickable(true);
            imageViewPause.setEnabled(true);
            llButtonPause.setAlpha(1f);
            chronometerPlay.setBase(SystemClock.elapsedRealtime() - totalTimePlay);
            chronometerPlay.start();
            imageViewPlay.setClickable(false);
            imageViewPlay.setEnabled(false);
            llButtonPlay.setAlpha(0.5f);
        } else {
            imageViewPlay.setClickable(true);
            imageViewPlay.setEnabled(true);
            llButtonPlay.setAlpha(1f);
            imageViewPause.setClickable(false);
            imageViewPause.setEnabled(false);
            llButtonPause.setAlpha(0.5f);
            imageViewStop.setClickable(false);
            imageViewStop.setEnabled(false);
            llButtonStop.setAlpha(0.5f);
        }
        llLossPause.setVisibility(View.GONE);
        llStop.setVisibility(View.GONE);
    }

    /**
     * Resets the loss selection through lossRecord(4), then disables all three buttons while
     * leaving pause highlighted, freezes the play chronometer and runs the pause chronometer from
     * totalTimePause. In this class play becomes enabled again in getOeeTypeOfLosses, when the
     * chosen first-level type has no 4M options.
     */
    private void configureLayoutPause() {
        lossRecord(4);
        imageViewPause.setClickable(false);
        imageViewPause.setEnabled(false);
        llButtonPause.setAlpha(1f);
        imageViewPlay.setClickable(false);
        imageViewPlay.setEnabled(false);
        llButtonPlay.setAlpha(0.5f);
        imageViewStop.setClickable(false);
        imageViewStop.setEnabled(false);
        llButtonStop.setAlpha(0.5f);
        chronometerPlay.stop();
        chronometerPlay.setBase(SystemClock.elapsedRealtime() - totalTimePlay);
        chronometerPlay.setText("00:00");
        chronometerPause.stop();
        chronometerPause.setBase(SystemClock.elapsedRealtime() - totalTimePause);
        chronometerPause.start();
        llLossPause.setVisibility(View.VISIBLE);
        llStop.setVisibility(View.GONE);
    }

    /**
     * Shows the closing form: every button and lot option is disabled and both chronometers read
     * 00:00. The theoretical product is shown with two decimals in the device locale, so "12.5"
     * becomes "12.50" followed by the piece label, or "--" when empty; for lot registries it also
     * prefills the produced quantity. Lot registries hide the product block, while others show the
     * product and expected production when a product exists.
     */
    private void configureLayoutStop(OeePlayPauseRegister oeePlayPause) {
        chronometerPlay.stop();
        chronometerPlay.setText("00:00");
        llButtonPlay.setAlpha(0.5f);
        imageViewPlay.setClickable(false);
        imageViewPlay.setEnabled(false);
        chronometerPause.stop();
        chronometerPause.setText("00:00");
        llButtonPause.setAlpha(0.5f);
        imageViewPause.setClickable(false);
        imageViewPause.setEnabled(false);
        llLossPause.setVisibility(View.GONE);
        imageViewStop.setClickable(false);
        imageViewStop.setEnabled(false);
        llButtonStop.setAlpha(0.5f);
        for (int i = 0; i < rgIsLot.getChildCount(); i++) {
            ((RadioButton) rgIsLot.getChildAt(i)).setEnabled(false);
        }
        txtTitleProduct.setVisibility(View.GONE);
        txtProduct.setVisibility(View.GONE);
        txtTheoreticalProduct.setText(
                !TextUtils.isEmpty(_oeeRd.getTheoreticalProduct()) ? String.format("%.2f", Float.parseFloat(_oeeRd.getTheoreticalProduct())) + " " + context.getString(R.string.wert_oee_piece) : "--"
        );
        if (!TextUtils.isEmpty(_oeeRd.getTheoreticalProduct()) && _oeeRd.isLot()) {
            edtQuantityProduced.setText(_oeeRd.getTheoreticalProduct());
        }
        if (_oeeRd.isLot()) {
            rgIsLot.check(R.id.radio_yes);
            txtOeeQuantityProduced.setText(context.getString(R.string.wert_oee_quantity_of_batch_produced));
            llInfProd.setVisibility(View.GONE);
        } else {
            rgIsLot.check(R.id.radio_not);
            txtOeeQuantityProduced.setText(context.getString(R.string.wert_oee_quantity_produced));
            llInfProd.setVisibility(View.VISIBLE);
            if (_oeeRd.getProduct() != null) {
                txtTitleProduct.setVisibility(View.VISIBLE);
                txtProduct.setText(_oeeRd.getProduct().getDescription());
                txtProduct.setVisibility(View.VISIBLE);
                txtExpectedProduction.setText(_oeeRd.getExpectedProduction() != null ? _oeeRd.getExpectedProduction().toString() : "0");
            }
        }
        // The expected production row is shown only when the setting for the registry's area holds
        // exactly "1"; a missing setting hides it.
        Setting settingExpectedProduction = MivirioDao.getSettingByKey(databaseHelper, Setting.ENABLE_FIELD_EXPECTED_PRODUCTION_RECORD_DR, _oeeRd.getAreaId());
        if (settingExpectedProduction != null) {
            if (settingExpectedProduction.getSettingValue().equals("1")) {
                txtTitleExpectedProduction.setVisibility(View.VISIBLE);
                txtExpectedProduction.setVisibility(View.VISIBLE);
            } else {
                txtTitleExpectedProduction.setVisibility(View.GONE);
                txtExpectedProduction.setVisibility(View.GONE);
            }
        } else {
            txtTitleExpectedProduction.setVisibility(View.GONE);
            txtExpectedProduction.setVisibility(View.GONE);
        }
        // Unlike the setting above, this one is looked up by the logged user's employee area; the
        // lot row needs that setting at "1" and a lot registry.
        Setting settingIsLot = MivirioDao.getSettingByKey(databaseHelper, Setting.ENABLE_FIELD_IS_LOT_RECORD_DR, sessionUser.getEmployee().getAreaId());
        if (settingIsLot != null) {
            if (settingIsLot.getSettingValue().equals("1")) {
                if (_oeeRd.isLot()) {
                    llIsLote.setVisibility(View.VISIBLE);
                } else {
                    llIsLote.setVisibility(View.GONE);
                }
            } else {
                llIsLote.setVisibility(View.GONE);
            }
        } else {
            llIsLote.setVisibility(View.GONE);
        }
        // Clears any earlier observations and moves focus to the quantity, the one field that save
        // requires.
        edtObservations.setText("");
        edtQuantityProduced.requestFocus();
        llStop.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the registry's play/pause registers and rebuilds the screen. A count of 0 gives the
     * idle play layout; otherwise the last item in the returned list becomes
     * oeePlayPauseRegisterInstant and configureLayout decides. A non-zero count with null data
     * changes nothing. The loading dialog and refresh spinner are cleared on both success and
     * failure.
     */
    private void getCurrentOeeRdStatus() {
        viewDialog.showDialog();
        MivirioClient.getInstance().getCurrentOeeRdStatus(getFilterCurrentOeeRdStatus(),
                new MivirioCallbacksClass<GenericResponseGet<OeePlayPauseRegister>>() {
                    @Override
                    public void onResponse(GenericResponseGet<OeePlayPauseRegister> model) {
                        viewDialog.hideDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        if (model.getMeta().getCount() == 0) {
                            oeeStatusMetaCount = model.getMeta().getCount();
                            configureLayoutPlay(false);
                            AppointmentsDailyRdOeeFragment.prepareTabs(true);
                        } else {
                            if (model.getData() != null) {
                                oeeStatusMetaCount = model.getMeta().getCount();
                                playPauseRegisters = model.getData();
                                oeePlayPauseStopRegisterCurrent = model.getData();
                                int indexLastItem = model.getData().size() - 1;
                                oeePlayPauseRegisterInstant = model.getData().get(indexLastItem);
                                configureLayout();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse e) {
                        viewDialog.hideDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        Utils.alertErrors(context, Utils.getRetrofitError(e, "oee_play_pause_registers", context));
                    }
                });
    }

    /**
     * Filters registers by the daily registry id, requesting page 1 with the client's page size
     * and the device language; the filter list is JSON-encoded into a single query value.
     */
    public Map<String, String> getFilterCurrentOeeRdStatus() {
        Map<String, String> filters = new HashMap<>();
        ArrayList<Map<String, String>> array = new ArrayList<>();
        array.add(MivirioClient.getInstance().getFilter("oee_play_pause_registers.oee_daily_registry_id", String.valueOf(AppointmentsDailyRdOeeFragment._oeeRd.getId())));
        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getInstance().getJSON(array));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return filters;
    }

    /**
     * oeeInitPause is stored before the request, so a later loss can start at the press time even
     * if the returned register lacks one; a null response leaves it set and shows a retry message.
     */
    private void postOeePauseCreateOrUpdate() {
        viewDialog.showDialog();
        oeeInitPause = Utils.getDateTimeUTC();
        OeePlayPauseRegister oeePlayPauseRegister = new OeePlayPauseRegister();
        oeePlayPauseRegister.setInitPause(oeeInitPause);
        oeePlayPauseRegister.setOeeDailyRegistryId(AppointmentsDailyRdOeeFragment._oeeRd.getId());
        MivirioClient.getInstance().postOeePlayPauseRegisters(oeePlayPauseRegister,
                new MivirioCallbacksClass<OeePlayPauseRegister>() {
                    @Override
                    public void onResponse(OeePlayPauseRegister _oeePlayPauseRegister) {
                        viewDialog.hideDialog();
                        if (_oeePlayPauseRegister != null) {
                            TabOeeAppointmentFragment.this.oeePlayPauseRegister = _oeePlayPauseRegister;
                            getCurrentOeeRdStatus();
                        } else {
                            Toast.makeText(context, context.getString(R.string.wert_error_try_again), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse e) {
                        viewDialog.hideDialog();
                        Utils.alertErrors(context, Utils.getRetrofitError(e, "oee_play_pause_registers", context));
                    }
                });
    }

    /**
     * Posts the first register of a registry with play starting now, empty pause and stop times
     * and a total of "0"; on success the status reload moves the layout to running.
     */
    private void postOeeFirstPlayRegisters() {
        viewDialog.showDialog();
        OeePlayPauseRegister oeePlayPauseRegister = new OeePlayPauseRegister();
        oeePlayPauseRegister.setOeeDailyRegistryId(AppointmentsDailyRdOeeFragment._oeeRd.getId());
        oeePlayPauseRegister.setInitPlay(Utils.getDateTimeUTC());
        oeePlayPauseRegister.setInitPause("");
        oeePlayPauseRegister.setInitStop("");
        oeePlayPauseRegister.setTotalTime("0");
        MivirioClient.getInstance().postOeePlayPauseRegisters(oeePlayPauseRegister,
                new MivirioCallbacksClass<OeePlayPauseRegister>() {
                    @Override
                    public void onResponse(OeePlayPauseRegister _oeePlayPauseRegister) {
                        viewDialog.hideDialog();
                        if (_oeePlayPauseRegister != null) {
                            getCurrentOeeRdStatus();
                        } else {
                            Toast.makeText(context, context.getString(R.string.wert_error_try_again), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse e) {
                        viewDialog.hideDialog();
                        Utils.alertErrors(context, Utils.getRetrofitError(e, "oee_play_pause_registers", context));
                    }
                });
    }

    /**
     * Sends the closing loss. On success the local registry is marked ended, the appointments
     * fragment is removed and the detail screen is shown for the same registry; an exception
     * during that switch shows a retry message. The dialog is hidden in finally, so it closes
     * whether the switch works or not.
     */
    private void postOeeStopSaveRegisters(OeeLoss oeeLossesSend) {
        viewDialog.showDialog();
        MivirioClient.getInstance().postOeeLossesPlayPauseStop(oeeLossesSend,
                new MivirioCallbacksClass<OeePlayPauseRegister>() {
                    @Override
                    public void onResponse(OeePlayPauseRegister play) {
                        try {
                            Utils.hideKeyboardView(context, view);
                            _oeeRd.setOeeDailyRegistryStatusId(OeeDailyRegistry.APPOINTMENT_ENDED);
                            DrOeeDetailFragment detail = new DrOeeDetailFragment();
                            DrOeeDetailFragment.setOeeRd(_oeeRd);
                            detail.setIsOeeAppointmentFragment(true);
                            ((MainActivity) getActivity()).removeFragment("AppointmentsDailyRdOeeFragment");
                            ((MainActivity) getActivity()).showFragment(detail, "DrOeeDetailFragment");
                            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(context, context.getString(R.string.wert_error_try_again), Toast.LENGTH_LONG).show();
                            Utils.errorShows(e);
                        } finally {
                            viewDialog.hideDialog();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse e) {
                        viewDialog.hideDialog();
                        Utils.alertErrors(context, Utils.getRetrofitError(e, "oee_losses", context));
                    }
                });
    }

    /**
     * Fills one level of the loss chooser. The first level is fetched from the server by category
     * id, and non-empty data replaces oeeTypeLosses, rebuilds lossTypesOne from each item's
     * attributes and clears any second-level choice; empty data hides the dialog and keeps the
     * previous lists. The second level is built locally from the 4M flags of the first-level type
     * at positionSelectedOne. Each level gets a new horizontal adapter that receives this
     * fragment.
     */
    public void getOeeTypeOfLosses(Integer structureLine, String oeeLossTypeId) {
        viewDialog.showDialog();
        if (structureLine == STRUCTURE_LINE_ONE) {
            MivirioClient.getInstance().getOeeTypeOfLossesV2(getFilterOeeTypeOfLosses(oeeLossTypeId),
                    new MivirioCallbacksClass<GenericResponseGet<OeeTypeOfLoss>>() {
                        @Override
                        public void onResponse(GenericResponseGet<OeeTypeOfLoss> model) {
                            viewDialog.hideDialog();
                            if (model.getData() != null && model.getData().size() > 0) {
                                positionSelectedTwo = null;
                                lossTypesTwo.clear();
                                oeeTypeLosses.clear();
                                oeeTypeLosses = model.getData();
                                lossTypesOne.clear();
                                for (OeeTypeOfLoss item : oeeTypeLosses) {
                                    OeeLossType type = new OeeLossType();
                                    type.setId(item.getAttributes().getId());
                                    type.setDescription(item.getAttributes().getDescription());
                                    lossTypesOne.add(type);
                                }
                                if (lossTypesOne.size() > 0) {
                                    LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewOeeLossOne = new RecyclerViewOeeLoss(context, lossTypesOne, structureLine, TabOeeAppointmentFragment.this);
                                    lstItemsLossOne.setLayoutManager(manager);
                                    lstItemsLossOne.setAdapter(recyclerViewOeeLossOne);
                                    lstItemsLossOne.setVisibility(View.VISIBLE);
                                    lstItemsLossTwo.setVisibility(View.GONE);
                                } else {
                                    lstItemsLossOne.setVisibility(View.GONE);
                                    lstItemsLossTwo.setVisibility(View.GONE);
                                    imageViewPlay.setClickable(true);
                                    imageViewPlay.setEnabled(true);
                                    llButtonPlay.setAlpha(1f);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse e) {
                            viewDialog.hideDialog();
                            Utils.alertErrors(context, Utils.getRetrofitError(e, "oee_type_of_losses", context));
                        }
                    });
        } else if (structureLine == STRUCTURE_LINE_TWO) {
            if (oeeTypeLosses != null) {
                if (positionSelectedOne != null) {
                    containsSubLine = false;
                    lossTypesTwo.clear();
                    OeeTypeOfLoss oeeTypeOfLoss = oeeTypeLosses.get(positionSelectedOne);
                    if (oeeTypeOfLoss.getAttributes().getFourMMethod().equals("true")) {
                        OeeLossType type = new OeeLossType();
                        type.setId(1);
                        type.setDescription(context.getString(R.string.wert_oee_method));
                        lossTypesTwo.add(type);
                        containsSubLine = true;
                    }
                    if (oeeTypeOfLoss.getAttributes().getFourMMaterial().equals("true")) {
                        OeeLossType type = new OeeLossType();
                        type.setId(2);
                        type.setDescription(context.getString(R.string.wert_material_id));
                        lossTypesTwo.add(type);
                        containsSubLine = true;
                    }
                    if (oeeTypeOfLoss.getAttributes().getFourMManpower().equals("true")) {
                        OeeLossType type = new OeeLossType();
                        type.setId(3);
                        type.setDescription(context.getString(R.string.wert_maint_order_worktimes));
                        lossTypesTwo.add(type);
                        containsSubLine = true;
                    }
                    if (oeeTypeOfLoss.getAttributes().getFourMMachine().equals("true")) {
                        OeeLossType type = new OeeLossType();
                        type.setId(4);
                        type.setDescription(context.getString(R.string.wert_machine));
                        lossTypesTwo.add(type);
                        containsSubLine = true;
                    }
                    // With 4M options, play stays disabled until a sub-option is chosen; without
                    // them, play is enabled at once because the first-level choice already
                    // completes the loss.
                    if (containsSubLine) {
                        imageViewPlay.setClickable(false);
                        imageViewPlay.setEnabled(false);
                        llButtonPlay.setAlpha(0.5f);
                        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        recyclerViewOeeLossTwo = new RecyclerViewOeeLoss(context, lossTypesTwo, structureLine, TabOeeAppointmentFragment.this);
                        lstItemsLossTwo.setLayoutManager(manager);
                        lstItemsLossTwo.setAdapter(recyclerViewOeeLossTwo);
                        lstItemsLossTwo.setVisibility(View.VISIBLE);
                    } else {
                        lstItemsLossTwo.setVisibility(View.GONE);
                        imageViewPlay.setClickable(true);
                        imageViewPlay.setEnabled(true);
                        llButtonPlay.setAlpha(1f);
                    }
                    viewDialog.hideDialog();
                }
            }
        }
    }

    /**
     * Filters first-level loss types by category id; page, language and page size match the status
     * filter.
     */
    public Map<String, String> getFilterOeeTypeOfLosses(String oeeLossTypesId) {
        Map<String, String> filters = new HashMap<>();
        ArrayList<Map<String, String>> array = new ArrayList<>();
        array.add(MivirioClient.getInstance().getFilter("oee_type_of_losses.oee_loss_type_id", oeeLossTypesId));
        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getInstance().getJSON(array));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return filters;
    }

    /**
     * Sends the loss that ends a pause; on success the status reload picks up the new state, and a
     * null response shows a retry message and leaves the screen unchanged.
     */
    private void postOeeLossesPlayPause(OeeLoss oeeLossesToSend) {
        viewDialog.showDialog();
        MivirioClient.getInstance().postOeeLossesPlayPauseStop(oeeLossesToSend,
                new MivirioCallbacksClass<OeePlayPauseRegister>() {
                    @Override
                    public void onResponse(OeePlayPauseRegister oeePlayPause) {
                        viewDialog.hideDialog();
                        if (oeePlayPause != null) {
                            getCurrentOeeRdStatus();
                        } else {
                            Toast.makeText(context, context.getString(R.string.wert_error_try_again), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse e) {
                        viewDialog.hideDialog();
                        Utils.alertErrors(context, Utils.getRetrofitError(e, "oee_losses", context));
                    }
                });
    }

    /**
     * Copies the current registry into a new object marked ended with a finish time of now, with
     * closing time and last generated date set to null. The id comes from
     * AppointmentsDailyRdOeeFragment._oeeRd and the other fields from this fragment's registry, so
     * both must refer to the same registry.
     */
    private void loadOeeDailyRegistries() {
        OeeDailyRegistry oeeDailyRegistry = new OeeDailyRegistry();
        oeeDailyRegistry.setId(AppointmentsDailyRdOeeFragment._oeeRd.getId());
        oeeDailyRegistry.setOpenedAt(_oeeRd.getOpenedAt());
        oeeDailyRegistry.setClosedAt(null);
        oeeDailyRegistry.setDrNumber(_oeeRd.getDrNumber());
        oeeDailyRegistry.setLoggedUserId(_oeeRd.getLoggedUserId());
        oeeDailyRegistry.setOeeDailyRegistryStatusId(OeeDailyRegistry.APPOINTMENT_ENDED);
        oeeDailyRegistry.setCancelReason("");
        oeeDailyRegistry.setAreaId(_oeeRd.getAreaId());
        oeeDailyRegistry.setFirstLocId(_oeeRd.getFirstLocId());
        oeeDailyRegistry.setSecondLocId(_oeeRd.getSecondLocId());
        oeeDailyRegistry.setThirdLocId(_oeeRd.getThirdLocId());
        oeeDailyRegistry.setFourthLocId(_oeeRd.getFourthLocId());
        oeeDailyRegistry.setAssetId(_oeeRd.getAssetId());
        oeeDailyRegistry.setCalendarId(_oeeRd.getCalendarId());
        oeeDailyRegistry.setStartTime(_oeeRd.getStartTime());
        oeeDailyRegistry.setFinishTime(Utils.getDateTimeUTC());
        oeeDailyRegistry.setTemplate(_oeeRd.getTemplate());
        oeeDailyRegistry.setTemplateName(_oeeRd.getTemplateName());
        oeeDailyRegistry.setLastGeneratedDate(null);
        oeeDailyRegistry.setIntendedStartTime(_oeeRd.getIntendedStartTime());
        oeeDailyRegistry.setIntendedFinishTime(_oeeRd.getIntendedFinishTime());
        oeeDailyRegistry.setLot(_oeeRd.isLot());
        oeeDailyRegistry.setLotQuantity(_oeeRd.getLotQuantity());
        oeeDailyRegistry.setProductId(_oeeRd.getProductId());
        oeeDailyRegistry.setTemplateStartTime(_oeeRd.getTemplateStartTime());
        oeeDailyRegistry.setTemplateFinishTime(_oeeRd.getTemplateFinishTime());
        putStopOeeDailyRegistries(oeeDailyRegistry);
    }

    /**
     * Sends the ended registry to the path of its id, or to an empty path when the id is not
     * positive. On success the response replaces _oeeRd and a stop register stamped now is posted;
     * if the returned registry carries a finish time, the status reload that follows shows the
     * stop form.
     */
    private void putStopOeeDailyRegistries(OeeDailyRegistry oeeDailyRegistry) {
        viewDialog.showDialog();
        MivirioClient.getInstance().putStopOeeDailyRegistries(oeeDailyRegistry, oeeDailyRegistry.getId() > 0 ? String.valueOf(oeeDailyRegistry.getId()) : "",
                new MivirioCallbacksClass<OeeDailyRegistry>() {
                    @Override
                    public void onResponse(OeeDailyRegistry oeeDailyRegistryResponse) {
                        viewDialog.hideDialog();
                        if (oeeDailyRegistryResponse != null) {
                            _oeeRd = oeeDailyRegistryResponse;
                            OeePlayPauseRegister oeePlayPauseRegisterLocal = new OeePlayPauseRegister();
                            oeePlayPauseRegisterLocal.setOeeDailyRegistryId(AppointmentsDailyRdOeeFragment._oeeRd.getId());
                            oeePlayPauseRegisterLocal.setInitStop(Utils.getDateTimeUTC());
                            postOeePlayPauseRegistersCreateOrUpdate(oeePlayPauseRegisterLocal);
                        } else {
                            Toast.makeText(context, context.getString(R.string.wert_error_try_again), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse e) {
                        viewDialog.hideDialog();
                        Utils.alertErrors(context, Utils.getRetrofitError(e, "oee_daily_registry", context));
                    }
                });
    }

    /**
     * Posts the stop register; on success the status reload, not this callback, switches the
     * layout, and a null response shows a retry message.
     */
    private void postOeePlayPauseRegistersCreateOrUpdate(OeePlayPauseRegister oeePlayPauseStopRegister) {
        viewDialog.showDialog();
        MivirioClient.getInstance().postOeeStopRegisters(oeePlayPauseStopRegister,
                new MivirioCallbacksClass<OeePlayPauseRegister>() {
                    @Override
                    public void onResponse(OeePlayPauseRegister oeePlayPauseStop) {
                        viewDialog.hideDialog();
                        if (oeePlayPauseStop != null) {
                            getCurrentOeeRdStatus();
                        } else {
                            Toast.makeText(context, context.getString(R.string.wert_error_try_again), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse e) {
                        viewDialog.hideDialog();
                        Utils.alertErrors(context, Utils.getRetrofitError(e, "oee_daily_registry", context));
                    }
                });
    }
}
