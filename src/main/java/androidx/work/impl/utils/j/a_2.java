package androidx.work.impl.utils.j;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * Implemented by b_2, where a(Runnable) goes through the SerialExecutor that b() returns.
 */
public interface a_2 {
  Executor a();

  void a(Runnable runnable);

  SerialExecutor b();
}
