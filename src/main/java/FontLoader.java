/*
 * Builds glyph data for a Helvetica font described by a name string. loadFont strips prefixes and
 * suffixes that set flags, parses the rest as the point size, and loads 95 characters through
 * FontGlyphs.loadGlyph. It then copies Config.glyphBytes bytes of Palette.pixels into
 * ImageBuffer.glyphData[index]. The bold and fine flags, together with pending[index], can chain
 * further loadFont calls for the same slot.
 */
import java.awt.Font;
import java.awt.FontMetrics;

final class FontLoader {
	static String[] removePrompt = {"Enter number of items to remove and press enter"};
	static int[] sizes;
	static int callCount;
	static int lastIndex = 0;
	static boolean[] pending = new boolean[12];

    static final boolean loadFont(Surface surface, int index, int tag, String name) {
	try {
		callCount++;
		int fine = 0;
		boolean drop = false;
		name = name.toLowerCase();
		if (name.startsWith("helvetica"))
		    name = name.substring(9);
		if (name.startsWith("h"))
		    name = name.substring(1);
		if (name.startsWith("f")) {
		    fine = 1;
		    name = name.substring(1);
		}
		if (name.startsWith("d")) {
		    name = name.substring(1);
		    drop = true;
		}
		if (name.endsWith(".jf"))
		    name = name.substring(0, name.length() - 3);
		int bold = 0;
		if (name.endsWith("b")) {
		    bold = 1;
		    name = name.substring(0, name.length() - 1);
		}
		// Any tag but 247 returns true before a size is parsed or anything is loaded.
		if (tag != 247)
		    return true;
		if (name.endsWith("p"))
		    name = name.substring(0, name.length() - 1);
		// For "hf12b.jf" the steps above give fine = 1 and bold = 1 and leave "12"; a leftover
		// non-digit makes parseInt throw, which is wrapped below.
		int size = Integer.parseInt(name);
		Font font = new Font("Helvetica", bold, size);
		FontMetrics fontMetrics = surface.getFontMetrics(font);
		String chars = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00a3$%^&*()-_=+[{]};:'@#~,<.>/?\\| ");
		Config.glyphBytes = 855;
		int charIndex = 0;
		while (charIndex < 95) {
		    // One failed glyph returns false before glyphData[index] is replaced.
		    if (!FontGlyphs.loadGlyph(drop, fontMetrics, index, surface, (byte) -12,
					      chars.charAt(charIndex), font, charIndex))
			return false;
		    charIndex++;
		}
		ImageBuffer.glyphData[index] = new byte[Config.glyphBytes];
		for (int j = 0; j < Config.glyphBytes; j++)
		    ImageBuffer.glyphData[index][j] = Palette.pixels[j];
		// A bold load with pending[index] set clears the flag first, so the recursive call for the
		// f variant, such as "f12p", cannot repeat this step.
		if (bold == 1 && pending[index]) {
		    pending[index] = false;
		    if (!(loadFont(surface, index, 247, new StringBuffer()
						       .append("f").append(size).append("p")
						       .toString())))
			return false;
		}
		// A fine load runs only when pending[index] is clear and then loads the d variant, so
		// "f12p" leads to "d12p", which sets drop and adds no further call.
		if (fine != 0 && !pending[index]) {
		    pending[index] = false;
		    if (!(loadFont(surface, index, 247, new StringBuffer()
						       .append("d").append(size).append("p")
						       .toString())))
			return false;
		}
		return true;
	    } catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapError
		    (runtimeexception,
		     ("a.A(" + (surface != null ? "{...}" : "null") + ',' + index + ',' + tag + ','
		      + (name != null ? "{...}" : "null") + ')'));
	    }
    }
}
