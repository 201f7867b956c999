/*
 * Builds and submits a form for a new Tag record. The form can stand alone, or be opened from a
 * checklist activity or a simple checklist activity, which prefill and lock the area, locations,
 * asset and description. Each lookup field opens a list fragment as this fragment's target, and
 * the picked item comes back through onActivityResult into a *Select field.
 * fillAutomaticTextRecyclerView writes those fields back into the widgets, derives parent
 * locations and the area, and applies the chosen tag type's HIDE rules. save() checks the type's
 * MANDATORY rules, copies the selections into newRecord and calls checkOnlineMode, which either
 * signs in and posts the record or stores it locally and tries to sync it. After a successful
 * save, clearForm empties the form and, when a checklist opened it, pops this fragment and reports
 * back to the target.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Calendar;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Tag;
import com.mivirio.wert.models.TagAnomaly;
import com.mivirio.wert.models.TagFont;
import com.mivirio.wert.models.TagPriority;
import com.mivirio.wert.models.TagRelation;
import com.mivirio.wert.models.TagTpm;
import com.mivirio.wert.models.TagType;
import com.mivirio.wert.models.TagTypeValueField;
import com.mivirio.wert.models.TagTypification;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.ListViewCalendar;
import com.mivirio.wert.views.recyclers.ListViewEmployee;
import com.mivirio.wert.views.recyclers.ListViewEmployeeTeam;
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.mivirio.wert.views.recyclers.ListViewMaintServiceNature;
import com.mivirio.wert.views.recyclers.ListViewMaintServiceType;
import com.mivirio.wert.views.recyclers.ListViewMaintSubject;
import com.mivirio.wert.views.recyclers.ListViewTagAnomaly;
import com.mivirio.wert.views.recyclers.ListViewTagFont;
import com.mivirio.wert.views.recyclers.ListViewTagPriority;
import com.mivirio.wert.views.recyclers.ListViewTagRelation;
import com.mivirio.wert.views.recyclers.ListViewTagTpm;
import com.mivirio.wert.views.recyclers.ListViewTagType;
import com.mivirio.wert.views.recyclers.ListViewTagTypification;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * setFields, checkOnlineMode and sendData are the overrides of the implemented interface, and this
 * class drives each of them itself: onCreateView calls setFields on every view build, save() calls
 * checkOnlineMode once validation passes, and checkOnlineMode calls sendData in online mode.
 */
public class NewTagFragment extends Fragment implements InterfaceMivirio {

    /**
     * Passed to the analytics helper as the screen name in onCreateView and used as the log tag
     * for every log line in onActivityResult.
     */
    public static final String TAG = "NewTagFragment";
    /**
     * Unlike the other widgets this one is public, but setFields rebinds it to the new layout in
     * the same way, so a reference held elsewhere points to a discarded view after a rebuild.
     */
    public TextView txtAsset;

    /**
     * Loading indicator for getAsset. Each call creates a new one, and each path in getAsset hides
     * it: the early return without a connection, the response callback and the failure callback.
     */
    private ViewDialog viewDialog;
    /**
     * Set through setChecklist before the fragment is shown. With _checklistActivity it selects
     * the checklist branch of onCreateView, and save() copies its working shift id into newRecord.
     */
    private Checklist _checklist = null;
    /**
     * Besides giving newRecord its checklist activity id, a non-null value sends pickers to the
     * checklist frame in transactionRecyclerView and makes clearForm close the fragment after a
     * save.
     */
    private ChecklistActivity _checklistActivity = null;
    /**
     * Decodes the JSON strings that pickers return in online mode. For example, the "tag_type"
     * extra becomes a TagType without a database lookup.
     */
    Gson gson = new Gson();
    /**
     * Static, so every instance shares the helper last assigned in onCreateView. All offline
     * lookups by id, the settings reads in save() and the local store in checkOnlineMode go
     * through it.
     */
    static DatabaseHelper databaseHelper;
    private Button btnNewTag, btnCancelRecord, btnClearRecord;
    /**
     * Progress dialog shown by checkOnlineMode in online mode. The callbacks in sendData dismiss
     * it through Utils.dialogDismiss.
     */
    private ProgressDialog dialog;
    /**
     * Root view. clearTextView, validateClearButton and the Utils clear/tooltip helpers
     * look up children through this field, not through a parameter. It must be assigned before
     * setFields runs.
     */
    private View view;
    /**
     * These widgets are fields, like view. setFields rebinds them to the new layout every time
     * onCreateView runs.
     */
    private EditText tagDescription, editRequestorRegistration, editActionTag, editActionTagRecommended, editProgress;

    /**
     * Labels are shown or hidden together with their inputs by the tag type rules in
     * fillAutomaticTextRecyclerView and save(). txtEstFinishAt, txtResolutionDate and
     * txtIdentificationDate both show a picked date and open the date picker when tapped.
     */
    private TextView txtSubjectLabel, txtDescriptionLabel, txtTagFontLabel, txtTagTypificationLabel, txtTagAnomalyLabel,
            txtTagPriorityLabel, txtTagRelationLabel, txtTagTPMLabel, txtCalendarLabel, txtExecutionEmployeeLabel, txtResponsibleEmployeeLabel, txtRequestorRegistrationLabel,
            txtResolutionDate, txtResolutionDateLabel, txtIdentificationDateLabel, txtIdentificationDate, txtProgressLabel, txtEstFinishAtLabel, txtEstFinishAt,
            txtActionTagRecommendedLabel, txtActionTagLabel, txtImpactProcess, txtMaintServiceTypelabel, txtMaintServiceNatureLabel,
            txtEmployeeLabel, txtEmployeeTeamLabel;
    /**
     * Dates, filled only by the date picker. They are reset by clearFields, and also when
     * the selected tag type hides the matching field. This means a hidden date is never copied
     * into newRecord.
     */
    private DateTime resolutionDate, estFinishAt, identificationDate;

    /**
     * Reloaded in each onCreateView. save() reads its employee's area id to look up settings, so a
     * null session user or employee makes save() throw once a type is chosen. The outer catch
     * reports it and nothing is stored.
     */
    SessionUser userLogged;
    /**
     * save() reads only the Yes button: hasImpact is true exactly when it is checked, so a group
     * with neither button checked saves false.
     */
    private RadioGroup radioImpactProcess;
    private RadioButton radioImpactProcessYes, radioImpactProcessNot;

    /**
     * Each of these opens its picker on click and shows the toString() of its *Select field. The
     * mandatory checks in save() test the *Select field, not this text. The employee, team and
     * service nature checks are the exception: they test both.
     */
    private TextView autocompleteTagFont, autocompleteTypeTag,
            autocompleteTagRelation, autocompleteTagAnomaly,
            autocompleteCalendar, autocompleteTagPriority, autocompleteTagTPM,
            autocompleteMaintSubject, autocompleteResponsibleEmployee,
            autocompleteExecutionEmployee, autocompleteTagTypification,
            autocompleteMaintServiceType, autocompleteMaintServiceNature,
            autocompleteEmployee, autocompleteEmployeeTeam;

    /**
     * While this is null, save() runs none of the field checks and refuses to save. Once it is
     * set, its per-field rules decide both which inputs are shown and which ones are required.
     */
    private TagType tagTypeSelect = null;
    private MaintSubject autoMaintSubjectSelect = null;
    private MaintServiceType maintServiceTypeSelect = null;
    private MaintServiceNature maintServiceNatureSelect = null;
    private Employee employeeSelect = null;
    private EmployeeTeam employeeTeamSelect = null;
    private TagFont tagFontSelect = null;
    private TagRelation tagRelationSelect = null;
    private TagTpm tagTpmSelect = null;
    private TagTypification tagTypificationSelect = null;
    private TagAnomaly tagAnomalySelect = null;
    private Calendar calendarSelect = null;
    private TagPriority tagPrioritySelect = null;
    /**
     * Responsible and execution employees are separate selections of the same Employee type. They
     * are filled from the same extras, and onActivityResult tells them apart only by request code.
     */
    private Employee responsibleEmployeeSelect = null;
    private Employee executionEmployeeSelect = null;

    /**
     * Area, the four location levels and the asset form one hierarchy. A checklist, the pickers,
     * getAsset or the upward derivation in fillAutomaticTextRecyclerView fill them, and
     * getFilterRecyclerView passes all of them to every picker.
     */
    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private Asset assetSelect = null;

    /**
     * The hosting activity, set in onCreateView. openDateTimePicker casts it to MainActivity.
     */
    Context context;
    private TextView textCompany;
    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;
    /**
     * Area string read from the DAO in onCreateView. It is passed unchanged into every picker
     * filter.
     */
    String areaUsers;
    private TextView txtArea;
    /**
     * A Tag object filled in by save() and replaced by clearForm after each save. Each id below is
     * written only when its selection exists. So none of those lines removes a value that an
     * earlier save already put on this object.
     */
    Tag newRecord = new Tag();

    /**
     * Table name passed to Utils.getRetrofitError when sign-in or the tag post fails. getAsset
     * passes "assets" instead.
     */
    private static String table = "tags";
    /**
     * Only save() sets these, and only to true, from settings for the user's area with a global
     * fallback. fillAutomaticTextRecyclerView reads them to show or hide the employee, team and
     * service nature fields, so they only change visibility after a save attempt has run the PM
     * checks.
     */
    private boolean MAINT_ORDER_MANDATORY_EMPLOYEE = false, MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM = false, MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE = false;
    /**
     * Rows for location levels 2 to 4. onCreateView and fillAutomaticTextRecyclerView show or
     * remove them depending on which levels a checklist, a first level or an asset provides.
     */
    private TableRow tableRowTextLoc2, tableRowLoc2;
    private TableRow tableRowTextLoc3, tableRowLoc3;
    private TableRow tableRowTextLoc4, tableRowLoc4;

    /**
     * When set, it takes precedence over the checklist pair: onCreateView runs the simple
     * checklist branch, and transactionRecyclerView uses the simple checklist frame.
     */
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;
    /**
     * Static, so every instance sees the value last written. It is set through
     * setExecuteSimpleChecklist, and offline onCreateView reloads it from the database.
     */
    static ExecuteSimpleChecklist _executeSimpleChecklist;

    /**
     * onCreateView reads this on every view build, so it must be set before the fragment is first
     * shown.
     */
    public void setChecklist(Checklist _checklist) {
        this._checklist = _checklist;
    }

    /**
     * Used to set the checklist activity
     */
    public void setChecklistActivity(ChecklistActivity _checklistActivity) {
        // The checklist branch of onCreateView also needs _checklist. Without it the standalone
        // branch runs, yet transactionRecyclerView and clearForm still act on this value alone.
        this._checklistActivity = _checklistActivity;
    }

    /**
     * Enough on its own to select the simple checklist branch. save() copies its id into newRecord
     * as the execute simple checklist activity id.
     */
    public void setSimpleChecklistActivity(ExecuteSimpleChecklistActivity _checklistActivity) {
        this._simpleChecklistActivity = _checklistActivity;
    }

