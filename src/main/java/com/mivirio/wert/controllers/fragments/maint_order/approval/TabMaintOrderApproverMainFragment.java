/*
 * Wraps the maintenance-order approver screen by adding an approver child fragment into its own
 * container. It forwards the order and approval flag it was given. Its context and database helper
 * are refreshed on every view creation, while the child is added only when there is no saved
 * state, so a restore reuses the child the manager already holds.
 */
package com.mivirio.wert.controllers.fragments.maint_order.approval;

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
import com.mivirio.wert.utils.Utils;

public class TabMaintOrderApproverMainFragment extends Fragment {

    /**
     * Static, so the most recently inflated view is shared across instances.
     */
    private static View view;
    static DatabaseHelper databaseHelper;
    protected static final String TAG = "TabMaintOrderApproverMainFragment";
    Context context;
    private MaintOrder _maintOrder;
    private boolean _isApproval;

    public TabMaintOrderApproverMainFragment() {
    }

    public void setMaintOrder(MaintOrder maintOrder){
        this._maintOrder = maintOrder;
    }

    /**
     * Despite its name, this stores the flag and does not return it; call it before the view is
     * created so the child receives the value.
     */
    public void isApproval(boolean isApproval) {
        this._isApproval = isApproval;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tab_maint_order_approver, container, false);
        context = getActivity();
        // Unlike the punch-list wrapper, this runs even when state is being restored.
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // The container check comes first; with no container, nothing is added regardless of
            // saved state.
            if (view.findViewById(R.id.fragment_tab_maint_order_approver) != null ) {

                if(savedInstanceState == null) {

                    final String FRAGMENT_TAG = "TabMaintOrderApproverFragment";
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    TabMaintOrderApproverFragment fragment = new TabMaintOrderApproverFragment();
                    fragment.setMaintOrder(_maintOrder);
                    fragment.isApproval(_isApproval);
                    // The tag lets the child be found again through the child fragment manager.
                    transaction.add(R.id.fragment_tab_maint_order_approver, fragment, FRAGMENT_TAG)
                            .addToBackStack(FRAGMENT_TAG).commit();
                }
            }
        } catch (Exception ex) {
            // Failures go to Utils.errorShows, and the view is returned anyway.
            Utils.errorShows(ex);
        }

        return view;
    }
}
