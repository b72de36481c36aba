/*
 * Defines the app-wide Dagger graph, built from AndroidModule and ManagerModule. Dagger generates
 * DaggerFenvitixComponent from it, and FenvitixApp.initDI builds one instance and keeps it in
 * fenvitixComponent. Each inject overload fills the @Inject fields of the object passed in.
 * Because the component is @Singleton, every @Singleton provider runs at most once for that
 * instance, so all injected classes share the same managers.
 */
package com.fenvitix.di.components

import com.fenvitix.FenvitixApp
import com.fenvitix.di.modules.AndroidModule
import com.fenvitix.di.modules.ManagerModule
import com.fenvitix.mvvm.view.activities.SplashActivity
import com.fenvitix.mvvm.view.fragments.ExploreFragment
import com.fenvitix.mvvm.viewmodel.AdsViewModel
import com.fenvitix.mvvm.viewmodel.AppSettingsViewModel
import com.fenvitix.mvvm.viewmodel.ExploreViewModel
import com.fenvitix.mvvm.viewmodel.FilterViewModel
import com.fenvitix.mvvm.viewmodel.GameViewModel
import com.fenvitix.mvvm.viewmodel.LoginViewModel
import com.fenvitix.mvvm.viewmodel.MainScreenViewModel
import com.fenvitix.mvvm.viewmodel.MessageListViewModel
import com.fenvitix.mvvm.viewmodel.MessagesViewModel
import com.fenvitix.mvvm.viewmodel.NotificationListViewModel
import com.fenvitix.mvvm.viewmodel.PurchasesViewModel
import com.fenvitix.mvvm.viewmodel.UserViewModel
import com.fenvitix.mvvm.viewmodel.videochat.VideoChatViewModel
import com.fenvitix.services.MyFirebaseMessagingService

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidModule::class, ManagerModule::class])
interface FenvitixComponent {

    //activity
    fun inject(activity: SplashActivity)

    //fragments
    fun inject(fragment: ExploreFragment)

    //viewmodel
    fun inject(viewModel: AdsViewModel)
    /**
     * Dagger picks the overload by the argument's static type. Passing a subclass injects only the
     * fields declared on the named type and its supertypes.
     */
    fun inject(viewModel: AppSettingsViewModel)
    fun inject(viewModel: ExploreViewModel)
    fun inject(viewModel: FilterViewModel)
    fun inject(viewModel: GameViewModel)
    fun inject(viewModel: LoginViewModel)
    fun inject(viewModel: MainScreenViewModel)
    fun inject(viewModel: MessageListViewModel)
    fun inject(viewModel: MessagesViewModel)
    fun inject(viewModel: NotificationListViewModel)
    fun inject(viewModel: PurchasesViewModel)
    fun inject(viewModel: UserViewModel)
    fun inject(viewModel: VideoChatViewModel)

    //application
    fun inject(app: FenvitixApp)

    //service
    fun inject(service: MyFirebaseMessagingService)
}
