/*
 * Provides a guided-request step that collects a free-text requestor branch line and stores it in
 * the shared static state of NewMaintReqGuidedFragment. The question comes from the selected type
 * of request, or from a default string when that is missing. The text box gets a rounded white
 * border drawn in the session user's primary color. Next saves the text, then advances either when
 * the type does not make the field mandatory or when the text is non-empty. Next and Back share
 * one two-second click guard. checkOnlineMode clears the box when no value is stored.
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

public class StepRequestorBranchLine extends Fragment implements StepInterface {

    protected static final String TAG = "StepRequestorBranchLine";
    /**
     * Elapsed-realtime time of the last accepted click, shared by both buttons, so a tap on Next
     * also blocks Back for 2000 ms, and the reverse.
     */
    private long mLastClickTime = 0;

    private Context context;

    private DatabaseHelper databaseHelper;
    private SessionUser sessionUser;

    private View view;

    private TextView txtQuestion;

    private EditText edtText;

    private Button btnNewRecordBack;

    private Button btnNewRecordNext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_step_requestor_branch_line, container, false);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        //GET THE CONTEXT
        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(context);

        // The database helper is used only to load the session user, whose colors style the border
        // below.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields();

        return view;
    }

    private void setFields() {

        txtQuestion = view.findViewById(R.id.txt_question);

        // Uses the type's own question only when a type is selected and its question text is
        // non-empty.
        if(NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorBranchLineQuestion().equals("")) {

            txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorBranchLineQuestion());
        }
        else {

            txtQuestion.setText(context.getString(R.string.wert_requestor_branch_line));
        }

        int primaryColor = Utils.checkPrimaryColor(context, sessionUser);

        GradientDrawable border = new GradientDrawable();
        border.setColor(context.getResources().getColor(android.R.color.white));
        // Stroke is 4 pixels wide in the primary color.
        border.setStroke(4, primaryColor); //border width and color
        border.setCornerRadius(12f); //round corners


        edtText = (EditText) view.findViewById(R.id.edt_text);
        edtText.setBackground(border);


        // Reuses the layout's save button as Next, relabelled.
        btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);

        btnNewRecordNext.setText(context.getString(R.string.wert_next));

        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                    return;
                }
                // The time is recorded before validation, so a rejected empty submission still
                // blocks clicks for the next two seconds.
                mLastClickTime = SystemClock.elapsedRealtime();

                // The value is written to shared state before the mandatory check, so an empty
                // entry replaces any earlier value even when the step refuses to advance.
                NewMaintReqGuidedFragment.requestorBranchLineSelected = edtText.getText().toString();

                // For a non-mandatory field, the flow advances even with empty text.
                if(!NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorBranchLineMandatory()) {

                    NewMaintReqGuidedFragment.actionButtonNext();
                }
                else {

                    // isEmpty checks only length, so text made only of spaces counts as filled in.
                    if (!TextUtils.isEmpty(NewMaintReqGuidedFragment.requestorBranchLineSelected)) {
                        NewMaintReqGuidedFragment.actionButtonNext();
                    } else {
                        Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //CANCEL/CLOSE BUTTON
        btnNewRecordBack = view.findViewById(R.id.btn_new_record_cancel);

        btnNewRecordBack.setText(context.getString(R.string.wert_comeback));

        btnNewRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                NewMaintReqGuidedFragment.actionButtonBack();
            }
        });


    }

    @Override
    public void checkOnlineMode() {

        // The box is cleared only when the shared value is empty, so text already stored for this
        // step stays in the box.
        if(NewMaintReqGuidedFragment.requestorBranchLineSelected == null || TextUtils.isEmpty(NewMaintReqGuidedFragment.requestorBranchLineSelected)) {

            edtText.setText("");
        }
    }
}
