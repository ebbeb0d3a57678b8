/*
 * Base list node: a NodeList ticks it while it is active and releases it after it is deactivated.
 */
package core;

public abstract class Node implements Updatable {
    public boolean active;
    public NodeList owner;

    public void deactivate() {
        active = false;
    }

    public void release() {
        owner = null;
    }

    public abstract void tick();
}
