/*
 * Holds the settings a user enters, and the data the tool discovers during a run: input and output
 * files, the DAYMAP or SACE naming format with its text fields, output options, and the student
 * list. Every setter follows the same pattern. It remembers the old value, stores the new one, and
 * then fires a PropertyChangeEvent through the shared propertyChangeSupport under the matching
 * PROP_ constant. This lets a registered view or controller stay in sync. Setters do no
 * validation, so null files or strings are stored and reported as is.
 */
package com.privivia.studentworkscanningtool;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Contains configuration information entered by user and discovered by app during run
 */
public class RunConfiguration {

    /**
     * Each PROP_ value matches the name of the field it reports on. A listener can compare
     * event.getPropertyName() against these constants to tell which setting changed.
     */
    public static final String PROP_STUDENTINFOCSVFILE = "studentInfoCSVFile";
    public static final String PROP_COVERSHEETPDFDESTINATIONFOLDER = "coversheetPdfDestinationFolder";
    public static final String PROP_USERSCANNEDSTUDENTDOCUMENTSPDF = "userScannedStudentDocumentsPdf";
    public static final String PROP_PROCESSEDDOCUMENTSDIRECTORY = "processedDocumentsDirectory";
    public static final String PROP_NAMINGFORMAT = "namingFormat";
    public static final String PROP_DAYMAPFREETEXT = "daymapFreeText";
    public static final String PROP_SACESUBJECTCODE = "saceSubjectCode";
    public static final String PROP_SACEASSESSMENTTYPE = "saceAssessmentType";
    public static final String PROP_SACEFREETEXT = "saceFreeText";
    public static final String PROP_SAVEASAZIPFILE = "saveAsAZipFile";
    public static final String PROP_STUDENTINFOHASSACENUMBERS = "studentInfoHasSaceNumbers";
    public static final String PROP_OPENCOVERSHEETINAPPLICATION = "openCoversheetInApplication";
    public static final String PROP_BLANKSIDEOFCOVERSHEETSCANNED = "blankSideOfCoversheetScanned";
    public static final String PROP_COVERSHEETPDFDESTINATIONFILE = "coversheetPdfDestinationFile";
    public static final String PROP_STUDENTS = "students";

    /**
     * Selects which group of text fields applies: the daymapFreeText field for DAYMAP, and the
     * three sace fields for SACE.
     */
    public enum NamingFormat {DAYMAP, SACE };

    /**
     * Booleans start false unless set otherwise below; the file fields and text fields start null
     * until a setter assigns them.
     */
    private boolean studentInfoHasSaceNumbers = false; // default
    private File coversheetPdfDestinationFolder;
    private File coversheetPdfDestinationFile;
    private boolean openCoversheetInApplication = false; // default false
    private File userScannedStudentDocumentsPdf;
    /**
     * Starts true, unlike the other option flags.
     */
    private boolean blankSideOfCoversheetScanned = true; // default blank side scanned to true
    private File processedDocumentsDirectory;
    /**
     * Starts as DAYMAP, so a naming format is set even before the user picks one.
     */
    private NamingFormat namingFormat = NamingFormat.DAYMAP;  // default to DAYMAP
    private String daymapFreeText;
    private String saceSubjectCode;
    private String saceAssessmentType;
    private String saceFreeText;
    /**
     * Starts true, so output is zipped unless the user turns this off.
     */
    private boolean saveAsAZipFile = true; // Default save as zip file to yes
    /**
     * Starts as an empty list, not null, so code can iterate it before any student data has been
     * loaded.
     */
    private List<Student> students = new LinkedList<Student>();
    private File studentInfoCSVFile;


    public File getStudentInfoCSVFile() {
        return studentInfoCSVFile;
    }

