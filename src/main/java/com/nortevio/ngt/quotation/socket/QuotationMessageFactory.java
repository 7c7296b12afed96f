package com.nortevio.ngt.quotation.socket;

import com.nortevio.iocore.IoPackage;
import com.nortevio.websocket.core.MessageFactory;

/**
 * A message factory creates a {@link SocketRequest} for messages.
 */
public class QuotationMessageFactory extends MessageFactory {
   @Override public IoPackage create(String packet) {
      return new SocketRequest(packet);
   }
}
