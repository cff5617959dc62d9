/*
 * The main menu and its listener. Each menu position maps to one switch case, so the item array
 * and the cases must change together. The last item, and any index not listed, exits. lastTask is
 * static and shared across screens.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/*Главное меню: один пункт на каждую работу*/

public final class Navigator
	implements CommandListener
{

	static final List menu = new List("Меню", List.IMPLICIT, new String[] {"Открыть архив", "Настройки", "Распаковать запись", "Журнал", "Помощь", "О программе", "Выход"}, null);

	// последняя задача обработки архива
	static ArchiveTask lastTask;

	private static InfoScreen infoScreen = new HelpScreen();

	// слушатель меню; на других экранах возвращает в меню
	static final CommandListener listener = new Navigator();

	static
	{
		menu.setCommandListener(listener);
	}


	public static void showMenu()
	{
		AppController.getDisplay().setCurrent(menu);
	}


	public void commandAction(Command command, Displayable displayable)
	{
		// Other screens share this listener, so any command on them just returns to the menu.
		if(displayable != menu)
		{
			showMenu();
			return;
		}

		switch(menu.getSelectedIndex())
		{
			case 0:
				new ArchiveBrowser(AppController.getDisplay()).show();
				break;
			case 1:
				InputFields.show();
				break;
			case 2:
				// The entry and log items do nothing until an archive has been chosen.
				if(lastTask != null)
				{
					lastTask.processSelected();
				}
				break;
			case 3:
				if(lastTask != null)
				{
					lastTask.showLog();
				}
				break;
			case 4:
				infoScreen.showHelp();
				break;
			case 5:
				infoScreen.showAbout();
				break;
			default:
				AppController.exit();
		}
	}

}
