/*
 * Holds the process-wide state shared across the tool: whether document extraction is running,
 * whether it has been cancelled, and the current RunConfiguration. Each setter stores the new
 * value and then notifies registered PropertyChangeListeners under one of the PROP_ names, so
 * observers can react to state changes without polling.
 */
package com.privivia.studentworkscanningtool;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Singleton to contain app state
 */
public class Application {
    public static final String PROP_CURRENTLYPROCESSINGDATA = "currentlyProcessingData";
    public static final String PROP_RUNCONFIGURATION = "runConfiguration";
    public static final String PROP_EXTRACTINGDOCUMENTSCANCELLED = "extractingDocumentsCancelled";

    /**
     * Created once when the class loads; getInstance always hands back this same object.
     */
    private static Application instance = new Application();
    private boolean currentlyExtractingDocuments;
    private boolean extractingDocumentsCancelled;
    private RunConfiguration runConfiguration;

    public Application() {
        this.runConfiguration = new RunConfiguration();
    }

    public static Application getInstance() {
        return instance;
    }

    public boolean isCurrentlyExtractingDocuments() {
        return currentlyExtractingDocuments;
    }

    public void setCurrentlyExtractingDocuments(boolean currentlyExtractingDocuments) {
        boolean oldCurrentlyProcessingData = this.currentlyExtractingDocuments;
        this.currentlyExtractingDocuments = currentlyExtractingDocuments;
        // The boolean overload of firePropertyChange notifies listeners only when the value
        // actually changes, so setting true twice produces one event.
        propertyChangeSupport.firePropertyChange(PROP_CURRENTLYPROCESSINGDATA, oldCurrentlyProcessingData, currentlyExtractingDocuments);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public RunConfiguration getRunConfiguration() {
        return runConfiguration;
    }

    /**
     * Listeners registered here see only a whole-object replacement; they do not see edits made
     * inside the RunConfiguration. Listeners added to the old configuration stay attached to that
     * old object.
     */
    public void setRunConfiguration(RunConfiguration runConfiguration) {
        RunConfiguration oldRunConfiguration = this.runConfiguration;
        this.runConfiguration = runConfiguration;
        // No event fires when the same configuration object is passed again, because old and new
        // are equal and non-null.
        propertyChangeSupport.firePropertyChange(PROP_RUNCONFIGURATION, oldRunConfiguration, runConfiguration);
    }
    /**
     * Instance field initializers run before the constructor body, so this is ready before any
     * setter can fire an event, even though it is declared here.
     */
    private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public boolean isExtractingDocumentsCancelled() {
        return extractingDocumentsCancelled;
    }

    /**
     * Listeners are notified under PROP_EXTRACTINGDOCUMENTSCANCELLED, and only when the flag
     * flips.
     */
    public void setExtractingDocumentsCancelled(boolean extractingDocumentsCancelled) {
        boolean oldExtractingDocumentsCancelled = this.extractingDocumentsCancelled;
        this.extractingDocumentsCancelled = extractingDocumentsCancelled;
        propertyChangeSupport.firePropertyChange(PROP_EXTRACTINGDOCUMENTSCANCELLED, oldExtractingDocumentsCancelled, extractingDocumentsCancelled);
    }
}
