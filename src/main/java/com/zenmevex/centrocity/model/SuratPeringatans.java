/*
 * Stores one SuratPeringatans record as seven strings: id, name, unit, invoice date, due date,
 * grand total and creation timestamp. The constructor assigns every field and the getters return
 * them unchanged, so an instance is fixed once built.
 */
package com.zenmevex.centrocity.model;

public class SuratPeringatans {
    String id, name, unit, invoice_date, due_date, grandtotal, created_at;

    /**
     * Argument order matches the field list; since all seven are Strings, swapping two of them
     * would compile without complaint.
     */
    public SuratPeringatans (String _id, String _name, String _unit, String _invoice_date, String _due_date, String _grandtotal, String _created_at){
        id = _id;
        name = _name;
        unit = _unit;
        invoice_date = _invoice_date;
        due_date = _due_date;
        grandtotal = _grandtotal;
        created_at = _created_at;
    }

    public String getId() {
        return id;
    }

    public String getDue_date() {
        return due_date;
    }

    public String getUnit() {
        return unit;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public String getName() {
        return name;
    }

    public String getCreated_at() {
        return created_at;
    }
}
