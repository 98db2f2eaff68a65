/*
 * Shows the ended game's gold and the place it takes, and asks for a nickname of at most 8
 * characters. Its one command files "nickname*gold" at that place, then returns to the menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

// 成绩 (the result): the gold and its place, and a nickname for the rankings
public final class ResultScreen extends TextBox implements CommandListener {

	private final int place;

	public ResultScreen(int place) {
		super("金钱" + GameLogic.gold + " 第" + place + "名 请输入昵称", "", 8, TextField.ANY);
		this.place = place;
		addCommand(new Command("确定", Command.OK, 1));
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		new SaveMenu().addRanking(place, getString() + "*" + GameLogic.gold);
		StrongManCanvas.instance.returnToMenu();
	}
}
