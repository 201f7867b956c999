/*
 * Shows the default activities of one maintenance order one at a time and lets the user answer
 * each with OK, NOK or N/A, stored as status ids 1, 2 and 3. A NOK answer also needs a punch-list
 * description. Saving an answer updates the local row, flags it for sync and posts it when the
 * device is online. The fragment also times work on the current activity: the user picks an
 * appointment type and starts a timer, which creates an open appointment row that Stop later
 * closes. setMaintOrder must be called before onCreateView, because onCreateView loads data only
 * when an order is already set. The current position in the list is not kept here: it is read and
 * written through MaintOrderFragment's static getter and setter, so it survives this fragment
 * being rebuilt.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterFilterMaintAppointmentType;
import com.mivirio.wert.views.templates.Template;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TabMaintOrderDefaultActivityFragment extends Fragment {
    protected static final String TAG = "TabMaintOrderDefaultActivityFragment";

    /**
     * Static, so every instance of this fragment shares one root view, and each onCreateView
     * replaces it.
     */
    private static View view;
    /**
     * Static, set only by setMaintOrder. While it is null, onCreateView loads nothing and the
     * inflated layout stays as it is.
     */
    private static MaintOrder _maintOrder;
    Context context;
    /**
     * Assigned in onCreateView and then used by every click handler. It must be set before
     * prepareListData attaches those handlers.
     */
    static DatabaseHelper databaseHelper;

    // OrderDefaultActivity
    private TextView totalMaintOrderDefaultActivities,txtMaintOrderDefaultActivityNumber,txtMaintOrderDefaultActivityText;
    /**
     * The navigation buttons, the radio group and the chronometer layout are static so that the
     * static setVisible can reach them without an instance.
     */
    private static Button btnPreviousActivity;
    private static Button btnNextActivity;
    private EditText editActivityMaintPunchListDescription;
    private static RadioGroup radioGroupMaintOrderDefaultActivity;
    private RadioButton radioOK, radioNOK, radioNA;
    /**
     * Activities of the current order, indexed by
     * MaintOrderFragment.getCurrentMaintOrderDefaultActivity(). setMaintOrder empties it, and
     * prepareListData refills it from the database.
     */
    static List<MaintOrderDefaultActivity> maintOrderDefaultActivities = new ArrayList<MaintOrderDefaultActivity>();

    // Chronometer
    private static LinearLayout linearMaintOrderDefaultActivityChronometer;
    private Chronometer chronometer;
    /**
     * Written by saveStart when a new appointment is created. saveStop does not read this field:
     * it declares a local variable with the same name and fetches the running appointment from the
     * database.
     */
    private static MaintOrderAppointment _maintOrderAppointment;
    private AutoCompleteTextView autoMaintOrderDefaultActivityAppointmentType;
    /**
     * Rebuilt on every prepareListData call from all appointment types. The item click handler
     * reads the picked item from this adapter.
     */
    public static AdapterFilterMaintAppointmentType adapterFilterMaintAppointmentType;
    static List<MaintAppointmentType> maintAppointmentTypes = new ArrayList<MaintAppointmentType>();

    private Button btnStartDefaultActivity,btnStopDefaultActivity;
    /**
     * The appointment type picked in the dropdown, or the type of the appointment that is already
     * running. Start and Stop both refuse while it is null, and it is cleared after each stop.
     */
    private MaintAppointmentType maintOrderDefaultActivityAppointmentTypeSelected;
    private ImageView colorMaintOrderDefaultActivityAppointmentType;

    /**
     * Swapping the order also empties the activity list, so no activity from the previous order
     * can be indexed before prepareListData reloads the list.
     */
    public void setMaintOrder(MaintOrder mo){
        _maintOrder = mo;
        maintOrderDefaultActivities = new ArrayList<MaintOrderDefaultActivity>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tab_maint_order_default_activity, container, false);

        //Activate the tracker:
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_default_activity");

        // The context is stored before any data work, because prepareListData, configButtons and
        // the handlers build their labels from it.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        // Views must be looked up before prepareListData, which changes their visibility and
        // attaches listeners to them.
        setFields(view);
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);

        if (_maintOrder != null) prepareListData();

        return view;
    }

    private void setFields(View view) {
        // OrderDefaultActivity
        totalMaintOrderDefaultActivities = (TextView) view.findViewById(R.id.total_maint_order_default_activity);
        btnPreviousActivity = (Button) view.findViewById(R.id.btn_previous_maint_order_default_activity);
        btnNextActivity = (Button) view.findViewById(R.id.btn_next_maint_order_default_activity);
        editActivityMaintPunchListDescription = (EditText) view.findViewById(R.id.edit_default_activity_maint_punch_list_description);
        radioGroupMaintOrderDefaultActivity = (RadioGroup) view.findViewById(R.id.radio_group_maint_order_default_activity);
        radioOK = (RadioButton) view.findViewById(R.id.radio_ok);
        radioNOK = (RadioButton) view.findViewById(R.id.radio_nok);
        radioNA = (RadioButton) view.findViewById(R.id.radio_na);


        // Chronometer
        linearMaintOrderDefaultActivityChronometer = (LinearLayout) view.findViewById(R.id.linear_layout_maint_order_default_activity_chronometer);
        chronometer = (Chronometer) view.findViewById(R.id.chronometer_maint_order_default_activity);
        btnStartDefaultActivity = (Button) view.findViewById(R.id.start_maint_order_default_activity);
        btnStopDefaultActivity = (Button) view.findViewById(R.id.stop_maint_order_default_activity);
        autoMaintOrderDefaultActivityAppointmentType = (AutoCompleteTextView) view.findViewById(R.id.auto_complete_maint_order_default_activity_appointment_type);
        colorMaintOrderDefaultActivityAppointmentType = (ImageView) view.findViewById(R.id.color_maint_order_default_activity_appointment_type);

        txtMaintOrderDefaultActivityNumber = (TextView) view.findViewById(R.id.maint_order_default_activity_number);
        txtMaintOrderDefaultActivityText = (TextView) view.findViewById(R.id.maint_order_default_activity_text);
    }

    // OM DEFAULT ACTIVITY
    private void prepareListData() {
        // Starts with every interactive block hidden. The branches below reveal only what the edit
        // rule and the order's id allow.
        linearMaintOrderDefaultActivityChronometer.setVisibility(View.GONE);
        radioGroupMaintOrderDefaultActivity.setVisibility(View.GONE);
        btnPreviousActivity.setVisibility(View.GONE);
        btnNextActivity.setVisibility(View.GONE);

        // When the order may not be edited, the activities are never loaded and no listeners are
        // attached, so the tab stays read-only and empty.
        if (MaintOrderFragment.allowsEditingMaintOrder()==false){
            linearMaintOrderDefaultActivityChronometer.setVisibility(View.GONE);
            radioGroupMaintOrderDefaultActivity.setVisibility(View.GONE);
            btnPreviousActivity.setVisibility(View.GONE);
            btnNextActivity.setVisibility(View.GONE);
        }else {

            // Activities and appointments are queried by the order id, so an order without an id
            // gets no controls.
            if (_maintOrder != null && _maintOrder.getId() != null) {

                MivirioLog.i(TAG, "getId: " + _maintOrder.getId());
                radioGroupMaintOrderDefaultActivity.setVisibility(View.VISIBLE);
                btnPreviousActivity.setVisibility(View.VISIBLE);
                btnNextActivity.setVisibility(View.VISIBLE);

                // Loads only the activities returned for this order id. The result replaces the
                // empty list that setMaintOrder left behind.
                maintOrderDefaultActivities = MivirioDao.getMaintOrderDefaultActivitiesByEmployee(DatabaseHelper.getHelper(context), _maintOrder.getId());
                if (maintOrderDefaultActivities.size() >= 1) {
                    linearMaintOrderDefaultActivityChronometer.setVisibility(View.VISIBLE);
                    // Opens on the index kept in MaintOrderFragment, not always on the first item.
                    // The next line then shows the 1-based position: with index 2 and five
                    // activities the label reads "3 of 5", replacing the 0-based text written
                    // inside prepareMaintOrderDefaultActivityData.
                    prepareMaintOrderDefaultActivityData(maintOrderDefaultActivities.get(MaintOrderFragment.getCurrentMaintOrderDefaultActivity()));
                    totalMaintOrderDefaultActivities.setText((MaintOrderFragment.getCurrentMaintOrderDefaultActivity() + 1) + " " + context.getString(R.string.wert_of) + " " + maintOrderDefaultActivities.size());
                } else {
                    linearMaintOrderDefaultActivityChronometer.setVisibility(View.GONE);
                    // With no activities, configButtons hides the navigation buttons, the number,
                    // the text and the radio group.
                    totalMaintOrderDefaultActivities.setText("0 " + context.getString(R.string.wert_of) + " 0");
                    configButtons();
                }


                // The null argument is passed to load the full type list for the dropdown.
                maintAppointmentTypes = MivirioDao.getAllMaintAppointmentType(databaseHelper, null);
                adapterFilterMaintAppointmentType = new AdapterFilterMaintAppointmentType(getActivity(), maintAppointmentTypes);
                autoMaintOrderDefaultActivityAppointmentType.setAdapter(adapterFilterMaintAppointmentType);
                // A threshold of 1 starts filtering after the first typed character.
                autoMaintOrderDefaultActivityAppointmentType.setThreshold(1);

                // Touching the field opens the whole list without typing. Returning false lets the
                // view still handle the touch as usual, so focus and the cursor behave normally.
                autoMaintOrderDefaultActivityAppointmentType.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        autoMaintOrderDefaultActivityAppointmentType.showDropDown();
                        autoMaintOrderDefaultActivityAppointmentType.requestFocus();
                        return false;
                    }
                });

                autoMaintOrderDefaultActivityAppointmentType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Utils.hideKeyboard(context, autoMaintOrderDefaultActivityAppointmentType);

                        // position refers to the adapter's current, possibly filtered, items, so
                        // the type is read from the adapter rather than from
                        // maintAppointmentTypes.
                        maintOrderDefaultActivityAppointmentTypeSelected = adapterFilterMaintAppointmentType.getItem(position);
                        autoMaintOrderDefaultActivityAppointmentType.setText(maintOrderDefaultActivityAppointmentTypeSelected.getDescription());
                        // Color.parseColor throws IllegalArgumentException if the stored color
                        // string is not in a format it accepts, such as "#RRGGBB".
                        colorMaintOrderDefaultActivityAppointmentType.setBackgroundColor(Color.parseColor(maintOrderDefaultActivityAppointmentTypeSelected.getColor()));
                    }
                });

                // After the view is rebuilt, this picks up an appointment that is still running
                // for this order and resumes the chronometer display.
                verifyMaintOrderDefaultActivityAppointmentExistence();

                btnStartDefaultActivity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Start is checked in a fixed order. First it is refused if the session
                        // user has any order appointment running. Then it is refused if a
                        // default-activity appointment is running on any order, since null is
                        // passed as the order. Only after both checks does it require a selected
                        // type.
                        if (MivirioDao.getLastMaintOrderAppointmentInProgressFromSessionUser(databaseHelper)!=null){

                            Toast.makeText(getActivity(), context.getString(R.string.wert_stop_play_om_activity), Toast.LENGTH_SHORT).show();

                        }else if (MivirioDao.getLastMaintOrderDefaultActivityAppointmentInProgress(databaseHelper, null)!=null){

                            Toast.makeText(getActivity(), context.getString(R.string.wert_play_running_another_standard_activity), Toast.LENGTH_SHORT).show();

                        }else if (validateFieldsPresencePlayPause()==true && maintOrderDefaultActivityAppointmentTypeSelected!=null){

                            saveStart();
                            // The chronometer starts only if the saved appointment can now be
                            // found as running. If the write failed, the Start button stays shown.
                            if (MivirioDao.getLastMaintOrderDefaultActivityAppointmentInProgress(databaseHelper, null)!=null)
                                onChronometerStart();

                        }else{
                            autoMaintOrderDefaultActivityAppointmentType.setError(Html.fromHtml("<font color='red'>"
                                    + getResources().getString(R.string.wert_required_field) + "</font>"));
                        }

                    }
                });

                btnStopDefaultActivity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stop needs a selected type as well, because saveStop writes the selected
                        // type onto the appointment it closes.
                        if (validateFieldsPresencePlayPause()==true && maintOrderDefaultActivityAppointmentTypeSelected!=null){

                            saveStop();

                        }else{
                            autoMaintOrderDefaultActivityAppointmentType.setError(Html.fromHtml("<font color='red'>"
                                    + getResources().getString(R.string.wert_required_field) + "</font>"));
                        }
                    }
                });

                btnNextActivity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nextMaintOrderDefaultActivity();
                    }
                });

                btnPreviousActivity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        previousMaintOrderDefaultActivity();
                    }
                });

                // Each change of answer runs configButtons again, which shows or hides the
                // punch-list field for NOK.
                radioGroupMaintOrderDefaultActivity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        configButtons();
                    }
                });
            } else {
                radioGroupMaintOrderDefaultActivity.setVisibility(View.GONE);
                btnPreviousActivity.setVisibility(View.GONE);
                btnNextActivity.setVisibility(View.GONE);
            }
        }
    }

    private void prepareMaintOrderDefaultActivityData(MaintOrderDefaultActivity maintOrderDefaultActivity) {
        // configButtons runs before the radios below are set. Once the group listener from
        // prepareListData is attached, each setChecked or clearCheck here that changes the
        // selection runs configButtons again.
        configButtons();

        String strNumber = context.getString(R.string.wert_number_upper_case) + " " + maintOrderDefaultActivity.getNumber();
        txtMaintOrderDefaultActivityNumber.setText(Html.fromHtml(strNumber));
        // This writes the 0-based index. Every caller sets the label again afterwards with index +
        // 1.
        totalMaintOrderDefaultActivities.setText((MaintOrderFragment.getCurrentMaintOrderDefaultActivity() +
                " " + context.getString(R.string.wert_of) + " " + maintOrderDefaultActivities.size()));

        //Set radioGroup selected on maintOrderDefaultActivity
        if (maintOrderDefaultActivity.getMaintOrderDefaultActivityStatusId() != null &&
                !maintOrderDefaultActivity.getMaintOrderDefaultActivityStatusId().toString().isEmpty()) {

            // The Integer is unboxed for the switch. Any id other than 1, 2 or 3 clears the answer
            // the same way a null id does.
            switch (maintOrderDefaultActivity.getMaintOrderDefaultActivityStatusId()) {
                case 1:
                    radioOK.setChecked(Boolean.TRUE);
                    break;
                case 2:
                    radioNOK.setChecked(Boolean.TRUE);
                    // Only NOK restores the saved description. For the other answers,
                    // configButtons empties the field when it runs.
                    editActivityMaintPunchListDescription.setText(maintOrderDefaultActivity.getPunchListDescription());
                    break;
                case 3:
                    radioNA.setChecked(Boolean.TRUE);
                    break;
                default:
                    radioGroupMaintOrderDefaultActivity.clearCheck();
                    editActivityMaintPunchListDescription.setText("");
                    break;
            }

        } else {
            radioGroupMaintOrderDefaultActivity.clearCheck();
            editActivityMaintPunchListDescription.setText("");
        }

        try {
            // The activity is rendered to HTML by Template. If a ParseException occurs, only the
            // stack trace is printed and the text from the previously shown activity stays on
            // screen.
            txtMaintOrderDefaultActivityText.setText(Html.fromHtml(Template.convertMaintOrderDefaultActivity(context, maintOrderDefaultActivity)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves forward only after the current answer saves successfully. On the last item (for
     * example index 2 of 3, where 3 > 3 is false) the button is labeled SAVE and pressing it only
     * saves. The data is rendered before the index is advanced, and the label is rewritten
     * afterwards with the new 1-based position.
     */
    private void nextMaintOrderDefaultActivity() {
        if (saveMaintOrderDefaultActivity()) {
            if (maintOrderDefaultActivities.size() > MaintOrderFragment.getCurrentMaintOrderDefaultActivity() + 1) {
                prepareMaintOrderDefaultActivityData(maintOrderDefaultActivities.get(MaintOrderFragment.getCurrentMaintOrderDefaultActivity() + 1));
                MaintOrderFragment.setCurrentMaintOrderDefaultActivity(MaintOrderFragment.getCurrentMaintOrderDefaultActivity() + 1);
                totalMaintOrderDefaultActivities.setText(
                        (MaintOrderFragment.getCurrentMaintOrderDefaultActivity() + 1) + " " + context.getString(R.string.wert_of) + " " + maintOrderDefaultActivities.size());
                configButtons();
            }
        }
    }

    private void previousMaintOrderDefaultActivity() {
        // Going back does not save. The answer picked on the current item is never copied to its
        // activity object, and the previous item's stored answer replaces it on screen.
        if (MaintOrderFragment.getCurrentMaintOrderDefaultActivity() - 1 >= 0) {
            prepareMaintOrderDefaultActivityData(maintOrderDefaultActivities.get(MaintOrderFragment.getCurrentMaintOrderDefaultActivity() - 1));
            MaintOrderFragment.setCurrentMaintOrderDefaultActivity(MaintOrderFragment.getCurrentMaintOrderDefaultActivity() - 1);
            totalMaintOrderDefaultActivities.setText(
                    (MaintOrderFragment.getCurrentMaintOrderDefaultActivity() + 1) + " " + context.getString(R.string.wert_of) + " " + maintOrderDefaultActivities.size());
            configButtons();
        }
    }

    /**
     * Example with four activities: at index 0 Previous is hidden and Next reads NEXT; at index 3
     * both are shown and Next reads SAVE; at index 1 or 2 both are shown and Next reads NEXT. A
     * single activity only gets SAVE. INVISIBLE keeps the buttons' space in the layout, whereas
     * GONE removes it.
     */
    public void configButtons() {
        if (maintOrderDefaultActivities.size() == 0) {
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setVisibility(View.INVISIBLE);
        } else if (maintOrderDefaultActivities.size() == 1) {
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_save_upper_case));
        } else {
            if (MaintOrderFragment.getCurrentMaintOrderDefaultActivity() == 0) {
                btnPreviousActivity.setVisibility(View.INVISIBLE);
                btnNextActivity.setVisibility(View.VISIBLE);
                btnNextActivity.setText(context.getString(R.string.wert_next_upper_case));
            } else if (MaintOrderFragment.getCurrentMaintOrderDefaultActivity() == maintOrderDefaultActivities.size() - 1) {
                btnPreviousActivity.setVisibility(View.VISIBLE);
                btnNextActivity.setVisibility(View.VISIBLE);
                btnNextActivity.setText(context.getString(R.string.wert_save_upper_case));
            } else {
                btnPreviousActivity.setVisibility(View.VISIBLE);
                btnNextActivity.setVisibility(View.VISIBLE);
                btnNextActivity.setText(context.getString(R.string.wert_next_upper_case));
            }
        }

        // Any answer other than NOK also empties the description, so text typed under NOK does not
        // stay after the user switches answers.
        if (radioNOK.isChecked()) {
            editActivityMaintPunchListDescription.setVisibility(View.VISIBLE);
        } else {
            editActivityMaintPunchListDescription.setVisibility(View.GONE);
            editActivityMaintPunchListDescription.setText("");
        }

        // With OK checked the field becomes INVISIBLE instead of GONE, so it keeps its space in
        // the layout.
        if (maintOrderDefaultActivities.size() != 0) {
            if (radioOK.isChecked() || radioNOK.isChecked()) {
                if (radioOK.isChecked()) {
                    editActivityMaintPunchListDescription.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (maintOrderDefaultActivities.size() == 0) {
            txtMaintOrderDefaultActivityNumber.setVisibility(View.INVISIBLE);
            txtMaintOrderDefaultActivityText.setVisibility(View.INVISIBLE);
            radioGroupMaintOrderDefaultActivity.setVisibility(View.INVISIBLE);
        } else {
            txtMaintOrderDefaultActivityNumber.setVisibility(View.VISIBLE);
            txtMaintOrderDefaultActivityText.setVisibility(View.VISIBLE);
            radioGroupMaintOrderDefaultActivity.setVisibility(View.VISIBLE);
        }
    }

    public boolean saveMaintOrderDefaultActivity() {
        // Answers cannot be saved while a default-activity appointment for this order is running.
        // The user must stop the timer first.
        if (MivirioDao.getLastMaintOrderDefaultActivityAppointmentInProgress(databaseHelper, _maintOrder)!=null){

            Toast.makeText(getActivity(), context.getString(R.string.wert_stop_timing_standard_activity),Toast.LENGTH_SHORT).show();
            return false;

        }else {

            // The radios are written straight into the cached activity object. That happens before
            // the worktime and description checks, so a save refused later still leaves the object
            // carrying the new status.
            MaintOrderDefaultActivity maintOrderDefaultActivity = maintOrderDefaultActivities.get(MaintOrderFragment.getCurrentMaintOrderDefaultActivity());
            if (radioOK.isChecked()) {
                maintOrderDefaultActivity.setMaintOrderDefaultActivityStatusId(1);
                maintOrderDefaultActivity.setPunchListDescription("");

                // OK and NOK both need at least one appointment or one worktime recorded on the
                // order. N/A has no such requirement.
                if (MivirioDao.getMaintOrderAppointmentByMaintOrder(databaseHelper, _maintOrder).size() == 0 &&
                        MivirioDao.getMaintOrderWorktimesByMaintOrder(databaseHelper, _maintOrder).size() == 0) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_default_activity_must_have_worktime), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (radioNOK.isChecked()) {
                maintOrderDefaultActivity.setMaintOrderDefaultActivityStatusId(2);
                maintOrderDefaultActivity.setPunchListDescription(editActivityMaintPunchListDescription.getText().toString());

                if (MivirioDao.getMaintOrderAppointmentByMaintOrder(databaseHelper, _maintOrder).size() == 0 &&
                        MivirioDao.getMaintOrderWorktimesByMaintOrder(databaseHelper, _maintOrder).size() == 0) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_default_activity_must_have_worktime), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (radioNA.isChecked()) {
                maintOrderDefaultActivity.setMaintOrderDefaultActivityStatusId(3);
                maintOrderDefaultActivity.setPunchListDescription("");
            } else {
                // No radio checked leads to a null status, which the next check turns into an
                // "answer the activity" message.
                maintOrderDefaultActivity.setMaintOrderDefaultActivityStatusId(null);
                maintOrderDefaultActivity.setPunchListDescription("");
            }

            if (maintOrderDefaultActivity.getMaintOrderDefaultActivityStatusId() == null) {
                Toast.makeText(getActivity(), context.getString(R.string.wert_answer_activity), Toast.LENGTH_SHORT).show();
                return false;
            } else {

                // Save
                if (validateFieldsPresence() == true) {

                    // needSync marks the row for sending. When the device is offline, only the
                    // local update happens here.
                    maintOrderDefaultActivity.setNeedSync(Boolean.TRUE);
                    try {
                        databaseHelper.getMaintOrderDefaultActivityDao().update(maintOrderDefaultActivity);

                        Toast.makeText(getActivity(), R.string.wert_successfully_saved, Toast.LENGTH_SHORT).show();
                        if (Utils.isConnected(context))
                            MivirioServicePOST.sendMaintOrderDefaultActivityNew(databaseHelper, Boolean.TRUE);
                        return true;
                    } catch (SQLException e) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    return false;
                }
            }
        }

        // Reached only when the database update throws SQLException, after the error message has
        // been shown.
        return false;
    }

    /**
     * The fields that a NOK answer makes mandatory; at present the list holds only the punch-list
     * description.
     */
    public ArrayList<EditText> instantiateTextView(){
        ArrayList<EditText> listTextView = new ArrayList<EditText>();

        listTextView.add(0, editActivityMaintPunchListDescription);

        return listTextView;
    }

    /**
     * Only a NOK answer is checked. Each field's previous error is cleared before it is tested
     * again. matches("") is true only for an empty string, so a description made only of spaces
     * passes.
     */
    public boolean validateFieldsPresence() {
        boolean isOk = true;
        if (radioNOK.isChecked()) {
            ArrayList<EditText> listEditText = instantiateTextView();
            for (int iTf = 0; iTf < instantiateTextView().size(); iTf++) {
                EditText currentField = listEditText.get(iTf);
                currentField.setError(null);
                if (currentField.getText().toString().matches("")) {
                    currentField.setError(Html.fromHtml("<font color='red'>"
                            + getResources().getString(R.string.wert_required_field) + "</font>"));
                    isOk = false;
                }
            }
        }
        return isOk;
    }

    /**
     * The fields required for starting or stopping the timer: just the appointment-type box.
     */
    public ArrayList<EditText> instantiateTextViewPlayPause(){
        ArrayList<EditText> listTextView = new ArrayList<EditText>();

        listTextView.add(0, autoMaintOrderDefaultActivityAppointmentType);

        return listTextView;
    }

    /**
     * Same scheme as validateFieldsPresence, applied to the appointment-type text and run only
     * when NOK is checked.
     */
    public boolean validateFieldsPresencePlayPause(){
        boolean isOk = true;
        // Let`s avoid a mandatory field when the OK option is marked
        if (radioNOK.isChecked()) {
            ArrayList<EditText> listEditText = instantiateTextViewPlayPause();
            for (int iTf = 0; iTf < instantiateTextViewPlayPause().size(); iTf++) {
                EditText currentField = listEditText.get(iTf);
                currentField.setError(null);
                if (currentField.getText().toString().matches("")) {
                    currentField.setError(Html.fromHtml("<font color='red'>"
                            + getResources().getString(R.string.wert_required_field) + "</font>"));
                    isOk = false;
                }
            }
        }
        return isOk;
    }

    // CHRONOMETER
    public void onChronometerStart(){
        chronometer.stop();
        // Setting the base to the current elapsed time makes a fresh start count from 00:00.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        btnStartDefaultActivity.setVisibility(View.GONE);
        btnStopDefaultActivity.setVisibility(View.VISIBLE);
    }

    public void onChronometerStop(){
        chronometer.stop();
        // Resetting the base makes the stopped display read zero again. Clearing the text, color
        // and selection below forces a type to be chosen again before the next start.
        chronometer.setBase(SystemClock.elapsedRealtime());
        btnStartDefaultActivity.setVisibility(View.VISIBLE);
        btnStopDefaultActivity.setVisibility(View.GONE);
        autoMaintOrderDefaultActivityAppointmentType.setText("");
        colorMaintOrderDefaultActivityAppointmentType.setBackgroundColor(getResources().getColor(R.color.light_gray_menu));
        maintOrderDefaultActivityAppointmentTypeSelected = null;
    }

    private void saveStart(){
        if (_maintOrder != null){
            // Each start creates a new row. The static field then refers to it, but the stop path
            // reads the running row from the database instead.
            _maintOrderAppointment = new MaintOrderAppointment();
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            // Without a session user, the appointment is saved with no employee set.
            if (sessionUser != null)
                _maintOrderAppointment.setEmployee(sessionUser.getEmployee());
            _maintOrderAppointment.setMaintOrderId(_maintOrder.getId());
            _maintOrderAppointment.setMaintOrderMobile(_maintOrder);
            // The start time is stored as DateTime's default ISO-8601 text. saveStop and
            // verifyMaintOrderDefaultActivityAppointmentExistence later measure elapsed time from
            // this string.
            _maintOrderAppointment.setStartedAt(DateTime.now().toString());
            // Left null here; saveStop fills it when the timer is stopped.
            _maintOrderAppointment.setFinishedAt(null);
            _maintOrderAppointment.setMaintAppointmentType(maintOrderDefaultActivityAppointmentTypeSelected);
            // Both the object and its id point at the activity shown at the moment Start is
            // pressed.
            _maintOrderAppointment.setMaintOrderDefaultActivity(maintOrderDefaultActivities.get(MaintOrderFragment.getCurrentMaintOrderDefaultActivity()));
            _maintOrderAppointment.setMaintOrderDefaultActivityId(maintOrderDefaultActivities.get(MaintOrderFragment.getCurrentMaintOrderDefaultActivity()).getId());
            _maintOrderAppointment.setNeedSync(Boolean.TRUE);
            try {
                databaseHelper.getMaintOrderAppointmentDao().createOrUpdate(_maintOrderAppointment);
                // The type box is locked while the timer runs. saveStop and
                // cancelCurrentMaintOrderAppointment unlock it.
                autoMaintOrderDefaultActivityAppointmentType.setEnabled(false);
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
            }catch (SQLException e){
                e.printStackTrace();
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
            }
            if (Utils.isConnected(context))
                MivirioServicePOST.sendMaintOrderAppointmentNew(databaseHelper, Boolean.TRUE, null);
        }
    }

    private void saveStop(){
        if (_maintOrder != null){
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            if (sessionUser != null){
                // Looked up with a null order, so this finds the running default-activity
                // appointment whichever order it belongs to.
                MaintOrderAppointment _maintOrderAppointment = MivirioDao.getLastMaintOrderDefaultActivityAppointmentInProgress(databaseHelper, null);
                // No appointment in progress (closed elsewhere): there is nothing to stop.
                if (_maintOrderAppointment == null) return;

                // Validating appointment time less than one second
                if (Utils.getDateDifferentUTC(_maintOrderAppointment.getStartedAt(), DateTime.now().toString()) < 1000L) {
                    // The wrapper applies the AlertDialogCustom style to the dialog built from it.
                    ContextThemeWrapper dialog = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dialog);
                    alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                    alertDialogBuilder
                            .setMessage(context.getString(R.string.wert_appointment_less_than_one_second));
                    // The positive button is labeled cancel and deletes the running appointment.
                    // The negative button is labeled continue and leaves it running with the
                    // chronometer untouched.
                    alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_cancel),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            cancelCurrentMaintOrderAppointment(_maintOrderAppointment);
                        }
                    });
                    alertDialogBuilder.setNegativeButton(context.getString(R.string.wert_continue_lb),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                        }
                    });

                    // Tapping outside the dialog or pressing back dismisses it, just like the
                    // continue button.
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.create().show();
                }else{
                    _maintOrderAppointment.setFinishedAt(DateTime.now().toString());
                    // The type stored at start is overwritten with the one selected now. Because
                    // the box is locked while the timer runs, this is normally the same type.
                    _maintOrderAppointment.setMaintAppointmentType(maintOrderDefaultActivityAppointmentTypeSelected);
                    _maintOrderAppointment.setNeedSync(Boolean.TRUE);
                    try {
                        databaseHelper.getMaintOrderAppointmentDao().createOrUpdate(_maintOrderAppointment);
                        autoMaintOrderDefaultActivityAppointmentType.setEnabled(true);
                        autoMaintOrderDefaultActivityAppointmentType.setText("");
                        maintOrderDefaultActivityAppointmentTypeSelected = null;
                        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                        onChronometerStop();
                    }catch (SQLException e){
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                    }
                    if (Utils.isConnected(context))
                        MivirioServicePOST.sendMaintOrderAppointmentNew(databaseHelper, Boolean.TRUE, null);
                    // Called after every stop that passes the one-second check, including stops
                    // whose database write threw.
                    TabMaintOrderWorktimeFragment.updateListView(context);
                }
            }
        }
    }

    private void cancelCurrentMaintOrderAppointment(MaintOrderAppointment _maintOrderAppointment) {
        try {
            // Deleting the row removes the appointment completely, so no time is recorded for it.
            databaseHelper.getMaintOrderAppointmentDao().delete(_maintOrderAppointment);
            autoMaintOrderDefaultActivityAppointmentType.setEnabled(true);
            Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_deleted), Toast.LENGTH_SHORT).show();
        }catch (SQLException e){
            e.printStackTrace();
            Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
        }
        // Outside the try block, so the chronometer and the type selection are reset even if the
        // delete throws.
        onChronometerStop();
    }

    public void verifyMaintOrderDefaultActivityAppointmentExistence(){
        try {
            // Verify OM default activity appointment in progress
            MaintOrderAppointment maintOrderDefaultActivityAppointmentInProgress = MivirioDao.getLastMaintOrderDefaultActivityAppointmentInProgress(databaseHelper, _maintOrder);
            if (maintOrderDefaultActivityAppointmentInProgress != null) {
                // The running appointment's type becomes the selection, which allows Stop to pass
                // its selected-type check after the view is rebuilt.
                maintOrderDefaultActivityAppointmentTypeSelected = maintOrderDefaultActivityAppointmentInProgress.getMaintAppointmentType();
                autoMaintOrderDefaultActivityAppointmentType.setText(maintOrderDefaultActivityAppointmentTypeSelected.getDescription());
                autoMaintOrderDefaultActivityAppointmentType.setEnabled(false);
                colorMaintOrderDefaultActivityAppointmentType.setBackgroundColor(
                        Color.parseColor(maintOrderDefaultActivityAppointmentTypeSelected.getColor()));

                long differenceOfDate = Utils.getDateDifferentUTC(maintOrderDefaultActivityAppointmentInProgress.getStartedAt(), DateTime.now().toString());
                chronometer.stop();
                // Moving the base back by the elapsed milliseconds makes the display show the real
                // running time. Example: started 90,000 ms ago, so base = now − 90,000 and the
                // display reads 01:30.
                chronometer.setBase(SystemClock.elapsedRealtime() - differenceOfDate);
                chronometer.start();
                btnStartDefaultActivity.setVisibility(View.GONE);
                btnStopDefaultActivity.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Static so other code can reveal these controls without holding an instance. The null checks
     * cover calls made before any onCreateView has assigned the fields.
     */
    public static void setVisible() {
        if (radioGroupMaintOrderDefaultActivity != null)
            radioGroupMaintOrderDefaultActivity.setVisibility(View.VISIBLE);
        if (btnPreviousActivity != null)
            btnPreviousActivity.setVisibility(View.VISIBLE);
        if (btnNextActivity != null)
            btnNextActivity.setVisibility(View.VISIBLE);
        if (linearMaintOrderDefaultActivityChronometer != null)
            linearMaintOrderDefaultActivityChronometer.setVisibility(View.VISIBLE);
    }
}
