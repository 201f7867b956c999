/*
 * Holds four int codes, 1 to 4, as non-final static fields, and has no other members.
 */
package com.mivirio.wert.models;

public class AssetType {
    public static int ASSET = 1;
    public static int COMPONENT = 2;
    public static int VEHICLE = 3;
    public static int ASSEMBLY = 4;
}
