package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.RatingAnswer;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Form that builds a new MaintReq, including classification questions loaded from the server or
 * the local database.
 */
public class NewMaintReqFragment extends Fragment implements InterfaceMivirio {

    Context context;
    private static View view;
    private static LinearLayout ll;
    private static LinearLayout.LayoutParams llParams;
    private TableRow titleClassification;
    static DatabaseHelper databaseHelper;

    private List<RatingUserAnswer> ratingUserAnswers = new ArrayList<>();

    private EditText editSolicitation, editRequestorRegistration, editRequestorBranchLine, editNumberLabel, editOriginDoc;
    private EditText editPrioritySS;
    private RadioGroup radioStopMachine;
    MaintReq newRecord = new MaintReq();
    SessionUser userLogged;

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
    private MaintSubject maintSubjectSelect = null;
    private MaintSubject maintSubjectChildSelect = null;
    private WorkCenter workCenterSelect = null;

    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;
    private MaintOrderActivity _maintOrderActivity;
    private OeeDailyRegistry _oeeRd;
    private DateTime startAssetStoppedDateTime = null;


    private void prepareRatingAnswer(final List<RatingQuestion> ratingQuestions) {

        if(ratingQuestions == null || ratingQuestions.size() == 0){return;}

        final Map<RatingQuestion, List<RatingAnswer>> ratings = new HashMap<>();

        for (final RatingQuestion ratingQuestion : ratingQuestions) {

            Map<String, String> optionsGetAnswers = new HashMap<>();

            List<Map<String, String>> filterOptionsGetAnswers = new ArrayList<>();
            filterOptionsGetAnswers.add(MivirioClient.getInstance().getFilter("rating_answers.rating_answer_group_id", String.valueOf(ratingQuestion.getRatingAnswerGroup().getId())));
            // Only page 1 is requested, so at most numberDataPages answers per answer group are
            // loaded.
            optionsGetAnswers.put("page", String.valueOf(1));
            optionsGetAnswers.put("filter", MivirioClient.getInstance().getJSON(filterOptionsGetAnswers));
            optionsGetAnswers.put("lang", String.valueOf(Utils.getLocaleDevice()));
            optionsGetAnswers.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

            MivirioClient.getInstance().getRatingAnswer(optionsGetAnswers, new MivirioCallbacksClass<GenericResponseGet<RatingAnswer>>() {
                @Override
                public void onResponse(GenericResponseGet<RatingAnswer> responseApi) {
                    if (responseApi.getData() == null) {
                        return;
                    }
                    // A response that arrives after the fragment has left its activity is dropped,
                    // because building the panel needs getActivity().
                    if (getActivity() == null) {
                        return;
                    }

                    // Each question gets its own request, and every response rebuilds the whole
                    // panel from the shared map. With three questions, the panel is redrawn up to
                    // three times as responses arrive, and questions still waiting are skipped.
                    ratings.put(ratingQuestion, responseApi.getData());
                    prepareClassification(ratingQuestions, ratings);
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    Utils.alertErrors(context, Utils.getRetrofitError(response, "rating_questions", context));
                }
            });
        }
    }

    private void prepareClassification(List<RatingQuestion> ratingQuestions, Map<RatingQuestion, List<RatingAnswer>> ratings) {

        // The panel and the collected answers are reset on every rebuild. Title and container
        // become visible again only if at least one question has answers.
        ll.removeAllViews();

        titleClassification.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);

        ratingUserAnswers.clear();

        for (final RatingQuestion ratingQuestion : ratingQuestions) {
            if(ratings.get(ratingQuestion) == null)
                continue;

            titleClassification.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);


            // Inflated without a parent, so the layout params are passed explicitly through
            // llParams.
            TextView tx = (TextView) getActivity().getLayoutInflater().inflate(R.layout.text_view, null);
            tx.setText(ratingQuestion.getDescription() + ":");
            ll.addView(tx, llParams);

            // Inflated against ll without attaching, so the spinner keeps the layout params from
            // its XML.
            Spinner spinner = (Spinner) getActivity().getLayoutInflater().inflate(R.layout.default_spinner, ll, false);
            ll.addView(spinner);

            ArrayAdapter<RatingAnswer> ratingAnswerAdapter = new ArrayAdapter<>(context, R.layout.text_view, ratings.get(ratingQuestion));
            spinner.setAdapter(ratingAnswerAdapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {

                    RatingAnswer ratingAnswerSelect = (RatingAnswer) parent.getSelectedItem();

                    RatingUserAnswer ratingUserAnswer = new RatingUserAnswer();

                    try{

                        // Drop the previous answer to this question before adding the new one
                        for(RatingUserAnswer elem : ratingUserAnswers){
                            if(elem.getRatingQuestionId() == ratingQuestion.getId()){
                                ratingUserAnswers.remove(elem);
                                // The break is required because continuing the for-each after
                                // remove() would throw ConcurrentModificationException. It also
                                // keeps at most one answer per question.
                                break;
                            }
                        }
                    }catch (Exception e){Utils.errorShows(e);}

                    ratingUserAnswer.setRatingAnswerId(ratingAnswerSelect.getId());
                    ratingUserAnswer.setRatingAnswerText(ratingAnswerSelect.getDescription());

                    ratingUserAnswer.setRatingQuestionId(ratingQuestion.getId());
                    ratingUserAnswer.setRatingQuestionText(ratingQuestion.getDescription());

                    ratingUserAnswers.add(ratingUserAnswer);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {                }
            });

