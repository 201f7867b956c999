/*
 * Hosts the photograph report list as a child fragment and passes on the maintenance order and
 * approval flag that were set on this fragment. onCreateView inflates the container layout, and
 * then it either hands the values to a child list found under TAG or, when the layout has the
 * frame, adds a new list there.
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

public class TabMaintOrderPhotographReportMainFragment extends Fragment {

    Context context;
    DatabaseHelper databaseHelper;
    private MaintOrder _maintOrder;
    private boolean isApproval;

    protected static final String TAG = "TabMaintOrderPhotographReportMainFragment";

    /**
     * This must be called before onCreateView, because the value is only copied to the child
     * there.
     */
    public void setApproval(boolean approval) {
        isApproval = approval;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_maint_order_photograph_report, container, false);

        Piwik.configMatomo("TabMaintOrderPhotographReportMainFragment", getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_photograph_report");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);


        try {
            // The same TAG is used when the child is added, so a child that the child manager
            // restores after recreation is found here.
            TabMaintOrderPhotographReportFragment restored = (TabMaintOrderPhotographReportFragment) getChildFragmentManager().findFragmentByTag(TAG);
            if (restored != null) {
                // A list the child manager restored has lost its order, so it gets it again.
                restored.setApproval(isApproval);
                restored.setMaintOrder(_maintOrder);
            } else if (view.findViewById(R.id.fragment_frame_layout_maint_order_photograph_report) != null) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();

                TabMaintOrderPhotographReportFragment fragment = new TabMaintOrderPhotographReportFragment();
                fragment.setApproval(isApproval);
                fragment.setMaintOrder(_maintOrder);
                ft.add(R.id.fragment_frame_layout_maint_order_photograph_report, fragment, TAG);
                // The add is recorded on the child manager's back stack under TAG.
                ft.addToBackStack(TAG);
                ft.commit();
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }

        return view;
    }
}
