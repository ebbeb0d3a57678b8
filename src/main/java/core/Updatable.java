/*
 * Single-method contract for anything advanced by a call to tick, such as nodes, node lists and
 * handlers.
 */
package core;

public interface Updatable {
    public void tick();
}
