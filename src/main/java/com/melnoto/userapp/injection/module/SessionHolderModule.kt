/*
 * Dagger module giving the component one SessionHolder over the "SessionData" preferences from
 * getPrefInstance; its @Singleton scope makes every injected class share it.
 */
package com.melnoto.userapp.injection.module

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.commons.extensions.getPrefInstance
import com.melnoto.userapp.commons.pref.SessionHolder

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class SessionHolderModule {

    @Singleton
    @Provides
    fun provideUserHolder(): SessionHolder =
            SessionHolder(AppApplication.getInstance().getPrefInstance("SessionData"))

}
