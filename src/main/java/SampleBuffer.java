/**
 * The owner of one or more SampleSinks. load counts the channels its sinks hold in the current
 * rebuild; Slot enables a sink only while its owner's load is at most the priority being scanned.
 */
class SampleBuffer {
    /**
     * Zero until a rebuild counts channels into it.
     */
    int load;
}
