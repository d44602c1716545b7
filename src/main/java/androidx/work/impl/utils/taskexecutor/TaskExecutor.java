/*
 * Declares the two ways work is run, on the main thread or on a serial background queue, and
 * leaves the choice of threads to implementations.
 */
package androidx.work.impl.utils.taskexecutor;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * Implemented by WorkManagerTaskExecutor, where executeOnBackgroundThread(Runnable) goes through
 * the SerialExecutor that getBackgroundExecutor() returns.
 */
public interface TaskExecutor {
  Executor getMainThreadExecutor();

  void executeOnBackgroundThread(Runnable runnable);

  SerialExecutor getBackgroundExecutor();
}
