/*
 * Hosts GeneralTracksisFragment as a child in a frame of its own layout, passing on the
 * maintenance order id and session employee geolocation kept in its static fields. Callers set
 * those through the instance setters before the view is created. The child is added only on a
 * fresh creation, and the options menu is emptied when this fragment builds its part of it.
 */
package com.mivirio.wert.controllers.fragments.maint_order.tracksis;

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
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.EmployeeGeolocation;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

public class GeneralTracksisMainFragment extends Fragment {
    public static final String TAG = "GeneralTracksisMainFragment";

//------------------------------------------------------------------------------
    Context context;
    static DatabaseHelper databaseHelper;
    private static View view;
    /**
     * Static although set by instance setters, so the last value set applies to every instance.
     */
    private static Integer maintOrderId;
    private static EmployeeGeolocation _sessionEmployeeGeolocation;

    public void setMaintOrderId(Integer maintOrderId) {
        GeneralTracksisMainFragment.maintOrderId = maintOrderId;
    }

    public void setSessionEmployeeGeolocation(EmployeeGeolocation sessionEmployeeGeolocation) {
        this._sessionEmployeeGeolocation = sessionEmployeeGeolocation;
    }

    public GeneralTracksisMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between onCreate(Bundle) and onActivityCreated(Bundle).
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_general_tracksis_main, container, false);
        // The menu flag is not kept across a restore, so it is set on every view creation.
        setHasOptionsMenu(true);
        // On a restore the child fragment manager recreates the earlier child itself, so adding
        // another here would stack a duplicate; context and databaseHelper are only assigned on
        // this path.
        if (savedInstanceState == null) {
            MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
            context = getActivity();
            databaseHelper = DatabaseHelper.getHelper(context);
            try {
                // A layout without this frame gets no child, and the view is returned as inflated.
                if (view.findViewById(R.id.fragment_frame_layout_general_tracksis_main) != null) {
                    FragmentTransaction fragmentTransaction = getChildFragmentManager() .beginTransaction();
                    GeneralTracksisFragment generalTracksisFragment = new GeneralTracksisFragment();
                    // These setters write static fields of GeneralTracksisFragment, so they affect
                    // every instance of it, including pages its adapter builds later.
                    generalTracksisFragment.setMaintOrderId(maintOrderId);
                    generalTracksisFragment.setSessionEmployeeGeolocation(_sessionEmployeeGeolocation);

                    // commit only schedules the add, so the child attaches after this method has
                    // returned.
                    fragmentTransaction.add(R.id.fragment_frame_layout_general_tracksis_main,generalTracksisFragment).addToBackStack(GeneralTracksisFragment.TAG).commit();
                }
            }catch (Exception e) {
                // Any exception while building or adding the child goes to Utils.errorShows
                // instead of propagating, and the view is still returned.
                Utils.errorShows(e);
            }
        }
        return view;
    }

/////////////////////////////////////////////////////////////////////////////////////////////////
// Option menu
/////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MivirioLog.i(TAG, "onCreateOptionsMenu >>>>>>>>>>>>>>");
        // Removes every item already in the menu, such as ones the activity added before this
        // callback, before the superclass runs.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

}
