/*
 * Request payload for marking messages, in which Gson maps the three string fields to message_ids,
 * field_value and field_to_mark. The class declares no ORMLite fields of its own and has no
 * @DatabaseTable.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.SerializedName;

public class MarkMessage extends BaseObjectSynchronize {

	@SerializedName("message_ids")
	protected String messageIds;

	@SerializedName("field_value")
	protected String fieldValue;

	@SerializedName("field_to_mark")
	protected String fieldToMark;

	public String getMessageIds() {
		return messageIds;
	}

	public void setMessageIds(String messageIds) {
		this.messageIds = messageIds;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public String getFieldToMark() {
		return fieldToMark;
	}

	public void setFieldToMark(String fieldToMark) {
		this.fieldToMark = fieldToMark;
	}


}
