/*
 * Shows the documents attached to a maintenance order, to an asset or to no record, and lets the
 * user add one from the camera or a file picker with a required description. Callers pick the
 * target with setMaintOrder, setAsset or setDocument before the view is built. onCreateView then
 * binds the widgets in setFields and hands off to checkOnlineMode. In online mode the list is
 * paged from the server and new files are uploaded at once; in offline mode it is read from the
 * local database and new files are stored for a later sync. Most state is held in static fields,
 * so the target record, page counters and adapters are shared across instances of the fragment.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentDownload;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.expandable.DocumentsModelsAdapter;
import com.mivirio.wert.views.recyclers.expandable.DocumentsOfflineAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabDocumentMaintOrderFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    /**
     * The last Document built by saveDocument. uploadFile reads its model id, path and content
     * type, so an upload only makes sense right after saveDocument has filled it.
     */
    Document document = new Document();
    Context context;

    /**
     * The list the offline adapter shows. updateGridView refills this same list in place, and each
     * target setter empties it.
     */
    static List<Document> documents = new ArrayList<>();

    static private RecyclerView recyclerView;

    /**
     * Set to true when the file came from the picker and false when it came from the camera.
     * saveDocument uses it to choose how the content type is found.
     */
    public static boolean isAttach = false;
    private ImageView attachImage;
    private ImageView attachFile;
    public static TextView fileName;
    /**
     * Plain file Uri of the camera's target file. It is set before the camera starts and read back
     * in onActivityResult to find the path.
     */
    private static Uri nameFile;
    /**
     * The captured or picked file waiting to be saved. The save button acts only when it is
     * non-null and exists on disk, and it is reset to null after each successful save.
     */
    private File mediaStorageDir;
    private EditText descriptionFile;
    private static LinearLayout linearLayoutAttach;
    private Button btnNewDocument;

    static DatabaseHelper databaseHelper;
    private ProgressDialog dialog;
    private static SessionUser sessionUser;
    /**
     * One of "Document", "MaintOrder" or "Asset". It decides the photo folder, whether a new
     * document is linked to a record, and which table the local query reads.
     */
    private static String modelName = "Document";
    /**
     * Server id and mobile id of the linked record. Both are null in "Document" mode, and
     * uploadFile declines to send when the model id is null.
     */
    private static Integer modelId, modelIdMobile;

    private static DocumentsModelsAdapter adapter;
    private static DocumentsOfflineAdapter adapterOffline;

    private static LinearLayoutManager linearLayoutManager;

    private static EndlessRecyclerViewScrollListener scrollListener;
    private static RecyclerItemClickListener onlineItemListener;
    /**
     * Server rows behind the online adapter. A fresh load replaces the list and a scroll load
     * appends to it, so click positions index straight into it.
     */
    private static List<DocumentModel> documentModels;

    private static TextView txtFooter;
    private static Asset _asset;
    private static MaintOrder _maintOrder;
    private static String TAG = TabDocumentMaintOrderFragment.class.getSimpleName();
    /**
     * True between onStart and onStop. The one-second polling in refreshList and saveRefreshList
     * gives up once this turns false.
     */
    static boolean activeFragment = false;
    /**
     * Current server page, counted from 1. getData resets it to 1 unless it is loading more,
     * onLoadMore increments it, and getFilter sends it.
     */
    private static int page = 1;
    public static String _areaUsers;
    /**
     * Page count from the last server response. onLoadMore stops asking for more once page reaches
     * it.
     */
    private static int totalPages = 0;

    /**
     * When true, setFields hides the attach footer. It is static, so setApproval must run before
     * the view is created for it to take effect.
     */
    private static boolean isApproval;

    public void setApproval(boolean approval) {
        isApproval = approval;
    }

    static SwipeRefreshLayout swipeRefreshLayout;
    private static View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Targets a maintenance order and empties the cached local list. _asset is left as it was, but
     * getFilter checks _maintOrder first, so the order wins. Any exception, for example a null
     * order, is shown through Utils.errorShows and leaves the earlier target partly replaced.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        try {
            documents.clear();
            _maintOrder = maintOrder;
            modelId = maintOrder.getId();
            modelIdMobile = maintOrder.getIdMobile();
            modelName = "MaintOrder";
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Targets an asset and drops any maintenance order. The asset's server id is used as both the
     * model id and the mobile id.
     */
    public void setAsset(Asset asset) {
        try {
            documents.clear();
            _asset = asset;
            _maintOrder = null;
            modelId = asset.getId();
            modelIdMobile = asset.getId();
            modelName = "Asset";
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Switches to unlinked documents by clearing the asset and both ids and setting modelName to
     * "Document". saveDocument then builds documents with modelAttach false.
     */
    public void setDocument() {
        documents.clear();
        _asset = null;
        modelId = null;
        modelIdMobile = null;
        modelName = "Document";
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_documents, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_documents");

        context = getActivity();
        // The helper and session user must be ready before setFields and checkOnlineMode. The list
        // loaders and saveDocument read them through static fields.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        checkOnlineMode();

        return view;
    }

    /**
     * Offline pull-to-refresh. It starts the GET service, pushes pending document links, then
     * waits on a background thread until the service reports that document models are done, and
     * only then redraws the local grid.
     */
    private void refreshContent() {
        getActivity().runOnUiThread(() -> {
            if (Utils.isConnected(context) && activeFragment) {
                Intent intentService = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intentService);

                Utils.sendData(databaseHelper, true, "documents_models_maint_orders", context);
                // Both completion flags are reset to false so that the wait below watches for this
                // run to finish, not for a true left over from an earlier one.
                MivirioServiceGET.setOkDocumentModelMaintOrder(false);
                MivirioServiceGET.setOkSaveDocumentModelMaintOrder(false);

                // Runs on its own thread because refreshList sleeps between checks and would
                // freeze the UI if it ran on the UI thread.
                new Thread() {
                    public void run() {
                        refreshList();
                    }
                }.start();
            } else {
                // With no connection, or with the fragment stopped, only the spinner the swipe
                // gesture started is cleared.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Checks the service flag once a second by calling itself again, so a five-second sync means
     * about five nested calls. When the flag is true it hands over to saveRefreshList. When the
     * fragment stops it returns without redrawing.
     */
    private void refreshList() {
        try {
            // The getter returns a Boolean that can be null, so it is null-checked before
            // unboxing. Unboxing a null would throw.
            if (MivirioServiceGET.getOkDocumentModelMaintOrder() != null && MivirioServiceGET.getOkDocumentModelMaintOrder()) {
                saveRefreshList();
            } else if (activeFragment) {
                Thread.sleep(1000);
                refreshList();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Repeats the same flag check; reached from refreshList, the flag is already true, so the
     * first branch normally runs at once. It returns true whatever happens.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkDocumentModelMaintOrder() != null && MivirioServiceGET.getOkDocumentModelMaintOrder()) {
                // Runs on the UI thread because it is reached from the polling thread and touches
                // views.
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    updateGridView(context);
                });
            } else if (activeFragment) {
                Thread.sleep(1000);
                saveRefreshList();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return true;
    }

    /**
     * Reloads local documents for the current target into the list that adapterOffline already
     * wraps, then updates the footer count. Any exception, for example when the adapter or footer
     * was never created because the list was loaded online, is only logged.
     */
    public static void updateGridView(Context context) {
        try {
            updateModel();

            _areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            documents.clear();
            // Filled in place rather than reassigned, so the existing adapter sees the new rows
            // after notifyDataSetChanged.
            documents.addAll(MivirioDao.getAllDocumentByModel(databaseHelper, modelName, null, _maintOrder, _areaUsers));

            if (documents != null) {
                adapterOffline.notifyDataSetChanged();
            }

            txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(documents.size())));

        } catch (Exception e) {
            MivirioLog.i(TAG, "Lista não está instanciada ");
        }
    }

    /**
     * In offline mode it reloads the maintenance order from the local database by its mobile id,
     * so that the document query filters against the latest local copy. Online, or with no order,
     * nothing changes.
     */
    public static void updateModel() {
        if(!MivirioApplication.isOnline() && _maintOrder != null){
            _maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, _maintOrder.getIdMobile());
        }
    }

    /**
     * Opens the camera with output aimed at a new file from getTempFile. The request code 1233
     * must match the constant in onActivityResult.
     */
    private void dispatchTakePictureIntent() {
        final int REQUEST_IMAGE_CAPTURE = 1233;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photo = getTempFile(context);
            nameFile = Uri.fromFile(photo);

            // The authority string must match the app's FileProvider authority, or getUriForFile
            // throws IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", photo);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Offers a chooser whose main entry is ACTION_OPEN_DOCUMENT for any type, with a gallery view
     * intent added as an extra choice. Nothing launches unless some app can handle the gallery
     * intent. Request code 1234 must match onActivityResult.
     */
    private void dispatchAttachFileIntent() {
        final int REQUEST_ATTACH_FILE = 1234;

        Intent cameraIntent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            Intent mediaIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            mediaIntent.setType("*/*");
            cameraIntent.setType("*/*");

            Intent chooserIntent = Intent.createChooser(mediaIntent, getString(R.string.wert_select_file));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { cameraIntent });
            startActivityForResult(chooserIntent, REQUEST_ATTACH_FILE);
        }
    }

    /**
     * Both request codes are repeated here and must stay equal to the ones used when launching. A
     * camera result resolves the saved path from nameFile. A picker result copies the chosen
     * content into the app's media store through FileUtils. Either way, a file that exists is
     * saved at once if a description is present. Otherwise validation shows the error and the file
     * stays in mediaStorageDir, so the save button can finish the job later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final int REQUEST_IMAGE_CAPTURE = 1233;
        final int REQUEST_ATTACH_FILE = 1234;

        System.gc();

        MivirioLog.i(TAG, "onActivityResults");

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Cleared first so that a capture that failed to produce a file can never be saved
            // using an earlier file.
            mediaStorageDir =  null;
            MivirioLog.i(TAG, "onActivityResults-REQUEST_IMAGE_CAPTURE " + nameFile);
            // A camera shot makes saveDocument use the fixed "image/png" type.
            isAttach = false;
            if (nameFile != null){
                String nameImage = FileUtils.getPath(getActivity().getApplicationContext(), nameFile);

                MivirioLog.i(TAG, "nameImage: " + nameImage);

                if (nameImage != null) {
                    mediaStorageDir = new File(nameImage);
                }

                if (mediaStorageDir != null && mediaStorageDir.exists()) {
                    MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + nameImage);

                    if (validateFormInput())
                        saveDocument();
                }
            }
        }

        if (requestCode == REQUEST_ATTACH_FILE && resultCode == Activity.RESULT_OK) {
            // Cleared first for the same reason: a failed copy must not fall back to an older
            // file.
            mediaStorageDir =  null;
            isAttach = true;
            Uri selectedFileUri = null;

            if (data != null) {
                selectedFileUri = data.getData();
            }

            MivirioLog.i(TAG, "onActivityResults-MIME_TYPES selectedFileUri :: " + selectedFileUri);

            if (selectedFileUri != null) {
                mediaStorageDir = FileUtils.createFileInMivirioMedia(context, selectedFileUri);

                if (mediaStorageDir != null && mediaStorageDir.exists())
                    if (validateFormInput())
                        saveDocument();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears any earlier error, then requires a non-empty description and focuses the field if it
     * is missing. Only an empty string fails; a single space passes because the text is not
     * trimmed.
     */
    private boolean validateFormInput() {
        boolean valid = true;

        descriptionFile.setError(null);

        if (descriptionFile.getText().toString().isEmpty()) {
            valid = false;
            descriptionFile.setError(getString(R.string.wert_required_field));
            descriptionFile.requestFocus();
        }

        return valid;
    }

    private void saveDocument() {
        // For picked files the type is the MIME type of the text after the last dot, e.g.
        // "report.pdf" gives "application/pdf"; an unknown extension gives
        // "application/octet-stream". Camera shots are always "image/png".
        String contentType = isAttach ? FileUtils.contentType(mediaStorageDir) : "image/png";
        // The description gets "_MB_" and a timestamp from Utils appended, so "Pump" becomes
        // "Pump_MB_" followed by the date and time. The trim below only affects leading spaces.
        String descriptionDoc = descriptionFile.getText().toString() + "_MB_" + Utils.getDateTimeDocument();

        document = new Document();
        document.setDescription(descriptionDoc.trim());
        // Size, name and absolute path all come from the file on disk. mediaStorageDir must be set
        // here, which every caller checks first.
        document.setAttachedDocumentFileSize(mediaStorageDir.length());
        document.setAttachedDocumentContentType (contentType);
        document.setAttachedDocumentFileName(mediaStorageDir.getName());
        document.setAttachedDocument(mediaStorageDir.getAbsolutePath());

        document.setModelAttach(false);

        // Only the "MaintOrder" and "Asset" modes link the document to a record, through the model
        // name and both ids.
        if (!modelName.equals("Document")) {
            document.setModelAttach(true);
            document.setRecordModelName(modelName);
            document.setModelId(modelId);
            document.setModelIdMobile(modelIdMobile);
        }

        // Marked for sync so that the offline push in MivirioServicePOST picks it up.
        document.setNeedSync(true);
        document.setUserId(sessionUser.getId());

        // Online mode uploads the file directly through sendData. Offline mode stores the row
        // locally, clears the form, redraws the grid and, if a network is present, pushes new
        // documents on a background thread.
        if (MivirioApplication.isOnline()) {
            sendData();
        } else {
            try {
                databaseHelper.getDocumentDao().createOrUpdate(document);
                Toast.makeText(context,
                        context.getString(R.string.wert_successfully_saved),
                        Toast.LENGTH_LONG).show();

                descriptionFile.setText("");
                mediaStorageDir = null;

                updateGridView(context);

                if (Utils.isConnected(context))
                    new Thread(() -> MivirioServicePOST.sendDocumentsNew(databaseHelper, true, context, null, modelName)).start();

            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }

    /**
     * Builds <external files>/.MivirioHidden/<modelName>/New[/<modelId>]/IMG_yyyyMMdd_HHmmss.png.
     * For example, MaintOrder with modelId 42 gives .../MaintOrder/New/42/IMG_….png. The modelId
     * folder is left out for "Document".
     */
    public static File getTempFile(Context context){
        File file = null;

        String nameDirectory = context.getExternalFilesDir(null) + File.separator + ".MivirioHidden" + File.separator + modelName + File.separator + "New";

        if (!modelName.equals("Document")){
            nameDirectory = nameDirectory + File.separator + modelId;
        }

        File photo = new File(nameDirectory);
        if(!photo.exists()) {
            photo.mkdirs();
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        file = new File(photo, "IMG_" + timeStamp + ".png");

        return file;
    }

    /**
     * Binds the views and the click handlers. The linear layout manager is replaced by a 4-column
     * grid before prepareListDataOnline runs, so the endless scroll listener there is built on the
     * grid manager.
     */
    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        txtFooter = view.findViewById(R.id.text_footer_listview);

        Button btnCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnCancel.setVisibility(View.GONE);
        btnNewDocument = view.findViewById(R.id.btn_new_record_save);

        linearLayoutAttach = view.findViewById(R.id.ll_new_doc_footer);
        attachImage = view.findViewById(R.id.attach_image);
        ((MainActivity)context).changeColorImage(attachImage);
        attachFile = view.findViewById(R.id.attach);
        ((MainActivity)context).changeColorImage(attachFile);

        fileName = view.findViewById(R.id.file_name);
        descriptionFile = view.findViewById(R.id.description_file);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(linearLayoutManager);

        attachImage.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            dispatchTakePictureIntent();
        });

        attachFile.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            dispatchAttachFileIntent();
        });

        // Saves only once a file is waiting. This is how the user finishes a capture whose
        // description was missing the first time.
        btnNewDocument.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            MivirioLog.i(TAG, "mediaStorageDir: " + mediaStorageDir);
            if (mediaStorageDir != null && mediaStorageDir.exists()) {
                if (validateFormInput())
                    saveDocument();
            }
        });

        // The attach footer is hidden when the order cannot be edited or in approval mode. The
        // static setVisible can show it again later.
        if (!MaintOrderFragment.allowsEditingMaintOrder())
            linearLayoutAttach.setVisibility(View.GONE);

        if(isApproval) {
            linearLayoutAttach.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the data source from the app's online mode, not from network state.
     * prepareListDataOnline then checks the network on its own.
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Shows a blocking progress dialog, signs in, then calls uploadFile. On sign-in failure the
     * dialog is dismissed and an error is shown; on a refused sign-in it is only dismissed.
     */
    @Override
    public void sendData() {
        dialog = new ProgressDialog(context);
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    uploadFile();
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "documents", context));
            }
        });
    }

    /**
     * Sends this.document as a multipart POST: the file part is named "attached_document" and is
     * typed with the stored content type, and the model id, record model name and attach flag go
     * as text parts. A document with no model id, such as one made in "Document" mode, is not
     * sent; it is only logged. On success the form is cleared and the list reloads from page 1.
     */
    public void uploadFile() {
        try {
            if (document.getModelId() == null) {
                Utils.dialogDismiss(dialog);
                MivirioLog.i(TAG, "Não achou o modelId do documento... " + document.toString());
                return;
            }

            File file = new File (document.getAttachedDocument());
            // A missing or zero-length file is not uploaded; the dialog closes and the path is
            // logged.
            if (file.exists() && file.length() > 0) {

                // Stays an empty string when there is no session or no application configuration.
                String mobileUuid = "";
                if (sessionUser != null && sessionUser.getApplicationConfiguration() != null){
                    mobileUuid = sessionUser.getApplicationConfiguration().getMobileUuid();
                }

                RequestBody reqFile = RequestBody.create(MediaType.parse(document.getAttachedDocumentContentType()), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("attached_document", file.getName(), reqFile);
                RequestBody modelId = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.getModelId()));
                RequestBody recordModelName = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.getRecordModelName()));
                RequestBody modelAttach = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.isModelAttach()));

                MivirioClient.getSynchronizeServiceFilePost().upload(MivirioClient.token, modelId, recordModelName, modelAttach, document.getDescription(),
                        document.getIdMobile(), mobileUuid, body).enqueue(new Callback<GenericResponsePost<DocumentModel>>() {
                    @Override
                    public void onResponse(Call<GenericResponsePost<DocumentModel>> call, Response<GenericResponsePost<DocumentModel>> response) {
                        Utils.dialogDismiss(dialog);

                        // Success needs both isSuccessful and a status no greater than
                        // HTTPResponse.RESPONSE_OK. Any other status is reported as an error.
                        if (response.isSuccessful() && response.code() <= HTTPResponse.RESPONSE_OK) {
                            Toast.makeText(context,
                                    context.getString(R.string.wert_successfully_saved),
                                    Toast.LENGTH_LONG).show();

                            descriptionFile.setText("");
                            mediaStorageDir = null;

                            getData(false, null);
                        } else {
                            HTTPResponse error = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "documents", context));
                        }
                    }

                    @Override
                    public void onFailure(Call<GenericResponsePost<DocumentModel>> call, Throwable t) {
                        Utils.dialogDismiss(dialog);

                        HTTPResponse error = new HTTPResponse(1, false, t.getMessage());
                        Utils.alertErrors(context, Utils.getRetrofitError(error, "documents", context));
                    }
                });

            } else {
                Utils.dialogDismiss(dialog);
                MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath() + " não existe");
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Signs in and fetches document models using getFilter, which reads page. A fresh load
     * (isScroll false) resets page to 1 and installs a new adapter. A scroll load appends: with 20
     * rows shown and 20 more received it calls notifyItemRangeInserted(20, 20). The view is only
     * used in the scroll branch, so callers pass null when isScroll is false.
     */
    @Override
    public void getData(boolean isScroll, RecyclerView view) {
        swipeRefreshLayout.setRefreshing(true);
        if (!isScroll) page = 1;

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getHistoricDocumentModel(getFilter(), new MivirioCallbacksClass<GenericResponseGet<DocumentModel>>() {
                        @Override
                        public void onResponse(GenericResponseGet<DocumentModel> responseGet) {
                            if (responseGet != null) {
                                // logMetaTable returns the total page count that onLoadMore checks
                                // against.
                                totalPages = MivirioClient.logMetaTable(responseGet.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseGet.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                // Adiciona mais items a lista
                                if (isScroll) {
                                    int curSize = adapter.getItemCount();
                                    documentModels.addAll(responseGet.getData());
                                    // The notification is posted to the RecyclerView instead of
                                    // made inline, because it arrives from the scroll listener,
                                    // and RecyclerView rejects adapter changes made during a
                                    // scroll callback.
                                    view.post(() -> adapter.notifyItemRangeInserted(curSize, documentModels.size() - curSize));
                                } else {
                                    documentModels = responseGet.getData();
                                    adapter = new DocumentsModelsAdapter(context, documentModels);
                                    recyclerView.setAdapter(adapter);
                                }
                            }

                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The previous click listener is removed before a new one is added, so repeated loads do
        // not stack handlers and open a file twice.
        if (onlineItemListener != null) recyclerView.removeOnItemTouchListener(onlineItemListener);
        recyclerView.addOnItemTouchListener(onlineItemListener = new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opening needs both online mode and a live network; otherwise only the connection
                // message appears.
                if (MivirioApplication.isOnline() && Utils.isConnected(context)) {
                    Utils.hideKeyboardView(context, view);

                    DocumentModel documentModel = documentModels.get(position);
                    com.mivirio.wert.models.Document document = documentModel.getDocument();

                    FileUtils.openFile(context, document);
                    // After the file opens, a download record is sent for its document id.
                    sendDocumentDownloadData(documentModel.getDocumentId());
                } else {
                    Utils.msgInternetChecks(context);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Records on the server that a document was downloaded. It does nothing for a null id or with
     * no network. A successful reply is ignored, and errors are shown as alerts.
     */
    public void sendDocumentDownloadData(Integer idDocument) {
        if (idDocument == null) return;

        if (Utils.isConnected(context)) {
            DocumentDownload documentDownload = new DocumentDownload();
            documentDownload.setDocumentId(idDocument);

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().sendDocumentDownload(documentDownload, new MivirioCallbacksClass<DocumentDownload>() {
                            @Override
                            public void onResponse(DocumentDownload responsePost) {
                                // Eu não tenho respaldo algum da reposta
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "document_downloads", context));
                            }
                        });
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "document_downloads", context));
                }
            });
        }
    }

    /**
     * Builds the query for the server list. The filter matches model_id and record_model_name, and
     * a maintenance order takes priority over an asset. With neither set it asks for model_id 0
     * under "Document". For order 42 on page 2, the filter is model_id "42" with "MaintOrder", and
     * page is "2". The language and page size come from Utils and MivirioClient.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filters = new HashMap<>();
        ArrayList<Map<String, String>> list = new ArrayList<>();

        if (_maintOrder != null){
            list.add(MivirioClient.getInstance().getFilter("documents_models.model_id", String.valueOf(_maintOrder.getId())));
            list.add(MivirioClient.getInstance().getFilter("documents_models.record_model_name", "MaintOrder"));
        } else if (_asset != null) {
            list.add(MivirioClient.getInstance().getFilter("documents_models.model_id", String.valueOf(_asset.getId())));
            list.add(MivirioClient.getInstance().getFilter("documents_models.record_model_name", "Asset"));
        } else {
            list.add(MivirioClient.getInstance().getFilter("documents_models.model_id", String.valueOf(0)));
            list.add(MivirioClient.getInstance().getFilter("documents_models.record_model_name", "Document"));
        }

        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getInstance().getJSON(list));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filters;
    }

    /**
     * Recreates the client, signs in and loads page 1, then wires pull-to-refresh and endless
     * scrolling to getData. Without a network it only shows the connection message and wires
     * neither.
     */
    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        getData(false, null);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // Compares the fragment's own static page, not the listener's page parameter.
                    // With totalPages 3, pages 2 and 3 are loaded and then loading stops.
                    if (TabDocumentMaintOrderFragment.page >= totalPages){
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            TabDocumentMaintOrderFragment.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            recyclerView.addOnScrollListener(scrollListener);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Loads local documents for the current target into a new list that replaces documents, and
     * builds the offline adapter over it. The footer count and the refresh action through
     * refreshContent follow. A tapped row opens its local file with a viewer; if the file is
     * missing and a network is present, it starts a download instead.
     */
    @Override
    public void prepareListDataLocal() {
        try {
            updateModel();
            _areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            documents.clear();
            // Reassigned here rather than filled in place, so the adapter created below is bound
            // to this new list, which updateGridView later refills.
            documents = MivirioDao.getAllDocumentByModel(databaseHelper, modelName, null, _maintOrder, _areaUsers);

            if (documents != null){
                adapterOffline = new DocumentsOfflineAdapter(context, documents);
                recyclerView.setAdapter(adapterOffline);

                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Document document = documents.get(position);
                        String directoryName = Utils.directoryDocument(context, document) + File.separator + document.getAttachedDocumentFileName();
                        File localFile = new File(directoryName);

                        if (localFile.exists()) {
                            MivirioLog.i(TAG, "O Arquivo existe " + directoryName + " - " + localFile.getName() + " - " + localFile.getAbsoluteFile() + " - " + document.getAttachedDocumentContentType());

                            try {
                                Intent myIntent = new Intent();
                                myIntent.setAction(Intent.ACTION_VIEW); //Action set to view the file

                                Uri selectedUri = Uri.fromFile(localFile);
                                // The MIME type comes from the file name's extension, so ".pdf"
                                // gives "application/pdf"; an unknown extension gives a null type.
                                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(selectedUri.toString());
                                String mimeTypeDoc = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

                                myIntent.setDataAndType(FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", localFile), mimeTypeDoc);
                                // The viewer app can read the content Uri only because this flag
                                // grants it read permission.
                                myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                context.startActivity(myIntent); //Start the corresponding activity

                            } catch (Exception e) {
                                // Reached when startActivity throws, for example when no installed
                                // app handles the type; the tap is then only logged.
                                MivirioLog.e(TAG, "Não existe um aplicativo para abrir esse arquivo");
                            }
                        } else {
                            MivirioLog.i(TAG, "O Arquivo NÃO existe " + localFile.getName() + " - " + localFile.getAbsoluteFile());

                            if (Utils.isConnected(context)) {
                                MivirioServiceGET.startDownload(document, context, true);

                                (new Handler()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapterOffline.notifyItemChanged(position);
                                    }
                                }, 3000);

                                sendDocumentDownloadData(document.getId());
                            }
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));
            }

            txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(documents.size())));
            // In offline mode, pull-to-refresh runs the sync-then-redraw path in refreshContent.
            swipeRefreshLayout.setOnRefreshListener(() -> refreshContent());
        } catch (Exception e){
            Utils.errorShows(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the fragment active so the offline refresh polling may keep waiting.
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks it inactive, which ends any refresh polling still waiting in refreshList or
        // saveRefreshList.
        activeFragment = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the attach footer again from outside, overriding the hiding done in setFields. It does
     * nothing until a view has been created.
     */
    public static void setVisible() {
        if (linearLayoutAttach != null)
            linearLayoutAttach.setVisibility(View.VISIBLE);
    }
}
