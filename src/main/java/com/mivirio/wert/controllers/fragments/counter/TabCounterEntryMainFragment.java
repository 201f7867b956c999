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
public class TabCounterEntryMainFragment extends Fragment {
    /**
     * Container screen that hosts TabCounterEntryFragment inside its own frame through the child
     * fragment manager.
     */
    public static final String TAG = "TabCounterEntryMainFragment";
    Context context;
    private static View view;
    static DatabaseHelper databaseHelper;


       @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tab_counter_entry, container, false);
        Piwik.configMatomo(TAG, getActivity(), this.getActivity().getApplication(), "/fragment_tab_counter_entry");

       context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        PermissionUserGroupDevice permissionCounterEntry = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.COUNTER_ENTRY);
        // Without the counter-entry permission record the home screen is requested and this
        // method returns without building the child list.
        if (permissionCounterEntry == null) {
            ((MainActivity) getActivity()).showFragment(HomeFragment.newInstance(), "HomeFragment");
            return null;
        }

        try {

            // The child list is added only if the inflated layout has the frame and the frame
            // holds no child yet. The back-stack name lets it be popped by that name.
            if (view.findViewById(R.id.fragment_frame_layout_counter_entry) != null
                    && getChildFragmentManager().findFragmentById(R.id.fragment_frame_layout_counter_entry) == null) {
                TabCounterEntryFragment fragmentComposite = new TabCounterEntryFragment();

                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_frame_layout_counter_entry, fragmentComposite).addToBackStack("TabCounterEntryFragment").commit();
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

       return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

}
