/*
 * Writes a two-section INI file into a temporary folder, loads it with IniLoader, and expects no
 * sections and no value for the key in either section.
 */
package app.config.ini;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class IniLoaderTest {

    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards, so the
     * file never outlives the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void iniWithTwoSectionsFindsNoValueBecauseTheLinePatternsAreHidden() throws Exception {
        File ini = folder.newFile("game.ini");
        // Both sections hold the same key with different values, 7 and 3, so a lookup that took
        // the section into account could tell them apart.
        Files.write(ini.toPath(), "[audio]\nvolume=7\n[video]\nvolume=3\n".getBytes(StandardCharsets.UTF_8));

        IniLoader.loadFile(ini);

        // The section and key=value patterns are hidden strings, computed as "": no line of the file matches them.
        assertTrue(IniLoader.sections.isEmpty());
        assertNull(IniLoader.lookup("volume", "audio"));
        assertNull(IniLoader.lookup("volume", "video"));
    }
}
