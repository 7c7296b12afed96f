/* Calls the app through the bridge script that the app loads into the page (WebViewJavascriptBridge). */
function bridge(handler, data) {
    function call() {
        window.WebViewJavascriptBridge.callHandler(handler, typeof data === "string" ? data : JSON.stringify(data));
    }
    if (window.WebViewJavascriptBridge) {
        call();
    } else {
        document.addEventListener("WebViewJavascriptBridgeReady", call, false);
    }
}
/* An element with data-handler calls that bridge handler with its data-payload when tapped. */
document.addEventListener("click", function (e) {
    var el = e.target.closest("[data-handler]");
    if (el) {
        e.preventDefault();
        bridge(el.getAttribute("data-handler"), el.getAttribute("data-payload") || "");
    }
}, false);
function param(name) {
    var m = new RegExp("[?&]" + name + "=([^&#]*)").exec(location.search);
    return m ? decodeURIComponent(m[1].replace(/\+/g, " ")) : "";
}
function pageUrl() {
    return location.href.split("?")[0];
}
