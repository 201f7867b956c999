/*
 * A step of the guided maintenance-request flow where the user picks a maintenance subject or, in
 * child mode, a sub-subject of the chosen parent. The step reads and writes static selection state
 * on NewMaintReqGuidedFragment and moves the flow with its actionButtonNext and actionButtonBack.
 * checkOnlineMode picks the data source. Online, getData signs in and fetches pages through
 * MivirioClient with getFilter; offline, rows come in batches from RecyclerViewDao. Either way a
 * new adapter is set, and after the first layout checkSetValue restores the highlight, may skip an
 * empty step and shows the buttons. onCreateView must run before checkOnlineMode, because the
 * loaders use the views that setFields assigns.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewStepSSGuided;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepMaintSubject extends Fragment implements StepInterface {
    /**
     * Table key handed to the adapter and to getRetrofitError, so both treat the rows and any
     * errors as maintenance subjects.
     */
    private final String table = "maint_subjects";
    protected static final String TAG = "StepSubject";

    private Context context;
    private View view;
    private TextView txtQuestion;
    private RecyclerView rvItems;
    private RecyclerViewStepSSGuided adapter;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SessionUser sessionUser;
    private DatabaseHelper databaseHelper;
    /**
     * Only one of these two is assigned, chosen by mode from the same layout id, so every spinner
     * toggle branches on _isSubjectChild to reach the assigned one.
     */
    private SwipeRefreshLayout swipeRefreshLayout, swipeRefreshLayoutChild;
    private Button btnNewRecordNext, btnNewRecordBack;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Mode flag. When true the step lists children of
     * NewMaintReqGuidedFragment.maintSubjectSelected and writes maintSubjectChildSelected. It also
     * changes the question text, the filters and the mandatory rules.
     */
    private Boolean _isSubjectChild = false;
    /**
     * Current 1-based server page; getFilter sends it, and the online scroll listener increments
     * it before each append.
     */
    private int page = 1;
    /**
     * Page count from the last response meta; online paging stops once page reaches it.
     */
    private int totalPages = 0;
    /**
     * Adapter position of the highlighted row, -1 while nothing has been clicked.
     */
    private int lastClickedPosition = -1;
    /**
     * Rows shown by the adapter. A full load replaces this reference, and later pages or batches
     * are appended to it.
     */
    private List<MaintSubject> allData = new ArrayList<>();
    private MaintSubject itemSelected = new MaintSubject();
    private SearchView searchView;
    private MenuItem menuSearch;
    private String searchQuery = "";
    /**
     * Shared by both buttons, so an accepted tap on either one blocks the other as well for 2000
     * ms.
     */
    private long mLastClickTime = 0;

    /** The no-arg constructor is for the restore after a turn of the phone, which hands the arguments back. */
    public StepMaintSubject() {
    }

    /**
     * The flag is also stored in the arguments, because onCreateView reads it from there rather
     * than from the field.
     */
    public StepMaintSubject(Boolean _isSubjectChild) {
        this._isSubjectChild = _isSubjectChild;
        Bundle arguments = new Bundle();
        arguments.putBoolean("is_subject_child", _isSubjectChild);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading from the arguments restores the mode after the system re-creates the fragment
        // through the no-arg constructor.
        this._isSubjectChild = getArguments().getBoolean("is_subject_child");
        setHasOptionsMenu(false);
        // Lets this fragment contribute the search menu that onCreateOptionsMenu builds.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_step_maint_subject, container, false);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user supplies the login for each online fetch and, in child mode, the
        // fallback area of the employee.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields();

        return view;
    }

    /**
     * Binds the views and click handlers and sets the question text, without loading any data. It
     * also works out whether a child subject is required for the current area.
     */
    private void setFields() {
        this.txtQuestion = view.findViewById(R.id.txt_question);

        /** custom questions to subject */
        if (!this._isSubjectChild) {
            // A non-empty question configured on the selected request type replaces the default
            // label; the child branch below follows the same rule.
            if(NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectQuestion().equals("")) {
                this.txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectQuestion());
            }
            else {
                this.txtQuestion.setText(context.getString(R.string.wert_subject_label));
            }
        }
        /** custom questions to subject-child */
        else {
            if(NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectChildQuestion().equals("")) {
                this.txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectChildQuestion());
            }
            else {
                this.txtQuestion.setText(context.getString(R.string.wert_subject_label_child));
            }

            /** verify required_subjects_children to areas */
            if (NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectChildMandatory() == Boolean.FALSE) {
                // The area falls back from the selected area to the employee's area, then to null.
                Integer _areaId = NewMaintReqGuidedFragment.areaSelected != null ?
                        NewMaintReqGuidedFragment.areaSelected.getId() :
                        this.sessionUser.getEmployee() != null ? this.sessionUser.getEmployee().getAreaId() : null;
                if (MivirioDao.isRequiredKey(databaseHelper, Setting.MANDATORY_MAINT_SUBJECT_CHILD, _areaId)) {
                    NewMaintReqGuidedFragment.typeOfRequestSelect.setMaintSubjectChildMandatory(Boolean.TRUE);
                } else {
                    NewMaintReqGuidedFragment.typeOfRequestSelect.setMaintSubjectChildMandatory(Boolean.FALSE);
                }
            }
        }

        /** swipe refresh layout */
        if (!this._isSubjectChild) this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        else this.swipeRefreshLayoutChild = view.findViewById(R.id.swipe_refresh_layout);

        /** recycler view */
        this.linearLayoutManager = new LinearLayoutManager(context);
        this.rvItems = view.findViewById(R.id.recycler_view);
        this.rvItems.setLayoutManager(this.linearLayoutManager);
        // A row tap highlights the row, records the selection for this mode and tries to advance
        // at once.
        this.rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, this.rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Hides the soft keyboard, which may still be open from the search field.
                Utils.hideKeyboardView(context, view);

                View lastClickView = null;
                // The view of the old row is needed so the adapter can clear its highlight.
                if (lastClickedPosition != -1) {
                    RecyclerView.ViewHolder holder = rvItems.findViewHolderForAdapterPosition(lastClickedPosition);
                    // the previous row may have been scrolled off and recycled
                    if (holder != null) lastClickView = holder.itemView;
                }

                // The old view may be null; the adapter gets it together with the new row view to
                // move the highlight.
                adapter.addedOrRemoveBackground(lastClickView, view);
                lastClickedPosition = position;

                /** itemSelected */
                itemSelected = allData.get(position);
                // Picking a parent clears any child choice, since the children offered depend on
                // the parent.
                if (!_isSubjectChild) {
                    NewMaintReqGuidedFragment.maintSubjectSelected = itemSelected;
                    NewMaintReqGuidedFragment.maintSubjectChildSelected = null;
                }
                else {
                    NewMaintReqGuidedFragment.maintSubjectChildSelected = itemSelected;
                }
                // Runs the same checks as the Next button, so a tap on a row is enough to move on.
                nextStep();
            }
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        this.btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
        this.btnNewRecordNext.setText(context.getString(R.string.wert_next));
        // Both buttons stay hidden until checkSetValue shows them after the first layout of loaded
        // data.
        this.btnNewRecordNext.setVisibility(View.GONE);
        this.btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps closer than 2000 ms to the last accepted tap are ignored. Example: accepted
                // at 10,000 ms, ignored at 11,500, accepted at 12,000 since 2,000 is not under
                // 2000.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return;
                mLastClickTime = SystemClock.elapsedRealtime();
                /** end save button */
                nextStep();
            }
        });

        this.btnNewRecordBack = view.findViewById(R.id.btn_new_record_cancel);
        this.btnNewRecordBack.setText(context.getString(R.string.wert_comeback));
        this.btnNewRecordBack.setVisibility(View.GONE);
        this.btnNewRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return;
                mLastClickTime = SystemClock.elapsedRealtime();
                /** end back button */
                NewMaintReqGuidedFragment.actionButtonBack();
            }
        });

        /** request mode */
        if (!this._isSubjectChild) this.swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
        else this.swipeRefreshLayoutChild.setOnRefreshListener(() -> getData(false, null));
    }

    /**
     * In parent mode it advances when the subject is optional or one is selected, and otherwise
     * shows a toast and stays. In child mode with a mandatory child, the same rule applies to
     * maintSubjectChildSelected.
     */
    private void nextStep() {
        if (!this._isSubjectChild) {
            if (!NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectMandatory()) {
                NewMaintReqGuidedFragment.actionButtonNext();
            }
            else {
                if (NewMaintReqGuidedFragment.maintSubjectSelected != null) {
                    /** end next button */
                    NewMaintReqGuidedFragment.actionButtonNext();
                } else {
                    Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            if (!NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectChildMandatory()) {
                if (ValidateMandatoryByParent()) {
                    /** end next button */
                    NewMaintReqGuidedFragment.actionButtonNext();
                }
                else {
                    if (!NewMaintReqGuidedFragment.typeOfRequestSelect.getMaintSubjectChildMandatory()) {
                        NewMaintReqGuidedFragment.actionButtonNext();
                    }
                    else {
                        Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                if (NewMaintReqGuidedFragment.maintSubjectChildSelected != null) {
                    /** end next button */
                    NewMaintReqGuidedFragment.actionButtonNext();
                } else {
                    Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns false only when a parent is selected that reports children and no child is chosen.
     * It returns true when no parent is selected and also when an exception is caught.
     */
    private Boolean ValidateMandatoryByParent() {
        Boolean result = true;
        try {

            if (NewMaintReqGuidedFragment.maintSubjectSelected != null) {
                if (NewMaintReqGuidedFragment.maintSubjectSelected.isHasMaintSubjectChildren()) {
                    if (NewMaintReqGuidedFragment.maintSubjectChildSelected == null) result = false;
                }
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return result;
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) prepareListDataOnline();
        else prepareListDataLocal();
    }

    private void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Dropping the previous listener keeps repeated calls, such as each new search, from
            // stacking listeners that would each fetch the next page.
            this.rvItems.removeOnScrollListener(this.scrollListener);
            this.scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int pageNumber, int totalItemsCount, RecyclerView view) {
                    // Example: with totalPages 3, a scroll at page 3 only logs. At page 2, page
                    // becomes 3 and that page is appended.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            if (!_isSubjectChild) swipeRefreshLayout.setRefreshing(true);
                            else swipeRefreshLayoutChild.setRefreshing(true);
                            page = page + 1;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            this.rvItems.addOnScrollListener(this.scrollListener);

            /** loads data */
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * With allPages false it resets to page 1 and builds a new adapter. With true it appends the
     * current page to the existing adapter and posts the notify through recyclerView, which is
     * used only in that mode. Each call signs in first, then fetches with getFilter.
     */
    public void getData(boolean allPages, RecyclerView recyclerView) {
        if (!this._isSubjectChild) swipeRefreshLayout.setRefreshing(true);
        else swipeRefreshLayoutChild.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            if (!this._isSubjectChild) swipeRefreshLayout.setRefreshing(false);
            else swipeRefreshLayoutChild.setRefreshing(false);
            return;
        }

        // A full reload clears the list and notifies at once, so the old rows vanish while the
        // request runs.
        if (!allPages) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        // Login data is set and the client is rebuilt before each sign-in, and the subject fetch
        // runs only after sign-in succeeds.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintSubject(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintSubject>>() {
                            @Override
                            public void onResponse(GenericResponseGet<MaintSubject> response) {
                                if (null != response.getData()) {
                                    // The page count comes from the response meta; it bounds later
                                    // onLoadMore calls.
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                    if (allPages) {
                                        // The size is taken before addAll so the inserted range
                                        // starts at the first new row. Example: 20 rows plus 20
                                        // fetched gives notifyItemRangeInserted(20, 20).
                                        int currentSize = adapter.getItemCount();
                                        allData.addAll(response.getData());
                                        // Posting defers the notify out of the scroll callback,
                                        // where RecyclerView refuses adapter change notifications.
                                        recyclerView.post(new Runnable() {
                                            public void run() {
                                                adapter.notifyItemRangeInserted(currentSize, response.getData().size());
                                            }
                                        });
                                    } else {
                                        // allData now refers to the response list, and the new
                                        // adapter is built over it.
                                        allData = response.getData();
                                        adapter = new RecyclerViewStepSSGuided<MaintSubject>(allData, context, table, sessionUser);
                                        rvItems.setAdapter(adapter);

                                        /** check the value, if there is one */
                                        viewTreeObserver = rvItems.getViewTreeObserver();
                                        // Waiting for layout gives visible rows their view holders
                                        // before checkSetValue looks them up. The listener removes
                                        // itself so it runs once.
                                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                rvItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                checkSetValue();
                                            }
                                        });
                                    }
                                }
                                // The spinner stops after any response, including one with no
                                // data.
                                if (!_isSubjectChild) swipeRefreshLayout.setRefreshing(false);
                                else swipeRefreshLayoutChild.setRefreshing(false);
                            }
                            @Override
                            public void onFailure(HTTPResponse error) {
                                if (!_isSubjectChild) swipeRefreshLayout.setRefreshing(false);
                                else swipeRefreshLayoutChild.setRefreshing(false);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        }
                    );
                } else {
                    // A failed sign-in without an error object only stops the spinner, with no
                    // message.
                    if (!_isSubjectChild) swipeRefreshLayout.setRefreshing(false);
                    else swipeRefreshLayoutChild.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                if (!_isSubjectChild) swipeRefreshLayout.setRefreshing(false);
                else swipeRefreshLayoutChild.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Builds the query map for the server. The AND conditions are serialized to JSON under
     * "filter", next to page, language and page size. The result depends on searchQuery, page, the
     * mode and the static selections.
     */
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();
        List<Map<String, String>> filterAND = new ArrayList<>();

        // The search term is matched against both description and abbreviation.
        if (!searchQuery.isEmpty()) {
            filter.put("query[description,abbreviation]", searchQuery);
        }

        /** filters */
        filterAND.add(MivirioClient.getInstance().getFilter("is_active", "true"));

        /** filters the parents records if "subject_parent", and filters the children records if "subject_child" */
        if (this._isSubjectChild) {
            /** with maint_subjects_parents and with asset_group to component-child */
            if (NewMaintReqGuidedFragment.maintSubjectSelected != null) {
                // Children are limited to the chosen parent's children; with no parent, any row
                // that has a parent qualifies.
                filterAND.add(MivirioClient.getInstance().getFilter("maint_subjects.maint_subject_id", "" + NewMaintReqGuidedFragment.maintSubjectSelected.getId()));
            } else {
                filterAND.add(MivirioClient.getInstance().getFilter("maint_subjects.maint_subject_id", "", "NOTNULL"));
            }
            // Only the first selected of component, assembly and asset applies, in that order. A
            // left join on the parent lets a child without its own group inherit the parent's
            // group. Example: with group 5, a child with no group under a parent of group 5
            // matches, under a parent of group 8 it does not, and a child of group 5 always
            // matches.
            if (NewMaintReqGuidedFragment.componentSelected != null) {
                filterAND.add(MivirioClient.getInstance().getFilterORJoinsStr("id!=0", "", "LEFT", "maint_subject", "ljoin_maint_subjects", "maint_subject"));
                filterAND.add(MivirioClient.getInstance().getFilterOR(
                    "(maint_subjects.asset_group_id IS NULL AND (ljoin_maint_subjects.asset_group_id IS NULL OR ljoin_maint_subjects.asset_group_id = " + NewMaintReqGuidedFragment.componentSelected.getAssetGroupId() + ")) " +
                    "OR maint_subjects.asset_group_id = " + NewMaintReqGuidedFragment.componentSelected.getAssetGroupId(),
                    "", "PST","maint_subjects"));
            /** with maint_subjects_parents and with asset_group to assembly-child */
            } else if (NewMaintReqGuidedFragment.assemblySelected != null) {
                filterAND.add(MivirioClient.getInstance().getFilterORJoinsStr("id!=0", "", "LEFT", "maint_subject", "ljoin_maint_subjects", "maint_subject"));
                filterAND.add(MivirioClient.getInstance().getFilterOR(
                    "(maint_subjects.asset_group_id IS NULL AND (ljoin_maint_subjects.asset_group_id IS NULL OR ljoin_maint_subjects.asset_group_id = " + NewMaintReqGuidedFragment.assemblySelected.getAssetGroupId() + ")) " +
                    "OR maint_subjects.asset_group_id = " + NewMaintReqGuidedFragment.assemblySelected.getAssetGroupId(),
                    "", "PST","maint_subjects"));
            /** with maint_subjects_parents and with asset_group to asset-child */
            } else if (NewMaintReqGuidedFragment.assetOrVehicleSelected != null) {
                filterAND.add(MivirioClient.getInstance().getFilterORJoinsStr("id!=0", "", "LEFT", "maint_subject", "ljoin_maint_subjects", "maint_subject"));
                filterAND.add(MivirioClient.getInstance().getFilterOR(
                    "(maint_subjects.asset_group_id IS NULL AND (ljoin_maint_subjects.asset_group_id IS NULL OR ljoin_maint_subjects.asset_group_id = " + NewMaintReqGuidedFragment.assetOrVehicleSelected.getAssetGroupId() + ")) " +
                    "OR maint_subjects.asset_group_id = " + NewMaintReqGuidedFragment.assetOrVehicleSelected.getAssetGroupId(),
                    "", "PST","maint_subjects"));
            }
        }
        else {
            // Parent mode lists only top-level rows, meaning rows with no parent subject. They
            // must have no asset group or the group of the selected item.
            filterAND.add(MivirioClient.getInstance().getFilter("maint_subjects.maint_subject_id", "", "ISNULL"));

            if (NewMaintReqGuidedFragment.componentSelected != null) {
                filterAND.add(MivirioClient.getInstance().getFilterOR("maint_subjects.asset_group_id IS NULL OR maint_subjects.asset_group_id = " + NewMaintReqGuidedFragment.componentSelected.getAssetGroupId(), "", "PST", "maint_subjects"));
            } else if (NewMaintReqGuidedFragment.assemblySelected != null) {
                filterAND.add(MivirioClient.getInstance().getFilterOR("maint_subjects.asset_group_id IS NULL OR maint_subjects.asset_group_id = " + NewMaintReqGuidedFragment.assemblySelected.getAssetGroupId(), "", "PST", "maint_subjects"));
            } else if (NewMaintReqGuidedFragment.assetOrVehicleSelected != null) {
                filterAND.add(MivirioClient.getInstance().getFilterOR("maint_subjects.asset_group_id IS NULL OR maint_subjects.asset_group_id = " + NewMaintReqGuidedFragment.assetOrVehicleSelected.getAssetGroupId(), "", "PST", "maint_subjects"));
            }
        }

        /** filter areas */
        if (NewMaintReqGuidedFragment.areaSelected != null) {
            // Rows with no area link, or linked to the selected area, pass.
            filterAND.add(MivirioClient.getInstance().getFilterOR("(areas_maint_subjects.id IS NULL OR areas_maint_subjects.area_id = " + NewMaintReqGuidedFragment.areaSelected.getId() + ")", "", "PST", "maint_subjects"));
        }

        // The page number is read from the field at call time, so onLoadMore must increment it
        // before calling getData.
        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSON(filterAND));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return filter;
    }

    /**
     * Offline list. The matching rows are counted once, a first batch is read at offset 0, and the
     * scroll listener reads further batches at the offsets it is given, all with the same filter,
     * search and mode.
     */
    public void prepareListDataLocal() {
        try {
            allData.clear();

            FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();
            _filterRecyclerView.setArea(NewMaintReqGuidedFragment.areaSelected);
            if (this._isSubjectChild) _filterRecyclerView.setMaintSubject(NewMaintReqGuidedFragment.maintSubjectSelected);

            // Counted once here; new rows in the database are not seen until the next call.
            long COUNT = RecyclerViewDao.getCountMaintSubject(databaseHelper, _filterRecyclerView, searchQuery, _isSubjectChild);
            allData = RecyclerViewDao.getAllMaintSubject(databaseHelper, 0, _filterRecyclerView, searchQuery, _isSubjectChild);

            adapter = new RecyclerViewStepSSGuided<MaintSubject>(allData, context, table, sessionUser);
            rvItems.setAdapter(adapter);

            /** check the value, if there is one */
            viewTreeObserver = rvItems.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rvItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    checkSetValue();
                }
            });

            // The previous listener is removed, as in the online path, so listeners do not pile
            // up.
            rvItems.removeOnScrollListener(scrollListener);
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int offset, int totalItemsCount, RecyclerView view) {
                    // More rows are loaded while the loaded count does not exceed COUNT; the
                    // filter, query and mode are the values captured at setup.
                    if (allData.size() <= COUNT) {
                        List<MaintSubject> newItems = RecyclerViewDao.getAllMaintSubject(databaseHelper, offset, _filterRecyclerView, searchQuery, _isSubjectChild);
                        int currentSize = adapter.getItemCount();
                        allData.addAll(newItems);
                        view.post(new Runnable() {
                            public void run() {
                                // The range is computed after addAll as the growth of the list.
                                // Example: 30 rows plus a batch of 15 gives
                                // notifyItemRangeInserted(30, 15).
                                adapter.notifyItemRangeInserted(currentSize, allData.size() - currentSize);
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Highlights and scrolls to the previously chosen row only if that row is laid out. A
     * selection further down the list gets no highlight and no scroll. When the list is empty, no
     * search is made and the user did not arrive with the back button, it advances automatically.
     * Without the backButton check, going back into an empty step would push forward again at once.
     */
    private void checkSetValue() {
        try {

            if (!this._isSubjectChild) {
                if (NewMaintReqGuidedFragment.maintSubjectSelected != null) {
                    if (allData != null && allData.size() > 0) {
                        for (int i = 0; i < allData.size(); i++) {
                            // The previous choice is found by id in the loaded rows, and the
                            // search stops at the first match.
                            if (allData.get(i).getId() == NewMaintReqGuidedFragment.maintSubjectSelected.getId()) {
                                // A holder exists only for rows already laid out, which is why
                                // rows further down get no highlight.
                                RecyclerView.ViewHolder holder = rvItems.findViewHolderForAdapterPosition(i);
                                View v = holder != null ? holder.itemView : null;
                                if (v != null) {
                                    adapter.addedOrRemoveBackground(null, v);
                                    linearLayoutManager.scrollToPosition(i);
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                if (NewMaintReqGuidedFragment.maintSubjectChildSelected != null) {
                    if (allData != null && allData.size() > 0) {
                        for (int i = 0; i < allData.size(); i++) {
                            if (allData.get(i).getId() == NewMaintReqGuidedFragment.maintSubjectChildSelected.getId()) {
                                RecyclerView.ViewHolder holder = rvItems.findViewHolderForAdapterPosition(i);
                                View v = holder != null ? holder.itemView : null;
                                if (v != null) {
                                    adapter.addedOrRemoveBackground(null, v);
                                    linearLayoutManager.scrollToPosition(i);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            /**
             * auto-click if there is no items list
             *
             * verify backButton to prevent infinite loop; a search that finds nothing stays
             */
            if ((allData == null || allData.size() == 0) && !NewMaintReqGuidedFragment.backButton && TextUtils.isEmpty(searchQuery)) {
                /** end next button */
                NewMaintReqGuidedFragment.actionButtonNext();
            }

            /** reset search */
            if (!TextUtils.isEmpty(searchQuery)) {
                // Puts the active query back into the search view and expands it, so the field
                // shows the filter behind the list.
                searchView.setQuery(searchQuery, false);
                searchView.setIconified(false);
            }

            // The buttons appear only now, once data has been loaded and laid out.
            this.btnNewRecordNext.setVisibility(View.VISIBLE);
            this.btnNewRecordBack.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items that other fragments put in the menu before the search menu
        // is inflated.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);

        /** getting the search view service */
        if (menu != null && menu.size() > 0) {
            // The first inflated item is forced visible, and its action view becomes the search
            // field used by checkSetValue.
            menu.getItem(0).setVisible(true);
            this.menuSearch = menu.findItem(R.id.menu_search);
            this.searchView = (SearchView) this.menuSearch.getActionView();

            /** search the items when contents on rv */
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String term) {
                    // An empty submit clears the query without reloading; a non-empty one stores
                    // it and reloads through checkOnlineMode.
                    searchQuery = "";
                    if (!TextUtils.isEmpty(term)) {
                        searchQuery = term;
                        checkOnlineMode();
                    }
                    return true;
                }
                @Override
                public boolean onQueryTextChange(String term) {
                    /** auto search when return receives empty */
                    if (TextUtils.isEmpty(term)) {
                        // Clearing the field reloads the unfiltered list, while typing other text
                        // does nothing until submit.
                        searchQuery = "";
                        checkOnlineMode();
                    }
                    return true;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The search item is consumed here so its action view handles it; other items go to the
        // default handling.
        switch (id) {
            case R.id.menu_search:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
