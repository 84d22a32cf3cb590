/*
 * Runs BufferedSocketStream against an EchoServer on loopback, so every flushed frame comes back
 * and can be read into a BitStream. A frame is built with flushPending (which takes the opcode),
 * payload bytes and writeLength, then sent by flushOutput, whose second argument is a call
 * threshold. Incoming frames are polled with readPacketInto, and the arriving opcode byte is
 * passed through decodeByte after initCiphers has set up the stream. Other tests cover the read
 * time-out, readLong, closing, and a write failure once the peer has gone.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A BufferedSocketStream against the echo stand-in of the game's server on loopback: every frame
 * it sends comes back to it.
 */
class ConnectionTest {
    private EchoServer server;
    private BufferedSocketStream stream;
    /**
     * 5000 bytes holds the largest frame here: one opcode byte plus 400 payload bytes.
     */
    private final BitStream incoming = new BitStream(5000);

    @BeforeEach
    void connect() throws IOException {
        server = new EchoServer(0);
        stream = new BufferedSocketStream(new Socket(InetAddress.getLoopbackAddress(), server.port()), new Surface(1, 1, 0));
        stream.initCiphers(new int[] {11, 22, 33, 44}, -755204473);
    }

    @AfterEach
    void disconnect() throws IOException {
        stream.close((byte) -128);
        server.close();
    }

    private void queueFrame(int opcode, int payloadLength) {
        stream.flushPending((byte) 123, opcode);
        for (int i = 0; i < payloadLength; i++)
            stream.buffer.writeByte(opcode + i, (byte) 65);
        stream.writeLength((byte) 14);
    }

    /** Polls for the next frame; its length, or 0 when none came within the time. */
    private int nextFrame(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        int length;
        // readPacketInto returns 0 until a whole frame has arrived, so the loop sleeps 5 ms
        // between tries until the deadline.
        while ((length = stream.readPacketInto(false, incoming)) == 0 && System.currentTimeMillis() < end)
            Thread.sleep(5);
        return length;
    }

    private void assertFrame(int opcode, int payloadLength) throws InterruptedException {
        // The length counts the opcode byte, so n payload bytes come back as n + 1.
        assertEquals(1 + payloadLength, nextFrame(5000));
        assertEquals(opcode, stream.decodeByte((byte) 4, incoming.readUByte(62)));
        for (int i = 0; i < payloadLength; i++)
            assertEquals((opcode + i) & 0xff, incoming.readUByte(62));
    }

    @Test
    void framesComeBackWithTheirOpcodesAndPayloads() throws Exception {
        queueFrame(7, 0);
        queueFrame(200, 3);
        // Payloads from 0 to 400 bytes check that lengths of several sizes survive the trip.
        queueFrame(31, 159);
        queueFrame(99, 400);
        stream.flushOutput(-16257, 0);
        assertFrame(7, 0);
        assertFrame(200, 3);
        assertFrame(31, 159);
        assertFrame(99, 400);
        stream.flushPending((byte) 123, 5);
        stream.buffer.writeInt(0x01020304, 40);
        // flushFrame sends a frame built without writeLength; it returns as 5 bytes, the opcode
        // plus a four-byte int.
        stream.flushFrame(0);
        assertEquals(5, nextFrame(5000));
        assertEquals(5, stream.decodeByte((byte) 4, incoming.readUByte(62)));
        assertEquals(0x01020304, incoming.readInt(-1));
    }

    @Test
    void thresholdThreeSendsOnTheThirdCall() throws Exception {
        queueFrame(1, 2);
        stream.flushOutput(-16257, 3);
        stream.flushOutput(-16257, 3);
        // With threshold 3 the first two flushOutput calls send nothing, so no frame arrives
        // within 300 ms; the third call sends it.
        assertEquals(0, nextFrame(300));
        stream.flushOutput(-16257, 3);
        assertFrame(1, 2);
    }

    @Test
    void timeOutIsThrownByTheNextFlush() {
        stream.timeoutLimit = 3;
        for (int i = 0; i < 4; i++)
            assertEquals(0, stream.readPacketInto(false, incoming));
        IOException error = assertThrows(IOException.class, () -> stream.flushOutput(-16257, 0));
        assertEquals("time-out", error.getMessage());
    }

    @Test
    void readLongReadsFourShortsFromThePeer() throws IOException {
        stream.writeBytes((byte) 18, new byte[] {0, 1, 0, 2, 0, 3, (byte) 0x80, 4}, 0, 8);
        // Eight echoed bytes read back big-endian as one long, and the 0x80 byte in the last short
        // must not sign-extend into the three shorts above it.
        assertEquals(0x0001000200038004L, stream.readLong(-75));
    }

    @Test
    void closedStreamStopsItsWriterAndDropsWritesAndReads() throws Exception {
        stream.close((byte) -128);
        // The writer thread stops on its own schedule after close, so this waits up to about a
        // second for it to leave run.
        for (int i = 0; i < 100 && writerRunning(); i++)
            Thread.sleep(10);
        assertFalse(writerRunning());
        // After close, writes are dropped without error and reads and status both give 0.
        stream.writeBytes((byte) 18, new byte[] {1, 2}, 0, 2);
        assertEquals(0, stream.readByte(6291456));
        assertEquals(0, stream.getStatus(0));
    }

    @Test
    void writeFailureAfterThePeerHasGoneComesBackFromFlushOutput() throws Exception {
        server.close();
        IOException failure = null;
        // The peer has gone, but a write only fails once the writer thread attempts it, so this
        // retries up to 200 times. The failure comes back from flushOutput as an IOException
        // prefixed "Twriter:".
        for (int i = 0; i < 200 && failure == null; i++) {
            queueFrame(9, 100);
            try {
                stream.flushOutput(-16257, 0);
                Thread.sleep(10);
            } catch (IOException error) {
                failure = error;
            }
        }
        assertTrue(failure != null && failure.getMessage().startsWith("Twriter:"), String.valueOf(failure));
    }

    private static boolean writerRunning() {
        // The writer counts as running while any live thread has BufferedSocketStream.run on its
        // stack.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : stack)
                if (frame.getClassName().equals("BufferedSocketStream") && frame.getMethodName().equals("run"))
                    return true;
        return false;
    }
}
