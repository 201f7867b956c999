/*
 * Shows a paged list of OEE daily registries fetched from the server, narrowed by status, search
 * text, a date range or a scanned QR code, and opens a detail screen for a tapped row.
 * onCreateView wires the views, then checkOnlineMode gates each reload, which signs in through
 * prepareListDataOnline and on success requests both the status list for the dropdown and one page
 * of registries built by getFilterprepareAppointmentsRdOeeList. Filter state lives in fields that
 * the filter builder reads at request time, and every filter change resets page to 1 so the
 * response replaces the list, while scrolling raises page and appends. Many fields are static, so
 * the list, page, dates and view references are shared by all instances of this fragment and
 * outlive a single view.
 */
package com.mivirio.wert.controllers.fragments.oee;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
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
import com.mivirio.wert.models.OeeAppointmentStatus;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.adapters.AdapterOeeAppointmentsStatus;
import com.mivirio.wert.views.adapters.AdapterOeeHistoricRegister;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implements the SearchView listeners so that submitting a query, or erasing it to empty, triggers
 * a reload of the registry list.
 */
public class HistoricAppointmentsRdOeeFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    public static final String TAG = "HistoricAppointmentsRdOeeFragment";

    /**
     * Assigned in onCreateView and used here only to read the logged-in session user that every
     * sign-in request needs.
     */
    static DatabaseHelper databaseHelper;
    Context context;
    private View view;
    private RecyclerView recyclerView;
    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Replaced by a new adapter on every registry response, so a click maps its position into the
     * full accumulated list.
     */
    public static AdapterOeeHistoricRegister adapter;

    private static SessionUser sessionUser;
    /**
     * Accumulates registries across pages; a page-1 response clears it first. Being static, it
     * keeps its rows when the fragment is recreated, until the next page-1 response arrives.
     */
    private static List<OeeDailyRegistry> allData = new ArrayList<>();
    /**
     * Replaced wholesale by each status response; its first entry is shown as the dropdown's
     * default text and is restored by the clear-filter button.
     */
    private static List<OeeAppointmentStatus> allStatus = new ArrayList<>();
    private static OeeAppointmentStatus oeeStatus = null;
    /**
     * Page count taken from the last response's meta; onLoadMore stops requesting once page
     * reaches it.
     */
    private static int totalPages;

    private static ViewDialog viewDialog;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static TextView txtTotal;
    private ImageView imageClearFilter;
    private static SearchView search;
    private static AutoCompleteTextView autocompleteOeeStatus;
    private static TextView txtStartTime;
    private static TextView txtEndTime;
    private ImageView imageFilterDate;
    public static AdapterOeeAppointmentsStatus adapterOeeAppointmentsStatus;
    /**
     * Start and end of the date filter as chosen in the picker, carrying the current hour and
     * minute; the filter builder replaces that time with the day's start or end before sending.
     */
    private static org.joda.time.DateTime startDateTime = null;
    private static org.joda.time.DateTime endDateTime = null;

    private MenuInflater mInflater;
    private Menu mMenu;
    /**
     * Elapsed-realtime stamp of the last checkOnlineMode call, used to ignore calls that follow
     * within 2000 ms.
     */
    private long mLastClickTimeCheckOnlineMode = 0;
    private String openedAt;
    /**
     * One-based page number sent as the "page" query parameter; static, so it is shared with the
     * scroll listener and survives recreation.
     */
    private static int page = 1;//Pagina inicial da sincronizacao
    /**
     * Status id as a string sent as a filter; null means no status filter. prepareData defaults it
     * to OeeDailyRegistry.OPENED.
     */
    private String filterStatus = null;
    private String textSearch = "";
    /**
     * Date strings in the form yyyy-MM-ddTHH:mm:ss, filled by the date picker; the date filter is
     * only sent when both are non-empty.
     */
    private String startDate = "";
    private String finishDate = "";
    /**
     * Set by a QR scan; while non-null the filter builder wipes the other filters and filters by
     * the scanned asset or location instead.
     */
    private MivirioQrCode mivirioQrCode = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(false);
        // Enabling the options menu makes the framework call onCreateOptionsMenu, which supplies
        // the QR scan item.
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.fragment_historic_appointments_rd_oee_list, container, false);
        // Reports this screen's path to Matomo tracking.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_appointments_rd_oee_list");

        context = getActivity();
        // Order matters: context must be set before the helper is fetched, and the session user
        // must be loaded before any sign-in request uses it.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());

        // Views must be found before prepareData writes into them, and checkOnlineMode then
        // performs the first load.
        setFields(view);
        prepareData();
        checkOnlineMode();

        return view;
    }

    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.lst_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        search = view.findViewById(R.id.edit_search);
        // Looks up the platform search magnifier by resource name and detaches it from its parent,
        // so the search field shows no leading icon.
        int searchImgId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchIcon = search.findViewById(searchImgId);
        ViewGroup searchIconParent = (ViewGroup) searchIcon.getParent();
        searchIconParent.removeView(searchIcon);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button is only offered when the app is in online mode, since searching always
        // goes to the server.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }
        autocompleteOeeStatus = view.findViewById(R.id.autocomplete_oee_status);
        openedAt = Utils.getDateTimeFormat();

        imageClearFilter = view.findViewById(R.id.imageClearFilter);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        txtStartTime = view.findViewById(R.id.txtStartTime);
        ((MainActivity)context).setTextViewDrawableColor(txtStartTime);
        // Defaulting to now lets the filter button's null check pass on first use; the query
        // itself only uses the dates once the picker has also filled startDate and finishDate.
        if (startDateTime == null) {
            startDateTime = new org.joda.time.DateTime();
        }
        txtStartTime.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDatePicker(txtStartTime);
        });

        txtEndTime = view.findViewById(R.id.txtEndTime);
        ((MainActivity)context).setTextViewDrawableColor(txtEndTime);
        if (endDateTime == null) {
            endDateTime = new org.joda.time.DateTime();
        }
        txtEndTime.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDatePicker(txtEndTime);
        });

        imageFilterDate = view.findViewById(R.id.imageFilterDate);
        imageFilterDate.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // Both dates can only be null after the clear-filter button; each missing one is
            // marked as a required field and nothing is loaded.
            if (startDateTime == null || endDateTime == null) {
                if (startDateTime == null) {
                    txtStartTime.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                }
                if (endDateTime == null) {
                    txtEndTime.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                }
            } else {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                prepareListDataOnline();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //Obtem o registro de acordo com a posicao clicada
                OeeDailyRegistry oeeRdModels = adapter.getItem(position);
                DrOeeDetailFragment fragment = new DrOeeDetailFragment();
                // The tapped registry is handed to the detail screen through a static setter
                // rather than fragment arguments, before the fragment is shown.
                DrOeeDetailFragment.setOeeRd(oeeRdModels);

                if (oeeRdModels != null) {
                    ((MainActivity) getActivity()).showFragment(fragment, "DrOeeDetailFragment");
                } else {
                    ((MainActivity) getActivity()).showFragment(new DrOeeDetailFragment(), "DrOeeDetailFragment");
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // Clicking opens the full dropdown without requiring any typed text to match.
        autocompleteOeeStatus.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            autocompleteOeeStatus.showDropDown();
        });
        autocompleteOeeStatus.setOnItemClickListener((parent, itemView, position, id) -> {
            // The chosen status object is kept and its numeric id becomes the string status filter
            // for the reload.
            oeeStatus = (OeeAppointmentStatus) parent.getItemAtPosition(position);
            autocompleteOeeStatus.setText(oeeStatus.getDescription());
            filterStatus = String.valueOf(oeeStatus.getId());

            page = 1;
            prepareListDataOnline();
            Utils.hideKeyboardAutoCompleteTextView(context, autocompleteOeeStatus);
        });

        imageClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every filter: QR code, both dates and their text, search text, and the
                // status back to OeeDailyRegistry.OPENED, then reloads page 1.
                mivirioQrCode = null;
                startDate = "";
                startDateTime = null;
                txtStartTime.setText("");
                finishDate = "";
                endDateTime = null;
                txtEndTime.setText("");
                filterStatus = String.valueOf(OeeDailyRegistry.OPENED);
                textSearch = "";
                search.setQuery("", false);
                // The first status is shown only when the status list has loaded. The first entry
                // is the lowest id, because statuses are sorted by id ASC.
                if (!allStatus.isEmpty()) {
                    oeeStatus = allStatus.get(0);
                    autocompleteOeeStatus.setText(oeeStatus.getDescription());
                }
                autocompleteOeeStatus.dismissDropDown();
                page = 1;
                prepareListDataOnline();
            }
        });
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh drops the QR filter and the search text; clearing a non-empty query can
        // itself reach checkOnlineMode through onQueryTextChange, and the 2000 ms guard there lets
        // only the first of the two calls load.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mivirioQrCode = null;
            search.setQuery("", false);
            checkOnlineMode();
        });
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            // Uses this class's own page counter, not currentPage; with totalPages 3, a scroll
            // while page is 3 only logs, while at page 2 it raises page to 3 and appends that
            // page.
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                if (page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        try {
                            // Hiding first keeps a single loading dialog when one is already open
                            // from an earlier request.
                            viewDialog.hideDialog();
                        } catch (Exception ignore) {
                        }
                        viewDialog.showDialog();
                        //Carrega mais itens
                        page = page + 1;
                        prepareListDataOnline();
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Footer that shows the count of rows loaded so far, not the server's total.
        txtTotal = view.findViewById(R.id.txt_footer_listview);
    }

    private void prepareData() {
        // Restores the filter widgets from the instance fields; on a new instance the strings are
        // empty, so only a recreated view of the same instance gets text back.
        if (filterStatus == null) {
            filterStatus = String.valueOf(OeeDailyRegistry.OPENED);
        }
        if (!TextUtils.isEmpty(startDate)) {
            // Takes the part before "T" and reformats it from yyyy-MM-dd to dd/MM/yyyy for
            // display.
            txtStartTime.setText(Utils.formatDateFromString(startDate.substring(0, startDate.indexOf("T")), "yyyy-MM-dd", "dd/MM/yyyy"));
        }
        if (!TextUtils.isEmpty(finishDate)) {
            txtEndTime.setText(Utils.formatDateFromString(finishDate.substring(0, finishDate.indexOf("T")), "yyyy-MM-dd", "dd/MM/yyyy"));
        }
        if (!TextUtils.isEmpty(textSearch)) {
            search.setQuery(textSearch, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle();
    }

    //Verifica se estah em modo online
    public void checkOnlineMode() {
        // The dialog is shown up front, so every branch that does not load must hide it and stop
        // the refresh spinner itself.
        viewDialog.showDialog();
        try {
            // Example: a call at 10,000 ms after one at 8,500 ms differs by 1,500, so it is
            // ignored; the stamp is updated even then, so rapid repeated calls keep being ignored
            // until 2 seconds pass without one.
            if ((SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode) > 2000) {
                // Loading needs both the app's online mode and an actual network connection;
                // otherwise the user gets the connection message.
                if (MivirioApplication.isOnline() && Utils.isConnected(context)) {
                    page = 1;
                    prepareListDataOnline();
                } else {
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.msgInternetChecks(context);
                }
            } else {
                viewDialog.hideDialog();
                swipeRefreshLayout.setRefreshing(false);
            }
            mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            viewDialog.hideDialog();
            swipeRefreshLayout.setRefreshing(false);
            Utils.errorShows(e);
        }
    }

    //Get all oee registry database in internet
    public void prepareListDataOnline() {
        viewDialog.showDialog();
        // Each reload signs in again with the session user before any data request, since both
        // data calls run only inside the sign-in success callback.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                try {
                    if (success) {
                        // The two requests run side by side; only the registry callback hides the
                        // loading dialog, while the status callback just fills the dropdown.
                        oeeAppointmentStatusList();//Preparo lista de status online
                        prepareAppointmentsRdOeeList();//Preparo lista de rds online
                    } else {
                        // A sign-in that answers unsuccessfully shows nothing to the user, only
                        // ends the loading state.
                        viewDialog.hideDialog();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                try {
                    String retrofitError = Utils.getRetrofitError(error, "users_logged", context);
                    Utils.alertErrors(context, retrofitError);
                } catch (Exception e) {
                    Utils.errorShows(e);
                } finally {
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    //Prepara a lista de rds
    private void prepareAppointmentsRdOeeList() {
        MivirioClient.getInstance().getOeeDailyRegistries(getFilterprepareAppointmentsRdOeeList(), new MivirioCallbacksClass<GenericResponseGet<OeeDailyRegistry>>() {
            @Override
            public void onResponse(GenericResponseGet<OeeDailyRegistry> response) {
                try {
                    // The first page replaces the list and a later page is added to it. An empty
                    // or null first page leaves an empty list and a total of 0.
                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "oee_daily_registries", page);
                    if (page == 1) {
                        allData.clear();
                    }
                    if (response.getData() != null && response.getData().size() > 0) {
                        allData.addAll(response.getData());
                    }
                    // A new adapter over the shared list is set on each response, so appended
                    // pages show up together with the earlier rows.
                    adapter = new AdapterOeeHistoricRegister(context, allData);
                    recyclerView.setAdapter(adapter);

                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(allData.size())));
                } catch (Exception e) {
                    Utils.errorShows(e);
                } finally {
                    swipeRefreshLayout.setRefreshing(false);
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // The loading state is ended before the error alert so the alert is not covered by
                // the dialog.
                swipeRefreshLayout.setRefreshing(false);
                viewDialog.hideDialog();

                String retrofitError = Utils.getRetrofitError(error, "oee_daily_registries", context);
                Utils.alertErrors(context, retrofitError);
            }
        });
    }

    //Preparo o filtro de uma requisicao para status dos rds do Oee
    private Map<String, String> getFilterprepareAppointmentsRdOeeList() {
        Map<String, String> query = new HashMap<>();
        ArrayList filter = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();

        // Template registries are always excluded, whatever other filters apply.
        filter.add(MivirioClient.getInstance().getFilter("is_template", "0"));
        if (mivirioQrCode != null) {
            // A QR filter replaces all others: the date, status and search fields are cleared here
            // so they are neither sent now nor shown in the widgets.
            txtStartTime.setText("");
            startDate = "";
            txtEndTime.setText("");
            finishDate = "";
            autocompleteOeeStatus.setText("");
            filterStatus = null;
            search.setQuery("", false);
            switch (mivirioQrCode.getTable()) {
                case "assets":
                    filter.add(MivirioClient.getInstance().getFilter("oee_daily_registries.asset_id", String.valueOf(mivirioQrCode.getId())));
                    break;
                case "locations":
                    // A location matches at any of the four location levels; for id 7 the clause
                    // reads first_loc_id = 7 OR second_loc_id = 7 OR third_loc_id = 7 OR
                    // fourth_loc_id = 7.
                    String whereOr = "oee_daily_registries.first_loc_id = " + mivirioQrCode.getId() +
                            " OR oee_daily_registries.second_loc_id = " + mivirioQrCode.getId() +
                            " OR oee_daily_registries.third_loc_id = " + mivirioQrCode.getId() +
                            " OR oee_daily_registries.fourth_loc_id = " + mivirioQrCode.getId();
                    filter.add(MivirioClient.getInstance().getFilterOR(whereOr, "", "", ""));
                    break;
                // Any other table adds no filter, so only the template exclusion applies.
                default:
                    break;
            }
        }
        if (filterStatus != null) {
            filter.add(MivirioClient.getInstance().getFilter("oee_daily_registry_status_id", filterStatus));
        }
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(finishDate)) {
            DateTimeFormatter outputFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

            int startHour = 0;
            int startMinute = 0;
            int startSecond = 0;
            LocalTime startTime = new LocalTime(startHour, startMinute, startSecond);
            // The picked local day is set to 00:00:00, and its instant is reprinted in UTC; on a
            // device at UTC-3 local midnight prints as 03:00:00 of the same day.
            String dateStartTime = outputFormat.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(startDateTime.withTime(startTime).getMillis()));

            int endHour = 23;
            int endMinute = 59;
            int endSecond = 59;
            LocalTime endTime = new LocalTime(endHour, endMinute, endSecond);
            // The end bound is 23:59:59 local, so at UTC-3 it prints as 02:59:59 of the following
            // day, covering the whole local day in UTC terms.
            String dateEndTime = outputFormat.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(endDateTime.withTime(endTime).getMillis()));

            // The bounds are inclusive on the creation timestamp, and the values come from
            // startDateTime and endDateTime, not from the date strings checked above.
            String whereGenOr = MivirioDao.getWhereMethodWithTable(false, "oee_daily_registries.created_at") + " BETWEEN '" + dateStartTime + "' AND '" + dateEndTime + "'";

            filter.add(MivirioClient.getInstance().getFilterOR(whereGenOr, "", "", ""));
        }
        if (!TextUtils.isEmpty(textSearch)) {
            // The search text is bound to the placeholder through the values array rather than
            // pasted into the clause.
            String whereOr = "oee_daily_registries.dr_number LIKE ? ";
            String[] arrayOfValues = MivirioClient.getInstance().getArrayOfValues(whereOr, textSearch);
            filter.add(MivirioClient.getInstance().getFilterOR(whereOr, arrayOfValues, "", ""));
        }
        // Rows come back with the highest registry number first.
        sort.add(MivirioClient.getInstance().getSort("dr_number", "DESC"));

        query.put("page", String.valueOf(page));
        query.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        query.put("sort", MivirioClient.getInstance().getJSON(sort));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // Page size is the client's shared per-page limit, which together with the meta page count
        // drives endless scrolling.
        query.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return query;
    }

    //Prepara a lista de status disponiveis para filtro
    private void oeeAppointmentStatusList() {
        MivirioClient.getInstance().getOeeAppointmentStatus(getFilterOeeAppointmentStatusList(), new MivirioCallbacksClass<GenericResponseGet<OeeAppointmentStatus>>() {
            @Override
            public void onResponse(GenericResponseGet<OeeAppointmentStatus> response) {
                // Clearing before the check means an empty or missing response leaves the dropdown
                // with no entries.
                allStatus.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    allStatus = response.getData();
                }
                adapterOeeAppointmentsStatus = new AdapterOeeAppointmentsStatus(context, allStatus);
                autocompleteOeeStatus.setAdapter(adapterOeeAppointmentsStatus);
                // The first status is only written when the field is empty, so a status the user
                // already picked stays shown after a reload.
                if (TextUtils.isEmpty(autocompleteOeeStatus.getText().toString()) && allStatus.size() > 0) {
                    autocompleteOeeStatus.setText(allStatus.get(0).getDescription());
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                String retrofitError = Utils.getRetrofitError(error, "oee_daily_registry_status_translations", context);
                Utils.alertErrors(context, retrofitError);
            }
        });
    }

    //Get status filter
    public Map<String, String> getFilterOeeAppointmentStatusList() {
        Map<String, String> query = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();
        // Unlike the registry filter, status rows with is_template true are requested.
        filter.add(MivirioClient.getInstance().getFilter("is_template", "true"));
        sort.add(MivirioClient.getInstance().getSort("id", "ASC"));

        // The statuses are not paged with the registries: their first page is always asked for.
        query.put("page", "1");
        query.put("filter", MivirioClient.getInstance().getJSON(filter));
        query.put("sort", MivirioClient.getInstance().getJSON(sort));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        query.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return query;
    }

    //Open dialog to help with the selection of a date
    public void openDatePicker(final TextView textView) {
        View viewDateTimePicker;
        // The picker layout is inflated fresh for each opening, so the dialog never reuses an
        // earlier date.
        viewDateTimePicker = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(viewDateTimePicker);

        final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        DatePicker datePicker = (DatePicker) viewDateTimePicker.findViewById(R.id.date_picker);

        viewDateTimePicker.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            org.joda.time.DateTime now = new org.joda.time.DateTime();
            int currentHour = now.getHourOfDay();
            int currentMinute = now.getMinuteOfHour();
            // DatePicker months are zero-based, so month index 4 becomes month 5; hour and minute
            // come from the current time, seconds are 0.
            org.joda.time.DateTime mDateTime = new org.joda.time.DateTime(datePicker.getYear(), (datePicker.getMonth() + 1), datePicker.getDayOfMonth(), currentHour, currentMinute, 0);

            textView.setText(mDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
            // The DateTime's ISO text is split at "T" to keep yyyy-MM-dd, and the day's start or
            // end time is appended to form the filter string.
            String date = String.valueOf(mDateTime).split("T")[0];
            // The target view's id decides whether the chosen date becomes the start or the end
            // bound; nothing reloads until the filter button is tapped.
            if (textView.getId() == R.id.txtStartTime) {
                startDateTime = mDateTime;
                startDate = date + "T00:00:00";
            } else if (textView.getId() == R.id.txtEndTime) {
                endDateTime = mDateTime;
                finishDate = date + "T23:59:59";
            }
            Utils.hideKeyboard(context, view);
            builder.dismiss();
        });
        builder.setView(viewDateTimePicker);
        builder.show();
    }

    /**
     * Called from onResume so the title is restored when returning from the detail screen.
     */
    public void setTitle() {
        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_historic_appointments_rds_oee), PermissionUserGroupDevice.MENU_OM);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items left by a previous fragment before this list's menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_list_oee, menu);
        mMenu = menu;
        mInflater = inflater;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.qrcode_list_oee:
                // forFragment routes the scan result back to this fragment's onActivityResult
                // instead of the activity's.
                IntentIntegrator qrScan = IntentIntegrator.forFragment(this);
                qrScan.setDesiredBarcodeFormats("QR_CODE");
                qrScan.setPrompt(context.getString(R.string.wert_scan_qr_code));
                // Scans only QR codes, with camera 0, in the portrait capture activity, beeping on
                // success.
                qrScan.setCameraId(0);
                qrScan.setOrientationLocked(true);
                qrScan.setBeepEnabled(true);
                qrScan.setCaptureActivity(CaptureActivityPortrait.class);
                qrScan.initiateScan();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            // A missing result or empty contents are reported as having no data for an asset,
            // shown in a toast.
            if (result == null) {
                throw new Exception(context.getString(R.string.wert_no_data_for_asset));
            }
            if (result.getContents() == null) {
                throw new Exception(context.getString(R.string.wert_no_data_for_asset));
            } else {
                Gson gson = new Gson();
                // The QR text is parsed as JSON into a table name and id; malformed JSON throws
                // and lands in the same toast.
                mivirioQrCode = gson.fromJson(result.getContents(), MivirioQrCode.class);
                // A table name and a positive id are required before reloading with the QR filter.
                if (mivirioQrCode.getTable() == null || mivirioQrCode.getId() <= 0) {
                    throw new Exception(context.getString(R.string.wert_no_data_for_asset));
                } else {
                    checkOnlineMode();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The submitted text becomes the search filter and the list reloads through the 2000 ms
        // guard.
        textSearch = query;
        checkOnlineMode();//Preparo a lista de rds
        // Returning false lets the SearchView carry on with its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing does not query the server; only erasing the text to empty reloads, so the search
        // filter is dropped.
        if (newText.length() == 0) {
            textSearch = "";
            checkOnlineMode();//Preparo a lista de rds
        }
        return true;
    }

    @Override
    public boolean onClose() {
        // Returning true consumes the close event, so the SearchView does not clear and collapse
        // itself.
        return true;
    }
}
