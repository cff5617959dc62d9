import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*Мидлет: запуск программы, общий дисплей и возврат в меню*/

public final class AppController
	extends MIDlet
{

	private static AppController instance;
	private static Display display;

	// идёт обработка архива
	public static boolean busy = false;

	// замена имён после распаковки
	public static boolean renameEnabled = false;


	protected void startApp()
	{
		instance = this;
		display = Display.getDisplay(this);
		Navigator.showMenu();
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}


	public static Display getDisplay()
	{
		return display;
	}

	// сообщение, после которого открывается главное меню
	public static void showAlert(String title, String text, AlertType type)
	{
		display.setCurrent(new Alert(title, text, null, type), Navigator.menu);
	}

	public static void returnToMenu()
	{
		Navigator.showMenu();
	}

	public static void goBack()
	{
		Navigator.showMenu();
	}

	// выход из программы
	public static void exit()
	{
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

}
