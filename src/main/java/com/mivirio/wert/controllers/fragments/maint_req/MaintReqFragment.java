/*
 * Shows one maintenance request as five swipeable tabs (request, documents, orders, quotations,
 * notes) and keeps the action bar title set to the request's text. The request, the online flag,
 * the context, the database helper and the tab layout are static fields, so every instance shares
 * them, and callers set the request with setMaintReq and the flag with isOnline before the view is
 * created. onCreateView reloads the request from the local database when the app is offline,
 * builds the pager and tab strip, then sets the title. The adapter's getItem hands each new tab
 * the current static request and picks online history tabs or local tabs from the flag.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.fragments.historic.TabHistoricDocument;
import com.mivirio.wert.controllers.fragments.historic.maint_req.TabMaintReqNoteOnline;
import com.mivirio.wert.controllers.fragments.historic.maint_req.TabQuotationOnline;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderMainFragment;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class MaintReqFragment extends Fragment{
    private static View view;
    public static final String TAG = "MaintReqFragment";

    protected ViewPager pager;
    static Context context;
    static DatabaseHelper databaseHelper;

    private static TabLayout tabLayout;
    /**
     * Shared by every instance and by the static title helpers; when the app is offline and the
     * request has a mobile id, it is replaced by the copy stored in the local database.
     */
    private static MaintReq maintReq;
    /**
     * Chooses the tab set and the menu: true gives the history tabs and MENU_HISTORIC_SS, false
     * gives the local tabs and MENU_SS.
     */
    private static boolean isOnline;

    //Tabs
    FragmentStatePagerAdapter adapterViewPager;
    /**
     * These match positions in the adapter's getItem, so 3 is the quotation tab and 4 the note tab
     * in both modes.
     */
    public static int TAB_QUOTATION = 3;
    public static int TAB_MAINT_REQ_NOTE = 4;

    public static void setMaintReq(MaintReq m){maintReq = m;}
    public static MaintReq getMaintReq(){ return maintReq; }

    /**
     * An instance method that writes the static flag, so it affects every MaintReqFragment and the
     * adapter, which reads the flag in getItem.
     */
    public void isOnline(boolean flag){ isOnline = flag; }

    public MaintReqFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
        MivirioLog.i(TAG, "onCreateView");

        view = inflater.inflate(R.layout.fragment_maint_req, container, false);

        //Matomo
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_maint_req");

        // Stored statically so setTitle, getReqNumber and the adapter can reach the activity and
        // the database; until this runs, setTitle returns early.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        //refresh the maint req
        try {
            // Offline, the in-memory request is swapped for the copy stored under its mobile id so
            // the tabs show local data; any exception is shown with Utils.errorShows and the old
            // request is kept.
            if (!MivirioApplication.isOnline() && maintReq.getIdMobile() != null)
                maintReq = MivirioDao.getMaintReqByIdMobile(databaseHelper, maintReq.getIdMobile());
        }catch (Exception e){
            Utils.errorShows(e);
        }

        setFields(view);

        prepareListData();

        return view;
    }

    private void setFields(View v){
        pager = (ViewPager) v.findViewById(R.id.pager);
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);

        // Uses the child fragment manager so the tab fragments are nested in this fragment.
        adapterViewPager = new MaintReqFragmentAdapter(getChildFragmentManager(), context);

        pager.setAdapter(adapterViewPager);

        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Rebuilds the tab strip from the adapter's five page titles.
        tabLayout.setTabsFromPagerAdapter(adapterViewPager);

        //Desabilita as tabs que não podem ser clicadas

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Last seen position plus offset, which onPageScrolled uses to tell the swipe
            // direction.
            float sumPositionAndPositionOffset;
            boolean movingToNextTab = false, movingToPreviusTab = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                float actualPositionOffset = position + positionOffset;

                // A rising value means a swipe toward higher positions, e.g. 1.0 rising to 1.3
                // while dragging from tab 1 to tab 2; an equal or lower value counts as moving
                // back.
                if (actualPositionOffset > sumPositionAndPositionOffset) {
                    movingToNextTab = true;
                    movingToPreviusTab = false;
                } else {
                    movingToNextTab = false;
                    movingToPreviusTab = true;
                }

                sumPositionAndPositionOffset = actualPositionOffset;
            }

            @Override
            public void onPageSelected(int position) {

                // Child 0 of the TabLayout holds the tab views, and a tab dimmed to alpha 0.5 is
                // treated as disabled; the pager then goes one step further in the swipe
                // direction, e.g. swiping from tab 1 onto dimmed tab 2 lands on tab 3.
                if (((LinearLayout) tabLayout.getChildAt(0)).getChildAt(position).getAlpha() == 0.5) {
                    if (movingToNextTab) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }

                    if (movingToPreviusTab)
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void prepareListData(){


        setTitle();
    }

    /**
     * Returns the request's toString text for the title, or an empty string when no request is
     * set; offline, it first reloads the request the same way onCreateView does.
     */
    public static String getReqNumber(){

        try {
            if (!MivirioApplication.isOnline() && maintReq.getIdMobile() != null)
                maintReq = MivirioDao.getMaintReqByIdMobile(databaseHelper, maintReq.getIdMobile());
        }catch (Exception e){
            Utils.errorShows(e);
        }

        return maintReq != null && maintReq.toString() != null ? maintReq.toString() : "";
    }

    /**
     * Does nothing until onCreateView has stored the context; the context is cast to MainActivity,
     * so the fragment must be hosted by that activity.
     */
    public static void setTitle(){
        if(context == null)
            return;

        if(!isOnline)
            ((MainActivity) context).setActionBarTitle(getReqNumber(), PermissionUserGroupDevice.MENU_SS);
        else if(isOnline)
            ((MainActivity) context).setActionBarTitle(getReqNumber(), PermissionUserGroupDevice.MENU_HISTORIC_SS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the title so the action bar shows this request again when the fragment
        // returns to the foreground.
        setTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Depends on setFields having stored the tab layout, and reads the tab position from whichever
     * MaintReqFragment view was built last.
     */
    public static int getTabSelected(){ return tabLayout.getSelectedTabPosition(); }

    /**
     * The Tabs of this fragment
     */
    public static class MaintReqFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Five pages in both modes; getItem and getPageTitle handle positions 0 to 4 only.
         */
        private static int NUM_ITEMS = 5;
        Context context;

        public MaintReqFragmentAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;

        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Stays null for any position outside 0 to 4.
            Fragment fragment = null;

            // The pager calls getItem each time it creates a page fragment, so building a page
            // also refreshes the action bar title.
            if(!isOnline) {
                ((MainActivity) context).setActionBarTitle(getReqNumber(), PermissionUserGroupDevice.MENU_SS);
            }
            else if(isOnline) {
                ((MainActivity) context).setActionBarTitle(getReqNumber(), PermissionUserGroupDevice.MENU_HISTORIC_SS);
            }

            //if the MaintReq is online, show the tabs of Historic Maintenance Service
            if(isOnline) {
                // Online, the tabs are the request, historic documents, orders, online quotations
                // and online notes, and each gets the static request as it stands when the tab is
                // created.
                switch (position) {
                    case 0:
                        TabMaintReqMainFragment tabMaintReqMainFragment = new TabMaintReqMainFragment();
                        tabMaintReqMainFragment.setMaintReq(maintReq);
                        tabMaintReqMainFragment.setShowNumber(false);
                        tabMaintReqMainFragment.setMaintOrder(null);
                        tabMaintReqMainFragment.isOnline(true);
                        fragment = tabMaintReqMainFragment;
                        break;
                    case 1:
                        TabHistoricDocument tabHistoricDocument = new TabHistoricDocument();
                        tabHistoricDocument.setMaintReq(maintReq);
                        fragment = tabHistoricDocument;
                        break;
                    case 2:
                        TabMaintOrderMainFragment tabMaintOrderMainFragment = new TabMaintOrderMainFragment();
                        tabMaintOrderMainFragment.setMaintReq(maintReq);
                        tabMaintOrderMainFragment.isOnline(true);
                        fragment = tabMaintOrderMainFragment;
                        break;
                    case 3:
                        TabQuotationOnline tabQuotationOnline = new TabQuotationOnline();
                        tabQuotationOnline.setMaintReq(maintReq);
                        fragment = tabQuotationOnline;
                        break;
                    case 4:
                        TabMaintReqNoteOnline tabMaintReqNoteOnline = new TabMaintReqNoteOnline();
                        tabMaintReqNoteOnline.setMaintReq(maintReq);
                        fragment = tabMaintReqNoteOnline;
                        break;
                }
                return fragment;
            } else {
                // Offline, the request and order tabs are the same classes with isOnline(false),
                // and the document, quotation and note tabs are the local ones.
                switch (position) {
                    case 0:
                        TabMaintReqMainFragment tabMaintReqMainFragment = new TabMaintReqMainFragment();
                        tabMaintReqMainFragment.setMaintReq(maintReq);
                        tabMaintReqMainFragment.setShowNumber(false);
                        tabMaintReqMainFragment.setMaintOrder(null);
                        tabMaintReqMainFragment.isOnline(false);
                        fragment = tabMaintReqMainFragment;
                        break;
                    case 1:
                        TabDocumentMaintReqFragment TabDocumentMaintReqFragment = new TabDocumentMaintReqFragment();
                        TabDocumentMaintReqFragment.setMaintReq(maintReq);
                        fragment = TabDocumentMaintReqFragment;
                        break;
                    case 2:
                        TabMaintOrderMainFragment tabMaintOrderMainFragment = new TabMaintOrderMainFragment();
                        tabMaintOrderMainFragment.setMaintReq(maintReq);
                        tabMaintOrderMainFragment.isOnline(false);
                        fragment = tabMaintOrderMainFragment;
                        break;
                    case 3:
                        TabQuotationMainFragment TabQuotationMainFragment = new TabQuotationMainFragment();
                        TabQuotationMainFragment.setMaintReq(maintReq);
                        fragment = TabQuotationMainFragment;
                        break;
                    case 4:
                        TabMaintReqNoteMainFragment tabMaintReqNoteMainFragment = new TabMaintReqNoteMainFragment();
                        tabMaintReqNoteMainFragment.setMaintReq(maintReq);
                        fragment = tabMaintReqNoteMainFragment;
                        break;
                }

                return fragment;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;

            // Titles are the same in both modes; positions outside 0 to 4 return null.
            switch (position) {
                case 0:
                    title = context.getString(R.string.wert_tab_title_maint_req);
                    break;
                case 1:
                    title = context.getString(R.string.wert_tab_title_document);
                    break;
                case 2:
                    title = context.getString(R.string.wert_tab_title_maint_order);
                    break;
                case 3:
                    title = context.getString(R.string.wert_tab_title_quotation);
                    break;
                case 4:
                    title = context.getString(R.string.wert_tab_title_note);
                    break;
            }

            return title;
        }
    }
}
