/*
 * Holds one MessagingClientEvent as protobuf field 1 and turns the whole payload into bytes
 * through h0_2.a. Instances are made only through the builder, which passes its value straight
 * into the constructor.
 */
package messaging;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.messaging.h0_2;
import com.google.firebase.messaging.reporting.MessagingClientEvent;

/**
 * Payload holding a single messaging client event.
 */
public final class ClientEventPayload {
  /**
   * Built from a builder that was never given an event, so its event is null.
   */
  private static final ClientEventPayload DEFAULT_INSTANCE =
      ClientEventPayload.builder().build();
  private final MessagingClientEvent messagingClientEvent;

  ClientEventPayload(MessagingClientEvent messagingClientEvent) {
    this.messagingClientEvent = messagingClientEvent;
  }

  /** @return new builder with default values. */
  public static ClientEventPayload.Builder builder() {
    return new ClientEventPayload.Builder();
  }

  /**
   * The annotation gives this getter field number 1 for protobuf encoding.
   */
  @Protobuf(tag = 1)
  public MessagingClientEvent getMessagingClientEvent() {
    return messagingClientEvent;
  }

  public byte[] toByteArray() {
    return h0_2.a(this);
  }

  /** Builder for the object. */
  public static final class Builder {
    /**
     * Stays null unless the setter is called, and build passes null on unchanged.
     */
    private MessagingClientEvent messagingClientEvent = null;

    Builder() {}

    public ClientEventPayload.Builder setMessagingClientEvent(MessagingClientEvent value) {
      this.messagingClientEvent = value;
      return this;
    }

    public ClientEventPayload build() {
      return new ClientEventPayload(messagingClientEvent);
    }
  }
}
