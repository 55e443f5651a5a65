// Stand-in for the AdColony SDK's AdColonyAdOptions (not rebuilt): the dialogs are never shown.
package com.adcolony.sdk;

public class AdColonyAdOptions {

    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        return this;
    }
}
