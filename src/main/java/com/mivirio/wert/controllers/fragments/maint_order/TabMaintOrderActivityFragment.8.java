package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.fragments.maint_req.NewMaintReqFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapterMaintOrderActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for the activities of one maintenance order. Most state lives in static fields, so every
 * instance, and the adapter and dialogs that reach them, share one current activity, one set of
 * radio buttons and one pair of refresh layouts.
 */
public class TabMaintOrderActivityFragment extends Fragment
    implements SearchView.OnQueryTextListener, InterfaceMivirio, ListViewMivirio {

  public static TabMaintOrderActivityFragment fragment;
  public static SwipeRefreshLayout swipeRefreshLayoutDetailed;
  public static SwipeRefreshLayout swipeRefreshLayoutList;
  public static MaintOrderActivity maintOrderActivity = new MaintOrderActivity();
  public static RadioButton radioNOK, radioOK;
  public static MaintPunchList maintPunchListNOK;
  public static RecyclerViewAdapterMaintOrderActivity recyclerAdapterActivities;
  public static RadioGroup radioGroupList;
  static long countMaintOrderActivities = 0;
  static DatabaseHelper databaseHelper;
  private static SessionUser sessionUser;
  private static MaintOrder _maintOrder;
  private static RadioGroup radioGroupMaintOrderActivity;
  private static MaintReq maintReqNOK;
  public Integer areaId;
  Context context;
  public boolean needSave = false;

  AlertDialog.Builder builder;
  private EditText editActivityMaterialQtdUsed;
  private ProgressDialog dialog;
  private RadioButton radioTRO, radioNRE, radioNA;
  private boolean changePage = false;
  private boolean backPage = false;

  /**
   * Uploads the activity's executed photo. Returns quietly, showing no dialog, when the activity
   * has no executed path or the file is gone. The client signs in again first, and the upload is
   * only queued once sign-in reports success.
   */
  public void uploadFileActivity(final MaintOrderActivity _maintOrderActivity) {
    File file;

    try {
      if (_maintOrderActivity.getExecuted() == null) {
        MivirioLog.i("TabMaintOrderActivityFragment", "Não achou o arquivo da atividade... " + _maintOrderActivity.toString());
        return;
      }

      file = new File(_maintOrderActivity.getExecuted());
      if (!file.exists()) {
        MivirioLog.i("TabMaintOrderActivityFragment", "Arquivo " + file.getAbsolutePath() + " não existe");
        return;
      }

      final Dialog dialog =
          ProgressDialog.show(
              context,
              context.getString(R.string.wert_wait),
              context.getString(R.string.wert_sending_data),
              true);

      MivirioClient.getInstance()
          .setRequestLogin(sessionUser, false);
      MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
        @Override
        public void onResponse(Boolean isLogged) {
          if (!isLogged) return;

          // The stored content type becomes the part's media type, and the file travels in the
          // multipart field "executed".
          RequestBody requestFile = RequestBody.create(MediaType.parse(_maintOrderActivity.getExecutedContentType()), file);

          MultipartBody.Part photo =
              MultipartBody.Part.createFormData("executed", file.getName(), requestFile);

          Call<GenericResponsePostNew<MaintOrderActivity>> call;

          // The second argument is true when the device is offline.
          call = MivirioClient.getSynchronizeServiceFilePost().uploadExecutedActivity(_maintOrderActivity.getId(), !MivirioApplication.isOnline(), MivirioClient.token, photo);

          call.enqueue(
              new Callback<GenericResponsePostNew<MaintOrderActivity>>() {
                @Override
                public void onResponse(
                    Call<GenericResponsePostNew<MaintOrderActivity>> call,
                    Response<GenericResponsePostNew<MaintOrderActivity>> response) {
                  Utils.dialogDismiss(dialog);
                  if (response.isSuccessful()) {
                    // The server reports success as the string "true", not as a boolean.
                    if ("true".equals(response.body().getMeta().getSuccess())) {
                      MaintOrderActivity _maintOrderActivityServer = response.body().getData();

                      // The server's file fields go onto the shared static maintOrderActivity, not
                      // onto the argument, before the data is sent.
                      maintOrderActivity.setExecuted(_maintOrderActivityServer.getExecuted());
                      maintOrderActivity.setExecutedContentType(_maintOrderActivityServer.getExecutedContentType());
                      maintOrderActivity.setExecutedFileName(_maintOrderActivityServer.getExecutedFileName());
                      maintOrderActivity.setExecutedFileSize(_maintOrderActivityServer.getExecutedFileSize());
                      maintOrderActivity.setExecutedThumbnail(_maintOrderActivityServer.getExecutedThumbnail());
                      sendData();
                      setPhotosOnline();
                    } else {
                      Utils.createDialog(
                          context,
                          context.getString(R.string.wert_error),
                          Utils.getMetaErrors(MivirioApplication.getContext(), response.body().getErrors()),
                          context.getString(R.string.wert_ok),
                          null);
                    }
                  } else {
                    HTTPResponse errorResponse =
                        new HTTPResponse(
                            response.code(), response.isSuccessful(), response.message());
                    Utils.alertErrors(
                        context,
                        Utils.getRetrofitError(
                            errorResponse, "maint_order_activities", context));
                  }
                }

                @Override
                public void onFailure(
                    Call<GenericResponsePostNew<MaintOrderActivity>> call, Throwable t) {
                  Utils.dialogDismiss(dialog);
                  // Code 1 marks a transport failure, where there is no HTTP status.
                  HTTPResponse errorResponse = new HTTPResponse(1, false, t.getMessage());
                  Utils.alertErrors(
                      context,
                      Utils.getRetrofitError(errorResponse, "maint_order_activities", context));
                }
              });
        }

        @Override
        public void onFailure(HTTPResponse error) {
          Utils.dialogDismiss(dialog);
          Utils.alertErrors(
              context,
              Utils.getRetrofitError(error, "maint_order_activities", context));
        }
      });

    } catch (Exception e) {
      Utils.errorShows(e);
    }
  }

  /**
   * changePage is set before saving so that the save path can tell this save is meant to move on.
   */
  private void nextMaintOrderActivity() {
    changePage = true;
    saveMaintOrderActivity();
  }

  /**
   * Offline: step back one page, never below 0, then reload from the local database even when the
   * index did not move. Online: if the target page still has to be fetched, fetch it and run this
   * method again from the callback. Otherwise step back only if that stays at 0 or above.
   */
  private void previousMaintOrderActivity() {
    changePage = true;
    backPage = true;
    if (!MivirioApplication.isOnline()) {
      if (MaintOrderFragment.getCurrentPageMaintOrderActivity() - 1 >= 0) {
        MaintOrderFragment.setCurrentPageMaintOrderActivity(
            MaintOrderFragment.getCurrentPageMaintOrderActivity() - 1);
      }
      prepareListDataLocal();
      return;
    }
    if (MaintOrderFragment.verifyActivityPagination(
        MaintOrderFragment.getCurrentPageMaintOrderActivity() - 1)) {
      MaintOrderFragment.getMaintOrderActivities(
          getFilter(), () -> previousMaintOrderActivity(), false, false);
    } else {
      if (MaintOrderFragment.getCurrentPageMaintOrderActivity() - 1 >= 0) {
        MaintOrderFragment.setCurrentPageMaintOrderActivity(
            MaintOrderFragment.getCurrentPageMaintOrderActivity() - 1);
        checkOnlineMode();
      }
    }
  }

  /**
   * Offline: advance only while page + 1 < count, so with 5 activities page 4 stays at 4. Online:
   * fetch first if the next page is not loaded yet. On the last page (count == page + 1) the view
   * is refreshed without moving, and past it nothing happens.
   */
  private void nextPage() {
    if (!MivirioApplication.isOnline()) {
      if (countMaintOrderActivities
          > (MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1)) {
        MaintOrderFragment.setCurrentPageMaintOrderActivity(
            MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1);
      }
      prepareListDataLocal();
      return;
    }
    if (MaintOrderFragment.verifyActivityPagination(
        MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1)) {
      MaintOrderFragment.getMaintOrderActivities(
          getFilter(), () -> nextPage(), false, true);
    } else {
      if (countMaintOrderActivities
          > (MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1)) {
        MaintOrderFragment.setCurrentPageMaintOrderActivity(
            MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1);
        checkOnlineMode();
      } else if (countMaintOrderActivities
          == (MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1)) {
        checkOnlineMode();
      }
    }
  }

  /**
   * Runs when a radio in the list row changes. The photo check applies only to activities with a
   * mandatory photo and no NOK answer. Otherwise NOK opens the punch list and any other answer
   * only reconfigures the buttons.
   */
  public void validateMandatoryPhotoList(RadioGroup radioGroup) {
    // This local radioNOK belongs to the list row and hides the static field of the same name.
    RadioButton radioNOK = radioGroup.findViewById(R.id.list_item_radio_nok);

    if (maintOrderActivity != null
        && maintOrderActivity.isMandatoryPhoto()
        && !radioNOK.isChecked()) {

      if (MivirioApplication.isOnline()) {

        final ProgressDialog dialog =
            ProgressDialog.show(
                context,
                context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data),
                true);

        Map<String, String> queryParams = new HashMap<>();

        // The filter matches this activity only while its executed_file_name is NULL. An empty
        // result therefore means the server already holds the photo.
        ArrayList orFilter = new ArrayList<>();
        orFilter.add(
            MivirioClient.getFilterOR(
                "maint_order_activities.id = " + maintOrderActivity.getId()
                    + " AND maint_order_activities.executed_file_name IS NULL",
                "",
                "",
                ""));

        queryParams.put("filter", MivirioClient.getJSON(orFilter));
        queryParams.put("lang", String.valueOf(Utils.getLocaleDevice()));
        queryParams.put("limit", String.valueOf(1));

        MivirioClient.getInstance()
            .getMaintOrderActivity(
                queryParams,
                new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {

                  @Override
                  public void onResponse(GenericResponseGet<MaintOrderActivity> response) {
                    dialog.dismiss();
                    swipeRefreshLayoutDetailed.setRefreshing(false);
                    swipeRefreshLayoutList.setRefreshing(false);
                    if (response == null || response.getData().size() <= 0) {
                      // radioNOK was unchecked when the request started, so this branch is taken
                      // only if it got checked while the request was running.
                      if (radioNOK.isChecked()) {
                        openPunchListActivity(maintOrderActivity, radioNOK);
                      } else {
                        // The class name selects the static detail button, not the list row's.
                        TabMaintOrderActivityFragment.radioNOK.setChecked(false);
                        radioOK.setChecked(true);
                        maintOrderActivity.setStatusId(MaintOrderActivityStatus.OK);
                        saveMaintOrderActivity();
                      }
                    } else {
                      // The adapter is told to ignore the check change caused by clearing the
                      // group, so that clearing does not trigger another validation.
                      recyclerAdapterActivities.preventCheckedChange = true;
                      radioGroup.clearCheck();
                      Toast.makeText(
                              context,
                              context.getString(R.string.wert_mandatory_executed_photo),
                              Toast.LENGTH_SHORT)
                          .show();
                    }
                  }

                  @Override
                  public void onFailure(HTTPResponse error) {
                    dialog.dismiss();
                    Utils.alertErrors(
                        context,
                        Utils.getRetrofitError(error, "maint_order_activities", context));
                    swipeRefreshLayoutDetailed.setRefreshing(false);
                    swipeRefreshLayoutList.setRefreshing(false);
                  }
                });
      } else {

        // Offline, only the local executed path can show that a photo was taken.
        if (!TextUtils.isEmpty(maintOrderActivity.getExecuted())) return;

        Toast.makeText(
                context, context.getString(R.string.wert_mandatory_executed_photo), Toast.LENGTH_SHORT)
            .show();
        radioGroup.clearCheck();
      }

    } else {
      if (radioNOK.isChecked()) {
        openPunchListActivity(maintOrderActivity, radioNOK);
      } else {
        configButtons();
      }
    }
  }

  /**
   * Server-side photo check for the detail view. With no photo on the server it clears both the
   * detail group and, if shown, the list group, so neither keeps an answer.
   */
  private void validateMandatoryPhotoOnline() {

    MivirioLog.i(
        "TabMaintOrderActivityFragment",
        "validando foto online e sequencia");

    if (maintOrderActivity != null
        && maintOrderActivity.isMandatoryPhoto()
        && !radioNOK.isChecked()) {

      final ProgressDialog dialog =
          ProgressDialog.show(
              context,
              context.getString(R.string.wert_wait),
              context.getString(R.string.wert_sending_data),
              true);

      Map<String, String> queryParams = new HashMap<>();

      ArrayList orFilter = new ArrayList<>();
      orFilter.add(
          MivirioClient.getFilterOR(
              "maint_order_activities.id = " + maintOrderActivity.getId()
                  + " AND maint_order_activities.executed_file_name IS NULL",
              "",
              "",
              ""));

      queryParams.put("filter", MivirioClient.getJSON(orFilter));
      queryParams.put("lang", String.valueOf(Utils.getLocaleDevice()));
      queryParams.put("limit", String.valueOf(1));

      MivirioClient.getInstance()
          .getMaintOrderActivity(
              queryParams,
              new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {

                @Override
                public void onResponse(GenericResponseGet<MaintOrderActivity> response) {
                  dialog.dismiss();
                  swipeRefreshLayoutDetailed.setRefreshing(false);
                  swipeRefreshLayoutList.setRefreshing(false);
                  if (response == null || response.getData().size() <= 0) {
                    configButtons();
                  } else {
                    radioGroupMaintOrderActivity.clearCheck();
                    if (radioGroupList != null) {
                      radioGroupList.clearCheck();
                    }
                    Toast.makeText(
                            context,
                            context.getString(R.string.wert_mandatory_executed_photo),
                            Toast.LENGTH_SHORT)
                        .show();
                  }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                  dialog.dismiss();
                  Utils.alertErrors(
                      context, Utils.getRetrofitError(error, "maint_order_activities", context));
                  swipeRefreshLayoutDetailed.setRefreshing(false);
                  swipeRefreshLayoutList.setRefreshing(false);
                }
              });
    } else {
      configButtons();
    }
  }

  /**
   * Local check only. Returns false and shows a toast when a mandatory photo has no local executed
   * path. Returns true otherwise, also when there is no current activity.
   */
  private boolean validateMandatoryPhotoActivity() {
    if (maintOrderActivity != null
        && maintOrderActivity.isMandatoryPhoto()
        && !radioNOK.isChecked()) {

      if (!TextUtils.isEmpty(maintOrderActivity.getExecuted())) return true;

      Toast.makeText(
              context, context.getString(R.string.wert_mandatory_executed_photo), Toast.LENGTH_SHORT)
          .show();
      return false;
    }
    return true;
  }

  /**
   * needSave follows the same flag, so disabling the fields also marks that there is nothing to
   * save.
   */
  private void enableFields(boolean enable) {
    needSave = enable;
    radioOK.setEnabled(enable);
    radioNOK.setEnabled(enable);
    radioNA.setEnabled(enable);
    radioNRE.setEnabled(enable);
    radioTRO.setEnabled(enable);
    editActivityMaterialQtdUsed.setEnabled(enable);
  }

  private void uncheckRadios() {
    radioOK.setChecked(false);
    radioNOK.setChecked(false);
    radioNA.setChecked(false);
    radioNRE.setChecked(false);
    radioTRO.setChecked(false);
  }

  public RadioButton getRadioNOK() {
    return radioNOK;
  }

  public void setRadioNOK(RadioButton radioNOK) {
    TabMaintOrderActivityFragment.radioNOK = radioNOK;
  }

  public void setRadioOK(RadioButton radioOK) {
    TabMaintOrderActivityFragment.radioOK = radioOK;
  }

  /**
   * Handles a NOK answer. Does nothing when the activity is null or already NOK. If a punch list
   * or request is already recorded, it only re-checks NOK.
   */
  public void openPunchListActivity(MaintOrderActivity maintOrderActivity, RadioButton radioNOK) {
    if (maintOrderActivity == null
        || maintOrderActivity.getStatusId() == MaintOrderActivityStatus.NOK) return;

    if (maintPunchListNOK != null || maintReqNOK != null) {
      radioNOK.setChecked(true);
      return;
    }

    try {
      // The area-specific setting wins. Only when it is absent is the global one read. Any value
      // other than "MaintReq", or no setting at all, opens a punch list. Example: area "MaintReq"
      // gives a request, and no area setting with no global setting gives a punch list.
      Setting setting =
          MivirioDao.getSettingByKey(
              databaseHelper,
              Setting.MAINT_ORDER_ACTIVITY_NOT_OK_SHOULD_GENERATE_WHAT,
              areaId);
      boolean willOpenPunchList = setting != null;
      if (willOpenPunchList) {
        // A setting with a null value throws here and ends in the catch below.
        willOpenPunchList = !(setting.getSettingValue().equals("MaintReq"));
      } else {
        setting =
            MivirioDao.getSettingByKey(
                databaseHelper, Setting.MAINT_ORDER_ACTIVITY_NOT_OK_SHOULD_GENERATE_WHAT);

        willOpenPunchList = setting == null || !(setting.getSettingValue().equals("MaintReq"));
      }

      MivirioLog.i("TabMaintOrderActivityFragment",
          "radioNOK.isChecked() - 4 " + (willOpenPunchList));

      if (willOpenPunchList) {
        // The avoid flag suppresses the punch list exactly once. It is reset and the data reloaded
        // instead.
        if (!MaintOrderFragment.getAvoidPunchListFragmentOpened()) {
          FragmentManager mFragmentManager = getFragmentManager();
          FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
          TabMaintPunchListNewFragment frag = new TabMaintPunchListNewFragment();
          frag.setMaintOrderActivity(maintOrderActivity);
          frag.setMaintOrder(_maintOrder);
          frag.isSaveMaintOrderActivity(true);
          frag.tabMaintOrderActivityFragment(this);
          // Request code 40 marks results from the punch list. 41 marks those from the request and
          // 121 those from the logic tree.
          frag.setTargetFragment(this, 40);
          mFragmentTransaction
              .add(R.id.fragment_frame_layout_maint_order_activity_main, frag)
              .addToBackStack("TabMaintOrderActivityFragment")
              .commit();
        } else {
          MaintOrderFragment.setAvoidPunchListFragmentOpened(false);
          prepareMaintOrderActivityData();
        }
      } else {
        PermissionUserGroupDevice newSSPermission = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_SS);

        // Without a NEW_SS permission row the user only gets an alert, and no request screen
        // opens.
        if (newSSPermission == null) {
          builder.setTitle(context.getString(R.string.wert_alert));
          builder.setMessage(context.getString(R.string.wert_use_not_allowed_register_request));
          builder.setPositiveButton(context.getString(R.string.wert_ok), null);
          builder.setCancelable(true);
          builder.create().show();
        } else {

          FragmentManager mFragmentManager = getFragmentManager();
          FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
          NewMaintReqFragment frag = new NewMaintReqFragment();
          frag.setMaintOrderActivity(maintOrderActivity);
          frag.setMaintOrder(_maintOrder);
          frag.isSaveMaintOrderActivity(true);
          frag.setTargetFragment(this, 41);
          mFragmentTransaction
              .add(R.id.fragment_frame_layout_maint_order_activity_main, frag)
              .addToBackStack("TabMaintOrderActivityFragment")
              .commit();
        }
      }
    } catch (Exception e) {
      Utils.errorShows(e);
    }
  }

  /**
   * Handles a TRO answer. A null activity, or one already OK, only gets TRO re-checked. Offline
   * nothing opens, and the logic tree screen is shown only online.
   */
  public void openInformAssemblyComponentActivity(
      MaintOrderActivity maintOrderActivity, RadioButton radioTRO) {
    if (maintOrderActivity == null
        || (maintOrderActivity.getStatusId() != null
            && maintOrderActivity.getStatusId().equals(MaintOrderActivityStatus.OK))) {
      radioTRO.setChecked(true);
      return;
    }

    if (!MivirioApplication.isOnline()) return;

    FragmentManager mFragmentManager = getFragmentManager();
    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
    TabLogicTreeStructureNewFragment frag = new TabLogicTreeStructureNewFragment();
    frag.tabMaintOrderActivityFragment(this);
    frag.setMaintOrderActivity(maintOrderActivity);
    frag.setMaintOrder(_maintOrder);
    frag.setTargetFragment(this, 121);
    mFragmentTransaction
        .add(R.id.fragment_frame_layout_maint_order_activity_main, frag)
        .addToBackStack("TabMaintOrderActivityFragment")
        .commit();
    // The activity data reloads right after the commit. Fragment transactions commit
    // asynchronously, so this runs before the new screen appears.
    prepareMaintOrderActivityData();
  }
}
