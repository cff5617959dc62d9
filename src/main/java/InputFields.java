/*
 * A settings form whose three static text fields are read directly by other code, plus a check box
 * that mirrors AppController.renameEnabled. show copies the flag into the box before displaying
 * the form. The only command, Back, copies the box back into the flag and returns to the menu, so
 * the flag changes only when leaving the form.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/*Настройки: старые и новые имена, имя записи и замена имён*/

public final class InputFields
	implements CommandListener
{

	public static TextField oldNamesField = new TextField("Старые имена (через |)", "", 256, TextField.ANY);
	public static TextField newNamesField = new TextField("Новые имена (через |)", "", 256, TextField.ANY);
	public static TextField entryField = new TextField("Имя записи", "", 256, TextField.ANY);

	static ChoiceGroup renameChoice = new ChoiceGroup("Замена имён", Choice.MULTIPLE, new String[] {"Включена"}, null);

	private static Form form = new Form("Настройки", new Item[] {oldNamesField, newNamesField, entryField, renameChoice});

	/**
	 * A single listener instance is attached once, when the class loads.
	 */
	static
	{
		form.addCommand(new Command("Назад", Command.BACK, 1));
		form.setCommandListener(new InputFields());
	}


	public static void show()
	{
		renameChoice.setSelectedIndex(0, AppController.renameEnabled);
		AppController.getDisplay().setCurrent(form);
	}


	// Назад сохраняет выбор и возвращает в меню
	public void commandAction(Command command, Displayable displayable)
	{
		AppController.renameEnabled = renameChoice.isSelected(0);
		AppController.goBack();
	}

}
