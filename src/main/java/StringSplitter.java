import java.util.Vector;

/*Разбиение строки по разделителю (в CLDC нет String.split)*/

public final class StringSplitter
{

	// "a|b" даёт {"a", "b"}; пустые части сохраняются, пустой разделитель не делит
	public static String[] split(String text, String separator)
	{
		Vector parts = new Vector();
		int from = 0;
		for(int found = text.indexOf(separator); found != -1 && separator.length() > 0; found = text.indexOf(separator, from))
		{
			parts.addElement(text.substring(from, found));
			from = found + separator.length();
		}
		parts.addElement(text.substring(from));
		return FileLister.toArray(parts.elements());
	}

}
