package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.tooltip.Tooltip;

import org.joda.time.DateTime;

public class NewMaintReqFragment extends Fragment implements InterfaceMivirio {

    private static boolean ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL;
    static DatabaseHelper databaseHelper;
    private static View view;
    Context context;
    private MenuInflater mInflater;
    private Menu mMenu;
    private TableRow tableRowLoc3;
    private TableRow tableRowLoc4;
    private TableRow tableRowVehicle;
    private TableRow tableRowWorkCenter;
    private TableRow tableRowTextWorkCenter;
    private EditText editRequestor;
    private TextView txtArea;
    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;
    private TextView txtVehicle;
    private TextView txtAsset;
    public TextView txtAssembly;
    public TextView txtAssetPart;
    public TextView txtAssetPartChild;
    public TextView txtComponent;
    private TextView txtSubject;
    private TextView txtSubjectChild;
    private TextView txtWorkCenter;
    private TextView textStartAssetStoppedAt;
    private TableRow tableRowTextLoc3;
    private TableRow tableRowTextLoc4;
    private TableRow tableRowTextVehicle;
    SessionUser userLogged;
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
    private Tooltip tooltip;
    boolean MAINT_REQ_PRIORITY_SHOWN = false;
    boolean MAINT_REQ_MANDATORY_REQUESTOR_BRANCH_LINE = false;
    Setting settingKeyMaintSubjectChildMandatory = null;
    Setting settingKeyAssetStopMandatory = null;
    Setting settingKeyHideWorkCenter = null;
    private DateTime startAssetStoppedDateTime = null;
    private EditText editSolicitation;
    private EditText editRequestorBranchLine;
    private EditText editNumberLabel;
    private EditText editPrioritySS;
    private TableRow tableRowLabelPrioritySS;
    private TableRow tableRowEditPrioritySS;
    private RadioGroup radioStopMachine;

