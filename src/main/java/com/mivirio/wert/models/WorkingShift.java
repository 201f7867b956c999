/*
 * Maps a row of the working_shifts table through ORMLite. Each row describes a weekly shift: a
 * required description, a float total for each weekday plus a weekly total, and two start and
 * finish pairs of text times per weekday. It also holds a color and two flags named for the
 * autonomous maint plan. Every member is a stored value with a matching getter and setter, and no
 * member derives one field from another. The totals, times and flags are therefore whatever the
 * caller last set or the row held. The description doubles as the text form of a shift through
 * toString.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "working_shifts")
public class WorkingShift extends BaseObjectSynchronize {
	/**
	 * canBeNull = false puts a NOT NULL constraint on the column, so saving a shift whose
	 * description was never set fails in the database rather than in this class.
	 */
	@DatabaseField(canBeNull = false, columnName = "description")
	private String description;

	/**
	 * The weekly total is held apart from the seven daily totals and no code here sums them, so
	 * changing a daily total leaves this value unchanged unless the caller updates it too. As a
	 * float, a value such as 7.5 is kept exactly, while one such as 7.1 is only approximated.
	 */
	@DatabaseField(columnName = "total_weekly_time")
	private float totalWeeklyTime;

	/**
	 * Each daily total is a plain stored number with no tie to that day's start and finish
	 * strings, so the total shown is whatever was last set, whatever the times say.
	 */
	@DatabaseField(columnName = "total_monday_time")
	private float totalMondayTime;

	@DatabaseField(columnName = "total_tuesday_time")
	private float totalTuesdayTime;

	/**
	 * Thursday is declared before Wednesday, but ORMLite binds each field by its columnName, not
	 * by position, so the order does not affect the table or how rows are read and written.
	 */
	@DatabaseField(columnName = "total_thursday_time")
	private float totalThursdayTime;

	@DatabaseField(columnName = "total_wednesday_time")
	private float totalWednesdayTime;

	@DatabaseField(columnName = "total_friday_time")
	private float totalFridayTime;

	@DatabaseField(columnName = "total_saturday_time")
	private float totalSaturdayTime;

	@DatabaseField(columnName = "total_sunday_time")
	private float totalSundayTime;

	/**
	 * Each weekday has two intervals, suffixed _1 and _2, and each interval is a start and a
	 * finish time held as text. The format is not checked here, and any of the four values may
	 * stay null when left unset.
	 */
	@DatabaseField(columnName = "start_time_monday_1")
	private String startTimeMonday_1;

	/**
	 * The second Monday interval is independent of the first pair, so nothing here stops the two
	 * from overlapping or keeps a start before its finish.
	 */
	@DatabaseField(columnName = "start_time_monday_2")
	private String startTimeMonday_2;

	@DatabaseField(columnName = "finish_time_monday_1")
	private String finishTimeMonday_1;

	@DatabaseField(columnName = "finish_time_monday_2")
	private String finishTimeMonday_2;

	@DatabaseField(columnName = "start_time_tuesday_1")
	private String startTimeTuesday_1;

	@DatabaseField(columnName = "start_time_tuesday_2")
	private String startTimeTuesday_2;

	@DatabaseField(columnName = "finish_time_tuesday_1")
	private String finishTimeTuesday_1;

	@DatabaseField(columnName = "finish_time_tuesday_2")
	private String finishTimeTuesday_2;

	@DatabaseField(columnName = "start_time_wednesday_1")
	private String startTimeWednesday_1;

	@DatabaseField(columnName = "start_time_wednesday_2")
	private String startTimeWednesday_2;

	@DatabaseField(columnName = "finish_time_wednesday_1")
	private String finishTimeWednesday_1;

	@DatabaseField(columnName = "finish_time_wednesday_2")
	private String finishTimeWednesday_2;

	@DatabaseField(columnName = "start_time_thursday_1")
	private String startTimeThursday_1;

	@DatabaseField(columnName = "start_time_thursday_2")
	private String startTimeThursday_2;

	@DatabaseField(columnName = "finish_time_thursday_1")
	private String finishTimeThursday_1;

	@DatabaseField(columnName = "finish_time_thursday_2")
	private String finishTimeThursday_2;

	@DatabaseField(columnName = "start_time_friday_1")
	private String startTimeFriday_1;

	@DatabaseField(columnName = "start_time_friday_2")
	private String startTimeFriday_2;

	@DatabaseField(columnName = "finish_time_friday_1")
	private String finishTimeFriday_1;

	@DatabaseField(columnName = "finish_time_friday_2")
	private String finishTimeFriday_2;

	@DatabaseField(columnName = "start_time_saturday_1")
	private String startTimeSaturday_1;

	@DatabaseField(columnName = "start_time_saturday_2")
	private String startTimeSaturday_2;

	@DatabaseField(columnName = "finish_time_saturday_1")
	private String finishTimeSaturday_1;

	@DatabaseField(columnName = "finish_time_saturday_2")
	private String finishTimeSaturday_2;

	@DatabaseField(columnName = "start_time_sunday_1")
	private String startTimeSunday_1;

	@DatabaseField(columnName = "start_time_sunday_2")
	private String startTimeSunday_2;

	@DatabaseField(columnName = "finish_time_sunday_1")
	private String finishTimeSunday_1;

	@DatabaseField(columnName = "finish_time_sunday_2")
	private String finishTimeSunday_2;

	/**
	 * The color is stored as free text, with no validation in this class.
	 */
	@DatabaseField(columnName = "color")
	private String color;
	
	/**
	 * defaultValue = "false" gives the column a false default in the table schema, and the
	 * primitive field also starts as false on a new object.
	 */
	@DatabaseField(columnName = "use_in_autonomous_maint_plan", defaultValue = "false")
	private boolean useInAutonomousMaintPlan;

	/**
	 * The same default applies as for the flag above, but the two flags are independent, so this
	 * one can be true while the other is false.
	 */
	@DatabaseField(columnName = "use_next_button_autonomous_maint_plan", defaultValue = "false")
	private boolean useNextButtonAutonomousMaintPlan;

	public String getDescription() {
		return description;
	}

	/**
	 * Null is accepted at this point; the NOT NULL column rejects it only when the shift is saved.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public float getTotalWeeklyTime() {
		return totalWeeklyTime;
	}

	/**
	 * The value is stored as given, without being checked against the daily totals and without
	 * rejecting negatives.
	 */
	public void setTotalWeeklyTime(float totalWeeklyTime) {
		this.totalWeeklyTime = totalWeeklyTime;
	}

	public float getTotalMondayTime() {
		return totalMondayTime;
	}

	public void setTotalMondayTime(float totalMondayTime) {
		this.totalMondayTime = totalMondayTime;
	}

	public float getTotalTuesdayTime() {
		return totalTuesdayTime;
	}

	public void setTotalTuesdayTime(float totalTuesdayTime) {
		this.totalTuesdayTime = totalTuesdayTime;
	}

	public float getTotalThursdayTime() {
		return totalThursdayTime;
	}

	public void setTotalThursdayTime(float totalThursdayTime) {
		this.totalThursdayTime = totalThursdayTime;
	}

	public float getTotalWednesdayTime() {
		return totalWednesdayTime;
	}

	public void setTotalWednesdayTime(float totalWednesdayTime) {
		this.totalWednesdayTime = totalWednesdayTime;
	}

	public float getTotalFridayTime() {
		return totalFridayTime;
	}

	public void setTotalFridayTime(float totalFridayTime) {
		this.totalFridayTime = totalFridayTime;
	}

	public float getTotalSaturdayTime() {
		return totalSaturdayTime;
	}

	public void setTotalSaturdayTime(float totalSaturdayTime) {
		this.totalSaturdayTime = totalSaturdayTime;
	}

	public float getTotalSundayTime() {
		return totalSundayTime;
	}

	public void setTotalSundayTime(float totalSundayTime) {
		this.totalSundayTime = totalSundayTime;
	}

	public String getStartTimeMonday_1() {
		return startTimeMonday_1;
	}

	/**
	 * The text is stored as given; together with setFinishTimeMonday_1 it forms the first Monday
	 * interval.
	 */
	public void setStartTimeMonday_1(String startTimeMonday_1) {
		this.startTimeMonday_1 = startTimeMonday_1;
	}

	public String getStartTimeMonday_2() {
		return startTimeMonday_2;
	}

	public void setStartTimeMonday_2(String startTimeMonday_2) {
		this.startTimeMonday_2 = startTimeMonday_2;
	}

	public String getFinishTimeMonday_1() {
		return finishTimeMonday_1;
	}

	public void setFinishTimeMonday_1(String finishTimeMonday_1) {
		this.finishTimeMonday_1 = finishTimeMonday_1;
	}

	public String getFinishTimeMonday_2() {
		return finishTimeMonday_2;
	}

	public void setFinishTimeMonday_2(String finishTimeMonday_2) {
		this.finishTimeMonday_2 = finishTimeMonday_2;
	}

	public String getStartTimeTuesday_1() {
		return startTimeTuesday_1;
	}

	public void setStartTimeTuesday_1(String startTimeTuesday_1) {
		this.startTimeTuesday_1 = startTimeTuesday_1;
	}

	public String getStartTimeTuesday_2() {
		return startTimeTuesday_2;
	}

	public void setStartTimeTuesday_2(String startTimeTuesday_2) {
		this.startTimeTuesday_2 = startTimeTuesday_2;
	}

	public String getFinishTimeTuesday_1() {
		return finishTimeTuesday_1;
	}

	public void setFinishTimeTuesday_1(String finishTimeTuesday_1) {
		this.finishTimeTuesday_1 = finishTimeTuesday_1;
	}

	public String getFinishTimeTuesday_2() {
		return finishTimeTuesday_2;
	}

	public void setFinishTimeTuesday_2(String finishTimeTuesday_2) {
		this.finishTimeTuesday_2 = finishTimeTuesday_2;
	}

	public String getStartTimeWednesday_1() {
		return startTimeWednesday_1;
	}

	public void setStartTimeWednesday_1(String startTimeWednesday_1) {
		this.startTimeWednesday_1 = startTimeWednesday_1;
	}

	public String getStartTimeWednesday_2() {
		return startTimeWednesday_2;
	}

	public void setStartTimeWednesday_2(String startTimeWednesday_2) {
		this.startTimeWednesday_2 = startTimeWednesday_2;
	}

	public String getFinishTimeWednesday_1() {
		return finishTimeWednesday_1;
	}

	public void setFinishTimeWednesday_1(String finishTimeWednesday_1) {
		this.finishTimeWednesday_1 = finishTimeWednesday_1;
	}

	public String getFinishTimeWednesday_2() {
		return finishTimeWednesday_2;
	}

	public void setFinishTimeWednesday_2(String finishTimeWednesday_2) {
		this.finishTimeWednesday_2 = finishTimeWednesday_2;
	}

	public String getStartTimeThursday_1() {
		return startTimeThursday_1;
	}

	public void setStartTimeThursday_1(String startTimeThursday_1) {
		this.startTimeThursday_1 = startTimeThursday_1;
	}

	public String getStartTimeThursday_2() {
		return startTimeThursday_2;
	}

	public void setStartTimeThursday_2(String startTimeThursday_2) {
		this.startTimeThursday_2 = startTimeThursday_2;
	}

	public String getFinishTimeThursday_1() {
		return finishTimeThursday_1;
	}

	public void setFinishTimeThursday_1(String finishTimeThursday_1) {
		this.finishTimeThursday_1 = finishTimeThursday_1;
	}

	public String getFinishTimeThursday_2() {
		return finishTimeThursday_2;
	}

	public void setFinishTimeThursday_2(String finishTimeThursday_2) {
		this.finishTimeThursday_2 = finishTimeThursday_2;
	}

	public String getStartTimeFriday_1() {
		return startTimeFriday_1;
	}

	public void setStartTimeFriday_1(String startTimeFriday_1) {
		this.startTimeFriday_1 = startTimeFriday_1;
	}

	public String getStartTimeFriday_2() {
		return startTimeFriday_2;
	}

	public void setStartTimeFriday_2(String startTimeFriday_2) {
		this.startTimeFriday_2 = startTimeFriday_2;
	}

	public String getFinishTimeFriday_1() {
		return finishTimeFriday_1;
	}

	public void setFinishTimeFriday_1(String finishTimeFriday_1) {
		this.finishTimeFriday_1 = finishTimeFriday_1;
	}

	public String getFinishTimeFriday_2() {
		return finishTimeFriday_2;
	}

	public void setFinishTimeFriday_2(String finishTimeFriday_2) {
		this.finishTimeFriday_2 = finishTimeFriday_2;
	}

	public String getStartTimeSaturday_1() {
		return startTimeSaturday_1;
	}

	public void setStartTimeSaturday_1(String startTimeSaturday_1) {
		this.startTimeSaturday_1 = startTimeSaturday_1;
	}

	public String getStartTimeSaturday_2() {
		return startTimeSaturday_2;
	}

	public void setStartTimeSaturday_2(String startTimeSaturday_2) {
		this.startTimeSaturday_2 = startTimeSaturday_2;
	}

	public String getFinishTimeSaturday_1() {
		return finishTimeSaturday_1;
	}

	public void setFinishTimeSaturday_1(String finishTimeSaturday_1) {
		this.finishTimeSaturday_1 = finishTimeSaturday_1;
	}

	public String getFinishTimeSaturday_2() {
		return finishTimeSaturday_2;
	}

	public void setFinishTimeSaturday_2(String finishTimeSaturday_2) {
		this.finishTimeSaturday_2 = finishTimeSaturday_2;
	}

	public String getStartTimeSunday_1() {
		return startTimeSunday_1;
	}

	public void setStartTimeSunday_1(String startTimeSunday_1) {
		this.startTimeSunday_1 = startTimeSunday_1;
	}

	public String getStartTimeSunday_2() {
		return startTimeSunday_2;
	}

	public void setStartTimeSunday_2(String startTimeSunday_2) {
		this.startTimeSunday_2 = startTimeSunday_2;
	}

	public String getFinishTimeSunday_1() {
		return finishTimeSunday_1;
	}

	public void setFinishTimeSunday_1(String finishTimeSunday_1) {
		this.finishTimeSunday_1 = finishTimeSunday_1;
	}

	public String getFinishTimeSunday_2() {
		return finishTimeSunday_2;
	}

	public void setFinishTimeSunday_2(String finishTimeSunday_2) {
		this.finishTimeSunday_2 = finishTimeSunday_2;
	}

	public String getColor() {
		return color;
	}

	/**
	 * The color is stored unchanged, and null is allowed because the color column has no NOT NULL
	 * constraint.
	 */
	public void setColor(String color) {
		this.color = color;
	}

	public boolean isUseInAutonomousMaintPlan() {
		return useInAutonomousMaintPlan;
	}

	public void setUseInAutonomousMaintPlan(boolean useInAutonomousMaintPlan) {
		this.useInAutonomousMaintPlan = useInAutonomousMaintPlan;
	}

	public boolean isUseNextButtonAutonomousMaintPlan() {
		return useNextButtonAutonomousMaintPlan;
	}

	/**
	 * The flag is stored as given, and it is not cleared when useInAutonomousMaintPlan is set to
	 * false.
	 */
	public void setUseNextButtonAutonomousMaintPlan(boolean useNextButtonAutonomousMaintPlan) {
		this.useNextButtonAutonomousMaintPlan = useNextButtonAutonomousMaintPlan;
	}

	/**
	 * Returns the description, so any code that renders a shift as text shows it. A shift with no
	 * description yet gives null, and string concatenation then prints "null".
	 */
	@Override
	public String toString() {
		return description;
	}
}
