/*
 * Hosts the material list for one general request. Each time its view is created, it adds a
 * TabGeneralReqMaterialFragment to the frame in the child fragment manager, unless a fragment
 * tagged TabGeneralReqEstMaterialOnline is already there. It passes along the request set through
 * setGeneralReq. The request, online flag, database helper and root view are static, so every
 * instance shares them and they hold whatever was set last.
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
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

public class TabGeneralReqReceivedMaterialMainFragment extends Fragment {
    public static final String TAG = "TabGeneralReqReceivedMaterialMainFragment";
    static DatabaseHelper databaseHelper;
    private static GeneralReq _generalReq;
    public void setGeneralReq(GeneralReq generalReq) { _generalReq = generalReq; }
    private static boolean isOnline;
    public void isOnline(boolean isOnline) { TabGeneralReqReceivedMaterialMainFragment.isOnline = isOnline; }

    private static View view;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_list_general_req_reiceved_material, container, false);
        context = this.getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // The tag check keeps a child that the child manager has already restored, for example
            // after a configuration change, from being added a second time.
            if (view.findViewById(R.id.fragment_frame_layout_general_req_received_material) != null
                    && getChildFragmentManager().findFragmentByTag("TabGeneralReqEstMaterialOnline") == null) {

                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                TabGeneralReqMaterialFragment tabGeneralReqMaterialFragment = new TabGeneralReqMaterialFragment();

                // _generalReq is read when the view is created, so setGeneralReq must be called
                // before that point.
                tabGeneralReqMaterialFragment.setGeneralReq(_generalReq);

                fragmentTransaction.add(R.id.fragment_frame_layout_general_req_received_material, tabGeneralReqMaterialFragment, "TabGeneralReqEstMaterialOnline")
                        .addToBackStack("TabGeneralReqEstMaterialOnline")
                        .commit();
            }
        } catch (Exception e) { Utils.errorShows(e); }
        return view;
    }
}
