/*
 * Lists the signed-in employee's uniform records from the server in two groups, those waiting for
 * confirmation and those delivered, and runs the receipt flow for a record that has no signature
 * yet. A fetch signs in, asks for one page filtered by employee and search text, then merges or
 * replaces the loaded records. It regroups them into header and record rows and either rebinds or
 * refreshes the recycler view; scrolling to the end asks for the next page until the server's page
 * count is reached. Confirming a tap on an unsigned record opens the camera, recompresses the
 * photo on a worker thread and uploads it, then opens the signature screen, uploads that signature
 * file and reloads the list from page 1. The list state, the paging counters and most views are
 * static fields, so every instance of this fragment shares them.
 */
package com.mivirio.wert.controllers.fragments.epi_uniforms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.SignatureActivity;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.EmployeeUniform;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.expandable.EventItem;
import com.mivirio.wert.views.recyclers.expandable.EventsAdapter;
import com.mivirio.wert.views.recyclers.expandable.HeaderItem;
import com.mivirio.wert.views.recyclers.expandable.ListItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own search-view listener. Loading runs from checkOnlineMode to
 * prepareListDataOnline to getData, and the search callbacks below re-enter at checkOnlineMode.
 */
public class TabEmployeeUniformsListFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabEmployeeUniformsListFragment";
    Context context;
    private boolean selectionMode = false;
    private boolean isRead = false;
    private static View view;
    public static SearchView searchNotification;
    static RecyclerView recyclerView;
    static EventsAdapter adapter;
    /**
     * Flat row list the adapter shows: each header row is followed by its record rows. It is
     * cleared and rebuilt on every fetch.
     */
    static List<ListItem> items = new ArrayList<>();
    /**
     * Groups from the latest rebuild, keyed by the localized group title. TreeMap keeps the keys
     * in string order, so that order sets the header order.
     */
    private static TreeMap<String, List<EmployeeUniform>> dataToGroup = new TreeMap<>();
    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Count of record rows (headers excluded) added by the last rebuild.
     */
    private static int totalEvent;
    /**
     * Last page requested, starting at 1. A full reload resets it to 1 and each load-more adds 1.
     */
    private static int page = 1;
    /**
     * Page count the last response reported, through MivirioClient.logMetaTable. Load-more stops
     * once page reaches it.
     */
    private static int totalPages;
    /**
     * Signature upload payload, built when the signature screen returns a file. It carries the id
     * of employeeUniformSelected.
     */
    private EmployeeUniform employeeSignature;
    /**
     * File being processed at the moment: the captured photo after the camera returns, or the
     * signature file after the signature screen returns.
     */
    private File mediaStorageDir;
    private String photoSignatureName;
    private static Button btnNewRecord;
    private static TextView txtTotal;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private String actionSelected = "";
    private String actionValue = "";
    private long mLastClickTime = 0;
    /**
     * Record picked by the last confirmed tap. The camera result, the photo upload, the signature
     * screen and the signature upload all read it, so it must stay set across those steps.
     */
    private EmployeeUniform employeeUniformSelected;
    static DatabaseHelper databaseHelper;
    public static ImageView imageClearFilter;
    private static ViewDialog viewDialog;
    static boolean activeFragment = false;
    /**
     * Every record loaded since the last full reload. Load-more appends to it and a full reload
     * replaces it.
     */
    static List<EmployeeUniform> allData = new ArrayList<>();
    /**
     * File URI of the photo target, kept so the capture result can be mapped back to a file path.
     */
    private static Uri nameFile = null;
    private static SessionUser sessionUser;
    /**
     * Server-side count of matching records, as text, for the footer label.
     */
    private static String totalRecords = "0";
    /**
     * Kept so that each prepareListData call can remove the previous touch listener before adding
     * a new one.
     */
    private static RecyclerView.OnItemTouchListener itemTouchListener;

    /**
     * A single worker thread, so photo recompressions run one at a time, in submission order.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(1);

    public TabEmployeeUniformsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns the static view field, which is then passed to setFields.
        this.view = inflater.inflate(R.layout.fragment_tab_employee_uniform_list, container, false);
        setHasOptionsMenu(false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_employee_uniform_list");
        context = getActivity();
        viewDialog = new ViewDialog(getActivity());
        // Gets the database helper and reads the session user from it. The filter and the upload
        // requests need that user.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Views must be bound before checkOnlineMode, because loading uses the refresh layout, the
        // recycler view and the search view.
        setFields(view);
        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.lst_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        searchNotification = view.findViewById(R.id.edit_search_epi);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        btnNewRecord = view.findViewById(R.id.btn_new_record);
        btnNewRecord.setVisibility(View.GONE);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        searchNotification.setOnQueryTextListener(this);
        searchNotification.setOnCloseListener(this);
        searchNotification.setSubmitButtonEnabled(true);
        // The search icon is found by its platform id name at runtime and removed from its parent,
        // so the search view shows no magnifier icon.
        int searchCloseButtonId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchClose = searchNotification.findViewById(searchCloseButtonId);
        ViewGroup parent = (ViewGroup) searchClose.getParent();
        parent.removeView(searchClose);

        // The cast means this fragment can only be hosted by MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);
    }

    @Override
    public void checkOnlineMode() {
        prepareListDataOnline();
    }

    /**
     * When offline, this only shows the message and returns, with no fetch and no listeners
     * attached. Each online call replaces the refresh listener and the scroll listener of the
     * recycler view.
     */
    @Override
    public void prepareListDataOnline() {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        // Shows the refresh spinner at once. getData also sets it, and its callbacks clear it.
        swipeRefreshLayout.setRefreshing(true);
        getData(false, null);
        // Swipe-to-refresh always reloads from page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getData(false, null);
        });

        // The previous scroll listener is removed first. Otherwise every reload would stack
        // another listener, and one scroll could request several pages.
        if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int pageNumber, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + pageNumber + " totalItemsCount: " + totalItemsCount);
                // With 3 pages, for example, the first load-more raises page from 1 to 2 and the
                // second raises it to 3. After that, every trigger only logs.
                if (page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        page = page + 1;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Every answer resets totalEvent, items and dataToGroup, and the rows are rebuilt from all
     * records loaded so far. A call without syncPage starts again from page 1. With
     * syncPage true, the view argument must be non-null because the
     * adapter notification is posted on it.
     */
    @Override
    public void getData(boolean syncPage, RecyclerView view) {
        // The spinner is cleared on every exit path: offline, sign-in failure, request failure or
        // a response.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A full reload restarts paging, so the filter asks for page 1 and the response replaces
        // allData.
        if (!syncPage) page = 1;

        // Each fetch configures the client with the session user, creates it and signs in. The
        // list request is sent only when sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getEmployeeUniforms(getFilter(), new MivirioCallbacksClass<GenericResponseGet<EmployeeUniform>>() {

                        @Override
                        public void onResponse(GenericResponseGet<EmployeeUniform> objects) {
                            if (objects != null) {
                                // totalPages and the footer total come from the response meta, so
                                // they follow the current filter.
                                totalPages = MivirioClient.logMetaTable(objects.getMeta(), "unknown_online", page);
                                totalRecords = String.valueOf(objects.getMeta().getCount());
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), totalRecords));
                                swipeRefreshLayout.setRefreshing(false);

                                // A page from load-more is appended, so the rows are regrouped
                                // over all pages loaded so far.
                                if (syncPage) {
                                    allData.addAll(objects.getData());
                                } else {
                                    allData = new ArrayList<>(objects.getData());
                                }
                                totalEvent = 0;
                                items.clear();
                                dataToGroup = new TreeMap<>();
                                // Groups all records loaded so far by signature state, then
                                // appends header and record rows to the cleared items list.
                                TreeMap<String, List<EmployeeUniform>> dataToGroupSync = getTreeMapDataOnline(allData);

                                dataToGroup.putAll(dataToGroupSync);
                                listAdapterDataOnline(dataToGroupSync);
                                if (syncPage) {
                                    // The change notification is posted instead of run directly,
                                    // because onLoadMore is called from a scroll callback and
                                    // RecyclerView rejects adapter notifications made during one.
                                    view.post(() -> {
                                        adapter.notifyDataSetChanged();
                                    });

                                } else {
                                    // A full reload builds a new adapter over items, and
                                    // prepareListData binds it again along with the footer and the
                                    // tap handler.
                                    try {
                                        adapter = new EventsAdapter(items, context);
                                        recyclerView.setAdapter(adapter);
                                        prepareListData();
                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_uniforms", context));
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
    }

    /**
     * Builds the query map for the list request from the session user, the search text and the
     * shared page counter.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> data = new HashMap<>();
        ArrayList filter = new ArrayList<>();

        // Every request is limited to records of the session user's employee, so getEmployee must
        // not be null.
        filter.add(MivirioClient.getFilterOR("employee_id = " + sessionUser.getEmployee().getId(), "", "", ""));

        // A non-empty query adds a second filter that matches the text against material code,
        // description, complement or barcode.
        if (!searchNotification.getQuery().toString().isEmpty()) {
            filter.add(MivirioClient.getFilterOR("materials.code LIKE ? OR materials.description LIKE ? OR materials.complement LIKE ? OR materials.barcode LIKE ? ", MivirioClient.getArrayOfValues("materials.code LIKE ? OR materials.description LIKE ? OR materials.complement LIKE ? OR materials.barcode LIKE ? ", searchNotification.getQuery().toString()), "", ""));
        }

        // page is the shared static counter, and each request asks for
        // MivirioClient.numberDataPages records.
        data.put("page", String.valueOf(page));
        data.put("filter", MivirioClient.getJSONArray(filter));
        // Adds the device locale as lang.
        data.put("lang", String.valueOf(Utils.getLocaleDevice()));
        data.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return data;
    }

    @Override
    public void prepareListDataLocal() {

    }

    /**
     * Binds the adapter with the shared layout manager, sets the total label and adds the item tap
     * handler. Each call replaces the touch listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void prepareListData() {
        adapter = new EventsAdapter(items, context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Sets the total label from the response meta count, the number of matching records on
        // the server.
        if (allData != null) {
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), totalRecords));
        } else {
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(0)));
        }
        if (itemTouchListener != null) recyclerView.removeOnItemTouchListener(itemTouchListener);
        itemTouchListener = new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MivirioLog.i(TAG, "onItemClick");
                // Position -1 (no row under the touch) and header rows are ignored. Only record
                // rows go on.
                if (position != -1 && items.get(position) instanceof EventItem) {
                    EventItem eventItem = (EventItem) items.get(position);
                    employeeUniformSelected = (EmployeeUniform) eventItem.getEvent();
                    if (employeeUniformSelected != null) {
                        // Only records without an employee approval signature open the dialog.
                        // Taps on signed records do nothing.
                        if ((employeeUniformSelected.getSignatureEmployeeApproval() == null || employeeUniformSelected.getSignatureEmployeeApproval().isEmpty())) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctw);
                            alertDialog.setTitle(context.getString(R.string.wert_alert));
                            alertDialog.setMessage(context.getString(R.string.wert_receive_uniform));
                            alertDialog.setPositiveButton(context.getString(R.string.wert_yes), (dialog, which) -> {
                                // Yes starts the camera for the selected record. The rest of the
                                // flow continues in onActivityResult.
                                dispatchTakePictureIntent();
                                dialog.dismiss();
                            });

                            alertDialog.setNegativeButton(context.getString(R.string.wert_not), (dialog, which) -> {
                                // No clears the selection, so no later result can act on that
                                // record.
                                employeeUniformSelected = null;
                                dialog.dismiss();
                            });
                            alertDialog.create().show();
                        }
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
                MivirioLog.i(TAG, "onLongItemClick");
            }
        });
        recyclerView.addOnItemTouchListener(itemTouchListener);

    }

    /**
     * Appends rows to the shared items list and counts records into totalEvent, so the caller must
     * clear both first. Three records in two groups, for example, give five rows: header, two
     * records, header, one record.
     */
    private static void listAdapterDataOnline(TreeMap<String, List<EmployeeUniform>> dataToGroup) {
        for (String headerID : dataToGroup.keySet()) {
            HeaderItem headerItem = new HeaderItem();
            headerItem.setTypeClass(EventItem.EMPLOYEE_UNIFORM);
            headerItem.setDate(headerID);
            headerItem.setCount(dataToGroup.get(headerID).size());
            items.add(headerItem);

            for (EmployeeUniform eventData : dataToGroup.get(headerID)) {
                EventItem eventItem = new EventItem<EmployeeUniform>();
                eventItem.setEvent(eventData);
                eventItem.setTypeClass(EventItem.EMPLOYEE_UNIFORM);
                items.add(eventItem);
                totalEvent++;
            }
        }
    }

    /**
     * Sorts each record into one of two localized titles: waiting confirmation when the approval
     * signature is null or empty, delivered otherwise. Two unsigned records and one signed one
     * give two keys holding lists of 2 and 1, with records kept in input order inside each list.
     */
    public TreeMap<String, List<EmployeeUniform>> getTreeMapDataOnline(List<EmployeeUniform> data) {
        TreeMap<String, List<EmployeeUniform>> subData = new TreeMap();
        for (EmployeeUniform document : data) {
            String title = "";
            if (document.getSignatureEmployeeApproval() == null || document.getSignatureEmployeeApproval().isEmpty()) {
                title = context.getString(R.string.wert_waiting_confirmation);
            } else {
                title = context.getString(R.string.wert_delivered);
            }

            // The list for a title is created the first time that title appears, and later records
            // are added to it.
            if (title != null && subData.get(title) == null) {
                subData.put(title, new ArrayList());
            }
            subData.get(title).add(document);
        }
        return subData;
    }

    /**
     * If no app can handle the capture intent, nothing happens and the record stays selected.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // The camera app gets a content URI from the FileProvider authority, because it writes
            // the file from another app. The plain file URI is kept in nameFile only to find the
            // path later.
            File fileOrder = getTempFile(employeeUniformSelected);
            nameFile = Uri.fromFile(fileOrder);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", fileOrder));
            startActivityForResult(takePictureIntent, TablesFieldsNames.REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Creates the record's photo folder (its directory plus "New") if it is missing, and names the
     * file with a timestamp down to the second. Two captures in the same second get the same name.
     */
    public static File getTempFile(EmployeeUniform employeeUniform) {
        String path = Utils.directoryEmployeeUniforms(employeeUniform) + "New";
        File mapFile = new File(path);
        if (!mapFile.exists()) mapFile.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mapFile, "IMG_" + timeStamp + ".png");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.gc();
        // Only results marked OK are handled. super is called last on every path.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TablesFieldsNames.SIGNATURE_VIEW) {
                // The signature screen must return the file path under
                // signature_approver_file_name. Without it, nothing is uploaded.
                if (data.hasExtra("signature_approver_file_name")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> SIGNATURE_APPROVER_FILE_NAME..." + data.getExtras().getString("signature_approver_file_name"));
                        photoSignatureName = data.getExtras().getString("signature_approver_file_name");
                        if (photoSignatureName != null)
                            mediaStorageDir = new File(photoSignatureName);
                        // The upload starts only if the returned path exists on disk.
                        if (mediaStorageDir != null && mediaStorageDir.exists()) {
                            MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + photoSignatureName);
                            employeeSignature = new EmployeeUniform();
                            if (sessionUser != null)
                                employeeSignature.setLoggedUserId(sessionUser.getId());
                            // The payload takes the id of the record picked by the tap, so that
                            // selection must still be set when the signature screen returns.
                            employeeSignature.setId(employeeUniformSelected.getId());
                            employeeSignature.setSignatureEmployeeApprovalFileSize((int) mediaStorageDir.length());
                            employeeSignature.setSignatureEmployeeApproval(mediaStorageDir.getAbsolutePath());
                            employeeSignature.setSignatureEmployeeApprovalContentType("image/png");
                            employeeSignature.setSignatureEmployeeApprovalFileName(mediaStorageDir.getName());
                            sendData();
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            } else if (requestCode == TablesFieldsNames.REQUEST_IMAGE_CAPTURE) {
                // Cleared first, so a failed path lookup cannot reuse a file from an earlier step.
                mediaStorageDir = null;
                if (nameFile != null) {
                    String nameImage = FileUtils.getPath(getActivity().getApplicationContext(), nameFile);
                    MivirioLog.i(TAG, "nameImage: " + nameImage);
                    if (nameImage != null)
                        mediaStorageDir = new File(nameImage);
                    if (mediaStorageDir != null && mediaStorageDir.exists()) {
                        MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + nameImage);
                        // Recompression runs on the worker thread, and the callback moves
                        // afterResize back to the UI thread, because it shows a dialog and starts
                        // network calls.
                        ResizeCallback callback = () -> {
                            ((Activity) context).runOnUiThread(() -> {
                                afterResize();
                            });
                        };
                        executorService.execute(() -> {
                            this.threadResize(mediaStorageDir, callback);
                        });
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Recompresses the photo as JPEG in place, keeping its EXIF orientation.
    public boolean threadResize(File file, ResizeCallback callback) {
        try {
            // The decoded bitmap is copied, and the orientation tag is read from the original file
            // before that file is overwritten.
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Bitmap bmp = Bitmap.createBitmap(myBitmap);
            ExifInterface exif;
            try (FileInputStream exifInput = new FileInputStream(file)) {
                exif = new ExifInterface(exifInput);
            }
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Bitmap.compress writes no EXIF data, so the file is overwritten with JPEG data at
            // quality 70 and the saved orientation tag is written back afterwards. The .png name
            // is kept.
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(stream.toByteArray());
            }

            ExifInterface exifNew = new ExifInterface(file.getAbsolutePath());
            exifNew.setAttribute(ExifInterface.TAG_ORIENTATION, orientString);
            exifNew.saveAttributes();

            // Runs only on success. On any exception, the error is shown, false is returned, the
            // callback never runs and no upload starts.
            callback.execute();
            return true;
        } catch (Exception e) {
            Utils.errorShows(e);
            ((Activity) context).runOnUiThread(() -> Utils.alertErrors(context, context.getString(R.string.wert_error_try_again)));
            return false;
        }

    }

    private void afterResize() {
        // Points the selected record's photo fields at the recompressed file with a JPEG type and
        // clears its thumbnail before the upload reads them.
        employeeUniformSelected.setPhotoFileSize((int) mediaStorageDir.length());
        employeeUniformSelected.setPhoto(mediaStorageDir.getAbsolutePath());
        employeeUniformSelected.setPhotoContentType("image/jpeg");
        employeeUniformSelected.setPhotoFileName(mediaStorageDir.getName());
        employeeUniformSelected.setPhotoThumbnail(null);
        uploadFileEmployeeUniform();
    }

    /**
     * Lets threadResize signal success to its caller without knowing what runs next.
     */
    interface ResizeCallback {
        void execute();
    }

    /**
     * Uploads the selected record's photo as the multipart part "photo" after a fresh sign-in. A
     * progress dialog stays up until a callback dismisses it. A missing path or file is only
     * logged.
     */
    public void uploadFileEmployeeUniform() {
        try {
            if (employeeUniformSelected.getPhoto() != null) {
                File file = new File(employeeUniformSelected.getPhoto());
                if (file.exists()) {
                    Dialog dialog = ProgressDialog.show(this.context, context.getString(R.string.wert_wait),
                            context.getString(R.string.wert_sending_data), true);

                    // Sign-in runs before each upload, and the request is built only when it
                    // succeeds.
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                RequestBody requestFile = RequestBody.create(MediaType.parse(employeeUniformSelected.getPhotoContentType()), file);
                                MultipartBody.Part body = MultipartBody.Part.createFormData("photo", file.getName(), requestFile);

                                Call<GenericResponsePostNew<EmployeeUniform>> call = MivirioClient.getSynchronizeServiceFilePost().uploadImageEmployeeUniform(employeeUniformSelected.getId(), body);

                                call.enqueue(new Callback<GenericResponsePostNew<EmployeeUniform>>() {
                                    @Override
                                    public void onResponse(Call<GenericResponsePostNew<EmployeeUniform>> call, Response<GenericResponsePostNew<EmployeeUniform>> response) {
                                        Utils.dialogDismiss(dialog);
                                        if (response.isSuccessful()) {
                                            // Success needs an HTTP success and a meta success
                                            // value equal to the string "true". Only then does the
                                            // flow go on to the signature screen.
                                            if ("true".equals(response.body().getMeta().getSuccess())) {
                                                Toast.makeText(context, context.getString(R.string.wert_sent_successfully), Toast.LENGTH_LONG).show();
                                                signatureEpi();
                                            } else {
                                                // The response code and message become an
                                                // HTTPResponse for the shared error alert. A network
                                                // failure below uses code 1.
                                                HTTPResponse responseHttp = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                                Utils.alertErrors(context, Utils.getRetrofitError(responseHttp, "employee_uniforms", context));
                                            }
                                        } else {
                                            HTTPResponse responseHttp = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                            Utils.alertErrors(context, Utils.getRetrofitError(responseHttp, "employee_uniforms", context));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GenericResponsePostNew<EmployeeUniform>> call, Throwable t) {
                                        Utils.dialogDismiss(dialog);
                                        HTTPResponse responseHttp = new HTTPResponse(1, false, t.getMessage());
                                        Utils.alertErrors(context, Utils.getRetrofitError(responseHttp, "employee_uniforms", context));
                                    }
                                });

                            } else {
                                Utils.dialogDismiss(dialog);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_uniforms", context));
                        }
                    });

                } else {
                    MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath() + " não existe");
                }
            } else {
                MivirioLog.i(TAG, "Não achou o arquivo do uniforme ... " + employeeUniformSelected.toString());
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    @Override
    public void sendData() {
        try {
            if (employeeUniformSelected.getPhoto() != null) {
                File file = new File(employeeSignature.getSignatureEmployeeApproval());
                if (file.exists()) {
                    Dialog dialog = ProgressDialog.show(this.context, context.getString(R.string.wert_wait),
                            context.getString(R.string.wert_sending_data), true);

                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                RequestBody requestFile = RequestBody.create(MediaType.parse(employeeUniformSelected.getPhotoContentType()), file);
                                MultipartBody.Part body = MultipartBody.Part.createFormData("signature_employee_approval", file.getName(), requestFile);

                                Call<GenericResponsePost<List<EmployeeUniform>>> call = MivirioClient.getSynchronizeServiceFilePost().uploadSignatureEmployeeUniform(employeeSignature.getId(), body);
                                call.enqueue(new Callback<GenericResponsePost<List<EmployeeUniform>>>() {
                                    @Override
                                    public void onResponse(Call<GenericResponsePost<List<EmployeeUniform>>> call, Response<GenericResponsePost<List<EmployeeUniform>>> response) {
                                        Utils.dialogDismiss(dialog);
                                        if (response.isSuccessful()) {
                                            // Success here is read from the body's top-level
                                            // success value, not from meta.
                                            if ("true".equals(response.body().getSuccess())) {
                                                Toast.makeText(context, context.getString(R.string.wert_sent_successfully), Toast.LENGTH_LONG).show();
                                                // After the signature is stored, the list reloads
                                                // from page 1, so the record moves into the
                                                // delivered group.
                                                getData(false, null);
                                            } else {
                                                HTTPResponse responseHttp = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                                Utils.alertErrors(context, Utils.getRetrofitError(responseHttp, "employee_protection_materials", context));
                                            }
                                        } else {
                                            HTTPResponse responseHttp = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                            Utils.alertErrors(context, Utils.getRetrofitError(responseHttp, "employee_protection_materials", context));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GenericResponsePost<List<EmployeeUniform>>> call, Throwable t) {
                                        Utils.dialogDismiss(dialog);
                                        HTTPResponse responseHttp = new HTTPResponse(1, false, t.getMessage());
                                        Utils.alertErrors(context, Utils.getRetrofitError(responseHttp, "employee_protection_materials", context));
                                    }
                                });
                            } else {
                                Utils.dialogDismiss(dialog);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_protection_materials", context));
                        }
                    });

                } else {
                    MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath() + " não existe");
                }
            } else {
                MivirioLog.i(TAG, "Não achou o arquivo do epi... " + employeeUniformSelected.toString());
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Opens the signature screen with the record id and, when there is a session, the user id. Its
     * result comes back to onActivityResult as SIGNATURE_VIEW.
     */
    private void signatureEpi() {
        Intent intent = new Intent(context, SignatureActivity.class);
        intent.putExtra("employeeUniformId", employeeUniformSelected.getId());
        if (sessionUser != null)
            intent.putExtra("loggedUserId", sessionUser.getId());
        startActivityForResult(intent, TablesFieldsNames.SIGNATURE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is true only between onStart and onStop.
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }

    @Override
    public boolean onQueryTextSubmit(String value) {
        MivirioLog.i(TAG, "onQueryTextSubmit");
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String value) {
        MivirioLog.i(TAG, "onQueryTextChange ");
        // Only a change that empties the text reloads, which shows the unfiltered list again.
        // Typing does not fetch.
        if (value.length() == 0) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onClose() {
        MivirioLog.i(TAG, "onClose");
        checkOnlineMode();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops new tasks, but a recompression already queued still runs to the end.
        executorService.shutdown();
    }
}
