/*
 * Shows a single TabGeneralReqOnline child inside this fragment's frame and hands it the online
 * flag. The flag is held in a static field, so a value set through isOnline on any instance
 * reaches every child created afterwards.
 */
package com.mivirio.wert.controllers.fragments.maint_order.general_request;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabGeneralReqOnline;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

public class TabGeneralReqMainFragment extends android.app.Fragment {

    protected static final String TAG = "TabGeneralReqMainFragment";
    private View view;
    static DatabaseHelper databaseHelper;
    Context context;
    private static boolean isOnline;

    /**
     * Writes the shared static flag, so it takes effect only if called before onCreateView creates
     * the child, and the last call from any instance wins.
     */
    public void isOnline(boolean online) {
        isOnline = online;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_list_general_req, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // The child is added only when the inflated layout holds this frame and no child is
            // attached yet; otherwise the bare layout is returned.
            if (view.findViewById(R.id.fragment_frame_layout_general_req) != null
                    && getChildFragmentManager().findFragmentByTag(
                            TabGeneralReqOnline.class.getSimpleName()) == null) {
                android.app.FragmentManager fragmentManager = getChildFragmentManager();
                android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                TabGeneralReqOnline generalReqOnline = new TabGeneralReqOnline();
                // The child receives the flag once, at creation; later calls to isOnline here do
                // not reach a child that is already attached.
                generalReqOnline.isOnline(isOnline);

                // Using the simple class name as the tag is what lets the check above find an
                // existing child when the view is created again.
                fragmentTransaction
                        .add(R.id.fragment_frame_layout_general_req, generalReqOnline,
                                TabGeneralReqOnline.class.getSimpleName())
                        .addToBackStack(TabGeneralReqOnline.class.getSimpleName()).commit();
            }

        } catch (Exception e) {
            // Any exception from the lookup or transaction goes to Utils.errorShows, and the
            // inflated view is still returned.
            Utils.errorShows(e);
        }

        return view;
    }

}
