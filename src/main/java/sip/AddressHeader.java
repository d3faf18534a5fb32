package sip;

/**
 * A SIP address header such as "\"Bob\" <sip:bob@host>;tag=12", read in its parts.
 */
public interface AddressHeader {
    String getSipUri();

    String getParameter(String paramName);

    String getUriInBrackets();

    String getDisplayName();
}
