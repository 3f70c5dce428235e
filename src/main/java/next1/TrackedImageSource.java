/*
 * Wraps an in-memory image source so that the consumer most recently registered with it can be
 * fetched later through getConsumer.
 */
package next1;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.MemoryImageSource;

public class TrackedImageSource extends MemoryImageSource {
	private ImageConsumer consumer;

	public TrackedImageSource(int w, int h, int[] pixels, int off, int scans) {
		super(w, h, pixels, off, scans);
	}

	public TrackedImageSource(int w, int h, ColorModel cm, int[] pixels, int off, int scans) {
		super(w, h, cm, pixels, off, scans);
	}

	public TrackedImageSource(int w, int h, ColorModel cm, byte[] pixels, int off, int scans) {
		super(w, h, cm, pixels, off, scans);
	}

	public ImageConsumer getConsumer() {
		return consumer;
	}

	/**
	 * Each call replaces the stored consumer, so only the last one registered is kept even when
	 * several are attached; it is stored before the superclass registers it.
	 */
	synchronized public void addConsumer(ImageConsumer ic) {
		this.consumer = ic;
		super.addConsumer(ic);
	}
}
