/*
 * Turns a JSON array of category objects into Category instances, each with an optional name and
 * the game list that Content.getContentList builds from the object's "Games" array.
 */
package com.dorrefen.drivvsimbus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One category of games.json: its name and its games.
 */
public class Category {

    String Name;
    ArrayList<Content> contentArrayList;

    public String getName() {
        return Name;
    }

    public ArrayList<Content> getContentArrayList() {
        return contentArrayList;
    }

    public static ArrayList<Category> getCategoryList(JSONArray jsonArray) {
        ArrayList<Category> categoryArrayList = new ArrayList<>();
        // A null array yields an empty list. Any exception, such as a non-object element, silently
        // stops parsing and returns the categories built so far.
        try {
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Category category = new Category();
                    // Name stays null when the key is missing or holds JSON null.
                    if (jsonObject.has("Name") && !jsonObject.isNull("Name")) {
                        category.Name = jsonObject.getString("Name");
                    }
                    category.contentArrayList = Content.getContentList(jsonObject.optJSONArray("Games"));
                    categoryArrayList.add(category);
                }
            }
        } catch (Exception e) {
        }
        return categoryArrayList;
    }
}
