/*
 * Checked exception that wraps an IabResult and takes its message from that result. Every
 * constructor ends in the one taking a result and a cause, and the int-and-message forms build the
 * IabResult first.
 */
package com.seldevo.sagamots.util;

public class IabException extends Exception {
    /**
     * The whole result is kept so that callers can get it back through getResult, not just its
     * message.
     */
    IabResult mResult;

    public IabException(IabResult r) {
      this(r, null);
    }

    public IabException(int response, String message) {
      this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
      // r must not be null, since its message is read here.
      super(r.getMessage(), cause);
      mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
      this(new IabResult(response, message), cause);
    }

    /** Returns the result (error) that this exception signals. */
    public IabResult getResult() { return mResult; }
}
