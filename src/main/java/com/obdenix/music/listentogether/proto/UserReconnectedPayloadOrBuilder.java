package com.obdenix.music.listentogether.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by both the message and its Builder, so readers of these two fields can take either
 * one without first building a message.
 */
public interface UserReconnectedPayloadOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>string user_id = 1;</code>
     *
     * @return The userId.
     */
    String getUserId();

    /**
     * <code>string user_id = 1;</code>
     *
     * @return The bytes for userId.
     */
    ByteString
    getUserIdBytes();

    /**
     * <code>string username = 2;</code>
     *
     * @return The username.
     */
    String getUsername();

    /**
     * <code>string username = 2;</code>
     *
     * @return The bytes for username.
     */
    ByteString
    getUsernameBytes();
}
