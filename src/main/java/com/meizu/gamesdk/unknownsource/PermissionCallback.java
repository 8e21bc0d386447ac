package com.meizu.gamesdk.unknownsource;

public abstract interface PermissionCallback
{
  public abstract void onAllowed();

  public abstract void onDenied();
}
