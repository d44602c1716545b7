/*
 * Checks that FileUtils writes a JSONObject and reads it back through both its File and path
 * overloads. It also checks that missing files, empty input and a missing folder give null or
 * false.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void jsonIsWrittenAndReadBack() throws Exception {
        File file = new File(folder.getRoot(), "config.json");
        assertTrue(FileUtils.writeJson(new JSONObject().put("a", 1), file));
        // The second write replaces the file, so "a" is gone; the escaped newline survives the
        // round trip.
        assertTrue(FileUtils.writeJson(new JSONObject().put("b", "two\nlines"), file.getPath()));
        JSONObject read = FileUtils.readJson(file.getPath());
        assertEquals("two\nlines", read.getString("b"));
        assertFalse(read.has("a"));
        assertEquals(1, FileUtils.readJson(file).length());
    }

    @Test
    public void missingOrEmptyFilesAndMissingFoldersFail() throws Exception {
        assertNull(FileUtils.readJson(new File(folder.getRoot(), "missing.json")));
        // An existing but empty file reads as null, like a missing one.
        assertNull(FileUtils.readJson(folder.newFile("empty.json")));
        assertNull(FileUtils.readJson(""));
        File orphan = new File(folder.getRoot(), "no/such/folder.json");
        // The missing parent folders are not created, so the write fails.
        assertFalse(FileUtils.writeJson(new JSONObject(), orphan));
    }
}
