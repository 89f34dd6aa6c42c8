/*
 * Reads a file chosen in an open-file dialog as UTF-8, keeping one line read ahead in nextLine.
 * The constructor fetches the first line, hasMoreData tests it, and giveMeTheNextLine hands it out
 * while fetching the next, so callers loop on those two and then call close.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.swing.JFileChooser;

/**
 * Reads the file the user picks in an open-file dialog, one line at a time. A cancelled dialog or
 * an unreadable file gives no lines; a read error is reported on standard error.
 */
public class MyReader {

    private String path;
    private BufferedReader reader;
    private String nextLine;

    public MyReader() {
        JFileChooser chooser = new JFileChooser();
        // Cancel leaves reader and nextLine null, so hasMoreData is false at once.
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        path = chooser.getSelectedFile().getPath();
        try {
            reader = new BufferedReader(new FileReader(path, StandardCharsets.UTF_8));
            // Reading ahead here makes an empty file report no data before any call.
            nextLine = reader.readLine();
        } catch (IOException e) {
            System.err.println("Cannot read " + path + ": " + e.getMessage());
        }
    }

    public String getPath() {
        return path;
    }

    public boolean hasMoreData() {
        return nextLine != null;
    }

    /** Returns the next line without its line break. */
    public String giveMeTheNextLine() {
        String line = nextLine;
        try {
            nextLine = reader.readLine();
        } catch (IOException e) {
            // A failed read still returns the line already held, but hasMoreData turns false.
            nextLine = null;
            System.err.println("Cannot read " + path + ": " + e.getMessage());
        }
        return line;
    }

    public void close() {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            System.err.println("Cannot close " + path + ": " + e.getMessage());
        }
    }
}
