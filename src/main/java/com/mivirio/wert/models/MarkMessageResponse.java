/*
 * Gson result of a mark request; the Boolean reads the key "sucess" exactly as spelled and stays
 * null when that key is absent.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.SerializedName;

public class MarkMessageResponse {

    @SerializedName("sucess")
    protected Boolean sucess;

    public Boolean getSucess() {
        return sucess;
    }

    public void setSucess(Boolean sucess) {
        this.sucess = sucess;
    }
}
