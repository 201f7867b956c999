package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.Toast;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderActivityFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUsageType;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Fragment for creating a maintenance request: builds the classification
 * tooltip text for the selected location, asset, vehicle, assembly or component,
 * saves or sends the maintenance request, clears the form afterwards, and
 * loads the rating questions online.
 */
public class NewMaintReqFragment extends Fragment implements InterfaceMivirio {
    private Button btnCancelMaintReq;
    private Button btnClearRecord;
    private Button btnNewMaintReq;
    /**
     * These static fields are shared by every instance of this fragment, not held per instance.
     */
    private static LinearLayout ll;
    private OeeDailyRegistry _oeeRd;
    private TableRow titleClassification;
    private List<RatingUserAnswer> ratingUserAnswers = new ArrayList<>();
    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private Asset assetSelect = null;
    private Asset vehicleSelect = null;
    private Assembly assemblySelect = null;
    private Component componentSelect = null;
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;
    /**
     * When this flag is set, online mode skips sending the request and only clears the form.
     */
    private boolean _isSaveMaintOrderActivity = false;

    private MaintOrderActivity _maintOrderActivity;

    MaintReq newRecord = new MaintReq();

    static DatabaseHelper databaseHelper;
    SessionUser userLogged;
    private static SessionUser sessionUser;
    Context context;


