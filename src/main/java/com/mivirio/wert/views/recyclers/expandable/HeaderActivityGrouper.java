package com.mivirio.wert.views.recyclers.expandable;

/**
 * Header of a group of order activities: the grouper's key and whether the group is done (true),
 * not done (false) or still open (null).
 */
public class HeaderActivityGrouper extends HeaderItem {
    private String activityGrouper;
    private Boolean done;

    public HeaderActivityGrouper() {
        setTypeClass(EventItem.MAINT_ORDER_ACTIVITY);
    }

    public String getActivityGrouper() {
        return activityGrouper;
    }

    public void setActivityGrouper(String activityGrouper) {
        this.activityGrouper = activityGrouper;
    }

    public Boolean getDone() {
        return done;
    }

    public void setDone(Boolean done) {
        this.done = done;
    }
}
