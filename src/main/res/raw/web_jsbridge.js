/* The page side of the app's bridge (com.nortevio.jsbridge.WebViewJavascriptBridge).
 * window.WebViewJavascriptBridge.callHandler(name, data, callback) sends
 * {"handlerName": name, "data": data as text, "callbackId": id} to the app: through the interface
 * object window.ytx_yy where the web view has one, else by opening ytx_yy://<message, URI-encoded>.
 * The app answers {"responseId": id, "responseData": text} with _handleMessageFromJava(json).
 * The document gets the event "WebViewJavascriptBridgeReady" once the bridge exists. */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var responseCallbacks = {};
    var messageHandlers = {};
    var uniqueId = 1;

    function send(message) {
        var json = JSON.stringify(message);
        if (window.ytx_yy && window.ytx_yy._handleMessageFromJs) {
            window.ytx_yy._handleMessageFromJs(json);
        } else {
            window.location.href = 'ytx_yy://' + encodeURIComponent(json);
        }
    }

    function callHandler(handlerName, data, responseCallback) {
        var message = {handlerName: handlerName};
        if (data !== undefined && data !== null) {
            message.data = typeof data === 'string' ? data : JSON.stringify(data);
        }
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        send(message);
    }

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function _handleMessageFromJava(json) {
        var message = JSON.parse(json);
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                delete responseCallbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var handler = messageHandlers[message.handlerName];
        if (handler) {
            handler(message.data, function (responseData) {
                if (message.callbackId) {
                    send({responseId: message.callbackId, responseData: responseData});
                }
            });
        }
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        registerHandler: registerHandler,
        _handleMessageFromJava: _handleMessageFromJava
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady', false, false);
    document.dispatchEvent(readyEvent);
})();
