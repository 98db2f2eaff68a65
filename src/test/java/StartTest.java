/*
 * Drives the game canvas with key presses from Handset and checks its state number after each:
 * title 0, menu 1, help 13, payment prompt 60, and exit. Setting SpriteLoader.paid picks what
 * request returns; the tests read private fields by name through get.
 */
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class StartTest extends Handset {

	/**
	 * Masks off alpha so the result compares as 0xRRGGBB.
	 */
	static int pixel(Image screen, int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void titleBlinksItsPromptAndShowsTheUnpaidMark() {
		assertEquals(0, game.state);
		Image screen = Image.createImage(240, 320);
		int shown = 0;
		// Twelve frames are painted; a frame counts when any pixel in rows 140 to 179 differs from
		// corner pixel (0,0), so a blinking prompt must show in some frames but not all.
		for (int i = 0; i < 12; i++) {
			game.paint(screen.getGraphics());
			int[] row = new int[240];
			boolean text = false;
			for (int y = 140; y < 180 && !text; y++) {
				screen.getRGB(row, 0, 240, 0, y, 240, 1);
				for (int x = 0; x < 240; x++) {
					text |= (row[x] & 0xFFFFFF) != pixel(screen, 0, 0);
				}
			}
			shown += text ? 1 : 0;
		}
		assertTrue(shown > 0 && shown < 12);
		assertEquals(0x808080, pixel(screen, 5, 315));
	}

	@Test
	public void anyOtherKeyAsksThePaymentWhichIsRefusedAndTheTitleComesBack() {
		press(KEY2);
		// The refusal may already have returned to the title before this read, so 60 and 0 both
		// pass.
		assertTrue(game.state == 60 || game.state == 0);
		waitForState(0);
		// A refused request stores no record.
		assertNull(StrongManCanvas.loadRecordStore(true, null, "sms"));
	}

	@Test
	public void key3OnTheTitleClosesTheMidlet() {
		Object midlet = StrongManMIDlet.instance;
		press(KEY3);
		waitFor(() -> !running());
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void fourPaidRequestsAreSavedAndOpenTheMenuAtEveryStart() throws Exception {
		SpriteLoader.paid = true;
		press(KEY2);
		waitForState(1);
		assertArrayEquals(new byte[] { 4 }, StrongManCanvas.loadRecordStore(true, null, "sms"));
		// Cleared before restart so only the saved record can open the menu.
		SpriteLoader.paid = false;
		restart();
		assertEquals(0, game.state);
		game.keyPressed(FIRE);
		assertEquals(1, game.state);
	}

	@Test
	public void menuWrapsOverSixEntriesAndOpensStoryIntroAndGoal() throws Exception {
		toMenu();
		press(UP);
		// UP from entry 0 wraps to 5; six DOWN presses come back to 5, and one more wraps to 0.
		assertEquals(5, get(game, "menuIndex"));
		for (int i = 0; i < 6; i++) {
			press(DOWN);
		}
		assertEquals(5, get(game, "menuIndex"));
		press(DOWN);
		press(FIRE);
		assertEquals(3, game.state);
		press(KEY1);
		assertEquals(4, game.state);
		assertTrue(game.intro);
		press(FIRE);
		assertEquals(4, game.state);
		assertFalse(game.intro);
	}

	@Test
	public void helpHasSixPagesAndAnyOfItsKeysGoesBack() throws Exception {
		toMenu();
		for (int i = 0; i < 4; i++) {
			press(DOWN);
		}
		press(FIRE);
		assertEquals(13, game.state);
		// Seven presses stop on page 5, so paging clamps instead of wrapping.
		for (int i = 0; i < 7; i++) {
			press(DOWN);
		}
		assertEquals(5, get(game, "helpPage"));
		press(UP);
		assertEquals(4, get(game, "helpPage"));
		press(KEY3);
		assertEquals(1, game.state);
	}

	@Test
	public void lastMenuEntryExits() {
		toMenu();
		Object midlet = StrongManMIDlet.instance;
		// UP from entry 0 wraps to entry 5, the exit.
		press(UP);
		press(FIRE);
		waitFor(() -> !running());
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
