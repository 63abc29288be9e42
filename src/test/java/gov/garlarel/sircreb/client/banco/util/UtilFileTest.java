/*
 * Checks that UtilFile.readFile returns one string per line, splitting on both CRLF and LF and
 * adding no empty element after the final line break.
 */
package gov.garlarel.sircreb.client.banco.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilFileTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void readFileDevuelveUnElementoPorLinea() throws Exception {
        File f = carpeta.newFile("dj.txt");
        Files.write(f.toPath(), "renglon 1\r\nrenglon 2\n".getBytes());
        assertEquals(Arrays.asList("renglon 1", "renglon 2"), UtilFile.instance().readFile(f.getPath()));
    }
}
