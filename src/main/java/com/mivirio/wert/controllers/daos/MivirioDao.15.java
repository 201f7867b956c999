package com.mivirio.wert.controllers.daos;

import android.text.TextUtils;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.ActivityGrouper;
import com.mivirio.wert.models.AreasMaintOrderStatuses;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.adfs.SettingAdfs;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Static query and cleanup helpers over the DatabaseHelper DAOs. Every method catches its
 * exceptions, reports them through Utils.errorShows and returns null, 0 or nothing, so callers
 * cannot tell a failure from an empty result.
 */
public class MivirioDao {



    /**
     * Counts only finished appointments, those with finished_at set. The 0 returned on a SQL error
     * cannot be told apart from a real count of zero.
     */
    public static long getCountMaintOrderAppointmentByMaintOrderActivity(DatabaseHelper helper, MaintOrderActivity maintOrderActivity) {
        try {
            QueryBuilder<MaintOrderAppointment, Integer> queryBuilder = helper.getMaintOrderAppointmentDao().queryBuilder();
            queryBuilder.where().eq("maint_order_activity_id", maintOrderActivity.getId()).and().isNotNull("finished_at");
            // setCountOf turns the query into SELECT COUNT(*), which countOf requires.
            queryBuilder.setCountOf(true);
            PreparedQuery<MaintOrderAppointment> query = queryBuilder.prepare();
            return helper.getMaintOrderAppointmentDao().countOf(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }
    public static List<User> getUsers(DatabaseHelper helper) {
        try {
            PreparedQuery<User> query = helper.getUserDao().queryBuilder().prepare();
            // Returns an empty list when there are no users and null only on a SQL error.
            return helper.getUserDao().query(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static void deleteDocumentMaintReq(DatabaseHelper helper) {
        try {
            QueryBuilder<MaintReq, Integer> queryBuilder = helper.getMaintReqDao().queryBuilder();

            DateTimeFormatter formatterRequest = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            Where<MaintReq, Integer> where = queryBuilder.where();
            where.isNull("deleted_at").and().le("created_at", formatterRequest.print(Utils.getDayWithHourOfOneLessWeek()));
            where.isNull("deleted_at").and().ge("created_at", formatterRequest.print(Utils.getDayWithHourOfOneMoreWeek()));
            where.or(2);
            where.and().eq("need_sync", false);

            PreparedQuery<MaintReq> query = queryBuilder.prepare();
            List<MaintReq> listMaintReqs = helper.getMaintReqDao().query(query);

            if (listMaintReqs != null && listMaintReqs.size() > 0) {
                List<Integer> listIdMaintReqs = new ArrayList<>();
                StringBuilder builderMaintReqs = new StringBuilder();
                // Builds the comma-joined id list for the raw SQL, for example ids 4, 9, 12 give
                // "4,9,12". The id list built alongside it is used later for the documents_models
                // delete.
                for (int index = 0; index < listMaintReqs.size(); index++) {
                    MaintReq maintReq = listMaintReqs.get(index);
                    if (maintReq != null && maintReq.getId() != null) {
                        listIdMaintReqs.add(maintReq.getId());
                        if (listMaintReqs.size() > 1) {
                            if (index == (listMaintReqs.size() - 1)) {
                                builderMaintReqs.append(maintReq.getId());
                            } else {
                                builderMaintReqs.append(maintReq.getId()).append(",");
                            }
                        } else {
                            builderMaintReqs.append(maintReq.getId());
                        }

                    }
                }
                String selectByIdMaintReqs = "SELECT documents.id, ";
                selectByIdMaintReqs += "documents.id_mobile, ";
                selectByIdMaintReqs += "documents.attached_document_file_name, ";
                selectByIdMaintReqs += "documents_models.record_model_name, ";
                selectByIdMaintReqs += "documents_models.model_id";
                selectByIdMaintReqs += " FROM documents";
                selectByIdMaintReqs += " INNER JOIN documents_models";
                selectByIdMaintReqs += " ON documents.id = documents_models.document_id";
                // builderMaintReqs is spliced into both IN lists. A document matches either
                // through its own model_id and record_model_name, or through a documents_models
                // link to one of the selected requests.
                selectByIdMaintReqs += " WHERE (documents.model_id IN( " + builderMaintReqs.toString() + " ) ";
                selectByIdMaintReqs += " AND documents.record_model_name = 'MaintReq')";
                selectByIdMaintReqs += " OR (documents_models.model_id IN( " + builderMaintReqs.toString() + " ) ";
                selectByIdMaintReqs += " AND documents_models.record_model_name = 'MaintReq') ";
                selectByIdMaintReqs += " AND documents.need_sync = 0";

                GenericRawResults<Document> genericRawResults = helper.getDocumentDao().queryRaw(selectByIdMaintReqs, helper.getDocumentDao().getRawRowMapper());
                List<Document> listDocuments = genericRawResults.getResults();
                // getResults reads every row up front, so the cursor can be released before the
                // rows are used.
                genericRawResults.close();

                if (listDocuments != null && listDocuments.size() > 0) {
                    List<Integer> listIdMaintDocuments = new ArrayList<>();
                    for (Document document : listDocuments) {
                        listIdMaintDocuments.add(document.getId());
                        // Each document has two places on disk: the attachment under
                        // .MivirioHidden/MaintReq/New/<modelId>/<fileName>, and a directory named
                        // by the document id under .MivirioHidden. Both are removed when they
                        // exist.
                        String filePath = MivirioApplication.getContext().getExternalFilesDir(null) +
                                File.separator + ".MivirioHidden" + File.separator +
                                "MaintReq" + File.separator +
                                "New" + File.separator +
                                document.getModelId() + File.separator +
                                document.getAttachedDocumentFileName();
                        String directoryPath = MivirioApplication.getContext().getExternalFilesDir(null) +
                                File.separator + ".MivirioHidden" +
                                File.separator + document.getId();
                        File file = new File(filePath);
                        File directory = new File(directoryPath);
                        if (file.exists()) {
                            Utils.deleteRecursive(file);
                        }
                        if (directory.exists()) {
                            Utils.deleteRecursive(directory);
                        }
                    }
                    // The files are removed first, then the documents_models link rows, then the
                    // documents. The MaintReq rows themselves are never deleted here, only their
                    // documents.
                    DeleteBuilder<DocumentModel, Integer> deleteBuilder = helper.getDocumentModelDao().deleteBuilder();
                    deleteBuilder.where().in("document_id", listIdMaintDocuments);
                    deleteBuilder.delete();

                    helper.getDocumentDao().delete(listDocuments);
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }
    public static void deleteDocumentMaintOrder(DatabaseHelper helper) {
        try {
            QueryBuilder<MaintOrder, Integer> queryBuilder = helper.getMaintOrderDao().queryBuilder();
            DateTimeFormatter formatterRequest = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            Where<MaintOrder, Integer> where = queryBuilder.where();
            where.isNull("deleted_at").and().le("scheduled_to", formatterRequest.print(Utils.getDayWithHourOfOneLessWeek()));
            where.isNull("deleted_at").and().ge("scheduled_to", formatterRequest.print(Utils.getDayWithHourOfOneMoreWeek()));
            where.or(2);
            where.and().eq("need_sync", false);

            PreparedQuery<MaintOrder> query = queryBuilder.prepare();
            List<MaintOrder> listMaintOrder = helper.getMaintOrderDao().query(query);

            if (listMaintOrder != null && listMaintOrder.size() > 0) {
                List<Integer> listIdMaintOrder = new ArrayList<>();
                StringBuilder builderMaintOrder = new StringBuilder();
                for (int index = 0; index < listMaintOrder.size(); index++) {
                    MaintOrder maintOrder = listMaintOrder.get(index);
                    if (maintOrder != null && maintOrder.getId() != null) {
                        listIdMaintOrder.add(maintOrder.getId());
                        if (listMaintOrder.size() > 1) {
                            if (index == (listMaintOrder.size() - 1)) {
                                builderMaintOrder.append(maintOrder.getId());
                            } else {
                                builderMaintOrder.append(maintOrder.getId()).append(",");
                            }
                        } else {
                            builderMaintOrder.append(maintOrder.getId());
                        }

                    }
                }

                QueryBuilder<MaintOrderActivity, Integer> queryBuilderActivity = helper.getMaintOrderActivityDao().queryBuilder();
                queryBuilderActivity.where().in("maint_order_id", listIdMaintOrder);
                PreparedQuery<MaintOrderActivity> queryMaintOrderActivity = queryBuilderActivity.prepare();
                List<MaintOrderActivity> listMaintOrderActivities = helper.getMaintOrderActivityDao().query(queryMaintOrderActivity);

                String selectByIdMaintOrder = "SELECT documents.id, ";
                selectByIdMaintOrder += "documents.id_mobile, ";
                selectByIdMaintOrder += "documents.attached_document_file_name, ";
                selectByIdMaintOrder += "documents_models.record_model_name, ";
                selectByIdMaintOrder += "documents_models.model_id";
                selectByIdMaintOrder += " FROM documents";
                selectByIdMaintOrder += " INNER JOIN documents_models";
                selectByIdMaintOrder += " ON documents.id = documents_models.document_id";
                selectByIdMaintOrder += " WHERE (documents.model_id IN( " + builderMaintOrder.toString() + " ) ";
                selectByIdMaintOrder += " AND documents.record_model_name = 'MaintOrder')";
                selectByIdMaintOrder += " OR (documents_models.record_model_name = 'MaintOrder'";
                selectByIdMaintOrder += " AND documents_models.model_id IN( " + builderMaintOrder.toString() + " )) ";
                selectByIdMaintOrder += " AND documents.need_sync = 0";
                GenericRawResults<Document> genericRawResults = helper.getDocumentDao().queryRaw(selectByIdMaintOrder, helper.getDocumentDao().getRawRowMapper());
                List<Document> listDocuments = genericRawResults.getResults();
                genericRawResults.close();

                if (listDocuments != null && listDocuments.size() > 0) {
                    List<Integer> listIdMaintDocuments = new ArrayList<>();
                    for (Document document : listDocuments) {
                        listIdMaintDocuments.add(document.getId());
                        String filePath = MivirioApplication.getContext().getExternalFilesDir(null) +
                                File.separator + ".MivirioHidden" +
                                File.separator + "MaintOrder" +
                                File.separator + "New" +
                                File.separator + document.getModelId() +
                                File.separator + document.getAttachedDocumentFileName();

                        String directoryPath = MivirioApplication.getContext().getExternalFilesDir(null) +
                                File.separator + ".MivirioHidden" +
                                File.separator + document.getId();
                        File file = new File(filePath);
                        File directory = new File(directoryPath);
                        if (file.exists()) {
                            Utils.deleteRecursive(file);
                        }
                        if (directory.exists()) {
                            Utils.deleteRecursive(directory);
                        }
                    }
                    DeleteBuilder<DocumentModel, Integer> deleteBuilder = helper.getDocumentModelDao().deleteBuilder();
                    deleteBuilder.where().in("document_id", listIdMaintDocuments);
                    deleteBuilder.delete();

                    helper.getDocumentDao().delete(listDocuments);
                }
                // Only activity and approver directories are removed here. Their database rows
                // stay, and activities are selected by order id without a deleted_at filter.
                if (listMaintOrderActivities != null && listMaintOrderActivities.size() > 0) {
                    for (MaintOrderActivity maintOrderActivity : listMaintOrderActivities) {
                        String directoryPath = Utils.directoryActivity(maintOrderActivity);
                        File directory = new File(directoryPath);
                        File directoryNew = new File(directoryPath + File.separator + "New" + File.separator);
                        if (directory.exists()) {
                            Utils.deleteRecursive(directory);
                        }
                        // When New sits inside the directory just deleted, it is already gone and
                        // exists() returns false. It is only removed here when it survived the
                        // first delete.
                        if (directoryNew.exists()){
                            Utils.deleteRecursive(directoryNew);
                        }
                    }
                }
                QueryBuilder<MaintOrderApprover, Integer> queryBuilderApprover = helper.getMaintOrderApproverDao().queryBuilder();
                queryBuilderApprover.where().in("maint_order_id", listIdMaintOrder);
                PreparedQuery<MaintOrderApprover> queryMaintOrderApprover = queryBuilderApprover.prepare();
                List<MaintOrderApprover> listMaintOrderApprovers = helper.getMaintOrderApproverDao().query(queryMaintOrderApprover);
                if (listMaintOrderApprovers != null && listMaintOrderApprovers.size() > 0) {
                    for (MaintOrderApprover maintOrderApprover : listMaintOrderApprovers) {
                        String directoryPath = Utils.directoryMaintOrderApprover(maintOrderApprover);
                        File directory = new File(directoryPath);
                        File directoryNew = new File(directoryPath + File.separator + "New" + File.separator);
                        if (directory.exists()) {
                            Utils.deleteRecursive(directory);
                        }
                        if (directoryNew.exists()){
                            Utils.deleteRecursive(directoryNew);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }
    /**
     * Removes only the order's unfinished appointments; finished ones are kept. A null id does
     * nothing.
     */
    public static void deleteAppointmentByOMDeleted(DatabaseHelper helper,Integer maintOrderId) {
        if (maintOrderId!=null){
            try {
                DeleteBuilder<MaintOrderAppointment, Integer> deleteBuilder = helper.getMaintOrderAppointmentDao().deleteBuilder();
                deleteBuilder.where().eq("maint_order_id",maintOrderId).and().isNull("finished_at");
                deleteBuilder.delete();
            } catch (SQLException e) {
                Utils.errorShows(e);
            }
        }
    }
    public static TreeMap<String,List<MaintOrderActivity>> getAllMaintOrderActivity(DatabaseHelper helper,int pageCount, MaintOrder maintOrder) {
        try {
            String select_request = "";

            if (maintOrder!=null){
                select_request += " WHERE maint_order_activities.deleted_at IS NULL AND maint_order_activities.maint_order_id = " + maintOrder.getId();
            }else {
                select_request += " WHERE maint_order_activities.deleted_at IS NULL";
            }
            select_request += " ORDER BY maint_order_activities.id ASC ";
            // pageCount is zero-based. With a LIMIT of 20, page 2 gives OFFSET 40. Ordering by id
            // keeps pages stable between calls.
            select_request += " LIMIT " + RecyclerViewDao.LIMIT + " OFFSET " + (RecyclerViewDao.LIMIT * pageCount);
            select_request = "SELECT DISTINCT maint_order_activities.ID, maint_order_activities.* "+ " FROM maint_order_activities" + select_request;
            // Logs the full SQL, including the order id and paging values.
            MivirioLog.i(MivirioDao.class.getSimpleName(), select_request);
            GenericRawResults<MaintOrderActivity> genericRawResults = helper.getMaintOrderActivityDao().queryRaw(select_request, helper.getMaintOrderActivityDao().getRawRowMapper());
            List<MaintOrderActivity> maintOrderActivityArrayList = genericRawResults.getResults();
            genericRawResults.close();
            TreeMap<String, List<MaintOrderActivity>> calendarDateMap = new TreeMap<>();
            // Rows with a null grouper are dropped after paging, so a page can hold fewer than
            // LIMIT activities. One grouper can also span pages. TreeMap keys sort as strings, so
            // "10" comes before "9".
            for (MaintOrderActivity activity : maintOrderActivityArrayList) {
                if (activity.getActivityGrouper() != null) {
                    String activityGrouper = activity.getActivityGrouper();
                    if (calendarDateMap.get(activityGrouper) == null) {
                        calendarDateMap.put(activityGrouper, new ArrayList<MaintOrderActivity>());
                    }
                    calendarDateMap.get(activityGrouper).add(activity);
                }
            }
            return calendarDateMap;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }
    public static List<MaintOrderActivity> getMaintOrderActivityAgrouper(DatabaseHelper helper,String activityGrouper) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> builder = helper.getMaintOrderActivityDao().queryBuilder();
            // Only activities with no status_id set are returned for the grouper.
            builder.where().eq("activity_grouper",activityGrouper).and().isNull("deleted_at").and().isNull("status_id");
            PreparedQuery<MaintOrderActivity> queryMaintOrders = builder.prepare();
            return helper.getMaintOrderActivityDao().query(queryMaintOrders);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static ActivityGrouper getActivityGrouper(DatabaseHelper helper, Integer id) {
        try {
            QueryBuilder<ActivityGrouper, Integer> builder = helper.getActivityGrouperDao().queryBuilder();
            builder.where().eq("activity_grouper",id);
            PreparedQuery<ActivityGrouper> queryMaintOrders = builder.prepare();
            // queryForFirst returns null when no row matches, the same value returned on a SQL
            // error.
            return helper.getActivityGrouperDao().queryForFirst(queryMaintOrders);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static List<MaintOrderStatus> getAllMaintOrderStatus(DatabaseHelper helper, boolean scheduled, Integer areaId) {
        try {
            QueryBuilder<MaintOrderStatus, Integer> builder = helper.getMaintOrderStatusDao().queryBuilder();
            Where<MaintOrderStatus, Integer> where = builder.where();
            if(scheduled){
                where.in("maint_order_status_id", "6");
            }
            else{
                where.in("id", "1,7")
                        .or()
                        .in("maint_order_status_id", "1");
            }
            where.and().eq("is_active", true);
            // Area filtering applies only for a positive areaId. The left join keeps statuses with
            // no area row (id IS NULL) or with a row for this area.
            if(areaId != null && areaId > 0){
                QueryBuilder<AreasMaintOrderStatuses, Integer> queryBuilderJoin = helper.getAreasMaintOrderStatusesDao().queryBuilder();
                queryBuilderJoin.where().isNull("id").or().eq("area_id", areaId);
                builder.leftJoin(queryBuilderJoin);
            }
            // Groups by id so a status linked to several areas comes back once.
            builder.groupBy("id");
            PreparedQuery<MaintOrderStatus> queryMaintCategories = builder.prepare();
            return helper.getMaintOrderStatusDao().query(queryMaintCategories);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static List<Specialty> getAllSpecialities(DatabaseHelper helper) {
        try {
            QueryBuilder<Specialty, Integer> builder = helper.getSpecialtyDao().queryBuilder();
            builder.where().isNull("deleted_at");
            PreparedQuery<Specialty> queryEncabezado = builder.prepare();
            return helper.getSpecialtyDao().query(queryEncabezado);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static List<EmployeeTeam> getAllEmployeeTeams(DatabaseHelper helper) {
        try {
            QueryBuilder<EmployeeTeam, Integer> builder = helper.getEmployeeTeamDao().queryBuilder();
            builder.where().isNull("deleted_at");
            PreparedQuery<EmployeeTeam> queryEncabezado = builder.prepare();
            return helper.getEmployeeTeamDao().query(queryEncabezado);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static List<MaintServiceType> getAllMaintServiceTypes(DatabaseHelper helper) {
        try {
            String areaIds = getAreaUser(helper);
            // The deleted_at test sits in the ON clause, which affects only the join. The WHERE
            // clause repeats it to filter the service types themselves.
            String query = "SELECT maint_service_types.* FROM maint_service_types LEFT JOIN areas_maint_service_types" +
                    " ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
            // Types with no area link are always offered. Linked types appear only when one of the
            // user's areas matches. With no user areas, only unlinked types are returned.
            if (!TextUtils.isEmpty(areaIds)) {
                query += " WHERE maint_service_types.deleted_at IS NULL AND maint_service_types.is_active = 1 " +
                        " AND (areas_maint_service_types.id IS NULL " +
                        " OR areas_maint_service_types.area_id IN (" + areaIds + "))";
            } else {
                query += " WHERE maint_service_types.deleted_at IS NULL AND maint_service_types.is_active = 1 " +
                        " AND areas_maint_service_types.id IS NULL ";
            }
            // Collapses the duplicate rows produced when a type is linked to several areas.
            query += " GROUP BY maint_service_types.id";
            GenericRawResults<MaintServiceType> genericRawResults = helper.getMaintServiceTypeDao().queryRaw(query, helper.getMaintServiceTypeDao().getRawRowMapper());
            List<MaintServiceType> maintServiceTypeList = genericRawResults.getResults();
            genericRawResults.close();
            return maintServiceTypeList;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static List<MaintOrderStatus> getAllMaintOrderStatusScheduled(DatabaseHelper helper) {
        try {
            QueryBuilder<MaintOrderStatus, Integer> builder = helper.getMaintOrderStatusDao().queryBuilder();
            // Unlike the opened and general status lists, no is_active filter is applied here.
            builder.where().eq("id", 7);
            PreparedQuery<MaintOrderStatus> queryMaintCategories = builder.prepare();
            return helper.getMaintOrderStatusDao().query(queryMaintCategories);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static List<MaintOrderStatus> getAllMaintOrderStatusOpened(DatabaseHelper helper) {
        try {
            QueryBuilder<MaintOrderStatus, Integer> builder = helper.getMaintOrderStatusDao().queryBuilder();
            Where<MaintOrderStatus, Integer> where = builder.where();
            where.eq("id", 1).or().eq("maint_order_status_id", 1);
            where.and().eq("is_active", true);
            PreparedQuery<MaintOrderStatus> queryMaintCategories = builder.prepare();
            return helper.getMaintOrderStatusDao().query(queryMaintCategories);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static SettingAdfs getSettingAdfs(DatabaseHelper helper, RegisteredDevice registeredDevice) {
        try {
            QueryBuilder<SettingAdfs, Integer> builder = helper.getSettingAdfsDao().queryBuilder();
            // When the device has no URL or the host is empty, no filter is added and the first
            // row of the whole table is returned.
            if (registeredDevice != null && registeredDevice.getApplicationDevice() != null && registeredDevice.getApplicationDevice().getUrl() != null) {
                String host = Utils.getUrlHostByRegisteredDevice();
                if (!host.isEmpty()) {
                    // This is a substring match on restrict_by_host, so a host also matches any
                    // entry that contains it. queryForFirst picks one row without any ordering.
                    builder.where().like("restrict_by_host", "%" + host + "%");
                }
            }
            PreparedQuery<SettingAdfs> query = builder.prepare();
            return helper.getSettingAdfsDao().queryForFirst(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static long getCountExecuteSimpleChecklistActivity(DatabaseHelper helper, ExecuteSimpleChecklist simpleChecklist) {
        try {
            QueryBuilder<ExecuteSimpleChecklistActivity, Integer> queryBuilder = helper.getExecuteSimpleChecklistActivityDao().queryBuilder();
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("execute_simple_checklist_id",simpleChecklist.getId());
            // Ordering does not change a count. The query counts every activity of the checklist.
            queryBuilder.orderBy("sequence",true);
            PreparedQuery<ExecuteSimpleChecklistActivity> query = queryBuilder.prepare();
            return helper.getExecuteSimpleChecklistActivityDao().countOf(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    public static long getCountExecuteSimpleChecklistActivityParameters(DatabaseHelper helper, ExecuteSimpleChecklistActivity simpleChecklistActivity) {
        try {
            QueryBuilder<ExecuteSimpleChecklistActivityParameter, Integer> queryBuilder = helper.getSimpleChecklistActivityParameterDao().queryBuilder();
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("execute_simple_checklist_activity_id",simpleChecklistActivity.getId());
            // Ordering does not change a count. The query counts every parameter of the activity.
            queryBuilder.orderBy("id",true);
            PreparedQuery<ExecuteSimpleChecklistActivityParameter> query = queryBuilder.prepare();
            return helper.getSimpleChecklistActivityParameterDao().countOf(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }
}
