import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the SMS billing service behind the title (state 60). The real service is outside
 * code and is not rebuilt: this one sends no message and answers every request unpaid. Only a
 * test's own call may set paid.
 */
public final class SpriteLoader {

	static boolean paid;

	public SpriteLoader(MIDlet midlet, String resource) {
	}

	// Asks for the given paid message; true when it went through.
	public boolean request(int message, boolean confirm) {
		return paid;
	}
}
