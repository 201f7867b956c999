/*
 * Hosts the purchased-services list: when its view is created it adds
 * TabGeneralReqServicePurchasedFragment to the frame in its layout through the child fragment
 * manager, handing it the maintenance order from MaintOrderFragment and the general request given
 * through setGeneralReq. setGeneralReq must be called before the view is created, since the
 * request is read then. _generalReq and isOnline are static, so all instances share them.
 */
package com.mivirio.wert.controllers.fragments.maint_order.general_request;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

public class TabGeneralReqServicePurchasedMainFragment extends Fragment {

    public static final String TAG = "TabGeneralReqServicePurchasedMainFragment";
    Context context;
    private View view;
    private static GeneralReq _generalReq;
    private static boolean isOnline;
    static DatabaseHelper databaseHelper;

    public TabGeneralReqServicePurchasedMainFragment() {}

    public void setGeneralReq(GeneralReq generalReq) { _generalReq = generalReq; }

    public void isOnline(boolean online) { isOnline = online; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tab_list_general_req_service_purchased, container, false);
        context = getActivity();
        // databaseHelper is obtained here but not otherwise used in this class.
        databaseHelper =  DatabaseHelper.getHelper(context);

        try {
            // The list is added only when the inflated layout has the frame that also holds the
            // new-record form, and the child manager does not already hold it.
            if (view.findViewById(R.id.fragment_frame_layout_general_req_service_purchased) != null
                    && getChildFragmentManager().findFragmentByTag("TabGeneralReqEstServiceOnline") == null) {

                // The list is committed with a back stack entry under the same tag that the lookup
                // above checks; the new-record form from the list fragment goes into the same
                // frame through the activity's fragment manager.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                TabGeneralReqServicePurchasedFragment fragment = new TabGeneralReqServicePurchasedFragment();
                fragment.setMaintOrder(MaintOrderFragment.getMaintOrder());
                fragment.setGeneralReq(_generalReq);
                transaction.add(R.id.fragment_frame_layout_general_req_service_purchased, fragment, "TabGeneralReqEstServiceOnline").addToBackStack("TabGeneralReqEstServiceOnline").commit();
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }
        return view;
    }

}
