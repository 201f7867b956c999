package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.ImageViewActivity;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapterMaintOrderActivity;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TabMaintOrderActivityFragment extends Fragment
        implements SearchView.OnQueryTextListener, InterfaceMivirio, ListViewMivirio {


    /**
     * Public and static, so the activity being edited is shared with other classes and outlives
     * any single instance of this fragment.
     */
    public static MaintOrderActivity maintOrderActivity = new MaintOrderActivity();
    static DatabaseHelper databaseHelper;
    Context context;
    /**
     * A single worker thread keeps image resizing off the UI thread and makes the jobs run one
     * after another.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(1);
    private EditText pageMaintOrderActivity;
    private ImageView executedFile;
    private ImageView photoFile;
    private static View view;
    public static RadioButton radioNOK;

    static List<MaintOrderActivity> maintOrderActivities;
    static long countMeasurements = 0;

    private static MaintOrder _maintOrder;
    private SearchView searchView;
    private static MivirioQrCode searchQrcode = null;
    private static MivirioQrCode lastSearchQrcode = null;
    private static Uri nameFile = null;
    private File mediaStorageDir;
    private RecyclerView recyclerActivitiesView;
    private RegisteredDevice deviceRegistration;
    private Button btnCalibration;

    public static RecyclerViewAdapterMaintOrderActivity recyclerAdapterActivities;

    /**
     * Run by threadResize only after the image file is within the size limit.
     */
    interface ResizeCallback {
        void execute();
    }

    public void setPhotosOnline() {

        try {
            // && binds tighter than ||, so this is true when either the full photo or its
            // thumbnail is non-empty. The list view always loads the thumbnail.
            if (maintOrderActivity.getPhoto() != null &&
                    !maintOrderActivity.getPhoto().isEmpty() ||
                    (maintOrderActivity.getPhotoThumbnail() != null &&
                            !maintOrderActivity.getPhotoThumbnail().isEmpty())) {

                Picasso.get().load(maintOrderActivity.getPhotoThumbnail()).
                        error(R.drawable.ic_action_picture).into(photoFile);

                photoFile.setOnClickListener(null);
                photoFile.setOnClickListener(view -> {
                    try {

                        String _url = maintOrderActivity.getPhoto();

                        // The full-size photo is preferred when opening the viewer; the thumbnail
                        // is used only when the photo is null or empty.
                        if (_url == null || _url != null && _url.isEmpty())
                            _url = maintOrderActivity.getPhotoThumbnail();

                        // The viewer opens only with a network connection, because it is always
                        // given a URL here.
                        if (Utils.isConnected(context)
                                && _url != null && !_url.isEmpty()) {

                            // Paths containing "/system" are treated as relative to the registered
                            // device's server, so the server base URL is prepended. Other values
                            // are passed through unchanged.
                            if (deviceRegistration != null && _url.contains("/system"))
                                _url = deviceRegistration.getApplicationDevice().getUrl() +
                                        _url;

                            final Bundle sendBundle = new Bundle();
                            sendBundle.putString("URL_IMAGE", _url);

                            Intent intent = new Intent(context, ImageViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.putExtras(sendBundle);
                            context.startActivity(intent);
                        }

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                });

            } else {
                Picasso.get().load(R.drawable.ic_action_picture)
                        .error(R.drawable.ic_action_picture).into(photoFile);
            }

            if (maintOrderActivity.getExecuted() != null &&
                    !maintOrderActivity.getExecuted().isEmpty() ||
                    (maintOrderActivity.getExecutedThumbnail() != null &&
                            !maintOrderActivity.getExecutedThumbnail().isEmpty())) {

                File fileThumb = null;

                // Without a thumbnail the executed path is used. In both branches an existing
                // local file is loaded from disk, and anything else is loaded as a URL.
                if (TextUtils.isEmpty(maintOrderActivity.getExecutedThumbnail())) {

                    fileThumb = new File(maintOrderActivity.getExecuted());

                    if (fileThumb != null && fileThumb.exists()) {
                        Picasso.get().load(fileThumb).
                                error(R.drawable.ic_action_picture).into(executedFile);

                    } else {
                        Picasso.get().load(maintOrderActivity.getExecuted()).
                                error(R.drawable.ic_action_picture).into(executedFile);
                    }

                } else {

                    fileThumb = new File(maintOrderActivity.getExecutedThumbnail());

                    if (fileThumb != null && fileThumb.exists()) {
                        Picasso.get().load(fileThumb).
                                error(R.drawable.ic_action_picture).into(executedFile);

                    } else {
                        Picasso.get().load(maintOrderActivity.getExecutedThumbnail()).
                                error(R.drawable.ic_action_picture).into(executedFile);
                    }
                }

                executedFile.setOnClickListener(null);
                executedFile.setOnClickListener(view -> {
                    try {

                        String _url = maintOrderActivity.getExecuted();

                        if (_url == null || _url != null && _url.isEmpty())
                            _url = maintOrderActivity.getExecutedThumbnail();

                        if (Utils.isConnected(context)
                                && _url != null && !_url.isEmpty()) {

                            if (deviceRegistration != null && _url.contains("/system"))
                                _url = deviceRegistration.getApplicationDevice().getUrl() +
                                        _url;

                            final Bundle sendBundle = new Bundle();
                            sendBundle.putString("URL_IMAGE", _url);

                            Intent intent = new Intent(context, ImageViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.putExtras(sendBundle);
                            context.startActivity(intent);
                        }

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                });

            } else {
                Picasso.get().load(R.drawable.ic_action_picture).
                        error(R.drawable.ic_action_picture).into(executedFile);
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public void openFileExecuted(File file) {

        Picasso.get().load(file).
                error(R.drawable.ic_action_picture).into(executedFile);

        MivirioLog.i("TabMaintOrderActivityFragment", "O Arquivo existe " + file.getAbsolutePath());

        executedFile.setOnClickListener(null);
        executedFile.setOnClickListener(view -> {

            try {

                final Bundle sendBundle = new Bundle();

                // When connected and a server path exists, the viewer gets a URL. Otherwise it
                // falls back to the local file path under "PATH_IMAGE".
                if (Utils.isConnected(context) &&
                        maintOrderActivity.getExecuted() != null &&
                        !maintOrderActivity.getExecuted().equals("")) {

                    String _url = maintOrderActivity.getExecuted();

                    if (deviceRegistration != null
                            && _url != null && _url.contains("/system"))
                        _url = deviceRegistration.getApplicationDevice().getUrl() +
                                maintOrderActivity.getExecuted();

                    if (_url != null && !_url.isEmpty()) {
                        sendBundle.putString("URL_IMAGE",
                                _url);
                    } else {
                        sendBundle.putString("PATH_IMAGE", file.getAbsolutePath());
                    }


                } else {
                    sendBundle.putString("PATH_IMAGE", file.getAbsolutePath());
                }


                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtras(sendBundle);
                context.startActivity(intent);

            } catch (Exception e) {
                Utils.errorShows(e);
            }
        });
    }

    /**
     * Shrinks the image file in place until it is at most 100 MB, then runs the callback. Returns
     * false if the file was deleted or an error occurred.
     */
    public boolean threadResize(File _file, ResizeCallback callback) {
        try {

            Bitmap bitmap = BitmapFactory.decodeFile(_file.getAbsolutePath());
            Bitmap decodedBitmap = Bitmap.createBitmap(bitmap);

            ExifInterface exifInterface = new ExifInterface(new FileInputStream(_file));
            String orientationDegree = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);

            // 100 * 1024 * 1024 = 104,857,600 bytes, which still fits in an int.
            int MAX_BUFFER_SIZE = 100 * 1024 * 1024; // 100 MB
            long fileSize = _file.length();
            int quality = 70;

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // Each pass re-encodes the bitmap decoded once above, not the previous output, at a
            // quality that falls by 5. From 70 that gives 70, 65, ..., 15, so at most 12 passes
            // before quality reaches 10 and the loop stops. Files already within the limit skip
            // the loop entirely.
            while (fileSize > MAX_BUFFER_SIZE && quality > 10) {
                outputStream.reset();

                decodedBitmap.compress(Bitmap.CompressFormat.JPEG,
                        quality, outputStream);

                _file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(_file);
                fileOutputStream.write(outputStream.toByteArray());
                fileOutputStream.close();

                // Bitmap.compress writes no EXIF data, so the orientation read from the original
                // file is written back after each rewrite. Without it, the image would be shown
                // unrotated.
                ExifInterface newOrientationDegree = new ExifInterface(_file.getAbsolutePath());
                newOrientationDegree.setAttribute(ExifInterface.TAG_ORIENTATION, orientationDegree);
                newOrientationDegree.saveAttributes();

                long afterCompresfileSize = _file.length();
                quality -= 5;

                fileSize = afterCompresfileSize;
            }

            // Still over the limit after the lowest quality, so the image is discarded and the
            // callback is never run. This method runs on the executor thread, so the toast has to
            // be posted to the UI thread.
            if (fileSize > MAX_BUFFER_SIZE) {

                ((Activity) context).runOnUiThread(() ->
                        Toast.makeText(context,
                                R.string.wert_msg_not_compact_image,
                                Toast.LENGTH_LONG).show()
                );
                _file.delete();

                return false;

            } else {
                // The callback runs only when the file fits the limit. Any exception while
                // decoding or writing returns false without calling it.
                callback.execute();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void afterResize() {

        maintOrderActivity.setExecuted(mediaStorageDir.getAbsolutePath());
        // Any file that reaches here is at most 104,857,600 bytes, because larger ones are deleted
        // during the resize, so the cast to int keeps the value.
        maintOrderActivity.setExecutedFileSize((int) (mediaStorageDir.length()));
        maintOrderActivity.setExecutedContentType("image/png");
        maintOrderActivity.setExecutedFileName(mediaStorageDir.getName());
        // Clearing the thumbnail makes setPhotosOnline fall back to the executed path, so the new
        // local file is what gets displayed.
        maintOrderActivity.setExecutedThumbnail(null);
        maintOrderActivity.setNeedSyncExecuted(true);

        // Online, the upload goes out at once. Otherwise the change is first stored in the local
        // database with the sync flag set, and an upload is tried only if a network is available.
        if(MivirioApplication.isOnline())
            uploadFileActivity(maintOrderActivity);
        else {
            try {
                databaseHelper.getMaintOrderActivityDao().update(maintOrderActivity);

                if(Utils.isConnected(context))
                    uploadFileActivity(maintOrderActivity);

            } catch (SQLException e) {
                Utils.errorShows(e);
            }
        }
    }

    public void prepareListDataOffline() {

        enableFields(true);

        // An absent search view means no text filter. The QR code from the last scan, if any,
        // narrows the list further.
        String _filter = (searchView != null) ? searchView.getQuery().toString() : "";
        MivirioQrCode _searchQrCode = (searchQrcode == null) ? null : searchQrcode;

        maintOrderActivities = MivirioDao.getListMaintOrderActivitiesByMaintOrder(
                DatabaseHelper.getHelper(context),
                _maintOrder,
                _filter,
                _searchQrCode);

        // A new adapter is built on every call and also published through the static field, so
        // other classes use the current list.
        recyclerAdapterActivities = new RecyclerViewAdapterMaintOrderActivity(maintOrderActivities,
                context, this);
        recyclerActivitiesView.setAdapter(recyclerAdapterActivities);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.gc();

        if (requestCode == 1233 &&
                resultCode == Activity.RESULT_OK) {


            // Cleared first, so that a capture whose Uri cannot be resolved to an existing file
            // starts no resize.
            mediaStorageDir = null;

            if(nameFile != null) {

                String nameImage;
                nameImage = FileUtils.getPath(getActivity().getApplicationContext(), nameFile);

                MivirioLog.i("TabMaintOrderActivityFragment", "nameImage: " + nameImage);

                if(nameImage != null)
                    mediaStorageDir = new File(nameImage);

                if(mediaStorageDir != null && mediaStorageDir.exists()) {

                    MivirioLog.i("TabMaintOrderActivityFragment", "CRIOU O ARQUIVO: " + nameImage);

                    // afterResize touches views, so it is posted to the UI thread.
                    // openFileExecuted is called directly from the executor thread.
                    ResizeCallback resizeCallback = () -> {
                        ((Activity) context).runOnUiThread(()->afterResize());
                        openFileExecuted(mediaStorageDir);
                    };

                    // Resizing runs off the UI thread. The executor has one thread, so several
                    // captured images are handled one at a time, in order.
                    Runnable command = () -> threadResize(mediaStorageDir,
                            resizeCallback);
                    executorService.execute(command);
                }


            }

        }else if (requestCode == 40 && resultCode == Activity.RESULT_OK) {

            MaintOrderFragment.setAvoidPunchListFragmentOpened(true);

            // A confirmed punch list always marks the activity as NOK, both on screen and in the
            // model, before the extras are copied.
            radioNOK.setChecked(true);
            maintOrderActivity.setStatusId(MaintOrderActivityStatus.NOK);


            if (MivirioApplication.isOnline()) {

                if (data != null) {
                    if ((data.getStringExtra("punch_list_description") != null))
                        maintOrderActivity.setPunchListDescription(data.getStringExtra("punch_list_description"));

                    // 0 and -1 are the "not sent" defaults for these extras, so a missing extra
                    // never overwrites a stored value. The boxed values are never null, because
                    // getIntExtra and getFloatExtra return primitives.
                    Float _predictedTime = data.getFloatExtra("predicted_time", -1f);
                    if (_predictedTime != null && _predictedTime != -1f)
                        maintOrderActivity.setPredictedTime(_predictedTime);


                    Integer _maintPunchListCategoryId =
                            data.getIntExtra("maint_punch_list_category_id", 0);

                    if (_maintPunchListCategoryId != null && _maintPunchListCategoryId != 0)
                        maintOrderActivity.setMaintPunchListCategoryId(_maintPunchListCategoryId);

                    Integer _maintPunchListSpecialtyId =
                            data.getIntExtra("maint_punch_list_specialty_id", 0);

                    if (_maintPunchListSpecialtyId != null && _maintPunchListSpecialtyId != 0)
                        maintOrderActivity.setMaintPunchListSpecialtyId(_maintPunchListSpecialtyId);

                    Integer _assetId =
                            data.getIntExtra("asset_id", 0);

                    if (_assetId != null && _assetId != 0)
                        maintOrderActivity.setAssetId(String.valueOf(_assetId));

                    Integer _vehicleId =
                            data.getIntExtra("vehicle_id", 0);

                    if (_vehicleId != null && _vehicleId != 0)
                        maintOrderActivity.setVehicleId(String.valueOf(_vehicleId));

                    Integer _assemblyId =
                            data.getIntExtra("assembly_id", 0);

                    if (_assemblyId != null && _assemblyId != 0)
                        maintOrderActivity.setAssemblyId(String.valueOf(_assemblyId));


                    Integer _assetPartId =
                            data.getIntExtra("asset_part_id", 0);

                    if (_assetPartId != null && _assetPartId != 0)
                        maintOrderActivity.setAssetPartId(String.valueOf(_assetPartId));


                    Integer _assetPartChildId =
                            data.getIntExtra("asset_part_child_id", 0);

                    if (_assetPartChildId != null && _assetPartChildId != 0)
                        maintOrderActivity.setAssetPartChildId(String.valueOf(_assetPartChildId));


                    Integer _componentId =
                            data.getIntExtra("component_id", 0);

                    if (_componentId != null && _componentId != 0)
                        maintOrderActivity.setComponentId(String.valueOf(_componentId));
                }
            } else {

                //Temos que verificar se esta atividade já esta na lista de
                //atividades sendo o caso primeiro procuramos a atividade no banco
                maintOrderActivity = MivirioDao.getMaintOrderActivityById(
                        databaseHelper,
                        maintOrderActivity);
            }

            saveMaintOrderActivity();

        }else if (requestCode == 40 && resultCode == Activity.RESULT_CANCELED) {

            MaintOrderFragment.setAvoidPunchListFragmentOpened(true);
            checkOnlineMode();

        }else if (requestCode == 121 && resultCode == Activity.RESULT_OK) {

            MaintOrderFragment.setAvoidPunchListFragmentOpened(true);

            if (MivirioApplication.isOnline()) {

                if (data != null) {

                    Integer _assetId =
                            data.getIntExtra("asset_id", 0);

                    if (_assetId != null && _assetId != 0)
                        maintOrderActivity.setAssetId(String.valueOf(_assetId));

                    Integer _vehicleId =
                            data.getIntExtra("vehicle_id", 0);

                    if (_vehicleId != null && _vehicleId != 0)
                        maintOrderActivity.setVehicleId(String.valueOf(_vehicleId));

                    Integer _assemblyId =
                            data.getIntExtra("assembly_id", 0);

                    if (_assemblyId != null && _assemblyId != 0)
                        maintOrderActivity.setAssemblyId(String.valueOf(_assemblyId));

                    Integer _assetPartId =
                            data.getIntExtra("asset_part_id", 0);

                    if (_assetPartId != null && _assetPartId != 0)
                        maintOrderActivity.setAssetPartId(String.valueOf(_assetPartId));

                    Integer _assetPartChildId =
                            data.getIntExtra("asset_part_child_id", 0);

                    if (_assetPartChildId != null && _assetPartChildId != 0)
                        maintOrderActivity.setAssetPartChildId(String.valueOf(_assetPartChildId));


                    Integer _componentId =
                            data.getIntExtra("component_id", 0);

                    if (_componentId != null && _componentId != 0)
                        maintOrderActivity.setComponentId(String.valueOf(_componentId));

                    String _responsibleUserObservations =
                            data.getStringExtra("observations");

                    // Observations are copied only when non-empty, so an empty result leaves the
                    // existing text untouched.
                    if (!TextUtils.isEmpty(_responsibleUserObservations))
                        maintOrderActivity.setObservations(_responsibleUserObservations);


                }
            }

            saveMaintOrderActivity();

        }else if (requestCode == 121 && resultCode == Activity.RESULT_CANCELED) {
            checkOnlineMode();
        }else if (requestCode == 77 && resultCode == Activity.RESULT_OK) {

            // After returning with a successful result the page field stops taking focus.
            pageMaintOrderActivity.setFocusable(false);

            if (!MivirioApplication.isOnline()) {

                //Temos que verificar se esta atividade já esta na lista de
                //atividades sendo o caso primeiro procuramos a atividade no banco
                maintOrderActivity = MivirioDao.getMaintOrderActivityById(
                        databaseHelper,
                        maintOrderActivity);
            }


        }else if (requestCode == 41
                && resultCode == Activity.RESULT_OK) {

            if (MivirioApplication.isOnline()) {
                saveMaintOrderActivity();
            }else {

                if(_maintOrder != null)
                    MaintOrderFragment.setTitle(_maintOrder);

                //Temos que verificar se esta atividade já esta na lista de
                //atividades sendo o caso primeiro procuramos a atividade no banco
                maintOrderActivity = MivirioDao.getMaintOrderActivityById(
                        databaseHelper,
                        maintOrderActivity);

                saveMaintOrderActivity();
            }


        }else if (requestCode == 41
                && resultCode == Activity.RESULT_CANCELED) {

            if(_maintOrder != null)
                MaintOrderFragment.setTitle(_maintOrder);

            checkOnlineMode();

        }else if (requestCode == 93) {
            // Any result for this request reloads the online list, whatever the result code.
            prepareListDataOnline();
        }

        /*
         * Prepara o resultado da leitura
         */
        IntentResult result = IntentIntegrator.parseActivityResult(
                requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                MivirioLog.d("TabMaintOrderActivityFragment", "Scanned");
                getQrCode(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void updateCalibrationCount() {

        if(maintOrderActivity == null)
            return;

        // The button is shown only when the activity has measurements, as "completed of total".
        // The total is also cached in the static counter.
        if(maintOrderActivity.getMaintOrderActivityMeasurementsCount() > 0) {

            countMeasurements = maintOrderActivity.getMaintOrderActivityMeasurementsCount();
            btnCalibration.setVisibility(View.VISIBLE);

            btnCalibration.setText(String.format(getString(R.string.wert_calibration_count),
                    String.valueOf(maintOrderActivity.getMaintOrderActivityMeasurementsCompletedCount()),
                    String.valueOf(countMeasurements)
            ));

        } else {
            btnCalibration.setVisibility(View.GONE);
        }
    }

    public void getQrCode(String json) {
        try {
            // Invalid JSON throws here and only shows a toast. In that case the previous search
            // code and the list are left as they were.
            searchQrcode = new Gson().fromJson(json, MivirioQrCode.class);
            lastSearchQrcode = searchQrcode;
            MivirioLog.i("QRCode: ", json);

            // A new QR search starts again from the first page before the list is reloaded.
            MaintOrderFragment.resetPagination();

            checkOnlineMode(true);

        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
        }
    }

}
