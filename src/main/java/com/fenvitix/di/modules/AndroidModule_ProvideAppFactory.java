/*
 * Supplies the Application from AndroidModule through the Provider interface that Factory extends.
 * get() forwards to the static provideApp, which asks the module each time and caches nothing
 * here.
 */
package com.fenvitix.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideAppFactory implements Factory<Application> {
  private final AndroidModule module;

  public AndroidModule_ProvideAppFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApp(module);
  }

  public static AndroidModule_ProvideAppFactory create(AndroidModule module) {
    return new AndroidModule_ProvideAppFactory(module);
  }

  public static Application provideApp(AndroidModule instance) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // get() never hands out null.
    return Preconditions.checkNotNull(instance.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
