/*
 * Checks that pressing Generate Coversheets writes a single PDF named "Cover Sheets …" into the
 * configured folder, holding one QR code per loaded student.
 */
package com.privivia.studentworkscanningtool.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privivia.studentworkscanningtool.Application;
import com.privivia.studentworkscanningtool.RunConfiguration;
import com.privivia.studentworkscanningtool.TestDocuments;

import java.io.File;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenerateCoversheetsPanelTest {

    @TempDir
    File dir;

    @Test
    void savesOneCoverSheetPerStudentInTheChosenFolder() throws Exception {
        Application.getInstance().setRunConfiguration(new RunConfiguration());
        GenerateCoversheetsPanel panel = new GenerateCoversheetsPanel();
        TestDocuments.loadStudents(dir, "1001,Student One", "1002,Student Two", "1003,Student Three");
        File folder = new File(dir, "covers");
        folder.mkdir();

        Application.getInstance().getRunConfiguration().setCoversheetPdfDestinationFolder(folder);
        // The folder is read right after doClick, so the test relies on the PDF being written
        // before the click returns.
        TestDocuments.button(panel, JButton.class, "Generate Coversheets").doClick();

        File[] written = folder.listFiles();
        assertEquals(1, written.length);
        assertTrue(written[0].getName().matches("Cover Sheets .+\\.pdf"), written[0].getName());
        // The codes must follow the order of the student list.
        assertEquals(List.of("1001", "1002", "1003"), TestDocuments.qrCodes(written[0]));
    }
}
