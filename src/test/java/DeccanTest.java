/*
 * Tests the Deccan encryptor end to end by starting its real Swing windows, pressing buttons and
 * answering dialogs as a user would, then checking the messages shown and the bytes left on disk.
 * Each test gets a fresh main window from start, and close disposes of every window afterwards.
 * The helpers chain together: go fills the File field and clicks a button, then answers the
 * password dialog that waitFor finds, and message reads and dismisses the resulting message box.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drives the real Deccan windows as a user does; needs a display (xvfb-run). */
public class DeccanTest
{
	/** Not ASCII, partly beyond Latin-1: the trailer keeps one byte a character, and decrypt must read and compare it the same way. */
	static final String PASSWORD = "SésameПароль";

	/**
	 * Each test gets an empty folder, so listing it shows whether a temporary file was left
	 * behind.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The main window found showing after start; fileField is the first text field inside it.
	 */
	Deccan deccan;
	JTextField fileField;

	@Before
	public void start() throws Exception
	{
		// Runs main on the event thread and waits for it, so the window exists before the search
		// below.
		SwingUtilities.invokeAndWait(() -> Deccan.main(new String[0]));
		// let the window reach the screen before a click, as a user does: Help clicked
		// while it is still mapping may land at 0,0 with no window manager
		new Robot().waitForIdle();
		for(Window w : Window.getWindows())
		{
			if(w instanceof Deccan && w.isShowing())
			{
				deccan = (Deccan)w;
			}
		}
		fileField = find(deccan, JTextField.class, null);
	}

	@After
	public void close() throws Exception
	{
		// Disposes dialogs too, so one left open by a failed test cannot be found by waitFor in
		// the next test.
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	/** Started by closingExits in a JVM of its own: closes the main window as the window manager does. */
	public static void main(String[] args) throws Exception
	{
		// Outside JUnit, start is called by hand and the folder rule is not applied, which is
		// harmless because nothing here touches files.
		DeccanTest test = new DeccanTest();
		test.start();
		// Posts WINDOW_CLOSING instead of disposing, so any exit comes from the window's own close
		// handling.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(test.deccan, WindowEvent.WINDOW_CLOSING));
	}

	@Test
	public void startOpensMainWindow()
	{
		assertTrue(deccan.isShowing());
		assertEquals("Deccan Encryptor/Decryptor", deccan.getTitle());
	}

	@Test
	public void closingExits() throws Exception
	{
		// Runs main above in a child JVM with the same class path, so an exit there cannot end
		// this test run.
		Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "DeccanTest").inheritIO().start();
		try
		{
			// waitFor returns false if the child is still alive after 30 seconds, meaning closing
			// the window did not end its JVM.
			assertTrue("still running after its window closed", java.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, java.exitValue());
		}
		finally
		{
			java.destroyForcibly();
		}
	}

