/*
 * Records span draw requests for later playback. Each draw method takes the slot at items[count],
 * growing storage first when count has reached capacity. It then fills the SpanCommand in that
 * slot and advances count. renderAll replays the recorded spans onto a Surface, and reset
 * delegates to clear.
 */
package next7;

import next5.hc;

public class SpanBuffer extends hc {

	/**
	 * These values match the cases SpanCommand.render handles; any other value prints a warning
	 * instead of drawing.
	 */
	public static final int MODE_AVERAGE = 1;
	public static final int MODE_ADD = 2;
	public static final int MODE_INVERTED_AVERAGE = 3;
	
	
	/**
	 * @param capacity
	 * @param growIncrement
	 */
	public SpanBuffer(int capacity, int growIncrement) {
		super(capacity, growIncrement);
	}

	public final void reset() { clear(); }

	/**
	 * The draw methods cast items[count] to SpanCommand, so the stored elements must be the ones
	 * made here.
	 */
	public final Object createElement() { return new SpanCommand(); }

	public void drawSpan(ec pBitmap, int x, int length, int u, int uStep, int renderMode) {
		if(count >= capacity) { grow(); }
		SpanCommand spanCmd = (SpanCommand) items[count];
		count++;
		spanCmd.setSpan(pBitmap, x, length, u, uStep, renderMode);
	}
	public void drawIndexedSpan(IndexedImage iBitmap, int x, int length, int u, int uStep, int v, int vStep, int renderMode) {
		if(count >= capacity) { grow(); }
		SpanCommand spanCmd = (SpanCommand) items[count];
		count++;
		spanCmd.setIndexedSpan(iBitmap, x, length, u, uStep, v, vStep, renderMode);
	}

	public void drawColorSpan(int x, int length, int rgbColor, int renderMode) {
		if(count >= capacity) { grow(); }
		SpanCommand spanCmd = (SpanCommand) items[count];
		count++;
		spanCmd.setColorSpan(x, length, rgbColor, renderMode);
	}

	public void renderAll(Surface surface) {
		
		if(count != 0) {
			// Playback runs from the last recorded span back to the first.
			for (int i = count-1; i >= 0; i--) {
				SpanCommand spanCmd = (SpanCommand)items[i];
				spanCmd.render(surface);				
			}
			
		} else { return; }
		
		return;
}
	
}
