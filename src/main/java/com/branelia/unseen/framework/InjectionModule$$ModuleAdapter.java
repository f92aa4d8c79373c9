package com.branelia.unseen.framework;

import android.content.Context;

import com.branelia.unseen.models.chat.ChatEphemeralTokens;
import com.branelia.unseen.services.CoreService;
import com.branelia.unseen.services.RequestThrottler;
import com.branelia.unseen.services.flick.VideoExporter;
import com.branelia.unseen.services.log.UnseenLogger;
import com.branelia.unseen.tracking.UnseenTracker;
import com.squareup.otto.Bus;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Dagger adapter for InjectionModule, written by hand in the form of the generated adapters,
 * since Dagger loads modules only through an adapter.
 */
public final class InjectionModule$$ModuleAdapter extends ModuleAdapter<InjectionModule> {
    // Every runtime class that is handed to InjectionModule.inject.
    private static final String[] INJECTS = {
            "members/com.branelia.unseen.services.NotificationService",
            "members/com.branelia.unseen.services.ChangeProfileRunnable",
            "members/com.branelia.unseen.services.SessionManager",
            "members/com.branelia.unseen.views.ReportOverlay",
            "members/com.branelia.unseen.toolbar.Toolbar",
            "members/com.branelia.unseen.viewholders.feed.FailedHootViewHolder",
            "members/com.branelia.unseen.gcm.InAppNotificationRouter",
            "members/com.branelia.unseen.camera.ImageCaptureCallback",
            "members/com.branelia.unseen.fragments.FeedFragment",
            "members/com.branelia.unseen.fragments.BrowseSchoolsFragment",
            "members/com.branelia.unseen.fragments.NotificationsFragment",
            "members/com.branelia.unseen.fragments.ChatNotificationFragment",
            "members/com.branelia.unseen.fragments.HootNotificationFragment",
            "members/com.branelia.unseen.fragments.UpdateProfileFragment",
            "members/com.branelia.unseen.fragments.CuratedFeedFragment",
            "members/com.branelia.unseen.fragments.ChatFragment",
            "members/com.branelia.unseen.fragments.SchoolPickerFragment",
            "members/com.branelia.unseen.fragments.DisappearingMediaFragment",
            "members/com.branelia.unseen.models.Model",
            "members/com.branelia.unseen.models.AccountPreferences",
            "members/com.branelia.unseen.models.Chat",
            "members/com.branelia.unseen.models.ChatNotification",
            "members/com.branelia.unseen.models.Comment",
            "members/com.branelia.unseen.models.Device",
            "members/com.branelia.unseen.models.Feed",
            "members/com.branelia.unseen.models.Hoot",
            "members/com.branelia.unseen.models.FlickPendingHoot",
            "members/com.branelia.unseen.models.ImagePendingHoot",
            "members/com.branelia.unseen.models.TextPendingHoot",
            "members/com.branelia.unseen.models.HootNotification",
            "members/com.branelia.unseen.models.Message",
            "members/com.branelia.unseen.models.School",
            "members/com.branelia.unseen.models.SchoolCollection",
            "members/com.branelia.unseen.models.SchoolCollections",
            "members/com.branelia.unseen.models.SystemConfig",
            "members/com.branelia.unseen.models.UnreadMessages",
            "members/com.branelia.unseen.models.UnreadNotificationCount",
            "members/com.branelia.unseen.models.UnseenAccount",
            "members/com.branelia.unseen.responses.FullHoot",
            "members/com.branelia.unseen.activities.TabBarActivity",
            "members/com.branelia.unseen.activities.SplashScreenActivity",
            "members/com.branelia.unseen.activities.InitialPageActivity",
            "members/com.branelia.unseen.activities.TextPreviewActivity",
            "members/com.branelia.unseen.activities.UserBlockedActivity",
            "members/com.branelia.unseen.activities.VideoPreviewActivity",
            "members/com.branelia.unseen.activities.CaptureHootActivity",
            "members/com.branelia.unseen.activities.ChatActivity",
            "members/com.branelia.unseen.activities.CuratedFeedActivity",
            "members/com.branelia.unseen.activities.DisappearingMediaActivity",
            "members/com.branelia.unseen.activities.EULAActivity",
            "members/com.branelia.unseen.activities.HootDetailActivity",
            "members/com.branelia.unseen.activities.TermsOfUseActivity",
            "members/com.branelia.unseen.activities.UpdateProfileActivity",
            "members/com.branelia.unseen.activities.SchoolPickerActivity",
            "members/com.branelia.unseen.swipemenulistview.SwipeCommentMenuCreator",
    };
    private static final Class<?>[] STATIC_INJECTIONS = {ChatEphemeralTokens.class, VideoExporter.class};

