import java.io.IOException;
import java.io.OutputStream;

/*Распаковка записей архива ZIP/JAR по центральному каталогу*/

public final class EntryProcessor
{

	// байты последнего прочитанного архива
	private byte[] archive;

	// папка распаковки, например "file:///E:/dir/game/"
	private String folder;


	// "/E:/dir/game.jar" распаковывается в "/E:/dir/game/"
	public void process(String path)
	{
		try
		{
			archive = FileLister.read("file://" + path);
			folder = "file://" + path.substring(0, path.length() - 4) + "/";
			FileLister.makeFolder(folder);
			unpack(null);
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}
	}


	// распаковка одной записи последнего архива
	public void processEntry(String name) throws IOException
	{
		unpack(name);
	}


	// все записи, если only == null, иначе только запись only
	private void unpack(String only) throws IOException
	{
		// конец центрального каталога
		int end = archive.length - 22;
		while(readInt(end) != 0x06054b50)
		{
			end--;
		}
		int count = readShort(end + 10);
		int pos = readInt(end + 16);

		for(int i = 0; i < count; i++)
		{
			int method = readShort(pos + 10);
			int size = readInt(pos + 20);
			int nameLength = readShort(pos + 28);
			int local = readInt(pos + 42);
			String name = new String(archive, pos + 46, nameLength, "UTF-8");
			pos += 46 + nameLength + readShort(pos + 30) + readShort(pos + 32);

			if(only != null && !only.equals(name))
			{
				continue;
			}

			// вложенные папки
			for(int slash = name.indexOf('/'); slash != -1; slash = name.indexOf('/', slash + 1))
			{
				FileLister.makeFolder(folder + name.substring(0, slash + 1));
			}
			if(name.endsWith("/"))
			{
				continue;
			}

			// данные идут за локальным заголовком
			int start = local + 30 + readShort(local + 26) + readShort(local + 28);
			OutputStream out = FileLister.write(folder + name);
			if(method == 0)
			{
				out.write(archive, start, size);
			}
			else
			{
				ZipInflater.inflate(new ByteSource(archive, start, size), out);
			}
			out.close();
		}
	}


	private int readShort(int pos)
	{
		return (archive[pos] & 0xFF) | (archive[pos + 1] & 0xFF) << 8;
	}

	private int readInt(int pos)
	{
		return readShort(pos) | readShort(pos + 2) << 16;
	}

}
