/*
 * Lists the photograph reports of a maintenance order, each row showing a bolded title and
 * description plus a thumbnail loaded with Picasso. A tap on the thumbnail opens ImageViewActivity
 * on the photo URL, and a long press offers deletion. Deleting signs in to the server with the
 * session user and sends the delete request. Only when that succeeds is the item removed from the
 * shared list, the footer total rewritten and the list refreshed. The constructor loads the
 * session user and the registered device once, and the click and delete paths both rely on them.
 */
package com.mivirio.wert.views.adapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.MaintOrderPhotographReport;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.ImageViewActivity;
import com.mivirio.wert.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTabMaintOrderPhotographReport extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<MaintOrderPhotographReport> items;
    private Context context;
    protected static final String TAG = "AdapterListViewTabMaintOrderPhotographReport";
    private ArrayList<MaintOrderPhotographReport> arraylist;
    /**
     * The registered device row with id 1, whose application URL prefixes server-relative photo
     * paths. It stays null if that row is absent or the lookup fails.
     */
    private RegisteredDevice deviceRegistration;
    /**
     * The footer view belongs to the caller and is rewritten with the item count after each
     * successful delete.
     */
    private TextView footer;
    /**
     * Being static, this field is shared by every instance, and the most recently constructed
     * adapter's lookup wins.
     */
    private static SessionUser sessionUser;
    private DatabaseHelper databaseHelper;
    /**
     * Holds the progress dialog of a running delete so that the asynchronous callbacks can dismiss
     * it.
     */
    private ProgressDialog dialog;

    public AdapterListViewTabMaintOrderPhotographReport(Context context, List<MaintOrderPhotographReport> items, TextView footer) {
        // Any failure here is only reported, and every field assigned after the failing step stays
        // null.
        try {
            this.items = items;
            this.context = context;
            this.footer = footer;
            mInflater = LayoutInflater.from(context);
            databaseHelper = DatabaseHelper.getHelper(context);
            sessionUser = UserDao.getSessionUser(databaseHelper);
            deviceRegistration = DatabaseHelper.getHelper(context).getRegisteredDeviceDao().queryForId(1);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MaintOrderPhotographReport getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            MaintOrderPhotographReport item = items.get(position);
            convertView = mInflater.inflate(R.layout.row_maint_order_photograph_report, null);
            TextView textView = (TextView)convertView.findViewById(R.id.txt_description); String text = "";
            text = "<b>" + context.getString(R.string.wert_field_title) + "</b> " + item.getTitle();
            text += "<br><b>" + context.getString(R.string.wert_title_description) + "</b> " + item.getDescription();
            textView.setText(Html.fromHtml(text));
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
            // Thumbnail choice: with no file name or no connection the row gets the placeholder
            // icon. Online, an authenticated URL is loaded remotely; otherwise the file in the
            // report's local directory is loaded if it exists. A missing file leaves the image
            // view as inflated.
            if (!TextUtils.isEmpty(item.getPhotoFileName())) {
                if (Utils.isConnected(context)) {
                    if (!TextUtils.isEmpty(item.getPhotoAuthenticate())) {
                        Picasso.get().load(item.getPhotoAuthenticate())
                                .error(R.drawable.ic_action_picture)
                                .into(imageView);
                    } else {
                        String pictureWithUrl = Utils.directoryMaintOrderPhotographReport(item) +
                                item.getPhotoFileName();
                        File imgFile = new File(pictureWithUrl);
                        if (imgFile.exists()) {
                            Picasso.get().load(imgFile)
                                    .error(R.drawable.ic_action_picture)
                                    .into(imageView);
                        }
                    }
                    imageView.setOnClickListener(null);
                    // The full-size viewer is wired only for rows that have a file name while
                    // online. The listener checks the connection again at tap time because it can
                    // change after the row was built.
                    imageView.setOnClickListener(view -> {
                        try {
                            String url = item.getPhotoAuthenticate();
                            if (Utils.isConnected(context) && url != null && !url.isEmpty()) {
                                // A URL containing /system is treated as server-relative and
                                // prefixed with the device's application URL. For example,
                                // /system/photos/7.jpg becomes the base URL followed by that path;
                                // other URLs pass through unchanged.
                                if (deviceRegistration != null && url.contains("/system")) {
                                    url = deviceRegistration.getApplicationDevice().getUrl() + item.getPhotoAuthenticate();
                                }
                                Bundle extras = new Bundle();
                                extras.putString("URL_IMAGE", url);
                                Intent intent = new Intent(context, ImageViewActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context
                                // that may not be an Activity, and EXCLUDE_FROM_RECENTS keeps the
                                // viewer out of the recent-apps list.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                intent.putExtras(extras);
                                context.startActivity(intent);
                            }
                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                        }
                    });
                } else {
                    Picasso.get().load(R.drawable.ic_action_picture)
                            .error(R.drawable.ic_action_picture)
                            .into(imageView);
                }
            } else {
                Picasso.get().load(R.drawable.ic_action_picture)
                        .error(R.drawable.ic_action_picture)
                        .into(imageView);
            }
            // Clique longo da foto de OS
            convertView.setOnLongClickListener(view -> {
                try {
                    // Wrapping the context applies the AlertDialogCustom style to the confirmation
                    // dialog.
                    ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder alerta = new AlertDialog.Builder(themeWrapper);
                    alerta.setTitle(context.getString(R.string.wert_alert));
                    alerta.setMessage(context.getString(R.string.wert_delete_maint_order_photograph_report));
                    alerta.setPositiveButton(context.getString(R.string.wert_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the Yes button triggers deletion; No just closes the dialog.
                            deleteData(item);
                        }
                    });
                    alerta.setNegativeButton(context.getString(R.string.wert_not), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alerta.create().show();

                    // Returning true consumes the long press so it does not also count as a click.
                    // False is returned only when building the dialog failed.
                    return true;
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                }
                return false;
            });
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return convertView;
    }

    /**
     * Deletes a report first on the server, then locally. Offline, it only shows the connectivity
     * message and returns before any dialog appears. The progress dialog stays up through sign-in
     * and the delete request, and each callback branch and the catch dismiss it.
     */
    private void deleteData(MaintOrderPhotographReport item) {
        try {
            if (!Utils.isConnected(context)) {
                Utils.msgInternetChecks(context);
                return;
            }
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            // Credentials from the session user are set on the shared client first, and the delete
            // is sent only from inside a successful sign-in callback.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().sendMaintOrderPhotographReportDelete(item, new MivirioCallbacksClass<MaintOrderPhotographReport>() {
                            @Override
                            public void onResponse(MaintOrderPhotographReport maintOrderPhotographReport) {
                                Toast.makeText(context, context.getString(R.string.wert_successfully_deleted), Toast.LENGTH_LONG).show();
                                Utils.dialogDismiss(dialog);
                                // The item is removed from the same list that getCount reads, so
                                // the footer and the refresh both reflect one fewer row; for
                                // example, 5 reports become 4.
                                items.remove(item);
                                footer.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(items.size())));
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                // Errors are resolved against the maint_order_photograph_reports
                                // key before being shown.
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_photograph_reports", context));
                            }
                        });
                    } else {
                        // A sign-in that reports false closes the dialog without any message.
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_photograph_reports", context));
                }
            });
        } catch (Exception e) {
            Utils.dialogDismiss(dialog); Utils.errorShows(e);
        }
    }
}
