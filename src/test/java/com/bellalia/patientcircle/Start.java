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
 * -Dstart.steps (see AppDriver) printing the screen after each, and writes a PNG of the last window
 * (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // the device: the user grants the camera and the microphone when asked; rings play
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        AppDriver driver = new AppDriver(System.getProperty("start.server", ""));
        driver.launch(System.getProperty("start.activity", ""), System.getProperty("start.extras", "").split(","));
        System.out.println("== opened: " + driver.describe());
        driver.run(System.getProperty("start.steps"));
        File png = new File(System.getProperty("start.png", "target/start.png"));
        driver.png(png);
        System.out.println("== window written to " + png.getAbsolutePath());
    }
}
