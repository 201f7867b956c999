/*
 * Shows one general requisition as a swipeable tab pager whose page set depends on the static flag
 * MyGeneralReqListFragment.fragmentListRQs: eight flat pages when it is true, six when it is
 * false, with materials and services then opened as nested two-page pagers. The requisition lives
 * in a static field that setGeneralReq must fill before the view is created, because onCreateView,
 * prepareTabs and the static adapter all read it. onCreateView fetches the context and database
 * helper, then setFields builds the pager, links the tabs and calls prepareTabs, which dims (alpha
 * 0.5), disables or hides tabs by request type, area setting and status. A page-change listener
 * tracks swipe direction and moves past any dimmed page it lands on.
 */
package com.mivirio.wert.controllers.fragments.maint_order.general_request;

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
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.fragments.general_req.MyGeneralReqListFragment;
import com.mivirio.wert.controllers.fragments.general_req.TabDocumentGeneralReqFragment;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

public class GeneralReqFragment extends Fragment{

    public static final String TAG = "GeneralReqFragment";
    protected TabLayout tabLayout;
    protected ViewPager pager;
    FragmentStatePagerAdapter adapterViewPager;
    Context context;

    /**
     * Static, so every instance and the static adapter share one request, and the latest
     * setGeneralReq call wins for all of them.
     */
    public static GeneralReq generalReq;
    /**
     * Reassigned on each onCreateView; prepareTabs passes it to MivirioDao to look up the
     * miscellaneous setting.
     */
    static DatabaseHelper databaseHelper;

    private static boolean isOnline = false;
    private View view;

    public GeneralReqFragment() {}

    /**
     * Writes the shared static field; call it before the fragment's view is created, since the
     * tabs and pages are built from whatever request is stored at that moment.
     */
    public void setGeneralReq(GeneralReq mGeneralReq){
        GeneralReqFragment.generalReq = mGeneralReq;
    }


    public void isOnline(boolean IsOnline){
        GeneralReqFragment.isOnline = IsOnline;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_general_req, container, false);
        // context must be set before setFields, because the adapter is built with it and
        // getPageTitle reads strings through it.
        context = getActivity();
        // Assigned before setFields because prepareTabs, which setFields calls, uses the helper
        // for the area setting lookup.
        databaseHelper = DatabaseHelper.getHelper(context);
        setFields(view);

        // The action bar title is replaced by the request's text only when the request has no
        // MaintOrderOriginId; the cast assumes the host activity is MainActivity.
        if (generalReq != null && generalReq.getMaintOrderOriginId() == null){
            ((MainActivity) getActivity()).setActionBarTitle(generalReq.toString(), null);
        }

