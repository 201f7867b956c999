package com.mivirio.wert.controllers.fragments.historic;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Builds the filter lists used by the historic tabs: it reads the date pickers, the selected
 * maintenance options and the selected location, company, asset and maintenance entries, and
 * turns them into filter clauses for the online queries.
 */
public class TabFilterLogicTree extends Fragment {
    /**
     * These views are static, so the last fragment that assigned them is the one read by every
     * instance.
     */
    public static CheckBox checkBoxCreatedAt, checkBoxEstFinishAt, checkBoxScheduledTo;
    public static TextView startedAt, finishedAt;
    static Context context;
    /**
     * This flag is static, so it is shared by every instance. It forces the area filter in
     * setFilterRecyclerViewOnline and is cleared there once used.
     */
    private static boolean _isAssetTreeMovimentation = false;
    /**
     * The dates are static, so they outlive a single fragment instance until showDates clears
     * them.
     */
    private static DateTime startDateTime, finishDateTime;
    private static View view;
    private TextView editMaintOrderDescription;
    private EmployeeTeam employeeTeamSelect = null;
    private MaintServiceType maintServiceTypeSelect = null;
    private MaintSubject maintSubjectSelect = null;
    private boolean _isHistoricMaintOrder = false;
    private boolean _isHistoricMaintReq = false;

    /**
     * Builds the extra filters for the historic tab in use. Maintenance orders are checked first,
     * so if both flags are set only the order filters apply. With neither flag set, the list is
     * empty.
     */
    public ArrayList<Map<String, String>> getArrayListExtraFilters () {
        ArrayList<Map<String, String>> arrayListExtraFilters = new ArrayList<>();
        if(_isHistoricMaintOrder) {
            // Description
            if (!editMaintOrderDescription.getText().toString().isEmpty()) {
                arrayListExtraFilters.add(MivirioClient.getInstance().getFilterLike("description", editMaintOrderDescription.getText().toString()));
            }
            // Date range
            if (checkBoxCreatedAt.isChecked() || checkBoxScheduledTo.isChecked() || checkBoxEstFinishAt.isChecked()) {
                // Only the day part reaches the query; the hour and minute picked in the dialog
                // are dropped here.
                DateTimeFormatter sqlDateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
                String startAt = "", finishAt = "";
                if (startDateTime != null && finishDateTime != null) {
                    startAt = sqlDateFormatter.print(startDateTime);
                    finishAt = sqlDateFormatter.print(finishDateTime);
                }
                String queryFilters = MivirioDao.getFilterBetweenDates(startAt, finishAt, checkBoxCreatedAt.isChecked(), checkBoxScheduledTo.isChecked(), checkBoxEstFinishAt.isChecked(), false);
                arrayListExtraFilters.add(MivirioClient.getInstance().getFilterOR(queryFilters, "", "", ""));
            }
            // Service type and employee team
            if (maintServiceTypeSelect != null)
                arrayListExtraFilters.add(MivirioClient.getInstance().getFilter("maint_orders.maint_service_type_id", String.valueOf(maintServiceTypeSelect.getId())));
            if (employeeTeamSelect != null)
                arrayListExtraFilters.add(MivirioClient.getInstance().getFilter("maint_orders.employee_team_id", String.valueOf(employeeTeamSelect.getId())));
        } else if(_isHistoricMaintReq) {
            // Subjects
            if (maintSubjectSelect != null) {
                // A request matches when the subject is either its main subject or its child
                // subject.
                String subjectFilter = "maint_reqs.maint_subject_id = " + maintSubjectSelect.getId()
                        + " OR maint_reqs.maint_subject_child_id = " + maintSubjectSelect.getId();
                arrayListExtraFilters.add(MivirioClient.getInstance().getFilterOR(subjectFilter, "", "", ""));
            }
        }
        return arrayListExtraFilters;
    }

    public void openDatePicker(final TextView datePickerTextView) {
        final View promptsView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(promptsView);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = dialogBuilder.create();
        // DatePickers
        final DatePicker dateStartPicker = promptsView.findViewById(R.id.date_picker);
        final View okButton = promptsView.findViewById(R.id.btn_date_time_set);
        okButton.setOnClickListener((View view) -> {
            Utils.hideKeyboardView(context, view);
            DateTime time = new DateTime();
            // DatePicker months run from 0 while Joda months run from 1. Picker month 0 becomes
            // month 1. The hour and minute are taken from the current time and seconds are set to
            // 0.
            DateTime dateTime = new DateTime(dateStartPicker.getYear(), dateStartPicker.getMonth() + 1, dateStartPicker.getDayOfMonth(), time.getHourOfDay(), time.getMinuteOfHour(), 0);
            String dateTimeString = dateTime.toString(getActivity().getString(R.string.wert_date_formatter));
            datePickerTextView.setText(dateTimeString);
            // Only the start and finish text views update the stored dates. Any other view just
            // gets the formatted text.
            if (datePickerTextView.getId() == R.id.txt_started_at) {
                startDateTime = dateTime;
            } else if (datePickerTextView.getId() == R.id.txt_finished_at) {
                finishDateTime = dateTime;
            }
            Utils.hideKeyboard(context, TabFilterLogicTree.view);
            dialog.dismiss();
        });
        // The view is attached after create but before show, which is when the dialog displays it.
        dialog.setView(promptsView);
        dialog.show();
    }

