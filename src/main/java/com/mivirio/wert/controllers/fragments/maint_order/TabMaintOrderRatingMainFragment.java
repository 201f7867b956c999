/*
 * Holds the ratings tab of a maintenance order: it inflates the tab layout and puts the ratings
 * list into the tab's frame through the child fragment manager, passing on the order it was given.
 * setMaintOrder must be called before the view is created, because the order is read from a static
 * field when the child is built.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabMaintOrderRatingMainFragment extends Fragment {

    protected static final String TAG = "TabMaintOrderRatingMainFragment";

    /**
     * Static, so it holds the last order set on any instance of this tab.
     */
    private static MaintOrder _maintOrder;

    Context context;
    DatabaseHelper databaseHelper;
    private View view;

    public void setMaintOrder(MaintOrder maintOrderReceived) {
        _maintOrder = maintOrderReceived;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tab_maint_order_rating, container, false);

        Piwik.configMatomo(
                TAG,
                getActivity(),
                getActivity().getApplication(),
                "/fragment_tab_maint_order_rating"
        );

        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(
                context
        );

        // Any exception while adding the child is shown through Utils.errorShows, and the inflated
        // view is still returned.
        try {

            // The child is added only when the inflated layout contains the container and the
            // child manager does not already hold the list.
            if (view.findViewById(R.id.fragment_frame_layout_maint_order_rating) != null
                    && getChildFragmentManager().findFragmentByTag(TabMaintOrderRatingFragment.TAG) == null) {

                FragmentManager fragmentManager;
                FragmentTransaction fragmentTransaction;
                Fragment currentFragment;

                fragmentManager = getChildFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();

                // The child keeps the order in its own static field, which its list query and
                // new-record screen read.
                currentFragment = new TabMaintOrderRatingFragment();
                ((TabMaintOrderRatingFragment) currentFragment).setMaintOrder(_maintOrder);

                // The child list is added under its TAG, which the lookup above uses, and the
                // transaction goes on the child back stack under that same tag.
                fragmentTransaction.add(R.id.fragment_frame_layout_maint_order_rating, currentFragment, TabMaintOrderRatingFragment.TAG)
                        .addToBackStack(TabMaintOrderRatingFragment.TAG).commit();
            }

        } catch (Exception err) {
            Utils.errorShows(err);
        }

        return view;
    }
}
