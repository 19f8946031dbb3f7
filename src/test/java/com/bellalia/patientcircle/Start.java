package com.bellalia.patientcircle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: creates the Application that the manifest names, points the app at the server of
 * -Dstart.server=http://127.0.0.1[:port] (AppConfig's debug entry), launches the launcher activity
 * (or -Dstart.activity=full.ClassName, with -Dstart.extras=key=value,key=value), runs the steps of
 * -Dstart.steps (see AppDriver) printing the screen after each, then the steps of each line appended to
 * the file -Dstart.more while the app runs, until a line end, and writes a PNG of the last window
 * (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// dclog waits with SystemClock.sleep, which only moves Robolectric's clock: it reads that clock, as on a device
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = JobTest.PhoneGeocoder.class, instrumentedPackages = "com.bellalia.dclog")
public class Start {

    @Test
    public void start() throws Exception {
        // the device: its gallery holds a picture, the user grants the camera, the microphone and storage when asked; rings play;
        // it has a location fix, whose street its geocoder names; the screen is locked while a call rings
        JobTest.galleryHoldsAPicture();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        JobTest.locatedInDongcheng();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.app.KeyguardManager.class)).setKeyguardLocked(true);
        AppDriver driver = new AppDriver(System.getProperty("start.server", ""));
        driver.launch(System.getProperty("start.activity", ""), System.getProperty("start.extras", "").split(","));
        System.out.println("== opened: " + driver.describe());
        try {
            driver.run(System.getProperty("start.steps"));
            String more = System.getProperty("start.more");
            if (more != null) {
                new java.io.FileWriter(more).close();
                System.out.println("== append steps to " + more + ", a line end to finish");
                try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader(more))) {
                    for (String line; !"end".equals(line = in.readLine()); ) {
                        if (line == null) driver.settle(500);
                        else driver.run(line);
                    }
                }
            }
        } finally {
            // the window as it stands, also where a step was refused
            File png = new File(System.getProperty("start.png", "target/start.png"));
            driver.png(png);
            System.out.println("== window written to " + png.getAbsolutePath());
        }
    }
}
