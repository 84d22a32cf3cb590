/*
 * Produces output samples from a tree of SampleSink nodes in 256-sample blocks. flush is the
 * periodic driver: it catches the sample clock up to now through consume, tops the output queue up
 * to lastPos + pending with writeBlock, grows capacity in 1024 steps, and every 2000 clock units
 * tunes lastPos from the drain recorded in slack. writeBlock, once its budget runs out, rebuilds
 * which nodes are enabled by sorting them into eight buckets and admitting them under a channel
 * limit. open, sync, reset and attach here only count calls, and queuedFrames returns capacity.
 */
import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class Slot {
    
    static int openStreamCalls = 0;
    
    
    void attach(Component c) throws Exception {
        try {
            attachCalls++;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1,
                    new StringBuffer("jb.E(").append(c != null ? "{...}" : "null").append(')').toString());
        }
    }
    
    
    /**
     * Root of the node tree: consume makes it skip samples, writeBlock has it write samples, and
     * setHead replaces it.
     */
    private SampleSink head;
    /**
     * Samples left before writeBlock rebuilds the enabled set; consume and writeBlock both
     * subtract from it and clamp it at 0.
     */
    private int budget;
    private long lastTime;
    private int slack;
    /**
     * Size passed to open; flush grows it by 1024 up to 16384, so starting from 0 the first flush
     * with a buffer opens at 1024.
     */
    int capacity;
    /**
     * Base fill level for the queue; flush adds pending to form its target and resets it from
     * delta and slack every 2000 units.
     */
    private int lastPos;
    private int limit;
    private int delta;
    /**
     * When non-zero, flush writes nothing until the clock passes it, then reopens at the current
     * capacity.
     */
    private long deadline;
    private long nextFlush;
    int[] buffer;
    private boolean closed;
    private boolean fresh;
    private int threshold;
    /**
     * Per-bucket lists linked through SampleSink.next, indexed by offset >> 5; offsets 0..255 map
     * to buckets 0..7, and any other offset makes the array access in linkNode throw.
     */
    private SampleSink[] bucketHeads;
    private SampleSink[] bucketTails;
    static int[] scratch = new int[200];
    
    
    /**
     * Drops count samples of output time: lowers budget, clamped at 0, and makes head skip them.
     * flush passes 100026917, which returns before the trailing writeBlock.
     */
    private final void consume(int count, int guard) {
        try {
            budget -= count;
            consumeCalls++;
            if (budget < 0)
                budget = 0;
            if (head != null)
                head.skip(count);
            if (guard == 100026917)
                return;
            writeBlock(null, -50);
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1,
                    new StringBuffer("jb.G(").append(count).append(',').append(guard).append(')').toString());
        }
	}
    
    
    final synchronized void setHead(int guard, SampleSink head) {
        try {
            if (guard < 79)
                return;
            this.head = head;
            setHeadCalls++;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1,
                    new StringBuffer("jb.I(").append(guard).append(',').append(head != null ? "{...}" : "null")
                    .append(')').toString());
        }
    }
    

    /**
     * Clears the buffer, rebuilds the enabled node set when the budget is spent, then has head
     * write len samples into the buffer. With Palette.stereo twice len entries are cleared, 512
     * for a 256-sample block.
     */
    private final void writeBlock(int[] buffer, int len) {
        int i = len;
        if (Palette.stereo)
            i <<= 1;
        ArrayCopier.clear(buffer, 0, i);
        budget -= len;
        // The enabled set is rebuilt only when the budget is used up, and the budget is then
        // refilled by sampleRate >> 4.
        if (null != head && budget <= 0) {
            // A sampleRate of 22050 adds 1378 to the budget.
            budget += Resources.sampleRate >> 4;
            Bzip2Decoder.resetChain(95, head);
            // Seeds the selection with head alone, in the bucket given by its getMaxValue.
            linkNode(-116, head, head.getMaxValue());
            int used = 0;
            // One bit per bucket that may still hold waiting nodes; all eight start set, and the
            // loop ends when none remain or threshold is reached.
            int pendingMask = 255;
            int level = 7;
            outer:
            while (0 != pendingMask) {
                int bucket;
                int priority;
                // Levels 7..0 visit bucket level at priority 0 and then bucket level + 4, when
                // below 8, at priority 1; negative levels cycle buckets 3, 2, 1, 0 with priority
                // rising every four levels, so level -5 visits bucket 3 at priority 2 and bucket 7
                // at priority 3.
                if (level < 0) {
                    bucket = level & 3;
                    priority = -(level >> 2);
                } else {
                    bucket = level;
                    priority = 0;
                }
                for (int bits = pendingMask >>> bucket & 286331153; 0 != bits;
                     bits >>>= 4) {
                    if ((bits & 1) != 0) {
                        pendingMask &= pendingMask ^ 1 << bucket;
                        SampleSink previous = null;
                        for (SampleSink node = bucketHeads[bucket];
                             node != null;) {
                            SampleBuffer owner
                                = node.owner;
                            // A node is admitted when it has no owner or its owner's load is at
                            // most priority; admission adds its channel count to used and to that
                            // load, so further nodes of a busy owner wait for a higher priority.
                            if (null == owner
                                || owner.load <= priority) {
                                node.enabled = true;
                                int channels
                                    = node.getChannelCount();
                                used += channels;
                                if (null != owner)
                                    owner.load += channels;
                                if (used >= threshold)
                                    break outer;
                                SampleSink child
                                    = node.firstChild();
                                if (null != child) {
                                    int offset
                                        = node.sampleOffset;
                                    // Children are queued by (offset * child max) >> 8; offset 128
                                    // and a child max of 200 give 100, bucket 3.
                                    for (; null != child;
                                         child
                                             = node.nextChild())
                                        linkNode(-95, child,
                                                 (offset
                                                  * child.getMaxValue())
                                                     >> 8);
                                }
                                SampleSink next = node.next;
                                node.next = null;
                                if (null == previous)
                                    bucketHeads[bucket] = next;
                                else
                                    previous.next = next;
                                if (next == null)
                                    bucketTails[bucket] = previous;
                                node = next;
                            } else {
                                pendingMask |= 1 << bucket;
                                previous = node;
                                node = node.next;
                            }
                        }
                    }
                    bucket += 4;
                    priority++;
                }
                level--;
            }
            // Empties all eight lists and clears every next link, so nodes left over from a
            // threshold stop do not carry into the next rebuild.
            for (int index = 0; index < 8; index++) {
                SampleSink node = bucketHeads[index];
                bucketHeads[index] = null;
                bucketTails[index] = null;
                while (null != node) {
                    SampleSink next = node.next;
                    node.next = null;
                    node = next;
                }
            }
        }
        if (budget < 0)
            budget = 0;
        if (null != head)
            head.writeSamples(buffer, 0, len);
        lastTime = Clock.now(82);
    }
    
    /**
     * Appends node at the tail of bucket offset >> 5 and records offset on it for scaling its
     * children. Callers here pass guards below -55, so reset is not called.
     */
    private final void linkNode(int guard, SampleSink node, int offset) {
        try {
            linkNodeCalls++;
            int bucket = offset >> 5;
            SampleSink tail = bucketTails[bucket];
            if (null == tail) {
                bucketHeads[bucket] = node;
                if (client.controlFlag != 0)
                    tail.next = node;
            } else
                tail.next = node;
            if (guard >= -55)
                reset();
            bucketTails[bucket] = node;
            node.sampleOffset = offset;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1,
                    new StringBuffer("jb.L(").append(guard).append(',').append(node != null ? "{...}" : "null")
                    .append(',').append(offset).append(')').toString());
        }
    }
    
    /**
     * Removes this slot from LoaderRegistry.current's two slots; when both are then empty it sets
     * stopRequested, waits in 50-unit delays until running is false and clears current. When the
     * call completes, closed is set and buffer dropped, so later flush calls return at once.
     */
    final synchronized void close(byte b) {
        int flag = client.controlFlag;
        try {
            if (LoaderRegistry.current != null) {
                boolean allFree = true;
                for (int index = 0; index < 2; index++) {
                    if (LoaderRegistry.current.slots[index] == this)
                        LoaderRegistry.current.slots[index] = null;
                    if (LoaderRegistry.current.slots[index] != null)
                        allFree = false;
                }
                if (allFree) {
                    LoaderRegistry.current.stopRequested = true;
                    for (boolean check = flag == 0;; check = true) {
                        if (check && !LoaderRegistry.current.running) {
                            LoaderRegistry.current = null;
                            break;
                        }
                        Bits.scheduleDelay(50L, (byte) 127);
                    }
                }
            }
            closeCalls++;
            reset();
            // divides by zero, and so throws, when b lies in -37..29
            int quotient = -77 / ((-4 - b) / 34);
            closed = true;
            buffer = null;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1, new StringBuffer("jb.K(").append(b).append(')').toString());
        }
    }
    
    void sync() throws Exception {
        try {
            syncCalls++;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1, new StringBuffer("jb.A(").append(')').toString());
        }
    }
    
    /**
     * flush takes this result as the number already queued.
     */
    int queuedFrames() throws Exception {
        try {
            queuedFramesCalls++;
            return capacity;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1, new StringBuffer("jb.D(").append(')').toString());
        }
    }
    
    void open(int capacity) throws Exception {
        try {
            openCalls++;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1, new StringBuffer("jb.C(").append(capacity).append(')').toString());
        }
    }
    
    /**
     * Opens fileName resolved against BitStream.baseUrl when that is set, otherwise as a buffered
     * local file; b above -9 returns null. An IOException reaches the caller unwrapped, since only
     * RuntimeException is caught.
     */
    static final InputStream openStream(String fileName, byte b)
        throws IOException {
        try {
            if (b > -9)
                return null;
            openStreamCalls++;
            InputStream stream;
            if (null != BitStream.baseUrl) {
                stream = new URL(BitStream.baseUrl, fileName).openStream();
                if (client.controlFlag == 0)
                    return stream;
            }
            stream = new BufferedInputStream(new FileInputStream(fileName));
            return stream;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1,
                    new StringBuffer("jb.F(").append(fileName != null ? "{...}" : "null").append(',').append(b)
                    .append(')').toString());
        }
    }
    
    final synchronized void flush(byte b) {
        int flag = client.controlFlag;
        try {
            flushCalls++;
            if (closed)
                return;
            long l = Clock.now(43);
            try {
                boolean check = true;
                // When more than 500000 units behind, lastTime jumps to now - 500000, bounding the
                // catch-up; the loop then consumes 256 samples per step until lastTime is within
                // 5000 of now.
                if (l > 500000 + lastTime) {
                    lastTime = l - 500000;
                    check = flag == 0;
                }
                for (; !check || l > lastTime + 5000; check = true) {
                    consume(256, 100026917);
                    // Each 256 step advances lastTime by 256000 / sampleRate in integer division; a
                    // sampleRate of 22050 gives 11.
                    lastTime += 256000 / Resources.sampleRate;
                }
            } catch (Exception exception) {
                // Any failure during catch-up, including a sampleRate of zero, resets lastTime to
                // now instead of retrying the backlog.
                lastTime = l;
            }
            if (null == buffer)
                return;
            try {
                // After a failure or an idle window, output resumes only once the clock passes
                // deadline, by reopening at the current capacity.
                if (0L != deadline) {
                    if (l < deadline)
                        return;
                    open(capacity);
                    fresh = true;
                    deadline = 0L;
                }
                if (b != 62)
                    delta = -64;
                int queued = queuedFrames();
                // slack keeps the largest drop from limit (the count queued at the end of the
                // previous pass) to the count queued now.
                if (slack < limit - queued)
                    slack = limit - queued;
                // The target is capped so target + 256 stays within 16384: a sum of 16200 becomes
                // 16128.
                int target = lastPos + pending;
                if ((256 + target) > 16384)
                    target = 16128;
                boolean check = true;
                // Grows capacity by 1024, up to 16384. If it is still too small, target is cut to
                // capacity - 256 and lastPos lowered to match; for example, capacity 1024 and
                // target 2000 give capacity 2048 and target 1792.
                if (capacity < 256 + target) {
                    capacity += 1024;
                    if (capacity > 16384)
                        capacity = 16384;
                    reset();
                    open(capacity);
                    queued = 0;
                    fresh = true;
                    if (256 + target > capacity) {
                        target = capacity - 256;
                        lastPos = target - pending;
                        check = flag == 0;
                    }
                }
                for (; !check || queued < target; check = true) {
                    writeBlock(buffer, 256);
                    queued += 256;
                    sync();
                }
                // Every 2000 units: a window right after open only clears fresh; with slack and
                // delta both 0 the slot resets and waits 2000 units; otherwise lastPos becomes
                // min(delta, slack) and delta takes slack, so delta 300 and slack 120 give lastPos
                // 120 and delta 120.
                if (l > nextFlush) {
                    if (fresh) {
                        fresh = false;
                    } else {
                        if (slack == 0 && delta == 0) {
                            reset();
                            deadline = l + 2000L;
                            return;
                        }
                        lastPos = Math.min(delta, slack);
                        delta = slack;
                        if (flag != 0)
                            fresh = false;
                    }
                    slack = 0;
                    nextFlush = l + 2000L;
                }
                limit = queued;
            } catch (Exception exception) {
                // Any Exception from open, sync or writing resets the slot and pauses output for
                // 2000 units through deadline.
                reset();
                deadline = l + 2000L;
            }
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1, new StringBuffer("jb.H(").append(b).append(')').toString());
        }
    }
    
    void reset() {
        try {
            resetCalls++;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1, new StringBuffer("jb.B(").append(')').toString());
        }
    }
    
    /**
     * budget starts at 0, so the first writeBlock with a head rebuilds the enabled set; threshold
     * allows 32 channels.
     */
    public Slot() {
        threshold = 32;
        closed = false;
        lastTime = Clock.now(65);
        fresh = true;
        delta = 0;
        nextFlush = 0L;
        limit = 0;
        deadline = 0L;
        slack = 0;
        bucketHeads = new SampleSink[8];
        bucketTails = new SampleSink[8];
        budget = 0;
    }
    
    /**
     * Extra fill added to lastPos to form flush's target queue level.
     */
    int pending;
    static boolean active = true;
    static int queuedFramesCalls = 0;
    static int resetCalls = 0;
    static int setHeadCalls = 0;
    static int syncCalls = 0;
    static int consumeCalls = 0;
    static int openCalls = 0;
    static int linkNodeCalls = 0;
    static int flushCalls = 0;
    static int closeCalls = 0;
    static String[] fileNames;
    static int attachCalls = 0;
    static String[] tempNames;
}
