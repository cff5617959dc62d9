/*
 * Runs the MIDlet end to end in MicroEmulator's headless host, using a temporary home folder whose
 * E: drive holds a prepared game.jar. Screens are driven by setting list selections and firing
 * commands through the emulator's display access, and helpers poll the current Displayable for up
 * to 15 seconds. All tests share one MIDlet, one drive and static state such as lastTask and
 * FileBrowser.currentPath. Each test therefore ends at the menu and resets what it relies on.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

/*The MIDlet in MicroEmulator's headless host, driven through its screens.*/
public class AppTest
{
	static File drive;
	static File folder;
	/**
	 * Expected bytes for each entry name; unpacked and repacked files are compared against these.
	 */
	static Map<String, byte[]> entries = new HashMap<>();

	@BeforeClass
	public static void start() throws Exception
	{
		File home = Files.createTempDirectory(new File("target").toPath(), "home").toFile();
		drive = new File(home, ".microemulator/filesystem/E:");
		folder = new File(drive, "game");
		new File(drive, "dir/sub").mkdirs();
		new File(drive, "empty").mkdirs();
		new File(drive, "notes.txt").createNewFile();

		// a stored entry, deflated ones with data descriptors, a sub folder and a text over 32 KB
		StringBuilder big = new StringBuilder();
		// Roughly 3000 lines of about 20 bytes make around 60 KB, which goes beyond Deflate's 32
		// KB distance limit.
		for(int i = 0; i < 3000; i++)
		{
			big.append("Hello World, line ").append(i % 37).append('\n');
		}
		entries.put("stored.txt", "World of stored bytes".getBytes("UTF-8"));
		// Bytes such as 0xFF and 0 check that the ISO-8859-1 round trip during renaming keeps
		// non-text bytes intact.
		entries.put("a/B.class", new byte[] {(byte)0xCA, (byte)0xFE, 0, 5, 'H', 'e', 'l', 'l', 'o', (byte)0xFF, 0});
		entries.put("big.txt", big.toString().getBytes("UTF-8"));
		entries.put("plain.bin", new byte[] {1, 2, 3, (byte)200});
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(drive, "game.jar")));
		zip.putNextEntry(new ZipEntry("a/"));
		for(Map.Entry<String, byte[]> entry : entries.entrySet())
		{
			ZipEntry zipEntry = new ZipEntry(entry.getKey());
			// A STORED entry needs its size and CRC set before putNextEntry, because
			// ZipOutputStream writes them into the local header.
			if(entry.getKey().equals("stored.txt"))
			{
				CRC32 crc = new CRC32();
				crc.update(entry.getValue());
				zipEntry.setMethod(ZipEntry.STORED);
				zipEntry.setSize(entry.getValue().length);
				zipEntry.setCrc(crc.getValue());
			}
			zip.putNextEntry(zipEntry);
			zip.write(entry.getValue());
		}
		zip.close();

		// The emulator maps E: under user.home, so pointing it at the temp folder makes the
		// prepared files visible.
		System.setProperty("user.home", home.getPath());
		System.setProperty("java.awt.headless", "true");
		// The MIDlet runs on emulator threads, so the test waits for the menu before any test
		// starts.
		org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem", "AppController"});
		waitFor(d -> d == Navigator.menu);
	}

	static Displayable waitFor(Predicate<Displayable> condition)
	{
		// Busy polling with yield. On timeout the test fails and names the screen that is showing.
		for(long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;)
		{
			Displayable current = AppController.getDisplay().getCurrent();
			if(current != null && condition.test(current))
			{
				return current;
			}
			Thread.yield();
		}
		fail("screen not shown, current: " + AppController.getDisplay().getCurrent());
		return null;
	}

	static Displayable waitForTitle(String title)
	{
		return waitFor(d -> title.equals(d.getTitle()));
	}

	static void press(String label)
	{
		// Commands are found by label on the current screen's UI, then fired as if the user had
		// pressed them.
		for(Object ui : MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrentUI().getCommandsUI())
		{
			Command command = ((CommandUI)ui).getCommand();
			if(command.getLabel().equals(label))
			{
				act(command, AppController.getDisplay().getCurrent());
				return;
			}
		}
		fail("no command " + label);
	}

	static void act(Command command, Displayable displayable)
	{
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, displayable);
	}

	// alerts here wait until they are dismissed
	static Alert waitForAlert(String title)
	{
		return (Alert)waitFor(d -> d instanceof Alert && title.equals(d.getTitle()));
	}

	static String dismissAlert(String title)
	{
		Alert alert = waitForAlert(title);
		act(Alert.DISMISS_COMMAND, alert);
		return alert.getString();
	}

	static int indexOf(List list, String item)
	{
		for(int i = 0; i < list.size(); i++)
		{
			if(list.getString(i).equals(item))
			{
				return i;
			}
		}
		fail("no item " + item);
		return -1;
	}

	static void choose(List list, String item)
	{
		// Selecting an item and then sending SELECT_COMMAND mimics choosing it in an implicit
		// list.
		list.setSelectedIndex(indexOf(list, item), true);
		act(List.SELECT_COMMAND, list);
	}

	static void settings(String oldNames, String newNames, String entry, boolean rename)
	{
		choose(Navigator.menu, "Настройки");
		waitForTitle("Настройки");
		InputFields.oldNamesField.setString(oldNames);
		InputFields.newNamesField.setString(newNames);
		InputFields.entryField.setString(entry);
		InputFields.renameChoice.setSelectedIndex(0, rename);
		press("Назад");
		waitFor(d -> d == Navigator.menu);
		// The flag updates only when leaving the form, so this confirms that Back ran the
		// listener.
		assertEquals(rename, AppController.renameEnabled);
	}

	static List openDrive()
	{
		// currentPath is static and survives earlier tests, so it is reset here to start at the
		// drive list.
		FileBrowser.currentPath = "/";
		choose(Navigator.menu, "Открыть архив");
		List list = (List)waitForTitle("Выбор диска:");
		assertEquals("E:/", list.getString(0));
		choose(list, "E:/");
		waitForTitle("E:/");
		return list;
	}

	static void copy(java.io.InputStream in, java.io.OutputStream out) throws java.io.IOException
	{
		// A byte-by-byte copy is enough for the small entries read back from the packed jar.
		for(int b; (b = in.read()) != -1;)
		{
			out.write(b);
		}
	}

	static void chooseArchive()
	{
		choose(openDrive(), "game.jar");
	}

	@Test
	public void helpAndAboutReturnToMenu()
	{
		choose(Navigator.menu, "Помощь");
		waitForTitle("Помощь");
		press("Назад");
		waitFor(d -> d == Navigator.menu);
		choose(Navigator.menu, "О программе");
		waitForTitle("Программа");
		press("Назад");
		waitFor(d -> d == Navigator.menu);
	}

	@Test
	public void browserWalksDownAndUp()
	{
		List list = openDrive();
		String[] names = {"dir/", "game.jar", "notes.txt"};
		Object[] icons = {ItemType.folderIcon, ItemType.archiveIcon, ItemType.textIcon};
		for(int i = 0; i < names.length; i++)
		{
			// Icons are compared by identity, since ItemType loads each image once.
			assertSame(names[i], icons[i], list.getImage(indexOf(list, names[i])));
		}
		choose(list, "dir/");
		waitForTitle("E:/dir/");
		assertEquals("sub/", list.getString(0));
		press("Вверх");
		waitForTitle("E:/");
		press("Вверх");
		waitForTitle("Выбор диска:");
		press("Отмена");
		waitFor(d -> d == Navigator.menu);
	}

	@Test
	public void emptyFolderShowsAlertAndListStays()
	{
		List list = openDrive();
		choose(list, "empty/");
		assertTrue(dismissAlert("Подсказки").endsWith("Пустая папка"));
		waitFor(d -> d == list);
		assertEquals("E:/", list.getTitle());
		press("Отмена");
		waitFor(d -> d == Navigator.menu);
	}

	@Test
	public void browserOpensWhenDrivesCannotBeListed() throws Exception
	{
		// the host refuses to list drives for any connection type but its own
		java.lang.reflect.Field type = Class.forName("org.microemu.cldc.file.Connection").getDeclaredField("connectionType");
		type.setAccessible(true);
		type.setInt(null, 1);
		try
		{
			FileBrowser.currentPath = "/";
			choose(Navigator.menu, "Открыть архив");
			assertEquals(0, ((List)waitForTitle("Выбор диска:")).size());
		}
		finally
		{
			type.setInt(null, 0);
		}
		press("Отмена");
		waitFor(d -> d == Navigator.menu);
	}

	@Test
	public void unpacksEveryEntryAndSingleEntries() throws Exception
	{
		settings("", "", "a/B.class", false);
		chooseArchive();
		waitForTitle("Извлечение ...");
		waitFor(d -> d == Navigator.menu);
		for(Map.Entry<String, byte[]> entry : entries.entrySet())
		{
			// With renaming off, every file under game/ must match its source bytes exactly.
			assertArrayEquals(entry.getKey(), entry.getValue(), Files.readAllBytes(new File(folder, entry.getKey()).toPath()));
		}

		// one entry is written again after it was deleted; an unknown name changes nothing
		File entry = new File(folder, "a/B.class");
		entry.delete();
		// The file is read right after choosing, so the item is expected to finish before
		// commandAction returns.
		choose(Navigator.menu, "Распаковать запись");
		assertArrayEquals(entries.get("a/B.class"), Files.readAllBytes(entry.toPath()));
		entry.delete();
		settings("", "", "a/none.class", false);
		choose(Navigator.menu, "Распаковать запись");
		// After B.class is deleted, an unknown entry name must leave folder a empty.
		assertArrayEquals(new String[0], new File(folder, "a").list());
	}

	@Test
	public void renamesNamesAndPacksNewJar() throws Exception
	{
		settings("Hello|World", "Howdy|Earth", "", true);
		chooseArchive();
		// the task itself goes on to the menu a second later
		assertTrue(waitForAlert("Подсказки").getString().contains("3"));
		waitFor(d -> d == Navigator.menu);

		ZipFile packed = new ZipFile(new File(drive, "newJar.jar"));
		assertEquals(entries.size(), packed.size());
		for(Map.Entry<String, byte[]> entry : entries.entrySet())
		{
			// The expected content applies both replacements in the same order and encoding as
			// SearchEngine, so binary entries compare byte for byte.
			byte[] expected = new String(entry.getValue(), "ISO-8859-1").replace("Hello", "Howdy").replace("World", "Earth").getBytes("ISO-8859-1");
			assertArrayEquals(entry.getKey(), expected, Files.readAllBytes(new File(folder, entry.getKey()).toPath()));
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			copy(packed.getInputStream(packed.getEntry(entry.getKey())), content);
			assertArrayEquals(entry.getKey(), expected, content.toByteArray());
		}
		packed.close();

		choose(Navigator.menu, "Журнал");
		Form log = (Form)waitForTitle("Список обработки");
		String logged = ((StringItem)log.get(0)).getText();
		// The log is expected to start with a searched path under game/ and not to name plain.bin,
		// which had no match.
		assertTrue(logged, logged.startsWith("Поиск: game/") && !logged.contains("plain.bin"));
		press("Назад");
		waitFor(d -> d == Navigator.menu);
	}

	@Test
	public void unequalNameCountsWarnAndPackNothing()
	{
		// Removing the jar from the previous test lets its absence prove that nothing was packed.
		new File(drive, "newJar.jar").delete();
		// Two old names against one new name should raise a warning instead of packing.
		settings("Hello|World", "Howdy", "", true);
		chooseArchive();
		dismissAlert("Внимание");
		waitFor(d -> d == Navigator.menu);
		assertFalse(new File(drive, "newJar.jar").exists());
	}
}
