/*
 * Persists a rating attached to some model record through ORMLite, with the user's comment and the
 * owning company. It extends BaseObject rather than BaseObjectSynchronize, unlike the answer and
 * question types. The usage type object and the list of user answers sit in plain fields with no
 * column, so ORMLite neither stores nor loads them; RatingUserAnswer points back to a Rating
 * through its own foreign column.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "ratings")
public class Rating extends BaseObject {

    @DatabaseField(columnName = "model_id")
    private Integer modelId;

    @Expose
    @DatabaseField(columnName = "model_id_mobile")
    private Integer modelIdMobile;

    @DatabaseField(columnName = "rating_usage_type_id")
    protected Integer ratingUsageTypeId;

    @DatabaseField(columnName = "comment")
    protected String comment;

    @DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
    protected Company company;

    protected RatingUsageType ratingUsageType;
    protected List<RatingUserAnswer> ratingUserAnswers;
    private String metaErrors;

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public Integer getModelIdMobile() {
        return modelIdMobile;
    }

    public void setModelIdMobile(Integer modelIdMobile) {
        this.modelIdMobile = modelIdMobile;
    }

    public RatingUsageType getRatingUsageType() {
        return ratingUsageType;
    }

    public void setRatingUsageType(RatingUsageType ratingUsageType) {
        this.ratingUsageType = ratingUsageType;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public List<RatingUserAnswer> getRatingUserAnswers() {
        return ratingUserAnswers;
    }

    public void setRatingUserAnswers(List<RatingUserAnswer> ratingUserAnswers) {
        this.ratingUserAnswers = ratingUserAnswers;
    }

    public Integer getRatingUsageTypeId() {
        return ratingUsageTypeId;
    }

    public void setRatingUsageTypeId(Integer ratingUsageTypeId) {
        this.ratingUsageTypeId = ratingUsageTypeId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }
}
