/*
 * Keeps every value as a string exactly as given, price and quantity included, so callers parse
 * them for any arithmetic. setQty replaces the quantity on the shared object, so every list or
 * adapter holding it sees the new amount.
 */
package com.zenmevex.centrocity.model;

/**
 * A cafeteria menu item; qty is the amount ordered, the only field that changes after construction.
 */
public class Menus {
    String id, name, price, picture, description, type, qty;

    public Menus(String _id, String _name, String _price, String _picture, String _description, String _type, String _qty){
        id = _id;
        name = _name;
        price = _price;
        picture = _picture;
        description = _description;
        type = _type;
        qty = _qty;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPicture() {
        return picture;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String _qty) {
        qty = _qty;
    }
}
