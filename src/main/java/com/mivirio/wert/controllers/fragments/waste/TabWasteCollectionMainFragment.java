/*
 * Hosts the waste collection tab: it inflates a layout holding a frame and, when the child manager
 * does not already hold it, places a TabNewWasteCollectionFragment there through the child
 * fragment manager. Matomo tracking is configured with this screen's path. An exception during the
 * child transaction goes to Utils.errorShows, and the view is still returned.
 */
package com.mivirio.wert.controllers.fragments.waste;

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

public class TabWasteCollectionMainFragment extends Fragment {

    protected static final String TAG = "TabWasteCollectionMainFragment";
    private View view;
    /**
     * Static, so every instance shares the helper obtained in the latest onCreateView.
     */
    static DatabaseHelper databaseHelper;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_waste_collection, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_waste_collection");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // The child is added only when the inflated layout has the frame and the child
            // manager does not already hold it.
            if (view.findViewById(R.id.fragment_frame_layout_waste_collecion) != null
                    && getChildFragmentManager().findFragmentByTag("TabNewWasteCollectionFragment") == null) {
                Fragment firstFragment = new TabNewWasteCollectionFragment();
                // The tag given here must match the one looked up above, or a recreated view would
                // add a second copy.
                getChildFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_waste_collecion, firstFragment, "TabNewWasteCollectionFragment").addToBackStack("TabNewWasteCollectionFragment").commit();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }


}
