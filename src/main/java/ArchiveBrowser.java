/*
 * Lets the user pick a .jar or .zip file in the shared file browser and starts an ArchiveTask on
 * it. Entries ending in "/" (folders and drives) open another listing instead, and other files are
 * ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/*Обозреватель файлов для выбора архива JAR или ZIP*/

public final class ArchiveBrowser
	extends FileBrowser
{

	public ArchiveBrowser(Display display)
	{
		super(display);
	}


	public void handleCommand(Command command, Displayable displayable)
	{
		if(command == cancelCommand)
		{
			AppController.returnToMenu();
		}
		else if(command == openCommand || command == List.SELECT_COMMAND)
		{
			String name = fileList.getString(fileList.getSelectedIndex());

			if(name.endsWith("/"))
			{
				// в списке дисков запись и есть путь
				loadDirectory(currentPath == "/" ? name : currentPath + name);
			}
			else if(name.toLowerCase().endsWith(".jar") || name.toLowerCase().endsWith(".zip"))
			{
				// The leading slash gives paths such as "/E:/dir/game.jar". The menu later reaches
				// this task through lastTask.
				selectedPath = "/" + currentPath + name;
				Navigator.lastTask = new ArchiveTask(selectedPath);
				Navigator.lastTask.start();
			}
		}
	}

}
