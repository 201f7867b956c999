package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TableRow;
import android.widget.TextView;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;
import java.util.Date;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

/**
 * Form for opening a new maintenance order. It keeps the current area, location, asset, vehicle,
 * assembly and component selections, plus the chosen dates, used when building the order.
 */
public class NewMaintOrderFragment extends Fragment implements InterfaceMivirio {

    Context context;
    private MenuInflater mMenuInflater;
    private Menu mMenu;

    /**
     * Static, so every instance of this fragment, including the one created in onCancelRecord,
     * uses the same helper.
     */
    static DatabaseHelper databaseHelper;

    private TableRow tableRowVehicle;
    private TableRow tableRowTextVehicle;

    private TableRow tableRowLoc3;
    private TableRow tableRowTextLoc3;

    private TableRow tableRowLoc4;
    private TableRow tableRowTextLoc4;

    private TableRow tableRowWorkCenter;
    private TableRow tableRowTextWorkCenter;

    private Area areaSelect = null;
    private Location locations1Select = null;

    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private Asset assetSelect = null;
    private Asset vehicleSelect = null;
    private Assembly assemblySelect = null;
    private Component componentSelect = null;

    /**
     * Each date stays null until it is picked in openDateTimePicker.
     */
    private DateTime deliveryAtDateTime = null;
    private DateTime estFinishAtDateTime = null;
    private DateTime scheduledToDateTime = null;

    /**
     * Passed on unchanged to whichever fragment onCancelRecord opens.
     */
    private MaintReq _maintReq = null;

    /**
     * Accepts one or more digits, optionally followed by a dot or comma and one or two decimals.
     * "3", "3,5" and "10.25" match; "3.", ".5", "3.125" and the empty string do not.
     */
    private final Pattern sPatternPriority = Pattern
            .compile("^[0-9]{1,}([.,][0-9]{1,2})?$");

    /**
     * Loaded by configFields for the selected area's corporation, or without one when no area is
     * selected.
     */
    Setting settingKeyHideWorkCenter = null;

    Setting settingKeyDefaultValueDeliveryAt = null;

    Setting notOpeningOmRetroactive;

