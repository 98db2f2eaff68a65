import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the game in the emulator without a window, as the handset does, and presses the keys of
 * device/handset.xml. Every test begins on a fresh start with an empty record store.
 */
abstract class Handset {

	static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = 53, KEY1 = 49, KEY2 = 50, KEY3 = 51;

	static StrongManCanvas game;

	Graphics g;

	@Before
	public void freshStart() throws Exception {
		if (game != null) {
			stop();
			String[] stores = RecordStore.listRecordStores();
			for (int i = 0; stores != null && i < stores.length; i++) {
				RecordStore.deleteRecordStore(stores[i]);
			}
		}
		start();
		g = Image.createImage(240, 320).getGraphics();
	}

	// The next start of the game, on the same record store.
	static void restart() throws Exception {
		stop();
		start();
	}

	// Ends the run loop; the game is stopped once its thread has closed the MIDlet and ended.
	private static void stop() throws Exception {
		set(game, "exiting", true);
		waitFor(() -> !running());
	}

	static boolean running() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals("StrongManCanvas") && frame.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}

	private static void start() {
		SpriteLoader.paid = false;
		StrongManCanvas.level = 0;
		GameLogic.resetAll();
		StrongManCanvas before = game;
		if (before == null) {
			Headless.main(new String[] { "--device", "device/handset.xml", "--appclassloader", "system", "StrongManMIDlet" });
		} else {
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		}
		waitFor(() -> StrongManCanvas.instance != before);
		game = StrongManCanvas.instance;
	}

	static Displayable current() {
		return Display.getDisplay(StrongManMIDlet.instance).getCurrent();
	}

	static void press(int key) {
		game.keyPressed(key);
		game.keyReleased(key);
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void waitForState(int state) {
		waitFor(() -> game.state == state);
	}

	// Past the purchase check as a paid handset gets there.
	static void toMenu() {
		SpriteLoader.paid = true;
		press(KEY2);
		waitForState(1);
		SpriteLoader.paid = false;
	}

	// From the menu's first entry through the dialogs into play at the next level.
	static void playNext() throws Exception {
		do {
			press(FIRE);
		} while (game.state == 3 || game.state == 4);
		waitFor(() -> game.state == 2 && !game.loading);
		waitFor(() -> (Integer) get(game, "loadProgress") == 0);
		game.tutorialTipOne = game.tutorialTipTwo = game.tutorialTipThree = 2;
	}

	// Play at the given level, with the gold that the shop left.
	static void play(int level, int gold) throws Exception {
		toMenu();
		StrongManCanvas.level = level - 1;
		GameLogic.savedGold = gold;
		playNext();
	}

	// Time is up: after the ending the level's goal sends to the success (5) or lose (6) screen.
	static void endLevel(int state) throws Exception {
		set(game, "elapsedTicks", 2L * (Integer) get(game, "timeLimit"));
		waitForState(state);
	}

	// Stops the run loop's updates as a shown tip does, so that frames come from step alone.
	static void freeze() throws Exception {
		set(game, "hintStartTime", Long.MAX_VALUE / 2);
		set(game, "hintShowing", true);
		Thread.sleep(120);
	}

	// Frames of play, drawn in the order of the canvas.
	void step(int frames) {
		for (int i = 0; i < frames; i++) {
			for (Object e : StrongManCanvas.enemies.toArray()) {
				((Enemy) e).paint(g);
			}
			if (game.effect != null) {
				game.effect.paint(g);
			}
			for (Object p : StrongManCanvas.projectiles.toArray()) {
				((Projectile) p).paint(g);
			}
			game.logic.paint(g);
		}
	}

	static Enemy enemy(int type, int x, int y) {
		Enemy e = new Enemy(type, game);
		e.x = x;
		e.y = y;
		StrongManCanvas.enemies.addElement(e);
		return e;
	}

	// Unchecked, so that a wait can read a field.
	static Object get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