    /**
     * Unticking all three checkboxes disables and clears both date fields and resets the stored
     * dates to null. This way an old range is not sent the next time a checkbox is ticked.
     */
    private void showDates() {
        if (!checkBoxCreatedAt.isChecked() && !checkBoxScheduledTo.isChecked() && !checkBoxEstFinishAt.isChecked()) {
            startedAt.setEnabled(false);
            finishedAt.setEnabled(false);
            startedAt.setText("");
            finishedAt.setText("");
            startDateTime = null;
            finishDateTime = null;
        } else {
            startedAt.setEnabled(true);
            finishedAt.setEnabled(true);
        }
    }

    /**
     * Appends one filter per selected company, area, location, asset and maintenance entry, chosen
     * by modelName. Which column is used depends on the table named by modelName.
     */
    public static ArrayList<Map<String, ?>> setFilterRecyclerViewOnline(String modelName, ArrayList<Map<String, ?>> queryParameters, FilterRecyclerView companyAreaLocations) {
        // A null selection returns the list untouched. Otherwise filters are appended to the
        // passed list in place, and that same list is returned.
        if (companyAreaLocations == null)
            return queryParameters;
        if (companyAreaLocations.getCompany() != null) {
            // The companies model is filtered by its own id, every other model by company_id.
            if (modelName.equals("companies"))
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getCompany().getId())));
            else
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".company_id", String.valueOf(companyAreaLocations.getCompany().getId())));
        }
        // Models named asset_vehicle_axes never get an area filter.
        if (companyAreaLocations.getArea() != null && !modelName.equals("asset_vehicle_axes")) {
            // The flying team setting is looked up for the selected area itself, not globally. A
            // missing setting counts the same as a value of "0".
            Setting flyingTeam = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(context), Setting.MANAGEMENT_OF_FLYING_TEAM, companyAreaLocations.getArea().getId());
            // The area filter is skipped while flying team management is set for the area
            if (_isAssetTreeMovimentation || flyingTeam == null || (!TextUtils.isEmpty(flyingTeam.getSettingValue()) && flyingTeam.getSettingValue().equals("0"))) {
                // The areas model is filtered by its own id, every other model by area_id.
                if (modelName.equals("areas"))
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getArea().getId())));
                else
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".area_id", String.valueOf(companyAreaLocations.getArea().getId())));
                // Clearing the flag here makes it apply to one call only, and only when the area
                // filter was actually added. Until it is cleared, the next call adds the area
                // filter whatever the flying team setting says.
                _isAssetTreeMovimentation = false;
            }
        }
        if (modelName.equals("assets") || modelName.equals("locations") || modelName.equals("maint_orders") || modelName.equals("maint_reqs")) {
            // Only the locations model gets a loc_type filter from this check.
            if (companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() <= Location.FIRST_LOC && companyAreaLocations.getLocType() >= Location.FOURTH_LOC) {
                if (modelName.equals("locations"))
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".loc_type", String.valueOf(companyAreaLocations.getLocType())));
            }
            // Only the deepest selected location level is applied, checked from fourth to first.
            // The shallower levels are ignored once a deeper one is set.
            if (companyAreaLocations.getFourthLoc() != null) {
                // For locations, a locType equal to this level matches the location row by id. A
                // different locType matches its children through location_id. A null locType falls
                // through to the getFilterID branch.
                if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() == Location.FOURTH_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getFourthLoc().getId())));
                else if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() != Location.FOURTH_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".location_id", String.valueOf(companyAreaLocations.getFourthLoc().getId())));
                else if (modelName.equals("assets") || modelName.equals("maint_orders") || modelName.equals("maint_reqs"))
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".fourth_loc_id", String.valueOf(companyAreaLocations.getFourthLoc().getId())));
                else
                    queryParameters.add(MivirioClient.getInstance().getFilterID(modelName + ".location_id", String.valueOf(companyAreaLocations.getFourthLoc().getId()), "location4_filter"));
            } else if (companyAreaLocations.getThirdLoc() != null) {
                if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() == Location.THIRD_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getThirdLoc().getId())));
                else if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() != Location.THIRD_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".location_id", String.valueOf(companyAreaLocations.getThirdLoc().getId())));
                else if (modelName.equals("assets") || modelName.equals("maint_orders") || modelName.equals("maint_reqs"))
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".third_loc_id", String.valueOf(companyAreaLocations.getThirdLoc().getId())));
                else
                    queryParameters.add(MivirioClient.getInstance().getFilterID(modelName + ".location_id", String.valueOf(companyAreaLocations.getThirdLoc().getId()), "location3_filter"));
            } else if (companyAreaLocations.getSecondLoc() != null) {
                if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() == Location.SECOND_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getSecondLoc().getId())));
                else if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() != Location.SECOND_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".location_id", String.valueOf(companyAreaLocations.getSecondLoc().getId())));
                else if (modelName.equals("assets") || modelName.equals("maint_orders") || modelName.equals("maint_reqs"))
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".second_loc_id", String.valueOf(companyAreaLocations.getSecondLoc().getId())));
                else
                    queryParameters.add(MivirioClient.getInstance().getFilterID(modelName + ".location_id", String.valueOf(companyAreaLocations.getSecondLoc().getId()), "location2_filter"));
            } else if (companyAreaLocations.getFirstLoc() != null) {
                if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() == Location.FIRST_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getFirstLoc().getId())));
                else if (modelName.equals("locations") && companyAreaLocations.getLocType() != null && companyAreaLocations.getLocType() != Location.FIRST_LOC)
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".location_id", String.valueOf(companyAreaLocations.getFirstLoc().getId())));
                else if (modelName.equals("assets") || modelName.equals("maint_orders") || modelName.equals("maint_reqs"))
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".first_loc_id", String.valueOf(companyAreaLocations.getFirstLoc().getId())));
                else
                    queryParameters.add(MivirioClient.getInstance().getFilterID(modelName + ".location_id", String.valueOf(companyAreaLocations.getFirstLoc().getId()), "location1_filter"));
            }
        }
        if (modelName.equals("assets")) {
            // When isFilterAssetActiveOrNot is false, assets are limited to active ones. When it
            // is true, no is_active filter is added.
            if (!companyAreaLocations.isFilterAssetActiveOrNot())
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".is_active", String.valueOf(true)));
            if (companyAreaLocations.getAssetPart() != null)
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_part_id", String.valueOf(companyAreaLocations.getAssetPart().getId())));
            if (companyAreaLocations.getAssetPartChild() != null)
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_part_child_id", String.valueOf(companyAreaLocations.getAssetPartChild().getId())));
        }
        if (modelName.equals("maint_orders")) {
            if (companyAreaLocations.getAssetPart() != null)
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_part_id", String.valueOf(companyAreaLocations.getAssetPart().getId())));
            if (companyAreaLocations.getAssetPartChild() != null)
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_part_child_id", String.valueOf(companyAreaLocations.getAssetPartChild().getId())));
            if (companyAreaLocations.getComponent() != null)
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".component_id", String.valueOf(companyAreaLocations.getComponent().getId())));
        }
        if (!modelName.equalsIgnoreCase("employees") && !modelName.equalsIgnoreCase("employee_teams")) {
            // Assembly takes precedence over vehicle, and vehicle over asset. Only one of the
            // three branches adds filters per call.
            if (companyAreaLocations.getAssembly() != null) {
                if (modelName.equals("assets")) {
                    // For assets, the selected entry matches either itself or any asset whose
                    // asset_id points to it.
                    String assetAssembly = modelName + ".id = " + companyAreaLocations.getAssembly().getId() + " OR " + modelName + ".asset_id = " + companyAreaLocations.getAssembly().getId();
                    queryParameters.add(MivirioClient.getInstance().getFilterOR(assetAssembly, "", "", ""));
                }
                // Orders store the assembly in assembly_id. Every other model, assets included,
                // gets an asset_id filter from the selected assembly.
                if (modelName.equals("maint_orders")) {
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".assembly_id", String.valueOf(companyAreaLocations.getAssembly().getId())));
                } else {
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAssembly().getId())));
                }
            } else if (companyAreaLocations.getVehicle() != null) {
                if (modelName.equals("assets")) {
                    String vehicleAssembly = modelName + ".id = " + companyAreaLocations.getVehicle().getId() + " OR " + modelName + ".asset_id = " + companyAreaLocations.getVehicle().getId();
                    queryParameters.add(MivirioClient.getInstance().getFilterOR(vehicleAssembly, "", "", ""));
                }
                // Orders keep vehicle, assembly and asset in separate columns. The most specific
                // non-null selection decides the column used.
                if (modelName.equals("maint_orders")) {
                    if (companyAreaLocations.getAssembly() != null) {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".assembly_id", String.valueOf(companyAreaLocations.getAssembly().getId())));
                    } else if (companyAreaLocations.getAsset() != null) {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAsset().getId())));
                    } else {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".vehicle_id", String.valueOf(companyAreaLocations.getVehicle().getId())));
                    }
                } else {
                    if (companyAreaLocations.getAssembly() != null) {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAssembly().getId())));
                    } else if (companyAreaLocations.getAsset() != null) {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAsset().getId())));
                    } else {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getVehicle().getId())));
                    }
                }
            } else if (companyAreaLocations.getAsset() != null) {
                if (modelName.equals("assets")) {
                    String asset = modelName + ".id = " + companyAreaLocations.getAsset().getId() + " OR " + modelName + ".asset_id = " + companyAreaLocations.getAsset().getId();
                    queryParameters.add(MivirioClient.getInstance().getFilterOR(asset, "", "", ""));
                } else if (modelName.equals("maint_orders")) {
                    if (companyAreaLocations.getAssembly() != null) {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".assembly_id", String.valueOf(companyAreaLocations.getAssembly().getId())));
                    } else if (companyAreaLocations.getVehicle() != null) {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".vehicle_id", String.valueOf(companyAreaLocations.getVehicle().getId())));
                    } else {
                        queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAsset().getId())));
                    }
                }
                if (companyAreaLocations.getAssembly() != null) {
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAssembly().getId())));
                } else if (companyAreaLocations.getVehicle() != null) {
                    queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getVehicle().getId())));
                }
            }
        }
        // The axis filters the axes model by its own id and tires by their foreign key. Other
        // models ignore it.
        if (companyAreaLocations.getAssetVehicleAxis() != null) {
            if (modelName.equals("asset_vehicle_axes")) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getAssetVehicleAxis().getId())));
            } else if (modelName.equals("tires")) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_vehicle_axis_id", String.valueOf(companyAreaLocations.getAssetVehicleAxis().getId())));
            }
        }
        // The tire filters the tires model by id and predictive point entries by tire_id.
        if (companyAreaLocations.getTire() != null) {
            if (modelName.equals("tires")) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".id", String.valueOf(companyAreaLocations.getTire().getId())));
            } else if (modelName.equals("tire_predictive_point_entries")) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".tire_id", String.valueOf(companyAreaLocations.getTire().getId())));
            }
        }
        if (modelName.equals("asset_parts")) {
            if (companyAreaLocations.getAsset() != null) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAsset().getId())));
            } else if (companyAreaLocations.getVehicle() != null) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getVehicle().getId())));
            }
        }
        // Failures, causes and actions are limited to status 1.
        if (modelName.equals("maint_failures")) {
            queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".status", String.valueOf(1)));
        }
        if (modelName.equals("maint_causes")) {
            queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".status", String.valueOf(1)));
            if (companyAreaLocations.getMaintFailure() != null) {
                // Causes tied to the selected failure are returned along with causes that have no
                // failure at all.
                queryParameters.add(MivirioClient.getInstance().getFilterOR(modelName + ".maint_failure_id = " + companyAreaLocations.getMaintFailure().getId() + " OR " + modelName + ".maint_failure_id IS NULL ", "", "", modelName));
            }
        }
        if (modelName.equals("maint_actions")) {
            queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".status", String.valueOf(1)));
            if (companyAreaLocations.getMaintCause() != null) {
                // Actions tied to the selected cause are returned along with actions that have no
                // cause.
                queryParameters.add(MivirioClient.getInstance().getFilterOR(modelName + ".maint_cause_id = " + companyAreaLocations.getMaintCause().getId() + " OR " + modelName + ".maint_cause_id IS NULL ", "", "", modelName));
            }
        }
        if (modelName.equals("asset_sensors")) {
            if (companyAreaLocations.getAsset() != null) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getAsset().getId())));
            } else if (companyAreaLocations.getVehicle() != null) {
                queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".asset_id", String.valueOf(companyAreaLocations.getVehicle().getId())));
            }
        }
        // The is_fuel filter is added only when the selection asks for it, never by default.
        if (modelName.equals("measure_units") && companyAreaLocations.isFilterIsFuel()) {
            queryParameters.add(MivirioClient.getInstance().getFilter(modelName + ".is_fuel", String.valueOf(true)));
        }
        return queryParameters;
    }
}
