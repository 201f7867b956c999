/*
 * Hosts the notification inbox tab. When its view is created, it inflates the tab layout, records
 * a screen view with Piwik, and adds the inbox list fragment into the layout's frame through the
 * child fragment manager. setMaintOrder stores an order in a static field that every instance
 * shares.
 */
package com.mivirio.wert.controllers.fragments.notification;

import android.app.Fragment;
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

public class TabNotificationInboxMainFragment extends Fragment {
    protected static final String TAG = "TabNotificationInboxMainFragment";
    static DatabaseHelper databaseHelper;
    Context context;
    private View view;
    private static MaintOrder _maintOrder;

    /**
     * The field is static, so the stored order is shared by every instance of this fragment.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        TabNotificationInboxMainFragment._maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_notification_inbox, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_notification_inbox");
        context = getActivity();
        // The helper is stored in a static field shared by all instances.
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // The list is added only when the layout holds the frame and the child manager does
            // not already hold the list, and it is placed on the child back stack.
            if (view.findViewById(R.id.frame_layout_notification_inbox) != null
                    && getChildFragmentManager().findFragmentByTag(TabNotificationInboxListFragment.TAG) == null) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.frame_layout_notification_inbox, new TabNotificationInboxListFragment(), TabNotificationInboxListFragment.TAG)
                        .addToBackStack(TabNotificationInboxListFragment.TAG)
                        .commit();
            }
        } catch (Exception e) {
            // Failures while adding the list are shown to the user, and the view is still
            // returned.
            Utils.errorShows(e);
        }
        return view;
    }
}
