/**
 * Base for list entries that report back to a listener: fire hands the stored data value to the
 * listener, and a type of 0 makes the event one-shot by deactivating it first.
 */
public abstract class Event extends Node {
				public byte type;
				Object target;
				EventListener listener;
				int data;
				public boolean paused;

				public Event(byte type, Object target, EventListener listener, int data) {
								this.type = type;
								this.target = target;
								this.listener = listener;
								this.data = data;
				}

				public void fire() {
								if (type == 0) {
												deactivate();
								}
								if (listener != null) {
												listener.onEvent(this, data);
								}
				}

				public void detach() {
								target = null;
								listener = null;
								super.detach();
				}
}
