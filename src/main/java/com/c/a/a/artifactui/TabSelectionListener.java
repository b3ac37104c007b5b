/*
 * Callback that TabView.showTab calls with the index being shown.
 */
package com.c.a.a.artifactui;

public interface TabSelectionListener {
    void onTabSelected(int index);
}
