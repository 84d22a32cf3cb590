/*
 * Wraps a socket with blocking reads and a buffered background write path. writeBytes copies bytes
 * into a 5000-byte ring buffer while holding the object's lock, then notifies. run, on its own
 * thread, waits on the same lock, sends the pending span to the output stream and flushes once it
 * has caught up. Reads skip the buffer and go straight to the input stream. close marks the stream
 * closed, closes the streams and socket, then sets stopped and notifies so the writer thread
 * exits; writer errors are recorded rather than thrown. Static helpers add a sequence reader, a
 * translucent textured span rasteriser, a string reader and a character index table.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;

final class BufferedSocketStream extends Config implements Runnable {
    final void close(byte check) {
        try {
            if (check >= -124) {
                this.close((byte) 1);
            }
            super.close((byte) -128);
            closeCount++;
            this.closed = true;
            // Each resource is null-checked on its own; an IOException from any close skips the
            // remaining closes and is only printed, not rethrown.
            try {
                if (null != this.inputStream)
                    this.inputStream.close();
                if (null != this.outputStream)
                    this.outputStream.close();
                if (null != this.socket)
                    this.socket.close();
            } catch (IOException ioexception) {
                System.out.println("Error closing stream");
            }
            // Setting stopped and then notifying under the lock wakes a writer thread blocked in
            // wait, which then sees stopped and returns without writing.
            this.stopped = true;
            synchronized (this) {
                this.notify();
            }
            // The buffer is dropped only after the writer has been told to stop; a later
            // writeBytes returns early on closed rather than reallocating it.
            this.ringBuffer = null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "ha.K(" + check + ')');
        }
    }

    // Writer thread: drains the 5000-byte ring buffer to the socket.
    public final void run() {
        int flowFlag = client.controlFlag;
        try {
            runCount++;
            // With a zero controlFlag the loop alternates: a pass with hasWrittenData false only
            // checks stopped, and the next pass does one buffered write, so stopped is checked
            // between writes as well as after each wake-up.
            boolean hasWrittenData = flowFlag != 0;
            while (true) {
                if (hasWrittenData) {
                    int readPos;
                    int bytesToWrite;
                    synchronized (this) {
                        // Waits only when the buffer is empty; writeBytes and close both notify on
                        // this object. If wait returns with the buffer still empty, bytesToWrite
                        // comes out as zero and nothing is written.
                        if (this.writePos == this.readPos) {
                            try {
                                this.wait();
                            } catch (InterruptedException interruptedexception) {
                            }
                        }
                        if (this.stopped)
                            return;
                        // The position and count are captured under the lock, but the socket write
                        // runs outside it, so writeBytes can keep queueing during I/O.
                        readPos = this.readPos;
                        // Sends one contiguous run: up to writePos when it is ahead, otherwise to
                        // the end of the array, leaving the wrapped part for the next pass.
                        // Example: readPos 4800 and writePos 100 write 200 bytes, readPos wraps to
                        // 0, and the next pass sends the other 100.
                        if (this.writePos >= this.readPos) {
                            bytesToWrite = -this.readPos + this.writePos;
                            if (flowFlag != 0)
                                bytesToWrite = -this.readPos + 5000;
                        } else
                            bytesToWrite = -this.readPos + 5000;
                    }
                    if (bytesToWrite > 0) {
                        try {
                            this.outputStream.write(this.ringBuffer, readPos, bytesToWrite);
                        } catch (IOException ioe) {
                            // A failed write is stored in errorMessage and errorPending rather
                            // than thrown, and readPos still advances past those bytes.
                            this.errorMessage = "Twriter:" + ioe;
                            this.errorPending = true;
                        }
                        this.readPos = (this.readPos + bytesToWrite) % 5000;
                        try {
                            // Flushes only when the writer has caught up with writePos, so a burst
                            // of queued data goes out with one flush.
                            if (this.readPos == this.writePos)
                                this.outputStream.flush();
                        } catch (IOException ioe) {
                            this.errorPending = true;
                            this.errorMessage = "Twriter:" + ioe;
                        }
                    }
                    hasWrittenData = false;
                    continue;
                }
                if (this.stopped)
                    return;
                hasWrittenData = true;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "ha.run("
                    + ')');
        }
    }

    final void writeBytes(byte check, byte[] data, int offset, int length)
            throws IOException {
        int flowFlag = client.controlFlag;
        try {
            writeCount++;
            if (this.closed) {
                return;
            }
            // The ring buffer is created on the first write, not in the constructor.
            if (null == this.ringBuffer)
                this.ringBuffer = new byte[5000];
            synchronized (this) {
                boolean skipCheck = flowFlag != 0;
                for (int copied = 0; skipCheck || copied < length;) {
                    skipCheck = false;
                    this.ringBuffer[this.writePos] = data[copied + offset];
                    // The modulo wraps 4999 back to 0.
                    this.writePos = (this.writePos + 1) % 5000;
                    // Overflow is raised when writePos reaches 4900 past readPos, so at most 4899
                    // unsent bytes are held. Example: with readPos 0, the 4900th byte moves
                    // writePos to 4900, which equals (4900 + 0) % 5000 and throws; the bytes
                    // already copied stay queued.
                    if (((4900 + this.readPos) % 5000 == this.writePos))
                        throw new IOException("buffer overflow");
                    copied++;
                }
                // For check from -113 to -41, (77 + check) / 37 is zero and this throws
                // ArithmeticException, which the catch below wraps.
                int guard = -81 % ((77 + check) / 37);
                // Wakes the writer thread if it is waiting on an empty buffer.
                this.notify();
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "ha.J(" + check
                    + ',' + (data != null ? "{...}" : "null") + ',' + offset + ','
                    + length + ')');
        }
    }

    final int readByte(int check) throws IOException {
        try {
            readByteCount++;
            if (this.closed) {
                return 0;
            }
            // Always consumes exactly one byte through readBytes, which blocks until it arrives or
            // throws EOF.
            this.readBytes((byte) -113, 1, this.singleByte, 0);
            // The byte is returned unsigned, 0 to 255; any other check returns -106 even though
            // the byte was consumed.
            if (check == 6291456)
                return (0xff & this.singleByte[0]);
            return -106;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "ha.P(" + check
                    + ')');
        }
    }

    final void readBytes(byte check, int length, byte[] data, int offset)
            throws IOException {
        int flowFlag = client.controlFlag;
        try {
            readCount++;
            if (this.closed) {
                return;
            }
            // Any check other than -113 returns without reading, leaving data untouched.
            if (check != -113)
                return;
            int totalRead = 0;
            boolean skipCheck = flowFlag != 0;
            // InputStream.read may return fewer bytes than asked, so this loops until length bytes
            // have arrived; with a zero controlFlag a length of zero reads nothing.
            while (skipCheck || totalRead < length) {
                skipCheck = false;
                int read = this.inputStream.read(data, offset + totalRead,
                                                 length - totalRead);
                // A return of -1 or 0 ends the read with an IOException; bytes already placed in
                // data stay there.
                if (read <= 0)
                    throw new IOException("EOF");
                totalRead += read;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "ha.G(" + check
                    + ',' + length + ',' + (data != null ? "{...}" : "null") + ','
                    + offset + ')');
        }
    }

    final int getStatus(int check) throws IOException {
        try {
            availableCount++;
            // Only check 0 queries the stream; any other value returns 106. A closed stream
            // reports 0 available.
            if (check != 0)
                return 106;
            return this.closed ? 0 : this.inputStream.available();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "ha.F(" + check
                    + ')');
        }
    }

    BufferedSocketStream(Socket socket, Surface surface) throws IOException {
        this.stopped = true;
        this.readPos = 0;
        this.writePos = 0;
        try {
            this.socket = socket;
            this.inputStream = socket.getInputStream();
            this.outputStream = socket.getOutputStream();
            this.stopped = false;
            // Registration comes last, after the streams are set and stopped is cleared.
            surface.register((byte) -73, this);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, ("ha.<init>("
                                                            + (null != socket ? "{...}" : "null") + ','
                                                            + (null != surface ? "{...}" : "null") + ')'));
        }
    }

    final static int nextSequence(int increment) {
        try {
            sequenceCount++;
            int next = ChatFormatter.readInt(Bzip2Decoder.blockBuffer, RenderState.instanceCount, 0);
            // The shared RenderState.instanceCount is moved by the caller's increment after the
            // value is read.
            RenderState.instanceCount += increment;
            // Values above 99999999 fold to 99999999 - next, so 100000005 becomes -6; anything up
            // to 99999999, negatives included, passes unchanged.
            if (next > 99999999)
                next = -next + 99999999;
            return next;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "ha.U(" + increment
                    + ')');
        }
    }

    // Draws a shaded, perspective-corrected textured span over half of each old pixel, recomputing
    // texture coordinates every 16 pixels.
    final static void drawTranslucentTexturedSpan(int u, boolean flag, int outPos, int uNumeratorStep,
            int vNumerator, int shade, int[] texture, int denominatorStep, int uNumerator,
            int pixelCount, int denominator, int vNumeratorStep, int v, int shadeStep, int[] out) {
        int flowFlag = client.controlFlag;
        try {
            drawSpanCount++;
            if (pixelCount <= 0)
                return;
            int nextU = 0;
            int nextV = 0;
            // With a zero denominator the incoming u and v are used as they are.
            if (denominator != 0) {
                // Dividing by the denominator and shifting left by 7 scales coordinates by 128. u
                // is then clamped to 0..16256, which is 127 << 7, the last column. v is only
                // masked with 16256 at each lookup, keeping bits 7 to 13, so rows wrap.
                u = uNumerator / denominator << 7;
                v = vNumerator / denominator << 7;
            }
            int shadeShift = 0;
            if (u >= 0) {
                if (u > 16256) {
                    u = 16256;
                    if (flowFlag != 0)
                        u = 0;
                }
            } else {
                u = 0;
            }
            // Stepping the numerators once gives the endpoint for the next block; the per-pixel
            // deltas are the difference shifted right by 4. Example: u 0 and nextU 2048 give
            // deltaU 128, one texel column per pixel.
            uNumerator += uNumeratorStep;
            vNumerator += vNumeratorStep;
            denominator += denominatorStep;
            // With a zero stepped denominator, nextU and nextV stay at their initial 0.
            if (denominator != 0) {
                nextV = vNumerator / denominator << 7;
                nextU = uNumerator / denominator << 7;
            }
            if (nextU >= 0) {
                if (nextU > 16256) {
                    nextU = 16256;
                    if (flowFlag != 0)
                        nextU = 0;
                }
            } else {
                nextU = 0;
            }
            int deltaU = -u + nextU >> 4;
            if (flag) {
                decodeString((PacketBuffer) null, -69);
            }
            int deltaV = -v + nextV >> 4;
            // The span is drawn as pixelCount >> 4 unrolled blocks of 16 pixels, then pixelCount &
            // 15 single pixels; 37 pixels give 2 blocks and 5 leftovers.
            int blockCount = pixelCount >> 4;
            boolean skipCheck = flowFlag != 0;
            while (skipCheck || blockCount > 0) {
                skipCheck = false;
                // Shade bits 0x600000 are folded into U, so U >> 7 adds a multiple of 16384 to the
                // texel index. shade >> 23 is the right shift that darkens the texel.
                u += 0x600000 & shade;
                int shift = shade >> 23;
                // Each pixel adds the shifted texel to half the old pixel. All four masking forms
                // halve each 8-bit channel of a 24-bit colour without carrying bits between
                // channels.
                out[outPos++] = (texture[(u >> 7) + WidgetList.bitAnd(16256, v)] >>> shift)
                        + WidgetList.bitAnd(out[outPos - 1] >> 1, 8355711);
                shade += shadeStep;
                u += deltaU;
                v += deltaV;
                out[outPos++] = WidgetList.bitAnd(out[outPos - 1] >> 1, 8355711)
                        + (texture[WidgetList.bitAnd(v, 16256) + (u >> 7)] >>> shift);
                v += deltaV;
                u += deltaU;
                out[outPos++] = (texture[WidgetList.bitAnd(v, 16256) + (u >> 7)] >>> shift)
                        + (WidgetList.bitAnd(16711423, out[outPos - 1]) >> 1);
                v += deltaV;
                u += deltaU;
                out[outPos++] = (WidgetList.bitAnd(out[outPos - 1], 16711422) >> 1)
                        + (texture[WidgetList.bitAnd(v, 16256) + (u >> 7)] >>> shift);
                v += deltaV;
                // Every fourth pixel the shade is refreshed: masking u to its low 14 bits drops
                // the previous 0x600000 part before the current shade's bits are added.
                u = (0x600000 & shade) + (u + deltaU & 0x3fff);
                shift = shade >> 23;
                out[outPos++] = (texture[(u >> 7) + WidgetList.bitAnd(16256, v)] >>> shift)
                        + (WidgetList.bitAnd(16711423, out[outPos - 1]) >> 1);
                shade += shadeStep;
                u += deltaU;
                v += deltaV;
                out[outPos++] = (texture[WidgetList.bitAnd(v, 16256) + (u >> 7)] >>> shift)
                        + (WidgetList.bitAnd(out[outPos - 1], 16711423) >> 1);
                v += deltaV;
                u += deltaU;
                out[outPos++] = (texture[(u >> 7) + WidgetList.bitAnd(v, 16256)] >>> shift)
                        + WidgetList.bitAnd(out[outPos - 1] >> 1, 8355711);
                v += deltaV;
                u += deltaU;
                out[outPos++] = (WidgetList.bitAnd(out[outPos - 1], 16711422) >> 1)
                        + (texture[WidgetList.bitAnd(v, 16256) + (u >> 7)] >>> shift);
                v += deltaV;
                u = (shade & 0x600000) + (u + deltaU & 0x3fff);
                shift = shade >> 23;
                out[outPos++] = (WidgetList.bitAnd(16711423, out[outPos - 1]) >> 1)
                        + (texture[WidgetList.bitAnd(16256, v) + (u >> 7)] >>> shift);
                shade += shadeStep;
                u += deltaU;
                v += deltaV;
                out[outPos++] = WidgetList.bitAnd(8355711, out[outPos - 1] >> 1)
                        + (texture[(u >> 7) + WidgetList.bitAnd(16256, v)] >>> shift);
                u += deltaU;
                v += deltaV;
                out[outPos++] = (texture[(u >> 7) + WidgetList.bitAnd(16256, v)] >>> shift)
                        + WidgetList.bitAnd(out[outPos - 1] >> 1, 8355711);
                u += deltaU;
                v += deltaV;
                out[outPos++] = (texture[(u >> 7) + WidgetList.bitAnd(16256, v)] >>> shift)
                        + (WidgetList.bitAnd(16711422, out[outPos - 1]) >> 1);
                v += deltaV;
                u = (0x600000 & shade) + (0x3fff & u + deltaU);
                shadeShift = shade >> 23;
                shade += shadeStep;
                out[outPos++] = WidgetList.bitAnd(out[outPos - 1] >> 1, 8355711)
                        + (texture[(u >> 7) + WidgetList.bitAnd(16256, v)] >>> shadeShift);
                u += deltaU;
                v += deltaV;
                out[outPos++] = WidgetList.bitAnd(out[outPos - 1] >> 1, 8355711)
                        + (texture[WidgetList.bitAnd(v, 16256) + (u >> 7)] >>> shadeShift);
                v += deltaV;
                u += deltaU;
                out[outPos++] = WidgetList.bitAnd(8355711, out[outPos - 1] >> 1)
                        + (texture[WidgetList.bitAnd(v, 16256) + (u >> 7)] >>> shadeShift);
                u += deltaU;
                v += deltaV;
                out[outPos++] = (texture[(u >> 7) + WidgetList.bitAnd(v, 16256)] >>> shadeShift)
                        + (WidgetList.bitAnd(16711422, out[outPos - 1]) >> 1);
                // After 16 pixels u and v snap to the endpoints computed for this block rather
                // than the accumulated values, which discards rounding drift from the >> 4 deltas.
                vNumerator += vNumeratorStep;
                v = nextV;
                uNumerator += uNumeratorStep;
                denominator += denominatorStep;
                u = nextU;
                // If the denominator reaches zero the previous nextU and nextV are kept, so after
                // the snap both deltas are zero.
                if (denominator != 0) {
                    nextV = vNumerator / denominator << 7;
                    nextU = uNumerator / denominator << 7;
                }
                // Only nextU is clamped; nextV relies on the 16256 mask at each lookup.
                if (nextU < 0)
                    nextU = 0;
                else if (nextU > 16256)
                    nextU = 16256;
                deltaU = nextU - u >> 4;
                deltaV = -v + nextV >> 4;
                blockCount--;
            }
            skipCheck = flowFlag != 0;
            // Leftover pixels refresh the shade when index is a multiple of 4, the same four-pixel
            // rhythm as the unrolled block.
            for (int index = 0; skipCheck || index < (0xf & pixelCount); index++) {
                skipCheck = false;
                if ((3 & index) == 0) {
                    u = (0x3fff & u) + (shade & 0x600000);
                    shadeShift = shade >> 23;
                    shade += shadeStep;
                }
                out[outPos++] = (texture[WidgetList.bitAnd(v, 16256) + (u >> 7)] >>> shadeShift)
                        + (WidgetList.bitAnd(16711423, out[outPos - 1]) >> 1);
                u += deltaU;
                v += deltaV;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "ha.W(" + u + ',' + flag + ',' + outPos + ','
                    + uNumeratorStep + ',' + vNumerator + ',' + shade + ',' + (texture != null ? "{...}" : "null") + ','
                    + denominatorStep + ',' + uNumerator + ',' + pixelCount + ',' + denominator + ',' + vNumeratorStep
                    + ',' + v + ',' + shadeStep + ',' + (out != null ? "{...}" : "null") + ')');
        }
    }

    final static String decodeString(PacketBuffer packetBuffer, int check) {
        try {
            stringCallCount++;
            // Any check other than 32767 sets the static stringCache to null before reading.
            if (check != 32767)
                stringCache = null;
            return BlockStore.readString(packetBuffer, 0, 32767);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "ha.V(" + (packetBuffer != null ? "{...}" : "null") + ','
                                                                          + check + ')');
        }
    }

    /**
     * Holds queued outgoing bytes from readPos up to writePos; created by the first writeBytes and
     * set to null by close.
     */
    private byte[] ringBuffer;
    private InputStream inputStream;
    /**
     * Next byte to send; after construction only run moves it.
     */
    private int readPos;
    /**
     * Tells the writer thread to exit; set by close and cleared once the constructor has both
     * streams.
     */
    private boolean stopped;
    private OutputStream outputStream;
    private Socket socket;
    /**
     * Next free slot; advanced only inside writeBytes' synchronized block.
     */
    private int writePos;
    private byte[] singleByte = new byte[1];

    /**
     * Set by close; makes readBytes, readByte and writeBytes return early and getStatus report 0.
     */
    private boolean closed = false;

    static {
        bigModulus = new BigInteger("7162900525229798032761816791230527296329313291232324290237849263501208207972894053929065636522363163621000728841182238772712427862772219676577293600221789");
    }

    static BigInteger bigModulus;

    /**
     * Call counters, each incremented on entry to its method.
     */
    static int runCount;
    static int availableCount;
    static int closeCount;
    static int stringCallCount;
    static int sequenceCount;
    static int readByteCount;
    static int writeCount;
    static int readCount;
    static int drawSpanCount;

    static String[] stringCache = new String[200];
    static int[] charIndexTable;

    static int spareCounter2;

    static {
        final String validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00a3$%^&*()-_=+[{]};:'@#~,<.>/?\\| ";
        charIndexTable = new int[256];
        // Maps each byte value to nine times its position in validChars, so 'A' gives 0 and 'b'
        // gives 243. Values not in the list get 74 * 9 = 666. indexOf matches by code point, so
        // the pound sign, U+00A3, also gets its slot.
        for (int i = 0; i < 256; i++) {
            int indexOf = validChars.indexOf(i);
            if (indexOf == -1)
                indexOf = 74;
            charIndexTable[i] = 9 * indexOf;
        }
    }
}
