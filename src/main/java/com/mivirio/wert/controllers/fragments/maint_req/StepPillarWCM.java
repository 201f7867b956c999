/*
 * Shows one step of the guided maintenance-request flow: a question, a bordered tag field, a
 * yes/no choice that shows or hides a pillar section, a second yes/no choice, and Next and Back
 * buttons. The step shares its state through static members of NewMaintReqGuidedFragment. Its
 * typeOfRequestSelect supplies the question text and the mandatory flag, and its actionButtonNext
 * and actionButtonBack move the flow forward or back. Tapping the pillar text opens
 * ListViewPillarWCM with this fragment as its target, so a result sent to the target arrives in
 * onActivityResult under the RECYCLER_VIEW_PILLAR request code.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewPillarWCM;

public class StepPillarWCM extends Fragment implements StepInterface {
    protected static final String TAG = "StepPillarWCM";
    private DatabaseHelper databaseHelper;
    private Context context;
    private SessionUser sessionUser;
    private View view;
    private TextView txtQuestion;
    private EditText edtTag;
    private LinearLayout llWCMPillar;
    private TextView txtWCM;
    private RadioGroup rgWCM;
    private RadioGroup rgSecurityItem;
    private Button btnNewRecordNext, btnNewRecordBack;


    public StepPillarWCM() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the hosting activity is a MainActivity; any other host throws
        // ClassCastException before the fields are set up.
        this.view = inflater.inflate(R.layout.fragment_step_wcm_pillar, container, false);
        ((MainActivity) getActivity()).setBackgroundColorButton(this.view);

        // The context, helper and session user must be set before setFields runs, because it reads
        // all three for strings, the primary colour and the border.
        this.context = getActivity();
        this.databaseHelper = DatabaseHelper.getHelper(this.context);
        this.sessionUser = UserDao.getSessionUser(this.databaseHelper);

        setFields();

        return this.view;
    }

    private void setFields() {
        txtQuestion = view.findViewById(R.id.txt_question);
        // The default tag string is used when no request type is chosen or when its branch-line
        // question is an empty string.
        if (NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorBranchLineQuestion().equals(""))
            txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorBranchLineQuestion());
        else
            txtQuestion.setText(this.context.getString(R.string.wert_tag_tpm));

        int primaryColor = Utils.checkPrimaryColor(this.context, this.sessionUser);

        // A white fill, a 4-pixel stroke in the session's primary colour and 12-pixel corners give
        // the tag field its coloured rounded border.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(this.context.getResources().getColor(android.R.color.white));
        shape.setStroke(4, primaryColor);
        shape.setCornerRadius(12);

        edtTag = view.findViewById(R.id.edt_tag);
        edtTag.setBackground(shape);

        llWCMPillar = view.findViewById(R.id.ll_wcm_pillar);

        rgWCM = view.findViewById(R.id.rg_wcm);
        // Any checked id other than the yes button hides the pillar section, including a cleared
        // group, which reports -1.
        rgWCM.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_wcm_yes) {
                llWCMPillar.setVisibility(View.VISIBLE);
            } else {
                llWCMPillar.setVisibility(View.GONE);
            }
        });

        txtWCM = view.findViewById(R.id.txt_wcm);
        txtWCM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                Utils.hideKeyboardView(context, view);

                ListViewPillarWCM listPillarWCM = new ListViewPillarWCM();
                // The target fragment and request code let the list hand its pick back to this
                // fragment through onActivityResult below.
                listPillarWCM.setTargetFragment(StepPillarWCM.this, TablesFieldsNames.RECYCLER_VIEW_PILLAR);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Using add instead of replace keeps this step alive underneath the list. The
                // back-stack entry lets Back pop the list and show this step again.
                transaction.add(R.id.fragment_frame_layout_step_pillar_wcm, listPillarWCM);
                transaction.addToBackStack(listPillarWCM.getTag()).commit();
            }
        });

        rgSecurityItem = view.findViewById(R.id.rg_security_item);
        // Answering yes moves the flow on at once, without pressing Next. A no answer leaves the
        // user on this step.
        rgSecurityItem.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_security_item_yes) {
                NewMaintReqGuidedFragment.actionButtonNext();
            }
        });

        btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordNext.setText(this.context.getString(R.string.wert_next));
        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the request type does not make the asset or vehicle mandatory, Next always
                // advances. Otherwise it needs requestorBranchLineSelected to be non-empty, and
                // this class never assigns that value. If it is empty, a toast is shown and the
                // user stays on this step.
                if (!NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetVehicleMandatory()) {
                    NewMaintReqGuidedFragment.actionButtonNext();
                } else {
                    if (!TextUtils.isEmpty(NewMaintReqGuidedFragment.requestorBranchLineSelected)) {
                        NewMaintReqGuidedFragment.actionButtonNext();
                    } else {
                        Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        btnNewRecordBack = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordBack.setText(this.context.getString(R.string.wert_comeback));
        btnNewRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewMaintReqGuidedFragment.actionButtonBack();
            }
        });
    }

    @Override
    public void checkOnlineMode() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");

        // Every result is first passed to the ZXing integrator. Only an OK result carrying the
        // pillar request code is read any further.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == TablesFieldsNames.RECYCLER_VIEW_PILLAR) {
            if (data.hasExtra("pillar_id")) {
                try {
                    // The extra is read as an int and turned into text for the log line.
                    String PILLAR_ID = String.valueOf(data.getExtras().getInt("pillar_id"));
                    MivirioLog.i(TAG, ">>>>>>>>>> PILLAR_ID..." + PILLAR_ID);
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }
    }

}
