/*
 * Inflates the register screen. The first time its frame has no child tagged with this class name,
 * it adds one TabDatasheetRegisterFragment holding the asset given to setAsset. The add goes on
 * the child fragment manager's back stack under the same tag, and any exception while building it
 * is passed to Utils.errorShows.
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
import com.mivirio.wert.controllers.fragments.data_sheet.TabDatasheetRegisterFragment;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabDatasheetRegisterMainFragment extends Fragment {

    public static final String TAG = "TabDatasheetRegisterMainFragment";

    Context context;
    private static View view;
    static DatabaseHelper databaseHelper;
    /**
     * Static, so every instance shares the last asset set. It is copied into the child only when
     * onCreateView builds one, and stays null if setAsset was never called.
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
        view = inflater.inflate(R.layout.fragment_tab_datasheet_register_main,
                container, false);

        Piwik.configMatomo("TabDatasheetRegisterMainFragment", getActivity(), getActivity().getApplication(),
                "/fragment_tab_datasheet_register");

        this.context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(this.context);

        try {
            // Checking for the tag prevents a second child when the view is created again, for
            // example after the framework restores the child fragment manager.
            if (view.findViewById(R.id.frame_layout_datasheet_register) != null
                    && getChildFragmentManager().findFragmentByTag("TabDatasheetRegisterMainFragment") == null) {

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                TabDatasheetRegisterFragment fragment = new TabDatasheetRegisterFragment();
                fragment.setAsset(_asset);
                fragmentTransaction.add(R.id.frame_layout_datasheet_register,
                        fragment, "TabDatasheetRegisterMainFragment")
                        .addToBackStack("TabDatasheetRegisterMainFragment").commit();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // The view is returned even when adding the child failed, so the screen still gets its
        // inflated layout.
        return view;
    }
}
