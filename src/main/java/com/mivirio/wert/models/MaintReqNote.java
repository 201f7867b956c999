/*
 * Holds a text note attached to a maintenance request, stored in the maint_req_notes table through
 * ORMLite. The request is held in three fields that are set independently: maintReqMobile as a
 * foreign row loaded with the note, maintReqId as a plain integer column, and maintReq as an
 * in-memory object that is never persisted.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_req_notes")
public class MaintReqNote extends BaseObject {

	@DatabaseField(columnName = "text", canBeNull = false)
	protected String text;
	
	/**
	 * foreignAutoRefresh makes ORMLite load the full User row each time a note is read, which
	 * costs one extra query per note.
	 */
	@DatabaseField(columnName = "logged_user_id", foreign = true, foreignAutoRefresh = true)
	protected User user;
	
	@Expose
	@DatabaseField(columnName = "maint_req_id_mobile", foreign = true, foreignAutoRefresh = true)
	protected MaintReq maintReqMobile;
	
	@DatabaseField(columnName = "maint_req_id")
	protected Integer maintReqId;
	
	protected MaintReq maintReq;
	
	@DatabaseField(columnName = "quotation_id")
	protected Integer quotationId;
	
	@DatabaseField(columnName = "maint_req_action")
	protected Integer maintReqAction;
	
	@DatabaseField(columnName = "full_name")
	protected String fullName;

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

	public MaintReq getMaintReqMobile() {
		return maintReqMobile;
	}

	public void setMaintReqMobile(MaintReq maintReqMobile) {
		this.maintReqMobile = maintReqMobile;
	}
	
	public Integer getMaintReqId() {
		return maintReqId;
	}

	public void setMaintReqId(Integer maintReqId) {
		this.maintReqId = maintReqId;
	}
	
	public MaintReq getMaintReq() {
		return maintReq;
	}

	public void setMaintReq(MaintReq maintReq) {
		this.maintReq = maintReq;
	}
	
	public Integer getQuotationId() {
		return quotationId;
	}

	public void setQuotationId(Integer quotationId) {
		this.quotationId = quotationId;
	}

	public Integer getMaintReqAction() {
		return maintReqAction;
	}

	public void setMaintReqAction(Integer maintReqAction) {
		this.maintReqAction = maintReqAction;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	
	/**
	 * Returns the raw text, so an in-memory note whose text was never set prints as null.
	 */
	@Override
	public String toString() {
		return text;
	}
	
	
	
}
