/*
 * Keeps one shared WebSocket connection for quote feeds and holds the full list of subscribed feed
 * names. Whenever that list changes, or the link comes back up, it resends the whole list as a
 * single subscription message. Incoming packets become SocketRequest objects through the message
 * factory and are passed to each registered QuotationDispatcher. Subscribing resends at once when
 * a new name appears, while unsubscribing waits one second on the Handler so several removals fold
 * into one resend.
 */
package com.nortevio.ngt.quotation.socket;

import com.nortevio.domain.LocalServer;
import android.os.Handler;

import com.nortevio.websocket.core.ConnectionManager;
import com.nortevio.websocket.core.MessageListener;
import com.nortevio.websocket.core.ReconnectListener;
import com.google.common.base.Joiner;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class QuotationSocketClient extends ConnectionManager<SocketRequest> {
   private CopyOnWriteArraySet<QuotationDispatcher> listeners =
         new CopyOnWriteArraySet<>();
   /**
    * refresh sends this only when the symbol list is empty.
    */
   private SocketRequest defaultMessage = SocketRequest.ofSubscription("=s_sh600000");
   /**
    * refresh joins the current contents of this list, so names "a" and "b" are sent as "=a,b".
    */
   public CopyOnWriteArrayList<String> symbols =
         new CopyOnWriteArrayList<>();

   /**
    * The no-argument Handler binds to the Looper of the thread that builds the singleton, and the
    * delayed refresh runs there.
    */
   private Handler handler = new Handler();
   private Runnable refreshTask = new Runnable() {
      @Override public void run() {
         QuotationSocketClient.this.refresh();
      }
   };

   public QuotationSocketClient(String url) {
      super(url);
      setHeartbeatEnabled(true);
      setInterceptor(new SocketConfig());
      setMessageFactory(new QuotationMessageFactory());
      // Field initialisers run before this constructor body even though both listener fields are
      // declared lower down, so they are not null here.
      addStateListener(connectionListener);
      addMessageListener(messageListener);
      setMaxReconnectAttempts(10);
      // Seeds the list so the first refresh sends a subscription instead of the default message.
      symbols.add("tzymsg_status");
   }

   /**
    * The holder class is loaded, and the client built, on the first call, and class initialisation
    * makes that happen once.
    */
   public static QuotationSocketClient getInstance() {
      return InstanceHolder.instance;
   }

   private void send(SocketRequest request) {
      sendMessage(request);
   }

   private synchronized void refresh() {
      // Drops any debounced refresh still pending from unsubscribe, since this send already
      // carries the latest list.
      handler.removeCallbacks(refreshTask);
      if(!symbols.isEmpty()) {
         send(SocketRequest.ofSubscription("=" + Joiner.on(",").join(symbols)));
      }
      else
         send(defaultMessage);
   }

   public void clearListeners(){
      listeners.clear();
   }

   public void addListener(QuotationDispatcher listener) {
      if (listener != null) {
         listeners.add(listener);
      }
   }

   /**
    * Sends specified message to server.
    *
    * @param message a message to be sent
    */
   @Override
   public void sendMessage(SocketRequest message) {
      super.sendMessage(message);
   }

   /** Subscription to specified symbols. */
   public synchronized void subscribe(String... symbols) {
      boolean refresh = false;
      if (symbols != null && symbols.length > 0) {
         for (String symbol : symbols) {
            if (this.symbols.contains(symbol)) {
               this.symbols.add(symbol);
            } else {
               this.symbols.add(symbol);
               refresh = true;
            }
         }
         if (refresh) {
            refresh();
         }
      }
   }

   public void removeListener(QuotationDispatcher listener) {
      if (listener != null) {
         listeners.remove(listener);
      }
   }

   /** Dispatch the message to all listeners. */
   void dispatch(SocketRequest message) {
      // The copy-on-write set is iterated over a snapshot, so a listener may add or remove
      // listeners while it handles a message.
      for (QuotationDispatcher l : listeners) {
         l.handleMessage(message);
      }
   }


   /** Unsubscription to specified symbols. */
   public synchronized void unsubscribe(String... symbols) {
      boolean refresh = false;
      if (symbols != null && symbols.length > 0) {
         for (String symbol : symbols) {
            if (this.symbols.remove(symbol) || refresh) {
               refresh = true;
            }
         }
         if (refresh) {
            boolean scheduled = false;
            try {
               handler.removeCallbacks(refreshTask);
               // postDelayed returns false when the task cannot be queued, and a thrown error is
               // only logged; in either case the list is sent at once below.
               scheduled = handler.postDelayed(refreshTask, 1000);
            } catch (Throwable e) {
               ThrowableExtension.printStackTrace(e);
            }
            if (!scheduled) {
               refresh();
            }
         }
      }
   }

   private static final class InstanceHolder {
      private static final QuotationSocketClient instance =
            new QuotationSocketClient(LocalServer.resolve("ws://hq.sinajs.cn/wskt?list=sh600000"));
   }

   private ReconnectListener connectionListener = new ReconnectListener() {
      @Override public void onConnecting() {

      }

      @Override
      public void onReconnecting(int attempt) {

      }

      @Override public void onDisconnected(boolean byUser) {

      }

      // Runs after every connect and reconnect, so the server gets the full list again.
      @Override
      public void onConnected() {
         refresh();
      }

      @Override
      public void onConnectError() {

      }
   };

   private MessageListener<SocketRequest> messageListener = new MessageListener<SocketRequest>() {
      @Override
      public void onMessage(SocketRequest socketRequest) {
         dispatch(socketRequest);
      }
   };
}
