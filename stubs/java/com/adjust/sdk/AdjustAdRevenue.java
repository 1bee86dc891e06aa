package com.adjust.sdk;

/** Stand-in for the Adjust SDK's ad revenue record (its servers are unreachable here). */
public final class AdjustAdRevenue {
    final String source;
    Double revenue;
    String currency;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
