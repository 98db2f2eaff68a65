/*
 * Checks what SaveMenu keeps across starts of the game: the saved level, the sound setting and the
 * rankings. restart starts again on the same record store, so each check after it reads back what
 * was written before.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class SaveTest extends Handset {

	static String saveLabel() throws Exception {
		return ((String[]) get(game, "menuItems"))[1];
	}

	@Test
	public void pauseMenuSavesAndSaysSoUntilTheNextKey() throws Exception {
		play(2, 0);
		press(KEY1);
		press(DOWN);
		press(FIRE);
		assertTrue(StrongManCanvas.gameSaved);
		assertNotNull(StrongManCanvas.loadRecordStore(true, null, "save"));
		game.paint(g);
		// After a save the label keeps the success text until the next key restores it.
		assertEquals("保存成功", saveLabel());
		press(DOWN);
		assertEquals("保存游戏", saveLabel());
	}

	@Test
	public void continueResumesTheSavedLevelWithWhatItBeganWith() throws Exception {
		toMenu();
		press(DOWN);
		press(FIRE);
		// With nothing saved, continue falls back to a new game with its intro (state 4).
		assertEquals(4, game.state);
		assertTrue(game.intro);
		game.returnToMenu();
		press(UP);
		StrongManCanvas.level = 2;
		GameLogic.savedGold = 900;
		GameLogic.ownedItems[4] = true;
		GameLogic.petIndex = 0;
		GameLogic.weaponIndex = 3;
		playNext();
		GameLogic.gold = 1500;
		press(KEY1);
		press(DOWN);
		press(FIRE);
		restart();
		toMenu();
		press(DOWN);
		press(FIRE);
		assertFalse(game.intro);
		// The save holds level 3 and the gold it began with, 900 not 1500; newGame stores one
		// less, 2, and playNext goes on to 3.
		assertEquals(2, StrongManCanvas.level);
		playNext();
		assertEquals(3, StrongManCanvas.level);
		assertEquals(900, GameLogic.gold);
		assertTrue(GameLogic.ownedItems[4]);
		// The dog had become the slot when the level began, so it was saved and comes back running
		// (state 2).
		assertEquals(2, game.effect.state);
		assertEquals(3, GameLogic.weaponIndex);
	}

	@Test
	public void soundSettingIsToggledSavedAndReadBackAtTheNextStart() throws Exception {
		assertTrue(StrongManMIDlet.soundOn);
		toMenu();
		press(DOWN);
		press(DOWN);
		press(FIRE);
		assertEquals(11, game.state);
		press(RIGHT);
		press(FIRE);
		assertEquals(1, game.state);
		restart();
		// The sound store now holds 0, so loadSound reads off.
		assertFalse(StrongManMIDlet.soundOn);
		play(2, 0);
		press(KEY3);
		press(DOWN);
		press(DOWN);
		press(FIRE);
		press(UP);
		press(KEY1);
		assertFalse((Boolean) get(game, "soundSettingsOpen"));
		restart();
		assertTrue(StrongManMIDlet.soundOn);
	}

	@Test
	public void rankingsKeepTheTopFiveBestFirst() throws Exception {
		SaveMenu save = new SaveMenu();
		assertEquals(0, save.loadRankings().length);
		for (int gold : new int[] { 300, 900, 100, 500, 700, 200 }) {
			save.addRanking(save.submitScore(gold), "p" + gold + "*" + gold);
		}
		String[] top = { "p900*900", "p700*700", "p500*500", "p300*300", "p200*200" };
		// Traced: 200 goes in at place 5 and pushes 100 off; 150 is at or below all five, so it
		// gets 6.
		assertEquals(6, save.submitScore(150));
		assertArrayEquals(top, save.loadRankings());
		toMenu();
		press(UP);
		press(UP);
		press(UP);
		press(FIRE);
		assertEquals(12, game.state);
		assertArrayEquals(top, (String[]) get(game, "rankings"));
		game.paint(g);
		press(FIRE);
		assertEquals(1, game.state);
	}

	@Test
	public void anEndedGameAsksANameForItsPlaceOrGoesStraightToTheMenu() throws Exception {
		play(2, 250);
		endLevel(6);
		press(FIRE);
		press(KEY3);
		waitFor(() -> current() instanceof ResultScreen);
		ResultScreen result = (ResultScreen) current();
		result.setString("Bob");
		result.commandAction(null, result);
		assertEquals(1, game.state);
		waitFor(() -> current() == game);
		assertArrayEquals(new String[] { "Bob*250" }, new SaveMenu().loadRankings());
		for (int i = 0; i < 4; i++) {
			new SaveMenu().addRanking(1, "x*1000");
		}
		play(2, 250);
		endLevel(6);
		press(FIRE);
		press(KEY3);
		// Four 1000 entries go in above Bob; 250 ties Bob and a tie ranks below, so place 6 skips
		// the name.
		assertEquals(1, game.state);
	}
}
