/**
 * Base of every EntryList entry: active marks it for keeping, and owner links the list that holds
 * it.
 */
public abstract class Node implements Updatable {
				public boolean active;
				public EntryList owner;

				public Node() {}

				public void detach() {
								owner = null;
				}

				public void deactivate() {
								active = false;
				}

				public abstract void update();
}
