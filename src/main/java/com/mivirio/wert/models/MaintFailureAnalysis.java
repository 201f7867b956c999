/*
 * Holds one failure analysis record in memory: free-text answers, five rating or classification
 * lookups, three optional flags, a tag number and a status id. Unlike the ORMLite models beside
 * it, it carries no table or field annotations, so nothing shown maps it to a local table. Each
 * lookup is held twice, as an Integer id and as the object, and each setter changes only its own
 * side. A caller that sets one side must set the other to keep them in step. Error text and an
 * extras map ride along as plain fields.
 */
package com.mivirio.wert.models;

import java.util.Map;

public class MaintFailureAnalysis extends BaseObjectSynchronize {

    /**
     * Status codes 1 to 5; they are static but not final, and nothing in this class checks
     * maintFailureAnalysisStatusId against them.
     */
    public static int
            OPENED = 1,
            IN_EXECUTION = 2,
            EXECUTED = 3,
            ON_HOLD = 4,
            CANCELED = 5;


    /**
     * Free text; none of the String fields here is required, trimmed or validated.
     */
    protected String executedServiceFailureAnalysis;

    protected String functionalFailure;

    /**
     * Id side of the detection lookup; setting it does not load detectionOfFailure, and
     * setDetectionOfFailure does not update it.
     */
    protected Integer detectionOfFailureId;

    protected DetectionOfFailure detectionOfFailure;

    /**
     * Same id and object pairing as detection; both sides may be null at once.
     */
    protected Integer probabilityOfFailureId;

    protected ProbabilityOfFailure probabilityOfFailure;

    /**
     * Again paired with the object below and set on its own; the severity id and object can
     * disagree.
     */
    protected Integer severityOfFailureId;

    protected SeverityOfFailure severityOfFailure;

    /**
     * Damage type id and object are set independently, like the other lookup pairs.
     */
    protected Integer damageTypeId;

    protected DamageType damageType;

    /**
     * Breakdown typology id; setBreakdownTypology leaves it unchanged.
     */
    protected Integer breakdownTypologyId;

    protected BreakdownTypology breakdownTypology;

    /**
     * The five question fields hold answers as plain text; none is parsed, so when is not a date
     * in this class.
     */
    protected String what;

    protected String when;

    protected String who;

    protected String how;

    protected String why;

    /**
     * Starts with a capital letter, unlike the other fields, which is why its setter assigns it
     * without this.
     */
    protected String DetailWhereFailureOccurred;

    /**
     * Separate from DetailWhereFailureOccurred; the two are stored and returned independently.
     */
    protected String fieldWhere;

    /**
     * Boxed Boolean, so cilr, pm and tag each have three states, true, false, or null when never
     * answered; unboxing a null throws NullPointerException.
     */
    protected Boolean cilr;

    protected Boolean pm;

    protected Boolean tag;

    /**
     * Independent of tag; setting tag to false does not clear it, and it stays null until set.
     */
    protected Integer tagNumber;

    /**
     * Null until set; the class gives no default status.
     */
    protected Integer maintFailureAnalysisStatusId;

    /**
     * Error text held only in memory; nothing here fills it.
     */
    private String metaErrors;

    /**
     * The setter keeps the caller's map itself, so later changes to that map show through
     * getMetaExtras; passing null leaves it null.
     */
    private Map<String, String> metaExtras;

    public String getFunctionalFailure() {
        return functionalFailure;
    }

    public void setFunctionalFailure(String functionalFailure) {
        this.functionalFailure = functionalFailure;
    }

    public String getExecutedServiceFailureAnalysis() {
        return executedServiceFailureAnalysis;
    }

    public void setExecutedServiceFailureAnalysis(String executedServiceFailureAnalysis) {
        this.executedServiceFailureAnalysis = executedServiceFailureAnalysis;
    }

    public DamageType getDamageType() {
        return damageType;
    }

    public void setDamageType(DamageType damageType) {
        this.damageType = damageType;
    }

    public BreakdownTypology getBreakdownTypology() {
        return breakdownTypology;
    }

    public void setBreakdownTypology(BreakdownTypology breakdownTypology) {
        this.breakdownTypology = breakdownTypology;
    }

    public Boolean getCilr() {
        return cilr;
    }

    public void setCilr(Boolean cilr) {
        this.cilr = cilr;
    }

    public Boolean getPm() {
        return pm;
    }

    public void setPm(Boolean pm) {
        this.pm = pm;
    }

    public Boolean getTag() {
        return tag;
    }

    public void setTag(Boolean tag) {
        this.tag = tag;
    }

    public Integer getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(Integer tagNumber) {
        this.tagNumber = tagNumber;
    }

    public SeverityOfFailure getSeverityOfFailure() {
        return severityOfFailure;
    }

    public void setSeverityOfFailure(SeverityOfFailure severityOfFailure) {
        this.severityOfFailure = severityOfFailure;
    }

    public ProbabilityOfFailure getProbabilityOfFailure() {
        return probabilityOfFailure;
    }

    public void setProbabilityOfFailure(ProbabilityOfFailure probabilityOfFailure) {
        this.probabilityOfFailure = probabilityOfFailure;
    }

    public DetectionOfFailure getDetectionOfFailure() {
        return detectionOfFailure;
    }

    public void setDetectionOfFailure(DetectionOfFailure detectionOfFailure) {
        this.detectionOfFailure = detectionOfFailure;
    }

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public String getWhy() {
        return why;
    }

    public void setWhy(String why) {
        this.why = why;
    }

    public String getHow() {
        return how;
    }

    public void setHow(String how) {
        this.how = how;
    }

    public String getDetailWhereFailureOccurred() {
        return DetailWhereFailureOccurred;
    }

    public void setDetailWhereFailureOccurred(String detailWhereFailureOccurred) {
        DetailWhereFailureOccurred = detailWhereFailureOccurred;
    }

    public String getFieldWhere() {
        return fieldWhere;
    }

    public void setFieldWhere(String fieldWhere) {
        this.fieldWhere = fieldWhere;
    }

    public Integer getDamageTypeId() {
        return damageTypeId;
    }

    public void setDamageTypeId(Integer damageTypeId) {
        this.damageTypeId = damageTypeId;
    }

    public Integer getBreakdownTypologyId() {
        return breakdownTypologyId;
    }

    public void setBreakdownTypologyId(Integer breakdownTypologyId) {
        this.breakdownTypologyId = breakdownTypologyId;
    }

    public Integer getSeverityOfFailureId() {
        return severityOfFailureId;
    }

    public void setSeverityOfFailureId(Integer severityOfFailureId) {
        this.severityOfFailureId = severityOfFailureId;
    }

    public Integer getProbabilityOfFailureId() {
        return probabilityOfFailureId;
    }

    public void setProbabilityOfFailureId(Integer probabilityOfFailureId) {
        this.probabilityOfFailureId = probabilityOfFailureId;
    }

    public Integer getDetectionOfFailureId() {
        return detectionOfFailureId;
    }

    public void setDetectionOfFailureId(Integer detectionOfFailureId) {
        this.detectionOfFailureId = detectionOfFailureId;
    }

    public Integer getMaintFailureAnalysisStatusId() {
        return maintFailureAnalysisStatusId;
    }

    public void setMaintFailureAnalysisStatusId(Integer maintFailureAnalysisStatusId) {
        this.maintFailureAnalysisStatusId = maintFailureAnalysisStatusId;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public Map<String, String> getMetaExtras() {
        return metaExtras;
    }

    public void setMetaExtras(Map<String, String> metaExtras) {
        this.metaExtras = metaExtras;
    }
}
