/*
 * Tests drive an AppletConsole by typing characters into its text area and checking the whole text
 * it shows afterwards. start() builds a fresh console in a visible frame for each test. type()
 * sends the keys on the Swing event thread and waits for them to be handled before reading the
 * text. The tests cover the prompt, cd with dir and pwd, backspace editing, clear, and the help
 * line for an unknown command.
 */
package applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Timestamp;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppletConsoleTest
{
  private final static String NEW_LINE = System.lineSeparator();

  @Rule
  public TemporaryFolder      tmp      = new TemporaryFolder();

  private AppletConsole       console;

  @Before
  public void start() throws Exception
  {
    // Key events reach only a showing component, so the applet is shown in a frame as in its host.
    SwingUtilities.invokeAndWait(() ->
    {
      console = new AppletConsole();
      JFrame frame = new JFrame();
      frame.add(console);
      frame.pack();
      frame.setVisible(true);
    });
  }

  private String type(String keys) throws Exception
  {
    SwingUtilities.invokeAndWait(() ->
    {
      for (char c : keys.toCharArray())
      {
        // KEY_TYPED events must carry VK_UNDEFINED as key code, or the KeyEvent constructor
        // throws; the character itself is the key.
        console.textArea.dispatchEvent(new KeyEvent(console.textArea, KeyEvent.KEY_TYPED, 0, 0,
            KeyEvent.VK_UNDEFINED, c));
      }
    });
    return console.textArea.getText();
  }

  @Test
  public void showsPrompt() throws Exception
  {
    assertEquals("$", type(""));
  }

  @Test
  public void dirListsFolderAndTotal() throws Exception
  {
    File folder = tmp.newFolder("sub");
    tmp.newFile("file.txt");
    tmp.newFile("sub/inner.txt");
    String text = type("cd " + tmp.getRoot() + "\ndir\n");
    // Folders are expected as "+" and the name, followed directly by their modification Timestamp;
    // files show only their name.
    assertTrue(text, text.contains("+sub" + new Timestamp(folder.lastModified()) + NEW_LINE));
    assertTrue(text, text.contains(NEW_LINE + "file.txt" + NEW_LINE));
    // The total counts only the root's two entries, not inner.txt inside sub.
    assertTrue(text, text.endsWith("Total : 2" + NEW_LINE + "$"));
    assertTrue(type("cd " + tmp.getRoot() + "/file.txt\ndir\n").endsWith("Total : 0" + NEW_LINE + "$"));
    assertTrue(type("cd " + tmp.getRoot() + "\ncd sub\ndir\n").endsWith("inner.txt" + NEW_LINE + "Total : 1" + NEW_LINE + "$"));
  }

  @Test
  public void pwdPrintsPathGivenToCd() throws Exception
  {
    assertTrue(type("cd /some/path\npwd\n").endsWith(NEW_LINE + "/some/path" + NEW_LINE + "$"));
    // "pwdd" plus backspace leaves "pwd", and the path from the earlier cd is still held by the
    // same console.
    assertTrue(type("pwdd\b\n").endsWith(NEW_LINE + "/some/path" + NEW_LINE + "$"));
  }

  @Test
  public void clearLeavesOnlyPrompt() throws Exception
  {
    assertEquals(NEW_LINE + "$", type("pwd\nclear\n"));
  }

  @Test
  public void unknownCommandPrintsHelpAndEmptyEnterNothing() throws Exception
  {
    // A bare Enter adds no output and no new prompt.
    assertEquals("$", type("\n"));
    assertTrue(type("help\n").endsWith(NEW_LINE + "Commands available cd [path] , pwd, clear, dir" + NEW_LINE + "$"));
  }
}
