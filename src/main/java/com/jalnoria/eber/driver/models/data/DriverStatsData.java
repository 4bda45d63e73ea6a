/*
 * Read-only counts of a driver's received, accepted, completed, rejected and canceled requests,
 * each count with its own ratio, plus online time.
 */
package com.jalnoria.eber.driver.models.data;

public class DriverStatsData {
    private double onlineTime;
    private int receivedRequests;
    private int acceptedRequests;
    /**
     * Each ratio is stored as received and not computed from the counts, so it need not equal
     * acceptedRequests divided by receivedRequests.
     */
    private double acceptedRatio;
    private int completedRequests;
    private double completedRatio;
    private int rejectedRequests;
    private double rejectedRatio;
    private int canceledRequests;
    private double canceledRatio;

    public double getOnlineTime() {
        return onlineTime;
    }

    public int getReceivedRequests() {
        return receivedRequests;
    }

    public int getAcceptedRequests() {
        return acceptedRequests;
    }

    public double getAcceptedRatio() {
        return acceptedRatio;
    }

    public int getCompletedRequests() {
        return completedRequests;
    }

    public double getCompletedRatio() {
        return completedRatio;
    }

    public int getRejectedRequests() {
        return rejectedRequests;
    }

    public double getRejectedRatio() {
        return rejectedRatio;
    }

    public int getCanceledRequests() {
        return canceledRequests;
    }

    public double getCanceledRatio() {
        return canceledRatio;
    }
}
