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

/**
 * Hosts TabOeeMaintOrderMainFragment in this tab's container and passes on the online flag and the
 * registry.
 */
public class TabOeeListMaintOrderFragment extends Fragment {

    protected final static String TAG = "TabOeeListMaintOrderFragment";
    private View view;
    private static DatabaseHelper databaseHelper;
    private Context context;
    private boolean isOnline = false;
    private OeeDailyRegistry oeeRd = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both setters must run before onCreateView, since the values are copied into the child only
     * at that point.
     */
    public void isOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setOeeRd(OeeDailyRegistry oeeRd) {
        this.oeeRd = oeeRd;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_oee_list_maint_order, container, false);

        Piwik.configMatomo(TAG, getActivity(), this.getActivity().getApplication(), "/fragment_tab_oee_list_maint_order");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try{

            // Without the container in the layout, no child fragment is created. A child restored
            // by the child fragment manager was made without the setters, so it gets them here.
            TabOeeMaintOrderMainFragment restored = (TabOeeMaintOrderMainFragment) getChildFragmentManager().findFragmentByTag(TabOeeMaintOrderMainFragment.class.getSimpleName());
            if (restored != null) {
                restored.isOnline(isOnline);
                restored.setOeeRd(this.oeeRd);
            } else if (view.findViewById(R.id.frame_layout_oee_list_maint_order) != null) {
                FragmentManager man = getChildFragmentManager();
                FragmentTransaction trans = man.beginTransaction();
                TabOeeMaintOrderMainFragment tabOeeMaintOrderMainFragment = new TabOeeMaintOrderMainFragment();

                tabOeeMaintOrderMainFragment.isOnline(isOnline);
                // A non-null registry here makes the child open its detail screens in this same
                // container rather than in fragment_layout.
                tabOeeMaintOrderMainFragment.setOeeRd(this.oeeRd);
                // add, not replace; this runs only while no child exists yet, so a recreated view
                // keeps the restored one; popping the back stack removes the latest one.
                trans.add(R.id.frame_layout_oee_list_maint_order, tabOeeMaintOrderMainFragment, TabOeeMaintOrderMainFragment.class.getSimpleName()).addToBackStack(TabOeeMaintOrderMainFragment.class.getSimpleName()).commit();
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }

        return view;
    }

}
