/*
 * Holds one student's name, two identifier codes and the page range to extract, with -1 in either
 * page field meaning no page has been set.
 */
package com.privivia.studentworkscanningtool;

/**
 * Bean representing a student extracted from the student listing
 */
public class Student {

    private String daymapStudentCode;
    private String saceNumber;
    private String name;
    /**
     * Both page fields start at -1 until a setter assigns a real page, and toString drops any page
     * still at -1.
     */
    private int startExtractPage = -1;
    private int endExtractPage = -1;

    @Override
    public String toString() {
        // Each part is left out while its field is null or -1. For example, name "Ann" with start
        // page 3 and nothing else set prints "Ann start page: 3", and a student with nothing set
        // prints an empty string.
        return (name == null ? "" : name)
                + (daymapStudentCode == null ? "" : " number: " + daymapStudentCode)
                + (saceNumber == null ? "" : " sace number: " + saceNumber)
                + (startExtractPage == -1 ? "" : " start page: " + startExtractPage)
                + (endExtractPage == -1 ? "" : " end page: " + endExtractPage);
    }

    /**
     * @return the daymapStudentCode
     */
    public String getDaymapStudentCode() {
        return daymapStudentCode;
    }

    /**
     * @param daymapStudentCode the daymapStudentCode to set
     */
    public void setDaymapStudentCode(String daymapStudentCode) {
        this.daymapStudentCode = daymapStudentCode;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the startExtractPage
     */
    public int getStartExtractPage() {
        return startExtractPage;
    }

    /**
     * @param startExtractPage the startExtractPage to set
     */
    public void setStartExtractPage(int startExtractPage) {
        this.startExtractPage = startExtractPage;
    }

    /**
     * @return the endExtractPage
     */
    public int getEndExtractPage() {
        return endExtractPage;
    }

    /**
     * @param endExtractPage the endExtractPage to set
     */
    public void setEndExtractPage(int endExtractPage) {
        this.endExtractPage = endExtractPage;
    }

    /**
     * @return the saceNumber
     */
    public String getSaceNumber() {
        return saceNumber;
    }

    /**
     * @param saceNumber the saceNumber to set
     */
    public void setSaceNumber(String saceNumber) {
        this.saceNumber = saceNumber;
    }

}
