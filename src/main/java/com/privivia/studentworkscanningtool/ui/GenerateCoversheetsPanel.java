/*
 * Lets the user choose between saving the cover sheets PDF into a chosen folder and writing it to
 * a temporary file that is then opened, and starts generation. Every control starts disabled. The
 * panel listens to both the Application singleton and its run configuration, and enables controls
 * when matching property change events arrive. The event handlers only write values into the run
 * configuration, and propertyChange turns the resulting events back into field text and enabled
 * states. Generation takes no arguments, so the destination file must be stored on the run
 * configuration before ScanningToolUtilities.generateStudentCoverSheets is called.
 */
package com.privivia.studentworkscanningtool.ui;

import com.privivia.studentworkscanningtool.Application;
import com.privivia.studentworkscanningtool.ScanningToolUtilities;

import java.awt.Desktop;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

public class GenerateCoversheetsPanel extends javax.swing.JPanel implements PropertyChangeListener {

    /**
     * creates a new instance of GenerateCoverSheetsPanel
     */
    public GenerateCoversheetsPanel() {
        initComponents();

        // Both sources are registered because propertyChange dispatches on property name alone,
        // whichever object fires the event.
        Application.getInstance().addPropertyChangeListener(this);
        Application.getInstance().getRunConfiguration().addPropertyChangeListener(this);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        saveCoverSheetsInFolderRadioButton = new javax.swing.JRadioButton();
        openCoversheetsInAcrobatRadioButton = new javax.swing.JRadioButton();
        coversheetLocationTextField = new javax.swing.JTextField();
        generateCoversheetsButton = new javax.swing.JButton();

        buttonGroup1.add(saveCoverSheetsInFolderRadioButton);
        // This setSelected runs before the item listener is attached, so the default selection
        // never writes to the run configuration.
        saveCoverSheetsInFolderRadioButton.setSelected(true);
        saveCoverSheetsInFolderRadioButton.setText("Save Cover Sheets PDF In Folder:");
        // Stays disabled until propertyChange sees a non-null studentInfoCSVFile.
        saveCoverSheetsInFolderRadioButton.setEnabled(false);
        saveCoverSheetsInFolderRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                saveCoverSheetsInFolderRadioButtonItemStateChanged(evt);
            }
        });

        buttonGroup1.add(openCoversheetsInAcrobatRadioButton);
        openCoversheetsInAcrobatRadioButton.setText("Open Coversheets to Acrobat Reader");
        openCoversheetsInAcrobatRadioButton.setEnabled(false);
        openCoversheetsInAcrobatRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                openCoversheetsInAcrobatRadioButtonItemStateChanged(evt);
            }
        });

        // Not editable, so the folder can only come from the chooser that a mouse click opens.
        coversheetLocationTextField.setEditable(false);
        coversheetLocationTextField.setText("<Location of folder for coversheets>");
        coversheetLocationTextField.setEnabled(false);
        coversheetLocationTextField.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                coversheetLocationTextFieldMouseClicked(evt);
            }
        });

        generateCoversheetsButton.setText("Generate Coversheets");
        // Enabled only from propertyChange, once a destination folder is known or
        // open-in-application mode is chosen.
        generateCoversheetsButton.setEnabled(false);
        generateCoversheetsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateCoversheetsButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(openCoversheetsInAcrobatRadioButton)
                                                                .addGap(0, 0, Short.MAX_VALUE))
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(saveCoverSheetsInFolderRadioButton)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 60, Short.MAX_VALUE)
                                                                .addComponent(coversheetLocationTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 400, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                .addContainerGap())
                                        .addComponent(generateCoversheetsButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(saveCoverSheetsInFolderRadioButton)
                                        .addComponent(coversheetLocationTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(openCoversheetsInAcrobatRadioButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 177, Short.MAX_VALUE)
                                .addComponent(generateCoversheetsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)));
    }// </editor-fold>//GEN-END:initComponents

    private void coversheetLocationTextFieldMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_coversheetLocationTextFieldMouseClicked
        // Only directories can be picked. A cancelled dialog changes nothing, and the text field
        // is refreshed later in propertyChange rather than here.
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int returnval = fc.showOpenDialog(this);
        if (returnval == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            Application.getInstance().getRunConfiguration().setCoversheetPdfDestinationFolder(file);
        }
    }//GEN-LAST:event_coversheetLocationTextFieldMouseClicked

    private void generateCoversheetsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_generateCoversheetsButtonActionPerformed
        try {
            // In open mode this value is replaced by a temporary file. In save mode it is expected
            // to be non-null, because the button is only enabled in save mode after a folder
            // arrives.
            File outputFile = Application.getInstance().getRunConfiguration().getCoversheetPdfDestinationFolder();
            if (Application.getInstance().getRunConfiguration().isOpenCoversheetInApplication()) {
                // The current millisecond count becomes the file name prefix, and createTempFile
                // creates an empty file in the default temporary directory.
                outputFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".pdf");
            } else {
                // With folder "/home/t/out" and a date stamp S, this resolves to
                // "/home/t/out/Cover Sheets S.pdf".
                outputFile = new File(outputFile.getCanonicalPath() + File.separatorChar + "Cover Sheets " + ScanningToolUtilities.getFormattedDateStamp() + ".pdf");
            }

            // Stored before generation because generateStudentCoverSheets takes no parameters and
            // gets its target from here.
            Application.getInstance().getRunConfiguration().setCoversheetPdfDestinationFile(outputFile);
            ScanningToolUtilities.generateStudentCoverSheets();

            if (Application.getInstance().getRunConfiguration().isOpenCoversheetInApplication()) {
                // deleteOnExit removes the temporary file only when the JVM exits normally, so the
                // file stays available while the external viewer has it open. Desktop.open hands
                // it to the platform's default PDF handler.
                outputFile.deleteOnExit();
                Desktop.getDesktop().open(outputFile);
            }

        } catch (IOException ex) {
            // Failures while creating the temp file, resolving the canonical path or opening the
            // file are logged only. The user sees them through the log area.
            Logger.getLogger(GenerateCoversheetsPanel.class.getName()).log(Level.SEVERE, null, ex);
        }


    }//GEN-LAST:event_generateCoversheetsButtonActionPerformed

    private void saveCoverSheetsInFolderRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_saveCoverSheetsInFolderRadioButtonItemStateChanged
        // Switching buttons in the group fires DESELECTED on one button and SELECTED on the other.
        // Reacting only to SELECTED writes the flag once per switch.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            Application.getInstance().getRunConfiguration().setOpenCoversheetInApplication(false);
        }
    }//GEN-LAST:event_saveCoverSheetsInFolderRadioButtonItemStateChanged

    private void openCoversheetsInAcrobatRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_openCoversheetsInAcrobatRadioButtonItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // Choosing this mode makes propertyChange enable the generate button even when no
            // folder has been chosen.
            Application.getInstance().getRunConfiguration().setOpenCoversheetInApplication(true);
        }

    }//GEN-LAST:event_openCoversheetsInAcrobatRadioButtonItemStateChanged

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // A null studentInfoCSVFile disables the choices again. Other null new values are ignored.
        if (evt.getPropertyName().equals("studentInfoCSVFile")) {
            //getting the student list has been initiated
            coversheetLocationTextField.setEnabled(evt.getNewValue() != null);

            openCoversheetsInAcrobatRadioButton.setEnabled(evt.getNewValue() != null);
            saveCoverSheetsInFolderRadioButton.setEnabled(evt.getNewValue() != null);
        } else if (evt.getPropertyName().equals("coversheetPdfDestinationFolder") && evt.getNewValue() != null) {
            generateCoversheetsButton.setEnabled(true);
            try {
                // The path is read back from the run configuration rather than taken from the
                // event value.
                coversheetLocationTextField.setText(Application.getInstance().getRunConfiguration().getCoversheetPdfDestinationFolder().getCanonicalPath());
            } catch (IOException ex) {
                // Logged under UIMain's logger name, not this panel's.
                Logger.getLogger(UIMain.class.getName()).log(Level.SEVERE, null, ex);
            }


        } else if (evt.getPropertyName().equals("openCoversheetInApplication") && evt.getNewValue() != null) {

            // The button is disabled only when save mode is chosen with no folder yet. For
            // example, choosing open mode enables the button, and switching back to save before
            // picking a folder disables it again.
            if (evt.getNewValue().equals(Boolean.FALSE) && Application.getInstance().getRunConfiguration().getCoversheetPdfDestinationFolder() == null) {
                generateCoversheetsButton.setEnabled(false);
            } else {
                generateCoversheetsButton.setEnabled(true);
            }

        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JTextField coversheetLocationTextField;
    private javax.swing.JButton generateCoversheetsButton;
    private javax.swing.JRadioButton openCoversheetsInAcrobatRadioButton;
    private javax.swing.JRadioButton saveCoverSheetsInFolderRadioButton;
    // End of variables declaration//GEN-END:variables
}
