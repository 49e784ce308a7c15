package com.ixvidex.security.entity;

/**
 * One entry of the permission table: a permission name and its privacy score (1 normal .. 5
 * sensitive).
 */
public class PermissionInfoBean {
    private String name;
    private int score;

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }
}
