/*
 * Shows two swipeable punch list tabs for a MaintOrder, building online historic pages or local
 * pages according to a static online flag. The instance setters write static fields that the
 * adapter reads whenever it creates a page, so they must be called before the view is shown.
 * onCreateView loads the database helper and session user, then calls setFields. setFields links
 * the ViewPager, its adapter and the TabLayout, and adds a listener that moves the pager off any
 * tab whose view has alpha 0.5. tabSelection selects a tab later through the static TabLayout
 * reference.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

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
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintPunchListAttachedOnline;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintPunchListOnline;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;

/**
 * @description Fragment responsável por exibir as abas de punch list.
 * <p/>
 */
public class GeneralPunchListFragment extends Fragment {
    // Objetos globais
    public static final String TAG = "GeneralPunchListFragment";
    protected ViewPager pager;
    /**
     * Static so that tabSelection can reach it; set in setFields and cleared in onDestroyView by
     * the instance whose view it belongs to.
     */
    protected static TabLayout tabLayout;
    FragmentStatePagerAdapter adapterViewPager;
    private static SessionUser sessionUser;
    static DatabaseHelper databaseHelper;
    Context context;
    private static View view;
    /**
     * isOnline, maintOrder and isApproval are static, so a value set through any instance applies
     * to all, and getItem reads them each time it builds a page.
     */
    private static boolean isOnline;
    private static MaintOrder maintOrder;

    /*
     * Atributos
     */
    private static boolean isApproval;

    /*
     * Método de acesso público a atributos
     */

    public void setApproval(boolean approval) {
        isApproval = approval;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        GeneralPunchListFragment.maintOrder = maintOrder;
    }

    /**
     * Stores the flag; when it is true, getItem returns the online historic pages, otherwise the
     * local ones.
     */
    public void isOnline(boolean isOnline) {
        GeneralPunchListFragment.isOnline = isOnline;
    }

