package com.obtaro.lonsdale;

import com.obtaro.lonsdale.app.TravelShotApplication;

import java.io.File;

/**
 * The manifest's Application with the host's part done first: an installed app has a folder for
 * its native libraries, which Fresco's SoLoader reads when the Application initialises Fresco.
 */
public class HostApp extends TravelShotApplication {

    @Override
    public void onCreate() {
        File dir = new File("target/nativelibs");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.onCreate();
    }
}
