/*
 * Shows a detail screen for one OEE daily registry, which must already be stored through setOeeRd
 * before the view is created. onCreateView inflates the layout, loads the session user from the
 * local database and calls setFields, which binds the widgets, wires the back button and then lets
 * configureFields copy registry values into the text views. Only when the registry status equals
 * NOTE_COMPLETED, four independent requests each sign in to the shared MivirioClient and fetch
 * availability, productivity, quality and the overall OEE percentage with the same filter from
 * getFilter. Their callbacks write straight into the views, and failures are shown through
 * Utils.alertErrors.
 */
package com.mivirio.wert.controllers.fragments.oee;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.OeeAppointmentStatus;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrOeeDetailFragment extends Fragment {
    public final static String TAG = "DrOeeDetailFragment";
    private Context context;
    private View view;
    /**
     * Private and never reassigned, so every request built by getFilter asks for page 1.
     */
    private static int page = 1;
    /**
     * Static, so it is shared by all instances; each onCreateView overwrites it before any request
     * passes it to setRequestLogin.
     */
    private static SessionUser sessionUser;
    private ViewDialog viewDialog;
    /**
     * Static registry shared by every instance, and it stays set after the fragment is gone.
     * configureFields and getFilter dereference it without a null check, so setOeeRd must run
     * first.
     */
    private static OeeDailyRegistry _oeeRd;

    private TextView txvTitleScreen;
    private TextView txvCompany;
    private TextView txvUnit;
    private TextView txvAsset;
    private TextView txvCalendar;
    private TextView txvProduct;
    private TextView txvBatch;
    private TextView txvBatchQuantity;
    private TextView txvStartAt;
    private TextView txvFinishAt;
    private TextView startTime;
    private TextView finishTime;
    private TextView txvAvailability;
    private TextView txvAvailabilityResult;
    private TextView txvTitlePerformance;
    private TextView txvPerformance;
    private TextView txvTitleQuality;
    private TextView txvQuality;
    private LinearLayout linearIndicators;
    private TextView txvLocationA;
    private TextView txvLocationB;
    private TextView txtPercent;
    private ProgressBar progressBar;
    private LinearLayout tbrBatch;

    private Button btnNewRecordCancel;
    private Button btnClearRecord;
    private Button btnNewRecordSave;

    /**
     * When true, the back button opens the appointments list through MainActivity instead of
     * popping the back stack.
     */
    private Boolean _isOeeAppointmentFragment = false, progressVisible = false;

    /**
     * Static and reassigned on every onCreateView; it is only used here to read the session user.
     */
    static DatabaseHelper databaseHelper;

    public DrOeeDetailFragment() {
    }

    /**
     * Stores the registry that the next created view displays and that every chart request filters
     * on.
     */
    public static void setOeeRd(OeeDailyRegistry oeeRdA) {
        _oeeRd = oeeRdA;
    }

    public static OeeDailyRegistry getOeeRd() {
        return _oeeRd;
    }

    /**
     * Must be called before the user taps back, because the click listener reads the flag at click
     * time.
     */
    public void setIsOeeAppointmentFragment(boolean flag) {
        _isOeeAppointmentFragment = flag;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        view = inflater.inflate(R.layout.fragment_dr_oee_detail, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/" + "fragment_dr_oee_detail");
        // Assigned before setFields because setFields and configureFields call context.getString
        // on it.
        context = getActivity();
        viewDialog = new ViewDialog(getActivity());
        databaseHelper = DatabaseHelper.getHelper(context);
        // Loaded before setFields, because configureFields may start requests that log in with
        // this user.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);

        return view;
    }

    /**
     * Every widget is looked up before configureFields runs, so its setText calls never hit an
     * unbound field.
     */
    private void setFields(View view) {

        txvTitleScreen = view.findViewById(R.id.txvTitleScreen);
        txvCompany = view.findViewById(R.id.txvCompany);
        txvUnit = view.findViewById(R.id.txvUnit);
        tbrBatch = view.findViewById(R.id.tbr_batch);
        txvAsset = view.findViewById(R.id.txvAsset);
        txvCalendar = view.findViewById(R.id.txvCalendar);
        txvProduct = view.findViewById(R.id.txvProduct);
        txvBatch = view.findViewById(R.id.txvBatch);
        txvBatchQuantity = view.findViewById(R.id.txvBatchQuantity);
        txvStartAt = view.findViewById(R.id.txvStartAt);
        txvFinishAt = view.findViewById(R.id.txvFinishAt);
        startTime = view.findViewById(R.id.start_time);
        finishTime = view.findViewById(R.id.finish_time);
        txvAvailability = view.findViewById(R.id.txvAvailability);
        txvAvailability.setText(context.getString(R.string.wert_availability));
        txvAvailabilityResult = view.findViewById(R.id.txvAvailabilityResult);
        txvTitlePerformance = view.findViewById(R.id.txvTitlePerformance);
        txvTitlePerformance.setText(context.getString(R.string.wert_performance));
        txvPerformance = view.findViewById(R.id.txvPerformance);
        txvTitleQuality = view.findViewById(R.id.txvTitleQuality);
        txvTitleQuality.setText(context.getString(R.string.wert_quality));
        txvQuality = view.findViewById(R.id.txvQuality);
        linearIndicators = view.findViewById(R.id.linearIndicators);
        txvLocationA = view.findViewById(R.id.txvLocationA);
        txvLocationB = view.findViewById(R.id.txvLocationB);
        txtPercent = view.findViewById(R.id.txt_percent);
        progressBar = view.findViewById(R.id.progressBar);

        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordCancel.setVisibility(View.VISIBLE);
        btnNewRecordCancel.setText(context.getString(R.string.wert_comeback));
        btnNewRecordCancel.setOnClickListener(view1 -> {
            if (_isOeeAppointmentFragment) {
                // The cast requires the host activity to be a MainActivity; any other host throws
                // ClassCastException here.
                Fragment fragment = new AppointmentsDailyRdOeeListFragment();
                ((MainActivity) getActivity()).showFragment(fragment, "AppointmentsDailyRdOeeListFragment");
            } else {
                Utils.hideKeyboardView(context, view1);
                getActivity().onBackPressed();
            }
        });

        btnClearRecord = view.findViewById(R.id.btn_clear_record);
        // Clear and save are hidden, so back is the only action this screen offers.
        btnClearRecord.setVisibility(View.GONE);

        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordSave.setVisibility(View.GONE);

        configureFields();
    }


    private void configureFields() {

        txvTitleScreen.setText(context.getString(R.string.wert_dr) + " " + _oeeRd.getDrNumber());
        // The company name is written only when the company exists and its name is non-empty;
        // otherwise the layout's own text stays.
        if (_oeeRd.getCompany() != null) {
            if (!TextUtils.isEmpty(_oeeRd.getCompany().getName()))
                txvCompany.setText(_oeeRd.getCompany().getName());
        }

        if (_oeeRd.getArea() != null)
            txvUnit.setText(_oeeRd.getArea().getDescription());

        if (_oeeRd.getFirstLoc() != null)
            txvLocationA.setText(_oeeRd.getFirstLoc().getDescription());

        if (_oeeRd.getSecondLoc() != null)
            txvLocationB.setText(_oeeRd.getSecondLoc().getDescription());

        if (_oeeRd.getAsset() != null)
            txvAsset.setText(_oeeRd.getAsset().getDescription());

        if (_oeeRd.getCalendar() != null)
            txvCalendar.setText(_oeeRd.getCalendar().getDescription());

        // In lot mode the product view is hidden and the batch row shows the quantity, or an empty
        // string when the quantity is null. Otherwise the whole batch row tbrBatch is hidden and
        // the product description is shown when present.
        if (_oeeRd.isLot()) {
            txvBatch.setText(getString(R.string.wert_yes));
            txvBatchQuantity.setText(_oeeRd.getLotQuantity() != null ? _oeeRd.getLotQuantity().toString() : "");
            txvProduct.setVisibility(View.GONE);
        } else {
            if (_oeeRd.getProduct() != null)
                txvProduct.setText(_oeeRd.getProduct().getDescription());
            tbrBatch.setVisibility(View.GONE);
        }

        // Each of the four timestamps is reformatted to dd/MM/yyyy HH:mm:ss only when present; a
        // null value leaves the layout default in place.
        if (_oeeRd.getIntendedStartTime() != null)
            txvStartAt.setText(String.valueOf(Utils.formatDateFromString(_oeeRd.getIntendedStartTime(), null, "dd/MM/yyyy HH:mm:ss")));

        if (_oeeRd.getIntendedFinishTime() != null)
            txvFinishAt.setText(Utils.formatDateFromString(_oeeRd.getIntendedFinishTime(), null, "dd/MM/yyyy HH:mm:ss"));

        if (_oeeRd.getStartTime() != null)
            startTime.setText(String.valueOf(Utils.formatDateFromString(_oeeRd.getStartTime(), null, "dd/MM/yyyy HH:mm:ss")));


        if (_oeeRd.getFinishTime() != null)
            finishTime.setText(Utils.formatDateFromString(_oeeRd.getFinishTime(), null, "dd/MM/yyyy HH:mm:ss"));


        // The status id must be non-null or equals throws. The four fetches start together with no
        // ordering between them, and each one fills only its own view.
        if (_oeeRd.getOeeDailyRegistryStatusId().equals(OeeAppointmentStatus.NOTE_COMPLETED)) {
            linearIndicators.setVisibility(View.VISIBLE);
            getAvailability();
            getProductivity();
            getQuality();
            getOeeProgressBar();
        } else {
            linearIndicators.setVisibility(View.GONE);
        }
    }


    /**
     * Reconfigures the shared client singleton with the session user, rebuilds it and signs in.
     * The chart is fetched only when sign-in reports true. A false result does nothing, and a
     * sign-in error is shown under the users_logged key.
     */
    private void getAvailability() {
        //Availability
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {
                    MivirioClient.getInstance().getOeeChartAvailability(getFilter(), new MivirioCallbacksClass<GenericResponseGet<OeeDailyRegistry>>() {

                        @Override
                        public void onResponse(GenericResponseGet<OeeDailyRegistry> response) {

                            if (response.getData() != null) {
                                List<OeeDailyRegistry> list = response.getData();
                                // At least two entries with non-null percents are required, but
                                // only the first is displayed; for example, a first percent of 85
                                // shows "85%". With fewer entries the view keeps its previous
                                // text.
                                if (list != null && list.size() > 1) {
                                    if (list.get(0).getPercent() != null
                                            && list.get(1).getPercent() != null) {
                                        txvAvailabilityResult.setText(list.get(0).getPercent() + "%");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // The second argument labels the failing call for
                            // Utils.getRetrofitError, which builds the text that is shown.
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "get_oee_chart_availability", context));
                        }
                    });

                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, "users_logged", context));
            }
        });
    }

    /**
     * Follows the same sign-in-then-fetch sequence as getAvailability, but uses the productivity
     * endpoint and fills txvPerformance.
     */
    private void getProductivity() {
        //Productivity
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {
                    MivirioClient.getInstance().getOeeChartProductivity(getFilter(), new MivirioCallbacksClass<GenericResponseGet<OeeDailyRegistry>>() {

                        @Override
                        public void onResponse(GenericResponseGet<OeeDailyRegistry> response) {
                            if (response.getData() != null) {
                                List<OeeDailyRegistry> list = response.getData();
                                // Same rule as availability: two entries with percents are needed,
                                // and the first one is shown with a "%" suffix.
                                if (list != null && list.size() > 1) {
                                    if (list.get(0).getPercent() != null
                                            && list.get(1).getPercent() != null) {
                                        txvPerformance.setText(list.get(0).getPercent() + "%");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "get_oee_chart_productivity", context));
                        }
                    });

                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, "users_logged", context));
            }
        });
    }

    /**
     * Follows the same sign-in-then-fetch sequence, using the quality endpoint and filling
     * txvQuality.
     */
    private void getQuality() {
        //Quality
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {
                    MivirioClient.getInstance().getOeeChartQuality(getFilter(), new MivirioCallbacksClass<GenericResponseGet<OeeDailyRegistry>>() {

                        @Override
                        public void onResponse(GenericResponseGet<OeeDailyRegistry> response) {

                            if (response.getData() != null) {
                                List<OeeDailyRegistry> list = response.getData();
                                if (list != null && list.size() > 1) {
                                    if (list.get(0).getPercent() != null
                                            && list.get(1).getPercent() != null) {
                                        txvQuality.setText(list.get(0).getPercent() + "%");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "get_oee_chart_quality", context));
                        }
                    });

                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, "users_logged", context));
            }
        });
    }

    /**
     * Unlike the other three fetches, the response arrives as a plain Object and is parsed by hand
     * from its toString JSON text.
     */
    private void getOeeProgressBar() {
        //OEE Chart Progress Bar
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {
                    MivirioClient.getInstance().getOeeProgressBar(getFilter(), new MivirioCallbacksClass<Object>() {

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject responseJSON = new JSONObject(response.toString());
                                // meta.success is read as a string; Boolean.parseBoolean gives
                                // true only for "true" in any letter case. Any other value hides
                                // both the percent label and the bar.
                                Boolean succesParse = Boolean.parseBoolean(responseJSON.getJSONObject("meta").getString("success"));
                                if (succesParse) {
                                    JSONArray dataJson = responseJSON.getJSONArray("data");
                                    // The second element of data holds the percentage text. For
                                    // "72.5%", the "%" is stripped, 72.5 is truncated to 72 for
                                    // the bar, and the label keeps the original "72.5%". If data
                                    // has fewer than two elements, get(1) throws JSONException,
                                    // which is caught below.
                                    if (!TextUtils.isEmpty(dataJson.get(1).toString())) {
                                        String per = dataJson.get(1).toString().replace("%", "");
                                        Double percent = Double.parseDouble(per);
                                        int perI = percent.intValue();
                                        txtPercent.setText(context.getString(R.string.wert_oee_title) + " - " + dataJson.get(1));
                                        // The two-argument animated setProgress exists only from
                                        // API level 24 onward.
                                        progressBar.setProgress(perI, true);
                                    }
                                } else {
                                    txtPercent.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            } catch (JSONException | NumberFormatException e) {
                                // A parse error is only printed, so the label and bar keep
                                // whatever they showed before.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "get_oee_progress_bar", context));
                        }
                    });

                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, "users_logged", context));
            }
        });
    }

    /**
     * Builds a new query map on each call, so no two requests share one. The filter holds a single
     * entry from the registry id, the sort list is empty but still serialized, lang is the device
     * locale, and limit is the client's numberDataPages.
     */
    private Map<String, String> getFilter() {

        Map<String, String> filters = new HashMap();

        List<Map<String, String>> filter = new ArrayList();
        List<Map<String, String>> sort = new ArrayList();

        // Reads _oeeRd at call time, which is inside the sign-in callback, so a later setOeeRd
        // before the callback would change the filtered id.
        filter.add(MivirioClient.getInstance().getFilterID("id", String.valueOf(_oeeRd.getId()), "oee_id"));

        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getInstance().getJSON(filter));
        filters.put("sort", MivirioClient.getInstance().getJSON(sort));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filters;
    }
}
