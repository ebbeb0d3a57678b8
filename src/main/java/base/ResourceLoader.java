/*
 * Reads sizes.length binary files and n PNG images from the jar into static arrays, naming each by
 * basePath plus a letter counted from 'a'.
 */
package base;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class ResourceLoader
{
	static MIDlet midlet;
	static String basePath;
	public static byte[][] data;
	public static Image[] images;
	
	public static void load(MIDlet m, String res, int n, int[] sizes)
	{
		midlet = m;
		basePath = res;
		data = new byte[sizes.length][];
		images = new Image[n];
		int i = 0;
		try
		{
			// Index 2 opens "c.bin" and image 2 is "c.png". An IOException, including a file
			// shorter than sizes[i], ends loading and leaves later slots null.
			for (; i<sizes.length; i++)
			{
				InputStream is = openStream(i, ".bin");
				data[i] = new byte[sizes[i]];
				new DataInputStream(is).readFully(data[i]);
				is.close();
			}
			for (i=0; i<n; i++)
				images[i] = Image.createImage(""+ basePath + (char)(97+i) + ".png");
		}
		catch (IOException e) {}
	}
	
	public static InputStream openStream(int n, String ext)
	{
		return midlet.getClass().getResourceAsStream(""+ basePath + (char)(97+n) + ext);
	}
}
