/*
 * Hosts the checklist activity tabs by placing a TabCheckListActivityFragment in its own child
 * frame and handing it the checklist given to setChecklist. The checklist is kept in a static
 * field, so setChecklist must run before the view is created for the child to receive it. The
 * options menu is cleared when this fragment builds it.
 */
package com.mivirio.wert.controllers.fragments.checklist;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabCheckListActivityMainFragment extends Fragment {
    protected static final String TAG = "TabCheckListActivityMainFragment";

    private View view;
    /**
     * Static, so every instance hands its child the checklist from the latest setChecklist call.
     */
    private static Checklist _checklist;
    Context context;
    static DatabaseHelper databaseHelper;

    public void setChecklist(Checklist checklist) {
        _checklist = checklist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tab_checklist_activity_am_main, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_checklist_activity_am_main");

        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");

        // Without this, onCreateOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);

        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // The child is added only when the inflated layout contains the frame and no child is present yet.
            if (view.findViewById(R.id.fragment_frame_layout_checklist_activity_am_main) != null
                    && getChildFragmentManager().findFragmentByTag("TabCheckListActivityFragment") == null) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); //DEFINE O GERENCIADOR DE TRANSAÇÃO

                TabCheckListActivityFragment childFragment = new TabCheckListActivityFragment();

                childFragment.setChecklist(_checklist);
                // The tag given here is the one the check above looks up, so a second onCreateView
                // finds the existing child and adds none. The transaction also goes on the child
                // back stack under the same name.
                fragmentTransaction.add(R.id.fragment_frame_layout_checklist_activity_am_main, childFragment, "TabCheckListActivityFragment").addToBackStack("TabCheckListActivityFragment").commit();
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MivirioLog.i(TAG, "onCreateOptionsMenu >>>>>>>>>>>>>>");
        // Clearing first removes any items already added to the menu before this call.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


}
