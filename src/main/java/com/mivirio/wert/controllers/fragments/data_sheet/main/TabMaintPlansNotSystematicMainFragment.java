/*
 * Inflates the not-systematic maintenance plan page and adds one
 * TabMaintPlansNotSystematicFragment to its frame. Before the add, the child's force-online flag
 * is set to true and it gets the asset from setAsset. The child is tagged and stacked under this
 * class's name, and exceptions during the add are passed to Utils.errorShows.
 */
package com.mivirio.wert.controllers.fragments.data_sheet.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabMaintPlansNotSystematicMainFragment extends Fragment {

    protected static final String TAG= "TabMaintPlansNotSystematicMainFragment";

    Context context;
    /**
     * Unlike the static view fields of the other wrappers, this one belongs to each instance, so
     * each keeps its own inflated layout.
     */
    private View view;
    static DatabaseHelper databaseHelper;
    /**
     * Static: one asset shared by all instances, replaced by each setAsset call and read only when
     * a child is built.
     */
    private  static Asset _asset;

    public void setAsset(Asset pAsset) {
        _asset = pAsset;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle

            savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_maint_plans_not_systematic,
                container, false);

        Piwik.configMatomo("TabMaintPlansNotSystematicMainFragment",getActivity(),getActivity().getApplication(),
                "/fragment_tab_maint_plans_not_systematic");

        this.context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(this.context);

        try {
            // The child is added only when the inflated layout contains this frame and it is not already present.
            if (view.findViewById(R.id.frame_layout_maint_plans_not_systematic) != null
                    && getChildFragmentManager().findFragmentByTag("TabMaintPlansNotSystematicMainFragment") == null) {

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                TabMaintPlansNotSystematicFragment fragment = new TabMaintPlansNotSystematicFragment();
                // Both setters run before the commit, so the child has its flag and asset before
                // its lifecycle starts.
                fragment.setForceOnline(true);
                fragment.setAsset(_asset);
                // The same string serves as tag and back stack name; commit() runs the add after
                // this method returns.
                fragmentTransaction.add(R.id.frame_layout_maint_plans_not_systematic,
                        fragment, "TabMaintPlansNotSystematicMainFragment")
                        .addToBackStack("TabMaintPlansNotSystematicMainFragment").commit();

            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }
}
