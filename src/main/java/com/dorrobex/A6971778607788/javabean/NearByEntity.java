package com.dorrobex.A6971778607788.javabean;

/**
 * A user near me (/api/rejv/neighbor_new); meter is the distance.
 */
public class NearByEntity {

    /**
     * Text from the server, null when missing; parse before sorting by distance.
     */
    private String meter;
    private NearByUser user;

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public NearByUser getUser() {
        return user;
    }

    public void setUser(NearByUser user) {
        this.user = user;
    }
}
