/*
 * Hosts the necessary-materials list for a maintenance order as a nested child fragment. The
 * approval flag and the order are stored in static fields, so every instance shares them, and
 * onCreateView passes both to the child when it adds it.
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

public class TabMaintOrderNecessaryMaterialsMainFragment extends Fragment {

    protected static final String TAG = TabMaintOrderNecessaryMaterialsMainFragment.class.getSimpleName();
    Context context;
    static DatabaseHelper databaseHelper;
    private View view;
    /**
     * Static, so a value set on any instance applies to the next child that onCreateView creates.
     */
    private static boolean isApproval = false;
    private static MaintOrder _maintOrder;

    public void setApproval(boolean approval) {
        isApproval = approval;
    }

    public void setMaintOrder(MaintOrder maintOrder){
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_maint_order_necessary_materials_main, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_necessary_materials_main");

        context = getActivity();
        // Stored in a static field, so it is shared with any other instance.
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // The nested list is added only when the layout has its container and no list is restored.
            if (view.findViewById(R.id.fragment_frame_layout_maint_order_necessary_materials) != null
                    && getChildFragmentManager().findFragmentByTag("TabMaintOrderNecessaryMaterialsFragment") == null) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                // The child receives the approval flag and the order before it is added, so it has
                // both when its own view is built.
                Fragment fragmentTabNecessaryMechanicalLaborMain = new TabMaintOrderNecessaryMaterialsFragment();
                ((TabMaintOrderNecessaryMaterialsFragment) fragmentTabNecessaryMechanicalLaborMain).setApproval(isApproval);
                ((TabMaintOrderNecessaryMaterialsFragment) fragmentTabNecessaryMechanicalLaborMain).setMaintOrder(_maintOrder);
                // Added through the child manager with a back stack entry named by this fragment's
                // TAG, so the back key can remove the nested list.
                fragmentTransaction.add(R.id.fragment_frame_layout_maint_order_necessary_materials, fragmentTabNecessaryMechanicalLaborMain, "TabMaintOrderNecessaryMaterialsFragment").addToBackStack(TAG).commit();
            }
        } catch (Exception e) {
            // Any exception during the transaction is reported, and the host view is still
            // returned.
            Utils.errorShows(e);
        }

        return view;
    }

}
