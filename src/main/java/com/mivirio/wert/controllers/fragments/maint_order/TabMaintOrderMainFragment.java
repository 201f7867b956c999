/*
 * Hosts the maintenance-order tab for one maintenance request and picks its inner screen when the
 * view is first created. With the online flag set, it shows the historic maintenance-order
 * fragment; otherwise it shows the local maintenance-order list. Both receive the request given
 * through setMaintReq. setMaintReq and isOnline must be called before onCreateView, because the
 * choice and the request are read only there. The tab also joins the options menu only to clear
 * it.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabHistoricMaintOrder;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabMaintOrderMainFragment extends Fragment {

    protected static final String TAG = "TabMaintOrderMainFragment";

    private View view;
    private MaintReq _maintReq;
    private boolean _isOnline;
    Context context;
    static DatabaseHelper databaseHelper;

    public void setMaintReq(MaintReq objMaintReq) {
        _maintReq = objMaintReq;
    }

    /**
     * Despite its name, this is a setter that stores the flag used to pick the inner fragment.
     */
    public void isOnline(boolean isOnline) {
        _isOnline = isOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_maint_order_main, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_main");

        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");

        // Needed so onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        // Only on a fresh creation; after a restore the child fragment manager recreates its own
        // fragments, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            try {
                if (view.findViewById(R.id.fragment_frame_layout_maint_order_main) != null) {

                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

                    // Online shows the historic view; offline shows the local list. Each is added
                    // with a back stack entry under its own tag.
                    if (_isOnline) {
                        TabHistoricMaintOrder mainFragment = new TabHistoricMaintOrder();
                        mainFragment.setMaintReq(_maintReq);

                        fragmentTransaction.add(R.id.fragment_frame_layout_maint_order_main, mainFragment, "TabHistoricMaintOrder"
                        ).addToBackStack("TabHistoricMaintOrder").commit();
                    } else {
                        MaintOrderListFragment listOrderFragment = new MaintOrderListFragment();
                        listOrderFragment.setMaintReq(_maintReq);

                        fragmentTransaction.add(R.id.fragment_frame_layout_maint_order_main, listOrderFragment, "MaintOrderListFragment"
                        ).addToBackStack("MaintOrderListFragment").commit();
                    }
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MivirioLog.i(TAG, "onCreateOptionsMenu >>>>>>>>>>>>>>");
        // Clears every menu item added before this point, so this tab shows an empty options menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
