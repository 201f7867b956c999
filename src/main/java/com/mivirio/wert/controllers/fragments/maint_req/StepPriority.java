/*
 * Collects the request's priority as a number within the guided maintenance-request flow. The
 * allowed maximum comes from the settings, and a text watcher clamps each typed value into range.
 * Next copies the field into NewMaintReqGuidedFragment.prioritySelected and then checks the chosen
 * request type to decide whether an empty value may pass. checkOnlineMode clears the field
 * whenever the shared priority is empty. Next and Back share one two-second click guard.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

public class StepPriority extends Fragment implements StepInterface {
    protected static final String TAG = "StepPriority";
    private DatabaseHelper databaseHelper;
    private Context context;
    private SessionUser sessionUser;
    private View view;
    private TextView txtQuestion;
    private EditText edtText;
    private Button btnNewRecordNext, btnNewRecordBack;
    /**
     * These are the bounds the text watcher clamps to. priorityMax starts at 5 and is replaced
     * from the settings in setFields.
     */
    private int priorityMin = 1, priorityMax = 5;
    /**
     * Holds the elapsed-realtime of the last accepted click. Next and Back share it, so a Back tap
     * within two seconds of Next is ignored as well.
     */
    private long mLastClickTime = 0;


    public StepPriority() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_step_priority, container, false);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        this.context = getActivity();
        this.databaseHelper = DatabaseHelper.getHelper(context);
        this.sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields();

        return this.view;
    }

    private void setFields() {
        txtQuestion = view.findViewById(R.id.txt_question);
        // The default priority string is used when no request type is chosen or when its priority
        // question is an empty string.
        if (NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getPriorityQuestion().equals(""))
            txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getPriorityQuestion());
        else
            txtQuestion.setText(context.getString(R.string.wert_tag_priority));

        int primaryColor = Utils.checkPrimaryColor(context, sessionUser);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(context.getResources().getColor(android.R.color.white));
        shape.setStroke(4, primaryColor);
        shape.setCornerRadius(12);

        // The setting for the employee's area is tried first; with no employee, null is passed as
        // the area id. The enterprise-wide setting is tried only when that lookup returns nothing.
        // If both are absent, priorityMax stays 5.
        Setting settingPriorityMax = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_REQ_PRIORITY_MAXIMUM_VALUE, sessionUser.getEmployee() != null ? sessionUser.getEmployee().getAreaId() : null);
        if (settingPriorityMax != null) {
            // A setting value that is not an integer makes parseInt throw NumberFormatException,
            // and this method does not catch it.
            priorityMax = Integer.parseInt(settingPriorityMax.getSettingValue());
        } else {
            Setting settingPriorityMaxEnterprise = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_REQ_PRIORITY_MAXIMUM_VALUE);
            if (settingPriorityMaxEnterprise != null) {
                priorityMax = Integer.parseInt(settingPriorityMaxEnterprise.getSettingValue());
            }
        }

        edtText = view.findViewById(R.id.edt_text);
        edtText.setBackground(shape);

        edtText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    String etString = s.toString();
                    // An empty field is left alone, so the user can delete a value and type a new
                    // one.
                    if (!TextUtils.isEmpty(etString)) {
                        int priority = Integer.parseInt(etString);
                        // Calling setText runs this watcher again, but the clamped value is in
                        // range, so it stops after one more pass. For example, with a maximum of
                        // 5, typing 9 becomes 5; with the minimum of 1, typing 0 becomes 1.
                        if (priority < priorityMin) {
                            edtText.setText(String.valueOf(priorityMin));
                        } else if (priority > priorityMax) {
                            edtText.setText(String.valueOf(priorityMax));
                        }
                    }
                } catch (NumberFormatException nfe) {
                    // Text that parseInt rejects, such as a number too large for an int, is
                    // replaced by 0. The watcher then runs again and clamps 0 up to priorityMin,
                    // which is 1.
                    edtText.setText("0");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordNext.setText(context.getString(R.string.wert_next));
        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preventing multiple clicks, using threshold of 2 seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The value is stored before the mandatory check, so a priority on an optional
                // step is still passed on.
                NewMaintReqGuidedFragment.prioritySelected = edtText.getText().toString();

                // When the request type does not make priority mandatory, Next advances even with
                // an empty field. Otherwise an empty field shows a toast and the user stays on
                // this step.
                if (!NewMaintReqGuidedFragment.typeOfRequestSelect.getPriorityMandatory()) {
                    NewMaintReqGuidedFragment.actionButtonNext();
                } else {
                    if (!TextUtils.isEmpty(NewMaintReqGuidedFragment.prioritySelected)) {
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
                // Preventing multiple clicks, using threshold of 2 seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                NewMaintReqGuidedFragment.actionButtonBack();
            }
        });
    }

    @Override
    public void checkOnlineMode() {
        // Setting the field to an empty string does not trigger the clamp, because the watcher
        // skips empty text.
        if (NewMaintReqGuidedFragment.prioritySelected == null || TextUtils.isEmpty(NewMaintReqGuidedFragment.prioritySelected)) {
            edtText.setText("");
        }
    }
}
