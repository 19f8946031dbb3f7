/*
 * Builds the set of fully qualified class names under a package. It first asks ARouter's reader of
 * the installed APK's dex files, and walks the class loader's resources only when that read yields
 * nothing. The class-path walk handles both plain directories and jar files. It can keep only
 * class files whose raw bytes contain a marker string, such as an annotation descriptor. Callers
 * then load the listed names reflectively.
 */
package com.bellalia.router;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Lists the classes of a package, for the router's start (ARouter's tables, the modules' AppLikes).
 */
final class ClassIndex {

    private static final String TAG = "ClassIndex";

    private ClassIndex() {
    }

    /**
     * Names of the classes in packageName and below: read from the installed APK's dex files
     * where there are some; else (a plain JVM run) from the class path, where only the classes
     * whose class file holds marker are listed (null: all of them).
     */
    static Set<String> names(Context context, ClassLoader loader, String packageName, String marker) {
        Set<String> names = new HashSet<>();
        try {
            // Failures and linkage errors are only logged here, so a run with no APK to read still
            // falls through to the class-path walk.
            names.addAll(ClassUtils.getFileNameByPackageName(context, packageName));
        } catch (Exception | LinkageError e) {
            Log.i(TAG, "no dex to read: " + e);
        }
        // The fallback is all-or-nothing: if the dex read found even one name, the class path is
        // never consulted and the marker filter is never applied.
        if (names.isEmpty()) {
            fromClassPath(loader, packageName, marker, names);
        }
        return names;
    }

    private static void fromClassPath(ClassLoader loader, String packageName, String marker, Set<String> names) {
        // The package name becomes a resource path, so com.bellalia becomes com/bellalia, which
        // getResources can find in every class-path root.
        String dir = packageName.replace('.', '/');
        // A null marker means no filter; otherwise the marker's UTF-8 bytes are searched for in
        // every class file found.
        byte[] mark = marker == null ? null : marker.getBytes(StandardCharsets.UTF_8);
        try {
            // The loader gives one URL per root that holds the directory, so a package spread over
            // several jars or folders is read from each. URLs with other protocols are skipped
            // silently.
            Enumeration<URL> roots = loader.getResources(dir);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    fromDirectory(new File(url.toURI()), packageName, mark, names);
                } else if ("jar".equals(url.getProtocol())) {
                    // Caching is turned off so the JarFile this connection hands back is its own,
                    // and closing it in try-with-resources touches no shared copy. The whole jar
                    // is scanned and filtered by the dir + "/" prefix, so subpackages are
                    // included.
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry entry = entries.nextElement();
                            String name = entry.getName();
                            if (name.startsWith(dir + "/") && name.endsWith(".class")) {
                                try (InputStream in = jar.getInputStream(entry)) {
                                    if (mark == null || contains(readAll(in), mark)) {
                                        // Cuts the six characters of ".class" and turns slashes
                                        // into dots, so com/bellalia/A.class becomes
                                        // com.bellalia.A; nested classes keep their $ names.
                                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            // Any I/O or URI failure stops the rest of the walk, but names added so far stay in
            // the set.
            Log.e(TAG, "cannot read the class path for " + packageName, e);
        }
    }

    /**
     * Recurses depth-first and extends the package with each subdirectory name: under
     * com.bellalia, the file a/b/C.class yields com.bellalia.a.b.C.
     */
    private static void fromDirectory(File dir, String packageName, byte[] mark, Set<String> names) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory, and that root then adds
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                fromDirectory(file, packageName + "." + name, mark, names);
            } else if (name.endsWith(".class") && (mark == null || contains(Files.readAllBytes(file.toPath()), mark))) {
                names.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }

    /**
     * Copies the stream in 8 KB chunks into memory so that the whole class file can be searched
     * for the marker.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Plain byte-by-byte substring search that returns true at the first offset where all of mark
     * matches. When mark is longer than data, the loop bound is negative and the answer is false.
     */
    private static boolean contains(byte[] data, byte[] mark) {
        outer:
        for (int i = 0; i <= data.length - mark.length; i++) {
            for (int j = 0; j < mark.length; j++) {
                if (data[i + j] != mark[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
