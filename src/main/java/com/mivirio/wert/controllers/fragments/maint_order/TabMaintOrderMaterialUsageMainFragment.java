/*
 * Hosts the material usage list as a child fragment inside its own frame layout. The order and
 * approval flag are held in static fields, so the setters must be called before onCreateView.
 * onCreateView then passes both values on to the list fragment it creates.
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

public class TabMaintOrderMaterialUsageMainFragment extends Fragment {
    Context context;

    static DatabaseHelper databaseHelper;

    private static View view;
    /**
     * Static, so it is shared by every instance and holds whichever order was set last.
     */
    private static MaintOrder _maintOrder;
    private static boolean isApproval;

    public void setApproval(boolean approval) {
        isApproval = approval;
    }
    protected static final String TAG = "TabMaintOrderMaterialUsageMainFragment";


    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_maint_order_material_usage, container, false);

        String fragmentName = TabMaintOrderMaterialUsageMainFragment.class.getSimpleName();
        Piwik.configMatomo(fragmentName, getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_material_usage");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // The child list is added only when the layout contains the frame and no list exists yet.
            if (view.findViewById(R.id.fragment_frame_layout_maint_order_material_usage) != null
                    && getChildFragmentManager().findFragmentByTag(TabMaintOrderMaterialUsageFragment.class.getSimpleName()) == null) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                TabMaintOrderMaterialUsageFragment tabMaintOrderMaterialUsageFragment = new TabMaintOrderMaterialUsageFragment();
                tabMaintOrderMaterialUsageFragment.setApproval(isApproval);
                tabMaintOrderMaterialUsageFragment.setMaintOrder(_maintOrder);
                ft.add(R.id.fragment_frame_layout_maint_order_material_usage, tabMaintOrderMaterialUsageFragment, TabMaintOrderMaterialUsageFragment.class.getSimpleName());
                // Placed on the child back stack under its class name. The tag lookup above finds
                // it again on later view creations, so no second list is added.
                ft.addToBackStack(TabMaintOrderMaterialUsageFragment.class.getSimpleName());
                ft.commit();
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
        return view;
    }

}
