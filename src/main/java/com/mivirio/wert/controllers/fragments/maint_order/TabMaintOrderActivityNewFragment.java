/*
 * A form for adding one activity to a maintenance order. It shows the form only when no activities
 * already exist for the order; otherwise it swaps itself for the activity list. On save it checks
 * that the description is filled and copies the order and description into one shared activity
 * object. Online, it signs in, posts the activity, reloads the order's activities into
 * MaintOrderFragment and returns to the list. Offline, it stores the activity locally, marked for
 * sync, and pushes it at once if a connection exists. setMaintOrder must be called before the view
 * is created, because prepareFragment reads the stored order.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityInvalid;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabMaintOrderActivityNewFragment extends Fragment implements InterfaceMivirio {
    public static final String TAG = TabMaintOrderActivityNewFragment.class.getSimpleName();
    /**
     * One activity object per fragment instance, filled in onSaveRecord and sent or stored from
     * there; later saves from the same fragment reuse and overwrite it.
     */
    final MaintOrderActivityInvalid maintOrderActivity = new MaintOrderActivityInvalid();
    /**
     * Static, so the order is shared by every instance of this fragment and outlives any single
     * one; setMaintOrder is its only writer here.
     */
    private static MaintOrder _maintOrder;
    private static View view;
    private static Context context;
    private static Button btnNewRecordSave;
    private static Button btnNewRecordCancel;
    private static DatabaseHelper databaseHelper;
    private EditText editDescription;
    private static SessionUser sessionUser;
    /**
     * Set only in onSaveRecord and read by the save button's double-click guard, so the 2-second
     * window counts from the start of the last accepted save.
     */
    private long mLastClickTime = 0;
    /**
     * Not reassigned within this class, so the reload after a save always asks for page 1.
     */
    private static int page = 1;
    private static String table = "maint_order_activities";


    /**
     * Must run before onCreateView, since prepareFragment uses the order to decide between the
     * form and the list.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        TabMaintOrderActivityNewFragment._maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstantState) {
        // The inflated layout is kept in the static field so prepareFragment and setFields can
        // look up the form widgets.
        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_activity,
                container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity()
                .getApplication(), "/fragment_tab_new_maint_order_activity");
        // Runs before the view is returned and may already have replaced this fragment with the
        // list.
        prepareFragment();
        return view;
    }

    /**
     * Função que prepara os dados para o preenchimento do formulário.
     */
    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        boolean isMaintOrderActivityExists = false;

        // The check for existing activities happens only when the app reports online mode;
        // offline, the empty form is always shown.
        if (MivirioApplication.isOnline()) {
            if (MivirioDao.getMaintOrderActivitiesByMaintOrder(databaseHelper, _maintOrder, 0) != null) {
                //Já possui atividades cadastradas na O.S. não deve abrir a tela de nova atividade...
                isMaintOrderActivityExists = true;
            }
        }

        // The existing-activities case swaps in the list fragment in the same container and never
        // wires the form buttons.
        if (isMaintOrderActivityExists) {
            TabMaintOrderActivityFragment tabMaintOrderActivityFragment = new TabMaintOrderActivityFragment();
            tabMaintOrderActivityFragment.setMaintOrder(_maintOrder);
            getActivity().getFragmentManager().beginTransaction().replace(R.id.fragment_frame_layout_maint_order_activity_main,
                    tabMaintOrderActivityFragment, TabMaintOrderActivityFragment.class.getSimpleName()).commit();
        } else {
            // Listeners are set only when the form stays on screen.
            setFields(view);
        }
    }

    /**
     * Configura os campos com as informações corretas para a escrita de um registro.
     *
     * @param view View
     */
    @Override
    public void setFields(View view) {
        editDescription = view.findViewById(R.id.edit_description);
        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        btnNewRecordCancel.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onCancelRecord();
        });

        // Example: if a save started at 10 000 ms of elapsed time, a tap at 11 500 ms is ignored,
        // and a tap at 12 100 ms goes through.
        btnNewRecordSave.setOnClickListener(v -> {
            // Preventing multiple clicks, using threshold of 2 seconds
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }

            Utils.hideKeyboardView(context, v);
            // Validation runs here so that onSaveRecord, and with it the click timestamp, is
            // reached only with a filled description.
            if (validateFieldsPresence()) {
                onSaveRecord();
            }
        });
    }

    /**
     * Checa se o aparelho está online ou offline.
     */
    @Override
    public void checkOnlineMode() {
        // Does nothing offline; onSaveRecord handles the offline path itself and calls this only
        // when online.
        if (MivirioApplication.isOnline()) {
            sendData();
        }
    }

    /**
     * Prepara os dados para o envio.
     */
    @Override
    public void sendData() {
        // Indeterminate, non-cancellable-by-flag progress dialog; every callback branch below
        // dismisses it before showing a result.
        final ProgressDialog dialog = ProgressDialog.show(TabMaintOrderActivityNewFragment.context,
                TabMaintOrderActivityNewFragment.context.getString(R.string.wert_wait),
                TabMaintOrderActivityNewFragment.context.getString(R.string.wert_sending_data), true);

        // Sign in first. The activity is sent only after the login callback reports true. A false
        // status closes the dialog and shows the save-error message.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(
                new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {
                            MivirioClient.getInstance().sendMaintOrderActivityInvalid(maintOrderActivity, new MivirioCallbacksClass<MaintOrderActivityInvalid>() {
                                @Override
                                public void onResponse(MaintOrderActivityInvalid response) {
                                    Utils.dialogDismiss(dialog);
                                    // The save counts as successful only when the server returns
                                    // an object with a positive id; otherwise an error toast
                                    // appears and the form stays open.
                                    if (response != null && response.getId() > 0) {
                                        Map<String, String> queryParam = new HashMap<>();
                                        ArrayList<Map<String, String>> filters = new ArrayList<>();
                                        ArrayList<Map<String, String>> sort = new ArrayList<>();
                                        // An order without a server id cannot be used as a filter,
                                        // so the reload is skipped and the list is shown directly.
                                        if (_maintOrder.getId() == null) {
                                            clearForm();
                                            return;
                                        }

                                        // Filters the reload to this order's activities with an
                                        // equality test, limited to numberDataPages200 rows; the
                                        // sort list is sent empty.
                                        filters.add(MivirioClient.getFilter("maint_order_activities.maint_order_id", _maintOrder.getId().toString(), "="));
                                        queryParam.put("filter", MivirioClient.getJSON(filters));
                                        queryParam.put("lang", String.valueOf(Utils.getLocaleDevice()));
                                        queryParam.put("limit", String.valueOf(MivirioClient.numberDataPages200));
                                        queryParam.put("page", String.valueOf(page));
                                        queryParam.put("sort", MivirioClient.getJSON(sort));

                                        MivirioClient.getInstance().getMaintOrderActivity(queryParam, new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {
                                            @Override
                                            public void onResponse(GenericResponseGet<MaintOrderActivity> object) {
                                                Utils.dialogDismiss(dialog);
                                                // Pushes the fresh list and its size into
                                                // MaintOrderFragment so the parent screen reflects
                                                // the new activity before the list tab is shown.
                                                MaintOrderFragment.setMaintOrderActivities(object.getData());
                                                MaintOrderFragment.setMaintOrderActivitiesCount(object.getData().size());
                                                clearForm();
                                            }

                                            @Override
                                            public void onFailure(HTTPResponse error) {
                                                Utils.dialogDismiss(dialog);
                                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                                            }
                                        });
                                    } else {
                                        // The activity was not accepted; the dialog is already
                                        // dismissed and the user can retry from the same form.
                                        Toast.makeText(context, context.getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                }
                            });
                        } else {
                            // A sign-in that answers false is reported with the same save-error
                            // toast as a rejected activity.
                            Utils.dialogDismiss(dialog);
                            Toast.makeText(context, context.getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        Utils.dialogDismiss(dialog);
                        Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                    }
                }
        );
    }

    /**
     * Confirma o salvamento e volta para a lista de atividades.
     */
    public void clearForm() {
        // Despite its name, this does not reset the fields; it shows the success toast and
        // replaces the form with the activity list. It needs the fragment attached, because it
        // uses getActivity.
        Toast.makeText(getActivity(),
                getActivity().getString(R.string.wert_successfully_saved),
                Toast.LENGTH_SHORT).show();
        TabMaintOrderActivityFragment tabMaintOrderActivityFragment = new TabMaintOrderActivityFragment();
        tabMaintOrderActivityFragment.setMaintOrder(_maintOrder);
        getActivity().getFragmentManager().beginTransaction().replace(R.id.fragment_frame_layout_maint_order_activity_main,
                tabMaintOrderActivityFragment, TabMaintOrderActivityFragment.class.getSimpleName()).commit();
    }

    /**
     * Salva um registro.
     */
    public void onSaveRecord() {
        // Stamping the time first keeps a quick second tap from starting a parallel save while the
        // network calls are running.
        mLastClickTime = SystemClock.elapsedRealtime();

        // With no order set, nothing is saved and no message is shown.
        if (_maintOrder != null) {
            maintOrderActivity.setNeedSync(true);
            if (_maintOrder.getId() != null) {
                maintOrderActivity.setMaintOrderId(_maintOrder.getId());
            }
            // The activity gets both the order object and its id; the id may be null for an order
            // not yet on the server.
            maintOrderActivity.setMaintOrderMobile(_maintOrder);
            maintOrderActivity.setMaintOrderId(_maintOrder.getId());
            // The description text becomes the activity's task.
            maintOrderActivity.setTask(editDescription.getText().toString());
            if (validateFieldsPresence()) {
                // Online mode goes through checkOnlineMode to sendData; any other state stores the
                // record locally.
                if (MivirioApplication.isOnline()) {
                    checkOnlineMode();
                } else {
                    try {
                        // The needSync flag set above lets the record be found later for upload;
                        // createOrUpdate also covers a repeat save of the same object.
                        databaseHelper.getMaintOrderActivityInvalidDao().createOrUpdate(maintOrderActivity);
                        clearForm();
                        // The stored record is pushed right away when the device reports a
                        // connection, even though the app is in offline mode.
                        if (Utils.isConnected(context)) {
                            Utils.sendData(databaseHelper, true, "maint_order_activities", context);
                        }
                    } catch (Exception e) {
                        // A failure to store or navigate leaves the form open with an error toast,
                        // and the exception is passed to Utils.errorShows.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                        Utils.errorShows(e);
                    }
                }
            }
        }
    }

    /**
     * Cancela o registro sem salvar.
     */
    public void onCancelRecord() {
        try {
            // Returns to the activity list with the same order, without saving anything.
            TabMaintOrderActivityFragment tabMaintOrderActivityFragment = new TabMaintOrderActivityFragment();
            tabMaintOrderActivityFragment.setMaintOrder(_maintOrder);
            getActivity().getFragmentManager().beginTransaction().replace(R.id.fragment_frame_layout_maint_order_activity_main,
                    tabMaintOrderActivityFragment, TabMaintOrderActivityFragment.class.getSimpleName()).commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Obter campos que serão validados.
     *
     * @return Lista de Componentes TextView
     */
    public ArrayList<TextView> instantiateTextView() {
        // Only the description is required, so the list holds just that one field.
        ArrayList<TextView> arrayTextView = new ArrayList<>();
        arrayTextView.add(0, editDescription);
        return arrayTextView;
    }

    /**
     * Valida se todos os campos estão preenchidos.
     *
     * @return True or False
     */
    private boolean validateFieldsPresence() {
        ArrayList<TextView> arrayTextView = instantiateTextView();
        boolean check = true;

        // Each field first has its old error cleared, so a field corrected since the last attempt
        // loses its red message.
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView editTextWatch = arrayTextView.get(i);
            editTextWatch.setError(null);
            // matches("") is true only for an empty string, so a description of just spaces passes
            // as filled.
            if (editTextWatch.getText().toString().matches("")) {
                editTextWatch.setError(Html.fromHtml("<font color='red'>" +
                        getResources().getString(R.string.wert_required_field) + "</font>"));
                check = false;
            }
        }
        return check;
    }
}