    /**
     * Método executado quando o fragmento é criado
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cria a view deste fragmento.
     *
     * @param inflater           O View inflater herdado de onCreateView()
     * @param container          O View container herdado de onCreateView()
     * @param savedInstanceState
     * @return Nova view
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate layout
        view = inflater.inflate(R.layout.fragment_general_punch_list, container, false);
        Piwik.configMatomo(TAG,getActivity(),getActivity().getApplication(),"/fragment_general_punch_list");

        this.context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(this.context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // Obtenção dos campos
        setFields(view);
        return view;
    }

    /**
     * @description Obecção e configuração dos campos na tela.
     */
    private void setFields(View view) {
        this.pager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // Refers to this class's own nested adapter, which has two pages. It uses the child
        // fragment manager because the pages live inside this fragment.
        this.adapterViewPager = new GeneralPunchListFragment.GeneralMaterialFragmentAdapter(getChildFragmentManager(), this.context);
        this.pager.setAdapter((adapterViewPager));
        // Creates one tab per page, titled by getPageTitle; the listener then reads child 0 of the
        // TabLayout as the strip of tab views in page order.
        tabLayout.setupWithViewPager(pager);
        // onPageScrolled keeps the swipe direction, and onPageSelected uses it to move the pager
        // off a dimmed tab.
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean movingToNextTab = false;
            boolean movingToPreviusTab = false;
            float sumPositionAndPositionOffset;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The sum rises while swiping right: 0.2 then 0.6 means forward, and 0.6 then 0.4
                // means back. An unchanged sum counts as back, and the first stored sum is 0.
                float sum = position + positionOffset;
                if (sum > sumPositionAndPositionOffset) {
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
                LinearLayout linearLayoutMain = (LinearLayout) tabLayout.getChildAt(0);
                View linearLayoutSelected = linearLayoutMain.getChildAt(position);

                // Only a tab view with alpha exactly 0.5f is skipped; every other selection is
                // left alone.
                if (linearLayoutSelected.getAlpha()== 0.5f){

                    if(movingToNextTab){

                        // Moves one further only if the next tab exists and is not dimmed. With
                        // two pages, a forward move onto a dimmed tab 1 finds no child at index 2,
                        // so the pager goes back to tab 0.
                        if(linearLayoutMain.getChildAt(pager.getCurrentItem() + 1) != null &&
                                linearLayoutMain.getChildAt(pager.getCurrentItem() + 1).getAlpha() != 0.5f){
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                        else{
                            pager.setCurrentItem(pager.getCurrentItem() - 1);
                        }
                    }

                    // A backward move onto a dimmed tab steps back one more, without checking the
                    // tab it reaches.
                    if(movingToPreviusTab){
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Executa quando o fragmento vai ser visível
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Método executado quando o fragmento entra em operação
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Método executado quando o fragmento é pausado
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Método executado quando a view do fragmento é destruída
     */
    @Override
    public void onDestroyView() {
        // Clears the static references only if they belong to this instance's view, so destroying
        // an older instance does not clear those of a newer one. Afterwards tabSelection finds
        // null and does nothing.
        if (view == getView()) {
            view = null;
            tabLayout = null;
        }
        super.onDestroyView();
    }

    /**
     * ------------------------------------------------------------
     * Implementações FragmentStatePagerAdapter e Fragment Lifecycle
     * ************************************************************
     */

    /*
       ** Adapter
      */
    public static class GeneralMaterialFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Must match the number of cases in getItem and getPageTitle.
         */
        private static int NUM_ITEMS = 2;
        Context context;

        public GeneralMaterialFragmentAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the outer static fields when each page is created, so a new page gets the
            // values set last.
            if (isOnline) {
                switch (position) {

                    case 0:
                        TabMaintPunchListAttachedOnline tabMaintPunchListAttachedOnline = new TabMaintPunchListAttachedOnline();
                        tabMaintPunchListAttachedOnline.setMaintOrder(maintOrder);
                        return tabMaintPunchListAttachedOnline;

                    case 1:
                        TabMaintPunchListOnline tabMaintPunchListOnline = new TabMaintPunchListOnline();
                        tabMaintPunchListOnline.setMaintOrder(maintOrder);
                        return tabMaintPunchListOnline;

                    default:
                        return null;
                }
            } else {
                switch (position) {

                    case 0:
                        TabMaintPunchListAttachedMainFragment tabMaintPunchListAttachedMainFragment = new TabMaintPunchListAttachedMainFragment();
                        // Only local pages receive the approval flag; online pages get just the
                        // order.
                        tabMaintPunchListAttachedMainFragment.setApproval(isApproval);
                        tabMaintPunchListAttachedMainFragment.setMaintOrder(maintOrder);
                        return tabMaintPunchListAttachedMainFragment;

                    case 1:
                        TabMaintPunchListMainFragment tabMaintPunchListMainFragment = new TabMaintPunchListMainFragment();
                        tabMaintPunchListMainFragment.setApproval(isApproval);
                        tabMaintPunchListMainFragment.setMaintOrder(maintOrder);
                        return tabMaintPunchListMainFragment;

                    default:
                        return null;
                }
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Same positions as getItem, with titles resolved through the context passed to the
            // constructor.
            switch (position) {

                case 0:
                    return this.context.getString(R.string.wert_tab_title_maint_punch_list_attached);

                case 1:
                    return this.context.getString(R.string.wert_tab_title_maint_punch_list_generated);

                default:
                    return null;
            }
        }
    }

    /**
     * Selects a tab 100 ms after the call, on the calling thread's Looper, which the no-argument
     * Handler requires; index must be 0 or 1. If the view is gone by then, tabLayout is null and
     * nothing happens.
     */
    public static void tabSelection(int index){
        Handler handler = new Handler();
        handler.postDelayed(
                () -> {
                    if (tabLayout != null) {
                        tabLayout.getTabAt(index).select();
                    }
                },
                100);
    }
}
