package com.lorbevik.applock.entity;

/**
 * One app's lock state change while the locker screen was open: "1" locked, "0" unlocked.
 */
public class AppEventInfo {
    private String pgName;
    private String startState;
    private String endState;

    public String getPgName() {
        return pgName;
    }

    public void setPgName(String pgName) {
        this.pgName = pgName;
    }

    public String getStartState() {
        return startState;
    }

    public void setStartState(String startState) {
        this.startState = startState;
    }

    public String getEndState() {
        return endState;
    }

    public void setEndState(String endState) {
        this.endState = endState;
    }
}
