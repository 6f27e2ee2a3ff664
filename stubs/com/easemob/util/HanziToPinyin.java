// Stand-in for Easemob 2 (a chat service, not served): splits a text into tokens, one a character; a Han
// character's target is its pinyin in capitals (android.icu's Han-Latin transliteration, API 29+), any
// other character's target is the character itself.
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {

    private static HanziToPinyin instance;

    private final Transliterator toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            String source = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                tokens.add(new Token(toPinyin.transliterate(source).trim()));
            } else {
                tokens.add(new Token(source));
            }
            i += Character.charCount(cp);
        }
        return tokens;
    }

    public static class Token {
        public String target;

        public Token(String target) {
            this.target = target;
        }
    }
}
