/*
 * Stores and loads variable-length entries in two files: an index of 6-byte records, one per entry
 * number, and a data file of 520-byte sectors, each an 8-byte header (2-byte entry number, 2-byte
 * block number, 3-byte next sector, 1-byte cacheId) plus up to 512 payload bytes. storeEntry has
 * writeEntry overwrite the entry's existing chain in place, and on failure append a fresh chain at
 * the end of the data file. readEntry takes the first sector from the index and follows the
 * next-sector links, checking each header. readString and showProgress are separate static
 * helpers.
 */
import java.io.EOFException;
import java.io.IOException;

final class BlockStore {
    /**
     * Entry n's record is read and written at byte offset 6 * n; an entry whose record would run
     * past the end of this file counts as absent.
     */
    private CacheFile indexFile;
    /**
     * Sector n starts at byte 520 * n, and this file's length divided by 520 bounds every sector
     * number accepted from a record or header; sector 0 is never used as a first sector.
     */
    private CacheFile dataFile;
    /**
     * Largest entry length accepted: storeEntry throws for lengths outside 0..maxSize, and
     * readEntry returns null for such a recorded size.
     */
    private int maxSize;
    /**
     * Written into header byte 7 as (byte) cacheId and compared with that byte read back as
     * 0..255, so sectors carrying another cacheId are refused by both reading and overwriting.
     */
    private int cacheId;
    static int toStringCalls = 0;
    static int storeEntryCalls = 0;
    static int readStringCalls = 0;
    static CacheFile sharedFile = null;
    static int[] scratch;
    static int readEntryCalls = 0;
    static int showProgressCalls = 0;
    static int writeEntryCalls = 0;
    static int[] opcodeBytes = new int[256];
    
    
    @Override
	public final String toString() {
        try {
            toStringCalls++;
            return new StringBuffer().append("Cache:").append(cacheId).toString();
        } catch (RuntimeException e) {
            // Runtime failures are rethrown through ErrorWrapper.wrapError with a text naming the
            // call; every method in this class does the same.
            throw ErrorWrapper.wrapError(e, new StringBuffer("k.toString(").append(')').toString());
        }
    }
    
    
    /**
     * Writes entry index's record and then its sector chain. With update true it reuses the old
     * chain's sectors one by one and returns false as soon as the record or a header does not fit,
     * so storeEntry can retry with update false, which starts at the first sector past the end of
     * the data file. An IOException also yields false.
     */
    private final boolean writeEntry(int guard, int length, byte[] data,
                                      int index, boolean update) {
        int flag = client.controlFlag;
        try {
            writeEntryCalls++;
            synchronized (dataFile) {
                try {
                    int sector;
                    if (update) {
                        // The record exists only if all 6 of its bytes lie inside the index file;
                        // for index 3 that needs a length of at least 24.
                        if (6 + 6 * index > indexFile.length((byte) -16))
                            return false;
                        indexFile.seek(-6859, 6 * index);
                        indexFile.read(6, 0, 104, Codec.sectorBuffer);
                        // This reads bytes 3..5 as a big-endian 24-bit first sector; bytes 0, 1, 2 give
                        // 258.
                        sector =
                            (0xff00 & Codec.sectorBuffer[4] << 8)
                            + ((0xff & Codec.sectorBuffer[3]) << 16)
                            + (0xff & Codec.sectorBuffer[5]);
                        // A usable first sector lies in 1 .. data length / 520; a 2600-byte data
                        // file allows 1..5.
                        if (sector <= 0
                            || sector > dataFile.length((byte) -16) / 520L)
                            return false;
                    } else {
                        // Rounds the data length up to whole sectors, so a new chain starts past
                        // any partial last sector: 1040 bytes gives sector 2, 1041 gives 3.
                        sector
                            = (int) ((dataFile.length((byte) -16) + 519L) / 520L);
                        // An empty data file gives 0, which readEntry rejects as a first sector,
                        // so 1 is used.
                        if (sector == 0)
                            sector = 1;
                    }
                    // The 6-byte entry holds a 3-byte big-endian length followed by a 3-byte first
                    // sector.
                    Codec.sectorBuffer[3] = (byte) (sector >> 16);
                    Codec.sectorBuffer[4] = (byte) (sector >> 8);
                    Codec.sectorBuffer[0] = (byte) (length >> 16);
                    Codec.sectorBuffer[2] = (byte) length;
                    Codec.sectorBuffer[5] = (byte) sector;
                    Codec.sectorBuffer[1] = (byte) (length >> 8);
                    indexFile.seek(-6859, 6 * index);
                    indexFile.write(0, Codec.sectorBuffer, 6, -1);
                    // Only the entry is written for guards of -123 and above; storeEntry passes
                    // -128 and -124, so the chain is written too.
                    if (guard >= -123)
                        return true;
                    int written = 0;
                    int blockIndex = 0;
                    // check is true from the start when the flag is 0, so a zero-length entry then
                    // returns right after its record is written, with no sector.
                    for (boolean check = flag == 0;; check = true) {
                        if (check && written >= length)
                            return true;
                        int nextSector = 0;
                        if (update) {
                            dataFile.seek(-6859, 520 * sector);
                            try {
                                dataFile.read(8, 0, 124, Codec.sectorBuffer);
                            } catch (EOFException eofexception) {
                                if (flag == 0)
                                    return true;
                            }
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
                            // cache, and storeEntry then retries with update false.
                            if (storedIndex != index
                                || storedBlock != blockIndex
                                || storedCache != cacheId)
                                return false;
                            // A next sector of 0 marks the end of the old chain; any other value
                            // must lie inside the data file.
                            if (nextSector < 0
                                || nextSector > dataFile.length((byte) -16) / 520L)
                                return false;
                        }
                        // Once the old chain runs out, or when appending, update turns off and the
                        // next sector is taken past the end of the data file, moved up when it
                        // equals sector because the sector being filled may not yet count in the
                        // file length; an empty data file gives first sector 1, and next 0 raised
                        // to 1 and then 2.
                        if (nextSector == 0) {
                            update = false;
                            nextSector = (int) ((dataFile.length((byte) -16) + 519L) / 520L);
                            if (nextSector == 0)
                                nextSector++;
                            if (nextSector == sector)
                                nextSector++;
                        }
                        // The sector that takes the last 512 or fewer bytes ends the chain with
                        // next sector 0; a 1000-byte entry uses two sectors, of 512 and 488 bytes.
                        if (length - written <= 512)
                            nextSector = 0;
                        Codec.sectorBuffer[0] = (byte) (index >> 8);
                        Codec.sectorBuffer[1] = (byte) index;
                        Codec.sectorBuffer[2] = (byte) (blockIndex >> 8);
                        Codec.sectorBuffer[3] = (byte) blockIndex;
                        Codec.sectorBuffer[4] = (byte) (nextSector >> 16);
                        Codec.sectorBuffer[5] = (byte) (nextSector >> 8);
                        Codec.sectorBuffer[6] = (byte) nextSector;
                        Codec.sectorBuffer[7] = (byte) cacheId;
                        dataFile.seek(-6859, sector * 520);
                        dataFile.write(0, Codec.sectorBuffer, 8, -1);
                        int chunk = length - written;
                        if (chunk > 512)
                            chunk = 512;
                        dataFile.write(written, data, chunk, -1);
                        written += chunk;
                        blockIndex++;
                        // After the last piece, sector becomes 0 and the next pass returns true
                        // because written has reached length.
                        sector = nextSector;
                    }
                } catch (IOException ioexception) {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e,
                    new StringBuffer("k.D(").append(guard).append(',').append(length).append(',')
                    .append(data != null ? "{...}" : "null").append(',').append(index).append(',')
                    .append(update).append(')').toString());
        }
    }
    
    /**
     * Stores length bytes of buffer as entry index, trying an in-place overwrite first and
     * appending a new chain only if that returns false; a failed overwrite may already have
     * rewritten the record and some sectors, and sectors of an abandoned chain are not reclaimed.
     * A length outside 0..maxSize throws IllegalArgumentException, which reaches the caller
     * wrapped by ErrorWrapper.
     */
    final boolean storeEntry(int index, int length, byte[] buffer, int guard) {
        try {
            storeEntryCalls++;
            boolean stored;
            // All reads and writes of both files lock on dataFile.
            synchronized (dataFile) {
                if (length < 0 || length > maxSize)
                    throw new IllegalArgumentException();
                if (guard != -11752)
                    storeEntry(35, 108, null, 108);
                stored = writeEntry(-128, length, buffer, index, true);
                if (!stored)
                    stored = writeEntry(-124, length, buffer, index, false);
            }
            return stored;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e,
                    new StringBuffer("k.A(").append(index).append(',').append(length).append(',')
                    .append(buffer != null ? "{...}" : "null").append(',').append(guard).append(')').toString());
        }
    }
    
