/*
 * Hosts the quotation material list: it inflates a layout that holds the material frame and adds
 * one TabQuotationMaterial into that frame through its child fragment manager. The list's register
 * button later adds its form into the same frame.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

public class TabQuotationMaterialMainFragment extends Fragment {
    protected final static String TAG = "TabQuotationMaterialMainFragment";
    Context context;
    static DatabaseHelper databaseHelper;
    private static boolean isOnline;
    private View view;

    /**
     * Writes a static field, so the value is shared by every instance.
     */
    public void isOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tab_list_quotation_material, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            View fragListContainerMaintenanceRequest = view.findViewById(R.id.fragment_frame_layout_quotation_material);
            // The list is added only when the layout provides the frame and no list is already hosted.
            if (fragListContainerMaintenanceRequest != null
                    && getChildFragmentManager().findFragmentByTag("TabQuotationMaterial") == null) {

                // The tag matches the lookup above, so a view rebuilt while the child list still
                // exists does not add a second list; the back stack entry lets Back remove it.
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_frame_layout_quotation_material, new TabQuotationMaterial(), "TabQuotationMaterial")
                        .addToBackStack("TabQuotationMaterial")
                        .commit();
            }
        } catch (Exception e) {
            // Any exception is reported through Utils.errorShows(), and the inflated view is still
            // returned.
            Utils.errorShows(e);
        }

        return view;
    }

}
