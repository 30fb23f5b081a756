package ltd.mgl.utils.security.gen;

/**
 * Counts time steps: the counter value at a time is the time divided by the step, both in
 * seconds.
 */
public class TotpCounter {

  private final long timeStep;

  public TotpCounter(long timeStep) {
    this.timeStep = timeStep;
  }

  public long getValueAtTime(long time) {
    return time / timeStep;
  }
}
