/*
 * Tests the 3D model class ErrorWrapper. It loads models from binary packet data and from text
 * files of 6-bit symbols, and gets empty models from missing or short files. It also covers
 * copying, splitting into grid cells by face centre, and rotation, translation and projection. The
 * view bounds are static fields spread over several classes, so each test first widens them far
 * beyond the models' coordinates.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.management.UnixOperatingSystemMXBean;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelTest {
    /**
     * 64 symbols, each standing for 6 bits.
     */
    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    @TempDir
    Path folder;

    @BeforeEach
    void wideView() {
        CipherTransform.viewMaxZ = 100000;
        ClipState.viewMinZ = -100000;
        HuffmanCoder.viewMaxX = 100000;
        LayoutState.viewMinX = -100000;
        ImageBuffer.viewMaxY = 100000;
        CipherTransform.viewMinY = -100000;
    }

    /** Two triangles over four vertices, in the binary form. */
    private static byte[] binaryModel() {
        PacketBuffer data = new PacketBuffer(200);
        // As the asserts read it: vertex count, face count, then X, Y and Z shorts per vertex (X
        // 0, 100, -100, 0; Y 0, 0, 100, 0; Z 1000, 1000, 1000, 2000). Then come each face's vertex
        // count, two colour shorts, two priority shorts, two light bytes and the vertex indices.
        data.writeShort((byte) -87, 4);
        data.writeShort((byte) -87, 2);
        for (int value : new int[] {0, 100, -100, 0, 0, 0, 100, 0, 1000, 1000, 1000, 2000})
            data.writeShort((byte) -87, value);
        data.writeByte(3, (byte) 65);
        data.writeByte(3, (byte) 65);
        data.writeShort((byte) -87, 500);
        data.writeShort((byte) -87, 32767);
        data.writeShort((byte) -87, 7);
        data.writeShort((byte) -87, 8);
        data.writeByte(0, (byte) 65);
        data.writeByte(1, (byte) 65);
        for (int vertex : new int[] {0, 1, 2, 1, 2, 3})
            data.writeByte(vertex, (byte) 65);
        return data.buffer;
    }

    private static String packed(int... values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            // Each value is offset by 0x20000 and written as three 6-bit symbols, high first. For
            // example, 3 becomes 0x20003, giving symbols 32, 0, 3, or "gAD".
            int n = value + 0x20000;
            text.append(SYMBOLS.charAt(n >> 12)).append(SYMBOLS.charAt(n >> 6 & 63)).append(SYMBOLS.charAt(n & 63));
        }
        return text.toString();
    }

    private Path textModel(String body) throws IOException {
        Path file = folder.resolve("model.ob3");
        // The file starts with the body's length, packed the same way, before the body itself.
        Files.write(file, (packed(body.length()) + body).getBytes(StandardCharsets.US_ASCII));
        return file;
    }

    @Test
    void modelsReadFromBinaryDataAndTextFiles() throws IOException {
        ErrorWrapper binary = new ErrorWrapper(binaryModel(), 0, false);
        assertEquals(4, binary.vertexCount);
        assertArrayEquals(new int[] {0, 100, -100, 0}, binary.originalX);
        assertArrayEquals(new int[] {1000, 1000, 1000, 2000}, binary.originalZ);
        assertEquals(2, binary.faceCount);
        assertArrayEquals(new int[] {1, 2, 3}, binary.faceVertices[1]);
        assertArrayEquals(new int[] {500, 12345678}, binary.faceColor);
        assertArrayEquals(new int[] {7, 8}, binary.facePriority);
        assertArrayEquals(new int[] {0, 12345678}, binary.faceLight);

        // The first line holds vertex count 3, face count 1, and three (x, y, z) triples. The
        // second line describes one triangle over vertices 0, 1 and 2.
        String body = packed(3, 1, 10, 20, 30, -40, 50, 60, 70, -80, 90) + "\n"
                + packed(3, 123456, 4, 1, 200, 32, 1, 0, 1, 2, 9);
        ErrorWrapper text = new ErrorWrapper(textModel(body).toString());
        assertEquals(3, text.vertexCount);
        assertArrayEquals(new int[] {10, -40, 70}, text.originalX);
        assertArrayEquals(new int[] {30, 60, 90}, text.originalZ);
        assertEquals(1, text.faceCount);
        assertArrayEquals(new int[] {0, 1, 2}, text.faceVertices[0]);
        assertEquals(12345678, text.faceColor[0]);
        assertEquals(4, text.facePriority[0]);
        assertEquals(12345678, text.faceLight[0]);
        assertEquals(32, text.ambientLight);
        // The vertex at x -40, y 50, z 60 already exists at index 1, so it is returned and the
        // count stays 3.
        assertEquals(1, text.findOrAddVertex(60, 50, (byte) 53, -40));
        assertEquals(3, text.vertexCount);
    }

    @Test
    void missingOrShortFilesGiveEmptyModels() throws IOException {
        ErrorWrapper missing = new ErrorWrapper(folder.resolve("none.ob3").toString());
        assertEquals(0, missing.vertexCount);
        assertEquals(0, missing.faceCount);
        // A header promising 50 vertices and 20 faces with only three values behind it gives an
        // empty model, not an error.
        ErrorWrapper shortFile = new ErrorWrapper(textModel(packed(50, 20, 1, 2, 3)).toString());
        assertEquals(0, shortFile.vertexCount);
        assertEquals(0, shortFile.faceCount);
        Path cut = folder.resolve("cut.ob3");
        // A length prefix of 300 with a body of two values is cut short.
        Files.write(cut, (packed(300) + packed(1, 0)).getBytes(StandardCharsets.US_ASCII));
        assertEquals(0, new ErrorWrapper(cut.toString()).faceCount);
        // Reading the cut file 20 times must not leave descriptors open; the cast needs a JVM that
        // provides the Unix management bean.
        UnixOperatingSystemMXBean system = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long open = system.getOpenFileDescriptorCount();
        for (int i = 0; i < 20; i++)
            new ErrorWrapper(cut.toString());
        assertTrue(system.getOpenFileDescriptorCount() < open + 5);
    }

    @Test
    void copiesKeepEveryFaceAndSplitUsesFaceCentres() {
        ErrorWrapper model = new ErrorWrapper(binaryModel(), 0, false);
        // Both copy paths must keep every vertex, face, colour and Z coordinate.
        for (ErrorWrapper copy : new ErrorWrapper[] {model.copyWithFlags(false, false, false, false, true), model.duplicate(-100)}) {
            assertEquals(4, copy.vertexCount);
            assertEquals(2, copy.faceCount);
            assertArrayEquals(model.faceColor, copy.faceColor);
            assertArrayEquals(model.originalZ, copy.originalZ);
        }

        ErrorWrapper grid = new ErrorWrapper(12, 4);
        int[][] centres = {{150, 50}, {50, 50}, {150, 150}, {50, 150}};
        for (int face = 0; face < 4; face++) {
            int x = centres[face][0];
            int z = centres[face][1];
            // addVertex takes z first and x last, like findOrAddVertex. Each triangle's centroid
            // is exactly (x, z), and its colour is its face number.
            int[] vertices = {grid.addVertex(z - 10, 0, 1, x - 10), grid.addVertex(z - 10, 0, 1, x + 10), grid.addVertex(z + 20, 0, 1, x)};
            grid.addFace(vertices, 55, face, 3, 0);
        }
        // Each triangle lands in the cell holding its centre, with cell index equal to x cell + 2
        // × z cell. For example, face 2 at (150, 150) goes to cell 3 and face 1 at (50, 50) to
        // cell 0.
        ErrorWrapper[] cells = grid.split(4, 2, 100, 0, 100, (byte) 2, false, 0, 12);
        int[] colourOfCell = {1, 0, 3, 2};
        for (int cell = 0; cell < 4; cell++) {
            assertEquals(1, cells[cell].faceCount);
            assertEquals(3, cells[cell].vertexCount);
            assertEquals(colourOfCell[cell], cells[cell].faceColor[0]);
        }
    }

    @Test
    void turningMovingAndProjecting() {
        ErrorWrapper model = new ErrorWrapper(binaryModel(), 0, false);
        // Screen position is the view coordinate times 2^9 over depth. Vertex 1 at x 100, z 1000
        // gives 51200 / 1000 = 51, and vertex 2 at (-100, 100, 1000) gives -51 and 51.
        model.project(10, 0, 9, 0, -103, 0, 0, 0, 0);
        assertTrue(model.dirty);
        assertEquals(0, model.screenX[0]);
        assertEquals(0, model.screenY[0]);
        assertEquals((100 << 9) / 1000, model.screenX[1]);
        assertEquals(-51, model.screenX[2]);
        assertEquals(51, model.screenY[2]);

        // Vertex 1 moves from x 100 to y -100, so 64 acts as a quarter turn here.
        model.setRotation(64, false, 0, 0);
        model.project(10, 0, 9, 0, -103, 0, 0, 0, 0);
        assertEquals(0, model.viewX[1]);
        assertEquals(-100, model.viewY[1]);
        assertEquals(-51, model.screenY[1]);

        // Vertex 1 now reads x 30 and z 1500, showing 30 was added to x and 500 to z.
        model.translate(0, 500, 70, 30);
        model.project(10, 0, 9, 0, -103, 0, 0, 0, 0);
        assertEquals(30, model.viewX[1]);
        assertEquals(1500, model.viewZ[1]);

        // With the far bound at 1000, the model, now at depth 1500 and beyond, is left with dirty
        // false.
        CipherTransform.viewMaxZ = 1000;
        model.project(10, 0, 9, 0, -103, 0, 0, 0, 0);
        assertFalse(model.dirty);
    }
}
