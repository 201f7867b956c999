/*
 * Inflates the preventive maintenance plan page of the pager and adds one
 * TabMaintPlansPreventiveFragment to its frame. It first sets the child's force-online flag to
 * true, then gives it the asset from setAsset. The child is tagged and stacked under this class's
 * name, and any exception during the add is passed to Utils.errorShows.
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

public class TabMainPlansPreventiveMainFragment extends Fragment {

    protected static final String TAG = "TabMainPlansPreventiveMainFragment";

    Context context;
    private static View view;
    static DatabaseHelper databaseHelper;
    /**
     * Static, so the pager adapter's setAsset call on one instance updates it for every instance.
     * It is read only when the child is built.
     */
    private static Asset _asset;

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
        view = inflater.inflate(R.layout.fragment_tab_maint_plans_preventive_main,
                container, false);

        Piwik.configMatomo("TabMainPlansPreventiveMainFragment", getActivity(), getActivity().getApplication(),
                "/fragment_tab_maint_plans_preventive_main");

        this.context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(this.context);

        try {
            // The child is added only when the inflated layout contains this frame and no child is
            // already present.
            if (view.findViewById(R.id.frame_layout_maint_plans_preventive_main) != null
                    && getChildFragmentManager().findFragmentByTag("TabMainPlansPreventiveMainFragment") == null) {

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                TabMaintPlansPreventiveFragment fragment = new TabMaintPlansPreventiveFragment();
                // Both setters run before the add is committed, so the child has its flag and
                // asset before its own lifecycle starts.
                fragment.setForceOnline(true);
                fragment.setAsset(_asset);
                // The same string serves as tag and back stack name. The commit runs
                // asynchronously, so the child appears in the frame after onCreateView returns.
                fragmentTransaction.add(R.id.frame_layout_maint_plans_preventive_main,
                        fragment, "TabMainPlansPreventiveMainFragment")
                        .addToBackStack("TabMainPlansPreventiveMainFragment").commit();

            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }
}
