/*
 * Container for the uniforms tab, built the same way as the protection-material container: it
 * inflates its layout, reports the screen to Piwik, stores the activity as context and fetches the
 * database helper. It then adds the uniforms list to its frame through the child fragment manager,
 * unless a fragment with that tag already exists. Errors from this step go to Utils.errorShows,
 * and the inflated view is returned either way.
 */
package com.mivirio.wert.controllers.fragments.epi_uniforms;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabEmployeeUniformsMainFragment extends Fragment {
    protected final static String TAG = "TabEmployeeUniformsMainFragment";
    private View view;
    static DatabaseHelper databaseHelper;
    Context context;

    public TabEmployeeUniformsMainFragment() {
        //empty
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_employee_uniform, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_employee_uniform");
        // Assigning inside the call sets context to the activity while fetching the shared helper.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        try {
            // A layout lacking this frame skips the transaction entirely.
            if (view.findViewById(R.id.frame_layout_employee_uniform) != null
                    && getChildFragmentManager().findFragmentByTag("TabEmployeeUniformsListFragment") == null) {
                // Skipped when the child manager already holds the list; the child manager nests
                // the list, and the back-stack entry uses the tag name.
                getChildFragmentManager().beginTransaction().add(R.id.frame_layout_employee_uniform
                        , new TabEmployeeUniformsListFragment(), "TabEmployeeUniformsListFragment")
                        .addToBackStack("TabEmployeeUniformsListFragment").commit();
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }
}
