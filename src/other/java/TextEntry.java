/**
 * Holds one key entry: its key code, kind and label, plus the given text stored in upper case.
 */
public class TextEntry {
  public TextEntry (byte keyCode,byte kind,String label,String upText) {
    this.keyCode=keyCode;
    this.kind=kind;
    this.label=label;
    this.upperText=upText.toUpperCase();
  }
  public byte keyCode;
  public byte kind;
  public String label;
  public String upperText;
}
