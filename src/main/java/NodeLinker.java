/*
 * Inserts a node into a doubly linked list just before another node, calling release on it first
 * when it is already linked.
 */
import java.awt.image.ColorModel;

final class NodeLinker {
	static int linkCalls;
	static int[] linkCount;
	static String[] linkNames;
	static ColorModel colorModel;

	static final void linkNodes(BufferUtils node, BufferUtils nextNode, boolean flag) {
			try {
				linkCalls++;
				if (node.previous != null) {
					node.release(8);
				}
				if (flag) {
					linkNames = null;
				}
				// Example: with A before B, linking N before B places N between them, so A.next
				// and B.previous become N.
				node.previous = nextNode.previous;
				node.next = nextNode;
				node.previous.next = node;
				node.next.previous = node;
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(
					runtimeexception,
					("sa.A(" + ((node != null) ? "{...}" : "null") + ','
							+ ((nextNode != null) ? "{...}" : "null") + ','
							+ flag + ')'));
			}
		}
}
