/*
 * Tab screen for archived notifications that only hosts the list. It inflates the tab layout,
 * records the screen view, and places one TabNotificationArchivedListFragment into the frame
 * container through the child fragment manager, on the back stack under its class's simple name.
 */
package com.mivirio.wert.controllers.fragments.notification;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabNotificationArchivedMainFragment extends Fragment {
    protected static final String TAG = "TabNotificationArchivedMainFragment";
    Context context;
    private View view;

    static DatabaseHelper databaseHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_notification_archived, container, false);

        Piwik.configMatomo(TAG,getActivity(),getActivity().getApplication(),"/fragment_tab_notification_archived");


        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // The tag check keeps a second list fragment from being added when the view is
            // recreated while the child manager still holds one. A layout without the frame gets
            // no list.
            if (view.findViewById(R.id.frame_layout_notification_archived) != null
                    && getChildFragmentManager().findFragmentByTag(TabNotificationArchivedListFragment.class.getSimpleName()) == null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.frame_layout_notification_archived, new TabNotificationArchivedListFragment(), TabNotificationArchivedListFragment.class.getSimpleName())
                        .addToBackStack(TabNotificationArchivedListFragment.class.getSimpleName())
                        .commit();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }

}
