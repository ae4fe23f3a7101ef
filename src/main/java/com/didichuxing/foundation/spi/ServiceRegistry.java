/*
 * Keeps a process-wide table from a service type to the ordered set of implementation classes
 * registered for it. A static initializer fills it with fixed pairs, and register can add more.
 * The first call to either public static method initializes the class, so the built-in pairs are
 * always in place before any outside registration or lookup. register and get both lock on the
 * class object and share the single map. get hands back a read-only view of the stored set, or an
 * empty set for a type never registered, and insertion order is kept for both keys and
 * implementations.
 */
package com.didichuxing.foundation.spi;

import android.support.v4.app.Fragment;

import com.didi.beatles.im.api.url.IMBaseUrl;
import com.didi.bike.components.recovery.BikeOrderRecoveryHelper;
import com.didi.bike.components.scannerform.presenter.unlock.UnlockHandler;
import com.didi.bike.htw.baseservice.analysis.AnalysisService;
import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.env.HostProvider;
import com.didi.bike.htw.baseservice.http.HttpService;
import com.didi.bike.htw.baseservice.httploop.LoopService;
import com.didi.bike.htw.baseservice.imageloader.ImageLoaderService;
import com.didi.bike.htw.baseservice.log.LogService;
import com.didi.bike.htw.baseservice.map.MapService;
import com.didi.bike.htw.baseservice.mock.MockService;
import com.didi.bike.htw.baseservice.passport.PassportService;
import com.didi.bike.htw.baseservice.permission.PermissionService;
import com.didi.bike.htw.baseservice.share.ShareService;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.baseservice.toast.ToastService;
import com.didi.bike.htw.baseserviceimpl.analysis.AnalysisServiceImpl;
import com.didi.bike.htw.baseserviceimpl.env.EnvServiceImpl;
import com.didi.bike.htw.baseserviceimpl.http.HttpServiceImpl;
import com.didi.bike.htw.baseserviceimpl.httploop.LoopServiceImpl;
import com.didi.bike.htw.baseserviceimpl.imageloader.ImageLoaderServiceImpl;
import com.didi.bike.htw.baseserviceimpl.log.LogServiceImpl;
import com.didi.bike.htw.baseserviceimpl.map.MapServiceImpl;
import com.didi.bike.htw.baseserviceimpl.passport.PassportServiceImpl;
import com.didi.bike.htw.baseserviceimpl.permission.PermissionServiceImpl;
import com.didi.bike.htw.baseserviceimpl.share.IPlatform;
import com.didi.bike.htw.baseserviceimpl.share.ShareServiceImpl;
import com.didi.bike.htw.baseserviceimpl.share.WechatPlatform;
import com.didi.bike.htw.baseserviceimpl.storage.StorageServiceImpl;
import com.didi.bike.htw.baseserviceimpl.toast.ToastServiceImpl;
import com.didi.bike.htw.biz.common.errorhandle.ErrorHandlerImpl;
import com.didi.bike.htw.biz.recovery.BikeOrderRecovery;
import com.didi.bike.htw.component.unlock.BlueGogoUnlockHandler;
import com.didi.bike.htw.component.unlock.NokeLockUnlockHandler;
import com.didi.bike.htw.data.http.OnlineHostProvider;
import com.didi.bike.htw.data.http.base.ErrorHandler;
import com.didi.bike.htw.data.order.OrderMockServiceImpl;
import com.didi.bike.htw.debug.env.MockHostProvider;
import com.didi.bike.htw.debug.env.PreOnlineHostProvider;
import com.didi.bike.htw.debug.env.StableHostProvider;
import com.didi.bike.htw.debug.env.TestHostProvider;
import com.didi.bike.htw.template.home.BikeHomeFragment;
import com.didi.carsharing.delegate.CarSharingActivityDelegate;
import com.didi.carsharing.receiver.CarSharingRecoverReceiver;
import com.didi.carsharing.template.home.entrance.CarSharingHomeFragment;
import com.didi.commoninterfacelib.config.ISystemUtil;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageActionRegister;
import com.didi.feeds.AgentServiceInterceptor;
import com.didi.hydra.HydraInterceptor2;
import com.didi.ofo.business.unlock.OfoUnlockHandler;
import com.didi.ofo.recovery.OfoOrderRecovery;
import com.didi.onecar.business.car.delegate.CarBusinessSwitcher;
import com.didi.onecar.business.car.receiver.OneTravelReceiver;
import com.didi.onecar.business.car.receiver.RecoverReceiver;
import com.didi.onecar.business.driverservice.ui.DriverServiceFragment;
import com.didi.onecar.business.firstclass.delegate.FirstclassBusinessSwitcher;
import com.didi.onecar.business.flier.delegate.FlierBusinessSwitcher;
import com.didi.onecar.business.ofo.scan.OfoQrCodeBizService;
import com.didi.onecar.business.ofo.delegate.OfoBusinessSwitcher;
import com.didi.onecar.business.ofo.receiver.BikeOrderRecoveryReceiver;
import com.didi.onecar.business.ofo.receiver.BusToOfoReceiver;
import com.didi.onecar.business.taxi.delegate.TaxiBusinessSwitcher;
import com.didi.onecar.business.taxi.receiver.TaxiExternalIntentReceiver;
import com.didi.onecar.business.taxi.receiver.TaxiSchemeReceiver;
import com.didi.onecar.business.taxi.ui.fragment.TaxiElderFragment;
import com.didi.onecar.business.taxi.ui.fragment.TaxiHomeFragment;
import com.didi.onecar.business.unitaxi.delegate.UNITaxiBusinessSwitcher;
import com.didi.onecar.delegate.CarSharingBusinessSwitcher;
import com.didi.onecar.delegate.DriverApplicationDelegate;
import com.didi.onecar.delegate.DriverServiceActivityDelegate;
import com.didi.onecar.delegate.DriverServiceBusinessSwitcher;
import com.didi.onecar.delegate.FirstClassApplicationDelegate;
import com.didi.onecar.delegate.FlashActivityDelegate;
import com.didi.onecar.delegate.FlierApplicationDelegate;
import com.didi.onecar.delegate.OfoActivityDelegate;
import com.didi.onecar.delegate.OfoApplicationDelegate;
import com.didi.onecar.delegate.OneCarActivityDelegate;
import com.didi.onecar.delegate.OneCarAllServicesFunction;
import com.didi.onecar.delegate.OneCarApplicationDelegate;
import com.didi.onecar.delegate.TaxiApplicationDelegate;
import com.didi.onecar.delegate.UniTaxiApplicationDelegate;
import com.didi.onecar.extended.ExtendedActivityDelegate;
import com.didi.onecar.extended.ExtendedApplicationDelegate;
import com.didi.onecar.extended.ExtendedBusinessSwitcher;
import com.didi.onecar.extended.ExtendedBusinessVisibilityDelegate;
import com.didi.onecar.extended.ExtendedFragment;
import com.didi.onecar.extended.ExtendedRecoverReceiver;
import com.didi.onecar.template.home.entrance.CarHomeFragment;
import com.didi.onecar.template.home.entrance.FirstClassHomeFragment;
import com.didi.onecar.template.home.entrance.FlierHomeFragment;
import com.didi.onecar.template.home.entrance.TransRegionFragment;
import com.didi.onecar.template.home.entrance.UniTaxiHomeFragment;
import com.didi.onecar.tracker.ApiBizStatusInterceptor;
import com.didi.onekeyshare.callback.ICallbackComponent;
import com.didi.onekeyshare.wrapper.AlipayPlatform;
import com.didi.onekeyshare.wrapper.CallbackComponent;
import com.didi.onekeyshare.wrapper.EmailPlatform;
import com.didi.onekeyshare.wrapper.FacebookPlatform;
import com.didi.onekeyshare.wrapper.InternationalPlatform;
import com.didi.onekeyshare.wrapper.QQActivityResultProcessor;
import com.didi.onekeyshare.wrapper.QQPlatform;
import com.didi.onekeyshare.wrapper.QQShareViewAdapter;
import com.didi.onekeyshare.wrapper.QQZoneShareViewAdapter;
import com.didi.onekeyshare.wrapper.SmsPlatform;
import com.didi.onekeyshare.wrapper.WXMomentShareViewAdapter;
import com.didi.onekeyshare.wrapper.WXShareViewAdapter;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.CommonProductMainActivityDelegate;
import com.didi.sdk.app.DidiBroadcastReceiver;
import com.didi.sdk.app.IHomeSwitchCity;
import com.didi.sdk.app.ISchemeDispatcherHandler;
import com.didi.sdk.app.OneAlarmLocateKeeper;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.app.delegate.AllServicesFunction;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.app.delegate.BusinessSwitcher;
import com.didi.sdk.app.delegate.BusinessVisibilityDelegate;
import com.didi.sdk.app.delegate.CommonProductActivityDelegate;
import com.didi.sdk.app.delegate.CommonProductApplicationDelegate;
import com.didi.sdk.app.delegate.IMUrlDelegate;
import com.didi.sdk.app.delegate.MainActivityCommonProductWizardDelegate;
import com.didi.sdk.business.OperationWebFragment;
import com.didi.sdk.business.UpgradeWebFragment;
import com.didi.sdk.business.WarmUpWebFragment;
import com.didi.sdk.component.protocol.IAccountComponent;
import com.didi.sdk.component.protocol.IHistoryComponent;
import com.didi.sdk.component.protocol.IHomeTabComponent;
import com.didi.sdk.component.protocol.IMisComponent;
import com.didi.sdk.component.protocol.IMultiLocaleComponent;
import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.component.protocol.ISettingComponent;
import com.didi.sdk.component.protocol.ISidebarComponent;
import com.didi.sdk.component.share.AliCircleShareViewAdapter;
import com.didi.sdk.component.share.AliShareViewAdapter;
import com.didi.sdk.component.share.IActivityResultProcessor;
import com.didi.sdk.component.share.IShareViewAdapter;
import com.didi.sdk.component.web.PassengerWebPageActionRegisterImpl;
import com.didi.sdk.component.web.Test2ActionWebActivty;
import com.didi.sdk.component.web.TestActionWebActivty;
import com.didi.sdk.componentspi.AccountComponent;
import com.didi.sdk.componentspi.HistoryComponent;
import com.didi.sdk.componentspi.HomeSwitchCityComponent;
import com.didi.sdk.componentspi.HomeTabComponent;
import com.didi.sdk.componentspi.MisComponent;
import com.didi.sdk.componentspi.NationTypeComponent;
import com.didi.sdk.componentspi.SettingComponent;
import com.didi.sdk.componentspi.SidebarComponent;
import com.didi.sdk.config.commonconfig.db.CommonDB;
import com.didi.sdk.entrance.RrCheWebFragment;
import com.didi.sdk.fusionbridge.InvoiceModuleImpl;
import com.didi.sdk.fusionbridge.module.InvoiceModule;
import com.didi.sdk.home.navibar.HomeTabView;
import com.didi.sdk.home.view.title.ChinaHomeTabView;
import com.didi.sdk.home.view.title.ChinaHomeTopTitleBar;
import com.didi.sdk.home.view.title.ChinaWifiAndGpsActivityCallback;
import com.didi.sdk.home.view.title.HomeTopTitleBar;
import com.didi.sdk.map.LocateKeeper;
import com.didi.sdk.map.element.ChinaMyLocationMarker;
import com.didi.sdk.map.element.MyLocationMarker;
import com.didi.sdk.nation.INationTypeComponent;
import com.didi.sdk.net.HttpsInterceptor;
import com.didi.sdk.net.LonglinkTraceInterceptor;
import com.didi.sdk.net.NewHeaderContentInterceptor;
import com.didi.sdk.net.OmegaIdInterceptor2;
import com.didi.sdk.net.ParameterInterceptor;
import com.didi.sdk.net.TraceIdInterceptor2;
import com.didi.sdk.ormlitelibrary.IDB;
import com.didi.sdk.ormlitelibrary.ITable;
import com.didi.sdk.pay.IPayProxy;
import com.didi.sdk.pay.IPaymentComponent;
import com.didi.sdk.pay.PayProxy;
import com.didi.sdk.pay.PaymentComponent;
import com.didi.sdk.push.PushComponent;
import com.didi.sdk.push.SchemeDispatcherHandler;
import com.didi.sdk.receiver.OneReceiver;
import com.didi.sdk.receiver.ReboundDeeplinkReceive;
import com.didi.sdk.recover.RecoverActivityCallback;
import com.didi.sdk.scan.service.QrCodeBizService;
import com.didi.sdk.service.ParamService;
import com.didi.sdk.sidebar.AbsSideBar;
import com.didi.sdk.sidebar.ISideBarCompact;
import com.didi.sdk.sidebar.SideBarCompact;
import com.didi.sdk.sidebar.SideBarImpl;
import com.didi.sdk.sidebar.setup.manager.ChinaUpdateManager;
import com.didi.sdk.sidebar.setup.manager.UpdateManager;
import com.didi.sdk.sidebar.setup.multilocale.MultiLocaleComponent;
import com.didi.sdk.spi.IMainActivityCommonProductWizardDelegate;
import com.didi.sdk.unittest.db.TestDB;
import com.didi.sdk.unittest.tb.UUer;
import com.didi.sdk.util.AboutApp;
import com.didi.security.wireless.adapter.SignInterceptor;
import com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent;
import com.didi.unifiedPay.component.activity.RearEnterprisePayIntent;
import com.didi.unifiedPay.component.activity.WebActivityIntent;
import com.didi.unifiedPay.sdk.bankPay.BankPayIntent;
import com.didi.unifylogin.base.net.LoginNetInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpClientConverter;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.foundation.net.rpc.http.InterceptorConverter;
import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.util.Converter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static state and methods. The abstract modifier and the private constructor together
 * keep it from being instantiated, and the private constructor also stops subclasses declared
 * outside its body.
 */
