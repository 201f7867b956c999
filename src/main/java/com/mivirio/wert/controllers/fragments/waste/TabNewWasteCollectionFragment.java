/*
 * Records one waste collection from a form tab: the user's area, up to four nested location
 * levels, asset use, waste, bag count and missing-bags answer are gathered into a WasteCollection
 * and, when online, sent to the server after a sign-in. The fields are seeded from static state
 * held by NewWasteCollectionFragment (the record being edited, the tab layout, an edit flag) and
 * WasteCollectionListFragment (a chosen location and asset use), and the waste comes back from a
 * picker through onActivityResult. The button pressed sets a static flag, and the server reply
 * reads it to choose between saveSuccess, which keeps the form open and adopts the saved record,
 * and saveFinish, which closes the form and shows the list again. In onCreateView, context must be
 * set before setFields, and setFields must run before any method that touches the views.
 */
package com.mivirio.wert.controllers.fragments.waste;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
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
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Waste;
import com.mivirio.wert.models.WasteCollection;
import com.mivirio.wert.models.WasteCollectionAssetUse;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CustomEditText;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewWaste;
import com.tooltip.Tooltip;

import org.joda.time.DateTime;

import java.util.Objects;

/**
 * Implements the InterfaceMivirio contract of setFields, checkOnlineMode and sendData, which
 * together bind the views, check connectivity and send the record.
 */
public class TabNewWasteCollectionFragment extends Fragment implements InterfaceMivirio {

    public static final String TAG = "TabNewWasteCollectionFragment";

    /**
     * Keys passed to validateTooltip to choose which selected location level to describe in a
     * tooltip.
     */
    private final static int LOC1 = 1;
    private final static int LOC2 = 2;
    private final static int LOC3 = 3;
    private final static int LOC4 = 4;

    /**
     * Loaded in onCreateView from MivirioDao.getAreaUser and passed into the waste picker's
     * filter.
     */
    String areaUsers;
    /**
     * Current selections. They are filled from an edited record in prepareData, from
     * WasteCollectionListFragment, or by inference in fillAutomaticTextRecyclerView, and are
     * copied into the record by saveNewWasteCollection.
     */
    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private WasteCollectionAssetUse wasteCollectionAssetUseSelected = null;
    private Waste wasteSelect = null;

    /**
     * These static fields are shared by every instance of this fragment and are reassigned on each
     * onCreateView, so the last view created owns them.
     */
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    static Context context;
    private static ProgressDialog dialog;
    private static View view;
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Table name handed to Utils.getRetrofitError so that send errors are reported against waste
     * collections.
     */
    private static String table = "waste_collections";

    public CustomEditText editQuantity;
    private static RadioButton radioHasMissingBagsYes;
    private static RadioButton radioHasMissingBagsNot;
    private RadioGroup radioGroupHasMissingBags;

    private Button btnNewWasteCollection;
    private Button btnFinishWasteCollection;
    private Button btnBackNewWasteCollection;

    /**
     * The record being built. It is replaced by a clone when editing, by the server result after
     * saveSuccess, and set to null by saveFinish.
     */
    WasteCollection newWasteCollection = new WasteCollection();

    /**
     * Set by a button click just before saveNewWasteCollection and read later in the asynchronous
     * send reply, so it must keep its value until that reply arrives.
     */
    private static boolean FINISH_WASTE_COLLECTION;
    private TextView txtCompany;
    private TextView txtArea;
    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;
    private TextView txtTitleLoc3;
    private LinearLayout llTitleLoc3;
    private TextView txtTitleLoc4;
    private LinearLayout llTitleLoc4;
    public TextView txtWasteCollectionAssetUse;
    public TextView txtWasteCollectionAssetUseWeight;
    public TextView txtOperator;
    public TextView txtWaste;
    public TextView txtWasteType;
    public TextView txtWasteDangerousness;
    public TextView txtHasWasteCollectionSeals;
    private ScrollView scrollView;
    private View infoLoc1View;
    private View infoLoc2View;
    private View infoLoc3View;
    private View infoLoc4View;
    /**
     * Only one tooltip is kept at a time; it is dismissed on scroll, when another info icon is
     * tapped, and when the waste is cleared.
     */
    private Tooltip tooltip;

