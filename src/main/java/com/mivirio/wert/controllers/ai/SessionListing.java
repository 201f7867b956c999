/*
 * Holds one paged response of AI sessions: the sessions grouped in a map under string keys, the
 * paging counters, an error text and the request number. It has only fields with getters and
 * setters and no logic, so any consistency between the counters and the map is left to whoever
 * fills it.
 */
package com.mivirio.wert.controllers.ai;

import java.util.List;
import java.util.Map;

public class SessionListing {
    /**
     * Each key maps to its own list of sessions; the map may hold fewer sessions than
     * totalSessions when only one page was filled.
     */
    private Map<String, List<AiSession>> sessions;

    private String error;

    private String reqNumber;

    /**
     * The two totals and the page fields are plain ints that default to 0 when never set.
     */
    private int totalSessions;
    private int totalSessionsSs;
    private int totalPages;
    private int currentPage;

    public int getTotalSessions() {
        return totalSessions;
    }

    public void setTotalSessions(int totalSessions) {
        this.totalSessions = totalSessions;
    }

    public int getTotalSessionsSs() {
        return totalSessionsSs;
    }

    public void setTotalSessionsSs(int totalSessionsSs) {
        this.totalSessionsSs = totalSessionsSs;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public Map<String, List<AiSession>> getSessions() {
        return sessions;
    }

    public void setSessions(Map<String, List<AiSession>> sessions) {
        this.sessions = sessions;
    }

    public String getReqNumber() {
        return reqNumber;
    }

    public void setReqNumber(String reqNumber) {
        this.reqNumber = reqNumber;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
