/*
 * Hosts the maintenance request notes area: its layout gives the container where the note list
 * fragment is added, and where child fragments such as the new-note form stack over it.
 * setMaintReq stores the request in a static field before the view is created, and onCreateView
 * passes it on to the list fragment.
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
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabMaintReqNoteMainFragment extends Fragment {
  protected static final String TAG = "TabMaintReqNoteMainFragment";
  static DatabaseHelper databaseHelper;
  private static MaintReq maintReq;
  Context context;
  View view;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public void setMaintReq(MaintReq _maintReq) {
    maintReq = _maintReq;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_maint_req_note, container, false);
    Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_maint_req_note");
    context = getActivity();
    databaseHelper = DatabaseHelper.getHelper(context);
    try {
      // Skipped while state is restored, since the child manager brings back its own fragments and
      // adding again would duplicate the list; also skipped if the layout has no container.
      if (view.findViewById(R.id.fragment_layout_maint_req_note) != null && savedInstanceState == null) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        TabMaintReqNoteFragment tabMaintReqNoteFragment = new TabMaintReqNoteFragment();
        // The request must be set before the commit, because the list's onCreateView loads data
        // from it.
        tabMaintReqNoteFragment.setMaintReq(maintReq);

        fragmentTransaction
            .add(R.id.fragment_layout_maint_req_note, tabMaintReqNoteFragment, TabMaintReqNoteFragment.TAG)// Add fragment A
            .addToBackStack(TabMaintReqNoteFragment.TAG)                               // and commit
            .commit();
      }

    } catch (Exception e) {
      Utils.errorShows(e);
    }
    return view;
  }


}
