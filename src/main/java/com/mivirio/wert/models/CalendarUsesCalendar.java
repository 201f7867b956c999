/*
 * Maps calendar_uses_calendars through ORMLite as a link row pairing a calendar id with a calendar
 * use id. Both are plain Integer columns rather than foreign fields, so nothing here checks that
 * either id exists.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "calendar_uses_calendars")
public class CalendarUsesCalendar extends BaseObjectSynchronize {
    @DatabaseField(columnName = "calendar_id")
    private Integer calendarId;

    @DatabaseField(columnName = "calendar_use_id")
    private Integer calendarUseId;

    public Integer getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Integer calendarId) {
        this.calendarId = calendarId;
    }

    public Integer getCalendarUseId() {
        return calendarUseId;
    }

    public void setCalendarUseId(Integer calendarUseId) {
        this.calendarUseId = calendarUseId;
    }
}
