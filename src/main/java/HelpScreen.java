/*
 * Shows either help text or program details on one reusable form with a Back command. Each show
 * method clears the form, sets its title, appends a single string item in the shared small bold
 * system font, and makes the form current. Pressing Back hands navigation to AppController.goBack.
 * Any other command is ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/*Класс для отображения справки, а также сведений о программе*/



public final class HelpScreen
	implements InfoScreen, CommandListener
{

	private Command backCommand;
	private Form helpForm;

	/**
	 * All text is drawn in this one font for both screens.
	 */
	private Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);


	public HelpScreen()
	{
		// The title starts empty and is set by whichever show method runs.
		helpForm = new Form(null);

		backCommand = new Command("Назад", Command.BACK, 1);
		helpForm.addCommand(backCommand);

		// устанавливаем слушатель команды для помощи
		helpForm.setCommandListener(this);
	}


	public final void showHelp()
	{
		// очистка формы
		helpForm.deleteAll();

		helpForm.setTitle("Помощь");

		String strHelp = "Программное обеспечение для мобильных терминалов для изменения "
			+ "характера применения программных средств. \"Операции с одним файлом\" (служит в основном для операций "
			+ "с одним JAR-файлом) можно использовать для внедрения функций \"Изменение на NOKIA яркости подсветки \" "
			+ "и \" Скриншоты \", а так же важных \"Расширенных функций \", дающих свободу игры. \"Операции с группой файлов\", "
			+ "в основном служит как  простой файловый менеджер, и используется  для работы с документами в \"ZIP формате\" "
			+ "и выполнения некоторых операций (такие, как: ZIP распаковка, сжатие), работа с классами и другими готовыми документами.";

		StringItem help = new StringItem("Помощь", strHelp);
		help.setFont(textFont);
		helpForm.append(help);

		// Установка текущей формы
		AppController.getDisplay().setCurrent(helpForm);
	}


	public final void showAbout()
	{
		// очистка формы
		helpForm.deleteAll();

		// установка заголовка формы
		helpForm.setTitle("Программа");

		String strAbout = "Перевод на русский язык\nwww.site.example";

		StringItem about = new StringItem(null, strAbout);
		about.setFont(textFont);
		helpForm.append(about);

		// Установка текущей формы
		AppController.getDisplay().setCurrent(helpForm);
	}


	public final void commandAction(Command c, Displayable d)
	{
		// Back is the only command added, so no other command is handled.
		if(c == backCommand)
		{
			// возврат назад
			AppController.goBack();
		}
	}

}
