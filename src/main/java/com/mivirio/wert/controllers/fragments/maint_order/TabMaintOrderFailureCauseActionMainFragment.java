/*
 * Hosts the failure-cause and action tab for one maintenance order. It inflates a layout holding a
 * frame, then adds the list fragment into that frame through the child fragment manager, passing
 * on the order and the approval flag. Both values are kept in static fields set through setters,
 * which must be called before the view is created so the list fragment receives them.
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

public class TabMaintOrderFailureCauseActionMainFragment extends Fragment {

    protected static final String TAG = "TabMaintOrderFailureCauseActionMainFragment";
    private static View view;
    private static MaintOrder _maintOrder;
    private static boolean isApproval;

    public void setApproval(boolean approval) {
        isApproval = approval;
    }

    Context context;
    static DatabaseHelper databaseHelper;

    public void setMaintOrder(MaintOrder objMaintOrder) {
        _maintOrder = objMaintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_failure_cause_action, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_failure_cause_action");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // The tag lookup keeps a recreated view from adding a second list fragment while the
            // child manager still holds the first one.
            if (view.findViewById(R.id.fragment_frame_layout_failure_cause_action) != null
                    && getChildFragmentManager().findFragmentByTag("TabMaintOrderFailureCauseActionFragment") == null) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                TabMaintOrderFailureCauseActionFragment mainFragment = new TabMaintOrderFailureCauseActionFragment();
                mainFragment.setMaintOrder(_maintOrder);
                mainFragment.setApproval(isApproval);
                // The list fragment is also placed on the back stack under the same tag it is
                // added with.
                fragmentTransaction.add(R.id.fragment_frame_layout_failure_cause_action, mainFragment, "TabMaintOrderFailureCauseActionFragment").addToBackStack("TabMaintOrderFailureCauseActionFragment").commit();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }
}
