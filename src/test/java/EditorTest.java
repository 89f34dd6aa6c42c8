/*
 * Tests drive the editor through its Swing components. start runs main and picks out the new
 * frame, and find searches a component tree. click presses a menu item on the event thread. When
 * the item opens a modal file dialog, a helper thread started first answers it, because the test
 * thread stays blocked until the dialog closes. Each test asserts on the text area, the title, the
 * window geometry or the files on disk, and closeWindows disposes everything afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Drives the editor as a user does: started by main, menu items clicked, file dialogs answered. */
public class EditorTest {

    /** Given to click, presses Cancel in the file dialog. */
    static final File CANCEL = new File("");

    @After
    public void closeWindows() throws Exception {
        // Disposing every window after each test stops one test's frames and dialogs from being
        // picked up by the next test's searches.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    /** Starts the program with main and returns its new window. */
    static Editor start() throws Exception {
        List<Frame> before = Arrays.asList(Frame.getFrames());
        // invokeAndWait returns only after main has built the window on the event thread.
        SwingUtilities.invokeAndWait(() -> Editor.main(new String[0]));
        // The window manager may still be placing the frame; wait until it is done.
        new Robot().waitForIdle();
        return newest(before);
    }

    static Editor newest(List<Frame> before) {
        // Frame.getFrames can still list frames from earlier tests, so only frames missing from
        // the snapshot count. get throws if no new frame appeared.
        return (Editor) Arrays.stream(Frame.getFrames()).filter(f -> !before.contains(f)).findFirst().get();
    }

    static <T> T find(Container parent, Class<T> type) {
        for (Component c : parent.getComponents()) {
            // Depth-first in component order; a match is returned without searching inside it, and
            // null means no match anywhere below parent.
            T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static JTextArea area(Editor editor) {
        return find(editor.getContentPane(), JTextArea.class);
    }

    /** Clicks the menu item; when answer is given, a helper thread picks it (or Cancel) in the file dialog. */
    static void click(Editor editor, String name, File answer) throws Exception {
        if (answer != null) {
            // The chooser is looked for 200 times at 50 ms intervals, about ten seconds, before
            // the thread stops looking.
            new Thread(() -> {
                for (int tries = 0; tries < 200; tries++) {
                    for (Window w : Window.getWindows()) {
                        // Only showing windows are searched, so a chooser in a hidden window is
                        // never answered.
                        JFileChooser chooser = w.isShowing() ? find(w, JFileChooser.class) : null;
                        if (chooser != null) {
                            // The chooser is driven on the event thread, as Swing requires.
                            SwingUtilities.invokeLater(() -> {
                                // CANCEL is compared by identity, so only that constant cancels
                                // and any other File is approved.
                                if (answer == CANCEL) {
                                    chooser.cancelSelection();
                                    return;
                                }
                                chooser.setSelectedFile(answer);
                                chooser.approveSelection();
                            });
                            // One dialog is answered per call; the thread then ends.
                            return;
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }).start();
        }
        // When the item opens a modal dialog, doClick and therefore invokeAndWait return only
        // after the helper thread has closed it.
        SwingUtilities.invokeAndWait(() -> item(editor, name).doClick());
        // Events posted by the action, such as showing a new window, are handled before the caller
        // asserts.
        new Robot().waitForIdle();
    }

    static JMenuItem item(Editor editor, String name) {
        JMenuBar bar = editor.getJMenuBar();
        // Items of every menu are searched in order, with each menu component taken to be a
        // JMenuItem. get throws if no item has that text.
        return IntStream.range(0, bar.getMenuCount()).mapToObj(bar::getMenu).flatMap(m -> Arrays.stream(m.getMenuComponents()))
                .map(c -> (JMenuItem) c).filter(i -> name.equals(i.getText())).findFirst().get();
    }

    static String menu(JMenu menu) {
        // A menu titled Edit holding Cut, Copy and Paste gives "Edit: Cut Copy Paste".
        return menu.getText() + ":" + Arrays.stream(menu.getMenuComponents()).map(c -> " " + ((JMenuItem) c).getText())
                .collect(Collectors.joining());
    }

    @Test
    public void startShowsWindowWithMenusAndCloseDisposesIt() throws Exception {
        Editor editor = start();
        assertTrue(editor.isVisible());
        assertEquals("SimpleEdit", editor.getTitle());
        assertEquals(500, editor.getWidth());
        assertEquals(500, editor.getHeight());
        JMenuBar bar = editor.getJMenuBar();
        assertEquals("File: New File Open File Save File Save File As...", menu(bar.getMenu(0)));
        assertEquals("Edit: Cut Copy Paste", menu(bar.getMenu(1)));
        // Closing the window must dispose it, so the program ends once its last window is closed.
        SwingUtilities.invokeAndWait(() -> editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)));
        // Once disposed, the frame is no longer displayable.
        assertFalse(editor.isDisplayable());
    }

    @Test
    public void newFileOpensSecondWindowFurtherOn() throws Exception {
        Editor first = start();
        area(first).setText("kept");
        List<Frame> before = Arrays.asList(Frame.getFrames());
        click(first, "New File", null);
        Editor second = newest(before);
        assertTrue(second.isVisible());
        // The second window sits 30 pixels right of and below the first: a first window at (100,
        // 100) puts the second at (130, 130).
        assertEquals(first.getX() + 30, second.getX());
        assertEquals(first.getY() + 30, second.getY());
        // Each window has its own text area, so the first keeps its text and the second starts
        // empty.
        assertEquals("kept", area(first).getText());
        assertEquals("", area(second).getText());
    }

    @Test
    public void openShowsLinesAndSaveWritesBack() throws Exception {
        File file = File.createTempFile("open", ".txt");
        Files.writeString(file.toPath(), "first line\nsecond line\n");
        Editor editor = start();
        area(editor).setText("old");
        // A cancelled open leaves both the text and the title as they were.
        click(editor, "Open File", CANCEL);
        assertEquals("old", area(editor).getText());
        assertEquals("SimpleEdit", editor.getTitle());
        click(editor, "Open File", file);
        // The file's text comes back unchanged, including the break after the last line.
        assertEquals("first line\nsecond line\n", area(editor).getText());
        assertEquals(file.getPath(), editor.getTitle());
        // The file is changed on disk, then Save is clicked with no dialog answer. The area's text
        // overwrites the file, which shows Save reuses the opened path.
        Files.writeString(file.toPath(), "changed");
        click(editor, "Save File", null);
        assertEquals("first line\nsecond line\n", Files.readString(file.toPath()));
    }

    @Test
    public void openUnreadableFileThrowsNothing() throws Exception {
        Editor editor = start();
        // The fresh temporary directory holds no such file, so opening it must leave the area
        // empty and throw nothing.
        click(editor, "Open File", new File(Files.createTempDirectory("gone").toFile(), "missing.txt"));
        assertEquals("", area(editor).getText());
    }

    @Test
    public void cutCopyPaste() throws Exception {
        Editor editor = start();
        JTextArea area = area(editor);
        area.setText("hello world");
        // Characters 0 to 6 are "hello " with its space, so cutting leaves "world" and pasting at
        // caret 0 restores the text.
        area.select(0, 6);
        click(editor, "Cut", null);
        assertEquals("world", area.getText());
        click(editor, "Paste", null);
        assertEquals("hello world", area.getText());
        // Characters 6 to 11 are "world"; after copying, a paste at the end (caret 11) appends it
        // again.
        area.select(6, 11);
        click(editor, "Copy", null);
        assertEquals("hello world", area.getText());
        area.setCaretPosition(11);
        click(editor, "Paste", null);
        assertEquals("hello worldworld", area.getText());
    }

    /**
     * If no dialog answer arrives, the blocked invokeAndWait would hang; the timeout ends the test
     * instead.
     */
    @Test(timeout = 30000)
    public void saveAsksForPathOnceThenOverwrites() throws Exception {
        File file = File.createTempFile("save", ".txt");
        Editor editor = start();
        area(editor).setText("typed\ntext");
        // A cancelled first Save leaves the path unset, so the next Save asks again.
        click(editor, "Save File", CANCEL);
        // After the cancel, this Save asks for a path again and writes to the chosen file.
        click(editor, "Save File", file);
        assertEquals("typed\ntext", Files.readString(file.toPath()));
        assertEquals(file.getPath(), editor.getTitle());
        area(editor).setText("again");
        // No dialog is expected now; Save overwrites the remembered file.
        click(editor, "Save File", null);
        assertEquals("again", Files.readString(file.toPath()));
    }

    @Test(timeout = 30000)
    public void saveAsMovesLaterSavesToNewPath() throws Exception {
        File old = File.createTempFile("old", ".txt");
        File chosen = File.createTempFile("new", ".txt");
        Editor editor = start();
        area(editor).setText("one");
        click(editor, "Save File", old);
        // A cancelled Save As keeps the old path for Save.
        click(editor, "Save File As...", CANCEL);
        area(editor).setText("two");
        // After the cancelled Save As, Save still writes to the old file.
        click(editor, "Save File", null);
        assertEquals("two", Files.readString(old.toPath()));
        click(editor, "Save File As...", chosen);
        assertEquals("two", Files.readString(chosen.toPath()));
        assertEquals(chosen.getPath(), editor.getTitle());
        area(editor).setText("three");
        click(editor, "Save File", null);
        assertEquals("three", Files.readString(chosen.toPath()));
        // Save As moves later saves to the new path and leaves the old file as it was.
        assertEquals("two", Files.readString(old.toPath()));
    }
}
