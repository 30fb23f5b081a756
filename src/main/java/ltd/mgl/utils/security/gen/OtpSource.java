/*
 * Declares one-time-password operations: a TOTP counter accessor, account enumeration into a
 * caller's collection, and code and challenge-response methods that can fail with
 * OtpSourceException.
 */
package ltd.mgl.utils.security.gen;

import java.util.Collection;

public interface OtpSource {

  TotpCounter getTotpCounter();

  int enumerateAccounts(Collection<String> accountNames);

  String getNextCode(String serviceId, String userId)
      throws OtpSourceException;

  String respondToChallenge(String challengeId, String serviceId, String challenge)
      throws OtpSourceException;
}
