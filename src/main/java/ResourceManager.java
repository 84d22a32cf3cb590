/*
 * Declares a callback contract over int codes, int arrays and an AWT Component; attachComponent
 * and update may throw checked exceptions.
 */
import java.awt.Component;

public interface ResourceManager {

    void handleEvent(byte b, int i);

    void attachComponent(int i, Component component, boolean x, int y) throws Exception;

    int queryState(byte b, int i);

    void fillBuffer(int i, int[] values);

    void update(int i, int x, int y) throws Exception;
    
    void setMode(int b, byte v);
}
