/*
 * Writes text as UTF-8 through a PrintWriter to a path from a save-file dialog or the caller. A
 * null path, whether given or from a cancelled dialog, leaves writer null, so print and close do
 * nothing.
 */
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.JFileChooser;

/**
 * Writes text to a file, replacing what it held: either the file the user picks in a save-file
 * dialog, or a given path. A cancelled dialog or an unwritable file writes nothing; a write error
 * is reported on standard error.
 */
public class MyWriter {

    private String path;
    private PrintWriter writer;

    public MyWriter() {
        this(choosePath());
    }

    public MyWriter(String path) {
        this.path = path;
        if (path == null) {
            return;
        }
        try {
            // FileWriter empties an existing file when it opens it.
            writer = new PrintWriter(new FileWriter(path, StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println("Cannot write " + path + ": " + e.getMessage());
        }
    }

    private static String choosePath() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile().getPath();
    }

    /** Writes the text exactly as given, adding no line break. */
    public void print(String text) {
        if (writer != null) {
            writer.print(text);
        }
    }

    public String getPath() {
        return path;
    }

    public void close() {
        if (writer != null) {
            writer.close();
            // PrintWriter never throws IOException from print or close, so checkError after close
            // is the one place a failed print, flush or close shows up.
            if (writer.checkError()) {
                System.err.println("Cannot write " + path);
            }
        }
    }
}
