/*
 * Hosts the failure-analysis form of a maintenance order as a child fragment. onCreateView adds a
 * TabMaintOrderFailureAnalysisNewFragment to the layout's container and gives it the order set
 * through setMaintOrder together with that order's failure analysis. It skips this when the child
 * fragment manager already holds a fragment with the same tag.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.FragmentManager;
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

public class TabMaintOrderFailureAnalysisMainFragment extends Fragment {


    protected static final String TAG = "TabMaintOrderFailureAnalysisMainFragment";
    static DatabaseHelper databaseHelper;
    /**
     * Public and static, so the value is shared by every instance and can be read from other
     * classes.
     */
    public static MaintOrder _maintOrder;
    private View view;
    Context context;

    public TabMaintOrderFailureAnalysisMainFragment() {}

    /**
     * Must be called before onCreateView, because the order is dereferenced there.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            final ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_maint_order_failure_analysis, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_failure_analysis");
        this.context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(this.context);
        try {
            // The tag checked here is the one used in the add below, which keeps a recreated view
            // from getting a second child.
            if (view.findViewById(R.id.fragment_tab_maint_order_failure_analysis) != null
                    && getChildFragmentManager().findFragmentByTag("TabMaintOrderFailureAnalysisNewFragment") == null) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                TabMaintOrderFailureAnalysisNewFragment tabMaintOrderFailureAnalysisNewFragment = new TabMaintOrderFailureAnalysisNewFragment();
                tabMaintOrderFailureAnalysisNewFragment.setMaintOrder(this._maintOrder);
                // If no order was set, this line throws; the catch below shows the error and the
                // view is returned without the child.
                tabMaintOrderFailureAnalysisNewFragment.setMaintFailureAnalysis(this._maintOrder.getMaintFailureAnalysis());
                fragmentTransaction.add(R.id.fragment_tab_maint_order_failure_analysis, tabMaintOrderFailureAnalysisNewFragment, "TabMaintOrderFailureAnalysisNewFragment").addToBackStack("TabMaintOrderFailureAnalysisNewFragment").commit();
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }

}
