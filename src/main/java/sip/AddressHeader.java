package sip;

/**
 * An address header of an event-channel message, such as From or Reply-To: "Name" &lt;sip:user@host&gt;;param=value.
 */
public interface AddressHeader {
    String getSipUri();

    String getParameter(String paramName);

    String getUriInBrackets();

    String getDisplayName();
}
