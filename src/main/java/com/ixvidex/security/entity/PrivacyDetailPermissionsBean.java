/*
 * Mutable holder for one permission row: name, score and location, set and read with no checks. A
 * new row has a null name, score 0 and location 0.
 */
package com.ixvidex.security.entity;

/**
 * One permission row of the privacy detail screen.
 */
public class PrivacyDetailPermissionsBean {
    private String name;
    private int score;
    private int location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
