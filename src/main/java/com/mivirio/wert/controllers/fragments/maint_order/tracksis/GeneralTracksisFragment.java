/*
 * Shows four pages of tracking lists for one maintenance order in a ViewPager tied to a TabLayout.
 * The order id and session employee geolocation live in static fields set through static setters,
 * and the nested adapter reads them each time it builds a page, so they must be set before pages
 * are created. onCreateView inflates the layout and calls setFields, which wires the pager,
 * adapter and tabs, adds a listener that jumps past tabs drawn at half opacity, and may switch the
 * tabs to fixed mode.
 */
package com.mivirio.wert.controllers.fragments.maint_order.tracksis;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivirio.wert.R;
import com.mivirio.wert.models.EmployeeGeolocation;
import com.mivirio.wert.models.configs.DatabaseHelper;

public class GeneralTracksisFragment extends Fragment {
    public static final String TAG = "GeneralTracksisFragment";

//------------------------------------------------------------------------------
    Context context;
    /**
     * Static, so the helper fetched by the latest onCreateView is shared by every instance of this
     * fragment.
     */
    static DatabaseHelper databaseHelper;
    private static View view;
    /**
     * Shared by all instances; the adapter copies it into each new page, so a value set after
     * pages exist only reaches pages built later.
     */
    private static Integer maintOrderId;
    private static EmployeeGeolocation _sessionEmployeeGeolocation;

    public static void setSessionEmployeeGeolocation(EmployeeGeolocation sessionEmployeeGeolocation) {
        _sessionEmployeeGeolocation = sessionEmployeeGeolocation;
    }

    public static void setMaintOrderId(Integer maintOrderId) {
        GeneralTracksisFragment.maintOrderId = maintOrderId;
    }
//------------------------------------------------------------------------------

    FragmentStatePagerAdapter adapterViewPager;
    protected TabLayout tabLayout;
    protected ViewPager pager;
//------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between onCreate(Bundle) and onActivityCreated(Bundle).
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        view = inflater.inflate(R.layout.fragment_general_tracksis, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        setFields(view);

        return view;
    }

    private void setFields(View view) {
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        adapterViewPager = new GeneralTracksisFragmentAdapter(getChildFragmentManager(), context);
        pager.setAdapter(adapterViewPager);

        // Runs after setAdapter so the tabs are built from the adapter's count and page titles;
        // the width loop below reads those tab views.
        tabLayout.setupWithViewPager(pager);

        // Skips tabs that are shown as disabled (half transparent) in the direction of the swipe
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The two flags are set as opposites on each scroll callback and record the latest
            // direction, which onPageSelected reads.
            boolean movingToNextTab = false;
            boolean movingToPreviusTab = false;
            float sumPositionAndPositionOffset;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position plus offset gives a continuous page coordinate, e.g. page 1 at offset
                // 0.3 is 1.3; rising from 1.0 to 1.3 counts as moving to the next tab. An equal or
                // lower value counts as moving back, including a first callback of 0 while the
                // stored value is still 0.
                float sum = position + positionOffset;
                if( sum > sumPositionAndPositionOffset){
                    movingToNextTab = true;
                    movingToPreviusTab = false;
                } else {
                    movingToNextTab = false;

                    movingToPreviusTab = true;
                }
                sumPositionAndPositionOffset = sum;
            }

            @Override
            public void onPageSelected(int position) {
                // The first child of the TabLayout is the strip holding one view per tab, so index
                // position is the selected tab's view.
                LinearLayout linearLayout =  (LinearLayout) tabLayout.getChildAt(0); //tabbar is a linear layout
                float j = linearLayout.getChildAt(position).getAlpha();
                // Only an alpha of exactly 0.5 marks a tab to skip; any other alpha, fully
                // transparent included, leaves the selection where it is.
                if(j == 0.5){
                    if( movingToNextTab){
                        // Moves one more page in the swipe direction, e.g. swiping forward onto a
                        // half transparent tab 2 lands on tab 3.
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                    if( movingToPreviusTab){
                        pager.setCurrentItem(pager.getCurrentItem() -1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Use fixed tabs when all of them fit evenly on the screen
        int wChildren = 0;
        int hChildren = 0;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab =  ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            wChildren += tab.getWidth();
            // Despite its name, hChildren keeps the widest single tab width, not a height.
            hChildren = Math.max(hChildren, tab.getWidth());
        }
        // System resources give the full display width, not the width of this fragment's
        // container.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int wWindows = displayMetrics.widthPixels;
        if( wChildren < wWindows){
            // Each tab's share of the screen in fixed mode; e.g. 1080 pixels over 4 tabs gives
            // 270, so tabs of 200, 250, 220 and 230 (900 in total) pass both checks and fixed mode
            // is set, while one 280 pixel tab keeps the current mode.
            int rWindows = wWindows / tabLayout.getTabCount();
            if( rWindows >= hChildren ){
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

//---------------------------------------------------------------------------------------

    public static class GeneralTracksisFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Page count; getItem and getPageTitle each handle positions 0 to 3, and any higher
         * position falls to their default branches.
         */
        private static int NUM_ITEMS = 4;
        Context context;

        //---------------------------------------------------------------------------------------
        public GeneralTracksisFragmentAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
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
            // Each call builds a new page and passes it whatever the static order id and
            // geolocation hold at that moment, so pages built at different times can get different
            // values.
            switch (position) {
                case 0:
                    TracksisListFragment  tracksisListFragment = new TracksisListFragment();
                    tracksisListFragment.setMaintOrderId(maintOrderId);
                    tracksisListFragment.setSessionEmployeeGeolocation(_sessionEmployeeGeolocation);
                    return tracksisListFragment;
                case 1:
                    TracksisListAcceptedFragment  tracksisListAcceptedFragment = new TracksisListAcceptedFragment();
                    tracksisListAcceptedFragment.setMaintOrderId(maintOrderId);
                    tracksisListAcceptedFragment.setSessionEmployeeGeolocation(_sessionEmployeeGeolocation);
                    return tracksisListAcceptedFragment;

                case 2:
                    TracksisListOnTheWayFragment  tracksisListOnTheWayFragment = new TracksisListOnTheWayFragment();
                    tracksisListOnTheWayFragment.setMaintOrderId(maintOrderId);
                    tracksisListOnTheWayFragment.setSessionEmployeeGeolocation(_sessionEmployeeGeolocation);
                    return tracksisListOnTheWayFragment;
                case 3:
                    TracksisListInProgressFragment  tracksisListInProgressFragment = new TracksisListInProgressFragment();
                    tracksisListInProgressFragment.setMaintOrderId(maintOrderId);
                    tracksisListInProgressFragment.setSessionEmployeeGeolocation(_sessionEmployeeGeolocation);
                    return tracksisListInProgressFragment;
                default:
                    // Null for any position outside 0 to 3; the pager only asks for positions
                    // below getCount.
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read from string resources through the context given to the constructor;
            // position 3, the in-progress list, uses the has-arrived title.
            switch (position) {
                case 0:
                    return context.getString(R.string.wert_tab_title_tracksis_waiting);
                case 1:
                    return context.getString(R.string.wert_tab_title_tracksis_accepted);
                case 2:
                    return context.getString(R.string.wert_tab_title_tracksis_on_the_way);
                case 3:
                    return context.getString(R.string.wert_tab_title_tracksis_has_arrived);
                default:
                    return null;
            }
        }
    }
}