    // Tooltip text for the selected item: 1-4 locations, 5 asset, 6 vehicle, 7 assembly, 8 component
    private String validateTooltip(int reference) {
        // If the selected item for the reference is null, or the reference is outside 1-8, nothing
        // is appended. The result is whatever Utils.stripHtml makes of the empty message.
        String message = "";
        switch (reference) {
            case 1:
                if (locations1Select != null) {
                    if (locations1Select.getCode() != null) {
                        message += locations1Select.getCode();
                    }
                    // Labels are appended even when the value is null, so a missing address leaves
                    // the label with nothing after it.
                    message += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations1Select.getAddress() != null) {
                        message += " " + locations1Select.getAddress();
                    }
                }
                break;
            case 2:
                if (locations2Select != null) {
                    if (locations2Select.getCode() != null) {
                        message += locations2Select.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations2Select.getAddress() != null) {
                        message += " " + locations2Select.getAddress();
                    }
                }
                break;
            case 3:
                if (locations3Select != null) {
                    if (locations3Select.getCode() != null) {
                        message += locations3Select.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations3Select.getAddress() != null) {
                        message += " " + locations3Select.getAddress();
                    }
                }
                break;
            case 4:
                if (locations4Select != null) {
                    if (locations4Select.getCode() != null) {
                        message += locations4Select.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations4Select.getAddress() != null) {
                        message += " " + locations4Select.getAddress();
                    }
                }
                break;
            case 5:
                if (assetSelect != null) {
                    if (assetSelect.getCode() != null) {
                        message += assetSelect.getCode();
                    }
                    // The asset, vehicle, assembly and component cases build the same six lines.
                    // Only the component case adds a seventh line for the replace date.
                    message += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (assetSelect.getCapital() != null) {
                        message += " " + assetSelect.getCapital();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (assetSelect.getPrimaryFunction() != null) {
                        message += " " + assetSelect.getPrimaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (assetSelect.getSecondaryFunction() != null) {
                        message += " " + assetSelect.getSecondaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (assetSelect.getAssetModel() != null) {
                        message += " " + assetSelect.getAssetModel();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (assetSelect.getSerialNumber() != null) {
                        message += " " + assetSelect.getSerialNumber();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (assetSelect.getPhysicalLocation() != null) {
                        message += " " + assetSelect.getPhysicalLocation();
                    }
                }
                break;
            case 6:
                if (vehicleSelect != null) {
                    if (vehicleSelect.getCode() != null) {
                        message += vehicleSelect.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (vehicleSelect.getCapital() != null) {
                        message += " " + vehicleSelect.getCapital();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (vehicleSelect.getPrimaryFunction() != null) {
                        message += " " + vehicleSelect.getPrimaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (vehicleSelect.getSecondaryFunction() != null) {
                        message += " " + vehicleSelect.getSecondaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (vehicleSelect.getAssetModel() != null) {
                        message += " " + vehicleSelect.getAssetModel();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (vehicleSelect.getSerialNumber() != null) {
                        message += " " + vehicleSelect.getSerialNumber();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (vehicleSelect.getPhysicalLocation() != null) {
                        message += " " + vehicleSelect.getPhysicalLocation();
                    }
                }
                break;
            case 7:
                if (assemblySelect != null) {
                    if (assemblySelect.getCode() != null) {
                        message += assemblySelect.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (assemblySelect.getCapital() != null) {
                        message += " " + assemblySelect.getCapital();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (assemblySelect.getPrimaryFunction() != null) {
                        message += " " + assemblySelect.getPrimaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (assemblySelect.getSecondaryFunction() != null) {
                        message += " " + assemblySelect.getSecondaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (assemblySelect.getAssetModel() != null) {
                        message += " " + assemblySelect.getAssetModel();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (assemblySelect.getSerialNumber() != null) {
                        message += " " + assemblySelect.getSerialNumber();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (assemblySelect.getPhysicalLocation() != null) {
                        message += " " + assemblySelect.getPhysicalLocation();
                    }
                }
                break;
            case 8:
                if (componentSelect != null) {
                    if (componentSelect.getCode() != null) {
                        message += componentSelect.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (componentSelect.getCapital() != null) {
                        message += " " + componentSelect.getCapital();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (componentSelect.getPrimaryFunction() != null) {
                        message += " " + componentSelect.getPrimaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (componentSelect.getSecondaryFunction() != null) {
                        message += " " + componentSelect.getSecondaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (componentSelect.getAssetModel() != null) {
                        message += " " + componentSelect.getAssetModel();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (componentSelect.getSerialNumber() != null) {
                        message += " " + componentSelect.getSerialNumber();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (componentSelect.getPhysicalLocation() != null) {
                        message += " " + componentSelect.getPhysicalLocation();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_replace_date);
                    if (componentSelect.getReplaceDate() != null) {
                        // The stored replace date is reformatted with the app's date pattern
                        // before it is shown.
                        message += " " + Utils.formatDateFromStringUTC(
                                componentSelect.getReplaceDate(),
                                null, context.getString(R.string.wert_date_formatter));
                    }
                }
                break;
        }
        // The "<br/>" separators go into the message before Utils.stripHtml is applied, so any
        // change to the separators passes through that call too.
        return Utils.stripHtml(message);
    }

    private boolean isValidPriority(String priority){
        // The whole string must match, so leading or trailing spaces make the priority invalid. A
        // null priority throws from matcher() instead of returning false.
        if(sPatternPriority.matcher(priority).matches()){
            return true;
        }
        return false;
    }

    /**
     * Chooses where to go when the form is cancelled, based on the user's LIST_OM and NEW_OM
     * permissions.
     */
    public void onCancelRecord(){
        PermissionUserGroupDevice permissionOnlyListOm = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.LIST_OM);
        PermissionUserGroupDevice permissionToOpenALlOm = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_OM);

        // A user who has NEW_OM but no LIST_OM gets a fresh order form carrying the same
        // maintenance request. Every other combination goes to the order list. Both branches
        // replace the same frame and use the same back stack name.
        if (permissionOnlyListOm == null && permissionToOpenALlOm != null){
            NewMaintOrderFragment newMaintOrder = new NewMaintOrderFragment();
            newMaintOrder.setMaintReq(_maintReq);

            getActivity().getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_frame_layout_maint_order_main, newMaintOrder)
                    .addToBackStack("MaintOrderListFragment").commit();
        }else{
            MaintOrderListFragment maintOrderListFragment = new MaintOrderListFragment();
            maintOrderListFragment.setMaintReq(_maintReq);

            getActivity().getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_frame_layout_maint_order_main, maintOrderListFragment)
                    .addToBackStack("MaintOrderListFragment").commit();
        }
    }

    /**
     * Shows a date dialog and writes the chosen date into the given TextView, formatted with
     * wert_date_formatter. It also stores the date in the matching field.
     */
    public void openDateTimePicker(TextView thisTextView) {
        View dateTimeView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity)context).setBackgroundColorButton(dateTimeView);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        final DatePicker datePicker = dateTimeView.findViewById(R.id.date_picker);

        // With no such setting, or a value other than "1", the picker has no minimum date and past
        // days can be chosen.
        if(notOpeningOmRetroactive!=null) {
            if (notOpeningOmRetroactive.getSettingValue().equals("1")) {
                // A failure to set the minimum date is only reported. The dialog still opens, with
                // no lower limit.
                try{
                    datePicker.setMinDate(new Date().getTime());
                }catch (Exception e){
                    Utils.errorShows(e);
                }
            }
        }

        View dateSelect = dateTimeView.findViewById(R.id.btn_date_time_set);
        dateSelect.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            DateTime dateTimeNow = new DateTime();
            // DatePicker months run 0-11 while Joda months run 1-12, so January comes back as 0
            // and becomes 1. The time of day comes from the current clock with seconds zeroed:
            // picking the 5th at 14:37:52 stores the 5th at 14:37:00.
            DateTime dateTimeNew = new DateTime(
                    datePicker.getYear(),
                    datePicker.getMonth() + 1,
                    datePicker.getDayOfMonth(),
                    dateTimeNow.getHourOfDay(),
                    dateTimeNow.getMinuteOfHour(),
                    0
            );

            thisTextView.setText(dateTimeNew.toString(getActivity().getString(R.string.wert_date_formatter)));

            // The TextView id decides which date field is stored. For any other id the text is
            // updated but no field changes.
            if (thisTextView.getId() == R.id.textEstFinishAt) {
                estFinishAtDateTime = dateTimeNew;
            }else if (thisTextView.getId() == R.id.textDeliveryAt) {
                deliveryAtDateTime = dateTimeNew;
            }else if (thisTextView.getId() == R.id.textScheduledTo) {
                scheduledToDateTime = dateTimeNew;
            }

            // The dialog is only dismissed after a date is set. Closing it any other way leaves
            // both the text and the field unchanged.
            alertDialog.dismiss();
        });

        alertDialog.setView(dateTimeView);
        alertDialog.show();
    }

    /**
     * Shows or hides the optional rows according to the settings for the selected area. It also
     * reloads the work center and delivery date settings and rebuilds the menu.
     */
    public void configFields() {
        try {
            Integer idCorp = null;

            // With no area selected, idCorp stays null and every lookup below falls back to the
            // setting without a corporation.
            if (areaSelect != null) {
                idCorp = areaSelect.getId();
            }

            // Each of these rows is shown or hidden on every call, so calling again after the area
            // changes brings the form in line with the new area.
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, idCorp)) {
                tableRowLoc3.setVisibility(View.VISIBLE);
                tableRowTextLoc3.setVisibility(View.VISIBLE);
            } else {
                tableRowLoc3.setVisibility(View.GONE);
                tableRowTextLoc3.setVisibility(View.GONE);
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, idCorp)) {
                tableRowLoc4.setVisibility(View.VISIBLE);
                tableRowTextLoc4.setVisibility(View.VISIBLE);
            } else {
                tableRowLoc4.setVisibility(View.GONE);
                tableRowTextLoc4.setVisibility(View.GONE);
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, idCorp)) {
                tableRowVehicle.setVisibility(View.VISIBLE);
                tableRowTextVehicle.setVisibility(View.VISIBLE);
            } else {
                tableRowVehicle.setVisibility(View.GONE);
                tableRowTextVehicle.setVisibility(View.GONE);
            }

            if (idCorp != null) {
                settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD, idCorp);

                settingKeyDefaultValueDeliveryAt = MivirioDao.getSettingByKey(databaseHelper, Setting.DEFAULT_VALUE_DELIVERY_AT, idCorp);
            } else {
                settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD);

                settingKeyDefaultValueDeliveryAt = MivirioDao.getSettingByKey(databaseHelper, Setting.DEFAULT_VALUE_DELIVERY_AT);
            }

            // The work center rows are only ever made visible here, when the value is "2". Other
            // values leave them with whatever visibility they already had.
            if(settingKeyHideWorkCenter != null){
                if(settingKeyHideWorkCenter.getSettingValue().equals("2")){
                    tableRowWorkCenter.setVisibility(View.VISIBLE);
                    tableRowTextWorkCenter.setVisibility(View.VISIBLE);
                }
            }

            // mMenu stays null until the options menu has been created. Rebuilding it here lets
            // the menu follow the settings just loaded.
            if (mMenu != null) {
                onCreateOptionsMenu(mMenu, mMenuInflater);
            }
        }catch (Exception e){
            Utils.errorShows(e);
        }
    }
}
