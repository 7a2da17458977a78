/* Stand-in for the JD Kepler SDK (com.kepler.jd), which is not served: no JD app or trade service is here,
 * so opening a page answers the status "JD app absent" (4, as the callers read it). */
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
}
