/*Получает путь каждого найденного файла*/

public interface SearchListener
{
	void search(String path, String[] oldNames, String[] newNames);
}
