/*
 * Lists the loss notes of an OEE daily registry and lets the user add a new one. onResume and
 * pull-to-refresh load notes from the server through checkOnlineMode, and the save button posts a
 * note and then reloads. Both the list filter and the new note take the registry id from the
 * static AppointmentsDailyRdOeeFragment._oeeRd, not from the value passed to setOeeRd, so that
 * static field must be set before this fragment resumes. A progress dialog is shown for each
 * request and hidden in each callback's finally block.
 */
package com.mivirio.wert.controllers.fragments.oee;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.OeeLossNote;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.adapters.AdapterOeeLossNote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabOeeAnnotationMainFragment extends Fragment {

    public static final String TAG = "TabOeeAnnotationMainFragment";

    // global variable
    private View view;
    private Context context;

    private SessionUser sessionUser;
    private DatabaseHelper databaseHelper;

    private EditText edtAnotatios;
    private Button btnNewRecordSave;
    private RecyclerView recyclerView;
    private AdapterOeeLossNote adapter;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewDialog viewDialog;

    private OeeDailyRegistry _oeeRd;
    private boolean _isHome;

    /**
     * Replaced wholesale by each non-empty response and handed to a new adapter.
     */
    private List<OeeLossNote> allData = new ArrayList<>();

    /**
     * page stays 1 in this class, so each load asks for the first page of up to numberDataPages
     * notes.
     */
    private Integer page = 1;

    public void isHome(boolean _isHome) {
        this._isHome = _isHome;
    }

    public void setOeeRd(OeeDailyRegistry _oeeRd) {
        this._oeeRd = _oeeRd;
    }

    public OeeDailyRegistry getOeeRd() {
        return _oeeRd;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragments_anotations_rd_oee, container, false);

        //Configure module for Matomo analytics
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragments_anotations_rd_oee");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());

        setFields(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume refreshes the notes whenever the fragment returns to the foreground,
        // for example after back navigation.
        checkOnlineMode();
        AppointmentsDailyRdOeeFragment.setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setFields(View view) {
        // set RecyclerView
        recyclerView = view.findViewById(R.id.recycler_view);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        edtAnotatios = view.findViewById(R.id.edt_annotation);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Refresh goes through checkOnlineMode so the offline branch can stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkOnlineMode();
            }
        });

        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is rejected, so whitespace-only text is still posted.
                if (!edtAnotatios.getText().toString().isEmpty()) {
                    postOeeLossNotes();
                } else {
                    edtAnotatios.setError(getString(R.string.wert_required_field));
                }
            }
        });
    }

    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            // prepareListDataOnline is skipped here, so the spinner must be stopped in this
            // branch.
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void prepareListDataOnline() {
        viewDialog.showDialog();
        MivirioClient.getInstance().getOeeLossNotes(getFilter(), new MivirioCallbacksClass<GenericResponseGet<OeeLossNote>>() {
            @Override
            public void onResponse(GenericResponseGet<OeeLossNote> get) {
                try {
                    // A null or empty response leaves the current list and adapter untouched, so
                    // previously shown notes stay on screen.
                    if (get.getData() != null && get.getData().size() > 0) {
                        allData = get.getData();
                        adapter = new AdapterOeeLossNote(context, allData);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                } finally {
                    // The dialog and spinner are hidden on every path, including when building the
                    // adapter throws.
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse response) {
                try {
                    Utils.alertErrors(context, Utils.getRetrofitError(response, "oee_daily_registry_notes", context));
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                } finally {
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    public Map<String, String> getFilter() {
        Map<String, String> queryMap = new HashMap<>();

        ArrayList<Map<String, String>> allArray = new ArrayList<>();
        // The filter restricts notes to the registry id read from the static field, which throws
        // NullPointerException if that field is null.
        allArray.add(MivirioClient.getInstance().getFilter("oee_loss_notes.oee_daily_registry_id", String.valueOf(AppointmentsDailyRdOeeFragment._oeeRd.getId())));

        queryMap.put("page", String.valueOf(page));
        queryMap.put("filter", MivirioClient.getInstance().getJSON(allArray));
        queryMap.put("lang", String.valueOf(Utils.getLocaleDevice()));
        queryMap.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return queryMap;
    }

    private void postOeeLossNotes() {
        viewDialog.showDialog();

        OeeLossNote oeeRdLossNotes = new OeeLossNote();
        // The logged user id is sent as a string taken from the session user loaded in
        // onCreateView.
        oeeRdLossNotes.setLoggedUserId(String.valueOf(sessionUser.getId()));
        oeeRdLossNotes.setOeeDailyRegistryId(AppointmentsDailyRdOeeFragment._oeeRd.getId());
        oeeRdLossNotes.setText(edtAnotatios.getText().toString());

        MivirioClient.getInstance().postOeeLossNotes(oeeRdLossNotes, new MivirioCallbacksClass<OeeLossNote>() {
            @Override
            public void onResponse(OeeLossNote note) {
                try {
                    if (note != null) {
                        // The text is cleared only when the server returns the note. A null result
                        // shows a retry toast and keeps the text.
                        edtAnotatios.setText("");
                    } else {
                        Toast.makeText(context, context.getString(R.string.wert_error_try_again), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                } finally {
                    viewDialog.hideDialog();
                }
                // The reload runs after finally, so the save dialog is hidden before the list
                // request shows its own.
                if (note != null) {
                    checkOnlineMode();
                }
            }

            @Override
            public void onFailure(HTTPResponse response) {
                try {
                    // On failure the typed text stays in the field so the user can try again.
                    Utils.alertErrors(context, Utils.getRetrofitError(response, "oee_daily_registry_notes", context));
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                } finally {
                    viewDialog.hideDialog();
                }
            }
        });
    }
}
