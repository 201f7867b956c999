/*
 * Shows one asset's data sheet as five swipeable tabs, built by the nested adapter from the asset
 * held in static fields. setAsset and setAssetId must be called before onCreateView, which sets
 * the action bar title from the asset and wires the pager to the tab strip. A page-change listener
 * follows the swipe direction and moves the pager off any tab whose view alpha is 0.5. The static
 * tabSelection lets other code select a tab later. onDestroyView clears the shared static view and
 * tab references.
 */
package com.mivirio.wert.controllers.fragments.data_sheet;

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
import com.mivirio.wert.controllers.fragments.data_sheet.main.TabDataSheetTechnicalCharacteristicsMainFragment;
import com.mivirio.wert.controllers.fragments.data_sheet.main.TabDataSheetTimelineMainFragment;
import com.mivirio.wert.controllers.fragments.data_sheet.main.TabDatasheetMaintPlansFragment;
import com.mivirio.wert.controllers.fragments.data_sheet.main.TabDatasheetRegisterMainFragment;
import com.mivirio.wert.controllers.fragments.data_sheet.main.TabDatasheetTechnicalDataMainFragment;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;

public class GeneralDataSheetFragment extends Fragment{

    public static final String TAG = "GeneralDataSheetFragment";
    /**
     * Tab indices match the adapter's positions; getItem and getPageTitle switch on them, and
     * NUM_ITEMS of 5 covers 0 to 4.
     */
    public static final int DATA_SHEET_REGISTER = 0;
    public static final int DATA_SHEET_TECHNICAL_CHARACTERISTICS = 1;
    public static final int DATA_SHEET_TECHNICAL_DATA = 2;
    public static final int DATA_SHEET_INTERVENTIONS = 3;
    public static final int DATA_SHEET_TIMELINE = 4;
    /**
     * Static, so every instance shares it; onDestroyView clears it only when it still holds this
     * instance's view.
     */
    private static View view;
    static DatabaseHelper databaseHelper;
    /**
     * Static and shared by all instances, so the last setAsset call wins; the adapter reads it
     * each time it builds a page.
     */
    private static Component _asset;
    /**
     * Passed only to the timeline tab; the other four tabs receive the whole asset.
     */
    private static int _assetId;
    Context context;
    protected ViewPager pager;
    protected static TabLayout tabLayout;
    FragmentStatePagerAdapter adapterViewPager;

    public void setAsset(Component asset) {
        _asset = asset;
    }

    public void setAssetId(int assetId) {
        _assetId = assetId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_general_datasheet, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_general_data_sheet");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        ((MainActivity) getActivity()).setActionBarTitle(_asset.toString(), PermissionUserGroupDevice.MENU_DATASHEET);
        setFields(view);
        return view;
    }

    private void setFields(View view){
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        adapterViewPager = new GeneralDataSheetFragmentAdapter(getChildFragmentManager(), context);
        pager.setAdapter(adapterViewPager);
        // Creates one tab per adapter page, labelled by getPageTitle.
        tabLayout.setupWithViewPager(pager);

        final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            boolean movingToNextTab = false;
            boolean movingToPreviusTab = false;
            // Pager position plus offset from the previous onPageScrolled call, used to tell the
            // swipe direction.
            float sumPositionAndPositionOffset;


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Example: position 1 with offset 0.3 gives 1.3; if the last value was 1.1, the
                // pager is moving toward the next tab.
                float currentPosition = position + positionOffset;

                // An equal value counts as moving to the previous tab.
                if(currentPosition > sumPositionAndPositionOffset) {
                    movingToNextTab = true;
                    movingToPreviusTab = false;
                } else {
                    movingToNextTab = false;
                    movingToPreviusTab = true;
                }
                sumPositionAndPositionOffset = currentPosition;
            }

