/**
 * Declares two no-argument methods, start and stop, that implementing classes must provide.
 */
public interface Controllable {
				public abstract void start();
				public abstract void stop();
}
