/*
 * Draws one line of text clipped to a box: text that fits is centred, while longer text pauses,
 * scrolls left one pixel per call, then eases back in from the right. All state is static, so only
 * one scrolling text is tracked at a time.
 */
package chien;

import main.Game;

import app.core.ScaledCanvas;

import app.login.DrawMode;

public class ScrollingText {
    public static int offset;
    public static int pauseTicks;
    public static int textWidth;
    public static boolean scrolling;
    public static String lastText = "";

    public static void draw(ScaledCanvas canvas, String text, int x, int y, int maxWidth, int lineHeight, DrawMode font) {
        // A new string or width restarts the cycle at offset 0.
        if ((textWidth != font.width(text)) || (!lastText.equals(text))) {
            lastText = text;
            offset = 0;
            textWidth = font.width(text);
            scrolling = false;
            pauseTicks = 0;
        }

        canvas.setClip(x, y, maxWidth, lineHeight);
        canvas.save();
        canvas.clip(x, y, maxWidth, lineHeight);

        if (textWidth > maxWidth)
            font.drawText(canvas, text, x - offset, y, 0);
        else
            font.drawText(canvas, text, x + maxWidth / 2, y, 2);
        ScaledCanvas.resetClip(canvas);
        canvas.restore();

        Game.flush(canvas);

        if (textWidth > maxWidth) {
            if (!scrolling) {
                pauseTicks++;
                if (pauseTicks > 50) {
                    offset++;
                    if (offset >= textWidth) {
                        pauseTicks = 0;
                        offset = -maxWidth + 30;
                        scrolling = true;
                    }
                }
            } else {
                // Each call halves the remaining gap: with maxWidth 100 the restart offset -70
                // goes to -55, -33, then 0.
                if (offset < 0) offset += (offset + maxWidth) >> 1;
                if (offset > 0) offset = 0;

                // At 0 it waits 50 calls, then pauses again before scrolling resumes.
                if (offset == 0) {
                    pauseTicks++;
                    if (pauseTicks == 50) {
                        pauseTicks = 0;
                        scrolling = false;
                    }
                }
            }
        }
    }

    public static void reset() {
        offset = 0;
        pauseTicks = 0;
        scrolling = false;
    }
}
