/*
 * Hosts the two tabs for one waste collection: the collect tab and the seal list tab. A caller
 * hands over the collection with setWasteCollection before the fragment is shown; it is stored
 * statically and sets the action bar title. The nested adapter builds each tab's fragment. When no
 * collection is set, the seal tab is greyed out and disabled, and the page listener moves the
 * pager off any greyed tab based on the direction of the swipe. Tabs switch to fixed mode when all
 * of them fit evenly on the screen.
 */
package com.mivirio.wert.controllers.fragments.waste;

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
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.WasteCollection;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;

/**
 * Fragmento com as abas de uma coleta de resíduos
 */

public class WasteCollectionFragment extends Fragment {

    public static final String TAG = "WasteCollectionFragment";
    Context context;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    FragmentStatePagerAdapter adapterViewPager;
    /**
     * Static so the page listener and prepareTabs can reach the tab strip.
     */
    public static TabLayout tabLayout;
    protected ViewPager pager;
    /**
     * Static, so it outlives the instance; null disables the seal list tab and leaves the title
     * empty.
     */
    public static WasteCollection wasteCollection;

    private static View view;

    /**
     * Tab positions; getItem and getPageTitle switch on the same values.
     */
    public static final int WASTE_COLLECT = 0;
    public static final int WASTE_COLLECTION_SEAL_LIST = 1;
    public final static int QUANTITY_TABS_WASTE = 2;

    /**
     * Android re-creates fragments through a public no-argument constructor.
     */
    public WasteCollectionFragment() {
    }

    public void setWasteCollection(WasteCollection wo) {
        wasteCollection = wo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_waste_collection, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_waste_collection");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);

        ((MainActivity) getActivity()).setActionBarTitle(wasteCollection != null ? wasteCollection.toString() : "", PermissionUserGroupDevice.MENU_WASTE);
        return view;
    }

    private void setFields(View view) {

        pager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tab_layout);

        adapterViewPager = new NewWasteCollectionFragmentAdapter(getChildFragmentManager(), context);
        pager.setAdapter(adapterViewPager);

        // Creates one tab per adapter page, so the tab views exist before the measuring loop and
        // prepareTabs run.
        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean movingToNextTab = false;
            boolean movingToPreviusTab = false;
            float sumPositionAndPositionOffset;

            @Override
            public void onPageScrolled(int i, float v, int i1) {

                // Position plus offset grows while swiping right, for example from 0.0 to 0.3 when
                // heading from tab 0 toward tab 1, which marks a move to the next tab.
                float aux = i + v;
                if (aux > sumPositionAndPositionOffset) {
                    movingToNextTab = true;
                    movingToPreviusTab = false;

                } else {
                    movingToNextTab = false;
                    movingToPreviusTab = true;
                }
                sumPositionAndPositionOffset = aux;
            }

            @Override
            public void onPageSelected(int i) {
                // Skip over disabled (half-transparent) tabs
                LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
                // An alpha of 0.5 is the marker prepareTabs sets on a disabled tab.
                if (tabStrip.getChildAt(i).getAlpha() == 0.5) {

                    if (movingToNextTab) {

                        // With two tabs and tab 1 greyed out, there is no tab 2, so the pager goes
                        // back to tab 0; if a later tab exists and is enabled, the pager moves on
                        // to it.
                        if (tabStrip.getChildAt(pager.getCurrentItem() + 1) == null || tabStrip.getChildAt(pager.getCurrentItem() + 1).getAlpha() == 0.5) {
                            pager.setCurrentItem(pager.getCurrentItem() - 1);
                        } else {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                    }

                    if (movingToPreviusTab) {
                        // Going backward onto a greyed tab moves one more step back.
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        int sumOfWidth = 0;
        int maxWidth = 0;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            // Measures each tab at its natural width with no size limit.
            tab.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = tab.getMeasuredWidth();
            sumOfWidth += width;
            maxWidth = Math.max(maxWidth, width);
        }
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        // Fixed mode is used only if the tabs fit side by side and an equal share of the screen is
        // as wide as the widest tab: with a 1080-pixel screen, two tabs and a widest tab of 400,
        // 540 >= 400 qualifies.
        if (sumOfWidth < screenWidth && screenWidth / tabLayout.getTabCount() >= maxWidth) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // Runs after setupWithViewPager so the tab views exist to be greyed out.
        prepareTabs();
    }

    private void prepareTabs() {

        LinearLayout layout = ((LinearLayout) tabLayout.getChildAt(0));

        // setEnabled blocks taps on the seal tab, while the alpha is what the page listener checks
        // when the tab is reached by swiping.
        if (wasteCollection == null && layout != null && layout.getChildAt(WasteCollectionFragment.WASTE_COLLECTION_SEAL_LIST) != null) {
            layout.getChildAt(WasteCollectionFragment.WASTE_COLLECTION_SEAL_LIST).setEnabled(false);
            layout.getChildAt(WasteCollectionFragment.WASTE_COLLECTION_SEAL_LIST).setAlpha(0.5f);
        }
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


    public static class NewWasteCollectionFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Two pages, one for each tab position constant.
         */
        private static int NUM_ITEMS = 2;
        Context context;

        public NewWasteCollectionFragmentAdapter(FragmentManager fragmentManager, Context c) {
            super(fragmentManager);
            this.context = c;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case WASTE_COLLECT:
                    return new TabWasteCollectionFragment();

                case WASTE_COLLECTION_SEAL_LIST:
                    return new TabWasteCollectionSealFragment();

                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {

                case WASTE_COLLECT:
                    return context.getString(R.string.wert_tab_title_wert_collect);

                case WASTE_COLLECTION_SEAL_LIST:
                    return context.getString(R.string.wert_tab_title_wert_waste_collection_seal_list);

                default:
                    return null;
            }
        }
    }
}
