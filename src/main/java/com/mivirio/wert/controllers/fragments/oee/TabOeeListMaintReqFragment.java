/*
 * Hosts the maintenance-request list tab. Each onCreateView inflates the layout and reports the
 * screen through Piwik. It then either gives its isOnline flag and OEE daily registry to the
 * TabOeeMaintReqMainFragment that the child fragment manager already holds under the class's
 * simple name, or adds a new one with those values. Both values only travel at this point, so
 * isOnline and setOeeRd must be called before the view is created. Exceptions go to
 * Utils.errorShows, and the view is returned either way.
 */
package com.mivirio.wert.controllers.fragments.oee;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabOeeListMaintReqFragment extends Fragment {

    protected final static String TAG = "TabOeeListMaintReqFragment";
    private View view;
    private static DatabaseHelper databaseHelper;
    private Context context;
    /**
     * Defaults to false, so a host that never calls isOnline passes false to the child.
     */
    private boolean isOnline = false;
    /**
     * May stay null; it is forwarded unchanged.
     */
    private OeeDailyRegistry oeeRd = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void isOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setOeeRd(OeeDailyRegistry oeeRd) {
        this.oeeRd = oeeRd;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_oee_list_maint_req, container, false);

        Piwik.configMatomo(TAG, getActivity(), this.getActivity().getApplication(), "/fragment_tab_oee_list_maint_req");

        context = getActivity();
        // The helper is static, so every instance's onCreateView overwrites the same field.
        databaseHelper = DatabaseHelper.getHelper(context);

        try{

            // Without the container in the layout, no child fragment is created. A child restored
            // by the child fragment manager was made without the setters, so it gets them here.
            TabOeeMaintReqMainFragment restored = (TabOeeMaintReqMainFragment) getChildFragmentManager().findFragmentByTag(TabOeeMaintReqMainFragment.class.getSimpleName());
            // This lookup uses the same tag as the add below, which is how a child added for an
            // earlier view is found again.
            if (restored != null) {
                restored.isOnline(isOnline);
                restored.setOeeRd(this.oeeRd);
            } else if (view.findViewById(R.id.frame_layout_oee_list_maint_req) != null) {
                FragmentManager man = getChildFragmentManager();
                FragmentTransaction trans = man.beginTransaction();
                TabOeeMaintReqMainFragment tabOeeMaintReqMainFragment = new TabOeeMaintReqMainFragment();

                tabOeeMaintReqMainFragment.isOnline(isOnline);
                tabOeeMaintReqMainFragment.setOeeRd(this.oeeRd);
                // add, not replace; a child already held by the child fragment manager is kept,
                // and popping the back stack removes it.
                trans.add(R.id.frame_layout_oee_list_maint_req, tabOeeMaintReqMainFragment, TabOeeMaintReqMainFragment.class.getSimpleName()).addToBackStack(TabOeeMaintReqMainFragment.class.getSimpleName()).commit();
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }

        return view;
    }

}
