/*
 * Holds one payment history entry, pairing a month with a nominal amount, both kept as strings.
 */
package com.zenmevex.centrocity.model;

public class PaymentHistory {
    String month;
    String nominal;

    public PaymentHistory(String _month, String _nominal) {
        month = _month;
        nominal = _nominal;
    }

    public String getMonth() {
        return month;
    }

    public String getNominal() {
        return nominal;
    }
}
