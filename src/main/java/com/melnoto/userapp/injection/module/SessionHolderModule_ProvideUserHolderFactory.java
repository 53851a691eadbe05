/*
 * Hands out the SessionHolder built by SessionHolderModule.provideUserHolder, calling the module
 * again on each get and rejecting a null return with a NullPointerException.
 */
package com.melnoto.userapp.injection.module;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This class is used to provide the SessionHolder from SessionHolderModule
 */

public final class SessionHolderModule_ProvideUserHolderFactory
        implements Factory<SessionHolder> {
    private final SessionHolderModule module;

    public SessionHolderModule_ProvideUserHolderFactory(SessionHolderModule module) {
        this.module = module;
    }

    @Override
    public SessionHolder get() {
        // The module method takes no arguments, so this factory needs no providers, and whether
        // repeated calls share one SessionHolder is up to the module.
        return  Preconditions.checkNotNull(
                module.provideUserHolder(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SessionHolder> create (SessionHolderModule module) {
        return new SessionHolderModule_ProvideUserHolderFactory(module);
    }
}
