import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 金币 (a coin thrown by a blow): it flies to the gold counter of the HUD and is gone
public final class Projectile {

	public static Image[] images = new Image[3];

	private int x;
	private int y;
	private int frame;

	public Projectile(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void paint(Graphics g) {
		// A quarter of the way to the counter at (80, 20) each frame.
		x += (80 - x) / 4;
		y += (20 - y) / 4;
		if (Math.abs(80 - x) < 4 && Math.abs(20 - y) < 4) {
			StrongManCanvas.projectiles.removeElement(this);
		}
		g.setClip(0, 0, 240, 320);
		g.drawImage(images[frame++ % 3], x, y, Graphics.TOP | Graphics.LEFT);
	}
}
