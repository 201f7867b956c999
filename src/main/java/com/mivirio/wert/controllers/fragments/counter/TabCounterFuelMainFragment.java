package com.mivirio.wert.controllers.fragments.counter;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.fragments.HomeFragment;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

/**
 * @class classe reponsavel a tela de Tab Counter
 */
public class TabCounterFuelMainFragment extends Fragment {
    /**
     * Container screen that hosts TabCounterFuelFragment inside its own frame through the child
     * fragment manager.
     */
    public static final String TAG = "TabCounterFuelMainFragment";
    Context context;
    private View view;
    static DatabaseHelper databaseHelper;


       @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tab_counter_fuel, container, false);
        Piwik.configMatomo(TAG, getActivity(), this.getActivity().getApplication(), "/fragment_tab_counter_fuel");

       context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        PermissionUserGroupDevice permissionConterFuel = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.COUNTER_FUEL);
        // Without the counter-fuel permission record the home screen is requested and the
        // counter list is not added.
        if (permissionConterFuel == null) {
            ((MainActivity) getActivity()).showFragment(HomeFragment.newInstance(), "HomeFragment");
            return view;
        }

        try {

            // The child list is added only if the layout has the frame and it holds no child yet.
            // Its back-stack entry is named by the child's TAG.
            if (view.findViewById(R.id.fragment_frame_layout_counter_fuel) != null
                    && getChildFragmentManager().findFragmentById(R.id.fragment_frame_layout_counter_fuel) == null) {
                TabCounterFuelFragment fragmentComposite = new TabCounterFuelFragment();
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_frame_layout_counter_fuel, fragmentComposite).addToBackStack(TabCounterFuelFragment.TAG).commit();
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

       return view;
    }

}
