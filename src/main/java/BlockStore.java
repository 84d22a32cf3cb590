import java.io.EOFException;
import java.io.IOException;

final class BlockStore {
    private CacheFile dataFile;
    private CacheFile indexFile;
    private int maxSize;
    private int cacheId;
    static int stringCalls = 0;
    static int getCount = 0;
    static int existsCount = 0;
    static CacheFile sharedFile = null;
    static int[] scratch;
    static int readCount = 0;
    static int writeCount = 0;
    static int probeCount = 0;
    static int[] crcTable = new int[256];
    
    
    @Override
	public final String toString() {
        try {
            stringCalls++;
            return new StringBuffer().append("Cache:").append(cacheId).toString();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e, new StringBuffer("k.toString(").append(')').toString());
        }
    }
    
    
    private final boolean writeSector(int guard, int sectorType, byte[] data,
                                      int sectorIndex, boolean update) {
        int flag = client.controlFlag;
        try {
            probeCount++;
            synchronized (indexFile) {
                try {
                    int sectorCount;
                    if (update) {
                        if (6 + 6 * sectorIndex > dataFile.length((byte) -16))
                            return false;
                        dataFile.seek(-6859, 6 * sectorIndex);
                        dataFile.read(6, 0, 104, Codec.sectorBuffer);
                        // This reads bytes 3..5 as a big-endian 24-bit first sector; bytes 0, 1, 2 give
                        // 258.
                        sectorCount =
                            (0xff00 & Codec.sectorBuffer[4] << 8)
                            + ((0xff & Codec.sectorBuffer[3]) << 16)
                            + (0xff & Codec.sectorBuffer[5]);
                        if (sectorCount <= 0
                            || sectorCount > indexFile.length((byte) -16) / 520L)
                            return false;
                    } else {
                        sectorCount
                            = (int) ((indexFile.length((byte) -16) + 519L) / 520L);
                        // Sector 0 is never used, because 0 marks the end of a chain.
                        if (sectorCount == 0)
                            sectorCount = 1;
                    }
                    // The 6-byte entry holds a 3-byte big-endian length followed by a 3-byte first
                    // sector; sectorType holds the byte count here.
                    Codec.sectorBuffer[3] = (byte) (sectorCount >> 16);
                    Codec.sectorBuffer[4] = (byte) (sectorCount >> 8);
                    Codec.sectorBuffer[0] = (byte) (sectorType >> 16);
                    Codec.sectorBuffer[2] = (byte) sectorType;
                    Codec.sectorBuffer[5] = (byte) sectorCount;
                    Codec.sectorBuffer[1] = (byte) (sectorType >> 8);
                    dataFile.seek(-6859, 6 * sectorIndex);
                    dataFile.write(0, Codec.sectorBuffer, 6, -1);
                    // Only the entry is written for guards of -123 and above; storeSector passes
                    // -128 and -124, so the chain is written too.
                    if (guard >= -123)
                        return true;
                    int written = 0;
                    int blockIndex = 0;
                    for (boolean check = flag == 0;; check = true) {
                        if (check && written >= sectorType)
                            return true;
                        int nextSector = 0;
                        if (update) {
                            indexFile.seek(-6859, 520 * sectorCount);
                            try {
                                indexFile.read(8, 0, 124, Codec.sectorBuffer);
                            } catch (EOFException eofexception) {
                                if (flag == 0)
                                    return true;
                            }
                            // Each 520-byte sector starts with an 8-byte header (2-byte index,
                            // 2-byte block number, 3-byte next sector, 1-byte cache id), followed
                            // by up to 512 data bytes.
                            int storedIndex =
                                (Codec.sectorBuffer[0] << 8 & 0xff00)
                                + (Codec.sectorBuffer[1] & 0xff);
                            int storedBlock =
                                (Codec.sectorBuffer[3] & 0xff)
                                + (Codec.sectorBuffer[2] << 8 & 0xff00);
                            nextSector = ((Codec.sectorBuffer[6] & 0xff)
                                    + (Codec.sectorBuffer[4] << 16 & 0xff0000)
                                    + ((Codec.sectorBuffer[5] << 8) & 0xff00));
                            int storedCache = Codec.sectorBuffer[7] & 0xff;
                            // Overwriting stops if the sector belongs to another entry, block or
                            // cache, and storeSector then retries with update false.
                            if (storedIndex != sectorIndex
                                || storedBlock != blockIndex
                                || storedCache != cacheId)
                                return false;
                            if (nextSector < 0
                                || nextSector > indexFile.length((byte) -16) / 520L)
                                return false;
                        }
                        // At the end of an existing chain, or when not updating, new sectors are
                        // appended; the current sector number is skipped because it may itself lie
                        // at the end of the file.
                        if (nextSector == 0) {
                            update = false;
                            nextSector = (int) ((indexFile.length((byte) -16) + 519L) / 520L);
                            if (nextSector == 0)
                                nextSector++;
                            if (nextSector == sectorCount)
                                nextSector++;
                        }
                        // The last chunk gets next sector 0, which ends the chain.
                        if (sectorType - written <= 512)
                            nextSector = 0;
                        Codec.sectorBuffer[0] = (byte) (sectorIndex >> 8);
                        Codec.sectorBuffer[1] = (byte) sectorIndex;
                        Codec.sectorBuffer[2] = (byte) (blockIndex >> 8);
                        Codec.sectorBuffer[3] = (byte) blockIndex;
                        Codec.sectorBuffer[4] = (byte) (nextSector >> 16);
                        Codec.sectorBuffer[5] = (byte) (nextSector >> 8);
                        Codec.sectorBuffer[6] = (byte) nextSector;
                        Codec.sectorBuffer[7] = (byte) cacheId;
                        indexFile.seek(-6859, sectorCount * 520);
                        indexFile.write(0, Codec.sectorBuffer, 8, -1);
                        int chunk = sectorType - written;
                        if (chunk > 512)
                            chunk = 512;
                        // Data is taken from offset written, at most 512 bytes per sector.
                        indexFile.write(written, data, chunk, -1);
                        written += chunk;
                        blockIndex++;
                        sectorCount = nextSector;
                    }
                } catch (IOException ioexception) {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e,
                    new StringBuffer("k.D(").append(guard).append(',').append(sectorType).append(',')
                    .append(data != null ? "{...}" : "null").append(',').append(sectorIndex).append(',')
                    .append(update).append(')').toString());
        }
    }
    
    final boolean storeSector(int index, int length, byte[] buffer, int guard) {
        try {
            getCount++;
            boolean stored;
            // All reads and writes of both files lock on indexFile.
            synchronized (indexFile) {
                // Lengths outside 0..maxSize are rejected before any write.
                if (length < 0 || length > maxSize)
                    throw new IllegalArgumentException();
                if (guard != -11752)
                    storeSector(35, 108, null, 108);
                // The existing chain is reused first, with appending a new chain as the fallback.
                stored = writeSector(-128, length, buffer, index, true);
                if (!stored)
                    stored = writeSector(-124, length, buffer, index, false);
            }
            return stored;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e,
                    new StringBuffer("k.A(").append(index).append(',').append(length).append(',')
                    .append(buffer != null ? "{...}" : "null").append(',').append(guard).append(')').toString());
        }
    }
    
    static final String readString(PacketBuffer packet, int i, int maxLength) {
        try {
            existsCount++;
            try {
                // A negative length makes the allocation throw, and that, like any decode failure,
                // returns the fixed fallback string.
                int length = packet.readSmartSigned(116);
                if (length > maxLength)
                    length = maxLength;
                byte[] buffer = new byte[length];
                packet.position
                    += StringCompressor.instance.decodeBits(buffer, packet.position, i, length, packet.buffer, 0);
                return TextDecoder.decode(length, 0, -161, buffer);
            } catch (Exception exception) {
                return "Cabbage";
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e,
                    new StringBuffer("k.E(").append(packet != null ? "{...}" : "null").append(',').append(i)
                    .append(',').append(maxLength).append(')').toString());
        }
    }
    
    static final void showProgress(int guard, String string, int percent) {
        try {
            // String.valueOf shows a null string as "null".
            BitStream.stream.drawStatus(ByteAllocator.progressArea,
                               new StringBuffer(String.valueOf(string))
                                   .append(Strings.progressLabel).append(" - ").append(percent)
                                   .append("%").toString(),
                               (byte) 110);
            if (guard != 9079)
                return;
            writeCount++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e,
                    new StringBuffer("k.C(").append(guard).append(',').append(string != null ? "{...}" : "null")
                    .append(',').append(percent).append(')').toString());
        }
    }
    
    final byte[] readSector(int guard, int sectorIndex) {
        int flag = client.controlFlag;
        try {
            readCount++;
            synchronized (indexFile) {
                try {
                    // An index past the end of the data file has no entry.
                    if (6 + sectorIndex * 6 > dataFile.length((byte) -16))
                        return null;
                    dataFile.seek(-6859, sectorIndex * 6);
                    dataFile.read(6, 0, 95, Codec.sectorBuffer);
                    int size
                        = ((Codec.sectorBuffer[2] & 0xff)
                           + (Codec.sectorBuffer[0] << 16 & 0xff0000)
                           + ((Codec.sectorBuffer[1] & 0xff) << 8));
                    int sector
                        = (0xff0000 & Codec.sectorBuffer[3] << 16)
                          + (0xff00 & Codec.sectorBuffer[4] << 8)
                          + (0xff & Codec.sectorBuffer[5]);
                    // An entry whose length exceeds maxSize, or whose first sector lies outside
                    // the file, is treated as absent.
                    if (size < 0 || size > maxSize)
                        return null;
                    if (sector <= 0
                        || sector > indexFile.length((byte) -16) / 520L)
                        return null;
                    byte[] buffer = new byte[size];
                    int read = 0;
                    int blockIndex = 0;
                    if (guard != 520)
                        dataFile = null;
                    for (boolean check = flag == 0;; check = true) {
                        if (check && read >= size)
                            return buffer;
                        // A chain that ends before size bytes are read yields null.
                        if (sector == 0)
                            return null;
                        indexFile.seek(-6859, 520 * sector);
                        int chunk = size - read;
                        if (chunk > 512)
                            chunk = 512;
                        indexFile.read(chunk + 8, 0, guard - 410, Codec.sectorBuffer);
                        int storedIndex
                            = ((Codec.sectorBuffer[0] << 8 & 0xff00)
                               + (Codec.sectorBuffer[1] & 0xff));
                        int storedBlock
                            = ((Codec.sectorBuffer[2] << 8 & 0xff00)
                               + (Codec.sectorBuffer[3] & 0xff));
                        int nextSector
                            = ((Codec.sectorBuffer[4] << 16 & 0xff0000)
                               + ((Codec.sectorBuffer[5] << 8) & 0xff00)
                               + (Codec.sectorBuffer[6] & 0xff));
                        int storedCache = Codec.sectorBuffer[7] & 0xff;
                        // Any header mismatch returns null rather than partial data.
                        if (storedIndex != sectorIndex || storedBlock != blockIndex
                            || storedCache != cacheId)
                            return null;
                        if (nextSector < 0
                            || nextSector > indexFile.length((byte) -16) / 520L)
                            return null;
                        blockIndex++;
                        sector = nextSector;
                        boolean checkCopy = flag == 0;
                        for (int offset = 0; !checkCopy || offset < chunk; offset++) {
                            buffer[read++] = Codec.sectorBuffer[8 + offset];
                            checkCopy = true;
                        }
                    }
                } catch (IOException ioexception) {
                    return null;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e,
                    new StringBuffer("k.B(").append(guard).append(',').append(sectorIndex).append(')').toString());
        }
    }
    
    BlockStore(int cacheId_, CacheFile indexFile_, CacheFile dataFile_, int maxSize_) {
        dataFile = null;
        indexFile = null;
        maxSize = 65000;
        try {
            maxSize = maxSize_;
            indexFile = indexFile_;
            dataFile = dataFile_;
            cacheId = cacheId_;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1,
                    new StringBuffer("k.<init>(").append(cacheId_).append(',')
                    .append(indexFile_ != null ? "{...}" : "null").append(',')
                    .append(dataFile_ != null ? "{...}" : "null").append(',').append(maxSize_).append(')')
                    .toString());
        }
    }
}
