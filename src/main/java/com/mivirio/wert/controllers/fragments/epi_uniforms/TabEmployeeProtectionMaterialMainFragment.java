/*
 * Acts as the container for the protection-material tab. It inflates its layout, reports the
 * screen to Piwik, and stores the activity as context while fetching the database helper into a
 * static field. It then nests the list fragment in its frame through the child fragment manager.
 * The tag lookup stops a recreated view from adding a second list, and any exception from the
 * transaction goes to Utils.errorShows while the view is still returned.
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

public class TabEmployeeProtectionMaterialMainFragment extends Fragment {

    protected final static String TAG = "TabEmployeeProtectionMaterialMainFragment";
    private View view;
    static DatabaseHelper databaseHelper;
    Context context;

    public TabEmployeeProtectionMaterialMainFragment() {
        //empty
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_employee_protection_material, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_employee_protection_material");
        // The assignment inside the argument both stores the activity in context and passes it to
        // getHelper.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        try {
            // If the inflated layout has no such frame, no list is added.
            if (view.findViewById(R.id.frame_layout_employee_protection_material) != null
                    && getChildFragmentManager().findFragmentByTag("TabEmployeeProtectionMaterialListFragment") == null) {
                // Runs only when no list is present yet; the list is nested through the child manager, with
                // its back-stack entry named like its tag.
                getChildFragmentManager().beginTransaction().add(R.id.frame_layout_employee_protection_material
                        , new TabEmployeeProtectionMaterialListFragment(), "TabEmployeeProtectionMaterialListFragment")
                        .addToBackStack("TabEmployeeProtectionMaterialListFragment").commit();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return view;
    }

}
