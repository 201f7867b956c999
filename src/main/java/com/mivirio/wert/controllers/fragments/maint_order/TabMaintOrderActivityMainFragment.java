/*
 * Hosts the maintenance-order activity screen and picks, only on first creation, which child
 * fragment to show inside it. The area id comes from the shared static order, and two area
 * settings are read from the local database. When grouped activities are enabled and the order's
 * plan type is the machine ledger, the activity list is shown; otherwise a blank activity form is
 * shown that receives the NA-option setting.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintPlanType;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

/**
 * El Principal fragmento que prepara un fragmento interno, donde sera posible realizar el manejo
 * de usuario como MaintOrderActivity de forma más organizada. Manejará una decisión que determine
 * en que fragmento se seleccionará.
 *
 */
public class TabMaintOrderActivityMainFragment extends Fragment {

    // Fragment based standard fields
    protected static final String TAG = "TabMaintOrderActivityMainFragment";

    /**
     * Stores the order in a static field, so it must be set before the fragment's view is created
     * and is shared by every instance.
     */
    public static void setMaintOrder(MaintOrder _maintOrder) {
        TabMaintOrderActivityMainFragment._maintOrder = _maintOrder;
    }
    private static MaintOrder _maintOrder;
    private View view;
    static DatabaseHelper databaseHelper;
    Integer areaId;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_maint_order_activity_main, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_activity_main");

        // Skipped on restore, when the child fragment manager already holds the earlier child, so
        // a second child is not added.
        if (savedInstanceState == null) {
            MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
            context = getActivity();

            databaseHelper = DatabaseHelper.getHelper(context);

            // Online, the area id is read from the order's own field; offline, from its linked
            // area object. If neither applies, areaId stays unset.
            if (MivirioApplication.isOnline() && _maintOrder != null) {
                areaId = _maintOrder.getAreaId();
            } else if (_maintOrder != null && _maintOrder.getArea() != null) {
                areaId = _maintOrder.getArea().getId();
            }

            try {
                // Only adds a child when the layout contains the host container.
                if (view.findViewById(R.id.fragment_frame_layout_maint_order_activity_main) != null) {
                    boolean  naOptionFromTheResponses   = false;
                    boolean  validateGroupActivities    = false;

                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

                    // Grouped activities count only when the order has an area; otherwise the
                    // setting is not read and stays false.
                    validateGroupActivities = _maintOrder.getArea() != null ? MivirioDao.isRequiredKey(databaseHelper, Setting.GROUP_ACTIVITIES_AND_SET_IF_IS_DONE, areaId) : false;
                    naOptionFromTheResponses = MivirioDao.isRequiredKey(databaseHelper, Setting.NA_OPTION_FROM_THE_RESPONSES, areaId);

                    // The list fragment needs all three conditions: grouped activities enabled, a
                    // plan type present and that type being the machine ledger.
                    if (validateGroupActivities && _maintOrder.getMaintPlanType() != null && _maintOrder.getMaintPlanType().getId() == MaintPlanType.MACHINE_LEDGER) {
                        MaintOrderActivityListFragment fragment = new MaintOrderActivityListFragment();
                        fragment.setMaintOrder(_maintOrder);
                        fragmentTransaction.add(R.id.fragment_frame_layout_maint_order_activity_main,
                                fragment, "MaintOrderActivityListFragment")
                                .addToBackStack("MaintOrderActivityListFragment")
                                .commit();
                    } else {
                        // Fallback for every other case: a new activity form with no existing
                        // activity, told whether the NA answer option is enabled.
                        TabMaintOrderActivityFragment fragment = new TabMaintOrderActivityFragment();
                        fragment.setMaintOrderActivity(null);
                        fragment.setMaintOrder(_maintOrder);
                        fragment.setNaOptionFromTheResponses(naOptionFromTheResponses);
                        fragmentTransaction.add(R.id.fragment_frame_layout_maint_order_activity_main,
                                fragment, "TabMaintOrderActivityFragment")
                                .addToBackStack("TabMaintOrderActivityFragment")
                                .commit();
                    }
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MivirioLog.i(TAG, "onCreateOptionsMenu >>>>>>>>>>>>>>");
        // Clears the menu so items from other screens do not show while this screen is open.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
