/*
 * Prepares the test environment before the app's own Application setup runs.
 */
package com.obtaro.lonsdale;

import com.obtaro.lonsdale.app.TravelShotApplication;

import java.io.File;

import backend.Backend;

/**
 * The manifest's Application with the host's part done first: an installed app has a folder for
 * its native libraries, which Fresco's SoLoader reads when the Application initialises Fresco; and
 * the backend stand-in is up (started once per JVM, its state seeded afresh for each Application),
 * with the proxy and trust settings pointing every host the code names at it.
 */
public class HostApp extends TravelShotApplication {

    @Override
    public void onCreate() {
        // Started before super.onCreate, so that the proxy settings are already in place for
        // anything the app sends while it starts.
        Backend.start();
        File dir = new File("target/nativelibs");
        // mkdirs returns false when the folder already exists; the result is ignored because only
        // the folder's existence matters.
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.onCreate();
    }
}
