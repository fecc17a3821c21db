/*
 * Lists the supported languages, each with a code, font name, date pattern and right-to-left flag.
 * getCodes builds and caches the code list on first use. findCode normalizes a locale string and
 * matches it against that list, first exactly and then by prefix. findLanguage maps an exact code
 * back to its entry.
 */
package com.zalrovel.text;

import java.util.ArrayList;

public class Language {
	
	/**
	 * Stays null until the first getCodes call fills it from LANGUAGES in table order.
	 */
	public static String[] codes;
	
	public static final Language[] LANGUAGES = {
		new Language("en"),
		
		new Language("zh-cn", "DroidSansFallback", "yyyy-MM-dd HH:mm"), 
		new Language("es", "DejaVuSans", "dd/MM/yyyy HH:mm"), 
		new Language("ar", "DejaVuSans", "yyyy/MM/dd HH:mm", true), 
		new Language("ms"), 
		new Language("pt", "DejaVuSans", "dd/MM/yyyy HH:mm"), 
		new Language("ru", "DroidSansFallback", "dd.MM.yyyy HH:mm"),
		new Language("fr", "DejaVuSans", "dd/MM/yyyy HH:mm"), 
		new Language("jp", "DroidSansFallback", "yyyy/MM/dd HH:mm"), 
		new Language("de", "DejaVuSans", "dd.MM.yyyy HH:mm"), 
		new Language("it", "DejaVuSans", "dd/MM/yyyy HH:mm"), 
		new Language("kr", "DroidSansFallback", "yyyy-MM-dd HH:mm"),
		new Language("nl", "DroidSansFallback", "dd-MM-yyyy HH:mm"),
		new Language("tr", "DejaVuSans", "dd.MM.yyyy HH:mm"), 
		new Language("zh-tw", "DroidSansFallback", "yyyy-MM-dd HH:mm"), 
		new Language("hi", "NotoSerifDevanagari-Regular", "dd-MM-yyyy HH:mm"), 
		new Language("bn", "NotoSansBengali-Regular", "dd/MM/yyyy HH:mm"), 
		new Language("vi", "NotoSans-Regular", "dd/MM/yyyy HH:mm"), 
		new Language("ur", "DejaVuSans", "yyyy/MM/dd HH:mm", true),
		new Language("fa", "DejaVuSans", "yyyy/MM/dd HH:mm", true),
		new Language("uk", "NotoSans-Regular", "dd.MM.yyyy HH:mm"), 
		new Language("az", "NotoSans-Regular", "dd.MM.yyyy HH:mm"),
		new Language("th", "NotoSansThai-Regular", "dd/MM/yyyy HH:mm"),
		new Language("ro", "NotoSans-Regular", "dd.MM.yyyy HH:mm"),
		new Language("el", "NotoSans-Regular", "dd/MM/yyyy HH:mm"),
		new Language("kk", "NotoSans-Regular", "dd.MM.yyyy HH:mm"),
		new Language("sv", "NotoSans-Regular", "yyyy-MM-dd HH:mm"), 
		new Language("ku", "NotoSans-Regular", "dd/MM/yyyy HH:mm"),
		new Language("af", "NotoSans-Regular", "yyyy-MM-dd HH:mm")
		};
	
	
	public final String code;
	public final String fontName;
	public final String dateFormat;
	public final boolean rightToLeft;

	public Language(String code, String fontName, String dateFormat, boolean rightToLeft) {
		this.code = code;
		this.fontName = fontName;
		this.dateFormat = dateFormat;
		this.rightToLeft = rightToLeft;
	}

	public Language(String code, String fontName, String dateFormat) {
		this.code = code;
		this.fontName = fontName;
		this.dateFormat = dateFormat;
		this.rightToLeft = false;
	}

	/**
	 * Entries made with only a code get the fallback font, a day-first date pattern and
	 * left-to-right text.
	 */
	public Language(String code) {
		this.code = code;
		this.fontName = "DroidSansFallback";
		this.dateFormat = "dd/MM/yyyy HH:mm";
		this.rightToLeft = false;
	}
	
	/**
	 * Caches the codes
	 */
	public static String[] getCodes() {
		if (codes == null) {
			ArrayList<String> temp = new ArrayList<String>();
			for (Language l : LANGUAGES) {
				temp.add(l.code);
			}

			codes = new String[temp.size()];
			temp.toArray(codes);
		}
		
		return codes;
	}
	
	public static String findCode(String code0) {
		// Lowercases and turns underscores into dashes, so "ZH_TW" becomes "zh-tw".
		String code = code0.toLowerCase().replace("_", "-");
		String[] codes = getCodes();
		
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(code)) return codes[i];
		}
		
		// Runs only when no exact match exists; the first code in table order wins, so "zh"
		// returns "zh-cn" rather than "zh-tw".
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].startsWith(code)) return codes[i];
		}
		
		
		// Null means neither an exact nor a prefix match was found, for example "pt-br", which no
		// code starts with.
		return null;
	}
	

	public static Language findLanguage(String code) {
		for (Language l : LANGUAGES) {
			// Only the argument is lowercased, and the comparison is exact, so "ZH-CN" matches but
			// "zh_cn" does not.
			if (l.code.equals(code.toLowerCase())) return l;
		}
		
		return null;
	}
}
