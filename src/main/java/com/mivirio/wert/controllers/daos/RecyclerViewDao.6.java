package com.mivirio.wert.controllers.daos;

import com.j256.ormlite.dao.GenericRawResults;
import com.mivirio.wert.models.TagAnomaly;
import com.mivirio.wert.models.TagFont;
import com.mivirio.wert.models.TagRelation;
import com.mivirio.wert.models.TagTpm;
import com.mivirio.wert.models.TagType;
import com.mivirio.wert.models.TagTypification;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.util.List;

/**
 * Paged query and count methods for the tag tables, which build SQL from a filter view and a search string.
 */
public class RecyclerViewDao {

    /**
     * Page size shared by every list query. Pages start at 0: page 0 gives OFFSET 0 and page 2
     * gives OFFSET 50. The product is long arithmetic because LIMIT is a Long.
     */
    public static final Long LIMIT = 25L;
    
    /**
     * Returns one page of tag types, or null on any failure. A search clause is appended only when
     * search is non-empty.
     */
    public static List<TagType> getAllTagType(DatabaseHelper databaseHelper, int page, FilterRecyclerView filter, String search) {
        try {
            // Clauses are appended as raw text in a fixed order: the filter fragment, then the
            // AM/PM id clause, then the search clause. Reordering these appends changes the
            // resulting SQL.
            String where = " WHERE tag_types.deleted_at IS NULL OR tag_types.company_id = 1" + getFilterFieldArea(filter);

            // With the AM pillar filter on, the AM and PM type rows are admitted by id through an
            // OR term.
            if (filter != null && filter.isFilterPilarAM()) {
                where = where + " OR id IN (" + TagType.AM + "," + TagType.PM + ")";
            }

            // search must not be null. In the list methods the NullPointerException is caught and
            // null is returned. In the count methods only SQLException is caught, so it reaches
            // the caller.
            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT tag_types.* FROM tag_types"
                + where;

            // Grouping on the id column keeps one row per tag.
            select += " GROUP BY tag_types.id";
            // Paging comes after grouping, so a page holds up to 25 distinct ids.
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            // The row mapper turns each raw row into a TagType.
            GenericRawResults rawResults = databaseHelper.getTagTypeDao().queryRaw(select, databaseHelper.getTagTypeDao().getRawRowMapper());
            List<TagType> results = rawResults.getResults();
            // getResults has already read every row, so the results can be closed before
            // returning.
            rawResults.close();

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // Any failure ends here, so callers must check for null before using the list.
        return null;
    }

    /**
     * Counts tag fonts under the same conditions as getAllTagFont, as one total across all pages.
     */
    public static long getCountTagFont(DatabaseHelper databaseHelper, FilterRecyclerView filter, String search) {
        try {
            // Area rows must have no deleted_at and a non-null area_id. The filter fragment is
            // appended to these conditions as raw SQL text.
            String where = " WHERE tag_fonts.deleted_at IS NULL AND tag_fonts.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                // search is reassigned here, so every later use in this method sees the returned
                // text rather than the caller's. That includes the argument passed on for
                // area-null rows.
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT COUNT(tag_fonts.id) FROM tag_fonts"
                + where;

            // The SQL names tag_fonts itself. The DAO only runs the raw statement, so its entity
            // type does not affect the count.
            GenericRawResults rawResults = databaseHelper.getTagTypeDao().queryRaw(select);
            // Without a row mapper each row comes back as a String array. COUNT yields one row
            // whose first column is the number. A NumberFormatException here is not an
            // SQLException, so it leaves this method uncaught.
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            // The total is the area rows matching the filter plus the area-null rows, which ignore
            // the filter. It matches the rows from getAllTagFont only when summed over all pages,
            // since each page holds up to 25 of each kind.
            return count + getCountTagFontAreaNull(databaseHelper, search);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        // Reached only after an SQLException. Callers cannot tell this apart from an empty result.
        return 0L;
    }

    /**
     * Counts live tag fonts whose area_id is null. The filter is never applied to these rows.
     */
    public static long getCountTagFontAreaNull(DatabaseHelper databaseHelper, String search) {
        try {
            String where = " WHERE tag_fonts.deleted_at IS NULL AND tag_fonts.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT COUNT(tag_fonts.id) FROM tag_fonts"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagTypeDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count;

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * Returns one page of tag fonts that have an area and match the filter, followed by the same
     * page of area-null rows. Returns null on any failure.
     */
    public static List<TagFont> getAllTagFont(DatabaseHelper databaseHelper, int page, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_fonts.deleted_at IS NULL AND tag_fonts.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT tag_fonts.* FROM tag_fonts"
                + where;

            select += " GROUP BY tag_fonts.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagFontDao().queryRaw(select, databaseHelper.getTagFontDao().getRawRowMapper());
            List<TagFont> results = rawResults.getResults();
            rawResults.close();

            // Area-null rows are fetched with the same page index and appended, so one call can
            // return up to 50 rows: 25 with an area and then 25 without. If that second query
            // fails it returns null, addAll then throws, and the catch below makes this whole
            // method return null.
            results.addAll(getAllTagFontAreaNull(databaseHelper, page, search));

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Pages through live tag fonts with no area, 25 per page, without the filter. Returns null on
     * any failure.
     */
    public static List<TagFont> getAllTagFontAreaNull(DatabaseHelper databaseHelper, int page, String search) {
        try {
            String where = " WHERE tag_fonts.deleted_at IS NULL AND tag_fonts.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT tag_fonts.* FROM tag_fonts"
                    + where;

            select += " GROUP BY tag_fonts.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagFontDao().queryRaw(select, databaseHelper.getTagFontDao().getRawRowMapper());
            List<TagFont> results = rawResults.getResults();
            rawResults.close();

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Counts tag relations by the same rule as getCountTagFont: filtered area rows plus unfiltered
     * area-null rows.
     */
    public static long getCountTagRelation(DatabaseHelper databaseHelper, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_relations.deleted_at IS NULL AND tag_relations.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT COUNT(tag_relations.id) FROM tag_relations"
                + where;

            GenericRawResults rawResults = databaseHelper.getTagRelationDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count + getCountTagRelationAreaNull(databaseHelper, search);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * Counts live tag relations with no area. The filter is not applied.
     */
    public static long getCountTagRelationAreaNull(DatabaseHelper databaseHelper, String search) {
        try {
            String where = " WHERE tag_relations.deleted_at IS NULL AND tag_relations.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT COUNT(tag_relations.id) FROM tag_relations"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagRelationDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count;

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * One page of filtered tag relations with an area, then the same page of area-null rows. Up to
     * 50 rows, or null on failure.
     */
    public static List<TagRelation> getAllTagRelation(DatabaseHelper databaseHelper, int page, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_relations.deleted_at IS NULL AND tag_relations.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT tag_relations.* FROM tag_relations"
                + where;

            select += " GROUP BY tag_relations.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagRelationDao().queryRaw(select, databaseHelper.getTagRelationDao().getRawRowMapper());
            List<TagRelation> results = rawResults.getResults();
            rawResults.close();

            // A null from the area-null query makes addAll throw, so the method returns null.
            results.addAll(getAllTagRelationAreaNull(databaseHelper, page, search));

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    public static List<TagRelation> getAllTagRelationAreaNull(DatabaseHelper databaseHelper, int page, String search) {
        try {
            String where = " WHERE tag_relations.deleted_at IS NULL AND tag_relations.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT tag_relations.* FROM tag_relations"
                    + where;

            select += " GROUP BY tag_relations.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagRelationDao().queryRaw(select, databaseHelper.getTagRelationDao().getRawRowMapper());
            List<TagRelation> results = rawResults.getResults();
            rawResults.close();

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Counts tag TPMs by the same rule as getCountTagFont: filtered area rows plus unfiltered
     * area-null rows.
     */
    public static long getCountTagTpm(DatabaseHelper databaseHelper, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_tpms.deleted_at IS NULL AND tag_tpms.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT COUNT(tag_tpms.id) FROM tag_tpms"
                + where;

            GenericRawResults rawResults = databaseHelper.getTagTpmDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count + getCountTagTpmAreaNull(databaseHelper, search);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    public static long getCountTagTpmAreaNull(DatabaseHelper databaseHelper, String search) {
        try {
            String where = " WHERE tag_tpms.deleted_at IS NULL AND tag_tpms.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT COUNT(tag_tpms.id) FROM tag_tpms"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagTpmDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count;

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * One page of filtered tag TPMs with an area, then the same page of area-null rows. Up to 50
     * rows, or null on failure.
     */
    public static List<TagTpm> getAllTagTpm(DatabaseHelper databaseHelper, int page, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_tpms.deleted_at IS NULL AND tag_tpms.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT tag_tpms.* FROM tag_tpms"
                + where;

            select += " GROUP BY tag_tpms.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagTpmDao().queryRaw(select, databaseHelper.getTagTpmDao().getRawRowMapper());
            List<TagTpm> results = rawResults.getResults();
            rawResults.close();

            results.addAll(getAllTagTpmAreaNull(databaseHelper, page, search));

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    public static List<TagTpm> getAllTagTpmAreaNull(DatabaseHelper databaseHelper, int page, String search) {
        try {
            String where = " WHERE tag_tpms.deleted_at IS NULL AND tag_tpms.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT tag_tpms.* FROM tag_tpms"
                    + where;

            select += " GROUP BY tag_tpms.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagTpmDao().queryRaw(select, databaseHelper.getTagTpmDao().getRawRowMapper());
            List<TagTpm> results = rawResults.getResults();
            rawResults.close();

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Counts tag anomalies by the same rule as getCountTagFont: filtered area rows plus unfiltered
     * area-null rows.
     */
    public static long getCountTagAnomaly(DatabaseHelper databaseHelper, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_anomalies.deleted_at IS NULL AND tag_anomalies.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT COUNT(tag_anomalies.id) FROM tag_anomalies"
                + where;

            GenericRawResults rawResults = databaseHelper.getTagAnomalyDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count + getCountTagAnomalyAreaNull(databaseHelper, search);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    public static long getCountTagAnomalyAreaNull(DatabaseHelper databaseHelper, String search) {
        try {
            String where = " WHERE tag_anomalies.deleted_at IS NULL AND tag_anomalies.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT COUNT(tag_anomalies.id) FROM tag_anomalies"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagAnomalyDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count;

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * One page of filtered tag anomalies with an area, then the same page of area-null rows. Up to
     * 50 rows, or null on failure.
     */
    public static List<TagAnomaly> getAllTagAnomaly(DatabaseHelper databaseHelper, int page, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_anomalies.deleted_at IS NULL AND tag_anomalies.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT tag_anomalies.* FROM tag_anomalies"
                + where;

            select += " GROUP BY tag_anomalies.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagAnomalyDao().queryRaw(select, databaseHelper.getTagAnomalyDao().getRawRowMapper());
            List<TagAnomaly> results = rawResults.getResults();
            rawResults.close();

            results.addAll(getAllTagAnomalyAreaNull(databaseHelper, page, search));

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    public static List<TagAnomaly> getAllTagAnomalyAreaNull(DatabaseHelper databaseHelper, int page, String search) {
        try {
            String where = " WHERE tag_anomalies.deleted_at IS NULL AND tag_anomalies.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT tag_anomalies.* FROM tag_anomalies"
                    + where;

            select += " GROUP BY tag_anomalies.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagAnomalyDao().queryRaw(select, databaseHelper.getTagAnomalyDao().getRawRowMapper());
            List<TagAnomaly> results = rawResults.getResults();
            rawResults.close();

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Counts tag typifications by the same rule as getCountTagFont: filtered area rows plus
     * unfiltered area-null rows.
     */
    public static long getCountTagTypification(DatabaseHelper databaseHelper, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_typifications.deleted_at IS NULL AND tag_typifications.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT COUNT(tag_typifications.id) FROM tag_typifications"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagTypificationDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count + getCountTagTypificationAreaNull(databaseHelper, search);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    public static long getCountTagTypificationAreaNull(DatabaseHelper databaseHelper, String search) {
        try {
            String where = " WHERE tag_typifications.deleted_at IS NULL AND tag_typifications.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT COUNT(tag_typifications.id) FROM tag_typifications"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagTypificationDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count;

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * One page of filtered tag typifications with an area, then the same page of area-null rows.
     * Up to 50 rows, or null on failure.
     */
    public static List<TagTypification> getAllTagTypification(DatabaseHelper databaseHelper, int page, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_typifications.deleted_at IS NULL AND tag_typifications.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT tag_typifications.* FROM tag_typifications"
                    + where;

            select += " GROUP BY tag_typifications.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagTypificationDao().queryRaw(select, databaseHelper.getTagTypificationDao().getRawRowMapper());
            List<TagTypification> results = rawResults.getResults();
            rawResults.close();

            results.addAll(getAllTagTypificationAreaNull(databaseHelper, page, search));

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    public static List<TagTypification> getAllTagTypificationAreaNull(DatabaseHelper databaseHelper, int page, String search) {
        try {
            String where = " WHERE tag_typifications.deleted_at IS NULL AND tag_typifications.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT tag_typifications.* FROM tag_typifications"
                    + where;

            select += " GROUP BY tag_typifications.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagTypificationDao().queryRaw(select, databaseHelper.getTagTypificationDao().getRawRowMapper());
            List<TagTypification> results = rawResults.getResults();
            rawResults.close();

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Counts tag priorities by the same rule as getCountTagFont: filtered area rows plus
     * unfiltered area-null rows.
     */
    public static long getCountTagPriority(DatabaseHelper databaseHelper, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_priorities.deleted_at IS NULL AND tag_priorities.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT COUNT(tag_priorities.id) FROM tag_priorities"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagPriorityDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count + getCountTagPriorityAreaNull(databaseHelper, search);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * Counts live tag priorities with no area. The filter is not applied.
     */
    public static long getCountTagPriorityAreaNull(DatabaseHelper databaseHelper, String search) {
        try {
            String where = " WHERE tag_priorities.deleted_at IS NULL AND tag_priorities.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT COUNT(tag_priorities.id) FROM tag_priorities"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagPriorityDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count;

        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

}
