/*
 * Shows the logged-in employee's protective material records, fetched from the server page by
 * page, and drives the receipt flow for records that are not yet signed. Each record goes under a
 * "waiting confirmation" or a "delivered" header, depending on whether it already has an employee
 * signature. A load runs checkOnlineMode, then prepareListDataOnline, then getData, which signs
 * in, requests one filtered page, groups it with getTreeMapDataOnline and appends header and event
 * rows to the static items list behind the adapter. Tapping an unsigned row asks for confirmation
 * and opens the camera; the photo is re-encoded on a background thread and uploaded,
 * SignatureActivity opens, and sendData uploads the returned signature file and reloads the list.
 * Most list state is static, so every instance of this fragment shares it.
 */
package com.mivirio.wert.controllers.fragments.epi_uniforms;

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
import android.text.TextUtils;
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
import com.mivirio.wert.models.EmployeeProtectionMaterial;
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
import retrofit2.Response;

/**
 * Acts as its own SearchView listener and implements the setFields, checkOnlineMode,
 * prepareListDataOnline, getData, getFilter and sendData hooks that the load and receipt flows
 * below call.
 */
public class TabEmployeeProtectionMaterialListFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "TabEmployeeProtectionMaterialListFragment";
    Context context;
    /**
     * Rows behind the adapter, with header and event items interleaved. It is static, so it
     * outlives a fragment instance, and a full reload must clear it before refilling it.
     */
    static List<ListItem> items = new ArrayList<>();
    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SwipeRefreshLayout swipeRefreshLayout;
    static EventsAdapter adapter;
    /**
     * Page to request, 1-based. A full reload resets it to 1, and the scroll listener raises it by
     * one for each extra page it loads.
     */
    private static int page = 1;
    /**
     * Page count taken from the last response. onLoadMore stops requesting once page reaches it.
     */
    private static int totalPages;
    private static int totalEvent;
    private static Button btnNewRecord;
    private static View view;
    static DatabaseHelper databaseHelper;
    private static ViewDialog viewDialog;
    private static SessionUser sessionUser;
    private boolean selectionMode = false;
    private boolean isRead = false;
    private String actionSelected = "";
    private String actionValue = "";
    public static SearchView searchEpi;
    public static ImageView imageClearFilter;
    private static TextView txtTotal;
    static RecyclerView recyclerView;
    /**
     * Maps each group label to its records, for everything loaded since the last full reload.
     */
    private static TreeMap<String, List<EmployeeProtectionMaterial>> dataToGroup = new TreeMap<>();
    static boolean activeFragment = false;
    /**
     * File Uri of the file given to the camera. onActivityResult reads it back to find the
     * captured image.
     */
    private static Uri nameFile = null;
    /**
     * The file being processed: the captured photo after a camera result, or the signature image
     * after a signature result.
     */
    private File mediaStorageDir;
    static List<EmployeeProtectionMaterial> allData = new ArrayList<>();
    private long mLastClickTime = 0;
    /**
     * Record the user tapped. The click handler sets it, "no" clears it, and every later step of
     * the photo and signature flow reads it.
     */
    private EmployeeProtectionMaterial employeeProtectionMaterialSelected;
    private String photoSignatureName;
    /**
     * Separate record holding only the id, the logged user and the signature file fields. It is
     * built from the signature result and uploaded by sendData.
     */
    private EmployeeProtectionMaterial employeeSignature;
    private RecyclerItemClickListener itemClickListener;
    /**
     * A single worker thread, so photo re-encodes run one at a time, in submission order, off the
     * UI thread. onDestroy shuts it down.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_employee_protection_material_list, container, false);
        setHasOptionsMenu(false);
        /*Inicia config do Matomo*/
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/" + "fragment_tab_employee_protection_material_list");
        context = getActivity();
        viewDialog = new ViewDialog(getActivity());
        // The helper and session lookups need context, so context is set first. sessionUser
        // supplies the employee id used by getFilter and the login used by every sign-in.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // Views are bound before the first load because prepareListDataOnline and getData use
        // swipeRefreshLayout, recyclerView and txtTotal at once.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    /*
     * CONFIGURA CAMPOS
     * */
    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.lst_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        searchEpi = view.findViewById(R.id.edit_search_epi);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        btnNewRecord = view.findViewById(R.id.btn_new_record);
        btnNewRecord.setVisibility(View.GONE);
        // The footer shows zero until the first response writes the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        searchEpi.setOnQueryTextListener(this);
        searchEpi.setOnCloseListener(this);
        searchEpi.setSubmitButtonEnabled(true);
        // Looks up the platform's own magnifier icon inside the SearchView by its resource name
        // and removes it from its parent, leaving the query field and the submit button.
        int searchImgId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView v = searchEpi.findViewById(searchImgId);
        ((ViewGroup) v.getParent()).removeView(v);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

    }

    /*
     * VERIFICA A CONEXÃO
     * */
    @Override
    public void checkOnlineMode() {
        prepareListDataOnline();
    }

    @Override
    public void prepareListDataOnline() {
        // When offline, it only shows the message and hides the progress dialog. No refresh or
        // scroll listener is attached, so the list stays as it was until the next call.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
        } else {
            swipeRefreshLayout.setRefreshing(true);
            getData(false, null);
            // Pull-to-refresh does a full reload from page one.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // Every search change calls this method again. Removing the old listener first stops
            // several listeners from each requesting the next page on the same scroll.
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // Compares the fragment's static page, not the listener's own page argument.
                    // Example: with totalPages 3 and page 1, two more scroll triggers load pages 2
                    // and 3, after which only the log line runs.
                    if (TabEmployeeProtectionMaterialListFragment.page >= totalPages) {
                        //Se já mostrou todas as páginas não mostra mais erro.
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            TabEmployeeProtectionMaterialListFragment.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Método para atualizar dados após sincronizar
     */
    @Override
    public void getData(boolean pageSync, RecyclerView _recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnected(context)) {
            // A full reload starts from the first page, empty rows and an empty group map. A page
            // load appends its rows to the existing ones.
            if (!pageSync) {
                page = 1;
                totalEvent = 0;
                items.clear();
                dataToGroup = new TreeMap<>();
            }
            // Signs in before each list request, and the list call runs only when the sign-in
            // reports success. Every failure branch stops the refresh spinner.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getEmployeeProtectionMaterials(getFilter(), new MivirioCallbacksClass<GenericResponseGet<EmployeeProtectionMaterial>>() {
                            @Override
                            public void onResponse(GenericResponseGet<EmployeeProtectionMaterial> response) {
                                if (response != null) {
                                    // The value logMetaTable returns becomes the page count that
                                    // onLoadMore checks. The footer shows the server's total
                                    // record count, not the number of rows loaded so far.
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                    swipeRefreshLayout.setRefreshing(false);
                                    // allData holds the records of the latest response only.
                                    allData = response.getData();
                                    TreeMap<String, List<EmployeeProtectionMaterial>> ordEmployeeProtectionMaterials = getTreeMapDataOnline(allData);
                                    dataToGroup.putAll(ordEmployeeProtectionMaterials);
                                    // Row count before the new rows are appended, so a page load
                                    // can tell the adapter exactly which rows are new. Example:
                                    // with 12 rows, a page with one group of 5 records adds one
                                    // header and 5 events, so 6 rows are inserted from position
                                    // 12.
                                    final int sizeOld = items.size();
                                    listAdapterDataOnline(ordEmployeeProtectionMaterials);

                                    if (pageSync) {
                                        final int added = items.size() - sizeOld;
                                        allData.addAll(response.getData());
                                        // Posting delays the notify until the current scroll
                                        // callback has returned, because RecyclerView rejects
                                        // adapter change notifications made inside a scroll
                                        // callback. Each page brings its own header rows, so a
                                        // group label can appear again further down.
                                        _recyclerView.post(() -> adapter.notifyItemRangeInserted(sizeOld, added));
                                    } else {
                                        // Full reload: a new adapter over items. prepareListData
                                        // then replaces it again and attaches the click handling.
                                        try {
                                            adapter = new EventsAdapter(items, context);
                                            recyclerView.setAdapter(adapter);
                                            prepareListData();
                                        } catch (Exception e) {
                                            Utils.errorShows(e);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                swipeRefreshLayout.setRefreshing(false);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_protection_materials", context));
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
        } else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Appends to the static items list one HeaderItem per group, with its label and record count,
     * followed by one EventItem per record in that group, and counts each record in totalEvent. It
     * only appends, so a full reload must clear items beforehand.
     */
    private static void listAdapterDataOnline(TreeMap<String, List<EmployeeProtectionMaterial>> dataToGroup) {


        for (String group : dataToGroup.keySet()) {
            HeaderItem header = new HeaderItem();
            header.setTypeClass(EventItem.EMPLOYEE_PROTECTION_MATERIAL);
            header.setDate(group);
            header.setCount(dataToGroup.get(group).size());
            items.add(header);

            for (EmployeeProtectionMaterial employeeProtectionMaterial : dataToGroup.get(group)) {
                EventItem eventItem = new EventItem();
                eventItem.setEvent(employeeProtectionMaterial);
                eventItem.setTypeClass(EventItem.EMPLOYEE_PROTECTION_MATERIAL);
                items.add(eventItem);
                totalEvent++;
            }
        }
    }

    /**
     * Splits records by the employee signature field: null or empty goes under the "waiting
     * confirmation" label, anything else under "delivered". A TreeMap orders its keys as strings,
     * so the header order follows the localized label text. Example: three records, two of them
     * unsigned, give one list of two and one list of one.
     */
    public TreeMap<String, List<EmployeeProtectionMaterial>> getTreeMapDataOnline(List<EmployeeProtectionMaterial> employeeProtectionMaterials) {
        TreeMap<String, List<EmployeeProtectionMaterial>> ordEquipments = new TreeMap<>();
        for (EmployeeProtectionMaterial employeeProtectionMaterial : employeeProtectionMaterials) {
            String group;
            if (TextUtils.isEmpty(employeeProtectionMaterial.getSignatureEmployeeApproval())) {
                group = context.getString(R.string.wert_waiting_confirmation);
            } else {
                group = context.getString(R.string.wert_delivered);
            }

            // Creates a group's list the first time its label appears, so the add below always
            // finds a list.
            if (group != null && ordEquipments.get(group) == null) {
                ordEquipments.put(group, new ArrayList<>());
            }

            ordEquipments.get(group).add(employeeProtectionMaterial);
        }
        return ordEquipments;
    }

    /**
     * Builds the request map. The AND list always limits results to the session employee's id.
     * When the search box has text, it adds one OR clause matching that text against material
     * code, description, complement or barcode, with values built by getArrayOfValues.
     * getJSONArray serializes the list; page, device language and page size are added as strings.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();

        ArrayList filterAnd = new ArrayList<>();

        filterAnd.add(MivirioClient.getInstance().getFilterOR("employee_id = " + sessionUser.getEmployee().getId(), "", "", ""));

        // Reads the SearchView text at request time, so each reload uses whatever is typed at that
        // moment.
        if (!searchEpi.getQuery().toString().isEmpty()) {
            String query = "materials.code LIKE ? OR materials.description LIKE ? OR materials.complement LIKE ? OR materials.barcode LIKE ? ";
            String pQuery = "materials.code LIKE ? OR materials.description LIKE ? OR materials.complement LIKE ? OR materials.barcode LIKE ? ";
            String[] arrayOR = MivirioClient.getInstance().getArrayOfValues(pQuery, searchEpi.getQuery().toString());
            filterAnd.add(MivirioClient.getInstance().getFilterOR(query, arrayOR, "", ""));
        }

        // page is 1-based and static. limit takes the page size from MivirioClient.
        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSONArray(filterAnd));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return filter;
    }

    /**
     * Este metodo tem a função de setar/atualizar os dados
     */
    private void prepareListData() {
        // Creates a fresh adapter on every call; the layout manager stays the one the scroll
        // listener reads. The total keeps the server count written in getData.
        adapter = new EventsAdapter(items, context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        // With no data, the footer is reset to zero; otherwise it keeps the count getData wrote.
        if (allData == null) {
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(0)));
        }
        /**
         * Trata o recyclerItemClickListener
         */
        if (itemClickListener != null) {
            recyclerView.removeOnItemTouchListener(itemClickListener);
        }
        recyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(
                context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MivirioLog.i(TAG, "onItemClick");
                // -1 is RecyclerView's no-position value. Taps on headers are ignored because only
                // EventItem rows hold a record.
                if (position != -1 && items.get(position) instanceof EventItem) {
                    EventItem model = (EventItem) items.get(position);
                    employeeProtectionMaterialSelected = (EmployeeProtectionMaterial) model.getEvent();
                    // Only unsigned records start the receipt flow; tapping a delivered record
                    // does nothing.
                    if (employeeProtectionMaterialSelected != null && (employeeProtectionMaterialSelected.getSignatureEmployeeApproval() == null ||
                            employeeProtectionMaterialSelected.getSignatureEmployeeApproval().isEmpty())) {
                        //Pede confirmação do recebimento antes de tirar a foto
                        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                        builder.setTitle(TabEmployeeProtectionMaterialListFragment.this.context.getString(R.string.wert_alert));
                        builder.setMessage(TabEmployeeProtectionMaterialListFragment.this.context.getString(R.string.wert_receive_epi));
                        // "Yes" opens the camera and keeps the selected record, while "no" clears
                        // the selection.
                        builder.setPositiveButton(TabEmployeeProtectionMaterialListFragment.this.context.getString(R.string.wert_yes), (dialog, which) -> {
                            dispatchTakePictureIntent();
                            dialog.dismiss();
                        });
                        builder.setNegativeButton(TabEmployeeProtectionMaterialListFragment.this.context.getString(R.string.wert_not), (dialog, which) -> {
                            employeeProtectionMaterialSelected = null;
                            dialog.dismiss();
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
                MivirioLog.i(TAG, "onLongItemClick");
            }
        }));
    }

    /**
     * Gives the camera a content Uri from the app's FileProvider to write into, while nameFile
     * keeps a file Uri to the same path for onActivityResult. If no app can handle the capture
     * intent, nothing happens and the selection stays set.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = getTempFile(employeeProtectionMaterialSelected);
            nameFile = Uri.fromFile(photoFile);
            Uri photoURI = FileProvider.getUriForFile(
                    context,
                    "com.mivirio.wert.fileprovider",
                    photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, TablesFieldsNames.REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Each capture gets a new file in the record's directory with "New" appended, created if
     * missing and named from the current time to the second. Two captures in the same second get
     * the same name.
     */
    public static File getTempFile(EmployeeProtectionMaterial employeeProtectionMaterial) {
        String directory = Utils.directoryEpiUniforms(employeeProtectionMaterial) + "New";
        File temporaryPhotoPath = new File(directory);
        if (!temporaryPhotoPath.exists()) {
            temporaryPhotoPath.mkdirs();
        }
        // Cria o arquivo com a foto
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(temporaryPhotoPath, "IMG_" + timeStamp + ".png");
    }


    /**
     * threadResize runs this after the file has been rewritten. The caller uses it to get back
     * onto the UI thread.
     */
    interface ResizeCallback {
        void execute();
    }

    /**
     * Runs on executorService. It decodes the photo, re-encodes it as JPEG at quality 70 over the
     * same file, writes back the orientation tag read from the original and then runs the
     * callback. On any failure it shows an error on the UI thread, skips the callback and returns
     * false, so no upload starts. An undecodable file counts as a failure, because BitmapFactory
     * returns null and the copy throws.
     */
    public boolean threadResize(File photoFile, ResizeCallback callback) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            bitmap = Bitmap.createBitmap(bitmap);

            ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());

            // The orientation is read before the file is overwritten, because the re-encoded data
            // carries no EXIF of its own.
            String attribute = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);

            photoFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(photoFile)) {
                fos.write(out.toByteArray());
            }

            ExifInterface exif2 = new ExifInterface(photoFile.getAbsolutePath());
            exif2.setAttribute(ExifInterface.TAG_ORIENTATION, attribute);
            exif2.saveAttributes();

            callback.execute();
        } catch (Exception e) {
            Utils.errorShows(e);
            ((Activity) context).runOnUiThread(() -> Utils.alertErrors(context, context.getString(R.string.wert_error_try_again)));
            return false;
        }
        return true;
    }

    /**
     * Runs on the UI thread after a successful re-encode. It copies the rewritten file's size,
     * path and name, plus the JPEG content type matching the re-encode, into the selected record,
     * clears its thumbnail and starts the photo upload. The size is cast to int.
     */
    private void afterResize() {
        employeeProtectionMaterialSelected.setPhotoFileSize((int) mediaStorageDir.length());
        employeeProtectionMaterialSelected.setPhoto(mediaStorageDir.getAbsolutePath());
        employeeProtectionMaterialSelected.setPhotoContentType("image/jpeg");
        employeeProtectionMaterialSelected.setPhotoFileName(mediaStorageDir.getName());
        employeeProtectionMaterialSelected.setPhotoThumbnail(null);
        uploadFileEpiUniform();
    }

    /**
     * Uploads the selected record's photo as multipart field "photo" after a fresh sign-in, behind
     * a progress dialog that every outcome dismisses. It needs both an HTTP success and a meta
     * success value of "true" before signatureEpi opens the signature screen, so the signature
     * step always follows a stored photo. A missing path or file is only logged.
     */
    public void uploadFileEpiUniform() {
        try {
            if (employeeProtectionMaterialSelected.getPhoto() != null) {
                File file = new File(employeeProtectionMaterialSelected.getPhoto());
                if (file.exists()) {
                    //Mostra o progresso
                    Dialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                            context.getString(R.string.wert_sending_data), true);
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                // The part's media type is the content type that afterResize
                                // stored.
                                RequestBody requestBody = RequestBody.create(MediaType.parse(employeeProtectionMaterialSelected.getPhotoContentType()), file);
                                MultipartBody.Part part = MultipartBody.Part.createFormData("photo", file.getName(), requestBody);
                                MivirioClient.getSynchronizeServiceFilePost()
                                        .uploadImageEmployeeProtectionMaterials(employeeProtectionMaterialSelected.getId(), part)
                                        .enqueue(new retrofit2.Callback<GenericResponsePostNew<EmployeeProtectionMaterial>>() {
                                            @Override
                                            public void onResponse(Call<GenericResponsePostNew<EmployeeProtectionMaterial>> call,
                                                                   Response<GenericResponsePostNew<EmployeeProtectionMaterial>> response) {
                                                Utils.dialogDismiss(dialog);
                                                if (response.isSuccessful()) {
                                                    if ("true".equals(response.body().getMeta().getSuccess())) {
                                                        //CASO TENHA SUCESSO, PEDE PRA ASSINAR POR ÚLTIMO
                                                        Toast.makeText(context, context.getString(R.string.wert_sent_successfully), Toast.LENGTH_LONG).show();
                                                        signatureEpi();
                                                    } else {
                                                        HTTPResponse httpResponse = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                                        Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "employee_protection_materials", context));
                                                    }
                                                } else {
                                                    HTTPResponse httpResponse = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                                    Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "employee_protection_materials", context));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<GenericResponsePostNew<EmployeeProtectionMaterial>> call, Throwable t) {
                                                Utils.dialogDismiss(dialog);
                                                HTTPResponse httpResponse = new HTTPResponse(1, false, t.getMessage());
                                                Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "employee_protection_materials", context));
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
                MivirioLog.i(TAG, "Não achou o arquivo do epi... " + employeeProtectionMaterialSelected.toString());
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    //Registra após confirmar a assinatura na tela
    @Override
    public void sendData() {
        // Uploads employeeSignature's image as multipart field "signature_employee_approval" under
        // that record's id, after a fresh sign-in and behind a progress dialog. It runs only while
        // the selected record has a photo path, which afterResize sets before the upload that
        // leads here. Success is read from the body's own success value, not from meta; on "true"
        // the whole list reloads from page one and shows the server's current state.
        try {
            if (employeeProtectionMaterialSelected.getPhoto() != null) {
                File file = new File(employeeSignature.getSignatureEmployeeApproval());
                if (file.exists()) {
                    //Mostra o progresso
                    Dialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                            context.getString(R.string.wert_sending_data), true);
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                RequestBody requestBody = RequestBody.create(MediaType.parse(employeeProtectionMaterialSelected.getPhotoContentType()), file);
                                MultipartBody.Part part = MultipartBody.Part.createFormData("signature_employee_approval", file.getName(), requestBody);
                                MivirioClient.getSynchronizeServiceFilePost()
                                        .uploadSignatureEmployeeProtectionMaterials(employeeSignature.getId(), part)
                                        .enqueue(new retrofit2.Callback<GenericResponsePost<List<EmployeeProtectionMaterial>>>() {
                                            @Override
                                            public void onResponse(Call<GenericResponsePost<List<EmployeeProtectionMaterial>>> call,
                                                                   Response<GenericResponsePost<List<EmployeeProtectionMaterial>>> response) {
                                                Utils.dialogDismiss(dialog);
                                                if (response.isSuccessful()) {
                                                    if ("true".equals(response.body().getSuccess())) {
                                                        Toast.makeText(context, context.getString(R.string.wert_sent_successfully), Toast.LENGTH_LONG).show();
                                                        //Recarrega a lista
                                                        getData(false, null);
                                                    } else {
                                                        HTTPResponse httpResponse = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                                        Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "employee_protection_materials", context));
                                                    }
                                                } else {
                                                    HTTPResponse httpResponse = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                                    Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "employee_protection_materials", context));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<GenericResponsePost<List<EmployeeProtectionMaterial>>> call, Throwable t) {
                                                Utils.dialogDismiss(dialog);
                                                HTTPResponse httpResponse = new HTTPResponse(1, false, t.getMessage());
                                                Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "employee_protection_materials", context));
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
                MivirioLog.i(TAG, "Não achou o arquivo do epi... " + employeeProtectionMaterialSelected.toString());
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    //ASSINAR POR ÚLTIMO NO FINAL
    private void signatureEpi() {
        //Intent para capturar a assinatura
        Intent signatureIntent = new Intent(context, SignatureActivity.class);

        // Passes the record id and, when a session exists, the logged user id. The result returns
        // to onActivityResult under SIGNATURE_VIEW.
        signatureIntent.putExtra("employeeProtectionMaterialId", employeeProtectionMaterialSelected.getId());
        if (sessionUser != null)
            signatureIntent.putExtra("loggedUserId", sessionUser.getId());

        startActivityForResult(signatureIntent, TablesFieldsNames.SIGNATURE_VIEW);
    }

    /*Recebe o retorno do intent*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        System.gc();
        // Any result other than RESULT_OK is ignored, so a cancelled camera or signature screen
        // sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TablesFieldsNames.SIGNATURE_VIEW) {
                if (intent.hasExtra("signature_approver_file_name")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> SIGNATURE_APPROVER_FILE_NAME..." +
                                intent.getExtras().getString("signature_approver_file_name"));
                        //Pegou o arquivo da assinatura
                        photoSignatureName = intent.getExtras().getString("signature_approver_file_name");
                        if (photoSignatureName != null)
                            mediaStorageDir = new File(photoSignatureName);
                        if (mediaStorageDir != null && mediaStorageDir.exists()) {
                            MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + photoSignatureName);
                            // Builds a new record instead of reusing the selected one. It holds
                            // only the id, the user and the signature file data with a PNG type,
                            // which sendData uploads.
                            employeeSignature = new EmployeeProtectionMaterial();
                            if (sessionUser != null) {
                                employeeSignature.setLoggedUserId(sessionUser.getId());
                            }
                            employeeSignature.setId(employeeProtectionMaterialSelected.getId());
                            employeeSignature.setSignatureEmployeeApprovalFileSize((int) mediaStorageDir.length());
                            employeeSignature.setSignatureEmployeeApproval(mediaStorageDir.getAbsolutePath());
                            employeeSignature.setSignatureEmployeeApprovalContentType("image/png");
                            employeeSignature.setSignatureEmployeeApprovalFileName(mediaStorageDir.getName());
                            //SINCRONIZA DE FATO
                            sendData();
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }

                }
            } else if (requestCode == TablesFieldsNames.REQUEST_IMAGE_CAPTURE) {
                //Foto tirada: redimensiona e envia para a web
                mediaStorageDir = null;
                // mediaStorageDir was cleared just above, so a file from an earlier result cannot
                // be reused if the path lookup fails. FileUtils.getPath turns nameFile back into a
                // filesystem path.
                if (nameFile != null) {
                    String nameImage = FileUtils.getPath(getActivity().getApplicationContext(), nameFile);
                    MivirioLog.i(TAG, "nameImage: " + nameImage);
                    if (nameImage != null)
                        mediaStorageDir = new File(nameImage);

                    if (mediaStorageDir != null && mediaStorageDir.exists()) {
                        MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + nameImage);
                        // The re-encode runs on the worker thread, and afterResize is posted back
                        // to the UI thread because it opens a dialog and starts network calls
                        // whose callbacks update the UI.
                        ResizeCallback resizeCallback = () -> ((Activity) context).runOnUiThread(() -> afterResize());
                        executorService.execute(() -> threadResize(mediaStorageDir, resizeCallback));
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // activeFragment is static and is true only between onStart and onStop.
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit");
        // A submitted search reloads from page one with the new text.
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange ");
        // Reloads only when the text is cleared, not on every keystroke. getFilter then finds an
        // empty box and loads every record again.
        if (newText.length() == 0) {
            checkOnlineMode();
        }
        return true;
    }


    @Override
    public boolean onClose() {
        MivirioLog.i(TAG, "onClose");
        // Closing the search reloads with whatever text the box still holds.
        checkOnlineMode();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets an already submitted re-encode finish but accepts no new ones.
        executorService.shutdown();
    }

    @Override
    public void prepareListDataLocal() {

    }
}
