/*
 * Replaces each old name with the new name at the same index throughout one file. The file is
 * rewritten and counted only if something changed.
 */
import java.io.OutputStream;

/*Замена старых имён новыми в одном файле*/

public final class SearchEngine
{

	// количество изменённых файлов
	public static int processedCount = 0;

	// один байт - один символ, так что двоичные файлы не портятся
	private static final String ENCODING = "ISO-8859-1";


	public static boolean search(String url, String[] oldNames, String[] newNames)
	{
		try
		{
			String text = new String(FileLister.read(url), ENCODING);
			boolean changed = false;

			// Each replacement works on the already changed text, so a later old name can match
			// inside an earlier new name. A found old name with no new name at its index throws,
			// which is caught and returns false.
			for(int i = 0; i < oldNames.length; i++)
			{
				String[] parts = StringSplitter.split(text, oldNames[i]);
				if(parts.length > 1)
				{
					changed = true;
					StringBuffer result = new StringBuffer(parts[0]);
					for(int j = 1; j < parts.length; j++)
					{
						result.append(newNames[i]).append(parts[j]);
					}
					text = result.toString();
				}
			}

			if(changed)
			{
				OutputStream out = FileLister.write(url);
				out.write(text.getBytes(ENCODING));
				out.close();
				processedCount++;
			}
			return changed;
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
			return false;
		}
	}

}
