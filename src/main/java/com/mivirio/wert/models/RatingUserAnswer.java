/*
 * Persists one answer a user gave to one rating question through ORMLite. It copies the question
 * and answer texts beside their ids, so the texts are available from this row alone. It ties back
 * to its Rating in two ways: ratingId, a plain integer, and ratingMobile, a foreign Rating stored
 * in rating_id_mobile.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "rating_user_answers")
public class RatingUserAnswer extends BaseObject {

    @DatabaseField(columnName = "rating_id")
    protected Integer ratingId;

    /**
     * Marked for Gson like Rating.modelIdMobile. foreignAutoCreate means saving this answer with a
     * Rating whose id is unset inserts that Rating first, and auto refresh loads the Rating on
     * query.
     */
    @Expose
    @DatabaseField(columnName = "rating_id_mobile", canBeNull = true, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    protected Rating ratingMobile;

    @DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
    protected Company company;

    /**
     * The four question and answer columns are NOT NULL, so each id and text must be set before
     * saving.
     */
    @DatabaseField(columnName = "rating_question_id", canBeNull = false)
    private Integer ratingQuestionId;

    @DatabaseField(columnName = "rating_question_text", canBeNull = false)
    private String ratingQuestionText;

    @DatabaseField(columnName = "rating_answer_id", canBeNull = false)
    private Integer ratingAnswerId;

    @DatabaseField(columnName = "rating_answer_text", canBeNull = false)
    private String ratingAnswerText;

    public String getRatingAnswerText() {
        return ratingAnswerText;
    }

    public void setRatingAnswerText(String ratingAnswerText) {
        this.ratingAnswerText = ratingAnswerText;
    }

    public String getRatingQuestionText() {
        return ratingQuestionText;
    }

    public void setRatingQuestionText(String ratingQuestionText) {
        this.ratingQuestionText = ratingQuestionText;
    }

    public Rating getRatingMobile() {
        return ratingMobile;
    }

    public void setRatingMobile(Rating ratingMobile) {
        this.ratingMobile = ratingMobile;
    }

    public Integer getRatingId() {
        return ratingId;
    }

    public void setRatingId(Integer ratingId) {
        this.ratingId = ratingId;
    }

    public Integer getRatingAnswerId() {
        return ratingAnswerId;
    }

    public void setRatingAnswerId(Integer ratingAnswerId) {
        this.ratingAnswerId = ratingAnswerId;
    }

    public Integer getRatingQuestionId() {
        return ratingQuestionId;
    }

    public void setRatingQuestionId(Integer ratingQuestionId) {
        this.ratingQuestionId = ratingQuestionId;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }
}
