/*
 * Holds Node entries that are updated once per pass. Entries leave lazily: they are marked
 * inactive and pruned after the pass, so the list never shrinks while it is being walked.
 */
import java.util.Vector;

public class EntryList extends Vector implements Updatable {
				public EntryList() {}

				public void addEntry(Node object) {
								object.active = true;
								object.owner = this;
								super.addElement(object);
				}

				public void pruneInactive() {
								int i = 0;
								// The index only advances when the entry stays, because
								// removeElementAt shifts the next entry into slot i.
								while (i < this.size()) {
												Node entry = (Node) this.elementAt(i);
												if (!entry.active) {
																entry.detach();
																this.removeElementAt(i);
												}
												else {
																++i;
												}
								}
				}

				// Only deactivates the entries; they are dropped by the next prune.
				public void removeAllElements() {
								for (int i = this.size() - 1; i >= 0; --i) {
												((Node) this.elementAt(i)).deactivate();
								}
				}

				public void deactivateEntry(Node entry) {
								entry.deactivate();
				}

				public void updateAll() {
								// The count is read once, so entries added during this pass are
								// first updated on the next one.
								int entryCount = this.size();
								for (int i = 0; i < entryCount; ++i) {
												Node entry = (Node) this.elementAt(i);
												if (entry.active) {
																entry.update();
												}
								}
								pruneInactive();
				}
}
