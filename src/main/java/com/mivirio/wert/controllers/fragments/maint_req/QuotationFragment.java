/*
 * Shows one quotation as four tabs: details, materials, predicted work time and estimated resource
 * usage. The quotation and its maintenance request are public static fields, set through
 * setQuotation and setMaintReq before the view is created, so every instance and the adapter share
 * them. onCreateView builds the pager and tab strip, and chooses fixed tab mode or keeps the
 * layout's mode from the measured tab widths. It then sets the action bar title to the quotation's
 * text.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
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
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.Quotation;
import com.mivirio.wert.models.QuotationStatus;
import com.mivirio.wert.models.configs.DatabaseHelper;

public class QuotationFragment extends Fragment {
    public static final String TAG = "QuotationFragment";
    /**
     * The {@link ViewPager} that will display the QuotationFragmentAdapter.
     */
    protected ViewPager pager;
    protected TabLayout tabLayout;
    static DatabaseHelper databaseHelper;
    private static View view;
    Context context;

    //Tabs/Pages
    public static MaintReq maintReq;
    /**
     * The adapter reads this to choose the details tab; when it is null, tab 0 is the editor for a
     * new quotation.
     */
    public static Quotation quotation;

    public void setQuotation(Quotation q){ quotation = q; }
    public void setMaintReq(MaintReq mr){ maintReq = mr; }

    //Adapter
    FragmentStatePagerAdapter adapterViewPager;

    public QuotationFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){

        view = inflater.inflate(R.layout.fragment_quotation, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        setFields(view);

        // The title is left as it was when no quotation is set; null is passed as the menu
        // argument.
        if(quotation != null)
            ((MainActivity) getActivity()).setActionBarTitle(quotation.toString(), null);

        return view;
    }

    private void setFields(View v){
        //Set adapter in ViewPager
        pager = (ViewPager) v.findViewById(R.id.pager);
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);

        adapterViewPager = new QuotationFragmentAdapter(getChildFragmentManager(), context);

        pager.setAdapter(adapterViewPager);

        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Swipe-direction tracking works as in MaintReqFragment, keeping the previous position
            // plus offset.
            float sumPositionAndPositionOffset;
            boolean movingToNextTab = false, movingToPreviusTab = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                float actualPositionOffset = position + positionOffset;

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

                // A tab view dimmed to alpha 0.5 counts as disabled, and the pager steps one more
                // page in the direction of the swipe.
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

        //Verifica se as tabs serão exibidas de forma fixa(FIXED) ou rolável(SCROLLABLE)
        int totalTabsWidth = 0;
        int maxTabsWidth = 0;
        // Measures each tab view with an unspecified size to get the width its content needs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = ((ViewGroup)tabLayout.getChildAt(0)).getChildAt(i);
            tabView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int tabWidth = tabView.getMeasuredWidth();

            totalTabsWidth += tabWidth;
            maxTabsWidth = Math.max(maxTabsWidth, tabWidth);
        }

        // Uses the full display width from the system resources, not the width of this view.
        int deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Fixed mode applies only when all tabs fit and an equal share of the screen holds the
        // widest tab. For example, 1080 px and 4 tabs give 270 px each, so tabs of 200, 250, 260
        // and 240 px (950 in total) fit, while a widest tab of 300 px keeps the layout's own mode.
        if (totalTabsWidth < deviceWidth && deviceWidth/tabLayout.getTabCount() >= maxTabsWidth)
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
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
     * The Tabs of this fragment
     */
    public static class QuotationFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Four pages; getItem and getPageTitle return null for positions outside 0 to 3.
         */
        private static int NUM_ITEMS = 4;
        Context context;

        public QuotationFragmentAdapter(FragmentManager fm, Context context) {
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
            Fragment fragment = null;

            switch (position) {
                case 0:
                    // A quotation whose status is set and is not DRAFT opens read-only; a draft, a
                    // missing status or no quotation at all opens the editor.
                    if(quotation != null && quotation.getQuotationStatus() != null && quotation.getQuotationStatus().getId() != QuotationStatus.DRAFT)
                        fragment = new TabQuotationReadOnlyFragment();
                    else
                        fragment = new TabQuotationNewFragment();
                    break;
                case 1:
                    // Tabs 1 to 3 are created without any data being passed in here.
                    fragment = new TabQuotationMaterialMainFragment();
                    break;
                case 2:
                    fragment = new TabQuotationPredictedWorktimeMainFragment();
                    break;
                case 3:
                    fragment = new TabQuotationEstResourcesUsagesMainFragment();
                    break;
            }

            return fragment;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;

            switch (position) {
                case 0:
                    title = context.getString(R.string.wert_tab_title_details);
                    break;
                case 1:
                    title = context.getString(R.string.wert_tab_title_materials);
                    break;
                case 2:
                    title = context.getString(R.string.wert_tab_title_maint_order_worktime);
                    break;
                case 3:
                    title = context.getString(R.string.wert_tab_title_quotation_est_resources_usages);
                    break;
            }

            return title;
        }
    }
}
