/*
 * Builds an uncompressed ZIP from every file under a folder. RenameWorker.run is called directly
 * with this object as listener, so files holds every path before writing starts. Each file is then
 * read whole and written after a local header. A matching central-directory record is buffered in
 * memory and appended after all the data, followed by the end record.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/*Упаковка папки в архив ZIP без сжатия*/

public final class Packer
	implements SearchListener
{

	// пути файлов папки без диска
	private Vector files = new Vector();


	public void createZip(String drive, String folder, String zipName)
	{
		try
		{
			new RenameWorker(drive, folder, null, null, this).run();

			OutputStream out = FileLister.write("file://" + drive + zipName);
			ByteArrayOutputStream central = new ByteArrayOutputStream();
			int offset = 0;

			for(int i = 0; i < files.size(); i++)
			{
				String path = (String)files.elementAt(i);
				byte[] data = FileLister.read("file://" + drive + path);
				// Entry names are relative to the folder: "dir/game/a/B.class" with folder
				// "dir/game/" gives "a/B.class".
				byte[] name = path.substring(folder.length()).getBytes("UTF-8");
				int crc = crc32(data);

				// локальный заголовок и данные
				write(out, 0x04034b50, 4);
				header(out, crc, data.length, name.length);
				out.write(name);
				out.write(data);

				// запись центрального каталога
				write(central, 0x02014b50, 4);
				write(central, 20, 2);
				header(central, crc, data.length, name.length);
				// комментарий, диск, атрибуты
				write(central, 0, 2);
				write(central, 0, 4);
				write(central, 0, 4);
				write(central, offset, 4);
				central.write(name);

				// A local header is 30 bytes plus the name, so after adding the data, offset
				// points at the next header. For example, a 9-byte name and 11 bytes of data add
				// 50.
				offset += 30 + name.length + data.length;
			}

			byte[] directory = central.toByteArray();
			out.write(directory);

			// конец центрального каталога
			write(out, 0x06054b50, 4);
			write(out, 0, 4);
			write(out, files.size(), 2);
			write(out, files.size(), 2);
			write(out, directory.length, 4);
			write(out, offset, 4);
			write(out, 0, 2);
			out.close();
		}
		catch(IOException e)
		{
			System.out.println(e.toString());
		}
	}


	public void search(String path, String[] oldNames, String[] newNames)
	{
		files.addElement(path);
	}


	// общая часть локального и центрального заголовков
	private static void header(OutputStream out, int crc, int size, int nameLength) throws IOException
	{
		// версия 1.0, без флагов, без сжатия, время 0:00, дата 1980-01-01
		write(out, 10, 2);
		write(out, 0, 4);
		write(out, 0, 2);
		write(out, 0x21, 2);
		write(out, crc, 4);
		write(out, size, 4);
		write(out, size, 4);
		write(out, nameLength, 2);
		write(out, 0, 2);
	}


	// младший байт первым
	private static void write(OutputStream out, int value, int bytes) throws IOException
	{
		for(int i = 0; i < bytes; i++)
		{
			// OutputStream.write keeps only the low 8 bits, so shifting by 8·i emits the value
			// little-endian.
			out.write(value >>> (8 * i));
		}
	}


	private static int crc32(byte[] data)
	{
		int crc = -1;
		for(int i = 0; i < data.length; i++)
		{
			crc ^= data[i] & 0xFF;
			for(int bit = 0; bit < 8; bit++)
			{
				// Bitwise reflected CRC-32: -(crc & 1) is all ones only when the low bit is set,
				// so the polynomial is XORed in just then.
				crc = (crc >>> 1) ^ (0xEDB88320 & -(crc & 1));
			}
		}
		return ~crc;
	}

}
