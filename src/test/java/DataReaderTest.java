/*
 * Covers static readers that share cursors. nextSequence and readNextValue read
 * Bzip2Decoder.blockBuffer at RenderState.instanceCount, and ChainedException.readString reads
 * Resources.dataBuffer at KeyStream.dataCursor. NodeLinker.linkNodes works on a circular list of
 * BufferUtils nodes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class DataReaderTest {

    @Test
    void sharedCursorReadersMoveOneCursor() {
        Bzip2Decoder.blockBuffer = new byte[] {0, 0, 0x30, 0x39, 0x05, (byte) 0xf5, (byte) 0xe1, 0x05, (byte) 0xab, (byte) 0xcd};
        RenderState.instanceCount = 0;
        // Each call reads at RenderState.instanceCount and advances it. Four bytes 00 00 30 39
        // give 12345 and leave the cursor at 4.
        assertEquals(12345, BufferedSocketStream.nextSequence(4));
        assertEquals(4, RenderState.instanceCount);
        assertEquals(-6, BufferedSocketStream.nextSequence(4));
        // The last two bytes, ab cd, give 0xabcd, leaving the cursor at 10 = 4 + 4 + 2.
        assertEquals(0xabcd, HuffmanCoder.readNextValue(true));
        assertEquals(10, RenderState.instanceCount);
    }

    @Test
    void readStringTakesNulEndedTextAtTheCursor() {
        Resources.dataBuffer = new byte[] {'o', 'n', 'e', 0, 0, 't', 'w', 'o', 0, 'c', 'a', 'f', (byte) 0xe9, 0};
        KeyStream.dataCursor = 0;
        // Text ends at a NUL and the cursor moves past it, so a lone NUL gives "" and the cursor
        // is 9 after "two". Byte 0xe9 reads as 'é', and the other first argument gives null.
        assertEquals("one", ChainedException.readString((byte) -17));
        assertEquals("", ChainedException.readString((byte) -17));
        assertEquals("two", ChainedException.readString((byte) -17));
        assertEquals(9, KeyStream.dataCursor);
        assertEquals("caf\u00e9", ChainedException.readString((byte) -17));
        assertNull(ChainedException.readString((byte) 0));
    }

    @Test
    void linkNodesInsertsBeforeAndMovesLinkedNodes() {
        BufferUtils head = new BufferUtils();
        // A head linked to itself is an empty circular list.
        head.previous = head;
        head.next = head;
        BufferUtils first = new BufferUtils();
        BufferUtils second = new BufferUtils();
        // The node goes just before the second argument, so inserting before the head appends at
        // the tail.
        NodeLinker.linkNodes(first, head, false);
        NodeLinker.linkNodes(second, head, false);
        assertSame(first, head.next);
        assertSame(second, first.next);
        assertSame(head, second.next);
        assertSame(second, head.previous);

        // Linking a node already in the list takes it out first, so second moves from after first
        // to before it.
        NodeLinker.linkNodes(second, first, false);
        assertSame(second, head.next);
        assertSame(first, second.next);
        assertSame(head, first.next);
        assertSame(first, head.previous);
        assertSame(second, first.previous);
        assertSame(head, second.previous);
    }
}
