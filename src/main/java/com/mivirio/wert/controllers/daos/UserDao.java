/*
 * Reads the signed-in session user and that user's working shift from the local ORMLite database,
 * and decides from the shift whether the screen should be locked at the current moment.
 * getSessionUser builds its result from three tables: the newest session row, the registered
 * device stored under id 1, and the user row with the session's id, whose permission and token
 * fields are copied onto the session object. getUserLoginBlockWorkingShift calls getSessionUser,
 * loads the employee's working shift, then asks the four day-of-week lookups for today's first and
 * second start and finish times. Each lookup returns null when that day's stored value is null or
 * empty, and SQL errors go to Utils.errorShows and become a null or default result.
 */
package com.mivirio.wert.controllers.daos;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.WorkingShift;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class UserDao {
    /**
     * Tag written with every MivirioLog line from this class.
     */
    private static final String TAG = "UserDao";

    /**
     * Finds a user whose email or username matches the given text with SQL LIKE, so a % or _ in
     * the input acts as a pattern character; with several matches the highest id wins. Returns
     * null when nothing matches or when the query throws.
     */
    public static User getSessionUserEmail(DatabaseHelper databaseHelper, String email) {
        try {
            QueryBuilder<User, Integer> userQueryBuilder;
            userQueryBuilder = databaseHelper.getUserDao().queryBuilder();
            // Matching either column lets the same input work as an email address or as a
            // username.
            userQueryBuilder.where().like("email", email).or().like("username", email);
            userQueryBuilder.orderBy("id", false);
            PreparedQuery<User> pqUser = userQueryBuilder.prepare();
            return databaseHelper.getUserDao().queryForFirst(pqUser);
        } catch (SQLException e) {
            Utils.errorShows(e);

        }
        return null;
    }

    /**
     * Returns the session row with the highest id, or null when the helper is null, the table is
     * empty or a query fails. Device and user details are added only when a registered device with
     * id 1 exists and has an application device; otherwise the session row comes back as stored.
     */
    public static SessionUser getSessionUser(DatabaseHelper databaseHelper) {
        if (databaseHelper == null) {
            return null;
        }
        try {
            // The device is read first so it can be attached below; a missing row yields null, not
            // an error.
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            QueryBuilder<SessionUser, Integer> sessionUserQueryBuilder;
            sessionUserQueryBuilder = databaseHelper.getSessionUserDao().queryBuilder();
            // Descending id order together with queryForFirst picks the latest row if more than
            // one session is stored.
            sessionUserQueryBuilder.orderBy("id", false);
            PreparedQuery<SessionUser> pqSessionUSer = sessionUserQueryBuilder.prepare();
            SessionUser sessionUser = databaseHelper.getSessionUserDao().queryForFirst(pqSessionUSer);
            if (sessionUser != null) {
                if (registeredDevice != null) {
                    if (registeredDevice.getApplicationDevice() != null) {
                        sessionUser.setRegisteredDevice(registeredDevice);
                        sessionUser.setApplicationDevice(registeredDevice.getApplicationDevice());
                        // The session's id is used as the user table key, so the copy below
                        // happens only when both share the same id.
                        User user = databaseHelper.getUserDao().queryForId(sessionUser.getId());
                        // With no matching user row the session keeps whatever values these fields
                        // already held.
                        if (user != null) {
                            sessionUser.setIntegration(user.isIntegration());
                            sessionUser.setAuthenticationMethodId(user.getAuthenticationMethodId());
                            sessionUser.setOauth2Token(user.getOauth2Token());
                            sessionUser.setAuthorizationToken(user.getAuthorizationToken());
                            sessionUser.setManufacturerId(user.getManufacturerId());
                            sessionUser.setHasActionPlanPermission(user.isHasActionPlanPermission());
                            sessionUser.setHasTagPermission(user.isHasTagPermission());
                        }
                    }
                }

            }
            return sessionUser;
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Returns true when the screen should be locked. With no session, no employee, no shift id or
     * no matching shift row the result stays false, so a user without a shift is not blocked here;
     * once a shift row is found the default turns to true and only a current time inside one of
     * today's two periods clears it.
     */
    public static boolean getUserLoginBlockWorkingShift(DatabaseHelper databaseHelper) {
        // Gson is used only to write the shift to the log as JSON.
        Gson gson = new Gson();
        boolean shouldLockScreen = false;
        try {
            SessionUser sessionUser = getSessionUser(databaseHelper);
            if (sessionUser != null) {
                if (sessionUser.getEmployee() != null) {
                    if (sessionUser.getEmployee().getWorkingShiftId() != null) {
                        QueryBuilder<WorkingShift, Integer> workingShiftQueryBuilder = databaseHelper.getWorkingShiftDao().queryBuilder();
                        workingShiftQueryBuilder.where().eq("id", sessionUser.getEmployee().getWorkingShiftId());
                        PreparedQuery<WorkingShift> pqWorkingShift = workingShiftQueryBuilder.prepare();
                        WorkingShift workingShift = databaseHelper.getWorkingShiftDao().queryForFirst(pqWorkingShift);
                        if (workingShift != null) {
                            shouldLockScreen = true;
                            MivirioLog.i(TAG, "workingShift: " + gson.toJson(workingShift));
                            // Each lookup reads the weekday from the DateTime it is given and
                            // places the stored time of day on that date through
                            // Utils.parseDateTimeUTC.
                            DateTime first_start_time = getFirstStartTimeByDate(workingShift, DateTime.now());
                            DateTime first_finish_time = getFirstFinishTimeByDate(workingShift, DateTime.now());
                            DateTime second_start_time = getSecondStartTimeByDate(workingShift, DateTime.now());
                            DateTime second_finish_time = getSecondFinishTimeByDate(workingShift, DateTime.now());
                            // When either first-period time is missing for today, the first period
                            // cannot unlock, though the second period still can.
                            if (first_start_time != null && first_finish_time != null) {
                                MivirioLog.i(TAG, "first_start_time: " + first_start_time);
                                MivirioLog.i(TAG, "first_finish_time: " + first_finish_time);
                                // Start 08:00 and finish 17:00 on the same date give 32,400,000
                                // ms, which is positive and unlocks only while the current time
                                // lies between them. A finish equal to or before
                                // the start gives zero or less and locks.
                                Duration duration = new Duration(first_start_time, first_finish_time);
                                MivirioLog.i(TAG, "Days: " + duration.getStandardDays());
                                MivirioLog.i(TAG, "Hours: " + duration.getStandardHours());
                                MivirioLog.i(TAG, "Minutes: " + duration.getStandardMinutes());
                                MivirioLog.i(TAG, "getMillis: " + duration.getMillis());
                                // The start is inclusive and the finish exclusive: for 08:00 to
                                // 17:00, exactly 08:00 unlocks and exactly 17:00 locks.
                                if(duration.getMillis()>0 && !DateTime.now().isBefore(first_start_time) && DateTime.now().isBefore(first_finish_time)){
                                    shouldLockScreen = false;
                                }else
                                shouldLockScreen = true;
                            } else
                                shouldLockScreen = true;
                            // This block can only clear the lock, never set it, so being inside
                            // either period is enough; for periods 08:00 to 12:00 and 13:00 to
                            // 17:00, 12:30 stays locked and 14:00 unlocks.
                            if (second_start_time != null && second_finish_time != null) {
                                MivirioLog.i(TAG, "second_start_time: " + second_start_time);
                                MivirioLog.i(TAG, "second_finish_time: " + second_finish_time);
                                Duration duration = new Duration(second_start_time, second_finish_time);
                                MivirioLog.i(TAG, "Days: " + duration.getStandardDays());
                                MivirioLog.i(TAG, "Hours: " + duration.getStandardHours());
                                MivirioLog.i(TAG, "Minutes: " + duration.getStandardMinutes());
                                MivirioLog.i(TAG, "getMillis: " + duration.getMillis());
                                if(duration.getMillis()>0 && !DateTime.now().isBefore(second_start_time) && DateTime.now().isBefore(second_finish_time)){
                                    shouldLockScreen = false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // Every SQL call that can throw here runs before a shift is found, so an error leaves
            // the result at false.
            Utils.errorShows(e);
        }
        return shouldLockScreen;
    }
    /**
     * Picks the first-period start string stored for the weekday of dateTime and puts that time on
     * dateTime's date. The weekday comes from a Calendar in the device's default time zone.
     * Returns null when the string is null or empty, or when reading it throws, for example on a
     * null workingShift or dateTime.
     */
    public static DateTime getFirstStartTimeByDate(WorkingShift workingShift, DateTime dateTime) {
        String time = "";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateTime.toDate());
            // DAY_OF_WEEK is 1 for Sunday, shifted so Sunday maps to 0
            switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
                case 1:
                    time = workingShift.getStartTimeMonday_1();
                    break;
                case 2:
                    time = workingShift.getStartTimeTuesday_1();
                    break;
                case 3:
                    time = workingShift.getStartTimeWednesday_1();
                    break;
                case 4:
                    time = workingShift.getStartTimeThursday_1();
                    break;
                case 5:
                    time = workingShift.getStartTimeFriday_1();
                    break;
                case 6:
                    time = workingShift.getStartTimeSaturday_1();
                    break;
                case 0:
                    time = workingShift.getStartTimeSunday_1();
                    break;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
        // Days without a first period are expected to hold null or an empty string; both give
        // null, which the caller reads as no first period that day.
        if(time!=null){
            if(!time.equals("")){
                return Utils.parseDateTimeUTC(dateTime,time);
            }
        }
        return null;
    }

    /**
     * Same weekday lookup as getFirstStartTimeByDate, reading the second-period start; the caller
     * pairs it with getSecondFinishTimeByDate and ignores the second period unless both are
     * non-null.
     */
    public static DateTime getSecondStartTimeByDate(WorkingShift workingShift, DateTime dateTime) {
        String time = "";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateTime.toDate());
            // DAY_OF_WEEK is 1 for Sunday, shifted so Sunday maps to 0
            switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
                case 1:
                    time = workingShift.getStartTimeMonday_2();
                    break;
                case 2:
                    time = workingShift.getStartTimeTuesday_2();
                    break;
                case 3:
                    time = workingShift.getStartTimeWednesday_2();
                    break;
                case 4:
                    time = workingShift.getStartTimeThursday_2();
                    break;
                case 5:
                    time = workingShift.getStartTimeFriday_2();
                    break;
                case 6:
                    time = workingShift.getStartTimeSaturday_2();
                    break;
                case 0:
                    time = workingShift.getStartTimeSunday_2();
                    break;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
        if(time!=null){
            if(!time.equals("")){
                return Utils.parseDateTimeUTC(dateTime,time);
            }
        }
        return null;
    }

    /**
     * Same weekday lookup, reading the first-period finish; a null result here disables the first
     * period even when its start is set.
     */
    public static DateTime getFirstFinishTimeByDate(WorkingShift workingShift, DateTime dateTime) {
        String time = "";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateTime.toDate());
            // DAY_OF_WEEK is 1 for Sunday, shifted so Sunday maps to 0
            switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
                case 1:
                    time = workingShift.getFinishTimeMonday_1();
                    break;
                case 2:
                    time = workingShift.getFinishTimeTuesday_1();
                    break;
                case 3:
                    time = workingShift.getFinishTimeWednesday_1();
                    break;
                case 4:
                    time = workingShift.getFinishTimeThursday_1();
                    break;
                case 5:
                    time = workingShift.getFinishTimeFriday_1();
                    break;
                case 6:
                    time = workingShift.getFinishTimeSaturday_1();
                    break;
                case 0:
                    time = workingShift.getFinishTimeSunday_1();
                    break;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
        if(time!=null){
            if(!time.equals("")){
                return Utils.parseDateTimeUTC(dateTime,time);
            }
        }
        return null;
    }

    /**
     * Same weekday lookup, reading the second-period finish; with null or empty text for today the
     * second period cannot unlock the screen.
     */
    public static DateTime getSecondFinishTimeByDate(WorkingShift workingShift, DateTime dateTime) {
        String time = "";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateTime.toDate());
            // DAY_OF_WEEK is 1 for Sunday, shifted so Sunday maps to 0
            switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
                case 1:
                    time = workingShift.getFinishTimeMonday_2();
                    break;
                case 2:
                    time = workingShift.getFinishTimeTuesday_2();
                    break;
                case 3:
                    time = workingShift.getFinishTimeWednesday_2();
                    break;
                case 4:
                    time = workingShift.getFinishTimeThursday_2();
                    break;
                case 5:
                    time = workingShift.getFinishTimeFriday_2();
                    break;
                case 6:
                    time = workingShift.getFinishTimeSaturday_2();
                    break;
                case 0:
                    time = workingShift.getFinishTimeSunday_2();
                    break;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
        if(time!=null){
            if(!time.equals("")){
                return Utils.parseDateTimeUTC(dateTime,time);
            }
        }
        return null;
    }
}
