package com.branelia.unseen.framework;

import android.content.Context;

import com.branelia.unseen.R;
import com.branelia.unseen.models.chat.ChatEphemeralTokens;
import com.branelia.unseen.security.PublicKeyManager;
import com.branelia.unseen.security.UnseenHostnameVerifier;
import com.branelia.unseen.serializers.JacksonConverter;
import com.branelia.unseen.services.BasicAuthRequestInterceptor;
import com.branelia.unseen.services.CoreService;
import com.branelia.unseen.services.RequestThrottler;
import com.branelia.unseen.services.flick.VideoExporter;
import com.branelia.unseen.services.log.CrashlyticsLogger;
import com.branelia.unseen.services.log.DebugLogger;
import com.branelia.unseen.services.log.UnseenLogger;
import com.branelia.unseen.tracking.AmplitudeTracker;
import com.branelia.unseen.tracking.UnseenTracker;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import java.security.GeneralSecurityException;

import javax.inject.Singleton;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * The app's one object graph. The classes it injects are listed in its adapter,
 * InjectionModule$$ModuleAdapter, which is what Dagger reads.
 */
@Module(staticInjections = {ChatEphemeralTokens.class, VideoExporter.class})
public class InjectionModule {

    private static ObjectGraph graph;

    private final Context appContext;

    public InjectionModule(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Makes the graph for the application context and runs the static injections. Called once,
     * when the application starts.
     */
    public static synchronized void createGraph(Context appContext) {
        graph = ObjectGraph.create(new InjectionModule(appContext));
        graph.injectStatics();
    }

    /**
     * Sets the @Inject fields of target, whose class must be listed in the module's injects.
     */
    public static void inject(Object target) {
        graph.inject(target);
    }

    @Provides @Singleton
    Bus provideBus() {
        return new Bus();
    }

    @Provides @Singleton
    UnseenLogger provideLogger() {
        return new DebugLogger(new CrashlyticsLogger(appContext));
    }

    @Provides @Singleton
    UnseenTracker provideTracker() {
        return new UnseenTracker(appContext, new AmplitudeTracker(appContext, appContext.getString(R.string.amplitude_api_key)));
    }

    /**
     * The REST client on the endpoint the api_endpoint setting names. Requests carry the
     * account's token, and https connections accept only the pinned key and the API host.
     */
    @Provides @Singleton
    CoreService provideCoreService(UnseenLogger logger) {
        OkHttpClient client = new OkHttpClient();
        client.interceptors().add(new BasicAuthRequestInterceptor());
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new PublicKeyManager()}, null);
            client.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        client.setHostnameVerifier(new UnseenHostnameVerifier());
        return new RestAdapter.Builder()
                .setEndpoint(appContext.getString(R.string.api_endpoint))
                .setClient(new OkClient(client))
                .setConverter(new JacksonConverter())
                .setLog(logger)
                .build()
                .create(CoreService.class);
    }

    @Provides
    RequestThrottler provideRequestThrottler() {
        return new RequestThrottler();
    }

    @Provides @Singleton
    Context provideContext() {
        return appContext;
    }
}
