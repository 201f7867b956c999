package com.mivirio.wert.controllers.daos;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityInvalid;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaintOrderRework;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MivirioMobileSync;
import com.mivirio.wert.models.Tag;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.List;

/**
 * Static query helpers that pick out local rows still waiting to be sent. List queries return null
 * and count queries return 0 when a SQLException is raised, after passing it to Utils.errorShows.
 * A count of 0 therefore cannot be told apart from a failed query, and callers of the list methods
 * must check for null.
 */
public class MivirioDao {

    /**
     * Returns every row flagged need_sync, in ascending id_mobile order.
     */
    public static List<MivirioMobileSync> getAllMivirioMobileNeedSync(DatabaseHelper databaseHelper) {
        try {
            // FILTRANDO
            QueryBuilder<MivirioMobileSync, Integer> mivirioMobileSyncQueryBuilder = databaseHelper.getMivirioMobileSyncDao().queryBuilder();
            mivirioMobileSyncQueryBuilder.where().eq("need_sync", true);

            // ORDERNANDO
            mivirioMobileSyncQueryBuilder.orderBy("id_mobile", true);

            // CONSULTANDO
            PreparedQuery<MivirioMobileSync> preparedQuery = mivirioMobileSyncQueryBuilder.prepare();

            return databaseHelper.getMivirioMobileSyncDao().query(preparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Returns the row with the highest id_mobile for the session user, or null if the user has
     * none. sessionUser must be non-null, since its id is read while building the filter.
     */
    public static MivirioMobileSync getLastMivirioMobileSync(DatabaseHelper databaseHelper, SessionUser sessionUser) {
        try {
            // FILTRANDO
            QueryBuilder<MivirioMobileSync, Integer> mivirioMobileSyncQueryBuilder = databaseHelper.getMivirioMobileSyncDao().queryBuilder();
            mivirioMobileSyncQueryBuilder.where().eq("user_id", sessionUser.getId());

            // ORDERNANDO
            mivirioMobileSyncQueryBuilder.orderBy("id_mobile", false);

            // CONSULTANDO
            PreparedQuery<MivirioMobileSync> preparedQuery = mivirioMobileSyncQueryBuilder.prepare();

            return databaseHelper.getMivirioMobileSyncDao().queryForFirst(preparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Activities to send for one order, or for all orders when maintOrder or its id is null.
     * Results come back newest id first.
     */
    public static List<MaintOrderActivity> getAllMaintOrderActivityUpdated(DatabaseHelper databaseHelper,
                                                                           MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> maintOrderActivityQueryBuilder =
                    databaseHelper.getMaintOrderActivityDao().queryBuilder();
            Where<MaintOrderActivity, Integer> where = maintOrderActivityQueryBuilder.where();

            // With a known order id, where.or(2) joins the two AND pairs built below, giving
            // (need_sync AND order) OR (need_sync_executed AND order). Both new and
            // executed-but-changed activities of that one order come back. Without an id the
            // filter spans every order.
            if (maintOrder != null && maintOrder.getId() != null) {
                // ATIVIDADES NOVAS
                where.eq("need_sync", Boolean.TRUE).and().eq("maint_order_id", maintOrder.getId());

                // ATIVIDADES EXECUTADAS ATUALIZADAS
                where.eq("need_sync_executed", Boolean.TRUE).and().eq("maint_order_id", maintOrder.getId());

                // OR
                where.or(2);
            } else {
                // NULL
                where.isNull("id").or().eq("need_sync", Boolean.TRUE).or().eq("need_sync_executed", Boolean.TRUE);
            }

            // ORDERNANDO
            maintOrderActivityQueryBuilder.orderBy("id", Boolean.FALSE);

            PreparedQuery<MaintOrderActivity> maintOrderActivityPreparedQuery = maintOrderActivityQueryBuilder.prepare();

            return databaseHelper.getMaintOrderActivityDao().query(maintOrderActivityPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Reads from the invalid-activity table, not the activity table. Only rows flagged need_sync
     * qualify when an order is given.
     */
    public static List<MaintOrderActivityInvalid> getAllMaintOrderActivityNew(DatabaseHelper databaseHelper,
                                                                              MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderActivityInvalid, Integer> maintOrderActivityQueryBuilder =
                    databaseHelper.getMaintOrderActivityInvalidDao().queryBuilder();

            if (maintOrder != null) {
                // The order id is preferred when present. An order without one is matched through
                // its mobile id, so activities of orders that only exist locally are still found.
                if (maintOrder.getId() != null) {
                    // COM WERT_ID
                    maintOrderActivityQueryBuilder.where().eq("need_sync", Boolean.TRUE).and()
                            .eq("maint_order_id", maintOrder.getId());
                } else {
                    // APENAS WERT_MOBILE_ID
                    maintOrderActivityQueryBuilder.where().eq("need_sync", Boolean.TRUE).and()
                            .eq("maint_order_mobile_id", maintOrder.getIdMobile());
                }
            } else if (maintOrder != null) {
                // NULL
                maintOrderActivityQueryBuilder.where().isNull("id").and().eq("need_sync", Boolean.TRUE);
            }

            // ORDERNANDO
            maintOrderActivityQueryBuilder.orderBy("id", Boolean.FALSE);

            PreparedQuery<MaintOrderActivityInvalid> maintOrderActivityInvalidPreparedQuery =
                    maintOrderActivityQueryBuilder.prepare();

            return databaseHelper.getMaintOrderActivityInvalidDao().query(maintOrderActivityInvalidPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Counts activities of one order flagged need_sync when the order has an id. Without one, it
     * counts every row with a null id or need_sync set.
     */
    public static long getCountMaintOrderActivityNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> maintOrderActivityQueryBuilder =
                    databaseHelper.getMaintOrderActivityDao().queryBuilder();

            if (maintOrder != null && maintOrder.getId() != null) {
                maintOrderActivityQueryBuilder.where().eq("need_sync", Boolean.TRUE).and()
                        .eq("maint_order_id", maintOrder.getId());
            } else {
                // NULL
                maintOrderActivityQueryBuilder.where().isNull("id").or().eq("need_sync", Boolean.TRUE);
            }

            // ORDERNANDO
            maintOrderActivityQueryBuilder.orderBy("id", Boolean.FALSE);

            // COUNTOF
            maintOrderActivityQueryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderActivity> maintOrderActivityPreparedQuery = maintOrderActivityQueryBuilder.prepare();

            // Dao.countOf with a PreparedQuery needs a query built with setCountOf(true), which is
            // why each count method sets that flag before prepare.
            return databaseHelper.getMaintOrderActivityDao().countOf(maintOrderActivityPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Counts need_sync parameters of one activity. A null activity widens the count to all rows
     * with a null id or need_sync set.
     */
    public static long getCountMaintOrderActivityParameterNew(DatabaseHelper databaseHelper, MaintOrderActivity maintOrderActivity) {
        try {
            QueryBuilder<MaintOrderActivityParameter, Integer> maintOrderActivityParameterQueryBuilder =
                    databaseHelper.getMaintOrderActivityParameterDao().queryBuilder();

            if (maintOrderActivity != null) {
                maintOrderActivityParameterQueryBuilder.where().eq("need_sync", Boolean.TRUE).and()
                        .eq("maint_order_activity_id", maintOrderActivity.getId());
            } else {
                // NULL
                maintOrderActivityParameterQueryBuilder.where().isNull("id").or().eq("need_sync", Boolean.TRUE);
            }

            // ORDERNANDO
            maintOrderActivityParameterQueryBuilder.orderBy("id", Boolean.FALSE);

            // COUNTOF
            maintOrderActivityParameterQueryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderActivityParameter> maintOrderActivityParameterPreparedQuery =
                    maintOrderActivityParameterQueryBuilder.prepare();

            return databaseHelper.getMaintOrderActivityParameterDao().countOf(maintOrderActivityParameterPreparedQuery);

        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Default activities are not scoped to an order. Any row with a null id or need_sync set
     * qualifies.
     */
    public static List<MaintOrderDefaultActivity> getAllMaintOrderDefaultActivityNew(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<MaintOrderDefaultActivity, Integer> maintOrderDefaultActivityQueryBuilder =
                    databaseHelper.getMaintOrderDefaultActivityDao().queryBuilder();

            // NULL
            maintOrderDefaultActivityQueryBuilder.where().isNull("id").or().eq("need_sync", Boolean.TRUE);

            // ORDERNANDO
            maintOrderDefaultActivityQueryBuilder.orderBy("id", Boolean.FALSE);

            PreparedQuery<MaintOrderDefaultActivity> maintOrderDefaultActivityPreparedQuery =
                    maintOrderDefaultActivityQueryBuilder.prepare();

            return databaseHelper.getMaintOrderDefaultActivityDao().query(maintOrderDefaultActivityPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Same selection as the default activities: rows with a null id or need_sync set, newest id
     * first.
     */
    public static List<ChecklistActivity> getAllChecklistActivity(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<ChecklistActivity, Integer> checklistActivityIntegerQueryBuilder =
                    databaseHelper.getChecklistActivityDao().queryBuilder();

            // NULL
            checklistActivityIntegerQueryBuilder.where().isNull("id").or().eq("need_sync", true);

            // ORDERNANDO
            checklistActivityIntegerQueryBuilder.orderBy("id", Boolean.FALSE);

            PreparedQuery<ChecklistActivity> checklistActivityPreparedQuery = checklistActivityIntegerQueryBuilder.prepare();

            return databaseHelper.getChecklistActivityDao().query(checklistActivityPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Unlike the other list queries, results are sorted by sequence ascending, not by id
     * descending. Rows with a null id, need_sync or need_sync_executed all qualify.
     */
    public static List<ExecuteSimpleChecklistActivity> getAllExecuteSimpleChecklistActivity(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<ExecuteSimpleChecklistActivity, Integer> checklistActivityIntegerQueryBuilder =
                    databaseHelper.getExecuteSimpleChecklistActivityDao().queryBuilder();

            // NULL
            checklistActivityIntegerQueryBuilder.where().isNull("id").or().eq("need_sync", true)
                    .or().eq("need_sync_executed", true);

            // ORDERNANDO
            checklistActivityIntegerQueryBuilder.orderBy("sequence", Boolean.TRUE);

            PreparedQuery<ExecuteSimpleChecklistActivity> executeSimpleChecklistActivityPreparedQuery =
                    checklistActivityIntegerQueryBuilder.prepare();

            return databaseHelper.getExecuteSimpleChecklistActivityDao().query(executeSimpleChecklistActivityPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Matches by maint_order_mobile_id rather than order id, so downtimes of an order that has no
     * id yet are included. With a null order, all rows with a null id or need_sync set are
     * returned.
     */
    public static List<MaintOrderAssetDowntime> getAllMaintOrderAssetDowntimeNew(DatabaseHelper databaseHelper,
                                                                                 MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAssetDowntime, Integer> maintOrderAssetDowntimeQueryBuilder =
                    databaseHelper.getMaintOrderAssetDowntimeDao().queryBuilder();
            if (maintOrder != null) {
                maintOrderAssetDowntimeQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderAssetDowntimeQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            // ORDERNANDO
            maintOrderAssetDowntimeQueryBuilder.orderBy("id_mobile", false);

            PreparedQuery<MaintOrderAssetDowntime> maintOrderAssetDowntimePreparedQuery =
                    maintOrderAssetDowntimeQueryBuilder.prepare();

            return databaseHelper.getMaintOrderAssetDowntimeDao().query(maintOrderAssetDowntimePreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * With a null order, only need_sync is tested here. Unlike most other methods, rows with a
     * null id but need_sync false are not returned.
     */
    public static List<MaintOrderWorktime> getAllMaintOrderWorktimeUpdate(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderWorktime, Integer> maintOrderWorktimeQueryBuilder =
                    databaseHelper.getMaintOrderWorktimeDao().queryBuilder();

            if (maintOrder != null) {
                maintOrderWorktimeQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderWorktimeQueryBuilder.where().eq("need_sync", true);
            }

            // ORDERNANDO
            maintOrderWorktimeQueryBuilder.orderBy("id_mobile", false);

            PreparedQuery<MaintOrderWorktime> maintOrderWorktimePreparedQuery =
                    maintOrderWorktimeQueryBuilder.prepare();

            return databaseHelper.getMaintOrderWorktimeDao().query(maintOrderWorktimePreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Same filters as getAllMaintOrderAssetDowntimeNew, returned as a count.
     */
    public static long getCountMaintOrderAssetDowntimeNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAssetDowntime, Integer> maintOrderAssetDowntimeIntegerQueryBuilder =
                    databaseHelper.getMaintOrderAssetDowntimeDao().queryBuilder();

            if (maintOrder != null) {
                maintOrderAssetDowntimeIntegerQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderAssetDowntimeIntegerQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            // ORDERNANDO
            maintOrderAssetDowntimeIntegerQueryBuilder.orderBy("id_mobile", false);

            // COUNTOF
            maintOrderAssetDowntimeIntegerQueryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderAssetDowntime> maintOrderAssetDowntimePreparedQuery =
                    maintOrderAssetDowntimeIntegerQueryBuilder.prepare();

            return databaseHelper.getMaintOrderAssetDowntimeDao().countOf(maintOrderAssetDowntimePreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Same filters as getAllMaintOrderWorktimeUpdate, returned as a count.
     */
    public static long getCountMaintOrderWorktimeUpdate(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderWorktime, Integer> maintOrderWorktimeIntegerQueryBuilder =
                    databaseHelper.getMaintOrderWorktimeDao().queryBuilder();

            if (maintOrder != null) {
                maintOrderWorktimeIntegerQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderWorktimeIntegerQueryBuilder.where().eq("need_sync", true);
            }

            // ORDERNANDO
            maintOrderWorktimeIntegerQueryBuilder.orderBy("id_mobile", false);

            // COUNTOF
            maintOrderWorktimeIntegerQueryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderWorktime> maintOrderWorktimePreparedQuery =
                    maintOrderWorktimeIntegerQueryBuilder.prepare();

            return databaseHelper.getMaintOrderWorktimeDao().countOf(maintOrderWorktimePreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Selects tags whose id is still null. The need_sync flag is not consulted, and results are
     * ordered by id_mobile descending.
     */
    public static List<Tag> getAllAutoMaintPlanTagNew(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<Tag, Integer> tag4AutoMaintPlanQueryBuilder =
                    databaseHelper.getAutoMaintPlanTagDao().queryBuilder();

            // NULL
            tag4AutoMaintPlanQueryBuilder.where().isNull("id");

            // ORDERNANDO
            tag4AutoMaintPlanQueryBuilder.orderBy("id_mobile", false);

            PreparedQuery<Tag> autoMaintPlanTagPreparedQuery = tag4AutoMaintPlanQueryBuilder.prepare();

            return databaseHelper.getAutoMaintPlanTagDao().query(autoMaintPlanTagPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Only parameters that have a value and are flagged need_sync are returned. No order is set,
     * so row order is up to the database.
     */
    public static List<ChecklistActivityParameter> getAllChecklistActivityParameter(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<ChecklistActivityParameter, Integer> checklistActivityParameterIntegerQueryBuilder =
                    databaseHelper.getChecklistActivityParameterDao().queryBuilder();

            checklistActivityParameterIntegerQueryBuilder.where().isNotNull("value").and().eq("need_sync", true);

            PreparedQuery<ChecklistActivityParameter> checklistActivityParameterPreparedQuery =
                    checklistActivityParameterIntegerQueryBuilder.prepare();

            return databaseHelper.getChecklistActivityParameterDao().query(checklistActivityParameterPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Punch lists to send, either for one order with an id or, failing that, across all orders.
     */
    public static List<MaintPunchList> getAllMaintPunchListNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintPunchList, Integer> maintPunchListQueryBuilder =
                    databaseHelper.getMaintPunchListDao().queryBuilder();
            Where<MaintPunchList, Integer> where = maintPunchListQueryBuilder.where();

            // The punch-list filter applies only when the order has an id. In that case or(3)
            // joins the three eq clauses into one group: origin mobile id, destination mobile id
            // and destination id. Punch lists raised by this order and punch lists received by it
            // are then both matched before the sync flags are added.
            if (maintOrder != null && maintOrder.getId() != null) {
                // OS ORIGEM E DESTINO ATUAIS
                // QUER ACOMPANHAM OS DOIS TIPOS DE PUNCHLIST (GERADAS E RECEBIDAS PELA OS EM QUESTÃO)
                where.eq("maint_order_origin_mobile_id", maintOrder.getIdMobile());
                where.eq("maint_order_destination_mobile_id", maintOrder.getIdMobile());
                where.eq("maint_order_destination_id", maintOrder.getId());

                // OR
                where.or(3);

                // AND COM PUNCHLISTS NOVAS OU ALTERADAS
                where.and().eq("need_sync", Boolean.TRUE);
                where.or().eq("need_sync_executed", Boolean.TRUE);
            } else {
                // NULL
                where.isNull("id").or().eq("need_sync", Boolean.TRUE);
                where.or().eq("need_sync_executed", Boolean.TRUE);
            }

            // ORDERNANDO
            maintPunchListQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintPunchList> maintPunchListPreparedQuery = maintPunchListQueryBuilder.prepare();

            return databaseHelper.getMaintPunchListDao().query(maintPunchListPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Counts punch lists of one order by origin mobile id only. The list query above also matches
     * destination ids and need_sync_executed, so the count and the list length can differ for the
     * same order.
     */
    public static long getCountMaintPunchListNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintPunchList, Integer> maintPunchListQueryBuilder =
                    databaseHelper.getMaintPunchListDao().queryBuilder();
            Where<MaintPunchList, Integer> where = maintPunchListQueryBuilder.where();

            // COUNTOF
            maintPunchListQueryBuilder.setCountOf(true);

            if (maintOrder != null && maintOrder.getId() != null) {
                where.eq("maint_order_origin_mobile_id", maintOrder.getIdMobile()).and()
                        .eq("need_sync", Boolean.TRUE);
            } else {
                // NULL
                where.isNull("id").or().eq("need_sync", Boolean.TRUE);
            }

            // ORDERNANDO
            maintPunchListQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintPunchList> maintPunchListPreparedQuery = maintPunchListQueryBuilder.prepare();

            return databaseHelper.getMaintPunchListDao().countOf(maintPunchListPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Counts punch lists addressed to an order that are neither deleted nor given a status.
     * Nothing here looks at need_sync.
     */
    public static long getCountMaintPunchListWithoutResponding(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintPunchList, Integer> maintPunchListQueryBuilder =
                    databaseHelper.getMaintPunchListDao().queryBuilder();
            Where<MaintPunchList, Integer> where = maintPunchListQueryBuilder.where();

            // COUNTOF
            maintPunchListQueryBuilder.setCountOf(true);

            // The destination id is used when the order has one. Otherwise the match falls back to
            // the destination mobile id.
            if (maintOrder != null && maintOrder.getId() != null) {
                where.eq("maint_order_destination_id", maintOrder.getId());
            } else {
                where.eq("maint_order_destination_mobile_id", maintOrder.getIdMobile());
            }

            // NÃO EXCLUIDAS E SEM STATUS DE ATENDIMENTO
            where.and().isNull("deleted_at").and().isNull("status_id");


            // ORDERNANDO
            maintPunchListQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintPunchList> maintPunchListPreparedQuery = maintPunchListQueryBuilder.prepare();

            return databaseHelper.getMaintPunchListDao().countOf(maintPunchListPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Appointments for an order are matched by its mobile id. No ordering is set here.
     */
    public static List<MaintOrderAppointment> getAllMaintOrderAppointmentNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAppointment, Integer> maintOrderAppointmentQueryBuilder =
                    databaseHelper.getMaintOrderAppointmentDao().queryBuilder();

            if (maintOrder != null) {
                // ORDERS LOCAIS OU NOVAS
                maintOrderAppointmentQueryBuilder.where().isNull("id").or().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderAppointmentQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            PreparedQuery<MaintOrderAppointment> maintOrderAppointmentPreparedQuery =
                    maintOrderAppointmentQueryBuilder.prepare();

            return databaseHelper.getMaintOrderAppointmentDao().query(maintOrderAppointmentPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * With an order, only need_sync rows of that order's mobile id are counted; rows with a null
     * id are not added in that case.
     */
    public static long getCountMaintOrderAppointmentNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAppointment, Integer> maintOrderAppointmentQueryBuilder =
                    databaseHelper.getMaintOrderAppointmentDao().queryBuilder();

            // COUNTOF
            maintOrderAppointmentQueryBuilder.setCountOf(true);

            if (maintOrder != null) {
                maintOrderAppointmentQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderAppointmentQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            PreparedQuery<MaintOrderAppointment> maintOrderAppointmentPreparedQuery =
                    maintOrderAppointmentQueryBuilder.prepare();

            return databaseHelper.getMaintOrderAppointmentDao().countOf(maintOrderAppointmentPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Materials usage is matched by the order's mobile id and sorted by id_mobile descending.
     */
    public static List<MaintOrderMaterialsUsage> getAllMaintOrderMaterialsUsageNew(DatabaseHelper databaseHelper,
                                                                                   MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderMaterialsUsage, Integer> maintOrderMaterialsUsageQueryBuilder =
                    databaseHelper.getMaintOrderMaterialsUsageDao().queryBuilder();

            if (maintOrder != null) {
                maintOrderMaterialsUsageQueryBuilder.where().isNull("id").or().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                maintOrderMaterialsUsageQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            // ORDENANDO PELO ID_MOBILE
            maintOrderMaterialsUsageQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintOrderMaterialsUsage> maintOrderMaterialsUsagePreparedQuery =
                    maintOrderMaterialsUsageQueryBuilder.prepare();

            return databaseHelper.getMaintOrderMaterialsUsageDao().query(maintOrderMaterialsUsagePreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Reworks are not scoped to an order. Rows with a null id or need_sync set are returned, in no
     * set order.
     */
    public static List<MaintOrderRework> getAllMaintOrderRework(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<MaintOrderRework, Integer> maintOrderReworkQueryBuilder =
                    databaseHelper.getMaintOrderReworkDao().queryBuilder();

            maintOrderReworkQueryBuilder.where().isNull("id").or().eq("need_sync", true);

            PreparedQuery<MaintOrderRework> maintOrderReworkPreparedQuery = maintOrderReworkQueryBuilder.prepare();

            return databaseHelper.getMaintOrderReworkDao().query(maintOrderReworkPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * With a null order, only need_sync is tested, as in the worktime query.
     */
    public static List<MaintOrderNecessaryMaterials> getAllMaintOrderNecessaryMaterialsSync(DatabaseHelper databaseHelper,
                                                                                            MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderNecessaryMaterials, Integer> maintOrderNecessaryMaterialsIntegerQueryBuilder =
                    databaseHelper.getMaintOrderNecessaryMaterialsDao().queryBuilder();

            if (maintOrder != null) {
                maintOrderNecessaryMaterialsIntegerQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderNecessaryMaterialsIntegerQueryBuilder.where().eq("need_sync", true);
            }

            // ORDERNANDO
            maintOrderNecessaryMaterialsIntegerQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintOrderNecessaryMaterials> maintOrderNecessaryMaterialsPreparedQuery =
                    maintOrderNecessaryMaterialsIntegerQueryBuilder.prepare();

            return databaseHelper.getMaintOrderNecessaryMaterialsDao().query(maintOrderNecessaryMaterialsPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * With an order, counts only need_sync rows of its mobile id. Without one, rows with a null id
     * are counted too.
     */
    public static long getCountMaintOrderMaterialsUsageNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderMaterialsUsage, Integer> maintOrderMaterialsUsageIntegerQueryBuilder =
                    databaseHelper.getMaintOrderMaterialsUsageDao().queryBuilder();

            // COUNTOF
            maintOrderMaterialsUsageIntegerQueryBuilder.setCountOf(true);

            if (maintOrder != null) {
                maintOrderMaterialsUsageIntegerQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderMaterialsUsageIntegerQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            // ORDENANDO PELO ID_MOBILE
            maintOrderMaterialsUsageIntegerQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintOrderMaterialsUsage> maintOrderMaterialsUsagePreparedQuery =
                    maintOrderMaterialsUsageIntegerQueryBuilder.prepare();

            return databaseHelper.getMaintOrderMaterialsUsageDao().countOf(maintOrderMaterialsUsagePreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Takes the order id directly instead of a MaintOrder. A null id drops the order filter.
     */
    public static List<MaintOrderApproval> getAllMaintOrderApprovalNew(DatabaseHelper databaseHelper, Integer maintOrderId) {
        try {
            QueryBuilder<MaintOrderApproval, Integer> maintOrderApprovalQueryBuilder =
                    databaseHelper.getMaintOrderApprovalDao().queryBuilder();

            if (maintOrderId != null) {
                maintOrderApprovalQueryBuilder.where().isNull("id").or().eq("need_sync", true)
                        .and().eq("maint_order_id", maintOrderId);
            } else {
                maintOrderApprovalQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            // ORDENANDO PELO ID_MOBILE
            maintOrderApprovalQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintOrderApproval> maintOrderApprovalPreparedQuery = maintOrderApprovalQueryBuilder.prepare();

            return databaseHelper.getMaintOrderApprovalDao().query(maintOrderApprovalPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Approvals are matched by order id, not mobile id. An order without an id counts every row
     * with a null id or need_sync set.
     */
    public static long getCountMaintOrderApprovalNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderApproval, Integer> maintOrderQueryBuilder =
                    databaseHelper.getMaintOrderApprovalDao().queryBuilder();

            if (maintOrder != null && maintOrder.getId() != null) {
                maintOrderQueryBuilder.where().eq("need_sync", Boolean.TRUE).and()
                        .eq("maint_order_id", maintOrder.getId());
            } else {
                // NULL
                maintOrderQueryBuilder.where().isNull("id").or().eq("need_sync", Boolean.TRUE);
            }

            // ORDERNANDO
            maintOrderQueryBuilder.orderBy("id", Boolean.FALSE);

            // COUNTOF
            maintOrderQueryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderApproval> maintOrderAppointmentPreparedQuery = maintOrderQueryBuilder.prepare();

            return databaseHelper.getMaintOrderApprovalDao().countOf(maintOrderAppointmentPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

}
