package com.bellalia.patientcircle;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.bellalia.patient.login.ui.VerifyCodeLoginActivity;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of the job tests: the stand-in backend started in-process on a free port, and the app
 * pointed at it as the start does (AppDriver).
 */
@RunWith(FreshAppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = JobTest.PhoneGeocoder.class)
public abstract class JobTest {

    protected Server server;
    protected AppDriver app;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        app = new AppDriver(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in with phone and password on the password screen, as a user does, and lands on MainActivity. */
    protected void signIn(String phone, String password) {
        Intent login = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeLoginActivity.class).putExtra("nextStep", false);
        app.launch(login);
        app.run("type:mobileEdit=" + phone + ";type:password_edit=" + password + ";click:sure_btn");
        app.waitUntil(() -> app.top() instanceof MainActivity, 10000);
        assertEquals(app.describe(), MainActivity.class, app.top().getClass());
    }

    /** Signs in as the seed patient 张三. */
    protected void signIn() {
        signIn("13800000001", "123456");
    }

    /** The device's gallery holds one picture (the server's picture.png); the user allows the camera, microphone and storage the pickers and savers ask for. */
    protected static File galleryHoldsAPicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (InputStream in = Server.class.getResourceAsStream("/files/picture.png")) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Gallery.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return picture;
    }

    /** The location stand-ins' fix: by the Dongcheng pharmacy, on its street, which the phone's geocoder names. */
    protected static void locatedInDongcheng() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.40);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address street = new Address(Locale.CHINA);
        street.setAdminArea("北京市");
        street.setLocality("北京市");
        street.setSubLocality("东城区");
        street.setThoroughfare("东长安街");
        street.setSubThoroughfare("1号");
        street.setFeatureName("东长安街1号");
        street.setAddressLine(0, "北京市东城区东长安街1号");
        street.setLatitude(here.getLatitude());
        street.setLongitude(here.getLongitude());
        PhoneGeocoder.known = street;
    }

    /**
     * The phone's geocoder: the address it knows, for a place within a kilometre of it. (Robolectric's
     * own answers only the Geocoder a test holds; the map and location stand-ins make their own.)
     */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        static Address known;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            List<Address> found = new ArrayList<>();
            float[] metres = new float[1];
            if (known != null) Location.distanceBetween(latitude, longitude, known.getLatitude(), known.getLongitude(), metres);
            if (known != null && metres[0] < 1000) found.add(known);
            return found;
        }
    }

    /** Taps the first picture of the picker's grid (its cells show no text). */
    protected void clickFirstPicture() {
        app.step("item:0");
    }

    /** The device's images: one picture file. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.toString().contains("images")) return cursor;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.equals(MediaStore.MediaColumns.DATA) ? path : column.equals(MediaStore.MediaColumns.MIME_TYPE) ? "image/png"
                        : column.equals(MediaStore.MediaColumns.DISPLAY_NAME) ? new File(path).getName() : new File(path).length();
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
