/*
 * Click callback; TimePreferenceV2 registers one that opens its time picker and returns true.
 */
package com.drabedex.preference;

public interface PreferenceClickListener {
  boolean onPreferenceClick();
}
