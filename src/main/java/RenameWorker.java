/*
 * Walks a folder tree depth-first and hands each file's path, without the drive, to a
 * SearchListener together with the name arrays it was given. run can be called directly to walk on
 * the caller's thread. An IOException stops the walk and is only printed.
 */
import java.io.IOException;

/*Обход распакованной папки и её вложенных папок*/

public final class RenameWorker
	extends Thread
{

	private String drive;
	private String folder;
	private String[] oldNames;
	private String[] newNames;
	private SearchListener listener;


	// drive "/E:/", folder "dir/game/"
	public RenameWorker(String drive, String folder, String[] oldNames, String[] newNames, SearchListener listener)
	{
		this.drive = drive;
		this.folder = folder;
		this.oldNames = oldNames;
		this.newNames = newNames;
		this.listener = listener;
	}


	public void run()
	{
		try
		{
			walk(folder);
		}
		catch(IOException e)
		{
			System.out.println(e.toString());
		}
	}


	// путь каждого файла передаётся без диска: "dir/game/a/B.class"
	private void walk(String path) throws IOException
	{
		String[] names = FileLister.list(drive.substring(1) + path);
		for(int i = 0; i < names.length; i++)
		{
			if(names[i].endsWith("/"))
			{
				walk(path + names[i]);
			}
			else
			{
				listener.search(path + names[i], oldNames, newNames);
			}
		}
	}

}
