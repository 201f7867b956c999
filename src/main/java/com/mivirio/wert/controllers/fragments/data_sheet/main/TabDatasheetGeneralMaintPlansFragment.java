/*
 * Shows three maintenance plan tabs (preventive, routes, not systematic) for one asset, in a
 * ViewPager linked to a TabLayout. onCreateView inflates the layout, reads the session user and
 * calls setFields, which installs the pager adapter and a page change listener. The adapter builds
 * each tab's wrapper fragment on demand from the static _asset, so setAsset must come before the
 * pages are built. The listener moves the pager off any tab whose view has alpha 0.5, and
 * tabSelection picks a tab after a short delay.
 */
package com.mivirio.wert.controllers.fragments.data_sheet.main;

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
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;

public class TabDatasheetGeneralMaintPlansFragment extends Fragment {

    public static final String TAG = "TabDatasheetGeneralMaintPlansFragment";

    Context context;
    private static View view;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    /**
     * Public and static: every instance and the adapter read this one value, and a newer setAsset
     * call replaces it for all of them.
     */
    public static Asset _asset;
    public static final int MAINT_PLANS_PREVENTIVE = 0;
    public static final int MAINT_PLANS_ROUTES = 1;
    public static final int MAINT_PLANS_NOT_SYSTEMATIC = 2;
    FragmentStatePagerAdapter adapterViewPager;

    public void setAsset(Asset pAsset) {
        _asset = pAsset;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle

            savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_datasheet_general_maint_plans,
                container, false);

        Piwik.configMatomo("TabDatasheetGeneralMaintPlansFragment", getActivity(), getActivity().getApplication(),
                "/fragment_datasheet_general_maint_plans");

        this.context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(this.context);

        sessionUser = UserDao.getSessionUser(databaseHelper);

        this.setFields(view);

        return view;
    }


    private void setFields(View view) {

        pager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        adapterViewPager = new GeneralMaintPlansFragmentAdapter(getChildFragmentManager(), context);
        pager.setAdapter(adapterViewPager);
        // The tabs are built from the adapter already set on the pager and labelled from
        // getPageTitle.
        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            float sumPositionAndPositionOffset;
            boolean movingToNextTab = false;
            boolean movingToPreviusTab = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position plus offset gives a continuous page value. Dragging from page 0 toward
                // page 1 yields 0.0, 0.3, 0.7 and so on, each larger than the last, so the move
                // counts as going to the next tab.
                float sumPosition = position + positionOffset;

                // if your current fragment is position and your previous  position is position-1
                if (sumPosition > sumPositionAndPositionOffset) {
                    movingToNextTab = true;
                    movingToPreviusTab = false;
                }
                // if your current fragment is position and your previous  position is position+1
                else {
                    movingToNextTab = false;
                    movingToPreviusTab = true;
                }
                // An equal value also falls into the branch that flags a move back. Storing the
                // sum makes the next callback compare against this one.
                sumPositionAndPositionOffset = sumPosition;
            }

            @Override
            public void onPageSelected(int position) {
                // The code takes the TabLayout's first child as the row of tab views, one view per
                // page position.
                LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
                // 0.5 is exact in float, so this matches a tab view whose alpha was set to 0.5.
                // Inside this callback getCurrentItem() already equals position.
                if (tabStrip.getChildAt(position).getAlpha() == 0.5) {

                    if (movingToNextTab) {

                        // Example, moving forward onto tab 1 with alpha 0.5: if tab 2 exists and
                        // its alpha is not 0.5, the pager jumps to 2; otherwise it returns to 0.
                        // From tab 2 there is no next view, so it steps back to 1.
                        if (tabStrip.getChildAt(pager.getCurrentItem() + 1) != null &&
                                tabStrip.getChildAt(pager.getCurrentItem() + 1).getAlpha() != 0.5) {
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

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected ViewPager pager;
    /**
     * Static so that tabSelection can reach it without an instance; each onCreateView replaces it
     * with the newest layout's TabLayout.
     */
    protected static TabLayout tabLayout;

    /**
     * FragmentStatePagerAdapter creates each page's fragment when the pager needs it and may
     * destroy and recreate it later. Each creation reads _asset as it is at that moment.
     */
    public static class GeneralMaintPlansFragmentAdapter extends FragmentStatePagerAdapter {
        private static int NUM_ITEMS = 3;
        Context context;

        public GeneralMaintPlansFragmentAdapter(FragmentManager manager, Context context) {
            super(manager);
            this.context = context;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case MAINT_PLANS_PREVENTIVE:
                    TabMainPlansPreventiveMainFragment tabMainPlansPreventiveMainFragment = new TabMainPlansPreventiveMainFragment();
                    tabMainPlansPreventiveMainFragment.setAsset(_asset);
                    return tabMainPlansPreventiveMainFragment;
                case MAINT_PLANS_ROUTES:
                    TabMainPlansRoutesMainFragment tabMainPlansRoutesMainFragment = new TabMainPlansRoutesMainFragment();
                    tabMainPlansRoutesMainFragment.setAsset(_asset);
                    return tabMainPlansRoutesMainFragment;
                case MAINT_PLANS_NOT_SYSTEMATIC:
                    TabMaintPlansNotSystematicMainFragment tabMaintPlansNotSystematicMainFragment = new TabMaintPlansNotSystematicMainFragment();
                    tabMaintPlansNotSystematicMainFragment.setAsset(_asset);
                    return tabMaintPlansNotSystematicMainFragment;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case MAINT_PLANS_PREVENTIVE:
                    return context.getString(R.string.wert_tab_title_preventive);

                case MAINT_PLANS_ROUTES:
                    return context.getString(R.string.wert_tab_title_routes);

                case MAINT_PLANS_NOT_SYSTEMATIC:
                    return context.getString(R.string.wert_tab_title_not_systematic);
                default:
                    return null;
            }
        }
    }

    /**
     * Posts the selection to a Handler on the calling thread's looper and runs it 100 ms later, on
     * the most recently created TabLayout. tabPosition has to be one of the three page positions,
     * since getTabAt gives no tab for any other.
     */
    public static void tabSelection(final int tabPosition) {
        int delay = 100;

        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            tabLayout.getTabAt(tabPosition).select();
        }, delay);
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