    /**
     * Decodes the Waste JSON that the picker returns in the WASTE extra.
     */
    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only logs; all setup happens in onCreateView, because the views are rebuilt each time
        // this fragment returns from the back stack.
        MivirioLog.i(TAG, "onCreate>>>>");

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // The inflated view is kept in a static field because clearTextView, validateClearButton
        // and clearAutocompleteWaste look up child views through it.
        view = inflater.inflate(R.layout.fragment_tab_new_waste_collection, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_waste_collection");

        // The context is assigned inside the call, so it is set before setFields uses
        // context.getString.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        // The session user must be loaded before setFields, which writes it into the operator
        // field, and before the company text is set below.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Binds every view field. prepareRecyclerView and the setText calls below would fail on
        // null views if this ran later.
        setFields(view);

        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_collect), PermissionUserGroupDevice.MENU_NEW_WASTE);

        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        // Wires the waste field to open the picker. It is called again each time the view is
        // recreated.
        prepareRecyclerView();

        txtCompany.setText(sessionUser.getCompany().toString());

        btnNewWasteCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);

                // False means the reply keeps the form open for further edits through saveSuccess.
                FINISH_WASTE_COLLECTION = false;
                saveNewWasteCollection();
            }
        });

        btnFinishWasteCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);

                // Finishing is refused while no collection has been saved yet, or while the parent
                // has an appointment type selected. In either case a message is shown and nothing
                // is sent.
                if (NewWasteCollectionFragment.wasteCollection == null) {
                    Toast.makeText(context, context.getString(R.string.wert_create_collection), Toast.LENGTH_LONG).show();
                } else if (NewWasteCollectionFragment.maintAppointmentTypeSelected != null) {
                    Toast.makeText(context, context.getString(R.string.wert_finalize_waste_collection_appointment), Toast.LENGTH_LONG).show();
                } else {
                    // True makes the send reply call saveFinish, which closes this form.
                    FINISH_WASTE_COLLECTION = true;
                    saveNewWasteCollection();
                }
            }
        });

        // Takes the list's asset use only when this instance has none yet, so a value already set
        // on this instance survives the view being rebuilt.
        if (wasteCollectionAssetUseSelected == null && WasteCollectionListFragment.wasteCollectionAssetUseSelected != null){
            this.wasteCollectionAssetUseSelected = WasteCollectionListFragment.wasteCollectionAssetUseSelected;
        }

        // Editing works on a clone, so the shared record changes only when the server answers.
        // prepareData clears the edit flag, so this loading happens once and does not overwrite
        // later changes on return from the picker.
        if (NewWasteCollectionFragment.wasteCollection != null && NewWasteCollectionFragment.prepareDataToEdit) {
            this.newWasteCollection = NewWasteCollectionFragment.wasteCollection.cloneWasteCollection();
            prepareData();
        }

        // The location chosen in the list goes into the slot matching its level. Any level other
        // than fourth, third or second is treated as first.
        if (WasteCollectionListFragment.locationWasteCollectionSelected != null) {
            if (WasteCollectionListFragment.locationWasteCollectionSelected.getLocType() == Location.FOURTH_LOC) {
                this.locations4Select = WasteCollectionListFragment.locationWasteCollectionSelected;

            } else if (WasteCollectionListFragment.locationWasteCollectionSelected.getLocType() == Location.THIRD_LOC) {
                this.locations3Select = WasteCollectionListFragment.locationWasteCollectionSelected;

            } else if (WasteCollectionListFragment.locationWasteCollectionSelected.getLocType() == Location.SECOND_LOC) {
                this.locations2Select = WasteCollectionListFragment.locationWasteCollectionSelected;

            } else {
                this.locations1Select = WasteCollectionListFragment.locationWasteCollectionSelected;
            }
        }

        // Runs last, so that it can fill the parent levels and the area from whichever selections
        // the steps above produced.
        fillAutomaticTextRecyclerView();

        return view;
    }


    private void transactionRecyclerView(Fragment fragment, String tag) {
        // Replaces the collection frame with the picker and adds it to the back stack. Pressing
        // back pops it and rebuilds this fragment's view through onCreateView.
        getFragmentManager().beginTransaction().replace(R.id.fragment_frame_layout_waste_collecion, fragment, tag).addToBackStack(tag).commit();
    }


    /**
     * Snapshots the current selections as the waste picker's filter. The asset use group id is
     * added only when an asset use is selected, otherwise it stays unset.
     */
    private FilterRecyclerView getFilterRecyclerView(){
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setArea(areaSelect);
        filterRecyclerView.setFirstLoc(locations1Select);
        filterRecyclerView.setSecondLoc(locations2Select);
        filterRecyclerView.setThirdLoc(locations3Select);
        filterRecyclerView.setThirdLoc(locations3Select);
        filterRecyclerView.setFourthLoc(locations4Select);
        if(wasteCollectionAssetUseSelected!=null){
            filterRecyclerView.setWasteCollectionGroupId(wasteCollectionAssetUseSelected.getWasteCollectionGroupId());
        }
        return filterRecyclerView;
    }

    /**
     * Only the waste field gets a picker. It is opened with this fragment as target and request
     * code RECYCLER_VIEW_WASTE, and onActivityResult matches that code.
     */
    private void prepareRecyclerView() {

        txtWaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);

                ListViewWaste listViewWaste = new ListViewWaste();
                listViewWaste.setFilterRecyclerView(getFilterRecyclerView());
                listViewWaste.setTargetFragment(TabNewWasteCollectionFragment.this, TablesFieldsNames.RECYCLER_VIEW_WASTE);
                transactionRecyclerView(listViewWaste, ListViewWaste.getTAG());
            }
        });
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh only stops the spinner; nothing is reloaded.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        txtCompany = (TextView) view.findViewById(R.id.txt_company);
        txtArea = (TextView) view.findViewById(R.id.txt_area);
        txtLoc1 = (TextView) view.findViewById(R.id.txt_location_1);
        txtLoc2 = (TextView) view.findViewById(R.id.txt_location_2);
        txtTitleLoc3 = (TextView) view.findViewById(R.id.txt_title_location_3);
        llTitleLoc3 = (LinearLayout) view.findViewById(R.id.ll_location_3);
        txtLoc3 = (TextView) view.findViewById(R.id.txt_location_3);
        txtTitleLoc4 = (TextView) view.findViewById(R.id.txt_title_location_4);
        llTitleLoc4 = (LinearLayout) view.findViewById(R.id.ll_location_4);
        txtLoc4 = (TextView) view.findViewById(R.id.txt_location_4);

        txtWasteCollectionAssetUse = (TextView) view.findViewById(R.id.txt_waste_collection_asset_use);
        txtWasteCollectionAssetUseWeight = (TextView) view.findViewById(R.id.txt_weight);
        txtOperator = (TextView) view.findViewById(R.id.txt_operator);
        // The operator is always the signed-in user and is shown read-only here.
        if (sessionUser != null) {
            txtOperator.setText(sessionUser.toString());
        }
        txtWaste = (TextView) view.findViewById(R.id.txt_waste);
        // The clear icon starts hidden and appears only once a waste is chosen, through
        // validateClearButton.
        clearTextView(R.id.clear_waste);
        Utils.enableClearTextView(view, R.id.clear_waste, true);
        txtWasteType = (TextView) view.findViewById(R.id.txt_waste_type);
        txtWasteDangerousness = (TextView) view.findViewById(R.id.txt_waste_dangerousness);
        txtHasWasteCollectionSeals = (TextView) view.findViewById(R.id.txt_has_waste_collection_seals);

        editQuantity = (CustomEditText) view.findViewById(R.id.edit_quantity);
        radioGroupHasMissingBags = (RadioGroup) view.findViewById(R.id.group_has_missing_bags);
        radioHasMissingBagsYes = (RadioButton) view.findViewById(R.id.radio_has_missing_bags_yes);
        radioHasMissingBagsNot = (RadioButton) view.findViewById(R.id.radio_has_missing_bags_not);

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view_waste_cart);

        btnNewWasteCollection = (Button) view.findViewById(R.id.btn_new_record_save);
        // The layout's clear button is reused here as the conclude button. configFields shows it
        // only when a saved collection exists.
        btnFinishWasteCollection = (Button) view.findViewById(R.id.btn_clear_record);
        btnFinishWasteCollection.setText(context.getString(R.string.wert_conclude));
        btnBackNewWasteCollection = (Button) view.findViewById(R.id.btn_new_record_cancel);
        // No cancel button is offered on this tab.
        btnBackNewWasteCollection.setVisibility(View.GONE);


        infoLoc1View = view.findViewById(R.id.tooltip_loc1);
        infoLoc2View = view.findViewById(R.id.tooltip_loc2);
        infoLoc3View = view.findViewById(R.id.tooltip_loc3);
        infoLoc4View = view.findViewById(R.id.tooltip_loc4);
        // The info icons stay hidden until validateClearButton finds a selection on their level.
        infoLoc1View.setVisibility(View.GONE);
        infoLoc2View.setVisibility(View.GONE);
        infoLoc3View.setVisibility(View.GONE);
        infoLoc4View.setVisibility(View.GONE);

        // Each icon first dismisses any open tooltip, then shows the code and address of its own
        // level above the tapped view.
        infoLoc1View.setOnClickListener(v -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, v, validateTooltip(LOC1), Gravity.TOP);
        });

        infoLoc2View.setOnClickListener(v -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, v, validateTooltip(LOC2), Gravity.TOP);
        });

        infoLoc3View.setOnClickListener(v -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, v, validateTooltip(LOC3), Gravity.TOP);
        });

        infoLoc4View.setOnClickListener(v -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, v, validateTooltip(LOC4), Gravity.TOP);
        });

        // A scroll would leave the tooltip detached from its anchor, so any scroll closes it.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (tooltip != null)
                tooltip.dismiss();
        });

        // The third and fourth location rows start hidden. configFields shows them only when the
        // area's settings require those levels.
        txtTitleLoc3.setVisibility(View.GONE);
        llTitleLoc3.setVisibility(View.GONE);
        txtLoc3.setVisibility(View.GONE);
        txtTitleLoc4.setVisibility(View.GONE);
        llTitleLoc4.setVisibility(View.GONE);
        txtLoc4.setVisibility(View.GONE);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            sendData();
        }
    }

    @Override
    public void sendData() {
        // A fresh sign-in is requested first, and the collection is sent only inside its success
        // callback.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendWasteCollection(newWasteCollection, new MivirioCallbacksClass<WasteCollection>() {
                        @Override
                        public void onResponse(WasteCollection object) {
                            Utils.dialogDismiss(dialog);

                            // A save counts as successful only if a record came back with a server
                            // id and an empty meta-errors text. Anything else opens an error
                            // dialog showing the meta errors, or empty text when nothing was
                            // returned.
                            if (object != null && object.getId() != null && object.getMetaErrors().equals("")) {
                                try {
                                    if (FINISH_WASTE_COLLECTION) {
                                        saveFinish(object);
                                    } else {
                                        saveSuccess(object);
                                    }
                                } catch (Exception e) {
                                    // An exception while closing or updating the form is shown to
                                    // the user instead of being rethrown from the callback.
                                    Utils.errorShows(e);
                                }
                            } else {
                                Utils.createDialog(context, context.getString(R.string.wert_error), object != null ? object.getMetaErrors() : "", context.getString(R.string.wert_ok), null);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    // If sign-in reports no success, the wait dialog is closed without any
                    // message.
                    Utils.dialogDismiss(dialog);
                }

            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    public void saveSuccess(WasteCollection result) {
        // The server's record becomes both the shared edit record and this form's record, so a
        // later save sends an update carrying its id.
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        NewWasteCollectionFragment.wasteCollection = result;
        newWasteCollection = result;
        // True lets configFields enable the seals tab, now that the shared record has an id.
        configFields(true);
    }

    /**
     * Clears both references so that no edit state survives, removes the parent and this tab by
     * tag, pops the back stack and opens a new collection list.
     */
    public void saveFinish(WasteCollection result) {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        NewWasteCollectionFragment.wasteCollection = null;
        newWasteCollection = null;
        ((MainActivity) getActivity()).removeFragment("NewWasteCollectionFragment");
        ((MainActivity) getActivity()).removeFragment(TAG);
        ((MainActivity) getActivity()).getFragmentManager().popBackStack();
        ((MainActivity) getActivity()).showFragment(new WasteCollectionListFragment(), "WasteCollectionListFragment");
    }

    /**
     * Builds the text as code, a break tag, the address label, then a space and the address, and
     * passes it through Utils.stripHtml. For example, code "A1" and address "Main St" give
     * "A1<br/>" followed by the label and " Main St" before stripping. An unselected level gives
     * empty text, and a null code or address is left out.
     */
    private String validateTooltip(int loc) {
        String txt = "";
        switch (loc) {
            case LOC1:
                if (locations1Select != null) {
                    if (locations1Select.getCode() != null) {
                        txt += locations1Select.getCode();
                    }
                    txt += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations1Select.getAddress() != null) {
                        txt += " " + locations1Select.getAddress();
                    }
                }
                break;
            case LOC2:
                if (locations2Select != null) {
                    if (locations2Select.getCode() != null) {
                        txt += locations2Select.getCode();
                    }
                    txt += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations2Select.getAddress() != null) {
                        txt += " " + locations2Select.getAddress();
                    }
                }
                break;
            case LOC3:
                if (locations3Select != null) {
                    if (locations3Select.getCode() != null) {
                        txt += locations3Select.getCode();
                    }
                    txt += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations3Select.getAddress() != null) {
                        txt += " " + locations3Select.getAddress();
                    }
                }
                break;
            case LOC4:
                if (locations4Select != null) {
                    if (locations4Select.getCode() != null) {
                        txt += locations4Select.getCode();
                    }
                    txt += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations4Select.getAddress() != null) {
                        txt += " " + locations4Select.getAddress();
                    }
                }
                break;
        }

        return Utils.stripHtml(txt);
    }

    /**
     * Updates the form to match the current selections. replaceFor controls whether the seals
     * tab's enabled state may be changed.
     */
    public void configFields(boolean replaceFor) {
        try {
            Integer areaId = null;
            if (areaSelect != null) {
                areaId = areaSelect.getId();
            }

            // With no area selected, the setting is looked up with a null area id. The rows are
            // only ever made visible here and never hidden again.
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaId)) {
                txtTitleLoc3.setVisibility(View.VISIBLE);
                llTitleLoc3.setVisibility(View.VISIBLE);
                txtLoc3.setVisibility(View.VISIBLE);
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaId)) {
                txtTitleLoc4.setVisibility(View.VISIBLE);
                llTitleLoc4.setVisibility(View.VISIBLE);
                txtLoc4.setVisibility(View.VISIBLE);
            }

            if (wasteSelect != null) {
                if (wasteSelect.getWasteType() != null){
                    txtWasteType.setText(wasteSelect.getWasteType().toString());
                    // The seals tab is taken as the second child of the parent's tab strip, which
                    // is the first child of tabLayout.
                    LinearLayout linearLayout = (LinearLayout) NewWasteCollectionFragment.tabLayout.getChildAt(0);
                    if (wasteSelect.getWasteType().getHasSeals()) {
                        txtHasWasteCollectionSeals.setText(R.string.wert_yes);
                        // The seals tab is enabled only when replaceFor is true and the shared
                        // record already has a server id, so seals can be added only to a saved
                        // collection.
                        if (replaceFor && NewWasteCollectionFragment.wasteCollection != null && NewWasteCollectionFragment.wasteCollection.getId() != null) {
                            if (linearLayout != null && linearLayout.getChildAt(1) != null) {
                                linearLayout.getChildAt(1).setEnabled(true);
                                linearLayout.getChildAt(1).setAlpha(1);
                            }
                        }

                    } else {
                        txtHasWasteCollectionSeals.setText(R.string.wert_not);

                        // For a waste type without seals, the tab is dimmed to half opacity and
                        // disabled, but only when replaceFor is true.
                        if (replaceFor) {
                            if (linearLayout != null && linearLayout.getChildAt(1) != null) {
                                linearLayout.getChildAt(1).setEnabled(false);
                                linearLayout.getChildAt(1).setAlpha((float) 0.5);
                            }
                        }
                    }

                }

                if (wasteSelect.getWasteDangerousness() != null){
                    txtWasteDangerousness.setText(wasteSelect.getWasteDangerousness().toString());
                }
            }

            // The conclude button is visible exactly while a shared saved collection exists.
            if (NewWasteCollectionFragment.wasteCollection != null) {
                btnFinishWasteCollection.setVisibility(View.VISIBLE);
            } else {
                btnFinishWasteCollection.setVisibility(View.GONE);
            }

            if (newWasteCollection.getId() != null) {
                ((MainActivity) getActivity()).setActionBarTitle(newWasteCollection.toString(), PermissionUserGroupDevice.MENU_NEW_WASTE);
            }

            // Lets the parent fragment update its own layout after these changes.
            NewWasteCollectionFragment.configLayout();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Fills the form from the selections, going from level 1 down to level 4. Deeper levels
     * overwrite the area and the parent levels, so the deepest selection wins. For example, if
     * only a fourth-level location is picked, it fills level 4, the area, level 3 from
     * getLocation, level 2 from getLocationLocation and level 1 from getFirstLoc.
     */
    public void fillAutomaticTextRecyclerView() {
        try {

            // AREA
            if (this.areaSelect != null){
                txtArea.setText(this.areaSelect.toString());
            }

            // LOC 1
            if (locations1Select != null) {
                txtLoc1.setText(this.locations1Select.toString());
                // The area is taken from the location only when no area has been chosen yet.
                if (locations1Select.getAreaId() != null) {
                    if (this.areaSelect != null) {
                        txtArea.setText(this.areaSelect.toString());
                    }else{
                        if (locations1Select.getArea() != null) {
                            txtArea.setText(locations1Select.getArea().toString());
                            this.areaSelect = locations1Select.getArea();
                        }
                    }
                }
            }

            // LOC 2
            if (locations2Select != null) {
                txtLoc2.setText(this.locations2Select.toString());
                if (locations2Select.getAreaId() != null) {
                    if (this.areaSelect != null) {
                        txtArea.setText(this.areaSelect.toString());
                    } else {
                        if (locations2Select.getArea() != null) {
                            txtArea.setText(locations2Select.getArea().toString());
                            this.areaSelect = locations2Select.getArea();
                        }
                    }
                }
                if (locations2Select.getLocationId() != null) {
                    // Offline, the first level is always reloaded from the local database by the
                    // parent id, replacing any current value. Online, an existing first level is
                    // kept, and the parent embedded in the location is used only when none is set.
                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                    }
                    if (locations1Select != null) {
                        txtLoc1.setText(this.locations1Select.toString());
                    } else {
                        if (locations2Select.getLocation() != null) {
                            txtLoc1.setText(locations2Select.getLocation().toString());
                            this.locations1Select = locations2Select.getLocation();
                        }
                    }
                }
            }

            // LOC 3
            if (locations3Select != null) {
                txtLoc3.setText(locations3Select.toString());
                // Unlike levels 1 and 2, a third-level location always overrides the chosen area
                // when it carries one.
                if (locations3Select.getArea() != null) {
                    txtArea.setText(locations3Select.getArea().toString());
                    this.areaSelect = locations3Select.getArea();
                }
                if (locations3Select.getLocation() != null) {
                    txtLoc2.setText(locations3Select.getLocation().toString());
                    this.locations2Select = locations3Select.getLocation();
                    // The grandparent is read only when the parent is present, so a missing parent
                    // leaves levels 1 and 2 untouched.
                    if (locations3Select.getLocationLocation() != null) {
                        txtLoc1.setText(locations3Select.getLocationLocation().toString());
                        this.locations1Select = locations3Select.getLocationLocation();
                    }
                }
            }

            // LOC 4
            if (locations4Select != null) {
                txtLoc4.setText(locations4Select.toString());
                if (locations4Select.getArea() != null) {
                    txtArea.setText(locations4Select.getArea().toString());
                    this.areaSelect = locations4Select.getArea();
                }
                if (locations4Select.getLocation() != null) {
                    txtLoc3.setText(locations4Select.getLocation().toString());
                    this.locations3Select = locations4Select.getLocation();
                    if (locations4Select.getLocationLocation() != null) {
                        txtLoc2.setText(locations4Select.getLocationLocation().toString());
                        this.locations2Select = locations4Select.getLocationLocation();
                    }
                    // getFirstLoc is checked inside the parent check, so without a parent the
                    // first level is not set from this location.
                    if (locations4Select.getFirstLoc() != null) {
                        txtLoc1.setText(locations4Select.getFirstLoc().toString());
                        this.locations1Select = locations4Select.getFirstLoc();
                    }
                }
            }

            // WASTE COLLECTION ASSET USE
            if (wasteCollectionAssetUseSelected != null){
                txtWasteCollectionAssetUse.setText(wasteCollectionAssetUseSelected.toString());
                if(wasteCollectionAssetUseSelected.getAsset()!=null){
                    if (wasteCollectionAssetUseSelected.getAsset().getAssetWeight() != null){
                        // The weight is shown only when both the asset and its weight exist;
                        // otherwise the weight text is left as it was.
                        txtWasteCollectionAssetUseWeight.setText(wasteCollectionAssetUseSelected.getAsset().getAssetWeight());
                    }
                }
            }

            // WASTE SELECTED
            if (wasteSelect != null) {
                txtWaste.setText(wasteSelect.toString());
            }

            // Shows the info icons and the clear icon that match the current selections.
            validateClearButton();

            // False leaves the seals tab's enabled state unchanged during a plain refill.
            configFields(false);

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    private void saveNewWasteCollection() {
        // A fresh record is started unless the current one has a server id. An unsaved draft is
        // therefore rebuilt from the form each time, while an edited record keeps any fields that
        // are not overwritten below.
        if (newWasteCollection == null || (newWasteCollection != null && newWasteCollection.getId() == null)) {
            newWasteCollection = new WasteCollection();
        }

        // Each selection is copied as both object and id only when present, so a cleared selection
        // does not remove a value from an edited record.
        if (sessionUser != null) {
            newWasteCollection.setUser(sessionUser);
            newWasteCollection.setUserId(sessionUser.getId());
            newWasteCollection.setCompany(sessionUser.getCompany());
        }

        if (this.areaSelect != null) {
            newWasteCollection.setArea(this.areaSelect);
            newWasteCollection.setAreaId(this.areaSelect.getId());
        }

        if (this.locations1Select != null) {
            newWasteCollection.setFirstLoc(this.locations1Select);
            newWasteCollection.setFirstLocId(this.locations1Select.getId());
        }

        if (this.locations2Select != null) {
            newWasteCollection.setSecondLoc(this.locations2Select);
            newWasteCollection.setSecondLocId(this.locations2Select.getId());
        }

        if (this.locations3Select != null) {
            newWasteCollection.setThirdLoc(this.locations3Select);
            newWasteCollection.setThirdLocId(this.locations3Select.getId());
        }

        if (this.locations4Select != null) {
            newWasteCollection.setFourthLoc(this.locations4Select);
            newWasteCollection.setFourthLocId(this.locations4Select.getId());
        }

        if (this.wasteCollectionAssetUseSelected != null) {
            newWasteCollection.setWasteCollectionAssetUse(this.wasteCollectionAssetUseSelected);
            newWasteCollection.setWasteCollectionAssetUseId(this.wasteCollectionAssetUseSelected.getId());
        }

        if (wasteSelect != null) {
            newWasteCollection.setWaste(wasteSelect);
            newWasteCollection.setWasteId(wasteSelect.getId());
            if (wasteSelect.getWasteType() != null){
                newWasteCollection.setWasteType(wasteSelect.getWasteType());
                newWasteCollection.setWasteTypeId(wasteSelect.getWasteType().getId());
            }
        }

        // A number that does not parse shows an error and the collection is not sent.
        try {
            // An empty quantity is skipped here and then rejected by validateFormInput. Input such
            // as "3a" makes parseInt throw.
            if (!editQuantity.getText().toString().isEmpty()) {
                newWasteCollection.setBagsQuantity(Integer.parseInt(editQuantity.getText().toString()));
            }

        } catch (Exception e) {
            Utils.errorShows(e);
            editQuantity.setError(getString(R.string.wert_invalid_value));
            return;
        }

        // If neither radio button is checked, the answer counts as No.
        int checkedId = radioGroupHasMissingBags.getCheckedRadioButtonId();
        if (checkedId == R.id.radio_has_missing_bags_yes) {
            newWasteCollection.setHasMissingBags(true);
        }else{
            newWasteCollection.setHasMissingBags(false);
        }

        // The collect date is reset to the current time on every save, including edits, and
        // needSync marks the record as not yet synchronised.
        newWasteCollection.setCollectDate(DateTime.now().toString());
        newWasteCollection.setNeedSync(true);

        if (validateFormInput()) {
            // When the saved record's waste type has seals but the newly chosen type does not, the
            // user must confirm before sending. In every other case, including the first save, the
            // record is sent directly.
            if (newWasteCollection.getWasteType()!=null && NewWasteCollectionFragment.wasteCollection!=null &&
                    NewWasteCollectionFragment.wasteCollection.getWasteType()!=null){
                if(!newWasteCollection.getWasteType().getHasSeals() && NewWasteCollectionFragment.wasteCollection.getWasteType().getHasSeals()){
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                    builder.setTitle(context.getString(R.string.wert_alert));
                    builder.setMessage(context.getString(R.string.wert_no_need_to_collect_seals));
                    builder.setPositiveButton(context.getString(R.string.wert_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkOnlineMode();
                        }
                    });
                    // Choosing No closes the dialog and sends nothing, so the form stays as it is.
                    builder.setNegativeButton(context.getString(R.string.wert_not), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    builder.create().show();
                }else{
                    checkOnlineMode();
                }
            }else{
                checkOnlineMode();
            }
        }
    }

    /**
     * Clears the old errors, then checks both fields so that both errors can show at once. When
     * both fail, focus ends on the quantity field because it asks for focus last.
     */
    private boolean validateFormInput() {
        boolean ret = true;
        txtWaste.setError(null);
        editQuantity.setError(null);
        // A waste counts as chosen only if the field has text and a Waste object is selected.
        if (txtWaste.getText().toString().isEmpty() || wasteSelect==null) {
            txtWaste.setError(getString(R.string.wert_required_field));
            txtWaste.requestFocus();
            ret = false;
        }

        if (editQuantity.getText().toString().isEmpty()) {
            editQuantity.setError(getString(R.string.wert_required_field));
            editQuantity.requestFocus();
            ret = false;
        }

        return ret;
    }

    /**
     * Reveals the info icon for each selected location level, and the clear icon for the waste.
     * Icons are only shown here, never hidden.
     */
    private void validateClearButton() {
        if (locations1Select != null) {
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc1);
        }
        if (locations2Select != null) {
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc2);
        }
        if (locations3Select != null) {
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc3);
        }
        if (locations4Select != null) {
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc4);
        }
        if (wasteSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_waste);
        }
    }

    private void clearTextView(final int viewId) {
        // Looks the icon up through the static view, so it must run after the view has been
        // inflated. Only the waste clear icon has an action.
        final View v = view.findViewById(viewId);
        v.setVisibility(View.GONE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewId == R.id.clear_waste) {
                    clearAutocompleteWaste();
                }
            }
        });
    }

    /**
     * Empties the waste and its derived texts and drops the selection, so validateFormInput will
     * then fail on the waste. The seals tab state is left unchanged.
     */
    public void clearAutocompleteWaste() {
        txtWaste.setText("");
        txtWasteType.setText("");
        txtWasteDangerousness.setText("");
        txtHasWasteCollectionSeals.setText("");
        wasteSelect = null;

        if (tooltip != null) {
            tooltip.dismiss();
        }

        Utils.goneClearTextView(view, R.id.clear_waste);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request code, result code and intent.
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);

        // ------- QR INTEGRATION
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);


        // A waste is accepted only for RESULT_OK on the picker's request code with a waste_id
        // extra. It is decoded from the WASTE JSON only when online and the extra is present;
        // offline the id is logged but the selection is unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == TablesFieldsNames.RECYCLER_VIEW_WASTE) {
            if (data.hasExtra("waste_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> WASTE_ID..." + data.getExtras().getInt("waste_id"));
                    if (MivirioApplication.isOnline() && data.hasExtra("WASTE")) {
                        this.wasteSelect  = gson.fromJson(data.getExtras().getString("WASTE"), Waste.class);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }
        // Nothing here updates the views. The new waste is shown when the rebuilt view runs
        // fillAutomaticTextRecyclerView in onCreateView.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads a saved record's values into the selections and fields. Records without a server id
     * are ignored.
     */
    void prepareData() {

        if (newWasteCollection == null) {
            return;
        }

        if (newWasteCollection.getId() == null) {
            return;
        }

        // Clears the shared edit flag, so this loading is not repeated the next time the view is
        // built.
        NewWasteCollectionFragment.setPrepareDataToEdit(false);
        if (newWasteCollection.getArea() != null) {
            this.areaSelect = newWasteCollection.getArea();
        }

        if (newWasteCollection.getFirstLoc() != null) {
            this.locations1Select = newWasteCollection.getFirstLoc();
        }

        if (newWasteCollection.getSecondLoc() != null) {
            this.locations2Select = newWasteCollection.getSecondLoc();
        }

        if (newWasteCollection.getThirdLoc() != null) {
            this.locations3Select = newWasteCollection.getThirdLoc();
        }

        if (newWasteCollection.getFourthLoc() != null) {
            this.locations4Select = newWasteCollection.getFourthLoc();
        }

        // The list's asset use object is preferred when its id equals the record's, and
        // Objects.equals also matches two null ids. Otherwise the record's own asset use is used.
        if (newWasteCollection.getWasteCollectionAssetUse() != null) {
            if (WasteCollectionListFragment.wasteCollectionAssetUseSelected != null &&
                    Objects.equals(newWasteCollection.getWasteCollectionAssetUseId(), WasteCollectionListFragment.wasteCollectionAssetUseSelected.getId())) {
                this.wasteCollectionAssetUseSelected = WasteCollectionListFragment.wasteCollectionAssetUseSelected;
            } else {
                this.wasteCollectionAssetUseSelected = newWasteCollection.getWasteCollectionAssetUse();
            }
        }

        if (newWasteCollection.getWaste() != null) {
            this.wasteSelect = newWasteCollection.getWaste();
        }

        if (newWasteCollection.getWasteType() != null){
            txtWasteType.setText(newWasteCollection.getWasteType().toString());
            LinearLayout linearLayout = (LinearLayout) NewWasteCollectionFragment.tabLayout.getChildAt(0);
            // Here the seals tab is enabled whenever a shared record exists, without the id check
            // made in configFields, and it is disabled for a type without seals.
            if (newWasteCollection.getWasteType().getHasSeals()) {
                txtHasWasteCollectionSeals.setText(R.string.wert_yes);
                if (NewWasteCollectionFragment.wasteCollection != null) {
                    if (linearLayout != null && linearLayout.getChildAt(1) != null) {
                        linearLayout.getChildAt(1).setEnabled(true);
                        linearLayout.getChildAt(1).setAlpha(1);
                    }
                }

            } else {
                txtHasWasteCollectionSeals.setText(R.string.wert_not);
                if (linearLayout != null && linearLayout.getChildAt(1) != null) {
                    linearLayout.getChildAt(1).setEnabled(false);
                    linearLayout.getChildAt(1).setAlpha((float) 0.5);
                }
            }
        }

        if (newWasteCollection.getWasteDangerousness() != null){
            txtWasteDangerousness.setText(newWasteCollection.getWasteDangerousness().toString());
        }

        // The quantity is written back as text, so saving again parses the same number.
        if (newWasteCollection.getBagsQuantity() != null){
            editQuantity.setText(newWasteCollection.getBagsQuantity().toString());
        }

        // A null missing-bags value shows as No, which matches how saveNewWasteCollection reads an
        // unchecked group.
        if (newWasteCollection.getHasMissingBags() != null && newWasteCollection.getHasMissingBags()){
            radioHasMissingBagsYes.setChecked(true);
            radioHasMissingBagsNot.setChecked(false);
        }else{
            radioHasMissingBagsYes.setChecked(false);
            radioHasMissingBagsNot.setChecked(true);
        }

    }
}
