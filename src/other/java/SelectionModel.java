/**
 * Contract for a resettable, refreshable selection chosen by index.
 */
public interface SelectionModel {
  public void reset();

  public boolean isEmpty();

  public int size();

  public void refresh();

  public boolean isEnabled();

  public void select(int n);
}
