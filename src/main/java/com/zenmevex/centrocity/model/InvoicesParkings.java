/*
 * Represents one parking invoice as seven strings, covering id, invoice number and date, police
 * number, payment total, status and due date. The constructor sets every field and the getters
 * expose them unchanged, so the object cannot be altered afterwards.
 */
package com.zenmevex.centrocity.model;

public class InvoicesParkings {
    /**
     * payment_total is kept as text, so any sum or comparison needs the caller to parse it first.
     */
    String id, invoice_no, invoice_date, police_number, payment_total, status, due_date;

    /**
     * Parameter order matches the field declaration, so a swapped pair of arguments would compile
     * silently because every parameter is a String.
     */
    public InvoicesParkings(String _id, String _invoice_no, String _invoice_date, String _police_number, String _payment_total,String _status, String _due_date){
        id = _id;
        invoice_no = _invoice_no;
        invoice_date = _invoice_date;
        police_number = _police_number;
        payment_total = _payment_total;
        status = _status;
        due_date = _due_date;
    }

    public String getId() {
        return id;
    }

    public String getPayment_total(){
        return payment_total;
    }

    public String getPolice_number(){
        return police_number;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public String getDue_date() {
        return due_date;
    }

    public String getStatus() {
        return status;
    }

    public String getInvoice_no() {
        return invoice_no;
    }
}
