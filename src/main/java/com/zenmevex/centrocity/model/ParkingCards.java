/*
 * Holds a parking card as two strings, no_pol and type, set once and read through getters.
 */
package com.zenmevex.centrocity.model;

public class ParkingCards {
    String no_pol;
    String type;

    public ParkingCards(String _no_pol, String _type){
        no_pol = _no_pol;
        type = _type;
    }

    public String getNo_pol() {
        return no_pol;
    }

    public String getType() {
        return type;
    }
}
