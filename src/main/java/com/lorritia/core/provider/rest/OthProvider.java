package com.lorritia.core.provider.rest;

import com.lorritia.core.provider.rest.apis.DzgRestService;
import com.lorritia.core.provider.rest.apis.DzgUploadRestService;
import com.lorritia.core.provider.rest.apis.FaceRestService;
import com.lorritia.core.provider.rest.apis.UploadBossRestService;
import com.obmemex.shared.helper.RestConstants;

/**
 * Hands out the services that live outside the business host's /dzg/ path: the face service,
 * the paperless (boss) upload service, the file upload service and the short-link service.
 * Callers call {@link #clearHttpClient()} before a request to get a fresh client.
 */
public final class OthProvider {

    private static DzgRestService sDzgRestService;
    private static FaceRestService sFaceRestService;
    private static UploadBossRestService sUploadBossRestService;
    private static DzgUploadRestService sDzgUploadRestService;

    private OthProvider() {
    }

    /**
     * The {@link DzgRestService} under the bare REST host ({@link RestConstants#getRestBaseUrl()}),
     * used for its absolute-path endpoints such as the short links.
     */
    public static synchronized DzgRestService getDzgRestService() {
        if (sDzgRestService == null) {
            sDzgRestService = RestClients.create(RestConstants.getRestBaseUrl(), DzgRestService.class);
        }
        return sDzgRestService;
    }

    public static synchronized FaceRestService getFaceRestService() {
        if (sFaceRestService == null) {
            sFaceRestService = RestClients.create(RestConstants.getFaceBaseUrl(), FaceRestService.class);
        }
        return sFaceRestService;
    }

    /**
     * Video uploads can be large, so this client waits three times as long as the others.
     */
    public static synchronized UploadBossRestService getUploadBossRestService() {
        if (sUploadBossRestService == null) {
            sUploadBossRestService = RestClients.create(RestConstants.getWzhBaseUrl(),
                    RestClients.DEFAULT_TIMEOUT_SECONDS * 3, UploadBossRestService.class);
        }
        return sUploadBossRestService;
    }

    public static synchronized DzgUploadRestService getDzgUploadRestService() {
        if (sDzgUploadRestService == null) {
            sDzgUploadRestService = RestClients.create(RestConstants.getRestBaseUrl(),
                    RestClients.DEFAULT_TIMEOUT_SECONDS * 3, DzgUploadRestService.class);
        }
        return sDzgUploadRestService;
    }

    /**
     * Drops every cached service, so the next call builds new clients on the current settings.
     */
    public static synchronized void clearHttpClient() {
        sDzgRestService = null;
        sFaceRestService = null;
        sUploadBossRestService = null;
        sDzgUploadRestService = null;
    }
}
