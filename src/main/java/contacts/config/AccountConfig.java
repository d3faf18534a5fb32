/*
 * Holds the user name, user domain, ticket and server address of one account, each set once by the
 * constructor.
 */
package contacts.config;

public class AccountConfig {

    private String userName;
    private String userDomain;
    private String ticket;
    private String serverAddress;

    public AccountConfig(String userName, String userDomain,
                              String ticket, String serverAddress) {
        this.userName = userName;
        this.userDomain = userDomain;
        this.ticket = ticket;
        this.serverAddress = serverAddress;
    }
}