    public void setStudentInfoCSVFile(File studentInfoCSVFile) {
        File oldStudentInfoCSVFile = this.studentInfoCSVFile;
        this.studentInfoCSVFile = studentInfoCSVFile;
        // No event fires if the new File equals the old one and both are non-null. Changing from
        // null to a file, or from a file to null, always fires.
        propertyChangeSupport.firePropertyChange(PROP_STUDENTINFOCSVFILE, oldStudentInfoCSVFile, studentInfoCSVFile);
    }

    public File getCoversheetPdfDestinationFolder() {
        return coversheetPdfDestinationFolder;
    }

    public void setCoversheetPdfDestinationFolder(File coversheetPdfDestinationFolder) {
        File oldCoversheetPdfDestinationFolder = this.coversheetPdfDestinationFolder;
        this.coversheetPdfDestinationFolder = coversheetPdfDestinationFolder;
        propertyChangeSupport.firePropertyChange(PROP_COVERSHEETPDFDESTINATIONFOLDER, oldCoversheetPdfDestinationFolder, coversheetPdfDestinationFolder);
    }

    public File getUserScannedStudentDocumentsPdf() {
        return userScannedStudentDocumentsPdf;
    }

    public void setUserScannedStudentDocumentsPdf(File userScannedStudentDocumentsPdf) {
        File oldUserScannedStudentDocumentsPdf = this.userScannedStudentDocumentsPdf;
        this.userScannedStudentDocumentsPdf = userScannedStudentDocumentsPdf;
        propertyChangeSupport.firePropertyChange(PROP_USERSCANNEDSTUDENTDOCUMENTSPDF, oldUserScannedStudentDocumentsPdf, userScannedStudentDocumentsPdf);
    }

    public File getProcessedDocumentsDirectory() {
        return processedDocumentsDirectory;
    }

    public void setProcessedDocumentsDirectory(File processedDocumentsDirectory) {
        File oldProcessedDocumentsDirectory = this.processedDocumentsDirectory;
        this.processedDocumentsDirectory = processedDocumentsDirectory;
        propertyChangeSupport.firePropertyChange(PROP_PROCESSEDDOCUMENTSDIRECTORY, oldProcessedDocumentsDirectory, processedDocumentsDirectory);
    }

    public NamingFormat getNamingFormat() {
        return namingFormat;
    }

    /**
     * Null is accepted and stored, and it is reported to listeners like any other value.
     */
    public void setNamingFormat(NamingFormat namingFormat) {
        NamingFormat oldNamingFormat = this.namingFormat;
        this.namingFormat = namingFormat;
        propertyChangeSupport.firePropertyChange(PROP_NAMINGFORMAT, oldNamingFormat, namingFormat);
    }

    public String getDaymapFreeText() {
        return daymapFreeText;
    }

    /**
     * The same event pattern applies to each text field: two equal non-null strings, such as "abc"
     * replacing "abc", produce no event.
     */
    public void setDaymapFreeText(String daymapFreeText) {
        String oldDaymapFreeText = this.daymapFreeText;
        this.daymapFreeText = daymapFreeText;
        propertyChangeSupport.firePropertyChange(PROP_DAYMAPFREETEXT, oldDaymapFreeText, daymapFreeText);
    }

    public String getSaceSubjectCode() {
        return saceSubjectCode;
    }

    public void setSaceSubjectCode(String saceSubjectCode) {
        String oldSaceSubjectCode = this.saceSubjectCode;
        this.saceSubjectCode = saceSubjectCode;
        propertyChangeSupport.firePropertyChange(PROP_SACESUBJECTCODE, oldSaceSubjectCode, saceSubjectCode);
    }

    public String getSaceAssessmentType() {
        return saceAssessmentType;
    }

    public void setSaceAssessmentType(String saceAssessmentType) {
        String oldSaceAssessmentType = this.saceAssessmentType;
        this.saceAssessmentType = saceAssessmentType;
        propertyChangeSupport.firePropertyChange(PROP_SACEASSESSMENTTYPE, oldSaceAssessmentType, saceAssessmentType);
    }

    public String getSaceFreeText() {
        return saceFreeText;
    }

