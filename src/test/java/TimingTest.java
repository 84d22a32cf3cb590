/*
 * These tests check two timing helpers. One is that flushEvents posts an ACTION_PERFORMED event
 * that the given component receives. The other is that scheduleDelay sleeps for at least the delay
 * it is given and returns promptly when the delay is zero.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TimingTest {

    @Test
    void flushEventsPostsAnActionEventThatTheComponentReceives() throws InterruptedException {
        BlockingQueue<AWTEvent> received = new ArrayBlockingQueue<>(4);
        Component component = new Component() {
            {
                // Without enabling action events, processEvent would not be handed the posted
                // ActionEvent.
                enableEvents(AWTEvent.ACTION_EVENT_MASK);
            }

            @Override
            protected void processEvent(AWTEvent event) {
                received.add(event);
            }
        };
        Resources.flushEvents(new Renderer(), component, (byte) -25);
        // Waits up to 5 seconds because the event is delivered on another thread after flushEvents
        // returns.
        AWTEvent event = received.poll(5, TimeUnit.SECONDS);
        assertTrue(event instanceof ActionEvent);
        assertSame(component, event.getSource());
        assertEquals(ActionEvent.ACTION_PERFORMED, event.getID());
    }

    @Test
    void scheduleDelaySleepsAtLeastTheDelay() {
        long start = System.nanoTime();
        Bits.scheduleDelay(50L, (byte) 127);
        // 50 ms is 50,000,000 ns.
        assertTrue(System.nanoTime() - start >= 50_000_000L);
        start = System.nanoTime();
        Bits.scheduleDelay(0L, (byte) 127);
        // A zero delay has to return within 20 ms.
        assertTrue(System.nanoTime() - start < 20_000_000L);
    }
}
