/*
 * Inflates the timeline screen. When its frame exists and no child with this class's name as tag
 * is held yet, it adds one TabDatasheetTimelineFragment built with the id given to setAssetId.
 * Failures while adding are passed to Utils.errorShows, and the inflated view is returned in every
 * case.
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
import com.mivirio.wert.controllers.fragments.data_sheet.TabDatasheetTimelineFragment;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabDataSheetTimelineMainFragment extends Fragment {

    protected static final String TAG = "TabDataSheetTimelineMainFragment";
    Context context;
    private static View view;
    static DatabaseHelper databaseHelper;
    /**
     * Static and shared by all instances; it holds 0 until setAssetId is first called, so a child
     * built before then gets 0.
     */
    private static int _assetId;

    public void setAssetId(int pAssetId) {
        _assetId = pAssetId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle

            savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_datasheet_timeline_main,
                container, false);

        Piwik.configMatomo("TabDataSheetTimelineMainFragment", getActivity(), getActivity().getApplication(),
                "/fragment_tab_datasheet_timeline");

        this.context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(this.context);

        try {
            // The lookup uses the same tag that the add below gives the child. A child restored
            // after a configuration change therefore stops a second copy from being stacked in the
            // frame.
            if (view.findViewById(R.id.frame_layout_datasheet_timeline) != null
                    && getChildFragmentManager().findFragmentByTag("TabDataSheetTimelineMainFragment") == null) {

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                TabDatasheetTimelineFragment fragment = new TabDatasheetTimelineFragment();
                // The id is read once when the child is built, so a later setAssetId call only reaches
                // the next child built.
                fragment.setAssetId(_assetId);
                // The transaction is also pushed on the child back stack under that tag; commit()
                // runs it later, after this method returns.
                fragmentTransaction.add(R.id.frame_layout_datasheet_timeline,
                        fragment, "TabDataSheetTimelineMainFragment")
                        .addToBackStack("TabDataSheetTimelineMainFragment").commit();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }
}
