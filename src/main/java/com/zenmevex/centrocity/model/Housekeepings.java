/*
 * Holds one housekeeping order as six strings: order number, date, time, type, status and creation
 * timestamp. The constructor fills them and the getters only read them, so an instance never
 * changes after it is built.
 */
package com.zenmevex.centrocity.model;

public class Housekeepings {
    String  order_number, order_date, order_time, status, type, created_at;


    /**
     * Callers must pass type before status, even though the field list declares status first;
     * assignment is by name, so the order of these lines does not matter.
     */
    public Housekeepings(String _order_number, String _order_date, String _order_time, String _type, String _status, String _created_at){
        order_number = _order_number;
        order_date = _order_date;
        order_time = _order_time;
        status = _status;
        type = _type;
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

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }


}
