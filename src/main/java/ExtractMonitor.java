/*Поток, показывающий экран распаковки*/

public final class ExtractMonitor
	extends Thread
{

	// экран распаковки общий для всех задач, так что сама задача не нужна
	public ExtractMonitor(ArchiveTask task)
	{
	}


	public void run()
	{
		ArchiveTask.showExtractProgress();
	}

}
