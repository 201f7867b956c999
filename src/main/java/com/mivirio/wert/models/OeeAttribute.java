/*
 * Carries one attribute record that Gson reads and writes as JSON: a code, a description, four
 * text values under the four_m_ keys, and company and area ids. Accessors only get and set fields;
 * nothing is validated or derived.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OeeAttribute extends BaseObjectSynchronize implements Serializable {
    /**
     * Every field here is marked Expose, so a Gson instance set to skip unexposed fields still
     * handles all eight; the SerializedName strings, not the Java names, are the JSON keys.
     */
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("four_m_method")
    private String fourMMethod;
    @Expose
    @SerializedName("four_m_material")
    private String fourMMaterial;
    @Expose
    @SerializedName("four_m_manpower")
    private String fourMManpower;
    @Expose
    @SerializedName("four_m_machine")
    private String fourMMachine;
    /**
     * companyId and areaId are Strings here, while OeeDailyRegistry and OeeDailyRegistryAnomaly
     * hold the same keys as Integer, so moving values between them needs a conversion.
     */
    @Expose
    @SerializedName("company_id")
    private String companyId;
    @Expose
    @SerializedName("area_id")
    private String areaId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFourMMethod() {
        return fourMMethod;
    }

    public void setFourMMethod(String fourMMethod) {
        this.fourMMethod = fourMMethod;
    }

    public String getFourMMaterial() {
        return fourMMaterial;
    }

    public void setFourMMaterial(String fourMMaterial) {
        this.fourMMaterial = fourMMaterial;
    }

    public String getFourMManpower() {
        return fourMManpower;
    }

    public void setFourMManpower(String fourMManpower) {
        this.fourMManpower = fourMManpower;
    }

    public String getFourMMachine() {
        return fourMMachine;
    }

    public void setFourMMachine(String fourMMachine) {
        this.fourMMachine = fourMMachine;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
