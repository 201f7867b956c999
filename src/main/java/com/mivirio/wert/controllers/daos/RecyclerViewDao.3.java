package com.mivirio.wert.controllers.daos;

import android.text.TextUtils;

import com.j256.ormlite.dao.GenericRawResults;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.util.List;

/**
 * Raw SQL query builders that count and page employees, employee teams, maintenance service types,
 * natures and subjects for the filtered list views.
 */
public class RecyclerViewDao {

    public static final Long LIMIT = 25L;

    public static long getCountEmployee(DatabaseHelper databaseHelper, int type_employee, FilterRecyclerView filterRecyclerView, String query, String table) {
        try {
            String sql = "SELECT COUNT(employees.id) FROM employees";
            String where = " WHERE employees.deleted_at IS NULL";

            if (filterRecyclerView != null && (filterRecyclerView.getArea() != null && filterRecyclerView.getArea().getId() > 0)) {
                sql = "SELECT COUNT(employees.id) FROM employees LEFT JOIN areas_employees ON employees.id = areas_employees.employee_id AND areas_employees.deleted_at IS NULL";
                where = " WHERE employees.deleted_at IS NULL AND (areas_employees.id IS NULL  OR areas_employees.area_id = " + filterRecyclerView.getArea().getId() + ")";
            }
            where += getFilterEmployee(type_employee, filterRecyclerView, databaseHelper, table);

            //Filtro de nome ou registro
            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where += " AND (" + ignoreAccentsLike("employees.name", query) + " OR " + ignoreAccentsLike("employees.registration", query) + ")";
            }
            if (filterRecyclerView.isFilterEmployeeHaveNotes()) {
                sql += " LEFT JOIN ";
                sql += "maint_order_appointments";
                sql += " ON employees.id = ";
                sql += "maint_order_appointments.employee_id";
                where += " AND maint_order_appointments.finished_at IS NULL AND maint_order_appointments.id IS NULL";
            }

            if (filterRecyclerView.getWorkCenter() != null) {
                sql += where + " AND employees.work_center_id = " + filterRecyclerView.getWorkCenter().getId();
            } else {
                sql += where;
            }

            GenericRawResults<String[]> rawResults = databaseHelper.getEmployeeDao().queryRaw(sql);

            long count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static String getFilterEmployee(int type_employee, FilterRecyclerView filterRecyclerView, DatabaseHelper databaseHelper, String table) throws SQLException {
        String where = " AND employees.employee_type_id = " + type_employee + " AND employees.is_active = '1'";
        if (filterRecyclerView != null) {
            Setting setting;
            if (filterRecyclerView.getArea() != null) {
                setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MANAGEMENT_OF_FLYING_TEAM, Integer.valueOf(filterRecyclerView.getArea().getId()));
            } else {
                setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MANAGEMENT_OF_FLYING_TEAM);
            }
            if (setting == null || (!TextUtils.isEmpty(setting.getSettingValue()) && setting.getSettingValue().equals("0"))) {
                if (!table.equals("employees")) {
                    where += getFilterFieldArea(filterRecyclerView);
                }
            }

            if (filterRecyclerView.getEmployeeTeam() != null && type_employee == 1) {
                where += " AND employees.employee_team_id = " + filterRecyclerView.getEmployeeTeam().getId();
            }
            if (filterRecyclerView.getOperatorTeam() != null && type_employee == 2) {
                where += " AND employees.employee_team_id = " + filterRecyclerView.getOperatorTeam().getId();
            }
        }
        return where;
    }


    public static List<EmployeeTeam> getAllEmployeeTeam(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query) {
        try {
            String sql;
            String where = " WHERE employee_teams.deleted_at IS NULL  AND employee_teams.is_active = 1";

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where = " WHERE employee_teams.deleted_at IS NULL  AND employee_teams.is_active = 1 AND (" + ignoreAccentsLike("description", query) + ")";
            }

            if (filterRecyclerView.getWorkCenter() != null) {
                where += " AND employee_teams.work_center_id = " + filterRecyclerView.getWorkCenter().getId();
            }

            if (filterRecyclerView.getArea() != null) {
                where += " AND (areas_employee_teams.id IS NULL ";
                where += " OR areas_employee_teams.area_id = " + filterRecyclerView.getArea().getId() + ")";
            } else if (!TextUtils.isEmpty(filterRecyclerView.getAreaUser())) {
                where += " AND (areas_employee_teams.id IS NULL ";
                where += " OR areas_employee_teams.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
            }

            sql = "SELECT employee_teams.* FROM employee_teams INNER JOIN areas_employee_teams ON employee_teams.id = areas_employee_teams.employee_team_id AND areas_employee_teams.deleted_at IS NULL";
            sql += where;

            sql += " GROUP BY employee_teams.id";
            sql += " LIMIT " + LIMIT +
                    " OFFSET " + (LIMIT * page);

            MivirioLog.i("RecyclerViewDao", sql);

            GenericRawResults<EmployeeTeam> results = databaseHelper.getEmployeeTeamDao().queryRaw(sql, databaseHelper.getEmployeeTeamDao().getRawRowMapper());
            List<EmployeeTeam> list;
            list = results.getResults();
            results.close();
            return list;

        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static long getCountEmployeeTeam(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView, String query) {
        try {

            String sql;
            String where = " WHERE employee_teams.deleted_at IS NULL  AND employee_teams.is_active = 1";

            if (filterRecyclerView.getWorkCenter() != null) {
                where = " WHERE employee_teams.deleted_at IS NULL  AND employee_teams.is_active = 1 AND employee_teams.work_center_id = " + filterRecyclerView.getWorkCenter().getId();
            }

            if (filterRecyclerView.getArea() != null) {
                where += " AND (areas_employee_teams.id IS NULL ";
                where += " OR areas_employee_teams.area_id = " + filterRecyclerView.getArea().getId() + ")";
            } else if (!TextUtils.isEmpty(filterRecyclerView.getAreaUser())) {
                where += " AND (areas_employee_teams.id IS NULL ";
                where += " OR areas_employee_teams.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
            }

            sql = "SELECT COUNT(DISTINCT employee_teams.id) FROM employee_teams INNER JOIN areas_employee_teams ON employee_teams.id = areas_employee_teams.employee_team_id AND areas_employee_teams.deleted_at IS NULL";

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where += " " + "AND (" + ignoreAccentsLike("description", query) + ")";
            }
            sql += where;

            GenericRawResults<String[]> rawResults =
                    databaseHelper.getEmployeeTeamDao().queryRaw(sql);

            long count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static List<MaintServiceType> getAllMaintServiceType(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query, boolean isVehicle, boolean filterNone) {
        try {
            String sql = "SELECT maint_service_types.* FROM maint_service_types";
            String where = " WHERE maint_service_types.deleted_at IS NULL";

            if (!filterNone) {
                if (filterRecyclerView.getArea() != null) {
                    where = " WHERE maint_service_types.deleted_at IS NULL AND is_sistematic = '0'  AND maint_service_types.is_active = 1  AND (areas_maint_service_types.id IS NULL  OR areas_maint_service_types.area_id = " + filterRecyclerView.getArea().getId() + ")";
                } else if (filterRecyclerView.getAreaUser() != "") {
                    where = " WHERE maint_service_types.deleted_at IS NULL AND is_sistematic = '0'  AND maint_service_types.is_active = 1  AND (areas_maint_service_types.id IS NULL  OR areas_maint_service_types.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
                } else {
                    where = " WHERE maint_service_types.deleted_at IS NULL AND is_sistematic = '0'  AND maint_service_types.is_active = 1  AND areas_maint_service_types.id IS NULL ";
                }

                if (filterRecyclerView.getMaintReq() != null && filterRecyclerView.getMaintReq().getArea() != null && filterRecyclerView.getMaintReq().getMaintSubject() != null) {
                    Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_MAINTENANCE_TYPE_FOR_MAINT_SUBJECTS, Integer.valueOf(filterRecyclerView.getMaintReq().getArea().getId()));
                    long countMaintSubjects = MivirioDao.getCountMaintServiceTypesSubjectByMaintSubject(databaseHelper, filterRecyclerView.getMaintReq().getMaintSubject());
                    if (setting != null && Integer.parseInt(setting.getSettingValue()) == 1 && countMaintSubjects >= 1) {
                        sql = "SELECT maint_service_types.* FROM maint_service_types LEFT JOIN areas_maint_service_types ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
                        sql += " INNER JOIN maint_service_types_subjects ON maint_service_types.id = maint_service_types_subjects.maint_service_type_id AND maint_service_types_subjects.maint_subject_id = " + filterRecyclerView.getMaintReq().getMaintSubject().getId();
                    } else {
                        sql = "SELECT maint_service_types.* FROM maint_service_types LEFT JOIN areas_maint_service_types ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
                    }
                } else {
                    sql = "SELECT maint_service_types.* FROM maint_service_types LEFT JOIN areas_maint_service_types ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
                }

                if (isVehicle) {
                    getWhereMaintServiceTypeVehicle();
                }
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where += " AND (" + ignoreAccentsLike("description", query) + ")";
            }
            sql += where;

            sql += " GROUP BY maint_service_types.id";
            sql += " LIMIT " + LIMIT +
                    " OFFSET " + (LIMIT * page);

            MivirioLog.i("RecyclerViewDao", sql);

            GenericRawResults<MaintServiceType> results = databaseHelper.getMaintServiceTypeDao().queryRaw(sql, databaseHelper.getMaintServiceTypeDao().getRawRowMapper());
            List<MaintServiceType> list;
            list = results.getResults();
            results.close();
            return list;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    private static String getWhereMaintServiceTypeVehicle() {
        String where = "";
        try {
            where += " AND id NOT IN (" + MaintServiceType.getMaintServicesStatic() + ")";
            where += " AND (maint_service_type_id <> " + MaintServiceType.CORRECTIVE + " OR maint_service_type_id IS NULL";

        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return where;
    }

    public static long getCountMaintServiceType(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView, String query, boolean isVehicle, boolean filterNone) {
        try {
            String sql = "SELECT COUNT(maint_service_types.id) FROM maint_service_types";
            String where = " WHERE maint_service_types.deleted_at IS NULL";

            if (!filterNone) {
                if (filterRecyclerView.getArea() != null) {
                    where = " WHERE maint_service_types.deleted_at IS NULL AND is_sistematic = '0'  AND maint_service_types.is_active = 1  AND (areas_maint_service_types.id IS NULL  OR areas_maint_service_types.area_id = " + filterRecyclerView.getArea().getId() + ")";
                } else if (filterRecyclerView.getAreaUser() != "") {
                    where = " WHERE maint_service_types.deleted_at IS NULL AND is_sistematic = '0'  AND maint_service_types.is_active = 1  AND (areas_maint_service_types.id IS NULL  OR areas_maint_service_types.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
                } else {
                    where = " WHERE maint_service_types.deleted_at IS NULL AND is_sistematic = '0'  AND maint_service_types.is_active = 1  AND areas_maint_service_types.id IS NULL ";
                }
                if (filterRecyclerView.getMaintReq() != null && filterRecyclerView.getMaintReq().getArea() != null && filterRecyclerView.getMaintReq().getMaintSubject() != null) {
                    Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_MAINTENANCE_TYPE_FOR_MAINT_SUBJECTS, Integer.valueOf(filterRecyclerView.getMaintReq().getArea().getId()));
                    long countMaintSubjects = MivirioDao.getCountMaintServiceTypesSubjectByMaintSubject(databaseHelper, filterRecyclerView.getMaintReq().getMaintSubject());
                    if (setting != null && Integer.parseInt(setting.getSettingValue()) == 1 && countMaintSubjects >= 1) {
                        sql = "SELECT COUNT(maint_service_types.id) FROM maint_service_types LEFT JOIN areas_maint_service_types ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
                        sql += " INNER JOIN maint_service_types_subjects ON maint_service_types.id = maint_service_types_subjects.maint_service_type_id AND maint_service_types_subjects.maint_subject_id = " + filterRecyclerView.getMaintReq().getMaintSubject().getId();
                    } else {
                        sql = "SELECT COUNT(maint_service_types.id) FROM maint_service_types LEFT JOIN areas_maint_service_types ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
                    }
                } else {
                    sql = "SELECT COUNT(maint_service_types.id) FROM maint_service_types LEFT JOIN areas_maint_service_types ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
                }
                if (isVehicle) {
                    getWhereMaintServiceTypeVehicle();
                }
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where += " AND (" + ignoreAccentsLike("description", query) + ")";
            }
            sql += where;

            GenericRawResults<String[]> rawResults =
                    databaseHelper.getMaintServiceTypeDao().queryRaw(sql);

            long count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static List<MaintServiceNature> getAllMaintServiceNature(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query) {
        try {
            String sql = "SELECT maint_service_natures.* FROM maint_service_natures LEFT JOIN areas_maint_service_natures ON maint_service_natures.id = areas_maint_service_natures.maint_service_nature_id AND areas_maint_service_natures.deleted_at IS NULL";
            if (filterRecyclerView.getMaintServiceType() != null && MivirioDao.getCountMaintServiceNatureByMaintServiceType(databaseHelper, filterRecyclerView.getMaintServiceType()) > 0) {
                sql = "SELECT maint_service_natures.* FROM maint_service_natures LEFT JOIN areas_maint_service_natures ON maint_service_natures.id = areas_maint_service_natures.maint_service_nature_id AND areas_maint_service_natures.deleted_at IS NULL";
                sql += " INNER JOIN maint_service_types_maint_service_natures ON maint_service_natures.id = maint_service_types_maint_service_natures.maint_service_nature_id AND maint_service_types_maint_service_natures.maint_service_type_id = " + filterRecyclerView.getMaintServiceType().getId();
            }

            String where;
            if (filterRecyclerView.getArea() != null) {
                where = " WHERE maint_service_natures.deleted_at IS NULL  AND maint_service_natures.is_active = 1  AND (areas_maint_service_natures.id IS NULL  OR areas_maint_service_natures.area_id = " + filterRecyclerView.getArea().getId() + ")";
            } else if (filterRecyclerView.getAreaUser() != "") {
                where = " WHERE maint_service_natures.deleted_at IS NULL  AND maint_service_natures.is_active = 1  AND (areas_maint_service_natures.id IS NULL  OR areas_maint_service_natures.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
            } else {
                where = " WHERE maint_service_natures.deleted_at IS NULL  AND maint_service_natures.is_active = 1  AND areas_maint_service_natures.id IS NULL ";
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where += " AND (" + ignoreAccentsLike("description", query) + ")";
            }
            sql += where;

            sql += " GROUP BY maint_service_natures.id";
            sql += " LIMIT " + LIMIT +
                    " OFFSET " + (LIMIT * page);

            GenericRawResults<MaintServiceNature> results = databaseHelper.getMaintServiceNatureDao().queryRaw(sql, databaseHelper.getMaintServiceNatureDao().getRawRowMapper());
            List<MaintServiceNature> list;
            list = results.getResults();
            results.close();
            return list;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;

        }
    }

    public static long getCountMaintServiceNature(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView, String query) {
        try {
            String sql = "SELECT COUNT(maint_service_natures.id) FROM maint_service_natures LEFT JOIN areas_maint_service_natures ON maint_service_natures.id = areas_maint_service_natures.maint_service_nature_id AND areas_maint_service_natures.deleted_at IS NULL";
            if (filterRecyclerView.getMaintServiceType() != null && MivirioDao.getCountMaintServiceNatureByMaintServiceType(databaseHelper, filterRecyclerView.getMaintServiceType()) > 0) {
                sql = "SELECT COUNT(maint_service_natures.id) FROM maint_service_natures LEFT JOIN areas_maint_service_natures ON maint_service_natures.id = areas_maint_service_natures.maint_service_nature_id AND areas_maint_service_natures.deleted_at IS NULL";
                sql += " INNER JOIN maint_service_types_maint_service_natures ON maint_service_natures.id = maint_service_types_maint_service_natures.maint_service_nature_id AND maint_service_types_maint_service_natures.maint_service_type_id = " + filterRecyclerView.getMaintServiceType().getId();
            }

            String where;
            if (filterRecyclerView.getArea() != null) {
                where = " WHERE maint_service_natures.deleted_at IS NULL  AND maint_service_natures.is_active = 1  AND (areas_maint_service_natures.id IS NULL  OR areas_maint_service_natures.area_id = " + filterRecyclerView.getArea().getId() + ")";
            } else if (filterRecyclerView.getAreaUser() != "") {
                where = " WHERE maint_service_natures.deleted_at IS NULL  AND maint_service_natures.is_active = 1  AND (areas_maint_service_natures.id IS NULL  OR areas_maint_service_natures.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
            } else {
                where = " WHERE maint_service_natures.deleted_at IS NULL  AND maint_service_natures.is_active = 1  AND areas_maint_service_natures.id IS NULL ";
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where += " AND (" + ignoreAccentsLike("description", query) + ")";
            }
            sql += where;

            GenericRawResults<String[]> rawResults =
                    databaseHelper.getMaintServiceNatureDao().queryRaw(sql);
            long count = Long.parseLong(rawResults.getResults().get(0)[0]);
            return count;
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static List<MaintSubject> getAllMaintSubject(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query, boolean hasParent) {
        try {
            String sql = "";
            if (hasParent) {
                sql += " LEFT JOIN maint_subjects AS maint_subject ON maint_subjects.id = maint_subject.maint_subject_id";
            }

            sql += " LEFT JOIN areas_maint_subjects ON maint_subjects.id = areas_maint_subjects.maint_subject_id AND areas_maint_subjects.deleted_at IS NULL WHERE";


            sql += " maint_subjects.deleted_at IS NULL ";
            sql += " AND maint_subjects.is_active = 1 ";

            if (filterRecyclerView.getArea() != null) {
                sql += " AND (areas_maint_subjects.id IS NULL ";
                sql += " OR areas_maint_subjects.area_id = " + filterRecyclerView.getArea().getId() + ")";
            } else if (filterRecyclerView.getAreaUser() != "") {
                sql += " AND (areas_maint_subjects.id IS NULL ";
                sql += " OR areas_maint_subjects.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
            } else {
                sql += " AND areas_maint_subjects.id IS NULL ";
            }

            if (hasParent) {
                if (filterRecyclerView.getMaintSubject() != null) {
                    sql += " AND maint_subjects.maint_subject_id = " + filterRecyclerView.getMaintSubject().getId();
                } else {
                    sql += " AND maint_subjects.maint_subject_id IS NOT NULL ";
                }
            } else {
                sql += " AND maint_subjects.maint_subject_id IS NULL ";
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                sql += " AND (" + ignoreAccentsLike("maint_subjects.description", query) + ")";
            }

            sql += getFilterSubject(filterRecyclerView, hasParent);

            sql = "SELECT maint_subjects.* FROM maint_subjects" + sql;

            sql += " GROUP BY maint_subjects.id";
            sql += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            GenericRawResults<MaintSubject> results = databaseHelper.getMaintSubjectDao().queryRaw(sql, databaseHelper.getMaintSubjectDao().getRawRowMapper());
            List<MaintSubject> list;
            list = results.getResults();
            results.close();
            return list;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

}
