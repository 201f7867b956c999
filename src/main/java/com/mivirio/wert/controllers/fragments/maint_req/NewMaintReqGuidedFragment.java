/*
 * Runs a guided, page-by-page wizard that creates a maintenance request. It loads the types of
 * request from the server when online, or from the local database otherwise, and then builds a
 * ViewPager whose pages are step fragments. The step fragments and this class share the user's
 * choices through public static fields, which resetValues clears. Once a type of request is
 * picked, AddStepsToList rebuilds the pages from that type's sequence numbers. save gathers the
 * static choices into a MaintReq. It then either posts the request to the server and uploads its
 * documents afterwards, or stores it locally with its rating and documents for a later sync.
 * onCreateView and setFields must have run before AddStepsToList, actionButtonNext,
 * actionButtonBack or save, since those use the context, pager and lists that the first two set.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.HomeFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingUsageType;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.SequenceSteps;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.TypeOfRequest;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMaintReqGuidedFragment extends Fragment implements InterfaceMivirio {
    // Constante
    public static final String TAG = "NewMaintReqGuidedFragment";
    /**
     * Table name handed to Utils.getRetrofitError whenever loading the types of request or sending
     * the new request fails, so the error text refers to it.
     */
    private final static String table = "type_of_requests";
    /**
     * Set in onCreateView and read by the static methods (save, actionButtonNext, sendToNewSS and
     * others), so those methods act on the most recently created view and activity.
     */
    private static Context context;
    private static View view;
    private static SessionUser sessionUser;
    /**
     * Shared by AddStepsToList, which checks the settings that turn optional steps on, and by save
     * and sendToNewSS, which read the status and write the offline records.
     */
    private static DatabaseHelper databaseHelper;
    private static ProgressDialog dialog;

    /**
     * Replaced by getTypeOfRequests or prepareListDataLocal. setFields builds the wizard only when
     * this holds at least one entry; with none it returns to the home screen.
     */
    public static List<TypeOfRequest> allDataTypeOfRequest = new ArrayList<>();
    /**
     * The pages the pager shows, in order. Entry 0 is the first step and stays in place while
     * later entries are rebuilt on each type choice.
     */
    private static List<Fragment> listStepsFragment;
    public static TypeOfRequest typeOfRequestSelect = null;
    /**
     * Pairs a sequence number with its step fragment. After AddStepsToList this list is sorted,
     * and each fragment in it past index 0 also appears in listStepsFragment.
     */
    public static List<SequenceSteps> listSequenceSteps = new ArrayList<>();
    public static WorkCenter workCenterSelect = null;
    /**
     * -1 means no work center row has been clicked yet; resetValues puts it back to -1.
     */
    public static int workCenterlastClickedPosition = -1;
    /**
     * Never changed in this code, so every type-of-request request asks for page 1 with the limit
     * from MivirioClient.numberDataPages.
     */
    private static int page = 1;
    /**
     * Index of the page now shown. onPageSelected updates it, and the Next and Back actions step
     * from it.
     */
    private static int positionView;
    /**
     * Also used as the pager's offscreen page limit, so up to 999 pages on each side of the
     * current one stay created.
     */
    public static int positionItemFinalList = 999; //Tela final do wizard
    public static int positionItemWorkCenter = -2; //Tela Work Center
    /**
     * Sequence number of the asset-or-vehicle option step. It sits between the first step's -2 and
     * any non-negative sequence number.
     */
    public static int positionItemAssetOrVehicle = -1;
    /**
     * Written by verifyFirstStep: true when the wizard opens on the work center step, false when
     * it opens on the type-of-request step.
     */
    public static boolean stepWorcenter = false;
    public static boolean readQrCode = false;
    /**
     * Set true by actionButtonBack and false by actionButtonNext before the page changes, so the
     * step that becomes visible can tell which way the user moved.
     */
    public static boolean backButton = false;
    public static Asset assetOrVehicleSelected = null;
    public static Area areaSelected = null;
    public static Location locations1Selected = null;
    public static Location locations2Selected = null;
    public static Location locations3Selected = null;
    public static Location locations4Selected = null;
    public static Assembly assemblySelected = null;
    public static AssetPart assetPartSelected = null;
    public static AssetPart assetPartChildSelected = null;
    public static Component componentSelected = null;
    /**
     * Three states. save counts only Boolean.TRUE as a stopped asset, and both null and FALSE are
     * saved as not stopped.
     */
    public static Boolean assetStoppedSelected = null;
    public static DateTime startAssetStoppedDateTime = null;
    public static MaintSubject maintSubjectSelected = null;
    public static MaintSubject maintSubjectChildSelected = null;
    /**
     * Goes to the request's solicitation text in save, whereas requesterSelected below becomes the
     * requestor name.
     */
    public static String requestorSelected = null;
    public static String requesterSelected = null;
    public static List<RatingUserAnswer> ratingUserAnswers = new ArrayList<>();
    public static String originDocumentSelected = null;
    public static String requestorBranchLineSelected = null;
    /**
     * Kept as text and turned into a number by Integer.parseInt in save. For example, "2" becomes
     * priority 2; text that is not a number throws there, and nothing is sent.
     */
    public static String prioritySelected = null;
    /**
     * Documents picked for the new request. They are stored locally with it when offline, or
     * uploaded by uploadFile after the server has created it.
     */
    public static List<DocumentModel> listDocument = new ArrayList<>();
    /**
     * The session user whose account, company, employee registration and full name save copies
     * into the request.
     */
    private static SessionUser userLogged;
    private static FragmentStatePagerAdapter pagerAdapter;
    private static ViewPager viewPager;
    private static FragmentManager childFragmentManager;
    private String areaUsers;


    public NewMaintReqGuidedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and stored before the permission check, so the method has a view to
        // return even when it sends the user back to the home screen.
        view = inflater.inflate(R.layout.new_maint_req_steps, container, false);
        Piwik.configMatomo("NewMaintReqGuidedFragment", getActivity(), getActivity().getApplication(), "/new_maint_req_steps");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // Without the NEW_SS permission the wizard is not built: the home fragment is shown and no
        // data is loaded.
        PermissionUserGroupDevice permission = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_SS);
        if (permission == null) {
            ((MainActivity)getActivity()).showFragment(HomeFragment.newInstance(), "HomeFragment");
            return view;
        }

        ((MainActivity)getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_new_maint_req), PermissionUserGroupDevice.MENU_NEW_SS);
        userLogged = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        // Starts the load. Offline, setFields runs before this call returns; online, it runs
        // later, from the server's response.
        checkOnlineMode();
        return view;
    }

    /**
     * Clears every choice made in the wizard and puts positionView back to page 0. It leaves the
     * step lists, the loaded types of request and the stepWorcenter, readQrCode and backButton
     * flags as they are. ratingUserAnswers and listDocument receive new empty lists, so anything
     * still holding the old lists keeps their contents.
     */
    public static void resetValues() {
        positionView = 0;
        typeOfRequestSelect = null;
        workCenterSelect = null;
        workCenterlastClickedPosition = -1;
        assetOrVehicleSelected = null;
        areaSelected = null;
        locations1Selected = null;
        locations2Selected = null;
        locations3Selected = null;
        locations4Selected = null;
        assemblySelected = null;
        assetPartSelected = null;
        assetPartChildSelected = null;
        componentSelected = null;
        assetStoppedSelected = null;
        startAssetStoppedDateTime = null;
        maintSubjectSelected = null;
        maintSubjectChildSelected = null;
        requestorSelected = null;
        requesterSelected = null;
        prioritySelected = null;
        ratingUserAnswers = new ArrayList<>();
        originDocumentSelected = null;
        requestorBranchLineSelected = null;
        listDocument = new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every step fragment is removed from the child manager, so none stays attached after this
        // view is gone; on a turn of the phone the state is saved by now, so the loss is allowed.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        for (Fragment fragment : fragmentList) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
        ((MainActivity) getActivity()).removeFragment("NewMaintReqGuidedFragment");
    }

    @Override
    public void checkOnlineMode() {
        // Choices left from an earlier run of the wizard are dropped before the types of request
        // are loaded again.
        resetValues();
        if (MivirioApplication.isOnline())
            prepareListDataOnline();
        else
            prepareListDataLocal();
    }

    @Override
    public void setFields(View view) {
        try {
            if (allDataTypeOfRequest.size() > 0) {
                // Fresh lists on each call, so a reload starts again from the first step alone.
                listSequenceSteps = new ArrayList<>();
                listStepsFragment = new ArrayList<>();
                resetValues();
                viewPager = view.findViewById(R.id.viewPager);
                // With a limit this large the pager keeps every step fragment alive, so a step
                // keeps its instance when the user pages away and back.
                viewPager.setOffscreenPageLimit(positionItemFinalList);
                childFragmentManager = getChildFragmentManager();
                // getItem hands back instances already built in listStepsFragment rather than
                // creating new ones. Pages change only after the list changes and
                // notifyDataSetChanged is called.
                pagerAdapter = new FragmentStatePagerAdapter(childFragmentManager) {
                    @Override
                    public Fragment getItem(int i) {
                        return listStepsFragment.get(i);
                    }

                    @Override
                    public int getCount() {
                        return listStepsFragment.size();
                    }

                    // A step dropped from the list (another type of request chosen) leaves the pager.
                    @Override
                    public int getItemPosition(Object object) {
                        return listStepsFragment.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
                    }
                };
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        // getItem returns the stored instance, so the check below sees the real
                        // page. Showing the first step again clears all choices. Any page that is
                        // a StepInterface then reloads its data through checkOnlineMode each time
                        // it becomes visible.
                        positionView = i;
                        Fragment fragment = pagerAdapter.getItem(i);
                        if (fragment != null && fragment instanceof StepWorkCenter || fragment instanceof StepTypeOfRequest)
                            resetValues();
                        if (fragment != null && fragment instanceof StepInterface)
                            ((StepInterface) fragment).checkOnlineMode();
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
                viewPager.setAdapter(pagerAdapter);
                // Only the first step is added here, under sequence number -2. Its fragment comes
                // from verifyFirstStep, which is not null because the list of types was just
                // checked to be non-empty.
                listSequenceSteps.add(new SequenceSteps(positionItemWorkCenter, verifyFirstStep()));
                listStepsFragment.add(listSequenceSteps.get(0).getFragment());
                // The pager now shows one page; the rest appear only after AddStepsToList runs.
                pagerAdapter.notifyDataSetChanged();
            } else
                ((MainActivity) getActivity()).showFragment(HomeFragment.newInstance(), "HomeFragment");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the pages after a type of request is chosen. With no type selected it returns
     * without changing anything. Otherwise it adds the option step and the overview step, plus one
     * step for each sequence the type defines, some of them gated by settings or by online mode.
     * It then sorts the steps and hands them to the pager.
     */
    public static void AddStepsToList() {
        // Both branches of the condition yield typeOfRequestSelect itself, so this is just a local
        // copy of the field.
        TypeOfRequest typeOfRequest = typeOfRequestSelect != null ? typeOfRequestSelect : null;
        if (typeOfRequest == null) return;
        // The steps of an earlier choice give way to the new one's; only the first step stays.
        listSequenceSteps.subList(1, listSequenceSteps.size()).clear();
        listStepsFragment.subList(1, listStepsFragment.size()).clear();

        // The asset-or-vehicle option step is added for every type of request.
        listSequenceSteps.add(new SequenceSteps(positionItemAssetOrVehicle, new StepOptionAssetOrVehicle()));
        if (typeOfRequest.getAreaSequence() != null)
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getAreaSequence(), new StepArea()));

        if (typeOfRequest.getFirstLocSequence() != null)
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getFirstLocSequence(), new StepLocation(Location.FIRST_LOC)));

        if (typeOfRequest.getSecondLocSequence() != null)
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getSecondLocSequence(), new StepLocation(Location.SECOND_LOC)));

        // The third and fourth location steps also need the matching setting to be required for
        // the employee's area; with no employee, the general setting decides.
        Integer employeeAreaId = sessionUser.getEmployee() != null ? sessionUser.getEmployee().getAreaId() : null;
        if (typeOfRequest.getThirdLocSequence() != null && MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, employeeAreaId))
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getThirdLocSequence(), new StepLocation(Location.THIRD_LOC)));

        if (typeOfRequest.getFourthLocSequence() != null && MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, employeeAreaId))
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getFourthLocSequence(), new StepLocation(Location.FOURTH_LOC)));

        // The mandatory flag is set on the shared TypeOfRequest object itself. Nothing here sets
        // it back to false, so it stays true on that object for the rest of the wizard.
        if (typeOfRequest.getAssetVehicleSequence() != null) {
            if (typeOfRequest != null && MivirioDao.isRequiredKey(databaseHelper, Setting.ASSET_AS_MANDATORY_ON_MAINT_REQ, employeeAreaId))
                typeOfRequest.setAssetVehicleMandatory(true);
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getAssetVehicleSequence(), new StepAssetOrVehicle()));
        }

        // The assembly, asset part, child asset part and component steps are offered only if the
        // app is online when the type is chosen.
        if (MivirioApplication.isOnline()) {
            if (typeOfRequest.getAssemblySequence() != null)
                listSequenceSteps.add(new SequenceSteps(typeOfRequest.getAssemblySequence(), new StepAssembly()));

            if (typeOfRequest.getAssetPartSequence() != null)
                listSequenceSteps.add(new SequenceSteps(typeOfRequest.getAssetPartSequence(), new StepAssetPart(false)));

            if (typeOfRequest.getAssetPartChildSequence() != null)
                listSequenceSteps.add(new SequenceSteps(typeOfRequest.getAssetPartChildSequence(), new StepAssetPart(true)));

            if (typeOfRequest.getComponentSequence() != null)
                listSequenceSteps.add(new SequenceSteps(typeOfRequest.getComponentSequence(), new StepComponent()));
        }

        if (typeOfRequest.getAssetStoppedSequence() != null)
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getAssetStoppedSequence(), new StepAssetStopped()));

        if (typeOfRequest.getMaintSubjectSequence() != null)
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getMaintSubjectSequence(), new StepMaintSubject(false)));

        if (typeOfRequest.getMaintSubjectChildSequence() != null)
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getMaintSubjectChildSequence(), new StepMaintSubject(true)));

        // The requester step appears only when isRequiredKey is true for
        // MAINT_REQ_REQUESTOR_MUST_BE_THE_LOGGED_USER in the employee's area.
        if (typeOfRequest.getRequesterSequence() != null && typeOfRequest != null && MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_REQ_REQUESTOR_MUST_BE_THE_LOGGED_USER, employeeAreaId))
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getRequesterSequence(), new StepRequester()));

        // The priority step needs both a priority sequence on the type and the
        // MAINT_REQ_PRIORITY_SHOWN setting to be required.
        if (typeOfRequest.getPrioritySequence() != null && typeOfRequest != null && MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_REQ_PRIORITY_SHOWN, employeeAreaId))
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getPrioritySequence(), new StepPriority()));

        if (typeOfRequest.getRequestorSequence() != null)
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getRequestorSequence(), new StepRequestor()));

        if (typeOfRequest.getOriginDocSequence() != null)
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getOriginDocSequence(), new StepOriginDocument()));

        if (typeOfRequest.getQuestionsAndAnswersSequence() != null) {
            if (typeOfRequest != null && MivirioDao.isRequiredKey(databaseHelper, Setting.VALIDATE_MAINT_REQ_WITH_RATING_USER_ANSWERS, employeeAreaId))
                typeOfRequest.setQuestionsAndAnswersMandatory(true);
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getQuestionsAndAnswersSequence(), new StepQuestionsAndAnswers()));
        }


        if (typeOfRequest.getRequestorBranchLineSequence() != null)
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getRequestorBranchLineSequence(), new StepRequestorBranchLine()));

        if (typeOfRequest.getDocumentsSequence() != null)
            listSequenceSteps.add(new SequenceSteps(typeOfRequest.getDocumentsSequence(), new StepDocument()));

        // The overview step is added last, under 999.
        listSequenceSteps.add(new SequenceSteps(positionItemFinalList, new StepOverview()));
        // The TreeSet sorts the steps by SequenceSteps' own comparison. It keeps only the first
        // step added among any that the comparison treats as equal, so two steps sharing a
        // sequence produce a single page.
        TreeSet<SequenceSteps> listTreeSet = new TreeSet<>(listSequenceSteps);
        listSequenceSteps = new ArrayList<>(listTreeSet);

        // Starts at 1 because index 0 of listStepsFragment already holds the first step. The
        // contains check keeps one fragment from appearing twice.
        for (int i = 1; i < listSequenceSteps.size(); i++) {
            if (!listStepsFragment.contains(listSequenceSteps.get(i).getFragment()))
                listStepsFragment.add(listSequenceSteps.get(i).getFragment());
        }
        // Pages no longer in listStepsFragment get POSITION_NONE from getItemPosition and are
        // removed, and the new ones are added.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Only the first type of request in the list decides, because both branches return during the
     * first pass of the loop. A work center id on that entry opens the wizard on the work center
     * step; otherwise it opens on the type-of-request step. It returns null only for a null or
     * empty list.
     */
    private static Fragment verifyFirstStep() {
        if (allDataTypeOfRequest != null && allDataTypeOfRequest.size() > 0) {
            for (TypeOfRequest typeOfRequest : allDataTypeOfRequest) {
                if (typeOfRequest.getWorkCenterId() != null) {
                    stepWorcenter = true;
                    return new StepWorkCenter();
                } else {
                    stepWorcenter = false;
                    return new StepTypeOfRequest();
                }
            }
        }
        return null;
    }

    /**
     * Moves one page forward from positionView. ViewPager keeps the index within its pages, so
     * pressing Next on the last page stays there.
     */
    static void actionButtonNext() {
        try {
            Utils.hideKeyboardView(context, view);
            backButton = false;
            int nextItemViewPaper = positionView + 1;
            viewPager.setCurrentItem(nextItemViewPaper);
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Does nothing on the first page. Both flags are set before the move so the listener and the
     * step that becomes visible already see them.
     */
    static void actionButtonBack() {
        try {
            if (positionView > 0) {
                Utils.hideKeyboardView(context, view);
                backButton = true;
                readQrCode = false;
                int backItemViewPaper = positionView - 1;
                viewPager.setCurrentItem(backItemViewPaper);
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Signs in first and asks for the types of request only after a successful sign-in. A failed
     * sign-in shows an alert, and no connection shows a message; in both cases setFields never
     * runs and the pager stays empty.
     */
    private void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success)
                        getTypeOfRequests();
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });

        } else
            Utils.msgInternetChecks(context);
    }

    /**
     * Builds the query for the types of request: the fixed page, an empty JSON filter list, the
     * device language and the page size from MivirioClient.
     */
    public Map<String, String> getFilter() {
        String lang = String.valueOf(Utils.getLocaleDevice());
        Map<String, String> filters = new HashMap<>();
        List<Map<String, String>> listFilters = new ArrayList<>();
        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getJSON(listFilters));
        filters.put("lang", lang);
        MivirioClient.getInstance();
        filters.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return filters;
    }

    private void getTypeOfRequests() {
        MivirioClient.getInstance().getTypeOfRequest(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TypeOfRequest>>() {
            @Override
            public void onResponse(GenericResponseGet<TypeOfRequest> data) {
                // A response without data leaves the previous list in place and does not build the
                // wizard.
                if (data.getData() != null) {
                    allDataTypeOfRequest = data.getData();
                    setFields(view);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Reads the types from the local database and builds the wizard at once; a failure is shown by
     * Utils.errorShows.
     */
    private void prepareListDataLocal() {
        try {
            allDataTypeOfRequest = MivirioDao.getAllTypeOfRequest(DatabaseHelper.getHelper(context));
            setFields(view);
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    @Override
    public void sendData() {
    }

    /**
     * Copies each static choice into a new MaintReq; choices still null are left unset. userLogged
     * must be set, since its company and full name are read unconditionally. Any exception,
     * including a priority that does not parse, is shown, and the request is not sent.
     */
    public static void save() {
        try {
            Utils.hideKeyboardView(context, view);
            MaintReq maintReq = new MaintReq();
            DateTime date = new DateTime();
            DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            maintReq.setUser(userLogged);
            maintReq.setCompany(userLogged.getCompany());
            maintReq.setArea(areaSelected);

            if (locations1Selected != null)
                maintReq.setFirstLoc(locations1Selected);
            if (locations2Selected != null)
                maintReq.setSecondLoc(locations2Selected);
            if (locations3Selected != null)
                maintReq.setThirdLoc(locations3Selected);
            if (locations4Selected != null)
                maintReq.setFourthLoc(locations4Selected);
            // The selection goes to the asset field when its type is AssetType.ASSET, and to the
            // vehicle field only when it is AssetType.VEHICLE.
            if (assetOrVehicleSelected != null && assetOrVehicleSelected.getAssetTypeId() == AssetType.ASSET)
                if (assetOrVehicleSelected != null)
                    maintReq.setAsset(assetOrVehicleSelected);

            if (assetOrVehicleSelected != null && assetOrVehicleSelected.getAssetTypeId() == AssetType.VEHICLE)
                if (assetOrVehicleSelected != null)
                    maintReq.setVehicle(assetOrVehicleSelected);
            if (assemblySelected != null)
                maintReq.setAssembly(assemblySelected);
            if (assetPartSelected != null)
                maintReq.setAssetPart(assetPartSelected);
            if (assetPartChildSelected != null)
                maintReq.setAssetPartChild(assetPartChildSelected);
            if (componentSelected != null)
                maintReq.setComponent(componentSelected);
            if (maintSubjectSelected != null)
                maintReq.setMaintSubject(maintSubjectSelected);
            if (maintSubjectChildSelected != null)
                maintReq.setMaintSubjectChild(maintSubjectChildSelected);
            if (requestorSelected != null)
                maintReq.setSolicitation(requestorSelected);

            // Fills the requestor registration only when the logged user has an employee record.
            if (userLogged.getEmployee() != null)
                maintReq.setRequestorRegistration(userLogged.getEmployee().getRegistration());
            // An empty or null requester falls back to the logged user's full name, so "" is saved
            // as that name.
            if (requesterSelected != null && !TextUtils.isEmpty(requesterSelected))
                maintReq.setRequestor(requesterSelected);
            else
                maintReq.setRequestor(userLogged.getFullName());

            if (requestorBranchLineSelected != null)
                maintReq.setRequestorBranchLine(requestorBranchLineSelected);
            if (originDocumentSelected != null)
                maintReq.setOriginDoc(originDocumentSelected);
            if (workCenterSelect != null)
                maintReq.setWorkCenterId(workCenterSelect.getId());
            if (prioritySelected != null)
                maintReq.setPriority(Integer.parseInt(prioritySelected));

            if (assetStoppedSelected == Boolean.TRUE)
                maintReq.setAssetStopped(true);
            else
                maintReq.setAssetStopped(false);

            if (startAssetStoppedDateTime != null) {
                // Keeps the same instant but shows it in UTC. For example, a stop that began at
                // 10:00 in a zone three hours behind UTC is printed with hour 13.
                DateTime dateTime = new DateTime().withZone(DateTimeZone.UTC).withMillis(startAssetStoppedDateTime.getMillis());
                maintReq.setStartAssetStopped(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z").print(dateTime));
            }

            // Each answer becomes a pair of answer id and question id, and an empty list yields an
            // empty list of pairs.
            if (ratingUserAnswers != null) {
                ArrayList<MaintReq.ClassificationAnswers> classificationAnswersArrayList = new ArrayList<>();
                for (RatingUserAnswer ratingUserAnswer : ratingUserAnswers) {
                    Integer ratingAnswerId = ratingUserAnswer.getRatingAnswerId();
                    Integer ratingQuestionId = ratingUserAnswer.getRatingQuestionId();

                    classificationAnswersArrayList.add(new MaintReq.ClassificationAnswers(ratingAnswerId, ratingQuestionId));
                }
                maintReq.setClassificationAnswers(classificationAnswersArrayList);

            }

            // The status is the NEW row read from the local database. needSync marks the request
            // for later synchronisation when it is kept locally.
            maintReq.setMaintReqStatus(databaseHelper.getMaintReqStatusDao().queryForId(MaintReqStatus.NEW));
            maintReq.setCreatedAt(Utils.getDateTimeUTC());
            // Groups the request by the local calendar day in the yyyy-MM-dd form.
            maintReq.setCreatedAtGroup(dateFormatter.print(date));
            maintReq.setNeedSync(true);
            sendToNewSS(maintReq);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * When online, it shows a progress dialog and posts the request; sendNewRecord's callbacks
     * dismiss that dialog. When offline, it stores the request with its rating and documents, then
     * opens MaintReqFragment on the stored record.
     */
    private static void sendToNewSS(final MaintReq maintReq) {
        if (MivirioApplication.isOnline()) {
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            sendNewRecord(maintReq);
        } else {
            try {
                // The request is stored before the rating is built, which reads its mobile id. It
                // is stored again after the rating is linked, so the saved row carries the rating.
                databaseHelper.getMaintReqDao().createOrUpdate(maintReq);
                if (ratingUserAnswers != null && ratingUserAnswers.size() > 0) {
                    //Adiciona uma avaliação
                    Rating rating = new Rating();
                    rating.setModelIdMobile(maintReq.getIdMobile());
                    rating.setCompany(userLogged.getCompany());
                    rating.setNeedSync(true);
                    rating.setRatingUsageTypeId(RatingUsageType.MAINT_REQ);
                    databaseHelper.getRatingDao().createOrUpdate(rating);

                    maintReq.setRatingMobile(rating);
                    databaseHelper.getMaintReqDao().createOrUpdate(maintReq);

                    //Adiciona todas as respostas e pergunta e resposta
                    for (RatingUserAnswer ratingUserAnswer : ratingUserAnswers) {
                        ratingUserAnswer.setRatingMobile(rating);
                        ratingUserAnswer.setNeedSync(true);
                        databaseHelper.getRatingUserAnswerDao().createOrUpdate(ratingUserAnswer);
                    }
                }
                if (listDocument != null && listDocument.size() > 0) {
                    for (DocumentModel documentListmodel : listDocument) {
                        Document document = documentListmodel.getDocument();
                        document.setModelAttach(true);
                        document.setRecordModelName("MaintReq");
                        // Each document is tied to the request by both its server id and its
                        // mobile id, whichever one is set at this point.
                        document.setModelId(maintReq.getId());
                        document.setModelIdMobile(maintReq.getIdMobile());
                        databaseHelper.getDocumentDao().createOrUpdate(document);
                    }
                }

                // If the device has a connection even though the app is in offline mode, pending
                // records are pushed to the server right away.
                if (Utils.isConnected(context))
                    MivirioServicePOST.synchronizeServerPost(databaseHelper, true, context);
                // MaintReqFragment is told it shows an offline record and is given the stored
                // request before it is displayed.
                new MaintReqFragment().isOnline(false);
                MaintReqFragment.setMaintReq(maintReq);
                ((MainActivity) context).showFragment(new MaintReqFragment(), "MaintReqFragment");
            } catch (SQLException sql) {
                Utils.errorShows(sql);
            }
        }

    }

    /**
     * Signs in again before posting the request prepared by MivirioServicePOST.prepareMaintReqNew.
     * Every outcome dismisses the progress dialog; a sign-in that returns false does so without
     * any message.
     */
    private static void sendNewRecord(final MaintReq maintReq) {
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintReq(MivirioServicePOST.prepareMaintReqNew(maintReq, databaseHelper), new MivirioCallbacksClass<MaintReq>() {
                        @Override
                        public void onResponse(MaintReq maintReqResp) {
                            // The request counts as created only with a server id and an empty
                            // metaErrors text. Otherwise the server's error text is shown whenever
                            // a response came back.
                            if (maintReqResp != null && maintReqResp.getId() != null &&
                                    maintReqResp.getMetaErrors().equals("")) {
                                try {
                                    // The server can create the request and cancel it at once.
                                    // When the extras say "true" (in any case) with a non-empty
                                    // message, that message is shown, and the documents are not
                                    // uploaded and the request screen does not open.
                                    if (maintReqResp.getMetaExtras() != null
                                            && maintReqResp.getMetaExtras().get("canceled_on_create") != null
                                            && maintReqResp.getMetaExtras().get("canceled_on_create_msg") != null
                                            && maintReqResp.getMetaExtras().get("canceled_on_create").equalsIgnoreCase("true")
                                            && !maintReqResp.getMetaExtras().get("canceled_on_create_msg").isEmpty())
                                        Utils.createDialog(context, context.getString(R.string.wert_error),
                                                maintReqResp.getMetaExtras().get("canceled_on_create_msg"), context.getString(R.string.wert_ok), null);
                                    else {
                                        // Documents go up only after the server has assigned the
                                        // request an id, since each upload is tied to that id.
                                        uploadFile(maintReqResp);
                                        new MaintReqFragment().isOnline(true);
                                        MaintReqFragment.setMaintReq(maintReqResp);
                                        ((MainActivity) context).showFragment(new MaintReqFragment(), "MaintReqFragment");
                                    }
                                    Utils.dialogDismiss(dialog);
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                    Utils.dialogDismiss(dialog);
                                }
                            } else {
                                Utils.dialogDismiss(dialog);
                                if (maintReqResp != null)
                                    Utils.createDialog(context, context.getString(R.string.wert_error), maintReqResp.getMetaErrors(), context.getString(R.string.wert_ok), null);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else
                    Utils.dialogDismiss(dialog);
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Links each chosen document to the created request and uploads its file as a multipart
     * request. A document is skipped, with a log line, when it has no model id or its file is
     * missing or empty. Each upload runs asynchronously; its result is logged on success or shown
     * as an alert on failure.
     */
    public static void uploadFile(MaintReq maintReq) {
        if (maintReq != null) {
            try {
                if (listDocument != null && listDocument.size() > 0) {
                    for (DocumentModel documentListmodel : listDocument) {
                        Document document = documentListmodel.getDocument();
                        document.setModelAttach(true);
                        document.setRecordModelName("MaintReq");
                        document.setModelId(maintReq.getId());
                        document.setModelIdMobile(maintReq.getIdMobile());

                        if (document.getModelId() != null) {
                            // getAttachedDocument is used as a path on the device.
                            final File file = new File(document.getAttachedDocument());
                            if (file.exists() && file.length() > 0) {
                                String uuidMobile = "";
                                // The mobile uuid stays empty when the session has no application
                                // configuration.
                                if (sessionUser != null && sessionUser.getApplicationConfiguration() != null)
                                    uuidMobile = sessionUser.getApplicationConfiguration().getMobileUuid();
                                // The file part uses the content type stored on the document; the
                                // id, model name and attach flag travel as separate text parts.
                                RequestBody doc = RequestBody.create(MediaType.parse(document.getAttachedDocumentContentType()), file);
                                MultipartBody.Part docAttach = MultipartBody.Part.createFormData("attached_document", file.getName(), doc);
                                RequestBody modelId = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.getModelId()));
                                RequestBody recordModelName = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.getRecordModelName()));
                                RequestBody modelAttach = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.isModelAttach()));
                                // Sent with the current MivirioClient token, the document's
                                // description and mobile id, and the device uuid.
                                Call<GenericResponsePost<DocumentModel>> call = MivirioClient.getSynchronizeServiceFilePost().upload(MivirioClient.token, modelId, recordModelName, modelAttach,
                                        document.getDescription(), document.getIdMobile(), uuidMobile, docAttach);
                                call.enqueue(new Callback<GenericResponsePost<DocumentModel>>() {
                                    @Override
                                    public void onResponse(Call<GenericResponsePost<DocumentModel>> call, Response<GenericResponsePost<DocumentModel>> response) {
                                        Utils.dialogDismiss(dialog);
                                        // Success needs a successful response whose code is at
                                        // most HTTPResponse.RESPONSE_OK; otherwise the code and
                                        // message are shown under the "documents" table name.
                                        if (response.isSuccessful() && response.code() <= HTTPResponse.RESPONSE_OK) {
                                            MivirioLog.i(TAG, file.getAbsolutePath() + " " + context.getString(R.string.wert_loaded_file_msg));
                                        } else {
                                            HTTPResponse httpResponse = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                            Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "documents", context));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GenericResponsePost<DocumentModel>> call, Throwable t) {
                                        Utils.dialogDismiss(dialog);
                                        // A transport failure carries the throwable's message into
                                        // the alert shown for the documents table.
                                        HTTPResponse response = new HTTPResponse(1, false, t.getMessage());
                                        Utils.alertErrors(context, Utils.getRetrofitError(response, "documents", context));
                                    }
                                });
                            } else {
                                Utils.dialogDismiss(dialog);
                                MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath() + " não existe");
                            }
                        } else {
                            Utils.dialogDismiss(dialog);
                            MivirioLog.i(TAG, "Não achou o modelId do documento... " + document.toString());
                        }
                    }
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }
}
