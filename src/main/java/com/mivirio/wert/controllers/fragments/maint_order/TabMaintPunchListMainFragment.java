/*
 * Puts a punch-list child fragment inside this fragment's frame layout. It passes on the approval
 * flag and maintenance order it received through its setters. Those setters must run before the
 * view is created, because the values are read only when the child is built in onCreateView.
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

public class TabMaintPunchListMainFragment extends Fragment {

    protected static final String TAG = "TabMaintPunchListMainFragment";
    private View view;
    /**
     * Static, so every instance of this class shares it; it is reassigned from the activity only
     * on a fresh creation.
     */
    static DatabaseHelper databaseHelper;
    Context context;
    /**
     * Copied into the child fragment when it is created; changing it after onCreateView has no
     * effect on the child already added.
     */
    private boolean isApproval;
    private MaintOrder _maintOrder;

    public void setApproval(boolean approval) {
        this.isApproval = approval;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }

    public TabMaintPunchListMainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tab_maint_punch_list, container, false);

        // Runs on every view creation, including after a state restore, and reports this screen
        // under its layout path.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(),"/fragment_tab_maint_punch_list");

        // Only on a fresh creation: after a restore the child fragment manager brings back the
        // earlier child itself, so adding another would stack a duplicate.
        if (savedInstanceState == null) {
            context = getActivity();

            databaseHelper = DatabaseHelper.getHelper(context);
            try {
                // If the layout has no such frame, no child is added and the bare inflated view is
                // returned.
                if (view.findViewById(R.id.fragment_frame_layout_maint_punch_list) != null) {
                    final String FRAGMENT_TAG = "TabMaintPunchListFragment";
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    TabMaintPunchListFragment fragment = new TabMaintPunchListFragment();
                    fragment.setApproval(isApproval);
                    fragment.setMaintOrder(_maintOrder);
                    // The tag lets the child be looked up again later through the child fragment
                    // manager.
                    transaction.add(R.id.fragment_frame_layout_maint_punch_list, fragment, FRAGMENT_TAG)
                            .addToBackStack(FRAGMENT_TAG).commit();
                }
            } catch (Exception ex) {
                // Any exception while building the transaction goes to Utils.errorShows, and the
                // view is still returned, possibly without its child.
                Utils.errorShows(ex);
            }
        }
        return view;
    }
}
