package com.jetbrains.crypt;

/** An option of the ticket response's signature check; TicketRpc passes none. */
public interface SignatureOption {
}
