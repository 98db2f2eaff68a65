import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// 程序入口 (the MIDlet the handset starts)
public final class StrongManMIDlet extends MIDlet {

	public static StrongManMIDlet instance;

	// 声音设置, read back from the record store at start
	public static boolean soundOn;

	private StrongManCanvas canvas;

	protected void startApp() {
		// startApp comes again after a pause; the canvas and its thread start only once.
		if (canvas != null) {
			return;
		}
		instance = this;
		soundOn = SaveMenu.loadSound();
		canvas = new StrongManCanvas();
		Display.getDisplay(this).setCurrent(canvas);
		new Thread(canvas).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	// Called when the canvas's run loop ends.
	public static void quit() {
		instance.notifyDestroyed();
	}
}
