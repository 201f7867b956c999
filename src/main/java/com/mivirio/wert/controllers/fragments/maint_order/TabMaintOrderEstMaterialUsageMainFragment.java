/*
 * Hosts the estimated material usage list for a maintenance order: on view creation it adds a
 * TabMaintOrderEstMaterialUsageFragment into its frame through the child fragment manager, passing
 * on the order and approval flag set here.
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

public class TabMaintOrderEstMaterialUsageMainFragment extends Fragment {

	protected final static String TAG = "TabMaintOrderEstMaterialUsageMainFragment";

	static DatabaseHelper databaseHelper;

	/**
	 * Static, so the last inflated view is shared by all instances.
	 */
	private static View view;
	Context context;

	/**
	 * Static, so the order set on any instance is the one passed to the child.
	 */
	private static MaintOrder _maintOrder;

	private static boolean isApproval;
	public void setApproval(boolean isApproval) {
		// Assigns the static field through this, so every instance shares the flag.
		this.isApproval = isApproval;
	}

	public void setMaintOrder(MaintOrder maintOrder) {
		this._maintOrder = maintOrder;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate a layout to this fragment
		view = inflater.inflate(R.layout.fragment_tab_maint_order_est_material_usage,
				container, false);

		Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(),
				"/fragment_tab_maint_order_est_material_usage");

		context = getActivity();
		databaseHelper = DatabaseHelper.getHelper(context);

		try {
			// The child is added only if the inflated layout has the frame and no child is there yet.
			if (view.findViewById(R.id.fragment_frame_layout_maint_order_est_material_usage) != null
					&& getChildFragmentManager().findFragmentByTag(
							"TabMaintOrderEstMaterialUsageFragment") == null) {

				FragmentTransaction transaction = getChildFragmentManager()
						.beginTransaction();
				TabMaintOrderEstMaterialUsageFragment tabMaintOrderEstMaterialUsageFragment = new TabMaintOrderEstMaterialUsageFragment();

				// Passed before commit so the child has them when its own view is created.
				tabMaintOrderEstMaterialUsageFragment.setApproval(isApproval);
				tabMaintOrderEstMaterialUsageFragment.setMaintOrder(_maintOrder);
				// Added to the child back stack under the tag checked above, so creating the view
				// again does not add a second child.
				transaction
						.add(R.id.fragment_frame_layout_maint_order_est_material_usage,
								tabMaintOrderEstMaterialUsageFragment,
								"TabMaintOrderEstMaterialUsageFragment")
						.addToBackStack("TabMaintOrderEstMaterialUsageFragment").commit();
			}

		} catch (Exception ex) {
			Utils.errorShows(ex);
		}

		return view;
	}
}
