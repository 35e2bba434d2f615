package com.brimetra.materializeyourapp.model;

/**
 * The posts API's answer to a report.
 */
public class Report {
    private String result;

    public String getResult() {
        return result;
    }
}
