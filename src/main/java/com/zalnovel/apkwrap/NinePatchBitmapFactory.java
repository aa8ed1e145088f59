package com.zalnovel.apkwrap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a NinePatchDrawable from a raw .9.png, one that aapt has not compiled: the image keeps
 * its 1 px border, where black pixels on the top and left mark the stretchable parts and black
 * pixels on the bottom and right mark the content area.
 */
public final class NinePatchBitmapFactory {

    /**
     * The serialized nine-patch chunk: a 32 byte header, then the x divs, the y divs and one
     * colour per region.
     */
    private static final int CHUNK_HEADER_SIZE = 32;
    /** Region colour meaning the region is not one solid colour. */
    private static final int NO_COLOR = 0x00000001;

    private NinePatchBitmapFactory() {
    }

    public static Drawable createNinePatchDrawable(Resources res, Bitmap bitmap) {
        int width = bitmap.getWidth() - 2;
        int height = bitmap.getHeight() - 2;

        // Marker positions are taken inside the border, so they index the cropped image.
        List<Integer> xDivs = readMarkers(bitmap, true, 0, width);
        List<Integer> yDivs = readMarkers(bitmap, false, 0, height);
        List<Integer> xPadding = readMarkers(bitmap, true, bitmap.getHeight() - 1, width);
        List<Integer> yPadding = readMarkers(bitmap, false, bitmap.getWidth() - 1, height);

        // Without stretch markers the whole side stretches; without padding markers the content
        // area is the stretchable part.
        if (xDivs.isEmpty()) {
            xDivs.add(0);
            xDivs.add(width);
        }
        if (yDivs.isEmpty()) {
            yDivs.add(0);
            yDivs.add(height);
        }
        if (xPadding.isEmpty()) {
            xPadding = xDivs;
        }
        if (yPadding.isEmpty()) {
            yPadding = yDivs;
        }

        Rect padding = new Rect(xPadding.get(0), yPadding.get(0),
                width - xPadding.get(xPadding.size() - 1), height - yPadding.get(yPadding.size() - 1));

        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width, height);
        byte[] chunk = buildChunk(xDivs, yDivs, padding);

        return new NinePatchDrawable(res, content, chunk, padding, null);
    }

    /**
     * Reads one border line as start/end pairs of its black runs, e.g. black at 3..5 of the inner
     * part gives [3, 6].
     *
     * @param horizontal true for a row (top or bottom), false for a column (left or right)
     * @param line the row or column of the full bitmap to read
     * @param length the inner length of that line
     */
    private static List<Integer> readMarkers(Bitmap bitmap, boolean horizontal, int line, int length) {
        List<Integer> divs = new ArrayList<>();
        boolean inRun = false;

        for (int i = 0; i < length; i++) {
            int pixel = horizontal ? bitmap.getPixel(i + 1, line) : bitmap.getPixel(line, i + 1);
            boolean black = pixel == Color.BLACK;

            if (black != inRun) {
                divs.add(i);
                inRun = black;
            }
        }
        if (inRun) {
            divs.add(length);
        }
        return divs;
    }

    private static byte[] buildChunk(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer buffer = ByteBuffer
                .allocate(CHUNK_HEADER_SIZE + 4 * (xDivs.size() + yDivs.size() + colors))
                .order(ByteOrder.nativeOrder());

        // wasDeserialized, then the three counts
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.size());
        buffer.put((byte) yDivs.size());
        buffer.put((byte) colors);

        // The x divs, y divs and colours offsets are filled in when the chunk is read.
        buffer.putInt(0);
        buffer.putInt(0);

        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);

        buffer.putInt(0);

        for (int xDiv : xDivs) {
            buffer.putInt(xDiv);
        }
        for (int yDiv : yDivs) {
            buffer.putInt(yDiv);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }

        return buffer.array();
    }
}
