/*
 * Turns AndroidModule's database method into a Factory. Both get() and the static entry point go
 * through the same null check.
 */
package com.fenvitix.di.modules;

import com.fenvitix.room.FenvitixDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the FenvitixDB from AndroidModule. get() calls the module every time and stores nothing
 * itself.
 */
public final class AndroidModule_ProvideDBFactory implements Factory<FenvitixDB> {
  private final AndroidModule module;

  public AndroidModule_ProvideDBFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public FenvitixDB get() {
    return provideDB(module);
  }

  public static AndroidModule_ProvideDBFactory create(AndroidModule module) {
    return new AndroidModule_ProvideDBFactory(module);
  }

  /**
   * Static so a caller that already holds an AndroidModule can get the database without building a
   * factory. A null from the module raises NullPointerException with the message below.
   */
  public static FenvitixDB provideDB(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideDB(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
