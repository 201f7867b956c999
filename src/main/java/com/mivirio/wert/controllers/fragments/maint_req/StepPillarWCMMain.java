/*
 * Hosts the WCM pillar step. It inflates a container layout and, only on first creation, adds a
 * StepPillarWCM child fragment into it through the child fragment manager.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.utils.Utils;

public class StepPillarWCMMain extends Fragment {
    protected static final String TAG = "StepPillarWCMMain";


    public StepPillarWCMMain() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step_pillar_wcm, container, false);

        StepPillarWCM stepPillarWCM;
        try {
            // Nothing is added if the inflated layout has no frame container.
            if (view.findViewById(R.id.fragment_frame_layout_step_pillar_wcm) != null) {
                // On recreation the fragment manager restores the child itself, so adding it again
                // here would stack a second copy.
                if (savedInstanceState == null) {
                    stepPillarWCM = new StepPillarWCM();
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    // The tag "StepPillarWCM" lets the child be found later by that name. The
                    // back-stack entry uses a different name.
                    transaction.add(R.id.fragment_frame_layout_step_pillar_wcm, stepPillarWCM, "StepPillarWCM");
                    transaction.addToBackStack("StepOptionAssetOrVehicle");
                    transaction.commit();
                }
            }
        } catch (Exception e) {
            // Any failure while setting up the child goes to Utils.errorShows, and the container
            // view is still returned.
            Utils.errorShows(e);
        }

        return view;
    }

}
