package com.mivirio.wert;

/**
 * This class is a trigger for Data Binding to generate binders.
 */
public class DataBindingTriggerClass {
}
