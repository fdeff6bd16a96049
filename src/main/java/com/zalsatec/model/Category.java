/*
 * Holds one category's id, level id and name, which only the constructor sets, since the class has
 * no setters.
 */
package com.zalsatec.model;

/**
 * One category of a level, as the server's category_list gives it.
 */
public class Category {

    private String cat_id;
    private String level_id;
    private String cat_name;

    public Category(String cat_id, String level_id, String cat_name) {
        this.cat_id = cat_id;
        this.level_id = level_id;
        this.cat_name = cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
