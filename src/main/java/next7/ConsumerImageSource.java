/*
 * Wraps a MemoryImageSource over a pixel array and remembers the last ImageConsumer registered, so
 * callers can reach it through getConsumer.
 */
package next7;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.MemoryImageSource;

public class ConsumerImageSource extends MemoryImageSource {
	private ImageConsumer _consumer;

	public ConsumerImageSource(int width, int height, int[] pixels, int offset, int scansize) {
		super(width, height, pixels, offset, scansize);
	}

	public ConsumerImageSource(int width, int height, ColorModel ColorModel, int[] pixels, int offset, int scansize) {
		super(width, height, ColorModel, pixels, offset, scansize);
	}

	public ConsumerImageSource(int width, int height, ColorModel ColorModel, byte[] pixels, int offset, int scansize) {
		super(width, height, ColorModel, pixels, offset, scansize);
	}

	/**
	 * Returns null until addConsumer has run at least once.
	 */
	public ImageConsumer getConsumer() {
		return _consumer;
	}

	public synchronized void addConsumer(ImageConsumer consumer) {
		// Only the most recent consumer is kept here; an earlier one is overwritten but stays
		// registered with the superclass.
		_consumer = consumer;
		super.addConsumer(consumer);
	}
	
}
