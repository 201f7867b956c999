/*
 * Contract for loading list data, online or local, into a RecyclerView and exposing a string
 * filter map.
 */
package com.mivirio.wert.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public interface ListViewMivirio {

    void getData(boolean online, RecyclerView recyclerView);
    void prepareListDataOnline();
    void prepareListDataLocal();

    Map<String, String> getFilter();
}
