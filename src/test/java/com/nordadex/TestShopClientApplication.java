/*
 * An empty onTerminate override keeps Robolectric's teardown after each run from exiting the test
 * JVM.
 */
package com.nordadex;

/**
 * Robolectric takes this in place of ShopClientApplication for tests and the start: the app's
 * onTerminate ends the process with System.exit, which Robolectric calls after each run.
 */
public class TestShopClientApplication extends ShopClientApplication {
    @Override
    public void onTerminate() {
    }
}
