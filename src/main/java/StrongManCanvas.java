/*
 * Runs the game's single full-screen canvas as a state machine: the int state picks what paint
 * draws and how keyPressed reacts, covering the title, menus, story and dialog screens, level
 * loading, play, pause, shop and end screens. A background thread in run ticks about every 50 ms,
 * calling updateGame while play is active and unpaused, then repainting. updateGame and the play
 * branch of paint both hold lock, so scrolling, spawning and enemy removal inside updateGame do
 * not interleave with that drawing. A level is started by startNextLevel, whose worker thread
 * loads the tile map through loadLevel, preloads images and then switches to state 2. returnToMenu
 * tears a session down, and small persisted values go through loadRecordStore.
 */
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Layout uses fixed 240 by 320 coordinates; paint fills and clips to that size instead of reading
 * getWidth or getHeight, except for the money badge on the title screen.
 */
public final class StrongManCanvas extends Canvas implements Runnable {

	/**
	 * Set in the constructor; the loading thread passes it to GameLogic and uses it to repaint.
	 */
	public static StrongManCanvas instance;
	private boolean exiting = false;

	/**
	 * Screen selector read by paint, keyPressed, run and hideNotify. Values used here: 0 title, 1
	 * main menu, 2 play, 3 story text, 4 dialog, 5 level-end dialog, 6 loss text, 7 shop, 8 win, 9
	 * loading, 11 sound settings, 12 rankings, 13 help, 14 single page, 16 replay prompt, 17
	 * loot-again prompt, 18 quit confirmation, 50 story picture, 60 request wait screen.
	 */
	public int state = 0;

	/**
	 * Number of the level last started, 0 before the first. startNextLevel adds one, the replay
	 * prompts subtract one so the next start repeats the level, and returnToMenu zeroes it. Play
	 * levels run 1 to 7, matching getLevelGoal and the spawn tables.
	 */
	public static int level = 0;
	/**
	 * Shared cursor: the main menu wraps it over 0 to 5, the pause menu over 0 to 3, and the
	 * loading thread resets it to 0 so the pause menu opens on its first entry.
	 */
	private int menuIndex = 0;

	/**
	 * Level length in displayed seconds, where one second is two elapsedTicks; 60, or 75 when
	 * GameLogic.ownedItems[3] is set at level start.
	 */
	private int timeLimit = 60;

	public ShopScreen shop;

	private String[] rankings;
	
	
	/**
	 * Monitor held by updateGame on the game thread and by the play branch of paint on the
	 * painting thread.
	 */
	private Object lock = new Object();
	
	
	private final String[] menuItems = { "继续游戏", "保存游戏", "声音设置", "返回菜单" };


	private final String[] storyLines = {
			"在中世纪的欧洲，由于", "政府的倒台，很多落魄", "的爵士倍受恶霸的欺压",
			"我是个恶霸，我怕谁。", "哈哈哈哈！", "听说最近这个镇新搬来",
			"一个落魄的爵士，那老", "头到没什么可是他的女", "儿却很漂亮，要是能把",
			"他的女儿娶过来，嘿嘿" };
	
	/**
	 * Indexed [page][speaker][line]. Page 0 is the opening exchange and page L + 1 the exchange
	 * shown before level L + 1 starts; [0] lines are drawn at x 60 from the top, [1] lines at x 10
	 * from y 165.
	 */
	private final String[][][] dialogText = { 
			{
					{ "老头，听说你是刚", "搬到这来的，废话", "我就不说了，去把",
							"你的女儿叫出来，", "我要把她带走。" },
					{ "先生，你、你、你", "不能这么做，那是", "我唯一的女儿。说", "什么我也不会让你",
							"带走她的。" } },
			{ { "看来你落魄得已经", "身无分文了。我出",
					"钱帮你恢复爵士的", "身份，但是你要把",
					"女儿嫁给我。" }, { "那好吧，我答应你", "的条件。那么现在",
					"先拿400磅来，我", "要去找大主教商量",
					"一下。" } },
			{ { "怎么样，我是说到", "做到的吧。你的女", "儿呢？快让她跟我", "走吧。" },
					{ "你办事很利落，但", "是这点钱怎么够呢",
					"再去找700磅吧，", "大主教说要拿些钱",
					"去疏通关系。" } },
			{ { "这是你要的钱，差", "不多了吧，废话不",
					"说了，先把你女儿", "叫出来。" }, { "这点哪够啊，还差",
							"很多呢，再拿1300",
							"磅来，大主教办这", "事需要很多钱呢。" } },
			{
					{ "行了吧，这回够了", "吧，快把你的女儿",
							"交出来。" },
					{ "大主教已经回话了", "现在就差地方官了",
							"再去帮我搞2200", "磅来吧。我的女儿",
							"很想你哦。" } },
			{
					{ "这是最后一次了，", "快把钱拿走，把你",
							"女儿叫出来。" },
					{ "别别别，刚才大主", "教还说让再送过去",
							"3400磅呢，快先", "去准备钱吧。" } },
			{ { "要不是为了你女儿", "我会杀掉你的。" },
					{ "不错不错。有钱就", "是好办事啊，这次",
							"是4900磅，大主", "教已经要带我去面",
							"见国王了。" } },
			{ { "老头，我的忍耐是", "有限度的，你的女",
					"儿呢，快交出来！", "小心我不客气了。" },
					{ "你先别急，这是最", "后一次了，还需要",
							"6700磅我的爵位", "就恢复了，快去找", "吧。" } } };
	
	
	/**
	 * True while state 4 should show page 0 of dialogText; the first confirm key clears it and the
	 * second starts the level.
	 */
	public boolean intro = true;

	private Image titleImage;
	private Image dialogImage;

	
	private Image storyImage;
	
	private Image winImage;
	private Image loseImage;

	public Image tileSet;
	public Image levelBackground;

	/**
	 * Horizontal map offset in pixels: 0 at level start and lowered by 1 on each unfrozen frame,
	 * so column c is drawn at c * 16 + scrollOffset.
	 */
	public int scrollOffset;
	/**
	 * Moves with the scroll and wraps back to 0 after passing -240; the background is drawn twice,
	 * at this offset and 240 px to its right, so the screen stays covered.
	 */
	public int parallaxOffset = 0;
	/**
	 * Number of 16 px cells across tileSet, rounded up; turns a 1-based tile value into a source
	 * cell column and row.
	 */
	private int tilesPerRow;

	private int mapWidth;
	private int mapHeight;

	/**
	 * Indexed [row][column]. 0 is empty; any other value draws tile |value| - 1, and a negative
	 * value in row 7 also marks the columns used by the hill overlay and the danger flag.
	 */
	public byte[][] tileMap;
	/**
	 * Used only inside loadLevel to build the widened map, then cleared.
	 */
	public byte[][] tileMapBuffer;

	private int helpPage = 0;

	public GameLogic logic;
	/**
	 * Counts 7-frame ticks since the level started and stops counting once stageOver is set; two
	 * ticks make one displayed second.
	 */
	private long elapsedTicks = 0;

	/**
	 * Runs 0 to 6; each full cycle of 7 frames advances elapsedTicks by one.
	 */
	private long frameCounter;
	/**
	 * elapsedTicks value when the action key went down, compared with elapsedTicks to decide when
	 * a press becomes a charge.
	 */
	private long lastActionTick;

	private long hintStartTime;
	public boolean actionHeld;
	public boolean levelComplete;

	public boolean stageOver;
	public boolean loading;
	public boolean keyHeld;
	public boolean paused = false;
	public boolean danger;

	/**
	 * Stops scroll and parallax in updateGame; set by pauseGame and cleared when a level finishes
	 * loading.
	 */
	public static boolean scrollFrozen;
	/**
	 * While true the pause menu shows the saved label; any key in the pause menu, the pause toggle
	 * and level loading clear it.
	 */
	public static boolean gameSaved;

	
	/**
	 * Static and shared with the game objects; updateGame appends spawns and drops enemies that
	 * have left the left edge, and drawGame paints them in list order.
	 */
	public static Vector enemies;
	public static Vector projectiles;

	public Effect effect;

	private Random random;

	private Image menuBackdrop;

	/**
	 * savedGold, savedFlags and savedSlot hold a snapshot of the player's gold, items and slot
	 * taken as a level starts; the replay prompt copies them back so a retry starts from the same
	 * stock.
	 */
	private int savedGold;
	private boolean[] savedFlags = new boolean[7];
	private int savedSlot = -1;

	public int replaysLeft = 2;
	/**
	 * Level number that last reset replaysLeft; a retry brings level back to this value, so the
	 * count carries over.
	 */
	private int lastLevel = 0;

	/**
	 * Set back to true only by returnToMenu, so once the banner clears it stays off for the rest
	 * of the session.
	 */
	private boolean showTimeWarning = true;
	
	/**
	 * Frame counter for the title blink, cycling 0 to 60; reset when the title hands over to the
	 * wait screen or the menu.
	 */
	private int animTick = 0;

	private Image[] moneyImages;

	private SpriteLoader loader;

	/**
	 * Count of successful loader requests, kept as the single byte of the "sms" record store. At 4
	 * or more a key on the title goes straight to the menu and the title shows the second money
	 * image.
	 */
	private byte saveValue;

	private boolean saveReady;

