package installation;

import com.google.firebase.installations.f_2;

import com.google.android.gms.tasks.Task;

/**
 * Client for the installation service.
 */
public interface InstallationClient {

    /**
     * Retrieves the installation id.
     *
     * @return task
     */
    Task<String> getId();

    /**
     * Retrieves the auth token of the installation.
     *
     * @param forceRefresh force refresh of auth token
     * @return task
     */
    Task<f_2> fetchAuthToken(boolean forceRefresh);
}
