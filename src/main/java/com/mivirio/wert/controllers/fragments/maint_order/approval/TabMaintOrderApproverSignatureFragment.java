/*
 * Captures a handwritten signature, saves it as a JPEG in a folder chosen from the fragment
 * arguments, and returns the file path to the host activity. onCreateView reads up to six integer
 * ids, using -1 for any that are absent. It then picks the storage folder by a fixed priority and
 * sets mode flags. setFields wires the pad and the buttons. Save checks the name field when
 * needed, writes and scans the file, then sendData sets the activity result and finishes the
 * activity.
 */
package com.mivirio.wert.controllers.fragments.maint_order.approval;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivirio.wert.BaseActivity;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TabMaintOrderApproverSignatureFragment extends Fragment {

    public static final String TAG = "TabMaintOrderApproverSignatureFragment";
    /**
     * Stays "default" when none of the four folder-selecting ids was supplied.
     */
    private String albumName = "default";
    private View view;
    private SignaturePad mSignaturePad;
    private Button mSaveButton;
    private Button mClearButton;
    private Button mCancelButton;
    private Context context;
    /**
     * Absolute path of the last successfully written JPEG; sent back as the result.
     */
    private String photoSignatureName;
    private TextInputLayout mInputLayoutFullname;
    private TextInputEditText mInputUserFullname;
    /**
     * Filled only in signature mode, so the result carries null otherwise.
     */
    private String userName;
    /**
     * These flags are set independently in onCreateView, so more than one can be true at once.
     */
    boolean isMaintOrderApprover = false;
    boolean isMaintOrderSignature = false;
    boolean isEmployeeProtectionMaterial = false;
    boolean isEmployeeUniform = false;

    public static String getTAG() {
        return TAG;
    }

    public TabMaintOrderApproverSignatureFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.signature_pad, container, false);

        context = getActivity();

        int maintOrderId;

        int maintOrderApproverId;

        int maintOrderSignatureLoggedUser;

        int loggedUserId;

        int employeeProtectionMaterialId;

        int employeeUniformId;

        Bundle arguments = this.getArguments();

        // Each id falls back to -1 when it is missing or when there are no arguments at all. An id
        // explicitly passed as -1 is therefore treated as absent.
        if (arguments != null && arguments.containsKey("maintOrderId")) {
            maintOrderId = getArguments().getInt("maintOrderId");
        } else {
            maintOrderId = -1;
        }

        if (arguments != null && arguments.containsKey("maintOrderApproverId")) {
            maintOrderApproverId = getArguments().getInt("maintOrderApproverId");
        } else {
            maintOrderApproverId = -1;
        }

        if (arguments != null && arguments.containsKey("maintOrderSignatureLoggedUser")) {
            maintOrderSignatureLoggedUser = getArguments().getInt("maintOrderSignatureLoggedUser");
        } else {
            maintOrderSignatureLoggedUser = -1;
        }

        if (arguments != null && arguments.containsKey("loggedUserId")) {
            loggedUserId = getArguments().getInt("loggedUserId");
        } else {
            loggedUserId = -1;
        }

        if (arguments != null && arguments.containsKey("employeeProtectionMaterialId")) {
            employeeProtectionMaterialId = getArguments().getInt("employeeProtectionMaterialId");
        } else {
            employeeProtectionMaterialId = -1;
        }

        if (arguments != null && arguments.containsKey("employeeUniformId")) {
            employeeUniformId = getArguments().getInt("employeeUniformId");
        } else {
            employeeUniformId = -1;
        }

        // The first supplied id wins. For example, with maintOrderId 5 and maintOrderApproverId 3,
        // the folder is directoryMaintOrderApprover2(3, 5) even if other ids are also present.
        // maintOrderId and loggedUserId only feed these helpers and never choose a branch.
        if (maintOrderApproverId != -1) {
            albumName = Utils.directoryMaintOrderApprover2(maintOrderApproverId, maintOrderId);
        } else if (maintOrderSignatureLoggedUser != -1) {
            albumName = Utils.directorySignatureUserMaintOrder(maintOrderId, maintOrderSignatureLoggedUser);
        } else if (employeeProtectionMaterialId != -1) {
            albumName = Utils.directorySignatureEmployeeProtectionMaterial(employeeProtectionMaterialId, loggedUserId);
        } else if (employeeUniformId != -1) {
            albumName = Utils.directorySignatureEmployeeUniform(employeeUniformId, loggedUserId);
        }

        // The flags do not follow the priority above; each one reflects only its own id.
        isMaintOrderApprover = maintOrderApproverId != -1;
        isMaintOrderSignature = maintOrderSignatureLoggedUser != -1;
        isEmployeeProtectionMaterial = employeeProtectionMaterialId != -1;
        isEmployeeUniform = employeeUniformId != -1;

        setFields(view);

        return view;
    }

    private void setFields(View view) {

        mSignaturePad = view.findViewById(R.id.signature_pad);
        mInputLayoutFullname = view.findViewById(R.id.signatureUserNameInputLayout);
        mInputUserFullname = view.findViewById(R.id.signatureUserName);


        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                // Save and clear become usable once strokes exist, and onClear disables both
                // again.
                mSaveButton.setEnabled(true);
                mClearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                mSaveButton.setEnabled(false);
                mClearButton.setEnabled(false);
            }
        });

        view.findViewById(R.id.btn_new_record_cancel).setVisibility(View.GONE);
        mCancelButton = view.findViewById(R.id.btn_new_record_cancel);
        mCancelButton.setVisibility(View.VISIBLE);
        mClearButton = (Button) view.findViewById(R.id.btn_clear_record);
        mClearButton.setVisibility(View.VISIBLE);
        mSaveButton = (Button) view.findViewById(R.id.btn_new_record_save);

        ((BaseActivity) getActivity()).setBackgroundColorButton(view);

        // Approver mode only relabels the save button. Signature mode reveals the name field,
        // which the save handler then requires. If both flags are set, the field stays hidden
        // here, but the save handler still checks it.
        if (isMaintOrderApprover) {
            mSaveButton.setText(context.getString(R.string.wert_approval));
        } else if (isMaintOrderSignature) {
            mInputLayoutFullname.setVisibility(View.VISIBLE);
        }

        // Cancel finishes the activity without setting any result in this fragment.
        mCancelButton.setOnClickListener(v -> getActivity().finish());

        mClearButton.setOnClickListener(v -> mSignaturePad.clear());

        mSaveButton.setOnClickListener(v -> {

            // An empty name shows a red error on the input layout and stops before any file is
            // written.
            if (isMaintOrderSignature) {
                if (!validateSignatureUser()) {
                    mInputLayoutFullname.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_cannot_empty) + "</font>"));
                    return;
                }
                userName = mInputUserFullname.getText().toString();
            }

            // A failed write returns early, so the activity stays open and the user can retry. An
            // empty pad shows a toast instead of saving.
            if (!mSignaturePad.isEmpty()) {
                if (!addJpgSignatureToGallery(mSignaturePad.getSignatureBitmap())) {
                    return;
                }
                Utils.hideKeyboard(context, mInputUserFullname);
                sendData();
            } else {
                Toast.makeText(context, R.string.wert_mandatory_subscription, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Returns false for null or zero-length text. Whitespace-only input counts as filled.
     */
    private boolean validateSignatureUser() {
        if (mInputUserFullname.getText() == null ||
                mInputUserFullname.getText().toString().isEmpty()) {
            return false;
        }
        return true;
    }


    /**
     * JPEG stores no alpha, so the signature is drawn over an opaque white ARGB_8888 copy; its
     * transparent areas are saved as white. The quality is 80 on the 0–100 scale.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * The file name uses second resolution (Signature_yyyyMMdd_HHmmss.jpg), so two saves within
     * the same second target the same file. photoSignatureName is updated only after both the
     * write and the scan succeed; an IOException leaves it unchanged and returns false.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            String timeStamp =
                    new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File photo = new File(getAlbumStorageDir(albumName), String.format("Signature_%s.jpg", timeStamp));
            saveBitmapToJPG(signature, photo);
            scanMediaFile(photo);
            result = true;
            photoSignatureName = photo.getAbsolutePath();
        } catch (IOException ioe) {
            Utils.errorShows(ioe);
        }
        return result;
    }

    /**
     * Broadcasts the file URI so the media scanner indexes the new file.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * Same folder as the JPEG, but named with a millisecond timestamp. On IOException the stack
     * trace is printed and false is returned.
     */
    public boolean addSvgSignatureToGallery(String signatureSvg) {
        boolean result = false;
        try {
            File svgFile = new File(getAlbumStorageDir(albumName), String.format("Signature_%d.svg", System.currentTimeMillis()));
            try (OutputStream stream = new FileOutputStream(svgFile);
                 OutputStreamWriter writer = new OutputStreamWriter(stream)) {
                writer.write(signatureSvg);
                writer.flush();
            }
            scanMediaFile(svgFile);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A failed mkdirs is only logged, so the returned folder may not exist. Writing into it then
     * throws an IOException, which the add methods catch and turn into false.
     */
    public File getAlbumStorageDir(String fileName) {
        File file = getTempFile(fileName);

        if (!file.exists()) {
            MivirioLog.e(TAG, "Directory not exists");
            if (!file.mkdirs()) {
                MivirioLog.e(TAG, "Directory not created");
            }
        }
        return file;
    }

    public File getTempFile(String fileName) {
        // Gives <external files dir>/.MivirioHidden/NewSignature/New/<fileName>; the parent
        // folders are created here when missing.
        String root = getActivity().getExternalFilesDir(null) + java.io.File.separator + ".MivirioHidden" + File.separator + "NewSignature" + File.separator + "New";
        File myDir = new File(root);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        return new File(myDir, fileName);
    }

    /**
     * Hands back the JPEG path and the typed name under separate extras with RESULT_OK, then
     * finishes the activity so the caller receives them.
     */
    private void sendData() {
        Intent mIntent = new Intent();
        mIntent.putExtra("signature_approver_file_name", photoSignatureName);
        mIntent.putExtra("user_name", userName);
        getActivity().setResult(Activity.RESULT_OK, mIntent);
        getActivity().finish();
    }
}
