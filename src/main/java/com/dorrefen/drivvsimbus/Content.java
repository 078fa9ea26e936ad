/*
 * Holds one content entry of text fields and builds lists of them from a JSON array.
 * getContentList walks the array, and getContentFromJson copies each present, non-null key into a
 * new instance through its setters. Parsing errors are swallowed, so callers always get back a
 * list or an object, which may be partial.
 */
package com.dorrefen.drivvsimbus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Content {
    public static String tag = "Content";

    /**
     * Each field stays null until its setter runs, and the parser calls a setter only when the key
     * is present and non-null.
     */
    String Title, Thumbnail,ThumbnailLarge,Content,Description;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {

        this.Title = title;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {

        this.Thumbnail = thumbnail;
    }
    public String getContent() {
        return Content;
    }
    public String getDescription() {
        return Description;
    }
    public void setDescription(String description) {

        this.Description = description;
    }

    public void setContent(String content) {

        this.Content = content;
    }
    public String getThumbnailLarge() {
        return ThumbnailLarge;
    }

    public void setThumbnailLarge(String thumbnailLarge) {

        this.ThumbnailLarge = thumbnailLarge;
    }

    /**
     * A null or empty array gives an empty list. If element i is not an object, the exception ends
     * the loop and only the entries before i are returned; for example, a bad third element yields
     * two items.
     */
    public static ArrayList<Content> getContentList(JSONArray jsonArray){
        ArrayList<Content> contentArrayList = new ArrayList<>();
        try {
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        contentArrayList.add(getContentFromJson(jsonArray.getJSONObject(i)));
                    }
                }
            }

        }catch (Exception e){
        }
        return contentArrayList;
    }

    private static Content getContentFromJson(JSONObject jsonObject) {
        Content content = new Content();
        try {
            if (jsonObject.has("Title") && !jsonObject.isNull("Title")) {
                content.setTitle(jsonObject.getString("Title"));
            }
            if (jsonObject.has("Thumbnail") && !jsonObject.isNull("Thumbnail")) {
                content.setThumbnail(jsonObject.getString("Thumbnail"));
            }
            // When Thumbnail_Large is present it overwrites the Thumbnail value set above, so an
            // object with both keys ends up with the large URL in both fields.
            if (jsonObject.has("Thumbnail_Large") && !jsonObject.isNull("Thumbnail_Large")) {
                content.setThumbnail(jsonObject.getString("Thumbnail_Large"));
            }
            if (jsonObject.has("Thumbnail_Large") && !jsonObject.isNull("Thumbnail_Large")) {
                content.setThumbnailLarge(jsonObject.getString("Thumbnail_Large"));
            }
            if (jsonObject.has("Content") && !jsonObject.isNull("Content")) {
                content.setContent(jsonObject.getString("Content"));
            }
            if (jsonObject.has("Description") && !jsonObject.isNull("Description")) {
                content.setDescription(jsonObject.getString("Description"));
            }
        } catch (JSONException e) {
        }
        return content;
    }
}
