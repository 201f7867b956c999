/*
 * Shows the counter-entry layout, reports the screen view through Piwik, and nests a
 * TabCounterEntryFragment in that layout's frame through the child fragment manager. It does this
 * only if the frame exists and holds no child fragment yet. Any exception during the nesting goes
 * to Utils.errorShows, and the inflated view is still returned.
 */
package com.mivirio.wert.controllers.fragments.vehicle;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.fragments.counter.TabCounterEntryFragment;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabVehicleMainFragment extends Fragment {
    protected static final String TAG = "TabVehicleMainFragment";

    private View view;
    Context context;
    /**
     * Static, so all instances share it; each onCreateView replaces it with the helper for the
     * current activity.
     */
    static DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_counter_entry, container, false);
        Piwik.configMatomo(TAG,  getActivity(),getActivity().getApplication(), "/fragment_tab_counter_entry");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // The second check stops a recreated view from adding another copy when the child
            // fragment manager has already restored one into that frame.
            if (view.findViewById(R.id.fragment_frame_layout_counter_entry) != null
                    && getChildFragmentManager().findFragmentById(R.id.fragment_frame_layout_counter_entry) == null) {
                //if you supply a layout containing the above id, fragment will be inflated in that layout.
                TabCounterEntryFragment tabCounterEntryFragment = new TabCounterEntryFragment();
                getChildFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_counter_entry, tabCounterEntryFragment).addToBackStack("TabCounterEntryFragment").commit();

            }
        }catch (Exception ex){
            Utils.errorShows(ex);
        }

        return view;
    }

}
