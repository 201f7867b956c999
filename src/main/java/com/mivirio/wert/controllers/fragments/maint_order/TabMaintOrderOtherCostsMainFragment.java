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

/**
 * Container tab. It hosts the cost list in a child frame so the new-record fragment can be added
 * to that same frame on top of it.
 */
public class TabMaintOrderOtherCostsMainFragment extends Fragment {

    protected final static String TAG = "TabMaintOrderOtherCostsMainFragment";
    Context context;
    private View view;
    static DatabaseHelper databaseHelper;
    private MaintOrder _maintOrder;
    private boolean isApproval;

    /**
     * The value is handed to the child only inside onCreateView, so set it before
     * the view is created.
     */
    public void setApproval(boolean approval){
        this.isApproval = approval;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_maint_order_other_cost, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_other_cost");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try{
            // The child is added only if the inflated layout contains the frame and no child exists yet.
            if (view.findViewById(R.id.fragment_frame_layout_maint_order_other_cost) != null
                    && getChildFragmentManager().findFragmentByTag(TAG) == null) {
                // Create a new Fragment to be placed in the activity layout
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                TabMaintOrderOtherCostsFragment fragment = new TabMaintOrderOtherCostsFragment();
                fragment.setApproval(isApproval);
                fragment.setMaintOrder(_maintOrder);
                // Add the fragment to the 'fragment_frame_layout_maint_order_other_cost' FrameLayout
                fragmentTransaction.add(R.id.fragment_frame_layout_maint_order_other_cost, fragment, TAG).addToBackStack(TAG).commit();
            }
        }catch(Exception e){
            Utils.errorShows(e);
        }
        return view;
    }

}
