/**
 * Holds working tables that the constructor allocates: six rows of 258 ints each for base, perm
 * and codeLengths, six 258-byte rows, 256-entry use flags, two 18002-byte buffers and a 4096-byte
 * output buffer. It also carries two static helpers: isSeparator tests for space-like characters,
 * and resetChain, which Slot.writeBlock calls, clears the enabled flag and owner load across a
 * SampleSink tree.
 */
final class Bzip2Decoder {
    int nblock;
    int lastChar;
    byte[] ioBuffer;
    int tPos;
    int bitBuffer;
    int bitCount;
    int count;
    int runLength;
    byte stateByte;
    int groupNo;
    int groupPos;
    byte[] outBuffer;
    int outPos;
    int nOut;
    byte[] ll8;
    byte[] output;
    int origPtr;
    int[] unzftab = new int[6];
    int[] cftab;
    int[][] base;
    int[][] perm;
    int[][] codeLengths;
    boolean[] inUse;
    boolean[] inUse16;
    int nInUse;
    int[] seqToUnseq;
    byte[] selector;
    byte[] selectorBuffer;
    byte[][] huffTables;
    int[] selectors;
    int lastByte;
    int unzftabLen;
    static String[] messages;
    static String[] promptMessages = {"Please enter the number of items to deposit", "and press enter"};
    static byte[] blockBuffer;
    static int resetCalls;
    static int separatorChecks;
    
    
    /**
     * Returns true for a space, a non-breaking space (U+00A0), an underscore or a hyphen; any
     * guard other than 95 returns true at once without counting.
     */
    static final boolean isSeparator(int guard, char c) {
        try {
            if (guard != 95)
                return true;
            separatorChecks++;
            if (c != '\u00a0' && c != ' ' && c != '_' && c != '-')
                return false;
            return true;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1,
                    new StringBuffer("kb.A(").append(guard).append(',').append(c).append(')').toString());
        }
    }
    
    /**
     * Walks the tree depth first, each parent before its children, so every node ends disabled and
     * every owner's load is 0 before writeBlock enables a chosen set; a guard other than 95 does
     * nothing.
     */
    static final void resetChain(int guard, SampleSink node) {
        int flag = client.controlFlag;
        try {
            if (guard != 95)
                return;
            node.enabled = false;
            resetCalls++;
            if (node.owner != null)
                node.owner.load = 0;
            SampleSink child = node.firstChild();
            for (boolean check = flag == 0; !check || null != child; check = true) {
                resetChain(95, child);
                child = node.nextChild();
            }
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1,
                    new StringBuffer("kb.B(").append(guard).append(',').append(node != null ? "{...}" : "null")
                    .append(')').toString());
        }
    }
    
    Bzip2Decoder() {
        cftab = new int[257];
        base = new int[6][258];
        perm = new int[6][258];
        codeLengths = new int[6][258];
        inUse = new boolean[256];
        inUse16 = new boolean[16];
        seqToUnseq = new int[16];
        selector = new byte[256];
        selectorBuffer = new byte[18002];
        huffTables = new byte[6][258];
        selectors = new int[256];
        ll8 = new byte[18002];
        outBuffer = new byte[4096];
        bitBuffer = 0;
        runLength = 0;
    }
}
