/*
 * Hosts the resource-usage tab of a maintenance order. On first creation it places a
 * TabMaintOrderResourceUsageFragment child inside its layout and hands it the order given through
 * setMaintOrder.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabMaintOrderResouceUsageMainFragment extends Fragment {
    protected final static String TAG = "TabMaintOrderResouceUsageMainFragment";
    static DatabaseHelper databaseHelper;
    Context context;
    /**
     * These fields are static, so all instances share the view and the order.
     */
    private static View view;
    private static boolean isApproval;
    private static MaintOrder _maintOrder;


    /**
     * Stores the order in the static field, so the newest call on any instance decides which order
     * the next child receives.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        TabMaintOrderResouceUsageMainFragment._maintOrder = maintOrder;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_maint_order_resource_usage, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_resource_usage");
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());

        try {

            // If the inflated layout lacks the container id, no child is added.
            if (view.findViewById(R.id.fragment_tab_maint_order_resource_usage) != null
                    && getChildFragmentManager().findFragmentByTag("TabMaintOrderResourceUsageFragment") == null) {
                FragmentTransaction manager =
                        getChildFragmentManager().beginTransaction();
                TabMaintOrderResourceUsageFragment tabMaintUsageFragment = new TabMaintOrderResourceUsageFragment();
                tabMaintUsageFragment.setMaintOrder(_maintOrder);
                // The child and its back stack entry are added once; a recreated view reuses the
                // existing child.
                manager.add(R.id.fragment_tab_maint_order_resource_usage,
                        tabMaintUsageFragment,"TabMaintOrderResourceUsageFragment").
                        addToBackStack("TabMaintOrderResourceUsageFragment").commit();

            }

        } catch (Exception e) {
            // An error while adding the child is only reported, and the inflated view is still
            // returned.
            Utils.errorShows(e);
        }

        return view;
    }
}
