/*
 * Shows notifications as a two-page swipe pager, inbox at position 0 and archived at 1, with a
 * TabLayout bound to the pager so tabs and pages stay in step. onCreateView inflates the layout
 * and sets the context and database helper before setFields builds the adapter and pager, because
 * the adapter's titles read that context. A page-change listener tracks the swipe direction and
 * moves the pager off any tab whose strip view is dimmed to alpha 0.5. The static tabSelection
 * selects a tab from other code through the static tabLayout, so it only works after setFields has
 * run at least once.
 */
package com.mivirio.wert.controllers.fragments.notification;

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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;

public class GeneralNotificationFragment extends Fragment {

    public static final String TAG = "GeneralNotificationFragment";
    public static final int NOTIFICATION_INBOX = 0;
    public static final int NOTIFICATION_ARCHIVED_MSGS = 1;

    protected ViewPager pager;
    FragmentStatePagerAdapter adapterViewPager;
    protected static TabLayout tabLayout;
    static DatabaseHelper databaseHelper;
    private static MaintOrder maintOrder;

    Context context;
    private static View view;

    public GeneralNotificationFragment() {
        // Required empty public constructor
    }

    public void setMaintOrder(MaintOrder maintOrder) { this.maintOrder = maintOrder;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_general_notification, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_general_notification");

        // The assignment inside the call also sets the context field, which setFields and the
        // adapter's page titles read afterwards, so this line must run first.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());

        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_notifications), PermissionUserGroupDevice.MENU_NOTIFICATIONS);

        setFields(view);

        return view;
    }

    private void setFields(View view) {
        pager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tab_layout);

        adapterViewPager = new GeneralNotificationFragmentAdapter(getChildFragmentManager(), context);
        pager.setAdapter(adapterViewPager);

        tabLayout.setupWithViewPager(pager);

        // Skips dimmed tabs: onPageScrolled records the direction of the latest swipe, and
        // onPageSelected uses it to pick which neighbouring page to jump to.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean movingToNextTab = false, movingToPreviusTab = false;
            float sumPositionAndPositionOffset;
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position plus offset rises while swiping toward higher pages; for example 0.2
                // then 0.6 when going from page 0 to 1 marks "next", and an equal or smaller sum
                // marks "previous".
                float mSum = position + positionOffset;
                if (mSum > sumPositionAndPositionOffset){
                    movingToNextTab = true;
                    movingToPreviusTab = false;
                } else {
                    movingToNextTab = false;
                    movingToPreviusTab = true;
                }
                sumPositionAndPositionOffset = mSum;
            }

            @Override public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageSelected(int selected) {
                LinearLayout mTabStrip = ((LinearLayout)tabLayout.getChildAt(0));
                // Tab views with alpha exactly 0.5 are treated as disabled; 0.5 compares exactly
                // because the float holds that value without rounding.
                if (mTabStrip.getChildAt(selected).getAlpha() == 0.5) {
                    if (movingToNextTab) {
                        // Going forward, advance again only if a following tab exists and is not
                        // dimmed, otherwise fall back one page; with two tabs, landing dimmed on
                        // page 1 finds no child at 2 and returns to 0.
                        if (mTabStrip.getChildAt(pager.getCurrentItem()+1) != null && mTabStrip.getChildAt(pager.getCurrentItem() + 1).getAlpha() != 0.5) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        } else {
                            pager.setCurrentItem(pager.getCurrentItem() - 1);
                        }
                    }
                    if (movingToPreviusTab) {
                        pager.setCurrentItem(pager.getCurrentItem() - 1);

                    }
                }
            }
        });
    }

    public static class GeneralNotificationFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * getCount returns this, so the pager only asks getItem and getPageTitle for positions 0
         * and 1.
         */
        private static int NUM_ITEMS = 2;
        Context context;

        public GeneralNotificationFragmentAdapter(FragmentManager fragmentManager, Context context) {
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
            // A new fragment is created on each call; FragmentStatePagerAdapter calls getItem only
            // when it has no saved instance for that page.
            switch (position) {
                case NOTIFICATION_INBOX: // Inbox
                    return new TabNotificationInboxMainFragment();
                case NOTIFICATION_ARCHIVED_MSGS: // Archived
                    return new TabNotificationArchivedMainFragment();
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case NOTIFICATION_INBOX: // Inbox
                    return context.getString(R.string.wert_notification_inbox);
                case NOTIFICATION_ARCHIVED_MSGS: // Archived
                    return context.getString(R.string.wert_notification_archived);
                default:
                    return null;
            }
        }
    }

    /**
     * Posts the selection 100 ms later on the Looper of the calling thread; position must be 0 or
     * 1 so getTabAt finds a tab.
     */
    public static void tabSelection(final int position){
        new Handler().postDelayed(() -> {
            tabLayout.getTabAt(position).select();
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
}
