/*
 * Checks processStudentCSVFile on a fresh run configuration per test: which CSV rows become
 * students, and that a missing file gives null instead of an exception.
 */
package com.privivia.studentworkscanningtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StudentListTest {

    @TempDir
    File dir;

    @BeforeEach
    void newRunConfiguration() {
        Application.getInstance().setRunConfiguration(new RunConfiguration());
    }

    @Test
    void readsStudentsAndSkipsIncompleteRows() throws Exception {
        // The row "1003" has no name and ",Nobody" has no code, so both are dropped; the padded
        // name is trimmed and the empty third column gives no SACE number.
        List<Student> students = TestDocuments.loadStudents(dir,
                "1001,Student One,123456A", "1002,  Student Two  ", "1003", ",Nobody", "1004,Student Four,");

        assertEquals("[Student One number: 1001 sace number: 123456A, Student Two number: 1002, Student Four number: 1004]",
                students.toString());
        // One SACE number among the rows is enough to set the flag.
        assertEquals(true, Application.getInstance().getRunConfiguration().isStudentInfoHasSaceNumbers());
    }

    @Test
    void missingFileGivesNull() {
        Application.getInstance().getRunConfiguration().setStudentInfoCSVFile(new File(dir, "missing.csv"));

        assertNull(ScanningToolUtilities.processStudentCSVFile());
    }
}
