/*
 * Hosts the annotations tab: it records Matomo analytics and inflates its layout. On first
 * creation it places a TabOeeAnnotationMainFragment into its frame through the child fragment
 * manager, passing on the registry and home flag. setOeeRd and isHome must be called before the
 * view is created, because their values are copied into the child at that moment.
 */
package com.mivirio.wert.controllers.fragments.oee;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivirio.wert.R;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabOeeAnnotationFragment extends android.app.Fragment {

    protected static final String TAG = "TabOeeAnnotationFragment";

    // Global variable
    private Context context;
    /**
     * The view belongs to this instance; databaseHelper is static, so all instances share it and
     * every onCreateView overwrites it.
     */
    private android.view.View view;
    private static DatabaseHelper databaseHelper;
    private boolean isHome;
    private OeeDailyRegistry _oeeRd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void isHome(boolean _isHome) {
        this.isHome = _isHome;
    }

    public void setOeeRd(OeeDailyRegistry _oeeRd) {
        this._oeeRd = _oeeRd;
    }

    @Override
    public android.view.View onCreateView(@NonNull android.view.LayoutInflater inflater, @NonNull android.view.ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_oee_anotations, container, false);

        //Configure module for Matomo analytics
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_oee_anotations");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // The tag check keeps a recreated view from adding a second child while the child
            // manager still holds the first.
            if (view.findViewById(R.id.frame_layout_oee_anotations) != null
                    && getChildFragmentManager().findFragmentByTag("TabOeeAnnotationMainFragment") == null) {
                android.app.FragmentManager fmg = getChildFragmentManager();
                FragmentTransaction ft = fmg.beginTransaction();
                TabOeeAnnotationMainFragment fromFrag = new TabOeeAnnotationMainFragment();
                fromFrag.setOeeRd(_oeeRd);
                fromFrag.isHome(isHome);
                ft.add(R.id.frame_layout_oee_anotations, fromFrag, "TabOeeAnnotationMainFragment");
                // The child is put on the child back stack under the same tag used in the check
                // above.
                ft.addToBackStack("TabOeeAnnotationMainFragment").commit();
            }
        } catch (Exception e) {
            // Errors during the transaction are reported through errorShows and do not propagate,
            // so the empty view is still returned.
            Utils.errorShows(e);
        }

        return view;
    }
}
