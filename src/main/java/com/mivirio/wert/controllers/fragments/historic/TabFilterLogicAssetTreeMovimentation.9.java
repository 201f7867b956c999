package com.mivirio.wert.controllers.fragments.historic;

import android.app.Fragment;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.configs.FilterRecyclerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds only static helpers that turn a FilterRecyclerView into filter maps. No Fragment state is
 * read or written.
 */
public class TabFilterLogicAssetTreeMovimentation extends Fragment {
    /**
     * Builds the online filter list for a table name, adding company, area, cost center,
     * location and asset filters taken from a FilterRecyclerView.
     */
    public static ArrayList<Map<String,String>>  setFilterRecyclerViewOnline(String tableName, ArrayList<Map<String,String>> arrayFilters, FilterRecyclerView filterRecyclerView){
        // A null filterRecyclerView returns the list untouched. Otherwise tableName must not be
        // null, because the cost center check below always calls tableName.equals even when
        // nothing is selected. arrayFilters must not be null once any filter is added.
        if(filterRecyclerView != null) {

            if(filterRecyclerView.getCompany() != null){
                //tables with company_id column:
                if( tableName.equals("companies")) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getCompany().getId()));
                    arrayFilters.add(filter);
                }else{
                    // Every table other than "companies" is filtered on company_id, so callers
                    // must pass only tables that carry that column.
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".company_id", String.valueOf(filterRecyclerView.getCompany().getId()));
                    arrayFilters.add(filter);
                }
            }


            // Checked separately from the company filter, so a table can receive both a company
            // and an area filter.
            if (filterRecyclerView.getAreaDestination() != null){
                //tables with area_id column:
                if( tableName.equals("areas")){
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getAreaDestination().getId()));
                    arrayFilters.add(filter);
                }else if(tableName.equals("cost_centers")){ // cost centers also match rows without an area
                    Map<String, String> filter= null;
                    // For area 4 the clause reads "cost_centers.area_id = 4 OR
                    // cost_centers.area_id IS NULL". The whole condition is one string with the
                    // other three arguments left empty.
                    filter = MivirioClient.getFilterOR(tableName + ".area_id = " + filterRecyclerView.getAreaDestination().getId() + " OR " + tableName + ".area_id IS NULL","","","");
                    arrayFilters.add(filter);
                } else{
                    // Any table other than "areas" and "cost_centers" is filtered on area_id, so
                    // the table must carry that column.
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".area_id", String.valueOf(filterRecyclerView.getAreaDestination().getId()));
                    arrayFilters.add(filter);
                }
            }

            //cost_center_filter
            if( tableName.equals("cost_centers")) {

                // Unlike the location chain, these are separate checks. Every selected level adds
                // its own filter, and all of them apply together.
                if(filterRecyclerView.getFourthLocDestination() != null) {
                    // The cost center id is inserted as text into both IN lists, so it must
                    // already read as a valid list. For id 5 the clause is "cost_centers.id IN (5)
                    // OR cost_centers.cost_center_id IN (5)".
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getFourthLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getFourthLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }

                if(filterRecyclerView.getThirdLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getThirdLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getThirdLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }

                if(filterRecyclerView.getSecondLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getSecondLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getSecondLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }

                if( filterRecyclerView.getFirstLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getFirstLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getFirstLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }
            }

            //location filters: the deepest selected location level wins
            if( tableName.equals("assets") || tableName.equals("locations")){
                // Accepts loc types from FOURTH_LOC up to FIRST_LOC inclusive, and only for
                // "locations". A null or out-of-range type adds no loc_type filter. A non-null
                // out-of-range type still leads into the location_id branches below, since those
                // only test equality with one level.
                if (filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() <= Location.FIRST_LOC && filterRecyclerView.getLocType() >= Location.FOURTH_LOC && tableName.equals("locations")) {
                    Map<String, String> filter = null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".loc_type", String.valueOf(filterRecyclerView.getLocType()));
                    arrayFilters.add(filter);
                }

                // Levels are tested deepest first in one else-if chain, so at most one location
                // filter is added. A selected first, second or third level is ignored whenever a
                // deeper one is also set.
                if(filterRecyclerView.getFourthLocDestination() != null) {
                    Map<String, String> filter= null;
                    // When the loc type equals this level, the selected location row itself is
                    // matched by id. Any other non-null loc type matches rows whose location_id is
                    // the selected location's id instead.
                    if ( tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.FOURTH_LOC ) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.FOURTH_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("assets")){
                        MivirioClient.getInstance();
                        // Assets are matched on the column for this level, fourth_loc_id, rather
                        // than on location_id.
                        filter = MivirioClient.getFilter(tableName + ".fourth_loc_id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        // Reached only for "locations" with a null loc type, because the outer
                        // check admits just "assets" and "locations" and the two branches above
                        // need a non-null type. getFilterID then tags the location_id filter as
                        // "location4_filter".
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()),"location4_filter");
                        arrayFilters.add(filter);
                    }
                } else if(filterRecyclerView.getThirdLocDestination() != null) {
                    Map<String, String> filter= null;
                    if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.THIRD_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.THIRD_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if(tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".third_loc_id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()),"location3_filter");
                        arrayFilters.add(filter);
                    }
                } else if(filterRecyclerView.getSecondLocDestination() != null) {
                    Map<String, String> filter= null;
                    if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.SECOND_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.SECOND_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".second_loc_id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()),"location2_filter");
                        arrayFilters.add(filter);
                    }
                } else if( filterRecyclerView.getFirstLocDestination() != null) {
                    Map<String, String> filter= null;
                    if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.FIRST_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.FIRST_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".first_loc_id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()), "location1_filter");
                        arrayFilters.add(filter);
                    }
                }
            }

            if( tableName.equals("asset_parts")){
                // An assembly wins over an asset, and an asset over a vehicle, so only one
                // asset_id filter is ever added.
                if (filterRecyclerView.getAssemblyDestination() != null) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".asset_id", String.valueOf(filterRecyclerView.getAssemblyDestination().getId()));
                    arrayFilters.add(filter);
                }else if (filterRecyclerView.getAssetDestination() != null) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".asset_id", String.valueOf(filterRecyclerView.getAssetDestination().getId()));
                    arrayFilters.add(filter);
                }else if(filterRecyclerView.getVehicleDestination() != null) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".asset_id", String.valueOf(filterRecyclerView.getVehicleDestination().getId()));
                    arrayFilters.add(filter);
                }
            }

        }
        // The list passed in is returned itself, with new filters appended after any it already
        // held. Calling again with the same list and filter appends the same filters a second
        // time.
        return arrayFilters;
    }
    /**
     * Same filters as setFilterRecyclerViewOnline, added to a list of maps with any value type.
     */
    public static ArrayList<Map<String,?>>  setFilterRecyclerViewOnlineWildCard(String tableName, ArrayList<Map<String, ?>> arrayFilters, FilterRecyclerView filterRecyclerView){
        // Follows setFilterRecyclerViewOnline step for step. A change to one must be made to the
        // other, or the two lists will carry different filters. Each Map<String,String> fits the
        // Map<String,?> list as it is.
        if(filterRecyclerView != null) {

            // The company and area filters are applied independently here, just as in the
            // string-typed method.
            if(filterRecyclerView.getCompany() != null){
                //tables with company_id column:
                if( tableName.equals("companies")) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getCompany().getId()));
                    arrayFilters.add(filter);
                }else{
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".company_id", String.valueOf(filterRecyclerView.getCompany().getId()));
                    arrayFilters.add(filter);
                }
            }


            if (filterRecyclerView.getAreaDestination() != null){
                //tables with area_id column:
                if( tableName.equals("areas")){
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getAreaDestination().getId()));
                    arrayFilters.add(filter);
                }else if(tableName.equals("cost_centers")){ // cost centers also match rows without an area
                    Map<String, String> filter= null;
                    // For area 4 the clause reads "cost_centers.area_id = 4 OR
                    // cost_centers.area_id IS NULL".
                    filter = MivirioClient.getFilterOR(tableName + ".area_id = " + filterRecyclerView.getAreaDestination().getId() + " OR " + tableName + ".area_id IS NULL","","","");
                    arrayFilters.add(filter);
                } else{
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".area_id", String.valueOf(filterRecyclerView.getAreaDestination().getId()));
                    arrayFilters.add(filter);
                }
            }

            //cost_center_filter
            if( tableName.equals("cost_centers")) {

                // These are separate checks, so every selected level adds its own cost center
                // filter.
                if(filterRecyclerView.getFourthLocDestination() != null) {
                    // For cost center id 5 the clause is "cost_centers.id IN (5) OR
                    // cost_centers.cost_center_id IN (5)". The id is inserted as text and must
                    // already read as a valid IN list.
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getFourthLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getFourthLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }

                if(filterRecyclerView.getThirdLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getThirdLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getThirdLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }

                if(filterRecyclerView.getSecondLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getSecondLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getSecondLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }

                if( filterRecyclerView.getFirstLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getFirstLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getFirstLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }
            }

            //location filters: the deepest selected location level wins
            if( tableName.equals("assets") || tableName.equals("locations")){
                // Only loc types from FOURTH_LOC to FIRST_LOC inclusive add a loc_type filter, and
                // only for "locations".
                if (filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() <= Location.FIRST_LOC && filterRecyclerView.getLocType() >= Location.FOURTH_LOC && tableName.equals("locations")) {
                    Map<String, String> filter = null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".loc_type", String.valueOf(filterRecyclerView.getLocType()));
                    arrayFilters.add(filter);
                }

                // Deepest selected level first; the else-if chain adds at most one location
                // filter.
                if(filterRecyclerView.getFourthLocDestination() != null) {
                    Map<String, String> filter= null;
                    // A loc type equal to this level matches the location row by id. Any other
                    // non-null type matches on location_id.
                    if ( tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.FOURTH_LOC ) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.FOURTH_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".fourth_loc_id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        // Reached only for "locations" with a null loc type, because the outer
                        // check admits just "assets" and "locations". getFilterID tags this filter
                        // as "location4_filter".
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()),"location4_filter");
                        arrayFilters.add(filter);
                    }
                } else if(filterRecyclerView.getThirdLocDestination() != null) {
                    Map<String, String> filter= null;
                    if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.THIRD_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.THIRD_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if(tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".third_loc_id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()),"location3_filter");
                        arrayFilters.add(filter);
                    }
                } else if(filterRecyclerView.getSecondLocDestination() != null) {
                    Map<String, String> filter= null;
                    if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.SECOND_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.SECOND_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".second_loc_id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()),"location2_filter");
                        arrayFilters.add(filter);
                    }
                } else if( filterRecyclerView.getFirstLocDestination() != null) {
                    Map<String, String> filter= null;
                    if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.FIRST_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.FIRST_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".first_loc_id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()), "location1_filter");
                        arrayFilters.add(filter);
                    }
                }
            }

            if( tableName.equals("asset_parts")){
                // Assembly, then asset, then vehicle; the first one set supplies the single
                // asset_id filter.
                if (filterRecyclerView.getAssemblyDestination() != null) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".asset_id", String.valueOf(filterRecyclerView.getAssemblyDestination().getId()));
                    arrayFilters.add(filter);
                }else if (filterRecyclerView.getAssetDestination() != null) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".asset_id", String.valueOf(filterRecyclerView.getAssetDestination().getId()));
                    arrayFilters.add(filter);
                }else if(filterRecyclerView.getVehicleDestination() != null) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".asset_id", String.valueOf(filterRecyclerView.getVehicleDestination().getId()));
                    arrayFilters.add(filter);
                }
            }

        }
        // Returns the same list it was given, with the new filters appended.
        return arrayFilters;
    }
}