public abstract class ServiceRegistry {
    /**
     * Keys are service types and values are the implementation classes registered for them.
     * LinkedHashMap keeps keys in first-registration order, and each LinkedHashSet keeps its
     * classes in the order they were added. The map is only touched inside the two synchronized
     * methods. It accepts a null key, so register(null, X) would file X under null and get(null)
     * would return it.
     */
    private static final Map<Class<?>, Set<Class<?>>> implementationsByType = new LinkedHashMap<Class<?>, Set<Class<?>>>();

    static {
         // Entries run in source order during class initialization, so the order of lines within
         // one service type is exactly the iteration order get returns for it. Moving a line
         // changes what a caller iterating the set sees first. Fragment collects fifteen classes
         // here, from BikeHomeFragment first to UpgradeWebFragment last.
         register(Fragment.class, BikeHomeFragment.class);
         register(Fragment.class, TaxiElderFragment.class);
         register(Fragment.class, TaxiHomeFragment.class);
         register(Fragment.class, DriverServiceFragment.class);
         register(Fragment.class, CarHomeFragment.class);
         register(Fragment.class, TransRegionFragment.class);
         register(Fragment.class, FlierHomeFragment.class);
         register(Fragment.class, FirstClassHomeFragment.class);
         register(Fragment.class, UniTaxiHomeFragment.class);
         register(Fragment.class, ExtendedFragment.class);
         register(Fragment.class, CarSharingHomeFragment.class);
         register(Fragment.class, RrCheWebFragment.class);
         register(Fragment.class, OperationWebFragment.class);
         register(Fragment.class, WarmUpWebFragment.class);
         register(Fragment.class, UpgradeWebFragment.class);
         // A type with one line, such as IMBaseUrl, gets a one-element set from get; it still
         // comes back as a set, not as a single class.
         register(IMBaseUrl.class, IMUrlDelegate.class);
         // Two recovery classes share this key, so get(BikeOrderRecoveryHelper.class) yields
         // BikeOrderRecovery, then OfoOrderRecovery.
         register(BikeOrderRecoveryHelper.class, BikeOrderRecovery.class);
         register(BikeOrderRecoveryHelper.class, OfoOrderRecovery.class);
         // Three handlers share one key, in the order BlueGogoUnlockHandler,
         // NokeLockUnlockHandler, OfoUnlockHandler.
         register(UnlockHandler.class, BlueGogoUnlockHandler.class);
         register(UnlockHandler.class, NokeLockUnlockHandler.class);
         register(UnlockHandler.class, OfoUnlockHandler.class);
         // Each base service from here down to ToastService has exactly one implementation, so get
         // returns a one-element set for each.
         register(AnalysisService.class, AnalysisServiceImpl.class);
         register(EnvService.class, EnvServiceImpl.class);
         // Five host provider classes share one key. OnlineHostProvider is registered first and is
         // therefore the first element of the returned set, followed by MockHostProvider,
         // PreOnlineHostProvider, StableHostProvider and TestHostProvider.
         register(HostProvider.class, OnlineHostProvider.class);
         register(HostProvider.class, MockHostProvider.class);
         register(HostProvider.class, PreOnlineHostProvider.class);
         register(HostProvider.class, StableHostProvider.class);
         register(HostProvider.class, TestHostProvider.class);
         register(HttpService.class, HttpServiceImpl.class);
         register(LoopService.class, LoopServiceImpl.class);
         register(ImageLoaderService.class, ImageLoaderServiceImpl.class);
         register(LogService.class, LogServiceImpl.class);
         register(MapService.class, MapServiceImpl.class);
         // MockService is paired with OrderMockServiceImpl, which comes from the order data
         // package rather than the base service implementation package used by its neighbours; the
         // registry links them only through this line.
         register(MockService.class, OrderMockServiceImpl.class);
         register(PassportService.class, PassportServiceImpl.class);
         register(PermissionService.class, PermissionServiceImpl.class);
         register(ShareService.class, ShareServiceImpl.class);
         register(StorageService.class, StorageServiceImpl.class);
         register(ToastService.class, ToastServiceImpl.class);
         // This IPlatform is the one imported from the share implementation package. The
         // onekeyshare wrapper IPlatform below is a different Class object, so the two keys keep
         // separate sets, and the WechatPlatform registered here never appears in the other set.
         register(IPlatform.class, WechatPlatform.class);
         register(ErrorHandler.class, ErrorHandlerImpl.class);
         register(ISystemUtil.class, AboutApp.class);
         // Six classes are registered under AbsPlatformWebPageProxy, ending with
         // Test2ActionWebActivty and TestActionWebActivty. Registration treats all six alike, so
         // get returns every one of them in this order.
         register(AbsPlatformWebPageProxy.class, CouponsListWebActivityIntent.class);
         register(AbsPlatformWebPageProxy.class, RearEnterprisePayIntent.class);
         register(AbsPlatformWebPageProxy.class, WebActivityIntent.class);
         register(AbsPlatformWebPageProxy.class, BankPayIntent.class);
         register(AbsPlatformWebPageProxy.class, Test2ActionWebActivty.class);
         register(AbsPlatformWebPageProxy.class, TestActionWebActivty.class);
         register(IPlatformWebPageActionRegister.class, PassengerWebPageActionRegisterImpl.class);
         register(ICallbackComponent.class, CallbackComponent.class);
         // Fully qualified names are used because the simple names IPlatform and WechatPlatform
         // are already bound by the imports to other classes. This key collects seven platforms in
         // the order Wechat, QQ, Email, Sms, Alipay, International, Facebook.
         register(com.didi.onekeyshare.wrapper.IPlatform.class, com.didi.onekeyshare.wrapper.WechatPlatform.class);
         register(com.didi.onekeyshare.wrapper.IPlatform.class, QQPlatform.class);
         register(com.didi.onekeyshare.wrapper.IPlatform.class, EmailPlatform.class);
         register(com.didi.onekeyshare.wrapper.IPlatform.class, SmsPlatform.class);
         register(com.didi.onekeyshare.wrapper.IPlatform.class, AlipayPlatform.class);
         register(com.didi.onekeyshare.wrapper.IPlatform.class, InternationalPlatform.class);
         register(com.didi.onekeyshare.wrapper.IPlatform.class, FacebookPlatform.class);
         // The key is the nested type AbsActivityLifecycleCallbacks, a separate Class from
         // ActivityDelegate. CommonProductActivityDelegate is therefore returned only when asking
         // for this nested type, not for ActivityDelegate.
         register(ActivityLifecycleManager.AbsActivityLifecycleCallbacks.class, CommonProductActivityDelegate.class);
         // Nine activity delegates follow under ActivityDelegate, with
         // DriverServiceActivityDelegate first and RecoverActivityCallback last.
         register(ActivityDelegate.class, DriverServiceActivityDelegate.class);
         register(ActivityDelegate.class, FlashActivityDelegate.class);
         register(ActivityDelegate.class, OfoActivityDelegate.class);
         register(ActivityDelegate.class, OneCarActivityDelegate.class);
         register(ActivityDelegate.class, ExtendedActivityDelegate.class);
         register(ActivityDelegate.class, CarSharingActivityDelegate.class);
         register(ActivityDelegate.class, ChinaWifiAndGpsActivityCallback.class);
         register(ActivityDelegate.class, CommonProductMainActivityDelegate.class);
         register(ActivityDelegate.class, RecoverActivityCallback.class);
         register(AllServicesFunction.class, OneCarAllServicesFunction.class);
         // Nine application delegates are registered in the order listed.
         // CommonProductApplicationDelegate is added last and so is the final element of the set.
         register(ApplicationDelegate.class, UniTaxiApplicationDelegate.class);
         register(ApplicationDelegate.class, FlierApplicationDelegate.class);
         register(ApplicationDelegate.class, OneCarApplicationDelegate.class);
         register(ApplicationDelegate.class, TaxiApplicationDelegate.class);
         register(ApplicationDelegate.class, FirstClassApplicationDelegate.class);
         register(ApplicationDelegate.class, DriverApplicationDelegate.class);
         register(ApplicationDelegate.class, OfoApplicationDelegate.class);
         register(ApplicationDelegate.class, ExtendedApplicationDelegate.class);
         register(ApplicationDelegate.class, CommonProductApplicationDelegate.class);
         // Nine business switchers share this key, from CarBusinessSwitcher first to
         // ExtendedBusinessSwitcher last.
         register(BusinessSwitcher.class, CarBusinessSwitcher.class);
         register(BusinessSwitcher.class, FirstclassBusinessSwitcher.class);
         register(BusinessSwitcher.class, FlierBusinessSwitcher.class);
         register(BusinessSwitcher.class, UNITaxiBusinessSwitcher.class);
         register(BusinessSwitcher.class, TaxiBusinessSwitcher.class);
         register(BusinessSwitcher.class, OfoBusinessSwitcher.class);
         register(BusinessSwitcher.class, CarSharingBusinessSwitcher.class);
         register(BusinessSwitcher.class, DriverServiceBusinessSwitcher.class);
         register(BusinessSwitcher.class, ExtendedBusinessSwitcher.class);
         register(BusinessVisibilityDelegate.class, ExtendedBusinessVisibilityDelegate.class);
         // DidiBroadcastReceiver gathers the largest group here, eighteen receivers from
         // RecoverReceiver to OneReceiver. Several share the simple names RecoverReceiver or
         // OneTravelReceiver, but each is a distinct class, so the set drops none of them as a
         // duplicate.
         register(DidiBroadcastReceiver.class, RecoverReceiver.class);
         register(DidiBroadcastReceiver.class, OneTravelReceiver.class);
         // Qualified names pick out the per-business RecoverReceiver and OneTravelReceiver
         // classes; the unqualified names above refer to the imported car receivers.
         register(DidiBroadcastReceiver.class, com.didi.onecar.business.firstclass.receiver.RecoverReceiver.class);
         register(DidiBroadcastReceiver.class, com.didi.onecar.business.flier.receiver.RecoverReceiver.class);
         register(DidiBroadcastReceiver.class, com.didi.onecar.business.flier.receiver.OneTravelReceiver.class);
         register(DidiBroadcastReceiver.class, com.didi.onecar.business.unitaxi.receiver.RecoverReceiver.class);
         register(DidiBroadcastReceiver.class, com.didi.onecar.business.unitaxi.receiver.OneTravelReceiver.class);
         register(DidiBroadcastReceiver.class, com.didi.onecar.business.taxi.receiver.RecoverReceiver.class);
         register(DidiBroadcastReceiver.class, TaxiSchemeReceiver.class);
         register(DidiBroadcastReceiver.class, TaxiExternalIntentReceiver.class);
         register(DidiBroadcastReceiver.class, com.didi.onecar.business.driverservice.receiver.RecoverReceiver.class);
         register(DidiBroadcastReceiver.class, com.didi.onecar.business.ofo.receiver.RecoverReceiver.class);
         register(DidiBroadcastReceiver.class, BikeOrderRecoveryReceiver.class);
         register(DidiBroadcastReceiver.class, BusToOfoReceiver.class);
         register(DidiBroadcastReceiver.class, ExtendedRecoverReceiver.class);
         register(DidiBroadcastReceiver.class, CarSharingRecoverReceiver.class);
         register(DidiBroadcastReceiver.class, ReboundDeeplinkReceive.class);
         register(DidiBroadcastReceiver.class, OneReceiver.class);
         // From here on, most component interfaces get a single implementation each, so a lookup
         // yields a one-element set.
         register(IHomeSwitchCity.class, HomeSwitchCityComponent.class);
         register(ISchemeDispatcherHandler.class, SchemeDispatcherHandler.class);
         register(IAccountComponent.class, AccountComponent.class);
         register(IHistoryComponent.class, HistoryComponent.class);
         register(IHomeTabComponent.class, HomeTabComponent.class);
         register(IMisComponent.class, MisComponent.class);
         register(IMultiLocaleComponent.class, MultiLocaleComponent.class);
         register(IPushComponent.class, PushComponent.class);
         register(ISettingComponent.class, SettingComponent.class);
         register(ISidebarComponent.class, SidebarComponent.class);
         register(IActivityResultProcessor.class, QQActivityResultProcessor.class);
         // Six share view adapters are registered in order: WX, WX moment, QQ zone, QQ, Ali
         // circle, Ali.
         register(IShareViewAdapter.class, WXShareViewAdapter.class);
         register(IShareViewAdapter.class, WXMomentShareViewAdapter.class);
         register(IShareViewAdapter.class, QQZoneShareViewAdapter.class);
         register(IShareViewAdapter.class, QQShareViewAdapter.class);
         register(IShareViewAdapter.class, AliCircleShareViewAdapter.class);
         register(IShareViewAdapter.class, AliShareViewAdapter.class);
         register(InvoiceModule.class, InvoiceModuleImpl.class);
         // HomeTabView, HomeTopTitleBar and MyLocationMarker are separate keys, each mapped to one
         // China-prefixed class.
         register(HomeTabView.class, ChinaHomeTabView.class);
         register(HomeTopTitleBar.class, ChinaHomeTopTitleBar.class);
         register(MyLocationMarker.class, ChinaMyLocationMarker.class);
         register(LocateKeeper.class, OneAlarmLocateKeeper.class);
         register(INationTypeComponent.class, NationTypeComponent.class);
         // There are two IDB implementations. TestDB is registered before CommonDB and therefore
         // comes first in the set returned by get.
         register(IDB.class, TestDB.class);
         register(IDB.class, CommonDB.class);
         register(ITable.class, UUer.class);
         register(IPaymentComponent.class, PaymentComponent.class);
         register(IPayProxy.class, PayProxy.class);
         register(QrCodeBizService.class, OfoQrCodeBizService.class);
         // The implementation is written with its full name because it is not imported, while its
         // key ParamService is.
         register(ParamService.class, com.didi.onecar.business.ofo.param.OfoParamService.class);
         // AbsSideBar and ISideBarCompact are separate keys, each with one class, so asking for
         // one never returns the other's implementation.
         register(AbsSideBar.class, SideBarImpl.class);
         register(ISideBarCompact.class, SideBarCompact.class);
         register(UpdateManager.class, ChinaUpdateManager.class);
         register(IMainActivityCommonProductWizardDelegate.class, MainActivityCommonProductWizardDelegate.class);
         register(RpcClientFactory.class, HttpRpcClientFactory.class);
         // Eleven interceptors are added under RpcInterceptor, with ApiBizStatusInterceptor first
         // and SignInterceptor last, and get returns them in that order. A later register call for
         // this key appends after SignInterceptor as the twelfth element.
         register(RpcInterceptor.class, ApiBizStatusInterceptor.class);
         register(RpcInterceptor.class, LonglinkTraceInterceptor.class);
         register(RpcInterceptor.class, NewHeaderContentInterceptor.class);
         register(RpcInterceptor.class, ParameterInterceptor.class);
         register(RpcInterceptor.class, TraceIdInterceptor2.class);
         register(RpcInterceptor.class, HttpsInterceptor.class);
         register(RpcInterceptor.class, OmegaIdInterceptor2.class);
         register(RpcInterceptor.class, HydraInterceptor2.class);
         register(RpcInterceptor.class, LoginNetInterceptor.class);
         register(RpcInterceptor.class, AgentServiceInterceptor.class);
         register(RpcInterceptor.class, SignInterceptor.class);
         // Two converters are registered, HttpClientConverter then InterceptorConverter.
         register(Converter.class, HttpClientConverter.class);
         register(Converter.class, InterceptorConverter.class);
    }

