/*
 * Maps one note in general_req_notes: required text written by a user on a general request,
 * optionally with an action code. The user is auto-refreshed on read while the request is not. The
 * ids for the request, the responsible user and the execution-responsible user are memory-only
 * values set by calling code.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "general_req_notes")
public class GeneralReqNote extends BaseObject {

	/**
	 * Unlike user, this column is not auto-refreshed, so ORMLite does not load the request row
	 * when a note is read.
	 */
	@DatabaseField(columnName = "general_req_id", foreign = true)
	protected GeneralReq generalReq;

    /**
     * Not mapped; setting it leaves the general_req_id column alone, since ORMLite takes that id
     * from generalReq when saving.
     */
    protected Integer generalReqId;

	/**
	 * Declared NOT NULL, so a note with null text cannot be saved; toString returns this text.
	 */
	@DatabaseField(canBeNull=false, columnName = "text")
	protected String text;

	/**
	 * Stored as a plain Integer column, not as a foreign reference.
	 */
	@DatabaseField(columnName = "general_req_action")
	protected Integer generalReqAction;

	protected Integer responsibleExecutionUserId;

	protected Integer responsibleUserId;

	@DatabaseField(columnName = "logged_user_id", foreign = true, foreignAutoRefresh = true)
	protected User user;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public User getUser() {
		return user;
	}	
	
	public void setUser(User user) {
		this.user = user;
	}

    public void setGeneralReqId(Integer generalReqId){
        this.generalReqId = generalReqId;
    }

	public GeneralReq getGeneralReq() {
		return generalReq;
	}

	public void setGeneralReq(GeneralReq generalReq) {
		this.generalReq = generalReq;
	}

	public Integer getGeneralReqAction() {
		return generalReqAction;
	}

	public void setGeneralReqAction(Integer  generalReqAction) {
		this.generalReqAction = generalReqAction;
	}

	public Integer getResponsibleExecutionUserId() {
		return responsibleExecutionUserId;
	}

	public void setResponsibleExecutionUserId(Integer  responsibleExecutionUserId) {
		this.responsibleExecutionUserId = responsibleExecutionUserId;
	}

	public Integer getResponsibleUserId() {
		return responsibleUserId;
	}

	public void setResponsibleUserId(Integer  responsibleUserId) {
		this.responsibleUserId = responsibleUserId;
	}

    public String toString() {
        return text;
    }
}
