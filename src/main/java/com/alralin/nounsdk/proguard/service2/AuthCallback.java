/*
 * Receives an authorization result either as an Android Bundle or as an AuthError.
 */
package com.alralin.nounsdk.proguard.service2;

import android.os.Bundle;

public interface AuthCallback {
  void onBundle(Bundle bundle);
  void onResponse(AuthError response);

}
