package installation;

import com.google.firebase.installations.f_2;

import tasks.AsyncResult;

/**
 * Client for the installation service.
 */
public interface InstallationClient {

    /**
     * Retrieves the installation id.
     *
     * @return task
     */
    AsyncResult<String> getId();

    /**
     * Retrieves the auth token of the installation.
     *
     * @param forceRefresh force refresh of auth token
     * @return task
     */
    AsyncResult<f_2> fetchAuthToken(boolean forceRefresh);
}
