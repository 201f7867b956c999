/*
 * Builds the questions-and-answers step of the guided maintenance request: one label and one
 * spinner per rating question, with each spinner choice written into the shared
 * NewMaintReqGuidedFragment.ratingUserAnswers list. onCreateView wires up the header and the
 * buttons. The host later calls checkOnlineMode, which clears the step and loads questions either
 * from the server (sign in, fetch the questions, then one answer request per question) or from the
 * local database. Both paths end in prepareClassification, which rebuilds the layout and only then
 * shows the Next and Back buttons. The selected area and request type are read from static fields
 * of NewMaintReqGuidedFragment, so they must be set before this view is created.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.RatingAnswer;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUsageType;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepQuestionsAndAnswers extends Fragment implements StepInterface {
    protected static final String TAG = "StepQuestionsAndAnswers";

    private TextView txtQuestion;

    private LinearLayout ll;
	private LinearLayout.LayoutParams llParams;

    private View view;
    private Context context;

    private DatabaseHelper databaseHelper;
	private SessionUser sessionUser;

	/**
	 * Captured once in onCreateView, so a later change to NewMaintReqGuidedFragment.areaSelected
	 * is not seen until the view is created again.
	 */
	private Area areaSelect = null;

	/**
	 * Shared by Next and Back, so one debounce window covers both buttons.
	 */
	private long mLastClickTime = 0;

	private Button btnNewRecordNext, btnNewRecordBack;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_step_questions_and_answers, container, false);

		view = v;

		MainActivity activity = (MainActivity) getActivity();
		activity.setBackgroundColorButton(view);

		context = getActivity();
		databaseHelper = DatabaseHelper.getHelper(context);
		sessionUser = UserDao.getSessionUser(databaseHelper);

		areaSelect = NewMaintReqGuidedFragment.areaSelected;

		setFields();

		return v;
	}

	private void setFields() {
        txtQuestion = view.findViewById(R.id.txt_question);
		// Falls back to the generic heading when no request type is chosen or its custom question
		// is an empty string.
		if(NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getQuestionsAndAnswersQuestion().equals("")) {
			txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getQuestionsAndAnswersQuestion());
		} else {
			txtQuestion.setText(context.getString(R.string.wert_questions_and_answers));
		}

		ll = view.findViewById(R.id.linear_layout_classification);
		// Reused for every question label added in prepareClassification.
		llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llParams.setMargins(0, 4, 0, 0);

		btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
		btnNewRecordNext.setText(context.getString(R.string.wert_next));
		// Hidden until prepareClassification runs; when no questions are found, it returns early
		// and both buttons stay hidden.
		btnNewRecordNext.setVisibility(View.GONE);

		btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores taps within 2000 ms of the previous Next or Back tap; e.g. a tap at
				// 10000 ms followed by one at 11500 ms is dropped because 1500 < 2000.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				// Answers are enforced only when the request type marks them mandatory, and even
				// then a single recorded answer in the shared list is enough to move on.
				if(NewMaintReqGuidedFragment.typeOfRequestSelect == null || !NewMaintReqGuidedFragment.typeOfRequestSelect.getQuestionsAndAnswersMandatory()) {
					NewMaintReqGuidedFragment.actionButtonNext();
				} else {
					if (NewMaintReqGuidedFragment.ratingUserAnswers != null && !NewMaintReqGuidedFragment.ratingUserAnswers.isEmpty()) {
						NewMaintReqGuidedFragment.actionButtonNext();
					} else {
						Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
					}
				}
			}
		});

        btnNewRecordBack = view.findViewById(R.id.btn_new_record_cancel);
		btnNewRecordBack.setText(context.getString(R.string.wert_comeback));
		btnNewRecordBack.setVisibility(View.GONE);

		btnNewRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				NewMaintReqGuidedFragment.actionButtonBack();
            }
        });
	}

	@Override
	public void checkOnlineMode() {
		// Clearing the old views and answers first keeps a repeat call from stacking a second set
		// of spinners or keeping stale answers.
		ll.removeAllViews();
		NewMaintReqGuidedFragment.ratingUserAnswers.clear();

		if(MivirioApplication.isOnline()) {
			prepareClassificationOnline();
		} else {
			prepareClassificationLocal();
		}
	}

	private void prepareClassificationOnline() {
		Map<String, String> filter = new HashMap<>();

		ArrayList<Map<String, String>> filters = new ArrayList<>();

		// Restricts questions to the maintenance-request usage type; when an area is chosen, an OR
		// filter also keeps questions with no area or with that area's id.
		filters.add(MivirioClient.getInstance().getFilter("rating_questions.rating_usage_type_id", String.valueOf(RatingUsageType.MAINT_REQ)));

		if(areaSelect != null) {
			filters.add(MivirioClient.getInstance().getFilterOR("rating_questions.area_id IS NULL OR rating_questions.area_id = " + areaSelect.getId(), "", "", ""));
		}

		// Only the first page is requested, so at most numberDataPages questions are loaded.
		filter.put("page", String.valueOf(1));
		filter.put("filter", MivirioClient.getInstance().getJSON(filters));
		filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
		filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

		// Session credentials are set before getSignIn, and the question request runs only inside
		// its success callback; a false result does nothing and shows no error.
		MivirioClient.getInstance().setRequestLogin(sessionUser, false);

		MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
			@Override
			public void onResponse(Boolean success) {
				if (success) {
					MivirioClient.getInstance().getRatingQuestion(filter,new MivirioCallbacksClass<GenericResponseGet<RatingQuestion>>() {
						@Override
						public void onResponse(GenericResponseGet<RatingQuestion> questions) {
							// A response with null data leaves the step empty, with its buttons
							// still hidden.
							if(questions.getData() != null) {
								prepareRatingAnswer(questions.getData());
							}
						}

						@Override
						public void onFailure(HTTPResponse error) {
							Utils.alertErrors(context, Utils.getRetrofitError(error, "rating_questions", context));
						}
					});
				}
			}

			@Override
			public void onFailure(HTTPResponse error) {
				Utils.alertErrors(context, Utils.getRetrofitError(error, "rating_questions", context));
			}
		});
	}

	private void prepareRatingAnswer(final List<RatingQuestion> ratingQuestions) {
		if(ratingQuestions == null || ratingQuestions.size() == 0) {
			return;
		}

		// Shared by all the answer callbacks below, so each one sees the answers already
		// collected.
		final Map<RatingQuestion, List<RatingAnswer>> ratings = new HashMap<>();

		for (final RatingQuestion ratingQuestion: ratingQuestions) {
			Map<String, String> filter = new HashMap<>();

			ArrayList<Map<String, String>> filters = new ArrayList<>();

			filters.add(MivirioClient.getInstance().getFilter("rating_answers.rating_answer_group_id", String.valueOf(ratingQuestion.getRatingAnswerGroup().getId())));

			filter.put("page", String.valueOf(1));
			filter.put("filter", MivirioClient.getInstance().getJSON(filters));
			filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
			filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

			// Sends one request per question, and the responses may arrive in any order.
			MivirioClient.getInstance().getRatingAnswer(filter,new MivirioCallbacksClass<GenericResponseGet<RatingAnswer>>() {
				@Override
				public void onResponse(GenericResponseGet<RatingAnswer> answers) {
					// The activity check matters because prepareClassification inflates views
					// through getActivity(); a response that arrives after the fragment is
					// detached is dropped.
					if(answers.getData() != null && getActivity() != null) {
						ratings.put(ratingQuestion, answers.getData());

						// Each arriving answer list redraws the whole step with every question
						// answered so far; e.g. with three questions the layout is built three
						// times, the last time with all three.
						prepareClassification(ratingQuestions, ratings);
					}
				}

				@Override
				public void onFailure(HTTPResponse error) {
					Utils.alertErrors(context, Utils.getRetrofitError(error, "rating_questions", context));
				}
			});
		}
	}

	private void prepareClassification(final List<RatingQuestion> questions, Map<RatingQuestion, List<RatingAnswer>> answers) {
		ll.removeAllViews();

		NewMaintReqGuidedFragment.ratingUserAnswers.clear();

		for (final RatingQuestion question : questions) {
			// Questions whose answers have not arrived, or whose local lookup returned null, get
			// no label or spinner.
			if (answers.get(question) == null) {
				continue;
			}

			ll.setVisibility(View.VISIBLE);

			TextView txtClassification = (TextView) getActivity().getLayoutInflater().inflate(R.layout.text_view, null);
			txtClassification.setText(question.getDescription() + ":");
			ll.addView(txtClassification, llParams);

			Spinner spinner = (Spinner) getActivity().getLayoutInflater().inflate(R.layout.default_spinner, ll, false);
			ll.addView(spinner);

			ArrayAdapter<RatingAnswer> adapter = new ArrayAdapter<>(context, R.layout.text_view, answers.get(question));
			
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Replaces any earlier answer for this question, so the shared list holds at
					// most one entry per question id.
					RatingAnswer ratingAnswer = (RatingAnswer) arg0.getSelectedItem();

					RatingUserAnswer ratingUserAnswer = new RatingUserAnswer();

					try {
						for (RatingUserAnswer ratingUserAnswerExist : NewMaintReqGuidedFragment.ratingUserAnswers) {
							if (ratingUserAnswerExist.getRatingQuestionId() == question.getId()) {
								NewMaintReqGuidedFragment.ratingUserAnswers.remove(ratingUserAnswerExist);
								// Leaving the loop right after remove stops it from iterating
								// further over the list it just changed.
								break;
							}
						}
					} catch (Exception e) {
						Utils.errorShows(e);
					}

					ratingUserAnswer.setRatingAnswerId(ratingAnswer.getId());
					ratingUserAnswer.setRatingAnswerText(ratingAnswer.getDescription());
					ratingUserAnswer.setRatingQuestionId(question.getId());
					ratingUserAnswer.setRatingQuestionText(question.getDescription());

					NewMaintReqGuidedFragment.ratingUserAnswers.add(ratingUserAnswer);
				}

				public void onNothingSelected(AdapterView<?> arg0) {}
			});

			// Starts each spinner on its first answer; when the listener reports that selection,
			// the question gets a default entry in ratingUserAnswers without a user tap.
			spinner.setSelection(0);
		}

		btnNewRecordNext.setVisibility(View.VISIBLE);
        btnNewRecordBack.setVisibility(View.VISIBLE);
	}

	private void prepareClassificationLocal() {
		try {
			// Stays null when no area is chosen, and is passed to the DAO as null.
			Integer areaId = null;

			if(areaSelect != null) {
				areaId = areaSelect.getId();
			}

			List<RatingQuestion> listQuestion = MivirioDao.getAllRatingQuestionByMaintReq(databaseHelper, areaId);

			if (listQuestion == null || listQuestion.size() == 0) {
				return;
			}

			Map<RatingQuestion, List<RatingAnswer>> listAnswers = new HashMap<>();

			for (RatingQuestion ratingQuestion: listQuestion) {
				// Unlike the online path, answers are looked up from the question itself, and all
				// of them are in hand before the single call to prepareClassification.
				List<RatingAnswer> ratingAnswerList = MivirioDao.getAllRatingAnswerByRatingQuestion(databaseHelper, ratingQuestion);

				listAnswers.put(ratingQuestion, ratingAnswerList);
			}

			prepareClassification(listQuestion, listAnswers);
		} catch (Exception e) {
			Utils.errorShows(e);
		}
	}
}
