/*
 * Hosts a checklist-execution screen: it inflates a layout with a frame and, when the view is
 * created, adds one child fragment into that frame. The child receives the checklist handed over
 * through setExecuteSimpleChecklist. That checklist sits in a static field, so the setter must run
 * before onCreateView, and every instance of this fragment sees the same value. The options menu
 * is cleared, so this container adds no menu items of its own.
 */
package com.mivirio.wert.controllers.fragments.checklist;

import android.app.Fragment;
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
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabSimpleChecklistActivityMainFragment extends Fragment {


    protected static final String TAG = "TabSimpleChecklistActivityMainFragment";

    private View view;
    Context context;
    static DatabaseHelper databaseHelper;


    /**
     * Static, so it is shared by all instances and survives re-creation of the fragment; it stays
     * null until setExecuteSimpleChecklist runs.
     */
    private static ExecuteSimpleChecklist _executeSimpleChecklist;


    /**
     * Writes the static field even though it is reached through an instance, so the last caller
     * wins for every instance.
     */
    public void setExecuteSimpleChecklist(ExecuteSimpleChecklist executeSimpleChecklist) {
        this._executeSimpleChecklist = executeSimpleChecklist;
    }

    public TabSimpleChecklistActivityMainFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_tab_checklist_activity_main, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_checklist_activity_main");

        MivirioLog.i("TabSimpleChecklistActivityMainFragment", "onCreateView >>>>>>>>>>>>>>");


        // Needed for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
        // Obtém o data aceso do SQLITE
        this.context = getActivity();
        // Assigns the static helper, which is shared across instances.
        this.databaseHelper = DatabaseHelper.getHelper(this.context);


        try {

            View fragmentChecklirstActivity = view.findViewById(R.id.fragment_frame_layout_checklist_activity_main);
            // The child is added only when the inflated layout contains the frame and no child is present yet.
            if (fragmentChecklirstActivity != null
                    && getChildFragmentManager().findFragmentByTag("TabSimpleCheckListActivityFragment") == null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                TabSimpleCheckListActivityFragment tabChecklistActivityFragment = new TabSimpleCheckListActivityFragment();
                tabChecklistActivityFragment.setExecuteSimpleChecklist(this._executeSimpleChecklist);

                // The tag given here must match the one checked in the guard above; otherwise each
                // view re-creation would stack another child. The child is also pushed on the
                // child back stack, so Back removes it.
                transaction.add(R.id.fragment_frame_layout_checklist_activity_main,
                        tabChecklistActivityFragment, "TabSimpleCheckListActivityFragment").addToBackStack("TabSimpleCheckListActivityFragment").commit();
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }


        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MivirioLog.i(TAG, "onCreateOptionsMenu >>>>>>>>>>>>>>");

        // Clears items left in the shared menu, so this screen shows no leftover actions.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


}