	/**
	 * Builds the canvas, publishes it as instance, creates the shared enemy and projectile lists,
	 * reads saveValue from storage and loads the title and pause images.
	 */
	public StrongManCanvas() {
		setFullScreenMode(true);

		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		random = new Random();
		enemies = new Vector();
		projectiles = new Vector();

		lastActionTick = System.currentTimeMillis();

		instance = this;

		// Must run before the title first draws, since saveValue picks the money image and whether
		// a key skips the request step.
		loadSave();

		moneyImages = new Image[2];
		moneyImages[0] = ResourceLoader.loadImage("/money0.png");
		moneyImages[1] = ResourceLoader.loadImage("/money1.png");
		menuBackdrop = ResourceLoader.loadImage("/png/level/bk2.png");
		soundIcon = ResourceLoader.loadImage("/png/other/soundSet.png");
		titleImage = ResourceLoader.loadImage("/png/other/menu.png");
	}


	/**
	 * Advances level and switches to the loading screen at once; the rest runs on a new thread, so
	 * paint keeps drawing state 9 and its bar while loadLevel, GameLogic setup and the image
	 * preloads proceed. The early return refuses a start while loading is set.
	 */
	private void startNextLevel() {
		if (this.loading) {
			return;
		}
		level += 1;
		// replaysLeft resets only when a new level number is reached. A retry of the same level
		// keeps the count that is left.
		if (this.lastLevel != level) {
			this.lastLevel = level;
			this.replaysLeft = 2;
		}
		state = 9;
		// Loads the level in the background; loadProgress drives the progress bar
		new Thread() {

			public final void run() {

				// Menu images are dropped first to free memory for the level; returnToMenu loads
				// them again.
				menuBackground = null;
				wordImage = null;
				cursorImage = null;
				dialogImage = null;
				System.gc();

				menuIndex = 0;

				loadProgress++;
				loading = true;
				loadProgress++;

				loadProgress++;
				elapsedTicks = 0L;

				loadProgress++;
				scrollOffset = 0;

				loadProgress++;
				actionHeld = false;
				danger = false;
				loadProgress++;
				// The time limit is chosen before loadLevel because it widens the map from it: 60
				// gives 130 columns, 75 gives 160, when the stored map is narrower.
				if (GameLogic.ownedItems[3]) {
					timeLimit = 75;
				} else {
					timeLimit = 60;
				}

				loadProgress++;
				loadLevel(level);

				loadProgress++;
				// The first level creates GameLogic; later levels reuse it through reset, and
				// returnToMenu nulls it so the next session builds a new one.
				if (logic == null) {
					logic = new GameLogic(StrongManCanvas.instance);
				} else {
					logic.reset();
				}

				loadProgress++;
				// 48 preload calls, 12 indices by 4 variants, each raising loadProgress so the bar
				// moves in even steps.
				for (int k = 0; k < 12; k++) {
					for (int h = 0; h < 4; h++) {
						ResourceLoader.preload(k, h);
						loadProgress++;
					}

				}

				for (int l = 0; l < 3; l++) {
					if (Projectile.images[l] == null) {
						Projectile.images[l] = ResourceLoader
								.loadImage("/png/other/m" + l + ".png");
					}
					loadProgress++;
				}

				if (hintImage == null) {
					hintImage = ResourceLoader.loadImage("/png/other/htp.png");
				}
				if (goldDigits == null) {
					goldDigits = ResourceLoader.loadImage("/png/goods/num.png");
				}
				if (timeDigits == null) {
					timeDigits = ResourceLoader.loadImage("/png/other/time.png");
				}
				if (goldIcon == null) {
					goldIcon = ResourceLoader.loadImage("/png/goods/money.png");
				}
				if (timeIcon == null) {
					timeIcon = ResourceLoader.loadImage("/png/other/tt.png");
				}
				
				loadProgress++;
				levelComplete = false;
				loadProgress++;
				stageOver = false;
				loadProgress++;
				StrongManCanvas.scrollFrozen = false;
				loadProgress++;
				lastActionTick = 0L;
				loadProgress++;

				// Play starts here with loadProgress at 65. The bar in state 9 is scaled to 67, so
				// it shows 234 * 65 / 67 = 227 px at most.
				state = 2;
				loadProgress++;
				loading = false;
				StrongManCanvas.instance.repaint();
				StrongManCanvas.gameSaved = false;
				keyHeld = false;

				// Taken after state 2 is set, so a replay restores the stock as it stood when play
				// began; the loop needs ownedItems to have at most the 7 entries of savedFlags.
				savedGold = GameLogic.gold;
				for (int i = 0; i < GameLogic.ownedItems.length; i++) {
					savedFlags[i] = GameLogic.ownedItems[i];
					loadProgress++;
				}
				savedSlot = GameLogic.slot;
				loadProgress = 0;

			}

		}.start();
	}

	/**
	 * Draws the title picture, a two-line prompt and a money badge at the bottom-left. animTick %
	 * 6 > 2 shows the prompt on 3 of every 6 calls, giving the blink.
	 */
	private void drawTitle(Graphics g) {

		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 240, 320);

		g.drawImage(titleImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);

		if (this.animTick % 6 > 2) {
			drawOutlinedText(g, "按任意键确定", 120, 160, Graphics.BOTTOM | Graphics.HCENTER, 16777215, 0);
			drawOutlinedText(g, "开启无限乐趣", 120, 160, Graphics.TOP | Graphics.HCENTER, 16777215, 0);
		}
		if (this.animTick < 60) {
			this.animTick += 1;
		} else {
			this.animTick = 0;
		}

