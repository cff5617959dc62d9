import javax.microedition.io.file.FileSystemRegistry;

/*Список дисков устройства*/

public final class DriveLister
{

	// диски вида "E:/"
	public static String[] listRoots()
	{
		return FileLister.toArray(FileSystemRegistry.listRoots());
	}

}
