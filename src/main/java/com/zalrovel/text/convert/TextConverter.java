package com.zalrovel.text.convert;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts text for right-to-left display
 *
 */

public class TextConverter {

    /**
     * judge if the char is a special char, by checking the transliteration tables
     * @param c char to be judged
     * @return true if c is special char, or false
     */
    private static boolean isSpecialChar(char c) {
    	
    	// find multi char first
    	for (int i = 0; i < Transliterator.MULTI_CHARS.length; i++) {
    		// Only the first char of each multi-char entry is checked.
    		if (Transliterator.MULTI_CHARS[i][0] == c) return true;
    	}
    	
    	// not found, find single char
    	for (int i = 0; i < Transliterator.SINGLE_CHARS.length; i++) {
    		if (Transliterator.SINGLE_CHARS[i] == c) return true;
    	}
    	
    	return false;
    }
    
    /**
     * 
     * @param str string
     * @return String[] includes Words in line
     */
    private static String[] splitWords(String str) {
    	// Splits on each single whitespace char, so two spaces produce an empty word, and tabs or
    	// newlines come back as spaces. Null gives no words, so convert returns "".
    	return str == null ? new String[0]: str.split("\\s");
    }
    
    /**
     * judge if the string contains special char
     * @param str the string to be judged
     * @return true if it is , or false
     */
	public static boolean containsSpecial(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (isSpecialChar(str.charAt(i))) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
     * judge if the string consists only of special chars
     * @param str the string to be judged
     * @return true if it is , or false
     */
	public static boolean allSpecial(String str) {
		// Returns true for an empty string.
		for (int i = 0; i < str.length(); i++) {
			if (!isSpecialChar(str.charAt(i))) {
				return false;
			}
		}
		
		return true;
	}
	

	/**
	 * used to split non-special char and special char 
	 * @param str string to be splitted
	 * @return array of both splitted char
	 */
	private static String[] splitByScript(String str) {
		// Cuts a word into alternating runs of special and non-special chars, e.g. normal "ab"
		// followed by two special chars gives ["ab", those two].
		List<String> words = new ArrayList<String>();
		
		String currentWord = "";
		for (int i = 0; i < str.length(); i++) {
			if (isSpecialChar(str.charAt(i))) {
				if (currentWord.equals("") || allSpecial(currentWord)) {
					currentWord += str.charAt(i);
				}
				else {
					words.add(currentWord);
					currentWord = ""+str.charAt(i);
				}
			}
			else {
				if (!currentWord.equals("") && allSpecial(currentWord)) {
					words.add(currentWord);
					currentWord = ""+str.charAt(i);
				}
				else {
					currentWord += str.charAt(i);
				}
			}
		}
		
		if (!currentWord.equals("")) {
			words.add(currentWord);
		}

		return words.toArray(new String[words.size()]);
	}
    
    /**
     * Reverses the word order and transliterates words containing special chars; a string
     * without special chars keeps its order
     * @param str original string
     * @return converted string
     */
    public static String convert(String str)
    {
        if (str != null && !containsSpecial(str)) return str;
        String[] words = splitWords(str);
        StringBuffer reverse = new StringBuffer("");

        // Each piece is inserted at the front, so word order is reversed: "one two" becomes "two
        // one".
        for (int i = 0; i < words.length; i++) {
        	if (containsSpecial(words[i])) {
        		if (allSpecial(words[i])) {
        			reverse.insert(0, new Transliterator(words[i]).transliterate());
        		}
        		else {
        			String[] chars = splitByScript(words[i]);
        			// Runs inside a mixed word are reversed too, and every run, including
        			// non-special ones, goes through Transliterator.
        			for (int j = 0; j < chars.length; j++) {
        				reverse.insert(0, new Transliterator(chars[j]).transliterate());
        			}
        		}
        		
        	}
        	else {
        		reverse.insert(0, words[i]);
        	}
        	
        	// One space per gap between words, also placed at the front to keep the reversal.
        	if (i < words.length - 1) {
        		reverse.insert(0, " ");
        	}
        }
        
        return reverse.toString() ;
    }

}
