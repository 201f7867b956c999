package com.mivirio.wert.controllers.fragments.maint_req;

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
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentDownload;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.MaintReq;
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

/**
 * Documents tab of a maintenance request opened from the local lists (MaintReqFragment with
 * isOnline false). Online mode lists the request's documents from the server and uploads new ones
 * at once; offline mode lists them from the local database and stores new ones for
 * MivirioServicePOST. As in TabDocumentMaintOrderFragment, the state is static so updateGridView
 * can redraw the list after a background upload.
 */
public class TabDocumentMaintReqFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    private static final String TAG = TabDocumentMaintReqFragment.class.getSimpleName();
    /**
     * The DAO compares the model name by reference, so it is always this constant.
     */
    private static final String MODEL_NAME = "MaintReq";
    private static final int REQUEST_IMAGE_CAPTURE = 1233;
    private static final int REQUEST_ATTACH_FILE = 1234;

    Context context;
    private Document document = new Document();

    private static MaintReq _maintReq;
    private static Integer modelId, modelIdMobile;
    private static List<Document> documents = new ArrayList<>();
    private static List<DocumentModel> documentModels;
    private static DocumentsModelsAdapter adapter;
    private static DocumentsOfflineAdapter adapterOffline;
    private static RecyclerView recyclerView;
    private static GridLayoutManager gridLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static TextView txtFooter;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    private static String _areaUsers;
    private static Uri nameFile;
    private static int page = 1;
    private static int totalPages = 0;
    /**
     * Set in onStart and cleared in onStop. It gates the sync polling.
     */
    static boolean activeFragment = false;

    private boolean isAttach = false;
    private File mediaStorageDir;
    private EditText descriptionFile;
    private ProgressDialog dialog;

    /**
     * Must be called before the tab is shown; the ids are read when the view is created and when a
     * document is saved.
     */
    public void setMaintReq(MaintReq maintReq) {
        try {
            documents.clear();
            _maintReq = maintReq;
            modelId = maintReq.getId();
            modelIdMobile = maintReq.getIdMobile();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_documents");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        page = 1;

        setFields(view);
        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);
        gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        txtFooter = view.findViewById(R.id.text_footer_listview);

        Button btnCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnCancel.setVisibility(View.GONE);
        Button btnNewDocument = view.findViewById(R.id.btn_new_record_save);

        LinearLayout linearLayoutAttach = view.findViewById(R.id.ll_new_doc_footer);
        linearLayoutAttach.setVisibility(View.VISIBLE);
        ImageView attachImage = view.findViewById(R.id.attach_image);
        ((MainActivity) context).changeColorImage(attachImage);
        ImageView attachFile = view.findViewById(R.id.attach);
        ((MainActivity) context).changeColorImage(attachFile);

        descriptionFile = view.findViewById(R.id.description_file);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        attachImage.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            dispatchTakePictureIntent();
        });

        attachFile.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            dispatchAttachFileIntent();
        });

        btnNewDocument.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            if (mediaStorageDir != null && mediaStorageDir.exists()) {
                if (validateFormInput())
                    saveDocument();
            }
        });
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Redraws the offline list from the local database. Static so MivirioServicePOST can call it
     * after a request document was uploaded; it does nothing useful before the tab was shown.
     */
    public static void updateGridView(Context context) {
        try {
            updateModel();
            _areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            documents.clear();
            documents.addAll(MivirioDao.getAllDocumentByModel(databaseHelper, MODEL_NAME, _maintReq, null, _areaUsers));

            adapterOffline.notifyDataSetChanged();
            txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(documents.size())));
        } catch (Exception e) {
            MivirioLog.i(TAG, "Lista não está instanciada ");
        }
    }

    /**
     * Offline, reloads the request by its mobile id so a server id received since is used.
     */
    private static void updateModel() {
        if (!MivirioApplication.isOnline() && _maintReq != null && _maintReq.getIdMobile() != null) {
            MaintReq maintReq = MivirioDao.getMaintReqByIdMobile(databaseHelper, _maintReq.getIdMobile());
            if (maintReq != null) {
                _maintReq = maintReq;
                modelId = maintReq.getId();
            }
        }
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photo = getTempFile(context);
            nameFile = Uri.fromFile(photo);
            Uri photoURI = FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", photo);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    private void dispatchAttachFileIntent() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // With EXTRA_OUTPUT the result carries no data, so the path comes from nameFile.
            mediaStorageDir = null;
            isAttach = false;
            if (nameFile != null) {
                String nameImage = FileUtils.getPath(getActivity().getApplicationContext(), nameFile);
                if (nameImage != null)
                    mediaStorageDir = new File(nameImage);

                if (mediaStorageDir != null && mediaStorageDir.exists() && validateFormInput())
                    saveDocument();
            }
        }

        if (requestCode == REQUEST_ATTACH_FILE && resultCode == Activity.RESULT_OK) {
            mediaStorageDir = null;
            isAttach = true;
            Uri selectedFileUri = data != null ? data.getData() : null;
            if (selectedFileUri != null) {
                // Copies the picked content into a local file so it has a real path and length.
                mediaStorageDir = FileUtils.createFileInMivirioMedia(context, selectedFileUri);

                if (mediaStorageDir != null && mediaStorageDir.exists() && validateFormInput())
                    saveDocument();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean validateFormInput() {
        descriptionFile.setError(null);

        if (descriptionFile.getText().toString().isEmpty()) {
            descriptionFile.setError(getString(R.string.wert_required_field));
            descriptionFile.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Builds the document linked to the request: online it is uploaded at once, offline it is stored
     * with needSync and pushed in the background when a connection exists.
     */
    private void saveDocument() {
        String contentType = isAttach ? FileUtils.contentType(mediaStorageDir) : "image/png";
        String descriptionDoc = descriptionFile.getText().toString() + "_MB_" + Utils.getDateTimeDocument();

        document = new Document();
        document.setDescription(descriptionDoc.trim());
        document.setAttachedDocumentFileSize(mediaStorageDir.length());
        document.setAttachedDocumentContentType(contentType);
        document.setAttachedDocumentFileName(mediaStorageDir.getName());
        document.setAttachedDocument(mediaStorageDir.getAbsolutePath());
        document.setModelAttach(true);
        document.setRecordModelName(MODEL_NAME);
        document.setModelId(modelId);
        document.setModelIdMobile(modelIdMobile);
        document.setNeedSync(true);
        document.setUserId(sessionUser.getId());

        if (MivirioApplication.isOnline()) {
            sendData();
        } else {
            try {
                databaseHelper.getDocumentDao().createOrUpdate(document);
                Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

                descriptionFile.setText("");
                mediaStorageDir = null;

                updateGridView(context);

                if (Utils.isConnected(context))
                    new Thread(() -> MivirioServicePOST.sendDocumentsNew(databaseHelper, true, context, null, MODEL_NAME)).start();
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }

    /**
     * Gives <external files>/.MivirioHidden/MaintReq/New/<request id>/IMG_yyyyMMdd_HHmmss.png.
     */
    private static File getTempFile(Context context) {
        String nameDirectory = context.getExternalFilesDir(null) + File.separator + ".MivirioHidden"
                + File.separator + MODEL_NAME + File.separator + "New" + File.separator + modelId;

        File photo = new File(nameDirectory);
        if (!photo.exists()) {
            photo.mkdirs();
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(photo, "IMG_" + timeStamp + ".png");
    }

    @Override
    public void sendData() {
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

    private void uploadFile() {
        try {
            if (document.getModelId() == null) {
                Utils.dialogDismiss(dialog);
                MivirioLog.i(TAG, "Não achou o modelId do documento... " + document.toString());
                return;
            }

            File file = new File(document.getAttachedDocument());
            if (file.exists() && file.length() > 0) {
                String mobileUuid = "";
                if (sessionUser != null && sessionUser.getApplicationConfiguration() != null) {
                    mobileUuid = sessionUser.getApplicationConfiguration().getMobileUuid();
                }

                RequestBody reqFile = RequestBody.create(MediaType.parse(document.getAttachedDocumentContentType()), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("attached_document", file.getName(), reqFile);
                RequestBody modelIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.getModelId()));
                RequestBody recordModelName = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.getRecordModelName()));
                RequestBody modelAttach = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.isModelAttach()));

                MivirioClient.getSynchronizeServiceFilePost().upload(MivirioClient.token, modelIdBody, recordModelName, modelAttach, document.getDescription(),
                        document.getIdMobile(), mobileUuid, body).enqueue(new Callback<GenericResponsePost<DocumentModel>>() {
                    @Override
                    public void onResponse(Call<GenericResponsePost<DocumentModel>> call, Response<GenericResponsePost<DocumentModel>> response) {
                        Utils.dialogDismiss(dialog);

                        if (response.isSuccessful() && response.code() <= HTTPResponse.RESPONSE_OK) {
                            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

                            descriptionFile.setText("");
                            mediaStorageDir = null;
                            page = 1;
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
     * Online list of the request's documents. isScroll appends the next page; otherwise the list
     * and adapter are replaced.
     */
    @Override
    public void getData(boolean isScroll, RecyclerView view) {
        swipeRefreshLayout.setRefreshing(true);

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (!success) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                MivirioClient.getInstance().getHistoricDocumentModel(getFilter(), new MivirioCallbacksClass<GenericResponseGet<DocumentModel>>() {
                    @Override
                    public void onResponse(GenericResponseGet<DocumentModel> responseGet) {
                        if (responseGet != null) {
                            totalPages = MivirioClient.logMetaTable(responseGet.getMeta(), "documents_models", page);
                            txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseGet.getMeta().getCount())));

                            if (isScroll) {
                                int curSize = adapter.getItemCount();
                                documentModels.addAll(responseGet.getData());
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
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filters = new HashMap<>();
        ArrayList<Map<String, String>> list = new ArrayList<>();

        list.add(MivirioClient.getInstance().getFilter("documents_models.model_id", String.valueOf(modelId)));
        list.add(MivirioClient.getInstance().getFilter("documents_models.record_model_name", MODEL_NAME));

        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getInstance().getJSON(list));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filters;
    }

    @Override
    public void prepareListDataOnline() {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            return;
        }

        getData(false, null);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getData(false, null);
        });

        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int ignored, int totalItemsCount, RecyclerView view) {
                if (page < totalPages) {
                    if (Utils.isConnected(context)) {
                        page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (documentModels == null || position >= documentModels.size()) return;
                if (Utils.isConnected(context)) {
                    DocumentModel documentModel = documentModels.get(position);
                    FileUtils.openFile(context, documentModel.getDocument());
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

    @Override
    public void prepareListDataLocal() {
        try {
            updateModel();
            _areaUsers = MivirioDao.getAreaUser(databaseHelper);
            documents.clear();
            documents = MivirioDao.getAllDocumentByModel(databaseHelper, MODEL_NAME, _maintReq, null, _areaUsers);
            if (documents == null) documents = new ArrayList<>();

            adapterOffline = new DocumentsOfflineAdapter(context, documents);
            recyclerView.setAdapter(adapterOffline);

            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    openLocalDocument(documents.get(position), position);
                }

                @Override
                public void onLongItemClick(View view, int position) {
                }
            }));

            txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(documents.size())));
            swipeRefreshLayout.setOnRefreshListener(this::refreshContent);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Opens the local copy of the file, or downloads it when there is none yet and redraws the row.
     */
    private void openLocalDocument(Document document, int position) {
        File localFile = new File(Utils.directoryDocument(context, document) + File.separator + document.getAttachedDocumentFileName());

        if (localFile.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(localFile).toString());
                String mimeTypeDoc = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                intent.setDataAndType(FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", localFile), mimeTypeDoc);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (Exception e) {
                MivirioLog.e(TAG, "Não existe um aplicativo para abrir esse arquivo");
            }
        } else if (Utils.isConnected(context)) {
            MivirioServiceGET.startDownload(document, context, true);
            new Handler().postDelayed(() -> adapterOffline.notifyItemChanged(position), 3000);
            sendDocumentDownloadData(document.getId());
        }
    }

    /**
     * Offline pull-to-refresh: runs the documents sync of the requests and redraws when the GET
     * service reports it done.
     */
    private void refreshContent() {
        if (Utils.isConnected(context) && activeFragment) {
            getActivity().startService(new Intent(getActivity(), MivirioServiceGET.class));
            Utils.sendData(databaseHelper, true, "documents_models_maint_reqs", context);
            MivirioServiceGET.setOkDocumentModelMaintReq(false);
            MivirioServiceGET.setOkSaveDocumentModelMaintReq(false);

            new Thread(this::refreshList).start();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Polls once a second, off the UI thread, until the sync is done or the tab is stopped.
     */
    private void refreshList() {
        try {
            while (activeFragment && !Boolean.TRUE.equals(MivirioServiceGET.getOkDocumentModelMaintReq())) {
                Thread.sleep(1000);
            }
            if (activeFragment) {
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    updateGridView(context);
                });
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Reports a download to the server; a null id sends nothing.
     */
    private void sendDocumentDownloadData(Integer idDocument) {
        if (idDocument == null || !Utils.isConnected(context)) return;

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

    @Override
    public void onStart() {
        super.onStart();
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }
}
