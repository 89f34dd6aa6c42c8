/*
 * Opens one or more text editing windows, each a frame with a wrapped text area under File and
 * Edit menus. Menu items and their Meta-key accelerators pass through anonymous listeners to
 * private handlers. Those handlers read lines from a MyReader into the area, or write the area's
 * text through a MyWriter. Each window keeps its own current path and a flag that tells Save
 * whether a path still has to be obtained. A static offset shared by all windows staggers where
 * each new one appears.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class Editor extends JFrame {

    /**
     * Path of the file last opened or saved in this window; it is shown as the title and reused by
     * Save once needPath is false.
     */
    String currentPath;
    /**
     * Stays true until Open, Save or Save As gets a non-null path; while true, Save takes its path
     * from a no-argument MyWriter instead of currentPath.
     */
    boolean needPath = true;
    /**
     * Shared by every window and starting at 0, so the first window sits at (0,0), the second at
     * (30,30), the third at (60,60), growing without limit.
     */
    static int offset;

    public Editor() {
        initComponents();
        // Runs after initComponents, so these 500 by 500 bounds replace the size that pack chose
        // there.
        setBounds(offset, offset, 500, 500);
        offset += 30;
        this.setVisible(true);
        setTitle("SimpleEdit");

    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }

    private void initComponents() {

        EditorPane = new JScrollPane();
        EditorArea = new JTextArea();
        MenuBar = new JMenuBar();
        FileMenu = new JMenu();
        NewFile = new JMenuItem();
        OpenFile = new JMenuItem();
        SaveFile = new JMenuItem();
        SaveFileAs = new JMenuItem();
        EditMenu = new JMenu();
        Cut = new JMenuItem();
        Copy = new JMenuItem();
        Paste = new JMenuItem();

        setBounds(new Rectangle(0, 0, 640, 502));
        setMinimumSize(new Dimension(320, 240));
        setName("EditorFrame");
        // Closing disposes only this frame, so other windows opened through New File stay open.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        EditorArea.setColumns(20);
        EditorArea.setLineWrap(true);
        EditorArea.setRows(5);
        EditorPane.setViewportView(EditorArea);

        getContentPane().add(EditorPane, BorderLayout.CENTER);

        // Setting all four sizes keeps the menu bar at 640 by 22 whatever the layout asks for.
        MenuBar.setMaximumSize(new Dimension(640, 22));
        MenuBar.setMinimumSize(new Dimension(640, 22));
        MenuBar.setPreferredSize(new Dimension(640, 22));
        MenuBar.setSize(new Dimension(640, 22));

        FileMenu.setText("File");

        // META_MASK ties each shortcut to the Meta modifier, so this item fires on Meta+N.
        NewFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.META_MASK));
        NewFile.setText("New File");
        NewFile.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                NewFileActionPerformed(evt);
            }
        });
        FileMenu.add(NewFile);

        OpenFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.META_MASK));
        OpenFile.setText("Open File");
        OpenFile.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                OpenFileActionPerformed(evt);
            }
        });
        FileMenu.add(OpenFile);

        SaveFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.META_MASK));
        SaveFile.setText("Save File");
        SaveFile.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                SaveFileActionPerformed(evt);
            }
        });
        FileMenu.add(SaveFile);

        // Adding SHIFT_MASK to META_MASK combines the two modifier bits, so Save As is
        // Meta+Shift+S while Save keeps plain Meta+S.
        SaveFileAs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.META_MASK + ActionEvent.SHIFT_MASK));
        SaveFileAs.setText("Save File As...");
        SaveFileAs.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                SaveFileAsActionPerformed(evt);
            }
        });
        FileMenu.add(SaveFileAs);

        MenuBar.add(FileMenu);

        EditMenu.setText("Edit");

        Cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.META_MASK));
        Cut.setText("Cut");
        Cut.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                CutActionPerformed(evt);
            }
        });
        EditMenu.add(Cut);

        Copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.META_MASK));
        Copy.setText("Copy");
        Copy.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                CopyActionPerformed(evt);
            }
        });
        EditMenu.add(Copy);

        Paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.META_MASK));
        Paste.setText("Paste");
        Paste.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                PasteActionPerformed(evt);
            }
        });
        EditMenu.add(Paste);

        MenuBar.add(EditMenu);

        setJMenuBar(MenuBar);

        pack();
    }

    // SWING HANDLING
    private void NewFileActionPerformed(ActionEvent evt) {
        // The new window starts with empty text and needPath true; this window keeps its text and
        // path, and only its title is reset.
        new Editor();
        setTitle("SimpleEdit");
    }

    private void OpenFileActionPerformed(ActionEvent evt) {
        String fileline;
        MyReader openfile = new MyReader();
        // A null path ends the handler before any field, the title or the text changes.
        if (openfile.getPath() == null) {
            return;
        }
        needPath = false;
        currentPath = openfile.getPath();
        setTitle(currentPath);
        // Clearing first leaves only the opened file in the area; each read line gets a newline
        // after it, so lines "a" and "b" become "a\nb\n".
        EditorArea.setText("");
        while (openfile.hasMoreData()) {
            fileline = openfile.giveMeTheNextLine();
            EditorArea.append(fileline + "\n");
        }
        openfile.close();
    }

    private void SaveFileActionPerformed(ActionEvent evt) {
        MyWriter savefile;
        // The first save in a window without a path asks a no-argument MyWriter for one; later
        // saves reopen currentPath directly.
        if (needPath) {
            savefile = new MyWriter();
            if (savefile.getPath() == null) {
                return;
            }
            needPath = false;
            currentPath = savefile.getPath();
        } else {
            savefile = new MyWriter(currentPath);
        }
        savefile.print(EditorArea.getText());
        setTitle(currentPath);
        savefile.close();
    }

    private void SaveFileAsActionPerformed(ActionEvent evt) {
        // Unlike Save, this always uses a no-argument MyWriter whatever needPath holds, then makes
        // its path current so later Saves write there.
        MyWriter savefileas = new MyWriter();
        if (savefileas.getPath() == null) {
            return;
        }
        needPath = false;
        savefileas.print(EditorArea.getText());
        currentPath = savefileas.getPath();
        setTitle(currentPath);
        savefileas.close();
    }

    private void CutActionPerformed(ActionEvent evt) {
       
        // Cut, copy and paste act on the text area's current selection through the system
        // clipboard.
        EditorArea.cut();
    }

    private void CopyActionPerformed(ActionEvent evt) {
        EditorArea.copy();
    }

    private void PasteActionPerformed(ActionEvent evt) {
        EditorArea.paste();
    }

    /**
     * Opens the first window at offset 0; further windows come only from New File.
     */
    public static void main(String args[]) {
        new Editor();
    }

    private JMenuItem Copy;

    private JMenuItem Cut;

    private JMenu EditMenu;

    private JTextArea EditorArea;

    private JScrollPane EditorPane;

    private JMenu FileMenu;

    private JMenuBar MenuBar;

    private JMenuItem NewFile;

    private JMenuItem OpenFile;

    private JMenuItem Paste;

    private JMenuItem SaveFile;

    private JMenuItem SaveFileAs;

}
