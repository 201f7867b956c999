/*
 * Builds a two-page tab screen. onCreateView inflates the layout, reports the screen to Piwik,
 * fetches the database helper and sets the activity title, then calls setFields. setFields links a
 * ViewPager to a TabLayout through a state pager adapter that creates the material and uniform tab
 * fragments. A page-change listener tracks the scroll direction so that when the pager lands on a
 * tab drawn at half opacity, it moves on to a neighbour. The TabLayout and root view sit in static
 * fields so the static tabSelection can reach them, and onDestroyView clears them only while they
 * still belong to this instance.
 */
package com.mivirio.wert.controllers.fragments.epi_uniforms;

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
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;

/**
 * A simple {@link Fragment} subclass.
 */
public class GeneralEpiUniformsFragment extends Fragment {

    public static final String TAG = "GeneralEpiUniformsFragment";
    /**
     * These two values are page positions: the adapter switches on them, and callers can pass them
     * to tabSelection.
     */
    public static final int EMPLOYEE_MATERIAL = 0;
    public static final int EMPLOYEE_UNIFORM = 1;
    private static View view;
    static DatabaseHelper databaseHelper;
    /**
     * This field is static so tabSelection can use it. It is null before a view is built and after
     * onDestroyView releases it.
     */
    protected static TabLayout tabLayout;
    protected ViewPager pager;
    Context context;
    FragmentStatePagerAdapter adapterViewPager;

    public GeneralEpiUniformsFragment() {
        //empty
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_general_epi_uniforms, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_general_epi_uniforms");
        // The assignment inside the call also stores the activity in context, which the title call
        // and the adapter in setFields both use.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());

        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_epi_uniforms),
                PermissionUserGroupDevice.MENU_EPI_UNIFORMS);

        setFields(view);

        return view;
    }

    private void setFields(View view) {
        pager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        adapterViewPager = new GeneralEpiUniformsFragmentAdapter(getChildFragmentManager(), context);
        pager.setAdapter(adapterViewPager);
        tabLayout.setupWithViewPager(pager);

        // Scroll callbacks arrive before the selection, so the direction flags are already set
        // when onPageSelected checks them.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean movingToNextTab = false;
            boolean movingToPreviusTab = false;
            // This holds the last position plus offset. The next reading is compared against it: a
            // sum going from 0.3 to 0.6 means moving toward the next tab, and 0.6 to 0.4 means
            // moving back.
            float sumPositionAndPositionOffset = 0;

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                float currentSum = position + positionOffset;
                // The comparison is strict, so an unchanged sum counts as moving to the previous
                // tab. The two flags are always set as opposites.
                if(currentSum > sumPositionAndPositionOffset) {
                    movingToNextTab = true;
                    movingToPreviusTab = false;
                }
                else {
                    movingToNextTab = false;
                    movingToPreviusTab = true;
                }
                sumPositionAndPositionOffset = currentSum;
            }

            public void onPageSelected(int position) {
                // The first child of the TabLayout is used as the strip holding one view per tab,
                // so the page position indexes it directly.
                LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
                View tabView = tabStrip.getChildAt(position);
                // Half-transparent tabs are disabled: skip over them in the scroll direction
                if(tabView.getAlpha() == 0.5) {
                    if (movingToNextTab) {
                        // Moving forward, the pager advances one more page if that tab exists and
                        // is not half-transparent; otherwise it falls back one page. With two
                        // pages, a forward swipe onto a disabled page 1 finds no page 2 and
                        // returns to page 0.
                        if(tabStrip.getChildAt(pager.getCurrentItem() + 1) != null && tabStrip.getChildAt(pager.getCurrentItem() + 1).getAlpha() != 0.5) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                        else {
                            pager.setCurrentItem(pager.getCurrentItem() - 1);
                        }
                    }
                    // Moving backward always steps down one page without checking that tab's
                    // alpha.
                    if(movingToPreviusTab) {
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                }
            }

            public void onPageScrollStateChanged(int state) {
                //empty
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

    @Override
    public void onDestroyView() {
        View ownView = getView();
        // The static fields are cleared only if they still point at this view's widgets, so a
        // newer instance that replaced them keeps its references.
        if (ownView != null && tabLayout == ownView.findViewById(R.id.tab_layout)) {
            tabLayout = null;
        }
        if (view == ownView) {
            view = null;
        }
        super.onDestroyView();
    }

    /**
     * The selection runs 100 ms later on the Looper of the calling thread, which therefore needs
     * one. It does nothing if the view was destroyed by then. A position outside the tab range
     * makes getTabAt return null.
     */
    public static void tabSelection(final int tabPosition) {
        new Handler().postDelayed(() -> {
            if (tabLayout == null) {
                return;
            }
            TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
            tab.select();
        }, 100);
    }

    public static class GeneralEpiUniformsFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * The count of two matches the two cases handled in getItem and getPageTitle.
         */
        private static int NUM_ITEMS = 2;
        Context context;

        public GeneralEpiUniformsFragmentAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than the two constants yields no fragment.
            switch (position) {
                case EMPLOYEE_MATERIAL:
                    return new TabEmployeeProtectionMaterialMainFragment();
                case EMPLOYEE_UNIFORM:
                    return new TabEmployeeUniformsMainFragment();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case EMPLOYEE_MATERIAL:
                    return context.getString(R.string.wert_epis);
                case EMPLOYEE_UNIFORM:
                    return context.getString(R.string.wert_uniforms);
                default:
                    return null;
            }
        }
    }
}
