package util.pool;

/** Holds whether a pooled object is currently released to its pool. */
public final class StateVerifier {
  private volatile boolean isReleased;

  public void setRecycled(boolean isRecycled) {
    this.isReleased = isRecycled;
  }
}
