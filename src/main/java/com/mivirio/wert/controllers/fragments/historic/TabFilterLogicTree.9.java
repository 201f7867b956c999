package com.mivirio.wert.controllers.fragments.historic;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Builds server query filters from the selections held in a FilterRecyclerView.
 */
public class TabFilterLogicTree extends Fragment {
    static Context context;


    /**
     * Appends filter entries for the given model, a table name used as the key prefix, to
     * paramsMap and returns the same list. A null filter returns paramsMap unchanged. Each entry
     * is keyed "model.column", so company 5 on "assets" adds "assets.company_id" = "5".
     */
    public static ArrayList<Map<String, String>> setFilterRecyclerViewOnline(String model, ArrayList<Map<String, String>> paramsMap, FilterRecyclerView filterRecyclerView, boolean isOR) {
        if (filterRecyclerView == null) return paramsMap;
        if (filterRecyclerView.getCompany() != null) {
            // The companies list is narrowed to the selected company itself, while every other
            // model is narrowed by its company_id.
            if (model.equals("companies")) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getCompany().getId())));
            } else {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".company_id", String.valueOf(filterRecyclerView.getCompany().getId())));
            }
        }
        // Vehicle axes are never filtered by area.
        if (filterRecyclerView.getArea() != null && !model.equals("asset_vehicle_axes")) {
            if (model.equals("employees") || model.equals("employee_teams")) {
                // Employees and teams get an area filter only when this area has no
                // MANAGEMENT_OF_FLYING_TEAM setting or its value is exactly "0". Any other value,
                // including an empty one, lists people from every area. The lookup uses the static
                // context, so it must be set before this branch runs.
                Setting MAINTENANCE_OF_FLYING_TEAM = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(context), Setting.MANAGEMENT_OF_FLYING_TEAM, filterRecyclerView.getArea().getId());
                if (MAINTENANCE_OF_FLYING_TEAM == null || (!TextUtils.isEmpty(MAINTENANCE_OF_FLYING_TEAM.getSettingValue()) && MAINTENANCE_OF_FLYING_TEAM.getSettingValue().equals("0"))) {
                    if (isOR) {
                        MivirioClient.getInstance();
                        // In OR mode the condition also keeps rows with no area. For area 3 the
                        // string is "employees.area_id = 3 OR employees.area_id IS NULL ".
                        paramsMap.add(MivirioClient.getFilterOR(model + ".area_id = " + filterRecyclerView.getArea().getId() + " OR " + model + ".area_id IS NULL ", "", "", model));
                    } else {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".area_id", String.valueOf(filterRecyclerView.getArea().getId())));
                    }
                }
            } else if (model.equals("areas")) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getArea().getId())));
            } else if (model.equals("maint_appointment_types") || model.equals("maint_subjects") || model.equals("maint_service_types") || model.equals("maint_service_natures")) {
                // these models are not filtered by area
            } else {
                if (isOR) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterOR(model + ".area_id = " + filterRecyclerView.getArea().getId() + " OR " + model + ".area_id IS NULL ", "", "", model));
                } else {
                    // Maintenance order activities are area-filtered only in OR mode. In AND mode
                    // no area filter is added for them.
                    if (!model.equals("maint_order_activities")) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".area_id", String.valueOf(filterRecyclerView.getArea().getId())));
                    }
                }
            }
        }
        // Location filters apply only to assets, locations and maintenance orders.
        if (model.equals("assets") || model.equals("locations") || model.equals("maint_orders")) {
            if (filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() <= Location.FIRST_LOC && filterRecyclerView.getLocType() >= Location.FOURTH_LOC) {
                if (model.equals("locations")) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".loc_type", String.valueOf(filterRecyclerView.getLocType())));
                }
            }
            // Only the deepest selected location level is applied: fourth is checked before third,
            // second and first, so at most one location filter is added. For "locations", a loc
            // type equal to the selected level matches the location itself by id. Any other
            // non-null loc type matches its children through location_id.
            if (filterRecyclerView.getFourthLoc() != null) {
                if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() == Location.FOURTH_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getFourthLoc().getId())));
                } else if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() != Location.FOURTH_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".location_id", String.valueOf(filterRecyclerView.getFourthLoc().getId())));
                } else if (model.equals("assets") || model.equals("maint_orders")) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".fourth_loc_id", String.valueOf(filterRecyclerView.getFourthLoc().getId())));
                } else {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterID(model + ".location_id", String.valueOf(filterRecyclerView.getFourthLoc().getId()), "location4_filter"));
                }
            } else if (filterRecyclerView.getThirdLoc() != null) {
                if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() == Location.THIRD_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getThirdLoc().getId())));
                } else if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() != Location.THIRD_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".location_id", String.valueOf(filterRecyclerView.getThirdLoc().getId())));
                } else if (model.equals("assets") || model.equals("maint_orders")) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".third_loc_id", String.valueOf(filterRecyclerView.getThirdLoc().getId())));
                } else {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterID(model + ".location_id", String.valueOf(filterRecyclerView.getThirdLoc().getId()), "location3_filter"));
                }
            } else if (filterRecyclerView.getSecondLoc() != null) {
                if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() == Location.SECOND_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getSecondLoc().getId())));
                } else if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() != Location.SECOND_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".location_id", String.valueOf(filterRecyclerView.getSecondLoc().getId())));
                } else if (model.equals("assets") || model.equals("maint_orders")) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".second_loc_id", String.valueOf(filterRecyclerView.getSecondLoc().getId())));
                } else {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterID(model + ".location_id", String.valueOf(filterRecyclerView.getSecondLoc().getId()), "location2_filter"));
                }
            } else if (filterRecyclerView.getFirstLoc() != null) {
                if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() == Location.FIRST_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getFirstLoc().getId())));
                } else if (model.equals("locations") && filterRecyclerView.getLocType() != null && filterRecyclerView.getLocType() != Location.FIRST_LOC) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".location_id", String.valueOf(filterRecyclerView.getFirstLoc().getId())));
                } else if (model.equals("assets") || model.equals("maint_orders")) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".first_loc_id", String.valueOf(filterRecyclerView.getFirstLoc().getId())));
                } else {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterID(model + ".location_id", String.valueOf(filterRecyclerView.getFirstLoc().getId()), "location1_filter"));
                }
            }
        }
        if (model.equals("assets")) {
            // Unless the active/inactive filter is switched on, only active assets are listed.
            if (!filterRecyclerView.isFilterAssetActiveOrNot()) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".is_active", "true"));
            }
            if (filterRecyclerView.getAssetPart() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_part_id", String.valueOf(filterRecyclerView.getAssetPart().getId())));
            }
            if (filterRecyclerView.getAssetPartChild() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_part_child_id", String.valueOf(filterRecyclerView.getAssetPartChild().getId())));
            }
        }
        if (model.equals("maint_orders")) {
            if (filterRecyclerView.getAssetPart() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_part_id", String.valueOf(filterRecyclerView.getAssetPart().getId())));
            }
            if (filterRecyclerView.getAssetPartChild() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_part_child_id", String.valueOf(filterRecyclerView.getAssetPartChild().getId())));
            }
            if (filterRecyclerView.getComponent() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".component_id", String.valueOf(filterRecyclerView.getComponent().getId())));
            }
        }
        // Equipment filters never apply to employees or teams. The first non-null of assembly,
        // vehicle and asset picks the branch, in that order.
        if (!model.equalsIgnoreCase("employees") && !model.equalsIgnoreCase("employee_teams")) {
            if (filterRecyclerView.getAssembly() != null) {
                if (model == "assets") {
                    MivirioClient.getInstance();
                    // Matches the selected item itself or any row whose asset_id points to it. For
                    // id 12 the condition is "assets.id = 12 OR assets.asset_id = 12".
                    paramsMap.add(MivirioClient.getFilterOR(model + ".id = " + filterRecyclerView.getAssembly().getId() + " OR " + model + ".asset_id = " + filterRecyclerView.getAssembly().getId(), "", "", ""));
                }
                if (model == "maint_orders") {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".assembly_id", String.valueOf(filterRecyclerView.getAssembly().getId())));
                } else {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAssembly().getId())));
                }
            } else if (filterRecyclerView.getVehicle() != null) {
                if (model == "assets") {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterOR(model + ".id = " + filterRecyclerView.getVehicle().getId() + " OR " + model + ".asset_id = " + filterRecyclerView.getVehicle().getId(), "", "", ""));
                }
                // For maintenance orders with a vehicle, an asset selection narrows the filter to
                // asset_id. Otherwise vehicle_id is used.
                if (model == "maint_orders") {
                    if (filterRecyclerView.getAssembly() != null) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".assembly_id", String.valueOf(filterRecyclerView.getAssembly().getId())));
                    } else if (filterRecyclerView.getAsset() != null) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAsset().getId())));
                    } else {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".vehicle_id", String.valueOf(filterRecyclerView.getVehicle().getId())));
                    }
                } else {
                    if (filterRecyclerView.getAssembly() != null) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAssembly().getId())));
                    } else if (filterRecyclerView.getAsset() != null) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAsset().getId())));
                    } else {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getVehicle().getId())));
                    }
                }
            } else if (filterRecyclerView.getAsset() != null) {
                if (model.equals("assets")) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilterOR(model + ".id = " + filterRecyclerView.getAsset().getId() + " OR " + model + ".asset_id = " + filterRecyclerView.getAsset().getId(), "", "", ""));
                } else if (model.equals("maint_orders")) {
                    if (filterRecyclerView.getAssembly() != null) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".assembly_id", String.valueOf(filterRecyclerView.getAssembly().getId())));
                    } else if (filterRecyclerView.getVehicle() != null) {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".vehicle_id", String.valueOf(filterRecyclerView.getVehicle().getId())));
                    } else {
                        MivirioClient.getInstance();
                        paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAsset().getId())));
                    }
                }
                if (filterRecyclerView.getAssembly() != null) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAssembly().getId())));
                } else if (filterRecyclerView.getVehicle() != null) {
                    MivirioClient.getInstance();
                    paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getVehicle().getId())));
                }
            }
        }
        // An axis selection narrows axes to that one axis and tires to those on it. Other models
        // ignore it.
        if (filterRecyclerView.getAssetVehicleAxis() != null) {
            if (model == "asset_vehicle_axes") {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getAssetVehicleAxis().getId())));
            } else if (model == "tires") {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_vehicle_axis_id", String.valueOf(filterRecyclerView.getAssetVehicleAxis().getId())));
            }
        }
        // A tire selection narrows tires to that tire and predictive point entries to that tire.
        // Other models ignore it.
        if (filterRecyclerView.getTire() != null) {
            if (model == "tires") {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".id", String.valueOf(filterRecyclerView.getTire().getId())));
            } else if (model == "tire_predictive_point_entries") {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".tire_id", String.valueOf(filterRecyclerView.getTire().getId())));
            }
        }
        // Asset parts follow the selected asset first and fall back to the vehicle, both through
        // asset_id.
        if (model.equals("asset_parts")) {
            if (filterRecyclerView.getAsset() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAsset().getId())));
            } else if (filterRecyclerView.getVehicle() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getVehicle().getId())));
            }
        }
        // Failures, causes and actions are always limited to status 1.
        if (model.equals("maint_failures")) {
            MivirioClient.getInstance();
            paramsMap.add(MivirioClient.getFilter(model + ".status", String.valueOf(1)));
        }
        if (model.equals("maint_causes")) {
            MivirioClient.getInstance();
            paramsMap.add(MivirioClient.getFilter(model + ".status", String.valueOf(1)));

            if (filterRecyclerView.getMaintFailure() != null) {
                MivirioClient.getInstance();
                // Keeps causes tied to the selected failure as well as causes with no failure.
                paramsMap.add(MivirioClient.getFilterOR(model + ".maint_failure_id = " + filterRecyclerView.getMaintFailure().getId() + " OR " + model + ".maint_failure_id IS NULL ", "", "", model));
            }
        }
        if (model.equals("maint_actions")) {
            MivirioClient.getInstance();
            paramsMap.add(MivirioClient.getFilter(model + ".status", String.valueOf(1)));

            if (filterRecyclerView.getMaintCause() != null) {
                MivirioClient.getInstance();
                // Keeps actions tied to the selected cause as well as actions with no cause.
                paramsMap.add(MivirioClient.getFilterOR(model + ".maint_cause_id = " + filterRecyclerView.getMaintCause().getId() + " OR " + model + ".maint_cause_id IS NULL ", "", "", model));
            }
        }
        // Sensors follow the selected asset first and fall back to the vehicle, both through
        // asset_id.
        if (model.equals("asset_sensors")) {
            if (filterRecyclerView.getAsset() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getAsset().getId())));
            } else if (filterRecyclerView.getVehicle() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".asset_id", String.valueOf(filterRecyclerView.getVehicle().getId())));
            }
        }
        if (model.equals("measure_units")) {
            // Fuel units are restricted only when the flag is set. Otherwise all measure units are
            // listed.
            if (filterRecyclerView.isFilterIsFuel()) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".is_fuel", "true"));
            }
        }
        if (model.equals("warehouses_materials")) {
            if (filterRecyclerView.getMaterial() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter(model + ".material_id", String.valueOf(filterRecyclerView.getMaterial().getId())));
            }
            // This key is not prefixed with the model. It filters on the warehouse's area and is
            // added only when the selected order has an area id.
            if (filterRecyclerView.getMaintOrder() != null && filterRecyclerView.getMaintOrder().getAreaId() != null) {
                MivirioClient.getInstance();
                paramsMap.add(MivirioClient.getFilter("warehouses.area_id", String.valueOf(filterRecyclerView.getMaintOrder().getAreaId())));
            }
        }
        return paramsMap;
    }
}
