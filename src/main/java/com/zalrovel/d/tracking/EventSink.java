/*
 * Receives events described by a category, an action and a label.
 */
package com.zalrovel.d.tracking;

public interface EventSink {
    public void log(String category, String action, String label);
}
