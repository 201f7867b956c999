/*
 * Shows three swipeable material tabs for a MaintOrder, building online historic pages or local
 * pages according to a static online flag. The instance setters write static fields, so they must
 * run before the adapter creates pages. onCreateView loads the database helper and session user.
 * setFields then links the ViewPager, adapter and TabLayout, switches to fixed tab mode when every
 * tab fits, and calls prepareTabs, which may dim and hide the third tab. A page listener moves the
 * pager off any tab whose view has alpha 0.5, and tabSelection selects a tab later through the
 * static TabLayout.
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
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintOrderEstMaterialUsageOnline;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintOrderMaterialUsageOnline;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabMaintOrderNecessaryMaterialsOnline;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

/**
 * @description Fragment responsável por exibir o general material main.
 * <p/>
 */
public class GeneralMaterialFragment extends Fragment {
    // Objetos globais
    public static final String TAG = "GeneralMaterialFragment";
    /**
     * Instance field, unlike tabLayout, so the page listener reaches it through
     * GeneralMaterialFragment.this.
     */
    protected ViewPager pager;
    /**
     * Static so that tabSelection can reach it. It holds the tab layout of the most recently
     * created view while that view exists.
     */
    protected static TabLayout tabLayout;
    FragmentStatePagerAdapter adapterViewPager;
    /**
     * Static, written in onCreateView and read by prepareTabs to find the employee's area.
     */
    private static SessionUser sessionUser;
    static DatabaseHelper databaseHelper;
    Context context;
    private static View view;
    /**
     * Public and static, so its value is shared by every instance and readable from other classes.
     * prepareTabs refreshes it only when the session user has an employee with an area id;
     * otherwise the last value stays, which is false before any refresh.
     */
    public static boolean SYNCHRONIZATION_MATERIALS_MOBILE;
    /**
     * isOnline, maintOrder and isApproval are static. A value written through one instance's
     * setter applies to every instance, and getItem reads them each time it builds a page, so set
     * them before the pager is shown.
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
        GeneralMaterialFragment.maintOrder = maintOrder;
    }

    /**
     * Stores the flag that makes getItem return the online historic pages when true and the local
     * pages when false.
     */
    public void isOnline(boolean isOnline) {
        GeneralMaterialFragment.isOnline = isOnline;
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
        view = inflater.inflate(R.layout.fragment_general_material, container, false);
        Piwik.configMatomo(TAG,getActivity(),getActivity().getApplication(),"/fragment_general_material");
        this.context = getActivity();
        // databaseHelper and sessionUser must be loaded before setFields, because setFields ends
        // in prepareTabs, which reads both.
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
        // The pages are nested in this fragment, so the adapter uses the child fragment manager
        // rather than the activity's.
        this.adapterViewPager = new GeneralMaterialFragment.GeneralMaterialFragmentAdapter(getChildFragmentManager(), this.context);
        this.pager.setAdapter((adapterViewPager));
        // Creates one tab per adapter page, titled by getPageTitle. The rest of the class treats
        // child 0 of the TabLayout as a LinearLayout holding those tab views in page order.
        tabLayout.setupWithViewPager(pager);
        // onPageScrolled records the swipe direction, and onPageSelected uses it to move the pager
        // off a tab whose view has alpha 0.5.
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean movingToNextTab = false;
            boolean movingToPreviusTab = false;
            // Last position plus offset seen, 0 at start; each new value is compared with it to
            // tell the direction.
            float sumPositionAndPositionOffset;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position + positionOffset grows while moving right: going from 0.3 to 0.7 sets
                // movingToNextTab, and going from 1.4 back to 1.1 sets movingToPreviusTab.
                float sum = position + positionOffset;
                // An equal sum falls to the else branch, so no change in position counts as moving
                // back.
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

                // The exact float comparison matches because prepareTabs sets alpha with the same
                // 0.5f literal; a selection with any other alpha is left alone.
                if (linearLayoutSelected.getAlpha()== 0.5f){

                    if(movingToNextTab){

                        // Jumps one past the current item only if that tab exists and is not
                        // dimmed. On the last tab getChildAt returns null, so the pager steps back
                        // one instead: with three tabs and the last one dimmed, a forward move
                        // onto it returns to the middle tab.
                        if(linearLayoutMain.getChildAt(GeneralMaterialFragment.this.pager.getCurrentItem() + 1) != null &&
                                linearLayoutMain.getChildAt(GeneralMaterialFragment.this.pager.getCurrentItem() + 1).getAlpha() != 0.5f){
                            GeneralMaterialFragment.this.pager.setCurrentItem(GeneralMaterialFragment.this.pager.getCurrentItem() + 1);
                        }
                        else{
                            GeneralMaterialFragment.this.pager.setCurrentItem(GeneralMaterialFragment.this.pager.getCurrentItem() - 1);
                        }
                    }

                    // A backward move onto a dimmed tab steps back one more, without checking the
                    // tab it reaches.
                    if(movingToPreviusTab){
                        GeneralMaterialFragment.this.pager.setCurrentItem(GeneralMaterialFragment.this.pager.getCurrentItem() - 1);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sums the tabs' natural widths and tracks the widest one, to decide whether the tabs fit
        // in fixed mode.
        int width = 0;
        int maxWidth = 0;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);

            // UNSPECIFIED specs let each tab report its full content width, since the tabs have
            // not been laid out yet. This runs before prepareTabs, so a tab hidden there still
            // counts in the sum.
            tabView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int tabTabWidth = tabView.getMeasuredWidth();

            width += tabTabWidth;
            maxWidth = Math.max(maxWidth, tabTabWidth);
        }

        // Uses the whole display width, not the width of this fragment's container.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        // Fixed mode needs a total below the screen width and an equal share at least as wide as
        // the widest tab. Example: on a 1080 screen, tabs of 300, 320 and 280 give 900 < 1080 and
        // 1080 / 3 = 360 >= 320, so fixed. Tabs of 200, 400 and 250 give 850 < 1080, but 360 <
        // 400, so the mode is left unchanged.
        if (width < screenWidth && (screenWidth / tabLayout.getTabCount() >= maxWidth)) {

            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        prepareTabs();
    }

    /**
     * Dims and hides the third tab when the app is offline and the
     * SYNCHRONIZATION_MATERIALS_MOBILE setting was not reported as required for the user's area.
     */
    private void prepareTabs() {
        LinearLayout mLayout = (LinearLayout) tabLayout.getChildAt(0);
        // Each link is null-checked because the session may lack a user, employee or area; in that
        // case the flag keeps its earlier value.
        if (sessionUser!= null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getAreaId() != null){
            SYNCHRONIZATION_MATERIALS_MOBILE = MivirioDao.isRequiredKey(databaseHelper, Setting.SYNCHRONIZATION_MATERIALS_MOBILE, sessionUser.getEmployee().getAreaId());
        }
        // Exceptions raised while checking online state or changing the tab view go to
        // Utils.errorShows instead of leaving this method.
        try {
            // The tab view is touched only if the strip and a third child exist. Example: flag
            // false and offline hides tab 2; flag true, or online, leaves all three tabs as they
            // are.
            if (!SYNCHRONIZATION_MATERIALS_MOBILE && !MivirioApplication.isOnline() && mLayout != null && mLayout.getChildAt(2) != null) {
                // The page stays in the adapter and can still be reached by swiping, so alpha 0.5
                // is set as well: it is the marker the page listener checks.
                mLayout.getChildAt(2).setEnabled(false);
                mLayout.getChildAt(2).setVisibility(View.GONE);
                mLayout.getChildAt(2).setAlpha(0.5f);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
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
        // Clears the static references only while they still point to this instance's view. An
        // older instance being torn down then does not wipe the references of a newer one, and
        // tabSelection finds null and does nothing.
        if (view != null && view == getView()) {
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
         * Must stay in step with the cases in getItem and getPageTitle and with the getChildAt(2)
         * lookup in prepareTabs.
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
            // Reads the outer static flags and order when each page is created, so a page built
            // later uses the values set last.
            if (isOnline) {
                switch (position) {
                    case 0:
                        TabMaintOrderEstMaterialUsageOnline tabMaintOrderEstMaterialUsageOnline = new TabMaintOrderEstMaterialUsageOnline();
                        // Online pages receive only the order; only the local pages get the
                        // approval flag.
                        tabMaintOrderEstMaterialUsageOnline.setMaintOrder(maintOrder);
                        return tabMaintOrderEstMaterialUsageOnline;

                    case 1:
                        TabMaintOrderNecessaryMaterialsOnline tabMaintOrderNecessaryMaterialsOnline = new TabMaintOrderNecessaryMaterialsOnline();
                        tabMaintOrderNecessaryMaterialsOnline.setMaintOrder(maintOrder);
                        return tabMaintOrderNecessaryMaterialsOnline;

                    case 2:
                        TabMaintOrderMaterialUsageOnline tabMaintOrderMaterialUsageOnline = new TabMaintOrderMaterialUsageOnline();
                        tabMaintOrderMaterialUsageOnline.setMaintOrder(maintOrder);
                        return tabMaintOrderMaterialUsageOnline;

                    default:
                        return null;
                }
            } else {
                switch (position) {
                    case 0:
                        TabMaintOrderEstMaterialUsageMainFragment tabMaintOrderEstMaterialUsageMainFragment = new TabMaintOrderEstMaterialUsageMainFragment();
                        tabMaintOrderEstMaterialUsageMainFragment.setApproval(isApproval);
                        tabMaintOrderEstMaterialUsageMainFragment.setMaintOrder(maintOrder);
                        return tabMaintOrderEstMaterialUsageMainFragment;

                    case 1:
                        TabMaintOrderNecessaryMaterialsMainFragment tabMaintOrderNecessaryMaterialsMainFragment = new TabMaintOrderNecessaryMaterialsMainFragment();
                        tabMaintOrderNecessaryMaterialsMainFragment.setApproval(isApproval);
                        tabMaintOrderNecessaryMaterialsMainFragment.setMaintOrder(maintOrder);
                        return tabMaintOrderNecessaryMaterialsMainFragment;

                    case 2:
                        TabMaintOrderMaterialUsageMainFragment tabMaintOrderMaterialUsageMainFragment = new TabMaintOrderMaterialUsageMainFragment();
                        tabMaintOrderMaterialUsageMainFragment.setApproval(isApproval);
                        tabMaintOrderMaterialUsageMainFragment.setMaintOrder(maintOrder);
                        return tabMaintOrderMaterialUsageMainFragment;

                    default:
                        return null;
                }
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the same positions as getItem and come from the context given to the
            // constructor.
            switch (position) {
                case 0:
                    return this.context.getString(R.string.wert_tab_title_maint_order_est_materials_usage);
                case 1:
                    return this.context.getString(R.string.wert_tab_title_maint_order_necessary_materials);
                case 2:
                    return this.context.getString(R.string.wert_tab_title_maint_order_usage);
                default:
                    return null;
            }
        }
    }

    /**
     * Selects a tab through the static TabLayout 100 ms after the call, on the calling thread's
     * Looper, which the no-argument Handler requires. index must name an existing tab, 0 to 2.
     */
    public static void tabSelection(int index){
        Handler handler = new Handler();
        handler.postDelayed(
                () -> {
                    // Read once into a local so the null check and the select use the same
                    // reference; if the view was destroyed before the delay ended, nothing
                    // happens.
                    TabLayout currentTabLayout = tabLayout;
                    if (currentTabLayout != null) {
                        currentTabLayout.getTabAt(index).select();
                    }
                },
                100);
    }
}
