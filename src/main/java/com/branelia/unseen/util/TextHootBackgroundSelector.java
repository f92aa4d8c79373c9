/*
 * Hands out backgrounds in shuffled rounds, so each value appears once before the pool is
 * refilled. With 3 values, calls 1 to 3 return each once and call 4 starts a new shuffle.
 */
package com.branelia.unseen.util;

import com.branelia.unseen.enums.TextHootBackground;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TextHootBackgroundSelector {

    private static List<TextHootBackground> possibleBackgrounds;

    private static List<TextHootBackground> listAllBackgrounds() {
        return mutableList(TextHootBackground.values());
    }

    private static ArrayList<TextHootBackground> mutableList(TextHootBackground[] values) {
        // Copies into an ArrayList because the list from Arrays.asList is fixed-size, and
        // remove(0) would throw on it.
        return new ArrayList<>(Arrays.asList(values));
    }

    public static TextHootBackground selectNextRandomBackground() {
        if (possibleBackgrounds == null || possibleBackgrounds.isEmpty()) {
            possibleBackgrounds = listAllBackgrounds();
            Collections.shuffle(possibleBackgrounds);
        }
        return possibleBackgrounds.remove(0);
    }
}
