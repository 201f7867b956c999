package com.mivirio.wert.controllers.daos;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.AreaUser;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingAnswer;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUsageType;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MivirioDao {
    public static MaintOrder getMaintOrderById(DatabaseHelper databaseHelper, Integer maintOrderId) {
        // A null id returns null without running a query.
        if (maintOrderId == null) return null;
        try {
            QueryBuilder<MaintOrder, Integer> queryBuilder = databaseHelper.getMaintOrderDao().queryBuilder();
            queryBuilder.where().eq("id", maintOrderId);
            PreparedQuery<MaintOrder> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static MaintOrder getMaintOrderByIdMobile(DatabaseHelper databaseHelper, Integer maintOrderIdMobile) {
        try {
            QueryBuilder<MaintOrder, Integer> queryBuilder = databaseHelper.getMaintOrderDao().queryBuilder();
            queryBuilder.where()
                    .eq("id_mobile", maintOrderIdMobile);
            PreparedQuery<MaintOrder> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static Rating getRatingByMaintReq(DatabaseHelper databaseHelper, MaintReq maintReq) {
        try {
            QueryBuilder<Rating, Integer> queryBuilder = databaseHelper.getRatingDao().queryBuilder();
            // The mobile id takes precedence here, the reverse of the maintenance order lookup
            // below. If both ids are null, no filter is added and the first rating in the table is
            // returned.
            if (maintReq.getIdMobile() != null) {
                queryBuilder.where().eq("model_id_mobile", maintReq.getIdMobile());
            } else if (maintReq.getId() != null) {
                queryBuilder.where().eq("model_id", maintReq.getId());
            }
            PreparedQuery<Rating> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getRatingDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<Rating> getRatingByMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<Rating, Integer> queryBuilder = databaseHelper.getRatingDao().queryBuilder();
            Where<Rating, Integer> whereRating = queryBuilder.where();

            // The server id takes precedence. Only ratings of the maintenance order usage type are
            // kept.
            if (maintOrder.getId() != null) {
                whereRating.eq("model_id", maintOrder.getId());
            } else if (maintOrder.getIdMobile() != null) {
                whereRating.eq("model_id_mobile", maintOrder.getIdMobile());
            }
            whereRating.and();
            whereRating.eq("rating_usage_type_id", RatingUsageType.MAINT_ORDER);
            PreparedQuery<Rating> preparedQuery = queryBuilder.prepare();
            List<Rating> ratings = databaseHelper.getRatingDao().query(preparedQuery);
            for (Rating rating : ratings) {
                QueryBuilder<RatingUserAnswer, Integer> ratingUserAnswerIntegerQueryBuilder = databaseHelper.getRatingUserAnswerDao().queryBuilder();
                Where<RatingUserAnswer, Integer> where = ratingUserAnswerIntegerQueryBuilder.where();
                where.eq("rating_id", rating.getId() != null ? rating.getId() : 0)
                        .or()
                        .eq("rating_id_mobile", rating.getIdMobile() != null ? rating.getIdMobile() : 0);
                PreparedQuery<RatingUserAnswer> ratingUserAnswerPreparedQuery = ratingUserAnswerIntegerQueryBuilder.prepare();
                rating.setRatingUserAnswers(databaseHelper.getRatingUserAnswerDao().query(ratingUserAnswerPreparedQuery));
            }
            return ratings;

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<Document> getAllDocumentByModel(DatabaseHelper databaseHelper, String modelName, MaintReq maintReq, MaintOrder maintOrder, String modelNameForDocument) {
        String whereString = "";
        if (databaseHelper == null) return null;
        try {
            // The caches are cleared so the raw queries below map rows as they are now in the
            // database.
            databaseHelper.getDocumentDao().clearObjectCache();
            databaseHelper.getDocumentModelDao().clearObjectCache();

            List<Document> documents = new ArrayList<>();
            // 0 means "no id". Each branch below runs only when its id is greater than 0, and when
            // no id is found the result is an empty list, not null.
            Integer typeId = 0;
            Integer typeIdMobile = 0;
            Integer typeMReqId = 0;

            if (maintOrder != null && modelName != null && modelName == "MaintOrder") {
                if (maintOrder.getId() != null) {
                    typeId = maintOrder.getId();
                }
                if (maintOrder.getIdMobile() != null) {
                    typeIdMobile = maintOrder.getIdMobile();
                }
                if ((maintOrder.getMaintReqId() != null)) {
                    typeMReqId = maintOrder.getMaintReqId();
                }

            }
            if (maintReq != null && modelName != null && modelName == "MaintReq") {
                if (maintReq.getId() != null) {
                    typeId = maintReq.getId();
                }
                if (maintReq.getIdMobile() != null) {
                    typeIdMobile = maintReq.getIdMobile();
                }
            }

            String OrderFilter = "";
            // This closes the parenthesis opened in the WHERE clause below. For an order,
            // documents linked under the MaintReq model name also match.
            if (maintOrder != null) {
                OrderFilter = " OR documents_models.record_model_name LIKE 'MaintReq')";
            } else {
                OrderFilter = ")";
            }

            // The model name is bound as a query argument
            if (!modelName.equals("Document")) {
                whereString = " WHERE (documents_models.record_model_name LIKE ? OR documents.record_model_name LIKE ?" + OrderFilter;
            }

            if (typeId > 0 && !modelName.equals("Document")) {
                // The server id, the order's request id and the mobile id are all matched. For
                // example, typeId 12, typeMReqId 0 and typeIdMobile 5 give
                // "documents_models.model_id = 12 OR documents_models.model_id = 0 OR
                // documents.model_id = 5 OR documents.model_id_mobile = 5".
                whereString += " AND (documents_models.model_id = " + typeId + " OR documents_models.model_id = " + typeMReqId + " OR documents.model_id = " + typeIdMobile + " OR documents.model_id_mobile = " + typeIdMobile + ")";
                String query = "SELECT documents.*" + " FROM " + "documents" + " LEFT OUTER JOIN" + " " + "documents_models" + " " + "ON " + "documents" + "." + "id" + " = " + "documents_models" + "." + "document_id" + whereString;
                // The two modelName arguments fill the two "?" placeholders, in order.
                GenericRawResults<Document> genericRawResults = databaseHelper.getDocumentDao().queryRaw(query, databaseHelper.getDocumentDao().getRawRowMapper(), modelName, modelName);
                List<Document> results = genericRawResults.getResults();
                // getResults has already read every row, so closing here releases the cursor
                // without losing data.
                genericRawResults.close();
                documents.addAll(results);
            } else if (typeIdMobile > 0) {
                String[] arguments;
                if (!modelName.equals("Document")) {
                    whereString = "SELECT documents.*" + " FROM " + "documents" + " WHERE " + "(documents.record_model_name LIKE ?)";
                    arguments = new String[]{modelName};
                } else {
                    whereString = "SELECT documents.*" + " FROM " + "documents";
                    arguments = new String[0];
                }
                whereString = whereString + " AND " + "documents.model_id_mobile = " + typeIdMobile;
                GenericRawResults<Document> genericRawResults = databaseHelper.getDocumentDao().queryRaw(whereString, databaseHelper.getDocumentDao().getRawRowMapper(), arguments);
                List<Document> results = genericRawResults.getResults();
                genericRawResults.close();
                documents.addAll(results);
            }
            return documents;

        } catch (Exception e) {
            Utils.errorShows(e);
            MivirioLog.e("MivirioDao", e.getMessage() + "");
            return null;
        }
    }

    public static List<RatingQuestion> getAllRatingQuestionByMaintReq(DatabaseHelper databaseHelper, Integer isVehicle) {
        try {
            QueryBuilder<RatingQuestion, Integer> queryBuilder = databaseHelper.getRatingQuestionDao().queryBuilder();
            Where<RatingQuestion, Integer> where = queryBuilder.where();
            // The two clauses before or(2) combine as (area_id IS NULL AND type) OR (area_id =
            // isVehicle AND type). The result is the questions with no area plus those of the
            // given area.
            if (isVehicle != null) {
                where.isNull("area_id").and().eq("rating_usage_type_id", RatingUsageType.MAINT_REQ);
                where.eq("area_id", isVehicle).and().eq("rating_usage_type_id", RatingUsageType.MAINT_REQ);
                where.or(2);
            } else {
                where.in("rating_usage_type_id", RatingUsageType.MAINT_REQ);
            }
            PreparedQuery<RatingQuestion> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getRatingQuestionDao().query(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<RatingQuestion> getMaintOrderRatingQuestions(DatabaseHelper databaseHelper, Integer isVehicle) {
        try {
            QueryBuilder<RatingQuestion, Integer> queryBuilder = databaseHelper.getRatingQuestionDao().queryBuilder();
            Where<RatingQuestion, Integer> where = queryBuilder.where();
            // Same grouping as for maintenance requests: questions with no area, or with area_id
            // equal to isVehicle, limited to the maintenance order usage type.
            if (isVehicle != null) {
                where.isNull("area_id").and().eq("rating_usage_type_id", RatingUsageType.MAINT_ORDER);
                where.eq("area_id", isVehicle).and().eq("rating_usage_type_id", RatingUsageType.MAINT_ORDER);
                where.or(2);
            } else {
                where.in("rating_usage_type_id", RatingUsageType.MAINT_ORDER);
            }
            PreparedQuery<RatingQuestion> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getRatingQuestionDao().query(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<RatingAnswer> getAllRatingAnswerByRatingQuestion(DatabaseHelper databaseHelper, RatingQuestion ratingQuestion) {
        try {
            QueryBuilder<RatingAnswer, Integer> queryBuilder = databaseHelper.getRatingAnswerDao().queryBuilder();
            // With no answer group, every answer is returned, sorted by answer_order ascending.
            if (ratingQuestion.getRatingAnswerGroup() != null)
                queryBuilder.where().in("rating_answer_group_id", ratingQuestion.getRatingAnswerGroup().getId());
            queryBuilder.orderBy("answer_order", true);
            PreparedQuery<RatingAnswer> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getRatingAnswerDao().query(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<PermissionUserGroupDevice> getAllPermissionUserGroupDevice(DatabaseHelper databaseHelper, SessionUser sessionUser) {
        try {
            QueryBuilder<PermissionUserGroupDevice, Integer> queryBuilder = databaseHelper.getPermissionUserGroupDeviceDao().queryBuilder();
            // The id of the loaded group is preferred over the stored group id. With no session
            // user, no filter is applied and rows with deleted_at set are returned as well.
            if (sessionUser != null && sessionUser.getUserGroup() != null) {
                queryBuilder.where().eq("user_group_id", sessionUser.getUserGroup().getId()).and().isNull("deleted_at");
            } else if (sessionUser != null) {
                queryBuilder.where().eq("user_group_id", sessionUser.getUserGroupId()).and().isNull("deleted_at");
            }
            queryBuilder.orderBy("permission_device_id", true);
            PreparedQuery<PermissionUserGroupDevice> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getPermissionUserGroupDeviceDao().query(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    //Get General Settings
    public static Setting getSettingByKey(DatabaseHelper databaseHelper, int settingKeyId) {
        if (databaseHelper == null) return null;
        try {
            QueryBuilder<Setting, Integer> queryBuilder = databaseHelper.getSettingDao().queryBuilder();
            // Only general settings match, meaning those with no area.
            queryBuilder.where().eq("setting_key_id", settingKeyId).and().isNull("area_id");
            PreparedQuery<Setting> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getSettingDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static PermissionUserGroupDevice getPermissionUserGroupDeviceByKey(DatabaseHelper databaseHelper, int settingKeyId) {
        try {
            QueryBuilder<PermissionUserGroupDevice, Integer> queryBuilder = databaseHelper.getPermissionUserGroupDeviceDao().queryBuilder();
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            // With no session user, any group's row for this device permission can match,
            // including deleted ones. Only the first row is returned.
            if (sessionUser != null && sessionUser.getUserGroup() != null) {
                queryBuilder.where().eq("user_group_id", sessionUser.getUserGroup().getId()).and().isNull("deleted_at").and().eq("permission_device_id", settingKeyId);
            } else if (sessionUser != null) {
                queryBuilder.where().eq("user_group_id", sessionUser.getUserGroupId()).and().isNull("deleted_at").and().eq("permission_device_id", settingKeyId);
            } else {
                queryBuilder.where().eq("permission_device_id", settingKeyId);
            }
            PreparedQuery<PermissionUserGroupDevice> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getPermissionUserGroupDeviceDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static boolean isRequiredKey(DatabaseHelper databaseHelper, int settingKeyId, Integer isVehicle) {
        if (isVehicle != null) {
            Setting areaSetting = MivirioDao.getSettingByKey(databaseHelper, settingKeyId, isVehicle);
            // A matching area setting can only switch the key on. An area value other than "1"
            // still falls back to the general setting, so an area cannot override a general "1".
            if (areaSetting != null && areaSetting.getSettingValue().equals("1")) {
                return true;
            } else {
                Setting generalSetting = MivirioDao.getSettingByKey(databaseHelper, settingKeyId);
                if (generalSetting != null && generalSetting.getSettingValue().equals("1")) {
                    return true;
                }
            }
        } else {
            Setting generalSetting = MivirioDao.getSettingByKey(databaseHelper, settingKeyId);
            if (generalSetting != null && generalSetting.getSettingValue().equals("1")) {
                return true;
            }
        }
        return false;
    }

    //Get Areas Settings
    public static Setting getSettingByKey(DatabaseHelper databaseHelper, int settingKeyId, Integer idAreaDb) {
        if (databaseHelper == null) return null;
        if (idAreaDb == null) return null;
        try {
            QueryBuilder<Setting, Integer> queryBuilder = databaseHelper.getSettingDao().queryBuilder();
            queryBuilder.where().eq("setting_key_id", settingKeyId).and().eq("area_id", idAreaDb);
            PreparedQuery<Setting> preparedQuery = queryBuilder.prepare();
            Setting setting = databaseHelper.getSettingDao().queryForFirst(preparedQuery);
            if (setting != null) {
                return setting;
            } else {
                // With no row for this area, the general setting (area_id IS NULL) is used. A null
                // area returns null rather than the general setting.
                return getSettingByKey(databaseHelper, settingKeyId);
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static void getDeleteAreaUserByUser(DatabaseHelper databaseHelper, User user) {
        try {
            if (user == null) return;
            QueryBuilder<AreaUser, Integer> queryBuilder = databaseHelper.getAreaUserDao().queryBuilder();
            // The rows are loaded first and then deleted as a list. An empty result skips the
            // delete call.
            queryBuilder.where().in("user_id", user.getId());
            PreparedQuery<AreaUser> preparedQuery = queryBuilder.prepare();
            List<AreaUser> areaUsers = databaseHelper.getAreaUserDao().query(preparedQuery);
            if (areaUsers.size() > 0) {
                databaseHelper.getAreaUserDao().delete(areaUsers);
            }

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
    }


    public static Asset getAssetById(DatabaseHelper databaseHelper, int assetId) {
        try {
            QueryBuilder<Asset, Integer> assetQueryBuilder = databaseHelper.getAssetDao().queryBuilder();
            // An empty filter or the literal "null" means no cost-center restriction. Otherwise
            // the asset must belong to the listed cost centers.
            String getSessionUserCostCenters = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            Where<Asset, Integer> assetIntegerWhere = assetQueryBuilder.where();
            // Returns null when the asset is deleted, inactive, or outside the user's cost
            // centers.
            assetIntegerWhere.isNull("deleted_at").and().eq("is_active", Boolean.TRUE).and().eq("id", assetId);
            if (!getSessionUserCostCenters.equals("") && !getSessionUserCostCenters.equals("null")) {
                assetIntegerWhere.and().in("cost_center_id", getSessionUserCostCenters);
            }
            PreparedQuery<Asset> preparedQueryAsset = assetQueryBuilder.prepare();
            return databaseHelper.getAssetDao().queryForFirst(preparedQueryAsset);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static Location getLocationById(DatabaseHelper databaseHelper, int locationId) {
        try {
            QueryBuilder<Location, Integer> locationQueryBuilder = databaseHelper.getLocationDao().queryBuilder();
            String getSessionUserCostCenters = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            Where<Location, Integer> locationIntegerWhere = locationQueryBuilder.where();
            // The same rules as for assets: the location must not be deleted, must be active, and
            // must fall within the user's cost centers when a filter exists.
            locationIntegerWhere.isNull("deleted_at").and().eq("is_active", Boolean.TRUE).and().eq("id", locationId);
            if (!getSessionUserCostCenters.equals("") && !getSessionUserCostCenters.equals("null")) {
                locationIntegerWhere.and().in("cost_center_id", getSessionUserCostCenters);
            }
            PreparedQuery<Location> preparedQueryLoc = locationQueryBuilder.prepare();
            return databaseHelper.getLocationDao().queryForFirst(preparedQueryLoc);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static MaintOrder getMaintOrderByAsset(DatabaseHelper databaseHelper, int assetId) {
        try {
            QueryBuilder<MaintOrder, Integer> maintOrderQueryBuilder = databaseHelper.getMaintOrderDao().queryBuilder();
            // Only orders with a server id, on a vehicle, for this asset and with status 1 are
            // considered. Descending id order returns the one with the highest id.
            maintOrderQueryBuilder.where().isNull("deleted_at").and().isNotNull("id").and().eq("is_vehicle", Boolean.TRUE).and().eq("asset_id", assetId).and().eq("maint_order_status_id", 1);
            maintOrderQueryBuilder.orderBy("id", false);
            PreparedQuery<MaintOrder> preparedQueryMaintOrder = maintOrderQueryBuilder.prepare();
            return databaseHelper.getMaintOrderDao().queryForFirst(preparedQueryMaintOrder);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }


    // Removes synced orders scheduled more than a week before or after now
    public static void deleteOmsAfterTwoWeeks(DatabaseHelper databaseHelper) {
        try {
            DeleteBuilder<MaintOrder, Integer> deleteMaintOrders = databaseHelper.getMaintOrderDao().deleteBuilder();
            // Dates are compared as text, so this pattern must match how the dates are stored.
            // "yyyy-MM-dd HH:mm:ss" sorts in time order, for example "2020-01-09 08:00:00" <
            // "2020-01-10 07:00:00".
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            Where<MaintOrder, Integer> where = deleteMaintOrders.where();
            where.isNull("deleted_at")
                    .and()
                    .le("scheduled_to", formatter.print(Utils.getDayWithHourOfOneLessWeek()));
            where.isNull("deleted_at")
                    .and()
                    .ge("scheduled_to", formatter.print(Utils.getDayWithHourOfOneMoreWeek()));
            where.or(2);
            where.and().eq("need_sync", Boolean.FALSE);
            deleteMaintOrders.delete();

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
    }

    public static void deleteSsAfterThreeWeeks(DatabaseHelper databaseHelper) {
        try {
            DeleteBuilder<MaintReq, Integer> deleteMaintReq = databaseHelper.getMaintReqDao().deleteBuilder();
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            Where<MaintReq, Integer> where = deleteMaintReq.where();
            where.isNull("deleted_at")
                    .and()
                    .le("created_at", formatter.print(Utils.getDayWithHourOfOneLessWeek()));
            where.isNull("deleted_at")
                    .and()
                    .ge("created_at", formatter.print(Utils.getDayWithHourOfOneMoreWeek()));
            where.or(2);
            where.and().eq("need_sync", Boolean.FALSE);
            deleteMaintReq.delete();

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
    }

    public static String getAllSSsIds(DatabaseHelper databaseHelper) {
        StringBuilder alarmReqIdsSb = new StringBuilder();
        try {
            QueryBuilder<MaintReq, Integer> queryBuilderReq = databaseHelper.getMaintReqDao().queryBuilder();
            // Only the id column is selected, so other fields of the returned objects stay unset.
            queryBuilderReq.selectColumns("id").where().isNull("deleted_at").and().isNotNull("id");
            PreparedQuery<MaintReq> preparedQuery = queryBuilderReq.prepare();
            List<MaintReq> maintReqs = databaseHelper.getMaintReqDao().query(preparedQuery);
            // Builds a comma-separated id list with no trailing comma, for example ids 3, 7 and 9
            // give "3,7,9". With no rows the result is the literal "null", and an SQL error
            // returns null.
            if (maintReqs.size() > 0) {
                for (int i = 0; i < maintReqs.size(); i++) {
                    MaintReq req = maintReqs.get(i);
                    if (req != null) {
                        if (maintReqs.size() > 1) {
                            if (i == maintReqs.size() - 1) {
                                alarmReqIdsSb.append(req.getId());
                            } else {
                                alarmReqIdsSb.append(req.getId()).append(",");
                            }
                        } else {
                            alarmReqIdsSb.append(req.getId());
                        }
                    }
                }
            } else {
                alarmReqIdsSb.append("null");
            }
            return alarmReqIdsSb.toString();

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static String getAllOMsIds(DatabaseHelper databaseHelper) {
        StringBuilder omIdsSb = new StringBuilder();
        try {
            QueryBuilder<MaintOrder, Integer> queryBuilderMaintORder = databaseHelper.getMaintOrderDao().queryBuilder();
            queryBuilderMaintORder.selectColumns("id").where().isNull("deleted_at").and().isNotNull("id");
            PreparedQuery<MaintOrder> preparedQueryMaintORder = queryBuilderMaintORder.prepare();
            List<MaintOrder> maintOrders = databaseHelper.getMaintOrderDao().query(preparedQueryMaintORder);
            // Same format as the request list: "3,7,9" for several ids, and "null" when there are
            // no orders.
            if (maintOrders.size() > 0) {
                for (int i = 0; i < maintOrders.size(); i++) {
                    MaintOrder order = maintOrders.get(i);
                    if (order != null) {
                        if (maintOrders.size() > 1) {
                            if (i == maintOrders.size() - 1) {
                                omIdsSb.append(order.getId());
                            } else {
                                omIdsSb.append(order.getId()).append(",");
                            }
                        } else {
                            omIdsSb.append(order.getId());
                        }
                    }
                }
            } else {
                omIdsSb.append("null");
            }
            return omIdsSb.toString();

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static String getAllCHKsIds(DatabaseHelper databaseHelper) {
        StringBuilder chkIdsSb = new StringBuilder();
        try {
            QueryBuilder<Checklist, Integer> queryBuilderChk = databaseHelper.getChecklistDao().queryBuilder();
            queryBuilderChk.selectColumns("id").where().isNull("deleted_at").and().isNotNull("id");
            PreparedQuery<Checklist> preparedQueryChk = queryBuilderChk.prepare();
            List<Checklist> checklists = databaseHelper.getChecklistDao().query(preparedQueryChk);
            // Same format as the other id lists: comma-separated ids, or "null" when there are no
            // checklists.
            if (checklists.size() > 0) {
                for (int i = 0; i < checklists.size(); i++) {
                    Checklist checklist = checklists.get(i);
                    if (checklist != null) {
                        if (checklists.size() > 1) {
                            if (i == checklists.size() - 1) {
                                chkIdsSb.append(checklist.getId());
                            } else {
                                chkIdsSb.append(checklist.getId()).append(",");
                            }
                        } else {
                            chkIdsSb.append(checklist.getId());
                        }
                    }
                }
            } else {
                chkIdsSb.append("null");
            }
            return chkIdsSb.toString();

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }


    }

}
