/*
 * Stand-in for the maker's spatial Java API (not served): a named logger that hands on
 * to java.util.logging. getLevel() answers 3 when debug output is on.
 */
package oracle.spatial.util;

import java.util.logging.Level;

public class Logger {
  private final java.util.logging.Logger delegate;

  private Logger(String name) {
    delegate = java.util.logging.Logger.getLogger(name);
  }

  public static Logger getLogger(String name) {
    return new Logger(name);
  }

  /** 3 when debug messages are logged, 2 for warnings, 1 for errors only. */
  public int getLevel() {
    if (delegate.isLoggable(Level.FINE)) {
      return 3;
    }
    return delegate.isLoggable(Level.WARNING) ? 2 : 1;
  }

  public void debug(Object message) {
    delegate.fine(String.valueOf(message));
  }

  public void warn(Object message) {
    delegate.warning(String.valueOf(message));
  }

  public void error(Object message) {
    if (message instanceof Throwable) {
      delegate.log(Level.SEVERE, ((Throwable) message).getMessage(), (Throwable) message);
    } else {
      delegate.severe(String.valueOf(message));
    }
  }
}
