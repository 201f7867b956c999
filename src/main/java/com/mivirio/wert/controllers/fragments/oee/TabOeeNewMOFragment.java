/*
 * Hosts NewMaintOrderFragment as a nested child in this tab's frame and hands it the OEE daily
 * registry given through setOeeRd. Call setOeeRd before onCreateView, because the registry is read
 * there when the child is created or restored; if it was never set, the child receives null.
 */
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
import com.mivirio.wert.controllers.fragments.maint_order.NewMaintOrderFragment;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabOeeNewMOFragment extends Fragment {
    protected static final String TAG = "TabOeeNewMOFragment";
    private View view;
    private static DatabaseHelper databaseHelper;
    private Context context;
    /**
     * Passed to the child only in onCreateView, so a later change does not reach a child that
     * already exists.
     */
    private OeeDailyRegistry _oeeRd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOeeRd(OeeDailyRegistry _oeeRd) {
        this._oeeRd = _oeeRd;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_tab_oee_new_mo, container, false);
        Piwik.configMatomo(TAG, this.getActivity(), this.getActivity().getApplication(), "/fragment_tab_oee_new_mo");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // If the layout lacks the frame, nothing is added and an empty view is returned. A child
            // restored by the child fragment manager was made without the registry, so it gets it.
            NewMaintOrderFragment restored = (NewMaintOrderFragment) getChildFragmentManager().findFragmentByTag("NewMaintOrderFragment");
            if (restored != null) {
                restored.setOeeRd(_oeeRd);
            } else if (view.findViewById(R.id.frame_layout_oee_new_mo) != null) {
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                com.mivirio.wert.controllers.fragments.maint_order.NewMaintOrderFragment newOrderServiceFragment = new NewMaintOrderFragment();
                newOrderServiceFragment.setOeeRd(_oeeRd);
                // The child is added only when no child with this tag is already present.
                fragmentTransaction.add(R.id.frame_layout_oee_new_mo, newOrderServiceFragment, "NewMaintOrderFragment").addToBackStack("NewMaintOrderFragment").commit();
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
        return view;
    }


}
