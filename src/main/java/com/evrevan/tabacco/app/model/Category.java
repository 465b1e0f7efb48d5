/*
 * Parses a category's id and name from a JSON object. Its list of Message2 items starts empty, and
 * parse never fills it.
 */
package com.evrevan.tabacco.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Category {

    /**
     * getItems hands out this field itself, so callers fill the category's items by adding to the
     * returned list.
     */
    private List<Message2> items = new ArrayList<Message2>();

    private int categoryId;
    private String categoryName;

    public Category() {
    }

    /**
     * Returns null, not a partial Category, when "id" or "category_name" is missing or of the
     * wrong type, so callers must null-check.
     */
    public static Category parse(JSONObject obj) {
        Category category = new Category();
        try {
            category.categoryId = obj.getInt("id");
            category.categoryName = obj.getString("category_name");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return category;
    }

    public final List<Message2> getItems() {
        return items;
    }


    public final int getCategoryId() {
        return categoryId;
    }

    public final String getCategoryName() {
        return categoryName;
    }
}
