/**
 * Holds mutable fields for position, scroll, size, clipping, zoom, timing and frame counts, plus a
 * parent Util link, with lastIndex starting at -1; it has no methods.
 */
final class RenderState {

	int posX;
	int posY;
	int scrollX;
	int scrollY;
	int pending;
	Util parent;

	static int[] sharedArray;
	int frameCount;
	int lastFrame;
	int flags2 = 0;
	int width;
	int height;
	int timer;

	boolean dirty = false;

	int lastIndex = -1;
	static int[][] tables;
	int clipLeft;

	static int instanceCount;
	int clipTop;
	int zoom;

	public RenderState() {
	}

}