    private ProgressDialog dialog;
    /**
     * Builds the tooltip text for one classification level. Values 1 to 4 are location levels, 5
     * is asset, 6 is vehicle, 7 is assembly and 8 is component. Any other value, or a null
     * selection, yields an empty string.
     */
    private String validateTooltip(int value){
        String response = "";
        // VALIDA CADA UNA DE LAS CLASIFICACIONES.
        switch(value){
            //LOCATION 1
            case 1:
                if(locations1Select!=null) {
                    if (locations1Select.getCode() != null)
                        response = response + locations1Select.getCode();

                    // The label is always appended, even when the value is null. For example, a
                    // location with code "L1" and no address gives "L1<br/>" followed by the
                    // address label and nothing after it.
                    response = response + "<br/>" + context.getString(R.string.wert_title_address);

                    if (locations1Select.getAddress() != null)
                        response = response + " " + locations1Select.getAddress();
                }
                break;
            //LOCATION 2
            case 2:
                if(locations2Select!=null) {
                    if (locations2Select.getCode() != null)
                        response = response + locations2Select.getCode();

                    response = response + "<br/>" + context.getString(R.string.wert_title_address);

                    if (locations2Select.getAddress() != null)
                        response = response + " " + locations2Select.getAddress();
                }
                break;
            //LOCATION 3
            case 3:
                if(locations3Select!=null) {
                    if (locations3Select.getCode() != null)
                        response = response + locations3Select.getCode();

                    response = response + "<br/>" + context.getString(R.string.wert_title_address);

                    if (locations3Select.getAddress() != null)
                        response = response + " " + locations3Select.getAddress();
                }
                break;
            //LOCATION 4
            case 4:
                if(locations4Select!=null) {
                    if (locations4Select.getCode() != null)
                        response = response + locations4Select.getCode();

                    response = response + "<br/>" + context.getString(R.string.wert_title_address);

                    if (locations4Select.getAddress() != null)
                        response = response + " " + locations4Select.getAddress();
                }
                break;
            // ASSET
            case 5:
                if(assetSelect!=null) {

                    if (assetSelect.getCode() != null)
                        response = response + assetSelect.getCode();
                    // Each label is added unconditionally and its value follows after a space only
                    // when it is non-null, so every field label always appears.
                    response = response + "<br/>" + context.getString(R.string.wert_title_capital);
                    if (assetSelect.getCapital() != null)
                        response = response + " "+assetSelect.getCapital();
                    response = response + "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (assetSelect.getPrimaryFunction() != null)
                        response = response + " "+assetSelect.getPrimaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (assetSelect.getSecondaryFunction() != null)
                        response = response + " "+assetSelect.getSecondaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (assetSelect.getAssetModel() != null)
                        response = response + " "+assetSelect.getAssetModel();
                    response = response + "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (assetSelect.getSerialNumber() != null)
                        response = response + " "+assetSelect.getSerialNumber();
                    response = response + "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (assetSelect.getPhysicalLocation() != null)
                        response = response + " "+assetSelect.getPhysicalLocation();
                }
                break;
            // VEHICLE
            case 6:
                if(vehicleSelect!=null) {
                    if (vehicleSelect.getCode() != null)
                        response = response + vehicleSelect.getCode();
                    response = response + "<br/>" + context.getString(R.string.wert_title_capital);
                    if (vehicleSelect.getCapital() != null)
                        response = response + " "+vehicleSelect.getCapital();
                    response = response + "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (vehicleSelect.getPrimaryFunction() != null)
                        response = response + " "+vehicleSelect.getPrimaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (vehicleSelect.getSecondaryFunction() != null)
                        response = response + " "+vehicleSelect.getSecondaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (vehicleSelect.getAssetModel() != null)
                        response = response + " "+vehicleSelect.getAssetModel();
                    response = response + "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (vehicleSelect.getSerialNumber() != null)
                        response = response + " "+vehicleSelect.getSerialNumber();
                    response = response + "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (vehicleSelect.getPhysicalLocation() != null)
                        response = response + " "+vehicleSelect.getPhysicalLocation();
                }
                break;
            // ASSEMBLY
            case 7:
                if(assemblySelect!=null) {
                    if (assemblySelect.getCode() != null)
                        response = response + assemblySelect.getCode();
                    response = response + "<br/>" + context.getString(R.string.wert_title_capital);
                    if (assemblySelect.getCapital() != null)
                        response = response + " "+assemblySelect.getCapital();
                    response = response + "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (assemblySelect.getPrimaryFunction() != null)
                        response = response + " "+assemblySelect.getPrimaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (assemblySelect.getSecondaryFunction() != null)
                        response = response + " "+assemblySelect.getSecondaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (assemblySelect.getAssetModel() != null)
                        response = response + " "+assemblySelect.getAssetModel();
                    response = response + "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (assemblySelect.getSerialNumber() != null)
                        response = response + " "+assemblySelect.getSerialNumber();
                    response = response + "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (assemblySelect.getPhysicalLocation() != null)
                        response = response + " "+assemblySelect.getPhysicalLocation();
                }
                break;
            // COMPONENT
            case 8:
                if(componentSelect!=null) {
                    if (componentSelect.getCode() != null)
                        response = response + componentSelect.getCode();
                    response = response + "<br/>" + context.getString(R.string.wert_title_capital);
                    if (componentSelect.getCapital() != null)
                        response = response + " "+componentSelect.getCapital();
                    response = response + "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (componentSelect.getPrimaryFunction() != null)
                        response = response + " "+componentSelect.getPrimaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (componentSelect.getSecondaryFunction() != null)
                        response = response + " "+componentSelect.getSecondaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (componentSelect.getAssetModel() != null)
                        response = response + " "+componentSelect.getAssetModel();
                    response = response + "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (componentSelect.getSerialNumber() != null)
                        response = response + " "+componentSelect.getSerialNumber();
                    response = response + "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (componentSelect.getPhysicalLocation() != null)
                        response = response + " "+componentSelect.getPhysicalLocation();
                    // Only components have a replace date. It is formatted from UTC using the
                    // app's date pattern resource.
                    response = response + "<br/>" + context.getString(R.string.wert_title_replace_date);
                    if (componentSelect.getReplaceDate() != null)
                        response = response + " "+Utils.formatDateFromStringUTC(componentSelect.getReplaceDate(), null,context.getString(R.string.wert_date_formatter));
                }
                break;
        }
        // The text is built with "<br/>" markup and passed to Utils.stripHtml. The caller receives
        // only what that returns.
        return Utils.stripHtml(response);
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            // In online mode with the maint-order-activity flag set, nothing is sent from here.
            // The form is just cleared and the flow returns to the order activity.
            if (!_isSaveMaintOrderActivity) {
                dialog = new ProgressDialog(context);
                dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
                sendData();
            } else
                clearForm(newRecord);
        } else{
            // Offline path. The request is stored locally first, and the rating and answers are
            // linked to it only after that. An SQLException shows an error and skips clearForm, so
            // the user keeps the entered data.
            try {
                databaseHelper.getMaintReqDao().createOrUpdate(newRecord);
                /*Si hay respuestas para guardar*/
                if(ratingUserAnswers.size()>0){
                    /*Se guarda la calificación asociada a la solicitud*/
                    Rating rating = new Rating();
                    rating.setModelIdMobile(newRecord.getIdMobile());
                    rating.setCompany(userLogged.getCompany());
                    rating.setNeedSync(true);
                    rating.setRatingUsageTypeId(RatingUsageType.MAINT_REQ);

                    // The rating is stored before it is attached to the request and the answers.
                    // The request is then written a second time so the stored row carries the
                    // link.
                    databaseHelper.getRatingDao().createOrUpdate(rating);

                    newRecord.setRatingMobile(rating);
                    databaseHelper.getMaintReqDao().createOrUpdate(newRecord);

                    /*Se guardan las respuestas del usuario y su relación con la calificación*/
                    for (RatingUserAnswer r: ratingUserAnswers){
                        r.setRatingMobile(rating);
                        // Each answer is flagged for sync individually. The later synchronization
                        // only picks up rows marked this way.
                        r.setNeedSync(true);
                        databaseHelper.getRatingUserAnswerDao().createOrUpdate(r);
                    }
                }

                // If a connection exists even though the app is in offline mode, pending rows are
                // pushed right away. The form is cleared whether or not this push happens.
                if (Utils.isConnected(context)){
                    MivirioServicePOST.synchronizeServerPost(databaseHelper, true, context);
                }
                clearForm(newRecord);
            }catch (SQLException e){
                Utils.errorShows(e);
            }
        }

    }

    @Override
    public void sendData(){
        // Sign-in comes before sending. The request goes out only when sign-in returns true.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    sendMaintReq(newRecord);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context,
                        Utils.getRetrofitError(error, "maint_reqs", context));
            }
        });
    }

    private void sendMaintReq(MaintReq maintReq){
        // A request with no server id has not been created yet, so it is posted as new. Once it
        // has an id, it is sent as an update.
        if(maintReq.getId()==null) {
            MivirioClient.getInstance().sendMaintReq(MivirioServicePOST.prepareMaintReqNew(maintReq, databaseHelper), new MivirioCallbacksClass<MaintReq>() {

                @Override
                public void onResponse(MaintReq response) {
                    // Creation counts as successful only when the server returns an id and the
                    // error text is exactly empty. Any other response keeps the form as it is and
                    // shows the returned errors.
                    if (response != null && response.getId()!=null && response.getMetaErrors().equals("")) {
                        try {
                            // A server-side cancellation is reported only when both extras are
                            // present, the flag reads "true" in any case, and the message is
                            // non-empty. Even then the request counts as created and the form is
                            // still cleared with the server's copy.
                            if (response.getMetaExtras() != null && response.getMetaExtras().get("canceled_on_create") != null && response.getMetaExtras().get("canceled_on_create_msg") != null) {
                                if (((String) response.getMetaExtras().get("canceled_on_create")).equalsIgnoreCase("true") && !((String) response.getMetaExtras().get("canceled_on_create_msg")).isEmpty()) {
                                    Utils.createDialog(context, context.getString(R.string.wert_error), (String) response.getMetaExtras().get("canceled_on_create_msg"), context.getString(R.string.wert_ok), null);
                                }
                            }
                            clearForm(response);
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } else
                        Utils.createDialog(context, context.getString(R.string.wert_error), response.getMetaErrors(), context.getString(R.string.wert_ok), null);
                    // The progress dialog is dismissed after either outcome of the create call.
                    Utils.dialogDismiss(dialog);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context,
                            Utils.getRetrofitError(error, "maint_reqs", context));
                }
            });
        }else{
            MivirioClient.getInstance().sendMaintReqPut(maintReq,new MivirioCallbacksClass<MaintReq>() {
                @Override
                public void onResponse(MaintReq response) {
                    // An update counts as successful when the returned id is above zero. The form
                    // is then cleared with the locally held request, not with the server's reply.
                    if (response != null && response.getId() > 0) {
                        try {
                            Utils.dialogDismiss(dialog);
                            clearForm(maintReq);
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }

                    }
                    Utils.dialogDismiss(dialog);
                }
                @Override
                public void onFailure(HTTPResponse error) {
                        Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context,
                            Utils.getRetrofitError(error, "maint_reqs", context));
                }
            });
        }
    }
    public void clearForm(MaintReq response){

        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        Utils.dialogDismiss(dialog);

        // Opened from an OEE daily registry, the fragment stays on screen with its action buttons
        // hidden. The fields are not cleared and no navigation happens.
        if(_oeeRd!=null){
            btnNewMaintReq.setVisibility(View.GONE);
            btnCancelMaintReq.setVisibility(View.GONE);
            btnClearRecord.setVisibility(View.GONE);
            return;
        }

        clearFields();
        //going to MaintReqFragment
        MaintReqFragment fragment = new MaintReqFragment();
        // The saved request is handed over through a static setter before any of the three
        // navigation branches, so it is available to whichever screen follows.
        MaintReqFragment.setMaintReq(response);
        fragment.isOnline(false);
         // Opened from a simple checklist activity, the result is reported to the target fragment
         // and this screen is popped.
         if(_simpleChecklistActivity != null){
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        }else if(_maintOrderActivity!= null){
            TabMaintOrderActivityFragment.setMaintReq(response);

            // In offline mode the linked order activity is marked NOK and flagged for sync
            // locally. In online mode this local update is not made here.
            if(!MivirioApplication.isOnline()) {
                try {
                    _maintOrderActivity.setStatusId(MaintOrderActivityStatus.NOK);
                    _maintOrderActivity.setNeedSync(true);
                    databaseHelper.getMaintOrderActivityDao().update(_maintOrderActivity);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // The flag is reset so that a later save from this fragment sends data again instead
            // of only clearing the form.
            if(_isSaveMaintOrderActivity)
                _isSaveMaintOrderActivity = false;
            // Exceptions while notifying the target fragment are swallowed, so the back stack is
            // still popped when no target is set.
            try{
                Intent intent = new Intent();
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }catch(Exception ex){
            }
            getFragmentManager().popBackStack();

        }else{
            // Standalone use replaces the content with the request list under the back-stack name
            // "MaintReqFragment".
            getFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment)
                    .addToBackStack("MaintReqFragment").commit();
        }
    }
    private void prepareListData(){

        // The previous question views, their title and any collected answers are discarded before
        // reloading. Otherwise answers from an earlier area selection could be saved with the new
        // request.
        ll.removeAllViews();
        titleClassification.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);
        ratingUserAnswers.clear();

        if(MivirioApplication.isOnline()) {
            prepareClassificationOnline();
        }else{
            prepareClassificationLocal();
        }

    }

    private void prepareClassificationOnline(){
        final Map<String,String> filter = new HashMap<>();
        List filters = new ArrayList<>();

        /*RatingUsageType es igual a MaintReq*/
        filters.add(MivirioClient.getInstance().getFilter("rating_questions.rating_usage_type_id", String.valueOf(RatingUsageType.MAINT_REQ)));

        // With an area selected, the filter matches questions with no area as well as those for
        // that area. Without a selection, the area is not filtered at all.
        if (areaSelect!=null){
            filters.add(MivirioClient.getInstance().getFilterOR("rating_questions.area_id IS NULL OR rating_questions.area_id = "+areaSelect.getId(), "", "", ""));
        }

        // Only page 1 is fetched, limited to numberDataPages entries, so questions beyond that
        // page are never loaded.
        filter.put("page", String.valueOf(1));
        filter.put("filter", MivirioClient.getInstance().getJSON(filters));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        // Every server call is preceded by a sign-in with the stored session user. The questions
        // are requested only if sign-in returns true.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    MivirioClient.getInstance().getRatingQuestion(filter, new MivirioCallbacksClass<GenericResponseGet<RatingQuestion>>() {
                        @Override
                        public void onResponse(GenericResponseGet<RatingQuestion> response) {
                            // A response without data leaves the question area hidden and the
                            // answer list empty.
                            if(response.getData() != null){
                                prepareRatingAnswer(response.getData());
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.alertErrors(context,
                                    Utils.getRetrofitError(error, "rating_questions", context));
                        }
                    });
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context,
                        Utils.getRetrofitError(error, "rating_questions", context));
            }
        });
    }
}
