/*
 * Holds a string error code, message, success flag, source and detail; the int constructor
 * converts the code to a string.
 */
package com.alralin.nounsdk.proguard.service2;

public class AuthError {
  public String code;
  public String message;
  public boolean success;
  public String source = "";
  public String detail;

  public AuthError() {
  }

  public AuthError(int code, String message) {
    this.code = String.valueOf(code);
    this.message = message;
  }
}
