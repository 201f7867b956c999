/*
 * Shows one notification message that callers hand in through setAlertMessage before the view is
 * created. On creation it signs in, sends the message back with the visualized flag set, then
 * fills the text views from the server's reply and decides whether the accept and decline buttons
 * appear. Accept, or decline with a typed reason, sends a MaintOrderAlert whose id comes from that
 * earlier reply. If the server accepts without errors, a confirmation dialog leads to loading the
 * linked maintenance order and opening it in MaintOrderFragment. The click handlers set isAccepted
 * and reason just before sendData, whose asynchronous callbacks read them along with the static
 * message and session user.
 */
package com.mivirio.wert.controllers.fragments.notification;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAlert;
import com.mivirio.wert.models.NotificationMessage;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationFragment extends Fragment implements InterfaceMivirio {

    public static final String TAG = "NotificationFragment";

    private Button btnBack, btnRefuse, btnAccept;
    private TextView txtNotificationDate, txtNotificationFrom, txtNotificationTitle, txtNotificationBody, txtNotificationTrigger, txtNotificationTriggerValue, txtMaintOrderDescription, txtAlreadyAccepted;
    private RelativeLayout layoutButtons;

    /**
     * Static, so every instance shares the last message set; prepareData dereferences it without a
     * check, so it must be set before onCreateView.
     */
    private static NotificationMessage _notificationMessage;
    private static MaintOrder _maintOrder;
    private static SessionUser sessionUser;
    private ViewDialog viewDialog;
    static DatabaseHelper databaseHelper;
    Context context;
    private View view;

    private EditText editDialogReasonCancelled;

    /**
     * Shared by both buttons: a click on either within 2000 ms of the last handled click is
     * ignored, e.g. accept at 10000 ms then decline at 11500 ms gives 1500 < 2000 and is dropped.
     */
    private long mLastClickTime = 0;

    /**
     * Written by the click handlers just before sendData and read later inside its network
     * callback; reason is only sent when isAccepted is false.
     */
    private boolean isAccepted = false;
    private String reason = "";

    public NotificationFragment() {
        // Required empty public constructor
    }

    public void setAlertMessage(NotificationMessage notificationMessage) { this._notificationMessage = notificationMessage;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_notification");

        // Must exist before prepareFragment, because checkOnlineMode shows it straight away.
        viewDialog = new ViewDialog(getActivity());

        // prepareFragment assigns context, which the action bar title call that follows depends
        // on.
        prepareFragment();

        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_notifications), PermissionUserGroupDevice.MENU_NOTIFICATIONS);

        return view;
    }

    private void prepareFragment() {
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        // Loaded once per view creation and used to log in before each request in this fragment.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        // Runs after setFields because the network callbacks write into the views found there.
        checkOnlineMode();
    }

    @Override
    public void setFields(View view) {
        layoutButtons = view.findViewById(R.id.layout_buttons_notification);
        txtNotificationDate = view.findViewById(R.id.txt_date_notification);
        txtNotificationFrom = view.findViewById(R.id.txt_notification_from);
        txtNotificationTitle = view.findViewById(R.id.txt_notification_title);
        txtNotificationTrigger = view.findViewById(R.id.txt_notification_trigger);
        txtNotificationTriggerValue = view.findViewById(R.id.txt_notification_trigger_value);
        txtNotificationBody = view.findViewById(R.id.txt_notification_body);
        txtMaintOrderDescription = view.findViewById(R.id.txt_maint_order_description);
        txtAlreadyAccepted = view.findViewById(R.id.txt_already_accepted);

        btnBack = view.findViewById(R.id.btn_new_record_cancel);
        btnRefuse = view.findViewById(R.id.btn_clear_record);
        btnAccept = view.findViewById(R.id.btn_new_record_save);

        btnRefuse.setVisibility(View.VISIBLE);

        btnBack.setText(R.string.wert_comeback);
        btnRefuse.setText(R.string.wert_decline);
        btnAccept.setText(R.string.wert_accept);

        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        // Hides the soft keyboard first so it does not stay open after the activity handles back.
        btnBack.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context,view1);
            getActivity().onBackPressed();
        });

        btnRefuse.setOnClickListener(view1 -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){ // timer for delay click
                MivirioLog.i(TAG, "onDeclineNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // A fresh dialog view is inflated on each click, so editDialogReasonCancelled always
            // points at the current dialog's input.
            View dialogBoxView = getActivity().getLayoutInflater().inflate(R.layout.view_dialog_box, null);
            ContextThemeWrapper ctw = new ContextThemeWrapper( context, R.style.AlertDialogCustom);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctw);
            dialogBuilder.setView(dialogBoxView);
            dialogBuilder.setTitle(context.getString(R.string.wert_reason));
            dialogBuilder.setCancelable(true);


            dialogBuilder.setPositiveButton(getString(R.string.wert_ok), null);
            editDialogReasonCancelled = dialogBoxView.findViewById(R.id.editDialogBox);

            // Only non-empty text sends a decline; whitespace still counts as text because
            // TextUtils.isEmpty checks length only. The dialog closes in both cases, so after an
            // empty entry the user must tap decline again.
            dialogBuilder.setPositiveButton(getString(R.string.wert_ok), (dialog, which1) -> {
                if (editDialogReasonCancelled != null && !TextUtils.isEmpty(editDialogReasonCancelled.getText().toString())) {
                    reason = editDialogReasonCancelled.getText().toString();
                    isAccepted = false;
                    sendData();
                } else {
                    Toast.makeText(context, R.string.wert_cannot_empty, Toast.LENGTH_SHORT).show();
                }
                Utils.dialogDismiss(dialog);
            });
            // Closing with the negative button leaves isAccepted and reason as they were.
            dialogBuilder.setNegativeButton(getString(R.string.wert_comeback), (dialog, which12) -> Utils.dialogDismiss(dialog));

            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        });

        // Accept sends at once with no confirmation or reason; the reason field is simply not
        // sent.
        btnAccept.setOnClickListener(view12 -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){ // timer for delay click
                MivirioLog.i(TAG, "onAcceptNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            isAccepted = true;
            sendData();
        });
    }

    @Override
    public void checkOnlineMode() {
        // The loading dialog shown here is hidden on every exit path of prepareData, including
        // offline, failed sign-in and request failure.
        viewDialog.showDialog();

        prepareData();
    }

    public void prepareData() {
        // With no connection it shows the connectivity message and stops before any request.
        if (!Utils.isConnected(context)){ Utils.msgInternetChecks(context); viewDialog.hideDialog(); return;}
        // Each request repeats this sequence: set the login from the session user, build the
        // client, then sign in before calling the endpoint.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // Set before the PUT so the message sent back to the server carries the
                    // visualized flag.
                    _notificationMessage.setVisualized(true);
                    MivirioClient.getInstance().sendNotificationMessagePut(_notificationMessage, new MivirioCallbacksClass<NotificationMessage>() {
                        @Override
                        public void onResponse(NotificationMessage response) {
                            try {
                                // Three outcomes: already accepted by someone (needToAccept false
                                // and a name present) shows that name and hides the buttons;
                                // otherwise buttons show only when a maintenance order is linked;
                                // with neither, they stay hidden.
                                if (!response.isNeedToAccept() && response.getWhoAccepted() != null) {
                                    txtAlreadyAccepted.setText(context.getString(R.string.wert_who_accepted_mo, response.getWhoAccepted()));
                                    txtAlreadyAccepted.setVisibility(View.VISIBLE);
                                    layoutButtons.setVisibility(View.GONE);
                                } else if (_notificationMessage.getMaintOrder() != null){
                                    layoutButtons.setVisibility(View.VISIBLE);
                                } else {
                                    layoutButtons.setVisibility(View.GONE);
                                }

                                // sendData later reads this alert's id, so accept and decline rely
                                // on this load having succeeded.
                                _notificationMessage.setMaintOrderAlert(response.getMaintOrderAlert());

                                // Converts the UTC creation timestamp into the display pattern
                                // taken from string resources.
                                String date = Utils.formatDateFromStringUTC(response.getCreatedAt(), null, context.getString(R.string.wert_datetime_formatter));

                                txtNotificationDate.setText(context.getString(R.string.wert_message) +
                                                            " - " + response.getTitle()+
                                                            " - " + date);
                                txtNotificationTitle.setText(Html.fromHtml("<b>"+ context.getString(R.string.wert_subject_m)+ ":</b> " + response.getTitle()));
                                txtNotificationBody.setText(Html.fromHtml(response.getMessage()));

                                // Only systematic messages show a "from" line; for others the
                                // whole view is hidden.
                                if (response.isSistematic()) {
                                    String from = context.getString(R.string.wert_from);
                                    txtNotificationFrom.setText(Html.fromHtml("<b>"+ from + ":</b> " + context.getString(R.string.wert_systematic_message)));
                                } else {
                                    txtNotificationFrom.setVisibility(View.GONE);
                                }

                                // The trigger and description rows describe the linked maintenance
                                // order and are hidden entirely when none is linked.
                                if (_notificationMessage.getMaintOrder() != null) {
                                    txtNotificationTriggerValue.setText(_notificationMessage.getMaintOrder().getAssetDescription());

                                    String description = _notificationMessage.getMaintOrder().getDescription();
                                    txtMaintOrderDescription.setText(Html.fromHtml("<b>"+ context.getString(R.string.wert_title_description)+"</b> " + description));
                                } else {
                                    txtNotificationTrigger.setVisibility(View.GONE);
                                    txtNotificationTriggerValue.setVisibility(View.GONE);
                                    txtMaintOrderDescription.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            } finally {
                                viewDialog.hideDialog();
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            viewDialog.hideDialog();
                        }
                    });

                } else {
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
            }
        });



    }

    /**
     * Builds a filter matching message_id to the current message's id; when no message is set the
     * filter list is sent empty, alongside the device language.
     */
    public Map<String, String> getFilter() {
        Map<String, String> opts = new HashMap<>();
        ArrayList query = new ArrayList<>();

        if (_notificationMessage != null) {
            query.add(MivirioClient.getInstance().getFilter("message_id", String.valueOf(_notificationMessage.getId()), "="));
        }

        opts.put("filter", MivirioClient.getInstance().getJSONArray(query));
        opts.put("lang", String.valueOf(Utils.getLocaleDevice()));

        return opts;
    }

    /**
     * Requests page 1 with a limit of 1, filtered on the linked maintenance order's id, so the
     * message must have a maintenance order.
     */
    public Map<String, String> getFilterMaintOrder() {
        Map<String, String> opts = new HashMap<>();
        ArrayList query = new ArrayList<>();

        query.add(MivirioClient.getInstance().getFilter("id", String.valueOf(_notificationMessage.getMaintOrder().getId()), "="));

        opts.put("page", String.valueOf(1));
        opts.put("filter", MivirioClient.getInstance().getJSONArray(query));
        opts.put("lang", String.valueOf(Utils.getLocaleDevice()));
        opts.put("limit", String.valueOf(1));

        return opts;
    }

    @Override
    public void sendData() {
        // Shown before any check and dismissed on every path below, including offline, failed
        // sign-in and the catch block.
        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        try {
            if (!Utils.isConnected(context)) {Utils.dialogDismiss(dialog); Utils.msgInternetChecks(context); return; }
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        // Only the id, the accepted flag and, for a decline, the reason are put in
                        // a new object instead of sending the stored alert.
                        MaintOrderAlert maintOrderAlert = new MaintOrderAlert();
                        maintOrderAlert.setId(_notificationMessage.getMaintOrderAlert().getId());
                        maintOrderAlert.setAccepted(isAccepted);

                        if (!isAccepted) maintOrderAlert.setReason(reason);

                        MivirioClient.getInstance().sendMaintOrderAlert(maintOrderAlert, new MivirioCallbacksClass<MaintOrderAlert>() {
                            @Override
                            public void onResponse(MaintOrderAlert response) {
                                Utils.dialogDismiss(dialog);
                                // Server-side validation errors come back in a successful
                                // response; the buttons are then hidden so the same answer cannot
                                // be sent again.
                                if (response.getMetaErrors() != null && !response.getMetaErrors().isEmpty()) {
                                    Utils.createDialog(context, context.getString(R.string.wert_error), response.getMetaErrors(), context.getString(R.string.wert_ok), null);
                                    layoutButtons.setVisibility(View.GONE);

                                } else {
                                    // After an accept, the dialog cannot be dismissed without its
                                    // button, and only that button goes on to fetch and open the
                                    // order.
                                    if (isAccepted) {
                                        ContextThemeWrapper ctw = new ContextThemeWrapper( context, R.style.AlertDialogCustom);
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                                        builder.setTitle(context.getString(R.string.wert_alert));
                                        builder.setMessage(context.getString(R.string.wert_employee_for_maint_order,
                                                sessionUser.getFullName(),
                                                _notificationMessage.getMaintOrder().getOrderNumber()));

                                        builder.setPositiveButton(context.getString(R.string.wert_accept), (dialog1, which) -> {
                                            layoutButtons.setVisibility(View.GONE);
                                            getMaintOrder();
                                        });
                                        builder.setCancelable(false);
                                        builder.create().show();
                                    } else {
                                        layoutButtons.setVisibility(View.GONE);
                                        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                // Failures are turned into messages using the maint_order_alerts
                                // key, matching the endpoint just called.
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_alerts", context));
                            }
                        });
                    } else {
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_alerts", context));
                }
            });

        } catch (Exception e) { Utils.dialogDismiss(dialog); Utils.errorShows(e); }
    }

    /**
     * Does not sign in again; it runs from the acceptance dialog after sendData's sign-in and
     * reuses the client set up there.
     */
    private void getMaintOrder() {
        MivirioClient.getInstance().getMaintOrder(getFilterMaintOrder(), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrder> response) {
                if (response != null) {
                    Fragment fragmentMO = new MaintOrderFragment();
                    // The filter limits the result to one order, so the first entry is the linked
                    // order.
                    _maintOrder = response.getData().get(0);

                    // setMaintOrder is static on MaintOrderFragment and every mode flag is
                    // cleared, so the order opens in its default view, shown under this fragment's
                    // TAG.
                    MaintOrderFragment.setMaintOrder(_maintOrder);
                    ((MaintOrderFragment)fragmentMO).setMaintReq(null);
                    ((MaintOrderFragment)fragmentMO).isMyMaintOrderList(false);
                    ((MaintOrderFragment)fragmentMO).isHome(false);
                    ((MaintOrderFragment)fragmentMO).isApproval(false);
                    ((MaintOrderFragment)fragmentMO).isOnline(false);
                    ((MaintOrderFragment)fragmentMO).isHistoricOM(false);
                    ((MaintOrderFragment)fragmentMO).isHistoricSS(false);
                    ((MainActivity)getActivity()).showFragment(fragmentMO, TAG);
                }
                // Runs whether or not a response arrived, so the loading dialog never stays up
                // after this call returns.
                viewDialog.hideDialog();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_orders", context));
            }
        });
    }
}
