package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;
import com.mivirio.wert.R;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.utils.Utils;

public class NewMaintReqFragment extends Fragment implements InterfaceMivirio {

    private static View view;

    private TextView textCompany;
    private TextView txtArea, txtLoc1, txtLoc2, txtLoc3, txtLoc4, txtAsset;

    private OeeDailyRegistry _oeeRd;
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;

    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private Asset assetSelect = null;
    private Asset vehicleSelect = null;
    private Assembly assemblySelect = null;
    private AssetPart assetPartSelect = null;
    private AssetPart assetPartChildSelect = null;
    private Component componentSelect = null;
    private MaintSubject maintSubjectSelect = null;
    private MaintSubject maintSubjectChildSelect = null;
    private WorkCenter workCenterSelect = null;

    /**
     * Shows the clear and tooltip buttons for the selected items and disables the
     * fields that are already filled from the OEE registry.
     */
    private void validateClearButton() {
        // Area, the four locations and the asset get clear and tooltip buttons only when no
        // checklist activity is set. The fields from vehicle on ignore that condition.
        if(_simpleChecklistActivity == null  && areaSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_area);
        }
        if(_simpleChecklistActivity == null && locations1Select != null) {
            Utils.visibleClearTextView(view,R.id.clear_loc1);
            Utils.visibleTooltipTextView(view,R.id.tooltip_loc1);
        }
        if(_simpleChecklistActivity == null && locations2Select != null) {
            Utils.visibleClearTextView(view,R.id.clear_loc2);
            Utils.visibleTooltipTextView(view,R.id.tooltip_loc2);
        }
        if(_simpleChecklistActivity == null && locations3Select != null) {
            Utils.visibleClearTextView(view,R.id.clear_loc3);
            Utils.visibleTooltipTextView(view,R.id.tooltip_loc3);
        }
        if(_simpleChecklistActivity == null && locations4Select != null) {
            Utils.visibleClearTextView(view,R.id.clear_loc4);
            Utils.visibleTooltipTextView(view,R.id.tooltip_loc4);
        }
        if(_simpleChecklistActivity == null && assetSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_asset);
            Utils.visibleTooltipTextView(view,R.id.tooltip_asset);
        }
        // Nothing in this method hides a button for a null selection or re-enables a field. It
        // only reveals buttons and disables fields.
        if(vehicleSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_vehicle);
            Utils.visibleTooltipTextView(view,R.id.tooltip_vehicle);
        }
        if(assemblySelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_assembly);
            Utils.visibleTooltipTextView(view,R.id.tooltip_assembly);
        }
        // Asset part, its child, both subjects and the work center get a clear button but no
        // tooltip.
        if(assetPartSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_asset_part);
        }
        if(assetPartChildSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_asset_part_child);
        }
        if(componentSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_component);
            Utils.visibleTooltipTextView(view,R.id.tooltip_component);
        }
        if(maintSubjectSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_subject);
        }
        if(maintSubjectChildSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_subject_child);
        }
        if(workCenterSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_work_center);
        }

        // This block must stay after the visibility checks above: it hides clear buttons they may
        // just have shown, so values taken from the OEE registry can't be cleared. Tooltips stay
        // visible.
        if(_oeeRd != null) {
            // The company field is locked only when the registry has a company with a non-null
            // name. A company without a name leaves it editable.
            if(_oeeRd.getCompany() != null && _oeeRd.getCompany().getName() != null) {
                textCompany.setEnabled(false);
            }
            // Only fields with a current selection are locked. An empty level stays editable even
            // when it sits between locked ones.
            if(areaSelect != null) {
                txtArea.setEnabled(false);
                Utils.goneClearTextView(view,R.id.clear_area);
            }
            if(locations1Select != null) {
                txtLoc1.setEnabled(false);
                Utils.goneClearTextView(view,R.id.clear_loc1);
            }
            if(locations2Select != null) {
                txtLoc2.setEnabled(false);
                Utils.goneClearTextView(view,R.id.clear_loc2);
            }
            if(locations3Select != null) {
                txtLoc3.setEnabled(false);
                Utils.goneClearTextView(view,R.id.clear_loc3);
            }
            if(locations4Select != null) {
                txtLoc4.setEnabled(false);
                Utils.goneClearTextView(view,R.id.clear_loc4);
            }
            if(assetSelect != null) {
                txtAsset.setEnabled(false);
                Utils.goneClearTextView(view,R.id.clear_asset);
            }
        }
    }

}
