package com.quavator.ximengnews.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadManager {
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
}
