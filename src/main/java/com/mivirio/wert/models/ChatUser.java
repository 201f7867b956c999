/*
 * Maps chat_users through ORMLite, linking a company, area and user to an Applozic user id and a
 * flag for seeing all contacts. It extends BaseObject directly rather than BaseObjectSynchronize.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "chat_users")
public class ChatUser extends BaseObject {

    /**
     * foreignAutoRefresh makes ORMLite load the full Company, Area and User with extra queries
     * each time a row is read, instead of filling only their ids.
     */
    @DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
    protected Company company;

    @DatabaseField(columnName = "area_id", foreign = true, foreignAutoRefresh = true)
    protected Area area;

    @DatabaseField(columnName = "user_id", foreign = true, foreignAutoRefresh = true)
    protected User user;

    /**
     * Kept as a String column named as in the field, read and written through the matching
     * underscore getter and setter.
     */
    @DatabaseField(columnName = "applozic_user_id")
    protected String applozic_user_id;

    @DatabaseField(columnName = "view_all_contacts")
    protected boolean viewAllContacts;

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getApplozic_user_id() {
        return applozic_user_id;
    }

    public void setApplozic_user_id(String applozic_user_id) {
        this.applozic_user_id = applozic_user_id;
    }

    public boolean isViewAllContacts() {
        return viewAllContacts;
    }

    public void setViewAllContacts(boolean viewAllContacts) {
        this.viewAllContacts = viewAllContacts;
    }
}