	@Test
	public void chooseFileFillsField() throws Exception
	{
		File file = tmp.newFile("chosen.txt");
		click(deccan, "Choose File");
		JFileChooser chooser = waitFor(JFileChooser.class);
		// Selecting and approving a file does what the chooser's Open button would; idle then lets
		// the field update run.
		SwingUtilities.invokeAndWait(() ->
		{
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		idle();
		assertEquals(file.getAbsolutePath(), fileField.getText());
	}

	@Test
	public void encryptShiftsFileAndAppendsPassword() throws Exception
	{
		File file = original();
		byte[] plain = Files.readAllBytes(file.toPath());
		assertEquals("File Encrypted - " + file.getPath(), go(file, "Encrypt file", PASSWORD));
		// Copying pads the array with zeros to 2,500 + 12 + 1 = 2,513 bytes.
		byte[] expected = Arrays.copyOf(plain, plain.length + PASSWORD.length() + 1);
		for(int i = 0; i < expected.length - 1; i++)
		{
			// Byte i rises by i mod 10, so index 2,347 rises by 7. The password count restarts at
			// 0, so its sixth character 'e' rises by 5. Sums wrap in the byte cast.
			expected[i] = (byte)(i < plain.length ? plain[i] + i % 10 : PASSWORD.charAt(i - plain.length) + (i - plain.length) % 10);
		}
		// The last byte holds the password length in characters, which is 12 here.
		expected[expected.length - 1] = (byte)PASSWORD.length();
		assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
		assertEquals(Arrays.asList(file.getName()), Arrays.asList(tmp.getRoot().list()));
	}

	@Test
	public void decryptChecksPasswordAndRestoresFile() throws Exception
	{
		File file = original();
		byte[] plain = Files.readAllBytes(file.toPath());
		go(file, "Encrypt file", PASSWORD);
		byte[] encrypted = Files.readAllBytes(file.toPath());
		// A wrong password leaves the bytes unchanged, and the dialog stays open, because the next
		// go clicks no button.
		assertEquals("Passwords do not match, please try again", go(file, "Decrypt file", "sesame"));
		assertArrayEquals(encrypted, Files.readAllBytes(file.toPath()));
		assertEquals("File Decrypted - " + file.getPath(), go(null, null, PASSWORD));
		assertArrayEquals(plain, Files.readAllBytes(file.toPath()));
		assertEquals(Arrays.asList(file.getName()), Arrays.asList(tmp.getRoot().list()));
	}

	@Test
	public void helpOpensBesideMainWindow() throws Exception
	{
		click(deccan, "Help");
		JTextArea text = waitFor(JTextArea.class);
		Window help = SwingUtilities.getWindowAncestor(text);
		assertTrue(help instanceof Help);
		assertEquals((int)deccan.getBounds().getMaxX(), help.getX());
		assertEquals(deccan.getY(), help.getY());
		assertTrue(text.getText().contains("Encrypting Files :"));
	}

	@Test
	public void fileFieldErrors() throws Exception
	{
		// An empty field and then a missing file must each show their own message; the field is
		// cleared before the next button.
		for(String button : new String[] {"Encrypt file", "Decrypt file"})
		{
			click(deccan, button);
			assertEquals("Please enter a valid filename!", message());
			fileField.setText(new File(tmp.getRoot(), "missing.txt").getPath());
			click(deccan, button);
			assertEquals("Can't find the file specified!", message());
			fileField.setText("");
		}
	}

	@Test
	public void passwordDialogErrorsLeaveFileUntouched() throws Exception
	{
		File file = original();
		byte[] plain = Files.readAllBytes(file.toPath());
		// Seventeen characters is one over the limit.
		assertEquals("Password must be at most 16 characters", go(file, "Encrypt file", "12345678901234567"));
		assertArrayEquals(plain, Files.readAllBytes(file.toPath()));
		// A data.dct beside the target blocks the temporary file, first for encrypt and below for
		// decrypt.
		File leftover = tmp.newFile("data.dct");
		assertTrue(go(null, null, PASSWORD).startsWith("Unable to create temporary files, a file by the same name exists."));
		assertArrayEquals(plain, Files.readAllBytes(file.toPath()));
		leftover.delete();
		go(file, "Encrypt file", PASSWORD);
		byte[] encrypted = Files.readAllBytes(file.toPath());
		leftover.createNewFile();
		assertTrue(go(file, "Decrypt file", PASSWORD).startsWith("Unable to create temporary files, a file by the same name exists."));
		assertArrayEquals(encrypted, Files.readAllBytes(file.toPath()));
	}

	File original() throws Exception
	{
		// A seeded generator gives the same 2,500 bytes on every run, including values whose
		// shifted sums wrap.
		byte[] data = new byte[2500];
		new Random(1).nextBytes(data);
		File file = tmp.newFile("data.bin");
		Files.write(file.toPath(), data);
		return file;
	}

	/** Puts file in the File field and clicks button (both unless null), then answers the Password dialog; returns the message shown. */
	String go(File file, String button, String password) throws Exception
	{
		// With a null button, the dialog must already be open, and file is never read.
		if(button != null)
		{
			fileField.setText(file.getPath());
			click(deccan, button);
		}
		JPasswordField passField = waitFor(JPasswordField.class);
		passField.setText(password);
		click(SwingUtilities.getWindowAncestor(passField), "Go");
		return message();
	}

	/** Waits for a message box, closes it and returns its text. */
	String message() throws Exception
	{
		JOptionPane pane = waitFor(JOptionPane.class);
		String text = (String)pane.getMessage();
		// Presses the pane's OK on the event thread; idle then lets the close finish before the
		// next search.
		SwingUtilities.invokeAndWait(() -> find(pane, AbstractButton.class, "OK").doClick());
		idle();
		return text;
	}

	static void click(Container container, String text)
	{
		// invokeLater, because a button that opens a modal dialog would block invokeAndWait until
		// that dialog closed. find runs right away, on the test thread.
		SwingUtilities.invokeLater(find(container, AbstractButton.class, text)::doClick);
	}

	static void idle() throws Exception
	{
		// An empty task queued behind all posted events: by the time it returns, those events have
		// run.
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** Waits up to ten seconds for a showing component of the given type in any window. */
	static <T extends Component> T waitFor(Class<T> type) throws Exception
	{
		// 200 tries, 50 ms apart, make up the ten seconds.
		for(int tries = 0; tries < 200; tries++)
		{
			for(Window w : Window.getWindows())
			{
				// The match must itself be showing, because a hidden child of a showing window
				// also counts as found.
				T found = w.isShowing() ? find(w, type, null) : null;
				if(found != null && found.isShowing())
				{
					return found;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showed");
	}

	/**
	 * Searches depth-first in component order and returns the first match or null. A non-null text
	 * is cast to AbstractButton, so use it only with button types.
	 */
	static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		for(Component c : container.getComponents())
		{
			if(type.isInstance(c) && (text == null || text.equals(((AbstractButton)c).getText())))
			{
				return type.cast(c);
			}
			T found = c instanceof Container ? find((Container)c, type, text) : null;
			if(found != null)
			{
				return found;
			}
		}
		return null;
	}
}
