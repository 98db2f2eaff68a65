import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 宠物 (the pet on the field): 0 the dog, 1 the bear
public final class Effect {

	// Both run to and fro on the lower lane, between x 60 and 200.
	static final int Y = 265;

	// 1 the bear counting its timer, 2 the dog running, 3 leaving to the left, 0 the stage is over
	public int state;
	public int timer;
	public int x = 60;

	private final int kind;
	private int step = 2;

	private static Image[] images = new Image[2];

	public Effect(int kind) {
		this.kind = kind;
		if (images[kind] == null) {
			images[kind] = ResourceLoader.loadImage("/png/pet/" + kind + ".png");
		}
		if (kind == 1) {
			state = 1;
			timer = 30; // seconds, counted down by the canvas
		} else {
			state = 2;
		}
	}

	public void setState(int state) {
		this.state = state;
	}

	public void paint(Graphics g) {
		int width = images[kind].getWidth();
		if (state == 3) {
			x -= 4;
		} else if (state != 0) {
			x += step;
			if (x <= 60 || x >= 200) {
				step = -step;
			}
			// The pet fells the folk it meets; only the bear fells the strong one. Its blows bring
			// more gold: 10 for the dog, 30 for the bear.
			for (int i = 0; i < StrongManCanvas.enemies.size(); i++) {
				Enemy e = (Enemy) StrongManCanvas.enemies.elementAt(i);
				if (!e.down && e.y == Y && e.x <= x + width && e.x + e.width >= x && (kind == 1 || e.type != 11)) {
					GameLogic.gold += e.knockDown(kind == 1 ? 30 : 10);
				}
			}
		}
		g.setClip(0, 0, 240, 320);
		g.drawImage(images[kind], x, Y, Graphics.BOTTOM | Graphics.LEFT);
	}
}
