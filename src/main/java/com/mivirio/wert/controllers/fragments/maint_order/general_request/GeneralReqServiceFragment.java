/*
 * Nested two-page pager used as the services page of GeneralReqFragment when fragmentListRQs is
 * false, with an expected-service page and a purchased-service page. setGeneralReq stores the
 * request in a static field that onCreateView and the static adapter read, so it must be set
 * before the view is created. onCreateView fetches the context and database helper, then setFields
 * fixes the tab layout, attaches the adapter and adds a listener that moves past any tab dimmed to
 * alpha 0.5 in the swipe direction.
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
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.configs.DatabaseHelper;

public class GeneralReqServiceFragment extends Fragment {

    public static final String TAG = "GeneralReqServiceFragment";
    protected TabLayout tabLayout;
    protected ViewPager pager;
    FragmentStatePagerAdapter adapterViewPager;
    Context context;

    /**
     * Shared by every instance and read by the static adapter when it creates the two sub-pages;
     * the last setGeneralReq call wins.
     */
    public static GeneralReq generalReq;
    static DatabaseHelper databaseHelper;

    private static boolean isOnline = false;
    private View view;

    public GeneralReqServiceFragment() {}

    /**
     * Call before the view is created, as GeneralReqFragment's adapter does, so both sub-pages get
     * this request.
     */
    public void setGeneralReq(GeneralReq mGeneralReq){
        GeneralReqServiceFragment.generalReq = mGeneralReq;
    }

    public void isOnline(boolean IsOnline){
        GeneralReqServiceFragment.isOnline = IsOnline;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_general_req_service, container, false);
        // context is set before setFields because the adapter keeps it to read the tab titles.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        setFields(view);

        // The action bar title changes only for a request without a MaintOrderOriginId; the cast
        // assumes the host is MainActivity.
        if (generalReq != null && generalReq.getMaintOrderOriginId() == null){
            ((MainActivity) getActivity()).setActionBarTitle(generalReq.toString(), null);
        }

        return view;
    }

    private void setFields(final View view){
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // Fixed mode with fill gravity makes the two tabs split the width equally instead of
        // scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        adapterViewPager = new GeneralReqFragmentAdapter(getChildFragmentManager(), context);
        pager.setAdapter(adapterViewPager);
        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean movingToNextTab = false;
            boolean movingToPreviusTab = false;
            // The running sum starts at 0, so the first forward scroll sets the next-tab flag.
            float sumPositionAndPositionOffset;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // e.g. swiping from page 0 toward 1 gives 0.4 then 0.8 (next), and swiping back
                // gives 0.5 then 0.1 (previous); an unchanged sum counts as previous.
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
                LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
                float alpha = tabStrip.getChildAt(position).getAlpha();
                // Only a tab whose alpha is exactly 0.5 is skipped, by one more page in the swipe
                // direction.
                if (alpha == 0.5) {
                    if (movingToNextTab) {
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

    }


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
     * Static adapter that reads the outer static generalReq each time it creates a page.
     */
    public static class GeneralReqFragmentAdapter extends FragmentStatePagerAdapter {

        /**
         * Must equal the number of cases in getItem and getPageTitle, which is 2.
         */
        private static int NUM_ITEMS  = 2;
        Context context;

        public GeneralReqFragmentAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Position 0 is the expected-service page and 1 the purchased-service page; any other
            // position returns null.
            switch (position) {
                case 0:
                    TabGeneralReqEstServiceMainFragment myFragmentService = new TabGeneralReqEstServiceMainFragment();
                    myFragmentService.setGeneralReq(generalReq);
                    return myFragmentService;
                case 1:
                    TabGeneralReqServicePurchasedMainFragment myFragmentServicePurchased = new TabGeneralReqServicePurchasedMainFragment();
                    myFragmentServicePurchased.setGeneralReq(generalReq);
                    return myFragmentServicePurchased;
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the same indices as getItem, so each label matches its page.
            switch (position) {
                case 0:
                    return context.getString(R.string.wert_sub_tab_title_expected_service);
                case 1:
                    return context.getString(R.string.wert_sub_tab_title_purchase_service);
                default:
                    return null;
            }
        }

    }

}
