/*
 * Checked exception that carries only a message, passed to Exception.
 */
package ltd.mgl.utils.security.gen;

public class OtpSourceException extends Exception {

  public OtpSourceException(String message) {
    super(message);
  }
}
