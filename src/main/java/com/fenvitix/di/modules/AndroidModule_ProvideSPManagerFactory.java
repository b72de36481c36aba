/*
 * Supplies AndroidModule's SPManager as a Factory, with no caching in this class. Several
 * ManagerModule factories take an SPManager provider, and this is one source that fits them.
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.SPManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideSPManagerFactory implements Factory<SPManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideSPManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SPManager get() {
    return provideSPManager(module);
  }

  public static AndroidModule_ProvideSPManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvideSPManagerFactory(module);
  }

  /**
   * A null from the module fails here with NullPointerException rather than reaching the SPManager
   * consumers.
   */
  public static SPManager provideSPManager(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideSPManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
