/*
 * Loads images and binary data by index on first use and caches them; init must run first. Each id
 * names its file by the letter 'a' plus id under basePath, so id 0 opens basePath + "a.png" or
 * "a.bin".
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Resources {
  static Image[] images;
  static MIDlet midlet;
  static String basePath;
  static int[] byteLengths;
  static byte[][] dataCache;

  public static Image loadImage(int id) {
    // A failed load leaves the slot null, so the next call tries again.
    if(images[id] == null) {
      try {
        images[id] = Image.createImage(basePath + ( (char)('a' + id)) + ".png");
      }
      catch(IOException e) {
      }
    }
    return images[id];
  }

  public static InputStream openResource(int id, String extension) {
    return midlet.getClass().getResourceAsStream(basePath + ( (char)('a' + id)) +
        extension);
  }

  /**
   * Loads the .bin resource with the given index into a cached array of its registered length.
   */
  public static byte[] loadBytes(int id) {
    if(dataCache[id] == null) {
      try {
        InputStream in = openResource(id, ".bin");
        // The array is cached only once it is read whole.
        byte[] data = new byte[byteLengths[id]];
        new DataInputStream(in).readFully(data);
        in.close();
        dataCache[id] = data;
      } catch(IOException e) {}
    }
    return dataCache[id];
  }

  /**
   * Registers the MIDlet, the resource path prefix, the number of image slots and the data lengths.
   */
  public static void init(MIDlet midlet, String basePath, int count, int[] byteLengths) {
    Resources.midlet = midlet;
    Resources.basePath = basePath;
    dataCache = new byte[byteLengths.length][];
    images = new Image[count];
    Resources.byteLengths = byteLengths;
  }
  public static void unloadImage(int id) {
    // Clearing a slot makes the next load read the file again.
    images[id] = null;
  }
  public static void unloadBytes(int id) {
    dataCache[id] = null;
  }
}