    public void setSaceFreeText(String saceFreeText) {
        String oldSaceFreeText = this.saceFreeText;
        this.saceFreeText = saceFreeText;
        propertyChangeSupport.firePropertyChange(PROP_SACEFREETEXT, oldSaceFreeText, saceFreeText);
    }

    public boolean isSaveAsAZipFile() {
        return saveAsAZipFile;
    }

    /**
     * The boolean overload fires only when the value differs. For example, calling
     * setSaveAsAZipFile(true) on the default of true notifies no one.
     */
    public void setSaveAsAZipFile(boolean saveAsAZipFile) {
        boolean oldSaveAsAZipFile = this.saveAsAZipFile;
        this.saveAsAZipFile = saveAsAZipFile;
        propertyChangeSupport.firePropertyChange(PROP_SAVEASAZIPFILE, oldSaveAsAZipFile, saveAsAZipFile);
    }

    // Standard property change support below
    private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Listeners added here receive events for every property; none are filtered by name.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public boolean isStudentInfoHasSaceNumbers() {
        return studentInfoHasSaceNumbers;
    }

    public void setStudentInfoHasSaceNumbers(boolean studentInfoHasSaceNumbers) {
        boolean oldStudentInfoHasSaceNumbers = this.studentInfoHasSaceNumbers;
        this.studentInfoHasSaceNumbers = studentInfoHasSaceNumbers;
        propertyChangeSupport.firePropertyChange(PROP_STUDENTINFOHASSACENUMBERS, oldStudentInfoHasSaceNumbers, studentInfoHasSaceNumbers);
    }

    public boolean isOpenCoversheetInApplication() {
        return openCoversheetInApplication;
    }

    public void setOpenCoversheetInApplication(boolean openCoversheetInApplication) {
        boolean oldOpenCoversheetInApplication = this.openCoversheetInApplication;
        this.openCoversheetInApplication = openCoversheetInApplication;
        propertyChangeSupport.firePropertyChange(PROP_OPENCOVERSHEETINAPPLICATION, oldOpenCoversheetInApplication, openCoversheetInApplication);
    }

    public boolean isBlankSideOfCoversheetScanned() {
        return blankSideOfCoversheetScanned;
    }

    public void setBlankSideOfCoversheetScanned(boolean blankSideOfCoversheetScanned) {
        boolean oldBlankSideOfCoversheetScanned = this.blankSideOfCoversheetScanned;
        this.blankSideOfCoversheetScanned = blankSideOfCoversheetScanned;
        propertyChangeSupport.firePropertyChange(PROP_BLANKSIDEOFCOVERSHEETSCANNED, oldBlankSideOfCoversheetScanned, blankSideOfCoversheetScanned);
    }

    public File getCoversheetPdfDestinationFile() {
        return coversheetPdfDestinationFile;
    }

    /**
     * This file setting reports under its own constant, separate from the destination folder, so
     * listeners can track the two independently.
     */
    public void setCoversheetPdfDestinationFile(File coversheetPdfDestinationFile) {
        File oldCoversheetPdfDestinationFile = this.coversheetPdfDestinationFile;
        this.coversheetPdfDestinationFile = coversheetPdfDestinationFile;
        propertyChangeSupport.firePropertyChange(PROP_COVERSHEETPDFDESTINATIONFILE, oldCoversheetPdfDestinationFile, coversheetPdfDestinationFile);
    }

    /**
     * Returns the live list, not a copy. Adding to it or removing from it changes this
     * configuration directly but fires no PROP_STUDENTS event.
     */
    public List<Student> getStudents() {
        return students;
    }

    /**
     * Only replacing the whole list notifies listeners. Passing the same list instance, or a new
     * list with equal elements, fires nothing, because List.equals compares contents.
     */
    public void setStudents(List<Student> students) {
        List<Student> oldStudents = this.students;
        this.students = students;
        propertyChangeSupport.firePropertyChange(PROP_STUDENTS, oldStudents, students);
    }
}
