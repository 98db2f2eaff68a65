import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

// 猛男 (the player), and the gold and goods carried from level to level
public final class GameLogic {

	// ========== 金钱与物品 ==========
	public static int gold; // 金币: HUD, level goal and score
	public static int money; // what the shop spends: the gold the level ended with
	public static int savedGold; // what the shop left: the next level starts with it
	public static int levelStartGold;
	public static int slot = -1; // the pet on the field this level: 0 dog, 1 bear, -1 none
	public static int petIndex = -1; // the pet bought in the shop, waiting for the next level
	public static int weaponIndex = -1; // the weapon bought in the shop: row 1 ids 0..5
	public static boolean[] ownedItems = new boolean[7]; // row 0 ids

	// The player stands at x 40; a blow reaches 60 px ahead on the player's lane.
	static final int X = 40;
	private static final int REACH = 60;

	public int y;
	public int startY = 265;
	public int action;
	public int chargeTicks;

	private int frame; // frames spent in the current action
	private int jumpFrom;
	private int jumpTo;
	private int catTicks; // frames left as a cat

	private final StrongManCanvas canvas;

	// 0 and 1 running, 2 striking, 3 charging, 4 jumping, 5 the cat
	private static Image[] images;

	public GameLogic(StrongManCanvas canvas) {
		this.canvas = canvas;
		if (images == null) {
			images = new Image[6];
			for (int i = 0; i < images.length; i++) {
				images[i] = ResourceLoader.loadImage("/png/hero/" + i + ".png");
			}
		}
		reset();
	}

	// Starts a level: the gold the shop left, the pet bought for it, an empty street.
	public void reset() {
		y = startY;
		action = 0;
		frame = 0;
		chargeTicks = 0;
		catTicks = 0;
		gold = savedGold;
		if (petIndex >= 0) {
			slot = petIndex;
			petIndex = -1;
		}
		canvas.effect = (slot >= 0) ? new Effect(slot) : null;
		StrongManCanvas.enemies.removeAllElements();
		StrongManCanvas.projectiles.removeAllElements();
	}

	public static void resetAll() {
		gold = 0;
		money = 0;
		savedGold = 0;
		levelStartGold = 0;
		slot = -1;
		petIndex = -1;
		weaponIndex = -1;
		for (int i = 0; i < ownedItems.length; i++) {
			ownedItems[i] = false;
		}
	}

	public void setAction(int a) {
		// The ending runs once, and a cat strikes no blows.
		if (action == 12 || (catTicks > 0 && a >= 1 && a <= 4)) {
			return;
		}
		if (a == 5 || a == 6) {
			// Up from the lower lane lands on the upper one, up on the upper lane lands in place.
			jumpFrom = y;
			jumpTo = (a == 6) ? 265 : 187;
		} else if (a == 12) {
			canvas.pauseGame();
		}
		action = a;
		frame = 0;
	}

	public void paint(Graphics g) {
		frame++;
		if (catTicks > 0) {
			catTicks--;
		}
		switch (action) {
		case 1:
		case 4:
			// The blow lands on its third frame. A miss means a rest, unless the wristband is owned.
			if (frame == 3 && !strike(action == 4) && !ownedItems[5]) {
				setAction(7);
			} else if (frame == 6) {
				action = 0;
			}
			break;
		case 2:
			// The potion fills the charge in half the time.
			if (++chargeTicks >= (ownedItems[6] ? 10 : 20)) {
				setAction(3);
			}
			break;
		case 5:
		case 6:
			// 12 frames from lane to lane, 30 px high at the top.
			y = jumpFrom + (jumpTo - jumpFrom) * frame / 12 - frame * (12 - frame) * 5 / 6;
			if (frame == 12) {
				action = 0;
			}
			break;
		case 7:
			if (frame == 10) {
				action = 0;
			}
			break;
		case 12:
			if (frame == 40) {
				endStage();
			}
			break;
		}
		int image = frame / 4 % 2;
		if (catTicks > 0) {
			image = 5;
		} else if (action == 1 || action == 4) {
			image = 2;
		} else if (action == 2 || action == 3) {
			image = 3;
		} else if (action == 5 || action == 6) {
			image = 4;
		}
		g.setClip(0, 0, 240, 320);
		g.drawImage(images[image], X, y, Graphics.BOTTOM | Graphics.LEFT);
	}

	// Strikes everyone within reach on the player's lane; true when someone was felled.
	private boolean strike(boolean charged) {
		boolean landed = false;
		for (int i = 0; i < StrongManCanvas.enemies.size(); i++) {
			Enemy e = (Enemy) StrongManCanvas.enemies.elementAt(i);
			if (e.down || e.y != y || e.x > X + REACH || e.x + e.width < X) {
				continue;
			}
			if (e.type == 10 && !ownedItems[4]) {
				// The witch turns the player into a cat for 5 s, unless the cross is owned.
				e.acting = true;
				catTicks = 100;
			} else if ((ownedItems[4] || (e.type != 9 && e.type != 12)) && (charged || e.type != 11)) {
				// A dearer weapon brings more gold; the charged blow doubles it.
				gold += e.knockDown((weaponIndex + 1) * 10) * (charged ? 2 : 1);
				landed = true;
			}
		}
		Effect pet = canvas.effect;
		if (pet != null && pet.state == 2 && y == Effect.Y && pet.x <= X + REACH && pet.x >= X) {
			// The dog was in the way: it runs off.
			pet.setState(3);
		}
		if (landed && StrongManMIDlet.soundOn) {
			try {
				Manager.playTone(84, 100, 80);
			} catch (Exception ex) {
				// No audio on this handset: play goes on silently.
			}
		}
		return landed;
	}

	// The ending is over: the shop gets the gold, and the pet and one-level items are spent.
	private void endStage() {
		money = gold;
		slot = -1;
		ownedItems[0] = false;
		ownedItems[3] = false;
		ownedItems[6] = false;
		canvas.state = canvas.levelComplete ? 5 : 6;
	}
}
