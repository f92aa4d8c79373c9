/*
 * Hands out text sticker views one style at a time, cycling through four styles in random order.
 * The style list and index are static, so every new builder reshuffles and restarts the cycle for
 * all instances.
 */
package com.branelia.unseen.editor;

import android.content.Context;

import com.branelia.unseen.editor.views.StickerTextBoxView;
import com.branelia.unseen.editor.views.StickerTextEditorialView;
import com.branelia.unseen.editor.views.StickerTextStackView;
import com.branelia.unseen.editor.views.StickerTextStatementView;
import com.branelia.unseen.editor.views.StickerTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerTextBuilder {
    // Cycles through the text sticker styles in a shuffled order.

    private static List<String> viewNames;

    private static int currentIndex;

    public StickerTextBuilder() {
        viewNames = new ArrayList<String>() {
            {
                add("StickerTextBox");
                add("StickerTextEditorial");
                add("StickerTextStack");
                add("StickerTextStatement");
            }
        };
        currentIndex = -1;
        Collections.shuffle(viewNames);
    }

    public StickerTextView getRandomView(Context context) {

        // Advances round-robin. From -1 the first call uses index 0, and after index 3 the next
        // call wraps to 4 % 4 = 0, repeating the same shuffled order.
        currentIndex += 1;
        currentIndex = currentIndex % viewNames.size();

        StickerTextView view = null;

        switch (viewNames.get(currentIndex)) {
            case "StickerTextBox":
                view = new StickerTextBoxView(context);
                break;
            case "StickerTextEditorial":
                view = new StickerTextEditorialView(context);
                break;
            case "StickerTextStack":
                view = new StickerTextStackView(context);
                break;
            case "StickerTextStatement":
                view = new StickerTextStatementView(context);
                break;
            // A name not matched by any case returns null.
            default:
                break;
        }

        return view;
    }
}
