/*
 * Numeric codes 1 to 5 for a work center link's target kind, held as non-final static Integers.
 */
package com.mivirio.wert.models;

public class LinkWorkCenterType extends BaseObjectSynchronize {

    public static Integer LOCATION = 1;

    public static Integer ASSET = 2;

    public static Integer VEHICLE = 3;

    public static Integer ASSEMBLY = 4;

    public static Integer COMPONENT = 5;
}
