/*
 * Container for the quotations tab. On view creation it inflates a layout holding a frame and, on
 * a fresh start, adds a TabQuotationFragment to it through the child fragment manager, passing
 * along the request stored by setMaintReq. The request is static, so setMaintReq must be called
 * before the view is created.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

public class TabQuotationMainFragment extends Fragment {
    protected static final String TAG = "TabMaintReqQuotationMainFragment";
    static DatabaseHelper databaseHelper;

    /**
     * Static, so every instance shares it and it outlives recreation of this fragment object.
     */
    private static MaintReq maintReq;

    View view;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setMaintReq(MaintReq maintReq) {
        TabQuotationMainFragment.maintReq = maintReq;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_list_quotation, container, false);
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());

        try {
            if (view.findViewById(R.id.fragment_frame_layout_quotation) != null) {
                // After a state restore the child fragment manager brings the child back on its
                // own, so adding it only when there is no saved state avoids a second list.
                if (savedInstanceState == null) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                    Fragment fragment = new TabQuotationFragment();
                    ((TabQuotationFragment) fragment).setMaintReq(maintReq);
                    transaction.add(R.id.fragment_frame_layout_quotation, fragment, TabQuotationFragment.TAG)
                            .addToBackStack(TabQuotationFragment.TAG)
                            .commit();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }
}
