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

/**
 * Container that places a TabQuotationEstResourcesUsage child into its frame layout when its
 * view is created and no such child is present yet.
 */
public class TabQuotationEstResourcesUsagesMainFragment extends Fragment {
    protected static final String TAG = "TabQuotationEstResourcesUsageMainFragment";

    private static boolean isOnline = false;
    static DatabaseHelper databaseHelper;

    private View view;

    Context context;

    /**
     * Writes a static field, so the value is shared by every instance of this class.
     */
    public void isOnline(boolean isOnline) {
        TabQuotationEstResourcesUsagesMainFragment.isOnline = isOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tab_list_quotation_est_resources_usage, container, false);
        // The context is assigned inside the call and kept for later use by this fragment.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());

        try {
            // The child is added only when the inflated layout has the target frame and no child is present yet.
            if (view.findViewById(R.id.fragment_frame_layout_quotation_est_resources_usage) != null
                    && getChildFragmentManager().findFragmentByTag("TabQuotationEstResourcesUsage") == null) {
                Fragment fragment = new TabQuotationEstResourcesUsage();
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_frame_layout_quotation_est_resources_usage, fragment, "TabQuotationEstResourcesUsage")
                        .addToBackStack("TabQuotationEstResourcesUsage")
                        .commit();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }
}
