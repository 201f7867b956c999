/*
 * Hosts a MapFragment as a child in a frame of its own layout, handing it a maintenance order, an
 * employee geolocation, an asset geolocation and a traceable-type string kept in static fields.
 * Callers set these before the view is created; the two geolocation setters are static, while the
 * other two are instance methods that still write static fields. The child is added only on a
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
import com.mivirio.wert.models.AssetGeolocation;
import com.mivirio.wert.models.EmployeeGeolocation;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

public class MapMainFragment extends Fragment {
    protected static final String TAG = "MapMainFragment";

//------------------------------------------------------------------------------
    Context context;
    Integer areaId;
    static DatabaseHelper databaseHelper;
    private View view;
    /**
     * All four values are static, so every instance shares them and the last value set wins.
     */
    private static MaintOrder _maintOrder;
    private static AssetGeolocation _assetGeolocation;
    private static EmployeeGeolocation _employeeGeolocation;
    private static String _typeMaintOrderTraceable;

    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }

    public static void setEmployeeGeolocation(EmployeeGeolocation employeeGeolocation) {
        _employeeGeolocation = employeeGeolocation;
    }

    public static void setAssetGeolocation(AssetGeolocation assetGeolocation) {
        _assetGeolocation = assetGeolocation;
    }

    public void setTypeMaintOrderTraceable(String typeMaintOrderTraceable) {
        this._typeMaintOrderTraceable = typeMaintOrderTraceable;
    }

    public MapMainFragment() {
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

        view = inflater.inflate(R.layout.fragment_map_main, container, false);
        // The menu flag is not kept across a restore, so it is set on every view creation.
        setHasOptionsMenu(true);
        // Skipped on restore because the child fragment manager recreates the earlier MapFragment
        // itself; adding again would put a second map in the frame. context and databaseHelper are
        // only assigned on this path.
        if (savedInstanceState == null) {
            MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
            context = getActivity();
            databaseHelper = DatabaseHelper.getHelper(context);
            try {
                // A layout without this frame gets no map, and the view is returned as inflated.
                if (view.findViewById(R.id.fragment_frame_layout_map_main) != null) {
                    FragmentTransaction fragmentTransaction = getChildFragmentManager() .beginTransaction();
                    MapFragment mapFragment = new MapFragment();
                    // The statics are read at this moment, so setters called after this view is
                    // created do not reach the map already handed these values.
                    mapFragment.setMaintOrder(_maintOrder);
                    mapFragment.setEmployeeGeolocation(_employeeGeolocation);
                    mapFragment.setAssetGeolocation(_assetGeolocation);
                    mapFragment.setTypeMaintOrderTraceable(_typeMaintOrderTraceable);

                    // commit only schedules the add, so the map attaches after this method has
                    // returned.
                    fragmentTransaction.add(R.id.fragment_frame_layout_map_main, mapFragment).addToBackStack("MapFragment").commit();
                }
            }catch (Exception e) {
                // Exceptions from creating or adding the map go to Utils.errorShows instead of
                // propagating, and the inflated view is still returned.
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
        // Removes all items already in the menu, such as ones the activity added before this
        // callback, before the superclass runs, so none of them show while this fragment is
        // active.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

}
