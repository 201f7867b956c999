package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintPlanType;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterFilterMaintAppointmentType;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapterMaintOrderActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMaintOrderActivityFragment extends Fragment implements
        SearchView.OnQueryTextListener, InterfaceMivirio, ListViewMivirio {

    /**
     * Static fields are shared by every instance of this fragment and outlive its views.
     */
    public static MaintOrderActivity maintOrderActivity= new MaintOrderActivity();
    static List<MaintOrderActivity> maintOrderActivities;

    private EditText pageMaintOrderActivity;

    static long countMaintOrderActivities = 0;

    private SearchView searchView;
    public static MaintPunchList maintPunchListNOK;
    private static MaintReq maintReqNOK;



    private LinearLayout llSearchView;
    private ImageView searchViewCloseButton;
    private ImageView imgSearchQrcode;

    private TextView totalMaintOrderActivities;
    private Button btnPreviousActivity;
    private Button btnNextActivity;

    public static RadioButton radioOK;
    public static RadioButton radioNOK;
    private RadioButton radioNRE, radioTRO;
    static DatabaseHelper databaseHelper;

    private static RadioGroup radioGroupMaintOrderActivity;
    private TextView txtMaintOrderActivityNumber, txtMaintOrderActivityText;
    private ImageView attachImage, photoFile, executedFile;
    private Button btnParameter, btnCalibration, btnClosectivity;
    private Button btnSaveActivity; //Botão para salvar a activity modificada

    private AutoCompleteTextView autoAppointmentType;

    private boolean changePage = false;
    boolean MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = false;
    boolean hidden_button_previous_next = false;
    private EditText editActivityMaterialQtdUsed;
    public static AdapterFilterMaintAppointmentType adapterFilterMaintAppointmentType;
    static List<MaintAppointmentType> maintAppointmentTypes = new ArrayList<>();
    private static Button btnNewRecordSave; //Verifica se deve aparecer o botão de salvar novo registro de activities => allow_create_maint_order_activity_mobile


    private static String lastSearch = "";
    private static MivirioQrCode searchQrcode = null;
    private static MivirioQrCode lastSearchQrcode = null;
    private static MaintOrder _maintOrder;

    Context context;
    private LinearLayout linearChronometer;

    public static RecyclerViewAdapterMaintOrderActivity recyclerAdapterActivities;

    private static View view;

    private void prepareListData() {
        // changePage is reset on every rebuild of the list.
        changePage = false;
        MivirioLog.i("TabMaintOrderActivityFragment", "prepareListData >>>>>>>>>>>>>>>");

        // The local database is read only while offline, for an order with an id, when previous
        // and next navigation is in use.
        if (_maintOrder != null && _maintOrder.getId() != null && !hidden_button_previous_next && !MivirioApplication.isOnline()) {

            // With no text query and no QR code, the remembered search is cleared. The next search
            // is then always treated as new and starts at page 0.
            if (TextUtils.isEmpty(searchView.getQuery().toString()) && searchQrcode == null) {
                lastSearch = "";
                lastSearchQrcode = null;
                maintOrderActivity = MivirioDao.getMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context),
                        _maintOrder, MaintOrderFragment.getCurrentPageMaintOrderActivity());
                // Without a search, the count covers all activities of the order. With a search,
                // the count below uses the same query and QR code as the list.
                countMaintOrderActivities = MivirioDao.getCountMaintOrderActivity(DatabaseHelper.getHelper(context), _maintOrder.getId().intValue());
                maintOrderActivities = MivirioDao.getListMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context),
                        _maintOrder, searchView.getQuery().toString(), searchQrcode);

            } else {
                // The QR code is compared by reference, so a different MivirioQrCode object counts
                // as a new search and sends the list back to page 0 even if its content is the
                // same.
                if (lastSearch.equals(searchView.getQuery().toString()) && lastSearchQrcode == searchQrcode) {
                    maintOrderActivity = MivirioDao.getMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context),
                            _maintOrder, MaintOrderFragment.getCurrentPageMaintOrderActivity(),
                            searchView.getQuery().toString(), searchQrcode);
                    maintOrderActivities = MivirioDao.getListMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context),
                            _maintOrder, searchView.getQuery().toString(), searchQrcode);
                } else {
                    // A changed query or QR code starts again at the first match. The page is
                    // reset before the fetch, and lastSearch and lastSearchQrcode are stored
                    // afterwards, so repeating the same search keeps the current page.
                    MaintOrderFragment.setCurrentPageMaintOrderActivity(0);
                    maintOrderActivity = MivirioDao.getMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context),
                            _maintOrder, 0,
                            searchView.getQuery().toString(), searchQrcode);
                    maintOrderActivities = MivirioDao.getListMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context),
                            _maintOrder, searchView.getQuery().toString(), searchQrcode);
                    lastSearch = searchView.getQuery().toString();
                    lastSearchQrcode = searchQrcode;
                    // This keeps the page field in step with the page reset to 0 above.
                    pageMaintOrderActivity.setText(String.valueOf(0));
                }
                countMaintOrderActivities = MivirioDao.getCountMaintOrderActivity(DatabaseHelper.getHelper(context),
                        _maintOrder, searchView.getQuery().toString(), searchQrcode);
            }

            recyclerAdapterActivities.setAllData(maintOrderActivities);
            recyclerAdapterActivities.notifyDataSetChanged();
        } else if(maintOrderActivity != null && hidden_button_previous_next){
            // Single-activity mode forces the count to 1, so the count == 1 button layout below
            // applies. Navigation is hidden and only the close button stays.
            countMaintOrderActivities = 1;
            btnPreviousActivity.setVisibility(View.GONE);
            btnClosectivity.setVisibility(View.VISIBLE);
            btnNextActivity.setVisibility(View.GONE);
            pageMaintOrderActivity.setEnabled(false);
            pageMaintOrderActivity.setClickable(false);
        }

        linearChronometer.setVisibility(View.GONE);

        if (maintOrderActivity != null && _maintOrder != null && _maintOrder.getId() != null) {
            validateNOK();
            MivirioLog.i("TabMaintOrderActivityFragment", "prepareMaintOrderActivityData");


            if (maintPunchListNOK != null) {
                MivirioLog.i("TabMaintOrderActivityFragment", "maintPunchListNOK " + maintPunchListNOK.toString());
            }
            if (maintReqNOK != null) {
                MivirioLog.i("TabMaintOrderActivityFragment", "maintReqNOK " + maintReqNOK.toString());
            }

            // The radios are cleared only when neither maintPunchListNOK nor maintReqNOK is set,
            // as left by validateNOK(). A missing or NA status then shows neither OK nor NOK.
            if (maintPunchListNOK == null && maintReqNOK == null) {
                if (maintOrderActivity != null && (maintOrderActivity.getStatusId() == null || maintOrderActivity.getStatusId().equals(MaintOrderActivityStatus.NA))) {
                    radioOK.setChecked(false);
                    radioNOK.setChecked(false);
                }
            }

            // The chronometer is shown only when there is at least one activity and work time is
            // mandatory per activity.
            if ((countMaintOrderActivities > 0) && MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) {
                linearChronometer.setVisibility(View.VISIBLE);
                preparePlayPause();
            } else {
                linearChronometer.setVisibility(View.GONE);
            }

            prepareMaintOrderActivityData();

        } else {
            //Caso, não exista MaintOrder, ou não exista activities
            countMaintOrderActivities = 0;
            linearChronometer.setVisibility(View.GONE);
            totalMaintOrderActivities.setText(context.getString(R.string.wert_of) + " 0");


            btnParameter.setVisibility(View.GONE);
            btnCalibration.setVisibility(View.GONE);
        }


        if (countMaintOrderActivities == 0) {
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setVisibility(View.INVISIBLE);
            attachImage.setVisibility(View.GONE);
            photoFile.setVisibility(View.GONE);
            executedFile.setVisibility(View.GONE);
            btnSaveActivity.setVisibility(View.GONE);
        } else if (countMaintOrderActivities == 1) {
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_save_upper_case));
            btnNextActivity.setVisibility(View.INVISIBLE);
            attachImage.setVisibility(View.VISIBLE);
            photoFile.setVisibility(View.VISIBLE);
            executedFile.setVisibility(View.VISIBLE);
            btnSaveActivity.setVisibility(View.VISIBLE);
        } else if (MaintOrderFragment.getCurrentPageMaintOrderActivity() == 0) {
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_next_upper_case));
            attachImage.setVisibility(View.VISIBLE);
            photoFile.setVisibility(View.VISIBLE);
            executedFile.setVisibility(View.VISIBLE);
            btnSaveActivity.setVisibility(View.VISIBLE);
        } else if (MaintOrderFragment.getCurrentPageMaintOrderActivity() == countMaintOrderActivities - 1) {
            btnPreviousActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setVisibility(View.INVISIBLE);
            attachImage.setVisibility(View.VISIBLE);
            photoFile.setVisibility(View.VISIBLE);
            executedFile.setVisibility(View.VISIBLE);
            btnSaveActivity.setVisibility(View.VISIBLE);
        } else {
            btnPreviousActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setVisibility(View.VISIBLE);
            attachImage.setVisibility(View.VISIBLE);
            photoFile.setVisibility(View.VISIBLE);
            executedFile.setVisibility(View.VISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_next_upper_case));
        }


        if (countMaintOrderActivities == 0) {
            txtMaintOrderActivityNumber.setVisibility(View.INVISIBLE);
            txtMaintOrderActivityText.setVisibility(View.INVISIBLE);
            radioGroupMaintOrderActivity.setVisibility(View.INVISIBLE);
            // With no matches, an active search keeps the search bar visible so the user can
            // change or clear it. With no search, the search state is reset instead.
            if (TextUtils.isEmpty(searchView.getQuery().toString()) && searchQrcode == null) {
                Utils.hideKeyboard(context, view);
                clearSearchVars();
            } else {
                llSearchView.setVisibility(View.VISIBLE);
                // QR code search is offered only for inspection and lubrication routes.
                if (_maintOrder != null && _maintOrder.getMaintServiceType() != null &&
                        (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
                    imgSearchQrcode.setVisibility(View.VISIBLE);
                } else {
                    imgSearchQrcode.setVisibility(View.GONE);
                }
            }
            editActivityMaterialQtdUsed.setVisibility(View.GONE);
            editActivityMaterialQtdUsed.setText("");
        } else {
            txtMaintOrderActivityNumber.setVisibility(View.VISIBLE);
            txtMaintOrderActivityText.setVisibility(View.VISIBLE);
            // If the tabs are not editable, the radio group keeps whatever visibility it already
            // had.
            if (MaintOrderFragment.editableTabs)
                radioGroupMaintOrderActivity.setVisibility(View.VISIBLE);

            llSearchView.setVisibility(View.VISIBLE);
            if (maintOrderActivity != null && maintOrderActivity.getMaterialId() != null) {
                editActivityMaterialQtdUsed.setVisibility(View.VISIBLE);
                editActivityMaterialQtdUsed.setText(String.valueOf(maintOrderActivity.getMaterialQtdUsed()));
            } else {
                editActivityMaterialQtdUsed.setVisibility(View.GONE);
                editActivityMaterialQtdUsed.setText("");
            }


            if (_maintOrder != null && _maintOrder.getMaintServiceType() != null &&
                    (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
                imgSearchQrcode.setVisibility(View.VISIBLE);
            } else {
                imgSearchQrcode.setVisibility(View.GONE);
            }
        }


        // The NRE and TRO options appear only for orders whose plan type is machine ledger.
        if (_maintOrder != null && _maintOrder.getMaintPlanType() != null && _maintOrder.getMaintPlanType().getId() == MaintPlanType.MACHINE_LEDGER) {
            radioNRE.setVisibility(View.VISIBLE);
            radioTRO.setVisibility(View.VISIBLE);
        } else {
            radioNRE.setVisibility(View.GONE);
            radioTRO.setVisibility(View.GONE);
        }


        //DEFINE O BOTÃO DE CRIAR REGISTRO A PARTIR DO CONFIGURAÇÕES DO SISTEMA
        if (MivirioApplication.isOnline() && _maintOrder != null && _maintOrder.getArea() != null) {
            // The setting is read per area of the order, and only while online.
            Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_CREATE_MAINT_ORDER_ACTIVITY_MOBILE, _maintOrder.getArea().getId());
            // Integer.parseInt throws NumberFormatException if the stored value is not a number.
            // This method only ever makes the button visible; it never hides it again.
            if (setting != null && Integer.parseInt(setting.getSettingValue()) == 1 && !_maintOrder.isSistematic()) {
                btnNewRecordSave.setVisibility(View.VISIBLE);
            }
        }

        // The close button appears whenever a text query or a QR code is active.
        if (TextUtils.isEmpty(searchView.getQuery().toString()) && searchQrcode == null) {
            searchViewCloseButton.setVisibility(View.GONE);
        } else {
            searchViewCloseButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loads appointment types for the autocomplete field. Only page 1 is requested, limited to
     * numberDataPages entries, with an empty filter.
     */
    public void prepareMaintAppointmentType(){
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filterParams = new ArrayList<>();

        params.put("page", String.valueOf(1));
        params.put("filter", MivirioClient.getInstance().getJSON(filterParams));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        MivirioClient.getInstance().getMaintAppointmentType(params, new MivirioCallbacksClass<GenericResponseGet<MaintAppointmentType>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintAppointmentType> response) {
                // A null data list leaves the adapter set earlier in place.
                if (response.getData() != null) {
                    maintAppointmentTypes = response.getData();
                    adapterFilterMaintAppointmentType = new AdapterFilterMaintAppointmentType(getActivity(), maintAppointmentTypes);
                    autoAppointmentType.setAdapter(adapterFilterMaintAppointmentType);
                    // Suggestions appear after one typed character.
                    autoAppointmentType.setThreshold(1);
                }
            }

            @Override
            public void onFailure(HTTPResponse httpResponse) {
                //ERRO MIVIRIO
                Utils.alertErrors(context,Utils.getRetrofitError(httpResponse, "maint_appointment_types", context));
            }
        });
    }

    /**
     * Busca se o funcionário tem algum Appointment da OM em aberto; se não houver, verifica os Appointments de Activities
     */
    public void getLastMaintOrderAppointmentInProgressOnline(){

        // Nothing is checked unless work time is mandatory per activity.
        if(!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY){
            return;
        }

        MivirioLog.i("TabMaintOrderActivityFragment", "getLastMaintOrderAppointmentInProgressOnline");

        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filterParams = new ArrayList<>();

        // Selects this employee's order-level appointments that are neither deleted nor finished.
        // Activity-level ones are excluded by the null default-activity id.
        String filter_or = "maint_order_appointments" + ".employee_id = " + MivirioServiceGET.getUserEmployeeId()
                + " AND " + "maint_order_appointments" + ".deleted_at IS NULL "
                + " AND " + "maint_order_appointments" + ".finished_at IS NULL "
                + " AND maint_order_appointments.maint_order_default_activity_id IS NULL ";

        filterParams.add(MivirioClient.getInstance().getFilterOR(filter_or, "", "", ""));
        params.put("page", String.valueOf(1));
        params.put("filter", MivirioClient.getInstance().getJSON(filterParams));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // One record is enough to know that an appointment is still running.
        params.put("limit", String.valueOf(1));

        MivirioClient.getInstance().getMaintOrderAppointment(params, new MivirioCallbacksClass<GenericResponseGet<MaintOrderAppointment>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrderAppointment> response) {
                // An open order appointment is reported by naming its order. Only when there is
                // none are activity appointments checked.
                if (response.getData() != null && response.getData().size() > 0) {
                    MaintOrder maintOrderAppointmentInProgress = response.getData().get(0).getMaintOrder();
                    Toast.makeText(getActivity(), context.getString(R.string.wert_stop_play_om_activity_online, maintOrderAppointmentInProgress.toString()), Toast.LENGTH_SHORT).show();
                }else{
                    getLastMaintOrderActivityAppointmentInProgressOnline(false, false);
                }
            }

            @Override
            public void onFailure(HTTPResponse httpResponse) {
                //ERRO MIVIRIO
                Utils.alertErrors(context,Utils.getRetrofitError(httpResponse, "maint_appointment_types", context));
            }
        });
    }

}
