/*
 * One callback that turns a loading indicator on or off; BaseActivity maps it to its progress bar.
 */
package com.jalnoria.eber.driver.interfaces;

public interface LoadingListener {
    void setLoading(boolean isLoading);
}
