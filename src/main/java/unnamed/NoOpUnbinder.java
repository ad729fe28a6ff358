/*
 * An Unbinder whose unbind call does nothing.
 */
package unnamed;

import butterknife.Unbinder;

public final class NoOpUnbinder implements Unbinder {
  @Override
  public void unbind() {
  }
}
