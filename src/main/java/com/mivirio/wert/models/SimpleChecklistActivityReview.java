/*
 * Maps one row of simple_checklist_activity_reviews through ORMLite, tying an activity id and a
 * user id to the text reason for the review. The accessors store values unchanged.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "simple_checklist_activity_reviews")
public class SimpleChecklistActivityReview extends BaseObjectSynchronize {

    @DatabaseField(columnName = "simple_checklist_activity_id")
    private Integer simpleChecklistActivityId;

    @DatabaseField(columnName = "user_id")
    private Integer userId;

    @DatabaseField(columnName = "review_reason")
    private String reviewReason;

    public Integer getSimpleChecklistActivityId() {
        return simpleChecklistActivityId;
    }

    public void setSimpleChecklistActivityId(Integer simpleChecklistActivityId) {
        this.simpleChecklistActivityId = simpleChecklistActivityId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getReviewReason() {
        return reviewReason;
    }

    public void setReviewReason(String reviewReason) {
        this.reviewReason = reviewReason;
    }

    /**
     * reviewReason is returned directly, so a review with no reason yields null, and string
     * concatenation shows it as the text null.
     */
    @Override
    public String toString() {
        return reviewReason;
    }

}