            // The first answer is selected so each shown question starts with a recorded answer.
            spinner.setSelection(0);
        }
    }

    private void prepareClassificationLocal() {
        try {

            Integer areaIdSelect = null;
            if (areaSelect != null) {
                areaIdSelect = areaSelect.getId();
            }

            // A null area id is passed when no area is selected.
            List<RatingQuestion> ratingQuestions = MivirioDao.getAllRatingQuestionByMaintReq(databaseHelper, areaIdSelect);
            // An empty result returns before prepareClassification, so any panel already built
            // stays as it is.
            if(ratingQuestions == null || ratingQuestions.size() == 0) return;

            Map<RatingQuestion, List<RatingAnswer>> ratings = new HashMap<>();

            for (final RatingQuestion ratingQuestion : ratingQuestions) {

                List<RatingAnswer> ratingAnswers = MivirioDao.getAllRatingAnswerByRatingQuestion(databaseHelper, ratingQuestion);
                ratings.put(ratingQuestion, ratingAnswers);
            }

            prepareClassification(ratingQuestions, ratings);

        }catch (Exception exception){

            Utils.errorShows(exception);
        }
    }

    public void openDateTimePicker(final TextView textViewChange) {
        View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);

        ((MainActivity)context).setBackgroundColorButton(dialogView);

        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);

        // Future dates cannot be picked, since the stop start cannot lie ahead of now.
        datePicker.setMaxDate(DateTime.now().getMillis());

        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(v1 -> {

            Utils.hideKeyboardView(context, v1);

            // DatePicker months are zero-based: picker month 0 becomes January (1).
            LocalDate ld = new LocalDate()
                    .withYear(datePicker.getYear())
                    .withMonthOfYear(datePicker.getMonth() + 1)
                    .withDayOfMonth(datePicker.getDayOfMonth());
            // Stored at start of day so openTimePicker can take year, month and day from it.
            DateTime dateTimeReturn = ld.toDateTimeAtStartOfDay();

            if (textViewChange.getId() == R.id.textStartAssetStoppedAt) {
                startAssetStoppedDateTime = dateTimeReturn;
            }

            alertDialog.dismiss();

            // Date and time are picked in two chained dialogs; the time dialog completes the
            // value.
            openTimePicker(textViewChange);
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    public void openTimePicker(final TextView textViewChange) {

        View dialogView = View.inflate(getActivity(), R.layout.time_picker, null);

        ((MainActivity)context).setBackgroundColorButton(dialogView);

        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);

        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(v12 -> {

            Utils.hideKeyboardView(context, v12);

            try {

                LocalDateTime ltReturn;

                if (textViewChange.getId() == R.id.textStartAssetStoppedAt) {
                    // Precondition: the date step must have set startAssetStoppedDateTime first.
                    // Only the day is taken from it; seconds and millis are zeroed, so the stored
                    // value is whole minutes.
                    ltReturn = new LocalDateTime()
                            .withYear(startAssetStoppedDateTime.getYear())
                            .withMonthOfYear(startAssetStoppedDateTime.getMonthOfYear())
                            .withDayOfMonth(startAssetStoppedDateTime.getDayOfMonth())
                            .withHourOfDay(timePicker.getCurrentHour())
                            .withMinuteOfHour(timePicker.getCurrentMinute())
                            .withSecondOfMinute(0)
                            .withMillisOfSecond(0);
                    // Joda throws an IllegalArgumentException subtype when the chosen local time
                    // falls in a daylight-saving gap of the device zone, for example a skipped
                    // hour. The catch below clears the field and shows the invalid-date dialog.
                    DateTime dateTimeBR = ltReturn.toDateTime();
                    startAssetStoppedDateTime = dateTimeBR;
                    textViewChange.setText(dateTimeBR.toString(getActivity().getString(R.string.wert_datetime_formatter)));
                }

            }catch (IllegalArgumentException iae){

                textViewChange.setText("");
                if (textViewChange.getId() == R.id.textStartAssetStoppedAt) {
                    startAssetStoppedDateTime = null;
                }

                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_invalid), getString(R.string.wert_ok), null);
            }

            // The dialog closes whether the value was accepted or rejected.
            alertDialog.dismiss();
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    private void save() {

        DateTime dt = new DateTime();
        DateTimeFormatter fmtDate = DateTimeFormat.forPattern("yyyy-MM-dd");
        newRecord.setUser(userLogged);
        newRecord.setCompany(userLogged.getCompany());
        newRecord.setArea(areaSelect);

        // Optional fields are written only when selected, so a value set on this same newRecord by
        // an earlier call stays in place.
        if (locations1Select != null) {
            newRecord.setFirstLoc(locations1Select);
        }
        if (locations2Select != null) {
            newRecord.setSecondLoc(locations2Select);
        }
        if (locations3Select != null) {
            newRecord.setThirdLoc(locations3Select);
        }
        if (locations4Select != null) {
            newRecord.setFourthLoc(locations4Select);
        }
        if (assetSelect != null) {
            newRecord.setAsset(assetSelect);
        }
        if (vehicleSelect != null) {
            newRecord.setVehicle(vehicleSelect);
        }
        if (assemblySelect != null) {
            newRecord.setAssembly(assemblySelect);
        }
        if (assetPartSelect != null) {
            newRecord.setAssetPart(assetPartSelect);
        }
        if (assetPartChildSelect != null) {
            newRecord.setAssetPartChild(assetPartChildSelect);
        }
        if (assetPartChildSelect != null) {
            newRecord.setAssetPartChild(assetPartChildSelect);
        }
        if (componentSelect != null) {
            newRecord.setComponent(componentSelect);
        }


        newRecord.setMaintSubject(maintSubjectSelect);

        newRecord.setMaintSubjectChild(maintSubjectChildSelect);

        // Only line feeds become "<br />": "a\nb" gives "a<br />b". A carriage return before the
        // line feed stays.
        newRecord.setSolicitation(editSolicitation.getText().toString().replaceAll("\\n","<br />"));

        newRecord.setRequestorRegistration(editRequestorRegistration.getText().toString());

        if (userLogged != null) {
            newRecord.setRequestor(userLogged.getFullName());
        }
        newRecord.setRequestorBranchLine(editRequestorBranchLine.getText().toString());

        newRecord.setNumberLabel(editNumberLabel.getText().toString());

        newRecord.setOriginDoc(editOriginDoc.getText().toString());

        if(_maintOrderActivity != null){
            newRecord.setMaintOrderActivityId(_maintOrderActivity.getId());
        }

        if(workCenterSelect != null){
            newRecord.setWorkCenterId(workCenterSelect.getId());
        }

        if(_simpleChecklistActivity != null){
            newRecord.setExecuteSimpleChecklistActivityId(_simpleChecklistActivity.getId());
        }

        // An empty field leaves priority unset. Any other text must be a valid int, or parseInt
        // throws.
        if (!editPrioritySS.getText().toString().isEmpty()) {
            newRecord.setPriority(Integer.parseInt(editPrioritySS.getText().toString()));
        }

        // Any state other than Yes, including nothing checked, records the asset as not stopped.
        if(radioStopMachine.getCheckedRadioButtonId() == R.id.radioStopMachineYes){
            newRecord.setAssetStopped(true);
        }else{
            newRecord.setAssetStopped(false);
        }
        newRecord.setCreatedAt(Utils.getDateTimeUTC());

        // The group date is the device-local day, while createdAt is UTC. At 23:30 in UTC-3,
        // createdAt falls on the next UTC day but the group keeps the local date.
        newRecord.setCreatedAtGroup(fmtDate.print(dt));

        // Marks the record for later upload to the server.
        newRecord.setNeedSync(true);

    try {


        if(startAssetStoppedDateTime != null) {

            // Only the zone changes, not the instant. A stop at 08:00 in UTC-3 prints as 11:00
            // with a trailing Z.
            DateTime dateTimeUTC = new DateTime().withZone(DateTimeZone.UTC).withMillis(startAssetStoppedDateTime.getMillis());
            org.joda.time.format.DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z");

            newRecord.setStartAssetStopped(fmt.print(dateTimeUTC));
        }

    }catch (Exception exception){

        Utils.errorShows(exception);
    }


    try {

        // If the lookup fails, the error is shown and the record keeps no status.
        MaintReqStatus maintReqStatus = databaseHelper.getMaintReqStatusDao().queryForId(MaintReqStatus.NEW);
        newRecord.setMaintReqStatus(maintReqStatus);

    }catch (Exception e){
        Utils.errorShows(e);
    }

    if(ratingUserAnswers != null) {

        ArrayList<MaintReq.ClassificationAnswers> classificationAnswers = new ArrayList<>();

        // One entry per answered question, because the spinner listener replaces earlier answers.
        for (RatingUserAnswer ua : ratingUserAnswers) {

            Integer idAnswer = ua.getRatingAnswerId();
            Integer idQuestion = ua.getRatingQuestionId();

            MaintReq.ClassificationAnswers classificationAnswer =
                    new MaintReq.ClassificationAnswers(idAnswer, idQuestion);

            classificationAnswers.add(classificationAnswer);
        }

        newRecord.setClassificationAnswers(classificationAnswers);
    }

    if(_oeeRd != null){

        newRecord.setOeeDailyRegistryId(_oeeRd.getId());
    }

    // The record is fully populated before validation; only a valid form goes on to
    // checkOnlineMode.
    if(validateFormInput()) {

        checkOnlineMode();
    }
}
}
