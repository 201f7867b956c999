/*
 * Builds a form for rating a maintenance order. It loads the rating questions, from the server
 * when online or from the local database otherwise, and shows a label and an answer spinner for
 * each question, keeping one chosen answer per question. Saving turns those answers and the
 * optional comment into a Rating. When online the rating is posted after signing in; when offline
 * it is stored locally with its answers, flagged for sync, and sent at once if a connection
 * exists. Success and cancel both replace the container with TabMaintOrderRatingMainFragment.
 * setMaintOrder must be called before the view is created, because the area filter and the
 * rating's model id come from that order.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingAnswer;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUsageType;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements InterfaceMivirio: setFields wires the views, checkOnlineMode picks local storage or
 * upload, and sendData does the upload.
 */
public class TabMaintOrderRatingNewFragment extends Fragment implements InterfaceMivirio {
    protected final static String TAG = "TabMaintOrderRatingNewFragment";
    /**
     * Static, so every instance shares this helper; onCreateView and prepareFragment both reassign
     * it from the current activity.
     */
    static DatabaseHelper databaseHelper;
    String areaUsers;
    /**
     * Read only by the offline question query; it is filled in onCreateView from the order.
     */
    Integer areaId;
    Context context;
    private EditText editComment;
    private Button btnNewRecordSave;
    private Button btnNewRecordCancel;
    private MaintOrder _maintOrder;
    private SessionUser sessionUser;
    private View view;
    private ProgressDialog dialog;
    /**
     * Set in onSaveRecord and compared in the save button's listener to drop repeated clicks.
     */
    private long mLastClickTime = 0;
    private ViewDialog viewDialog;

    List<RatingQuestion> ratingQuestions = new ArrayList<>();

    /**
     * Holds the answers picked in the spinners; the selection listener first removes the entry for
     * the same question, so each question keeps only its latest answer.
     */
    List<RatingUserAnswer> ratingUserAnswers = new ArrayList<>();
    /**
     * Built in onSaveRecord, then read by checkOnlineMode and sendData.
     */
    Rating rating;