		// saveValue 4 or more picks moneyImages[1], anything lower moneyImages[0].
		if (this.saveValue >= 4) {
			g.drawImage(moneyImages[1], 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
			return;
		} else {
			g.drawImage(moneyImages[0], 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	/**
	 * Shows one 54 by 13 label from the vertical strip wordImage by clipping to that window and
	 * shifting the strip up 13 px per menuIndex. Index 5 shifts by 6 rows instead, 220 - 78 = 142,
	 * skipping one label in the strip.
	 */
	private void drawMenu(Graphics g) {

		g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		g.setClip(93, 220, 54, 13);

		if(this.menuIndex == 5){
			g.drawImage(wordImage, 93, 220 - 13 * (this.menuIndex + 1), Graphics.TOP | Graphics.LEFT);
		}else{
			g.drawImage(wordImage, 93, 220 - 13 * this.menuIndex, Graphics.TOP | Graphics.LEFT);
		}
		
		g.setClip(75, 221, 90, 11);
		
		// The cursor image is drawn at one of two heights inside the same 11 px clip, picked by
		// whether the current millisecond count is even, so it flickers between two slices of the
		// image.
		if((System.currentTimeMillis() % 2) == 0){
			g.drawImage(cursorImage, 75, 221, Graphics.TOP | Graphics.LEFT);
		}else{
			g.drawImage(cursorImage, 75, 210, Graphics.TOP | Graphics.LEFT);
		}
		

	}

	private final Font font;

	/**
	 * Dispatches on state; each branch draws its own screen in fixed 240 by 320 coordinates.
	 */
	public final void paint(Graphics g) {

		g.setFont(font);
		switch (state) {
		case 0:

			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);

			drawTitle(g);

			break;

		case 1:

			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);

			drawMenu(g);

			break;

		case 2:
			// Held so updateGame cannot move the map, change the enemy list or the effect while
			// this frame is drawn.
			synchronized(lock){


				// A tutorial tip replaces the whole play view until run closes it after 5000 ms or
				// a soft key dismisses it; only the tip whose counter is 1 is drawn.
				if (this.hintShowing) {

					g.drawImage(hintImage, this.tipX, this.tipY, Graphics.TOP | Graphics.LEFT);

					g.setClip(0, 0, 240, 320);
					if (this.tutorialTipOne == 1) {

						g.drawString("攻击女巫她会把", this.tipX + 3, this.tipY + 2, Graphics.TOP | Graphics.LEFT);
						g.drawString("你变成猫，除非", this.tipX + 3, this.tipY + 22, Graphics.TOP | Graphics.LEFT);
						g.drawString("你拥有十字架!", this.tipX + 3, this.tipY + 42, Graphics.TOP | Graphics.LEFT);

					} else if (this.tutorialTipThree == 1) {

						g.drawString("普通攻击对他无", this.tipX + 3, this.tipY + 2, Graphics.TOP | Graphics.LEFT);
						g.drawString("效必须使用蓄力", this.tipX + 3, this.tipY + 22, Graphics.TOP | Graphics.LEFT);
						g.drawString("才能将其打倒!", this.tipX + 3, this.tipY + 42, Graphics.TOP | Graphics.LEFT);

					} else if (this.tutorialTipTwo == 1) {

						g.drawString("当他与你擦身而", this.tipX + 3, this.tipY + 2, Graphics.TOP | Graphics.LEFT);
						g.drawString("过时会偷走你的", this.tipX + 3, this.tipY + 22, Graphics.TOP | Graphics.LEFT);
						g.drawString("金钱跳起躲避是", this.tipX + 3, this.tipY + 42, Graphics.TOP | Graphics.LEFT);
						g.drawString("个不错的办法!", this.tipX + 3, this.tipY + 62, Graphics.TOP | Graphics.LEFT);

					}

				} else if (paused) {

					g.setColor(0, 0, 0);
					g.fillRect(0, 0, 240, 320);

					// The sound panel inside the pause menu uses the same layout as state 11.
					if (this.soundSettingsOpen) {

						g.drawImage(menuBackdrop, 0, 32, Graphics.TOP | Graphics.LEFT);
						g.drawImage(soundIcon, 120, 160, Graphics.VCENTER | Graphics.HCENTER);

						g.setColor(12, 12, 232);

						g.fillRect(93, 160, 50, 20);

						// The 15 px clip shows one slice of soundIcon: drawn at x 104 the slice
						// starts 8 px into the image, at x 75 it starts 37 px in, chosen by
						// soundOn.
						g.setClip(112, 160, 15, 15);
						if (StrongManMIDlet.soundOn) {
							g.drawImage(soundIcon, 104, 132, Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawImage(soundIcon, 75, 132, Graphics.TOP | Graphics.LEFT);
						}
						g.setClip(0, 0, 240, 320);
						g.setGrayScale(255);

						g.drawString("确定", 5, 320, Graphics.BOTTOM | Graphics.LEFT);
						g.drawString("返回", 235, 320, Graphics.BOTTOM | Graphics.RIGHT);
					} else {

						g.drawImage(menuBackdrop, 0, 32, Graphics.TOP | Graphics.LEFT);

						// The selected entry is drawn black and the others white, 30 px apart from
						// baseline 90.
						for (int i = 0; i < menuItems.length; i++) {
							if (i == this.menuIndex) {

								g.setColor(0, 0, 0);
							} else {
								g.setColor(255, 255, 255);
							}
							g.drawString(menuItems[i], 120, 90 + i * 30, Graphics.BASELINE | Graphics.HCENTER);
						}
						g.setColor(255, 255, 255);
						if (StrongManCanvas.gameSaved) {
							// While gameSaved is set, the save entry reads as saved. The next key
							// in the pause menu puts the label back.
							menuItems[1] = "保存成功";
						}

						g.drawString("确定", 5, 320, Graphics.BOTTOM | Graphics.LEFT);
						g.drawString("继续", 235, 320, Graphics.BOTTOM | Graphics.RIGHT);

					}

				} else {

					drawGame(g);
				
				}

			}
			break;

		case 3:

			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);

			g.drawImage(menuBackdrop, 0, 32, Graphics.TOP | Graphics.LEFT);

			g.setColor(16771590);
			g.drawString("背景说明", 120, 5, Graphics.TOP | Graphics.HCENTER);

			g.setGrayScale(255);
			for (int i = 0; i < this.storyLines.length; i++) {
				g.drawString(this.storyLines[i], 120, 35 + i * 25, Graphics.TOP | Graphics.HCENTER);
			}

			g.drawString("继续", 5, 320, Graphics.BOTTOM | Graphics.LEFT);
			break;

		case 4:

			g.setClip(0, 0, 240, 320);
			if (this.dialogImage == null) {
				this.dialogImage = ResourceLoader.loadImage("/png/other/dialog.png");
			}
			g.drawImage(this.dialogImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			g.setColor(16777215);

			if (!this.intro) {

				// With intro cleared the page is level + 1, the exchange before the next level;
				// the pages reach index 7, so this branch needs level at most 6.
				for (int i = 0; i < this.dialogText[level + 1][0].length; i++) {

					g.drawString(this.dialogText[level + 1][0][i], 60, 5 + i * 30, Graphics.TOP | Graphics.LEFT);
				}
				for (int i = 0; i < this.dialogText[level + 1][1].length; i++) {
					g.drawString(this.dialogText[level + 1][1][i], 10, 165 + i * 30, Graphics.TOP | Graphics.LEFT);
				}
			} else {

				for (int i = 0; i < this.dialogText[0][0].length; i++) {
					g.drawString(this.dialogText[0][0][i], 60, 5 + i * 30, Graphics.TOP | Graphics.LEFT);
				}
				for (int i = 0; i < this.dialogText[0][1].length; i++) {
					g.drawString(this.dialogText[0][1][i], 10, 165 + i * 30, Graphics.TOP | Graphics.LEFT);
				}
			}

			break;

		case 5:

			g.fillRect(0, 0, 240, 320);

			if (this.dialogImage == null) {
				this.dialogImage = ResourceLoader.loadImage("/png/other/dialog.png");
			}
			g.drawImage(this.dialogImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			g.setGrayScale(255);
			// Level 7 is the last, so it gets the closing exchange; every other level gets the
			// exchange that leads into the shop.
			if (level != 7) {

				g.drawString("太好了，爵位有指", 10, 165, Graphics.TOP | Graphics.LEFT);
				g.drawString("望了。我女儿对你", 10, 195, Graphics.TOP | Graphics.LEFT);
				g.drawString("也很期望呢。你应", 10, 225, Graphics.TOP | Graphics.LEFT);
				g.drawString("该去商店看看，那", 10, 255, Graphics.TOP | Graphics.LEFT);
				g.drawString("有你需要的东西。", 10, 285, Graphics.TOP | Graphics.LEFT);

				g.drawString("这是给你的钱，", 60, 5, Graphics.TOP | Graphics.LEFT);
				g.drawString("拿好了。", 60, 35, Graphics.TOP | Graphics.LEFT);
			} else {

				g.drawString("爵位已经恢复了，", 10, 165, Graphics.TOP | Graphics.LEFT);
				g.drawString("我会把女儿嫁给你", 10, 195, Graphics.TOP | Graphics.LEFT);
				g.drawString("的，以后你就留在", 10, 225, Graphics.TOP | Graphics.LEFT);
				g.drawString("这里吧，不要再去", 10, 255, Graphics.TOP | Graphics.LEFT);
				g.drawString("干那些事了。", 10, 285, Graphics.TOP | Graphics.LEFT);

				g.drawString("恩，恩。是，我尊", 60, 5, Graphics.TOP | Graphics.LEFT);
				g.drawString("敬的岳父大人。", 60, 35, Graphics.TOP | Graphics.LEFT);
			}

			break;

		case 6:

			g.fillRect(0, 0, 240, 320);

			if (loseImage == null) {
				loseImage = ResourceLoader.loadImage("/png/lose.png");
			}
			g.drawImage(loseImage, 120, 30, Graphics.TOP | Graphics.HCENTER);
			g.setGrayScale(255);

			g.drawString("爵士的爵位没能恢复，", 120, 150, Graphics.TOP | Graphics.HCENTER);
			g.drawString("反而因为触怒了大主教", 120, 180, Graphics.TOP | Graphics.HCENTER);
			g.drawString("被逐出了城市，你也没", 120, 210, Graphics.TOP | Graphics.HCENTER);
			g.drawString("能娶到爵士的女儿。", 120, 240, Graphics.TOP | Graphics.HCENTER);
			
			break;
		case 7:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);
			if (shop != null) {
				shop.draw(g);
			}
			break;
		case 8:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);
			if (winImage == null) {
				winImage = ResourceLoader.loadImage("/png/win.png");
			}
			g.drawImage(winImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);

			g.setColor(255, 255, 255);
			g.drawString("通关了", 120, 180, Graphics.BASELINE | Graphics.HCENTER);
			break;
		case 9:

			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);

			g.drawImage(menuBackdrop, 0, 32, Graphics.TOP | Graphics.LEFT);

			g.setColor(255, 255, 255);
			g.drawString("第" + level + "关", 120, 70, Graphics.BASELINE | Graphics.HCENTER);

			g.drawString("长按5键蓄力", 120, 100, Graphics.BASELINE | Graphics.HCENTER);

			g.drawString("力量满后释放暴击", 120, 130, Graphics.BASELINE | Graphics.HCENTER);

			g.drawRect(3, 305, 234, 10);
			// The bar fills loadProgress / 67 of 234 px. At 33 it is 115 px wide.
			g.fillRect(3, 305, (234 * this.loadProgress) / 67, 10);
			break;
		case 11:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);

			g.drawImage(menuBackdrop, 0, 32, Graphics.TOP | Graphics.LEFT);
			g.drawImage(soundIcon, 120, 160, Graphics.VCENTER | Graphics.HCENTER);

			g.setClip(93, 10, 54, 13);
			g.drawImage(wordImage, 93, -16, Graphics.TOP | Graphics.LEFT);

			g.setColor(12, 12, 232);
			g.setClip(93, 160, 50, 20);
			g.fillRect(93, 160, 50, 20);

			g.setClip(112, 160, 15, 15);
			if (StrongManMIDlet.soundOn) {
				g.drawImage(soundIcon, 104, 132, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(soundIcon, 75, 132, Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(0, 0, 240, 320);
			g.setGrayScale(255);

			g.drawString("确定", 5, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("返回", 235, 320, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		case 12:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);

			g.drawImage(menuBackdrop, 0, 32, Graphics.TOP | Graphics.LEFT);

			g.setClip(93, 10, 54, 13);
			g.drawImage(wordImage, 93, -29, Graphics.TOP | Graphics.LEFT);

			g.setColor(255, 255, 255);
			g.setClip(0, 0, 240, 320);
			g.drawString("名次", 0, 50, Graphics.TOP | Graphics.LEFT);
			g.drawString("昵称", 50, 50, Graphics.TOP | Graphics.LEFT);
			g.drawString("金钱", 140, 50, Graphics.TOP | Graphics.LEFT);
			// Rows are 40 px apart from y 90, numbered from 1; rankings is loaded just before
			// state 12 is entered and dropped on leaving.
			for(int i=0;i<this.rankings.length;i++){
				// each entry is "name*money"
				int separator = this.rankings[i].indexOf("*");
				
				g.drawString(i+1+"", 2, 90+i*40, Graphics.TOP | Graphics.LEFT);
				
				g.drawString(this.rankings[i].substring(0, separator), 52, 90+i*40, Graphics.TOP | Graphics.LEFT);
				g.drawString(this.rankings[i].substring(separator+1), 142, 90+i*40, Graphics.TOP | Graphics.LEFT);
			}
			g.drawString("确定", 5, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("第1页/共1页", 235, 320, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		case 13:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);

			g.drawImage(menuBackdrop, 0, 32, Graphics.TOP | Graphics.LEFT);

			g.setClip(93, 10, 54, 13);
			g.drawImage(wordImage, 93, -42, Graphics.TOP | Graphics.LEFT);

			g.setColor(255, 255, 255);
			g.setClip(0, 0, 240, 320);
			// helpPage runs 0 to 5, clamped by the key handler, giving the six pages named in the
			// footer.
			if(this.helpPage == 0){
				g.drawString("游戏说明：", 0, 50, Graphics.TOP | Graphics.LEFT);
				g.drawString("一款动作益智类游戏.", 0, 80, Graphics.TOP | Graphics.LEFT);
				g.drawString("游戏规则：", 0, 110, Graphics.TOP | Graphics.LEFT);
				g.drawString("玩家控制猛男在规定时", 0, 140, Graphics.TOP | Graphics.LEFT);
				g.drawString("间内掠夺到要求的钱数.", 0, 170, Graphics.TOP | Graphics.LEFT);
				g.drawString("游戏玩法：", 0, 200, Graphics.TOP | Graphics.LEFT);
				g.drawString("合理使用道具和武器，", 0, 230, Graphics.TOP | Graphics.LEFT);
			}else if(this.helpPage == 1){
				g.drawString("灵敏的反应是游戏获胜", 0, 50, Graphics.TOP | Graphics.LEFT);
				g.drawString("的关键.", 0, 80, Graphics.TOP | Graphics.LEFT);
				g.drawString("操作说明：", 0, 110, Graphics.TOP | Graphics.LEFT);
				g.drawString("5键:普通攻击,长按5", 0, 140, Graphics.TOP | Graphics.LEFT);
				g.drawString("键释放为蓄力攻击.", 0, 170, Graphics.TOP | Graphics.LEFT);
				g.drawString("2键或上键:向上跳.", 0, 200, Graphics.TOP | Graphics.LEFT);
				g.drawString("8键或下键:向下跳.", 0, 230, Graphics.TOP | Graphics.LEFT);
			}else if(this.helpPage == 2){
				g.drawString("每一关结束后可以在商", 0, 50, Graphics.TOP | Graphics.LEFT);
				g.drawString("店购买武器和道具，善", 0, 80, Graphics.TOP | Graphics.LEFT);
				g.drawString("于使用道具会给你带来", 0, 110, Graphics.TOP | Graphics.LEFT);
				g.drawString("意外的惊喜！", 0, 140, Graphics.TOP | Graphics.LEFT);
				g.drawString("物品说明:", 0, 170, Graphics.TOP | Graphics.LEFT);
				g.drawString("减速器:可以使下一关", 0, 200, Graphics.TOP | Graphics.LEFT);
				g.drawString("中敌人的速度减慢.", 0, 230, Graphics.TOP | Graphics.LEFT);
			}else if(this.helpPage == 3){
				g.drawString("恶狗:买一条恶狗可以", 0, 50, Graphics.TOP | Graphics.LEFT);
				g.drawString("帮助玩家对这些农民进", 0, 80, Graphics.TOP | Graphics.LEFT);
				g.drawString("行双重剥削,但是不小", 0, 110, Graphics.TOP | Graphics.LEFT);
				g.drawString("心是很容易误伤自己狗", 0, 140, Graphics.TOP | Graphics.LEFT);
				g.drawString("狗的哦.", 0, 170, Graphics.TOP | Graphics.LEFT);
				g.drawString("熊:高级宠物,持续30秒.", 0, 200, Graphics.TOP | Graphics.LEFT);
				g.drawString("座钟:使下一关的时间", 0, 230, Graphics.TOP | Graphics.LEFT);
			}else if(this.helpPage == 4){
				g.drawString("延长15秒.", 0, 50, Graphics.TOP | Graphics.LEFT);
				g.drawString("十字架:可以攻击女巫", 0, 80, Graphics.TOP | Graphics.LEFT);
				g.drawString("小偷和地痞.", 0, 110, Graphics.TOP | Graphics.LEFT);
				g.drawString("护腕:如果玩家攻击没", 0, 140, Graphics.TOP | Graphics.LEFT);
				g.drawString("有命中,则不需要休息", 0, 170, Graphics.TOP | Graphics.LEFT);
				g.drawString("就可进行下次攻击.", 0, 200, Graphics.TOP | Graphics.LEFT);
				g.drawString("体力药水:可以使玩家", 0, 230, Graphics.TOP | Graphics.LEFT);
			}else if(this.helpPage == 5){
				g.drawString("在下一关中蓄力所花费", 0, 50, Graphics.TOP | Graphics.LEFT);
				g.drawString("的时间减少.", 0, 80, Graphics.TOP | Graphics.LEFT);
			}
			g.drawString("确定", 5, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("第"+(this.helpPage+1)+"页/共6页", 235, 320, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		case 14:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);

			g.drawImage(menuBackdrop, 0, 32, Graphics.TOP | Graphics.LEFT);

			g.setClip(61, 20, 54, 13);
			g.drawImage(wordImage, 61, -45, Graphics.TOP | Graphics.LEFT);
			g.setColor(255, 255, 255);
			g.setClip(0, 0, 240, 320);
			

			g.drawString("第1页/共1页", 235, 320, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		case 16:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);

			g.drawImage(menuBackdrop, 0, 32, Graphics.TOP | Graphics.LEFT);

			
			g.setGrayScale(255);
			g.drawString("重玩此关吗?", 120, 160, Graphics.BASELINE | Graphics.HCENTER);
			g.drawString("是", 5, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("否", 235, 320, Graphics.BOTTOM | Graphics.RIGHT);
			
			break;
		case 17:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);

			g.drawImage(menuBackdrop, 0, 32, Graphics.TOP | Graphics.LEFT);

			
			g.setGrayScale(255);
			g.drawString("在本关再掠夺一次?", 120, 160, Graphics.BASELINE | Graphics.HCENTER);
			g.drawString("是", 5, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("下一关", 235, 320, Graphics.BOTTOM | Graphics.RIGHT);
			
			break;
		case 18:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);
			
			g.drawImage(menuBackdrop, 0, 32, Graphics.TOP | Graphics.LEFT);
			
			g.setGrayScale(255);
			g.drawString("返回将放弃本次游戏", 120, 90, Graphics.BASELINE | Graphics.HCENTER);
			g.drawString("返回主菜单?", 120, 120, Graphics.BASELINE | Graphics.HCENTER);
			g.drawString("是", 5, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("否", 235, 320, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		case 50:
			// Only levels 1, 4 and 7 set storyImage. It is loaded once and cleared when the shop
			// or the result opens.
			if(storyImage == null){
				switch(level){
				case 1:
					storyImage = ResourceLoader.loadImage("/pic1.png");
					break;
				case 4:
					storyImage = ResourceLoader.loadImage("/pic2.png");
					break;
				case 7:
					storyImage = ResourceLoader.loadImage("/pic3.png");
					break;
				
				}
			}
			g.drawImage(storyImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			break;
		case 60:
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(16777215);
			g.drawString("系统将四次发送文字短", 120, 50, Graphics.TOP | Graphics.HCENTER);
			g.drawString("信,请连续按'确定'键，", 120, 70, Graphics.TOP | Graphics.HCENTER);
			g.drawString("即可开始精彩游戏，要", 120, 90, Graphics.TOP | Graphics.HCENTER);
			g.drawString("有耐心哦！", 120, 110, Graphics.TOP | Graphics.HCENTER);
			break;

		}

	}

	/**
	 * Draws one play frame back to front: two background copies, the visible tile columns, two
	 * repeats of the bottom row, enemies (which can start tutorial tips), the effect, projectiles,
	 * the player with the hill overlay, then the HUD. It also recomputes danger each frame.
	 */
	private void drawGame(Graphics g) {


		g.drawImage(levelBackground, parallaxOffset, 0, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(levelBackground, parallaxOffset + 240, 0, Graphics.TOP
				| Graphics.LEFT);

		int startCol;
		// startCol is the leftmost visible column: with scrollOffset -37 it is 2 and that column
		// starts at x 32 - 37 = -5; 16 columns cover the 240 px screen plus one partial column.
		int endCol = (startCol = -scrollOffset / 16) + 15 + 1;

		for (int row = 0; row < mapHeight; row++) {

			for (int col = startCol; col < endCol && col < mapWidth; col++) {

				int screenX = col * 16 + scrollOffset;
				int screenY = row * 16 + 80;
				int tileVal;

				if ((tileVal = tileMap[row][col]) != 0) {

					if (tileVal < 0) {
						tileVal = -tileVal;
					}

					// Tile values are 1-based and the tileset is read in 16 px cells row by row.
					// With tilesPerRow 8 and value 11, index 10 gives cell column 2, row 1, so the
					// whole tileset is drawn 32 px left and 16 px up of the clip window.
					int tileIndex = tileVal - 1;
					int sx = tileIndex % tilesPerRow;
					int sy = tileIndex / tilesPerRow;

					g.setClip(screenX, screenY, 16, 16);
					g.drawImage(tileSet, screenX - sx * 16, screenY - sy * 16,
							Graphics.TOP | Graphics.LEFT);
				}

			}

		}

		// repeat the bottom map row twice below the map
		for (int k = 0; k < 2; k++) {

			for (int col = startCol; col < endCol && col < mapWidth; col++) {

				int screenX = col * 16 + scrollOffset;
				int screenY = (k + mapHeight) * 16 + 80;

				int tileVal;
				if ((tileVal = tileMap[mapHeight - 1][col]) != 0) {

					if (tileVal < 0) {
						tileVal = -tileVal;
					}

					int tileIndex = tileVal - 1;
					int sx = tileIndex % tilesPerRow;
					int sy = tileIndex / tilesPerRow;

					g.setClip(screenX, screenY, 16, 16);
					g.drawImage(tileSet, screenX - sx * 16, screenY - sy * 16,
							Graphics.TOP | Graphics.LEFT);
				}
			}

		}

		for (int e = 0; e < enemies.size(); e++) {

			Enemy enemy = (Enemy) enemies.elementAt(e);
			enemy.paint(g);

			// Each tip fires once, the first time an enemy of its type is fully on screen (x <=
			// 240 - width) before the stage ends. The else-if chain starts at most one tip per
			// enemy per frame.
			if (!this.stageOver && this.tutorialTipOne == 0 && enemy.type == 10
					&& enemy.x <= 240 - enemy.width) {
				this.tutorialTipOne = 1;
				this.hintShowing = true;

				// The tip box sits 150 px left of the enemy and 75 px above enemy.y - height,
				// clamped to the top edge; tipX is not clamped.
				this.tipX = enemy.x - 150;

				this.tipY = enemy.y - enemy.height - 75;
				if (this.tipY < 0) {
					this.tipY = 0;
				}

				this.hintStartTime = System.currentTimeMillis();
			} else if (!this.stageOver
					&& this.tutorialTipTwo == 0
					&& (enemy.type == 9 || enemy.type == 12)
					&& enemy.x <= 240 - enemy.width) {
				this.tutorialTipTwo = 1;
				this.hintShowing = true;
				this.tipX = enemy.x - 150;

				this.tipY = enemy.y - enemy.height - 75;
				if (this.tipY < 0) {
					this.tipY = 0;
				}
				this.hintStartTime = System.currentTimeMillis();

			} else if (!this.stageOver && this.tutorialTipThree == 0
					&& enemy.type == 11 && enemy.x <= 240 - enemy.width) {

				this.hintShowing = true;
				this.tutorialTipThree = 1;
				this.tipX = enemy.x - 150;

				this.tipY = enemy.y - enemy.height - 75;
				if (this.tipY < 0) {
					this.tipY = 0;
				}
				this.hintStartTime = System.currentTimeMillis();
			}
		}

		if (effect != null) {
			effect.paint(g);
		}

		for (int p = 0; p < projectiles.size(); p++) {
			Projectile proj = (Projectile) projectiles.elementAt(p);
			proj.paint(g);
		}

		// Row 6 tiles above a negative row 7 tile are redrawn at y 176 (6 * 16 + 80) as an
		// overlay. When the player is not at y 187 the overlay goes first and the player covers
		// it; at y 187 the player is drawn first and the overlay in front. Levels 2, 5 and 7 skip
		// it.
		if (logic.y != 187) {
			if (level != 2 && level != 5 && level != 7) {
				for (int col = startCol; col < endCol && col < mapWidth; col++) {
					int screenX = col * 16 + scrollOffset;
					g.setClip(screenX, 176, 16, 16);
					byte tvAboveHill = tileMap[6][col];
					if (tvAboveHill > 0 && tileMap[7][col] < 0) {
						int tileIndex = tvAboveHill - 1;
						int sx = tileIndex % tilesPerRow;
						int sy = tileIndex / tilesPerRow;
						g.drawImage(tileSet, screenX - sx * 16, 176 - sy * 16,
								Graphics.TOP | Graphics.LEFT);
					}
				}
			}
			logic.paint(g);
		} else {

			logic.paint(g);

			if (level != 2 && level != 5 && level != 7) {
				for (int col = startCol; col < endCol && !stageOver
						&& col < mapWidth; col++) {
					int screenX = col * 16 + scrollOffset;
					g.setClip(screenX, 176, 16, 16);
					byte tvAboveHill = tileMap[6][col];
					if (tvAboveHill > 0 && tileMap[7][col] < 0) {
						int tileIndex = tvAboveHill - 1;
						int sx = tileIndex % tilesPerRow;
						int sy = tileIndex / tilesPerRow;
						g.drawImage(tileSet, screenX - sx * 16, 176 - sy * 16,
								Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}

		// danger follows row 7 of endCol, the first column past the right edge, being negative;
		// reading it needs endCol below mapWidth.
		if (tileMap != null && tileMap[7][endCol] < 0) {
			danger = true;
		} else {
			danger = false;
		}

		drawHud(g);

		// Shows the time limit as a banner until updateGame clears showTimeWarning.
		if (showTimeWarning) {

			g.setClip(0, 0, 240, 320);
			g.drawString("你掠夺的时间只有" + timeLimit + "秒!", 120, 50, Graphics.BASELINE | Graphics.HCENTER);
		}

	}

	/**
	 * Loads background, tileset and tile map for level lvl, widens the map and computes
	 * tilesPerRow. Levels 1 and 4 use variant 1, levels 2, 5 and 7 variant 2, levels 3 and 6
	 * variant 3, and any other number variant 0. A read failure is printed and the method
	 * continues with the fields already set.
	 */
	private void loadLevel(int lvl) {
		int bgVariant = 0;
		if (lvl == 1 || lvl == 4) {
			bgVariant = 1;
		} else if (lvl == 2 || lvl == 5 || lvl == 7) {
			bgVariant = 2;
		} else if (lvl == 3 || lvl == 6) {
			bgVariant = 3;
		}
		try {
			levelBackground = Image.createImage("/png/level/bk" + bgVariant
					+ ".png");
			parallaxOffset = 0;

			tileSet = Image.createImage("/png/level/cell" + bgVariant + ".png");

			DataInputStream dis = new DataInputStream(getClass()
					.getResourceAsStream("/map/map" + lvl + ".map"));
			// Map layout: one ignored byte, width and height as big-endian shorts, two more
			// ignored bytes, then width * height signed bytes row by row.
			dis.readByte();
			mapWidth = dis.readShort();
			mapHeight = dis.readShort();
			tileMap = new byte[mapHeight][mapWidth];
			dis.readByte();
			dis.readByte();
			for (int row = 0; row < mapHeight; row++) {
				for (int col = 0; col < mapWidth; col++) {
					tileMap[row][col] = dis.readByte();
				}
			}
			dis.close();
		} catch (Exception e) {
			System.out.println("Level:" + lvl + "LoadMapError");
			e.printStackTrace();
		}
		
		// widen the map by repeating its first columns so it lasts the whole time limit
		int newWidth;
		// Example: timeLimit 60 with a 100-column map gives 130 columns, and columns 100 to 129
		// copy columns 0 to 29. The copy reads column i of the original, so the original must be
		// at least newWidth - mapWidth columns wide.
		if ((newWidth = 2 * (timeLimit + 5)) > mapWidth) {
			
			tileMapBuffer = new byte[mapHeight][newWidth];
			
			for (int k = 0; k < mapHeight; k++) {
				for (int j = 0; j < mapWidth; j++) {
					tileMapBuffer[k][j] = tileMap[k][j];
				}

			}

			for (int l = 0; l < mapHeight; l++) {
				for (int i = 0; i < newWidth - mapWidth; i++) {
					tileMapBuffer[l][mapWidth + i] = tileMap[l][i];
				}

			}
			mapWidth = newWidth;

			tileMap = tileMapBuffer;
			tileMapBuffer = null;
		}

		// Rounds up: a 120 px tileset gives 8 cells per row, as does a 128 px one.
		tilesPerRow = (tileSet.getWidth() % 16 == 0) ? tileSet.getWidth() / 16
				: tileSet.getWidth() / 16 + 1;
	}

	/**
	 * Game loop on its own thread, aiming at one frame per 50 ms by sleeping off what is left of
	 * the budget; a longer frame starts the next at once. Play does not advance while a tip is up,
	 * and after 5000 ms the tip closes and its counter becomes 2. Setting exiting ends the loop
	 * and quits the MIDlet.
	 */
	public final void run() {
		while (!exiting) {

			long startTime = System.currentTimeMillis();

			if (hintShowing) {

				if (System.currentTimeMillis() - hintStartTime >= 5000) {

					hintShowing = false;

					if (tutorialTipOne == 1) {
						tutorialTipOne = 2;
					} else if (tutorialTipTwo == 1) {
						tutorialTipTwo = 2;
					} else if (tutorialTipThree == 1) {
						tutorialTipThree = 2;
					}
				}
			} else if ((state == 2) && !paused) {
				updateGame();
			}
			repaint();

			long frameTime;
			if ((frameTime = System.currentTimeMillis() - startTime) < 50L) {
				try {

					Thread.sleep(50L - frameTime);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
		}
		StrongManMIDlet.quit();
	}

	private Image hintImage;

	/**
	 * True while a tutorial tip covers the play view; run and the soft keys clear it.
	 */
	private boolean hintShowing;
	/**
	 * Each tip counter is 0 before its tip is shown, 1 while showing and 2 afterwards; only a 0
	 * lets the tip start.
	 */
	public int tutorialTipOne;
	public int tutorialTipTwo;
	public int tutorialTipThree;

	private int tipX;
	private int tipY;

	/**
	 * Advances play by one frame under lock: scrolls, drops enemies that have fully left the left
	 * edge, and every 7th frame advances the clock, starts a pending charge, ticks the effect,
	 * spawns one enemy on even ticks and ends the level when time runs out.
	 */
	private void updateGame() {
		
		synchronized(lock){

			if (!scrollFrozen) {

				scrollOffset -= 1;
				// The post-decrement tests the old value, so the offset shows -240 for one frame
				// and is set to 0 on the next, giving 241 positions.
				if (parallaxOffset-- <= -240) {
					parallaxOffset = 0;
				}
			}

			for (int k = 0; k < enemies.size(); k++) {
				Enemy enemyObj;
				if (((enemyObj = (Enemy) enemies.elementAt(k)).x <= -enemyObj.width)) {
					enemies.removeElementAt(k);
				}
			}

			// Post-increment: the test sees 0 to 6 in turn and fires on 6, so this block runs
			// every 7 frames, about 350 ms at the 50 ms pace.
			if (frameCounter++ == 6) {
				// Checked before this tick's increment, so the banner clears on the 11th tick,
				// when the count seen is 10.
				if (showTimeWarning && elapsedTicks >= 10) {
					showTimeWarning = false;
				}

				frameCounter = 0;
				if (!stageOver) {
					elapsedTicks += 1;
				}
				// A held action key becomes a charge (action 2) on the first tick after the press,
				// since elapsedTicks has just gone up by one; a release before then lets
				// keyReleased send action 1 instead.
				if (actionHeld && (elapsedTicks - lastActionTick) >= 1) {
					actionHeld = false;
					lastActionTick = 0;
					logic.setAction(2);
				}

				if (elapsedTicks % 2 == 0) {

					if (effect != null) {
						// An effect in state 1 counts its timer down by one each even tick and
						// switches to state 3 at zero; it is dropped once its x reaches -6 or
						// less.
						if (effect.state == 1) {
							effect.timer -= 1;
							if (effect.timer == 0) {
								effect.setState(3);
							}
						}
						if (effect.x <= -6) {
							effect = null;
						}
					}

					if (!stageOver) {
						// rand lies in 1 to 100, so each threshold is a percentage. Level 1 gives
						// 25% type 0, 30% type 1, 15% type 5, 25% type 3 and 5% type 10. A level
						// with no case here spawns nothing.
						int rand = Math.abs(random.nextInt() % 100) + 1;

						switch (level) {
						case 1:

							if (rand <= 25) {
								enemies.addElement(new Enemy(0, this));
							} else if (rand > 25 && rand <= 55) {
								enemies.addElement(new Enemy(1, this));
							} else if (rand > 55 && rand <= 70) {
								enemies.addElement(new Enemy(5, this));
							} else if (rand > 70 && rand <= 95) {
								enemies.addElement(new Enemy(3, this));
							} else {
								enemies.addElement(new Enemy(10, this));
							}
							break;
						case 2:

							if (rand <= 5) {
								enemies.addElement(new Enemy(11, this));
							} else if (rand > 5 && rand <= 30) {
								enemies.addElement(new Enemy(1, this));
							} else if (rand > 30 && rand <= 45) {
								enemies.addElement(new Enemy(2, this));
							} else if (rand > 45 && rand <= 70) {
								enemies.addElement(new Enemy(3, this));
							} else if (rand > 70 && rand <= 85) {
								enemies.addElement(new Enemy(10, this));
							} else {

								enemies.addElement(new Enemy(8, this));
							}
							break;
						case 3:

							if (rand <= 10) {
								enemies.addElement(new Enemy(11, this));
							} else if (rand > 10 && rand <= 35) {
								enemies.addElement(new Enemy(1, this));
							} else if (rand > 35 && rand <= 50) {
								enemies.addElement(new Enemy(2, this));
							} else if (rand > 50 && rand <= 75) {
								enemies.addElement(new Enemy(3, this));
							} else if (rand > 75 && rand <= 85) {
								enemies.addElement(new Enemy(10, this));
							} else if (rand > 85 && rand <= 95) {
								enemies.addElement(new Enemy(4, this));
							} else {

								enemies.addElement(new Enemy(9, this));
							}
							break;
						case 4:

							if (rand <= 15) {
								enemies.addElement(new Enemy(11, this));
							} else if (rand > 15 && rand <= 25) {
								enemies.addElement(new Enemy(6, this));
							} else if (rand > 25 && rand <= 35) {
								enemies.addElement(new Enemy(3, this));
							} else if (rand > 35 && rand <= 50) {
								enemies.addElement(new Enemy(2, this));
							} else if (rand > 50 && rand <= 65) {
								enemies.addElement(new Enemy(7, this));
							} else if (rand > 65 && rand <= 80) {
								enemies.addElement(new Enemy(10, this));
							} else if (rand > 80 && rand <= 85) {

								enemies.addElement(new Enemy(8, this));
							} else if (rand > 85 && rand <= 90) {

								enemies.addElement(new Enemy(1, this));
							} else {

								enemies.addElement(new Enemy(9, this));
							}
							break;
						case 5:

							if (rand <= 20) {
								enemies.addElement(new Enemy(11, this));
							} else if (rand > 20 && rand <= 30) {
								enemies.addElement(new Enemy(5, this));
							} else if (rand > 30 && rand <= 40) {
								enemies.addElement(new Enemy(3, this));
							} else if (rand > 40 && rand <= 50) {
								enemies.addElement(new Enemy(2, this));
							} else if (rand > 50 && rand <= 70) {
								enemies.addElement(new Enemy(7, this));
							} else if (rand > 70 && rand <= 85) {
								enemies.addElement(new Enemy(10, this));
							} else if (rand > 85 && rand <= 90) {

								enemies.addElement(new Enemy(1, this));
							} else {

								enemies.addElement(new Enemy(9, this));
							}
							break;
						case 6:

							if (rand <= 20) {
								enemies.addElement(new Enemy(11, this));
							} else if (rand > 20 && rand <= 25) {

								enemies.addElement(new Enemy(8, this));
							} else if (rand > 25 && rand <= 40) {
								enemies.addElement(new Enemy(3, this));
							} else if (rand > 40 && rand <= 45) {
								enemies.addElement(new Enemy(2, this));
							} else if (rand > 45 && rand <= 65) {
								enemies.addElement(new Enemy(7, this));
							} else if (rand > 65 && rand <= 80) {
								enemies.addElement(new Enemy(10, this));
							} else if (rand > 80 && rand <= 85) {

								enemies.addElement(new Enemy(1, this));
							} else {

								enemies.addElement(new Enemy(9, this));
							}
							break;
						case 7:

							if (rand <= 25) {
								enemies.addElement(new Enemy(11, this));
							} else if (rand > 25 && rand <= 30) {
								enemies.addElement(new Enemy(6, this));
							} else if (rand > 30 && rand <= 45) {
								enemies.addElement(new Enemy(3, this));
							} else if (rand > 45 && rand <= 50) {
								enemies.addElement(new Enemy(2, this));
							} else if (rand > 50 && rand <= 75) {
								enemies.addElement(new Enemy(7, this));
							} else if (rand > 75 && rand <= 80) {
								enemies.addElement(new Enemy(10, this));
							} else if (rand > 80 && rand <= 85) {

								enemies.addElement(new Enemy(1, this));
							} else {

								enemies.addElement(new Enemy(9, this));
							}
							break;

						}

					}

				}

				// Ends the level when elapsedTicks reaches twice timeLimit, tick 120 for 60.
				// elapsedTicks stops growing after that, so this stays true and completeLevel runs
				// again on each later tick while state 2 lasts.
				if (elapsedTicks / 2 >= timeLimit) {
					completeLevel();
				}
			}

		}
	}

	/**
	 * Routes a key by state; most screens treat FIRE and GAME_A as confirm and GAME_B as back.
	 */
	public final void keyPressed(int keyCode) {
		switch (state) {
		case 0:
			switch(getGameAction(keyCode)){
				case GAME_B:
					exiting = true;
					return;
				default:
					// With four requests already recorded, a key skips the wait screen and opens
					// the menu.
					if(this.saveValue >= 4){

						this.returnToMenu();
						this.lastActionTick = 0L;

						this.animTick = 0;
						return;
					}
					this.loader = new SpriteLoader(StrongManMIDlet.instance, "/game.png");
					// Shown while the request thread runs, so it is set before the thread starts.
					// GAME_B in state 60 returns to the title but does not stop that thread.
					state = 60;
					this.animTick = 0;
					Thread t;
					(t = new Thread() {
								public final synchronized void run() {

									try{

										// keep requesting until four requests have succeeded
										while(saveValue < 4 && !saveReady){

											// Requests are numbered from 1 as saveValue + 1, and
											// each success is stored at once through saveData, so
											// a restart resumes at the next number. A failed
											// request throws into the empty catch and leaves the
											// loop.
											if(!loader.request(saveValue + 1, true)){
												throw new Exception();
											}
											saveValue++;
											saveData();
										}

									}catch (Exception e) {

									}

									// saveReady returns to the title, four recorded successes open
									// the menu, and a failure also returns to the title.
									if(saveReady){
										state = 0;
										return;
									}
									if(saveValue >= 4){
										returnToMenu();
										animTick = 0;
										return;
									} 
									state = 0;

								}
							}
					).start();
					break;
			}
			break;

		case 1:

			switch (getGameAction(keyCode)) {
			case UP:
			case LEFT:
				this.menuIndex -= 1;
				if (this.menuIndex < 0) {
					this.menuIndex = 5;
				}
				break;
			case RIGHT:
			case DOWN:
				this.menuIndex += 1;
				if (this.menuIndex > 5) {
					this.menuIndex = 0;
				}
				break;

			case FIRE:
			case GAME_A:
			case KEY_NUM5:

				// Entries: 0 story text then dialog, 1 calls newGame on a SaveMenu and opens the
				// dialog, 2 sound settings, 3 rankings, 4 help, 5 sets exiting so run stops and
				// quits.
				switch (this.menuIndex) {
				case 0:

					state = 3;
					break;
				case 1:

					new SaveMenu().newGame();
					state = 4;
					// intro follows level: at 0 the dialog opens on the opening exchange,
					// otherwise on page level + 1. The same rule repeats wherever state 4 is
					// entered.
					if (level == 0) {
						this.intro = true;
					} else {
						this.intro = false;
					}
					break;
				case 2:

					state = 11;
					break;
				case 3:

					this.rankings = new SaveMenu().loadRankings();

					state = 12;
					break;
				case 4:

					state = 13;
					break;
				case 5:

					exiting = true;
					break;
				}
				break;
			default:
				break;
			}
			break;
		case 2:

			if (!this.paused) {
				this.keyHeld = true;
				switch (getGameAction(keyCode)) {

				case UP:

					// Jumps need the player at rest (action 0): up from y 187 or 265, down only
					// from 187.
					if ((logic.y == 187 || logic.y == 265)
							&& logic.action == 0) {
						logic.setAction(5);
					}
					break;

				case DOWN:

					if (logic.y == 187 && logic.action == 0) {
						logic.setAction(6);

					}
					break;

				case FIRE:
				case KEY_NUM5:

					// Pressing the action key at rest only records the press; updateGame turns it
					// into action 2 or keyReleased into action 1.
					if (logic.action == 0) {

						lastActionTick = elapsedTicks;
						actionHeld = true;
					}

					break;

				case GAME_A:

					// A soft key first dismisses a showing tip, marks it done and swallows the
					// key; otherwise it toggles pause.
					if (this.hintShowing) {

						this.hintShowing = false;

						if (this.tutorialTipOne == 1) {
							this.tutorialTipOne = 2;
						} else if (this.tutorialTipTwo == 1) {
							this.tutorialTipTwo = 2;
						} else if (this.tutorialTipThree == 1) {
							this.tutorialTipThree = 2;
						}
						keyHeld = false;
						return;
					}
					StrongManCanvas.gameSaved = false;
					keyHeld = false;

					paused = !paused;
					break;

				case GAME_B:

					if (this.hintShowing) {

						this.hintShowing = false;

						if (this.tutorialTipOne == 1) {
							this.tutorialTipOne = 2;
						} else if (this.tutorialTipTwo == 1) {
							this.tutorialTipTwo = 2;
						} else if (this.tutorialTipThree == 1) {
							this.tutorialTipThree = 2;
						}
						keyHeld = false;
						return;
					}

					StrongManCanvas.gameSaved = false;
					keyHeld = false;

					paused = !paused;
					break;
				default:
					break;

				}
			} else {
				StrongManCanvas.gameSaved = false;
				menuItems[1] = "保存游戏";
				keyHeld = false;
				if (!this.soundSettingsOpen) {

					switch (getGameAction(keyCode)) {
					case UP:

						this.menuIndex -= 1;
						if (this.menuIndex < 0) {
							this.menuIndex = 3;
						}
						break;
					case DOWN:

						this.menuIndex += 1;
						if (this.menuIndex > 3) {
							this.menuIndex = 0;
						}
						break;
					case FIRE:
					case GAME_A:
					case KEY_NUM5:
						switch (this.menuIndex) {
						case 0:

							paused = !paused;
							break;
						case 1:

							if (!StrongManCanvas.gameSaved) {
								new SaveMenu().saveGame();
							}
							break;
						case 2:

							this.soundSettingsOpen = true;
							break;
						case 3:

							// Opens the quit confirmation; play stays paused underneath, so
							// choosing no there returns to the pause menu.
							state = 18;
							break;
						default:
							break;
						}
						break;
					case GAME_B:
						paused = false;
						break;
					default:
						break;
					}

				} else {

					switch (getGameAction(keyCode)) {
					case UP:
					case LEFT:
					case RIGHT:
					case DOWN:
						StrongManMIDlet.soundOn = !StrongManMIDlet.soundOn;
						break;
					case FIRE:
					case GAME_A:
					case KEY_NUM5:

						// Confirm stores the sound choice and falls through into GAME_B, closing
						// the panel.
						new SaveMenu()
								.saveSound(StrongManMIDlet.soundOn);

					case GAME_B:
						this.soundSettingsOpen = false;
						break;

					default:
						break;
					}

				}

			}
			break;

		case 3:

			// Only GAME_A or FIRE leaves the story text.
			int action;
			if ((action = getGameAction(keyCode)) == GAME_A
					|| action == FIRE) {
				this.state = 4;
				if (level == 0) {
					this.intro = true;
				} else {
					this.intro = false;
				}
			}
			break;
		
		case 4:

			switch (getGameAction(keyCode)) {

			case FIRE:
			case GAME_A:
			case KEY_NUM5:

				// The first confirm on the opening exchange moves to the level's own exchange; the
				// next confirm starts the level.
				if (!this.intro) {
					startNextLevel();
					keyHeld = false;
				} else {
					this.intro = false;
				}

				break;

			default:
				break;
			}
			break;
		case 5:
			
			// Levels 1, 4 and 7 show a story picture first; other levels free the end-screen
			// images and open a new shop.
			switch(level){
			case 1: case 4: case 7:
				state = 50;
				break;
			default:

				winImage = null;
				dialogImage = null;
				storyImage = null;

				shop = new ShopScreen();
				state = 7;
				break;
				
			}
			break;

		case 6:

			// Any key on the loss text opens the replay prompt.
			state = 16;

			break;
		case 7:

			// The shop takes its own keys; a new ShopScreen is made each time state 7 is entered.
			shop.handleKey(getGameAction(keyCode));
			break;
		case 8:

			openResult();
			break;
		case 11:
			switch (getGameAction(keyCode)) {
			case UP:
			case LEFT:
			case RIGHT:
			case DOWN:
				StrongManMIDlet.soundOn = !StrongManMIDlet.soundOn;
				break;
			case FIRE:
			case GAME_A:
			case KEY_NUM5:
				// Confirm returns to the menu and then stores the choice; back returns without
				// storing, though the toggled value stays in effect.
				returnToMenu();

				new SaveMenu()
						.saveSound(StrongManMIDlet.soundOn);
				break;
			case GAME_B:
				returnToMenu();
				break;
			default:
				break;
			}

			break;

		case 12:
			switch (getGameAction(keyCode)) {
			case FIRE:
			case GAME_A:
			case GAME_B:
				returnToMenu();
				this.rankings = null;
				break;

			}
			break;
		case 13:
			switch (getGameAction(keyCode)) {
			case UP:
				// Help pages clamp at 0 and 5 instead of wrapping.
				this.helpPage -= 1;
				if (this.helpPage < 0) {
					this.helpPage = 0;
				}
				break;
			case DOWN:
				
				this.helpPage += 1;
				if (this.helpPage > 5) {
					this.helpPage = 5;
				}
				break;
			case FIRE:
			case GAME_A:
			case GAME_B:
				returnToMenu();
				break;
			default:
				break;
			}
			break;
		case 14:
			switch (getGameAction(keyCode)) {
			case FIRE:
			case GAME_A:
			case GAME_B:
				returnToMenu();
				break;
			}
			break;
		case 16:
			switch (getGameAction(keyCode)) {
			
			case GAME_A:

				// Yes copies back the stock from the level's start and lowers level so the next
				// start repeats it; lastLevel still matches, so replaysLeft is not reset.
				for (int i = 0; i < this.savedFlags.length; i++) {
					GameLogic.ownedItems[i] = this.savedFlags[i];
				}

				GameLogic.gold = this.savedGold;
				GameLogic.slot = this.savedSlot;
				level -= 1;

				state = 4;
				if (level == 0) {
					this.intro = true;
				} else {
					this.intro = false;
				}

				break;

			case GAME_B:
				openResult();
				break;
			default:
				break;

			}

			break;
		case 17:
			switch (getGameAction(keyCode)) {
			case GAME_A:

				// Yes repeats the level keeping the gold already earned. No records the current
				// gold as the next level's starting gold and moves on.
				level -= 1;
				state = 4;
				if (level == 0) {
					this.intro = true;
				} else {
					this.intro = false;
				}

				break;

			case GAME_B:
				GameLogic.levelStartGold = GameLogic.gold;
				state = 4;
				if (level == 0) {
					this.intro = true;
				} else {
					this.intro = false;
				}

				break;

			default:
				break;

			}
			break;
		case 18:
			switch (getGameAction(keyCode)) {

			case FIRE:
			case GAME_A:
			case KEY_NUM5:

				// Confirm discards the session and opens the menu on its first entry; back returns
				// to play, which is still paused.
				this.menuIndex = 0;
				returnToMenu();
				break;
				
			case GAME_B:
				state = 2;
				break;
			default :
				break;

			}
			break;
		case 50:
			// After the level 7 picture the game ends with the result; otherwise the picture leads
			// into the shop.
			if(level == 7){
				storyImage = null;
				openResult();
				return;
			}
			winImage = null;
			dialogImage = null;
			storyImage = null;
			shop = new ShopScreen();
			state = 7;
			break;
		case 60:
			// GAME_B only changes the screen; the request thread keeps running and sets state
			// itself when it finishes.
			if(getGameAction(keyCode) == GAME_B){
				state = 0;
			}
			break;
		}

	}

	/**
	 * Acts only in play while keyHeld, which a press in play sets and the soft keys, the pause
	 * menu and level loading clear. Release cancels any pending charge start and zeroes
	 * chargeTicks.
	 */
	public final void keyReleased(int keyCode) {
		if (state == 2 && this.keyHeld) {

			this.actionHeld = false;

			// Releasing from action 3 gives 4, and releasing from 0 or 2 gives 1.
			switch (getGameAction(keyCode)) {
			case FIRE:
			case KEY_NUM5:

				logic.chargeTicks = 0;
				if (logic.action == 3) {
					logic.setAction(4);
				} else if (logic.action == 0 || logic.action == 2) {
					logic.setAction(1);
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Hiding the canvas during play or loading pauses the game, so it comes back on the pause
	 * menu; the repaint is flushed before returning.
	 */
	public final void hideNotify() {
		if (state == 2 || state == 9) {
			paused = true;
		}
		repaint();
		serviceRepaints();
	}

	/**
	 * Freezes scrolling and records the current tick as the action tick; updateGame keeps running
	 * otherwise.
	 */
	public final void pauseGame() {

		scrollFrozen = true;
		lastActionTick = elapsedTicks;
	}

	/**
	 * Ends play: stageOver stops the clock, spawns and tip triggers, the player goes to action 12
	 * at startY and the effect to state 0. levelComplete becomes true only when gold meets this
	 * level's goal; otherwise it keeps the false set at level start.
	 */
	private void completeLevel() {

		stageOver = true;
		logic.setAction(12);
		logic.y = logic.startY;

		if (effect != null) {
			effect.setState(0);
		}

		if(GameLogic.gold >= getLevelGoal(level - 1)){
			levelComplete = true;
		}
	}

	/**
	 * Gold needed per level, indexed by level - 1: level 1 needs 400, level 3 needs 1300, level 7
	 * needs 6700. Indices outside 0 to 6 throw.
	 */
	public static int getLevelGoal(int i) {
		int[] levelGoal = { 400, 700, 1300, 2200, 3400,
				4900, 6700 };
		return levelGoal[i];
	}

	/**
	 * Draws remaining time and gold as digit images. Each digit shows an 8 px slice of a strip
	 * laid out 9 down to 0, so digit d sits at (9 - d) * 8; for 3 the strip is shifted 48 px left
	 * of the 8 by 9 clip. Digits are 9 px apart.
	 */
	private void drawHud(Graphics g) {

		g.setClip(80, 5, 13, 13);
		g.drawImage(timeIcon, 80, 5, Graphics.TOP | Graphics.LEFT);
		// Remaining displayed seconds: with timeLimit 60 and elapsedTicks 25, 60 - 12 = 48.
		String timeString = String.valueOf(this.timeLimit
				- this.elapsedTicks / 2L);
		for (int i = 0; i < timeString.length(); i++) {

			int digit = timeString.charAt(i) - '0';

			g.setClip(95 + i * 9, 8, 8, 9);

			g.drawImage(timeDigits, 95 + i * 9 - (9 - digit) * 8, 8, Graphics.TOP | Graphics.LEFT);
		}

		g.setClip(80, 20, 8, 9);
		g.drawImage(goldIcon, 80, 20, Graphics.TOP | Graphics.LEFT);

		String goldString = String.valueOf(GameLogic.gold);
		for (int j = 0; j < goldString.length(); j++) {

			int digit = goldString.charAt(j) - '0';
			g.setClip(90 + j * 9, 20, 8, 9);
			g.drawImage(goldDigits, 90 + j * 9 - (9 - digit) * 8, 20, Graphics.TOP | Graphics.LEFT);
		}

	}

	/**
	 * Ends any session: zeroes level and helpPage, empties the shared lists, resets GameLogic
	 * statics, drops level, HUD and title images, loads the menu images when missing, puts this
	 * canvas back on screen and shows the main menu with replays and the time banner reset.
	 */
	public final void returnToMenu() {
		helpPage = 0;
		level = 0;
		enemies.removeAllElements();
		projectiles.removeAllElements();
		GameLogic.resetAll();
		logic = null;
		effect = null;
		tileMap = null;
		levelBackground = null;
		tileSet = null;
		hintImage = null;
		goldDigits = null;
		timeDigits = null;
		goldIcon = null;
		timeIcon = null;
		winImage = null;
		titleImage = null;
		moneyImages = null;

		if (menuBackground == null) {

			menuBackground = ResourceLoader
					.loadImage("/png/other/menu.png");

			wordImage = ResourceLoader
					.loadImage("/png/other/word.png");

			cursorImage = ResourceLoader
					.loadImage("/png/other/select.png");

		}

		// openResult can leave a ResultScreen on the display, so this canvas is made current again
		// before the menu draws.
		if (!(Display.getDisplay(StrongManMIDlet.instance).getCurrent() instanceof StrongManCanvas)) {
			Display.getDisplay(StrongManMIDlet.instance).setCurrent(this);
		}
		
		state = 1;
		keyHeld = false;
		paused = false;

		replaysLeft = 2;
		showTimeWarning = true;

		System.gc();
	}

	/**
	 * Submits the final gold through SaveMenu; a result of 6 goes straight back to the menu, and
	 * any other value is shown by a ResultScreen built from it.
	 */
	private void openResult() {
		int score;
		if ((score = new SaveMenu().submitScore(GameLogic.gold)) == 6) {
			this.returnToMenu();
		} else {
			Display.getDisplay(StrongManMIDlet.instance)
					.setCurrent(new ResultScreen(score));
		}
	}

	/**
	 * Step count behind the loading bar; the loading thread raises it to 65 before play starts and
	 * sets it back to 0 at the end.
	 */
	private int loadProgress = 0;
	/**
	 * True while the sound panel inside the pause menu is open.
	 */
	private boolean soundSettingsOpen;

	private Image goldDigits;
	private Image timeDigits;

	private Image menuBackground;

	private Image cursorImage;

	private Image wordImage;

	private Image goldIcon;

	private Image soundIcon;

	private Image timeIcon;

	/**
	 * Draws text with a 1 px outline: four copies offset left, up, right and down in shadowColor,
	 * then the text in textColor on top.
	 */
	private static void drawOutlinedText(Graphics g, String text, int x, int y, int anchor,
			int shadowColor, int textColor) {
		g.setColor(shadowColor);
		g.drawString(text, x - 1, y, anchor);
		g.drawString(text, x, y - 1, anchor);
		g.drawString(text, x + 1, y, anchor);
		g.drawString(text, x, y + 1, anchor);
		g.setColor(textColor);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * Reads saveValue from the first byte of the "sms" store; with no record it keeps its default
	 * of 0.
	 */
	private synchronized void loadSave() {
		byte[] data;
		if ((data = loadRecordStore(true, null, "sms")) != null) {
			this.saveValue = data[0];
		}
	}

	/**
	 * Replaces the store's content with the single byte saveValue.
	 */
	public final synchronized void saveData() {
		loadRecordStore(false, new byte[] { this.saveValue }, "sms");
	}

	// Reads the first record when read is true; otherwise replaces the store's content with data
	static byte[] loadRecordStore(boolean read, byte[] data, String recordStoreName) {
		RecordStore rs;

		byte[] ret = null;
		// A write with no data does nothing and returns null.
		if (data == null && !read) {
			return null;
		}
		// Writing deletes the whole store first, so the reopened store is empty and the record is
		// added fresh; a delete that throws because no store exists is ignored.
		if (!read) {
			try {
				RecordStore.deleteRecordStore(recordStoreName);
			} catch (Exception e) {

			}
		}
		try {
			// Opening with create true makes an empty store when none exists; reading an empty
			// store returns null.
			if ((rs = RecordStore.openRecordStore(recordStoreName, true))
					.getNumRecords() == 0) {

				if (!read) {
					rs.addRecord(data, 0, data.length);
				}
			} else {
				if (read) {
					ret = rs.getRecord(1);
				} else {
					rs.setRecord(1, data, 0, data.length);
				}

			}

			rs.closeRecordStore();
		} catch (Exception e) {
			;
		}

		return ret;
	}

}
