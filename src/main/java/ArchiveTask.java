/*
 * Runs in its own thread to process one archive and, when renaming is enabled, to apply old/new
 * name pairs to it. The constructor raises the shared busy flag and builds the log screen. The run
 * method starts an ExtractMonitor, processes the archive, then either starts a RenameWorker, waits
 * for it, and starts a Notifier, or returns to the menu. Results arrive through search, which
 * updates the log and the count, and showFinished reports that count and clears the busy flag.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public final class ArchiveTask
	extends Thread
	implements SearchListener
{

	private String archivePath;

	private Form logForm = new Form("Список обработки");
	private static Form extractForm = new Form("Извлечение ...");
	private static Form packageForm = new Form("Пакет доступен ...");

	private EntryProcessor entryProcessor;
	private int processedCount = 0;

	private RenameWorker renameWorker;

	private String[] oldNames = null;
	private String[] newNames = null;


	public ArchiveTask(String filename)
	{
		AppController.busy = true;
		this.archivePath = filename;
		// The drive is the first four characters and the folder is everything between them and the
		// last four characters, plus "/"; "abcdDIR.jar" gives "abcd" and "DIR/". The path needs at
		// least eight characters or substring throws.
		System.out.println("диск:" + archivePath.substring(0, 4) + "папка:" + archivePath.substring(4, archivePath.length() - 4) + "/");
		logForm.append("Документы обработаны\n");
		logForm.addCommand(new Command("Назад", Command.BACK, 1));
		logForm.setCommandListener(Navigator.listener);

		entryProcessor = new EntryProcessor();
	}


	public final void run()
	{
		ExtractMonitor monitor = new ExtractMonitor(this);
		monitor.start();

		// обработка архива
		entryProcessor.process(archivePath);

		if(AppController.renameEnabled)
		{
			// Both fields are split on "|", and the two arrays must be the same length before any
			// work starts.
			oldNames = StringSplitter.split(InputFields.oldNamesField.getString(), "|");
			newNames = StringSplitter.split(InputFields.newNamesField.getString(), "|");

			// вывод пар имён в консоль
			for(int index = 0; index < oldNames.length && index < newNames.length; index++)
			{
				// Printing stops at the shorter array, so it is safe to run before the length
				// check.
				System.out.println(oldNames[index] + "++++++++++" + newNames[index] + "\n");
			}

			// количество старых и новых имён должно совпадать
			if(oldNames.length == newNames.length)
			{

				// постановка задачи выполнения процесса
				renameWorker = new RenameWorker(archivePath.substring(0, 4), archivePath.substring(4, archivePath.length() - 4) + "/", oldNames, newNames, this);
				renameWorker.start();

				// ожидание завершения потока
				try
				{
					// Joining blocks this thread until renaming ends, so the Notifier never starts
					// before the worker finishes.
					renameWorker.join();
				}
				catch (InterruptedException e)
				{
					// After an interrupt the trace is printed and the Notifier is still started.
					e.printStackTrace();
				}

				Notifier notifier = new Notifier(this);
				notifier.start();

			}
			else
			{
				AppController.showAlert("Внимание", "Не такая старая и новая символьная сегментация", AlertType.WARNING);
			}

		}
		else if(!AppController.renameEnabled)
		{
			try
			{
				// Pauses for 1560 ms before returning to the menu.
				Thread.sleep(1560);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			AppController.returnToMenu();
		}
	}

//--------------экраны ожидания во время выполнения работы----------

	public static void showExtractProgress()
	{
		// Clearing the form first keeps repeated calls from stacking messages on the static form
		// shared by all instances.
		extractForm.deleteAll();
		extractForm.append("Процесс распаковки, пожалуйста подождите ...");
		AppController.getDisplay().setCurrent(extractForm);
	}

	public static void showPackProgress()
	{
		packageForm.deleteAll();
		packageForm.append("Процесс упаковки, пожалуйста подождите ...");
		AppController.getDisplay().setCurrent(packageForm);
	}

	public final void repack()
	{
		Packer packer = new Packer();
		// The new archive is written to the same drive and folder as "newJar" plus the last four
		// characters of the path, so "…app.jar" gives "newJar.jar".
		packer.createZip(archivePath.substring(0, 4), archivePath.substring(4, archivePath.length() - 4) + "/", "newJar" + archivePath.substring(archivePath.length() - 4, archivePath.length()));
	}

//--------------показывает логи---------------

	public final void showLog()
	{
		AppController.getDisplay().setCurrent(logForm);
	}


	public final void processSelected()
	{
		try
		{
			System.out.println("---------" + InputFields.entryField.getString() + "--------");
			// Any exception from processing the entry is shown as an error alert instead of
			// escaping.
			entryProcessor.processEntry(InputFields.entryField.getString());
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
			AppController.showAlert("Ошибка", e.toString(), AlertType.ERROR);
		}
	}


	public final void showFinished()
	{
		// The count shown is the one copied from SearchEngine by the most recent search call.
		Alert alert = new Alert("Подсказки", "Обработано, обрабатывается" + processedCount + "Файлы", null, AlertType.CONFIRMATION);
		alert.setTimeout(3000);
		// Resets the shared counter so the next run starts from zero.
		SearchEngine.processedCount = 0;

		AppController.getDisplay().setCurrent(alert);

		try
		{
			Thread.sleep(1000);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}

		// Only after this pause are the busy flag cleared and the menu shown.
		AppController.busy = false;
		Navigator.showMenu();
	}


	/**
	 * The archivePath parameter hides the field: the URL uses the field's drive prefix followed by
	 * the parameter's path.
	 */
	public final void search(String archivePath, String[] oldNames, String[] newNames)
	{
		// выполнить поиск
		boolean result = SearchEngine.search("file://" + this.archivePath.substring(0, 4) + archivePath, oldNames, newNames);

		if(result)
		{
			// append список обработанных документов.
			logForm.deleteAll();
			// On a match, the log keeps only this latest path, because deleteAll runs first.
			logForm.append("Поиск: " + archivePath + "\n");
		}

		processedCount = SearchEngine.processedCount;

		// вывод в консоль
		System.out.println("Время:" + processedCount);

	}

}
