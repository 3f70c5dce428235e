/*
 * Fills a 256-entry table of packed RGB values that steps each channel linearly from colorA toward
 * colorB.
 */
package next7;

public class ColorRamp {
	
	public int[] ramp = new int[256];

	public ColorRamp(int colorA, int colorB) {
		// Each step adds the channel difference divided by 255, so a red channel going from 0 to
		// 255 rises by 1.0 per entry.
		float colorInc = (float)((((colorB & 255 << 16) - ( colorA & 255 << 16)) >> 16)) / 255f;
		float c1 = (float)((((colorB & 255 << 8) - ( colorA & 255 << 8)) >> 8)) / 255f;
		float c2 = (float)(((colorB & 255) - ( colorA & 255))) / 255f;

		float aa = (float)((colorA & 255 << 16) >> 16);
		float bb = (float)((colorA & 255 << 8) >> 8);
		float cc = (float)(colorA & 255);

		for(int i = 0; i < 256; i++) {
			ramp[i] = ((int)aa << 16) + ((int)bb << 8) + ((int)cc);
			aa += colorInc;
			bb += c1;
			cc += c2;
		}
		
		return;
		
	}
		
	
}
