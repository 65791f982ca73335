/*
 * Holds one service invoice as 28 strings covering identifiers, dates, charges, electrical and
 * water figures, meter readings, totals and status. The constructor assigns every field once. The
 * getters return the stored values, and setDue_date is the only way to change a field after
 * construction. No figure is parsed or computed here: subtotals and grand totals are stored
 * exactly as supplied, not derived from their parts.
 */
package com.zenmevex.centrocity.model;

public class InvoicesServices {
    /**
     * Every amount, usage and meter reading is a String, so arithmetic needs the caller to parse
     * it first. For example, "1200" and "1200.00" are different values to equals.
     */
    String id, invoice_no, invoice_date, unit, due_date, type, payment_type, payment_account_number, service_charge, sinking_fund, electrical_power, electrical_usage, pju, electrical_admin_fee, electrical_subtotal, water_fixed_load, water_usage, water_admin_fee, water_subtotal, monthly_total, latest_month_unpaid_bill, payment_penalty, grandtotal, status, electrical_final_meter_usage, electrical_starting_meter_usage, water_final_usage, water_starting_usage;

    /**
     * Parameter order differs from the field list in two places: due date comes before unit, and
     * each starting meter reading comes before its final reading. Because all 28 parameters are
     * Strings, passing arguments in field-declaration order compiles silently but fills the wrong
     * fields.
     */
    public InvoicesServices(String _id, String _invoice_no, String _invoice_date, String _due_date, String _unit, String _type, String _payment_type, String _payment_account_number, String _service_charge, String _sinking_fund, String _electrical_power, String _electrical_usage, String _pju, String _electrical_admin_fee, String _electrical_subtotal, String _water_fixed_load, String _water_usage, String _water_admin_fee, String _water_subtotal, String _monthly_total, String _latest_month_unpaid_bill, String _payment_penalty, String _grandtotal, String _status, String _electrical_starting_meter_usage, String _electrical_final_meter_usage, String _water_starting_usage, String _water_final_usage){
        id = _id;
        invoice_no = _invoice_no;
        invoice_date = _invoice_date;
        unit = _unit;
        due_date = _due_date;
        type = _type;
        payment_type = _payment_type;
        payment_account_number = _payment_account_number;
        service_charge = _service_charge;
        sinking_fund = _sinking_fund;
        electrical_power = _electrical_power;
        electrical_usage = _electrical_usage;
        pju = _pju;
        electrical_admin_fee = _electrical_admin_fee;
        electrical_subtotal = _electrical_subtotal;
        water_fixed_load = _water_fixed_load;
        water_usage = _water_usage;
        water_admin_fee = _water_admin_fee;
        water_subtotal = _water_subtotal;
        monthly_total = _monthly_total;
        latest_month_unpaid_bill = _latest_month_unpaid_bill;
        payment_penalty = _payment_penalty;
        grandtotal = _grandtotal;
        status = _status;
        // Assignment is by name, so the final reading lands in the final field even though its
        // parameter is listed after the starting one.
        electrical_final_meter_usage = _electrical_final_meter_usage;
        electrical_starting_meter_usage = _electrical_starting_meter_usage;
        water_final_usage = _water_final_usage;
        water_starting_usage = _water_starting_usage;
    }

    public String getElectrical_final_meter_usage() {
        return electrical_final_meter_usage;
    }

    public String getElectrical_starting_meter_usage() {
        return electrical_starting_meter_usage;
    }

    public String getWater_starting_usage() {
        return water_starting_usage;
    }

    public String getWater_final_usage() {
        return water_final_usage;
    }

    public String getId() {
        return id;
    }

    public String getType(){
        return type;
    }

    public String getDue_date(){
        return due_date;
    }

    public String getElectrical_admin_fee() {
        return electrical_admin_fee;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public String getElectrical_power() {
        return electrical_power;
    }

    public String getElectrical_subtotal() {
        return electrical_subtotal;
    }

    public String getElectrical_usage() {
        return electrical_usage;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public String getPayment_account_number() {
        return payment_account_number;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getPju() {
        return pju;
    }

    public String getService_charge() {
        return service_charge;
    }

    public String getSinking_fund() {
        return sinking_fund;
    }

    public String getUnit(){
        return unit;
    }

    public String getWater_admin_fee() {
        return water_admin_fee;
    }

    /**
     * This is the only mutator, so due_date is the single field that can differ from what the
     * constructor received.
     */
    public void setDue_date(String _due_date){
        due_date = _due_date;
    }

    public String getMonthly_total() {
        return monthly_total;
    }

    public String getWater_fixed_load() {
        return water_fixed_load;
    }

    public String getWater_subtotal() {
        return water_subtotal;
    }

    public String getWater_usage() {
        return water_usage;
    }

    public String getStatus(){
        return status;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public String getLatest_month_unpaid_bill() {
        return latest_month_unpaid_bill;
    }

    public String getPayment_penalty() {
        return payment_penalty;
    }

}
