/*
 * Runs the origin-document step of the guided maintenance request. The user types a free-text
 * origin document reference, and Next copies it into the static
 * NewMaintReqGuidedFragment.originDocumentSelected before advancing. The question text and the
 * mandatory rule come from the selected request type when one exists. checkOnlineMode blanks the
 * text box whenever that shared value is null or empty.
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

public class StepOriginDocument extends Fragment implements StepInterface {

    protected static final String TAG = StepOriginDocument.class.getSimpleName();

    private View view;
    private TextView txtQuestion;
    private Context context;
    private DatabaseHelper databaseHelper;
    private SessionUser sessionUser;
    private EditText edtText;
    private Button btnNewRecordBack;
    private Button btnNewRecordNext;
    /**
     * Shared by both buttons, so a tap on either one blocks both for 2000 ms.
     */
    private long mLastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_step_origin_doc, container, false);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // The host activity serves as context for setFields, so it must be set before setFields is
        // called.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields();

        return view;
    }

    private void setFields() {

        txtQuestion = view.findViewById(R.id.txt_question);

        // Uses the selected request type's own origin question when it is non-empty, otherwise the
        // default title.
        if ((NewMaintReqGuidedFragment.typeOfRequestSelect != null) && !NewMaintReqGuidedFragment.typeOfRequestSelect.getOriginDocQuestion().equals("")) {
            txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getOriginDocQuestion());
        } else {
            txtQuestion.setText(context.getString(R.string.wert_title_origin_doc));
        }

        int checkPrimaryColor = Utils.checkPrimaryColor(context, sessionUser);

        // White rounded box with a 4-pixel border in the user's primary color, used as the text
        // field's background.
        GradientDrawable drawableBorderRadius = new GradientDrawable();
        drawableBorderRadius.setColor(context.getResources().getColor(android.R.color.white));
        drawableBorderRadius.setStroke(4, checkPrimaryColor);
        drawableBorderRadius.setCornerRadius(12);

        edtText = view.findViewById(R.id.edt_text);
        edtText.setBackground(drawableBorderRadius);

        btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordNext.setText(context.getString(R.string.wert_next));
        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Impedir o clique duplo
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                // Record this tap so a second tap 1500 ms later on either button returns early.
                mLastClickTime = SystemClock.elapsedRealtime();

                // The text is stored before the mandatory check, so even a rejected tap leaves the
                // current text, empty or not, in the shared field.
                NewMaintReqGuidedFragment.originDocumentSelected = edtText.getText().toString();

                // The field is required only when a request type is selected and marks it
                // mandatory; then empty text shows a toast and the flow stays on this step.
                if ((NewMaintReqGuidedFragment.typeOfRequestSelect == null) || !NewMaintReqGuidedFragment.typeOfRequestSelect.getOriginDocMandatory()) {
                    NewMaintReqGuidedFragment.actionButtonNext();
                } else {
                    if (!TextUtils.isEmpty(NewMaintReqGuidedFragment.originDocumentSelected)) {
                        NewMaintReqGuidedFragment.actionButtonNext();
                    } else {
                        Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        });

        btnNewRecordBack = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordBack.setText(context.getString(R.string.wert_comeback));
        btnNewRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Impedir o clique duplo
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

        // Blanks the box when the shared value is null or empty, so text from an earlier pass is
        // not shown against a cleared value.
        if ((NewMaintReqGuidedFragment.originDocumentSelected == null) ||
                TextUtils.isEmpty(NewMaintReqGuidedFragment.originDocumentSelected)) {
            edtText.setText("");
        }

    }

}
