/*
 * Builds small zip packages in the app's cache folder and installs each through
 * WebKitFactory.installAsync with a file URL, blocking the test until onInstallFinish reports. The
 * callback fills an Outcome and counts down its latch, which is how the result crosses from the
 * installer's thread to the test. Tests check the status, the folder named after the package's
 * zeus_version, the unpacked files, that the package itself stays, and that no .installing file is
 * left behind.
 */
package com.baidu.webkit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.webkit.engine.ZeusLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Installing a kernel package into the app's engine folder, as the mini-app so-lib installer
 * does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebKitFactoryTest {

    private File dir;

    @Before
    public void setUp() {
        // The factory is given the application context before any install runs.
        WebViewFactory.setContext(RuntimeEnvironment.getApplication());
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    private static final class Outcome {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written on the thread that runs the callback and read by the test after the latch opens;
         * volatile keeps both values visible across threads.
         */
        volatile int status;
        volatile String zeusSoDir;
    }

    private Outcome install(File pkg) throws InterruptedException {
        final Outcome outcome = new Outcome();
        WebKitFactory.installAsync("file://" + pkg.getPath(), new WebKitFactory.WebkitInstallListener() {
            @Override
            public void onInstallStart() {
            }

            @Override
            public void onInstallFinish(int status, String zeusSoDir) {
                outcome.status = status;
                outcome.zeusSoDir = zeusSoDir;
                outcome.done.countDown();
            }
        });
        // Fails the test if no finish arrives within 10 s; onInstallStart is ignored.
        assertTrue(outcome.done.await(10, TimeUnit.SECONDS));
        return outcome;
    }

    @Test
    public void installsThePackageIntoItsVersionFolderAndKeepsThePackage() throws Exception {
        File pkg = zip("zeus.zip", "zeus_version=10.39.2.5\nmin_sdk_version=10.39.2.40\n");

        Outcome outcome = install(pkg);

        assertEquals(WebKitFactory.INSTALL_SUCCESS, outcome.status);
        assertEquals("10.39.2.5", new File(outcome.zeusSoDir).getName());
        assertEquals(6, new File(outcome.zeusSoDir, "libcom.baidu.zeus.so").length());
        assertTrue(pkg.exists());
        // No file named after the package plus .installing may be left next to it once the install
        // has finished.
        assertFalse(new File(pkg.getPath() + ".installing").exists());
        // The engine manager's current engine must now report the version just installed.
        assertEquals("10.39.2.5", ZeusLauncher.getInstance().getZeusEngineManager().current().zeusVersion.raw());
    }

    @Test
    public void aPackageWithoutVersionFileIsRefused() throws Exception {
        File pkg = zip("broken.zip", null);

        Outcome outcome = install(pkg);

        // Without a version entry the install finishes with status -7 and no folder, and the
        // .installing file is gone in this case too.
        assertEquals(-7, outcome.status);
        assertNull(outcome.zeusSoDir);
        assertFalse(new File(pkg.getPath() + ".installing").exists());
    }

    @Test
    public void filesInFoldersOfThePackageAreInstalled() throws Exception {
        File pkg = new File(dir, "nested.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(pkg));
        out.putNextEntry(new ZipEntry("version"));
        out.write("zeus_version=10.39.2.6\nmin_sdk_version=10.39.2.40\n".getBytes(StandardCharsets.UTF_8));
        // A folder entry and then a file inside it; putNextEntry closes the previous entry, so no
        // closeEntry calls are needed. The file must land under res/ in the install folder, 3
        // bytes long.
        out.putNextEntry(new ZipEntry("res/"));
        out.putNextEntry(new ZipEntry("res/icudtl.dat"));
        out.write(new byte[]{1, 2, 3});
        out.close();

        Outcome outcome = install(pkg);

        assertEquals(WebKitFactory.INSTALL_SUCCESS, outcome.status);
        assertEquals(3, new File(outcome.zeusSoDir, "res/icudtl.dat").length());
    }

    /**
     * A null version leaves out the version entry; the 6-byte so entry is always written, and the
     * stream is closed even if a write fails.
     */
    private File zip(String name, String version) throws IOException {
        File file = new File(dir, name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        try {
            if (version != null) {
                out.putNextEntry(new ZipEntry("version"));
                out.write(version.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
            out.putNextEntry(new ZipEntry("libcom.baidu.zeus.so"));
            out.write(new byte[]{1, 2, 3, 4, 5, 6});
            out.closeEntry();
        } finally {
            out.close();
        }
        return file;
    }
}
