/*
 * Drives the tool end to end in a separate process: each test writes a student list into a
 * temporary folder, writes the properties for one mode, and starts the tool with that folder as
 * its working directory, so the relative paths in the properties resolve inside it. The output
 * folder is then inspected: GEN_PDF should leave one cover sheet PDF, READ_PDF one zip, and an
 * unaccepted mode nothing.
 */
package com.privivia.studentworkscanningtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs ScanningToolUtilities.main in a child JVM, in a folder holding scanningtool.properties. */
class CommandLineTest {

    @TempDir
    File dir;
    File output;

    @BeforeEach
    void writeStudentList() throws Exception {
        // Of the four rows only 1001 and 1002 have a name, so two cover sheets are expected in
        // file order; "1003" and the blank line give none.
        Files.writeString(new File(dir, "students.csv").toPath(), "1001,Student One\n1003\n1002,Student Two\n\n");
        output = new File(dir, "output");
        output.mkdir();
    }

    void run(String mode) throws Exception {
        Files.writeString(new File(dir, "scanningtool.properties").toPath(), "studentlist.path=students.csv\nmode=" + mode
                + "\nfileheaders.path=output\nscanneddocuments.path=scan.pdf\nseperateddocuments.path=output\n");
        // Starts the test's own java with its class path; headless lets the AWT code run without a
        // display, and inheritIO sends the child's output to the test log.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), ScanningToolUtilities.class.getName())
                .directory(dir).inheritIO().start();
        // waitFor returns false after two minutes without an exit, which fails the test.
        assertTrue(process.waitFor(2, TimeUnit.MINUTES));
    }

    @Test
    void genPdfWritesTheCoverSheets() throws Exception {
        run("GEN_PDF");

        File[] written = output.listFiles();
        assertEquals(1, written.length);
        assertTrue(written[0].getName().matches("Cover Sheets .+\\.pdf"), written[0].getName());
        assertEquals(List.of("1001", "1002"), TestDocuments.qrCodes(written[0]));
    }

    @Test
    void readPdfWritesAZipOfTheStudentsFound() throws Exception {
        // The scan is built in this JVM from its own run configuration, so that configuration must
        // be fresh; the child reads its settings from the properties file.
        Application.getInstance().setRunConfiguration(new RunConfiguration());
        // Page 1 is the cover for 1002 and pages 2 to 4 are plain, so only student 1002 is found.
        TestDocuments.scan(dir, "1002", "", "", "").renameTo(new File(dir, "scan.pdf"));

        run("READ_PDF");

        File[] written = output.listFiles();
        assertEquals(1, written.length);
        try (ZipFile zip = new ZipFile(written[0])) {
            // The cover was generated with the name "Student 1002", yet the entry carries the name
            // from students.csv.
            assertEquals("[1002_Student Two.pdf]", zip.stream().map(e -> e.getName()).toList().toString());
        }
    }

    @Test
    void wrongModeWritesNothing() throws Exception {
        // Any mode other than GEN_PDF and READ_PDF is expected to leave the output folder empty.
        run("BOTH");

        assertEquals(0, output.listFiles().length);
    }
}
