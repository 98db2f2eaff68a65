/*
 * Plays levels in the headless emulator through Handset and checks running, jumping, blows, the
 * folk's tricks, tips, the pause menu and a level's end. Most tests freeze the run loop, place
 * folk with enemy and draw frames with step. Positions, gold and actions then follow frame by
 * frame from the paint methods.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class PlayTest extends Handset {

	@Test
	public void newGameLoadsLevelOneAndScrollsWithTheClock() throws Exception {
		toMenu();
		playNext();
		assertEquals(1, StrongManCanvas.level);
		assertEquals(60, get(game, "timeLimit"));
		int offset = game.scrollOffset;
		long ticks = (Long) get(game, "elapsedTicks");
		waitFor(() -> game.scrollOffset < offset - 10);
		waitFor(() -> (Long) get(game, "elapsedTicks") > ticks);
		assertTrue((Boolean) get(game, "showTimeWarning"));
		assertEquals(265, game.logic.y);
	}

	@Test
	public void folkComeFromTheRightAndAreDroppedPastTheLeft() throws Exception {
		toMenu();
		playNext();
		waitFor(() -> !StrongManCanvas.enemies.isEmpty());
		Enemy first = (Enemy) StrongManCanvas.enemies.firstElement();
		assertTrue(first.x <= 240 && (first.y == 187 || first.y == 265));
		freeze();
		Enemy e = enemy(1, 0, 187);
		int x = e.x;
		step(1);
		// Type 1 walks 2 + 1 % 3 = 3 px a frame; without the slower item the pace is not halved.
		assertEquals(x - 3, e.x);
		// These frames take its right edge past x 0, after which the unfrozen canvas drops it.
		step(e.width / 3 + 1);
		set(game, "hintShowing", false);
		waitFor(() -> !StrongManCanvas.enemies.contains(e));
	}

	@Test
	public void upAndDownJumpBetweenTheLanes() throws Exception {
		play(2, 0);
		freeze();
		press(UP);
		step(6);
		// Half way from 265 to 187 with the arc at its top: 265 - 78 * 6 / 12 - 6 * 6 * 5 / 6 =
		// 265 - 39 - 30 = 196.
		assertEquals(196, game.logic.y);
		step(6);
		assertEquals(187, game.logic.y);
		press(UP);
		step(6);
		assertEquals(157, game.logic.y);
		step(6);
		assertEquals(187, game.logic.y);
		press(DOWN);
		step(12);
		assertEquals(265, game.logic.y);
	}

	@Test
	public void aTappedBlowFellsAndThrowsCoinsAndAMissRests() throws Exception {
		play(2, 0);
		freeze();
		Enemy e = enemy(0, 70, 265);
		press(FIRE);
		assertEquals(1, game.logic.action);
		step(3);
		assertTrue(e.down);
		// Type 0 brings 20, and no weapon adds (-1 + 1) * 10 = 0.
		assertEquals(20, GameLogic.gold);
		assertEquals(3, StrongManCanvas.projectiles.size());
		step(20);
		assertEquals(0, StrongManCanvas.projectiles.size());
		assertEquals(0, game.logic.action);
		press(FIRE);
		step(3);
		// Nothing stands in reach, so the blow misses at frame 3 and, lacking the wristband, the
		// 10-frame rest begins.
		assertEquals(7, game.logic.action);
		press(FIRE);
		assertEquals(7, game.logic.action);
		step(10);
		assertEquals(0, game.logic.action);
	}

	@Test
	public void heldFireChargesAndTheReleaseDealsTheChargedBlow() throws Exception {
		play(2, 0);
		game.keyPressed(FIRE);
		waitFor(() -> game.logic.action == 2);
		waitFor(() -> game.logic.action == 3);
		game.keyReleased(FIRE);
		assertEquals(4, game.logic.action);
		assertEquals(0, game.logic.chargeTicks);
	}

	@Test
	public void onlyTheChargedBlowFellsTheStrongOne() throws Exception {
		play(2, 0);
		freeze();
		Enemy e = enemy(11, 70, 265);
		press(FIRE);
		// The plain blow misses at frame 3, then the rest ends 10 frames later.
		step(13);
		assertFalse(e.down);
		game.logic.setAction(2);
		step(20);
		e.x = 70;
		game.keyReleased(FIRE);
		step(3);
		assertTrue(e.down);
		// The charged blow doubles 150 + 0 to 300.
		assertEquals(300, GameLogic.gold);
	}

	@Test
	public void theWitchMakesACatUnlessTheCrossIsOwned() throws Exception {
		play(2, 0);
		freeze();
		Enemy witch = enemy(10, 70, 265);
		press(FIRE);
		step(13);
		press(FIRE);
		assertEquals(0, game.logic.action);
		assertFalse(witch.down);
		GameLogic.ownedItems[4] = true;
		// The cat lasts 100 frames; once the cross is owned, the witch falls like plain folk.
		step(100);
		witch.x = 70;
		press(FIRE);
		step(3);
		assertTrue(witch.down);
	}

	@Test
	public void theThiefRobsARunnerButNotAJumper() throws Exception {
		play(2, 0);
		freeze();
		press(UP);
		step(12);
		GameLogic.gold = 120;
		enemy(9, 60, 187);
		step(20);
		// At 2 px a frame the thief goes from 60 to 40 on the tenth frame, passing the running
		// player: 120 - 50 = 70.
		assertEquals(70, GameLogic.gold);
		enemy(9, 60, 187);
		press(UP);
		step(20);
		// This pass falls inside the 12-frame jump, so nothing is taken.
		assertEquals(70, GameLogic.gold);
	}

	@Test
	public void eachTipShowsOnceFreezesPlayAndClosesOnKeyOrAfterFiveSeconds() throws Exception {
		play(2, 0);
		game.tutorialTipOne = 0;
		game.tutorialTipThree = 0;
		enemy(10, 200, 187);
		waitFor(() -> game.tutorialTipOne == 1);
		long ticks = (Long) get(game, "elapsedTicks");
		Thread.sleep(800);
		assertEquals(ticks, get(game, "elapsedTicks"));
		press(KEY3);
		assertEquals(2, game.tutorialTipOne);
		assertFalse(game.paused);
		enemy(11, 200, 187);
		waitFor(() -> game.tutorialTipThree == 1);
		set(game, "hintStartTime", System.currentTimeMillis() - 5000);
		waitFor(() -> game.tutorialTipThree == 2);
		enemy(10, 200, 187);
		Thread.sleep(200);
		assertFalse((Boolean) get(game, "hintShowing"));
	}

	@Test
	public void pauseMenuContinuesAndConfirmsTheWayBackToTheMenu() throws Exception {
		play(2, 0);
		press(KEY1);
		assertTrue(game.paused);
		press(FIRE);
		assertFalse(game.paused);
		press(KEY3);
		press(UP);
		press(FIRE);
		// State 18 asks to confirm: KEY3 goes back to play, KEY1 on to the menu.
		assertEquals(18, game.state);
		press(KEY3);
		assertEquals(2, game.state);
		press(FIRE);
		assertEquals(18, game.state);
		press(KEY1);
		assertEquals(1, game.state);
	}

	@Test
	public void timeUpSendsToTheLoseOrSuccessScreenByTheGoal() throws Exception {
		play(2, 699);
		// 699 is short of level 2's goal; KEY1 on the next screen retries the level, and 700 wins
		// it.
		endLevel(6);
		press(FIRE);
		assertEquals(16, game.state);
		press(KEY1);
		playNext();
		assertEquals(2, StrongManCanvas.level);
		GameLogic.gold = 700;
		endLevel(5);
	}

	@Test
	public void wonLevelOneShowsItsPictureBeforeTheShop() throws Exception {
		play(1, 400);
		endLevel(5);
		press(FIRE);
		assertEquals(50, game.state);
		press(FIRE);
		assertEquals(7, game.state);
	}

	@Test
	public void wonLevelSevenEndsWithItsDialogPictureAndTheResult() throws Exception {
		play(7, 6700);
		endLevel(5);
		press(FIRE);
		assertEquals(50, game.state);
		waitFor(() -> get(game, "storyImage") != null);
		press(FIRE);
		waitFor(() -> current() instanceof ResultScreen);
		// The next game's level 1 loads its own picture.
		assertNull(get(game, "storyImage"));
	}
}
