/*
 * Feeds a ListView with one row per maintenance-order approver. Each row shows an HTML summary of
 * the approver and, when one is recorded, a signature image. getView builds and sets the text from
 * the list item first. It then fetches an approver record through
 * MivirioDao.getApproverByMaintOrder, using the item's order id and user id, to find the
 * signature. A copy of that signature already under the public Pictures directory is loaded from
 * disk and can be tapped to open in another app. Otherwise Picasso loads the stored reference.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The list is held by reference, so getCount and getView follow whatever the caller's list holds
 * when the ListView asks. arraylist is a separate copy of its elements taken at construction.
 */
public class AdapterListViewTabMaintOrderApprover extends BaseAdapter {
    protected static final String TAG = "AdapterListViewTabMaintOrderApprover";
    public Context context;
    DatabaseHelper databaseHelper;
    private LayoutInflater mInflater;
    private List<MaintOrderApprover> itens;
    private ArrayList<MaintOrderApprover> arraylist;

    public AdapterListViewTabMaintOrderApprover(Context context, List<MaintOrderApprover> results) {
        itens = results;
        this.context = context;
        mInflater = LayoutInflater.from(context);

        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(results);
        databaseHelper = DatabaseHelper.getHelper(context);
    }

    public int getCount() {
        return itens.size();
    }

    public MaintOrderApprover getItem(int position) {
        return itens.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The text block and the signature sit in nested try blocks. A failure while finding or
     * loading the signature is reported through Utils.errorShows, and the text already set on the
     * row stays.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintOrderApprover item = itens.get(position);
        // A new row is inflated on every call, so no image or click listener from another approver
        // can carry over into it.
        convertView = mInflater.inflate(R.layout.row_approver_listview, null);

        try {
            TextView name = convertView.findViewById(R.id.txt_description);
            ImageView imgSignature = convertView.findViewById(R.id.img_signature);

            // O valor padrao para ImgSignature e nao visivel
            imgSignature.setVisibility(View.GONE);

            // Each label is bold, and every field after the first starts with <br>. For example,
            // an approver with sequence 2 who approved the order but not the activity gets four
            // lines: user, sequence 2, yes, then no.
            String informations = "";

            informations += "<b>" + context.getString(R.string.wert_user) + ":</b> " + item.getUsername();

            // With no sequence the whole line is left out, and the order-approval line follows the
            // user line directly.
            if (item.getSequence() != null)
                informations += "<br><b>" + context.getString(R.string.wert_sequence) + ":</b> " + item.getSequence();

            informations += "<br><b>" + context.getString(R.string.wert_approved_om) + ":</b> ";

            if (item.isMaintOrderApproved())
                informations += context.getString(R.string.wert_yes);
            else
                informations += context.getString(R.string.wert_not);

            informations += "<br><b>" + context.getString(R.string.wert_approved_activity) + ":</b> ";

            if (item.isMaintOrderActivityApproved())
                informations += context.getString(R.string.wert_yes);
            else
                informations += context.getString(R.string.wert_not);

            name.setText(Html.fromHtml(informations));

            // The signature comes from this lookup, not from the list item. A null result leaves
            // the image hidden.
            try {
                MaintOrderApprover maintOrderApprover =
                        MivirioDao.getApproverByMaintOrder(databaseHelper, item.getMaintOrderId(), item.getUserId());

                if (maintOrderApprover != null) {

                    // IMAGEM DE APROVACAO --------------------------------------------------------
                    // IMPORTANTE: O arquivo deve ter caminho
                    if (maintOrderApprover.getSignatureApprover() != null
                            && !maintOrderApprover.getSignatureApprover().equals("")) {

                        // Caminho onde o arquivo ficara localizado no device
                        String filenameImage =
                                Utils.directoryMaintOrderApprover(maintOrderApprover) +
                                        maintOrderApprover.getSignatureApproverFileName();

                        // The expected local copy is the public Pictures directory followed by the
                        // approver directory from Utils.directoryMaintOrderApprover and the
                        // signature file name.
                        File imgFile =
                                new File(
                                        Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES), filenameImage);


                        if (imgFile.exists()) {
                            imgSignature.setVisibility(View.VISIBLE);

                            // The image is scaled to 200x200 with a center crop. On any load or
                            // decode failure Picasso shows ic_action_picture instead, so the view
                            // is never left empty once made visible.
                            Picasso.get()
                                    .load(imgFile)
                                    .centerCrop()
                                    .resize(200,200)
                                    .error(R.drawable.ic_action_picture)
                                    .into(imgSignature);

                            // Only a signature found on the device gets this listener. The file
                            // URI is used just to derive the extension, while the intent carries a
                            // FileProvider content URI.
                            imgSignature.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                                        String url = Uri.fromFile(imgFile).toString();
                                        // For a file named sig.png the extension is png, which
                                        // MimeTypeMap maps to image/png. An unknown extension
                                        // yields a null type, and the intent is still sent with
                                        // it.
                                        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

                                        String type = mimeTypeMap.getMimeTypeFromExtension(extension);

                                        // The authority must match a FileProvider declared for the
                                        // app, and the file must lie under one of its configured
                                        // paths. Otherwise this throws, and the catch below
                                        // reports it through Utils.errorShows.
                                        Uri contentUri = FileProvider.getUriForFile(context,
                                                "com.mivirio.wert.fileprovider",
                                                imgFile);
                                        intent.setDataAndType(contentUri, type);

                                        // The read grant lets the receiving app open this content
                                        // URI for this intent only, with no storage permission of
                                        // its own.
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(intent);
                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }
                                }
                            });

                            MivirioLog.i(TAG, "O Arquivo existe " + filenameImage);
                        } else {
                            RegisteredDevice registeredDevice;

                            // The registered device row with id 1 supplies the application URL
                            // used as a prefix below.
                            registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);

                            String url = maintOrderApprover.getSignatureApprover();

                            // A reference containing "/system" gets the device's application URL
                            // prepended. For example, "/system/sig.png" becomes that URL followed
                            // by "/system/sig.png". Any other value goes to Picasso unchanged.
                            if (url.contains("/system")) {
                                url = registeredDevice.getApplicationDevice().getUrl() + maintOrderApprover.getSignatureApprover();
                            }

                            imgSignature.setVisibility(View.VISIBLE);
                            Picasso.get()
                                    .load(url)
                                    .centerCrop()
                                    .resize(200,200)
                                    .error(R.drawable.ic_action_picture)
                                    .into(imgSignature);

                        }
                    }
                    // FIM DA IMAGEM DE APROVACAO -------------------------------------------------
                }
            } catch (Exception e) {
                // Catches failures in the approver or device lookups and in building the signature
                // path or URL. The summary text set above is kept.
                Utils.errorShows(e);
            }
        } catch (Exception e) {
            // Catches failures while building the summary text. The newly inflated row is still
            // returned.
            Utils.errorShows(e);
        }

        return convertView;
    }
}
