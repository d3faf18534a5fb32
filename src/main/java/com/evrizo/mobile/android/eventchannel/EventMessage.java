/*
 * Models one message of a line-based text protocol and converts between that wire form and
 * objects. A message is a first line holding the method, the body length in UTF-8 bytes and an
 * optional event name, then "Key: value" header lines, a blank line and the body. The Request,
 * Response, R-Response and Ack headers set the message type and id instead of being stored, and
 * messages without them are plain events. parseMessages reads a buffer of back-to-back messages,
 * toString writes the same form, and the factories build requests with fresh ids and responses or
 * acks that reuse the id they answer.
 */
package com.evrizo.mobile.android.eventchannel;

import sip.AddressHeader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EventMessage {
	
	private static final Object SEPARATOR = ": ";
	private static final Object REQUEST_KEY = "Request";
	private static final Object RESPONSE_KEY = "Response";
	private static final Object RELIABLE_RESPONSE_KEY = "R-Response";
	private static final Object ACK_KEY = "Ack";
	
	private String method;
	private String eventName;
	private Type type;
	/**
	 * Stays null for plain events, which carry no id line.
	 */
	private String messageId = null;
	private int responseCode = 0;
	private String responseText = null;
	/**
	 * Insertion order is kept so toString writes headers in the order they were added or parsed; a
	 * repeated header name keeps only its last value.
	 */
	private LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
	private String body;
	private Date timestamp;
	
	public enum Type {
		EVENT,
		REQUEST,
		RESPONSE,
		RELIABLE_RESPONSE,
		ACK
	}
	
	/**
	 * Reads a header value of the shape "\"Name\" <sip:user@host;uriparam>;name=value" lazily,
	 * rescanning the raw string on every call.
	 */
	private static class SipAddress implements AddressHeader {

		private final String address;

		public SipAddress(String address) {
			this.address = address;
		}

		@Override
		public String getSipUri() {
			// For "<sip:alice@host;transport=tcp>" this strips "sip:" and everything from the
			// first ';' to give "alice@host"; a non-sip URI or no brackets gives null.
			String sipAddr = getUriInBrackets();
			if (sipAddr != null && sipAddr.startsWith("sip:")) {
				sipAddr = sipAddr.substring(4);
				int posSep = sipAddr.indexOf(';');
				if (posSep != -1)
					sipAddr = sipAddr.substring(0, posSep);
				return sipAddr;
			}

			return null;
		}

		@Override
		public String getParameter(String paramName) {
			// Searching starts after '>' so parameters inside the bracketed URI are not matched;
			// with "<sip:a@h>;tag=abc;x=1", asking for "tag" gives "abc".
			int posUri = address.indexOf('>');
			if (posUri == -1)
				return null;
			int posParam = address.indexOf(paramName + "=", posUri);
			if (posParam == -1)
				return null;
			int posSep = address.indexOf(";", posParam);
			int posEndParam = address.length();
			if (posSep != -1)
				posEndParam = posSep;
			return address.substring(posParam + paramName.length() + 1,
					posEndParam);
		}

		@Override
		public String getUriInBrackets() {
			int posStart = address.indexOf('<');
			if (posStart == -1)
				return null;
			int posEnd = address.indexOf('>', posStart);
			return address.substring(posStart + 1, posEnd);
		}

		@Override
		public String getDisplayName() {
			// A value with no quote has no display name and gives null, while an opening quote
			// without a closing one is treated as malformed.
			int posStart = address.indexOf('\"');
			if (posStart == -1)
				return null;
			int posEnd = address.indexOf('\"', posStart + 1);
			if (posEnd == -1)
				throw new IllegalArgumentException("Error in address format: "
						+ address);
			return address.substring(posStart + 1, posEnd);
		}

	}
	

	private EventMessage() {}
	

	/**
	 * Counts bytes, not chars, because the wire length is in bytes: "é" is one char but two bytes.
	 */
	private static int utf8Length(String text) {
		try {
			return text.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace(); // shouldn't happen
		}
		return 0;
	}
	
	/**
	 * The ack reuses the reliable response's id so the peer can match it, and its empty event name
	 * is written as a trailing space that parsing trims away.
	 */
	public static EventMessage createAck(EventMessage request) {
		if (request.getType() != Type.RELIABLE_RESPONSE)
			throw new IllegalArgumentException(
					"Ack can only be created on a " + Type.RELIABLE_RESPONSE
							+ ", this is a " + request.getType());
		
		EventMessage ack = new EventMessage();
		ack.type = Type.ACK;
		ack.method = request.getMethod();
		ack.eventName = "";
		ack.messageId = request.messageId;
		return ack;
	}
	

	/**
	 * A random UUID gives each request an id that its response or ack can be matched against.
	 */
	public static EventMessage createRequest(String method, String eventName) {
		EventMessage msg = new EventMessage();
		msg.type = Type.REQUEST;
		msg.method = method;
		msg.eventName = eventName;
		msg.messageId = UUID.randomUUID().toString();
		return msg;
	}

	/**
	 * Only requests can be answered; the response copies the request's method and id and carries
	 * no event name.
	 */
	public static EventMessage createResponse(EventMessage request,
			int responseCode, String responseText) {
		if (request.getType() != Type.REQUEST)
			throw new IllegalArgumentException("Response can only be created on a "
					+ Type.REQUEST + ", this is a " + request.getType());
		
		EventMessage response = new EventMessage();
		response.type = Type.RESPONSE;
		response.method = request.getMethod();
		response.eventName = "";
		response.messageId = request.messageId;
		response.responseCode = responseCode;
		response.responseText = responseText;
		return response;
	}

	/**
	 * Each pass of the outer loop consumes one whole message and advances i to just past its body,
	 * so a buffer holding several messages yields them in order.
	 */
	public static Collection<EventMessage> parseMessages(String msgs) {
		Collection<EventMessage> messages = new ArrayList<EventMessage>();

		int i = 0;
		int pos;
		while (msgs.length() > i) {
			int posStart = i;
			EventMessage msg = new EventMessage();

			// No space after the method means the first line has not fully arrived.
			pos = msgs.indexOf(' ', posStart);
			if (pos == -1)
				throw new IllegalArgumentException("Message not complete in buffer");
			msg.method = msgs.substring(posStart, pos);
			posStart = pos + 1;

			pos = msgs.indexOf(' ', posStart); // body length, optionally followed by the event name
			int posRet = msgs.indexOf('\n', posStart);

			int bodylength;
			// With "NOTIFY 5 presence\r\n" the space comes before the newline, giving length 5 and
			// event "presence"; with "NOTIFY 5\r\n" the newline comes first and the event name is
			// "". Trimming removes the '\r'.
			if (pos == -1 || posRet < pos) {
				bodylength = Integer.parseInt(msgs.substring(posStart, posRet)
						.trim());
				msg.eventName = "";
			} else {
				bodylength = Integer.parseInt(msgs.substring(posStart, pos)
						.trim());
				msg.eventName = msgs.substring(pos + 1, posRet).trim();
			}
			pos = posRet;
			posStart = pos + 1;
			// The type defaults to EVENT and changes only if one of the special headers appears;
			// if several appear, the last one wins.
			msg.type = Type.EVENT;

			while (true) {
				pos = msgs.indexOf(':', posStart);
				posRet = msgs.indexOf('\n', posStart);
				if (posRet == -1)
					throw new IllegalArgumentException("Malformed event message");

				// an empty line ends the headers
				if (posRet == posStart + 1 || posRet == posStart + 2) {
					pos = posRet;
					break;
				}
				// The colon must lie on the current line, otherwise the header has no name/value
				// split.
				if (pos == -1 || pos > posRet) {
					throw new IllegalArgumentException(
							"Malformed event message");
				}

				String header = msgs.substring(posStart, pos).trim();
				String value = msgs.substring(pos + 1, posRet).trim();

				// Special headers set type and id and are never put into the headers map, so
				// getHeader cannot see them.
				if (REQUEST_KEY.equals(header)) {
					msg.type = Type.REQUEST;
					msg.messageId = value;
				} else if (RESPONSE_KEY.equals(header)) {
					msg.type = Type.RESPONSE;
					parseResponseHeader(value, msg);
				} else if (RELIABLE_RESPONSE_KEY.equals(header)) {
					msg.type = Type.RELIABLE_RESPONSE;
					parseResponseHeader(value, msg);
				} else if (ACK_KEY.equals(header)) {
					msg.type = Type.ACK;
					msg.messageId = value;
				} else
					msg.headers.put(header, value);

				posStart = posRet + 1;
			}

			// Read message body
			msg.body = readBody(msgs.substring(pos + 1), bodylength);
			// The body was cut by bytes but is measured here in chars, which matches the char
			// index i; for a body "é" with length 2, i moves one char past the newline.
			i = pos + 1 + msg.body.length();
			messages.add(msg);

		}

		return messages;
	}
	

	/**
	 * The value is "id code text", e.g. "abc 200 OK" gives id "abc", code 200 and text "OK"; the
	 * text keeps any further spaces, and fewer than two spaces throws.
	 */
	private static void parseResponseHeader(String headerValue, EventMessage msg) {
		
		int posStart = 0;
		int pos = headerValue.indexOf(' ');
		if (pos == -1)
			throw new IllegalArgumentException("Malformed response header value");
		posStart = pos + 1;
		pos = headerValue.indexOf(' ', posStart);
		if (pos == -1)
			throw new IllegalArgumentException("Malformed response header value");
		
		String messageId = headerValue.substring(0, posStart - 1).trim();
		msg.messageId = messageId;
		int responseCode = Integer.parseInt(headerValue.substring(posStart, pos).trim());
		msg.responseCode = responseCode;
		String responseText = headerValue.substring(pos + 1).trim();
		msg.responseText = responseText;
	}

	private static String readBody(String msgs, int length) {
		StringBuilder value = new StringBuilder();
		copyBodyBytes(value, msgs, 0, length);
		return value.toString();
	}

	/**
	 * The body is encoded to UTF-8 so the byte length from the first line can be applied; fewer
	 * bytes than announced means the message is still incomplete, and a length of 0 leaves the
	 * builder empty.
	 */
	private static void copyBodyBytes(StringBuilder builder, String msgs, int offset,
			int length) {
		try {
			byte[] bytes = msgs.getBytes("UTF-8");
			if (length < 0 || offset < 0)
				throw new IllegalArgumentException("Malformed event message");
			if (length > bytes.length - offset)
				throw new IllegalArgumentException("Message not complete in buffer");
			if (length != 0) {
				byte[] result = Arrays.copyOfRange(bytes, offset, offset + length);
				builder.append(new String(result, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace(); // Should not happen
		}
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public String getBody() {
		return body;
	}
	

	public String getEventName() {
		return this.eventName;
	}
	
	/**
	 * Returns null for an absent header; parsing of the address happens only when its getters are
	 * called.
	 */
	public AddressHeader getAddressHeader(String name) {
		String value = headers.get(name);
		if (value == null)
			return null;
		return new SipAddress(value);
	}

	/**
	 * An absent or non-numeric header makes Integer.parseInt throw NumberFormatException.
	 */
	public int getIntHeader(String name) {
		String value = getHeader(name);
		return Integer.parseInt(value);
	}

	public String getHeader(String name) {
		String value = headers.get(name);
		return value;
	}

	public String getMessageId() {
		return messageId;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getMethod() {
		return method;
	}

	public Type getType() {
		return type;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * Writes the same layout parseMessages reads, with CRLF line ends and the body length in UTF-8
	 * bytes so the reader cuts the body at the right place; plain events get no id line.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append(method);
		builder.append(" ");
		if (body != null) {
			int length = utf8Length(body);
			builder.append(length);
		} else {
			builder.append('0');
		}

		// A null event name is left out, while an empty one still adds a space that the parser
		// trims.
		if (eventName != null) {
			builder.append(" ");
			builder.append(eventName);
		}
		builder.append("\r\n");
		switch(type) {
			case REQUEST:
				builder.append(REQUEST_KEY);
				builder.append(SEPARATOR);
				builder.append(messageId);
				builder.append("\r\n");
				break;
			case RESPONSE:
				builder.append(RESPONSE_KEY);
				builder.append(SEPARATOR);
				builder.append(messageId);
				builder.append(" ");
				builder.append(responseCode);
				builder.append(" ");
				builder.append(responseText);
				builder.append("\r\n");
				break;
			case RELIABLE_RESPONSE:
				builder.append(RELIABLE_RESPONSE_KEY);
				builder.append(SEPARATOR);
				builder.append(messageId);
				builder.append(" ");
				builder.append(responseCode);
				builder.append(" ");
				builder.append(responseText);
				builder.append("\r\n");
				break;
			case ACK:
				builder.append(ACK_KEY);
				builder.append(SEPARATOR);
				builder.append(messageId);
				builder.append("\r\n");
				break;
			default:
		}
		for (Map.Entry<String, String> header : headers.entrySet()) {
			builder.append(header.getKey());
			builder.append(SEPARATOR);
			builder.append(header.getValue());
			builder.append("\r\n");
		}
		builder.append("\r\n");
		if (body != null) {
			builder.append(body);
		}
		
		try {
			return new String(builder.toString().getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();	// Should not happen
		}
		return builder.toString();
	}
	

	/**
	 * Only response messages carry a status; any other type throws rather than silently storing a
	 * code that toString would never write.
	 */
	public void setResponseStatus(int responseCode, String responseText) {
		switch(type) {
			case RESPONSE:
				// fall through
			case RELIABLE_RESPONSE:
				this.responseCode = responseCode;
				this.responseText = responseText;
				break;
			default:
				throw new IllegalStateException(
						"Message type is " + type + " cannot update response status");
		}
	}
}
