/*
 * Checks text against words from filter.txt. The file is read once, on first use, into char
 * arrays. A value is rejected when it contains every character of some word, in any order and not
 * necessarily adjacent.
 */
package com.game.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;

public class ContentFilter {

    private static Array<char[]> filterWords;

    /**
     * Returns false when every character of some filter word occurs in the value,
     * true otherwise (also for null or blank values).
     */
    public static boolean isAllowed(String value) {

        // filterWords is assigned before reading, so a failed or missing file is not retried and
        // leaves the list empty or partial; an empty list allows every value.
        if (filterWords == null) {
            filterWords = new Array<char[]>();

            BufferedReader reader = null;
            try {
                // The file is decoded as GBK; each line contributes the text before its first "|",
                // and lines without "|" are ignored.
                reader = new BufferedReader(Gdx.files.internal("filter.txt").reader("gbk"));
                String eachLine = null;
                while ((eachLine = reader.readLine()) != null) {
                    int pos = eachLine.indexOf("|");
                    if (pos != -1) {
                        eachLine = eachLine.substring(0, pos);
                        filterWords.add(eachLine.toCharArray());
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (GdxRuntimeException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The file is loaded even for a null or blank value, because this check comes after the
        // load.
        if (value == null || value.trim().length() == 0)
            return true;

        char[] content = value.toCharArray();

        for (int i = 0, n = filterWords.size; i < n; i++) {
            char[] word = filterWords.get(i);
            int count = 0;
            // Each word character is checked for presence anywhere in content: word "ab" matches
            // "b-a", and word "aa" matches a value with a single "a", since both of its letters
            // find it.
            for (int j = 0; j < word.length; j++) {
                char ch = word[j];

                for (int k = 0; k < content.length; k++) {
                    if (ch == content[k]) {
                        count++;
                        break;
                    }
                }
                // the word's first character is absent, skip this word
                if (count == 0)
                    break;
            }

            if (count == word.length)
                return false;
        }

        return true;
    }
}
