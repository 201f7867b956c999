/*
 * Shows the punch-list items attached to one maintenance order and lets the user photograph an
 * item to record it as executed. When the app is in online mode the list comes from the server
 * page by page; otherwise it comes from the local database. Nearly all state is held in static
 * fields shared by every instance: the list, adapter, current page, order, tapped position and
 * photo Uri. A tap opens the camera on a file under the item's directory, then onActivityResult
 * re-encodes it on a single-thread executor, afterResize writes the file details onto the item,
 * and uploadFile sends it and reloads through checkOnlineMode.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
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
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabMaintPunchListAttachedFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabMaintPunchListAttachedFragment";

    /**
     * True between onStart and onStop; the one-second polling loops in refreshList and
     * saveRefreshList stop waiting once it turns false.
     */
    static boolean activeFragment;
    /**
     * Replaced with a new instance by each prepareListData call; updateListView and load-more only
     * notify the current one.
     */
    public static RecyclerViewAdapter adapter;
    static DatabaseHelper databaseHelper;
    static RecyclerView recyclerView;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static LinearLayoutManager linearLayoutManager;
    private static TextView txtTotal;
    /**
     * One-based page number sent by getFilter; reset to 1 on every full reload and incremented
     * only by the scroll listener before a load-more request.
     */
    private static int page = 1;
    /**
     * Page count taken from the server's meta by logMetaTable; load-more stops once page reaches
     * it.
     */
    private static int totalPages;
    private static Button btnNewRecord;
    /**
     * Index into data of the item being photographed; set on tap, read by getTempFile and
     * afterResize, and cleared to null when afterResize runs.
     */
    private static Integer clickedPosition;
    private static Uri nameFile;
    private static SessionUser sessionUser;
    private static View view;
    /**
     * Backs the adapter; online full reloads swap in a new list object, so the adapter must be
     * rebuilt, while local refreshes clear and refill it in place.
     */
    private static List<MaintPunchList> data = new ArrayList<MaintPunchList>();
    private static MaintOrder _maintOrder;
    private static long mLastClick;
    Context context;
    /**
     * One worker thread, so re-encodes of successive photos run one at a time in the order they
     * were queued.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(1);
    /**
     * The captured photo file, set in onActivityResult and read again later by afterResize on the
     * UI thread.
     */
    private File mediaStorageDir;
    /**
     * Static, so it applies to every instance; when true the new-record button is hidden and the
     * list uses the read-only layout without a tap handler.
     */
    private static boolean isApproval;

    /**
     * Must be called before the view is created, because setFields and prepareListData read the
     * flag there.
     */
    public void setApproval(boolean approval) {
        this.isApproval = approval;
    }

    /**
     * Must be set before the view is created; the online load path reads the order's server id in
     * getFilter.
     */
    public void setMaintOrder(MaintOrder m) {
        _maintOrder = m;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_listview, container, false);

        Piwik.configMatomo("TabMaintPunchListAttachedFragment", getActivity(), getActivity().getApplication(), "/fragment_listview");

        context = getActivity();

        // The helper and session user have to exist before setFields and checkOnlineMode, which
        // use them for loading and for sign-in.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Views are bound before loading because both load paths touch recyclerView,
        // swipeRefreshLayout and txtTotal.
        setFields(view);
        checkOnlineMode();

        return view;
    }

    /**
     * Pull-to-refresh handler in local mode. When connected and active it starts the GET service,
     * pushes local punch-list changes with Utils.sendData and polls on a worker thread; otherwise
     * it just reloads the local list and stops the spinner.
     */
    private void refreshContent() {
        getActivity().runOnUiThread(() -> {
            boolean connected = Utils.isConnected(context);
            if (connected && activeFragment) {
                Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intent);
                // Clearing both flags makes refreshList wait for the service to report this run
                // rather than reuse a true left from an earlier one.
                MivirioServiceGET.setOkSaveMaintPunchList(false);
                MivirioServiceGET.setOkMaintPunchList(false);

                Utils.sendData(databaseHelper, true, "maint_punch_lists", context);

                // Polling sleeps, so it runs on its own thread to keep the UI thread free.
                Thread threadReturn = new Thread() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                };
                threadReturn.start();
            } else {
                prepareListDataLocal();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Checks the service flag once per second by recursing, so a sync that takes 30 seconds leaves
     * about 30 nested frames; it gives up silently when the fragment stops.
     */
    private void refreshList() {
        try {
            if (MivirioServiceGET.getOkMaintPunchList() != null && MivirioServiceGET.getOkMaintPunchList()) {
                saveRefreshList();
            } else if (activeFragment) {
                Thread.sleep(1000);
                refreshList();
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Re-checks the same flag, which refreshList has just seen true, then on the UI thread stops
     * the spinner and reloads from the database. It returns true on every path, including after an
     * exception.
     */
    private boolean saveRefreshList() {
        try {

            if (MivirioServiceGET.getOkMaintPunchList() != null && MivirioServiceGET.getOkMaintPunchList()) {
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    updateListView(context);
                });
            } else if (activeFragment) {
                Thread.sleep(1000);
                saveRefreshList();
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
        return true;
    }

    /**
     * Starts the footer at a total of 0; the button is shown only when
     * MaintOrderFragment.allowsEditingMaintOrder() is true and the fragment is not in approval
     * mode.
     */
    @Override
    public void setFields(View view) {
        // Lookup the recyclerview in fragment layout
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnNewRecord = (Button) view.findViewById(R.id.btn_new_record);
        btnNewRecord.setVisibility((MaintOrderFragment.allowsEditingMaintOrder() && !isApproval)? View.VISIBLE : View.GONE);
        btnNewRecord.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onNewRecord();
        });
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    /**
     * Chooses the source by the app-wide online mode, not by current connectivity; uploadFile also
     * calls it to reload after a successful upload.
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
     * In local mode it refills data from the database by order; in online mode it uses the list
     * getData just stored. It then builds a fresh adapter and sets the footer to the size of data.
     */
    private void prepareListData() {
        if (_maintOrder != null && !MivirioApplication.isOnline()) {
            data.clear();

            data = MivirioDao.getMaintPunchListsAttachedsByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
        }

        // Approval mode gets the read-only layout key and no tap handler, so its items cannot
        // start a capture.
        if (isApproval) {
            adapter = new RecyclerViewAdapter(data, context, "maint_punch_list_attached_read_only");
        } else {
            adapter = new RecyclerViewAdapter(data, context, "maint_punch_list_attached");
            adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    // Ignore repeated clicks within 2 seconds
                    if (SystemClock.elapsedRealtime() - mLastClick < 2000) {
                        MivirioLog.i(TAG, "rvMaintOrderOnHoldAdapter.onItemClick: NÃO EXECUTAR");
                        return;
                    }
                    mLastClick = SystemClock.elapsedRealtime();

                    // Reads the static list at tap time, so after a load-more the positions of
                    // appended pages are valid too.
                    MaintPunchList maintPunchList = data.get(position);
                    if (maintPunchList != null) {
                        // Kept in a field because the camera result arrives later in
                        // onActivityResult, and getTempFile needs the item to build its directory.
                        clickedPosition = position;
                        dispatchTakePictureIntent();
                    }
                }

                @Override
                public void onImageViewSecondaryClick(int position) {

                }
            });
        }

        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    /**
     * Does nothing when no activity can handle the capture intent; the target file is created only
     * after that check passes.
     */
    private void dispatchTakePictureIntent() {

        // Cria o Intento de captura da imagem
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Verifica se existe uma camera para tratar o intento
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = getTempFile();

            nameFile = Uri.fromFile(photoFile);
            Uri photoURI = FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", photoFile);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // The result comes back to onActivityResult under REQUEST_IMAGE_CAPTURE.
            startActivityForResult(takePictureIntent, TablesFieldsNames.REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Precondition: clickedPosition is set and valid, since it is unboxed to index data. The
     * directory is the item's punch-list directory with "New" appended, and the name is IMG_ plus
     * a seconds-resolution timestamp, so two captures in the same second get the same name.
     */
    public static java.io.File getTempFile() {
        String directory = Utils.directoryPunchList(data.get(clickedPosition)) + "New";
        java.io.File direct = new java.io.File(directory);
        if (!direct.exists()) {
            direct.mkdirs();
        }

        String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
        return new java.io.File(direct, imageFileName);
    }

    /**
     * Acts only in local mode. It reloads the order by mobile id, and if the order now has a
     * server id it refills data in place, so the existing adapter can simply be notified. Errors,
     * such as an adapter not yet created, are logged and shown.
     */
    public static void updateListView(Context context) {
        try {
            if (!MivirioApplication.isOnline()) {

                _maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, _maintOrder.getIdMobile());
                if (_maintOrder.getId() != null) {
                    data.clear();
                    data.addAll(MivirioDao.getMaintPunchListsAttachedsByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder));

                    adapter.notifyDataSetChanged();
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
                }
            }
        } catch (Exception ex) {
            MivirioLog.i(TAG, "Lista não está instanciada ");
            Utils.errorShows(ex);
        }
    }

    /**
     * Adds the new-record fragment over this list in the punch-list frame and puts it on the back
     * stack, so Back returns here; it receives the same order.
     */
    public void onNewRecord() {

        try {
            TabMaintPunchListAttachedNewFragment tabMaintPunchListAttachedNewFragment = new TabMaintPunchListAttachedNewFragment();
            tabMaintPunchListAttachedNewFragment.setMaintOrder(_maintOrder);
            getActivity()
                    .getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_frame_layout_maint_punch_list_attached, tabMaintPunchListAttachedNewFragment, "TabMaintPunchListAttachedNewFragment")
                    .addToBackStack("TabMaintPunchListAttachedNewFragment")
                    .commit();
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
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

    /**
     * shutdown lets a queued re-encode finish but rejects new tasks; each new instance creates its
     * own executor from the field initializer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        executorService.shutdown();
    }

    /**
     * Needs connectivity; it signs in first to check the token, then requests the page built by
     * getFilter. With loadMore the page is appended and only the new range is notified; otherwise
     * data is replaced and the adapter rebuilt.
     */
    @Override
    public void getData(boolean loadMore, RecyclerView rvLoadMore) {

        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        //GET para verificar o token
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // createClient is called on this path only; prepareListDataOnline signs in without it and
        // then comes here.
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintPunchList(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintPunchList>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintPunchList> meta) {

                            if (meta != null) {
                                // totalPages is refreshed on every response, so the load-more
                                // limit follows the server's current count.
                                totalPages = MivirioClient.logMetaTable(meta.getMeta(), "unknown_online",page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(meta.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                if (loadMore) {
                                    // The size is taken before appending so the inserted range
                                    // starts at the old end, e.g. 20 shown plus 20 new gives
                                    // notifyItemRangeInserted(20, 20).
                                    int curSize = adapter.getItemCount();
                                    data.addAll(meta.getData());

                                    // Notifying is deferred with post because RecyclerView does
                                    // not accept adapter changes while it is inside a scroll or
                                    // layout pass.
                                    rvLoadMore.post(() -> {
                                        adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                    });
                                } else {
                                    // A new list object replaces the old one, so prepareListData
                                    // has to build an adapter over it.
                                    data = meta.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_punch_lists", context));
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_punch_lists", context));
            }
        });
    }

    /**
     * Builds the query for one page: a single filter clause matching maint_order_destination_id to
     * the order's server id, plus page, device language and the client's page size as limit. A
     * null id is sent as the text "null".
     */
    @Override
    public Map<String, String> getFilter() {

        Map<String, String> params = new HashMap<String, String>();

        ArrayList<Map<String, String>> filter = new ArrayList<Map<String, String>>();
        filter.add(MivirioClient.getInstance().getFilter("maint_punch_lists.maint_order_destination_id", String.valueOf(_maintOrder.getId())));

        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSON(filter));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        MivirioClient.getInstance();
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return params;

    }

    /**
     * Resets to page 1 and signs in before the first getData, which signs in again. It also
     * installs a pull-to-refresh that restarts at page 1 and a new endless-scroll listener.
     */
    @Override
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            page = 1;

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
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

            swipeRefreshLayout.setOnRefreshListener(() -> {
                activeFragment = true;
                page = 1;
                getData(false, null);
            });

            // The listener is static, so the previous one is removed first; otherwise every reload
            // would add another listener firing load-more again.
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (TabMaintPunchListAttachedFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (!Utils.isConnected(context)) {
                            Utils.msgInternetChecks(context);
                        } else {
                            swipeRefreshLayout.setRefreshing(true);
                            TabMaintPunchListAttachedFragment.page++;
                            getData(true, view);
                        }
                    }
                }
            };
            // Adds the scroll listener to RecyclerView
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Utils.msgOmDeleted is given the order first. The list is built only when an order is set,
     * and pull-to-refresh then goes through refreshContent to sync before reloading.
     */
    @Override
    public void prepareListDataLocal() {
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        if (_maintOrder != null) {
            prepareListData();
        }
        swipeRefreshLayout.setOnRefreshListener(() -> refreshContent());
    }

    @Override
    public void sendData() {
    }

    /**
     * Static and a no-op before setFields has bound the button; unlike setFields it does not
     * consult allowsEditingMaintOrder.
     */
    public static void setVisible(){
        if(TabMaintPunchListAttachedFragment.btnNewRecord!=null && !isApproval)
            TabMaintPunchListAttachedFragment.btnNewRecord.setVisibility(View.VISIBLE);
    }

    /**
     * Handles only successful captures. The parameter named data is the Intent and shadows the
     * static list, which is why this.data is used; a missing position, item or Uri ends the
     * method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == TablesFieldsNames.REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {

            if (clickedPosition == null || this.data.get(clickedPosition) == null || nameFile == null) {
                return;
            }

            try {
                // Turns the stored file Uri back into a filesystem path; the photo is processed
                // only if that file exists.
                String nameImage = FileUtils.getPath(getActivity().getApplicationContext(), nameFile);
                MivirioLog.i(TAG, "nameImage: " + nameImage);
                if (nameImage != null) {
                    mediaStorageDir = new java.io.File(nameImage);
                }

                if (mediaStorageDir != null && mediaStorageDir.exists()) {
                    MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + nameImage);

                    // The callback posts afterResize to the UI thread and reads the static
                    // position when it runs, not when it was created.
                    TabMaintOrderActivityFragment.ResizeCallback callback = () -> ((Activity) context).runOnUiThread(() -> {
                        afterResize(TabMaintPunchListAttachedFragment.clickedPosition);
                    });

                    // Re-encoding runs on the executor so decoding and writing the image stay off
                    // the UI thread.
                    executorService.execute(() -> threadResize(mediaStorageDir, callback));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites the photo in place as JPEG at quality 70 without changing its dimensions. The EXIF
     * orientation is read first and written back afterwards because Bitmap.compress writes no EXIF
     * data. The callback runs only on success; any exception shows an error on the UI thread and
     * returns false.
     */
    public boolean threadResize(File mediaStorageDir, TabMaintOrderActivityFragment.ResizeCallback callback) {

        try {
            // An unreadable file makes decodeFile return null, which createBitmap rejects, so it
            // ends in the catch branch.
            Bitmap bitmap = Bitmap.createBitmap(BitmapFactory.decodeFile(mediaStorageDir.getAbsolutePath()));

            String valueOrientation;
            try (FileInputStream exifIn = new FileInputStream(mediaStorageDir)) {
                ExifInterface ei = new ExifInterface(exifIn);
                valueOrientation = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Compressing into memory first means the file is opened for writing only once the
            // whole image is encoded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);

            // Create the file
            mediaStorageDir.createNewFile();

            // Write the bits in file
            try (FileOutputStream fos = new FileOutputStream(mediaStorageDir)) {
                fos.write(bos.toByteArray());
            }

            // The orientation is restored on the file that was just written, so viewers still
            // rotate the photo correctly.
            ExifInterface eiSave = new ExifInterface(mediaStorageDir.getAbsolutePath());
            eiSave.setAttribute(ExifInterface.TAG_ORIENTATION, valueOrientation);
            eiSave.saveAttributes();

            // execute the callback
            callback.execute();

            return true;
        } catch (Exception ex) {
            ((Activity) context).runOnUiThread(() -> Utils.alertErrors(context, context.getString(R.string.wert_error_try_again)));
            return false;
        }

    }

    /**
     * Records the re-encoded file on the item: path, size in bytes, content type and name, clears
     * the thumbnail and marks it for sync. Online mode uploads at once without a database write;
     * offline mode saves first, then uploads if connected or else reloads the local list.
     */
    private void afterResize(int clickedPosition) {

        MaintPunchList maintPunchList = data.get(clickedPosition);

        //Coloca o nome do arquivo do documento
        maintPunchList.setExecuted(mediaStorageDir.getAbsolutePath());
        maintPunchList.setExecutedFileSize((int) mediaStorageDir.length());
        maintPunchList.setExecutedContentType("image/jpeg");
        maintPunchList.setExecutedFileName(mediaStorageDir.getName());
        maintPunchList.setExecutedThumbnail(null);
        maintPunchList.setNeedSyncExecuted(true);

        // Cleared so a later camera result without a new tap fails the guard in onActivityResult.
        TabMaintPunchListAttachedFragment.clickedPosition = null;

        if (MivirioApplication.isOnline()) {
            //Faz o upload do arquivo
            uploadFile(maintPunchList);
        } else {
            try {
                //Altera no banco de dados
                TabMaintPunchListAttachedFragment.databaseHelper.getMaintPunchListDao().update(maintPunchList);

                if (Utils.isConnected(context)) {
                    uploadFile(maintPunchList);
                } else {
                    prepareListDataLocal();
                }
            } catch (SQLException ex) {
                Utils.errorShows(ex);
            }
        }
    }

    /**
     * Runs only when the item has an executed path whose file exists. A progress dialog is shown,
     * the user signs in, and the file is posted as the multipart part "executed" for the item's
     * server id. Every outcome dismisses the dialog; only a success reloads the list.
     */
    public void uploadFile(MaintPunchList maintPunchList) {

        try {

            if (maintPunchList.getExecuted() != null) {

                //Criando o arquivo com o caminho
                File file = new File(maintPunchList.getExecuted());
                if (file.exists()) {

                    ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                // create RequestBody instance from file
                                RequestBody requestBody = RequestBody.create(MediaType.parse(maintPunchList.getExecutedContentType()), file);

                                // MultipartBody.Part is used to send also the actual file name
                                MultipartBody.Part body = MultipartBody.Part.createFormData("executed", file.getName(), requestBody);

                                // The flag argument is true when the app is in offline mode, and
                                // the call carries the token obtained by the sign-in.
                                Call<GenericResponsePostNew<MaintPunchList>> call = MivirioClient.getSynchronizeServiceFilePost().uploadExecutedMaintPunchList(maintPunchList.getId(), !MivirioApplication.isOnline(), MivirioClient.token, body);

                                call.enqueue(new Callback<GenericResponsePostNew<MaintPunchList>>() {
                                    @Override
                                    public void onResponse(Call<GenericResponsePostNew<MaintPunchList>> call, Response<GenericResponsePostNew<MaintPunchList>> response) {
                                        Utils.dialogDismiss(dialog);

                                        if (response.isSuccessful()) {
                                            // The server reports success as the text "true"; any
                                            // other value is shown as an error even on an HTTP
                                            // success code.
                                            if ("true".equals(response.body().getMeta().getSuccess())) {
                                                checkOnlineMode();
                                            } else {
                                                HTTPResponse log = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                                Utils.alertErrors(context, Utils.getRetrofitError(log, "maint_punch_lists", context));
                                            }
                                        } else {
                                            HTTPResponse log = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                            Utils.alertErrors(context, Utils.getRetrofitError(log, "maint_punch_lists", context));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GenericResponsePostNew<MaintPunchList>> call, Throwable t) {
                                        Utils.dialogDismiss(dialog);
                                        // Transport failures have no HTTP status, so code 1 and
                                        // the exception message are used to build the error shown.
                                        HTTPResponse log = new HTTPResponse(1, false, t.getMessage());
                                        Utils.alertErrors(context, Utils.getRetrofitError(log, "maint_punch_lists", context));
                                    }
                                });
                            } else {
                                Utils.dialogDismiss(dialog);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_punch_lists", context));
                        }
                    });

                } else {
                    MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath() + " não existe");
                }
            } else {
                MivirioLog.i(TAG, "Não achou o arquivo da pendencia... " + maintPunchList.toString());
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }
}
