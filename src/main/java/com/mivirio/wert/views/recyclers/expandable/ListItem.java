/*
 * Base type for list rows; subclasses report TYPE_HEADER or TYPE_EVENT.
 */
package com.mivirio.wert.views.recyclers.expandable;

public abstract class ListItem {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_EVENT = 1;

    abstract public int getType(); //Checking the Type.

}
