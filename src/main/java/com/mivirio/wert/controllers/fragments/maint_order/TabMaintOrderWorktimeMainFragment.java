/*
 * Hosts TabMaintOrderWorktimeFragment in a child frame and passes it the approval flag and the
 * order set on this fragment. onCreateView inflates the layout, logs the screen through Piwik and
 * opens the database helper. It then adds the child, but only if the layout has the target frame.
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

public class TabMaintOrderWorktimeMainFragment extends Fragment {
    private View view;
    protected static final String TAG = "TabMaintOrderWorktimeMainFragment";
    Context context;
    static DatabaseHelper databaseHelper;
    private MaintOrder _maintOrder;
    /**
     * Static, so setApproval on any instance changes the flag for all of them, and the value is
     * read when onCreateView builds the child.
     */
    private static boolean  isApproval = false;

    public TabMaintOrderWorktimeMainFragment() {
        // Required empty public constructor
    }

    public boolean isIsApproval() {
        return isApproval;
    }

    public void setApproval(boolean isApproval) {
        TabMaintOrderWorktimeMainFragment.isApproval = isApproval;
    }

    /**
     * Must be called before onCreateView, since the child receives the order only when it is
     * created there.
     */
    public void setMaintOrder(MaintOrder _maintOrder) {
        this._maintOrder=_maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tab_maint_order_worktime, container, false);
        Piwik.configMatomo(TAG,  getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_worktime");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            if (view.findViewById(R.id.fragment_frame_layout_maint_order_worktime) != null
                    && getChildFragmentManager().findFragmentByTag("TabMaintOrderWorktimeFragment") == null) {

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                TabMaintOrderWorktimeFragment tabMaintOrderWorktimeFragment = new TabMaintOrderWorktimeFragment();

                tabMaintOrderWorktimeFragment.setApproval(isApproval);
                tabMaintOrderWorktimeFragment.setMaintOrder(_maintOrder);
                // A new child is added, and pushed onto the child back stack, only when no
                // child with this tag exists yet.
                ft.add(R.id.fragment_frame_layout_maint_order_worktime, tabMaintOrderWorktimeFragment,
                        "TabMaintOrderWorktimeFragment")
                        .addToBackStack("TabMaintOrderWorktimeFragment")
                        .commit();
            }
        } catch (Exception error) {
            // Errors are passed to Utils.errorShows, and the inflated view is returned even when
            // adding the child failed.
            Utils.errorShows(error);
        }
        return view;
    }
}
