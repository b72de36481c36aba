// Stand-in for the Facebook SDK (not served): a log-in failure (the stand-in log-in never fails).
package com.facebook;

public class FacebookException extends RuntimeException {
}
