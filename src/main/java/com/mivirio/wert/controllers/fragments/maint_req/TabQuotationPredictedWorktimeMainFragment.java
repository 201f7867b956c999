/*
 * Hosts the predicted worktime list. It inflates a layout with a frame and, through its child
 * fragment manager, adds one TabQuotationPredictedWorktime tagged "TabQuotationPredictedWorktime"
 * into that frame. The tag lookup stops a second list being added when the view is built again
 * while the child is still held.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

/**
 * Contém a lista de mão de obra prevista de uma cotação
 */

public class TabQuotationPredictedWorktimeMainFragment extends Fragment {

    protected static final String TAG = "TabQuotationPredictedWorktimeMainFragment";
    static DatabaseHelper databaseHelper;
    /**
     * Static, so a value passed to isOnline is shared by every instance.
     */
    private static boolean isOnline;
    private View view;
    Context context;

    public TabQuotationPredictedWorktimeMainFragment() {
    }

    public void isOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defined Android View
        view = inflater.inflate(R.layout.fragment_tab_list_quotation_predicted_worktime, container, false);

        // Reference to DB
        context = getActivity();
        // Static field, so the last created instance's helper is the one all instances see.
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // The child list is added only when the inflated layout contains the target frame
            // and the child fragment manager does not already hold the list.
            if (view.findViewById(R.id.fragment_frame_layout_quotation_predicted_worktime) != null
                    && getChildFragmentManager().findFragmentByTag("TabQuotationPredictedWorktime") == null) {
                TabQuotationPredictedWorktime tabQuotationPredictedWorktime = new TabQuotationPredictedWorktime();
                FragmentManager fragmentManager = getChildFragmentManager();
                // The tag used here is the one the check above looks up; the back stack entry lets
                // a back press pop the list.
                fragmentManager.beginTransaction().add(R.id.fragment_frame_layout_quotation_predicted_worktime, tabQuotationPredictedWorktime, "TabQuotationPredictedWorktime").addToBackStack("TabQuotationPredictedWorktime").commit();
            }

        } catch (Exception npe) {
            // Errors in the transaction are shown through Utils.errorShows and the inflated view
            // is still returned.
            Utils.errorShows(npe);
        }

        return view;
    }

}
