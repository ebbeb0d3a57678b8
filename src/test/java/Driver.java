import java.lang.reflect.Field;
import java.util.Vector;

import core.Handler;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import std.MenuStack;

/**
 * Starts the real midlet in MicroEmulator's headless mode, once per test JVM, presses its keys and
 * waits until the game has taken each press.
 */
public class Driver
{
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, GAME_A = '1', GAME_B = '3';

	static midlet app;

	static MainCanvas start()
	{
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--appclassloader", "system", "midlet" });
		app = (midlet) MIDletBridge.getCurrentMIDlet();
		// The splash has ticked a while, so its classes are loaded and it takes the first FIRE.
		for (int i = 0; i < 500 && (ShowRoundScreen.delay == 0 || ShowRoundScreen.delay > 490); i++)
			sleep(30);
		idle();
		return app.canvas;
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static void press(int key)
	{
		idle();
		display().keyPressed(key);
		sleep(60);
		// FIRE is held until a menu takes it, so a busy moment of the loop does not lose it.
		for (int i = 0; i < 20 && key == FIRE && base.GameView.fireKeyHeld; i++)
			sleep(30);
		display().keyReleased(key);
		idle();
	}

	static void press(int key, int times)
	{
		for (int i = 0; i < times; i++)
			press(key);
	}

	/** Moves the top menu's cursor to entry n and chooses it. */
	static void choose(int n)
	{
		idle();
		std.Cursor menu = (std.Cursor) top();
		for (int i = 0; i < 40 && menu.selected != n; i++)
			press(menu.selected < n ? DOWN : UP);
		press(FIRE);
	}

	/** Moves the cursor of the top grid (columns wide) to cell n and presses FIRE. */
	static void cell(int n, int columns)
	{
		idle();
		std.Cursor grid = (std.Cursor) top();
		for (int i = 0; i < 40 && grid.selected % columns != n % columns; i++)
			press(grid.selected % columns < n % columns ? RIGHT : LEFT);
		for (int i = 0; i < 40 && grid.selected / columns != n / columns; i++)
			press(grid.selected / columns < n / columns ? DOWN : UP);
		press(FIRE);
	}

	/** From the main menu: New League, the manager's name typed, team t chosen, its news closed. */
	static void newLeague(String name, int t)
	{
		choose(0);
		for (int i = 0; i < name.length(); i++)
			cell(Character.toUpperCase(name.charAt(i)) - 'A', 7);
		cell(27, 7);
		cell(t, 4);
		press(FIRE);
	}

	/** Closes the help that a screen opens on its first visit. */
	static void closeHelp()
	{
		if (top() == app.canvas.instructionsScreen)
			press(FIRE);
	}

	/** The text of a label, lines joined by newlines. */
	static String text(graphics.TextLabel label)
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < label.lines.size(); i++)
			b.append(i > 0 ? "\n" : "").append(label.lines.elementAt(i));
		return b.toString();
	}

	/** The text of a dialog whose content is a label. */
	static String text(std.ListMenu dialog)
	{
		return text((graphics.TextLabel) ((graphics.Focusable) dialog.target).hovered);
	}

	static int screen()
	{
		return app.canvas.currentScreen.mode;
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e) {}
	}

	static Object field(Object o, Class c, String name)
	{
		try
		{
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/** The menu on top of the command stack, or null. */
	static std.Node top()
	{
		Vector stack = (Vector) field(MainCanvas.menuStack, MenuStack.class, "stack");
		return stack.isEmpty() ? null : (std.Node) stack.lastElement();
	}

	/** Waits until no screen change is pending and the top menu waits for a key. */
	static void idle()
	{
		int calm = 0;
		for (int i = 0; i < 500 && calm < 2; i++)
		{
			sleep(30);
			// The loop resets and finishes screens holding the canvas, so this sees no half switch.
			synchronized (app.canvas)
			{
				std.Node top = top();
				boolean paused = ((Boolean) field(app.canvas, base.GameView.class, "paused")).booleanValue();
				calm = !paused && (top == null || (top.active && !top.busy)) ? calm + 1 : 0;
			}
		}
	}
}
