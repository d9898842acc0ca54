/*
 * Lets the user choose the scanned PDF of cover sheets and student work, the folder for the
 * separated documents, the naming format and its free text, and whether to zip the results and
 * skip a scanned blank side, then starts or cancels the extraction. Every control starts disabled.
 * The panel listens to both the Application singleton and its run configuration. The event
 * handlers only write values into the run configuration, and propertyChange turns the resulting
 * events back into field text and enabled states. Extraction takes no arguments, so the text
 * fields are stored on the run configuration before
 * ScanningToolUtilities.seperateAndArchiveScannedDocuments runs on its own thread.
 */
package com.privivia.studentworkscanningtool.ui;

import com.privivia.studentworkscanningtool.Application;
import com.privivia.studentworkscanningtool.RunConfiguration;
import com.privivia.studentworkscanningtool.ScanningToolUtilities;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * One listener serves both sources, and propertyChange tells their events apart only by property
 * name, so a new property of either source is ignored until the switch gets a case for its name.
 */
public class ProcessScannedDocumentPanel extends javax.swing.JPanel implements PropertyChangeListener {

    /**
     * creates a new instance of ProcessScannedDocumentPanel
     */
    public ProcessScannedDocumentPanel() {
        // Builds every control before the listeners are registered, because propertyChange writes
        // to these fields and an event arriving before this call would find them null.
        initComponents();

        // Application is the source of PROP_CURRENTLYPROCESSINGDATA, which re-evaluates Extract
        // and Cancel when a run starts or ends.
        Application.getInstance().addPropertyChangeListener(this);
        // Registers on the run configuration instance returned at this moment, which supplies
        // every other property the switch handles; the handlers fetch the instance afresh on each
        // event.
        Application.getInstance().getRunConfiguration().addPropertyChangeListener(this);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group makes the two naming radio buttons exclusive, so one switch fires a DESELECTED
        // event on one button and a SELECTED event on the other.
        namingButtonGroup = new javax.swing.ButtonGroup();
        scannedDocumentLabel = new javax.swing.JLabel();
        scannedDocumentTextField = new javax.swing.JTextField();
        outputFolderLabel = new javax.swing.JLabel();
        outputFolderTextField = new javax.swing.JTextField();
        daymapRadioButton = new javax.swing.JRadioButton();
        daymapFreeTextField = new javax.swing.JTextField();
        saceRadioButton = new javax.swing.JRadioButton();
        saceSubjectCodeLabel = new javax.swing.JLabel();
        saceSubjectCodeTextField = new javax.swing.JTextField();
        saceAssessmentTypeLabel = new javax.swing.JLabel();
        saceAssessmentTypeTextField = new javax.swing.JTextField();
        saceFreeTextLabel = new javax.swing.JLabel();
        saceFreeTextField = new javax.swing.JTextField();
        saveAsZipFileCheckBox = new javax.swing.JCheckBox();
        blankSideScannedCheckBox = new javax.swing.JCheckBox();
        extractButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        scannedDocumentLabel.setText("Scanned PDF:");

        // Not editable, so the file can only come from the chooser that a mouse click opens.
        scannedDocumentTextField.setEditable(false);
        // The placeholder stays until showPath receives a non-null file, because showPath never
        // writes for null.
        scannedDocumentTextField.setText("<Location of scanned PDF>");
        scannedDocumentTextField.setEnabled(false);
        // A mouse click, not typing, is the only way to supply the PDF; the handler stores the
        // choice in the run configuration and leaves the field text to propertyChange.
        scannedDocumentTextField.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                scannedDocumentTextFieldMouseClicked(evt);
            }
        });

        outputFolderLabel.setText("Output Folder:");

        outputFolderTextField.setEditable(false);
        // Same arrangement as the scanned PDF field: the placeholder stays until a folder is
        // chosen and reported back through propertyChange.
        outputFolderTextField.setText("<Location of folder for extracted documents>");
        outputFolderTextField.setEnabled(false);
        outputFolderTextField.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                outputFolderTextFieldMouseClicked(evt);
            }
        });

        namingButtonGroup.add(daymapRadioButton);
        // Selected before the item listener is attached, matching the DAYMAP default of the run
        // configuration.
        daymapRadioButton.setSelected(true);
        daymapRadioButton.setText("Daymap naming, free text:");
        daymapRadioButton.setEnabled(false);
        // Item events arrive for both selection and deselection; the handler writes only on
        // SELECTED.
        daymapRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                daymapRadioButtonItemStateChanged(evt);
            }
        });

        // Enabled with the other inputs once a student list is chosen; its text is read only when
        // Extract is pressed, not as the user types.
        daymapFreeTextField.setEnabled(false);

        namingButtonGroup.add(saceRadioButton);
        saceRadioButton.setText("SACE naming");
        // Enabled only while the student list holds SACE numbers.
        saceRadioButton.setEnabled(false);
        saceRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                saceRadioButtonItemStateChanged(evt);
            }
        });

        saceSubjectCodeLabel.setText("Subject code:");

        // The SACE text fields are enabled with the student list, not with the SACE radio button,
        // so they accept input even while Daymap naming is selected.
        saceSubjectCodeTextField.setEnabled(false);

        saceAssessmentTypeLabel.setText("Assessment type:");

        saceAssessmentTypeTextField.setEnabled(false);

        saceFreeTextLabel.setText("Free text:");

        saceFreeTextField.setEnabled(false);

        // Both check boxes start selected, as both options default to true in the run
        // configuration.
        saveAsZipFileCheckBox.setSelected(true);
        saveAsZipFileCheckBox.setText("Save as a zip file");
        saveAsZipFileCheckBox.setEnabled(false);
        // Both SELECTED and DESELECTED reach the handler, which turns them into true and false, so
        // every toggle writes the new state.
        saveAsZipFileCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                saveAsZipFileCheckBoxItemStateChanged(evt);
            }
        });

        blankSideScannedCheckBox.setSelected(true);
        blankSideScannedCheckBox.setText("Blank side of coversheet scanned");
        blankSideScannedCheckBox.setEnabled(false);
        blankSideScannedCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                blankSideScannedCheckBoxItemStateChanged(evt);
            }
        });

        extractButton.setText("Extract");
        // Enabled only from propertyChange, once a scanned PDF and an output folder are known.
        extractButton.setEnabled(false);
        // The listener only forwards; all checks on whether extraction may start live in
        // updateExtractButtons.
        extractButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                extractButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        // Enabled only while an extraction runs.
        cancelButton.setEnabled(false);
        // Pressing Cancel only raises a flag on Application; the button itself is switched off by
        // updateExtractButtons when the run ends.
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // Two columns: labels and radio buttons on the left and text fields on the right, with the
        // check boxes and the button row spanning the width below.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The scanned PDF field's preferred width of 400 and maximum of Short.MAX_VALUE let the
        // right column stretch with the panel, and the other fields follow it; in the last row
        // Extract takes the spare width while Cancel keeps its preferred size.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(scannedDocumentLabel)
                                                        .addComponent(outputFolderLabel)
                                                        .addComponent(daymapRadioButton)
                                                        .addComponent(saceRadioButton)
                                                        .addComponent(saceSubjectCodeLabel)
                                                        .addComponent(saceAssessmentTypeLabel)
                                                        .addComponent(saceFreeTextLabel))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(scannedDocumentTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                                                        .addComponent(outputFolderTextField)
                                                        .addComponent(daymapFreeTextField)
                                                        .addComponent(saceSubjectCodeTextField)
                                                        .addComponent(saceAssessmentTypeTextField)
                                                        .addComponent(saceFreeTextField)))
                                        .addComponent(saveAsZipFileCheckBox)
                                        .addComponent(blankSideScannedCheckBox)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(extractButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cancelButton)))
                                .addContainerGap())
        );
        // Each label sits on its field's baseline; the gap before the buttons is 20 preferred and
        // unbounded above, so extra height collects there and the 60-high buttons stay at the
        // bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(scannedDocumentLabel)
                                        .addComponent(scannedDocumentTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(outputFolderLabel)
                                        .addComponent(outputFolderTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(daymapRadioButton)
                                        .addComponent(daymapFreeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saceRadioButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(saceSubjectCodeLabel)
                                        .addComponent(saceSubjectCodeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(saceAssessmentTypeLabel)
                                        .addComponent(saceAssessmentTypeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(saceFreeTextLabel)
                                        .addComponent(saceFreeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(saveAsZipFileCheckBox)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(blankSideScannedCheckBox)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(extractButton, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A new chooser is built on every click, so it does not reopen in the folder of the previous
     * choice.
     */
    private void scannedDocumentTextFieldMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_scannedDocumentTextFieldMouseClicked
        JFileChooser fc = new JFileChooser();
        // Matching uses the lower-cased extension: "Scan.PDF" gives "pdf" and is listed,
        // "scan.pdf.bak" gives "bak" and a name with no dot gives null, and "pdf".equals rejects
        // both.
        fc.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Folders are shown so the user can navigate.
                return pathname.isDirectory() || "pdf".equals(FileFilterUtils.getExtension(pathname));
            }

            @Override
            public String getDescription() {
                return "PDF File";
            }
        });

        // Cancel or close leaves the run configuration unchanged; on approval the field is not
        // written here, since propertyChange shows the path and re-checks Extract when the run
        // configuration reports the new file.
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            Application.getInstance().getRunConfiguration().setUserScannedStudentDocumentsPdf(fc.getSelectedFile());
        }
    }//GEN-LAST:event_scannedDocumentTextFieldMouseClicked

    private void outputFolderTextFieldMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_outputFolderTextFieldMouseClicked
        JFileChooser fc = new JFileChooser();
        // Only folders can be picked, so getSelectedFile returns the output directory itself.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // As with the PDF, the text field and the Extract button are updated from
            // propertyChange, not here.
            Application.getInstance().getRunConfiguration().setProcessedDocumentsDirectory(fc.getSelectedFile());
        }
    }//GEN-LAST:event_outputFolderTextFieldMouseClicked

    private void daymapRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_daymapRadioButtonItemStateChanged
        // Moving from SACE to Daymap fires DESELECTED on the SACE button and SELECTED here; acting
        // only on SELECTED writes the format once per switch.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            Application.getInstance().getRunConfiguration().setNamingFormat(RunConfiguration.NamingFormat.DAYMAP);
        }
    }//GEN-LAST:event_daymapRadioButtonItemStateChanged

    private void saceRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_saceRadioButtonItemStateChanged
        // Mirrors the Daymap handler, so the run configuration always holds the format of
        // whichever button was last selected.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            Application.getInstance().getRunConfiguration().setNamingFormat(RunConfiguration.NamingFormat.SACE);
        }
    }//GEN-LAST:event_saceRadioButtonItemStateChanged

    private void saveAsZipFileCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_saveAsZipFileCheckBoxItemStateChanged
        // Each toggle writes its state, so the run configuration follows the box in both
        // directions.
        Application.getInstance().getRunConfiguration().setSaveAsAZipFile(evt.getStateChange() == ItemEvent.SELECTED);
    }//GEN-LAST:event_saveAsZipFileCheckBoxItemStateChanged

    private void blankSideScannedCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_blankSideScannedCheckBoxItemStateChanged
        // Same mapping as the zip box: checked gives true, unchecked gives false.
        Application.getInstance().getRunConfiguration().setBlankSideOfCoversheetScanned(evt.getStateChange() == ItemEvent.SELECTED);
    }//GEN-LAST:event_blankSideScannedCheckBoxItemStateChanged

    /**
     * Runs on the event dispatch thread; everything before the new thread starts happens before
     * the extraction can read the run configuration.
     */
    private void extractButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_extractButtonActionPerformed
        // The extraction reads the naming texts from the run configuration, so what the fields show
        // now is stored there first. An untouched field gives empty text.
        RunConfiguration runConfiguration = Application.getInstance().getRunConfiguration();
        // All four texts are copied whichever naming format is selected, so the stored Daymap text
        // and SACE texts are both current when the run starts.
        runConfiguration.setDaymapFreeText(daymapFreeTextField.getText());
        runConfiguration.setSaceSubjectCode(saceSubjectCodeTextField.getText());
        runConfiguration.setSaceAssessmentType(saceAssessmentTypeTextField.getText());
        runConfiguration.setSaceFreeText(saceFreeTextField.getText());

        // Disabled at once so a second click cannot start a second run before the first one
        // reports that it is processing. The run re-enables it through propertyChange.
        extractButton.setEnabled(false);
        // Runs off the event dispatch thread so the window and its log keep updating.
        new Thread(ScanningToolUtilities::seperateAndArchiveScannedDocuments, "Extract student documents").start();
    }//GEN-LAST:event_extractButtonActionPerformed

    /**
     * Cancel stays enabled after this call; only updateExtractButtons, on the next
     * PROP_CURRENTLYPROCESSINGDATA event, turns it off.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        Application.getInstance().setExtractingDocumentsCancelled(true);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Each case refreshes only the controls tied to its property, and names with no case fall to
     * the empty default.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        RunConfiguration runConfiguration = Application.getInstance().getRunConfiguration();
        switch (evt.getPropertyName()) {
            case RunConfiguration.PROP_STUDENTINFOCSVFILE -> {
                // enabled once a student list is chosen, disabled again by a null file (the first
                // chosen list could not be read)
                boolean studentListChosen = evt.getNewValue() != null;
                // Nine inputs follow the list; the SACE radio button and the two buttons are left
                // out because their own properties decide them.
                scannedDocumentTextField.setEnabled(studentListChosen);
                outputFolderTextField.setEnabled(studentListChosen);
                daymapRadioButton.setEnabled(studentListChosen);
                daymapFreeTextField.setEnabled(studentListChosen);
                saceSubjectCodeTextField.setEnabled(studentListChosen);
                saceAssessmentTypeTextField.setEnabled(studentListChosen);
                saceFreeTextField.setEnabled(studentListChosen);
                saveAsZipFileCheckBox.setEnabled(studentListChosen);
                blankSideScannedCheckBox.setEnabled(studentListChosen);
            }
            case RunConfiguration.PROP_STUDENTINFOHASSACENUMBERS -> {
                // Reads the flag from the run configuration rather than from the event's new
                // value.
                saceRadioButton.setEnabled(runConfiguration.isStudentInfoHasSaceNumbers());
                if (!runConfiguration.isStudentInfoHasSaceNumbers()) {
                    // Example: SACE is selected and a list without SACE numbers arrives; selecting
                    // Daymap deselects SACE through the group and fires Daymap's SELECTED event,
                    // which writes DAYMAP back; if Daymap was already selected, no event fires and
                    // nothing is written.
                    daymapRadioButton.setSelected(true);
                }
            }
            case RunConfiguration.PROP_USERSCANNEDSTUDENTDOCUMENTSPDF -> {
                // showPath skips null, so the field keeps its previous text, while
                // updateExtractButtons decides Extract from the run configuration's own value.
                showPath(scannedDocumentTextField, runConfiguration.getUserScannedStudentDocumentsPdf());
                updateExtractButtons();
            }
            case RunConfiguration.PROP_PROCESSEDDOCUMENTSDIRECTORY -> {
                // Same pairing for the output folder: show the path, then re-check both buttons.
                showPath(outputFolderTextField, runConfiguration.getProcessedDocumentsDirectory());
                updateExtractButtons();
            }
            // Keeps the field in step when the run configuration reports a new Daymap text; the
            // three SACE cases do the same for their fields.
            case RunConfiguration.PROP_DAYMAPFREETEXT -> daymapFreeTextField.setText(runConfiguration.getDaymapFreeText());
            case RunConfiguration.PROP_SACESUBJECTCODE -> saceSubjectCodeTextField.setText(runConfiguration.getSaceSubjectCode());
            case RunConfiguration.PROP_SACEASSESSMENTTYPE -> saceAssessmentTypeTextField.setText(runConfiguration.getSaceAssessmentType());
            case RunConfiguration.PROP_SACEFREETEXT -> saceFreeTextField.setText(runConfiguration.getSaceFreeText());
            // The only case from Application; both buttons are recomputed from its current
            // processing state.
            case Application.PROP_CURRENTLYPROCESSINGDATA -> updateExtractButtons();
            default -> {
            }
        }
    }

    /**
     * Shows the canonical path, so a choice such as "scans/../scan.pdf" appears as the absolute
     * path of scan.pdf; when resolving fails, the error is logged and the field keeps its previous
     * text.
     */
    private void showPath(javax.swing.JTextField field, File file) {
        if (file != null) {
            try {
                field.setText(file.getCanonicalPath());
            } catch (IOException ex) {
                Logger.getLogger(ProcessScannedDocumentPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Extract is enabled once a scanned PDF and an output folder are set and no extraction runs;
     * Cancel only while one runs.
     */
    private void updateExtractButtons() {
        // All three conditions are read afresh rather than from the event, so the result is the
        // same whichever of the three events arrives last.
        RunConfiguration runConfiguration = Application.getInstance().getRunConfiguration();
        boolean extracting = Application.getInstance().isCurrentlyExtractingDocuments();
        // Example: PDF set but folder null turns Extract off; both set and no run turns it on;
        // during a run Extract is off and Cancel on, and when the run ends with both still set,
        // Extract comes back on.
        extractButton.setEnabled(!extracting && runConfiguration.getUserScannedStudentDocumentsPdf() != null
                && runConfiguration.getProcessedDocumentsDirectory() != null);
        cancelButton.setEnabled(extracting);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox blankSideScannedCheckBox;
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField daymapFreeTextField;
    private javax.swing.JRadioButton daymapRadioButton;
    /**
     * Enabled only through updateExtractButtons, and disabled directly in
     * extractButtonActionPerformed when a run starts.
     */
    private javax.swing.JButton extractButton;
    /**
     * Holds the two naming radio buttons and has no listener of its own; the buttons' item
     * listeners do the writing.
     */
    private javax.swing.ButtonGroup namingButtonGroup;
    private javax.swing.JLabel outputFolderLabel;
    private javax.swing.JTextField outputFolderTextField;
    private javax.swing.JLabel saceAssessmentTypeLabel;
    private javax.swing.JTextField saceAssessmentTypeTextField;
    private javax.swing.JTextField saceFreeTextField;
    private javax.swing.JLabel saceFreeTextLabel;
    private javax.swing.JRadioButton saceRadioButton;
    private javax.swing.JLabel saceSubjectCodeLabel;
    private javax.swing.JTextField saceSubjectCodeTextField;
    private javax.swing.JCheckBox saveAsZipFileCheckBox;
    private javax.swing.JLabel scannedDocumentLabel;
    /**
     * Not editable; its text is either the placeholder or the canonical path of the chosen PDF.
     */
    private javax.swing.JTextField scannedDocumentTextField;
    // End of variables declaration//GEN-END:variables
}
