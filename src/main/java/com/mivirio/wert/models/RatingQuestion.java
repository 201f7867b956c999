/*
 * Persists a rating question through ORMLite. It is tied to an answer group, a usage type, an area
 * and a company, each a foreign column loaded along with the question. The ratingAnswers list has
 * no column, so its choices must be set by the caller. toString returns the description.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "rating_questions")
public class RatingQuestion extends BaseObjectSynchronize {

    /**
     * NOT NULL, and toString returns it as is.
     */
    @DatabaseField(columnName = "description", canBeNull = false)
    private String description;

    /**
     * This field and ratingUsageType both use foreignAutoCreate, so saving a question whose linked
     * object has no id inserts that object first; either link may be null.
     */
    @DatabaseField(columnName = "rating_answer_group_id", canBeNull = true, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    protected RatingAnswerGroup ratingAnswerGroup;

    @DatabaseField(columnName = "rating_usage_type_id", canBeNull = true, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    protected RatingUsageType ratingUsageType;

    @DatabaseField(columnName = "area_id", foreign = true, foreignAutoRefresh = true)
    protected Area area;

    @DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
    protected Company company;

    /**
     * Stays null until setRatingAnswers is called; ORMLite never fills it.
     */
    protected List<RatingAnswer> ratingAnswers;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RatingUsageType getRatingUsageType() {
        return ratingUsageType;
    }

    public void setRatingUsageType(RatingUsageType ratingUsageType) {
        this.ratingUsageType = ratingUsageType;
    }

    public RatingAnswerGroup getRatingAnswerGroup() {
        return ratingAnswerGroup;
    }

    public void setRatingAnswerGroup(RatingAnswerGroup ratingAnswerGroup) {
        this.ratingAnswerGroup = ratingAnswerGroup;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public List<RatingAnswer> getRatingAnswers() {
        return ratingAnswers;
    }

    public void setRatingAnswers(List<RatingAnswer> ratingAnswers) {
        this.ratingAnswers = ratingAnswers;
    }

    @Override
    public String toString() {
        return description;
    }
}
