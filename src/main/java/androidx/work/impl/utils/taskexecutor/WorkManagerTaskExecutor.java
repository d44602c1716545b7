/*
 * Runs tasks on Android's main thread by posting them to a Handler on the main Looper, or one
 * after another on a caller's executor wrapped in a SerialExecutor. Each instance builds both
 * executors once, and the getters return those same objects.
 */
package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

public class WorkManagerTaskExecutor implements TaskExecutor {
  private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
  
  /**
   * Tasks given to this executor are posted to the main-looper Handler, so they run on the UI
   * thread in posting order.
   */
  private final Executor mainThreadExecutor = new Executor() {
      @Override
      public void execute(Runnable runnable) {
        WorkManagerTaskExecutor.this.postToMainThread(runnable);
      }
    };
  
  /**
   * One object serves both executeOnBackgroundThread and getBackgroundExecutor, so work sent
   * through either path lands in the same SerialExecutor.
   */
  private final SerialExecutor backgroundExecutor;
  
  /**
   * Work passed to executeOnBackgroundThread(Runnable) runs one task at a time on the given
   * executor.
   */
  public WorkManagerTaskExecutor(Executor executor) {
    this.backgroundExecutor = new SerialExecutor(executor);
  }
  
  @Override
  public Executor getMainThreadExecutor() {
    return this.mainThreadExecutor;
  }
  
  @Override
  public void executeOnBackgroundThread(Runnable runnable) {
    this.backgroundExecutor.execute(runnable);
  }
  
  @Override
  public SerialExecutor getBackgroundExecutor() {
    return this.backgroundExecutor;
  }
  
  public void postToMainThread(Runnable runnable) {
    // post always queues the task behind earlier messages, even when it is called from the main
    // thread.
    this.mainThreadHandler.post(runnable);
  }
}
