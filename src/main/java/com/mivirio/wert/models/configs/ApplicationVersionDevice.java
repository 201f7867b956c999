/*
 * Holds one version string in the field android_hybrid, read and written through a getter and
 * setter.
 */
package com.mivirio.wert.models.configs;

public class ApplicationVersionDevice {

    private String android_hybrid;

    public String getAndroidHybrid() {
        return android_hybrid;
    }

    public void setAndroidHybrid(String android_hybrid) {
        this.android_hybrid = android_hybrid;
    }
}