    public InjectionModule$$ModuleAdapter() {
        super(InjectionModule.class, INJECTS, STATIC_INJECTIONS, false, new Class<?>[0], true, true);
    }

    @Override
    public void getBindings(BindingsGroup bindings, InjectionModule module) {
        bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.branelia.unseen.services.log.UnseenLogger", new ProvideLoggerProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.branelia.unseen.tracking.UnseenTracker", new ProvideTrackerProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.branelia.unseen.services.CoreService", new ProvideCoreServiceProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.branelia.unseen.services.RequestThrottler", new ProvideRequestThrottlerProvidesAdapter(module));
        bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    }

    public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus> implements Provider<Bus> {
        private final InjectionModule module;

        public ProvideBusProvidesAdapter(InjectionModule module) {
            super("com.squareup.otto.Bus", IS_SINGLETON, "com.branelia.unseen.framework.InjectionModule", "provideBus");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Bus get() {
            return module.provideBus();
        }
    }

    public static final class ProvideLoggerProvidesAdapter extends ProvidesBinding<UnseenLogger> implements Provider<UnseenLogger> {
        private final InjectionModule module;

        public ProvideLoggerProvidesAdapter(InjectionModule module) {
            super("com.branelia.unseen.services.log.UnseenLogger", IS_SINGLETON, "com.branelia.unseen.framework.InjectionModule", "provideLogger");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public UnseenLogger get() {
            return module.provideLogger();
        }
    }

    public static final class ProvideTrackerProvidesAdapter extends ProvidesBinding<UnseenTracker> implements Provider<UnseenTracker> {
        private final InjectionModule module;

        public ProvideTrackerProvidesAdapter(InjectionModule module) {
            super("com.branelia.unseen.tracking.UnseenTracker", IS_SINGLETON, "com.branelia.unseen.framework.InjectionModule", "provideTracker");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public UnseenTracker get() {
            return module.provideTracker();
        }
    }

    public static final class ProvideCoreServiceProvidesAdapter extends ProvidesBinding<CoreService> implements Provider<CoreService> {
        private final InjectionModule module;
        private Binding<UnseenLogger> logger;

        public ProvideCoreServiceProvidesAdapter(InjectionModule module) {
            super("com.branelia.unseen.services.CoreService", IS_SINGLETON, "com.branelia.unseen.framework.InjectionModule", "provideCoreService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // The REST log goes to the app's logger.
            logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", InjectionModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(logger);
        }

        @Override
        public CoreService get() {
            return module.provideCoreService(logger.get());
        }
    }

    public static final class ProvideRequestThrottlerProvidesAdapter extends ProvidesBinding<RequestThrottler> implements Provider<RequestThrottler> {
        private final InjectionModule module;

        public ProvideRequestThrottlerProvidesAdapter(InjectionModule module) {
            // Not a singleton: each feed throttles its own fetches.
            super("com.branelia.unseen.services.RequestThrottler", NOT_SINGLETON, "com.branelia.unseen.framework.InjectionModule", "provideRequestThrottler");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public RequestThrottler get() {
            return module.provideRequestThrottler();
        }
    }

    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final InjectionModule module;

        public ProvideContextProvidesAdapter(InjectionModule module) {
            super("android.content.Context", IS_SINGLETON, "com.branelia.unseen.framework.InjectionModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Context get() {
            return module.provideContext();
        }
    }
}
