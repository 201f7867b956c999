/*
 * Builds a read-only summary of a guided maintenance request from the selections that earlier
 * steps left in static fields of NewMaintReqGuidedFragment. onCreateView inflates the layout, gets
 * the database helper, loads the session user and then calls setFields. setFields is where every
 * row in this code is filled, shown or hidden, and checkOnlineMode reruns it on the same view.
 * setFields first applies the selected type of request one field at a time, with the question text
 * as the row title and the chosen value as the row text. It then applies the setting checks and
 * the offline check, which only hide rows, and wires the two buttons that hand control back to
 * NewMaintReqGuidedFragment to save or to go back. onCreateView must run before setFields or
 * checkOnlineMode, because both read view, context, databaseHelper and sessionUser, which only
 * onCreateView assigns.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.TypeOfRequest;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.expandable.DocumentsModelsAdapter;

/**
 * Last step of the guided request flow. It keeps no request data of its own and reads everything
 * from static fields of NewMaintReqGuidedFragment, so what it shows is whatever those fields hold
 * when setFields runs. It implements StepInterface by rebuilding its rows in checkOnlineMode.
 */
public class StepOverview
        extends Fragment
        implements StepInterface
    {
    protected static final String TAG = "StepOverview";
    /**
     * Each field of the request has a title TextView, a value TextView and a LinearLayout row
     * named after it. setFields looks each one up only in the branch that uses it, so after a call
     * many of these references are still null. Code that reads them outside setFields must look
     * the view up again rather than rely on the field.
     */
    private TextView txtTitleAssetOrVehicle;
    private TextView txtAssetOrVehicle;
    private TextView txtTitleArea;
    private TextView txtArea;
    private TextView txtTitleLoc1;
    private TextView txtLoc1;
    private TextView txtTitleLoc2;
    private TextView txtLoc2;
    private TextView txtTitleLoc3;
    private TextView txtLoc3;
    private TextView txtTitleLoc4;
    private TextView txtLoc4;
    private TextView txtTitleAssembly;
    private TextView txtAssembly;
    private TextView txtTitleAssetPart;
    private TextView txtAssetPart;
    private TextView txtTitleAssetPartChild;
    private TextView txtAssetPartChild;
    private TextView txtTitleComponent;
    private TextView txtComponent;
    private TextView txtTitleAssetStopped;
    private TextView txtAssetStopped;
    private TextView txtTitleMaintSubject;
    private TextView txtMaintSubject;
    private TextView txtTitleMaintSubjectChild;
    private TextView txtMaintSubjectChild;
    private TextView txtTitleRequester;
    private TextView txtRequester;
    private TextView txtTitleRequestor;
    private TextView txtRequestor;
    private TextView txtTitlePriority;
    private TextView txtPriority;
    private TextView txtTitleOriginDoc;
    private TextView txtOriginDoc;
    private TextView txtTitleRequestorBranchLine;
    private TextView txtRequestorBranchLine;
    private TextView txtTitleQuestionsAndAnswers;
    private TextView txtQuestionsAndAnswers;
    /**
     * The work center has a value view and a row but no title field. Its title text comes from the
     * layout unchanged, unlike the rows whose titles come from the type of request's question
     * text.
     */
    private TextView txtWorkCenter;
    private LinearLayout llWorkCenter;
    private LinearLayout llAssetOrVehicle;
    private LinearLayout llArea;
    private LinearLayout llLoc1;
    private LinearLayout llLoc2;
    private LinearLayout llLoc3;
    private LinearLayout llLoc4;
    private LinearLayout llAssembly;
    private LinearLayout llAssetPart;
    private LinearLayout llAssetPartChild;
    private LinearLayout llComponent;
    private LinearLayout llAssetStopped;
    private LinearLayout llMaintSubject;
    private LinearLayout llMaintSubjectChild;
    private LinearLayout llRequester;
    private LinearLayout llRequestor;
    private LinearLayout llPriority;
    private LinearLayout llOriginDoc;
    private LinearLayout llRequestorBranchLine;
    private LinearLayout llQuestionsAndAnswers;

    /**
     * Title above the document list. Its visibility is tied to the list, so both are shown or
     * hidden together.
     */
    private TextView txtTitleDocuments;

    /**
     * Despite the names, btnNewRecordNext is bound to the save button and btnNewRecordBack to the
     * cancel button, by their ids in setFields.
     */
    private Button btnNewRecordBack;
    private Button btnNewRecordNext;

    /**
     * The host activity, assigned in onCreateView. It is used for string lookups, the database
     * helper, the date formatting and the document adapter.
     */
    private Context context;
    private DatabaseHelper databaseHelper;

    /**
     * The logged user from UserDao. It supplies the requester fallback name and the employee area
     * id for the setting checks, so setFields needs it to be loaded first.
     */
    private SessionUser sessionUser;

    /**
     * Grid of attached documents. numberOfColumns sets how many items share a row, for example 4
     * items per row with the current value.
     */
    private RecyclerView recyclerView;
    private int numberOfColumns = 4;

    /**
     * Root of the inflated layout. It is kept so that setFields can find child views again on each
     * rerun without inflating a new layout.
     */
    private View view;

    /**
     * Inflates with attachToRoot false because the fragment framework attaches the returned view
     * to the container itself. All views that setFields touches live inside this one view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
        view = inflater.inflate(R.layout.fragment_step_overview, container, false);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        context = getActivity();
        // The helper is obtained once and kept, so the setting lookups in later setFields reruns
        // reuse it.
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user is read once per view creation. A later login change is not seen by
        // checkOnlineMode reruns until the view is created again.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // setFields runs last because it reads context, databaseHelper, sessionUser and view,
        // which the lines above assign.
        setFields();

        return view;
        }

    /**
     * Fills the summary in a fixed order. The type-driven rows come first, then the work center
     * value, then the documents, then the setting and offline checks that can only hide rows, and
     * finally the buttons. Because the later checks only ever hide rows, moving them before the
     * type-driven rows would let the type blocks that set rows VISIBLE undo them.
     */
    private void setFields()
        {

        // This local copy is used only for the null test. Every block below reads the static field
        // again, so the selected type must not change while this method runs.
        TypeOfRequest typeOfRequestSelect = NewMaintReqGuidedFragment.typeOfRequestSelect;
        // With no type of request selected, none of the field rows are touched, and they keep
        // their layout visibility and text. The work center value, documents, setting checks,
        // offline check and buttons below still run.
        if (typeOfRequestSelect != null)
            {

            llWorkCenter = (LinearLayout) view.findViewById(R.id.ll_work_center);
            // The work center row is one of the few field rows this method sets both VISIBLE and GONE.
            // Its state therefore follows stepWorcenter on every call.
            if (NewMaintReqGuidedFragment.stepWorcenter)
                {
                llWorkCenter.setVisibility(View.VISIBLE);
                }
            else
                {
                llWorkCenter.setVisibility(View.GONE);
                }

            // Each field block follows the same rule. A non-null sequence keeps the row and fills
            // it, and a null sequence hides the row. This row is not set VISIBLE in the kept
            // branch, so once hidden it stays hidden on later calls.
            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetVehicleSequence() != null)
                {

                // A null or empty question leaves the layout's own title text in place. A
                // non-empty one replaces it, so the title follows the type of request.
                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetVehicleQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetVehicleQuestion())))
                    {
                    txtTitleAssetOrVehicle = (TextView) view.findViewById(R.id.txt_title_asset_or_vehicle);
                    txtTitleAssetOrVehicle.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetVehicleQuestion());
                    }

                // With no selection the value text is left as it was: the layout default on the
                // first call, or the previous text on a rerun.
                if (NewMaintReqGuidedFragment.assetOrVehicleSelected != null)
                    {
                    txtAssetOrVehicle = (TextView) view.findViewById(R.id.txt_asset_or_vehicle);
                    // The shown value is the selection's toString(). When that string is empty,
                    // the text is set to an empty string.
                    txtAssetOrVehicle.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.assetOrVehicleSelected.toString()) ? NewMaintReqGuidedFragment.assetOrVehicleSelected.toString() : "");
                    }

                }
            else
                {
                llAssetOrVehicle = (LinearLayout) view.findViewById(R.id.ll_asset_or_vehicle);
                llAssetOrVehicle.setVisibility(View.GONE);
                }

            // The area row follows the same keep-or-hide rule as the asset or vehicle row. It is
            // never set VISIBLE here.
            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getAreaSequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getAreaQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getAreaQuestion())))
                    {
                    txtTitleArea = (TextView) view.findViewById(R.id.txt_title_area);
                    txtTitleArea.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAreaQuestion());
                    }

                if (NewMaintReqGuidedFragment.areaSelected != null)
                    {
                    txtArea = (TextView) view.findViewById(R.id.txt_area);
                    txtArea.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.areaSelected.toString()) ? NewMaintReqGuidedFragment.areaSelected.toString() : "");
                    }

                }
            else
                {
                llArea = (LinearLayout) view.findViewById(R.id.ll_area);
                llArea.setVisibility(View.GONE);
                }

            // The four location blocks are alike. Locations 3 and 4 can also be hidden later by
            // the location settings, even when the type of request keeps them.
            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getFirstLocSequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getFirstLocQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getFirstLocQuestion())))
                    {
                    txtTitleLoc1 = (TextView) view.findViewById(R.id.txt_title_loc1);
                    txtTitleLoc1.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getFirstLocQuestion());
                    }

                if (NewMaintReqGuidedFragment.locations1Selected != null)
                    {
                    txtLoc1 = (TextView) view.findViewById(R.id.txt_loc1);
                    txtLoc1.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.locations1Selected.toString()) ? NewMaintReqGuidedFragment.locations1Selected.toString() : "");
                    }
                }
            else
                {
                llLoc1 = (LinearLayout) view.findViewById(R.id.ll_loc1);
                llLoc1.setVisibility(View.GONE);
                }

            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getSecondLocSequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getSecondLocQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getSecondLocQuestion())))
                    {
                    txtTitleLoc2 = (TextView) view.findViewById(R.id.txt_title_loc2);
                    txtTitleLoc2.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getSecondLocQuestion());
                    }

                if (NewMaintReqGuidedFragment.locations2Selected != null)
                    {
                    txtLoc2 = (TextView) view.findViewById(R.id.txt_loc2);
                    txtLoc2.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.locations2Selected.toString()) ? NewMaintReqGuidedFragment.locations2Selected.toString() : "");
                    }
                }
            else
                {
                llLoc2 = (LinearLayout) view.findViewById(R.id.ll_loc2);
                llLoc2.setVisibility(View.GONE);
                }

            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getThirdLocSequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getThirdLocQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getThirdLocQuestion())))
                    {
                    txtTitleLoc3 = (TextView) view.findViewById(R.id.txt_title_loc3);
                    txtTitleLoc3.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getThirdLocQuestion());
                    }

                if (NewMaintReqGuidedFragment.locations3Selected != null)
                    {
                    txtLoc3 = (TextView) view.findViewById(R.id.txt_loc3);
                    txtLoc3.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.locations3Selected.toString()) ? NewMaintReqGuidedFragment.locations3Selected.toString() : "");
                    }
                }
            else
                {
                llLoc3 = (LinearLayout) view.findViewById(R.id.ll_loc3);
                llLoc3.setVisibility(View.GONE);
                }

            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getFourthLocSequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getFourthLocQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getFourthLocQuestion())))
                    {
                    txtTitleLoc4 = (TextView) view.findViewById(R.id.txt_title_loc4);
                    txtTitleLoc4.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getFourthLocQuestion());
                    }

                if (NewMaintReqGuidedFragment.locations4Selected != null)
                    {
                    txtLoc4 = (TextView) view.findViewById(R.id.txt_loc4);
                    txtLoc4.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.locations4Selected.toString()) ? NewMaintReqGuidedFragment.locations4Selected.toString() : "");
                    }

                }
            else
                {
                llLoc4 = (LinearLayout) view.findViewById(R.id.ll_loc4);
                llLoc4.setVisibility(View.GONE);
                }

            // Unlike the rows above, the assembly row is set VISIBLE when kept. This lets a rerun
            // through checkOnlineMode bring it back after the offline check below hid it.
            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getAssemblySequence() != null)
                {
                llAssembly = (LinearLayout) view.findViewById(R.id.ll_assembly);
                llAssembly.setVisibility(View.VISIBLE);

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getAssemblyQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssemblyQuestion())))
                    {
                    txtTitleAssembly = (TextView) view.findViewById(R.id.txt_title_assembly);
                    txtTitleAssembly.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssemblyQuestion());
                    }

                if (NewMaintReqGuidedFragment.assemblySelected != null)
                    {
                    txtAssembly = (TextView) view.findViewById(R.id.txt_assembly);
                    txtAssembly.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.assemblySelected.toString()) ? NewMaintReqGuidedFragment.assemblySelected.toString() : "");
                    }

                }
            else
                {
                llAssembly = (LinearLayout) view.findViewById(R.id.ll_assembly);
                llAssembly.setVisibility(View.GONE);
                }

            // The asset part row is handled the same way as the assembly row: it is set VISIBLE
            // here and can be hidden again by the offline check.
            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartSequence() != null)
                {
                llAssetPart = (LinearLayout) view.findViewById(R.id.ll_asset_part);
                llAssetPart.setVisibility(View.VISIBLE);

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartQuestion())))
                    {
                    txtTitleAssetPart = (TextView) view.findViewById(R.id.txt_title_asset_part);
                    txtTitleAssetPart.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartQuestion());
                    }

                if (NewMaintReqGuidedFragment.assetPartSelected != null)
                    {
                    txtAssetPart = (TextView) view.findViewById(R.id.txt_asset_part);
                    txtAssetPart.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.assetPartSelected.toString()) ? NewMaintReqGuidedFragment.assetPartSelected.toString() : "");
                    }

                }
            else
                {
                llAssetPart = (LinearLayout) view.findViewById(R.id.ll_asset_part);
                llAssetPart.setVisibility(View.GONE);
                }

            // The asset part child row is likewise set VISIBLE when kept, and the offline check
            // can hide it again.
            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartChildSequence() != null)
                {
                llAssetPartChild = (LinearLayout) view.findViewById(R.id.ll_asset_part_child);
                llAssetPartChild.setVisibility(View.VISIBLE);

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartChildSequence() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartChildQuestion())))
                    {
                    txtTitleAssetPartChild = (TextView) view.findViewById(R.id.txt_title_asset_part_child);
                    txtTitleAssetPartChild.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetPartChildQuestion());
                    }

                if (NewMaintReqGuidedFragment.assetPartChildSelected != null)
                    {
                    txtAssetPartChild = (TextView) view.findViewById(R.id.txt_asset_part_child);
                    txtAssetPartChild.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.assetPartChildSelected.toString()) ? NewMaintReqGuidedFragment.assetPartChildSelected.toString() : "");
                    }

                }
            else
                {
                llAssetPartChild = (LinearLayout) view.findViewById(R.id.ll_asset_part_child);
                llAssetPartChild.setVisibility(View.GONE);
                }

            // The component row is the last of the four rows that are set VISIBLE here and hidden
            // by the offline check.
            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getComponentSequence() != null)
                {
                llComponent = (LinearLayout) view.findViewById(R.id.ll_component);
                llComponent.setVisibility(View.VISIBLE);

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getComponentQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getComponentQuestion())))
                    {
                    txtTitleComponent = (TextView) view.findViewById(R.id.txt_title_component);
                    txtTitleComponent.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getComponentQuestion());
                    }

                if (NewMaintReqGuidedFragment.componentSelected != null)
                    {
                    txtComponent = (TextView) view.findViewById(R.id.txt_component);
                    txtComponent.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.componentSelected.toString()) ? NewMaintReqGuidedFragment.componentSelected.toString() : "");
                    }

                }
            else
                {
                llComponent = (LinearLayout) view.findViewById(R.id.ll_component);
                llComponent.setVisibility(View.GONE);
                }

            // The asset stopped block differs from the others. Its value is a yes or no answer
            // with an optional start time instead of a selection's toString().
            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetStoppedSequence() != null)
                {

                // The question is compared to the empty string directly. For a non-null string
                // this gives the same result as the TextUtils.isEmpty checks used elsewhere.
                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetStoppedQuestion() != null &&
                        !NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetStoppedQuestion().equals(""))
                    {
                    txtTitleAssetStopped = (TextView) view.findViewById(R.id.txt_title_asset_stopped);
                    txtTitleAssetStopped.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetStoppedQuestion());
                    }

                // The selection is tested for null before it is used as a condition, because
                // unboxing a null Boolean would throw. With no answer the value text is left
                // unchanged.
                if (NewMaintReqGuidedFragment.assetStoppedSelected != null)
                    {

                    txtAssetStopped = (TextView) view.findViewById(R.id.txt_asset_stopped);
                    // The text is reset to the yes or no string before the time is appended. A
                    // rerun therefore never appends the start time twice.
                    txtAssetStopped.setText(NewMaintReqGuidedFragment.assetStoppedSelected? getResources().getString(R.string.wert_yes) : getResources().getString(R.string.wert_not));

                    // With a start time, the text becomes the yes or no string, then " - ", then
                    // the time formatted by Utils.parseDateTimeUTC from the time's toString().
                    // Without a start time, only the yes or no string is shown.
                    if (NewMaintReqGuidedFragment.startAssetStoppedDateTime != null)
                        {
                        String startDateTimeString = Utils.parseDateTimeUTC(NewMaintReqGuidedFragment.startAssetStoppedDateTime.toString(), context);
                        txtAssetStopped.setText(txtAssetStopped.getText().toString() + " - " + startDateTimeString);
                        }

                    }

                }
            else
                {
                llAssetStopped = (LinearLayout) view.findViewById(R.id.ll_asset_stopped);
                llAssetStopped.setVisibility(View.GONE);
                }

            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectSequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectQuestion())))
                    {
                    txtTitleMaintSubject = (TextView) view.findViewById(R.id.txt_title_maint_subject);
                    txtTitleMaintSubject.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectQuestion());
                    }

                if (NewMaintReqGuidedFragment.maintSubjectSelected != null)
                    {
                    txtMaintSubject = (TextView) view.findViewById(R.id.txt_maint_subject);
                    txtMaintSubject.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.maintSubjectSelected.toString()) ? NewMaintReqGuidedFragment.maintSubjectSelected.toString() : "");
                    }

                }
            else
                {
                llMaintSubject = (LinearLayout) view.findViewById(R.id.ll_maint_subject);
                llMaintSubject.setVisibility(View.GONE);
                }

            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectChildSequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectChildQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectChildQuestion())))
                    {
                    txtTitleMaintSubjectChild = (TextView) view.findViewById(R.id.txt_title_maint_subject_child);
                    txtTitleMaintSubjectChild.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectChildQuestion());
                    }

                if (NewMaintReqGuidedFragment.maintSubjectChildSelected != null)
                    {
                    txtMaintSubjectChild = (TextView) view.findViewById(R.id.txt_maint_subject_child);
                    txtMaintSubjectChild.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.maintSubjectChildSelected.toString()) ? NewMaintReqGuidedFragment.maintSubjectChildSelected.toString() : "");
                    }

                }
            else
                {
                llMaintSubjectChild = (LinearLayout) view.findViewById(R.id.ll_maint_subject_child);
                llMaintSubjectChild.setVisibility(View.GONE);
                }

            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getRequesterSequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getRequesterQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getRequesterQuestion())))
                    {
                    txtTitleRequester = (TextView) view.findViewById(R.id.txt_title_requester);
                    txtTitleRequester.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getRequesterQuestion());
                    }

                // The requester view is looked up outside the selection check because both
                // branches below write to it.
                txtRequester = (TextView) view.findViewById(R.id.txt_requester);
                // With no requester chosen, the logged user's full name is shown instead. A kept
                // requester row therefore always gets a value, although the setting check further
                // down may still hide the row.
                if (NewMaintReqGuidedFragment.requesterSelected != null)
                    {
                    txtRequester.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.requesterSelected.toString()) ? NewMaintReqGuidedFragment.requesterSelected.toString() : "");
                    }
                else
                    {
                    txtRequester.setText(sessionUser.getFullName());
                    }

                }
            else
                {
                llRequester = (LinearLayout) view.findViewById(R.id.ll_requester);
                llRequester.setVisibility(View.GONE);
                }

            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorSequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorQuestion())))
                    {
                    txtTitleRequestor = (TextView) view.findViewById(R.id.txt_title_requestor);
                    txtTitleRequestor.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorQuestion());
                    }

                // The requestor row has no fallback. Without a selection, its text stays as it
                // was.
                if (NewMaintReqGuidedFragment.requestorSelected != null)
                    {
                    txtRequestor = (TextView) view.findViewById(R.id.txt_requestor);
                    txtRequestor.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.requestorSelected.toString()) ? NewMaintReqGuidedFragment.requestorSelected.toString() : "");
                    }
                }
            else
                {
                llRequestor = (LinearLayout) view.findViewById(R.id.ll_requestor);
                llRequestor.setVisibility(View.GONE);
                }

            // The priority row can be kept here and still be hidden later by the priority setting
            // check.
            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getPrioritySequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getPriorityQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getPriorityQuestion())))
                    {
                    txtTitlePriority = (TextView) view.findViewById(R.id.txt_title_priority);
                    txtTitlePriority.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getPriorityQuestion());
                    }

                if (NewMaintReqGuidedFragment.prioritySelected != null)
                    {
                    txtPriority = (TextView) view.findViewById(R.id.txt_priority);
                    txtPriority.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.prioritySelected.toString()) ? NewMaintReqGuidedFragment.prioritySelected.toString() : "");
                    }
                }
            else
                {
                llPriority = (LinearLayout) view.findViewById(R.id.ll_priority);
                llPriority.setVisibility(View.GONE);
                }

            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getOriginDocSequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getOriginDocQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getOriginDocQuestion())))
                    {
                    txtTitleOriginDoc = (TextView) view.findViewById(R.id.txt_title_origin_doc);
                    txtTitleOriginDoc.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getOriginDocQuestion());
                    }

                if (NewMaintReqGuidedFragment.originDocumentSelected != null)
                    {
                    txtOriginDoc = (TextView) view.findViewById(R.id.txt_origin_doc);
                    txtOriginDoc.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.originDocumentSelected.toString()) ? NewMaintReqGuidedFragment.originDocumentSelected.toString() : "");
                    }
                }
            else
                {
                llOriginDoc = (LinearLayout) view.findViewById(R.id.ll_origin_doc);
                llOriginDoc.setVisibility(View.GONE);
                }

            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorBranchLineSequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorBranchLineQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorBranchLineQuestion())))
                    {
                    txtTitleRequestorBranchLine = (TextView) view.findViewById(R.id.txt_title_requestor_branch_line);
                    txtTitleRequestorBranchLine.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getRequestorBranchLineQuestion());
                    }

                if (NewMaintReqGuidedFragment.requestorBranchLineSelected != null)
                    {
                    txtRequestorBranchLine = (TextView) view.findViewById(R.id.txt_requestor_branch_line);
                    txtRequestorBranchLine.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.requestorBranchLineSelected.toString()) ? NewMaintReqGuidedFragment.requestorBranchLineSelected.toString() : "");
                    }
                }
            else
                {
                llRequestorBranchLine = (LinearLayout) view.findViewById(R.id.ll_requestor_branch_line);
                llRequestorBranchLine.setVisibility(View.GONE);
                }

            // The questions-and-answers value is built from a list of rating answers rather than a
            // single selection.
            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getQuestionsAndAnswersSequence() != null)
                {

                if (NewMaintReqGuidedFragment.typeOfRequestSelect.getQuestionsAndAnswersQuestion() != null &&
                        !(TextUtils.isEmpty(NewMaintReqGuidedFragment.typeOfRequestSelect.getQuestionsAndAnswersQuestion())))
                    {
                    txtTitleQuestionsAndAnswers = (TextView) view.findViewById(R.id.txt_title_questions_and_answers);
                    txtTitleQuestionsAndAnswers.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getQuestionsAndAnswersQuestion());
                    }

                // A null or empty answer list leaves the value text unchanged, so no empty block
                // of lines is written.
                if (NewMaintReqGuidedFragment.ratingUserAnswers != null &&
                        NewMaintReqGuidedFragment.ratingUserAnswers.size() > 0)
                    {
                    txtQuestionsAndAnswers = (TextView) view.findViewById(R.id.txt_questions_and_answers);

                    // Each answer adds one line of question text, ": " and answer text, and every
                    // line ends in a newline. For example, two answers give "Noise: Yes\nLeak:
                    // No\n", with a trailing newline after the last pair.
                    String qAndAText = "";
                    for (RatingUserAnswer ratingUserAnswer : NewMaintReqGuidedFragment.ratingUserAnswers)
                        {
                        qAndAText += ratingUserAnswer.getRatingQuestionText() + ": " + ratingUserAnswer.getRatingAnswerText() + "\n";
                        }
                    txtQuestionsAndAnswers.setText(qAndAText);
                    }

                }
            else
                {
                llQuestionsAndAnswers = (LinearLayout) view.findViewById(R.id.ll_questions_and_answers);
                llQuestionsAndAnswers.setVisibility(View.GONE);
                }
            }

        // This runs even when no type of request is selected. The row's visibility, however, is
        // only set inside the type block above, so without a type the row keeps its layout
        // visibility.
        if (NewMaintReqGuidedFragment.stepWorcenter)
            {
            txtWorkCenter = (TextView) view.findViewById(R.id.txt_work_center);
            // A null work center leaves the value text unchanged.
            if (NewMaintReqGuidedFragment.workCenterSelect != null)
                {
                txtWorkCenter.setText(!TextUtils.isEmpty(NewMaintReqGuidedFragment.workCenterSelect.toString()) ? NewMaintReqGuidedFragment.workCenterSelect.toString() : "");
                }
            }

        // The documents title and list are hidden first on every call and shown again only when
        // there is at least one document. A rerun with an emptied list therefore hides this
        // section again, unlike most field rows.
        txtTitleDocuments = (TextView) view.findViewById(R.id.txt_title_documents);
        txtTitleDocuments.setVisibility(View.GONE);

        // The grid shares the hide-then-show handling with its title, so both end up in the same
        // state.
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        recyclerView.setVisibility(View.GONE);

        // The section is shown only when the static document list has at least one entry.
        // Otherwise both views stay GONE from the lines above.
        if (NewMaintReqGuidedFragment.listDocument.size() > 0)
            {

            txtTitleDocuments.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);

            // This grid manager replaces the linear one set just before it, so the documents are
            // laid out in numberOfColumns columns.
            recyclerView.setLayoutManager(new GridLayoutManager(context, numberOfColumns));
            // A new adapter is built on each call around the static document list. A rerun
            // therefore picks up documents added since the previous call.
            DocumentsModelsAdapter adapter = new DocumentsModelsAdapter(context, NewMaintReqGuidedFragment.listDocument);
            recyclerView.setAdapter(adapter);
            }

        // These setting checks run after the per-type rows on purpose. They can only hide a row,
        // so a location 3 row kept by the type of request is still removed when the setting is not
        // required for the employee's area. With no employee, the general setting decides.
        Integer employeeAreaId = sessionUser.getEmployee() != null ? sessionUser.getEmployee().getAreaId() : null;
        // The location 3 row is kept only when this setting is required for the area id. Otherwise
        // it is hidden even if the type of request kept it.
        if (!MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, employeeAreaId))
            {
            llLoc3 = (LinearLayout) view.findViewById(R.id.ll_loc3);
            llLoc3.setVisibility(View.GONE);
            }

        // The location 4 row gets the same check with its own setting key.
        if (!MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, employeeAreaId))
            {
            llLoc4 = (LinearLayout) view.findViewById(R.id.ll_loc4);
            llLoc4.setVisibility(View.GONE);
            }

        // The requester row stays only when this setting is required. Hiding it does not clear the
        // fallback name written above.
        if (!MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_REQ_REQUESTOR_MUST_BE_THE_LOGGED_USER, employeeAreaId))
            {
            llRequester = (LinearLayout) view.findViewById(R.id.ll_requester);
            llRequester.setVisibility(View.GONE);
            }

        // The priority row is shown only when the priority setting is required for the area id.
        if (!MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_REQ_PRIORITY_SHOWN, employeeAreaId))
            {
            llPriority = (LinearLayout) view.findViewById(R.id.ll_priority);
            llPriority.setVisibility(View.GONE);
            }

        // Offline, the assembly, asset part, asset part child and component rows are hidden
        // whatever the type of request says. Going back online and calling checkOnlineMode shows
        // them again where the type of request keeps them.
        if (!MivirioApplication.isOnline())
            {
            llAssembly = (LinearLayout) view.findViewById(R.id.ll_assembly);
            llAssembly.setVisibility(View.GONE);

            llAssetPart = (LinearLayout) view.findViewById(R.id.ll_asset_part);
            llAssetPart.setVisibility(View.GONE);

            llAssetPartChild = (LinearLayout) view.findViewById(R.id.ll_asset_part_child);
            llAssetPartChild.setVisibility(View.GONE);

            llComponent = (LinearLayout) view.findViewById(R.id.ll_component);
            llComponent.setVisibility(View.GONE);
            }

        // The button text is set on every call, so the label comes from string resources even
        // though the layout may define its own.
        btnNewRecordNext = (Button) view.findViewById(R.id.btn_new_record_save);
        btnNewRecordNext.setText(context.getString(R.string.wert_save));
        // A new listener replaces any earlier one on each call. A click calls the static save,
        // which works from the static selections rather than from anything shown on this screen.
        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMaintReqGuidedFragment.save();
            }
        });

        // The cancel button is relabelled as the back action each time setFields runs.
        btnNewRecordBack = (Button) view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordBack.setText(context.getString(R.string.wert_comeback));
        // Back is delegated to NewMaintReqGuidedFragment as well, so this fragment does not change
        // its own step.
        btnNewRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMaintReqGuidedFragment.actionButtonBack();
            }
        });

        }

    /**
     * This rebuilds the overview on the same inflated view when the online state changes. Most
     * field rows that were hidden earlier stay hidden; only the work center, assembly, asset part,
     * asset part child and component rows and the documents section are set VISIBLE again. The
     * click listeners are replaced, and a new
     * document adapter is created.
     */
    @Override
    public void checkOnlineMode()
        {

        // The rerun reuses the view from onCreateView. Calling this before onCreateView has run
        // would leave view null, and the first lookup in setFields would throw.
        setFields();
        }
    }
