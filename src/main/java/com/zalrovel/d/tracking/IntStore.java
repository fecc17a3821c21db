/*
 * Named integer values read with a default, set, or changed by a delta, plus labels attached to
 * integer values.
 */
package com.zalrovel.d.tracking;

public interface IntStore {
    int getValue(String name, int defaultValue);

    void setValue(String name, int newValue);

    public int increment(String name, int delta);

    public void setLabel(int value, String label);

    public void removeLabel(int value, String name);

    public void clearLabel(int value, String label);
}
