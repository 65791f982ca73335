/*
 * Holds one unit listing as seven strings: id, name, floor, number, tower, price and picture.
 * Values are assigned once in the constructor and read through getters, with no setters.
 */
package com.zenmevex.centrocity.model;

public class Units {
    String id;
    String name;
    String unit_floor;
    String unit_number;
    String unit_tower;
    /**
     * price, floor and number are all text, so ordering or arithmetic on them needs parsing first.
     * For example, "10" sorts before "9" as a String.
     */
    String price;
    String picture;
    public Units(String _id, String _name, String _unit_floor, String _unit_number, String _unit_tower, String _price, String _picture){
        id = _id;
        name = _name;
        unit_floor = _unit_floor;
        unit_number = _unit_number;
        unit_tower = _unit_tower;
        price = _price;
        picture = _picture;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit_floor() {
        return unit_floor;
    }

    public String getUnit_number() {
        return unit_number;
    }

    public String getUnit_tower() {
        return unit_tower;
    }
}
