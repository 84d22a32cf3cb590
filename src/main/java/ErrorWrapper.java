import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

final class ErrorWrapper {

    private int maxFaceCount;
    private int maxVertices;
    private int[] faceMaxZ;
    private int[] faceMinZ;
    private int[] faceMaxY;
    private int stateFlag;
    private int[] faceMinY;
    private int[] faceMaxX;
    private int[] faceMinX;
    private int matrixXX;
    private int matrixXY;
    private int matrixXZ;
    private int matrixYX;
    private int matrixYY;
    private int matrixYZ;
    private int maxSpan;
    static String[] stringCache = new String[100];
    private boolean frozen;
    private int neutralColor;
    private int[] faceNormalX;
    private int[] faceNormalY;
    private int[] faceNormalZ;
    private boolean skipProjection;
    private boolean sharedArrays;
    ErrorWrapper(int vertCap, int faceCap, boolean shared, boolean flat, boolean frozen,
            boolean simple, boolean skip) {
        dirty = true;
        originY = 155;
        radius = 256;
        maxSpan = 12345678;
        isAnimated = false;
        hasAlphaStuff = false;
        ambientLight = 32;
        priorityLevel = 0;
        simpleFaces = false;
        originX = 95;
        neutralColor = 0xbc614e;
        flatShaded = false;
        skipProjection = false;
        updateState = 1;
        cachedState = -1;
        originZ = 180;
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
            throw wrapError(runtimeexception, new StringBuffer().append("aa.<init>("
                    ).append(vertCap).append(',').append(faceCap).append(',').append(shared
                    ).append(',').append(flat).append(',').append(frozen).append(',').append(simple
                    ).append(',').append(skip).append(')').toString());
        }
    }


    ErrorWrapper(byte abyte0[], int i, boolean flag) {
        dirty = true;
        originY = 155;
        radius = 256;
        maxSpan = 12345678;
        isAnimated = false;
        hasAlphaStuff = false;
        ambientLight = 32;
        priorityLevel = 0;
        simpleFaces = false;
        originX = 95;
        neutralColor = 0xbc614e;
        flatShaded = false;
        skipProjection = false;
        updateState = 1;
        cachedState = -1;
        originZ = 180;
        sharedArrays = false;
        frozen = false;
        rotation = 512;
        try {
            int j = readUnsignedShort(abyte0, i, 1);
            i += 2;
            int k = readUnsignedShort(abyte0, i, 1);
            allocate(-7194, j, k);
            i += 2;
            faceBones = new int[k][1];
            int i1 = 0;
            do {
                if (i1 >= j)
                    break;
                originalX[i1] = Palette.readShort(i, abyte0, (byte)25);
                i += 2;
                i1++;
            } while (true);
            int j1 = 0;
            do {
                if (j1 >= j)
                    break;
                originalY[j1] = Palette.readShort(i, abyte0, (byte)-123);
                i += 2;
                j1++;
            } while (true);
            int k1 = 0;
            do {
                if (k1 >= j)
                    break;
                originalZ[k1] = Palette.readShort(i, abyte0, (byte)-122);
                i += 2;
                k1++;
            } while (true);
            vertexCount = j;
            int l1 = 0;
            do {
                if (l1 >= k)
                    break;
                faceVertexCount[l1] = WidgetList.bitAnd(abyte0[i++], 255);
                l1++;
            } while (true);
            int m1 = 0;
            do {
                if (m1 >= k)
                    break;
                faceColor[m1] = Palette.readShort(i, abyte0, (byte)38);
                i += 2;
                if (faceColor[m1] == 32767)
                    faceColor[m1] = neutralColor;
                m1++;
            } while (true);
            int n1 = 0;
            do {
                if (n1 >= k)
                    break;
                facePriority[n1] = Palette.readShort(i, abyte0, (byte)-112);
                if (facePriority[n1] == 32767)
                    facePriority[n1] = neutralColor;
                i += 2;
                n1++;
            } while (true);
            int i2 = 0;
            do {
                if (i2 >= k)
                    break;
                if ((abyte0[i++] & 0xff) == 0) {
                    faceLight[i2] = 0;
                } else {
                    faceLight[i2] = neutralColor;
                }
                i2++;
            } while (true);
            int j2 = 0;
            do {
                if (j2 >= k)
                    break;
                faceVertices[j2] = new int[faceVertexCount[j2]];
                int k2 = 0;
                do {
                    if (k2 >= faceVertexCount[j2])
                        break;
                    if (j >= 256) {
                        faceVertices[j2][k2] = readUnsignedShort(abyte0, i, 1);
                        i += 2;
                    } else {
                        faceVertices[j2][k2] = WidgetList.bitAnd(abyte0[i++], 255);
                    }
                    k2++;
                } while (true);
                j2++;
            } while (true);
            updateState = 1;
            faceCount = k;
            return;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.<init>("
                    ).append(abyte0 != null ? "{...}" : "null").append(',').append(i).append(',').append(flag).append(')').toString());
        }
    }

    ErrorWrapper(int vertCap, int faceCap) {
        dirty = true;
        originY = 155;
        radius = 256;
        maxSpan = 12345678;
        isAnimated = false;
        hasAlphaStuff = false;
        ambientLight = 32;
        priorityLevel = 0;
        simpleFaces = false;
        originX = 95;
        neutralColor = 0xbc614e;
        flatShaded = false;
        skipProjection = false;
        updateState = 1;
        cachedState = -1;
        originZ = 180;
        sharedArrays = false;
        frozen = false;
        rotation = 512;
        try {
            allocate(-7194, vertCap, faceCap);
            faceBones = new int[faceCap][1];
            int i = 0;
            do {
                if (i >= faceCap)
                    break;
                faceBones[i][0] = i;
                i++;
            } while (true);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.<init>(").append(
                    vertCap).append(',').append(faceCap).append(')').toString());
        }
    }

    ErrorWrapper(String s) {
        dirty = true;
        originY = 155;
        radius = 256;
        maxSpan = 12345678;
        isAnimated = false;
        hasAlphaStuff = false;
        ambientLight = 32;
        priorityLevel = 0;
        simpleFaces = false;
        originX = 95;
        neutralColor = 0xbc614e;
        flatShaded = false;
        skipProjection = false;
        updateState = 1;
        cachedState = -1;
        originZ = 180;
        sharedArrays = false;
        frozen = false;
        rotation = 512;
        try {
            byte abyte0[];
            DataInputStream datainputstream = null;
            try {
                InputStream inputstream = Slot.openStream2(s, (byte)-38);
                datainputstream = new DataInputStream(inputstream);
                byte abyte1[] = new byte[3];
                int k;
                int l;
                readCursor = 0;
                for (k = 0; k < 3; k += l) {
                    l = datainputstream.read(abyte1, k, 3 - k);
                    if (l == -1)
                        throw new IOException();
                }

                int i1 = readPacked(-123457, abyte1);
                readCursor = 0;
                if (i1 < 0)
                    throw new IOException();
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                byte chunk[] = new byte[4096];
                for (l = 0; l < i1; l += k) {
                    if ((k = datainputstream.read(chunk, 0, Math.min(chunk.length, i1 - l))) == -1)
                        throw new IOException();
                    bytestream.write(chunk, 0, k);
                }
                abyte0 = bytestream.toByteArray();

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
            int i2 = readPacked(-123457, abyte0);
            int j2 = readPacked(-123457, abyte0);
            // each vertex takes three values and each face at least seven, three bytes apiece
            if (i2 < 0 || j2 < 0 || i2 * 9L + j2 * 21L > abyte0.length - readCursor) {
                faceCount = 0;
                vertexCount = 0;
                return;
            }
            allocate(-7194, i2, j2);
            faceBones = new int[j2][];
            int l2 = 0;
            do {
                if (l2 >= i2)
                    break;
                int x = readPacked(-123457, abyte0);
                int y = readPacked(-123457, abyte0);
                findOrAddVertex(readPacked(-123457, abyte0), y, (byte)53, x);
                l2++;
            } while (true);
            int i3 = 0;
            do {
                if (i3 >= j2)
                    break;
                int j3 = readPacked(-123457, abyte0);
                int k3 = readPacked(-123457, abyte0);
                int l3 = readPacked(-123457, abyte0);
                int i4 = readPacked(-123457, abyte0);
                rotation = readPacked(-123457, abyte0);
                ambientLight = readPacked(-123457, abyte0);
                int k4 = readPacked(-123457, abyte0);
                int ai[] = new int[j3];
                for (int k5 = 0; k5 < j3; k5++)
                    ai[k5] = readPacked(-123457, abyte0);

                int bones[] = new int[i4];
                for (int m5 = 0; m5 < i4; m5++)
                    bones[m5] = readPacked(-123457, abyte0);

                int l5 = addFace(ai, 55, k3, j3, l3);
                faceBones[i3] = bones;
                if (k4 != 0) {
                    faceLight[l5] = neutralColor;
                } else {
                    faceLight[l5] = 0;
                }
                i3++;
            } while (true);
            updateState = 1;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.<init>(").append(
                    s != null ? "{...}" : "null").append(')').toString());
        }
    }

    private ErrorWrapper(ErrorWrapper aclass6[], int i, boolean flag, boolean flag1, boolean flag2,
            boolean flag3) {
        dirty = true;
        originY = 155;
        radius = 256;
        maxSpan = 12345678;
        isAnimated = false;
        hasAlphaStuff = false;
        ambientLight = 32;
        priorityLevel = 0;
        simpleFaces = false;
        originX = 95;
        neutralColor = 0xbc614e;
        flatShaded = false;
        skipProjection = false;
        updateState = 1;
        cachedState = -1;
        originZ = 180;
        sharedArrays = false;
        frozen = false;
        rotation = 512;
        try {
            frozen = flag2;
            flatShaded = flag1;
            simpleFaces = flag3;
            sharedArrays = flag;
            mergeModels(aclass6, false, 0, i);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.<init>("
                    ).append(aclass6 != null ? "{...}" : "null").append(',').append(i).append(
                    ',').append(flag).append(',').append(flag1).append(',').append(flag2).append(
                    ',').append(flag3).append(')').toString());
        }
    }

    private ErrorWrapper(ErrorWrapper[] aclass6, int i) {
        dirty = true;
        originY = 155;
        radius = 256;
        maxSpan = 12345678;
        isAnimated = false;
        hasAlphaStuff = false;
        ambientLight = 32;
        priorityLevel = 0;
        simpleFaces = false;
        originX = 95;
        neutralColor = 0xbc614e;
        flatShaded = false;
        skipProjection = false;
        updateState = 1;
        cachedState = -1;
        originZ = 180;
        sharedArrays = false;
        frozen = false;
        rotation = 512;
        try {
            mergeModels(aclass6, true, 0, i);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.<init>("
                    ).append(aclass6 != null ? "{...}" : "null").append(',').append(i).append(')').toString());
        }
    }

    final int findOrAddVertex(int i, int k, byte abyte0, int flag) {
        try {
            findCalls++;
            if (abyte0 <= 4)
                findOrAddVertex(-67, -94, (byte)-38, -105);
            for (int i1 = 0; i1 < vertexCount; i1++)
                if (flag == originalX[i1] && originalY[i1] == k
                        && originalZ[i1] == i)
                    return i1;

            if (vertexCount >= maxVertices)
                return -1;
            originalX[vertexCount] = flag;
            originalY[vertexCount] = k;
            originalZ[vertexCount] = i;
            return vertexCount++;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.O(").append(
                    i).append(',').append(k).append(',').append(abyte0).append(',').append(flag
                    ).append(')').toString());
        }
    }

    final int addFace(int ai[], int i, int j, int l, int i1) {
        try {
            addFaceCalls++;
            // divides by zero for some values of i
            int guard = -63 % ((i + 62) / 53);
            if (faceCount >= maxFaceCount)
                return -1;
            faceVertexCount[faceCount] = l;
            faceVertices[faceCount] = ai;
            faceColor[faceCount] = j;
            facePriority[faceCount] = i1;
            updateState = 1;
            return faceCount++;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.F(").append(
                    ai != null ? "{...}" : "null").append(',').append(i).append(',').append(j).append(
                    ',').append(l).append(',').append(i1).append(')').toString());
        }
    }

    final int addVertex(int i, int j, int k, int l) {
        try {
            addVertexCalls++;
            if (vertexCount >= maxVertices)
                return -1;
            originalX[vertexCount] = l;
            originalY[vertexCount] = j;
            originalZ[vertexCount] = i;
            if (k <= 0)
                setColor(8, false, -86, 46);
            return vertexCount++;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.B(").append(
                    i).append(',').append(j).append(',').append(k).append(',').append(l
                    ).append(')').toString());
        }
    }

    final void copyStateFrom(byte b, ErrorWrapper other) {
        try {
            tintZ = other.tintZ;
            hueOffset = other.hueOffset;
            // divides by zero for some values of b
            int guard = -113 / ((b - 74) / 42);
            saturationOffset = other.saturationOffset;
            lightnessOffset = other.lightnessOffset;
            tintY = other.tintY;
            copyStateCalls++;
            tintX = other.tintX;
            computeState(-23702);
            updateState = 1;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.G(").append(b).append(',').append(
                    other != null ? "{...}" : "null").append(')').toString());
        }
    }

    final void translate(int i, int j, int k, int l) {
        try {
            translateCalls++;
            tintX += i;
            tintY += j;
            if (k >= 70) {
                tintZ += l;
                computeState(-23702);
                updateState = 1;
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.T(").append(
                    i).append(',').append(j).append(',').append(k).append(',').append(l
                    ).append(')').toString());
        }
    }

    final void adjustColor(boolean flag, int i, int j, int k) {
        try {
            hueOffset = hueOffset + i & 0xff;
            saturationOffset = saturationOffset + k & 0xff;
            adjustCalls++;
            lightnessOffset = lightnessOffset + j & 0xff;
            computeState(-23702);
            updateState = 1;
            if (!flag)
                return;
            matrixXX = -14;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.N(").append(
                    flag).append(',').append(i).append(',').append(j).append(',').append(k).append(')').toString());
        }
    }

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

    final void setColor(int i, boolean flag, int j, int k) {
        try {
            if (flag)
                reset(125);
            lightnessOffset = i & 0xff;
            hueOffset = k & 0xff;
            saturationOffset = j & 0xff;
            setColorCalls++;
            computeState(-23702);
            updateState = 1;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.L(").append(i).append(',').append(flag).append(',').append(j).append(',').append(k).append(')').toString());
        }
    }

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

    final void reset(int i) {
        try {
            resetCalls++;
            vertexCount = 0;
            faceCount = 0;
            if (i != 18200)
                dirty = true;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.A(").append(i).append(')').toString());
        }
    }

    private final void allocate(int check, int i, int j) {
        try {
            faceVertices = new int[j][];
            vertexAlpha = new byte[i];
            originalZ = new int[i];
            faceTextureId = new int[j];
            allocCalls++;
            originalX = new int[i];
            if (!simpleFaces) {
                faceTransparency = new int[j];
                faceType = new byte[j];
            }
            faceVertexCount = new int[j];
            faceColor = new int[j];
            if (!skipProjection) {
                viewY = new int[i];
                viewX = new int[i];
                screenY = new int[i];
                screenX = new int[i];
                viewZ = new int[i];
            }
            originalY = new int[i];
            facePriority = new int[j];
            faceShade = new int[j];
            faceLight = new int[j];
            sortKey = new int[i];
            scaleX = 256;
            scaleY = 256;
            scaleZ = 256;
            lightnessOffset = 0;
            hueOffset = 0;
            saturationOffset = 0;
            tintY = 0;
            tintX = 0;
            tintZ = 0;
            if (!flatShaded) {
                faceMinZ = new int[j];
                faceMaxX = new int[j];
                faceMinX = new int[j];
                faceMaxZ = new int[j];
                faceMinY = new int[j];
                faceMaxY = new int[j];
            }
            if (!frozen || !flatShaded) {
                faceNormalX = new int[j];
                faceNormalZ = new int[j];
                faceNormalY = new int[j];
            }
            faceCount = 0;
            maxVertices = i;
            vertexCount = 0;
            stateFlag = 0;
            if (check != -7194)
                return;
            maxFaceCount = j;
            matrixXX = 256;
            matrixXY = 256;
            matrixXZ = 256;
            matrixYX = 256;
            matrixYY = 256;
            matrixYZ = 256;
            if (!sharedArrays) {
                vertexY = new int[i];
                vertexX = new int[i];
                vertexZ = new int[i];
            } else {
                vertexY = originalY;
                vertexZ = originalZ;
                vertexX = originalX;
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.CA(").append(check).append(',').append(i).append(',').append(j).append(')').toString());
        }
    }

    private final void mergeModels(ErrorWrapper aclass6[], boolean flag, int i, int j) {
        try {
            mergeCalls++;
            int k = 0;
            int l = i;
            for (int i1 = 0; i1 < j; i1++) {
                l += aclass6[i1].vertexCount;
                k += aclass6[i1].faceCount;
            }

            allocate(-7194, l, k);
            if (flag)
                faceBones = new int[k][];
            for (int k1 = 0; k1 < j; k1++) {
                ErrorWrapper class6 = aclass6[k1];
                class6.resetState(107);
                originX = class6.originX;
                originY = class6.originY;
                ambientLight = class6.ambientLight;
                rotation = class6.rotation;
                radius = class6.radius;
                originZ = class6.originZ;
                for (int l1 = 0; l1 < class6.faceCount; l1++) {
                    int ai[] = new int[class6.faceVertexCount[l1]];
                    int ai1[] = class6.faceVertices[l1];
                    for (int i2 = 0; i2 < class6.faceVertexCount[l1]; i2++)
                        ai[i2] = findOrAddVertex(class6.originalZ[ai1[i2]], class6.originalY[ai1[i2]],
                                (byte)91, class6.originalX[ai1[i2]]);

                    int j2 = addFace(ai, -117, class6.faceColor[l1], class6.faceVertexCount[l1],
                            class6.facePriority[l1]);
                    faceLight[j2] = class6.faceLight[l1];
                    faceShade[j2] = class6.faceShade[l1];
                    faceTextureId[j2] = class6.faceTextureId[l1];
                    if (flag)
                        if (j > 1) {
                            faceBones[j2] = new int[class6.faceBones[l1].length + 1];
                            faceBones[j2][0] = k1;
                            for (int k2 = 0; k2 < class6.faceBones[l1].length; k2++)
                                faceBones[j2][k2 + 1] = class6.faceBones[l1][k2];

                        } else {
                            faceBones[j2] = new int[class6.faceBones[l1].length];
                            for (int l2 = 0; l2 < class6.faceBones[l1].length; l2++)
                                faceBones[j2][l2] = class6.faceBones[l1][l2];

                        }
                }

            }

            updateState = 1;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.KA(").append(aclass6 != null ? "{...}" : "null").append(',').append(flag).append(',').append(i).append(',').append(j).append(')').toString());
        }
    }

    final void applyLighting(int focal, int camY, int shift, int angleA, int resetFlag, int angleB, int camX,
            int camZ, int angleC) {
        try {
            refreshVertices((byte)59);
            applyLightingCalls++;
            if (CipherTransform.viewMaxZ < minZ || maxZ < ClipState.viewMinZ || HuffmanCoder.readMode < minX
                    || maxX < LayoutState.viewMinX || minY > ImageBuffer.viewMaxY
                    || maxY < CipherTransform.viewMinY) {
                dirty = false;
                return;
            }
            dirty = true;
            int l1 = 0;
            int i2 = 0;
            int j2 = 0;
            int k2 = 0;
            int l2 = 0;
            int i3 = 0;
            if (angleA != 0) {
                l2 = ImageBuffer.sinCosTableFine[angleA + 1024];
                j2 = ImageBuffer.sinCosTableFine[angleA];
            }
            if (angleB != 0) {
                k2 = ImageBuffer.sinCosTableFine[angleB];
                i3 = ImageBuffer.sinCosTableFine[angleB + 1024];
            }
            if (angleC != 0) {
                i2 = ImageBuffer.sinCosTableFine[angleC + 1024];
                l1 = ImageBuffer.sinCosTableFine[angleC];
            }
            if (resetFlag > -103)
                faceShade = null;
            for (int j3 = 0; j3 < vertexCount; j3++) {
                int k3 = vertexX[j3] - camX;
                int l3 = vertexY[j3] - camY;
                if (angleA != 0) {
                    int j4 = l3 * j2 + k3 * l2 >> 15;
                    l3 = l3 * l2 - k3 * j2 >> 15;
                    k3 = j4;
                }
                int i4 = vertexZ[j3] - camZ;
                if (angleB != 0) {
                    int k4 = i4 * k2 + k3 * i3 >> 15;
                    i4 = i4 * i3 - k3 * k2 >> 15;
                    k3 = k4;
                }
                if (angleC != 0) {
                    int l4 = l3 * i2 - i4 * l1 >> 15;
                    i4 = i4 * i2 + l3 * l1 >> 15;
                    l3 = l4;
                }
                if (i4 >= focal)
                    screenX[j3] = (k3 << shift) / i4;
                else
                    screenX[j3] = k3 << shift;
                if (i4 >= focal)
                    screenY[j3] = (l3 << shift) / i4;
                else
                    screenY[j3] = l3 << shift;
                viewX[j3] = k3;
                viewY[j3] = l3;
                viewZ[j3] = i4;
            }

        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.HA(").append(
                    focal).append(',').append(camY).append(',').append(shift).append(',').append(
                    angleA).append(',').append(resetFlag).append(',').append(angleB).append(',').append(
                    camX).append(',').append(camZ).append(',').append(angleC).append(')').toString());
        }
    }

    private final void rotateVertices(int angleZ, int angleX, boolean clearAlpha, int angleY) {
        try {
            if (clearAlpha)
                vertexAlpha = null;
            rotateCalls++;
            for (int i = 0; i < vertexCount; i++) {
                int j = 0;
                int i1 = 0;
                if (angleX != 0) {
                    j = ImageBuffer.sinCosTable[angleX];
                    i1 = ImageBuffer.sinCosTable[angleX + 256];
                    int j1 = vertexY[i] * j + vertexX[i] * i1 >> 15;
                    vertexY[i] = vertexY[i] * i1 - vertexX[i] * j >> 15;
                    vertexX[i] = j1;
                }
                if (angleY != 0) {
                    j = ImageBuffer.sinCosTable[angleY];
                    i1 = ImageBuffer.sinCosTable[angleY + 256];
                    int k1 = vertexY[i] * i1 - vertexZ[i] * j >> 15;
                    vertexZ[i] = vertexY[i] * j + vertexZ[i] * i1 >> 15;
                    vertexY[i] = k1;
                }
                if (angleZ != 0) {
                    j = ImageBuffer.sinCosTable[angleZ + 256];
                    i1 = ImageBuffer.sinCosTable[angleZ];
                    int l1 = vertexX[i] * j + vertexZ[i] * i1 >> 15;
                    vertexZ[i] = vertexZ[i] * j - vertexX[i] * i1 >> 15;
                    vertexX[i] = l1;
                }
            }

        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.E(").append(
                    angleZ).append(',').append(angleX).append(',').append(clearAlpha).append(',').append(
                    angleY).append(')').toString());
        }
    }

    final void setOrigin(int ox, int oy, int oz, int angle, int light, boolean lit, int lightScale) {
        try {
            ambientLight = 256 - light * lightScale;
            setOriginCalls++;
            rotation = 1152 - 16 * angle;
            if (frozen)
                return;
            for (int i1 = 0; i1 < faceCount; i1++)
                if (lit) {
                    faceLight[i1] = neutralColor;
                } else {
                    faceLight[i1] = 0;
                }
            originY = oy;
            originX = ox;
            originZ = oz;
            radius = (int)Math.sqrt(ox * ox + oz * oz + oy * oy);
            projectVertices(true);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.EA(").append(ox).append(',').append(oy).append(',').append(oz).append(',').append(angle).append(',').append(light).append(',').append(lit).append(',').append(lightScale).append(')').toString());
        }
    }

    final void setLighting(int angle, int oy, int ox, int rotationBase, int oz, int light) {
        try {
            rotation = rotationBase + 16 * (64 - angle);
            setLightingCalls++;
            ambientLight = 256 - 4 * light;
            if (frozen)
                return;
            originY = oy;
            originZ = oz;
            originX = ox;
            radius = (int)Math.sqrt(ox * ox + oz * oz + oy * oy);
            projectVertices(true);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.DA(").append(angle).append(',').append(oy).append(',').append(ox).append(',').append(rotationBase).append(',').append(oz).append(',').append(light).append(')').toString());
        }
    }

    final ErrorWrapper[] split(int i, int j, int l, int i1, int j1, byte abyte0, boolean flag, int k1,
            int l1) {
        try {
            splitCalls++;
            resetState(-90);
            int ai[] = new int[i];
            int ai1[] = new int[i];
            for (int i2 = 0; i2 < i; i2++) {
                ai[i2] = 0;
                ai1[i2] = 0;
            }

            for (int j2 = 0; j2 < faceCount; j2++) {
                int i3 = 0;
                int k3 = 0;
                int j4 = faceVertexCount[j2];
                int verts[] = faceVertices[j2];
                for (int i5 = 0; i5 < j4; i5++) {
                    i3 += originalX[verts[i5]];
                    k3 += originalZ[verts[i5]];
                }

                int cell = k3 / (l * j4) * j + i3 / (j1 * j4);
                ai[cell] += j4;
                ai1[cell]++;
            }

            ErrorWrapper class6[] = new ErrorWrapper[i];
            for (int j3 = 0; j3 < i; j3++) {
                if (ai[j3] > l1)
                    ai[j3] = l1;
                class6[j3] = new ErrorWrapper(ai[j3], ai1[j3], true, true, true, flag, true);
                class6[j3].rotation = rotation;
                class6[j3].ambientLight = ambientLight;
            }

            for (int l3 = 0; l3 < faceCount; l3++) {
                int k4 = 0;
                int i4 = 0;
                int l5 = faceVertexCount[l3];
                int verts[] = faceVertices[l3];
                for (int k5 = 0; k5 < l5; k5++) {
                    k4 += originalX[verts[k5]];
                    i4 += originalZ[verts[k5]];
                }

                copyFaceTo(0, l3, l5, verts, class6[k4 / (j1 * l5) + i4 / (l5 * l) * j]);
            }

            if (abyte0 != 2)
                return null;
            for (int i6 = 0; i6 < i; i6++)
                class6[i6].allocVertexArrays(true);

            return class6;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.Q(").append(
                    i).append(',').append(j).append(',').append(l).append(',').append(i1).append(
                    ',').append(j1).append(',').append(abyte0).append(',').append(flag).append(
                    ',').append(k1).append(',').append(l1).append(')').toString());
        }
    }

    private final void refreshVertices(byte b) {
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
                    rotateVertices(hueOffset, lightnessOffset, false, saturationOffset);
                if (stateFlag >= 3)
                    scaleVertices(scaleX, scaleY, scaleZ, 124);
                if (stateFlag >= 4)
                    transformVertices(5291, matrixYX, matrixYY, matrixXY, matrixXZ, matrixXX, matrixYZ);
                if (stateFlag >= 1)
                    offsetVertices(tintX, tintY, 4, tintZ);
                computeBounds((byte)-121);
                computeFaceNormals((byte)-71);
            }
            if (b >= 36)
                return;
            faceType = null;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.K(").append(b).append(')').toString());
        }
    }

    private final void resetState(int i) {
        try {
            refreshVertices((byte)64);
            resetStateCalls++;
            for (int j = 0; j < vertexCount; j++) {
                originalX[j] = vertexX[j];
                originalY[j] = vertexY[j];
                originalZ[j] = vertexZ[j];
            }

            lightnessOffset = hueOffset = saturationOffset = 0;
            scaleX = scaleY = scaleZ = 256;
            // divides by zero for some values of i
            int guard = 41 / ((17 - i) / 53);
            tintY = tintX = tintZ = 0;
            stateFlag = 0;
            matrixXX = matrixXY = matrixXZ = 256;
            matrixYX = matrixYY = matrixYZ = 256;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.H(").append(
                    i).append(')').toString());
        }
    }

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
            } else if (saturationOffset != 0 || hueOffset != 0 || lightnessOffset != 0) {
                stateFlag = 2;
            } else if (tintZ != 0 || tintX != 0 || tintY != 0) {
                stateFlag = 1;
            } else {
                stateFlag = 0;
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.JA(").append(
                    key).append(')').toString());
        }
    }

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

    private final void offsetVertices(int dy, int dz, int check, int dx) {
        try {
            offsetCalls++;
            if (check != 4) {
                setOrigin(75, 2, 62, -41, 99, true, -23);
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

    private final void projectVertices(boolean flag) {
        try {
            projectCalls++;
            if (frozen)
                return;
            if (!flag)
                computeBounds((byte)91);
            int i1 = rotation * radius >> 8;
            for (int k1 = 0; k1 < faceCount; k1++)
                if (neutralColor != faceLight[k1]) {
                    faceLight[k1] = (originZ * faceNormalX[k1] + faceNormalY[k1] * originY
                            + originX * faceNormalZ[k1]) / i1;
                }

            int ai[] = new int[vertexCount];
            int ai2[] = new int[vertexCount];
            int ai3[] = new int[vertexCount];
            int ai4[] = new int[vertexCount];
            for (int l1 = 0; l1 < vertexCount; l1++) {
                ai[l1] = 0;
                ai2[l1] = 0;
                ai3[l1] = 0;
                ai4[l1] = 0;
            }

            for (int j2 = 0; j2 < faceCount; j2++)
                if (neutralColor == faceLight[j2]) {
                    for (int k2 = 0; k2 < faceVertexCount[j2]; k2++) {
                        int l2 = faceVertices[j2][k2];
                        ai[l2] += faceNormalX[j2];
                        ai2[l2] += faceNormalY[j2];
                        ai3[l2] += faceNormalZ[j2];
                        ai4[l2]++;
                    }

                }

            for (int i3 = 0; i3 < vertexCount; i3++)
                if (ai4[i3] > 0) {
                    sortKey[i3] = (originX * ai3[i3] + originZ * ai[i3] + originY * ai2[i3])
                            / (ai4[i3] * i1);
                }

        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.U(").append(
                    flag).append(')').toString());
        }
    }

    private final void computeBounds(byte b) {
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
            if (b != -121)
                lightnessOffset = -83;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.MA(").append(
                    b).append(')').toString());
        }
    }

    private final void computeFaceNormals(byte b) {
        try {
            normalCalls++;
            if (frozen && flatShaded)
                return;
            for (int i = 0; i < faceCount; i++) {
                int l = faceVertices[i][0];
                int i1 = faceVertices[i][1];
                int j1 = faceVertices[i][2];
                int k1 = vertexX[i1] - vertexX[l];
                int l1 = vertexY[i1] - vertexY[l];
                int i2 = vertexZ[i1] - vertexZ[l];
                int j2 = vertexX[j1] - vertexX[l];
                int k2 = vertexY[j1] - vertexY[l];
                int l2 = vertexZ[j1] - vertexZ[l];
                int i3 = l1 * l2 - k2 * i2;
                int j3 = i2 * j2 - l2 * k1;
                int k3;
                for (k3 = k1 * k2 - j2 * l1; i3 > 8192 || j3 > 8192 || k3 > 8192 || i3 < -8192
                        || j3 < -8192 || k3 < -8192; k3 >>= 1) {
                    i3 >>= 1;
                    j3 >>= 1;
                }

                int l3 = (int)(256D * Math.sqrt(i3 * i3 + j3 * j3 + k3 * k3));
                if (l3 <= 0)
                    l3 = 1;
                faceNormalX[i] = (i3 * 0x10000) / l3;
                faceNormalY[i] = (j3 * 0x10000) / l3;
                faceNormalZ[i] = (k3 * 65535) / l3;
                faceShade[i] = -1;
            }

            if (b > -61)
                scratchArray = null;
            projectVertices(true);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.M(").append(
                    b).append(')').toString());
        }
    }

    private final void copyFaceTo(int start, int srcFace, int count, int[] srcVerts, ErrorWrapper dest) {
        try {
            copyFaceCalls++;
            int[] newVerts = new int[count];
            for (int i = start; i < count; i++) {
                newVerts[i] = dest.findOrAddVertex(originalZ[srcVerts[i]], originalY[srcVerts[i]],
                        (byte)32, originalX[srcVerts[i]]);
                dest.sortKey[newVerts[i]] = sortKey[srcVerts[i]];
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
            if (~value == sentinel) {
                return neutralColor;
            }
            return value;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.AA(").append(sentinel).append(',').append(data != null ? "{...}" : "null").append(')').toString());
        }
    }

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

    final void setCenter(int code, int cx, int cy, int cz) {
        try {
            setCenterCalls++;
            if (code != -26566)
                priorityLevel = -67;
            if (frozen)
                return;
            originY = cy;
            originX = cx;
            originZ = cz;
            radius = (int)Math.sqrt(cy * cy + cz * cz + cx * cx);
            projectVertices(true);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.C(").append(code).append(',').append(cx).append(',').append(cy).append(',').append(cz).append(')').toString());
        }
    }

    final void fade(int i, int j, int k, boolean flag) {
        try {
            if (!flag) {
                return;
            } else {
                fadeCalls++;
                tintX = k;
                tintY = i;
                tintZ = j;
                computeState(-23702);
                updateState = 1;
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.I(").append(i).append(',').append(j).append(',').append(k).append(',').append(flag).append(')').toString());
        }
    }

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

    final ErrorWrapper duplicate(int seed) {
        try {
            duplicateCalls++;
            if (seed > -99)
                originY = 80;
            ErrorWrapper dup = new ErrorWrapper(new ErrorWrapper[] { this }, 1);
            dup.hasAlphaStuff = hasAlphaStuff;
            dup.priorityLevel = priorityLevel;
            return dup;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.V(").append(seed).append(')').toString());
        }
    }

     final void shrink(int i, int j, byte abyte0) {
        try {
            faceCount -= j;
            shrinkCalls++;
            vertexCount -= i;
            // divides by zero for some values of abyte0
            int guard = -16 % ((28 - abyte0) / 55);
            if (faceCount < 0)
                faceCount = 0;
            if (vertexCount >= 0)
                return;
            vertexCount = 0;
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.FA(").append(i).append(',').append(j).append(',').append(abyte0).append(')').toString());
        }
    }

    static final ChainedException wrapError(Throwable throwable, String s) {
        try {
            wrapCalls++;
            ChainedException wrapped;
            if (!(throwable instanceof ChainedException)) {
                wrapped = new ChainedException(throwable, s);
            } else {
                wrapped = (ChainedException)throwable;
                wrapped.message = wrapped.message + ' ' + s;
            }
            return wrapped;
        } catch (RuntimeException rt) {
            throw rt;
        }
    }

    static final int readUnsignedShort(byte abyte0[], int i, int k) {
        try {
            if (k != 1) {
                scratchArray = null;
            }
            readShortCalls++;
            return (abyte0[i + 1] & 0xff) + ((abyte0[i] & 0xff) << 8);
        } catch (RuntimeException runtimeexception) {
            throw wrapError(runtimeexception, new StringBuffer("aa.J(").append(abyte0 != null ? "{...}" : "null").append(',').append(i).append(',').append(k).append(')').toString());
        }
    }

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
    private int radius;
    boolean isAnimated;
    boolean hasAlphaStuff;
    int ambientLight;
    private int rotation;
    int priorityLevel;
    boolean simpleFaces;
    private int maxZ;
    int vertexCount;
    private int[] originalY;
    int[] originalZ;
    int[] originalX;
    int faceCount;
    int[] faceVertexCount;
    int[][] faceVertices;
    private int maxX;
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
    int[] faceLight;
    byte[] faceType;
    int[] sortKey;
    int[] viewX;
    int[] viewY;
    int[] viewZ;
    private int minX;
    private int minZ;
    private boolean flatShaded;
    private int originX;
    private int originY;
    private int originZ;
    private int maxY;
    private int scaleX;
    private int scaleY;
    private int scaleZ;
    private int hueOffset;
    private int lightnessOffset;
    private int saturationOffset;
    private int tintX;
    private int tintY;
    private int tintZ;
    int screenX[];
    int screenY[];
    private int readCursor;
    int updateState;
    int cachedState;
    boolean dirty;
    private int[][] faceBones;
    static int[] scratchArray;
    static int rotateCalls;
    static int pow2Calls;
    static int wrapCalls;
    static int adjustCalls;
    static int splitCalls;
    static int offsetCalls;
    static int scaleCalls;
    static int refreshCalls;
    static int translateCalls;
    static int normalCalls;
    static int shrinkCalls;
    static int boundsCalls;
    static int fadeCalls;
    static int readShortCalls;
    static int findCalls;
    static int stateCalls;
    static int copyFlagCalls;
    static int transformCalls;
    static int projectCalls;
    static int mergeCalls;
    static int setCenterCalls;
    static int copyFaceCalls;
    static int setColorCalls;
    static int resetStateCalls;
    static int setOriginCalls;
    static int setLightingCalls;
    static int resetCalls;
    static int applyLightingCalls;
    static int allocCalls;
    static int readPackedCalls;
    static int addVertexCalls;
    static int addFaceCalls;
    static int duplicateCalls;
    static int allocVertexCalls;
    static int setAlphaCalls;
    static int copyStateCalls;
}
