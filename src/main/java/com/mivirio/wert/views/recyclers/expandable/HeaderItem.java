package com.mivirio.wert.views.recyclers.expandable;

/**
 * Header row of a grouped list: the group's date or text, how many events it holds and the kind of
 * event (one of the EventItem constants).
 */
public class HeaderItem extends ListItem {
    private String date;
    private String text;
    private int count;
    private int typeClass;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTypeClass() {
        return typeClass;
    }

    public void setTypeClass(int typeClass) {
        this.typeClass = typeClass;
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