    /**
     * Nothing in the shown body calls it; its only effect is to block instance creation and
     * outside subclassing.
     */
    private ServiceRegistry() {
    }

    /**
     * Adds implementation to the set for service, creating that set on the first call for the
     * type. Both parameters are raw Class, so nothing relates them and any pair is stored as
     * given. Because register is static and triggers class initialization, a first outside call
     * runs the whole static block before its own pair is added.
     */
    public static synchronized void register(Class service, Class implementation) {
        Set<Class<?>> implementations = implementationsByType.get(service);
        // A missing key means the type has never been registered; a new empty set is created and
        // filled below.
        if (implementations == null) {
            implementations = new LinkedHashSet<Class<?>>();
        }
        // LinkedHashSet.add ignores a duplicate, so registering the same pair twice yields one
        // entry, and that class keeps its original position.
        implementations.add(implementation);
        // For a new type this inserts the key at the end of the map. For an existing type it puts
        // back the same set, which leaves the key's position unchanged in an insertion-ordered
        // LinkedHashMap.
        implementationsByType.put(service, implementations);
    }

    /**
     * Looks up the implementations for service under the same class lock that register holds.
     */
    public static synchronized Set<Class<?>> get(Class service) {
        // A null result here means the type is unknown. Nothing is stored in that case, so get
        // never adds keys to the map.
        Set<Class<?>> implementations = implementationsByType.get(service);
        // Collections.unmodifiableSet wraps the set rather than copying it, so the returned view
        // reflects later register calls for the same type, and any add or remove through it throws
        // UnsupportedOperationException. An unknown type yields the shared immutable empty set,
        // never null, so callers can iterate without a null check.
        return implementations == null ? Collections.<Class<?>>emptySet() : Collections.unmodifiableSet(implementations);
    }
}
