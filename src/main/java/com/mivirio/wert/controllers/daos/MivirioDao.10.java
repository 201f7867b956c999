package com.mivirio.wert.controllers.daos;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.AreaUser;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.PermissionInspectionActivitiesSopEpi;
import com.mivirio.wert.models.PermissionInspectionActivitiesToolMethod;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MivirioDao {

    // Panggil array list data maint_reqs berdasarkan group dari hari dan jam ini dibuat (multi-group)
    public static TreeMap<String, List<MaintReq>> getAllMaintReqsByCreatedAt(DatabaseHelper databaseHelper, int maint_req_status_id, String area_ids, String createdAtStartDate, String createdAtEndDate, int offsetPage, String search, Boolean filterIsAssetStopped, MaintSubject filterMaintSubject) {
        try {
            List<String> arguments = new ArrayList<>();
            String filterIdCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            String filterIdWorkCenter = MivirioServiceGET.getFilterIdWorkCenter(databaseHelper);
            search = RecyclerViewDao.getEscapeQuery(search);

            String sql_query = "SELECT maint_reqs.* " +
                    " FROM maint_reqs";

            sql_query += " INNER JOIN maint_subjects ON maint_subjects.id = maint_reqs.maint_subject_id";

            if (!search.equals("")) {
                sql_query += " LEFT JOIN locations AS first_loc";
                sql_query += " ON first_loc.id = maint_reqs.first_loc_id";

                sql_query += " LEFT JOIN locations AS second_loc";
                sql_query += " ON second_loc.id = maint_reqs.second_loc_id";

                sql_query += " LEFT JOIN locations AS third_loc";
                sql_query += " ON third_loc.id = maint_reqs.third_loc_id";

                sql_query += " LEFT JOIN locations AS fourth_loc";
                sql_query += " ON fourth_loc.id = maint_reqs.fourth_loc_id";

                sql_query += " LEFT OUTER JOIN assets ON assets.id = maint_reqs.asset_id";
                sql_query += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_reqs.vehicle_id";
            }

            sql_query += " WHERE maint_reqs.maint_req_status_id = " + maint_req_status_id;

            if (!area_ids.equals("")) {
                sql_query += " AND maint_reqs.area_id IN (" + area_ids + ")";
            }

            if (filterMaintSubject != null) {
                sql_query += " AND (maint_reqs.maint_subject_id = " + filterMaintSubject.getId();
                sql_query += " OR maint_reqs.maint_subject_child_id = " + filterMaintSubject.getId() + ")";
            }

            if (!createdAtStartDate.equals("") && !createdAtEndDate.equals("")) {
                createdAtStartDate += " 00:00:00";
                createdAtEndDate += " 23:59:59";
                sql_query += " AND (STRFTIME('%Y-%m-%d %H:%M:%S', maint_reqs.created_at) BETWEEN ? AND ?)";
                arguments.add(createdAtStartDate);
                arguments.add(createdAtEndDate);
            }

            if (!search.equals("")) {
                sql_query += " AND ((maint_reqs.req_number LIKE '%" + search + "%' OR solicitation LIKE '%" + search + "%')";
                sql_query += " OR (maint_subjects.description LIKE '%" + search + "%')";

                sql_query += " OR (first_loc.code LIKE '%" + search + "%') OR (first_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (second_loc.code LIKE '%" + search + "%') OR (second_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (third_loc.code LIKE '%" + search + "%') OR (third_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (fourth_loc.code LIKE '%" + search + "%') OR (fourth_loc.description LIKE '%" + search + "%')";

                sql_query += " OR (assets.code LIKE '%" + search + "%') OR (assets.description LIKE '%" + search + "%'))";
            }

            if (filterIsAssetStopped != null) {
                sql_query += " AND is_asset_stopped = " + (filterIsAssetStopped ? 1 : 0);
            }

            if (!filterIdCostCenter.equals("") && !filterIdCostCenter.equals("null")) {
                sql_query += " AND cost_center_id IN (" + filterIdCostCenter + ") ";
            }
            if (filterIdWorkCenter != null && (!filterIdWorkCenter.equals("") && !filterIdWorkCenter.equals("null"))) {
                sql_query += " AND (work_center_id IN (" + filterIdWorkCenter + ") OR work_center_id IS NULL)";
            }

            sql_query += " ORDER BY created_at_group ASC LIMIT " + RecyclerViewDao.LIMIT + " OFFSET " + (RecyclerViewDao.LIMIT * offsetPage);

            GenericRawResults<MaintReq> rawResults = databaseHelper.getMaintReqDao()
                    .queryRaw(sql_query, databaseHelper.getMaintReqDao().getRawRowMapper(), arguments.toArray(new String[0]));

            List<MaintReq> datas = rawResults.getResults();

            rawResults.close();

            // buat treemap
            TreeMap<String, List<MaintReq>> treeMap = new TreeMap<>();

            // kelompokkan data berdasarkan created_at_group
            for (MaintReq data : datas) {
                String createdAtGroup = data.getCreatedAtGroup();

                if (createdAtGroup == null) continue;

                if (treeMap.get(createdAtGroup) == null) {
                    treeMap.put(createdAtGroup, new ArrayList<>());
                }

                treeMap.get(createdAtGroup).add(data);
            }

            // return map
            return treeMap;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Get count MaintReq untuk approval berdasarkan area_id dan maint order status id
    public static long getCountMaintReqForApproval(DatabaseHelper databaseHelper, int maint_order_status_id, String area_ids, String createdAtStartDate, String createdAtEndDate, String search, SessionUser sessionUser) {
        try {
            search = RecyclerViewDao.getEscapeQuery(search);

            List<String> arguments = new ArrayList<>();

            String sql_query = "SELECT COUNT(maint_reqs.id) FROM maint_reqs INNER JOIN maint_orders ON maint_orders.deleted_at IS NULL AND maint_orders.maint_req_id = maint_reqs.id" +
                    " INNER JOIN maint_order_approvers ON maint_order_approvers.deleted_at IS NULL AND maint_order_approvers.maint_order_id = maint_orders.id";

            if (!search.equals("")) {
                sql_query += " LEFT JOIN maint_subjects ON maint_subjects.id = maint_reqs.maint_subject_id";

                sql_query += " LEFT JOIN locations AS first_loc";
                sql_query += " ON first_loc.id = maint_reqs.first_loc_id";

                sql_query += " LEFT JOIN locations AS second_loc";
                sql_query += " ON second_loc.id = maint_reqs.second_loc_id";

                sql_query += " LEFT JOIN locations AS third_loc";
                sql_query += " ON third_loc.id = maint_reqs.third_loc_id";

                sql_query += " LEFT JOIN locations AS fourth_loc";
                sql_query += " ON fourth_loc.id = maint_reqs.fourth_loc_id";

                sql_query += " LEFT OUTER JOIN assets ON assets.id = maint_reqs.asset_id";
                sql_query += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_reqs.vehicle_id";
            }

            // WHERE clause
            sql_query += " WHERE maint_orders.maint_order_status_id = " + maint_order_status_id;
            sql_query += " AND maint_reqs.deleted_at IS NULL";
            sql_query += " AND maint_orders.maint_req_id IS NOT NULL";
            sql_query += " AND maint_order_approvers.user_id = " + sessionUser.getId();
            sql_query += " AND maint_order_approvers.is_next_approver = '1'";

            if (!area_ids.equals("")) {
                sql_query += " AND maint_reqs.area_id IN (" + area_ids + ")";
            }

            if (!createdAtStartDate.equals("") && !createdAtEndDate.equals("")) {
                createdAtStartDate += " 00:00:00";
                createdAtEndDate += " 23:59:59";
                sql_query += " AND (STRFTIME('%Y-%m-%d %H:%M:%S', maint_reqs.created_at) BETWEEN ? AND ?)";
                arguments.add(createdAtStartDate);
                arguments.add(createdAtEndDate);
            }

            if (!search.equals("")) {
                sql_query += " AND ((maint_reqs.req_number LIKE '%" + search + "%' OR maint_reqs.solicitation LIKE '%" + search + "%')";
                sql_query += " OR (maint_subjects.description LIKE '%" + search + "%')";

                sql_query += " OR (first_loc.code LIKE '%" + search + "%') OR (first_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (second_loc.code LIKE '%" + search + "%') OR (second_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (third_loc.code LIKE '%" + search + "%') OR (third_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (fourth_loc.code LIKE '%" + search + "%') OR (fourth_loc.description LIKE '%" + search + "%')";

                sql_query += " OR (assets.code LIKE '%" + search + "%') OR (assets.description LIKE '%" + search + "%'))";
            }

            GenericRawResults<String[]> rawResults = databaseHelper.getMaintReqDao()
                    .queryRaw(sql_query, arguments.toArray(new String[0]));

            List<String[]> results = rawResults.getResults();

            rawResults.close();

            return Long.parseLong(results.get(0)[0]);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return 0;
    }

    // Get all MaintReq untuk approval
    public static List<MaintReq> getAllMaintReqForApproval(DatabaseHelper databaseHelper, int maint_order_status_id, String area_ids, String createdAtStartDate, String createdAtEndDate, int offsetPage, String search, SessionUser sessionUser) {
        try {
            search = RecyclerViewDao.getEscapeQuery(search);

            List<String> arguments = new ArrayList<>();

            String sql_query = "SELECT maint_reqs.* " +
                    " FROM maint_reqs INNER JOIN maint_orders ON maint_orders.deleted_at IS NULL AND maint_orders.maint_req_id = maint_reqs.id" +
                    " INNER JOIN maint_order_approvers ON maint_order_approvers.deleted_at IS NULL AND maint_order_approvers.maint_order_id = maint_orders.id";

            if (!search.equals("")) {
                sql_query += " LEFT JOIN maint_subjects ON maint_subjects.id = maint_reqs.maint_subject_id";

                sql_query += " LEFT JOIN locations AS first_loc";
                sql_query += " ON first_loc.id = maint_reqs.first_loc_id";

                sql_query += " LEFT JOIN locations AS second_loc";
                sql_query += " ON second_loc.id = maint_reqs.second_loc_id";

                sql_query += " LEFT JOIN locations AS third_loc";
                sql_query += " ON third_loc.id = maint_reqs.third_loc_id";

                sql_query += " LEFT JOIN locations AS fourth_loc";
                sql_query += " ON fourth_loc.id = maint_reqs.fourth_loc_id";

                sql_query += " LEFT OUTER JOIN assets ON assets.id = maint_reqs.asset_id";
                sql_query += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_reqs.vehicle_id";
            }

            // WHERE clause
            sql_query += " WHERE maint_orders.maint_order_status_id = " + maint_order_status_id;
            sql_query += " AND maint_reqs.deleted_at IS NULL";
            sql_query += " AND maint_orders.maint_req_id IS NOT NULL";
            sql_query += " AND maint_order_approvers.user_id = " + sessionUser.getId();
            sql_query += " AND maint_order_approvers.is_next_approver = '1'";

            if (!area_ids.equals("")) {
                sql_query += " AND maint_reqs.area_id IN (" + area_ids + ")";
            }

            if (!createdAtStartDate.equals("") && !createdAtEndDate.equals("")) {
                createdAtStartDate += " 00:00:00";
                createdAtEndDate += " 23:59:59";
                sql_query += " AND (STRFTIME('%Y-%m-%d %H:%M:%S', maint_reqs.created_at) BETWEEN ? AND ?)";
                arguments.add(createdAtStartDate);
                arguments.add(createdAtEndDate);
            }

            if (!search.equals("")) {
                sql_query += " AND ((maint_reqs.req_number LIKE '%" + search + "%' OR maint_reqs.solicitation LIKE '%" + search + "%')";
                sql_query += " OR (maint_subjects.description LIKE '%" + search + "%')";

                sql_query += " OR (first_loc.code LIKE '%" + search + "%') OR (first_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (second_loc.code LIKE '%" + search + "%') OR (second_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (third_loc.code LIKE '%" + search + "%') OR (third_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (fourth_loc.code LIKE '%" + search + "%') OR (fourth_loc.description LIKE '%" + search + "%')";

                sql_query += " OR (assets.code LIKE '%" + search + "%') OR (assets.description LIKE '%" + search + "%'))";
            }

            sql_query += " GROUP BY maint_orders.maint_req_id ORDER BY maint_reqs.id ASC LIMIT " + RecyclerViewDao.LIMIT + " OFFSET " + (RecyclerViewDao.LIMIT * offsetPage);

            GenericRawResults<MaintReq> rawResults = databaseHelper.getMaintReqDao()
                    .queryRaw(sql_query, databaseHelper.getMaintReqDao().getRawRowMapper(), arguments.toArray(new String[0]));

            List<MaintReq> datas = rawResults.getResults();

            rawResults.close();

            return datas;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Ambil data array list RatingUserAnswer berdasarkan rating (id_mobile atau id)
    public static List<RatingUserAnswer> getAllRatingUserAnswer(DatabaseHelper databaseHelper, Rating rating) {
        try {
            QueryBuilder<RatingUserAnswer, Integer> queryBuilder = databaseHelper.getRatingUserAnswerDao().queryBuilder();

            // mode id_mobile aktif
            if (rating.getIdMobile() != null) {
                queryBuilder.where().eq("rating_id_mobile", rating.getIdMobile());
            } else if (rating.getId() != null) {
                queryBuilder.where().eq("rating_id", rating.getId());
            }

            // lakukan sorting berdasarkan created_at
            queryBuilder.orderBy("created_at", false);

            PreparedQuery<RatingUserAnswer> query = queryBuilder.prepare();

            // query data
            return databaseHelper.getRatingUserAnswerDao().query(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Ambil data arraylist PermissionInspectionActivitiesToolMethod dari permission_inspection_activity_id di MaintOrderPermissionInspectionActivity
    public static List<PermissionInspectionActivitiesToolMethod> getAllPermissionInspectionActivitiesToolMethods(DatabaseHelper databaseHelper, MaintOrderPermissionInspectionActivity maintOrderPermissionInspectionActivity) {
        try {
            if (maintOrderPermissionInspectionActivity != null && maintOrderPermissionInspectionActivity.getPermissionInspectionActivityId() != null) {
                QueryBuilder<PermissionInspectionActivitiesToolMethod, Integer> queryBuilder = databaseHelper.getPermissionInspectionActivitiesToolMethodDao().queryBuilder();

                // filter berdasarkan permission_inspection_activity_id
                queryBuilder.where().eq("permission_inspection_activity_id", maintOrderPermissionInspectionActivity.getPermissionInspectionActivityId());

                PreparedQuery<PermissionInspectionActivitiesToolMethod> query = queryBuilder.prepare();

                // query data
                return databaseHelper.getPermissionInspectionActivitiesToolMethodDao().query(query);
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Ambil data arraylist PermissionInspectionActivitiesSopEpi dari permission_inspection_activity_id di MaintOrderPermissionInspectionActivity
    public static List<PermissionInspectionActivitiesSopEpi> getAllPermissionInspectionActivitiesSopEpis(DatabaseHelper databaseHelper, MaintOrderPermissionInspectionActivity maintOrderPermissionInspectionActivity) {
        try {
            if (maintOrderPermissionInspectionActivity != null && maintOrderPermissionInspectionActivity.getPermissionInspectionActivityId() != null) {
                QueryBuilder<PermissionInspectionActivitiesSopEpi, Integer> queryBuilder = databaseHelper.getPermissionInspectionActivitiesSopEpiDao().queryBuilder();

                // filter berdasarkan permission_inspection_activity_id
                queryBuilder.where().eq("permission_inspection_activity_id", maintOrderPermissionInspectionActivity.getPermissionInspectionActivityId());

                PreparedQuery<PermissionInspectionActivitiesSopEpi> query = queryBuilder.prepare();

                // query data
                return databaseHelper.getPermissionInspectionActivitiesSopEpiDao().query(query);
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Ambil data arraylist MaintReqNote dari maint_req_id dari MaintReq Model
    public static List<MaintReqNote> getAllMaintReqNoteByMaintReq(DatabaseHelper databaseHelper, MaintReq maintReq) {
        try {
            QueryBuilder<MaintReqNote, Integer> queryBuilder = databaseHelper.getMaintReqNoteDao().queryBuilder();

            // pakai id jika ada, jika tidak pakai id_mobile
            if (maintReq.getId() != null) {
                queryBuilder.where().eq("maint_req_id", maintReq.getId());
            } else {
                queryBuilder.where().eq("maint_req_id_mobile", maintReq.getIdMobile());
            }

            // lakukan sorting berdasarkan created_at
            queryBuilder.orderBy("created_at", false);

            PreparedQuery<MaintReqNote> query = queryBuilder.prepare();

            // query data
            return databaseHelper.getMaintReqNoteDao().query(query);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Ambil status Sync Dari Table SYNC (fokus ke Table SYNC, is_sync)
    public static SyncTable getSyncTable(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<SyncTable, Integer> queryBuilder = databaseHelper.getSyncTableDao().queryBuilder();

            queryBuilder.where().eq("is_sync", true);

            // query data
            PreparedQuery<SyncTable> query = queryBuilder.prepare();

            // return data pertama dari query
            return databaseHelper.getSyncTableDao().queryForFirst(query);
        } catch (java.sql.SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Load list area - id dari AreaUser berdasarkan user_id di sessionUSer
    public static String getAreaUser(DatabaseHelper databaseHelper) {
        List<Area> areas = new ArrayList<>();

        StringBuilder idAreas = new StringBuilder();

        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            if (sessionUser != null) {
                // dapatkan area_users, berdasarkan user_id
                QueryBuilder<AreaUser, Integer> queryBuilderAreaUser = databaseHelper.getAreaUserDao().queryBuilder();
                queryBuilderAreaUser.where().eq("user_id", sessionUser.getId());

                PreparedQuery<AreaUser> preparedQueryAreaUser = queryBuilderAreaUser.prepare();
                List<AreaUser> list_current_area_user = databaseHelper.getAreaUserDao().query(preparedQueryAreaUser);
                for (AreaUser areaUser: list_current_area_user) {
                    areas.add(areaUser.getArea());
                }

                if (areas.size() > 0) {
                    for (int i = 0; i < areas.size(); i++) {
                        Area area = areas.get(i);
                        if (area != null) {
                            if (areas.size() > 1) {
                                if (i == areas.size() - 1) {
                                    idAreas.append(area.getId());
                                } else {
                                    idAreas.append(area.getId()).append(",");
                                }
                            } else {
                                idAreas.append(area.getId());
                            }
                        }
                    }
                }
            }

            return idAreas.toString();
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Ambil semua data dari table MAINT REQ Where (id IS NULL OR need_sync == TRUE)
    public static List<MaintReq> getAllMaintReqsNew(DatabaseHelper databaseHelper) {
        try {
            // initialize query builder ambil data table MaintReq
            QueryBuilder<MaintReq, Integer> maintReqQueryBuilder = databaseHelper.getMaintReqDao().queryBuilder();

            // set where clause nya dari kolom id dan kolom need_sync
            maintReqQueryBuilder.where().isNull("id").or().eq("need_sync", true);

            // set orderby nya
            maintReqQueryBuilder.orderBy("id_mobile", false);

            // siapkan query
            PreparedQuery<MaintReq> maintReqPreparedQuery = maintReqQueryBuilder.prepare();

            // return query data maint reqs
            return  databaseHelper.getMaintReqDao().query(maintReqPreparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Get All Maint Orders dari Where clause (MAINT REQ id Mobile == Parameter) : Fokus di parameter "maint_req_id" mobile nya dari tabel MAINT ORDERS
    public static List<MaintOrder> getAllMaintOrdersNew(DatabaseHelper databaseHelper, Integer maint_req_mobile_id) {
        try {
            QueryBuilder<MaintOrder, Integer> queryBuilder = databaseHelper.getMaintOrderDao().queryBuilder();

            // jika maint req id mobile ada, filter berdasarkan maint_req_mobile_id
            if (maint_req_mobile_id != null) {
                queryBuilder.where().eq("maint_req_mobile_id", maint_req_mobile_id);
            } else { // set where clause nya dari kolom id dan kolom need_sync
                queryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            // lakukan sorting
            queryBuilder.orderBy("id_mobile", false);

            // set query
            PreparedQuery<MaintOrder> query = queryBuilder.prepare();

            // return query data
            return databaseHelper.getMaintOrderDao().query(query);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Get all Maint Req Notes dari Table MaintReqNotes
    public static List<MaintReqNote> getAllMaintReqNotesNew(DatabaseHelper databaseHelper, Integer maint_req_mobile_id) {
        try {
            QueryBuilder<MaintReqNote, Integer> queryBuilder = databaseHelper.getMaintReqNoteDao().queryBuilder();

            // hanya note yang belum punya id, filter maint_req_id_mobile jika ada
            if (maint_req_mobile_id != null) {
                queryBuilder.where().isNull("id").and().eq("maint_req_id_mobile", maint_req_mobile_id);
            } else {
                queryBuilder.where().isNull("id").and().isNotNull("maint_req_id_mobile");
            }

            // lakukan sorting
            queryBuilder.orderBy("id_mobile", false);

            // query si queryBuilder
            PreparedQuery<MaintReqNote> query = queryBuilder.prepare();

            // laku query data
            return databaseHelper.getMaintReqNoteDao().query(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }
}
