/*
 * Checks the disk cache. BlockStore entries written through CacheFile and FileStore must read back
 * after reopening, and stores keep separate index files while sharing one sector file. It also
 * checks that an over-long entry fails before any write, that Config.sendPacket writes into
 * BlockStore.sharedFile, and that FileStore refuses writes past its maximum position.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheTest {
    @TempDir
    Path folder;

    private FileStore open(String name) throws IOException {
        // Every file lives in a fresh temporary folder and may grow to 1 << 24 bytes.
        return new FileStore(folder.resolve(name).toFile(), "rw", 1 << 24);
    }

    private static byte[] data(int length, int seed) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++)
            bytes[i] = (byte) (i * 7 + seed);
        return bytes;
    }

    @Test
    void entriesStoreAndReadBackAfterReopening() throws IOException {
        FileStore sectors = open("main_file_cache.dat");
        FileStore entries = open("main_file_cache.idx0");
        BlockStore store = new BlockStore(1, new CacheFile(sectors), new CacheFile(entries), 500000);
        // Lengths include an empty entry and one over 1000 bytes. Indices are sparse, so the
        // unwritten slot 5 and the slot 50000 beyond the last one must both read as null.
        int[] lengths = {300, 512, 0, 1500};
        int[] indices = {0, 7, 3, 40000};
        for (int i = 0; i < lengths.length; i++)
            assertTrue(store.storeEntry(indices[i], lengths[i], data(lengths[i], i), -11752));
        // Both files are closed before reopening, so the second store sees only what reached disk.
        sectors.close((byte) -123);
        entries.close((byte) -123);

        store = new BlockStore(1, new CacheFile(open("main_file_cache.dat")), new CacheFile(open("main_file_cache.idx0")), 500000);
        for (int i = 0; i < lengths.length; i++)
            assertArrayEquals(data(lengths[i], i), store.readEntry(520, indices[i]));
        assertNull(store.readEntry(520, 5));
        assertNull(store.readEntry(520, 50000));
    }

    @Test
    void overwritingKeepsTheLatestAndStoresShareTheSectorFile() throws IOException {
        CacheFile sectors = new CacheFile(open("data"));
        // Two stores with ids 1 and 2 share a sector file but have their own index files, so entry
        // 4 is distinct in each.
        BlockStore first = new BlockStore(1, sectors, new CacheFile(open("idx1")), 5000);
        BlockStore second = new BlockStore(2, sectors, new CacheFile(open("idx2")), 5000);
        assertTrue(first.storeEntry(4, 600, data(600, 1), -11752));
        assertTrue(second.storeEntry(4, 700, data(700, 2), -11752));
        // Entry 4 is rewritten larger, then smaller; each read must return the latest data and
        // leave the other store's entry intact.
        assertTrue(first.storeEntry(4, 1200, data(1200, 3), -11752));
        assertArrayEquals(data(1200, 3), first.readEntry(520, 4));
        assertTrue(first.storeEntry(4, 100, data(100, 4), -11752));
        assertArrayEquals(data(100, 4), first.readEntry(520, 4));
        assertArrayEquals(data(700, 2), second.readEntry(520, 4));
        assertNull(second.readEntry(520, 5));
    }

    @Test
    void overLongEntryIsRefusedBeforeWriting() throws IOException {
        FileStore entries = open("idx");
        BlockStore store = new BlockStore(0, new CacheFile(open("dat")), new CacheFile(entries), 100);
        // 101 bytes is over the 100 given to the constructor; the index file staying empty shows
        // the refusal came before any write.
        assertThrows(RuntimeException.class, () -> store.storeEntry(0, 101, data(101, 0), -11752));
        assertTrue(entries.length(-1) == 0);
    }

    @Test
    void sendPacketKeepsTheRecordInTheSharedFile() throws IOException {
        FileStore file = open("shared");
        BlockStore.sharedFile = new CacheFile(file);
        try {
            PacketBuffer packet = new PacketBuffer(data(40, 9));
            // The asserts show sendPacket stores the 24 bytes starting at offset 5 of the packet's
            // buffer as the shared file's whole content.
            Config.sendPacket(5, packet, 20564);
            byte[] stored = Files.readAllBytes(folder.resolve("shared"));
            byte[] expected = new byte[24];
            System.arraycopy(packet.buffer, 5, expected, 0, 24);
            assertArrayEquals(expected, stored);
        } finally {
            BlockStore.sharedFile = null;
        }
    }

    @Test
    void writePastMaxPositionThrowsEof() throws IOException {
        File path = folder.resolve("small").toFile();
        FileStore file = new FileStore(path, "rw", 10);
        file.write(0, (byte) -88, 8, data(8, 0));
        assertThrows(EOFException.class, () -> file.write(0, (byte) -88, 4, data(4, 0)));
        assertEquals(11, path.length());
    }
}
