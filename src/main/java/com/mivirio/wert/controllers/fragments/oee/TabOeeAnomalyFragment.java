/*
 * Hosts the OEE anomaly tab: it inflates the layout, reports the screen path through
 * Piwik.configMatomo, and on every view creation places a new TabOeeAnomalyMainFragment in
 * frame_layout_oee_anomaly through the child fragment manager. setOeeRd must be called before
 * onCreateView for the registry to be passed on. Any exception while placing the child goes to
 * Utils.errorShows, and the view is still returned.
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

public class TabOeeAnomalyFragment extends Fragment {

    protected final static String TAG = "TabOeeAnomalyFragment";
    private View view;
    private static DatabaseHelper databaseHelper;
    private Context context;
    private OeeDailyRegistry _oeeRd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOeeRd(OeeDailyRegistry oeeRd) {
        this._oeeRd = oeeRd;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_oee_anomaly, container, false);

        Piwik.configMatomo(TAG, getActivity(), this.getActivity().getApplication(), "/fragment_tab_oee_anomaly");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try{

            // If the inflated layout lacks this container, no child is placed and the tab stays
            // empty.
            if (view.findViewById(R.id.frame_layout_oee_anomaly) != null) {
                FragmentManager man = getChildFragmentManager();
                FragmentTransaction trans = man.beginTransaction();
                TabOeeAnomalyMainFragment tabOeeAnomalyMainFragment = new TabOeeAnomalyMainFragment();
                tabOeeAnomalyMainFragment.isHome(false);

                if (_oeeRd != null) {
                    // setOeeRd is invoked through the class, not the new instance, and is skipped
                    // when _oeeRd is null.
                    TabOeeAnomalyMainFragment.setOeeRd(_oeeRd);
                }
                // replace removes any child already in the container, so a recreated view shows a
                // fresh instance, pushed on the back stack under the class's simple name.
                trans.replace(R.id.frame_layout_oee_anomaly, tabOeeAnomalyMainFragment, TabOeeAnomalyMainFragment.class.getSimpleName()).addToBackStack(TabOeeAnomalyMainFragment.class.getSimpleName()).commit();
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }

        return view;
    }
}
