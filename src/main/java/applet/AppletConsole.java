/*
 * Turns the applet's text area into a small shell with green text on black. A key listener
 * collects typed characters into a command buffer. On Enter it runs one of dir, clear, cd or pwd,
 * appends the output and writes a new "$" prompt. The working directory pwd is state shared by
 * these commands: cd changes it, while pwd and dir read it.
 */
package applet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.sql.Timestamp;

import javax.swing.JApplet;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class AppletConsole extends JApplet
{
  /**
   * Read from the JVM, so output lines use the host platform's line ending.
   */
  private final static String NEW_LINE = System.getProperty("line.separator");

  /**
   * The same area takes the typed input and shows the command output; its "Text" content is
   * replaced by the prompt in the constructor.
   */
  JTextArea                   textArea = new JTextArea("Text", 8, 40);
  /**
   * Holds only what was typed since the last handled Enter.
   */
  StringBuilder               commandBuffer = new StringBuilder();
  String                      pwd = "c:/";

  public AppletConsole()
  {
    Panel p = new Panel();
    p.add(textArea);

    // The panel and the scroll pane share this 450x250 size.
    Dimension dimension = new Dimension(450, 250);
    p.setPreferredSize(dimension);
    JScrollPane scrollPane = new JScrollPane(textArea);
    p.add(scrollPane);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    scrollPane.setPreferredSize(dimension);
    textArea.setEditable(true);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setCaretColor(Color.GREEN);
    textArea.setBackground(Color.black);
    textArea.setForeground(Color.green);
    add("North", p);
    textArea.setText("$");
    // The text is just "$", so getLineCount() is 1 and the caret lands at offset 1, right after
    // the prompt.
    textArea.setCaretPosition(textArea.getLineCount());
    textArea.addKeyListener(new KeyHandler());

  }

  class KeyHandler implements KeyListener
  {

    @Override
    public void keyPressed(KeyEvent event)
    {

    }

    @Override
    public void keyReleased(KeyEvent event)
    {

    }

    @Override
    public void keyTyped(KeyEvent key)
    {
      char keyIn = key.getKeyChar();
      // Backspace removes the last buffered character, as it does in the text area; every other
      // character except newline is buffered.
      if (keyIn == '\b')
      {
        commandBuffer.setLength(Math.max(0, commandBuffer.length() - 1));
      } else if (keyIn != '\n')
      {
        commandBuffer.append(keyIn);
      } else
      {
        // ENTER pressed, handle command
        String command = commandBuffer.toString();
        // An empty Enter returns early, so no newline or new prompt is written.
        if (command == null || command.length() == 0)
        {
          return;
        }
        textArea.append(NEW_LINE);
        if ("dir".equalsIgnoreCase(command))
        {
          handleDir();
        } else if ("clear".equalsIgnoreCase(command))
        {
          // The prompt appended at the end then follows a leading newline, so it sits on the
          // second line.
          textArea.setText("");
        } else if (command.startsWith("cd "))
        {
          // Only a lowercase "cd " prefix matches. An absolute path replaces pwd, a relative one is
          // taken inside pwd; neither is checked until dir runs.
          String path = command.substring("cd ".length());
          // No normalisation happens, so "cd .." leaves ".." inside the stored path.
          pwd = new File(path).isAbsolute() ? path : new File(pwd, path).getPath();
        } else if ("pwd".equalsIgnoreCase(command))
        {
          textArea.append(pwd);
        } else
        {
          textArea.append("Commands available cd [path] , pwd, clear, dir");
        }
        // Runs for unknown commands too, so the next command starts empty.
        commandBuffer.delete(0, commandBuffer.length());
        textArea.append(NEW_LINE + "$");
      }
    }

    private void handleDir()
    {
      // Entries appear in whatever order listFiles returns, unsorted.
      File[] list = new File(pwd).listFiles();
      // listFiles() returns null when the path is not a readable directory
      if (list == null)
      {
        list = new File[0];
      }
      StringBuffer sb = new StringBuffer();
      for (File file : list)
      {
        if (file.isDirectory())
        {
          // The timestamp follows the name with no separator between them.
          sb.append("+").append(file.getName()).append(new Timestamp(file.lastModified())).append(NEW_LINE);
        } else
        {
          sb.append(file.getName()).append(NEW_LINE);
        }
      }
      // The count covers files and directories, and is 0 when the listing failed.
      sb.append("Total : ").append(list.length);
      textArea.append(sb.toString());
    }
  }
}