        return view;
    }

    /**
     * setupWithViewPager creates one tab view per adapter page, so prepareTabs must run after it:
     * it finds tabs by their index in the tab strip, which matches the page position.
     */
    private void setFields(final View view){
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        adapterViewPager = new GeneralReqFragmentAdapter(getChildFragmentManager(), context);
        pager.setAdapter(adapterViewPager);
        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Direction state kept between callbacks; the running sum starts at 0, so the first
            // scroll to the right counts as moving forward.
            boolean movingToNextTab = false;
            boolean movingToPreviusTab = false;
            float sumPositionAndPositionOffset;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position plus offset rises while swiping forward and falls while swiping back;
                // e.g. going from page 1 to 2 gives 1.2 then 1.6 (next), and going from 2 to 1
                // gives 1.8 then 1.3 (previous). An unchanged sum counts as previous, because only
                // a strict increase sets next.
                float newSumPositionAndPositionOffset = position + positionOffset;
                if (newSumPositionAndPositionOffset > sumPositionAndPositionOffset) {
                    movingToNextTab = true;
                    movingToPreviusTab = false;
                }else {
                    movingToNextTab = false;
                    movingToPreviusTab = true;
                }
                sumPositionAndPositionOffset = newSumPositionAndPositionOffset;
            }


            // Skips over disabled (half-transparent) tabs in the direction of the swipe
            @Override
            public void onPageSelected(int position) {
                // Child 0 of the TabLayout is the strip holding one view per tab, in page order.
                LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
                float alpha = tabStrip.getChildAt(position).getAlpha();
                // 0.5 is exactly representable, so this equality matches the alpha that
                // prepareTabs sets on dimmed tabs. Moving one more step in the swipe direction
                // fires onPageSelected again, so a run of dimmed tabs is passed one at a time;
                // e.g. with tabs 1 and 2 dimmed, swiping forward from 0 lands on 3.
                if (alpha == 0.5) {
                    if (movingToNextTab) {
                        // getCurrentItem already equals the selected position here, so this steps
                        // exactly one page past it.
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                    if (movingToPreviusTab) {
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        prepareTabs();

    }

    /**
     * Tab indices depend on the mode: with fragmentListRQs true, 1 to 5 are estimated material,
     * material received, expected service, purchased service and miscellaneous; with it false, 1
     * to 3 are materials, services and miscellaneous. They must stay in step with the adapter's
     * getItem order.
     */
    private void prepareTabs() {
        LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));

        // With no request, every tab stays enabled and fully opaque.
        if(generalReq==null){
            return;
        }

        if (MyGeneralReqListFragment.fragmentListRQs){

            // A null request type leaves the material and service tabs enabled; only a type whose
            // needsMaterial is false dims them.
            if (generalReq.getGeneralReqType()!=null &&
                    !generalReq.getGeneralReqType().needsMaterial()) {

                // An exception here ends this try block only; it is reported through
                // Utils.errorShows and the following tab checks still run.
                try {
                    //material
                    if (tabStrip != null && tabStrip.getChildAt(1) != null) {
                        tabStrip.getChildAt(1).setEnabled(false);
                        tabStrip.getChildAt(1).setAlpha((float) 0.5);
                    }
                    //Materials Received
                    if (tabStrip != null && tabStrip.getChildAt(2) != null) {
                        tabStrip.getChildAt(2).setEnabled(false);
                        tabStrip.getChildAt(2).setAlpha((float) 0.5);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // Same rule for services: a type whose needsService is false dims the expected-service
            // and purchased-service tabs.
            if (generalReq.getGeneralReqType()!=null &&
                    !generalReq.getGeneralReqType().needsService()) {

                try {
                    //service
                    if (tabStrip != null && tabStrip.getChildAt(3) != null) {
                        tabStrip.getChildAt(3).setEnabled(false);
                        tabStrip.getChildAt(3).setAlpha((float) 0.5);
                    }
                    //purchased
                    if (tabStrip != null && tabStrip.getChildAt(4) != null) {
                        tabStrip.getChildAt(4).setEnabled(false);
                        tabStrip.getChildAt(4).setAlpha((float) 0.5);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // The miscellaneous tab is off by default and stays on only when the request has an
            // area and isRequiredKey returns true for ENABLE_GENERAL_REQ_MISCELLANEOUS with that
            // area's id; a request with no area always loses the tab.
            boolean isDisable = true;
            if (generalReq != null && generalReq.getArea() != null) {
                isDisable = !MivirioDao.isRequiredKey(databaseHelper, Setting.ENABLE_GENERAL_REQ_MISCELLANEOUS, generalReq.getArea().getId());
            }
            if (isDisable && tabStrip != null) {
                //miscellaneous
                try {
                    if (tabStrip != null && tabStrip.getChildAt(5) != null) {
                        tabStrip.getChildAt(5).setEnabled(false);
                        // GONE takes the tab out of the strip, but its page stays in the pager;
                        // the alpha of 0.5 is what lets the swipe listener step past it.
                        tabStrip.getChildAt(5).setVisibility(View.GONE);
                        tabStrip.getChildAt(5).setAlpha((float) 0.5);

                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }

            }


            // For status id 8, the received-material, purchased-service and miscellaneous tabs are
            // hidden whatever the type or setting. The estimate tabs keep whatever state the type
            // checks gave them.
            if (generalReq.getGeneralReqStatus()!=null && generalReq.getGeneralReqStatus().getId() == 8) {
                try {
                    //Materials Received
                    if (tabStrip != null && tabStrip.getChildAt(2) != null) {
                        tabStrip.getChildAt(2).setEnabled(false);
                        tabStrip.getChildAt(2).setVisibility(View.GONE);
                        tabStrip.getChildAt(2).setAlpha((float) 0.5);
                    }
                    //purchased
                    if (tabStrip != null && tabStrip.getChildAt(4) != null) {
                        tabStrip.getChildAt(4).setEnabled(false);
                        tabStrip.getChildAt(4).setVisibility(View.GONE);
                        tabStrip.getChildAt(4).setAlpha((float) 0.5);
                    }
                    //miscellaneous
                    if (tabStrip != null && tabStrip.getChildAt(5) != null) {
                        tabStrip.getChildAt(5).setEnabled(false);
                        tabStrip.getChildAt(5).setVisibility(View.GONE);
                        tabStrip.getChildAt(5).setAlpha((float) 0.5);

                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }

            }

        }else {

            // In this six-page mode, tabs 1 and 2 are the nested materials and services pagers,
            // and the status is not checked.
            if (generalReq.getGeneralReqType()!=null &&
                    !generalReq.getGeneralReqType().needsMaterial() && tabStrip != null) {

                try {
                    //material
                    if (tabStrip.getChildAt(1) != null) {
                        tabStrip.getChildAt(1).setEnabled(false);
                        tabStrip.getChildAt(1).setAlpha((float) 0.5);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (generalReq.getGeneralReqType()!=null &&
                    !generalReq.getGeneralReqType().needsService() && tabStrip != null) {

                try {
                    //service
                    if (tabStrip.getChildAt(2) != null) {
                        tabStrip.getChildAt(2).setEnabled(false);
                        tabStrip.getChildAt(2).setAlpha((float) 0.5);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // Same area-setting rule as in the list mode, applied to the miscellaneous tab at
            // index 3 here.
            boolean isDisable = true;
            if (generalReq != null && generalReq.getArea() != null) {
                isDisable = !MivirioDao.isRequiredKey(databaseHelper, Setting.ENABLE_GENERAL_REQ_MISCELLANEOUS, generalReq.getArea().getId());
            }
            if (isDisable && tabStrip != null) {
                //miscellaneous
                try {
                    if (tabStrip.getChildAt(3) != null) {
                        tabStrip.getChildAt(3).setEnabled(false);
                        tabStrip.getChildAt(3).setVisibility(View.GONE);
                        tabStrip.getChildAt(3).setAlpha((float) 0.5);

                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }

            }
        }

    }


    /**
     * These lifecycle overrides only call the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Static nested adapter that reads the outer static generalReq. getCount, getItem and
     * getPageTitle all branch on the same flag, so page count, content and titles match only while
     * that flag does not change with the pager on screen.
     */
    public static class GeneralReqFragmentAdapter extends FragmentStatePagerAdapter {

        Context context;

        public GeneralReqFragmentAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }
        @Override
        public int getCount() {
            // Eight flat pages in list mode, six otherwise; each count must match the cases in
            // getItem and getPageTitle.
            if (MyGeneralReqListFragment.fragmentListRQs){
                return  8;
            }
            return  6;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {

        // Each call builds a new fragment from the request stored at that moment; a page that the
        // state adapter recreates later gets the request stored then.
        if (MyGeneralReqListFragment.fragmentListRQs){
                switch (position) {
                    case 0:
                        TabGeneralReqFragment fragment = new TabGeneralReqFragment();
                        fragment.setGeneralReq(generalReq);
                        return fragment;
                    case 1:
                        TabGeneralReqEstMaterialMainFragment myFragmentMaterial = new TabGeneralReqEstMaterialMainFragment();
                        myFragmentMaterial.setGeneralReq(generalReq);
                        return myFragmentMaterial;
                    case 2:
                        TabGeneralReqMaterialFragment myFragmentGeneralReqMaterialFragment = new TabGeneralReqMaterialFragment();
                        myFragmentGeneralReqMaterialFragment.setGeneralReq(generalReq);
                        return myFragmentGeneralReqMaterialFragment;
                    case 3:
                        TabGeneralReqEstServiceMainFragment myFragmentService = new TabGeneralReqEstServiceMainFragment();
                        myFragmentService.setGeneralReq(generalReq);
                        return myFragmentService;
                    case 4:
                        TabGeneralReqServicePurchasedFragment myFragmentServicePurchased = new TabGeneralReqServicePurchasedFragment();
                        myFragmentServicePurchased.setGeneralReq(generalReq);
                        return myFragmentServicePurchased;
                    case 5:
                        TabGeneralReqMiscellaneousFragment myFragmentMiscellaneous = new TabGeneralReqMiscellaneousFragment();
                        myFragmentMiscellaneous.setGeneralReq(generalReq);
                        return myFragmentMiscellaneous;
                    case 6:
                        TabDocumentGeneralReqFragment myFragmentDocument = new TabDocumentGeneralReqFragment();
                        myFragmentDocument.setGeneralReq(generalReq);
                        return myFragmentDocument;
                    case 7:
                        TabGeneralReqNoteMainFragment myFragmentNote = new TabGeneralReqNoteMainFragment();
                        myFragmentNote.setGeneralReq(generalReq);
                        return myFragmentNote;

                    // Positions past the count return null; getCount keeps the pager inside the
                    // handled cases.
                    default:
                        return null;
                }
            }else {
                // Here materials and services are each one page holding its own two-tab pager.
                switch (position) {
                    case 0:
                        TabGeneralReqFragment fragment = new TabGeneralReqFragment();
                        fragment.setGeneralReq(generalReq);
                        return fragment;
                    case 1:
                        // setGeneralReq on this nested fragment writes its own static field, which
                        // its adapter then hands to both sub-pages.
                        GeneralReqMaterialFragment myFragmentGeneralReqMaterial = new GeneralReqMaterialFragment();
                        myFragmentGeneralReqMaterial.setGeneralReq(generalReq);
                        return myFragmentGeneralReqMaterial;
                    case 2:
                        GeneralReqServiceFragment myFragmentGeneralReqService = new GeneralReqServiceFragment();
                        myFragmentGeneralReqService.setGeneralReq(generalReq);
                        return myFragmentGeneralReqService;
                    case 3:
                        TabGeneralReqMiscellaneousFragment myFragmentMiscellaneous = new TabGeneralReqMiscellaneousFragment();
                        myFragmentMiscellaneous.setGeneralReq(generalReq);
                        return myFragmentMiscellaneous;
                    case 4:
                        TabDocumentGeneralReqFragment myFragmentDocument = new TabDocumentGeneralReqFragment();
                        myFragmentDocument.setGeneralReq(generalReq);
                        return myFragmentDocument;
                    case 5:
                        TabGeneralReqNoteMainFragment myFragmentNote = new TabGeneralReqNoteMainFragment();
                        myFragmentNote.setGeneralReq(generalReq);
                        return myFragmentNote;

                    default:
                        return null;
                }
            }

        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed like getItem, so a tab label and its page change together.
            if (MyGeneralReqListFragment.fragmentListRQs){
                switch (position) {
                    case 0:
                        return context.getString(R.string.wert_tab_title_general_req);
                    case 1:
                        return context.getString(R.string.wert_tab_title_maint_order_est_materials_usage);
                    case 2:
                        return context.getString(R.string.wert_tab_title_material_received);
                    case 3:
                        return context.getString(R.string.wert_tab_title_expected_service);
                    case 4:
                        return context.getString(R.string.wert_tab_title_purchase_service);
                    case 5:
                        return context.getString(R.string.wert_tab_title_miscellaneous);
                    case 6:
                        return context.getString(R.string.wert_tab_title_document);
                    case 7:
                        return context.getString(R.string.wert_tab_title_note);

                    default:
                        return null;
                }
            }else {
                switch(position) {
                    case 0:
                        return context.getString(R.string.wert_tab_title_general_req);
                    case 1:
                        return context.getString(R.string.wert_tab_title_materials);
                    case 2:
                        return context.getString(R.string.wert_tab_title_services);
                    case 3:
                        return context.getString(R.string.wert_tab_title_miscellaneous);
                    case 4:
                        return context.getString(R.string.wert_tab_title_document);
                    case 5:
                        return context.getString(R.string.wert_tab_title_note);

                    default:
                        return null;
                }
            }
        }

    }

}
