/*
 * Inflates the technical characteristics screen. The first time its view is created, it places one
 * TabDataSheetTechnicalCharacteristicsFragment in the layout's frame through the child fragment
 * manager and gives it the asset passed to setAsset. _asset and view are static, so all instances
 * share them. setAsset therefore has to run before onCreateView for the child to receive the
 * asset.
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
import com.mivirio.wert.controllers.fragments.data_sheet.TabDataSheetTechnicalCharacteristicsFragment;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabDataSheetTechnicalCharacteristicsMainFragment extends Fragment {

    protected static final String TAG = "TabDataSheetTechnicalCharacteristicsMainFragment";
    Context context;
    private static View view;
    static DatabaseHelper databaseHelper;
    /**
     * Static, so a setAsset call on any instance replaces the asset for all of them; it is read
     * only when a child is built, and stays null until setAsset is first called.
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
        view = inflater.inflate(R.layout.fragment_tab_datasheet_technical_characteristics_main,
                container, false);

        Piwik.configMatomo("TabDataSheetTechnicalCharacteristicsMainFragment", getActivity(), getActivity().getApplication(),
                "/fragment_tab_datasheet_technical_characteristics_main");

        this.context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(this.context);

        try {
            // The other wrappers look up their child by tag, but this check asks whether any
            // fragment already sits in the frame. A child restored by the framework therefore
            // blocks a second add, whatever its tag.
            if (view.findViewById(R.id.frame_layout_datasheet_technical_characteristics) != null
                    && getChildFragmentManager().findFragmentById(R.id.frame_layout_datasheet_technical_characteristics) == null) {

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                TabDataSheetTechnicalCharacteristicsFragment fragment = new TabDataSheetTechnicalCharacteristicsFragment();
                fragment.setAsset(_asset);
                // The child is tagged and recorded on the child back stack under this class name.
                // commit() only schedules the transaction, so the child is attached after
                // onCreateView returns.
                fragmentTransaction.add(R.id.frame_layout_datasheet_technical_characteristics,
                        fragment, "TabDataSheetTechnicalCharacteristicsMainFragment")
                        .addToBackStack("TabDataSheetTechnicalCharacteristicsMainFragment").commit();
            }
        } catch (Exception e) {
            // The view is still returned below when the add throws, so the screen gets its
            // inflated layout either way.
            Utils.errorShows(e);
        }

        return view;
    }
}
