/*Поток упаковки: экран ожидания, упаковка и итог*/

public final class Notifier
	extends Thread
{

	private ArchiveTask task;


	public Notifier(ArchiveTask task)
	{
		this.task = task;
	}


	public void run()
	{
		ArchiveTask.showPackProgress();
		task.repack();
		task.showFinished();
	}

}