    /**
     * Reads a length with readSmartSigned, caps it at maxLength, decodes that many bytes from
     * packet.buffer at packet.position through StringCompressor.instance, moves position on by the
     * count it returns, and turns the bytes into a String with TextDecoder.
     */
    static final String readString(PacketBuffer packet, int offset, int maxLength) {
        try {
            readStringCalls++;
            try {
                int length = packet.readSmartSigned(116);
                if (length > maxLength)
                    length = maxLength;
                byte[] buffer = new byte[length];
                packet.position
                    += StringCompressor.instance.decodeBits(buffer, packet.position, offset, length, packet.buffer, 0);
                return TextDecoder.decode(length, 0, -161, buffer);
            } catch (Exception exception) {
                // Any Exception, including a negative length failing the array allocation, yields
                // this fixed string instead of an error.
                return "Cabbage";
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e,
                    new StringBuffer("k.E(").append(packet != null ? "{...}" : "null").append(',').append(offset)
                    .append(',').append(maxLength).append(')').toString());
        }
    }
    
    /**
     * Draws string, progressLabel, " - ", percent and "%" into progressArea, so "Loading" and 40
     * end in " - 40%"; a null string shows as "null". The call counter moves only when guard is
     * 9079.
     */
    static final void showProgress(int guard, String string, int percent) {
        try {
            BitStream.stream.drawStatus(ByteAllocator.progressArea,
                               new StringBuffer(String.valueOf(string))
                                   .append(Strings.progressLabel).append(" - ").append(percent)
                                   .append("%").toString(),
                               (byte) 110);
            if (guard != 9079)
                return;
            showProgressCalls++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e,
                    new StringBuffer("k.C(").append(guard).append(',').append(string != null ? "{...}" : "null")
                    .append(',').append(percent).append(')').toString());
        }
    }
    
    /**
     * Returns entry index's bytes, or null when its record is missing, its size is outside
     * 0..maxSize, its first sector is outside 1..data length / 520, a header does not match, the
     * chain ends early or an IOException occurs.
     */
    final byte[] readEntry(int guard, int index) {
        int flag = client.controlFlag;
        try {
            readEntryCalls++;
            synchronized (dataFile) {
                try {
                    if (6 + index * 6 > indexFile.length((byte) -16))
                        return null;
                    indexFile.seek(-6859, index * 6);
                    indexFile.read(6, 0, 95, Codec.sectorBuffer);
                    int size
                        = ((Codec.sectorBuffer[2] & 0xff)
                           + (Codec.sectorBuffer[0] << 16 & 0xff0000)
                           + ((Codec.sectorBuffer[1] & 0xff) << 8));
                    int sector
                        = (0xff0000 & Codec.sectorBuffer[3] << 16)
                          + (0xff00 & Codec.sectorBuffer[4] << 8)
                          + (0xff & Codec.sectorBuffer[5]);
                    if (size < 0 || size > maxSize)
                        return null;
                    if (sector <= 0
                        || sector > dataFile.length((byte) -16) / 520L)
                        return null;
                    byte[] buffer = new byte[size];
                    int read = 0;
                    int blockIndex = 0;
                    if (guard != 520)
                        indexFile = null;
                    // With the flag 0 a size-0 entry returns an empty array here, though its first
                    // sector has already had to pass the check above.
                    for (boolean check = flag == 0;; check = true) {
                        if (check && read >= size)
                            return buffer;
                        // A next sector of 0 before size bytes are read means the chain is shorter
                        // than its record claims.
                        if (sector == 0)
                            return null;
                        dataFile.seek(-6859, 520 * sector);
                        int chunk = size - read;
                        if (chunk > 512)
                            chunk = 512;
                        // Only the header and this sector's share are read, so the last sector of
                        // a chain may end short of 520 bytes in the file.
                        dataFile.read(chunk + 8, 0, guard - 410, Codec.sectorBuffer);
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
                        // Each sector must carry this entry number, the expected block number and
                        // this cacheId, so a sector reused by another entry is not returned as
                        // part of this one.
                        if (storedIndex != index || storedBlock != blockIndex
                            || storedCache != cacheId)
                            return null;
                        if (nextSector < 0
                            || nextSector > dataFile.length((byte) -16) / 520L)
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
                    new StringBuffer("k.B(").append(guard).append(',').append(index).append(')').toString());
        }
    }
    
    BlockStore(int cacheId_, CacheFile dataFile_, CacheFile indexFile_, int maxSize_) {
        indexFile = null;
        dataFile = null;
        maxSize = 65000;
        try {
            maxSize = maxSize_;
            dataFile = dataFile_;
            indexFile = indexFile_;
            cacheId = cacheId_;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapError(e1,
                    new StringBuffer("k.<init>(").append(cacheId_).append(',')
                    .append(dataFile_ != null ? "{...}" : "null").append(',')
                    .append(indexFile_ != null ? "{...}" : "null").append(',').append(maxSize_).append(')')
                    .toString());
        }
    }
}
