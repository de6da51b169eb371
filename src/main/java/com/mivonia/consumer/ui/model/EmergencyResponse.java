/*
 * Top-level JSON reply that holds an emergency list and an injury list. Either getter returns null
 * when its key is absent from the JSON.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * EmergencyResponse properties
 */

public class EmergencyResponse {

    @Expose
    private List<EmergencyList> EmergencyList;

    @Expose
    private List<Injury> Injuries;

    public List<Injury> getInjuries() {
        return Injuries;
    }

    public List<EmergencyList> getEmergencyList() {
        return EmergencyList;
    }

}
