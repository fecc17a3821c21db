package com.zalrovel.text.convert;

/**
 * Prepares a run of Arabic-script text (Arabic, Persian, Urdu) for a font renderer that neither
 * joins letters nor writes right to left: each letter takes the presentation form its neighbours
 * call for (Unicode Arabic Presentation Forms-A and -B), lam followed by alef becomes one
 * ligature, and the run is reversed into drawing order. A run without any of these letters comes
 * back as it was.
 */
public class Transliterator {

	/** Lam-alef ligatures: {lam, alef, isolated form, final form}. */
	public static final char[][] MULTI_CHARS = {
		{'\u0644', '\u0622', '\uFEF5', '\uFEF6'},
		{'\u0644', '\u0623', '\uFEF7', '\uFEF8'},
		{'\u0644', '\u0625', '\uFEF9', '\uFEFA'},
		{'\u0644', '\u0627', '\uFEFB', '\uFEFC'}};

	/**
	 * {letter, isolated form, joining}: joining 4 joins both neighbours (forms isolated, final,
	 * initial, medial follow one another from the isolated one), 2 joins only the letter before it
	 * (isolated, final), 1 joins neither, 0 is a vowel mark that sits on its letter and is skipped
	 * when neighbours are looked for.
	 */
	private static final char[][] LETTERS = {
		{'\u0621', '\uFE80', 1}, {'\u0622', '\uFE81', 2}, {'\u0623', '\uFE83', 2}, {'\u0624', '\uFE85', 2},
		{'\u0625', '\uFE87', 2}, {'\u0626', '\uFE89', 4}, {'\u0627', '\uFE8D', 2}, {'\u0628', '\uFE8F', 4},
		{'\u0629', '\uFE93', 2}, {'\u062A', '\uFE95', 4}, {'\u062B', '\uFE99', 4}, {'\u062C', '\uFE9D', 4},
		{'\u062D', '\uFEA1', 4}, {'\u062E', '\uFEA5', 4}, {'\u062F', '\uFEA9', 2}, {'\u0630', '\uFEAB', 2},
		{'\u0631', '\uFEAD', 2}, {'\u0632', '\uFEAF', 2}, {'\u0633', '\uFEB1', 4}, {'\u0634', '\uFEB5', 4},
		{'\u0635', '\uFEB9', 4}, {'\u0636', '\uFEBD', 4}, {'\u0637', '\uFEC1', 4}, {'\u0638', '\uFEC5', 4},
		{'\u0639', '\uFEC9', 4}, {'\u063A', '\uFECD', 4}, {'\u0641', '\uFED1', 4}, {'\u0642', '\uFED5', 4},
		{'\u0643', '\uFED9', 4}, {'\u0644', '\uFEDD', 4}, {'\u0645', '\uFEE1', 4}, {'\u0646', '\uFEE5', 4},
		{'\u0647', '\uFEE9', 4}, {'\u0648', '\uFEED', 2}, {'\u0649', '\uFEEF', 2}, {'\u064A', '\uFEF1', 4},
		// Persian and Urdu letters
		{'\u0679', '\uFB66', 4}, {'\u067E', '\uFB56', 4}, {'\u0686', '\uFB7A', 4}, {'\u0688', '\uFB88', 2},
		{'\u0691', '\uFB8C', 2}, {'\u0698', '\uFB8A', 2}, {'\u06A9', '\uFB8E', 4}, {'\u06AF', '\uFB92', 4},
		{'\u06BA', '\uFB9E', 2}, {'\u06BE', '\uFBAA', 4}, {'\u06C0', '\uFBA4', 2}, {'\u06C1', '\uFBA6', 4},
		{'\u06CC', '\uFBFC', 4}, {'\u06D2', '\uFBAE', 2}, {'\u06D3', '\uFBB0', 2},
		// vowel marks
		{'\u064B', '\u064B', 0}, {'\u064C', '\u064C', 0}, {'\u064D', '\u064D', 0}, {'\u064E', '\u064E', 0},
		{'\u064F', '\u064F', 0}, {'\u0650', '\u0650', 0}, {'\u0651', '\u0651', 0}, {'\u0652', '\u0652', 0},
		{'\u0670', '\u0670', 0}};

	/** The letters and marks of LETTERS, in its order. */
	public static final char[] SINGLE_CHARS = new char[LETTERS.length];

	static {
		for (int i = 0; i < LETTERS.length; i++) {
			SINGLE_CHARS[i] = LETTERS[i][0];
		}
	}

	private final String text;

	public Transliterator(String text) {
		this.text = text;
	}

	private static char[] find(char c) {
		for (char[] letter : LETTERS) {
			if (letter[0] == c) return letter;
		}
		return null;
	}

	/** Joining of the char, 1 (joins nothing) for chars outside the table. */
	private static int joining(char c) {
		char[] letter = find(c);
		return letter == null ? 1 : letter[2];
	}

	/** The nearest char before (step -1) or after (step 1) i that is not a vowel mark, or 0. */
	private char neighbour(int i, int step) {
		for (int j = i + step; j >= 0 && j < text.length(); j += step) {
			if (joining(text.charAt(j)) != 0) return text.charAt(j);
		}
		return 0;
	}

	private static char[] ligature(char lam, char alef) {
		for (char[] multi : MULTI_CHARS) {
			if (multi[0] == lam && multi[1] == alef) return multi;
		}
		return null;
	}

	public String transliterate() {
		if (!TextConverter.containsSpecial(text)) {
			return text;
		}
		StringBuilder visual = new StringBuilder();
		// Each letter is inserted at the front together with the marks that follow it, so the
		// letters are reversed and a mark still comes after its letter.
		int cluster = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			char[] letter = find(c);
			if (letter != null && letter[2] == 0) {
				visual.insert(cluster, c);
				cluster++;
				continue;
			}
			char before = neighbour(i, -1);
			boolean joinsBefore = letter != null && letter[2] >= 2 && before != 0 && joining(before) == 4;
			char[] multi = i + 1 < text.length() ? ligature(c, text.charAt(i + 1)) : null;
			char shaped = c;
			if (multi != null) {
				shaped = multi[joinsBefore ? 3 : 2];
				i++;
			} else if (letter != null) {
				char after = neighbour(i, 1);
				boolean joinsAfter = letter[2] == 4 && after != 0 && joining(after) >= 2;
				int form = joinsBefore ? (joinsAfter ? 3 : 1) : (joinsAfter ? 2 : 0);
				shaped = (char) (letter[1] + form);
			}
			visual.insert(0, shaped);
			cluster = 1;
		}
		return visual.toString();
	}
}