    /**
     * Writes the static field, so the value is shared across instances. Online, onCreateView reads
     * area, locations and asset from the object given here; offline it replaces it with a database
     * copy.
     */
    public void setExecuteSimpleChecklist(ExecuteSimpleChecklist _executeSimpleChecklist) {
        this._executeSimpleChecklist = _executeSimpleChecklist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Runs on first display and again each time a picker is popped off the back stack, because
     * transactionRecyclerView replaces this fragment's view. Selections live in fields and survive
     * the rebuild; widgets are rebound by setFields and refilled by fillAutomaticTextRecyclerView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        try {
            view = inflater.inflate(R.layout.alert_auto_maint_plan_tag, container, false);
        } catch (InflateException e) {
        }
        // Reports this screen to the analytics helper under TAG, with the layout's name as the
        // path.
        Piwik.configMatomo(TAG, this.getActivity(), this.getActivity().getApplication(), "/alert_auto_maint_plan_tag");
        context = this.getActivity();

        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_new_tag), PermissionUserGroupDevice.MENU_CHECKLIST);
        // Helper, session user and area string are read again on every view build, so they reflect
        // the current session when the form comes back from a picker.
        databaseHelper = DatabaseHelper.getHelper(context);
        userLogged = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(databaseHelper);

        // setFields must run before prepareRecyclerView and the branches below, which all use the
        // widgets it binds. It also hides the cancel button, which the checklist branches show
        // again.
        setFields(view);
        prepareRecyclerView();

        // The company name is shown only when a session user with a company exists; otherwise the
        // text view keeps its layout text.
        if (userLogged != null && userLogged.getCompany() != null) {
            this.textCompany.setText(userLogged.getCompany().toString());
        }

        // This branch is checked first, so it wins when a caller sets both kinds of activity.
        // Cancel sends RESULT_OK with an empty intent to the target fragment and pops this
        // fragment, the same result a successful save reports.
        if(_simpleChecklistActivity != null) {
            btnCancelRecord.setVisibility(View.VISIBLE);
            btnCancelRecord.setOnClickListener(view -> {
                Utils.hideKeyboardView(context, view);
                Intent intent = new Intent();
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                getFragmentManager().popBackStack();
            });
            try {
                // Offline, the execution is reloaded from the local database by the activity's
                // execution id, replacing whatever the setter stored. Online, the object given to
                // the setter is used as is.
                if (!MivirioApplication.isOnline()) {
                    _executeSimpleChecklist = databaseHelper.getExecuteSimpleChecklistDao().queryForId(_simpleChecklistActivity.getExecuteSimpleChecklistId());
                }
                // If no execution is found, nothing is prefilled and every field stays editable.
                if (_executeSimpleChecklist != null) {
                    if (MivirioApplication.isOnline()) {
                        this.areaSelect = _executeSimpleChecklist.getArea();
                    } else {
                        this.areaSelect = databaseHelper.getAreaDao().queryForId(_executeSimpleChecklist.getAreaId());
                    }
                    // A prefilled area is locked: its text view is disabled and its clear button
                    // disabled, so clearing cannot undo the checklist's area.
                    if (this.areaSelect != null) {
                        this.txtArea.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_area, false);
                    }
                    // The first and second levels are taken from the execution only while still
                    // null, so a pick made before a rebuild survives. Levels three and four and
                    // the asset are taken again whenever the execution provides them.
                    if (!MivirioApplication.isOnline() && locations1Select == null) {
                        this.locations1Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getFirstLocId());
                    } else if (locations1Select == null){
                        this.locations1Select = _executeSimpleChecklist.getFirstLoc();
                    }
                    // The level-two rows appear only when a first level exists, since the
                    // level-two picker lists locations under level one.
                    if (this.locations1Select != null) {
                        tableRowTextLoc2.setVisibility(View.VISIBLE);
                        tableRowLoc2.setVisibility(View.VISIBLE);
                    } else {
                        tableRowTextLoc2.setVisibility(View.GONE);
                        tableRowLoc2.setVisibility(View.GONE);
                    }

                    if (!MivirioApplication.isOnline()) {
                        if (_executeSimpleChecklist.getSecondLocId() != null && locations2Select == null) {
                            this.locations2Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getSecondLocId());
                        }
                    } else {
                        if (locations2Select == null) {
                            this.locations2Select = _executeSimpleChecklist.getSecondLoc();
                        }
                    }
                    // Level two stays clearable, unlike the prefilled levels three and four and
                    // the asset, which are locked below.
                    if (this.locations2Select != null) {
                        Utils.enableClearTextView(view, R.id.clear_loc2, true);
                    }

                    if (!MivirioApplication.isOnline()) {
                        if (_executeSimpleChecklist.getThirdLocId() != null) {
                            this.locations3Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getThirdLocId());
                        }
                    } else {
                        this.locations3Select = _executeSimpleChecklist.getThirdLoc();
                    }
                    // A level three from the execution is shown and locked; without one, its rows
                    // are removed from the layout.
                    if (this.locations3Select != null) {
                        tableRowTextLoc3.setVisibility(View.VISIBLE);
                        tableRowLoc3.setVisibility(View.VISIBLE);
                        this.txtLoc3.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_loc3, false);
                    } else {
                        tableRowTextLoc3.setVisibility(View.GONE);
                        tableRowLoc3.setVisibility(View.GONE);
                    }

                    if (!MivirioApplication.isOnline()) {
                        if (_executeSimpleChecklist.getFourthLocId() != null) {
                            this.locations4Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getFourthLocId());
                        }
                    } else {
                        this.locations4Select = _executeSimpleChecklist.getFourthLoc();
                    }
                    if (this.locations4Select != null) {
                        tableRowTextLoc4.setVisibility(View.VISIBLE);
                        tableRowLoc4.setVisibility(View.VISIBLE);
                        this.txtLoc4.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_loc4, false);
                    } else {
                        tableRowTextLoc4.setVisibility(View.GONE);
                        tableRowLoc4.setVisibility(View.GONE);
                    }

                    // Offline the asset is looked up by the execution's asset id; online the
                    // execution's embedded asset object is used. Either way a found asset is
                    // locked.
                    if (!MivirioApplication.isOnline()) {
                        if (_executeSimpleChecklist.getAssetId() != null) {
                            this.assetSelect = databaseHelper.getAssetDao().queryForId(_executeSimpleChecklist.getAssetId());
                        }
                    } else {
                        this.assetSelect = _executeSimpleChecklist.getAsset();
                    }
                    if (this.assetSelect != null) {
                        this.txtAsset.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_asset, false);
                    }

                    // The activity's description is copied in each time the view is built, so it
                    // replaces text typed into the description before a picker was opened.
                    if (_simpleChecklistActivity.getDescription() != null) {
                        this.tagDescription.setText(_simpleChecklistActivity.getDescription());
                    }
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        } else if(_checklist != null && _checklistActivity != null) {
            btnCancelRecord.setVisibility(View.VISIBLE);
            btnCancelRecord.setOnClickListener(view -> {
                Utils.hideKeyboardView(context, view);
                Intent intent = new Intent();
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                getFragmentManager().popBackStack();
            });
            try {
                if(_checklist != null) {
                    // Offline the area is loaded by the checklist's area id, online the
                    // checklist's embedded area is used, and a found area is locked.
                    if (!MivirioApplication.isOnline()) {
                        this.areaSelect = databaseHelper.getAreaDao().queryForId(_checklist.getAreaId());
                    } else {
                        this.areaSelect = _checklist.getArea();
                    }
                    if (this.areaSelect != null) {
                        this.txtArea.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_area, false);
                    }

                    if(!MivirioApplication.isOnline()){
                        if (_checklist.getAssetId() != null){
                            this.assetSelect = databaseHelper.getAssetDao().queryForId(_checklist.getAssetId());
                        }
                    } else {
                        this.assetSelect = _checklist.getAsset();
                    }
                    if (this.assetSelect != null) {
                        this.txtAsset.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_asset, false);
                    }

                    /** Looking for asset in the checklist*/
                    if(!MivirioApplication.isOnline()){
                        if (_checklist.getAssetId() != null){
                            this.assetSelect = databaseHelper.getAssetDao().queryForId(_checklist.getAssetId());
                        }
                    } else {
                        this.assetSelect = _checklist.getAsset();
                    }

                    // Online, getAsset receives the asset's id and fetches the asset again from
                    // the server. It answers asynchronously: it stores the response as assetSelect
                    // and calls fillAutomaticTextRecyclerView again.
                    if (this.assetSelect != null && MivirioApplication.isOnline()) {
                        /* Getting asset using qrcode record */
                        getAsset(this.assetSelect.getId());
                    }

                    // Prefills the description from the checklist activity on every view build, as
                    // in the simple checklist branch.
                    if (_checklistActivity.getDescription() != null) {
                        this.tagDescription.setText(_checklistActivity.getDescription());
                    }
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        } else {
            // In the standalone form there is no cancel. The clear button is shown so the user can
            // reset the form without leaving.
            btnCancelRecord.setVisibility(View.GONE);
            btnClearRecord.setVisibility(View.VISIBLE);
        }
        // This is where picks returned through onActivityResult become visible after a rebuild. It
        // also derives parent levels and the area, and applies the type's visibility rules.
        fillAutomaticTextRecyclerView();

        // The keyboard is hidden before save() so error markers and dialogs are not covered.
        this.btnNewTag.setOnClickListener( view -> {
            Utils.hideKeyboardView(context, view);
            save();
        });
        // clearFields resets type-dependent selections, dates and texts. Area, locations and asset
        // stay, since clearFields does not touch them.
        this.btnClearRecord.setOnClickListener(view -> clearFields());

        return view;
    }

    /**
     * Wires each lookup field to open its picker. Every handler builds a new filter at click time,
     * so the picker sees the current area, locations, asset and team. The request code set with
     * setTargetFragment tells onActivityResult which field the answer belongs to.
     */
    private void prepareRecyclerView() {
        // "loc_type" tells ListViewLocation which level to list: 1 here, 2 for the second level.
        // Both answers reach the same block in onActivityResult, which tells them apart by the
        // extra they carry. In this class only these two levels open a picker.
        this.txtLoc1.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle extras = new Bundle();
            extras.putInt("loc_type", 1);
            ListViewLocation fragment = new ListViewLocation();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(extras);
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_1);
            transactionRecyclerView(fragment);
        });

        // The filter built at click time carries the current first level, so the level-two list
        // can be narrowed to it.
        this.txtLoc2.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle extras = new Bundle();
            extras.putInt("loc_type", 2);
            ListViewLocation fragment = new ListViewLocation();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(extras);
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_2);
            transactionRecyclerView(fragment);
        });

        this.autocompleteMaintSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                ListViewMaintSubject fragment = new ListViewMaintSubject();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                // setIsSubjectChild is a static setter on the picker class, so it is reset to
                // false on every click before the transaction.
                ListViewMaintSubject.setIsSubjectChild(false);
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_MAINT_SUBJECT);
                transactionRecyclerView(fragment);
            }
        });

        this.autocompleteMaintServiceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                ListViewMaintServiceType fragment = new ListViewMaintServiceType();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_SERVICE_TYPE);
                transactionRecyclerView(fragment);
            }
        });

        this.autocompleteMaintServiceNature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                ListViewMaintServiceNature fragment = new ListViewMaintServiceNature();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_NATURE_SERVICE);
                transactionRecyclerView(fragment);
            }
        });

        // Sends employee_type_id 1 and the maint order filter flag to the picker; the responsible
        // and execution pickers send 3 instead. The answer arrives as "employee_id" under
        // RECYCLER_VIEW_EMPLOYEE.
        this.autocompleteEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                Bundle extras = new Bundle();
                extras.putInt("employee_type_id", 1);
                extras.putBoolean("is_maint_order_filter", true);
                ListViewEmployee fragment = new ListViewEmployee();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setArguments(extras);
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE);
                transactionRecyclerView(fragment);
            }
        });

        // Same employee type as the employee picker, but without the maint order filter flag. The
        // chosen team also goes into every later filter through getFilterRecyclerView.
        this.autocompleteEmployeeTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                Bundle extras = new Bundle();
                extras.putInt("employee_type_id", 1);
                ListViewEmployeeTeam fragment = new ListViewEmployeeTeam();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setArguments(extras);
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM);
                transactionRecyclerView(fragment);
            }
        });

        this.autocompleteTagFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                ListViewTagFont fragment = new ListViewTagFont();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_TAG_FONT);
                transactionRecyclerView(fragment);
            }
        });

        // A type picked here only sets tagTypeSelect in onActivityResult. Its show and hide rules
        // take effect when the view is rebuilt and fillAutomaticTextRecyclerView runs.
        this.autocompleteTypeTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                ListViewTagType fragment = new ListViewTagType();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_TAG_TYPE);
                transactionRecyclerView(fragment);
            }
        });

        this.autocompleteTagRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                ListViewTagRelation fragment = new ListViewTagRelation();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_TAG_RELATION);
                transactionRecyclerView(fragment);
            }
        });

        this.autocompleteTagPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                ListViewTagPriority fragment = new ListViewTagPriority();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_TAG_PRIORITY);
                transactionRecyclerView(fragment);
            }
        });

        this.autocompleteTagTPM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                ListViewTagTpm fragment = new ListViewTagTpm();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_TAG_TPM);
                transactionRecyclerView(fragment);
            }
        });

        this.autocompleteTagAnomaly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                ListViewTagAnomaly fragment = new ListViewTagAnomaly();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_TAG_ANOMALY);
                transactionRecyclerView(fragment);
            }
        });

        this.autocompleteCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                ListViewCalendar fragment = new ListViewCalendar();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_CALENDAR);
                transactionRecyclerView(fragment);
            }
        });

        this.autocompleteTagTypification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                ListViewTagTypification fragment = new ListViewTagTypification();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_TAG_TYPIFICATION);
                transactionRecyclerView(fragment);
            }
        });

        // The execution and responsible pickers send identical extras. Only the request code
        // differs, and onActivityResult uses it to decide which of the two fields gets the
        // returned employee.
        this.autocompleteExecutionEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                Bundle extras = new Bundle();
                extras.putInt("employee_type_id", 3);
                extras.putBoolean("is_maint_order_filter", true);
                ListViewEmployee fragment = new ListViewEmployee();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setArguments(extras);
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_EXECUTION_EMPLOYEE);
                transactionRecyclerView(fragment);
            }
        });

        // Same extras as the execution picker; RECYCLER_VIEW_RESPONSIBLE_EMPLOYEE routes the
        // answer to responsibleEmployeeSelect.
        this.autocompleteResponsibleEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                Bundle extras = new Bundle();
                extras.putInt("employee_type_id", 3);
                extras.putBoolean("is_maint_order_filter", true);
                ListViewEmployee fragment = new ListViewEmployee();
                fragment.setFilterRecyclerView(getFilterRecyclerView());
                fragment.setArguments(extras);
                fragment.setTargetFragment(NewTagFragment.this, TablesFieldsNames.RECYCLER_VIEW_RESPONSIBLE_EMPLOYEE);
                transactionRecyclerView(fragment);
            }
        });
    }
    /**
     * Replaces the container this fragment lives in and adds the change to the back stack. When
     * the picker is popped, this fragment comes back with a new view, which is why onCreateView
     * rebinds and refills everything.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The container follows the host, in the same precedence as onCreateView: simple checklist
        // frame first, then the checklist frame, else the main layout.
        if(_simpleChecklistActivity != null)
            transaction.replace(R.id.fragment_frame_layout_checklist_activity_main, fragment);
        else if(_checklistActivity != null)
            transaction.replace(R.id.fragment_frame_layout_checklist_activity_am_main, fragment);
        else
            transaction.replace(R.id.fragment_layout, fragment);

        // The back stack entry is named with fragment.getTag(), which is null at this point
        // because the picker has not been added yet.
        transaction.addToBackStack(fragment.getTag()).commit();
    }
    /**
     * Builds a new filter on every call from the current state. A selection changed after a picker
     * was opened is therefore seen only by the next picker.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(userLogged);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setEmployeeTeam(employeeTeamSelect);
        // The AM pillar filter is switched on for every picker opened from this form.
        filterRecyclerView.setFilterPilarAM(true);
        /** Setting area and locations */
        filterRecyclerView.setArea(this.areaSelect);
        filterRecyclerView.setFirstLoc(this.locations1Select);
        filterRecyclerView.setSecondLoc(this.locations2Select);
        filterRecyclerView.setThirdLoc(this.locations3Select);
        filterRecyclerView.setFourthLoc(this.locations4Select);
        filterRecyclerView.setAsset(this.assetSelect);

        return filterRecyclerView;
    }

    /**
     * Mirrors the selection fields into the widgets and derives missing parents. Blocks run in
     * order area, level 1, 2, 3, 4 and asset, and a later block overwrites what an earlier one
     * set; for example, an asset whose first level differs from the picked one replaces it. Any
     * exception, such as a failed query, stops the rest of the refresh and is reported.
     */
    public void fillAutomaticTextRecyclerView() {
        try {
            if(this.areaSelect != null)
                txtArea.setText(this.areaSelect.toString());

            if (this.locations1Select != null) {
                this.txtLoc1.setText(this.locations1Select.toString());
                // Offline, the area is reloaded from this level's area id, replacing the current
                // one. Online, a current area is kept, and the level's embedded area is used only
                // when no area is set.
                if (this.locations1Select.getAreaId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        this.areaSelect = databaseHelper.getAreaDao().queryForId(this.locations1Select.getAreaId());
                    }
                    if (this.areaSelect != null) {
                        this.txtArea.setText(this.areaSelect.toString());
                    } else if (this.locations1Select.getArea() != null) {
                        this.txtArea.setText(this.locations1Select.getArea().toString());
                        this.areaSelect = this.locations1Select.getArea();
                    }
                }
            }

            if (this.locations2Select != null) {
                this.txtLoc2.setText(this.locations2Select.toString());
                if (this.locations2Select.getAreaId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        this.areaSelect = databaseHelper.getAreaDao().queryForId(this.locations2Select.getAreaId());
                    }
                    if (this.areaSelect != null) {
                        this.txtArea.setText(this.areaSelect.toString());
                    } else if (this.locations2Select.getArea() != null) {
                        this.txtArea.setText(this.locations2Select.getArea().toString());
                        this.areaSelect = this.locations2Select.getArea();
                    }
                }
                // Level two fills level one from its parent id, following the same offline reload
                // and online embedded-object rule as the area.
                if (this.locations2Select.getLocationId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        this.locations1Select = databaseHelper.getLocationDao().queryForId(this.locations2Select.getLocationId());
                    }
                    if (this.locations1Select != null) {
                        this.txtLoc1.setText(this.locations1Select.toString());
                    } else if (this.locations2Select.getLocation() != null) {
                        this.txtLoc1.setText(this.locations2Select.getLocation().toString());
                        this.locations1Select = this.locations2Select.getLocation();
                    }
                }
            }

            // Levels three and four query the local database for their area and parents in both
            // modes, and walk up the chain.
            if (this.locations3Select != null) {
                this.txtLoc3.setText(this.locations3Select.toString());
                if (this.locations3Select.getAreaId() != null) {
                    this.areaSelect = databaseHelper.getAreaDao().queryForId(this.locations3Select.getAreaId());
                    if (this.areaSelect != null) {
                        this.txtArea.setText(this.areaSelect.toString());
                    }
                }
                if (this.locations3Select.getLocationId() != null) {
                    this.locations2Select = databaseHelper.getLocationDao().queryForId(this.locations3Select.getLocationId());
                    if (this.locations2Select != null) {
                        this.txtLoc2.setText(this.locations2Select.toString());
                        if (this.locations2Select.getLocationId() != null) {
                            this.locations1Select = databaseHelper.getLocationDao().queryForId(this.locations2Select.getLocationId());
                            if (this.locations1Select != null) {
                                this.txtLoc1.setText(this.locations1Select.toString());
                            }
                        }
                    }
                }
            }

            // Walks all the way up. For example, level four with parent id 30 loads level three
            // 30; if that one's parent is 20, level two 20 is loaded, and its parent id gives
            // level one. Each found level fills its text view.
            if (this.locations4Select != null) {
                this.txtLoc4.setText(this.locations4Select.toString());
                if (this.locations4Select.getAreaId() != null) {
                    this.areaSelect = databaseHelper.getAreaDao().queryForId(this.locations4Select.getAreaId());
                    if (this.areaSelect != null) {
                        this.txtArea.setText(this.areaSelect.toString());
                    }
                }
                if (this.locations4Select.getLocationId() != null) {
                    this.locations3Select = databaseHelper.getLocationDao().queryForId(this.locations4Select.getLocationId());
                    if (this.locations3Select != null) {
                        this.txtLoc3.setText(this.locations3Select.toString());
                        if (this.locations3Select.getLocationId() != null) {
                            this.locations2Select = databaseHelper.getLocationDao().queryForId(this.locations3Select.getLocationId());
                            if (this.locations2Select != null) {
                                this.txtLoc2.setText(this.locations2Select.toString());
                                if (this.locations2Select.getLocationId() != null) {
                                    this.locations1Select = databaseHelper.getLocationDao().queryForId(this.locations2Select.getLocationId());
                                    if (this.locations1Select != null) {
                                        this.txtLoc1.setText(this.locations1Select.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // An asset overrides the derived hierarchy: its own area and level ids replace the
            // current ones, and the level text views are locked. Rows three and four are shown
            // only when the asset has those levels, and removed otherwise, even if a checklist set
            // them.
            if (this.assetSelect != null) {
                this.txtAsset.setText(this.assetSelect.toString());
                if (this.assetSelect != null) {
                    if (this.assetSelect.getAreaId() != null) {
                        if (!MivirioApplication.isOnline()) {
                            this.areaSelect = databaseHelper.getAreaDao().queryForId(this.assetSelect.getAreaId());
                        }
                        if (this.areaSelect != null) {
                            this.txtArea.setText(this.areaSelect.toString());
                        }
                    }

                    // Offline the level is loaded by the asset's id field; online the asset's
                    // embedded object is used. Level one also gets its clear button disabled.
                    if (this.assetSelect.getFirstLocId() != null) {
                        if (!MivirioApplication.isOnline()) {
                            this.locations1Select = databaseHelper.getLocationDao().queryForId(this.assetSelect.getFirstLocId());
                        } else {
                            this.locations1Select = this.assetSelect.getFirstLoc();
                        }
                        if (this.locations1Select != null) {
                            this.txtLoc1.setText(this.locations1Select.toString());
                            this.txtLoc1.setEnabled(false);
                            Utils.enableClearTextView(view, R.id.clear_loc1, false);
                        }
                    }

                    if (this.assetSelect.getSecondLocId() != null) {
                        if (!MivirioApplication.isOnline()) {
                            this.locations2Select = databaseHelper.getLocationDao().queryForId(this.assetSelect.getSecondLocId());
                        } else {
                            this.locations2Select = this.assetSelect.getSecondLoc();
                        }
                        if (this.locations2Select != null) {
                            this.txtLoc2.setText(this.locations2Select.toString());
                            this.txtLoc2.setEnabled(false);
                        }
                    }

                    if (this.assetSelect.getThirdLocId() != null) {
                        tableRowTextLoc3.setVisibility(View.VISIBLE);
                        tableRowLoc3.setVisibility(View.VISIBLE);
                        if (!MivirioApplication.isOnline()) {
                            this.locations3Select = databaseHelper.getLocationDao().queryForId(this.assetSelect.getThirdLocId());
                        } else {
                            this.locations3Select = this.assetSelect.getThirdLoc();
                        }
                        if (this.locations3Select != null) {
                            this.txtLoc3.setText(this.locations3Select.toString());
                            this.txtLoc3.setEnabled(false);
                        }
                    } else {
                        tableRowTextLoc3.setVisibility(View.GONE);
                        tableRowLoc3.setVisibility(View.GONE);
                    }

                    if (this.assetSelect.getFourthLocId() != null) {
                        tableRowTextLoc4.setVisibility(View.VISIBLE);
                        tableRowLoc4.setVisibility(View.VISIBLE);
                        if (!MivirioApplication.isOnline()) {
                            this.locations4Select = databaseHelper.getLocationDao().queryForId(this.assetSelect.getFourthLocId());
                        } else {
                            this.locations4Select = this.assetSelect.getFourthLoc();
                        }
                        if (this.locations4Select != null) {
                            this.txtLoc4.setText(this.locations4Select.toString());
                            this.txtLoc4.setEnabled(false);
                        }
                    } else {
                        tableRowTextLoc4.setVisibility(View.GONE);
                        tableRowLoc4.setVisibility(View.GONE);
                    }
                }
            }

            // Every type-dependent field and label is first made visible, then each field whose
            // rule on this type is HIDE is hidden again. Resetting first means switching from a
            // type that hid some fields to one that does not brings them back.
            if (this.tagTypeSelect != null) {
                this.autocompleteTypeTag.setText(this.tagTypeSelect.toString());
                radioImpactProcess.setVisibility(View.VISIBLE);
                txtImpactProcess.setVisibility(View.VISIBLE);
                autocompleteTagFont.setVisibility(View.VISIBLE);
                txtTagFontLabel.setVisibility(View.VISIBLE);
                autocompleteTagTypification.setVisibility(View.VISIBLE);
                txtTagTypificationLabel.setVisibility(View.VISIBLE);
                autocompleteTagAnomaly.setVisibility(View.VISIBLE);
                txtTagAnomalyLabel.setVisibility(View.VISIBLE);
                autocompleteCalendar.setVisibility(View.VISIBLE);
                txtCalendarLabel.setVisibility(View.VISIBLE);
                autocompleteTagPriority.setVisibility(View.VISIBLE);
                txtTagPriorityLabel.setVisibility(View.VISIBLE);
                autocompleteTagRelation.setVisibility(View.VISIBLE);
                txtTagRelationLabel.setVisibility(View.VISIBLE);
                autocompleteTagTPM.setVisibility(View.VISIBLE);
                txtTagTPMLabel.setVisibility(View.VISIBLE);
                autocompleteMaintSubject.setVisibility(View.VISIBLE);
                txtSubjectLabel.setVisibility(View.VISIBLE);
                autocompleteMaintServiceType.setVisibility(View.VISIBLE);
                txtMaintServiceTypelabel.setVisibility(View.VISIBLE);
                // For a PM type that fires a maint order, the employee, team and service nature
                // fields are shown only once save() has set their mandatory flag. Otherwise their
                // visibility is left as it was.
                if(this.tagTypeSelect.isFireMaintOrder() && this.tagTypeSelect.getId() == TagType.PM) {
                    if (MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE) {
                        autocompleteMaintServiceNature.setVisibility(View.VISIBLE);
                        txtMaintServiceNatureLabel.setVisibility(View.VISIBLE);
                    }
                    if (MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM) {
                        autocompleteEmployeeTeam.setVisibility(View.VISIBLE);
                        txtEmployeeTeamLabel.setVisibility(View.VISIBLE);
                    }
                    if (MAINT_ORDER_MANDATORY_EMPLOYEE) {
                        autocompleteEmployee.setVisibility(View.VISIBLE);
                        txtEmployeeLabel.setVisibility(View.VISIBLE);
                    }
                }
                tagDescription.setVisibility(View.VISIBLE);
                txtDescriptionLabel.setVisibility(View.VISIBLE);
                editRequestorRegistration.setVisibility(View.VISIBLE);
                txtRequestorRegistrationLabel.setVisibility(View.VISIBLE);
                editProgress.setVisibility(View.VISIBLE);
                txtProgressLabel.setVisibility(View.VISIBLE);
                editActionTag.setVisibility(View.VISIBLE);
                txtActionTagLabel.setVisibility(View.VISIBLE);
                editActionTagRecommended.setVisibility(View.VISIBLE);
                txtActionTagRecommendedLabel.setVisibility(View.VISIBLE);
                txtEstFinishAt.setVisibility(View.VISIBLE);
                txtEstFinishAtLabel.setVisibility(View.VISIBLE);
                txtResolutionDate.setVisibility(View.VISIBLE);
                txtResolutionDateLabel.setVisibility(View.VISIBLE);
                txtIdentificationDate.setVisibility(View.VISIBLE);
                txtIdentificationDateLabel.setVisibility(View.VISIBLE);
                autocompleteResponsibleEmployee.setVisibility(View.VISIBLE);
                txtResponsibleEmployeeLabel.setVisibility(View.VISIBLE);
                autocompleteExecutionEmployee.setVisibility(View.VISIBLE);
                txtExecutionEmployeeLabel.setVisibility(View.VISIBLE);
                // Each rule is compared only when non-null, so a null rule leaves the field
                // visible.
                if (this.tagTypeSelect != null) {
                    if(this.tagTypeSelect.getFieldHasImpact() != null) {
                        if (this.tagTypeSelect.getFieldHasImpact() == TagTypeValueField.HIDE) {
                            radioImpactProcess.setVisibility(View.GONE);
                            txtImpactProcess.setVisibility(View.GONE);
                        }
                    }
                    if(this.tagTypeSelect.getFieldTagFontId() != null) {
                        if (this.tagTypeSelect.getFieldTagFontId() == TagTypeValueField.HIDE) {
                            autocompleteTagFont.setVisibility(View.GONE);
                            txtTagFontLabel.setVisibility(View.GONE);
                        }
                    }
                    if(this.tagTypeSelect.getFieldTagTypificationId() != null) {
                        if (this.tagTypeSelect.getFieldTagTypificationId() == TagTypeValueField.HIDE) {
                            autocompleteTagTypification.setVisibility(View.GONE);
                            txtTagTypificationLabel.setVisibility(View.GONE);
                        }
                    }
                    if(this.tagTypeSelect.getFieldTagAnomalyId() != null) {
                        if (this.tagTypeSelect.getFieldTagAnomalyId() == TagTypeValueField.HIDE) {
                            autocompleteTagAnomaly.setVisibility(View.GONE);
                            txtTagAnomalyLabel.setVisibility(View.GONE);
                        }
                    }
                    if(this.tagTypeSelect.getFieldTagPriorityId() != null) {
                        if (this.tagTypeSelect.getFieldTagPriorityId() == TagTypeValueField.HIDE) {
                            autocompleteTagPriority.setVisibility(View.GONE);
                            txtTagPriorityLabel.setVisibility(View.GONE);
                        }
                    }
                    if(this.tagTypeSelect.getFieldTagRelationId() != null) {
                        if (this.tagTypeSelect.getFieldTagRelationId() == TagTypeValueField.HIDE) {
                            autocompleteTagRelation.setVisibility(View.GONE);
                            txtTagRelationLabel.setVisibility(View.GONE);
                        }
                    }
                    if(this.tagTypeSelect.getFieldTagTpmId() != null) {
                        if (this.tagTypeSelect.getFieldTagTpmId() == TagTypeValueField.HIDE) {
                            autocompleteTagTPM.setVisibility(View.GONE);
                            txtTagTPMLabel.setVisibility(View.GONE);
                        }
                    }
                    if(this.tagTypeSelect.getFieldCalendarId() != null) {
                        if (this.tagTypeSelect.getFieldCalendarId() == TagTypeValueField.HIDE) {
                            autocompleteCalendar.setVisibility(View.GONE);
                            txtCalendarLabel.setVisibility(View.GONE);
                        }
                    }
                    if(this.tagTypeSelect.getFieldMaintSubjectId() != null) {
                        if (this.tagTypeSelect.getFieldMaintSubjectId() == TagTypeValueField.HIDE) {
                            autocompleteMaintSubject.setVisibility(View.GONE);
                            txtSubjectLabel.setVisibility(View.GONE);
                        }
                    }
                    // For an AM type that does not fire a maint order, the service type is hidden,
                    // along with each of the three flag-driven fields whose flag is still false.
                    if(!this.tagTypeSelect.isFireMaintOrder() && this.tagTypeSelect.getId() == TagType.AM) {
                        autocompleteMaintServiceType.setVisibility(View.GONE);
                        txtMaintServiceTypelabel.setVisibility(View.GONE);
                        if(!MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE) {
                            autocompleteMaintServiceNature.setVisibility(View.GONE);
                            txtMaintServiceNatureLabel.setVisibility(View.GONE);
                        }
                        if(!MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM) {
                            autocompleteEmployeeTeam.setVisibility(View.GONE);
                            txtEmployeeTeamLabel.setVisibility(View.GONE);
                        }
                        if(!MAINT_ORDER_MANDATORY_EMPLOYEE) {
                            autocompleteEmployee.setVisibility(View.GONE);
                            txtEmployeeLabel.setVisibility(View.GONE);
                        }
                    }

                    if(this.tagTypeSelect.getFieldDescription() != null) {
                        if (this.tagTypeSelect.getFieldDescription() == TagTypeValueField.HIDE) {
                            tagDescription.setVisibility(View.GONE);
                            txtDescriptionLabel.setVisibility(View.GONE);
                        }
                    }
                    if(this.tagTypeSelect.getFieldRequestorRegistration() != null) {
                        if (this.tagTypeSelect.getFieldRequestorRegistration() == TagTypeValueField.HIDE) {
                            editRequestorRegistration.setVisibility(View.GONE);
                            txtRequestorRegistrationLabel.setVisibility(View.GONE);
                        }
                    }

                    if(this.tagTypeSelect.getFieldResolutionDate() != null) {
                        if (this.tagTypeSelect.getFieldResolutionDate() == TagTypeValueField.HIDE) {
                            this.txtResolutionDate.setVisibility(View.GONE);
                            this.txtResolutionDateLabel.setVisibility(View.GONE);
                            resolutionDate = null;
                        }
                    }
                    if(this.tagTypeSelect.getFieldEstFinishAt() != null){
                        if (this.tagTypeSelect.getFieldEstFinishAt() == TagTypeValueField.HIDE) {
                            this.txtEstFinishAt.setVisibility(View.GONE);
                            this.txtEstFinishAtLabel.setVisibility(View.GONE);
                            estFinishAt = null;
                        }
                    }

                    if(this.tagTypeSelect.getFieldIdentificationDate() != null){
                        if (this.tagTypeSelect.getFieldIdentificationDate() == TagTypeValueField.HIDE) {
                            this.txtIdentificationDate.setVisibility(View.GONE);
                            this.txtIdentificationDateLabel.setVisibility(View.GONE);
                            identificationDate = null;
                        }
                    }
                    if(this.tagTypeSelect.getFieldActionTagRecommended() != null){
                        if (this.tagTypeSelect.getFieldActionTagRecommended() == TagTypeValueField.HIDE) {
                            this.editActionTagRecommended.setVisibility(View.GONE);
                            this.txtActionTagRecommendedLabel.setVisibility(View.GONE);
                        }
                    }
                    if(this.tagTypeSelect.getFieldActionTag() != null){
                        if (this.tagTypeSelect.getFieldActionTag() == TagTypeValueField.HIDE) {
                            this.editActionTag.setVisibility(View.GONE);
                            this.txtActionTagLabel.setVisibility(View.GONE);
                        }
                    }

                    if(this.tagTypeSelect.getFieldResponsibleEmployeeId() != null){
                        if (this.tagTypeSelect.getFieldResponsibleEmployeeId() == TagTypeValueField.HIDE) {
                            this.autocompleteResponsibleEmployee.setVisibility(View.GONE);
                            this.txtResponsibleEmployeeLabel.setVisibility(View.GONE);
                        }
                    }

                    if(this.tagTypeSelect.getFieldExecutionEmployeeId() != null) {
                        if (this.tagTypeSelect.getFieldExecutionEmployeeId() == TagTypeValueField.HIDE) {
                            this.autocompleteExecutionEmployee.setVisibility(View.GONE);
                            this.txtExecutionEmployeeLabel.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Each lookup shows its selection's toString(). A null selection leaves the text as
            // the layout or a clear method set it.
            if (this.executionEmployeeSelect != null)
                this.autocompleteExecutionEmployee.setText(this.executionEmployeeSelect.toString());

            if (this.responsibleEmployeeSelect != null)
                this.autocompleteResponsibleEmployee.setText(this.responsibleEmployeeSelect.toString());


            if (this.tagRelationSelect != null)
                this.autocompleteTagRelation.setText(this.tagRelationSelect.toString());

            if (this.tagPrioritySelect != null)
                this.autocompleteTagPriority.setText(this.tagPrioritySelect.toString());

            if (this.tagTpmSelect != null)
                this.autocompleteTagTPM.setText(this.tagTpmSelect.toString());

            if (this.tagTypificationSelect != null)
                this.autocompleteTagTypification.setText(this.tagTypificationSelect.toString());

            if (this.calendarSelect != null)
                this.autocompleteCalendar.setText(this.calendarSelect.toString());

            if (this.tagAnomalySelect != null)
                this.autocompleteTagAnomaly.setText(this.tagAnomalySelect.toString());

            if (this.calendarSelect != null)
                this.autocompleteCalendar.setText(this.calendarSelect.toString());

            if (this.tagFontSelect != null)
                this.autocompleteTagFont.setText(this.tagFontSelect.toString());

            if (this.autoMaintSubjectSelect != null)
                this.autocompleteMaintSubject.setText(this.autoMaintSubjectSelect.toString());

            if (this.maintServiceTypeSelect != null)
                this.autocompleteMaintServiceType.setText(this.maintServiceTypeSelect.toString());

            if (this.maintServiceNatureSelect != null)
                this.autocompleteMaintServiceNature.setText(this.maintServiceNatureSelect.toString());

            if (this.employeeSelect != null)
                this.autocompleteEmployee.setText(this.employeeSelect.toString());

            if (this.employeeTeamSelect != null)
                this.autocompleteEmployeeTeam.setText(this.employeeTeamSelect.toString());

            // Dates are formatted with the pattern in the wert_date_formatter string resource, the
            // same one openDateTimePicker uses, so the refilled text matches what the picker
            // wrote.
            if (estFinishAt != null)
                txtEstFinishAt.setText(estFinishAt.toString(getActivity().getString(R.string.wert_date_formatter)));

            if (resolutionDate != null)
                txtResolutionDate.setText(resolutionDate.toString(getActivity().getString(R.string.wert_date_formatter)));

            if (identificationDate != null)
                txtIdentificationDate.setText(identificationDate.toString(getActivity().getString(R.string.wert_date_formatter)));

            // Runs last, after all selections are settled, so the buttons it shows match the final
            // state.
            this.validateClearButton();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Only ever makes views visible; hiding happens in the clear methods and in clearTextView
     * during setFields. The first two levels get a tooltip instead of a clear button, and the
     * other clear buttons listed here follow their selection.
     */
    private void validateClearButton() {
        if(this.locations1Select != null)
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc1);

        if(this.locations2Select != null)
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc2);

        if(this.tagFontSelect != null){
            Utils.visibleClearTextView(view, R.id.clear_tag_font);
        }
        if(this.tagTypeSelect != null){
            Utils.visibleClearTextView(view, R.id.clear_type_tag);
        }
        if(this.tagPrioritySelect != null){
            Utils.visibleClearTextView(view, R.id.clear_tag_priority);
        }
        if(this.tagTpmSelect != null){
            Utils.visibleClearTextView(view, R.id.clear_tag_tpm);
        }
        if(this.tagRelationSelect != null){
            Utils.visibleClearTextView(view, R.id.clear_tag_relation);
        }
        if(this.tagAnomalySelect != null){
            Utils.visibleClearTextView(view, R.id.clear_tag_anomaly);
        }
        if(this.tagTypificationSelect != null){
            Utils.visibleClearTextView(view, R.id.clear_tag_typification);
        }
        if(this.executionEmployeeSelect != null){
            Utils.visibleClearTextView(view, R.id.clear_execution_employee);
        }
        if(this.responsibleEmployeeSelect != null){
            Utils.visibleClearTextView(view, R.id.clear_responsible_employee);
        }
        if(this.autoMaintSubjectSelect != null){
            Utils.visibleClearTextView(view, R.id.clear_maint_subject);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * When closing the RecyclerView captures the information to show in the fields
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Logs every result, including ones this fragment does not handle.
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);
        IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled; a cancelled picker leaves all selections unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Both location pickers answer here. The extra present decides the level, and
            // first_loc_id is checked first, so an intent carrying both is treated as a
            // first-level pick.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_1 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_2) {

                if (intent.hasExtra("first_loc_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> FIRST_LOC_ID..." + intent.getExtras().getInt("first_loc_id"));

                        // The pattern used by every block: online with a full JSON object, the
                        // item is decoded from it; otherwise, including online without the JSON
                        // extra, it is loaded from the local database by its id.
                        if (MivirioApplication.isOnline() && intent.hasExtra("first_loc")) {
                            this.locations1Select = gson.fromJson(intent.getExtras().getString("first_loc"), Location.class);
                        } else {
                            this.locations1Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("first_loc_id"));
                        }
                        // If the lookup found nothing, this toString throws, the catch reports it
                        // and the field stays null.
                        MivirioLog.i(TAG, ">>>>>>>>>> locations1Select..." + this.locations1Select.toString());

                        /** Clearing the second location */
                        clearAutocompleteLoc2();
                        // Picking a first level drops any second level chosen under the previous
                        // first level, then refreshes the text views at once.
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                } else if (intent.hasExtra("second_loc_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> SECOND_LOC_ID..." + intent.getExtras().getInt("second_loc_id"));

                        // A new second level does not clear anything. The refresh derives level
                        // one again from its parent id.
                        if (MivirioApplication.isOnline() && intent.hasExtra("second_loc")) {
                            this.locations2Select = gson.fromJson(intent.getExtras().getString("second_loc"), Location.class);
                        } else {
                            this.locations2Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("second_loc_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> locations2Select..." + this.locations2Select.toString());
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }

            // From here on, blocks only store the selection. The widget shows it when the view is
            // rebuilt and fillAutomaticTextRecyclerView runs.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_SUBJECT) {
                if (intent.hasExtra("maint_subject_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> MAINT_SUBJECT_ID..." + intent.getExtras().getInt("maint_subject_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("maint_subject")) {
                            this.autoMaintSubjectSelect = gson.fromJson(intent.getExtras().getString("maint_subject"), MaintSubject.class);
                        } else {
                            this.autoMaintSubjectSelect = databaseHelper.getMaintSubjectDao().queryForId(intent.getExtras().getInt("maint_subject_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> autoMaintSubjectSelect..." + this.autoMaintSubjectSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_SERVICE_TYPE) {
                if (intent.hasExtra("maint_service_type_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> MAINT_SERVICE_TYPE_ID..." + intent.getExtras().getInt("maint_service_type_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("maint_service_type")) {
                            this.maintServiceTypeSelect = gson.fromJson(intent.getExtras().getString("maint_service_type"), MaintServiceType.class);
                        } else {
                            this.maintServiceTypeSelect = databaseHelper.getMaintServiceTypeDao().queryForId(intent.getExtras().getInt("maint_service_type_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> maintServiceTypeSelect..." + this.maintServiceTypeSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_NATURE_SERVICE) {
                if (intent.hasExtra("maint_service_nature_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> MAINT_SERVICE_NATURE_ID..." + intent.getExtras().getInt("maint_service_nature_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("maint_service_nature")) {
                            this.maintServiceNatureSelect = gson.fromJson(intent.getExtras().getString("maint_service_nature"), MaintServiceNature.class);
                        } else {
                            this.maintServiceNatureSelect = databaseHelper.getMaintServiceNatureDao().queryForId(intent.getExtras().getInt("maint_service_nature_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> maintServiceNatureSelect..." + this.maintServiceNatureSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM) {
                if (intent.hasExtra("employee_team_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> EMPLOYEE_ID..." + intent.getExtras().getInt("employee_team_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("employee_team")) {
                            this.employeeTeamSelect = gson.fromJson(intent.getExtras().getString("employee_team"), EmployeeTeam.class);
                        } else {
                            this.employeeTeamSelect = databaseHelper.getEmployeeTeamDao().queryForId(intent.getExtras().getInt("employee_team_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> employeeTeamSelect..." + this.employeeTeamSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                }
            }

            // Only tagTypeSelect changes here. Visibility for the new type is applied on the next
            // refresh, and the mandatory rules on the next save().
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TAG_TYPE) {
                if (intent.hasExtra("tag_type_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> TAG_TYPE_ID..." + intent.getExtras().getInt("tag_type_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("tag_type")) {
                            this.tagTypeSelect = gson.fromJson(intent.getExtras().getString("tag_type"), TagType.class);
                        } else {
                            this.tagTypeSelect = databaseHelper.getTagTypeDao().queryForId(intent.getExtras().getInt("tag_type_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> tagTypeSelect..." + this.tagTypeSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TAG_FONT) {
                if (intent.hasExtra("tag_font_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> TAG_FONT_ID..." + intent.getExtras().getInt("tag_font_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("tag_font")) {
                            this.tagFontSelect = gson.fromJson(intent.getExtras().getString("tag_font"), TagFont.class);
                        } else {
                            this.tagFontSelect = databaseHelper.getTagFontDao().queryForId(intent.getExtras().getInt("tag_font_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> tagFontSelect..." + this.tagFontSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TAG_RELATION) {
                if (intent.hasExtra("tag_relation_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> TAG_RELATION_ID..." + intent.getExtras().getInt("tag_relation_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("tag_relation")) {
                            this.tagRelationSelect = gson.fromJson(intent.getExtras().getString("tag_relation"), TagRelation.class);
                        } else {
                            this.tagRelationSelect = databaseHelper.getTagRelationDao().queryForId(intent.getExtras().getInt("tag_relation_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> tagRelationSelect..." + this.tagRelationSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TAG_PRIORITY) {
                if (intent.hasExtra("tag_priority_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> TAG_PRIORITY_ID..." + intent.getExtras().getInt("tag_priority_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("tag_priority")) {
                            this.tagPrioritySelect = gson.fromJson(intent.getExtras().getString("tag_priority"), TagPriority.class);
                        } else {
                            this.tagPrioritySelect = databaseHelper.getTagPriorityDao().queryForId(intent.getExtras().getInt("tag_priority_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> tagPrioritySelect..." + this.tagPrioritySelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TAG_TPM) {
                if (intent.hasExtra("tag_tpm_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> TAG_TPM_ID..." + intent.getExtras().getInt("tag_tpm_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("tag_tpm")) {
                            this.tagTpmSelect = gson.fromJson(intent.getExtras().getString("tag_tpm"), TagTpm.class);
                        } else {
                            this.tagTpmSelect = databaseHelper.getTagTpmDao().queryForId(intent.getExtras().getInt("tag_tpm_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> tagTpmSelect..." + this.tagTpmSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TAG_TYPIFICATION) {
                if (intent.hasExtra("tag_typification_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> TAG_TYPIFICATION_ID..." + intent.getExtras().getInt("tag_typification_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("tag_typification")) {
                            this.tagTypificationSelect = gson.fromJson(intent.getExtras().getString("tag_typification"), TagTypification.class);
                        } else {
                            this.tagTypificationSelect = databaseHelper.getTagTypificationDao().queryForId(intent.getExtras().getInt("tag_typification_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> tagTypificationSelect..." + this.tagTypificationSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TAG_ANOMALY) {
                if (intent.hasExtra("tag_anomaly_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> TAG_ANOMALY_ID..." + intent.getExtras().getInt("tag_anomaly_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("tag_anomaly")) {
                            this.tagAnomalySelect = gson.fromJson(intent.getExtras().getString("tag_anomaly"), TagAnomaly.class);
                        } else {
                            this.tagAnomalySelect = databaseHelper.getTagAnomalyDao().queryForId(intent.getExtras().getInt("tag_anomaly_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> tagAnomalySelect..." + this.tagAnomalySelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_CALENDAR) {
                if (intent.hasExtra("calendar_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> CALENDAR_ID..." + intent.getExtras().getInt("calendar_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("calendar")) {
                            this.calendarSelect = gson.fromJson(intent.getExtras().getString("calendar"), Calendar.class);
                        } else {
                            this.calendarSelect = databaseHelper.getCalendarDao().queryForId(intent.getExtras().getInt("calendar_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> calendarSelect..." + this.calendarSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }

                }
            }

            // The three employee pickers share the "employee_id" and "employee" extras. The
            // request code alone picks the field that receives the result.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE) {
                if (intent.hasExtra("employee_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> EMPLOYEE_ID..." + intent.getExtras().getInt("employee_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("employee")) {
                            this.employeeSelect = gson.fromJson(intent.getExtras().getString("employee"), Employee.class);
                        } else {
                            this.employeeSelect = databaseHelper.getEmployeeDao().queryForId(intent.getExtras().getInt("employee_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> employeeSelect..." + this.employeeSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_RESPONSIBLE_EMPLOYEE) {
                if (intent.hasExtra("employee_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> EMPLOYEE_ID..." + intent.getExtras().getInt("employee_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("employee")) {
                            this.responsibleEmployeeSelect = gson.fromJson(intent.getExtras().getString("employee"), Employee.class);
                        } else {
                            this.responsibleEmployeeSelect = databaseHelper.getEmployeeDao().queryForId(intent.getExtras().getInt("employee_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> responsibleEmployeeSelect..." + this.responsibleEmployeeSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EXECUTION_EMPLOYEE) {
                if (intent.hasExtra("employee_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> EMPLOYEE_ID..." + intent.getExtras().getInt("employee_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("employee")) {
                            this.executionEmployeeSelect = gson.fromJson(intent.getExtras().getString("employee"), Employee.class);
                        } else {
                            this.executionEmployeeSelect = databaseHelper.getEmployeeDao().queryForId(intent.getExtras().getInt("employee_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> executionEmployeeSelect..." + this.executionEmployeeSelect.toString());
                    } catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }
        }
        // The superclass is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Binds every widget field to the given layout and wires the clear buttons and date pickers.
     * It runs on each view build, so listeners always attach to the current views.
     */
    @Override
    public void setFields(View view) {
        this.textCompany = (TextView) view.findViewById(R.id.textCompany);
        /** Injecting text and special fields from layout */
        this.tableRowTextLoc2 = (TableRow) view.findViewById(R.id.tableRowTextLoc2);
        this.tableRowLoc2 = (TableRow) view.findViewById(R.id.tableRowLoc2);
        this.tableRowTextLoc3 = (TableRow) view.findViewById(R.id.tableRowTextLoc3);
        this.tableRowLoc3 = (TableRow) view.findViewById(R.id.tableRowLoc3);
        this.tableRowTextLoc4 = (TableRow) view.findViewById(R.id.tableRowTextLoc4);
        this.tableRowLoc4 = (TableRow) view.findViewById(R.id.tableRowLoc4);

        this.txtArea = (TextView) view.findViewById(R.id.txtArea);
        // Each clearTextView call hides one clear button and attaches its listener. It looks the
        // button up through the view field, which refers to the same layout as this parameter when
        // onCreateView calls it.
        clearTextView(R.id.clear_area);
        this.txtLoc1 = (TextView) view.findViewById(R.id.txtLoc1);
        clearTextView(R.id.clear_loc1);
        this.txtLoc2 = (TextView) view.findViewById(R.id.txtLoc2);
        clearTextView(R.id.clear_loc2);
        this.txtLoc3 = (TextView) view.findViewById(R.id.txtLoc3);
        clearTextView(R.id.clear_loc3);
        this.txtLoc4 = (TextView) view.findViewById(R.id.txtLoc4);
        clearTextView(R.id.clear_loc4);
        this.txtAsset = (TextView) view.findViewById(R.id.txtAsset);
        clearTextView(R.id.clear_asset);

        this.tagDescription = (EditText) view.findViewById(R.id.tag);
        this.editRequestorRegistration = (EditText) view.findViewById(R.id.edit_requestor_registration);
        this.editActionTag = (EditText) view.findViewById(R.id.edit_action_tag);
        this.editActionTagRecommended = (EditText) view.findViewById(R.id.edit_action_tag_recommended);
        this.editProgress = (EditText) view.findViewById(R.id.edit_progress);

        this.btnNewTag = (Button) view.findViewById(R.id.btn_new_record_save);
        // The cancel button's visibility is decided later by onCreateView, and the clear button's
        // only in the standalone branch.
        this.btnClearRecord = view.findViewById(R.id.btn_clear_record);
        this.btnCancelRecord = view.findViewById(R.id.btn_new_record_cancel);

        /* Default not shown */
        this.btnCancelRecord.setVisibility(View.GONE);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // Each date view opens the same picker. The picker decides which date to store from the
        // view's id.
        this.txtEstFinishAt = (TextView) view.findViewById(R.id.txt_est_finish_at);
        this.txtEstFinishAt.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            openDateTimePicker(txtEstFinishAt);
        });

        this.txtResolutionDate = (TextView) view.findViewById(R.id.txt_resolution_date);
        this.txtResolutionDate.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            Utils.hideKeyboardView(context, view);
            openDateTimePicker(txtResolutionDate);
        });
        this.txtIdentificationDate = (TextView) view.findViewById(R.id.txt_identification_date);
        this.txtIdentificationDate.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            Utils.hideKeyboardView(context, view);
            openDateTimePicker(txtIdentificationDate);
        });

        this.autocompleteTypeTag = (TextView) view.findViewById(R.id.autocomplete_type_tag);
        // Lookup clear buttons are enabled here but hidden by clearTextView until
        // validateClearButton shows the ones whose selection is set.
        Utils.enableClearTextView(view, R.id.clear_type_tag, true);
        clearTextView(R.id.clear_type_tag);

        this.autocompleteCalendar = (TextView) view.findViewById(R.id.autocomplete_calendar);
        this.txtCalendarLabel = (TextView) view.findViewById(R.id.txt_calendar);
        Utils.enableClearTextView(view, R.id.clear_calendar, true);
        clearTextView(R.id.clear_calendar);

        this.autocompleteTagFont = (TextView) view.findViewById(R.id.autocomplete_tag_font);
        Utils.enableClearTextView(view, R.id.clear_tag_font, true);
        clearTextView(R.id.clear_tag_font);

        this.autocompleteTagPriority = (TextView) view.findViewById(R.id.autocomplete_tag_priority);
        Utils.enableClearTextView(view, R.id.clear_tag_priority, true);
        clearTextView(R.id.clear_tag_priority);

        this.autocompleteTagRelation = (TextView) view.findViewById(R.id.autocomplete_tag_relation);
        Utils.enableClearTextView(view, R.id.clear_tag_relation, true);
        clearTextView(R.id.clear_tag_relation);

        this.autocompleteTagTPM = (TextView) view.findViewById(R.id.autocomplete_tag_tpm);
        Utils.enableClearTextView(view, R.id.clear_tag_tpm, true);
        clearTextView(R.id.clear_tag_tpm);

        this.autocompleteTagAnomaly = (TextView) view.findViewById(R.id.autocomplete_tag_anomaly);
        Utils.enableClearTextView(view, R.id.clear_tag_anomaly, true);
        clearTextView(R.id.clear_tag_anomaly);

        this.autocompleteTagTypification = (TextView) view.findViewById(R.id.autocomplete_tag_typification);
        Utils.enableClearTextView(view, R.id.clear_tag_typification, true);
        clearTextView(R.id.clear_tag_typification);

        this.autocompleteResponsibleEmployee = (TextView) view.findViewById(R.id.autocomplete_responsible_employee);
        Utils.enableClearTextView(view, R.id.clear_responsible_employee, true);
        clearTextView(R.id.clear_responsible_employee);

        this.autocompleteExecutionEmployee = (TextView) view.findViewById(R.id.autocomplete_execution_employee);
        Utils.enableClearTextView(view, R.id.clear_execution_employee, true);
        clearTextView(R.id.clear_execution_employee);

        this.autocompleteMaintSubject = (TextView) view.findViewById(R.id.autocomplete_maint_subject);
        Utils.enableClearTextView(view, R.id.clear_maint_subject, true);
        clearTextView(R.id.clear_maint_subject);

        this.autocompleteMaintServiceType = (TextView) view.findViewById(R.id.autocomplete_maint_service_type);
        Utils.enableClearTextView(view, R.id.clear_maint_service_type, true);
        clearTextView(R.id.clear_maint_service_type);

        this.autocompleteMaintServiceNature = (TextView) view.findViewById(R.id.autocomplete_maint_service_nature);
        Utils.enableClearTextView(view, R.id.clear_maint_service_nature, true);
        clearTextView(R.id.clear_maint_service_nature);

        this.autocompleteEmployee = (TextView) view.findViewById(R.id.autocomplete_employee);
        Utils.enableClearTextView(view, R.id.clear_employee, true);
        clearTextView(R.id.clear_employee);

        this.autocompleteEmployeeTeam = (TextView) view.findViewById(R.id.autocomplete_employee_team);
        Utils.enableClearTextView(view, R.id.clear_employee_team, true);
        clearTextView(R.id.clear_employee_team);

        // Only the Yes button is read later, by save().
        this.radioImpactProcessYes = (RadioButton) view.findViewById(R.id.radio_impact_process_yes);
        this.radioImpactProcessNot = (RadioButton) view.findViewById(R.id.radio_impact_process_not);
        this.radioImpactProcess = (RadioGroup) view.findViewById(R.id.radio_impact_process);
        txtImpactProcess = (TextView) view.findViewById(R.id.txt_impact_process);


        // Labels are bound so that fillAutomaticTextRecyclerView and save() can hide them together
        // with their inputs.
        txtSubjectLabel = (TextView) view.findViewById(R.id.txt_subject_label);
        txtDescriptionLabel = (TextView) view.findViewById(R.id.txt_description_label);
        txtTagFontLabel = (TextView) view.findViewById(R.id.txt_tag_font);
        txtTagTypificationLabel = (TextView) view.findViewById(R.id.txt_tag_typification);
        txtTagAnomalyLabel = (TextView) view.findViewById(R.id.txt_tag_anomaly);
        txtTagPriorityLabel = (TextView) view.findViewById(R.id.txt_tag_priority);
        txtTagRelationLabel = (TextView) view.findViewById(R.id.txt_tag_relation);
        txtTagTPMLabel = (TextView) view.findViewById(R.id.txt_tag_tpm);
        txtExecutionEmployeeLabel = (TextView) view.findViewById(R.id.txt_execution_employee);
        txtResponsibleEmployeeLabel = (TextView) view.findViewById(R.id.txt_responsible_employee);
        txtRequestorRegistrationLabel = (TextView) view.findViewById(R.id.txt_requestor_registration);
        txtResolutionDateLabel = (TextView) view.findViewById(R.id.label_resolution_date);
        txtIdentificationDateLabel = (TextView) view.findViewById(R.id.label_identification_date);
        txtProgressLabel = (TextView) view.findViewById(R.id.label_progress);
        txtEstFinishAtLabel = (TextView) view.findViewById(R.id.label_est_finish_at);
        txtActionTagRecommendedLabel = (TextView) view.findViewById(R.id.txt_action_tag_recommended_label);
        txtActionTagLabel = (TextView) view.findViewById(R.id.txt_action_tag_label);
        txtMaintServiceTypelabel = (TextView) view.findViewById(R.id.txt_maint_service_type_label);
        txtMaintServiceNatureLabel = (TextView) view.findViewById(R.id.txt_maint_service_nature_label);
        txtEmployeeLabel = (TextView) view.findViewById(R.id.txt_employee_label);
        txtEmployeeTeamLabel = (TextView) view.findViewById(R.id.txt_employee_team_label);
    }

    /**
     * Picks the send path from the application's online flag, not from connectivity. Online, it
     * shows a blocking progress dialog and hands off to sendData, which clears the form only on
     * success. Offline, it stores newRecord locally.
     */
    @Override
    public void checkOnlineMode() {
        if(MivirioApplication.isOnline()) {
            dialog = new ProgressDialog(context);
            // The dialog is indeterminate and stays up until a sendData callback dismisses it.
            this.dialog = ProgressDialog.show(context, this.context.getString(R.string.wert_wait),
                    this.context.getString(R.string.wert_sending_data), true);
            sendData();
        } else {
            try {
                // createOrUpdate stores newRecord as a local row; save() already marked it as
                // needing sync.
                databaseHelper.getAutoMaintPlanTagDao().createOrUpdate(newRecord);
                // The pending push runs only when the device has a connection, even though the
                // application is in offline mode.
                if(Utils.isConnected(this.context))
                    MivirioServicePOST.sendAutoMaintPlanTag(databaseHelper, true);

                // Runs only if the store and push did not throw. On an error the form keeps its
                // input, so the user can try again.
                clearForm(false);
            } catch (Exception e){
                Utils.errorShows(e);
                Toast.makeText(context, context.getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Signs in with the session user first. The tag is posted only inside the success callback of
     * the sign-in.
     */
    @Override
    public void sendData() {
        MivirioClient.getInstance().setRequestLogin(userLogged, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                // A failed sign-in, with success false, dismisses the dialog and shows the save
                // error toast; the form keeps its input.
                if (success) {
                    // Records from the standalone form, or tied to a checklist activity or a
                    // simple checklist activity, are posted from here.
                    if (newRecord.getChecklistActivityId() != null || newRecord.getExecuteSimpleChecklistActivityId() != null || (_checklistActivity == null && _simpleChecklistActivity == null)) {
                        MivirioClient.getInstance().sendAutoMaintPlanTag(
                            newRecord, new MivirioCallbacksClass<Tag>() {
                                    @Override
                                    public void onResponse(Tag record) {
                                        Utils.dialogDismiss(dialog);
                                        // Success needs a returned record with an id and
                                        // getMetaErrors() equal to the empty string. A null
                                        // metaErrors counts as failure.
                                        if (record != null && record.getId() != null && "".equals(record.getMetaErrors())) {
                                            try {
                                                clearForm(false);
                                            } catch (Exception e) {
                                                Utils.errorShows(e);
                                            }
                                        } else {
                                            // Shows the server's meta errors when there are any,
                                            // otherwise the generic save error. The form keeps its
                                            // input, so the user can correct it and save again.
                                            Utils.createDialog(context, context.getString(R.string.wert_error), record != null && record.getMetaErrors() != null ? record.getMetaErrors() : context.getString(R.string.wert_error_save), context.getString(R.string.wert_ok), null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        // Transport or HTTP failures are shown through
                                        // Utils.alertErrors, with the tags table name used to
                                        // build the message.
                                        Utils.dialogDismiss(dialog);
                                        Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                    }
                                }
                        );
                    }
                } else {
                    Utils.dialogDismiss(dialog);
                    Toast.makeText(context, context.getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Shows the success toast, also when isCanceled is true, clears the form and starts a new Tag,
     * so the next save does not reuse ids from the last one. Area, locations and asset stay for
     * the next tag on the standalone form.
     */
    public void clearForm(boolean isCanceled) {
        Toast.makeText(this.context, this.context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        clearFields();
        newRecord = new Tag();
        /** If it is a new tag from a checklist activity or simple checklist activity we close this fragment */
        if(_simpleChecklistActivity != null || _checklistActivity != null) {
            // From a checklist, the fragment is popped before the target is told. The target gets
            // RESULT_OK for a save and RESULT_CANCELED when isCanceled is true.
            getFragmentManager().popBackStack();
            Intent intent = new Intent();
            if(!isCanceled) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            } else {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
            }
        }
    }

    /**
     * Shows a date-only picker in a dialog and, on confirm, stores the choice in the date field
     * that matches the text view's id. The local view here is the dialog layout and shadows the
     * field view.
     */
    public void openDateTimePicker(final TextView textView) {
        final TextView finalTextView = textView;
        View view = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(view);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);

        // The estimated finish and resolution dates cannot be earlier than today; the
        // identification date cannot be later than today.
        if (textView.getId() == R.id.txt_est_finish_at) {
            /** The estimated finish can't be before today */
            Long now = DateTime.now().getMillis();
            datePicker.setMinDate(now);
        } else
        if (textView.getId() == R.id.txt_resolution_date) {
            Long now = DateTime.now().getMillis();
            datePicker.setMinDate(now);
        } else if (textView.getId() == R.id.txt_identification_date) {
            Long now = DateTime.now().getMillis();
            datePicker.setMaxDate(now);
        }

        (view.findViewById(R.id.btn_date_time_set)).setOnClickListener(view12 -> {
            Utils.hideKeyboardView(context, view12);
            DateTime nowHour = new DateTime();
            // DatePicker months start at 0 and Joda months at 1, hence the +1. Picking day 5 of
            // the third month at 14:07 gives getMonth() 2 and a value of month 3, day 5, 14:07:00
            // in the default zone. save() later prints it in UTC.
            DateTime dateTime = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), nowHour.getHourOfDay(), nowHour.getMinuteOfHour(), 0);

            finalTextView.setText(dateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
            // Which field gets the value depends only on the view id. Any other view would only
            // have its text changed.
            if (textView.getId() == R.id.txt_est_finish_at) {
                estFinishAt = dateTime;
            } else if (textView.getId() == R.id.txt_resolution_date) {
                resolutionDate = dateTime;
            } else if (textView.getId() == R.id.txt_identification_date) {
                identificationDate = dateTime;
            }
            dialog.dismiss();
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Hides the clear button for clearId and attaches a listener that resets the matching
     * selection. Location clears cascade downward: clearing a level also clears every deeper level
     * and the asset, and clearing the area clears everything below it.
     */
    private void clearTextView(final int clearId) {
        View clearTextView = view.findViewById(clearId);
        clearTextView.setVisibility(View.GONE);
        clearTextView.setOnClickListener(view -> {
            switch (clearId) {
                case R.id.clear_asset:
                    clearAutocompleteAsset();
                    break;
                case R.id.clear_responsible_employee:
                    clearAutocompleteResponsibleEmployer();
                    break;
                case R.id.clear_loc1:
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc1();
                    break;
                case R.id.clear_area:
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc1();
                    clearAutocompleteArea();
                    break;
                // For example, the level-two button clears the asset and levels four, three and
                // two, leaving level one and the area.
                case R.id.clear_loc2:
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    break;
                case R.id.clear_loc3:
                    clearAutocompleteAsset();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc4();
                    break;
                case R.id.clear_loc4:
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    break;
                case R.id.clear_tag_anomaly:
                    clearAutocompleteTagAnomaly();
                    break;
                case R.id.clear_tag_font:
                    clearAutocompleteTagFont();
                    break;
                case R.id.clear_tag_priority:
                    clearAutocompleteTagPriority();
                    break;
                case R.id.clear_tag_relation:
                    clearAutocompleteTagRelation();
                    break;
                case R.id.clear_tag_tpm:
                    clearAutocompleteTagTPM();
                    break;
                case R.id.clear_tag_typification:
                    clearAutocompleteTagTypification();
                    break;
                case R.id.clear_maint_service_nature:
                    clearAutocompleteMaintServiceNature();
                    break;
                case R.id.clear_maint_service_type:
                    clearAutocompleteMaintServiceType();
                    break;
                case R.id.clear_maint_subject:
                    clearAutocompleteMaintSubject();
                    break;
                case R.id.clear_type_tag:
                    clearAutocompleteTypeTag();
                    break;
                // Clearing the team also clears the employee.
                case R.id.clear_employee_team:
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    break;
                case R.id.clear_employee:
                    clearAutocompleteEmployee();
                    break;
                case R.id.clear_calendar:
                    clearAutocompleteCalendar();
                    break;
                case R.id.clear_execution_employee:
                    clearAutocompleteExecutionEmployee();
                    break;
            }
        });
    }

    /**
     * Each clear method empties the text, nulls the selection and hides its own clear button. None
     * of them touches newRecord, which save() fills only from non-null selections.
     */
    public void clearAutocompleteArea() {
        this.txtArea.setText("");
        this.areaSelect = null;
        Utils.goneClearTextView(view, R.id.clear_area);
    }

    public void clearAutocompleteAsset() {
        this.txtAsset.setText("");
        this.assetSelect= null;
        Utils.goneClearTextView(view, R.id.clear_asset);
    }

    public void clearAutocompleteLoc1() {
        this.txtLoc1.setText("");
        this.locations1Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc1);
    }

    public void clearAutocompleteLoc2() {
        this.txtLoc2.setText("");
        this.locations2Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc2);
    }

    public void clearAutocompleteLoc3() {
        this.txtLoc3.setText("");
        this.locations3Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc3);
    }

    public void clearAutocompleteLoc4() {
        this.txtLoc4.setText("");
        this.locations4Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc4);
    }

    public void clearAutocompleteTypeTag() {
        this.autocompleteTypeTag.setText("");
        this.tagTypeSelect = null;
        Utils.goneClearTextView(view, R.id.clear_type_tag);
    }

    public void clearAutocompleteTagFont() {
        this.autocompleteTagFont.setText("");
        this.tagFontSelect = null;
        Utils.goneClearTextView(view, R.id.clear_tag_font);
    }

    public void clearAutocompleteTagPriority() {
        this.autocompleteTagPriority.setText("");
        this.tagPrioritySelect = null;
        Utils.goneClearTextView(view, R.id.clear_tag_priority);
    }

    public void clearAutocompleteTagRelation() {
        this.autocompleteTagRelation.setText("");
        this.tagRelationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_tag_relation);
    }

    public void clearAutocompleteTagTPM() {
        this.autocompleteTagTPM.setText("");
        this.tagTpmSelect = null;
        Utils.goneClearTextView(view, R.id.clear_tag_tpm);
    }

    public void clearAutocompleteTagAnomaly() {
        this.autocompleteTagAnomaly.setText("");
        this.tagAnomalySelect = null;
        Utils.goneClearTextView(view, R.id.clear_tag_anomaly);
    }

    public void clearAutocompleteTagTypification() {
        this.autocompleteTagTypification.setText("");
        this.tagTypificationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_tag_typification);
    }

    public void clearAutocompleteResponsibleEmployer() {
        this.autocompleteResponsibleEmployee.setText("");
        this.responsibleEmployeeSelect = null;
        Utils.goneClearTextView(view, R.id.clear_responsible_employee);
    }

    public void clearAutocompleteCalendar() {
        this.autocompleteCalendar.setText("");
        this.calendarSelect = null;
        Utils.goneClearTextView(view, R.id.clear_calendar);
    }

    public void clearAutocompleteExecutionEmployee() {
        this.autocompleteExecutionEmployee.setText("");
        this.executionEmployeeSelect = null;
        Utils.goneClearTextView(view, R.id.clear_execution_employee);
    }

    public void clearAutocompleteMaintSubject() {
        this.autocompleteMaintSubject.setText("");
        this.autoMaintSubjectSelect = null;
        Utils.goneClearTextView(view, R.id.clear_maint_subject);
    }

    public void clearAutocompleteMaintServiceType() {
        this.autocompleteMaintServiceType.setText("");
        this.maintServiceTypeSelect = null;
        Utils.goneClearTextView(view, R.id.clear_maint_service_type);
    }

    public void clearAutocompleteMaintServiceNature() {
        this.autocompleteMaintServiceNature.setText("");
        this.maintServiceNatureSelect = null;
        Utils.goneClearTextView(view, R.id.clear_maint_service_nature);
    }

    public void clearAutocompleteEmployee() {
        this.autocompleteEmployee.setText("");
        this.employeeSelect = null;
        Utils.goneClearTextView(view, R.id.clear_employee);
    }

    public void clearAutocompleteEmployeeTeam() {
        this.autocompleteEmployeeTeam.setText("");
        this.employeeTeamSelect = null;
        Utils.goneClearTextView(view, R.id.clear_employee_team);
    }

    /**
     * Validates the form against the chosen tag type, copies the values into newRecord and hands
     * off to checkOnlineMode. Any exception, such as a failed settings query, a null session
     * employee or a progress text that is not a number, is reported, and nothing is stored or
     * sent.
     */
    private void save() {
        try {
            // Every flag starts true and is only ever set to false. One failing check is enough to
            // block the save, and each check marks its own field.
            boolean isDescriptionValid = true, isTagFontValid = true,
                    isAssetValid = true, isEstFinishAtValid = true,
                    isLocations2Valid = true, isActionTagValid = true,
                    isTagPriorityValid = true, isTagRelationValid = true,
                    isActionTagRecommendedValid = true, isResolutionDateValid = true,
                    isIdentificationDateValid = true, isResponsibleEmployeeValid = true,
                    isTagTpmValid = true, isLocations1Valid = true,
                    isTagTypificationValid = true, isTagAnomalyValid = true,
                    isMaintSubjectValid = true, isMaintServiceTypeValid = true,
                    isRequestorRegistrationValid = true, isEmployeeValid = true,
                    isEmployeeTeamValid = true, isMaintServiceNatureValid = true,
                    isExecutionEmployeeValid = true, isCalendarValid = true;

            // All field checks need a type. With no type, every flag stays true and the final gate
            // refuses only because tagTypeSelect is null.
            if (tagTypeSelect != null) {
                //If the location has yet not been selected assign the invalid field
                if (locations1Select == null) {
                    // The first two location levels are required for any tag type. A later
                    // requestFocus call moves focus to the last failing field.
                    isLocations1Valid = false;
                    txtLoc1.setError(this.context.getString(R.string.wert_required_field));
                    txtLoc1.requestFocus();
                }
                //If the location has yet not been selected assign the invalid field
                if (locations2Select == null) {
                    isLocations2Valid = false;
                    txtLoc2.setError(this.context.getString(R.string.wert_required_field));
                    txtLoc2.requestFocus();
                }

                // For each field the type's rule is read: HIDE hides the input, MANDATORY demands
                // a value. A text input that passes the mandatory test is also limited to 255
                // characters, even when hidden or optional: 255 characters pass and 256 fail.
                if(tagTypeSelect.getFieldActionTag() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldActionTag() == TagTypeValueField.HIDE) {
                        editActionTag.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldActionTag() == TagTypeValueField.MANDATORY && editActionTag.getText().toString().equals("")) {
                        isActionTagValid = false;
                        editActionTag.setError(context.getString(R.string.wert_required_field));
                        editActionTag.requestFocus();
                    } else {
                        /** Maximum allowed characters */
                        if (editActionTag.getText().toString().length() > 255) {
                            isActionTagValid = false;
                            editActionTag.setError(context.getString(R.string.wert_max_field_characters, String.valueOf(255)));
                            editActionTag.requestFocus();
                        }
                    }
                }

                if(tagTypeSelect.getFieldActionTagRecommended() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldActionTagRecommended() == TagTypeValueField.HIDE) {
                        editActionTagRecommended.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldActionTagRecommended() == TagTypeValueField.MANDATORY && editActionTagRecommended.getText().toString().equals("")) {
                        isActionTagRecommendedValid = false;
                        editActionTagRecommended.setError(context.getString(R.string.wert_required_field));
                        editActionTagRecommended.requestFocus();
                    } else {
                        /** Maximum allowed characters */
                        if (editActionTagRecommended.getText().toString().length() > 255) {
                            isActionTagRecommendedValid = false;
                            editActionTagRecommended.setError(context.getString(R.string.wert_max_field_characters, String.valueOf(255)));
                            editActionTagRecommended.requestFocus();
                        }
                    }
                }

                // Date checks test the text view, not the stored DateTime, so a date shown by the
                // picker or by a refill counts as present.
                if(tagTypeSelect.getFieldResolutionDate() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldResolutionDate() == TagTypeValueField.HIDE) {
                        txtResolutionDate.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldResolutionDate() == TagTypeValueField.MANDATORY && txtResolutionDate.getText().toString().equals("")) {
                        isResolutionDateValid = false;
                        txtResolutionDate.setError(context.getString(R.string.wert_required_field));
                        txtResolutionDate.requestFocus();
                    }
                }
                if(tagTypeSelect.getFieldIdentificationDate() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldIdentificationDate() == TagTypeValueField.HIDE) {
                        txtIdentificationDate.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldIdentificationDate() == TagTypeValueField.MANDATORY && txtIdentificationDate.getText().toString().equals("")) {
                        isIdentificationDateValid = false;
                        txtIdentificationDate.setError(context.getString(R.string.wert_required_field));
                        txtIdentificationDate.requestFocus();
                    }
                }
                if(tagTypeSelect.getFieldEstFinishAt() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldEstFinishAt() == TagTypeValueField.HIDE) {
                        txtEstFinishAt.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldEstFinishAt() == TagTypeValueField.MANDATORY && txtEstFinishAt.getText().toString().equals("")) {
                        isEstFinishAtValid = false;
                        txtEstFinishAt.setError(context.getString(R.string.wert_required_field));
                        txtEstFinishAt.requestFocus();
                    }
                }
                // Lookup fields are checked against their selection, so text alone in the view
                // does not satisfy MANDATORY.
                if(tagTypeSelect.getFieldTagFontId() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldTagFontId() == TagTypeValueField.HIDE) {
                        autocompleteTagFont.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldTagFontId() == TagTypeValueField.MANDATORY && tagFontSelect == null) {
                        isTagFontValid = false;
                        autocompleteTagFont.setError(context.getString(R.string.wert_required_field));
                        autocompleteTagFont.requestFocus();
                    }
                }
                if(tagTypeSelect.getFieldTagPriorityId() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldTagPriorityId() == TagTypeValueField.HIDE) {
                        autocompleteTagPriority.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldTagPriorityId() == TagTypeValueField.MANDATORY && tagPrioritySelect == null) {
                        isTagPriorityValid = false;
                        autocompleteTagPriority.setError(context.getString(R.string.wert_required_field));
                        autocompleteTagPriority.requestFocus();
                    }
                }
                if(tagTypeSelect.getFieldTagRelationId() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldTagRelationId() == TagTypeValueField.HIDE) {
                        autocompleteTagRelation.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldTagRelationId() == TagTypeValueField.MANDATORY && tagRelationSelect == null) {
                        isTagRelationValid = false;
                        autocompleteTagRelation.setError(context.getString(R.string.wert_required_field));
                        autocompleteTagRelation.requestFocus();
                    }
                }
                if(tagTypeSelect.getFieldTagTpmId() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldTagTpmId() == TagTypeValueField.HIDE) {
                        autocompleteTagTPM.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldTagTpmId() == TagTypeValueField.MANDATORY && tagTpmSelect == null) {
                        isTagTpmValid = false;
                        autocompleteTagTPM.setError(context.getString(R.string.wert_required_field));
                        autocompleteTagTPM.requestFocus();
                    }
                }
                if(tagTypeSelect.getFieldTagTypificationId() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldTagTypificationId() == TagTypeValueField.HIDE) {
                        autocompleteTagTypification.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldTagTypificationId() == TagTypeValueField.MANDATORY && tagTypificationSelect == null) {
                        isTagTypificationValid = false;
                        autocompleteTagTypification.setError(context.getString(R.string.wert_required_field));
                        autocompleteTagTypification.requestFocus();
                    }
                }

                if(tagTypeSelect.getFieldTagAnomalyId() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldTagAnomalyId() == TagTypeValueField.HIDE) {
                        autocompleteTagAnomaly.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldTagAnomalyId() == TagTypeValueField.MANDATORY && tagAnomalySelect == null) {
                        isTagAnomalyValid = false;
                        autocompleteTagAnomaly.setError(context.getString(R.string.wert_required_field));
                        autocompleteTagAnomaly.requestFocus();
                    }
                }

                if(tagTypeSelect.getFieldCalendarId() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldCalendarId() == TagTypeValueField.HIDE) {
                        autocompleteCalendar.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldCalendarId() == TagTypeValueField.MANDATORY && calendarSelect == null) {
                        isCalendarValid = false;
                        autocompleteCalendar.setError(context.getString(R.string.wert_required_field));
                        autocompleteCalendar.requestFocus();
                    }
                }
                if(tagTypeSelect.getFieldDescription() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldDescription() == TagTypeValueField.HIDE) {
                        tagDescription.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldDescription() == TagTypeValueField.MANDATORY && tagDescription.getText().toString().equals("")) {
                        isDescriptionValid = false;
                        tagDescription.setError(context.getString(R.string.wert_required_field));
                        tagDescription.requestFocus();
                    } else {
                        /** Maximum allowed characters */
                        if (tagDescription.getText().toString().length() > 255) {
                            isDescriptionValid = false;
                            tagDescription.setError(context.getString(R.string.wert_max_field_characters, String.valueOf(255)));
                            tagDescription.requestFocus();
                        }
                    }
                }

                if(tagTypeSelect.getFieldRequestorRegistration() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldRequestorRegistration() == TagTypeValueField.HIDE) {
                        editRequestorRegistration.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldRequestorRegistration() == TagTypeValueField.MANDATORY && editRequestorRegistration.getText().toString().equals("")) {
                        isRequestorRegistrationValid = false;
                        editRequestorRegistration.setError(context.getString(R.string.wert_required_field));
                        editRequestorRegistration.requestFocus();
                    }
                }

                if(tagTypeSelect.getFieldMaintSubjectId() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldMaintSubjectId() == TagTypeValueField.HIDE) {
                        autocompleteMaintSubject.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldMaintSubjectId() == TagTypeValueField.MANDATORY && autoMaintSubjectSelect == null) {
                        isMaintSubjectValid = false;
                        autocompleteMaintSubject.setError(context.getString(R.string.wert_required_field));
                        autocompleteMaintSubject.requestFocus();
                    }
                }
                // A service type is required exactly when the type fires a maint order. Otherwise
                // the field and its label are hidden.
                if(!tagTypeSelect.isFireMaintOrder()) {
                    autocompleteMaintServiceType.setVisibility(View.GONE);
                    txtMaintServiceTypelabel.setVisibility(View.GONE);
                } else if(tagTypeSelect.isFireMaintOrder() && maintServiceTypeSelect == null) {
                    isMaintServiceTypeValid = false;
                    autocompleteMaintServiceType.setError(context.getString(R.string.wert_required_field));
                    autocompleteMaintServiceType.requestFocus();
                }
                /* Validation of employee, employee team and maint service nature when configured as mandatory */
                if(userLogged.getEmployee().getAreaId() != null && tagTypeSelect.isFireMaintOrder() && tagTypeSelect.getId() == TagType.PM) {
                    // For PM types that fire a maint order, each of the three settings is read for
                    // the user's area first, then without an area. Only the value "1" sets its
                    // flag; any other value, or no setting, leaves the flag as it was.
                    Setting settingEmployee = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_MANDATORY_EMPLOYEE, userLogged.getEmployee().getAreaId());
                    if (settingEmployee != null) {
                        if (settingEmployee.getSettingValue().equals("1")) {
                            MAINT_ORDER_MANDATORY_EMPLOYEE = true;
                        }
                    } else {
                        settingEmployee = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_MANDATORY_EMPLOYEE);
                        if (settingEmployee != null) {
                            if (settingEmployee.getSettingValue().equals("1")) {
                                MAINT_ORDER_MANDATORY_EMPLOYEE = true;
                            }
                        }
                    }
                    // A flagged field fails when its text is empty or it has no selection.
                    // Otherwise the field and its label are hidden, also when it holds a valid
                    // selection.
                    if(MAINT_ORDER_MANDATORY_EMPLOYEE && (autocompleteEmployee.getText().toString().isEmpty() || employeeSelect == null)) {
                        isEmployeeValid = false;
                        autocompleteEmployee.setError( getString(R.string.wert_required_field) );
                        autocompleteEmployee.requestFocus();
                    } else {
                        autocompleteEmployee.setVisibility(View.GONE);
                        txtEmployeeLabel.setVisibility(View.GONE);
                    }

                    Setting settingEmployeeTeam = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM, userLogged.getEmployee().getAreaId());
                    if (settingEmployeeTeam != null) {
                        if (settingEmployeeTeam.getSettingValue().equals("1")) {
                            MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM = true;
                        }
                    } else {
                        settingEmployeeTeam = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM);
                        if (settingEmployeeTeam != null) {
                            if (settingEmployeeTeam.getSettingValue().equals("1")) {
                                MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM = true;
                            }
                        }
                    }
                    if(MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM && (autocompleteEmployeeTeam.getText().toString().isEmpty() || employeeTeamSelect == null)) {
                        isEmployeeTeamValid = false;
                        autocompleteEmployeeTeam.setError( getString(R.string.wert_required_field) );
                        autocompleteEmployeeTeam.requestFocus();
                    } else {
                        autocompleteEmployeeTeam.setVisibility(View.GONE);
                        txtEmployeeTeamLabel.setVisibility(View.GONE);
                    }

                    Setting settingNatureService = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE, userLogged.getEmployee().getAreaId());
                    if (settingNatureService != null) {
                        if (settingNatureService.getSettingValue().equals("1")) {
                            MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE = true;
                        }
                    } else {
                        settingNatureService = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE);
                        if (settingNatureService != null) {
                            if (settingNatureService.getSettingValue().equals("1")) {
                                MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE = true;
                            }
                        }
                    }
                    if(MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE && (autocompleteMaintServiceNature.getText().toString().isEmpty() || maintServiceNatureSelect == null)) {
                        isMaintServiceNatureValid = false;
                        autocompleteMaintServiceNature.setError( getString(R.string.wert_required_field) );
                        autocompleteMaintServiceNature.requestFocus();
                    } else {
                        autocompleteMaintServiceNature.setVisibility(View.GONE);
                        txtMaintServiceNatureLabel.setVisibility(View.GONE);
                    }
                }

                /* Checks whether the asset or a location is not operational */
                if(tagTypeSelect.isFireMaintOrder() || tagTypeSelect.isFireMaintReq()) {
                    // Only types that fire a maint order or a maint request are checked for
                    // inactive places.
                    String assetName = "";
                    boolean isDisabled = false;
                    // The first inactive one is named, in the order asset, then levels one to
                    // four, so an inactive asset hides an inactive level in the message.
                    if(assetSelect != null && !assetSelect.isActive()) {
                        isDisabled = true;
                        assetName = context.getString(R.string.wert_title_fieldset_asset);
                    } else if(locations1Select != null && !locations1Select.isActive()) {
                        isDisabled = true;
                        // The level titles lose their colon so they read well inside the message.
                        assetName = context.getString(R.string.wert_title_loc_1).replace(":","");
                    } else if(locations2Select != null && !locations2Select.isActive()) {
                        isDisabled = true;
                        assetName = context.getString(R.string.wert_title_loc_2).replace(":","");
                    } else if(locations3Select != null && !locations3Select.isActive()) {
                        isDisabled = true;
                        assetName = context.getString(R.string.wert_title_loc_3).replace(":","");
                    } else if(locations4Select != null && !locations4Select.isActive()) {
                        isDisabled = true;
                        assetName = context.getString(R.string.wert_title_loc_4).replace(":","");
                    }

                    if(isDisabled) {
                        // The setting for the user's area decides what is blocked. With "1", an
                        // inactive place blocks a maint request but not a maint order; with "2",
                        // it blocks both. A type that fires both is judged by the request rule
                        // first.
                        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL, userLogged.getEmployee().getAreaId());
                        if (setting != null) {
                            if (tagTypeSelect.isFireMaintReq() && (setting.getSettingValue().equals("1") || setting.getSettingValue().equals("2"))) {
                                autocompleteTypeTag.setError(context.getString(R.string.wert_cant_open_maint_req_with_disabled_asset, assetName));
                                autocompleteTypeTag.requestFocus();
                                isAssetValid = false;
                            } else if (tagTypeSelect.isFireMaintOrder() && setting.getSettingValue().equals("2")) {
                                autocompleteTypeTag.setError(context.getString(R.string.wert_cant_open_maint_order_with_disabled_asset, assetName));
                                autocompleteTypeTag.requestFocus();
                                isAssetValid = false;
                            }
                        } else {
                            // Without the setting, any inactive asset or level blocks both kinds
                            // of type, and the message names the request when the type fires one.
                            String message = "";
                            if(tagTypeSelect.isFireMaintReq()) {
                                message = context.getString(R.string.wert_cant_open_maint_req_with_disabled_asset, assetName);
                            } else {
                                message = context.getString(R.string.wert_cant_open_maint_order_with_disabled_asset, assetName);
                            }
                            autocompleteTypeTag.setError(message);
                            autocompleteTypeTag.requestFocus();
                            isAssetValid = false;
                        }
                    }
                }

                // Employee rules work like the lookup rules above: HIDE hides, MANDATORY needs a
                // selection.
                if(tagTypeSelect.getFieldExecutionEmployeeId() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldExecutionEmployeeId() == TagTypeValueField.HIDE) {
                        autocompleteExecutionEmployee.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldExecutionEmployeeId() == TagTypeValueField.MANDATORY && executionEmployeeSelect == null) {
                        isExecutionEmployeeValid = false;
                        autocompleteExecutionEmployee.setError(context.getString(R.string.wert_required_field));
                        autocompleteExecutionEmployee.requestFocus();
                    }
                }

                if(tagTypeSelect.getFieldResponsibleEmployeeId() != null) {
                    /** Hidden */
                    if (tagTypeSelect.getFieldResponsibleEmployeeId() == TagTypeValueField.HIDE) {
                        autocompleteResponsibleEmployee.setVisibility(View.GONE);
                    }
                    /** Mandatory */
                    if (tagTypeSelect.getFieldResponsibleEmployeeId() == TagTypeValueField.MANDATORY && responsibleEmployeeSelect == null) {
                        isResponsibleEmployeeValid = false;
                        autocompleteResponsibleEmployee.setError(context.getString(R.string.wert_required_field));
                        autocompleteResponsibleEmployee.requestFocus();
                    }
                }
            }

            //If the TagType or any validated field is invalid don't send the data
            if (tagTypeSelect == null || !isDescriptionValid || !isTagFontValid || !isTagPriorityValid || !isTagRelationValid
                || !isTagTpmValid || !isMaintSubjectValid || !isExecutionEmployeeValid || !isResponsibleEmployeeValid || !isTagAnomalyValid || !isTagTypificationValid
                || !isRequestorRegistrationValid || !isActionTagValid || !isActionTagRecommendedValid || !isResolutionDateValid || !isIdentificationDateValid
                || !isEstFinishAtValid || !isMaintServiceTypeValid || !isMaintServiceNatureValid || !isEmployeeValid || !isEmployeeTeamValid
                || !isLocations1Valid || !isLocations2Valid || !isAssetValid || !isCalendarValid) {
                //If the TagType has not yet been assigned mark it as required
                if(tagTypeSelect == null) {
                    // The gate only adds these two markers. Every other invalid field already got
                    // its own error from the checks above.
                    autocompleteTypeTag.setError(context.getString(R.string.wert_required_field));
                    autocompleteTypeTag.requestFocus();
                }

                //When the TagType is PM and no maintenance subject is selected it is marked as required
                if(tagTypeSelect != null && tagTypeSelect.getId() == TagType.PM && autoMaintSubjectSelect == null) {
                    // A PM type without a subject is marked here even when its subject rule is not
                    // MANDATORY. Since this is inside the failure branch, the marker appears only
                    // when some other check has already failed.
                    autocompleteMaintSubject.setError(context.getString(R.string.wert_required_field));
                    autocompleteMaintSubject.requestFocus();
                }
            } else {
                // The session user is read again through a fresh helper lookup, not taken from
                // userLogged, to set the opening employee and operator.
                final SessionUser user = UserDao.getSessionUser(DatabaseHelper.getHelper(this.context));

                // Description and requestor registration are copied even when the type hides them,
                // so hidden text that is still in the inputs is saved.
                newRecord.setDescription(tagDescription.getText().toString());
                //Assign the checklist activity id to the new tag
                if(_checklistActivity != null)
                    newRecord.setChecklistActivityId(_checklistActivity.getId());
                if(_checklist != null) {
                    // Only the checklist path supplies a working shift. The simple checklist path
                    // sets its activity id just below.
                    newRecord.setWorkingShiftId(_checklist.getWorkingShiftId());
                }
                if(_simpleChecklistActivity != null)
                    newRecord.setExecuteSimpleChecklistActivityId(_simpleChecklistActivity.getId());

                // The tag type id is always set, since the gate guarantees a type. Date to comes
                // from Utils.getDate, and needSync marks the record for a later sync.
                newRecord.setRequestorRegistration(editRequestorRegistration.getText().toString());
                //Assigning TagTypeId
                newRecord.setTagTypeId(this.tagTypeSelect.getId());
                //Assign the current date as date to
                newRecord.setDateTo(Utils.getDate());
                //Marking the record as pending sync
                newRecord.setNeedSync(true);
                //Assigning the session user's employee as opening employee and operator
                if (user != null && user.getEmployee() != null) {
                    // Opening employee and operator both get the session employee's id. Without a
                    // session employee, both are left unset.
                    newRecord.setOpeningEmployeeId(user.getEmployee().getId());
                    newRecord.setOperatorId(user.getEmployee().getId());
                }
                //Assigning the selected area id
                if(this.areaSelect != null)
                    newRecord.setAreaId(this.areaSelect.getId());

                //Assigning the selected asset id
                if(this.assetSelect != null)
                    newRecord.setAssetId(this.assetSelect.getId());

                //Assigning first location id to the entity when it has been generated from the selected locations1Select
                if(this.locations1Select != null)
                    newRecord.setFirstLocId(this.locations1Select.getId());

                //Assigning the second location id when it has been generated from the selected locations2Select
                if(this.locations2Select != null)
                    newRecord.setSecondLocId(this.locations2Select.getId());

                //Assigning the third location id when it has been generated from the selected locations3Select
                if(this.locations3Select != null)
                    newRecord.setThirdLocId(this.locations3Select.getId());

                //Assigning the TagFont id when it has been generated from the selected tagFontSelect
                if(this.tagFontSelect != null)
                    newRecord.setTagFontId(this.tagFontSelect.getId());

                //Assigning the TagRelation id when it has been generated from the selected tagRelationSelect
                if(this.tagRelationSelect != null)
                    newRecord.setTagRelationId(this.tagRelationSelect.getId());

                //Assigning the TagPriority id when it has been generated from the selected tagPrioritySelect
                if(this.tagPrioritySelect != null)
                    newRecord.setTagPriorityId(this.tagPrioritySelect.getId());

                //Assigning the TagTPM id when it has been generated from the selected tagTpmSelect
                if(this.tagTpmSelect != null)
                    newRecord.setTagTpmId(this.tagTpmSelect.getId());

                //Assigning the TagTypification id when it has been generated from the selected tagTypificationSelect
                if(this.tagTypificationSelect != null)
                    newRecord.setTagTypificationId(this.tagTypificationSelect.getId());

                //Assigning the TagAnomaly id when it has been generated from the selected tagAnomalySelect
                if(this.tagAnomalySelect != null)
                    newRecord.setTagAnomalyId(this.tagAnomalySelect.getId());

                //Assigning the Calendar id when it has been generated from the selected calendarSelect
                if(this.calendarSelect != null)
                        newRecord.setCalendarId(this.calendarSelect.getId());

                //Assigning the MaintSubject id when it has been generated from the selected autoMaintSubjectSelect
                if(this.autoMaintSubjectSelect != null)
                    newRecord.setMaintSubjectId(this.autoMaintSubjectSelect.getId());

                //Assign Responsible Employee id when it has been generated from the selected responsibleEmployeeSelect
                if(this.responsibleEmployeeSelect != null)
                    newRecord.setResponsibleEmployeeId(this.responsibleEmployeeSelect.getId());

                //Assigning Execution Employee id when it has been generated from the selected executionEmployeeSelect
                if(this.executionEmployeeSelect != null)
                    newRecord.setExecutionEmployeeId(this.executionEmployeeSelect.getId());

                //Assigning Maintenance Service Type id when it has been generated from the selected maintServiceTypeSelect
                if(this.maintServiceTypeSelect != null)
                    newRecord.setMaintServiceTypeId(this.maintServiceTypeSelect.getId());

                //Assigning Maintenance Service Nature id when it has been generated from the selected maintServiceNatureSelect
                if(this.maintServiceNatureSelect != null)
                    newRecord.setMaintServiceNatureId(this.maintServiceNatureSelect.getId());

                //Assigning Employee id when it has been generated from the selected employee
                if(this.employeeSelect != null)
                    newRecord.setEmployeeId(this.employeeSelect.getId());

                //Assigning EmployeeTeam id when it has been generated from the selected employeeTeamSelect
                if(this.employeeTeamSelect != null)
                    newRecord.setEmployeeTeamId(this.employeeTeamSelect.getId());

                //Assign the text progress
                if(!editProgress.getText().toString().isEmpty()) {
                    // A decimal comma, as in "12,5", is read as a point. Other text that is not a
                    // number makes Float.parseFloat throw, and the outer catch then reports it and
                    // nothing is saved or sent.
                    newRecord.setProgress(Float.parseFloat(editProgress.getText().toString().replace(",", ".")));
                }

                //Assign the Action tag of the tag
                newRecord.setActionTag(editActionTag.getText().toString());

                //Assign the Action tag recommended of the tag
                newRecord.setActionTagRecommended(editActionTagRecommended.getText().toString());

                // The pattern prints 'Z' as a literal, so the formatter prints in UTC. A value
                // picked at 14:30 local time at UTC-3 therefore prints as ...T17:30:00.000Z.
                DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZoneUTC();
                // A date is printed only when one was picked and not dropped by a HIDE rule.
                // Otherwise newRecord keeps any value set earlier on the same object.
                if(estFinishAt != null) {
                    String printEstFinishAt = dateTimeFormatter.print(estFinishAt);
                    newRecord.setEstFinishAt(printEstFinishAt);
                }
                if(resolutionDate != null) {
                    String printResolutionDate = dateTimeFormatter.print(resolutionDate);
                    newRecord.setResolutionDate(printResolutionDate);
                }
                if(identificationDate != null) {
                    String printIdentificationDate = dateTimeFormatter.print(identificationDate);
                    newRecord.setIdentificationDate(printIdentificationDate);
                }

                // Reads the radio button's checked state directly, independent of whether the type
                // hides the group.
                boolean impactProcess = this.radioImpactProcessYes.isChecked();
                newRecord.setHasImpact(impactProcess);

                // Runs only after every field has been copied into newRecord.
                checkOnlineMode();
            }
        } catch (Exception e) {
            // Nothing is sent when this catch runs, because checkOnlineMode is the last step of
            // the success path.
            Utils.errorShows(e);
        }
    }

    /**
     * Resets the type-dependent selections, the picked dates and the text inputs. Area, locations,
     * asset, the impact radio and field visibility are left as they are.
     */
    public void clearFields() {
        this.autoMaintSubjectSelect = null;
        this.tagTpmSelect = null;
        this.tagFontSelect = null;
        this.tagPrioritySelect = null;
        this.tagRelationSelect = null;
        this.tagTypeSelect = null;
        this.tagTypificationSelect = null;
        this.tagAnomalySelect = null;
        this.calendarSelect = null;
        this.maintServiceTypeSelect = null;
        estFinishAt = null;
        resolutionDate = null;
        identificationDate = null;
        this.responsibleEmployeeSelect = null;
        this.executionEmployeeSelect = null;
        this.maintServiceNatureSelect = null;
        this.employeeTeamSelect = null;
        this.employeeSelect = null;

        // Text is reset separately from the selections. A refill after this shows nothing, because
        // every selection is null.
        tagDescription.setText("");
        editActionTag.setText("");
        editActionTagRecommended.setText("");
        editProgress.setText("");
        txtEstFinishAt.setText("");
        txtIdentificationDate.setText("");
        txtResolutionDate.setText("");
        editRequestorRegistration.setText("");
        txtEstFinishAt.setText("");
        txtResolutionDate.setText("");
        txtIdentificationDate.setText("");

        autocompleteTypeTag.setText("");
        autocompleteTagFont.setText("");
        autocompleteTagPriority.setText("");
        autocompleteTagRelation.setText("");
        autocompleteTagTPM.setText("");
        autocompleteTagTypification.setText("");
        autocompleteTagAnomaly.setText("");
        autocompleteCalendar.setText("");
        autocompleteResponsibleEmployee.setText("");
        autocompleteExecutionEmployee.setText("");
        autocompleteMaintServiceType.setText("");
        autocompleteMaintServiceNature.setText("");
        autocompleteEmployeeTeam.setText("");
        autocompleteEmployee.setText("");
    }

    /**
     * <b>getAsset</b><br>
     *
     * <br><br>
     * <b>Comments:</b><br>
     *  Used to get the asset data
     */
    public void getAsset(int qrCode) {
        // Fetches an asset from the server by the given number and, if the type rules allow,
        // stores it as assetSelect, then refreshes the form. onCreateView passes the checklist
        // asset's id.
        this.viewDialog = new ViewDialog(this.getActivity());
        viewDialog.showDialog();

        // Without a connection, it shows the connectivity message and returns before any request;
        // assetSelect keeps its value.
        if (!Utils.isConnected(this.context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        // The call is asynchronous: the callbacks run later and refresh the form on their own.
        MivirioClient.getInstance().getAssetQrCodeRecord(qrCode, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
            @Override
            public void onResponse(GenericResponsePost<Component> record) {
                viewDialog.hideDialog();
                if(record != null) {
                    if(record.getData() != null) {
                        Component d = record.getData();
                        if (d != null) {
                            /** Adding one validation to accept only when the asset type is regular */
                            if ((MivirioApplication.isOnline())
                                    || ((!MivirioApplication.isOnline())
                                    && (d.getAssetTypeId() == AssetType.ASSET || d.getAssetTypeId() == AssetType.VEHICLE))) {
                                // Online, any asset type passes the first test; offline only
                                // assets and vehicles do. A vehicle is then accepted only when
                                // SHOW_VEHICLE_ITEMS is required for the vehicle's own area.
                                if(d.getAssetTypeId() == AssetType.VEHICLE) {
                                    // A rejected vehicle leaves assetSelect unchanged and shows
                                    // the no-data toast.
                                    if(MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, d.getAreaId())) {
                                        assetSelect = d;
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    assetSelect = d;
                                }
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                            }
                            // The form is refreshed even when the asset was rejected, so the
                            // widgets match whatever assetSelect holds.
                            fillAutomaticTextRecyclerView();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // On failure the indicator is hidden and the error is shown with "assets" as the
                // table name; the form stays as it was.
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
            }
        });
    }
}
