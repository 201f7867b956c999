/*
 * Wraps the maintenance plans tab pager. It inflates a frame, then adds one
 * TabDatasheetGeneralMaintPlansFragment to it through the child fragment manager, passing on the
 * asset given to setAsset. Errors thrown while adding the child are reported through
 * Utils.errorShows, and the view is returned either way.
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
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabDatasheetMaintPlansFragment extends Fragment {

    protected static final String TAG = "TabDatasheetMaintPlansFragment";
    Context context;
    private static View view;
    static DatabaseHelper databaseHelper;
    /**
     * Static and shared across instances, so setAsset must be called before onCreateView builds
     * the child.
     */
    private static Component _asset;

    public void setAsset(Component pAsset) {
        _asset = pAsset;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle

            savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_datasheet_maint_plans,
                container, false);

        Piwik.configMatomo("TabDatasheetMaintPlansFragment", getActivity(), getActivity().getApplication(),
                "/fragment_tab_datasheet_maint_plans");

        this.context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(this.context);

        try {
            // The child is added only when the layout has the frame and no child with the tag is
            // present yet; the same tag names both the fragment and its back stack entry.
            if (view.findViewById(R.id.frame_layout_datasheet_maint_plans) != null
                    && getChildFragmentManager().findFragmentByTag("TabDatasheetMaintPlansFragment") == null) {

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                TabDatasheetGeneralMaintPlansFragment fragment = new TabDatasheetGeneralMaintPlansFragment();
                // That setter stores into the pager fragment's own static field, which its adapter
                // reads whenever it builds a tab page, so every open pager fragment sees this
                // asset.
                fragment.setAsset(_asset);
                // commit() is asynchronous: the pager fragment is attached, and its tabs are set
                // up, only after this method returns.
                fragmentTransaction.add(R.id.frame_layout_datasheet_maint_plans,
                        fragment, "TabDatasheetMaintPlansFragment")
                        .addToBackStack("TabDatasheetMaintPlansFragment").commit();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }
}
