final class ImageBuffer {
    /**
     * The loaded fonts, one per index that FontLoader.loadFont is given.
     */
    static byte[][] glyphData = new byte[12][];
    /**
     * The value of each character of the text model format (ErrorWrapper.readPacked): the 64
     * symbols A-Z, a-z, 0-9, '+' and '/' take 0 to 63 in that order; other characters are 0.
     */
    static int[] charValues = new int[256];
    /**
     * Sine then cosine of 256 steps a turn, scaled by 32768.
     */
    static int[] sinCosTable = new int[512];
    /**
     * Sine then cosine of 1024 steps a turn, scaled by 32768.
     */
    static int[] sinCosTableFine = new int[2048];
    /**
     * Upper y bound of the view that ErrorWrapper.project tests a model against.
     */
    static int viewMaxY;

    static {
        String symbols = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < 64; i++)
            charValues[symbols.charAt(i)] = i;
        for (int i = 0; i < 256; i++) {
            // Example: index 64 is a quarter turn, sine 32768. The values span -32768 to 32768,
            // one more than a short holds, and the cast truncates toward zero.
            sinCosTable[i] = (int) (32768.0 * Math.sin(i * Math.PI / 128.0));
            sinCosTable[i + 256] = (int) (32768.0 * Math.cos(i * Math.PI / 128.0));
        }
        for (int i = 0; i < 1024; i++) {
            // Here a quarter turn is index 256.
            sinCosTableFine[i] = (int) (32768.0 * Math.sin(i * Math.PI / 512.0));
            sinCosTableFine[i + 1024] = (int) (32768.0 * Math.cos(i * Math.PI / 512.0));
        }
    }
}
