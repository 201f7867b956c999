package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.AssetLubPoint;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.ImageViewActivity;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.templates.Template;
import com.squareup.picasso.Picasso;
import java.io.File;
import java.sql.SQLException;

import org.joda.time.DateTime;

/**
 * Detail tab for one maintenance order activity. State lives in static fields, so the page being
 * shown and its widgets are shared by every instance of this fragment.
 */
public class TabMaintOrderActivityFragment extends Fragment
        implements SearchView.OnQueryTextListener, InterfaceMivirio, ListViewMivirio {
    public static SwipeRefreshLayout swipeRefreshLayoutDetailed;
    static DatabaseHelper databaseHelper;
    public static MaintOrderActivity maintOrderActivity = new MaintOrderActivity();
    static long countMaintOrderActivities = 0;
    static long countParameters = 0;
    private static String table = "maint_order_activities";
    private static MaintReq maintReqNOK;
    public static MaintPunchList maintPunchListNOK;
    private static SessionUser sessionUser;
    private static View view;
    private static RadioGroup radioGroupMaintOrderActivity;
    public static RadioButton radioOK;
    public static RadioButton radioNOK;
    private RadioButton radioNA;
    private RadioButton radioNRE;
    private RadioButton radioTRO;

    private ImageView photoFile;
    private ImageView executedFile;

    private EditText pageMaintOrderActivity, editActivityMaterialQtdUsed;
    private Button btnParameter;

    private TextView totalMaintOrderActivities;
    private TextView txtMaintOrderActivityNumber;
    private TextView txtMaintOrderActivityText;
    /**
     * Starts false, so both appointment-delete methods return at once until this flag is switched
     * on.
     */
    boolean MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = false;
    Context context;

    private AutoCompleteTextView autoAppointmentType;

    private RegisteredDevice deviceRegistration;

    @SuppressWarnings("deprecation")
    private void cancelCurrentMaintOrderAppointment(MaintOrderAppointment maintOrderAppointment) {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) {
            return;
        }
        if (MivirioApplication.isOnline()) {
            this.sendMaintOrderAppointmentDelete(maintOrderAppointment);
        } else {
            try {
                // An appointment with an id already exists on the server, so it can be pushed
                // right away if the device has a network connection even in offline mode. Without
                // an id it exists only locally and is just saved.
                if (maintOrderAppointment.getId() !=  null) {
                    MivirioLog.i("TabMaintOrderActivityFragment", "maintOrderAppointment HAS ID: " + maintOrderAppointment.getId());
                    maintOrderAppointment.setDeletedAt(DateTime.now().toString());
                    maintOrderAppointment.setNeedSync(true);
                    TabMaintOrderActivityFragment.databaseHelper.getMaintOrderAppointmentDao().createOrUpdate(maintOrderAppointment);
                    if (Utils.isConnected(this.context)) {
                        MivirioServicePOST.sendUniqueMaintOrderAppointmentDelete(TabMaintOrderActivityFragment.databaseHelper, true, maintOrderAppointment);
                    }
                } else {
                    MivirioLog.i("TabMaintOrderActivityFragment", "maintOrderAppointment HAS NOT ID");
                    maintOrderAppointment.setDeletedAt(DateTime.now().toString());
                    maintOrderAppointment.setNeedSync(true);
                    TabMaintOrderActivityFragment.databaseHelper.getMaintOrderAppointmentDao().createOrUpdate(maintOrderAppointment);
                }
                // This toast appears on both offline branches, whether the appointment had an id
                // or not.
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_deleted), Toast.LENGTH_SHORT).show();
            } catch (SQLException e) {
                Utils.errorShows(e);
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
            }
            // On the offline path the chronometer stops and the type field is re-enabled even when
            // saving failed. The online path stops the chronometer only in the server callback.
            this.onChronometerStop();
            this.autoAppointmentType.setEnabled(true);
        }
    }

    /**
     * Signs in first and sends the delete only when the login succeeds. The progress dialog is
     * dismissed on every outcome, including a failed login with no error shown.
     */
    public void sendMaintOrderAppointmentDelete(final MaintOrderAppointment maintOrderAppointment) {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) {
            return;
        }
        final ProgressDialog dialog = ProgressDialog.show(this.context, this.context.getString(R.string.wert_wait), this.context.getString(R.string.wert_sending_data), true);

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isLogged) {
                if (isLogged) {
                    MivirioClient.getInstance().sendMaintOrderAppointmentDelete(maintOrderAppointment, new MivirioCallbacksClass<MaintOrderAppointment>() {
                        @Override
                        public void onResponse(MaintOrderAppointment deletedAppointment) {
                            Utils.dialogDismiss(dialog);
                            // Only a returned appointment with a positive id counts as deleted.
                            // Any other reply shows nothing and leaves the chronometer running.
                            if ((deletedAppointment != null) && (deletedAppointment.getId() > 0)) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_deleted), Toast.LENGTH_SHORT).show();
                                onChronometerStop();
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Fills the tab for the static maintOrderActivity. It ends by stopping the pull-to-refresh
     * spinner, so it has to be run after each refresh.
     */
    public void prepareMaintOrderActivityData() {
        if (maintOrderActivity == null) return;
        MivirioLog.i("TabMaintOrderActivityFragment", maintOrderActivity.toString());

        if (maintOrderActivity.getNumber() != null) {
            String maintOrderActivityNumber = this.context.getString(R.string.wert_number_upper_case) + " " + maintOrderActivity.getNumber() + "";
            this.txtMaintOrderActivityNumber.setText(Html.fromHtml(maintOrderActivityNumber));
        }

        // The page index is zero-based. Index 0 with 12 activities shows "1" next to "of 12".
        pageMaintOrderActivity.setText(String.valueOf(MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1));
        totalMaintOrderActivities.setText(this.context.getString(R.string.wert_of) + " " + countMaintOrderActivities);
        if ((maintOrderActivity.getStatusId() != null) && (!maintOrderActivity.getStatusId().toString().isEmpty())) {
            // Status ids: 1 OK, 2 NOK, 3 NA, 4 NRE, 5 TRO
            switch (maintOrderActivity.getStatusId()) {
                case 1:
                    radioOK.setChecked(true);
                    editActivityMaterialQtdUsed.setText(String.valueOf(maintOrderActivity.getMaterialQtdUsed()));
                    enableFields(true);
                    break;
                case 2:
                    radioNOK.setChecked(true);
                    // A NOK activity stays editable only in online mode when it has measurements
                    // and they are complete. A null completion flag counts as incomplete.
                    // Otherwise the fields and all status radios are locked.
                    if (MivirioApplication.isOnline() && (maintOrderActivity.getMaintOrderActivityMeasurementsCount() > 0)) {
                        if(maintOrderActivity.isMeasurementsCompleted()==null || !maintOrderActivity.isMeasurementsCompleted()) {
                            enableFields(false);
                            for (View view1 : radioGroupMaintOrderActivity.getTouchables()) {
                                view1.setEnabled(false);
                            }

                            if ((maintReqNOK != null) && (maintReqNOK.getId() != null)) {
                                maintOrderActivity.setNok(String.format("<br><br><strong>" + this.context.getString(R.string.wert_ss) + ":</strong><br>%1$s", maintReqNOK.getReqNumber()));
                            }

                            if ((maintPunchListNOK != null) && (maintPunchListNOK.getId() != null)) {
                                maintOrderActivity.setNok(String.format("<br><br><strong>" + this.context.getString(R.string.wert_title_punch_list) + "</strong><br>%1$s", maintPunchListNOK.toString()));
                            }
                            editActivityMaterialQtdUsed.setText(String.valueOf(maintOrderActivity.getMaterialQtdUsed()));
                        }else{
                            enableFields(true);
                        }
                    }else{
                        enableFields(false);
                        for (View view1 : radioGroupMaintOrderActivity.getTouchables()) {
                            view1.setEnabled(false);
                        }

                        if ((maintReqNOK != null) && (maintReqNOK.getId() != null)) {
                            maintOrderActivity.setNok(String.format("<br><br><strong>" + this.context.getString(R.string.wert_ss) + ":</strong><br>%1$s", maintReqNOK.getReqNumber()));
                        }

                        if ((maintPunchListNOK != null) && (maintPunchListNOK.getId() != null)) {
                            maintOrderActivity.setNok(String.format("<br><br><strong>" + this.context.getString(R.string.wert_title_punch_list) + "</strong><br>%1$s", maintPunchListNOK.toString()));
                        }
                        editActivityMaterialQtdUsed.setText(String.valueOf(maintOrderActivity.getMaterialQtdUsed()));
                    }
                    break;
                case 3:
                    radioNA.setChecked(true);
                    enableFields(true);
                    break;
                case 4:
                    radioNRE.setChecked(true);
                    enableFields(true);
                    break;
                case 5:
                    radioTRO.setChecked(true);
                    enableFields(true);
                    break;
                default:
                    radioGroupMaintOrderActivity.clearCheck();
                    editActivityMaterialQtdUsed.setText("");
                    enableFields(true);
                    break;
            }
        } else {
            // No status at all. The radios may have been disabled by a NOK activity shown earlier
            // in these shared views, so every child is re-enabled and the NOK label is restored.
            radioGroupMaintOrderActivity.setEnabled(true);
            for (int i = 0; i < radioGroupMaintOrderActivity.getChildCount(); i++) {
                radioGroupMaintOrderActivity.getChildAt(i).setEnabled(true);
            }
            radioNOK.setText(context.getString(R.string.wert_nok));
            radioGroupMaintOrderActivity.clearCheck();
            editActivityMaterialQtdUsed.setText("");
            enableFields(true);
        }

        if (MivirioApplication.isOnline()) {
            setPhotosOnline();
        } else {
            try {
                // In offline mode the lub point and specialty are read from the local database by
                // id. Each lookup is skipped when its id is null.
                if (maintOrderActivity.getAssetLubPointId() != null)
                    maintOrderActivity.setAssetLubPoint((AssetLubPoint) databaseHelper.getAssetLubPointDao().queryForId(maintOrderActivity.getAssetLubPointId()));

                if (maintOrderActivity.getSpecialtyId() != null)
                    maintOrderActivity.setSpecialty((Specialty) databaseHelper.getSpecialtyDao().queryForId(maintOrderActivity.getSpecialtyId()));
                try {
                    // The old listener is cleared first so a click cannot open the photo of a
                    // previously shown activity.
                    photoFile.setOnClickListener(null);
                    if ((maintOrderActivity.getPhoto() != null && !maintOrderActivity.getPhoto().isEmpty()) || (maintOrderActivity.getPhotoThumbnail() != null && !maintOrderActivity.getPhotoThumbnail().isEmpty())) {
                        // Three loads go into the same view in order: the placeholder, then the
                        // remote thumbnail if the device is connected, then the local file if it
                        // exists.
                        Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(photoFile);
                        if (Utils.isConnected(context)) {
                            Picasso.get().load(maintOrderActivity.getPhotoThumbnail()).error(R.drawable.ic_action_picture).into(photoFile);
                        }
                        String pathPhoto = Utils.directoryActivity(maintOrderActivity) + maintOrderActivity.getPhotoFileName();
                        File filePhoto = new File(pathPhoto);
                        if (filePhoto.exists()) {
                            Picasso.get().load(filePhoto).error(R.drawable.ic_action_picture).into(photoFile);
                            MivirioLog.i("TabMaintOrderActivityFragment", "O Arquivo existe " + pathPhoto);
                            photoFile.setOnClickListener(null);
                            // A click handler is attached only when the photo file exists locally.
                            // If it does not, the download is started instead and the photo stays
                            // unclickable for now.
                            photoFile.setOnClickListener(view -> {
                                try {
                                    Bundle bundle = new Bundle();
                                    if (Utils.isConnected(context)) {
                                        String photoURL = maintOrderActivity.getPhoto();
                                        if ((deviceRegistration != null) && (photoURL != null)) {
                                            // A path containing "/system" is relative to the
                                            // server, so the device's application URL is put in
                                            // front of it.
                                            if (photoURL.contains("/system")) {
                                                photoURL = deviceRegistration.getApplicationDevice().getUrl() + maintOrderActivity.getPhoto();
                                            }
                                        }
                                        // When connected, a non-empty URL is preferred. Otherwise,
                                        // and always when offline, the local file path is passed
                                        // to the viewer.
                                        if (photoURL != null && !photoURL.isEmpty()) {
                                            bundle.putString("URL_IMAGE", photoURL);
                                        } else {
                                            bundle.putString("PATH_IMAGE", pathPhoto);
                                        }
                                    } else {
                                        bundle.putString("PATH_IMAGE", pathPhoto);
                                    }
                                    Intent intent = new Intent(context, ImageViewActivity.class);
                                    // NEW_TASK is set because context is used to start the
                                    // activity directly and may not be an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                } catch (Exception ex) {
                                    Utils.errorShows(ex);
                                }
                            });
                        } else {
                            // Estado de Baixar arquivo
                            MivirioServiceGET.startDownloadMaintOrderActivity(maintOrderActivity, context, true);
                        }
                    } else {
                        Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(photoFile);
                    }

                    executedFile.setOnClickListener(null);
                    if ((maintOrderActivity.getExecuted() != null && !maintOrderActivity.getExecuted().isEmpty()) || (maintOrderActivity.getExecutedThumbnail() != null && !maintOrderActivity.getExecutedThumbnail().isEmpty())) {
                        Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(executedFile);
                        String pathExecuted = Utils.directoryActivity(maintOrderActivity) + maintOrderActivity.getExecutedFileName();
                        File fileExecuted = new File(pathExecuted);
                        // If the executed file is missing from the activity directory, the "New"
                        // subfolder is tried, for example directory + "New" + separator + file
                        // name. This happens whether or not needSyncExecuted is set.
                        if ((maintOrderActivity.getNeedSyncExecuted()) && (!fileExecuted.exists())) {
                            pathExecuted = Utils.directoryActivity(maintOrderActivity) + "New" + File.separator + maintOrderActivity.getExecutedFileName();
                        } else if (!fileExecuted.exists()) {
                            pathExecuted = Utils.directoryActivity(maintOrderActivity) + "New" + File.separator + maintOrderActivity.getExecutedFileName();
                        }
                        File auxFileExecuted = new File(pathExecuted);
                        if (Utils.isConnected(context)) {
                            Picasso.get().load(maintOrderActivity.getExecutedThumbnail()).error(R.drawable.ic_action_picture).into(executedFile);
                        }
                        // As with the photo, a missing local file starts a download instead of
                        // opening the file.
                        if (auxFileExecuted.exists()) {
                            this.openFileExecuted(auxFileExecuted);
                        } else {
                            // Estado de Baixar arquivo
                            MivirioServiceGET.startDownloadMaintOrderActivity(maintOrderActivity, context, true);
                        }
                    } else {
                        Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(executedFile);
                    }

                    countParameters = MivirioDao.getCountMaintOrderActivityParameters(DatabaseHelper.getHelper(context), maintOrderActivity);

                    // The button is hidden first and shown only when the activity has at least one
                    // parameter in the local database, with the count in its label.
                    btnParameter.setVisibility(View.GONE);
                    if (countParameters > 0) {
                        btnParameter.setVisibility(View.VISIBLE);
                        btnParameter.setText(String.format(getString(R.string.wert_qtd_parameter), String.valueOf(countParameters)));
                    }
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
        try {
            // The template output is HTML. LinkMovementMethod makes its links respond to taps.
            txtMaintOrderActivityText.setText(Html.fromHtml(Template.convertMaintOrderActivity(this.context, maintOrderActivity)));
            txtMaintOrderActivityText.setMovementMethod(LinkMovementMethod.getInstance());
            txtMaintOrderActivityText.setFocusable(true);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // The calibration count is refreshed only in online mode.
        if (MivirioApplication.isOnline()) {
            updateCalibrationCount();
        }

        swipeRefreshLayoutDetailed.setRefreshing(false);
    }
}