            @Override
            public void onPageSelected(int position) {
                // The TabLayout's first child is the strip that holds one view per tab, in page
                // order.
                LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
                // 0.5 is exact in float, so a tab alpha set to 0.5 compares equal here; tabs at
                // that alpha are skipped.
                if (tabStrip.getChildAt(position).getAlpha() == 0.5) {
                    if(movingToNextTab)  {
                        // Example: a forward swipe lands on dimmed tab 2; if tab 3 exists and is
                        // not dimmed, the pager goes to 3, otherwise back to 1.
                        if (tabStrip.getChildAt(pager.getCurrentItem() + 1) != null && ((tabStrip.getChildAt(pager.getCurrentItem() + 1)).getAlpha() != 0.5)){
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        } else {
                            pager.setCurrentItem(pager.getCurrentItem() - 1);
                        }

                    }
                    if(movingToPreviusTab) {
                        // At item 0 this asks for -1, which ViewPager clamps to 0.
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        pager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * new Handler() uses the calling thread's looper, so call it from a looper thread such as the
     * UI thread. The 100 ms delay lets the tabs exist first, and the null check covers a destroyed
     * view. index should be one of the DATA_SHEET_* constants, since getTabAt returns null outside
     * the tab range.
     */
    public static void tabSelection(final int index){
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> {
            if (tabLayout != null) {
                tabLayout.getTabAt(index).select();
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
        // Clears the statics only when they still belong to this instance, so another instance's
        // newer view is not dropped.
        if (view == getView()) {
            view = null;
            tabLayout = null;
        }
        super.onDestroyView();
    }


    public static class GeneralDataSheetFragmentAdapter extends FragmentStatePagerAdapter {
        private static int NUM_ITEMS = 5;
        Context context;

        public GeneralDataSheetFragmentAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case DATA_SHEET_REGISTER:
                    TabDatasheetRegisterMainFragment tabDatasheetRegisterMainFragment = new TabDatasheetRegisterMainFragment();
                    tabDatasheetRegisterMainFragment.setAsset(_asset);
                    return tabDatasheetRegisterMainFragment;
                case DATA_SHEET_TECHNICAL_CHARACTERISTICS:
                    TabDataSheetTechnicalCharacteristicsMainFragment tabDatasheetTechnicalCharacteristicsMainFragment = new TabDataSheetTechnicalCharacteristicsMainFragment();
                    tabDatasheetTechnicalCharacteristicsMainFragment.setAsset(_asset);
                    return tabDatasheetTechnicalCharacteristicsMainFragment;
                case DATA_SHEET_TECHNICAL_DATA:
                    TabDatasheetTechnicalDataMainFragment tabDatasheetTechnicalDataMainFragment = new TabDatasheetTechnicalDataMainFragment();
                    tabDatasheetTechnicalDataMainFragment.setAsset(_asset);
                    return tabDatasheetTechnicalDataMainFragment;
                case DATA_SHEET_INTERVENTIONS:
                    TabDatasheetMaintPlansFragment tabDatasheetMaintPlansFragment = new TabDatasheetMaintPlansFragment();
                    tabDatasheetMaintPlansFragment.setAsset(_asset);
                    return tabDatasheetMaintPlansFragment;
                case DATA_SHEET_TIMELINE:
                    TabDataSheetTimelineMainFragment tabDataSheetTimelineMainFragment = new TabDataSheetTimelineMainFragment();
                    tabDataSheetTimelineMainFragment.setAssetId(_assetId);
                    return tabDataSheetTimelineMainFragment;
                // Positions outside 0 to 4 get no fragment.
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case DATA_SHEET_REGISTER:
                    return context.getString(R.string.wert_tab_title_register);
                case DATA_SHEET_TECHNICAL_CHARACTERISTICS:
                    return context.getString(R.string.wert_tab_title_technical_characteristics);
                case DATA_SHEET_TECHNICAL_DATA:
                    return context.getString(R.string.wert_tab_title_technical_data);
                case DATA_SHEET_INTERVENTIONS:
                    return context.getString(R.string.wert_tab_title_interventions);
                case DATA_SHEET_TIMELINE:
                    return context.getString(R.string.wert_tab_title_timeline);
                default:
                    return null;
            }

        }
    }


}
