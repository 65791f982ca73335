/*
 * Holds one laundry order as six strings: order number, date, time, weight, status and creation
 * timestamp. Values are set once through the constructor and read through getters, with no
 * setters.
 */
package com.zenmevex.centrocity.model;

public class Laundries {
    /**
     * weight is kept as text, so any numeric use requires the caller to parse it.
     */
    String  order_number, order_date, order_time, status, weight, created_at;


    /**
     * Callers must pass weight before status, although the fields declare status first; each line
     * assigns by name, so the order of the statements below is irrelevant.
     */
    public Laundries(String _order_number, String _order_date, String _order_time, String _weight, String _status, String _created_at){
        order_number = _order_number;
        order_date = _order_date;
        order_time = _order_time;
        status = _status;
        weight = _weight;
        created_at = _created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getWeight() {
        return weight;
    }

    public String getStatus() {
        return status;
    }
}