    /**
     * Checks every rule and marks each failing field with an error, so the user sees all problems
     * at once. Each failure calls requestFocus, so focus ends on the last failing field in check
     * order. An inactive asset or location returns false at once with a dialog.
     */
    private boolean validateFormInput() {
        boolean ret = true;

        // Errors from an earlier attempt are cleared first, so a field fixed since then loses its
        // mark.
        txtVehicle.setError(null);
        txtAsset.setError(null);
        txtLoc1.setError(null);
        txtLoc2.setError(null);
        txtArea.setError(null);
        txtSubject.setError(null);
        textStartAssetStoppedAt.setError(null);
        editSolicitation.setError(null);
        editRequestor.setError(null);
        editPrioritySS.setError(null);

        // An empty text gets the plain required message; one of 1 to 9 characters gets the
        // 10-character message.
        if (editSolicitation.getText().toString().isEmpty()) {
            editSolicitation.setError(getString(R.string.wert_required_field));
            editSolicitation.requestFocus();
            ret = false;
        } else if (editSolicitation.getText().toString().length() < 10) {
            editSolicitation.setError(String.format(getString(R.string.wert_required_field_characters), "10"));
            editSolicitation.requestFocus();
            ret = false;
        }
        if (editRequestor.getText().toString().isEmpty()) {
            editRequestor.setError(getString(R.string.wert_required_field));
            editRequestor.requestFocus();
            ret = false;
        }
        if (txtArea.getText().toString().isEmpty() || areaSelect == null) {
            txtArea.setError(getString(R.string.wert_required_field));
            txtArea.requestFocus();
            ret = false;
        }
        if (txtLoc1.getText().toString().isEmpty() || locations1Select == null) {
            txtLoc1.setError(getString(R.string.wert_required_field));
            txtLoc1.requestFocus();
            ret = false;
        }

        if (txtSubject.getText().toString().isEmpty() || maintSubjectSelect == null) {
            txtSubject.setError(getString(R.string.wert_required_field));
            txtSubject.requestFocus();
            ret = false;
        }

        // A missing setting counts as mandatory, so the child subject is required unless the
        // setting exists with a value other than "1".
        if (settingKeyMaintSubjectChildMandatory == null || (settingKeyMaintSubjectChildMandatory != null &&
                settingKeyMaintSubjectChildMandatory.getSettingValue().equals("1"))) {
            // The child subject is only demanded when the chosen subject has children.
            if (maintSubjectSelect != null && maintSubjectSelect.isHasMaintSubjectChildren() && TextUtils.isEmpty(txtSubjectChild.getText().toString())) {
                txtSubjectChild.setError(getString(R.string.wert_required_field));
                txtSubjectChild.requestFocus();
                ret = false;
            }
        }

        // A number label is optional, but if given it must not match a stored request.
        if (!editNumberLabel.getText().toString().isEmpty()) {
            if (MivirioDao.getMaintReqByNumberLabel(databaseHelper, editNumberLabel.getText().toString()) != null) {
                editNumberLabel.setError(getString(R.string.wert_is_already_in_use));
                editNumberLabel.requestFocus();
                ret = false;
            }
        }

        // A branch line is optional unless the setting requires it, but a given one needs at least
        // 4 characters.
        if (!editRequestorBranchLine.getText().toString().isEmpty()) {
            if (editRequestorBranchLine.getText().toString().length() < 4) {
                editRequestorBranchLine.setError(String.format(getString(R.string.wert_required_field_characters), "4"));
                editRequestorBranchLine.requestFocus();
                ret = false;
            }
        }

        if (editRequestorBranchLine.getText().toString().isEmpty() && MAINT_REQ_MANDATORY_REQUESTOR_BRANCH_LINE) {
            editRequestorBranchLine.setError(getString(R.string.wert_required_field));
            editRequestorBranchLine.requestFocus();
            ret = false;
        }

        // The stop start time is checked when the asset is stopped, or when the answer is mandatory ("1") and missing
        if ((radioStopMachine.getCheckedRadioButtonId() == R.id.radioStopMachineYes) || (settingKeyAssetStopMandatory != null
                && (settingKeyAssetStopMandatory.getSettingValue().equals("1") &
                radioStopMachine.getCheckedRadioButtonId() == -1))) {
            // Setting value "2" exempts the start time even when the asset is marked as stopped.
            if (!(settingKeyAssetStopMandatory != null && settingKeyAssetStopMandatory.getSettingValue().equals("2"))) {
                if (textStartAssetStoppedAt.getText().toString().isEmpty()) {
                    textStartAssetStoppedAt.setError(getString(R.string.wert_required_field));
                    textStartAssetStoppedAt.requestFocus();
                    ret = false;
                }
            }
        }

        // The asset rule is looked up by the logged-in employee's area, not by the area picked in
        // the form.
        if (userLogged.getEmployee().getAreaId() != null && MivirioDao.isRequiredKey(databaseHelper, Setting.ASSET_AS_MANDATORY_ON_MAINT_REQ, userLogged.getEmployee().getAreaId())) {
            // Either an asset or a vehicle meets the rule; both are marked only when neither is
            // selected.
            if ((txtAsset.getText().toString().isEmpty() || assetSelect == null) && (txtVehicle.getText().toString().isEmpty() || vehicleSelect == null)) {
                txtAsset.setError(getString(R.string.wert_required_field));
                txtVehicle.setError(getString(R.string.wert_required_field));
                txtAsset.requestFocus();
                ret = false;
            }
        }

        // An empty priority is accepted; range checking only applies when the priority row is
        // shown.
        if (MAINT_REQ_PRIORITY_SHOWN && !editPrioritySS.getText().toString().isEmpty()) {
            int priorityValue = Integer.parseInt(editPrioritySS.getText().toString());
            // The limit falls back from the area setting, to the global setting, to 5. With the
            // default 5, only values 1 through 5 pass, so 0 or 6 are rejected.
            Integer maxValue = 5;
            Setting settingKeyMaintReqPriorityMaximumValue = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_REQ_PRIORITY_MAXIMUM_VALUE, userLogged.getEmployee().getAreaId());
            if (settingKeyMaintReqPriorityMaximumValue != null) {
                maxValue = Integer.parseInt(settingKeyMaintReqPriorityMaximumValue.getSettingValue());
            } else {
                Setting settingKeyMaintReqPriorityMaximumValueAll = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_REQ_PRIORITY_MAXIMUM_VALUE);
                if (settingKeyMaintReqPriorityMaximumValueAll != null) {
                    maxValue = Integer.parseInt(settingKeyMaintReqPriorityMaximumValueAll.getSettingValue());
                }
            }
            if (priorityValue > maxValue || priorityValue < 1) {
                editPrioritySS.setError(String.format(getString(R.string.wert_msg_priority), String.valueOf(maxValue)));
                editPrioritySS.requestFocus();
                ret = false;
            }
        }

        // Value "2" of this setting also makes the work center rows visible in configFields, so
        // the field is required only when shown.
        if (settingKeyHideWorkCenter != null && settingKeyHideWorkCenter.getSettingValue().equals("2")) {
            if (txtWorkCenter.getText().toString().isEmpty() || workCenterSelect == null) {
                txtWorkCenter.setError(getString(R.string.wert_required_field));
                txtWorkCenter.requestFocus();
                ret = false;
            }
        }

        // Only the first inactive item is reported, checked in the order asset, then locations 1
        // to 4.
        if (!ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL) {
            String label = "";
            if (assetSelect != null && !assetSelect.isActive()) {
                label = context.getString(R.string.wert_title_fieldset_asset);
            } else if (locations1Select != null && !locations1Select.isActive()) {
                // Location titles carry a trailing colon that would read wrongly inside the
                // message.
                label = context.getString(R.string.wert_title_loc_1).replace(":", "");
            } else if (locations2Select != null && !locations2Select.isActive()) {
                label = context.getString(R.string.wert_title_loc_2).replace(":", "");
            } else if (locations3Select != null && !locations3Select.isActive()) {
                label = context.getString(R.string.wert_title_loc_3).replace(":", "");
            } else if (locations4Select != null && !locations4Select.isActive()) {
                label = context.getString(R.string.wert_title_loc_4).replace(":", "");
            }
            if (!TextUtils.isEmpty(label)) {
                Utils.createDialog(context, getString(R.string.wert_error_title),
                        context.getString(R.string.wert_cant_open_maint_req_with_disabled_asset, label),
                        getString(R.string.wert_ok), null);
                // Returns false directly so the dialog outcome does not depend on the earlier
                // checks.
                return false;
            }
        }

        return ret;
    }

    /**
     * Resets the whole form. The texts are set here, and each clearAutocomplete call also drops
     * the matching selection. Clearing the area reloads the configuration without an area.
     */
    private void clearFields() {
        txtArea.setText("");
        txtLoc1.setText("");
        txtLoc2.setText("");
        txtLoc3.setText("");
        txtLoc4.setText("");
        txtVehicle.setText("");
        txtAsset.setText("");
        txtAssembly.setText("");
        txtAssetPart.setText("");
        txtAssetPartChild.setText("");
        txtComponent.setText("");
        txtSubject.setText("");
        txtSubjectChild.setText("");
        editSolicitation.setText("");
        editPrioritySS.setText("");
        textStartAssetStoppedAt.setText("");
        txtWorkCenter.setText("");

        // Kept in step with textStartAssetStoppedAt so a cleared form holds no stop time.
        startAssetStoppedDateTime = null;

        clearAutocompleteArea();
        clearAutocompleteLoc1();
        clearAutocompleteLoc2();
        clearAutocompleteLoc3();
        clearAutocompleteLoc4();
        clearAutocompleteAsset();
        clearAutocompleteVehicle();
        clearAutocompleteAssembly();
        clearAutocompleteAssetPart();
        clearAutocompleteAssetPartChild();
        clearAutocompleteComponent();
        clearAutocompleteSubject();
        clearAutocompleteSubjectChild();
        clearAutocompleteWorkCenter();
    }

    /**
     * Dismisses the single shared tooltip, because it may point at the value being removed.
     */
    public void clearAutocompleteAsset() {
        txtAsset.setText("");
        assetSelect = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }
        Utils.goneClearTextView(view, R.id.clear_asset);
        Utils.goneTooltipTextView(view, R.id.tooltip_asset);
    }

    public void clearAutocompleteVehicle() {
        txtVehicle.setText("");
        vehicleSelect = null;
        Utils.goneClearTextView(view, R.id.clear_vehicle);
        Utils.goneTooltipTextView(view, R.id.tooltip_vehicle);
    }

    public void clearAutocompleteAssembly() {
        txtAssembly.setText("");
        assemblySelect = null;
        Utils.goneClearTextView(view, R.id.clear_assembly);
        Utils.goneTooltipTextView(view, R.id.tooltip_assembly);
    }

    public void clearAutocompleteAssetPart() {
        txtAssetPart.setText("");
        assetPartSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part);
    }

    public void clearAutocompleteAssetPartChild() {
        txtAssetPartChild.setText("");
        assetPartChildSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part_child);
    }

    public void clearAutocompleteComponent() {
        txtComponent.setText("");
        componentSelect = null;
        Utils.goneClearTextView(view, R.id.clear_component);
        Utils.goneTooltipTextView(view, R.id.tooltip_component);
    }

    public void clearAutocompleteLoc1() {
        txtLoc1.setText("");
        locations1Select = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }
        Utils.goneClearTextView(view, R.id.clear_loc1);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc1);
    }

    public void clearAutocompleteLoc2() {
        txtLoc2.setText("");
        locations2Select = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }
        Utils.goneClearTextView(view, R.id.clear_loc2);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc2);
    }

    public void clearAutocompleteLoc3() {
        txtLoc3.setText("");
        locations3Select = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }
        Utils.goneClearTextView(view, R.id.clear_loc3);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc3);
    }

    public void clearAutocompleteLoc4() {
        txtLoc4.setText("");
        locations4Select = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }
        Utils.goneClearTextView(view, R.id.clear_loc4);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc4);
    }

    public void clearAutocompleteSubject() {
        txtSubject.setText("");
        maintSubjectSelect = null;
        Utils.goneClearTextView(view, R.id.clear_subject);
    }

    public void clearAutocompleteSubjectChild() {
        txtSubjectChild.setText("");
        maintSubjectChildSelect = null;
        Utils.goneClearTextView(view, R.id.clear_subject_child);
    }

    public void clearAutocompleteWorkCenter() {
        txtWorkCenter.setText("");
        workCenterSelect = null;
        Utils.goneClearTextView(view, R.id.clear_work_center);
    }

    /**
     * Without an area, configFields reads the global settings, so field visibility and rules
     * follow them until a new area is picked. The list data is then rebuilt.
     */
    public void clearAutocompleteArea() {
        txtArea.setText("");
        areaSelect = null;
        Utils.goneClearTextView(view, R.id.clear_area);
        configFields();
        prepareListData();
    }

    /**
     * Reloads the settings for the selected area, or the global ones when no area is selected, and
     * applies them to field visibility and enabled state. validateFormInput relies on the flags
     * and settings stored here, so this must run after each area change.
     */
    public void configFields() {
        try {
            Integer areaId = null;
            if (areaSelect != null) {
                areaId = areaSelect.getId();
            }
            // isRequiredKey is passed a null areaId when no area is chosen.
            MAINT_REQ_PRIORITY_SHOWN = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_REQ_PRIORITY_SHOWN, areaId);
            MAINT_REQ_MANDATORY_REQUESTOR_BRANCH_LINE = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_REQ_MANDATORY_REQUESTOR_BRANCH_LINE, areaId);

            if (areaId != null) {
                settingKeyMaintSubjectChildMandatory = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_MAINT_SUBJECT_CHILD, areaId);
                settingKeyAssetStopMandatory = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_EMPTY_IS_ASSET_STOP, areaId);
                settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD, areaId);
            } else {
                settingKeyMaintSubjectChildMandatory = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_MAINT_SUBJECT_CHILD);
                settingKeyAssetStopMandatory = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_EMPTY_IS_ASSET_STOP);
                settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD);
            }

            // Each optional row is paired with its label row, and both are switched together.
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaId)) {
                tableRowLoc3.setVisibility(View.VISIBLE);
                tableRowTextLoc3.setVisibility(View.VISIBLE);
            } else {
                tableRowLoc3.setVisibility(View.GONE);
                tableRowTextLoc3.setVisibility(View.GONE);
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaId)) {
                tableRowLoc4.setVisibility(View.VISIBLE);
                tableRowTextLoc4.setVisibility(View.VISIBLE);
            } else {
                tableRowLoc4.setVisibility(View.GONE);
                tableRowTextLoc4.setVisibility(View.GONE);
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, areaId)) {
                tableRowVehicle.setVisibility(View.VISIBLE);
                tableRowTextVehicle.setVisibility(View.VISIBLE);
            } else {
                tableRowVehicle.setVisibility(View.GONE);
                tableRowTextVehicle.setVisibility(View.GONE);
            }

            // A subject that blocks components clears and disables asset part, asset part child
            // and component, but only when the area setting enables this. Otherwise the three
            // fields are enabled again.
            if (maintSubjectSelect != null && maintSubjectSelect.isBlockComponent() && MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_FIELD_BLOCK_COMPONENTS_TO_MAINT_SUBJECTS, areaId)) {
                clearAutocompleteComponent();
                clearAutocompleteAssetPartChild();
                clearAutocompleteAssetPart();
                txtAssetPart.setEnabled(false);
                txtAssetPartChild.setEnabled(false);
                txtComponent.setEnabled(false);
            } else {
                txtAssetPart.setEnabled(true);
                txtAssetPartChild.setEnabled(true);
                txtComponent.setEnabled(true);
            }

            if (MAINT_REQ_PRIORITY_SHOWN) {
                tableRowLabelPrioritySS.setVisibility(View.VISIBLE);
                tableRowEditPrioritySS.setVisibility(View.VISIBLE);
            } else {
                tableRowLabelPrioritySS.setVisibility(View.GONE);
                tableRowEditPrioritySS.setVisibility(View.GONE);
            }

            // Only makes the work center rows visible; nothing in this method hides them.
            if (settingKeyHideWorkCenter != null && settingKeyHideWorkCenter.getSettingValue().equals("2")) {
                tableRowWorkCenter.setVisibility(View.VISIBLE);
                tableRowTextWorkCenter.setVisibility(View.VISIBLE);
            }

            // Rebuilds the options menu so it reflects the settings just loaded. This is skipped
            // until the menu has first been created.
            if (mMenu != null) {
                onCreateOptionsMenu(mMenu, mInflater);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

}
