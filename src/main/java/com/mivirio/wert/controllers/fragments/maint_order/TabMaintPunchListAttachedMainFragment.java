/*
 * Hosts the punch-list attachment screen by inflating a layout with a frame, registering the
 * screen with Piwik, and placing a TabMaintPunchListAttachedFragment child into that frame.
 * Callers set the approval flag and maintenance order through the setters before the view is
 * created, because onCreateView copies both into the child. Both values are static, so they are
 * shared by every instance and the last value set wins.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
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

public class TabMaintPunchListAttachedMainFragment extends Fragment {

	protected static final String TAG = TabMaintPunchListAttachedMainFragment.class.getSimpleName();
	/**
	 * Static and shared by every instance. It is read only in onCreateView, so it must be set
	 * before the view is created.
	 */
	private static boolean isApproval;
	private static MaintOrder _maintOrder;
	private static View view;
	static DatabaseHelper databaseHelper = null;
	Context context;

	public void setApproval(boolean value) {
		isApproval = value;
	}

	public void setMaintOrder(MaintOrder maintOrder) {
		_maintOrder = maintOrder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_tab_maint_punch_list_attached, container, false);
		// Holds the most recently inflated root in a static field, which any instance can
		// overwrite.
		view = rootView;

		Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(),
				"/fragment_tab_maint_punch_list_attached");

		databaseHelper = DatabaseHelper.getHelper(getActivity());

		context = getActivity();

		try{
			// The child is added only when the inflated layout holds the target frame and no child is there yet.
			if (view.findViewById(R.id.fragment_frame_layout_maint_punch_list_attached) != null
					&& getChildFragmentManager().findFragmentById(R.id.fragment_frame_layout_maint_punch_list_attached) == null) {

				FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

				TabMaintPunchListAttachedFragment tabMaintFailureAttachedFragment = new TabMaintPunchListAttachedFragment();
				tabMaintFailureAttachedFragment.setApproval(isApproval);
				tabMaintFailureAttachedFragment.setMaintOrder(_maintOrder);


				// The child is added under a fixed tag and pushed onto the child back stack, so a
				// back press pops it and leaves the frame empty.
				fragmentTransaction.add(R.id.fragment_frame_layout_maint_punch_list_attached, tabMaintFailureAttachedFragment, "TabMaintPunchListAttachedFragment").addToBackStack("TabMaintPunchListAttachedFragment").commit();
			}
		}catch (Exception e){
			// Any failure in the lookup or transaction is only reported, and the inflated root is
			// still returned.
			Utils.errorShows(e);
		}
		return rootView;
	}

}
