import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/*
* FileBrowser ------------------> Класс предназначен для быстрого доступа
* к хранилищу устройства с возможностью навигации
*/

public abstract class FileBrowser
	extends Thread
	implements CommandListener
{

	/**
	 * Command types only hint placement to the device. Up uses CANCEL and cancel uses BACK, and
	 * commandAction tells them apart by identity, not by type.
	 */
	protected Command openCommand;
	protected Command upCommand;
	protected Command cancelCommand;

	protected List fileList;
	protected Display display;

	private String[] rootEntries = null;
	private String[] entries = null;

	public static String currentPath = "/";

	// общий экземпляр FileLister
	protected static FileLister fileLister = new FileLister();

	protected String selectedPath;


	public FileBrowser(Display display)
	{
		this.display = display;

		openCommand = new Command("Открыть", Command.OK, 0);
		cancelCommand = new Command("Отмена", Command.BACK, 2);
		upCommand = new Command("Вверх", Command.CANCEL, 0);

		// создаем список навигации
		fileList = new List("", List.IMPLICIT);

		fileList.addCommand(openCommand);
		fileList.addCommand(cancelCommand);
		fileList.addCommand(upCommand);
		fileList.setCommandListener(this);


		// попытаемся перечислить  устройства системы
		try
		{
			// On failure the exception is printed and the drive list stays empty.
			rootEntries = DriveLister.listRoots();
		}
		catch(Exception ex)
		{
			System.out.println(ex.toString());
			rootEntries = new String[0];
		}

		// The browser starts at the drive list because currentPath is "/" until a directory is
		// loaded.
		entries = rootEntries;

		// заполнение списка файлов и путей
		refreshList();
	}


	/**
	 * currentPath is static, so a new browser reopens the directory last shown by any instance
	 * instead of starting at the drive list.
	 */
	public final void show()
	{
		display.setCurrent(fileList);

		if(currentPath != "/")
		{
			// загрузка текущего каталога
			loadDirectory(currentPath);
		}

	}


	/**
	 * An empty directory is not entered: an alert is shown and currentPath and the list stay as
	 * they were. A failed listing only shows an alert.
	 */
	protected final void loadDirectory(String path)
	{
		// Загрузка выбранного пользователем каталога.
		try
		{
			// ----получение содержимого каталога
			entries = FileLister.list(path);

			if(entries.length == 0)
			{
				// пустой каталог
				display.setCurrent(new Alert("Подсказки", path + "\n" + "Пустая папка", null, null));
				return;
			}
			// currentPath changes only after a non-empty listing, so it always names a directory
			// that was listed.
			currentPath = path;

			// установка заголовка формы со значением текущего пути
			fileList.setTitle(currentPath);
			refreshList();
		}
		catch(IOException ex)
		{
			display.setCurrent(new Alert("Подсказки", "Ошибка открытия!\n" + ex.toString(), null, null));
		}
	}


	/**
	 * Assumes currentPath ends with "/" and has at least two characters; commandAction never calls
	 * this at "/". For "E:/" the text between the first and last characters is ":", which has no
	 * "/", so we return to the drive list.
	 */
	protected final void goUp()
	{
		/*если текущий путь - корень диска,
		вернуться к списку дисков*/

		if(currentPath.substring(1, currentPath.length() - 1).indexOf("/") == -1)
		{
			// загрузка устройств
			entries = rootEntries;

			// возврат в корень
			currentPath = "/";
			refreshList();
			return;
		}

		// иначе, получить название родительского каталога
		String path = currentPath.substring(0, currentPath.length() - 1);
		// For "E:/Music/" path is "E:/Music", the last "/" is at index 2, parentEnd becomes 3 and
		// the parent is "E:/".
		String searchString = "/";

		// позиция сразу за последним разделителем
		int parentEnd;
		if(path.indexOf(searchString) != -1)
		{
			int from = 0;
			int found;
			// Leaves from just past the last separator.
			while((found = path.indexOf(searchString, from)) != -1)
			{
				from = found + searchString.length();
			}
			parentEnd = from;
		}
		else
		{
			// With no separator, the parent is the path without its trailing slash.
			parentEnd = -1;
		}

		currentPath = parentEnd == -1 ? path : path.substring(0, parentEnd);

		loadDirectory(currentPath);
	}


	private void refreshList()
	{
		// очистка списка
		fileList.deleteAll();

		// в корне заголовок - выбор диска,
		// в противном случае - текущий путь
		String title = currentPath == "/" ? "Выбор диска:" : currentPath;

		// установка заголовка списка
		fileList.setTitle(title);

		// добавление записей со значком по типу файла
		for(int i = 0; i < entries.length; i++)
		{
			// имена каталогов оканчиваются на "/"
			if(entries[i].endsWith("/"))
			{
				// в корне перечисляются диски
				if(currentPath == "/")
				{
					// значок диска
					fileList.append(entries[i], ItemType.driveIcon);
				}
				else
				{
					fileList.append(entries[i], ItemType.folderIcon);
				}
			}
			else
			{
				// Tests are checked in order and the first match picks the icon. Names are
				// lowercased, so extensions match in any case.
				if(entries[i].toLowerCase().endsWith(".zip") || entries[i].toLowerCase().endsWith(".jar"))
				{
					// архив zip или jar
					fileList.append(entries[i], ItemType.archiveIcon);
				}
				else if(entries[i].toLowerCase().endsWith(".class"))
				{
					// файл класса
					fileList.append(entries[i], ItemType.classIcon);
				}
				else if(entries[i].toLowerCase().endsWith(".java"))
				{
					/*исходный файл java*/
					fileList.append(entries[i], ItemType.javaIcon);
				}
				else if(entries[i].toLowerCase().endsWith(".jpg") || entries[i].toLowerCase().endsWith(".png") || entries[i].toLowerCase().endsWith(".gif") || entries[i].toLowerCase().endsWith(".bmp"))
				{
					// изображение
					fileList.append(entries[i], ItemType.imageIcon);
				}
				else if(entries[i].toLowerCase().endsWith(".html") || entries[i].toLowerCase().endsWith(".htm") || entries[i].toLowerCase().endsWith(".php") || entries[i].toLowerCase().endsWith(".net") || entries[i].toLowerCase().endsWith(".jsp") || entries[i].toLowerCase().endsWith(".asp") || entries[i].toLowerCase().endsWith(".js"))
				{
					// веб-документ
					fileList.append(entries[i], ItemType.webIcon);
				}
				else if(entries[i].toLowerCase().endsWith(".mp4") || entries[i].toLowerCase().endsWith(".3gp"))
				{
					// видеофайл
					fileList.append(entries[i], ItemType.videoIcon);
				}
				else if(entries[i].toLowerCase().endsWith(".mp3") || entries[i].toLowerCase().endsWith(".wav") || entries[i].toLowerCase().endsWith(".mid"))
				{
					// аудиофайл
					fileList.append(entries[i], ItemType.audioIcon);
				}
				else if(entries[i].toLowerCase().endsWith(".nth") || entries[i].toLowerCase().endsWith(".thm"))
				{
					// файл темы
					fileList.append(entries[i], ItemType.themeIcon);
				}
				else if(entries[i].toLowerCase().endsWith(".txt") || entries[i].toLowerCase().endsWith(".text"))
				{
					fileList.append(entries[i], ItemType.textIcon);
				}
				else if(entries[i].toLowerCase().endsWith(".lib"))
				{
					// файл библиотеки
					fileList.append(entries[i], ItemType.libraryIcon);
				}
				else
				{
					// любой другой документ
					fileList.append(entries[i], ItemType.fileIcon);
				}
			}
		}

	}


	/**
	 * Up is handled here and ignored at the drive list. Every other command goes to the subclass.
	 */
	public void commandAction(Command command, Displayable displayable)
	{
		if(command == upCommand)
		{
			// если текущий путь не является корнем, то продолжить переход к более высокому уровню
			if(currentPath != "/")
			{
				System.out.println("ВВЕРХ");

				goUp();
			}

		}
		else
		{
			// передает управление
			handleCommand(command, displayable);
		}
	}

	// обработка остальных команд в подклассе
	public abstract void handleCommand(Command command, Displayable displayable);
}
