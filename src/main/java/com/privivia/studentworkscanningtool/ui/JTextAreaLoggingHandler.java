/*
 * Sends java.util.logging records into a Swing text area, appending each message as a line and
 * moving the caret to the end.
 */
package com.privivia.studentworkscanningtool.ui;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import javax.swing.JTextArea;

public class JTextAreaLoggingHandler extends Handler {

    private JTextArea textArea;

    public JTextAreaLoggingHandler(JTextArea textArea) {
        this.textArea = textArea;
        setFormatter(new SimpleFormatter());
    }

    @Override
    public void publish(LogRecord record) {
        // formatMessage only fills in message parameters, so the timestamp and level header that
        // SimpleFormatter.format would add never appear.
        textArea.append(getFormatter().formatMessage(record) + "\n");
        textArea.setCaretPosition(textArea.getDocument().getLength() - 1);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() throws SecurityException {
    }
}
