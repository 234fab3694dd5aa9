/*
 * decrypt returns its input unchanged.
 */
package su.melnolix.app;

/**
 * Stand-in: decodes nothing. food.db stores the stories as they are shown, so decrypt returns
 * the stored text as it is.
 */
public class AesDecryptor
{
	public String decrypt(String text)
	{
		return text;
	}
}
