/*
 * Shows a tabbed pager for one daily OEE registry. onCreateView inflates the layout, loads the
 * session user and wires a ViewPager to a TabLayout through the nested adapter. It then enables
 * every tab. The registry set with setOeeRd is given to each tab fragment when the adapter builds
 * it, so it must be set before pages are created. Views, helper and session are kept in static
 * fields, so the static methods act on the most recently created view. prepareTabs greys tabs to
 * alpha 0.5, and the page listener reads that alpha to skip those tabs while swiping.
 */
package com.mivirio.wert.controllers.fragments.oee;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class AppointmentsDailyRdOeeFragment extends Fragment {

    public final static String TAG = "AppointmentsDailyRdOeeFragment";

    /**
     * These fields are static so the static helpers can reach them. Each onCreateView overwrites
     * them, and until it has run they are null, so calling a static helper earlier fails;
     * prepareTabs and setTitle pass that exception to Utils.errorShows.
     */
    private static Context context;
    private static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    private static LinearLayoutManager linearLayoutManager;
    private static View view;
    private static RecyclerView recyclerView;
    /**
     * Read by getItem each time a page is built, so a later setOeeRd reaches only the pages built
     * after it.
     */
    public static OeeDailyRegistry _oeeRd;

    private static TabLayout tabLayout;
    private static ViewPager pager;
    private static AppointmentsDailyRdOeeFragmentAdapter adapterViewPager;
    private static LinearLayout layoutPlayPause;
    private static LinearLayout layoutPlayPauseIcon;

    private static boolean _isHome;

    public void isHome(boolean home){
        // Writes a static field, so the value is shared by every instance of this fragment.
        this._isHome = home;
    }

    public static void setOeeRd(OeeDailyRegistry oeeRd) {
        _oeeRd = oeeRd;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        view = inflater.inflate(R.layout.fragment_appointment_oee_rd_general, container, false);
        String activityTitle = TAG;
        String fragmentTitle = "/fragment_appointment_oee_rd_general";
        // Passes the TAG and the layout path to the Piwik helper as the activity and fragment
        // titles.
        Piwik.configMatomo(activityTitle, getActivity(), getActivity().getApplication(), fragmentTitle);

        // context must be assigned before DatabaseHelper.getHelper and setFields, which builds the
        // layout manager and the pager adapter from it.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Order matters: setFields creates tabLayout and pager, which prepareData and
        // OeeTabsEnable dereference.
        setFields(view);
        prepareData();
        // Every tab ends up enabled and opaque, so any greying by prepareTabs has to be applied
        // after this call.
        OeeTabsEnable();
        return view;
    }

    /**
     * Selects tab pos 100 ms later on a Handler bound to the calling thread's Looper. pos must lie
     * between 0 and the tab count minus one; otherwise getTabAt returns null and run throws
     * outside any catch.
     */
    public static void tabSelection(int pos) {
        int time = 100;
        Handler handler = new Handler();
        final int index = pos;
        handler.postDelayed(new Runnable() {
            public void run() {
                tabLayout.getTabAt(index).select();
            }
        }, time);
    }

    /**
     * Only the tab strip is shown or hidden and enabled or disabled; the pager itself is left as
     * it is.
     */
    public static void setEditableTabs(boolean trueOrFalse){
        tabLayout.setEnabled(trueOrFalse);
        tabLayout.setVisibility(trueOrFalse ? View.VISIBLE : View.GONE);
    }


    private void setFields(View layout){
        recyclerView = layout.findViewById(R.id.auto_complete_maint_appointment_type_icon);

        // use a linear layout manager
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        pager = (ViewPager) layout.findViewById(R.id.pager);
        tabLayout = (TabLayout) layout.findViewById(R.id.tab_layout);
        // Uses the child fragment manager, so the tab fragments belong to this fragment rather
        // than to the activity.
        adapterViewPager = new  AppointmentsDailyRdOeeFragmentAdapter(getChildFragmentManager(), context);
        pager.setAdapter(adapterViewPager);
        // setupWithViewPager fills the tabs from getPageTitle and links selection in both
        // directions; the next two calls add a second page listener and rebuild the tabs from the
        // same adapter.
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabsFromPagerAdapter(adapterViewPager);
    }

    private void prepareData(){
        // Records the swipe direction in onPageScrolled so onPageSelected knows which way to step
        // past a greyed tab.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
               float sumPositionAndPositionOffset;
               boolean movingToNextTab = false;
               boolean movingToPreviusTab = false;

               @Override
               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                   // Compares position plus offset with the previous call. Swiping from page 1
                   // toward 2 gives 1.3 after 1.0, which sets movingToNextTab. The first stored
                   // value is 0, so a first call at page 0 with offset 0 counts as moving back.
                   float positionAndOffset = position + positionOffset;
                   if (positionAndOffset > sumPositionAndPositionOffset) {
                       movingToNextTab = true;
                       movingToPreviusTab = false;
                   } else {
                       movingToNextTab = false;
                       movingToPreviusTab = true;
                   }
                   sumPositionAndPositionOffset = positionAndOffset;
               }

               @Override
               public void onPageSelected(int position) {
                   // skip disabled (semi-transparent) tabs in the scroll direction
                   final LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
                   final View tab = ll.getChildAt(position);
                   float alphaLayout = tab.getAlpha();
                   // Only tabs greyed by prepareTabs have alpha 0.5, and 0.5f compares exactly
                   // equal to 0.5. Landing on such a tab while moving forward steps one page
                   // further, and moving back steps one page back. Clicking a greyed tab is
                   // already blocked because prepareTabs makes it non-clickable.
                   if (alphaLayout == 0.5) {
                        if (movingToNextTab) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                        if (movingToPreviusTab) {
                            pager.setCurrentItem(pager.getCurrentItem() - 1);
                        }
                    }
               }

               @Override
               public void onPageScrollStateChanged(int state) { }
           }
        );
    }


    /**
     * Works only when context is a MainActivity and _oeeRd is set. A failed cast or a null context
     * goes to Utils.errorShows instead of crashing.
     */
    public static void setTitle(){
        try {
            if(_oeeRd != null) {
                ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_title_appointments_rds_oee),null);
                ((MainActivity) context).setActionBarSubTitle(context.getString(R.string.wert_dr) + " " + _oeeRd.getDrNumber(),null);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public int getTabSelected(){
        // TabLayout returns -1 when no tab is selected.
        return tabLayout.getSelectedTabPosition();
    }

    /**
     * With activeAnomaly true, the new-request, new-order and anomaly tabs are greyed and made
     * non-clickable. With false, the anomaly tab is re-enabled, and the two "new" tabs follow the
     * area setting. A null argument throws on unboxing and is caught below.
     */
    public static void prepareTabs(Boolean activeAnomaly){
        try{
            final LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
            if(activeAnomaly){

                if(ll != null && ll.getChildAt(OeeTabNumber.OEE_NEW_SS) != null){
                    ll.getChildAt(OeeTabNumber.OEE_NEW_SS).setEnabled(false);
                    ll.getChildAt(OeeTabNumber.OEE_NEW_SS).setClickable(false);
                    ll.getChildAt(OeeTabNumber.OEE_NEW_SS).setAlpha((float) 0.5);
                }
                if(ll != null && ll.getChildAt(OeeTabNumber.OEE_NEW_OM) != null){
                    ll.getChildAt(OeeTabNumber.OEE_NEW_OM).setEnabled(false);
                    ll.getChildAt(OeeTabNumber.OEE_NEW_OM).setClickable(false);
                    ll.getChildAt(OeeTabNumber.OEE_NEW_OM).setAlpha((float) 0.5);
                }
                if(ll != null && ll.getChildAt(OeeTabNumber.OEE_ANOMALY) != null){
                    ll.getChildAt(OeeTabNumber.OEE_ANOMALY).setEnabled(false);
                    ll.getChildAt(OeeTabNumber.OEE_ANOMALY).setClickable(false);
                    ll.getChildAt(OeeTabNumber.OEE_ANOMALY).setAlpha((float) 0.5);
                }
            }
            else {


                // When the session has no employee area id, the two "new" tabs keep whatever state
                // they already had.
                if(sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getAreaId() != null){
                    Setting newMoAtOEE;
                    if(sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getAreaId() != null){
                        // Reads the NEW_MO_AT_OEE setting scoped to the employee's area.
                        newMoAtOEE =  MivirioDao.getSettingByKey(databaseHelper, Setting.NEW_MO_AT_OEE, sessionUser.getEmployee().getAreaId());
                    }
                    else {
                        newMoAtOEE =  MivirioDao.getSettingByKey(databaseHelper, Setting.NEW_MO_AT_OEE);
                    }
                    // A missing setting is treated like the "only SS" value. A value matching none
                    // of the three constants leaves both tabs unchanged, and a null setting value
                    // throws and is caught below.
                    if(newMoAtOEE == null || newMoAtOEE.getSettingValue().equals(String.valueOf(OeeTabNumber.ENABLE_ONLY_SS_TAB))) {
                        if(ll != null && ll.getChildAt(OeeTabNumber.OEE_NEW_SS) != null) {
                            ll.getChildAt(OeeTabNumber.OEE_NEW_SS).setEnabled(true);
                            ll.getChildAt(OeeTabNumber.OEE_NEW_SS).setClickable(true);
                            ll.getChildAt(OeeTabNumber.OEE_NEW_SS).setAlpha(1);
                        }
                        if(ll != null && ll.getChildAt(OeeTabNumber.OEE_NEW_OM) != null) {
                            ll.getChildAt(OeeTabNumber.OEE_NEW_OM).setEnabled(false);
                            ll.getChildAt(OeeTabNumber.OEE_NEW_OM).setClickable(false);
                            ll.getChildAt(OeeTabNumber.OEE_NEW_OM).setAlpha((float) 0.5);
                        }
                    }
                    else if(newMoAtOEE.getSettingValue().equals(String.valueOf(OeeTabNumber.ENABLE_ONLY_MO_TAB))){
                        if(ll != null && ll.getChildAt(OeeTabNumber.OEE_NEW_OM) != null){
                            ll.getChildAt(OeeTabNumber.OEE_NEW_OM).setEnabled(true);
                            ll.getChildAt(OeeTabNumber.OEE_NEW_OM).setClickable(true);
                            ll.getChildAt(OeeTabNumber.OEE_NEW_OM).setAlpha(1);
                        }
                        if(ll != null && ll.getChildAt(OeeTabNumber.OEE_NEW_SS) != null){
                            ll.getChildAt(OeeTabNumber.OEE_NEW_SS).setEnabled(false);
                            ll.getChildAt(OeeTabNumber.OEE_NEW_SS).setClickable(false);
                            ll.getChildAt(OeeTabNumber.OEE_NEW_SS).setAlpha((float) 0.5);
                        }
                    }
                    else if(newMoAtOEE.getSettingValue().equals(String.valueOf(OeeTabNumber.ENABLE_SS_MO_TAB))){
                        if(ll != null && ll.getChildAt(OeeTabNumber.OEE_NEW_OM) != null){
                            ll.getChildAt(OeeTabNumber.OEE_NEW_OM).setEnabled(true);
                            ll.getChildAt(OeeTabNumber.OEE_NEW_OM).setClickable(true);
                            ll.getChildAt(OeeTabNumber.OEE_NEW_OM).setAlpha(1);
                        }
                        if(ll != null && ll.getChildAt(OeeTabNumber.OEE_NEW_SS) != null){
                            ll.getChildAt(OeeTabNumber.OEE_NEW_SS).setEnabled(true);
                            ll.getChildAt(OeeTabNumber.OEE_NEW_SS).setClickable(true);
                            ll.getChildAt(OeeTabNumber.OEE_NEW_SS).setAlpha(1);
                        }
                    }
                }
                // Runs whenever activeAnomaly is false, whatever the setting said.
                if(ll != null && ll.getChildAt(OeeTabNumber.OEE_ANOMALY) != null){
                    ll.getChildAt(OeeTabNumber.OEE_ANOMALY).setEnabled(true);
                    ll.getChildAt(OeeTabNumber.OEE_ANOMALY).setClickable(true);
                    ll.getChildAt(OeeTabNumber.OEE_ANOMALY).setAlpha(1);
                }
            }
        }
        catch (Exception e){
            Utils.errorShows(e);
        }

    }

    /**
     * Resets every tab view to enabled, clickable, visible and opaque. This undoes prepareTabs
     * greying and any hiding done earlier on single tabs. It returns quietly if the strip is not
     * there.
     */
    public static void OeeTabsEnable(){
        final LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
        if(ll == null)
            return;

        for(int i =0; i < ll.getChildCount(); i++) {
            if (ll.getChildAt(i) != null) {
                ll.getChildAt(i).setEnabled(true);
                ll.getChildAt(i).setClickable(true);
                ll.getChildAt(i).setVisibility(View.VISIBLE);
                ll.getChildAt(i).setAlpha(1);
            }
        }

    }

    /**
     * FragmentStatePagerAdapter may destroy pages that are off screen and build them again through
     * getItem. Each rebuild makes a new fragment carrying the current _oeeRd.
     */
    public static class AppointmentsDailyRdOeeFragmentAdapter extends FragmentStatePagerAdapter {

        Context mContext;

        public AppointmentsDailyRdOeeFragmentAdapter(FragmentManager fm, Context context) {
            super(fm);

            mContext = context;
        }

        @Override
        public int getCount() {
            // The page count is fixed. Positions not matched below get a null title and a null
            // fragment, so OEE_QUANTITY_TABS must not go beyond the handled cases.
            return OeeTabNumber.OEE_QUANTITY_TABS;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is hard-coded as the appointments tab. The other labels must be
            // compile-time constant ints, distinct from each other and from 0, or the switch will
            // not compile.
            switch (position) {
                case 0:
                    return mContext.getString(R.string.wert_tab_oee_appointments);
                case OeeTabNumber.OEE_NEW_SS:
                    return mContext.getString(R.string.wert_title_activity_new_maint_req);
                case OeeTabNumber.OEE_NEW_OM:
                    return mContext.getString(R.string.wert_nav_item_new_om);
                case OeeTabNumber.OEE_ANOMALY:
                    return mContext.getString(R.string.wert_tab_oee_anomaly);
                case OeeTabNumber.OEE_ANOTATION:
                    return mContext.getString(R.string.wert_tab_oee_annotations);
                case OeeTabNumber.OEE_SS_HISTORIC:
                    return mContext.getString(R.string.wert_tab_oee_srs);
                case OeeTabNumber.OEE_OM_HISTORIC:
                    return mContext.getString(R.string.wert_tab_oee_mos);
                default:
                    return null;

            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    TabOeeAppointmentFragment tabOeeAppointmentFragment = new TabOeeAppointmentFragment();
                    tabOeeAppointmentFragment.setOeeRd(_oeeRd);
                    return tabOeeAppointmentFragment;
                case OeeTabNumber.OEE_NEW_SS:
                    TabOeeNewMRFragment tabOeeNewMRFragment = new TabOeeNewMRFragment();
                    tabOeeNewMRFragment.setOeeRd(_oeeRd);
                    return tabOeeNewMRFragment;
                case OeeTabNumber.OEE_NEW_OM:
                    TabOeeNewMOFragment tabOeeOMFragment = new TabOeeNewMOFragment();
                    tabOeeOMFragment.setOeeRd(_oeeRd);
                    return tabOeeOMFragment;
                case OeeTabNumber.OEE_ANOMALY:
                    TabOeeAnomalyFragment tabOeeAnnomalyFragment = new TabOeeAnomalyFragment();
                    tabOeeAnnomalyFragment.setOeeRd(_oeeRd);
                    return tabOeeAnnomalyFragment;
                case OeeTabNumber.OEE_ANOTATION:
                    TabOeeAnnotationFragment tabOeeAnnotationFragment = new TabOeeAnnotationFragment();
                    tabOeeAnnotationFragment.setOeeRd(_oeeRd);
                    // Tells the annotation tab it is shown inside this pager rather than on the
                    // home screen.
                    tabOeeAnnotationFragment.isHome(false);
                    return tabOeeAnnotationFragment;
                case OeeTabNumber.OEE_SS_HISTORIC:
                    TabOeeListMaintReqFragment tabOeeListMaintReqFragment = new TabOeeListMaintReqFragment();
                    // The two history tabs are flagged online before they receive the registry.
                    tabOeeListMaintReqFragment.isOnline(true);
                    tabOeeListMaintReqFragment.setOeeRd(_oeeRd);
                    return tabOeeListMaintReqFragment;
                case OeeTabNumber.OEE_OM_HISTORIC:
                    TabOeeListMaintOrderFragment tabOeeOmFragment = new TabOeeListMaintOrderFragment();
                    tabOeeOmFragment.isOnline(true);
                    tabOeeOmFragment.setOeeRd(_oeeRd);
                    return tabOeeOmFragment;
                default:
                    return null;

            }
        }
    }
}