    /**
     * Must run before onCreateView, which reads the order to find the area.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MivirioLog.i(TAG, "onCreateView--");
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_rating, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_rating");
        viewDialog = new ViewDialog(getActivity());


        // The assignment also stores the activity in context, which the loading code and the
        // network callbacks use later.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // Online mode takes the order's plain area id, while offline mode takes it from the
        // attached Area object; areaId stays null if either is missing.
        if (MivirioApplication.isOnline()) {
            if (_maintOrder != null) {
                areaId = _maintOrder.getAreaId();

            }
        } else {
            if (_maintOrder != null) {
                if (_maintOrder.getArea() != null) {
                    areaId = _maintOrder.getArea().getId();
                }
            }
        }
        // The spinners and the button listeners are set up only through prepareFragment, which
        // this load calls once questions are available.
        getRatingQuestions();
        return view;
    }

    /**
     * Fills ratingQuestions for the maintenance-order usage type and then builds the form. The
     * online path signs in, runs the filtered query, and builds the form in the callback. The
     * offline path reads the questions and their answers from the database and builds the form
     * straight away.
     */
    private void getRatingQuestions() {
        if (MivirioApplication.isOnline()) {
            Map<String, String> filter = new HashMap<>();
            // lista de objetos de filtros
            List filters = new ArrayList<>();
            filters.add(MivirioClient.getFilter("rating_usage_type_id", String.valueOf(RatingUsageType.MAINT_ORDER)));
            filters.add(MivirioClient.getFilter("rating_questions.deleted_at", "", "ISNULL"));
            // The attached Area object wins over the plain area id. For area 7 the OR filter reads
            // "rating_questions.area_id = 7 OR rating_questions.area_id IS NULL", so questions
            // shared by all areas are included as well.
            if (_maintOrder != null && _maintOrder.getArea() != null) {
                filters.add(MivirioClient.getFilterOR("rating_questions.area_id" +
                        " = " + String.valueOf(_maintOrder.getArea().getId()) + " OR " +
                        "rating_questions.area_id" + " IS NULL", "", "", ""));
            } else if (_maintOrder != null && _maintOrder.getAreaId() != null) {
                filters.add(MivirioClient.getFilterOR("rating_questions.area_id" +
                        " = " + String.valueOf(_maintOrder.getAreaId()) + " OR " +
                        "rating_questions.area_id" + " IS NULL", "", "", ""));
            } else {

                // With no area known, only questions without an area are requested.
                filters.add(MivirioClient.getFilter("rating_questions.area_id", "", "IS NULL"));
            }
            filter.put("filter", MivirioClient.getJSON(filters));
            filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
            // Requests only one page of numberDataPages questions.
            filter.put("limit", String.valueOf(MivirioClient.numberDataPages));
            //DIALOG LOADING
            viewDialog.showDialog();
            // The loading dialog is already showing, so it is dismissed here before returning when
            // there is no connection.
            if (!Utils.isConnected(context)) {
                Utils.msgInternetChecks(context);
                Utils.dialogDismiss(viewDialog);
                return;
            }
            // A sign-in runs before every fetch, and the question request is made only inside its
            // success callback.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getRatingQuestion(filter, new MivirioCallbacksClass<GenericResponseGet<RatingQuestion>>() {
                            @Override
                            public void onResponse(GenericResponseGet<RatingQuestion> response) {
                                Utils.dialogDismiss(viewDialog);
                                // An empty or null response dismisses the dialog but leaves the
                                // form unbuilt, so the buttons get no listeners.
                                if (response != null && response.getData().size() > 0) {
                                    ratingQuestions = response.getData();
                                    prepareFragment();
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(viewDialog);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "rating_questions", context));
                            }
                        });
                    } else {
                        Utils.dialogDismiss(viewDialog);
                    }

                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(viewDialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "rating_questions", context));
                }
            });
        } else {
            // Local questions come without answers, so each one is given its answers from the
            // database before the spinners need them.
            ratingQuestions = MivirioDao.getMaintOrderRatingQuestions(DatabaseHelper.getHelper(context), areaId);
            if (ratingQuestions != null && ratingQuestions.size() > 0) {
                for (RatingQuestion ratingQuestion : ratingQuestions) {
                    ratingQuestion.setRatingAnswers(MivirioDao.getAllRatingAnswerByRatingQuestion(databaseHelper, ratingQuestion));
                }
            }

            prepareFragment();
        }
    }

    /**
     * Rebuilds the question area from ratingQuestions. Each question gets a label and a spinner
     * whose selection is written into ratingUserAnswers; the buttons are wired at the end.
     */
    private void prepareFragment() {
        // Refreshes context, the shared helper and the session user from the current activity,
        // because this can run later from a network callback.
        sessionUser = UserDao.getSessionUser(databaseHelper = DatabaseHelper.getHelper(context = getActivity()));
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 4, 0, 0);

        // The container is emptied first, so building again does not stack a second set of
        // questions under the first.
        LinearLayout linearLayout = view.findViewById(R.id.rating_question_container);

        //Apaga views anteriores
        linearLayout.removeAllViews();


        for (final RatingQuestion ratingQuestion : ratingQuestions) {

            TextView tv = (TextView) getActivity().getLayoutInflater().
                    inflate(R.layout.text_view, null);
            tv.setText(ratingQuestion.getDescription() + ":");
            linearLayout.addView(tv, params);

            Spinner statusSpinner = (Spinner) getActivity().getLayoutInflater().
                    inflate(R.layout.default_spinner, linearLayout, false);

            linearLayout.addView(statusSpinner);

            // Each spinner lists its question's answers, shown as their toString text in the
            // text_view layout.
            ArrayAdapter<RatingAnswer> adapterStatus = new ArrayAdapter<>(context,
                    R.layout.text_view, ratingQuestion.getRatingAnswers());
            statusSpinner.setAdapter(adapterStatus);

            statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    RatingAnswer ratingAnswer = (RatingAnswer) parent.getSelectedItem();
                    RatingUserAnswer ratingUserAnswer = new RatingUserAnswer();
                    try {
                        // The loop breaks straight after the removal; going on with a for-each
                        // loop after removing from the list would throw
                        // ConcurrentModificationException, which the catch below would then only
                        // log.
                        for (RatingUserAnswer rua : ratingUserAnswers) {
                            if (rua.getRatingQuestionId() == ratingQuestion.getId()) {
                                ratingUserAnswers.remove(rua);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);

                    }
                    // The answer and question texts are stored beside their ids, so the saved
                    // entry carries readable text too.
                    ratingUserAnswer.setRatingAnswerId(ratingAnswer.getId());
                    ratingUserAnswer.setRatingAnswerText(ratingAnswer.getDescription());
                    ratingUserAnswer.setRatingQuestionId(ratingQuestion.getId());
                    ratingUserAnswer.setRatingQuestionText(ratingQuestion.getDescription());


                    ratingUserAnswers.add(ratingUserAnswer);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Starts each spinner on its first answer. Because the listener records that
            // selection, a question left untouched still adds its first answer.
            statusSpinner.setSelection(0);
        }
        // Buttons are wired only once the questions exist, so the form cannot be saved before
        // then.
        setFields(view);
    }


    /**
     * Adicionando fields do layout as variaveis class
     *
     * @param inflater
     */
    @Override
    public void setFields(View inflater) {
        ((MainActivity) getActivity()).setBackgroundColorButton(inflater);

        editComment = inflater.findViewById(R.id.edit_rating_comment);

        btnNewRecordCancel = inflater.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = inflater.findViewById(R.id.btn_new_record_save);

        btnNewRecordCancel.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onCancelRecord();
        });

        // Example: a save handled at 10000 ms ignores a click at 11500 ms and accepts one at 12000
        // ms. mLastClickTime is set only in onSaveRecord, so a click that fails validation does
        // not start the window.
        btnNewRecordSave.setOnClickListener(v -> {
            // ignora cliques repetidos em menos de 2 segundos
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }
            Utils.hideKeyboardView(context, v);
            // Saving needs at least one recorded answer; validateFieldsPresence shows the error
            // dialog itself.
            if (validateFieldsPresence())
                onSaveRecord();
        });
    }

    @Override
    public void checkOnlineMode() {

        // Online mode uploads through sendData under a progress dialog; sendData dismisses it on
        // every path.
        if (MivirioApplication.isOnline()) {
            //para chamada api rest
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                    context.getString(R.string.wert_sending_data), true);
            sendData();
        } else {
            try {
                // The rating is created first and each answer is then linked to it through its
                // mobile id, so the rating must already exist before the answers are written.
                rating.setNeedSync(true);
                databaseHelper.getRatingDao().create(rating);
                for (RatingUserAnswer rua : ratingUserAnswers) {
                    rua.setRatingId(rating.getIdMobile());
                    rua.setRatingMobile(rating);
                    databaseHelper.getRatingUserAnswerDao().createOrUpdate(rua);
                }
                clearForm();


                //tenta enviar agora caso tenha internet
                if (Utils.isConnected(context)) {
                    // The record stays flagged for sync, so a failed send here can still be
                    // retried later.
                    MivirioServicePOST.sendRatingsNew(databaseHelper, true, _maintOrder);
                }
            } catch (SQLException e) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save),
                        Toast.LENGTH_SHORT).show();
                Utils.errorShows(e);

            }
        }
    }

    @Override
    public void sendData() {
        //LOGAR PARA POST
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                // If sign-in fails or no rating was built, the dialog is closed and nothing is
                // sent.
                if (success && rating != null) {
                    MivirioClient.getInstance().sendRating(rating, new MivirioCallbacksClass<Rating>() {
                        @Override
                        public void onResponse(Rating rating) {
                            Utils.dialogDismiss(dialog);
                            // Success needs both a server id other than 0 and empty meta errors.
                            // Otherwise the server's meta errors are shown, or a generic save
                            // error if the response was null.
                            if (rating != null && rating.getId() != 0 && rating.getMetaErrors().equals("")) {
                                try {
                                    clearForm();
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            } else {
                                Utils.createDialog(context, context.getString(R.string.wert_error), rating != null ? rating.getMetaErrors() : context.getString(R.string.wert_error_save), context.getString(R.string.wert_ok), null);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "ratings", context));

                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "ratings", context));

            }
        });

    }


    //LIMPA COMPONENTES APOS SALVAR
    public void clearForm() {
        // After the success toast, the form is left the same way as with cancel.
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        onCancelRecord();
    }

    /******************************************
     * Validaçoes
     * @return boolean *****************************************/
    private boolean validateFieldsPresence() {
        boolean validate = true;

        // The list is empty only if no spinner ever recorded a selection, for example when no
        // question has any answers.
        if (ratingUserAnswers.size() == 0) {
            validate = false;
            Utils.createDialog(context, getString(R.string.wert_error_title), context.getString(R.string.wert_rating_not_found), getString(R.string.wert_ok), null);
        }

        return validate;
    }

    //CLICK PARA BOTAO SALVAR
    public void onSaveRecord() {
        // The time is stored before anything else, so the two-second debounce covers the whole
        // save, whichever way it ends.
        mLastClickTime = SystemClock.elapsedRealtime();
        // Without an order the click does nothing, because the rating would have no model to point
        // to.
        if (_maintOrder != null) {
            rating = new Rating();
            rating.setRatingUserAnswers(ratingUserAnswers);
            rating.setRatingUsageTypeId(RatingUsageType.MAINT_ORDER);

            // The comment is set only when the field has text, so an empty field leaves it unset.
            if (!TextUtils.isEmpty(editComment.getText())) {
                rating.setComment(editComment.getText().toString());
            }

            if (_maintOrder.getId() != null) {
                rating.setModelId(_maintOrder.getId());
            }

            checkOnlineMode();
        }
    }

    //CLICK PARA BOTAO CANCELAR
    public void onCancelRecord() {
        // Passes the same order to the rating list fragment that takes this container's place. A
        // failing transaction is only reported, and the form stays in place.
        try {
            TabMaintOrderRatingMainFragment newFragment = new TabMaintOrderRatingMainFragment();
            newFragment.setMaintOrder(_maintOrder);
            getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_frame_layout_maint_order_rating, newFragment,
                            "TabMaintOrderRatingMainFragment").commit();
        } catch (Exception e) {
            Utils.errorShows(e);

        }
    }

}
