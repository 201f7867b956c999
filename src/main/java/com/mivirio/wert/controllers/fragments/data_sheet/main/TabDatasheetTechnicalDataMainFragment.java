/*
 * Inflates the technical data screen and adds one TabDatasheetTechDataFragment to its frame
 * through the child fragment manager, passing along the asset set by setAsset. The child is tagged
 * and placed on the back stack under this class's name. Exceptions raised while adding it go to
 * Utils.errorShows.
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
import com.mivirio.wert.controllers.fragments.data_sheet.TabDatasheetTechDataFragment;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabDatasheetTechnicalDataMainFragment extends Fragment {

    protected static final String TAG = "TabDatasheetTechnicalDataMainFragment";
    Context context;
    /**
     * Static too, so each onCreateView overwrites it with the newest inflated layout.
     */
    private static View view;
    static DatabaseHelper databaseHelper;
    /**
     * Static: shared by all instances, read when the child is built, and null until setAsset is
     * first called.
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
        view = inflater.inflate(R.layout.fragment_tab_datasheet_technical_data_main,
                container, false);

        Piwik.configMatomo("TabDatasheetTechnicalDataMainFragment", getActivity(), getActivity().getApplication(),
                "/fragment_tab_datasheet_technical_data_main");

        this.context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(this.context);

        try {
            // The child is added only when the inflated layout has this frame and no child with
            // this tag is already restored there.
            if (view.findViewById(R.id.frame_layout_datasheet_technical_data) != null
                    && getChildFragmentManager().findFragmentByTag("TabDatasheetTechnicalDataMainFragment") == null) {

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // A new child is built on each add and receives the asset through its setter, so
                // it holds whatever _asset is at this moment.
                TabDatasheetTechDataFragment fragment = new TabDatasheetTechDataFragment();
                fragment.setAsset(_asset);
                // commit() schedules the add, so the child appears in the frame only after this
                // method returns.
                fragmentTransaction.add(R.id.frame_layout_datasheet_technical_data,
                        fragment, "TabDatasheetTechnicalDataMainFragment")
                        .addToBackStack("TabDatasheetTechnicalDataMainFragment").commit();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }
}
