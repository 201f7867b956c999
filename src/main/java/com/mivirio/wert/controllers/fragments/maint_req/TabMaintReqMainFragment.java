/*
 * Hosts TabMaintReqFragment in a child container and hands it the order, request, number flag and
 * online flag that callers store through setters. The setters write static fields, so a value set
 * on one instance is seen by every instance, and it must be set before onCreateView creates the
 * child. The child is added only when the container exists and no fragment tagged
 * "TabMaintReqFragment" is present, so a recreated view does not add a second one. The options
 * menu is emptied.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabMaintReqMainFragment extends Fragment {
    protected static final String TAG = "TabMaintReqMainFragment";
    Context context;

    /**
     * Static, so these values outlive the instance and are shared by all instances.
     */
    private static MaintOrder _maintOrder;
    private static MaintReq _maintReq;
    private static boolean _showNumber;
    private static boolean isOnline;

    static DatabaseHelper databaseHelper;

    private static View view;

    Integer areaId;

    public void setMaintOrder(MaintOrder obj) {
        _maintOrder = obj;
    }

    public void setMaintReq(MaintReq obj) {
        _maintReq = obj;
    }

    public void setShowNumber(Boolean obj) {
        _showNumber = obj;
    }

    public void isOnline(boolean obj) {
        isOnline = obj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_frame_layout_maint_req_main, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_frame_layout_maint_req_main");

        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");

        setHasOptionsMenu(true);

        // Configura o DB
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        // Online, the id comes from the order's area id field; offline, it comes from the nested
        // area object. areaId stays null when there is no order.
        if (MivirioApplication.isOnline() && _maintOrder != null)
            areaId = _maintOrder.getAreaId();
        else if (_maintOrder != null && _maintOrder.getArea() != null)
            areaId = _maintOrder.getArea().getId();

        try {
            // Verifica se o layout possui o container do fragmento
            if (view.findViewById(R.id.fragment_frame_layout_maint_req_main) != null
                    && getChildFragmentManager().findFragmentByTag("TabMaintReqFragment") == null) {

                FragmentTransaction tx = getChildFragmentManager().beginTransaction();

                TabMaintReqFragment fragment = new TabMaintReqFragment();
                fragment.setMaintReq(_maintReq);
                fragment.setShowNumber(_showNumber);
                fragment.setMaintOrder(_maintOrder);
                fragment.isOnline(isOnline);

                // Added to the back stack under the same tag that the duplicate check looks up.
                tx.add(R.id.fragment_frame_layout_maint_req_main, fragment, "TabMaintReqFragment").addToBackStack("TabMaintReqFragment").commit();


            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;


    }

    /**
     * Limpa o menu de opções
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MivirioLog.i(TAG, "onCreateOptionsMenu >>>>>>>>>>>>>>");

        // Leaves the menu empty while this fragment's menu is active.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

}
