/*
 * Holds one news entry as five strings: id, title, picture, description and creation timestamp.
 * The constructor sets them all once and the getters return them unchanged.
 */
package com.zenmevex.centrocity.model;

public class News {
    String id;
    String title;
    String picture;
    String description;
    String created_at;


    /**
     * Arguments are copied into the fields in declaration order without checks, so nulls are kept
     * and later returned by the getters.
     */
    public News(String _id, String _title, String _picture, String _description, String _created_at){
        id = _id;
        title = _title;
        picture = _picture;
        description = _description;
        created_at = _created_at;
    }


    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated_at() {
        return created_at;
    }
}
