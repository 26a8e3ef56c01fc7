// Stand-in for the publisher's bridge SDK (an outside service that can't be had here): the user
// has not paid, so ads are allowed.
package com.generalflow.bridge;

public final class GeneralSDK {
    private static final GeneralSDK instance = new GeneralSDK();

    private GeneralSDK() {
    }

    public static GeneralSDK getInstance() {
        return instance;
    }

    public boolean shouldShowAds() {
        return true;
    }
}
