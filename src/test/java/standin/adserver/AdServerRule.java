package standin.adserver;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.net.RequestConstants;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in ad server on loopback for one test, points the ad library at it and sets up the library.
 */
public class AdServerRule extends ExternalResource {

    public StandInAdServer server;

    @Override
    protected void before() throws Throwable {
        server = new StandInAdServer(0);
        server.start();
        System.setProperty(RequestConstants.SERVER_BASE_PROPERTY, server.baseUrl());
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "media-1");
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(RequestConstants.SERVER_BASE_PROPERTY);
    }
}
