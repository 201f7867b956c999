/*
 * Shows a two-page pager of a maintenance order's resources under a tab bar, and passes the order
 * given to setMaintOrder to each page through a static field. onCreateView inflates the layout,
 * logs the screen through Piwik, loads the session user and then wires the pager and tabs in
 * setFields. A page-change listener moves the pager off any tab drawn at half opacity. A layout
 * pass posted after the first draw switches the tabs to fixed mode when they all fit the screen.
 * The view and the TabLayout are static so that the static tabSelection can reach them, and
 * onDestroyView clears them.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;

public class TabMaintOrderResourceFragment extends Fragment {
    /**
     * Static, so it is shared by every instance; onDestroyView clears it only while it still holds
     * this instance's view.
     */
    private static View view;
    public static final String TAG = "TabMaintOrderResourceFragment";
    Context context;
    FragmentStatePagerAdapter adapterViewPager;
    protected ViewPager pager;
    /**
     * Static so tabSelection can reach it without an instance; it is null before the first view
     * and after onDestroyView, which tabSelection checks.
     */
    protected static TabLayout tabLayout;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    /**
     * Static so the static nested adapter can read it in getItem; the last setMaintOrder call on
     * any instance sets the order for all of them.
     */
    private static MaintOrder maintOrder;
    private static boolean isOnline = true;

    public TabMaintOrderResourceFragment() {
        // Required empty public constructor
    }

    /**
     * Call this before the pages are built, because getItem reads the order when it creates each
     * page.
     */
    public void setMaintOrder(MaintOrder _maintOrder) {
        maintOrder=_maintOrder;
    }

    public void isOnline(boolean isOnline) {
        this.isOnline=isOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_maint_order_resource, container, false);
        Piwik.configMatomo(TAG,getActivity(), getActivity().getApplication(), "/fragment_maint_order_resource");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        return view;
    }


    private void setFields(View view) {
        pager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        // The child fragment manager makes the two pages children of this fragment rather than of
        // the activity.
        adapterViewPager = new GeneralResourceFragmentAdapter(getChildFragmentManager(), context);
        pager.setAdapter(adapterViewPager);
        // setupWithViewPager creates one tab per adapter page and takes each tab's text from
        // getPageTitle.
        tabLayout.setupWithViewPager(pager);

        // The listeners below use this final local, so they keep this view's TabLayout even after
        // the static field is set to null.
        final TabLayout tabStrip = tabLayout;
        pager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {

            // Holds the last position plus offset seen, so each callback can tell the swipe
            // direction; for example, 0.0 followed by 0.3 means moving to the next tab, and 1.0
            // followed by 0.7 means moving back; an unchanged value counts as moving back.
            float sumPositionAndPositionOffset;
            boolean movingToNextTab = false;
            boolean movingToPreviusTab = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                float currentValuePositionAndPositionOffset = position + positionOffset;
                if (currentValuePositionAndPositionOffset > sumPositionAndPositionOffset) {
                    movingToNextTab = true;
                    movingToPreviusTab = false;
                } else {
                    movingToNextTab = false;
                    movingToPreviusTab = true;
                }
                sumPositionAndPositionOffset = currentValuePositionAndPositionOffset;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The TabLayout's first child is the strip that holds one view per tab, in tab
                // order, so getChildAt(position) gives the selected tab's view.
                LinearLayout vg = (LinearLayout) tabStrip.getChildAt(0);
                View tabs = vg.getChildAt(position);
                // A tab at alpha 0.5 is skipped: moving forward, the pager jumps one tab further
                // if that tab exists and is not dimmed, or else steps back one; moving back, it
                // steps back one. With two tabs, landing on a dimmed tab 1 while moving forward
                // finds no tab 2 and returns to tab 0.
                if (tabs.getAlpha() == 0.5) {
                    if (movingToNextTab) { //check if user is pressing next tabs button instead of using natural swipe/drag
                        if (vg.getChildAt(pager.getCurrentItem() + 1) != null && vg.getChildAt(pager.getCurrentItem() + 1).getAlpha() != 0.5) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        } else {
                            pager.setCurrentItem(pager.getCurrentItem() - 1);
                        }
                    }
                    if (movingToPreviusTab){
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                }
            }
        });

        // Posted so it runs after layout, when the tab views have real widths instead of zero.
        tabStrip.post(() -> {
        int tabTotalWidth = 0;
        int tabMaxWidth = 0;
        final int deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        if (tabStrip.getTabCount() > 1)  {
            for (int i = 0; i < tabStrip.getTabCount(); i++) {
                ViewGroup vg = (ViewGroup) tabStrip.getChildAt(0);
                View tabs = vg.getChildAt(i);
                int w = tabs.getWidth();
                tabTotalWidth += w;
                tabMaxWidth = Math.max(tabMaxWidth, w);
            }
            // Fixed mode is used only if the total width is under the screen width and an equal
            // share of the screen fits the widest tab; with a 1080 px screen and tabs of 300 and
            // 400 px, 700 < 1080 and 540 >= 400, so the tabs become fixed, but a 600 px tab would
            // fail the second test.
            if (tabTotalWidth < deviceWidth && deviceWidth / tabStrip.getTabCount() >= tabMaxWidth) {
                tabStrip.setTabMode(TabLayout.MODE_FIXED);
            }
        } else {
            // With one tab (or none, where getChildAt(0) has no tab view), the only tab is
            // stretched to the full screen width.
            ViewGroup vg = (ViewGroup) tabStrip.getChildAt(0);
            View tabs = vg.getChildAt(0);
            tabs.setMinimumWidth(deviceWidth);
        }
        });

    }

    /**
     * The selection runs 100 ms later on a Handler bound to the calling thread's Looper, so the
     * caller must be on a Looper thread, and the position must lie within the tab count.
     */
    public static void tabSelection(final int position) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (tabLayout != null) {
                tabLayout.getTabAt(position).select();
            }
        }, 100);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check stops an older instance from clearing the static fields that a newer instance
        // has already replaced.
        if (view == getView()) {
            view = null;
            tabLayout = null;
        }
    }

    /**
     * Static nested, so it keeps no reference to the outer fragment and reads the order from the
     * outer static field.
     */
    public static class GeneralResourceFragmentAdapter extends FragmentStatePagerAdapter {
        Context context;

        public GeneralResourceFragmentAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getItem and getPageTitle, which both return null for
            // any other position.
            return 2;
        } //número de "Tabs" que você terá

        @Override
        public Fragment getItem(int position) {
            // Makes a new page fragment on each call, and it gets whichever order the static field
            // holds at that moment.
            switch (position) {
                case 0:
                    TabMaintOrderEstResourceUsageFragment tabMaintOrderEstResourceUsageFragment = new TabMaintOrderEstResourceUsageFragment();
                    tabMaintOrderEstResourceUsageFragment.setMaintOrder(maintOrder);
                    return tabMaintOrderEstResourceUsageFragment;
                case 1:
                    TabMaintOrderResouceUsageMainFragment tabMaintOrderResourceUsagesFragment = new TabMaintOrderResouceUsageMainFragment();
                    tabMaintOrderResourceUsagesFragment.setMaintOrder(maintOrder);
                    return tabMaintOrderResourceUsagesFragment;
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return context.getString(R.string.wert_tab_title_maint_order_preview);
                case 1:
                    return context.getString(R.string.wert_tab_title_maint_order_usage);
                default:
                    return null;
            }

        }
    }
}
