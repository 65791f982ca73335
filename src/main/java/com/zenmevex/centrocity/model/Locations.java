package com.zenmevex.centrocity.model;

/**
 * A location or tower: id, name and a description that is "-" when there is none.
 */
public class Locations {
    String id, name, description;

    public Locations(String _id, String _name, String _description){
        id = _id;
        name = _name;
        description = _description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
