/*
 * Represents a 3D polygon model. It stores vertices and faces, where each face has a list of
 * corner indices, a color, a priority, a lighting mark, a texture id and a transparency. A model
 * is built from a binary buffer, from a packed text stream, or by merging other models. Transforms
 * are recorded as offset, rotation, scale and matrix fields, and refreshVertices applies them
 * lazily: while updateState is nonzero, it copies the original coordinates into working arrays,
 * transforms them, and then recomputes bounds, face normals and lighting. project rotates the
 * working vertices about a camera and divides by depth into screen arrays, and split distributes
 * faces into grid-cell models. Every method catches RuntimeException and passes it to wrapError,
 * which appends a context string naming the call and its arguments.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

final class ErrorWrapper {

    /**
     * Capacity of the face arrays, set by allocate; addFace returns -1 once faceCount reaches it.
     */
    private int maxFaceCount;
    /**
     * Capacity of the vertex arrays; findOrAddVertex and addVertex return -1 once vertexCount
     * reaches it.
     */
    private int maxVertices;
    /**
     * Per-face bounds from computeBounds, filled (and allocated) only when flatShaded is false.
     */
    private int[] faceMaxZ;
    private int[] faceMinZ;
    private int[] faceMaxY;
    /**
     * Highest pending transform stage, 0 to 4, chosen by computeState; refreshVertices applies
     * each stage whose number this value reaches.
     */
    private int stateFlag;
    private int[] faceMinY;
    private int[] faceMaxX;
    private int[] faceMinX;
    /**
     * Matrix coefficients; computeState treats any of them differing from 256 as needing stage 4,
     * and refreshVertices passes them to transformVertices in a permuted order.
     */
    private int matrixXX;
    private int matrixXY;
    private int matrixXZ;
    private int matrixYX;
    private int matrixYY;
    private int matrixYZ;
    /**
     * Largest single-axis extent of any one face, found by computeBounds; the updateState 2 path
     * of refreshVertices sets it to 9999999 instead.
     */
    private int maxSpan;
    static String[] stringCache = new String[100];
    private boolean frozen;
    /**
     * Marker value: it replaces colors and priorities read as 32767, marks vertex-shaded faces in
     * faceLight, and is what readPacked returns for its sentinel.
     */
    private int neutralColor;
    private int[] faceNormalX;
    private int[] faceNormalY;
    private int[] faceNormalZ;
    /**
     * When true, allocate leaves the view and screen arrays null, so project cannot run until
     * allocVertexArrays creates them.
     */
    private boolean skipProjection;
    /**
     * When true, allocate makes the working vertex arrays the same objects as the original arrays,
     * so every refresh transform writes straight into the stored coordinates.
     */
    private boolean sharedArrays;
    /**
     * Builds an empty model with the given capacities. The flags are stored before allocate runs
     * because allocate reads simpleFaces, skipProjection, flatShaded, frozen and sharedArrays to
     * decide which arrays to create.
     */
    ErrorWrapper(int vertCap, int faceCap, boolean shared, boolean flat, boolean frozen,
            boolean simple, boolean skip) {
        // Defaults repeated in every constructor; updateState 1 makes the first refresh copy and
        // transform the originals and compute bounds and normals.
        dirty = true;
        lightY = 155;
        lightLength = 256;
        maxSpan = 12345678;
        isAnimated = false;
        hasAlphaStuff = false;
        ambientLight = 32;
        priorityLevel = 0;
        simpleFaces = false;
        lightX = 95;
        neutralColor = 0xbc614e;
        flatShaded = false;
        skipProjection = false;
        updateState = 1;
        cachedState = -1;
        lightZ = 180;
        sharedArrays = false;
        this.frozen = false;
        rotation = 512;
        try {
            sharedArrays = shared;
            this.frozen = frozen;
            flatShaded = flat;
            skipProjection = skip;
            simpleFaces = simple;
            allocate(-7194, vertCap, faceCap);
        } catch (RuntimeException runtimeexception) {
            // Any failure is rethrown as a ChainedException whose message records the constructor
            // arguments.
            throw wrapError(runtimeexception, new StringBuffer().append("aa.<init>("
                    ).append(vertCap).append(',').append(faceCap).append(',').append(shared
                    ).append(',').append(flat).append(',').append(frozen).append(',').append(simple
                    ).append(',').append(skip).append(')').toString());
        }
    }


    /**
     * Parses the binary layout in this order. First come two big-endian unsigned shorts: the
     * vertex count, then the face count. Then come all X, all Y and all Z values, two bytes each.
     * After that, each face has one corner-count byte, then two-byte colors, then two-byte
     * priorities, then one lit byte, and finally the corner indices. For example, a single
     * triangle over 3 vertices with one-byte indices takes 4 + 18 + 1 + 2 + 2 + 1 + 3 = 31 bytes.
     */
    ErrorWrapper(byte data[], int offset, boolean flag) {
        dirty = true;
        lightY = 155;
        lightLength = 256;
        maxSpan = 12345678;
        isAnimated = false;
        hasAlphaStuff = false;
        ambientLight = 32;
        priorityLevel = 0;
        simpleFaces = false;
        lightX = 95;
        neutralColor = 0xbc614e;
        flatShaded = false;
        skipProjection = false;
        updateState = 1;
        cachedState = -1;
        lightZ = 180;
        sharedArrays = false;
        frozen = false;
        rotation = 512;
        try {
            int numVertices = readUnsignedShort(data, offset, 1);
            offset += 2;
            int numFaces = readUnsignedShort(data, offset, 1);
            allocate(-7194, numVertices, numFaces);
            offset += 2;
            // Each face gets a one-element bone array, left at 0 by this constructor.
            faceBones = new int[numFaces][1];
            int xIndex = 0;
            do {
                if (xIndex >= numVertices)
                    break;
                originalX[xIndex] = Palette.readShort(offset, data, (byte)25);
                offset += 2;
                xIndex++;
            } while (true);
            int yIndex = 0;
            do {
                if (yIndex >= numVertices)
                    break;
                originalY[yIndex] = Palette.readShort(offset, data, (byte)-123);
                offset += 2;
                yIndex++;
            } while (true);
            int zIndex = 0;
            do {
                if (zIndex >= numVertices)
                    break;
                originalZ[zIndex] = Palette.readShort(offset, data, (byte)-122);
                offset += 2;
                zIndex++;
            } while (true);
            // The coordinates were written straight into the arrays, bypassing addVertex, so the
            // count is set by hand here; faceCount is set the same way at the end.
            vertexCount = numVertices;
            int countIndex = 0;
            do {
                if (countIndex >= numFaces)
                    break;
                faceVertexCount[countIndex] = WidgetList.bitAnd(data[offset++], 255);
                countIndex++;
            } while (true);
            int colorIndex = 0;
            do {
                if (colorIndex >= numFaces)
                    break;
                faceColor[colorIndex] = Palette.readShort(offset, data, (byte)38);
                offset += 2;
                // A stored color of 32767 becomes neutralColor; priorities get the same
                // substitution below.
                if (faceColor[colorIndex] == 32767)
                    faceColor[colorIndex] = neutralColor;
                colorIndex++;
            } while (true);
            int priorityIndex = 0;
            do {
                if (priorityIndex >= numFaces)
                    break;
                facePriority[priorityIndex] = Palette.readShort(offset, data, (byte)-112);
                if (facePriority[priorityIndex] == 32767)
                    facePriority[priorityIndex] = neutralColor;
                offset += 2;
                priorityIndex++;
            } while (true);
            int lightIndex = 0;
            do {
                if (lightIndex >= numFaces)
                    break;
                // A nonzero lit byte stores neutralColor, which computeLighting reads as "shade
                // this face per vertex"; a zero byte makes the face take a single flat light
                // value.
                if ((data[offset++] & 0xff) == 0) {
                    faceLight[lightIndex] = 0;
                } else {
                    faceLight[lightIndex] = neutralColor;
                }
                lightIndex++;
            } while (true);
            int face = 0;
            do {
                if (face >= numFaces)
                    break;
                faceVertices[face] = new int[faceVertexCount[face]];
                int corner = 0;
                do {
                    if (corner >= faceVertexCount[face])
                        break;
                    // The index width follows the vertex count: with 256 or more vertices an index
                    // cannot fit in one byte, so each corner takes a big-endian short; for
                    // example, 300 vertices use 2 bytes per corner.
                    if (numVertices >= 256) {
                        faceVertices[face][corner] = readUnsignedShort(data, offset, 1);
                        offset += 2;
                    } else {
                        faceVertices[face][corner] = WidgetList.bitAnd(data[offset++], 255);
                    }
                    corner++;
                } while (true);
                face++;
            } while (true);
            updateState = 1;
            faceCount = numFaces;
            return;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.<init>("
                    ).append(data != null ? "{...}" : "null").append(',').append(offset).append(',').append(flag).append(')').toString());
        }
    }

    ErrorWrapper(int vertCap, int faceCap) {
        dirty = true;
        lightY = 155;
        lightLength = 256;
        maxSpan = 12345678;
        isAnimated = false;
        hasAlphaStuff = false;
        ambientLight = 32;
        priorityLevel = 0;
        simpleFaces = false;
        lightX = 95;
        neutralColor = 0xbc614e;
        flatShaded = false;
        skipProjection = false;
        updateState = 1;
        cachedState = -1;
        lightZ = 180;
        sharedArrays = false;
        frozen = false;
        rotation = 512;
        try {
            allocate(-7194, vertCap, faceCap);
            faceBones = new int[faceCap][1];
            int face = 0;
            do {
                if (face >= faceCap)
                    break;
                faceBones[face][0] = face;
                face++;
            } while (true);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.<init>(").append(
                    vertCap).append(',').append(faceCap).append(')').toString());
        }
    }

    /**
     * Loads a text-encoded model from the stream that Slot.openStream returns. A 3-character
     * header gives the byte length of the body; the body is then read fully before decoding. Any
     * IOException, whether from a short header, end of stream or a negative length, leaves an
     * empty model with both counts at 0 instead of throwing.
     */
    ErrorWrapper(String fileName) {
        dirty = true;
        lightY = 155;
        lightLength = 256;
        maxSpan = 12345678;
        isAnimated = false;
        hasAlphaStuff = false;
        ambientLight = 32;
        priorityLevel = 0;
        simpleFaces = false;
        lightX = 95;
        neutralColor = 0xbc614e;
        flatShaded = false;
        skipProjection = false;
        updateState = 1;
        cachedState = -1;
        lightZ = 180;
        sharedArrays = false;
        frozen = false;
        rotation = 512;
        try {
            byte data[];
            DataInputStream datainputstream = null;
            try {
                InputStream inputstream = Slot.openStream(fileName, (byte)-38);
                datainputstream = new DataInputStream(inputstream);
                byte header[] = new byte[3];
                int k;
                int l;
                // readPacked advances readCursor over whatever array it is given, so the cursor is
                // zeroed before decoding the header and again before decoding the body.
                readCursor = 0;
                // A single read may return fewer bytes than asked, so the loop keeps reading until
                // 3 bytes are in; a result of -1 means the stream ended early.
                for (k = 0; k < 3; k += l) {
                    l = datainputstream.read(header, k, 3 - k);
                    if (l == -1)
                        throw new IOException();
                }

                int length = readPacked(-123457, header);
                readCursor = 0;
                if (length < 0)
                    throw new IOException();
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                byte chunk[] = new byte[4096];
                // Each read is capped at the bytes still owed, so nothing past length is consumed;
                // for example, a length of 5000 takes a 4096-byte read and then a 904-byte read.
                for (l = 0; l < length; l += k) {
                    if ((k = datainputstream.read(chunk, 0, Math.min(chunk.length, length - l))) == -1)
                        throw new IOException();
                    bytestream.write(chunk, 0, k);
                }
                data = bytestream.toByteArray();

                datainputstream.close();
            } catch (IOException ioexception) {
                faceCount = 0;
                vertexCount = 0;
                try {
                    if (datainputstream != null)
                        datainputstream.close();
                } catch (IOException closeError) {
                }
                return;
            }
            // The body starts with the vertex count and the face count, which are checked against
            // the remaining bytes before anything is allocated.
            int numVertices = readPacked(-123457, data);
            int numFaces = readPacked(-123457, data);
            // each vertex takes three values and each face at least seven, three bytes apiece
            if (numVertices < 0 || numFaces < 0 || numVertices * 9L + numFaces * 21L > data.length - readCursor) {
                faceCount = 0;
                vertexCount = 0;
                return;
            }
            allocate(-7194, numVertices, numFaces);
            faceBones = new int[numFaces][];
            int vertex = 0;
            do {
                if (vertex >= numVertices)
                    break;
                // Values are read in the order x, y, z. findOrAddVertex returns an existing slot
                // for a repeated coordinate, so vertexCount can end below numVertices.
                int x = readPacked(-123457, data);
                int y = readPacked(-123457, data);
                findOrAddVertex(readPacked(-123457, data), y, (byte)53, x);
                vertex++;
            } while (true);
            int face = 0;
            do {
                if (face >= numFaces)
                    break;
                // Each face record holds seven values: corner count, color, priority, bone count,
                // two model-wide lighting values, and a lit flag. The corner indices and then the
                // bone indices follow. rotation and ambientLight are overwritten on every face, so
                // the last face's values remain.
                int cornerCount = readPacked(-123457, data);
                int color = readPacked(-123457, data);
                int priority = readPacked(-123457, data);
                int boneCount = readPacked(-123457, data);
                rotation = readPacked(-123457, data);
                ambientLight = readPacked(-123457, data);
                int lit = readPacked(-123457, data);
                int corners[] = new int[cornerCount];
                for (int corner = 0; corner < cornerCount; corner++)
                    corners[corner] = readPacked(-123457, data);

                int bones[] = new int[boneCount];
                for (int bone = 0; bone < boneCount; bone++)
                    bones[bone] = readPacked(-123457, data);

                // addFace keeps the corners array itself as the face's vertex list.
                int added = addFace(corners, 55, color, cornerCount, priority);
                faceBones[face] = bones;
                // A nonzero lit value marks the face for per-vertex shading, as in the binary
                // constructor.
                if (lit != 0) {
                    faceLight[added] = neutralColor;
                } else {
                    faceLight[added] = 0;
                }
                face++;
            } while (true);
            updateState = 1;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.<init>(").append(
                    fileName != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Builds one model from the first count entries of models, applying the given flags; the flags
     * are set before mergeModels because mergeModels calls allocate.
     */
    private ErrorWrapper(ErrorWrapper models[], int count, boolean sharedArr, boolean flatFlag, boolean frozenFlag,
            boolean simple) {
        dirty = true;
        lightY = 155;
        lightLength = 256;
        maxSpan = 12345678;
        isAnimated = false;
        hasAlphaStuff = false;
        ambientLight = 32;
        priorityLevel = 0;
        simpleFaces = false;
        lightX = 95;
        neutralColor = 0xbc614e;
        flatShaded = false;
        skipProjection = false;
        updateState = 1;
        cachedState = -1;
        lightZ = 180;
        sharedArrays = false;
        frozen = false;
        rotation = 512;
        try {
            frozen = frozenFlag;
            flatShaded = flatFlag;
            simpleFaces = simple;
            sharedArrays = sharedArr;
            mergeModels(models, false, 0, count);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.<init>("
                    ).append(models != null ? "{...}" : "null").append(',').append(count).append(
                    ',').append(sharedArr).append(',').append(flatFlag).append(',').append(frozenFlag).append(
                    ',').append(simple).append(')').toString());
        }
    }

    /**
     * Merges models with default flags and keeps bone data, since mergeModels is called with
     * keepBones true.
     */
    private ErrorWrapper(ErrorWrapper[] models, int count) {
        dirty = true;
        lightY = 155;
        lightLength = 256;
        maxSpan = 12345678;
        isAnimated = false;
        hasAlphaStuff = false;
        ambientLight = 32;
        priorityLevel = 0;
        simpleFaces = false;
        lightX = 95;
        neutralColor = 0xbc614e;
        flatShaded = false;
        skipProjection = false;
        updateState = 1;
        cachedState = -1;
        lightZ = 180;
        sharedArrays = false;
        frozen = false;
        rotation = 512;
        try {
            mergeModels(models, true, 0, count);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.<init>("
                    ).append(models != null ? "{...}" : "null").append(',').append(count).append(')').toString());
        }
    }

    /**
     * Returns the index of a vertex whose original x, y and z all match, searching linearly, and
     * otherwise appends the vertex. For example, with (0,0,0) and (5,0,0) stored, the point
     * (5,0,0) returns 1, while (5,1,0) is stored at index 2. The callers in this class pass check
     * values of 53, 91 and 32.
     */
    final int findOrAddVertex(int z, int y, byte check, int x) {
        try {
            findCalls++;
            if (check <= 4)
                findOrAddVertex(-67, -94, (byte)-38, -105);
            for (int vertex = 0; vertex < vertexCount; vertex++)
                if (x == originalX[vertex] && originalY[vertex] == y
                        && originalZ[vertex] == z)
                    return vertex;

            // When no match is found and the arrays are full, -1 is returned and nothing is
            // stored.
            if (vertexCount >= maxVertices)
                return -1;
            originalX[vertexCount] = x;
            originalY[vertexCount] = y;
            originalZ[vertexCount] = z;
            return vertexCount++;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.O(").append(
                    z).append(',').append(y).append(',').append(check).append(',').append(x
                    ).append(')').toString());
        }
    }

    /**
     * Appends a face and returns its index, or returns -1 once maxFaceCount is reached. The
     * vertices array is stored by reference, so a caller that changes it later also changes the
     * face.
     */
    final int addFace(int vertices[], int check, int color, int count, int priority) {
        try {
            addFaceCalls++;
            // divides by zero for some values of check
            int guard = -63 % ((check + 62) / 53);
            if (faceCount >= maxFaceCount)
                return -1;
            faceVertexCount[faceCount] = count;
            faceVertices[faceCount] = vertices;
            faceColor[faceCount] = color;
            facePriority[faceCount] = priority;
            // Marks the model for a full refresh so bounds and normals include the new face.
            updateState = 1;
            return faceCount++;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.F(").append(
                    vertices != null ? "{...}" : "null").append(',').append(check).append(',').append(color).append(
                    ',').append(count).append(',').append(priority).append(')').toString());
        }
    }

    /**
     * Appends a vertex without looking for duplicates and returns its index, or returns -1 when
     * the vertex arrays are full.
     */
    final int addVertex(int z, int y, int check, int x) {
        try {
            addVertexCalls++;
            if (vertexCount >= maxVertices)
                return -1;
            originalX[vertexCount] = x;
            originalY[vertexCount] = y;
            originalZ[vertexCount] = z;
            if (check <= 0)
                setRotation(8, false, -86, 46);
            return vertexCount++;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.B(").append(
                    z).append(',').append(y).append(',').append(check).append(',').append(x
                    ).append(')').toString());
        }
    }

    /**
     * Copies another model's offset and rotation angles, but not its scale or matrix, then
     * recomputes stateFlag from this model's fields and marks a refresh.
     */
    final void copyStateFrom(byte check, ErrorWrapper other) {
        try {
            offsetX = other.offsetX;
            yaw = other.yaw;
            // divides by zero for some values of check
            int guard = -113 / ((check - 74) / 42);
            pitch = other.pitch;
            roll = other.roll;
            offsetZ = other.offsetZ;
            copyStateCalls++;
            offsetY = other.offsetY;
            computeState(-23702);
            updateState = 1;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.G(").append(check).append(',').append(
                    other != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Adds to the pending offset. Y and Z always move, but X moves, stateFlag is recomputed and a
     * refresh is marked only when check is 70 or more.
     */
    final void translate(int dy, int dz, int check, int dx) {
        try {
            translateCalls++;
            offsetY += dy;
            offsetZ += dz;
            if (check >= 70) {
                offsetX += dx;
                computeState(-23702);
                updateState = 1;
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.T(").append(
                    dy).append(',').append(dz).append(',').append(check).append(',').append(dx
                    ).append(')').toString());
        }
    }

    /**
     * Adds to the three rotation angles, which wrap within 0..255 because + binds tighter than &;
     * for example, a yaw of 250 plus 10 becomes 260 & 255 = 4.
     */
    final void addRotation(boolean flag, int yawDelta, int rollDelta, int pitchDelta) {
        try {
            yaw = yaw + yawDelta & 0xff;
            pitch = pitch + pitchDelta & 0xff;
            addRotationCalls++;
            roll = roll + rollDelta & 0xff;
            computeState(-23702);
            updateState = 1;
            if (!flag)
                return;
            matrixXX = -14;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.N(").append(
                    flag).append(',').append(yawDelta).append(',').append(rollDelta).append(',').append(pitchDelta).append(')').toString());
        }
    }

    /**
     * Scales the working vertices in units of 1/256, so 256 leaves a coordinate unchanged and 512
     * doubles it. The >> 8 rounds toward minus infinity; for example, x = -3 scaled by 128 gives
     * -384 >> 8 = -2. refreshVertices passes 124 as check, which clears the early return.
     */
    private final void scaleVertices(int zScale, int yScale, int xScale, int check) {
        try {
            scaleCalls++;
            if (check <= 94)
                return;
            for (int i = 0; i < vertexCount; i++) {
                vertexX[i] = vertexX[i] * xScale >> 8;
                vertexY[i] = vertexY[i] * yScale >> 8;
                vertexZ[i] = vertexZ[i] * zScale >> 8;
            }

        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.D(").append(
                    zScale).append(',').append(yScale).append(',').append(xScale).append(',').append(
                    check).append(')').toString());
        }
    }

    /**
     * Sets absolute rotation angles, masked to 0..255. When flag is true, reset first empties the
     * model's vertex and face counts.
     */
    final void setRotation(int rollAngle, boolean flag, int pitchAngle, int yawAngle) {
        try {
            if (flag)
                reset(125);
            roll = rollAngle & 0xff;
            yaw = yawAngle & 0xff;
            pitch = pitchAngle & 0xff;
            setRotationCalls++;
            computeState(-23702);
            updateState = 1;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.L(").append(rollAngle).append(',').append(flag).append(',').append(pitchAngle).append(',').append(yawAngle).append(')').toString());
        }
    }

    /**
     * Stores the low 8 bits of alpha for one vertex; calls with check below 73 change nothing.
     */
    final void setVertexAlpha(int alpha, int vertex, byte check) {
        try {
            if (check < 73)
                return;
            vertexAlpha[vertex] = (byte)alpha;
            setAlphaCalls++;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.S(").append(alpha).append(',').append(
                    vertex).append(',').append(check).append(')').toString());
        }
    }

    /**
     * Empties the model by zeroing its counts while keeping every array, so the same capacity is
     * reused by later adds.
     */
    final void reset(int check) {
        try {
            resetCalls++;
            vertexCount = 0;
            faceCount = 0;
            if (check != 18200)
                dirty = true;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.A(").append(check).append(')').toString());
        }
    }

    /**
     * Creates the per-vertex and per-face arrays at the given capacities and resets the transform
     * fields. The arrays that depend on flags stay null otherwise: transparency and type when
     * simpleFaces is set, view and screen arrays when skipProjection is set, face bounds when
     * flatShaded is set, and normals when both frozen and flatShaded are set.
     */
    private final void allocate(int check, int vertCap, int faceCap) {
        try {
            faceVertices = new int[faceCap][];
            vertexAlpha = new byte[vertCap];
            originalZ = new int[vertCap];
            faceTextureId = new int[faceCap];
            allocCalls++;
            originalX = new int[vertCap];
            if (!simpleFaces) {
                faceTransparency = new int[faceCap];
                faceType = new byte[faceCap];
            }
            faceVertexCount = new int[faceCap];
            faceColor = new int[faceCap];
            if (!skipProjection) {
                viewY = new int[vertCap];
                viewX = new int[vertCap];
                screenY = new int[vertCap];
                screenX = new int[vertCap];
                viewZ = new int[vertCap];
            }
            originalY = new int[vertCap];
            facePriority = new int[faceCap];
            faceShade = new int[faceCap];
            faceLight = new int[faceCap];
            vertexLight = new int[vertCap];
            scaleX = 256;
            scaleY = 256;
            scaleZ = 256;
            roll = 0;
            yaw = 0;
            pitch = 0;
            offsetZ = 0;
            offsetY = 0;
            offsetX = 0;
            if (!flatShaded) {
                faceMinZ = new int[faceCap];
                faceMaxX = new int[faceCap];
                faceMinX = new int[faceCap];
                faceMaxZ = new int[faceCap];
                faceMinY = new int[faceCap];
                faceMaxY = new int[faceCap];
            }
            if (!frozen || !flatShaded) {
                faceNormalX = new int[faceCap];
                faceNormalZ = new int[faceCap];
                faceNormalY = new int[faceCap];
            }
            faceCount = 0;
            maxVertices = vertCap;
            vertexCount = 0;
            stateFlag = 0;
            // Every caller in this class passes -7194, so execution continues to set maxFaceCount,
            // the matrix and the working vertex arrays.
            if (check != -7194)
                return;
            maxFaceCount = faceCap;
            matrixXX = 256;
            matrixXY = 256;
            matrixXZ = 256;
            matrixYX = 256;
            matrixYY = 256;
            matrixYZ = 256;
            // Separate working arrays keep the originals untouched by transforms; shared arrays
            // save memory, but each refresh then transforms the stored coordinates themselves.
            if (!sharedArrays) {
                vertexY = new int[vertCap];
                vertexX = new int[vertCap];
                vertexZ = new int[vertCap];
            } else {
                vertexY = originalY;
                vertexZ = originalZ;
                vertexX = originalX;
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.CA(").append(check).append(',').append(vertCap).append(',').append(faceCap).append(')').toString());
        }
    }

    /**
     * Sizes the new arrays by summing counts across the sources first, plus extraVertices of spare
     * vertex room. Then it copies every face, routing corners through findOrAddVertex, so matching
     * coordinates, even from different models, share one vertex. Both callers pass 0 for
     * extraVertices.
     */
    private final void mergeModels(ErrorWrapper models[], boolean keepBones, int extraVertices, int count) {
        try {
            mergeCalls++;
            int faces = 0;
            int vertices = extraVertices;
            for (int index = 0; index < count; index++) {
                vertices += models[index].vertexCount;
                faces += models[index].faceCount;
            }

            allocate(-7194, vertices, faces);
            if (keepBones)
                faceBones = new int[faces][];
            for (int index = 0; index < count; index++) {
                ErrorWrapper model = models[index];
                // resetState writes each source's pending transform into its original coordinates
                // and clears that transform, so the source keeps its transformed shape but loses
                // its separate transform fields.
                model.resetState(107);
                // The lighting settings are overwritten once per source, so the last model in the
                // list decides them.
                lightX = model.lightX;
                lightY = model.lightY;
                ambientLight = model.ambientLight;
                rotation = model.rotation;
                lightLength = model.lightLength;
                lightZ = model.lightZ;
                for (int face = 0; face < model.faceCount; face++) {
                    int corners[] = new int[model.faceVertexCount[face]];
                    int sourceCorners[] = model.faceVertices[face];
                    for (int corner = 0; corner < model.faceVertexCount[face]; corner++)
                        corners[corner] = findOrAddVertex(model.originalZ[sourceCorners[corner]], model.originalY[sourceCorners[corner]],
                                (byte)91, model.originalX[sourceCorners[corner]]);

                    int added = addFace(corners, -117, model.faceColor[face], model.faceVertexCount[face],
                            model.facePriority[face]);
                    faceLight[added] = model.faceLight[face];
                    faceShade[added] = model.faceShade[face];
                    faceTextureId[added] = model.faceTextureId[face];
                    // With more than one source, each face's bone list is prefixed with its source
                    // index. For example, a face with bones {4,7} from model 2 becomes {2,4,7}; a
                    // single-source merge copies {4,7} unchanged.
                    if (keepBones)
                        if (count > 1) {
                            faceBones[added] = new int[model.faceBones[face].length + 1];
                            faceBones[added][0] = index;
                            for (int bone = 0; bone < model.faceBones[face].length; bone++)
                                faceBones[added][bone + 1] = model.faceBones[face][bone];

                        } else {
                            faceBones[added] = new int[model.faceBones[face].length];
                            for (int bone = 0; bone < model.faceBones[face].length; bone++)
                                faceBones[added][bone] = model.faceBones[face][bone];

                        }
                }

            }

            updateState = 1;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.KA(").append(models != null ? "{...}" : "null").append(',').append(keepBones).append(',').append(extraVertices).append(',').append(count).append(')').toString());
        }
    }

    /**
     * Refreshes the vertices, then tests the model bounds against the static view limits. A model
     * fully outside those limits gets dirty set false and keeps its old screen data. Otherwise,
     * each vertex is moved relative to the camera and rotated by roll, then yaw, then pitch, in
     * 15-bit fixed point. The result is stored in the view arrays, and perspective-divided into
     * the screen arrays.
     */
    final void project(int focal, int camY, int shift, int roll, int resetFlag, int yaw, int camX,
            int camZ, int pitch) {
        try {
            refreshVertices((byte)59);
            projectCalls++;
            if (CipherTransform.viewMaxZ < minZ || maxZ < ClipState.viewMinZ || HuffmanCoder.viewMaxX < minX
                    || maxX < LayoutState.viewMinX || minY > ImageBuffer.viewMaxY
                    || maxY < CipherTransform.viewMinY) {
                dirty = false;
                return;
            }
            dirty = true;
            int pitchSin = 0;
            int pitchCos = 0;
            int rollSin = 0;
            int yawSin = 0;
            int rollCos = 0;
            int yawCos = 0;
            // Each rotation runs only for a nonzero angle, because the sine and cosine locals stay
            // 0 otherwise and applying them would collapse the coordinates to zero. The cosine is
            // read 1024 entries after the sine.
            if (roll != 0) {
                rollCos = ImageBuffer.sinCosTableFine[roll + 1024];
                rollSin = ImageBuffer.sinCosTableFine[roll];
            }
            if (yaw != 0) {
                yawSin = ImageBuffer.sinCosTableFine[yaw];
                yawCos = ImageBuffer.sinCosTableFine[yaw + 1024];
            }
            if (pitch != 0) {
                pitchCos = ImageBuffer.sinCosTableFine[pitch + 1024];
                pitchSin = ImageBuffer.sinCosTableFine[pitch];
            }
            if (resetFlag > -103)
                faceShade = null;
            for (int v = 0; v < vertexCount; v++) {
                int x = vertexX[v] - camX;
                int y = vertexY[v] - camY;
                if (roll != 0) {
                    int rotated = y * rollSin + x * rollCos >> 15;
                    y = y * rollCos - x * rollSin >> 15;
                    x = rotated;
                }
                int z = vertexZ[v] - camZ;
                if (yaw != 0) {
                    int rotated = z * yawSin + x * yawCos >> 15;
                    z = z * yawCos - x * yawSin >> 15;
                    x = rotated;
                }
                if (pitch != 0) {
                    int rotated = y * pitchCos - z * pitchSin >> 15;
                    z = z * pitchCos + y * pitchSin >> 15;
                    y = rotated;
                }
                // Points at or beyond focal depth are divided by z; nearer points are only
                // shifted. For example, with shift 9, x = 100 and z = 400, screenX is 51200 / 400
                // = 128.
                if (z >= focal)
                    screenX[v] = (x << shift) / z;
                else
                    screenX[v] = x << shift;
                if (z >= focal)
                    screenY[v] = (y << shift) / z;
                else
                    screenY[v] = y << shift;
                viewX[v] = x;
                viewY[v] = y;
                viewZ[v] = z;
            }

        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.HA(").append(
                    focal).append(',').append(camY).append(',').append(shift).append(',').append(
                    roll).append(',').append(resetFlag).append(',').append(yaw).append(',').append(
                    camX).append(',').append(camZ).append(',').append(pitch).append(')').toString());
        }
    }

    /**
     * Rotates the working vertices in place using the coarser table, whose cosine sits 256 entries
     * after the sine, in the order roll, pitch, yaw. Each step keeps the new first coordinate in
     * rotated, because the second formula still needs the old value.
     */
    private final void rotateVertices(int yawAngle, int rollAngle, boolean clearAlpha, int pitchAngle) {
        try {
            if (clearAlpha)
                vertexAlpha = null;
            rotateCalls++;
            for (int v = 0; v < vertexCount; v++) {
                int sin = 0;
                int cos = 0;
                if (rollAngle != 0) {
                    sin = ImageBuffer.sinCosTable[rollAngle];
                    cos = ImageBuffer.sinCosTable[rollAngle + 256];
                    int rotated = vertexY[v] * sin + vertexX[v] * cos >> 15;
                    vertexY[v] = vertexY[v] * cos - vertexX[v] * sin >> 15;
                    vertexX[v] = rotated;
                }
                if (pitchAngle != 0) {
                    sin = ImageBuffer.sinCosTable[pitchAngle];
                    cos = ImageBuffer.sinCosTable[pitchAngle + 256];
                    int rotated = vertexY[v] * cos - vertexZ[v] * sin >> 15;
                    vertexZ[v] = vertexY[v] * sin + vertexZ[v] * cos >> 15;
                    vertexY[v] = rotated;
                }
                if (yawAngle != 0) {
                    cos = ImageBuffer.sinCosTable[yawAngle + 256];
                    sin = ImageBuffer.sinCosTable[yawAngle];
                    int rotated = vertexX[v] * cos + vertexZ[v] * sin >> 15;
                    vertexZ[v] = vertexZ[v] * cos - vertexX[v] * sin >> 15;
                    vertexX[v] = rotated;
                }
            }

        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.E(").append(
                    yawAngle).append(',').append(rollAngle).append(',').append(clearAlpha).append(',').append(
                    pitchAngle).append(')').toString());
        }
    }

    /**
     * Sets ambientLight to 256 - light * lightScale and rotation to 1152 - 16 * angle; for
     * example, angle 32 gives 640. On a frozen model it stops there. Otherwise it marks every face
     * as vertex-shaded or flat according to lit, stores the light direction and its integer
     * length, and recomputes lighting. For example, a direction of (-50,-10,-50) gives sqrt(5100),
     * which becomes 71.
     */
    final void setLight(int x, int y, int z, int angle, int light, boolean lit, int lightScale) {
        try {
            ambientLight = 256 - light * lightScale;
            setLightCalls++;
            rotation = 1152 - 16 * angle;
            if (frozen)
                return;
            for (int face = 0; face < faceCount; face++)
                if (lit) {
                    faceLight[face] = neutralColor;
                } else {
                    faceLight[face] = 0;
                }
            lightY = y;
            lightX = x;
            lightZ = z;
            lightLength = (int)Math.sqrt(x * x + z * z + y * y);
            computeLighting(true);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.EA(").append(x).append(',').append(y).append(',').append(z).append(',').append(angle).append(',').append(light).append(',').append(lit).append(',').append(lightScale).append(')').toString());
        }
    }

    /**
     * Like setLight but keeps each face's shading mark. rotation becomes rotationBase + 16 * (64 -
     * angle), so a base of 768 with angle 32 gives 1280, and ambientLight becomes 256 - 4 * light.
     */
    final void setLighting(int angle, int y, int x, int rotationBase, int z, int light) {
        try {
            rotation = rotationBase + 16 * (64 - angle);
            setLightingCalls++;
            ambientLight = 256 - 4 * light;
            if (frozen)
                return;
            lightY = y;
            lightZ = z;
            lightX = x;
            lightLength = (int)Math.sqrt(x * x + z * z + y * y);
            computeLighting(true);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.DA(").append(angle).append(',').append(y).append(',').append(x).append(',').append(rotationBase).append(',').append(z).append(',').append(light).append(')').toString());
        }
    }

    /**
     * Distributes faces into cellCount grid cells by the integer centroid of each face's X and Z.
     * The cell index is (avgZ / cellDepth) * columns + avgX / cellWidth. For example, a triangle
     * with an X sum of 300 and a Z sum of 900, with a cell width of 50, a cell depth of 100 and 4
     * columns, lands in cell 3 * 4 + 2 = 14.
     */
    final ErrorWrapper[] split(int cellCount, int columns, int cellDepth, int unusedA, int cellWidth, byte check, boolean simple, int unusedB,
            int maxVertices) {
        try {
            splitCalls++;
            // The pending transform is written into the originals first, because the centroids
            // below read the original coordinates.
            resetState(-90);
            int vertexCounts[] = new int[cellCount];
            int faceCounts[] = new int[cellCount];
            for (int cell = 0; cell < cellCount; cell++) {
                vertexCounts[cell] = 0;
                faceCounts[cell] = 0;
            }

            // The first pass only counts corners and faces per cell, so each cell model can be
            // allocated at exactly the size it needs.
            for (int face = 0; face < faceCount; face++) {
                int sumX = 0;
                int sumZ = 0;
                int count = faceVertexCount[face];
                int verts[] = faceVertices[face];
                for (int corner = 0; corner < count; corner++) {
                    sumX += originalX[verts[corner]];
                    sumZ += originalZ[verts[corner]];
                }

                int cell = sumZ / (cellDepth * count) * columns + sumX / (cellWidth * count);
                vertexCounts[cell] += count;
                faceCounts[cell]++;
            }

            ErrorWrapper cells[] = new ErrorWrapper[cellCount];
            for (int cell = 0; cell < cellCount; cell++) {
                // A cell's vertex capacity is capped at maxVertices.
                if (vertexCounts[cell] > maxVertices)
                    vertexCounts[cell] = maxVertices;
                // Cells are built with shared arrays, flat shading and frozen lighting, and
                // without projection arrays; they take this model's rotation and ambientLight
                // values.
                cells[cell] = new ErrorWrapper(vertexCounts[cell], faceCounts[cell], true, true, true, simple, true);
                cells[cell].rotation = rotation;
                cells[cell].ambientLight = ambientLight;
            }

            for (int face = 0; face < faceCount; face++) {
                int sumX = 0;
                int sumZ = 0;
                int count = faceVertexCount[face];
                int verts[] = faceVertices[face];
                for (int corner = 0; corner < count; corner++) {
                    sumX += originalX[verts[corner]];
                    sumZ += originalZ[verts[corner]];
                }

                // The second pass computes the same index as the first (the terms are only
                // reordered), so each face goes to the cell whose size it was counted into.
                copyFaceTo(0, face, count, verts, cells[sumX / (cellWidth * count) + sumZ / (count * cellDepth) * columns]);
            }

            // Only a check of 2 creates the view arrays and returns the cells; any other value
            // returns null after the faces have been copied.
            if (check != 2)
                return null;
            for (int cell = 0; cell < cellCount; cell++)
                cells[cell].allocVertexArrays(true);

            return cells;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.Q(").append(
                    cellCount).append(',').append(columns).append(',').append(cellDepth).append(',').append(unusedA).append(
                    ',').append(cellWidth).append(',').append(check).append(',').append(simple).append(
                    ',').append(unusedB).append(',').append(maxVertices).append(')').toString());
        }
    }

    /**
     * Brings the working vertices up to date according to updateState. With state 2, the originals
     * are copied as they are, and the bounds are opened to ±9999999 so project never culls the
     * model. With state 1, the originals are copied, then rotation, scale, matrix and offset are
     * applied in that order, each as far as stateFlag reaches. After that, bounds and normals are
     * recomputed, and the normals step also relights the model. State 0 does nothing.
     */
    private final void refreshVertices(byte check) {
        try {
            refreshCalls++;
            if (updateState == 2) {
                updateState = 0;
                for (int i = 0; i < vertexCount; i++) {
                    vertexX[i] = originalX[i];
                    vertexY[i] = originalY[i];
                    vertexZ[i] = originalZ[i];
                }

                minZ = minY = minX = -9999999;
                maxZ = maxY = maxX = maxSpan = 9999999;
            } else if (updateState == 1) {
                updateState = 0;
                for (int j = 0; j < vertexCount; j++) {
                    vertexX[j] = originalX[j];
                    vertexY[j] = originalY[j];
                    vertexZ[j] = originalZ[j];
                }

                if (stateFlag >= 2)
                    rotateVertices(yaw, roll, false, pitch);
                if (stateFlag >= 3)
                    scaleVertices(scaleX, scaleY, scaleZ, 124);
                if (stateFlag >= 4)
                    transformVertices(5291, matrixYX, matrixYY, matrixXY, matrixXZ, matrixXX, matrixYZ);
                // The offset applies for any stateFlag of 1 or more. Because computeState picks
                // only the highest stage, a model that has both a rotation and an offset gets
                // stateFlag 2, and both are applied here.
                if (stateFlag >= 1)
                    offsetVertices(offsetY, offsetZ, 4, offsetX);
                computeBounds((byte)-121);
                computeFaceNormals((byte)-71);
            }
            // Both callers pass check values of 36 or more (59 and 64), so faceType is left as it
            // is.
            if (check >= 36)
                return;
            faceType = null;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.K(").append(check).append(')').toString());
        }
    }

    /**
     * Refreshes the working vertices and copies them back into the originals, then clears every
     * transform field so stateFlag is 0. After this call, a later refresh only copies the
     * coordinates.
     */
    private final void resetState(int check) {
        try {
            refreshVertices((byte)64);
            resetStateCalls++;
            for (int j = 0; j < vertexCount; j++) {
                originalX[j] = vertexX[j];
                originalY[j] = vertexY[j];
                originalZ[j] = vertexZ[j];
            }

            roll = yaw = pitch = 0;
            scaleX = scaleY = scaleZ = 256;
            // divides by zero for some values of check
            int guard = 41 / ((17 - check) / 53);
            offsetZ = offsetY = offsetX = 0;
            stateFlag = 0;
            matrixXX = matrixXY = matrixXZ = 256;
            matrixYX = matrixYY = matrixYZ = 256;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.H(").append(
                    check).append(')').toString());
        }
    }

    /**
     * Picks the highest pending stage: matrix 4, scale 3, rotation 2, offset 1, none 0. For
     * example, a yaw of 10 together with an offsetX of 5 gives 2.
     */
    private final void computeState(int key) {
        try {
            if (key != -23702)
                ambientLight = 95;
            stateCalls++;
            if (matrixYZ != 256 || matrixYY != 256 || matrixYX != 256 || matrixXZ != 256
                    || matrixXY != 256 || matrixXX != 256) {
                stateFlag = 4;
            } else if (scaleZ != 256 || scaleY != 256 || scaleX != 256) {
                stateFlag = 3;
            } else if (pitch != 0 || yaw != 0 || roll != 0) {
                stateFlag = 2;
            } else if (offsetX != 0 || offsetY != 0 || offsetZ != 0) {
                stateFlag = 1;
            } else {
                stateFlag = 0;
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.JA(").append(
                    key).append(')').toString());
        }
    }

    /**
     * Applies the six matrix terms to the working vertices in place, in units of 1/256. Each term
     * runs only if it is nonzero, and it sees the coordinates already changed by earlier terms for
     * the same vertex. For example, xy = 128 adds half of y to x.
     */
    private final void transformVertices(int check, int xz, int yz, int zx, int zy, int yx, int xy) {
        try {
            if (check != 5291)
                copyStateFrom((byte)-96, null);
            for (int i = 0; i < vertexCount; i++) {
                if (xy != 0)
                    vertexX[i] += xy * vertexY[i] >> 8;
                if (yz != 0)
                    vertexZ[i] += yz * vertexY[i] >> 8;
                if (xz != 0)
                    vertexX[i] += xz * vertexZ[i] >> 8;
                if (zy != 0)
                    vertexY[i] += zy * vertexZ[i] >> 8;
                if (zx != 0)
                    vertexZ[i] += zx * vertexX[i] >> 8;
                if (yx != 0)
                    vertexY[i] += yx * vertexX[i] >> 8;
            }

            transformCalls++;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.GA(").append(
                    check).append(',').append(xz).append(',').append(yz).append(',').append(zx).append(',').append(zy).append(',').append(yx).append(',').append(xy).append(')').toString());
        }
    }

    /**
     * Adds the pending offset to every working vertex; refreshVertices passes check 4, so the
     * setLight branch is skipped.
     */
    private final void offsetVertices(int dy, int dz, int check, int dx) {
        try {
            offsetCalls++;
            if (check != 4) {
                setLight(75, 2, 62, -41, 99, true, -23);
            }
            for (int i = 0; i < vertexCount; i++) {
                vertexX[i] += dx;
                vertexY[i] += dy;
                vertexZ[i] += dz;
            }

        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.BA(").append(
                    dy).append(',').append(dz).append(',').append(check).append(',').append(dx
                    ).append(')').toString());
        }
    }

    /**
     * Relights the model unless it is frozen. The shared divisor is (rotation * lightLength) >> 8;
     * for example, 512 * 256 >> 8 = 512. If that value is 0, the divisions throw an
     * ArithmeticException, which the catch wraps.
     */
    private final void computeLighting(boolean flag) {
        try {
            lightingCalls++;
            if (frozen)
                return;
            if (!flag)
                computeBounds((byte)91);
            int divisor = rotation * lightLength >> 8;
            // Flat faces, meaning those whose faceLight is not neutralColor, get one value: the
            // light direction dotted with the face normal, with lightZ paired to the normal's X
            // and lightX to its Z.
            for (int face = 0; face < faceCount; face++)
                if (neutralColor != faceLight[face]) {
                    faceLight[face] = (lightZ * faceNormalX[face] + faceNormalY[face] * lightY
                            + lightX * faceNormalZ[face]) / divisor;
                }

            int sumX[] = new int[vertexCount];
            int sumY[] = new int[vertexCount];
            int sumZ[] = new int[vertexCount];
            int shared[] = new int[vertexCount];
            for (int v = 0; v < vertexCount; v++) {
                sumX[v] = 0;
                sumY[v] = 0;
                sumZ[v] = 0;
                shared[v] = 0;
            }

            // Faces marked neutralColor add their normals to each of their corners, so the vertex
            // light below uses the average normal of the vertex-shaded faces around it.
            for (int face = 0; face < faceCount; face++)
                if (neutralColor == faceLight[face]) {
                    for (int corner = 0; corner < faceVertexCount[face]; corner++) {
                        int vertex = faceVertices[face][corner];
                        sumX[vertex] += faceNormalX[face];
                        sumY[vertex] += faceNormalY[face];
                        sumZ[vertex] += faceNormalZ[face];
                        shared[vertex]++;
                    }

                }

            // Vertices that touch no vertex-shaded face keep their previous vertexLight value.
            for (int v = 0; v < vertexCount; v++)
                if (shared[v] > 0) {
                    vertexLight[v] = (lightX * sumZ[v] + lightZ * sumX[v] + lightY * sumY[v])
                            / (shared[v] * divisor);
                }

        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.U(").append(
                    flag).append(')').toString());
        }
    }

    /**
     * Builds a bounding box for each face starting from its first corner, and merges every face
     * box into the model bounds. The else-if steps are safe because the starting value already
     * counts as both the low and the high. Every face needs at least one corner, since verts[0] is
     * read unconditionally.
     */
    private final void computeBounds(byte check) {
        try {
            boundsCalls++;
            minZ = minY = minX = 999999;
            maxZ = maxY = maxX = maxSpan = -999999;
            for (int i = 0; i < faceCount; i++) {
                int[] verts = faceVertices[i];
                int first = verts[0];
                int count = faceVertexCount[i];
                int lowY = vertexY[first];
                int highY = lowY;
                int lowZ = vertexZ[first];
                int highZ = lowZ;
                int lowX = vertexX[first];
                int highX = lowX;
                for (int c = 0; c < count; c++) {
                    int vert = verts[c];
                    if (vertexZ[vert] < lowZ) {
                        lowZ = vertexZ[vert];
                    } else if (highZ < vertexZ[vert]) {
                        highZ = vertexZ[vert];
                    }
                    if (vertexX[vert] < lowX) {
                        lowX = vertexX[vert];
                    } else if (highX < vertexX[vert]) {
                        highX = vertexX[vert];
                    }
                    if (vertexY[vert] < lowY) {
                        lowY = vertexY[vert];
                    } else if (highY < vertexY[vert]) {
                        highY = vertexY[vert];
                    }
                }
                if (!flatShaded) {
                    faceMinX[i] = lowX;
                    faceMaxX[i] = highX;
                    faceMinY[i] = lowY;
                    faceMaxY[i] = highY;
                    faceMinZ[i] = lowZ;
                    faceMaxZ[i] = highZ;
                }
                // maxSpan ends as the widest single-face extent on any axis, not the extent of the
                // whole model.
                if (maxSpan < highX - lowX) {
                    maxSpan = highX - lowX;
                }
                if (highY - lowY > maxSpan) {
                    maxSpan = highY - lowY;
                }
                if (highY > maxY) {
                    maxY = highY;
                }
                if (maxZ < highZ) {
                    maxZ = highZ;
                }
                if (lowY < minY) {
                    minY = lowY;
                }
                if (maxSpan < highZ - lowZ) {
                    maxSpan = highZ - lowZ;
                }
                if (lowZ < minZ) {
                    minZ = lowZ;
                }
                if (lowX < minX) {
                    minX = lowX;
                }
                if (highX > maxX) {
                    maxX = highX;
                }
            }
            if (check != -121)
                roll = -83;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.MA(").append(
                    check).append(')').toString());
        }
    }

    /**
     * Computes each face's normal as the cross product of the edges from its first corner to its
     * second and third corners, so every face needs at least three corners. Frozen flat models
     * skip this step, because their normal arrays were never allocated.
     */
    private final void computeFaceNormals(byte check) {
        try {
            normalCalls++;
            if (frozen && flatShaded)
                return;
            for (int i = 0; i < faceCount; i++) {
                int first = faceVertices[i][0];
                int second = faceVertices[i][1];
                int third = faceVertices[i][2];
                int dx1 = vertexX[second] - vertexX[first];
                int dy1 = vertexY[second] - vertexY[first];
                int dz1 = vertexZ[second] - vertexZ[first];
                int dx2 = vertexX[third] - vertexX[first];
                int dy2 = vertexY[third] - vertexY[first];
                int dz2 = vertexZ[third] - vertexZ[first];
                int nx = dy1 * dz2 - dy2 * dz1;
                int ny = dz1 * dx2 - dz2 * dx1;
                int nz;
                // The normal is halved until every component lies within ±8192. This keeps the sum
                // of squares at no more than 3 * 8192² (about 201 million), within int range.
                for (nz = dx1 * dy2 - dx2 * dy1; nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192
                        || ny < -8192 || nz < -8192; nz >>= 1) {
                    nx >>= 1;
                    ny >>= 1;
                }

                // Normals are scaled to a length of about 256. For example, the normal (0,0,100)
                // has length 25600 and gives nz = 100 * 65535 / 25600 = 255. A degenerate face
                // with zero length uses 1, so the division cannot fail.
                int length = (int)(256D * Math.sqrt(nx * nx + ny * ny + nz * nz));
                if (length <= 0)
                    length = 1;
                faceNormalX[i] = (nx * 0x10000) / length;
                faceNormalY[i] = (ny * 0x10000) / length;
                faceNormalZ[i] = (nz * 65535) / length;
                faceShade[i] = -1;
            }

            if (check > -61)
                scratchArray = null;
            // Lighting depends on the normals, so it is recomputed right after them.
            computeLighting(true);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.M(").append(
                    check).append(')').toString());
        }
    }

    /**
     * Copies one face into dest, deduplicating its corners through dest.findOrAddVertex and
     * carrying over the per-vertex light and alpha. Transparency is copied only when both models
     * allocated it, meaning neither has simpleFaces set.
     */
    private final void copyFaceTo(int start, int srcFace, int count, int[] srcVerts, ErrorWrapper dest) {
        try {
            copyFaceCalls++;
            int[] newVerts = new int[count];
            for (int i = start; i < count; i++) {
                newVerts[i] = dest.findOrAddVertex(originalZ[srcVerts[i]], originalY[srcVerts[i]],
                        (byte)32, originalX[srcVerts[i]]);
                dest.vertexLight[newVerts[i]] = vertexLight[srcVerts[i]];
                dest.vertexAlpha[newVerts[i]] = vertexAlpha[srcVerts[i]];
            }

            int newFace = dest.addFace(newVerts, -119, faceColor[srcFace], count, facePriority[srcFace]);
            if (!dest.simpleFaces && !simpleFaces)
                dest.faceTransparency[newFace] = faceTransparency[srcFace];
            dest.faceLight[newFace] = faceLight[srcFace];
            dest.faceShade[newFace] = faceShade[srcFace];
            dest.faceTextureId[newFace] = faceTextureId[srcFace];
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.R(").append(
                    start).append(',').append(srcFace).append(',').append(count).append(',').append(
                    srcVerts != null ? "{...}" : "null").append(',').append(dest != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Decodes one value from three characters, each mapped through ImageBuffer.charValues. The
     * value is hi * 4096 + mid * 64 + lo - 0x20000; for example, the digits (32,0,5) give 131072 +
     * 5 - 131072 = 5. Reading past the end of data throws, and the catch wraps that exception.
     */
    private final int readPacked(int sentinel, byte[] data) {
        try {
            readPackedCalls++;
            // line breaks between values are skipped
            while (data[readCursor] == 10 || data[readCursor] == 13)
                readCursor++;
            int hi = ImageBuffer.charValues[data[readCursor++] & 0xff];
            int mid = ImageBuffer.charValues[data[readCursor++] & 0xff];
            int lo = ImageBuffer.charValues[data[readCursor++] & 0xff];
            int value = hi * 4096 + mid * 64 + lo - 0x20000;
            // ~value equals -value - 1, so a sentinel of -123457 matches a decoded value of
            // 123456, which is returned as neutralColor.
            if (~value == sentinel) {
                return neutralColor;
            }
            return value;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.AA(").append(sentinel).append(',').append(data != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Returns a one-model merge of this model with the given flags, keeping its priorityLevel;
     * bones are not copied, and a false valid returns null. As with any merge, this model's
     * pending transform is first written into its originals.
     */
    final ErrorWrapper copyWithFlags(boolean sharedArr, boolean simple, boolean flatFlag, boolean frozenFlag,
            boolean valid) {
        try {
            copyFlagCalls++;
            if (!valid)
                return null;
            ErrorWrapper copy = new ErrorWrapper(new ErrorWrapper[] { this }, 1, sharedArr, flatFlag,
                    frozenFlag, simple);
            copy.priorityLevel = priorityLevel;
            return copy;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.LA(").append(sharedArr).append(',').append(simple).append(',').append(flatFlag).append(',').append(frozenFlag).append(',').append(valid).append(')').toString());
        }
    }

    /**
     * Stores a new light direction and its integer length and relights the model, unless it is
     * frozen, in which case nothing but the priorityLevel step runs.
     */
    final void setLightDirection(int code, int cx, int cy, int cz) {
        try {
            setLightDirectionCalls++;
            if (code != -26566)
                priorityLevel = -67;
            if (frozen)
                return;
            lightY = cy;
            lightX = cx;
            lightZ = cz;
            lightLength = (int)Math.sqrt(cy * cy + cz * cz + cx * cx);
            computeLighting(true);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.C(").append(code).append(',').append(cx).append(',').append(cy).append(',').append(cz).append(')').toString());
        }
    }

    /**
     * Sets an absolute offset, recomputes stateFlag and marks a refresh; a false flag leaves
     * everything unchanged.
     */
    final void setTranslation(int z, int x, int y, boolean flag) {
        try {
            if (!flag) {
                return;
            } else {
                setTranslationCalls++;
                offsetY = y;
                offsetZ = z;
                offsetX = x;
                computeState(-23702);
                updateState = 1;
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.I(").append(z).append(',').append(x).append(',').append(y).append(',').append(flag).append(')').toString());
        }
    }

    /**
     * Creates the view and screen arrays sized to the current vertexCount rather than to capacity;
     * split calls this for cells that were built without them.
     */
    private final void allocVertexArrays(boolean flag) {
        try {
            viewX = new int[vertexCount];
            if (!flag)
                faceTransparency = null;
            screenY = new int[vertexCount];
            screenX = new int[vertexCount];
            allocVertexCalls++;
            viewZ = new int[vertexCount];
            viewY = new int[vertexCount];
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.IA(").append(flag).append(')').toString());
        }
    }

    /**
     * Returns a one-model merge that keeps bones (unprefixed, since the count is 1) and copies
     * hasAlphaStuff and priorityLevel.
     */
    final ErrorWrapper duplicate(int seed) {
        try {
            duplicateCalls++;
            if (seed > -99)
                lightY = 80;
            ErrorWrapper dup = new ErrorWrapper(new ErrorWrapper[] { this }, 1);
            dup.hasAlphaStuff = hasAlphaStuff;
            dup.priorityLevel = priorityLevel;
            return dup;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.V(").append(seed).append(')').toString());
        }
    }

     /**
      * Drops the last faces and vertices by lowering the counts, clamping each at 0. The arrays
      * are left as they are, so later adds overwrite those slots.
      */
     final void shrink(int vertices, int faces, byte check) {
        try {
            faceCount -= faces;
            shrinkCalls++;
            vertexCount -= vertices;
            // divides by zero for some values of check
            int guard = -16 % ((28 - check) / 55);
            if (faceCount < 0)
                faceCount = 0;
            if (vertexCount >= 0)
                return;
            vertexCount = 0;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.FA(").append(vertices).append(',').append(faces).append(',').append(check).append(')').toString());
        }
    }

    /**
     * Wraps the first exception in a ChainedException. If the exception is already one, the
     * context is appended after a space, so a failure that passes through nested calls collects
     * the innermost context first; for example, an "aa.O(...)" message followed by "aa.KA(...)".
     * It returns the exception rather than throwing it, so callers write throw wrapError(...).
     */
    static final ChainedException wrapError(Throwable throwable, String context) {
        try {
            wrapCalls++;
            ChainedException wrapped;
            if (!(throwable instanceof ChainedException)) {
                wrapped = new ChainedException(throwable, context);
            } else {
                wrapped = (ChainedException)throwable;
                wrapped.message = wrapped.message + ' ' + context;
            }
            return wrapped;
        } catch (RuntimeException rt) {
            throw rt;
        }
    }

    /**
     * Reads a big-endian unsigned 16-bit value; for example, the bytes 0x01 and 0x2C give 256 + 44
     * = 300.
     */
    static final int readUnsignedShort(byte data[], int offset, int check) {
        try {
            if (check != 1) {
                scratchArray = null;
            }
            readShortCalls++;
            return (data[offset + 1] & 0xff) + ((data[offset] & 0xff) << 8);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.J(").append(data != null ? "{...}" : "null").append(',').append(offset).append(',').append(check).append(')').toString());
        }
    }

     /**
      * Rounds up to a power of two by spreading the highest set bit of value - 1 into every lower
      * bit. For example, 65 becomes 64, then 127, and returns 128, while 64 becomes 63 and returns
      * 64. An input of 0 becomes -1, which stays all ones, and the result wraps to 0.
      */
     static final int nextPowerOfTwo(int value, int check) {
        try {
            value--;
            pow2Calls++;
            if (check != 4) {
                readUnsignedShort(null, 27, -21);
            }
            value |= value >>> 1;
            value |= value >>> 2;
            value |= value >>> 4;
            value |= value >>> 8;
            value |= value >>> 16;
            return value + 1;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.W(").append(
                    value).append(',').append(check).append(')').toString());
        }
    }

    static int callCount = 0;
    /**
     * Integer length of the light vector; together with rotation it forms the lighting divisor.
     */
    private int lightLength;
    boolean isAnimated;
    boolean hasAlphaStuff;
    /**
     * Set by setLight and setLighting, and copied to split cells and merged models.
     */
    int ambientLight;
    /**
     * Multiplies lightLength in computeLighting's divisor; the lighting setters and the text
     * loader set it.
     */
    private int rotation;
    int priorityLevel;
    boolean simpleFaces;
    /**
     * Model bounds from computeBounds, tested by project against the view limits.
     */
    private int maxZ;
    int vertexCount;
    /**
     * Untransformed positions; only resetState writes transformed values into them, or refresh
     * does so when sharedArrays makes the working arrays the same objects.
     */
    private int[] originalY;
    int[] originalZ;
    int[] originalX;
    int faceCount;
    int[] faceVertexCount;
    /**
     * Corner index lists, one per face, pointing into the vertex arrays; only the first
     * faceVertexCount entries of each are used.
     */
    int[][] faceVertices;
    private int maxX;
    /**
     * Working positions rebuilt from the originals by refreshVertices and then transformed.
     */
    private int[] vertexY;
    private int minY;
    private int[] vertexZ;
    private int[] vertexX;
    int[] faceColor;
    int[] facePriority;
    int[] faceTextureId;
    byte[] vertexAlpha;
    int[] faceTransparency;
    int[] faceShade;
    /**
     * Holds neutralColor for vertex-shaded faces, or otherwise the flat light value from
     * computeLighting.
     */
    int[] faceLight;
    byte[] faceType;
    int[] vertexLight;
    /**
     * Camera-space coordinates written by project, alongside the screen arrays.
     */
    int[] viewX;
    int[] viewY;
    int[] viewZ;
    private int minX;
    private int minZ;
    private boolean flatShaded;
    private int lightX;
    private int lightY;
    private int lightZ;
    private int maxY;
    private int scaleX;
    private int scaleY;
    private int scaleZ;
    private int yaw;
    private int roll;
    private int pitch;
    private int offsetY;
    private int offsetZ;
    private int offsetX;
    int screenX[];
    int screenY[];
    /**
     * Position of the next character for readPacked; it is shared across the header and body
     * reads, and reset before each.
     */
    private int readCursor;
    /**
     * 0 means the working vertices are current; 1 means rebuild and transform them on the next
     * refresh; 2 means copy them untransformed with open bounds.
     */
    int updateState;
    int cachedState;
    /**
     * project sets this false when the model lies outside the view and true when it is projected.
     */
    boolean dirty;
    /**
     * Bone index lists per face, filled by the loaders and by merges that keep bones.
     */
    private int[][] faceBones;
    static int[] scratchArray;
    /**
     * Static per-method call counters, incremented on every call and shared by all instances.
     */
    static int rotateCalls;
    static int pow2Calls;
    static int wrapCalls;
    static int addRotationCalls;
    static int splitCalls;
    static int offsetCalls;
    static int scaleCalls;
    static int refreshCalls;
    static int translateCalls;
    static int normalCalls;
    static int shrinkCalls;
    static int boundsCalls;
    static int setTranslationCalls;
    static int readShortCalls;
    static int findCalls;
    static int stateCalls;
    static int copyFlagCalls;
    static int transformCalls;
    static int lightingCalls;
    static int mergeCalls;
    static int setLightDirectionCalls;
    static int copyFaceCalls;
    static int setRotationCalls;
    static int resetStateCalls;
    static int setLightCalls;
    static int setLightingCalls;
    static int resetCalls;
    static int projectCalls;
    static int allocCalls;
    static int readPackedCalls;
    static int addVertexCalls;
    static int addFaceCalls;
    static int duplicateCalls;
    static int allocVertexCalls;
    static int setAlphaCalls;
    static int copyStateCalls;
}
