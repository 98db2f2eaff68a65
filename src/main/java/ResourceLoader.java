import java.io.IOException;

import javax.microedition.lcdui.Image;

// 资源加载 (images, and the enemy images kept for Enemy)
public final class ResourceLoader {

	// Enemy images by type 0..11 and frame: 0 and 1 walking, 2 knocked down, 3 acting.
	static final Image[][] enemyImages = new Image[12][4];

	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			System.out.println("LoadImageError:" + path);
			return null;
		}
	}

	// Type 10 with frame 1 loads "/png/enemy/10_1.png".
	public static void preload(int type, int frame) {
		if (enemyImages[type][frame] == null) {
			enemyImages[type][frame] = loadImage("/png/enemy/" + type + "_" + frame + ".png");
		}
	}
}
