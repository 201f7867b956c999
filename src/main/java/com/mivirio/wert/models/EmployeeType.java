/*
 * Groups the three employee type constants, matching those in Employee.
 */
package com.mivirio.wert.models;

public class EmployeeType {

    public static final int MAINTAINER = 1;
    public static final int OPERATOR = 2;
    public static final int EMPLOYEE = 3;

}
