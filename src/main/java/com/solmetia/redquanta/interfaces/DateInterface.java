/*
 * Callback contract that hands a single date, as text, to whatever implements it.
 */
package com.solmetia.redquanta.interfaces;

public interface DateInterface {
    void date(String date);
}
