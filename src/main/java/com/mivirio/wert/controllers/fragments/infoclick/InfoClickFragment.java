/*
 * Lets the user pick a reporting period from seven buttons and opens an info-click report for that
 * period. Each tap stores a period code in selectedPeriod and goes through checkOnlineMode, which
 * throttles taps and checks online mode and connectivity. prepareListDataOnline then signs in,
 * fetches records using the query map built by getFilter, and hands a non-empty result to
 * InfoClickReportFragment. The filter view, result list, page, dialog and root view are static, so
 * all instances share them.
 */
package com.mivirio.wert.controllers.fragments.infoclick;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.InfoClick;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoClickFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    public static final String TAG = "InfoClickFragment";
    private Context context;
    /**
     * Static and shared across instances, set through setFilterRecyclerView; getFilter checks it
     * for null before writing the chosen dates back into it.
     */
    public static FilterRecyclerView _filterRecyclerView;
    private Button btn7Days, btn15Days, btn30Days, btn90Days, btn6Months, btnCurrentMonth, btnFromTheStart;
    private SessionUser sessionUser;

    private  DatabaseHelper databaseHelper;
    /**
     * Passed to Utils.getRetrofitError when the info-click fetch fails; a sign-in failure passes
     * TAG instead.
     */
    private String table = "info_click";
    /**
     * Positive period codes are day counts passed directly to the date helper; the negative ones
     * are sentinels that getFilter handles in their own branches.
     */
    public static final int PERIOD_7_DAYS = 7;
    public static final int PERIOD_15_DAYS = 15;
    public static final int PERIOD_30_DAYS = 30;
    public static final int PERIOD_90_DAYS = 90;
    public static final int PERIOD_6_MONTHS = 180;
    public static final int PERIOD_CURRENT_MONTH = -1;
    public static final int PERIOD_FROM_THE_START = -2;
    public static String startedAt;
    /**
     * Starts at 0, which matches no branch in getFilter, so no date keys are sent until a button
     * sets a period.
     */
    private Integer selectedPeriod = 0;
    private static View view;


    private static int totalPages;
    /**
     * Sent as the page parameter of every request.
     */
    private static int page = 1;
    private static ViewDialog viewDialog;
    /**
     * Time of the last checkOnlineMode call, on the elapsedRealtime clock.
     */
    private long mLastClickTimeCheckOnlineMode = 0;

    /**
     * Replaced only by a non-empty response, so an empty result leaves the previous list in place.
     */
    protected static List<InfoClick> data = new ArrayList<>();

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerViews) {
       _filterRecyclerView = _filterRecyclerViews;
    }

    public InfoClickFragment () {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Kept in a static field as well as returned to the framework.
        view = inflater.inflate(R.layout.fragment_infoclick, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_infoclick");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user is reused for the sign-in that runs before each fetch.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());
        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_infoclick), PermissionUserGroupDevice.MENU_INFOCLICK);
        setFields(view);
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu stops items added by the activity or other fragments from showing
        // while this screen is open.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void checkOnlineMode() {
        // ignore repeated taps within two seconds
        if (SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode > 2000) {
            // Both the application's online flag and the device's connectivity must hold; failing
            // either shows the same message.
            if (MivirioApplication.isOnline()) {
                if (Utils.isConnected(context)) {
                    prepareListDataOnline();
                } else {
                    Utils.msgInternetChecks(context);
                }
            } else {
                Utils.msgInternetChecks(context);
            }
        }

        // Updated on every call, including ignored ones, so a tap passes only after two quiet
        // seconds. With taps at 0s, 1.5s and 3s, the first passes, and the second and third are
        // each within two seconds of the tap before.
        mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();

        ArrayList<Map<String, String>>  _orders = new ArrayList<>();
        _orders = TabFilterLogicTree.setFilterRecyclerViewOnline("maint_orders", _orders, _filterRecyclerView, false);

        if (selectedPeriod != null) {
            String finishedAt = null;
            // Reset on each call so a date from a previous period cannot carry over.
            startedAt = null;
            finishedAt = Utils.getDate();

            if (selectedPeriod > 0) {
                // The positive day count goes to Utils.dateBeforeOrAfterDays, which returns the
                // start date in yyyy-MM-dd form.
                startedAt = Utils.dateBeforeOrAfterDays(0, selectedPeriod, "yyyy-MM-dd");
            } else if (selectedPeriod == -1) {
                // Keeps the first two dash-separated parts of the current date and appends -01.
                // When that string is year-month-day, this gives the first day of the current
                // month.
                String[] fecha = Utils.getDate().split("-");
                startedAt = fecha[0] + "-" + fecha[1] + "-01";
            } else if (selectedPeriod == -2) {
                // Both dates become empty strings, so the date keys are still sent but carry no
                // range.
                finishedAt = "";
                startedAt = "";
            }

            // Null only when the period matched no branch, for example the initial 0; the date
            // keys are then left out.
            if (startedAt != null) {
                filter.put("start_date", startedAt);
                filter.put("finish_date", finishedAt);
                // Writes the dates back into the shared filter view, which is also handed to the
                // report screen.
                if (_filterRecyclerView != null) {
                    _filterRecyclerView.setStartDate(startedAt);
                    _filterRecyclerView.setFinishDate(finishedAt);
                }
            }
        }

        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSON(_orders));

        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size comes from the client instance.
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Every callback path below, on success, failure or exception, hides this dialog
            // again.
            viewDialog.showDialog();

            // Sign-in is configured and run before each fetch, and the data request is sent only
            // after it reports success.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (Boolean.TRUE.equals(success)) {
                        try {
                            MivirioClient.getInstance().getInfoClick(getFilter(), new MivirioCallbacksClass<GenericResponseGet<InfoClick>>() {
                                @Override
                                public void onResponse(GenericResponseGet<InfoClick> data) {
                                    if (data != null) {
                                        if (data.getData() != null) {
                                            // Only a non-empty list opens the report; a null or
                                            // empty response just closes the dialog.
                                            if (data.getData().size() > 0) {
                                                InfoClickFragment.data = data.getData();
                                                InfoClickReportFragment report = new InfoClickReportFragment();
                                                report.setInfoClick(InfoClickFragment.data);
                                                // getFilter runs again here, so the report gets
                                                // dates recomputed when the response arrives.
                                                report.setFilter(getFilter());
                                                report.setFilterRecyclerView(_filterRecyclerView);
                                                // The fragment may have been detached before the
                                                // callback arrives, in which case the report is not
                                                // shown.
                                                MainActivity activity = (MainActivity) getActivity();
                                                if (activity != null) {
                                                    activity.showFragment(report, "InfoClickReportFragment");
                                                }
                                            }
                                        }
                                    }

                                    viewDialog.hideDialog();
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                    viewDialog.hideDialog();
                                }
                            });

                        } catch (Exception e) {
                            Utils.errorShows(e);
                            viewDialog.hideDialog();
                        }

                    } else {
                        viewDialog.hideDialog();
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    try {
                        // Errors at the sign-in step are labelled with TAG rather than the table
                        // name.
                        Utils.alertErrors(context, Utils.getRetrofitError(error, TAG, context));
                        viewDialog.hideDialog();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                        viewDialog.hideDialog();
                    }
                }
            });

        } else {
            // Repeats the connectivity check because this method can also be called without going
            // through checkOnlineMode.
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {

    }

    @Override
    public void getData(boolean isRefresh, RecyclerView recyclerView) {}

    @Override
    public void setFields(View view) {
        // Each button stores its period code before calling checkOnlineMode, so getFilter reads
        // the new period when the request is built.
        btn7Days = view.findViewById(R.id.btn_last_7_days);
        btn7Days.setOnClickListener(v -> {
            selectedPeriod = PERIOD_7_DAYS;
            checkOnlineMode();
        });

        btn15Days = view.findViewById(R.id.btn_last_15_days);
        btn15Days.setOnClickListener(v -> {
            selectedPeriod = PERIOD_15_DAYS;
            checkOnlineMode();
        });

        btn30Days = view.findViewById(R.id.btn_last_30_days);
        btn30Days.setOnClickListener(v -> {
            selectedPeriod = PERIOD_30_DAYS;
            checkOnlineMode();
        });

        btn90Days = view.findViewById(R.id.btn_last_90_days);
        btn90Days.setOnClickListener(v -> {
            selectedPeriod = PERIOD_90_DAYS;
            checkOnlineMode();
        });

        btn6Months = view.findViewById(R.id.btn_last_6_months);
        btn6Months.setOnClickListener(v -> {
            selectedPeriod = PERIOD_6_MONTHS;
            checkOnlineMode();
        });

        btnCurrentMonth = view.findViewById(R.id.btn_current_month);
        btnCurrentMonth.setOnClickListener(v -> {
            selectedPeriod = PERIOD_CURRENT_MONTH;
            checkOnlineMode();
        });

        btnFromTheStart = view.findViewById(R.id.btn_from_the_start);
        btnFromTheStart.setOnClickListener(v -> {
            // From-the-start uses the -2 sentinel, which makes getFilter send empty start and
            // finish dates.
            selectedPeriod = PERIOD_FROM_THE_START;
            checkOnlineMode();
        });
    }
    @Override
    public void sendData() {

    }
}
