/*
 * Hosts the executed-services form of a maintenance order as a child fragment. The setters store
 * the order, the request and three flags in static fields before the view is created. onCreateView
 * then passes all of them to a new TabMaintOrderExecutedServiceNewFragment, adds it to the
 * layout's container through the child fragment manager, and puts the transaction on the back
 * stack. Because the fields are static, the values set most recently on any instance are the ones
 * handed to the child.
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
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabMaintOrderExecutedServiceMainFragment extends Fragment {


    protected static final String TAG = "TabMaintOrderExecutedServiceMainFragment";
    static DatabaseHelper databaseHelper;
    private static MaintOrder _maintOrder;
    private static MaintReq _maintReq;
    private static View view;
    /**
     * The three flags are not read here; they are passed unchanged to the child fragment.
     */
    private static boolean _isMyMaintOrderList;
    private static boolean _isHome;
    private static boolean _isOnline;
    Context context;

    public TabMaintOrderExecutedServiceMainFragment() {
    }
    /**
     * The setters only affect a child created after they are called; a child already present keeps
     * the values it was given.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    public void setMaintReq(MaintReq m) {
        _maintReq = m;
    }

    public void isMyMaintOrderList(boolean value) {
        _isMyMaintOrderList = value;
    }

    public void isHome(boolean value) {
        _isHome = value;
    }

    public void isOnline(boolean value) {
        _isOnline = value;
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
        view = inflater.inflate(R.layout.fragment_tab_maint_order_executed_service, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_executed_service");
        this.context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(this.context);
        try {
            // The child is added only when the inflated layout has the container. A child
            // already kept by the child fragment manager is reused.
            if (view.findViewById(R.id.fragment_tab_maint_order_executed_service) != null
                    && getChildFragmentManager().findFragmentByTag("TabMaintOrderExecutedServiceNewFragment") == null) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                TabMaintOrderExecutedServiceNewFragment tabMaintOrderExecutedServiceNewFragment = new TabMaintOrderExecutedServiceNewFragment();
                tabMaintOrderExecutedServiceNewFragment.setMaintOrder(this._maintOrder);
                tabMaintOrderExecutedServiceNewFragment.setMaintReq(this._maintReq);
                tabMaintOrderExecutedServiceNewFragment.isMyMaintOrderList(_isMyMaintOrderList);
                tabMaintOrderExecutedServiceNewFragment.isHome(_isHome);
                tabMaintOrderExecutedServiceNewFragment.isOnline(_isOnline);
                // The same tag is used both for adding the child and for naming the back stack
                // entry, and it must match the tag looked up above, or a second child would be
                // added when the view is recreated.
                fragmentTransaction.add(R.id.fragment_tab_maint_order_executed_service, tabMaintOrderExecutedServiceNewFragment, "TabMaintOrderExecutedServiceNewFragment").addToBackStack("TabMaintOrderExecutedServiceNewFragment").commit();
            }
        } catch (Exception e) {
            // Any exception during setup is reported through Utils.errorShows, and the inflated
            // view is returned even if no child was added.
            Utils.errorShows(e);
        }
        return view;
    }

}
