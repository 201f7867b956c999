/*
 * Step of the guided maintenance request that collects free text for the request itself, in a
 * bordered text field styled with the session's primary color. Next copies the field's text as
 * typed into NewMaintReqGuidedFragment.requestorSelected. It then moves on, unless the request
 * type makes this text mandatory and it is empty, in which case a toast is shown and the step
 * stays. checkOnlineMode only clears the field when nothing is stored, so text typed earlier
 * survives moving back and forth between steps.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

public class StepRequestor extends Fragment implements StepInterface {
    protected static final String TAG = "StepRequestor";

    private TextView txtQuestion;

    private View view;
    private Context context;
    private EditText edtText;

    private DatabaseHelper databaseHelper;
	private SessionUser sessionUser;

	private long mLastClickTime = 0;

	private Button btnNewRecordNext, btnNewRecordBack;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_step_requestor, container, false);

		view = v;

		MainActivity activity = (MainActivity) getActivity();
		activity.setBackgroundColorButton(view);

		context = getActivity();
		databaseHelper = DatabaseHelper.getHelper(context);
		sessionUser = UserDao.getSessionUser(databaseHelper);

		setFields();

		return v;
	}

	private void setFields() {
        txtQuestion = view.findViewById(R.id.txt_question);
		// Falls back to the generic heading when no request type is chosen or its requestor
		// question is an empty string.
		if(NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorQuestion().equals("")) {
			txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorQuestion());
		} else {
			txtQuestion.setText(context.getString(R.string.wert_request));
		}

		int color = Utils.checkPrimaryColor(context, sessionUser);

		// Same white, rounded, 4-pixel border as the requester step, colored from the session's
		// primary color.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(context.getResources().getColor(android.R.color.white));
		gd.setStroke(4, color);
		gd.setCornerRadius(12);

		edtText = view.findViewById(R.id.edt_text);
		edtText.setBackground(gd);

		btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
		btnNewRecordNext.setText(context.getString(R.string.wert_next));

		btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores taps within 2000 ms of the last Next or Back tap, since both buttons
				// share mLastClickTime.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				// No fallback here: an empty field stores an empty string, unlike the requester
				// step, which substitutes the session user.
				NewMaintReqGuidedFragment.requestorSelected = edtText.getText().toString();

				// Expects typeOfRequestSelect to be set when Next is tapped, as it is read without
				// a null check on this path.
				if(!NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorMandatory()) {
					NewMaintReqGuidedFragment.actionButtonNext();
				} else {
					if (!TextUtils.isEmpty(NewMaintReqGuidedFragment.requestorSelected)) {
						NewMaintReqGuidedFragment.actionButtonNext();
					} else {
						Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
					}
				}
			}
		});

        btnNewRecordBack = view.findViewById(R.id.btn_new_record_cancel);
		btnNewRecordBack.setText(context.getString(R.string.wert_comeback));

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
		// The field is never filled from the stored value here; when a value is stored, the field
		// keeps whatever it already shows.
		if(NewMaintReqGuidedFragment.requestorSelected == null || TextUtils.isEmpty(NewMaintReqGuidedFragment.requestorSelected)) {
			edtText.setText("");
		}
	}
}
