/*Экраны справки и сведений о программе*/

public interface InfoScreen
{
	void showHelp();

	void showAbout();
}
