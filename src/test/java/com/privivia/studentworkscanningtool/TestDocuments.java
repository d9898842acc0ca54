package com.privivia.studentworkscanningtool;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Test helper: loads a student list as UIMain does, builds scans from generated cover sheets, and
 * reads QR codes and page counts back.
 */
public final class TestDocuments {

    /** Writes the rows to a CSV and loads it the way UIMain's student list chooser does. */
    public static List<Student> loadStudents(File dir, String... rows) throws IOException {
        File csv = new File(dir, "students.csv");
        Files.writeString(csv.toPath(), String.join("\n", rows) + "\n");
        RunConfiguration runConfiguration = Application.getInstance().getRunConfiguration();
        runConfiguration.setStudentInfoCSVFile(csv);
        List<Student> students = ScanningToolUtilities.processStudentCSVFile();
        runConfiguration.setStudents(students);
        runConfiguration.setStudentInfoHasSaceNumbers(students.stream().anyMatch(s -> s.getSaceNumber() != null));
        return students;
    }

    /**
     * Writes a scan: each code gives that code's generated cover sheet rendered to a page image,
     * and an empty string gives a plain page.
     */
    public static File scan(File dir, String... pages) throws IOException {
        RunConfiguration runConfiguration = Application.getInstance().getRunConfiguration();
        List<Student> listed = runConfiguration.getStudents();
        List<Student> covers = new ArrayList<>();
        for (String page : pages) {
            if (!page.isEmpty()) {
                Student student = new Student();
                student.setDaymapStudentCode(page);
                student.setName("Student " + page);
                covers.add(student);
            }
        }
        File coverFile = File.createTempFile("covers", ".pdf", dir);
        runConfiguration.setStudents(covers);
        runConfiguration.setCoversheetPdfDestinationFile(coverFile);
        ScanningToolUtilities.generateStudentCoverSheets();
        runConfiguration.setStudents(listed);

        File scanFile = File.createTempFile("scan", ".pdf", dir);
        try (PDDocument coverDocument = Loader.loadPDF(coverFile); PDDocument scan = new PDDocument()) {
            PDFRenderer renderer = new PDFRenderer(coverDocument);
            int cover = 0;
            for (String page : pages) {
                PDPage scanPage = new PDPage(PDRectangle.A4);
                scan.addPage(scanPage);
                // A scanner turns every page into an image, so a plain page is an empty one.
                BufferedImage pageImage = page.isEmpty() ? new BufferedImage(210, 297, BufferedImage.TYPE_BYTE_GRAY)
                        : renderer.renderImageWithDPI(cover++, 100, ImageType.GRAY);
                try (PDPageContentStream content = new PDPageContentStream(scan, scanPage)) {
                    content.drawImage(LosslessFactory.createFromImage(scan, pageImage), 0, 0, PDRectangle.A4.getWidth(), PDRectangle.A4.getHeight());
                }
            }
            scan.save(scanFile);
        }
        return scanFile;
    }

    public static int pageCount(File pdf) throws IOException {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return document.getNumberOfPages();
        }
    }

    /** The text of the QR code in the first image of each page. */
    public static List<String> qrCodes(File pdf) throws Exception {
        List<String> codes = new ArrayList<>();
        try (PDDocument document = Loader.loadPDF(pdf)) {
            for (PDPage page : document.getPages()) {
                COSName name = page.getResources().getXObjectNames().iterator().next();
                PDImageXObject image = (PDImageXObject) page.getResources().getXObject(name);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image.getImage())));
                codes.add(new QRCodeReader().decode(bitmap).getText());
            }
        }
        return codes;
    }

    /** The button in the component tree that shows the text. */
    public static <T extends AbstractButton> T button(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && text.equals(((AbstractButton) component).getText())) {
                return type.cast(component);
            }
        }
        throw new AssertionError("no button " + text);
    }
}
