/*
 * Shows one overlay at a time over an activity's window and holds later ones in a first-in,
 * first-out queue, all in static state shared by the whole process. Queuing an overlay shows it at
 * once when nothing is open, and closing the open one shows the next queued overlay. Each activity
 * must implement OverlayableActivity, which is told before an overlay is added and after it is
 * removed.
 */
package com.branelia.unseen.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branelia.unseen.services.overlay.Overlay;

import java.util.LinkedList;
import java.util.Queue;

public class OverlayManager {
    public static boolean hasOpenOverlay() {
        return currentOverlay != null;
    }

    /**
     * Replacing leaves the queue untouched, so queued overlays still wait for closeOverlay.
     */
    public static void changeOverlay(Overlay replacementOverlay) {
        removeCurrentOverlay();
        addCurrentOverlay(replacementOverlay);
    }

    public static void enqueueOverlay(Overlay overlay) {
        if (!hasOpenOverlay()) addCurrentOverlay(overlay);
        else overlayQueue.add(overlay);
    }

    public static void closeOverlay() {
        removeCurrentOverlay();

        Overlay nextOverlay = overlayQueue.poll();
        if (nextOverlay != null) addCurrentOverlay(nextOverlay);
    }

    private static void addCurrentOverlay(Overlay overlay) {
        LayoutInflater inflater = (LayoutInflater) overlay.getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(overlay.getLayoutId(), null);

        // The overlay becomes current before the activity hook and onStart run, so both can
        // already see it as open.
        currentOverlay = overlay;

        ((OverlayableActivity) currentOverlay.getActivity()).beforeAddOverlay();
        // onStart gets the freshly inflated view first; what getView returns afterwards is what
        // goes into the decor view.
        currentOverlay.onStart(v);
        getCurrentOverlayDecorView().addView(currentOverlay.getView());
    }

    private static void removeCurrentOverlay() {
        // Does nothing when no overlay is open, so closing twice is harmless.
        if (hasOpenOverlay()) {
            getCurrentOverlayDecorView().removeView(currentOverlay.getView());
            ((OverlayableActivity) currentOverlay.getActivity()).afterRemoveOverlay();

            currentOverlay = null;
        }
    }

    private static ViewGroup getCurrentOverlayDecorView() {
        return (ViewGroup) currentOverlay.getActivity().getWindow().getDecorView();
    }

    private static Queue<Overlay> overlayQueue = new LinkedList<>();
    private static Overlay currentOverlay = null;
}
