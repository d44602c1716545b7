package androidx.work.impl.utils.j;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

public class b_2 implements a_2 {
  private final Handler b = new Handler(Looper.getMainLooper());
  
  /**
   * Tasks given to this executor are posted to the main-looper Handler, so they run on the UI
   * thread in posting order.
   */
  private final Executor c = new Executor() {
      @Override
      public void execute(Runnable runnable) {
        b_2.this.b(runnable);
      }
    };
  
  private final SerialExecutor a;
  
  /**
   * Work passed to a(Runnable) runs one task at a time on the given executor.
   */
  public b_2(Executor executor) {
    this.a = new SerialExecutor(executor);
  }
  
  @Override
  public Executor a() {
    return this.c;
  }
  
  @Override
  public void a(Runnable runnable) {
    this.a.execute(runnable);
  }
  
  @Override
  public SerialExecutor b() {
    return this.a;
  }
  
  public void b(Runnable runnable) {
    this.b.post(runnable);
  }
}
