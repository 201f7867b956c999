/*
 * Runs the documents step of a guided maintenance request. The user types a description, then
 * takes a photo or picks a file, and each result becomes a Document wrapped in a DocumentModel.
 * That model is appended to the static NewMaintReqGuidedFragment.listDocument, which this fragment
 * shares with the rest of the flow. Both capture paths go through startActivityForResult, and
 * onActivityResult resolves the result into mediaStorageDir and calls saveDocument, which builds
 * the record and rebuilds the grid adapter. Tapping a grid item offers to view or delete it, and
 * Next advances only when documents are optional or the list is non-empty.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.expandable.DocumentsModelsAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StepDocument extends Fragment implements StepInterface {

    private static String TAG = StepDocument.class.getSimpleName();
    /**
     * Read only by getTempFile, and only when modelName is not "Document"; it is then added as one
     * more folder level.
     */
    private static Integer modelId;
    /**
     * Folder name under .MivirioHidden used by getTempFile; its value also decides whether the
     * modelId folder level is added.
     */
    private static String modelName = "Document";
    private View view;
    public TextView fileName;
    private SessionUser sessionUser;
    private Context context;
    private DatabaseHelper databaseHelper;
    private TextView txtFooter;
    private RecyclerView recyclerView;
    private DocumentsModelsAdapter adapter;
    /**
     * Column count of the GridLayoutManager that lays out the attached documents, so eight
     * documents fill two rows.
     */
    private int numberOfColumns = 4;
    /**
     * File URI of the capture target, chosen before a camera or picker launch. It is saved in
     * onSaveInstanceState and restored in onCreate, so onActivityResult can still find the photo
     * if the fragment is recreated while the camera is open.
     */
    private Uri nameFile = null;
    private TextView txtQuestion;
    private EditText descriptionFile;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button btnNewRecordBack;
    private Button btnNewRecordNext;
    /**
     * Set by onActivityResult, true for a picked file and false for a camera photo; saveDocument
     * reads it to choose the content type.
     */
    public boolean isAttach = false;
    /**
     * Shared by the Next and Back buttons, so a tap on either one blocks both for 2000 ms.
     */
    private long mLastClickTime = 0;
    private ImageView attachImage;
    private ImageView attach;
    /**
     * Holds the file to be saved, not a directory; onActivityResult sets it and saveDocument
     * clears it after use.
     */
    private File mediaStorageDir;
    private LinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore the pending capture URI so a camera result that arrives after recreation can
        // still be resolved to a path.
        if (savedInstanceState != null) {
            nameFile = savedInstanceState.getParcelable("nameFile");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("nameFile", nameFile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_step_document, container, false);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // The host activity serves as context for setFields and every listener, so it must be set
        // before setFields runs.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user supplies the primary color for the button borders and the user id
        // stamped on each saved Document.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        return view;
    }

    /**
     * Wires every view of the step; it expects context and sessionUser to be set already by
     * onCreateView.
     */
    public void setFields(View view) {
        txtQuestion = view.findViewById(R.id.txt_question);
        // Uses the selected request type's own documents question when it is non-empty, otherwise
        // the default title.
        if ((NewMaintReqGuidedFragment.typeOfRequestSelect != null) && !NewMaintReqGuidedFragment.typeOfRequestSelect.getDocumentsQuestion().equals("")) {
            txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getDocumentsQuestion());
        } else {
            txtQuestion.setText(context.getString(R.string.wert_title_documents));
        }

        int checkPrimaryColor = Utils.checkPrimaryColor(context, sessionUser);

        // White rounded box with a 4-pixel border in the user's primary color, used as the
        // background of both attach buttons.
        GradientDrawable drawableBorderRadius = new GradientDrawable();
        drawableBorderRadius.setColor(context.getResources().getColor(android.R.color.white));
        drawableBorderRadius.setStroke(4, checkPrimaryColor);
        drawableBorderRadius.setCornerRadius(12);
        recyclerView = view.findViewById(R.id.list_items);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        txtFooter = view.findViewById(R.id.text_footer_listview);
        // The footer shows how many documents are already collected, so returning to this step
        // after attaching three shows 3; a null or empty list shows 0.
        if ((NewMaintReqGuidedFragment.listDocument != null) && (NewMaintReqGuidedFragment.listDocument.size() > 0)) {
            txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(NewMaintReqGuidedFragment.listDocument.size())));
        } else {
            txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(0)));
        }
        fileName = view.findViewById(R.id.file_name);
        descriptionFile = view.findViewById(R.id.description_file);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // This grid manager replaces the linear one set above, so the documents show four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, numberOfColumns));

        // Tapping a document opens a dialog: Delete (negative) removes it, View (positive) opens
        // it, and Cancel (neutral) dismisses the dialog.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle(context.getString(R.string.wert_choose_option_document));
                builder.setCancelable(true);
                builder.setNegativeButton(getString(R.string.wert_delete),
                        (dialog, which) -> {
                            // position is the index captured when the item was tapped; the adapter
                            // is rebuilt rather than notified, and the footer count is refreshed
                            // afterwards.
                            NewMaintReqGuidedFragment.listDocument.remove(position);
                            adapter = new DocumentsModelsAdapter(context, NewMaintReqGuidedFragment.listDocument);
                            recyclerView.setAdapter(adapter);
                            txtFooter.setText(String.format(context.getString(R.string.wert_total_of),
                                    String.valueOf(NewMaintReqGuidedFragment.listDocument.size())));
                        });
                builder.setPositiveButton(getString(R.string.wert_view),
                        (dialog, which) -> {
                            // The stored absolute path of the tapped document locates the file to
                            // open.
                            Document baseModelDocument = NewMaintReqGuidedFragment.listDocument.get(position).getDocument();

                            String pathFile = baseModelDocument.getAttachedDocument();
                            File file = new File(pathFile);

                            if (file.exists()) {
                                MivirioLog.i(TAG, "O Arquivo existe " + pathFile + " - " + file.getName() + " - "
                                        + file.getAbsoluteFile() + " - " + baseModelDocument.getAttachedDocumentContentType());

                                try {
                                    Intent viewIntent = new Intent();
                                    viewIntent.setAction(Intent.ACTION_VIEW);
                                    // The MIME type comes from the file extension, so a name
                                    // ending in .png gives image/png.
                                    String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                                    // The viewer receives a FileProvider content URI with a
                                    // temporary read grant instead of a plain file URI.
                                    Uri fileURI = FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", file);
                                    viewIntent.setDataAndType(fileURI, type);
                                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(viewIntent);
                                } catch (Exception pe) {
                                    Toast.makeText(context, context.getString(R.string.wert_not_application_to_open), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.wert_file_does_not_exist) + " " + file.getName(), Toast.LENGTH_LONG).show();
                            }

                        });
                builder.setNeutralButton(getString(R.string.wert_cancel),
                        (dialog, which) -> {
                            Utils.dialogDismiss(dialog);
                        });
                builder.create().show();

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // Camera button; it requires a description first, because saveDocument uses that text as
        // the record's description.
        attachImage = (ImageView) view.findViewById(R.id.attach_image);
        attachImage.setBackground(drawableBorderRadius);
        attachImage.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            if (validateDescription()) {
                dispatchTakePictureIntent();
            }
        });

        // File picker button, with the same description precondition as the camera button.
        attach = (ImageView) view.findViewById(R.id.attach);
        attach.setBackground(drawableBorderRadius);
        attach.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            if (validateDescription()) {
                dispatchAttachFileIntent();
            }
        });

        btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordNext.setText(context.getString(R.string.wert_next));
        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Impedir o clique duplo
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                // Record this tap so a further tap on Next or Back within 2000 ms returns early; a
                // second tap 1500 ms later is ignored.
                mLastClickTime = SystemClock.elapsedRealtime();

                // Documents are required only when a request type is selected and marks them
                // mandatory; then at least one must be in the shared list before moving on.
                if (NewMaintReqGuidedFragment.typeOfRequestSelect == null || !NewMaintReqGuidedFragment.typeOfRequestSelect.getDocumentsMandatory()) {
                    NewMaintReqGuidedFragment.actionButtonNext();
                } else {
                    if ((NewMaintReqGuidedFragment.listDocument != null) && (NewMaintReqGuidedFragment.listDocument.size() > 0)) {
                        NewMaintReqGuidedFragment.actionButtonNext();
                    } else {
                        Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        });

        btnNewRecordBack = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordBack.setText(context.getString(R.string.wert_comeback));
        btnNewRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Impedir o clique duplo
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                NewMaintReqGuidedFragment.actionButtonBack();
            }
        });

        // Recarrega a lista de documentos
        swipeRefreshLayout.setOnRefreshListener(
                () -> {
                    // Carrega o adapter novamente
                    adapter = new DocumentsModelsAdapter(context, NewMaintReqGuidedFragment.listDocument);
                    // Refresh only re-reads the shared list into a new adapter; nothing is loaded
                    // from storage.
                    recyclerView.setAdapter(adapter);
                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of),
                            String.valueOf(NewMaintReqGuidedFragment.listDocument.size())));
                    // Stop the refresh spinner, which would otherwise keep showing.
                    swipeRefreshLayout.setRefreshing(false);
                }
        );

    }

    /**
     * Returns true when the description box has any text. Otherwise it flags and focuses the box
     * and returns false. Both capture buttons call it as their gate.
     */
    public boolean validateDescription() {

        // Reset possible errors fields
        this.descriptionFile.setError(null);

        // isEmpty does not trim, so a description of only spaces passes this check.
        if (this.descriptionFile.getText().toString().isEmpty()) {
            this.descriptionFile.setError(getString(R.string.wert_required_field));
            this.descriptionFile.requestFocus();

            // Remover o erro vermelho após 2 segundos
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    descriptionFile.setError(null);
                }
            }, 2000); // 2000 milissegundos = 2 segundos

            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts the camera only if some app handles ACTION_IMAGE_CAPTURE; otherwise nothing happens.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File tempFile = getTempFile(context);
            // The file URI is kept so onActivityResult can turn it back into a path; the camera
            // itself only gets the content URI.
            nameFile = Uri.fromFile(tempFile);
            // With EXTRA_OUTPUT the full image is written to the temp file rather than returned in
            // the result data.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", tempFile));
            startActivityForResult(takePictureIntent, TablesFieldsNames.REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Opens a chooser whose main intent is ACTION_OPEN_DOCUMENT for any type; the gallery picker
     * for images is added as an extra initial choice.
     */
    private void dispatchAttachFileIntent() {
        Intent takeFileInPhoneIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // The chooser is shown only when some app handles the gallery ACTION_PICK intent.
        if (takeFileInPhoneIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            nameFile = Uri.fromFile(getTempFile(context));

            Intent fileManagerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            fileManagerIntent.setType("*/*");
            takeFileInPhoneIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            Intent chooserIntent = Intent.createChooser(fileManagerIntent, getString(R.string.wert_select_file));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takeFileInPhoneIntent});
            MivirioLog.i(TAG, "dispatchAttachFileIntent: " + nameFile);
            startActivityForResult(chooserIntent, TablesFieldsNames.MIME_TYPES);
        }
    }

    /**
     * Handles the two request codes launched above; any other code, or a result other than
     * RESULT_OK, only reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.gc();

        if (requestCode == TablesFieldsNames.REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            MivirioLog.i(TAG, "onActivityResults-REQUEST_IMAGE_CAPTURE " + nameFile);
            isAttach = false;
            String path = null;
            // nameFile is null if no capture target was recorded; then nothing is saved.
            if (nameFile != null) {
                path = FileUtils.getPath(getActivity().getApplicationContext(), nameFile);
                mediaStorageDir = new File(path);
                // Save only if the camera actually wrote the file at that path.
                if (mediaStorageDir.exists()) {
                    saveDocument();
                }
            }
        } else if (requestCode == TablesFieldsNames.MIME_TYPES && resultCode == Activity.RESULT_OK) {
            isAttach = true;
            Uri uriDocument;

            // Copia o arquivo escolhido para o diretório de sistema wert
            uriDocument = null;
            mediaStorageDir = null;
            if (data != null) {
                // The picked item's URI; without data or a URI nothing is copied or saved.
                uriDocument = data.getData();
            }
            if (uriDocument != null) {
                mediaStorageDir = FileUtils.createFileInMivirioMedia(context, uriDocument);
                // A failed copy, shown by a null result or a missing file, skips saving.
                if ((mediaStorageDir != null) && mediaStorageDir.exists()) {
                    saveDocument();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a Document from mediaStorageDir and the typed description, appends it to the shared
     * list, clears the form and refreshes the grid. Any exception goes to Utils.errorShows; if it
     * happens before the add, the list is unchanged.
     */
    private void saveDocument() {
        try {
            String contentType;

            if (isAttach) {
                // For picked files this is the MIME type of the extension: "report.pdf" gives
                // "application/pdf", an unknown one "application/octet-stream".
                contentType = FileUtils.contentType(mediaStorageDir);
            } else {
                // Camera photos are always labelled image/png, matching the .png name given by
                // getTempFile.
                contentType = "image/png";
            }

            // The text is joined with "_MB_" and the value of Utils.getDateTimeDocument, so typing
            // "Broken pipe" gives "Broken pipe_MB_" followed by that value.
            String description = descriptionFile.getText().toString() + "_MB_" + Utils.getDateTimeDocument();

            Document baseModelDocument = new Document();
            // trim only strips the ends, so leading spaces typed by the user are dropped.
            baseModelDocument.setDescription(description.trim());
            baseModelDocument.setAttachedDocumentFileSize(mediaStorageDir.length());
            baseModelDocument.setAttachedDocumentContentType(contentType);
            baseModelDocument.setAttachedDocumentFileName(mediaStorageDir.getName());
            baseModelDocument.setModelAttach(false);
            baseModelDocument.setAttachedDocument(mediaStorageDir.getAbsolutePath());
            baseModelDocument.setNeedSync(true);
            // The session user's id ties the new record to the logged-in user.
            baseModelDocument.setUserId(sessionUser.getId());

            DocumentModel documentModel = new DocumentModel();
            documentModel.setDocument(baseModelDocument);

            NewMaintReqGuidedFragment.listDocument.add(documentModel);

            adapter = new DocumentsModelsAdapter(context, NewMaintReqGuidedFragment.listDocument);
            recyclerView.setAdapter(adapter);
            descriptionFile.setText("");
            // Cleared after use; the next successful onActivityResult sets it again.
            mediaStorageDir = null;

            txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(NewMaintReqGuidedFragment.listDocument.size())));
            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Empty for this step; nothing here depends on online mode.
     */
    @Override
    public void checkOnlineMode() {

    }

    /**
     * Builds <external files dir>/.MivirioHidden/Document/New/IMG_yyyyMMdd_HHmmss.png. It creates
     * the folders but not the file. Two calls within the same second return the same name.
     */
    public static File getTempFile(Context context) {
        String baseStorage = context.getExternalFilesDir(null) + File.separator + ".MivirioHidden" + File.separator + modelName + File.separator + "New";

        if(!modelName.equals("Document")) {
            baseStorage = baseStorage + File.separator + modelId;
        }

        File mediaStorageDir = new File(baseStorage);

        // mkdirs creates every missing level of the path in one call.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // Formatted with the device's default locale and time zone, to one-second resolution.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String nameFile = "IMG_" + (timeStamp) + ".png";
        return new File(mediaStorageDir, nameFile);
    }

}
