/*
 * Holds one service history entry as three strings: creation timestamp, service type and status.
 * Values are fixed at construction and only exposed through getters.
 */
package com.zenmevex.centrocity.model;

public class ServiceHistory {
    String created_at, service_type, status;


    public ServiceHistory(String _created_at, String _service_type, String _status){
        created_at = _created_at;
        service_type = _service_type;
        status = _status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getService_type() {
        return service_type;
    }

    public String getStatus() {
        return status;
    }
}
