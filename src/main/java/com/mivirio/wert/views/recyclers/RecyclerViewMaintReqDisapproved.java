/*
 * Presents a screen for disapproving a maintenance request: it renders the request, lets the user
 * pick a rework type from a child list fragment, type a reason and attach photos or files, then
 * records a rejected approval and a rework entry for each order in the request's approval list.
 * The chosen type, the reason and the attachment list live in fields that the click handlers,
 * onActivityResult and sendData all share. Results from the camera, the file chooser and the
 * rework-type list all come back through onActivityResult, which fills those fields. sendData
 * writes everything to the local database flagged for sync when neither online mode nor a
 * connection is available; otherwise, if connected, it chains approval, rework and file upload
 * requests for each order. When it finishes it reports RESULT_OK to the target fragment and pops
 * itself off the back stack, so a caller must set a target fragment and call setMaintReq before
 * the view is built.
 */
package com.mivirio.wert.views.recyclers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderRework;
import com.mivirio.wert.models.MaintOrderReworkType;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CustomEditText;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.expandable.DocumentsModelsAdapter;
import com.mivirio.wert.views.templates.Template;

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
 * Of the overridden interface and search hooks, getData, prepareListDataOnline,
 * prepareListDataLocal and the three SearchView callbacks do nothing. Only setFields, sendData,
 * checkOnlineMode and getFilter carry behavior.
 */
