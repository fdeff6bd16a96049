/*
 * Holds one level and is built in two ways: the three-argument constructor fills the id, name and
 * categories, while the empty one leaves every field null for the setters to fill. category_list
 * has no setter, so on that path it stays null.
 */
package com.zalsatec.model;

import java.util.List;

/**
 * A level with its categories (from the server) or its completion flag (from the local table).
 */
public class LevelCategory {

    private String level_id;
    private String level_name;
    /**
     * Holds the text "0" or "1", the same values the is_complete column holds, not a boolean.
     */
    private String is_complete;
    private List<Category> category_list;

    public LevelCategory() {
    }

    /**
     * A level fetched from the server starts not complete.
     */
    public LevelCategory(String level_id, String level_name, List<Category> category_list) {
        this.level_id = level_id;
        this.level_name = level_name;
        this.category_list = category_list;
        this.is_complete = "0";
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public List<Category> getCategory_list() {
        return category_list;
    }
}
