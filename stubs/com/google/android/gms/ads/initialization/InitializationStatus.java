// Stand-in for Google Mobile Ads' InitializationStatus: the status handed to
// OnInitializationCompleteListener; callers only print it.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {

    @Override
    public String toString() {
        return "InitializationStatus{ready}";
    }
}
