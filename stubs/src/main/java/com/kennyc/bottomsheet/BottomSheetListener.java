/*
 * Stand-in for the listener of com.kennyc's bottomsheet library, which no registry here serves.
 */
package com.kennyc.bottomsheet;

import android.view.MenuItem;

public interface BottomSheetListener {

    /** Why a sheet was dismissed. */
    @interface DismissEvent {
        int OTHER = 0;
        int ITEM_SELECTED = 1;
    }

    void onSheetShown(BottomSheet bottomSheet);

    void onSheetItemSelected(BottomSheet bottomSheet, MenuItem item);

    void onSheetDismissed(BottomSheet bottomSheet, @DismissEvent int dismissEvent);
}
