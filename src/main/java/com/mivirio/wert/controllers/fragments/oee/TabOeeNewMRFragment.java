/*
 * Embeds NewMaintReqFragment as a child in this tab's frame and passes it the OEE daily registry
 * set through setOeeRd. The registry is read only in onCreateView, so setOeeRd has to run before
 * it, and a null registry is passed on unchanged.
 */
package com.mivirio.wert.controllers.fragments.oee;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.fragments.maint_req.NewMaintReqFragment;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

public class TabOeeNewMRFragment extends Fragment {
    protected static final String TAG = "TabOeeNewMRFragment";
    private View view;
    private static DatabaseHelper databaseHelper;
    private Context context;
    /**
     * Read only when the child is created or restored in onCreateView.
     */
    private OeeDailyRegistry oeeRd;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOeeRd(OeeDailyRegistry oeeRd) {
        this.oeeRd = oeeRd;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_tab_oee_new_mr, container, false);
        Piwik.configMatomo(TAG, this.getActivity(), this.getActivity().getApplication(), "/fragment_tab_oee_new_mr");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // If the inflated layout has no such frame, no child is looked up or added and the
            // bare layout is returned.
            if (view.findViewById(R.id.frame_layout_oee_new_mr) != null) {
                FragmentManager fm = getChildFragmentManager();
                // The child is added only once; on view recreation the existing child is reused,
                // and a child restored by the child fragment manager gets the registry again.
                NewMaintReqFragment restored = (NewMaintReqFragment) fm.findFragmentByTag("NewMaintReqFragment");
                if (restored != null) {
                    restored.setOeeRd(oeeRd);
                } else {
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    com.mivirio.wert.controllers.fragments.maint_req.NewMaintReqFragment newMaintReqFragment = new NewMaintReqFragment();
                    newMaintReqFragment.setOeeRd(oeeRd);
                    // The add is also recorded on the child manager's back stack under the same
                    // name, and commit schedules the transaction rather than running it at once.
                    fragmentTransaction.add(R.id.frame_layout_oee_new_mr, newMaintReqFragment, "NewMaintReqFragment").addToBackStack("NewMaintReqFragment").commit();
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
        return view;
    }


}
