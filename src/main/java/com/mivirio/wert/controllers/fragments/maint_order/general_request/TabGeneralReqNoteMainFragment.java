/*
 * Hosts the notes tab of a general request by inflating its layout and nesting a
 * TabGeneralReqNoteOnline fragment in its frame through the child fragment manager. The nested
 * fragment receives the current maintenance order and whatever request was given to setGeneralReq
 * before onCreateView ran.
 */
package com.mivirio.wert.controllers.fragments.maint_order.general_request;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabGeneralReqNoteOnline;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

public class TabGeneralReqNoteMainFragment extends Fragment {

    protected static final String TAG = TabGeneralReqNoteMainFragment.class.getSimpleName();
    private View view;
    Context context;
    static DatabaseHelper databaseHelper;
    /**
     * Holds whatever was last passed to setGeneralReq on this instance.
     */
    private GeneralReq _generalReq;
    /**
     * Static, so the value passed to isOnline is shared by every instance.
     */
    private static boolean isOnline;

    public TabGeneralReqNoteMainFragment() {
    }

    public void setGeneralReq(GeneralReq generalReq) {
        _generalReq = generalReq;
    }

    public void isOnline(boolean isOnline){
        TabGeneralReqNoteMainFragment.isOnline = isOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_list_general_req_note, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        /*
            Adiciona o fragmento online no container via childFragmentManager
        */
        try {
            // Both checks are needed: the frame must exist in this layout, and the tag lookup
            // keeps a re-created view from adding a second copy of the nested fragment.
            if (view.findViewById(R.id.fragment_frame_layout_general_req_note) != null
                    && getChildFragmentManager().findFragmentByTag("TabGeneralReqNoteOnline") == null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                TabGeneralReqNoteOnline online_fragment = new TabGeneralReqNoteOnline();
                // The maintenance order comes from MaintOrderFragment's static getter. The request
                // is copied from this instance, so setGeneralReq must be called before this runs.
                online_fragment.setMaintOrder(MaintOrderFragment.getMaintOrder());
                online_fragment.setGeneralReq(_generalReq);
                // The back-stack entry makes Back remove the nested fragment first. The
                // transaction runs only when the child manager holds no such fragment.
                transaction.add(R.id.fragment_frame_layout_general_req_note, online_fragment, "TabGeneralReqNoteOnline").addToBackStack("TabGeneralReqNoteOnline").commit();
            }
        } catch (Exception e) {
            // Any failure while adding the nested fragment is reported, and the view is returned
            // without the nested fragment.
            Utils.errorShows(e);
        }

        return view;
    }
}
