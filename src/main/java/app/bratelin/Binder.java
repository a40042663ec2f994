/*
 * Wires a ResponseHandler into a ConnectionHolder by storing it as the holder's adapter.
 */
package app.bratelin;

public final class Binder {
  public static void attachHandler(ConnectionHolder target, ResponseHandler source) {
    target.adapter = source;
  }
}
