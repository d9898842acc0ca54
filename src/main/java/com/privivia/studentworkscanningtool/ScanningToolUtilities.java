package com.privivia.studentworkscanningtool;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.opencsv.CSVReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.multipdf.PageExtractor;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * This utility class provides all the necessary methods to perform its task. Ideally,
 * the GUI program component will orchestrate any methods required to run it's
 * various functions.
 */

public class ScanningToolUtilities {

    private final static int BARCODE_WIDTH = 300;
    private final static int BARCODE_HEIGHT = 300;
    private final static int STUDENT_NAME_FONT_SIZE = 36;

    /**
     * Reads the properties file to determine whether to generate cover sheets
     * or to read existing cover sheets in order to extract documents.
     *
     * @param args command line arguments (ignored)
     */
    public static void main(String args[]) {

        // Attempt to load the config file
        Properties programConfig = null;

        try {
            // The path is relative to the working directory, not to the jar location.
            programConfig = readPropertiesFile("." + File.separatorChar + "scanningtool.properties");
        } catch (IOException ex) {
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, null, ex);
        }

        if (programConfig == null) {
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "Could not find program config file scanningtool.properties");
            return;
        }

        // Attempt to locate student list
        String studentListPath = programConfig.getProperty("studentlist.path");
        if (studentListPath == null) {
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "studentlist.path not provided in config file");
            return;
        }

        // Retrieve student list from file
        File studentListCSV = new File(studentListPath);
        CSVReader reader;
        try {
            reader = new CSVReader(new FileReader(studentListCSV));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "student list " + studentListPath + " does not exist");
            return;
        }

        List<String[]> list;
        try (reader) {
            list = reader.readAll();
        } catch (IOException ex) {
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }

        List<Student> students = new LinkedList<>();
        Student nextStudent;
        for (String[] line : list) { // read line by line
            if (line.length < 2) {
                continue; // a blank line or a row without a name holds no student
            }
            nextStudent = new Student();
            // Everything except digits and dots is stripped from the code.
            nextStudent.setDaymapStudentCode(line[0].replaceAll("[^\\d.]", "")); // removes any pesky white space or characters from ID.
            nextStudent.setName(line[1].trim());
            students.add(nextStudent);
        }
        Application.getInstance().getRunConfiguration().setStudents(students);

        // Determine which mode the program is run in.
        String mode = programConfig.getProperty("mode");
        // Mode must be exactly GEN_PDF or READ_PDF. The comparison is case-sensitive.
        if (mode == null || !(mode.equals("GEN_PDF") || mode.equals("READ_PDF"))) {
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "invalid mode in config file");
            return;
        } else {

            if (mode.equals("GEN_PDF")) {
                String fileHeadersPath = programConfig.getProperty("fileheaders.path");
                if (fileHeadersPath == null) {
                    Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "fileheaders.path not provided in config file");
                    return;
                }

                File fileHeaderDirectory = new File(fileHeadersPath);
                if (!fileHeaderDirectory.exists()) {
                    Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "file headers directory " + fileHeadersPath + " does not exist");
                    return;
                }
                if (!fileHeaderDirectory.isDirectory()) {
                    Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "file headers directory " + fileHeadersPath + " is not a vlid directory");
                    return;
                }
                Application.getInstance().getRunConfiguration().setCoversheetPdfDestinationFile(new File(fileHeaderDirectory, "Cover Sheets " + getFormattedDateStamp() + ".pdf"));
                generateStudentCoverSheets();

            } else if (mode.equals("READ_PDF")) {

                String scannedDocumentsPath = programConfig.getProperty("scanneddocuments.path");
                if (scannedDocumentsPath == null) {
                    Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "scanneddocuments.path not provided in config file");
                    return;
                }

                File scannedDocuments = new File(scannedDocumentsPath);
                if (!scannedDocuments.exists()) {
                    Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "scanneddocuments file does not exist");
                    return;
                }

                String seperatedDocumentsDirectoryPath = programConfig.getProperty("seperateddocuments.path");
                if (seperatedDocumentsDirectoryPath == null) {
                    Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "seperateddocuments.path not provided in config file");
                    return;
                }

                File seperatedDocumentsDirectory = new File(seperatedDocumentsDirectoryPath);
                if (!seperatedDocumentsDirectory.exists()) {
                    Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "sepertatedDocumentsDirectory does not exist");
                    return;
                }
                Application.getInstance().getRunConfiguration().setUserScannedStudentDocumentsPdf(scannedDocuments);
                Application.getInstance().getRunConfiguration().setProcessedDocumentsDirectory(seperatedDocumentsDirectory);
                // The command line has no free text setting, so files are named <code>_<name>.pdf.
                Application.getInstance().getRunConfiguration().setDaymapFreeText("%");
                seperateAndArchiveScannedDocuments();
            }
        }
    }

    /**
     * Reads the configured student CSV. It returns null if the file is missing or unreadable,
     * otherwise a list in file order. Rows with an empty first cell are skipped silently. Rows
     * without a name are logged and skipped. The third column (SACE number) is optional.
     */
    public static List<Student> processStudentCSVFile() {

        // Retrieve student list from file
        CSVReader reader;
        try {
            reader = new CSVReader(new FileReader(Application.getInstance().getRunConfiguration().getStudentInfoCSVFile()));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "student list {0} does not exist", Application.getInstance().getRunConfiguration().getStudentInfoCSVFile().getName());
            return null;
        }

        List<String[]> list;
        try (reader) {
            list = reader.readAll();
        } catch (IOException ex) {
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        List<Student> students = new LinkedList<>();
        for (String[] line : list) { // read line by line

            if (line.length == 0 || line[0].isEmpty()) {
                continue;
            } else if (line.length == 1 || line[1].isEmpty()) {
                Logger.getLogger(ScanningToolUtilities.class.getName())
                        .log(Level.SEVERE, "issue reading data for student {0}, not enough data", line[0]);
                continue;
            }

            Student nextStudent = new Student();
            // Unlike main, only surrounding whitespace is trimmed here, so codes containing
            // letters are kept intact.
            nextStudent.setDaymapStudentCode(line[0].trim()); // removes any pesky white space from student ID code
            nextStudent.setName(line[1].trim()); // removes any pesky white space from student name

            if ((line.length > 2) && !line[2].isEmpty()) {
                nextStudent.setSaceNumber(line[2].trim());
            }

            students.add(nextStudent);
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Read " + nextStudent);
        }
        return students;
    }

    /**
     * Splits the scanned PDF into one file per student, using QR-coded cover sheets as dividers.
     * It runs in two passes: the first finds page ranges, the second writes files. Every exit,
     * including cancellation and IOException, passes through the finally block, which resets both
     * extraction flags so the next run starts clean.
     */
    public static void seperateAndArchiveScannedDocuments() {
        Application.getInstance().setCurrentlyExtractingDocuments(true);
        try (PDDocument document = Loader.loadPDF(Application.getInstance().getRunConfiguration().getUserScannedStudentDocumentsPdf())) {
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Begin extracting documents from " + Application.getInstance().getRunConfiguration().getUserScannedStudentDocumentsPdf().getName());
            // We will iterate through every page of the student submissions PDF
            // and attempt to read a QR code from the images on each page (i.e. cover pages).
            // If the string in the QR code starts with any of the student IDs in the list,
            // then that student's document begins after the cover sheet.
            // That student is assigned as the 'currentStudent' and we continue for every page until we reach a page
            // where a different student ID is encountered.

            // When we reach a page where a new student ID is encountered, then we end the extraction of
            // the current student and begin extraction of the next student.

            Student currentStudent = null;
            // Ranges found by an earlier run must not be extracted again from this document.
            for (Student student : Application.getInstance().getRunConfiguration().getStudents()) {
                student.setStartExtractPage(-1);
                student.setEndExtractPage(-1);
            }

            for (int currentPageNumber = 0; currentPageNumber < document.getNumberOfPages(); currentPageNumber++) {
                if (Application.getInstance().isExtractingDocumentsCancelled()) {
                    Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Cancelling Extraction....");
                    document.close();
                    return;
                }

                // Get the resources for the current page
                PDResources pdResources = document.getPage(currentPageNumber).getResources();

                // Iterate through all image objects on the page
                for (COSName csName : pdResources.getXObjectNames()) {
                    // Every image XObject on the page is tried, so a page with several images can
                    // yield several barcodes. Each match resets the current student.
                    PDXObject pdxObject = pdResources.getXObject(csName);
                    if (pdxObject instanceof PDImageXObject) {
                        PDStream pdStream = pdxObject.getStream();
                        PDImageXObject image = new PDImageXObject(pdStream, pdResources);

                        // Try to decode QR code on this image
                        Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Searching for QR Code on page {0}", currentPageNumber);
                        String barcode = ScanningToolUtilities.decodeQRCode(image.getImage());

                        if (barcode != null) {
                            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Decoded Student Number: {0} on page {1}", new Object[]{barcode, currentPageNumber});

                            // See if data read from barcode matches a student ID
                            Student matchingStudent = null;
                            for (Student nextStudent : Application.getInstance().getRunConfiguration().getStudents()) {
                                // Matching is by prefix, and the first student in list order whose
                                // code starts the barcode wins. Codes that are prefixes of other
                                // codes therefore depend on list order.
                                if (barcode.startsWith(nextStudent.getDaymapStudentCode())) {
                                    matchingStudent = nextStudent;
                                    break; // successful match, we can continue
                                }
                            }

                            if (matchingStudent != null) {
                                // This page is a cover sheet for the matched student
                                Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Barcode data {0} matched student {1} ", new Object[]{barcode, matchingStudent.getName()});
                                // A second cover for the same student simply moves that student's
                                // range forward. Only the latest cover sheet found for a student
                                // is kept.
                                if (currentStudent != null) {
                                    // finish off extraction of the previous student ("currentStudent")
                                    currentStudent.setEndExtractPage(currentPageNumber);
                                }

                                // Assign the value of the next student as the current student being
                                // extracted, starting after the cover sheet
                                currentStudent = matchingStudent;
                                if (Application.getInstance().getRunConfiguration().isBlankSideOfCoversheetScanned()) {
                                    // If the double sided bubble sheet has a blank side and is scanned, we start the extraction
                                    // At a page number 2 ahead of the cover sheet.
                                    // For example if the cover sheet is page 5, and we know there is a blank page on page 6, then the student
                                    // document would begin extract at page 7.
                                    currentStudent.setStartExtractPage(currentPageNumber + 3);
                                } else {
                                    // currentPageNumber is the 0-based page index, but
                                    // PageExtractor counts pages from 1. The +2 is +1 to convert
                                    // to 1-based and +1 to skip the cover. For example, a cover at
                                    // index 4 (page 5) gives a start at page 6. With the blank
                                    // back side also scanned, the +3 gives page 7.
                                    currentStudent.setStartExtractPage(currentPageNumber + 2);
                                }
                            } else {
                                Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Barcode data: {0} did not match any student ID, skipping ", barcode);
                            }
                        }
                    }
                }
            }

            if (currentStudent != null) {
                // Last barcode was found, so finish extraction off
                currentStudent.setEndExtractPage(document.getNumberOfPages());
            }

            // Cancellation is checked between passes as well as inside each loop, so no file is
            // written once cancel is seen.
            if (Application.getInstance().isExtractingDocumentsCancelled()) {
                Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Cancelling Extraction....");
                document.close();
                return;
            }

            // Extract the documents
            PageExtractor pg = new PageExtractor(document);
            List<File> extractedFiles = new LinkedList<>();

            for (Student student : Application.getInstance().getRunConfiguration().getStudents()) {

                if (Application.getInstance().isExtractingDocumentsCancelled()) {
                    Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Cancelling Extraction....");
                    document.close();
                    return;
                }

                Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Extracting document for {0}, pages {1} to {2}", new Object[]{student.getName(), student.getStartExtractPage(), student.getEndExtractPage()});

                // Students whose cover was never found, whose range runs past the document, or whose
                // range is empty (no page after the cover) are logged and skipped rather than
                // aborting the whole run.
                if (student.getStartExtractPage() < 0 || student.getEndExtractPage() == -1 || student.getEndExtractPage() > document.getNumberOfPages()
                        || student.getStartExtractPage() > student.getEndExtractPage()) {
                    Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "Invalid page ranges, Skipping extraction for {0}", student.getName());
                } else {
                    String filename = createFilename(student);
                    if (filename == null) {
                        Logger.getLogger(ScanningToolUtilities.class.getName())
                                .log(Level.SEVERE, "null filename created for {0}", student);
                    } else {

                        // Prepare the new filename of the extracted document
                        File nextExtractionFile;

                        if (Application.getInstance().getRunConfiguration().isSaveAsAZipFile()) {
                            // we have no need to store the individual pdfs for each student, as they are archived
                            String tempDir = System.getProperty("java.io.tmpdir");
                            // Per-student PDFs go to the temp directory and are removed at JVM
                            // exit. Only the zip written below lands in the processed documents
                            // directory.
                            nextExtractionFile = new File(tempDir + File.separator + filename);
                            nextExtractionFile.deleteOnExit();
                        } else {
                            nextExtractionFile = new File(Application.getInstance().getRunConfiguration().getProcessedDocumentsDirectory().getCanonicalPath() + File.separator + filename);
                        }

                        // The same PageExtractor is reused, so start and end must both be set for
                        // each student before extract().
                        pg.setStartPage(student.getStartExtractPage());
                        pg.setEndPage(student.getEndExtractPage());
                        PDDocument extractedDocument = pg.extract();
                        Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Writing to {0}", nextExtractionFile.getCanonicalPath());
                        extractedDocument.save(nextExtractionFile);
                        extractedDocument.close();
                        extractedFiles.add(nextExtractionFile);
                    }
                }
            }

            if (Application.getInstance().isExtractingDocumentsCancelled()) {
                Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Cancelling Extraction....");
                document.close();
                return;
            }

            if (Application.getInstance().getRunConfiguration().isSaveAsAZipFile()) {
                // The stamp makes each archive name distinct per second. An existing file with the
                // same name is replaced by writeToNewZipfile.
                String zipFileName = "Extracted Student Documents " + ScanningToolUtilities.getFormattedDateStamp() + ".zip";
                File zipFile = new File(Application.getInstance().getRunConfiguration().getProcessedDocumentsDirectory() + File.separator + zipFileName);
                Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Writing archive to {0}", zipFile.getCanonicalPath());
                ScanningToolUtilities.writeToNewZipfile(extractedFiles, zipFile);
            }

            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Extraction Process Complete!");

        } catch (IOException ex) {
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            Application.getInstance().setCurrentlyExtractingDocuments(false);
            Application.getInstance().setExtractingDocumentsCancelled(false);
        }
    }

    public static String getFormattedDateStamp() {
        // Hyphens are used instead of colons in the time because the result is used in file names,
        // and colons are not allowed in Windows file names. "H" is the 24-hour hour, so the am/pm
        // marker is redundant but harmless.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd yyyy H-mm-ss aa");
        return formatter.format(System.currentTimeMillis());
    }

    /**
     * Writes each file as a flat entry named by its bare file name, in list order. Any existing
     * archive at zipFile is deleted first. An IOException is logged and thrown on, so the caller
     * does not report an incomplete archive as written.
     */
    public static void writeToNewZipfile(List<File> files, File zipFile) throws IOException {

        if (zipFile.exists()) {
            Logger.getLogger(ScanningToolUtilities.class.getName())
                    .log(Level.WARNING, "Archive {0} already exists, overwriting", zipFile.getName());
            zipFile.delete();
        }

        byte[] buf = new byte[1024];
        try {
            zipFile.createNewFile();
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));

            for (File file : files) {
                FileInputStream in = new FileInputStream(file);

                // Add ZIP entry to output stream.
                out.putNextEntry(new ZipEntry(file.getName()));

                // Transfer bytes from the file to the ZIP file
                int len;
                // read returns -1 at end of stream. Copying stops at the first non-positive count.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                // Complete the entry
                out.closeEntry();
                in.close();
            }

            // Complete the ZIP file
            out.close();
        } catch (IOException ex) {
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }

    /**
     * Returns null for any naming format other than DAYMAP or SACE, and the caller skips that
     * student. A "%" in the configured free text is replaced by the student's name.
     */
    private static String createFilename(Student s) {

        switch (Application.getInstance().getRunConfiguration().getNamingFormat()) {
            case DAYMAP -> {
                return s.getDaymapStudentCode() + "_" + StringUtils.replace(Application.getInstance().getRunConfiguration().getDaymapFreeText(), "%", s.getName()) + ".pdf";
            }
            case SACE -> {
                // If the student had no SACE number in the CSV, whatever getSaceNumber returns for
                // an unset value is placed at the start of the name.
                return s.getSaceNumber() + "-" + Application.getInstance().getRunConfiguration().getSaceSubjectCode() + "-" + Application.getInstance().getRunConfiguration().getSaceAssessmentType() + "-" + StringUtils.replace(Application.getInstance().getRunConfiguration().getSaceFreeText(), "%", s.getName()) + ".pdf";
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * Builds one A4 page per student, in list order, and saves them all as a single PDF. On any
     * IOException or WriterException nothing is saved, and the document is closed either way.
     */
    public static void generateStudentCoverSheets() {
        // Create a new document
        PDDocument document = new PDDocument();
        try {
            for (Student student : Application.getInstance().getRunConfiguration().getStudents()) {
                Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.INFO, "Generating cover page for " + student.getName());
                // Create a new page
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);

                // Start a new content stream which will "hold" the content to be created
                PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, false);

                // Generate the QR code
                BufferedImage qrCode = generateQRCode(student.getDaymapStudentCode(), BARCODE_WIDTH, BARCODE_HEIGHT);
                PDImageXObject qrCodeImage = LosslessFactory.createFromImage(document, qrCode);

                // Position the QR code in the middle toward the upper section of the page
                float qrCodeX = (page.getMediaBox().getWidth() - BARCODE_WIDTH) / 2;
                // The name and code baselines are placed relative to qrCodeY, so moving the QR
                // code moves the text with it.
                float qrCodeY = (page.getMediaBox().getHeight() - 150 - BARCODE_HEIGHT); // adjusting for upper middle
                contentStream.drawImage(qrCodeImage, qrCodeX, qrCodeY);

                // Add student's name below the QR code
                contentStream.beginText();
                contentStream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), STUDENT_NAME_FONT_SIZE);
                // Standard 14 font widths are in 1/1000 em, so dividing by 1000 and multiplying by
                // the font size gives the width in points for centring.
                float nameWidth = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD).getStringWidth(student.getName()) / 1000 * STUDENT_NAME_FONT_SIZE;
                float nameX = (page.getMediaBox().getWidth() - nameWidth) / 2;
                contentStream.newLineAtOffset(nameX, qrCodeY - 50); // 50 points below the QR code
                contentStream.showText(student.getName());
                contentStream.endText();

                // Add student's daymap code underneath their name
                contentStream.beginText();
                contentStream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                float numberWidth = new PDType1Font(Standard14Fonts.FontName.HELVETICA).getStringWidth(student.getDaymapStudentCode()) / 1000 * 24;
                float numberX = (page.getMediaBox().getWidth() - numberWidth) / 2;
                contentStream.newLineAtOffset(numberX, qrCodeY - 80); // 30 points below the name
                contentStream.showText(student.getDaymapStudentCode());
                contentStream.endText();

                // Close the content stream to commit the changes
                contentStream.close();
            }

            // Save the document to the file system
            document.save(Application.getInstance().getRunConfiguration().getCoversheetPdfDestinationFile());
        } catch (IOException | WriterException ex) {
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                document.close();
            } catch (IOException ex) {
                Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * The QR code encodes only the Daymap student code. Extraction matches scanned codes against
     * that value by prefix.
     */
    public static BufferedImage generateQRCode(String data, int width, int height) throws WriterException {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        BitMatrix bitMatrix = qrCodeWriter.encode(data, BarcodeFormat.QR_CODE, width, height);
        return MatrixToImageWriter.toBufferedImage(bitMatrix);
    }

    /**
     * Gets a properties object which has loaded the file with the name relative to the current directory
     * (e.g. ./properties.file )
     *
     * @param fileName Name of properties file relative to current directory
     * @return the laoded properties object
     * @throws java.io.IOException if the file cannot be opened or read
     */
    public static Properties readPropertiesFile(String fileName) throws IOException {
        // The stream is closed even if load fails. A missing file throws FileNotFoundException, so
        // a non-null return always holds the loaded properties.
        FileInputStream fis = null;
        Properties prop = null;
        try {
            fis = new FileInputStream(fileName);
            prop = new Properties();
            prop.load(fis);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return prop;
    }

    /**
     * Generates the actual EAN-13 barcode representing a value. Only the first 12 characters are
     * encoded; the writer adds the check digit as the 13th digit.
     *
     * @param text string value for the barcode to represent
     * @param width width of the barcode in pixels
     * @param height height of the barcode in pixels
     * @return a byte array representing a PNG image of the barcode.
     * @throws IOException if an issue occurs writing the data to the stream
     * @throws WriterException if an error occurs writing barcode
     */
    private static byte[] generateBarcodeImage(String text, int width, int height) throws IOException, WriterException {

        // pad with zeroes so there are at least 12 digits
        while (text.length() <= 12) {
            text = text + "0";
        }

        text = text.substring(0, 12).trim();

        // encode the barcode as EAN13
        Writer barcodeWriter = new EAN13Writer();
        BitMatrix bitMatrix = barcodeWriter.encode(text, BarcodeFormat.EAN_13, width, height);

        // write the image to a byte stream and return it
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(bitMatrix, "PNG", bytesOut);
        return bytesOut.toByteArray();
    }

    /**
     * Detects and decodes a QR code contained in an image
     *
     * @param barcodeImage image to decode barcode from
     * @return the text of the barcode image or null if barcode was not found
     */
    private static String decodeQRCode(BufferedImage barcodeImage) {
        // The same luminance source backs both attempts, so the fallback needs no second image
        // conversion.
        LuminanceSource source = new BufferedImageLuminanceSource(barcodeImage);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        // Configure hints for decoding
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // TRY_HARDER trades speed for accuracy. Limiting the formats to QR_CODE keeps the decoder
        // from trying other symbologies.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, List.of(BarcodeFormat.QR_CODE));

        // Attempt decoding with HybridBinarizer
        try {
            Result result = new QRCodeReader().decode(bitmap, hints);
            return result.getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            // Fall back to GlobalHistogramBinarizer if HybridBinarizer fails
            try {
                BinaryBitmap bitmapWithGlobalHistogram = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                Result result = new QRCodeReader().decode(bitmapWithGlobalHistogram, hints);
                return result.getText();
            } catch (Exception ex) {
                // Both decoding attempts failed
                return null;
            }
        } catch (Exception e) {
            // Handle other possible exceptions
            Logger.getLogger(ScanningToolUtilities.class.getName()).log(Level.SEVERE, "Error decoding QR code", e);
            return null;
        }
    }

    /**
     * Digits are taken from the right, with the rightmost weighted 3, then alternating 1 and 3.
     * For example, "12" gives 2×3 + 1 = 7, so the check digit is 3. Leading zeros add nothing. The
     * input must be digits only and fit in a long, or parseLong throws NumberFormatException.
     */
    public static String getUPCACheckDigit(String in) {
        long num = Long.parseLong(in);
        int odd_sum = 0;
        int even_sum = 0;
        boolean odd = true;
        while (num != 0) {
            if (odd) {
                odd_sum += num % 10;
                odd = false;
            } else {
                even_sum += num % 10;
                odd = true;
            }
            // Dropping the last digit is plain integer division by 10 for non-negative input.
            num = (num - num % 10) / 10;
        }

        odd_sum *= 3;
        int big_sum = odd_sum + even_sum;
        // a sum that is already a multiple of 10 has check digit 0
        int checkDigit = (10 - big_sum % 10) % 10;

        return String.valueOf(checkDigit);

    }

}