public class RecyclerViewMaintReqDisapproved extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = RecyclerViewMaintReqDisapproved.class.getSimpleName();
    /**
     * Folder name that getTempFile puts under the hidden media directory; while it equals the
     * Document class name, no per-record subfolder is added.
     */
    private static String modelName = Document.class.getSimpleName(); // Usado para anexar arquivos
    /**
     * Subfolder that getTempFile appends only when modelName differs from the Document class name.
     */
    private static Integer modelId;  // Usado para anexar arquivos
    /**
     * Layout root set in onCreateView; it must be non-null before any clear-button helper runs.
     */
    private View view;
    private Context context;
    private SessionUser sessionUser;
    private TextView txtTypeOfDisapproval;
    private EditText edtReasonForDisapproval;
    private Button btnCancel;
    private Button btnSave;
    private ImageView attachImage;
    private ImageView attachFile;
    private CustomEditText descriptionFile;
    private DocumentsModelsAdapter adapter;
    /**
     * Attachments picked on this screen, in display order. saveDocument appends, the item dialog
     * removes by position, validateMandatory requires at least one, and sendData and uploadFile
     * bind each one to every order. A position in this list equals the adapter position, which is
     * why delete can remove by index.
     */
    public List<DocumentModel> listDocument;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Page number that getFilter sends; nothing here changes it from 1.
     */
    private int page = 1;
    private Uri nameFile = null; // parte da imagem
    private DatabaseHelper databaseHelper;
    /**
     * File being added as an attachment. onActivityResult sets it from the camera or chooser
     * result, saveDocument reads its size, name, path and type, then resets it to null.
     */
    private File mediaStorageDirDocuments;
    /**
     * Rework type chosen in the list fragment. Null means none is picked, which validateMandatory
     * rejects; sendData reads its id for every rework record.
     */
    private MaintOrderReworkType maintOrderReworkTypeSelect = null;
    private TextView txtDescription;
    /**
     * Request being disapproved. setFields renders it and sendData iterates its orders, so
     * setMaintReq has to run before onCreateView.
     */
    private MaintReq maintReq;

    /**
     * Set by onActivityResult: false after a camera result, true after a chooser result.
     * saveDocument then stores image/png or a type derived from the file.
     */
    public boolean isAttach = false; // pra identificar se e imagem ou arquivo

    public void setMaintReq(MaintReq maintReq) {
        this.maintReq = maintReq;
    }

    /**
     * Column count of the attachment grid.
     */
    private int numberOfColumns = 4;
    /**
     * Parses the JSON rework type returned by the list fragment.
     */
    private Gson gson = new Gson();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Stored in a field. clearTextView and fillAutomaticTextRecyclerView look up the
        // clear button through it.
        view = inflater.inflate(R.layout.fragment_maint_req_disapproved, container, false);
        // The host activity serves as the context for dialogs, database access and intents, so
        // everything below needs the fragment attached.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // A fresh empty list each time the view is built, so attachments added before the view is
        // recreated are dropped.
        this.listDocument = new ArrayList<>();
        // Runs after context, helper and session user are set, because setFields and the listeners
        // it installs use them.
        setFields(view);

        return view;
    }

    /**
     * Builds one rejected approval for each order, then takes one of three paths for it: local
     * save, network send, or a no-connection message. Local writes are synchronous, so a single
     * savedOffline flag checked after the loop decides whether to report success. Network sends
     * are asynchronous, so completion is counted down in reworksLeft instead. Example: with three
     * orders online, the screen closes only after the third successful rework response; if an
     * approval or rework fails, the count stays above zero and the screen stays open with the
     * error shown.
     */
    @Override
    public void sendData() {
        try {
            // An empty approval list does nothing at all: no save, no message, no navigation.
            if (!maintReq.getMaintOrderForApprovals().isEmpty()) {
                boolean savedOffline = false;
                // One-element array so the nested callbacks can decrement it. It starts at the
                // number of orders and reaches zero after the last successful rework.
                final int[] reworksLeft = {maintReq.getMaintOrderForApprovals().size()};
                for (final MaintOrder maintOrder : maintReq.getMaintOrderForApprovals()) {
                    final MaintOrderApproval maintOrderApproval = new MaintOrderApproval();
                    // The same reason text becomes the approval observation here and the rework
                    // reason further down.
                    maintOrderApproval.setApproved(Boolean.FALSE); // Reprovado
                    maintOrderApproval.setHasMaintOrderReworkMobile(Boolean.TRUE);
                    maintOrderApproval.setMaintOrderId(maintOrder.getId());
                    maintOrderApproval.setUserId(this.sessionUser.getId());
                    maintOrderApproval.setObservations(edtReasonForDisapproval.getText().toString());

                    // sem modo online e sem conexão: grava localmente para sincronizar depois
                    if (!MivirioApplication.isOnline() && !Utils.isConnected(this.context)) {

                        // Local path, taken only when online mode is off and there is no
                        // connection. The dialog is shown and dismissed inside the same loop pass,
                        // since every write below is synchronous.
                        final ProgressDialog progressDialog = ProgressDialog.show(this.context,
                                this.context.getString(R.string.wert_wait),
                                this.context.getString(R.string.wert_sending_data),
                                true);
                        try {

                            maintOrderApproval.setNeedSync(true);
                            databaseHelper.getMaintOrderApprovalDao().createOrUpdate(maintOrderApproval);

                            /** Atualiza o aprovador e a ordem */
                            MaintOrderApprover maintOrderApprover = databaseHelper.getMaintOrderApproverDao().queryForId(maintOrder.getMaintOrderApproverId());
                            // The order's approver is marked as no longer next and as not having
                            // approved, then written back.
                            maintOrderApprover.setNextApprover(Boolean.FALSE);
                            maintOrderApprover.setMaintOrderApproved(Boolean.FALSE);

                            databaseHelper.getMaintOrderApproverDao().createOrUpdate(maintOrderApprover);

                            // Reloads the order from the database instead of using the in-memory
                            // one, marks it disapproved and flags it for sync.
                            MaintOrder maintOrderApprovedUpdate = MivirioDao.getMaintOrderById(databaseHelper, maintOrder.getId());
                            maintOrderApprovedUpdate.setApproved(Boolean.FALSE);
                            maintOrderApprovedUpdate.setNeedSync(Boolean.TRUE);

                            databaseHelper.getMaintOrderDao().createOrUpdate(maintOrderApprovedUpdate);

                            /** Formulário de retrabalho */
                            final MaintOrderRework maintOrderRework = new MaintOrderRework();
                            // Local rework record, flagged needSync so it is sent later. It starts
                            // now, in UTC, and belongs to the session user.
                            maintOrderRework.setMaintOrderId(maintOrder.getId());
                            maintOrderRework.setMaintOrderReworkTypeId(maintOrderReworkTypeSelect.getId());
                            maintOrderRework.setReworkReason(edtReasonForDisapproval.getText().toString());
                            maintOrderRework.setReworkStartedAt(Utils.getDateTimeUTC());
                            maintOrderRework.setReworkUserId(this.sessionUser.getId());
                            maintOrderRework.setNeedSync(Boolean.TRUE);
                            databaseHelper.getMaintOrderReworkDao().createOrUpdate(maintOrderRework);

                            /** Inserir os anexos */
                            if (this.listDocument != null && !this.listDocument.isEmpty()) {
                                // Each attachment is pointed at this order, by server id and
                                // mobile id, and written flagged for sync.
                                for (DocumentModel documentModel : this.listDocument) {
                                    Document document = documentModel.getDocument();
                                    document.setModelAttach(true);
                                    document.setRecordModelName(MaintOrder.class.getSimpleName());
                                    document.setModelId(maintOrder.getId());
                                    document.setModelIdMobile(maintOrder.getIdMobile());
                                    document.setNeedSync(Boolean.TRUE);

                                    databaseHelper.getDocumentDao().create(document);
                                }
                            }

                            // Reached only when every write above succeeded for this order. An
                            // exception skips it for that order, but other orders can still set
                            // it.
                            savedOffline = true;

                        } catch (Exception e) {
                            // A failing order is reported and the loop continues with the next
                            // one.
                            Utils.errorShows(e);
                        } finally {
                            Utils.dialogDismiss(progressDialog);
                        }

                    } else {
                        // Reached when online mode is on or a connection exists; a send is
                        // attempted only with a live connection.
                        if (Utils.isConnected(this.context)) {
                            final ProgressDialog progressDialog = ProgressDialog.show(this.context,
                                    this.context.getString(R.string.wert_wait),
                                    this.context.getString(R.string.wert_sending_data),
                                    true);

                            // First request of the chain: the rejected approval. The rework and
                            // uploads for this order are sent only after it succeeds.
                            MivirioClient.getInstance().senMaintOrderApproval(maintOrderApproval, new MivirioCallbacksClass<MaintOrderApproval>() {
                                @Override
                                public void onResponse(MaintOrderApproval maintOrderApproval) {
                                    // A null body, a missing server id or any non-empty meta error
                                    // counts as failure. The dialog shows the server's error text
                                    // when there is one.
                                    if (maintOrderApproval == null || maintOrderApproval.getId() == null || !maintOrderApproval.getMetaErrors().equals("")) {
                                        Utils.dialogDismiss(progressDialog);
                                        Utils.createDialog(RecyclerViewMaintReqDisapproved.this.context, RecyclerViewMaintReqDisapproved.this.context.getString(R.string.wert_error), maintOrderApproval != null ? maintOrderApproval.getMetaErrors() : RecyclerViewMaintReqDisapproved.this.context.getString(R.string.wert_error), RecyclerViewMaintReqDisapproved.this.context.getString(R.string.wert_ok), null);
                                        return;
                                    }
                                    try {

                                        /** Formulário de retrabalho */
                                        final MaintOrderRework maintOrderRework = new MaintOrderRework();
                                        // Server-bound rework. Unlike the local one, it carries no
                                        // sync flag because it is posted now.
                                        maintOrderRework.setMaintOrderId(maintOrder.getId());
                                        maintOrderRework.setMaintOrderReworkTypeId(maintOrderReworkTypeSelect.getId());
                                        maintOrderRework.setReworkReason(edtReasonForDisapproval.getText().toString());
                                        maintOrderRework.setReworkStartedAt(Utils.getDateTimeUTC());
                                        maintOrderRework.setReworkUserId(sessionUser.getId());

                                        // Second request: the rework record, whose success is what
                                        // counts toward reworksLeft. uploadFile for this order
                                        // starts right after this request is queued, without
                                        // waiting for its response.
                                        MivirioClient.getInstance().sendMaintOrderReworks(maintOrderRework, new MivirioCallbacksClass<MaintOrderRework>() {
                                            @Override
                                            public void onResponse(MaintOrderRework maintOrderRework) {
                                                // A null body, a missing id or a non-empty meta
                                                // error is a failure. The countdown is not touched,
                                                // so the screen stays open.
                                                if (maintOrderRework == null || maintOrderRework.getId() == null ||
                                                        maintOrderRework.getMetaErrors() != null && !maintOrderRework.getMetaErrors().equals("")) {
                                                    Utils.dialogDismiss(progressDialog);
                                                    Utils.createDialog(RecyclerViewMaintReqDisapproved.this.context, RecyclerViewMaintReqDisapproved.this.context.getString(R.string.wert_error), maintOrderRework != null ? maintOrderRework.getMetaErrors() : RecyclerViewMaintReqDisapproved.this.context.getString(R.string.wert_error), RecyclerViewMaintReqDisapproved.this.context.getString(R.string.wert_ok), null);
                                                    return;
                                                }
                                                try {
                                                    // Once the last order's rework is stored, reports
                                                    // RESULT_OK to the fragment that opened this screen,
                                                    // then leaves it.
                                                    if (--reworksLeft[0] == 0) {
                                                        Intent newIntent = new Intent();
                                                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, newIntent);
                                                        getFragmentManager().popBackStack();
                                                    }

                                                } catch (Exception e) {
                                                    Utils.errorShows(e);
                                                } finally {
                                                    Utils.dialogDismiss(progressDialog);
                                                }
                                            }

                                            @Override
                                            public void onFailure(HTTPResponse errorResponse) {
                                                // Transport and HTTP failures are turned into
                                                // readable text by the shared helper under the
                                                // maint_order_approvals key, the same key the
                                                // approval failure uses.
                                                Utils.dialogDismiss(progressDialog);
                                                String error = Utils.getRetrofitError(errorResponse, "maint_order_approvals", RecyclerViewMaintReqDisapproved.this.context);
                                                Utils.alertErrors(RecyclerViewMaintReqDisapproved.this.context, error);
                                            }
                                        });
                                        // envia os anexos
                                        uploadFile(maintOrder);

                                    } catch (Exception e) {
                                        // Reached if building or queueing the rework throws. The
                                        // dialog is closed here because no callback will do it.
                                        Utils.errorShows(e);
                                        Utils.dialogDismiss(progressDialog);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse errorResponse) {
                                    Utils.dialogDismiss(progressDialog);
                                    String error = Utils.getRetrofitError(errorResponse, "maint_order_approvals", RecyclerViewMaintReqDisapproved.this.context);
                                    Utils.alertErrors(RecyclerViewMaintReqDisapproved.this.context, error);
                                }
                            });
                        } else {
                            // Online mode on but no connection: only a message is shown, nothing
                            // is stored, and the loop moves on.
                            Utils.msgInternetChecks(this.context);
                        }
                    }
                }
                // Only the local path sets this flag; online completion is handled by the rework
                // callbacks.
                if (savedOffline) {
                    Intent newIntentFull = new Intent();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, newIntentFull);
                    getFragmentManager().popBackStack();
                }
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    // upload dos arquivos anexados
    public void uploadFile(MaintOrder maintOrder) {
        // Sends each attachment as a separate asynchronous multipart upload tied to the given
        // order. Each request reports its own outcome, and none of them affects navigation.
        try {
            // Without a connection, nothing is sent and only a message is shown.
            if (Utils.isConnected(context)) {
                if (maintOrder != null) {

                    if(this.listDocument != null && !this.listDocument.isEmpty()) {
                        for (DocumentModel documentModel : this.listDocument) {
                            Document document = documentModel.getDocument();

                            // Same binding as the local path: the order's model name, server id
                            // and mobile id, with the attach flag on.
                            document.setModelAttach(true);
                            document.setRecordModelName(MaintOrder.class.getSimpleName());
                            document.setModelId(maintOrder.getId());
                            document.setModelIdMobile(maintOrder.getIdMobile());

                            // A null order id leaves the document unsent and only logged.
                            if (document.getModelId() != null) {
                                File file = new File(document.getAttachedDocument());

                                // Missing or zero-byte files are skipped and logged rather than
                                // sent.
                                if (file.exists() && file.length() > 0) {


                                    // Stays empty when the session has no application
                                    // configuration.
                                    String mobileUuid = "";
                                    if (this.sessionUser != null && this.sessionUser.getApplicationConfiguration() != null) {
                                        mobileUuid = this.sessionUser.getApplicationConfiguration().getMobileUuid();
                                    }

                                    // File part named attached_document, typed with the content
                                    // type stored when the attachment was added, such as image/png
                                    // for camera photos.
                                    RequestBody fileReqBody = RequestBody.create(MediaType.parse(document.getAttachedDocumentContentType()), file);
                                    MultipartBody.Part part = MultipartBody.Part.createFormData("attached_document", file.getName(), fileReqBody);

                                    // Model id, model name and attach flag travel as separate text
                                    // parts. The description, mobile id and device uuid are passed
                                    // to the upload call alongside them.
                                    RequestBody id = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.getModelId()));
                                    RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.getRecordModelName()));
                                    RequestBody attachedFile = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.isModelAttach()));


                                    MivirioClient.getSynchronizeServiceFilePost()
                                            .upload(MivirioClient.token, id, name, attachedFile, document.getDescription(), document.getIdMobile(), mobileUuid, part)
                                            .enqueue(new Callback<GenericResponsePost<DocumentModel>>() {
                                                @Override
                                                public void onResponse(Call<GenericResponsePost<DocumentModel>> call, Response<GenericResponsePost<DocumentModel>> response) {
                                                    // Any unsuccessful response, or a code above 300,
                                                    // shows an error; success is only logged.
                                                    if (!response.isSuccessful() || response.code() > 300) {
                                                        HTTPResponse errorResponse = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                                        String error = Utils.getRetrofitError(errorResponse, "documents", context);
                                                        Utils.alertErrors(context, error);
                                                    } else {
                                                        MivirioLog.i(TAG, file.getAbsolutePath() + " " + context.getString(R.string.wert_sync_file_success));
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<GenericResponsePost<DocumentModel>> call, Throwable t) {
                                                    // Wraps the exception message in an HTTPResponse
                                                    // with code 1, so the same error formatter can build
                                                    // the alert.
                                                    HTTPResponse errorResponse = new HTTPResponse(1, false, t.getMessage());
                                                    String error = Utils.getRetrofitError(errorResponse, "documents", context);
                                                    Utils.alertErrors(context, error);
                                                }
                                            });
                                } else {
                                    MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath() + " não existe");
                                }
                            } else {
                                MivirioLog.i(TAG, "Não achou o modelId do documento... " + document.toString());
                            }
                        }
                    }
                }
            } else {
                Utils.msgInternetChecks(this.context);
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Binds every widget and listener of the form and is called once from onCreateView with the
     * inflated root. Button and icon colors come from MainActivity, so the host activity must be a
     * MainActivity.
     */
    @Override
    public void setFields(View view) {

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        try {
            // Builds the request summary as HTML from the template and renders it. A failure here
            // is shown but does not stop the rest of the setup.
            Spanned description = Html.fromHtml(Template.convertMaintReqForApproval(this.context, this.maintReq));
            this.txtDescription = view.findViewById(R.id.txt_description);
            this.txtDescription.setText(description);
        } catch (Exception e) {
            Utils.errorShows(e);
        }


        /**** Qual é o tipo da Reprovação ? (OBRIGATÓRIO) ****/
        this.txtTypeOfDisapproval = view.findViewById(R.id.txt_type_of_disapproval);		// Tipo de Reprovação (Select Autocomplete)
        this.txtTypeOfDisapproval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the rework-type list with this fragment as target, so the pick arrives in
                // onActivityResult under MAINT_ORDER_REWORK_TYPES.
                ListViewMaintOrderReworkTypes list = new ListViewMaintOrderReworkTypes();
                list.setTargetFragment(RecyclerViewMaintReqDisapproved.this, TablesFieldsNames.MAINT_ORDER_REWORK_TYPES);
                // Added on top rather than replacing, and put on the back stack, so going back
                // returns to this form with its fields intact.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_layout, list);
                transaction.addToBackStack(list.getTag()).commit();
            }
        });
        /** Chamar metodo para limpar o autocomplete de tipo reprovação */
        this.clearTextView(R.id.clear_type_of_disapproval);                                         // Limpar
        /**** Razão da Reprovação ? (OBRIGATÓRIO) ****/
        this.edtReasonForDisapproval = view.findViewById(R.id.edt_reason_for_disapproval);			// Razão da Reprovação (Texto simples)
        /**** Arquivos Anexos ****/
        this.descriptionFile = view.findViewById(R.id.description_file);

        // Save sends only after all three mandatory checks pass.
        btnSave = view.findViewById(R.id.btn_new_record_save);
        btnSave.setOnClickListener((View v) -> {
            Utils.hideKeyboardView(this.context, v);
            if (this.validateMandatory()) {
                this.sendData();
            }
        });

        btnCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnCancel.setOnClickListener((View v) -> {
            Utils.hideKeyboardView(this.context, v);
            // Cancel clears the selection, reason and description before leaving, but leaves the
            // attachment list as is.
            this.maintOrderReworkTypeSelect = null;
            this.edtReasonForDisapproval.setText("");
            this.descriptionFile.setText("");

            getFragmentManager().popBackStack();
        });


        attachImage = view.findViewById(R.id.attach_image); // attach da camera
        ((MainActivity) context).changeColorImage(attachImage);
        // Both attach buttons require a description first, because saveDocument builds the new
        // document's description from it.
        attachImage.setOnClickListener((View v) -> {
            Utils.hideKeyboardView(this.context, v);
            if (validateDescription())
                dispatchTakePictureIntent();
        });

        attachFile = view.findViewById(R.id.attach);        // anexo de imagens arquivos etc da pasta
        ((MainActivity) context).changeColorImage(attachFile);
        attachFile.setOnClickListener((View v) -> {
            Utils.hideKeyboardView(this.context, v);
            if (validateDescription())
                dispatchAttachFileIntent();
        });

        // Grid of attachment thumbnails; taps are handled by the item listener below.
        this.recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        //quantidade de colunas que vai ter recyclerview
        recyclerView.setLayoutManager(new GridLayoutManager(context, numberOfColumns));

        /*********************************************************************************/
        /**** Ações ao clicar no recyclerView ****/
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                Context themeContext = new ContextThemeWrapper(context, R.style.AlertDialogCustom); // TEMA E COR
                AlertDialog.Builder builder = new AlertDialog.Builder(themeContext);
                builder.setTitle(context.getString(R.string.wert_choose_option_document));
                builder.setCancelable(true);
                // Delete removes by position and rebuilds the adapter, keeping positions in step
                // with listDocument.
                builder.setNegativeButton(getString(R.string.wert_delete), (DialogInterface dialog, int which) -> {
                    listDocument.remove(position);

                    adapter = new DocumentsModelsAdapter(context, listDocument);
                    recyclerView.setAdapter(adapter);
                });
                // View opens the stored file in an external app.
                builder.setPositiveButton(getString(R.string.wert_view), (DialogInterface dialog, int which) -> {

                    DocumentModel documentRecord = listDocument.get(position);
                    Document document = documentRecord.getDocument();

                    String nameImage = document.getAttachedDocument();
                    File image = new File(nameImage);

                    File file = new File(nameImage);
                    if (file.exists()) {
                        MivirioLog.i(TAG, "O Arquivo existe " + nameImage + " - " + file.getName() + " - " + file.getAbsoluteFile() + " - " + document.getAttachedDocumentContentType());

                    /** abrir arquivo no aplicativo do celular */
                        try {
                            final Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);

                            String url = Uri.fromFile(image).toString();
                            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                            String MimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                            // The external app gets a content Uri from the app's FileProvider with
                            // read permission granted, not the raw file path.
                            Uri uri = FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", image);
                            intent.setDataAndType(uri, MimeType);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            context.startActivity(intent);
                        } catch (Exception e) {
                            // Any failure to launch, including no app for the type, ends in a
                            // toast.
                            Toast.makeText(context, context.getString(R.string.wert_not_application_to_open), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.wert_file_does_not_exist) + " " + file.getName(), Toast.LENGTH_LONG).show();
                    }

                });
                // Neutral button only closes the dialog.
                builder.setNeutralButton(getString(R.string.wert_cancel), (DialogInterface dialog, int which) -> {
                    Utils.dialogDismiss(dialog);
                });
                builder.create().show();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * validar campos obrigatórios
     **/
    private boolean validateMandatory() {
        // Error text rendered in red through an HTML font tag.
        Spanned require = Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>");

        // Checks stop at the first missing field, so only one error shows at a time: type first,
        // then reason, then at least one attachment.
        if (this.maintOrderReworkTypeSelect == null) {
            this.txtTypeOfDisapproval.setError(require);
            return false;

        } else if (TextUtils.isEmpty(this.edtReasonForDisapproval.getText())) {
            this.edtReasonForDisapproval.setError(require);
            return false;

        } else if (this.listDocument.isEmpty()) {
            // The missing-attachment error goes on the description field, because the list itself
            // has no field to mark.
            this.descriptionFile.setError(require);
            return false;
        }
        return true;
    }

    /*Método para verificar se a descrição do arquivo esta preenchida*/
    public boolean validateDescription() {
        // Clears any previous error first.
        descriptionFile.setError(null);
        if (descriptionFile.getText().toString().isEmpty()) {
            descriptionFile.setError(getString(R.string.wert_required_field));
            descriptionFile.requestFocus();
            // Removes the error again after 2000 ms so it does not linger on the field.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    descriptionFile.setError(null);
                }
            }, 2000);
            return false;
        }
        return true;
    }

    /**
     * Follows the interface's online/local split, but both data hooks are empty here. The only
     * visible effect is the no-connection message in online mode.
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            if (Utils.isConnected(this.context)) {
                this.getData(false, null);
            } else {
                Utils.msgInternetChecks(this.context);
            }
        } else {
            this.prepareListDataLocal();
        }
    }

    @Override
    public Map<String, String> getFilter() {
        // Paging query options: current page, an always-empty filter array, device language and
        // the client's page size.
        Map<String, String> options = new HashMap<>();
        ArrayList items = new ArrayList<>();

        options.put("page", String.valueOf(this.page));
        options.put("filter", MivirioClient.getInstance().getJSONArray(items));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        options.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return options;
    }

    /*******************************************************************************
     * Anexar Arquivos
     *******************************************************************************/

    private void dispatchTakePictureIntent() {
        // Camera path: without an app that handles ACTION_IMAGE_CAPTURE, the tap does nothing.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photo = RecyclerViewMaintReqDisapproved.getTempFile(context);
            nameFile = Uri.fromFile(photo);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", photo));
            // The result arrives in onActivityResult under REQUEST_IMAGE_CAPTURE.
            startActivityForResult(takePictureIntent, TablesFieldsNames.REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Returns a new timestamped png path under the app's external files directory. The name has
     * one-second resolution, so two calls within the same second return the same File.
     */
    public static File getTempFile(Context context) {
        // The layout is external files dir/.MivirioHidden/Document/New/IMG_yyyyMMdd_HHmmss.png.
        // Missing folders are created.
        String path = context.getExternalFilesDir(null) + File.separator + ".MivirioHidden" + File.separator + modelName + File.separator + "New";
        if (!modelName.equals(Document.class.getSimpleName())) {
            path += File.separator + modelId;
        }

        File mediaStorageDir = new File(path);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir, "IMG_" + timeStamp + ".png");
    }

    private void dispatchAttachFileIntent() {
        // This intent only decides whether the chooser is shown and is offered as an extra choice
        // inside it.
        Intent attachFileIntent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Ensure that there's an activity to handle the intent
        if (attachFileIntent.resolveActivity(getActivity().getPackageManager()) != null) {

            //Intent para KITKAT ou >
            Intent intentKitkat = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intentKitkat.setType("*/*");

            attachFileIntent.setType("*/*");

            Intent destinationIntent = Intent.createChooser(intentKitkat, getString(R.string.wert_select_file));
            // The view intent is added as an extra option next to the document picker in the same
            // chooser.
            destinationIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{ attachFileIntent });

            // The result arrives in onActivityResult under MIME_TYPES.
            startActivityForResult(destinationIntent, TablesFieldsNames.MIME_TYPES);
        }
    }

    /**
     * Turns the file in mediaStorageDirDocuments into a pending Document and shows it in the grid;
     * it must only run with that field set to an existing file. Nothing is written to the database
     * or sent here, since sendData does that later.
     */
    private void saveDocument() {
        try {
            String contentType = "image/png";
            if (this.isAttach) {
                // For a picked file the type is the MIME type of the text after the last dot, so
                // "report.pdf" gives "application/pdf", an unknown one "application/octet-stream".
                contentType = FileUtils.contentType(mediaStorageDirDocuments);
            }

            // Example: the description Pump becomes Pump_MB_ followed by the text of
            // Utils.getDateTimeDocument(), trimmed at both ends.
            String description = this.descriptionFile.getText().toString() + "_MB_" + Utils.getDateTimeDocument();

            Document document = new Document();
            document.setDescription(description.trim());
            document.setAttachedDocumentFileSize(mediaStorageDirDocuments.length());
            document.setAttachedDocumentContentType(contentType);
            document.setAttachedDocumentFileName(mediaStorageDirDocuments.getName());
            // Stored unbound, with modelAttach false and no model id; sendData or uploadFile binds
            // it to each order later.
            document.setModelAttach(false);
            document.setAttachedDocument(mediaStorageDirDocuments.getAbsolutePath());
            document.setNeedSync(true);
            document.setUserId(sessionUser.getId());

            DocumentModel documentModel = new DocumentModel();
            documentModel.setDocument(document);
            listDocument.add(documentModel);

            // carrega o adapter da imagem
            adapter = new DocumentsModelsAdapter(context, listDocument);
            // A new adapter over the same list shows the added item.
            recyclerView.setAdapter(adapter);
            // Clearing the description forces a new one for the next attachment, and nulling the
            // file prevents this one from being added twice.
            descriptionFile.setText("");
            mediaStorageDirDocuments = null;

            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Receives the camera, file chooser and rework-type list results, told apart by request code.
     * Results other than RESULT_OK are ignored except for the ZXing parse and the superclass call.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");

        // ZXing's parser returns null for request codes that are not its own, and its result is
        // not used here.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // Retorno da imagem
            if (requestCode == TablesFieldsNames.REQUEST_IMAGE_CAPTURE) {

                MivirioLog.i(TAG, "onActivityResults-REQUEST_IMAGE_CAPTURE " + nameFile);
                isAttach = false;

                // The photo path is resolved from the file Uri, and the photo is saved only if the
                // camera actually wrote the file.
                if (nameFile != null) {
                    String imagepath = FileUtils.getPath(getActivity().getApplicationContext(), nameFile);
                    mediaStorageDirDocuments = new File(imagepath);
                    if (mediaStorageDirDocuments.exists()) {
                        this.saveDocument();
                    }
                }

            }

            // Retorno do arquivo
            else if (requestCode == TablesFieldsNames.MIME_TYPES) {
                isAttach = true;
                // Cleared first, so a failed pick cannot reuse a previous file.
                mediaStorageDirDocuments = null;

                Uri uriAttachFile = null;
                if (data != null) {
                    uriAttachFile = data.getData();
                }

                if (uriAttachFile != null) {

                    // Resolves the picked Uri to a File via FileUtils; only an existing file is
                    // saved.
                    mediaStorageDirDocuments = FileUtils.createFileInMivirioMedia(this.context, uriAttachFile);
                    if (mediaStorageDirDocuments != null && mediaStorageDirDocuments.exists()) {
                        this.saveDocument();
                    }
                }
            }

            // Retorno da Ação
            else if (requestCode == TablesFieldsNames.MAINT_ORDER_REWORK_TYPES) {
                // Both the id extra and the JSON extra must be present; the type object is rebuilt
                // from the JSON with Gson.
                if (data.hasExtra("maint_order_rework_type_id")) {
                    try {
                        if (data.hasExtra("maint_order_rework_type")) {
                            String collectionResults = data.getExtras().getString("maint_order_rework_type");
                            this.maintOrderReworkTypeSelect = this.gson.fromJson(collectionResults, MaintOrderReworkType.class);
                            // Clears the required-field error that validateMandatory may have set.
                            this.txtTypeOfDisapproval.setError(null);

                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
            /** chama o método para preencher esse autocomplete */
            this.fillAutomaticTextRecyclerView();
        }

        // Always passed on to the superclass after handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*****
     * Autocomplete Field
     ****/

    private void fillAutomaticTextRecyclerView() {
        // Fills the field only when a type is selected. Because it runs after every OK result,
        // camera and file results just rewrite the same text.
        if (this.maintOrderReworkTypeSelect != null) {
            this.txtTypeOfDisapproval.setText(this.maintOrderReworkTypeSelect.toString());
            Utils.visibleClearTextView(this.view, R.id.clear_type_of_disapproval);
        }
    }

    /**
     * Starts the clear button hidden and wires it; fillAutomaticTextRecyclerView shows it once a
     * value is chosen.
     */
    private void clearTextView(final int id) {
        final View button = view.findViewById(id);
        button.setVisibility(View.GONE);
        // Only the rework-type clear id does anything in this listener.
        button.setOnClickListener((View v) -> {
            if (id == R.id.clear_type_of_disapproval) {
                clearAutocompleteMaintOrderReworkType();
            }
        });
    }

    /**
     * Clean the value Autocomplete
     **/
    private void clearAutocompleteMaintOrderReworkType() {
        this.txtTypeOfDisapproval.setText("");
        // With the selection cleared, validateMandatory fails again until a new type is picked.
        this.maintOrderReworkTypeSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_type_of_disapproval);
    }

    /**
     * Empty: this form loads no list data, so checkOnlineMode triggers nothing from here.
     */
    @Override
    public void getData(boolean inCreate, RecyclerView recyclerView) { }

    @Override
    public void prepareListDataOnline() { }

    @Override
    public void prepareListDataLocal() { }

    /**
     * Returning false from the search callbacks lets the SearchView apply its default handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) { return false; }

    @Override
    public boolean onClose() { return false; }

    @Override
    public boolean onQueryTextChange(String newText) { return false; }

}
