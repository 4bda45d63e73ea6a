/*
 * One callback that turns a refresh indicator on or off; BaseActivity maps it to its refresh bar.
 */
package com.jalnoria.eber.driver.interfaces;

public interface RefreshListener {
    void setRefreshing(boolean isRefreshing);
}
