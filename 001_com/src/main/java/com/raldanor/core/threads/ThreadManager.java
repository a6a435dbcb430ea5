package com.raldanor.core.threads;

import java.util.ArrayList;
import java.util.List;

/** The application's named background threads; Boot waits for all of them before exiting. */
public final class ThreadManager {
    private static final List<Thread> threads = new ArrayList<>();

    /** @return the id to start the thread with */
    public static synchronized int register(String name, Thread thread) {
        thread.setName(name);
        threads.add(thread);
        return threads.size() - 1;
    }

    public static synchronized void start(int id) {
        threads.get(id).start();
    }

    public static synchronized boolean allStopped() {
        return activeCount() == 0;
    }

    public static synchronized int activeCount() {
        return activeNames().length;
    }

    public static synchronized String[] activeNames() {
        return threads.stream().filter(Thread::isAlive).map(Thread::getName).toArray(String[]::new);
    }
}
