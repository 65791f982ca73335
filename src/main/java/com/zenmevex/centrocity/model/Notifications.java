/*
 * Stores the five values given to the constructor and returns them through getters. There are no
 * setters, so only code in the same package could alter the fields afterwards.
 */
package com.zenmevex.centrocity.model;

/**
 * One notification. The constructor takes no id, so getId stays null.
 */
public class Notifications {
    String id, title, description, content, type, created_at;

    public Notifications(String _title, String _description, String _content, String _type, String _created_at){
        title = _title;
        description = _description;
        content = _content;
        type = _type;
        created_at = _created_at;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getCreated_at() {
        return created_at;
    }
}
