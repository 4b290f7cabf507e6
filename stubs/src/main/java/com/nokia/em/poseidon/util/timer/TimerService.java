/* Replacement for the outside framework class com.nokia.em.poseidon.util.timer.TimerService: calls ActionListeners after a delay or periodically. */
package com.nokia.em.poseidon.util.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Calls {@link ActionListener}s on one scheduler thread, once after a delay or periodically.
 * A listener has one schedule at a time: scheduling it again replaces its schedule. A count is
 * the number of calls, 0 for no limit.
 */
public final class TimerService {
    private static final TimerService INSTANCE = new TimerService();

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TimerService");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<ActionListener, ScheduledFuture<?>> schedules = new ConcurrentHashMap<>();

    private TimerService() {
    }

    public static TimerService getInstance() {
        return INSTANCE;
    }

    /** Calls the listener once after the delay. */
    public void schedule(ActionListener listener, long delay) {
        schedule(listener, delay, delay, false, 1);
    }

    /** Calls the listener count times, every delay. */
    public void schedule(ActionListener listener, long delay, int count) {
        schedule(listener, delay, delay, false, count);
    }

    /** Calls the listener count times, every delay, at a fixed rate or with a fixed delay between calls. */
    public void schedule(ActionListener listener, long delay, boolean fixedRate, int count) {
        schedule(listener, delay, delay, fixedRate, count);
    }

    /**
     * Calls the listener count times, every period, at a fixed rate or with a fixed delay between calls;
     * the first call at the given time in milliseconds since 1970 if absolute, else after that delay.
     */
    public void schedule(long first, ActionListener listener, long period, boolean fixedRate, int count,
            boolean absolute) {
        schedule(listener, absolute ? first - System.currentTimeMillis() : first, period, fixedRate, count);
    }

    /** Calls the listener every period until it is removed. */
    public void addListener(ActionListener listener, long period) {
        schedule(listener, period, period, false, 0);
    }

    /** Calls the listener once after the delay. */
    public void startTimer(ActionListener listener, long delay) {
        schedule(listener, delay, delay, false, 1);
    }

    /** Cancels the listener's schedule. */
    public void unschedule(ActionListener listener) {
        ScheduledFuture<?> schedule = schedules.remove(listener);
        if (schedule != null) {
            schedule.cancel(false);
        }
    }

    public void removeListener(ActionListener listener) {
        unschedule(listener);
    }

    public void cancel(ActionListener listener) {
        unschedule(listener);
    }

    private void schedule(ActionListener listener, long delay, long period, boolean fixedRate, int count) {
        unschedule(listener);
        AtomicInteger calls = new AtomicInteger();
        ScheduledFuture<?>[] own = new ScheduledFuture<?>[1];
        Runnable call = () -> {
            if (count > 0 && calls.incrementAndGet() >= count) {
                synchronized (own) {
                    own[0].cancel(false);
                    schedules.remove(listener, own[0]);
                }
            }
            try {
                listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
            } catch (RuntimeException e) {
                Logger.getLogger(TimerService.class.getName()).log(Level.WARNING, "Timer listener failed", e);
            }
        };
        synchronized (own) {
            own[0] = fixedRate
                    ? scheduler.scheduleAtFixedRate(call, Math.max(delay, 0), Math.max(period, 1), TimeUnit.MILLISECONDS)
                    : scheduler.scheduleWithFixedDelay(call, Math.max(delay, 0), Math.max(period, 1), TimeUnit.MILLISECONDS);
            schedules.put(listener, own[0]);
        }
    }
}
