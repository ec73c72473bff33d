// Stand-in for Capacitor's Plugin: it holds the Context that the host hands in.
package com.getcapacitor;

import android.content.Context;

public class Plugin {

  private Context context;

  /**
   * Capacitor's Plugin gets its context from the bridge instead.
   */
  public void setContext(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}
