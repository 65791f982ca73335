/*
 * Carries one family member record as five strings: id, name, relation status, no_ktp and phone
 * number. Each value is set once in the constructor and exposed through a getter, with no setters.
 */
package com.zenmevex.centrocity.model;

public class FamilyMembers {
    String id;
    String name;
    String relation_status;
    String no_ktp;
    String phone_number;

    /**
     * Arguments are stored exactly as given, with no validation, so null or empty values pass
     * straight through to the getters.
     */
    public FamilyMembers(String _id, String _name, String _relation_status, String _no_ktp, String _phone_number){
        id = _id;
        name = _name;
        relation_status = _relation_status;
        no_ktp = _no_ktp;
        phone_number = _phone_number;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRelation_status() {
        return relation_status;
    }
    public String getNo_ktp() {
        return no_ktp;
    }

    public String getPhone_number() {
        return phone_number;
    }
}
