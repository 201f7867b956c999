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

public class TabFilterLogicTree extends Fragment {
    /**
     * This is passed to DatabaseHelper.getHelper only on the employees area path. Nothing in this
     * class assigns it.
     */
    static Context context;

    /**
     * Adds online wildcard filters to the list, based on the values selected in the filter tree.
     */
    public static ArrayList<Map<String, ?>> setFilterRecyclerViewOnlineWildCard(String tableName, ArrayList<Map<String, ?>> filterOption, FilterRecyclerView fr, boolean isOr) {

        // With no selection, the caller's list comes back unchanged. Otherwise filters are
        // appended to that same list.
        if (fr == null)
            return filterOption;


        // The companies table is matched on its own id. Every other table is matched on
        // company_id.
        if(fr.getCompany() != null) {
            if(tableName.equals("companies"))
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getCompany().getId())));
            else
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".company_id", String.valueOf(fr.getCompany().getId())));
        }

        // asset_vehicle_axes never get an area filter.
        if(fr.getArea() != null && !tableName.equals("asset_vehicle_axes")) {
            if(tableName.equals("employees")){
                // The setting is read per area, so each area can switch this behaviour on its own.
                Setting usedApponitmens = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(context),Setting.MANAGEMENT_OF_FLYING_TEAM, fr.getArea().getId());
                // A filter is only considered when the setting is missing or its value is exactly
                // "0". An empty value or any other value adds nothing. The isOr check below is
                // nested inside this unbraced if.
                if(usedApponitmens == null || (!TextUtils.isEmpty(usedApponitmens.getSettingValue()) && usedApponitmens.getSettingValue().equals("0")))
                    if(isOr){
                        // This keeps rows with no area. For example, area 5 gives
                        // "employees.area_id = 5 OR employees.area_id IS NULL ". Without isOr,
                        // employees get no area filter here.
                        filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".area_id = " + fr.getArea().getId() + " OR " + tableName + ".area_id IS NULL ", "","", tableName));
                    }
            }else if(tableName.equals("areas"))
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getArea().getId())));
            else if (tableName.equals("tag_types")) {
                // tag_types always use the OR form, whatever isOr is, so area-less tag types stay
                // visible.
                filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".area_id = " + fr.getArea().getId() + " OR " + tableName + ".area_id IS NULL ", "","", tableName));
            } else if (tableName.equals("maint_appointment_types") || tableName.equals("maint_subjects")
                    || tableName.equals("maint_service_types") || tableName.equals("maint_service_natures")) {
                // these tables get no area filter
            }else{
                // In OR mode, rows without an area also pass. In AND mode, only an exact area_id
                // match is added.
                if(isOr) {
                    filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".area_id = " + fr.getArea().getId() + " OR " + tableName + ".area_id IS NULL ", "","", tableName));
                }else{
                    // In AND mode these two tables get no area filter. In OR mode they do get one.
                    if(!tableName.equals("maint_order_activities") && !tableName.equals("employee_teams"))
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".area_id", String.valueOf(fr.getArea().getId())));
                }
            }
        }

        // Location filters apply only to these three tables.
        if(tableName.equals("assets") || tableName.equals("locations") || tableName.equals("maint_orders")) {
            //si es tabla de ubicacones debo agregar un filtro por tipo de ubicacion
            //para que mi query traiga solo las dichas ubicaciones.
            if(fr.getLocType() != null && fr.getLocType() <= Location.FIRST_LOC && fr.getLocType() >= Location.FOURTH_LOC)
                if(tableName.equals("locations"))
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".loc_type", String.valueOf(fr.getLocType())));

            // Only the deepest selected location level is used: fourth wins over third, third over
            // second, second over first, so at most one location filter is added. For locations, a
            // row whose loc type equals the selected level is matched by id, and any other loc
            // type is matched by location_id. For assets and maint_orders, the per-level column is
            // used. A locations query with a null loc type falls to the last branch, getFilterID
            // on location_id.
            if(fr.getFourthLoc() != null){
                if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() ==  Location.FOURTH_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getFourthLoc().getId())));
                else if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() !=  Location.FOURTH_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".location_id", String.valueOf(fr.getFourthLoc().getId())));
                else if(tableName.equals("assets") || tableName.equals("maint_orders"))
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".fourth_loc_id", String.valueOf(fr.getFourthLoc().getId())));
                else
                    filterOption.add(MivirioClient.getInstance().getFilterID(tableName + ".location_id", String.valueOf(fr.getFourthLoc().getId()), "location4_filter"));
            }else if(fr.getThirdLoc() != null){
                if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() ==  Location.THIRD_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getThirdLoc().getId())));
                else if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() !=  Location.THIRD_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".location_id", String.valueOf(fr.getThirdLoc().getId())));
                else if(tableName.equals("assets") || tableName.equals("maint_orders"))
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".third_loc_id", String.valueOf(fr.getThirdLoc().getId())));
                else
                    filterOption.add(MivirioClient.getInstance().getFilterID(tableName + ".location_id", String.valueOf(fr.getThirdLoc().getId()), "location3_filter"));
            }else if(fr.getSecondLoc() != null){
                if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() ==  Location.SECOND_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getSecondLoc().getId())));
                else if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() !=  Location.SECOND_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".location_id", String.valueOf(fr.getSecondLoc().getId())));
                else if(tableName.equals("assets") || tableName.equals("maint_orders"))
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".second_loc_id", String.valueOf(fr.getSecondLoc().getId())));
                else
                    filterOption.add(MivirioClient.getInstance().getFilterID(tableName + ".location_id", String.valueOf(fr.getSecondLoc().getId()), "location2_filter"));
            }else if(fr.getFirstLoc() != null){
                if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() ==  Location.FIRST_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getFirstLoc().getId())));
                else if(tableName.equals("locations") && fr.getLocType() != null && fr.getLocType() !=  Location.FIRST_LOC)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".location_id", String.valueOf(fr.getFirstLoc().getId())));
                else if(tableName.equals("assets") || tableName.equals("maint_orders"))
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".first_loc_id", String.valueOf(fr.getFirstLoc().getId())));
                else
                    filterOption.add(MivirioClient.getInstance().getFilterID(tableName + ".location_id", String.valueOf(fr.getFirstLoc().getId()), "location1_filter"));
            }
        }

        if(tableName.equals("assets")) {

            // Unless inactive assets were requested, only active ones are listed.
            if(!fr.isFilterAssetActiveOrNot()){
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".is_active", "true"));
            }

            //filtro por las partes
            if(fr.getAssetPart() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_part_id", String.valueOf(fr.getAssetPart().getId())));

            // The child part filter is independent of the parent part filter, so both can apply
            // together.
            if(fr.getAssetPartChild() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_part_child_id", String.valueOf(fr.getAssetPartChild().getId())));
        }

        if(tableName.equals("maint_orders")){

            //filtro por las partes
            if(fr.getAssetPart() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_part_id", String.valueOf(fr.getAssetPart().getId())));

            if(fr.getAssetPartChild() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_part_child_id", String.valueOf(fr.getAssetPartChild().getId())));

            if(fr.getComponent() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".component_id", String.valueOf(fr.getComponent().getId())));

        }

        // employees and employee_teams skip all equipment filters. This check ignores case, unlike
        // the other table checks.
        if(!tableName.equalsIgnoreCase("employees") && !tableName.equalsIgnoreCase("employee_teams")){

            // Equipment selections are applied in priority order: assembly, then vehicle, then
            // asset. Only one of these three branches runs.
            if(fr.getAssembly() != null){

                // On assets, the OR matches the selected row itself or rows whose asset_id points
                // to it.
                if(tableName.equals("assets"))
                    filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".id = " + fr.getAssembly().getId() + " OR " + tableName + ".asset_id = "+ fr.getAssembly().getId(),"","",""));
                // maint_orders match the assembly through assembly_id. Every other table,
                // including assets, gets an asset_id filter from the else branch.
                if(tableName.equals("maint_orders"))
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".assembly_id", String.valueOf(fr.getAssembly().getId())));
                else
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAssembly().getId())));

            }else if(fr.getVehicle() != null){

                if(tableName.equals("assets"))
                    filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".id = " + fr.getVehicle().getId() + " OR " + tableName + ".asset_id = "+ fr.getVehicle().getId(),"","",""));

                // For maint_orders, asset_id is used when an asset is also selected. Otherwise
                // vehicle_id is used. Other tables always filter on asset_id.
                if(tableName.equals("maint_orders"))
                    if(fr.getAssembly() != null)
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".assembly_id", String.valueOf(fr.getAssembly().getId())));
                    else if(fr.getAsset() != null)
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAsset().getId())));
                    else
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".vehicle_id", String.valueOf(fr.getVehicle().getId())));
                else
                    if(fr.getAssembly() != null)
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAssembly().getId())));
                    else if(fr.getAsset() != null)
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAsset().getId())));
                    else
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getVehicle().getId())));

            }else if(fr.getAsset() != null){

                if(tableName .equals("assets"))
                    filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".id = " + fr.getAsset().getId() + " OR " + tableName + ".asset_id = "+ fr.getAsset().getId(),"","",""));

                if(tableName .equals("maint_orders"))
                    if(fr.getAssembly() != null)
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".assembly_id", String.valueOf(fr.getAssembly().getId())));
                    else if(fr.getVehicle() != null)
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".vehicle_id", String.valueOf(fr.getVehicle().getId())));
                    else
                        filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAsset().getId())));

                if(fr.getAssembly() != null)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAssembly().getId())));
                else if(fr.getVehicle() != null)
                    filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getVehicle().getId())));
            }
        }

        // An axis selection filters axes by id and tires by their axis. Other tables ignore it.
        if(fr.getAssetVehicleAxis() != null){
            if(tableName.equals("asset_vehicle_axes"))
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getAssetVehicleAxis().getId())));
            else if(tableName.equals("tires"))
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_vehicle_axis_id", String.valueOf(fr.getAssetVehicleAxis().getId())));
        }

        // A tire selection filters tires by id and predictive entries by tire_id. Other tables
        // ignore it.
        if(fr.getTire() != null){
            if(tableName.equals("tires"))
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".id", String.valueOf(fr.getTire().getId())));
            else if(tableName.equals("tire_predictive_point_entries"))
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".tire_id", String.valueOf(fr.getTire().getId())));
        }

        // Parts follow the selected asset, falling back to the vehicle. Both are stored in
        // asset_id.
        if(tableName.equals("asset_parts")){
            if(fr.getAsset() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAsset().getId())));
            else if(fr.getVehicle() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getVehicle().getId())));
        }

        // Only failures with status 1 are listed.
        if(tableName.equals("maint_failures"))
            filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".status", String.valueOf(1)));

        if(tableName.equals("maint_causes")){
            // Only causes with status 1 are listed, whether or not a failure is selected.
            filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".status", String.valueOf(1)));
            // Causes linked to the selected failure are kept, plus causes linked to no failure.
            if(fr.getMaintFailure() != null)
                filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".maint_failure_id = " + fr.getMaintFailure().getId() + " OR " + tableName + ".maint_failure_id IS NULL ", "","", tableName));
        }

        if(tableName.equals("maint_actions")){
            // Only actions with status 1 are listed, whether or not a cause is selected.
            filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".status", String.valueOf(1)));
            // Actions linked to the selected cause are kept, plus actions linked to no cause.
            if(fr.getMaintCause() != null)
                filterOption.add(MivirioClient.getInstance().getFilterOR(tableName + ".maint_cause_id = " + fr.getMaintCause().getId() + " OR " + tableName + ".maint_cause_id IS NULL ", "","", tableName));
        }

        // Sensors follow the selected asset, falling back to the vehicle. Both are stored in
        // asset_id.
        if(tableName.equals("asset_sensors")){
            if(fr.getAsset() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getAsset().getId())));
            else if(fr.getVehicle() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".asset_id", String.valueOf(fr.getVehicle().getId())));
        }

        // The fuel filter is added only when the selection asks for fuel units.
        if(tableName.equals("measure_units") && fr.isFilterIsFuel())
            filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".is_fuel", "true"));

        if(tableName.equals("warehouses_materials")){
            if(fr.getMaterial() != null)
                filterOption.add(MivirioClient.getInstance().getFilter(tableName + ".material_id", String.valueOf(fr.getMaterial().getId())));

            // The filter targets warehouses.area_id, not a column of warehouses_materials. It is
            // added only when the order carries an area id.
            if(fr.getMaintOrder() != null && fr.getMaintOrder().getAreaId() != null)
                filterOption.add(MivirioClient.getInstance().getFilter("warehouses.area_id", String.valueOf(fr.getMaintOrder().getAreaId())));
        }

        // This is the same list instance that was passed in.
        return filterOption;
    }
}
