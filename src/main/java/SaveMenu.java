import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// 存档 (the saved game, the sound setting and the rankings, each in a record store of its own)
public final class SaveMenu {

	// Loads the saved game at the start of the level it was saved in; with none, a new game.
	public void newGame() {
		DataInputStream in = open("save");
		if (in == null) {
			return;
		}
		try {
			// One less, because startNextLevel adds the level again.
			StrongManCanvas.level = in.readByte() - 1;
			GameLogic.savedGold = in.readInt();
			for (int i = 0; i < GameLogic.ownedItems.length; i++) {
				GameLogic.ownedItems[i] = in.readBoolean();
			}
			GameLogic.slot = in.readByte();
			GameLogic.weaponIndex = in.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Saves the level being played with the gold, items, pet and weapon it began with.
	public void saveGame() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeByte(StrongManCanvas.level);
			out.writeInt(GameLogic.savedGold);
			for (int i = 0; i < GameLogic.ownedItems.length; i++) {
				out.writeBoolean(GameLogic.ownedItems[i]);
			}
			out.writeByte(GameLogic.slot);
			out.writeByte(GameLogic.weaponIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
		StrongManCanvas.loadRecordStore(false, bytes.toByteArray(), "save");
		StrongManCanvas.gameSaved = true;
	}

	public void saveSound(boolean on) {
		StrongManCanvas.loadRecordStore(false, new byte[] { (byte) (on ? 1 : 0) }, "sound");
	}

	// Sound is on until it is saved off.
	static boolean loadSound() {
		byte[] data = StrongManCanvas.loadRecordStore(true, null, "sound");
		return data == null || data[0] == 1;
	}

	// The top five as "name*gold", best first; empty when none.
	public String[] loadRankings() {
		String[] rankings = new String[0];
		DataInputStream in = open("rank");
		if (in != null) {
			try {
				rankings = new String[in.readByte()];
				for (int i = 0; i < rankings.length; i++) {
					rankings[i] = in.readUTF();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rankings;
	}

	// The place, 1 to 5, that the gold takes among the top five; 6 when it takes none.
	public int submitScore(int gold) {
		String[] rankings = loadRankings();
		int place = 0;
		while (place < rankings.length
				&& gold <= Integer.parseInt(rankings[place].substring(rankings[place].indexOf('*') + 1))) {
			place++;
		}
		return place < 5 ? place + 1 : 6;
	}

	// Puts the entry at its place; the last falls off a full list.
	void addRanking(int place, String entry) {
		String[] rankings = loadRankings();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			int count = Math.min(rankings.length + 1, 5);
			out.writeByte(count);
			for (int i = 0, j = 0; i < count; i++) {
				out.writeUTF(i == place - 1 ? entry : rankings[j++]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		StrongManCanvas.loadRecordStore(false, bytes.toByteArray(), "rank");
	}

	private static DataInputStream open(String name) {
		byte[] data = StrongManCanvas.loadRecordStore(true, null, name);
		return (data == null) ? null : new DataInputStream(new ByteArrayInputStream(data));
	}
}
