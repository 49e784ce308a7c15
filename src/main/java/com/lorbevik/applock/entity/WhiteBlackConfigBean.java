package com.lorbevik.applock.entity;

import java.util.ArrayList;
import java.util.List;

import app.push.Validatable;

/**
 * white_black.json: the apps recommended for locking (with their type and order) and the apps
 * never listed.
 */
public class WhiteBlackConfigBean implements Validatable {
    public List<Item> white = new ArrayList<>();
    public List<String> black = new ArrayList<>();

    public static class Item {
        public String pkg;
        public String type;
        public int order = 9999;
    }

    @Override
    public boolean isValid() {
        return white != null && black != null;
    }

    public Item find(String pkg) {
        for (Item item : white) {
            if (item.pkg != null && item.pkg.equalsIgnoreCase(pkg)) {
                return item;
            }
        }
        return null;
    }
}
