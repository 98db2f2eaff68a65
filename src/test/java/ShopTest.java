/*
 * Checks the shop between levels and what its goods do in the next level. shop wins level 2 with
 * the given gold and opens the shop; row 0 holds items and pets, row 1 weapons. Each test buys or
 * sets goods and plays on to see the gold, time limit, speeds and pets that result.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class ShopTest extends Handset {

	// Level 2 won with the given gold opens the shop without a story picture.
	static ShopScreen shop(int gold) throws Exception {
		play(2, gold);
		endLevel(5);
		press(FIRE);
		assertEquals(7, game.state);
		return game.shop;
	}

	static int id(ShopScreen shop, int row) throws Exception {
		// The first column of a row is the id on sale in that row.
		return ((int[][]) get(shop, "goodsIds"))[row][0];
	}

	@Test
	public void theShopSellsEachSlotOnceForTheGoldTheLevelEndedWith() throws Exception {
		ShopScreen shop = shop(5000);
		assertEquals(5000, GameLogic.money);
		int[][] prices = (int[][]) get(shop, "goodsPrices");
		press(DOWN);
		press(FIRE);
		assertEquals(5000 - prices[1][id(shop, 1)], GameLogic.money);
		assertEquals(id(shop, 1), GameLogic.weaponIndex);
		press(FIRE);
		assertEquals(5000 - prices[1][id(shop, 1)], GameLogic.money);
		press(UP);
		GameLogic.money = 99;
		press(KEY1);
		assertEquals(99, GameLogic.money);
		assertTrue((Boolean) get(shop, "notEnoughMoney"));
		GameLogic.money = 1000;
		press(KEY1);
		int item = id(shop, 0);
		assertEquals(1000 - prices[0][item], GameLogic.money);
		// Row 0 ids 1 and 2 are the dog and the bear, waiting in petIndex; any other id is an
		// owned item.
		assertTrue(item == 1 || item == 2 ? GameLogic.petIndex == item - 1 : GameLogic.ownedItems[item]);
		press(KEY3);
		assertEquals(17, game.state);
		press(KEY3);
		assertEquals(4, game.state);
		assertEquals(5000, GameLogic.levelStartGold);
		playNext();
		assertEquals(3, StrongManCanvas.level);
		// The next level starts with what the shop left, not with the 5000 it began with.
		assertEquals(1000 - prices[0][item], GameLogic.gold);
	}

	@Test
	public void leavingOffersTheSameLevelTwiceKeepingTheGoldLeft() throws Exception {
		shop(900);
		for (int round = 0; round < 2; round++) {
			GameLogic.money = 700 + round;
			press(KEY3);
			assertEquals(17, game.state);
			press(KEY1);
			playNext();
			assertEquals(2, StrongManCanvas.level);
			assertEquals(700 + round, GameLogic.gold);
			endLevel(5);
			press(FIRE);
		}
		press(KEY3);
		// After two replays, leaving goes straight to the next-level dialog (state 4).
		assertEquals(4, game.state);
	}

	@Test
	public void aLostLevelRetriedStartsAgainWithItsGoldItemsAndPet() throws Exception {
		toMenu();
		StrongManCanvas.level = 2;
		GameLogic.savedGold = 500;
		GameLogic.ownedItems[3] = true;
		GameLogic.petIndex = 1;
		playNext();
		GameLogic.gold = 900;
		endLevel(6);
		// endStage took away the one-level item 3, and the bear's stage is over (state 0).
		assertEquals(0, game.effect.state);
		assertFalse(GameLogic.ownedItems[3]);
		press(FIRE);
		press(KEY1);
		playNext();
		assertEquals(3, StrongManCanvas.level);
		assertEquals(500, GameLogic.gold);
		assertEquals(75, get(game, "timeLimit"));
		// The retry restores what level 3 began with: 500 gold, item 3's limit of 75 and a fresh
		// bear (state 1).
		assertEquals(1, game.effect.state);
	}

	@Test
	public void itemsForTheNextLevelLastThatLevelOnly() throws Exception {
		toMenu();
		StrongManCanvas.level = 1;
		GameLogic.savedGold = 700;
		GameLogic.ownedItems[0] = GameLogic.ownedItems[3] = GameLogic.ownedItems[6] = true;
		for (int level = 2; level <= 3; level++) {
			playNext();
			boolean bought = level == 2;
			assertEquals(bought ? 75 : 60, get(game, "timeLimit"));
			freeze();
			Enemy e = enemy(0, 200, 187);
			step(1);
			// Item 0 halves the walker's 2 px to 1, and item 6 fills the charge in 10 frames
			// instead of 20; at level 3 both are spent.
			assertEquals(bought ? 199 : 198, e.x);
			game.logic.setAction(2);
			step(10);
			assertEquals(bought ? 3 : 2, game.logic.action);
			set(game, "hintShowing", false);
			GameLogic.gold = 2000;
			endLevel(5);
			press(FIRE);
			press(KEY3);
			press(KEY3);
		}
	}

	@Test
	public void crossAndWristbandLetTheThiefBeStruckAndAMissNeedNoRest() throws Exception {
		play(2, 0);
		freeze();
		GameLogic.ownedItems[4] = true;
		GameLogic.ownedItems[5] = true;
		Enemy thief = enemy(9, 70, 265);
		press(FIRE);
		step(3);
		assertTrue(thief.down);
		step(3);
		press(FIRE);
		step(3);
		assertEquals(1, game.logic.action);
		step(3);
		// The second blow misses, but with the wristband there is no rest: the action ends at
		// frame 6.
		assertEquals(0, game.logic.action);
	}

	@Test
	public void aDearerWeaponBringsMoreGoldPerBlow() throws Exception {
		play(2, 0);
		freeze();
		int[] gains = new int[3];
		int[] weapons = { -1, 0, 5 };
		for (int i = 0; i < 3; i++) {
			GameLogic.weaponIndex = weapons[i];
			int before = GameLogic.gold;
			enemy(0, 70, 265);
			press(FIRE);
			step(6);
			gains[i] = GameLogic.gold - before;
		}
		// GOLD[0] 20 plus (weaponIndex + 1) * 10 gives 20, 30 and 80.
		assertArrayEquals(new int[] { 20, 30, 80 }, gains);
	}

	@Test
	public void theDogFellsFolkAndRunsOffWhenStruck() throws Exception {
		toMenu();
		StrongManCanvas.level = 1;
		GameLogic.petIndex = 0;
		playNext();
		freeze();
		Effect dog = game.effect;
		Enemy e = enemy(0, dog.x + 10, 265);
		step(1);
		assertTrue(e.down);
		// The dog's blow adds 10 to type 0's 20.
		assertEquals(30, GameLogic.gold);
		dog.x = 70;
		press(FIRE);
		step(3);
		// The dog is at 76 by the third frame, within 40 to 100 on the player's lane, so the blow
		// sends it off.
		assertEquals(3, dog.state);
		set(game, "hintShowing", false);
		waitFor(() -> game.effect == null);
		assertTrue(dog.x <= -6);
	}

	@Test
	public void theBearStaysItsTimeThenLeaves() throws Exception {
		toMenu();
		GameLogic.petIndex = 1;
		playNext();
		Effect bear = game.effect;
		assertEquals(30, bear.timer);
		waitFor(() -> bear.timer < 30);
		assertEquals(1, bear.state);
		bear.timer = 1;
		// The bear stays counting (state 1) until its timer runs out, then leaves.
		waitFor(() -> bear.state == 3);
		waitFor(() -> game.effect == null);
	}
}
