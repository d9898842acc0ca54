/*
 * Drives ProcessScannedDocumentPanel end to end: each test loads students, builds a scanned PDF of
 * QR-coded covers and other pages, presses Extract and checks the files left in the output folder
 * with their page counts. The Application singleton holds both the RunConfiguration and the
 * property listeners, so every test installs a fresh configuration and panel first. extract()
 * blocks until the processing flag falls back to false. As the expected results show, zip output
 * and dropping each cover's blank back are on until their checkboxes are clicked.
 */
package com.privivia.studentworkscanningtool.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.privivia.studentworkscanningtool.Application;
import com.privivia.studentworkscanningtool.RunConfiguration;
import com.privivia.studentworkscanningtool.TestDocuments;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcessScannedDocumentPanelTest {

    @TempDir
    File dir;
    File output;
    ProcessScannedDocumentPanel panel;
    RunConfiguration runConfiguration;

    @BeforeEach
    void openPanelWithStudents() throws Exception {
        runConfiguration = new RunConfiguration();
        Application.getInstance().setRunConfiguration(runConfiguration);
        panel = new ProcessScannedDocumentPanel();
        // The first two students carry a third column, which the SACE test sees as their SACE
        // number; the third student has none.
        TestDocuments.loadStudents(dir, "1001,Student One,111A", "1002,Student Two,222B", "1003,Student Three");
        output = new File(dir, "output");
        output.mkdir();
        runConfiguration.setProcessedDocumentsDirectory(output);
    }

    /** Presses Extract on the scan and waits for the extraction to finish. */
    void extract(File scan) throws Exception {
        CountDownLatch finished = new CountDownLatch(1);
        // Registered before the click so a fast run cannot finish unseen; the listener stays on
        // the singleton afterwards, but counting down a latch already at zero does nothing.
        Application.getInstance().addPropertyChangeListener(evt -> {
            if (evt.getPropertyName().equals(Application.PROP_CURRENTLYPROCESSINGDATA) && evt.getNewValue().equals(false)) {
                finished.countDown();
            }
        });
        runConfiguration.setUserScannedStudentDocumentsPdf(scan);
        TestDocuments.button(panel, JButton.class, "Extract").doClick();
        // await returns false once two minutes pass, failing the test instead of leaving it
        // blocked on a run that never ends.
        assertTrue(finished.await(2, TimeUnit.MINUTES));
    }

    /** The files written to the output folder, each with its page count. */
    Map<String, Integer> written() throws Exception {
        Map<String, Integer> files = new TreeMap<>();
        for (File file : output.listFiles()) {
            files.put(file.getName(), TestDocuments.pageCount(file));
            // Deleting each file after reading means a second extract in the same test is judged
            // only on what that run wrote.
            file.delete();
        }
        return files;
    }

    @Test
    void extractsOneFilePerStudentFromTheScan() throws Exception {
        TestDocuments.button(panel, JCheckBox.class, "Save as a zip file").doClick();
        runConfiguration.setDaymapFreeText("% Essay");

        // With each cover's blank back dropped, 1001 keeps 3 - 1 = 2 pages, 1002 keeps 2 - 1 = 1
        // and 1003 keeps 4 - 1 = 3, and the % in the free text becomes the student's name.
        extract(TestDocuments.scan(dir, "1001", "", "", "", "1002", "", "", "1003", "", "", "", ""));

        assertEquals(Map.of("1001_Student One Essay.pdf", 2, "1002_Student Two Essay.pdf", 1, "1003_Student Three Essay.pdf", 3), written());
        assertTrue(TestDocuments.button(panel, JButton.class, "Extract").isEnabled());
        assertFalse(TestDocuments.button(panel, JButton.class, "Cancel").isEnabled());
    }

    @Test
    void zipHoldsTheStudentFilesAndNothingElseIsWritten() throws Exception {
        extract(TestDocuments.scan(dir, "1001", "", "", "1003", "", ""));

        File[] files = output.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Extracted Student Documents .+\\.zip"), files[0].getName());
        try (ZipFile zip = new ZipFile(files[0])) {
            // Entry names are sorted so the check does not depend on the order they were written.
            assertEquals("[1001_.pdf, 1003_.pdf]", zip.stream().map(e -> e.getName()).sorted().toList().toString());
        }
    }

    @Test
    void saceNamingOnlyWhileTheListHasSaceNumbers() throws Exception {
        JRadioButton sace = TestDocuments.button(panel, JRadioButton.class, "SACE naming");
        assertTrue(sace.isEnabled());
        sace.doClick();
        TestDocuments.button(panel, JCheckBox.class, "Save as a zip file").doClick();
        runConfiguration.setSaceSubjectCode("1ENG10");
        runConfiguration.setSaceAssessmentType("AT1");
        runConfiguration.setSaceFreeText("%");

        extract(TestDocuments.scan(dir, "1002", "", ""));
        // The name joins 1002's SACE number, subject code and assessment type with hyphens, then
        // the free text with % replaced by the name; three pages less cover and blank back leave
        // 1.
        assertEquals(Map.of("222B-1ENG10-AT1-Student Two.pdf", 1), written());

        // A list with no SACE numbers disables the option and puts the naming format back to
        // DAYMAP even though SACE was selected.
        TestDocuments.loadStudents(dir, "1001,Student One");
        assertFalse(sace.isEnabled());
        assertEquals(RunConfiguration.NamingFormat.DAYMAP, runConfiguration.getNamingFormat());
    }

    @Test
    void blankSideOffStartsWorkRightAfterTheCover() throws Exception {
        TestDocuments.button(panel, JCheckBox.class, "Save as a zip file").doClick();
        TestDocuments.button(panel, JCheckBox.class, "Blank side of coversheet scanned").doClick();

        // With blank-side dropping off, every page after a cover is work: 1001 keeps both
        // following pages, 1002 its one.
        extract(TestDocuments.scan(dir, "1001", "", "", "1002", ""));

        assertEquals(Map.of("1001_.pdf", 2, "1002_.pdf", 1), written());
    }

    @Test
    void coverOfAnUnknownStudentIsSkipped() throws Exception {
        TestDocuments.button(panel, JCheckBox.class, "Save as a zip file").doClick();

        // 9999 is not on the list, so its page is not treated as a cover: the five pages after
        // 1001's cover stay with 1001, less the blank back, giving 4.
        extract(TestDocuments.scan(dir, "1001", "", "", "9999", "", ""));

        assertEquals(Map.of("1001_.pdf", 4), written());
    }

    @Test
    void cancelledRunWritesNothing() throws Exception {
        JButton cancel = TestDocuments.button(panel, JButton.class, "Cancel");
        CountDownLatch cancelReset = new CountDownLatch(1);
        Application.getInstance().addPropertyChangeListener(evt -> {
            if (evt.getPropertyName().equals(Application.PROP_EXTRACTINGDOCUMENTSCANCELLED) && evt.getNewValue().equals(false)) {
                cancelReset.countDown();
            }
            // Listeners stay on the Application singleton, so this one acts in this test alone.
            if (evt.getPropertyName().equals(Application.PROP_CURRENTLYPROCESSINGDATA) && evt.getNewValue().equals(true)
                    && Application.getInstance().getRunConfiguration() == runConfiguration) {
                // Cancel is pressed as soon as processing starts, so no student file may be
                // written.
                cancel.doClick();
            }
        });

        extract(TestDocuments.scan(dir, "1001", "", ""));

        assertEquals(Map.of(), written());
        assertFalse(cancel.isEnabled());
        // The flag is cleared so the next run is not cancelled.
        assertTrue(cancelReset.await(1, TimeUnit.MINUTES));
    }

    @Test
    void secondRunWritesOnlyStudentsWhoseCoverItHolds() throws Exception {
        TestDocuments.button(panel, JCheckBox.class, "Save as a zip file").doClick();
        TestDocuments.button(panel, JCheckBox.class, "Blank side of coversheet scanned").doClick();
        runConfiguration.setDaymapFreeText("%");
        // Blank backs count as work here, so each student gets two pages, and written() empties
        // the folder for the second run.
        extract(TestDocuments.scan(dir, "1001", "", "", "1002", "", "", "1003", "", ""));
        assertEquals(3, written().size());

        extract(TestDocuments.scan(dir, "1002", "", "", ""));

        // Only 1002's cover is in this scan, so 1001 and 1003 are not written again, and all three
        // pages after the cover count.
        assertEquals(Map.of("1002_Student Two.pdf", 3), written());
    }

    @Test
    void coverWithAFaintPatchIsReadByTheFallback() throws Exception {
        TestDocuments.button(panel, JCheckBox.class, "Save as a zip file").doClick();
        // The ink of one 40 pixel square of the code came out grey: the first binarizer misreads
        // it (a checksum error), the global one reads it.
        BufferedImage code = MatrixToImageWriter.toBufferedImage(new QRCodeWriter().encode("1002", BarcodeFormat.QR_CODE, 210, 210));
        BufferedImage cover = new BufferedImage(210, 210, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 210; y++) {
            for (int x = 0; x < 210; x++) {
                // Testing the low byte for zero picks only the black modules inside the 40 by 40
                // square from 50 to 89; white pixels there and everything outside are copied
                // unchanged.
                boolean faint = x >= 50 && x < 90 && y >= 50 && y < 90 && (code.getRGB(x, y) & 0xff) == 0;
                cover.setRGB(x, y, faint ? 0x969696 : code.getRGB(x, y));
            }
        }
        File scan = new File(dir, "faint.pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage coverPage = new PDPage();
            document.addPage(coverPage);
            try (PDPageContentStream content = new PDPageContentStream(document, coverPage)) {
                content.drawImage(LosslessFactory.createFromImage(document, cover), 100, 300);
            }
            // The two empty pages are the cover's blank back, which is dropped, and one page of
            // work, so 1002 gets a single page.
            for (int blankAndWork = 0; blankAndWork < 2; blankAndWork++) {
                PDPage page = new PDPage();
                page.setResources(new PDResources());
                document.addPage(page);
            }
            document.save(scan);
        }

        extract(scan);

        assertEquals(Map.of("1002_.pdf", 1), written());
    }
}
