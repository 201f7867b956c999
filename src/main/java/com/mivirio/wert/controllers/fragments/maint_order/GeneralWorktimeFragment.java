/*
 * Shows three swipeable worktime tabs for a MaintOrder, building online historic pages or local
 * pages according to a static online flag. The instance setters write static fields that the
 * adapter reads whenever it creates a page, so they must be called before the view is shown.
 * onCreateView loads the database helper and session user and calls setFields. setFields links the
 * ViewPager, adapter and TabLayout and adds a listener that moves the pager off any tab with alpha
 * 0.5. After layout, it switches to fixed tab mode when every tab fits. tabSelection selects a tab
 * later through the static TabLayout.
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
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintOrderEstWorktimeOnline;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintOrderWorktimeOnline;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintOrderWorktimeScheduleOnline;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;

/**
 * @description Fragment responsável por exibir as abas de horas trabalhadas.
 * <p/>
 */
public class GeneralWorktimeFragment extends Fragment {
    // Objetos globais
    public static final String TAG = "GeneralWorktimeFragment";
    protected ViewPager pager;
    /**
     * Static so tabSelection can reach it; set in setFields and cleared in onDestroyView by the
     * instance whose view it belongs to.
     */
    protected static TabLayout tabLayout;
    FragmentStatePagerAdapter adapterViewPager;
    private static SessionUser sessionUser;
    static DatabaseHelper databaseHelper;
    Context context;
    private static View view;
    /**
     * isOnline, maintOrder and isApproval are static, so a value written through any instance
     * applies to all, and getItem reads them each time it builds a page.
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
    public boolean isApproval() {
        // Returns the static flag, so it reflects the last value set through any instance.
        return isApproval;
    }

    public void setApproval(boolean approval) {
        isApproval = approval;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        GeneralWorktimeFragment.maintOrder = maintOrder;
    }

    /**
     * Stores the flag; when it is true, getItem returns the online historic pages, otherwise the
     * local ones.
     */
    public void isOnline(boolean isOnline) {
        GeneralWorktimeFragment.isOnline = isOnline;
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
        view = inflater.inflate(R.layout.fragment_general_worktime, container, false);
        Piwik.configMatomo(TAG,getActivity(),getActivity().getApplication(),"/fragment_general_worktime");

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
        // This class's own nested adapter with three pages. It uses the child fragment manager
        // because the pages live inside this fragment.
        this.adapterViewPager = new GeneralWorktimeFragment.GeneralMaterialFragmentAdapter(getChildFragmentManager(), this.context);
        this.pager.setAdapter((adapterViewPager));
        // Creates one tab per page, titled by getPageTitle; child 0 of the TabLayout is later read
        // as the strip of tab views in page order.
        tabLayout.setupWithViewPager(pager);
        // onPageScrolled keeps the swipe direction, and onPageSelected uses it to move the pager
        // off a tab whose view has alpha 0.5.
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean movingToNextTab = false;
            boolean movingToPreviusTab = false;
            float sumPositionAndPositionOffset;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The sum rises while swiping right: 1.2 then 1.5 marks forward, and 1.5 then 1.3
                // marks back. An equal sum counts as back, and the first stored value is 0.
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

                // Only an alpha of exactly 0.5f triggers a move; any other selected tab is kept.
                if (linearLayoutSelected.getAlpha()== 0.5f){

                    if(movingToNextTab){

                        // Goes one further only if the next tab exists and is not dimmed. With
                        // three tabs, a forward move onto a dimmed last tab finds no fourth child,
                        // so the pager returns to the middle tab.
                        if(linearLayoutMain.getChildAt(GeneralWorktimeFragment.this.pager.getCurrentItem() + 1) != null &&
                                linearLayoutMain.getChildAt(GeneralWorktimeFragment.this.pager.getCurrentItem() + 1).getAlpha() != 0.5f){
                            GeneralWorktimeFragment.this.pager.setCurrentItem(GeneralWorktimeFragment.this.pager.getCurrentItem() + 1);
                        }
                        else{
                            GeneralWorktimeFragment.this.pager.setCurrentItem(GeneralWorktimeFragment.this.pager.getCurrentItem() - 1);
                        }
                    }

                    // A backward move onto a dimmed tab steps back one more, without checking the
                    // tab it reaches.
                    if(movingToPreviusTab){
                        GeneralWorktimeFragment.this.pager.setCurrentItem(GeneralWorktimeFragment.this.pager.getCurrentItem() - 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Kept in a final local so the posted code uses this TabLayout even if the static field is
        // cleared or replaced before it runs.
        final TabLayout layout = tabLayout;
        // Posted so the widths are read after the tabs have been laid out, when getWidth gives
        // their real sizes; before layout it returns 0.
        layout.post(() -> {
            int width = 0;
            int maxWidth = 0;
            for (int i = 0; i < layout.getTabCount(); i++) {
                View tabView = ((ViewGroup) layout.getChildAt(0)).getChildAt(i);

                int tabTabWidth = tabView.getWidth();

                width += tabTabWidth;
                maxWidth = Math.max(maxWidth, tabTabWidth);
            }

            // Whole display width, not the width of this fragment's container.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            // Fixed mode needs a total below the screen width and an equal share no narrower than
            // the widest tab. Example: on a 720 screen, tabs of 200, 220 and 180 give 600 < 720
            // and 720 / 3 = 240 >= 220, so fixed. Tabs of 150, 300 and 200 give 650 < 720, but 240
            // < 300, so the mode is unchanged.
            if (width < screenWidth && (screenWidth / layout.getTabCount() >= maxWidth)) {

                layout.setTabMode(TabLayout.MODE_FIXED);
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

    @Override
    public void onDestroyView() {
        // Clears the static references only if they belong to this instance's view, so tearing
        // down an older instance leaves a newer one's references in place; tabSelection then sees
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
        private static int NUM_ITEMS = 3;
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
            // Reads the outer static fields at page creation time, so each new page gets the
            // values set last.
            if (isOnline) {
                switch (position) {
                    case 0:
                        TabMaintOrderEstWorktimeOnline tabMaintOrderEstWorktimeOnline = new TabMaintOrderEstWorktimeOnline();
                        tabMaintOrderEstWorktimeOnline.setMaintOrder(maintOrder);
                        return tabMaintOrderEstWorktimeOnline;

                    case 1:
                        TabMaintOrderWorktimeOnline tabMaintOrderWorktimeOnline = new TabMaintOrderWorktimeOnline();
                        tabMaintOrderWorktimeOnline.setMaintOrder(maintOrder);
                        return tabMaintOrderWorktimeOnline;

                    case 2:
                        TabMaintOrderWorktimeScheduleOnline tabMaintOrderWorktimeScheduleOnline = new TabMaintOrderWorktimeScheduleOnline();
                        tabMaintOrderWorktimeScheduleOnline.setMaintOrder(maintOrder);
                        return tabMaintOrderWorktimeScheduleOnline;

                    default:
                        return null;
                }
            } else {
                switch (position) {
                    case 0:
                        // In the local branch only position 1 receives isApproval; positions 0 and
                        // 2 get only the order.
                        TabMaintOrderEstWorktimeFragment tabMaintOrderEstWorktimeFragment = new TabMaintOrderEstWorktimeFragment();
                        tabMaintOrderEstWorktimeFragment.setMaintOrder(maintOrder);
                        return tabMaintOrderEstWorktimeFragment;

                    case 1:
                        TabMaintOrderWorktimeMainFragment tabMaintOrderWorktimeMainFragment = new TabMaintOrderWorktimeMainFragment();
                        tabMaintOrderWorktimeMainFragment.setApproval(isApproval);
                        tabMaintOrderWorktimeMainFragment.setMaintOrder(maintOrder);
                        return tabMaintOrderWorktimeMainFragment;

                    case 2:
                        TabMaintOrderWorktimeScheduleFragment tabMaintOrderWorktimeScheduleFragment = new TabMaintOrderWorktimeScheduleFragment();
                        tabMaintOrderWorktimeScheduleFragment.setMaintOrder(maintOrder);
                        return tabMaintOrderWorktimeScheduleFragment;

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
                    return this.context.getString(R.string.wert_tab_title_maint_order_preview);
                case 1:
                    return this.context.getString(R.string.wert_tab_title_maint_order_perfomed);
                case 2:
                    return this.context.getString(R.string.wert_tab_title_maint_order_est_employee_worktime_schedules);
                default:
                    return null;
            }
        }
    }

    /**
     * Selects a tab 100 ms after the call, on the calling thread's Looper, which the no-argument
     * Handler requires; index must be 0 to 2. If the view is gone by then, tabLayout is null and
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
