import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 镇民 (the folk): 9 the thief, 10 the witch, 11 the strong one, the rest plain folk
public final class Enemy {

	// The gold each type brings when knocked down.
	private static final int[] GOLD = { 20, 25, 30, 35, 40, 45, 50, 60, 80, 100, 60, 150 };

	private static final Random random = new Random();

	public int x;
	public int y;
	public int width;
	public int height;
	public int type;

	boolean down; // knocked down: lies there and scrolls away with the street
	boolean acting; // the witch casting, the thief running off with the gold

	private int speed;
	private int frame;
	private final StrongManCanvas canvas;

	public Enemy(int type, StrongManCanvas canvas) {
		this.type = type;
		this.canvas = canvas;
		Image image = ResourceLoader.enemyImages[type][0];
		width = image.getWidth();
		height = image.getHeight();
		x = 240;
		// Either lane, each type at its own pace; the slower from the shop halves it.
		y = random.nextInt(2) == 0 ? 187 : 265;
		speed = 2 + type % 3;
		if (GameLogic.ownedItems[0]) {
			speed /= 2;
		}
	}

	public void paint(Graphics g) {
		frame++;
		if (down) {
			if (!StrongManCanvas.scrollFrozen) {
				x -= 1;
			}
		} else {
			x -= speed;
			GameLogic player = canvas.logic;
			// The thief takes 50 gold in the frame he passes the player on the player's lane,
			// unless the player is in a jump.
			if ((type == 9 || type == 12) && x <= GameLogic.X && x + speed > GameLogic.X && y == player.y
					&& player.action != 5 && player.action != 6) {
				acting = true;
				GameLogic.gold = Math.max(0, GameLogic.gold - 50);
			}
		}
		g.setClip(0, 0, 240, 320);
		g.drawImage(ResourceLoader.enemyImages[type][down ? 2 : acting ? 3 : frame / 4 % 2], x, y,
				Graphics.BOTTOM | Graphics.LEFT);
	}

	// Knocks this one down and throws three coins; gives the gold it brings plus the bonus.
	int knockDown(int bonus) {
		down = true;
		for (int i = 0; i < 3; i++) {
			StrongManCanvas.projectiles.addElement(new Projectile(x + i * 8, y - height));
		}
		return GOLD[type] + bonus;
	}
}
