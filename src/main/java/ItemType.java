/*
 * Loads every list icon once, when the class is first used, from a PNG resource at the application
 * root named after the field.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

/*Значки списка файлов по типу записи*/

public final class ItemType
{

	public static final Image driveIcon = load("drive");
	public static final Image folderIcon = load("folder");
	public static final Image archiveIcon = load("archive");
	public static final Image classIcon = load("class");
	public static final Image javaIcon = load("java");
	public static final Image imageIcon = load("image");
	public static final Image webIcon = load("web");
	public static final Image videoIcon = load("video");
	public static final Image audioIcon = load("audio");
	public static final Image themeIcon = load("theme");
	public static final Image textIcon = load("text");
	public static final Image libraryIcon = load("library");
	public static final Image fileIcon = load("file");


	/**
	 * A missing or unreadable image is printed and yields null, so that field stays null and class
	 * loading does not fail.
	 */
	private static Image load(String name)
	{
		try
		{
			return Image.createImage("/" + name + ".png");
		}
		catch(IOException e)
		{
			System.out.println(e.toString());
			return null;
		}
	}

}
