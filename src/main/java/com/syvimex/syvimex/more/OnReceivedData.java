/*
 * Callback carrying one Boolean flag; MyFavouritesFragment reloads its list when it receives true.
 */
package com.syvimex.syvimex.more;

public interface OnReceivedData {
    void onDataReceived(Boolean isSent);
}
