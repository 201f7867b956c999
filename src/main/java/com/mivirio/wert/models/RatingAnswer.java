/*
 * Persists one selectable answer of a rating answer group through ORMLite, with its grade, display
 * order and text. toString returns the text, or null if it is unset, so the object can be shown
 * directly where a string is needed.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "rating_answers")
public class RatingAnswer extends BaseObjectSynchronize {

    /**
     * With foreignAutoCreate, saving an answer whose group has no id set (null or 0) makes ORMLite
     * insert the group first; auto refresh loads the group on query.
     */
    @DatabaseField(columnName = "rating_answer_group_id", canBeNull = true, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    protected RatingAnswerGroup ratingAnswerGroup;

    @DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
    protected Company company;

    /**
     * grade, answerOrder and description are NOT NULL columns, so all three must be set before
     * saving.
     */
    @DatabaseField(columnName = "grade", canBeNull = false)
    private Integer grade;

    @DatabaseField(columnName = "answer_order", canBeNull = false)
    private Integer answerOrder;

    @DatabaseField(columnName = "description", canBeNull = false)
    private String description;

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public RatingAnswerGroup getRatingAnswerGroup() {
        return ratingAnswerGroup;
    }

    public void setRatingAnswerGroup(RatingAnswerGroup ratingAnswerGroup) {
        this.ratingAnswerGroup = ratingAnswerGroup;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public Integer getAnswerOrder() {
        return answerOrder;
    }

    public void setAnswerOrder(Integer answerOrder) {
        this.answerOrder = answerOrder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
