package com.zalrovel.text.convert;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Right-to-left text as labels get it: Arabic words shaped (joined forms, lam-alef ligature,
 * marks kept on their letter) and put in drawing order, other scripts left as they are.
 */
public class TextConverterTest {

    @Test
    public void mixedTextIsShapedAndReversedAroundLatinAndDigits() {
        // "salam" = seen lam alef meem, "abc", 5 coins ("umlat" = ain meem lam alef teh)
        String text = "\u0633\u0644\u0627\u0645 abc5 \u0639\u0645\u0644\u0627\u062A";
        String seenInitial = "\uFEB3", lamAlefFinal = "\uFEFC", meemIsolated = "\uFEE1";
        String ainInitial = "\uFECB", meemMedial = "\uFEE4", lamAlefFinal2 = "\uFEFC", tehIsolated = "\uFE95";
        assertEquals(tehIsolated + lamAlefFinal2 + meemMedial + ainInitial + " abc5 " + meemIsolated + lamAlefFinal + seenInitial,
                TextConverter.convert(text));
    }

    @Test
    public void lettersBeforeAndAfterNonJoiningOnesAndMarks() {
        // beh-with-fatha reh beh: reh joins only backwards, so the last beh stands alone
        String text = "\u0628\u064E\u0631\u0628";
        assertEquals("\uFE8F" + "\uFEAE" + "\uFE91\u064E", new Transliterator(text).transliterate());
        // Persian peh yeh sheen
        assertEquals("\uFEB6\uFBFF\uFB58", new Transliterator("\u067E\u06CC\u0634").transliterate());
    }

    @Test
    public void otherScriptsComeBackUnchanged() {
        assertEquals("New game", TextConverter.convert("New game"));
        assertEquals("abc", new Transliterator("abc").transliterate());
        assertEquals("10:30", new Transliterator("10:30").transliterate());
    }
}
