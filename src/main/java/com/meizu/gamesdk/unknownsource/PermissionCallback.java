/*
 * Outcome callback for UnknownSourceFragment's settings request: allowed or denied.
 */
package com.meizu.gamesdk.unknownsource;

public interface PermissionCallback
{
  void onAllowed();

  void onDenied();
}
