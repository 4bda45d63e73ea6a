/*
 * Groups two earnings summaries and two sets of driver stats, one pair for the trip and one for
 * the period. Unlike the other responses it does not extend GeneralResponse, so it has no success
 * flag or error message to check.
 */
package com.jalnoria.eber.driver.models.responses;

import com.jalnoria.eber.driver.models.data.DriverStatsData;
import com.jalnoria.eber.driver.models.data.EarningsSummary;

public class EarningsResponse {
    private EarningsSummary tripSummary;
    private EarningsSummary periodSummary;
    private DriverStatsData tripStats;
    private DriverStatsData periodStats;

    public EarningsSummary getTripSummary() {
        return tripSummary;
    }

    public EarningsSummary getPeriodSummary() {
        return periodSummary;
    }

    public DriverStatsData getTripStats() {
        return tripStats;
    }

    public DriverStatsData getPeriodStats() {
        return periodStats;
    }
}
