/**
 * Abstract Entity subtype with a priority; subclasses supply process and reset.
 */
abstract class Task extends Entity {
    int priority;

    abstract int process(Context context);
    
    abstract void reset();

    public Task() {
    }
}
