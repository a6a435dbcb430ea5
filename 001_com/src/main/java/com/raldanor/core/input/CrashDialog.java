package com.raldanor.core.input;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows the saved log after a fatal error and waits until it is closed. */
public class CrashDialog {
    public CrashDialog(String log) {
        if (GraphicsEnvironment.isHeadless()) return;
        JTextArea text = new JTextArea(log);
        text.setEditable(false);
        JScrollPane scroll = new JScrollPane(text);
        scroll.setPreferredSize(new Dimension(800, 500));
        JOptionPane.showMessageDialog(null, scroll, "The application crashed", JOptionPane.ERROR_MESSAGE);
    }
}
