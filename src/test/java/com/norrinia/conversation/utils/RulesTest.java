/*
 * Checks two rules directly, without opening a screen. PermissionHelper.allGranted must let a
 * later result for the same permission replace an earlier one, and must treat empty input as not
 * granted. CategoryDownloader.unzip is run on zips built in a TemporaryFolder; it must drop each
 * entry's leading folder and refuse an entry whose path leads outside the target folder.
 */
package com.norrinia.conversation.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aDeniedPermissionIsReplacedByALaterResultOfTheSameName() {
        PermissionHelper helper = new PermissionHelper(null);
        String camera = Manifest.permission.CAMERA, audio = Manifest.permission.RECORD_AUDIO;
        // CAMERA is denied and then granted under the same name, so the later grant counts and the
        // check passes.
        assertTrue(helper.allGranted(new String[]{camera, camera}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}));
        // With two different permissions nothing is replaced, so RECORD_AUDIO's denial makes the
        // result false.
        assertFalse(helper.allGranted(new String[]{camera, audio}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        // Empty arrays give false rather than a vacuous true.
        assertFalse(helper.allGranted(new String[0], new int[0]));
    }

    private File zip(String... entries) throws Exception {
        // newFile returns a new empty file inside the rule's folder, which is deleted after the
        // test.
        File zip = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Each entry gets one byte, so every extracted file exists and is non-empty.
                out.write(1);
            }
        }
        return zip;
    }

    @Test
    public void unzipDropsTheLeadingFolderAndRefusesAnEntryOutsideItsFolder() throws Exception {
        File out = new File(folder.getRoot(), "cate_3");
        // The leading "cate_3/" is removed, so 12.mp3 lands directly in out instead of in
        // out/cate_3.
        assertTrue(CategoryDownloader.unzip(zip("cate_3/12.mp3").getPath(), out.getPath()));
        assertTrue(new File(out, "12.mp3").isFile());

        // The "../.." segments would resolve to the temporary root, so unzip must return false and
        // write nothing there.
        assertFalse(CategoryDownloader.unzip(zip("x/../../evil.mp3").getPath(), out.getPath()));
        assertFalse(new File(folder.getRoot(), "evil.mp3").exists());
    }
}
