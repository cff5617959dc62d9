import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/*Доступ к файлам: содержимое папок, чтение и запись файлов*/

public final class FileLister
{

	// имена в папке file:///path, имена папок оканчиваются на "/"
	public static String[] list(String path) throws IOException
	{
		FileConnection connection = (FileConnection)Connector.open("file:///" + path, Connector.READ);
		try
		{
			return toArray(connection.list());
		}
		finally
		{
			connection.close();
		}
	}


	/**
	 * Keeps enumeration order. Drive roots and split parts also pass through here.
	 */
	static String[] toArray(Enumeration elements)
	{
		Vector names = new Vector();
		while(elements.hasMoreElements())
		{
			names.addElement(elements.nextElement());
		}
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}


	// всё содержимое файла
	static byte[] read(String url) throws IOException
	{
		FileConnection connection = (FileConnection)Connector.open(url, Connector.READ);
		try
		{
			// The whole file goes into one array sized by fileSize, so it must fit in memory and
			// in an int.
			byte[] data = new byte[(int)connection.fileSize()];
			DataInputStream in = connection.openDataInputStream();
			in.readFully(data);
			in.close();
			return data;
		}
		finally
		{
			connection.close();
		}
	}


	// поток записи в новый или очищенный файл
	static OutputStream write(String url) throws IOException
	{
		FileConnection connection = (FileConnection)Connector.open(url);
		// Truncating an existing file makes sure shorter new content leaves no old tail behind.
		if(connection.exists())
		{
			connection.truncate(0);
		}
		else
		{
			connection.create();
		}
		OutputStream out = connection.openOutputStream();
		connection.close();
		return out;
	}


	// создаёт папку, если её нет
	static void makeFolder(String url) throws IOException
	{
		FileConnection connection = (FileConnection)Connector.open(url);
		if(!connection.exists())
		{
			connection.mkdir();
		}
		connection.close();
	}

}
