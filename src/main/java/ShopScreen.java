/*
 * Runs a shop screen on a 240x320 canvas. The constructor picks three distinct goods for the top
 * row and four for the bottom row at random, loads each one's image, and lays out the current
 * gold. draw renders the background, the centred gold digits, the goods, a two-part cursor and a
 * text line chosen by two state flags. handleKey moves the cursor and buys the selected slot,
 * which deducts GameLogic.money and sets pet, item or weapon state. On GAME_B it saves the gold,
 * switches the canvas state and clears the canvas's shop field.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 购物界面 (Shop Screen)
public final class ShopScreen {

	// ========== 列定义 ==========
	private int column = 0; // 当前列 (0 to 2 or 3)
	private int row = 0; // 当前行 (0 or 1)

	// ========== 资源 ==========
	private Image mainImage; // 主界面背景图
	private Image moneyImage; // 金币图标
	private Image digitImage; // 数字图片
	private Image[][] goodsImages = new Image[2][]; // 两行商品的图片数组
	/**
	 * Maps each slot (row, column) to a goods id, which indexes that row's goodsNames and
	 * goodsPrices.
	 */
	private int[][] goodsIds = new int[2][]; // 两行商品的ID
	private Image cursorImage; // 光标/选择效果图片
	private Random random; // 随机数生成器

	// ========== 金钱显示 ==========
	private String moneyText; // 金钱数字字符串
	private int moneyLength; // 金钱字符长度
	private int digitsX; // 数字显示X坐标
	private int moneyIconX; // 金币图标X坐标

	// ========== 数据 ==========
	private String[][] goodsNames = new String[2][]; // 商品名称数组
	private int[][] goodsPrices = new int[2][]; // 商品价格数组
	/**
	 * Indexed by slot, not by goods id, so buying marks one cursor position.
	 */
	private boolean[][] purchased = new boolean[2][]; // 购买状态数组

	// ========== 界面状态 ==========
	private boolean showDetails;
	/**
	 * handleKey resets both flags on every key, so a shortage or purchase message lasts until the
	 * next key press.
	 */
	private boolean notEnoughMoney;

	// 构造器：初始化所有数据
	public ShopScreen() {
		showDetails = true; // 显示详细信息
		notEnoughMoney = false; // 不够钱提示
		goodsIds[0] = new int[3]; // 第一行3个商品
		goodsIds[1] = new int[4]; // 第二行4个商品
		goodsImages[0] = new Image[3]; // 第一行图片
		goodsImages[1] = new Image[4]; // 第二行图片
		purchased[0] = new boolean[3]; // 第一行购买状态
		purchased[1] = new boolean[4]; // 第二行购买状态
		random = new Random(); // 随机数生成器
		mainImage = ResourceLoader.loadImage("/png/goods/main.png"); // 加载主界面背景
		cursorImage = ResourceLoader.loadImage("/png/goods/select.png"); // 加载光标图片
		moneyImage = ResourceLoader.loadImage("/png/goods/money.png"); // 加载金币图标
		digitImage = ResourceLoader.loadImage("/png/goods/num.png"); // 加载数字图片
		pickGoods(0); // 随机选择第一行商品
		pickGoods(1); // 随机选择第二行商品
		updateMoney(GameLogic.money); // 显示当前金钱
		// pickGoods draws ids below 7 for the top row and below 6 for the bottom row, so these
		// arrays must keep those lengths.
		goodsNames[0] = new String[] { "减速器", "恶狗", "宠物熊", "座钟", "十字架", "护腕", "体力药水" }; // 第一行商品名称
		goodsNames[1] = new String[] { "木棒", "石锤", "斧头", "双头斧", "巨型钢锤", "邪神剑" }; // 第二行商品名称
		goodsPrices[0] = new int[] { 100, 400, 700, 500, 600, 800, 750 }; // 第一行商品价格
		goodsPrices[1] = new int[] { 100, 240, 450, 800, 1500, 3000 }; // 第二行商品价格
	}

	// 绘制购物界面
	public final void draw(Graphics g) {
		// 1. 绘制背景
		g.drawImage(mainImage, 0, 0, 0);
		g.drawImage(moneyImage, moneyIconX, 5, 0);
		// 2. 绘制金钱数字
		for (int i = 0; i < moneyText.length(); i++) {
			int digit = moneyText.charAt(i) - '0';
			g.setClip(digitsX + i * 9, 5, 8, 9);
			// The digit strip uses 8-pixel glyphs drawn 9 pixels apart. Shifting the strip left by
			// (9 - digit) * 8 exposes glyph 9 at strip offset 0 and glyph 0 at offset 72, so the
			// glyphs run from 9 down to 0.
			g.drawImage(digitImage, digitsX + i * 9 - (9 - digit) * 8, 5, 0);
		}
		// 3. 绘制商品图片
		for (int row = 0; row < goodsIds.length; row++) {
			for (int col = 0; col < goodsIds[row].length; col++) {
				// The top row starts at x=50 with a 50-pixel step; the bottom row starts at x=41
				// with a 44-pixel step at y=120. For example, row 1, column 2 is drawn at x=129.
				g.setClip(50 - row * 9 + (50 - row * 6) * col, 50 + row * 70, goodsImages[row][col].getWidth(), goodsImages[row][col].getHeight());
				g.drawImage(goodsImages[row][col], 50 - row * 9 + (50 - row * 6) * col, 50 + row * 70, 0);
			}
		}
		// 4. 绘制光标/选择效果
		g.setClip(40 - row * 9 + (50 - row * 6) * column, 61 + row * 85, 6, 10);
		g.drawImage(cursorImage, 40 - row * 9 + (50 - row * 6) * column, 61 + row * 85, 0);
		g.setClip(82 - row * 9 + (50 - row * 6) * column, 61 + row * 85, 6, 10);
		// The image is drawn 6 pixels left of the clip at 82, so this half shows pixels 6 to 11 of
		// the cursor image, while the left half shows pixels 0 to 5.
		g.drawImage(cursorImage, 76 - row * 9 + (50 - row * 6) * column, 61 + row * 85, 0);
		// 5. 绘制文本信息
		g.setColor(255, 255, 255);
		// Resets the clip to the full screen, since the earlier clips would otherwise hide the
		// text.
		g.setClip(0, 0, 240, 320);
		if (showDetails) {
			if (notEnoughMoney) {
				g.drawString("您的钱不够,多赚", 50, 250, 0);
				g.drawString("点再来吧!", 50, 280, 0);
			} else if (purchased[row][column]) {
				g.drawString("您购买了" + goodsNames[row][goodsIds[row][column]] + ".", 50, 250, 0);
			} else {
				g.drawString("名称:" + goodsNames[row][goodsIds[row][column]], 50, 250, 0);
				g.drawString("价格:" + goodsPrices[row][goodsIds[row][column]] + "金币", 50, 280, 0);
			}
		} else {
			g.drawString("您购买了" + goodsNames[row][goodsIds[row][column]] + ".", 50, 250, 0);
		}
		// 6. 绘制按钮提示
		g.drawString("购买", 5, 320, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("继续", 235, 320, Graphics.BOTTOM | Graphics.RIGHT);
	}

	// 随机选择商品 (生成不重复的商品列表)
	private void pickGoods(int category) {
		// 根据分类确定最大商品数量
		int maxGoodsCount = (category == 0) ? 7 : 6; // 第一行7种，第二行6种
		// 初始化商品ID数组
		for (int i = 0; i < goodsIds[category].length; i++) {
			goodsIds[category][i] = -1;
		}
		// 随机选择第一个商品
		goodsIds[category][0] = Math.abs(random.nextInt() % maxGoodsCount);
		// The path joins the row and the id, so row 1 with id 4 loads "/png/goods/14.png".
		goodsImages[category][0] = ResourceLoader.loadImage("/png/goods/" + category + goodsIds[category][0] + ".png");
		// 丢弃一个随机数
		Math.abs(random.nextInt() % maxGoodsCount);
		// 选择其他不重复的商品
		for (int slotIndex = 1; slotIndex < goodsIds[category].length; slotIndex++) {
			boolean isDuplicate;
			int candidateId;
			do {
				isDuplicate = false;
				// 随机选择一个候选商品
				candidateId = Math.abs(random.nextInt() % maxGoodsCount);
				// 检查是否与已选择的商品重复
				for (int checkIndex = 0; checkIndex < slotIndex; checkIndex++) {
					if (goodsIds[category][checkIndex] == candidateId) {
						isDuplicate = true;
						break; // 找到重复，退出检查循环
					}
				}
			} while (isDuplicate); // 如果有重复，重新选择
			// 找到不重复的商品，设置ID和图片
			goodsIds[category][slotIndex] = candidateId;
			goodsImages[category][slotIndex] = ResourceLoader.loadImage("/png/goods/" + category + goodsIds[category][slotIndex] + ".png");
		}
	}

	// 处理按键输入
	public final void handleKey(int keyCode) {
		showDetails = true;
		notEnoughMoney = false;
		switch (keyCode) {
		case Canvas.LEFT: // 左
			if (column != 0) {
				column--;
			}
			break;
		case Canvas.RIGHT: // 右
			// The top row has columns 0 to 2 and the bottom row has columns 0 to 3.
			if ((row == 0 && column != 2) || (row == 1 && column != 3)) {
				column++;
			}
			break;
		case Canvas.UP: // 上
			if (row == 1) {
				row--;
			}
			// Clamps to column 2 because the top row has no fourth slot.
			if (column == 3) {
				column = 2;
			}
			break;
		case Canvas.DOWN: // 下
			if (row == 0) {
				row++;
			}
			break;
		case Canvas.FIRE: // 确认/购买
		case Canvas.GAME_A: // 确认/购买（备用）
			if (!purchased[row][column]) {
				// 检查余额是否足够
				if (GameLogic.money < goodsPrices[row][goodsIds[row][column]]) {
					notEnoughMoney = true;
					// Leaves the switch with no deduction, so draw shows the shortage message.
					break;
				}
				// 购买成功
				showDetails = false;
				purchased[row][column] = true;
				// 扣除金币
				GameLogic.money -= goodsPrices[row][goodsIds[row][column]];
				// 更新装备
				if (row == 0) {
					// 第一行：ID 1、2 单独记录，其余记为已拥有
					if (goodsIds[row][column] == 2 || goodsIds[row][column] == 1) {
						// Ids 2 and 1 set petIndex to 1 and 0.
						GameLogic.petIndex = goodsIds[row][column] - 1;
					} else {
						// ownedItems is indexed by top-row goods id.
						GameLogic.ownedItems[goodsIds[row][column]] = true;
					}
				} else {
					// 第二行
					GameLogic.weaponIndex = goodsIds[row][column];
				}
				// 更新金币显示
				updateMoney(GameLogic.money);
			}
			break;
		case Canvas.GAME_B:
	        // Tests the value before the decrement, so replaysLeft 1 passes and becomes 0, while 0
	        // fails and becomes -1.
	        if(StrongManCanvas.instance.replaysLeft-- > 0){
	            GameLogic.savedGold = GameLogic.money;
	            StrongManCanvas.instance.state = 17;
	            StrongManCanvas.instance.shop = null;
	            return;
	        }
	        GameLogic.savedGold = GameLogic.money;
	        StrongManCanvas.instance.state = 4;
	        // Sets intro to true only when the level is 0.
	        if(StrongManCanvas.level == 0)
	        	StrongManCanvas.instance.intro = true;
	        else
	        	StrongManCanvas.instance.intro = false;
	        StrongManCanvas.instance.shop = null;
	        break;
		}
	}

	// 更新金币显示 (格式化金钱数字并计算显示位置)
	private void updateMoney(int money) {
		// 1. 转换为字符串
		moneyText = String.valueOf(money);
		// 2. 计算字符长度
		moneyLength = moneyText.length();
		// 3. 计算金币图标X坐标
		int totalWidth = (moneyLength + 2) * 8;
		// The width counts the digits plus two glyph widths for the icon. For 1500 gold: length 4
		// gives width 48, the icon goes at x=96 and the digits start at x=106.
		moneyIconX = (240 - totalWidth) / 2;
		// 4. 计算数字显示X坐标
		digitsX = moneyIconX + 10;
	}
}
